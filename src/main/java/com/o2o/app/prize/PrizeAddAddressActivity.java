/*
 * Runs a form for the delivery recipient of a prize: name, sex (two checkboxes kept mutually
 * exclusive), phone and address. When launched with an "addrId" extra it loads that record (action
 * 855), and the top-right button sends an update (854); without one it saves a new record (866).
 * After a successful save, unless the "add" extra equals "add", it binds the returned addrId to
 * prizeID (853) and opens the prize detail screen. Every response comes back through onSuccess,
 * keyed by the action flag given to JsonDataResponseHandler. On each action, code 405 opens the
 * login error dialog and other non-200 codes toast the server message.
 */
package com.o2o.app.prize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.PrizeAddressEditTools;
import com.o2o.app.constant.Constant;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑收货人地址
 * 
 */
public class PrizeAddAddressActivity extends ErrorActivity implements
		ApiRequestListener {
	/**
	 * Top-right button; its label comes from textViewEdit, and it triggers a save or an update
	 * depending on addrId.
	 */
	private TextView buttonRightEdit;
	private EditText editReceiver, edittextNum, edittextAddress;
	private CheckBox checkboxtagMan, checkboxtagWoMan;
	/**
	 * addrId comes from the intent and picks the mode: empty or null means a new address, anything
	 * else means editing that record. prizeID is passed on to the choose-address request and to
	 * the detail screen.
	 */
	private String addrId, prizeID;
	private boolean is_first_addaddress;
	/**
	 * The validation dialog currently shown, if any. Its confirm button nulls it, so onDestroy
	 * only dismisses a dialog that is still open.
	 */
	private MessagDialogNew messageDialogEdit;
   private String textViewEdit = "保存";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizeaddaddressactivity);
		// 顶部导航栏
		initTopBar();
		// initLoading runs before initView, so the loading fields are assigned before initView can
		// call netWorkError.
		initLoading(this);
		initView();
		// Extras are read after the views exist, because the 855 response writes straight into the
		// EditTexts.
		addrId = getIntent().getStringExtra("addrId");
		prizeID = getIntent().getStringExtra("prizeID");
		if (!TextUtils.isEmpty(addrId)) {
			gainConAttr(addrId);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		editReceiver = (EditText) findViewById(R.id.editReceiver);
		checkboxtagMan = (CheckBox) findViewById(R.id.checkboxtagMan);
		checkboxtagWoMan = (CheckBox) findViewById(R.id.checkboxtagWoMan);
		edittextNum = (EditText) findViewById(R.id.edittextNum);
		edittextAddress = (EditText) findViewById(R.id.edittextAddress);

		/**
		 * 设置状态改变监听器
		 */
		checkboxtagMan.setOnCheckedChangeListener(new CheckedChangeListener());
		// Each box gets its own listener instance. Both run the same logic and branch on the view
		// id.
		checkboxtagWoMan.setOnCheckedChangeListener(new CheckedChangeListener());
		// Shows the offline state at startup. onClickNodata calls initView again to retry this
		// check.
		if (!LogUtils.isNetworkAvailable(this)) {
			netWorkError();
		}
	}

	/**
	 * Posts userId, sessionid and addrId. The record comes back in onSuccess under flag 855 and
	 * fills the form.
	 */
	private void gainConAttr(String _addrId) {
		String urlStrPrizeCount = Constant.getConAttr;//获取收货人信息内容的
		RequestParams paramsPrizeAddress = new RequestParams();
		paramsPrizeAddress.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrizeAddress.put("sessionid",
				PublicDataTool.userForm.getSessionid());
		paramsPrizeAddress.put("addrId", _addrId);
		HttpUtil.post(urlStrPrizeCount, paramsPrizeAddress,
				new JsonDataResponseHandler(855, this, this, 1));
	}

	/**
	 * 顶部导航栏
	 */
	private void initTopBar() {
		String titleName = "添加地址";
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.top_bar_back),
						findViewById(R.id.top_bar_title),
						findViewById(R.id.buttonRightEdit), },
				new int[3], titleName);
		findViewById(R.id.layoutbuttonback).setOnClickListener(
				new ClickEvent());
		findViewById(R.id.top_bar_back).setOnClickListener(new ClickEvent());
		buttonRightEdit = (TextView) findViewById(R.id.buttonRightEdit);
		setGoldAttribute(buttonRightEdit);
		buttonRightEdit.setOnClickListener(new ClickEvent());
	}
    /*
     * 设置按钮为金色文字
     */
	private void setGoldAttribute(TextView buttonRight) {
		// Gold text marks the button as active. Its label is the textViewEdit field.
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText(textViewEdit);
	}

	/**
	 * 设置性别的选项框颜色
	 * 
	 * @param checkbox
	 */
	private void checkTrue(CheckBox checkbox) {
		checkbox.setChecked(true);
		// Gold marks the selected sex and gray13 marks the unselected one, so colour always
		// follows the checked state.
		checkbox.setTextColor(getResources().getColor(R.color.gold5));
	}

	private void checkFalse(CheckBox checkbox) {
		checkbox.setChecked(false);
		checkbox.setTextColor(getResources().getColor(R.color.gray13));

	}

	/**
	 * 点击更新
	 */
	private void method_update() {
		// Order matters here: the network check comes first, then the fast-double-click guard
		// stops duplicate submits, and only validated input is sent.
		if (LogUtils.isNetworkAvailable(this)) {
			loadingGone();
			if (!DoubleClickListener.isFastDoubleClick()) {
				method_hideKeyBroad();
				if (checkContent()) {
					method_updateEdit();
				}
			}
		} else {
			netWorkError();
		}
	}
	/**
	 * 保存
	 */
	private void method_save(){
		// Same guard sequence as method_update, but it posts a new record instead of updating one.
		if (LogUtils.isNetworkAvailable(this)) {
			loadingGone();
			if (!DoubleClickListener.isFastDoubleClick()) {
				method_hideKeyBroad();
				if (checkContent()) {
					method_saveEdit();
				}
			}
		} else {
			netWorkError();
		}
	}
	
	@Override
	public void onSuccess(int actionflag, Object obj) {
		// The flags match the values passed to JsonDataResponseHandler: 853 choose address, 854
		// update, 855 load, 866 save.
		switch (actionflag) {
		// 选择收货人地址的结果
		case 853:
			fill_prize_choicemyprizeconaddr(obj);
			break;
		case 854:
			GetCodeBeanTools getCodeBeanToolsUpdate = GetCodeBeanTools
					.getBeanTools(obj.toString());
			int errorCodeUpdate = getCodeBeanToolsUpdate.getErrorCode();
			String messageUpdate = getCodeBeanToolsUpdate.getMessage();
			// On a successful update the screen closes and returns to the previous one.
			if (errorCodeUpdate == 200) {
				Session.displayToastShort(PrizeAddAddressActivity.this,
						messageUpdate);
				finish();
				
			} else if (errorCodeUpdate == 405) {
				LoginUtils.showErrorDialog(this, this);
			} else {
				Session.displayToastShort(PrizeAddAddressActivity.this,
						messageUpdate);
			}
			break;
		//初始化编辑收货人的数据
		case 855:
			PrizeAddressEditTools prizeAddressEditTools = PrizeAddressEditTools
					.getPrizeAddressEditTools(obj.toString());
			int errorCodeEdit = prizeAddressEditTools.getErrorCode();
			String messageString = prizeAddressEditTools.getMessage();
			if (errorCodeEdit == 200) {
				PrizeAddressEditTools.PrizeAddrEdit prizeAddrEdit = prizeAddressEditTools
						.getContent();
				String editReceiverValue = prizeAddrEdit.getConsignee();
				String edittextNumValue = prizeAddrEdit.getConsigneeTel();
				String sexString = prizeAddrEdit.getSex();
				String edittextAddressValue = prizeAddrEdit.getConsigneeAttr();

				// Empty server values clear the field, so no stale text is left behind.
				if (!TextUtils.isEmpty(editReceiverValue)) {
					editReceiver.setText(editReceiverValue);
				} else {
					editReceiver.setText("");
				}
				if (!TextUtils.isEmpty(sexString)) {
					// "0" maps to man and "1" to woman, and any other value leaves both boxes as
					// they were. setChecked fires CheckedChangeListener, which applies the
					// matching colours.
					if (TextUtils.equals(sexString, "0")) {
						checkboxtagMan.setChecked(true);
						checkboxtagWoMan.setChecked(false);
					} else if (TextUtils.equals(sexString, "1")) {
						checkboxtagMan.setChecked(false);
						checkboxtagWoMan.setChecked(true);
					}
				}
				if (!TextUtils.isEmpty(edittextNumValue)) {
					edittextNum.setText(edittextNumValue);
				} else {
					edittextNum.setText("");
				}
				if (!TextUtils.isEmpty(edittextAddressValue)) {
					edittextAddress.setText(edittextAddressValue);
				} else {
					edittextAddress.setText("");
				}

			}else if(errorCodeEdit == 405){
				LoginUtils.showErrorDialog(this, this);
			}else {
				Session.displayToastShort(PrizeAddAddressActivity.this,
						messageString);
			}

			break;
		case 866:
		    GetCodeBeanTools getCodeBean = GetCodeBeanTools.getBeanTools(obj.toString());
            int errorCode=getCodeBean.getErrorCode();
            String errorMessageString = getCodeBean.getMessage();
            // The new record's id is read from "content.addrId". If that key is missing or not an
            // int, the exception is printed and addrId stays 0. For example,
            // {"content":{"addrId":37}} yields 37. This local variable shadows the addrId field.
            JSONObject responseDelTag = JSONUtil.getJsonObject((String) obj);
            int addrId = 0;
            try {
                JSONObject dd = responseDelTag.getJSONObject("content");               
                addrId = dd.getInt("addrId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (errorCode == 200) {
                Session.displayToastShort(this, errorMessageString);
                //带有add标记时直接关闭当前界面
			   if(!TextUtils.isEmpty(getIntent().getStringExtra("add"))
                        && ("add").equals(getIntent().getStringExtra("add"))){
                    finish();
                    return ;
                }
                //新增收货人的信息-执行选择收货人的接口
                gainChoiceMyPrizeConAddr(addrId);
                
            }else if (errorCode == 405){
                 LoginUtils.showErrorDialog(this,this);
            }else{
                 Session.displayToastShort(this, errorMessageString);
             }
			break;
		}
	}

	private void fill_prize_choicemyprizeconaddr(Object obj) {
		// Reads errorCode and message directly from the JSON. A JSONException is only printed, so
		// the user sees no feedback in that case.
		JSONObject responseDelTag = JSONUtil.getJsonObject((String) obj);
		try {
			int errorcode = responseDelTag.getInt("errorCode");
			String messageString = responseDelTag.getString("message");
			if (errorcode == 200) {
				// Opens the prize detail for the same prizeID, then finishes so this form is not
				// left on the back stack.
				Intent intentToDetail = new Intent(PrizeAddAddressActivity.this,
						MinePrizeDetailNewActivity.class);
				intentToDetail.putExtra("prizeID", prizeID);
				startActivity(intentToDetail);
				finish();
			} else if (errorcode == 405) {
				LoginUtils.showErrorDialog(this, this);
			} else {
				// 选择失败
				Session.displayToastShort(PrizeAddAddressActivity.this,
						messageString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 执行选择收货人的接口
	 */
	private void gainChoiceMyPrizeConAddr(int selectAddrId) {
		String setdefaultUrl = Constant.choiceMyPrizeConAddr;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The int id is sent as text, for example 37 becomes "37". If parsing in case 866 failed,
		// this sends "0".
		params.put("addrId", new StringBuilder(String.valueOf(selectAddrId))
				.toString());
		params.put("ID", prizeID);
		HttpUtil.post(setdefaultUrl, params, new JsonDataResponseHandler(853,
				this, this, 1));
	}

	/**
	 * 监听选项框状态
	 */
	private final class CheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Keeps exactly one box checked once either is touched: checking one unchecks the
			// other, and unchecking one checks the other. The nested setChecked calls settle
			// because setChecked only notifies on a real change. Example with man checked and
			// woman tapped: the woman handler gets true, checkFalse(man) fires the man handler
			// with false, and that handler's calls change nothing more. Both boxes can still start
			// unchecked, which checkContent guards against.
			int mark = buttonView.getId();
			switch (mark) {
			case (R.id.checkboxtagMan):
				if(isChecked){
					checkTrue(checkboxtagMan);
					checkFalse(checkboxtagWoMan);
				}else{
					checkTrue(checkboxtagWoMan);
					checkFalse(checkboxtagMan);
				}
				break;
			case (R.id.checkboxtagWoMan):
				if(isChecked){
					checkTrue(checkboxtagWoMan);
					checkFalse(checkboxtagMan);
				}else{
					checkTrue(checkboxtagMan);
					checkFalse(checkboxtagWoMan);
				}
				break;
			}

		}

	}

	/**
	 * 跳转到奖品详情
	 */
	private void method_Jump() {
		// Same navigation as a successful 853 response: open the prize detail for prizeID and
		// close this screen.
		Intent intentToAddres = new Intent();
		intentToAddres.setClass(this, MinePrizeDetailNewActivity.class);
		intentToAddres.putExtra("prizeID", prizeID);
		startActivity(intentToAddres);
		finish();
	}

	/**
	 * 验证数据内容
	 */
	private boolean checkContent() {
		// Fields are checked in order: receiver, sex, phone, address. Only the first failure is
		// shown and the method returns false. Values are trimmed, so whitespace-only input counts
		// as empty.
		boolean _result = false;
		String textReceiver = editReceiver.getText().toString().trim();
		String textNumber = edittextNum.getText().toString().trim();
		String textAddress = edittextAddress.getText().toString().trim();
		boolean tagMen = checkboxtagMan.isChecked();
		boolean tagWoMan = checkboxtagWoMan.isChecked();
		if (TextUtils.isEmpty(textReceiver)) {
			showDesDialog("请填写收货人信息");
		} else if (!tagMen && !tagWoMan) {
			showDesDialog("请选择性别信息");
		} else if (TextUtils.isEmpty(textNumber)) {
			showDesDialog("请填写手机号信息");
		} else if (TextUtils.isEmpty(textAddress)) {
			showDesDialog("请填写收货地址信息");
		} else {
			_result = true;
		}
		return _result;
	}

	private void showDesDialog(String title) {
		int weith = LogUtils.getScreenWidth(this);
		// A new dialog replaces the field on each call. It is not cancelable, so only the confirm
		// button closes it, and that button also clears the field.
		messageDialogEdit = new MessagDialogNew(this, title, 1,
				R.style.ChangePwdDialog_new);
		messageDialogEdit.setCancelable(false);
		messageDialogEdit.setScreenWidth(weith);
		messageDialogEdit.setTitle(R.string.tipsmessage);
		messageDialogEdit.setIknown(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (messageDialogEdit != null) {
					messageDialogEdit.dismiss();
					messageDialogEdit = null;
				}
			}
		});
		messageDialogEdit.show();

	}

	/**
	 * 编辑地址
	 */
	private void method_updateEdit() {
		String textReceiver = editReceiver.getText().toString().trim();
		String textNumber = edittextNum.getText().toString().trim();
		String textAddress = edittextAddress.getText().toString().trim();
		boolean tagMen = checkboxtagMan.isChecked();
		boolean tagWoMan = checkboxtagWoMan.isChecked();
		// Sex would stay null only if neither box is checked, which checkContent rejects before
		// this method runs.
		String sexValueString = null;
		if (tagMen) {
			sexValueString = "0";
		} else if (tagWoMan) {
			sexValueString = "1";
		}
		String urlStrPrizeCount = Constant.updateConAttr;
		RequestParams paramsPrizeCount = new RequestParams();
		paramsPrizeCount.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrizeCount.put("sessionid",
				PublicDataTool.userForm.getSessionid());
		paramsPrizeCount.put("consignee", textReceiver);
		paramsPrizeCount.put("consigneeTel", textNumber);
		paramsPrizeCount.put("consigneeAttr", textAddress);
		paramsPrizeCount.put("sex", sexValueString);
		// The addrId from the intent identifies which record the server updates.
		paramsPrizeCount.put("addrId", addrId);
		HttpUtil.post(urlStrPrizeCount, paramsPrizeCount,
				new JsonDataResponseHandler(854, this, this, 1));
	}
	/*
	 * 保存地址
	 */
	private void method_saveEdit(){
		String textReceiver = editReceiver.getText().toString().trim();
		String textNumber = edittextNum.getText().toString().trim();
		String textAddress = edittextAddress.getText().toString().trim();
		boolean tagMen = checkboxtagMan.isChecked();
		boolean tagWoMan = checkboxtagWoMan.isChecked();
		String sexValueString = null;
		if (tagMen) {
			sexValueString = "0";
		} else if (tagWoMan) {
			sexValueString = "1";
		}
		// Unlike an update, no addrId is sent. The server returns the new id in "content" for case
		// 866.
		String urlStrPrizeCount = Constant.saveConAttr;
		RequestParams paramsPrizeCount = new RequestParams();
		paramsPrizeCount.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrizeCount.put("sessionid",
				PublicDataTool.userForm.getSessionid());
		paramsPrizeCount.put("consignee", textReceiver);
		paramsPrizeCount.put("consigneeTel", textNumber);
		paramsPrizeCount.put("consigneeAttr", textAddress);
		paramsPrizeCount.put("sex", sexValueString);
		HttpUtil.post(urlStrPrizeCount, paramsPrizeCount,
				new JsonDataResponseHandler(866, this, this, 1));
	}
	
	private void method_back() {
		finish();
	}

	@Override
	public void onError(int method, int statusCode) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the soft keyboard whenever the screen leaves the foreground.
		method_hideKeyBroad();
	}

	private void method_hideKeyBroad() {
		// Called once for each of the three input fields, since any of them may hold focus.
		Session.hideIM(this, editReceiver);
		Session.hideIM(this, edittextNum);
		Session.hideIM(this, edittextAddress);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a validation dialog that is still showing, so its window does not outlive the
		// activity.
		if (messageDialogEdit != null) {
			messageDialogEdit.dismiss();
			messageDialogEdit = null;
		}
	}

	/**
	 * 按钮点击事件
	 * 
	 * 
	 */
	private final class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.buttonRightEdit:
				// The mode set in onCreate decides the action: an empty addrId creates a record,
				// otherwise the existing one is updated.
				if(TextUtils.isEmpty(addrId)){
					method_save();
				}else{
					method_update();
				}
				
				break;

			}
		}
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		// Retry hides the loading view and reruns initView, which checks the network again and
		// re-registers the checkbox listeners.
		loadingGone();
		initView();

	}

	@Override
	protected void initLoading(Activity _activity) {
		// Gets the shared loading and no-data views from LogUtils and starts with loading hidden.
		// The try-again button is wired to NodataClicker.
		loading = LogUtils.getLoading(_activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
	}
}
