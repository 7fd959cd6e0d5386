/*
 * Shows one station's page: a pull-to-refresh list whose header holds the station title and brief,
 * a service grid, the latest notice and one row per staff member, while the list rows themselves
 * are the paged message wall. onCreate fetches the station info, and onResume resets the wall and
 * fetches its first page, so both loads run on a first start. Network callbacks parse the JSON and
 * hand results to mHandler through sendMsg with a "what" code, and the handler fills adapters and
 * views on the main thread. Pull-to-refresh clears every header section and reloads both requests,
 * while load-more only raises pagePass and appends the next wall page. phoneGril links each staff
 * row index to its phone number for the call dialog.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MessageWallAdapter;
import com.o2o.app.adapter.PostGridAdapter;
import com.o2o.app.bean.MessageWallBean;
import com.o2o.app.bean.MessageWallBeans;
import com.o2o.app.bean.MessageWallTools;
import com.o2o.app.bean.PostInfoAll;
import com.o2o.app.bean.PostInfoGirl;
import com.o2o.app.bean.PostInfoNotice;
import com.o2o.app.bean.PostInfoServiceBean;
import com.o2o.app.bean.PostInfoTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.PostSingleBaiduMapActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.PostInterface;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MyGridView;
import com.o2o.app.views.RefreshListViewGril;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

//驿站女孩
public class ServiceGirlNewActivity extends ErrorActivity implements com.o2o.app.views.RefreshListViewGril.IOnRefreshListener,
		 com.o2o.app.views.RefreshListViewGril.IOnLoadMoreListener,PostInterface{

/**
 * Page number sent as "page" in the wall request. clear_messageWallDatas resets it to 1 and
 * OnLoadMore adds one before each request.
 */
private int pagePass = 1;
/**
 * Station coordinates kept as strings from the last station response. method_PostBaiDu opens the
 * map only when both are non-empty.
 */
private String staLatitudePass;
private String stalongitudePass;
private String staurlPass;

/**
 * Address name from the station response, passed to the map screen as "extra_posttextdec".
 */
private String postdec;
private TextView postTitle;
private TextView postservertimeDec;
/**
 * Backing list shared with MessageWallAdapter: the handler appends each page into it, and the
 * clear methods empty it. After method_back sets it to null, the handler drops any late wall
 * pages.
 */
private ArrayList<MessageWallBean> messageWallDataResources;
private TextView textviewnoticeContent;
/**
 * Only read into a local in handleSuccess; nothing in this class adds entries to it.
 */
private HashMap<String, Object> postInfoMap = new HashMap<String, Object>();
private MyGridView gridView;
private PostGridAdapter mPostGridAdapter;
private MessageWallAdapter mMessageWallAdapter;   
private RefreshListViewGril messsageWallListView;
/**
 * Latest notice, replaced on every successful station response. The notice click reads its ID,
 * title and pic to build the detail screen.
 */
private PostInfoNotice postInfoNotice;

private DisplayImageOptions optionsHeadImage;

private View header;
private LinearLayout lly_all_content01;

/**
 * Message codes for mHandler; sendMsg pairs each code with the object type its handler case casts
 * msg.obj to.
 */
private final int FILL_POST_TOPDATA = 871;
private final int FILL_POST_GRIDDATA = 872;
private final int FILL_POST_NOTICEDATA = 873;
private final int FILL_POST_GRILLISTDATA = 874;
private final int FILL_MESSAGEWALL_DATA = 875; 
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Session.pushOneActivity(this);
	// Created before any request so the handler's append and the notice click never start from a
	// null list or notice.
	messageWallDataResources = new ArrayList<MessageWallBean>();
	postInfoNotice= new PostInfoNotice();
	setContentView(R.layout.servicegirlnewactivity);
	// Sets up the loading and no-data views before any request can hide them or report an error
	// into them.
	initLoading(this);
	initTopbar();
	// Views must exist before the request below, because its callbacks write straight into
	// postTitle, the grid and the notice text.
	initViews();
	// Stub, empty-URL and failure images all use the same avatar drawable, cached in memory and on
	// disk. Used only for the staff avatars in the header rows.
	optionsHeadImage = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).showStubImage(R.drawable.avatar)
			.showImageForEmptyUri(R.drawable.avatar).showImageOnFail(R.drawable.avatar).cacheInMemory(true).cacheOnDisc(true).build();
	// Only the station info is requested here; the wall's first page comes from onResume, which
	// runs right after onCreate.
	if (LogUtils.isNetworkAvailable(this)) {
		gainData();
	} else {
		netWorkError();
	}

}
/**
 * 获取数据
 */
