/*
 * Shows the current user's estate list and switches the user to the chosen estate. onCreate builds
 * the views and, when the network is up, POSTs for the list, which fills mCommunityBeans for
 * MyAdapter. Tapping a row GETs the estate switch, and a 200 result triggers regist, which logs in
 * again with the saved phone and password. A successful login persists the new session, opens
 * HomeNewActivity and closes every activity registered through PublicDataTool.addEtateActivity.
 * User identity and credentials are read from static PublicDataTool fields, so these must be set
 * before this screen starts.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CountyBean;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.SelectCommunityBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.EtateRegisterActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 更新的小区列表界面管理
 * 
 */
public class NewEtateManageActivity extends ErrorActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Backing list for MyAdapter and for onItemClick's position lookup; it is cleared and refilled
	 * only in getTypicalEstate's success handler.
	 */
	private ArrayList<CountyBean> mCommunityBeans = new ArrayList<CountyBean>();
	private MyAdapter myAdapter = null;

	private ListView mListView = null;
	private RelativeLayout rlt_parent, rlt_info, rlt_bottom;
	private TextView tv_bottom;
	private Button btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_etate_manage);
		// Registering here lets PublicDataTool.finishEtateActivity close this screen along with
		// the other estate screens after a successful re-login.
		PublicDataTool.addEtateActivity(this);

		initView();
		// Without a network no request is made, so the list stays empty and the layout's default
		// visibility is what the user sees.
		if (LogUtils.isNetworkAvailable(this)) {
			getTypicalEstate();
		} else {
			Session.displayToastShort(this, "抱歉,您的网络不太给力");
		}
	}

	private void initView() {

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Reads PublicDataTool.userForm directly, so it must be non-null before this activity is
		// created.
		tv_title.setText(PublicDataTool.userForm.getEstateName());

		rlt_parent = (RelativeLayout) findViewById(R.id.rlt_parent);
		rlt_info = (RelativeLayout) findViewById(R.id.rlt_info);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.user_center_s_z_lv);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		mListView.setOnItemClickListener(this);

		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		rlt_bottom.setOnClickListener(this);
	}

	/**
	 * 获取典型小区列表
	 */
	private void getTypicalEstate() {
		// Posts the userId and sessionid of the logged-in user and shows a waiting dialog until
		// one of the handlers below closes it.
		String url = Constant.getTypicalEstate;

		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time is kept so the JSON failure handler can compare the elapsed time with the
		// HTTP client's timeout.
		final long timeStart = Session.getSystemTime();

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				Session.displayToastShort(NewEtateManageActivity.this,
						"抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// The dialog is closed on every JSON failure, but a toast appears only when the
				// status is not 200.
				long timeEnd = Session.getSystemTime();
				long timeBetween = (timeEnd - timeStart);
				Session.checkDialog(dialog);

				if (statusCode != 200) {
					// Requests slower than the client timeout and faster ones both show the same
					// network message.
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(NewEtateManageActivity.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(NewEtateManageActivity.this,
								"抱歉,您的网络不太给力");
					}

				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				SelectCommunityBeanTools communityBeanTools = SelectCommunityBeanTools
						.getComBeanTools(response.toString());

				// Clearing first keeps a repeated fetch from appending duplicate estates.
				mCommunityBeans.clear();
				// Null content means the server sent no list, so its message is toasted and the
				// list stays empty.
				if (communityBeanTools.getContent() != null) {
					mCommunityBeans
							.addAll(((SelectCommunityBeanTools.SelectCommunityBeans) communityBeanTools
									.getContent()).getList());
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							communityBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				// An empty list shows the rlt_parent panel and the bottom text "选择其他小区". One or
				// more estates show rlt_info and "去看看其他小区" instead.
				if (mCommunityBeans.size() == 0) {
					rlt_parent.setVisibility(View.VISIBLE);
					rlt_info.setVisibility(View.GONE);
					tv_bottom.setText("选择其他小区");
				} else {
					rlt_parent.setVisibility(View.GONE);
					rlt_info.setVisibility(View.VISIBLE);
					tv_bottom.setText("去看看其他小区");
				}

				// Must follow the list change so the ListView re-reads getCount and redraws its
				// rows.
				myAdapter.notifyDataSetChanged();
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	/**
	 * Both ErrorActivity hooks have empty bodies, so they do nothing on this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {

	}

	/**
	 * Caches a row's two TextViews in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView nameTv, subNameTv;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCommunityBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommunityBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A row is inflated only when the ListView has no recycled view to pass in. Otherwise
			// the holder stored in its tag is reused.
			if (null == convertView) {
				convertView = LayoutInflater
						.from(getApplicationContext()).inflate(
								R.layout.new_user_center_select_zone_item,
								null);
				viewHolder = new ViewHolder();
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.user_select_zone_item_name_tv);
				viewHolder.subNameTv = (TextView) convertView
						.findViewById(R.id.user_select_zone_item_subname_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CountyBean community = mCommunityBeans.get(position);
			// Only the name is filled from the bean. The sub-name view is made visible, but its
			// text is left as the layout sets it.
			viewHolder.subNameTv.setVisibility(View.VISIBLE);
			viewHolder.nameTv.setText(community.getEstateName());
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mCommunityBeans in the same order the adapter shows, and the
		// numeric estateId becomes a string through concatenation.
		switchEtateId(mCommunityBeans.get(position).getEstateId() + "");

	}

	/**
	 * 切换典型小区
	 */
	private void switchEtateId(String estateId) {
		// A GET with the user's id, session and the chosen estateId. The server's message is
		// toasted whatever the result code.
		String urlStr = Constant.switchEtateId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", estateId);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);

		HttpUtil.get(urlStr, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				// Code 200 starts the re-login. Code 405 opens the LoginUtils error dialog, and
				// any other code only shows the toast.
				if (estateBeanTools.getErrorCode() == 200) {// 成功
					regist();
				} else if (estateBeanTools.getErrorCode() == 405) {// 过期
					LoginUtils.showErrorDialog(NewEtateManageActivity.this,
							NewEtateManageActivity.this);
				}
				// Closed after the branch, so for code 200 regist's own waiting dialog is already
				// open when this one goes away.
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	/**
	 * 用保存的账号重新登录
	 */
	private void regist() {
		// Logs in again with the cellphone and password kept in PublicDataTool.userName and
		// userPassWord to get login content after the estate switch.
		String url = Constant.login;

		RequestParams params = new RequestParams();
		params.put("cellphone", PublicDataTool.userName);
		params.put("password", PublicDataTool.userPassWord);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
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

				RegistBeanTools estateBeanTools = RegistBeanTools
						.getRegistBeanTools(response.toString());
				int resultCode = estateBeanTools.getErrorCode();
				String resultMessage = estateBeanTools.getMessage();

				if (resultCode == 200) { // 成功
					// On success the login content is written out and the logged-in state is set
					// both in PublicDataTool.hasLogin and through Session.
					PublicDataTool.writeLogin(getApplicationContext(),
							estateBeanTools.getContent());
					PublicDataTool.hasLogin = true;
					Session.setLoginStateValue(NewEtateManageActivity.this,
							true);

					Intent intent = new Intent(NewEtateManageActivity.this,
							HomeNewActivity.class);
					// Home is started before the estate screens are closed. This activity also
					// calls finish itself.
					startActivity(intent);
					PublicDataTool.finishEtateActivity();
					finish();

				} else if (resultCode == 400) { // 失败
					Session.displayToastShort(NewEtateManageActivity.this,
							resultMessage);
				}
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back-key press finishes with the zoom animation and consumes the event. Repeats
		// from a held key and all other keys go to the superclass.
		boolean res = false;
		// 监听手机上返回（back）按钮，并且是keyDown（按下时）触发
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			this.finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bottom bar opens EtateRegisterActivity and leaves this screen on the back stack.
		case R.id.rlt_bottom:
			Intent intent = new Intent(this, EtateRegisterActivity.class);
			startActivity(intent);
			break;
		// Cancel closes only this screen, using the same zoom transition as the back key.
		case R.id.btn_cancel:
			finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			break;
		}

	}

	/**
	 * Left empty, so no loading layout is set up by this activity.
	 */
	@Override
	protected void initLoading(Activity loadingLayout) {

	}
}
