/*
 * Loads one page of community activity entries for the list type passed in the launching intent
 * and appends them to a pull-to-refresh list. onCreate reads the type, builds the views, then
 * either posts the list request or shows the network error screen. The response handler closes the
 * waiting dialog. It then passes parsed data to showHomeList, opens the login error dialog on
 * server code 405, or shows the server message. newList is shared with the adapter, so anything
 * showHomeList appends is displayed once notifyDataSetChanged runs.
 */
package com.o2o.app.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.o2o.app.adapter.NewExerciseListAdapter;
import com.o2o.app.bean.NewExerciseBean;
import com.o2o.app.bean.NewExerciseTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class TakeAdvantage extends ErrorActivity implements View.OnClickListener,RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener{

	/**
	 * Page number sent with each request, starting at 1 and converted to a string in the request
	 * parameters.
	 */
	private int page=1;
	private RefreshListView1 rlv_comment;
	private NewExerciseListAdapter adapter;
	private ArrayList<NewExerciseBean> newList=new ArrayList<NewExerciseBean>();
	/**
	 * Server flag for whether more pages exist; it keeps its previous value when a response has no
	 * content.
	 */
	private Boolean PageState = false;
	private String type;//1代表占便宜,2代表去玩耍
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_advantage);
		initLoading(this);
		// The type may be absent, in which case the title set in the layout stays unchanged and
		// the request sends a null type.
		type=getIntent().getStringExtra("type");
		initViews();
		if(LogUtils.isNetworkAvailable(this)){
		findByActivitiesList();
		}else{
			netWorkError();
		}
	}
	
	
	/**
	 * 控件初始化
	 */
	
	private void initViews() {
		TextView title=(TextView)findViewById(R.id.tv_title);
		// Type "1" and type "2" each get their own title; any other value skips both branches.
		if(!TextUtils.isEmpty(type)&&"1".equals(type)){
			title.setText("占便宜");
		}else if(!TextUtils.isEmpty(type)&&"2".equals(type)){
			title.setText("去玩耍");
		}
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		adapter = new NewExerciseListAdapter(this,newList,this);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
	}
	
	
	/**
	 * 请求占便宜列表接口
	 */
	private void findByActivitiesList(){
		// Uses the current user's id, session id and estate id from PublicDataTool.userForm, so a
		// logged-in user form must exist before this runs.
		String url=Constant.findByActivitiesList;
		RequestParams params=new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("page", page+"");
		params.put("type", type);
		// The page size is fixed at seven rows per request.
		params.put("rows", "7");
		final ProgressDialog dialog=DialogUtil.waitingDialog(this);
		// The start time is captured here so the JSON failure callback can tell a timeout from a
		// server error.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params,new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				// The raw-string failure always shows the server error and resets both list
				// states, whatever the status code.
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd-timeStart;
				Session.checkDialog(dialog);
				// With status 200 no error screen is shown, but the list states are still reset
				// below.
				if(statusCode != 200) {
					// 请求超时
					if(timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						// 服务器错误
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
				NewExerciseTools estateBeanTools = NewExerciseTools.getNewExerciseTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(TakeAdvantage.this, TakeAdvantage.this);
				}else {
					Toast toast= Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_comment.onRefreshComplete();
					rlv_comment.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}
			
		});
	}
	
	/**
	 * 绑定列表数据
	 * @param estateBeanTools 
	 */
	private void showHomeList(NewExerciseTools estateBeanTools) {
		if(estateBeanTools.getContent()!= null){
			// The page-state flag is read before the list check, so load-more status 0 or 4 is set
			// even when the page turns out empty.
			PageState =estateBeanTools.getContent().getPageState();
		}
			if (PageState) { // 加载更多
				rlv_comment.onLoadMoreComplete(0);
			} else {
				rlv_comment.onLoadMoreComplete(4);
			}

			// Non-empty results are added after the existing items rather than replacing them. An
			// empty or missing list sets load-more status 3 and opens a notice dialog.
			if (estateBeanTools.getContent()!= null&&estateBeanTools.getContent().getList()!= null&&estateBeanTools.getContent().getList().size() > 0) {
				newList.addAll(estateBeanTools.getContent().getList());
				adapter.notifyDataSetChanged();
				rlv_comment.onRefreshComplete();
			} else {
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				LogUtils.showDialogPublic(TakeAdvantage.this, "提示", "抱歉，目前没有社区活动信息", false);
			}
	}
		
	


	@Override
	public void finishThisActivity(Context context) {
		
	}

	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void OnLoadMore() {
	}

	@Override
	public void OnRefresh() {
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClickNodata(View v) {
	}
	

	// 初始化loading
		@Override
		protected void initLoading(Activity activity) {
			// This does not call the superclass version; it looks up the shared loading, no-data
			// and retry views itself and hides the loading view.
			loading = LogUtils.getLoading(activity);
			loading.setVisibility(View.GONE);
			layoutNoData = LogUtils.getLayoutNoData(loading);
			no_data_one = LogUtils.getNo_data_one(loading);
			no_data_two = LogUtils.getNo_data_two(loading);
			Button reloadBtn = LogUtils.getButtonTryAgain(loading);
			reloadBtn.setOnClickListener(new NodataClicker());
		}
		


}
