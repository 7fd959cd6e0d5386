/*
 * Shows one news article in a WebView that sits as the header of a paged comment list, and lets a
 * logged-in user comment, reply to a comment, like the article and share it to WeChat, WeChat
 * Moments, QQ or QZone. onCreate reads the article id, type and page address from the intent and
 * builds the views. meth_gaidatas then fetches page 1 of reviews from one of two endpoints chosen
 * by type. Each result goes through showList, which appends to commentList, refreshes the adapter
 * and captures the title, image and link later used for sharing. The huifu flag decides whether
 * the send button posts a new review or a reply, and share, ad and timer results are delivered as
 * Messages to handlers that update the UI.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.telephony.TelephonyManager;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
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
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.CommonUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;
import com.o2o.app.views.RefreshListView1.IOnLoadMoreListener;
import com.o2o.app.views.RefreshListView1.IOnRefreshListener;
import com.valledor.app.mg.natives.MgNative;
import com.valledor.app.mg.natives.MgNativeAdInfo;
import com.valledor.app.mg.natives.adapters.MgCustomEventPlatformEnum;
import com.valledor.app.mg.natives.adapters.MgNativeCustomEventPlatformAdapter;
import com.valledor.app.mg.natives.listener.MgNativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the list's load-more, the adapter's per-row button hook, view clicks,
 * ShareSDK platform callbacks, UIHandler messages and native ad callbacks, so most outside events
 * land in methods of this one class.
 */