private void gainData() {
	method_gainPost();
}
/**
 * 获取留言墙数据
 */
private void method_gainMessageWall(int _pagePass) {
	// Asks for one page of the station's message wall, identified by the logged-in user's ID,
	// session and station ID.
	String urlStr = Constant.getStationMessage;
	RequestParams params = new RequestParams();
	String post_userid = PublicDataTool.userForm.getUserId();
	String post_sessionid = PublicDataTool.userForm.getSessionid();
	String station_ID = PublicDataTool.userForm.getStationId();
	params.put("userId", post_userid);
	params.put("sessionid", post_sessionid);
	params.put("stationId",station_ID);
	params.put("page", _pagePass);
	 // The dialog and start time are captured as finals so the anonymous callbacks can close the
	 // dialog and measure elapsed time.
	 final ProgressDialog dialog = DialogUtil.waitingDialog(this);
	 final long timeStart = Session.getSystemTime();
	HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A plain-text failure always closes the dialog and shows the server error view.
			super.onFailure(statusCode, headers, responseString, throwable);
			Session.checkDialog(dialog);
			serverError();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			// Elapsed time decides between a timeout and a server error. For example, a start at
			// 1000 and a failure at 12000 give 11000, which shows timeOutError if the client
			// timeout is 10000 and serverError otherwise.
			long timeEnd = Session.getSystemTime();
			long timeBetween = timeEnd - timeStart;
			Session.checkDialog(dialog);
			// With HTTP status 200 this path only closes the dialog and shows no error view.
			if (statusCode != 200) {
				if (timeBetween > HttpUtil.getClient().getTimeout()) {
					timeOutError();
				} else {
					serverError();
				}
			}
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			Session.checkDialog(dialog);
			loadingGone();
			// The errorCode inside the body, not the HTTP status, picks the branch. 200 fills the
			// wall and 405 shows the login error dialog; any other code only hides the loading
			// view.
			MessageWallTools messageWallTools = MessageWallTools.getMessageWallTools(response.toString());
			int errorCode = messageWallTools.getErrorCode();
			messageWallTools.getMessage();
			if(errorCode == 200){
				if (messageWallTools != null) {
					handleMessageWall(messageWallTools);
				} else {
					LogUtils.D("messageWallTool is null");
				}
			}else if(errorCode == 405){
				//提示登录信息,Session过期
				LoginUtils.showErrorDialog(ServiceGirlNewActivity.this, ServiceGirlNewActivity.this);
			}
			
		}
	});
}
/**
 * 处理留言墙数据
 */
private void handleMessageWall(MessageWallTools messageWallTools) {
	// The server's pageState decides whether the load-more footer stays visible (true) or hides
	// (false). The refresh indicator is then stopped, and the rows go through mHandler so the
	// adapter is touched on the main thread.
	MessageWallBeans	messageWallBeans = messageWallTools.getContent();
	boolean pageState = messageWallBeans.getPageState();
	ArrayList<MessageWallBean> messageWallBeanList = messageWallBeans.getReviewList();
	if(pageState){
		messsageWallListView.onLoadMoreComplete(View.VISIBLE);
	}else{
		messsageWallListView.onLoadMoreComplete(View.INVISIBLE);
	}
	messsageWallListView.onRefreshComplete();
	// The page's list is appended later in the FILL_MESSAGEWALL_DATA case, not here.
	sendMsg(mHandler, FILL_MESSAGEWALL_DATA, messageWallBeanList);
}
/**
 * 获取驿站数据
 */
