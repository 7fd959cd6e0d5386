/*
 * Shows a paged list of help requests, either the current user's own (type "1") or those for the
 * user's estate (type "2"), chosen by the "type" intent extra. onResume, the no-data retry and
 * pull-to-refresh clear the list, set page back to 1 and post to one of two endpoints, while
 * load-more raises page and posts again. Both request methods hand a successful response to
 * showHomeList, which appends rows to messageList, the list shared with HelpAdapter, and sets the
 * list view's load-more state. Opening an item, publishing and rlt_bottom_02 first check
 * PublicDataTool.hasLogin and otherwise show the login dialog.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.HelpAdapter;
import com.o2o.app.bean.HelpBean;
import com.o2o.app.bean.SeekHelpListByUserBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListViewHelp;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 求助
 */
public class ServiceHelpActivity extends ErrorActivity implements RefreshListViewHelp.IOnRefreshListener,RefreshListViewHelp.IOnLoadMoreListener,AdapterView.OnItemClickListener{

	/**
	 * Pull-to-refresh list; its refresh, load-more and item-click callbacks are all routed back to
	 * this activity.
	 */
	private RefreshListViewHelp rlv_help;
	/**
	 * Backing rows for the adapter; emptied on every refresh and appended to, never replaced, as
	 * each page arrives.
	 */
	private ArrayList<HelpBean> messageList=new ArrayList<HelpBean>();
	private Button btn_back;
	private HelpAdapter adapter;
	/**
	 * One-based page number sent as a string; reset to 1 on refresh and raised only in OnLoadMore
	 * before its request.
	 */
	private int page=1;
	private TextView tv_title;
	/**
	 * Selects endpoint and title; "1" means the user's own list, "2" the estate list. OnLoadMore
	 * sends any value other than "1" to the estate request.
	 */
	private String type;
	private Button btn_publish;
	/**
	 * Public and static, so it keeps the layout found by the most recently created instance.
	 */
	public static RelativeLayout rlt_bottom;
	private RelativeLayout rlt_bottom_01,rlt_bottom_02;
	/**
	 * Last page state reported by the server; it keeps its previous value when a response has no
	 * content.
	 */
	private Boolean PageState1=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// The home button is shown only when the "forhome" extra equals "forhome".
		if(!TextUtils.isEmpty(getIntent().getStringExtra("forhome")) && "forhome".equals(getIntent().getStringExtra("forhome"))){
			Button btn_home =(Button) findViewById(R.id.btn_home);
			btn_home.setVisibility(View.VISIBLE);
			btn_home.setOnClickListener(new ClickEvent());
		}
		// Read before initViews because the title there is picked from it.
		type=getIntent().getStringExtra("type");
		initLoading(this);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the activity returns to the foreground, so the list is fetched again
		// after a child screen closes.
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		}else{
			netWorkError();
		}
	}
	/**
	 *请求服务数据
	 */
	private void requestServerData(){
		// Clearing and notifying before the request keeps stale rows off screen while waiting, and
		// the page reset makes the reload start from the first page.
		messageList.clear();
		adapter.notifyDataSetChanged();
		page =1;
		if ("2".equals(type)){
			findBySeekHelp();
		}else if ("1".equals(type)){
			findSeekHelpListByUser(); 
		}
	}
	private void initViews() {
		// Debug builds only: a button that opens the feedback screen with fixed extras.
		if(Constant.isDebug){
			ImageButton ibt_bug =(ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ServiceHelpActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		tv_title =  (TextView) findViewById(R.id.tv_title);
		if ("1".equals(type)){
			tv_title.setText(getResources().getString(R.string.mine_help));
		}else if ("2".equals(type)){
			tv_title.setText(getResources().getString(R.string.service_text_info_03));
		}
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText("发布求助");
		btn_publish.setOnClickListener(new  ClickEvent());
		rlt_bottom_01 = (RelativeLayout) findViewById(R.id.rlt_bottom_01);
		rlt_bottom_01.setOnClickListener(new ClickEvent());
		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		rlt_bottom_02 = (RelativeLayout) findViewById(R.id.rlt_bottom_02);
		rlt_bottom_02.setOnClickListener(new ClickEvent());
		btn_back =  (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		rlv_help = (RefreshListViewHelp) findViewById(R.id.rlv_help);
		// The adapter holds this same messageList reference, so later addAll plus
		// notifyDataSetChanged updates rows without setting a new adapter.
		adapter = new HelpAdapter(ServiceHelpActivity.this, messageList, this);
		rlv_help.setAdapter(adapter);
		rlv_help.setOnRefreshListener(this);
		rlv_help.setOnLoadMoreListener(this);
		rlv_help.setOnItemClickListener(this);
	}
	
	/**
	 * Estate list request: differs from findSeekHelpListByUser only by the estateId parameter and
	 * the endpoint. A waiting dialog stays up until a callback closes it.
	 */
	private void findBySeekHelp() {
		String url = Constant.findBySeekHelp;
				RequestParams params = new RequestParams();
				params.put("userId", PublicDataTool.userForm.getUserId());
				params.put("sessionid", PublicDataTool.userForm.getSessionid());
				params.put("estateId", PublicDataTool.userForm.getEstateId());
				params.put("page", page+"");
				final ProgressDialog dialog = DialogUtil.waitingDialog(this);
				// Start time is kept so the JSON failure callback can tell a timeout from a server
				// error.
				final long timeStart=Session.getSystemTime();
				HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
					// Failure with a string body: always shown as a server error after closing the
					// dialog.
					public void onFailure(int statusCode,
							Header[] headers, String content,
							Throwable throwable) {
						Session.checkDialog(dialog);
						serverError();
						super.onFailure(statusCode, headers, content, throwable);
					};
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						long  timeEnd=Session.getSystemTime();
						long timeBetween=timeEnd-timeStart;
						Session.checkDialog(dialog);
						// A failure reported with status 200 only closes the dialog. Otherwise, if
						// the elapsed time exceeds the client timeout, for example 12000 ms
						// against a 10000 ms timeout, it is treated as a timeout; anything shorter
						// is a server error.
						if(statusCode==200){
						}else if(timeBetween>HttpUtil.getClient().getTimeout()){
							timeOutError();
						}else{
							serverError();
						}
						super.onFailure(statusCode, headers, throwable,errorResponse);
					}
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject obj) {
						loadingGone();
						SeekHelpListByUserBeanTools estateBeanTools = SeekHelpListByUserBeanTools.getSeekHelpListByUserBeanTools(obj.toString());
						// Server code 200 fills the list, 405 shows the login error dialog, and
						// any other code toasts the server message and sets load-more state 2.
						if (estateBeanTools.getErrorCode() == 200) {
							showHomeList(estateBeanTools);
						}else if(estateBeanTools.getErrorCode()==405){
							LoginUtils.showErrorDialog(ServiceHelpActivity.this, ServiceHelpActivity.this);
						}else{
							Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
							toast.show();
							rlv_help.onLoadMoreComplete(2);
						}
						// The dialog is closed only after the response has been handled, whichever
						// branch ran.
						Session.checkDialog(dialog);
						super.onSuccess(statusCode, headers, obj);
					}
				});
			
	}
	
	/**
	 * User's own list request: same flow and callbacks as findBySeekHelp, but without estateId.
	 */
	private void findSeekHelpListByUser() {
		String url = Constant.findSeekHelpListByUser;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page",page+"");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart=Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			public void onFailure(int statusCode,
					Header[] headers, String content,
					Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, content, throwable);
			};
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				long  timeEnd=Session.getSystemTime();
				long timeBetween=timeEnd-timeStart;
				Session.checkDialog(dialog);
				if(statusCode==200){
				}else if(timeBetween>HttpUtil.getClient().getTimeout()){
					timeOutError();
				}else{
					serverError();
				}
				super.onFailure(statusCode, headers, throwable,errorResponse);
			}
			@Override
			public void onSuccess(int statusCode,
					Header[] headers, JSONObject obj) {
				loadingGone();
				SeekHelpListByUserBeanTools estateBeanTools = SeekHelpListByUserBeanTools.getSeekHelpListByUserBeanTools(obj.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				}else if(estateBeanTools.getErrorCode()==405){
					LoginUtils.showErrorDialog(ServiceHelpActivity.this, ServiceHelpActivity.this);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_help.onLoadMoreComplete(2);
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, obj);
			}
		});
	}
	/**
	 * Example: a page returning 10 items with pageState true sets load-more state 0, appends the
	 * 10 rows and refreshes the view. An empty page 1 leaves messageList empty and shows the
	 * prompt dialog. An empty later page keeps the existing rows and sets state 4.
	 */
	private void showHomeList(SeekHelpListByUserBeanTools estateBeanTools) {
		if(estateBeanTools.getContent()!=null){
			PageState1 = estateBeanTools.getContent().getPageState();
		}
		// pageState true sets load-more state 0; false sets state 4.
		if (PageState1) {
			rlv_help.onLoadMoreComplete(0);
		} else {
			rlv_help.onLoadMoreComplete(4);
		}
		if (estateBeanTools.getContent() != null && (((SeekHelpListByUserBeanTools.SeekHelpListByUserBeans)estateBeanTools.getContent()).getList() != null && ((SeekHelpListByUserBeanTools.SeekHelpListByUserBeans)estateBeanTools.getContent()).getList().size() > 0)){
			messageList.addAll (((SeekHelpListByUserBeanTools.SeekHelpListByUserBeans)estateBeanTools.getContent()).getList());
			if (messageList == null || messageList.size() == 0) {
				return;
			} else {
				adapter.notifyDataSetChanged();
				rlv_help.onRefreshComplete();
			}
		} else {
			// Nothing has been loaded at all, so the user is prompted to post a request instead of
			// just seeing an empty list.
			if (messageList.size() == 0) {
				rlv_help.onRefreshComplete();
				if(type.equals("1")){
					LogUtils.showDialogPublic(this, "提示", "抱歉，目前还没有求助信息，如果您有任何需要得到帮助的事情，请点击“我要求助”",false);
				}else if(type.equals("2")){
					LogUtils.showDialogPublic(this, "提示", "抱歉，目前还没有求助信息，如果您有任何需要得到帮助的事情，请点击“我要求助”",false);
				}
				return;
			} else {
				// Rows from earlier pages remain, so this only ends the refresh and marks
				// load-more state 4.
				rlv_help.onRefreshComplete();
				rlv_help.onLoadMoreComplete(4);
			}
		}
	}
	
	private void startLogin() {
		Intent intent = new Intent(ServiceHelpActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}
	private void showAlert() {
		LoginUtils.showLoginDialog(ServiceHelpActivity.this);
	}
	/**
	 * A back key press finishes the activity, and the event is still passed on to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Left empty, so requests to finish through this hook do nothing here.
	 */
	@Override
	public void finishThisActivity(Context context) {}
	/**
	 * The tapped position is shifted by one before indexing messageList, so row position 1 opens
	 * messageList.get(0). The detail screen gets type "1" and that row's ID.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (PublicDataTool.hasLogin) {
			Intent intent = new Intent(this,ServiceHelpItemActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("ID", messageList.get(position-1).getID());
			startActivity(intent);
		}else{
			showAlert();
		}
	}
	/**
	 * Page is raised before the request. Without a network, page stays unchanged and the network
	 * error view is shown.
	 */
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {//检查网络
			page ++;
			if ("1".equals(type)){
				findSeekHelpListByUser();
			}else{
				findBySeekHelp();
			}
		}else{
			netWorkError();
		}
	}

	/**
	 * Same reset-then-fetch path as requestServerData, guarded by a network check; a type other
	 * than "1" or "2" sends nothing.
	 */
	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {//检查网络
			if ("2".equals(type)){
				page=1;
				messageList.clear();
				adapter.notifyDataSetChanged();
				findBySeekHelp();
			}else if ("1".equals(type)){
				page=1;
				messageList.clear();
				adapter.notifyDataSetChanged();
				findSeekHelpListByUser(); 
			}
		}else{
			netWorkError();
		}
	}
	
	/**
	 * One listener class serves several views and dispatches on view id, so each new clickable
	 * view needs a case here.
	 */
	class ClickEvent implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// The bottom bar item and the title publish button lead to the same publish screen.
			case R.id.rlt_bottom_01:
			case R.id.btn_publish:
				if (PublicDataTool.hasLogin) {
					Intent intent =new Intent(ServiceHelpActivity.this,PutHelpActivity.class);
					startActivity(intent);
				}else{
					showAlert();
				}
				break;
			case R.id.rlt_bottom_02:
				if (PublicDataTool.hasLogin) {
					Intent intent =new Intent(ServiceHelpActivity.this,ServiceGirlActivity.class);
					// Passes "forhome" so the next screen also shows a home button.
					intent.putExtra("forhome", "forhome");
					startActivity(intent);
				}else{
					showAlert();
				}
				break;
			// Opens the home screen and finishes this one, so back does not return here.
			case R.id.btn_home:
				Intent intent = new Intent(ServiceHelpActivity.this,HomeNewActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 无数据点击事件
	 */
	@Override
	public void onClickNodata(View v) {
		// Retry from the no-data view follows the same path as onResume.
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		}else{
			netWorkError();
		}
	}
	
	/**
	 * 加载
	 */
	@Override
	protected void initLoading(Activity context) {
		// Loading and no-data views are found through LogUtils and hidden at first; the try-again
		// button is wired to NodataClicker.
		loading = LogUtils.getLoading(context);
		loading.setVisibility(View.GONE);
		layoutNoData=LogUtils.getLayoutNoData(loading);
		no_data_one=LogUtils.getNo_data_one(loading);
		no_data_two=LogUtils.getNo_data_two(loading);
		Button button_try = LogUtils.getButtonTryAgain(loading);
		button_try.setOnClickListener(new NodataClicker());
	}
}
