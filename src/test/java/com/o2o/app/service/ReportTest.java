package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.o2o.app.AppStart;
import com.o2o.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** service.md jobs 12-13: a tip-off from home's "+", reporting a tip-off. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	@Test
	public void aTipOffIsSentFromHomesPlus() throws Exception {
		HomeNewActivity home = Walk.home();
		Walk.click(home.findViewById(R.id.llt_jiahao));
		Activity tip = Walk.tap(home.findViewById(R.id.rlt_tucao));
		assertTrue(tip instanceof NewPutInfoActivity);
		Walk.type(tip.findViewById(R.id.expr_service_received_et), "");
		Walk.click(tip.findViewById(R.id.btn_publish));
		assertTrue(Walk.texts(Walk.dialog()).contains("请输入文字。"));
		Walk.type(tip.findViewById(R.id.expr_service_received_et), "小区东门的路灯不亮了");
		Walk.click(tip.findViewById(R.id.btn_publish));
		Walk.click(Walk.dialog().findViewById(R.id.btn_confirm));
		assertEquals("发送成功", Walk.toast());
	}

	@Test
	public void aTipOffIsReportedOnceOnly() throws Exception {
		Walk.home();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuBaoActivity.class).putExtra("extraid", "101");
		Activity report = Walk.start(intent);
		Walk.click(report.findViewById(R.id.buttonSubmit));
		assertTrue(Walk.texts(Walk.dialog()).contains("请选择举报原因"));
		AdapterView<?> reasons = (AdapterView<?>) report.findViewById(R.id.listviewtag);
		Walk.click(Walk.row(reasons, "广告骚扰").findViewById(R.id.itemcontent));
		Walk.click(report.findViewById(R.id.buttonSubmit));
		assertTrue(Walk.texts(Walk.dialog()).contains("您的举报信息，已提交成功"));
		Walk.click(report.findViewById(R.id.buttonSubmit));
		assertEquals("您已经举报过了", Walk.toast());
	}
}