private void method_gainPost() {
	// Loads the station's own info: name, brief, coordinates, address, service list, staff list
	// and notice.
	String urlStr = Constant.getStationById;
	RequestParams params = new RequestParams();
	// A "stationid" extra from the opening intent takes priority; without one, the logged-in
	// user's station ID is used.
	String stationid = getIntent().getStringExtra("stationid");
	String post_ID = "";
	if(!TextUtils.isEmpty(stationid)){
		post_ID = stationid;
	}else{
		post_ID = PublicDataTool.userForm.getStationId();
	}
	String post_sessionid = PublicDataTool.userForm.getSessionid();
	String post_userId = PublicDataTool.userForm.getUserId();
	String post_estateId = PublicDataTool.userForm.getEstateId();
	params.put("userId", post_userId);
	params.put("sessionid", post_sessionid);
	params.put("ID",post_ID);
	params.put("estateId", post_estateId);
	 final ProgressDialog dialog = DialogUtil.waitingDialog(this);
	 final long timeStart = Session.getSystemTime();
	HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			Session.checkDialog(dialog);
			serverError();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			long timeEnd = Session.getSystemTime();
			long timeBetween = timeEnd - timeStart;
			Session.checkDialog(dialog);
			if (statusCode != 200) {
				if (timeBetween > HttpUtil.getClient().getTimeout()) {
					timeOutError();
				} else {
					serverError();
				}
			}
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			Session.checkDialog(dialog);
			loadingGone();
			// Same body errorCode handling as the wall request: 200 fills the header, and 405 asks
			// the user to log in again.
			PostInfoTools postInfoTools = PostInfoTools.getPostInfoTools(response.toString());
			int errorCode = postInfoTools.getErrorCode();
		String errorMessage = postInfoTools.getMessage();
			if(errorCode == 200){
				handleSuccess(postInfoTools);
			}else if(errorCode == 405){
				//提示登录信息
				LoginUtils.showErrorDialog(ServiceGirlNewActivity.this, ServiceGirlNewActivity.this);
			}
			
		}
	});
}
/**
 * 处理最外围的驿站信息
 */
private void handleSuccess(PostInfoTools postInfoTools) {
	// Saves the coordinates, address and address name for the map click, and sets the title and
	// brief only when they are non-empty. It then queues the service list, the staff list and the
	// notice title to mHandler in that order.
	PostInfoAll postInfoAll = postInfoTools.getContent();
	String post_name = postInfoAll.getName();
	String post_time = postInfoAll.getStaBrief();
	String post_tel = postInfoAll.getTel();
	String staLatitude = postInfoAll.getStaLatitude();
	String staLongitude = postInfoAll.getStaLongitude();
	String  staurl =  postInfoAll.getAddr();
	staLatitudePass = staLatitude;
	stalongitudePass = staLongitude;
	staurlPass = staurl;
	postdec =  postInfoAll.getAddrName();
	HashMap<String, Object> topMap = new HashMap<String, Object>();
	topMap.put("post_name", post_name);
	topMap.put("post_time", post_time);
	topMap.put("latitude_extras", staLatitude);
	topMap.put("longitude_extras", staLongitude);
	topMap.put("post_station_url", staurl);
	HashMap<String, Object> postInfoMap = this.postInfoMap;
	if(!TextUtils.isEmpty(post_name)){
		postTitle.setText(post_name);
	}
	if(!TextUtils.isEmpty(post_time)){
		postservertimeDec.setText(post_time);
		StringBuffer sb = new StringBuffer();
	}
	//解析ServiceList数据
	ArrayList<PostInfoServiceBean> postInfoServiceBeanList = postInfoAll.getServiceList();
	sendMsg(mHandler, FILL_POST_GRIDDATA, postInfoServiceBeanList);
	//解析grilList数据
	ArrayList<PostInfoGirl> postInfoGirlList = postInfoAll.getGrilList();
	sendMsg(mHandler, FILL_POST_GRILLISTDATA, postInfoGirlList);
	//解析notice数据
	PostInfoNotice postInfoNoticeFromServer = postInfoAll.getNotice();
	// The notice field is replaced here, so a later notice click uses this response's ID and
	// title.
	postInfoNotice = postInfoNoticeFromServer;
	String noticeContent = postInfoNotice.getTitle();
	sendMsg(mHandler, FILL_POST_NOTICEDATA, noticeContent);

}
/**
 * The header is built once and attached to the wall list, so the station info scrolls together
 * with the wall rows. Staff rows are later added into lly_all_content01 inside this header.
 */
