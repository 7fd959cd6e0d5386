/*
 * Shows one article in an embedded WebView, with a paged list of its comments below it, plus like,
 * reply and share actions. onCreate reads url, id, type and pic from the Intent and builds the
 * views. Each onResume reloads comments from page 1, picking getReviewById or getReviewByUserId by
 * type. Both requests end in showList, which fills commentList and the count labels. Sharing first
 * fills reqMap through the setter methods and then calls share(); ShareSDK results come back
 * through onComplete, onError or onCancel and are shown from handleMessage, which also re-enables
 * the share buttons.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCore;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.adapter.NewItemAdapter;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;
import com.o2o.app.views.RefreshListView1.IOnLoadMoreListener;
import com.o2o.app.views.RefreshListView1.IOnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for list paging, adapter reply buttons, view clicks, ShareSDK results
 * and UIHandler messages, so most behaviour is reached through the overridden callbacks rather
 * than direct calls.
 */
public class ZyysItemActivity extends ErrorActivity implements IOnRefreshListener, IOnLoadMoreListener, OnItemClickListener, FoodAdapterListener, OnClickListener,PlatformActionListener,Callback{

	private WebView mWebView;
	private RefreshListView1 rlv_help;
	private ProgressBar pb;
	private View llt_head;
	private NewItemAdapter mCommentAdapter;
	private RelativeLayout rlt_huifu;
	/**
	 * Last page state reported by the server; showList copies it here and uses it to choose the
	 * load-more completion code.
	 */
	private Boolean PageState1 = false;
	public EditText et_01;
	/**
	 * Backing list shared with mCommentAdapter; onResume clears it, and showList appends each
	 * fetched page to it.
	 */
	private ArrayList<MarketItemBean> commentList = new ArrayList<MarketItemBean>();
	/**
	 * 1-based page number sent with each comment request; onResume resets it to 1, and OnLoadMore
	 * increments it before fetching.
	 */
	private int page = 1;
	private Session mSession;
	private String id;
	private String url;
	/**
	 * Selects the comment query: "1" uses getReviewById and "2" uses getReviewByUserId. Any other
	 * value, including null when the Intent lacks the extra, loads no comments.
	 */
	private String type = "1";
	private RelativeLayout rlt_pinglun;
	private TextView tv_num;
	private TextView tv_ding;
	private LinearLayout ll_Popup;
	private Animation animation1;
	/**
	 * Toggle for the share panel: "1" means the bottom bar is showing, and "0" means the share
	 * buttons are showing.
	 */
	private String select = "1";
	private Session session;
	private TextView tv_com_num;
	private Button btn_publish;
	private String addsurl;
	private Button btn_back;
	private RelativeLayout rlt_huifu_num;
	private TextView tv_pinglun_num;
	private RelativeLayout rlt_zam;
	private LinearLayout llt_fenxiang;
	private LinearLayout rlt_bottom;
	
	private Button btn_weixin;
	private Button btn_pengyouquan;
	/**
	 * Platform chosen by the last share click; share() reads it, so onClick must set it before
	 * calling share.
	 */
	private Platform platform = null;
	/**
	 * Share fields collected by the set* methods. onClick replaces it with a new map before each
	 * share, so fields from an earlier share do not carry over.
	 */
	private HashMap<String, Object> reqMap;
	private PlatformActionListener callback;
	
	private ArrayList<CustomerLogo> customers;
	private boolean silent;
	
	/**
	 * Passed to Platform.SSOSetting in share(). disableSSOWhenAuthorize sets it to true during
	 * setContent or setContent1, which run before share, so it is already true when read.
	 */
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;
	
