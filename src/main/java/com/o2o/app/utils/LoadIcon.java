/*
 * Loads bitmaps from file paths on worker threads and appends each result to a caller-supplied
 * list. Results are kept in a per-instance soft-reference cache keyed by path. ImageLoding only
 * builds the worker; the caller must start it. When a worker finishes, it posts message 0 to the
 * Handler, which runs on the thread that created this object. The handler refreshes whichever
 * adapter was supplied and dismisses the progress dialog.
 */
package com.o2o.app.utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.o2o.app.adapter.DemoAdapter;
import com.o2o.app.adapter.PublishAdapter;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadIcon extends Thread {
	/**
	 * SoftReference lets the system reclaim a cached bitmap under memory pressure. After that,
	 * get() returns null and the next request for that path decodes the file again.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private PublishAdapter publishAdapter;
	private DemoAdapter adapter;
	private ProgressDialog progressDialog;

	public LoadIcon(DemoAdapter adapter, ProgressDialog progressDialog) {
		this.adapter = adapter;
		this.progressDialog = progressDialog;
	}

	public LoadIcon(PublishAdapter publishAdapter, ProgressDialog progressDialog) {
		this.publishAdapter = publishAdapter;
		this.progressDialog = progressDialog;
	}

	/**
	 * 返回一个加载图片并加入集合的线程
	 */
	public Runnable ImageLoding(final ArrayList<Bitmap> picList,
			final String path) {
		Thread s = new Thread() {
			public void run() {
				Bitmap bitmap = null;
				// 判断将数据保存到缓存中的常量名称是否已经存在
				if (imageCache.containsKey(path)) {
					SoftReference<Bitmap> temp = imageCache.get(path);
					bitmap = temp.get(); // 还原实际的Bitmap对象
				}
				// 判断Bitmap是否还存在缓存中
				if (bitmap != null) {
					// 在缓存中存在匹配的Bitmap时
					picList.add(bitmap);
					hander.sendEmptyMessage(0);
				} else {
					// 在缓存中不存在匹配的Bitmap时
					try {
						// The file is decoded at 100 by 100. If it is missing, the exception is
						// only printed and bitmap stays null when it reaches the rotation step.
						bitmap = BitmapTool.getBitmap(path, 100, 100); // 获取图片的Bitmap
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					int degree = PhoneUtil.readPictureDegree(path); // 获取照片的角度
					// The rotated bitmap, not the decoded one, is what gets cached and added to
					// the list.
					Bitmap newbitmap = PhoneUtil.rotaingImageView(degree,
							bitmap); // 根据照片的角度旋转照片
					// 创建一个Bitmap软引用对象
					imageCache.put(path, new SoftReference<Bitmap>(newbitmap));
					picList.add(newbitmap); // 将图片添加到集合中

					hander.sendEmptyMessage(0);
				}
			}
		};
		return s;
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs
	 * LoadIcon.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (publishAdapter != null) {
					publishAdapter.notifyDataSetChanged();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Both constructors require progressDialog and it is used here without a null
				// check, so it must not be null.
				if (progressDialog.isShowing()) {

					progressDialog.dismiss();
				}
				break;

			}
		};
	};

}
