/*
 * Shows the signed-in user's disclosures in two tabs, one per server type value ("1" and "2"), and
 * each tab has its own list, adapter, page counter and pageState flag. A tab change, resume,
 * pull-to-refresh or retry clears the current tab's rows and fetches page 1 through findByUser,
 * while load-more bumps the page and appends. A successful page goes to showHomeList, which fills
 * the rows and sets the list view's refresh and load-more states, and then infoPrompt fetches the
 * red-dot flags for both tabs. The shared type field picks which tab every callback acts on.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscloseAdapter;
import com.o2o.app.adapter.DiscloseAdapter1;
import com.o2o.app.bean.FindByUserBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.bean.UseSelectedBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/*我的爆料列表详情*/
public class MineDiscloseListActivity extends ErrorActivity implements
RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener,AdapterView.OnItemClickListener{
	private MessagDialogNew messageDialog;
	private Button btn_back;
	private Button btn_publish;
	/**
	 * Backing rows for tab "1". DiscloseAdapter holds this same list, so any change needs
	 * notifyDataSetChanged before it shows.
	 */
	private ArrayList<UseSelectedBean> messageList = new ArrayList<UseSelectedBean> ();
	/**
	 * Backing rows for tab "2", shared the same way with DiscloseAdapter1.
	 */
	private ArrayList<UseSelectedBean> messageList1 = new ArrayList<UseSelectedBean> ();
	private RefreshListView1 rlv_comment;
	private DiscloseAdapter adapter;
	private DiscloseAdapter1 adapter1;
	private RefreshListView1 rlv_comment1;
	private RelativeLayout rlt_title01;
	private RelativeLayout rlt_title02;
	private TextView tv_noselect;
	private TextView tv_yesselect;
	/**
	 * Selected tab, "1" or "2". It is sent as the request type and decides which list, adapter and
	 * page counter each callback touches. Any other value makes those branches do nothing.
	 */
	private String type="1";
	/**
	 * One-based page number last requested for tab "1". It is reset to 1 on reload and incremented
	 * on load-more; page2 does the same for tab "2".
	 */
	private int page1=1;
	private int page2=1;
	/**
	 * Set from the server's pageState on each successful page. True leaves load-more open (state
	 * 0); false marks no more data (state 4).
	 */
	private Boolean PageState1 = false;   //是否上拉
	private Boolean PageState2 = false;   //是否上拉
	private ImageView iv_hongdian01;
	private ImageView iv_hongdian02;
	private ImageView iv_huaxian2;
	private ImageView iv_huaxian3;
	public static MineDiscloseListActivity mdlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_disclose_list);
		//将该Activity对象保存进集合
		PublicDataTool.addActivity(this);
		// Binds the loading and empty-state views before initViews and the first onResume fetch.
		initLoading(this);
	
		// Must run in onCreate, because onResume calls gainData, which notifies the adapters
		// created here.
		initViews();	
	}
	
	/**
	 * Fills ErrorActivity's loading and empty-state fields from the loading view. The view starts
	 * hidden, and the try-again button gets a NodataClicker.
	 */
	@Override
	protected void initLoading(Activity ac) {
		loading = LogUtils.getLoading(ac);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Reloads the selected tab from page 1 on every resume, including returns from screens
		// this activity starts. When offline it shows the network error view instead.
		if(LogUtils.isNetworkAvailable(MineDiscloseListActivity.this)){
			gainData();	
		}else{
			netWorkError();
		}
	}
	//重置当前页并获取数据
	private void gainData() {
		// Empties the selected tab and notifies its adapter before the fetch, so no stale rows
		// show while page 1 loads. The other tab keeps its rows.
		if("1".equals(type)){
			messageList.clear();
			adapter.notifyDataSetChanged();
			this.page1=1;
			findByUser();
		}else if("2".equals(type)){
			messageList1.clear();
			adapter1.notifyDataSetChanged();
			this.page2=1;
			findByUser();
		}
	}
		//获取是否显示新消息的红点
			private void infoPrompt() {
				// Fetches the red-dot flags for both tabs after each successful list page. A 200
				// passes them to the InfoPromptBeanTools overload of showHomeList, 405 opens the
				// login error dialog, and other codes are ignored.
				String url=Constant.infoPrompt;
				RequestParams params=new RequestParams();
				params.put("userId", PublicDataTool.userForm.getUserId()) ;
				params.put("sessionid", PublicDataTool.userForm.getSessionid());
				
				// Every callback below closes this waiting dialog through Session.checkDialog, on
				// success and on failure.
				final ProgressDialog dialog = DialogUtil.waitingDialog(MineDiscloseListActivity.this);
				
				HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						Session.checkDialog(dialog);
						super.onFailure(statusCode, headers, responseString, throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						Session.checkDialog(dialog);
						super.onFailure(statusCode, headers, throwable,errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						Session.checkDialog(dialog);
						InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
						if (estateBeanTools.getErrorCode() == 200) {
							showHomeList(estateBeanTools);
						}else if (estateBeanTools.getErrorCode() == 405){
							LoginUtils.showErrorDialog(MineDiscloseListActivity.this,MineDiscloseListActivity.this);
						}
						super.onSuccess(statusCode, headers, response);
					}
					
				});
			}
			//显示出来是否显示新消息的红点
			private void showHomeList(InfoPromptBeanTools estateBeanTools) {
				// Each dot is changed only when its entry is present. A missing broke1 or broke2
				// leaves that dot as it was.
				if(estateBeanTools!=null&&estateBeanTools.getContent()!=null){
					if(estateBeanTools.getContent().getBroke1()!=null){
						if(estateBeanTools.getContent().getBroke1().getState()){
							iv_hongdian01.setVisibility(View.VISIBLE);
						}else{
							iv_hongdian01.setVisibility(View.GONE);
						}
					}
					if(estateBeanTools.getContent().getBroke2()!=null){
						if(estateBeanTools.getContent().getBroke2().getState()){
							iv_hongdian02.setVisibility(View.VISIBLE);
						}else{
							iv_hongdian02.setVisibility(View.GONE);
						}
					}
				}
				
			}
	
			
	
	
