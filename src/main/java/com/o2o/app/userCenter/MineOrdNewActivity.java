/*
 * Shows the signed-in user's marketplace listings in a paged pull-to-refresh list. It also lets
 * the user publish a new listing from a popup, open a listing, edit it, or change its state.
 * onResume, OnRefresh and reloads reset pagePassValue to 1, clear mDataResources and call
 * gainDataByPage; OnLoadMore increments the page and appends. Row actions reported by the adapter
 * are posted to mHandler, which starts closeProduct, huifuProduct or shanchuProduct on a
 * background thread. A broadcast on one of the registered actions then carries an int "res" back
 * through mHandler as LOGICHANDVIEW, which reloads page 1 on 200 or shows the login error on 405.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MarketAdapterMineOrd;
import com.o2o.app.bean.MarketDetailsBean;
import com.o2o.app.bean.MarketDetailsBeanTools;
import com.o2o.app.bean.MarketOrdBean;
import com.o2o.app.bean.MarketOrdBeanTools;
import com.o2o.app.bean.MarketOrdBeans;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.PushNewTwoActivity;
import com.o2o.app.service.ServiceMarketItemActivity;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PhoneUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SendCacheManager;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.utils.layer.MartetPopItemClickOrd;
import com.o2o.app.utils.listener.MineOrdUpdateListener;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.PopuwindowMineOrd;
import com.o2o.app.views.RefreshListViewOrd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements the list, popup and adapter callback interfaces itself, so every user action on this
 * screen arrives as a method call on the activity.
 */