private void initViews() {
	//headview
	header = View.inflate(this, R.layout.layoutheader, null);
	//顶部大背景图片
	ImageView view = (ImageView) header.findViewById(R.id.imagebigbackground);
	//驿站标题
	postTitle = (TextView) header.findViewById(R.id.posttitle);
	//开放时间
	postservertimeDec = (TextView) header.findViewById(R.id.postservertime);
	//驿站地址标题
	TextView postservertimestart = (TextView) header.findViewById(R.id.postservertimestart);
	TextView postservertimemiddle = (TextView) header.findViewById(R.id.postservertimemiddle);
	TextView postservertimeend = (TextView) header.findViewById(R.id.postservertimeend);
	//驿站地址
	TextView postposition = (TextView) header.findViewById(R.id.postposition);
	// Tapping the address opens the station map through method_PostBaiDu.
	postposition.setOnClickListener(new ClickEvent());
	//驿站服务GridView
	gridView = (MyGridView) header.findViewById(R.id.gridviewpost);
	Session.setSelector(gridView);
	// Grid taps are resolved by position against mPostGridAdapter in MyGridViewOnItemClicker.
	gridView.setOnItemClickListener(new MyGridViewOnItemClicker());

	//最新公告
	  RelativeLayout layoutnoticesallview = (RelativeLayout) header.findViewById(R.id.layoutnoticesallview);
	  layoutnoticesallview.setOnClickListener(new ClickEvent());
  	
      //imagenotice
      ImageView imagenotice =(ImageView) header.findViewById(R.id.imagenotice);
   	  
   	  //layouttwotextview
   	  RelativeLayout layouttwotextview = (RelativeLayout) header.findViewById(R.id.layouttwotextview);
   	    //textviewnoticeContent
   	  textviewnoticeContent = (TextView) header.findViewById(R.id.textviewnoticeContent);
   	    
   	  //layoutpostoursgrils
   	  RelativeLayout layoutpostoursgrils = (RelativeLayout) header.findViewById(R.id.layoutpostoursgrils);
   	  
   	  //layoutgriltop
   	  RelativeLayout layoutgriltop = (RelativeLayout) header.findViewById(R.id.layoutgriltop);
		
		  TextView textviewours = (TextView) header.findViewById(R.id.textviewours);
		  TextView textviewoursgrils = (TextView) header.findViewById(R.id.textviewoursgrils);
		  
		//layoutgrilall
	   lly_all_content01 =(LinearLayout) header.findViewById(R.id.lly_all_content01);
	   
	  //layoutpostmessagewall
	  RelativeLayout layoutpostmessagewall = (RelativeLayout) header.findViewById(R.id.layoutpostmessagewall);
	  
	//驿站留言墙
	messsageWallListView = (RefreshListViewGril) findViewById(R.id.listviewgril);
	// isSelectable is false, so taps on the header do not reach the list's item-click handling.
	// The header is added here, before the handler later calls setAdapter on this list.
	messsageWallListView.addHeaderView(header, null, false);
	Session.setSelector(messsageWallListView);
	// This activity receives the list's pull-to-refresh (OnRefresh) and load-more (OnLoadMore)
	// callbacks.
	messsageWallListView.setOnRefreshListener(this);
	messsageWallListView.setOnLoadMoreListener(this);
	
	//layoutpostiwantsay  imageiwantsay
	RelativeLayout layoutPostIwantSay = (RelativeLayout) findViewById(R.id.layoutpostiwantsay);
	// The layout tap checks the login flag before opening the post screen, while the image tap at
	// imageiwantsay opens it directly.
	layoutPostIwantSay.setOnClickListener(new ClickEvent());
	
	ImageView imageiwantsay = (ImageView) findViewById(R.id.imageiwantsay);
	imageiwantsay.setOnClickListener(new ClickEvent());
}
/**
 * 初始化ActionBar
 */
private void initTopbar() {
	String titleName = "驿站女孩";
	TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title) }, new int[2],
			titleName);
	RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
	// Both the back layout and the back button finish through method_back.
	layoutButtonBack.setOnClickListener(new ClickEvent());
	ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
	buttonBack.setOnClickListener(new ClickEvent());
	
}
@Override
protected void onResume() {
	super.onResume();
	// Each resume starts the wall over from page 1, so returning from the post screen shows the
	// list from the top with any new entries.
	clear_messageWallDatas();
	method_gainMessageWall(pagePass);
}
/**
 * mHandler
 */
