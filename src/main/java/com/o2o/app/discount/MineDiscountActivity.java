/*
 * Shows the signed-in user's coupons as a paged pull-to-refresh list, under a header with used and
 * expired counts whose rows open separate screens. Every load first posts a count request, and its
 * success path in mHandler fills the header, picks the empty-list text, then posts the page
 * request, whose success path appends items and sets the load-more footer. onSuccess hands raw
 * responses to mHandler tagged with the same action codes, so parsing and UI work happen there.
 * Resume, retry and pull-to-refresh restart at page 1 with a cleared list, while load-more
 * advances passPage and appends.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MineDiscountAdapter;
import com.o2o.app.bean.MyCouponBean;
import com.o2o.app.bean.MyCouponListTools;
import com.o2o.app.bean.PrizeCountTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewDiscount;

import java.util.ArrayList;

/**
 * 我的优惠券
 * */
public class MineDiscountActivity extends ErrorActivity implements RefreshListViewDiscount.IOnRefreshListener, RefreshListViewDiscount.IOnLoadMoreListener, ApiRequestListener{
	/**
	 * Header holding the used and expired rows; it stays GONE until a count response reports a
	 * nonzero count.
	 */
	private RelativeLayout layoutDiscounttop;
	private RefreshListViewDiscount refreshListViewDiscount;
	//已使用的优惠券
	private RelativeLayout layoutdicountused;
	private TextView texttop_middle;
	//已过期的优惠券
	private RelativeLayout layoutdiscountoverdued;
	private TextView textbottom_middle;
	//获取优惠券数量时使用的方法码
	private final int FILL_DISCOUNT_COUNT =305;
	//获取优惠券列表时使用的方法码
	private final int FILL_DISCOUNT_DATA = 306;
	/**
	 * Coupons accumulated across pages; it is given to the adapter's constructor, and the handler
	 * appends each page here before notifying the adapter.
	 */
	private ArrayList<MyCouponBean> mDataResources;
	private MineDiscountAdapter discountAdapter;
	/**请求页码*/
	private int passPage =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minediscountactivity);
		// Created before initViews so the adapter is built with a non-null list.
		mDataResources =new ArrayList<MyCouponBean>();
		// Default empty-list text; it is replaced after every successful count response according
		// to whether the header ended up visible.
		fillnodatadiscount =getResources().getString(R.string.fillhastopdata);
		initTopBar();
		initLoading(this);
		initViews();
	}
	/**初始化所有控件*/
	private void initViews() {
		//我的优惠券的总显示层
		layoutDiscounttop =(RelativeLayout)findViewById(R.id.layoutheaderdiscount);
		// Hidden until counts arrive, so an offline or failed first load shows no header.
		layoutDiscounttop.setVisibility(View.GONE);
		//已使用
		layoutdicountused =(RelativeLayout)findViewById(R.id.layoutused);
		layoutdicountused.setOnClickListener(new ClickEvent());
		//已过期
		layoutdiscountoverdued =(RelativeLayout)findViewById(R.id.laytouyiguoqi);
		layoutdiscountoverdued.setOnClickListener(new ClickEvent());
		//已使用的个数
		texttop_middle =(TextView)findViewById(R.id.texttop_middle);
		//已过期的个数
		textbottom_middle =(TextView)findViewById(R.id.textbottom_middle);
		refreshListViewDiscount =(RefreshListViewDiscount) findViewById(R.id.refreshlistviewdicount);
		Session.setSelector(refreshListViewDiscount);
		discountAdapter =new MineDiscountAdapter(this, this, mDataResources);
		refreshListViewDiscount.setAdapter(discountAdapter);
		//刷新数据
		discountAdapter.notifyDataSetChanged();
		//加载更多
		refreshListViewDiscount.setOnLoadMoreListener(this);
		refreshListViewDiscount.setOnRefreshListener(this);
		// A cache color hint of 0 makes the list's scrolling cache transparent.
		refreshListViewDiscount.setCacheColorHint(0);
		Session.setSelector(refreshListViewDiscount);
		// Returning true consumes long presses on the list view itself, so no further long-click
		// handling runs.
		refreshListViewDiscount.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		refreshListViewDiscount.setOnItemClickListener(new DiscountOnItemClickListener());
	}
	private void initTopBar(){
		String titleName =getResources().getString(R.string.mine_discount);
		TopBar.createTopBar(this, new View[]{findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title)}, new int[2]	, titleName);
		RelativeLayout layoutButtonBack =(RelativeLayout)findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack =(ImageButton)findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}
	/**执行返回当前上一级窗口的*/
	private void method_back() {
		//返回上一级的窗口
		finish();
	}
	/**
	 * Reloads from page 1 every time the screen returns to the foreground, including after coming
	 * back from the detail, used or expired screens.
	 */
	protected void onResume() {
		super.onResume();
		gainDatas();
	}
	//覆写了父类的方法
	protected void gainDatas(){
		// Online: resets passPage to 1, clears both the list and the adapter, then starts the
		// count request; offline: shows the network error view, zeroes both counters and hides the
		// header.
		super.gainDatas();
		if(LogUtils.isNetworkAvailable(this)){
			passPage = 1;
			if(!mDataResources.isEmpty()){
				mDataResources.clear();
			}
			if(discountAdapter!=null){
				discountAdapter.clearData();
			}
			// 如果网络可用的 走这个方法
			gainPrizeDatas(passPage);
		}else{
			netWorkError();
			texttop_middle.setText("0");
			textbottom_middle.setText("0");
			layoutDiscounttop.setVisibility(View.GONE);
		}
	}
	/**
	 * Always starts with the count request; the page request is sent later from the count handler
	 * using passPage, not curPage.
	 */
	private void gainPrizeDatas(int curPage){
		gainCouponCount();
	}
	/**
	 * <p>获得我的优惠券的数量<p>
	 */
	private void gainCouponCount(){
		String urlStrCouponCount = Constant.getMyCouponCount;
		RequestParams paramsPrizeCount = new RequestParams();
		paramsPrizeCount.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrizeCount.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The response comes back through onSuccess or onError tagged FILL_DISCOUNT_COUNT.
		HttpUtil.post(urlStrCouponCount, paramsPrizeCount,new JsonDataResponseHandler(FILL_DISCOUNT_COUNT, this, this, 1));
	}
	/**
	 * 获得优惠券的数据
	 * @param curPage 请求页码*/
	private void gainCoupon(int curPage){
		String urlStrCoupon = Constant.getMyCoupon;
		RequestParams paramsPrize = new RequestParams();
		paramsPrize.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrize.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsPrize.put("type", 2);
		paramsPrize.put("page", curPage);
		// The response comes back tagged FILL_DISCOUNT_DATA and is appended to the list in
		// mHandler.
		HttpUtil.post(urlStrCoupon, paramsPrize,new JsonDataResponseHandler(FILL_DISCOUNT_DATA, this, this, 1));
	}
	/**
	 * Clears the list and drops the adapter; the list handler checks discountAdapter for null
	 * before notifying it.
	 */
	protected void onDestroy() {
		super.onDestroy();
		passPage = 1;
		if(!mDataResources.isEmpty()){
			mDataResources.clear();
		}
		if(discountAdapter!=null){
			discountAdapter.clearData();
		}
		discountAdapter = null;
	}
	@Override
	public void finishThisActivity(Context context) {
	}
	@Override
	public void onClickNodata(View view) {
		// Retry from the no-data view repeats the full page-1 reload.
		gainDatas();
	};
	/**
	 * Binds the shared error and empty-state views from the loading layout and starts with them
	 * hidden.
	 */
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);

		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);

		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
	/**
	 * Forwards the raw response object to mHandler under the same code; unknown codes are ignored.
	 */
	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case FILL_DISCOUNT_COUNT:
			sendMsg(mHandler,FILL_DISCOUNT_COUNT, obj);
			break;
		case FILL_DISCOUNT_DATA:
			sendMsg(mHandler,FILL_DISCOUNT_DATA, obj);
			break;
		default:
			break;
		}
	}
	/**
	 * obtainMessage reuses a pooled Message with what already set; the handler later casts obj to
	 * String.
	 */
	public static void sendMsg(Handler mBaseHandler, int what, Object obj) {
		//定义一个Message对象，得到Message对象的方法是：调用Message.obtain()或Handler的obtainMessage()方法，来得到一个Message对象
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		//发送这个消息到消息队列中
		mBaseHandler.sendMessage(msg);
	}
	@Override
	public void onError(int method, int statusCode) {
		switch (method) {
		case FILL_DISCOUNT_COUNT:
			texttop_middle.setText("0");
			textbottom_middle.setText("0");
			break;
		case FILL_DISCOUNT_DATA:
			serverError();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnLoadMore() {
		if(LogUtils.isNetworkAvailable(this)){
			passPage ++;
			gainPrizeDatas(passPage);
		}else{
			netWorkError();
			layoutDiscounttop.setVisibility(View.GONE);
			texttop_middle.setText("0");
			textbottom_middle.setText("0");
		}
	}
	@Override
	public void OnRefresh() {
		// Pull-to-refresh is a full reset to page 1.
		gainDatas();
	}
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int flag =v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.layoutused://点击的是已使用
				// Opens the used list only when the shown count is not "0"; the count handler
				// writes "0" whenever the count is zero or empty, so those cases are not
				// clickable.
				if(!TextUtils.equals(texttop_middle.getText().toString().trim(), "0")){
					Intent intentToHasUsed =new Intent();
					intentToHasUsed.setClass(MineDiscountActivity.this, DiscountHasUsedActivity.class);
					startActivity(intentToHasUsed);
				}
				break;
			case R.id.laytouyiguoqi://点击的是已过期
				if(!TextUtils.equals(textbottom_middle.getText().toString().trim(), "0")){
					Intent intentHasOverdued =new Intent();
					intentHasOverdued.setClass(MineDiscountActivity.this, DiscountHasOverduedActivity.class);
					startActivity(intentHasOverdued);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Empty-list message, chosen per count response and passed to fillNullDataView when the list
	 * stays empty.
	 */
	private String fillnodatadiscount ="";
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FILL_DISCOUNT_COUNT://获取优惠券的数量
				// Assumes the response object delivered by JsonDataResponseHandler is a JSON
				// String.
				String jsonString =(String)msg.obj;
				PrizeCountTools prizeCountTools =PrizeCountTools.getPrizeCount(jsonString);
				int serverCodePrizeCount =prizeCountTools.getErrorCode();
				// 200 updates the header and chains the list request; 405 shows the login error
				// dialog; any other code does nothing, so the list is not requested.
				if(serverCodePrizeCount == 200){
					String count_hasuse =prizeCountTools.getContent().getCount1();
					String count_hasover =prizeCountTools.getContent().getCount2();
					// count1 drives the used row and count2 the expired row. When both are
					// present, the four branches flag each row 1 for a nonzero count and 0 for
					// "0", and flag the header 1 if either is nonzero. Example: count1 "3", count2
					// "0" takes the third branch: header and used row are flagged 1 with text "3",
					// and the expired row is flagged 0 with text "0".
					if(!TextUtils.isEmpty(count_hasuse) && !TextUtils.isEmpty(count_hasover)){
						if (!TextUtils.equals(count_hasuse, "0") && !TextUtils.equals(count_hasover, "0")) {
							Session.objectVisivle(layoutDiscounttop, 1);
							Session.objectVisivle(layoutdicountused, 1);
							texttop_middle.setText(count_hasuse);
							Session.objectVisivle(layoutdiscountoverdued, 1);
							textbottom_middle.setText(count_hasover);
						}
						//已使用个数是0，已过期个数不是0
						else if(TextUtils.equals(count_hasuse, "0") && !TextUtils.equals(count_hasover, "0")){
							Session.objectVisivle(layoutDiscounttop, 1);
							Session.objectVisivle(layoutdicountused, 0);
							texttop_middle.setText("0");
							Session.objectVisivle(layoutdiscountoverdued, 1);
							textbottom_middle.setText(count_hasover);
						}
						//已使用个数不是0，已过期个数是0
						else if (!TextUtils.equals(count_hasuse, "0") && TextUtils.equals(count_hasover, "0")) {
							Session.objectVisivle(layoutDiscounttop, 1);
							Session.objectVisivle(layoutdicountused, 1);
							texttop_middle.setText(count_hasuse);
							Session.objectVisivle(layoutdiscountoverdued, 0);
							textbottom_middle.setText("0");
						}
						//已使用个数是0，已过期个数是0
						else if (TextUtils.equals(count_hasuse, "0") && TextUtils.equals(count_hasover, "0")) {
							Session.objectVisivle(layoutDiscounttop, 0);
							Session.objectVisivle(layoutdicountused, 0);
							texttop_middle.setText("0");
							Session.objectVisivle(layoutdiscountoverdued, 0);
							textbottom_middle.setText("0");
						}
					}
					//已使用数量为空的时候
					else if(TextUtils.isEmpty(count_hasuse) && !TextUtils.isEmpty(count_hasover)){
						Session.objectVisivle(layoutdicountused, 0);
						texttop_middle.setText("0");
						//已过期的个数是0吧
						if (TextUtils.equals(count_hasover, "0")) {
							Session.objectVisivle(layoutDiscounttop, 0);
							Session.objectVisivle(layoutdiscountoverdued, 0);
							textbottom_middle.setText("0");
						}else {
							Session.objectVisivle(layoutDiscounttop, 1);
							Session.objectVisivle(layoutdiscountoverdued, 1);
							textbottom_middle.setText(count_hasover);
						}
					}
					//已过期数量为空的时候
					else if(!TextUtils.isEmpty(count_hasuse) && TextUtils.isEmpty(count_hasover)){
						Session.objectVisivle(layoutdiscountoverdued, 0);
						textbottom_middle.setText("0");
						if (TextUtils.equals(count_hasuse, "0")) {
							Session.objectVisivle(layoutDiscounttop, 0);
							Session.objectVisivle(layoutdicountused, 0);
							texttop_middle.setText("0");
						}else {
							Session.objectVisivle(layoutDiscounttop, 1);
							Session.objectVisivle(layoutdicountused, 1);
							texttop_middle.setText(count_hasuse);
						}
					}
					//已使用和已过期数量都为空
					else if(TextUtils.isEmpty(count_hasuse) && TextUtils.isEmpty(count_hasover)){
						Session.objectVisivle(layoutDiscounttop, 0);
						Session.objectVisivle(layoutdicountused, 0);
						texttop_middle.setText("0");
						Session.objectVisivle(layoutdiscountoverdued, 0);
						textbottom_middle.setText("0");
					}
					// 0 is View.VISIBLE, so the empty-list text depends on whether the header is
					// showing.
					if (layoutDiscounttop.getVisibility() == 0) {
						fillnodatadiscount =getResources().getString(R.string.fillhastopdata);
					}else {
						fillnodatadiscount =getResources().getString(R.string.fillnotopdata);
					}
					// The list page is requested only after the counts have been applied, so the
					// empty-list text is already chosen when the page arrives.
					gainCoupon(passPage);
				}else if(serverCodePrizeCount == 405){
					LoginUtils.showErrorDialog(MineDiscountActivity.this, MineDiscountActivity.this);
				}
				break;
			case FILL_DISCOUNT_DATA://获取优惠券列表
				String jsonStringData =(String) msg.obj;
				MyCouponListTools couponListTools =MyCouponListTools.getMyCouponListTools(jsonStringData);
				int serverCodeCoupon =couponListTools.getErrorCode();
				if(serverCodeCoupon == 200){
					// Appends rather than replaces; the empty view appears only when the
					// accumulated list is still empty, e.g. when page 1 returns no items.
					ArrayList<MyCouponBean> tempData = couponListTools.getContent().getList();
					mDataResources.addAll(tempData);
					if(mDataResources.isEmpty()){
						fillNullDataView(fillnodatadiscount);
					}
					// true leaves the load-more footer visible for another page; false makes it
					// invisible.
					boolean PageState =couponListTools.getContent().getPageState();
					if(PageState){
						refreshListViewDiscount.onLoadMoreComplete(View.VISIBLE);
					}else{
						refreshListViewDiscount.onLoadMoreComplete(View.INVISIBLE);
					}
					if(discountAdapter!=null){
						discountAdapter.notifyDataSetChanged();
					}
					// Ends the pull-to-refresh indicator after the list has been updated.
					refreshListViewDiscount.onRefreshComplete();
				}else if(serverCodeCoupon == 405){
					LoginUtils.showErrorDialog(MineDiscountActivity.this, MineDiscountActivity.this);
				}else{
					onError(FILL_DISCOUNT_DATA, serverCodeCoupon);
				}
				break;
			default:
				break;
			}
		};
	};
	private class DiscountOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter item is taken at position - 1, so list position 1 maps to adapter item
			// 0.
			if(PublicDataTool.hasLogin){
				MyCouponBean couponBean = (MyCouponBean) discountAdapter.getItem(position - 1);
				String couponId = couponBean.getID();
				Intent intentToDetail = new Intent(MineDiscountActivity.this, MineDiscountDetailActivity.class);
				intentToDetail.putExtra("id", couponId);
				MineDiscountActivity.this.startActivity(intentToDetail);
			}else{
				showAlertNotLogin();
			}
		}
	}
	/**
	 * Builds a dialog that the back key cannot cancel; confirm opens the login screen without
	 * dismissing the dialog, and cancel only dismisses it.
	 */
	private void showAlertNotLogin() {
		/**
		 * 抱歉,您无法使用此项服务,您还没有登录例!
		 * 确认 取消
		 */
		int weith = LogUtils.getScreenWidth(this);//获取屏幕宽度
		final MessagDialogNew messageDialog = new MessagDialogNew(
				this,
				"抱歉，您无法使用此项服务，您还没有登录哟！", 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false); // 表示不是用返回键 取消对话框
		// The screen width is handed to the dialog, presumably for sizing.
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter,
				new View.OnClickListener() {
					public void onClick(View v) {
						//跳转到登录页面
						Intent intent = new Intent(
								MineDiscountActivity.this,
								NewLoginActivity.class);
						startActivity(intent);
					}
				});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}
}
