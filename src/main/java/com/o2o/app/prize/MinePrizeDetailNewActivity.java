/*
 * Loads one prize and shows either its delivery side or its pick-up side. onCreate binds the views
 * and listeners. gainDatas then posts the prize ID with the stored user's id and session, and
 * onSuccess parses the reply, fills the screen and keeps the parsed bean in detail for the
 * award-way and QR buttons. Offline, netWorkError shows the loading layer, and onClickNodata
 * repeats the request. A receiver edited in PrizeDeliveryActivity comes back through
 * onActivityResult and changes only the shown text.
 */
package com.o2o.app.prize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PrizeDetailBeanNew;
import com.o2o.app.bean.PrizeDetailToolsNew;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;

/**
 * 奖品详情 (new): the prize of extra prizeID from getMyPrizeDetails. A delivered prize (shippingType
 * "1") shows its receiver, which PrizeDeliveryActivity changes (extra_edit_receiver, result 9517
 * with LABEL_CN, extra_tel, extra_address), and its logistics; a prize fetched in person shows
 * its pick-up deadline, the pick-up points (PrizeAwardWayActivity) and its QR code
 * (PrizeQRCodeActivity).
 */
public class MinePrizeDetailNewActivity extends ErrorActivity implements ApiRequestListener {
	/**
	 * Action flag given to JsonDataResponseHandler; onSuccess does not check it, because this
	 * screen sends only this one request.
	 */
	private static final int FILL_PRIZEDETAIL = 311;
	private String prizeID;
	/**
	 * Null until a reply with code 200 and content arrives; the award-way and QR buttons do
	 * nothing until then.
	 */
	private PrizeDetailBeanNew detail;
	private TextView textViewTitle, textViewIntr, textViewContent, textViewReceiver, textViewLogistics, textViewEndTime;
	private View layoutReceiver, layoutFetch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineprizedetailnewactivity);
		prizeID = getIntent().getStringExtra("prizeID");
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title) }, new int[2], "奖品详情");
		// Runs before gainDatas, so the loading fields are assigned before a request or
		// netWorkError can run.
		initLoading(this);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewIntr = (TextView) findViewById(R.id.textViewPrizeSuggestContent);
		textViewContent = (TextView) findViewById(R.id.textViewAcceptPrizeSuggestContent);
		textViewReceiver = (TextView) findViewById(R.id.textViewReceiver);
		textViewLogistics = (TextView) findViewById(R.id.textViewLogistics);
		textViewEndTime = (TextView) findViewById(R.id.textViewDueTime);
		layoutReceiver = findViewById(R.id.layoutReceiver);
		layoutFetch = findViewById(R.id.layoutFetch);
		View.OnClickListener click = new ClickEvent();
		findViewById(R.id.layoutbuttonback).setOnClickListener(click);
		findViewById(R.id.top_bar_back).setOnClickListener(click);
		findViewById(R.id.buttonEditReceiver).setOnClickListener(click);
		findViewById(R.id.buttonAwardWay).setOnClickListener(click);
		findViewById(R.id.buttonQRCode).setOnClickListener(click);
		gainDatas();
	}

	@Override
	protected void gainDatas() {
		super.gainDatas();
		// Offline, no request is sent and netWorkError shows the no-network text; onClickNodata is
		// what sends the request again.
		if (LogUtils.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
			params.put("ID", prizeID);
			HttpUtil.post(Constant.getMyPrizeDetails, params, new JsonDataResponseHandler(FILL_PRIZEDETAIL, this, this, 1));
		} else {
			netWorkError();
		}
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
		PrizeDetailToolsNew tools = PrizeDetailToolsNew.getPrizeDetail((String) obj);
		// A 200 reply without content is not shown; it falls through to the toast branch with the
		// server's message.
		if (tools.getErrorCode() == 200 && tools.getContent() != null) {
			detail = tools.getContent();
			textViewTitle.setText(detail.getPrizeName());
			textViewIntr.setText(detail.getPrizeIntr());
			textViewContent.setText(detail.getPrizeContent());
			ImageLoader.getInstance().displayImage(detail.getPrizeImg(), (ImageView) findViewById(R.id.imageViewcontent));
			// TextUtils.equals accepts null, so a missing shippingType counts as pick-up:
			// layoutFetch is shown and layoutReceiver hidden.
			boolean delivered = TextUtils.equals(detail.getShippingType(), "1");
			layoutReceiver.setVisibility(delivered ? View.VISIBLE : View.GONE);
			layoutFetch.setVisibility(delivered ? View.GONE : View.VISIBLE);
			// The receiver text is filled for both kinds of prize; for pick-up it is just hidden.
			showReceiver(detail.getConsignee(), detail.getConsigneeTel(), detail.getConsigneeAttr());
			// With no express code the pending text is shown. Otherwise the express name, code and
			// state are joined by single spaces.
			textViewLogistics.setText(TextUtils.isEmpty(detail.getExpCode()) ? "待发货"
					: detail.getExpressName() + " " + detail.getExpCode() + " " + detail.getLogisticsState());
			textViewEndTime.setText(detail.getEndRecTime());
		} else if (tools.getErrorCode() == 405) {
			LoginUtils.showErrorDialog(this, this);
		} else {
			Toast.makeText(this, tools.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private void showReceiver(String name, String tel, String address) {
		// An empty name blanks the whole line even if tel and address exist. Otherwise the line is
		// the name, two spaces and the tel, then the address on a new line.
		textViewReceiver.setText(TextUtils.isEmpty(name) ? "" : name + "  " + tel + "\n" + address);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the result code PrizeDeliveryActivity returns, not the request code. Only the
		// text changes; detail keeps the consignee fetched earlier.
		if (resultCode == ConstantNetQ.ACTIVITYRESULT_EDIT_RECEIVER && data != null) {
			showReceiver(data.getStringExtra("LABEL_CN"), data.getStringExtra("extra_tel"), data.getStringExtra("extra_address"));
		}
	}

	private final class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonEditReceiver:
				Intent edit = new Intent(MinePrizeDetailNewActivity.this, PrizeDeliveryActivity.class);
				edit.putExtra("prizeID", prizeID);
				edit.putExtra("extra_edit_receiver", "1");
				startActivityForResult(edit, ConstantNetQ.ACTIVITYRESULT_EDIT_RECEIVER);
				break;
			case R.id.buttonAwardWay:
				if (detail != null) {
					// The address list is handed over through the Session rather than as an intent
					// extra.
					Session.get(MinePrizeDetailNewActivity.this).setPrizeAddrList(detail.getAddrList());
					startActivity(new Intent(MinePrizeDetailNewActivity.this, PrizeAwardWayActivity.class));
				}
				break;
			case R.id.buttonQRCode:
				if (detail != null) {
					Intent code = new Intent(MinePrizeDetailNewActivity.this, PrizeQRCodeActivity.class);
					code.putExtra("id", prizeID);
					code.putExtra("addsurl", detail.getPrizeImg());
					code.putExtra("prizeName", detail.getPrizeName());
					code.putExtra("isTime", detail.getEndRecTime());
					startActivity(code);
				}
				break;
			// Reached by layoutbuttonback and top_bar_back, the only other ids given this
			// listener.
			default:
				finish();
				break;
			}
		}
	}

	@Override
	public void onError(int method, int statusCode) {
	}

	@Override
	protected void initLoading(Activity activity) {
		// The layer starts hidden; only the error states show it.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	public void onClickNodata(View view) {
		gainDatas();
	}

	@Override
	public void finishThisActivity(Context context) {
	}
}