private Handler mHandler = new Handler() {
@Override
public void handleMessage(android.os.Message msg) {
	switch (msg.what) {
	case FILL_POST_NOTICEDATA:
		String noticeString = (String) msg.obj;
		if(!TextUtils.isEmpty(noticeString)){
			textviewnoticeContent.setText(noticeString);
		}
		break;
	case FILL_POST_GRIDDATA:
		List<PostInfoServiceBean> postInfoList = (List<PostInfoServiceBean>) msg.obj;
		// The grid adapter is built only while the field is null. clear_postService nulls it so
		// the next station response builds a fresh grid; while it is set, later service lists are
		// ignored.
		if (mPostGridAdapter == null) {
			mPostGridAdapter = new PostGridAdapter(ServiceGirlNewActivity.this, postInfoList, ServiceGirlNewActivity.this);
			gridView.setAdapter(mPostGridAdapter);
			mPostGridAdapter.notifyDataSetChanged();
		}
		break;
		case FILL_MESSAGEWALL_DATA:
			//外围大列表的数据
			ArrayList<MessageWallBean> messageWallBeanList = (ArrayList<MessageWallBean>) msg.obj;
			if (messageWallDataResources == null) {
				break;
			}
			// Pages add up in the shared list. For example, two pages of 10 entries give 20 rows.
			// The adapter is created over this same list the first time, and later pages only need
			// a notify.
			messageWallDataResources.addAll(messageWallBeanList);
			if (mMessageWallAdapter == null) {
				mMessageWallAdapter = new MessageWallAdapter(ServiceGirlNewActivity.this,ServiceGirlNewActivity.this,messageWallDataResources);
				messsageWallListView.setAdapter(mMessageWallAdapter);
				mMessageWallAdapter.notifyDataSetChanged();
			}
			if (mMessageWallAdapter != null) {
				mMessageWallAdapter.notifyDataSetChanged();
			}
			break;
		case FILL_POST_GRILLISTDATA:
			ArrayList<PostInfoGirl> postInfoGirlLists = (ArrayList<PostInfoGirl>) msg.obj;
			 // Inflates one row per staff entry into the header container, using the index as the
			 // row's view ID. With three entries, indices 0, 1 and 2 are used and only row 2 hides
			 // its separator line.
			 if(postInfoGirlLists!= null&&postInfoGirlLists.size()>0){
				for(int i = 0;i<postInfoGirlLists.size();i++){
					RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(ServiceGirlNewActivity.this).inflate(R.layout.postgrillistadapter, null);
        		 convertView.setId(i);
        		CircleImageView  imageGril = (CircleImageView) convertView.findViewById(R.id.usergrilpic);
        			
        			TextView textGrilName = (TextView) convertView.findViewById(R.id.textviewgrilname);
        		
        			TextView textGrilBrief = (TextView) convertView.findViewById(R.id.textviewgrilbrif);
        			ImageView imagePhone = (ImageView)  convertView.findViewById(R.id.imagegrilphone);
        		    
        			ImageView imageHengxian = (ImageView)  convertView.findViewById(R.id.imagehengxian);
        			
        			PostInfoGirl  postInfoGirl = postInfoGirlLists.get(i);
        			String imageUrl = postInfoGirl.getAvatar();
        			String grilName = postInfoGirl.getName();
        			String grilBrife = postInfoGirl.getUserBrief();
        			String girlPhone = postInfoGirl.getTel();
        			//最后一项不显示分隔线
        			if(i == postInfoGirlLists.size() - 1){
        				imageHengxian.setVisibility(View.INVISIBLE);
        			}else{
        				imageHengxian.setVisibility(View.VISIBLE);
        			}
        			// Records index to phone in phoneGril. The row's phone icon carries the same
        			// index, and PhoneOnclickListener looks the number up when it is tapped.
        			HashMap<String, Object> hashMap = new HashMap<String, Object>();
        			hashMap.put("position", i);
        			hashMap.put("phone", girlPhone);
           		    phoneGril.add(hashMap);
        			if(!TextUtils.isEmpty(imageUrl)){
        				  // Width and height are taken from the avatar view so Session.getImageURL
        				  // can request a size that fits it.
        				  int soWidth_head = Session.getSoWidth(ServiceGirlNewActivity.this,imageGril);
        				  int soHeight_henad = Session.getSoHeight(imageGril);
        				  String finalImageUrl = Session.getImageURL(imageUrl, soWidth_head, soHeight_henad); 
        				  ImageLoader.getInstance().displayImage(finalImageUrl, imageGril,optionsHeadImage);
   				          LogUtils.D("devuser--驿站女孩头像-"+finalImageUrl); 
        			}
        		
            		if(!TextUtils.isEmpty(grilName)){
            			textGrilName.setText(grilName);
            		}
            		if(!TextUtils.isEmpty(grilBrife)){
            			textGrilBrief.setText(grilBrife);
            		}
            		imagePhone.setOnClickListener(new PhoneOnclickListener(i));
        			
        		     lly_all_content01.addView(convertView);
           	  }
           }
			
			break;
		default:
			break;
	}
}
};
/**
 * 集合
 */
 private ArrayList<HashMap<String, Object>> phoneGril = new ArrayList<HashMap<String, Object>>();

