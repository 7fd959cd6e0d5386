/*
 * Shows one reported item ("爆料") and lets the user act on it. onCreate fetches the item's detail
 * into a list header view. onResume, OnLoadMore and every successful post or delete fetch the
 * paged comment list into commentList, which the adapter displays. Clicks on the header post a
 * like (eval) or open JuBaoActivity to report; either action disables both buttons, shows a popup
 * for about a second and broadcasts positionCur back to the caller. The input overlay offers 90
 * emoticons in three pages as an alternative to the keyboard. Sharing to WeChat, Moments, QQ or
 * QZone uses title, addsurl and putUrl, which only showList sets, so nothing meaningful can be
 * shared before the first comment page has loaded.
 */
package com.o2o.app.newsfresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.adapter.MakeComplaintsAdapter;
import com.o2o.app.adapter.MakeGridViewAdapter;
import com.o2o.app.bean.BrokeReviewTools;
import com.o2o.app.bean.DetailsByIdBean;
import com.o2o.app.bean.DetailsByIdBeanTools;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.bean.PicBean;
import com.o2o.app.bean.ReviewBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.service.JuBaoActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.MakeComplaintsListener;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.MyGridView;
import com.o2o.app.views.RefreshListView1;
import com.o2o.app.views.RefreshListView1.IOnLoadMoreListener;
import com.o2o.app.views.RefreshListView1.IOnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 爆料详情页
 *
 */
