/*
 * Shows car tail-number driving restrictions. It posts one request for today's and tomorrow's
 * restriction data plus the user's saved tail numbers, fills the day layouts from the answer, and
 * lists the saved numbers in a horizontal list that ends with an add marker. Tapping the centre
 * plus image or a list item opens a popup, whose callbacks post add, update or delete requests;
 * each success edits the shared list and posts it to mHandler, which rebinds the adapter and swaps
 * between the plus image and the list. A toggle sends the push switch to the server and stores the
 * accepted value in the shared user form.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.HorizontalScrollViewLimitAdapter;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.HorItem;
import com.o2o.app.bean.LimitCarBean;
import com.o2o.app.bean.LimitCarTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DateUtils;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.LimitRemindItemClickListener;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.PopuwindowLimRemind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 限行提醒
 */

public class LimitLineRemind extends ErrorActivity implements
		LimitRemindItemClickListener, Observer {
	/**
	 * Besides showing today's numbers, textTodayNumberLeft works as a liveness flag: onDestroy
	 * sets it to null, and the response handlers test it before they touch views or the list.
	 */
	private TextView textTodayNumberLeft, textToadayNumberRight,
			textTodayControls;
	/**
	 * The "up" layouts show restricted numbers and the "down" layouts show a text message; each
	 * day shows at most one of the pair.
	 */
	private RelativeLayout layoutTodayControlsUp, layoutTodayControlsDown,
			layoutHorizontalListView;
	private DisplayImageOptions optionsWeakLimit;
	private ImageView imageWeakLimit;

	private RelativeLayout layouttomorrowcontrolsup,
			layouttomorrowcontrolsdown;
	/**
	 * The adapter starts null and is created once, inside mHandler, when the first list message
	 * arrives.
	 */
	private HorizontalListView mhorizontalScrollViewLimit;
	private HorizontalScrollViewLimitAdapter mhorizontalScrollViewLimitAdapter;
	/**
	 * Message codes for mHandler: 110 rebinds the list from msg.obj, 111 hides the plus image and
	 * shows the list, 112 does the reverse.
	 */
	public final static int HANDLEHOHORIZONTALSCROLLVIEW = 110;
	public final static int IMAGECENTERGONE = 111;
	public final static int IMAGECENTERVISIBLE = 112;
	private ImageView imageAddtailNumberCenter;
	private PopuwindowLimRemind popuwindowLimRemind;
	/**
	 * Holds the tail numbers in display order. After a load or an edit, the last item is the add
	 * marker, which has an empty name and VIEW_TYPE_IMAGE. New numbers go in at index 0, so the
	 * marker stays last. Duplicate checks compare names, so they include the marker's empty name.
	 */
	private ArrayList<HorItem> datasInHorizontalScrollView;
	private MessagDialogNew messageDialog;
	private Session mSession;
	/**
	 * Set to the newest instance in onCreate.
	 */
	public static LimitLineRemind limitlineremind = null;
	private ToggleButton buttonLimitPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The content view must be set before initViews looks up views, and
		// initViews must run before gainData because the response handler writes into those views.
		// The Session observer added here is removed again in onDestroy.
		super.onCreate(savedInstanceState);
		limitlineremind = this;
		datasInHorizontalScrollView = new ArrayList<HorItem>();
		LogUtils.getScreenWidth(this);
		this.setContentView(R.layout.limitlineremind);
		mSession = Session.get(this);
		mSession.addObserver(this);
		initTopBar();
		initLoading(this);
		initViews();
		gainData();
	}

	/**
	 * The Handler is built without a Looper argument, so it binds to the thread that constructs
	 * the activity. Its messages run later, in the order they were posted, not during sendMessage.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLEHOHORIZONTALSCROLLVIEW:
				// The cast is unchecked, so every HANDLEHOHORIZONTALSCROLLVIEW sender must put an
				// ArrayList<HorItem> in obj.
				ArrayList<HorItem> datas = (ArrayList<HorItem>) msg.obj;
				datasInHorizontalScrollView = datas;
				// The adapter is built only on the first list message. Later messages only replace
				// the field and call notifyDataSetChanged.
				if (mhorizontalScrollViewLimitAdapter == null) {
					mhorizontalScrollViewLimitAdapter = new HorizontalScrollViewLimitAdapter(
							LimitLineRemind.this, datasInHorizontalScrollView);
					mhorizontalScrollViewLimit
							.setAdapter(mhorizontalScrollViewLimitAdapter);
				}
				mhorizontalScrollViewLimitAdapter.notifyDataSetChanged();
				break;
			case IMAGECENTERVISIBLE:
				imageAddtailNumberCenter.setVisibility(View.VISIBLE);
				layoutHorizontalListView.setVisibility(View.GONE);
				break;
			case IMAGECENTERGONE:
				imageAddtailNumberCenter.setVisibility(View.GONE);
				layoutHorizontalListView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

		}
	};

	private void initTopBar() {
	}

	/**
	 * When offline, no request is made and netWorkError handles the screen. onClickNodata calls
	 * this again as the retry path.
	 */
	private void gainData() {
		if (LogUtils.isNetworkAvailable(this)) {
			getLimitCarInfo();
		} else {
			netWorkError();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with repeat count 0 finishes the activity, and the event is still passed on
		// to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The observer is removed first. Nulling the number views afterwards is the signal the 200
		// branches of the pending request callbacks check.
		mSession.deleteObserver(this);
		super.onDestroy();
		textTodayNumberLeft.setText("");
		textToadayNumberRight.setText("");
		textTodayNumberLeft = null;
		textToadayNumberRight = null;
		// Clearing empties the same list object that any request still in flight captured as its
		// parameter.
		if (datasInHorizontalScrollView != null) {
			if (!datasInHorizontalScrollView.isEmpty()) {
				datasInHorizontalScrollView.clear();
			}
			datasInHorizontalScrollView = null;
		}
		if (mhorizontalScrollViewLimitAdapter != null) {
			mhorizontalScrollViewLimitAdapter = null;
		}
	}

	/**
	 * 请求限行提醒信息
	 */
	private void getLimitCarInfo() {
		String urlStr = Constant.getLimit;
		RequestParams params = new RequestParams();
		// A logged-out user is sent as userId 0. The sessionid is sent in both cases.
		boolean isHasLogin = PublicDataTool.hasLogin;
		if (isHasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", 0);
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The waiting dialog stays up until a callback runs, and every callback closes it through
		// Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A plain-text failure response is treated as a server error, with no timing
				// check.
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The elapsed time since the request started is passed with the status code to
				// timeOutHandler.
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The loading view is hidden before the body is parsed, so it is hidden even when
				// the code is not 200.
				loadingGone();
				Session.checkDialog(dialog);
				LimitCarTools limitCarTools = LimitCarTools
						.getLimitCarBeanTools(response.toString());
				int callBackCode = limitCarTools.getErrorCode();
				// Only code 200 is applied to the screen, and only while onDestroy has not dropped
				// its views. Code 405 shows the login error dialog, and other codes are ignored.
				if (callBackCode == 200 && textTodayNumberLeft != null) {
					LimitCarBean limitCarBean = limitCarTools.getContent();
					// 获取今日限行信息
					String todayState = limitCarBean.getTodayState();// 今日措施
					String[] todayArr = limitCarBean.getTodayArr();
					String todayAlert = limitCarBean.getTodayAlert();
					// 获取添加的限行列表
					ArrayList<String> numberList = limitCarBean.getList();
					// State "0" shows the two restricted numbers, so todayArr must hold at least
					// two entries. An empty entry leaves that view's previous text. State "1"
					// shows a fixed no-restriction text. State "2" shows todayAlert only when it
					// is non-empty. Any other state changes nothing.
					if (TextUtils.equals(todayState, "0")) {
						layoutTodayControlsUp.setVisibility(View.VISIBLE);
						layoutTodayControlsDown.setVisibility(View.GONE);
						String stringleft = todayArr[0];
						String stringright = todayArr[1];
						if (!TextUtils.isEmpty(stringleft)) {
							textTodayNumberLeft.setText(stringleft);
						}
						if (!TextUtils.isEmpty(stringright)) {
							textToadayNumberRight.setText(stringright);
						}
					} else if (TextUtils.equals(todayState, "1")) {
						layoutTodayControlsUp.setVisibility(View.GONE);
						layoutTodayControlsDown.setVisibility(View.VISIBLE);
						textTodayControls.setText("不限行");
					} else if (TextUtils.equals(todayState, "2")) {
						layoutTodayControlsUp.setVisibility(View.GONE);
						layoutTodayControlsDown.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(todayAlert)) {
							textTodayControls.setText(todayAlert);
						}
					}
					String url = limitCarBean.getImage();
					// With an empty URL nothing is loaded, so the view keeps whatever the layout
					// gave it. The greenbg9 fallbacks in optionsWeakLimit only apply once
					// displayImage is called.
					if (!TextUtils.isEmpty(url)) {
						String finalImageUrl = Session.getImageUrlFirst(url);
						ImageLoader.getInstance().displayImage(finalImageUrl,
								imageWeakLimit, optionsWeakLimit);
					}

					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int widthPixels = dm.widthPixels;
					Drawable weakLimitDraw = imageWeakLimit.getDrawable();

					// 获取明日限行信息
					String tomorrowState = limitCarBean.getTomorrowState();// 明日措施
					String[] tomorrowArr = limitCarBean.getTomorrowArr();
					String tomorrowAlert = limitCarBean.getTomorrowAlert();
					// Of the tomorrow states, only "0" changes visibility, and it shows the up
					// layout. Both tomorrow layouts start hidden in initViews, so for any other
					// state both stay hidden.
					if (TextUtils.equals(tomorrowState, "0")) {
						layouttomorrowcontrolsup.setVisibility(View.VISIBLE);
						layouttomorrowcontrolsdown.setVisibility(View.GONE);
						String s = tomorrowArr[0];
						String s1 = tomorrowArr[1];
					} else if (TextUtils.equals(tomorrowState, "1")) {
					} else if (TextUtils.equals(tomorrowState, "2")) {
					}
					// 动态显示添加限行尾号模块
					if (numberList == null || numberList.isEmpty()) {
						LimitLineRemind.this.sendMessage(mHandler, "", IMAGECENTERVISIBLE);
						HorItem lastItem = new HorItem();
						lastItem.setItemName("");
						lastItem.setViewType(HorizontalScrollViewLimitAdapter.VIEW_TYPE_IMAGE);
						datasInHorizontalScrollView.add(lastItem);
					}
					// 保存已经添加的尾号数据
					ArrayList<HorItem> horItemList = new ArrayList<HorItem>();
					// Each saved number becomes a normal item, and the marker is appended to a new
					// list that replaces the field. For example, numberList ["3","8"] gives
					// ["3","8",marker], and the log shows size 3.
					if (numberList != null && numberList.size() != 0) {
						for (String numberString : numberList) {
							HorItem item = new HorItem();
							item.setItemName(numberString);
							horItemList.add(item);
						}
						datasInHorizontalScrollView = horItemList;
						HorItem markItem = new HorItem();
						markItem.setItemName("");
						markItem.setViewType(HorizontalScrollViewLimitAdapter.VIEW_TYPE_IMAGE);
						datasInHorizontalScrollView.add(markItem);
						LogUtils.D("itchen--gaindata-"
								+ datasInHorizontalScrollView.size());

						// The login state is read again here. A logged-out user sees the plus
						// image, even though the list has been built.
						boolean loginState = PublicDataTool.hasLogin;
						if (loginState) {
							LimitLineRemind.this.sendMessage(mHandler, "", IMAGECENTERGONE);
							LimitLineRemind.this.sendMessage(mHandler, datasInHorizontalScrollView,
									HANDLEHOHORIZONTALSCROLLVIEW);
						} else {
							LimitLineRemind.this.sendMessage(mHandler, "", IMAGECENTERVISIBLE);
							LogUtils.D("itchen--xianshi");
						}
					}
				} else if (callBackCode == 405) {
					LoginUtils.showErrorDialog(LimitLineRemind.this,
							LimitLineRemind.this);
				}
			}

		});
	}

	private void initViews() {
		// The back layout and the back button both finish the activity through ClickEvent.
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		
		layoutTodayControlsUp = (RelativeLayout) findViewById(R.id.layouttodaycontrolsup);// 今日布局
		layoutTodayControlsDown = (RelativeLayout) findViewById(R.id.layouttodaycontrolsdown);
		// Only the today "up" layout starts visible. The down layout appears only when the
		// response chooses it.
		layoutTodayControlsDown.setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("限行提醒");
		// The weekday character from DateUtils is used for both today titles and to work out
		// tomorrow below.
		String today = DateUtils.StringDataToday();
		TextView textTodayUp = (TextView) findViewById(R.id.texttodayup);// 今日布局
		textTodayUp.setText("今日("+"周" + today+")"+"车辆限行尾号"
				);
		TextView textTodayDown = (TextView) findViewById(R.id.texttodaydown);// 今日布局
		textTodayDown.setText("今日("+"周" + today+")"+"车辆限行尾号"
				);
		textTodayNumberLeft = (TextView) findViewById(R.id.textnumberleft);// 当前限行左边尾号内容
		textToadayNumberRight = (TextView) findViewById(R.id.textnumberright);// 当前限行右边尾号内容
		textTodayControls = (TextView) findViewById(R.id.texttodaycontrols);// 当前不限行提醒
		this.optionsWeakLimit = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.greenbg9)
				.showImageForEmptyUri(R.drawable.greenbg9)
				.showImageOnFail(R.drawable.greenbg9).cacheInMemory(true)
				.cacheOnDisc(true).build();

		imageWeakLimit = (ImageView) findViewById(R.id.imageweaklimit);// 尾号限行
		// 界面尾号图片
		imageWeakLimit.setVisibility(View.VISIBLE);
		
		layouttomorrowcontrolsup = (RelativeLayout) findViewById(R.id.layouttomorrowcontrolsup);// 明天布局
		layouttomorrowcontrolsup.setVisibility(View.GONE);
		layouttomorrowcontrolsdown = (RelativeLayout) findViewById(R.id.layouttomorrowcontrolsdown);
		layouttomorrowcontrolsdown.setVisibility(View.GONE);
		String tomorrow = null;
		// The next weekday is found by lookup: "六" gives "日", and "日" wraps to "一". A value
		// outside these seven leaves tomorrow null, and string concatenation then writes the text
		// null into both titles.
		if (TextUtils.equals(today, "一")) {
			tomorrow = "二";
		} else if (TextUtils.equals(today, "二")) {
			tomorrow = "三";
		} else if (TextUtils.equals(today, "三")) {
			tomorrow = "四";
		} else if (TextUtils.equals(today, "四")) {
			tomorrow = "五";
		} else if (TextUtils.equals(today, "五")) {
			tomorrow = "六";
		} else if (TextUtils.equals(today, "六")) {
			tomorrow = "日";
		} else if (TextUtils.equals(today, "日")) {
			tomorrow = "一";
		}

		TextView textTomorrowUp = (TextView) findViewById(R.id.texttomorrowup);// 明天布局
		TextView textTomorrowDown = (TextView) findViewById(R.id.texttomorrowdown);
		textTomorrowUp.setText("明日("+"周"+tomorrow+")"+"车辆限行尾号"
				);
		textTomorrowDown.setText("明日("+"周"+tomorrow+")"+"车辆限行尾号"
				);

		imageAddtailNumberCenter = (ImageView) findViewById(R.id.imageaddtailnumber);// 添加限行尾号按钮
		// 中心加号图标
		imageAddtailNumberCenter.setVisibility(View.VISIBLE);
		imageAddtailNumberCenter.setOnClickListener(new ClickEvent());
		layoutHorizontalListView = (RelativeLayout) findViewById(R.id.layoutHorizontalListView);
		layoutHorizontalListView.setVisibility(View.GONE);
		mhorizontalScrollViewLimit = (HorizontalListView) findViewById(R.id.horizontalScrollViewLimit);
		// The list height comes from getAdvHeight and the width matches the parent.
		mhorizontalScrollViewLimit
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						getAdvHeight()));
		mhorizontalScrollViewLimit
				.setOnItemClickListener(new onLimiHorListViewListener());
		// init_limitPush sets the toggle before the listener is attached, so this first setChecked
		// sends no request.
		buttonLimitPush = (ToggleButton) findViewById(R.id.tbn_limitbutton);
		// 初始化推送
		init_limitPush();
		// 设置监听事件
		boolean haslogined = PublicDataTool.hasLogin;
		buttonLimitPush.setOnCheckedChangeListener(new ChangeListen(
				haslogined));
		TextView textLimitDec = (TextView) findViewById(R.id.layoutextpushdecid);
		String limitDecString = textLimitDec.getText().toString().trim();
		SpannableStringBuilder builder = new SpannableStringBuilder(
				limitDecString);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.yellowlimit));
		// This colours characters 23 through 27 (the end index is exclusive). The layout text must
		// be at least 28 characters long, or setSpan throws IndexOutOfBoundsException.
		builder.setSpan(redSpan, 23, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textLimitDec.setText(builder);
	}

	/**
	 * 初始化限行推送
	 */
	private void init_limitPush() {
		// Reads the stored switch from the shared user form. The same call resets the toggle after
		// a refused or failed change.
		boolean isOpenPush = PublicDataTool.userForm.getLimitSwitch();
		if (isOpenPush) {
			buttonLimitPush.setChecked(true);
		} else {
			buttonLimitPush.setChecked(false);
		}
	}

	/**
	 * 显示PopupWindowd对话框
	 */

	private void showPopupwindow(HashMap<String, Object> pair) {
		// Only one popup exists at a time. While the reference is set, further calls do nothing;
		// dismissPopLimitRemind clears it. The map carries "key" as "add" or "update", and for an
		// update also "position" and "value".
		if (popuwindowLimRemind == null) {
			popuwindowLimRemind = new PopuwindowLimRemind(
					LimitLineRemind.this, this, this, pair);
			popuwindowLimRemind.showAtLocation(
					(View) findViewById(R.id.relatlimitlineremind),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					0);
		}
	}

	@Override
	public void addDataToHorizontalListView(String callBackName) {
		HorItem checkItem = new HorItem();
		checkItem.setItemName(callBackName);
		checkItem.setViewType(HorizontalScrollViewLimitAdapter.VIEW_TYPE_NOMAL);

		// Collects every current name, including the marker's empty one, and refuses a duplicate.
		// For example, with ["3", marker], adding "3" shows the toast, while "5" sends an add
		// request.
		if (datasInHorizontalScrollView != null
				&& datasInHorizontalScrollView.size() != 0) {
			ArrayList<String> curAllItemNumber = new ArrayList<String>();
			for (HorItem horItem : datasInHorizontalScrollView) {
				String name = horItem.getItemName();
				curAllItemNumber.add(name);
			}

			if (curAllItemNumber.contains(callBackName)) {
				Session.displayToastShort(LimitLineRemind.this, "您已添加过该尾号");
			} else {
				addLimitCarInfo(callBackName, datasInHorizontalScrollView);
			}
		}

		// This is reached for an empty list, such as after a failed load, and sends the add
		// request without a duplicate check. A non-empty list is still non-empty here, because
		// addLimitCarInfo changes it only in a later callback. So the request is never sent twice.
		if (datasInHorizontalScrollView.isEmpty()) {
			addLimitCarInfo(callBackName, datasInHorizontalScrollView);
		}

	}

	@Override
	public void updateDataInHorizontalListView(String callBackName,
			int callBackPosition) {
		HorItem newItem = new HorItem();
		newItem.setItemName(callBackName);
		newItem.setViewType(HorizontalScrollViewLimitAdapter.VIEW_TYPE_NOMAL);
		// The new name gets the same duplicate check. The old name at callBackPosition is then
		// sent as deleteNumber with the new one as addNumber, so the position must lie within the
		// list.
		if (datasInHorizontalScrollView != null
				&& datasInHorizontalScrollView.size() != 0) {
			ArrayList<String> curAllItemNumber = new ArrayList<String>();
			for (HorItem horItem : datasInHorizontalScrollView) {
				String name = horItem.getItemName();
				curAllItemNumber.add(name);
			}

			if (curAllItemNumber.contains(callBackName)) {
				Session.displayToastShort(LimitLineRemind.this, "您已添加过该尾号");
			} else {
				HorItem oldItem = datasInHorizontalScrollView
						.get(callBackPosition);
				String oldString = oldItem.getItemName();
				updateLimitCarInfo(callBackName, oldString,
						datasInHorizontalScrollView, callBackPosition);
			}
		}

	}

	@Override
	public void deleteDataInHorizontalListView(String callBackName,
			int callBackPosition) {
		// An empty name is ignored, so the marker never produces a delete request.
		if (!TextUtils.isEmpty(callBackName)) {
			deleteLimitCarInfo(callBackName, datasInHorizontalScrollView,
					callBackPosition);
		}
	}

	@Override
	public void sendMessage(Handler mHandler, Object obj, int mark) {
		// obtainMessage(mark) puts mark in what. Because obj is often the shared list itself,
		// changes made after posting but before handling are visible when the message runs.
		Message messge = mHandler.obtainMessage(mark);
		messge.obj = obj;
		mHandler.sendMessage(messge);
	}

	@Override
	public void dismissPopLimitRemind() {
		// The reference is cleared after dismissing, so the next showPopupwindow builds a fresh
		// popup with new arguments.
		if (popuwindowLimRemind != null) {
			if (popuwindowLimRemind.isShowing()) {
				popuwindowLimRemind.dismiss();
				popuwindowLimRemind = null;
			}
		}
		// After the popup closes, an empty name at index 0 means only the trailing add marker is
		// left, so the centre plus image is brought back. A list left empty by a failed load holds
		// not even that marker, and the centre image is still shown.
		if (datasInHorizontalScrollView.isEmpty()) {
			return;
		}
		HorItem firstItem = datasInHorizontalScrollView.get(0);
		String firstItemName = firstItem.getItemName();
		if (TextUtils.isEmpty(firstItemName)) {
			sendMessage(mHandler, "", IMAGECENTERVISIBLE);
		}
	}

	private void startLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * The dialog cannot be cancelled from outside; its confirm button opens the login screen and
	 * its cancel button only closes it. It is sized to the current screen width.
	 */
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this,
				"抱歉，您无法使用此项服务，您还没有登录哟！", 2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startLogin();
					}
				});
		messageDialog.setCancel(R.string.buttoncancel,
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}

	/**
	 * Sends the new switch state when the user is logged in and online. Offline, it restores the
	 * stored value and shows a toast. Logged out, it restores the stored value and shows the login
	 * prompt.
	 */
	private final class ChangeListen implements CompoundButton.OnCheckedChangeListener {
		private boolean _haslogined;

		public ChangeListen(boolean haslogined) {
			this._haslogined = haslogined;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (_haslogined) {
				String urlStrLimit = Constant.setLimitSwitch;
				if (LogUtils.isNetworkAvailable(LimitLineRemind.this)) {
					if (isChecked) {
						setRequest(urlStrLimit, true, R.id.tbn_limitbutton);
					} else {
						setRequest(urlStrLimit, false, R.id.tbn_limitbutton);
					}
				} else {
					init_limitPush();
					Session.displayToastShort(LimitLineRemind.this,
							"抱歉,您的网络不太给力");
				}
			} else {
				init_limitPush();
				showAlert();
			}
		}
	}

	/**
	 * 限行按钮监听
	 * */
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. The back and home cases both finish this
			// activity, and home starts HomeNewActivity first.
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.btn_back:
				method_back();
				break;
			case R.id.btn_home:
				Intent intentToHome = new Intent(LimitLineRemind.this,
						HomeNewActivity.class);
				startActivity(intentToHome);
				method_back();
				break;
			case R.id.imageaddtailnumber:
				// The plus image opens the add popup only for a logged-in user; otherwise it shows
				// the login prompt.
				HashMap<String, Object> hashMapCenter = new HashMap<String, Object>();
				hashMapCenter.put("key", "add");
				boolean ishaslogin = PublicDataTool.hasLogin;
				if (ishaslogin) {
					showPopupwindow(hashMapCenter);
				} else {
					showAlert();
				}
				break;
			default:
				break;
			}
		}

		private void method_back() {
			LimitLineRemind.this.finish();
		}
	}

	/**
	 * 水平listview监听事件
	 */
	private final class onLimiHorListViewListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The last adapter position is the marker, so tapping it opens the add popup, and any
			// other position opens the update popup with that position and name. For example, with
			// a count of 3, position 2 adds and positions 0 and 1 update.
			boolean ishasLogin = PublicDataTool.hasLogin;
			if (ishasLogin) {
				int totalSize = mhorizontalScrollViewLimitAdapter.getCount();
				int lastPosition = totalSize - 1;
				if (position != lastPosition) {
					HorItem item = (HorItem) mhorizontalScrollViewLimitAdapter
							.getItem(position);
					String bundleName = item.getItemName();
					HashMap<String, Object> hashMapItemInHorzon = new HashMap<String, Object>();
					hashMapItemInHorzon.put("key", "update");
					hashMapItemInHorzon.put("position", position);
					hashMapItemInHorzon.put("value", bundleName);
					showPopupwindow(hashMapItemInHorzon);
				} else {
					LogUtils.D("ithchen--列表添加大按钮--");
					HashMap<String, Object> lastMap = new HashMap<String, Object>();
					lastMap.put("key", "add");
					showPopupwindow(lastMap);
				}
			} else {
				showAlert();
			}

		}
	}

	/**
	 * The list parameter shadows the field. The callback edits the list object that the field held
	 * when the request was sent, even if the field is replaced later.
	 */
	private void updateLimitCarInfo(final String addNumber, final String deleteNumber,
			final ArrayList<HorItem> datasInHorizontalScrollView,
			final int callBackPosition) {
		String urlStr = Constant.updateNumber;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("deleteNumber", deleteNumber);
		params.put("addNumber", addNumber);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// A toast is shown only for a non-200 status; the elapsed time is compared with
				// the HTTP client's timeout.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(LimitLineRemind.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(LimitLineRemind.this,
								"抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				GetCodeBeanTools getCodeBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				int callBackCode = getCodeBeanTools.getErrorCode();
				String callBackMessage = getCodeBeanTools.getMessage();
				// Once onDestroy has emptied the list, a 200 answer takes the last branch.
				if (callBackCode == 200 && textTodayNumberLeft != null) {
					HorItem oldItem = new HorItem();
					oldItem.setItemName(deleteNumber);
					oldItem.setViewType(HorizontalScrollViewLimitAdapter.VIEW_TYPE_NOMAL);
					// The old number is removed at its position and the new one goes to the front,
					// which keeps the marker last. For example, ["3","8",marker] at position 1
					// with "5" gives ["3",marker] and then ["5","3",marker]. Both messages carry
					// the same list, so the first rebind already sees the final order.
					datasInHorizontalScrollView.remove(callBackPosition);
					LimitLineRemind.this.sendMessage(mHandler, datasInHorizontalScrollView,
							HANDLEHOHORIZONTALSCROLLVIEW);
					HorItem newItem = new HorItem();
					newItem.setItemName(addNumber);
					newItem.setViewType(HorizontalScrollViewLimitAdapter.VIEW_TYPE_NOMAL);
					datasInHorizontalScrollView.add(0, newItem);
					LimitLineRemind.this.sendMessage(mHandler, datasInHorizontalScrollView,
							HANDLEHOHORIZONTALSCROLLVIEW);
				} else if (callBackCode == 405) {
					LoginUtils.showErrorDialog(LimitLineRemind.this,
							LimitLineRemind.this);
				} else {
					// A refused update reposts the unchanged list and shows the server's message.
					LimitLineRemind.this.sendMessage(mHandler, datasInHorizontalScrollView,
							HANDLEHOHORIZONTALSCROLLVIEW);
					Session.displayToastShort(LimitLineRemind.this,
							callBackMessage);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	private void addLimitCarInfo(final String numberString,
			final ArrayList<HorItem> datasInHorizontalScrollView) {
		String url = Constant.addNumber;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("numberName", numberString);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(LimitLineRemind.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(LimitLineRemind.this,
								"抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				GetCodeBeanTools getCodeBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				int callBackCode = getCodeBeanTools.getErrorCode();
				String callBackMessage = getCodeBeanTools.getMessage();
				// On success the plus image is hidden and the number goes in at index 0 ahead of
				// the marker. For example, [marker] plus "4" gives ["4", marker].
				if (callBackCode == 200) {
					Session.displayToastShort(LimitLineRemind.this,
							callBackMessage);
					HorItem checkItem = new HorItem();
					checkItem.setItemName(numberString);
					checkItem.setViewType(HorizontalScrollViewLimitAdapter.VIEW_TYPE_NOMAL);
					LimitLineRemind.this.sendMessage(mHandler, "", IMAGECENTERGONE);
					datasInHorizontalScrollView.add(0, checkItem);
					LimitLineRemind.this.sendMessage(mHandler, datasInHorizontalScrollView,
							HANDLEHOHORIZONTALSCROLLVIEW);
				} else if (callBackCode == 405) {
					LoginUtils.showErrorDialog(LimitLineRemind.this,
							LimitLineRemind.this);
				} else {
					Session.displayToastShort(LimitLineRemind.this,
							callBackMessage);
				}
				// The superclass callback runs only after the list and messages have been handled.
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	private void deleteLimitCarInfo(final String numberString,
			final ArrayList<HorItem> datasInHorizontalScrollView,
			final int callBackPosition) {
		String url = Constant.deleteNumber;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("numberName", numberString);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(LimitLineRemind.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(LimitLineRemind.this,
								"抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				GetCodeBeanTools getCodeBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				int callBackCode = getCodeBeanTools.getErrorCode();
				String callBackMessage = getCodeBeanTools.getMessage();
				// Once onDestroy has emptied the list, a 200 answer takes the last branch.
				if (callBackCode == 200 && textTodayNumberLeft != null) {
					Session.displayToastShort(LimitLineRemind.this,
							callBackMessage);
					HorItem checkItem = new HorItem();
					checkItem.setItemName(numberString);
					checkItem.setViewType(HorizontalScrollViewLimitAdapter.VIEW_TYPE_NOMAL);
					// After removal the first item is checked. If its name is empty, only the
					// marker is left, and the plus image returns. For example, deleting position 0
					// from ["4", marker] leaves [marker]. This needs at least one item left after
					// removal, which the marker provides.
					datasInHorizontalScrollView.remove(callBackPosition);
					LimitLineRemind.this.sendMessage(mHandler, datasInHorizontalScrollView,
							HANDLEHOHORIZONTALSCROLLVIEW);
					HorItem firstItem = datasInHorizontalScrollView
							.get(0);
					String firstItemName = firstItem.getItemName();
					if (TextUtils.isEmpty(firstItemName)) {
						LimitLineRemind.this.sendMessage(mHandler, "", IMAGECENTERVISIBLE);
					}
				} else if (callBackCode == 405) {
					LoginUtils.showErrorDialog(LimitLineRemind.this,
							LimitLineRemind.this);
				} else {
					Session.displayToastShort(LimitLineRemind.this,
							callBackMessage);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * Only the push toggle id is reset, back to the stored switch value.
	 */
	private void init_limitPushValue(int buttonId) {
		if (buttonId == R.id.tbn_limitbutton) {
			init_limitPush();
		}
	}

	private void setRequest(String requestUrl, final boolean isChecked,
			final int buttonId) {
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The server expects type "0" to switch pushes on and "1" to switch them off.
		if (isChecked) {
			params.put("type", "0");
		} else {
			params.put("type", "1");
		}
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(requestUrl, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A plain-text failure restores the toggle without a toast.
				Session.checkDialog(dialog);
				init_limitPushValue(buttonId);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(LimitLineRemind.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(LimitLineRemind.this,
								"抱歉,您的网络不太给力");
					}
					// On a JSON failure, the toggle is restored only for a non-200 status, after
					// the toast.
					init_limitPushValue(buttonId);
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				int code = estateBeanTools.getErrorCode();
				String message = estateBeanTools.getMessage();
				// The server message is shown for every parsed response, whatever its code.
				Session.displayToastShort(LimitLineRemind.this, message);
				if (code == 200) {
					// On 200 the toggle already shows the requested state. The value is written
					// both to the in-memory form and to the stored "limitSwitch", so later
					// init_limitPush calls read the accepted value.
					if (buttonId == R.id.tbn_limitbutton) {
						if (isChecked) {
							buttonLimitPush.setChecked(true);
							PublicDataTool.userForm.setLimitSwitch(true);
							PublicDataTool.UserFromCommitChange(
									LimitLineRemind.this, "limitSwitch", true);
						} else {
							buttonLimitPush.setChecked(false);
							PublicDataTool.userForm.setLimitSwitch(false);
							PublicDataTool.UserFromCommitChange(
									LimitLineRemind.this, "limitSwitch", false);
						}
					}
				} else {
					if (estateBeanTools.getErrorCode() == 405) {
						LoginUtils.showErrorDialog(LimitLineRemind.this,
								LimitLineRemind.this);
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Left empty: this callback does nothing for this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {

	}

	/**
	 * Session notifications arrive here but are ignored; the observer registration only ties this
	 * activity to Session's observer list until onDestroy.
	 */
	@Override
	public void update(Observable observable, Object data) {

	}

	@Override
	public void onClickNodata(View v) {
		// The no-data retry simply repeats the network check and the restriction request.
		gainData();
	}

	@Override
	protected void initLoading(Activity context) {
		// The loading view starts hidden. The no-data views are taken from inside it, and its
		// try-again button is wired to NodataClicker.
		this.loading = LogUtils.getLoading(context);
		this.loading.setVisibility(View.GONE);
		this.layoutNoData = LogUtils.getLayoutNoData(this.loading);
		this.no_data_one = LogUtils.getNo_data_one(this.loading);
		this.no_data_two = LogUtils.getNo_data_two(this.loading);
		LogUtils.getButtonTryAgain(this.loading).setOnClickListener(
				new NodataClicker());

	}

	private int getAdvHeight() {
		// The list height is the application's screen width minus 35, divided by 4 with integer
		// division. For example, 1080 gives 1045 / 4 = 261, and 720 gives 685 / 4 = 171.
		Point point = ((BQApplication) getApplicationContext())
				.getScreenSize();
		int width = point.x;
		return (width - 25 - 10) / 4;
	}
	
	
}
