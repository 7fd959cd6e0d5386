/*
 * Shows one news comment as the header of a list with its replies below it. From here the user can
 * page through replies, like the comment, reply to it or to a single reply, and delete their own
 * comment or reply. onCreate reads the intent extras, builds the views and the emoji pager, then
 * fetches data if the network is up. Each server call goes through HttpUtil.post and sends the
 * user id and session id from PublicDataTool.userForm. Replies collect in commentList, which the
 * adapter shares, and every refetch first resets page and clears that list. A successful like
 * starts a Timer whose ticks pass through handler to hide a popup.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements the list's refresh and load-more callbacks, its own click listener for the header and
 * input views, and MakeComplaintsListener so the reply adapter can send delete and reply actions
 * back to this screen.
 */
public class CommunityNewFreshInfo extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener,
		View.OnClickListener, MakeComplaintsListener {
	/**
	 * Shows llt_head above the replies; its load-more footer is set through onLoadMoreComplete
	 * with the codes 0, 4 and 3 used below.
	 */
	private RefreshListView1 rlv_info;
	private MakeComplaintsInfoAdapter mCommentAdapter;
	/**
	 * Header inflated in initViews that holds the comment's avatar, author, text, time, like count
	 * and delete button; showList fills it on every page load.
	 */
	private View llt_head;
	private CircleImageView iv_headpic;
	private TextView tv_name;
	private TextView tv_addrs1;
	private TextView tv_des;
	private TextView tv_time1;
	private TextView tv_huifu_num;
	private TextView tv_pinglun;
	private TextView tv_zan;
	private TextView tv_zan_num;
	private TextView tv_del;
	/**
	 * Popup inside the header that is shown with animation1 after a successful like and hidden
	 * again by handler once the countdown reaches 0.
	 */
	private LinearLayout ll_popupLayout1;
	private LinearLayout llt_01;
	private TextView tv_guanfang;
	private RelativeLayout llt_zan;
	/**
	 * 1-based page number sent to the server; OnLoadMore raises it before fetching, and it is set
	 * back to 1 whenever commentList is cleared for a full reload.
	 */
	private int page = 1;

	private Button btn_put;
	// 获取详情数据
	private String commentId;
	/**
	 * Read from the intent extra "newsId" and sent only by readComment.
	 */
	private String newsId;
	/**
	 * The same list instance the adapter displays, so updates are made in place with addAll or
	 * clear followed by notifyDataSetChanged; showList appends each page, so clearing it together
	 * with page = 1 is what keeps replies from showing twice on a reload.
	 */
	private ArrayList<ReviewBean> commentList = new ArrayList<ReviewBean>();
	/**
	 * Page state from the last response: true leads to onLoadMoreComplete(0), false to
	 * onLoadMoreComplete(4).
	 */
	private Boolean PageState1 = false;
	/**
	 * "0" sends a plain reply to the comment, "1" replies to the person stored in p_replyId,
	 * p_replyName and p_replyType; btn_put sends nothing if it holds any other value.
	 */
	private String huifu = "0";
	// 回复ID
	private String p_replyId;
	// 回复名称
	private String p_replyName;
	// 回复类型
	private String p_replyType;
	// 动画效果
	private Animation animation1;

	// 删除评论提示
	private MessagDialogNew messageDialog;
	/**
	 * Parallel to expressionImages: the name at an index is the text inserted for the picture at
	 * the same index. The three grids read indices 0 to 89, so both arrays need at least 90
	 * entries.
	 */
	private String[] expressionImageNames;
	private int[] expressionImages;
	private LinearLayout llt_b;
	private RelativeLayout rlt_shuru;
	private Button choose;
	private ViewPager viewPager;
	private ArrayList<GridView> grids;
	private EditText et_name1;
	/**
	 * True while the emoji pager is shown instead of the soft keyboard; the choose button flips
	 * it, and every path that closes the input panel sets it back to false.
	 */
	private boolean b_type = false;

	/**
	 * Intent extra "index", default 0; when it is 1, putJianPan opens the input panel and
	 * keyboard.
	 */
	private int index = 0;

	/**
	 * Created anew by each runTimerTask call and cancelled by handler when the count reaches 0.
	 */
	private Timer timer;
	/**
	 * Countdown sent with each timer tick; runTimerTask starts it at 1 and the timer thread lowers
	 * it after each send.
	 */
	private int time = 0;
	/**
	 * Built during field setup on the main thread, so handleMessage runs on the UI thread even
	 * though the TimerTask posts from the timer's own thread, which makes it safe to touch views
	 * here.
	 */
	private Handler handler = new Handler() {
		// Only what 1 is handled. With time starting at 1, the first tick at 0 ms carries 1 and
		// does nothing, and the tick at 1000 ms carries 0, which cancels the timer and hides the
		// popup, so the popup shows for about one second.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int count = (Integer) msg.obj;
				if (count == 0) {
					timer.cancel();
					ll_popupLayout1.setVisibility(View.INVISIBLE);

				}
				break;
			}
		}
	};

	// 图片配置
	private DisplayImageOptions optionsHeadImage;

	/**
	 * Order matters here: initViews binds et_name1 and rlt_shuru, which initExpression and
	 * putJianPan both use. The network requests come last so their callbacks find the views ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_complaints_item);
		initLoading(this);
		// Images are scaled exactly to the view, the avatar drawable is used for an empty or
		// failed URL, and results are cached in memory and on disc.
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				// 是否緩存都內存中
				.cacheOnDisc(true)
				// 是否緩存到sd卡上
				.build();
		commentId = getIntent().getStringExtra("commentId");
		newsId = getIntent().getStringExtra("newsId");
		index = getIntent().getIntExtra("index", 0);

		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.score_business_query_enter);

		initViews();
		initExpression();
		putJianPan();
		// When offline, neither request runs and netWorkError shows the error layout instead.
		if (LogUtils.isNetworkAvailable(this)) {
			readComment();
			getNewsCommentReviewById();
		} else {
			netWorkError();
		}

	}

	/**
	 * Posts newsId with the user's credentials. Success and both failure callbacks only call the
	 * library defaults, so nothing on screen depends on this call.
	 */
	private void readComment() {
		String url = Constant.readComment;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("newsId", newsId);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
			};
		});
	}

	/**
	 * Does nothing unless index is 1, both on start and when tv_pinglun is tapped. Otherwise it
	 * toggles the soft keyboard, shows the input panel and puts focus in et_name1.
	 */
	private void putJianPan() {
		if (index == 1) {
			InputMethodManager m = (InputMethodManager) et_name1.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			rlt_shuru.setVisibility(View.VISIBLE);
			et_name1.setFocusable(true);
			et_name1.setFocusableInTouchMode(true);
			et_name1.requestFocus();

		}
	}

	/**
	 * Binds the title, back button, input panel and header views and sets this activity as their
	 * click listener; it then attaches the header and adapter to the list.
	 */
	private void initViews() {

		((TextView) findViewById(R.id.tv_title)).setText("新闻详情");

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		et_name1 = (EditText) findViewById(R.id.et_name1);
		et_name1.setOnClickListener(this);

		btn_put = (Button) findViewById(R.id.btn_put);
		btn_put.setOnClickListener(this);
		rlt_shuru = (RelativeLayout) findViewById(R.id.rlt_shuru);
		rlt_shuru.setOnClickListener(this);
		// Sets the panel background alpha to 100 out of 255, making it partly see-through.
		rlt_shuru.getBackground().setAlpha(100);
		// Inflated with no parent so it can be attached to the list as a header view.
		llt_head = LayoutInflater.from(this).inflate(
				R.layout.head_make_complaints_info, null);

		// 控制弹出层动画
		ll_popupLayout1 = (LinearLayout) llt_head
				.findViewById(R.id.ll_popupLayout1);

		// 用户头布局上面的
		llt_01 = (LinearLayout) llt_head.findViewById(R.id.llt_01);
		tv_huifu_num = (TextView) llt_head.findViewById(R.id.tv_huifu_num);

		iv_headpic = (CircleImageView) llt_head.findViewById(R.id.iv_headpic);
		tv_name = (TextView) llt_head.findViewById(R.id.tv_name);
		tv_guanfang = (TextView) llt_head.findViewById(R.id.tv_guanfang);
		tv_addrs1 = (TextView) llt_head.findViewById(R.id.tv_addrs1);
		tv_des = (TextView) llt_head.findViewById(R.id.tv_des);
		tv_time1 = (TextView) llt_head.findViewById(R.id.tv_time1);

		tv_del = (TextView) llt_head.findViewById(R.id.tv_del);
		tv_pinglun = (TextView) llt_head.findViewById(R.id.tv_pinglun);
		tv_zan = (TextView) llt_head.findViewById(R.id.tv_zan);
		tv_zan_num = (TextView) llt_head.findViewById(R.id.tv_zan_num);
		tv_del.setOnClickListener(this);
		tv_pinglun.setOnClickListener(this);

		llt_zan = (RelativeLayout) llt_head.findViewById(R.id.llt_zan);
		llt_zan.setOnClickListener(this);

		rlv_info = (RefreshListView1) findViewById(R.id.rlv_info);
		// Added as a non-selectable header before the adapter is set.
		rlv_info.addHeaderView(llt_head, null, false);
		// The adapter gets the shared commentList, so later changes to that list plus
		// notifyDataSetChanged are how the reply list updates.
		mCommentAdapter = new MakeComplaintsInfoAdapter(this, commentList, this, this);
		rlv_info.setAdapter(mCommentAdapter);
		rlv_info.setOnLoadMoreListener(this);
	}

	/**
	 * Builds three pages of 30 emoji each, with 6 columns, inside viewPager: indices 0–29, 30–59
	 * and 60–89. Tapping a cell appends the emoji's name to et_name1 with an ImageSpan over it, so
	 * the box shows the picture while the text that is sent holds the name. It also wires the
	 * choose button that switches between the pager and the keyboard.
	 */
	private void initExpression() {

		final InputMethodManager inputMethodManager = (InputMethodManager) CommunityNewFreshInfo.this.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		llt_b = (LinearLayout) findViewById(R.id.llt_b);

		choose = (Button) findViewById(R.id.btn_choose);
		// Opens the input panel if it is hidden, then switches modes: from keyboard to pager it
		// hides the keyboard, and from pager to keyboard it refocuses et_name1 and shows the
		// keyboard. The button image changes to match the new mode, and llt_b is hidden in both
		// branches.
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rlt_shuru.getVisibility() == View.GONE) {
					rlt_shuru.setVisibility(View.VISIBLE);
				}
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
		// The first page holds emoji 0 to 29.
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
		gView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the cell's position on this page (0 to 29), and on the first page it
				// equals the emoji index. The bitmap is decoded from its resource again on every
				// tap.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[arg2 % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(CommunityNewFreshInfo.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2]);
				// The span covers the whole name, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE
				// keeps text typed just after the emoji outside the picture.
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);

			}
		});

		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
		// The second page holds emoji 30 to 59.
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
		gView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Cell positions on this page are offset by 30; for example cell 4 maps to emoji
				// 34, both for the picture and for the inserted name.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 30) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(CommunityNewFreshInfo.this, bitmap);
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
		// The third page holds emoji 60 to 89.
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
		gView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Cell positions on this page are offset by 60; for example cell 29 maps to emoji
				// 89, the last one the grids use.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 60) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(CommunityNewFreshInfo.this, bitmap);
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
		// Uses the View-based instantiateItem and destroyItem overloads. Each page object is the
		// GridView itself, which is why isViewFromObject compares by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			// Removes the grid from the pager so that a later instantiateItem can add the same
			// GridView again; adding a view that still has a parent would throw.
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

	// 获取评论
	private void getNewsCommentReviewById() {
		// Asks for page `page` of replies to commentId, 15 rows per page. A waiting dialog is
		// shown and a start time is kept so failures can be sorted into timeouts and server
		// errors; a successful response goes to showList.
		String url = Constant.getNewsCommentReviewById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("commentId", commentId);
		params.put("page", page + "");
		params.put("rows", "15");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			// On a failure with a text body, closes the dialog, shows the server error and ends
			// both the load-more (code 3) and refresh states of the list.
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
				rlv_info.onLoadMoreComplete(3);
				rlv_info.onRefreshComplete();
			}

			// For a failure with a non-200 status, the elapsed time picks the message: with a
			// client timeout of 10000 and 12000 elapsed it shows timeOutError, while 4000 elapsed
			// shows serverError. The list states end as in the other failure callback.
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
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
			};

			// Error code 200 renders the data and 405 opens the login error dialog. Any other code
			// shows the server's message in a toast and ends the list's loading states.
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();

				ReviewByCommentTools estateBeanTools = ReviewByCommentTools
						.getReviewByCommentTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(CommunityNewFreshInfo.this, CommunityNewFreshInfo.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_info.onRefreshComplete();
					rlv_info.onLoadMoreComplete(3);

				}
				super.onSuccess(statusCode, headers, response);
			};
		});
	}

	/**
	 * 显示评论
	 * 
	 * @param estateBeanTools
	 */
	private void showList(ReviewByCommentTools estateBeanTools) {
		// Does nothing when the parsed result or its content is null. Otherwise it sets the
		// load-more footer from the page state, fills every header field from the content, and
		// appends this page's replies.
		if (estateBeanTools != null && estateBeanTools.getContent() != null) {
			PageState1 = estateBeanTools.getContent().getPageState();
			if (PageState1) {
				rlv_info.onLoadMoreComplete(0);
			} else {
				rlv_info.onLoadMoreComplete(4);
			}
			// 用户图像
			String imageUrl_pic = estateBeanTools.getContent().getAvatar();
			// The avatar URL is rebuilt by Session.getImageURL from the view's measured width and
			// height.
			int soWidth_pic = Session.getSoWidth(this, iv_headpic);
			int soHeight_pic = Session.getSoHeight(iv_headpic);
			String finalImageUrl = Session.getImageURL(imageUrl_pic, soWidth_pic,
					soHeight_pic);
			ImageManager.load(finalImageUrl, iv_headpic, optionsHeadImage);
			tv_name.setText(estateBeanTools.getContent().getName());
			// 官方用户
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getUserType())
					&& estateBeanTools.getContent().getUserType()
							.equals("1")) {
				tv_guanfang.setVisibility(View.VISIBLE);
				tv_addrs1.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(estateBeanTools.getContent()
					.getUserType())
					&& estateBeanTools.getContent().getUserType()
							.equals("0")) {
				tv_guanfang.setVisibility(View.GONE);
				tv_addrs1.setVisibility(View.VISIBLE);
				// 小区名称
				if (!TextUtils.isEmpty(estateBeanTools.getContent()
						.getEstateName())) {
					tv_addrs1.setText(estateBeanTools.getContent()
							.getEstateName());
					tv_addrs1.setVisibility(View.VISIBLE);
				} else {
					tv_addrs1.setText("");
					tv_addrs1.setVisibility(View.GONE);
				}
			}
			// 内容

			if (!TextUtils.isEmpty(estateBeanTools.getContent().getContent())) {
				// SmileyParser2 turns the stored text into displayable content. If it throws one
				// of the caught exceptions, the trace is printed and tv_des keeps its previous
				// text.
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

			// 时间
			tv_time1.setText(estateBeanTools.getContent().getCommentTime());
			// 点赞
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getSupports())) {
				tv_zan_num.setText(estateBeanTools.getContent().getSupports());
			} else {
				tv_zan_num.setText("0");
			}

			// 是否点赞
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getSuppType())
					&& estateBeanTools.getContent().getSuppType()
							.equals("1")) {
				tv_zan.setBackgroundResource(R.drawable.new_zan_xuanze);
				tv_zan_num.setTextColor(getResources().getColor(R.color.gold5));
				llt_zan.setClickable(false);
			} else {
				tv_zan.setTextColor(getResources().getColor(R.color.gray17));
				tv_zan_num
						.setTextColor(getResources().getColor(R.color.gray17));
				llt_zan.setClickable(true);
			}
			// 是否是自己的帖子
			if (estateBeanTools.getContent().getUserId()
					.equals(PublicDataTool.userForm.getUserId())) {
				tv_del.setVisibility(View.VISIBLE);
			} else {
				tv_del.setVisibility(View.GONE);
			}

			// The reply count line appears only when the server sends a non-empty count.
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getComments())) {
				llt_01.setVisibility(View.VISIBLE);
				tv_huifu_num.setText("共有"
						+ estateBeanTools.getContent().getComments() + "条回复");
			} else {
				llt_01.setVisibility(View.GONE);
			}

			// Both branches notify the adapter and end the refresh state; only a non-empty page
			// changes commentList.
			if (estateBeanTools.getContent().getReviewList().size() == 0) {
				mCommentAdapter.notifyDataSetChanged();
				rlv_info.onRefreshComplete();
			} else {
				// 刷新数据列表
				commentList.addAll(estateBeanTools.getContent()
						.getReviewList());
				mCommentAdapter.notifyDataSetChanged();
				rlv_info.onRefreshComplete();
			}
		}
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
	}

	/**
	 * The adapter's comment-delete and like callbacks do nothing on this screen.
	 */
	@Override
	public void DelMePingLun(String iDString) {

	}

	/**
	 * Opens the confirm dialog in mode 2, which deletes the reply with this id.
	 */
	@Override
	public void DelMeHuiFu(String iDString) {
		// 弹出提示框
		showAlertNew(iDString, 2);

	}

	@Override
	public void DianZan(String iDString) {

	}

	@Override
	public void DianNewZan(String iDString, int position) {

	}

	/**
	 * Replying to yourself is refused by comparing the reply's user id with the logged-in id.
	 * Otherwise the target is stored, huifu becomes "1" so btn_put sends a reply to that person,
	 * the panel and keyboard open, and the hint names the person.
	 */
	@Override
	public void PutHuiFu(String replyId, String replyName, String replyType) {
		// 弹出输入框
		String userIDMy = PublicDataTool.userForm.getUserId();
		if (userIDMy.equals(replyId)) {
			Session.displayToastShort(CommunityNewFreshInfo.this, "您不能自己回复自己");
		} else {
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

			huifu = "1";
			et_name1.setHint("回复" + replyName + ":");
		}
	}

	/**
	 * Handles taps on the back button, the input panel, the input box, the send button, and the
	 * header's delete, reply and like controls.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Tapping the panel outside the box closes it, switches back to keyboard mode, restores
		// the default hint and hides the keyboard from the currently focused view.
		case R.id.rlt_shuru:
			rlt_shuru.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			llt_b.setVisibility(View.GONE);
			b_type = false;
			choose.setBackgroundResource(R.drawable.new_biaoqing);
			et_name1.setHint(getResources().getString(R.string.h5_send2));

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// Sets huifu back to "0", so a send after this tap goes as a plain reply to the comment.
		case R.id.et_name1:
			huifu = "0";
			rlt_shuru.setVisibility(View.VISIBLE);

			break;
		// Empty text shows a toast and nothing is sent; otherwise huifu picks between a plain
		// reply and a reply to the stored person.
		case R.id.btn_put: // 提交评论
			if (!TextUtils.isEmpty(et_name1.getText().toString())) {
				if ("0".equals(huifu)) {
					saveJournalismReply(commentId, "", "", "");
				} else if ("1".equals(huifu)) {
					saveJournalismReply(commentId, p_replyId, p_replyName,
							p_replyType);
				}
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "评论内容不能为空",
						Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		// Mode 1 of the confirm dialog deletes the whole comment.
		case R.id.tv_del: // 删除自己的评论
			showAlertNew(commentId, 1);
			break;
		case R.id.tv_pinglun:
			putJianPan();
			break;
		case R.id.llt_zan:
			// Likes the comment shown in the header.
			newCommentSupports(commentId);
			break;
		}

	}

	/*
	 * 发布评论
	 */
	private void saveJournalismReply(String _commentId, String _replyId,
			String _replyName, String _replyType) {
		// Posts a reply to _commentId; empty strings for the three reply fields mean a plain
		// reply. The content is trimmed and line breaks become spaces. Failures only close the
		// waiting dialog.
		String url = Constant.saveJournalismReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("commentId", _commentId);
		params.put("replyId", _replyId);
		params.put("replyName", _replyName);
		params.put("replyType", _replyType);
		params.put(
				"content",
				et_name1.getText().toString().trim()
						.replace("\n", " ").replace("\n\r", " "));
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Error code 200 closes the panel and keyboard, clears the box, and reloads from
				// page 1 so the new reply appears. The toast with the server's message shows after
				// every response that reaches this callback, including 200 and 405.
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
						.getDetailsReviewTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				if (errorCode == 200) {
					rlt_shuru.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type = false;
					choose.setBackgroundResource(R.drawable.new_biaoqing);

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

					et_name1.setText("");
					et_name1.setHint(getResources().getString(
							R.string.h5_send2));

					// The list must be cleared and page reset before the refetch, or showList
					// would append page 1 after the replies already shown.
					commentList.clear();
					page = 1;
					getNewsCommentReviewById(); // 再次请求数据

				} else if (errorCode == 405) {
					LoginUtils.showErrorDialog(CommunityNewFreshInfo.this, CommunityNewFreshInfo.this);
				}
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				super.onSuccess(statusCode, headers, response);
			};
		});
	}

	/*
	 * 新闻评论点赞接口
	 */
	private void newCommentSupports(String iDString) {
		// Sends a like for the given id without a waiting dialog. Failures are sorted into timeout
		// or server error the same way as in getNewsCommentReviewById.
		String url = Constant.newCommentSupports;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", iDString);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				serverError();
			}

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

			};

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();

				BrokeReviewTools estateBeanTools = BrokeReviewTools
						.getBrokeReviewTools(response.toString());

				// On success the like count is raised from the text on screen, for example "7"
				// becomes "8". The like area is disabled and the popup shown for about a second
				// through runTimerTask.
				if (estateBeanTools.getErrorCode() == 200) {
					tv_zan.setBackgroundResource(R.drawable.new_zan_xuanze);
					tv_zan_num.setTextColor(getResources().getColor(
							R.color.gold5));
					tv_zan_num
							.setText((Integer.parseInt(tv_zan_num.getText()
									.toString()) + 1) + "");
					llt_zan.setClickable(false);

					runTimerTask();
					ll_popupLayout1.setVisibility(View.VISIBLE);
					ll_popupLayout1.startAnimation(animation1);

				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(CommunityNewFreshInfo.this, CommunityNewFreshInfo.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}

				super.onSuccess(statusCode, headers, response);
			};
		});
	}

	/*
	 * 增加定时器
	 */
	private void runTimerTask() {
		// Starts a new Timer with the countdown at 1 and ticks every 1000 ms starting at once;
		// handler stops it at 0.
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

		timer.schedule(task, 0, 1000);
	}

	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			page++;
			getNewsCommentReviewById();
		} else {
			netWorkError();
		}
	}

	/**
	 * Pull-to-refresh does nothing here; initViews registers only the load-more listener.
	 */
	@Override
	public void OnRefresh() {

	}

	/**
	 * Binds the inherited loading and no-data views, starts with the loading view hidden, and
	 * makes the try-again button use NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		buttonTryAgain.setOnClickListener(new NodataClicker());
	}

	/*
	 * 弹出框 index 1是发布主贴删除 2是回复的子贴删除
	 */
	private void showAlertNew(final String iDString, final int index) {
		// The index parameter hides the field of the same name: 1 deletes the main comment and 2
		// deletes a reply; any other value only closes the dialog. The dialog cannot be cancelled,
		// so only its two buttons close it.
		int weith = LogUtils.getScreenWidth(CommunityNewFreshInfo.this);
		messageDialog = new MessagDialogNew(CommunityNewFreshInfo.this, "是否删除此评论？",
				2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_46);
		messageDialog.setConfirm(R.string.new_home_44,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (index == 1) {
							newsDelCommentId(iDString);
						} else if (index == 2) {
							newsDelCommentIdReply(iDString);
						}
						messageDialog.dismiss();
					}
				});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}

	/*
	 * 删除评论
	 */
	private void newsDelCommentId(String iDString) {
		// Deletes the comment with the given id. On error code 200 the activity finishes, since
		// the comment it shows no longer exists.
		String url = Constant.newsDelCommentId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", iDString);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				serverError();
			}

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

			};

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools
						.getBrokeReviewTools(response.toString());

				if (estateBeanTools.getErrorCode() == 200) {
					finish();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(CommunityNewFreshInfo.this, CommunityNewFreshInfo.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			};
		});
	}

	/*
	 * 删除评论回复
	 */
	private void newsDelCommentIdReply(String iDString) {
		// Deletes the reply with the given id. On error code 200 the list is cleared and reloaded
		// from page 1, so the deleted reply disappears.
		String url = Constant.newsDelCommentIdReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", iDString);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				serverError();
			}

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

			};

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				BrokeReviewTools estateBeanTools = BrokeReviewTools
						.getBrokeReviewTools(response.toString());

				if (estateBeanTools.getErrorCode() == 200) {
					page = 1;
					commentList.clear();
					getNewsCommentReviewById();

				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(CommunityNewFreshInfo.this, CommunityNewFreshInfo.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			};
		});
	}

}
