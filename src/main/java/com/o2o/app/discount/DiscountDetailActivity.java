/*
 * Shows the detail screen for one discount or one coupon, picked by the "resType" extra ("1" is a
 * discount, "2" is a coupon). Each resume posts three requests: the detail, the newest comment and
 * up to two items of the same type. Each reply comes back through onSuccess, which forwards it by
 * action code to mHandler on the UI thread. mHandler fills the views and the shared fields that
 * later clicks read, such as share text, store data, flagServer, couId and codeId. Clicks go
 * through ClickEvent, mostly behind a login check and a fast-click guard, and two timers drive the
 * like pop-up and the coupon start countdown.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscountPagerAdapter;
import com.o2o.app.bean.CouponDetailBean;
import com.o2o.app.bean.CouponDetailTools;
import com.o2o.app.bean.CouponListBean;
import com.o2o.app.bean.CouponListTools;
import com.o2o.app.bean.CouponTalkListTools;
import com.o2o.app.bean.DiscountDetailBean;
import com.o2o.app.bean.DiscountDetailTools;
import com.o2o.app.bean.DiscountTalkListBean;
import com.o2o.app.bean.DiscountTalkListTools;
import com.o2o.app.bean.PriseBean;
import com.o2o.app.bean.PriseTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DensityUtil;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MessagDialogNew;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiRequestListener delivers HTTP outcomes to onSuccess and onError(int, int).
 * PlatformActionListener receives ShareSDK share results, and Handler.Callback turns them into
 * toasts in handleMessage. Nearly all state lives in fields that mHandler writes and ClickEvent
 * reads, so the order in which replies arrive decides what a click sees. For example, tapping the
 * coupon comment area before the detail reply has set flagServer finds it null, so
 * method_wantPinglun_coupon opens nothing.
 */
