/*
 * Shows the traditional-medicine wellness entries as a paged list with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped entry. onCreate builds the views and, when the
 * network is up, requests page 1 through chinmedichenacare. OnRefresh sets page to 1 and clears
 * messageList first, while OnLoadMore advances page. showHomeList appends each successful reply's
 * items to messageList, which ZyysAdapter displays, and sets the list's load-more state. Opening
 * an entry needs PublicDataTool.hasLogin; otherwise LoginUtils shows a login dialog.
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
 * Registers itself as the listener for button clicks, refresh, load-more and item taps, all wired
 * in initViews.
 */
public class ServiewZyYsActivity extends ErrorActivity implements
		View.OnClickListener, RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener,AdapterView.OnItemClickListener {
	private TextView tv_title;

	private Button btn_back;

	private RefreshListView1 rlv_comment;
	private ZyysAdapter adapter;
	/**
	 * ZyysAdapter is given this exact list, so appends and clears here reach the screen after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ChinmedichenacareBean> messageList=new ArrayList<ChinmedichenacareBean>();

	/**
	 * Current page, starting at 1. It goes up by one per load-more and drops by one, to no less
	 * than 1, when a reply's body code is not 200.
	 */
	private int page = 1;
	/**
	 * Page state from the last reply that carried content; showHomeList turns it into 0 or 4 for
	 * onLoadMoreComplete.
	 */
	private Boolean PageState = false;
	private int mDisplayW;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// A recreated activity restores its saved state immediately, ahead of the view setup
			// below.
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.zyys);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();
		// btn_home appears only when the forhome extra equals forhome; a missing or empty extra
		// leaves it hidden.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))) {
			if ("forhome".equals(getIntent().getStringExtra("forhome"))) {
				Button btn_home = (Button) findViewById(R.id.btn_home);
				btn_home.setVisibility(View.VISIBLE);
				btn_home.setOnClickListener(this);
			}
		}
		// The loading and no-data views are looked up before initViews and before the first
		// request can call back.
		initLoading(this);
		initViews();
		if (LogUtils.isNetworkAvailable(this)) {
			this.chinmedichenacare();
		}else {
			this.netWorkError();
		}
		
	}
	
	private void initViews() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.zyys));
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
	 * 接口说明：中医养生
	 * 
	 */
	private void chinmedichenacare(){
		String url=Constant.chinmedichenacare;
		RequestParams params=new RequestParams();
		// The user id, session id and page go with every request; page 2, for example, is sent as
		// the text "2".
		params.put("userId",PublicDataTool.userForm.getUserId());
		params.put("sessionid",PublicDataTool.userForm.getSessionid());
		params.put("page",page+"");
		// The dialog belongs to this one request, and every callback closes it through
		// Session.checkDialog.
		final ProgressDialog dialog=DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			// Transport or parse failures show the server-busy state through serverError and leave
			// page unchanged.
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
				// Hides the loading view as soon as any body arrives, before its code is read.
				loadingGone();
				ChinmedichenacareBeanTools estateBeanTools=ChinmedichenacareBeanTools.getChinmedichenacareBeanTools(response.toString());
				// The 200 tested here comes from the JSON body, not the HTTP status. Any other
				// body code takes back a load-more's page, shows the server message and ends both
				// the refresh and load-more indicators.
				if (estateBeanTools.getErrorCode()==200) {					
					showHomeList(estateBeanTools);
				}else {
					// Example: a load-more raised page from 4 to 5, so this error sets it back to
					// 4. A failed page 1 stays at 1.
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
	 * Applies a reply with body code 200. onLoadMoreComplete gets 0 when pageState is true,
	 * otherwise 4, and then 3 when the list is missing or empty, so 3 is the final state for an
	 * empty page. New items are appended to messageList, and the adapter is refreshed only when
	 * there were any. The refresh indicator ends in both branches.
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

	public void finishThisActivity(Context context) {
	}

	/**
	 * The try-again action re-requests the current page, or shows the network error again without
	 * a connection.
	 */
	@Override
	public void onClickNodata(View view) {
		if (LogUtils.isNetworkAvailable(this)) {
			this.chinmedichenacare();
		}else {
			this.netWorkError();
		}

	}
	
	
	
	/**
	 * Stores the loading view and its no-data parts in fields inherited from ErrorActivity, hides
	 * the loading view, and binds the try-again button to a NodataClicker.
	 */
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	
	
	
	
	
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (PublicDataTool.hasLogin) {
		// The detail URL comes from ManagerUtil under id 30030, with userId, sessionid and ID
		// appended as a query string, and is passed to ZyysItemActivity with the title, pic and
		// type 1.
		String serverCode=ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30030");//中医养生
		String userid=PublicDataTool.userForm.getUserId();	
		String sessionid=PublicDataTool.userForm.getSessionid();	
		// messageList index is the position minus one; for example, a tap at position 1 opens the
		// first item.
		String ID=messageList.get(arg2-1).getID();
		String url=serverCode+"?userId="+userid+"&sessionid="+sessionid+"&ID="+ID;
		Intent intent=new Intent(this,ZyysItemActivity.class);
		intent.putExtra("id", ID);
		intent.putExtra("url", url);
		intent.putExtra("type", "1");
		intent.putExtra("title", messageList.get(arg2-1).getTitle());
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
		Intent intent = new Intent(ServiewZyYsActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			// page is raised before the request so the next page is fetched. When offline, page
			// stays as it was.
			page=page+1;
			chinmedichenacare();
		}else {
			this.netWorkError();
		}
		
	}
	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {
			// Clearing the list and notifying the adapter before the request keeps the appended
			// page-1 reply from landing after old items.
			page=1;
			messageList.clear();
			adapter.notifyDataSetChanged();
			chinmedichenacare();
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
		// Home starts HomeNewActivity and finishes this screen; back only finishes it.
		case R.id.btn_home:
			Intent intent1 = new Intent(ServiewZyYsActivity.this, HomeNewActivity.class);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}
}
