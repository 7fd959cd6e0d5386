/*
 * Shows one comment with its paged replies and lets the user reply, like, delete the comment or
 * delete a reply. onCreate reads the commentId, newsId and index extras, builds the header and
 * reply list, and fetches page 1 through getBrokeReviewByCommentId, whose result showList writes
 * into the header and appends to commentList. The page field, commentList and the adapter share
 * paging state: load-more raises page, while a posted reply or a deleted reply clears the list and
 * restarts at page 1. Posting goes through btn_put, which picks a plain or targeted reply from the
 * huifu flag. Deletes pass through the showAlertNew confirmation first.
 */
package com.o2o.app.newsfresh;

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

/**
 * The activity is the list's load-more listener, the click listener for the header and input
 * views, and the MakeComplaintsListener handed to the reply adapter, whose callbacks (PutHuiFu,
 * DelMeHuiFu) route reply-level actions back here.
 */
public class MakeComplaintsInfo extends ErrorActivity implements  IOnRefreshListener,IOnLoadMoreListener,OnClickListener, MakeComplaintsListener{
	private Button btn_put;
	private RelativeLayout rlt_shuru;
	private EditText et_name1;
	private RefreshListView1 rlv_info;
	/**
	 * One-based page sent to the reply query. OnLoadMore raises it before each request. It is set
	 * back to 1, with commentList cleared, before every full reload, because showList only
	 * appends.
	 */
	private int page=1;
	private View llt_head;
	private CircleImageView iv_headpic;
	private MakeComplaintsInfoAdapter mCommentAdapter;
	private TextView tv_name;
	private TextView tv_guanfang;
	private TextView tv_addrs1;
	private TextView tv_des;
	private TextView tv_time1;
	private TextView tv_del;
	private TextView tv_pinglun;
	private TextView tv_zan;
	private TextView tv_zan_num;
	private DisplayImageOptions optionsHeadImage;
	private String commentId;
	/**
	 * This same list object is handed to MakeComplaintsInfoAdapter, so appending to it and calling
	 * notifyDataSetChanged is how new replies reach the screen.
	 */
	private ArrayList<ReviewBean> commentList=new ArrayList<ReviewBean>();
	/**
	 * Set from the server's page state in showList. True completes load-more with code 0, false
	 * with code 4.
	 */
	private Boolean PageState1=false;
	private TextView tv_huifu_num;
	private LinearLayout llt_01;
	/**
	 * Reply mode read by btn_put. "0" replies to the comment itself, and "1" replies to the target
	 * held in the p_reply fields. Tapping et_name1 sets "0" and PutHuiFu sets "1". Any other value
	 * makes btn_put send nothing.
	 */
	private String huifu="0";
	/**
	 * These three are written only by PutHuiFu and sent only when huifu is "1".
	 */
	private String p_replyId;
	private String p_replyName;
	private String p_replyType;
	private MessagDialogNew messageDialog;
	/**
	 * Taken from the intent. When it is 1, putJianPan opens the input on start. This is separate
	 * from the index parameter of showAlertNew, which picks the delete endpoint.
	 */
	private int index=0;
	private RelativeLayout llt_zan;
	private LinearLayout ll_popupLayout1;
	private String newsId;
	private Animation animation1;
	/**
	 * False while the keyboard is the input mode, true while the expression pager is shown. The
	 * choose button flips it, and both closing the input and a successful post reset it to false.
	 */
	private Boolean b_type=false;
	/**
	 * A new Timer is made for each successful like. The Handler cancels it once the countdown
	 * posts 0.
	 */
	private Timer timer;
	private int time=0;
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there.
	 * This lets the timer thread hide ll_popupLayout1 by sending a message instead of touching the
	 * view itself.
	 */
	private Handler handler=new Handler(){
		 @Override
        public void handleMessage(Message msg) {
         switch (msg.what) {
         case 1:
          // runTimerTask starts time at 1, so the first tick, sent at once, carries 1 and changes
          // nothing. The next tick, a second later, carries 0, which stops the timer and hides the
          // popup.
          int number = (Integer) msg.obj;
          if (number == 0) {
           timer.cancel();
           ll_popupLayout1.setVisibility(View.INVISIBLE);
          } 
         }
		 }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_complaints_item);
		initLoading(this);
		// These options are used only for the header avatar. An empty URI or a failed load both
		// fall back to the avatar drawable.
		optionsHeadImage = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar)
		// 加载失败的图像
		.cacheInMemory(true).cacheOnDisc(true).build();
		// commentId keys the reply query, the like and the comment delete. newsId is used only by
		// readComment. index defaults to 0 when the extra is absent.
		commentId=this.getIntent().getStringExtra("commentId");
		index=this.getIntent().getIntExtra("index",0);
		newsId=this.getIntent().getStringExtra("newsId");
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		// This order matters. initExpression and putJianPan both use et_name1 and rlt_shuru, which
		// initViews looks up first.
		initViews();
		initExpression();
		putJianPan();
		// With no network neither request is sent, so the header and list stay empty.
		if (LogUtils.isNetworkAvailable(this)) {
			readComment();
			getBrokeReviewByCommentId();
		}else{
			netWorkError();
		}
	}
	/**
	 * Posts the user id, session id and newsId to Constant.readComment. Each callback only
	 * delegates to the base handler.
	 */
	private void readComment() {
		String url = Constant.readComment;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("newsId", newsId);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Acts only when index is 1: it brings up the keyboard, shows the rlt_shuru overlay and
	 * focuses et_name1. toggleSoftInput flips the keyboard's current state rather than forcing it
	 * open. onCreate calls this, and so does the tv_pinglun click.
	 */
	private void putJianPan() {
		if (index==1) {
			InputMethodManager imm = (InputMethodManager) et_name1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			rlt_shuru.setVisibility(View.VISIBLE);
			et_name1.setFocusable(true);
			et_name1.setFocusableInTouchMode(true);
			et_name1.requestFocus();
		}
	}
	/**
	 * The header is inflated on its own, so its widgets, including ll_popupLayout1, are found on
	 * llt_head rather than on the activity. It is then added to the list as a non-selectable
	 * header row.
	 */
	private void initViews() {
		((TextView)findViewById(R.id.tv_title)).setText("评论详情");
		Button btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		et_name1=(EditText)findViewById(R.id.et_name1);
		et_name1.setOnClickListener(this);
		btn_put=(Button)findViewById(R.id.btn_put);
		btn_put.setOnClickListener(this);
		rlt_shuru=(RelativeLayout)findViewById(R.id.rlt_shuru);
		rlt_shuru.setOnClickListener(this);
		// An alpha of 100 out of 255 leaves the overlay's background about 39% opaque.
		rlt_shuru.getBackground().setAlpha(100);
		llt_head=LayoutInflater.from(this).inflate(R.layout.head_make_complaints_info, null);
		ll_popupLayout1 = (LinearLayout)llt_head.findViewById(R.id.ll_popupLayout1);
		llt_01=(LinearLayout)llt_head.findViewById(R.id.llt_01);
		tv_huifu_num=(TextView)llt_head.findViewById(R.id.tv_huifu_num);
		iv_headpic = (CircleImageView) llt_head.findViewById(R.id.iv_headpic);
		tv_name= (TextView)llt_head.findViewById(R.id.tv_name);
		tv_guanfang=(TextView)llt_head.findViewById(R.id.tv_guanfang);
		tv_addrs1=(TextView)llt_head.findViewById(R.id.tv_addrs1);
		tv_des=(TextView)llt_head.findViewById(R.id.tv_des);
		tv_time1=(TextView)llt_head.findViewById(R.id.tv_time1);
		tv_del=(TextView)llt_head.findViewById(R.id.tv_del);
		tv_pinglun=(TextView)llt_head.findViewById(R.id.tv_pinglun);
		tv_zan=(TextView)llt_head.findViewById(R.id.tv_zan);
		tv_zan_num=(TextView)llt_head.findViewById(R.id.tv_zan_num);
		tv_pinglun.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		llt_zan=(RelativeLayout)llt_head.findViewById(R.id.llt_zan);
		llt_zan.setOnClickListener(this);
		rlv_info = (RefreshListView1) findViewById(R.id.rlv_info);
		// The header is added before setAdapter. Older ListView versions reject addHeaderView once
		// an adapter is set.
		rlv_info.addHeaderView(llt_head, null,
				false);
		// The activity is passed for both listener parameters of the adapter.
		mCommentAdapter = new MakeComplaintsInfoAdapter(MakeComplaintsInfo.this, commentList,this,this);
		rlv_info.setAdapter(mCommentAdapter);
		rlv_info.setOnLoadMoreListener(this);
	}
	
	/** 表情图片所在的集合 **/
	private int expressionImages[];
	 /** 表情图片标题所在的集合 **/
	private String[] expressionImageNames;
	 /** 表情所在的地方布局 **/
	private LinearLayout llt_b;
	private Button choose;
	private ViewPager viewPager;
	private ArrayList<GridView> grids;
	/**
	 * Builds the expression picker as three GridViews of 30 images each: indices 0–29, 30–59 and
	 * 60–89. With 6 columns, each page has 5 rows. The Expressions arrays therefore need at least
	 * 90 entries, with names and images aligned by index. Tapping a cell appends that image's name
	 * to et_name1, wrapped in an ImageSpan, so the field shows the picture while its text holds
	 * the name.
	 */
	private void initExpression() {
		final InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout) findViewById(R.id.llt_b);
		choose = (Button)findViewById(R.id.btn_choose);
		choose.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Picking expressions also reopens the input overlay if it was closed.
						if (rlt_shuru.getVisibility()==View.GONE) {
							rlt_shuru.setVisibility(View.VISIBLE);
						}
						// When b_type is false it switches to the pager and hides the keyboard.
						// Otherwise it goes back to the keyboard, refocusing et_name1 so
						// showSoftInput has a focused target.
						if (b_type == false) {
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
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// The first page takes images 0–29. The loops index the array directly, so a shorter array
		// throws here.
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
		gView1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
				// arg2 is the cell position within this page, 0–29. The image index uses a modulo
				// while the name index does not, so both arrays must line up. For example, cell 7
				// inserts image 7 with name 7.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[arg2% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(MakeComplaintsInfo.this,bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2]);
				// The span covers the whole inserted name. The text later sent as content is the
				// name itself, and because the span is exclusive-exclusive, text typed next to it
				// is not drawn into the image.
				spannableString.setSpan(imageSpan, 0,expressionImageNames[arg2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});
		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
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
		gView2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The second page offsets by 30, so cell 4 inserts image and name 34.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 30)
								% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(MakeComplaintsInfo.this,bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2 + 30]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2 + 30].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});
		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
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
		gView3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The third page offsets by 60, so cell 0 inserts image and name 60.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 60)% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(MakeComplaintsInfo.this,
						bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2 + 60]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2 + 60].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});
		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);
		// The pager reuses the three prebuilt grids. instantiateItem adds the grid and returns it
		// as the page key, isViewFromObject matches by identity, and destroyItem only detaches the
		// grid, so its adapter and listener survive paging.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			@Override
			public void destroyItem(View container, int position,
					Object object) {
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
	/**
	 * Fetches one page of 15 replies for commentId, behind a waiting dialog. On success, error
	 * code 200 goes to showList, 405 opens the login error dialog, and any other code shows the
	 * server message. Session.checkDialog is given the dialog on every path.
	 */
	private void getBrokeReviewByCommentId() {
		String url = Constant.getBrokeReviewByCommentId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("commentId", commentId);
		params.put("page", page+"");
		params.put("rows", "15" );
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The start time is taken before posting. A JSON failure then counts as a timeout only if
		// the elapsed time exceeds the client timeout: with a timeout of 10000, an elapsed 12000
		// shows timeOutError and an elapsed 3000 shows serverError.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				// A failure with a plain-text body always reports a server error, whatever the
				// elapsed time.
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
				// Both list states are completed on every failure path, matching the non-200
				// success branch.
				rlv_info.onLoadMoreComplete(3);
				rlv_info.onRefreshComplete();
			}
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if(statusCode != 200) {
					if(timeBetween > HttpUtil.getClient().getTimeout()) {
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
				// The list states are not completed here for code 200. showList completes them
				// itself.
				Session.checkDialog(dialog);
				loadingGone();
				ReviewByCommentTools estateBeanTools=ReviewByCommentTools.getReviewByCommentTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MakeComplaintsInfo.this,MakeComplaintsInfo.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_info.onRefreshComplete();
					rlv_info.onLoadMoreComplete(3);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Runs only when both the parsed object and its content are non-null. Otherwise the header
	 * keeps its previous values. It fills the header from the content and then appends the page's
	 * replies to commentList.
	 */
	private void showList(ReviewByCommentTools estateBeanTools) {
	if (estateBeanTools!=null) {
		if (estateBeanTools.getContent()!=null) {
			PageState1=estateBeanTools.getContent().getPageState();
			if (PageState1==true) {
				rlv_info.onLoadMoreComplete(0);
			}else {
				rlv_info.onLoadMoreComplete(4);
			}
			String imageUrl_pic = estateBeanTools.getContent().getAvatar();
			// The avatar URL is built from the view's measured width and height, so
			// Session.getImageURL can request an image sized to fit.
			int soWidth_pic=Session.getSoWidth(MakeComplaintsInfo.this, iv_headpic);
			int soHeight_pic=Session.getSoHeight(iv_headpic);
			String finalImageUrl =Session.getImageURL(imageUrl_pic, soWidth_pic, soHeight_pic);
			ImageManager.load(finalImageUrl, iv_headpic,optionsHeadImage);
			tv_name.setText(estateBeanTools.getContent().getName());
			// A user type of "1" shows tv_guanfang and hides the address. "0" shows the estate
			// name, or hides the address when that name is empty. Any other value leaves both
			// views as they were.
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getUserType())
					&&estateBeanTools.getContent().getUserType().equals("1")) {
				tv_guanfang.setVisibility(View.VISIBLE);
				tv_addrs1.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(estateBeanTools.getContent().getUserType())
					 &&estateBeanTools.getContent().getUserType().equals("0")) {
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
			// SmileyParser2 turns expression names in the text back into images. If any of the
			// three caught exceptions is thrown, tv_des keeps its old text.
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getContent())) {
				try {
					SmileyParser2 parser = new SmileyParser2(MakeComplaintsInfo.this);
					tv_des.setText(parser.replace(estateBeanTools.getContent().getContent()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			tv_time1.setText(estateBeanTools.getContent().getCommentTime());
			// An empty support count shows "0". commentSupports later parses this text as an int,
			// so "0" becomes "1" after a like.
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())) {
				tv_zan_num.setText(estateBeanTools.getContent().getSupports());
			}else{
				tv_zan_num.setText("0");
			}
			// A suppType of "1" marks the comment as already liked and makes llt_zan unclickable,
			// which blocks a second like.
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getSuppType())&&estateBeanTools.getContent().getSuppType().equals("1")) {
				tv_zan.setBackgroundResource(R.drawable.new_zan_xuanze);
				tv_zan_num.setTextColor(getResources().getColor(R.color.gold5));
				llt_zan.setClickable(false);
			}else {
				tv_zan.setTextColor(getResources().getColor(R.color.gray17));
				tv_zan_num.setTextColor(getResources().getColor(R.color.gray17));
				llt_zan.setClickable(true);
			}
			
			// The delete button is visible only when the comment's author id equals the current
			// user's id.
			if (estateBeanTools.getContent().getUserId().equals(PublicDataTool.userForm.getUserId())) {
				tv_del.setVisibility(View.VISIBLE);
			}else {
				tv_del.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
				llt_01.setVisibility(View.VISIBLE);
				tv_huifu_num.setText("共有"+estateBeanTools.getContent().getComments()+"条回复");
			}else {
				llt_01.setVisibility(View.GONE);
			}
			// An empty page only ends the refresh. Otherwise the page is appended: after page 2, a
			// list that held 15 replies holds 30.
			if (estateBeanTools.getContent().getReviewList().size()==0) {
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
	public void onClickNodata(View view) {
		
	}
	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void DelMePingLun(String iDString) {
		
	}
	/**
	 * The adapter calls this for a reply. Mode 2 routes the confirmed delete to delCommentIdReply.
	 */
	@Override
	public void DelMeHuiFu(String iDString) {
		showAlertNew(iDString, 2);
	}

	@Override
	public void DianZan(String iDString) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Tapping the dimmed overlay closes the input. It hides the pager and llt_b, resets b_type
		// and the choose icon, restores the default hint over any reply hint, and hides the
		// keyboard.
		case R.id.rlt_shuru:
			rlt_shuru.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			llt_b.setVisibility(View.GONE);
			b_type = false;
			choose.setBackgroundResource(R.drawable.new_biaoqing);
			et_name1.setHint(getResources().getString(R.string.h5_send2));
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// Tapping the field switches back to replying to the comment itself, dropping any reply
		// target PutHuiFu selected.
		case R.id.et_name1:
			huifu="0";
			rlt_shuru.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_put:
			// The text is checked before trimming, so a field holding only spaces still passes.
			if (!TextUtils.isEmpty(et_name1.getText().toString())) {
				if ("0".equals(huifu)) {
					savebrokeReply(commentId,"","","");
				}else if ("1".equals(huifu)) {
					savebrokeReply(commentId,p_replyId,p_replyName,p_replyType);
				}
			}else{
				Toast toast = Toast.makeText(getApplicationContext(),"评论内容不能为空", Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		// Mode 1 deletes the whole comment, and success closes this screen.
		case R.id.tv_del:
			showAlertNew(commentId,1);
			break;
		case R.id.tv_pinglun:
			// The reply button brings up the input however the screen was opened.
			index=1;
			putJianPan();
			break;
		// After a successful like, llt_zan becomes unclickable, so this path runs at most once per
		// load unless showList re-enables it.
		case R.id.llt_zan:
			commentSupports(commentId);
			break;
		default:
			break;
		}
	}
	/**
	 * Posts a like for the given id. On code 200 it updates the header in place instead of
	 * reloading: the count text goes up by one, for example "12" to "13", the icon and color
	 * change, llt_zan is disabled, and the popup is shown with its animation while runTimerTask
	 * arranges to hide it.
	 */
	private void commentSupports(String iDString) {
		String url = Constant.commentSupports;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID",iDString);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, String responseString,Throwable throwable) {
				super.onFailure(statusCode, headers, responseString,throwable);
				serverError();
			}

			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, Throwable throwable,JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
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
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools.getBrokeReviewTools(response.toString());
					if (estateBeanTools.getErrorCode() == 200) {
						tv_zan.setBackgroundResource(R.drawable.new_zan_xuanze);
						tv_zan_num.setTextColor(getResources().getColor(R.color.gold5));
						// This relies on tv_zan_num holding a plain integer, which showList
						// ensures by writing "0" when the count is empty.
						tv_zan_num.setText((Integer.parseInt(tv_zan_num.getText().toString()) + 1)+"");
						llt_zan.setClickable(false);
						runTimerTask();
						ll_popupLayout1.setVisibility(View.VISIBLE);
						ll_popupLayout1.startAnimation(animation1);
					} else if (estateBeanTools.getErrorCode() == 405) {
						LoginUtils.showErrorDialog(MakeComplaintsInfo.this,MakeComplaintsInfo.this);
					} else {
						Toast toast1 = Toast.makeText(getApplicationContext(),
								estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
						toast1.show();
					}
					super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/** Counts down once per second and hides the like popup when it reaches zero. */
	private void runTimerTask() {
		timer = new Timer();

		// Starting at 1 keeps the popup up for about one second: the first tick at 0 ms posts 1,
		// and the tick at 1000 ms posts 0.
		time = 1;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				// The value is boxed before the decrement, so each message carries the count as it
				// was at that tick.
				message.obj = time;
				handler.sendMessage(message);
				time--;
			}

		};
		timer.schedule(task, 0, 1000);
	}
	/**
	 * Sends the field text as a reply. For a plain reply the caller passes empty reply fields. On
	 * code 200 it closes and clears the input, then empties commentList and reloads page 1 so the
	 * new reply appears in order. The server message is toasted for every code, including 200.
	 */
	private void savebrokeReply(String _commentId,String _replyId,String _replyName,String _replyType) {
		String url = Constant.savebrokeReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("commentId", _commentId);
		params.put("replyId", _replyId);
		params.put("replyName", _replyName);
		params.put("replyType", _replyType);
		// The text is trimmed and line breaks become spaces, so "a\nb " is sent as "a b".
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString,throwable);
			}

			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable,errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools=MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				int errorCode=estateBeanTools.getErrorCode();
				if (errorCode==200) {
					rlt_shuru.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type=false;
					choose.setBackgroundResource(R.drawable.new_biaoqing);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					et_name1.setText("");
					et_name1.setHint(getResources().getString(R.string.h5_send2));
					// The list is cleared before reloading because showList appends, and keeping
					// the old entries would duplicate them.
					commentList.clear();
					page = 1;
					getBrokeReviewByCommentId();
				}else if (errorCode==405) {
					LoginUtils.showErrorDialog(MakeComplaintsInfo.this,MakeComplaintsInfo.this);
				}
				Toast toast = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				super.onSuccess(statusCode, headers, response);
			}
		});					
	}
	/**
	 * Deletes the comment shown here. On code 200 the activity finishes, since nothing is left to
	 * show.
	 */
	private void delCommentId(String iDString) {
		String url = Constant.delCommentId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID",iDString);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, String responseString,Throwable throwable) {
				super.onFailure(statusCode, headers, responseString,throwable);
				serverError();
			}

			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, Throwable throwable,JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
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
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools.getBrokeReviewTools(response.toString());
					if (estateBeanTools.getErrorCode() == 200) {
						finish();
					} else if (estateBeanTools.getErrorCode() == 405) {
						LoginUtils.showErrorDialog(MakeComplaintsInfo.this,MakeComplaintsInfo.this);
					} else {
						Toast toast1 = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
						toast1.show();
					}
					super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Deletes one reply, then on code 200 rebuilds the list from page 1, so the removed entry
	 * drops out and later entries shift up.
	 */
	private void delCommentIdReply(String iDString) {
		String url = Constant.delCommentIdReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID",iDString);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, String responseString,Throwable throwable) {
				super.onFailure(statusCode, headers, responseString,throwable);
				serverError();
			}

			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers, Throwable throwable,JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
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
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools.getBrokeReviewTools(response.toString());
					if (estateBeanTools.getErrorCode() == 200) {
						page = 1;
						commentList.clear();
						getBrokeReviewByCommentId();
					} else if (estateBeanTools.getErrorCode() == 405) {
						LoginUtils.showErrorDialog(MakeComplaintsInfo.this,MakeComplaintsInfo.this);
					} else {
						Toast toast1 = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
						toast1.show();
					}
					super.onSuccess(statusCode, headers, response);
			}
		});
	}
	@Override
	public void OnRefresh() {
	}
	/**
	 * The page is raised before the request is sent, so the request fetches the next page.
	 */
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			page++;
			getBrokeReviewByCommentId();
		}else{
			netWorkError();
		}
	}
	/**
	 * Sets up the shared loading overlay hidden, looks up its no-data views, and wires its
	 * try-again button to ErrorActivity.NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one=LogUtils.getNo_data_one(loading);
		no_data_two=LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new ErrorActivity.NodataClicker());

	}
	/**
	 * The index parameter hides the field of the same name. Mode 1 deletes the comment and mode 2
	 * deletes a reply, and any other value only closes the dialog. The dialog cannot be cancelled
	 * by back or an outside tap, so one of its two buttons must close it.
	 */
	private void showAlertNew(final String iDString, final int index) {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, "是否删除此评论？", 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_46);
		messageDialog.setConfirm(R.string.new_home_44,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (index==1) {
							delCommentId(iDString);
						}else if (index==2) {
							delCommentIdReply(iDString);
						}
						messageDialog.dismiss();
					}
				});
		messageDialog.setCancel(R.string.buttoncancel,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}
	/**
	 * The adapter calls this when a reply is tapped. A target whose id equals the current user's
	 * id is refused with a toast. Otherwise it stores the target, opens and focuses the input as
	 * putJianPan does, sets huifu to "1" so btn_put sends a targeted reply, and puts the target's
	 * name in the hint.
	 */
	@Override
	public void PutHuiFu(String replyId, String replyName, String replyType) {
		String userIDMy = PublicDataTool.userForm.getUserId();
		if (userIDMy.equals(replyId)) {
			Session.displayToastShort(MakeComplaintsInfo.this, "您不能自己回复自己");
		}else {
			p_replyId=replyId;
			p_replyName=replyName;
			p_replyType=replyType;
			InputMethodManager imm = (InputMethodManager) et_name1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			rlt_shuru.setVisibility(View.VISIBLE);
			et_name1.setFocusable(true);
			et_name1.setFocusableInTouchMode(true);
			et_name1.requestFocus();
			huifu="1";
			et_name1.setHint("回复"+replyName+":");
		}
	}
	@Override
	public void DianNewZan(String iDString, int position) {
		
	}

}
