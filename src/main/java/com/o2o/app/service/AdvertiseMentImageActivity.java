/*
 * Shows a full-screen advertisement image for a short countdown and then moves on to the home
 * screen or the login screen. With no network it leaves at once. Otherwise it loads the image URL
 * from the intent extras through ImageLoader. When loading succeeds, it reveals the countdown
 * widgets and starts a once-per-second Timer. The timer thread posts each remaining value to
 * mHandler on the main thread, and the page leaves when the handler receives zero. Tapping the
 * image forwards the same extras to AdvertiseMentWebViewActivity, and the skip button leaves
 * early. Every exit path cancels the timer first through stopMaintask.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseMentImageActivity extends ErrorActivity
{
	private ImageView imageViewAdver;
	
	private LinearLayout layoutseconds;
	
	private TextView textViewSecondes;
	
	private Button buttonBreak;

    private DisplayImageOptions optionsAdver;
    
    protected ProgressDialog dialogAdver;
    
	private Bundle bundle;
	
    private Timer timerMain;
    
    private TimerTask timerTaskMain;
	
	/**
	 * Remaining countdown seconds, starting at 3. The timer task reads and decrements it on the
	 * Timer thread, and the handler only ever sees the copies sent in messages.
	 */
	private int TIMEFLAG= 3;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Offline, no layout is set and breakThisActivity opens home or login and finishes
        // straight away.
        if(LogUtils.isNetworkAvailable(this))
		{
        	setContentView(R.layout.advertisementimageactivity);
		    // Images are decoded as RGB_565 and cached in memory and on disc. Loading waits 1000
		    // ms, a failed load shows R.drawable.thtp, and a successful one fades in over 500 ms.
		    optionsAdver = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.showStubImage(R.color.transparent)
			.showImageForEmptyUri(R.color.transparent)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.delayBeforeLoading(1000)
			.showImageOnFail(R.drawable.thtp)
		    .cacheInMemory(true)
		    .displayer(new FadeInBitmapDisplayer(500))
		    .cacheOnDisc(true)
		    .build(); 
        			imageViewAdver = (ImageView) findViewById(R.id.adverImage);
        			imageViewAdver.setOnClickListener(new ClickEvent());
        			layoutseconds = (LinearLayout) findViewById(R.id.layoutseconds);
        			// The countdown widgets stay hidden until the image has loaded, so the timer
        			// and skip button only appear over a real advert.
        			layoutseconds.setVisibility(View.GONE);
        			textViewSecondes = (TextView) findViewById(R.id.textViewSecondes);
        			textViewSecondes.setVisibility(View.GONE);
        			buttonBreak = (Button) findViewById(R.id.buttonBreak);
        			buttonBreak.setVisibility(View.GONE);
        			buttonBreak.setOnClickListener(new ClickEvent());
	        		// Kept in a field so a tap on the image can pass the same extras on to the web
	        		// page.
	        		bundle = getIntent().getExtras();
	        		if(bundle != null)
	        		{
	    		        String adverimageurl = bundle.getString("adverimageurl");
	    		        // With a null or empty URL no image request is made, so no countdown is
	    		        // started.
	    		        if(!TextUtils.isEmpty(adverimageurl))
	    		        {
	    		            	   ImageLoader.getInstance().displayImage(adverimageurl, imageViewAdver, optionsAdver, new ImageLoadingListener() 
			    		        	{
			    		        		@Override
			    		        		public void onLoadingStarted(String imageUri, View view) 
			    		        		{
			    		        			// Stored in a field so that whichever outcome fires
			    		        			// (failed, complete or cancelled) can close it through
			    		        			// dialogDestory.
			    		        			dialogAdver = DialogUtil.waitingDialog(AdvertiseMentImageActivity.this);
			    		        		}
			    		        		@Override
			    		        		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			    		        		{
			    		        			dialogDestory();       							
			    		        		}
			    		        		@Override
			    		        		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
			    		        		{
			    		        			dialogDestory();
			    		        			if(layoutseconds.getVisibility() == View.GONE)
			    		        			{
			    		        				layoutseconds.setVisibility(View.VISIBLE);
			    		        			}
			    		        			if(textViewSecondes.getVisibility() == View.GONE)
			    		        			{
			    		        				textViewSecondes.setVisibility(View.VISIBLE);
			    		        			}
			    		        			if(buttonBreak.getVisibility() == View.GONE)
			    		        			{
			    		        				buttonBreak.setVisibility(View.VISIBLE);
			    		        			}
			    		        			imageViewAdver.setImageBitmap(loadedImage);
			    		        			// Shows the starting value, for example "3秒", before
			    		        			// the first tick arrives.
			    		        			textViewSecondes.setText(String.valueOf(TIMEFLAG)+"秒");
			    		        			timerMain = new Timer();
		    		        				timerTaskMain = new TimerTask() 
		    		        				   {
		    		                   	            public void run() 
		    		                   	            {
		    		                   	                // The message carries the value before the
		    		                   	                // decrement. Starting from 3, ticks at 0, 1000, 2000
		    		                   	                // and 3000 ms send 3, 2, 1 and 0, so the page leaves
		    		                   	                // about three seconds after the image appears.
		    		                   	                Message message = mHandler.obtainMessage();
		    		                   	                message.what = 1;
		    		                   	                message.obj = TIMEFLAG;
		    		                   	                mHandler.sendMessage(message);
		    		                   	                TIMEFLAG--;
		    		                   	             }
		    		        			 		   };
		    		                   	           if(TIMEFLAG == 0)
		    		                   	           {
		    		                   	        	breakThisActivity();
		    		                   	        	LogUtils.D("itchen-TIMEFLAG--breakThisActivity");
		    		                   	           }
			    		      				 // No initial delay, then a 1000 ms period. The task
			    		      				 // keeps firing until stopMaintask cancels it.
			    		      				 timerMain.schedule(timerTaskMain, 0, 1000);
			    		        		}
								
			    		        		@Override
			    		        		public void onLoadingCancelled(String imageUri, View view) 
			    		        		{
			    		        			dialogDestory();
			    		        		}
			    		        	});
	    		      }
	        			}
		}
        else
        {
        	breakThisActivity();
        }
    }

    /**
     * Cancels the task and the timer and nulls both, so later calls from onDestroy, the click
     * handler or breakThisActivity do nothing.
     */
    private void stopMaintask() 
    {
		if (timerMain != null) 
		{
			if (timerTaskMain != null) 
			{
				timerTaskMain.cancel();
				timerTaskMain = null;
			}
			timerMain.cancel();
			timerMain = null;
		}
	}
    
    /**
     * Dismisses the waiting dialog if it is showing and drops the reference, so calling it twice
     * is harmless.
     */
    private void dialogDestory()
    {
		  if (dialogAdver != null) 
		  {
			  if(dialogAdver.isShowing())
		      {
				  dialogAdver.dismiss();
		      }
			  dialogAdver = null;
		  }
    }
    
    // Shows the remaining seconds and leaves the page once the countdown reaches zero
    private Handler mHandler = new Handler()
    {
        // Created as a field initializer, so it runs on the main thread and can touch the views
        // that the Timer thread cannot.
        public void handleMessage(android.os.Message msg) 
        {
        	switch (msg.what) 
            {
                case 1:
	        		Object mObject = msg.obj;
	        		int timeflag = (Integer)mObject;
	        		// A positive value only updates the label, for example 2 shows "2秒". Zero or
	        		// below leaves the page.
	        		if(timeflag > 0)
	        		textViewSecondes.setText(String.valueOf(timeflag)+"秒");
	        		else
	        		breakThisActivity();
                break;
                default:
                        break;
            }
        };
    };
    
    @Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Stops the timer so no further ticks are posted once the activity is gone.
		stopMaintask();
	}
	
	@Override
	public void finishThisActivity(Context context) 
	{
		
	}
	
	/**
	 * One listener class serves both the image and the skip button, dispatching on the view id.
	 */
	private class ClickEvent implements View.OnClickListener
    {
    	@Override
    	public void onClick(View view)
    	{
    		int mark = view.getId();
    		switch (mark)
    		{
			case R.id.adverImage:
				// Passes the user, the device id, the session, the estate, the phone number and
				// the tag "QG" to Session.statistics before the web page opens.
				Session.statistics(PublicDataTool.userForm.getUserId(),((TelephonyManager) AdvertiseMentImageActivity.this.getSystemService(TELEPHONY_SERVICE)).getDeviceId(),PublicDataTool.userForm.getSessionid(),PublicDataTool.userForm.getEstateId(),PublicDataTool.userForm.getTel(),"QG");  //统计
				Intent intentToAdvertiseMentWebViewActivity = new Intent();
				intentToAdvertiseMentWebViewActivity.setClass(AdvertiseMentImageActivity.this, AdvertiseMentWebViewActivity.class);
				if(bundle != null)
				{
					// Forwards the whole extras bundle, including any adverurl and advername,
					// which AdvertiseMentWebViewActivity reads.
					intentToAdvertiseMentWebViewActivity.putExtras(bundle);
				}
				startActivity(intentToAdvertiseMentWebViewActivity);
				// The timer must be stopped here. Otherwise a later tick would reach zero and call
				// breakThisActivity, starting home or login on top of the web page.
				stopMaintask();
				finish();
				break;
			case R.id.buttonBreak:
				breakThisActivity();
				break;
			default:
				break;
			}
    	}
    }
    
    @Override
	public void onClickNodata(View view) 
	{
		
	}
	
	@Override
	protected void initLoading(Activity activity) {
	}
	
	/**
	 * Stops the countdown, opens the next screen and then finishes, so the advert does not stay in
	 * the back stack.
	 */
	private void breakThisActivity()
	{
		stopMaintask();
		method_goHome();
		finish();
	}
	
	private void method_goHome()
	{
		   // Logged-in users go to HomeNewActivity and everyone else goes to NewLoginActivity.
		   if(PublicDataTool.hasLogin)
		   { 
			   Intent intentToHome = new Intent();
			   intentToHome.setClass(this, HomeNewActivity.class);
			   startActivity(intentToHome);
		   }
		   else
		   {
			   Intent intentToHome = new Intent();
			   intentToHome.setClass(this, NewLoginActivity.class);
			   startActivity(intentToHome); 
		   }
	}
	
}
