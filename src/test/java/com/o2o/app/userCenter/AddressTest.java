package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.selectZoneActivity.EstateFuzzySearchActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.userCenter.ExpressAdress.MyDeliveryActivity;
import com.o2o.app.userCenter.myPosition.HomePosition;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 25-28 of account.md: delivery and home addresses, switching and searching the estate. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	@Before
	public void seed() throws Exception {
		AppStart.startServer();
	}

	@Test
	public void deliveryAddressIsAddedByBuildingAndUnit() throws Exception {
		Activity addresses = Steps.tap(Steps.userCentre(), R.id.rlt_express);
		assertTrue(addresses instanceof MyDeliveryActivity);
		assertTrue(Steps.shown(addresses).contains("尚无快递地址,请添加快递地址"));
		Activity buildings = Steps.tap(addresses, R.id.btn_publish);
		Steps.tapRow(buildings, R.id.add_expr_build_lv, 0);
		Steps.tapRow(buildings, R.id.add_expr_units_lv, 0);
		Activity write = Steps.next();
		assertEquals("望京花园、1号楼、1单元", ((TextView) write.findViewById(R.id.tv_pos)).getText().toString());
		Steps.type(write, R.id.expr_addr_user_name_et, "张伟");
		Steps.click(write, R.id.buttonsend);
		assertTrue(Steps.dialog().contains("请将信息填写完整。"));
		Steps.type(write, R.id.exp_addr_phone_et, AppStart.SEED_PHONE);
		Steps.type(write, R.id.exp_addr_door_et, "101");
		Activity list = Steps.tap(write, R.id.buttonsend);
		assertTrue(list instanceof MyDeliveryActivity);
		Steps.until(list, "望京花园1号楼1单元101");
	}

	@Test
	public void homeAddressIsCompletedFromThePropertyAdvice() throws Exception {
		Activity steward = Steps.tap(Steps.userCentre(), R.id.rlt_steward);
		Activity advice = Steps.tap(steward, R.id.rlt_04);
		Steps.click(advice, R.id.btn_push);
		Steps.answer(DialogInterface.BUTTON_NEGATIVE);
		Activity buildings = Steps.next();
		Steps.tapRow(buildings, R.id.add_expr_build_lv, 1);
		Steps.tapRow(buildings, R.id.add_expr_units_lv, 0);
		Activity door = Steps.next();
		Steps.click(door, R.id.btn_save);
		assertTrue(Steps.dialog().contains("门牌号不能为空."));
		Steps.type(door, R.id.posi_addr_door_et, "202");
		Activity home = Steps.tap(door, R.id.btn_save);
		assertTrue(home instanceof HomePosition);
		assertTrue(Steps.dialog().contains("您目前不在WIFI覆盖范围,将产生流量资费"));
		Steps.answer(DialogInterface.BUTTON_POSITIVE);
		Steps.until(home, "望京花园2号楼202");
	}

	@Test
	public void estateIsSwitchedByCounty() throws Exception {
		Activity manage = Steps.tap(Steps.home(AppStart.SEED_PHONE), R.id.tv_title);
		Activity counties = Steps.tap(manage, R.id.rlt_bottom);
		assertTrue(Steps.shown(counties).contains("海淀区"));
		Steps.tapRow(counties, R.id.user_center_s_z_lv, 1);
		Activity estates = Steps.next();
		Steps.tapRow(estates, R.id.user_center_s_z_lv, 0);
		Activity home = Steps.next();
		assertTrue(home instanceof HomeNewActivity);
		assertEquals("阳光小区", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void estateIsFoundByName() throws Exception {
		Activity manage = Steps.tap(Steps.home(AppStart.SEED_PHONE), R.id.tv_title);
		Activity search = Steps.tap(Steps.tap(manage, R.id.rlt_bottom), R.id.llt_search);
		assertTrue(search instanceof EstateFuzzySearchActivity);
		Steps.type(search, R.id.edittextSearch, "天通苑");
		Steps.settle();
		assertTrue(Steps.shown(search).contains("没有找到相关小区，换个关键词试试吧"));
		Steps.type(search, R.id.edittextSearch, "花家地");
		Steps.settle();
		Steps.tapRow(search, R.id.listViewSearch, 0);
		Activity home = Steps.next();
		assertEquals("花家地小区", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
	}
}
