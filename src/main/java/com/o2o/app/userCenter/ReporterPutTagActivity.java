/*
 * Lets the user pick news tags from a list fetched from the server and returns the choice to the
 * caller. onCreate sets up the top bar, the hidden loading layer and the list, then calls gainTags
 * only when the network is available. A successful response is parsed, its beans appended to
 * `mDataResources` and shown through NewsTagAdapter; a failure shows a timeout or server error
 * view. The Done button joins the checked tags into two comma-separated strings and returns them
 * with result code REPORTERPUTTAG.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewsTagAdapter;
import com.o2o.app.bean.NewsTagBean;
import com.o2o.app.bean.NewsTagsCategoryTools;
import com.o2o.app.bean.NewsTagsTitle;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReporterPutTagActivity extends ErrorActivity {
	private ListView listviewTag;
	private NewsTagAdapter newsTagAdapter;
	/**
	 * Tags in server order; index i pairs with entry i of the adapter's checked-state list.
	 */
	private ArrayList<NewsTagBean> mDataResources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reporterputtagactivity);
		mDataResources = new ArrayList<NewsTagBean>();
		initTopBar();
		initLoading(this);
		initViews();
		if (LogUtils.isNetworkAvailable(ReporterPutTagActivity.this)) {
			gainTags();
		} else {
			netWorkError();
		}
	}

	private void initViews() {
		listviewTag = (ListView) findViewById(R.id.listviewtag);
		Session.setSelector(listviewTag);
	}

	private void initTopBar() {
		Button buttonBack = (Button) findViewById(R.id.btn_back);
		buttonBack.setOnClickListener(new ClickEvent());
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("选择标签");
		Button buttonChecked = (Button) findViewById(R.id.btn_publish);
		buttonChecked.setVisibility(View.VISIBLE);
		buttonChecked.setText("完成");
		buttonChecked.setOnClickListener(new ClickEvent());
	}

	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_publish:
				// Done does nothing until tags have loaded, so the screen stays open.
				if (!mDataResources.isEmpty()) {
					ArrayList<NewsTagBean> newsTagCheckedList = new ArrayList<NewsTagBean>();
					ArrayList<Boolean> resultList = newsTagAdapter.getIsChekeds();
					if (!resultList.isEmpty()) {
						for (int i = 0; i < resultList.size(); i++) {
							boolean checkBeanState = resultList.get(i);
							if (checkBeanState) {
								NewsTagBean newsTagBeanChecked = mDataResources.get(i);
								newsTagCheckedList.add(newsTagBeanChecked);
							}
						}
						// Checked tags (3,"Sports") and (7,"Local") give "Sports,Local," and
						// "3:Sports,7:Local,"; the trailing commas are cut off below.
						StringBuffer stringBufferTextContent = new StringBuffer();
						StringBuffer passTagsBuffer = new StringBuffer();
						for (NewsTagBean newsTagBean : newsTagCheckedList) {
							String tag_id = newsTagBean.getTagId();
							String tag_title = newsTagBean.getTitle();
							stringBufferTextContent.append(tag_title);
							stringBufferTextContent.append(",");

							passTagsBuffer.append(tag_id);
							passTagsBuffer.append(":");
							passTagsBuffer.append(tag_title);

							passTagsBuffer.append(",");
						}
						String tagsResult = stringBufferTextContent.toString();
						String passtagsResult = passTagsBuffer.toString();

						// With nothing checked both strings are empty, so no result is set and the
						// screen still finishes.
						if (!TextUtils.isEmpty(tagsResult) && !TextUtils.isEmpty(passtagsResult)) {
							String tagsfinal = tagsResult
									.substring(0, tagsResult.length() - 1);
							String passtagsfinal = passtagsResult.substring(0,
									passtagsResult.length() - 1);
							Intent intentToNewPush = new Intent();
							intentToNewPush.putExtra("newstag", tagsfinal);
							intentToNewPush.putExtra("newstagpass", passtagsfinal);
							// The result code is ConstantNetQ.REPORTERPUTTAG, not RESULT_OK, so
							// the caller must match on it.
							setResult(ConstantNetQ.REPORTERPUTTAG, intentToNewPush);
						}
					} else {
						LogUtils.I("tags is null");
					}
					finish();
				}
				break;

			default:
				break;
			}
		}

	}

	private void gainTags() {
		String urlStrTags = Constant.getTagList;
		RequestParams params = new RequestParams();
		// The request carries the logged-in user's id and session id from PublicDataTool.userForm.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// 弹出进度条
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(ReporterPutTagActivity.this);
		// 定义请求开始时间
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStrTags, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// A failure that has a text body always shows the server error view once the
				// dialog is dismissed.
				Session.checkDialog(dialog);
				serverError();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// A status of 200 here only dismisses the dialog and shows no error view.
				if (statusCode == 200) {
				} else {
					// If the client timeout is 10000 ms and 12000 ms have passed, the timeout view
					// is shown; otherwise the server error view.
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				loadingGone();
				// 解析Json数据
				NewsTagsCategoryTools newsTagsCategoryTools = NewsTagsCategoryTools
						.getTagsCategory(response.toString());
				// Only 200 fills the list; 405 opens the login error dialog; any other code is
				// just logged.
				int errorCode = newsTagsCategoryTools.getErrorCode();
				if (errorCode == 200) {
					if (newsTagsCategoryTools != null) {
						NewsTagsTitle newsTagsTitle = newsTagsCategoryTools.getContent();
						ArrayList<NewsTagBean> newsListBeanList = newsTagsTitle
								.getList();
						// Appends, so each successful call adds to what is already loaded.
						mDataResources.addAll(newsListBeanList);
						// The adapter is created and bound on the first success only; later
						// successes just refresh it.
						if (newsTagAdapter == null) {
							newsTagAdapter = new NewsTagAdapter(
									ReporterPutTagActivity.this, mDataResources);
							listviewTag.setAdapter(newsTagAdapter);
							newsTagAdapter.notifyDataSetChanged();
						}
						newsTagAdapter.notifyDataSetChanged();
					}
				} else {
					if (errorCode == 405) {
						LoginUtils.showErrorDialog(ReporterPutTagActivity.this,
								ReporterPutTagActivity.this);
					} else {
						LogUtils.I("errorCode != 200");
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void initLoading(Activity activity) {
		// The loading layer starts hidden, and its try-again button gets a NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button button_tryagain = LogUtils.getButtonTryAgain(loading);
		button_tryagain.setOnClickListener(new NodataClicker());
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	@SuppressWarnings("static-access")
	public void onClickNodata(View v) {
		// A retry checks the network again before it asks for the tags.
		if (LogUtils.isNetworkAvailable(ReporterPutTagActivity.this)) {
			gainTags();
		} else {
			netWorkError();
		}

	}

}
