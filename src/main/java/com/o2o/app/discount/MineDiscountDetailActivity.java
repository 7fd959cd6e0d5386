/*
 * Shows the detail screen for one of the user's coupons and lets the user post, list and withdraw
 * their own reviews of it. Every resume posts a detail request by the coupon id from the launch
 * intent. Each JSON reply comes back through onSuccess and is re-posted to mHandler, which fills
 * the banner, validity, usage code, rules and shop sections and then requests the user's comments,
 * so the comment list always loads after the detail reply. The string state flagServer, "0" to
 * "4", picks which usage labels and which review entry are shown; a successful post moves it up
 * one step, a successful delete moves it down one, and both reload the comments. After each
 * comment load a one-time expiry dialog can appear when the screen was opened from a push.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscountPagerAdapter;
import com.o2o.app.bean.CouponTalkListTools;
import com.o2o.app.bean.CouponTalkListTools.CoupnTalkListBean;
import com.o2o.app.bean.MyCouponDetailBean;
import com.o2o.app.bean.MyCouponDetailTools;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiRequestListener because each request passes this activity as the listener, and
 * onSuccess and onError tell replies apart by the FILL_DATA_ action flag given when the request
 * was built. ErrorActivity supplies the loading and no-data views bound in initLoading, plus
 * serverError and netWorkError.
 */
public class MineDiscountDetailActivity extends ErrorActivity implements ApiRequestListener{
	private DiscountPagerAdapter mDiscountPagerAdapter;
	private TextView textVieTitle;
	private RelativeLayout layoutYouxiaoqiTop;
	private TextView textViewPeriodContent;
	private TextView textViewUsecodeTitle,textViewDiscountUseState,textViewUserCode,textViewUserCodeUsed;
	private ImageView imageViewArrow;
	private RelativeLayout  layoutTuWen;
	private TextView textViewSuggestInfo;
	private RelativeLayout  layoutShangPuWeizhi;
	private TextView textViewStationName,textViewdistances,textViewStationPlaceInfo;
	private LinearLayout viewGroupComents;
	private ViewPager viewPager;
	private ArrayList<ImageView> dots; 
	private List<String> listAds;
	private RelativeLayout layoutShiYongMa,layoutDiscountWantsay,layoutRadioGroup,layoutMineDiscountComentPulish;
	private TextView textViewWantsay,textViewPeriodContenThelpDiscount,textViewPeriodcontenthelpCoupons;
	private LinearLayout layoutAllMyComents;
	private RadioButton radio_goodcoment;
	/**
	 * Rating sent as "type" when a review is posted: 0 good, 1 middle, 2 bad, set by the radio
	 * group listener. The default 0 matches the good button, which is checked when the views are
	 * built and again each time the review panel opens.
	 */
	private int radio_type;
	/**
	 * Filled from the "tel" value of the detail reply and shown in the call confirmation dialog.
	 */
	private String phoneNumber="";
	private EditText editComent;
	private ViewPager viewPagerExpression;
	private FrameLayout frameLayoutViewPager;
	/**
	 * Values copied from the detail reply so the click handlers can pass them to the store, web
	 * page and QR code screens; until a reply with code 200 arrives they are null, except
	 * contentUrl, which starts empty.
	 */
	private String contentUrl="",passLatitude,passLongitude,storeName,passTitle,passValidStartTime,passValidEndTime;
	private ImageView buttonChoose;
	/**
	 * Parallel arrays: name i is the text put into the comment field for image i. The three emoji
	 * grids read indexes 0 to 89, so both arrays need at least 90 entries.
	 */
	private String [] expressionImageNames;
	private int [] expressionImages;
	private int currentItem;
	private RelativeLayout relativeLayoutMyComents,layoutViewPagerDisplay;
	private ArrayList<ImageView> dotsExpression;
	/**
	 * Kept as a field so the confirm and cancel listeners built in showAlertDialog can dismiss the
	 * delete confirmation.
	 */
	private MessagDialogNew messageDialogDelete;
	//输入框表情标识,默认是关闭的，点击表情才显示
	private boolean isButtonBiaoQingShow = true;
	/**
	 * Application-wide session whose jump flags decide, on entry and on back, whether the home
	 * screen is reopened.
	 */
	private Session mSession;
	
	
	/**
	 * The what codes of mHandler messages. The four FILL_DATA_ codes double as action flags for
	 * the HTTP handlers, so onSuccess can forward a reply under the same code it was requested
	 * with.
	 */
	private final int CURRENTITEM=309;
	private final int CURRENTITEMEXPRESSION=312;
	//详情数据
	private final int FILL_DATA_DISCOUNTDETAILDATAS=313;
	//发布评论
	private final int FILL_DATA_PINGLUN_COUPON=326;
	//获得当前优惠券的所有评论
	private final int FILL_DATA_GAINMYCOMMENTS=327;
	//删除当前优惠券的评论
	private final int FILL_DATA_DELETE_MYCOMENTS=328;
	
	/**
	 * couponID comes from the "id" extra and keys the detail request and the post request. couId
	 * and codeId come from the detail reply, and couId is the id used to list comments. flagServer
	 * holds the "0" to "4" usage and review state described in method_wantsay.
	 */
	private String couId,codeId,flagServer,couponID;
    /**
     * Shared loader instance, used here only for comment avatars with the options built in
     * onCreate.
     */
    private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options; 
	/**
	 * endTime comes from the "endtime" extra and is used, when non-empty, as the expiry dialog
	 * text. passCode and passOrCode come from the detail reply for the QR code screen.
	 */
	private String  endTime,passCode,passOrCode;
	
	/**
	 * True when the launch intent's "ispush" extra is set; only then can method_isPush show the
	 * expiry dialog. method_back clears it on one of its two routes home.
	 */
	private boolean isPush=false;
	
