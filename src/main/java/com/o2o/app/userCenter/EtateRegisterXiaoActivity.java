/*
 * Lists the estates of the county passed in by the county screen, and makes the tapped estate the
 * user's current one. initView reads the "countyId" extra and, if it is present, loads the estates
 * into mEstateBeans for MyAdapter. A tap calls switchEtateId. addEtate and editEtate follow the
 * same request pattern with other parameters. In each of these three requests the server's message
 * is toasted, and an errorCode of 200 triggers regist(). regist() logs in again with the stored
 * phone and password, saves the new login, opens HomeNewActivity and then closes every activity
 * registered with PublicDataTool.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.SelectEstateBean;
import com.o2o.app.bean.SelectEstateBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.selectZoneActivity.EstateFuzzySearchActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户中心，选择小区列表
 */
public class EtateRegisterXiaoActivity extends ErrorActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private MyAdapter myAdapter = null;
	private ListView mListView = null;
	/**
	 * Backing list for the adapter and for onItemClick; its indices must match ListView positions.
	 */
	private ArrayList<SelectEstateBean> mEstateBeans = new ArrayList<SelectEstateBean>();
	private Button btn_back;
	private LinearLayout llt_search;
	/**
	 * The Application object, cast to the app's BQApplication type in onCreate.
	 */
	private BQApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etate_register);
		myApp = (BQApplication) getApplication();
		// Registering here lets regist() close this screen together with the county screen through
		// PublicDataTool.finishEtateActivity.
		PublicDataTool.addEtateActivity(this);
		initView();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The title comes from the county screen's "countyName" extra; without that extra it is
		// set to null.
		tv_title.setText(getIntent().getStringExtra("countyName"));
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		llt_search = (LinearLayout) findViewById(R.id.llt_search);
		llt_search.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.user_center_s_z_lv);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		mListView.setOnItemClickListener(this);
		// -1 is the "no extra" default; in that case no request is sent and the list stays empty.
		int countyId = getIntent().getIntExtra("countyId",-1);
		if (countyId != -1) {
			getZoneFromOnline(countyId);
		}
		
	}

	/**
	 * 通过网络获取区县下的小区列表
	 */
	private void getZoneFromOnline(int countyId) {
		// Estates are requested by GET, with the county id and the stored session id.
		String urlStr = Constant.findEstateByCounty;
		RequestParams params = new RequestParams();
		params.put("countyId", countyId);
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// Dismissed in both failure callbacks and at the end of onSuccess.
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
				SelectEstateBeanTools estateBeanTools = SelectEstateBeanTools.getEstateBeanTools(response.toString());
				// Success is judged by the errorCode in the response body, not the HTTP status;
				// any other code keeps the current list and toasts the server's message.
				if (estateBeanTools.getErrorCode() == 200) {
					mEstateBeans.clear();
					SelectEstateBeanTools.SelectEstateBeans estateBeans = estateBeanTools.getContent();
					
					// A 200 response with null content leaves the list empty, because it was
					// cleared just before.
					if (estateBeans != null) {
						mEstateBeans.addAll(estateBeanTools.getContent().getList());
					}
					myAdapter.notifyDataSetChanged();
					
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}

				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	@Override
	protected void initLoading(Activity context) {

	}

	@Override
	public void onClickNodata(View v) {

	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap switches the user's current estate, sending the estate id of the tapped row.
		switchEtateId(mEstateBeans.get(position).getEstateId());
	}
	
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.llt_search: //进入搜索页面
		{
			Intent intent = new Intent(this, EstateFuzzySearchActivity.class);
			startActivity(intent);
			 // 退出动画
		    overridePendingTransition(R.anim.fade, R.anim.hold);
		}
			
		break;

		default:
			break;
		}
	}


	/**
	 * 为用户添加小区
	 */
	private void addEtate(String estateId) {
		// Adds the given estate to the user's estates by GET, using the userId and sessionid
		// stored in PublicDataTool.userForm.
		String urlStr = Constant.addEtate;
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
				// The message is toasted whatever the errorCode; 200 goes on to regist(), and 405
				// hands over to LoginUtils' error dialog.
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();

				if (estateBeanTools.getErrorCode() == 200) {
					regist();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(EtateRegisterXiaoActivity.this, EtateRegisterXiaoActivity.this);
				}

				// The dialog closes only after regist() has been started, which opens its own
				// waiting dialog.
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 切换当前小区
	 */
	private void switchEtateId(String estateId) {
		// Same request shape as addEtate, but the server makes the estate the current one rather
		// than adding it.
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
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				// With 200 the user is logged in again so that the new current estate is part of
				// the saved login; 405 shows the LoginUtils error dialog.
				if (estateBeanTools.getErrorCode() == 200) {
					regist();
				} else if (estateBeanTools.getErrorCode() == 405) {
					
					LoginUtils.showErrorDialog(EtateRegisterXiaoActivity.this, EtateRegisterXiaoActivity.this);
				}
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	
    /**
     * 编辑小区
     */
	private void editEtate(String currestateId, String ordestateId) {
		// Sends both the current and the previous estate id, so the server can replace one with
		// the other for this user.
		String urlStr = Constant.editEtate;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("currestateId", currestateId);
		params.put("ordestateId", ordestateId);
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
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				// The outcome handling is the same as in addEtate and switchEtateId.
				if (estateBeanTools.getErrorCode() == 200) {
					regist();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(EtateRegisterXiaoActivity.this, EtateRegisterXiaoActivity.this);
				}
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Logs in with the cellphone and password held in PublicDataTool, not with the session id, and
	 * posts them to the login URL.
	 */
	private void regist() {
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
				// The dialog closes first, so it is gone before this activity may finish below.
				Session.checkDialog(dialog);
				RegistBeanTools estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
				int resultCode = estateBeanTools.getErrorCode();
				estateBeanTools.getMessage();
				// Any code other than 200 does nothing beyond closing the dialog, and the user
				// stays on this screen.
				if (resultCode == 200) {
					// 用户登录成功
					// 保存用户登录信息
					PublicDataTool.writeLogin(getApplicationContext(),
							estateBeanTools.getContent());
					// The in-memory flag and the stored login state are both set, so later screens
					// see the user as logged in.
					PublicDataTool.hasLogin = true;
					Session.setLoginStateValue(EtateRegisterXiaoActivity.this,true);
					
					// 进入首页
					Intent intent = new Intent(EtateRegisterXiaoActivity.this,
							HomeNewActivity.class);
					// The home screen is started before the registered activities are finished, so
					// the task is not left empty.
					startActivity(intent);
					// 销毁本页面
					PublicDataTool.finishEtateActivity();
					// finishEtateActivity closes the activities added with addEtateActivity,
					// including the county screen; finish() then closes this one.
					finish();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * One row per estate in mEstateBeans, showing the estate name and a chosen-label that is shown
	 * or hidden.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mEstateBeans.size();
		}

		@Override
		public Object getItem(int position) {

			return mEstateBeans.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// The row layout is the same as the county list's, and recycled views reuse the
				// holder stored in their tag.
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.user_center_select_zone_item, null);
				viewHolder = new ViewHolder();
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.user_select_zone_item_name_tv);
				viewHolder.yixuan = (TextView) convertView
						.findViewById(R.id.user_select_zone_item_subname_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			SelectEstateBean estate = mEstateBeans.get(position);

			viewHolder.nameTv.setText(estate.getEstateName());
			estate.getEstateId();
			
			// isChosen is set to 0 here, so the else branch runs and the "[已选择]" label is hidden
			// on every row.
			int isChosen = 0;

			if (isChosen == 1) {
				viewHolder.yixuan.setVisibility(View.VISIBLE);
				viewHolder.yixuan.setText("[已选择]");
				viewHolder.yixuan.setTextColor(getResources().getColor(R.color.orange));
			} else {
				viewHolder.yixuan.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * In this adapter the label is held in yixuan, and subNameTv is not assigned.
	 */
	static class ViewHolder {
		TextView nameTv;
		TextView subNameTv;
		TextView yixuan; // 是每列表右侧显示的 "已选择"
	}


}
