/*
 * Shows the user's prize list under a header of two counters, loading data in two chained server
 * calls. gainDatas resets to page 1 and requests the counts. JsonDataResponseHandler reports back
 * through onSuccess, which forwards the raw JSON to mHandler; the count branch there fills the
 * header and then asks for page passPage of the list, and the list branch appends items and sets
 * the load-more footer. Resume, pull-to-refresh and the retry button restart from page 1,
 * load-more raises passPage first, and onError lowers it again. Tapping an item opens a detail
 * screen or, for some shipping and type values, an address prompt that checks the saved addresses.
 */
package com.o2o.app.prize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MyPrizeAdapter;
import com.o2o.app.bean.PrizeAddrListTools;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.bean.PrizeBeans;
import com.o2o.app.bean.PrizeCountTools;
import com.o2o.app.bean.PrizeListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewPrize;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的领奖页面
 *
 */
public class MinePrizeActivity extends ErrorActivity implements RefreshListViewPrize.IOnRefreshListener, RefreshListViewPrize.IOnLoadMoreListener ,ApiRequestListener{
	
	private RelativeLayout layoutPrizetop,layoutyituihuan,laytouyiguoqi;//奖品头部布局，已兑换的奖品布局，已过期的奖品布局
	/**
	 * Counter texts for the exchanged and overdue rows. ClickEvent treats the text "0" as nothing
	 * to open, so every path that hides a row also writes "0" here.
	 */
	private TextView texttop_middle,textbottom_middle;
	
