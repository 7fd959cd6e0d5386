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
import com.o2o.app.adapter.WuyeComplaintAdapter1;
import com.o2o.app.bean.ComplaintBean;
import com.o2o.app.bean.FindByUserRepairBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.userCenter.myPosition.AddHomeAddress;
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
 * Lists the user's property complaints in two tabs: type "3" uses page1, messageList and
 * rlv_comment, and type "4" uses page2, messageList1 and rlv_comment1. The type field decides
 * which set each request and callback touches.
 */
public class MineWuyeComplaintActivity extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener,
		AdapterView.OnItemClickListener {

	private Button btn_back;
	private Button btn_bottom;
	private TextView tv_yesselect;
	private TextView tv_noselect;
	private ImageView iv_huaxian2;
	private ImageView iv_huaxian3;
	private RelativeLayout rlt_title01;
	private RelativeLayout rlt_title02;
	private TextView tv_title;
	private RefreshListView1 rlv_comment;
	private WuyeComplaintAdapter adapter;

	private RefreshListView1 rlv_comment1;
	private WuyeComplaintAdapter1 adapter1;

	private ArrayList<ComplaintBean> messageList = new ArrayList<ComplaintBean>();
	private ArrayList<ComplaintBean> messageList1 = new ArrayList<ComplaintBean>();
	private String type = "3";
	private ImageView iv_hongdian_01;
	private ImageView iv_hongdian_02;
	private Boolean b_type = false;
	private Button btn_publish;
	private int page1 = 1;
	private int page2 = 1;
	private Boolean PageState1 = false;
	private Boolean PageState2 = false;
	private BQApplication myApp;
	private String url;
	private String errorstr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuye_complaint);
		myApp = (BQApplication) getApplication();

		// The home and publish buttons appear only when the caller passes the extra "forhome" with
		// that exact value.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))) {
			if ("forhome".equals(getIntent().getStringExtra("forhome"))) {
				Button btn_home = (Button) findViewById(R.id.btn_home);
				btn_home.setVisibility(View.VISIBLE);
				btn_home.setOnClickListener(new ClickEvent());
				btn_publish = (Button) findViewById(R.id.btn_publish);
				btn_publish.setVisibility(View.VISIBLE);
				btn_publish.setOnClickListener(new ClickEvent());
				b_type = true;
			}
		}

		initLoading(this);
		initViews();
		// Assigned after initViews but read only in response callbacks, which always run after
		// onCreate returns.
		errorstr = "抱歉，您还没有提交过物业服务投诉，如果有任何投诉建议，请点击“我要投诉”";
	}

	/**
	 * 当Activity 由不可见变为可见时调用 ，即onCreate方法之后
	 */
	@Override
	protected void onResume() {
		// Every return to this screen reloads page 1 of the current tab and the red-dot prompts,
		// so a complaint submitted from ExpressServiceComplain shows up on return.
		super.onResume();
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
	}

	private void requestServerData() {
		// Resets the current tab's page and list before fetching, so the response replaces the
		// list instead of appending to it.
		if ("3".equals(type)) {
			page1 = 1;
			messageList.clear();
			adapter.notifyDataSetChanged();
			findPropertyComplaintListByUser(page1);
		} else {
			page2 = 1;
			messageList1.clear();
			adapter1.notifyDataSetChanged();
			findPropertyComplaintListByUser(page2);
		}
		// Opens a second waiting dialog alongside the list request. Each response closes only its
		// own dialog.
		infoPrompt();
	}

	private void initViews() {
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MineWuyeComplaintActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		iv_hongdian_01 = (ImageView) findViewById(R.id.iv_hongdian_01);
		iv_hongdian_02 = (ImageView) findViewById(R.id.iv_hongdian_02);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(this.getIntent().getStringExtra("name"));
		btn_bottom = (Button) findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(new ClickEvent());
		btn_bottom.setText("我要投诉");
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
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		// The adapter holds the same list object that requests fill, so notifyDataSetChanged after
		// addAll or clear is enough to redraw.
		adapter = new WuyeComplaintAdapter(this, messageList, true, "3");
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);

		rlv_comment1 = (RefreshListView1) findViewById(R.id.rlv_comment1);
		adapter1 = new WuyeComplaintAdapter1(this, messageList1, true);
		rlv_comment1.setAdapter(adapter1);
		rlv_comment1.setOnRefreshListener(this);
		rlv_comment1.setOnLoadMoreListener(this);
		rlv_comment1.setOnItemClickListener(this);
	}

	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				MineWuyeComplaintActivity.this.finish();
				break;
			case R.id.btn_home:
				Intent intent01 = new Intent(MineWuyeComplaintActivity.this,
						HomeNewActivity.class);

				MineWuyeComplaintActivity.this.startActivity(intent01);
				MineWuyeComplaintActivity.this.finish();
				break;
			case R.id.rlt_title01:
				tv_noselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian2.setVisibility(View.VISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(
						R.color.black));
				iv_huaxian3.setVisibility(View.INVISIBLE);
				// Switching back to tab "3" makes no request. The list still holds what onResume
				// or the last refresh loaded.
				type = "3";
				rlv_comment.setVisibility(View.VISIBLE);
				rlv_comment1.setVisibility(View.GONE);
				// Opening a tab clears its red dot locally. The next infoPrompt response may show
				// it again.
				iv_hongdian_01.setVisibility(View.GONE);

				break;
			case R.id.rlt_title02:
				tv_noselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian2.setVisibility(View.INVISIBLE);
				tv_yesselect.setTextColor(getResources()
						.getColor(R.color.gold1));
				iv_huaxian3.setVisibility(View.VISIBLE);
				type = "4";
				rlv_comment.setVisibility(View.GONE);
				rlv_comment1.setVisibility(View.VISIBLE);
				// Data for tab "4" is fetched only the first time it is opened, while messageList1
				// is still empty. Later switches keep the pages already loaded until a refresh or
				// onResume clears them.
				if (messageList1.size() == 0) {
					findPropertyComplaintListByUser(page2);
				}
				iv_hongdian_02.setVisibility(View.GONE);

				break;
			case R.id.btn_bottom:
				// A null, empty or "0" building id all count as an incomplete home address, and
				// the user is offered AddHomeAddress instead of the complaint form.
				if (PublicDataTool.userForm.getBuildingId() != null
						&& !TextUtils.isEmpty(PublicDataTool.userForm
								.getBuildingId())) {
					if (!("0").equals(PublicDataTool.userForm.getBuildingId())) {
						Intent intent = new Intent(
								MineWuyeComplaintActivity.this,
								ExpressServiceComplain.class);
						intent.putExtra("type_info", "3");
						intent.putExtra("fbType", "0");
						intent.putExtra("name", "物业投诉");
						intent.putExtra("propertytype", "2");
						intent.putExtra("index_dis", "1");
						// Opens the complaint form for property complaints with the "forhome"
						// extra. This is the same extra that, on this screen, shows the home and
						// publish buttons.
						intent.putExtra("forhome", "forhome");
						startActivity(intent);
					} else {
						MineWuyeComplaintActivity.this.showAlog();
					}
				} else {
					MineWuyeComplaintActivity.this.showAlog();
				}

				break;
			case R.id.btn_publish:
				Intent intent = new Intent(MineWuyeComplaintActivity.this,
						WebViewActivity.class);
				intent.putExtra("name", "维修标准");
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			}
		}
	}

	private void infoPrompt() {
		String url = Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(MineWuyeComplaintActivity.this);

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);

				InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools
						.getInfoPromptBeanTools(response.toString());
				// Only 200 updates the red dots and 405 shows the login-expired dialog. Any other
				// code is ignored and leaves the dots as they were.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {// 登录信息过期
					LoginUtils.showErrorDialog(MineWuyeComplaintActivity.this,
							MineWuyeComplaintActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 设置界面显示数据
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(InfoPromptBeanTools estateBeanTools) {
		if (estateBeanTools == null || estateBeanTools.getContent() == null) {
			return;
		}

		// A missing prompt entry leaves that tab's dot unchanged rather than hiding it.
		if (estateBeanTools.getContent().getPropertyComplaint1() != null) {
			if (estateBeanTools.getContent().getPropertyComplaint1().getState()) {
				iv_hongdian_01.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian_01.setVisibility(View.GONE);
			}
		}

		if (estateBeanTools.getContent().getPropertyComplaint2() != null) {
			if (estateBeanTools.getContent().getPropertyComplaint2().getState()) {
				iv_hongdian_02.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian_02.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * The request sends the current type field rather than a parameter, so type must already name
	 * the intended tab when this is called. The response is also applied to whichever tab type
	 * names when it arrives.
	 */
	private void findPropertyComplaintListByUser(int page) {
		String url = Constant.findPropertyComplaintListByUser;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("type", type);
		params.put("page", page + "");
		params.put("fbType", "0");

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(MineWuyeComplaintActivity.this);

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failure cannot tell which tab asked, so both lists end their refresh state.
				Session.checkDialog(dialog);
				serverError();
				rlv_comment.onRefreshComplete();
				rlv_comment1.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				serverError();
				rlv_comment.onRefreshComplete();
				rlv_comment1.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Only a successful response hides the loading view. A failure leaves it to
				// serverError.
				Session.checkDialog(dialog);
				loadingGone();

				FindByUserRepairBeanTools estateBeanTools = FindByUserRepairBeanTools
						.getFindByUserRepairBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {// 登录信息过期
					LoginUtils.showErrorDialog(MineWuyeComplaintActivity.this,
							MineWuyeComplaintActivity.this);
				} else {// 错误信息
					// For any code other than 200 or 405, the server message is shown and the
					// current tab's refresh and load-more states are closed.
					Toast toast = Toast.makeText(
							MineWuyeComplaintActivity.this.getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					if ("3".equals(type)) {
						rlv_comment.onRefreshComplete();
						rlv_comment.onLoadMoreComplete(2);
					} else {
						rlv_comment1.onRefreshComplete();
						rlv_comment1.onLoadMoreComplete(2);
					}
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 设置界面显示数据
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(FindByUserRepairBeanTools estateBeanTools) {
		if (estateBeanTools.getContent() == null) {
			return;
		}
		// Keeps the link for the btn_publish page. It is only set after a successful list
		// response.
		url = estateBeanTools.getContent().getUrl();
		if ("3".equals(type)) {
			if (estateBeanTools.getContent() != null) {
				// pageState decides the footer state for the next load-more, and an empty page
				// below may override it.
				PageState1 = estateBeanTools.getContent().getPageState();
			}
			if (PageState1) {
				rlv_comment.onLoadMoreComplete(0);
			} else {
				rlv_comment.onLoadMoreComplete(4);
			}
			if (estateBeanTools.getContent().getList() != null
					&& estateBeanTools.getContent().getList().size() > 0) {
				// New pages are appended, so the caller must have cleared the list for page 1 or
				// it would show duplicates.
				messageList.addAll(estateBeanTools.getContent().getList());
			} else {
				// An empty first page tells the user they have no complaints. An empty later page
				// only marks the footer as finished.
				if (messageList.size() == 0) {
					AlertTools.showConfirmAlert(
							MineWuyeComplaintActivity.this, "提示", errorstr);
				} else {
					rlv_comment.onLoadMoreComplete(4);
				}
			}
			adapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
		} else if ("4".equals(type)) {
			if (estateBeanTools.getContent() != null) {
				PageState2 = estateBeanTools.getContent().getPageState();
			}
			if (PageState2) {
				rlv_comment1.onLoadMoreComplete(0);
			} else {
				rlv_comment1.onLoadMoreComplete(4);
			}
			if (estateBeanTools.getContent().getList() != null
					&& estateBeanTools.getContent().getList().size() > 0) {
				messageList1.addAll(estateBeanTools.getContent().getList());
			} else {
				if (messageList1.size() == 0) {
					AlertTools.showConfirmAlert(
							MineWuyeComplaintActivity.this, "提示", errorstr);
				} else {
					rlv_comment1.onLoadMoreComplete(4);
				}
			}
			adapter1.notifyDataSetChanged();
			rlv_comment1.onRefreshComplete();
		}
	}

	private void showAlog() {
		AlertTools.showTwoBtnAlert(MineWuyeComplaintActivity.this, "提示",
				"您的家庭地址、填写不完整，无法查看物业手册", "以后再说", "去完善资料",
				new DialogInterface.OnClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						myApp.setIndex(1);
						Intent intent = new Intent(MineWuyeComplaintActivity.this,
								AddHomeAddress.class);
						startActivity(intent);
					}
				});
	}

	/*
	 * 点击每个列表的监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Both list views share this listener, so the visible list, not the type field, picks
		// which data list the tapped position indexes.
		if (rlv_comment.getVisibility() == View.VISIBLE) {

			Intent intent = new Intent(MineWuyeComplaintActivity.this,
					DiscloseInfoActivity.class);
			// The list position is one ahead of the index in messageList, so position 1 opens the
			// first complaint.
			intent.putExtra("ID", messageList.get(arg2 - 1).getID());
			intent.putExtra("name", this.getIntent().getStringExtra("name"));
			startActivity(intent);
		} else if (rlv_comment1.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(MineWuyeComplaintActivity.this,
					DiscloseInfoActivity.class);
			intent.putExtra("ID", messageList1.get(arg2 - 1).getID());
			intent.putExtra("name", this.getIntent().getStringExtra("name"));
			startActivity(intent);
		}

	}

	@Override
	public void finishThisActivity(Context context) {

	}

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
		// The shared loading view starts hidden and is shown only through the base class's error
		// and no-data paths.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
	}

	/**
	 * 上拉监听
	 */
	@Override
	public void OnLoadMore() {
		// Moves to the next page of the visible tab before requesting it. The two tabs page
		// independently.
		if (LogUtils.isNetworkAvailable(this)) {
			if ("3".equals(type)) {
				page1 = page1 + 1;
				findPropertyComplaintListByUser(page1);
			} else {
				page2 = page2 + 1;
				findPropertyComplaintListByUser(page2);
			}
		} else {
			netWorkError();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void OnRefresh() {
		// Pull-to-refresh restarts the visible tab at page 1 with an empty list.
		if (LogUtils.isNetworkAvailable(this)) {
			if ("3".equals(type)) {
				page1 = 1;
				messageList.clear();
				adapter.notifyDataSetChanged();
				findPropertyComplaintListByUser(page1);
			} else {
				page2 = 1;
				messageList1.clear();
				adapter1.notifyDataSetChanged();
				findPropertyComplaintListByUser(page2);
			}
		} else {
			netWorkError();
		}
	}
}