	/**
	 * A no-argument Handler is bound to the looper of the thread that builds the activity, the
	 * main thread, so every view change driven by a network reply runs here rather than on the
	 * HTTP callback thread.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				switch (msg.what) {
				case CURRENTITEM:
					viewPager.setCurrentItem(currentItem);
					break;
				case CURRENTITEMEXPRESSION:
					viewPagerExpression.setCurrentItem(currentItem);
					break;
				case FILL_DATA_DISCOUNTDETAILDATAS:
					// msg.obj is the object onSuccess received, forwarded unchanged; the cast
					// assumes the handler delivers the reply body as a String.
					String jsonString= (String) msg.obj;
					MyCouponDetailTools couponDetailTools = MyCouponDetailTools.getMyCouponDetailTools(jsonString);
					// A null result means the reply could not be turned into the detail object,
					// and the screen is left unchanged, with no error view.
					if(couponDetailTools != null) {
						// 200 fills the screen; 405 opens the re-login dialog; 400 and every other
						// code go to onError, which shows serverError for this action.
						int serverCode= couponDetailTools.getErrorCode();
						if(serverCode== 200) {
							MyCouponDetailBean couponDetailBean=couponDetailTools.getContent();
							//获取bannner
							if(!listAds.isEmpty()){
								// The list is emptied before refilling because onResume requests
								// the detail again on every return; the same list object was
								// handed to DiscountPagerAdapter, so a refill without clearing
								// would stack duplicate banners.
								listAds.clear();
							}
							listAds.addAll(couponDetailBean.getPics());
							// With no pictures the whole banner block stays hidden; with one or
							// more, method_viewPager builds the pager, but only on its first call.
							if(couponDetailBean.getPics().size()>0){
								if(layoutViewPagerDisplay.getVisibility()==View.GONE){
									layoutViewPagerDisplay.setVisibility(View.VISIBLE);
								}
								method_viewPager();
							}else{
								if(layoutViewPagerDisplay.getVisibility()==View.VISIBLE){
									layoutViewPagerDisplay.setVisibility(View.GONE);
								}
							}
							// couId must be stored before the comment request sent at the end of
							// this branch, since that request sends couId as its ID.
							String couIdServer=couponDetailBean.getCouId();
							couId=couIdServer;
							String codeIdServer=couponDetailBean.getCodeId();
							codeId=codeIdServer;
							String couponTitle=couponDetailBean.getTitle();
							passTitle=couponTitle;
							String validStartTime=couponDetailBean.getValidStartTime();
							passValidStartTime=validStartTime;
							String validEndTime=couponDetailBean.getValidEndTime();
							passValidEndTime=validEndTime;
							String useTime=couponDetailBean.getUseTime();
							if(layoutYouxiaoqiTop.getVisibility()==View.GONE){
								layoutYouxiaoqiTop.setVisibility(View.VISIBLE);
							}
							String shopsName=couponDetailBean.getShopsName();
							storeName=shopsName;
							String shopsAddr=couponDetailBean.getShopsAddr();
							String shopsLongitude=couponDetailBean.getShopsLongitude();
							String shopsLatitude=couponDetailBean.getShopsLatitude();
							passLatitude=shopsLatitude;
							passLongitude=shopsLongitude;
							String distance=couponDetailBean.getDistance();
							String tel=couponDetailBean.getTel();
							phoneNumber=tel;
							String flag=couponDetailBean.getFlag();
							flagServer=flag;
							// The review entry is updated from the server flag before the usage
							// labels below are set from the same value.
							method_wantsay(flagServer);
							String code=couponDetailBean.getCode();
							passCode=code;
							String orCode=couponDetailBean.getOrCode();
							passOrCode=orCode;
							if(layoutShiYongMa.getVisibility()==View.GONE){
								layoutShiYongMa.setVisibility(View.VISIBLE);
							}
							String Rules=couponDetailBean.getRules();
							String ContentUrl=couponDetailBean.getContentUrl();
							contentUrl=ContentUrl;
							if(!TextUtils.isEmpty(couponTitle)){
								textVieTitle.setText(couponTitle);
							}else{
								textVieTitle.setText("");
							}
							if(!TextUtils.isEmpty(validStartTime)&&!TextUtils.isEmpty(validEndTime)){
								textViewPeriodContent.setText(validStartTime+"至"+validEndTime);
							}else{
								textViewPeriodContent.setText("");
							}
							// "1" means usable: the state text becomes a QR code link with an
							// arrow and a warning to keep the code safe. "2" means used but not
							// reviewed. "3" and "4" mean used and reviewed, and there the state
							// text is hidden. "0" and unknown values leave these labels as the
							// layout set them.
							if(TextUtils.equals(flag, "1")){
								textViewUsecodeTitle.setText("优惠券使用码(可使用)");
								textViewDiscountUseState.setText("优惠券二维码");
								imageViewArrow.setVisibility(View.VISIBLE);
								textViewUserCode.setText(code);
								textViewUserCodeUsed.setVisibility(View.VISIBLE);
								textViewUserCodeUsed.setText("请您妥善保存，遗失或外传造成的损失自行承担");
							}else if(TextUtils.equals(flag, "2")){
								textViewUsecodeTitle.setText("优惠券使用记录");
								textViewDiscountUseState.setText("未评价");
								imageViewArrow.setVisibility(View.INVISIBLE);
								textViewUserCode.setText(code);
								textViewUserCodeUsed.setText("已使用");
								textViewUserCodeUsed.setVisibility(View.VISIBLE);
							}else if(TextUtils.equals(flag, "3")||TextUtils.equals(flag, "4")){
								// Hiding the state text here also removes the tap target that
								// opens the QR code screen, because that click handler is attached
								// to this view.
								textViewUsecodeTitle.setText("优惠券使用记录");
								textViewDiscountUseState.setText("");
								textViewDiscountUseState.setVisibility(View.GONE);
								imageViewArrow.setVisibility(View.INVISIBLE);
								textViewUserCode.setText(code);
								textViewUserCodeUsed.setText("已使用");
								textViewUserCodeUsed.setVisibility(View.VISIBLE);
							}
							if(!TextUtils.isEmpty(Rules)){
								if(layoutTuWen.getVisibility()==View.GONE){
									layoutTuWen.setVisibility(View.VISIBLE);
								}
								// The rules text gets a tab indent sized by screen width: for
								// example 540 gets two tabs, exactly 720 gets three and 1080 gets
								// four.
								int screenWith = LogUtils.getScreenWidth(MineDiscountDetailActivity.this);
								String finaltextDesc="";
								if (screenWith < 720) {
					        		finaltextDesc= "\t\t"+Rules;
					            }else if(screenWith > 720){
					            	finaltextDesc = "\t\t\t\t"+Rules;
					            }else if(screenWith == 720){
					            	finaltextDesc = "\t\t\t"+Rules;
					            }
								textViewSuggestInfo.setText(finaltextDesc);
							}else{
								if(layoutTuWen.getVisibility()==View.VISIBLE){
									layoutTuWen.setVisibility(View.GONE);
								}
								textViewSuggestInfo.setText("");
							}
							
							if(!TextUtils.isEmpty(shopsName)){
								textViewStationName.setText(shopsName);
							}else{
								textViewStationName.setText("");
							}
							if(!TextUtils.isEmpty(distance)){
								textViewdistances.setText(distance);
							}else{
								textViewdistances.setText("");
							}
							if(!TextUtils.isEmpty(shopsAddr)){
								if(layoutShangPuWeizhi.getVisibility()==View.GONE){
									layoutShangPuWeizhi.setVisibility(View.VISIBLE);
								}
								textViewStationPlaceInfo.setText(shopsAddr);
							}else{
								if(layoutShangPuWeizhi.getVisibility()==View.VISIBLE){
									layoutShangPuWeizhi.setVisibility(View.GONE);
								}
								textViewStationPlaceInfo.setText("");
							}
							//--我的优惠券详情已经获得----
							//获得当前优惠券评论
							gaindatagainmycoumments();
						}else if(serverCode==405){
							//重新登录
							LoginUtils.showErrorDialog(MineDiscountDetailActivity.this, MineDiscountDetailActivity.this);
						}else if(serverCode == 400){
							//请求不合法
							onError(FILL_DATA_DISCOUNTDETAILDATAS, serverCode);
						}else {
							//其他错误
							onError(FILL_DATA_DISCOUNTDETAILDATAS, serverCode);
						}
					}
					// Ends the detail case; the comment list is requested only on the 200 path
					// above.
					break;
				case FILL_DATA_PINGLUN_COUPON:
					String jsonString_pinglun_coupon= (String) msg.obj;
					method_handlerComents(jsonString_pinglun_coupon);
					break;
				case FILL_DATA_GAINMYCOMMENTS:
					String jsonString_mycoments= (String) msg.obj;
					method_handlermycomments(jsonString_mycoments);
					break;
				case FILL_DATA_DELETE_MYCOMENTS:
					String jsonString_deleteMyComents= (String) msg.obj;
					JSONObject jsonObject_coupon=JSONUtil.getJsonObject(jsonString_deleteMyComents);
					try {
						final int serverCode= JSONUtil.getInt(jsonObject_coupon, "errorCode");
						String message=JSONUtil.getString(jsonObject_coupon, "message");
						if(serverCode==200){
							//删除评论成功
							layoutAllMyComents.removeAllViews();
							// After a delete with code 200 the state steps down one: "4" to "3",
							// "3" to "2", "2" to "1", "1" to "0", and "0" stays. For example, a
							// coupon at "3" returns to "2", so method_wantsay shows the "发布评价"
							// entry again before the comment list reloads.
							if(TextUtils.equals(flagServer, "4")){
								//已使用，已评价
								flagServer="3";
							}else if(TextUtils.equals(flagServer, "3")){
								//已使用，已评价
								flagServer="2";
							}else if(TextUtils.equals(flagServer, "2")){
								//可评价，未评价
								flagServer="1";
							}else if(TextUtils.equals(flagServer, "1")){
								//可使用，未使用
								flagServer="0";
							}else if(TextUtils.equals(flagServer, "0")){
								TextUtils.equals(flagServer, "0");
							}
							method_wantsay(flagServer);
							
							gaindatagainmycoumments();
						}else if(serverCode==405){
							//重新登录
							LoginUtils.showErrorDialog(MineDiscountDetailActivity.this, MineDiscountDetailActivity.this);
						}else{
							// Any other code shows the server's message as a short toast and
							// leaves the list and the state as they were.
							Session.displayToastShort(MineDiscountDetailActivity.this, message);
						}
					} catch (JSONException e) {
						// A reply that cannot be read as JSON is only logged; the screen does not
						// change.
						e.printStackTrace();
					}
					
					break;
				default:
					break;
				}
			}


		// Handles the reply to a posted review. Code 200 steps the state up one, "0" to "1" up to
		// "3" to "4" with "4" staying, refreshes the entry, closes the panel, toasts and reloads
		// the comments; for example "2" becomes "3" and the entry turns into "追加评价". Code 400
		// closes the panel and toasts; 405 closes it and asks the user to log in again; other
		// codes do nothing.
		private void method_handlerComents(String jsonString) {
			JSONObject jsonObject_coupon=JSONUtil.getJsonObject(jsonString);
			try {
				final int serverCode= JSONUtil.getInt(jsonObject_coupon, "errorCode");
				String message=JSONUtil.getString(jsonObject_coupon, "message");
				if(serverCode==200){
					//-----发布成功
					if(TextUtils.equals(flagServer, "0")){
						flagServer="1";
					}else if(TextUtils.equals(flagServer, "1")){
						flagServer="2";
					}else if(TextUtils.equals(flagServer, "2")){
						flagServer="3";
					}else if(TextUtils.equals(flagServer, "3")){
						//已使用，已评价
						flagServer="4";
					}else if(TextUtils.equals(flagServer, "4")){
						TextUtils.equals(flagServer, "4");
					}
					//优惠券状态--显示
					method_wantsay(flagServer);
					//关闭发表评论页面
					method_viewPinglun(false);
					// The toast shows the server's message text, not a fixed string.
					Session.displayToastShort(MineDiscountDetailActivity.this, message);
					//重新获取评论数据
					gaindatagainmycoumments();
				}else if(serverCode == 400){
					//关闭发表评论页面
					method_viewPinglun(false);
					Session.displayToastShort(MineDiscountDetailActivity.this, message);
				}else if(serverCode==405){
					//关闭发表评论页面
					method_viewPinglun(false);
					//重新登录
					LoginUtils.showErrorDialog(MineDiscountDetailActivity.this, MineDiscountDetailActivity.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any request so the detail handler can clear and fill it; onResume, which
		// sends that request, always runs after onCreate.
		listAds = new ArrayList<String>();
		// Comment avatars show the avatar drawable while loading, for an empty URL and on failure,
		// are decoded as RGB_565 to halve pixel memory against ARGB_8888, and are cached in memory
		// and on disk.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.avatar) // 设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.cacheInMemory(true).cacheOnDisc(true)// 加入缓存
				.build();
	    // The extras are optional; with no bundle couponID and endTime stay null and isPush stays
	    // false.
	    Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			couponID=bundle.getString("id");
			isPush=bundle.getBoolean("ispush");
			endTime=bundle.getString("endtime");
		}
		 BQApplication application = (BQApplication) getApplication();
	     mSession = application.getSession();
		// Both session jump flags are reset on entry, so they no longer hold from whatever screen
		// launched this one.
		mSession.setJumpToMineDiscountDetail(false);
		mSession.setJumpToMineDiscountDetail7days(false);
		// The layout has to be set first because initTopBar, initLoading and initViews all look
		// views up by id.
		setContentView(R.layout.minediscountdetailactivity);
		initTopBar();
		initLoading(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail, and with it the comment list, is requested on every resume, so returning
		// from login, the QR screen or the store screen shows fresh data.
		gainDatas();
	}
	
	
	/**
	 * Shows the expiry dialog only for push launches. A non-empty argument is used as the dialog
	 * text as it stands; otherwise a message is built from the validity end date of the detail
	 * reply; if both are empty nothing is shown.
	 */
	private void method_isPush(String _endTime) {
		if(isPush){
			if(!TextUtils.isEmpty(_endTime)){
				showAlertStringIsPush(_endTime);
			}else if(!TextUtils.isEmpty(passValidEndTime)){
				// Built only on the fallback path, when the caller passed an empty string.
				final String finalMessage="您的优惠券主题将于"+passValidEndTime+"过期，别忘记使用哦！";
				showAlertStringIsPush(finalMessage);
			}
		}
		
	}

