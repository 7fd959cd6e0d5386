/*
 * Shows the detail page for one youth-group entry, picked by an index from a list the application
 * object holds, above a pull-to-refresh list of exchange-area posts loaded from the server.
 * onCreate copies the entry's fields with filldatas before initViews builds the header: the title,
 * an address that opens a map, an expandable brief, one activity card and a row per staff member
 * with a call button. Each onResume, and each pull-to-refresh, posts a request; the success path
 * refills mYoungExchangeDatas and hands it through mHandler to the adapter. mYoungExchangeDatas is
 * shared by the network callback, the handler, the adapter and the item click listener. phoneYoung
 * links staff rows to their phone numbers.
 */
package com.o2o.app.zoneAround;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.YoungExchangeAreaAdapter;
import com.o2o.app.bean.HelpBean;
import com.o2o.app.bean.JournalismBean;
import com.o2o.app.bean.QnhListBean;
import com.o2o.app.bean.SeekHelpListByUserBeanTools;
import com.o2o.app.bean.StaffBean;
import com.o2o.app.bean.YoungStationInfoAll;
import com.o2o.app.bean.YoungStationTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.CommunityExerciseActivity;
import com.o2o.app.service.NewTalkItemActivity;
import com.o2o.app.service.PutHelpActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.PostInterface;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.QnhMessageDialog;
import com.o2o.app.views.RefreshListViewYoung;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneYoungServiceDetailActivity extends  ErrorActivity implements RefreshListViewYoung.IOnRefreshListener,RefreshListViewYoung.IOnLoadMoreListener,PostInterface  {
	
	/**
	 * Index into the application's group list, read from the "younghuitype" extra; it must be
	 * within that list's bounds or filldatas throws.
	 */
	private int youngHuiType;
	private String youngName;
	private DisplayImageOptions optionsHeadImage;
	private DisplayImageOptions options;
	private String mYoungSugget;
	private JournalismBean mYoungActivites;
	private ArrayList<StaffBean> mYoungStaffDatas;
	/**
	 * One map per staff row, holding "position" (the row index) and "phone"; PhoneOnclickListener
	 * searches it by index.
	 */
	private ArrayList<HashMap<String,Object>> phoneYoung;
	private ArrayList<HelpBean> mYoungExchangeDatas; 
	private String staLatitudePass;
	private String stalongitudePass;
	private String staurlPass;
	private String postdec;//展示地图上点信息
	private TextView postTitle;
	/**
	 * True while the short brief is shown; the more/less checkbox flips it after swapping the two
	 * brief views.
	 */
	private boolean mIsShortDescription = true;
	/**
	 * Set after the first pre-draw pass, so the brief is measured once even though the listener
	 * stays registered.
	 */
	private boolean isInit = false;
	
	private RefreshListViewYoung youngExchangeAreListView;//青年汇交流区
	private YoungExchangeAreaAdapter youngExchangeAreaAdapter;
	private LinearLayout layoutYoungStaffContent;
	private View header;
	private QnhMessageDialog messageDialog;
	/**
	 * Sent as the "page" parameter; OnRefresh resets it to 1 and nothing here increments it, so
	 * every request asks for page 1.
	 */
	private int page = 1;
	
	/**
	 * The message 'what' code that tells mHandler to bind the exchange list to the adapter.
	 */
	private final int FILLYOUNGEXCHANGEDATAS = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		BQApplication mApplication = (BQApplication) getApplication();
		setContentView(R.layout.zoneyoungservicedetailactivity);
		// getExtras returns null when the starting Intent carried no extras, so callers must pass
		// both "younghuitype" and "younghuiname".
		Bundle bundle = getIntent().getExtras();
		youngHuiType = bundle.getInt("younghuitype");
		youngName = bundle.getString("younghuiname");
		mYoungSugget = new String();
		mYoungActivites = new JournalismBean();
		mYoungStaffDatas = new ArrayList<StaffBean>();
		mYoungExchangeDatas = new ArrayList<HelpBean>();
		phoneYoung = new ArrayList<HashMap<String,Object>>();
		ArrayList<QnhListBean> youngListDatas = mApplication.getListQnhBean();
		// Must run before initViews, which reads the brief, activities and staff list that
		// filldatas stores in fields.
		filldatas(youngListDatas);
		initLoading(this);// 初始化界面
		initTopbar();
		// initViews fills youngExchangeAreListView, so it has to finish before onResume starts the
		// first request whose callbacks touch that view.
		initViews();
		
		optionsHeadImage = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.drawable.avatar)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar)
		.cacheInMemory(true).cacheOnDisc(true).build();
		
		options = new DisplayImageOptions.Builder()
		 .imageScaleType(ImageScaleType.EXACTLY)  
		.showStubImage(R.drawable.thtp)
		.showImageForEmptyUri(R.drawable.thtp)
		.showImageOnFail(R.drawable.thtp)
		.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(500)).cacheOnDisc(true)
		.build();
	}
	/**
	 * 切换回来的时候刷新信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Because onResume follows onCreate, this also performs the first load, not only the
		// reload after returning from another screen.
		gaindatas();
	}
	
	/**
	 * Posts the current user's identifiers, the page number and a fixed typeId of "4", and shows a
	 * waiting dialog that every callback path dismisses.
	 */
	private void gainSeekHelpDatas() {
		String urlStr = Constant.findBySeekHelp;
		RequestParams params = new RequestParams();
		
		params.put("userId",PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("comId", PublicDataTool.userForm.getComId());
		params.put("page", String.valueOf(page));
		params.put("typeId", "4");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);// 启动加载框
		// Start time of the request; the JSON failure handler compares the elapsed time with the
		// client timeout to choose which error screen to show.
		final long timeStart = Session.getSystemTime();// 获得发起请求时的时间；
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);// 取消加载框
				// A failure with a plain-text body always shows the server error, whatever the
				// status code.
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();// 获得返回时系统时间
				long timeBetween = timeEnd - timeStart;// 取得时间差
				Session.checkDialog(dialog);// 取消加载框
				// Error screens are shown only for a non-200 status; if the client timeout were
				// 10000 ms and the failure came after 12000 ms, timeOutError runs, and after 3000
				// ms serverError runs.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout())
						timeOutError();
					else {
						serverError();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				SeekHelpListByUserBeanTools estateBeanTools = SeekHelpListByUserBeanTools.getSeekHelpListByUserBeanTools(response.toString());
				// The server's own error code in the body decides the branch: 200 loads the list,
				// 405 shows the login error dialog, and any other code shows the server message as
				// a toast.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(ZoneYoungServiceDetailActivity.this, ZoneYoungServiceDetailActivity.this);
				}else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					// On the error branch the list's load-more and refresh indicators are closed
					// here, because showHomeList, which closes refresh on success, is not reached.
					youngExchangeAreListView.onLoadMoreComplete(2);
					youngExchangeAreListView.onRefreshComplete();
				}
				Session.checkDialog(dialog);// 取消加载框
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * 装载首页列表数据
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(
			SeekHelpListByUserBeanTools estateBeanTools) {
		// Replaces rather than appends: the list is emptied and refilled with the returned page.
		SeekHelpListByUserBeanTools.SeekHelpListByUserBeans seekHelpListByUserBeans = estateBeanTools.getContent();
		if(!mYoungExchangeDatas.isEmpty()){
			mYoungExchangeDatas.clear();
		}
		mYoungExchangeDatas.addAll(seekHelpListByUserBeans.getList());
		// The adapter is bound or notified on the handler's thread, not directly inside the HTTP
		// callback.
		sendMessage(mHandler, mYoungExchangeDatas, FILLYOUNGEXCHANGEDATAS);
		youngExchangeAreListView.onRefreshComplete();
	}
	
	/**
	 * Created with no Looper argument during activity construction, so it binds to the looper of
	 * the thread that constructs the activity.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case FILLYOUNGEXCHANGEDATAS:
				// msg.obj is the activity's own mYoungExchangeDatas list, so the adapter is given
				// that same list object.
				ArrayList<HelpBean> mDatas = (ArrayList<HelpBean>)msg.obj;
				// The adapter is built lazily: the first fill, or the first fill after
				// clear_YoungExchangeAre set it to null, creates it and attaches it to the list
				// view.
				if(youngExchangeAreaAdapter == null){
					youngExchangeAreaAdapter = new YoungExchangeAreaAdapter(ZoneYoungServiceDetailActivity.this, mDatas,ZoneYoungServiceDetailActivity.this);
					youngExchangeAreListView.setAdapter(youngExchangeAreaAdapter);
					youngExchangeAreaAdapter.notifyDataSetChanged();
				}
				if(youngExchangeAreaAdapter!=null){
					youngExchangeAreaAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	
	/**
	 * 统一发送handler消息处理
	 * @param handler
	 * @param obj
	 */
	public void sendMessage(Handler mHandler,Object obj,int mark){
		// obtainMessage sets 'what' to mark; the caller must pass an obj of the type that the
		// handler case for mark casts it to.
		Message messge = mHandler.obtainMessage(mark);
		messge.obj = obj;
		mHandler.sendMessage(messge);
	}
	
	private void filldatas(ArrayList<QnhListBean> youngListDatas) {
        // get throws IndexOutOfBoundsException if the index from the Intent is outside the
        // application's list, for example index 3 when the list holds 3 entries.
        QnhListBean qnhListBean = youngListDatas.get(youngHuiType);
		String youngLatitude = qnhListBean.getLatitude();
		String youngLongitude = qnhListBean.getLongitude();
		// The coordinates are kept as strings; method_PostBaiDu parses them only when the address
		// is tapped.
		staLatitudePass = youngLatitude;
		stalongitudePass =youngLongitude;
		String youngAddress = qnhListBean.getAddr();
		postdec = youngAddress;
		mYoungSugget = qnhListBean.getBrief();
		mYoungActivites = qnhListBean.getActivities();
		mYoungStaffDatas = qnhListBean.getStaff();
	}
	private void gaindatas() {
		// Without a network connection no request is made and the network error screen is shown.
		if (LogUtils.isNetworkAvailable(this)) {
			gainSeekHelpDatas();
		} else {
			netWorkError();
		}
	}

	private void gainData() {
		String urlStr = Constant.getQNHList;
		RequestParams params = new RequestParams();
		double longitude = 116.521652;
		double latitude = 39.930173;
		params.put("longitude", Double.valueOf(longitude));
		params.put("latitude", Double.valueOf(latitude));
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);// 启动加载框
		final long timeStart = Session.getSystemTime();// 获得发起请求时的时间；
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8"){
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);// 取消加载框
				serverError();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();// 获得返回时系统时间
				long timeBetween = timeEnd - timeStart;// 取得时间差
				Session.checkDialog(dialog);// 取消加载框
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout())
						timeOutError();
					else {
						serverError();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				loadingGone();
				Session.checkDialog(dialog);// 取消加载框
				String errorCode = Session.getErrorCode(response);
				Session.getMessage(response);
				if (errorCode.equals("200")) {
					handSuccess(response);
				} else {
					serverError();
				}
			}
		});
	}
	
	private void handSuccess(JSONObject response) {
		YoungStationTools youngStationTools = YoungStationTools.getYoungStationTools(response.toString());
		YoungStationInfoAll youngStationInfoAll = youngStationTools.getContent();
		ArrayList<QnhListBean> qnhListBeanList = youngStationInfoAll.getList();
		QnhListBean qnhListBean = qnhListBeanList.get(youngHuiType);
		String youngName = qnhListBean.getName();
		if(!TextUtils.isEmpty(youngName)){
			postTitle.setText(youngName);
		}
		String youngLatitude = qnhListBean.getLatitude();
		String youngLongitude = qnhListBean.getLongitude();
		staLatitudePass = youngLatitude;
		stalongitudePass =youngLongitude;
		String youngAddress = qnhListBean.getAddr();
		postdec = youngAddress;
	}
	/**
	 * 加载界面需要的控件
	 */
	private void initViews() {
		// The header is inflated on its own and later added to the list view as a non-selectable
		// header, so it scrolls with the posts.
		header = View.inflate(this, R.layout.layoutyoungheader, null);
		/*背景大图*/
		ImageView view1 = (ImageView) header.findViewById(R.id.imagebigbackground);
		/*青年汇标题名字*/
		postTitle = (TextView) header.findViewById(R.id.posttitle);
		if(!TextUtils.isEmpty(youngName)){
			postTitle.setText(youngName);
		}
		/*青年汇地址*/
		TextView postposition = (TextView) header.findViewById(R.id.postposition);
		postposition.setOnClickListener(new ClickEvent());
		/*青年汇简介*/
		RelativeLayout layoutnoticesallview = (RelativeLayout) header.findViewById(R.id.layoutnoticesallview);
		layoutnoticesallview.setVisibility(View.GONE);
		// Visibility depends only on null: an empty brief string still shows the section.
		if(mYoungSugget!=null){
			layoutnoticesallview.setVisibility(View.VISIBLE);
		}else{
			layoutnoticesallview.setVisibility(View.GONE);
		}
		ImageView view2 = (ImageView) header.findViewById(R.id.imagenotice);
		RelativeLayout layout = (RelativeLayout) header.findViewById(R.id.layouttwotextview);
		final RelativeLayout layoutSwitch = (RelativeLayout) header.findViewById(R.id.layoutswitch);
		// The pre-draw listener is attached to the frame holding both brief views, so their
		// heights are known before the first frame is drawn.
		ViewTreeObserver vto = ((FrameLayout)header.findViewById(R.id.app_description)).getViewTreeObserver();
		final TextView appShortDescription = (TextView) header.findViewById(R.id.app_description1);
		appShortDescription.setText(mYoungSugget);
		final TextView appLongDescription = (TextView) header.findViewById(R.id.app_description2);
		appLongDescription.setText(mYoungSugget);
		final CheckBox more = (CheckBox) header.findViewById(R.id.checkboxswitch);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read before it is flipped below, so the view being hidden is the one
				// that was showing.
				if (mIsShortDescription) {
					appShortDescription.setVisibility(View.GONE);
					appLongDescription.setVisibility(View.VISIBLE);
				} else {
					appShortDescription.setVisibility(View.VISIBLE);
					appLongDescription.setVisibility(View.GONE);
				}
				toogleMoreButton(more);
				mIsShortDescription = !mIsShortDescription;
			}

		});
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!isInit) {
					// If the full text is taller than the short one, the short view and the
					// more/less switch are shown; otherwise only the full text is shown and the
					// switch is hidden.
					if (mesureDescription(appShortDescription,
							appLongDescription)) {
						layoutSwitch.setVisibility(View.VISIBLE);
					} else {
						layoutSwitch.setVisibility(View.GONE);
					}
					isInit = true;
				}
				// Returning true lets the current frame draw.
				return true;
			}

		});
	    /*青年汇活动*/
		RelativeLayout layoutyoungactivites = (RelativeLayout) header.findViewById(R.id.layoutyoungactivites);
		layoutyoungactivites.setVisibility(View.GONE);
		RelativeLayout layoutactivityleft = (RelativeLayout) header.findViewById(R.id.layoutactivityleft);
		layoutactivityleft.setOnClickListener(new ClickEvent());
		RelativeLayout layoutactivitytop =(RelativeLayout) header.findViewById(R.id.layoutactivitytop);
		layoutactivitytop.setOnClickListener(new ClickEvent());
		// The activity card is shown whenever the group has an activity object; title and time are
		// set only when not empty, so an empty field keeps the layout's default text.
		if(mYoungActivites!=null){
			layoutyoungactivites.setVisibility(View.VISIBLE);
			String imageUrl = mYoungActivites.getPic();
			String activityName = mYoungActivites.getTitle();
			String startTime = mYoungActivites.getTime();
			ImageView imageViewcontent = (ImageView) header.findViewById(R.id.imageViewcontent);
			imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
			TextView textViewActivityTitle = (TextView) header.findViewById(R.id.textViewActivityTitle);
			TextView textViewTime = (TextView) header.findViewById(R.id.textViewTime);
			if(!TextUtils.isEmpty(activityName)){
				textViewActivityTitle.setText(activityName);
			}
			if(!TextUtils.isEmpty(startTime)){
				textViewTime.setText(startTime);
			}
			// The display width and the view height are passed to Session.getImageURL to build the
			// image URL that is loaded.
			int soWidth = Session.getSoWidth(this, 3);
			int soHeight = Session.getSoHeight(imageViewcontent);
			String finalImageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
			ImageLoader.getInstance().displayImage(finalImageUrl, imageViewcontent, options);
		}else{
			layoutyoungactivites.setVisibility(View.GONE);
		}
		
		/*社工横线*/
		ImageView sheGongHengXian = (ImageView) header.findViewById(R.id.layoutviewhengxian);
		// The divider is hidden only for a non-null, empty staff list; a null list leaves it
		// visible.
		if(mYoungStaffDatas!=null&&mYoungStaffDatas.isEmpty()){
			sheGongHengXian.setVisibility(View.INVISIBLE);
		}else{
			sheGongHengXian.setVisibility(View.VISIBLE);
		}
		/*社工动态加载view*/
		layoutYoungStaffContent = (LinearLayout) header.findViewById(R.id.lly_all_content01);
		// Each staff row gets its list position as its view id, and its phone is stored in
		// phoneYoung under that same position. With 3 staff, rows 0, 1 and 2 are added and the row
		// divider is hidden on row 2 only.
		for(int position=0;mYoungStaffDatas!=null&&position<mYoungStaffDatas.size();position++){
			RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.youngstaffadapter, null);
			convertView.setId(position);
			CircleImageView imageGril = (CircleImageView) convertView.findViewById(R.id.usergrilpic);//头像
			TextView textGrilName = (TextView) convertView.findViewById(R.id.textviewgrilname);//名字
			TextView textGrilBrief = (TextView) convertView.findViewById(R.id.textviewgrilbrif);//一句话简介
			ImageView imagePhone = (ImageView) convertView.findViewById(R.id.imagegrilphone);//电话
			ImageView imageHengxian = (ImageView)convertView.findViewById(R.id.imagehengxian);//横线
			StaffBean staffInfo = mYoungStaffDatas.get(position);
			String imageYoungUrl = staffInfo.getAvatar();
			String staffName = staffInfo.getName();
			String staffBrife = staffInfo.getBrief();
			String staffPhone = staffInfo.getTel();
			if(position==mYoungStaffDatas.size()-1){
				imageHengxian.setVisibility(View.INVISIBLE);
			}else{
				imageHengxian.setVisibility(View.VISIBLE);
			}
			HashMap<String,Object> hashMap = new HashMap<String,Object>();
			hashMap.put("position", position);
			hashMap.put("phone", staffPhone);
			phoneYoung.add(hashMap);
			if(!TextUtils.isEmpty(imageYoungUrl)){
				int soWidth = Session.getSoWidth(this, imageGril);
				int soHeight = Session.getSoHeight(imageGril);
				String finalImageUrl = Session.getImageURL(imageYoungUrl, soWidth, soHeight);
				ImageLoader.getInstance().displayImage(finalImageUrl, imageGril, optionsHeadImage);
				LogUtils.D("dbg--zoneyoungdetaili--"+finalImageUrl);
			}
			if(!TextUtils.isEmpty(staffName)){
				textGrilName.setText(staffName);
			}
			if(!TextUtils.isEmpty(staffBrife)){
				textGrilBrief.setText(staffBrife);
			}
			// Each call button gets its own listener bound to the row index; the number is looked
			// up in phoneYoung when the button is tapped.
			imagePhone.setOnClickListener(new PhoneOnclickListener(position));
			layoutYoungStaffContent.addView(convertView);
		}
		/*交流区listview*/
		youngExchangeAreListView = (RefreshListViewYoung) findViewById(R.id.listviewyoung);
		// Passing false as the last argument makes the header not selectable, so header taps do
		// not reach the item click listener.
		youngExchangeAreListView.addHeaderView(header, null, false);
		Session.setSelector(youngExchangeAreListView);
		youngExchangeAreListView.setOnRefreshListener(this);
		youngExchangeAreListView.setOnItemClickListener(new YoungExchangeListenr());
		RelativeLayout layoutPostIwantSay = (RelativeLayout) findViewById(R.id.layoutpostiwantsay);//发贴
		// The text area and the icon share one ClickEvent case, so both lead to the same login and
		// membership checks.
		layoutPostIwantSay.setOnClickListener(new ClickEvent());
		ImageView imageiwantsay = (ImageView) findViewById(R.id.imageiwantsay);//发贴图标
		imageiwantsay.setOnClickListener(new ClickEvent());
	}

	private class CheckSwitchListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
		}

	}

	/**
	 * The label is compared with the "more" string resource: if it matches, it becomes the "less"
	 * string; any other text, including the less string, becomes "more".
	 */
	private void toogleMoreButton(CheckBox btn) {
		String text = (String) btn.getText();
		String moreText = getString(R.string.youngtextsugget);
		String lessText = getString(R.string.youngtextsuggetless);
		if (moreText.equals(text)) {
			btn.setText(lessText);
		} else {
			btn.setText(moreText);
		}
	}

	/**
	 * Returns true when the full brief is taller than the short one, meaning the text is cut and a
	 * switch is needed. The views' visibility is set here as a side effect, so the result must be
	 * read after this call. Heights are zero before layout, so equal heights give false and show
	 * the full view.
	 */
	private boolean mesureDescription(TextView shortView,
			TextView longView) {
		boolean status = false;
		int shortHeight = shortView.getHeight();
		int longHeight = longView.getHeight();
		if (longHeight > shortHeight) {
			shortView.setVisibility(View.VISIBLE);
			longView.setVisibility(View.GONE);
			status = true;
		} else {
			shortView.setVisibility(View.GONE);
			longView.setVisibility(View.VISIBLE);
			status = false;
		}
		return status;
	}


	/**
	 * 加载顶部栏目
	 */
	private void initTopbar() {
		String titleName = "社区青年汇";
		// Puts the back button and title view into the shared top bar with a fixed title; the int
		// array holds two zero entries.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title) }, new int[2], titleName);
		/*左上角返回*/
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		/*右上角返回按钮函数*/
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}
	/**
	 * 执行返回事件
	 */
	private void method_back() {
		finish();
	}
	/*
	 * （non Javadoc）
	 * @Title:method_PostBaiDu
	 * @Description:驿站定位百度地址
	 * @return:void
	 */
	private void method_PostBaiDu(){
		Intent intentToSingleBaiduMap = new Intent();
		intentToSingleBaiduMap.setClass(this, ZoneYoungSingleBaiduMapActivity.class);
		// Both coordinates must be non-empty. Double.valueOf then parses them and throws
		// NumberFormatException on a non-numeric string, which is not caught here.
		if(!TextUtils.isEmpty(staLatitudePass)&&!TextUtils.isEmpty(stalongitudePass)){
			double latitude = Double.valueOf(staLatitudePass);
			double longitude = Double.valueOf(stalongitudePass);
			Bundle extras = new Bundle();
			extras.putDouble("latitude", latitude);
			extras.putDouble("longitude", longitude);
			// The address and the group name from the Intent go to the map screen with the point.
			extras.putString("extra_posttextdec",postdec);
			extras.putString("extra_pointname", youngName);
			intentToSingleBaiduMap.putExtras(extras);
            startActivity(intentToSingleBaiduMap);
		}else{
			String errorMessage = "抱歉,驿站经纬度获取错误";
			LogUtils.showDialogPublic(this,"提示",errorMessage , false);
		}
	}
	/**
	 * 页面点击事件处理
	 */
	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One handler serves every clickable view in the page and dispatches on the clicked
			// view's id, so each new clickable view needs a case here.
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.postposition:
				method_PostBaiDu();
				break;
			case R.id.layoutpostiwantsay://我有话要说
			case R.id.imageiwantsay:
				if(PublicDataTool.hasLogin){
					// Logged-in users whose isQNH flag is "0" get a dialog that can open the
					// nearby activities list; other logged-in users go straight to the posting
					// screen.
					if (PublicDataTool.userForm.getIsQNH().equals("0")) {// 当不是青年荟用户时，提示加入青年荟的内容
						int weith = LogUtils
								.getScreenWidth(ZoneYoungServiceDetailActivity.this);
						messageDialog = new QnhMessageDialog(
								ZoneYoungServiceDetailActivity.this,
								R.style.ChangePwdDialog);
						// The dialog cannot be dismissed with the back key, so each of its two
						// buttons dismisses it itself.
						messageDialog.setCancelable(false);
						messageDialog.setScreenWidth(weith);
						messageDialog.setTitle(R.string.new_home_46);
						messageDialog.setHelp(R.string.new_home_48,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										messageDialog.dismiss();
										Intent intent = new Intent(
												ZoneYoungServiceDetailActivity.this,
												CommunityExerciseActivity.class);
										intent.putExtra("name", "附近青年汇活动");
										intent.putExtra("type", "2");
										startActivity(intent);
									}
								});
						messageDialog.setIknown(R.string.iknown,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										messageDialog.dismiss();
									}
								});
						messageDialog.show();
					} else {
						Intent intent = new Intent(ZoneYoungServiceDetailActivity.this,
								PutHelpActivity.class);
						intent.putExtra("typeC", "2");
						startActivity(intent);
					}
				}else{
					showAlertNotLogin();
				}
				break;
			case R.id.layoutactivityleft://青年汇活动
				// The activity page URL starts with the address ManagerUtil returns for the given
				// id, then adds the user id, session id, the activity's ID and the user's phone as
				// query parameters.
				String urlLeft = new StringBuilder(
						String.valueOf(ManagerUtil.getManagerUtil(
								getApplicationContext()).getUrlById("30005")))
						.append("?userId=")
						.append(PublicDataTool.userForm.getUserId())
						.append("&sessionid=")
						.append(PublicDataTool.userForm.getSessionid())
						.append("&ID=")
						.append(mYoungActivites.getID())
						.append("&tel=").append(PublicDataTool.userForm.getTel())
						.toString();
				Intent intent=new Intent(ZoneYoungServiceDetailActivity.this, WebCommunityActivity.class);
				intent.putExtra("id", mYoungActivites.getID());
				intent.putExtra("url", urlLeft);
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			case R.id.layoutactivitytop:
				Intent intentToActivits = new Intent();
				intentToActivits.setClass(ZoneYoungServiceDetailActivity.this, CommunityExerciseActivity.class);
				intentToActivits.putExtra("name", "青年汇活动");
				intentToActivits.putExtra("type", "2");
				startActivity(intentToActivits);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// The adapter reference is cleared before the base class tears down the activity.
		if(youngExchangeAreaAdapter!=null){
			youngExchangeAreaAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void finishThisActivity(Context con) {
	}
	
	/**
	 * 重新加载
	 */
	@Override
	public void onClickNodata(View view) {
		// Retry repeats the network check and the list request.
		gaindatas();
	}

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
	/**
	 * 社工电话点击监听
	 * @param _position
	 */
	private class PhoneOnclickListener implements View.OnClickListener{

		private int curposition;
		public PhoneOnclickListener(int _position) {
			curposition = _position;
		}
		@Override
		public void onClick(View v) {
			// Acts only when the tapped view has the call button's id. It scans all phoneYoung
			// entries and calls every entry whose position matches the row this listener was built
			// for.
			int mark = v.getId();
			switch(mark){
			case R.id.imagegrilphone:
				for(HashMap<String,Object> hashmap:phoneYoung){
					int position = (Integer)hashmap.get("position");
					String girlPhone = (String)hashmap.get("phone");
					if(position == curposition){
						callPhone(girlPhone);
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void callPhone(String phone) {
		// Also the PostInterface entry point, so any phone request made through that interface
		// gets the same confirmation dialog.
		method_Phone(phone);
	}
	
	/**
	 * Shows the number for confirmation first; only the confirm button starts ACTION_CALL with a
	 * "tel:" URI, which on Android requires the CALL_PHONE permission.
	 */
	private void method_Phone(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phone);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null)
							dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null)
							dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	@Override
	public void OnLoadMore() {
		
	}

	@Override
	public void OnRefresh() {
		// Clears first, then resets the page and fetches, so the rebound adapter starts from an
		// empty list.
		clear_YoungExchangeAre();
		page = 1;
		gaindatas();
	}
	
	private void clear_YoungExchangeAre(){
		// Runs only when the list has items, and then youngExchangeAreaAdapter must already exist.
		// Setting the adapter to null makes the next fill build a new one; with an empty list the
		// old adapter stays.
		if(mYoungExchangeDatas!=null&&mYoungExchangeDatas.size()>0){
			mYoungExchangeDatas.clear();
			youngExchangeAreaAdapter.clearData();
			youngExchangeAreaAdapter.notifyDataSetChanged();
			youngExchangeAreaAdapter = null;
		}
		
	}
	private class YoungExchangeListenr implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Guests get the login prompt. Logged-in users open the post's HTML detail page, whose
			// URL carries the user id, session id, the post ID and phone, and the post ID is also
			// passed as an extra.
			if(PublicDataTool.hasLogin){
				// 列表前有下拉刷新头和页面头两项，数据下标需减 2
				String url = new StringBuilder(String.valueOf(Constant.getSeekHelpDetailsByIdHTML))
				.append("?userId=").append(PublicDataTool.userForm.getUserId())
				.append("&sessionid=").append(PublicDataTool.userForm.getSessionid())
				.append("&ID=").append((mYoungExchangeDatas.get(position-2).getID()))
				.append("&tel=").append(PublicDataTool.userForm.getTel()).toString();
				Intent intent = new Intent(ZoneYoungServiceDetailActivity.this,
						NewTalkItemActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("url", url);
				intent.putExtra("id", mYoungExchangeDatas.get(position-2).getID());
				startActivity(intent);
			}else{
				showAlertNotLogin();
			}
		}
	}
	/**
	 * 提示用户需要登录
	 */
	private void showAlertNotLogin() {
		// The dialog is sized to the screen width and cannot be cancelled with the back key.
		// Confirm opens login without dismissing the dialog; cancel only dismisses it.
		int weith = LogUtils.getScreenWidth(ZoneYoungServiceDetailActivity.this);
		final MessagDialogNew messageDialog = new MessagDialogNew(
				ZoneYoungServiceDetailActivity.this,
				"抱歉，您无法使用此项服务，您还没有登录哟！",
				2,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLogin();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	
	/**
	 * Only starts the login screen; this activity stays on the back stack, and its onResume
	 * refetches the list when the user returns.
	 */
	private void startLogin(){
		Intent intent = new Intent(ZoneYoungServiceDetailActivity.this,
				NewLoginActivity.class);
		startActivity(intent);
	}
}
