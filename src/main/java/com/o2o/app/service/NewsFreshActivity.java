/*
 * Shows a paged news feed that can be filtered by tag, with a horizontal tag strip, a bottom tab
 * bar and native ad rows mixed into the list. onCreate registers a refresh broadcast receiver and
 * builds the views, then gaindatas posts requests for the tags, the first page and, for logged-in
 * users, prompt flags that drive a red dot. Tag results reach the strip through mHandler; news
 * results are appended to mDataResources, the list the adapter shows, with pagePass and tagPass
 * holding the current page and tag. Refresh, tag switches and the broadcast reset to page 1 and
 * clear the list, while load-more advances the page. Taps open an ad page, a detail page, or a
 * login prompt.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.HorListViewTitleNewsAdapter;
import com.o2o.app.adapter.NewsFreshTwoAdapter;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.bean.NewsFreshBean;
import com.o2o.app.bean.NewsFreshBeans;
import com.o2o.app.bean.NewsFreshTools;
import com.o2o.app.bean.NewsTagBean;
import com.o2o.app.bean.NewsTagsCategoryTools;
import com.o2o.app.bean.NewsTagsTitle;
import com.o2o.app.bean.NewsTitle;
import com.o2o.app.constant.Constant;
import com.o2o.app.discount.DiscountListActivity;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewNewsFresh;
import com.valledor.app.mg.natives.MgNative;
import com.valledor.app.mg.natives.MgNativeAdInfo;
import com.valledor.app.mg.natives.adapters.MgCustomEventPlatformEnum;
import com.valledor.app.mg.natives.adapters.MgNativeCustomEventPlatformAdapter;
import com.valledor.app.mg.natives.listener.MgNativeListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 新鲜事界面
 */
