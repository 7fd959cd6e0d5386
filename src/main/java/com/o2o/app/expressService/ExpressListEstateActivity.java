/*
 * Fetches the express services for the user's station once, when the screen is created, and shows
 * them in a list through an inner adapter backed by mExprChargStandard. onCreate builds the views
 * and image options, then either posts a request with the user id, session id and station id, or
 * shows the network error view when offline. The response handler appends the returned entries to
 * the shared list and refreshes the adapter. Tapping a row opens ExpressChargeStandard with that
 * entry's id and name, and failed requests go to the timeout or server error views.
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

/**
 * Lists the express services of the user's estate; a click opens the
 * charge standard of the chosen service.
 */
public class ExpressListEstateActivity extends ErrorActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button mBackBtn;
	/**
	 * Set only when the body's own code is 200.
	 */
	private ExpressServiceBean mExpressServiceBean = null;
	/**
	 * Shared by the adapter and the click handler, so a row's position indexes the same entry in
	 * both; only onSuccess adds to it.
	 */
	private ArrayList<ExprChargeStandBean> mExprChargStandard = new ArrayList<ExprChargeStandBean>();
	private ListView mList = null;
	private MyAdapter mAdapter = null;
	/**
	 * Shared by every row; built before the request starts, so it exists before any row can be
	 * drawn.
	 */
	private DisplayImageOptions options1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_list_estate);
		// Runs before initViews; it hides the loading view and wires its retry button.
		initLoading(this);
		initViews();
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// When offline no request is sent and the list stays empty.
		if (LogUtils.isNetworkAvailable(this)) {
			getExpressServiceByOnline();
		} else {
			netWorkError();
		}
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.express_new_01));
		mBackBtn = (Button) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		mList = (ListView) findViewById(R.id.expre_service_list);
		mAdapter = new MyAdapter();
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
	}

	private void getExpressServiceByOnline() {

		String url = Constant.findListByEstate;
		RequestParams params = new RequestParams();
		// All three values are read from PublicDataTool.userForm at the moment the request is
		// built.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("stationId", PublicDataTool.userForm.getStationId());
		final ProgressDialog dialog = DialogUtil.waitingDialog(ExpressListEstateActivity.this);
		// Taken before the post so the JSON failure handler can measure the wait, e.g. a 21000 ms
		// wait against a 20000 ms client timeout shows the timeout view.
		final long timeStart=Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// This failure path has no timing check and always shows the server error view.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,  
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd=Session.getSystemTime();
				long timeBetween=timeEnd-timeStart;
				Session.checkDialog(dialog);
				// A failure that arrives with status 200 shows neither error view.
				if(statusCode!=200){
					// a request that outlasted the client timeout counts as timed out
					if(timeBetween>HttpUtil.getClient().getTimeout()){
						timeOutError();
					}else{
						serverError();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The loading view is hidden before parsing, whatever code the body carries.
				loadingGone();
				Session.checkDialog(dialog);
				ExpressServiceBeanTools serviceBeanTools = ExpressServiceBeanTools
						.getExpressAddressBeanTools(response.toString());
				int serverCode = serviceBeanTools.getErrorCode();
				// The code inside the body decides the outcome, not the HTTP status; 405 opens the
				// login error dialog, and any other code leaves the list unchanged.
				if(serverCode==200)
				{
					mExpressServiceBean = serviceBeanTools.getContent();
					// A missing content object or list leaves the adapter untouched.
					if (mExpressServiceBean != null&&null!=mExpressServiceBean.getList()) {
						// Entries are appended, not replaced; onCreate is the only caller of the
						// request.
						mExprChargStandard.addAll(mExpressServiceBean.getList());
						mAdapter.notifyDataSetChanged();
					}
				}
				else if(serverCode==405){
					LoginUtils.showErrorDialog(ExpressListEstateActivity.this,ExpressListEstateActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Empty, so a click on the no-data view does nothing here.
	 */
	@Override
	public void onClickNodata(View view) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// The position maps straight to the backing list because the adapter shows that list in
		// order.
		ExprChargeStandBean exprChargeBean = mExprChargStandard.get(postion);
		Intent intent = new Intent(ExpressListEstateActivity.this,
				ExpressChargeStandard.class);
		intent.putExtra("id", exprChargeBean.getID());
		intent.putExtra("exprName", exprChargeBean.getName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Reads mExprChargStandard live, so notifyDataSetChanged after an append is enough to show new
	 * rows.
	 */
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
			// The row position doubles as the id, matching the index used in onItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row carries its holder in its tag, so the view lookups run only on first
			// inflation.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.express_service_item, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.expr_item_tv);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ExprChargeStandBean exprChargeBean = mExprChargStandard
					.get(position);
			holder.textView.setText(exprChargeBean.getName());
			String exprCharge_url = exprChargeBean.getPic();
			// The image view's size and the picture path go to Session.getImageURL, and
			// ImageManager loads the result with options1, which falls back to the avatar drawable
			// on an empty address or a failed load.
			int soWidth = Session.getSoWidth(ExpressListEstateActivity.this,holder.iv_pic);
			int soHeight = Session.getSoHeight(holder.iv_pic);
			String finalImageUrl=Session.getImageURL(exprCharge_url, soWidth, soHeight);
			ImageManager.load(finalImageUrl, holder.iv_pic, options1);
			LogUtils.D("devlog--expresslistestate--"+finalImageUrl);
			return convertView;
		}

	}

	/**
	 * Caches a row's two child views.
	 */
	static class ViewHolder {
		TextView textView;
		ImageView iv_pic;
	}

	@Override
	public void finishThisActivity(Context context) {
		
	}
	@Override
	protected void initLoading(Activity activity) {
		// The loading view starts hidden, and the no-data pieces are looked up inside it.
		loading=LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData=LogUtils.getLayoutNoData(loading);
		no_data_one=LogUtils.getNo_data_one(loading);
		no_data_two=LogUtils.getNo_data_two(loading);
		Button tryAgain=LogUtils.getButtonTryAgain(loading);
		tryAgain.setOnClickListener(new NodataClicker());
	}
}