/**
 * One listener class shared by the back controls, address, notice and post views, dispatched on
 * the tapped view's ID.
 */
private class ClickEvent implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			method_back();
			break;
		case R.id.layoutbuttonback:
			method_back();
			break;
		case R.id.postposition:
			method_PostBaiDu();
			break;
			//驿站公告
		case R.id.layoutnoticesallview:
			// The station ID is read into userId. A value of "0" means no station serves the user,
			// so an explanatory dialog is shown instead of the notice.
			String userId = PublicDataTool.userForm.getStationId();
			    if(!TextUtils.equals(userId, "0")){
				Intent intentToItem = new Intent(ServiceGirlNewActivity.this,PostItemActivity.class);
				intentToItem.putExtra("name", "信息详情");
				//获取url
				String serverCode = "30003";
				String url_str = "";
				// The detail URL is a base looked up by code "30003" with userId, sessionid, the
				// notice ID and the user's tel appended as query parameters.
				String url_code = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById(serverCode);
				String userid = PublicDataTool.userForm.getUserId();
				String sessionid = PublicDataTool.userForm.getSessionid();
				String ID =  postInfoNotice.getID();
				String title  = postInfoNotice.getTitle();
				String pic = postInfoNotice.getPic();
				url_str = url_code
						+ "?userId="
						+ userid
						+ "&sessionid="
						+ sessionid
						+ "&ID="
						+ ID
						+ "&tel="
						+ PublicDataTool.userForm.getTel();
				intentToItem.putExtra("title", title);
				intentToItem.putExtra("id", ID);
				intentToItem.putExtra("url", url_str);
				intentToItem.putExtra("type", "1");
				intentToItem.putExtra("pic", pic);
				startActivity(intentToItem);
			    }else{
			    	String dialogTitle = "提示";
			    	String errorMessage = "我们安和社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。";
			    LogUtils.showDialogPublic(ServiceGirlNewActivity.this, dialogTitle, errorMessage, false);
			    }
				break;
			//发表心情 layoutpostiwantsay 	imageiwantsay
		case R.id.layoutpostiwantsay:
			// Only this layout path checks the login flag; without login it shows the login dialog
			// instead of the post screen.
			boolean ishaslogined = PublicDataTool.hasLogin;
			if(ishaslogined){
				method_wantsay();
			}else{
				LoginUtils.showLoginDialog(ServiceGirlNewActivity.this);
			}
			break;
		case R.id.imageiwantsay:
			method_wantsay();
			break;
			default:
				break;
		}
	}
	/**
	 * Opens the post screen. When the user comes back, onResume reloads the wall from page 1.
	 */
	private void method_wantsay() {
		Intent intentToSay = new Intent();
		intentToSay.setClass(ServiceGirlNewActivity.this, ServiceGirlWantSayActivity.class);
		startActivity(intentToSay);
	}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the wall list and adapter, then the staff rows, the notice text, the service
		// grid and the header text.
		clear_messageWallDatas();
		if(mMessageWallAdapter != null){
			mMessageWallAdapter.clearData();
			mMessageWallAdapter = null;
		}
		clear_postGrilDatas();
		clear_postNotice();
		clear_postService();
		clear_postInfo();
	}

	@Override
	public void finishThisActivity(Context context) {

	}
/**
 * 点击无数据界面的重试按钮
 */
