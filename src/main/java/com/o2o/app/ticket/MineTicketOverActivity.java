/*
 * Shows the user's finished tickets of the kind named by the "type" extra, and lets the user
 * delete one ticket or all of them. Each onResume resets page to 1, empties overList and posts the
 * list request. On success the parsed items are appended to that same overList, which the adapter
 * displays. The edit button toggles delete mode: it shows the delete-all bar and the adapter's
 * per-row delete buttons. Deleting posts the IDs through detMyTicket; a successful delete leaves
 * edit mode and reloads from page 1.
 */
package com.o2o.app.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MineTicketOverAdapter;
import com.o2o.app.bean.MyTicketOverBeanTools;
import com.o2o.app.bean.TicketOverBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.views.RefreshListView1;
import com.o2o.app.views.RefreshListViewPrize;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineTicketOverActivity extends ErrorActivity implements RefreshListViewPrize.IOnRefreshListener,
		RefreshListViewPrize.IOnLoadMoreListener, View.OnClickListener {
	
	private RefreshListView1 refreshListViewPrize;
	
	/**
	 * This list instance is handed to MineTicketOverAdapter, so it must only be changed in place
	 * (clear/addAll) and then followed by notifyDataSetChanged; assigning a new list would leave
	 * the adapter showing the old one.
	 */
	private ArrayList<TicketOverBean> overList = new ArrayList<TicketOverBean>();
	
	private MineTicketOverAdapter mtAdapter;
	
	/**
	 * Sent as the "page" parameter of every list request; the shown code only ever sets it back to
	 * 1.
	 */
	private int page = 1;
	
	// 定义该变量来判断列表是否可编辑
	private boolean isEditListView = false;
	
	private Button btn_bianji;
	
	/**
	 * Stays 0 until the edit button is first pressed, then stays 1 for the life of the activity.
	 * After that, every successful list load with items switches delete mode back on if it is off.
	 */
	private int typeindex = 0;
	
	/**
	 * Read once from the intent and posted unchanged as "type"; it is null if the extra is
	 * missing.
	 */
	private String type;
	
	/**
	 * Delete-all bar; always shown or hidden with Session.objectVisivle (1 or 0) together with the
	 * adapter's delete buttons.
	 */
	private RelativeLayout layouttextdelete;
	
	// 点击垃圾桶方法回调
	private final TicketOverDelListener prizeDeleteListener = new TicketOverDelListener() {
		
		@Override
		public void deleteOneItem(int position) {
			// position is used directly as an index into overList, so the adapter must report
			// positions within its own data, not list-view rows.
			detMyTicket(overList.get(position).getID());
		}
		
		@Override
		public void deleteAllItem() {
			// Joins every ID with commas; for IDs "7" and "9" the buffer becomes "7,9,", and the
			// trailing comma is cut off below to give "7,9".
			StringBuffer stringBuffer = new StringBuffer();
			String couponID;
			String uploadIDString;
			for (TicketOverBean prizeBean : overList) {
				couponID = prizeBean.getID();
				stringBuffer.append(couponID).append(",");
			}
			String convertIDString = stringBuffer.toString();
			// 列表为空时没有可删除的门票
			if (convertIDString.isEmpty()) {
				return;
			}
			// lastIndexOf always finds the comma appended after the last ID, so only that final
			// separator is removed.
			uploadIDString =
					convertIDString.substring(0, convertIDString.lastIndexOf(","));
			detMyTicket(uploadIDString);
		}
	};
	
	/**
	 * Callback the adapter invokes from its delete buttons; the activity's implementation turns
	 * both cases into a detMyTicket request.
	 */
	public interface TicketOverDelListener {
		
		void deleteOneItem(int position);
		
		void deleteAllItem();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_ticket_over);
		initLoading(this);
		// Only stored here; the list itself is fetched in onResume, after initViews has wired the
		// adapter.
		type = getIntent().getStringExtra("type");
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before the request matters because the success handler appends. Without it,
		// returning to this screen would show every ticket twice.
		if (LogUtils.isNetworkAvailable(this)) {
			// 在请求前将数据清空
			page = 1;
			overList.clear();
			getMyTicketList();
		}
		else {
			netWorkError();
		}
	}
	
	private void initViews() {
		
		btn_bianji = (Button) findViewById(R.id.btn_bianji);
		btn_bianji.setVisibility(View.VISIBLE);
		btn_bianji.setOnClickListener(this);
		
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title);
		
		// Only "2" and "3" change the title; any other value keeps the title from the layout.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))
				&& "2".equals(getIntent().getStringExtra("type"))) {
			title.setText("已使用门票");
		}
		else if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))
				&& "3".equals(getIntent().getStringExtra("type"))) {
			title.setText("已过期门票");
		}
		layouttextdelete = (RelativeLayout) findViewById(R.id.layouttextdelete);
		layouttextdelete.setOnClickListener(this);
		
		refreshListViewPrize = (RefreshListView1) findViewById(R.id.rlv_comment);
		
		mtAdapter = new MineTicketOverAdapter(this, overList);
		// Must be set before any row can be tapped, otherwise the adapter has no one to report
		// deletions to.
		mtAdapter.setDeleteListener(prizeDeleteListener);
		refreshListViewPrize.setAdapter(mtAdapter);
		mtAdapter.notifyDataSetChanged();
	}
	
	/** 获取我的门票列表 */
	private void getMyTicketList() {
		String url = Constant.getMyTicketList;
		
		RequestParams params = new RequestParams();
		
		// Dereferences PublicDataTool.userForm, so it must be non-null whenever this runs.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", page + "");
		params.put("type", type);// 2已使用门票 3已过期门票
		// The waiting dialog is opened before posting and closed through Session.checkDialog in
		// every callback.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time kept so the JSON failure handler can tell a timeout from a server error.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					java.lang.Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				refreshListViewPrize.onLoadMoreComplete(3);
				refreshListViewPrize.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// A timeout or server error is only reported when the status is not 200. For
				// example, if the client timeout is 10000 and 12000 has elapsed, timeOutError is
				// shown; if 3000 has elapsed, serverError is shown.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout())
						timeOutError();
					else
						serverError();
				}
				refreshListViewPrize.onLoadMoreComplete(3);
				refreshListViewPrize.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				MineTicketOverActivity.this.loadingGone();
				MyTicketOverBeanTools estateBeanTools =
						MyTicketOverBeanTools.getMyTicketOverBeanTools(response.toString());
				// 200 means success; 405 opens the login error dialog; any other code shows the
				// server's message as a toast.
				if (estateBeanTools.getErrorCode() == 200) {
					
					// Appends rather than replaces; the cast expects the content to be
					// MyTicketOverBeans.
					overList.addAll(((MyTicketOverBeanTools.MyTicketOverBeans) estateBeanTools.getContent())
							.getList());
					// The empty-data view appears only if the list is still empty after the
					// append.
					if (overList.isEmpty()) {
						fillNullDataView("没有相关信息");
					}
					mtAdapter.notifyDataSetChanged();
					refreshListViewPrize.onRefreshComplete();
					// Restores delete mode after a load, including the reload that follows a
					// delete. This happens when items remain, edit was pressed at least once and
					// delete mode is currently off.
					if (!overList.isEmpty() && typeindex == 1 && !isEditListView) {
						isEditListView = true;
						if (mtAdapter != null) {
							Session.objectVisivle(layouttextdelete, 1);
							mtAdapter.showDeleteButton();
							setGoldAttribute(btn_bianji);
						}
					}
					
				}
				else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineTicketOverActivity.this, MineTicketOverActivity.this);
				}
				else {
					Toast toast =
							Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
									Toast.LENGTH_SHORT);
					toast.show();
					refreshListViewPrize.onRefreshComplete();
					refreshListViewPrize.onLoadMoreComplete(2);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	@Override
	public void finishThisActivity(Context context) {}
	
	@Override
	public void onClickNodata(View view) {}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.layouttextdelete:
				// The double-click guard keeps a fast second tap from sending a second delete-all
				// request.
				if (!DoubleClickListener.isFastDoubleClick()) {
					prizeDeleteListener.deleteAllItem();
					
				}
				break;
			case R.id.btn_bianji:
				if (!DoubleClickListener.isFastDoubleClick()) {
					// Set before the toggle, so later list loads can re-enter delete mode.
					typeindex = 1;
					// Toggles between delete mode (bar shown, row buttons shown, label "取消") and
					// normal mode (bar hidden, buttons hidden, label "编辑").
					if (!isEditListView) {
						isEditListView = true;
						if (mtAdapter != null) {
							Session.objectVisivle(layouttextdelete, 1);
							mtAdapter.showDeleteButton();
							setGoldAttribute(btn_bianji);
						}
					}
					else {
						isEditListView = false;
						if (mtAdapter != null) {
							Session.objectVisivle(layouttextdelete, 0);
							mtAdapter.hideDeleteButton();
							setGrayAttribute(btn_bianji);
						}
					}
				}
				break;
		}
		
	}
	
	/**
	 * Shares the gold5 color with setGoldAttribute; only the label text differs between the two.
	 */
	private void setGrayAttribute(TextView buttonRight) {
		buttonRight.setTextColor(this.getResources().getColor(R.color.gold5));
		buttonRight.setText("编辑");
	}
	
	private void setGoldAttribute(TextView buttonRight) {
		buttonRight.setTextColor(this.getResources().getColor(R.color.gold5));
		buttonRight.setText("取消");
	}
	
	@Override
	public void OnLoadMore() {
		
	}
	
	@Override
	public void OnRefresh() {
		
	}
	
	/**
	 * Fetches the loading, no-network and empty/error views through LogUtils into the fields
	 * ErrorActivity uses. It hides the loading view at start and attaches NodataClicker to the
	 * try-again button.
	 */
	@Override
	protected void initLoading(Activity activity) {
		// 加载
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		// 没有网络时的布局
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		// 服务器数据错误或没数据时显示的布局
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
	
	/**
	 * ID is either a single ticket ID or a comma-joined list built by deleteAllItem.
	 */
	private void detMyTicket(String ID) {
		String url = Constant.detMyTicket;
		
		RequestParams params = new RequestParams();
		
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			// Unlike the list request, these failure handlers leave the list view's refresh state
			// untouched.
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					java.lang.Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout())
						timeOutError();
					else
						serverError();
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				MineTicketOverActivity.this.loadingGone();
				MyTicketOverBeanTools estateBeanTools =
						MyTicketOverBeanTools.getMyTicketOverBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					
					// Leaves delete mode before reloading. Because typeindex is still 1, the
					// reload turns delete mode back on if any tickets remain.
					isEditListView = false;
					if (mtAdapter != null) {
						Session.objectVisivle(layouttextdelete, 0);
						mtAdapter.hideDeleteButton();
						setGrayAttribute(btn_bianji);
					}
					
					// Reset and clear before reloading so the fresh first page is not appended to
					// the deleted items.
					page = 1;
					overList.clear();
					getMyTicketList();
				}
				else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineTicketOverActivity.this, MineTicketOverActivity.this);
				}
				else {
					Toast toast =
							Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
									Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
}