// 控件初始化
	private void initViews() {
		// Debug builds show a feedback button that opens ExpressServiceComplain with the feedback
		// extras.
		if (Constant.isDebug) {
		ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
		ibt_bug.setVisibility(View.VISIBLE);
		ibt_bug.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MineDiscloseListActivity.this,ExpressServiceComplain.class);
				intent.putExtra("type_info", "2");
				intent.putExtra("stationtype", "3");
				intent.putExtra("fbType", "2");
				intent.putExtra("name","使用反馈");
				startActivity(intent);
			}
		});
	}
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.mine_disclose));
		iv_hongdian01=(ImageView)findViewById(R.id.iv_hongdian01);
		iv_hongdian02=(ImageView)findViewById(R.id.iv_hongdian02);
		btn_publish=(Button)findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText(getResources().getString(R.string.disclose));
		// Each view gets its own ClickEvent instance; the single onClick switches on the view id.
		btn_publish.setOnClickListener(new ClickEvent());
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());

		rlt_title01 = (RelativeLayout) findViewById(R.id.rlt_title01);
		rlt_title01.setOnClickListener(new ClickEvent());
		rlt_title02 = (RelativeLayout) findViewById(R.id.rlt_title02);
		rlt_title02.setOnClickListener(new ClickEvent());
		
		tv_yesselect = (TextView) findViewById(R.id.tv_yesselect);
		tv_noselect = (TextView) findViewById(R.id.tv_noselect);
		iv_huaxian3 = (ImageView) findViewById(R.id.iv_huaxian3);
		iv_huaxian2 = (ImageView) findViewById(R.id.iv_huaxian2);
		rlv_comment=(RefreshListView1)findViewById(R.id.rlv_comment);
		// Both list views report refresh, load-more and item clicks to this activity, which then
		// branches on type.
		adapter=new DiscloseAdapter(MineDiscloseListActivity.this, messageList);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
		
		rlv_comment1=(RefreshListView1)findViewById(R.id.rlv_comment1);
		adapter1=new DiscloseAdapter1(MineDiscloseListActivity.this, messageList1,this);
		rlv_comment1.setAdapter(adapter1);
		rlv_comment1.setOnRefreshListener(this);
		rlv_comment1.setOnLoadMoreListener(this);
		rlv_comment1.setOnItemClickListener(this);
	}

  //已提交的爆料和已被选用的爆料查看
	private void findByUser() {
		String url=Constant.findByUser;
		RequestParams params=new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId()) ;
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("type", type);
		// Snapshot of the tab at request time, compared in onSuccess against the then-current
		// type.
		final String reqType = type;
		// Sends the selected tab's page counter. Callers set the counter before calling, so this
		// method only reads it.
		if("1".equals(type)){
			params.put("page", page1+"");
		}else if("2".equals(type)){
			params.put("page", page2+"");
		}
		final ProgressDialog dialog = DialogUtil.waitingDialog(MineDiscloseListActivity.this);
		// Start time for the timeout check in the JSON onFailure.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				// A failure with a plain-text body always shows the generic result error.
				resultError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// For a non-200 status, a call that ran longer than the client's timeout shows the
				// timeout view, and anything else shows the generic error. For example, with a
				// timeout of 10000 and 12000 elapsed, timeOutError runs. A 200 status here only
				// closes the dialog.
				if (statusCode != 200){
					if (timeBetween > HttpUtil.getClient().getTimeout())
					{
						timeOutError();
					}
					else
					{
						resultError();
					}
				}
				super.onFailure(statusCode, headers, throwable,errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				if (!reqType.equals(type)) {
					// A response for a tab that is no longer selected still closes its own waiting
					// dialog.
					Session.checkDialog(dialog);
					return;
				}
				// Hides the loading view before the result is applied.
				loadingGone();
				Session.checkDialog(dialog);
				FindByUserBeanTools estateBeanTools = FindByUserBeanTools.getFindByUserBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
					// Red dots are refreshed only after a page loads successfully, not after error
					// codes.
					infoPrompt();			
				}else if (estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(MineDiscloseListActivity.this,MineDiscloseListActivity.this);
				}else{
				// For any other code, shows the server message, ends the current tab's refresh and
				// sets its load-more state to 2.
				Toast toast = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if("1".equals(type)){
					rlv_comment.onRefreshComplete();
					rlv_comment.onLoadMoreComplete(2);
				}else{
					rlv_comment1.onRefreshComplete();
					rlv_comment1.onLoadMoreComplete(2);
				}
					
				}
				super.onSuccess(statusCode, headers, response);
			}
			
		});
		
		
	}

	/**
	 * 显示结果
	 * @param estateBeanTools
	 */
	private void showHomeList(FindByUserBeanTools estateBeanTools) {
		// onSuccess drops responses whose request type no longer matches the selected tab, so
		// type here is the tab the page was requested for.
		if(estateBeanTools
				.getContent()!= null){
			// pageState sets the load-more state first, and then the page's rows decide the rest.
			// Rows are appended; an empty page on an empty list shows the empty tip; an empty
			// later page marks no more data. For example, page 3 returning no rows after 20 loaded
			// rows keeps the 20 and sets state 4.
			if("1".equals(type)){
				//判断加载适配器
			
				if(estateBeanTools.getContent() != null){
					PageState1 = estateBeanTools.getContent().getPageState(); // 通过pageState判断加载情况
				}
				if(PageState1){
					rlv_comment.onLoadMoreComplete(0);  //正常状态
				}else{
					rlv_comment.onLoadMoreComplete(4);   //没有更多数据

				}
				rlv_comment.onRefreshComplete(); //加载完成
				
				if(estateBeanTools.getContent().getList()!=null&&estateBeanTools.getContent().getList().size()>0){
					messageList.addAll(estateBeanTools.getContent().getList());
					if(messageList!=null&&messageList.size()==0){
						loadingVisible();
					}
					adapter.notifyDataSetChanged(); //加载适配器
					rlv_comment.onRefreshComplete(); //下拉刷新完成 
				}else if(messageList.size() == 0){   //没有任何数据
					if(estateBeanTools.getContent().getList()!=null){
						messageList.addAll(estateBeanTools.getContent().getList());
					}
					adapter.notifyDataSetChanged(); //加载适配器
					rlv_comment.onRefreshComplete(); //下拉刷新完成 
					rlv_comment.onLoadMoreComplete(4);   //没有更多数据
					String NullTip = "抱歉,您还没有提交过爆料";
					fillNullDataView(NullTip);   //显示无数据提示
				}else{
					adapter.notifyDataSetChanged(); //加载适配器
					rlv_comment.onRefreshComplete(); //下拉刷新完成 
					rlv_comment.onLoadMoreComplete(4);   //没有更多数据
				}
			}else if("2".equals(type)){
				if(estateBeanTools.getContent() != null){
					PageState2 = estateBeanTools.getContent().getPageState(); // 通过pageState判断加载情况
				}
				if(PageState2){
					rlv_comment1.onLoadMoreComplete(0);  //正常状态
				}else{
					rlv_comment1.onLoadMoreComplete(4);   //没有更多数据
				}
				
				rlv_comment1.onRefreshComplete(); //加载完成
				
				if(estateBeanTools.getContent().getList()!=null&&estateBeanTools.getContent().getList().size()>0){
					messageList1.addAll(estateBeanTools.getContent().getList());
					adapter1.notifyDataSetChanged(); //加载适配器
					rlv_comment1.onRefreshComplete(); //下拉刷新完成 
				}else if(messageList1.size() == 0){   //没有任何数据
					// Unlike tab "1", an empty tab "2" keeps the load-more state already chosen
					// from pageState above.
					adapter1.notifyDataSetChanged(); //加载适配器
					String NullTip = "抱歉,您还没有已被选用的爆料";
					fillNullDataView(NullTip);   //显示无数据提示
				}
				else{
				
					rlv_comment1.onLoadMoreComplete(4);   //没有更多数据
				}
			}
			
			
		}
		
	}

	/**
	 * Shows a non-cancelable message dialog sized to the screen width; its confirm button
	 * dismisses it.
	 */
	private void showDolg(String string) {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this,string,1,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishes on the back key's down event and still passes the event on to the superclass.
		int keyCode = event.getKeyCode();
		// 按下返回键时关闭页面
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.dispatchKeyEvent(event);	
		
	}

	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Tab switch: restyles both tab headers, sets type before swapping the visible list,
			// then resets that tab's page to 1 and fetches it.
			case R.id.rlt_title01:
				tv_noselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian2.setVisibility(View.VISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian3.setVisibility(View.INVISIBLE);
				type="1";
				rlv_comment1.setVisibility(View.GONE);
				rlv_comment.setVisibility(View.VISIBLE);
				if (LogUtils.isNetworkAvailable(MineDiscloseListActivity.this)) {
					messageList.clear();
					page1=1;
					findByUser();
				} else {
					netWorkError();
				}
				break;
			case R.id.rlt_title02:
				tv_noselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian2.setVisibility(View.INVISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian3.setVisibility(View.VISIBLE);
				type="2";
				rlv_comment1.setVisibility(View.VISIBLE);
				rlv_comment.setVisibility(View.GONE);
				if (LogUtils.isNetworkAvailable(MineDiscloseListActivity.this)) {
					messageList1.clear();
					page2=1;
					findByUser();
				} else {
					netWorkError();
				}
				// Opening tab "2" hides its red dot locally, with or without network, until
				// infoPrompt reports again.
				iv_hongdian02.setVisibility(View.GONE);
				break;
			case R.id.btn_publish:    //我要爆料
				// Opens the disclosure form with the publish extras; onResume reloads the list on
				// return.
				Intent intent_write=new Intent(MineDiscloseListActivity.this,ExpressServiceComplain.class);
	        	intent_write.putExtra("type_info", "1");
	        	intent_write.putExtra("name", "我要爆料");
	        	intent_write.putExtra("index_dis", "1");
	        	startActivity(intent_write);
				break;
			
			default:
				break;
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position is reduced by one, so the first clickable row is position 1 and maps to index 0
		// of the selected tab's list. Tab "1" opens GetBrokeActivity by brokeId; tab "2" opens a
		// web page.
		if("1".equals(type)){
			Intent intent=new Intent(MineDiscloseListActivity.this,GetBrokeActivity.class);
			intent.putExtra("ID", messageList.get(position-1).getBrokeId());
			intent.putExtra("name","爆料信息");
			startActivity(intent);
		}else if("2".equals(type)){
			Intent intent_to_web = new Intent(MineDiscloseListActivity.this,WebViewActivity.class);
			intent_to_web.putExtra("name", "信息详情");
			// Builds the detail URL from the base registered under id 30002, plus userId,
			// sessionid and the row's ID as query parameters.
			String url = ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById(
					"30002") + "?userId="+PublicDataTool.userForm.getUserId()+"&sessionid="+
								PublicDataTool.userForm.getSessionid()
					+ "&ID="+ messageList1.get(position-1).getID();
			intent_to_web.putExtra("url", url);
			startActivity(intent_to_web);
		}
		
	}

	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void OnLoadMore() {
		// Increments the selected tab's page before fetching, so the request asks for the next
		// page. For example, page1 at 2 requests page 3, whose rows are appended.
		if (LogUtils.isNetworkAvailable(MineDiscloseListActivity.this)) {
			if("1".equals(type)){
			page1++;
			findByUser();
			}else if("2".equals(type)){
			page2++;
			findByUser();
			}
		}else{
			netWorkError();
		}
	}
	
	@Override
	public void OnRefresh() {
		// Same reset as gainData, plus a network check. Clearing first means the page-1 result
		// replaces the rows instead of appending to them.
		if (LogUtils.isNetworkAvailable(MineDiscloseListActivity.this)) {
			if("1".equals(type)){
				messageList.clear();
				adapter.notifyDataSetChanged();
				page1=1;
				findByUser();
			}else if("2".equals(type)){
				messageList1.clear();
				adapter1.notifyDataSetChanged();
				page2=1;
				findByUser();
			}
		
		}else{
			netWorkError();
		}	
	}
	
	@Override
	public void onClickNodata(View view) {
		 // Try-again handler: reloads the selected tab from page 1 when online, otherwise shows
		 // the network error again.
		 if(LogUtils.isNetworkAvailable(MineDiscloseListActivity.this)){
				gainData();
			}else{
				netWorkError();
			}
	}
	
}
