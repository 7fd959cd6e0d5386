/*
 * Shows a paged list of parcel records for the signed-in user's station and lets the user call a
 * station phone number. Each fetch sends type "4" and the current page1 through IExpress.
 * onResume, pull-to-refresh and the no-data retry reset page1 to 1 and clear List1 before
 * fetching, while load-more raises page1 first. A successful response appends rows to List1, which
 * the adapter reads directly. A failure rolls page1 back. Tapping a row opens
 * ExpressQueryItemActivity with that row's express ID.
 */
package com.o2o.app.expressService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.IExpressBean;
import com.o2o.app.bean.IExpressBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExpressNewGetActivity extends ErrorActivity implements View.OnClickListener,
		RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener {

	private Button mBackBtn;
	private RefreshListView1 rlv_comment1;
	/**
	 * A 1-based page number sent as "page". It is set to 1 on resume, refresh and retry, raised by
	 * OnLoadMore, and lowered again by undoLoadMore when a request fails.
	 */
	private int page1 = 1;
	/**
	 * The adapter is given this same object and List1 is never reassigned, so every clear or
	 * addAll here changes what the list view shows.
	 */
	private ArrayList<IExpressBean> List1 = new ArrayList<IExpressBean>();
	/**
	 * Holds the page-state flag from the last response that had content; it picks whether 0 or 4
	 * is passed to onLoadMoreComplete.
	 */
	private Boolean PageState1 = false;
	private ExpressListAdapter adapter1;
	
	private MessagDialogNew messageDialog;
	private Button gostage_phone_btn;
	/**
	 * Replaced by each response that has content; while it is null or empty, the call button does
	 * nothing.
	 */
	private String  phone;
	
	/**
	 * Built in onCreate before any row is drawn; an empty or failed logo URL falls back to the
	 * avatar drawable.
	 */
	private DisplayImageOptions options1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_new_send);

		PublicDataTool.addPutActivity(this);
		
		
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
				.cacheInMemory(true).cacheOnDisc(true).build();
		
		// Sets up the loading and no-data views (see the override below) before the list is wired.
		initLoading(this);
		
		initViews();
	}

	private void initViews() {
	

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.express_new_03));

		gostage_phone_btn = (Button) findViewById(R.id.gostage_phone_btn);
		gostage_phone_btn.setOnClickListener(this);
		
		mBackBtn = (Button) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);

		rlv_comment1 = (RefreshListView1) findViewById(R.id.rlv_comment1);

		adapter1 = new ExpressListAdapter(this, List1);
		rlv_comment1.setAdapter(adapter1);
		rlv_comment1.setOnRefreshListener(this);
		rlv_comment1.setOnLoadMoreListener(this);
		rlv_comment1.setOnItemClickListener(this);
	}

	/**
	 * Runs on the first show after onCreate and again after every return from another screen, so
	 * the list is always reloaded from page 1.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		if (LogUtils.isNetworkAvailable(this)) {
			page1 = 1;
			// The adapter holds this same list object, so clearing it here empties the adapter's
			// data too. The view is told of the change right away.
			List1.clear();
			adapter1.notifyDataSetChanged();
			IExpress();
		} else {
			netWorkError();
		}

	}

	/**
	 * Posts whatever page1 holds when it is called, so callers set page1 first; the waiting dialog
	 * is closed on both failure paths and on success.
	 */
	private void IExpress() {

		String url = Constant.IExpress;

		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("type", "4");
		params.put("stationId",PublicDataTool.userForm.getStationId());
		params.put("page", page1);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				// Undoes the page increment so that a retried load-more asks for the same page
				// again.
				undoLoadMore();
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				undoLoadMore();
				serverError();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				loadingGone();
				IExpressBeanTools serviceBeanTools = IExpressBeanTools.getIExpressBeanTools(response.toString());

				if (serviceBeanTools != null) {
					int serverCode = serviceBeanTools.getErrorCode();
					// 200 shows the list and 405 shows the login error dialog. Other codes only
					// close the dialog and leave the refresh and load-more indicators as they are.
					// A response that does not parse ends both indicators, with 2 passed for
					// load-more.
					if (serverCode == 200) {
						showHomeList(serviceBeanTools);
					} else if (serverCode == 405) {
						LoginUtils.showErrorDialog(ExpressNewGetActivity.this,
								ExpressNewGetActivity.this);
					} 
				}else{
					rlv_comment1.onLoadMoreComplete(2);
					rlv_comment1.onRefreshComplete();
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * Rolls back only past the first page: a failed request for page 3 sets page1 to 2, so the
	 * next OnLoadMore asks for 3 again, while a failed page-1 request leaves page1 at 1.
	 */
	private void undoLoadMore() {
		if (page1 > 1) {
			--page1;
			rlv_comment1.onLoadMoreComplete(0);
		}
		rlv_comment1.onRefreshComplete();
	}

	/**
	 * A response with null content only ends load-more with 3. Otherwise it stores the page state
	 * and phone number, then either appends the rows or handles an empty page.
	 */
	private void showHomeList(IExpressBeanTools estateBeanTools) {
		

		if (estateBeanTools.getContent() == null) {

			rlv_comment1.onLoadMoreComplete(3);

		} else {

			if (estateBeanTools.getContent() != null) {
				PageState1 = estateBeanTools.getContent().getPageState();
			}

			if (PageState1) {
				rlv_comment1.onLoadMoreComplete(0);
			} else {
				rlv_comment1.onLoadMoreComplete(4);
			}
			
			
			phone = estateBeanTools.getContent().getTel();
			
			rlv_comment1.onRefreshComplete();
			
			if (estateBeanTools.getContent() != null
					&& estateBeanTools.getContent().getList() != null
					&& estateBeanTools.getContent().getList().size() > 0) {
						
				ArrayList<IExpressBean> Listff = new ArrayList<IExpressBean>();
 
				Listff.addAll(List1);
				List1.clear();
				List1.addAll(Listff);
					

				// New items are appended; only page 1 scrolls the list back to the top.
				List1.addAll(estateBeanTools.getContent().getList());
				adapter1.notifyDataSetChanged();
				rlv_comment1.onRefreshComplete();
				
				// Only a first-page load scrolls back to the top; later pages keep the user's
				// scroll position.
				if (page1 == 1) {
					rlv_comment1.setSelection(0);
				}
		
			} else {
				// An empty first page shows a message dialog. An empty later page ends load-more
				// with 4 and leaves the rows already loaded, for example the two pages shown
				// before page 3 came back empty.
				if (List1.size() == 0) {
					showDolg("抱歉，目前还没有快件信息");
				} else {

					rlv_comment1.onLoadMoreComplete(4);
					rlv_comment1.onRefreshComplete();
				}
			}

		}

	}

	/**
	 * A dialog the user cannot cancel, sized to the screen width, that only its confirm button
	 * closes.
	 */
	private void showDolg(String title) {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, title, 1, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	@Override
	public void finishThisActivity(Context context) {

	}
 
	/**
	 * Does the same reset-and-fetch as OnRefresh.
	 */
	@Override
	public void onClickNodata(View view) {
		if (LogUtils.isNetworkAvailable(this)) {
			page1 = 1;
			List1.clear();
			adapter1.notifyDataSetChanged();
			IExpress();
		} else {
			netWorkError();
		}
	}


	/**
	 * The tapped position is lowered by one before indexing List1, so view position 1 opens
	 * List1[0].
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		
		intent = new Intent(this, ExpressQueryItemActivity.class);
		intent.putExtra("type", "4");
		intent.putExtra("ID",List1.get(position-1).getExpressId());
 
		startActivity(intent);
	}

	/**
	 * Raises page1 before the request; IExpress's failure path lowers it again through
	 * undoLoadMore.
	 */
	@Override
	public void OnLoadMore() {

		if (LogUtils.isNetworkAvailable(this)) {
			++page1;
			IExpress();
		} else {
			netWorkError();
		}

	}

	@Override
	public void OnRefresh() {

		if (LogUtils.isNetworkAvailable(this)) {
			page1 = 1;
			List1.clear();
			adapter1.notifyDataSetChanged();
			IExpress();
		} else {
			netWorkError();
		}

	}

	/**
	 * Reads the activity's List1 by reference, and the row id is just the position.
	 */
	private class ExpressListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<IExpressBean> list;

		public ExpressListAdapter(Context context, ArrayList<IExpressBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and looks up the row views once, then reuses them through the tag on
			// recycled rows.
			Myhold mh = null;
			if (convertView == null) {
				mh = new Myhold();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.complaint_item_new,null);

				mh.rlt_title = (RelativeLayout) convertView
						.findViewById(R.id.rlt_title);
 
				mh.lly_line01 = (LinearLayout) convertView
						.findViewById(R.id.lly_line01);

				mh.iv_01 = (CircleImageView) convertView.findViewById(R.id.iv_01);
				mh.iv_hongdian = (ImageView) convertView
						.findViewById(R.id.iv_hongdian);

				mh.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

				mh.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
				mh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				
				mh.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				
				convertView.setTag(mh);
			} else {
				mh = (Myhold) convertView.getTag();
			}

			// These visibilities are set on every bind, so a recycled row never keeps an earlier
			// state.
			mh.iv_arrow.setVisibility(View.GONE);
			
			IExpressBean bean = list.get(position);
			mh.tv_01.setText(bean.getCompany());
			
			mh.tv_number.setText("运单号："+bean.getOrderCode());
			mh.tv_time.setText(bean.getTime());

				mh.lly_line01.setVisibility(View.VISIBLE);

				mh.tv_type.setVisibility(View.GONE);
				
				String logo_url = bean.getLogo();
				// The logo URL is built from the measured size of the image view, so the requested
				// image fits the circle view.
				int soWidth = Session.getSoWidth(ExpressNewGetActivity.this,
						mh.iv_01);
				int soHeight = Session.getSoHeight(mh.iv_01);
				String finalImageUrl = Session.getImageURL(logo_url,
						soWidth, soHeight);

				ImageManager.load(finalImageUrl, mh.iv_01, options1);
				LogUtils.D("dev--expressnewget--" + finalImageUrl);

			// red dot marks an unread item
			if (list.get(position).getStatus()) {
				// Both branches set the visibility, so a recycled row does not keep the previous
				// row's dot.
				mh.iv_hongdian.setVisibility(View.VISIBLE);
			} else {
				mh.iv_hongdian.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	class Myhold {
		RelativeLayout rlt_title;

		CircleImageView iv_01;
		ImageView iv_hongdian, iv_arrow;
		TextView tv_01,tv_type;
		TextView tv_number;
		TextView tv_time;
		TextView tv_des;
		
		TextView tv_02,tv_03;
		LinearLayout lly_line01;

	}

	@Override
	public void onClick(View v) {

		// The call button needs a login. Without one it shows the login dialog; with one but no
		// phone number it does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.gostage_phone_btn:
			
			if(PublicDataTool.hasLogin){
				if(!TextUtils.isEmpty(phone)){
					callPhone(phone);
				}
			}else{
				LoginUtils.showLoginDialog(this);
			}
			break;
		}

	}

	/**
	 * Shows the number with confirm and cancel buttons. Confirm starts ACTION_CALL, which places
	 * the call directly and needs Android's CALL_PHONE permission.
	 */
	private void callPhone(final String phone) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phone);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone));
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * The loading view starts hidden, and its try-again button is given a NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);

		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

}