@Override
public void onClickNodata(View view) {
	if (LogUtils.isNetworkAvailable(this)) {
		// Retry restarts paging, clears each section and reloads the station info and the wall.
		pagePass = 1;
		clear_postInfo();
		clear_postService();
		clear_postNotice();
		clear_postGrilDatas();
		clear_messageWallDatas();
		gainData();
		method_gainMessageWall(pagePass);
	} else {
		netWorkError();
	}
}

/**
 * 初始化loading
 */
@Override
protected void initLoading(Activity activity) {
	loading = LogUtils.getLoading(activity);
	loading.setVisibility(View.GONE);
	layoutNoData = LogUtils.getLayoutNoData(loading);
	no_data_one = LogUtils.getNo_data_one(loading);
	no_data_two = LogUtils.getNo_data_two(loading);
	LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
}

/**
 * 下拉刷新
 */
@Override
public void OnRefresh() {
	if (LogUtils.isNetworkAvailable(this)) {
		clear_postInfo();
		clear_postService();
		clear_postNotice();
		clear_postGrilDatas();
		clear_messageWallDatas();
		gainData();
		method_gainMessageWall(pagePass);
	} else {
		netWorkError();
	}
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean returnFlag = false;
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
		// A first back press (repeat count 0) goes through method_back and is consumed;
		// auto-repeats of a held key go to the default handling.
		if (event.getRepeatCount() == 0) {
			method_back();
			returnFlag = true;
		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}
		break;
	default:
		returnFlag = super.onKeyDown(keyCode, event);
		break;
	}
	return returnFlag;

}

/**
 * 清除留言墙数据
 */
private void clear_messageWallDatas() {
	// Resets paging even when the list is already empty; the list and adapter are cleared only
	// when the list has entries.
	pagePass = 1;
	if(messageWallDataResources != null && messageWallDataResources.size() >0 ){
		messageWallDataResources.clear();
		mMessageWallAdapter.clearData();
		mMessageWallAdapter.notifyDataSetChanged();
	}
}
/**
 * 清除更多信息
 * 清除驿站女孩数据
 */
private void   clear_postGrilDatas(){
	 	if(!phoneGril.isEmpty()){
		 phoneGril.clear();
	 	}
		// Staff rows are only ever appended by the handler, so clearing here stops a reload from
		// showing each staff member twice.
		lly_all_content01.removeAllViews();
	 
}

/**
 * 清除驿站公告
 */
private void clear_postNotice(){
	// Empties the notice line; the next station response fills it again through
	// FILL_POST_NOTICEDATA.
	textviewnoticeContent.setText("");
	
}

/**
 * 清除驿站服务
 */
private void clear_postService(){
	if(mPostGridAdapter != null){
		// Nulling the adapter lets the next FILL_POST_GRIDDATA build a new grid adapter instead of
		// ignoring the new list.
		mPostGridAdapter.clearDatas();
		mPostGridAdapter = null;
	}else{
		LogUtils.D("mPostGridAdapter is not null");
	}
}
/**
 * 清除驿站Info数据
 */
private void clear_postInfo(){
	postTitle.setText("");
	postservertimeDec.setText("");
}
/**
 * 上拉加载
 */
@Override
public void OnLoadMore() {
	if (LogUtils.isNetworkAvailable(this)) {
		// The page is raised before the request. For example, from page 1 the next request asks
		// for page 2, and the handler appends it below the existing rows.
		pagePass++;
		method_gainMessageWall(pagePass);
	} else {
		netWorkError();
	}
}
/**
 * Handler发送消息
 * 
 * @param mBaseHandler
 * @param what
 * @param obj
 */
public void sendMsg(Handler mBaseHandler, int what, Object obj) {
	// obtainMessage takes a message from the Handler's pool, and sendMessage queues it for
	// delivery on the handler's thread.
	Message msg = mBaseHandler.obtainMessage(what);
	msg.obj = obj;
	mBaseHandler.sendMessage(msg);
}

/**
 * 百度地图
 */
