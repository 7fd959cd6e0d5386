/*
 * Shows the user's used coupons in a pull-to-refresh, load-more list and lets the user delete one
 * or all of them. gainDatas resets to page 1 and posts a type 1 coupon request, and the JSON reply
 * reaches onSuccess. onSuccess forwards it through mHandler, which parses it, appends it to
 * mDataResources (the list the adapter shares) and sets the load-more footer. OnLoadMore raises
 * passPage and asks for the next page. Deletions go from deleteListener to deleteItems, whose
 * reply under flag 859 reloads the list on code 200.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MyDiscountHasUsedAdapter;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.MyCouponBean;
import com.o2o.app.bean.MyCouponListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewDiscountUsed;

import java.util.ArrayList;

/**
 * *********************************************************************
 * 
 * 已使用优惠券页面
 * 
 * *********************************************************************
 */
public class DiscountHasUsedActivity extends ErrorActivity implements
		ApiRequestListener, RefreshListViewDiscountUsed.IOnRefreshListener,RefreshListViewDiscountUsed.IOnLoadMoreListener  {

	/**
	 * Edit/cancel toggle in the top bar; its text is switched between "编辑" and "取消" by
	 * setGrayAttribute and setGoldAttribute.
	 */
	private TextView buttonRight;
	private RelativeLayout layoutTextDelete;
	
	/**
	 * Same list instance the adapter receives, so appending here and calling notifyDataSetChanged
	 * updates the rows; deleteAllItem also reads the IDs from it.
	 */
	private ArrayList<MyCouponBean> mDataResources;
	private RefreshListViewDiscountUsed refreshListViewDiscountUsed;
	private MyDiscountHasUsedAdapter discountHasUsedAdapter;
	
	/**
	 * True while the delete buttons are shown; only the edit button click flips it.
	 */
	private boolean isEditListView = false;
	
	/**
	 * Action flag handed to the response handler for list requests and reused as the Message what,
	 * so onSuccess, mHandler and onError can recognise list replies.
	 */
	private final int FILL_DISCOUNTHASUSED_DATA = 307;
	/**
	 * Page to request: reset to 1 by gainDatas and onDestroy, and incremented before each
	 * load-more, e.g. after two load-mores the request carries page 3.
	 */
	private int passPage = 1;
	//删除条目
	private int itemOneOrMore = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must exist before initViews, because the adapter is built around this list reference.
		mDataResources = new ArrayList<MyCouponBean>();
		
		setContentView(R.layout.discounthasusedactivity);
		
		initTopBar();
		initLoading(this);
		initViews();
	}

	private void initViews() {
		refreshListViewDiscountUsed = (RefreshListViewDiscountUsed) findViewById(R.id.refreshlistviewdiscountused);
		layoutTextDelete = (RelativeLayout) findViewById(R.id.layouttextdelete);
		layoutTextDelete.setOnClickListener(new ClickEvent());
		
		// The delete listener is given to the adapter so that its per-row delete buttons can call
		// deleteOneItem with a row position.
		discountHasUsedAdapter = new MyDiscountHasUsedAdapter(this,this,mDataResources);
		//设删除监听者
		discountHasUsedAdapter.setDeleteListener(deleteListener);
		
		refreshListViewDiscountUsed.setOnRefreshListener(this);
		refreshListViewDiscountUsed.setOnLoadMoreListener(this);
		refreshListViewDiscountUsed.setAdapter(discountHasUsedAdapter);
		
		//各条ListView监听
		refreshListViewDiscountUsed.setOnItemClickListener(new DiscountHasUsedOnItemClickListener());
	}

	private void initTopBar() {
		String titleName =getResources().getString(R.string.mine_discount);
		
		TopBar.createTopBar(this, new View[] { 
				findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title),
				findViewById(R.id.buttonRightEdit)
		},new int[3],titleName);
		
		// The back layout and the back image button both lead to method_back, which finishes the
		// activity.
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		
		ImageButton  buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		
		buttonRight = (TextView) findViewById(R.id.buttonRightEdit);
		// The screen starts outside edit mode, so the button first reads "编辑".
		setGrayAttribute(buttonRight);
		buttonRight.setOnClickListener(new ClickEvent());
	}
	
	private void setGrayAttribute(TextView buttonRight) {
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText("编辑");
	}
	
	private void setGoldAttribute(TextView buttonRight) {
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText("取消");
	}
	
	private class ClickEvent implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			final int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
				
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.buttonRightEdit://编辑
				// Fast repeated taps are ignored so that one double tap cannot toggle edit mode
				// twice.
				if(!DoubleClickListener.isFastDoubleClick()){
					if(!isEditListView){
						isEditListView = true;
						if(discountHasUsedAdapter!=null){
							//文本底部
							Session.objectVisivle(layoutTextDelete, 1);
							discountHasUsedAdapter.showDeleteButton();
							setGoldAttribute(buttonRight);
						}
						
					}else{
						if(discountHasUsedAdapter!=null){
							Session.objectVisivle(layoutTextDelete, 0);
							discountHasUsedAdapter.hideDeleteButton();
							setGrayAttribute(buttonRight);
						}
						
						isEditListView = false;
					}
					
				}
				
				break;
			// The bottom delete bar deletes every coupon currently loaded, not only the visible
			// rows.
			case R.id.layouttextdelete:
				deleteListener.deleteAllItem();
				break;

			default:
				break;
			}
		}
	}
	
	private void method_back() {
		finish();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume refreshes the list after returning from the detail screen or
		// from login.
		super.onResume();
		gainDatas();
	}

	@Override
	protected void gainDatas() {
		super.gainDatas();
		if (LogUtils.isNetworkAvailable(this)) {
			// Restarting at page 1 and clearing both the list and the adapter's data keeps a
			// reload from duplicating rows already shown.
			passPage = 1;
			if (!mDataResources.isEmpty())
				mDataResources.clear();
			
			if(discountHasUsedAdapter!=null){
				discountHasUsedAdapter.clearData();
			}
			gainDiscountHasUsedDatas(passPage);
		} else {
			// Without a network connection no request is sent and the inherited network error view
			// is shown instead.
			netWorkError();
		}
	}

	//获取已使用优惠券数据
	private void gainDiscountHasUsedDatas(int curPage) {
		String urlStrCoupon = Constant.getMyCoupon;
		RequestParams paramsPrize = new RequestParams();
		
		paramsPrize.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrize.put("sessionid", PublicDataTool.userForm.getSessionid());
		
		// Type 1 selects the used coupons; the server then returns the page given by curPage.
		paramsPrize.put("type", 1);
		paramsPrize.put("page", curPage);
		
		// The handler calls back this activity's onSuccess or onError with the
		// FILL_DISCOUNTHASUSED_DATA flag.
		HttpUtil.post(urlStrCoupon, paramsPrize,
						new JsonDataResponseHandler(FILL_DISCOUNTHASUSED_DATA, this,
								this, 1));
	}

	/**
	 * Wraps obj in a Message with the given what and queues it on mBaseHandler.
	 */
	public static void sendMsg(Handler mBaseHandler, int what, Object obj) {
		final Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}
	
	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case FILL_DISCOUNTHASUSED_DATA:
			// List replies are passed to mHandler, so parsing and view updates run in its
			// handleMessage.
			sendMsg(mHandler, FILL_DISCOUNTHASUSED_DATA, obj);
			break;

		case 859:
			// Reply to deleteItems: on code 200 the message is toasted and the list reloads from
			// page 1; on 405 the login error dialog opens; any other code only shows the server
			// message.
			final GetCodeBeanTools getCodeBeanTools = GetCodeBeanTools.getBeanTools(obj.toString());
			final int errorCode = getCodeBeanTools.getErrorCode();
			final String errorMessageString = getCodeBeanTools.getMessage();
			if(errorCode==200){
				Session.displayToastShort(this, errorMessageString);
				gainDatas();
			}else if(errorCode==405){
				LoginUtils.showErrorDialog(this, this);
			}else{
				Session.displayToastShort(this, errorMessageString);
			}
			
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// onDestroy nulls the adapter, so a reply that arrives after the activity is destroyed
			// is dropped here.
			if (discountHasUsedAdapter == null) {
				return;
			}
			final String jsonString = (String) msg.obj;
			final MyCouponListTools couponListTools = MyCouponListTools.getMyCouponListTools(jsonString);
			final int serverCode = couponListTools.getErrorCode();
			if (serverCode == 200) {
				final ArrayList<MyCouponBean> tempData = couponListTools.getContent().getList();
				
				
				// Each page is appended, so load-more pages build on earlier ones; gainDatas
				// clears the list first for a fresh load.
				mDataResources.addAll(tempData);
				 //判断为空
			   	if (mDataResources.isEmpty()) {
			   		// With nothing loaded, value 2 makes deleteHandlerView hide the delete bar and
			   		// buttons before the empty message is shown.
			   		itemOneOrMore = 2;
			   		//删除视图
			   		deleteListener.deleteHandlerView(itemOneOrMore);
			   		fillNullDataView("您目前没有已使用优惠券信息");
				}
			   	
				boolean PageState = couponListTools.getContent().getPageState();
				// A true pageState shows the load-more footer and false hides it, so the footer
				// only appears when the reply reports more pages.
				if (PageState) {
					refreshListViewDiscountUsed.onLoadMoreComplete(View.VISIBLE);
				} else {
					refreshListViewDiscountUsed.onLoadMoreComplete(View.INVISIBLE);
				}
			   	
				discountHasUsedAdapter.notifyDataSetChanged();
				refreshListViewDiscountUsed.onRefreshComplete();

			}else if(serverCode==405){
				LoginUtils.showErrorDialog(DiscountHasUsedActivity.this, DiscountHasUsedActivity.this);
			}else{
				//其余情况，数据判断
				onError(FILL_DISCOUNTHASUSED_DATA, serverCode);
			}

		}
	};

	@Override
	public void onError(int method, int statusCode) {
		switch (method) {
		case FILL_DISCOUNTHASUSED_DATA:
			serverError();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the data and nulling the adapter makes mHandler ignore any late reply.
		passPage = 1;
		if (!mDataResources.isEmpty())
			mDataResources.clear();
		
		if(discountHasUsedAdapter!=null){
			discountHasUsedAdapter.clearData();
		}
		discountHasUsedAdapter = null;
		
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		// The retry action on the empty or error view runs a full reload from page 1.
		gainDatas();
	}

	@Override
	protected void initLoading(Activity activity) {
		// The loading overlay starts hidden, and its retry button is wired to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	public void OnLoadMore() {
		// Load-more advances passPage only when a network connection is available, so a failed
		// check does not skip a page.
		if (LogUtils.isNetworkAvailable(this)) {
			passPage++;
			gainDiscountHasUsedDatas(passPage);
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		// Pull-to-refresh runs the same page 1 reload as onResume.
		gainDatas();
	}
	
	private void showAlertNotLogin() {
		int weith = LogUtils.getScreenWidth(this);
		// The dialog cannot be cancelled by back or outside taps; confirm opens NewLoginActivity
		// without dismissing it, and cancel only dismisses it.
		final MessagDialogNew messageDialog = new MessagDialogNew(this,"抱歉，您无法使用此项服务，您还没有登录哟！", 2,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiscountHasUsedActivity.this,NewLoginActivity.class);
				startActivity(intent);
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});

		messageDialog.show();
	}
    
    /**_______________________________________________________________________________________
	 * 
	 *______________________________各条的监听_______________________________________________
	 * 
	 * #_______________________________________________________________________________________
	 * */
    
	//已使用优惠券各条
	private class DiscountHasUsedOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opening a coupon's detail requires login; otherwise the not-logged-in dialog is
			// shown.
			if (PublicDataTool.hasLogin) {
				//单个查询
				final MyCouponBean couponBean = (MyCouponBean) discountHasUsedAdapter.getItem(position - 1);
				final String couponId = couponBean.getID();
				
				Intent intenToPrizeExchangedDetail = new Intent();
				intenToPrizeExchangedDetail.setClass(DiscountHasUsedActivity.this, MineDiscountDetailActivity.class);
				// The detail screen receives the coupon ID under the "id" extra.
				intenToPrizeExchangedDetail.putExtra("id", couponId);
				startActivity(intenToPrizeExchangedDetail);
			}else {
				showAlertNotLogin();
			}
		}
		
	}
	
	/**_______________________________________________________________________________________
	 * 
	 *______________________________删除接口设置_______________________________________________
	 * 
	 * #_______________________________________________________________________________________
	 * */
	
	private DeleteListener deleteListener = new DeleteListener() {
		
		@Override
		public void deleteOneItem(int position) {
			itemOneOrMore = 1;
			if(discountHasUsedAdapter!=null){
				final MyCouponBean myCouponBean = (MyCouponBean) discountHasUsedAdapter.getItem(position);
				final String couponBeanIdString = myCouponBean.getID();
				deleteItems(couponBeanIdString);
			}
		}
		
		@Override
		public void deleteAllItem() {
			itemOneOrMore = 2;
			// Joins all loaded IDs with commas and drops the trailing one, e.g. IDs a, b, c give
			// "a,b,c,", which is trimmed to "a,b,c"; an empty list gives an empty string, so
			// nothing is sent.
			final StringBuffer stringBuffer = new StringBuffer();
			
			for (MyCouponBean myCouponBean : mDataResources) {
				final String couponID = myCouponBean.getID();
				stringBuffer.append(couponID).append(",");
			}
			
			final String convertIDString = stringBuffer.toString();
			// nothing to delete
			if (convertIDString.lastIndexOf(",") < 0) {
				return;
			}
			//逗号
			final String uploadIDString = convertIDString.substring(0, convertIDString.lastIndexOf(","));
			deleteItems(uploadIDString);
		}

		//条目个数设置视图
		@Override
		public void deleteHandlerView(int itemOneOrMore) {
			if(itemOneOrMore ==1 ){
				if(discountHasUsedAdapter!=null){
					//文本底部
					Session.objectVisivle(layoutTextDelete, 1);
					discountHasUsedAdapter.showDeleteButton();
					setGoldAttribute(buttonRight);
				}
			}else if(itemOneOrMore ==2){
				if(discountHasUsedAdapter!=null){
					Session.objectVisivle(layoutTextDelete, 0);
					discountHasUsedAdapter.hideDeleteButton();
					setGrayAttribute(buttonRight);
				}
			}
		}
	};
	
	/**
	 * Lets the adapter and this activity trigger deletions and switch the edit-mode views through
	 * one object.
	 */
	public interface DeleteListener{
		void deleteOneItem(int position);
		void deleteAllItem();
		void deleteHandlerView(int itemOneOrMore);
	}
	/**
	 * Sends one ID or a comma-joined list under flag 859, so the reply is handled by the 859 case
	 * in onSuccess.
	 */
	private void deleteItems(String idsString) {
		final String deleteItemString = Constant.detMyCoupon;
		final RequestParams paramsDeleteOne = new RequestParams();
		
		paramsDeleteOne.put("userId", PublicDataTool.userForm.getUserId());
		paramsDeleteOne.put("sessionid", PublicDataTool.userForm.getSessionid());
		
		paramsDeleteOne.put("ID", idsString);
		
		HttpUtil.post(deleteItemString, paramsDeleteOne, new JsonDataResponseHandler(859, this, this, 1));
	}
}