public class NewItemActivity extends ErrorActivity implements IOnRefreshListener,
		IOnLoadMoreListener, OnItemClickListener, FoodAdapterListener, OnClickListener,PlatformActionListener,Callback,MgNativeListener
		{
	/**
	 * Holds the page state from the last review response; true makes showList report load-more
	 * state 0 to the list, false reports state 4.
	 */
	private Boolean PageState1=false; 
	/**
	 * id comes from the intent and is sent with every request. title, addsurl and putUrl stay null
	 * until showList has run once, and the share methods read them.
	 */
	private String id,title,addsurl,putUrl;                    //文章详情的id，网址
	private RefreshListView1 rlv_help;
	/**
	 * The list the adapter displays. It is cleared before every page-1 fetch and each later page
	 * is appended to it, so its order is page order.
	 */
	private ArrayList<MarketItemBean> commentList = new ArrayList<MarketItemBean>();
	private View llt_head;
	private BQApplication application;
	private WebView mWebView;
	/**
	 * url starts as the intent's address for the WebView, and the MyToActivity bridge overwrites
	 * it. guanggaourl is filled by the ad handler, and the ad image opens it only once it is
	 * non-empty.
	 */
	private String url,guanggaourl;
	private NewItemAdapter mCommentAdapter;
	private Session mSession;
	/**
	 * 1-based review page. OnLoadMore increments it before fetching, and meth_gaidatas and both
	 * post-success handlers reset it to 1.
	 */
	private int page = 1;
	/**
	 * Selects the review endpoint: "1" uses getJournalismReviewById and "2" uses
	 * getJournalismReviewByUserId. Any other value fetches no reviews at all.
	 */
	private String type="1";
	private ProgressBar pb;
	/**
	 * Gates the share panel toggle. It becomes true at once when the intent's byput extra is not
	 * "1", otherwise only after the title request answers with error code 200.
	 */
	private Boolean b_put=false;
	private Button btn_put;
	public EditText et_01;
	private RelativeLayout rlt_shuru,rlt_zam;
	private EditText et_name1;
	private RelativeLayout rlt_bottom_unused_placeholder;
	private LinearLayout rlt_bottom;
	private RelativeLayout rlt_pinglun,rlt_huifu;
	private LinearLayout llt_01,llt_share;
	private RelativeLayout rlt_cancel,rlt_max;
	private Button btn_weixin,btn_qzone,btn_qq,btn_pengyouquan;
	private LinearLayout llt_fenxiang;
	private TextView tv_com_num;
	private ImageView iv_guanggao;
	/**
	 * "1" means the share panel is hidden and the bottom bar is shown; the share button flips it,
	 * and the cancel button resets it.
	 */
	private String select = "1";
	/**
	 * "0" makes the send button post a new review and "1" makes it post a reply to replyId. The
	 * flag stays as set until the comment button or another reply tap changes it.
	 */
	private String huifu = "0";
	private Button btn_back,btn_publish,choose;
	private DisplayImageOptions options = null;
	/**
	 * Captured from the tapped comment in handlePeculiarView and sent unchanged by
	 * saveJournalismReply.
	 */
	private String replyId, replyName, replyType;
	/**
	 * Returned to the page script by both JavaScript bridge methods.
	 */
	public String fullFileName = null;
	/**
	 * Created on the main thread; the bridges post their work here because WebView calls
	 * JavaScript interface methods on a background thread.
	 */
	final Handler mHandler = new Handler();
	private LinearLayout llt_b;
	/**
	 * True while the emoji pager is shown in place of the soft keyboard; the emoji toggle button
	 * and the close-input paths keep it in step with the pager's visibility.
	 */
	private Boolean b_type = false;
	private ViewPager viewPager;
	private ArrayList<GridView> grids;
	private int[] expressionImages;
	private String[] expressionImageNames;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: initViews must find et_name1 before initExpression wires emoji
		// input into it, and meth_gaidatas must come last because showList uses the list, header
		// views and adapter built by initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item_demo);
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// This activity uses two sessions: session, from Session.get, carries the jump-back flag
		// read on exit, and mSession, from the application, is handed to the adapter.
		session = Session.get(NewItemActivity.this);
		session.setJumpToBQNewspaperDeatil(false);
		url=getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		animation2 = AnimationUtils.loadAnimation(NewItemActivity.this,
				R.anim.score_business_query_enter);
		getIntent().getIntExtra("platform", -1);
		application = (BQApplication) getApplication();
		mSession = application.getSession();
		initLoading(this); 
		initViews(); 
		initExpression();
		ShareSDK.initSDK(this);
		
		meth_gaidatas();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
		private void meth_gaidatas(){
			// Starts a full reload by resetting page and commentList before fetching, so nothing
			// from an earlier load survives. Without a network connection, the inherited error
			// display is shown instead.
			if (LogUtils.isNetworkAvailable(NewItemActivity.this)) {
				page = 1;
				commentList.clear();
				if("1".equals(type)){
					getJournalismReviewById(id);
				}else if("2".equals(type)){
					getJournalismReviewByUserId(id);
				}
				// When byput is "1", sharing stays locked until getJournalismDetailsById_title
				// succeeds. Any other or missing value unlocks it immediately.
				if(!TextUtils.isEmpty(getIntent().getStringExtra("byput"))&&getIntent().getStringExtra("byput").equals("1")){
					getJournalismDetailsById_title(id);
				}else{
					b_put=true;
				}
		
			} else {

				netWorkError();
			}
		}
	private void initViews() {
		//设置控件
		btn_put=(Button)findViewById(R.id.btn_put);
		btn_put.setOnClickListener(this);
		rlt_shuru=(RelativeLayout)findViewById(R.id.rlt_shuru);
		rlt_shuru.setOnClickListener(this);
		// Drawable alpha runs from 0 to 255, so 100 makes the input overlay's background about 39%
		// opaque.
		rlt_shuru.getBackground().setAlpha(100);
		et_name1=(EditText)findViewById(R.id.et_name1);
		rlt_max=(RelativeLayout)findViewById(R.id.rlt_max);
		rlt_max.setOnClickListener(this);
		rlt_bottom=(LinearLayout)findViewById(R.id.rlt_bottom);
		llt_share=(LinearLayout)findViewById(R.id.llt_share);
		llt_share.setOnClickListener(this);
		llt_01 = (LinearLayout)findViewById(R.id.llt_01);
		rlt_cancel = (RelativeLayout)findViewById(R.id.rlt_cancel);
		rlt_cancel.setOnClickListener(this);
		llt_fenxiang=(LinearLayout)findViewById(R.id.llt_fenxiang);
		btn_weixin =(Button)findViewById(R.id.btn_weixin);
		btn_pengyouquan=(Button)findViewById(R.id.btn_pengyouquan);
		btn_qq=(Button)findViewById(R.id.btn_qq);
		btn_qzone=(Button)findViewById(R.id.btn_qzone);
		btn_weixin.setOnClickListener(this);
		btn_pengyouquan.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_qzone.setOnClickListener(this);
		rlt_huifu_num=(RelativeLayout)findViewById(R.id.rlt_huifu_num);
		rlt_huifu_num.setOnClickListener(this);
		TextView tv_title= (TextView)findViewById(R.id.tv_title);
		tv_title.setText("新闻详情");
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_publish = (Button)findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.GONE);
		btn_publish.setText("分享");
		btn_publish.setOnClickListener(this);
		
		// Inflated with no parent because it becomes the list header below; the WebView therefore
		// scrolls together with the comments.
		llt_head = LayoutInflater.from(this).inflate(R.layout.demo_head, null);
		pb = (ProgressBar)llt_head.findViewById(R.id.pb);
	        
	        // Matches the 0 to 100 range that WebChromeClient.onProgressChanged reports.
	        pb.setMax(100);
		mWebView = (WebView)llt_head.findViewById(R.id.wbView222);

		// Exposed to page script as MyOpenImg. The page passes a comma-joined list of image
		// addresses and the tapped index, for example "a.jpg,b.jpg" with index 1. The list is
		// split to [a.jpg, b.jpg] and stored on the application, and the index goes to
		// BigImgActivity in the intent.
		mWebView.addJavascriptInterface(new Object() {
            
            public String CapturePhoto(final String path,final int index)
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    	
                    	ArrayList<String> urlStrings = new ArrayList<String>();
                    	urlStrings.add(path);
                    	String[] arrayUrl =path.split(",");
                    	application.setArrayUrl(arrayUrl);
                    	
                    	Intent intent = new Intent(NewItemActivity.this, BigImgActivity.class);
                    	intent.putExtra("index", index);
                    	startActivity(intent);
                    }
                    
                });
                
                return fullFileName;
            }
            
        }, "MyOpenImg");
		// Exposed to page script as MyToActivity. It builds an address from the configured entry
		// for key 30005 plus the logged-in user's id, session, phone, community and estate ids,
		// then opens WebCommunityActivity with it. Because it assigns the activity's url field, a
		// later findView call from onClickNodata loads this address instead of the intent's.
		mWebView.addJavascriptInterface(new Object() {
            
            public String CapturePhoto(final String ID)
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    	url=ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30005")+"?userId="+PublicDataTool.userForm.getUserId()+"&"+"sessionid="+PublicDataTool.userForm.getSessionid()+"&"+"ID="+ID+"&"+"tel="+PublicDataTool.userForm.getTel()+"&"+"isAndroid=1"+"&"+"comId="+PublicDataTool.userForm.getComId()+"&estateId="+PublicDataTool.userForm.getEstateId()+"&"+"isApp="+1;
                    	Intent intent = new Intent(NewItemActivity.this, WebCommunityActivity.class);
                    	intent.putExtra("id", ID);
                    	intent.putExtra("url", url);
                    	intent.putExtra("type", "1");
            	
                    	startActivity(intent);
                    }
                    
                });
                
                return fullFileName;
            }
            
        }, "MyToActivity");
        
		// Must follow the assignment of mWebView and pb, since findView loads url into the WebView
		// and its progress callback drives pb.
		findView();
		iv_guanggao=(ImageView)llt_head.findViewById(R.id.iv_guanggao);
		iv_guanggao.setOnClickListener(this);
		rlt_huifu = (RelativeLayout)llt_head.findViewById(R.id.rlt_huifu);
		tv_com_num = (TextView)llt_head.findViewById(R.id.tv_com_num);
		rlv_help = (RefreshListView1) findViewById(R.id.rlv_dialogue);
		// The false flag makes the header unselectable, so taps on the article area do not count
		// as list item clicks.
		rlv_help.addHeaderView(llt_head, null, false);
		mCommentAdapter = new NewItemAdapter(NewItemActivity.this,
				mSession, commentList,et_01,"", this);
		// Registers this activity with the adapter together with the btn_pingjia id.
		// handlePeculiarView is this activity's side of that FoodAdapterListener contract.
		mCommentAdapter.setPeculiarListener(this, R.id.btn_pingjia);
		rlv_help.setAdapter(mCommentAdapter);
		// Only load-more is registered here, so OnRefresh is never connected to the list by this
		// class.
		rlv_help.setOnLoadMoreListener(this);
		rlt_zam=(RelativeLayout)findViewById(R.id.rlt_zam);
		rlt_zam.setOnClickListener(this);
		ll_Popup=(LinearLayout)findViewById(R.id.ll_popupLayout);
		animation1 = AnimationUtils.loadAnimation(NewItemActivity.this,
				R.anim.score_business_query_enter);
		
		tv_num=(TextView)findViewById(R.id.tv_num);
		tv_ding=(TextView)findViewById(R.id.tv_ding);
		rlt_pinglun=(RelativeLayout)findViewById(R.id.rlt_pinglun);
		rlt_pinglun.setOnClickListener(this);
		
	}

	//表情
	private void initExpression(){
		// Captured as final so the toggle listener below can hide or show the keyboard for
		// et_name1.
		final InputMethodManager m = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		llt_b=(LinearLayout)findViewById(R.id.llt_b);
		choose=(Button)findViewById(R.id.btn_choose);
		choose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first press swaps the keyboard for the emoji pager; the next press hides the
				// pager, gives et_name1 focus again and reopens the keyboard.
				if (!b_type) {
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type = true;
					choose.setBackgroundResource(R.drawable.new_wenzi);
					m.hideSoftInputFromWindow(et_name1.getWindowToken(), 0);
				} else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type = false;
					et_name1.setFocusableInTouchMode(true);
					et_name1.requestFocus();
					m.showSoftInput(et_name1,0);
					choose.setBackgroundResource(R.drawable.new_biaoqing);
				}
			}
		});
		// Both arrays need at least 90 entries, because the three pages index 0 to 89 directly.
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		GridView gView1 = (GridView)inflater.inflate(R.layout.grid1, null);
		/* 加载表情 */
		List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();
		
		// Page one holds icons 0 to 29; with 6 columns that makes 5 rows.
		for(int i = 0;i < 30;i++){
			Map<String,Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(NewItemActivity.this, listItems,
				R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});
		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		
		gView1.setOnItemClickListener(new OnItemClickListener()
        {   
			
            public void onItemClick(
                    AdapterView<?> parent,
                    View view, int position, long id)
            {   
            	
        		// The grid position is also the global index on this page. The modulo keeps the
        		// resource lookup inside the image array.
        		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
        				expressionImages[position % expressionImages.length]);
            	ImageSpan imageSpan = new ImageSpan(NewItemActivity.this,bitmap);
            	// The span covers the whole name text, so the field stores the icon's name string
            	// while it displays the bitmap; that text is what gets posted.
            	SpannableString spannableString = new SpannableString( expressionImageNames[position]);
        		spannableString.setSpan(imageSpan, 0, expressionImageNames[position].length(),
        				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        		et_name1.append(spannableString);
            }
        });
		GridView gView2 = (GridView)inflater.inflate(R.layout.grid1, null);
		List<Map<String,Object>> listItems2 = new ArrayList<Map<String,Object>>();
		// Page two holds icons 30 to 59, so each grid position is offset by 30.
		for(int i = 30;i < 60;i++){
			Map<String,Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);
		}
		SimpleAdapter simpleAdapter2 = new SimpleAdapter(NewItemActivity.this, listItems2,
				R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});
		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		
		gView2.setOnItemClickListener(new OnItemClickListener()
        {   
			
            public void onItemClick(
                    AdapterView<?> parent,
                    View view, int position, long id)
            {   
            	
        		// Example: tapping position 4 on this page inserts image 34 and name 34.
        		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
        				expressionImages[(position+30) % expressionImages.length]);
            	ImageSpan imageSpan = new ImageSpan(NewItemActivity.this,bitmap);
            	SpannableString spannableString = new SpannableString( expressionImageNames[position+30]);
        		spannableString.setSpan(imageSpan, 0, expressionImageNames[position+30].length(),
        				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        		et_name1.append(spannableString);
            }
        });
		GridView gView3 = (GridView)inflater.inflate(R.layout.grid1, null);
		List<Map<String,Object>> listItems3 = new ArrayList<Map<String,Object>>();
		
		// Page three holds icons 60 to 89, with an offset of 60 in its listener.
		for(int i = 60;i < 90;i++){
			Map<String,Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);
		}
		SimpleAdapter simpleAdapter3 = new SimpleAdapter(NewItemActivity.this, listItems3,
				R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});
		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		
		gView3.setOnItemClickListener(new OnItemClickListener()
        {   
			
            public void onItemClick(
                    AdapterView<?> parent,
                    View view, int position, long id)
            {   
            	
        		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
        				expressionImages[(position+60) % expressionImages.length]);
            	ImageSpan imageSpan = new ImageSpan(NewItemActivity.this,bitmap);
            	SpannableString spannableString = new SpannableString( expressionImageNames[position+60]);
        		spannableString.setSpan(imageSpan, 0, expressionImageNames[position+60].length(),
        				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        		et_name1.append(spannableString);
            }
        });
		
		
		
		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);
		// The pages are prebuilt and kept in grids. instantiateItem adds the stored view and
		// returns it as the page key, which is why isViewFromObject can compare by identity.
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
		viewPager.setOnPageChangeListener(null);
	}
	
	@Override
	protected void onDestroy() {
		// Loads an empty page before teardown so the article stops running in the WebView.
		mWebView.loadData("", "text/html; charset=UTF-8", null);
		super.onDestroy();
	}
	private void findView() {
		// Needed for the MyOpenImg and MyToActivity bridges to be callable from the page.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Every link tap is handed to CommonUtil.openLink along with the intent's original
				// address. Returning true stops the WebView from navigating by itself.
				CommonUtil.openLink(NewItemActivity.this, webview, url, getIntent().getStringExtra("url"));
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
				Toast.makeText(
						getApplicationContext(),
						"",
						Toast.LENGTH_LONG).show();
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
		        
		        // At 100 the bar is hidden and left hidden; nothing in this class makes it visible
		        // again.
		        if (newProgress == 100) {
		            pb.setVisibility(View.GONE);
		        }
		        super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Shows a JavaScript alert as a toast and confirms it straight away, so page
				// script waiting on the alert continues. Returning true tells the WebView the
				// alert was handled.
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)  
	      	      .show();  
	      	  result.confirm();  
	      	  return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

		});
		// On the first call this is the intent's address; after a MyToActivity call it is the
		// address built there.
		mWebView.loadUrl(url);
		
	}

	@Override
	public boolean handlePeculiarView(View v, final int groupPosition) {
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String userIDMy = PublicDataTool.userForm.getUserId();
				// Compares the logged-in user's id with the comment author's id to detect a reply
				// to oneself.
				if(userIDMy.equals(commentList.get(groupPosition).getUserId())){
					Session.displayToastShort(NewItemActivity.this, "您不能自己回复自己");
				}else{
					replyId=commentList.get(groupPosition).getUserId();
					replyName=commentList.get(groupPosition).getName();
					replyType = commentList.get(groupPosition).getUserType();
					InputMethodManager m = (InputMethodManager)et_name1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					rlt_shuru.setVisibility(View.VISIBLE);
					// The like and comment buttons are disabled while the input overlay is open.
					// Closing the overlay or a successful post makes them clickable again.
					rlt_zam.setClickable(false);
					rlt_pinglun.setClickable(false);
					et_name1.setFocusable(true);
					et_name1.setFocusableInTouchMode(true);
					et_name1.requestFocus();
					huifu="1";
					et_name1.setHint("回复"+commentList.get(groupPosition).getName()+":");
					
				}
			}
		});
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("11111");
		
	}
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(NewItemActivity.this)) {
			page++;
			if("1".equals(type)){
				getJournalismReviewById(id);
			}else if("2".equals(type)){
				getJournalismReviewByUserId(id);
			}
		} else {

			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		
	}
	/**
	 * Its only lasting effect is to set b_put on error code 200, which unlocks the share panel.
	 * The failure handlers tell a timeout from other errors by comparing elapsed time with the
	 * HTTP client's timeout. Example, in the same units: a timeout of 10000 and an elapsed 12000
	 * call timeOutError, while an elapsed 3000 calls serverError.
	 */
	private void getJournalismDetailsById_title(final String IDPram) {
		final String url = Constant.getJournalismDetailsById_title;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				
				super.onFailure(statusCode, headers, responseString, throwable);
				serverError();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				if(statusCode != HttpStatus.SC_OK){
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}
					else {
						serverError();
					}
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Hides the loading overlay before the response is parsed, so it is cleared
				// whether or not the code is 200.
				loadingGone();
				PutInfoBeanTools estateBeanTools = PutInfoBeanTools.getPutInfoBeanTools(response.toString());
				if(estateBeanTools.getErrorCode() == 200){
					b_put=true;
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
			
		/**
		 * Sends the current page value with the request. The waiting dialog is closed through
		 * Session.checkDialog on both kinds of failure and on success, so it never outlives the
		 * request.
		 */
		private void getJournalismReviewById(String IDPram) {
			String url = Constant.getJournalismReviewById;
			RequestParams params = new RequestParams();
			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
			params.put("ID", IDPram);
			params.put("page", page+"");
			final ProgressDialog dialog = DialogUtil.waitingDialog(this);
			HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
				@Override
				public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
						Throwable throwable) {
					Session.checkDialog(dialog);
					super.onFailure(statusCode, headers, responseString, throwable);
				}
				@Override
				public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
					Session.checkDialog(dialog);
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
					Session.checkDialog(dialog);
					loadingGone();
					MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
					// 200 hands the data to showList and 405 shows the login error dialog. Any
					// other code shows the server message and ends the list's refresh and
					// load-more with state 3.
					if(estateBeanTools.getErrorCode() == 200){
						showList(estateBeanTools);
					}else if(estateBeanTools.getErrorCode() == 405){
						LoginUtils.showErrorDialog(NewItemActivity.this,NewItemActivity.this);
					}else{
						Toast toast = Toast.makeText(getApplicationContext(),  estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
						toast.show();
						rlv_help.onRefreshComplete();
						rlv_help.onLoadMoreComplete(3);
					}
					
					super.onSuccess(statusCode, headers, response);
				}


			});
		}

	/**
	 * Same flow as getJournalismReviewById against the by-user endpoint, used when type is "2".
	 */
	private void getJournalismReviewByUserId(String IDPram) {
		String url = Constant.getJournalismReviewByUserId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", IDPram);
		params.put("page", page+"");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				if(estateBeanTools.getErrorCode() == 200){
					showList(estateBeanTools);
				}
				else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(NewItemActivity.this,NewItemActivity.this);

				}else{
					Toast toast = Toast.makeText(getApplicationContext(),  estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_help.onRefreshComplete();
					rlv_help.onLoadMoreComplete(3);
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	private void showList(MarketDetailsReviewBeanTools estateBeanTools) {
		// Besides the reviews, this stores the title, a scaled image address and the article link
		// with staComId appended, which the share methods read later. Example: a link of "x?id=5"
		// with comId "9" becomes "x?id=5&staComId=9".
		if (estateBeanTools != null && estateBeanTools.getContent() != null) {
			PageState1= estateBeanTools.getContent().getPageState();
			//获取标题，显示分享
			title=estateBeanTools.getContent().getTitle();
			addsurl=Session.getImageURL(estateBeanTools.getContent().getAppPic(), Session.ONE_BAIPX, Session.ONE_BAIPX);
			putUrl=estateBeanTools.getContent().getUrl()+"&staComId="+PublicDataTool.userForm.getComId();
			System.out.println("putUrl="+putUrl);

			if (PageState1) {
				rlv_help.onLoadMoreComplete(0);
			} else {
				rlv_help.onLoadMoreComplete(4);
			}
			// An empty review list hides the comment-count header and leaves commentList and the
			// adapter unchanged.
			if (estateBeanTools.getContent().getReviewList().size() == 0) {
				rlv_help.onRefreshComplete();
			    rlt_huifu.setVisibility(View.GONE);
			}
			else {
				String string2 =estateBeanTools.getContent().getComments();
				
				// Shows the comments value in full-width brackets, or "0" when it is empty; a
				// non-empty count then replaces that text. Example: comments "12" with an empty
				// count shows "（12）", and count "15" shows "15".
				if(!TextUtils.isEmpty(string2)){
					tv_com_num.setText("（"+estateBeanTools.getContent().getComments()+"）");
				}else {
					tv_com_num.setText("0");
				}
				if(!TextUtils.isEmpty(estateBeanTools.getContent().getCount())){
					tv_com_num.setText(estateBeanTools.getContent().getCount());
				}
			    rlt_huifu.setVisibility(View.VISIBLE);
				// Appends instead of replacing, which is what makes paging work; callers that want
				// a fresh list clear it first.
				commentList.addAll(estateBeanTools.getContent().getReviewList());
				mCommentAdapter.notifyDataSetChanged();
				rlv_help.onRefreshComplete();
			}
		}
	
	}
	private void pushBackSystemMessage() {
		// Only when the session's jump flag is set does this open HomeNewActivity, clear the flag
		// and finish. Otherwise it does nothing and the caller finishes the activity.
		if (session.isJumpToBQNewspaperDeatilproce()) {
			this.intentToHome();
			session.setJumpToBQNewspaperDeatilproce(false);
			if (!this.isFinishing()) {
				this.finish();
			}
		}
	}
	private void intentToHome() {
		Intent intent = new Intent();
		intent.setClass(NewItemActivity.this, HomeNewActivity.class);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down, so holding Back does not run it
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			pushBackSystemMessage();
			if (!this.isFinishing()) {
				this.finish();
			}
			return true;
		} 
		return super.onKeyDown(keyCode, event);
		
	}
	private void startLogin(){
			Intent intent = new Intent(this, NewLoginActivity.class);
			NewItemActivity.this.startActivity(intent);
	}
	private void showAlert() {
		AlertTools.showTwoBtnAlert(this, "提示", "抱歉，您无法使用此项服务，您还没有登录哟！", "立即登录", "取消",
				new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startLogin();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flt_01:
		// flt_01 shares this branch. Closing the input overlay also hides the emoji pager,
		// restores the emoji icon and default hint and re-enables like and comment.
		case R.id.rlt_shuru: {
			rlt_shuru.setVisibility(View.GONE);
			rlt_zam.setClickable(true);
			rlt_pinglun.setClickable(true);
			viewPager.setVisibility(View.GONE);
			llt_b.setVisibility(View.GONE);
			b_type=false;
			choose.setBackgroundResource(R.drawable.new_biaoqing);	
			et_name1.setHint(getResources().getString(R.string.h5_send2));
			InputMethodManager	 m = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
		case R.id.btn_back:
			pushBackSystemMessage();
			if (!this.isFinishing()) {
				this.finish();
			}
			break;
		case R.id.iv_guanggao:
			// The ad image responds only once an ad link has arrived; the click is reported
			// through adInfo.clickAd before the link is opened.
			if(!TextUtils.isEmpty(guanggaourl)){
		         //点击广告触发动作接口
	             Intent intent = new Intent();
	             adInfo.clickAd();
	             intent.putExtra("name", "信息详情");
				intent.setClass(NewItemActivity.this, WebCommunityActivity.class);
				intent.putExtra("url", guanggaourl);				
				startActivity(intent);
			}
			break;
		case R.id.btn_publish:
		case R.id.rlt_huifu_num:
			// Opening the share panel needs both a login and b_put. Each press toggles between
			// panel and bottom bar using select.
			if (!PublicDataTool.hasLogin) {
				showAlert();
			} else {
				if(b_put){
					if ("1".equals(select)) {
						rlt_bottom.setVisibility(View.INVISIBLE);
						llt_share.setVisibility(View.VISIBLE);
						// An alpha of 200 out of 255 gives the share panel a mostly opaque
						// background.
						llt_share.getBackground().setAlpha(200);
						llt_01.startAnimation(animation1);
						rlt_cancel.startAnimation(animation1);
						select = "0";
					} else {
						rlt_bottom.setVisibility(View.VISIBLE);
						llt_share.setVisibility(View.GONE);
						select = "1";
					}
				}
				
			}
			

			break;
		case R.id.btn_put:
			// Each send is also reported to Session.statistics with a tag of a fixed prefix plus
			// the article id; for id "123" a review sends "NBK123" and a reply sends "NBP123".
			if(	"0".equals(huifu)){
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				Session.statistics(PublicDataTool.userForm.getUserId(), 
						tm.getDeviceId(),PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "NBK"+id);
				saveJournalismReview();
				
				
			}else if("1".equals(huifu)){
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				Session.statistics(PublicDataTool.userForm.getUserId(), 
						tm.getDeviceId(),PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "NBP"+id);
				saveJournalismReply();
			
			}
			break;
		// Rebuilds reqMap and the platform for each share. setContent fills reqMap, and share
		// sends the platform and reqMap fields, so both must be set first. All share buttons are
		// disabled until onRestart re-enables them after returning from the sharing app.
		case R.id.btn_weixin:
			if (!PublicDataTool.hasLogin) {
				showAlert();
			} else {
			sharesIncrease();
			if (platform != null) {
				platform = null;
			}
			platform = ShareSDK.getPlatform(NewItemActivity.this, Wechat.NAME);
			reqMap = new HashMap<String, Object>();
			customers = new ArrayList<CustomerLogo>();
			callback = this;
			
			setContent();
			HashMap<String, Object> copy = new HashMap<String, Object>();
			copy.putAll(reqMap);
			HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
			shareData.put(platform, copy);
			share(shareData);
			
			btn_publish.setClickable(false);
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			}
			break;
		// Same as the WeChat branch but uses setContent1, which puts the article title into the
		// share title and sets no text.
		case R.id.btn_pengyouquan:
			if (!PublicDataTool.hasLogin) {
				showAlert();
			} else {
				sharesIncrease();
			if (platform != null) {
				platform = null;
			}
			platform = ShareSDK.getPlatform(NewItemActivity.this, WechatMoments.NAME);
			reqMap = new HashMap<String, Object>();
			customers = new ArrayList<CustomerLogo>();
			callback = this;
			setContent1();
			HashMap<String, Object> copy = new HashMap<String, Object>();
			copy.putAll(reqMap);
			HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
			shareData.put(platform, copy);
			share(shareData);
			
			btn_publish.setClickable(false);
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			}
			break;
		// The QQ and QZone branches disable the share buttons, bump the share counter and send
		// straight through the platform's own ShareParams, without reqMap.
		case R.id.btn_qq:
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			sharesIncrease();
			method_shareQQ();
			break;
		case R.id.btn_qzone:
			btn_weixin.setEnabled(false);
			btn_pengyouquan.setEnabled(false);
			btn_qq.setEnabled(false);
			btn_qzone.setEnabled(false);
			sharesIncrease();
			method_shareQZone();
			break;
		// Re-enables like and comment without closing the input overlay.
		case R.id.rlt_max:
			rlt_zam.setClickable(true);
			rlt_pinglun.setClickable(true);
			break;
		case R.id.rlt_pinglun:
			// Opens the input overlay for a new review; huifu is set to "0" so the send button
			// posts a review and not a reply.
			if (PublicDataTool.hasLogin) {
				InputMethodManager m = (InputMethodManager)et_name1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				rlt_shuru.setVisibility(View.VISIBLE);
				rlt_zam.setClickable(false);
				rlt_pinglun.setClickable(false);
				et_name1.setFocusable(true);
				et_name1.setFocusableInTouchMode(true);
				et_name1.requestFocus();
				huifu="0";

			} else {
				showAlert();
			}
			break;
		case R.id.rlt_zam:
			if (PublicDataTool.hasLogin) {
				supportSeekHelp();
			}else{
				showAlert();
			}
			break;
		case R.id.rlt_cancel:
			rlt_bottom.setVisibility(View.VISIBLE);
			llt_share.setVisibility(View.GONE);
			select = "1";
			break;
		default:
			break;
		}

	}
	
	/**
	 * 评论
	 */
	private void saveJournalismReview(){
		// Posts the text of et_name1 as a review. Surrounding whitespace is trimmed and line
		// breaks become spaces; for example "hi\nthere " is sent as "hi there".
		String url = Constant.saveJournalismReview;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		final ProgressDialog dialog = DialogUtil.waitingDialog(NewItemActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				// On 200 the input overlay is closed and cleared, and reviews reload from page 1
				// so the new one appears. On 405 the login dialog is shown. The server's message
				// is shown as a toast in every case, including success.
				if(errorCode == 200){
					rlt_shuru.setVisibility(View.GONE);
					rlt_zam.setClickable(true);
					rlt_pinglun.setClickable(true);
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type=false;
					choose.setBackgroundResource(R.drawable.new_biaoqing);	
					InputMethodManager m = (InputMethodManager) NewItemActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(NewItemActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					et_name1.setText("");
					et_name1.setHint(getResources().getString(R.string.h5_send2));
					page = 1;
					commentList.clear();
					if("1".equals(type)){
						getJournalismReviewById(id);
					}else if("2".equals(type)){
						getJournalismReviewByUserId(id);
					}
				}else if (errorCode == 405) {
					LoginUtils.showErrorDialog(NewItemActivity.this,NewItemActivity.this);
				}
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * 回复
	 */
	private void saveJournalismReply(){
		// Same flow as saveJournalismReview, plus the reply target captured by handlePeculiarView;
		// those fields keep their last values, so a reply always needs a prior tap on a comment.
		String url = Constant.saveJournalismReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		params.put("replyId", replyId);
		params.put("replyName", replyName);
		params.put("replyType", replyType);
		final ProgressDialog dialog = DialogUtil.waitingDialog(NewItemActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				if(errorCode == 200){
					rlt_shuru.setVisibility(View.GONE);
					rlt_zam.setClickable(true);
					rlt_pinglun.setClickable(true);
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type=false;
					choose.setBackgroundResource(R.drawable.new_biaoqing);	
					InputMethodManager m = (InputMethodManager) NewItemActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(NewItemActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					et_name1.setText("");
					et_name1.setHint(getResources().getString(R.string.h5_send2));
					page = 1;
					commentList.clear();
					if("1".equals(type)){
						getJournalismReviewById(id);
					}else if("2".equals(type)){
						getJournalismReviewByUserId(id);
					}
				}else if (errorCode == 405) {
					LoginUtils.showErrorDialog(NewItemActivity.this,NewItemActivity.this);
				}
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
			/**
			 * Reads the platform, reqMap and disableSSO fields. For the WeChat family it first
			 * checks plat.isValid; when that fails it sends a what of -1 carrying the
			 * client-unavailable text to handleMessage. Otherwise it marks reqMap as a web-page
			 * share, makes this activity the result listener and passes reqMap to ShareCore.
			 */
			public void share(HashMap<Platform, HashMap<String, Object>> shareData) {
				final Platform plat = platform;
				plat.SSOSetting(disableSSO);

				boolean shareByWeChat = false;
				String name = plat.getName();
				if ("WechatMoments".equals(name)
						|| "Wechat".equals(name)
						|| "WechatFavorite".equals(name)) {
					shareByWeChat = true;
				}
				boolean isWeChatInstalled = plat.isValid();
				if (shareByWeChat && !isWeChatInstalled) {
					Message msg = new Message();
					msg.what = -1;
					int resId = cn.sharesdk.framework.utils.R.getStringRes(NewItemActivity.this, "wechat_client_inavailable");
					msg.obj = getString(resId);
					UIHandler.sendMessage(msg, this);
				} else {
					final HashMap<String, Object> data = reqMap;
					data.put("shareType", Platform.SHARE_WEBPAGE);
					plat.setPlatformActionListener(NewItemActivity.this);

					ShareCore shareCore = new ShareCore();
					shareCore.share(plat, data);

				}
			}
			/**
			 * Fills reqMap for a WeChat share with a fixed title, the article title as text, the
			 * image, the link and the platform name. disableSSOWhenAuthorize sets the flag that
			 * share reads, so this must run before share.
			 */
			private void setContent(){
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
			/**
			 * Variant for Moments: the article title goes into the title after a fixed prefix, and
			 * no text entry is added.
			 */
			private void setContent1(){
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
			 * Shares to QQ through QQ.ShareParams; the title link is putUrl, so nothing sensible
			 * is sent before showList has run.
			 */
			private void method_shareQQ() {
	            Platform platform_QQ = ShareSDK.getPlatform(this, QQ.NAME);
	            QQ.ShareParams shareParams = new QQ.ShareParams();
	            shareParams.setTitle("【OK家】小区生活 OK到家");
	            shareParams.setTitleUrl(putUrl);
	            shareParams.setText(title);
	            shareParams.setImageUrl(addsurl);
	            shareParams.setShareType(Platform.SHARE_WEBPAGE);
	            platform_QQ.setPlatformActionListener(this);
	            platform_QQ.share(shareParams);
			}
				//QQ空间
				private void method_shareQZone() {
		            Platform platform_QZone = ShareSDK.getPlatform(this, QZone.NAME);
		            QZone.ShareParams shareParams = new QZone.ShareParams();
		            shareParams.setTitle("【OK家】小区生活 OK到家");
		            shareParams.setTitleUrl(putUrl);
		            shareParams.setText(title);
		            shareParams.setImageUrl(addsurl);
		            shareParams.setShareType(Platform.SHARE_WEBPAGE);
		            platform_QZone.setPlatformActionListener(this);
		            platform_QZone.share(shareParams);
		}
				
/*
 * 点赞
 */
	private void supportSeekHelp() {
		String url = Constant.supportJournalism;
		RequestParams parms = new RequestParams();
		parms.put("userId", PublicDataTool.userForm.getUserId());
		parms.put("sessionid", PublicDataTool.userForm.getSessionid());
		parms.put("ID", id);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, parms, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				// Every failure path shows the same network toast; the timing check in the array
				// variant picks between two identical messages.
				Session.displayToastShort(NewItemActivity.this, "抱歉,您的网络不太给力");
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				final long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != HttpStatus.SC_OK) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(NewItemActivity.this,
								"抱歉,您的网络不太给力");

					} else {
						Session.displayToastShort(NewItemActivity.this, "抱歉,您的网络不太给力");

					}
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
				Session.displayToastShort(NewItemActivity.this, "抱歉,您的网络不太给力");
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				Gson gson = new Gson();
				try {
					int errorcode = response.getInt("errorCode");
					String message = response.getString("message");
					if (errorcode == 200) {
						String supports = response.getJSONObject("content")
								.getString("supports");
						
						Session.displayToastShort(NewItemActivity.this, message);
						ll_Popup.setVisibility(View.VISIBLE);
						ll_Popup.startAnimation(animation1);
						tv_num.setTextColor(NewItemActivity.this.getResources().getColor(
								R.color.red));
						tv_ding.setBackgroundResource(R.drawable.dianzan_2);
						TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
						Session.statistics(PublicDataTool.userForm.getUserId(), 
								tm.getDeviceId(),PublicDataTool.userForm.getSessionid(),
								PublicDataTool.userForm.getEstateId(),
								PublicDataTool.userForm.getTel(), "NBN"+id);
						
						runTimerTask();
					}else if (errorcode == 405) {
						LoginUtils.showErrorDialog(NewItemActivity.this,NewItemActivity.this);
					}
					else {
						Session.displayToastShort(NewItemActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Runs on the main thread and receives the countdown from runTimerTask; a count of 0 stops the
	 * timer and hides the like popup.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int count = (Integer) msg.obj;
				if (count == 0) {
					timer.cancel();
					ll_Popup.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	/**
	 * Countdown shared by the timer thread, which sends and decrements it, and the handler, which
	 * receives the value boxed into each message.
	 */
	private int time = 0;
	private LinearLayout ll_Popup;
	private RelativeLayout rlt_huifu_num;
	private TextView tv_num;
	private TextView tv_ding;
	private Animation animation1;
	private Animation animation2;
	/**
	 * Schedules the task at once and then every 1000 ms. Trace: the first run sends 1 and sets
	 * time to 0, the second run about a second later sends 0, and the handler cancels the timer
	 * and hides the popup. The popup therefore stays up about one second.
	 */
	private void runTimerTask() {
		timer = new Timer();
		time = 1;
		TimerTask task = new TimerTask() {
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
	// 三方分享
	private Session session;
	private Timer timer;
	private boolean silent;
	private ArrayList<CustomerLogo> customers;
	/**
	 * Null until a WeChat or Moments button creates it, so the reqMap setters below must not run
	 * before that.
	 */
	private HashMap<String, Object> reqMap;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;
	/**
	 * Set by disableSSOWhenAuthorize and passed to plat.SSOSetting in share.
	 */
	private boolean disableSSO;
	/**
	 * The WeChat-family platform of the current share; both WeChat branches replace it before
	 * filling reqMap.
	 */
	private Platform platform;
	/**
	 * Posts the article id to the share counter endpoint; the response is not examined.
	 */
	private void sharesIncrease() {
		String url = Constant.sharesIncrease;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				
				super.onSuccess(statusCode, headers, response);
	
			}
		});
	}
	@Override
	public void finishThisActivity(Context context) {
		
	}
	@Override
	public void onClickNodata(View view) {
		findView();
		meth_gaidatas();
	}
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	@Override
	protected void onRestart() {
		// Re-enables the share buttons that every share click disables, since returning from the
		// sharing app restarts this activity.
		super.onRestart();
		btn_weixin.setEnabled(true);
		btn_pengyouquan.setEnabled(true);
		btn_qq.setEnabled(true);
		btn_qzone.setEnabled(true);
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
	 * Returns null only when no text key exists. A key holding null comes back as the string
	 * "null" because of String.valueOf; for example setText(null) then getText() gives "null".
	 */
	public String getText() {
		if (reqMap.containsKey("text"))
			return String.valueOf(reqMap.get("text"));
		return null;
	}

	public void setImagePath(String imagePath) {
		// Empty paths are skipped instead of stored, so an empty value leaves no key at all.
		if (!TextUtils.isEmpty(imagePath)) {
			reqMap.put("imagePath", imagePath);
		}
	}
	
	public void setImageUrl(String imageUrl) {
		// Same rule as setImagePath: an empty addsurl produces no imageUrl entry.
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
	 * Adds to customers, which is null until a WeChat or Moments click creates it.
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
		if(msg.what == -1) {
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else {
			Platform obj = (Platform) msg.obj;
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
				case 1: {
					// 成功
					text = "分享成功";
				} break;
				case 2: {
					// 失败
					text = "分享失败";
				} break;
				case 3: {
					// 取消
					text = "分享取消";
				} break;
				case -1: {
					text = String.valueOf(msg.obj);
				} break;
			}
			Toast.makeText(this,text, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	/**
	 * Each platform callback packs a result code into arg1, the action into arg2 and the platform
	 * into obj, then hands off through UIHandler so the toast is shown from handleMessage.
	 */
	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	/**
	 * Maps a Platform action constant to its name, with "UNKNOWN" for anything else; handleMessage
	 * uses it only when arg1 is none of its known codes.
	 */
	public String actionToString(int action) {
		String s = "";
		switch (action) {
    		case Platform.ACTION_USER_INFOR:
    			s = "ACTION_USER_INFOR";
    			break;
    		case Platform.ACTION_SHARE:
    			s = "ACTION_SHARE";
    			break;
    		case Platform.ACTION_AUTHORIZING:
    			s = "ACTION_AUTHORIZING";
    			break;
    		case Platform.ACTION_GETTING_FRIEND_LIST:
    			s = "ACTION_GETTING_FRIEND_LIST";
    			break;
    		case Platform.ACTION_FOLLOWING_USER:
    			s = "ACTION_FOLLOWING_USER";
    			break;
    		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
    			s = "ACTION_SENDING_DIRECT_MESSAGE";
    			break;
    		case Platform.ACTION_TIMELINE:
    			s = "ACTION_TIMELINE";
    			break;
    		default:
    			s = "UNKNOWN";
    			break;
		}
		return s;
	}


	/** 广告信息  **/

	private List<MgNativeAdInfo> adsmogoNativeAdInfos;
	/**
	 * Holds the last ad from the latest list, whose link and image are shown, and receives the
	 * clickAd report when the image is tapped.
	 */
	private MgNativeAdInfo adInfo;
	private MgNative adsMogoNative;

	
	/**
	 * For a what of 1 it walks the ad list; each ad overwrites guanggaourl and the image, so with
	 * two ads the second one wins. An ad missing its link or image key throws inside the try and
	 * is skipped, leaving the earlier values in place.
	 */
	private Handler mHandler11 = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					adsmogoNativeAdInfos = (List<MgNativeAdInfo>) msg.obj;
					if(adsmogoNativeAdInfos!=null){
						for(int i=0 ; i<adsmogoNativeAdInfos.size(); i++){
							adInfo = adsmogoNativeAdInfos.get(i);
							try{
								HashMap<String, Object> info = adInfo.getContent();
		
								guanggaourl = info.get("link").toString();
								
								ImageManager.load(info.get("image_url").toString(), iv_guanggao,options);
							}
							catch(Exception e){
								
							}
						}
					}
					
					break;
				default: 
					break;
			}
			
		}
	};

	
	
	@Override
	public void onRequestNativeAdFail(int errorCode) {
		// Sends a what of 0, which falls into the default branch, so a failed ad request leaves
		// the ad image and link as they were.
		mHandler11.sendEmptyMessage(0);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<? extends MgNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			MgCustomEventPlatformEnum platformEnum) {
		// Returns null, so no custom event platform adapter is supplied for any platform.
		return null;
	}

	@Override
	public void onRequestNativeAdSuccess(List<MgNativeAdInfo> adInfos) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = adInfos;
		mHandler11.sendMessage(msg);
	}
}