	private RefreshListViewPrize refreshListViewPrize;//刷新的listview
	private MyPrizeAdapter prizeAdapter;//数据适配器
	private ArrayList<PrizeBean> mDataResources;//数据
	/**
	 * The single address prompt. Every dismiss path sets this back to null so that
	 * showAddAddressDialog can build a fresh one.
	 */
	private MessagDialogNew messageDialogAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineprizeactivity);
		// Created before initViews so that the adapter is built over an existing list.
		mDataResources = new ArrayList<PrizeBean>();
		initTopBar();
		initLoading(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, including the first one after onCreate and each
		// return from the detail or address screens.
		gainDatas();
	}
	
	private void initViews(){
		//奖品信息
		layoutPrizetop=(RelativeLayout) findViewById(R.id.layoutheaderprize);
		// The header stays hidden until a count reply with code 200 decides which rows to show.
		layoutPrizetop.setVisibility(View.GONE);
		
		//已兑换奖品布局
		layoutyituihuan=(RelativeLayout) findViewById(R.id.layoutyituihuan);
		layoutyituihuan.setOnClickListener(new ClickEvent());
		//已过期奖品布局
		laytouyiguoqi=(RelativeLayout) findViewById(R.id.laytouyiguoqi);
		laytouyiguoqi.setOnClickListener(new ClickEvent());
		
		//初始化文本
		texttop_middle=(TextView) findViewById(R.id.texttop_middle);
		textbottom_middle=(TextView) findViewById(R.id.textbottom_middle);
		//初始话listview
		refreshListViewPrize = (RefreshListViewPrize) this.findViewById(R.id.refreshlistviewprize);
		Session.setSelector(refreshListViewPrize);
		prizeAdapter=new MyPrizeAdapter(this, this, mDataResources);
		refreshListViewPrize.setAdapter(prizeAdapter);
		prizeAdapter.notifyDataSetChanged();
		// Load-more, pull-to-refresh and item taps all call back into this activity.
		refreshListViewPrize.setOnLoadMoreListener(this);
		refreshListViewPrize.setOnRefreshListener(this);
		refreshListViewPrize.setOnItemClickListener(new PrizeOnItemClickListener());
	}

	/**
	 * Builds the detail URL by appending "&ID=" and the prize ID to the bean's phpIp, with no
	 * check of the separator. For phpIp "base?x=1" and ID "7" the url extra holds "base?x=1&ID=7";
	 * the ID is also passed on its own as prizeID.
	 */
	private void intentToDetail(PrizeBean prizeBean) {
		String prizeId=prizeBean.getID();
		String phpIp = prizeBean.getPhpIp();
		String finalUrl = phpIp + "&ID=" + prizeId;
		Intent intentToDetail = new Intent(this, MinePrizeDetailNewActivity.class);
		intentToDetail.putExtra("prizeID", prizeId);
		intentToDetail.putExtra("url", finalUrl);
		startActivity(intentToDetail);
	}

	/**
	 * Builds and shows the prompt only when none is held. Callers dismiss and null any old prompt
	 * first, so the listeners bind to the current prizeBean. The dialog is sized with the width
	 * from LogUtils.getScreenWidth.
	 */
	private void showAddAddressDialog(final PrizeBean prizeBean) {
		String messageString=this.getResources().getString(R.string.dialogaddress);
		int mScreenWidth;
		Activity activity=MinePrizeActivity.this;
		mScreenWidth=LogUtils.getScreenWidth(activity);
		if(messageDialogAddress==null){
			messageDialogAddress=new MessagDialogNew(activity, messageString,2, R.style.ChangePwdDialog_new);
			messageDialogAddress.setCancelable(true);
			messageDialogAddress.setScreenWidth(mScreenWidth);
			messageDialogAddress.setConfirm(R.string.dialoggowrite, new View.OnClickListener() {
				//马上写
				@Override
				public void onClick(View v) {
					// Both buttons dismiss and release the prompt before acting, so a later tap
					// can create a new one.
					if (MinePrizeActivity.this.messageDialogAddress != null) {
						MinePrizeActivity.this.messageDialogAddress.dismiss();
						MinePrizeActivity.this.messageDialogAddress = null;
					}
					// Writing now first checks whether the user already has saved addresses, and
					// the result picks the next screen.
					getMyaddrList(prizeBean);
				}
			});
			messageDialogAddress.setCancel(R.string.dialoglaterwrite, new View.OnClickListener() {
				//稍后写
				@Override
				public void onClick(View v) {
					if (MinePrizeActivity.this.messageDialogAddress != null) {
						MinePrizeActivity.this.messageDialogAddress.dismiss();
						MinePrizeActivity.this.messageDialogAddress = null;
					}
					// Writing later skips the address step and goes straight to the prize detail.
					intentToDetail(prizeBean);
				}
			});
			messageDialogAddress.show();
		}
	}
	/**
	 * Asks the server for the user's saved addresses while a waiting dialog shows, then routes by
	 * the result. Code 200 with no addresses opens PrizeAddAddressActivity, and 200 with at least
	 * one opens PrizeDeliveryActivity; both carry prizeID. Any other code except 405 shows the
	 * server message as a toast, and 405 does nothing here.
	 */
	private void getMyaddrList(final PrizeBean prizeBean){
		String url=Constant.getMyaddrList;
		RequestParams params=new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog =DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The text-failure path closes the dialog and shows the server error view. The
				// JSON-failure path below only closes the dialog.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				// Hides the shared loading view as well as the waiting dialog.
				loadingGone();
                PrizeAddrListTools prizeAddrListTools=PrizeAddrListTools.getPrizeAddrTools(response.toString());
                if(prizeAddrListTools.getErrorCode()==200){
                	PrizeAddrListTools.PrizeAddrList prizeAddrList=prizeAddrListTools.getContent();
                	ArrayList<PrizeAddrListTools.PrizeAddrBean>  prizeAddrBeans=prizeAddrList.getList();
                	// A null list is treated the same as an empty one.
                	if (prizeAddrBeans == null || prizeAddrBeans.isEmpty()){
                		Intent intentToAddress = new Intent();
        				intentToAddress.setClass(MinePrizeActivity.this, PrizeAddAddressActivity.class);
        				intentToAddress.putExtra("prizeID",prizeBean.getID());
        				startActivity(intentToAddress);
                	}else{
                		Intent intent=new Intent();
						intent.setClass(MinePrizeActivity.this, PrizeDeliveryActivity.class);
						intent.putExtra("prizeID", prizeBean.getID());
        				MinePrizeActivity.this.startActivity(intent);
                	}
                }else if (prizeAddrListTools.getErrorCode() != 405) {
					Toast toast = Toast.makeText(getApplicationContext(), prizeAddrListTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
                }
				super.onSuccess(statusCode, headers, response);
            }
        });
	}
	
	/**
	 * 初始化title
	 */
		private void initTopBar() {
			String titleName=this.getResources().getString(R.string.mine_prize);
			TopBar
					.createTopBar(
							MinePrizeActivity.this,
							new View[] { findViewById(R.id.top_bar_back),
									findViewById(R.id.top_bar_title) },
							new int[2], titleName);
			// The back layout and the back image button both go to ClickEvent, which finishes the
			// activity for either id.
			RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
			layoutButtonBack.setOnClickListener(new ClickEvent());

			ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
			buttonBack.setOnClickListener(new ClickEvent());
		}
		
		private void method_back(){
			finish();
		}

		@Override
		protected void gainDatas() {
			super.gainDatas();
			if(LogUtils.isNetworkAvailable(MinePrizeActivity.this)){
				passPage = 1;
				if (!mDataResources.isEmpty()) {
					mDataResources.clear();
				}
				if (prizeAdapter != null) {
					prizeAdapter.clearData();
				}
				gainPrizeDatas();
			}else{
				netWorkError(); 
				texttop_middle.setText("0");
		        textbottom_middle.setText("0");
			}
		}
		
	/**
	 * Posts only the count request, tagged FILL_PRIZECOUNT. The list page is requested after the
	 * count reply succeeds, so each load-more also refreshes the header.
	 */
	private void gainPrizeDatas(){
		String urlStrPrizeCount=Constant.getMyPrizeCount;
		RequestParams paramsPrizeCount=new RequestParams();
		paramsPrizeCount.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrizeCount.put("sessionid", PublicDataTool.userForm.getSessionid());
		HttpUtil.post(urlStrPrizeCount, paramsPrizeCount, new JsonDataResponseHandler(FILL_PRIZECOUNT, this, MinePrizeActivity.this,1));
	}
		
    /**
     * Action flags handed to JsonDataResponseHandler and reused as Message.what values in
     * mHandler, so the two must stay distinct.
     */
    private final int FILL_PRIZECOUNT=303;
    private final int FILL_PRIZEDATA=304;
    /**
     * One-based page of the list to fetch next. OnLoadMore raises it before the request, and
     * onError lowers it again when a request fails beyond page 1.
     */
    private int passPage=1;
    
	/**
	 * 我的领奖
	 */
	private void method_getMyPrize(int curpage) {
		// Requests one page of prizes with type 2 and the given page number; the reply comes back
		// as FILL_PRIZEDATA.
		String urlStrPrize=Constant.getMyPrize;
		RequestParams paramsPrize=new RequestParams();
		paramsPrize.put("userId",PublicDataTool.userForm.getUserId());
		paramsPrize.put("sessionid",  PublicDataTool.userForm.getSessionid());
		paramsPrize.put("type", 2);
		paramsPrize.put("page", curpage);
		HttpUtil.post(urlStrPrize, paramsPrize, new JsonDataResponseHandler(FILL_PRIZEDATA,this, MinePrizeActivity.this,1));
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
	     // Runs as the JsonDataResponseHandler callback and hands the raw response to mHandler.
	     // There it is cast to String, so obj must be a String. Unknown flags are ignored.
	     switch (actionflag) {
			case FILL_PRIZECOUNT:
				sendMsg(mHandler, FILL_PRIZECOUNT, obj);
				break;
			case FILL_PRIZEDATA:
				sendMsg(mHandler, FILL_PRIZEDATA, obj);
				break;
			default:
				break;
	        }
	}

	@Override
	public void onError(int method, int statusCode) {
		// Steps passPage back after a failure past page 1 so that the next load-more retries the
		// same page. For example, a failed page 3 leaves passPage at 2, and the next OnLoadMore
		// asks for page 3 again. The footer is shown again, and the refresh state is closed in
		// every case.
		if (passPage > 1) {
			passPage--;
			refreshListViewPrize.onLoadMoreComplete(View.VISIBLE);
		}
		refreshListViewPrize.onRefreshComplete();
	}
	
	@Override
	protected void onDestroy() {
		// Resets paging and data and drops the adapter. It then removes queued messages so that
		// pending count or list results are not applied to a finished screen, and closes any open
		// address prompt.
		super.onDestroy();
		passPage=1;
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
			}
		if (prizeAdapter != null) {
			prizeAdapter.clearData();
		}
		prizeAdapter = null;
		mHandler.removeCallbacksAndMessages(null);
		if(messageDialogAddress!=null){
			messageDialogAddress.dismiss();
			messageDialogAddress=null;
		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back closes any address prompt before finishing and is always consumed; other keys get
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(messageDialogAddress!=null){
                    messageDialogAddress.dismiss();
                    messageDialogAddress=null;
                }
                this.method_back();  
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void onClickNodata(View view) {
		// Retry from the no-data view reloads from page 1.
		gainDatas();
	}
	@Override
	protected void initLoading(Activity activity) {
		// Pulls the shared loading and empty-state views from LogUtils, starts with the loading
		// view hidden, and binds the retry button to NodataClicker.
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
	
	private class PrizeOnItemClickListener implements AdapterView.OnItemClickListener{

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Chooses the screen for a tapped prize. Shipping type "0" opens the detail; shipping type
    	// "1" with type "0" opens the address prompt, and "1" with any other type opens the
    	// detail. Other shipping types do nothing, and when offline only the network error shows.
    	if(LogUtils.isNetworkAvailable(MinePrizeActivity.this)){
    	// The adapter index is one less than the list position, so the first item sits at position
    	// 1.
    	PrizeBean prizeBean = (PrizeBean) prizeAdapter.getItem(position - 1);
        String type = prizeBean.getType();
        if(prizeBean.getShippingType().equals("0")){
            // 打开详情
        	intentToDetail(prizeBean);
        }else if(prizeBean.getShippingType().equals("1")){
            //打开地址 或者订单详情
            if (TextUtils.equals(type, "0")) {
            	// Any earlier prompt is dismissed and released first, because showAddAddressDialog
            	// builds a new one only when the field is null.
            	if(messageDialogAddress!=null){
            		messageDialogAddress.dismiss();
            		messageDialogAddress=null;
            	}
            	showAddAddressDialog(prizeBean);
			} else {
				intentToDetail(prizeBean);
			}
        }
    	}else{
    		netWorkError();
    	}
    }
}
	
	
	/**
	 * Handles the back controls and the two counter rows. A row opens its list screen only when
	 * its trimmed counter text is not "0": exchanged text "3" opens MinePrizeExchangedActivity,
	 * while "0" does nothing.
	 */
	private class ClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.laytouyiguoqi:
				if(!TextUtils.equals(textbottom_middle.getText().toString().trim(),"0")){
					Intent intentOverdued=new Intent();
					intentOverdued.setClass(MinePrizeActivity.this, MinePrizeOverduedActivity.class);
					startActivity(intentOverdued);
				}
				break;
			case R.id.layoutyituihuan:
				if(!TextUtils.equals(texttop_middle.getText().toString().trim(),("0"))){
					Intent intentToExchanged=new Intent();
					intentToExchanged.setClass(MinePrizeActivity.this, MinePrizeExchangedActivity.class);
					startActivity(intentToExchanged);
				}

				break;
			case R.id.top_bar_back:
				method_back();
				break;
			default:
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
						case FILL_PRIZECOUNT:
						String jsonString=(String) msg.obj;
						// count1 is read as the exchanged count and count2 as the overdue count.
						PrizeCountTools prizeCountTools =PrizeCountTools.getPrizeCount(jsonString);
						int serverCodePrizeCount=prizeCountTools.getErrorCode();
						if(serverCodePrizeCount==200){
						    String count_hasExchange= prizeCountTools.getContent().getCount1();//已兑换奖品数量
						    String count_hasOverdue= prizeCountTools.getContent().getCount2();//已过期奖品数量
						    // A row shows only when its count is non-empty and not "0", and the
						    // header shows when either row does; a hidden row gets the text "0".
						    // For count1 "3" and count2 "0", the header and the exchanged row show
						    // with "3", and the overdue row hides with "0". With both counts
						    // empty, everything hides.
						    if(!TextUtils.isEmpty(count_hasExchange)&&(!TextUtils.isEmpty(count_hasOverdue))){
						    	    if(!TextUtils.equals(count_hasExchange,"0")&&(!TextUtils.equals(count_hasOverdue,"0"))){
						    		   Session.objectVisivle(layoutPrizetop, 1);
						    		   //count_hasExchange和count_hasOverdue都不为0，都显示
						    	       Session.objectVisivle(layoutyituihuan, 1);
						    	       texttop_middle.setText(count_hasExchange);
						    	       Session.objectVisivle(laytouyiguoqi, 1);
						    	       textbottom_middle.setText(count_hasOverdue);
						    	    }else if(TextUtils.equals(count_hasExchange,"0")&&(!TextUtils.equals(count_hasOverdue,"0"))){
						    	       //count_hasExchange等于0，count_hasOverdue不等于0:显示已过期，不显示已兑换
						    	       Session.objectVisivle(layoutPrizetop, 1);
						    	       Session.objectVisivle(layoutyituihuan, 0);
						    	       texttop_middle.setText("0");
						    	       Session.objectVisivle(laytouyiguoqi, 1);
						    	       textbottom_middle.setText(count_hasOverdue);
						    	    }else if((!TextUtils.equals(count_hasExchange,"0"))&&(TextUtils.equals(count_hasOverdue,"0"))){
						    	         //count_hasExchange不等于0,count_hasOverdue等于0：只显示已兑换数字
						    	         Session.objectVisivle(layoutPrizetop, 1);
						    	         Session.objectVisivle(layoutyituihuan, 1);
						    	         texttop_middle.setText(count_hasExchange);
						    	         Session.objectVisivle(laytouyiguoqi, 0);
						    	         textbottom_middle.setText("0");
						    	    }else if(TextUtils.equals(count_hasExchange,"0")&&(TextUtils.equals(count_hasOverdue,"0"))){
						    	         //count_hasExchange等于0,count_hasOverdue等于0,都不显示，并且layoutPrizetop不显示
						    	         Session.objectVisivle(layoutPrizetop, 0);
						    	         Session.objectVisivle(layoutyituihuan, 0);
						    	         texttop_middle.setText("0");
						    	         Session.objectVisivle(laytouyiguoqi, 0);
						    	         textbottom_middle.setText("0");
						    	    }
						    }else if(TextUtils.isEmpty(count_hasExchange)&&(!TextUtils.isEmpty(count_hasOverdue))){
						    	    //count_hasExchange为空,count_hasOverdue不为空,layoutyituihuan不显示，判断layoutPrizetop是否显示
						    	    Session.objectVisivle(layoutyituihuan, 0);
					    	        texttop_middle.setText("0");
						    	    if(TextUtils.equals(count_hasOverdue,"0")){
						    	    	Session.objectVisivle(layoutPrizetop, 0);
						    	    	Session.objectVisivle(laytouyiguoqi, 0);
						    	        textbottom_middle.setText("0");
						    	    }else{
						    	        Session.objectVisivle(layoutPrizetop, 1);
						    	        Session.objectVisivle(laytouyiguoqi, 1);
						    	        textbottom_middle.setText(count_hasOverdue);	
						    	    }
						    }else if(!TextUtils.isEmpty(count_hasExchange)&&(TextUtils.isEmpty(count_hasOverdue))){
						    	     //count_hasExchange不为空,count_hasOverdue为空,laytouyiguoqi不显示，判断layoutPrizetop是否显示
						    	     Session.objectVisivle(laytouyiguoqi, 0);
						    	     textbottom_middle.setText("0");
						    	     if(TextUtils.equals(count_hasExchange,"0")){
						    	    	 Session.objectVisivle(layoutPrizetop, 0);
						    			 Session.objectVisivle(layoutyituihuan, 0); 
						    			 texttop_middle.setText("0");
						    	     }else{
						    	    	 Session.objectVisivle(layoutPrizetop, 1);
						    			 Session.objectVisivle(layoutyituihuan, 1); 
						    			 texttop_middle.setText(count_hasExchange);
						    	     }
						    }else if(TextUtils.isEmpty(count_hasExchange)&&(TextUtils.isEmpty(count_hasOverdue))){
						    	    //都为空时都不显示
						    	    Session.objectVisivle(layoutPrizetop, 0); 
						   	        Session.objectVisivle(layoutyituihuan, 0); 
						   	        texttop_middle.setText("0");
						   	        Session.objectVisivle(laytouyiguoqi, 0);
						   	        textbottom_middle.setText("0");
						    }
						    // Only the 200 branch reaches this call, so the list is fetched only
						    // after a successful count reply.
						    method_getMyPrize(passPage);//获取列表
				        }else if(serverCodePrizeCount==405){
							// Code 405 shows the login error dialog. Other non-200 codes leave the
							// screen as it is and request no page.
							LoginUtils.showErrorDialog(MinePrizeActivity.this, MinePrizeActivity.this);
						}
						break;
					case FILL_PRIZEDATA:
						String jsonStringData=(String) msg.obj;
                        PrizeListTools prizeListTools=PrizeListTools.getPrizeList(jsonStringData);
                        int serverCodePrize=prizeListTools.getErrorCode();
                        if(serverCodePrize==200){
                        	  // New items are appended, so a fresh list needs mDataResources
                        	  // cleared first, as gainDatas does.
                        	  ArrayList<PrizeBean> tempData=((PrizeBeans)prizeListTools.getContent()).getList();
                              mDataResources.addAll(tempData);
                              // The empty-state message shows only when nothing has been loaded
                              // across all pages so far.
                              if(!mDataResources.isEmpty()){
                            	  LogUtils.D("itchen--not--fillNullDataView");
                              }else{
                            	  LogUtils.D("itchen--fillNullDataView");
                            	  fillNullDataView("您目前没有未兑换的奖品信息");
                              }
                              //判断是否有下一页
                              boolean PageState=prizeListTools.getContent().getPageState();
                              if (PageState) {
      							refreshListViewPrize.onLoadMoreComplete(View.VISIBLE);
      						} else {
      							refreshListViewPrize.onLoadMoreComplete(View.INVISIBLE);
      						}
                              // prizeAdapter is null after onDestroy, hence the check.
                              if (prizeAdapter != null) {
                            	  prizeAdapter.notifyDataSetChanged();
                              }
                              refreshListViewPrize.onRefreshComplete();
                        }else if(serverCodePrize==405){
							LoginUtils.showErrorDialog(MinePrizeActivity.this, MinePrizeActivity.this);
						}
						break;
					default:
						break;
					}
				};
			};
	
	//上拉加载
	@Override
	public void OnLoadMore() {
		// Raises passPage and repeats the count request, whose success then loads the new page.
		// When offline it shows the network error and zeroes both counters without raising
		// passPage.
		if (LogUtils.isNetworkAvailable(MinePrizeActivity.this)) {
			passPage++;
			gainPrizeDatas();
		} else {
			netWorkError();
			texttop_middle.setText("0");
	        textbottom_middle.setText("0");
		}
	}
	
	/**
	 * Takes a pooled Message for what, attaches obj and queues it on the handler. The work then
	 * runs later on that handler's thread rather than inside the HTTP callback.
	 */
	public static void sendMsg(Handler mBaseHandler, int what, Object obj) {
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}
	
	//下拉刷新
	@Override
	public void OnRefresh() {
		// Pull-to-refresh restarts at page 1 through gainDatas.
		gainDatas();
	}

}
