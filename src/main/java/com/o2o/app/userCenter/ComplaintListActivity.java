/*
 * Shows the signed-in user's complaint progress records in two tabbed, paged lists, each with its
 * own list, adapter, page counter and pull-to-refresh view. The field type ("3" or "4") picks the
 * active tab and the request parameter. Each time the screen resumes, reqeustServerData clears the
 * active tab and fetches page 1 through findExpressSpeedListByUser, and infoPrompt fetches the
 * flags behind each tab's red dot. Responses go to one of two showHomeList overloads, picked by
 * the parsed bean type. Pull-to-refresh, load-more, tab clicks and the retry button all reset or
 * advance the active tab's page, then call the same fetch.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.o2o.app.adapter.ComplaintAdapter;
import com.o2o.app.adapter.ComplaintAdapter1;
import com.o2o.app.bean.ComplaintBean;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.bean.ServerStewardBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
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
 * Lists refresh and page through the listener callbacks; item clicks open the detail screen for
 * the tapped record.
 */
public class ComplaintListActivity extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener,
		RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener {

	/**
	 * b_type is true only when the launching "name" extra equals the express-complaint title; it
	 * enables the bottom button and goes to both adapters.
	 */
	private Button btn_back, btn_bottom;
	private TextView tv_title, tv_yesselect, tv_noselect;
	private RefreshListView1 rlv_comment, rlv_comment1;
	private ArrayList<ComplaintBean> messageList = new ArrayList<ComplaintBean>();
	private ArrayList<ComplaintBean> messageList1 = new ArrayList<ComplaintBean>();
	private ComplaintAdapter adapter;
	private ComplaintAdapter1 adapter1;
	private Boolean b_type = false;
	/**
	 * type starts at "3", so the first tab is active before any tab is tapped; errorstr is the
	 * text shown when a tab has no records.
	 */
	private String type = "3", errorstr, fbType;
	private RelativeLayout rlt_title01, rlt_title02, rlt_bottom;
	private ImageView iv_huaxian3, iv_huaxian2, iv_hongdian_01, iv_hongdian_02;
	// 显示错误信息
	private MessagDialogNew messageDialog;

	/**
	 * fbType comes from the launching intent and is sent unchanged with each list request and
	 * passed on by the bottom button.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_list);
		fbType = getIntent().getStringExtra("fbType");
		initLoading(this);
		initViews();
		// Set after initViews but before any response can arrive, because it is only read inside
		// the list callback.
		errorstr = "抱歉，您还没有提交过快递服务投诉";
	}

	/**
	 * Reloads on every resume, not only on first start, so records added on a screen opened from
	 * here show up on return.
	 */
	protected void onResume() {
		super.onResume();
		if (LogUtils.isNetworkAvailable(this)) {
			reqeustServerData();
		} else {
			netWorkError();
		}
	}

	/**
	 * 请求数据
	 */
	private void reqeustServerData() {
		// Only the active tab is reset; the other tab keeps its rows and page counter until it is
		// selected again.
		if ("3".equals(type)) {
			page1 = 1;
			// 清空列表
			messageList.clear();
			adapter.notifyDataSetChanged();
			// 刷新数据
			findExpressSpeedListByUser();
		} else if ("4".equals(type)) {
			page2 = 1;
			// 清空列表
			messageList1.clear();
			adapter1.notifyDataSetChanged();
			// 刷新数据
			findExpressSpeedListByUser();
		}
		// The red-dot request runs alongside the list request, and each shows its own waiting
		// dialog.
		infoPrompt();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Debug builds only: shows a shortcut button that opens the complaint form with fixed
		// extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ComplaintListActivity.this,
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
		tv_title.setText(getIntent().getStringExtra("name"));
		btn_bottom = (Button) findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(new ClickEvent());
		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		rlt_bottom.setOnClickListener(new ClickEvent());
		// The title text decides the bottom button's label and b_type, so it must run before the
		// adapters below are built with b_type.
		if ("快递投诉进度".equals(getIntent().getStringExtra("name"))) {
			btn_bottom.setText("我要投诉");
			b_type = true;
		} else {
			btn_bottom.setText("物业投诉");
			b_type = false;
		}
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
		// Both adapters wrap the live lists, so later clear/addAll calls must be followed by
		// notifyDataSetChanged to redraw.
		adapter = new ComplaintAdapter(ComplaintListActivity.this,
				messageList, b_type, this);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
		rlv_comment1 = (RefreshListView1) findViewById(R.id.rlv_comment1);
		adapter1 = new ComplaintAdapter1(ComplaintListActivity.this,
				messageList1, b_type, this);
		rlv_comment1.setAdapter(adapter1);
		rlv_comment1.setOnRefreshListener(this);
		rlv_comment1.setOnLoadMoreListener(this);
		rlv_comment1.setOnItemClickListener(this);
	}

	/**
	 * 提示消息
	 */
	private void infoPrompt() {
		// Posts the user id and session id; a 200 reply goes to the red-dot overload of
		// showHomeList, a 405 reply opens the login error dialog, and other codes are ignored.
		String url = Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Each callback closes the waiting dialog first so a failed request does not leave
				// it on screen.
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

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
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils
							.showErrorDialog(ComplaintListActivity.this,
									ComplaintListActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 布置消息页面
	 */
	private void showHomeList(InfoPromptBeanTools estateBeanTools) {
		// A flag whose entry is missing leaves that dot as it was; otherwise state true shows the
		// dot and false hides it.
		if (estateBeanTools != null && estateBeanTools.getContent() != null) {
			if (estateBeanTools.getContent().getExpressComplaint1() != null) {
				if (estateBeanTools.getContent().getExpressComplaint1()
						.getState()) {
					iv_hongdian_01.setVisibility(View.VISIBLE);
				} else {
					iv_hongdian_01.setVisibility(View.GONE);
				}
			}
			if (estateBeanTools.getContent().getExpressComplaint2() != null) {
				if (estateBeanTools.getContent().getExpressComplaint2()
						.getState()) {
					iv_hongdian_02.setVisibility(View.VISIBLE);
				} else {
					iv_hongdian_02.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 投诉进度列表
	 */
	private void findExpressSpeedListByUser() {
		// 获取意见反馈
		String url = Constant.findExpressSpeedListByUser;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// For example, on tab "3" after one load-more, page1 is 2 and the request carries type=3,
		// page=2.
		params.put("type", type);
		if ("3".equals(type)) {
			params.put("page", page1 + "");
		} else if ("4".equals(type)) {
			params.put("page", page2 + "");
		}
		params.put("fbType", fbType);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Hides the inherited loading overlay before parsing, whatever the result code.
				loadingGone();
				ServerStewardBeanTools estateBeanTools = ServerStewardBeanTools
						.getServerStewardBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils
							.showErrorDialog(ComplaintListActivity.this,
									ComplaintListActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					if ("3".equals(type)) {
						rlv_comment
								.onLoadMoreComplete(2);
						rlv_comment.onRefreshComplete();
					} else {
						rlv_comment1
								.onLoadMoreComplete(2);
						rlv_comment1.onRefreshComplete();
					}
				}
				// The waiting dialog closes only after the result is handled.
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * PageState1/PageState2 hold the last pageState per tab; page1/page2 are the 1-based page
	 * numbers of each tab.
	 */
	private Boolean PageState1 = false, PageState2 = false;
	private int page1 = 1, page2 = 1;

	/**
	 * 布置消息页面
	 */
	private void showHomeList(ServerStewardBeanTools estateBeanTools) {
		if (estateBeanTools.getContent() != null) {
			if ("3".equals(type)) {
				// pageState true sets the footer to load-more state 0; false sets state 4.
				PageState1 = estateBeanTools.getContent().getPageState();
				if (PageState1) {
					rlv_comment
							.onLoadMoreComplete(0);
				} else {
					rlv_comment.onLoadMoreComplete(4);
				}
				rlv_comment.onRefreshComplete();
				// A non-empty page is appended and redrawn; an empty page on an empty list shows
				// errorstr in the no-data view, and an empty page after earlier rows only sets
				// load-more state 4.
				if (estateBeanTools.getContent().getList() != null
						&& estateBeanTools.getContent().getList().size() > 0) {
					this.messageList.addAll(estateBeanTools.getContent()
							.getList());
					adapter.notifyDataSetChanged();
					rlv_comment.onRefreshComplete();
				} else {
					if (messageList.size() == 0) {
						fillNullDataView(errorstr);
					} else {
						rlv_comment
								.onLoadMoreComplete(4);
					}
				}
			} else if ("4".equals(type)) {
				PageState2 = estateBeanTools.getContent().getPageState();
				if (PageState2) {
					rlv_comment1
							.onLoadMoreComplete(0);
				} else {
					rlv_comment1.onLoadMoreComplete(4);
				}
				rlv_comment1.onRefreshComplete();
				if (estateBeanTools.getContent().getList() != null
						&& estateBeanTools.getContent().getList().size() > 0) {
					this.messageList1.addAll(estateBeanTools.getContent()
							.getList());
					adapter1.notifyDataSetChanged();
					rlv_comment1.onRefreshComplete();
				} else {
					if (messageList1.size() == 0) {
						fillNullDataView(errorstr);
					} else {
						rlv_comment1
								.onLoadMoreComplete(4);
					}
				}
			}
		}
	}

	/**
	 * 显示错误信息
	 *
	 * @param title
	 */
	private void showDolg(String title) {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, title, 1,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	/**
	 * 投诉进度的点击 跳转到投诉进度
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The visible list, not the type field, decides which data list is read.
		if (rlv_comment.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(this, DiscloseInfoActivity.class);
			// Data rows are read at position minus one, so a click at position 1 opens
			// messageList.get(0); the detail screen gets that record's ID and this screen's title.
			intent.putExtra("ID", messageList.get(position - 1).getID());
			intent.putExtra("name", getIntent().getStringExtra("name"));
			startActivity(intent);
		} else if (rlv_comment1.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(this, DiscloseInfoActivity.class);
			intent.putExtra("ID", messageList1.get(position - 1).getID());
			intent.putExtra("name", getIntent().getStringExtra("name"));
			startActivity(intent);
		}
	}

	/**
	 * Advances only the active tab's page counter; the response rows are appended to the rows
	 * already shown.
	 */
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			if ("3".equals(type)) {
				this.page1++;
				// 刷新数据
				findExpressSpeedListByUser();
			} else if ("4".equals(type)) {
				this.page2++;
				// 刷新数据
				findExpressSpeedListByUser();
			}
		} else {
			netWorkError();
		}
	}

	/**
	 * Starts the active tab over at page 1 with an empty list, the same reset reqeustServerData
	 * does.
	 */
	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {
			if ("3".equals(type)) {
				page1 = 1;
				// 清空列表
				messageList.clear();
				adapter.notifyDataSetChanged();
				// 刷新数据
				findExpressSpeedListByUser();
			} else if ("4".equals(type)) {
				page2 = 1;
				// 清空列表
				messageList1.clear();
				adapter1.notifyDataSetChanged();
				// 刷新数据
				findExpressSpeedListByUser();
			}
		} else {
			netWorkError();
		}
	}

	/**
	 * Left empty, so this hook takes no action here.
	 */
	@Override
	public void finishThisActivity(Context context) {

	}

	/**
	 * One listener class serves the back button, both tab headers, the bottom button and the
	 * bottom bar.
	 */
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
                finish();
                break;
			// Tab "3": swaps the header colors and underline, shows the first list and hides the
			// second, then sets type before the fetch so the request and callback act on this tab.
			case R.id.rlt_title01:
				tv_noselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian2.setVisibility(View.VISIBLE);
				tv_yesselect.setTextColor(getResources()
						.getColor(R.color.black));
				iv_huaxian3.setVisibility(View.INVISIBLE);
				rlv_comment.setVisibility(View.VISIBLE);
				rlv_comment1.setVisibility(View.GONE);
				type = "3";
				// 进行判断
				if (LogUtils.isNetworkAvailable(ComplaintListActivity.this)) {
					page1 = 1;
					// 清空列表
					messageList.clear();
					adapter.notifyDataSetChanged();
					// 刷新数据
					findExpressSpeedListByUser();
				} else {
					// 没有网络的情况
					netWorkError();
				}
				// The tab's red dot is hidden locally once it is opened, without waiting for
				// another red-dot request.
				iv_hongdian_01.setVisibility(View.GONE);
				break;
			// Tab "4" mirrors the branch above, using the second list, page2 and the second red
			// dot.
			case R.id.rlt_title02:
				tv_noselect
						.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian2.setVisibility(View.INVISIBLE);
				tv_yesselect
						.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian3.setVisibility(View.VISIBLE);
				rlv_comment.setVisibility(View.GONE);
				rlv_comment1.setVisibility(View.VISIBLE);
				type = "4";
				if (LogUtils.isNetworkAvailable(ComplaintListActivity.this)) {
					page2 = 1;
					// 清空列表
					messageList1.clear();
					adapter1.notifyDataSetChanged();
					// 刷新数据
					findExpressSpeedListByUser();
				} else {
					// 没有网络的情况
					netWorkError();
				}
				iv_hongdian_02.setVisibility(View.GONE);
				break;
			// Opens the complaint entry screen only when b_type is true; with b_type false the
			// button has no effect.
			case R.id.btn_bottom:
				if (b_type) {
					Intent intent = new Intent(ComplaintListActivity.this,
							ExpressListActivity.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "2");
					intent.putExtra("fbType", fbType);
					intent.putExtra("name", "快递服务投诉");
					startActivity(intent);
				}
				break;
			}
		}
	}

	@Override
	protected void initLoading(Activity activity) {
		// Fills the loading and no-data views held by the parent class from the inflated loading
		// layout, starting hidden.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		// The retry button goes through NodataClicker, which leads to onClickNodata.
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
	/**
	 * 无数据的时候
	 */
	@Override
	public void onClickNodata(View v) {
		// Retry repeats the full resume reload (active tab list plus red dots), or shows the
		// network error view again when still offline.
		if (LogUtils.isNetworkAvailable(this)) {
			reqeustServerData();
		} else {
			// 没有网络的情况
			netWorkError();
		}
	}
}
