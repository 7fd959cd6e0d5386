/*
 * Shows a paged, pull-to-refresh list of recommended activities for the zone type given in the
 * intent, under a header row with two zone buttons. onCreate builds the views and then calls
 * findByActivities, which posts the user's session, estate, page and type. showHomeList appends
 * each returned page to newList, the list the adapter displays. OnRefresh resets page to 1 and
 * clears the list before fetching again, while OnLoadMore raises page so new rows go to the end.
 * Tapping a row opens WebCommunityActivity with the row's URL plus user query parameters, or shows
 * a login prompt for type "1" when the user is not logged in.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ExerciseListAdapter;
import com.o2o.app.bean.JournalismBean;
import com.o2o.app.bean.JournalismBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.exercise.TakeAdvantage;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 精选推荐列表页
 */
public class CommunityExerciseActivity extends ErrorActivity implements View.OnClickListener, RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener {
	private RefreshListView1 rlv_comment;// 評論列表list
	private View llt_head;//头部view
	private ImageButton ib_pianyi;//便义专区
	private ImageButton ib_wanshua;//玩耍专区
	private Button btn_back;//返回
	/**
	 * Page number sent with each request; it starts at 1, OnLoadMore raises it and OnRefresh sets
	 * it back to 1.
	 */
	private int page = 1;
	/**
	 * Read once from the intent in onCreate and sent with every request; onItemClick compares it
	 * with "1" to decide whether login is required.
	 */
	private String type;//1便义专区   2玩耍专区
	private MessagDialogNew messageDialog;
	@SuppressWarnings("rawtypes")
	private ArrayList<JournalismBean> newList = new ArrayList<JournalismBean>();
	/**
	 * Last pageState reported by the server; it keeps its old value when a response carries no
	 * content, and showHomeList uses it to choose load-more state 0 (true) or 4 (false).
	 */
	private Boolean PageState = false;
	private ExerciseListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.bq_newspaper1);
		//用于判断返回键跳转哪里。
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))
				&& "forhome".equals(getIntent().getStringExtra("forhome"))) {
			Button btn_home = (Button) findViewById(R.id.btn_home);
			btn_home.setVisibility(View.GONE);
			btn_home.setOnClickListener(this);
		}
		Button btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.GONE);
		// Runs before initView and the first request, so the loading and no-data fields are
		// assigned before any callback can arrive.
		initLoading(this);
		// Read before findByActivities, which sends it as the "type" parameter.
		type=this.getIntent().getStringExtra("type");
		initView();
		// With no network the request is skipped and netWorkError is shown instead; a retry goes
		// through onClickNodata.
		if (LogUtils.isNetworkAvailable(CommunityExerciseActivity.this)) {

			findByActivities();
		} else {
			netWorkError();
		}

	}
	//查看精选推荐活动接口（首页）
	@SuppressWarnings("rawtypes")
	private void findByActivities() {
		String url =Constant.findByActivities;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		// The page number is sent as a string, e.g. page 3 is sent as "3".
		params.put("page",page+"");
		params.put("type",type);
		// Every callback closes this waiting dialog through Session.checkDialog before doing
		// anything else.
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(CommunityExerciseActivity.this);
		// Start time kept so the JSON failure callback can tell a timeout from a server error.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			// A plain-text failure always counts as a server error; both the load-more and refresh
			// indicators are stopped so the list can be pulled again.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// Example: with a client timeout of 10000 ms, a failure after 12000 ms shows
				// timeOutError and one after 800 ms shows serverError; with status 200 neither is
				// shown and only the indicators stop.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				JournalismBeanTools estateBeanTools = JournalismBeanTools
						.getJournalismBeanTools(response.toString());
				// 200 shows the page; 405 means the session was rejected and LoginUtils shows its
				// dialog; any other code shows the server's message and stops the indicators with
				// load-more state 2.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(CommunityExerciseActivity.this,CommunityExerciseActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_comment.onRefreshComplete();
					rlv_comment.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	@SuppressWarnings("unchecked")
	private void showHomeList(JournalismBeanTools estateBeanTools) {
		if(estateBeanTools.getContent()!=null){
			PageState = estateBeanTools.getContent().getPageState();
		}
		// The load-more state is set from PageState before the rows are appended.
		if (PageState) {
			rlv_comment.onLoadMoreComplete(0);
		} else {
			rlv_comment.onLoadMoreComplete(4);
		}
		// When content or its list is missing or empty, load-more state 3 replaces the state just
		// set, whatever pageState said.
		if (estateBeanTools.getContent()!=null&&estateBeanTools.getContent().getList() != null
				&& estateBeanTools.getContent().getList().size() > 0) {
			newList.addAll(estateBeanTools.getContent().getList());
			adapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
		} else {
			rlv_comment.onLoadMoreComplete(3);
			rlv_comment.onRefreshComplete();
		}
	}
	//初始化、绑定点击事件
	private void initView() {
		//开发使用
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CommunityExerciseActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);

				}
			});
		}
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("name"));
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		TextView view = (TextView) findViewById(R.id.tv_title);
		// Inflated without a parent and added with isSelectable false, so the header takes a list
		// row but taps on it do not reach onItemClick.
		llt_head=LayoutInflater.from(CommunityExerciseActivity.this).inflate(R.layout.new_exercise_head,null);
		ib_pianyi=(ImageButton)llt_head.findViewById(R.id.ib_pianyi);
		ib_wanshua=(ImageButton)llt_head.findViewById(R.id.ib_wanshua);
		ib_pianyi.setOnClickListener(this);
		ib_wanshua.setOnClickListener(this);
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		// Added before setAdapter, which older Android versions require for header views.
		rlv_comment.addHeaderView(llt_head,null,false);
		adapter = new ExerciseListAdapter(CommunityExerciseActivity.this,newList,CommunityExerciseActivity.this);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(CommunityExerciseActivity.this);
		rlv_comment.setOnLoadMoreListener(CommunityExerciseActivity.this);
		rlv_comment.setOnItemClickListener(this);
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		// Retrying from the no-data view reuses the current page value and keeps the rows already
		// loaded.
		if (LogUtils.isNetworkAvailable(CommunityExerciseActivity.this)) {
			findByActivities();

		} else {
			netWorkError();
		}
	}

	@Override
	protected void initLoading(Activity activity) {
		// The loading view starts hidden, and the try-again button is wired to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_home://主页
				Intent intent2 = new Intent( this, HomeNewActivity.class);
				startActivity(intent2);
				finish();
				break;
			// Both zone buttons open TakeAdvantage, passing type "1" or "2" for the chosen zone.
			case R.id.ib_pianyi:
				Intent intent = new Intent( this, TakeAdvantage.class);
				intent.putExtra("type","1");
				startActivity(intent);
				break;
			case R.id.ib_wanshua:
				Intent intent1 = new Intent( this, TakeAdvantage.class);
				intent1.putExtra("type","2");
				startActivity(intent1);
				break;
			default:
				break;
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		position--; // the zone buttons' header takes a row before the activities, as the refresh header does

		// Only type "1" requires login; other types open the detail page without it.
		if(type.equals("1")&&!PublicDataTool.hasLogin){//未登录
			//弹框未登录
			showAlert();
		}else{
			view.setSelected(true);
			String url = "";
			// Example: the first activity row sits at list position 2, the decrement above makes
			// that 1, and position-1 reads newList index 0.
			if(!TextUtils.isEmpty(newList.get(position-1).getUrl())){//后台接口返回url
				// A server URL gets "&" when a "?" appears after its first character and "?"
				// otherwise; "page.html?a=1" becomes "page.html?a=1&userId=…" and "page.html"
				// becomes "page.html?userId=…". A "?" at index 0 gives indexOf 0, so "?" is still
				// added.
				if(newList.get(position-1).getUrl().indexOf("?")>0){
					url = new StringBuilder().append(newList.get(position-1).getUrl()).append("&userId=").append(PublicDataTool.userForm.getUserId()).
							append("&tel=").append(PublicDataTool.userForm.getTel()).append("&isAndroid=1&comId=").
							append(PublicDataTool.userForm.getComId()).append("&estateId=").
							append(PublicDataTool.userForm.getEstateId()).append("&sessionid=").append(PublicDataTool.userForm.getSessionid()).append("&isApp=1").toString();
				}else{
					url = new StringBuilder().append(newList.get(position-1).getUrl()).append("?userId=").append(PublicDataTool.userForm.getUserId()).
							append("&tel=").append(PublicDataTool.userForm.getTel()).append("&isAndroid=1&comId=").
							append(PublicDataTool.userForm.getComId()).append("&estateId=").
							append(PublicDataTool.userForm.getEstateId()).append("&sessionid=").append(PublicDataTool.userForm.getSessionid()).append("&isApp=1").toString();
				}
			}else{//默认
				// With no server URL, a base URL is looked up by id through ManagerUtil and the
				// item's ID is added as a query parameter.
				url =  new StringBuilder().append(ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30005")).
						append("?userId=").append(PublicDataTool.userForm.getUserId()).
						append("&sessionid=").append(PublicDataTool.userForm.getSessionid())
						.append("&ID=").append(newList.get(position-1).getID()).append("&tel=").append(PublicDataTool.userForm.getTel())
						.append("&isAndroid=1").append("&comId=").append(PublicDataTool.userForm.getComId()).append("&estateId=")
						.append(PublicDataTool.userForm.getEstateId()).append("&isApp=1").toString();
			}
			// The item ID and the built URL go to the web page, with type always "1".
			Intent intent2 = new Intent(CommunityExerciseActivity.this,WebCommunityActivity.class);
			intent2.putExtra("id",newList.get(position-1).getID());
			intent2.putExtra("url", url);
			intent2.putExtra("type","1");
			startActivity(intent2);
		}


	}
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(CommunityExerciseActivity.this)) {
			page++;
			findByActivities();
		} else {
			netWorkError();
		}

	}
	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(CommunityExerciseActivity.this)) {
			page = 1;
			// Clearing the list and notifying before the request empties the screen at once, so
			// the first page is not appended after old rows.
			newList.clear();
			adapter.notifyDataSetChanged();
			findByActivities();
		} else {
			netWorkError();
		}

	}
	//去登录界面
	private void startLogin(){
		Intent intent = new Intent(this,NewLoginActivity.class);
		startActivity(intent);
	}
	//未登录弹框提示
	private void showAlert(){
		// The dialog width follows the screen width, and because it cannot be cancelled only its
		// two buttons close it.
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this,
				"抱歉，您无法使用此项服务，您还没有登录哟！",2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		// Confirm opens the login screen without dismissing the dialog here.
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLogin();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

}
