/*
 * Drives the address screens through Robolectric, starting each test from the user centre or the
 * home screen given by Screens and checking what the next screen shows. Each step passes the
 * activity it got on to the next call, so the order of taps follows the order of screens. One test
 * adds a delivery address by building, unit and form, and another completes a home address from
 * the steward's advice screen and checks the shared link. Two more switch the current estate, one
 * through the county list and one through the fuzzy name search.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.selectZoneActivity.EstateFuzzySearchActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.userCenter.ExpressAdress.MyDeliveryActivity;
import com.o2o.app.userCenter.myPosition.HomePosition;

import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delivery and home addresses, switching and searching the estate. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends Screens {

	@Test
	public void deliveryAddressIsAddedByBuildingAndUnit() throws Exception {
		Activity addresses = tap(userCentre(), R.id.rlt_express);
		assertTrue(addresses instanceof MyDeliveryActivity);
		// The empty-list hint is checked first, so the seed must hold no delivery address for this
		// user.
		assertTrue(shown(addresses).contains("尚无快递地址,请添加快递地址"));
		Activity buildings = tap(addresses, R.id.btn_publish);
		tapRow(buildings, R.id.add_expr_build_lv, 0);
		tapRow(buildings, R.id.add_expr_units_lv, 0);
		Activity write = next();
		assertEquals("望京花园、1号楼、1单元", text(write, R.id.tv_pos));
		type(write, R.id.expr_addr_user_name_et, "张伟");
		// Only the name is filled in here, so the form must refuse with a dialog; phone and door
		// are typed only afterwards, which tests the refusal path before the saving one.
		click(write, R.id.buttonsend);
		assertTrue(dialog().contains("请将信息填写完整。"));
		type(write, R.id.exp_addr_phone_et, AppStart.SEED_PHONE);
		type(write, R.id.exp_addr_door_et, "101");
		Activity list = tap(write, R.id.buttonsend);
		assertTrue(list instanceof MyDeliveryActivity);
		// The listed address is the estate, building and unit picked above with the typed door
		// number "101" added, all without separators.
		until(list, "望京花园1号楼1单元101");
	}

	@Test
	public void homeAddressIsCompletedFromThePropertyAdvice() throws Exception {
		Activity steward = tap(userCentre(), R.id.rlt_steward);
		Activity advice = tap(steward, R.id.rlt_04);
		click(advice, R.id.btn_push);
		// Answering the dialog with its negative button is what leads on to the building list used
		// below.
		answer(DialogInterface.BUTTON_NEGATIVE);
		Activity buildings = next();
		// Row 1, the second building, is picked, which is why the expected home address below
		// reads "2号楼".
		tapRow(buildings, R.id.add_expr_build_lv, 1);
		tapRow(buildings, R.id.add_expr_units_lv, 0);
		Activity door = next();
		click(door, R.id.btn_save);
		assertTrue(dialog().contains("门牌号不能为空."));
		type(door, R.id.posi_addr_door_et, "202");
		Activity home = tap(door, R.id.btn_save);
		assertTrue(home instanceof HomePosition);
		// Saving opens the home screen with a traffic warning dialog; it is accepted with the
		// positive button before the address is awaited.
		assertTrue(dialog().contains("您目前不在WIFI覆盖范围,将产生流量资费"));
		answer(DialogInterface.BUTTON_POSITIVE);
		until(home, "望京花园2号楼202");
		click(home, R.id.btn_fasong);
		// The last entry in ShareSDK's recorded shares is the one btn_fasong just made, and its
		// url must end at the estate's map picture.
		List<HashMap<String, Object>> shared = ShareSDK.getSharedContents();
		assertTrue(String.valueOf(shared.get(shared.size() - 1).get("url")).endsWith("/img/map-estate1.png"));
	}

	@Test
	public void estateIsSwitchedByCounty() throws Exception {
		Activity manage = tap(home(), R.id.tv_title);
		Activity counties = tap(manage, R.id.rlt_bottom);
		assertTrue(shown(counties).contains("海淀区"));
		// Row 1 of the county list leads to that county's estates, and row 0 there must become the
		// title on the home screen.
		tapRow(counties, R.id.user_center_s_z_lv, 1);
		Activity estates = next();
		tapRow(estates, R.id.user_center_s_z_lv, 0);
		Activity home = next();
		assertTrue(home instanceof HomeNewActivity);
		assertEquals("阳光小区", text(home, R.id.tv_title));
	}

	@Test
	public void estateIsFoundByName() throws Exception {
		Activity manage = tap(home(), R.id.tv_title);
		Activity search = tap(tap(manage, R.id.rlt_bottom), R.id.llt_search);
		assertTrue(search instanceof EstateFuzzySearchActivity);
		type(search, R.id.edittextSearch, "天通苑");
		// settle lets the search answer arrive before the results are read; the first keyword must
		// match nothing and the second at least one row.
		settle();
		assertTrue(shown(search).contains("没有找到相关小区，换个关键词试试吧"));
		type(search, R.id.edittextSearch, "花家地");
		settle();
		tapRow(search, R.id.listViewSearch, 0);
		Activity home = next();
		assertEquals("花家地小区", text(home, R.id.tv_title));
	}
}
