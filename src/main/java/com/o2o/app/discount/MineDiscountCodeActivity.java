/*
 * Displays a single coupon's QR-code screen: title, validity range, code text and a QR image, all
 * taken from intent extras. onCreate reads the extras and builds the image options, then initViews
 * binds the views before initData fills them. That order matters, because initData writes into
 * fields that only initViews assigns.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.o2o.app.utils.LogUtils;

/**
 * @Description: 优惠券二维码
 */
public class MineDiscountCodeActivity extends ErrorActivity
{
	/**
	 * tv_title here is the coupon title view; the header title is a separate local in initViews.
	 */
	private TextView tv_title,tv_validStartTime,tv_validEndTime,tv_code;
	private ImageView iv_orCode;
	/**
	 * Raw intent extras; any missing one is null.
	 */
	private String title,validStartTime,validEndTime,code,orCode;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options for the QR image, built once in onCreate.
	 */
	private DisplayImageOptions options3;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_discount_code);
		initLoading(this);
		title = getIntent().getStringExtra("title");
		validStartTime = getIntent().getStringExtra("validStartTime");
		validEndTime = getIntent().getStringExtra("validEndTime");
		code = getIntent().getStringExtra("code");
		orCode = getIntent().getStringExtra("orCode");
		
		// Clears the loader's in-memory bitmap cache before this screen loads its image.
		imageLoader.clearMemoryCache();
		// Exact scaling, transparent placeholders while loading and for an empty URI, RGB_565 at
		// two bytes per pixel, a 100 ms delay, a fallback drawable on failure, memory and disk
		// caching, and a 500 ms fade-in.
		options3 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)
				.showImageOnFail(R.drawable.thtp)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(500))//渐入效果
				.cacheOnDisc(true)
				.build();
		
		initViews();
		initData();
	}

	private void initViews()
	{
		// This local shadows the field and sets the fixed header caption; the field is assigned
		// just below from a different view.
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("优惠券二维码");

		this.tv_title = (TextView) findViewById(R.id.tv_title_top);
		tv_validStartTime = (TextView) findViewById(R.id.tv_validStartTime);
		tv_validEndTime = (TextView) findViewById(R.id.tv_validEndTime);
		tv_code = (TextView) findViewById(R.id.tv_code);
		iv_orCode = (ImageView) findViewById(R.id.iv_orCode);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	private void initData()
	{
		tv_title.setText(title);
		// The start time gets the range separator appended, so the two views read as start to end;
		// a missing start extra is concatenated as the text "null".
		tv_validStartTime.setText(validStartTime + "至");
		tv_validEndTime.setText(validEndTime);
		tv_code.setText(code);
		
		// The displayed URL is derived from orCode by Session.getImageUrlFirst.
		String finalImageUrl = Session.getImageUrlFirst(orCode);
		// All loading callbacks are empty; failures rely on the fallback image set in options3.
		imageLoader.displayImage(finalImageUrl, iv_orCode, options3, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{}
			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{}
		});
	}
	
	@Override
	public void finishThisActivity(Context context)
	{}

	@Override
	public void onClickNodata(View view)
	{}
	
	/**
	 * Binds fewer of the shared error views than the list screen does, and still attaches the
	 * retry listener.
	 */
	protected void initLoading(Activity activity)
	{
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
}
