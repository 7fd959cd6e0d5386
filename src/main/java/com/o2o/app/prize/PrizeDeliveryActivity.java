/*
 * Lists the user's prize delivery addresses and lets them pick one for a prize exchange, set a
 * default, delete, add or edit entries. Each onResume posts a list request whose reply refills
 * mDataResources, a list the adapter shares by reference. While drawing rows, the adapter reports
 * the default row (or a tapped row) through editorListener, and that fills the
 * prizeAddrPassDefualt* fields. The top-right button then posts that address ID with prizeID. Each
 * request carries an action flag that onSuccess uses to route the server's JSON reply to its
 * fill_* handler.
 */
package com.o2o.app.prize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PrizeAddrListTools;
import com.o2o.app.bean.PrizeAddrListTools.PrizeAddrBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeDeliveryActivity extends ErrorActivity implements
		ApiRequestListener {
	private RefreshListViewNewsFresh prizeAwardWayListView;
	private PrizeDeliveryAdapter prizeDeliveryAdapter;
	private MessagDialogNew messageDialogDeleteAddress;
	private TextView buttonRightEdit;
	/**
	 * Label set on the top-right button by setGoldAttribute; tapping that button starts the
	 * exchange request.
	 */
	private String textViewEdit = "兑换";

	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place and never
	 * reassigned; a new list would leave the adapter drawing the old one.
	 */
	private ArrayList<PrizeAddrBean> mDataResources = new ArrayList<PrizeAddrBean>();// 用来接收服务器返回的数据

	// 当前选中的收货地址信息
	String prizeAddrPassDefualtID = "";
	String prizeAddrPassDefualtName = "";
	String prizeAddrPassDefualtPhone = "";
	String prizeAddrPassDefualtAddr = "";
	/**
	 * These selection fields are written only by editor_passvalue. They stay empty or zero until a
	 * default row is drawn or a non-default row's set-default text is tapped; method_exchange
	 * sends whatever ID they hold at that moment.
	 */
	int prizeAddrPassDefualtPosition = 0;

	/**
	 * Read from the launching intent; sent as the "ID" parameter of the exchange request and
	 * forwarded to the detail screen on success.
	 */
	private String prizeID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizedeliveryactivity);
		this.initLoading(this);
		prizeID = getIntent().getStringExtra("prizeID");
		initTopBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up addresses added or edited in PrizeAddAddressActivity
		// once the user comes back.
		this.gainDatas();
	}

	@Override
	protected void gainDatas() {// 基类方法的重写
		super.gainDatas();
		// When there is no network, the base class error view is shown and no request is sent.
		if (LogUtils.isNetworkAvailable(this)) {
			gainServerData();
		} else {
			this.netWorkError();
		}
	}

	// 提交成功时，服务器端返回的数据显示
	@Override
	public void onSuccess(int actionflag, Object obj) {
		// The flags match those given to JsonDataResponseHandler in the gain* methods: 853
		// exchange, 868 delete, 865 set default, 870 list. Any other flag is ignored.
		switch (actionflag) {
		case 853:
			fill_prize_choicemyprizeconaddr(obj);
			break;
		case 868:
			fill_prize_deletee_delivery(obj); // 删除配送地址
			break;
		case 865:
			fill_prize_setdefault_delevery(obj);
			break;
		case 870:// 兑换地址列表
			fill_prizedelivery(obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the exchange reply. On errorCode 200 it shows the server message and then branches
	 * on the launching intent. Code 405 opens the login error dialog, any other code only shows
	 * the message, and a JSON error is only printed.
	 */
	private void fill_prize_choicemyprizeconaddr(Object obj) {
		JSONObject responseDelTag = JSONUtil.getJsonObject((String) obj);
		try {
			int errorcode = responseDelTag.getInt("errorCode");
			String messageString = responseDelTag.getString("message");
			if (errorcode == 200) {

				Session.displayToastShort(this, messageString);
				// A non-empty "extra_edit_receiver" extra means the caller wants the chosen
				// consignee back as a result. Otherwise the detail screen is opened for prizeID
				// and this screen is closed.
				if (!TextUtils
						.isEmpty(getIntent().getStringExtra("extra_edit_receiver"))) {
					Intent intentToPrizeDetailIntent = new Intent();
					intentToPrizeDetailIntent.setClass(this,
							MinePrizeDetailNewActivity.class);
					intentToPrizeDetailIntent
							.putExtra("LABEL_CN", prizeAddrPassDefualtName);
					intentToPrizeDetailIntent.putExtra("extra_tel",
							prizeAddrPassDefualtPhone);
					intentToPrizeDetailIntent.putExtra("extra_address",
							prizeAddrPassDefualtAddr);
					setResult(ConstantNetQ.ACTIVITYRESULT_EDIT_RECEIVER,
							intentToPrizeDetailIntent);
				} else {
					Intent intentToDetail = new Intent(this,
							MinePrizeDetailNewActivity.class);
					intentToDetail.putExtra("prizeID", prizeID);
					startActivity(intentToDetail);
					PrizeDeliveryActivity.this.finish();
				}
			} else if (errorcode == 405) {
				LoginUtils.showErrorDialog(this, this);
			} else {
				Session.displayToastShort(this, messageString);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the set-default reply. On success the local flags are updated instead of reloading
	 * the list.
	 */
	private void fill_prize_setdefault_delevery(Object obj) {
		JSONObject responseDelTag = JSONUtil.getJsonObject((String) obj);
		try {
			int errorcode = responseDelTag.getInt("errorCode");
			String messageString = responseDelTag.getString("message");
			if (errorcode == 200) {
				Session.displayToastShort(this, messageString);
				// Marks only the row whose ID equals the stored selection as "1" and all others as
				// "0". For example, with three rows and the stored ID matching the second, the
				// flags become 0, 1, 0.
				for (int i = 0; i < mDataResources.size(); i++) {
					if (prizeAddrPassDefualtID.equals(mDataResources.get(i)
							.getAddrId())) {
						mDataResources.get(i).setIsDefault("1");
					} else {
						mDataResources.get(i).setIsDefault("0");
					}
				}
				if (prizeDeliveryAdapter != null) {
					// The redraw that follows reads the new isDefault flags, so the check mark
					// moves to the chosen row.
					prizeDeliveryAdapter
							.setSelectIndex(prizeAddrPassDefualtPosition);
					prizeDeliveryAdapter.notifyDataSetChanged();
				}
			} else if (errorcode == 405) {
				LoginUtils.showErrorDialog(this, this);
			} else {
				Session.displayToastShort(this, messageString);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 删除配送地址
	private void fill_prize_deletee_delivery(Object obj) {
		JSONObject responseDelTag = JSONUtil.getJsonObject((String) obj);
		try {
			int errorcode = responseDelTag.getInt("errorCode");
			String messageString = responseDelTag.getString("message");
			if (errorcode == 200) {
				Session.displayToastShort(this, messageString);
				// On success the whole list is fetched again, so the deleted row disappears
				// without editing mDataResources here.
				gainDatas();
			} else if (errorcode == 405) {
				LoginUtils.showErrorDialog(this, this);
			} else {
				Session.displayToastShort(this, messageString);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fill_prizedelivery(Object obj) {
		// Parses the list reply. Only code 200 with non-null content changes the list, 405 opens
		// the login dialog, and other codes leave the current rows untouched.
		PrizeAddrListTools tools = PrizeAddrListTools
				.getPrizeAddrTools(obj.toString());
		int serverCode = tools.getErrorCode();
		tools.getMessage();
		if (serverCode == 200) {
			PrizeAddrListTools.PrizeAddrList rootContent = tools.getContent();
			if (rootContent != null) {
				// Clearing before the empty check means an empty reply also removes rows left over
				// from an earlier load.
				if (!mDataResources.isEmpty()) {
					mDataResources.clear();
				}

				ArrayList<PrizeAddrListTools.PrizeAddrBean> content = rootContent
						.getList();
				// A null or empty list shows the no-data view with the shenghuoredian text, and the
				// adapter is told the list is now empty.
				if (content == null || content.isEmpty()) {
					if (prizeDeliveryAdapter != null) {
						prizeDeliveryAdapter.notifyDataSetChanged();
					}
					// 空视图
					final String nodataMessageString = getResources().getString(
							R.string.shenghuoredian);
					fillNullDataView(nodataMessageString);
				} else {
					// Copying into the shared list, rather than replacing it, keeps the adapter
					// pointed at the data it draws.
					mDataResources.addAll(content);
					if (prizeDeliveryAdapter != null) {
						prizeDeliveryAdapter.notifyDataSetChanged();
					}
				}

			}

		} else if (serverCode == 405) {
			LoginUtils.showErrorDialog(this, this);
		}
	}

	private void gainServerData() {// 与服务器进行交互
		// Every request in this class sends the logged-in user's userId and sessionid taken from
		// PublicDataTool.userForm.
		final String addressUrl = Constant.getMyaddrList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		HttpUtil.post(addressUrl, params, new JsonDataResponseHandler(
				870, this, this,
				1));
	}

	// 删除配送地址
	private void gainDelete(String id) {
		// Sends the address ID picked in the confirm dialog; the reply comes back as flag 868.
		final String deleteStr = Constant.detConAttr;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("addrId", id);
		HttpUtil.post(deleteStr, params,
				new JsonDataResponseHandler(
						868, this,
						PrizeDeliveryActivity.this, 0));
	}

	/**
	 * Posts the exchange: the selected addrId together with the prize "ID" from the intent; the
	 * reply is routed as flag 853.
	 */
	private void gainChoiceMyPrizeConAddr(String id) {
		final String setdefaultUrl = Constant.choiceMyPrizeConAddr;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("addrId", id);
		params.put("ID", prizeID);
		HttpUtil.post(setdefaultUrl, params,
				new JsonDataResponseHandler(
						853, this,
						PrizeDeliveryActivity.this, 1));
	}

	/**
	 * Asks the server to make addrId the default; the reply is routed as flag 865.
	 */
	private void gainSetDefault(String id) {
		final String setdefaultUrl = Constant.setUpConAttr;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("addrId", id);
		HttpUtil.post(
				setdefaultUrl,
				params,
				new JsonDataResponseHandler(
						865, this,
						PrizeDeliveryActivity.this, 1));
	}

	/**
	 * The adapter receives editorListener before it is attached. This matters because getView
	 * calls the listener as soon as it draws a default row.
	 */
	private void initView() {
		TextView view = (TextView) findViewById(R.id.textViewSureAddress);
		RelativeLayout layouttextaddress = (RelativeLayout) findViewById(R.id.layouttextaddress);
		layouttextaddress.setOnClickListener(new ClickEvent());
		RefreshListViewNewsFresh deliveryListView = (RefreshListViewNewsFresh) findViewById(R.id.refreshlistviewnewsfreshdelivery);
		Session.setSelector(deliveryListView);
		prizeDeliveryAdapter = new PrizeDeliveryAdapter(this, mDataResources);

		prizeDeliveryAdapter.setEditorListener(editorListener);
		deliveryListView.setAdapter(prizeDeliveryAdapter);
	}

	/**
	 * Builds the top bar titled "收货方式" and wires both back targets and the right-hand button to
	 * one shared ClickEvent.
	 */
	private void initTopBar() {
		final String navTitle = "收货方式";

		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title),
				findViewById(R.id.buttonRightEdit) }, new int[] { 0, 0, 0 },
				navTitle);

		findViewById(R.id.layoutbuttonback).setOnClickListener(
				new ClickEvent());
		// top bar back
		findViewById(R.id.top_bar_back).setOnClickListener(new ClickEvent());

		buttonRightEdit = (TextView) findViewById(R.id.buttonRightEdit);
		setGoldAttribute(buttonRightEdit);
		buttonRightEdit.setOnClickListener(new ClickEvent());
	}

	/**
	 * Gives the right-hand button the gold5 colour and the textViewEdit label.
	 */
	private void setGoldAttribute(TextView buttonRight) {
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText(textViewEdit);
	}

	// 添加地址
	private void method_addAddress() {
		// The "add" extra starts the add screen in add mode; editing instead passes "addrId" (see
		// editor_editdelivery).
		Intent intentToAddress = new Intent();
		intentToAddress.setClass(this, PrizeAddAddressActivity.class);
		intentToAddress.putExtra("add", "add");
		startActivity(intentToAddress);
	}

	/**
	 * Uses the ID last stored by editor_passvalue, which may still be empty if no row was ever
	 * reported.
	 */
	private void method_exchange() {
		this.gainChoiceMyPrizeConAddr(prizeAddrPassDefualtID);
	}

	/**
	 * One click handler serves all top-bar and header controls, telling them apart by view ID;
	 * unknown IDs do nothing.
	 */
	private final class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;

			// 添加地址
			case R.id.layouttextaddress:
				method_addAddress();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.buttonRightEdit:
				method_exchange();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Connects row actions in the adapter to this activity: it stores the selection, sends
	 * set-default requests, confirms deletes and opens the edit screen.
	 */
	private final EditorListener editorListener = new EditorListener() {
		@Override
		public void editor_passvalue(int position,
				PrizeAddrListTools.PrizeAddrBean bean) {
			// Keeps position and consignee details so the exchange and set-default replies can use
			// them later without looking at the list again.
			prizeAddrPassDefualtPosition = position;
			prizeAddrPassDefualtID = bean.getAddrId();

			prizeAddrPassDefualtName = bean.getConsignee();
			prizeAddrPassDefualtPhone = bean.getConsigneeTel();
			prizeAddrPassDefualtAddr = bean.getConsigneeAttr();
		}

		@Override
		public void editor_setdefault(int position,
				PrizeAddrListTools.PrizeAddrBean bean) {
			gainSetDefault(bean.getAddrId());
		}

		@Override
		public void editor_deletedelivery(int position,
				PrizeAddrListTools.PrizeAddrBean bean) {
			// Deletion is never sent directly; it waits for the user to confirm in the dialog.
			if (prizeDeliveryAdapter != null) {
				String addressID = bean.getAddrId();
				showDeleteAddressDialog(addressID);
			}
		}

		@Override
		public void editor_editdelivery(int position,
				PrizeAddrListTools.PrizeAddrBean bean) {
			// Opens the shared add/edit screen with the row's addrId; the list refreshes when
			// onResume runs on return.
			Intent intentToEdit = new Intent();
			intentToEdit.setClass(PrizeDeliveryActivity.this,
					PrizeAddAddressActivity.class);
			intentToEdit.putExtra("addrId", bean.getAddrId());
			startActivity(intentToEdit);
		}
	};

	/**
	 * Shows a confirm dialog for one address. If a dialog already exists, the call does nothing.
	 * Both buttons dismiss it and clear the field, so the next call builds a fresh dialog that
	 * captures the new addressID. Without that reset, a second delete tap would be ignored.
	 */
	private void showDeleteAddressDialog(final String addressID) {

		String messageString = getResources().getString(R.string.suredelete);
		int mScreenWidth = LogUtils.getScreenWidth(this);

		if (messageDialogDeleteAddress == null) {

			messageDialogDeleteAddress = new MessagDialogNew(this,
					messageString, 2,
					R.style.ChangePwdDialog_new);
			messageDialogDeleteAddress.setCancelable(false);
			messageDialogDeleteAddress.setScreenWidth(mScreenWidth);
			messageDialogDeleteAddress.setConfirm(R.string.confirm,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (messageDialogDeleteAddress != null) {
								messageDialogDeleteAddress.dismiss();
								messageDialogDeleteAddress = null;
							}

							// 执行删除方法
							gainDelete(addressID);
						}
					});
			messageDialogDeleteAddress.setCancel(R.string.cancel,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (messageDialogDeleteAddress != null) {
								messageDialogDeleteAddress.dismiss();
								messageDialogDeleteAddress = null;
							}
						}
					});
			messageDialogDeleteAddress.show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses and drops any open delete dialog when the screen stops, so it does not outlive
		// the visible activity.
		if (messageDialogDeleteAddress != null) {
			messageDialogDeleteAddress.dismiss();
			messageDialogDeleteAddress = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the adapter reference when the activity is destroyed.
		if (prizeDeliveryAdapter != null) {
			prizeDeliveryAdapter = null;
		}
	}

	private void method_back() {
		finish();
	}

	/**
	 * Caches one row's child views in the row's tag so a recycled row skips findViewById.
	 */
	public static class ViewDeliveryHolder {
		public TextView textViewName;// 姓名
		public TextView textViewAddress;// 地址
		public TextView textViewDelete;// 删除
		public TextView textViewEdit;// 编辑
		public TextView textViewHelpTopgray;
		public TextView textViewPhone;
		public TextView textViewSetDefaultDes;
		public ImageView imageViewSetDefault;
	}

	/**
	 * Binds each PrizeAddrBean to a row and turns taps on its set-default, delete and edit
	 * controls into EditorListener calls.
	 */
	private final class PrizeDeliveryAdapter extends BaseAdapter {
		private ArrayList<PrizeAddrBean> dataResources;
		private LayoutInflater layoutInflater;
		private Context context;
		private EditorListener editorListener;
		private int selectIndex = -1;

		// 构造方法
		public PrizeDeliveryAdapter(Context context,
				ArrayList<PrizeAddrBean> dataResources) {
			this.context = context;
			this.dataResources = dataResources;

			layoutInflater = (LayoutInflater) PrizeDeliveryActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {// 返回所涉及到的项的总数（理论上应该是和数据有关系）
			return dataResources.size();
		}

		@Override
		public Object getItem(int position) {// 返回与某一个位置相关的数据（通常是一个数组需要使用的）
			return dataResources.get(position);
		}

		@Override
		public long getItemId(int position) {// 获取位置的ID
			// The row position doubles as its ID; the list supplies no stable IDs.
			return position;
		}

		public void setEditorListener(EditorListener editorListener) {
			this.editorListener = editorListener;
		}

		public void setSelectIndex(int i) {
			selectIndex = i;
		}

		@Override
		public View getView(final int position, View convertView,
				android.view.ViewGroup parent) {

			ViewDeliveryHolder viewHolder = null;
			// A new row is inflated and its holder stored only when there is no recycled view;
			// otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.prizedeliveryadapter, null);
				viewHolder = new ViewDeliveryHolder();
				viewHolder.textViewHelpTopgray = (TextView) convertView
						.findViewById(R.id.textViewHelpTopgray);
				viewHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewName);
				viewHolder.textViewPhone = (TextView) convertView
						.findViewById(R.id.textViewPhoneNumber);
				viewHolder.textViewAddress = (TextView) convertView
						.findViewById(R.id.textViewAddress);
				viewHolder.imageViewSetDefault = (ImageView) convertView
						.findViewById(R.id.imageViewSetDefault);
				viewHolder.textViewDelete = (TextView) convertView
						.findViewById(R.id.textViewDelete);
				viewHolder.textViewEdit = (TextView) convertView
						.findViewById(R.id.textViewEdit);
				viewHolder.textViewSetDefaultDes = (TextView) convertView
						.findViewById(R.id.textViewSetDefaultDes);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewDeliveryHolder) convertView.getTag();
			}

			// The first row hides the textViewHelpTopgray view, and every other row shows it.
			if (position == 0) {
				viewHolder.textViewHelpTopgray.setVisibility(View.GONE);
			} else {
				viewHolder.textViewHelpTopgray.setVisibility(View.VISIBLE);
			}

			final PrizeAddrBean bean = dataResources.get(position);
			String addressName = bean.getConsignee();
			final String addressPhone = bean.getConsigneeTel();
			String addressAdd = bean.getConsigneeAttr();
			final String defaultState = bean.getIsDefault();

			// Both drawables are loaded on every bind. setCompoundDrawables draws only within
			// bounds already set, so each branch calls setBounds first.
			Drawable resoureQuan = context.getResources().getDrawable(
					R.drawable.xiaoquan);
			Drawable resoureDuiGou = context.getResources().getDrawable(
					R.drawable.xiaodgou);
			if (!TextUtils.isEmpty(addressName)) {
				viewHolder.textViewName.setText(addressName);
			} else {
				viewHolder.textViewName.setText("");
			}

			if (!TextUtils.isEmpty(addressPhone)) {
				viewHolder.textViewPhone.setText(addressPhone);
			} else {
				viewHolder.textViewPhone.setText("");
			}

			if (!TextUtils.isEmpty(addressAdd)) {
				viewHolder.textViewAddress.setText(addressAdd);
			} else {
				viewHolder.textViewAddress.setText("");
			}

			// "1" gets the xiaodgou drawable. "0", null or any other value gets xiaoquan.
			if (TextUtils.equals(defaultState, "0")) {
				resoureQuan.setBounds(0, 0, resoureQuan.getMinimumWidth(),
						resoureQuan.getMinimumHeight());
				viewHolder.textViewSetDefaultDes.setCompoundDrawables(
						resoureQuan, null, null, null);
			} else if (TextUtils.equals(defaultState, "1")) {
				resoureDuiGou.setBounds(0, 0,
						resoureDuiGou.getMinimumWidth(),
						resoureDuiGou.getMinimumHeight());
				viewHolder.textViewSetDefaultDes.setCompoundDrawables(
						resoureDuiGou, null, null, null);
			} else {
				resoureQuan.setBounds(0, 0, resoureQuan.getMinimumWidth(),
						resoureQuan.getMinimumHeight());
				viewHolder.textViewSetDefaultDes.setCompoundDrawables(
						resoureQuan, null, null, null);
			}

			// Drawing a default row records it as the current selection. When several rows are
			// flagged, the last one drawn wins, and scrolling can report a row again.
			if (TextUtils.equals(defaultState, "1")) {
				editorListener.editor_passvalue(position, bean);
			}

			viewHolder.textViewSetDefaultDes
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only non-default rows react, and fast double taps are dropped.
							// editor_passvalue runs before the request so that the 865 reply
							// matches the tapped row's ID.
							if (!TextUtils.equals(defaultState, "1")) {
								if (!DoubleClickListener.isFastDoubleClick()) {
									editorListener.editor_passvalue(position,
											bean);
									editorListener.editor_setdefault(position,
											bean);
								}
							}
						}
					});

			// 删除按钮
			viewHolder.textViewDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the bound row's bean so the delete dialog gets that address ID.
					editorListener.editor_deletedelivery(position, bean);
				}
			});

			// 编辑按钮
			viewHolder.textViewEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each bind replaces these listeners, so a recycled row always acts on the
					// bean it currently shows.
					editorListener.editor_editdelivery(position, bean);
				}
			});
			return convertView;
		}
	}

	// 按钮编辑方法回调
	public interface EditorListener {
		// 设为默认
		public void editor_setdefault(int position, PrizeAddrBean bean);

		// 删除配送地址
		public void editor_deletedelivery(int position, PrizeAddrBean bean);

		// 编辑配送地址
		public void editor_editdelivery(int position, PrizeAddrBean bean);

		// 获取当前选中的默认位置position
		public void editor_passvalue(int position, PrizeAddrBean bean);

	}

	/**
	 * Left empty on purpose; this screen needs no extra work when the base class asks it to
	 * finish.
	 */
	@Override
	public void finishThisActivity(Context context) {
	}

	/**
	 * Request failures reported here cause no change on screen.
	 */
	@Override
	public void onError(int method, int statusCode) {
	}

	@Override
	public void onClickNodata(View view) {
		// The no-data view's retry goes through gainDatas again, including the network check.
		this.gainDatas();
	}

	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);

		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
}
