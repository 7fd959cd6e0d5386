/*
 * Shows the details of one prize the user has exchanged, identified by the "prizeID" extra of the
 * launching intent. onCreate sets up image options, the top bar, the loading and error views, and
 * the detail views. Each onResume calls gainDatas, which posts the id with the user's id and
 * session to the server when a network is available. The JSON reply comes back through onSuccess,
 * which fills the sections or hides the title section. The back key and both top-bar back controls
 * all go through method_back.
 */
package com.o2o.app.prize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PrizeDetailBean;
import com.o2o.app.bean.PrizeDetailTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;

/**
 * Implements ApiRequestListener so that the JsonDataResponseHandler built in
 * gainPrizeExchangedDetailDatas can hand the reply back to onSuccess or onError.
 */
public class MinePrizeExchangedDetailActivity extends ErrorActivity implements ApiRequestListener {
	private Session mSession;
	/**
	 * Request tag given to JsonDataResponseHandler. onSuccess never checks it, because this screen
	 * sends only one kind of request.
	 */
	private final int FILL_PRIZEEXCHANGEDDETAIL = 0x132;
	private RelativeLayout layouttopinfo,layoutyilingquinfo,layoutyilingqustation;
	private ImageView imageViewcontent,imageStationPhone;
	private TextView textVieTitle,textVieExchangedState,textVieExchangedTime,textVieExchangedSureState,
					  textViewExchangedStationInfo,textViewExchangedStationPlaceInfo;
	private String exchangedPrizeId;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mSession = Session.get(MinePrizeExchangedDetailActivity.this); 
        // Clears the session's jump-to-this-detail flag as soon as the screen is created.
        mSession.setJumpToMinePrizeExchangedDetail(false);
		setContentView(R.layout.mineprizeexchangeddetailactivity);

		// The stub, empty-URI and failure cases all show the same placeholder. RGB_565 stores 2
		// bytes per pixel instead of ARGB_8888's 4, and loaded images are cached both in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .showStubImage(R.drawable.thtp)
	    .showImageForEmptyUri(R.drawable.thtp)
	    .showImageOnFail(R.drawable.thtp)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
	    .build();
	    
	    // Read once at creation and reused for every refetch. It is sent to the server as the "ID"
	    // parameter.
	    exchangedPrizeId = getIntent().getStringExtra("prizeID");

		initTopBar();
	    initLoading(MinePrizeExchangedDetailActivity.this);

