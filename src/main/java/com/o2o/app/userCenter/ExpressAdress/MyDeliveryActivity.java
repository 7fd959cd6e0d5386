/*
 * Lists the user's express delivery addresses fetched from the server and lets the user add, edit,
 * set as default or delete them. When opened from the express or property flow, tapping an address
 * instead returns it to the caller and closes the screen. goType, chosen in onCreate from the
 * session's jump flags, selects between these two modes. onItemClick stores the tapped address in
 * selectAddrId and mSelectedAddressBean, and the popup's modify, default and delete actions later
 * read them. mExpressAddres backs the adapter, and every change to it is followed by
 * notifyDataSetChanged.
 */
package com.o2o.app.userCenter.ExpressAdress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.BuildingUnitBeanTools;
import com.o2o.app.bean.ExpAddrListTools;
import com.o2o.app.bean.ExpressAddressBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.DialogClickListen;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：我的快递收货地址
 */
public class MyDeliveryActivity extends ErrorActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogClickListen {
	private ListView address_lv;
	private TextView add_tv;
	private MyAdapter mAdapter = null;
	/**
	 * Stays -1 until a row is tapped; the popup actions send this id to the server or to the edit
	 * form.
	 */
	private int selectAddrId = -1;
	/**
	 * The same object is kept so a successful delete can remove it from mExpressAddres without
	 * searching by id.
	 */
	private ExpressAddressBean mSelectedAddressBean = null;
	/**
	 * Cleared and refilled by getAddrList and shrunk by delExpAddr; MyAdapter reads it directly.
	 */
	private ArrayList<ExpressAddressBean> mExpressAddres = new ArrayList<ExpressAddressBean>();
	/**
	 * A new popup is built on every row tap in standalone mode, and onClick dismisses it after
	 * each of its actions.
	 */
	private ExpressAddressPopWin mPopWin;
	private String mark;
	private Session session; // 用来区分功能的Session
	private String goType = "3"; // 1是快递跳转识别符 2是物业跳转 3 是无跳转
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			super.onRestoreInstanceState(savedInstanceState);
		}
		Session.pushOneActivity(this);
		Intent intent = getIntent();

		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mydeliveryaddress);
		
		/** 读取Session **/
		BQApplication app = (BQApplication) getApplication();
		session = app.getSession();
		String express = intent.getStringExtra("goExpress");
		mark = intent.getStringExtra("mark");
		/**两个判断是分别来自快递跳转或者物业助手跳转的保持现在的请求没有变化**/
		if (express != null && express.equals("1")) { // 快递跳转
			goType = "1";
		} else if (express != null && express.equals("2")) {  // 物业跳转
			goType = "2";
		} else {
			goType = "3"; // 无用途判断跳转
		}
		// The session flags override the intent extra. For example, extra "2" with
		// isJumpFromExpress true gives goType 1. With both flags false, the next check resets
		// goType to 3 whatever the extra said.
		if (session.isJumpFromExpress()) {
			goType = "1";
		} else if (session.isJumpFromeProvide()) {
			goType = "2";
		}
		if ((session.isJumpFromExpress()) == false
				&& (session.isJumpFromeProvide()) == false) {
			goType = "3";
		}

		// The shared loading and no-data views are set up here, before onResume can start a
		// request that reports into them.
		initLoading(this);
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again on every resume, so an address added or edited in
		// AddExpressAddress appears once this screen returns.
		if (LogUtils.isNetworkAvailable(this)) {
			getAddrList();
		} else {
			netWorkError();
		}
	}

	/** 初始化控件 **/
	private void initComponent() {

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.mine_express));

		// 返回按钮
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(this);
		// 返回按钮
		Button back_btn = (Button) findViewById(R.id.btn_back);
		back_btn.setOnClickListener(this);
		// 添加按钮
		add_tv = (TextView) findViewById(R.id.btn_publish);
		add_tv.setVisibility(View.VISIBLE);
		add_tv.setText(getResources().getString(R.string.add));

		address_lv = (ListView) findViewById(R.id.deliveryaddress_listview);
		Session.setSelector(address_lv);

		mAdapter = new MyAdapter();
		address_lv.setAdapter(mAdapter);

		add_tv.setOnClickListener(this);
		address_lv.setOnItemClickListener(this);
	}

	/**
	 * Renders mExpressAddres as it stands; code that changes the list must call
	 * notifyDataSetChanged afterwards.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mExpressAddres.size();
		}

		@Override
		public Object getItem(int position) {
			return mExpressAddres.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when there is no recycled view; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.express_address_list_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.addrSelImg = (ImageView) convertView.findViewById(R.id.express_address_item_selected_iv);
				viewHolder.addrTv = (TextView) convertView.findViewById(R.id.express_address_item_addr_tv);
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.express_address_item_name_tv);
				viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.express_address_item_phone_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ExpressAddressBean addressBean = mExpressAddres.get(position);
			viewHolder.nameTv.setText(addressBean.getName());
			viewHolder.phoneTv.setText(addressBean.getCellphone());
			viewHolder.addrTv.setText(addressBean.getAddress());
			// A non-zero type shows the selected icon. GONE is set explicitly because a recycled
			// row may still carry VISIBLE from an earlier item.
			if (addressBean.getType() != 0) {
				viewHolder.addrSelImg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.addrSelImg.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		ImageView addrSelImg;
		TextView addrTv;
		TextView nameTv;
		TextView phoneTv;
	}

	/**
	 * Posts the user id, session id and estate id. On code 200 it replaces mExpressAddres with the
	 * returned list. A null or empty list leaves it cleared and shows the no-data prompt.
	 */
	private void getAddrList() {
		String url = Constant.getExpAddrList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The time elapsed since the request started is passed to timeOutHandler together
				// with the status code.
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				timeOutHandler(statusCode, timeBetween);
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				ExpAddrListTools expAddrListTools = ExpAddrListTools.getLifeTeTools(response.toString());
				int serverCode = expAddrListTools.getErrorCode();
				// Only 200 and 405 are handled. Any other code closes the waiting dialog and
				// leaves the list untouched.
				if (serverCode == 200) {
					ExpAddrListTools.ExpAddrList addrList = expAddrListTools.getContent();
					// When content is null the old entries stay, but the adapter is still
					// notified.
					if (addrList != null) {
						mExpressAddres.clear();
						ArrayList<ExpressAddressBean> listExpressAddressBean = addrList.getList();
						if (listExpressAddressBean==null || listExpressAddressBean.size() == 0) {
							createAlertDialog();
						} else {
							mExpressAddres.addAll(listExpressAddressBean);
						}
					}
					mAdapter.notifyDataSetChanged();
				} else if (serverCode == 405) {
					LoginUtils.showErrorDialog(MyDeliveryActivity.this, MyDeliveryActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	// 是否需要提示用户添加快递地址
	private void createAlertDialog() {
		fillNullDataView("尚无快递地址,请添加快递地址");
	}

	/**
	 * Shows a one-button message dialog sized to the screen width; getBuildingData uses it when
	 * the estate has no building data.
	 */
	private void showDolg(String dolgString) {
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(MyDeliveryActivity.this, dolgString, 1,
				R.style.ChangePwdDialog_new);
		// The dialog is not cancelable, so the back key does not close it; only the confirm button
		// does.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutbuttonback: // 左上角返回
			method_back();
			break;
		case R.id.btn_back:
			method_back();
			break;
		case R.id.btn_publish:
			getBuildingData();
			break;
		case R.id.dialog_exp_addr_modify_btn:
			// The add path sends -1 as addrId, so here the tapped row's id opens the form on an
			// existing address.
			Intent intent = new Intent(MyDeliveryActivity.this, AddExpressAddress.class);
			intent.putExtra("addrId", selectAddrId);
			startActivity(intent);
			mPopWin.dismiss();
			break;
		case R.id.dialog_exp_addr_default_btn:
			// setDefault and delExpAddr are asynchronous. The popup closes at once and their
			// results arrive later.
			setDefault();
			mPopWin.dismiss();
			break;
		case R.id.dialog_exp_addr_del_btn:
			delExpAddr();
			mPopWin.dismiss();
			break;
		}
	}

	// 页面跳转的判断
	private void method_back() {
		if ((session.isJumpFromExpress())) {
			if (goType.equals("3")) {
				// A marker of 1 sends the user to MineUserCenterActivity before finishing; any
				// other value just finishes.
				if (session.getExperssAddMarked() == 1) { // 从添加快递地址页面过来
					Intent intent = new Intent();
					intent.setClass(MyDeliveryActivity.this,
							MineUserCenterActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			} else if (goType.equals("1")) { // 由快递页面跳转来
				MyDeliveryActivity.this.onBackPressed();
				MyDeliveryActivity.this.finish();
			}
		} else if ((session.isJumpFromeProvide())) { // 由物业助手页面跳转来
			if (goType.equals("3")) {
				if (session.getExperssAddMarked() == 1) { // 从添加快递地址页面过来
					Intent intent = new Intent();
					intent.setClass(MyDeliveryActivity.this,
							MineUserCenterActivity.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			} else if (goType.equals("2")) { // 由物业助手页面跳转来
				MyDeliveryActivity.this.onBackPressed();
				MyDeliveryActivity.this.finish();
			}
		} else { // 什么都没
			if (goType.equals("3")) {
				Intent intent = new Intent();
				intent.setClass(MyDeliveryActivity.this,
						MineUserCenterActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		mSelectedAddressBean = mExpressAddres.get(position);
		selectAddrId = mSelectedAddressBean.getAddrId();
		if ("3".equals(goType) && !session.isJumpFromExpress()
				&& !session.isJumpFromeProvide()) {
			mPopWin = new ExpressAddressPopWin(this, this);
			// The popup is anchored at the bottom centre of the screen's root layout.
			mPopWin.showAtLocation((View) findViewById(R.id.myexpress_address_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		if ("1".equals(goType) && session.isJumpFromExpress()) { // 1代表来自快递的请求通道
			Intent intent = new Intent();
			intent.putExtra("name", mSelectedAddressBean.getName());
			intent.putExtra("phone", mSelectedAddressBean.getCellphone());
			intent.putExtra("adds", mSelectedAddressBean.getAddress());

			HashMap<String, Object> mapExpress = new HashMap<String, Object>();
			mapExpress.put("content_name", mSelectedAddressBean.getName());
			mapExpress.put("content_phone", mSelectedAddressBean.getCellphone());
			mapExpress.put("content_address", mSelectedAddressBean.getAddress());
			// Result code 5000 marks an express pick. The same three fields are also stored in the
			// session map under the content_* keys.
			MyDeliveryActivity.this.setResult(5000, intent);
			session.setMapExpress(mapExpress);
			finish(); // 点击就直接跳转了
		}
		if ("2".equals(goType) && session.isJumpFromeProvide()) { // 物业跳转过来
			Intent intent = new Intent();
			intent.putExtra("name", mSelectedAddressBean.getName());
			intent.putExtra("phone", mSelectedAddressBean.getCellphone());
			intent.putExtra("adds", mSelectedAddressBean.getAddress());

			HashMap<String, Object> mapProide = new HashMap<String, Object>();
			mapProide.put("content_name", mSelectedAddressBean.getName());
			mapProide.put("content_phone", mSelectedAddressBean.getCellphone());
			mapProide.put("content_address", mSelectedAddressBean.getAddress());
			// Result code 5001 marks a property pick, mirroring the express branch with the
			// property session map.
			MyDeliveryActivity.this.setResult(5001, intent);
			session.setMapProide(mapProide);
			finish(); // 点击就直接跳转了
		}
	}

	/**
	 * Deletes the address whose id onItemClick stored. On success it removes the entry locally
	 * instead of reloading, and shows the no-data prompt when that was the last entry.
	 */
	private void delExpAddr() {
		String urlStr = Constant.delExpAddr;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("addrId", selectAddrId);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				Session.displayToastShort(MyDeliveryActivity.this,
						"抱歉,您的网络不太给力");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(MyDeliveryActivity.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(MyDeliveryActivity.this,
								"抱歉,您的网络不太给力");
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A missing errorCode or message throws JSONException, which is only printed.
					// Because dismiss sits inside the try, the waiting dialog then stays open.
					int errorcode = response.getInt("errorCode");
					String message = response.getString("message");
					if (errorcode == 200) {
						// ArrayList.remove(Object) drops the first element equal to the stored
						// bean, which was taken from this list on tap.
						mExpressAddres.remove(mSelectedAddressBean);
						mAdapter.notifyDataSetChanged();
						if (mExpressAddres.isEmpty()) {
							createAlertDialog();
						}
					} else if (errorcode == 405) {
						LoginUtils.showErrorDialog(MyDeliveryActivity.this, MyDeliveryActivity.this);
					} else {
						Session.displayToastShort(MyDeliveryActivity.this,
								message);
					}
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Marks the stored address as default on the server. On 200 it reloads the whole list, so the
	 * selected icon moves to the new default.
	 */
	private void setDefault() {
		String urlStr = Constant.setDefault;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("addrId", selectAddrId);
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
									Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(MyDeliveryActivity.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(MyDeliveryActivity.this,
								"抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int errorcode = response.getInt("errorCode");
					String message = response.getString("message");
					if (errorcode == 200) {
						getAddrList();
					} else if (errorcode == 405) {
						LoginUtils.showErrorDialog(MyDeliveryActivity.this, MyDeliveryActivity.this);
					} else {
						Session.displayToastShort(MyDeliveryActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// dismiss sits outside the try here, so the waiting dialog closes even when
				// parsing the codes fails.
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Checks that the estate has building data before opening the add form. A non-empty building
	 * list opens AddExpressAddress with addrId -1, meaning a new address. An empty list shows a
	 * message dialog instead.
	 */
	private void getBuildingData() {
		String urlStr = Constant.getBuildingUnitByEstateId;
		RequestParams params = new RequestParams();
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String estateid = PublicDataTool.userForm.getEstateId();
		params.put("userId", userid);
		params.put("sessionid", sessionid);
		params.put("estateId", estateid);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler() {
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
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				BuildingUnitBeanTools tools = BuildingUnitBeanTools
						.getBuildingUnitBeanTools(response.toString());
				int errorCode = tools.getErrorCode();
				if (errorCode == 200) {
					BuildingUnitBeanTools.BuildingUnitBean dataBean = tools.getContent();
					if (dataBean != null) {
						ArrayList<BuildingUnitBeanTools.BuildBean> listaddlife = dataBean.getList();
						if(!listaddlife.isEmpty()){
							Intent intent = new Intent(MyDeliveryActivity.this, AddExpressAddress.class);
							intent.putExtra("addrId",-1);
							MyDeliveryActivity.this.startActivity(intent);
							// In express or property mode this screen closes after starting the
							// form, so backing out of the form does not return here.
							if(MyDeliveryActivity.this.session.isJumpFromExpress()){
								MyDeliveryActivity.this.finish();
							}
							if(MyDeliveryActivity.this.session.isJumpFromeProvide()){
								MyDeliveryActivity.this.finish();
							}
						}else{
							String errorMessage = "目前该小区的楼栋信息尚未开通，我们会尽快对楼栋信息进行完善。";
							showDolg(errorMessage);
						}
					}
				} else if (errorCode == 405) {
					LoginUtils.showErrorDialog(MyDeliveryActivity.this, MyDeliveryActivity.this);
				}

			}

		});
	}

	@Override
	public void onClickNodata(View view) {
		if (LogUtils.isNetworkAvailable(this)) {
			getAddrList();
		} else {
			netWorkError();
		}
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	protected void initLoading(Activity activity) {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled; repeats from a held key are ignored. super
		// still runs afterwards, so the default back handling follows method_back.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			method_back();
		}
		return super.onKeyDown(keyCode, event);
	}
}
