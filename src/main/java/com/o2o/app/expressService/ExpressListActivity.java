/*
 * Lists the entries offered for the user's station and returns the one the user taps to the
 * calling activity. onCreate sets up image options, loading views and a ListView bound to
 * MyAdapter. If a network is available it then posts userId, sessionid and stationId. A 200 reply
 * passes through getData, which copies the entries into mExprChargStandard, drops those with state
 * "1" and refreshes the adapter. Tapping a row sets result code 6000 with the entry's name and id
 * and closes the screen.
 */
package com.o2o.app.expressService;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ExprChargeStandBean;
import com.o2o.app.bean.ExpressServiceBean;
import com.o2o.app.bean.ExpressServiceBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExpressListActivity extends ErrorActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mList = null;
	private MyAdapter mAdapter = null;
	private Button btn_back;
	/**
	 * Backing list for MyAdapter and onItemClick; a row's position is its index here.
	 */
	private ArrayList<ExprChargeStandBean> mExprChargStandard = new ArrayList<ExprChargeStandBean>();
	private ExpressServiceBean mExpressServiceBean = null;
	private DisplayImageOptions options1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_list_item);
		options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).showStubImage(R.drawable.avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.avatar) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisc(true).build();
		initLoading(this);
		initViews();
		if (LogUtils.isNetworkAvailable(this)) {
			getExpressServiceByOnline();
		}
		else
		{
			netWorkError();
		}
	}

	/**
	 * init components and add Listener,call it when created
	 */
	private void initViews() {
		// Debug builds show an extra button that opens ExpressServiceComplain with fixed feedback
		// extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ExpressListActivity.this, ExpressServiceComplain.class);
							intent.putExtra("type_info", "2");
							intent.putExtra("stationtype", "3");
							intent.putExtra("fbType", "2");
							intent.putExtra("name", "使用反馈");
							startActivity(intent);
						}
					});
		}

		mList = (ListView) findViewById(R.id.expre_service_list);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// The adapter is attached before any data arrives, so the list is empty until getData
		// notifies it.
		mAdapter = new MyAdapter();
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
	}

	/**
	 * 通过网络加载列表数据
	 */
	private void getExpressServiceByOnline() {

		String url = Constant.findListByEstate;
		RequestParams requestParams = new RequestParams();
		requestParams.put("userId", PublicDataTool.userForm.getUserId());
		requestParams.put("sessionid", PublicDataTool.userForm.getSessionid());
		requestParams.put("stationId", PublicDataTool.userForm.getStationId());

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, requestParams, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The elapsed time decides the screen for non-200 failures: with a timeout of
				// 10000, an elapsed 12000 shows the timeout screen and an elapsed 3000 shows the
				// server-error screen.
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}
					else{
						serverError();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The dialog is closed before parsing. Replies other than 200 and 405 only hide
				// the loading view.
				Session.checkDialog(dialog);
				loadingGone();
				ExpressServiceBeanTools serviceBeanTools = ExpressServiceBeanTools
						.getExpressAddressBeanTools(response.toString());
				int serviceCode = serviceBeanTools.getErrorCode();
				if (serviceCode == 200) {
					getData(serviceBeanTools);
				}
				else if (serviceCode == 405) {
					LoginUtils.showErrorDialog(ExpressListActivity.this, ExpressListActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * fill the list, leaving out entries whose state is "1"
	 * 
	 * @param serviceBeanTools
	 */
	private void getData(ExpressServiceBeanTools serviceBeanTools) {
		mExpressServiceBean = serviceBeanTools.getContent();
		if (null != mExpressServiceBean && mExpressServiceBean.getList() != null) {
			// Entries are appended to whatever the list already holds, so a later successful load
			// adds to the earlier entries.
			mExprChargStandard.addAll(mExpressServiceBean.getList());
			for (int i = 0; i < mExprChargStandard.size(); i++) {
				// Decrementing i after a removal re-checks the element shifted into slot i. For
				// states ["1","1","0"], i=0 removes, goes to -1 then back to 0, removes again, and
				// only "0" remains.
				if ("1".equals(mExprChargStandard.get(i).getState())) {
					mExprChargStandard.remove(i);
					i--;
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	// 列表项的使用
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mExprChargStandard.size();
		}

		@Override
		public Object getItem(int position) {
			return mExprChargStandard.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and keep their child views in a ViewHolder tag; recycled
			// rows reuse them instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.express_service_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.expr_item_tv);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ExprChargeStandBean exprChargeBean = mExprChargStandard.get(position);
			holder.textView.setText(exprChargeBean.getName());
			String expCharge_url = exprChargeBean.getPic();
			// The picture URL is sized to this row's ImageView before loading, and the final URL
			// is logged.
			int soWidth = Session.getSoWidth(ExpressListActivity.this, holder.iv_pic);
			int soHeight =  Session.getSoHeight(holder.iv_pic);
			String finalImageUrl = Session.getImageURL(expCharge_url, soWidth,soHeight);
			ImageManager.load(finalImageUrl, holder.iv_pic, options1);
			LogUtils.D("itchen--expresslist logo-"+finalImageUrl);
			return convertView;
		}

	}

	/**
	 * Static, so holders keep no reference to the activity.
	 */
	static class ViewHolder {
		TextView textView;
		ImageView iv_pic;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position, used as the index into mExprChargStandard. The caller
		// receives result code 6000 with "name" and "id" extras.
		ExprChargeStandBean exprChargeBean = mExprChargStandard.get(arg2);
		Intent intent = new Intent();
		intent.putExtra("name", exprChargeBean.getName());
		intent.putExtra("id", exprChargeBean.getID());
		setResult(6000, intent);
		finish();
	}

	@Override
	public void onClickNodata(View view) {
		// The list request is repeated only with a network; otherwise the network-error screen
		// appears.
		if (LogUtils.isNetworkAvailable(this)) {
			getExpressServiceByOnline();
		}
		else{
			netWorkError();
		}

	}
	
	@Override
	protected void initLoading(Activity activity) {
		// The loading view starts hidden, and the retry button inside it gets a NodataClicker.
		loading = LogUtils.getLoading((activity));
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

}
