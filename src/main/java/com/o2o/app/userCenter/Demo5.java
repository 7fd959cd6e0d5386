/*
 * Lists CountyBean entries fetched from the server and lets the user mark them or move on to a
 * registration screen. onCreate lays out the views and, when the network is reachable, calls
 * getTypicalEstate. That method posts userId and sessionid from PublicDataTool.userForm and fills
 * mCommunityBeans from the JSON reply. MyAdapter draws mCommunityBeans in the ListView, so each
 * change to that list is followed by notifyDataSetChanged. btn_cancel sets every bean's S_b to
 * "1", which makes each row's ib_demo button appear, and the bottom bar opens
 * EtateRegisterActivity.
 */
package com.o2o.app.userCenter;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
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
import com.o2o.app.bean.SelectCommunityBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 小区管理
 */

public class Demo5 extends ErrorActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Backing list for MyAdapter; it is cleared and refilled on each successful response.
	 */
	private ArrayList<CountyBean> mCommunityBeans = new ArrayList<>();
	private RelativeLayout rlt_parent;
	private TextView tv_bottom;
	private MyAdapter myAdapter = null;
	private ListView mListView = null;
	private RelativeLayout rlt_bottom;
	private Button btn_cancel;
	private RelativeLayout rlt_info;
	/**
	 * Passes this activity to PublicDataTool.addEtateActivity, then builds the views before any
	 * request so the adapter exists when the response arrives. Without a network, nothing is
	 * requested and the list stays empty.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_etate_manage);
		PublicDataTool.addEtateActivity(this);
		initView();
		if(LogUtils.isNetworkAvailable(this)){
			getTypicalEstate();
		}else{
			Session.displayToastShort(this, "抱歉,您的网络不太给力");
		}
	}
	
	private void initView(){
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The title comes from PublicDataTool.userForm, which must already be set before this
		// screen opens.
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
	class MyAdapter extends BaseAdapter{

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

		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: a new row is inflated from R.layout.demo5 only when no
			// convertView is passed, and its ViewHolder is kept in the tag so later reuse skips
			// the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate
						(R.layout.demo5, null);
				viewHolder = new ViewHolder();
				viewHolder.nameTv = (TextView)convertView.findViewById(R.id.user_select_zone_item_name_tv);
				viewHolder.subNameTv = (TextView)convertView.findViewById(R.id.user_select_zone_item_subname_tv);
				viewHolder.ib_demo = (ImageButton)convertView.findViewById(R.id.ib_demo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CountyBean community = mCommunityBeans.get(position);
			viewHolder.subNameTv.setVisibility(View.VISIBLE);
			viewHolder.nameTv.setText(community.getEstateName());
			// isEmpty guards against a null S_b, and only the exact value "1" shows ib_demo. The
			// else branch hides it again because a recycled row may still show it from an earlier
			// bean.
			if (!TextUtils.isEmpty(community.getS_b()) && community.getS_b().equals("1")) {
				viewHolder.ib_demo.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ib_demo.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	static class ViewHolder {
		 TextView nameTv,subNameTv;
		 ImageButton ib_demo;
	}
	
	/**
	 * Shows a waiting dialog and records the start time before posting; each callback below passes
	 * the dialog to Session.checkDialog.
	 */
	private void getTypicalEstate(){
		String url = Constant.getTypicalEstate;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				Session.displayToastShort(Demo5.this, "抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// For a JSON failure, a toast appears only when the status is not 200; the elapsed
				// time is compared with the client's timeout, and either branch shows the same
				// network message.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(Demo5.this, "抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(Demo5.this, "抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				SelectCommunityBeanTools bean = SelectCommunityBeanTools.getComBeanTools(response.toString());
				SelectCommunityBeanTools.SelectCommunityBeans bn;
				// The list is cleared before the content is read, so a reply without content
				// leaves it empty and the server's message is toasted instead.
				mCommunityBeans.clear();
				bn = bean.getContent();
				if (bn != null) {
					mCommunityBeans.addAll((bean.getContent()).getList());
				} else {
					Toast mToast = Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT);
					mToast.show();
				}
				// Example: an empty list shows rlt_parent, hides rlt_info and labels the bottom
				// bar "选择其他小区"; three entries do the reverse and use "去看看其他小区".
				if(mCommunityBeans.size() == 0){
					rlt_parent.setVisibility(View.VISIBLE);
					rlt_info.setVisibility(View.GONE);
					tv_bottom.setText("选择其他小区");
				}else{
					rlt_parent.setVisibility(View.GONE);
					rlt_info.setVisibility(View.VISIBLE);
					tv_bottom.setText("去看看其他小区");
				}
				myAdapter.notifyDataSetChanged();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlt_bottom:
			Intent intent = new Intent(this, EtateRegisterActivity.class);
			startActivity(intent);
			break;
        case R.id.btn_cancel:
				// Sets S_b to "1" on every loaded bean, so after the refresh each row shows its
				// ib_demo button; with an empty list nothing changes.
				for(int i=0;i<mCommunityBeans.size();i++){
					mCommunityBeans.get(i).setS_b("1");
				}
	           myAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	/**
     * 按钮（手机返回键监听）
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here, with the zoom exit animation; repeats from a
		// held key and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			this.overridePendingTransition(R.anim.zoom_enter,
					R.anim.zoom_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finishThisActivity(Context context) {
		
		
	}
	@Override
	public void onClickNodata(View view) {
		
	}
	@Override
	protected void initLoading(Activity activity) {
		
	}
	
	/**
	 * Row taps are received but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
