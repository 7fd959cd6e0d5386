/*
 * Shows one comment on a news item with its paged replies, and lets the user reply, like and
 * delete. onCreate reads commentId, newsId and index from the intent and builds the header view,
 * the reply list and a three-page emoji picker. When the network is up, it then calls readComment
 * and loads the first page of replies. Every POST here carries userId and sessionid from
 * PublicDataTool.userForm. getTimeGrabReviewByCommentId feeds showList, which fills the header and
 * appends replies to commentList, the list the adapter draws. Posting or deleting a reply clears
 * commentList, resets page to 1 and reloads; deleting the main comment finishes the activity.
 */
package com.o2o.app.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MakeComplaintsInfoAdapter;
import com.o2o.app.bean.BrokeReviewTools;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.bean.ReviewBean;
import com.o2o.app.bean.ReviewByCommentTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.SmileyParser2;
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

// 新闻详情评论
public class ExerciseItemActivity extends ErrorActivity implements IOnRefreshListener , IOnLoadMoreListener ,OnClickListener , MakeComplaintsListener{
	/**
	 * The pull list that shows the replies; llt_head is inflated separately and attached as its
	 * non-selectable header, so the comment itself scrolls with the replies.
	 */
	private RefreshListView1 rlv_info;
	private View llt_head;
	private CircleImageView iv_headpic;
	private TextView tv_name,tv_guanfang,tv_addrs1;
	private TextView tv_des;
	private TextView tv_time1;
	private TextView tv_del;
	private TextView tv_pinglun;
	private TextView tv_zan;
	private TextView tv_zan_num;
	private EditText et_name1;
	private Button btn_put;
	private LinearLayout ll_popupLayout1;
	private LinearLayout llt_01;
	private TextView tv_huifu_num;
	/**
	 * Holds a reference to commentList, so adding to or clearing that list followed by
	 * notifyDataSetChanged is how the visible replies change.
	 */
	private MakeComplaintsInfoAdapter mCommentAdapter;
	private RelativeLayout rlt_shuru;
	private RelativeLayout llt_zan;
	
	/**
	 * Both come from the launching intent; commentId keys the reply, like and delete requests, and
	 * newsId is sent only by readComment.
	 */
	private String commentId;
	private String newsId;
	
	
	// 评论2
		private ViewPager viewPager;// viewpager
		private LinearLayout llt_b;
		private Button choose;

		/**
		 * Parallel arrays: entry i of the names is the text inserted for image i, so both must
		 * stay in the same order.
		 */
		private int[] expressionImages;
		private String[] expressionImageNames;

		/**
		 * The three emoji pages, in ViewPager order; the PagerAdapter adds and removes these same
		 * instances rather than inflating new ones.
		 */
		private ArrayList<GridView> grids;
		
		/**
		 * 1-based page number sent with each reply request; OnLoadMore raises it and a successful
		 * post or reply delete sets it back to 1.
		 */
		private int page = 1;
		// 数据
		private ArrayList<ReviewBean> commentList = new ArrayList<ReviewBean>();
		
		private MessagDialogNew messageDialog;
		
		/**
		 * Last pageState reported by the server; showList uses it to choose the argument for
		 * onLoadMoreComplete.
		 */
		private Boolean PageState1 = false;
		
