/*
 * Scans QR codes from the camera preview. The camera is opened in onResume and released in
 * onPause, and the preview surface arrives through the SurfaceHolder callbacks; whichever of the
 * two comes second starts the preview. Every frame goes to onPreviewFrame, which decodes until the
 * first success. onResult then shows the text and opens a page chosen from its content.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.o2o.app.R;
import com.o2o.app.expressService.ExpressCodeActivity;
import com.o2o.app.prize.PrizeExchangeActivity;
import com.o2o.app.ticket.TicketExchangeActivity;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 扫一扫：相机预览的每一帧交给zxing解码，解出的文字显示出来，是网址时在应用内打开，
 * 是应用的奖品(6)、快件(8)、门票(9)二维码时打开对应的兑换页。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private TextView tvResult;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Set on the first decoded frame and never cleared, so later frames are ignored for the rest
	 * of this screen's life, even after a pause and resume.
	 */
	private boolean decoded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
		tvResult = (TextView) findViewById(R.id.tv_des);
		tvResult.setText("将二维码放入框内，即可自动扫描");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Opens the first back-facing camera. It throws when the camera is busy or not
			// permitted, which leaves camera null for the check below.
			camera = Camera.open();
		} catch (RuntimeException e) {
			LogUtils.D("devlog--扫一扫--相机打不开 " + e);
		}
		if (camera == null) {
			tvResult.setText("相机不可用，请检查相机权限");
			return;
		}
		// Rotates the on-screen preview for portrait; the bytes passed to onPreviewFrame are not
		// rotated.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		if (holder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is removed before release, so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			LogUtils.D("devlog--扫一扫--预览失败 " + e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder makes a later onResume wait for surfaceCreated before it starts the
		// preview.
		this.holder = null;
	}

	/** 一帧NV21预览图：前width*height字节是亮度，交给zxing解码，解不出就等下一帧 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop covers the whole frame, from 0,0 with the preview's full width and height,
		// without mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			decoded = true;
			onResult(text);
		} catch (ReaderException e) {
			// 这一帧里没有可识别的二维码
		} finally {
			// Runs after every attempt, success or not, so no reader state from one frame carries
			// into the next decode.
			reader.reset();
		}
	}

	private void onResult(String text) {
		tvResult.setText(text);
		JSONObject code = JSONUtil.getJsonObject(text);
		String type = code.optString("type");
		// Web links open in the app's WebViewActivity. Otherwise the JSON type chooses the
		// exchange page, and any other content is only shown as text.
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("name", "扫描结果");
			intent.putExtra("url", text);
			startActivity(intent);
		} else if ("6".equals(type)) {
			// 奖品二维码不带领奖人的sessionid
			startActivity(new Intent(this, PrizeExchangeActivity.class).putExtra("id", code.optString("ID"))
					.putExtra("honoreeId", code.optString("honoreeId")).putExtra("honoreeSessionid", ""));
		} else if ("8".equals(type)) {
			// The express page takes the code's ID as "id", while the ticket page below takes it
			// as "ID".
			startActivity(new Intent(this, ExpressCodeActivity.class).putExtra("id", code.optString("ID")));
		} else if ("9".equals(type)) {
			startActivity(new Intent(this, TicketExchangeActivity.class).putExtra("ID", code.optString("ID"))
					.putExtra("honoreeId", code.optString("honoreeId")));
		}
	}
}
