/*
 * Shows the signed-in user's submitted feedback or suggestions as two paged lists that the two
 * title tabs switch between, each tab with its own item list, page counter, adapter and
 * RefreshListView1. The name and fbType intent extras choose the heading, the empty-list message,
 * the push button label and which submission screen the push button opens. Every fetch goes
 * through findStationAdviceListByUser, which posts the user, session, tab type, that tab's page
 * and fbType, and passes a 200 reply to showHomeList to append the page. onResume,
 * pull-to-refresh, the no-data retry and tab clicks restart from page 1, while load-more advances
 * the current tab's page counter.
 */
package com.o2o.app.userCenter;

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
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.WuyeComplaintAdapter;
import com.o2o.app.bean.ComplaintBean;
import com.o2o.app.bean.ServerStewardBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.NewPutInfoActivity;
import com.o2o.app.userCenter.myPosition.AddHomeAddress;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 问题列表Activity
 */
public class QuestionListActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener,AdapterView.OnItemClickListener {
	private Button btn_back, btn_push;
	private TextView tv_title;
	private RefreshListView1 rlv_comment,rlv_comment1;
	private WuyeComplaintAdapter adapter,adapter1;
	/**
	 * Backs the "1" tab. The adapters were built with these exact list objects, so the code only
	 * clears and refills them in place and never assigns new lists.
	 */
	private ArrayList<ComplaintBean> messageList = new ArrayList<ComplaintBean>();
	/**
	 * Backs the "2" tab, in the same way as messageList.
	 */
	private ArrayList<ComplaintBean> messageList1 = new ArrayList<ComplaintBean>();
	private TextView tv_yesselect, tv_noselect;// 已选择，未选择
	private RelativeLayout rlt_title02, rlt_title01;
	private ImageView iv_huaxian3, iv_huaxian2;
	private String fbType;
	/**
	 * Names the visible tab and is also sent as the request's type parameter; it starts at "1", so
	 * the first fetch fills rlv_comment.
	 */
	private String type = "1";
	/**
	 * One-based page numbers, kept per tab so that switching tabs does not disturb the other tab's
	 * paging.
	 */
	private int page1 = 1;
	private int page2 = 1;
	/**
	 * Each tab's last server pageState flag; showHomeList finishes load-more with 0 when it is
	 * true and with 4 otherwise.
	 */
	private Boolean PageState1 = false;
	private Boolean PageState2 = false;
	private BQApplication myApp;
	private String errorstr;
	/**
	 * Set to "1" or "2" only for the two suggestion names and left null for any other name, then
	 * handed to both adapters.
	 */
	private String index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_list);
		myApp = (BQApplication) getApplication();
		fbType = getIntent().getStringExtra("fbType");
		// equals is called on the name extra here and in initViews and initData, so the launching
		// intent has to supply it.
		if(getIntent().getStringExtra("name").equals("驿站服务建议")){
			index = "1";
		}else if(getIntent().getStringExtra("name").equals("物业服务建议")){
			index = "2";
		}
		// initViews must run before initData, because initData labels btn_push and initViews is
		// where that button is looked up.
		initLoading(this);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
	}

	/**
	 * Resets both tabs to page 1 with empty lists but fetches only the current tab; the other tab
	 * is fetched again when its title is clicked.
	 */
	private void requestServerData() {
		page1 = 1;
		page2 = 1;
		messageList.clear();
		messageList1.clear();
		adapter.notifyDataSetChanged();
		adapter1.notifyDataSetChanged();
		findStationAdviceListByUser();
	}

	private void initData() {
		if (getIntent().getStringExtra("name").equals("使用反馈")) {
			errorstr = "抱歉，您还没有提交过使用反馈消息";
			btn_push.setText("我要反馈");
		} else if (getIntent().getStringExtra("name").equals("驿站服务建议")) {
			errorstr = "抱歉，您还没有提交过驿站服务建议";
			btn_push.setText("提交建议");
		} else if (getIntent().getStringExtra("name").equals("物业服务建议")) {
			errorstr = "抱歉，您还没有提交过物业服务建议，如果有任何建议，请点击“我要建议”";
			btn_push.setText("我要建议");
		}
	}

	private void initViews() {
		// In debug builds only, a bug button opens the feedback screen directly with the extras of
		// the usage-feedback type.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(QuestionListActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		btn_push = (Button) findViewById(R.id.btn_push);
		btn_push.setOnClickListener(new ClickEvent());
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("name"));

		rlt_title01 = (RelativeLayout) findViewById(R.id.rlt_title01);
		rlt_title01.setOnClickListener(new ClickEvent());
		rlt_title02 = (RelativeLayout) findViewById(R.id.rlt_title02);
		rlt_title02.setOnClickListener(new ClickEvent());
		tv_yesselect = (TextView) findViewById(R.id.tv_yesselect);
		tv_noselect = (TextView) findViewById(R.id.tv_noselect);
		iv_huaxian3 = (ImageView) findViewById(R.id.iv_huaxian3);
		iv_huaxian2 = (ImageView) findViewById(R.id.iv_huaxian2);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		
		// Both lists use this activity as their refresh, load-more and click listener, so those
		// callbacks branch on type or on list visibility.
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		adapter = new WuyeComplaintAdapter(QuestionListActivity.this, messageList,true,index);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
		
		rlv_comment1 = (RefreshListView1) findViewById(R.id.rlv_comment1);
		adapter1 = new WuyeComplaintAdapter(QuestionListActivity.this, messageList1,true,index);
		rlv_comment1.setAdapter(adapter1);
		rlv_comment1.setOnRefreshListener(this);
		rlv_comment1.setOnLoadMoreListener(this);
		rlv_comment1.setOnItemClickListener(this);
	}
	
	

	private void findStationAdviceListByUser() {
		String url = Constant.findStationAdviceListByUser;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("type", type);
		// Captures the tab the request was made for, so onSuccess can tell whether the user
		// switched tabs before the reply arrived.
		final String reqType = type;
		if ("1".equals(type)) {
			params.put("page", page1 + "");
		} else if ("2".equals(type)) {
			params.put("page", page2 + "");
		}
		params.put("fbType", fbType);
        // The waiting dialog is created for each request, and Session.checkDialog closes it on
        // every failure and success path.
        final ProgressDialog dialog=DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Stale replies are dropped. If tab "1" is requested and the user then clicks tab
				// "2", the tab "1" reply arrives while type is "2", so only the dialog is closed
				// and neither list changes.
				if (!reqType.equals(type)) {
					Session.checkDialog(dialog);
					return;
				}
				loadingGone(); // 隐藏加载图
				// 转换对象
				ServerStewardBeanTools estateBeanTools = ServerStewardBeanTools.getServerStewardBeanTools(response
						.toString());
				// 200 appends the page and 405 shows the login error dialog. Any other code shows
				// the server message and stops both the refresh and load-more indicators on the
				// current list.
				if (estateBeanTools.getErrorCode() == 200) {// 请求成功
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils
							.showErrorDialog(QuestionListActivity.this, QuestionListActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
					if ("1".equals(type)) {
						rlv_comment.onRefreshComplete();
						rlv_comment.onLoadMoreComplete(4);
					} else {
						rlv_comment1.onRefreshComplete();
						rlv_comment1.onLoadMoreComplete(4);
					}
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);

			}
		});
	}

	/**
	 * 显示请求结果
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(ServerStewardBeanTools estateBeanTools) {
		if (estateBeanTools.getContent()!=null) {
			// onSuccess drops responses whose request type no longer matches the selected tab, so
			// type here is the tab the page was requested for.
			if ("1".equals(type)) {
				// Example: a reply with pageState true finishes load-more with 0, and false
				// finishes it with 4; the refresh indicator is stopped in either case.
				PageState1 = estateBeanTools.getContent().getPageState();
				if(PageState1){
					rlv_comment.onLoadMoreComplete(0);
				}else {
					rlv_comment.onLoadMoreComplete(4);
				}
				rlv_comment.onRefreshComplete();
				if (estateBeanTools.getContent().getList()!=null&&
						estateBeanTools.getContent().getList().size()>0) {
					//有数据，添加到对应实体集合中
					messageList.addAll(estateBeanTools.getContent().getList());
					adapter.notifyDataSetChanged();
					rlv_comment.onRefreshComplete();
				}else{//没有数据
					// An empty page clears nothing. If the list is still empty (nothing was ever
					// loaded), the errorstr message is shown; otherwise the items already shown
					// stay and load-more is finished with 4.
					if(messageList.size()==0){
						fillNullDataView(errorstr);
					}else{
						rlv_comment.onLoadMoreComplete(4);
					}
				}
			} else if ("2".equals(type)) {
				// Mirrors the tab "1" branch for rlv_comment1, messageList1 and PageState2.
				PageState2 = estateBeanTools.getContent().getPageState();
				if(PageState2){
					rlv_comment1.onLoadMoreComplete(0);
				}else {
					rlv_comment1.onLoadMoreComplete(4);
				}
				rlv_comment1.onRefreshComplete();
				if (estateBeanTools.getContent().getList()!=null&&
						estateBeanTools.getContent().getList().size()>0) {
					//有数据，添加到对应实体集合中
					messageList1.addAll(estateBeanTools.getContent().getList());
					adapter1.notifyDataSetChanged();
					rlv_comment1.onRefreshComplete();
				}else{//没有数据
					if(messageList1.size()==0){
						fillNullDataView(errorstr);
					}else{
						rlv_comment1.onLoadMoreComplete(4);
					}
				}
			}
		}
	}
	private MessagDialogNew messageDialog;
	// 弹出提示信息
		private void showDolg(String title) {
			// Builds a one-button dialog, sized to the screen width, that the back key cannot
			// cancel. It is kept in messageDialog so the confirm listener can dismiss that same
			// instance.
			int weith = LogUtils.getScreenWidth(this);
			messageDialog = new MessagDialogNew(this, title, 1,
					R.style.ChangePwdDialog_new);
			messageDialog.setCancelable(false);
			messageDialog.setScreenWidth(weith);
			messageDialog.setTitle(R.string.tipsmessage);
			messageDialog
					.setIknown(R.string.confirm, new View.OnClickListener() {// 设置confirm的点击事件
								@Override
								public void onClick(View v) {
									messageDialog.dismiss();
								}
							});
			messageDialog.show();
		}

	/**
	 * One handler serves the back button, both tab titles and the push button, and chooses by view
	 * id.
	 */
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:// 返回键
				finish();
				break;
			case R.id.rlt_title01:
				// Highlights the first title and its underline, makes rlv_comment the visible
				// list, then reloads that tab from page 1 when the network is available.
				tv_noselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian2.setVisibility(View.VISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian3.setVisibility(View.INVISIBLE);
				type = "1";
				rlv_comment.setVisibility(View.VISIBLE);
				rlv_comment1.setVisibility(View.GONE);
				if (LogUtils.isNetworkAvailable(QuestionListActivity.this)) {
					page1 = 1;
					messageList.clear();// 清空数据
					findStationAdviceListByUser();
				} else {
					netWorkError();
				}
				break;
			case R.id.rlt_title02:
				// Same as the first tab but for type "2", so rlv_comment1 becomes the visible list
				// and is reloaded from page 1.
				tv_noselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian2.setVisibility(View.INVISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian3.setVisibility(View.VISIBLE);
				type = "2";
				rlv_comment.setVisibility(View.GONE);
				rlv_comment1.setVisibility(View.VISIBLE);
				if (LogUtils.isNetworkAvailable(QuestionListActivity.this)) {
					page2 = 1;
					messageList1.clear();// 清空数据
					findStationAdviceListByUser();
				} else {
					netWorkError();
				}
				break;
			case R.id.btn_push:// 提交建议
				Intent intent = new Intent(QuestionListActivity.this,
						ExpressServiceComplain.class);
				// fbType "1" opens the property suggestion form, "2" opens NewPutInfoActivity for
				// usage feedback and "3" opens the station suggestion form; any other value does
				// nothing.
				if("1".equals(fbType)){
					// The property form needs a building id that is non-null, non-empty and not
					// "0"; without one, the user is asked to complete the home address instead.
					if (PublicDataTool.userForm.getBuildingId() != null
							&& !TextUtils.isEmpty(PublicDataTool.userForm
									.getBuildingId())
							&& !"0".equals(PublicDataTool.userForm.getBuildingId())) {
						intent.putExtra("type_info", "3");
						intent.putExtra("fbType", "1");
						intent.putExtra("name","物业建议");
						intent.putExtra("propertytype", "3");
						intent.putExtra("index_dis", "1");
						intent.putExtra("forhome", "forhome");
						startActivity(intent);
					} else {
						showAlog();
					}
				}else
				if("2".equals(fbType)){
					Intent intent1 = new Intent(QuestionListActivity.this,
							NewPutInfoActivity.class);
					intent1.putExtra("type_info", "2");
					intent1.putExtra("stationtype", "3");
					intent1.putExtra("fbType", "2");
					intent1.putExtra("name", "使用反馈");
					intent1.putExtra("index_dis", "1");
					startActivity(intent1);
				}else 
				if("3".equals(fbType)){
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "1");
					intent.putExtra("fbType", fbType);
					intent.putExtra("name", "驿站服务建议");
					intent.putExtra("index_dis", "1");
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 弹出是否去完善资料Dialog
	 */
	private void showAlog() {
		// Two-button prompt: "以后再说" only dismisses it, while "去完善资料" sets the application index to
		// 1 before opening AddHomeAddress.
		AlertTools
				.showTwoBtnAlert(
						this,
						"提示",
						"您的家庭地址、填写不完整，无法查看物业手册",
						"以后再说",
						"去完善资料",
						new DialogInterface.OnClickListener() {
							@SuppressLint("NewApi")
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						},
						new DialogInterface.OnClickListener() {// 完善家庭地址
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								myApp.setIndex(1);
								Intent intent = new Intent(
										QuestionListActivity.this,
										AddHomeAddress.class);
								startActivity(intent);
							}
						});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped list is found by visibility, and the position is shifted down by one, so
		// position 1 opens the first item of that tab's list.
		if (rlv_comment.getVisibility()==View.VISIBLE) {
			Intent intent = new Intent(this, DiscloseInfoActivity.class);
			intent.putExtra("ID", messageList.get(arg2 - 1).getID());
			intent.putExtra("name", getIntent().getStringExtra("name"));
			startActivity(intent);
		}else if (rlv_comment1.getVisibility()==View.VISIBLE) {
			Intent intent = new Intent(this, DiscloseInfoActivity.class);
			intent.putExtra("ID", messageList1.get(arg2 - 1).getID());
			intent.putExtra("name", getIntent().getStringExtra("name"));
			startActivity(intent);
		}
	}

	@Override
	public void OnLoadMore() {
		// Advances only the visible tab's page, so the reply is appended after the items already
		// shown.
		if ("1".equals(type)) {
			page1++;
			findStationAdviceListByUser();
		} else if ("2".equals(type)) {
			page2++;
			findStationAdviceListByUser();
		}
	}

	@Override
	public void OnRefresh() {
		// Clears and redraws only the visible tab before fetching its page 1 again.
		if ("1".equals(type)) {
			page1 = 1;
			messageList.clear();
			adapter.notifyDataSetChanged();
			findStationAdviceListByUser();
		} else if ("2".equals(type)) {
			page2 = 1;
			messageList1.clear();
			adapter1.notifyDataSetChanged();
			findStationAdviceListByUser();
		}
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		// Retry from the no-data view resets both tabs through requestServerData, the same path
		// onResume takes.
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
	}

	@Override
	protected void initLoading(Activity activity) {
		// Looks up the loading and no-data views through LogUtils and hides the loading view at
		// first, then wires the try-again button to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button btnTryAgain = LogUtils.getButtonTryAgain(loading);
		btnTryAgain.setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
}
