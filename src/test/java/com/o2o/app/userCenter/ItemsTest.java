package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.newsfresh.CommunityNewFreshActivity;
import com.o2o.server.Store;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 29-30 of account.md: my second-hand items, a reporter's news. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	@Before
	public void seed() throws Exception {
		AppStart.startServer();
	}

	@Test
	public void myItemIsStopped() throws Exception {
		Activity items = Steps.tap(Steps.userCentre(), R.id.rlt_old);
		assertTrue(items instanceof MineOrdNewActivity);
		assertTrue(Steps.shown(items).contains("求购儿童安全座椅"));
		View row = ((ListView) items.findViewById(R.id.refListView)).getChildAt(1);
		row.findViewById(R.id.radiobutton).performClick();
		Steps.settle();
		row.findViewById(R.id.layoutdelete).performClick();
		Steps.until(items, "已停止");
	}

	@Test
	public void reporterPublishesNews() throws Exception {
		Activity uc = Steps.userCentre(Steps.REPORTER_PHONE);
		assertEquals(View.VISIBLE, uc.findViewById(R.id.rlt_repoter_put_new).getVisibility());
		Activity news = Steps.tap(uc, R.id.rlt_repoter_put_new);
		Steps.click(news, R.id.btn_preview);
		assertEquals("请上传图片", Steps.toast());

		Steps.click(news, R.id.imageaddpicnumber);
		Steps.click(news, R.id.layout_photo);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "street.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(news).receiveResult(shadowOf(news).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		Steps.settle();

		Activity tags = Steps.tap(news, R.id.rlt_tag);
		((ViewGroup) ((ListView) tags.findViewById(R.id.listviewtag)).getChildAt(0)).findViewById(R.id.checkboxtag).performClick();
		Steps.click(tags, R.id.btn_publish);
		news = Steps.back();
		assertTrue(Steps.shown(news).contains("社区新闻"));
		((ViewGroup) ((ViewGroup) news.findViewById(R.id.id_gallery)).getChildAt(0)).findViewById(R.id.cb_info).performClick();
		Steps.type(news, R.id.reportertitle, "花家地小区新开了菜店");
		Steps.type(news, R.id.reportercontent, "就在3号楼北边，早上七点开门。");
		Steps.click(news, R.id.btn_preview);
		View preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		preview.findViewById(R.id.btn_publish).performClick();
		Steps.settle();
		Steps.inDialog(R.id.btn_confirm);
		for (int i = 0; i < 100 && !"发送成功".equals(Steps.toast()); i++) {
			Thread.sleep(50);
			Steps.settle();
		}
		assertEquals("发送成功", Steps.toast());
		assertEquals(CommunityNewFreshActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		JsonObject published = Store.get().find("news", "title", "花家地小区新开了菜店");
		assertEquals("社区新闻", Store.str(published, "tag"));
		assertEquals(1, published.getAsJsonArray("pics").size());
	}
}