public class NewsFreshActivity extends ErrorActivity implements
		RefreshListViewNewsFresh.IOnRefreshListener,
		RefreshListViewNewsFresh.IOnLoadMoreListener,AdapterView.OnItemClickListener, MgNativeListener {
	
	/**
	 * Holds news rows and ad rows together; an ad row is one whose getAdInfo() is non-null. It is
	 * handed to newsFreshAdapter at creation and again through setList, and the code mutates it
	 * and then calls notifyDataSetChanged.
	 */
	private ArrayList<NewsFreshBean> mDataResources = new ArrayList<NewsFreshBean>();
	private  RefreshListViewNewsFresh newsListView;
	private  NewsFreshTwoAdapter newsFreshAdapter;
	private HorizontalListView horizontalScrollViewTitle;
	/**
	 * Page to request, starting at 1; refresh and tag switches reset it to 1, and OnLoadMore
	 * increments it before requesting.
	 */
	private int pagePass=1;
	/**
	 * Tag sent with every news request: empty for the all tab, otherwise the selected tab's title.
	 */
	private String tagPass = "";
	private MessagDialogNew messageDialog;
	private Session mSession;

	private HorListViewTitleNewsAdapter mHorListViewTitleNewsAdapter;
	/**
	 * The what code of the message that carries the tag list from gainTitles to mHandler.
	 */
	public final int FILL_NEWS_TITLES = 876;

	/**
	 * Created in the constructor with no Looper argument, so it binds to the constructing thread's
	 * looper, which is the main thread for a framework-created activity.
	 */
	private Handler mHandler;

	//底部标签
	private TextView tv_shouye,tv_news,tv_mine;
	private ImageView iv_shouye,iv_news,iv_mine;
	private ImageView iv_hongdian;

	// 广告
	private MgNative adsMogoNative;
	/**
	 * The last ad list received, kept so that showNewsFresh can put the ads back after each page
	 * arrives; it stays null until the first successful ad callback.
	 */
	private List<MgNativeAdInfo> adsmogoNativeAdInfos;
	/**
	 * Receives ad callbacks: what 1 carries the ad list, and what 0 (failure) falls to default and
	 * changes nothing.
	 */
	private Handler mHandler11;
	
	public NewsFreshActivity() {
		super();
		mHandler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
					case FILL_NEWS_TITLES:
						// msg.obj is the list posted by gainTitles; the for-each below needs it to
						// be non-null.
						ArrayList<NewsTagBean> newsListBeanList = (ArrayList<NewsTagBean>)msg.obj;
						ArrayList<NewsTitle> titleListTemp = new ArrayList<NewsTitle>();

						// A synthetic first tab with id "10000"; HorListItemListener compares
						// against this exact title "全部" to clear the tag filter.
						NewsTitle allNewsTitle = new NewsTitle(
								"10000","全部","title_all");
						titleListTemp.add(allNewsTitle);  //首项为全部

						for(NewsTagBean newstagbean : newsListBeanList) {
							 NewsTitle newsTitle = new NewsTitle();
							 String beanid = newstagbean.getTagId();
   						     String beantitle = newstagbean.getTitle();
							 String beantype = "title_nomal";  //默认为nomal

							 newsTitle.setTypeId(beanid);
							 newsTitle.setTitle(beantitle);
							 newsTitle.setViewType(beantype);
							 titleListTemp.add(newsTitle);
						}

						// The adapter, and the initial selection of index 0 (the all tab), are set
						// only when the first tag list arrives.
						if(mHorListViewTitleNewsAdapter==null) {
							 mHorListViewTitleNewsAdapter = new HorListViewTitleNewsAdapter(
								NewsFreshActivity.this,titleListTemp);
	

							horizontalScrollViewTitle.setAdapter(mHorListViewTitleNewsAdapter);
							mHorListViewTitleNewsAdapter.setSelectIndex(0);
						}

						if (mHorListViewTitleNewsAdapter!=null) { 
							mHorListViewTitleNewsAdapter.notifyDataSetChanged(); 
						} 
						break;
				}
			}
		};
		
		mHandler11 = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		switch (msg.what) {
				case 1:
						adsmogoNativeAdInfos = (List<MgNativeAdInfo>) msg.obj;
						if( null != adsmogoNativeAdInfos )
						{
							for(int i=0;i<adsmogoNativeAdInfos.size();i++)
							{
								MgNativeAdInfo adInfo = adsmogoNativeAdInfos.get(i);
								// Each ad is wrapped in a NewsFreshBean. Any exception while
								// reading the "link" entry is swallowed, and the row then keeps no
								// URL.
								NewsFreshBean item = new NewsFreshBean();
								item.setAdInfo(adInfo);
								try {
									item.setUrl(adInfo.getContent().get("link").toString());
								} catch (Exception e) {
								}
								if(mDataResources.size()>0){
									// Each ad is inserted at index 2, or at the end of a shorter
									// list, pushing earlier ads down.
									// With news n0..n4 and ads A, B the list becomes n0, n1, B, A,
									// n2..., so ads start at the third row in reverse order.
									// Nothing is inserted while the list is empty.
									mDataResources.add(Math.min(2, mDataResources.size()), item);
								}
							}
							// The adapter is null after onDestroy, so a late message only updates
							// the list.
							if (newsFreshAdapter!=null) { 
								newsFreshAdapter.setList(mDataResources);
								newsFreshAdapter.notifyDataSetChanged(); 
							}
						}
					break;

				default:
					break;
				}
			}

		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initTopBar, initLoading and initViews because they look
		// up views; gaindatas runs last because its callbacks use newsListView.
		super.onCreate(savedInstanceState);
		
		registerBroadReceiver();

		// 获得用户的屏幕宽度
		LogUtils.getScreenWidth(this);
		setContentView(R.layout.newsfreshactivity);
		mSession =  Session.get(this);
		
		initTopBar();
		initLoading(this);
		initViews();
		
		gaindatas();
	}

	/**
	 * Fires the tag request and the page request back to back, each with its own waiting dialog,
	 * and adds the prompt request only for a logged-in user. When offline, it shows the network
	 * error instead. It is also rerun by onClickNodata.
	 */
	private void gaindatas() {
		if (LogUtils.isNetworkAvailable(this)) {
			gainTitles();
			
			gainData(pagePass,tagPass);
			
			if (PublicDataTool.hasLogin) {
				infoPrompt();
			}
		} else {
			netWorkError();
		}
	}

	private NewsBroadReceiver newsBroadReceiver;

	private class NewsBroadReceiver extends BroadcastReceiver {
		/**
		 * Any broadcast with action "update_news_item" reloads page 1 of the current tag. The
		 * receiver is registered in onCreate and removed in onDestroy, so it also fires while the
		 * activity is in the background.
		 */
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), 
					"update_news_item")) {
				
				OnRefresh(); //刷新提交
			}
		}
	}

	private void registerBroadReceiver() {
		newsBroadReceiver = new NewsBroadReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_news_item");
		registerReceiver(newsBroadReceiver, intentFilter);
	}

	/**
	 * 拿到新闻数据
	 * 
	 * @param _page
	 * @param _tag
	 */
	private void gainData(int _page,String _tag) {
		// Posts the page and tag with the user's id, community id and session id. A success is
		// parsed and shown; a failure closes the dialog, shows an error view and ends the
		// pull-to-refresh state.
		String newsUrl =Constant.findByJournalism;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("comId", PublicDataTool.userForm.getComId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page",_page);
		params.put("tag",_tag);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The start time is used by the JSON failure path to tell a timeout from a server error.
		final long timeStart=Session.getSystemTime();
		HttpUtil.post(newsUrl, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
				newsListView.onRefreshComplete();
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd=Session.getSystemTime();
				// The outcome depends on elapsed time versus the client timeout. With a timeout of
				// 10000, an elapsed 12000 gives timeOutError and an elapsed 3000 gives
				// serverError. A failure reported with status 200, such as a body that cannot be
				// parsed, shows no error view.
				long timeBetween=timeEnd-timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if(timeBetween>HttpUtil.getClient().getTimeout()){
						timeOutError();
					}else {
						serverError();
					}
				}		
				 newsListView.onRefreshComplete();
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				loadingGone();
				NewsFreshTools newsFreshTools = NewsFreshTools.getNewsFresh(response.toString());
				// This is the code inside the body, not the HTTP status: 200 shows the data, 405
				// shows the login error dialog, and any other value shows the "no information"
				// dialog.
				int errorCode = newsFreshTools.getErrorCode();
				newsFreshTools.getMessage();
				if (errorCode == 200) {
					if (newsFreshTools!=null) {
						showNewsFresh(newsFreshTools);
					} else {
						LogUtils.I("newsFreshTools is null");
					}
				}else if(errorCode==405){
					LoginUtils.showErrorDialog(NewsFreshActivity.this, NewsFreshActivity.this);
				}else{
					showDolg("抱歉，目前您还没有相关信息");
					// This passes the same value that showNewsFresh uses when pageState is false.
					newsListView.onLoadMoreComplete(4);
					newsListView.onRefreshComplete();
					LogUtils.D("errorCode is not 200");
				}
			}
		});
	}

	/**
	 * pageState picks the argument for onLoadMoreComplete (0 when true, 4 when false). A non-empty
	 * page is appended, and then, if ads are known, every ad row is removed and each ad is
	 * inserted again at index 2. With 20 news rows and ads A and B, the result is n0, n1, B, A, n2
	 * and so on. An empty page shows the dialog only when the list is still empty.
	 */
	private void showNewsFresh(NewsFreshTools newsFreshTools) {
		NewsFreshBeans newsFreshBeans = newsFreshTools.getContent();
		if (newsFreshBeans != null) {
			boolean PageState = newsFreshBeans.isPageState();
			if(PageState){
				newsListView.onLoadMoreComplete(0);
			}else {
				newsListView.onLoadMoreComplete(4);
			}

			newsListView.onRefreshComplete();
		}
		ArrayList<NewsFreshBean> newsFreshBeanList = newsFreshBeans != null ? newsFreshBeans.getList() : null;
		if (newsFreshBeanList != null && newsFreshBeanList.size() > 0) {
			mDataResources.addAll(newsFreshBeanList);
			
			//添加广告
			if( null != adsmogoNativeAdInfos )
			{
				// The scan runs from the end so that removing a row does not shift the indices
				// still to be checked.
				for (int j = mDataResources.size() - 1; j >= 0; j--) {
					if (mDataResources.get(j).getAdInfo() != null) {
						mDataResources.remove(j);
					}
				}
				for(int i=0;i<adsmogoNativeAdInfos.size();i++)
				{
					MgNativeAdInfo adInfo = adsmogoNativeAdInfos.get(i);
					NewsFreshBean item = new NewsFreshBean();
					item.setAdInfo(adInfo);
					try {
						item.setUrl(adInfo.getContent().get("link").toString());
					} catch (Exception e) {
					}
					if(mDataResources.size()>0){
						mDataResources.add(Math.min(2, mDataResources.size()), item);
					}
				}
				if (newsFreshAdapter!=null) { 
					newsFreshAdapter.setList(mDataResources);
				}
			}
			
			newsFreshAdapter.notifyDataSetChanged();
			newsListView.onRefreshComplete();
		} else {
			// An empty first page (or an empty refresh) tells the user there is nothing; an empty
			// later page only ends load-more.
			if (mDataResources.size() == 0) {
				showDolg("抱歉，目前您还没有相关信息");
			} else {
				newsListView.onLoadMoreComplete(4);
			}
		}
	}

	//显示提示信息
	private void showDolg(String title){
		// Builds a one-button dialog (type 1) that cannot be cancelled, so only the confirm button
		// closes it. It replaces messageDialog, and the button dismisses whatever that field holds
		// when clicked.
		int weith = LogUtils.getScreenWidth(this);
		messageDialog =	new MessagDialogNew(this, title,
				1, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	//获取标题
	private void gainTitles() {
		// Failure handling mirrors gainData, except that there is no list state to reset. On code
		// 200 the tag list is posted to mHandler with FILL_NEWS_TITLES, and the strip is built
		// there.
		String urlStrTags =Constant.getTagList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart=Session.getSystemTime();
		HttpUtil.post(urlStrTags, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd=Session.getSystemTime();
				long timeBetween=timeEnd-timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if(timeBetween>HttpUtil.getClient().getTimeout()){
						timeOutError();
					}else {
						serverError();
					}
				}		
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				NewsTagsCategoryTools newsTagsCategoryTools =
						NewsTagsCategoryTools.getTagsCategory(response.toString());
				int errorCode = newsTagsCategoryTools.getErrorCode();
				if (errorCode == 200) {
					if (newsTagsCategoryTools!=null) { 
						NewsTagsTitle newsTagsTitle = newsTagsCategoryTools.getContent();
						ArrayList<NewsTagBean> newsListBeanList = newsTagsTitle.getList();
							
						sendMarketMessage(mHandler, newsListBeanList, FILL_NEWS_TITLES);
					}
				}else if(errorCode==405){
					LoginUtils.showErrorDialog(NewsFreshActivity.this, NewsFreshActivity.this);
				}else{
					LogUtils.I("errorCode != 200");
				}		
			}
		});
	}

	/**
	 * 设置顶部显示的样式
	 */
	private void initTopBar() {
		String navTitle = "社区新鲜事";
		View[] views = {findViewById(R.id.top_bar_back),
						findViewById(R.id.top_bar_title),
				        findViewById(R.id.buttonBaoliao)
		};
		// Each entry pairs with the view at the same index: the back button is GONE, and the title
		// and the report button get 0, the value of View.VISIBLE.
		int[] is = {View.GONE, 0, 0};
		TopBar.createTopBar(this, views, is, navTitle);
		Button buttonBaoLiao = (Button) findViewById(R.id.buttonBaoliao);
		buttonBaoLiao.setOnClickListener(new ClickEvent());
	}

	/**
	 * 初始化界面的
	 */
	private void initViews() {
		// Wires the tag strip and the feed list to their listeners and adapter, and then styles
		// the bottom tab bar with the news tab highlighted.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutnewsfresh);

		horizontalScrollViewTitle = (HorizontalListView)
				findViewById(R.id.horizontalScrollViewTitle);
		horizontalScrollViewTitle.setOnItemClickListener(new HorListItemListener());

		newsListView = (RefreshListViewNewsFresh)
				findViewById(R.id.refreshlistviewnewsfresh);
		newsListView.setOnItemClickListener(this);

		if (newsFreshAdapter == null) {
			newsFreshAdapter = new NewsFreshTwoAdapter(this, this,mDataResources);
			newsListView.setAdapter(newsFreshAdapter);
			// getNewsPosition returns an Integer, so null is checked before it is unboxed for
			// setSelection.
			Integer intager = mSession.getNewsPosition();
			if(intager != null) {
				newsListView.setSelection(mSession.getNewsPosition());
			}
			newsFreshAdapter.notifyDataSetChanged();
		} else {
			LogUtils.I("newsFreshAdapter is not null");
		}
		
		if (newsFreshAdapter!=null) {
			newsFreshAdapter.notifyDataSetChanged();
		}	

		newsListView.setOnRefreshListener(this);
		newsListView.setOnLoadMoreListener(this);
		
		int screenWidth = LogUtils.getScreenWidth(this);
		int screenHigh = LogUtils.getScreenHeigh(this);
		LogUtils.D("itchen--screen=" + screenWidth + "--" + screenHigh);


		//首页模块
		LinearLayout layoutHome = (LinearLayout) findViewById(R.id.llt_shouye);
		// All four tabs share ClickEvent, which dispatches by view id. llt_xinxianshi, the current
		// tab, has no case there, so tapping it does nothing.
		layoutHome.setOnClickListener(new ClickEvent());
		LinearLayout layoutNew = (LinearLayout) findViewById(R.id.llt_xinxianshi);
		layoutNew.setOnClickListener(new ClickEvent());
		LinearLayout layoutMine = (LinearLayout) findViewById(R.id.llt_mine);
		layoutMine.setOnClickListener(new ClickEvent());
		LinearLayout llt_youhui = (LinearLayout) findViewById(R.id.llt_youhui);
		llt_youhui.setOnClickListener(new ClickEvent());

		//底部标签
		iv_shouye = (ImageView) findViewById(R.id.iv_shouye);
		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);

		tv_shouye = (TextView) findViewById(R.id.tv_shouye);
		tv_news = (TextView) findViewById(R.id.tv_news);
		tv_mine = (TextView) findViewById(R.id.tv_mine);

		//设置底部选中项
		layoutHome.setBackgroundResource(0);
		// Only the news tab gets the selected background, icon and text colour.
		layoutNew.setBackgroundResource(R.drawable.xzbj);
		layoutMine.setBackgroundResource(0);

		iv_shouye.setBackgroundResource(R.drawable.home);
		iv_news.setBackgroundResource(R.drawable.new_2);
		iv_mine.setBackgroundResource(R.drawable.me);

		tv_shouye.setTextColor(getResources().getColor(R.color.gray07));
		tv_news.setTextColor(getResources().getColor(R.color.gray24));
		tv_mine.setTextColor(getResources().getColor(R.color.gray07));
		
		// The red dot shown or hidden by showHomeList.
		iv_hongdian= (ImageView) findViewById(R.id.iv_hongdian);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the activity; key repeats and other keys go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


		// List position p is read as adapter item p-1, so tapping position 1 reads mDataResources
		// index 0.
		NewsFreshBean newsFreshBean = (NewsFreshBean) newsFreshAdapter.getItem(position-1);
		
		boolean ishaslogined = PublicDataTool.hasLogin;
		
		if(newsFreshBean.getAdInfo() != null)
		{	
			// An ad row records the click and opens its link in WebCommunityActivity, whether or
			// not the user is logged in.
			newsFreshBean.getAdInfo().clickAd();
			Intent intent = new Intent();
			intent.putExtra("name", "信息详情");
			intent.setClass(NewsFreshActivity.this, WebCommunityActivity.class);
			intent.putExtra("url", newsFreshBean.getUrl());
			startActivity(intent);
		}else
		{
			if (ishaslogined) {
				
				if (LogUtils.isNetworkAvailable(this)) {
					String newID = newsFreshBean.getID();
					String newTitle = newsFreshBean.getTitle();
					String newPic = newsFreshBean.getPic();
					
					// Service code "30002" selects the base URL for news details; the statistics
					// event tag is "NBC" followed by the item id.
					String url = getH5Url("30002",newID);
					Session.statistics(PublicDataTool.userForm.getUserId(), 
							((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),
							PublicDataTool.userForm.getSessionid(), 
							PublicDataTool.userForm.getEstateId(), 
							PublicDataTool.userForm.getTel(),
							"NBC"+newID);
					
					Intent intent = new Intent();
					intent.setClass(this, NewItemActivity.class);
					intent.putExtra("id", newID);
					intent.putExtra("url", url);
					intent.putExtra("type", "1");
					intent.putExtra("title", newTitle);
					intent.putExtra("pic", newPic);
					startActivity(intent);
				} else {
					netWorkError();
				}
			} else {
				// The fast double-click guard keeps a double tap from stacking two login dialogs.
				if (!com.o2o.app.utils.listener.DoubleClickListener
						.isFastDoubleClick()) {
					showAlert();
				}
			}
		}
	   
	}
	
	/**
	 * 加载提示框
	 */
	private void showAlert() {
		// Builds a two-button dialog (type 2): confirm opens the login screen without dismissing
		// the dialog, and cancel only dismisses it.
		int weith = LogUtils.getScreenWidth(this);
		messageDialog =
				new MessagDialogNew(this, "抱歉，您无法使用此项服务，您还没有登录哟！",
				2,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					startLogin();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	
	/**
	 * 组装新闻详情的Url
	 * 
	 * @param serviceCodeType
	 * @param ID
	 * @return
	 */
	private String getH5Url(String serviceCodeType, String ID) {
		// The base URL is looked up by service code and passed through String.valueOf, so a null
		// base becomes the text "null". Values are appended as they are; base B with ID 7 gives
		// B?userId=…&sessionid=…&ID=7&tel=…&isAndroid=1&isApp=1.
		String url = new StringBuilder(String.valueOf(
				ManagerUtil.getManagerUtil(getApplicationContext()).
				getUrlById(serviceCodeType)))
				.append("?userId=")
				.append(PublicDataTool.userForm.getUserId())
				.append("&sessionid=")
				.append(PublicDataTool.userForm.getSessionid())
				.append("&ID=")
				.append(ID)
				.append("&tel=")
				.append(PublicDataTool.userForm.getTel())
				.append("&isAndroid=")
				.append(1)
				.append("&isApp=")
				.append(1).toString();
		return url;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the activity is shown again, the position saved in the session is reapplied as the
		// adapter's selected index.
		if (newsFreshAdapter!=null){
			Integer integerPosition = mSession.getNewsPosition();
			if (integerPosition != null){
				newsFreshAdapter.setSelectIndex(mSession.getNewsPosition());
			}
			newsFreshAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate. Nulling the adapter makes the ad
		// handler skip its adapter update afterwards.
		unregisterReceiver(newsBroadReceiver);	
		if(newsFreshAdapter!=null){
			newsFreshAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void finishThisActivity(Context context) {

	}
	
	@Override
	public void onClickNodata(View view) {
		// The error view's retry repeats the whole initial load, including the tag request.
		gaindatas();
	}

	/**
	 * 加载
	 * 
	 * @param activity
	 */
	@Override
	protected void initLoading(Activity activity) {
		// The loading view starts hidden; the retry button is wired to
		// ErrorActivity.NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button btn1 = LogUtils.getButtonTryAgain(loading);
		btn1.setOnClickListener(new ErrorActivity.NodataClicker());
	}

	/**
	 * 发送消息
	 * 
	 * @param mHandler
	 * @param obj
	 * @param mark
	 */
	public void sendMarketMessage(Handler mHandler,
			Object obj, int mark) {
		// obtainMessage takes a pooled Message with what set to mark, and obj carries the payload.
		Message messge = mHandler.obtainMessage(mark);
		messge.obj = obj;
		mHandler.sendMessage(messge);
	}

	@Override
	public void OnLoadMore() {
		// Only an ad at index 2 is removed here; showNewsFresh removes any others before it
		// re-inserts the ads. The page number is raised before the request and is not lowered if
		// the request fails.
		if (LogUtils.isNetworkAvailable(this)) {
			
			// 去掉插在第三项的广告
			if(mDataResources.size() > 2 && mDataResources.get(2).getAdInfo()!=null){
				mDataResources.remove(2);
			}
			pagePass++;
			gainData(pagePass, tagPass);
		} else {
			netWorkError();
		}

	}

	@Override
	public void OnRefresh() {
		// Clears the list before requesting page 1 so that the response replaces the old rows
		// rather than being appended to them.
		if (LogUtils.isNetworkAvailable(this)) {
			pagePass=1;
			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
				newsFreshAdapter.notifyDataSetChanged();
			}
			gainData(pagePass, tagPass);

		} else {
			netWorkError();
		}

	}

	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The report button and the mine tab need a login, and otherwise show the login alert.
			// The home tab only finishes this activity. The discount tab opens its list and
			// finishes.
			int mark = v.getId();
			switch (mark) {
				case R.id.buttonBaoliao:

					if (PublicDataTool.hasLogin) {
						Intent intent = new Intent(NewsFreshActivity.this,
								ExpressServiceComplain.class);
						// type_info "1" and the title are passed to the complaint screen to open
						// it as the report form.
						intent.putExtra("type_info", "1");
						intent.putExtra("name","我要爆料");
						NewsFreshActivity.this.startActivity(intent);
					} else {
						if (!com.o2o.app.utils.listener.DoubleClickListener
								.isFastDoubleClick()) {
							showAlert();
						}
					}
					break;

				case R.id.llt_shouye:
					finish();
					break;
				case R.id.llt_youhui:
					Intent intentmine = new Intent(NewsFreshActivity.this,
							DiscountListActivity.class);
					NewsFreshActivity.this.startActivity(intentmine);
					finish();
					break;
				case R.id.llt_mine:

					if (PublicDataTool.hasLogin) {
						Session.statistics(PublicDataTool.userForm.getUserId(),
								((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),
								PublicDataTool.userForm.getSessionid(),
								PublicDataTool.userForm.getEstateId(),
								PublicDataTool.userForm.getTel(),
								"LA");

						Intent intentmine1 = new Intent(NewsFreshActivity.this,
								MineUserCenterActivity.class);
						NewsFreshActivity.this.startActivity(intentmine1);
						finish();
					} else {
						showAlert();
					}
					break;
			}
		}
	}

	private void infoPrompt() {
		// Fetches the prompt flags for the red dot. Failures are ignored, 200 updates the dot, 405
		// shows the login error dialog, and any other code changes nothing.
		String url = Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				InfoPromptBeanTools estateBeanTools = 
						InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
				if (estateBeanTools.getErrorCode()
						== 200) {
					showHomeList(estateBeanTools);
				} else if(estateBeanTools.getErrorCode()
						== 405){
					LoginUtils.showErrorDialog(NewsFreshActivity.this, NewsFreshActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	//判断展示
	private void showHomeList(InfoPromptBeanTools estateBeanTools) {
		// Missing content leaves the dot as it was.
		if (estateBeanTools==null||estateBeanTools.getContent()==null){
			return;
		}
		//爆料
		if(estateBeanTools.getContent().getBroke().getState()){
			// The dot shows if any of the nine flags is true, and the chain stops at the first
			// true flag. Otherwise it becomes INVISIBLE, which keeps its layout space.
			iv_hongdian.setVisibility(View.VISIBLE);
		}else  //二手市场
		if(estateBeanTools.getContent().getSecondryMarket().getState()){
			iv_hongdian.setVisibility(View.VISIBLE);
		}else //互助
		if(estateBeanTools.getContent().getHelp().getState()){
			iv_hongdian.setVisibility(View.VISIBLE);
		}else //信息
		if(estateBeanTools.getContent().getInfo().getState()){
			iv_hongdian.setVisibility(View.VISIBLE);
		}
		// 其余五项任一有提示即显示
		else if(estateBeanTools.getContent().getUseFeedback().getState()
				||estateBeanTools.getContent().getEstatePropose().getState()
				||estateBeanTools.getContent().getExpressComplaint().getState()
				||estateBeanTools.getContent().getPropertyPropose().getState()
				||estateBeanTools.getContent().getPropertyComplaint().getState()){
			iv_hongdian.setVisibility(View.VISIBLE);
		}else {
			iv_hongdian.setVisibility(View.INVISIBLE);
		}

	}

	private void startLogin() {
		Intent intent = new Intent(NewsFreshActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 标签切换监听
	 */
	private class HorListItemListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						
				// The highlight is moved first, then the list is cleared and redrawn before the
				// request, so rows from the previous tag do not linger.
				mHorListViewTitleNewsAdapter.setSelectIndex(position);
				mHorListViewTitleNewsAdapter.notifyDataSetChanged();
						
				NewsTitle newsTitle =(NewsTitle) 
						mHorListViewTitleNewsAdapter.getItem(position);
				String tagName = newsTitle.getTitle();
				// The all tab sends an empty tag, while any other tab sends its title. The two
				// branches otherwise match, and both log "NBB" followed by the title.
				if(TextUtils.equals(tagName, "全部")) {
					pagePass=1;
					tagPass = "";
					
					if (!mDataResources.isEmpty()) {
						mDataResources.clear();
					}
					
					/**
					 * 统计
					 */
					Session.statistics(PublicDataTool.userForm.getUserId(),
							((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),
							PublicDataTool.userForm.getSessionid(),
							PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(),
							"NBB"+"全部");
					newsFreshAdapter.notifyDataSetChanged();
					
					gainData(pagePass,tagPass);
					
				} else {
					pagePass=1;
					tagPass = tagName;
					
					if (!mDataResources.isEmpty()) {
						mDataResources.clear();
					}
					
					/**
					 * 统计
					 */
					Session.statistics(PublicDataTool.userForm.getUserId(),
							((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),
							PublicDataTool.userForm.getSessionid(),
							PublicDataTool.userForm.getEstateId(),
							PublicDataTool.userForm.getTel(),
							"NBB"+tagName);
					newsFreshAdapter.notifyDataSetChanged();
							
					gainData(pagePass,tagPass);
				}
		}
	}

	@Override
	public void onRequestNativeAdFail(int arg0) {
		// Posts what 0, which mHandler11 ignores.
		mHandler11.sendEmptyMessage(0);
	}

	@Override
	public Class<? extends MgNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			MgCustomEventPlatformEnum arg0) {
		return null;
	}

	@Override
	public void onRequestNativeAdSuccess(List<MgNativeAdInfo> arg0) {
		// Hands the ad list to mHandler11 with what 1, so the insertion runs on the handler's
		// looper rather than in the callback.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = arg0;
		mHandler11.sendMessage(msg);
	}
}
