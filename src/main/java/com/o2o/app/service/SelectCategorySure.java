/*
 * Confirms the chosen category and publishes the listing draft, either as a new product or as an
 * edit of an existing one. onCreate registers a broadcast receiver and copies the draft fields,
 * category name and id from the intent. The publish button posts a message to mHandler, which
 * builds the parameter map and hands it, with the Session's picture list, to an UpLoadAsyncTask.
 * The integer res extra from either registered broadcast becomes a LOGICHANDVIEW message: 200
 * closes the waiting dialog, shows the success dialog and recycles the Session's adapter bitmaps;
 * 405 shows the login-error dialog; any other value shows a failure toast. The receiver is
 * unregistered in onDestroy.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketDetailsBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.MineOrdNewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.UpLoadAsyncTask;
import com.o2o.app.utils.map.MyActivityManager;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:确认选中的分类,确定发布
 */
public class SelectCategorySure extends Activity {
	// 确定发布
	public static final int ADDPRODUCT_IWANTSALE = 123;
	//编辑
	public static final int EDITPRODUCT_IWANTSALE = 1231;
	// 上传结果通知
	public static final int LOGICHANDVIEW = 159;
	private Session mSession;
	private String mineord_gone_type;
	private String editproductType;
	
	/**
	 * Draft values forwarded from SelectCategory; they go into the upload parameters unchanged.
	 */
	private String editDesc,editPrice,editPerson,editTele;
	//发布成功
	private MessagDialogNew messageDialog;
	//修改发布
	private MessagDialogNew messageDialogEdit;
	
