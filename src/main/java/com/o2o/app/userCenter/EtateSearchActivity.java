/*
 * Lets the user search estates by keyword, see the matches, and bind one to the account, then
 * signs in again and moves to the home screen. search posts the keyword and replaces mEstateBeans,
 * which MyAdapter renders, marking each row whose id is in listEstate, a copy of the application's
 * estate list taken in onCreate. Tapping an unmarked row calls editEtate when the application
 * already holds an estate id, otherwise addEtate. Either request, on code 200, calls regist, which
 * logs in with the stored credentials, writes the login data, opens HomeNewActivity and calls
 * PublicDataTool.finishEtateActivity before finishing this activity.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.EstateBean;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.SelectEstateBean;
import com.o2o.app.bean.SelectEstateBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class EtateSearchActivity extends ErrorActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private MyAdapter myAdapter = null;
	private ListView mListView = null;
	/**
	 * Search results shown by MyAdapter; each successful search clears and refills this list, and
	 * the adapter reads it directly by position.
	 */
	private ArrayList<SelectEstateBean> mEstateBeans = new ArrayList<>();
	/**
	 * Estates already bound to the user, used both to mark rows in getView and to refuse duplicate
	 * picks in onItemClick; filled once in onCreate and not refreshed by this class.
	 */
	private ArrayList<EstateBean> listEstate = new ArrayList<EstateBean>();
	private EditText et_search;
	private Button btn_search,btn_back;
	private BQApplication myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etate_search);
		myApp = (BQApplication)getApplication();
		// Registers this activity with PublicDataTool; regist later calls
		// PublicDataTool.finishEtateActivity after a successful login.
		PublicDataTool.addEtateActivity(this);
		// Adds the application's entries into this list instead of keeping the application's list,
		// so later changes there are not seen here.
		listEstate.addAll(myApp.getListEstate());
		// initLoading is overridden below with an empty body, so this call has no effect in this
		// class.
		initLoading(EtateSearchActivity.this);
		initView();
	
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.user_center_s_z_lv);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 小区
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
			final ViewHolder viewHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.user_center_select_zone_item, null);

				viewHolder = new ViewHolder();

				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.user_select_zone_item_name_tv);
				viewHolder.yixuan = (TextView) convertView
						.findViewById(R.id.user_select_zone_item_subname_tv);
				
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			SelectEstateBean estateBean = mEstateBeans.get(position);

			viewHolder.nameTv.setText(estateBean.getEstateName());
						
			// Picks the rounded background by position: a single result gets the standalone one;
			// with three results, positions 0, 1 and 2 get top, middle and bottom.
			if (mEstateBeans.size() == 1) {
				convertView.setBackgroundResource(R.drawable.bj_big);
			} else if (position == 0) {
				convertView.setBackgroundResource(R.drawable.lbbj_top);
			} else if (position == mEstateBeans.size() - 1) {
				convertView.setBackgroundResource(R.drawable.lbbj_xia);
			} else {
				convertView.setBackgroundResource(R.drawable.lbbj2_zhong);
			}
			
			
			//是否已选
			int s = 0; 
			String id = estateBean.getEstateId();
			for(int i=0;i<listEstate.size();i++){
				if(id.equals(listEstate.get(i).getEstateId())){
					s = 1;
				}
			}
			if(s==1){
				viewHolder.yixuan.setVisibility(View.VISIBLE);
				viewHolder.yixuan.setText("[已选择]");
				viewHolder.yixuan.setTextColor(getResources().getColor(R.color.orange));
			}else{
				// Hiding must be explicit because a recycled convertView may still show the marker
				// from the row it displayed before.
				viewHolder.yixuan.setVisibility(View.GONE);
			}
		
			return convertView;
		}
	}

	static class ViewHolder {
		TextView nameTv; // 对应小区
		TextView subNameTv;

		TextView yixuan;
	}
	
	
	/**
	 * Empty override of an ErrorActivity hook, so nothing happens here.
	 */
	@Override
	public void finishThisActivity(Context context) {

	}

	/**
	 * Empty override, so tapping the no-data view does nothing here.
	 */
	@Override
	public void onClickNodata(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_search:
			// The text is trimmed first, so an all-blank entry counts as empty and only shows a
			// prompt instead of sending a request.
			if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
				Toast toast = Toast.makeText(getApplicationContext(), "请输入小区名称", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				search(et_search.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Only the first back press finishes the activity; repeats from holding the key are still
	 * consumed by returning true, so the default handling never runs for the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!this .isFinishing()) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 进度条
	 */
	@Override
	protected void initLoading(Activity activity) {

	}
	/**
	 * Repeats the same id check as getView; position indexes mEstateBeans directly, so it must
	 * match the adapter's order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int s = 0; 
		for(int i=0;i<listEstate.size();i++){
			if(mEstateBeans.get(position).getEstateId().equals(listEstate.get(i).getEstateId())){
				s = 1;
			}
		}
		if(s==0){
			// A non-empty estate id in the application means one is already bound, so the pick
			// replaces it: the tapped id goes as currestateId and the application's id as
			// ordestateId.
			if(!TextUtils.isEmpty(myApp.getEstateID())){
				editEtate(mEstateBeans.get(position).getEstateId(), myApp.getEstateID());
			}else{
				addEtate(mEstateBeans.get(position).getEstateId());
			}
		}else{
			Toast toast = Toast.makeText(getApplicationContext(), "不能重复选择相同小区", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	/**
	 * 搜索所有小区
	 */
	private void search(final String keyword) {
		String url = Constant.search;
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		// The waiting dialog is dismissed in both failure callbacks and at the end of onSuccess,
		// so every outcome closes it.
		final ProgressDialog dialog = DialogUtil.waitingDialog(EtateSearchActivity.this);
		com.o2o.app.utils.HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				SelectEstateBeanTools estateBeanTools = SelectEstateBeanTools
						.getEstateBeanTools(response.toString()); // 搜索所有小区
				// On 200 the list is cleared before the null check, so a response with no content
				// leaves an empty list on screen.
				if (estateBeanTools.getErrorCode() == 200) {
					mEstateBeans.clear();
					if (((SelectEstateBeanTools.SelectEstateBeans) estateBeanTools
							.getContent()) != null) {
						mEstateBeans.addAll(((SelectEstateBeanTools.SelectEstateBeans) estateBeanTools
								.getContent()).getEstateList());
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
	
	/**
	 * Sends userId, sessionid and the picked estateId as a GET. The server message is always
	 * shown; 200 continues with regist, 405 opens the LoginUtils error dialog, and other codes
	 * stop after the message.
	 */
	private void addEtate(final String estateId) {
		String url = Constant.addEtate;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", estateId);
		final ProgressDialog dialog = DialogUtil.waitingDialog(EtateSearchActivity.this);
		com.o2o.app.utils.HttpUtil.get(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
				if (estateBeanTools.getErrorCode() == 200) {
					regist();
				} else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(EtateSearchActivity.this,EtateSearchActivity.this);
				}
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Same flow as addEtate, but sends both the newly picked id and the currently bound one so the
	 * server can swap them.
	 */
	private void editEtate(final String currestateId,String ordestateId) {
		String url = Constant.editEtate;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("currestateId", currestateId);
		params.put("ordestateId", ordestateId);
		final ProgressDialog dialog = DialogUtil.waitingDialog(EtateSearchActivity.this);
		com.o2o.app.utils.HttpUtil.get(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
				if (estateBeanTools.getErrorCode() == 200) {
					regist();
				} else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(EtateSearchActivity.this,EtateSearchActivity.this);
				}
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Posts the stored cellphone and password to Constant.login with no waiting dialog. Only a 200
	 * result acts, so failures and other codes end without any message to the user.
	 */
	private void regist() {
		String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", PublicDataTool.userName);
		params.put("password", PublicDataTool.userPassWord);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
				RegistBeanTools estateBeanTools = RegistBeanTools
						.getRegistBeanTools(response.toString());
				int resultCode = estateBeanTools.getErrorCode();
				estateBeanTools.getMessage();
				if(resultCode == 200){
					// 将数据写入本地
					PublicDataTool.writeLogin(getApplicationContext(),
							(estateBeanTools.getContent()));
					PublicDataTool.hasLogin = true;
					Session.setLoginStateValue(EtateSearchActivity.this, true);
					Intent intent = new Intent(EtateSearchActivity.this, HomeNewActivity.class);
					startActivity(intent);
					// The new screen is started before this activity and those tracked by
					// PublicDataTool are finished.
					PublicDataTool.finishEtateActivity();
					finish();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
}
