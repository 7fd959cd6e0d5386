/*
 * Lists the estates of one county, fetched from the server using the countyId and countyName
 * intent extras, and lets the user pick one. The hasLogin extra chooses the mode: the default "1"
 * sends the choice on to UserRegisterActivity, while "2" hides the search bar, stores the choice
 * in PublicDataTool.userForm and the "youke" preferences, and opens HomeNewActivity. mEstateBeans
 * is the shared list that the network callback fills, MyAdapter displays and onItemClick reads by
 * position. Editing the search field cancels pending requests before each change, then either
 * searches by keyword or reloads the full county list once the field is cleared.
 */
package com.o2o.app.selectZoneActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.SelectEstateBean;
import com.o2o.app.bean.SelectEstateBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.userCenter.UserRegisterActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserZoneSelectedActivity extends SelecteZoneBaseActivity implements	AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {
	private TextView mTitleTv = null;
	private ImageView mLocalBtnIv = null;
	private TextView mManuabtnTv = null;
	private ImageView mSearchImg = null;
	private EditText mSearchEt = null;
	private ListView mListView = null;
	private MyAdapter mAdapter = null;
	private View mNoDataView = null;
	/**
	 * The same list instance is cleared and refilled in place, so the adapter built over it never
	 * has to be replaced.
	 */
	private ArrayList<SelectEstateBean> mEstateBeans = new ArrayList<SelectEstateBean>();
	private RelativeLayout layoutSelectTopDec;
	private Button buttonSelection;
	private LinearLayout llt_search;
	//定义1、选择之后跳到注册页面  2、选择之后 跳到首页
	private final  String  needSetection= "1";
	private final  String  notSetection= "2";
	/**
	 * Mode flag compared with the two constants above; only these two values ever lead anywhere in
	 * onItemClick.
	 */
	private String hasLogin=needSetection;//默认为1

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 接收数据
		getIntent();
		setContentView(R.layout.activity_user_center_selected);
		PublicDataTool.addActivity(this);
		initView();
		setNoDataView(mListView, mNoDataView,buttonSelection,layoutSelectTopDec);
	}
	private void initView() {
	    llt_search=(LinearLayout)findViewById(R.id.llt_search);
		String identity=getIntent().getStringExtra("hasLogin");
		// A missing extra, or any value other than "2", leaves the default registration mode and
		// keeps the search bar visible.
		if(identity!=null){
			if(notSetection.equals(identity)){
				hasLogin=notSetection;
				llt_search.setVisibility(View.GONE);
			}
		}
		RelativeLayout layoutbuttonback=(RelativeLayout)findViewById(R.id.layoutbuttonback);
		layoutbuttonback.setOnClickListener(this);
		ImageView mBackBtn = (ImageView) findViewById(R.id.user_center_commmon_head_btn_back);
		mTitleTv = (TextView) findViewById(R.id.user_center_common_head_tv_title);
		mLocalBtnIv = (ImageView) findViewById(R.id.user_center_common_headbtn_location);
		mManuabtnTv = (TextView) findViewById(R.id.user_center_common_headbtn_manual_btn);
		mSearchImg = (ImageView) findViewById(R.id.user_center_common_search_btn);
		mSearchEt = (EditText) findViewById(R.id.user_center_common_search_et);
		layoutSelectTopDec= (RelativeLayout) findViewById(R.id.layoutselecttopdec);
		getResources().getString(R.string.user_common_disc_str);//提示选择文字
		TextView textdectop= (TextView) findViewById(R.id.user_center_s_z_disc);
		String texttopeastate="请选择您的居住小区";
		textdectop.setText(texttopeastate);
		
		mListView = (ListView) findViewById(R.id.user_center_selected_lv);
		// A cache colour hint of 0 makes the list background transparent while scrolling.
		mListView.setCacheColorHint(0);
		Session.setSelector(mListView);
		mNoDataView = findViewById(R.id.no_data);
		
		buttonSelection=(Button)  findViewById(R.id.buttonSelection);

		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

		String estateTitle = getIntent().getStringExtra("countyName");
		mTitleTv.setText(estateTitle);

		// The extra defaults to 0 when absent, so the -1 check below only skips the fetch when a
		// caller passes -1 explicitly; a missing extra still fetches countyId 0.
		estateId = getIntent().getIntExtra("countyId", 0);
		if (estateId != -1) {
			getZoneFromOnline(estateId);
		}
		mLocalBtnIv.setVisibility(View.VISIBLE);
		
		mListView.setOnItemClickListener(this);
		mBackBtn.setOnClickListener(this);
		mLocalBtnIv.setOnClickListener(this);
		mManuabtnTv.setOnClickListener(this);
		mSearchEt.addTextChangedListener(this);
		mSearchImg.setOnClickListener(this);
	}

	// 获取小区
	private int estateId = 0;
	private void getZoneFromOnline(int comId) {
		String urlStr = Constant.findEstateByCounty;
		RequestParams params = new RequestParams();
		params.put("countyId", comId);
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The waiting dialog is shown before the request and dismissed in both failure overloads
		// and in onSuccess.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.get(urlStr, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The response is parsed by turning the JSON object back into a string and handing
				// it to SelectEstateBeanTools.
				SelectEstateBeanTools estateBeanTools = SelectEstateBeanTools.getEstateBeanTools(response.toString());
				// Clearing first makes every reload replace the previous rows; if the content is
				// null the list stays empty and the no-data state is shown.
				mEstateBeans.clear();
				SelectEstateBeanTools.SelectEstateBeans estateBeans = estateBeanTools.getContent();
				if (estateBeans != null) {
					mEstateBeans.addAll(estateBeanTools.getContent().getList());
					if (mEstateBeans.size() == 0) {
						noData(mNoDataView,buttonSelection,mListView);
					}
				} else {
					noData(mNoDataView,buttonSelection,mListView);
				}
				// Notifying even when the list is empty removes stale rows left over from an
				// earlier load or search.
				mAdapter.notifyDataSetChanged();
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// All three ids lead to the same exit; here the location button just goes back instead of
		// opening another screen.
		case R.id.layoutbuttonback:
			method_back();
			break;		
		case R.id.user_center_commmon_head_btn_back:
			method_back();
			break;
		case R.id.user_center_common_headbtn_location:
			method_back();
			break;
		default:
			break;
		}
	}

	private void method_back() {
		onBackPressed();
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter reads straight from mEstateBeans, so position indexes the same element used
		// by the mEstateBeans.get(position) calls below.
		SelectEstateBean mEstateBeansTemp= (SelectEstateBean) mAdapter.getItem(position);		
        Session session = Session.get(this);
        // The estate goes into the Session before the mode check, so it is saved in both modes.
        session.savaEstateID(mEstateBeansTemp);
		if(needSetection.equals(hasLogin)){
			Intent intent = new Intent(this, UserRegisterActivity.class);
			intent.putExtra("estateName", mEstateBeans.get(position).getEstateName());
			intent.putExtra("estateId", mEstateBeans.get(position).getEstateId());
			intent.putExtra("comName", getIntent().getStringExtra("countyName"));
			// Both comName and areaName are filled from the same countyName extra.
			intent.putExtra("areaName", getIntent().getStringExtra("countyName"));
			startActivity(intent);
			finish();
		}else if(notSetection.equals(hasLogin)){
			// Guest mode clears the global login flag and fills userForm in memory before also
			// persisting the choice below.
			PublicDataTool.hasLogin=false;
			Intent intent = new Intent(this, HomeNewActivity.class);
			PublicDataTool.userForm.setEstateName(mEstateBeans.get(position).getEstateName());
			PublicDataTool.userForm.setEstateId(mEstateBeans.get(position).getEstateId());
			PublicDataTool.userForm.setStationId(mEstateBeans.get(position).getStationId());
			PublicDataTool.userForm.setStaName(mEstateBeans.get(position).getStaName());
			PublicDataTool.userForm.setComId(mEstateBeans.get(position).getComId());
			PublicDataTool.userForm.setComName(mEstateBeans.get(position).getComName());
			// 游客选择的小区保存在名为 youke 的 SharedPreferences 中
			SharedPreferences preYouKe = getSharedPreferences("youke", MODE_PRIVATE);
			SharedPreferences.Editor editor = preYouKe.edit();
			editor.putString("estateName", mEstateBeans.get(position).getEstateName());
			editor.putString("estateId", mEstateBeans.get(position).getEstateId());
			editor.putString("stationId", mEstateBeans.get(position).getStationId());
			editor.putString("staName", mEstateBeans.get(position).getStaName());
			editor.putString("comId", mEstateBeans.get(position).getComId());
			editor.putString("comName", mEstateBeans.get(position).getComName());
			editor.putString("estateLatitude", mEstateBeans.get(position).getEstateLatitude());
			editor.putString("estateLongitude", mEstateBeans.get(position).getEstateLongitude());
			// commit writes synchronously, so the preferences are stored before HomeNewActivity
			// starts; unlike the registration branch, this one does not finish the activity.
			editor.commit();
			startActivity(intent);

		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// The network check comes first; when offline only a toast is shown and the list is left
		// as it was.
		if(LogUtils.isNetworkAvailable(UserZoneSelectedActivity.this)){//有网状态
			String keyWords = s.toString();
			if (!TextUtils.isEmpty(keyWords)) {
				search(keyWords, mAdapter, mEstateBeans);
			} else if (estateId != -1) {
				getZoneFromOnline(estateId);
			}
		}else{
			Session.displayToastShort(UserZoneSelectedActivity.this, "抱歉,您的网络不太给力");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Runs before every edit, cancelling in-flight requests through HttpUtil so that a slower
		// earlier response cannot overwrite results for the new text.
		HttpUtil.cancelRequsets(getApplicationContext(), true);
		viewData();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Reads mEstateBeans directly, so the count and rows always reflect the list's current
	 * contents.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = mEstateBeans.size();
			return count;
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
				// Rows are inflated once, and the name TextView is cached in a ViewHolder tag so
				// recycled views skip findViewById.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.user_center_select_zone_item2, null);
				viewHolder = new ViewHolder();
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.user_select_zone_item_name_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SelectEstateBean estateBean = mEstateBeans.get(position);
			viewHolder.nameTv.setText(estateBean.getEstateName());
			return convertView;
		}
	}

	static class ViewHolder {
		TextView nameTv;
		TextView subNameTv;
	}

}
