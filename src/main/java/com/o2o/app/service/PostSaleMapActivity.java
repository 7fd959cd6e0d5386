/*
 * Shows a station's map image, loaded from a URL passed in the intent, with its address, and lets
 * the user drag and pinch-zoom the map and copy the address to the clipboard. onCreate reads the
 * intent extras and the screen size, then initView wires every view. The touch listener shares
 * matrix, savedMatrix, start, mid, oldDist and mode across events. Each gesture snapshots the
 * transform when it starts, and every move event rebuilds the transform from that snapshot, so
 * offsets and scales are measured from the gesture's start rather than piling up event by event.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;

/**
 * 驿站地图界面
 */
public class PostSaleMapActivity extends Base {
	private Button btn_back, btn_publish;
	private TextView tv_title, tv_adds;
	private String addressName, addressnetName;
	private int window_width, window_height, state_height;
	private DisplayImageOptions options1 = null;
	private ImageView imageView;
	/**
	 * The mode set on finger down or second-finger down decides what ACTION_MOVE does: nothing,
	 * translate, or scale.
	 */
	private static final int NONE = 0; // 初始状态
	private static final int DRAG = 1; // 拖动
	private static final int ZOOM = 2; // 缩放
	private int mode = NONE; // 定义当前模式 当前事件

	private float oldDist;// 两个触点距离

	/**
	 * matrix is the transform pushed to the ImageView after every touch event; savedMatrix is the
	 * snapshot it is rebuilt from on each move.
	 */
	private Matrix matrix = new Matrix(); // 定义变换矩阵
	private Matrix savedMatrix = new Matrix();
	// 拖动起点与缩放中点
	private PointF start = new PointF();
	private PointF mid = new PointF();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postsale);
		Session.pushOneActivity(this);
		// If the URI is empty or the download fails, the bundled map drawable is shown instead;
		// decoded images are kept in both memory and disk caches.
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ditu720)
				.showImageOnFail(R.drawable.ditu720).cacheInMemory(true)
				.cacheOnDisc(true).build();
		Intent intent = getIntent();
		// Either extra may be absent; addressName is then null and the address view keeps its
		// layout text.
		addressName = intent.getStringExtra("localname");
		addressnetName = intent.getStringExtra("localnetaddress");
		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		initView();
	}

	private void initView() {
		// In debug builds only, a feedback button opens the complaint screen with fixed extras
		// that mark it as usage feedback.
		if (Constant.isDebug) {
			ImageButton ibt_bug=(ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(PostSaleMapActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("驿站位置");
		tv_adds = (TextView) findViewById(R.id.tv_adds);
		// The address text is overwritten only when a non-empty name was passed.
		if (!TextUtils.isEmpty(addressName)) {
			tv_adds.setText(addressName);
		}
		btn_publish = (Button) findViewById(R.id.btn_publish);
		imageView = (ImageView) findViewById(R.id.imageView);
		ImageLoader.getInstance().displayImage(addressnetName, imageView,
				options1, new ImageLoadingListener() {
					// The waiting dialog is created when loading starts and closed by whichever of
					// the failed, complete or cancelled callbacks fires.
					ProgressDialog dialog;
					public void onLoadingStarted(String imageUri, View view) {
						dialog = DialogUtil.waitingDialog(PostSaleMapActivity.this);
					}

					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}

					public void onLoadingCancelled(String imageUri, View view) {
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				// Masking strips the pointer-index bits, so a second finger going down or up
				// matches the POINTER cases whichever finger it is.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// 主点按下
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				// Lifting any finger ends the gesture, so after a pinch the remaining finger does
				// nothing until a new ACTION_DOWN starts a drag.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;
				// 副点按下
				case MotionEvent.ACTION_POINTER_DOWN:
					// Fingers closer than 10 px are ignored, because dividing later distances by a
					// tiny oldDist would give huge, jumpy scales.
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						// The offset is the total movement since the finger went down; for
						// example, a start of (100,200) and a current point of (130,180) translate
						// the snapshot by (30,-20).
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x, // 横坐标偏移
								event.getY() - start.y); // 纵坐标
					} else if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// The scale is relative to the distance when the pinch began; for
							// example, with oldDist 100 and newDist 150 the snapshot is scaled
							// 1.5× about the midpoint.
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
					}
					break;
				}
				// Returning true consumes the event, so the view keeps receiving the move and up
				// events of the gesture.
				view.setImageMatrix(matrix);
				return true;
			}

			/** 两点之间的距离 */
			private float spacing(MotionEvent event) {
				// Only pointers 0 and 1 are measured, so a third finger has no effect on the zoom.
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			/** 获取中点 */
			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
		// 复制地址
		btn_publish.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// The text copied is whatever tv_adds currently shows: the passed address or the
				// layout's default text.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(tv_adds.getText().toString());
				Toast toast = Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		// 返回
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PostSaleMapActivity.this.finish();
			}
		});
	}

}
