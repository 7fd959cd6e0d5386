/*
 * Shows one won prize and lets the user redeem it. onCreate reads the prize id, honoree id and
 * honoree session id from the launching Intent. If a network is available, it posts them with the
 * logged-in user's id and session to the seeWinning endpoint; otherwise it shows the network error
 * view. A successful response fills the image, the prize text and the user rows, and the prize
 * state either reveals the redeem button or a status panel. That button posts the same five
 * parameters to the redeem endpoint, and the try-again path repeats the seeWinning request.
 */
package com.o2o.app.prize;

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
import android.widget.Toast;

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
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.SeeWinningBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

public class PrizeExchangeActivity extends ErrorActivity implements View.OnClickListener{

	private ImageView iv_toutiao_01;
	private TextView tv_name,tv_des,tv_user_name,tv_user_nick;
	private TextView tv_user_phone,tv_user_record,tv_state,tv_receivetime;
	/**
	 * Read from the launching Intent in onCreate and sent as ID, honoreeId and honoreeSessionid in
	 * both requests; getStringExtra gives null for any extra that is absent.
	 */
	private String id,honoreeId,honoreeSessionid;
	private Button btn_login,btn_back;
	private LinearLayout llt_error,llt_01;
	/**
	 * Built in onCreate before any image is displayed, so showViews can rely on it being set.
	 */
	private DisplayImageOptions options3 = null;	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_exchange);
		initLoading(this);
		
		// The stub and empty-URI cases show transparent and a failed load shows the thtp drawable.
		// RGB_565 stores 2 bytes per pixel instead of 4, and the 100 ms delay and 500 ms fade
		// apply to each load.
		options3 = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.showStubImage(R.color.transparent).showImageForEmptyUri(R.color.transparent)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.delayBeforeLoading(100)
			.showImageOnFail(R.drawable.thtp)
			.cacheInMemory(true)
			.displayer(new FadeInBitmapDisplayer(500))
			.cacheOnDisc(true).build();
		// ImageLoader.getInstance() is a shared singleton, so this empties the memory cache for
		// every screen, not just this one.
		imageLoader.clearMemoryCache();
		
		id=getIntent().getStringExtra("id");
		honoreeId=getIntent().getStringExtra("honoreeId");
		honoreeSessionid=getIntent().getStringExtra("honoreeSessionid");
		// Must run before seeWinning, because the response callbacks write into the views looked
		// up here.
		initViews();
		
		if(LogUtils.isNetworkAvailable(this)){
			seeWinning();
		}else{
			netWorkError();
		}
	}

	private void initViews() {
		iv_toutiao_01=(ImageView) findViewById(R.id.iv_toutiao_01);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_des=(TextView) findViewById(R.id.tv_des);
		tv_user_name=(TextView) findViewById(R.id.tv_user_name);
		tv_user_nick=(TextView) findViewById(R.id.tv_user_nick);
		tv_user_phone=(TextView) findViewById(R.id.tv_user_phone);
		tv_user_record=(TextView) findViewById(R.id.tv_user_record);
		btn_login=(Button) findViewById(R.id.btn_login);
		llt_01=(LinearLayout) findViewById(R.id.llt_01);
		tv_state=(TextView) findViewById(R.id.tv_state);
		tv_receivetime=(TextView) findViewById(R.id.tv_receivetime);
		btn_back =(Button) findViewById(R.id.btn_back);
		// Only the back button is wired here; the redeem button gets its listener in showViews,
		// and only for state "2".
		btn_back.setOnClickListener(this);
		llt_error=(LinearLayout) findViewById(R.id.llt_error);
		TextView top_bar_title =(TextView) findViewById(R.id.tv_title);
		top_bar_title.setText("奖品兑换核实");
	}

	private void seeWinning() {
		String url = Constant.seeWinning;//查看中奖信息
		RequestParams params = new RequestParams();
		// The user id and session come from the logged-in user kept in PublicDataTool.userForm.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());	
		params.put("ID", id);
		params.put("honoreeId", honoreeId);
		params.put("honoreeSessionid", honoreeSessionid);
		// The waiting dialog is shown before the post and closed in each callback through
		// Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Kept so the JSON failure callback can tell a timeout from another failure.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// No error view is shown for a status of 200. Otherwise the elapsed time is
				// compared with the client timeout: with a timeout of 10000, an elapsed 12000
				// shows the timeout view and an elapsed 3000 shows the server error view.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				// The loading layout is hidden only on success; failures replace it with an error
				// view instead.
				loadingGone();
				SeeWinningBeanTools estateBeanTools=SeeWinningBeanTools.getSeeWinningBeanTools(response.toString());
				// The errorCode inside the body picks the outcome, not the HTTP status. 200 fills
				// the views, 405 opens the login error dialog, 401 shows llt_error, and any other
				// code toasts the server's message.
				if (estateBeanTools.getErrorCode() == 200) {
					showViews(estateBeanTools);
				}else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(PrizeExchangeActivity.this, PrizeExchangeActivity.this);
				}else if (estateBeanTools.getErrorCode() == 401) {
					llt_error.setVisibility(View.VISIBLE);
				}else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Nothing changes if the response has no content. When name, description or record are empty,
	 * those views keep their layout text; empty real name, nickname or phone rows are hidden
	 * instead.
	 */
	private void showViews(SeeWinningBeanTools estateBeanTools) {
		if (estateBeanTools.getContent() != null) {
			String imageUrl = estateBeanTools.getContent().getPrizeImg();
			// The requested size is Session.getSoWidth with argument 3 and Session.getSoHeight of
			// the ImageView; Session.getImageURL folds both into the image URL.
			int imageWidth = Session.getSoWidth(this, 3);
			int imageHeight = Session.getSoHeight(iv_toutiao_01);
			iv_toutiao_01.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageUrl=Session.getImageURL(imageUrl, imageWidth, imageHeight);
			// The listener callbacks are empty, so stub, failure and fade handling come only from
			// options3.
			imageLoader.displayImage(imageUrl, iv_toutiao_01, options3, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getPrizeName())) {
				tv_name.setText(estateBeanTools.getContent().getPrizeName());
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getPrizeContent())) {
				tv_des.setText(estateBeanTools.getContent().getPrizeContent());
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getRealname())) {
				tv_user_name.setText("真实姓名："+estateBeanTools.getContent().getRealname());
			}else {
				tv_user_name.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getNickname())) {
				tv_user_nick.setText("昵称："+estateBeanTools.getContent().getNickname());
			}else {
				tv_user_nick.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getTel())) {
				tv_user_phone.setText("手机："+estateBeanTools.getContent().getTel());
			}else {
				tv_user_phone.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getRecord())) {
				tv_user_record.setText(estateBeanTools.getContent().getRecord());
			}
			// Only the exact strings "2", "3" and "1" are handled. "2" reveals and wires the
			// redeem button, "3" shows the expired panel, and "1" shows the redeemed panel with
			// the receive time. Any other or empty state leaves the button and panel as the layout
			// defines them.
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getState()) && estateBeanTools.getContent().getState().equals("2")) {//已中奖，可兑换
				btn_login.setVisibility(View.VISIBLE);
				btn_login.setOnClickListener(this);
			}else if(!TextUtils.isEmpty(estateBeanTools.getContent().getState()) && estateBeanTools.getContent().getState().equals("3")){//已过期
				llt_01.setVisibility(View.VISIBLE);
				tv_state.setText("奖品已过期");
			}else if(!TextUtils.isEmpty(estateBeanTools.getContent().getState()) && estateBeanTools.getContent().getState().equals("1")){//已兑换
				llt_01.setVisibility(View.VISIBLE);
				tv_state.setText("奖品已兑换");
				tv_receivetime.setText("于"+estateBeanTools.getContent().getReceiveTime()+"进行兑换");
			}
		}
	}
	
	/**
	 * Posts the same five parameters as seeWinning to the redeem endpoint, with its own waiting
	 * dialog and start time.
	 */
	private void duihuanAct() {
		String url = Constant.duihuanAct;//兑换奖品
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());	
		params.put("ID", id);
		params.put("honoreeId", honoreeId);
		params.put("honoreeSessionid", honoreeSessionid);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Every failure path dismisses the dialog and shows the same network toast,
				// whatever the status or elapsed time.
				dialog.dismiss();
				Session.displayToastShort(PrizeExchangeActivity.this, "抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				if (timeBetween > HttpUtil.getClient().getTimeout()) {
					Session.displayToastShort(PrizeExchangeActivity.this, "抱歉,您的网络不太给力");
				} else {
					Session.displayToastShort(PrizeExchangeActivity.this, "抱歉,您的网络不太给力");
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				// The server message is toasted before the code is checked, so it appears for
				// every errorCode. 200 closes the screen, 405 opens the login error dialog, and
				// other codes leave the screen open for another try.
				GetCodeBeanTools estateBeanTools=GetCodeBeanTools.getBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (estateBeanTools.getErrorCode() == 200) {
					finish();
				}else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(PrizeExchangeActivity.this, PrizeExchangeActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	
	@Override
	public void finishThisActivity(Context context) {
		
	}

	
	/**
	 * Repeats the network check from onCreate, so a retry either reloads the prize or shows the
	 * network error view again.
	 */
	@Override
	public void onClickNodata(View view) {
		if (LogUtils.isNetworkAvailable(this)) {
			seeWinning();
		} else {
			netWorkError();
		}
	}

	/**
	 * Looks up the shared loading overlay and its no-data and null-data parts through LogUtils,
	 * hides the overlay, and attaches a NodataClicker to its try-again button.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);

		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	/**
	 * Back closes the screen. The redeem case only fires after showViews has wired btn_login for
	 * state "2", and each tap sends a new redeem request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_login:
			duihuanAct();
			break;

		default:
			break;
		}
		
	}

}
