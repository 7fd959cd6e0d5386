/*
 * Shows the user's expired coupons in a list that supports pull-to-refresh and load-more, and lets
 * the user delete one coupon or every loaded coupon. A full reload resets the page counter and the
 * list, then posts a request. The reply comes back through onSuccess under the list flag and is
 * passed to mHandler, which parses the JSON, appends the coupons, sets the footer state and
 * refreshes the adapter. Deletions post to a second endpoint under flag 858. On success, the
 * edit-mode state recorded in itemOneOrMore is applied and the list reloads from page 1.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MyDiscountHasOverdueAdapter;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.MyCouponBean;
import com.o2o.app.bean.MyCouponListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.RefreshListViewDiscountHasOverdue;

import java.util.ArrayList;

/**
 * 
 * 类描述: 已过期优惠券界面
 *
 */
public class DiscountHasOverduedActivity extends ErrorActivity implements ApiRequestListener ,
		RefreshListViewDiscountHasOverdue.IOnRefreshListener, RefreshListViewDiscountHasOverdue.IOnLoadMoreListener{
	private RefreshListViewDiscountHasOverdue refreshListViewDiscountHasOverdue;
	private MyDiscountHasOverdueAdapter discountHasOverdueAdapter;
	private RelativeLayout layoutTextDelete;
	/**
	 * Passed to the adapter at construction; mHandler appends each page here, and every full
	 * reload clears it first.
	 */
	private ArrayList<MyCouponBean> mDataResources;
	/**
	 * Action flag for list loads, used both by the HTTP callbacks and as the handler message code;
	 * deletions use 858 instead.
	 */
	private final int FILL_DISCOUNTHASOVERDUE_DATA=308;
	/**
	 * Last requested page, starting at 1: load-more increments it, a full reload resets it, and a
	 * failed load steps it back.
	 */
	private int passPage=1;
	private boolean isEditListView=false;//当前为不可编辑状态
	private TextView buttonRightEdit;
	/**
	 * Set before a delete request so the success callback can pass it to deleteHandlerView: 1
	 * keeps the delete controls shown, 2 hides them.
	 */
	private int itemOneOrMore=0;//1为删除一个，2为删除所有
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initViews so the adapter receives a non-null list.
		mDataResources=new ArrayList<MyCouponBean>();
		setContentView(R.layout.discounthasoverduedactivity);
		initTopBar();
		initLoading(this);
		initViews();
	}
	
	private void initViews() {
		refreshListViewDiscountHasOverdue=(RefreshListViewDiscountHasOverdue) findViewById(R.id.refreshlistviewdiscounthasoverdue);
		layoutTextDelete=(RelativeLayout) findViewById(R.id.layouttextdelete);
		layoutTextDelete.setOnClickListener(new ClickEvent());
		discountHasOverdueAdapter=new MyDiscountHasOverdueAdapter(this,this,mDataResources);
		// The adapter reports per-row deletions through this listener, which then calls
		// deleteOneItem with the row position.
		discountHasOverdueAdapter.setDeleteListener(discountDeleteListener);
		refreshListViewDiscountHasOverdue.setOnRefreshListener(this);
		refreshListViewDiscountHasOverdue.setOnLoadMoreListener(this);
		refreshListViewDiscountHasOverdue.setAdapter(discountHasOverdueAdapter);
	}

	private void initTopBar() {
		String titleName=getResources().getString(R.string.mine_discount);
		TopBar.createTopBar(this, new View[]{findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title),findViewById(R.id.buttonRightEdit)},
					new int[3],titleName);
		RelativeLayout layoutButtonBack=(RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack=(ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		buttonRightEdit=(TextView) findViewById(R.id.buttonRightEdit);
		// The button starts in the non-editing state, labelled with the edit text.
		setGrayAttribute(buttonRightEdit);
		buttonRightEdit.setOnClickListener(new ClickEvent());
	}
	/**
	 * 
	 * 功能描述:设置文本为金色编辑状态<br>
	 */
	private void setGrayAttribute(TextView buttonRight) {
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText("编辑");
	}

	/**
	 * 
	 * 功能描述:设置文本为取消编辑状态<br>
	 */
	private void setGoldAttribute(TextView buttonRight) {
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText("取消");
	}

	private class ClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.buttonRightEdit://编辑与取消
				// Fast repeated taps are ignored so one tap toggles edit mode only once.
				if(!DoubleClickListener.isFastDoubleClick()){
					if(!isEditListView){
						isEditListView=true;
						if(discountHasOverdueAdapter!=null){
							Session.objectVisivle(layoutTextDelete, 1);
							discountHasOverdueAdapter.showDeleteButton();
							setGoldAttribute(buttonRightEdit);
						}
					}else{
						if(discountHasOverdueAdapter!=null){
							Session.objectVisivle(layoutTextDelete, 0);
							discountHasOverdueAdapter.hideDeleteButton();
							setGrayAttribute(buttonRightEdit);
						}
						isEditListView=false;
					}
				}
				break;
			case R.id.layouttextdelete://删除所有
				if(!DoubleClickListener.isFastDoubleClick()){
					// Deletes only the coupons currently held in mDataResources, meaning the pages
					// loaded so far.
					discountDeleteListener.deleteAllItem();
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	private void method_back() {
		this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from page 1, which discards pages loaded earlier by load-more.
		gainDatas();
	}
	@Override
	protected void gainDatas() {
		super.gainDatas();
		// When offline, nothing is cleared and the network error view is shown instead.
		if(LogUtils.isNetworkAvailable(this)){
			passPage=1;
			// Cleared before the request so the page-1 reply is appended to an empty list rather
			// than after stale rows.
			if(!mDataResources.isEmpty()){
				mDataResources.clear();
			}
			if(discountHasOverdueAdapter!=null){
				discountHasOverdueAdapter.clearData();
			}
			gainDiscountHasOverdueDatas(passPage);
		}else{
			netWorkError();
		}
	}
	/**
	 * 
	 * 功能描述:获取已过期优惠券数据<br>
	 * 
	 */
	private void gainDiscountHasOverdueDatas(int curPage){
		String urlStrCoupon=Constant.getMyCoupon;
		RequestParams paramsPrize=new RequestParams();
		paramsPrize.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrize.put("sessionid",PublicDataTool.userForm.getSessionid());
		// The type value is fixed, so every request made here asks for the same coupon category
		// and differs only by page.
		paramsPrize.put("type", 3);
		paramsPrize.put("page", curPage);
		// The handler carries FILL_DISCOUNTHASOVERDUE_DATA, so its result returns through
		// onSuccess or onError with that flag.
		HttpUtil.post(urlStrCoupon, paramsPrize, 
				new JsonDataResponseHandler(FILL_DISCOUNTHASOVERDUE_DATA, DiscountHasOverduedActivity.this, this, 1));
	}
	/**
	 * Wraps obj in a message whose what is the flag, so handleMessage runs it on the handler's
	 * looper thread.
	 */
	public static void sendMsg(Handler mHandler, int flag, Object obj) {
		Message msg = mHandler.obtainMessage(flag);
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is nulled here, so the adapter null checks in late callbacks skip it after
		// destruction.
		passPage=1;
		if(!mDataResources.isEmpty()){
			mDataResources.clear();
		}
		if(discountHasOverdueAdapter!=null){
			discountHasOverdueAdapter.clearData();
		}
		discountHasOverdueAdapter=null;
	}

	@Override
	public void finishThisActivity(Context context) {
		
	}
	/**
	 * 
	 * 类描述:删除的接口
	 *
	 */
	public interface DiscountDeleteListener{
		public void deleteOneItem(int item);
		public void deleteAllItem();
		public void deleteHandlerView(int item);
	}
	
	/**
	 * Shared by the adapter for single rows, the delete bar for all rows, and the response code
	 * for restoring the view state.
	 */
	private final DiscountDeleteListener discountDeleteListener=new DiscountDeleteListener() {
		
		@Override
		public void deleteOneItem(int position) {
			itemOneOrMore=1;
			if(discountHasOverdueAdapter!=null){
				// The position indexes the adapter, and the coupon ID taken from it is sent alone.
				MyCouponBean myCouponBean=(MyCouponBean) discountHasOverdueAdapter.getItem(position);
				String couponIdString=myCouponBean.getID();
				deleteItems(couponIdString);
			}
		}
		@Override
		public void deleteAllItem() {
			itemOneOrMore=2;
			// IDs are joined with commas, and the trailing comma is cut. For example, IDs 7 and 9
			// give "7,9," and then "7,9".
			StringBuffer stringBuffer=new StringBuffer();
			for(MyCouponBean myCouponBean:mDataResources){
				String couponID=myCouponBean.getID();
				stringBuffer.append(couponID).append(",");
			}
			String convertIDString=stringBuffer.toString();
			//列表为空时没有可删除的优惠券
			if(convertIDString.lastIndexOf(",")<0){
				return;
			}
			String uploadIDString=convertIDString.substring(0, convertIDString.lastIndexOf(","));
			deleteItems(uploadIDString);
		}
		@Override
		public void deleteHandlerView(int item) {
			// 1 keeps edit mode visible and 2 leaves it. Any other value changes nothing, and
			// isEditListView is not updated here.
			if(item==1){
				if(discountHasOverdueAdapter!=null){
					Session.objectVisivle(layoutTextDelete, 1);
					discountHasOverdueAdapter.showDeleteButton();
					setGoldAttribute(buttonRightEdit);
				}
			}else if(item==2){
				if(discountHasOverdueAdapter!=null){
					Session.objectVisivle(layoutTextDelete, 0);
					discountHasOverdueAdapter.hideDeleteButton();
					setGrayAttribute(buttonRightEdit);
				}
			}
		}
	};
	@Override
	public void onClickNodata(View view) {
		// The no-data view's retry action performs the same full reload as a resume.
		gainDatas();
	}
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		// The loading overlay starts hidden; the remaining lines fetch the error and empty-data
		// views held by the base class.
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);

		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull= LogUtils.getTextViewErrorNull(loading);
	}
	@Override
	public void OnLoadMore() {
		// The page is incremented before the request; onError steps it back if that page fails.
		if(LogUtils.isNetworkAvailable(this)){
			passPage++;
			gainDiscountHasOverdueDatas(passPage);
		}else{
			netWorkError();
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler expects the response object to be a String and casts it before parsing.
			String jsonString =(String) msg.obj;
			MyCouponListTools couponListTools=MyCouponListTools.getMyCouponListTools(jsonString);
		    int serverCode=couponListTools.getErrorCode();
			if(serverCode==200){
				ArrayList<MyCouponBean> tempData=couponListTools.getContent().getList();
				// After a reset this fills an empty list; on load-more it appends after the pages
				// already shown.
				mDataResources.addAll(tempData);
				// An empty list after appending means there are no expired coupons, so edit mode
				// is left and the empty message is shown.
				if(mDataResources.isEmpty()){
					itemOneOrMore=2;
					discountDeleteListener.deleteHandlerView(itemOneOrMore);
					fillNullDataView("您目前没有已过期优惠券信息");
				}
				boolean PageState=couponListTools.getContent().getPageState();
				// The server's page state decides which footer state, 0 or 4, the list view
				// receives.
				if(PageState){
					refreshListViewDiscountHasOverdue.onLoadMoreComplete(0);
				}else{
					refreshListViewDiscountHasOverdue.onLoadMoreComplete(4);
				}
				if(discountHasOverdueAdapter!=null){
					discountHasOverdueAdapter.notifyDataSetChanged();
				}
				// Called for both refresh and load-more replies, so whichever indicator is active
				// stops.
				refreshListViewDiscountHasOverdue.onRefreshComplete();
			}else if(serverCode==405){//退出到登陆界面
				LoginUtils.showErrorDialog(DiscountHasOverduedActivity.this, DiscountHasOverduedActivity.this);
			}
		}
	};

	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case FILL_DISCOUNTHASOVERDUE_DATA:
			// The list reply is handed to mHandler rather than parsed inside this callback.
			sendMsg(mHandler, FILL_DISCOUNTHASOVERDUE_DATA, obj);
			break;
		case 858://优惠券删除消息
			GetCodeBeanTools getCodeBeanTools=GetCodeBeanTools.getBeanTools(obj.toString());
			int errorCode=getCodeBeanTools.getErrorCode();
			String errorMessageString=getCodeBeanTools.getMessage();
			if(errorCode==200){//删除成功后
				Session.displayToastShort(this, errorMessageString);
				// Applies the state chosen when the delete started: after a single delete, edit
				// mode stays; after delete-all, it closes. The list then reloads.
				discountDeleteListener.deleteHandlerView(itemOneOrMore);
				gainDatas();
			}else if(errorCode==405){//退出到登陆界面
				LoginUtils.showErrorDialog(this, this);
			}else{
				// On any other code, the server's message is shown and the list is left as it is.
				Session.displayToastShort(this, errorMessageString);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		if(method==FILL_DISCOUNTHASOVERDUE_DATA){
			// The failed page was not loaded, so the counter steps back and the list view is released.
			if(passPage>1){
				passPage--;
			}
			refreshListViewDiscountHasOverdue.onLoadMoreComplete(0);
			refreshListViewDiscountHasOverdue.onRefreshComplete();
		}else if(method==858){
			// A failed delete request only shows a toast; the edit state and the list stay
			// unchanged.
			Session.displayToastShort(this, "删除失败");
		}
	}

	@Override
	public void OnRefresh() {
		// Pull-to-refresh performs the same full reload from page 1 as onResume.
		gainDatas();
	}
	/**
	* 
	* 功能描述:删除一个或多个优惠券<br>
	* 
	*/
	private void deleteItems(String idsString){
		String deleteItemString=Constant.detMyCoupon;
		RequestParams paramsDeleteOne=new RequestParams();
		paramsDeleteOne.put("userId", PublicDataTool.userForm.getUserId());
		paramsDeleteOne.put("sessionid",PublicDataTool.userForm.getSessionid());
		// Carries either a single coupon ID or the comma-joined IDs built by deleteAllItem.
		paramsDeleteOne.put("ID",idsString);
		HttpUtil.post(deleteItemString, paramsDeleteOne, new JsonDataResponseHandler(858,
				DiscountHasOverduedActivity.this, this, 1));
	}
	
}
