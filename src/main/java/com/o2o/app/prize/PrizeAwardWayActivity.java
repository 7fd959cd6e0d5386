/*
 * Shows a list of prize pickup stations read from the shared Session and lets the user phone a
 * station after confirming in a dialog. onCreate looks up the Session, sets up the loading and
 * empty-state views, the top bar and the list, and binds the adapter to the activity's own
 * ArrayList. Because the adapter keeps that same list, onResume refreshes the screen by clearing
 * and refilling the list and then calling notifyDataSetChanged. A tap on a row goes through the
 * CallPhoneListener callback to the activity, which builds the confirmation dialog and the call
 * intent.
 */
package com.o2o.app.prize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PrizeDetailBeanNew.PrizeAddressBean;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;

/**
 * 领奖-售货点
 * 
 */
public class PrizeAwardWayActivity extends ErrorActivity {
	private RefreshListViewNewsFresh prizeAwardWayListView;
	private AwardWayDeliveryAdapter awardWayDeliveryAdapter;
	private Session mSession;
	/**
	 * This one instance is passed to the adapter, so it must be changed in place and never
	 * replaced, or the list would stop following it.
	 */
	private ArrayList<PrizeAddressBean> mDataResources = new ArrayList<PrizeAddressBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizeawardwayactivity);
		// This must be set before onResume runs, because onResume reads the address list from it.
		mSession = Session.get(this);
		initLoading(this);
		initTopBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null list leaves the current rows untouched, while an empty list clears them and shows
		// the no-data message.
		if (mSession.getPrizeAddrList() != null) {
			// Stale rows are dropped and the adapter is told at once, so the list never shows old
			// entries mixed with new ones.
			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
				if (awardWayDeliveryAdapter != null)
					awardWayDeliveryAdapter.notifyDataSetChanged();
			}
			if (mSession.getPrizeAddrList() != null && !mSession.getPrizeAddrList().isEmpty()) {
				mDataResources.addAll(mSession.getPrizeAddrList());
				if (awardWayDeliveryAdapter != null)
					awardWayDeliveryAdapter.notifyDataSetChanged();
			} else {
				// The message comes from the shenghuoredian string resource and is passed to the
				// inherited fillNullDataView.
				String nodataMessageString = getResources().getString(R.string.shenghuoredian);
				fillNullDataView(nodataMessageString);
			}
		}
	}

	private void initView() {
		prizeAwardWayListView = (RefreshListViewNewsFresh) this.findViewById(R.id.refreshlistviewnewsfreshprize);
		Session.setSelector(prizeAwardWayListView);
		awardWayDeliveryAdapter = new AwardWayDeliveryAdapter(mDataResources);
		awardWayDeliveryAdapter.setCallPhoneListener(callPhoneListener);
		prizeAwardWayListView.setAdapter(awardWayDeliveryAdapter);
	}

	private void initTopBar() {
		String navTitle = "领奖方式";
		TopBar.createTopBar(this, new View[] { this.findViewById(R.id.top_bar_back), this.findViewById(R.id.top_bar_title) }, new int[2], navTitle);
		// Both back controls share a ClickEvent, and each of them finishes the activity.
		this.findViewById(R.id.layoutbuttonback).setOnClickListener(new ClickEvent());
		this.findViewById(R.id.top_bar_back).setOnClickListener(new ClickEvent());
	}

	private final class ClickEvent implements View.OnClickListener {
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
			case R.id.layoutbuttonback: // top bar返回
				method_back();
				break;
			case R.id.top_bar_back: // top bar返回
				method_back();
				break;
			}
		}
	}

	private void method_back() {
		this.finish();
	}

	public static class ViewAwardHolder {
		public TextView textViewName;
		public TextView textViewAddress;
		public TextView textViewBusiness;
		public ImageView imageViewCallPhone;
		public RelativeLayout layoutrightcontent;
	}

	private final class AwardWayDeliveryAdapter extends BaseAdapter {

		private ArrayList<PrizeAddressBean> dataResources;
		private LayoutInflater layoutInflater;
		private CallPhoneListener callPhoneListener;

		public AwardWayDeliveryAdapter(ArrayList<PrizeAddressBean> dataResources) {
			this.dataResources = dataResources;
			this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return this.dataResources.size();
		}

		@Override
		public Object getItem(int position) {
			return this.dataResources.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids stay stable only while the list is
			// unchanged.
			return position;
		}

		public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
			this.callPhoneListener = callPhoneListener;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewAwardHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewAwardHolder();
				// A null parent means the row's layout parameters come from its own XML root and
				// are not checked against the ListView.
				convertView = this.layoutInflater.inflate(R.layout.awardwaydeliveryadapter, null);
				viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
				viewHolder.textViewAddress = (TextView) convertView.findViewById(R.id.textViewAddress);
				viewHolder.textViewBusiness = (TextView) convertView.findViewById(R.id.textViewBusiness);
				viewHolder.layoutrightcontent = (RelativeLayout) convertView.findViewById(R.id.layoutrightcontent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewAwardHolder) convertView.getTag();
			}
			PrizeAddressBean addressBean = this.dataResources.get(position);
			final String addressName = addressBean.getStaName();
			final String addressAdd = addressBean.getAddrName();
			final String addressPhone = addressBean.getStaTel();
			final String businessHours = addressBean.getBusinessHours();
			// Every field is set on each bind, including an empty string when data is missing, so
			// a recycled row never keeps text from an earlier station.
			if (!TextUtils.isEmpty(addressName)) {
				viewHolder.textViewName.setText(addressName);
			} else {
				viewHolder.textViewName.setText("");
			}
			if (!TextUtils.isEmpty(addressAdd)) {
				viewHolder.textViewAddress.setText(addressAdd);
			} else {
				viewHolder.textViewAddress.setText("");
			}
			if (!TextUtils.isEmpty(businessHours)) {
				// Business hours are wrapped in parentheses, so "9:00-18:00" is shown as
				// "(9:00-18:00)".
				viewHolder.textViewBusiness.setText("(" + businessHours + ")");
			} else {
				viewHolder.textViewBusiness.setText("");
			}

			// A fresh listener is attached on every bind, so the position and phone number it
			// captures always belong to the row now shown.
			viewHolder.layoutrightcontent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This hands off to the listener set in initView, which opens the confirmation
					// dialog.
					callPhoneListener.callPhone(position, addressPhone);
				}
			});

			return convertView;
		}
	}

	public interface CallPhoneListener {
		void callPhone(int position, String phoneTelephone);
	}

	/** 拨打电话回调 */
	private final CallPhoneListener callPhoneListener = new CallPhoneListener() {
		@Override
		public void callPhone(int position, final String phoneNumber) {
			AlertDialog.Builder builder = new AlertDialog.Builder(PrizeAwardWayActivity.this);
			// The phone number alone is the dialog's message, so the user sees which number will
			// be called.
			builder.setMessage(phoneNumber);
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (dialog != null) {
						dialog.dismiss();
					}
					// This action string is Intent.ACTION_CALL, which dials at once instead of
					// opening the dialer. A number such as "12345" becomes the URI "tel:12345".
					Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

			builder.create().show();
		}

	};

	/**
	 * 网络加载loading
	 * 
	 * @param activity
	 */
	@Override
	protected void initLoading(Activity activity) {
		// The views are looked up from the loading container through LogUtils, and the loading
		// indicator is hidden at once because this screen loads nothing from the network.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		// The try-again button is wired to NodataClicker, and onClickNodata below is left empty in
		// this activity.
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	public void onClickNodata(View v) {
	}

	@Override
	public void finishThisActivity(Context cx) {
	}

}
