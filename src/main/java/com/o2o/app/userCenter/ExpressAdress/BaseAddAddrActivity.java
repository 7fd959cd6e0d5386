/*
 * Shows the user's estate, loads its buildings and units from the server, and lets the user pick a
 * building and then a unit; the choice reaches the subclass as Intent extras through
 * gotoNextActivity. onCreate checks the network first: when online it builds the views and posts
 * the request, and when offline it only shows the error overlay, whose first text view retries
 * through requestListener. A successful reply fills mBuildBeans, and tapping a building copies its
 * units into mUnitBeans. It then either moves on at once, when the building has no units, or
 * reveals the unit list. Both adapters read these shared lists directly, so each change is
 * followed by notifyDataSetChanged.
 */
package com.o2o.app.userCenter.ExpressAdress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.BuildingUnitBeanTools;
import com.o2o.app.bean.BuildingUnitBeanTools.BuildBean;
import com.o2o.app.bean.BuildingUnitBeanTools.BuildingUnitBean;
import com.o2o.app.bean.BuildingUnitBeanTools.UnitBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.DialogClickListen;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 选择楼栋和单元界面
 * 
 */
public abstract class BaseAddAddrActivity extends Activity implements
		OnClickListener, DialogClickListen {
	private TextView mTitleTv = null;
	private LinearLayout mContentTop = null;
	private TextView mExpr_zoneTv = null;
	private ListView mBuildList = null;
	private ListView mUnitList = null;
	/**
	 * Holds -1 until a building row is tapped; then it holds that building's id, which is sent as
	 * the buildtingId extra.
	 */
	private int mSelectedBuildId = -1;
	/**
	 * Set only by BuildingItemCLS; UnititemCLS reads its name, which works because units exist
	 * only after a building tap.
	 */
	private BuildBean mSelectedBuildBean = null;
	private int mSelectedUnitId = -1;
	/**
	 * Backing list of MyBuildingAdapter; each successful reply with buildings appends its list
	 * here.
	 */
	private ArrayList<BuildBean> mBuildBeans = new ArrayList<BuildBean>();
	/**
	 * Units of the most recently tapped building, cleared and refilled on every building tap.
	 */
	private ArrayList<UnitBean> mUnitBeans = new ArrayList<UnitBean>();
	private MyBuildingAdapter mBuildingAdapter = null;
	private MyUnitAdapter mUnitAdapter = null;
	/**
	 * Overlay holding the no-data texts; VISIBLE shows an error message, GONE uncovers the lists.
	 */
	private FrameLayout loading;
	private TextView no_data_one, no_data_two;
	private RelativeLayout layoutNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.activity_add_expr_addr);
		// Must run before the network check, because networkerror and the failure callback both
		// use loading and its text views.
		initLoading();
		// Offline, initView is skipped, so every list field and adapter stays null until a retry
		// succeeds.
		if (LogUtils.isNetworkAvailable(this)) {
			initView();
			getBuildingData();
		} else {
			networkerror();
		}
	}

	/**
	 * Shared by onCreate and the retry listener; it only shows the overlay and never touches the
	 * lists.
	 */
	private void networkerror() {
		loading.setVisibility(View.VISIBLE);
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two,
				"抱歉,您的网络不太给力", "请检查您的手机网络设置或者路由器设置");
	}

	/**
	 * The overlay starts hidden; tapping its first text is the only way to retry a load.
	 */
	private void initLoading() {
		loading = LogUtils.getLoading(this);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_one.setOnClickListener(new requestListener());
		
	}

	/**
	 * Wires each ListView to an adapter that reads the shared lists, and shows the estate name
	 * from the logged-in user.
	 */
	private void initView() {
		mContentTop = (LinearLayout) findViewById(R.id.add_expr_top_ll);
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(this);
		ImageView mBackBtn = (ImageView) findViewById(R.id.commmon_head_back_btn);
		mBackBtn.setOnClickListener(this);
		mTitleTv = (TextView) findViewById(R.id.common_head_title_tv);
		mTitleTv.setText(getString(R.string.selete_building));
		mExpr_zoneTv = (TextView) findViewById(R.id.add_expr_zone_tv);
		mExpr_zoneTv.setText(PublicDataTool.userForm.getEstateName());

		mBuildList = (ListView) findViewById(R.id.add_expr_build_lv);
		Session.setSelector(mBuildList);
		mBuildingAdapter = new MyBuildingAdapter();
		mBuildList.setAdapter(mBuildingAdapter);
		mBuildList.setOnItemClickListener(new BuildingItemCLS());

		mUnitList = (ListView) findViewById(R.id.add_expr_units_lv);
		Session.setSelector(mUnitList);
		mUnitAdapter = new MyUnitAdapter();
		mUnitList.setAdapter(mUnitAdapter);
		mUnitList.setOnItemClickListener(new UnititemCLS());
	}

	/**
	 * Both back controls only close the screen; no selection is passed on.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutbuttonback:
			finish();
			break;
		case R.id.commmon_head_back_btn:
			finish();
			break;
		}
	}

	/**
	 * Posts userId, sessionid and estateId; the waiting dialog stays up until one of the callbacks
	 * dismisses it with Session.checkDialog.
	 */
	private void getBuildingData() {
		String url = Constant.getBuildingUnitByEstateId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler() {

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
				loading.setVisibility(View.VISIBLE);
				LogUtils.nodataText(layoutNoData, no_data_one, no_data_two,
						"抱歉,您的网络不太给力", "请您检查网络是否畅通后,点击页面重试");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Hides an overlay left by an earlier failure or offline start once a retry
				// succeeds.
				if (loading.getVisibility() == View.VISIBLE) {
					loading.setVisibility(View.GONE);
				}
				BuildingUnitBeanTools btools = BuildingUnitBeanTools
						.getBuildingUnitBeanTools(response.toString());
				int serverCode = btools.getErrorCode();
				// Code 200 with a non-empty list appends it; with an empty list it shows an
				// information dialog; with null content it changes nothing. The adapter is
				// refreshed in all three cases.
				if (serverCode == 200) {
					BuildingUnitBean bean = btools.getContent();
					if (bean != null) {
						ArrayList<BuildBean> beans = bean.getList();
						if (!beans.isEmpty()) {
							mBuildBeans.addAll(beans);
						} else {
							String mes = "目前该小区的楼栋信息尚未开通，我们会尽快对楼栋信息进行完善。";
							LogUtils.showDialogPublic(BaseAddAddrActivity.this,
									"提示", mes, false);
						}
					}
					mBuildingAdapter.notifyDataSetChanged();
				} else if (serverCode == 405) {
					LoginUtils.showErrorDialog(BaseAddAddrActivity.this, BaseAddAddrActivity.this);
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Reverse of buildSelected: shows the header and estate name again and hides the unit list.
	 */
	private void buildUnSelected() {
		mContentTop.setVisibility(View.VISIBLE);
		mExpr_zoneTv.setVisibility(View.VISIBLE);
		mUnitList.setVisibility(View.GONE);
	}

	/**
	 * Hides the header and estate name to make room for the unit list beside the highlighted
	 * building.
	 */
	private void buildSelected() {
		mContentTop.setVisibility(View.GONE);
		mExpr_zoneTv.setVisibility(View.GONE);
		mUnitList.setVisibility(View.VISIBLE);
	}

	/**
	 * The position indexes mBuildBeans directly. A building with 0 units goes on at once with only
	 * buildtingId and buildName. One with 3 units is highlighted and its unit list is shown
	 * instead.
	 */
	class BuildingItemCLS implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mUnitBeans.clear();
			mSelectedBuildBean = mBuildBeans.get(position);
			mSelectedBuildId = mSelectedBuildBean.getBuildingId();
			mUnitBeans.addAll(mSelectedBuildBean.getUnits());
			mUnitAdapter.notifyDataSetChanged();
			if (mUnitBeans.size() == 0) {
				Intent intent = new Intent();
				intent.putExtra("buildtingId", mSelectedBuildId);
				intent.putExtra("buildName", mSelectedBuildBean.getName());
				gotoNextActivity(intent);
			} else {
				// The highlight is stored before the refresh so getView repaints the tapped row in
				// orange.
				mBuildingAdapter.setSelectedpoint(position);
				buildSelected();
				mBuildingAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sends all four extras; the unit id and name come from mUnitBeans at the tapped position.
	 */
	class UnititemCLS implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UnitBean bean = mUnitBeans.get(position);
			Intent intent = new Intent();
			intent.putExtra("buildtingId", mSelectedBuildId);
			intent.putExtra("buildName", mSelectedBuildBean.getName());
			intent.putExtra("unitId", bean.getUnitId());
			intent.putExtra("unitName", bean.getName());
			gotoNextActivity(intent);
		}
	}

	/**
	 * Receives an Intent that has extras but no target class; the subclass sets the class and
	 * starts it.
	 */
	protected abstract void gotoNextActivity(Intent intent);

	// 选择楼栋
	private class MyBuildingAdapter extends BaseAdapter {
		/**
		 * -1 means no row is highlighted; it is set only by BuildingItemCLS.
		 */
		private int selectedPoint = -1;

		@Override
		public int getCount() {
			return mBuildBeans.size();
		}

		public int getSelectedPoint() {
			return selectedPoint;
		}

		public void setSelectedpoint(int point) {
			this.selectedPoint = point;
		}

		@Override
		public Object getItem(int position) {
			return mBuildBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through a ViewHolder stored as the view's tag; numTv shows the 1-based
		 * position and nameTv the building name.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.add_expr_addr_item, null);
				holder = new ViewHolder();
				holder.numTv = (TextView) convertView
						.findViewById(R.id.add_expr_addr_item_num_tv);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.add_expr_add_item_build_num_tv);
				holder.buildTv = (TextView) convertView
						.findViewById(R.id.add_expr_addr_item_build_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set the colours, because a recycled convertView may still carry the
			// highlight of another row.
			if (position == selectedPoint) {
				holder.nameTv.setTextColor(getResources().getColor(R.color.orange));
				holder.buildTv.setTextColor(getResources().getColor(R.color.orange));
				holder.numTv
						.setBackgroundResource(R.drawable.circle_tv_shape_selected);
			} else {
				holder.nameTv.setTextColor(getResources().getColor(R.color.black));
				holder.buildTv.setTextColor(getResources().getColor(R.color.black));
				holder.numTv
						.setBackgroundResource(R.drawable.circle_tv_shape);
			}
			// The row number is 1-based: position 0 shows "1" and position 4 shows "5".
			holder.numTv.setText(Integer.toString(position + 1));
			holder.nameTv.setText(mBuildBeans.get(position).getName());
			return convertView;
		}
	}

	/**
	 * Unit rows fill only nameTv; the holder's other fields stay null here.
	 */
	private class MyUnitAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mUnitBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mUnitBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.add_addr_unit_item, null);
				holder = new ViewHolder();
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.unit_item_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameTv.setText(mUnitBeans.get(position).getName());
			return convertView;
		}
	}

	/**
	 * Shared by both adapters; only building rows use numTv and buildTv.
	 */
	static class ViewHolder {
		TextView numTv;
		TextView nameTv;
		TextView buildTv;
	}

	/**
	 * Retries the load from the overlay; it falls back to the offline message if the network is
	 * still down.
	 */
	private final class requestListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (LogUtils.isNetworkAvailable(BaseAddAddrActivity.this)) {
				// views are not set up yet if the screen was opened offline
				if (mBuildingAdapter == null) {
					initView();
				}
				getBuildingData();
			} else {
				networkerror();
			}
		}

	}
}
