/*
 * Shows a paged list of property repair requests in two tabs, one loaded with type "3" and one
 * with type "4". Each tab has its own list view, adapter, backing list, page counter and
 * more-pages flag. The shared `type` field picks the active tab and is also sent to the server, so
 * every fetch, refresh and load-more acts on whichever tab was last selected. onResume and the
 * no-data retry reload the active tab from page 1 and ask a second endpoint which tabs need a red
 * dot. Responses flow through the HTTP callbacks into showHomeList, which appends rows, sets the
 * load-more footer and notifies the adapter; tapping a row opens its details screen.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.WuyeComplaintAdapter;
import com.o2o.app.adapter.WuyeComplaintAdapter1;
import com.o2o.app.bean.ComplaintBean;
import com.o2o.app.bean.FindByUserRepairBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.ExpressAdress.MyDeliveryActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 物业报修列表
 */
public class WuyeComplaintActivity extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener {
	/**
	 * rlv_comment shows messageList through adapter for the type "3" tab; rlv_comment1 shows
	 * messageList1 through adapter1 for the type "4" tab.
	 */
	private RefreshListView1 rlv_comment, rlv_comment1;
	private WuyeComplaintAdapter adapter;
	private WuyeComplaintAdapter1 adapter1;
	/**
	 * Both lists are handed to their adapters in initViews and are then cleared and appended in
	 * place, so every change must be followed by notifyDataSetChanged on the matching adapter.
	 */
	private ArrayList<ComplaintBean> messageList = new ArrayList<ComplaintBean>();
	private ArrayList<ComplaintBean> messageList1 = new ArrayList<ComplaintBean>(); // 我的
	private Button btn_back, btn_bottom, btn_publish;
	private RelativeLayout rlt_title01, rlt_title02;
	private TextView tv_yesselect, tv_noselect,tv_title;
	private ImageView iv_huaxian3, iv_huaxian2, iv_hongdian01, iv_hongdian02;
	/**
	 * Changed only by the tab headers in ClickEvent, and sent as the "type" request parameter.
	 */
	private String type = "3";// 3全部4我的
	/**
	 * Set from each successful list response and opened by the repair-standard button, so it holds
	 * whatever the latest list response carried.
	 */
	private String url;
	private Boolean b_type=false;
	/**
	 * One-based page counters, one per tab: reset to 1 on reload or refresh and incremented by
	 * load-more, e.g. two load-mores on the first tab send pages 2 and 3.
	 */
	private int page1 = 1;
	private int page2 = 1;
	/**
	 * Copies of the server's pageState for each tab; true puts the footer in state 0 and false in
	 * state 4.
	 */
	private Boolean PageState1=false,PageState2=false;
	/**
	 * Alert text shown when a tab's first fetch returns no rows at all.
	 */
	private String errorstr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuye_complaint);
		// The home and repair-standard buttons are shown and wired only when the launching intent
		// carries "forhome" with exactly that value; other entry points see neither button.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome")) && "forhome".equals(getIntent().getStringExtra("forhome"))) {
			Button btn_home = (Button) findViewById(R.id.btn_home);
			btn_home.setVisibility(View.VISIBLE);
			btn_home.setOnClickListener(new ClickEvent());
			btn_publish = (Button)findViewById(R.id.btn_publish);
			btn_publish.setVisibility(View.VISIBLE);
			btn_publish.setText(getResources().getString(R.string.maintain));
			btn_publish.setOnClickListener(new ClickEvent());
			b_type = true;
		}
		errorstr="抱歉，您还没有提交过物业报修，如果有任何问题需要告知我们，请点击“我要报修”";
		// Finds the loading and no-data overlay and hides it before the lists are built.
		initLoading(this);
		initViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes to the foreground, including on return from the submit
		// or details screens, so the active tab is reloaded every time.
		if (LogUtils.isNetworkAvailable(this)) {// 网络可连接状态
			requestServerData();
		} else {
			netWorkError();
		}
	}

	/**
	 * 加载数据
	 */
	private void requestServerData() {
		// Only the active tab is reset; the other tab keeps its rows and page counter.
		if("3".equals(type)){
			page1 = 1;
			messageList.clear();
			findByUserRepair(page1);
		}else{
			page2 = 1;
			messageList1.clear();
			findByUserRepair(page2);
		}
		// The red-dot request runs alongside the list request, each with its own waiting dialog.
		infoPrompt();
	}
	
	/**
	 * 获取登录会员信息是否有红点
	 */
	private void infoPrompt() {
		// This local url shadows the field, so this request never changes the repair-standard
		// link.
		String url = Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// Every callback below dismisses this dialog through Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
				// Code 200 updates the dots, and 405 shows the login error dialog; any other code
				// is ignored without a message.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(WuyeComplaintActivity.this, WuyeComplaintActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 展示红点
	 * @param estateBeanTools
	 */
	private void showHomeList(InfoPromptBeanTools estateBeanTools) {
		// Dots are only ever made visible here; a dot stays until its tab header is tapped, which
		// hides it.
		if (estateBeanTools != null && estateBeanTools.getContent() != null) {
			if (estateBeanTools.getContent().getPropertyRepair1() != null&&estateBeanTools.getContent().getPropertyRepair1().getState()) {// 所有
				iv_hongdian01.setVisibility(View.VISIBLE);
			}
			if (estateBeanTools.getContent().getPropertyRepair2() != null&&estateBeanTools.getContent().getPropertyRepair2().getState()) {// 我的
				iv_hongdian02.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// In debug builds a bug button appears that opens the feedback screen with fixed extras.
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(WuyeComplaintActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info","2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name","使用反馈");
					startActivity(intent);
				}
			});
		}
		iv_hongdian01 = (ImageView) findViewById(R.id.iv_hongdian01);
		iv_hongdian02 = (ImageView) findViewById(R.id.iv_hongdian02);
		tv_title = (TextView)findViewById(R.id.tv_title);
		// The title comes from the "name" intent extra.
		tv_title.setText(getIntent().getStringExtra("name"));
		btn_bottom = (Button)findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(new ClickEvent());
		rlt_title01 = (RelativeLayout) findViewById(R.id.rlt_title01);
		rlt_title01.setOnClickListener(new ClickEvent());
		rlt_title02 = (RelativeLayout) findViewById(R.id.rlt_title02);
		rlt_title02.setOnClickListener(new ClickEvent());
		tv_yesselect = (TextView) findViewById(R.id.tv_yesselect);
		tv_noselect = (TextView) findViewById(R.id.tv_noselect);
		iv_huaxian3 = (ImageView)findViewById(R.id.iv_huaxian3);
		iv_huaxian2 = (ImageView)findViewById(R.id.iv_huaxian2);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		// Both lists share this activity as their refresh, load-more and click listener, so those
		// callbacks branch on type or on which list is visible.
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		adapter = new WuyeComplaintAdapter(this, messageList,false,"4");
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);

		rlv_comment1 = (RefreshListView1) findViewById(R.id.rlv_comment1);
		adapter1 = new WuyeComplaintAdapter1(this, messageList1,false);
		rlv_comment1.setAdapter(adapter1);
		rlv_comment1.setOnRefreshListener(this);
		rlv_comment1.setOnLoadMoreListener(this);
		rlv_comment1.setOnItemClickListener(this);
	}

	/**
	 * 查询物业报修
	 * @param page 
	 */
	private void findByUserRepair(int page) {
		// Sends user id, session id, tab type, page number as a string and property id.
		String url = Constant.findByUserRepair;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("type", type);
		params.put("page", ""+page);
		params.put("propertyId", PublicDataTool.userForm.getProId());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On transport failure the refresh spinners on both lists are stopped and the
				// server error view is shown.
				Session.checkDialog(dialog);
				serverError();
				rlv_comment.onRefreshComplete();
				rlv_comment1.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				Session.checkDialog(dialog);
				serverError();
				rlv_comment.onRefreshComplete();
				rlv_comment1.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// Any parsed response hides the loading overlay, whatever its error code.
				loadingGone();
				FindByUserRepairBeanTools estateBeanTools = FindByUserRepairBeanTools.getFindByUserRepairBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog( WuyeComplaintActivity.this, WuyeComplaintActivity.this);
				} else {
					// For other codes the server message is toasted and the active list's refresh
					// ends with footer state 2.
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					if("3".equals(type)){
						rlv_comment.onRefreshComplete();
						rlv_comment.onLoadMoreComplete(2);
					}else{
						rlv_comment1.onRefreshComplete();
						rlv_comment1.onLoadMoreComplete(2);
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 展示列表
	 * @param estateBeanTools
	 */
	private void showHomeList(FindByUserRepairBeanTools estateBeanTools) {
		if(estateBeanTools.getContent()!=null){
			// type is read when the response arrives, so the list that gets these rows is the tab
			// active at that moment.
			url = estateBeanTools.getContent().getUrl();
			if("3".equals(type)){
			if(estateBeanTools.getContent()!=null)
				PageState1 = estateBeanTools.getContent().getPageState();
			// For example, pageState true gives footer state 0 so load-more stays available, and
			// false gives state 4.
			if(PageState1)
				rlv_comment.onLoadMoreComplete(0);// 还有更多的数据
			else
				rlv_comment.onLoadMoreComplete(4);// 全部加载完成
			rlv_comment.onRefreshComplete();
			// Non-empty results are appended; an empty result on an empty list raises the errorstr
			// alert; an empty later page just sets the footer to state 4.
			if (estateBeanTools.getContent().getList() != null&& estateBeanTools.getContent().getList().size() > 0) {
				messageList.addAll(estateBeanTools.getContent().getList());
			} else if (messageList.size() == 0) {
				AlertTools.showConfirmAlert(this, "提示",errorstr);
			} else {// 无数据加载
			  rlv_comment.onLoadMoreComplete(4);
			}
			adapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
			}else if("4".equals(type)){
			if(estateBeanTools.getContent()!=null)
				PageState2 = estateBeanTools.getContent().getPageState();
			if(PageState2)
				rlv_comment1.onLoadMoreComplete(0);// 还有更多的数据
			else
				rlv_comment1.onLoadMoreComplete(4);// 全部加载完成
			if (estateBeanTools.getContent().getList() != null&& estateBeanTools.getContent().getList().size() > 0) {
				messageList1.addAll(estateBeanTools.getContent().getList());
			} else if (messageList1.size() == 0) {
				AlertTools.showConfirmAlert(this, "提示",errorstr);
			} else {// 无数据加载
				rlv_comment1.onLoadMoreComplete(4);
			}
			adapter1.notifyDataSetChanged();
			rlv_comment1.onRefreshComplete();
			}
		}
	}

	/**
	 * 子控件点击事件
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatches on the id of the clicked view, since one listener class serves every
			// button and header.
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_home: {
				Intent intent = new Intent(WuyeComplaintActivity.this,HomeNewActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			// Restyles both headers, shows the first list, hides the second and clears the first
			// dot without fetching, because the first tab is loaded by onResume.
			case R.id.rlt_title01:
				tv_noselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian2.setVisibility(View.VISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian3.setVisibility(View.INVISIBLE);
				type = "3";
				rlv_comment.setVisibility(View.VISIBLE);
				rlv_comment1.setVisibility(View.GONE);
				iv_hongdian01.setVisibility(View.GONE);
				break;
			case R.id.rlt_title02:
				tv_noselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian2.setVisibility(View.INVISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian3.setVisibility(View.VISIBLE);
				type = "4";
				rlv_comment.setVisibility(View.GONE);
				rlv_comment1.setVisibility(View.VISIBLE);
				// Fetches only when the second tab is still empty, e.g. on the first switch it
				// sends the current page2, which starts at 1.
				if(messageList1.size()==0)
					findByUserRepair(page2);
				iv_hongdian02.setVisibility(View.GONE);
				break;
			case R.id.btn_bottom:
				// Submitting needs a building id that is non-null, non-empty and not "0";
				// otherwise the user is asked to complete their address.
				if (PublicDataTool.userForm.getBuildingId() != null
						&& !TextUtils.isEmpty(PublicDataTool.userForm.getBuildingId())
						&& !"0".equals(PublicDataTool.userForm.getBuildingId())) {
					Intent intent = new Intent(WuyeComplaintActivity.this, ComplaintTypeActivity.class);
					startActivity(intent);
				}else{
					showAlog();
				}
				break;
			case R.id.btn_publish: {
				Intent intent = new Intent(WuyeComplaintActivity.this, WebViewActivity.class);
				intent.putExtra("name","维修标准");
				// Opens the repair-standard page at the url taken from the latest list response.
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	}


	/**
	 *  显示 信息不全弹窗
	 */
	private void showAlog() {
		// The left button only dismisses; the right one opens the delivery address screen so the
		// address can be completed.
		AlertTools.showTwoBtnAlert(this, "提示", "您的家庭地址、填写不完整，无法为您提供报修服务", "以后再说","去完善资料", new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(
						WuyeComplaintActivity.this,MyDeliveryActivity.class);
				startActivity(intent);
			}
		}
	    );
	}

	/**
	 * 刷新界面
	 */
	@Override
	public void OnRefresh() {
		// Pull-to-refresh clears the active list before fetching page 1, so the results replace
		// rows rather than add to them; unlike requestServerData it does not refresh the red dots.
		if (LogUtils.isNetworkAvailable(this)) {
			if("3".equals(type)){
			page1 = 1;
			messageList.clear();
			findByUserRepair(page1);
			}else{
			page2 = 1;
			messageList1.clear();
			findByUserRepair(page2);
			}
		} else {
			netWorkError();
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			if("3".equals(type)){
			// The counter is raised before the request, e.g. from 1 to 2, and that new value is
			// sent.
			page1++;
			findByUserRepair(page1);
			}else{
			page2++;
			findByUserRepair(page2);
			}
		} else {
			netWorkError();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The visible list picks the backing list, and position n maps to entry n-1, e.g. position
		// 1 opens the first entry.
		if(rlv_comment.getVisibility()==View.VISIBLE){
			Intent intent = new Intent(this, WuyeRepairDetailsActivity.class);
			intent.putExtra("ID", messageList.get(arg2-1).getID());
			intent.putExtra("name", "物业报修");
			startActivity(intent);
		}else if(rlv_comment1.getVisibility()==View.VISIBLE){
			Intent intent = new Intent(this, WuyeRepairDetailsActivity.class);
			intent.putExtra("ID", messageList1.get(arg2-1).getID());
			intent.putExtra("name", "物业报修");
			startActivity(intent);
		}
	}

	/**
	 * Intentionally empty, so the base class's hook does nothing on this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {
	}

	/**
	 * The no-data retry button repeats the same reload as onResume.
	 */
	@Override
	public void onClickNodata(View view) {
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
	}


	@Override
	protected void initLoading(Activity activity) {
		// The overlay starts hidden, and its try-again button is routed to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
}