public class DiscountDetailActivity extends ErrorActivity implements
		ApiRequestListener, PlatformActionListener, Handler.Callback {
	private RelativeLayout layoutViewPagerDisplay;
	private ViewPager viewPager;
	private ArrayList<ImageView> dots;
	private DiscountPagerAdapter mDiscountPagerAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate and used when loading the newest comment's avatar. A stub, an empty URI or
	 * a failed load all fall back to the default avatar drawable, and images are cached in memory
	 * and on disc as RGB_565.
	 */
	private DisplayImageOptions options;
	private TextView textVieTitle;
	private ArrayList<CouponListBean> passTwoSameList;// 同类的数据
	private RelativeLayout layoutLimitedGrab;// 限时抢购
	private RelativeLayout layoutYouxiaoqiTop;// 有效期
	private RelativeLayout layoutPeriod;// 有效期内容的父布局
	private TextView textViewLimitdeGrabContent;// 限时抢购开始前内容显示
	private TextView textViewPeriodContent;// 有效期内容
	private RelativeLayout layoutTimeCard;// 倒计时的父布局
	private TextView days_tv, hours_tv, minutes_tv, seconds_tv;
	/**
	 * Countdown state, with mDay, mHour and mMin below it. methodCuntdownTimeToStart seeds all
	 * four, and computeTime steps them down once per timer tick. After a borrow, hours stay in
	 * 0–23 and minutes and seconds in 0–59.
	 */
	private long mDay;
	private long mHour;
	private long mMin;
	private long mSecond;
	private RelativeLayout layoutCommentsZansout;// 评论赞父布局
	private LinearLayout layoutZanPop;// 点赞动画的父布局
	private RelativeLayout layoutContentSuggestout;// 建议父布局
	private TextView textViewSuggestInfo;// 建议内容
	private ArrayList<ImageView> dotsExpression;
	private LinearLayout viewGroupComents;
	private ViewPager viewPagerExpression;
	private RelativeLayout layoutLastCommentOutall;// 某一条评论展示
	private LinearLayout layoutRightGreenCommentsCounts;
	private TextView textViewCommentsCounts;// 右边评论 带绿色背景的数字
	private CircleImageView userImage;// 评论者头像
	private TextView commentname;// 评论者的名字
	private TextView commenttime;// 评论的时间
	private TextView commentcontents;// 评论内容
	private RelativeLayout layoutThisStoreout;// 此门店父布局
	private TextView textViewStationName;// 门店名字
	private TextView textViewdistances;// 门店距离
	private TextView textViewStationPlaceInfo;// 门店地址
	private RelativeLayout layoutSameAllOut;// 其他父布局
	private RelativeLayout layoutDiscountSameout;// 同类列表的父布局
	private RelativeLayout layoutDiscountNameOne;// 同类第一个
	private TextView textViewDiscountNameOne;
	private RelativeLayout layoutDiscountNameTwo;// 同类第二个
	private TextView textViewDiscountNameTwo;
	private RelativeLayout layoutDiscountremain;// 优惠卷剩余，打折下架
	private TextView textViewRemainCount;// 剩余优惠卷的数量
	private TextView buttonGainDiscount;
	private RelativeLayout layout_share;// 分享的父布局
	private Button btn_weixin;// 微信分享
	private Button btn_pengyouquan;// 朋友圈分享
	private Button btn_qq;// QQ分享
	private Button btn_qzone;// QQ空间分享
	private FrameLayout frameLayoutViewPager;// 表情的父布局
	private Session mSession;
	private EditText editComents;// 编辑输出
	private RadioButton radio_goodcoment;
	private ImageView buttonChoose;

	private MessagDialogNew messageDialogRemainSuccess;// 领取优惠券成功提示
	private RelativeLayout layoutDiscountComentPulish;// 评论的父布局
	private RelativeLayout layoutRadioGroup;// 中差评父布局
	private String title;// 分享标题名字
	private String putUrl;// 分享的链接地址
	private String couponID;// 等于优惠卷或者打折的标示符
	private String resType;// 1：代表打折；2代表优惠卷
	private String typeId;// 打折分类ID
	private String distance;// 距离
	private String sort;// 排序
	private String addsurl;// 分享的缩列图片
	private String contentUrl = "";// 详情中图文介绍的地址
	private String storeName;// 门店的名字
	private String phoneNumber = "";// 门店的电话
	private String passLatitude;// 门店地址的经纬度
	private String passLongitude;// 门店地址的经纬度

	private boolean view_share_flag = true;// 分享页面显示的标记，true为隐藏，false为显示
	/**
	 * codeId and couId are copied from the coupon detail reply and sent back unchanged with a
	 * coupon review. For discounts they are never set.
	 */
	private String codeId;
	private String couId;
	/**
	 * Coupon flag taken from the detail reply. The claim button treats "0" as claimable and "1" to
	 * "4" as already claimed. For reviews, "0" and "1" block, "2" and "3" allow, and "4" means
	 * already reviewed. method_handlerComents moves it one step forward after each accepted
	 * review.
	 */
	private String flagServer;
	private String seeComments;// 评论的条数
	private int time = 0;// 点赞动画的计时
	private boolean isFristClickSupport = true;// 是否可以点赞的标记，false：不可以
	private boolean isButtonBiaoQingShow = true;// 表情是否显示的标记，true代表表情隐藏
	private int radio_type = 0;// 区别好评，中评，差评的类型，且0：好评，1：中评，2：差评
	/**
	 * Page index that the CURRENTITEM and CURRENTITEMEXPRESSION messages apply to the picture
	 * pager and the emoji pager.
	 */
	private int currentItem;

	/**
	 * Drives the like pop-up through HANDLER_PRAISE messages. runTimerTask replaces it with a new
	 * Timer on each successful like.
	 */
	private Timer timer;
	/**
	 * One-second ticker for the coupon start countdown. It is cancelled and set to null when the
	 * coupon is not counting down, in onDestroy, and when leaving through the claim success
	 * dialog.
	 */
	private Timer timerCountDownTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listAds and passTwoSameList must exist before initViews and before any request, because
		// method_viewPager and the mHandler cases add to them without checking for null.
		listAds = new ArrayList<String>();
		passTwoSameList = new ArrayList<CouponListBean>();
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// Missing or empty typeId, distance and sort fall back to "0", "3" and "1", which the
		// same-type request sends as filters. With no extras at all, couponID and resType stay
		// null. Then gainDatas sends nothing and every resType branch in initViews is skipped.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			couponID = bundle.getString("id");
			resType = bundle.getString("resType");
			String typeIdPass = bundle.getString("typeId");
			if (!TextUtils.isEmpty(typeIdPass)) {
				typeId = typeIdPass;
			} else {
				typeId = "0";
			}
			String distancePass = bundle.getString("distance");
			if (!TextUtils.isEmpty(distancePass)) {
				distance = distancePass;
			} else {
				distance = "3";
			}
			String sortPass = bundle.getString("sort");
			if (!TextUtils.isEmpty(sortPass)) {
				sort = sortPass;
			} else {
				sort = "1";
			}
		}

		// The layout must be set before initTopBar and initViews, since both look up views by id.
		setContentView(R.layout.discountdetailactivity);
		mSession = Session.get(this);
		mSession.setJumpToPulishDiscountDetailCoupon(false);
		mSession.setJumpToPulishDiscountDetailDiscount(false);
		initTopBar();
		initLoading(this);
		initViews();
		// Share buttons call ShareSDK.getPlatform, so the SDK is initialised here, once per
		// creation and before the user can reach the share panel.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		view_share_flag = true;// 每次onResume的时候,分享的VIEW的标识为true，隐藏
		isTimeLastaOver = true;//参加活动前倒计时
		// Every resume repeats all requests. Coming back from the comment list, the web page or
		// login therefore refreshes counts, the newest comment, flagServer and the claim button.
		gainDatas();
	}

	@Override
	protected void gainDatas() {
		super.gainDatas();
		// Without a network no request is sent and the base class's netWorkError takes over. The
		// three requests for a type run at the same time, and each reply enters mHandler on its
		// own, in any order.
		if (LogUtils.isNetworkAvailable(this)) {
			if (TextUtils.equals(resType, "1")) {
				gainDiscountDetailDatas();
				gaindatalistdiscount();
				gaindatassamediscount();
			} else if (TextUtils.equals(resType, "2")) {
				gainCouponDetailDatas();
				gaindatalistcoupon();
				gaindatassamediscount();
			}
		} else {
			netWorkError();
		}
	}

	// 打折评论
	private void gaindatas_pinglun_discount() {
		// The editor text is trimmed and newlines become spaces. Calling toString drops the emoji
		// ImageSpans, so the server receives the emoji names as plain text. The reply is handled
		// by method_handlerComents under FILL_DATA_PINGLUN_DISCOUNT.
		String urlPinglunDiscount = Constant.saveSaleReview;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", couponID);
		params.put("content", editComents.getText().toString().trim()
				.replace("\n", " ").replace("\n\r", " "));
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlPinglunDiscount, params, new JsonDataResponseHandler(
				FILL_DATA_PINGLUN_DISCOUNT, this, this, 1));
	}

	// 优惠卷评论
	private void gaindatas_pinglun_coupon() {
		// Unlike the discount review, this one also sends couId and codeId from the coupon detail
		// and the rating radio_type (0 good, 1 middle, 2 bad) chosen in the radio group. The reply
		// goes through method_handlerComents under FILL_DATA_PINGLUN_COUPON.
		String urlPinglunCoupon = Constant.saveEvaluationList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", couponID);
		params.put("couId", couId);
		params.put("codeId", codeId);
		params.put("type", radio_type);// 区别好评，中评，差评的类型
		params.put("content", editComents.getText().toString().trim()
				.replace("\n", " ").replace("\n\r", " "));
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlPinglunCoupon, params, new JsonDataResponseHandler(
				FILL_DATA_PINGLUN_COUPON, this, this, 1));

	}

	// 优惠卷领取接口
	private void gaindatassavecoupon() {
		// Claims the coupon for the logged-in user, and FILL_DATA_GAINCOUPON handles the reply.
		// The button that calls this is clickable only when the detail reply shows a coupon that
		// is running, unclaimed and not sold out, or when the countdown has just reached zero.
		String urlStrCouponDetail = Constant.saveCoupon;
		RequestParams paramsCouponDetail = new RequestParams();
		paramsCouponDetail.put("userId", PublicDataTool.userForm.getUserId());
		paramsCouponDetail
				.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsCouponDetail.put("ID", couponID);
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlStrCouponDetail, paramsCouponDetail,
				new JsonDataResponseHandler(FILL_DATA_GAINCOUPON,
						this, this, 1));
	}

	// 同类列表的接口
	private void gaindatassamediscount() {
		// Page 1 with rows "2" asks for at most two items, which matches the two name slots in the
		// same-type section. The current ID and the filters from the extras go along with it. If
		// resType is neither "1" nor "2", the type parameter is left out.
		String urlListDiscount = Constant.getCouponList;
		RequestParams paramsDiscount = new RequestParams();
		paramsDiscount.put("userId", PublicDataTool.userForm.getUserId());
		paramsDiscount.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsDiscount.put("estateId", PublicDataTool.userForm.getEstateId());
		paramsDiscount.put("page", 1);
		paramsDiscount.put("ID", couponID);
		if (TextUtils.equals(resType, "1")) {
			paramsDiscount.put("type", 1);
		} else if (TextUtils.equals(resType, "2")) {
			paramsDiscount.put("type", 2);
		}
		paramsDiscount.put("typeId", typeId);
		paramsDiscount.put("distance", distance);
		paramsDiscount.put("sort", sort);
		paramsDiscount.put("rows", "2");

		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlListDiscount, paramsDiscount,
				new JsonDataResponseHandler(FILL_DATA_SAME_DISCOUNT,
						this, this, 1));

	}

	// 打折评论list
	private void gaindatalistdiscount() {
		// Only one row is requested because the screen shows just the newest comment. The request
		// runs on every resume and again after a discount comment is accepted, so the block
		// follows the latest post.
		String urlStrlistDiscount = Constant.getCouponReviewById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", couponID);
		params.put("page", 1);
		params.put("rows", "1");
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlStrlistDiscount, params,
				new JsonDataResponseHandler(FILL_DATA_LIST_DISCOUNT,
						this, this, 1));
	}

	// 优惠卷评论list
	private void gaindatalistcoupon() {
		// The coupon counterpart of the discount comment list: one row, handled by
		// method_handlerCouponListComents, and re-requested after a coupon review is accepted.
		String urlStrlistDiscount = Constant.getEvaluationList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", couponID);
		params.put("type", "1");
		params.put("page", 1);
		params.put("rows", "1");
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlStrlistDiscount, params,
				new JsonDataResponseHandler(FILL_DATA_LIST_COUPON,
						this, this, 1));
	}

	// 点赞打折的接口
	private void gaindatapraise_discount() {
		// The reply goes to method_handlerSupport. After any parsed reply, that method blocks
		// further likes on this screen.
		String urlStrCouponDetail = Constant.supportSale;
		RequestParams paramsCouponDetail = new RequestParams();
		paramsCouponDetail.put("userId", PublicDataTool.userForm.getUserId());
		paramsCouponDetail
				.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsCouponDetail.put("ID", couponID);
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlStrCouponDetail, paramsCouponDetail,
				new JsonDataResponseHandler(FILL_DATA_PRAISE_DISCOUNT,
						this, this, 1));
	}

	// 点赞优惠卷的接口
	private void gaindatapraise_coupon() {
		// Coupon counterpart of the discount like request, sharing the same reply handling in
		// method_handlerSupport.
		String urlStrCouponDetail = Constant.supportCoup;
		RequestParams paramsCouponDetail = new RequestParams();
		paramsCouponDetail.put("userId", PublicDataTool.userForm.getUserId());
		paramsCouponDetail
				.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsCouponDetail.put("ID", couponID);
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlStrCouponDetail, paramsCouponDetail,
				new JsonDataResponseHandler(FILL_DATA_PRAISE_COUPON,
						this, this, 1));
	}

	// 获取打折详情
	private void gainDiscountDetailDatas() {
		// The request includes the user's estateId with the item ID. The reply fills the title,
		// gallery, period, counts, description and store through the FILL_DATA_DISCOUNT_DETAILS
		// case.
		String urlStrCouponDetail = Constant.getSaleDetails;
		RequestParams paramsCouponDetail = new RequestParams();
		paramsCouponDetail.put("userId", PublicDataTool.userForm.getUserId());
		paramsCouponDetail
				.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsCouponDetail.put("estateId", PublicDataTool.userForm.getEstateId());
		paramsCouponDetail.put("ID", couponID);
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlStrCouponDetail, paramsCouponDetail,
				new JsonDataResponseHandler(
						FILL_DATA_DISCOUNT_DETAILS, this, this, 1));
	}

	// 获取优惠卷详情
	private void gainCouponDetailDatas() {
		// The reply drives the whole coupon state machine in FILL_DATA_COUPON_DETAILS: the
		// gallery, flagServer, couId, codeId, the claim button and the countdown.
		String urlStrCouponDetail = Constant.getCouponDetails;
		RequestParams paramsCouponDetail = new RequestParams();
		paramsCouponDetail.put("userId", PublicDataTool.userForm.getUserId());
		paramsCouponDetail
				.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsCouponDetail.put("estateId", PublicDataTool.userForm.getEstateId());
		paramsCouponDetail.put("ID", couponID);
		// 参数顺序：请求接口，请求参数，Handler，结束请求的标识符
		HttpUtil.post(urlStrCouponDetail, paramsCouponDetail,
				new JsonDataResponseHandler(FILL_DATA_COUPON_DETAILS,
						this, this, 1));
	}

	/**
	 * Holds the like count. method_handlerSupport raises it by one locally after a successful
	 * like, and imageViewZans gets the dianzan_2 background when the pop-up ends.
	 */
	private TextView textViewZans;// 赞的数量
	private ImageView imageViewZans;

	// 程序界面的所有控件
	private void initViews() {
		// Every content section starts GONE and is shown only by the detail, comment or same-type
		// handlers. An empty or failed reply therefore leaves its section hidden rather than
		// showing blank fields.
		layoutViewPagerDisplay = (RelativeLayout) this
				.findViewById(R.id.layoutviewpagerdisplay);
		layoutViewPagerDisplay.setVisibility(View.GONE);
		FrameLayout discountTopViewPager = (FrameLayout) this
				.findViewById(R.id.discounttopviewpapger);
		RelativeLayout layoutContentDesc = (RelativeLayout) this
				.findViewById(R.id.layoutcontentdesc);
		textVieTitle = (TextView) this.findViewById(R.id.textVieTitle);// 名字
		layoutLimitedGrab = (RelativeLayout) this
				.findViewById(R.id.layoutLimitedGrab);
		layoutLimitedGrab.setVisibility(View.GONE);
		TextView textViewLimitdeGrabDec = (TextView) this
				.findViewById(R.id.textViewLimitdeGrabDec);
		textViewLimitdeGrabContent = (TextView) this
				.findViewById(R.id.textViewLimitdeGrabContent);
		layoutYouxiaoqiTop = (RelativeLayout) this
				.findViewById(R.id.layoutyouxiaoqitop);
		layoutYouxiaoqiTop.setVisibility(View.GONE);
		layoutPeriod = (RelativeLayout) this
				.findViewById(R.id.layoutPeriod);
		layoutPeriod.setVisibility(View.GONE);
		TextView textViewPeriod = (TextView) this
				.findViewById(R.id.textViewPeriod);
		textViewPeriodContent = (TextView) this
				.findViewById(R.id.textViewPeriodContent);// 有效期内容
		layoutTimeCard = (RelativeLayout) this
				.findViewById(R.id.layoutTimeCard);
		days_tv = (TextView) this.findViewById(R.id.days_tv);
		hours_tv = (TextView) this.findViewById(R.id.hours_tv);
		minutes_tv = (TextView) this.findViewById(R.id.minutes_tv);
		seconds_tv = (TextView) this.findViewById(R.id.seconds_tv);

		layoutCommentsZansout = (RelativeLayout) this
				.findViewById(R.id.layoutcommentszansout);
		layoutCommentsZansout.setVisibility(View.GONE);
		LinearLayout layoutContentCommentZans = (LinearLayout) this
				.findViewById(R.id.layoutcontentcommentzans);
		RelativeLayout layoutComments = (RelativeLayout) this
				.findViewById(R.id.layoutComments);
		RelativeLayout layoutOutLeft = (RelativeLayout) this
				.findViewById(R.id.layoutoutleft);
		FrameLayout layoutCommentsLeft = (FrameLayout) this
				.findViewById(R.id.layoutcommentsleft);
		// The frame and the icon both map to the same ClickEvent case, so either one opens the
		// comment flow.
		layoutCommentsLeft.setOnClickListener(new ClickEvent());
		ImageView imageViewComments = (ImageView) this
				.findViewById(R.id.imageViewComments);
		imageViewComments.setOnClickListener(new ClickEvent());
		textViewComments = (TextView) this
				.findViewById(R.id.textViewComments);

		RelativeLayout layoutZans = (RelativeLayout) this
				.findViewById(R.id.layoutZans);
		RelativeLayout layoutOutRight = (RelativeLayout) this
				.findViewById(R.id.layoutoutright);
		FrameLayout layoutzansRight = (FrameLayout) this
				.findViewById(R.id.layoutzansright);
		layoutzansRight.setOnClickListener(new ClickEvent());
		layoutZanPop = (LinearLayout) this.findViewById(R.id.layoutPop);
		layoutZanPop.setVisibility(View.GONE);
		imageViewZans = (ImageView) this.findViewById(R.id.imageViewZans);
		textViewZans = (TextView) this.findViewById(R.id.textViewZans);// 赞的数量
		// 建议内容
		layoutContentSuggestout = (RelativeLayout) this
				.findViewById(R.id.layoutcontentsuggestout);
		layoutContentSuggestout.setVisibility(View.GONE);
		textViewSuggestInfo = (TextView) this
				.findViewById(R.id.textViewSuggestInfo);
		Button buttonSeeImageText = (Button) this
				.findViewById(R.id.buttonSeeImageText);
		buttonSeeImageText.setOnClickListener(new ClickEvent());

		// 最新评论显示
		layoutLastCommentOutall = (RelativeLayout) this
				.findViewById(R.id.layoutlastcommentoutall);
		layoutLastCommentOutall.setVisibility(View.GONE);
		layoutRightGreenCommentsCounts = (LinearLayout) this
				.findViewById(R.id.layoutrightgreencommentscounts);// 右边评论 带绿色背景的数字
		layoutRightGreenCommentsCounts.setVisibility(View.GONE);
		textViewCommentsCounts = (TextView) this
				.findViewById(R.id.textViewCommentsCounts);
		textViewCommentsCounts.setVisibility(View.GONE);
		RelativeLayout layoutLastCommentOut = (RelativeLayout) this
				.findViewById(R.id.layoutlastcommentout);
		// 最新评论Title
		TextView textViewCommentsDEC = (TextView) this
				.findViewById(R.id.textViewCommentsDEC);
		// Static labels depend on resType alone. For any other value the layout's own text stays.
		if (TextUtils.equals(resType, "1")) {
			textViewCommentsDEC.setText("最新评论");
		} else if (TextUtils.equals(resType, "2")) {
			textViewCommentsDEC.setText("最新评价");
		}

		// 优惠券好中差评
		LinearLayout layoutthreeComments = (LinearLayout) this
				.findViewById(R.id.layoutthreeComments);
		textViewCommentsCountsOneCount = (TextView) this
				.findViewById(R.id.textViewCommentsCountsOneCount);
		textViewCommentsCountsTwoCount = (TextView) this
				.findViewById(R.id.textViewCommentsCountsTwoCount);
		textViewCommentsCountsThreeCount = (TextView) this
				.findViewById(R.id.textViewCommentsCountsThreeCount);
		// The good, middle and bad counts exist only for coupons. The detail reply fills the three
		// TextViews whatever the section's visibility.
		if (TextUtils.equals(resType, "2")) {
			layoutthreeComments.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(resType, "1")) {
			layoutthreeComments.setVisibility(View.GONE);
		}
		// 头像部分
		userImage = (CircleImageView) this.findViewById(R.id.iv_headpic);
		// 评论者名字
		commentname = (TextView) this.findViewById(R.id.commentname);
		// 评论者时间
		commenttime = (TextView) this.findViewById(R.id.commenttime);
		// 评论者评论内容
		commentcontents = (TextView) this.findViewById(R.id.commentcontents);
		// 查看全部评论
		Button buttonSeeComents = (Button) this
				.findViewById(R.id.buttonSeeComents);
		buttonSeeComents.setOnClickListener(new ClickEvent());
		
		// 门店部分
		layoutThisStoreout = (RelativeLayout) this
				.findViewById(R.id.layoutthisstoreout);
		layoutThisStoreout.setVisibility(View.GONE);
		RelativeLayout layoutDiscountStoreOut = (RelativeLayout) this
				.findViewById(R.id.layoutdiscountstoreout);
		RelativeLayout layoutStataioninfoDetail = (RelativeLayout) this
				.findViewById(R.id.layoutstataioninfodetail);
		layoutStataioninfoDetail.setOnClickListener(new ClickEvent());
		textViewStationName = (TextView) this
				.findViewById(R.id.textViewStationName);
		textViewdistances = (TextView) this.findViewById(R.id.textViewdistances);
		textViewStationPlaceInfo = (TextView) this
				.findViewById(R.id.textViewStationPlaceInfo);
		textViewStationPlaceInfo.setOnClickListener(new ClickEvent());
		ImageView imageStationPhone = (ImageView) this
				.findViewById(R.id.imagestationphone);
		imageStationPhone.setOnClickListener(new ClickEvent());

		// 其他
		layoutSameAllOut = (RelativeLayout) this
				.findViewById(R.id.relativeLayoutsameout);
		layoutSameAllOut.setVisibility(View.GONE);
		layoutDiscountSameout = (RelativeLayout) this
				.findViewById(R.id.layoutdiscountsameout);
		layoutDiscountSameout.setVisibility(View.GONE);
		TextView textViewSameName = (TextView) this
				.findViewById(R.id.textViewSameName);
		if (TextUtils.equals(resType, "1")) {
			textViewSameName.setText("同类打折信息");
		} else if (TextUtils.equals(resType, "2")) {
			textViewSameName.setText("同类优惠券");
		}
		layoutDiscountNameOne = (RelativeLayout) this
				.findViewById(R.id.layoutDiscountNameOne);
		layoutDiscountNameOne.setOnClickListener(new ClickEvent());
		textViewDiscountNameOne = (TextView) this
				.findViewById(R.id.textViewDiscountNameOne);
		layoutDiscountNameTwo = (RelativeLayout) this
				.findViewById(R.id.layoutDiscountNameTwo);
		layoutDiscountNameTwo.setOnClickListener(new ClickEvent());
		textViewDiscountNameTwo = (TextView) this
				.findViewById(R.id.textViewDiscountNameTwo);
		layoutDiscountremain = (RelativeLayout) this
				.findViewById(R.id.layout_discountremain);
		// 本次优惠券的补充说明信息
		TextView textViewHelpDiscount = (TextView) this
				.findViewById(R.id.textViewperiodcontenthelpDiscount);
		TextView textViewHelpCoupons = (TextView) this
				.findViewById(R.id.textViewperiodcontenthelpCoupons);
		// For coupons the remaining-count strip is shown with the coupon help text. For discounts
		// both are hidden and the discount help text is shown instead.
		if (TextUtils.equals(resType, "2")) {
			layoutDiscountremain.setVisibility(View.VISIBLE);
			textViewHelpCoupons.setVisibility(View.VISIBLE);
			textViewHelpDiscount.setVisibility(View.GONE);
		} else if (TextUtils.equals(resType, "1")) {
			layoutDiscountremain.setVisibility(View.GONE);
			textViewHelpDiscount.setVisibility(View.VISIBLE);
			textViewHelpCoupons.setVisibility(View.GONE);
		}
		textViewRemainCount = (TextView) this
				.findViewById(R.id.textViewRemainCount);
		buttonGainDiscount = (TextView) this
				.findViewById(R.id.buttonGainDiscount);
		// The claim button starts hidden, empty and unclickable, and only the coupon detail
		// handler or the countdown's end makes it usable. Padding is set again after the
		// background because changing a background resource can replace a view's padding with the
		// drawable's own.
		buttonGainDiscount.setVisibility(View.GONE);
		buttonGainDiscount.setText("");
		buttonGainDiscount.setBackgroundResource(R.drawable.huisestoretop);
		buttonGainDiscount.setPadding(32, 0, 32, 0);
		buttonGainDiscount.setClickable(false);
		buttonGainDiscount.setOnClickListener(new ClickEvent());

		// 分享部分
		layout_share = (RelativeLayout) this.findViewById(R.id.layout_share);
		btn_weixin = (Button) this.findViewById(R.id.btn_weixin);
		btn_weixin.setOnClickListener(new ClickEvent());
		btn_pengyouquan = (Button) this.findViewById(R.id.btn_pengyouquan);
		btn_pengyouquan.setOnClickListener(new ClickEvent());
		btn_qq = (Button) this.findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(new ClickEvent());
		btn_qzone = (Button) this.findViewById(R.id.btn_qzone);
		btn_qzone.setOnClickListener(new ClickEvent());

		// 输入界面
		frameLayoutViewPager = (FrameLayout) this
				.findViewById(R.id.layoutpinglun);
		layoutDiscountComentPulish = (RelativeLayout) this
				.findViewById(R.id.layout_discountlayoutpinglun);
		layoutDiscountComentPulish.setOnClickListener(new ClickEvent());
		RelativeLayout rltShuru = (RelativeLayout) this
				.findViewById(R.id.rlt_shuru);
		layoutRadioGroup = (RelativeLayout) this
				.findViewById(R.id.layoutradiogroup);
		layoutRadioGroup.setVisibility(View.GONE);
		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
		radio_goodcoment = (RadioButton) this
				.findViewById(R.id.radio_goodcoment);
		// Good is checked by default, and the listener maps the checked id to radio_type 0, 1 or
		// 2. When method_comentPulish_function checks good again, this listener fires and
		// radio_type goes back to 0.
		radio_goodcoment.setChecked(true);
		final RadioButton radio_middlecoment = (RadioButton) this
				.findViewById(R.id.radio_middlecoment);
		final RadioButton radio_badcoment = (RadioButton) this
				.findViewById(R.id.radio_badcoment);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radio_goodcoment.getId()) {
							radio_type = 0;
						} else if (checkedId == radio_middlecoment.getId()) {
							radio_type = 1;
						} else if (checkedId == radio_badcoment.getId()) {
							radio_type = 2;
						}
					}
				});
		editComents = (EditText) this.findViewById(R.id.et_name1);
		TextView buttonPulish = (TextView) this.findViewById(R.id.btn_put);
		buttonPulish.setOnClickListener(new ClickEvent());
		buttonChoose = (ImageView) this.findViewById(R.id.btn_choose);
		buttonChoose.setOnClickListener(new ClickEvent());

		// 表情部分
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPagerExpression = (ViewPager) this.findViewById(R.id.viewpager);
		viewGroupComents = (LinearLayout) this
				.findViewById(R.id.viewGroupComents);
		// 将表情GridView放到ArrayList中
		LayoutInflater inflater = LayoutInflater.from(this);
		final ArrayList<GridView> grids = new ArrayList<GridView>();
		// 1
		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Page one holds icons 0 to 29 in six columns, which makes five rows.
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The decoded bitmap becomes an ImageSpan laid over the whole emoji name. The
				// editor shows the picture while the underlying text keeps the name, which is what
				// the comment requests send.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[position % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(
						DiscountDetailActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[position]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				editComents.append(spannableString);
			}
		});
		// 2
		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
		// Page two holds icons 30 to 59, so its click handler adds 30 to the position. For
		// example, cell 4 on this page inserts index 34 for both the image and the name.
		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);
		}
		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(position + 30)
								% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(
						DiscountDetailActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[position + 30]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position + 30].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				editComents.append(spannableString);
			}
		});
		// 3
		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
		// Page three holds icons 60 to 89, and its click handler offsets the position by 60 in the
		// same way.
		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);
		}
		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(position + 60)
								% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(
						DiscountDetailActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[position + 60]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position + 60].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				editComents.append(spannableString);
			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);
		// 生成适配器
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			@Override
			public void destroyItem(View view, int position, Object object) {
				((ViewPager) view).removeView(grids.get(position));
			}

			@Override
			public Object instantiateItem(View view, int position) {
				((ViewPager) view).addView(grids.get(position));
				return grids.get(position);
			}
		};

		dotsExpression = new ArrayList<ImageView>();
		viewPagerExpression.setAdapter(mPagerAdapter);
		// onPageSelected takes the position modulo the grid count, so the dot index stays in 0 to
		// 2 for any position. The current dot gets page_indicator_unfocused and the others get
		// page_indicator_focused, the same pairing used for the initial dots below.
		viewPagerExpression.setCurrentItem(grids.size() * 100);
		viewPagerExpression
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						for (int i = 0; i < dotsExpression.size(); i++) {
							if (i == position % grids.size()) {
								dotsExpression.get(i)
										.setImageResource(R.drawable.page_indicator_unfocused);
							} else {
								dotsExpression.get(i)
										.setImageResource(R.drawable.page_indicator_focused);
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

		// One dot per emoji page, each 6dp square with 2dp margins left and right, converted to
		// pixels for the screen density. Dot 0 starts with the drawable that marks the current
		// page.
		for (int i = 0; i < grids.size(); i++) {
			ImageView dot = new ImageView(getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(getApplicationContext(), 6),
					DensityUtil.dip2px(getApplicationContext(), 6));
			params.setMargins(DensityUtil
					.dip2px(getApplicationContext(), 2), 0,
					DensityUtil.dip2px(getApplicationContext(), 2), 0);
			dot.setLayoutParams(params);
			if (i == 0) {
				dot.setImageResource(R.drawable.page_indicator_unfocused);
			} else {
				dot.setImageResource(R.drawable.page_indicator_focused);
			}
			dotsExpression.add(dot);
			viewGroupComents.addView(dot);
		}

		// The message goes to the queue, so the CURRENTITEMEXPRESSION case runs after initViews
		// has returned and the pager has its adapter.
		Message msgExpression = mHandler.obtainMessage(CURRENTITEMEXPRESSION);
		mHandler.sendMessage(msgExpression);
	}

	// 填充有效期
	private void fill_startendtime(String validStartTime, String validEndTime) {
		// Both dates give "start", the separator character, then "end". With only one date, that
		// date alone is shown. With neither, the text is cleared but layoutPeriod's visibility is
		// left alone, so a section never shown before stays hidden.
		if (!TextUtils.isEmpty(validStartTime)
				&& !TextUtils.isEmpty(validEndTime)) {
			if (layoutPeriod.getVisibility() == View.GONE) {
				layoutPeriod.setVisibility(View.VISIBLE);
			}
			textViewPeriodContent.setText(validStartTime + "至" + validEndTime);
		} else if (!TextUtils.isEmpty(validStartTime)
				&& TextUtils.isEmpty(validEndTime)) {
			if (layoutPeriod.getVisibility() == View.GONE) {
				layoutPeriod.setVisibility(View.VISIBLE);
			}
			textViewPeriodContent.setText(validStartTime);
		} else if (TextUtils.isEmpty(validStartTime)
				&& !TextUtils.isEmpty(validEndTime)) {
			if (layoutPeriod.getVisibility() == View.GONE) {
				layoutPeriod.setVisibility(View.VISIBLE);
			}
			textViewPeriodContent.setText(validEndTime);
		} else {
			textViewPeriodContent.setText("");
		}
	}

	private void fill_desc(String desc) {
		// The indent depends on screen width: under 720 gets two tabs, exactly 720 gets three, and
		// wider gets four. For example, a 1080-wide screen gets four tabs. A new one-shot layout
		// listener is added on each call and then cuts the text to three lines once it has been
		// laid out.
		if (!TextUtils.isEmpty(desc)) {
			int screenWith = LogUtils.getScreenWidth(this);
			String finaltextDesc = "";
			if (screenWith < 720) {
				finaltextDesc = "\t\t" + desc;
			} else if (screenWith > 720) {
				finaltextDesc = "\t\t" + "\t\t" + desc;
			} else if (screenWith == 720) {
				finaltextDesc = "\t\t\t" + desc;
			}
			textViewSuggestInfo.setText(finaltextDesc);// 内容
			ViewTreeObserver observerDeleted = textViewSuggestInfo
					.getViewTreeObserver();
			observerDeleted
					.addOnGlobalLayoutListener(new OnGlobalLayoutListenerMineDeleted(
							textViewSuggestInfo));
			if (layoutContentSuggestout.getVisibility() == View.GONE) {
				layoutContentSuggestout.setVisibility(View.VISIBLE);
			}
		} else {
			textViewSuggestInfo.setText("");// 内容
			if (layoutContentSuggestout.getVisibility() == View.VISIBLE) {
				layoutContentSuggestout.setVisibility(View.GONE);
			}
		}
	}

	// 画廊
	private void method_viewPager() {
		// The gallery is built only once per activity, while viewPager is still null. Later detail
		// replies refill listAds but skip this block, so the dot row keeps the count from the
		// first build.
		if (viewPager == null) {
			viewPager = (ViewPager) this.findViewById(R.id.viewPager);
			LinearLayout viewGroup = (LinearLayout) this.findViewById(R.id.viewGroup);
			dots = new ArrayList<ImageView>();
			if (mDiscountPagerAdapter == null) {
				mDiscountPagerAdapter = new DiscountPagerAdapter(this, this,
						imageLoader, listAds, resType);
				viewPager.setAdapter(mDiscountPagerAdapter);
				viewPager.setCurrentItem(listAds.size() * 100);
			}
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The position is taken modulo the picture count. For example, with 3 pictures
					// position 300 selects dot 0. This block runs only after a reply with at least
					// one picture.
					for (int i = 0; i < dots.size(); i++) {
						if (i == position % listAds.size()) {
							dots.get(i)
									.setImageResource(R.drawable.page_indicator_unfocused);
						} else {
							dots.get(i)
									.setImageResource(R.drawable.page_indicator_focused);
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

			for (int i = 0; i < listAds.size(); i++) {
				ImageView dot = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(getApplicationContext(), 6),
						DensityUtil.dip2px(getApplicationContext(), 6));
				params.setMargins(DensityUtil.dip2px(
						getApplicationContext(), 2), 0,
						DensityUtil.dip2px(getApplicationContext(), 2), 0);
				dot.setLayoutParams(params);
				if (i == 0) {
					dot.setImageResource(R.drawable.page_indicator_unfocused);
				} else {
					dot.setImageResource(R.drawable.page_indicator_focused);
				}
				dots.add(dot);
				viewGroup.addView(dot);
			}
			// Queued like the emoji pager's message, so the CURRENTITEM case runs after the pager
			// and dots are set up.
			Message msg = mHandler.obtainMessage(CURRENTITEM);
			mHandler.sendMessage(msg);
		}
	}

	private RelativeLayout layoutShare;
	private TextView textViewComments;
	private TextView textViewCommentsCountsOneCount;
	private TextView textViewCommentsCountsTwoCount;
	private TextView textViewCommentsCountsThreeCount;

	private void initTopBar() {
		// Both the back layout and the back button call method_back, and both the share layout and
		// the share image call method_shareImage. layoutShare is kept in a field because the
		// detail cases show it and onError hides it.
		String titleName = getResources().getString(R.string.info_des);
		TopBar.createTopBar(
				this,
				new View[] { this.findViewById(R.id.top_bar_back),
						this.findViewById(R.id.top_bar_title),
						this.findViewById(R.id.layoutShareImage),
						this.findViewById(R.id.buttonShareImage) },
				new int[4], titleName);
		// 返回部分
		RelativeLayout layoutButtonBack = (RelativeLayout) this
				.findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) this.findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		// 分享部分
		layoutShare = (RelativeLayout) this
				.findViewById(R.id.layoutShareImage);
		layoutShare.setOnClickListener(new ClickEvent());
		ImageView buttonShare = (ImageView) this.findViewById(R.id.buttonShareImage);
		buttonShare.setOnClickListener(new ClickEvent());
	}

	/*** 根据分享标识显示或隐藏分享界面 */
	private void method_shareImage() {
		// A normal tap shows the share panel only while view_share_flag is true, meaning the panel
		// is hidden. A tap flagged as a fast double click hides it instead. The four share buttons
		// also hide it before sharing.
		if (!DoubleClickListener.isFastDoubleClick()) {
			if (view_share_flag == true) {
				sendMsg(mHandler, HANDLE_SHAREVIEW, true);
			}
		} else {
			sendMsg(mHandler, HANDLE_SHAREVIEW, false);
		}
	}

	/*** 判断点击发表评论的前提是否可以 */
	private void method_wantPinglun_coupon(String _resType, String _flagServer) {
		// For coupons, flagServer decides: "0" and "1" show the "not used yet" dialog, "2" and "3"
		// open the editor, "4" shows the "already reviewed" dialog, and any other value, including
		// null, does nothing. Discounts always open the editor.
		if (TextUtils.equals(_resType, "2")) {
			if (TextUtils.equals(_flagServer, "0")) {
				String message = "抱歉！您还没有使用过此优惠券，不能进行评价";
				showAlertStringNoUseDiscount(message);
			} else if (TextUtils.equals(_flagServer, "1")) {
				String message = "抱歉！您还没有使用过此优惠券，不能进行评价";
				showAlertStringNoUseDiscount(message);
			} else if (TextUtils.equals(_flagServer, "2")) {
				method_comentPulish();
			} else if (TextUtils.equals(_flagServer, "3")) {
				method_comentPulish();
			} else if (TextUtils.equals(_flagServer, "4")) {
				String message = "您已进行过评价，不能重复评价";
				showAlertStringNoUseDiscount(message);
			}
		} else if (TextUtils.equals(_resType, "1")) {
			method_comentPulish();
		}
	}

	/*** 打折的评论和优惠券的评论 */
	private void method_comentPulish() {
		// Both types open the same editor. Any other resType opens nothing.
		if (TextUtils.equals(resType, "1")) {
			method_comentPulish_function();
		} else if (TextUtils.equals(resType, "2")) {
			method_comentPulish_function();
		}
	}

	/*** 切换点击表情框时候的内容 */
	private void method_expression(boolean isClickBiaoQing) {
		// true shows the emoji panel, hides the keyboard and sets isButtonBiaoQingShow to false.
		// false does the reverse. The btn_choose case passes the current flag, so each tap toggles
		// between the emoji panel and the keyboard.
		if (isClickBiaoQing) {
			buttonChoose.setBackgroundResource(R.drawable.wenzi);
			frameLayoutViewPager.setVisibility(View.VISIBLE);
			Session.hideIM(this, editComents);
			isButtonBiaoQingShow = false;
		} else {
			buttonChoose.setBackgroundResource(R.drawable.biaoqing);
			frameLayoutViewPager.setVisibility(View.GONE);
			Session.showSoftInput(this, editComents);
			isButtonBiaoQingShow = true;
		}
	}

	/*** 先清空评论数据，然后显示评论界面 */
	private void method_comentPulish_function() {
		// Text left from an earlier session is cleared only if it is not blank. Clearing also
		// resets the type-specific hint, hides the emoji panel, checks good (so radio_type becomes
		// 0) and restores the emoji icon. The editor then takes focus, the panel opens and the
		// keyboard is shown.
		String textFromEdit = editComents.getText().toString().trim();
		if (!TextUtils.isEmpty(textFromEdit)) {
			editComents.setText("");
			if (TextUtils.equals(resType, "1")) {
				editComents.setHint(getResources().getString(
						R.string.h5_send2));
			} else if (TextUtils.equals(resType, "2")) {
				editComents.setHint(getResources().getString(
						R.string.discounthintmine));
			}
			if (frameLayoutViewPager.getVisibility() == View.VISIBLE) {
				frameLayoutViewPager.setVisibility(View.GONE);
			}
			radio_goodcoment.setChecked(true);
			isButtonBiaoQingShow = true;
			buttonChoose.setBackgroundResource(R.drawable.biaoqing);
		}
		editComents.setFocusable(true);
		editComents.setFocusableInTouchMode(true);
		editComents.requestFocus();
		method_viewPinglun(resType, true);
		Session.showSoftInput(this, editComents);
	}

	/*** 显示或隐藏输入评论界面，判定当前的评论是打折的还是优惠卷的，isPanelShow为true的时候代表显示出来 */
	private void method_viewPinglun(String _resType, boolean isPanelShow) {
		// For discounts, the rating group and the remaining-count strip both end up hidden whether
		// the panel opens or closes. For coupons, opening shows the rating group and hides the
		// strip, and closing brings the strip back. Both closing paths hide the keyboard.
		if (TextUtils.equals(_resType, "1")) {
			if (isPanelShow) {
				if (layoutDiscountComentPulish.getVisibility() == View.GONE) {
					layoutDiscountComentPulish.setVisibility(View.VISIBLE);
					if (layoutRadioGroup.getVisibility() == View.VISIBLE) {
						layoutRadioGroup.setVisibility(View.GONE);
					} else {
						layoutRadioGroup.setVisibility(View.GONE);
					}
				}
				if (layoutDiscountremain.getVisibility() == View.VISIBLE) {
					layoutDiscountremain.setVisibility(View.GONE);
				} else {
					layoutDiscountremain.setVisibility(View.GONE);
				}
			} else {
				if (layoutDiscountComentPulish.getVisibility() == View.VISIBLE) {
					layoutDiscountComentPulish.setVisibility(View.GONE);
					if (layoutRadioGroup.getVisibility() == View.VISIBLE) {
						layoutRadioGroup.setVisibility(View.GONE);
					} else {
						layoutRadioGroup.setVisibility(View.GONE);
					}
				}

				if (layoutDiscountremain.getVisibility() == View.VISIBLE) {
					layoutDiscountremain.setVisibility(View.GONE);
				} else {
					layoutDiscountremain.setVisibility(View.GONE);
				}
				Session.hideIM(this, editComents);
			}
		} else if (TextUtils.equals(_resType, "2")) {
			if (isPanelShow) {
				if (layoutDiscountComentPulish.getVisibility() == View.GONE) {
					layoutDiscountComentPulish.setVisibility(View.VISIBLE);
					if (layoutRadioGroup.getVisibility() == View.GONE) {
						layoutRadioGroup.setVisibility(View.VISIBLE);
					} else {
						layoutRadioGroup.setVisibility(View.VISIBLE);
					}
				}
				if (layoutDiscountremain.getVisibility() == View.VISIBLE) {
					layoutDiscountremain.setVisibility(View.GONE);
				} else if (layoutDiscountremain.getVisibility() == View.GONE) {
					layoutDiscountremain.setVisibility(View.GONE);
				}
			} else {
				if (layoutDiscountComentPulish.getVisibility() == View.VISIBLE) {
					layoutDiscountComentPulish.setVisibility(View.GONE);
					if (layoutRadioGroup.getVisibility() == View.GONE) {
						layoutRadioGroup.setVisibility(View.VISIBLE);
					} else {
						layoutRadioGroup.setVisibility(View.VISIBLE);
					}
				}
				if (layoutDiscountremain.getVisibility() == View.GONE) {
					layoutDiscountremain.setVisibility(View.VISIBLE);
				} else {
					layoutDiscountremain.setVisibility(View.VISIBLE);
				}
				Session.hideIM(this, editComents);
			}
		}
	}

	private void method_discountRemain() {
	}

	private List<String> listAds;// 画廊

	/**
	 * Created as a field of the activity, this handler runs on the main thread. Network replies,
	 * share panel toggles and pager moves all pass through it before any view is touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_SHAREVIEW:
				// After this message view_share_flag is always the opposite of the panel's
				// visibility: true shows the panel and sets the flag false, and false hides it and
				// sets the flag true.
				boolean viewflag = (Boolean) msg.obj;
				if (viewflag) {
					view_share_flag = false;
				} else {
					view_share_flag = true;
				}
				layout_share.setVisibility(viewflag ? View.VISIBLE : View.GONE);
				break;
			case CURRENTITEM:
				viewPager.setCurrentItem(currentItem);
				break;
			case CURRENTITEMEXPRESSION:
				viewPagerExpression.setCurrentItem(currentItem);
				break;
			// 优惠卷
			case FILL_DATA_COUPON_DETAILS:
				// The share icon appears as soon as a coupon reply arrives, before its errorCode
				// is checked. Only the onError branch hides it again, so after a 405 reply or an
				// unparsable body it stays visible.
				if (layoutShare.getVisibility() == View.GONE) {
					layoutShare.setVisibility(View.VISIBLE);
					layoutShare.setClickable(true);
				}
				String jsonString_coupon = (String) msg.obj;
				CouponDetailTools couponDetailTools_coupon = CouponDetailTools
						.getCouponDetailTools(jsonString_coupon);
				if (couponDetailTools_coupon != null) {
					int serverCode = couponDetailTools_coupon.getErrorCode();
					if (serverCode == 200) {
						CouponDetailBean couponDetailBean = couponDetailTools_coupon
								.getContent();
						// Pictures replace listAds completely. An empty picture list hides the
						// gallery, and listAds stays empty.
						if (!listAds.isEmpty()) {
							listAds.clear();
						}
						listAds.addAll(couponDetailBean.getPics());
						if (couponDetailBean.getPics().size() > 0) {
							if (layoutViewPagerDisplay.getVisibility() == View.GONE) {
								layoutViewPagerDisplay
										.setVisibility(View.VISIBLE);
							}
							method_viewPager();
						} else {
							if (layoutViewPagerDisplay.getVisibility() == View.VISIBLE) {
								layoutViewPagerDisplay
										.setVisibility(View.GONE);
							}
						}
						// couId, codeId and flag are kept in fields because the review request and
						// the comment click read them long after this message.
						String couIdServer = couponDetailBean.getCouId();
						couId = couIdServer;
						String codeIdServer = couponDetailBean.getCodeId();
						codeId = codeIdServer;
						String couponTitle = couponDetailBean.getTitle();
						String supports = couponDetailBean.getSupports();
						String evaluations = couponDetailBean.getEvaluations();
						String desc = couponDetailBean.getDesc();
						String contentUrlserver = couponDetailBean
								.getContentUrl();
						String validStartTime = couponDetailBean
								.getValidStartTime();
						String validEndTime = couponDetailBean
								.getValidEndTime();
						String startTime = couponDetailBean.getStartTime();
						String time = couponDetailBean.getTime();
						String praiseCount = couponDetailBean.getPraiseCount();
						String zpCount = couponDetailBean.getZpCount();
						String badCount = couponDetailBean.getBadCount();
						String shopsName = couponDetailBean.getShopsName();
						String shopsAddr = couponDetailBean.getShopsAddr();
						String shopsLongitude = couponDetailBean
								.getShopsLongitude();
						String shopsLatitude = couponDetailBean
								.getShopsLatitude();
						String distance = couponDetailBean.getDistance();
						String tel = couponDetailBean.getTel();
						String count = couponDetailBean.getCount();

						String state = couponDetailBean.getState();// 所处状态，0进行中，1未开始（倒计时），2已结束
						String appPic = couponDetailBean.getAppPic();
						String url = couponDetailBean.getUrl();
						String isTimeLimit = couponDetailBean.getIsTimeLimit();
						String flag = couponDetailBean.getFlag();
						flagServer = flag;
						// 有效期一直显示
						if (layoutYouxiaoqiTop.getVisibility() == View.GONE) {
							layoutYouxiaoqiTop.setVisibility(View.VISIBLE);
						}
						// "1" shows the limited-time row, which shows startTime. "0" hides it, and
						// any other value keeps its current visibility.
						if (TextUtils.equals(isTimeLimit, "0")) {
							layoutLimitedGrab.setVisibility(View.GONE);
						} else if (TextUtils.equals(isTimeLimit, "1")) {
							layoutLimitedGrab.setVisibility(View.VISIBLE);
						}
						title = couponTitle;
						// addsurl changes only when appPic is present, so a missing picture keeps
						// the previous thumbnail. title and putUrl are always overwritten, even
						// with null.
						if (!TextUtils.isEmpty(appPic)) {
							addsurl = Session.getImageURL(appPic,
									Session.ONE_BAIPX, Session.ONE_BAIPX);
							LogUtils.D("itchen--优惠券分享小图" + "-" + addsurl);
						}
						putUrl = url;

						if (!TextUtils.isEmpty(couponTitle)) {
							textVieTitle.setText(couponTitle);
						} else {
							textVieTitle.setText("");
						}

						if (!TextUtils.isEmpty(startTime)) {
							textViewLimitdeGrabContent.setText(startTime);
						} else {
							textViewLimitdeGrabContent.setText("");
						}

						fill_startendtime(validStartTime, validEndTime);
						if (!TextUtils.isEmpty(evaluations)) {
							textViewComments.setText(evaluations);
						} else {
							textViewComments.setText("");
						}

						if (!TextUtils.isEmpty(supports)) {
							textViewZans.setText(supports);
						} else {
							textViewZans.setText("");
						}
						// 评论和赞的父布局默认GONE，当有数据的时候显示
						if (layoutCommentsZansout.getVisibility() == View.GONE) {
							layoutCommentsZansout.setVisibility(View.VISIBLE);
						}

						fill_desc(desc);
						// 里面有图片的详情
						contentUrl = contentUrlserver;

						// 好评、中评、差评数量
						if (!TextUtils.isEmpty(praiseCount)) {
							textViewCommentsCountsOneCount.setText(praiseCount);
						} else {
							textViewCommentsCountsOneCount.setText("");
						}
						if (!TextUtils.isEmpty(zpCount)) {
							textViewCommentsCountsTwoCount.setText(zpCount);
						} else {
							textViewCommentsCountsTwoCount.setText("");
						}
						if (!TextUtils.isEmpty(badCount)) {
							textViewCommentsCountsThreeCount.setText(badCount);
						} else {
							textViewCommentsCountsThreeCount.setText("");
						}
						// 本店
						if (!TextUtils.isEmpty(shopsName)) {
							layoutThisStoreout.setVisibility(View.VISIBLE);
							textViewStationName.setText(shopsName);
						} else {
							layoutThisStoreout.setVisibility(View.GONE);
							textViewStationName.setText("");
						}
						// 距离
						if (!TextUtils.isEmpty(distance)) {
							textViewdistances.setText(distance);
						} else {
							textViewdistances.setText("");
						}
						// 门店地址
						if (!TextUtils.isEmpty(shopsAddr)) {
							layoutThisStoreout.setVisibility(View.VISIBLE);
							textViewStationPlaceInfo.setText(shopsAddr);
						} else {
							layoutThisStoreout.setVisibility(View.GONE);
							textViewStationPlaceInfo.setText("");
						}
						// These fields feed the phone dialog and the store map screen launched
						// from ClickEvent.
						phoneNumber = tel;
						storeName = shopsName;
						passLatitude = shopsLatitude;
						passLongitude = shopsLongitude;

						// Only coupons have a claim button and countdown. With resType "1" the
						// card is hidden and any running countdown is stopped.
						if (TextUtils.equals(resType, "1")) {// 打折信息
							if (layoutTimeCard.getVisibility() == View.VISIBLE) {
								layoutTimeCard.setVisibility(View.GONE);
							} else {
								layoutTimeCard.setVisibility(View.GONE);
							}
							if (timerCountDownTime != null) {
								timerCountDownTime.cancel();
								timerCountDownTime = null;
							}
						} else if (TextUtils.equals(resType, "2")) {// 优惠券
							// State "0" means the coupon is running: there is no countdown, and
							// the claim button depends on flag and count.
							if (TextUtils.equals(state, "0")) {
								if (layoutTimeCard.getVisibility() == View.VISIBLE) {
									layoutTimeCard.setVisibility(View.GONE);
								} else {
									layoutTimeCard.setVisibility(View.GONE);
								}
								if (timerCountDownTime != null) {
									timerCountDownTime.cancel();
									timerCountDownTime = null;
								}
								// 判定需要领取优惠券的状态
								if (TextUtils.equals(flag, "1")
										|| TextUtils.equals(flag, "2")
										|| TextUtils.equals(flag, "3")
										|| TextUtils.equals(flag, "4")) {// 已经领取过的标识
									// A flag from "1" to "4" means already claimed: the remaining
									// count is shown and the button stays grey and unclickable.
									textViewRemainCount.setText(count);
									buttonGainDiscount.setVisibility(View.VISIBLE);
									buttonGainDiscount.setText("您已领取过了");
									buttonGainDiscount
											.setBackgroundResource(R.drawable.huisestoretop);
									buttonGainDiscount.setPadding(32, 0, 32, 0);
									buttonGainDiscount.setClickable(false);
								} else if (TextUtils.equals(flag, "0")) {// 可以领取的
									// An unclaimed coupon with count "0" shows as sold out and
									// disabled. Any other count enables the button with the
									// dangqian background. A flag outside "0" to "4" leaves the
									// button as it was.
									if (TextUtils.equals(count, "0")) {
										textViewRemainCount.setText("0");
										buttonGainDiscount
												.setVisibility(View.VISIBLE);
										buttonGainDiscount
												.setText("来晚了,被抢光喽");
										buttonGainDiscount
												.setBackgroundResource(R.drawable.huisestoretop);
										buttonGainDiscount.setPadding(32, 0,
												32, 0);
										buttonGainDiscount.setClickable(false);
									} else {
										textViewRemainCount.setText(count);
										buttonGainDiscount
												.setVisibility(View.VISIBLE);
										buttonGainDiscount.setText("获取优惠券");
										buttonGainDiscount
												.setBackgroundResource(R.drawable.dangqian);
										buttonGainDiscount.setPadding(32, 0,
												32, 0);
										buttonGainDiscount.setClickable(true);
									}
								}
							} else if (TextUtils.equals(state, "1")) {
								// State "1" means not started yet. The countdown runs from
								// startTime to the server's "time" value, so it follows the server
								// clock, not the device clock. The claim button shows but stays
								// disabled until timeHandler reaches zero.
								if (layoutTimeCard.getVisibility() == View.GONE) {
									layoutTimeCard.setVisibility(View.VISIBLE);
								} else {
									layoutTimeCard.setVisibility(View.VISIBLE);
								}
								methodCuntdownTimeToStart(startTime,
										time);
								textViewRemainCount.setText(count);
								buttonGainDiscount.setVisibility(View.VISIBLE);
								buttonGainDiscount.setText("获取优惠券");
								buttonGainDiscount
										.setBackgroundResource(R.drawable.huisestoretop);
								buttonGainDiscount.setPadding(32, 0, 32, 0);
								buttonGainDiscount.setClickable(false);
							} else if (TextUtils.equals(state, "2")) {
								if (layoutTimeCard.getVisibility() == View.VISIBLE) {
									layoutTimeCard.setVisibility(View.GONE);
								} else {
									layoutTimeCard.setVisibility(View.GONE);
								}
								if (timerCountDownTime != null) {
									timerCountDownTime.cancel();
									timerCountDownTime = null;
								}
								textViewRemainCount.setText("0");
								buttonGainDiscount
										.setVisibility(View.VISIBLE);
								buttonGainDiscount.setText("来晚了,被抢光喽");
								buttonGainDiscount
										.setBackgroundResource(R.drawable.huisestoretop);
								buttonGainDiscount.setPadding(32, 0, 32, 0);
								buttonGainDiscount.setClickable(false);
							}
						}
					} else if (serverCode == 405) {
						LoginUtils.showErrorDialog(
								DiscountDetailActivity.this,
								DiscountDetailActivity.this);
					} else {
						onError(FILL_DATA_COUPON_DETAILS, serverCode);
						LogUtils.D("couponDetailTools  is null ");
					}
				}
				break;
			// 点赞打折
			case FILL_DATA_PRAISE_DISCOUNT:
				// Discount and coupon like replies share method_handlerSupport.
				String jsonString_discount = (String) msg.obj;
				method_handlerSupport(jsonString_discount);
				break;
			// 点赞优惠卷
			case FILL_DATA_PRAISE_COUPON: {
				String jsonString_praise_coupon = (String) msg.obj;
				method_handlerSupport(jsonString_praise_coupon);
				break;
			}
			// 点赞动画
			case HANDLER_PRAISE:
				// runTimerTask sends 1 immediately and 0 one second later. At 0 the timer is
				// cancelled, the like icon switches to dianzan_2 and the pop-up is hidden, so the
				// pop-up lasts about one second.
				int time = (Integer) msg.obj;
				if (time == 0) {
					timer.cancel();
					imageViewZans
							.setBackgroundResource(R.drawable.dianzan_2);
					layoutZanPop.setVisibility(View.GONE);
				}
				break;
			// 打折评论list
			case FILL_DATA_LIST_DISCOUNT:
				String jsonString_listdiscount = (String) msg.obj;
				method_handlerDiscountListComents(jsonString_listdiscount);
				break;
			// 优惠卷评论list
			case FILL_DATA_LIST_COUPON:
				String jsonString_listcoupon = (String) msg.obj;
				method_handlerCouponListComents(jsonString_listcoupon);
				break;
			// 同类的数据
			case FILL_DATA_SAME_DISCOUNT:
				String jsonString_same = (String) msg.obj;
				// A non-empty list replaces passTwoSameList, which the two slot clicks read. One
				// item shows slot one only, and two or more fill both slots from the first two
				// items. An empty list hides the section.
				CouponListTools couponListTools = CouponListTools
						.getCouponListTools(jsonString_same);
				if (couponListTools != null) {
					int serverCode = couponListTools.getErrorCode();
					if (serverCode == 200) {
						ArrayList<CouponListBean> couponList = couponListTools
								.getContent().getList();
						if (!couponList.isEmpty()) {
							if (!passTwoSameList.isEmpty()) {
								passTwoSameList.clear();
							}
							passTwoSameList.addAll(couponList);
							layoutSameAllOut.setVisibility(View.VISIBLE);
							layoutDiscountSameout.setVisibility(View.VISIBLE);
							if (couponList.size() == 1) {
								layoutDiscountNameOne
										.setVisibility(View.VISIBLE);
								layoutDiscountNameTwo.setVisibility(View.GONE);
								String nameSameOne = couponList.get(0)
										.getTitle();
								if (!TextUtils.isEmpty(nameSameOne)) {
									textViewDiscountNameOne
											.setText(nameSameOne);
								} else {
									textViewDiscountNameOne.setText("");
								}
							} else if (couponList.size() > 1) {
								layoutDiscountNameOne
										.setVisibility(View.VISIBLE);
								layoutDiscountNameTwo
										.setVisibility(View.VISIBLE);
								String nameSameOne = couponList.get(0)
										.getTitle();
								String nameSameTwo = couponList.get(1)
										.getTitle();
								if (!TextUtils.isEmpty(nameSameOne)) {
									textViewDiscountNameOne
											.setText(nameSameOne);
								} else {
									textViewDiscountNameOne.setText("");
								}
								if (!TextUtils.isEmpty(nameSameTwo)) {
									textViewDiscountNameTwo
											.setText(nameSameTwo);
								} else {
									textViewDiscountNameTwo.setText("");
								}
							}
						} else {
							layoutSameAllOut.setVisibility(View.GONE);
							layoutDiscountSameout.setVisibility(View.GONE);
						}
					} else if (serverCode == 405) {
						LoginUtils.showErrorDialog(
								DiscountDetailActivity.this,
								DiscountDetailActivity.this);
					} else if (serverCode == 400) {
						onError(FILL_DATA_SAME_DISCOUNT, serverCode);
					}
				}
				break;
			// 领取优惠卷的接口
			case FILL_DATA_GAINCOUPON:
				String jsonString_gaincoupon = (String) msg.obj;
				// On 200 the success dialog opens and the shown count drops by one without a
				// reload, for example "5" becomes "4", while "0" stays "0". The count text is
				// parsed as an integer, as set by the detail reply. 400 and 401 show the server
				// message, 402 shows the sold-out dialog and sets "0", and 405 opens the login
				// dialog.
				JSONObject jsonsObjectString = JSONUtil
						.getJsonObject(jsonString_gaincoupon);
				try {
					int errorCode = JSONUtil
							.getInt(jsonsObjectString, "errorCode");
					String message = JSONUtil
							.getString(jsonsObjectString, "message");
					if (errorCode == 200) {// 成功领取优惠券
						showAlertDiscountMore();
						String textCurCount = textViewRemainCount
								.getText().toString();
						int curCount = Integer.valueOf(textCurCount);
						if (curCount > 0) {
							int result = curCount - 1;
							textViewRemainCount.setText(String.valueOf(result));
						} else {
							textViewRemainCount.setText("0");
						}
						buttonGainDiscount.setVisibility(View.VISIBLE);
						// Once claimed, the button stays grey and unclickable until the next
						// detail reply sets it again.
						buttonGainDiscount.setText("您已经领取过了");
						buttonGainDiscount
								.setBackgroundResource(R.drawable.huisestoretop);
						buttonGainDiscount.setPadding(32, 0, 32, 0);
						buttonGainDiscount.setClickable(false);
					} else if (errorCode == 400) {
						showAlertString(message);
					} else if (errorCode == 401) {
						showAlertString(message);
					} else if (errorCode == 402) {
						showAlertDiscountZero();
						textViewRemainCount.setText("0");
					} else if (errorCode == 405) {
						LoginUtils.showErrorDialog(
								DiscountDetailActivity.this,
								DiscountDetailActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 打折评论
			case FILL_DATA_PINGLUN_DISCOUNT:
				String jsonString_pinglun_discount = (String) msg.obj;
				method_handlerComents(jsonString_pinglun_discount);
				break;
			// 优惠券评论
			case FILL_DATA_PINGLUN_COUPON:
				String jsonString_pinglun_coupon = (String) msg.obj;
				method_handlerComents(jsonString_pinglun_coupon);
				break;
			// 打折信息
			case FILL_DATA_DISCOUNT_DETAILS:
				
				// Same early reveal of the share icon as the coupon case. onError hides it again
				// on a failed detail reply.
				if (layoutShare.getVisibility() == View.GONE) {
					layoutShare.setVisibility(View.VISIBLE);
					layoutShare.setClickable(true);
				}
				
				String jsonString_discount_discount = (String) msg.obj;
				DiscountDetailTools discountDetailTools = DiscountDetailTools
						.getDiscountDetailTools(jsonString_discount_discount);
				if (discountDetailTools != null) {
					int serverCode = discountDetailTools.getErrorCode();
					if (serverCode == 200) {
						DiscountDetailBean couponDetailBean = discountDetailTools
								.getContent();
						if (!listAds.isEmpty()) {
							listAds.clear();
						}
						listAds.addAll(couponDetailBean.getPics());
						if (couponDetailBean.getPics().size() > 0) {
							if (layoutViewPagerDisplay.getVisibility() == View.GONE) {
								layoutViewPagerDisplay
										.setVisibility(View.VISIBLE);
							}
							method_viewPager();
						} else {
							if (layoutViewPagerDisplay.getVisibility() == View.VISIBLE) {
								layoutViewPagerDisplay
										.setVisibility(View.GONE);
							}
						}
						String couponTitle = couponDetailBean.getTitle();
						String supports = couponDetailBean.getSupports();
						String comments = couponDetailBean.getComments();
						String desc = couponDetailBean.getDesc();
						String contentUrlserver = couponDetailBean
								.getContentUrl();
						String validStartTime = couponDetailBean
								.getValidStartTime();
						String validEndTime = couponDetailBean
								.getValidEndTime();
						String shopsName = couponDetailBean.getShopsName();
						String shopsAddr = couponDetailBean.getShopsAddr();
						String shopsLongitude = couponDetailBean
								.getShopsLongitude();
						String shopsLatitude = couponDetailBean
								.getShopsLatitude();
						String distance = couponDetailBean.getDistance();
						String tel = couponDetailBean.getTel();

						String appPic = couponDetailBean.getAppPic();
						String url = couponDetailBean.getUrl();

						// The comment count is kept so the all-comments screen can receive it as
						// an extra.
						seeComments = comments;
						title = couponTitle;
						if (!TextUtils.isEmpty(appPic)) {
							addsurl = Session.getImageURL(appPic,
									Session.ONE_BAIPX, Session.ONE_BAIPX);
							LogUtils.D("itchen--打折分享小图" + "-" + addsurl);
						}
						putUrl = url;
						if (!TextUtils.isEmpty(couponTitle)) {
							textVieTitle.setText(couponTitle);
						} else {
							textVieTitle.setText("");
						}
						// 有效期一直显示
						if (layoutYouxiaoqiTop.getVisibility() == View.GONE) {
							layoutYouxiaoqiTop.setVisibility(View.VISIBLE);
						}

						fill_startendtime(validStartTime, validEndTime);
						if (!TextUtils.isEmpty(comments)) {
							textViewComments.setText(comments); // 中间评论数据
						} else {
							textViewComments.setText("");
						}
						// 右边用户评论
						if (!TextUtils.isEmpty(comments)) {
							layoutRightGreenCommentsCounts.setVisibility(View.GONE);
							textViewCommentsCounts.setVisibility(View.GONE);
							textViewCommentsCounts.setText(comments);
						} else {
							layoutRightGreenCommentsCounts.setVisibility(View.GONE);
							textViewCommentsCounts.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(supports)) {
							textViewZans.setText(supports);
						} else {
							textViewZans.setText("");
						}
						// 评论和赞的父布局默认GONE，当有数据的时候显示
						if (layoutCommentsZansout.getVisibility() == View.GONE) {
							layoutCommentsZansout.setVisibility(View.VISIBLE);
						}

						fill_desc(desc);
						// 里面有图片的详情
						contentUrl = contentUrlserver;
						// 本店
						if (!TextUtils.isEmpty(shopsName)) {
							layoutThisStoreout.setVisibility(View.VISIBLE);
							textViewStationName.setText(shopsName);
						} else {
							layoutThisStoreout.setVisibility(View.GONE);
							textViewStationName.setText("");
						}
						// 距离
						if (!TextUtils.isEmpty(distance)) {
							textViewdistances.setText(distance);
						} else {
							textViewdistances.setText("");
						}

						// 门店地址
						if (!TextUtils.isEmpty(shopsAddr)) {
							layoutThisStoreout.setVisibility(View.VISIBLE);
							textViewStationPlaceInfo.setText(shopsAddr);
						} else {
							layoutThisStoreout.setVisibility(View.GONE);
							textViewStationPlaceInfo.setText("");
						}
						phoneNumber = tel;
						storeName = shopsName;
						passLatitude = shopsLatitude;
						passLongitude = shopsLongitude;
					} else if (serverCode == 405) {
						LoginUtils.showErrorDialog(
								DiscountDetailActivity.this,
								DiscountDetailActivity.this);
					} else {
						onError(FILL_DATA_DISCOUNT_DETAILS, serverCode);
					}
				}
				break;
			}
		}
	};

	private void method_handlerCouponListComents(String jsonString_listParms) {
		// Only the first item is shown. Name, time, content with emojis and avatar fill one block,
		// and an empty list hides that block. 405 opens the login dialog, and every other code
		// goes to onError with FILL_DATA_LIST_COUPON.
		CouponTalkListTools couponTalkListTools = CouponTalkListTools
				.getCouponTalkListTools(jsonString_listParms);
		if (couponTalkListTools != null) {
			int serverCode = couponTalkListTools.getErrorCode();
			if (serverCode == 200) {
				ArrayList<CouponTalkListTools.CoupnTalkListBean> list_discount = couponTalkListTools
						.getContent().getList();
				if (!list_discount.isEmpty()) {
					CouponTalkListTools.CoupnTalkListBean firstBean = list_discount.get(0);

					String userHeadPic = firstBean.getPortrait();
					String userName = firstBean.getNickname();
					String userTime = firstBean.getEvaluationTime();
					String userConent = firstBean.getContent();
					if (!TextUtils.isEmpty(userName)) {
						commentname.setText(userName);
					} else {
						commentname.setText("");
					}
					if (!TextUtils.isEmpty(userTime)) {
						commenttime.setText(userTime);
					} else {
						commenttime.setText("");
					}
					if (!TextUtils.isEmpty(userConent)) {
						// 步骤一： 构建正则表达式
						String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
						SpannableString spannableString = ExpressionUtil
								.getExpressionString(this, userConent, zhengze);
						SmileyParser2 smileyParser2 = new SmileyParser2(this);
						commentcontents.setText(smileyParser2
								.replace(spannableString));
					} else {
						commentcontents.setText("");
					}
					// The avatar URL is sized to the measured view through the Session helpers.
					// Loading with options shows the default avatar when the URL is empty or the
					// load fails.
					int soWidth_head = Session.getSoWidth(this, userImage);
					int soHeight_henad = Session.getSoHeight(userImage);
					String finalImageUrl = Session.getImageURL(userHeadPic,
							soWidth_head, soHeight_henad);
					imageLoader.displayImage(finalImageUrl, userImage, options);
					LogUtils.D("itchen-优惠券详情头像-" + finalImageUrl);
					layoutLastCommentOutall.setVisibility(View.VISIBLE);
				} else {
					layoutLastCommentOutall.setVisibility(View.GONE);
				}
			} else if (serverCode == 405) {
				LoginUtils.showErrorDialog(DiscountDetailActivity.this,
						DiscountDetailActivity.this);
			} else if (serverCode == 400) {
				onError(FILL_DATA_LIST_COUPON, serverCode);
			} else {
				onError(FILL_DATA_LIST_COUPON, serverCode);
			}
		}
	}

	private void method_handlerDiscountListComents(String jsonString_listParms) {
		// Same single-comment fill as the coupon list, using the discount bean's avatar, name and
		// commentTime. Here onError's FILL_DATA_LIST_DISCOUNT case hides the comment block on a
		// non-200 code other than 405.
		DiscountTalkListTools discountTalkListTools = DiscountTalkListTools
				.getDiscountTalkListTools(jsonString_listParms);
		if (discountTalkListTools != null) {
			int serverCode = discountTalkListTools.getErrorCode();
			if (serverCode == 200) {
				ArrayList<DiscountTalkListBean> list_discount = discountTalkListTools
						.getContent().getReviewList();
				if (!list_discount.isEmpty()) {
					DiscountTalkListBean firstBean = list_discount.get(0);

					String userHeadPic = firstBean.getAvatar();
					String userName = firstBean.getName();
					String userTime = firstBean.getCommentTime();
					String userConent = firstBean.getContent();
					if (!TextUtils.isEmpty(userName)) {
						commentname.setText(userName);
					} else {
						commentname.setText("");
					}
					if (!TextUtils.isEmpty(userTime)) {
						commenttime.setText(userTime);
					} else {
						commenttime.setText("");
					}
					if (!TextUtils.isEmpty(userConent)) {
						// 步骤一： 构建正则表达式
						String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
						SpannableString spannableString = ExpressionUtil
								.getExpressionString(this, userConent, zhengze);
						SmileyParser2 parser = new SmileyParser2(this);
						commentcontents.setText(parser
								.replace(spannableString));
					} else {
						commentcontents.setText("");
					}
					int soWidth = Session.getSoWidth(this, userImage);
					int soHeight = Session.getSoHeight(userImage);
					String finalImageUrl = Session.getImageURL(userHeadPic,
							soWidth, soHeight);
					imageLoader.displayImage(finalImageUrl, userImage, options);
					layoutLastCommentOutall.setVisibility(View.VISIBLE);
				} else {
					layoutLastCommentOutall.setVisibility(View.GONE);
				}
			} else if (serverCode == 405) {
				LoginUtils.showErrorDialog(DiscountDetailActivity.this,
						DiscountDetailActivity.this);
			} else if (serverCode == 400) {
				onError(FILL_DATA_LIST_DISCOUNT, serverCode);
			} else {
				onError(FILL_DATA_LIST_DISCOUNT, serverCode);
			}
		}
	}

	// 表情
	private String[] expressionImageNames;
	/**
	 * Drawable ids for the emoji grids, paired by index with expressionImageNames. Both are copied
	 * from Expressions in initViews.
	 */
	private int[] expressionImages;
	private final int CURRENTITEM = 309;// 画廊
	private final int CURRENTITEMEXPRESSION = 312;// 表情

	private void method_handlerComents(String jsonString) {
		// errorCode and message are read with JSONUtil. A JSONException only prints the stack
		// trace and leaves the editor open with its text.
		JSONObject jsonObject_coupon = JSONUtil.getJsonObject(jsonString);
		try {
			int serverCode = JSONUtil.getInt(jsonObject_coupon, "errorCode");
			String message = JSONUtil.getString(jsonObject_coupon, "message");
			if (serverCode == 200) {
				// The shown comment count is bumped by one instead of reloading the detail; for
				// example, "12" becomes "13". An empty count, set when the server sends none,
				// counts as 0.
				String cur_supports = textViewComments.getText()
						.toString().trim();
				int cur_comments_last = (TextUtils.isEmpty(cur_supports) ? 0
						: Integer.parseInt(cur_supports)) + 1;
				textViewComments.setText(String
						.valueOf(cur_comments_last));
				// flagServer moves one step per accepted review, for example "2" becomes "3", and
				// "4" stays "4". For discounts it is null and no branch matches.
				if (TextUtils.equals(flagServer, "0")) {
					flagServer = "1";
				} else if (TextUtils.equals(flagServer, "1")) {
					flagServer = "2";
				} else if (TextUtils.equals(flagServer, "2")) {
					flagServer = "3";
				} else if (TextUtils.equals(flagServer, "3")) {
					flagServer = "4";
				} else if (TextUtils.equals(flagServer, "4")) {
				}
				// The panel and keyboard close, the server message is toasted, and the newest
				// comment is requested again so the block shows the new post.
				method_viewPinglun(resType, false);
				Session.displayToastShort(this, message);
				if (TextUtils.equals(resType, "1")) {
					gaindatalistdiscount();
				} else if (TextUtils.equals(resType, "2")) {
					gaindatalistcoupon();
				}
			} else if (serverCode == 400) {
				method_viewPinglun(resType, false);
				Session.displayToastShort(this, message);
			} else if (serverCode == 405) {
				method_viewPinglun(resType, false);
				LoginUtils.showErrorDialog(DiscountDetailActivity.this,
						DiscountDetailActivity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 点赞操作
	private void method_handlerSupport(String jsonString) {
		// Every parsed reply, success or failure, sets isFristClickSupport to false, allowing only
		// one like attempt per activity instance. onDestroy sets it back, but onResume does not.
		// An unparsable reply leaves it true, so the user can try again.
		PriseTools priseTools = PriseTools.getPraiseTools(jsonString);
		if (priseTools != null) {
			int serverCode = priseTools.getErrorCode();
			PriseBean content = priseTools.getContent();
			String serverMessage = priseTools.getMessage();
			if (serverCode == 200) {
				isFristClickSupport = false;
				layoutZanPop.setVisibility(View.VISIBLE);
				layoutZanPop.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.score_business_query_enter));
				runTimerTask();
				// Same local bump for the like count. An empty count, set when the server sends
				// none, counts as 0.
				String cur_supports = textViewZans.getText().toString()
						.trim();
				// Unlike the comment bump, this also plays the pop-up animation and starts the
				// one-second hide timer first.
				int cur_supports_last = (TextUtils.isEmpty(cur_supports) ? 0
						: Integer.parseInt(cur_supports)) + 1;
				textViewZans.setText(String.valueOf(cur_supports_last));
				Session.displayToastShort(this, serverMessage);
			} else if (serverCode == 405) {
				isFristClickSupport = false;
				LoginUtils.showErrorDialog(DiscountDetailActivity.this,
						DiscountDetailActivity.this);
			} else if (serverCode == 400) {
				isFristClickSupport = false;
				Session.displayToastShort(this, serverMessage);
			} else {
				isFristClickSupport = false;
				onError(FILL_DATA_PRAISE_COUPON, serverCode);
			}
		}
	}

	private void runTimerTask() {
		// Example: time is set to 1, the first task runs at once and sends 1, then time becomes 0.
		// One second later it sends 0, which makes HANDLER_PRAISE cancel this timer. The count is
		// boxed into msg.obj when each message is built.
		timer = new Timer();
		time = 1;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = HANDLER_PRAISE;
				msg.obj = time;
				mHandler.sendMessage(msg);
				time--;
			}
		};
		timer.schedule(task, 0, 1000);
	}

	// 分享部分
	private final int HANDLE_SHAREVIEW = 310;
	/**
	 * These codes go to JsonDataResponseHandler and come back through onSuccess into mHandler's
	 * switch. They must differ from each other and from HANDLE_SHAREVIEW, CURRENTITEM and
	 * CURRENTITEMEXPRESSION.
	 */
	private final int FILL_DATA_DISCOUNT_DETAILS = 326;// 打折详情的请求
	private final int FILL_DATA_COUPON_DETAILS = 314;// 优惠卷详情的请求
	private final int FILL_DATA_PRAISE_DISCOUNT = 315;// 点赞打折的接口
	private final int FILL_DATA_PRAISE_COUPON = 317;// 点赞优惠卷的接口
	private final int HANDLER_PRAISE = 318;// 点赞动画
	private final int FILL_DATA_LIST_DISCOUNT = 319;// 打折评论list
	private final int FILL_DATA_LIST_COUPON = 320;// 优惠卷评论list
	private final int FILL_DATA_SAME_DISCOUNT = 321;// 同类优惠卷list
	private final int FILL_DATA_GAINCOUPON = 323;// 领取优惠卷的接口
	// 评论部分
	private final int FILL_DATA_PINGLUN_DISCOUNT = 324;// 打折评论
	private final int FILL_DATA_PINGLUN_COUPON = 325;// 优惠券评论

	// 分享微信好友
	private void method_shareWechat() {
		// Shares a web page: the item title as text, addsurl as the thumbnail and putUrl as the
		// link. The outcome arrives in onComplete, onCancel or onError(Platform, int, Throwable).
		Platform platform_Wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl("http://www.sharesdk.cn");
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setUrl(putUrl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_Wechat.setPlatformActionListener(this);
		platform_Wechat.share(shareParams);
	}

	// 分享朋友圈
	private void method_shareWechatMoments() {
		// Moments uses Wechat.ShareParams with the same fields as the WeChat friend share, only
		// through the WechatMoments platform.
		Platform platform_WechatMoments = ShareSDK.getPlatform(this,
				WechatMoments.NAME);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl("http://www.sharesdk.cn");
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setUrl(putUrl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_WechatMoments.setPlatformActionListener(this);
		platform_WechatMoments.share(shareParams);
	}

	// 分享QQ好友
	private void method_shareQQ() {
		// For QQ the item link goes in setTitleUrl, and no separate setUrl is used.
		Platform platform_QQ = ShareSDK.getPlatform(this, QQ.NAME);
		QQ.ShareParams shareParams = new QQ.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl); // 标题的超链接
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QQ.setPlatformActionListener(this);
		platform_QQ.share(shareParams);
	}

	// 分享QQZone好友
	private void method_shareQZone() {
		// QZone share mirrors the QQ one, putting putUrl on the title link, and reports through
		// the same listener callbacks.
		Platform platform_QZone = ShareSDK.getPlatform(this, QZone.NAME);
		QZone.ShareParams shareParams = new QZone.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl); // 标题的超链接
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QZone.setPlatformActionListener(this);
		platform_QZone.share(shareParams);
	}

	// 点击回退按钮
	public void method_back() {
		// If one of the two Session jump flags is set, the flag is cleared, the home screen is
		// started and this screen finishes. Otherwise the isFinishing check finishes it once, so
		// finish is not called again when a branch above already ran.
		if (mSession.isJumpToPulishDiscountDetailCouponproe()) {
			mSession.setJumpToPulishDiscountDetailCouponproe(false);
			Intent intent = new Intent();
			intent.setClass(this, HomeNewActivity.class);
			startActivity(intent);
			DiscountDetailActivity.this.finish();
		}
		if (mSession.isJumpToPulishDiscountDetailDiscountproe()) {
			mSession.setJumpToPulishDiscountDetailDiscountproe(false);
			Intent intent = new Intent();
			intent.setClass(this, HomeNewActivity.class);
			startActivity(intent);
			DiscountDetailActivity.this.finish();
		}
		if (!isFinishing()) {
			DiscountDetailActivity.this.finish();
		}
	}

	
	@Override
	protected void onDestroy() {
		// Resets the flags and drops string fields, the gallery list and adapter references. It
		// also cancels the countdown and dismisses the claim success dialog if it is showing,
		// which stops the countdown from posting to timeHandler after the screen is gone.
		super.onDestroy();
		view_share_flag = true;// 分享的VIEW的标识,true为隐藏，false为显示
		isFristClickSupport = true;
		isButtonBiaoQingShow = true;
		isTimeLastaOver = true;
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = null;
		}
		if (!TextUtils.isEmpty(contentUrl)) {
			contentUrl = null;
		}
		if (!TextUtils.isEmpty(storeName)) {
			storeName = null;
		}
		if (!TextUtils.isEmpty(passLatitude)) {
			passLatitude = null;
		}
		if (!TextUtils.isEmpty(passLongitude)) {
			passLongitude = null;
		}
		if (timerCountDownTime != null) {
			timerCountDownTime.cancel();
			timerCountDownTime = null;
		}
		if (messageDialogRemainSuccess != null
				&& messageDialogRemainSuccess.isShowing()) {
			messageDialogRemainSuccess.dismiss();
			messageDialogRemainSuccess = null;
		}

		if (!listAds.isEmpty()) {
			listAds.clear();
		}
		if (mDiscountPagerAdapter != null) {
			mDiscountPagerAdapter = null;
		}
		if (viewPager != null) {
			viewPager = null;
		}
	}

	@Override
	public void onClickNodata(View v) {
		// The retry action on the no-data view repeats all requests for the current type.
		gainDatas();
	}

	@Override
	protected void initLoading(final Activity activity) {
		// The loading view is hidden at once. Its no-data widgets and the try-again button are
		// fetched through LogUtils for the base class to use.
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
	public void onSuccess(int actionflag, Object obj) {
		// Each known action code is forwarded unchanged to mHandler with the response body as
		// msg.obj. Unknown codes are dropped.
		switch (actionflag) {
		case FILL_DATA_COUPON_DETAILS:
			sendMsg(mHandler, FILL_DATA_COUPON_DETAILS, obj);
			break;
		case FILL_DATA_PRAISE_DISCOUNT:
			sendMsg(mHandler, FILL_DATA_PRAISE_DISCOUNT, obj);
			break;
		case FILL_DATA_PRAISE_COUPON:
			sendMsg(mHandler, FILL_DATA_PRAISE_COUPON, obj);
			break;
		case FILL_DATA_LIST_DISCOUNT:
			sendMsg(mHandler, FILL_DATA_LIST_DISCOUNT, obj);
			break;
		case FILL_DATA_LIST_COUPON:
			sendMsg(mHandler, FILL_DATA_LIST_COUPON, obj);
			break;
		case FILL_DATA_SAME_DISCOUNT:
			sendMsg(mHandler, FILL_DATA_SAME_DISCOUNT, obj);
			break;
		case FILL_DATA_GAINCOUPON:
			sendMsg(mHandler, FILL_DATA_GAINCOUPON, obj);
			break;
		case FILL_DATA_PINGLUN_DISCOUNT:
			sendMsg(mHandler, FILL_DATA_PINGLUN_DISCOUNT, obj);
			break;
		case FILL_DATA_PINGLUN_COUPON:
			sendMsg(mHandler, FILL_DATA_PINGLUN_COUPON, obj);
			break;
		case FILL_DATA_DISCOUNT_DETAILS:
			sendMsg(mHandler, FILL_DATA_DISCOUNT_DETAILS, obj);
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Called by the network layer and by mHandler for non-200 codes. Only the two detail codes
		// hide the share icon and show the server error view. The coupon like code toasts a
		// network message, and the discount list code hides the comment block. Other codes do
		// nothing.
		switch (method) {
		// 打折详情
		case FILL_DATA_DISCOUNT_DETAILS:
			if (layoutShare.getVisibility() == View.VISIBLE) {
				layoutShare.setVisibility(View.GONE);
				layoutShare.setClickable(false);
			}
			serverError();
			break;
		case FILL_DATA_COUPON_DETAILS:
			if (layoutShare.getVisibility() == View.VISIBLE) {
				layoutShare.setVisibility(View.GONE);
				layoutShare.setClickable(false);
			}
			serverError();
			break;
		case FILL_DATA_PRAISE_COUPON:
			Session.displayToastShort(this,
					"抱歉,您的网络不太给力");
			break;
		case FILL_DATA_LIST_DISCOUNT:
			if (layoutLastCommentOutall.getVisibility() == View.VISIBLE) {
				layoutLastCommentOutall.setVisibility(View.GONE);
			}
			break;
		}

	}

	@Override
	public void finishThisActivity(Context context) {

	}

	// 分享结果提示
	@Override
	public boolean handleMessage(Message msg) {
		String text;
		// what == -1 toasts msg.obj as a string. Otherwise arg1 comes from the three share
		// callbacks: 1 success, 2 failure, 3 cancel. Any other arg1 keeps the action name from
		// actionToString. Returning false leaves the message unconsumed.
		if (msg.what == -1) {
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else {
			Platform obj = (Platform) msg.obj;
			text = actionToString(msg.arg2);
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
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	// 动作码转为名称
	public String actionToString(int action) {
		// Maps ShareSDK action codes to their constant names. Any other code gives "UNKNOWN",
		// which handleMessage uses only when arg1 matches none of its cases.
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		}
		return "UNKNOWN";
	}

	//回调1
	@Override
	public void onCancel(Platform palt, int action) {
		// arg1 3 marks a cancel. The message is handed to UIHandler with this activity as the
		// callback, so handleMessage builds the toast.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	//回调2
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// arg1 1 marks success, and the result map is not used.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	//回调3
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		// arg1 2 marks failure. The throwable is only printed.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * While true, timeHandler applies each tick. It becomes false when the countdown reaches zero,
	 * and onResume and onDestroy set it back to true.
	 */
	private boolean isTimeLastaOver = true;

	public static void sendMsg(Handler mBaseHandler, int what, Object obj) {
		// Takes a pooled Message from the given handler, attaches obj and posts it to that
		// handler's thread.
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}

	/**
	 * 超过三行时截断并以...结尾
	 * */
	private class OnGlobalLayoutListenerMineDeleted implements
	ViewTreeObserver.OnGlobalLayoutListener {

		/**
		 * The TextView to shorten. The listener is attached to this view's own ViewTreeObserver.
		 */
		private TextView textdeleted;

		public OnGlobalLayoutListenerMineDeleted(TextView textdeleted) {
			this.textdeleted = textdeleted;
		}

		/**
		 * After the first layout, text longer than 3 lines is cut at the end offset of the third
		 * line, minus three characters, and "..." is appended. For example, if that line ends at
		 * offset 120, the text becomes the first 117 characters plus "...".
		 */
		@Override
		public void onGlobalLayout() {
			// The listener removes itself first because the setText below triggers another layout.
			// Without this, the cut would run again on text that already ends in "...".
			textdeleted.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			int count = textdeleted.getLineCount();
			if (count > 3) {
				int lineEndIndex = textdeleted.getLayout().getLineEnd(2);
				String finalResult = textdeleted.getText().subSequence(0,
						lineEndIndex - 3)
						+ "...";
				textdeleted.setText(finalResult);
			}
		}

	}

	/*
	 * 添加提示框
	 */
	private void showAlertNotLogin() {
		// The dialog cannot be cancelled. The confirm button opens the login screen without
		// closing the dialog, and the cancel button only closes it. In this class, mode 2 always
		// goes with confirm and cancel buttons and mode 1 with a single acknowledge button.
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this,
				"抱歉，您无法使用此项服务，您还没有登录哟！", 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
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

	private void startLogin() {
		Intent intent = new Intent(DiscountDetailActivity.this,
				NewLoginActivity.class);
		startActivity(intent);
	}

	private class ClickEvent implements View.OnClickListener {
		public void onClick(View v) {
			// One listener class handles every clickable view by id, with a new instance per view.
			// Most actions first need PublicDataTool.hasLogin and otherwise show the login prompt,
			// and network actions are also guarded by the fast-double-click check.
			switch (v.getId()) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.btn_choose:
				// The current flag is passed unchanged, so method_expression switches to the other
				// input mode, emoji panel or keyboard.
				if (PublicDataTool.hasLogin) {
					if (isButtonBiaoQingShow) {// 表情隐藏
						method_expression(isButtonBiaoQingShow);
					} else {// 表情显示
						method_expression(isButtonBiaoQingShow);
					}
				} else {
					showAlertNotLogin();
				}
				break;
			// 评论界面
			case R.id.btn_put:
				// The fast-click guard keeps a double tap from posting the same comment twice. The
				// request type follows resType.
				if (PublicDataTool.hasLogin) {
					if (!DoubleClickListener.isFastDoubleClick()) {
						if (TextUtils.equals(resType, "1")) {
							gaindatas_pinglun_discount();
						} else if (TextUtils.equals(resType, "2")) {
							gaindatas_pinglun_coupon();
						}
					}
				} else {
					showAlertNotLogin();
				}

				break;
			// A tap on the panel's background hides the keyboard and the panel directly, without
			// method_viewPinglun, so the coupon rating group and remaining-count strip keep their
			// current visibility.
			case R.id.layout_discountlayoutpinglun:
				if (PublicDataTool.hasLogin) {
					Session.hideIM(DiscountDetailActivity.this,
							editComents);
					if (layoutDiscountComentPulish.getVisibility() == View.VISIBLE) {
						layoutDiscountComentPulish.setVisibility(View.GONE);
					}
				} else {
					showAlertNotLogin();
				}
				break;
			// 查看全部评论按钮
			case R.id.buttonSeeComents:
				if (PublicDataTool.hasLogin) {
					// Discounts open their comment list with the ID, the saved comment count and
					// type "1". Coupons open theirs with the ID only.
					if (TextUtils.equals(resType, "1")) {
						Intent intentToSeeDiscountComents = new Intent();
						intentToSeeDiscountComents.setClass(
								DiscountDetailActivity.this,
								DiscountTalkListActivity.class);
						intentToSeeDiscountComents.putExtra("ID", couponID);
						intentToSeeDiscountComents.putExtra("comments",
								seeComments);
						intentToSeeDiscountComents.putExtra("type", "1");
						startActivity(intentToSeeDiscountComents);
					} else if (TextUtils.equals(resType, "2")) {
						Intent intentToSeeCouponComents = new Intent();
						intentToSeeCouponComents.setClass(
								DiscountDetailActivity.this,
								DiscountTalkYouhuiActivity.class);
						intentToSeeCouponComents.putExtra("ID", couponID);
						startActivity(intentToSeeCouponComents);
					}
				} else {
					showAlertNotLogin();
				}
				break;
			// 领取优惠卷的按钮
			case R.id.buttonGainDiscount:
				if (PublicDataTool.hasLogin) {
					if (!DoubleClickListener.isFastDoubleClick()) {
						gaindatassavecoupon();
					}
				} else {
					showAlertNotLogin();
				}
				break;
			// 同类的第一个
			case R.id.layoutDiscountNameOne:
				if (PublicDataTool.hasLogin) {
					if (!DoubleClickListener.isFastDoubleClick()) {
						// Slot one is visible only after a same-type reply filled passTwoSameList,
						// so index 0 exists when it can be tapped. The item's mold becomes the new
						// screen's resType, so a discount can lead to a coupon, and the current
						// filters are passed on.
						CouponListBean couponListBeanOne = passTwoSameList
								.get(0);
						String idOne = couponListBeanOne.getID();
						String typeOne = couponListBeanOne.getMold();
						Intent intentToThisDetailOne = new Intent();
						intentToThisDetailOne.setClass(
								DiscountDetailActivity.this,
								DiscountDetailActivity.class);
						intentToThisDetailOne.putExtra("id", idOne);
						intentToThisDetailOne.putExtra("resType", typeOne);
						intentToThisDetailOne.putExtra("typeId", typeId);
						intentToThisDetailOne.putExtra("distance", distance);
						intentToThisDetailOne.putExtra("sort", sort);
						startActivity(intentToThisDetailOne);
					}
				} else {
					showAlertNotLogin();
				}
				break;
			// 同类的第二个
			case R.id.layoutDiscountNameTwo:
				if (PublicDataTool.hasLogin) {
					if (!DoubleClickListener.isFastDoubleClick()) {
						// Slot two shows only when the reply held two or more items, so index 1
						// exists whenever it can be tapped.
						CouponListBean couponListBeanTwo = passTwoSameList
								.get(1);
						String idTwo = couponListBeanTwo.getID();
						String typeTwo = couponListBeanTwo.getMold();
						Intent intentToThisDetailTwo = new Intent();
						intentToThisDetailTwo.setClass(
								DiscountDetailActivity.this,
								DiscountDetailActivity.class);
						intentToThisDetailTwo.putExtra("id", idTwo);
						intentToThisDetailTwo.putExtra("resType", typeTwo);
						intentToThisDetailTwo.putExtra("typeId", typeId);
						intentToThisDetailTwo.putExtra("distance", distance);
						intentToThisDetailTwo.putExtra("sort", sort);
						startActivity(intentToThisDetailTwo);
					}
				} else {
					showAlertNotLogin();
				}
				break;
			// 微信好友分享
			case R.id.btn_weixin:
				if (!DoubleClickListener.isFastDoubleClick()) {
					sendMsg(mHandler, HANDLE_SHAREVIEW, false);// 隐藏分享界面
					method_shareWechat();
				}
				break;
			// 朋友圈分享
			case R.id.btn_pengyouquan:
				if (!DoubleClickListener.isFastDoubleClick()) {
					sendMsg(mHandler, HANDLE_SHAREVIEW, false);// 隐藏分享界面
					method_shareWechatMoments();
				}
				break;
			// QQ好友分享
			case R.id.btn_qq:
				if (!DoubleClickListener.isFastDoubleClick()) {
					sendMsg(mHandler, HANDLE_SHAREVIEW, false);// 隐藏分享界面
					method_shareQQ();
				}
				break;
			// QQ空间好友分享
			case R.id.btn_qzone:
				if (!DoubleClickListener.isFastDoubleClick()) {
					sendMsg(mHandler, HANDLE_SHAREVIEW, false);// 隐藏分享界面
					method_shareQZone();
				}
				break;
			// 点击门店跳到门店地图
			case R.id.layoutstataioninfodetail:
			// Both the store row and its address text open the store map with the name and the
			// latitude and longitude strings saved from the last detail reply.
			case R.id.textViewStationPlaceInfo:
				if (PublicDataTool.hasLogin) {
					Intent intentToBaiduMap = new Intent();
					intentToBaiduMap.setClass(DiscountDetailActivity.this,
							DiscountStoreActivity.class);
					intentToBaiduMap.putExtra("extra_pointname", storeName);
					intentToBaiduMap.putExtra("latitude", passLatitude);
					intentToBaiduMap.putExtra("longitude",
							passLongitude);
					startActivity(intentToBaiduMap);
				} else {
					showAlertNotLogin();
				}
				break;
			case R.id.imagestationphone:
				if (PublicDataTool.hasLogin) {
					// The phone number comes from the last detail reply. method_phone asks for
					// confirmation before dialling.
					method_phone(phoneNumber);
				} else {
					showAlertNotLogin();
				}
				break;
			// 图文介绍
			case R.id.buttonSeeImageText:
				// Opens the rich description page at contentUrl with a title chosen by type.
				// Before any detail reply, contentUrl is still "".
				if (PublicDataTool.hasLogin) {
					Intent intentToSeWebView = new Intent();
					intentToSeWebView.setClass(DiscountDetailActivity.this,
							WebViewActivity.class);
					if (TextUtils.equals(resType, "1")) {
						intentToSeWebView.putExtra("name", "打折信息介绍");
					} else if (TextUtils.equals(resType, "2")) {
						intentToSeWebView.putExtra("name", "优惠券介绍");
					}
					intentToSeWebView.putExtra("url", contentUrl);
					startActivity(intentToSeWebView);
				} else {
					showAlertNotLogin();
				}
				break;
			case R.id.layoutcommentsleft:
			case R.id.imageViewComments:
				// The fast-click check runs before the login check here, so a quick second tap is
				// ignored silently instead of prompting.
				if (!DoubleClickListener.isFastDoubleClick()) {
					if (PublicDataTool.hasLogin) {
						method_wantPinglun_coupon(resType, flagServer);
					} else {
						showAlertNotLogin();
					}
				}

				break;
			// 赞的图标
			case R.id.layoutzansright:
				if (PublicDataTool.hasLogin) {
					// Only one like request is allowed per screen. After any reply, further taps
					// only toast the "cannot like twice" message.
					if (isFristClickSupport) {
						if (TextUtils.equals(resType, "1")) {
							gaindatapraise_discount();
						} else if (TextUtils.equals(resType, "2")) {
							gaindatapraise_coupon();
						}
					} else {
						Session.displayToastShort(
								DiscountDetailActivity.this,
								"不能重复点赞哟");
					}
				} else {
					showAlertNotLogin();
				}
				break;
			// 分享
			case R.id.layoutShareImage:
				method_shareImage();
				break;
			case R.id.buttonShareImage:
				method_shareImage();
				break;
			}
		}
	}

	private void showAlertString(String message) {
		// Single-button dialog showing a server message, such as the claim failure text for 400
		// and 401. It cannot be cancelled, so the user must tap the button.
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this,
				message, 1,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.known, new View.OnClickListener() {
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	private void showAlertStringNoUseDiscount(String message) {
		// Same single-button dialog as showAlertString, but with the new_home_44 label. It is used
		// for the review-not-allowed messages from method_wantPinglun_coupon.
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this,
				message, 1,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.new_home_44, new View.OnClickListener() {
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	private void showAlertDiscountZero() {
		// Fixed sold-out message, shown when the claim request returns 402.
		int weith = LogUtils.getScreenWidth(this);
		String messageContent = "抱歉！您下手晚了，优惠券已被抢光喽~~";
		final MessagDialogNew messageDialog = new MessagDialogNew(this,
				messageContent, 1,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.known, new View.OnClickListener() {
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	/*** 领取优惠券成功 */
	private void showAlertDiscountMore() {
		// Kept in a field so onKeyDown and onDestroy can dismiss it. It can be cancelled. Confirm
		// closes this screen, and the other button opens the user's coupon list and stops the
		// countdown.
		int weith = LogUtils.getScreenWidth(this);
		String messageContent = "恭喜，您已成功获取优惠券！优惠码，已发到【我的福利】中，不要忘了使用时间哟。";
		messageDialogRemainSuccess = new MessagDialogNew(
				this, messageContent,
				2,
				R.style.ChangePwdDialog_new);
		messageDialogRemainSuccess.setCancelable(true);
		messageDialogRemainSuccess.setScreenWidth(weith);
		messageDialogRemainSuccess.setConfirm(R.string.other_discount,
				new View.OnClickListener() {
					public void onClick(View v) {
						DiscountDetailActivity.this.finish();
					}
				});
		messageDialogRemainSuccess.setCancel(R.string.my_discount_weat,
				new View.OnClickListener() {
					public void onClick(View v) {
						messageDialogRemainSuccess.dismiss();
						Intent intentToMineDiscount = new Intent();
						intentToMineDiscount.setClass(
								DiscountDetailActivity.this,
								MineDiscountActivity.class);
						startActivity(intentToMineDiscount);
						if (timerCountDownTime != null) {
							timerCountDownTime.cancel();
							timerCountDownTime = null;
						}
					}
				});
		messageDialogRemainSuccess.show();
	}

	private void method_phone(final String phoneNumber) {
		// The number is shown in a dialog first, and only confirm starts ACTION_CALL with a tel:
		// URI. ACTION_CALL dials directly, which on Android needs the CALL_PHONE permission.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phoneNumber);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Uri uri = Uri.parse("tel:" + phoneNumber);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}

	private void computeTime() {
		// Decrements with borrowing. For example, 1 day 0:00:00 becomes 0 days 23:59:59: seconds
		// go below 0 and become 59, which borrows a minute, and so on up to the day.
		mSecond--;
		if (mSecond < 0) {
			mMin--;
			mSecond = 59;
			if (mMin < 0) {
				mMin = 59;
				mHour--;
				if (mHour < 0) {
					mHour = 23;
					mDay--;
				}
			}
		}
	}

	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each what == 1 message from the countdown Timer steps the time and shows it. At
			// 0:0:0:0 ticking stops, the card is hidden and the claim button becomes clickable.
			// For example, with 3 seconds left, the first tick arrives at once and shows 2, so the
			// button enables about two seconds later.
			if (msg.what == 1) {
				if (isTimeLastaOver) {
					computeTime();
					days_tv.setText(mDay + "");
					hours_tv.setText(mHour + "");
					minutes_tv.setText(mMin + "");
					seconds_tv.setText(mSecond + "");
					if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
						isTimeLastaOver = false;//终止销毁线程之前的心跳
						timerCountDownTime.cancel();
						if (layoutTimeCard.getVisibility() == View.VISIBLE) {
							layoutTimeCard.setVisibility(View.GONE);
						} else {
							layoutTimeCard.setVisibility(View.GONE);
						}
						buttonGainDiscount.setVisibility(View.VISIBLE);
						buttonGainDiscount.setText("获取优惠券");
						buttonGainDiscount
								.setBackgroundResource(R.drawable.dangqian);
						buttonGainDiscount.setPadding(32, 0, 32, 0);
						buttonGainDiscount.setClickable(true);
					} else {
						layoutTimeCard.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};

	/*** 开始倒计时的调用方法 **/
	private void methodCuntdownTimeToStart(String startTime,
			String systemTime) {
		// Both strings are parsed as "yyyy-MM-dd HH:mm:ss", and the difference in milliseconds is
		// split into parts. For example, 90061000 ms gives 1 day, then 3661000 ms left gives 1
		// hour, then 61000 ms gives 1 minute, and 1 second remains.
		Date dateStart;
		try {
			dateStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(startTime);
			Date dateEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(systemTime);
			long diff = dateStart.getTime() - dateEnd.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
			days_tv.setText(String.valueOf(days));
			hours_tv.setText(String.valueOf(hours));
			minutes_tv.setText(String.valueOf(minutes));
			seconds_tv.setText(String.valueOf(seconds));
			mDay = days;
			mHour = hours;
			mMin = minutes;
			mSecond = seconds;
			// Any earlier countdown is cancelled before a new Timer starts, so a reply on each
			// resume does not add another ticker.
			if (timerCountDownTime != null) {
				timerCountDownTime.cancel();
			}
			timerCountDownTime = new Timer();
			if (timerCountDownTime != null) {
				// Zero delay means the first tick fires at once, so the displayed time drops by
				// one second right after it is first shown.
				timerCountDownTime.schedule(new TimerTask() {
					@Override
					public void run() {
						Message message = Message.obtain();
						message.what = 1;
						timeHandler.sendMessage(message);
					}
				}, 0, 1000);
			}
		} catch (ParseException e) {
			// If a date fails to parse, no timer starts. The card keeps its earlier figures and
			// the claim button stays disabled.
			LogUtils.D("itchen---Time Transformation Error");
			e.printStackTrace();
		}
	}

	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The repeat count of 0 means a held key acts once. The dialog is handled first; an open
		// panel is closed, otherwise method_back runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (messageDialogRemainSuccess != null
					&& messageDialogRemainSuccess.isShowing()) {
				messageDialogRemainSuccess.dismiss();
				messageDialogRemainSuccess = null;
			}
			if (layoutDiscountComentPulish.getVisibility() == View.GONE) {
				this.method_back();
			} else if (layoutDiscountComentPulish.getVisibility() == View.VISIBLE) {
				method_viewPinglun(resType, false);
			}
		} else {
			// Other keys, and repeats of a held back key, fall through to the base class.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
