/*
 * Shows one notice: a web page from the intent's url sits in a header view above a paged list of
 * reviews, with buttons to support the notice, open a reply screen and share it through ShareSDK.
 * onCreate reads the url, id and type extras and builds the views. Each onResume resets page to 1,
 * clears commentList and requests the first page, while OnLoadMore increments page so that
 * showList appends each later page. type "1" or "2" picks which of two review endpoints is called,
 * and errorCode 405 from any request opens the login error dialog. Sharing fills the shared reqMap
 * through the setter methods and hands it to ShareCore; the platform callbacks come back through
 * handleMessage, which re-enables the share buttons.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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
import com.o2o.app.bean.PutInfoBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener, click listener, adapter callback, share listener and
 * Handler.Callback, so list, share and adapter events all return to this one instance.
 */
@SuppressWarnings("deprecation")
public class PostItemActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener,
		RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener, FoodAdapterListener,
		View.OnClickListener,PlatformActionListener, Handler.Callback {

	private LinearLayout llt_fenxiang;
	private Button btn_weixin;
	private Button btn_pengyouquan;
	
	
	private TextView tv_ding;
	private TextView tv_num;
	private RelativeLayout rlt_pinglun;
	private TextView tv_pinglun_num;
	private RelativeLayout rlt_huifu_num;
	private View llt_head;

	ProgressBar pb;
	WebView mWebView;

	private Button btn_back;

	private Button btn_publish;// 分享按钮

	private RelativeLayout rlt_huifu; 
	private TextView tv_com_num; //评论？条
	
	
	/**
	 * Sent as ID with every review, detail and support request, and passed on to
	 * PostItemSendActivity.
	 */
	private String id; // 点击之后带过来的ID 公告Id
	/**
	 * Overwritten in onCreate by the intent extra; only "1" or "2" start a review request, so any
	 * other value, including null, loads no reviews.
	 */
	private String type = "1"; // 点击之后带过来的类型
	private RefreshListView1 rlv_help; // 话题讨论的列表

	private RelativeLayout rlt_zam; // 支持按钮

	private LinearLayout ll_Popup; // 动画
	// 顶部导航条的动画
	private Animation animation1;

	/**
	 * Set again from each review response; it decides which value showList passes to
	 * onLoadMoreComplete.
	 */
	private Boolean PageState1 = false;
	public EditText et_01;

	private NewItemAdapter mCommentAdapter;
	/**
	 * Backs mCommentAdapter. It is cleared on each onResume and grown by showList, and
	 * handlePeculiarView reads it by row position.
	 */
	private ArrayList<MarketItemBean> commentList = new ArrayList<MarketItemBean>();
	/**
	 * Page number sent with review requests; it starts at 1 and OnLoadMore advances it.
	 */
	private int page = 1;

	// 分享需要内容
	private String title;
	/**
	 * Filled by showList and read by the two content methods as the shared link and image.
	 */
	private String putUrl;
	private String addsurl;
	
	private String url;

	private Session mSession;
	
	/**
	 * Gates the share button. It becomes true at once when no detail request is made; otherwise
	 * only errorCode 200 from getStationDetailsById_title sets it. Nothing here sets it back to
	 * false.
	 */
	private Boolean b_put=false;	// 标记是否请求完毕
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item);
		// session holds the jump flags that pushBackSystemMessage reads, while mSession, taken
		// from the application object, is what the adapter receives.
		session = Session.get(this);
		session.setJumpToYiZhanNotice(false);

		// url must be read before initViews, because findView loads it into the WebView.
		url = getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		 
		
		getIntent().getIntExtra("platform", -1);
		BQApplication tQuanyiapp = (BQApplication) getApplication();
		mSession = tQuanyiapp.getSession();
		initLoading(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return to this screen, so the list is rebuilt from page
		// 1 each time rather than keeping earlier pages.
		if (LogUtils.isNetworkAvailable(this)) {
			page = 1;
			commentList.clear();
			if("1".equals(type)){
				getStationReviewById(id);
			}else if("2".equals(type)){
				getStationReviewByUserId(id);
			}
			
			// The emptiness check comes first so that a missing byput extra never reaches equals;
			// only the value "1" starts the detail request.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("byput"))&&getIntent().getStringExtra("byput").equals("1")){
				getStationDetailsById_title(id);
			}else{
				b_put=true;
			}
		} else {
			netWorkError();
		}
	}

	private void initViews() {
		rlt_bottom = (LinearLayout) findViewById(R.id.rlt_bottom);
		llt_fenxiang = (LinearLayout) findViewById(R.id.llt_fenxiang);
		btn_weixin = (Button) findViewById(R.id.btn_weixin);
		btn_pengyouquan  = (Button) findViewById(R.id.btn_pengyouquan);
		
		
		btn_weixin.setOnClickListener(this);
		btn_pengyouquan.setOnClickListener(this);
		
		tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);
		
		rlt_huifu_num = (RelativeLayout) findViewById(R.id.rlt_huifu_num);
		rlt_huifu_num.setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_title)).setText("公告详情");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText("分享");
		btn_publish.setOnClickListener(this);

		// Inflated without a parent so it can be added as a list header; the WebView, progress
		// bar, rlt_huifu and tv_com_num are looked up inside it, not in the activity layout.
		llt_head = LayoutInflater.from(this).inflate(R.layout.demo_head, null);
		
		pb = (ProgressBar) llt_head.findViewById(R.id.pb);
		pb.setMax(100);
		
		mWebView = (WebView) llt_head.findViewById(R.id.wbView222);
		// Must run after mWebView and pb are bound, since its callbacks and its loadUrl call use
		// both.
		findView();
		
		rlt_huifu = (RelativeLayout) llt_head.findViewById(R.id.rlt_huifu);
		tv_com_num=(TextView) llt_head.findViewById(R.id.tv_com_num);
		
		
		rlv_help = (RefreshListView1) findViewById(R.id.rlv_dialogue);
		
		// Passing false for isSelectable keeps the header from acting as a selectable list item.
		rlv_help.addHeaderView(llt_head, null, false);

		mCommentAdapter = new NewItemAdapter(this, mSession, commentList, et_01,
				"", this);
		mCommentAdapter.setPeculiarListener(this, R.id.btn_pingjia);
		rlv_help.setAdapter(mCommentAdapter);
		
		// Only load-more is registered on the list; OnRefresh is left empty.
		rlv_help.setOnLoadMoreListener(this);
		rlt_zam = (RelativeLayout) findViewById(R.id.rlt_zam);
		rlt_zam.setOnClickListener(this);
		// 动画的控件
		ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayout);
		// The animation is played on ll_Popup when a support request succeeds.
		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.score_business_query_enter);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_ding = (TextView) findViewById(R.id.tv_ding);

		rlt_pinglun = (RelativeLayout) findViewById(R.id.rlt_pinglun);
		rlt_pinglun.setOnClickListener(this);
	}

	/**
	 * 初始化网页控件
	 */
	private void findView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			// 这里放在WebView查找到网页资源时执行，放在它最后执行
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			// 页面开始读取的时候执行onPageStarted
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
			}

			// 页面加载结束的时候执行onPageFinished。
			@Override
			public void onPageFinished(WebView view, String url) {
				
			}

			/**
			 * 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			 * 
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of passing the url to another app.
				webview.loadUrl(url);
				return true;
			}

			/**
			 * 页面加载错误时执行该方法。用于覆盖WebView加载错误所弹出的“无法打开网页”页面。
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG)
						.show();
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			// 加载进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, matching setMax(100). The bar is hidden when a load
				// reaches 100, and nothing in this file makes it visible again.
				pb.setProgress(newProgress);
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

			/**
			 * 网页中的alert以Toast显示
			 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
				// Confirming is required because returning true means the page's alert call waits
				// for this result.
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
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}
		});
		mWebView.loadUrl(url);
	}

	/**
	 * 处理特殊的View
	 * 
	 * @param v
	 * @param groupPosition
	 * @return 返回ture覆盖原有的事件（原有监听器将不会生效） 返回false不覆盖原有事件
	 */
	@Override
	public boolean handlePeculiarView(View v, final int groupPosition) {
		// Replaces any click listener already set on v. The new listener reads commentList at
		// click time, using the row position captured when the view was handed over.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   	// Replying is refused when the signed-in user wrote this review. Otherwise
			   	// PostItemSendActivity opens with the notice id, the author's id, name and user
			   	// type as the reply target, and a huifu extra.
			   	String  userIDMy=PublicDataTool.userForm.getUserId(); //我，自己
			    if(userIDMy.equals(commentList.get(groupPosition).getUserId())){
			   	Session.displayToastShort(PostItemActivity.this, "您不能自己回复自己");
			    } else{
                         
                         Intent intent=new Intent(PostItemActivity.this,PostItemSendActivity.class);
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

	/**
	 * item点击触发事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * 响应上滑加载
	 */
	@Override
	public void OnLoadMore() {
		// page advances before the request, so the response is the next page and showList appends
		// it; with no network, page stays unchanged.
		if (LogUtils.isNetworkAvailable(this)) {
			page++;
			if("1".equals(type)){
				getStationReviewById(id);
			}else if("2".equals(type)){
				getStationReviewByUserId(id);
			}
		} else {
			netWorkError();
		}
	}

	/**
	 * 响应下拉刷新
	 */
	@Override
	public void OnRefresh() {
		
	}
	
	/**
	 * Requests the notice details only to decide whether sharing may be enabled. errorCode 200
	 * sets b_put, 405 shows the login error dialog, and any other code or a failed request leaves
	 * b_put unchanged. No waiting dialog is shown for this request.
	 */
	private void getStationDetailsById_title(String IDPram) {
		String url = Constant.getStationDetailsById_title;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);

		HttpUtil.post(url, params,
				new JsonHttpResponseHandler("utf-8") {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						PutInfoBeanTools estateBeanTools = PutInfoBeanTools
								.getPutInfoBeanTools(response.toString());
						if (estateBeanTools.getErrorCode() == 200) {
							b_put=true;
						} else if (estateBeanTools.getErrorCode() == 405) {
							LoginUtils.showErrorDialog(PostItemActivity.this,
									PostItemActivity.this);
						}
						super.onSuccess(statusCode, headers, response);
					}

				});
	}

	
	/**
	 * Posts userId, sessionid, ID and page, and shows a waiting dialog that every callback closes
	 * through Session.checkDialog. errorCode 200 goes to showList; codes other than 200 and 405
	 * show the server message, then call onRefreshComplete and onLoadMoreComplete with 3. Failed
	 * requests only close the dialog.
	 */
	private void getStationReviewById(String IDPram) {
		String url = Constant.getStationReviewById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);
		params.put("page", page + "");

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params,
				new JsonHttpResponseHandler("utf-8") {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Session.checkDialog(dialog);
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Session.checkDialog(dialog);
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Session.checkDialog(dialog);
						MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
								.getDetailsReviewTools(response.toString());
						if (estateBeanTools.getErrorCode() == 200) {
							showList(estateBeanTools);

						} else if (estateBeanTools.getErrorCode() == 405) {
							LoginUtils.showErrorDialog(PostItemActivity.this,
									PostItemActivity.this);

						} else {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									estateBeanTools.getMessage(),
									Toast.LENGTH_SHORT);
							toast.show();
							rlv_help.onRefreshComplete();
							rlv_help.onLoadMoreComplete(3);
						}
						super.onSuccess(statusCode, headers, response);
					}

				});
	}
	
	/**
	 * Sends the same request and handles it the same way as getStationReviewById; only the
	 * endpoint constant differs, and onResume and OnLoadMore choose it when type is "2".
	 */
	private void getStationReviewByUserId(String IDPram) {
		String url = Constant.getStationReviewByUserId;
		
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);
		params.put("page", page + "");

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params,
				new JsonHttpResponseHandler("utf-8") {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Session.checkDialog(dialog);
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Session.checkDialog(dialog);
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Session.checkDialog(dialog);
						MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
								.getDetailsReviewTools(response.toString());
						if (estateBeanTools.getErrorCode() == 200) {
							showList(estateBeanTools);

						} else if (estateBeanTools.getErrorCode() == 405) {
							LoginUtils.showErrorDialog(PostItemActivity.this,
									PostItemActivity.this);

						} else {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									estateBeanTools.getMessage(),
									Toast.LENGTH_SHORT);
							toast.show();
							rlv_help.onRefreshComplete();
							rlv_help.onLoadMoreComplete(3);
						}
						super.onSuccess(statusCode, headers, response);
					}

				});
	}

	/**
	 * Copies the notice fields needed for sharing, writes the support and comment counts, and
	 * appends this page's reviews; a null response wrapper or content changes nothing.
	 */
	private void showList(MarketDetailsReviewBeanTools estateBeanTools) {
		if(estateBeanTools !=null){
			if (estateBeanTools.getContent() != null) {
				
				// 分享需要内容
				PageState1 = estateBeanTools.getContent().getPageState();
				title = estateBeanTools.getContent().getTitle();
				// addsurl changes only when the response has an app picture, so an empty picture
				// keeps the earlier value, or null, and setImageUrl then adds no image.
				if (!TextUtils.isEmpty(estateBeanTools.getContent()
						.getAppPic())) {
					addsurl = Session.getImageURL(estateBeanTools
							.getContent().getAppPic(), Session.ONE_BAIPX,
							Session.ONE_BAIPX);
					LogUtils.D("tester--驿站公告分享小图-" + addsurl);
				}
				// 根据id请求 返回url都需要重新赋值
				putUrl = estateBeanTools.getContent().getUrl();
				

				// This is decided on every response, so the most recent page fetched controls
				// whether more can be loaded.
				if (PageState1) {
					rlv_help.onLoadMoreComplete(0);// 支持加载更多
				} else {
					rlv_help.onLoadMoreComplete(4);// 不支持加载更多
				}
				// An empty review page hides rlt_huifu and writes supports and comments as
				// returned, with no "0" fallback; it does not touch commentList or tv_com_num.
				if (((MarketDetailsReviewBeanTools.DetailsReviewBeans) estateBeanTools
						.getContent()).getReviewList().size() == 0) {
					rlv_help.onRefreshComplete();
					rlt_huifu.setVisibility(View.GONE);
					tv_num.setText(estateBeanTools.getContent().getSupports());
					tv_pinglun_num.setText(" " + estateBeanTools.getContent().getComments());
					
				} else {
					if(!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())){ //获取支持
						tv_num.setText(estateBeanTools.getContent().getSupports());
					}else{
						tv_num.setText("0"); //获取不到给0
					}
					
					if(!TextUtils.isEmpty(estateBeanTools.getContent().getComments())){  //获取评论数
						tv_pinglun_num.setText(" " + estateBeanTools.getContent().getComments());
						tv_com_num.setText(estateBeanTools.getContent().getComments());
					}else{
						tv_pinglun_num.setText(" " + "0"); 
						tv_com_num.setText("0");
					}
					// When count is present, it replaces the comments value just written. Example:
					// comments "5" and count "7" leave tv_pinglun_num as " 7" and tv_com_num as
					// "7".
					if(!TextUtils.isEmpty(estateBeanTools.getContent().getCount())){  //获取评论数
						tv_pinglun_num.setText(" " + estateBeanTools.getContent().getCount());
						tv_com_num.setText(estateBeanTools.getContent().getCount());
					} 
					
					rlt_huifu.setVisibility(View.VISIBLE);
					
					// Appends rather than replaces; the clear in onResume is what stops page 1
					// from stacking onto a list from an earlier visit.
					commentList.addAll(((MarketDetailsReviewBeanTools.DetailsReviewBeans) estateBeanTools.getContent()).getReviewList());
					
					mCommentAdapter.notifyDataSetChanged();
					rlv_help.onRefreshComplete();
				}

			}
		}
		
	}

	/**
	 * 返回时如需要则跳转到首页并关闭当前页
	 */
	private void pushBackSystemMessage() {
		// Acts only when the session flag is set. It opens HomeNewActivity, clears the flag so a
		// later back press does not repeat this, and finishes this screen.
		if (session.isJumpToYiZhanNoticeproce()) {

			// 跳转到首页
			intentToHome();

			session.setJumpToYiZhanNoticeproce(false);

			if (!isFinishing())
				finish();
		}

	}

	/**
	 * 首页
	 */
	private void intentToHome() {

		Intent intent = new Intent();
		intent.setClass(this, HomeNewActivity.class);
		startActivity(intent);
	}

	/**
	 * 重写父类生命周期的onKeyDown，处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean killparent = true;
		// Only the first event of a back press is handled; held-key repeats fall through to super.
		// Returning true skips the default back handling, since finish has already been called.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			pushBackSystemMessage();
			if (!this.isFinishing())
				this.finish();
			// 子类处理完按键毕返回的逻辑
			return killparent;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			pushBackSystemMessage();
			if (!isFinishing()) {
				finish();
			}

			break;

		// 分享按钮
		case R.id.btn_publish:
			// While b_put is true, select alternates on each tap. "1" hides rlt_bottom (INVISIBLE
			// keeps its space), shows the share panel and becomes "0"; "0" restores both and
			// becomes "1".
			if (b_put) {
				if ("1".equals(select)) {
					rlt_bottom.setVisibility(View.INVISIBLE);
					llt_fenxiang.setVisibility(View.VISIBLE);
					select = "0";
				} else {
					rlt_bottom.setVisibility(View.VISIBLE);
					llt_fenxiang.setVisibility(View.GONE);
					select = "1";
				}
			}
			break;
		case R.id.btn_weixin:
			//"微信";
			 platform = ShareSDK.getPlatformList()[5];
			 reqMap = new HashMap<String, Object>();
		     customers = new ArrayList<CustomerLogo>();
			 callback=this;
			 setContent();
			 HashMap<String, Object> reqMap1 = new HashMap<String, Object>();
			 reqMap1.putAll(reqMap);
				
			 HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String,Object>>();
			 shareData.put(platform, reqMap1);
			 share(shareData);
			 
			 // The three share buttons stay disabled until handleMessage reports a result or
			 // onRestart runs. The -1 message for an unavailable client shows a toast but does not
			 // re-enable them.
			 btn_publish.setClickable(false);
			 btn_weixin.setClickable(false);
			 btn_pengyouquan.setClickable(false);
			 
		    break;
		    
		case R.id.btn_pengyouquan:
			//"朋友圈";
			 platform = ShareSDK.getPlatformList()[0];
			 reqMap = new HashMap<String, Object>();
		     customers = new ArrayList<CustomerLogo>();
			 callback=this;
			 // Unlike setContent, puts the notice title into the title and sets no text.
			 setContent1();
			 HashMap<String, Object> reqMap2 = new HashMap<String, Object>();
			 reqMap2.putAll(reqMap);
				
			 HashMap<Platform, HashMap<String, Object>> shareData2 = new HashMap<Platform, HashMap<String,Object>>();
			 shareData2.put(platform, reqMap2);
			 share(shareData2);
			 
			 btn_publish.setClickable(false);
			 btn_weixin.setClickable(false);
			 btn_pengyouquan.setClickable(false);
			 
		    break;

		case R.id.rlt_pinglun:
			//跳转到评论页签
			Intent intent=new Intent(this,PostItemSendActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
        case R.id.rlt_huifu_num:
			
			// Scrolls the list to position 2 without reloading anything.
			rlv_help.setSelection(2);
			break;
		// 支持按钮
		case R.id.rlt_zam:
			supportStation();
			break;

		default:
			break;
		}
	}

	 private ShareContentCustomizeCallback customizeCallback;
	 private PlatformActionListener callback;
	 /**
	  * Filled by the setters below and read by share. onClick creates it before each share, so it
	  * must exist before any setter is called.
	  */
	 private HashMap<String, Object> reqMap;
	 private boolean silent; // 显示编辑页面，OneKeyShare时使用
	 private ArrayList<CustomerLogo> customers;
	 /**
	  * Set to true by disableSSOWhenAuthorize in both content methods, then passed to SSOSetting
	  * by share.
	  */
	 private boolean disableSSO;
	 private Platform platform;
	 
	 /**
	  * Works on the platform and reqMap fields; the shareData map that onClick builds is not read
	  * here.
	  */
	 public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
			Platform plat = platform;
			plat.SSOSetting(disableSSO);

			String name = plat.getName();
			boolean isWechat =  "WechatMoments".equals(name)
					|| "Wechat".equals(name)
					|| "WechatFavorite".equals(name);
			// For the three Wechat platform names, an invalid platform stops the share here. A
			// message with what set to -1 carries the text of an SDK string resource to
			// handleMessage, which shows it as a toast.
			if (isWechat && !plat.isValid()) {
				Message msg = new Message();
				msg.what = -1;
				int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
				msg.obj = getString(resId);
				UIHandler.sendMessage(msg, this);
				return;
			}

			HashMap<String, Object> data = reqMap;
			// 以网页形式分享
			data.put("shareType", Platform.SHARE_WEBPAGE);

			// Makes this activity receive onComplete, onError and onCancel for the share.
			plat.setPlatformActionListener(this);
			ShareCore shareCore = new ShareCore();
			shareCore.share(plat, data);
	 }
	 
	/**
	 * Uses a fixed title with the notice title as text, adds the image only when addsurl is
	 * non-empty, and sets putUrl as the link.
	 */
	private void setContent(){
			 setTitle("【OK家】小区生活 OK到家");
			 setTitleUrl("http://www.sharesdk.cn");
			 setText(title);
			 setImageUrl(addsurl);
			 setUrl(putUrl);
			 setSilent( silent);
			 if (platform != null) {
				setPlatform( platform.getName());
			 }
			 disableSSOWhenAuthorize();
	}

	private void setContent1(){
		 setTitle("【OK家】"+title);
		 setTitleUrl("http://www.sharesdk.cn");
		 setImageUrl(addsurl);
		 setUrl(putUrl);
		 setSilent( silent);
		 if (platform != null) {
			setPlatform( platform.getName());
		 }
		 disableSSOWhenAuthorize();
	}
	
	
	 
	/******************************************
     * 接口文档说明:点赞（支持）
     ******************************************/ 	
	private String select="1";
	private int time=0;
	private LinearLayout rlt_bottom;
	private Timer timer;
	private Session session;
	/**
	 * On errorCode 200, the server's new supports count replaces tv_num, tv_ding switches to the
	 * dianzan_2 drawable, and ll_Popup animates in until runTimerTask hides it. A missing
	 * errorCode, message or supports key throws JSONException, which is only printed.
	 */
	private void supportStation(){
		
		String url=Constant.supportStation;
		RequestParams parms=new RequestParams();
		  parms.put("userId", PublicDataTool.userForm.getUserId());
          parms.put("sessionid", PublicDataTool.userForm.getSessionid());
          parms.put("ID", id);
          final ProgressDialog dialog = DialogUtil.waitingDialog(this);
          HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8") {
              @Override
              public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) 
              {
                  super.onFailure(statusCode, headers, responseString, throwable);
                  Session.checkDialog(dialog);
              }
              @Override
              public void onFailure(int statusCode, Header[] headers,
                      Throwable throwable, JSONArray errorResponse) 
              {
                  super.onFailure(statusCode, headers, throwable,
                          errorResponse);
                  Session.checkDialog(dialog);
              }
              @Override
              public void onFailure(int statusCode, Header[] headers,
                      Throwable throwable, JSONObject errorResponse) 
              {
                  super.onFailure(statusCode, headers, throwable,
                          errorResponse);
                  Session.checkDialog(dialog);
              }

              @Override
              public void onSuccess(int statusCode, Header[] headers,
                      JSONObject response) {
                  super.onSuccess(statusCode, headers, response);
                  Session.checkDialog(dialog);
                  
                  try {
                      new Gson();
                      int errorcode = response.getInt("errorCode");
                      String message = response.getString("message");
                      if (errorcode == 200) {
                          String supports=response.getJSONObject("content").getString("supports");
                          Session.displayToastShort(PostItemActivity.this, message);
                          ll_Popup.setVisibility(View.VISIBLE);
                          ll_Popup.startAnimation(animation1);
                          tv_num.setText(supports);
                          tv_ding.setBackgroundResource(R.drawable.dianzan_2);
                          runTimerTask();
                      }else if (errorcode == 405) {
  						LoginUtils.showErrorDialog(PostItemActivity.this, PostItemActivity.this);
                  	} else {
                          Session.displayToastShort(PostItemActivity.this, message);
                      }
                      
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }
          });
		
		
	}
	/**
	 * time is set to 1, and the task runs at once and then every 1000 ms, sending time and then
	 * decrementing it. Messages carry 1 and then 0, so about one second after a support the
	 * handler cancels the timer and hides ll_Popup.
	 */
	private void runTimerTask(){
		timer = new Timer();
		time=1;
		TimerTask task = new TimerTask() {
		      @Override
		      public void run() {
		      	Message msg=new Message();
		      	msg.what=1;
		      	msg.obj=time;	
		      	handler.sendMessage(msg);
		      time--;
		      
		      }
		 };
		 timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Created with the activity on the main thread, so its handleMessage may touch views; it acts
	 * only on what 1 carrying a count of 0.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int times = (Integer) msg.obj;
		        if(times == 0){			        	
		         timer.cancel();
		         ll_Popup.setVisibility(View.GONE);
		        	}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void onClickNodata(View view) {
		
	}
	
	@Override
	protected void initLoading(Activity activity) {
		// Overrides the base-class hook that onCreate calls before initViews. The loading view
		// starts hidden, and its retry button is wired to ErrorActivity.NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button btn_reload = LogUtils.getButtonTryAgain(loading);
		ErrorActivity.NodataClicker nodataClicker = new ErrorActivity.NodataClicker();
		btn_reload.setOnClickListener( nodataClicker);
	}
	/**
     * Description: 设置内容标题<br>
     */
    public void setTitle(String title) {
       // Overloads Activity.setTitle(CharSequence). A String argument resolves here, so setContent
       // fills reqMap rather than the window title.
       reqMap.put("title", title);
    }
    
    /**
     * Description: 设置标题的网络链接<br>
     */
    public void setTitleUrl(String titleUrl) {
       reqMap.put("titleUrl", titleUrl);
    }
    
    /**
     * Description: 设置分享内容 <br>
     */
    public void setText(String text) {
       reqMap.put("text", text);
    }

    /**
     * Description: 获取内容信息<br>
     */
    public String getText() {
    	// Returns null when no text was set, which is always the case after setContent1.
    	if(reqMap.containsKey("text")) {
    		return String.valueOf(reqMap.get("text"));
    	}
    	return null;
    }

    /**
     * Description: 设置分享图片的本地路径<br>
     */
    public void setImagePath(String imagePath) {
       // A null or empty path is skipped, so the key is left out rather than stored blank.
       if (!TextUtils.isEmpty(imagePath)) {
          reqMap.put("imagePath", imagePath);
       }
    }
    
    /**
     * Description: 设置分享图片的网络路径<br>
     */
    public void setImageUrl(String imageUrl) {
       // A null or empty url is skipped, so a share can go out with no imageUrl key.
       if (!TextUtils.isEmpty(imageUrl)) {
          reqMap.put("imageUrl", imageUrl);
       }
    }
    
    /**
     * Description: 设置内容的链接<br>
     */
    public void setUrl(String url) {
       // Stores the value even when it is null, unlike the image setters.
       reqMap.put("url", url);
    }
    
    /**
     * Description: 设置分享内容附件<br>
     */
    public void setFilePath(String filePath) {
       reqMap.put("filePath", filePath);
    }
    
    /**
     * Description: 设置内容的评论<br>
     */
    public void setComment(String comment) {
       reqMap.put("comment", comment);
    }
    
    /**
     * Description: 设置分享的网站名<br>
     */
    public void setSite(String site) {
       reqMap.put("site", site);
    }

    /**
     * Description: 设置分享的网站地址<br>
     */
    public void setSiteUrl(String siteUrl) {
       reqMap.put("siteUrl", siteUrl);
    }
    /**
     * Description: 设置地址名称<br>
     */
    public void setVenueName(String venueName) {
       reqMap.put("venueName", venueName);
    }
    /**
     * Description: 设置地址描述<br>
     */
    public void setVenueDescription(String venueDescription) {
       reqMap.put("venueDescription", venueDescription);
    }
    
    /**
     * Description: 设置纬度<br>
     */
    public void setLatitude(float latitude) {
       reqMap.put("latitude", latitude);
    }
    
    /**
     * Description: 设置经度<br>
     */
    public void setLongitude(float longitude) {
       reqMap.put("longitude", longitude);
    }

    /**
     * Description: 是否直接分享<br>
     */
    public void setSilent(boolean silent) {
       // Kept as a field rather than in reqMap; share does not read it.
       this.silent = silent;
    }
    
    /**
     * Description: 设置平台参数<br>
     */
    public void setPlatform(String platform) {
       reqMap.put("platform", platform);
    }
    
    /**
     * Description: 设置回调对象<br>
     */
    public void setCallback(PlatformActionListener callback) {
       this.callback = callback;
    }

    public PlatformActionListener getCallback() {
       return callback;
    }

    /**
     * Description: 设置对不同平台的内容定义的回调<br>
     */
    public void setShareContentCustomizeCallback(
          ShareContentCustomizeCallback callback) {
       customizeCallback = callback;
    }

    public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
       return customizeCallback;
    }
    
    /**
     * Description: 设置编辑界面右上的按钮<br>
     */
    public void setCustomerLogo(Bitmap logo, String label,
          View.OnClickListener ocListener) {
       CustomerLogo cl = new CustomerLogo();
       cl.label = label;
       cl.logo = logo;
       cl.listener = ocListener;
       // Needs customers to exist first, as onClick arranges before each share.
       this.customers.add(cl);
    }

    /**
     * 授权时禁用SSO
     */
    public void disableSSOWhenAuthorize(){
       // Applies to the next share call, which passes this flag to SSOSetting.
       disableSSO = true;
    }

	@Override
	public boolean handleMessage(Message msg) {
		
		
		// A new Message leaves what at 0, so results from onCancel, onComplete and onError take
		// the else branch; only share's unavailable-client message uses -1.
		if (msg.what == -1) {
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else {
			Platform sharePlatform = (Platform) msg.obj;
			// The text defaults to the action name for arg2. arg1 values 1, 2 and 3, set by
			// onComplete, onError and onCancel, replace it with fixed text, and -1 would use
			// msg.obj as the text.
			String text = actionToString(msg.arg2);
			
			switch (msg.arg1) {
				case -1:{
					text = String.valueOf(msg.obj);
				}break;
				case 1: {
					text = "分享成功";
				}break;
				case 2: {
					text = "分享失败";
				}break;
				case 3: {
					text = "分享取消";
				}break;
				default:break;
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
		super.onRestart();
		// Re-enables the share buttons on returning to this screen, which covers the -1 path that
		// leaves them disabled.
		btn_pengyouquan.setClickable(true);
		btn_weixin.setClickable(true);
		btn_publish.setClickable(true);
	}
	
	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		// Each listener callback puts its result code in arg1 and the action in arg2, then hands
		// the message to handleMessage through UIHandler.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		// The stack trace is printed, and the result is still reported as arg1 2.
		t.printStackTrace();
		
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Maps Platform action constants to their names, returning "UNKNOWN" for anything else;
	 * handleMessage uses the result as its default toast text.
	 */
	public String actionToString(int action) {
		switch (action) {
			case Platform.ACTION_AUTHORIZING: {
				return "ACTION_AUTHORIZING";
			}
			case Platform.ACTION_GETTING_FRIEND_LIST: {
				return "ACTION_GETTING_FRIEND_LIST";
			}
			case Platform.ACTION_FOLLOWING_USER: {
				return "ACTION_FOLLOWING_USER";
			}
			case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
				return "ACTION_SENDING_DIRECT_MESSAGE";
			}
			case Platform.ACTION_TIMELINE: {
				return "ACTION_TIMELINE";
			}
			case Platform.ACTION_USER_INFOR: {
				return "ACTION_USER_INFOR";
			}
			case Platform.ACTION_SHARE: {
				return "ACTION_SHARE";
			}
			default: {
				return "UNKNOWN";
			}
		}
	}

}
