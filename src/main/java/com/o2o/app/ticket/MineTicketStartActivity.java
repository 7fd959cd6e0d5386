/*
 * Lists the user's tickets for the single activity whose ID arrives in the "id" extra, and opens
 * MineTicketCodeActivity for a tapped ticket. onCreate clears a Session flag, reads the ID and
 * builds the list with a footer view. Each onResume empties startList and posts the request, and a
 * successful response appends to that list, which the adapter displays. Both the title-bar back
 * button and the hardware back key go through pushBack, which may open HomeNewActivity, before
 * finishing.
 */
package com.o2o.app.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.o2o.app.adapter.MineTicketStartAdapter;
import com.o2o.app.bean.MyTicketStartBeanTools;
import com.o2o.app.bean.TicketStartBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineTicketStartActivity extends ErrorActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
private RefreshListView1 refreshListViewPrize;
/**
 * Same instance the adapter holds, so it is only cleared or appended to, followed by
 * notifyDataSetChanged.
 */
private ArrayList<TicketStartBean> startList = new ArrayList<TicketStartBean>();

private MineTicketStartAdapter mtAdapter;

/**
 * Obtained in onCreate and read again in pushBack, so it must be set before any back action.
 */
private Session mSesson;

/**
 * Posted as the "ID" parameter; null if the intent carried no "id" extra.
 */
private String ID;

private View llt_bottom;

protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mine_ticket_start);
	mSesson = Session.get(this);
	// Clears this flag each time the screen is created. pushBack checks the separately named
	// isJumpToTicketHasUsedproe flag.
	mSesson.setJumpToTicketHasUsed(false);
	initLoading(this);
	
	ID = getIntent().getStringExtra("id");
	initViews();
}

private void initViews() {
	((TextView) findViewById(R.id.tv_title)).setText("我的门票");
	Button back = (Button) findViewById(R.id.btn_back);
	back.setOnClickListener(this);
	llt_bottom = LayoutInflater.from(this).inflate(R.layout.ticket_bottom, null);
	refreshListViewPrize = (RefreshListView1) findViewById(R.id.rlv_comment);
	// The footer is added before the adapter is set, and it occupies the row after the last
	// ticket.
	refreshListViewPrize.addFooterView(llt_bottom);
	
	mtAdapter = new MineTicketStartAdapter(this, startList);
	refreshListViewPrize.setAdapter(mtAdapter);
	mtAdapter.notifyDataSetChanged();
	refreshListViewPrize.setOnItemClickListener(this);
}

@Override
protected void onResume() {
	super.onResume();
	if (LogUtils.isNetworkAvailable(this)) {
		// Cleared because the success handler appends; this request has no paging, so each resume
		// reloads the full list.
		startList.clear();
		getActMyTicketList();
	}
	else {
		netWorkError();
	}
}

/** 获取改活动下我的门票列表 */
private void getActMyTicketList() {
	String url = Constant.getActMyTicketList;
	
	RequestParams params = new RequestParams();
	
	params.put("userId", PublicDataTool.userForm.getUserId());
	params.put("sessionid", PublicDataTool.userForm.getSessionid());
	params.put("ID", ID);
	final ProgressDialog dialog = DialogUtil.waitingDialog(this);
	final long timeStart = Session.getSystemTime();
	// The waiting dialog is closed through Session.checkDialog in every callback path.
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
				java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
			long timeEnd = Session.getSystemTime();
			long timeBetween = timeEnd - timeStart;
			Session.checkDialog(dialog);
			// A timeout or server error is only reported for non-200 statuses. For example, 12000
			// elapsed against a client timeout of 10000 gives timeOutError, while 3000 elapsed
			// gives serverError.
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
			MineTicketStartActivity.this.loadingGone();
			MyTicketStartBeanTools estateBeanTools =
					MyTicketStartBeanTools.getMyTicketStartBeanTools(response.toString());
			// 200 appends the tickets; 405 opens the login error dialog; any other code shows the
			// server message as a toast.
			if (estateBeanTools.getErrorCode() == 200) {
				
				startList.addAll(((MyTicketStartBeanTools.MyTicketStartBeans) estateBeanTools.getContent())
						.getList());
				mtAdapter.notifyDataSetChanged();
				refreshListViewPrize.onRefreshComplete();
			}
			else if (estateBeanTools.getErrorCode() == 405) {
				LoginUtils.showErrorDialog(MineTicketStartActivity.this, MineTicketStartActivity.this);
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
			pushBack();
			finish();
			break;
	}
}

public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first key-down event is handled; repeats from a held key go to the default
	// handling. Returning true stops the system from also closing the activity.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
		pushBack();
		this.finish();
		return true;
	}
	else {
		return super.onKeyDown(keyCode, event);
	}
	
}

private void pushBack() {
	// When the flag is set, the home screen is started before this activity finishes. The flag is
	// then cleared so later back presses just close the screen.
	if (mSesson.isJumpToTicketHasUsedproe() == true) {
		Intent intent = new Intent();
		intent.setClass(MineTicketStartActivity.this, HomeNewActivity.class);
		startActivity(intent);
		mSesson.setJumpToTicketHasUsedproe(false);
	}
}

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

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	System.out.println("&&&&&&&&&&&&&&&&&&&&&&& = " +position);
	// 列表第一行为刷新头，底部视图不对应门票
	int index = position - 1;
	// With three tickets, rows 1 to 3 map to indexes 0 to 2. Row 0 gives -1 and the footer row 4
	// gives 3, and both are ignored.
	if (index < 0 || index >= startList.size()) {
		return;
	}
	// The code screen gets the ticket's activity name, QR code, ID and time as the "name", "code",
	// "id" and "time" extras.
	Intent intent = new Intent(this, MineTicketCodeActivity.class);
	intent.putExtra("name", startList.get(index).getActName());
	intent.putExtra("code", startList.get(index).getQrCode());
	intent.putExtra("id", startList.get(index).getID());
	intent.putExtra("time", startList.get(index).getTime());
	startActivity(intent);
}


}
