/*
 * Shows the healthy-diet entries as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped entry. onCreate builds the views and fetches page 1 when the network
 * is up. OnRefresh resets page to 1 and empties messageList, OnLoadMore advances page, and both
 * then call healthydiet. Each reply is parsed into ChinmedichenacareBeanTools, and showHomeList
 * appends its items to messageList, the list that ZyysAdapter reads, and sets the list's load-more
 * state. Item taps need PublicDataTool.hasLogin; without it a login dialog is shown.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ChinmedichenacareBeanTools;
import com.o2o.app.adapter.ZyysAdapter;
import com.o2o.app.bean.ChinmedichenacareBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, refresh, load-more and item taps, so initViews
 * registers this for each of them.
 */
public class ServiewHealthydietActivity extends ErrorActivity implements
		View.OnClickListener, RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener,AdapterView.OnItemClickListener {
	
	private TextView tv_title;

	private Button btn_back;

	private RefreshListView1 rlv_comment;
	private ZyysAdapter adapter;
	/**
	 * The adapter holds this same list, so it is filled in place: showHomeList appends to it and
	 * OnRefresh clears it.
	 */
	private ArrayList<ChinmedichenacareBean> messageList=new ArrayList<ChinmedichenacareBean>();

	/**
	 * Page number sent to the server, starting at 1. OnLoadMore adds one before a request, and a
	 * reply whose body code is not 200 takes one back, but never below 1.
	 */
	private int page = 1;	
	/**
	 * Server page state from the last reply that had content; it picks 0 or 4 for
	 * onLoadMoreComplete in showHomeList.
	 */
	private Boolean PageState = false;
	private int mDisplayW;
	
	public void finishThisActivity(Context context) {
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated, saved state is restored at once, before any view below
		// is set up.
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.zyys);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();
		// The home button stays hidden unless the launching intent carries a forhome extra whose
		// value is exactly forhome.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))) {
			if ("forhome".equals(getIntent().getStringExtra("forhome"))) {
				Button btn_home = (Button) findViewById(R.id.btn_home);
				btn_home.setVisibility(View.VISIBLE);
				btn_home.setOnClickListener(this);
			}
		}
		// initLoading runs before initViews and before the first request, so the loading and
		// no-data views are found before any callback can use them.
		initLoading(this);
		initViews();
		if (LogUtils.isNetworkAvailable(this)) {
			this.healthydiet();
		}else {
			this.netWorkError();
		}
		
	}
	
	private void initViews() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.jkys));
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rlv_comment=(RefreshListView1) findViewById(R.id.rlv_comment);
		adapter=new ZyysAdapter(this,messageList,mDisplayW,this);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
	}
	
	/**
	 * 
	 * 接口说明：健康饮食
	 * 
	 */
	private void healthydiet(){
		// Each request sends the user id and session id from PublicDataTool.userForm, plus the
		// current page as text; for example, page 3 is sent as "3".
		String url=Constant.healthydiet;
		RequestParams params=new RequestParams();
		params.put("userId",PublicDataTool.userForm.getUserId());
		params.put("sessionid",PublicDataTool.userForm.getSessionid());
		params.put("page",page+"");
		// A waiting dialog is opened for each request, and every callback below closes it with
		// Session.checkDialog.
		final ProgressDialog dialog=DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			// On a transport or parse failure, serverError shows the server-busy state. page is
			// not changed here.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				// 服务器繁忙
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				// 服务器繁忙
				serverError();
				super.onFailure(statusCode, headers, throwable, errorResponse);	
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// The loading view is hidden before the body is checked, whatever code the body
				// carries.
				loadingGone();
				ChinmedichenacareBeanTools estateBeanTools=ChinmedichenacareBeanTools.getChinmedichenacareBeanTools(response.toString());
				// This checks the code inside the JSON body; transport errors go to onFailure
				// instead. A body code other than 200 takes back a load-more's page, shows the
				// server message and ends both refresh and load-more.
				if (estateBeanTools.getErrorCode()==200) {					
					showHomeList(estateBeanTools);
				}else {
					// Example: a load-more moved page from 2 to 3, so the failed reply sets it
					// back to 2. On page 1 it stays 1.
					if (page > 1) page = page - 1;
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();		                    
					rlv_comment.onRefreshComplete();
					rlv_comment.onLoadMoreComplete(2);			
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	
	
	
	
	/**
	 * Handles a reply whose body code is 200. The load-more state is set in order: 0 when
	 * pageState is true, otherwise 4, and then 3 if the list is missing or empty, so 3 wins for an
	 * empty page. Items are appended rather than replacing the list. The adapter is notified only
	 * when items arrived, and the refresh indicator is ended in both branches.
	 */
	private void showHomeList(ChinmedichenacareBeanTools estateBeanTools) {
		if (estateBeanTools.getContent()!=null) {
			PageState=estateBeanTools.getContent().getPageState();
		}
		if (PageState) {
			
			rlv_comment.onLoadMoreComplete(0);
		}else {
			
			rlv_comment.onLoadMoreComplete(4);
		}
		if(estateBeanTools.getContent()!=null&&estateBeanTools.getContent().getList()!=null&&estateBeanTools.getContent().getList().size()>0){
			messageList.addAll(estateBeanTools.getContent().getList());
		}else{

			rlv_comment.onLoadMoreComplete(3);
		}
		if(estateBeanTools.getContent()!=null&&estateBeanTools.getContent().getList()!=null&&estateBeanTools.getContent().getList().size()>0){
			adapter.notifyDataSetChanged();	
			rlv_comment.onRefreshComplete();
		}else{
			rlv_comment.onRefreshComplete();
		}
		
	}
	/**
	 * This is the retry from the no-data view. It repeats the request for the current page, or
	 * shows the network error again when offline.
	 */
	@Override
	public void onClickNodata(View view) {
		if (LogUtils.isNetworkAvailable(this)) {
			this.healthydiet();
		}else {
			this.netWorkError();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (PublicDataTool.hasLogin) {
		// The detail address is the URL that ManagerUtil keeps under id 30031, followed by a
		// userId, sessionid and ID query string. Title, id, pic and type 1 are passed to
		// JkysItemActivity as extras.
		String serverCode=ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30031");//饮食
		String userid=PublicDataTool.userForm.getUserId();	
		String sessionid=PublicDataTool.userForm.getSessionid();	
		// The list position is treated as one past the messageList index; for example, a tap at
		// position 3 opens item 2.
		String ID=messageList.get(arg2-1).getID();
		String url=serverCode+"?userId="+userid+"&sessionid="+sessionid+"&ID="+ID;
		Intent intent=new Intent(this,JkysItemActivity.class);		
		intent.putExtra("title", messageList.get(arg2-1).getTitle());
		intent.putExtra("id", ID);
		intent.putExtra("url", url);
		intent.putExtra("type", "1");
		intent.putExtra("pic", messageList.get(arg2-1).getPic());
        startActivity(intent);
		} else {
			showAlert();
		}
		
	}
	
	
	private void showAlert() {
		LoginUtils.showLoginDialog(this);
	}

	private void startLogin() {
		Intent intent = new Intent(ServiewHealthydietActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			// page is advanced before healthydiet so the request asks for the next page. When
			// offline, page is left unchanged.
			page=page+1;
			healthydiet();
		}else {		
			this.netWorkError();
		}
		
	}
	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {
			// The list and the adapter are emptied before the request, because showHomeList
			// appends and would otherwise keep the old items.
			page=1;
			messageList.clear();
			adapter.notifyDataSetChanged();
			healthydiet();
		} else {
			netWorkError();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Home opens HomeNewActivity and then finishes this screen, while back only finishes it.
		case R.id.btn_home:
			Intent intent1 = new Intent(ServiewHealthydietActivity.this, HomeNewActivity.class);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Looks up the loading view and its no-data parts into fields inherited from ErrorActivity,
	 * hides the loading view, and gives the try-again button a NodataClicker.
	 */
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
}
