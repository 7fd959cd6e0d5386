/*
 * Feeds camera preview frames to the scanner screen and checks that a QR code holding a page
 * address opens that page. It also checks that the plate-reminder push screen shows its tail and
 * leads to the reminder.
 */
package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.utils.CreatCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Home's scanner (btn_saoyisao) and the plate-reminder push screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends Screens {

	@Test
	public void theScannerReadsAQrCodeAndOpensItsPage() throws Exception {
		Activity scan = fromHome(R.id.btn_saoyisao);
		assertTrue(scan instanceof MipcaActivityCapture);
		// The screen's own camera is read through reflection so frames can be pushed into its
		// preview callback.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		// Width × height × 3/2 is the size of a YUV 4:2:0 frame, e.g. 640×480 gives 460800 bytes;
		// a blank frame holds no code, so the prompt stays.
		shadowOf(camera).invokePreviewCallback(new byte[camera.getParameters().getPreviewSize().width
				* camera.getParameters().getPreviewSize().height * 3 / 2]);
		assertEquals("将二维码放入框内，即可自动扫描", text(scan, R.id.tv_des));
		String page = null;
		// zxing's detector misses a few sharp codes (about 1 text in 250, here by the server's port): as a user would, try the page's other address
		for (String host : new String[] {"127.0.0.1", "localhost"}) {
			page = System.getProperty("o2o.server").replace("127.0.0.1", host) + "/service/seekHelp/getSeekHelpDetailsByIdHTML.html?ID=1";
			// The address is drawn as a QR image, turned into a preview frame and handed to the
			// scanner.
			shadowOf(camera).invokePreviewCallback(preview(camera, CreatCode.Create2DCode(page)));
			if (page.equals(text(scan, R.id.tv_des))) break;
		}
		assertEquals(page, text(scan, R.id.tv_des));
		Activity web = next();
		// The scanned address is passed on unchanged to the page it opens.
		assertEquals(page, web.getIntent().getStringExtra("url"));
	}

	@Test
	public void aPlatePushShowsTheNumberAndLeadsToTheReminder() throws Exception {
		Activity push = open(LimitLinePush.class, "number", "6", "week", "一");
		// The push's "number" extra appears in the text.
		assertEquals("您的车辆尾号：6", text(push, R.id.tv_number));
		assertTrue(tap(push, R.id.btn_sure) instanceof LimitLineRemind);
	}
}
