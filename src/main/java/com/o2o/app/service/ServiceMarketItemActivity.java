/*
 * Shows one second-hand market listing: a header with its details and image carousel, a paged
 * comment list, a comment and reply input with a face-picture panel, a like button and four share
 * targets. onCreate builds the views and then, when a network is available, starts the detail
 * request and one of two comment-list requests, chosen by the "type" extra; showDetailPanel fills
 * the header from the first, and showList fills commentList from the second. One Handler makes the
 * UI changes: HANDLE_SHAREVIEW and HANDLE_PINGLUN swap the bottom bar with the share panel or the
 * input bar, and the flags they set are also read by LayoutChangeListener to follow the soft
 * keyboard. OnRefresh, OnLoadMore and the two post-success paths share page, commentList and
 * PageState1. Sharing to WeChat fills reqMap through the setter helpers before share() hands it to
 * the SDK, whose result callbacks come back through UIHandler into handleMessage(Message).
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MarketItemAdapter;
import com.o2o.app.bean.MarketDetailsBean;
import com.o2o.app.bean.MarketDetailsBeanTools;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.bean.MarketReviewBeanTools;
import com.o2o.app.bean.PicBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.pagersceoller.ImagePagerAdapter;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DensityUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.KillProgressUtils;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.MarketShowPanelListener;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewMarktItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beyond the view click listener, it receives pull-to-refresh and load-more events from the list,
 * share results from the SDK (PlatformActionListener), UIHandler messages (Handler.Callback), and
 * marketShowPanel calls, which open or close the input bar through the handler.
 */
public class ServiceMarketItemActivity extends ErrorActivity implements View.OnClickListener, RefreshListViewMarktItem.IOnRefreshListener, RefreshListViewMarktItem.IOnLoadMoreListener, PlatformActionListener, Handler.Callback, MarketShowPanelListener {

	/**
	 * Read from the "ID" extra and sent as "ID" by the detail, comment-list and share-count
	 * requests. The comment, reply and like requests read the extra again instead of this field.
	 */
	private String productid;// 产品id号
	/**
	 * When it equals "2", the by-user-ID comment endpoint is used everywhere a list is fetched,
	 * and showList takes the comment count from the list response instead of curAllComments.
	 */
	private String type;
	/**
	 * Starts as the intent extra and is overwritten by the detail response in showDetailPanel,
	 * which then branches on "0", "1" and "2".
	 */
	private String salePublishType;// 发布的类型，不同的类型就会形成不同的界面
	/**
	 * "1" and "2" make the like button show a refusal toast instead of sending a request; any
	 * other value, including null, lets the like go through.
	 */
	private String typezan;
	// 滚动实现的轮播图片
	private ViewPager viewPager;
	/**
	 * Message codes handled by the handler below. The code also uses plain 1 for the like-popup
	 * countdown.
	 */
	public static final int CURRENTITEM = 111;
	public static final int CHANGEZAN = 115;
	private final int CURRENTITEMEXPRESSION = 116;
	private final int HANDLE_SHAREVIEW = 117;
	private final int HANDLE_PINGLUN = 118;
	private TextView textViewTime, textViewlocal, textViewZanZi, dealNamestring, thetypeleixing, textViewZanBottom;
	private LinearLayout layoutpackagecommentsbottom, layoutpackagebottoms;
	private RelativeLayout rlt_demo, rlt_talkhead, layoutShareMiddle;
	private RelativeLayout layoutpackageservicemarketitem;
	private LinearLayout layout_share_content_into, layout_share_gridview, layoutpackagefabiaopinglun, ll_Popup_bottom, layoutpackagesharebottom;
	private RelativeLayout rlt_shuru, rlt_cancel;
	private Button buttonSend, buttonChoose;
	private Button btn_weixin, btn_pengyouquan, btn_qq, btn_qzone;
	private ViewPager viewPagerExpression;
	// 轮播图的点
	private ArrayList<ImageView> dots, dotsExpression;
	private LinearLayout viewGroupComents;
	private int[] expressionImages;
	private String[] expressionImageNames;
	private FrameLayout frameLayoutViewPager, flt_01;
	public EditText replyEdit;
	// 切换图片的线程
	private Thread thread;
	private DisplayImageOptions options;
	private MarketItemAdapter mCommentAdapter;
	private ImagePagerAdapter mImagePagerAdapter;
	private CircleImageView iv_pic;
	private TextView tv_name, tv_time, tv_lianxipersondes, tv_phonedes, tv_adds;
	private String publisherId;
	private TextView textHufuNums, textViewShare, tv_com_num, tv_infotitle, tv_money, tv_marks, tv_des;
	private ImageView iv_ding;
	private TextView tv_dingnum;
	/**
	 * Countdown value sent by the like-popup TimerTask; runTimerTask sets it to 1 before each run.
	 */
	private int time = 0;
	/**
	 * Page number sent with comment-list requests. It is reset to 1 by a refresh and by a
	 * successful comment or reply, and raised by one on each load-more.
	 */
	private int page = 1;
	private ArrayList<MarketItemBean> commentList = new ArrayList<MarketItemBean>();
	private RefreshListViewMarktItem rlv_market;
	private Session mSession;
	private View llt_head;
	private String newsId;
	// 点赞图标是否可点
	private Boolean b_zan;
	private LinearLayout lly_line06;
	private Animation animation1;
	// 是否还有更多评论可加载
	private Boolean PageState1 = false;
	private Timer timer;
	private RelativeLayout rlt_post;
	private Platform platform;
	/** 分享时的各项数据 */
	private HashMap<String, Object> reqMap;
	/** 分享回调 */
	private PlatformActionListener callback;
	/** 合作伙伴图标相关的list */
	private ArrayList<CustomerLogo> customers;
	/** 禁用SSO功能，为true时禁用 */
	private boolean disableSSO;
	private boolean silent;
	private ShareContentCustomizeCallback customizeCallback;

	/**
	 * Filled by showList from the comment-list response and read by every share path; they stay
	 * null until the first list response with content arrives.
	 */
	private String title, addsurl, putUrl;
	/**
	 * Static, so the value is shared by every instance. onCreate sets it to null before initViews
	 * passes it to MarketItemAdapter.
	 */
	public static String itemUseId = "";

	private Intent intent;
	/**
	 * One third of the screen height, computed in onResume. LayoutChangeListener treats a
	 * bottom-edge shift larger than this as the keyboard opening or closing.
	 */
	private int keyHeight;
	/**
	 * False while the share panel is open. HANDLE_SHAREVIEW sets it, and onResume and onDestroy
	 * set it back to true.
	 */
	private boolean view_share_flag = true;
	/**
	 * False while the comment input bar is open. HANDLE_PINGLUN sets it, and LayoutChangeListener
	 * reads it so it does not reopen or reclose the bar.
	 */
	private boolean view_pinglun_flag = true;

	/** 判断表情和键盘现实与否 */
	/** true是表情图片，键盘*/
	private boolean isButtonBiaoQingShow = true;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 详情中的评论总数
	private String curAllComments = "0";
	private Boolean b_type = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps run in a fixed order: initLoading comes before initViews, and initViews comes
		// before method_talk, which hides rlt_shuru. The image options are built before any
		// request, because showDetailPanel uses them for the avatar.
		super.onCreate(savedInstanceState);
		b_zan = true;
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();

		// Stores the current user ID in the session; method_fasongpinglun later compares it with
		// the reply target, so a user cannot reply to their own comment.
		mSession.setJumpToMarketItem(false);
		
		type = getIntent().getStringExtra("type");
		productid = getIntent().getStringExtra("ID");
		
		typezan = getIntent().getStringExtra("typezan");
		String userIDMy = PublicDataTool.userForm.getUserId();
		mSession.setUserIDMy(userIDMy);
		
		imageLoader.clearMemoryCache();
		KillProgressUtils.killAll(this);

		setContentView(R.layout.service_market_item_newtwo);
		// Must be cleared before initViews, which passes the static value to the comment adapter.
		itemUseId = null;
		newsId = getIntent().getStringExtra("newsId");
		intent = getIntent();
		salePublishType = intent.getStringExtra("salePublishType");

		initLoading(this);
		initViews();