	    initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches again on every resume, not only at creation, so the screen is refreshed when the
		// user comes back from a phone call or another screen.
		gainDatas();
	}

	@Override
	protected void gainDatas() {
		super.gainDatas();

		// Without a network no request is sent and the base class's network-error view is shown
		// instead.
		if(LogUtils.isNetworkAvailable(MinePrizeExchangedDetailActivity.this)){
			gainPrizeExchangedDetailDatas();	
		}else{
			netWorkError();
		}
		
	}

	private void initViews(){
		layouttopinfo = (RelativeLayout) findViewById(R.id.layouttopinfo);
		layouttopinfo.setVisibility(View.VISIBLE);
		imageViewcontent = (ImageView) findViewById(R.id.imageViewcontent);
		textVieTitle = (TextView) findViewById(R.id.textVieTitle);
		layoutyilingquinfo = (RelativeLayout) findViewById(R.id.layoutyilingquinfo);
		layoutyilingquinfo.setVisibility(View.VISIBLE);
		textVieExchangedState = (TextView) findViewById(R.id.textViewyilingqutitleright);
		textVieExchangedTime = (TextView) findViewById(R.id.textViewyilingqutime);
		textVieExchangedSureState = (TextView) findViewById(R.id.textViewyilingqustate);
		layoutyilingqustation = (RelativeLayout) findViewById(R.id.layoutyilingqustation);
		layoutyilingqustation.setVisibility(View.VISIBLE);
		textViewExchangedStationInfo = (TextView) findViewById(R.id.textViewStationInfo);
		textViewExchangedStationPlaceInfo = (TextView) findViewById(R.id.textViewStationPlaceInfo);
		imageStationPhone = (ImageView) findViewById(R.id.imagestationphone);
	}

	@Override
	public void onSuccess(int Method, Object object) {
		// The handler delivers the raw response body, so object is cast to String and parsed here.
		PrizeDetailTools prizeDetailTools = PrizeDetailTools.getPrizeDetail((String) object); 
				
		int serverCode = prizeDetailTools.getErrorCode();
		// Only code 0xc8 fills the views. Code 405 opens the login error dialog, and any other
		// code leaves the screen as it was.
		if (0xc8 == serverCode) {
			PrizeDetailBean prizeDetailBean = prizeDetailTools.getContent();

			String prizeimg = prizeDetailBean.getPrizeImg();
			String prizetitle = prizeDetailBean.getPrizeName();
			String state = prizeDetailBean.getState();
			String receiveTime = prizeDetailBean.getReceiveTime();
			String prizeAddrName = prizeDetailBean.getPrizeAddrName();
			String prizeAddr = prizeDetailBean.getPrizeAddr();
			/*******设置数据去掉没有的界面***********/
			//标题
			if (!TextUtils.isEmpty(prizetitle)) {
				textVieTitle.setText(prizetitle);
			} else {
				// An empty title hides the whole top section, not just the text.
				layouttopinfo.setVisibility(View.GONE);
			}

			//图片
			if (!TextUtils.isEmpty(prizeimg)) {
				imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The image URL is built from the width given by Session.getSoWidth and the
				// current height of the target view, then loaded with the shared options.
				int soWidth = Session.getSoWidth(this, 3);
				int soHeight = Session.getSoHeight(imageViewcontent);		
				final String finalImageUrl = Session.getImageURL(prizeimg, soWidth, soHeight);
				ImageLoader.getInstance().displayImage(finalImageUrl, imageViewcontent, options);
			} else {
				// With no image URL, a local drawable is shown centred inside the view instead of
				// cropped.
				imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageViewcontent.setImageResource(R.drawable.hopebuymoren);
			}
			//领取状态
			if(!TextUtils.isEmpty(state)){
				// State "1" means received and "2" means not received. Any other non-empty value
				// leaves both labels unchanged.
				if(TextUtils.equals(state, "1")){//已领取，显示确认已领取
					textVieExchangedState.setText("("+"已领取"+")");
					textVieExchangedSureState.setText("确认已领取");
				}else if(TextUtils.equals(state, "2")){//未领取，显示确认未领取
					textVieExchangedState.setText("("+"未领取"+")");
					textVieExchangedSureState.setText("确认未领取");
				}
			}
			//时间
			if(!TextUtils.isEmpty(receiveTime)){
				textVieExchangedTime.setText(receiveTime);
			}else{
				// Empty values are written as "" so that a refetch does not leave text from the
				// previous reply on screen.
				textVieExchangedTime.setText("");
			}

			//领取地点，名字
			if(!TextUtils.isEmpty(prizeAddrName)){
				textViewExchangedStationInfo.setText(prizeAddrName);
			}else{
				textViewExchangedStationInfo.setText("");
			}
			//领取地点，地址
			if(!TextUtils.isEmpty(prizeAddr)){
				textViewExchangedStationPlaceInfo.setText(prizeAddr);				
			}else{
				textViewExchangedStationPlaceInfo.setText("");
			}
			//领取地点，电话
			final String prizeTel = prizeDetailBean.getPrizeTel();
			// The call listener is attached only when a phone number is present.
			if(!TextUtils.isEmpty(prizeTel)){
				imageStationPhone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						method_phone(prizeTel);
					}
				});
			}
		} else if (serverCode == 405) {
			LoginUtils.showErrorDialog(MinePrizeExchangedDetailActivity.this,
					MinePrizeExchangedDetailActivity.this);
		}
	}

	/**
	 * 电话
	 */
	private void method_phone(final String phoneNumber) {
		// Asks for confirmation before calling. Confirm dismisses the dialog and starts
		// ACTION_CALL with a "tel:" URI, which places the call directly and needs the CALL_PHONE
		// permission. Cancel only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(MinePrizeExchangedDetailActivity.this);
		builder.setMessage(phoneNumber);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (null != dialog) {
					dialog.dismiss();
				}
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		});

		AlertDialog exitDialog = builder.create();
		exitDialog.show();
	}

	@Override
	public void onError(int method, int flag) {
	}

	private void initTopBar() {
		String titleName = getResources().getString(R.string.mine_prize);
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.top_bar_back),
						findViewById(R.id.top_bar_title) }, new int[2],
				titleName);

		/** 返回 **/
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}

	/**
	 * Both the back layout and the back button go to method_back, so either one leaves the screen
	 * the same way.
	 */
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			}
		}
	}

	/**
	 * pushBack runs before finish so that the home screen can be started first. The isFinishing
	 * check avoids calling finish twice when taps come quickly.
	 */
	public void method_back() {
		pushBack();
		if (!(MinePrizeExchangedDetailActivity.this.isFinishing())) {
			MinePrizeExchangedDetailActivity.this.finish();
		}
	}

	private void pushBack() {
		// When the session flag is set, HomeNewActivity is started so the user lands on the home
		// screen rather than on whatever was beneath this screen. A session flag is then cleared.
		if (mSession.isJumpToMinePrizeExchangedDetailpore()) {
			Intent intent = new Intent();
			intent.setClass(this, HomeNewActivity.class);
			startActivity(intent);
			mSession.setJumpToMarketItemproe(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is acted on. Returning true consumes the event,
		// so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			method_back();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取已领取奖品地点详情
	 */
	private void gainPrizeExchangedDetailDatas() {
		String urlStrPrizeDetail = Constant.getMyPrizeDetails;
		RequestParams paramsPrizeDetail = new RequestParams();
		// The user id and session id come from the shared login data and are sent with the prize
		// id to the my-prize-details endpoint.
		paramsPrizeDetail.put("userId",PublicDataTool.userForm.getUserId());
		paramsPrizeDetail.put("sessionid",PublicDataTool.userForm.getSessionid());
		paramsPrizeDetail.put("ID",exchangedPrizeId);
		HttpUtil.post(urlStrPrizeDetail, paramsPrizeDetail,
				new JsonDataResponseHandler(FILL_PRIZEEXCHANGEDDETAIL,
						MinePrizeExchangedDetailActivity.this, this, 1));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finishThisActivity(Context context) {
		
	}
	@Override
	public void onClickNodata(View v) {
		
		// The no-data retry runs the same network check and request as onResume.
		gainDatas();
	}

	@Override
	protected void initLoading(Activity context) {

		// The loading view starts hidden. The error layouts and texts are looked up inside it and
		// stored in the base class's fields, and the try-again button gets a NodataClicker.
		loading = LogUtils.getLoading(context);
		loading.setVisibility(View.GONE);
		/*****************error********************/
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
}
