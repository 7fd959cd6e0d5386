/*
 * Shows a prize's title, period text and image, all taken from the launching Intent, beside a QR
 * code that carries the prize id and the current user's id. onCreate reads the extras, builds the
 * top bar and views, prepares the image options, then calls initData. initData fills the text,
 * loads the image and encodes a JSON payload into the QR view through CreatCode. The try-again
 * button's onClickNodata goes through gainDatas, which shows the network error view when offline.
 */
package com.o2o.app.prize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.utils.CreatCode;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeQRCodeActivity extends ErrorActivity implements ApiRequestListener{
	private ImageView imageViewcontent;
	private TextView textViewTitle;
	private String idPrize;
	private String prizeName, isTime,addsurl;
	private TextView  textViewPeriodTime;
	private ImageView imageViewQRcode;
	private  DisplayImageOptions optionsNewsImage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizeqrcodeactivity);
		initLoading(this);
		idPrize = getIntent().getStringExtra("id");
		addsurl = getIntent().getStringExtra("addsurl");
		prizeName = getIntent().getStringExtra("prizeName");
		isTime = getIntent().getStringExtra("isTime");
		initTopBar();
		initView();
		// Built after initView but before initData, which is its first user. The thtp drawable
		// covers the stub, empty-URI and failure cases.
		optionsNewsImage = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).showStubImage(R.drawable.thtp)
		.showImageForEmptyUri(R.drawable.thtp) 
		.showImageOnFail(R.drawable.thtp) 
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.cacheInMemory(true)
		.cacheOnDisc(true)
        .build();
		initData();
	}

	private void initView() {
		imageViewcontent = (ImageView) findViewById(R.id.imageViewcontent);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewPeriodTime = (TextView) findViewById(R.id.textViewPeriodTime);
		imageViewQRcode = (ImageView) findViewById(R.id.pop_pic);
	}

	private void initData() {
		textViewTitle.setText(prizeName);
		textViewPeriodTime.setText(isTime);
		
		imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// When the addsurl extra is absent, the null URI is treated as empty and the thtp
		// placeholder is shown.
		ImageLoader.getInstance().displayImage(addsurl, imageViewcontent, optionsNewsImage);
		String aa = null;
		JSONObject person = null;
		try {
			// The payload has four keys: a fixed uuid, type "6", the prize id as ID, and the
			// logged-in user's id as honoreeId. ID and honoreeId are also the names
			// PrizeExchangeActivity reads from its Intent and posts.
			person = new JSONObject();
			person.put("uuid", "88023f8d-e710-487c-9c78-38dd90ceda68");
			person.put("type", "6"); 
			person.put("ID", idPrize);
			person.put("honoreeId", PublicDataTool.userForm.getUserId());
			aa = person.toString();
			// An encoding failure is only logged, leaving the QR view as the layout set it. A
			// JSONException is rethrown unchecked and ends the activity.
			try {
				imageViewQRcode.setImageBitmap(CreatCode.Create2DCode(aa));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void gainDatas() {
		super.gainDatas();
		// Falls back to the network error view when offline; otherwise the work goes through
		// gainServerData.
		if (LogUtils.isNetworkAvailable(this)) {
			gainServerData();
		} else {
			netWorkError();
		}
	}

	private void gainServerData() {
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
	}

	/** 顶部导航栏 */
	private void initTopBar() {
		String navTitle = "二维码扫描";
        TopBar.createTopBar(this, new View[]{findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title)}, new int[2], navTitle);
        // The surrounding layout and the back image button each get their own ClickEvent, so a tap
        // on either finishes the screen.
        RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        layoutButtonBack.setOnClickListener(new ClickEvent());
        ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
        buttonBack.setOnClickListener(new ClickEvent());
	}
	/**
	 * Maps both back ids to method_back; clicks from any other view are ignored.
	 */
	private final class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			default:
				break;
			}
		}

	}

	private void method_back() {
		PrizeQRCodeActivity.this.finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onError(int method, int statusCode) {

	}

	@Override
	public void onClickNodata(View view) {
		gainDatas();
	}

	/**
	 * Unlike PrizeExchangeActivity, only the no-data layout and its first two parts are fetched;
	 * the third part and the null-data layout stay unset here.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);

		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);

		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
	}

}