	@Override
	protected void gainDatas() {
		super.gainDatas();
		// Without a network the base class's netWorkError view is shown and no request is sent;
		// onClickNodata retries through this same method.
		if(LogUtils.isNetworkAvailable(this)){
			gainDiscountDetailDatas();
		}else{
			netWorkError();
		}
	}
	
	/**
	 * Sections that depend on the detail reply start hidden (banner, validity header, usage code,
	 * rules, shop address) and are shown by mHandler once data arrives; the limited-grab and
	 * time-card sections stay hidden on this screen.
	 */
	private void initViews() {
		 layoutViewPagerDisplay=(RelativeLayout) findViewById(R.id.layoutviewpagerdisplay);
		 layoutViewPagerDisplay.setVisibility(View.GONE);
		FrameLayout discountTopViewPager=(FrameLayout) findViewById(R.id.discounttopviewpapger);
		RelativeLayout layoutContentDesc=(RelativeLayout) findViewById(R.id.layoutcontentdesc);
		textVieTitle=(TextView) findViewById(R.id.textVieTitle);
		layoutYouxiaoqiTop=(RelativeLayout) findViewById(R.id.layoutyouxiaoqitop);
		layoutYouxiaoqiTop.setVisibility(View.GONE);
		RelativeLayout  layoutLimitedGrab=(RelativeLayout) findViewById(R.id.layoutLimitedGrab);
		layoutLimitedGrab.setVisibility(View.GONE);
		TextView textViewLimitedGrabDec=(TextView) findViewById(R.id.textViewLimitdeGrabDec);
		TextView textViewLimitedGrabContent=(TextView) findViewById(R.id.textViewLimitdeGrabContent);
		RelativeLayout layoutPeriod=(RelativeLayout) findViewById(R.id.layoutPeriod);
		// The validity row is always shown; its text stays empty until the detail reply fills it.
		layoutPeriod.setVisibility(View.VISIBLE);
		TextView textViewPeriod=(TextView) findViewById(R.id.textViewPeriod);
		textViewPeriodContent=(TextView) findViewById(R.id.textViewPeriodContent);
		RelativeLayout  layoutTimeCard=(RelativeLayout) findViewById(R.id.layoutTimeCard);
		layoutTimeCard.setVisibility(View.GONE);
		layoutShiYongMa=(RelativeLayout) findViewById(R.id.layoutshiyongma);
		layoutShiYongMa.setVisibility(View.GONE);
		RelativeLayout layoutDiscountUseCode=(RelativeLayout) findViewById(R.id.layoutdiscountusecode);
		textViewUsecodeTitle=(TextView) findViewById(R.id.textViewUsecodetitle);
		textViewDiscountUseState=(TextView) findViewById(R.id.textViewdiscountusestate);
		// Each clickable view gets its own ClickEvent; they all dispatch on the clicked view's id,
		// so one class serves the whole screen.
		textViewDiscountUseState.setOnClickListener(new ClickEvent());
		textViewUserCode=(TextView) findViewById(R.id.textViewUserCode);
		textViewUserCodeUsed=(TextView) findViewById(R.id.textViewUserCodeUsed);
		textViewUserCodeUsed.setVisibility(View.GONE);
		imageViewArrow=(ImageView) findViewById(R.id.imagediscance);
		 layoutTuWen=(RelativeLayout) findViewById(R.id.layouttuwen);
		 layoutTuWen.setVisibility(View.GONE);
		RelativeLayout  layoutContentSuggestOut=(RelativeLayout) findViewById(R.id.layoutcontentsuggestout);
		textViewSuggestInfo=(TextView) findViewById(R.id.textViewSuggestInfo);
		Button buttonSeeImageText=(Button) findViewById(R.id.buttonSeeImageText);
		buttonSeeImageText.setOnClickListener(new ClickEvent());
	     layoutShangPuWeizhi=(RelativeLayout) findViewById(R.id.layoutshangpuweizhi);
	     layoutShangPuWeizhi.setVisibility(View.GONE);
		RelativeLayout  layoutDiscountStoreOut=(RelativeLayout) findViewById(R.id.layoutdiscountstoreout);
		RelativeLayout layoutStataioninfoDetail=(RelativeLayout) findViewById(R.id.layoutstataioninfodetail);
		layoutStataioninfoDetail.setOnClickListener(new ClickEvent());
		textViewStationName=(TextView) findViewById(R.id.textViewStationName);
		textViewdistances=(TextView) findViewById(R.id.textViewdistances);
		RelativeLayout layoutWrapTextLocation=(RelativeLayout) findViewById(R.id.layoutwraptextlocation);
		textViewStationPlaceInfo=(TextView) findViewById(R.id.textViewStationPlaceInfo);
		textViewStationPlaceInfo.setOnClickListener(new ClickEvent());
		ImageView imageStationPhone=(ImageView) findViewById(R.id.imagestationphone);
		imageStationPhone.setOnClickListener(new ClickEvent());
		relativeLayoutMyComents=(RelativeLayout) findViewById(R.id.relativeLayoutmycoments);
		relativeLayoutMyComents.setVisibility(View.GONE);
		//--我的评论列表数据
		layoutAllMyComents=(LinearLayout) findViewById(R.id.layoutAllMyComents);
		//发表评论
		layoutDiscountWantsay=(RelativeLayout) findViewById(R.id.layout_discountwantsay);
		layoutDiscountWantsay.setOnClickListener(new ClickEvent());
		// The review entry starts hidden and only method_wantsay shows it, for states "2" and "3".
		layoutDiscountWantsay.setVisibility(View.GONE);
		//评论发布
		textViewWantsay=(TextView) findViewById(R.id.textViewwantsay);
		textViewPeriodContenThelpDiscount=(TextView) findViewById(R.id.textViewperiodcontenthelpDiscount);
		textViewPeriodcontenthelpCoupons=(TextView) findViewById(R.id.textViewperiodcontenthelpCoupons);
		layoutMineDiscountComentPulish=(RelativeLayout) findViewById(R.id.layout_discountlayoutpinglun);
		layoutMineDiscountComentPulish.setOnClickListener(new ClickEvent());
		//评论选项---好，中，差评
		layoutRadioGroup=(RelativeLayout) findViewById(R.id.layoutradiogroup);
		// The rating group is shown from the start and method_viewPinglun keeps it visible.
		layoutRadioGroup.setVisibility(View.VISIBLE);
		final RadioGroup  radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		radio_goodcoment=(RadioButton) findViewById(R.id.radio_goodcoment);
		// Checked before the listener is attached, so this first check sets no rating; radio_type
		// keeps its default 0, which already means good.
		radio_goodcoment.setChecked(true);
		final RadioButton radio_middlecoment=(RadioButton) findViewById(R.id.radio_middlecoment);
		final RadioButton radio_badcoment=(RadioButton) findViewById(R.id.radio_badcoment);
		//输入框
		editComent=(EditText) findViewById(R.id.et_name1);
		//选择按钮
		buttonChoose=(ImageView) findViewById(R.id.btn_choose);
		buttonChoose.setOnClickListener(new ClickEvent());
		//发送评论
		TextView buttonPulish=(TextView) findViewById(R.id.btn_put);
		buttonPulish.setOnClickListener(new ClickEvent());
		// Maps the checked button to the rating code; an id matching none of the three leaves the
		// previous rating.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==radio_goodcoment.getId()){
					//好评
					radio_type=0;
				}else if(checkedId==radio_middlecoment.getId()){
					//中评
					radio_type=1;
				}else if(checkedId==radio_badcoment.getId()){
					//差评
					radio_type=2;
				}
			}
		});
		
		//-------表情------
		expressionImages=Expressions.expressionImgs;
		// The emoji keyboard is three pages of 30 icons (six columns, five rows), built from
		// slices 0–29, 30–59 and 60–89 of the shared arrays.
		expressionImageNames=Expressions.expressionImgNames;
		frameLayoutViewPager=(FrameLayout) findViewById(R.id.layoutpinglun);
		viewPagerExpression=(ViewPager) findViewById(R.id.viewpager);
		viewGroupComents=(LinearLayout) findViewById(R.id.viewGroupComents);
		
		// Pages are inflated with no parent, so their layout params are set by hand and the pager
		// adds them itself in instantiateItem.
		LayoutInflater inflater = LayoutInflater.from(this);
		final ArrayList<GridView> grids = new ArrayList<GridView>();
	    GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);
	    List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	    // Each map holds one drawable id under "image", which SimpleAdapter binds to the image
	    // view of singleexpression.
	    for (int i = 0; i < 30; i++) {
	    	Map<String, Object> listItem = new HashMap<String, Object>();
	    	listItem.put("image",expressionImages[i]);
	    	listItems.add(listItem);
	    }
	    SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
	    R.layout.singleexpression, new String[]{"image"},
	    new int[]{R.id.image});
	    gView1.setAdapter(simpleAdapter);
	    gView1.setNumColumns(6);
	    gView1.setBackgroundColor(Color.rgb(255, 255, 255));
	    gView1.setHorizontalSpacing(1);
	    gView1.setVerticalSpacing(1);
	    gView1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
	    LayoutParams.WRAP_CONTENT));
	    gView1.setGravity(Gravity.CENTER);
	    gView1.setOnItemClickListener(new OnItemClickListener() {
	    @Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    	// arg2 is the position inside this page, so on the first page it is also the array
	    	// index. The inserted text is the emoji's name with the icon drawn over it as an
	    	// ImageSpan, so the field stores the name text while showing the picture.
	    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[arg2%expressionImages.length]);   
            ImageSpan imageSpan = new ImageSpan( MineDiscountDetailActivity.this,bitmap);  
            SpannableString spannableString = new SpannableString(expressionImageNames[arg2]);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the emoji from
            // joining its image span.
            spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
            editComent.append(spannableString); 
	    }
	    });
	    GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);
	    List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
	    // The second page covers indexes 30 to 59, so its tap handler adds 30 to the position
	    // within the page.
	    for (int i = 30; i < 60; i++) {
	     Map<String, Object> listItem = new HashMap<String, Object>();
	     listItem.put("image", expressionImages[i]);
	     listItems2.add(listItem);
	    }
	    SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2,
	    R.layout.singleexpression, new String[]{"image"},
	    new int[]{R.id.image});
	    gView2.setAdapter(simpleAdapter2);
	    gView2.setNumColumns(6);
	    gView2.setBackgroundColor(Color.rgb(255, 255, 255));
	    gView2.setHorizontalSpacing(1);
	    gView2.setVerticalSpacing(1);
	    gView2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
	    LayoutParams.WRAP_CONTENT));
	    gView2.setGravity(Gravity.CENTER);
	    gView2.setOnItemClickListener(new OnItemClickListener() {
	    @Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	    long arg3) {
	   //添加数据
	    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(arg2+30)%expressionImages.length]);   
         // Example: tapping position 4 on this page inserts name 34 drawn with image 34.
         ImageSpan imageSpan = new ImageSpan( MineDiscountDetailActivity.this,bitmap);  
         SpannableString spannableString = new SpannableString(expressionImageNames[arg2+30]);
         spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2+30].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
         editComent.append(spannableString); 
	    }
	    });
	    GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);
	    List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
	    // The third page covers indexes 60 to 89, with an offset of 60 in its tap handler.
	    for (int i = 60; i < 90; i++) {
	     Map<String, Object> listItem = new HashMap<String, Object>();
	     listItem.put("image", expressionImages[i]);
	     listItems3.add(listItem);
	    }
	    SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3,
	    R.layout.singleexpression, new String[]{"image"},
	    new int[]{R.id.image});
	    gView3.setAdapter(simpleAdapter3);
	    gView3.setNumColumns(6);
	    gView3.setBackgroundColor(Color.rgb(255, 255, 255));
	    gView3.setHorizontalSpacing(1);
	    gView3.setVerticalSpacing(1);
	    gView3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
	    LayoutParams.WRAP_CONTENT));
	    gView3.setGravity(Gravity.CENTER);
	    gView3.setOnItemClickListener(new OnItemClickListener() {
	    @Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	    long arg3) {
	  //添加数据
	    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(arg2+60)%expressionImages.length]);   
         ImageSpan imageSpan = new ImageSpan( MineDiscountDetailActivity.this,bitmap);  
         SpannableString spannableString = new SpannableString(expressionImageNames[arg2+60]);
         spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2+60].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
         editComent.append(spannableString); 
	    }
	    });
	     // List order is page order; the pager adapter and the dot loop both index into this list.
	     grids.add(gView1);
	     grids.add(gView2);
	     grids.add(gView3);
	     
	     // Uses the older View-container overloads of PagerAdapter; each page is added to the
	     // pager when created and removed when destroyed, and the page view itself serves as the
	     // key object.
	     PagerAdapter mPagerAdapter = new PagerAdapter() {
	         
	         //判断是否由对象生成界面
	         @Override
	         public boolean isViewFromObject(View arg0, Object arg1) {

	             // The page view is its own key, so a plain identity comparison is enough.
	             return arg0 == arg1;
	         }
	         //返回要滑动的VIew的个数
	         @Override
	         public int getCount() {

	             // Three pages, one per grid.
	             return grids.size();
	         }

	         //销毁position位置的界面
	         @Override
	         public void destroyItem(View container, int position, Object object) {
	        	 ((ViewPager) container).removeView(grids.get(position));

	         }

	         //初始化position位置的界面
	         @Override
	         public Object instantiateItem(View container, int position) {
	        	 ((ViewPager) container).addView(grids.get(position));
	             return grids.get(position);
	         }
	     };

	     dotsExpression = new ArrayList<ImageView>();
	     viewPagerExpression.setAdapter(mPagerAdapter);
	     // ViewPager clamps an index past the end to the last page, so with three pages this
	     // request for 300 lands on the third page until the CURRENTITEMEXPRESSION message posted
	     // at the end of initViews moves it to currentItem.
	     viewPagerExpression.setCurrentItem(grids.size()*100);
	     viewPagerExpression.setOnPageChangeListener(new OnPageChangeListener() {
	         @Override
	         public void onPageScrolled(int arg0, float arg1, int arg2) {
	         }

	         @Override
	         public void onPageSelected(int arg0) {
	        	 for (int i = 0; i < dotsExpression.size(); i++) {
						// The dot for the selected page, arg0 taken mod 3, gets the
						// page_indicator_unfocused drawable, the same one the first dot starts
						// with; every other dot gets page_indicator_focused.
						if (i == arg0 % grids.size()) {
							dotsExpression.get(i).setImageResource(R.drawable.page_indicator_unfocused);
						} else {
							dotsExpression.get(i).setImageResource(R.drawable.page_indicator_focused);
						}
				}
	         }

	         @Override
	         public void onPageScrollStateChanged(int arg0) {
	         }
	     });

	     // 循环加入点点  
	     for (int i = 0; i < grids.size(); i++) {  
	    	 ImageView dot=new ImageView(getApplicationContext());
	    	 // Each dot is 6dp square with 2dp margins left and right, converted to pixels for the
	    	 // current density.
	    	 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(
	 				getApplicationContext(), 6), DensityUtil.dip2px(
	 				getApplicationContext(), 6));
	 		 params.setMargins(DensityUtil.dip2px(getApplicationContext(), 2), 0,
	 				DensityUtil.dip2px(getApplicationContext(), 2), 0);
	 		 dot.setLayoutParams(params);
	 		 // The first dot starts in the selected drawable, matching a first page shown before
	 		 // any swipe.
	 		 if(i==0){
	 			 dot.setImageResource(R.drawable.page_indicator_unfocused);
	 		 }else{
	 			 dot.setImageResource(R.drawable.page_indicator_focused);
	 		 } 
	          // 将点点加入到ViewGroup中  
	    	 dotsExpression.add(dot);
	 		 viewGroupComents.addView(dot);
	     }
	     
	    // Sent as a message rather than called directly, so the page change runs only after
	    // initViews and the rest of the current main-thread work have finished.
	    Message msgExpression=mHandler.obtainMessage(CURRENTITEMEXPRESSION);
	    mHandler.sendMessage(msgExpression);
	}
	
	/**
	 * Sets the review entry from the state. "0" changes nothing. "1", "4" and any unknown value
	 * hide the entry and show the help text; "2" shows it as "发布评价" and "3" as "追加评价", each with
	 * the help text hidden.
	 */
	private void method_wantsay(String _flagServer) {
		if(!TextUtils.equals(_flagServer, "0")){
			if(TextUtils.equals(_flagServer, "1")){
				//可使用，未使用
				layoutDiscountWantsay.setVisibility(View.GONE);
				textViewWantsay.setText("");
				textViewPeriodContenThelpDiscount.setVisibility(View.VISIBLE);
			}else if(TextUtils.equals(_flagServer, "2")){
				//可评价，未评价
				layoutDiscountWantsay.setVisibility(View.VISIBLE);
				textViewWantsay.setText("发布评价");
				textViewPeriodContenThelpDiscount.setVisibility(View.GONE);
			}else if(TextUtils.equals(_flagServer, "3")){
				//已使用，已评价,追评
				layoutDiscountWantsay.setVisibility(View.VISIBLE);
				textViewWantsay.setText("追加评价");
				textViewPeriodContenThelpDiscount.setVisibility(View.GONE);
			}else if(TextUtils.equals(_flagServer, "4")){
				//已使用，已评价
				layoutDiscountWantsay.setVisibility(View.GONE);
				textViewWantsay.setText("");
				textViewPeriodContenThelpDiscount.setVisibility(View.VISIBLE);
			}else{
				// Unknown states fall back to the same look as "1" and "4".
				layoutDiscountWantsay.setVisibility(View.GONE);
				textViewWantsay.setText("");
				textViewPeriodContenThelpDiscount.setVisibility(View.VISIBLE);
			}
		}
	}


	private void method_viewPager() {
		//防止重复执行逻辑
		if (viewPager == null) {
			// The pager, dots and adapter are built only on the first call, while viewPager is
			// still null; onDestroy resets it to null.
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
			dots = new ArrayList<ImageView>();
			if (mDiscountPagerAdapter == null) {
				// The adapter gets the listAds object itself, so banners already cleared and
				// refilled in mHandler show through the same list.
				mDiscountPagerAdapter = new DiscountPagerAdapter(this, this,imageLoader,listAds, "2");
				viewPager.setAdapter(mDiscountPagerAdapter);
				// Starts far into the range so the user can swipe both ways; for example 3
				// pictures give a start of 300, and 300 mod 3 selects the first dot.
				viewPager.setCurrentItem(listAds.size()*100);
			}
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < dots.size(); i++) {
						// Position mod picture count maps the page to its dot; with 3 pictures,
						// page 301 lights dot 1.
						if (i == position % listAds.size()) {
							dots.get(i).setImageResource(R.drawable.page_indicator_unfocused);
						} else {
							dots.get(i).setImageResource(R.drawable.page_indicator_focused);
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

			// 更新轮播显示
			for (int i = 0; i < listAds.size(); i++) {
				// One 6dp dot per banner picture, the first marked as selected.
				ImageView dot=new ImageView(getApplicationContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(
	      				getApplicationContext(), 6), DensityUtil.dip2px(
	      				getApplicationContext(), 6));
	      		 params.setMargins(DensityUtil.dip2px(getApplicationContext(), 2), 0,
	      				DensityUtil.dip2px(getApplicationContext(), 2), 0);
	      		 dot.setLayoutParams(params);
	      		 if(i==0){
	      			 dot.setImageResource(R.drawable.page_indicator_unfocused);
	      		 }else{
	      			 dot.setImageResource(R.drawable.page_indicator_focused);
	      		 }
	      		 dots.add(dot);
	      		 viewGroup.addView(dot);
			}
			
			// Posted after the pager is set up, so the jump runs after this call returns.
			Message msg=mHandler.obtainMessage(CURRENTITEM);
		    mHandler.sendMessage(msg);
		}
	}
	
	private void method_fill_detail(String jsonString) {
		
		
	}

	
	//表情按钮点击事件处理
	private void method_expression(boolean isClickBiaoQing){
		// true opens the emoji panel, hides the keyboard, switches the icon to the text icon and
		// sets the flag false; false does the reverse and shows the keyboard. Callers pass the
		// current flag, so each tap on the button toggles between emoji and text input.
		if(isClickBiaoQing){
			//显示文字编辑
			buttonChoose.setBackgroundResource(R.drawable.wenzi);
			//显示frameLayoutViewPager
			frameLayoutViewPager.setVisibility(View.VISIBLE);
			//隐藏软键盘
			Session.hideIM(this, editComent);
			isButtonBiaoQingShow=false;
		}else{
			buttonChoose.setBackgroundResource(R.drawable.biaoqing);
			frameLayoutViewPager.setVisibility(View.GONE);
			//显示软键盘
			Session.showSoftInput(this, editComent);
			isButtonBiaoQingShow=true;
		}
	}
	
	/**
	 * Shows the back button and title and hides the send button; both the back layout and the back
	 * image call method_back.
	 */
	private void initTopBar(){
		final String titleName=getResources().getString(R.string.mine_discountdetail);
		final View []views={findViewById(R.id.top_bar_back),findViewById(R.id.top_bar_title),findViewById(R.id.buttonsend)};
		final int []visibilities={View.VISIBLE,View.VISIBLE,View.GONE};
		TopBar.createTopBar(this, views, visibilities, titleName);
		RelativeLayout layoutButtonBack=(RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack=(ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}
	
	public void method_back() {
		// If the session marks that this screen was reached by one of two special routes, the home
		// screen is started before finishing, and that flag is cleared so it acts only once.
		if(mSession.isJumpToMineDiscountDetailpore()){
			Intent intent=new Intent();
			intent.setClass(this, HomeNewActivity.class);
			startActivity(intent);
			mSession.setJumpToMineDiscountDetailpore(false);
		}
		if(mSession.isJumpToMineDiscountDetail7daysproe()){
			Intent intent=new Intent();
			intent.setClass(this, HomeNewActivity.class);
			startActivity(intent);
			isPush=false;
			mSession.setJumpToMineDiscountDetail7daysproe(false);
		}
		// The screen always finishes, whether or not the home screen was started.
		this.finish();
	}
	

	/**
	 * Sends the review's own ID with the user's credentials; the reply is handled under
	 * FILL_DATA_DELETE_MYCOMENTS, which steps the state back and reloads.
	 */
	private void gaindatas_delete_mycomments(String _commentID) {
		String urlPinglunCoupon=Constant.delEvaluationList;
		RequestParams params=new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", _commentID);
		HttpUtil.post(urlPinglunCoupon, params, new JsonDataResponseHandler(FILL_DATA_DELETE_MYCOMENTS,this, this,1));
	}
	
	
	//发布评论
	private void gaindatas_pinglun_coupon() {
		// Posts a review for this coupon, sending the launch id as ID together with couId and
		// codeId from the detail reply, so it depends on that reply having arrived.
		String urlPinglunCoupon = Constant.saveEvaluationList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", couponID);
		params.put("couId", couId);
		params.put("codeId", codeId);
		params.put("type", radio_type);
		String comentString =editComent.getText().toString().trim();
		// Line breaks become spaces, so "nice\nshop" is sent as "nice shop"; outer whitespace was
		// already trimmed.
		String replace = comentString.replace("\n", " ");
		String finalComents = replace.replace("\n\r", " ");
		params.put("content", finalComents);
		HttpUtil.post(urlPinglunCoupon, params, new JsonDataResponseHandler(FILL_DATA_PINGLUN_COUPON,this, this,1));
	}
	

	//请求优惠券详情数据
	private void gainDiscountDetailDatas() {
		// The detail request adds the user's estate id to the credentials and the launch coupon
		// id.
		String urlStrCouponDetail = Constant.getMyCouponDetails;
		final RequestParams paramsCouponDetail = new RequestParams();
		paramsCouponDetail.put("userId", PublicDataTool.userForm.getUserId());
		paramsCouponDetail.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsCouponDetail.put("estateId", PublicDataTool.userForm.getEstateId());
		paramsCouponDetail.put("ID", couponID);
		HttpUtil.post(urlStrCouponDetail, paramsCouponDetail, new JsonDataResponseHandler(FILL_DATA_DISCOUNTDETAILDATAS,
				MineDiscountDetailActivity.this, MineDiscountDetailActivity.this,1));
	}
	
	//重新获得当前优惠券的评价
	private void gaindatagainmycoumments(){
		// Lists the user's reviews by couId from the detail reply, not by the launch id.
		String urlStrCouponDetail = Constant.getMyEvaluationList;
		final RequestParams paramsCouponDetail = new RequestParams();
		paramsCouponDetail.put("userId", PublicDataTool.userForm.getUserId());
		paramsCouponDetail.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsCouponDetail.put("ID", couId);
		HttpUtil.post(urlStrCouponDetail, paramsCouponDetail, new JsonDataResponseHandler(FILL_DATA_GAINMYCOMMENTS,
				MineDiscountDetailActivity.this, MineDiscountDetailActivity.this,1));
	}
	
    
	@Override
	protected void onDestroy() {
		// String fields are released and the banner list emptied; the pager and adapter references
		// are dropped so method_viewPager would build them again.
		super.onDestroy();
		phoneNumber=null;
		contentUrl=null;storeName=null;passLatitude=null;passLongitude=null;
		passTitle=null;passValidStartTime=null;passValidEndTime=null;
		passCode=null;passOrCode=null;
		if(!listAds.isEmpty()){
			listAds.clear();
		}
		if(mDiscountPagerAdapter!=null){
			mDiscountPagerAdapter=null;
		}
		if(viewPager!=null){
			viewPager=null;
		}
	}
	
	
	 
	@Override
	public void finishThisActivity(Context context) {
		
	}
	
	/**
	 * The retry action of the no-data view repeats the network check and the detail request.
	 */
	@Override
	public void onClickNodata(View view) {
		gainDatas();
	}
	
	/**
	 * Every action here except the two back buttons first checks PublicDataTool.hasLogin and
	 * otherwise shows the login prompt.
	 */
	private class ClickEvent implements OnClickListener {
		@Override
		public void onClick(View v) {
			final int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.btn_choose:
				if(PublicDataTool.hasLogin){
					// Both branches pass the current flag, so method_expression flips between
					// emoji panel and keyboard.
					if(isButtonBiaoQingShow){
						method_expression(isButtonBiaoQingShow);
					}else{
						method_expression(isButtonBiaoQingShow);
					}
				}else{
					showAlertNotLogin();
				}
				break;
			case R.id.btn_put:
				//发表评论,处理逻辑
				if(PublicDataTool.hasLogin){
					// Repeated fast taps on send are dropped so one review is not posted twice.
					if (DoubleClickListener.isFastDoubleClick()) {
						  return;  
					}else{
						gaindatas_pinglun_coupon();
					}
				}else{
					showAlertNotLogin();
				}
				break;
			case R.id.layout_discountlayoutpinglun:
				// A tap on the panel layout itself closes it and hides the keyboard; the text and
				// rating are kept until the panel is opened again.
				if(PublicDataTool.hasLogin){
					//消失软键盘
					Session.hideIM(MineDiscountDetailActivity.this, editComent);
					//关闭评论布局
					if(layoutMineDiscountComentPulish.getVisibility()==View.VISIBLE){
						layoutMineDiscountComentPulish.setVisibility(View.GONE);
					}
				}else{
					showAlertNotLogin();
				}
				break;
			// The store layout and the address text both open the store screen with the name and
			// coordinates as strings.
			case R.id.layoutstataioninfodetail:
			case R.id.textViewStationPlaceInfo:
				//门店详情
				if(PublicDataTool.hasLogin){
					Intent intentToBaiduMap = new Intent();
					intentToBaiduMap.setClass(MineDiscountDetailActivity.this, DiscountStoreActivity.class);
					intentToBaiduMap.putExtra("extra_pointname", storeName);
					intentToBaiduMap.putExtra("latitude", passLatitude);
					intentToBaiduMap.putExtra("longitude", passLongitude);
					startActivity(intentToBaiduMap);
				}else{
					showAlertNotLogin();
				}
				break;
			case R.id.imagestationphone:
				//点击拨打电话
				if(PublicDataTool.hasLogin){
					// The number comes from the detail reply; before it arrives phoneNumber is the
					// empty string.
					method_phone(phoneNumber);
				}else{
					showAlertNotLogin();
				}
				break;
			case R.id.buttonSeeImageText:
				//图文介绍
				if(PublicDataTool.hasLogin){
					// Opens the rich description page at the content URL from the detail reply.
					Intent intentToSeWebView = new Intent();
					intentToSeWebView.setClass(MineDiscountDetailActivity.this, WebViewActivity.class);
					intentToSeWebView.putExtra("name", "图文介绍");
					intentToSeWebView.putExtra("url", contentUrl);
					startActivity(intentToSeWebView);
				}else{
					showAlertNotLogin();
				}
				break;
			case R.id.textViewdiscountusestate:
				if(PublicDataTool.hasLogin){
					//优惠券二维码使用码
					Intent intentToQRCode = new Intent();
					// Passes the title, validity range, usage code and QR code value to the code
					// screen.
					intentToQRCode.setClass(MineDiscountDetailActivity.this, MineDiscountCodeActivity.class);
					intentToQRCode.putExtra("title", passTitle);
					intentToQRCode.putExtra("validStartTime", passValidStartTime);
					intentToQRCode.putExtra("validEndTime", passValidEndTime);
					intentToQRCode.putExtra("code", passCode);
					intentToQRCode.putExtra("orCode", passOrCode);
					startActivity(intentToQRCode);
				}else{
					showAlertNotLogin();
				}
				break;
			case R.id.layout_discountwantsay:
				// Opening the panel resets it: any earlier text is cleared and the hint restored,
				// the rating goes back to good, the emoji panel is closed and the text field gets
				// focus and the keyboard.
				if(PublicDataTool.hasLogin){
					//---弹出评论
					final String textFromEdit=editComent.getText().toString();
					if(!TextUtils.isEmpty(textFromEdit)){
						editComent.setText("");
						editComent.setHint(getResources().getString(R.string.discounthintmine));
					}
					layoutMineDiscountComentPulish.setVisibility(View.VISIBLE);
					if(frameLayoutViewPager.getVisibility()==View.VISIBLE){
						frameLayoutViewPager.setVisibility(View.GONE);
					}
					// Checking good fires the radio listener, so radio_type also returns to 0.
					radio_goodcoment.setChecked(true);
					isButtonBiaoQingShow=true;
					buttonChoose.setBackgroundResource(R.drawable.biaoqing);
					editComent.setFocusable(true);
					editComent.setFocusableInTouchMode(true);
					editComent.requestFocus();
					// The panel is already visible at this point, so this call mainly keeps its
					// visibility and the rating group in step.
					method_viewPinglun(true);
					Session.showSoftInput(MineDiscountDetailActivity.this, editComent);
				}else{
					showAlertNotLogin();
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
	
	
	/**
	 * Asks before dialling; confirming sends ACTION_CALL, which Android allows only when the app
	 * holds the CALL_PHONE permission.
	 */
	private void method_phone(final String phoneNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phoneNumber);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				if (null != dialog) {
					dialog.dismiss();
				}
				// The number is put after "tel:" as it stands, so the dialler gets exactly the
				// text shown in the dialog.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}
	
	
	@Override
	protected void initLoading(final Activity activity) {
		// All loading and no-data views come from the loading layout found on this activity; the
		// spinner starts hidden.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		// The try-again button uses the base class's NodataClicker, which leads to onClickNodata.
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new ErrorActivity.NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}
	
	@Override
	public void onSuccess(int actionflag, Object obj) {
		// Each known action flag is re-posted to mHandler with its reply unchanged, moving the
		// work to the main thread; any other flag is ignored.
		switch (actionflag) {
		case FILL_DATA_DISCOUNTDETAILDATAS:
			sendMsg(mHandler, FILL_DATA_DISCOUNTDETAILDATAS, obj);
			break;
		case FILL_DATA_PINGLUN_COUPON:
			sendMsg(mHandler, FILL_DATA_PINGLUN_COUPON, obj);
			break;
		case FILL_DATA_GAINMYCOMMENTS:
			sendMsg(mHandler, FILL_DATA_GAINMYCOMMENTS, obj);
			break;
		case FILL_DATA_DELETE_MYCOMENTS:
			sendMsg(mHandler, FILL_DATA_DELETE_MYCOMENTS, obj);
			break;
		}
	}


	/**
	 * Only a failed detail request shows an error view; failures of posting, listing or deleting
	 * reviews are ignored here.
	 */
	@Override
	public void onError(int method, int statusCode) {
		switch (method) {
		case FILL_DATA_DISCOUNTDETAILDATAS:
			serverError();
			break;
		default:
			break;
		}
	}

	
	public static void sendMsg(final Handler mBaseHandler, int what, final Object obj) {
		// obtainMessage takes a message from the system pool instead of allocating a new one.
		final Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}
	
	/**
	 * On code 200 the list is rebuilt from scratch, and an empty list hides the whole section.
	 * Code 405 asks for login again; any other code leaves the list as it was.
	 */
	private void method_handlermycomments(String jsonString) {
		CouponTalkListTools couponTalkListTools=CouponTalkListTools.getCouponTalkListTools(jsonString);
		if(couponTalkListTools!=null){
			int serverCode = couponTalkListTools.getErrorCode();
			if(serverCode==200){
				// Rows are removed first because this runs after every post and delete as well as
				// after each detail load.
				layoutAllMyComents.removeAllViews();
				final ArrayList<CoupnTalkListBean> mDataRouses = couponTalkListTools.getContent().getList();
				if(!mDataRouses.isEmpty()){
					relativeLayoutMyComents.setVisibility(View.VISIBLE);
					final int length=mDataRouses.size();
					if(length==1){
						method_fillList(mDataRouses);
					}else if(length>1){
						method_fillList(mDataRouses);
					}
				}else if(mDataRouses.isEmpty()){
					relativeLayoutMyComents.setVisibility(View.GONE);
				}
				//判断是否是7天到期推送的提示
				if(!TextUtils.isEmpty(endTime)){
					method_isPush(endTime);
				}else{
					//或者从--离到期时间的标识
					String messageNotice=BQApplication.getInstance().getSevenDaysDescription();
					// The expiry check runs after every successful comment load, so while isPush
					// is true the dialog can come back after each post or delete. A non-empty
					// endTime from the intent wins over the application's seven-day message.
					method_isPush(messageNotice);
				}
				
			}else if(serverCode==405){
				LoginUtils.showErrorDialog(this, this);
			}
			
		}
		
	}
	
	private void method_fillList(final ArrayList<CoupnTalkListBean> mDataRouses) {
		// One row is inflated and added per review, in the order the server sent them.
		for (int position = 0; position < mDataRouses.size(); position++) {
			RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.discountmycomments, null);
			// Row ids are the positions 0 to n−1.
			convertView.setId(position);
			CircleImageView userHeadPic = (CircleImageView) convertView.findViewById(R.id.iv_headpic);
			TextView userName = (TextView) convertView.findViewById(R.id.commentname);
			TextView userTime = (TextView) convertView.findViewById(R.id.commenttime);
			TextView userRadiotype = (TextView) convertView.findViewById(R.id.radiotype);
			TextView userContents = (TextView) convertView.findViewById(R.id.commentcontents);
			LinearLayout layoutDelete = (LinearLayout) convertView.findViewById(R.id.layoutradiostate);
			//线的背景
			ImageView imageViewHengxian=(ImageView) convertView.findViewById(R.id.imageViewHengXian);
			final CoupnTalkListBean coupnTalkListBean = mDataRouses.get(position);
			final String commentID=coupnTalkListBean.getID();
			String portrait=coupnTalkListBean.getPortrait();
			String nickname=coupnTalkListBean.getNickname();
			String evaluationTime=coupnTalkListBean.getEvaluationTime();
			String type=coupnTalkListBean.getType();
			String content=coupnTalkListBean.getContent();
			// The divider is hidden only on the last row: with 3 reviews, rows 0 and 1 show it and
			// row 2 does not.
			final int length=mDataRouses.size()-1;
			if(position!=length){
				imageViewHengxian.setVisibility(View.VISIBLE);
			}else{
				imageViewHengxian.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(portrait)){
					 // The avatar URL is built for the measured size of the image view; with no
					 // portrait the layout's default image stays.
					 int soWidth_head = Session.getSoWidth(MineDiscountDetailActivity.this, userHeadPic);
					 int soHeight_henad = Session.getSoHeight(userHeadPic);
					 String finalImageUrl = Session.getImageURL(portrait, soWidth_head,soHeight_henad);
					 imageLoader.displayImage(finalImageUrl, userHeadPic, options);
					 LogUtils.D("devlog-优惠券详情评论头像-"+finalImageUrl);
			}
			if(!TextUtils.isEmpty(nickname)){
				userName.setText(nickname);
			}else{
				userName.setText("");
			}	
			if(!TextUtils.isEmpty(evaluationTime)){
				userTime.setText(evaluationTime);
			}else{
				userTime.setText("");
			}
			if(!TextUtils.isEmpty(type)){
				// "0", "1" and "2" map to good, middle and bad, each with its own color; any other
				// non-empty value keeps the layout's text and color.
				if(TextUtils.equals(type, "0")){
					//好评
					userRadiotype.setText("好评");
					userRadiotype.setTextColor(getResources().getColor(R.color.gray24));
				}else if(TextUtils.equals(type, "1")){
					//中评
					userRadiotype.setText("中评");
					userRadiotype.setTextColor(getResources().getColor(R.color.greendiscount));
				}else if(TextUtils.equals(type, "2")){
					//差评
					userRadiotype.setText("差评");
					userRadiotype.setTextColor(getResources().getColor(R.color.gray13));
				}
				
			}else{
				userRadiotype.setText("");
			}
			if(!TextUtils.isEmpty(content)){
				//表情
				final String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
				final SpannableString spannableString = ExpressionUtil.getExpressionString(this, content, zhengze);
				final SmileyParser2 smileyParser2 = new SmileyParser2(this);
				final CharSequence finalChars = smileyParser2.replace(spannableString);
				userContents.setText(finalChars);
			}else{
				userContents.setText("");
			}
			//点击撤销评论
			layoutDelete.setOnClickListener(new DeletePingjiaListener(position,commentID));
			// Each row's delete area carries its own listener holding that review's ID.
			layoutAllMyComents.addView(convertView);
		}
		
	}
	
	//删除评论接口调用
	class DeletePingjiaListener implements View.OnClickListener{
		/**
		 * Stored with the review ID for the row this listener belongs to; the ID is what the
		 * delete request sends.
		 */
		private int position;
		private String commentID;
		public DeletePingjiaListener(int _position,String _commentID) {
			this.position=_position;this.commentID=_commentID;
		}
		@Override
		public void onClick(View v) {
			// Reacts only when the clicked view is the row's delete area, layoutradiostate; the
			// request is sent only after the confirm dialog.
			int flag=v.getId();
			switch (flag) {
			case R.id.layoutradiostate:
				//弹出提示
				showAlertDialog("您确定要撤销此次评价吗？", commentID);
				break;
			default:
				break;
			}
		}
	}
	
	private class OnGlobalLayoutListenerMineDeleted implements ViewTreeObserver.OnGlobalLayoutListener{
		private TextView textdeleted;
		public OnGlobalLayoutListenerMineDeleted(TextView textdeleted) {
			this.textdeleted=textdeleted;
		}
		
		@Override
		public void onGlobalLayout() {
			int count=textdeleted.getLineCount();
			if(count>3){
			  //当大于 3 行时，进行切除处理
			  int lineEndIndex = textdeleted.getLayout().getLineEnd(3);
			  String finalResult=textdeleted.getText().subSequence(0,lineEndIndex-3)+"...";
			  textdeleted.setText(finalResult);
			}
		}
	}
	
	//-----7天到期提示
	private void showAlertStringIsPush(String message) {
		// The dialog width is set from the screen width.
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this, message,1,R.style.ChangePwdDialog_new);
		// Cannot be closed with back or an outside tap; only its single "known" button dismisses
		// it.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);

		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.known, new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	messageDialog.dismiss();
		    }
		});
		messageDialog.show();
	}
	
	
	/**
	 * Confirmation before withdrawing a review; confirm dismisses it and sends the delete request
	 * for the given ID.
	 */
	private void showAlertDialog(String messageContent,final String commentID) {
		int weith = LogUtils.getScreenWidth(this);
		// Stored in the field so both button listeners can dismiss it; it can be cancelled by back
		// or an outside tap.
		messageDialogDelete = new MessagDialogNew(this, messageContent,2,R.style.ChangePwdDialog_new);
		messageDialogDelete.setCancelable(true);
		messageDialogDelete.setScreenWidth(weith);

		messageDialogDelete.setTitle(R.string.tipsmessage);
		messageDialogDelete.setConfirm(R.string.new_home_44, new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	messageDialogDelete.dismiss();
		    	gaindatas_delete_mycomments(commentID);
		    }
		});
		messageDialogDelete.setCancel(R.string.buttoncancel, new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	messageDialogDelete.dismiss();
		    }
		});
		messageDialogDelete.show();
	}
	
	/**
	 * Handles only the first press of the back key: with the review panel open, back closes the
	 * panel and the keyboard and consumes the key; otherwise method_back runs and the event goes
	 * on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 在Activity当中通过按键按钮触发finish();

		if(keyCode==KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			// GONE and VISIBLE are checked separately, so an INVISIBLE panel matches neither
			// branch and the key just passes on.
			if(layoutMineDiscountComentPulish.getVisibility()==View.GONE){
				method_back();
			}else if(layoutMineDiscountComentPulish.getVisibility()==View.VISIBLE){
				method_viewPinglun(false);
				Session.hideIMSimple(this);
				return true;
			}
		}
		// Reached when the key is not back, is a repeat, or the panel was closed.
		return super.onKeyDown(keyCode, event);

	}
	
	//评论面板的显示和隐藏
	private void method_viewPinglun(boolean isPanelShow) {
		// Showing acts only from GONE; hiding acts only from VISIBLE but always hides the
		// keyboard, and both keep the rating group visible.
		if(isPanelShow){
			if(layoutMineDiscountComentPulish.getVisibility()==View.GONE){
				layoutMineDiscountComentPulish.setVisibility(View.VISIBLE);
				layoutRadioGroup.setVisibility(View.VISIBLE);
			}
		}else{
			if(layoutMineDiscountComentPulish.getVisibility()==View.VISIBLE){
				layoutMineDiscountComentPulish.setVisibility(View.GONE);
				layoutRadioGroup.setVisibility(View.VISIBLE);
			}
			//消失软键盘
			Session.hideIM(this, editComent);
		}
	}
	//跳入登录页面
	private void showAlertNotLogin() {
		// Same width setup as the other dialogs.
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this, "抱歉，您无法使用此项服务，您还没有登录哟！",2,R.style.ChangePwdDialog_new);
		// Not cancellable; confirm starts the login screen and cancel dismisses the dialog.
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
	 * 打开登录界面
	 */
	private void startLogin() {
		// After login and return, onResume requests the detail again with the new credentials.
		Intent intent = new Intent(MineDiscountDetailActivity.this,NewLoginActivity.class);
		startActivity(intent);
	}
}
