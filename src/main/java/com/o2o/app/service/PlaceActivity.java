/*
 * Shows a map image whose URL, address and title come from the launching intent, lets the user pan
 * and pinch-zoom the image, and copies the address to the clipboard. onCreate builds the image
 * options first. If the network is up, it builds the views and then either loads the image or
 * shows the Wi-Fi prompt, which it does when not on Wi-Fi and the prompt has not been clicked yet.
 * Loading the image also attaches the touch handler, which keeps the view's transform in the
 * shared matrix fields. onClickNodata repeats the same steps on retry.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.LogUtils;

public class PlaceActivity extends ErrorActivity  {

	private ImageView imageView;
	
	private Button btn_back;
	
	private TextView tv_title;

	private TextView tv_adds;
	
	private Button btn_publish;
	
    
	/**
	 * 缩放，拖动，显示区域的时候用到的成员变量
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Gesture state: DRAG after the first finger goes down, ZOOM once a second finger lands more
	 * than 10 pixels away, NONE after any finger lifts; matrix is the live transform and
	 * savedMatrix the copy each gesture starts from.
	 */
	private int mode = NONE;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;
	private Session mSession;
	private int window_width, window_height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place);
		mSession = Session.get(this);
		Session.pushOneActivity(this);
	    // Must exist before requestImage runs, since it is passed to displayImage; the field's
	    // null initialiser runs at construction, before onCreate, so this assignment stays. One
	    // placeholder drawable covers loading, empty URI and failure.
	    options1 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ditu720) //设置图片在下载期间显示的图片
		.imageScaleType(ImageScaleType.EXACTLY)						
		.showImageForEmptyUri(R.drawable.ditu720)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ditu720) //设置图片加载/解码过程中错误时候显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565) //  设置图片的解码配置  
		.displayer(new FadeInBitmapDisplayer(500))//是否图片加载好后渐入的动画时间
		.cacheInMemory( true	)  	//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中 
		.build(); 
		WindowManager wm = this.getWindowManager();
	    window_width= wm.getDefaultDisplay().getWidth();
	    window_height= wm.getDefaultDisplay().getHeight();
		initLoading(this);
		// With no network the views are never looked up and only the error layout shows; once the
		// session records that the Wi-Fi prompt was clicked, the image loads on mobile data
		// without asking again.
		if (LogUtils.isNetworkAvailable(this)) {
			loadingGone();
			initViews();
			if(!LogUtils.isWifiConnected(this)){
				if (mSession.isClickWifiDialog()) {
					requestImage();
				} else {
					LogUtils.showDialogWifi(this,this);
				}
			} else {
				requestImage();
			}
		}else{
			netWorkError();
		}
		initData();
	}
	
	private DisplayImageOptions options1 = null;
	

	/**
	 * Looks up the views and wires the copy and back buttons; in debug builds it also shows a
	 * feedback button that opens ExpressServiceComplain with fixed extras. onCreate and every
	 * retry call it, so the listeners are set again each time.
	 */
	private void initViews() {
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(PlaceActivity.this , ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
						intent.putExtra("fbType", "2");	
						intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_adds = (TextView) findViewById(R.id.tv_adds);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText(getResources().getString(R.string.copy_adds));
		imageView = (ImageView) findViewById(R.id.imageView);
		btn_publish.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi") 
			@Override
			public void onClick(View arg0) {
		    // Copies whatever tv_adds currently shows, which is the intent's address if initData
		    // found one, otherwise the layout's text.
		    ClipboardManager cmb = (ClipboardManager)
		    getSystemService(CLIPBOARD_SERVICE); 
		    cmb.setText(tv_adds.getText().toString());
		    Toast toast = Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT);
		    toast.show();
			}
		});
		btn_back = (Button) findViewById(R.id.btn_back);
     	btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Acts only when the intent carries a non-empty "map" extra; otherwise no image is requested
	 * and no touch handler is attached, so nothing can be panned or zoomed.
	 */
	private void requestImage() {
		String mapUrl = getIntent().getStringExtra("map");
		if (!TextUtils.isEmpty(mapUrl)) {
		String finalImageUrl = Session.getImageUrlFirst(mapUrl);
		ImageLoader.getInstance().displayImage(finalImageUrl, imageView,options1,new ImageLoadingListener() {
			// One progress dialog per request: created when loading starts and passed to
			// Session.checkDialog on completion, failure or cancel.
			ProgressDialog dialog;

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				dialog = DialogUtil.waitingDialog(PlaceActivity.this);
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1,
					FailReason arg2) {
				Session.checkDialog(dialog);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Session.checkDialog(dialog);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				Session.checkDialog(dialog);
			}
		});		
		// Each move rebuilds matrix from savedMatrix instead of adding to it, so offsets and scale
		// are measured from where the gesture began.
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// 手指压下屏幕
				case MotionEvent.ACTION_DOWN:
					mode = DRAG;
					// 记录ImageView当前的移动位置
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					break;
				// 手指在屏幕上移动，该事件会被不断触发
				case MotionEvent.ACTION_MOVE:
					// 拖拽图片
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						// Example: a drag that started at (100, 200) and is now at (130, 180)
						// translates the saved transform by (30, -20).
						matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
					}
					// 放大缩小图片
					else if (mode == ZOOM) {
						float newDist = spacing(event);
						// Ignoring distances of 10 pixels or less keeps the ratio from jumping
						// when the fingers nearly touch.
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// Example: fingers 100 pixels apart at the second touch and 150 now
							// give a scale of 1.5 about the midpoint saved then.
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
					}
					break;
				// 手指离开屏幕
				case MotionEvent.ACTION_UP:
				// Lifting any finger ends the gesture, so the finger still down does not drag
				// until a new ACTION_DOWN arrives.
				case MotionEvent.ACTION_POINTER_UP:
					// 当触点离开屏幕，但是屏幕上还有触点(手指)
					mode = NONE;
					break;
					// 当屏幕上已经有触点(手指)，再有一个触点压下屏幕
				case MotionEvent.ACTION_POINTER_DOWN:
					// oldDist is the baseline that later move distances are divided by; if the two
					// fingers are 10 pixels or closer, the mode is left unchanged.
					oldDist = spacing(event);
					// 如果连续两点距离大于10，则判定为多点模式
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}
					break;
				}
				// Applied after every event; Android draws this matrix only when the ImageView
				// uses the MATRIX scale type. Returning true keeps the rest of the gesture's
				// events coming to this listener.
				view.setImageMatrix(matrix);
				return true;
			}

			
			/**
			 * 两点的距离
			 */
			@SuppressLint("FloatMath")
			private float spacing(MotionEvent event) {
				// Reads pointers 0 and 1, so it is only called while two fingers are down, from
				// POINTER_DOWN and from moves in ZOOM mode.
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			/**
			 * 两点的中点
			 */
			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
	 }
	}

	private void initData() {
		String adds = getIntent().getStringExtra("adds");
		String title = getIntent().getStringExtra("title");
		// 无网络时initViews未执行，视图为空
		if (!TextUtils.isEmpty(adds) && tv_adds != null) {
			tv_adds.setText(adds);
		}
		if (!TextUtils.isEmpty(title) && tv_title != null) {
			tv_title.setText(title);
		}
	}

	

	


	/**
	 * 监听Touch事件
	 */
	private final class TouchListener implements View.OnTouchListener {
	    // 两个触点的状态
	    private final static int MODE_DRAG = 1;// 只有一个触点（拖拽），触点x0，y0
	    private final static int MODE_ZOOM = 2;// 两个触点（放大缩小），触点x0，y0，x1，y1
		private int mode = 0;
		private PointF startPoint = new PointF();
		private Matrix matrix = new Matrix();
		private Matrix currentMatrix = new Matrix();
		private float startDis;
		private PointF midPoint;
		/**
		 * Same drag and pinch scheme as the handler in requestImage, except that each gesture
		 * starts from imageView.getImageMatrix() and the result is kept in this class's own
		 * matrix.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 多点触摸 
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = MODE_ZOOM;
				startDis = distance(event);
				if (startDis > 10f) {
					midPoint = mid(event);
					//记录当前ImageView的缩放倍数 
					currentMatrix.set(imageView.getImageMatrix());
				}
				break;
			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG;
				currentMatrix.set(imageView.getImageMatrix());
				 // 记录开始坐标
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:	
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;
			case MotionEvent.ACTION_MOVE://触点移动事件
				if (mode == MODE_DRAG) {
					// 得到x，y方向的距离 
					float dx = event.getX() - startPoint.x; 
					float dy = event.getY() - startPoint.y; 
					matrix.set(currentMatrix); 
					matrix.postTranslate(dx, dy);
				} else if (mode == MODE_ZOOM) {
					float endDis = distance(event);//结束距离 
					if (endDis > 10f) {//两个手指并拢在一起的时候像素大于10 
						float scale =endDis / startDis;// 得到缩放倍数 
						matrix.set(currentMatrix); 
						matrix.postScale(scale, scale,midPoint.x, midPoint.y); 
					} 
				}
 				break;
			}
			imageView.setImageMatrix(matrix);
			return true;
		}

		/** 计算两个触点间的距离 */
		private float distance(MotionEvent event) {
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			return (float) Math.sqrt(x * x + y * y);
		}

		/** 取连个触点的中点 */
		private PointF mid(MotionEvent event) {
			float midx = event.getX(1) + event.getX(0);
			float midy = event.getY(1) + event.getY(0);
			return new PointF(midx / 2, midy / 2);
		}
	}

	/**
	 * Loads the map image rather than closing the screen.
	 */
	@Override
	public void finishThisActivity(Context context) {
		requestImage();
	}

	@Override
	public void onClickNodata(View view) {
		// Retry rebuilds the views, requests the image and fills the texts.
		if (LogUtils.isNetworkAvailable(this)) {
			loadingGone();
			initViews();
			// The same decision as in onCreate, written as one condition: prompt only when off
			// Wi-Fi and the prompt was never clicked, otherwise load.
			if (!LogUtils.isWifiConnected(this) && !mSession.isClickWifiDialog()) {
				LogUtils.showDialogWifi(this,this);
			} else {
				requestImage();
			}
			initData();
		}else{
			netWorkError();
		}
	}
	

	/**
	 * Keeps the loading overlay hidden and routes its retry button to the NodataClicker inherited
	 * from ErrorActivity.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

}