public class MakeComplaintsItemActivity extends ErrorActivity implements IOnRefreshListener, IOnLoadMoreListener, OnItemClickListener, FoodAdapterListener
        ,OnClickListener , Callback, PlatformActionListener, MakeComplaintsListener{

	/**
	 * Header avatar; it is loaded only when the detail response carries a non-empty avatar URL,
	 * otherwise it keeps its layout default.
	 */
	private CircleImageView iv_touxiang;
	/**
	 * The list that holds the llt_head header and the comment rows. It reports load-more requests
	 * to this activity through OnLoadMore.
	 */
	private RefreshListView1 rlv_info;
	/**
	 * Header text fields filled by showDes. tv_com_num shows the comment count, which showList
	 * sets only from a non-empty page.
	 */
	private TextView tv_name,tv_addrs,tv_date,tv_des,tv_com_num;
	/**
	 * Labels for like, report and share counts. tv_01 and tv_02 are rewritten locally after a like
	 * or a report, while tv_03 is set only from the detail response.
	 */
	private TextView tv_01,tv_02,tv_03;
	
	/**
	 * Id of the reported item, read from the "id" extra. It is sent as the "ID" parameter by
	 * detail, list, post, like, report and share calls; the delete and comment-like calls send a
	 * comment id instead.
	 */
	private String ID;
	/**
	 * Header view inflated in initViews and added to rlv_info before the adapter is set.
	 */
	private View llt_head;
	/**
	 * title is refreshed by every comment-page response and used as share text. type comes from
	 * the "type" extra, and only "1" makes a successful post reload the list.
	 */
	private String title,type;
	
	/**评论列表**/
	private ArrayList<ReviewBean> commentList= new ArrayList<ReviewBean>();
	/** 评论适配器 */
	private MakeComplaintsAdapter mCommentAdapter;
	/**获取数据的页码*/
	private int page=1;
	/**翻页*/
	private Boolean PageState1 = false;
	
	/**
	 * rlt_shuru is the dimmed input overlay and closes when tapped. rlt_huifu is the
	 * comment-section header, hidden whenever a page comes back empty.
	 */
	private RelativeLayout rlt_shuru,rlt_cancel,rlt_huifu;
	/**
	 * Send button; it posts the comment only when the edit text is not empty.
	 */
	private Button btn_put;
	/**
	 * Comment input. Emoticon taps append text with image spans here, and a successful post clears
	 * it and restores the hint.
	 */
	private EditText et_name1;
	/**
	 * Share panel; select records whether it is open.
	 */
	private LinearLayout llt_share;
	/**
	 * The four share targets. Tapping any one disables all four.
	 */
	private Button btn_weixin,btn_pengyouquan,btn_qq,btn_qzone;
	/**
	 * rlt_02 opens the report screen and rlt_03 toggles the share panel. rlt_02 is made
	 * unclickable after a like, after a report, or when the detail says either was already done.
	 */
	private RelativeLayout rlt_02,rlt_03;
	
	/**
	 * Picture grid in the header, hidden when the item has no pictures.
	 */
	private MyGridView gridCategoryView;
	/**
	 * Pictures of the item, refilled by showDes. The grid adapter and CategoryListener both index
	 * this list, so grid position i is picture i.
	 */
	private ArrayList<PicBean> paizhaoNewList = new ArrayList<PicBean>();
	/**
	 * Created by mHandlernew each time it fills a non-empty picture list.
	 */
	private MakeGridViewAdapter mGridCategoryViewAdapter;
	
	/**************************表情****************************/
	private Button choose;
	/**
	 * Panel that every emoticon or keyboard toggle path hides.
	 */
	private LinearLayout llt_b;
	// 表情集合
	private int[] expressionImages;
	/**
	 * Parallel to expressionImages: index i of both arrays describes the same emoticon. The name
	 * is the text inserted into the comment and the image is drawn over it.
	 */
	private String[] expressionImageNames;
	/**
	 * Pager with the three emoticon grids, shown while b_type is true.
	 */
	private ViewPager viewPager;
	
	/**
	 * Shared loader instance; its memory cache is cleared in onCreate before any image of this
	 * screen loads.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Avatar display options: exact scaling, memory and disk caching, and the default avatar
	 * drawable for an empty or failed URL.
	 */
	private DisplayImageOptions optionsHeadImage;
	
	/**
	 * Like button ("顶一下"); a tap calls eval.
	 */
	private RelativeLayout rlt_01;
	/**
	 * Content part of the share panel, animated together with rlt_cancel when the panel opens.
	 */
	private LinearLayout llt_01;
	/**
	 * Like and report icons, swapped to their highlighted drawables once the action is done.
	 */
	private ImageView iv_01,iv_02;
	/**
	 * Confirmation popups for like (1) and report (2). They are made visible after the action and
	 * hidden by handler1 when the countdown reaches zero.
	 */
	private LinearLayout ll_popupLayout1,ll_popupLayout2;
	/**
	 * A single enter animation reused for the share panel and both popups.
	 */
	private Animation animation1;
    /**
     * Replaced by a new Timer on each runTimerTask call; handler1 cancels whichever one is
     * current.
     */
    private Timer timer;
    /**
     * Countdown shared between the timer thread and handler1. It is set to 1 and decremented after
     * each tick's message is sent.
     */
    private int time = 0 ;
    /**传回来的一个标记*/
    private Boolean b_list;
	/**
	 * "1" means the share panel is closed and "0" means it is open. rlt_03 toggles it and
	 * rlt_cancel resets it to "1".
	 */
	private String select = "1";
	
	/**
	 * addsurl is the item's image URL sized to Session.ONE_BAIPX on both sides. putUrl is the
	 * item's page URL with "&staComId=" plus the user's community id appended. Both are the link
	 * and image of every share.
	 */
	private String addsurl,putUrl;
    
	/**
	 * Message code that makes mHandlernew rebuild the picture grid.
	 */
	public static final int FILLGRIDVIEW = 121;
	 /**
	  * Receives countdown ticks from runTimerTask as what 1, with obj holding the value of time
	  * when the tick was sent. When the value reaches 0 it stops the timer and hides both popups,
	  * so a popup stays visible for about one second: the ticks carry 1 at 0 ms and 0 at 1000 ms.
	  */
	 private Handler handler1 = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
				case 1:
					// obj is the Integer autoboxed from time at send time, so later decrements do
					// not change it.
					int j = (Integer) msg.obj;// 显示倒计时（j）
					if (j == 0) {
						timer.cancel();
						ll_popupLayout1.setVisibility(View.INVISIBLE);
						ll_popupLayout2.setVisibility(View.INVISIBLE);
					} 
					break;
				default:
					break;
				}
	        }
	    };
	 
	@SuppressLint("HandlerLeak")
	private Handler mHandlernew = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILLGRIDVIEW:
				if (paizhaoNewList.size() > 0) { 
					mGridCategoryViewAdapter = new MakeGridViewAdapter(
							MakeComplaintsItemActivity.this, paizhaoNewList,MakeComplaintsItemActivity.this,imageLoader);
					gridCategoryView.setAdapter(mGridCategoryViewAdapter);
				}
				mGridCategoryViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	//Handler处理器对象
	public  void sendMsg(Handler mHandler, int cmd) {
		Message msg = mHandler.obtainMessage(cmd);
		mHandler.sendMessage(msg);
	}
	/**
	 * True while the emoticon pager is shown in place of the keyboard. A successful post and a tap
	 * on the overlay reset it to false.
	 */
	private Boolean b_type=false;//表情面板是否弹出
	/**
	 * Request code for JuBaoActivity; only this code is handled in onActivityResult.
	 */
	private static final int FORUSERITEMNICK = 9988;// 举报

	/**
	 * Like and report counts parsed from the detail response and incremented locally after a like
	 * or a report, so the labels update without a reload.
	 */
	private int i_zhichi,i_jubao;
	
	/**
	 * Order matters here. initViews must run before initExpression, which uses rlt_shuru and
	 * et_name1, and before getDetailsById, whose callback writes into header views. It also
	 * creates mCommentAdapter, which onResume uses right after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_complaints_item);
		// Loaded once and reused by every open or show animation on this screen.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true).cacheOnDisc(true)
				.build();
		// The avatar options cache in memory, so this cache is cleared first.
		imageLoader.clearMemoryCache();
		initLoading(this);
		
		// isClickFromListBottom makes showList scroll to position 2 after each non-empty page.
		// positionCur is sent back in the like and report broadcasts so the caller can update that
		// row.
		b_list = getIntent().getBooleanExtra("isClickFromListBottom",false);
		ID = getIntent().getStringExtra("id");
		type=getIntent().getStringExtra("type");
		positionCur	= getIntent().getIntExtra("positionCur", 0);
		initViews();
		initExpression();
		getDetailsById();
	}

	public void finishThisActivity(Context context) {
	
	}
	
    /**
     * Reloads the comment list from page 1 on every resume: after creation and after returning
     * from the report screen or the image viewer. The list is cleared and the adapter notified
     * first, so pages loaded earlier are not shown twice.
     */
    @Override
	protected void onResume() {
		super.onResume();
		if (LogUtils.isNetworkAvailable(this)) {
			page=1;
			commentList.clear();
			mCommentAdapter.notifyDataSetChanged();
			getBrokeReviewById();
		} else {
			netWorkError();
		}
	}

	public void onClickNodata(View view){
		
	}

	/**
	 * Binds the title bar, the input overlay, the share panel and the header views. It then adds
	 * the header to rlv_info before setting the adapter, which older ListView versions require for
	 * headers.
	 */
	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("爆料详情");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		et_name1 = (EditText) findViewById(R.id.et_name1);//键盘弹出窗口
		et_name1.setOnClickListener(this);
		
		btn_put = (Button) findViewById(R.id.btn_put);//评论
		btn_put.setOnClickListener(this);
		rlt_shuru = (RelativeLayout) findViewById(R.id.rlt_shuru);//键盘弹出窗口
		rlt_shuru.setOnClickListener(this);
		// Alpha 100 of 255 makes the overlay background translucent while it is shown.
		rlt_shuru.getBackground().setAlpha(100);
		rlt_cancel = (RelativeLayout) findViewById(R.id.rlt_cancel);//取消分享
		rlt_cancel.setOnClickListener(this);
		
		btn_weixin = (Button) findViewById(R.id.btn_weixin);//微信
		btn_pengyouquan = (Button) findViewById(R.id.btn_pengyouquan);//朋友圈
		btn_qq = (Button) findViewById(R.id.btn_qq);//qq好友
		btn_qzone = (Button) findViewById(R.id.btn_qzone);//qq空间
		
		btn_weixin.setOnClickListener(this);
		btn_pengyouquan.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_qzone.setOnClickListener(this);
		
		// Inflated without a parent because the list view adopts it as a header.
		llt_head = LayoutInflater.from(this).inflate(R.layout.head_make_complaints, null);
		iv_touxiang = (CircleImageView) llt_head.findViewById(R.id.iv_touxiang);//头像
		tv_name = (TextView) llt_head.findViewById(R.id.tv_name);
		tv_addrs = (TextView) llt_head.findViewById(R.id.tv_addrs);
		tv_date = (TextView) llt_head.findViewById(R.id.tv_date);
		tv_des = (TextView) llt_head.findViewById(R.id.tv_des);//爆料内容
		
		gridCategoryView = (MyGridView) llt_head.findViewById(R.id.gridcategory);//9宫格
		gridCategoryView.setOnItemClickListener(new CategoryListener());
		
		tv_com_num = (TextView) llt_head.findViewById(R.id.tv_com_num);//评论头
		rlt_huifu = (RelativeLayout) llt_head.findViewById(R.id.rlt_huifu);//回复    
		
		ll_popupLayout1 = (LinearLayout) llt_head.findViewById(R.id.ll_popupLayout1);
	    ll_popupLayout2 = (LinearLayout) llt_head.findViewById(R.id.ll_popupLayout2);

		rlt_01 = (RelativeLayout) llt_head.findViewById(R.id.rlt_01);//顶一下
		rlt_02 = (RelativeLayout) llt_head.findViewById(R.id.rlt_02);//举报
		rlt_03 = (RelativeLayout) llt_head.findViewById(R.id.rlt_03);//分享
		 rlt_01.setOnClickListener(this);
		 rlt_02.setOnClickListener(this);
		 rlt_03.setOnClickListener(this);
		 
		iv_01 = (ImageView) llt_head.findViewById(R.id.iv_01);
		iv_02 = (ImageView) llt_head.findViewById(R.id.iv_02);
		
		tv_01 = (TextView) llt_head.findViewById(R.id.tv_01);
		tv_02 = (TextView) llt_head.findViewById(R.id.tv_02);
		tv_03 = (TextView) llt_head.findViewById(R.id.tv_03);
		
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);//分享内容
		llt_share = (LinearLayout) findViewById(R.id.llt_share);//分享窗口
		llt_share.setOnClickListener(this);
		
		rlv_info = (RefreshListView1) findViewById(R.id.rlv_info);
		// Header added as selectable with no data object, so it takes the first row position
		// before the comment rows.
		rlv_info.addHeaderView(llt_head,null,true);
		// The adapter holds commentList itself, so clearing or adding to that list and then
		// calling notifyDataSetChanged is how every fetch updates the rows.
		mCommentAdapter = new MakeComplaintsAdapter(this, commentList, this,this);
		rlv_info.setAdapter(mCommentAdapter);
		// Only load-more is wired; pull-to-refresh is not registered, which matches the empty
		// OnRefresh.
		rlv_info.setOnLoadMoreListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	public void OnRefresh() {
	}
	/**
	 * Asks for the next page; showList appends the result to commentList. When offline, page is
	 * left unchanged and the error view is shown.
	 */
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			page++;
			getBrokeReviewById();
		} else {
			netWorkError();
		}
	}
	
	/**
     * 表情定义
     *
     */
	private void initExpression() {
		  // Builds the emoticon picker. The choose button switches between the pager and the soft
		  // keyboard, and the three grids of 30 cells in 6 columns (5 rows each) cover emoticons 0
		  // to 89. Expressions must therefore supply at least 90 images and 90 names.
		  final InputMethodManager inputMethodManager = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
     	 llt_b = (LinearLayout)findViewById(R.id.llt_b);
     	 choose = (Button)findViewById(R.id.btn_choose);
     	 choose.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opening either input mode also shows the dimmed input overlay.
					if(rlt_shuru.getVisibility()==View.GONE){
						rlt_shuru.setVisibility(View.VISIBLE);			 
					}
		         
					// When false, it shows the pager, hides the keyboard and switches the button
					// to the text icon. When true, it hides the pager, focuses the edit text and
					// raises the keyboard.
					if(b_type==false){
						viewPager.setVisibility(View.VISIBLE);
						llt_b.setVisibility(View.GONE);
						b_type=true;
						choose.setBackgroundResource(R.drawable.new_wenzi);
						inputMethodManager.hideSoftInputFromWindow(et_name1.getWindowToken(), 0); // 隐藏输入法键盘
					}else{//如果true  说明需要弹出
						viewPager.setVisibility(View.GONE);
						llt_b.setVisibility(View.GONE);
						b_type=false;
						et_name1.setFocusableInTouchMode(true);
						et_name1.requestFocus();
						inputMethodManager.showSoftInput(et_name1, 0);	
						/*====================输入法控制=====================*/
						choose.setBackgroundResource(R.drawable.new_biaoqing);
					}
				}
	         });
	   // Both arrays are read once here; the click listeners below index them directly.
	   expressionImages = Expressions.expressionImgs;
       expressionImageNames = Expressions.expressionImgNames;


       viewPager = (ViewPager) findViewById(R.id.viewpager);	     

       LayoutInflater inflater = LayoutInflater.from(this);
       grids = new ArrayList<GridView>();
       GridView  gView1=(GridView) inflater.inflate(R.layout.grid1,null);
       List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
      
       // First page: indices 0 to 29.
       for (int i = 0; i < 30; i++) {
         Map<String, Object> listItem = new HashMap<String, Object>();
         listItem.put("image", expressionImages[i]);
         listItems.add(listItem);
       }
      
       SimpleAdapter   simpleAdapter = new SimpleAdapter(this, listItems,R.layout.singleexpression,
               new String[] { "image" },
               new int[] { R.id.image });
       gView1.setAdapter(simpleAdapter);

       gView1.setNumColumns(6);
       gView1.setBackgroundColor(Color.rgb(255, 255, 255));
       gView1.setHorizontalSpacing(1);
       gView1.setVerticalSpacing(10);
       gView1.setLayoutParams(new LayoutParams(
               LayoutParams.FILL_PARENT,
               LayoutParams.WRAP_CONTENT));
       gView1.setGravity(Gravity.CENTER);
       gView1.setOnItemClickListener(new OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view,
                   int position, long id) {
               // The image index is position modulo the array length. The name index is the plain
               // position, which on this page is the same value.
               Bitmap bitmap = null;
               bitmap = BitmapFactory.decodeResource(getResources(),
                       expressionImages[position
                               % expressionImages.length]);
               // The span covers the whole name, so the edit text holds the emoticon's name as
               // text (this is what gets sent) but draws the image over it.
               ImageSpan imageSpan = new ImageSpan(MakeComplaintsItemActivity.this, bitmap);
               SpannableString spannableString = new SpannableString(
                       expressionImageNames[position]);
               spannableString.setSpan(imageSpan, 0,
                       expressionImageNames[position]
                               .length(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               // Appended at the end of the text, not at the cursor.
               et_name1.append(spannableString);
           }

       });


      GridView  gView2=(GridView) inflater.inflate(R.layout.grid1,null);
      List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
      
      // Second page: indices 30 to 59.
      for (int i = 30; i < 60; i++) {
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", expressionImages[i]);
        listItems2.add(listItem);
      }
     
      SimpleAdapter   simpleAdapter2 = new SimpleAdapter(this, listItems2,R.layout.singleexpression,
              new String[] { "image" },
              new int[] { R.id.image });
      gView2.setAdapter(simpleAdapter2);

      gView2.setNumColumns(6);
      gView2.setBackgroundColor(Color.rgb(255, 255, 255));
      gView2.setHorizontalSpacing(1);
      gView2.setVerticalSpacing(1);
      gView2.setLayoutParams(new LayoutParams(
              LayoutParams.FILL_PARENT,
              LayoutParams.WRAP_CONTENT));
      gView2.setGravity(Gravity.CENTER);
      gView2.setOnItemClickListener(new OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view,
                  int position, long id) {
              // Cell positions start at 0 on each page, so 30 is added. The fifth cell here
              // (position 4) inserts emoticon 34.
              Bitmap bitmap = null;
              bitmap = BitmapFactory.decodeResource(getResources(),
                      expressionImages[(position + 30)
                              % expressionImages.length]);
              ImageSpan imageSpan = new ImageSpan(MakeComplaintsItemActivity.this, bitmap);
              SpannableString spannableString = new SpannableString(
                      expressionImageNames[position + 30]);
              spannableString.setSpan(imageSpan, 0,
                      expressionImageNames[position + 30]
                              .length(),
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              et_name1.append(spannableString);
          }

      });

     GridView  gView3=(GridView) inflater.inflate(R.layout.grid1,null);
     List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
     
     // Third page: indices 60 to 89.
     for (int i = 60; i < 90; i++) {
       Map<String, Object> listItem = new HashMap<String, Object>();
       listItem.put("image", expressionImages[i]);
       listItems3.add(listItem);
     }
    
     SimpleAdapter   simpleAdapter3 = new SimpleAdapter(this, listItems3,R.layout.singleexpression,
             new String[] { "image" },
             new int[] { R.id.image });
     gView3.setAdapter(simpleAdapter3);

     gView3.setNumColumns(6);
     gView3.setBackgroundColor(Color.rgb(255, 255, 255));
     gView3.setHorizontalSpacing(1);
     gView3.setVerticalSpacing(1);
     gView3.setLayoutParams(new LayoutParams(
             LayoutParams.FILL_PARENT,
             LayoutParams.WRAP_CONTENT));
     gView3.setGravity(Gravity.CENTER);
     gView3.setOnItemClickListener(new OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> parent, View view,
                 int position, long id) {
             // Offset 60 maps this page's position 0 to emoticon 60 and position 29 to emoticon
             // 89.
             Bitmap bitmap = null;
             bitmap = BitmapFactory.decodeResource(getResources(),
                     expressionImages[(position + 60)
                             % expressionImages.length]);
             ImageSpan imageSpan = new ImageSpan(MakeComplaintsItemActivity.this, bitmap);
             SpannableString spannableString = new SpannableString(
                     expressionImageNames[position + 60]);
             spannableString.setSpan(imageSpan, 0,
                     expressionImageNames[position + 60]
                             .length(),
                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             et_name1.append(spannableString);
         }

     });
                 

        // Insertion order sets page order in the pager.
        grids.add(gView1);
        grids.add(gView2);
        grids.add(gView3);
      
       
       // 填充ViewPager的数据适配器
       PagerAdapter mPagerAdapter = new PagerAdapter() {

           // instantiateItem returns the grid view itself, so identity comparison links a page
           // object to its view.
           @Override
           public boolean isViewFromObject(View arg0, Object arg1) {
               return arg0 == arg1;
           }

           @Override
           public int getCount() {
        	   
               // Always three pages.
               return grids.size();
           }

           // Only detaches the view; the grids stay in the list and are added back when the pager
           // needs the page again.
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
       viewPager.setAdapter(mPagerAdapter);
       // No page-change handling is needed for the picker.
       viewPager.setOnPageChangeListener(null);
  }

     /**
      * The three emoticon grids, built once in initExpression and reused by the pager adapter.
      */
     private ArrayList<GridView> grids;  
     
     /**
      * Fetches the item detail for ID and passes a 200 result to showDes. A body with any other
      * code is ignored without a message. A plain-text failure always shows the server error. A
      * JSON failure with a non-200 status shows the timeout error if the elapsed time exceeds the
      * client timeout, and the server error otherwise.
      */
     private void getDetailsById() {
 		String url = Constant.getDetailsById;
 		RequestParams params = new RequestParams();
 		params.put("userId", PublicDataTool.userForm.getUserId());
 		params.put("sessionid", PublicDataTool.userForm.getSessionid());
 		params.put("ID", ID);
 		// Start time for telling a timeout from another failure: a request longer than HttpUtil's
 		// client timeout counts as a timeout.
 		final long timeStart = Session.getSystemTime();
 		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

 			@Override
 			public void onFailure(int statusCode, Header[] headers,
 					String responseString, Throwable throwable) {
 				super.onFailure(statusCode, headers, responseString, throwable);
 				serverError();
 			}

 			@Override
 			public void onFailure(int statusCode, Header[] headers,
 					Throwable throwable, JSONObject errorResponse) {
 				super.onFailure(statusCode, headers, throwable, errorResponse);
 				long timeEnd = Session.getSystemTime();
 				long timeBetween = timeEnd - timeStart;
 				if (statusCode != 200) {
 					if (timeBetween > HttpUtil.getClient().getTimeout()) {
 						timeOutError();
 					} else {
 						serverError();
 					}
 				}
 			}

 			@Override
 			public void onSuccess(int statusCode, Header[] headers,
 					JSONObject response) {
 				// The loading view is hidden only on success; failure paths replace it with an
 				// error view instead.
 				loadingGone();
 				DetailsByIdBeanTools estateBeanTools = DetailsByIdBeanTools.getDetailsByIdBeanTools(response.toString());

 				int errorCode = estateBeanTools.getErrorCode();
 				if (errorCode == 200) {
 					showDes(estateBeanTools);
 				}
 				super.onSuccess(statusCode, headers, response);
 			}
 		});

 	}  
     /**
      * Row position of this item in the calling list, echoed in the update broadcasts.
      */
     private int positionCur;
    
 	/**
 	 * Fills the header from the detail. An empty publisher name shows "匿名" (anonymous), and empty
 	 * estate, time or content fields leave their views unchanged. The avatar URL is resized to the
 	 * avatar view's measured size through Session.getImageURL before loading.
 	 */
 	private void showDes(DetailsByIdBeanTools estateBeanTools) {
 		if (estateBeanTools != null && estateBeanTools.getContent() != null) {
 			DetailsByIdBean bean =  estateBeanTools.getContent();
 			
 			//发布者名称
 			if(!TextUtils.isEmpty(bean.getPublisherName())){
 				tv_name.setText(bean.getPublisherName());
 			}else{
 				tv_name.setText("匿名");
 			}
 			//业主头像
			if(!TextUtils.isEmpty(bean.getAvatar())){
				String imageUrl_pic = bean.getAvatar();
				
				int soWidth_pic = Session.getSoWidth(this, iv_touxiang);
				int soHeight_pic = Session.getSoHeight(iv_touxiang);
				String finalImageUrl = Session.getImageURL(imageUrl_pic,soWidth_pic, soHeight_pic);
				ImageManager.load(finalImageUrl, iv_touxiang, optionsHeadImage);	
								}
  
			
			// The list is replaced, not merged, so a second detail load cannot duplicate pictures.
			paizhaoNewList.clear();
			paizhaoNewList.addAll(bean.getPics());
			
			// With no pictures the grid is hidden and never filled. Otherwise the fill is posted
			// to mHandlernew so it runs after the grid is visible.
			if (paizhaoNewList.size()== 0 ) {
				gridCategoryView.setVisibility(View.GONE);
			} else {
				gridCategoryView.setVisibility(View.VISIBLE);
				sendMsg(mHandlernew,FILLGRIDVIEW);
			}
		
			//小区名称
			if(!TextUtils.isEmpty(bean.getEstateName())){
				tv_addrs.setText(bean.getEstateName());
			}
 			//时间
			if(!TextUtils.isEmpty(bean.getTime())){
				tv_date.setText(bean.getTime());
			}
 			//内容
 			if(!TextUtils.isEmpty(bean.getContent())){
 				// Content text goes through SmileyParser2 before display, so emoticon names in the
 				// text can render as images.
 				SmileyParser2 parser = new SmileyParser2(this);
 				tv_des.setText(parser.replace(bean.getContent()));
 			} 
 	
 			//顶一下     举报   分享    还有个类型
 			if(!TextUtils.isEmpty(bean.getLoveCount())){
 				tv_01.setText("顶一下（"+bean.getLoveCount()+"）");
 				i_zhichi=Integer.parseInt(bean.getLoveCount());
 			}
 			if(!TextUtils.isEmpty(bean.getComplaintCount())){
 				tv_02.setText("举报（"+bean.getComplaintCount()+"）");
 				i_jubao=Integer.parseInt(bean.getComplaintCount());
 			}
 			if(!TextUtils.isEmpty(bean.getShares())){
 				tv_03.setText("分享（"+bean.getShares()+"）");
 			}
 			//0未操作  1赞过  3举报过
 			if(!TextUtils.isEmpty(bean.getType())&&bean.getType().equals("0")){
 				rlt_01.setClickable(true);
 				rlt_02.setClickable(true);
 			}else if(!TextUtils.isEmpty(bean.getType())&&bean.getType().equals("1")){
 				rlt_01.setClickable(false);
 				rlt_02.setClickable(false);
 				iv_01.setBackgroundResource(R.drawable.xihuan);
 				tv_01.setTextColor(getResources().getColor(R.color.gold5));
 			}else if(!TextUtils.isEmpty(bean.getType())&&bean.getType().equals("3")){
 				rlt_01.setClickable(false);
 				rlt_02.setClickable(false);
 				iv_02.setBackgroundResource(R.drawable.jubao_xuanze);
 				tv_02.setTextColor(getResources().getColor(R.color.gold5));
 			}
 				
 		}
 	}
     
	/**
	 * 获取数据
	 */
	private void getBrokeReviewById(){
		// Loads one page of 15 comments for ID; page is the 1-based page number. A waiting dialog
		// shows for the call and every callback dismisses it. Each failure also ends the list's
		// load-more and refresh states so the list stops showing progress. Code 405 opens the
		// login error dialog, and other codes toast the server message.
		String url = Constant.getBrokeReviewById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		params.put("page", page + ""); // 第几页
        params.put("rows", "15");
		
        
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        // Same timeout test as in getDetailsById.
        final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
				rlv_info.onLoadMoreComplete(3);
				rlv_info.onRefreshComplete();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				rlv_info.onLoadMoreComplete(3);
				rlv_info.onRefreshComplete();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools.getBrokeReviewTools(response.toString());
				
				int errorCode = estateBeanTools.getErrorCode();
				if (errorCode == 200) {
					showList(estateBeanTools);
				}else if (errorCode == 405) {
					LoginUtils.showErrorDialog(MakeComplaintsItemActivity.this,MakeComplaintsItemActivity.this);
				}else {
					Toast toast =Toast.makeText(getApplicationContext(), estateBeanTools.getMessage() ,Toast.LENGTH_SHORT);
					toast.show();
					rlv_info.onRefreshComplete();
					rlv_info.onLoadMoreComplete(3);
				}
				super.onSuccess(statusCode, headers, response);
			}

        });
	}
	/**向适配器添加数据*/
	private void showList(BrokeReviewTools estateBean2) {
		// Handles one page. pageState chooses load-more state 0 (more pages can follow) or 4.
		// title, addsurl and putUrl are overwritten on every page, so sharing always uses the
		// latest response. An empty page hides the comment-section header; a non-empty one appends
		// its rows to commentList.
		if (estateBean2 != null && estateBean2.getContent() != null) {
			PageState1 = estateBean2.getContent().getPageState();
			title=estateBean2.getContent().getTitle();
			addsurl=Session.getImageURL(estateBean2.getContent().getAppPic(), Session.ONE_BAIPX,
					Session.ONE_BAIPX);
			// The user's community id is appended to the server's URL, so the URL must already
			// contain a query string for "&" to be correct.
			putUrl =estateBean2.getContent().getUrl()+"&staComId="+PublicDataTool.userForm.getComId();
			System.out.println("putUrl="+putUrl);
			if (PageState1) {
				rlv_info.onLoadMoreComplete(0);// 刷新完毕
			} else {
				rlv_info.onLoadMoreComplete(4);
			}
			if( estateBean2.getContent().getReviewList().size() == 0){
				rlv_info.onRefreshComplete();
				rlt_huifu.setVisibility(View.GONE);
			}else {
				
				//评论数量				
				if(!TextUtils.isEmpty(estateBean2.getContent().getComments())){
					tv_com_num.setText("（"+estateBean2.getContent().getComments()+"）");
				}
				
				rlt_huifu.setVisibility(View.VISIBLE);
				commentList.addAll(estateBean2.getContent().getReviewList());
				mCommentAdapter.notifyDataSetChanged();
				rlv_info.onRefreshComplete();
				// The scroll runs after each non-empty page, including pages loaded by load-more.
				if(b_list){
					rlv_info.setSelection(2);//滑动到头部查看回复   滑动当第二项
				}
				
			}
		}
	}
	
	/**
	 * Posts the comment with newlines turned into spaces after trimming, so " a\nb " is sent as "a
	 * b". On 200 it closes the overlay, pager and keyboard, clears the input, resets to page 1 and
	 * clears the list. It reloads the list only when type is "1". The server message is toasted
	 * for every parsed response whatever its code, and failures only dismiss the dialog.
	 */
	private void savebrokeReview() {
		String url = Constant.savebrokeReview;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
						.getDetailsReviewTools(response.toString());

				int errorCode = estateBeanTools.getErrorCode();
				// Resets the emoticon state to match the overlay tap handler, so the next opening
				// starts from the keyboard mode.
				if (errorCode == 200) {
					rlt_shuru.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type=false;
					choose.setBackgroundResource(R.drawable.new_biaoqing);
					InputMethodManager imm1 = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
					imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			
					et_name1.setText("");
					et_name1.setHint(getResources().getString(R.string.h5_send2));
					// Page 1 and an empty list make the reload below start over and show the new
					// comment.
					page=1;
					commentList.clear();
					if("1".equals(type)){
						getBrokeReviewById();
					}else if("2".equals(type)){
						
					}
				} else if (errorCode == 405) {
					LoginUtils.showErrorDialog(MakeComplaintsItemActivity.this,
							MakeComplaintsItemActivity.this);
				} 
				Toast toast =Toast.makeText(getApplicationContext(), estateBeanTools.getMessage() ,Toast.LENGTH_SHORT);
				toast.show();
				super.onSuccess(statusCode, headers, response);
			}

			
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlt_01://顶一下
			eval();
			break;
		// Toggles the share panel. Opening it sets the background alpha to 200 and animates the
		// content and the cancel strip.
		case R.id.rlt_03:
			if("1".equals(select)){
				llt_share.setVisibility(View.VISIBLE);
				llt_share.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				rlt_cancel.startAnimation(animation1);
				select="0";
			}else{
				llt_share.setVisibility(View.GONE);
				select="1";
			}
			break;
		case R.id.btn_back://返回
			finish();
			break;
		// Tapping the dimmed area does the same clean-up as a successful post, except the typed
		// text is kept.
		case R.id.rlt_shuru://loading  隐藏
			rlt_shuru.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			llt_b.setVisibility(View.GONE);
			b_type=false;
			choose.setBackgroundResource(R.drawable.new_biaoqing);
			et_name1.setHint(getResources().getString(R.string.h5_send2));
			InputMethodManager imm2 = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// The result of the report screen arrives in onActivityResult under FORUSERITEMNICK.
		case R.id.rlt_02:      // 举报
			Intent intent = new Intent();
			intent.setClass(this, JuBaoActivity.class); 
			intent.putExtra("extraid", ID);
			startActivityForResult(intent, FORUSERITEMNICK);
			break;
		// Tapping the input shows the overlay in keyboard mode; b_type is not changed here.
		case R.id.et_name1:
			rlt_shuru.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_put://评论    --参数（用户编号、SessionId、ID、内容）
			// An empty field only shows a toast; no request is sent.
			if (!TextUtils.isEmpty(et_name1.getText().toString())) {
				savebrokeReview();
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "评论内容不能为空",
						Toast.LENGTH_SHORT);
				toast.show();
			}
			break;

		// ====================分享====================
		case R.id.btn_weixin://微信
			// The share counter request is sent before the share itself, so it counts attempts
			// whether or not they succeed. A fresh reqMap is built by setContent and share() reads
			// it through the field together with platform. Afterwards the four target buttons are
			// disabled and rlt_03 stops responding.
			sharesIncrease();	 
	 		if (platform != null) {
				platform = null;
			}
			platform = ShareSDK.getPlatform(this, Wechat.NAME);
			reqMap = new HashMap<String, Object>();
			customers = new ArrayList<CustomerLogo>();
			callback = this;
			setContent();
			HashMap<String, Object> copy = new HashMap<String, Object>();
			copy.putAll(reqMap);			
			HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
			shareData.put(platform, copy);
			share(shareData);
			rlt_03.setClickable(false);
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			break;
		case R.id.btn_pengyouquan://朋友圈
			// Same flow as WeChat, but setContent1 puts the item title into the title field and
			// sets no text.
			sharesIncrease();	 
			if (platform != null) {
				platform = null;
			}
			platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
			reqMap = new HashMap<String, Object>();
			customers = new ArrayList<CustomerLogo>();
			callback = this;
			setContent1();
			HashMap<String, Object> copy1 = new HashMap<String, Object>();
			copy1.putAll(reqMap);			
			HashMap<Platform, HashMap<String, Object>> shareData1 = new HashMap<Platform, HashMap<String, Object>>();
			shareData1.put(platform, copy1);
			share(shareData1);
			rlt_03.setClickable(false);
			
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			break;
		case R.id.btn_qq://QQ 好友分享--
			// QQ and QZone do not use reqMap; they build their own ShareParams after the counter
			// request.
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			
			sharesIncrease();	 
			method_shareQQ();
			break;
		case R.id.btn_qzone://QQ  空间
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			
			sharesIncrease();	 
			method_shareQZone();
			break;
		case R.id.rlt_cancel://取消分享
			llt_share.setVisibility(View.GONE);
			select="1";
			break;
	
		default:
			break;
		}
	}

	/**
	 * Applies the SSO flag that setContent and setContent1 set to true. For the WeChat-family
	 * platform names, an invalid platform (client not available) posts what -1 with the platform
	 * library's message to handleMessage, which toasts it, and returns without sharing. Otherwise
	 * it marks the share as a web page, routes results to this activity's listener methods and
	 * hands the data to ShareCore.
	 */
	public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
		Platform plat = platform;
		plat.SSOSetting(disableSSO);

		String platformToShare = plat.getName();
		boolean isWechatMoments = "WechatMoments".equals(platformToShare);
		boolean isWechat = "Wechat".equals(platformToShare);
		boolean isFavorite = "WechatFavorite".equals(platformToShare);
		if ((isWechatMoments || isWechat || isFavorite)
				&& !plat.isValid()) {
			Message msg = new Message();
			msg.what = -1;
			int resId = cn.sharesdk.framework.utils.R.getStringRes(this, "wechat_client_inavailable");
			msg.obj = getString(resId);
			UIHandler.sendMessage(msg, this);
			return;
		}

		// data is the same map as reqMap, so shareType is added to reqMap itself.
		HashMap<String, Object> data = reqMap;
		data.put("shareType", Platform.SHARE_WEBPAGE);
		plat.setPlatformActionListener(this);
		ShareCore shareCore = new ShareCore();
		shareCore.share(plat, data);
	}
	// 填充分享的内容-微信好友
		private void setContent() {
			setTitle("【OK家】小区生活 OK到家");//标题
			setTitleUrl("http://www.sharesdk.cn");
		
			setText(title);//文字
			setImageUrl(addsurl);//图片地址
			setUrl(putUrl);
			setSilent(silent);
			if (platform != null) {
				setPlatform(platform.getName());
			}
			
			disableSSOWhenAuthorize();
		}	
	// 填充分享的内容-朋友圈
			private void setContent1() {
			// Moments shows only a title, so the item title is placed there with a prefix instead
			// of in the text field.
			setTitle("【OK家】"+title);
			setTitleUrl("http://www.sharesdk.cn");
			setImageUrl(addsurl);
			setUrl(putUrl);
			setSilent(silent);
			if (platform != null) {
				setPlatform(platform.getName());
			}
			
			disableSSOWhenAuthorize();
		}
	/**
	 * QQ uses putUrl as the title link and the item title as text; results reach onComplete,
	 * onError or onCancel.
	 */
	private void method_shareQQ() {						
			Platform platform_QQ = ShareSDK.getPlatform(this,QQ.NAME);		
			 QQ.ShareParams shareParams=new QQ.ShareParams();			
			 shareParams.setTitle("【OK家】小区生活 OK到家");
			 shareParams.setTitleUrl(putUrl);			 
			 shareParams.setText(title);
			 shareParams.setImageUrl(addsurl); 
			 shareParams.setShareType(Platform.SHARE_WEBPAGE);
			platform_QQ.setPlatformActionListener(this);
			 platform_QQ.share(shareParams);
	}
	/**
	 * Same parameters as the QQ share, sent to the QZone platform.
	 */
	private void method_shareQZone() {						
		Platform platform_QZone = ShareSDK.getPlatform(this,QZone.NAME);
		QZone.ShareParams shareParams=new QZone.ShareParams();
		
		 shareParams.setTitle("【OK家】小区生活 OK到家");
		 shareParams.setTitleUrl(putUrl);
		 shareParams.setText(title);
		 shareParams.setImageUrl(addsurl); 
		 shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QZone.setPlatformActionListener(this);
		 platform_QZone.share(shareParams);
}
		@Override
		public boolean handlePeculiarView(View v,int positionOn) {
			return false;
		}
	
		//显示无网页面
		@Override
		protected void initLoading(Activity activity) {
			// Locates the loading and no-data views through LogUtils, hides the loading view at
			// start and wires the retry button to NodataClicker.
			loading = LogUtils.getLoading(activity);
			loading.setVisibility(View.GONE);
			layoutNoData = LogUtils.getLayoutNoData(loading);
			no_data_one = LogUtils.getNo_data_one(loading);
			no_data_two = LogUtils.getNo_data_two(loading);
			Button btn = LogUtils.getButtonTryAgain(loading);
			btn.setOnClickListener(new NodataClicker());
		}
		
	

		/**
		 * Starts the popup countdown. The first tick runs at once with 1 and the next one a second
		 * later with 0, which makes handler1 hide the popups. Messages cross from the timer thread
		 * to the main thread through handler1.
		 */
		private void runTimerTask() {
			timer = new Timer();
			time = 1;
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = time;
					handler1.sendMessage(msg);
					// Decremented after sending, so the value in the message is the one before the
					// decrement.
					time--;
				}
			};
			// Delay 0, period 1000 ms.
			timer.schedule(task, 0, 1000);//每隔1s发送一条消息
		}
		
		/**用户点击分享,增加分享次数*/
 		private void sharesIncrease() {
 			// Fire-and-forget increment of the share count for ID. Every response is ignored, and
 			// tv_03 is not updated locally.
 			String url = Constant.sharesIncrease;
 			RequestParams params = new RequestParams();
 			params.put("userId", PublicDataTool.userForm.getUserId());
 			params.put("sessionid", PublicDataTool.userForm.getSessionid());
 			params.put("ID", ID);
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
 					
 					super.onSuccess(statusCode, headers, response);
 				}
 			});
 		}
		
		/**
		 * Opens the full-screen viewer with every picture URL in list order and the tapped
		 * position as the start index. This works because the grid and the array are both built
		 * from paizhaoNewList.
		 */
		private class CategoryListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		    
				String[] arrayUrl = new String[paizhaoNewList.size()];
				
				for (int i = 0; i < paizhaoNewList.size(); i++) {
					String imageurl = paizhaoNewList.get(i).getPic();
					arrayUrl[i] = imageurl;
				}
				Intent intent = new Intent(MakeComplaintsItemActivity.this,
						ImagePagerOneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("requestImageUrls", arrayUrl);
				bundle.putInt("index", position);
				intent.putExtras(bundle);
				MakeComplaintsItemActivity.this.startActivity(intent);
				MakeComplaintsItemActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		}

		//分享
	    private Platform platform;
		/**
		 * Copied into reqMap by nothing shown; it stays false.
		 */
		private boolean silent;
	    /**
	     * Share fields for the WeChat and Moments paths. It is replaced on each of those clicks,
	     * and every setter below writes into it, so it must exist before any setter runs.
	     */
	    private HashMap<String, Object> reqMap;
		/**
		 * Set to this on each WeChat or Moments click and exposed through the getter and setter
		 * pair.
		 */
		private PlatformActionListener callback;
		private ShareContentCustomizeCallback customizeCallback;
		/**
		 * Once set true it stays true for the rest of the activity's life; share() passes it to
		 * SSOSetting.
		 */
		private boolean disableSSO;
		/**
		 * Receives setCustomerLogo entries and, like reqMap, is created on WeChat and Moments
		 * clicks.
		 */
		private ArrayList<CustomerLogo> customers;
		
		/**
		 * Each setter stores one share field under a fixed key that ShareCore reads.
		 */
		public void setTitle(String title) {
			reqMap.put("title", title);
		}
	    public void setTitleUrl(String titleUrl) {
	        reqMap.put("titleUrl", titleUrl);
	    }
		/**
		 * 设置分享文本
		 * @param text 要分享的文本
		 */
		public void setText(String text) {
			reqMap.put("text", text);
		}
		
		/**
		 * Returns null when no text was set, so Moments content yields null here.
		 */
		public String getText() {
			return reqMap.containsKey("text") ? String.valueOf(reqMap.get("text")) : null;
		}
		
		/**
		 * An empty path or URL leaves the key absent instead of storing an empty value.
		 */
		public void setImagePath(String imagePath) {
			if (!TextUtils.isEmpty(imagePath)) {
				reqMap.put("imagePath", imagePath);
			}
		}
		
		/**
		 * An empty addsurl therefore produces a share without an image.
		 */
		public void setImageUrl(String imageUrl) {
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
		
		public void setComment(String comment) {
			reqMap.put("comment", comment);
		}
		
		public void setSite(String site) {
			reqMap.put("site", site);
		}
		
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
		
		public void setSilent(boolean silent) {
			this.silent = silent;
		 
		}
		
		public void setPlatform(String platform) {
			reqMap.put("platform", platform);
		}
		
		/**
		 * 设置平台操作监听
		 * @param callback 用于监听平台的操作结果
		 */
		public void setCallback(PlatformActionListener callback) {
			this.callback = callback;
		}
		
		public PlatformActionListener getCallback() {
			return callback;
		}
		
		/** 设置自定义的外部回调 */
		public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
			customizeCallback = callback;
		}
		
		/** 获取自定义的外部回调 */
		public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
			return customizeCallback;
		}
		
		/** 设置自定义Logo */
		public void setCustomerLogo(Bitmap logo, String label, OnClickListener ocListener) {
			// Adds one custom entry with its label, bitmap and click listener; customers must be
			// created first.
			CustomerLogo cl = new CustomerLogo();
			cl.label = label;
			cl.logo = logo;
			cl.listener = ocListener;
			customers.add(cl);
		}
		
		/**
		 * 设置授权时不使用SSO
		 */
		public void disableSSOWhenAuthorize() {
			disableSSO = true;
		}
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == -1) {
				Toast.makeText(MakeComplaintsItemActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			} else {
				Platform obj = (Platform) msg.obj;
				String text = null;
				switch (msg.arg1) {
					case -1: {
						// For arg1 -1 the text is the string form of obj.
						text = String.valueOf(msg.obj);
					}
					break;
					case 1: {
						text = "分享成功";
					}
					break;
					case 2: {
						text = "分享失败";
					}
					break;
					case 3: {
						text ="分享取消";
					}
					break;
				}
			  
				Toast.makeText(MakeComplaintsItemActivity.this, text, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		@Override
		public void onCancel(Platform palt, int action) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 =action;
			msg.obj = palt;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 =1;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onError(Platform palt, int action, Throwable t) {
			// The cause is only logged; the user sees the generic failure toast.
			t.printStackTrace();
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 =action;
			msg.obj = palt;
			UIHandler.sendMessage(msg, this);
		}
		/**
		 * The delete confirmation currently shown; its button listeners dismiss it through this
		 * field.
		 */
		private MessagDialogNew messageDialog;
		
		@Override
		public void DelMePingLun(final String iDString) {
			showAlertNew(iDString, 1);
		}

		@Override
		public void PutHuiFu(final String replyId, final String replyName, final String replyType) {
			
		}

		@Override
		public void DelMeHuiFu(final String iDString) {
			showAlertNew(iDString, 2);
		}

		@Override
		public void DianZan(final String iDString) {
			commentSupports(iDString);
		}
		
		/**
		 * Deletes the comment with the given id, not the item's ID. On 200 it reloads the list
		 * from page 1; error handling follows getDetailsById, with 405 opening the login dialog.
		 */
		private void delCommentId(String iDString) {
			String url = Constant.delCommentId;
			RequestParams params = new RequestParams();
			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
			params.put("ID", iDString);
			final long timeStart = Session.getSystemTime();
			HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					serverError();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					long timeEnd = Session.getSystemTime();
					long timeBetween = timeEnd - timeStart;
					if (statusCode != 200) {
						if (timeBetween > HttpUtil.getClient().getTimeout()) {
							timeOutError();
						} else {
							serverError();
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
					loadingGone();
					BrokeReviewTools estateBeanTools = BrokeReviewTools
							.getBrokeReviewTools(response.toString());

					int errorCode = estateBeanTools.getErrorCode();
					if (errorCode == 200) {
						page = 1;
						commentList.clear();
						getBrokeReviewById();
						} else if (errorCode == 405) {
						LoginUtils.showErrorDialog(MakeComplaintsItemActivity.this,
								MakeComplaintsItemActivity.this);
					}else {
						Toast toast =Toast.makeText(getApplicationContext(), estateBeanTools.getMessage() ,Toast.LENGTH_SHORT);
						toast.show();
					}
					super.onSuccess(statusCode, headers, response);
				}
			});
		}
		
		/**
		 * Same flow as delCommentId, but against the reply-delete endpoint.
		 */
		private void delCommentIdReply(String iDString) {
			String url = Constant.delCommentIdReply;
			RequestParams params = new RequestParams();
			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
			params.put("ID", iDString);
			final long timeStart = Session.getSystemTime();
			HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					serverError();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					long timeEnd = Session.getSystemTime();
					long timeBetween = timeEnd - timeStart;
					if (statusCode != 200) {
						if (timeBetween > HttpUtil.getClient().getTimeout()) {
							timeOutError();
						} else {
							serverError();
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
					loadingGone();
					BrokeReviewTools estateBeanTools = BrokeReviewTools
							.getBrokeReviewTools(response.toString());

					int errorCode = estateBeanTools.getErrorCode();
					if (errorCode == 200) {
						page = 1;
						commentList.clear();
						getBrokeReviewById();
						} else if (errorCode == 405) {
							LoginUtils.showErrorDialog(MakeComplaintsItemActivity.this,
								MakeComplaintsItemActivity.this);
					}else {
						Toast toast =Toast.makeText(getApplicationContext(), estateBeanTools.getMessage() ,Toast.LENGTH_SHORT);
						toast.show();
					}
					super.onSuccess(statusCode, headers, response);
				}
			});
		}
		
		/**
		 * Likes one comment. On 200 the adapter updates through BackZan rather than a list reload;
		 * other codes toast the server message, and 405 opens the login dialog.
		 */
		private void commentSupports(String iDString) {
			String url = Constant.commentSupports;
			RequestParams params = new RequestParams();
			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
			params.put("ID", iDString);
			final long timeStart = Session.getSystemTime();
			HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					serverError();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					long timeEnd = Session.getSystemTime();
					long timeBetween = timeEnd - timeStart;
					if (statusCode != 200) {
						if (timeBetween > HttpUtil.getClient().getTimeout()) {
							timeOutError();
						} else {
							serverError();
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
					loadingGone();
					BrokeReviewTools estateBeanTools = BrokeReviewTools
							.getBrokeReviewTools(response.toString());

					int errorCode = estateBeanTools.getErrorCode();
					if (errorCode == 200) {
						mCommentAdapter.BackZan();
						}else if (errorCode == 405) {
						LoginUtils.showErrorDialog(MakeComplaintsItemActivity.this,
								MakeComplaintsItemActivity.this);
					}else {
						Toast toast =Toast.makeText(getApplicationContext(), estateBeanTools.getMessage() ,Toast.LENGTH_SHORT);
						toast.show();
					}
					super.onSuccess(statusCode, headers, response);
				}
			});
		}
		
		/**
		 * Shows a non-cancelable confirmation sized to the screen width. On confirm, index 1
		 * deletes a comment and index 2 deletes a reply, and any other index only dismisses the
		 * dialog.
		 */
		private void showAlertNew(final String iDString, final int index) {
			
			int weith =LogUtils.getScreenWidth(this);
			messageDialog = new MessagDialogNew(
					MakeComplaintsItemActivity.this, "是否删除此评论？",
					2, R.style.ChangePwdDialog_new);
			messageDialog.setCancelable(false);
			messageDialog.setScreenWidth(weith);
			messageDialog.setTitle(R.string.new_home_46);
			messageDialog.setConfirm(R.string.new_120, new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(index ==1){
						delCommentId(iDString);
					}else if(index ==2){
						delCommentIdReply(iDString);
					}
					
					messageDialog.dismiss();
				}
			});
			messageDialog.setCancel(R.string.buttoncancel, new OnClickListener() {

				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			});
			messageDialog.show();
			
		}
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			// 返回成功或带回数据时更新举报状态
			if (RESULT_OK == resultCode || intent != null) {
				switch (requestCode) {
				
				case FORUSERITEMNICK:
				
					i_jubao++;
					tv_02.setText("举报（"+ i_jubao+"）");
					iv_02.setBackgroundResource(R.drawable.jubao_xuanze);
					tv_02.setTextColor(getResources().getColor(R.color.gold5));
					runTimerTask();
					ll_popupLayout2.setVisibility(View.VISIBLE);
					ll_popupLayout2.startAnimation(animation1);
					//已经举报  不能再举报
					Intent intentNoticeList = new Intent();
					intentNoticeList.putExtra("positionCur", positionCur);
					intentNoticeList.setAction("update_complaint_jubao");
					sendBroadcast(intentNoticeList);
					rlt_02.setClickable(false);
					break;
				default:
					break;
				}
			}
		}
		
		/**
		 * Sends a like with type "0" for ID. On 200 it disables like and report, increments the
		 * count, shows the like popup through the countdown and broadcasts "update_complaint_ding"
		 * with positionCur. The server message is toasted for every parsed response, and failures
		 * only dismiss the dialog.
		 */
		private void eval() {
			String url = Constant.eval;
			RequestParams params = new RequestParams();
			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
			params.put("ID", ID);
			params.put("type", "0");
			
			final ProgressDialog dialog = DialogUtil.waitingDialog(this);
			HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					Session.checkDialog(dialog);
					super.onFailure(statusCode, headers, responseString, throwable);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,	Throwable throwable, JSONObject errorResponse) {
					Session.checkDialog(dialog);
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					Session.checkDialog(dialog);
					MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
							.getDetailsReviewTools(response.toString());

					int errorCode = estateBeanTools.getErrorCode();
					if (errorCode == 200) {
						// Both buttons are disabled, matching showDes, which also treats a liked
						// item as no longer reportable.
						rlt_01.setClickable(false);
						rlt_02.setClickable(false);
						i_zhichi++;
						tv_01.setText("顶一下（"+i_zhichi+"）");
						ll_popupLayout1.setVisibility(View.VISIBLE);
						ll_popupLayout1.startAnimation(animation1);
						iv_01.setBackgroundResource(R.drawable.xihuan);
						tv_01.setTextColor(getResources().getColor(R.color.gold5));
						runTimerTask();
						
						Intent intentNoticeList = new Intent();
						intentNoticeList.putExtra("positionCur", positionCur);
						intentNoticeList.setAction("update_complaint_ding");
		      	  		sendBroadcast(intentNoticeList);
					} else if (errorCode == 405) {
						LoginUtils.showErrorDialog(MakeComplaintsItemActivity.this,
								MakeComplaintsItemActivity.this);
					} 
					Toast toast =Toast.makeText(getApplicationContext(), estateBeanTools.getMessage() ,Toast.LENGTH_SHORT);
					toast.show();
					super.onSuccess(statusCode, headers, response);
				}

				
			});
		}

		@Override
		public void DianNewZan(String iDString, int position) {
			
		}

}