public class MineOrdNewActivity extends ErrorActivity implements Observer,
		RefreshListViewOrd.IOnRefreshListener,
		RefreshListViewOrd.IOnLoadMoreListener, AdapterView.OnItemClickListener,
		MartetPopItemClickOrd, MineOrdUpdateListener {

	/**
	 * Message codes for sendMsg; mHandler handles POPUPWINDOWSHOW, POPUPWINDOWDISMISS,
	 * CLOSEPRODUCT, LOGICHANDVIEW, HUIFUPRODUCT and SHANCHUPRODUCT. The three product codes carry
	 * the product id String in obj, and LOGICHANDVIEW carries a boxed Integer response code.
	 */
	public static final int POPUPWINDOWSHOW = 117;
	public static final int POPUPWINDOWDISMISS = 118;
	public static final int FILLMINEORDLISTVIEW = 119;
	public static final int CLOSEPRODUCT = 130;
	public static final int LOGICHANDVIEW = 131;
	public static final int HUIFUPRODUCT = 133;
	public static final int SHANCHUPRODUCT = 134;
	public static final int FILLIMAGE = 189;

	private Session mSession;

	/**
	 * 1-based page number sent as "page"; reset to 1 by onResume, OnRefresh and logicHandView, and
	 * incremented only by OnLoadMore when the network is available.
	 */
	private int pagePassValue = 1;

	private RefreshListViewOrd refListView;

	private MarketAdapterMineOrd mMineAdapter;

	/**
	 * Image folder created in onCreate; fillImages and saveMyBitmap build their file paths from
	 * its canonical path.
	 */
	private File targetDir;

	/**
	 * Backing list passed to the adapter at construction; the code mutates it in place and calls
	 * notifyDataSetChanged instead of handing the adapter a new list.
	 */
	private ArrayList<MarketOrdBean> mDataResources;

	private PopuwindowMineOrd popupWindowMineOrd;

	private Button buttonPublish;

	private Button buttonCancel;

	/**
	 * messageDialog is rebuilt on every showDolg call, while messageDialogDelete stays non-null
	 * only while shown, which stops a second delete dialog from opening over it.
	 */
	private MessagDialogNew messageDialog;
	private MessagDialogNew messageDialogDelete;
	
	/**
	 * Last page-state flag from the server, used by showHomeList to pick the load-more completion
	 * code; it keeps its previous value when a response has no content.
	 */
	private Boolean PageState1 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with unregisterReceiver in onDestroy, so results broadcast while another screen
		// is on top still queue a reload here.
		registerBroadReceiver();

		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		// Paired with deleteObserver in onDestroy; update is empty, so session notifications have
		// no effect.
		mSession.addObserver(this);

		setContentView(R.layout.mineordnewactivity);
		// Must exist before initViews, which hands this list to the adapter.
		mDataResources = new ArrayList<MarketOrdBean>();
		// Runs after setContentView because initTopBar and initViews look up their views with
		// findViewById.
		this.initLoading(this);
		initTopBar();
		initViews();

		// Only shows the error here; onResume still calls gainMineOrdData, which repeats the
		// check.
		if (!LogUtils.isNetworkAvailable(this)) {
			netWorkError();
		}

		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);

	}

	/**
	 * The first three actions all end as LOGICHANDVIEW messages; the mymarket action is received
	 * but does nothing.
	 */
	private void registerBroadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.stopproduct");
		intentFilter.addAction("cn.abel.action.huifuproduct");
		intentFilter.addAction("cn.abel.action.shanchuproduct");
		intentFilter.addAction("cn.abel.action.mymarket");
		registerReceiver(mMineOrdReceiver, intentFilter);
	}

	private void initViews() {

		refListView = (RefreshListViewOrd) findViewById(R.id.refListView);

		refListView.setDividerHeight(1); // 分割线

		// 分割线
		refListView.setDivider(new ColorDrawable(R.color.graymineitem));

		int screenWidth = LogUtils.getScreenWidth(this);

		// The adapter is built once, so a repeated initViews call keeps the existing adapter and
		// only refreshes it.
		if (mMineAdapter == null) {
			mMineAdapter = new MarketAdapterMineOrd(this, mDataResources, this,
					screenWidth);

			mMineAdapter.setSelectIndex(0);
			refListView.setAdapter(mMineAdapter);
		}

		if (mMineAdapter != null) {
			mMineAdapter.notifyDataSetChanged();
		}

		// The list reports pull-to-refresh, load-more and row taps back to OnRefresh, OnLoadMore
		// and onItemClick.
		refListView.setOnRefreshListener(this);
		refListView.setOnLoadMoreListener(this);
		refListView.setOnItemClickListener(this);
	}

	private void initTopBar() {

		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		// Both back views use the same handler, so tapping either one finishes the activity.
		layoutButtonBack.setOnClickListener(new ClickEvent());

		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.mine_old));

		// 发布的buttonPublish
		buttonPublish = (Button) findViewById(R.id.buttonpulish);
		// Publish starts visible and cancel hidden; the two swap through mHandler as the popup
		// opens and closes.
		buttonPublish.setVisibility(View.VISIBLE);
		buttonPublish
				.setText(getResources().getString(R.string.published));
		buttonPublish.setOnClickListener(new ClickEvent());

		// 取消的buttonCancel
		buttonCancel = (Button) findViewById(R.id.buttoncancel);
		buttonCancel.setVisibility(View.GONE);
		buttonCancel.setText(getResources().getString(
				R.string.buttoncancel));
		buttonCancel.setOnClickListener(new ClickEvent());
	}

	/**
	 * One listener class for the top bar that dispatches on the tapped view's id; each view gets
	 * its own instance.
	 */
	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.btn_back:
				method_back();
				break;
			case R.id.buttonpulish:
				// The button swap is posted to mHandler, so it runs on a later pass of the main
				// loop, after the popup is created below.
				sendMsg(mHandler, POPUPWINDOWSHOW, null);
				if (popupWindowMineOrd == null) {
					popupWindowMineOrd = new PopuwindowMineOrd(
							MineOrdNewActivity.this, MineOrdNewActivity.this);
					// Drops the popup 30 pixels below the publish button.
					popupWindowMineOrd.showAsDropDown(
							findViewById(R.id.buttonpulish), 0, 30);
				} else {
					LogUtils.I("popupWindowMarket is not null ");
				}
				break;
			case R.id.buttoncancel:

				// Closing drops the popup reference, so the next publish tap builds a fresh popup.
				sendMsg(mHandler, POPUPWINDOWDISMISS, null);

				if (popupWindowMineOrd != null) {
					popupWindowMineOrd.dismiss();
					popupWindowMineOrd = null;
				}
				break;
			}
		}

		private void method_back() {
			// Guards against calling finish a second time while the activity is already closing.
			if (!MineOrdNewActivity.this.isFinishing())
				MineOrdNewActivity.this.finish();
		}
	}

	@Override
	public void onMarketOrdItemClickCallBack(String callBack) {

		String qiuGou = getResources().getString(
				R.string.publish_hopebuy);

		String chuShou = getResources().getString(
				R.string.publish_secondhand);

		if (TextUtils.equals(callBack, qiuGou)) {

			Intent intentToPushBuy = new Intent();
			intentToPushBuy.setClass(MineOrdNewActivity.this,
					PushNewTwoActivity.class);
			intentToPushBuy.putExtra("marksaleorbuy", "iwantbuy");
			intentToPushBuy.putExtra("mineord_gone_type",
					"mineord_gone_buy");
			startActivity(intentToPushBuy);

		} else if (TextUtils.equals(callBack, chuShou)) {

			Intent intentToPushSecondHandle = new Intent();
			intentToPushSecondHandle.setClass(MineOrdNewActivity.this,
					PushNewTwoActivity.class);
			intentToPushSecondHandle.putExtra("marksaleorbuy",
					"iwantsale");
			intentToPushSecondHandle.putExtra("mineord_gone_type",
					"mineord_gone_sale");
			startActivity(intentToPushSecondHandle);

		} 

	}

	@Override
	public void onMarketOrdCallBackDismiss() {

		sendMsg(mHandler, POPUPWINDOWDISMISS, "");

		if (popupWindowMineOrd != null) {
			popupWindowMineOrd.dismiss();
			popupWindowMineOrd = null;
		}
	}

	/**
	 * Takes a recycled Message from the handler and attaches obj. Because mHandler was created
	 * while the activity was being constructed, work posted from the receiver or a callback runs
	 * on that thread.
	 */
	public void sendMsg(Handler mBaseHandler, int what, Object obj) {
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POPUPWINDOWSHOW:
				buttonCancel.setVisibility(View.VISIBLE);
				buttonPublish.setVisibility(View.GONE);
				break;
			case POPUPWINDOWDISMISS:
				buttonCancel.setVisibility(View.GONE);
				buttonPublish.setVisibility(View.VISIBLE);
				break;
			case CLOSEPRODUCT:
				String iDString = (String) msg.obj;
				closeProduct(iDString);
				break;
			case LOGICHANDVIEW:
				// The obj is the boxed "res" extra. A value of 200 reloads the list unless the
				// activity is finishing, and 405 shows the login error. Any other value, including
				// the 0 default when the extra is missing, is ignored.
				int responseCode = (Integer) msg.obj;
				if (responseCode == 200) {
					if (!isFinishing()) {
						logicHandView();
					}
				} else if (responseCode == 405) {

					LoginUtils.showErrorDialog(MineOrdNewActivity.this,
							MineOrdNewActivity.this);
				}

				break;
			case HUIFUPRODUCT:
				String iDHuifuString = (String) msg.obj;
				huifuProduct(iDHuifuString);
				break;
			case SHANCHUPRODUCT:
				String iDShanchuString = (String) msg.obj;
				shanchuProduct(iDShanchuString);
				break;
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (popupWindowMineOrd != null) {
			popupWindowMineOrd.dismiss();
			popupWindowMineOrd = null;
		}
		pagePassValue = 1;
		gainMineOrdData(String.valueOf(pagePassValue));
	}

	/**
	 * Clears the list before fetching, because showHomeList appends. When offline, the current
	 * rows stay and only the network error is shown.
	 */
	private void gainMineOrdData(String pageString) {

		if (LogUtils.isNetworkAvailable(this)) {

			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
			}

			gainDataByPage(pageString);

		} else {
			netWorkError();
		}
	}

	/**
	 * Posts userId, sessionid and page to the list endpoint behind a waiting dialog. Results are
	 * appended to mDataResources by showHomeList, so callers that want a fresh list must clear it
	 * first.
	 */
	private void gainDataByPage(String pagePass) {

		String url = Constant.findListByUser;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", pagePass);

		LogUtils.D("userId=" + PublicDataTool.userForm.getUserId()
				+ "page=" + pagePass);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A non-JSON failure closes the dialog and always reports a server error.
				super.onFailure(statusCode, headers, responseString, throwable);

				Session.checkDialog(dialog);

				serverError();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);

				// The elapsed time is compared with the client timeout in the same units. For
				// example, an elapsed 12000 against a timeout of 10000 shows the timeout error,
				// and 3000 shows the server error. Both apply only when the status is not 200.
				long timeEnd = Session.getSystemTime();

				long timeBetween = timeEnd - timeStart;

				Session.checkDialog(dialog);

				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				// Hides the loading view before parsing, so it is gone whichever error code comes
				// back.
				loadingGone();

				Session.checkDialog(dialog);

				MarketOrdBeanTools marketOrdBeanTools = MarketOrdBeanTools
						.getMarketOrdBean(response.toString());

				MarketOrdBeans content = marketOrdBeanTools.getContent();

				// An error code of 200 fills the list and 405 shows the login error. Any other
				// code shows the server's message if it has one, and in every such case stops both
				// spinners with load-more code 2.
				int callbackCode = marketOrdBeanTools.getErrorCode();
				if (callbackCode == 200) {
					showHomeList(marketOrdBeanTools);
				} else if (callbackCode == 405) {

					LoginUtils.showErrorDialog(MineOrdNewActivity.this,
							MineOrdNewActivity.this);
				} else {

					String messageServer = marketOrdBeanTools.getMessage();

					if (!TextUtils.isEmpty(messageServer)) {

						serverError();

						showDolg(messageServer);

					}

					refListView.onRefreshComplete();
					refListView.onLoadMoreComplete(2);

					LogUtils.I("callbackCode!=200");

				}
			}
		});
	}

	/**
	 * Builds a new non-cancelable dialog each time, so it closes only through its confirm button.
	 */
	private void showDolg(String title) {

		int weith = LogUtils.getScreenWidth(MineOrdNewActivity.this);

		messageDialog = new MessagDialogNew(MineOrdNewActivity.this, title,
				1, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);

		messageDialog.setScreenWidth(weith);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();

	}

	private void showHomeList(MarketOrdBeanTools marketOrdBeanTools) {
		
		// onDestroy sets the adapter to null, so a response that arrives after destruction stops
		// here.
		if (mDataResources == null || mMineAdapter == null) {
			return;
		}

		MarketOrdBeans marketordbeans = marketOrdBeanTools.getContent();

		if (marketordbeans != null) {
			PageState1 = marketordbeans.getPageState();
		} 

		// When the flag is true, load-more completes with code 0, otherwise with 4.
		if (PageState1) {
			refListView
					.onLoadMoreComplete(0);
		} else {
			refListView
					.onLoadMoreComplete(4);
		}

		ArrayList<MarketOrdBean> resultList = marketordbeans != null ? marketordbeans
				.getList() : null;

		// A non-empty page is appended to the existing rows and the refresh header is closed.
		if (resultList != null && resultList.size() > 0) {
			mDataResources.addAll(resultList);
			if (mDataResources != null && mDataResources.size() != 0) {

				mMineAdapter.notifyDataSetChanged();
				refListView.onRefreshComplete();

			} else if (mDataResources.isEmpty()) {
				String nomessage = getResources().getString(
						R.string.nosecondhand);
				fillNullDataView(nomessage);
			} else {
				refListView
						.onLoadMoreComplete(4);
			}
		} else {
			String nomessage = getResources().getString(R.string.nosecondhand);
			fillNullDataView(nomessage);
		}
	
	}

	@Override
	public void MineOrderDeleteDeal(final String iDString, String type,
			int viewid) {
		if (viewid == R.id.layoutdelete) {

			if (TextUtils.equals(type, "停止")) {
				
				sendMsg(mHandler, CLOSEPRODUCT, iDString);

			} else if (TextUtils.equals(type, "恢复")) {
				
				sendMsg(mHandler, HUIFUPRODUCT, iDString);

			}

		} else if (viewid == R.id.layoutRightDelete) {
			if (TextUtils.equals(type, "删除")) {

				String message = getResources().getString(
						R.string.textmessagedeletedialog);

				int mScreenWidth = LogUtils.getScreenWidth(this);

				// Builds the dialog only when none is showing; both of its buttons set the field
				// back to null.
				if (messageDialogDelete == null) {
					messageDialogDelete = new MessagDialogNew(
							MineOrdNewActivity.this, message,
							2, R.style.ChangePwdDialog_new);
					messageDialogDelete.setCancelable(false);

					messageDialogDelete.setScreenWidth(mScreenWidth);
					// The button set through setConfirm carries the iwantcancel text and only
					// closes the dialog, while the one set through setCancel carries iwantdelete
					// and posts SHANCHUPRODUCT.
					messageDialogDelete.setConfirm(R.string.iwantcancel,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (messageDialogDelete != null) {
										messageDialogDelete.dismiss();
										messageDialogDelete = null;
									}
								}
							});
					messageDialogDelete.setCancel(R.string.iwantdelete,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (messageDialogDelete != null) {
										messageDialogDelete.dismiss();
										messageDialogDelete = null;

										if (messageDialogDelete == null) {
											sendMsg(mHandler, SHANCHUPRODUCT,
													iDString);
										}
									}
								}
							});
					messageDialogDelete.show();
				}

			}
		}
	}

	@Override
	public void MineOrderEditDeal(final String iDString, final String type,
			final String pulishType, int viewid) {
		if (viewid == R.id.layoutupdate) {

			final String folderPath = FileUtil.folderimage;

			Session.delFolder(folderPath);

			gainItemDatas(iDString, type, pulishType);

		}
	}

	/**
	 * Sends a state change through the upload servlet with empty file lists, with the service path
	 * in the "url" parameter. The three product methods differ only in submitType and the final
	 * tag string. The call runs on a new thread, not on the main thread.
	 */
	private void closeProduct(final String iDString) {

		final String urlStrClose = Constant.FileUploadServlet;
		final HashMap paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("url", "/service/secondaryMarket/editProduct.json");
		paramMap.put("productId", iDString);
		paramMap.put("submitType", "0");

		new Thread(new Runnable() {

			@Override
			public void run() {
				UploadUtils uploadUtils = new UploadUtils();
				uploadUtils.multiFileUpload(new ArrayList<String>(),
						new ArrayList<String>(), paramMap, urlStrClose,
						MineOrdNewActivity.this, "market_stopproduct");

			}

		}).start();

	}

	/**
	 * Same request as closeProduct, with submitType "2" and the market_huifuproduct tag.
	 */
	private void huifuProduct(final String iDString) {

		final String urlStrClose = Constant.FileUploadServlet;
		final HashMap paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("url", "/service/secondaryMarket/editProduct.json");
		paramMap.put("productId", iDString);
		paramMap.put("submitType", "2");

		new Thread(new Runnable() {

			@Override
			public void run() {
				UploadUtils uploadUtils = new UploadUtils();
				uploadUtils.multiFileUpload(new ArrayList<String>(),
						new ArrayList<String>(), paramMap, urlStrClose,
						MineOrdNewActivity.this, "market_huifuproduct");

			}

		}).start();

	}

	/**
	 * Same request as closeProduct, with submitType "3" and the market_shanchuproduct tag; it is
	 * reached only from the delete confirmation button.
	 */
	private void shanchuProduct(final String iDString) {

		final String urlStrClose = Constant.FileUploadServlet;
		final HashMap paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("url", "/service/secondaryMarket/editProduct.json");
		paramMap.put("productId", iDString);
		paramMap.put("submitType", "3");

		new Thread(new Runnable() {

			@Override
			public void run() {
				UploadUtils uploadUtils = new UploadUtils();
				uploadUtils.multiFileUpload(new ArrayList<String>(),
						new ArrayList<String>(), paramMap, urlStrClose,
						MineOrdNewActivity.this,
						"market_shanchuproduct");

			}

		}).start();

	}

	private void gainItemDatas(final String iDString, final String type,
			final String pulishType) {

		String url = Constant.getsecondaryMarketDetailsById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", iDString);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();

		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				Session.checkDialog(dialog);

				serverError();

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {

				Session.checkDialog(dialog);

				long timeEnd = Session.getSystemTime();

				long timeBetween = timeEnd - timeStart;

				// Unlike gainDataByPage, this failure path picks timeout or server error without
				// checking the status code.
				if (timeBetween > HttpUtil.getClient().getTimeout()) {

					timeOutError();

				} else {
					serverError();
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				loadingGone();

				Session.checkDialog(dialog);

				MarketDetailsBeanTools estateBeanTools = MarketDetailsBeanTools
						.getMarketDetailsBeanTools(response.toString());
				MarketDetailsBean marketDetailsBean = estateBeanTools
						.getContent();

				int callBackCode = estateBeanTools.getErrorCode();

				estateBeanTools.getMessage();

				if (callBackCode == 200) {

					mSession.setMarketDetailsBean(marketDetailsBean);

					Intent intentToPushNewActivity = new Intent();
					intentToPushNewActivity.setClass(MineOrdNewActivity.this,
							PushNewTwoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("marksaleorbuy", type);

					if (TextUtils.equals(pulishType, "0")) {
						bundle.putString("editproductType", "iwantsale");
					} else if (TextUtils.equals(pulishType, "1")) {
						bundle.putString("editproductType", "iwantbuy");
					}

					intentToPushNewActivity.putExtras(bundle);
					startActivity(intentToPushNewActivity);

				} else if (estateBeanTools.getErrorCode() == 405) {

					LoginUtils.showErrorDialog(MineOrdNewActivity.this,
							MineOrdNewActivity.this);

				} else {

					LogUtils.I("get MarketDetailsBean is not 200");
				}

				super.onSuccess(statusCode, headers, response);

			}
		});
	}

	private void fillImages(ImageView _newImage, int index) throws IOException {

		String picpath = "/bqpic";

		long currSystemTime = new Timestamp(System.currentTimeMillis())
				.getTime();

		Drawable drawable = _newImage.getDrawable();

		Bitmap bitmapload = Session.convertDrawable2BitmapSimple(drawable);

		SendCacheManager.setBitmapCache(bitmapload);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		bitmapload.compress(Bitmap.CompressFormat.JPEG, 30, stream);

		byte[] picRes = stream.toByteArray();

		int picSize = stream.size();

		DataUtil.setPicRes(picRes);

		DataUtil.setPicSize(picSize);

		String saveImage = targetDir.getCanonicalPath() + picpath
				+ currSystemTime + index;

		LogUtils.D("itchen88-saImage=" + saveImage);

		DataUtil.setPicPath(saveImage);

		int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());

		Bitmap newbitmap = PhoneUtil.rotaingImageView(degree, bitmapload);

		saveMyBitmap(newbitmap, saveImage);

	}

	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {

		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");

		f.createNewFile();
		FileOutputStream fOut = null;
		try {

			String newpath = f.getPath();

			ArrayList<String> imageListPath = new ArrayList<String>();

			imageListPath.add(newpath);

			LogUtils.D("itchen88-newpath" + newpath);

			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Forwards the int "res" extra, defaulting to 0, from each of the three product actions to
	 * mHandler as LOGICHANDVIEW, so the reload runs through the handler.
	 */
	private class MineOrdReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("cn.abel.action.stopproduct")) {
				int responseCode = intent.getIntExtra("res", 0);
				
				sendMsg(mHandler, LOGICHANDVIEW, responseCode);

			} else if (action.equals("cn.abel.action.huifuproduct")) {
				int responseCode = intent.getIntExtra("res", 0);

				sendMsg(mHandler, LOGICHANDVIEW, responseCode);

			} else if (action.equals("cn.abel.action.shanchuproduct")) {
				int responseCode = intent.getIntExtra("res", 0);

				sendMsg(mHandler, LOGICHANDVIEW, responseCode);

			} else if (action.equals("cn.abel.action.mymarket")) {

			}
		}
	}

	/**
	 * Set up during construction, so it already exists when onCreate registers it.
	 */
	private MineOrdReceiver mMineOrdReceiver = new MineOrdReceiver();

	private void logicHandView() {
		// Refreshes the adapter, then clears the rows and refetches page 1 through
		// gainMineOrdData.
		mMineAdapter.notifyDataSetChanged();
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}

		pagePassValue = 1;

		gainMineOrdData(String.valueOf(pagePassValue));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		pagePassValue = 1;

		unregisterReceiver(mMineOrdReceiver);
		mSession.deleteObserver(this);

		if (mDataResources != null && !mDataResources.isEmpty()) {
			mDataResources.clear();
			mDataResources = null;
		}

		if (mMineAdapter != null) {
			mMineAdapter = null;
		}

	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {

		gainMineOrdData(String.valueOf(pagePassValue));
	}

	@Override
	protected void initLoading(Activity activity) {
		this.loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);

	}

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (LogUtils.isNetworkAvailable(this)) {
			MarketOrdBean marketOrdBean = (MarketOrdBean) mMineAdapter
					.getItem(position - 1);
			String dealState = marketOrdBean.getDealState();
			if (TextUtils.equals(dealState, "0")) {
				MarketOrdBean bean = (MarketOrdBean) mMineAdapter
						.getItem(position - 1);
				String productId = bean.getID();
				String saleType = bean.getType();
				Intent intent = new Intent(MineOrdNewActivity.this,
						ServiceMarketItemActivity.class);
				intent.putExtra("ID", productId);
				intent.putExtra("salePublishType", saleType);
				mSession.setMyMarketPosition(position - 1);
				startActivity(intent);
			} else if (TextUtils.equals(dealState, "1")) {

				MarketOrdBean bean = (MarketOrdBean) mMineAdapter
						.getItem(position - 1);
				String productId = bean.getID();
				String saleType = bean.getType();
				Intent intent = new Intent(MineOrdNewActivity.this,
						ServiceMarketItemActivity.class);
				intent.putExtra("typezan", "1");
				intent.putExtra("salePublishType", saleType);
				intent.putExtra("ID", productId);
				intent.putExtra("closetalk", "closetalk");
				mSession.setMyMarketPosition(position - 1);
				startActivity(intent);
			} else if (TextUtils.equals(dealState, "2")) {

				MarketOrdBean bean = (MarketOrdBean) mMineAdapter
						.getItem(position - 1);
				String productId = bean.getID();
				String saleType = bean.getType();
				bean.getTime();
				String marks = bean.getRemarks();
				Intent intent = new Intent(MineOrdNewActivity.this,
						ServiceMarketItemActivity.class);
				intent.putExtra("typezan", "2");
				intent.putExtra("salePublishType", saleType);
				intent.putExtra("ID", productId);
				intent.putExtra("closetalk", "closetalk");
				intent.putExtra("marks", marks);
				mSession.setMyMarketPosition(position - 1);
				startActivity(intent);
			} else if (TextUtils.equals(dealState, "3")) {

				MarketOrdBean bean = (MarketOrdBean) mMineAdapter
						.getItem(position - 1);
				String productId = bean.getID();
				String saleType = bean.getType();
				String marks = bean.getRemarks();
				Intent intent = new Intent(MineOrdNewActivity.this,
						ServiceMarketItemActivity.class);
				intent.putExtra("typezan", "2");
				intent.putExtra("salePublishType", saleType);
				intent.putExtra("ID", productId);
				intent.putExtra("closetalk", "closetalk");
				intent.putExtra("marks", marks);
				mSession.setMyMarketPosition(position - 1);
				startActivity(intent);
			} else if (TextUtils.equals(dealState, "4")) {
				String errorMessage = "此二手物品由于不符合发布规范，已被删除";
				Session.displayToastShort(this, errorMessage);
			}

		} else {

			netWorkError();
		}
	}

	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			pagePassValue++;

			gainDataByPage(String.valueOf(pagePassValue));

		} else {

			netWorkError();
		}

	}

	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {

			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
			}

			pagePassValue = 1;

			gainDataByPage(String.valueOf(pagePassValue));

		} else {

			netWorkError();
		}

	}

}
