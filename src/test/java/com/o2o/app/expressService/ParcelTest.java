package com.o2o.app.expressService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.server.Store;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 18-23 of features.md: parcels at the community station, and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JsonObject parcel(String id) {
		return Store.get().find("expresses", "expressId", id);
	}

	private static Activity hub() throws Exception {
		Activity hub = Walk.fromHome(R.id.btn_05);
		assertTrue(hub instanceof ExpressNewActivity);
		return hub;
	}

	private static Activity row(Activity list, String text) throws Exception {
		Walk.clickRow((AdapterView<?>) list.findViewById(R.id.rlv_comment1), text);
		return Walk.next();
	}

	@Test
	public void hubListsTheParcelsUnderWayAndTheSignedOnes() throws Exception {
		Activity hub = hub();
		String shown = Walk.shown(hub);
		assertTrue(shown, shown.contains("顺丰速运, [尚未发出快件], 预约上门取件：2016.5.8 任何时间均可"));
		assertTrue(shown, shown.contains("圆通速递, [未签收快件]"));
		assertFalse(shown, shown.contains("中通快递"));
		Activity got = Walk.tap(hub.findViewById(R.id.rlt_03));
		assertTrue(got instanceof ExpressNewGetActivity);
		assertTrue(Walk.shown(got).contains("中通快递, 运单号：ZT3003"));
	}

	@Test
	public void waitingParcelShowsItsSignCodeQrAndTrack() throws Exception {
		Activity item = row(hub(), "圆通速递");
		assertTrue(item instanceof ExpressQueryItemActivity);
		assertEquals("签收码：3307", text(item, R.id.tv_qianshou));
		assertEquals("代收货款：￥59", text(item, R.id.tv_number));
		assertTrue(Walk.shown(item).contains("您已选择到驿站自提，取件时出示签收码"));
		Walk.click(item.findViewById(R.id.btn_fasong));
		assertEquals(View.VISIBLE, item.findViewById(R.id.llt_bottom).getVisibility());
		assertTrue(((ImageView) item.findViewById(R.id.qrcode_bitmap)).getDrawable() != null);
	}

	/** What the QR code the screen shows says, read back with zxing as the station's scanner reads it. */
	private static String qr(Activity a) throws Exception {
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrcode_bitmap)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void bookedSendingIsCancelled() throws Exception {
		Activity item = row(hub(), "预约上门取件");
		Walk.click(item.findViewById(R.id.btn_fasong));
		assertEquals("已取消寄件", Walk.toast());
		assertTrue(item.isFinishing());
		assertEquals("0", Store.str(parcel("4"), "type"));
	}

	@Test
	public void arrivedParcelIsFetchedAtTheStationNotDeliveredWithoutAddress() throws Exception {
		Activity choose = row(hub(), "请选择取件方式");
		assertTrue(choose instanceof ExpressGetTypeActivity);
		assertEquals("SF1001", text(choose, R.id.tv_code));
		assertEquals("代收运费：￥12", text(choose, R.id.tv_isPay));
		Walk.click(choose.findViewById(R.id.rlt_02));
		Walk.click(choose.findViewById(R.id.gostage_phone_btn));
		assertTrue(Walk.dialog(), Walk.dialog().contains("请选择快递地址"));
		ShadowDialog.getLatestDialog().dismiss();
		Walk.click(choose.findViewById(R.id.rlt_01));
		Walk.click(choose.findViewById(R.id.gostage_phone_btn));
		assertEquals("提交成功", Walk.toast());
		assertTrue(choose.isFinishing());
		assertEquals("1", Store.str(parcel("1"), "type"));
	}

	@Test
	public void sendingIsBookedWithACourierFromTheStation() throws Exception {
		Activity hub = hub();
		JsonObject addr = new JsonObject();
		for (String[] kv : new String[][] {{"userId", "1"}, {"estateId", "1"}, {"name", "张伟"}, {"cellphone", "13800000000"},
				{"address", "望京花园1号楼1单元101"}, {"type", "1"}}) {
			addr.addProperty(kv[0], kv[1]);
		}
		Store.get().add("expAddrs", "addrId", addr);
		Activity put = Walk.tap(hub.findViewById(R.id.rlt_01));
		assertTrue(put instanceof PutExpressQueryActivity);
		Walk.click(put.findViewById(R.id.rlt_02));
		Walk.click(put.findViewById(R.id.gostage_phone_btn1));
		assertTrue(Walk.dialog(), Walk.dialog().contains("请选择快递公司"));
		ShadowDialog.getLatestDialog().dismiss();
		Activity couriers = Walk.tap(put.findViewById(R.id.bookdoor_express_tv));
		String shown = Walk.shown(couriers);
		assertTrue(shown, shown.contains("圆通速递") && !shown.contains("申通快递"));
		Walk.clickRow((AdapterView<?>) couriers.findViewById(R.id.expre_service_list), "圆通速递");
		assertEquals(put, AppStart.back());
		assertEquals("圆通速递", text(put, R.id.bookdoor_express_tv));
		Activity affirm = Walk.tap(put.findViewById(R.id.gostage_phone_btn1));
		assertTrue(affirm instanceof PutFreightAffirmActivity);
		assertEquals("望京花园1号楼1单元101", text(affirm, R.id.bookdoor_add_content_addr));
		Walk.click(affirm.findViewById(R.id.btn_submit));
		assertEquals("预约成功", Walk.toast());
		JsonObject booked = parcel("6");
		assertEquals("圆通速递", Store.str(booked, "company"));
		assertEquals("1", Store.str(booked, "type"));
	}

	@Test
	public void olderHubListsCouriersTheirChargesAndTheParcelTabs() throws Exception {
		Walk.home();
		Activity hub = Walk.start(new Intent(RuntimeEnvironment.getApplication(), ExpressServiceActivity.class));
		Walk.clickRow((AdapterView<?>) hub.findViewById(R.id.expre_service_list), "顺丰速运");
		Activity charges = Walk.next();
		assertTrue(charges instanceof ExpressChargeStandard);
		assertTrue(Walk.shown(charges).contains("北京市内, 首重12元，续重2元/公斤"));
		AppStart.back();
		Activity query = Walk.tap(hub.findViewById(R.id.fast_layout));
		assertTrue(query instanceof ExpressQueryActivity);
		Walk.click(query.findViewById(R.id.rlt_04));
		assertTrue(Walk.shown(query).contains("中通快递"));
	}

	@Test
	public void courierIsComplainedAboutFromASentParcel() throws Exception {
		Activity sent = Walk.tap(hub().findViewById(R.id.rlt_02));
		Activity item = row(sent, "YT5005");
		assertEquals("收件人:张伟", text(item, R.id.tv_receiverName));
		Activity form = Walk.tap(item.findViewById(R.id.btn_fasong));
		assertTrue(form instanceof ExpressServiceComplain);
		assertEquals("快递员服务不好？告诉驿站，我们来督促", text(form, R.id.expr_service_received_tv));
		Walk.type(form.findViewById(R.id.expr_service_received_et), " ");
		Walk.click(form.findViewById(R.id.common_head_right_tv));
		assertTrue(Walk.dialog().contains("请输入文字。"));
		ShadowDialog.getLatestDialog().dismiss();
		Walk.type(form.findViewById(R.id.expr_service_received_et), "快件放在门口就走了");
		Walk.click(form.findViewById(R.id.common_head_right_tv));
		Walk.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		Activity progress = Walk.next();
		assertEquals("发送成功", Walk.toast());
		assertEquals("com.o2o.app.userCenter.ComplaintListActivity", progress.getClass().getName());
		JsonObject complaint = Store.get().find("complaints", "brief", "快件放在门口就走了");
		assertEquals("4", Store.str(complaint, "fbType"));
		assertEquals("YT5005", Store.str(complaint, "orderCode"));
	}

	@Test
	public void stationSignsForTheParcelWhoseQrItRead() throws Exception {
		Activity item = row(hub(), "圆通速递");
		Walk.click(item.findViewById(R.id.btn_fasong));
		JSONObject read = new JSONObject(qr(item));
		assertEquals("8", read.getString("type"));
		Intent scan = new Intent(RuntimeEnvironment.getApplication(), ExpressCodeActivity.class).putExtra("id", read.getString("ID"));
		Activity code = Walk.start(scan);
		assertEquals("收货人：\t望京老张", text(code, R.id.tv_name));
		Walk.click(code.findViewById(R.id.btn_confirm));
		assertEquals("签收成功", Walk.toast());
		assertEquals("已签收", text(code, R.id.btn_confirm));
		Activity again = Walk.start(scan);
		assertEquals("该快件已签收", text(again, R.id.tv_text));
	}
}