		// 加载图片
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.avatar).showImageOnFail(R.drawable.avatar).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		method_talk();

		// Without a network, no request is made and only the error view is shown; onClickNodata
		// retries both requests later.
		if (LogUtils.isNetworkAvailable(this)) {
			// 有网的情况下请求数据
			if (!TextUtils.isEmpty(newsId)) {
				readComment();
			}
			requestServer3();

		} else {
			netWorkError();
		}
		ShareSDK.initSDK(this);
	}

	// 读取新闻的通知服务器
	private void readComment() {
		// Posts a read notice for the news item. Every callback only defers to the superclass, so
		// the result never changes the UI.
		String url = Constant.readComment;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("newsId", newsId);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Share buttons are disabled when a share starts; they are enabled again here, in
		// onRestart and in handleMessage, so returning from the share client makes them tappable.
		btn_pengyouquan.setEnabled(true);
		btn_weixin.setEnabled(true);
		btn_qq.setEnabled(true);
		btn_qzone.setEnabled(true);
		view_share_flag = true;
		// 计算手机可见屏幕高度，以便不同屏幕键盘状态监听

		int screenHeight = LogUtils.getScreenHeigh(this);
		// Example: on a 1920-pixel-high screen keyHeight is 640, so the layout's bottom edge must
		// move by more than 640 pixels to count as a keyboard change.
		keyHeight = screenHeight / 3;
		// The layout-change listener is added in onResume.
		layoutpackageservicemarketitem.addOnLayoutChangeListener(new LayoutChangeListener());

	}

	private void method_talk() {
		// Message 5 has no case in the handler and falls to default.
		Message msg = new Message();
		msg.what = 5;
		handler.sendMessage(msg);
		String shenHeType = getIntent().getStringExtra("closetalk");
		// With the "closetalk" extra, the whole input row is hidden, so the comment bar cannot be
		// used.
		if (!TextUtils.isEmpty(shenHeType) && "closetalk".equals(shenHeType)) {
			rlt_shuru.setVisibility(View.GONE);
		}

	}

	private void requestServer3() {
		// Both requests start at once and their responses can arrive in either order.
		getsecondaryMarketDetailsById();
		if ("2".equals(type)) {// type为2时使用按用户ID查询评论的接口
			getSecondaryMarketReviewByUserId();
		} else {
			getSecondaryMarketReviewById();
		}

	}

	@SuppressLint("NewApi")
	private void initViews() {
		// Builds the fixed chrome: a title, a bottom bar with comment, share and like actions, the
		// share panel, the input row with the face panel, and a header view that is inflated
		// separately and added as the list's first row. Each clickable control gets its own
		// ClickEvent, and that class dispatches on the view ID.
		layoutpackageservicemarketitem = (RelativeLayout) findViewById(R.id.layoutpackageservicemarketitem);
		// 标题
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		String titleMarket = getResources().getString(R.string.market_itemtitle);
		tv_title.setText(titleMarket);
		// 根据标题点击出现相应的评论信息
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutMarketCommentListview);
		// 最底部的评论条
		layoutpackagecommentsbottom = (LinearLayout) findViewById(R.id.layoutpackagecommentsbottom);
		RelativeLayout layout_pinglun = (RelativeLayout) findViewById(R.id.rlt_pinglun);
		TextView view1 = (TextView) findViewById(R.id.textViewPinglun);
		ImageView view2 = (ImageView) findViewById(R.id.imageViewPinglun);
		layout_pinglun.setOnClickListener(new ClickEvent());
		// 最底部的分享条
		layoutpackagesharebottom = (LinearLayout) findViewById(R.id.layoutpackagesharebottom);
		layout_share_content_into = (LinearLayout) findViewById(R.id.llt_share);
		layout_share_content_into.setOnClickListener(new ClickEvent());
		// The share panel starts hidden; only HANDLE_SHAREVIEW makes it visible.
		layout_share_content_into.setVisibility(View.GONE);
		layout_share_gridview = (LinearLayout) findViewById(R.id.llt_01);
		layoutpackagefabiaopinglun = (LinearLayout) findViewById(R.id.layoutpackagefabiaopinglun);
		layoutpackagefabiaopinglun.setOnClickListener(new ClickEvent());
		buttonChoose = (Button) findViewById(R.id.btn_choose);
		buttonChoose.setOnClickListener(new ClickEvent());
		// 产品头说的行
		layoutpackagebottoms = (LinearLayout) findViewById(R.id.rlt_bottom);
		// 中部下面的分享条
		RelativeLayout layoutpackage_share_button = (RelativeLayout) findViewById(R.id.rlt_huifu_num);
		layoutpackage_share_button.setOnClickListener(new ClickEvent());
		// 点赞
		RelativeLayout layoutpackage_dianzan = (RelativeLayout) findViewById(R.id.rlt_zam);
		layoutpackage_dianzan.setOnClickListener(new ZanListenter());
		// 弹出底部动画
		ll_Popup_bottom = (LinearLayout) findViewById(R.id.ll_popupLayout_bottom);
		ll_Popup_bottom.setVisibility(View.GONE);
		// 评论条上面的点赞总数显示
		textViewZanBottom = (TextView) findViewById(R.id.textViewZanBottom);
		textViewZanZi = (TextView) findViewById(R.id.textViewZanZi);
		// 表情
		initExpression();

		btn_weixin = (Button) findViewById(R.id.btn_weixin);
		btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);
		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_qzone = (Button) findViewById(R.id.btn_qzone);
		btn_weixin.setOnClickListener(new ClickEvent());
		btn_pengyouquan.setOnClickListener(new ClickEvent());
		btn_qq.setOnClickListener(new ClickEvent());
		btn_qzone.setOnClickListener(new ClickEvent());

		LogUtils.getScreenWidth(this);// 屏幕宽度

		LayoutInflater inflater = LayoutInflater.from(ServiceMarketItemActivity.this);
		llt_head = inflater.inflate(R.layout.service_market_headsmalltwo, null);

		// 包含主轮播图的 layout
		llt_head.setClickable(false);
		llt_head.setLongClickable(false);
		
		flt_01 = (FrameLayout) llt_head.findViewById(R.id.flt_01);
		// The carousel frame starts hidden; showDetailPanel shows it once the listing has
		// pictures, or for non-"1" types.
		flt_01.setVisibility(View.GONE);
		flt_01.setClickable(false);
		flt_01.setLongClickable(false);
		
		// 替代软键盘的输入
		buttonSend = (Button) findViewById(R.id.btn_put);
		buttonSend.setOnClickListener(new ClickEvent());
		// 输入框部分
		rlt_shuru = (RelativeLayout) findViewById(R.id.rlt_shuru);
		// 左边返回
		RelativeLayout layoutbuttonback = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutbuttonback.setOnClickListener(new ClickEvent());
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		// 显示输入键盘
		replyEdit = (EditText) findViewById(R.id.et_name1);
		replyEdit.setOnClickListener(new ClickEvent());
		
		replyEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// The whole text must match this class of word characters, CJK ideographs and
				// listed punctuation. Any other character, such as an emoji, fails the match.
				// Example: typing an emoji after "hi" adds a surrogate pair; the first pass
				// deletes its low half, the nested call deletes the high half, and "hi" then
				// matches. A toast is shown for each deleted character.
				String buttonBiaoQingRegix = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》" + "]+";
				if (!s.toString().matches(buttonBiaoQingRegix)) {
					if (s.length() > 0) {
						int pos = s.length() - 1;
							char checkPos = s.charAt(pos);
							
							// Only the last char is removed. Deleting from s inside
							// afterTextChanged calls this watcher again; that stops once the text
							// matches or is empty.
							if(pos >= 0){
								s.delete(pos, pos + 1);
								Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
								toast.show();
							}

						
					}
				}
				
			}
		});
		

		rlt_talkhead = (RelativeLayout) llt_head.findViewById(R.id.rlt_talkhead);
		// The comment header row stays hidden until showList finds a positive comment count.
		rlt_talkhead.setVisibility(View.GONE);
		String checktype = getIntent().getStringExtra("closetalk");

		if (!TextUtils.isEmpty(checktype) && "closetalk".equals(checktype)) {
			rlt_talkhead.setVisibility(View.GONE);
			// Setting index to "1" makes showList skip appending reviews, so the list stays empty
			// for a closed-talk listing.
			index = "1";

		}
		ImageButton ib_phone = (ImageButton) llt_head.findViewById(R.id.ib_phone);
		ib_phone.setOnClickListener(new ClickEvent());
		// 显示评论数字部分
		tv_com_num = (TextView) llt_head.findViewById(R.id.tv_com_num);
		tv_infotitle = (TextView) llt_head.findViewById(R.id.tv_infotitle);
		tv_money = (TextView) llt_head.findViewById(R.id.tv_money);
		thetypeleixing = (TextView) llt_head.findViewById(R.id.thetypeleixing);
		dealNamestring = (TextView) llt_head.findViewById(R.id.dealNamestring);
		textViewlocal = (TextView) llt_head.findViewById(R.id.textViewlocal);
		textViewTime = (TextView) llt_head.findViewById(R.id.textViewTime);
		tv_marks = (TextView) llt_head.findViewById(R.id.tv_marks);
		tv_des = (TextView) llt_head.findViewById(R.id.tv_des);
		tv_dingnum = (TextView) llt_head.findViewById(R.id.tv_dingnum);
		textHufuNums = (TextView) llt_head.findViewById(R.id.tv_huifu);
		iv_pic = (CircleImageView) llt_head.findViewById(R.id.iv_pic);
		tv_name = (TextView) llt_head.findViewById(R.id.tv_name);
		tv_time = (TextView) llt_head.findViewById(R.id.tv_time);
		tv_lianxipersondes = (TextView) llt_head.findViewById(R.id.tv_lianxipersondes);
		tv_phonedes = (TextView) llt_head.findViewById(R.id.tv_phonedes);
		tv_adds = (TextView) llt_head.findViewById(R.id.tv_adds);

		rlt_post = (RelativeLayout) llt_head.findViewById(R.id.rlt_post);
		rlt_post.setVisibility(View.GONE);
		rlt_post.setOnClickListener(this);

		lly_line06 = (LinearLayout) llt_head.findViewById(R.id.lly_line06);
		layoutShareMiddle = (RelativeLayout) llt_head.findViewById(R.id.layoutShareMiddle);
		textViewShare = (TextView) llt_head.findViewById(R.id.textViewShare);

		rlt_demo = (RelativeLayout) llt_head.findViewById(R.id.rlt_demo);
		iv_ding = (ImageView) llt_head.findViewById(R.id.iv_ding);
		// 中间部分--end
		rlv_market = (RefreshListViewMarktItem) findViewById(R.id.rlv_market);
		rlv_market.setClickable(false);
		rlv_market.setLongClickable(false);
		rlv_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rlv_market.setSelector(new ColorDrawable(Color.WHITE));

			}
		});
		rlv_market.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				rlv_market.setSelector(new ColorDrawable(Color.WHITE));
				return false;
			}
		});
		// 设置默认
		Session.setSelector(rlv_market);
		// The header is passed as not selectable, so tapping it does not fire ItemClick.
		rlv_market.addHeaderView(llt_head, null, false);
		rlv_market.setCacheColorHint(0);
		// showList appends to the same commentList object given here and then calls
		// notifyDataSetChanged on this adapter.
		mCommentAdapter = new MarketItemAdapter(this, ServiceMarketItemActivity.this, mSession, commentList, replyEdit, itemUseId, this);
		rlv_market.setAdapter(mCommentAdapter);
		rlv_market.setOnRefreshListener(this);
		rlv_market.setOnLoadMoreListener(this);
		// This replaces the item listener set above, because an AdapterView holds only one;
		// ItemClick is the one that runs.
		rlv_market.setOnItemClickListener(new ItemClick());

		rlt_cancel = (RelativeLayout) findViewById(R.id.rlt_cancel);
		rlt_cancel.setOnClickListener(new ClickEvent());

		// Used for the share panel, its cancel area and the like popup.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
	}

	private void initExpression() {
		// Builds three pages of 30 faces each, from global indices 0–29, 30–59 and 60–89, shown 6
		// per row, so the face arrays must hold at least 90 entries.
		frameLayoutViewPager = (FrameLayout) findViewById(R.id.layoutpinglun);
		frameLayoutViewPager.setVisibility(View.GONE);
		// 表情文字图片
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPagerExpression = (ViewPager) findViewById(R.id.viewpager1);
		viewGroupComents = (LinearLayout) findViewById(R.id.viewGroupComents);
		LayoutInflater inflater = LayoutInflater.from(this);
		// 3个网格view要显示的所有的图片集

		grids = new ArrayList<GridView>();

		// 实例化第1个网格view
		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.image });

		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);

		gView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Page one's offset is 0. The picture comes from the index modulo the array
				// length, while the name uses the raw index.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[position % expressionImages.length]);

				ImageSpan imageSpan = new ImageSpan(ServiceMarketItemActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[position]);

				// The span covers the whole name, so the field shows the picture while its text
				// holds the name.
				spannableString.setSpan(imageSpan, 0, expressionImageNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				replyEdit.append(spannableString);

			}
		});

		// 实例化第二个view
		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);
		}

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.image });

		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);

		gView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Page two adds 30 to the tapped position. Example: the fifth cell (position 4)
				// uses global index 34 for both the picture and the name.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(position + 30) % expressionImages.length]);

				ImageSpan imageSpan = new ImageSpan(ServiceMarketItemActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[position + 30]);

				spannableString.setSpan(imageSpan, 0, expressionImageNames[position + 30].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				replyEdit.append(spannableString);

			}
		});

		// 实例化第三个view
		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);
		}

		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.image });

		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);

		gView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);

		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Page three adds 60, so position 29 maps to index 89, the last face this panel
				// can insert.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(position + 60) % expressionImages.length]);

				ImageSpan imageSpan = new ImageSpan(ServiceMarketItemActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[position + 60]);

				spannableString.setSpan(imageSpan, 0, expressionImageNames[position + 60].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				replyEdit.append(spannableString);

			}
		});
		// 将所有的网格view添加到view列表中
		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);

		// 创建ViewPager适配器
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {

				// The pager hands back the GridView itself as the page key, so a view and its key
				// are compared by identity.
				return arg0 == arg1;
			}

			// 返回要滑动的view的个数
			@Override
			public int getCount() {

				return grids.size();
			}

			// 从viewpager中移除一个view对象
			@Override
			public void destroyItem(View container, int position, Object object) {

				((ViewPager) container).removeView(grids.get(position));

			}

			@Override
			public Object instantiateItem(View container, int position) {

				((ViewPager) container).addView(grids.get(position));

				return grids.get(position);
			}
		};
		// 添加dot点
		dotsExpression = new ArrayList<ImageView>();
		viewPagerExpression.setAdapter(mPagerAdapter);
		// getCount returns 3, so ViewPager clamps 300 to the last page. The CURRENTITEMEXPRESSION
		// message posted at the end then moves it to currentItem.
		viewPagerExpression.setCurrentItem(grids.size() * 100);
		// 添加页卡切换监听
		viewPagerExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				for (int i = 0; i < dotsExpression.size(); i++) {
					// The selected page's dot gets page_indicator_unfocused and every other dot
					// gets page_indicator_focused, the same pattern the dots start with below.
					if (i == position % grids.size()) {
						((ImageView) dotsExpression.get(i)).setImageResource(R.drawable.page_indicator_unfocused);
					} else {
						((ImageView) dotsExpression.get(i)).setImageResource(R.drawable.page_indicator_focused);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 添加底下的dot点
		for (int i = 0; i < grids.size(); i++) {
			ImageView dot = new ImageView(getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 6), DensityUtil.dip2px(getApplicationContext(), 6));
			params.setMargins(DensityUtil.dip2px(getApplicationContext(), 2), 0, DensityUtil.dip2px(getApplicationContext(), 2), 0);
			dot.setLayoutParams(params);
			if (i == 0) {
				dot.setImageResource(R.drawable.page_indicator_unfocused);
			} else {
				dot.setImageResource(R.drawable.page_indicator_focused);
			}
			dotsExpression.add(dot);
			viewGroupComents.addView(dot);
		}

		// Handled after initViews returns, so viewPagerExpression is already set when the handler
		// uses it.
		Message msgExpression = handler.obtainMessage(CURRENTITEMEXPRESSION);
		handler.sendMessage(msgExpression);
	}

	@Override
	public void onClick(View v) {

	}

	// 根据所设置的图片来显示轮播图
	private void setDataToView(final ArrayList<PicBean> listAds) {
		// Gets the carousel's views on each call, because this runs only after a detail response
		// contains pictures.
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		viewPager.setLongClickable(false);
		viewPager.setClickable(false);

		if (listAds != null && listAds.size() > 0) {
			ArrayList<String> mResources = new ArrayList<String>();
			for (PicBean picBean : listAds) {

				String imageUrlString = picBean.getPic();

				mResources.add(imageUrlString);

			}
			// The pager adapter is built only on the first call with pictures. Later calls, such
			// as the detail refetch in OnLoadMore, keep it and only rebuild the dots.
			if (mImagePagerAdapter == null) {
				mImagePagerAdapter = new ImagePagerAdapter(this, this, mResources);
				viewPager.setAdapter(mImagePagerAdapter);
				// Example: with 3 pictures the pager starts at 300, and onPageSelected maps pages
				// back with position % size, so 300 lights dot 0.
				viewPager.setCurrentItem(listAds.size() * 100);
			}
		}

		viewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

			}
		});
		// 添加页卡切换监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.size(); i++) {
					if (i == position % listAds.size()) {
						((ImageView) dots.get(i)).setImageResource(R.drawable.page_indicator_unfocused);
					} else {
						((ImageView) dots.get(i)).setImageResource(R.drawable.page_indicator_focused);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Old dots are removed first, so repeated detail responses do not add more and more dots.
		viewGroup.removeAllViews();
		dots = new ArrayList<ImageView>();
		// 依据所选择的是第几张，进行标示，然后依据其它的进行标示
		for (int i = 0; i < listAds.size(); i++) {
			ImageView dot = new ImageView(getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 6), DensityUtil.dip2px(getApplicationContext(), 6));
			params.setMargins(DensityUtil.dip2px(getApplicationContext(), 2), 0, DensityUtil.dip2px(getApplicationContext(), 2), 0);
			dot.setLayoutParams(params);
			if (i == 0) {
				dot.setImageResource(R.drawable.page_indicator_unfocused);
			} else {
				dot.setImageResource(R.drawable.page_indicator_focused);
			}

			dots.add(dot);
			viewGroup.addView(dot);

			// One CURRENTITEM message is posted per picture; each moves the carousel to
			// currentItem.
			Message msg = handler.obtainMessage(CURRENTITEM);
			handler.sendMessage(msg);
		}
	}

	// 定义一个handler
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CURRENTITEM:
				viewPager.setCurrentItem(currentItem);
				break;
			case CURRENTITEMEXPRESSION:
				viewPagerExpression.setCurrentItem(currentItem);
				break;
			case CHANGEZAN:
				String nums = (String) msg.obj;
				clickZanEvent(nums);
				break;
			case 1:
				// 点赞提示计时结束后隐藏
				int time = (Integer) msg.obj;
				if (time == 0) {
					timer.cancel();
					ll_Popup_bottom.setVisibility(View.GONE);
				}
				break;
			// obj is a Boolean: true opens the share panel and hides the
			// bottom comment bar, false does the reverse. view_share_flag is false while the panel
			// is open.
			case HANDLE_SHAREVIEW:
				boolean viewflag = (Boolean) msg.obj;
				if (viewflag) {// 显示分享界面，底部的评论界面和点赞界面就必须消失
					layoutpackagecommentsbottom.setVisibility(viewflag ? View.GONE : View.VISIBLE);
					layout_share_content_into.setVisibility(viewflag ? View.VISIBLE : View.GONE);
					// Sets the panel background to 200 of 255 alpha, so the content behind shows
					// through.
					layout_share_content_into.getBackground().setAlpha(200);

					layout_share_content_into.startAnimation(animation1);
					rlt_cancel.startAnimation(animation1);
					view_share_flag = false;
				} else {// 隐藏分享界面，点赞和评论界面就必须显示
					layoutpackagecommentsbottom.setVisibility(viewflag ? View.GONE : View.VISIBLE);
					layout_share_content_into.setVisibility(viewflag ? View.VISIBLE : View.GONE);
					view_share_flag = true;
				}

				break;
			// obj true shows the input bar and soft keyboard and hides the
			// bottom bar. view_pinglun_flag is false while the input bar is open, and
			// LayoutChangeListener reads it.
			case HANDLE_PINGLUN:
				boolean view_pinglunflag = (Boolean) msg.obj;
				if (view_pinglunflag) { // 显示评论输入，底部的评论界面和点赞界面就必须消失
					layoutpackagefabiaopinglun.setVisibility(view_pinglunflag ? View.VISIBLE : View.GONE);
					layoutpackagecommentsbottom.setVisibility(view_pinglunflag ? View.GONE : View.VISIBLE);
					replyEdit.requestFocus();
					Session.showSoftInput(ServiceMarketItemActivity.this, replyEdit);

					view_pinglun_flag = false;
				} else {
					// 隐藏评论输入，点赞和评论界面就必须显示
					layoutpackagefabiaopinglun.setVisibility(view_pinglunflag ? View.VISIBLE : View.GONE);
					layoutpackagecommentsbottom.setVisibility(view_pinglunflag ? View.GONE : View.VISIBLE);
					Session.hideIM(ServiceMarketItemActivity.this, replyEdit);

					view_pinglun_flag = true;
				}
				break;
			default:
				break;
			}

		};
	};

	// 当界面销毁时，需要将item的信息进行清空
	@Override
	protected void onDestroy() {
		// Nulling commentList makes showList return early, and makes the reply path skip clearing,
		// if a response arrives after the screen is gone.
		view_share_flag = true;
		b_zan = false;
		finish();
		if (type != null && !TextUtils.isEmpty(type)) {
			type = null;
		}
		if (productid != null && !TextUtils.isEmpty(productid)) {
			productid = null;
		}
		if (typezan != null && !TextUtils.isEmpty(typezan)) {
			typezan = null;
		}
		if (salePublishType != null && !TextUtils.isEmpty(salePublishType)) {
			salePublishType = null;
		}
		if (mImagePagerAdapter != null) {
			mImagePagerAdapter = null;
		}
		if (commentList != null) {
			if (!commentList.isEmpty()) {
				commentList.clear();
			}
			commentList = null;
		}
		if (mCommentAdapter != null) {
			mCommentAdapter = null;
		}
		super.onDestroy();
	}

	// 请求服务器的数据二级市场详情
	private void getsecondaryMarketDetailsById() {
		// Loads the listing's details. A failure with a text body shows the server-error view; a
		// failure with a JSON body shows the timeout view only when the call took longer than the
		// HTTP client's timeout. On success the loading view is removed and errorCode chooses the
		// path: 200 fills the header, 405 opens the login-error dialog, and any other code shows
		// the server message.
		String url = Constant.getsecondaryMarketDetailsById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", productid);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new com.loopj.android.http.JsonHttpResponseHandler("utf-8") {
			// 请求失败
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;// 请求服务器用的时间

				if (timeBetween > HttpUtil.getClient().getTimeout()) {

					timeOutError();

				} else {
					serverError();
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				loadingGone();
				Session.checkDialog(dialog);
				MarketDetailsBeanTools estateBeanTools = MarketDetailsBeanTools.getMarketDetailsBeanTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				String errorMessage = estateBeanTools.getMessage();
				if (errorCode == 200) {
					if (estateBeanTools != null) {
						showDetailPanel(estateBeanTools);
					}
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ServiceMarketItemActivity.this, ServiceMarketItemActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
					toast.show();
				}

				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	// 根据用户ID,查询详情评论 市场
	private void getSecondaryMarketReviewByUserId() {
		// Fetches one page of comments from the by-user-ID endpoint. Every failure path ends the
		// refresh and calls onLoadMoreComplete(3), so the list never stays in a loading state.
		String url = Constant.getSecondaryMarketReviewByUserId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", productid);
		params.put("page", page);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new com.loopj.android.http.JsonHttpResponseHandler("utf-8") {
			// 请求失败
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				rlv_market.onRefreshComplete();// 完成刷新
				rlv_market.onLoadMoreComplete(3);
				Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {

				Session.checkDialog(dialog);
				rlv_market.onRefreshComplete();// 完成刷新
				rlv_market.onLoadMoreComplete(3);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;// 请求服务器用的时间

				if (timeBetween > HttpUtil.getClient().getTimeout()) {
					Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				} else {
					Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {

				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showList(estateBeanTools);
					// 在评论成功后，回复hint，通过最初的hint值进行恢复
					String hintDefault = getResources().getString(R.string.send_info);
					replyEdit.setHint(hintDefault);
					// Success also leaves reply-to-comment mode, so the next send posts a
					// top-level comment.
					mSession.setReplayClick(false);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ServiceMarketItemActivity.this, ServiceMarketItemActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_market.onRefreshComplete();// 完成刷新
					rlv_market.onLoadMoreComplete(3);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	// 以主页传来的ID为条件，请求评论列表
	private void getSecondaryMarketReviewById() {

		// The same flow as the by-user-ID request, against the default endpoint; both share page
		// and showList.
		String url = Constant.getSecondaryMarketReviewById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", productid);
		params.put("page", page);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new com.loopj.android.http.JsonHttpResponseHandler("utf-8") {
			// 请求失败
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				rlv_market.onRefreshComplete();// 完成刷新
				rlv_market.onLoadMoreComplete(3);
				Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {

				Session.checkDialog(dialog);
				rlv_market.onRefreshComplete();// 完成刷新
				rlv_market.onLoadMoreComplete(3);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;// 请求服务器用的时间

				if (timeBetween > HttpUtil.getClient().getTimeout()) {
					Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				} else {
					Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {

				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showList(estateBeanTools);
					// 在评论成功后，回复hint，通过最初的hint值进行恢复
					String hintDefault = getResources().getString(R.string.send_info);
					replyEdit.setHint(hintDefault);
					mSession.setReplayClick(false);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ServiceMarketItemActivity.this, ServiceMarketItemActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_market.onRefreshComplete();// 完成刷新
					rlv_market.onLoadMoreComplete(3);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * @param replyId
	 *            回复谁的ID
	 * @param replyName
	 *            回复谁
	 * @param content
	 *            内容
	 * @param replayerType
	 *            回复的类型
	 */
	public void getSecondMarketReplay(String replyId, String replyName, String content, String replayerType) {
		// 评论提交成功接口
		String urlReplay = Constant.getSecondMarketReplay;
		// Posts a reply to another comment. The reply target's ID, name and replyType are passed
		// in by the caller, and publisherId comes from the last detail response. On code 200 the
		// header count is updated, the list is cleared, page goes back to 1 and the first page is
		// fetched again from the endpoint chosen by type.
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", getIntent().getStringExtra("ID"));
		params.put("replyId", replyId);
		params.put("replyName", replyName);
		params.put("replyType", replayerType);
		params.put("content", content);
		params.put("publisherId", publisherId);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlReplay, params, new com.loopj.android.http.JsonHttpResponseHandler("utf-8") {
			// 请求失败
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;// 请求服务器用的时间

				if (timeBetween > HttpUtil.getClient().getTimeout()) {
					Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				} else {
					Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);

				MarketReviewBeanTools estateBeanTools = MarketReviewBeanTools.getMarketReviewBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					textHufuNums.setText(estateBeanTools.getContent().getComments());
					if (commentList != null) {
						commentList.clear();// 清空历史评论信息
					}
					page = 1;
					if ("2".equals(type)) {// type为2时使用按用户ID查询评论的接口
						getSecondaryMarketReviewByUserId();
					} else {
						getSecondaryMarketReviewById();
					}

				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ServiceMarketItemActivity.this, ServiceMarketItemActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	// 根据修改的Id进行显示
	private void showList(MarketDetailsReviewBeanTools estateBeanTools) {
		// commentList is null only after onDestroy, so late responses are dropped here.
		if (commentList == null) {
			return;
		}
		MarketDetailsReviewBeanTools.DetailsReviewBeans detailsReviewBeans = estateBeanTools.getContent();
		if (estateBeanTools != null && detailsReviewBeans != null) {
			PageState1 = detailsReviewBeans.getPageState();

			// 将拿到的标题和图片进行存储
			title = estateBeanTools.getContent().getTitle();
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getAppPic())) {
				// The share image is the listing picture resized to a ONE_BAIPX square through
				// Session.getImageURL; with no picture, addsurl keeps its earlier value.
				addsurl = Session.getImageURL(estateBeanTools.getContent().getAppPic(), Session.ONE_BAIPX, Session.ONE_BAIPX);
			}
			putUrl = estateBeanTools.getContent().getUrl();

			if (PageState1) {
				// 上拉加载可点击
				rlv_market.onLoadMoreComplete(0);
			} else {
				// 下面被锁住不让点
				rlv_market.onLoadMoreComplete(4);
			}

			// Any response with an empty review list hides the header row and ends the refresh
			// without notifying the adapter, whatever page was asked for.
			if (((MarketDetailsReviewBeanTools.DetailsReviewBeans) estateBeanTools.getContent()).getReviewList().size() == 0) {

				// 如果评论条数为0，说明没有评论，需要隐藏Header界面的评论
				rlt_talkhead.setVisibility(View.GONE);
				
				// 刷新完成
				rlv_market.onRefreshComplete();
			} else {
				if ("0".equals(index)) {// index为"0"时才累加评论
					ArrayList<MarketItemBean> marketItemBeanList = detailsReviewBeans.getReviewList();

						commentList.addAll(marketItemBeanList);

						if (!TextUtils.equals(type, "2")) {// 未审核的信息，进行不同的逻辑处理
							// curAllComments comes from the details response and stays "0" until
							// that response arrives. Null or empty counts as 0; parseInt throws
							// NumberFormatException for any other non-decimal value. For example, "12"
							// shows as "( 12 )".
							int len_Review = TextUtils.isEmpty(curAllComments) ? 0 : Integer.parseInt(curAllComments);// 根据此值，如果大于0那么刷新显示评论，如果等于0,需要隐藏控件
							if (len_Review > 0) {
								rlt_talkhead.setVisibility(View.VISIBLE);
							}

							tv_com_num.setText(String.valueOf("( " + len_Review + " )"));
						} else {
							// For type "2" the count comes from the list response. Example: "5"
							// shows "( 5 )", while null or empty counts as 0 and leaves the label
							// text unchanged.
							String len_CountString = detailsReviewBeans.getCount();
							int len_CountInt = TextUtils.isEmpty(len_CountString) ? 0 : Integer.valueOf(len_CountString);
							if (len_CountInt > 0) {
								rlt_talkhead.setVisibility(View.VISIBLE);
							}
							if (!TextUtils.isEmpty(len_CountString)) {
								tv_com_num.setText(String.valueOf("( " + len_CountString + " )"));
							}
						}

				}

				mCommentAdapter.notifyDataSetChanged();
				// 刷新完成
				rlv_market.onRefreshComplete();
			}

		}

	}

	// 市场二级刷礼品的详情--begin
	private void showDetailPanel(MarketDetailsBeanTools estateBeanTools) {
		// Fills the header from the detail bean and stores the bean and its pictures in the
		// session. The price shown follows salePublishType: "0" shows the price, "1" shows the
		// price with a below suffix, and "2" shows a fixed label.
		MarketDetailsBean mDetailsBean = estateBeanTools.getContent();
		if (mDetailsBean != null) {
			mSession.setMarketDetailsBean(mDetailsBean);
			
			//获取改页面的发布类型
			salePublishType = mDetailsBean.getType();
			
			// 发布时间
			String currtime = mDetailsBean.getTime();
			if (!TextUtils.isEmpty(currtime)) {
				StringBuffer stringbuffer = new StringBuffer();
				stringbuffer.append("【");
				stringbuffer.append(currtime);
				stringbuffer.append("】");
				// Example: a time value T is shown as "【T】"; an empty time leaves the label as it
				// was.
				String finalresult = stringbuffer.toString().trim();
				textViewTime.setText(finalresult);
			}
			// 发布的区域
			String address = mDetailsBean.getAddress();
			textViewlocal.setText(address);
			// 获取轮播图的图片
			ArrayList<PicBean> ads = mDetailsBean.getPics();
			mSession.setAdsList(ads);
			// A null picture list leaves the carousel as initViews set it (hidden). An empty list
			// hides it only for type "1".
			if(ads!=null){
				if(!ads.isEmpty()){
					flt_01.setVisibility(View.VISIBLE);
					setDataToView(ads);
				}else{
					flt_01.setVisibility(View.GONE);
					if (salePublishType.equals("1")) {//1.求购
						flt_01.setVisibility(View.GONE);
					}else{
						flt_01.setVisibility(View.VISIBLE);
					}
				}
			}
			// 返回数据的publisherId值
			publisherId = mDetailsBean.getPublisherId();

			String saleTypeResult = mDetailsBean.getType();
			// 0 表示出售,1表示求购,2表示免费赠送
			if (saleTypeResult.equals("0")) {// 出售
				// A "2" (free) listing matches neither branch, so both labels keep their layout
				// defaults.
				String typename = mDetailsBean.getTypeName();
				thetypeleixing.setVisibility(View.GONE);
				dealNamestring.setVisibility(View.VISIBLE);
				dealNamestring.setText(typename);
			} else if (saleTypeResult.equals("1")) {// 求购
				thetypeleixing.setVisibility(View.VISIBLE);
				dealNamestring.setVisibility(View.GONE);
				thetypeleixing.setText("求购");
			}
			String titleResult = mDetailsBean.getContent();
			// 为表情添加img
			String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
			// Tokens in square brackets made of letters, digits, CJK or underscores go through
			// ExpressionUtil, and SmileyParser2 then processes the result.
			SpannableString spannableString = ExpressionUtil.getExpressionString(this, titleResult, zhengze);

			SmileyParser2 smileyParser2 = new SmileyParser2(this);
			tv_infotitle.setText(smileyParser2.replace(spannableString));
			String yuan = "元";
			String priceResult = mDetailsBean.getPrice();
			
			// 价格的整数部分
			String priceItem = priceResult.split("\\.")[0].toString();
			if (!TextUtils.isEmpty(priceItem)) {
				// 0 表示出售,1表示求购,2表示免费赠送
				if (salePublishType.equals("2")) {// 免费赠送
					tv_money.setText("闲置宝贝");
					tv_money.setVisibility(View.VISIBLE);
				} else if (salePublishType.equals("0")) {
					tv_money.setText(new StringBuilder(String.valueOf(priceItem)).append(yuan).toString());
				} else if (salePublishType.equals("1")) {
					tv_money.setText(new StringBuilder(String.valueOf(priceItem)).append("元以下").toString());
				}
			}

			String marks = getIntent().getStringExtra("marks");
			if (!TextUtils.isEmpty(marks)) {
				// The literal text "null" counts as no marks, the same as an empty extra.
				if (!marks.equals("null")) {
					tv_marks.setText(marks);
					tv_marks.setVisibility(View.VISIBLE);
				} else {
					tv_marks.setVisibility(View.GONE);
				}
			} else {
				tv_marks.setVisibility(View.GONE);
			}
			String destext = mDetailsBean.getContent();
			if (!TextUtils.isEmpty(destext)) {
				tv_des.setText(destext);
				// The description is filled but stays hidden.
				tv_des.setVisibility(View.GONE);
			}
			String shares = mDetailsBean.getShares();
			// A missing or "null" share count is shown as "0".
			if (!TextUtils.isEmpty(shares)&&!TextUtils.equals("null", shares)) {
				textViewShare.setText(shares);
			}else{
				textViewShare.setText("0");
			}

			String supports = mDetailsBean.getSupports();
			if (!TextUtils.isEmpty(supports)) {
				tv_dingnum.setText(supports);
			}

			String comments = mDetailsBean.getComments();
			// Stored for showList, which uses it as the comment total when type is not "2".
			curAllComments = comments;

			if (!TextUtils.isEmpty(comments)) {
				textHufuNums.setText(comments);
			}
			// 添加个人信息
			String imageUrl = mDetailsBean.getAvatar();
			// The avatar URL is requested at the view's measured size.
			int soWidth_pulisher = Session.getSoWidth(this, iv_pic);
			int soHeight_pulisher = Session.getSoHeight(iv_pic);
			String finalImageUrl = Session.getImageURL(imageUrl, soWidth_pulisher, soHeight_pulisher);
			ImageManager.load(finalImageUrl, iv_pic, options);
			String publisherName = mDetailsBean.getPublisherName();
			if (!TextUtils.isEmpty(publisherName)) {
				tv_name.setText(publisherName);
			}

			String contactName = mDetailsBean.getContact();
			if (!TextUtils.isEmpty(contactName)) {
				tv_lianxipersondes.setText(contactName);
			}
			String cellPhone = mDetailsBean.getCellphone();
			if (!TextUtils.isEmpty(cellPhone)) {
				tv_phonedes.setText(cellPhone);
			}
			String pulisherAddress = mDetailsBean.getAddress();
			if (!TextUtils.isEmpty(pulisherAddress)) {
				tv_adds.setText(pulisherAddress);
			}
		}
	}

	// 点击分享事件
	private void method_shareEvent() {
		// Ignores fast double taps. The panel opens through the handler, so the worker thread only
		// posts the message.
		if (!DoubleClickListener.isFastDoubleClick()) {
			if (PublicDataTool.hasLogin) {
				// 显示分享界面
				new Thread(new Runnable() {

					@Override
					public void run() {

						sendMsg(handler, HANDLE_SHAREVIEW, true);

					}
				}).start();

			} else {
				showAlert();
			}

		}
	}

	/**
	 * theFlag是否显示评论
	 * @param theFlag
	 */
	public void method_pinglun(boolean theFlag) {
		// Drops fast double taps. The layout listener calls this too, so a quick repeat from it is
		// also dropped.
		if (!DoubleClickListener.isFastDoubleClick()) {
			sendMsg(handler, HANDLE_PINGLUN, theFlag);
		}
	}
	
/**
 * 显示表情
 * 
 * @param isClickBiaoQing
 */

	private void method_expression(boolean isClickBiaoQing) {
		//isButtonBiaoQingShow true为显示表情，false为显示键盘
		if (isClickBiaoQing) {

			// Opening the face panel also hides the keyboard. LayoutChangeListener then sees the
			// keyboard close but keeps the input bar, because the flag is now false.
			buttonChoose.setBackgroundResource(R.drawable.new_wenzi);
			frameLayoutViewPager.setVisibility(View.VISIBLE);
			Session.hideIM(ServiceMarketItemActivity.this, replyEdit);

			isButtonBiaoQingShow = false;

		} else {

			buttonChoose.setBackgroundResource(R.drawable.new_biaoqing);
			frameLayoutViewPager.setVisibility(View.GONE);
			Session.showSoftInput(ServiceMarketItemActivity.this, replyEdit);

			isButtonBiaoQingShow = true;

		}
	}

	/**
	 * Read by the CURRENTITEM and CURRENTITEMEXPRESSION cases; nothing in this class assigns it
	 * after this line, so both pagers are sent to page 0.
	 */
	private int currentItem = 0;// 当前图片的索引号

	// 返回后选择跳转主界面
	/**
	 * 需要时返回主界面
	 */
	private void pushBack() {
		// When the session flag is set, the home screen is started and the flag is cleared before
		// the caller finishes, so back leads home.
		if (mSession.isJumpToMarketItemproe()) {
			Intent intent = new Intent();
			intent.setClass(this, HomeNewActivity.class);
			startActivity(intent);
			mSession.setJumpToMarketItemproe(false);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is consumed; repeats while the key is held go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			pushBack();
			finish();
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 点赞执行动作
	 */
	private void clickZanEvent(String numbers) {
		// Runs on the UI thread through CHANGEZAN. It shows the popup, marks the like as done so
		// further taps are refused, and starts the countdown that hides the popup.
		ll_Popup_bottom.setVisibility(View.VISIBLE);
		ll_Popup_bottom.startAnimation(animation1);
		textViewZanBottom.setBackgroundResource(R.drawable.dianzan_2);
		// 点击后进行改变显示颜色
		textViewZanZi.setTextColor(getResources().getColor(R.color.red));
		b_zan = false;// 不能重复点击
		runTimerTask();

	}

	// 发送评论
	private void saveSecondaryMarketReview(String content) {
		// 发表评论
		String url = Constant.saveSecondaryMarketReview;
		// Posts a top-level comment. On code 200 it resets paging and reloads the list the same
		// way a reply does, and then closes the input bar.
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", getIntent().getStringExtra("ID"));
		params.put("content", content);
		params.put("publisherId", publisherId);

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new com.loopj.android.http.JsonHttpResponseHandler("utf-8") {
			// 请求失败
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				super.onFailure(statusCode, headers, responseString, throwable);
			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;// 请求服务器用的时间

				if (timeBetween > HttpUtil.getClient().getTimeout()) {
					Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				} else {
					Session.displayToastShort(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力");
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);

				MarketReviewBeanTools estateBeanTools = MarketReviewBeanTools.getMarketReviewBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					textHufuNums.setText(estateBeanTools.getContent().getComments());
					if (commentList != null && !commentList.isEmpty()) {
						commentList.clear();// 清空历史评论信息
					}
					page = 1;//再次请求页数值为1

					if ("2".equals(type)) {// type为2时使用按用户ID查询评论的接口
						getSecondaryMarketReviewByUserId();
					} else {
						getSecondaryMarketReviewById();
					}

					// Closes the keyboard and face panel, then posts HANDLE_PINGLUN false so the bottom bar
					// returns.
					Session.hideIM(ServiceMarketItemActivity.this, replyEdit);
					buttonChoose.setBackgroundResource(R.drawable.new_biaoqing);
					frameLayoutViewPager.setVisibility(View.GONE);
					sendMsg(handler, HANDLE_PINGLUN, false);

				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ServiceMarketItemActivity.this, ServiceMarketItemActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	// 点赞
	private class ZanListenter implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Blocked states are checked before b_zan, so a listing under review or finished never
			// sends a like request.
			if ("1".equals(typezan)) {
				Session.displayToastShort(getApplicationContext(), "审核中不能点赞");
			} else if ("2".equals(typezan)) {
				Session.displayToastShort(getApplicationContext(), "已结束不能点赞");
			} else {
				if (b_zan) {
					String url = Constant.saveSupportMarket;
					// The like uses a separate FinalHttp client, so its callbacks are in
					// ResoposeBack and not in a JsonHttpResponseHandler.
					FinalHttp fh = new FinalHttp();
					fh.configCharset("UTF-8");
					AjaxParams ajaxparams = new AjaxParams();
					ajaxparams.put("userId", PublicDataTool.userForm.getUserId());
					ajaxparams.put("sessionid", PublicDataTool.userForm.getSessionid());
					ajaxparams.put("ID", getIntent().getStringExtra("ID"));
					ajaxparams.put("serviceCode", "30008");
					fh.post(url, ajaxparams, new ResoposeBack());

				} else {
					Session.displayToastShort(getApplicationContext(), "不能重复点赞哟");
				}

			}

		}

	}

	// 回调点赞
	private class ResoposeBack extends AjaxCallBack<String> {
		private ProgressDialog dialogZan;
		private long timeStart;

		@Override
		public void onStart() {
			// onStart sets up the dialog and the start time that onFailure compares with the
			// client timeout.
			dialogZan = DialogUtil.waitingDialog(ServiceMarketItemActivity.this);
			timeStart = Session.getSystemTime();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			long timeEnd = Session.getSystemTime();
			long timeBetween = timeEnd - timeStart;
			Session.checkDialog(dialogZan);
			if (timeBetween > HttpUtil.getClient().getTimeout()) {
				Toast.makeText(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ServiceMarketItemActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
			}
			super.onFailure(t, errorNo, strMsg);
		}

		@Override
		public void onSuccess(String t) {
			Session.checkDialog(dialogZan);
			JSONObject response = JSONUtil.getJsonObject(t);

			try {
				// A body without errorCode, message or a content.supports field throws
				// JSONException, which is only printed, so the UI does not change.
				int errorcode = response.getInt("errorCode");
				String message = response.getString("message");
				if (errorcode == 200) {
					JSONObject jsonObject = response.getJSONObject("content");
					String supports = jsonObject.getString("supports");

					Session.displayToastShort(ServiceMarketItemActivity.this, message);
					// The new count goes to the handler as CHANGEZAN, which runs clickZanEvent on
					// the UI thread.
					Message msg = handler.obtainMessage(CHANGEZAN);
					msg.obj = supports;
					handler.sendMessage(msg);
				} else if (errorcode == 405) {
					LoginUtils.showErrorDialog(ServiceMarketItemActivity.this, ServiceMarketItemActivity.this);
				} else {
					Session.checkDialog(dialogZan);
					Session.displayToastShort(ServiceMarketItemActivity.this, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 子线程，做定时
	 */
	private void runTimerTask() {

		// A fresh Timer on each like. Its task runs on the timer thread and reaches the UI only
		// through handler message 1.
		timer = new Timer();

		time = 1;

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = time;
				handler.sendMessage(msg);
				time--;
			}
		};

		// First tick at once, then one each second, until the handler cancels the timer when it
		// receives 0.
		timer.schedule(task, 0, 1 * 1000);

	}

	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every tap in this class hides the keyboard first, before the view-specific action.
			Session.hideIMSimple(ServiceMarketItemActivity.this);

			switch (v.getId()) {
			case R.id.layoutbuttonback:
				// 返回
				method_back();
				break;
			case R.id.btn_back:
				method_back();
				break;
			case R.id.btn_choose:// 功能键，选择键盘和发表情
				if (PublicDataTool.hasLogin) {
					// Both branches pass the current flag, so the tap toggles between the face
					// panel and the keyboard.
					if (isButtonBiaoQingShow) {

						method_expression(isButtonBiaoQingShow);

					} else {
						method_expression(isButtonBiaoQingShow);
					}
				} else {

					showAlertNotLogin();
				}

				break;
			case R.id.btn_put:// 发送评论
				method_fasongpinglun();
				break;
			case R.id.btn_weixin:// 微信分享
				if(!PublicDataTool.hasLogin){
					showAlert();
					
				}else{
				// The share count is raised on the server before the share runs, whatever its
				// outcome.
				market_sharesIncrease();
				if (platform != null) {
					platform = null;
				}
				platform = ShareSDK.getPlatform(ServiceMarketItemActivity.this, Wechat.NAME);
				// A new reqMap and customers list are made on each tap, so setContent fills a
				// clean map. share() then reads reqMap and platform from these fields.
				reqMap = new HashMap<String, Object>();
				customers = new ArrayList<CustomerLogo>();
				callback = ServiceMarketItemActivity.this;
				setContent();
				HashMap<String, Object> copy = new HashMap<String, Object>();
				copy.putAll(reqMap);
				HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
				shareData.put(platform, copy);
				share(shareData);

				// All four share buttons stay disabled until handleMessage, onResume or onRestart
				// enables them again.
				btn_weixin.setEnabled(false);
				btn_pengyouquan.setEnabled(false);
				btn_qq.setEnabled(false);
				btn_qzone.setEnabled(false);
			}
				break;
			case R.id.btn_pengyouquan:
				
				if(!PublicDataTool.hasLogin){
					showAlert();
					
				}else{
				market_sharesIncrease();
				if (platform != null) {
					platform = null;
				}
				platform = ShareSDK.getPlatform(ServiceMarketItemActivity.this, WechatMoments.NAME);
				reqMap = new HashMap<String, Object>();
				customers = new ArrayList<CustomerLogo>();
				callback = ServiceMarketItemActivity.this;
				// The moments share uses setContent1, which puts the listing title into the share
				// title and sets no text.
				setContent1();
				HashMap<String, Object> copy = new HashMap<String, Object>();
				copy.putAll(reqMap);
				HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
				shareData.put(platform, copy);
				share(shareData);

				btn_weixin.setEnabled(false);
				btn_pengyouquan.setEnabled(false);
				btn_qq.setEnabled(false);
				btn_qzone.setEnabled(false);
				}
				break;
			case R.id.btn_qq:// QQ好友分享
				// QQ and QZone build their own ShareParams and do not use reqMap.
				btn_weixin.setEnabled(false);
				btn_pengyouquan.setEnabled(false);
				btn_qq.setEnabled(false);
				btn_qzone.setEnabled(false);
				market_sharesIncrease();
				method_shareQQ();

				break;
			case R.id.btn_qzone:
				btn_weixin.setEnabled(false);
				btn_pengyouquan.setEnabled(false);
				btn_qq.setEnabled(false);
				btn_qzone.setEnabled(false);
				market_sharesIncrease();
				method_shareQZone();
				break;
			case R.id.ib_phone:// 直接拨打电话
				// The number and name are read back from the header labels that showDetailPanel
				// filled.
				String phone = tv_phonedes.getText().toString().trim();
				String name = tv_lianxipersondes.getText().toString().trim();
				callPhone(phone, name);
				break;
			case R.id.rlt_pinglun:// 进行评论功能
				method_pinglun(true);
				break;
			case R.id.rlt_huifu_num:// 点击分享
				method_shareEvent();
				break;
			case R.id.rlt_cancel:// 关闭分享界面
				// Posts the close from a worker thread; the handler applies it on the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						sendMsg(handler, HANDLE_SHAREVIEW, false);

					}
				}).start();

				break;
			case R.id.layoutpackagefabiaopinglun:
				
				// A tap on the input overlay closes the keyboard and face panel and then the input
				// bar, bringing back the bottom bar.
				Session.hideIM(ServiceMarketItemActivity.this, replyEdit);
				buttonChoose.setBackgroundResource(R.drawable.new_biaoqing);
				frameLayoutViewPager.setVisibility(View.GONE);
				sendMsg(handler, HANDLE_PINGLUN, false);
				break;

			default:
				break;
			}

		}

		/**
		 * Goes home first if the session asks for it, then hides the keyboard and finishes.
		 */
		private void method_back() {

			pushBack();
			Session.hideIM(ServiceMarketItemActivity.this, replyEdit);
			finish();// 返回
		}

	}

	// 点击评论列表时恢复输入框的默认提示
	private class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the hint goes back to default; the session's reply mode is left as it is.
			String hintDefault = getResources().getString(R.string.send_info);
			replyEdit.setHint(hintDefault);
		}
	}

	// 评论上的拨打电话
	private void callPhone(final String phone, String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String textResult = ("您确定要致电“" + name + "”吗?").trim();
		builder.setMessage(textResult);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// ACTION_CALL with a tel: URI dials at once instead of opening the dialer, and
				// needs the CALL_PHONE permission.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
				startActivity(intent);

			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	/**
	 * "0" lets showList append reviews; initViews sets "1" for closed-talk listings.
	 */
	private String index = "0";

	public void OnLoadMore() {

		// 从网络请求数据
		if (LogUtils.isNetworkAvailable(ServiceMarketItemActivity.this)) {
			// Example: after the first page, load-more asks for page 2 and also refetches the
			// details. Without a network the page number is left unchanged.
			page++;
			
			if ("2".equals(type)) {// type为2时使用按用户ID查询评论的接口
				getSecondaryMarketReviewByUserId();
			} else {
				getSecondaryMarketReviewById();
			}
			getsecondaryMarketDetailsById();
		} else {
			netWorkError();
		}

	}

	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(ServiceMarketItemActivity.this)) {

			// A refresh restarts at page 1 and empties the list before the request, so the
			// response replaces the old rows.
			page = 1;

			commentList.clear();
			if ("2".equals(type)) {// type为2时使用按用户ID查询评论的接口
				getSecondaryMarketReviewByUserId();
			} else {
				getSecondaryMarketReviewById();
			}
			
		} else {
			netWorkError();
		}
	}

	/**
	 * 表情的界面
	 */
	private ArrayList<GridView> grids;

	@Override
	public void onClickNodata(View view) {

		// Retry after an error view: the same detail and list requests that onCreate starts.
		if (LogUtils.isNetworkAvailable(this)) {
			// 有网的情况下请求数据
			requestServer3();

		} else {
			netWorkError();
		}

	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	protected void initLoading(Activity activity) {
		// Sets up the shared loading and no-data views from the base class and binds their
		// try-again button.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button butoon_try_again = LogUtils.getButtonTryAgain(loading);
		butoon_try_again.setOnClickListener(new NodataClicker());
	}

	private void deleteCodes() {
	};

	/** 跳转到登陆页面 */
	private void startLogin() {

		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);

	}

	private void showAlert() {
		// Two-button login prompt; the positive button opens the login screen.
		AlertTools.showTwoBtnAlert(this, "提示", "抱歉，您无法使用此项服务，您还没有登录哟！", "立即登录", "取消", new DialogInterface.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				startLogin();
			}
		},

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

	}

	public void share(HashMap<Platform, HashMap<String, Object>> shareData) {

		// Uses the platform field, so the caller must set it first. disableSSO has already been
		// set to true by setContent or setContent1.
		Platform plat = null;
		plat = platform;
		plat.SSOSetting(disableSSO);
		String name = plat.getName();
		String name1 = "WechatMoments";

		String name2 = "Wechat";

		String name3 = "WechatFavorite";

		boolean showContent = false;
		// These WeChat targets need a valid client; when it is not valid, a localized message is
		// posted as -1 to handleMessage, which shows it as a toast.
		if (name.equals(name1) || name.equals(name2) || name.equals(name3)) {
			showContent = true;
		}

		if (showContent && !plat.isValid()) {
			Message msg = new Message();
			msg.what = -1;
			int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
			msg.obj = getString(resId);
			UIHandler.sendMessage(msg, this);
		} else {
			HashMap<String, Object> data = reqMap;
			// The share type is added to reqMap itself, and this class is set as the result
			// listener before ShareCore sends it.
			data.put("shareType", Platform.SHARE_WEBPAGE);
			plat.setPlatformActionListener(this);

			ShareCore shareCore = new ShareCore();
			shareCore.share(plat, data);
		}

	}

	// 分享公共部分

	private void setContent() {
		// Content for WeChat friends: a fixed title and title link, the listing title as text, the
		// listing picture, and putUrl as the target link.
		setTitle("【OK家】小区生活 OK到家");
		setTitleUrl("http://www.sharesdk.cn");
		setText(title);
		setImageUrl(addsurl);
		setUrl(putUrl);

		setSilent(silent);
		if (platform != null) {
			setPlatform(platform.getName());
		}
		disableSSOWhenAuthorize();
	}

	// 朋友圈分享内容
	private void setContent1() {
		// Content for WeChat moments: the listing title goes into the title after a prefix, and no
		// text is set.
		setTitle("【OK家】" + title);
		setTitleUrl("http://www.sharesdk.cn");
		setImageUrl(addsurl);
		setUrl(putUrl);
		setSilent(silent);
		if (platform != null) {
			setPlatform(platform.getName());
		}
		disableSSOWhenAuthorize();
	}


	private void method_shareQQ() {
		// The title link and the image come from showList fields, so both are null or stale until
		// a comment list has loaded.
		Platform platform_QQ = ShareSDK.getPlatform(this, QQ.NAME);
		QQ.ShareParams shareParams = new QQ.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl);
		shareParams.setText(title);
		
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		//设置分享事件回调
		platform_QQ.setPlatformActionListener(this);
		//执行图文分享
		platform_QQ.share(shareParams);
	}

	// QQ空间
	private void method_shareQZone() {
		// Same parameters as the QQ share, sent to the QZone platform.
		Platform platform_QZone = ShareSDK.getPlatform(this, QZone.NAME);
		QZone.ShareParams shareParams = new QZone.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl);
		shareParams.setText(title);
		
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		//设置分享事件回调
		platform_QZone.setPlatformActionListener(this);
		//执行图文分享
		platform_QZone.share(shareParams);
	}
	


	/**
	 * 分享内容的标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Each setter writes into reqMap, which is created only on a WeChat share tap; calling
		// these before that fails.
		reqMap.put("title", title);
	}

	/**
	 * 分享标题的链接
	 * 
	 * @param titleUrl
	 */
	public void setTitleUrl(String titleUrl) {
		reqMap.put("titleUrl", titleUrl);
	}

	/**
	 * 分享的文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		reqMap.put("text", text);
	}

	public String getText() {
		// Returns the stored text as a string, or null when no text key was set.
		return reqMap.containsKey("text") ? String.valueOf(reqMap.get("text")) : null;
	}

	/**
	 * 设置分享图片的本地路径，为空时不设置
	 * 
	 * @param imagePath
	 *            分享的图片本地路径
	 */
	public void setImagePath(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			reqMap.put("imagePath", imagePath);
		}
	}

	/**
	 * 设置分享图片的网络路径，为空时不设置
	 * 
	 * @param imageUrl
	 *            分享的图片网络格式路径
	 */
	public void setImageUrl(String imageUrl) {
		// An empty or null URL is skipped, so the key is left absent instead of being stored
		// empty.
		if (!TextUtils.isEmpty(imageUrl)) {
			reqMap.put("imageUrl", imageUrl);
		}
	}

	public void setUrl(String url) {
		reqMap.put("url", url);
	}

	public void setFilePath(String filePath) {
		reqMap.put("filePath", filePath);
	}

	/**
	 * 评论
	 * 
	 * @param comment
	 */
	public void setComment(String comment) {
		reqMap.put("comment", comment);
	}

	/**
	 * 分享的网站名称
	 * 
	 * @param site
	 */
	public void setSite(String site) {
		reqMap.put("site", site);
	}

	/**
	 * 分享的网站地址
	 * 
	 * @param siteUrl
	 */
	public void setSiteUrl(String siteUrl) {
		reqMap.put("siteUrl", siteUrl);
	}

	/**
	 * 地点名称
	 * 
	 * @param venueName
	 */
	public void setVenueName(String venueName) {
		reqMap.put("venueName", venueName);
	}

	/**
	 * 地点描述
	 * 
	 * @param venueDescription
	 */
	public void setVenueDescription(String venueDescription) {
		reqMap.put("venueDescription", venueDescription);
	}

	/**
	 * 纬度
	 * 
	 * @param latitude
	 */
	public void setLatitude(float latitude) {
		reqMap.put("latitude", latitude);
	}

	/**
	 * 经度
	 * 
	 * @param longitude
	 */
	public void setLongitude(float longitude) {
		reqMap.put("longitude", longitude);
	}

	/**
	 * 是否静默分享
	 * 
	 * @param silent
	 */
	public void setSilent(boolean silent) {
		// Stores the flag only; it is not written into reqMap.
		this.silent = silent;
	}

	/**
	 * @param platform
	 *            平台的名称，与Platform的getName()方法返回值相同
	 */
	public void setPlatform(String platform) {
		reqMap.put("platform", platform);
	}

	// 设置自定义的外部回调
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	// 获取自定义的外部回调
	public PlatformActionListener getCallback() {
		return callback;
	}

	/**
	 * 设置分享内容定制回调
	 * 
	 * @param callback
	 *            回调代码块
	 */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/**
	 * 获得分享内容定制回调
	 * 
	 * @return 返回回调代码块
	 */
	public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
		return customizeCallback;
	}

	/**
	 * 添加合作伙伴的标记图标
	 * 
	 * @param logo
	 *            ：合作伙伴图标
	 * @param label
	 *            ：合作伙伴标记标签
	 * @param ocListener
	 *            ：合作伙伴单击事件监听器
	 */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener ocListener) {
		CustomerLogo cl = new CustomerLogo();
		cl.label = label;
		cl.logo = logo;
		cl.listener = ocListener;
		// customers is created with reqMap on a share tap, so this needs a WeChat share tap to
		// have happened first.
		customers.add(cl);
	}

	/**
	 * 禁用SSO方式授权
	 */
	public void disableSSOWhenAuthorize() {
		// Read by share() through SSOSetting.
		disableSSO = true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what -1 carries a prepared message from share(). Any other message is a share result
		// from onComplete, onError or onCancel, with the outcome in arg1 and the action in arg2.
		if (msg.what == -1) {
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else {

			Platform obj = (Platform) msg.obj;
			String txt = actionToString(msg.arg2);
			switch (msg.arg1) {
			// A success also posts a message to close the share panel, so the bottom bar comes
			// back.
			case 1: {
				// 成功
				txt = "分享成功";
				// 分享成功后关闭分享界面
				
				new Thread(new Runnable() {

					@Override
					public void run() {

						sendMsg(handler, HANDLE_SHAREVIEW, false);

					}
				}).start();
				
				break;
			}
			case 2: {
				// 失败
				txt = "分享失败";
				break;
			}
			case 3: {
				// 取消
				txt = "分享取消";
				break;
			}
			case -1: {
				txt = String.valueOf(msg.obj);
				break;
			}
			}

			// Every result enables the share buttons again and shows a toast. The return value
			// false reports the message as not handled.
			btn_pengyouquan.setEnabled(true);
			btn_weixin.setEnabled(true);
			btn_qq.setEnabled(true);
			btn_qzone.setEnabled(true);
			Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * 发送请求
	 * 
	 * @param mBaseHandler
	 * @param what
	 * @param obj
	 */
	public static void sendMsg(Handler mBaseHandler, int what, Object obj) {
		// obtainMessage takes a pooled message already tied to the handler, so this works from any
		// thread and the case runs on the handler's thread.
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);

	}

	// 增加分享次数
	private void market_sharesIncrease() {
		// Raises the listing's share count on the server. Every callback only defers to the
		// superclass.
		String url = Constant.market_sharesIncrease;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", productid);
		HttpUtil.post(url, params, new com.loopj.android.http.JsonHttpResponseHandler("utf-8") {
			// 请求失败
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			};

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	// 返回界面时恢复分享按钮
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another app, such as the share client, enables the share buttons again.
		btn_weixin.setEnabled(true);
		btn_pengyouquan.setEnabled(true);
		btn_qq.setEnabled(true);
		btn_qzone.setEnabled(true);
	}

	// 取消操作
	@Override
	public void onCancel(Platform palt, int action) {

		// arg1 3 marks a cancel; handleMessage turns it into the cancel toast.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	// 成功操作
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

		Message msg = new Message();
		// arg1 1 marks success, which also closes the share panel in handleMessage.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	// 失败
	@Override
	public void onError(Platform palt, int action, Throwable t) {

		t.printStackTrace();

		Message msg = new Message();
		// arg1 2 marks a failure; the stack trace is printed before the message is posted.
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	public String actionToString(int action) {
		// Maps SDK action codes to labels. Codes not listed here, such as 3 and 4, give "UNKNOWN".
		switch (action) {
		case 1: {
			return "ACTION_AUTHORIZING";
		}
		case 2: {
			return "ACTION_GETTING_FRIEND_LIST";
		}
		case 5: {
			return "ACTION_SENDING_DIRECT_MESSAGE";
		}
		case 6: {
			return "ACTION_FOLLOWING_USER";
		}
		case 7: {
			return "ACTION_TIMELINE";
		}
		case 8: {
			return "ACTION_USER_INFOR";
		}
		case 9: {
			return "ACTION_SHARE";
		}
		}
		return "UNKNOWN";
	}

	private void method_fasongpinglun() {
		// 获取userId
		String userIdMy = mSession.getUserIDMy();
		String userIdOther = mSession.getReplayId();
		// 在请求部分结束后，回来进行恢复
		String hintDefault = getResources().getString(R.string.send_info);

		String replayEditInput = replyEdit.getText().toString().trim();

		if (mSession.isReplayClick()) {
			if (!userIdMy.equals(userIdOther)) {
				String who = mSession.getReplayWho();
				String id = mSession.getReplayId();
				String replayerType = mSession.getReplayerType();

				String context = replayEditInput;
				if (LogUtils.isNetworkAvailable(this)) {
					// Tabs and line breaks are removed after trimming. Example: "a\tb" is sent as
					// "ab", while text that is only whitespace becomes empty and opens the
					// empty-content dialog.
					context = context.replaceAll("[\\t\\n\\r]", "");
					// Text holding a backslash is refused with a toast and kept in the field, and
					// the early return also skips hiding the keyboard.
					if (!context.contains("\\")) {

						if (!TextUtils.isEmpty(context)) {
							getSecondMarketReplay(id, who, context,replayerType);
						} else {
							// 不能为空
							String errorMessage = "评论内容不能为空";
							method_dialogNull(errorMessage);
						}

					} else {
						Session.displayToastShort(this, "不支持表情图片，您只能输入文字、数字、英文");
						return;
					}

				} else {
					Session.displayToastShort(this, "抱歉,您的网络不太给力");
				}
				// In reply mode the field and hint are reset and reply mode ends, even when the
				// text was empty or there was no network.
				replyEdit.setText(""); // 回复之后清空文本框
				replyEdit.setHint(hintDefault);// 恢复初始值hint

				mSession.setReplayClick(false);
			}

		} else {
			String replayContentComment = replayEditInput;
			if (LogUtils.isNetworkAvailable(this)) {
				// For a top-level comment the same cleaning and checks apply, but the field is
				// cleared only when a network is available.
				replayContentComment = replayContentComment.replaceAll("[\\t\\n\\r]", "");
				if (!replayContentComment.contains("\\")) {

					if (!TextUtils.isEmpty(replayContentComment)) {
						saveSecondaryMarketReview(replayContentComment);
					} else {
						// 不能为空
						String errorMessage = getResources().getString(R.string.textcontentnull);
						method_dialogNull(errorMessage);
					}
				} else {
					Session.displayToastShort(this, "不支持表情图片，您只能输入文字、数字、英文");
					return;
				}
				// 回复之后清空文本框
				replyEdit.setText("");
				replyEdit.setHint(hintDefault);// 恢复初始值hint

			} else {
				Session.displayToastShort(this, "抱歉,您的网络不太给力");
			}
		}
		// 隐藏键盘
		Session.hideIM(ServiceMarketItemActivity.this, replyEdit);
	}

	private void method_dialogNull(String errorMessage) {

		int weith = LogUtils.getScreenWidth(this);
		// One-button dialog (mode 1) that cannot be cancelled; its confirm button dismisses it.
		final MessagDialogNew messageDialog_pinglun = new MessagDialogNew(this, errorMessage, 1, R.style.ChangePwdDialog_new);
		messageDialog_pinglun.setCancelable(false);
		messageDialog_pinglun.setScreenWidth(weith);
		messageDialog_pinglun.setTitle(R.string.tipsmessage);
		messageDialog_pinglun.setIknown(R.string.confirm, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (messageDialog_pinglun != null) {
					messageDialog_pinglun.dismiss();
				}

			}
		});
		messageDialog_pinglun.show();
	}

	// 用户未登录的情况下，进行访问点击评论或者已经评论事项
	private void showAlertNotLogin() {
		int weith = LogUtils.getScreenWidth(this);
		// Two-button dialog (mode 2): confirm opens the login screen and cancel dismisses it.
		final MessagDialogNew messageDialog = new MessagDialogNew(this, "抱歉，您无法使用此项服务，您还没有登录哟！", 2, R.style.ChangePwdDialog_new);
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

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	/**
	 * 获取到值
	 */
	@Override
	public void marketShowPanel(boolean showFlag) {
		// Goes through the handler, so any caller ends up in case HANDLE_PINGLUN on the UI thread.
		sendMsg(handler, HANDLE_PINGLUN, showFlag);//底部评论现实刷新
	}

	@SuppressLint("NewApi")
	private class LayoutChangeListener implements View.OnLayoutChangeListener {

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// 布局底部上移超过keyHeight说明弹起了键盘
			if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
				// 进行隐藏点赞界面
				if (view_pinglun_flag) {
					// Opens the input bar only if it is closed, so HANDLE_PINGLUN is not resent on every
					// layout.
					method_pinglun(true);// 需要进行评论界面现实和点赞界面不现实
				}

			} else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
				// 说明此时键盘收起，但是前面不能再发表情界面情况下
				if (!view_pinglun_flag) {// 评论界面隐藏和点赞界面现实
					// When the keyboard closes because the face panel opened, isButtonBiaoQingShow
					// is false, so the input bar stays open.
					if (isButtonBiaoQingShow) {
						method_pinglun(false);
					}

				}
			}

		}

	}
}
