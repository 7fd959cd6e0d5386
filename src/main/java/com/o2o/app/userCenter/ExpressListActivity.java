/*
 * Shows the user's express records in a pull-to-refresh list loaded page by page, and opens the
 * complaint screen for a tapped record. findExpressSpeedListByUser posts userId, sessionid and
 * page, then showHomeList appends the results and reports the load-more state to the list.
 * OnRefresh resets page to 1 and clears the list; OnLoadMore advances page; both reuse the same
 * request. A tap forwards this activity's type_info, stationtype and fbType extras plus the
 * record's express id to ExpressServiceComplain.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ComplaintAdapter;
import com.o2o.app.bean.ComplaintBean;
import com.o2o.app.bean.ServerStewardBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExpressListActivity extends Activity implements RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener,AdapterView.OnItemClickListener{

	private Button btn_back;
	private RefreshListView1 rlv_comment;
	private ComplaintAdapter adapter;
	private ArrayList<ComplaintBean> messageList = new ArrayList<ComplaintBean>();
	/**
	 * Passed to ComplaintAdapter once at construction; this class never changes it.
	 */
	private Boolean b_type = false;// 状态
	public static ExpressListActivity el;
	/**
	 * One-based page number sent with each request; OnRefresh resets it and OnLoadMore increments
	 * it before requesting.
	 */
	private int page = 1;
	/**
	 * Last page state reported by the server; true leads to onLoadMoreComplete(0), false to
	 * onLoadMoreComplete(4).
	 */
	private Boolean PageState1 = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.express_list);
		initViews();
		findExpressSpeedListByUser();
	}
	private void initViews() {
		// Only in debug builds: shows a button that opens ExpressServiceComplain with fixed
		// feedback extras.
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ExpressListActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		// The adapter is given messageList; this class changes that list in place and calls
		// notifyDataSetChanged, so the same list must stay in use.
		adapter = new ComplaintAdapter(ExpressListActivity.this, messageList, b_type,this);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
		
		
	}
	
	private void findExpressSpeedListByUser() {
		String url = Constant.findExpressListByUser;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", page);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				// A failed request ends the refresh indicator and closes the dialog but makes no
				// load-more call.
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				ServerStewardBeanTools estateBeanTools = ServerStewardBeanTools
						.getServerStewardBeanTools(response.toString());
				// 200 hands the content to showHomeList; 405 opens the login error dialog; any
				// other code shows the message, calls onLoadMoreComplete(2) and ends the refresh.
				if( estateBeanTools.getErrorCode() == 200){
					showHomeList( estateBeanTools);
				} else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(ExpressListActivity.this,ExpressListActivity.this);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_comment.onLoadMoreComplete(2);
					rlv_comment.onRefreshComplete();
				}
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	
	/**
	 * 数据解析
	 *  @param estateBeanTools
	 */

	private void showHomeList(ServerStewardBeanTools estateBeanTools ) {
		// Null content leaves both the list and the list's indicators unchanged.
		if (estateBeanTools.getContent() != null) {
			PageState1 = estateBeanTools.getContent().getPageState();
			if (PageState1) {
				rlv_comment.onLoadMoreComplete(0);
			} else {
				rlv_comment.onLoadMoreComplete(4);
			}
			// Results are appended, so pages accumulate; an empty or missing page ends with
			// onLoadMoreComplete(5), which comes after the page-state call above.
			if (estateBeanTools.getContent().getList() != null &&
					estateBeanTools.getContent().getList().size() > 0) {
				messageList.addAll(estateBeanTools.getContent().getList());
				adapter.notifyDataSetChanged();
				rlv_comment.onRefreshComplete();
			} else
				rlv_comment.onLoadMoreComplete(5);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(ExpressListActivity.this,ExpressServiceComplain.class);
		intent.putExtra("type_info", getIntent().getStringExtra("type_info"));
		intent.putExtra("stationtype", getIntent().getStringExtra("stationtype"));
		intent.putExtra("fbType", getIntent().getStringExtra("fbType"));
		// The tapped position is shifted down by one: position 1 reads messageList index 0.
		intent.putExtra("idcode", messageList.get(arg2-1).getExpressId());
		intent.putExtra("name", "快递服务投诉");
		startActivity(intent);
		// This activity finishes after starting the complaint screen.
		finish();
	}
	
	@Override
	public void OnLoadMore() {
		page = page + 1;
		findExpressSpeedListByUser();
	}
	@Override
	public void OnRefresh() {
		// Page is reset and the list emptied and redrawn before the request, so the first page
		// replaces the old rows instead of being appended to them.
		page = 1;
		messageList.clear();
		adapter.notifyDataSetChanged();
		findExpressSpeedListByUser();
	}
	class ClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_back:
					finish();
				break;
			}
		}
	}

}
