/*
 * Drives the "send parcel" screen, which has three tabs, a voice recorder and a door-pickup
 * booking form. On creation it fetches the station's ad text, phone number, coordinates and post
 * link. The address list is fetched the first time the second tab opens, and the session can push
 * a chosen address back through update(). The pickup form collects courier, date, half-hour slot
 * and address, is validated by checkSubmitInfos, and is handed to PutFreightAffirmActivity.
 * Press-and-hold on btn_01 records audio into voiceList. publishBroke uploads it on a worker
 * thread, and the result comes back as a "send_voice" broadcast, which dismisses the waiting
 * dialog and closes the screen.
 */
package com.o2o.app.expressService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ExpAddrListTools;
import com.o2o.app.bean.ExpressAdByStationBeanTools;
import com.o2o.app.bean.ExpressAddressBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.ExpressAdress.MyDeliveryActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.CommonUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.views.ArrayWheelAdapter;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.OnWheelChangedListener;
import com.o2o.app.views.RefreshListView1;
import com.o2o.app.views.WheelView;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also implements the list refresh, load-more and item-click interfaces, whose bodies are empty
 * here. Implementing Observer lets the shared Session push a selected delivery address into the
 * form.
 */
public class PutExpressQueryActivity extends ErrorActivity implements
		View.OnClickListener, RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener,
		AdapterView.OnItemClickListener, Observer {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	
	private int mode = NONE;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;

	private RelativeLayout rlt_info_01; 
	private RelativeLayout rlt_info_03;
	private RelativeLayout rlt_gohome_01;
	private Button commmon_head_back_btn;
	private Button gostage_phone_btn1;
	private TextView common_head_title_tv;
	private TextView common_head_right_tv;
	private TextView gostage_frag;
	private TextView gostage_frag1;
	private TextView tv_01;
	private TextView tv_02;
	private TextView tv_03;
	private ImageView iv_huaxian1;
	private ImageView iv_huaxian2;
	private ImageView iv_huaxian3;
	private RelativeLayout rlt_date;
	private RelativeLayout rlt_01,  rlt_02, rlt_03;
	private RelativeLayout rlt_voice,rlt_time;
	private RelativeLayout bookdoor_time_get_date_ll, bookdoor_time_time_range, bookdoor_address_rl;
	private TextView bookdoor_express_tv,
			bookdoor_time_date_time_tv, bookdoor_get_time_range_tv,
			bookdoor_add_address_tv, bookdoor_add_content_name,
			bookdoor_add_content_phone, bookdoor_add_content_addr,bookdoor_freight_tv;
	private Button bookdoor_submit_voice;
	private LinearLayout llt_cancel, llt_save, llt_max,llt_title;
	private String nameList[], postUrl, addrName;
	private ProgressDialog dialog;

	// region 立即预约
	private DatePicker datepicker;
	private WheelView tableWheel, tableWheel1; 
	private LinearLayout voice_rcd_hint_tooshort;
	private ListView query_list;
	private CircleImageView iv_pic;
	private PopupWindow choicePop;
	/**
	 * type is set to "1", "2" or "3" by the tab clicks. staLatitude, staLongitude and tel come
	 * from the station response, and id is the courier id returned by ExpressListActivity. All of
	 * these stay null until their response or result arrives.
	 */
	private String type = "1",staLatitude,staLongitude, id, tel;
	private TextView mGostageTv = null;
	private DisplayImageOptions options1 = null;
	/**
	 * Index into nameList of the time slot last picked on the wheel. It starts at 0, the "any
	 * time" entry, and keeps its value across popup openings.
	 */
	private int provinceIndex = 0;
	private Session session;
	/**
	 * Stays empty until getAddList runs. An empty list is what makes the second tab trigger a
	 * fetch.
	 */
	private ArrayList<ExpressAddressBean> addrsList = new ArrayList<ExpressAddressBean>();
	private ImageView iv_01;
	/**
	 * True only when the current press actually started a MediaRecorder. ACTION_UP reads it to
	 * decide whether there is a recording to stop and keep.
	 */
	private Boolean b_record = true;
	/**
	 * timer increments timev once a second during a recording. timer1 counts time1 down to zero,
	 * which acts as a short cooldown.
	 */
	private Timer timer1, timer; 
	/**
	 * time1 is the cooldown value read by the touch handler. timev is the length in seconds of the
	 * recording in progress.
	 */
	private int time1 = 0, timev = 0;
	private long startVoiceT, endVoiceT;
	private Animation animation1;

	/**
	 * Main-thread handler that runs the amplitude poll and the delayed hiding of the too-short
	 * hint.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Path of the latest recording. startRecording sets it, a tap on rlt_voice replays it, and it
	 * is stored in the saved VoiceBean.
	 */
	private String mFileName = null;
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	private File targetDirvoice;
	// endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.put_express_query);
		// Adds this screen to the PublicDataTool list whose finishPutActivity is called after a
		// successful voice upload.
		PublicDataTool.addPutActivity(this);

		// Directory that startRecording writes every recording into.
		targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);
		animation1 = AnimationUtils.loadAnimation(this,R.anim.score_business_query_enter);

		BQApplication application = (BQApplication) this.getApplication();
		session = application.getSession();
		// Paired with deleteObserver in onDestroy. Without this call, update would never receive
		// the address maps.
		session.addObserver(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("send_voice");
		// "send_voice" is the same action string publishBroke passes to multiFileUpload, so the
		// upload result arrives in this receiver.
		registerReceiver(new MyBroadcastReciver(), intentFilter);
		// Sets up the loading and no-data overlay before any request can show or hide it.
		initLoading(this);

		initViews();

		// Display options for the user's portrait in showView. The same placeholder is used for an
		// empty URI and for a failed load.
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// Without a network connection the no-data layout is shown instead, and its retry button
		// leads back to onClickNodata.
		if (LogUtils.isNetworkAvailable(PutExpressQueryActivity.this))
			findExpressAdByStation();
		else
			netWorkError();

		// Must run after initViews because it changes llt_title's visibility.
		initData(); 

		Display mDisplay = getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		// Shrinks the two station captions to 14sp on displays narrower than 720 pixels.
		if (width < 720) {
			gostage_frag.setTextSize(14);
			gostage_frag1.setTextSize(14);
		}
	}

	private void initData() { 
		// Only an isDoor value of "0" shows llt_title. "1", any other value, null and empty all
		// hide it.
		if(!TextUtils.isEmpty(PublicDataTool.userForm.getIsDoor()) && PublicDataTool.userForm.getIsDoor().equals("1")){
			llt_title.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(PublicDataTool.userForm.getIsDoor()) && PublicDataTool.userForm.getIsDoor().equals("0")){
			llt_title.setVisibility(View.VISIBLE);
		}else{
			llt_title.setVisibility(View.GONE);
		}
	}
	


	/**
	 * Handles the upload result broadcast. Code 200 closes the screen, 405 goes to the login error
	 * dialog, and anything else shows a failure toast.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("send_voice")) {
				// A broadcast without a "res" extra reads as -1 and so falls through to the
				// failure toast.
				int res = intent.getIntExtra("res", -1);
				if (res == 200) {
					Message msg = new Message();
					msg.what = 1;
					// Handler here is the field declared below, not the class. Message 1 dismisses
					// the waiting dialog that message 0 created when the upload started.
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(PutExpressQueryActivity.this,
							"发送成功", Toast.LENGTH_SHORT);
					toast.show();
					PutExpressQueryActivity.this.finish();
					PublicDataTool.finishPutActivity();
				} else if (res == 405) {
					LoginUtils.showErrorDialog(PutExpressQueryActivity.this,
							PutExpressQueryActivity.this);
				} else {
					Toast toast = Toast.makeText(PutExpressQueryActivity.this,
							"发送失败", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}

	/**
	 * Lets the upload worker thread drive the UI. Message 0 creates the waiting dialog on the main
	 * thread and message 1 dismisses it and hides the voice bubble. Message 1 dereferences dialog,
	 * so message 0 must be handled first.
	 */
	private Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(PutExpressQueryActivity.this);
					break;
				case 1:
					dialog.dismiss();
					iv_pic.setVisibility(View.GONE);

					rlt_voice.setVisibility(View.GONE);
					rlt_time.setVisibility(View.GONE);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Binds every view and registers this activity as click listener. btn_01 gets a touch listener
	 * instead, because recording needs separate press and release events.
	 */
	private void initViews() {
		common_head_right_tv = (TextView) findViewById(R.id.common_head_right_tv);
		common_head_right_tv.setVisibility(View.VISIBLE);
		common_head_right_tv.setText("发件资费");
		common_head_right_tv.setOnClickListener(this);
		
		llt_title = (LinearLayout) findViewById(R.id.llt_title);
		bookdoor_freight_tv = (TextView) findViewById(R.id.bookdoor_freight_tv);
		bookdoor_freight_tv.setOnClickListener(this);

		rlt_info_01 = (RelativeLayout) findViewById(R.id.rlt_info_01);
		rlt_gohome_01 = (RelativeLayout) findViewById(R.id.rlt_gohome_01);
		rlt_info_03 = (RelativeLayout) findViewById(R.id.rlt_info_03);
		rlt_info_01.setVisibility(View.VISIBLE);

		common_head_title_tv = (TextView) findViewById(R.id.common_head_title_tv);
		common_head_title_tv.setText("委托发件");

		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
		rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
		rlt_01.setOnClickListener(this);
		rlt_02.setOnClickListener(this);
		rlt_03.setOnClickListener(this);

		tv_01 = (TextView) findViewById(R.id.tv_01);
		tv_02 = (TextView) findViewById(R.id.tv_02);
		tv_03 = (TextView) findViewById(R.id.tv_03);
		iv_huaxian1 = (ImageView) findViewById(R.id.iv_huaxian1);
		iv_huaxian2 = (ImageView) findViewById(R.id.iv_huaxian2);
		iv_huaxian3 = (ImageView) findViewById(R.id.iv_huaxian3);

		commmon_head_back_btn = (Button) findViewById(R.id.commmon_head_back_btn);
		commmon_head_back_btn.setOnClickListener(this);

		gostage_frag = (TextView) findViewById(R.id.gostage_frag);
		gostage_frag1 = (TextView) findViewById(R.id.gostage_frag1);
		mGostageTv = (TextView) findViewById(R.id.gostage_maptop_tv);
		RelativeLayout layoutPhoneBigImageLeft = (RelativeLayout) findViewById(R.id.layoutphonebigimageleft);
		layoutPhoneBigImageLeft.setOnClickListener(this);
		RelativeLayout layoutPostBigImageRight = (RelativeLayout) findViewById(R.id.layoutbigimagepostright);
		layoutPostBigImageRight.setOnClickListener(this);
		
		gostage_phone_btn1 = (Button) findViewById(R.id.gostage_phone_btn1);
		gostage_phone_btn1.setOnClickListener(this);

		bookdoor_express_tv = (TextView) findViewById(R.id.bookdoor_express_tv);
		// 上门取件时间
		rlt_date = (RelativeLayout) findViewById(R.id.rlt_date);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		bookdoor_time_get_date_ll = (RelativeLayout) findViewById(R.id.bookdoor_time_get_date_ll);
		datepicker = (DatePicker) findViewById(R.id.datepicker);

		bookdoor_time_date_time_tv = (TextView) findViewById(R.id.bookdoor_time_date_time_tv);
		bookdoor_time_time_range = (RelativeLayout) findViewById(R.id.bookdoor_time_time_range);
		bookdoor_get_time_range_tv = (TextView) findViewById(R.id.bookdoor_get_time_range_tv);
		bookdoor_add_content_name = (TextView) findViewById(R.id.bookdoor_add_content_name);
		bookdoor_add_content_phone = (TextView) findViewById(R.id.bookdoor_add_content_phone);
		bookdoor_add_content_addr = (TextView) findViewById(R.id.bookdoor_add_content_addr);

		bookdoor_time_time_range.setOnClickListener(this);
		bookdoor_express_tv.setOnClickListener(this);
		bookdoor_time_get_date_ll.setOnClickListener(this);

		llt_save = (LinearLayout) findViewById(R.id.llt_save);
		llt_cancel = (LinearLayout) findViewById(R.id.llt_cancel);
		llt_cancel.setOnClickListener(this);
		llt_save.setOnClickListener(this);

		bookdoor_add_address_tv = (TextView) findViewById(R.id.bookdoor_add_address_tv);
		bookdoor_add_address_tv.setOnClickListener(this);
		bookdoor_address_rl = (RelativeLayout) findViewById(R.id.bookdoor_address_rl);
		bookdoor_address_rl.setOnClickListener(this);

		// Used only as a visibility toggle and as the anchor view for the time-slot popup.
		query_list = (ListView) findViewById(R.id.query_list); 

		ButtonListener b = new ButtonListener();
		btn_01 = (Button) findViewById(R.id.btn_01);
		btn_01.setOnTouchListener(b);
		rlt_voice = (RelativeLayout) findViewById(R.id.rlt_voice);
		rlt_voice.setOnClickListener(this);
		tv_01=(TextView) findViewById(R.id.tv_01);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		iv_01 = (ImageView) findViewById(R.id.iv_01);
		iv_pic = (CircleImageView) findViewById(R.id.iv_pic);
		rlt_time = (RelativeLayout) findViewById(R.id.rlt_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_voice_01 = (TextView) findViewById(R.id.tv_voice_01);
		bookdoor_submit_voice = (Button) findViewById(R.id.bookdoor_submit_voice);
		bookdoor_submit_voice.setOnClickListener(this);
	}

	/**
	 * Posts the user, session and station ids to the server. On code 200 it fills the ad text,
	 * phone, post link, address name and coordinates used by the bottom bar. Every callback path
	 * dismisses the local waiting dialog through Session.checkDialog.
	 */
	private void findExpressAdByStation() {
		String url = Constant.findExpressAdByStation;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("stationId", PublicDataTool.userForm.getStationId());

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(PutExpressQueryActivity.this);
		// Start time of the request. On a failed request the elapsed time is passed to
		// timeOutHandler.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			/**
			 * 超时或其他网络错误
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timesBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timesBetween);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Hides the full-screen loading overlay as soon as any successful response
				// arrives, whatever its code.
				loadingGone();
				ExpressAdByStationBeanTools serviceBeanTools = ExpressAdByStationBeanTools
						.getExpressAdByStationBeanTools(response.toString());
				// A null parser result, a null content or an unhandled code leaves every field
				// unchanged. The dialog is still dismissed below.
				if (serviceBeanTools != null) {
					if (serviceBeanTools.getContent() != null) {
						int serverCode = serviceBeanTools.getErrorCode();
						if (serverCode == 200) {
							tel = serviceBeanTools.getContent().getTel();
							mGostageTv.setText(serviceBeanTools.getContent()
									.getExpressAd());
							postUrl = serviceBeanTools.getContent().getAttr();
							addrName = serviceBeanTools.getContent().getAddrName();
							ExpressAdByStationBeanTools.ExpressAdByStationBeans expressAdbyStationBeans = serviceBeanTools.getContent();
							staLatitude=expressAdbyStationBeans.getStaLatitude();
							staLongitude=expressAdbyStationBeans.getStaLongitude();
						} else if (serverCode == 405) {
							LoginUtils.showErrorDialog(
									PutExpressQueryActivity.this, PutExpressQueryActivity.this);
						}
					} 
				} 
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	} 

	/**
	 * Required by the refresh and load-more interfaces. Both bodies do nothing.
	 */
	@Override
	public void OnRefresh() {

	}

	@Override
	public void OnLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Dispatches on the id of the clicked view. The three tab cases recolor the tab labels gold or
	 * gray, move the underline, and show exactly one of the three info panels.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlt_01:
			tv_01.setTextColor(getResources().getColor(R.color.gold1));
			iv_huaxian1.setVisibility(View.VISIBLE);
			tv_02.setTextColor(getResources().getColor(R.color.gray13));
			iv_huaxian2.setVisibility(View.GONE);
			tv_03.setTextColor(getResources().getColor(R.color.gray13));
			iv_huaxian3.setVisibility(View.GONE);
			type = "1";
			rlt_info_01.setVisibility(View.VISIBLE);
			rlt_gohome_01.setVisibility(View.GONE);
			rlt_info_03.setVisibility(View.GONE);
			break;
		case R.id.rlt_02:

			tv_01.setTextColor(getResources().getColor(R.color.gray13));
			iv_huaxian1.setVisibility(View.GONE);
			tv_02.setTextColor(getResources().getColor(R.color.gold1));
			iv_huaxian2.setVisibility(View.VISIBLE);
			tv_03.setTextColor(getResources().getColor(R.color.gray13));
			iv_huaxian3.setVisibility(View.GONE);

			// Prefills the pickup date from the picker's current value. getMonth is zero-based and
			// nothing is zero-padded, so month index 0 and day 9 give "<year>.1.9".
			String date = new StringBuilder().append(datepicker.getYear())
					.append(".").append(datepicker.getMonth() + 1).append(".")
					.append(datepicker.getDayOfMonth()).toString();
			bookdoor_time_date_time_tv.setText(date);
			type = "2";
			rlt_info_01.setVisibility(View.GONE);
			rlt_gohome_01.setVisibility(View.VISIBLE);
			rlt_info_03.setVisibility(View.GONE);
			// The address list is fetched once. Later visits to this tab reuse addrsList unless it
			// came back empty.
			if (addrsList.size() == 0) {
				if (LogUtils.isNetworkAvailable(PutExpressQueryActivity.this))
					getAddrList();
				else
					netWorkError();
			}
			break;
		case R.id.rlt_03:

			tv_01.setTextColor(getResources().getColor(R.color.gray13));
			iv_huaxian1.setVisibility(View.GONE);
			tv_02.setTextColor(getResources().getColor(R.color.gray13));
			iv_huaxian2.setVisibility(View.GONE);
			tv_03.setTextColor(getResources().getColor(R.color.gold1));
			iv_huaxian3.setVisibility(View.VISIBLE);
			type = "3";
			rlt_info_01.setVisibility(View.GONE);
			rlt_gohome_01.setVisibility(View.GONE);
			rlt_info_03.setVisibility(View.VISIBLE);
			break;

		// 立即预约 上门取件时间获取
		case R.id.llt_max:
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				rlt_date.setVisibility(View.GONE);
			}
			break;
		case R.id.commmon_head_back_btn:
			finish();

			break;

		// The header text and the freight link both open the same tariff list.
		case R.id.common_head_right_tv:
		case R.id.bookdoor_freight_tv:
			Intent intent = new Intent(PutExpressQueryActivity.this, ExpressListEstateActivity.class);
			startActivity(intent);
			break;
			
		// Replays the last recording and restarts the cooldown at 4. The countdown task fires at
		// once and then every second, so time1 reads 3, 2, 1, 0. A press made while time1 is still
		// above 1, roughly the first two seconds, does not start a new recording.
		case R.id.rlt_voice:
			if (timer1 != null) {
				timer1.cancel();
				time1 = 0;
			}

			startPlaying(mFileName);
			time1 = 4;
			runTimerTask1();
			break;

		// Both address entries open the delivery address picker with the same extras and session
		// flags. The chosen address comes back through the session observer in update.
		case R.id.bookdoor_add_address_tv:
			Intent intent2 = new Intent(PutExpressQueryActivity.this,
					MyDeliveryActivity.class);
			intent2.putExtra("goExpress", "1");
			session.setJumpFromExpress(true);
			session.setJumpFromeProvide(false);
			startActivityForResult(intent2, 5000);
			break;
		case R.id.bookdoor_address_rl:
			Intent intent3 = new Intent(PutExpressQueryActivity.this,
					MyDeliveryActivity.class);
			intent3.putExtra("goExpress", "1");
			session.setJumpFromExpress(true);
			session.setJumpFromeProvide(false);
			startActivityForResult(intent3, 5000);
			break;

		// Builds the confirmation intent only when checkSubmitInfos passes. The date is sent under
		// the key "data", and "type" is always "1" here whichever tab is selected.
		case R.id.bookdoor_submit: {
			Intent intent1 = new Intent(PutExpressQueryActivity.this,PutFreightAffirmActivity.class);
			if(checkSubmitInfos()){			
				intent1.putExtra("name", bookdoor_add_content_name.getText()
						.toString().trim());
				intent1.putExtra("phone", bookdoor_add_content_phone.getText()
						.toString().trim());
				intent1.putExtra("adds", bookdoor_add_content_addr.getText()
						.toString().trim());
				intent1.putExtra("data", bookdoor_time_date_time_tv.getText()
						.toString().trim());
				intent1.putExtra("time", bookdoor_get_time_range_tv.getText()
						.toString().trim());
				intent1.putExtra("company", bookdoor_express_tv.getText()
						.toString().trim());
				intent1.putExtra("type", "1");
				intent1.putExtra("id", id);
				startActivity(intent1);
			}
			break;
		}

		// Shows the date panel with its enter animation over an overlay at alpha 200 of 255.
		case R.id.bookdoor_time_get_date_ll:
			rlt_date.setVisibility(View.VISIBLE);
			rlt_date.startAnimation(animation1);
			llt_max.setVisibility(View.VISIBLE);
			llt_max.getBackground().setAlpha(200);

			break;
		// Makes query_list visible, because the popup is anchored to it, then opens the slot
		// wheel.
		case R.id.bookdoor_time_time_range:
			query_list.setVisibility(View.VISIBLE);
			timeChoice();
			break;
		// Courier choice returns through onActivityResult with request code 6000.
		case R.id.bookdoor_express_tv:
			Intent intent7 = new Intent(PutExpressQueryActivity.this,
					ExpressListActivity.class);
			startActivityForResult(intent7, 6000);
			break;
		// Cancel closes the panel and keeps whatever date text was already set.
		case R.id.llt_cancel:
			rlt_date.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			break;
		// Writes the picked date in the same unpadded year.month.day form used when the second tab
		// opens.
		case R.id.llt_save:
			String date2 = new StringBuilder().append(datepicker.getYear())
					.append(".").append(datepicker.getMonth() + 1).append(".")
					.append(datepicker.getDayOfMonth()).toString();
			bookdoor_time_date_time_tv.setText(date2);
			rlt_date.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			break;
		// region 底部电话和跳转程序绑定
		case R.id.layoutphonebigimageleft:
		{
			// tel is null until the station request succeeds.
			callPhone(tel);
		}
			break;
			case R.id.layoutbigimagepostright:
			{
				Intent intentToSingleBaiduMap = new Intent();
				intentToSingleBaiduMap.setClass(this, PostSingleBaiduMapActivity.class);
				// Both coordinates must be non-empty before the map opens. Double.valueOf throws
				// NumberFormatException if either holds non-numeric text.
				if(!TextUtils.isEmpty(staLatitude) && !TextUtils.isEmpty(staLongitude)){
					double latitude=Double.valueOf(staLatitude);
					double longitude=Double.valueOf(staLongitude);
					Bundle extras = new Bundle();  
					extras.putDouble("latitude", latitude);
					extras.putDouble("longitude", longitude);
					extras.putString("extra_posturl", postUrl);
					extras.putString("extra_posttextdec", addrName);
					intentToSingleBaiduMap.putExtras(extras);
					startActivity(intentToSingleBaiduMap);
				}else{
					String errorMessage = "抱歉,驿站经纬度获取错误";
					LogUtils.showDialogPublic(PutExpressQueryActivity.this, "提示", errorMessage, false);
				}
			}
			break;
		// Same validation and extras as the bookdoor_submit case.
		case R.id.gostage_phone_btn1: 		{
			
			Intent intent1 = new Intent(PutExpressQueryActivity.this,PutFreightAffirmActivity.class);
			if(checkSubmitInfos()){			
			intent1.putExtra("name", bookdoor_add_content_name.getText()
					.toString().trim());
			intent1.putExtra("phone", bookdoor_add_content_phone.getText()
					.toString().trim());
			intent1.putExtra("adds", bookdoor_add_content_addr.getText()
					.toString().trim());
			intent1.putExtra("data", bookdoor_time_date_time_tv.getText()
					.toString().trim());
			intent1.putExtra("time", bookdoor_get_time_range_tv.getText()
					.toString().trim());
			intent1.putExtra("company", bookdoor_express_tv.getText()
					.toString().trim());
			intent1.putExtra("type", "1");
			intent1.putExtra("id", id);
			startActivity(intent1);
		}
	break;}
		// endregion

		case R.id.bookdoor_submit_voice:
			// At least one recording must be in voiceList before an upload starts. Otherwise a
			// toast asks the user to record or book a pickup.
			if (voiceList.size() == 0) {
				Toast toast = Toast.makeText(this, "请录音或选择预约上门",
						Toast.LENGTH_SHORT);
				toast.show();
			}else{
			publishBroke();}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the number in a confirm dialog. Confirming fires ACTION_CALL with a tel: URI, which
	 * places the call directly and needs the CALL_PHONE permission.
	 */
	private void callPhone(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phone);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (dialog != null)
							dialog.dismiss();

						Intent intent1 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
						startActivity(intent1);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// region 立即预约
	// 获取地址
	private void getAddrList() {
		// Posts the user, session and estate ids. Code 200 fills the form through getAddList, 405
		// shows the login error dialog, and any other code toasts the server message. The
		// JSONArray failure variant only calls super.
		String url = Constant.getExpAddrList;

		RequestParams dataParams = new RequestParams();
		dataParams.put("userId", PublicDataTool.userForm.getUserId());
		dataParams.put("sessionid", PublicDataTool.userForm.getSessionid());
		dataParams.put("estateId", PublicDataTool.userForm.getEstateId());

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(PutExpressQueryActivity.this);
		HttpUtil.post(url, dataParams, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				ExpAddrListTools expAddrListTools = ExpAddrListTools
						.getLifeTeTools(response.toString());
				int serverCode = expAddrListTools.getErrorCode(); // 响应值
				String errorMessage = expAddrListTools.getMessage(); // 响应消息

				if (serverCode == 200) {
					ExpAddrListTools.ExpAddrList addrList = expAddrListTools.getContent();
					getAddList(addrList);
				} else if (serverCode == 405) {
					LoginUtils.showErrorDialog(PutExpressQueryActivity.this,
							PutExpressQueryActivity.this);
				} else {
					Toast.makeText(PutExpressQueryActivity.this, errorMessage,
							Toast.LENGTH_SHORT).show();
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Replaces addrsList with the server list and selects the last entry whose type is 1, since
	 * the loop never breaks. For types [0, 1, 1] the index ends at 2.
	 */
	private void getAddList(ExpAddrListTools.ExpAddrList addrList) {
		int index = -1; 
		addrsList = new ArrayList<ExpressAddressBean>();
		addrsList.addAll(addrList.getList());

		for (int i = 0; i < addrsList.size(); i++) {
			if (addrsList.get(i).getType() == 1) {
				index = i;
			}
		} 
		// With no type-1 entry the add-address prompt is shown. checkSubmitInfos treats that
		// prompt's visibility as "no address".
		if (index == -1) {
			bookdoor_address_rl.setVisibility(View.GONE);
			bookdoor_add_address_tv.setVisibility(View.VISIBLE);
		} else if (index >= 0) {
			bookdoor_address_rl.setVisibility(View.VISIBLE);
			bookdoor_add_address_tv.setVisibility(View.GONE);

			bookdoor_add_content_name.setText(addrsList.get(index).getName());
			bookdoor_add_content_phone.setText(addrsList.get(index)
					.getCellphone());
			bookdoor_add_content_addr.setText(addrsList.get(index).getAddress());
		}
	}

	//验证是否能够提交
	private boolean checkSubmitInfos() {
		// Checks courier, then date, then address. Only the first failing check shows an alert,
		// and the method returns false unless all three pass.
		boolean submitBool = false;
		if(TextUtils.isEmpty(bookdoor_express_tv.getText().toString().trim())){
			AlertTools.showConfirmAlert(this, "提示", "请选择快递公司");
		}else if(TextUtils.isEmpty(bookdoor_time_date_time_tv.getText().toString().trim())){
			AlertTools.showConfirmAlert(this, "提示", "请选择取件日期");
		}else if(bookdoor_add_address_tv.getVisibility() == View.VISIBLE){
			AlertTools.showConfirmAlert(this, "提示", "请填写地址");
		}else{
			submitBool = true;
		}
		return submitBool;
	}
	
	/**
	 * Builds the popup and wheel only on the first call. getTime must fill nameList before the
	 * adapter is created, because the adapter is given nameList.
	 */
	private void timeChoice() {
		if (choicePop == null) {
			getTime();

			choicePop = CommonUtil.getPopupWindow(this,
					R.layout.lottery_jing_pop_data, R.style.wheel_animation);
			tableWheel = (WheelView) choicePop.getContentView().findViewById(R.id.mid_wheel);

			tableWheel1 = (WheelView) choicePop.getContentView().findViewById(R.id.right_wheel);
			// Only the middle wheel is used, so the slot picker has a single column.
			tableWheel1.setVisibility(View.GONE);

			choicePop.getContentView().findViewById(R.id.cancel)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (choicePop.isShowing())
								choicePop.dismiss();
							query_list.setVisibility(View.GONE);
						}
					});

			OnWheelChangedListener tableListener = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					provinceIndex = newValue;
				}
			};
			tableWheel.addChangingListener(tableListener);
			ArrayWheelAdapter<String> leftAdapter = new ArrayWheelAdapter<String>(
					this, nameList);
			tableWheel.setViewAdapter(leftAdapter);
		}

		// The confirm listener is set again on every opening. It writes nameList[provinceIndex],
		// which is entry 0 if the wheel was never moved.
		choicePop.getContentView().findViewById(R.id.confirm_wheel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (choicePop.isShowing())
							choicePop.dismiss();
						query_list.setVisibility(View.GONE);
						bookdoor_get_time_range_tv
								.setText(nameList[provinceIndex]);
					}
				});
		choicePop.showAtLocation((View) findViewById(R.id.query_list), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Fills 25 entries. Index 0 is "any time", and indexes 1 to 24 are half-hour slots; 24 slots
	 * of 30 minutes span the 12 hours from 09:00 to 21:00.
	 */
	private void getTime() {
		nameList = new String[25];
		nameList[0] = "任何时间均可";
		nameList[1] = "09:00  至  09:30";
		nameList[2] = "09:30  至  10:00";
		nameList[3] = "10:00  至  10:30";
		nameList[4] = "10:30  至  11:00";
		nameList[5] = "11:00  至  11:30";
		nameList[6] = "11:30  至  12:00";
		nameList[7] = "12:00  至  12:30";
		nameList[8] = "12:30  至  13:00";
		nameList[9] = "13:00  至  13:30";
		nameList[10] = "13:30  至  14:00";
		nameList[11] = "14:00  至  14:30";
		nameList[12] = "14:30  至  15:00";
		nameList[13] = "15:00  至  15:30";
		nameList[14] = "15:30  至  16:00";
		nameList[15] = "16:00  至  16:30";
		nameList[16] = "16:30  至  17:00";
		nameList[17] = "17:00  至  17:30";
		nameList[18] = "17:30  至  18:00";
		nameList[19] = "18:00  至  18:30";
		nameList[20] = "18:30  至  19:00";
		nameList[21] = "19:00  至  19:30";
		nameList[22] = "19:30  至  20:00";
		nameList[23] = "20:00  至  20:30";
		nameList[24] = "20:30  至  21:00";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 6000 the courier name and id are read from the returned extras.
		if (RESULT_OK == resultCode || data != null) {
			if (requestCode == 6000) {
				bookdoor_express_tv.setText(data.getStringExtra("name"));
				id = data.getStringExtra("id");
			}
		}
	}

	// endregion

	// region 录音

	// region 上传语音
	private void publishBroke() {
		// The upload goes to the file upload servlet. The "url" entry in the form map names the
		// server path that should receive the sound.
		final String url = Constant.FileUploadServlet;

		final Map<String, String> mapLong = new HashMap<String, String>();
		mapLong.put("userId", PublicDataTool.userForm.getUserId());
		mapLong.put("sessionid", PublicDataTool.userForm.getSessionid()); 
		mapLong.put("station", PublicDataTool.userForm.getStationId());
		mapLong.put("url", "/service/express/sendExpressSound.json");

		// The upload runs on a new thread. Message 0 makes the waiting dialog appear on the main
		// thread, and the result comes back as the "send_voice" broadcast.
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);

				UploadUtils uploadUtils = new UploadUtils();
				uploadUtils.multiFileUpload(picNameList, voiceList, mapLong,
						url, PutExpressQueryActivity.this, "send_voice");
			}
		}).start();
	}

	// endregion

	// region 录音类

	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
	private int fileindex = 0;

	/**
	 * Prefix of the file name. With ltime 1000 the recording is written to
	 * "<dir>/bqvoice1000.mp3", while the VoiceBean file field stores "/bqvoice1000" without the
	 * extension.
	 */
	private String voicepath = "/bqvoice";
	private TextView tv_time,tv_voice_01;
	
	/**
	 * Shows the voice bubble with its length, so a timev of 5 reads 5 followed by a closing quote
	 * mark. The timestamp comes from getCurrTime, and the portrait is requested at the image
	 * view's size.
	 */
	private void showView(int timev) {
		iv_pic.setVisibility(View.VISIBLE);

		rlt_voice.setVisibility(View.VISIBLE);
		rlt_time.setVisibility(View.VISIBLE);
		tv_voice_01.setText("" + timev
				+ "”");
		tv_time.setText(getCurrTime());

		// 加载图片
		if (PublicDataTool.userForm.getPortrait() != null) {
			String head_url = PublicDataTool.userForm.getPortrait();
			int soWidth = Session.getSoWidth(PutExpressQueryActivity.this,
					iv_pic);
			int soHeight = Session.getSoHeight(iv_pic);
			String finalImageUrl = Session.getImageURL(head_url, soWidth,
					soHeight);

			ImageManager.load(finalImageUrl, iv_pic, options1);
		}
	}

	/**
	 * Zero-pads month, day, hour and minute to two digits. Month index 2, day 7, hour 9 and minute
	 * 5 give 03月07日09:05 after the year.
	 */
	private String getCurrTime() {
		String tim = "";
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		String year = t.year + "";
		String month = (t.month + 1) + "";
		if (month.length() == 1) {
			month = "0" + month;
		}
		String day = t.monthDay + "";
		if (day.length() == 1) {
			day = "0" + day;
		}
		String hour = t.hour + "";
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		String minute = t.minute + "";
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		tim = year + "年" + month + "月" + day + "日" + hour + ":" + minute;
		return tim;
	}

	/**
	 * Delay in milliseconds between amplitude samples.
	 */
	private static final int POLL_INTERVAL = 300;

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};

	/**
	 * Samples the recorder's peak amplitude since the last call, divides it by 2700 and reposts
	 * itself until stop removes it. A peak of 8100 gives 3.0, which shows say_3. It needs a live
	 * mRecorder, which is why start is only called when recording began.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mRecorder.getMaxAmplitude() / 2700.0;
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	private void start() {
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Removes the pending poll before the recorder is released in ACTION_UP, so mPollTask never
	 * reads a null recorder. It then resets the icon to its idle image.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		iv_01.setImageResource(R.drawable.say);
	}

	/**
	 * Truncates the scaled level to an int and picks one of nine images. 0 and 1 share say_1,
	 * pairs from 6 to 11 share images, and 12 or more shows say_9. The largest 16-bit peak of
	 * 32767 scales to about 12.1, which shows say_9.
	 */
	private void updateDisplay(double signalEMA) {
		switch ((int) signalEMA) {
		case 0:
		case 1:
			iv_01.setImageResource(R.drawable.say_1);
			break;
		case 2:
			iv_01.setImageResource(R.drawable.say_2);
			break;
		case 3:
			iv_01.setImageResource(R.drawable.say_3);
			break;
		case 4:
			iv_01.setImageResource(R.drawable.say_4);
			break;
		case 5:
			iv_01.setImageResource(R.drawable.say_5);
			break;
		case 6:
		case 7:
			iv_01.setImageResource(R.drawable.say_6);
			break;
		case 8:
		case 9:
			iv_01.setImageResource(R.drawable.say_7);
			break;
		case 10:
		case 11:
			iv_01.setImageResource(R.drawable.say_8);
			break;
		default:
			iv_01.setImageResource(R.drawable.say_9);
			break;
		}
	}

	/**
	 * Millisecond timestamp that makes each recording's file name unique.
	 */
	private long ltime;

	@SuppressLint("InlinedApi")
	private void startRecording() {
		// Sets the cooldown to 2. The countdown's immediate first tick lowers it to 1 and the next
		// tick, about a second later, to 0; a release before that counts as too short.
		time1 = 2;
		try {
			mFileName = targetDirvoice.getCanonicalPath();
		} catch (IOException e1) { 
			e1.printStackTrace();
		}
		ltime = (new Timestamp(System.currentTimeMillis())).getTime();
		mFileName += voicepath + ltime + ".mp3";

		// Releases any recorder left from an earlier press before a new one is created.
		if (mRecorder != null) {
			mRecorder.release();
		}

		mRecorder = new MediaRecorder();
		// MediaRecorder must be given its source, then format, then encoder, then output file
		// before prepare, or it throws.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mRecorder.setOutputFile(mFileName);

		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// If prepare or start fails, the recorder is released and nulled so the press sets
			// b_record to false.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * Stops and releases the recorder. Any exception from stop is ignored.
	 */
	private void stopRecording() {
		try {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (Exception e) { 
		}
	} 

	/**
	 * Releases the previous player and plays the given path. An IOException leaves the new player
	 * unstarted and shows nothing to the user.
	 */
	private void startPlaying(String mFileName) {
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {

		}
	}

	private Button btn_01;

	/**
	 * Implements press-and-hold recording. Press starts the recorder and both timers. Release
	 * cancels them and then either treats the clip as too short or keeps it as a VoiceBean.
	 */
	class ButtonListener implements View.OnTouchListener {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.btn_01) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					stop();
					// The timers and tasks are cancelled directly, so this relies on a press
					// having created them first.
					timer1.cancel();
					task1.cancel();
					timer.cancel();
					task.cancel();

					iv_01.setImageResource(R.drawable.say);

					// A positive cooldown on release means the press lasted under about a second,
					// or fell inside the replay cooldown. The recorder is stopped if one was
					// running, the too-short hint is shown, and no VoiceBean is kept.
					if (time1 > 0) {
						if (b_record) {
							stopRecording();
						}
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						endVoiceT = SystemClock.currentThreadTimeMillis();
						time1 = 0;
						// Integer seconds between press and release. The hint is hidden after 500
						// ms only when this is below 1; otherwise it stays visible.
						int time2 = (int) ((endVoiceT - startVoiceT) / 1000);
						if (time2 < 1) {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									voice_rcd_hint_tooshort
											.setVisibility(View.GONE);
								}
							}, 500);
						}
						return false;
					}

					// If the press never started a recorder there is nothing to keep, so the
					// handler returns without adding a bean.
					if (b_record) {
						stopRecording();
					} else {
						return false;
					}

					VoiceBean bean = new VoiceBean();
					bean.setFile(voicepath + ltime);
					// timev was incremented immediately at the start and then every second, so a
					// 3.5-second hold stores "4".
					bean.setTime(timev + "");
					bean.setFilePath(mFileName);
					voiceList.add(bean);
					showView(timev);

					time1 = 0;
					timev = 0;
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					voice_rcd_hint_tooshort.setVisibility(View.GONE);

					// During the replay cooldown a press does not record, and b_record=false makes
					// the matching release keep nothing.
					if (time1 > 1) {
						b_record = false;
					} else {
						startVoiceT = SystemClock.currentThreadTimeMillis();
						startRecording();
						if (mRecorder != null) {
							start();
						}
						// Reflects whether startRecording produced a working recorder.
						b_record = mRecorder != null;
						timev = 0;
						runTimerTask();
						runTimerTask1();
					}

				}
			}
			// Returning false leaves the button's own touch handling in place.
			return false;
		}

	}

	/**
	 * Counts recording seconds on the timer's thread, starting at once with a one-second period.
	 */
	private void runTimerTask() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				timev++;
			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Counts time1 down once a second from zero delay. At zero or below it clamps to 0 and cancels
	 * its own timer and task.
	 */
	private void runTimerTask1() {
		timer1 = new Timer();
		task1 = new TimerTask() {
			@Override
			public void run() {

				time1--;
				if (time1 <= 0) {
					time1 = 0;
					timer1.cancel();
					task1.cancel();
				}
			}
		};
		timer1.schedule(task1, 0, 1000);
	}

	TimerTask task;
	TimerTask task1;

	// endregion

	// endregion

	@Override
	public void update(Observable observable, Object arg1) {
		// The session notifies with a HashMap holding content_name, content_phone and
		// content_address. Any other argument is ignored.
		if (arg1 instanceof HashMap) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> mapExperss = (HashMap<String, Object>) arg1;
			String content_name = (String) mapExperss.get("content_name");
			String content_phone = (String) mapExperss.get("content_phone");
			String content_address = (String) mapExperss
					.get("content_address");

			// Showing the filled address block also hides the add prompt, which is what lets
			// checkSubmitInfos pass its address check.
			bookdoor_add_address_tv.setVisibility(View.GONE);
			bookdoor_address_rl.setVisibility(View.VISIBLE);

			bookdoor_add_content_name.setText(content_name);
			bookdoor_add_content_phone.setText(content_phone);
			bookdoor_add_content_addr.setText(content_address);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the shared session so it no longer notifies this destroyed screen.
		session.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void finishThisActivity(Context contex) {
	}

	// region 点击重试
	@Override
	public void onClickNodata(View view) {
		// Retry from the no-data layout uses the same network check and request as onCreate.
		if (LogUtils.isNetworkAvailable(PutExpressQueryActivity.this))
			findExpressAdByStation();
		else
			netWorkError();
	}
	// endregion

	@Override
	protected void initLoading(Activity context) {
		// Starts with the loading overlay hidden, then caches the no-data layout and its two text
		// views for the base class. The retry button gets a NodataClicker.
		loading = LogUtils.getLoading(context);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		buttonTryAgain.setOnClickListener(new NodataClicker());
	}
}