private void method_PostBaiDu() {
	Intent intentToSingleBaiduMap = new Intent();
	intentToSingleBaiduMap.setClass(ServiceGirlNewActivity.this, PostSingleBaiduMapActivity.class);
	if(!TextUtils.isEmpty(staLatitudePass) && !TextUtils.isEmpty(stalongitudePass)){
		// Coordinates arrive as strings and are converted to doubles for the map screen, together
		// with the address URL and the address name.
		double	latitude = Double.valueOf(staLatitudePass);
		double	longitude = Double.valueOf(stalongitudePass);
		Bundle extras = new Bundle();
		extras.putDouble("latitude", latitude);
		extras.putDouble("longitude", longitude);
		//url要传过去
		extras.putString("extra_posturl", staurlPass);
		extras.putString("extra_posttextdec", postdec);
		intentToSingleBaiduMap.putExtras(extras);
		startActivity(intentToSingleBaiduMap);
	}else{
		String errorMessage = "抱歉,驿站经纬度获取错误";
		// Without both coordinates the map screen is not opened; a hint dialog is shown instead.
		LogUtils.showDialogPublic(ServiceGirlNewActivity.this, "提示", errorMessage, false);
	}
}


@Override
public void callPhone(String phoneNumber) {
	method_Phone(phoneNumber);
}

private void method_Phone(String phone) {
	// Asks for confirmation with the number as the message. Confirm starts ACTION_CALL with a tel:
	// URI, which on Android needs the CALL_PHONE permission; cancel only closes the dialog.
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage(phone);
	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			if(dialog != null){
				dialog.dismiss();
			}
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
			startActivity(intent);
		}
	});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			if(dialog != null){
				dialog.dismiss();
			}
		}
	});
	AlertDialog alertDialog = builder.create();
	alertDialog.show();
}

/**
 * Holds the staff row index it was made for. A tap scans phoneGril and calls callPhone for every
 * entry whose stored position equals that index.
 */
private class PhoneOnclickListener implements View.OnClickListener{
    private int curposition;
    public PhoneOnclickListener(int _position) {
    	curposition = _position;
    }
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
       case R.id.imagegrilphone:
    	   for(HashMap<String, Object> hashmap : phoneGril){
   			int position = (Integer) hashmap.get("position");
   			String girlPhone = (String) hashmap.get("phone");
   			if(position == curposition){
   				callPhone(girlPhone);
   			}
   		}
    	break;
       default:
    	break;
       }
    }
}

private class MyGridViewOnItemClicker implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a network the tap does nothing. Otherwise the item at the tapped grid position
		// decides the target.
		if (LogUtils.isNetworkAvailable(ServiceGirlNewActivity.this)) {
			PostInfoServiceBean  postInfoServiceBean = (PostInfoServiceBean) mPostGridAdapter.getItem(position);
			//1 的话 跳转到地图页面   2 直接点击跳转到网页
			
			/** type
			String
			Type_Of_Type
			1			地图
			2	网页地址
			**/
			String postIntentType = postInfoServiceBean.getType();
			// Type "1" opens the same station map as the address tap, and "2" opens
			// WebViewActivity with the item's URL and title; any other type does nothing.
			if(TextUtils.equals(postIntentType, "1")){
				String mapTitle = postInfoServiceBean.getMapTitle();
				String mapStr = postInfoServiceBean.getMap();
				String gridName = postInfoServiceBean.getTitle();
				method_PostBaiDu();
			}else if(TextUtils.equals(postIntentType, "2")){
				//取出Url地址
				String url  = postInfoServiceBean.getUtl();
				String name = postInfoServiceBean.getTitle();
				Intent intentToWebView = new Intent(ServiceGirlNewActivity.this,WebViewActivity.class);
				intentToWebView.putExtra("url",url);
				intentToWebView.putExtra("name",name);
				startActivity(intentToWebView);
			}
						
		}
	}

}
/**
 * 返回方法
 */
private void method_back() {
	// Drops the notice and the wall list before finishing, so wall pages that arrive later are
	// skipped by the handler's null check.
	postInfoNotice = null;
	if(messageWallDataResources != null && !messageWallDataResources.isEmpty()){
		messageWallDataResources.clear();
	}
	if(messageWallDataResources != null){
		messageWallDataResources = null;
	}
	finish();
}

/**
 * Measures each row with measure(0,0), which uses unspecified size specs, and sums the heights
 * plus dividers into the list's layout height. For example, three rows of 100 px with a 2 px
 * divider give 300 + 2 × 2 = 304.
 */
public void setListHeightBased(ListView listView) {
    // 获取ListView对应的Adapter
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter != null) {
        int  totalHeight = 0;
        int  len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0,0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}

}