	/**
	 * Waiting dialog shown while an upload runs; add and edit share it, it is created only when
	 * null, and it is dismissed and nulled once a result arrives.
	 */
	private ProgressDialog dialogAddproduct;
	private String category;
	private String categoryId;
	/**
	 * Screen width in pixels, used to size the new-listing success dialog.
	 */
	private int mScreenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intentComment = this.getIntent();
		registerBroadReceiver();
		mSession = Session.get(this);
		Bundle bundle = intentComment.getExtras();
		if (bundle != null) {
			editproductType = bundle.getString("editproductType");
			mineord_gone_type = bundle.getString("mineord_gone_type");
			editDesc = bundle.getString("editDesc");
			editPrice = bundle.getString("editPrice");
			editPerson = bundle.getString("editPerson");
			editTele = bundle.getString("editTele");
			// Category name and id are read only when the intent has extras; otherwise they stay
			// null and initViews shows no category text.
			category=intentComment.getStringExtra("category");
			categoryId=intentComment.getStringExtra("categoryid");
			LogUtils.D("itchen--editproductType="+editproductType);
		}
		setContentView(R.layout.selectcategorysure);
		initTopBar();
		initViews();
		DisplayMetrics dm = new DisplayMetrics();
		mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
	}

	private void registerBroadReceiver(){
		final IntentFilter intentFilter = new IntentFilter();
		// Add and edit results are handled the same way by the receiver below.
		intentFilter.addAction("cn.abel.action.addproduct_sale");
		intentFilter.addAction("cn.abel.action.editproduct_sale");
		// Registered here and unregistered in onDestroy, so results are received only while this
		// screen exists.
		registerReceiver(mSeleCategorySureReceiver, intentFilter);
	}
	
	/**
	 * 跳内容
	 * */
	private BroadcastReceiver mSeleCategorySureReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("cn.abel.action.addproduct_sale")) {
				// A missing res extra defaults to 0, which the handler treats as a failure.
				int responseCode = intent.getIntExtra("res", 0);
				sendMsg(mHandler, LOGICHANDVIEW, responseCode);
			}else if(action.equals("cn.abel.action.editproduct_sale")){
				int responseCode = intent.getIntExtra("res", 0);
				sendMsg(mHandler,LOGICHANDVIEW,responseCode);
			}
		}
	};
	
	private void initViews() {
		TextView selectedTextView=(TextView) findViewById(R.id.selectedtext);
		if(!TextUtils.isEmpty(category)){
			StringBuffer sBuffer=new StringBuffer();
			sBuffer.append("【");
			sBuffer.append(category.toString().trim());
			sBuffer.append("】");
			String text=sBuffer.toString();
			selectedTextView.setText(text+"类别里");
			//单独改颜色
			final int numberSize=category.length();
			String finalTextsString=selectedTextView.getText().toString().trim();
			SpannableStringBuilder builder = new SpannableStringBuilder(finalTextsString);
			ForegroundColorSpan redSpanNumber;
			if(numberSize==2){
				redSpanNumber = new ForegroundColorSpan(getResources().getColor(R.color.gold2));//系数字段颜色
				builder.setSpan(redSpanNumber, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(numberSize==4){
				redSpanNumber = new ForegroundColorSpan(getResources().getColor(R.color.gold2));//系数字段颜色
				//由于头多一个标点，。所以+2
				builder.setSpan(redSpanNumber, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			selectedTextView.setText(builder);
		}
		//重新选择
		Button buttonreturnstep=(Button) findViewById(R.id.buttonreturnstep);
		buttonreturnstep.setOnClickListener(new ClickEvent());
		//发布
		Button buttonpulish=(Button) findViewById(R.id.buttonpulish);
		buttonpulish.setOnClickListener(new ClickEvent());
	}
	private void initTopBar() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择分类");

		Button btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText(this.getResources().getString(R.string.send_state));
		btn_publish.setOnClickListener(new ClickEvent());
	}
	
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				method_back();
				break;
			case R.id.btn_publish:
				// 发布须知
				Intent intent1 = new Intent(SelectCategorySure.this,WebViewActivity.class);
				intent1.putExtra("name", "发布须知");
				intent1.putExtra("url", "file:///android_asset/fabuxuzhi.html");
				startActivity(intent1);
				break;
			//重新选择
			case R.id.buttonreturnstep:
				method_back();
				break;
			//发布
			case R.id.buttonpulish:
				// A non-empty editproductType means an edit: only the value 修改 sends
				// EDITPRODUCT_IWANTSALE, any other non-empty value is just logged, and the break
				// keeps both cases out of the add path. An empty or null value falls through and
				// publishes a new listing.
				if(!TextUtils.isEmpty(editproductType)){
					if(TextUtils.equals(editproductType, "修改")){//修改发送
						sendMsg(mHandler, EDITPRODUCT_IWANTSALE, "");
					}else{
						LogUtils.D("editproductType is null");
					}
					break;
				}
				//我要卖--发送
				sendMsg(mHandler, ADDPRODUCT_IWANTSALE, "");
				break;
			default:
				break;
			}
		}
	}
	
	private void method_back() {
		this.onBackPressed();//这样按完类别再按'返回'不会会黑色页面的问题
		// The guard skips finish when onBackPressed has already started finishing the activity.
		if(!isFinishing()){
			finish();
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 我要卖，点击发布--添加
			case ADDPRODUCT_IWANTSALE:
				addProduct_iwantSale();
				break;
			// 点击发布--修改
			case EDITPRODUCT_IWANTSALE:
				editProduct_sale();
				break;
			// 通知结果
			case LOGICHANDVIEW:
				// msg.obj holds the Integer boxed by sendMsg from the broadcast's res value.
				int responsecode = (Integer) msg.obj;
				if (responsecode == 200) {
					logicHandView();
				}else if (responsecode== 405) {//session过期
					LoginUtils.showErrorDialog(SelectCategorySure.this,SelectCategorySure.this);
				}else{
					// On a failure code the waiting dialog is closed only if it is still showing,
					// then the send-failed toast appears.
					if(dialogAddproduct!=null&&dialogAddproduct.isShowing()){
						dialogAddproduct.dismiss();
						dialogAddproduct=null;
					}
					Session.displayToastShort(getApplicationContext(), "发送失败");
				}
				break;
			default:
				break;
			}
		};
	};

	private void logicHandView(){
		if(dialogAddproduct!=null){
			// The waiting dialog is dismissed first so the success dialog appears on its own.
			dialogAddproduct.dismiss();
			dialogAddproduct=null;
		}
		// No success dialog is shown once the activity is finishing.
		if(!isFinishing()){
			//发布成功提示框
			showDialogSuccess();
		}
		
		//回收适配器中的图片
		ArrayList<Bitmap> bitmaps = mSession.getBitmapsInAdapter();
		// Bitmaps held by the Session for the picture adapter are recycled after a successful
		// upload, skipping null or already recycled ones; none of them may be drawn afterwards.
		if (bitmaps != null && !bitmaps.isEmpty()) {
			for (Bitmap bitmap : bitmaps) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(mSeleCategorySureReceiver);
		// Draft fields are dropped when the screen is destroyed.
		if (!TextUtils.isEmpty(editDesc)) {
			editDesc = null;
		}
		if (!TextUtils.isEmpty(editPrice)) {
			editPrice = null;
		}
		if (!TextUtils.isEmpty(editPerson)) {
			editPerson = null;
		}
		if (!TextUtils.isEmpty(editTele)) {
			editTele = null;
		}
	}
	
	private void showDialogSuccess() {
		String textsString;
		int weith=LogUtils.getScreenWidth(this);
		// The edit dialog is rebuilt on each success, while the new-listing dialog is created only
		// when messageDialog is null, so a second result does not stack a second copy.
		if(!TextUtils.isEmpty(editproductType)){
			textsString =getResources().getString(R.string.textmessageedit);
			//修改提示框
			messageDialogEdit(weith,textsString);
		}else{
			if(messageDialog==null){
				textsString =getResources().getString(R.string.textmessagedialog);
				//默认新的提示框
				messageDialogNomal(weith,textsString);
			}else{
				LogUtils.I("messageDialog is not null");
			}
		}
	}
	
	private void messageDialogNomal(int weith,String textsString) {
		messageDialog = new MessagDialogNew(SelectCategorySure.this,textsString, 2,R.style.ChangePwdDialog_new);
		// Not cancelable, so back presses and outside taps cannot close it; the user must pick one
		// of the two buttons.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(mScreenWidth);
		messageDialog.setTitle(R.string.dialog_title_default);
		//确认
		messageDialog.setConfirm(R.string.mymarket,
				new View.OnClickListener() {
					// Confirm leaves for the user's market list through tiaozhuan.
					@Override
					public void onClick(View v) {
							tiaozhuan();
					}
				});
		//取消
		messageDialog.setCancel(R.string.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog, finishes every activity tracked by MyActivityManager,
				// calls setClickIknow(true) on the Session and finishes this screen, which never
				// adds itself to that manager.
				if (messageDialog != null) {
					messageDialog.dismiss();
					messageDialog = null;
					MyActivityManager.getInstance().finishAllActivity();
					mSession.setClickIknow(true);
					finish();
				}
			}
		});
		messageDialog.show();
	}
	
	private void messageDialogEdit(int weith,String textsString) {
		messageDialogEdit = new MessagDialogNew(SelectCategorySure.this,textsString, 1,R.style.ChangePwdDialog_new);
		messageDialogEdit.setCancelable(false);
		messageDialogEdit.setScreenWidth(weith);
		messageDialogEdit.setTitle(R.string.dialog_title_default);
		// The second setTitle call replaces the default title with the tips title.
		messageDialogEdit.setTitle(R.string.tipsmessage);
		//我知道了
		messageDialogEdit.setIknown(R.string.iknown, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The null check keeps a second tap from acting after the dialog has been
					// dismissed and cleared.
					if (messageDialogEdit != null) {
						messageDialogEdit.dismiss();
						messageDialogEdit = null;
						MyActivityManager.getInstance().finishAllActivity();
						finish();
					}
				}
			});
		messageDialogEdit.show();
	}

	private void tiaozhuan(){
		MyActivityManager.getInstance().finishAllActivity();//跳转全部清空
		Intent intentToMarket = new Intent();
		intentToMarket.setClass(this, MineOrdNewActivity.class);
		// MineOrdNewActivity starts after the tracked activities are finished; this screen then
		// finishes itself, since its onCreate never registers it with MyActivityManager.
		startActivity(intentToMarket);
		mSession.setClickIknow(true);
		finish();
}
	/**
	 * 网络处理message handler
	 */
	public void sendMsg(Handler mBaseHandler, int what, Object object) {
		// Same helper as in SelectCategory: the object travels in msg.obj and is handled later on
		// the handler's looper.
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = object;
		mBaseHandler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event, with repeat count 0, goes to method_back and is consumed;
		// auto-repeated events get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			method_back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/** 确定发布 */
	private void addProduct_iwantSale() {
		// Repeated publish taps reuse an existing waiting dialog instead of opening another.
		if (dialogAddproduct == null) {
			dialogAddproduct = DialogUtil.waitingDialog(SelectCategorySure.this);
		}
		// Uploads go to the file-upload servlet; the url entry carries the add-product service
		// path alongside the fields.
		String url = Constant.FileUploadServlet;
		Map<String, String> paramMap = new HashMap<String, String>();
		// 上传图片部分
		paramMap.put("url", "/service/secondaryMarket/addProduct.json");
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("type", "0");// "0" 二手普通商品(下列项需要提供值) "1"积分商品（只提交contact、cellphone字段值）
		paramMap.put("price", editPrice);
		paramMap.put("desc", editDesc);
		paramMap.put("contact", editPerson);
		paramMap.put("cellphone", editTele);
		// estateId is sent only for a new product; the edit request leaves it out.
		paramMap.put("estateId",PublicDataTool.userForm.getEstateId());
		paramMap.put("typeId", categoryId);
		paramMap.put("typeName",category);

		// The picture list comes from the Session; no voice files are sent, so an empty list fills
		// that slot, and the tag market_addproduct_sale names this task to UpLoadAsyncTask.
		ArrayList<VoiceBean> picNameList = mSession.getPicNameList();
		ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
		UpLoadAsyncTask upLoadAsyncTask = new UpLoadAsyncTask(this,"market_addproduct_sale");
		upLoadAsyncTask.execute(picNameList, voiceList, paramMap, url);
	}
	
	//修改发布
	private void editProduct_sale() {
		if (dialogAddproduct == null) {
			dialogAddproduct = DialogUtil.waitingDialog(SelectCategorySure.this);
		}
		String urleditProduct = Constant.FileUploadServlet;
		Map<String, String> paramMap = new HashMap<String, String>();
		//上传图片部分
		paramMap.put("url", "/service/secondaryMarket/editProduct.json");
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		// productId comes from the market details bean held in the Session; without one an empty
		// id is sent.
		MarketDetailsBean mDetailsBean=mSession.getMarketDetailsBean();
		if(mDetailsBean!=null){
			paramMap.put("productId", mDetailsBean.getID());
		}else{
			paramMap.put("productId", "");
		}
		paramMap.put("type", "0");//"0" 二手普通商品(下列项需要提供值) "1"积分商品（只提交contact、cellphone字段值）
		paramMap.put("price",editPrice);
		paramMap.put("desc", editDesc);
		paramMap.put("contact", editPerson);
		paramMap.put("cellphone", editTele);
		paramMap.put("typeId", categoryId);
		paramMap.put("typeName",category);
		// 0 首次提交（默认） 1 二次提交
		paramMap.put("submitType", "1");
		ArrayList<VoiceBean> picNameList = mSession.getPicNameList();
		ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
		// Same upload path as adding, with market_editproduct_sale as the task tag.
		UpLoadAsyncTask upLoadAsyncTask = new UpLoadAsyncTask(this,"market_editproduct_sale");
		upLoadAsyncTask.execute(picNameList, voiceList, paramMap, urleditProduct);
	}
	
}
