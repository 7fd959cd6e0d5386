/*
 * Shows one image named by the "extra_posturl" intent extra and lets the user drag it with one
 * finger and pinch-zoom it with two. onCreate builds the top bar and the loading and no-data
 * views. It then calls requestImage only when the network is up and either Wi-Fi is connected or
 * the session records that the Wi-Fi dialog was already accepted; with no network it shows the
 * error view. requestImage resolves the URL through Session.getImageUrlFirst, loads it with
 * Universal Image Loader and attaches TouchListener. TouchListener edits a Matrix held in the
 * activity's fields and applies it to the ImageView on every touch event.
 */
package com.o2o.app.expressService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.KillProgressUtils;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;

/**
 * 
 * 
 * 地址
 */
public class PostSingleStaticMapActivity extends ErrorActivity{
	
	private Session mSession;
	
	/**
	 * Raw value of the "extra_posturl" extra; when it is null or empty, requestImage loads nothing
	 * and only sets the scale type.
	 */
	private String  postUrl;
	private ImageView mAddressImg = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 if (savedInstanceState != null)
	         super.onRestoreInstanceState(savedInstanceState);
		 
		mSession=Session.get(PostSingleStaticMapActivity.this);
		
		KillProgressUtils.killAll(this);
		Session.AutoBunldeGeTui(this);
		int widthPixels = LogUtils.getScreenWidth(this);
		if (widthPixels > 720) {
			setContentView(R.layout.postsinglestaticmapactivity);
		} else {
			setContentView(R.layout.postsinglestaticmapactivity);
		}
		
		postUrl=getIntent().getStringExtra("extra_posturl");
		
		initLoading(this);
		initTopBar();
		mAddressImg = (ImageView)findViewById(R.id.home_address_img); // 点击大图
		
		
		
		// On mobile data with the Wi-Fi prompt not yet accepted, no image is requested here;
		// finishThisActivity and onClickNodata are the other paths that call requestImage.
		if(LogUtils.isNetworkAvailable(this)){
			if(!LogUtils.isWifiConnected(this)){
				if(mSession.isClickWifiDialog()){
					requestImage();
				}else{
					LogUtils.showDialogWifi(this,this);
				}
			}else{
				requestImage();
			}
		}else{
			netWorkError();
		}
	}

	
	private void initTopBar() {
		String navTitle="驿站位置";
		int[] ids=new int[2];
		
		TopBar.createTopBar(this, new View[]{findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title) }, ids, navTitle);
		
		ImageButton buttonBack=(ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}


/*读取图片图片*/
	 private void requestImage() {
	    	// Images are decoded as RGB_565, which uses half the memory per pixel of ARGB_8888,
	    	// and cached in memory and on disk. They appear with a 500 ms fade after a 2000 ms
	    	// delay, and the thtp drawable is shown when the URI is empty or loading fails.
	    	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.thtp)
			.showImageOnFail(R.drawable.thtp).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(500)).delayBeforeLoading(2000)
			.cacheInMemory(true).cacheOnDisc(true).build();
			
			
			
			
			final String estateAttr =postUrl;
			if (!TextUtils.isEmpty(estateAttr)) {
				final String finalImageUrl = Session.getImageUrlFirst(estateAttr);
				
				ImageLoader.getInstance().displayImage(finalImageUrl, mAddressImg, options, new ImageLoadingListener() {
					
					ProgressDialog dialog;
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						dialog = DialogUtil.waitingDialog(PostSingleStaticMapActivity.this);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
							dialog.dismiss();
						
						mAddressImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingGone();
						
							dialog.dismiss();
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						dialog.dismiss();
						mAddressImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				});
				// The touch listener is attached only when there is a URL to load, so an empty URL
				// leaves the view without drag or zoom.
				mAddressImg.setOnTouchListener(new TouchListener());
			}else{
				mAddressImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
	    	
	 }
	
	class ClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.top_bar_back:
				finish();
				break;
			}
			
		}
	}

		/**
		 * Re-requests the image directly; unlike onClickNodata it does not check the network
		 * first.
		 */
		@Override
		public void finishThisActivity(Context context){ 
			
			requestImage();
		}

		
		@Override
		public void onClickNodata(View view) {
			
			// With a network it hides the loading view and reloads; otherwise it shows the network
			// error view again.
			if (LogUtils.isNetworkAvailable(this)) {
				loadingGone();
				requestImage();
				
			} else {
				netWorkError();
			}

			
		}
	
		
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(postUrl!=null){
			postUrl=null;
		}
	}
	
	
	
	
	
	
	
	
	
	/**网络错误调用页面初始化*/
	@Override
	protected void initLoading(Activity aty) {
		// Fills the inherited loading and no-data fields through LogUtils and hides the loading
		// view until it is needed; the try-again button gets a NodataClicker.
		loading=LogUtils.getLoading(aty);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

	/**
	 * Gesture state: DRAG while one finger is down, ZOOM once a second finger lands at least 10 px
	 * from the first, NONE after any finger lifts.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;     
	private int mode = NONE;          
	/**
	 * matrix is the transform on screen; savedMatrix is its value when the current gesture began,
	 * so each move is computed from the gesture's start and does not compound per event.
	 */
	private Matrix matrix = new Matrix();  
	private Matrix savedMatrix = new Matrix();  
	private PointF start = new PointF();
	private PointF mid = new PointF(); 
	private float oldDist;
	
	private class TouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			ImageView view = (ImageView) v;
			
            // Masking drops the pointer-index bits, so a second finger's down or up matches
            // ACTION_POINTER_DOWN or ACTION_POINTER_UP whichever index it has.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
              
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
            case MotionEvent.ACTION_UP:                  
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px are ignored, which keeps the later newDist / oldDist
                // ratio from blowing up on a tiny divisor.
                if (oldDist > 10f)  {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The shift is the offset from the first touch: start (100, 200) and current
                    // (130, 180) move the saved matrix by (30, -20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    
                }
                else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is relative to the spread when the second finger landed: oldDist
                        // 100 and newDist 150 give 1.5 about the midpoint saved then.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            }

            // Applied after every event, including DOWN and UP where matrix is unchanged;
            // returning true consumes the event so the rest of the gesture keeps reaching this
            // listener.
            view.setImageMatrix(matrix);      
			return true;
		}
		
		/**
		 * Distance between the first two pointers: (0, 0) and (30, 40) give 50.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}
		
		/**
		 * Writes into the given point rather than allocating; (10, 20) and (30, 60) give (20, 40).
		 */
		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}

	
	
	
	
}