		/**
		 * Played on ll_popupLayout1 after a successful like; the timer hides that popup about a
		 * second later.
		 */
		private Animation animation1;
		/**
		 * "0" sends a plain comment, "1" sends a reply to the user stored in the p_reply fields;
		 * PutHuiFu sets "1" and a tap on the input box sets it back to "0".
		 */
		private String huifu="0";
		/**
		 * Target of the pending reply, filled by PutHuiFu and sent by btn_put only while huifu is
		 * "1".
		 */
		private String p_replyId,p_replyName,p_replyType;
		/**
		 * Launch extra; putJianPan opens the input and keyboard only when it is 1, defaulting to 0
		 * when absent.
		 */
		private int index = 0;
		/**
		 * True while the emoji pager is showing in place of the soft keyboard; every path that
		 * closes the input resets it to false along with the button icon.
		 */
		private Boolean b_type = false;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.make_complaints_item);
			initLoading(this);
			// Avatar options fall back to the avatar drawable for an empty or failed URI and cache
			// in memory and on disc; they are built before any request because showList passes
			// them to ImageManager.load.
			optionsHeadImage = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
					.showImageForEmptyUri(R.drawable.avatar)
					.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
					.cacheOnDisc(true).build();
			commentId = getIntent().getStringExtra("commentId");
			newsId = getIntent().getStringExtra("newsId");
			index = getIntent().getIntExtra("index", 0);
			animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
			// initViews must run first: putJianPan and the emoji handlers use et_name1 and
			// rlt_shuru, and later clicks rely on viewPager, which initExpression assigns.
			initViews();
			initExpression();
			putJianPan();
			// With no network neither request is sent and netWorkError shows the base class error
			// state instead.
			if (LogUtils.isNetworkAvailable(this)) {
				readComment();
				getTimeGrabReviewByCommentId();
			}else {
				netWorkError();
			}
			
		}
		
		/**
		 * Opens the input panel, toggles the soft keyboard and focuses the text box, but only when
		 * the launch extra index was 1; both onCreate and the tv_pinglun tap go through here.
		 */
		private void putJianPan(){
			if (index==1) {
				InputMethodManager m = (InputMethodManager) et_name1.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				rlt_shuru.setVisibility(View.VISIBLE);
				et_name1.setFocusable(true);
				et_name1.setFocusableInTouchMode(true);
				et_name1.requestFocus();
			}
			
		}
		// 初始化部件
		private void initViews() {
			TextView title=(TextView) findViewById(R.id.tv_title);
			title.setText("新闻详情");
			Button btn_back = (Button) findViewById(R.id.btn_back);
			btn_back.setOnClickListener(this);
			
			et_name1 = (EditText) findViewById(R.id.et_name1);
			et_name1.setOnClickListener(this);
			btn_put = (Button) findViewById(R.id.btn_put);
			btn_put.setOnClickListener(this);
			
			rlt_shuru = (RelativeLayout) findViewById(R.id.rlt_shuru);
			rlt_shuru.setOnClickListener(this);
			// Alpha 100 of 255 makes the input overlay's background translucent; taps on that
			// overlay close the input in onClick.
			rlt_shuru.getBackground().setAlpha(100);
			
			llt_head = LayoutInflater.from(this).inflate(
					R.layout.head_make_complaints_info, null);
			ll_popupLayout1 = (LinearLayout) llt_head.findViewById(R.id.ll_popupLayout1);
			llt_01 = (LinearLayout) llt_head.findViewById(R.id.llt_01);
			tv_huifu_num = (TextView) llt_head.findViewById(R.id.tv_huifu_num);
			iv_headpic = (CircleImageView) llt_head
					.findViewById(R.id.iv_headpic);
			tv_name = (TextView) llt_head
					.findViewById(R.id.tv_name);
			tv_guanfang = (TextView) llt_head
					.findViewById(R.id.tv_guanfang);
			tv_addrs1 = (TextView) llt_head
					.findViewById(R.id.tv_addrs1);
			tv_des = (TextView) llt_head
					.findViewById(R.id.tv_des);
			tv_time1 = (TextView) llt_head
					.findViewById(R.id.tv_time1);
			tv_del = (TextView) llt_head
					.findViewById(R.id.tv_del);
			tv_pinglun = (TextView) llt_head
					.findViewById(R.id.tv_pinglun);
			tv_zan = (TextView) llt_head
					.findViewById(R.id.tv_zan);
			tv_zan_num = (TextView) llt_head
					.findViewById(R.id.tv_zan_num);
			tv_del.setOnClickListener(this);
			tv_pinglun.setOnClickListener(this);
			llt_zan  = (RelativeLayout) llt_head
					.findViewById(R.id.llt_zan);
			llt_zan.setOnClickListener(this);
			
			rlv_info = (RefreshListView1) findViewById(R.id.rlv_info);
			// Added as a header with isSelectable false, so the comment body is not treated as a
			// clickable list row.
			rlv_info.addHeaderView(llt_head, null,false);

			// The activity is passed twice, as the two listener arguments, so the adapter's row
			// actions come back to PutHuiFu, DelMeHuiFu and the other MakeComplaintsListener
			// methods here.
			mCommentAdapter = new MakeComplaintsInfoAdapter(this, commentList,this,this);
			rlv_info.setAdapter(mCommentAdapter);
			
			// Only load-more is wired; each load-more callback fetches the next page of 15
			// replies.
			rlv_info.setOnLoadMoreListener(this);
			
		}
		
		// 初始化表情2
		@SuppressWarnings("deprecation")
		private void initExpression() {
			// The application context's input manager is captured once and reused by the emoji
			// button to hide or show the keyboard for et_name1.
			final InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			llt_b = (LinearLayout) findViewById(R.id.llt_b);
			choose = (Button) findViewById(R.id.btn_choose);
			// Toggles between emoji pager and keyboard, first making the input overlay visible if
			// it was gone.
			choose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (rlt_shuru.getVisibility() == View.GONE) {
						rlt_shuru.setVisibility(View.VISIBLE);
					}
					// Opening the pager hides the keyboard and swaps the icon to new_wenzi;
					// closing it refocuses et_name1, shows the keyboard and restores new_biaoqing.
					if (!b_type) {
						viewPager.setVisibility(View.VISIBLE);
						llt_b.setVisibility(View.GONE);
						b_type = true;
						choose.setBackgroundResource(R.drawable.new_wenzi);
						inputMethodManager.hideSoftInputFromWindow(
								et_name1.getWindowToken(), 0);
					} else {
						viewPager.setVisibility(View.GONE);
						llt_b.setVisibility(View.GONE);
						b_type = false;
						et_name1.setFocusableInTouchMode(true);
						et_name1.requestFocus();
						inputMethodManager.showSoftInput(et_name1, 0);
						choose.setBackgroundResource(R.drawable.new_biaoqing);
					}

				}
			});
			// The three pages below read indexes 0 to 89, so both arrays need at least 90 entries.
			expressionImages = Expressions.expressionImgs;
			expressionImageNames = Expressions.expressionImgNames;
			
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			// 将多个GridView添加显示到ViewPager中
			LayoutInflater inflater = LayoutInflater.from(this);
			//第一屏
			grids = new ArrayList<GridView>();
			GridView gView1 = (GridView)inflater.inflate(R.layout.grid1,null);
			List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();
			// First page: images 0 to 29, each map keyed "image" so SimpleAdapter binds it to
			// R.id.image in singleexpression.
			for(int i = 0;i < 30;i++) {
				Map<String,Object> listItem = new HashMap<String,Object>();
				listItem.put("image", expressionImages[i]);  
				listItems.add(listItem);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(this,listItems,R.layout.singleexpression,new String[]{"image"},new int[]{R.id.image});
			gView1.setAdapter(simpleAdapter);
			// 30 icons in 6 columns lay out as 5 rows per page.
			gView1.setNumColumns(6);
			gView1.setBackgroundColor(Color.rgb(255, 255, 255));
			gView1.setHorizontalSpacing(1);
			gView1.setVerticalSpacing(1);
			gView1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			gView1.setGravity(Gravity.CENTER);
			gView1.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					Bitmap bitmap =null;  
			         // arg2 is the position inside this page, which on the first page equals the
			         // global index.
			         bitmap = BitmapFactory.decodeResource(getResources(),expressionImages[arg2 % expressionImages.length]);  
			         ImageSpan imageSpan = new ImageSpan(ExerciseItemActivity.this, bitmap);  
			         String str = expressionImageNames[arg2];  
			         SpannableString spannableString = new SpannableString( str);  
			         
			         
			         // The image span covers the whole name, so the box shows the icon while
			         // getText().toString() still yields the name text that savetimeGrabReply
			         // sends.
			         spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2].length(),  
			         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			         et_name1.append(spannableString); 
				}
				
			});
			//第二屏
			GridView gView2 = (GridView)inflater.inflate(R.layout.grid1,null);
			List<Map<String,Object>> listItems2 = new ArrayList<Map<String,Object>>();
			// Second page: images 30 to 59.
			for(int i = 30;i < 60;i++) {
				Map<String,Object> listItem = new HashMap<String,Object>();
				listItem.put("image", expressionImages[i]);  
				listItems2.add(listItem);
			}
			SimpleAdapter simpleAdapter2 = new SimpleAdapter(this,listItems2,R.layout.singleexpression,new String[]{"image"},new int[]{R.id.image});
			gView2.setAdapter(simpleAdapter2);
			gView2.setNumColumns(6);
			gView2.setBackgroundColor(Color.rgb(255, 255, 255));
			gView2.setHorizontalSpacing(1);
			gView2.setVerticalSpacing(1);
			gView2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			gView2.setGravity(Gravity.CENTER);
			gView2.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					Bitmap bitmap =null;  
			         // Adds the page offset: tapping the fifth cell (arg2 4) here picks image and
			         // name 34.
			         bitmap = BitmapFactory.decodeResource(getResources(),expressionImages[(arg2+30) % expressionImages.length]);  
			         ImageSpan imageSpan = new ImageSpan(ExerciseItemActivity.this, bitmap);  
			         String str = expressionImageNames[arg2+30];  
			         SpannableString spannableString = new SpannableString( str);  
			         
			         
			         spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2+30].length(),  
			         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			         et_name1.append(spannableString); 
				}
				
			});
			
			//第三屏
			GridView gView3 = (GridView)inflater.inflate(R.layout.grid1,null);
			List<Map<String,Object>> listItems3 = new ArrayList<Map<String,Object>>();
			// Third page: images 60 to 89, and its click handler adds 60 in the same way.
			for(int i = 60;i < 90;i++) {
				Map<String,Object> listItem = new HashMap<String,Object>();
				listItem.put("image", expressionImages[i]);  
				listItems3.add(listItem);
			}
			SimpleAdapter simpleAdapter3 = new SimpleAdapter(this,listItems3,R.layout.singleexpression,new String[]{"image"},new int[]{R.id.image});
			gView3.setAdapter(simpleAdapter3);
			gView3.setNumColumns(6);
			gView3.setBackgroundColor(Color.rgb(255, 255, 255));
			gView3.setHorizontalSpacing(1);
			gView3.setVerticalSpacing(1);
			gView3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			gView3.setGravity(Gravity.CENTER);
			gView3.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					Bitmap bitmap =null;  
			         bitmap = BitmapFactory.decodeResource(getResources(),expressionImages[(arg2+60) % expressionImages.length]);  
			         ImageSpan imageSpan = new ImageSpan(ExerciseItemActivity.this, bitmap);  
			         String str = expressionImageNames[arg2+60];  
			         SpannableString spannableString = new SpannableString( str);  
			         
			         
			         spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2+60].length(),  
			         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			         et_name1.append(spannableString); 
				}
				
			});
			// Insertion order fixes the page order and the positions the PagerAdapter looks up.
			grids.add(gView1);
			grids.add(gView2);
			grids.add(gView3);
			
			// 填充ViewPager的数据适配器
			PagerAdapter mPagerAdapter = new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// instantiateItem returns the GridView itself as the key, so identity
					// comparison is enough.
					return arg0 == arg1;
				}

				@Override
				public int getCount() {
					return grids.size();
					
				}

				@Override
				public void destroyItem(View container, int position, Object object) {
					((ViewPager) container).removeView(grids.get(position));

				}

				// Adds the stored page to the pager and returns it as its own key object.
				@Override
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(grids.get(position));
					return grids.get(position);
				}
			};
			viewPager.setAdapter(mPagerAdapter);
			// Passing null clears any page change listener.
			viewPager.setOnPageChangeListener(null); 
		}

	/**
	 * Posts newsId with the session fields to Constant.readComment; each callback only forwards to
	 * the base handler, so nothing on screen depends on the reply.
	 */
	private void readComment() {
		String url = Constant.readComment;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		
		params.put("newsId", newsId);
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
	
	// 时间抓取评论
	private void getTimeGrabReviewByCommentId() {
		// Loads one page of replies plus the comment header; success goes to showList, and every
		// path ends the list's loading states or passes to showList, which does.
		String url = Constant.getTimeGrabReviewByCommentId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		
		params.put("commentId", commentId);
		// page is sent as a decimal string, with a fixed page size of 15.
		params.put("page", new StringBuilder(String.valueOf(page)).toString());
		params.put("rows", "15");
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time is kept so the JSON failure callback can tell a timeout from a server error.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// The text failure path shows serverError without the timing check and closes the
				// waiting dialog first.
				Session.checkDialog(dialog);
				serverError();
				rlv_info.onLoadMoreComplete(3);
				rlv_info.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// Only non-200 statuses are classified: if the client timeout were 10000 and the
				// request took 12000, timeOutError runs; at 3000 it would be serverError. A 200
				// status here shows neither.
				if (statusCode!=200) {
					if (timeBetween>HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}else {
						serverError();
					}
				}
				// Called on every failure so the list leaves its loading-more and refreshing
				// states; 3 is the value these failure paths pass.
				rlv_info.onLoadMoreComplete(3);
				rlv_info.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// Hides the base loading view before parsing.
				loadingGone();
				ReviewByCommentTools estateBeanTools = ReviewByCommentTools.getReviewByCommentTools(response.toString());
				// 200 fills the screen, 405 goes to LoginUtils.showErrorDialog, and any other code
				// shows the server's message and ends both list states.
				if (estateBeanTools.getErrorCode() == 200) {
					showList(estateBeanTools);
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(ExerciseItemActivity.this, ExerciseItemActivity.this);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_info.onRefreshComplete();
					rlv_info.onLoadMoreComplete(3);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Avatar URL and the target size used to build the sized image URL for the header picture.
	 */
	private String imageUrl_pic;
	private int soWidth_pic,soHeight_pic;
	private DisplayImageOptions optionsHeadImage;
	/**
	 * Fills the header from the response content and appends its reply list; it does nothing when
	 * the tools object or its content is null.
	 */
	private void showList(ReviewByCommentTools estateBeanTools) {
		if (estateBeanTools!= null) {
			if (estateBeanTools.getContent()!= null) {
				// A true pageState passes 0 to onLoadMoreComplete, otherwise 4.
				PageState1 = estateBeanTools.getContent().getPageState();
				if (PageState1) {
					rlv_info.onLoadMoreComplete(0);
				}else {
					rlv_info.onLoadMoreComplete(4);
				}
				
				imageUrl_pic = estateBeanTools.getContent().getAvatar();
				// Size is measured from iv_headpic, and Session.getImageURL combines it with the
				// avatar URL before loading.
				soWidth_pic = Session.getSoWidth(this, iv_headpic);
				soHeight_pic = Session.getSoHeight(iv_headpic);
				String finalImageUrl = Session.getImageURL(imageUrl_pic, soWidth_pic, soHeight_pic);
				ImageManager.load(finalImageUrl, iv_headpic,optionsHeadImage);
				tv_name.setText(estateBeanTools.getContent().getName());
				// userType "1" shows the official badge and hides the address; "0" hides the badge
				// and shows the estate name, or hides it when that is empty; any other value
				// leaves both views unchanged.
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getUserType()) && estateBeanTools.getContent().getUserType().equals("1")) {
					tv_guanfang.setVisibility(View.VISIBLE);
					tv_addrs1.setVisibility(View.GONE);
				}else {
					if (!TextUtils.isEmpty(estateBeanTools.getContent().getUserType()) && estateBeanTools.getContent().getUserType().equals("0")) {
						tv_guanfang.setVisibility(View.GONE);
						tv_addrs1.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(estateBeanTools.getContent().getEstateName())) {
							tv_addrs1.setText(estateBeanTools.getContent().getEstateName());
							tv_addrs1.setVisibility(View.VISIBLE);
						}else {
							tv_addrs1.setText("");
							tv_addrs1.setVisibility(View.GONE);
						}
					}
				}
				
				// Text is passed through SmileyParser2.replace; if it throws one of the caught
				// exceptions the stack trace is printed and tv_des keeps its previous text.
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getContent())) {
					try {
						SmileyParser2 parser = new SmileyParser2(this);
						tv_des.setText(parser.replace(estateBeanTools.getContent()
								.getContent()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				
				tv_time1.setText(estateBeanTools.getContent().getCommentTime());
				
				// An empty supports value shows "0", which also gives the like handler a number to
				// add to.
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())) {
					tv_zan_num.setText(estateBeanTools.getContent().getSupports());
					
				}else {
					tv_zan_num.setText("0");
				}
				// suppType "1" marks the comment as already liked: gold count, selected icon and a
				// non-clickable like area, so it cannot be liked again.
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getSuppType()) && estateBeanTools.getContent().getSuppType().equals("1")) {
					tv_zan.setBackgroundResource(R.drawable.new_zan_xuanze);
					tv_zan_num.setTextColor(getResources().getColor(R.color.gold5));
					llt_zan.setClickable(false);
				}else {
					tv_zan.setTextColor(getResources().getColor(R.color.gray17));
					tv_zan_num.setTextColor(getResources().getColor(R.color.gray17));
					llt_zan.setClickable(true);
				}
				
				// The delete action shows only when the comment's userId equals the current
				// user's.
				if (estateBeanTools.getContent().getUserId().equals(PublicDataTool.userForm.getUserId())) {
					tv_del.setVisibility(View.VISIBLE);
				}else {
					tv_del.setVisibility(View.GONE);
				}
				
				// Example: comments "7" shows 共有7条回复; an empty value hides the whole row.
				if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
					llt_01.setVisibility(View.VISIBLE);
					tv_huifu_num.setText("共有"+estateBeanTools.getContent().getComments()+"条回复");
				}else {
					llt_01.setVisibility(View.GONE);
				}
				
				// Replies are appended, not replaced, so callers that reload from page 1 must
				// clear commentList first or rows would repeat.
				if (estateBeanTools.getContent().getReviewList().size() == 0) {
					rlv_info.onRefreshComplete();
				}else {
					commentList.addAll(estateBeanTools.getContent().getReviewList());
					mCommentAdapter.notifyDataSetChanged();
					rlv_info.onRefreshComplete();
				}
			}
		}
		
		
		
	}

	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void onClickNodata(View v) {
		
	}

	@Override
	public void DelMePingLun(String iDString) {
		
	}

	@Override
	public void DelMeHuiFu(String iDString) {
		// Reply delete from the adapter reuses the confirm dialog with mode 2, which reloads the
		// list instead of finishing.
		showAlertNew(iDString,2);
	}

	@Override
	public void DianZan(String iDString) {
		
	}

	@Override
	public void DianNewZan(String iDString, int position) {
		
	}

	@Override
	public void PutHuiFu(String replyId, String replyName, String replyType) {
		// Refuses a reply whose target id is the current user and shows a toast; otherwise it
		// stores the target, opens the input with the keyboard and switches to reply mode.
		String userIDMy = PublicDataTool.userForm.getUserId();
		if (userIDMy.equals(replyId)) {
			Session.displayToastShort(this, "您不能自己回复自己");
		}else {
			p_replyId = replyId;
			p_replyName = replyName;
			p_replyType = replyType;
			InputMethodManager m = (InputMethodManager) et_name1.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			rlt_shuru.setVisibility(View.VISIBLE);
			et_name1.setFocusable(true);
			et_name1.setFocusableInTouchMode(true);
			et_name1.requestFocus();
			// Reply mode plus a hint naming the target, e.g. 回复Li: for replyName Li.
			huifu = "1";
			et_name1.setHint("回复"+replyName+":");
		}
		
		
	}

	@Override
	public void onClick(View v) {
		// Click routing for the back button, input overlay, text box, send button, delete, comment
		// and like views.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// A tap on the translucent overlay closes it: pager and panel hidden, emoji state reset,
		// hint restored, and the keyboard hidden.
		case R.id.rlt_shuru:
			//关闭软键盘
			
			rlt_shuru.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			llt_b.setVisibility(View.GONE);
			b_type = false;
			choose.setBackgroundResource(R.drawable.new_biaoqing);
			
			et_name1.setHint(getResources().getString(R.string.h5_send2));
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// Tapping the box always falls back to a plain comment, even after PutHuiFu chose a reply
		// target.
		case R.id.et_name1:
			huifu = "0";
			rlt_shuru.setVisibility(View.VISIBLE);
			break;
		// Empty text only shows a toast; otherwise huifu picks a plain comment with blank reply
		// fields or a reply using the stored target.
		case R.id.btn_put:
			if (!TextUtils.isEmpty(et_name1.getText().toString())) {
				if ("0".equals(huifu)) {
					savetimeGrabReply(commentId,"","","");
					
				}else if ("1".equals(huifu)) {
					savetimeGrabReply(commentId,p_replyId,p_replyName,p_replyType);
				}
				
				
			}else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"评论内容不能为空", Toast.LENGTH_SHORT);
				toast.show();
			}
			
			break;
		// Mode 1 deletes the main comment, and success finishes the activity.
		case R.id.tv_del:
			
			showAlertNew(commentId,1);
			break;
		case R.id.tv_pinglun:
			putJianPan();
			break;
		// Likes the main comment; the like area is made non-clickable after a success or when
		// already liked.
		case R.id.llt_zan:
			timeGrabcommentSupports(commentId);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends a comment or reply, then on 200 closes the input, clears the text, and reloads the
	 * replies from page 1.
	 */
	private void savetimeGrabReply(String _commentId, String _replyId,String _replyName, String _replyType) {
		String url = Constant.savetimeGrabReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		
		params.put("commentId", _commentId);
		params.put("replyId", _replyId);
		params.put("replyName", _replyName);
		params.put("replyType", _replyType);
		// Text is trimmed and newline characters become spaces before sending; emoji appear as
		// their name text.
		params.put("content", et_name1.getText().toString().trim()
				.replace("\n", " ").replace("\n\r", " "));
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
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
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
	        	int errorCode = estateBeanTools.getErrorCode();
	        	// On success the input state is reset the same way as the overlay tap, so the
	        	// panel, pager and emoji icon match a closed input.
	        	if (errorCode == 200) {
	        		rlt_shuru.setVisibility(View.GONE);
	        		viewPager.setVisibility(View.GONE);
	        		llt_b.setVisibility(View.GONE);
	        		b_type = false;
	        		choose.setBackgroundResource(R.drawable.new_biaoqing);
	        		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
	        		.hideSoftInputFromWindow(getCurrentFocus()
	        				.getWindowToken(),
	        				InputMethodManager.HIDE_NOT_ALWAYS);
	        		et_name1.setText("");
	        		et_name1.setHint(getResources().getString(R.string.h5_send2));
	        		// Clearing the list and resetting page before the reload keeps showList's
	        		// append from duplicating rows.
	        		commentList.clear();
	        		page=1;
	        		getTimeGrabReviewByCommentId();
				}else if (errorCode==405) {
					LoginUtils.showErrorDialog(ExerciseItemActivity.this, ExerciseItemActivity.this);
				}
	        	// The server message is toasted after every parsed response, including 200 and
	        	// 405.
	        	Toast toast = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
	        	toast.show();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Sends a like for the given id; success updates the count locally and plays a short popup
	 * animation.
	 */
	private void timeGrabcommentSupports(String iDString) {
		String url = Constant.timeGrabcommentSupports;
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
				// Same timing rule as the reply request: non-200 statuses become timeOutError when
				// the elapsed time exceeds the client timeout, otherwise serverError.
				if (statusCode!=200) {
					if (timeBetween>HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}else {
						serverError();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools.getBrokeReviewTools(response.toString());
				// On 200 the liked state is set on screen, the popup is shown and animated, and
				// the timer that hides it is started.
				if (estateBeanTools.getErrorCode() == 200) {
					tv_zan.setBackgroundResource(R.drawable.new_zan_xuanze);
					tv_zan_num.setTextColor(getResources().getColor(R.color.gold5));
					// Adds one to the shown count instead of reloading, e.g. "12" becomes "13".
					tv_zan_num.setText(new StringBuilder(String.valueOf(Integer.parseInt(tv_zan_num.getText().toString())+1)).toString());
					llt_zan.setClickable(false);
					runTimerTask();
					ll_popupLayout1.setVisibility(View.VISIBLE);
					ll_popupLayout1.startAnimation(animation1);
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(ExerciseItemActivity.this, ExerciseItemActivity.this);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Timer for the like popup and its countdown value; a new Timer is made on each successful
	 * like.
	 */
	private Timer timer;
	private int time=0;
	/**
	 * Counts down from 1 once per second and lets the handler hide the popup when 0 arrives.
	 */
	private void runTimerTask(){
		timer = new Timer();
		 //每1000ms执行一次
		time =1;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what =1;
				// obj holds the value boxed before the decrement: the first run sends 1 and leaves
				// time at 0, the second run a second later sends 0.
				msg.obj = time;
				handler.sendMessage(msg);
				time--;
			}
		};
		// Delay 0 and period 1000 ms, so the popup stays visible for about one second.
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Made in a field initializer, so it is bound to the looper of the thread that creates the
	 * activity, which is the main thread; timer messages are therefore handled where views may be
	 * changed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1:
				// On 0 the timer is cancelled, which stops further runs, and the popup becomes
				// invisible.
				if ((Integer)msg.obj == 0) {
					timer.cancel();
					ll_popupLayout1.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			page = page+1;
			getTimeGrabReviewByCommentId();
		}else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		
	}

	/**
	 * Looks up the shared loading layout and its no-data views, starts it hidden, and wires the
	 * retry button to NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity){
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button btnTryAgain = LogUtils.getButtonTryAgain(loading);
		btnTryAgain.setOnClickListener(new NodataClicker());
	}
	
	/**
	 * Shows a non-cancelable confirm dialog; index here is the parameter, not the field, and
	 * selects what the confirm deletes.
	 */
	private void showAlertNew(final String iDString,final int index) {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this,"是否删除此评论？", 2,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_46);
		messageDialog.setConfirm(R.string.new_home_44, new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// 1 deletes the main comment, 2 deletes a reply; the dialog is dismissed either
				// way.
				if (index==1) {
					timeGrabdelCommentId(iDString);
				}else if (index==2) {
					timeGrabdelCommentIdReply(iDString);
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
	
	/**
	 * Deletes the main comment by id; the failure handling matches the like request.
	 */
	private void timeGrabdelCommentId(String iDString) {
		String url = Constant.timeGrabdelCommentId;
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
				if (statusCode!=200) {
					if (timeBetween>HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}else {
						serverError();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools.getBrokeReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					// With the main comment gone there is nothing left to show, so the screen
					// closes.
					finish();
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(ExerciseItemActivity.this, ExerciseItemActivity.this);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Deletes one reply by id and on success reloads the list from the first page.
	 */
	private void timeGrabdelCommentIdReply(String iDString) {
		String url = Constant.timeGrabdelCommentIdReply;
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
				if (statusCode!=200) {
					if (timeBetween>HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}else {
						serverError();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools.getBrokeReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					// Reset before reloading so the remaining replies are fetched again from page
					// 1 without duplicates.
					page = 1;
					commentList.clear();
					getTimeGrabReviewByCommentId();
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(ExerciseItemActivity.this, ExerciseItemActivity.this);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

}
