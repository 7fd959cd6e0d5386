/*
 * Robolectric tests that walk the parcel screens from the home hub, drive them by taps, and check
 * both what each screen shows and what the in-memory Store holds afterwards. The Screens base
 * supplies the navigation helpers. hub() opens the parcel hub from home, and row() taps a hub list
 * row by its text and returns the screen that opened, so most tests start from the same place.
 * parcel() looks a record up by expressId, and assertions on its type field show that each action
 * was written to the store, not only announced by a toast.
 */
package com.o2o.app.expressService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.server.Store;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Parcels at the community station, and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest extends Screens {

	/**
	 * Looks a parcel up in the store's expresses collection by expressId. Calling it after an
	 * action shows what that action wrote, and the ids passed in are seed ids the tests rely on.
	 */
	private static JsonObject parcel(String id) {
		return Store.get().find("expresses", "expressId", id);
	}

	/**
	 * The home button btn_05 must lead to ExpressNewActivity. The instanceof check makes a wrong
	 * target fail here rather than at a later view lookup.
	 */
	private static Activity hub() throws Exception {
		Activity hub = fromHome(R.id.btn_05);
		assertTrue(hub instanceof ExpressNewActivity);
		return hub;
	}

	/**
	 * Rows are matched by their visible text in rlv_comment1, so a row's position in the seed data
	 * does not matter. The returned activity is whatever the tap started.
	 */
	private static Activity row(Activity list, String text) throws Exception {
		tapRow((AdapterView<?>) list.findViewById(R.id.rlv_comment1), text);
		return next();
	}

	@Test
	public void hubListsTheParcelsUnderWayAndTheSignedOnes() throws Exception {
		Activity hub = hub();
		String shown = shown(hub);
		// The hub shows a parcel not yet sent together with its booked pickup time, and a parcel
		// not yet signed for. The third courier's parcel is absent here and only appears under the
		// fetch tab opened below.
		assertTrue(shown, shown.contains("顺丰速运, [尚未发出快件], 预约上门取件：2016.5.8 任何时间均可"));
		assertTrue(shown, shown.contains("圆通速递, [未签收快件]"));
		assertFalse(shown, shown.contains("中通快递"));
		click(hub, R.id.gostage_phone_btn); // the station of the user's estate
		assertTrue(dialog(), dialog().contains("010-64700001"));
		// rlt_03 opens the parcels waiting to be fetched, where that missing parcel shows with its
		// waybill number.
		Activity got = tap(hub.findViewById(R.id.rlt_03));
		assertTrue(got instanceof ExpressNewGetActivity);
		assertTrue(shown(got).contains("中通快递, 运单号：ZT3003"));
	}

	@Test
	public void waitingParcelShowsItsSignCodeQrAndTrack() throws Exception {
		// The not-yet-signed row opens its detail, which shows the sign code, the cash-on-delivery
		// amount and the self-pickup note.
		Activity item = row(hub(), "圆通速递");
		assertTrue(item instanceof ExpressQueryItemActivity);
		assertEquals("签收码：3307", text(item, R.id.tv_qianshou));
		assertEquals("代收货款：￥59", text(item, R.id.tv_number));
		assertTrue(shown(item).contains("您已选择到驿站自提，取件时出示签收码"));
		// On this parcel btn_fasong reveals the bottom sheet. A non-null drawable on qrcode_bitmap
		// shows that a QR image was actually generated.
		click(item.findViewById(R.id.btn_fasong));
		assertEquals(View.VISIBLE, item.findViewById(R.id.llt_bottom).getVisibility());
		assertTrue(((ImageView) item.findViewById(R.id.qrcode_bitmap)).getDrawable() != null);
		// The sheet is closed with lly_cancel before rlt_02 confirms receipt. Confirming finishes
		// the screen and leaves parcel 2's stored type at "4".
		click(item, R.id.lly_cancel);
		click(item, R.id.rlt_02);
		assertEquals("已确认收件", toast());
		assertTrue(item.isFinishing());
		assertEquals("4", Store.str(parcel("2"), "type"));
	}

	@Test
	public void bookedSendingIsCancelled() throws Exception {
		// On a booked pickup the same btn_fasong cancels the sending instead of showing a QR, and
		// parcel 4's stored type becomes "0".
		Activity item = row(hub(), "预约上门取件");
		click(item.findViewById(R.id.btn_fasong));
		assertEquals("已取消寄件", toast());
		assertTrue(item.isFinishing());
		assertEquals("0", Store.str(parcel("4"), "type"));
	}

	@Test
	public void arrivedParcelIsFetchedAtTheStationNotDeliveredWithoutAddress() throws Exception {
		// The arrived parcel's row opens the pickup-method chooser in mode "5". rlt_02 picks
		// delivery, and with no address chosen the submit is refused by a dialog.
		Activity choose = row(hub(), "请选择取件方式");
		assertTrue(choose instanceof ExpressGetTypeActivity);
		assertEquals("5", choose.getIntent().getStringExtra("type")); // the mode every other caller opens it in
		assertEquals("SF1001", text(choose, R.id.tv_code));
		assertEquals("代收运费：￥12", text(choose, R.id.tv_isPay));
		click(choose.findViewById(R.id.rlt_02));
		click(choose.findViewById(R.id.gostage_phone_btn));
		assertTrue(dialog(), dialog().contains("请选择快递地址"));
		ShadowDialog.getLatestDialog().dismiss();
		// rlt_01 picks the other method, which asks for no address, so this submit succeeds and
		// sets parcel 1's type to "1".
		click(choose.findViewById(R.id.rlt_01));
		click(choose.findViewById(R.id.gostage_phone_btn));
		assertEquals("提交成功", toast());
		assertTrue(choose.isFinishing());
		assertEquals("1", Store.str(parcel("1"), "type"));
	}

	/** The clip the press-to-talk button keeps: held past the least length, the microphone's bytes in its file. */
	private static void record(Activity choose) throws Exception {
		// Touch events are dispatched straight to the button, and the 1500 ms real-time sleep
		// separates the down and the up. The file named by the screen's private mFileName field is
		// then filled with 64 bytes, so the send has a non-empty file to upload.
		View talk = choose.findViewById(R.id.btn_01);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(1500);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Files.write(new File((String) ReflectionHelpers.getField(choose, "mFileName")).toPath(), new byte[64]);
	}

	@Test
	public void aVoiceNoteAsksForDeliveryAfterAScreenLeftBefore() throws Exception {
		// Going back from the chooser to the hub and opening the same row again checks that the
		// voice path works on a second visit to the screen.
		Activity hub = hub();
		click(row(hub, "请选择取件方式"), R.id.commmon_head_back_btn);
		Activity choose = row(back(), "请选择取件方式");
		click(choose, R.id.rlt_03);
		record(choose);
		click(choose, R.id.gostage_phone_btn);
		// The voice send completes asynchronously, so this loop polls up to 100 times, 50 ms apart
		// (about 5 s), settling between polls until the screen finishes.
		for (int i = 0; i < 100 && !choose.isFinishing(); i++) {
			Thread.sleep(50);
			settle();
		}
		assertEquals("发送成功", toast());
		assertTrue(choose.isFinishing());
		assertEquals("2", Store.str(parcel("1"), "type"));
	}

	@Test
	public void sendingIsBookedWithACourierFromTheStation() throws Exception {
		Activity hub = hub();
		// A delivery address for user 1 in estate 1 is stored before the sending screen opens, and
		// the affirm screen later shows it.
		JsonObject addr = new JsonObject();
		for (String[] kv : new String[][] {{"userId", "1"}, {"estateId", "1"}, {"name", "张伟"}, {"cellphone", "13800000000"},
				{"address", "望京花园1号楼1单元101"}, {"type", "1"}}) {
			addr.addProperty(kv[0], kv[1]);
		}
		Store.get().add("expAddrs", "addrId", addr);
		Activity put = tap(hub.findViewById(R.id.rlt_01));
		assertTrue(put instanceof PutExpressQueryActivity);
		// Submitting before a courier is chosen is refused with a dialog. The dialog is dismissed
		// so that later taps reach the screen.
		click(put.findViewById(R.id.rlt_02));
		click(put.findViewById(R.id.gostage_phone_btn1));
		assertTrue(dialog(), dialog().contains("请选择快递公司"));
		ShadowDialog.getLatestDialog().dismiss();
		Activity couriers = tap(put.findViewById(R.id.bookdoor_express_tv));
		String shown = shown(couriers);
		assertTrue(shown, shown.contains("圆通速递") && !shown.contains("申通快递"));
		// Choosing a courier must return to the sending screen (AppStart.back() is put) and fill
		// the courier's name into bookdoor_express_tv.
		tapRow((AdapterView<?>) couriers.findViewById(R.id.expre_service_list), "圆通速递");
		assertEquals(put, AppStart.back());
		assertEquals("圆通速递", text(put, R.id.bookdoor_express_tv));
		Activity affirm = tap(put.findViewById(R.id.gostage_phone_btn1));
		assertTrue(affirm instanceof PutFreightAffirmActivity);
		assertEquals("望京花园1号楼1单元101", text(affirm, R.id.bookdoor_add_content_addr));
		click(affirm.findViewById(R.id.btn_submit));
		assertEquals("预约成功", toast());
		// The booking is expected under id "6", with the chosen courier and type "1".
		JsonObject booked = parcel("6");
		assertEquals("圆通速递", Store.str(booked, "company"));
		assertEquals("1", Store.str(booked, "type"));
	}

	@Test
	public void olderHubListsCouriersTheirChargesAndTheParcelTabs() throws Exception {
		// home() sets up the session, then ExpressServiceActivity is started directly instead of
		// being reached by a tap.
		home();
		Activity hub = start(ExpressServiceActivity.class);
		tapRow((AdapterView<?>) hub.findViewById(R.id.expre_service_list), "顺丰速运");
		Activity charges = next();
		assertTrue(charges instanceof ExpressChargeStandard);
		assertTrue(shown(charges).contains("北京市内, 首重12元，续重2元/公斤"));
		AppStart.back();
		Activity query = tap(hub.findViewById(R.id.fast_layout));
		assertTrue(query instanceof ExpressQueryActivity);
		click(query.findViewById(R.id.rlt_04));
		assertTrue(shown(query).contains("中通快递"));
	}

	@Test
	public void courierIsComplainedAboutFromASentParcel() throws Exception {
		// rlt_02 on the hub opens the sent parcels. The YT5005 row leads to its detail, where
		// btn_fasong opens the complaint form.
		Activity sent = tap(hub().findViewById(R.id.rlt_02));
		Activity item = row(sent, "YT5005");
		assertEquals("收件人:张伟", text(item, R.id.tv_receiverName));
		Activity form = tap(item.findViewById(R.id.btn_fasong));
		assertTrue(form instanceof ExpressServiceComplain);
		assertEquals("快递员服务不好？告诉驿站，我们来督促", text(form, R.id.expr_service_received_tv));
		// A lone space counts as no text, so this first submit shows the enter-text dialog instead
		// of sending.
		type(form.findViewById(R.id.expr_service_received_et), " ");
		click(form.findViewById(R.id.common_head_right_tv));
		assertTrue(dialog().contains("请输入文字。"));
		ShadowDialog.getLatestDialog().dismiss();
		type(form.findViewById(R.id.expr_service_received_et), "快件放在门口就走了");
		click(form.findViewById(R.id.common_head_right_tv));
		// Confirming sends the complaint and opens the complaint list. The stored complaint
		// carries fbType "4" and the parcel's waybill as orderCode.
		inDialog(R.id.btn_confirm);
		Activity progress = next();
		assertEquals("发送成功", toast());
		assertEquals("com.o2o.app.userCenter.ComplaintListActivity", progress.getClass().getName());
		JsonObject complaint = Store.get().find("complaints", "brief", "快件放在门口就走了");
		assertEquals("4", Store.str(complaint, "fbType"));
		assertEquals("YT5005", Store.str(complaint, "orderCode"));
		// until() waits for the sent-parcel tag in the list. After state is set to "2" and the
		// rlt_title02 tab is tapped, the same tag is expected again.
		until(progress, "（发件）");
		complaint.addProperty("state", "2"); // rated, as the thread's rating closes it
		click(progress, R.id.rlt_title02);
		until(progress, "（发件）");
	}

	@Test
	public void stationSignsForTheParcelWhoseQrItRead() throws Exception {
		Activity item = row(hub(), "圆通速递");
		click(item.findViewById(R.id.btn_fasong));
		// scan() reads the item's QR image and opens ExpressCodeActivity for that parcel. After it
		// is signed, a second scan shows the already-signed text.
		Activity code = scan(item, R.id.qrcode_bitmap);
		assertTrue(code instanceof ExpressCodeActivity);
		assertEquals("收货人：\t望京老张", text(code, R.id.tv_name));
		click(code.findViewById(R.id.btn_confirm));
		assertEquals("签收成功", toast());
		assertEquals("已签收", text(code, R.id.btn_confirm));
		Activity again = scan(item, R.id.qrcode_bitmap);
		assertEquals("该快件已签收", text(again, R.id.tv_text));
	}
}