	/**
	 * Runs on the thread that created the activity and receives the ticks from runTimerTask. A
	 * what of 1 with obj 0 marks the last tick, so it stops the timer and hides the like popup.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if ((Integer) msg.obj==0) {
					timer.cancel();
					ll_Popup.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Created afresh by each runTimerTask call and cancelled by the handler once the countdown in
	 * time reaches 0.
	 */
	private Timer timer;
	/**
	 * Countdown read by the timer task. It starts at 1, and the task sends the value before
	 * decrementing it.
	 */
	private int time=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item);
		session = Session.get(this);
		url = getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("pic"))) {
			addsurl = Session.getImageURL(getIntent().getStringExtra("pic"),Session.ONE_BAIPX,Session.ONE_BAIPX);
		}
		getIntent().getIntExtra("platform", -1);
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		initLoading(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (LogUtils.isNetworkAvailable(this)) {
			page = 1;
			commentList.clear();
			mCommentAdapter.notifyDataSetChanged();
			if ("1".equals(type)) {
				getReviewById(id);

			} else if ("2".equals(type)) {

				getReviewByUserId(id);
			}
		}else{
			netWorkError();
		}
  }
	
	/**
	 * Looks up every view and registers the click listeners. llt_head, which holds the WebView,
	 * progress bar and reply header, is inflated separately and added as a non-selectable list
	 * header, so the article scrolls together with the comments.
	 */
	private void initViews() {
		rlt_bottom = (LinearLayout) findViewById(R.id.rlt_bottom);
		llt_fenxiang = (LinearLayout) findViewById(R.id.llt_fenxiang);
		btn_weixin = (Button) findViewById(R.id.btn_weixin);
		btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);
		btn_weixin.setOnClickListener(this);
		btn_pengyouquan.setOnClickListener(this);
		tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);
		rlt_huifu_num = (RelativeLayout) findViewById(R.id.rlt_huifu_num);
		rlt_huifu_num.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("中医养生详情");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText("分享");
		btn_publish.setOnClickListener(this);
		llt_head = LayoutInflater.from(this).inflate(R.layout.demo_head, null);
		pb = (ProgressBar) llt_head.findViewById(R.id.pb);
		pb.setMax(100);
		mWebView = (WebView) llt_head.findViewById(R.id.wbView222);
		findView();
		rlt_huifu = (RelativeLayout) llt_head.findViewById(R.id.rlt_huifu);
		tv_com_num = (TextView) llt_head.findViewById(R.id.tv_com_num);
		rlv_help = (RefreshListView1) findViewById(R.id.rlv_dialogue);
		rlv_help.addHeaderView(llt_head, null, false);
		// setPeculiarListener tells the adapter which child id (btn_pingjia) to pass back to
		// handlePeculiarView for each row.
		mCommentAdapter = new NewItemAdapter(this,mSession,commentList,et_01,"", this);
		mCommentAdapter.setPeculiarListener(this,R.id.btn_pingjia);
		rlv_help.setAdapter(mCommentAdapter);
		rlv_help.setOnLoadMoreListener(this);
		rlt_zam = (RelativeLayout) findViewById(R.id.rlt_zam);
		rlt_zam.setOnClickListener(this);
		ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayout);
		animation1 = AnimationUtils.loadAnimation(this,R.anim.score_business_query_enter);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_ding = (TextView) findViewById(R.id.tv_ding);
		rlt_pinglun = (RelativeLayout) findViewById(R.id.rlt_pinglun);
		rlt_pinglun.setOnClickListener(this);
	}

	/**
	 * 设置WEBVIEW控件
	 */
	private void findView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				webview.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG)
						.show();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, matching setMax(100). At 100 the bar is hidden and
				// is never shown again for later pages.
				pb.setProgress(newProgress);
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Shows alert() text as a toast and confirms the result right away, so the page
				// script continues without a dialog.
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super
						.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		mWebView.loadUrl(url);
	}
	
	@Override
	public boolean  handlePeculiarView(View v, final int groupPosition) {
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String userIDMy = PublicDataTool.userForm.getUserId();
				if(userIDMy.equals(commentList.get(groupPosition).getUserId())){
					Session.displayToastShort(ZyysItemActivity.this, "您不能自己回复自己");
				}else{
					Intent intent = new Intent(ZyysItemActivity.this, ZyysItemSendActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("replyId", commentList.get(groupPosition).getUserId());
					intent.putExtra("replyName", commentList.get(groupPosition).getName());
					intent.putExtra("replyType", commentList.get(groupPosition).getUserType());
					intent.putExtra("huifu", "huifu");
					startActivity(intent);
				}
			}
		});
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			page++;
			if ("1".equals(type)) {
				getReviewById(id);
			} else if ("2".equals(type)) {
				getReviewByUserId(id);
			}
		}else{
			netWorkError();
		}

	}
	@Override
	public void OnRefresh() {
	}
	
	/**
     * 根据评论ID获取评论内容
     */
	private void getReviewById(String IDPram){
		// Posts userId, sessionid, the article ID and page. The waiting dialog is closed on both
		// failure overloads and on success, so it does not stay open after a reply.
		String url = Constant.getReviewById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);
		params.put("page", page + "");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url,params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode,Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools;
				estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				// A server errorCode other than 200 shows the server message and still ends both
				// the refresh and load-more states, using code 3.
				if (estateBeanTools.getErrorCode() == 200) {
					showList(estateBeanTools);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_help.onRefreshComplete();
					rlv_help.onLoadMoreComplete(3);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	 /**
     * 根据评论作者获取评论内容
     */
	private void getReviewByUserId(String IDPram){
		// Same request and response handling as getReviewById, but posted to the endpoint that
		// looks up comments by author.
		String url = Constant.getReviewByUserId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);
		params.put("page", page + "");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url,params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode,Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools;
				estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showList(estateBeanTools);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_help.onRefreshComplete();
					rlv_help.onLoadMoreComplete(3);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * 数据成功后添加数据和刷新ListView
	 * @param estateBeanTools
	 */
	private void showList(
			MarketDetailsReviewBeanTools estateBeanTools) {
		// Skips everything when the parsed result or its content is null, leaving the list and
		// labels as they were.
		if (null != estateBeanTools
				&& null != estateBeanTools.getContent()) {
			PageState1 = estateBeanTools.getContent()
					.getPageState();
			// The load-more footer is completed with 0 when the server's page state is true and
			// with 4 otherwise.
			if (PageState1) {
				rlv_help.onLoadMoreComplete(0);
			} else {
				rlv_help.onLoadMoreComplete(4);
			}
			// An empty page hides the reply header and copies the like and comment counts as
			// given, without the fallback to "0" used below. It returns before touching
			// commentList, so rows from earlier pages stay in place.
			if(((MarketDetailsReviewBeanTools.DetailsReviewBeans)estateBeanTools.getContent()).getReviewList().size() == 0){
				rlv_help.onRefreshComplete();
				rlt_huifu.setVisibility(View.GONE);
				tv_num.setText(estateBeanTools.getContent().getSupports());
				tv_pinglun_num.setText(estateBeanTools.getContent().getComments());
				return;
			}else{
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())) {
					tv_num.setText(estateBeanTools.getContent().getSupports());
				}else {
					tv_num.setText("0");
				}
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
					tv_pinglun_num.setText(estateBeanTools.getContent().getComments());
					tv_com_num.setText(estateBeanTools.getContent().getComments());
				}else {
					tv_pinglun_num.setText("0");
					tv_com_num.setText("0");
				}
				// A non-empty count overrides the comment total set just above. For example,
				// comments "5" with count "7" leaves both labels showing "7".
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getCount())) {
					tv_pinglun_num.setText(estateBeanTools.getContent().getCount());
					tv_com_num.setText(estateBeanTools.getContent().getCount());
				}
				rlt_huifu.setVisibility(View.VISIBLE);
				// Appends rather than replaces; onResume is what clears the list for a fresh load.
				commentList.addAll(((MarketDetailsReviewBeanTools.DetailsReviewBeans)estateBeanTools.getContent()).getReviewList());
				mCommentAdapter.notifyDataSetChanged();
				rlv_help.onRefreshComplete();
			}
		}
	}
	
	/**
	 * 键盘监听 BACK按钮监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event finishes the activity and is consumed. Repeated key events
		// fall through to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {

			if (!this.isFinishing()) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (!this.isFinishing()) {
				finish();
			}
			break;
		case R.id.btn_publish:
			// Each press swaps the bottom bar and the share panel. From select "1" it hides the
			// bar, shows the panel and sets "0"; the next press restores the bar.
			if ("1".equals(select)) {
				rlt_bottom.setVisibility(View.INVISIBLE);
				llt_fenxiang.setVisibility(View.VISIBLE);
				select = "0";
			}else{
				rlt_bottom.setVisibility(View.VISIBLE);
				llt_fenxiang.setVisibility(View.GONE);
				select = "1";
			}
			break;
		case R.id.btn_weixin:
			// Fresh reqMap and customers are created before setContent, because the setters write
			// into reqMap. All three share buttons are disabled until handleMessage or onRestart
			// turns them back on.
			platform = ShareSDK.getPlatformList()[5];
			reqMap = new HashMap<>();
			customers = new ArrayList<>();
			callback = this;
			setContent();
			HashMap<String, Object> shareData = new HashMap<String, Object>();
			shareData.putAll(reqMap);
			HashMap<Platform, HashMap<String, Object>> shareEntity=new HashMap<Platform, HashMap<String,Object>>();
			shareEntity.put(platform, shareData);
			share(shareEntity);
			btn_publish.setClickable(false);
			btn_weixin.setClickable(false);
			btn_pengyouquan.setClickable(false);
			break;
		case R.id.btn_pengyouquan:
			// Same flow as the button above, but it uses platform index 0 and setContent1, which
			// puts the article title into the share title instead of the text.
			platform = ShareSDK.getPlatformList()[0];
			reqMap = new HashMap<>();
			customers = new ArrayList<>();
			callback = this;
			setContent1();
			HashMap<String, Object> shareData1 = new HashMap<String, Object>();
			shareData1.putAll(reqMap);
			HashMap<Platform, HashMap<String, Object>> shareEntity1=new HashMap<Platform, HashMap<String,Object>>();
			shareEntity1.put(platform, shareData1);
			share(shareEntity1);
			btn_publish.setClickable(false);
			btn_weixin.setClickable(false);
			btn_pengyouquan.setClickable(false);
			break;
		case R.id.rlt_pinglun:
			Intent intent = new Intent(this, ZyysItemSendActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.rlt_huifu_num:
			rlv_help.setSelection(2);
			break;
		case R.id.rlt_zam:
			support();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads this.platform and reqMap, so onClick must have set both. For any of the three Wechat
	 * platform names with an invalid client, it posts a what of -1 message holding a localized
	 * notice instead of sharing. Otherwise it shares reqMap as a web page and receives the result
	 * in onComplete, onError or onCancel.
	 */
	public void share(HashMap<Platform,HashMap<String, Object>> data) {
		Platform weibo = platform;
		weibo.SSOSetting(disableSSO);
		String name = weibo.getName();
		boolean isWechat = "WechatMoments".equals(name) || "Wechat".equals(name) 
				|| "WechatFavorite".equals(name);
		if (isWechat && !weibo.isValid()) {
			Message msg = new Message();
			msg.what = -1;
			int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
			msg.obj = getString(resId);
			UIHandler.sendMessage(msg, this);
		} else {
			HashMap<String, Object> shareData = reqMap;
			shareData.put("shareType", Platform.SHARE_WEBPAGE);
			weibo.setPlatformActionListener(this);
			ShareCore sc = new ShareCore();
			sc.share(weibo, shareData);
		}
	}
	
	/**
	 * Uses a fixed title with the article title from the Intent as the body text, and adds the
	 * image only when addsurl is non-empty. The link appends "&download=1" with "&", so url is
	 * expected to already contain a query string.
	 */
	private void setContent() {
		setTitle("【OK家】小区生活 OK到家");
		setTitleUrl("http://www.sharesdk.cn");
		setText(getIntent().getStringExtra("title"));
		setImageUrl(addsurl);
		setUrl(url+"&download=1");
		setSilent(silent);
		if (platform != null) {
			setPlatform(platform.getName());
		}
		disableSSOWhenAuthorize();
	}
	
	private void setContent1() {
		setTitle("【OK家】" + getIntent().getStringExtra("title"));
		setTitleUrl("http://www.sharesdk.cn");
		setImageUrl(addsurl);
		setUrl(url + "&download=1");
		setSilent(silent);
		if (platform != null) {
			setPlatform(platform.getName());
		}
		disableSSOWhenAuthorize();
	}
	/**
     * 点赞
     */
	private void support() {
		String url = Constant.support;
		RequestParams parms = new RequestParams();
		parms.put("userId", PublicDataTool.userForm.getUserId());
		parms.put("sessionid", PublicDataTool.userForm.getSessionid());
		parms.put("ID", id);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				try {
					new Gson();
					// getInt and getString throw JSONException when a key is missing; the catch
					// only prints the trace, so no toast or popup appears.
					int errorcode = response.getInt("errorCode");
					String message = response.getString("message");
					if (errorcode == 200) {
						String supports = response.getJSONObject("content")
								.getString("supports");
						Session.displayToastShort(ZyysItemActivity.this, message);
						ll_Popup.setVisibility(View.VISIBLE);
						ll_Popup.startAnimation(animation1);
						tv_num.setText(supports);
						tv_ding.setBackgroundResource(R.drawable.ding_2);
						runTimerTask();
					} else {
						Session.displayToastShort(ZyysItemActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * Ticks right away and then every 1000 ms. Trace: time=1, the first tick sends 1 and sets time
	 * to 0, and the tick one second later sends 0, which makes the handler cancel the timer and
	 * hide the popup. So the popup stays up for about one second.
	 */
	private void runTimerTask() {
		timer=new Timer();
		time=1;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				message.obj = time;
				handler.sendMessage(message);
				time--;
			}
		};
		timer.schedule(task, 0, 1000);
	}
	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void onClickNodata(View view) {
		
	}

	@Override
	protected void initLoading(Activity mContext) {
		loading = LogUtils.getLoading(mContext);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button tryagain = LogUtils.getButtonTryAgain(loading);
		tryagain.setOnClickListener(new NodataClicker());
	}
	
	public void setTitle(String title) {
		reqMap.put("title", title);
	}
	public void setTitleUrl(String titleUrl) {
		reqMap.put("titleUrl", titleUrl);
	}
	public void setText(String text) {
		reqMap.put("text", text);
	}
	
	/**
	 * Returns the stored text as a string, or null when setContent1 was used, since it never sets
	 * text.
	 */
	public String getText() {
		return reqMap.containsKey("text")?String.valueOf(reqMap.get("text")):null;
	}
	
	/** imagePath是本地的图片路径 */
	public void setImagePath(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			reqMap.put("imagePath", imagePath);
		}
	}
	/** imageUrl是图片的网络路径 */
	public void setImageUrl(String imageUrl) {
		// Empty or null URLs are skipped, so the share carries no imageUrl key when no picture was
		// passed in.
		if (!TextUtils.isEmpty(imageUrl)) {
			reqMap.put("imageUrl", imageUrl);
		}
	}
	/** url是分享内容的链接 */
	public void setUrl(String url) {
		reqMap.put("url", url);
	}
	/** filePath是待分享文件的本地路径 */
	public void setFilePath(String filePath) {
		reqMap.put("filePath", filePath);
	}
	/** comment是我对这条分享的评论 */
	public void setComment(String comment) {
		reqMap.put("comment", comment);
	}
	/** site是分享此内容的网站名称 */
	public void setSite(String site) {
		reqMap.put("site", site);
	}
	/** siteUrl是分享此内容的网站地址 */
	public void setSiteUrl(String siteUrl) {
		reqMap.put("siteUrl", siteUrl);
	}
	
	public void setVenueName(String venueName) {
		reqMap.put("venueName", venueName);
	}
	
	public void setVenueDescription(String venueDescription) {
		reqMap.put("venueDescription", venueDescription);
	}
	
	public void setLatitude(float latitude) {
		reqMap.put("latitude", latitude);
	}
	
	public void setLongitude(float longitude) {
		reqMap.put("longitude", longitude);
	}
	
	/**
	 * Stores the flag only; setContent and setContent1 pass the current value straight back here.
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}
	
	public void setPlatform(String platform) {
		reqMap.put("platform", platform);
	}
	
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public PlatformActionListener getCallback() {
		return callback;
	}
	
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}
	
	public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
		return customizeCallback;
	}
	
	/**
	 * Adds to customers, which onClick replaces with an empty list before each share.
	 */
	public void setCustomerLogo(Bitmap logo, String label, OnClickListener ocListener) {
		CustomerLogo cl = new CustomerLogo();
		cl.label = label;
		cl.logo = logo;
		cl.listener = ocListener;
		
		customers.add(cl);
	}
	
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == -1) {
			btn_pengyouquan.setClickable(true);
			btn_weixin.setClickable(true);
			btn_publish.setClickable(true);
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}else{
			Platform plat = (Platform) msg.obj;
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
				case 1: {
					// 成功
					text = "分享成功";
				}
				break;
				case 2: {
					// 失败
					text = "分享失败";
				}
				break;
				case 3: {
					// 取消
					text = "分享取消";
				}
				break;
				case -1: {
					text = String.valueOf(msg.obj);
				}
				break;
			}
			btn_pengyouquan.setClickable(true);
			btn_weixin.setClickable(true);
			btn_publish.setClickable(true);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	@Override
	protected void onRestart() {
		// Turns the share buttons back on when the user returns to this screen, even if no share
		// result message has arrived.
		super.onRestart();
		btn_pengyouquan.setClickable(true);
		btn_weixin.setClickable(true);
		btn_publish.setClickable(true);
	}
	
	/**
	 * 操作取消的回调
	 * @param palt 当前进行操作的平台
	 * @param action 当前操作对应的操作类型
	 */
	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * 操作成功的回调
	 * @param plat 当前进行操作的平台
	 * @param action 当前操作对应的操作类型
	 * @param res 返回的成功信息
	 */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * 操作失败的回调
	 * @param palt 当前进行操作的平台
	 * @param action 当前操作对应的操作类型
	 * @param t 错误信息
	 */
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		// Prints the error and reports only failure code 2; the Throwable is not put into the
		// message.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * Maps action codes to names for the fallback toast text. Codes 3, 4 and any other unlisted
	 * value give "UNKNOWN".
	 */
	public String actionToString(int action) {
		switch (action) {
			case 1 : {
				return "ACTION_AUTHORIZING";
			}
			case 2 : {
				return "ACTION_GETTING_FRIEND_LIST";
			}
			case 5 : {
				return "ACTION_SENDING_DIRECT_MESSAGE";
			}
			case 6 : {
				return "ACTION_FOLLOWING_USER";
			}
			case 7 : {
				return "ACTION_TIMELINE";
			}
			case 8 : {
				return "ACTION_USER_INFOR";
			}
			case 9 : {
				return "ACTION_SHARE";
			}
		}
		return "UNKNOWN";
	}
}
