/*
 * Shows a grid of post categories fetched from the server and forwards the chosen category's name
 * and id to PutTalkSureActivity. onCreate registers the activity through
 * PublicDataTool.addTalkActivity and sets up the views; gainData then calls getTypeList when the
 * network is up. The success handler posts the category list to mHandler as FILLGRIDVIEW, and
 * handleMessage builds the grid adapter on the first delivery. Tapping the category named "青年汇"
 * while the user's isQNH flag is "0" opens a dialog instead of moving on.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.GridCategoryViewAdapter;
import com.o2o.app.bean.CategoryTitle;
import com.o2o.app.bean.CategoryTools;
import com.o2o.app.bean.CategoryfFea;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.QnhMessageDialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 信息发布类型选择
 */
public class PutTalkClassifyActivity extends ErrorActivity {

	private GridView gridCategoryView;

	/**
	 * Message code the handler uses to fill the grid.
	 */
	public static final int FILLGRIDVIEW = 121;

	private GridCategoryViewAdapter mGridCategoryViewAdapter;

	/** 提示信息框 **/
	private QnhMessageDialog messageDialog;

	/**
	 * 发布GridView分类
	 * 
	 * */
	public void sendMsg(Handler mHandler, int what, Object obj) {
		// Builds the message from the given handler so it is delivered to that handler's
		// handleMessage.
		Message msg = mHandler.obtainMessage(what);
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcategory);
		PublicDataTool.addTalkActivity(this);
		initLoading(this);// 加载等待对话

		initViews();

		gainData();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		gridCategoryView = (GridView) findViewById(R.id.gridcategory);
		gridCategoryView.setOnItemClickListener(new CategoryItemListener());
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择分类");

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PutTalkClassifyActivity.this.finish();

			}
		});
	}

	/**
	 * 发布页面GridView分类 点击事件监听
	 * 
	 * */
	private class CategoryItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Grid items come from the adapter built in handleMessage, so taps only work after the
			// first list has been delivered.
			CategoryfFea categoryfFea = (CategoryfFea) mGridCategoryViewAdapter
					.getItem(position);

			String categoryString = categoryfFea.getTypeName();
			String categoryIdString = categoryfFea.getTypeId();
			// Only the "青年汇" category is gated, and only when getIsQNH() returns "0"; every other
			// non-empty category goes straight to the next screen.
			if (!TextUtils.isEmpty(categoryString)
					&& categoryString.equals("青年汇")
					&& PublicDataTool.userForm.getIsQNH().equals("0")) {
				int weith = LogUtils
						.getScreenWidth(PutTalkClassifyActivity.this);
				messageDialog = new QnhMessageDialog(
						PutTalkClassifyActivity.this, R.style.ChangePwdDialog);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.new_home_46);
				// The help button closes the dialog and opens the nearby-activity list with type
				// "2".
				messageDialog.setHelp(R.string.new_home_48,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								messageDialog.dismiss();
								Intent intent = new Intent(
										PutTalkClassifyActivity.this,
										CommunityExerciseActivity.class);
								intent.putExtra("name", "附近青年汇活动");
								intent.putExtra("type", "2");
								startActivity(intent);
							}
						});
				messageDialog.setIknown(R.string.iknown,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								messageDialog.dismiss();
							}
						});
				messageDialog.show();
			} else {
				// A tap on a category with an empty name does nothing.
				if (!TextUtils.isEmpty(categoryString)) {
					Intent intentToSelectCategorySure = new Intent();
					intentToSelectCategorySure.setClass(
							PutTalkClassifyActivity.this,
							PutTalkSureActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("classifyname", categoryString);// 分类名称
					bundle.putString("classifyid", categoryIdString);// 分类id
					intentToSelectCategorySure.putExtras(bundle);
					startActivity(intentToSelectCategorySure);
				}
			}

		}
	}

	private void gainData() {
		if (LogUtils.isNetworkAvailable(this)) {
			getTypeList();
		} else {
			// 网络异常
			netWorkError();
		}
	}

	private void getTypeList() {
		String urlPost = Constant.getTypeList;

		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// Unlike the notice list, this request sends comId and no page, so the whole category list
		// comes in one response.
		params.put("comId", PublicDataTool.userForm.getComId());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();

		HttpUtil.post(urlPost, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();// 服务器异常处理.
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// A JSON failure with status 200 only dismisses the dialog. For other codes,
				// elapsed time is compared with the client timeout: with a timeout of 10000, an
				// elapsed 12000 gives timeOutError and an elapsed 3000 gives serverError.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();// 服务器异常处理.
					}
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				// The base handler runs first, then the overlay and dialog are cleared before the
				// body is parsed.
				super.onSuccess(statusCode, headers, response);
				loadingGone();
				Session.checkDialog(dialog);

				CategoryTools categoryTools = CategoryTools
						.getCategory(response.toString());
				int errorCode = categoryTools.getErrorCode();

				// Only 200 and 405 are handled; any other code leaves the grid as it was and shows
				// no message.
				if (errorCode == 200) {
					if (categoryTools != null) {
						CategoryTitle categoryTitle = categoryTools
								.getContent();

						ArrayList<CategoryfFea> categoryfFeaList = categoryTitle
								.getList();
						// The list is handed to mHandler rather than set on the grid here, so the
						// grid is filled inside handleMessage.
						sendMsg(mHandler, FILLGRIDVIEW, categoryfFeaList);

					}
				} else if (errorCode == 405) {
					// 需要重新登录
					LoginUtils.showErrorDialog(PutTalkClassifyActivity.this,
							PutTalkClassifyActivity.this);
				}

			}
		});
	}

	/** 异步ui处理处理 **/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILLGRIDVIEW:
				ArrayList<CategoryfFea> mDataResources = (ArrayList<CategoryfFea>) msg.obj;
				// The adapter is built only on the first delivery. On later deliveries the new
				// list is not passed on; the existing adapter is only notified.
				if (mGridCategoryViewAdapter == null) {

					mGridCategoryViewAdapter = new GridCategoryViewAdapter(
							PutTalkClassifyActivity.this, mDataResources,
							PutTalkClassifyActivity.this);
					gridCategoryView.setAdapter(mGridCategoryViewAdapter);
				} else {
					LogUtils.I("mGridCategoryViewAdapter is not null");
				}

				mGridCategoryViewAdapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void finishThisActivity(Context context) {

	}

	/**
	 * Empty, so this override makes no retry.
	 */
	@Override
	public void onClickNodata(View view) {
	}

	@Override
	protected void initLoading(Activity activity) {
		// Same overlay setup as the notice list: hide the overlay, collect its no-data views, and
		// wire try-again to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button btn = LogUtils.getButtonTryAgain(loading);
		btn.setOnClickListener(new NodataClicker());
	}
}
