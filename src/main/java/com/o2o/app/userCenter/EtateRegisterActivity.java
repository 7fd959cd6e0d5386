/*
 * Shows the counties fetched from the server as a list, and opens the estate list for the county
 * the user taps. onCreate builds the views and then, if the device is online, posts the county
 * request. The request callback refills mCommunityBeans, which MyAdapter reads directly.
 * onItemClick passes the tapped county's id and name to EtateRegisterXiaoActivity as extras. The
 * search row opens the fuzzy estate search instead. The activity registers itself with
 * PublicDataTool, so a later successful login can close it together with the estate screen.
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
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CountyBean;
import com.o2o.app.bean.SelectCommunityBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.selectZoneActivity.EstateFuzzySearchActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

/*
 * 用户中心，选择区县列表
 * */
public class EtateRegisterActivity extends ErrorActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Created in initView and notified by the request callback after every successful response.
	 */
	private MyAdapter myAdapter = null;
	private ListView mListView = null;
	/**
	 * Shared backing list: the adapter sizes and binds rows from it, and onItemClick indexes it by
	 * ListView position, so both depend on it matching what is on screen.
	 */
	private ArrayList<CountyBean> mCommunityBeans = new ArrayList<CountyBean>();
	private LinearLayout llt_search;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etate_register);
		initView();
		// Registration lets EtateRegisterXiaoActivity's successful login close this screen through
		// PublicDataTool.finishEtateActivity.
		PublicDataTool.addEtateActivity(this);
		// When offline no request is made, so the list stays empty and only the toast is shown.
		if (LogUtils.isNetworkAvailable(this)) {
			getAllZoneFromOnline();
		} else {
			Session.displayToastShort(this,
					"抱歉,您的网络不太给力");
		}
	}
	
	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择区县");
		llt_search = (LinearLayout) findViewById(R.id.llt_search);
		llt_search.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.user_center_s_z_lv);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void getAllZoneFromOnline() {
		// 获取所有的区县 ，默认没有选择任何区县

		String url = Constant.findCounty;
		RequestParams params = new RequestParams();
		// The city code is a fixed literal, so every user gets the same county list; the session
		// id comes from the stored logged-in user.
		params.put("cyCode", "BJ");
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The waiting dialog is shown before the request starts, and each callback below closes it
		// through Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The start time is read only by the JSON failure callback, which compares the elapsed
		// time with the client's timeout.
		final long timeStart = Session.getSystemTime();

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				Session.displayToastShort(EtateRegisterActivity.this,"抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// A toast appears here only for a non-200 status; elapsed time above the client
				// timeout is treated as a connection timeout.
				if (statusCode != HttpStatus.SC_OK) {
					// 请求连接超时
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(EtateRegisterActivity.this,"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(EtateRegisterActivity.this,"抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// The response is turned back into a string and parsed as a whole by
				// SelectCommunityBeanTools.
				SelectCommunityBeanTools communityBeanTools = SelectCommunityBeanTools.getComBeanTools(response.toString());
				// Clearing comes before the content check, so a response with no content empties
				// the list and shows the server's message instead.
				mCommunityBeans.clear();
				SelectCommunityBeanTools.SelectCommunityBeans communityBeans = communityBeanTools.getContent();
				if (communityBeans !=null) {
					mCommunityBeans.addAll(communityBeanTools.getContent().getList());
				}else {
					Toast toast = Toast.makeText(getApplicationContext(), communityBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
	
				// Notifying after either branch keeps the ListView in step with the list, whether
				// it was refilled or just emptied.
				myAdapter.notifyDataSetChanged();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * These ErrorActivity hooks are left empty, so this screen has no loading or no-data handling
	 * of its own.
	 */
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.llt_search: //点击搜索
		{
			// The fade/hold transition must be set right after startActivity to apply to this
			// launch.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
      //找到当前的区县id，  countyid
		Intent intent = new Intent(this,EtateRegisterXiaoActivity.class);
		// The next screen reads "countyId" as an int with a default of -1 and uses "countyName" as
		// its title, so both keys must stay in step.
		intent.putExtra("countyId", mCommunityBeans.get(position).getCountyId());
		intent.putExtra("countyName", mCommunityBeans.get(position).getCountyName());
		startActivity(intent);
	}

	/**
	 * One row per county in mCommunityBeans; each row shows only the county name.
	 */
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
			// Holder pattern: the row layout is inflated once, and recycled views reuse the
			// TextViews stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.user_center_select_zone_item, null);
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
			
			
			// Only the visibility of the right-hand label is set here; its text is left as the
			// layout defines it.
			viewHolder.subNameTv.setVisibility(View.VISIBLE);

			viewHolder.nameTv.setText(community.getCountyName());
			
			return convertView;
		}
	}

	/**
	 * Caches the two row TextViews so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView nameTv;
		TextView subNameTv; // 是每列表右侧显示的 "已选择"
	}


}
