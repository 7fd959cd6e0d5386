package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.o2o.app.R;
import com.o2o.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Home's scanner (btn_saoyisao) and the plate-reminder push screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends Screens {

	/** An NV21 preview frame of the camera's size showing a QR code of text. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				nv21[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		return nv21;
	}

	@Test
	public void theScannerReadsAQrCodeAndOpensItsPage() throws Exception {
		Activity scan = fromHome(R.id.btn_saoyisao);
		assertTrue(scan instanceof MipcaActivityCapture);
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		shadowOf(camera).invokePreviewCallback(new byte[camera.getParameters().getPreviewSize().width
				* camera.getParameters().getPreviewSize().height * 3 / 2]);
		assertEquals("将二维码放入框内，即可自动扫描", text(scan, R.id.tv_des));
		String page = System.getProperty("o2o.server") + "/service/seekHelp/getSeekHelpDetailsByIdHTML.html?ID=1";
		shadowOf(camera).invokePreviewCallback(frame(camera, page));
		assertEquals(page, text(scan, R.id.tv_des));
		Activity web = next();
		assertEquals(page, web.getIntent().getStringExtra("url"));
	}

	@Test
	public void aPlatePushShowsTheNumberAndLeadsToTheReminder() throws Exception {
		Activity push = open(LimitLinePush.class, "number", "6", "week", "一");
		assertEquals("您的车辆尾号：6", text(push, R.id.tv_number));
		assertTrue(tap(push, R.id.btn_sure) instanceof LimitLineRemind);
	}
}
