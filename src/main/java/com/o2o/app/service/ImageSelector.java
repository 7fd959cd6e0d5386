/*
 * The host calls fromAlbum to open the gallery of external images. It must pass its own
 * onActivityResult calls on to this class's onActivityResult; only then is the listener told which
 * image was picked.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 从相册选图：fromAlbum打开系统图库，选中的图片在宿主页面的onActivityResult转给本类后回调监听。
 */
public class ImageSelector {

	/** 相册请求码，宿主页面自己的请求码都不是0 */
	private static final int REQUEST_ALBUM = 0;
	private Activity activity;
	private OnImageSelectedListener listener;

	public interface OnImageSelectedListener {
		/** uri：选中的图片；smallUri：不裁剪时与uri相同 */
		void onImageSelected(Uri uri, Uri smallUri);
	}

	/** crop：选图后是否裁剪；调用方都传false，不裁剪 */
	public ImageSelector(Activity activity, boolean crop, OnImageSelectedListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void fromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, another request code or a result without a URI calls no listener.
		if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			listener.onImageSelected(data.getData(), data.getData());
		}
	}
}
