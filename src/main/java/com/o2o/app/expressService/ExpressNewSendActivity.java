/*
 * Shows a paged, pull-to-refresh list of express parcels fetched from the server with request type
 * "2" for the logged-in user's station. It also lets the user open one parcel's details or call
 * the phone number returned with the list. onResume, OnRefresh and the no-data retry each reset
 * page1 to 1, clear List1 and call IExpress, while OnLoadMore increments page1 first. IExpress
 * posts the user id, session id, station and page, and on success passes the parsed content to
 * showHomeList, which appends rows to List1 (the same list adapter1 reads) and sets the list
 * footer state. On failure the page counter is rolled back.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.o2o.app.views.RefreshListView1.IOnLoadMoreListener;
import com.o2o.app.views.RefreshListView1.IOnRefreshListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExpressNewSendActivity extends ErrorActivity implements
		OnClickListener, IOnRefreshListener, IOnLoadMoreListener,
		OnItemClickListener {
	/**
	 * Kept as a field so the anonymous button listener in showDolg can dismiss the same dialog it
	 * belongs to.
	 */
	private MessagDialogNew messageDialog;
	private Button gostage_phone_btn, mBackBtn;
	/**
	 * Overwritten from every successful response's content, possibly with null; the call button
	 * acts only when it is non-empty.
	 */
	private String phone;
	private RefreshListView1 rlv_comment1;
	private ExpressListAdapter adapter1;
	/**
	 * One-based page sent by IExpress; OnLoadMore raises it before requesting, and a failed
	 * request lowers it again.
	 */
	private int page1 = 1;
	/**
	 * Shared by reference with adapter1, so changing it and then calling notifyDataSetChanged is
	 * how rows are updated.
	 */
	private ArrayList<IExpressBean> List1 = new ArrayList<IExpressBean>();
	/**
	 * Latest page flag from the server: true selects footer state 0 and false selects footer state
	 * 4.
	 */
	private Boolean PageState1 = false;
	/**
	 * Built in onCreate before any row is bound; rows with empty or failing logo URLs fall back to
	 * the avatar drawable.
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
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
		initLoading(this);
		initViews();
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.express_new_02));
		gostage_phone_btn = (Button) findViewById(R.id.gostage_phone_btn);
		gostage_phone_btn.setOnClickListener(this);
		mBackBtn = (Button) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		rlv_comment1 = (RefreshListView1) findViewById(R.id.rlv_comment1);
		// The adapter receives List1 itself, not a copy.
		adapter1 = new ExpressListAdapter(this, List1);
		rlv_comment1.setAdapter(adapter1);
		rlv_comment1.setOnRefreshListener(this);
		rlv_comment1.setOnLoadMoreListener(this);
		rlv_comment1.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume discards the shown rows and reloads from page 1, so returning from the
		// detail screen shows fresh data.
		if (LogUtils.isNetworkAvailable(this)) {
			page1 = 1;
			List1.clear();
			adapter1.notifyDataSetChanged();
			IExpress();
		} else {
			netWorkError();
		}
	}

	private void IExpress() {
		String url = Constant.IExpress;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("type", "2");
		params.put("stationId", PublicDataTool.userForm.getStationId());
		params.put("page", page1);
		// The waiting dialog stays up for the request; each callback closes it through
		// Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				// Only pages past the first are rolled back. A failed load-more at page 3 returns
				// page1 to 2, so the next OnLoadMore asks for page 3 again.
				if (page1 > 1) {
					page1--;
				}
				// Footer state 2 and the refresh completion are both set so neither indicator is
				// left running after the error.
				rlv_comment1.onLoadMoreComplete(2);
				rlv_comment1.onRefreshComplete();
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				if (page1 > 1) {
					page1--;
				}
				rlv_comment1.onLoadMoreComplete(2);
				rlv_comment1.onRefreshComplete();
				serverError();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				IExpressBeanTools serviceBeanTools = IExpressBeanTools
						.getIExpressBeanTools(response.toString());
				// When no tools object comes back, only the footer and header are reset and the
				// rows are left as they are.
				if (serviceBeanTools != null) {
					int serverCode = serviceBeanTools.getErrorCode();
					if (serverCode == 200) {
						showHomeList(serviceBeanTools);
					} else if (serverCode == 405) {
						LoginUtils.showErrorDialog(
								ExpressNewSendActivity.this,
								ExpressNewSendActivity.this);
					}
				} else {
					rlv_comment1.onLoadMoreComplete(2);
					rlv_comment1.onRefreshComplete();
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	private void showHomeList(IExpressBeanTools estateBeanTools) {
		// Missing content only sets footer state 3; phone and the rows are left untouched.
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
			// Taken before checking the list, so even an empty page updates the number used by the
			// call button.
			phone = estateBeanTools.getContent().getTel();
			rlv_comment1.onRefreshComplete();
			if ((estateBeanTools.getContent() != null)
					&& (estateBeanTools.getContent().getList() != null)
					&& (estateBeanTools.getContent().getList().size() > 0)) {
				ArrayList<IExpressBean> Listff = new ArrayList<IExpressBean>();
				Listff.addAll(List1);
				List1.clear();
				List1.addAll(Listff);
				// The net effect of the copy steps above is to append the new page after the
				// existing rows. For example, 10 rows shown plus a 10-row page 2 gives 20; page 1
				// starts from the list that the refresh cleared.
				List1.addAll(estateBeanTools.getContent().getList());
				adapter1.notifyDataSetChanged();
				rlv_comment1.onRefreshComplete();
				// Only page 1 scrolls the list back to the first row; load-more pages keep the
				// current position.
				if (page1 == 1) {
					rlv_comment1.setSelection(0);
				}
			} else {
				// An empty result with no rows at all shows the notice dialog, while an empty
				// later page only sets footer state 4.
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
	 * Builds a non-cancelable MessagDialogNew sized to the screen width whose only button
	 * dismisses it.
	 */
	private void showDolg(String title) {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, title, 1,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new OnClickListener() {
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
	 * Retry from the no-data view uses the same reset-and-reload path as onResume.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ExpressQueryItemActivity.class);
		intent.putExtra("type", "2");
		// Position is shifted down by one, so position 1 maps to List1 index 0. The "type" extra
		// matches the type sent in the list request.
		intent.putExtra("ID", List1.get((int) (position - 1)).getExpressId());
		startActivity(intent);
	}

	@Override
	public void OnLoadMore() {
		// Without a network connection, page1 is left unchanged, so the next attempt requests the
		// same page.
		if (LogUtils.isNetworkAvailable(this)) {
			page1++;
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.gostage_phone_btn:
			// Calling requires login; a logged-in user with no number from the server gets no
			// response from the button.
			if (PublicDataTool.hasLogin) {
				if (!TextUtils.isEmpty(phone)) {
					callPhone(phone);
				}
			} else {
				LoginUtils.showLoginDialog(this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the number in a confirm dialog; confirming starts ACTION_CALL with a tel: URI, which
	 * places the call directly rather than opening the dialer.
	 */
	private void callPhone(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phone);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Holds a row's child views so findViewById runs once per inflated row; the holder is stored
	 * in the row's tag.
	 */
	class Myhold {
		RelativeLayout rlt_title;
		LinearLayout lly_line01;
		CircleImageView iv_01;
		ImageView iv_hongdian, iv_arrow;
		TextView tv_01, tv_type, tv_02, tv_number, tv_03, tv_time, tv_des;
	}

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
			// The id is just the position, so it does not stay stable when rows are inserted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Myhold mh = null;
			// A new row is inflated only when no recycled view is offered; otherwise the holder is
			// read back from the tag.
			if (view == null) {
				mh = new Myhold();
				view = LayoutInflater.from(context).inflate(
						R.layout.complaint_item_new, null);
				mh.rlt_title = (RelativeLayout) view.findViewById(R.id.rlt_title);
				mh.lly_line01 = (LinearLayout) view.findViewById(R.id.lly_line01);
				mh.iv_01 = (CircleImageView) view.findViewById(R.id.iv_01);
				mh.iv_hongdian = (ImageView) view.findViewById(R.id.iv_hongdian);
				mh.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
				mh.tv_01 = (TextView) view.findViewById(R.id.tv_01);
				mh.tv_type = (TextView) view.findViewById(R.id.tv_type);
				mh.tv_number = (TextView) view.findViewById(R.id.tv_number);
				mh.tv_time = (TextView) view.findViewById(R.id.tv_time);
				mh.tv_des = (TextView) view.findViewById(R.id.tv_des);
				view.setTag(mh);
			} else {
				mh = (Myhold) view.getTag();
			}
			// Visibility is reset on every bind because recycled rows keep whatever the previous
			// item left.
			mh.iv_arrow.setVisibility(View.GONE);
			IExpressBean bean = list.get(position);
			mh.tv_01.setText(bean.getCompany());
			mh.tv_number.setText("运单号："+bean.getOrderCode());
			mh.tv_time.setText(bean.getTime());
			mh.lly_line01.setVisibility(View.VISIBLE);
			mh.tv_type.setVisibility(View.GONE);
			String logo_url = bean.getLogo();
			// The logo URL is rewritten with the image view's size through the Session helpers
			// before it is loaded.
			int soWidth = Session.getSoWidth(ExpressNewSendActivity.this,mh.iv_01);
			int soHeight = Session.getSoHeight(mh.iv_01);
		    String finalImageUrl = Session.getImageURL(logo_url, soWidth, soHeight);
		    ImageManager.load(finalImageUrl, mh.iv_01, options1);
		    LogUtils.D("itchen--expresssended--" + finalImageUrl);

			// The marker is set both ways because a recycled row may still show it from another
			// item.
			if (list.get(position).getStatus()) {
				mh.iv_hongdian.setVisibility(View.VISIBLE);
			} else {
				mh.iv_hongdian.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Looks up the loading and no-data views, hides the loading view and wires its try-again
	 * button to NodataClicker; onCreate calls this before initViews.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button button_try_again = LogUtils.getButtonTryAgain(loading);
		button_try_again.setOnClickListener(new NodataClicker());
	}

}
