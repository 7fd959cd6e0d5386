/*
 * Shows a subway map image fetched from the server and lets the user drag it with one finger and
 * pinch-zoom it with two. onCreate builds the top bar, the loading and no-data views and the touch
 * listener, then method_gaindata decides whether to fetch. Offline, it shows the network error. On
 * a non-Wi-Fi connection it fetches only when mSession.isClickWifiDialog() is true, and otherwise
 * shows a Wi-Fi dialog. On Wi-Fi it fetches at once. requestImage posts the user and session ids,
 * reads the picture path from the JSON reply and hands the URL to ImageLoader, while touch events
 * edit a shared Matrix that is applied to the ImageView after every event.
 */
package com.o2o.app.zoneAround;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.SubWayBeanTools;
import com.o2o.app.bean.SubWayBeans;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * ClassName:ZoneSubWayActivity
 * 功能说明:查看地铁图
 */
public class ZoneSubWayActivity extends ErrorActivity{
	private ImageView mSubWayImage;
	//处理移动相关
	private static final int NONE = 0;  
    private static final int DRAG = 1;  
    private static final int ZOOM = 2;  
	private int mode = NONE;
    /**
     * matrix is the transform shown on the image; savedMatrix is a snapshot taken when a gesture
     * starts, so each move is applied to that snapshot instead of compounding on the previous
     * move.
     */
    private Matrix matrix = new Matrix();  
    private Matrix savedMatrix = new Matrix();  
    //私有存储的
    private Session mSession;
    // 缩放开始时的手指间距  
    private float oldDist;  
    /**
     * start is the first finger's position at ACTION_DOWN; mid is the midpoint of the two fingers
     * when zooming begins, and it serves as the scale pivot.
     */
    private PointF start = new PointF();  
    private PointF mid = new PointF();
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		mSession=Session.get(this);
		setContentView(R.layout.zonesubwayactivity);
		initTopbar();
		initLoading(this);
		initViews();
		method_gaindata();
	}

	private void method_gaindata(){
		if (LogUtils.isNetworkAvailable(this)) {
			if (!LogUtils.isWifiConnected(this)) {
				if (mSession.isClickWifiDialog()) {
					requestImage();
				} else {
					LogUtils.showDialogWifi(this, this);
				}
			}else{
				requestImage();
			}
		}else{
			netWorkError();
		}
	}
	
	private void requestImage(){
		// Captured by the response handler for the later image load, which waits 2000 ms, fades in
		// over 500 ms, caches in memory and on disk, and shows the stub image while loading, on
		// failure or for an empty URI.
		final DisplayImageOptions options=new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.showStubImage(R.drawable.thtp)// 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.thtp).showImageOnFail(R.drawable.thtp).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(500)).delayBeforeLoading(2000).cacheInMemory(true).cacheOnDisc(true).build();
		
		String urlStr=Constant.getbeijingdt;
		RequestParams params=new RequestParams();
		String userId=PublicDataTool.userForm.getUserId();
		String sessionid=PublicDataTool.userForm.getSessionid();
		params.put("userId", userId);
		params.put("sessionid", sessionid);
		// Every success and failure callback below closes this dialog through Session.checkDialog.
		final ProgressDialog dialog=DialogUtil.waitingDialog(this);
		final long timeStart=Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd=Session.getSystemTime();
				long timeBetween=timeEnd-timeStart;
				Session.checkDialog(dialog);
				// A 200 status that still arrives as a failure shows nothing; any other status
				// shows a short network toast.
				if(statusCode==200){
					//do nothing
				}else{
					if(timeBetween>HttpUtil.getClient().getTimeout()){
						Session.displayToastShort(ZoneSubWayActivity.this,"抱歉,您的网络不太给力");
					}else{
						Session.displayToastShort(ZoneSubWayActivity.this,"抱歉,您的网络不太给力");
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				SubWayBeanTools subWayBeanTools=SubWayBeanTools.getSubWayTools(response.toString());
				// The body's own code decides the outcome: 200 displays the image when content is
				// present (and shows nothing when it is null), 405 shows the login error dialog,
				// and any other code toasts the server message.
				int errorCode=subWayBeanTools.getErrorCode();
				String errorMessage=subWayBeanTools.getMessage();
				SubWayBeans subwaybean=subWayBeanTools.getContent();
				if(errorCode==200){
					if(subwaybean!=null){
						String subWayPic=subwaybean.getPic();
						String finalImageUrl=Session.getImageUrlFirst(subWayPic);
						ImageLoader.getInstance().displayImage(finalImageUrl, mSubWayImage, options, new ImageLoad());
					}
				}else if(errorCode==405){
					LoginUtils.showErrorDialog(ZoneSubWayActivity.this, ZoneSubWayActivity.this);
				}else{
					Session.displayToastShort(ZoneSubWayActivity.this,errorMessage);
				}
			}
		});
	}
	
	private void initViews(){
		mSubWayImage=(ImageView)findViewById(R.id.subwayimage);
		//触摸监听器相关
		mSubWayImage.setOnTouchListener(new TouchListenMy());
	}
	
	private void initTopbar(){
		String navTitle=this.getResources().getString(R.string.subwayinbeijing);
		TopBar.createTopBar(ZoneSubWayActivity.this, new View[] {findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title) }, new int[2], navTitle);
		RelativeLayout layoutButtonBack=(RelativeLayout)findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack=(ImageButton)findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}

	protected void onResume(){
		super.onResume();
	}
	
	
	
	@Override
	public void finishThisActivity(Context _context) {
		// Retrying from the error screen requests the image directly, skipping the network and
		// Wi-Fi checks in method_gaindata.
		requestImage();
	}

	@Override
	public void onClickNodata(View _view) {
		// The no-data button reruns the full network and Wi-Fi checks before fetching.
		method_gaindata();
	}
	
	@Override
	protected void initLoading(Activity _context) {
		loading=LogUtils.getLoading(this);
		// The loading view starts hidden; the image listener hides it again when a load ends.
		loading.setVisibility(View.GONE);
		layoutNoData=LogUtils.getLayoutNoData(loading);
		no_data_one=LogUtils.getNo_data_one(loading);
		no_data_two=LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	
	private class ClickEvent implements View.OnClickListener {
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			// 最左边的箭头
			case R.id.top_bar_back:
				method_back();
				break;
			default:
				break;
			}
		}
		
		private void method_back() {
			finish();
		}
	}
	
	/**
	 * Shows a second waiting dialog just for the image download; each end state hides the loading
	 * view and dismisses that dialog, which relies on onLoadingStarted having created it first.
	 */
	private class ImageLoad implements ImageLoadingListener{
		ProgressDialog dialog;
		public void onLoadingStarted(String imageUri, View view) {
			dialog=DialogUtil.waitingDialog(ZoneSubWayActivity.this);
		}
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			loadingGone();
			dialog.dismiss();
		}
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			loadingGone();
			dialog.dismiss();
		}
		public void onLoadingCancelled(String imageUri, View view) {
			loadingGone();
			dialog.dismiss();
		}
	}
	
	private final class TouchListenMy implements View.OnTouchListener{

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			  ImageView view2 = (ImageView) view;  
		        // ACTION_MASK strips the pointer index from the action so that multi-touch actions
		        // such as ACTION_POINTER_DOWN match their cases.
		        switch (event.getAction() & MotionEvent.ACTION_MASK) {  
		        case MotionEvent.ACTION_DOWN:  
		            savedMatrix.set(matrix);  
		            start.set(event.getX(), event.getY());  
		            mode = DRAG;  
		            break;  
		        // Lifting any finger ends the gesture, and dragging does not resume until a new
		        // ACTION_DOWN arrives.
		        case MotionEvent.ACTION_POINTER_UP:  
		        case MotionEvent.ACTION_UP:  
		            mode = NONE;  
		            break;  
		        case MotionEvent.ACTION_POINTER_DOWN: // 第二根手指按下,开始缩放  
		            oldDist = spacing(event);  
		            // A pinch that starts with the fingers closer than 10 pixels is ignored, so a
		            // tiny starting distance cannot produce an extreme scale ratio.
		            if (oldDist > 10f) {  
		                savedMatrix.set(matrix);  
		                midPoint(mid, event);  
		                mode = ZOOM;  
		            }  
		            break;  
		        case MotionEvent.ACTION_MOVE:  
		  
		            if (mode == DRAG) { // 拖动  
		                matrix.set(savedMatrix);  
		                // The offset is measured from the start point and applied to the snapshot;
		                // for example, a finger moving from (100,200) to (160,180) shifts the
		                // image by (60,-20).
		                matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);  
		            } else if (mode == ZOOM) { // 双点触屏  
		                float newDist = spacing(event);  
		                if (newDist > 10f) {  
		                    matrix.set(savedMatrix);  
		                    // The ratio of the current spacing to the starting spacing; for
		                    // example, fingers moving from 150 to 300 pixels apart give 2.0, which
		                    // doubles the image about the midpoint.
		                    float scale = newDist / oldDist;  
		                    matrix.postScale(scale, scale, mid.x, mid.y); // 縮放  
		                }  
		            }  
		            break;  
		        }  
		        // The matrix is applied after every event, and returning true keeps the rest of
		        // the gesture's events coming to this listener.
		        view2.setImageMatrix(matrix);  
		        return true;
		}
		private float spacing(MotionEvent event) {  
	        // Euclidean distance between pointers 0 and 1; it is called only while a second
	        // pointer is down.
	        float x = event.getX(0) - event.getX(1);  
	        float y = event.getY(0) - event.getY(1);  
	        return (float) Math.sqrt(x * x + y * y);  
	    }  
	    private void midPoint(PointF point, MotionEvent event) {  
	        // Averages the two pointers' coordinates to get the pinch centre.
	        float x = event.getX(0) + event.getX(1);  
	        float y = event.getY(0) + event.getY(1);  
	        point.set(x / 2, y / 2);  
	    }
		
	}
}
