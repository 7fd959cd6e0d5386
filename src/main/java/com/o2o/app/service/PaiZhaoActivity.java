/*
 * Runs a portrait camera screen that takes photos, saves an upright compressed copy of each, shows
 * them as deletable 80x80 thumbnails and hands the kept paths to the application object. The
 * shutter autofocuses first, and the picture callback writes the raw JPEG, re-encodes it through
 * getImageBitmap and saveMyBitmap, then posts the new path to mHandler, which builds the
 * thumbnail. handleList, the delete-button tags and imageViewCount share one position scheme, so a
 * deleted entry is overwritten with a marker instead of being removed. The OK button appears once
 * a thumbnail exists and hides again when the photo count returns to zero.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.ImageTools;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PhoneUtil;
import com.o2o.app.utils.listener.DoubleClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaiZhaoActivity extends Activity {

	private LinearLayout linearLayout;
	private LinearLayout linearLayoutCamera;
	/**
	 * One saved path per thumbnail, in the order added; a deleted slot becomes "NOIMAGE" so
	 * indexes stored in delete-button tags stay valid.
	 */
	private ArrayList<String> handleList;//用来判断有没有删除list里的值
	private ArrayList<Bitmap> bitMapList;//所以bitmap放一个list  防止oom
	private String newpath;
	private String cameraPath;
	private File targetDir;
	private Button cameraPhoto;
	private Button cameraOk;
	private CameraView cv = null;
	private Camera camera; // 定义系统所用的照象机
	/**
	 * Photos taken by the shutter minus thumbnails deleted; also mixed into saved file names.
	 */
	private int index = 0;
	private String picpath = "/bqpic";
	private Button cameraFolder;
	/**
	 * Next delete-button tag; it equals handleList's size because both grow together in
	 * getImageView.
	 */
	int imageViewCount = 0;
	private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();

	/**
	 * A failed focus takes no picture, so the user must press the shutter again.
	 */
	private final class AutoFocusCallback implements Camera.AutoFocusCallback {
		@Override
		public void onAutoFocus(boolean focused, Camera camera) {
			if (focused) {
				takePicture();
			}
		}
	}

	private int maxNum = -1;//最多人放9张
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		handleList = new ArrayList<String>();
		bitMapList = new ArrayList<Bitmap>();
		setContentView(R.layout.paizhao);
		// maxNum starts from the caller's count (or -1), grows by one per thumbnail added and
		// drops by one per thumbnail deleted; the
		// shutter refuses once it passes 8, e.g. starting at 0, the ninth added image blocks the
		// next shot.
		maxNum = this.getIntent().getIntExtra("num", -1);
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout_images);
		linearLayoutCamera = (LinearLayout) this.findViewById(R.id.preciew);
		cameraFolder = (Button) this.findViewById(R.id.camera_folder);
		cameraPhoto = (Button) this.findViewById(R.id.camera_photo);
		cameraOk = (Button) this.findViewById(R.id.camera_ok);
		cameraOk.setVisibility(View.GONE);
		cameraOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BQApplication myapp = (BQApplication) getApplication();
				myapp.setBitmapPaths(null);
				// Drops only the deletion markers, e.g. [a, NOIMAGE, c] becomes [a, c].
				ArrayList<String> listPath = new ArrayList<String>();//干掉没有用的
				// With no thumbnail ever added, no result is set and the application's path list
				// stays null.
				if (!handleList.isEmpty()) {
					for (String string : handleList) {
						if (!TextUtils.equals(string, "NOIMAGE")) {
							listPath.add(string);
						}
					}
					myapp.setBitmapPaths(listPath);
					Intent intent = new Intent();
					setResult(12345, intent);
				}
				// The thumbnails belong to views that go away with the activity, so they are
				// recycled before finishing.
				if (bitMapList != null && !bitMapList.isEmpty()) {
					for (Bitmap bitmap : bitMapList) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
					bitMapList.clear();
				}
				finish();
			}
		});
		cameraPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (maxNum >8) {
					Session.displayToastShort(PaiZhaoActivity.this,
							"最多添加9张图片");
				} else {
					// A press that DoubleClickListener reports as a fast repeat is ignored.
					if (!DoubleClickListener.isFastDoubleClick()) {
						camera.autoFocus(mAutoFocusCallback);
					}
				}
			}
		});
		cameraFolder.setClickable(true);
		cameraFolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only adds the preview view; the camera itself is opened later, in surfaceCreated.
		openCamera();
	}

	/**
	 * 添加照片缩略图和删除按钮
	 * 
	 * @param path 照片路径
	 */
	private void getImageView(String path) {
		final View view = getLayoutInflater().inflate(R.layout.paizhao_item,
				null);
		// 照片控件
		ImageView image = (ImageView) view
				.findViewById(R.id.photoshare_item_image);
		// 删除按钮
		Button btnDelete = (Button) view
				.findViewById(R.id.photoshare_item_delete);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Bitmap bitmap = getImageThumbnail(path, 80, 80);
		image.setImageBitmap(bitmap);
		bitMapList.add(bitmap);
		maxNum++;
		// 删除按钮动作
		btnDelete.setTag(imageViewCount);
		// The tag set above equals the index handleList.add gives this entry below, so the delete
		// button can find its own slot.
		btnDelete.setOnClickListener(new deleteClicker(view, btnDelete,
				handleList, path));
		//添加view
		linearLayout.addView(view);
		// Records newpath, which saveMyBitmap set for the photo just processed.
		handleList.add(newpath);
		imageViewCount ++;
		if (!handleList.isEmpty()) {
			Message msg = mHandler.obtainMessage(423);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Built with the activity on the main thread, so messages from the picture callback change
	 * views on the UI thread: 421 adds a thumbnail, 422 hides OK, 423 shows it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 421:
				String path = (String) msg.obj;
				getImageView(path);
				break;
			case 422:
				if (cameraOk.getVisibility() == View.VISIBLE) {
					cameraOk.setVisibility(View.GONE);
				}
				break;
			case 423:
				if (cameraOk.getVisibility() == View.GONE) {
					cameraOk.setVisibility(View.VISIBLE);
				}
			default:
				break;
			}
		};
	};

	/**
	 * 照片的存储和路径赋值，以及getImageBitmap的调用处
	 */
	private Camera.PictureCallback picture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			File picture = null;
			// Names the raw file from picpath, the current time and a random number inside
			// targetDir.
			try {
				picture = new File(targetDir.getCanonicalPath(),
						picpath + System.currentTimeMillis()
								+ MagusTools.randomNumber(10) + ".jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				// The camera's JPEG bytes are written unchanged before being re-encoded.
				cameraPath = (picture).getPath();
				FileOutputStream fos = new FileOutputStream(
						cameraPath);
				fos.write(data);
				fos.flush();
				fos.close();
				// Sets newpath, so it must finish before the message below reads that field.
				getImageBitmap(picture.getPath());
				if (camera != null) {
					// Preview stops after a picture is taken, so it is restarted for the next
					// shot, also on failure below.
					camera.startPreview();
				}
				Message message = mHandler.obtainMessage(421);
				message.obj = newpath;
				mHandler.sendMessage(message);
				index++;
			} catch (Exception e) {
				e.printStackTrace();
				if (camera != null) {
					camera.startPreview();
				}
			}
		}
	};

	/**
	 * 质量压缩,和存放bitmap
	 */
	private void getImageBitmap(String path) throws FileNotFoundException,
			IOException {
		Bitmap bmp = null;
		Bitmap newbitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Orientation is read from the file's EXIF data before decoding, since the decoded bitmap
		// carries none.
		int degree = PhoneUtil.readPictureDegree(path);
		try {
			bmp = BitmapFactory.decodeFile(path, opts);
			newbitmap = PhoneUtil.rotaingImageView(degree, bmp);
		} catch (java.lang.OutOfMemoryError e) {
		}
		try {
			// Once the rotated copy is saved, both bitmaps are recycled; the second check avoids
			// recycling one object twice if the rotation returned the same bitmap.
			saveMyBitmap(newbitmap);
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (newbitmap != null && !newbitmap.isRecycled()) {
				newbitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void openCamera() {
		// Clears any earlier preview so only one CameraView is attached.
		linearLayoutCamera.removeAllViews();
		cv = new CameraView(this);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutCamera.addView(cv, params);
	}

	//图片压缩后存文件
	public void saveMyBitmap(Bitmap bitmap) throws IOException {
		// Adds index to the name so two saves in the same millisecond still differ.
		File f = new File(targetDir.getCanonicalPath() + picpath
				+ System.currentTimeMillis() + index + MagusTools.randomNumber(10) + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			// newpath is assigned before writing so onPictureTaken can pass it on once this
			// returns.
			this.newpath = f.getPath();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// Re-encodes as JPEG at quality 80, smaller than the camera's 85 setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		// camera is null when opening failed or the surface was destroyed.
		if (camera != null) {
			camera.takePicture(null, null, picture);
		}
	}

	/**
	 * 摄像预览类
	 */
	class CameraView extends SurfaceView {

		private SurfaceHolder holder = null;

		public CameraView(Context context) {
			super(context);
			holder = getHolder();
			// Push buffers are required for camera preview before API 11 and ignored on later
			// versions.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
					Camera.Parameters parameters = camera.getParameters();
					// Asks the camera to mark captured JPEGs as rotated 90 degrees, which
					// getImageBitmap reads back as the EXIF degree.
					parameters.setRotation(90);
					List<Camera.Size> sizeList = parameters
							.getSupportedPictureSizes();
					int PreviewWidth = 640;
					int PreviewHeight = 480;
					// Takes the first supported size whose width is 640 to 1024, e.g. [1920x1080,
					// 1024x768, 640x480] gives 1024x768; with one size or no match, 640x480 is
					// kept.
					if (sizeList.size() > 1) {
						Iterator<Camera.Size> itor = sizeList.iterator();
						while (itor.hasNext()) {
							Camera.Size cur = itor.next();
							if (cur.width <= 1024 && cur.width >= 640) {
								PreviewWidth = cur.width;
								PreviewHeight = cur.height;
								break;
							}
						}
					}
					parameters.setPictureFormat(ImageFormat.JPEG);
					parameters.set("jpeg-quality", 85);
					parameters.setPictureSize(PreviewWidth, PreviewHeight); // 设置照片的大小
					camera.setParameters(parameters);
					camera.startPreview();
				}

				@SuppressLint("NewApi")
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					// Opens the first back-facing camera; the field is shared with the shutter and
					// picture code.
					camera = Camera.open();
					LogUtils.D("devlog--new拍照-" + camera.toString());
					try {
						// Rotates the preview for a portrait screen; captured JPEG data is handled
						// by setRotation in surfaceChanged.
						camera.setDisplayOrientation(90);
						camera.setPreviewDisplay(holder);
					} catch (IOException e) {
						if (camera != null) {
							camera.stopPreview();
							camera.release();
							camera = null;
						}
						e.printStackTrace();
					}
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					// Releasing here frees the camera for other apps when the preview leaves the
					// screen.
					if (camera != null) {
						camera.stopPreview();
						camera.release();
						camera = null;
					}
				}
			});
		}
	}
	
    /**   
     * 获取缩略图  
     * @param imagePath 图像的路径        
     * @param width 指定输出图像的宽度        
     * @param height 指定输出图像的高度       
     * @return 生成的缩略图   
     */   
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
      Bitmap bitmap = null;
      BitmapFactory.Options options = new BitmapFactory.Options();
      // First pass reads only the image size, without allocating pixels.
      options.inJustDecodeBounds = true;  
      // 获取这个图片的宽和高，注意此处的bitmap为null
      bitmap = BitmapFactory.decodeFile(imagePath, options);   
      options.inJustDecodeBounds = false;
      //计算缩放比
      int h = options.outHeight;
      int w = options.outWidth;
      // The smaller ratio keeps both sides at least the target size, e.g. 1024x768 to 80x80 gives
      // min(12, 9) = 9; the decoder rounds this down to a power of two.
      int beWidth = w / width;
      int beHeight = h / height;
      int be = 1;
      if (beWidth < beHeight) {
          be = beWidth;
      } else {
          be = beHeight;
      }
      // An image smaller than the target gives a ratio of 0, which is raised to 1 so it decodes at
      // full size.
      if (be <= 0) {
          be = 1;
      }
      options.inSampleSize = be;
      // 根据指定的宽度和高度和计算出来的inSampleSize来重新读取图片
      bitmap = BitmapFactory.decodeFile(imagePath, options);
      // 生成缩略图
      bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
              ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
      return bitmap;
    }
	
	private class deleteClicker implements View.OnClickListener {
		private View view;
		private Button button;
		private ArrayList<String> handleList;
		private String path;

		public deleteClicker(View _view, Button _button,
				ArrayList<String> _handleList, String _path) {
			this.view = _view;
			this.button = _button;
			this.handleList = _handleList;
			this.path = _path;
		}

		@Override
		public void onClick(View v) {
			linearLayout.removeView(view);
			// The tag is the slot this thumbnail took in handleList when added.
			int position = Integer.parseInt(button.getTag().toString());
			//只要包括在linearLayout里的都从0开始
			handleList.set(position, "NOIMAGE");
			// Reaching zero means the last photo is gone, so the OK button is hidden.
			index = index - 1;
			maxNum--;
			if (index == 0) {
				Message msg = mHandler.obtainMessage(422);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with a successful result adds a picked image as a thumbnail.
		if (resultCode == RESULT_OK && requestCode == 1) {
			getImageView(ImageTools.getAbsoluteImagePath(data.getData(), this));
		}
	}

}
