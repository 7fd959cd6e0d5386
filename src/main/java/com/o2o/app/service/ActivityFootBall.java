/*
 * Loads one player's registration for the typeId in the launching intent and fills a player card
 * with it. The request carries the logged-in user's id, session and phone number.
 * ActPlayerByIdBeanTools parses the JSON reply, and errorCode 200 routes to showDate. Any other
 * code, or any network failure, routes to lostDate, which swaps the card for the llt_02 panel. The
 * badge image goes through the shared ImageLoader with options built in onCreate. When there is no
 * badge, the first character of the team name is drawn over a default drawable instead. All three
 * buttons close the screen.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.o2o.app.bean.ActPlayerByIdBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 球员信息(足球)
 */
public class ActivityFootBall extends ErrorActivity implements View.OnClickListener{
	/**
	 * Sent unchanged as the typeId request parameter; null when the launching intent lacks the
	 * extra.
	 */
	private String typeId;
	private Button btn_back;
	private Button btn_preview;
	private Button btn_preview1;
	private LinearLayout llt_01;
	private LinearLayout llt_02;
	private TextView tv_name;
	private TextView tv_userid;
	private TextView tv_tel;
	private TextView tv_teamname;
	private TextView tv_teamname1;
	private TextView tv_qiuyi;
	private TextView tv_tingsai;
	private ImageView iv_huangpai1;
	private ImageView iv_huangpai2;
	private ImageView iv_logo;
	/**
	 * Built in onCreate before any request, so it is ready before showDate can pass it to
	 * displayImage.
	 */
	private DisplayImageOptions options3 = null;
	/**
	 * Process-wide singleton, so its caches are shared with every other screen that uses it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foot_ball);
		initLoading(this);
		typeId = getIntent().getStringExtra("typeId");
		// Transparent placeholder while loading and for an empty URI, drawable thtp on failure,
		// RGB_565 bitmaps, a 100 ms delay before loading, a 500 ms fade-in, and caching in both
		// memory and disc.
		options3 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.color.transparent)
		.showImageForEmptyUri(R.color.transparent)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(100)
		.showImageOnFail(R.drawable.thtp)
		.cacheInMemory(true)
		.displayer(new FadeInBitmapDisplayer(500))
		.cacheOnDisc(true).build();
		// Clears the in-memory bitmaps of the shared loader, so the badge is read again from the
		// disc cache or the network.
		imageLoader.clearMemoryCache();
		initViews();
		getActPlayerById();
	}
	
	private void initViews() {
		((TextView)findViewById(R.id.tv_title)).setText("球员信息");
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_huangpai1 = (ImageView) findViewById(R.id.iv_huangpai1);
		iv_huangpai2 = (ImageView) findViewById(R.id.iv_huangpai2);
		tv_tingsai = (TextView) findViewById(R.id.tv_tingsai);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_teamname = (TextView) findViewById(R.id.tv_teamname);
		tv_teamname1 = (TextView) findViewById(R.id.tv_teamname1);
		tv_qiuyi = (TextView) findViewById(R.id.tv_qiuyi);
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_02 = (LinearLayout) findViewById(R.id.llt_02);
		btn_preview = (Button) findViewById(R.id.btn_preview);
		btn_preview1 = (Button) findViewById(R.id.btn_preview1);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_preview.setOnClickListener(this);
		btn_preview1.setOnClickListener(this);
	}
	
	@Override
	public void onClickNodata(View view) {}

	@Override
	public void finishThisActivity(Context context) {}

	/**
	 * All three buttons only finish the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_preview:
			finish();
			break;
		case R.id.btn_preview1:
			finish();
			break;
		}
	}
	
	/**
	 * Sends the user's id, session id and phone number along with typeId; the reply is handled
	 * asynchronously on the callbacks below.
	 */
	private void getActPlayerById() {
		String url = Constant.getActPlayerById;
		RequestParams parms = new RequestParams();
		parms.put("userId", PublicDataTool.userForm.getUserId());
		parms.put("sessionid", PublicDataTool.userForm.getSessionid());
		parms.put("typeId", typeId);
		parms.put("tel", PublicDataTool.userForm.getTel());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				lostDate();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
				lostDate();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
				lostDate();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				// Parses the whole response text into the bean; only errorCode 200 counts as
				// success.
				ActPlayerByIdBeanTools estateBeanTools = ActPlayerByIdBeanTools.getActPlayerByIdBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showDate(estateBeanTools);
				} else {
					lostDate();
				}
			}
		});
	}
	
	/**
	 * Runs only when content is non-null; otherwise both panels keep their layout visibility. Each
	 * text field is set only when its value is non-empty, so empty values leave the layout's
	 * default text.
	 */
	private void showDate(ActPlayerByIdBeanTools estateBeanTools) {
		if (estateBeanTools.getContent() != null) {
		  llt_01.setVisibility(View.VISIBLE);
		  llt_02.setVisibility(View.GONE);
		  if (!TextUtils.isEmpty(estateBeanTools.getContent().getName())) {
			  tv_name.setText(estateBeanTools.getContent().getName());
		  }
		  if (!TextUtils.isEmpty(estateBeanTools.getContent().getPlayerIDNum())) {
			  tv_userid.setText("身份证："+estateBeanTools.getContent().getPlayerIDNum());
		  }
		  if (!TextUtils.isEmpty(estateBeanTools.getContent().getPlayerPhone())) {
			  tv_tel.setText("报名电话："+estateBeanTools.getContent().getPlayerPhone());
		  }
		  if (!TextUtils.isEmpty(estateBeanTools.getContent().getMember())) {
			  tv_qiuyi.setText(estateBeanTools.getContent().getMember());
		  }
		  if (!TextUtils.isEmpty(estateBeanTools.getContent().getTeamName())) {
			  tv_teamname.setText(estateBeanTools.getContent().getTeamName());
		  }
		  if (!TextUtils.isEmpty(estateBeanTools.getContent().getBadge())) {
			  String imageUrl = estateBeanTools.getContent().getBadge();
			  // The badge URL is sized from the view's width and height through
			  // Session.getImageURL before loading.
			  int soWidth = Session.getSoWidth(this, iv_logo);
			  int soHeight = Session.getSoHeight(iv_logo);
			  iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			  String  finalImageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
			  // The listener's callbacks are all empty, so failure is shown only by options3's
			  // fail image.
			  imageLoader.displayImage(finalImageUrl, iv_logo, options3, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
			   });
		  } else {
			  // Without a badge, the first character of the team name is shown over drawable
			  // duihui; for example, "猛虎队" shows "猛".
			  if (!TextUtils.isEmpty(estateBeanTools.getContent().getTeamName())) {
				  tv_teamname1.setText(estateBeanTools.getContent().getTeamName().substring(0, 1));
			  }
			  iv_logo.setBackgroundResource(R.drawable.duihui);
		  }
		  // State "1" shows iv_huangpai1. State "2" shows both markers plus tv_tingsai. State "3"
		  // shows iv_huangpai1 with drawable hongpai plus tv_tingsai. Any other value changes none
		  // of them.
		  if (!TextUtils.isEmpty(estateBeanTools.getContent().getState()) && estateBeanTools.getContent().getState().equals("1")) {
			 iv_huangpai1.setVisibility(View.VISIBLE);
		  } else if (!TextUtils.isEmpty(estateBeanTools.getContent().getState()) && estateBeanTools.getContent().getState().equals("2")) {
			 iv_huangpai1.setVisibility(View.VISIBLE);
			 iv_huangpai2.setVisibility(View.VISIBLE);
			 tv_tingsai.setVisibility(View.VISIBLE);
		  } else if (!TextUtils.isEmpty(estateBeanTools.getContent().getState()) && estateBeanTools.getContent().getState().equals("3")) {
			 iv_huangpai1.setVisibility(View.VISIBLE);
			 iv_huangpai1.setBackgroundResource(R.drawable.hongpai);
			 tv_tingsai.setVisibility(View.VISIBLE);
		  } 
		}
	}
	
	/**
	 * Hides the player card and shows the llt_02 panel; used both for non-200 codes and for every
	 * failure callback.
	 */
	private void lostDate() {
		llt_01.setVisibility(View.GONE);
		llt_02.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the shared loading layout, stores the no-data views in inherited fields and sends
	 * retry clicks to NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button btnTryAgin = LogUtils.getButtonTryAgain(loading);
		btnTryAgin.setOnClickListener(new NodataClicker());
	}
	
}
