/*
 * Shows a paged list of coupon reviews and lets a logged-in user post a new review or reply to
 * someone else's, with an emoji picker for the text box. onCreate reads the target ID, the list
 * type and the starting comment count from the Intent, builds the views and emoji pages, then
 * fetches page 1 either by coupon ID (type "1") or by user (type "2"). Both fetch methods request
 * 15 rows per page and append each successful page through showHomeList. On failure they roll the
 * page counter back. The field huifu selects whether the send button posts a review or a reply.
 * The reply target comes from the row button handled in handlePeculiarView. After a successful
 * post the list resets to page 1 and is fetched again.
 */
package com.o2o.app.discount;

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
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscountTalkAdapter;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.bean.DiscountTalkListBean;
import com.o2o.app.bean.DiscountTalkListTools;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 优惠评论页面
 */
public class DiscountTalkListActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, FoodAdapterListener, View.OnClickListener {
	/**
	 * Pull-to-refresh list with load-more. The code passes onLoadMoreComplete 0 when the server
	 * reports more pages, 4 when it reports none or a page comes back empty, and 2 after a
	 * non-200, non-405 reply.
	 */
	private RefreshListView1 rlv_help;
	/**
	 * Backing list shared with mDiscountTalkAdapter. Pages are appended to it in order; it is
	 * cleared on refresh and after each successful post so the refetch starts from an empty list.
	 */
	private ArrayList<DiscountTalkListBean> reviewList = new ArrayList<DiscountTalkListBean>();

	/**
	 * Last page state read from the server; true means more pages follow. It keeps its previous
	 * value when a response has no content.
	 */
	private Boolean PageState1 = false;
	/**
	 * 1-based page number sent with each list request. OnLoadMore raises it before requesting, and
	 * failures lower it again only while above 1: loading more from page 2 sends 3, and a failure
	 * returns it to 2.
	 */
	private int page = 1;
	private DiscountTalkAdapter mDiscountTalkAdapter;
	private Session mSession;
	private Button btn_put;

	// 表情包相关
	private ViewPager viewPager;
	private EditText et_name1;

	private RelativeLayout rlt_shuru;
	private TextView tv_com_num;

	private RelativeLayout rlt_bottom;
	private Button btn_talk;

	private Button choose;

	private LinearLayout llt_b;
	/**
	 * Emoji resources and their text names, read by index. The three grids use indexes 0–29, 30–59
	 * and 60–89, so both arrays must hold at least 90 entries.
	 */
	private int[] expressionImages;
	private String[] expressionImageNames;
	/**
	 * The three emoji GridViews; the pager adapter uses each one both as the page view and as its
	 * key object.
	 */
	private ArrayList<GridView> grids;

	/**
	 * Reply target copied from the tapped row in handlePeculiarView and sent by saveSaleReply; it
	 * stays set until another row is tapped.
	 */
	private String replyId;
	private String replyName;
	private String replyType;

	/**
	 * ID is the Intent extra sent with every request. huifu is "0" for a new review and "1" for a
	 * reply, and btn_put dispatches on it.
	 */
	private String ID, huifu = "0";

	/**
	 * Overwritten from the "type" Intent extra in onCreate; if that extra is neither "1" nor "2",
	 * no list request is ever made.
	 */
	private String type = "1";// 1-根据couponId查询评论列表；2-根据用户ID查询评卷评论列表

	/**
	 * Comment count shown in tv_com_num. It starts from the "comments" extra, is replaced by the
	 * server count on type "2" loads, and is raised by one locally after each successful post.
	 */
	private int maxNum;
	
	/**
	 * True while the emoji pager is shown instead of the keyboard; reset to false whenever the
	 * input panel closes.
	 */
	private Boolean b_type=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_talk_list);
		BQApplication app = (BQApplication) getApplication();
		mSession = app.getSession();

		// Sets up the loading and no-data views that loadingGone and the error screens in the
		// fetch callbacks rely on, so it must run before any request.
		initLoading(this);
		ID = this.getIntent().getStringExtra("ID");
		type = this.getIntent().getStringExtra("type");
		if (!TextUtils.isEmpty(this.getIntent().getStringExtra("comments"))) {
			// An empty or missing extra leaves maxNum at 0; a non-numeric value makes parseInt
			// throw. This must happen before initViews, which prints maxNum.
			maxNum = Integer.parseInt(this.getIntent().getStringExtra("comments"));
		}

		initViews();
		// Assigns viewPager, llt_b and choose. onClick and the post callbacks dereference them, so
		// it must run during creation.
		initExpression();
		if (LogUtils.isNetworkAvailable(this)) {
			if ("1".equals(type)) {
				getCouponReviewById();
			} else if ("2".equals(type)) {
				getCouponReviewByUser();
			}
		} else {
			netWorkError();
		}
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("居民评论");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rlv_help = (RefreshListView1) findViewById(R.id.rlv_dialogue);
		mDiscountTalkAdapter = new DiscountTalkAdapter(this, mSession, reviewList, this);
		// Registers this activity for the btn_pingjia view in the list rows; handlePeculiarView
		// below attaches the reply click to it.
		mDiscountTalkAdapter.setPeculiarListener(this, R.id.btn_pingjia);
		rlv_help.setAdapter(mDiscountTalkAdapter);
		rlv_help.setOnRefreshListener(this);
		rlv_help.setOnLoadMoreListener(this);

		rlt_shuru = (RelativeLayout) findViewById(R.id.rlt_shuru);
		rlt_shuru.setOnClickListener(this);
		// 给底部添加灰色透明度
		rlt_shuru.getBackground().setAlpha(100);

		et_name1 = (EditText) findViewById(R.id.et_name1);
		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		rlt_bottom.setOnClickListener(this);
		btn_talk = (Button) findViewById(R.id.btn_talk);
		btn_talk.setOnClickListener(this);
		btn_put = (Button) findViewById(R.id.btn_put);
		btn_put.setOnClickListener(this);

		tv_com_num = (TextView) findViewById(R.id.tv_com_num);
		// Full-width parentheses around the count: 12 becomes "（12）".
		tv_com_num.setText("（" + maxNum + "）");
	}

	/**
	 * 请求界面传入实体id，获取列表数据
	 */
	private void getCouponReviewById() {
		// Requests one page of reviews for the coupon ID with the current page and 15 rows. The
		// response drives showHomeList, the login dialog or a toast.
		String url = Constant.getCouponReviewById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		params.put("page", page + "");
		params.put("rows", "15");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				if (page > 1) page--;
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (page > 1) page--;
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				loadingGone();
				DiscountTalkListTools estateBeanTools = DiscountTalkListTools.getDiscountTalkListTools(response.toString());
				// 200 appends the page. 405 opens the LoginUtils error dialog. Any other code
				// undoes the page step, toasts the server message and ends both list animations,
				// with load-more state 2.
				if (estateBeanTools.getErrorCode() == 200) {

					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(DiscountTalkListActivity.this, DiscountTalkListActivity.this);
				} else {
					if (page > 1) page--;
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_help.onLoadMoreComplete(2);
					rlv_help.onRefreshComplete();
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 根据用户获取评论列表数据，并更新评论数
	 */
	private void getCouponReviewByUser() {
		// Same request and handling as getCouponReviewById, but against the per-user endpoint, and
		// a successful page also replaces the displayed comment count with the server's value.
		String url = Constant.getCouponReviewByUser;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		params.put("page", page + "");
		params.put("rows", "15");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				if (page > 1) page--;
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (page > 1) page--;
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				loadingGone();
				DiscountTalkListTools estateBeanTools = DiscountTalkListTools.getDiscountTalkListTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
					// The server count overwrites the local maxNum, so the count from the Intent
					// only lasts until the first successful load.
					maxNum = estateBeanTools.getContent().getComments();
					tv_com_num.setText("（" + maxNum + "）");
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(DiscountTalkListActivity.this, DiscountTalkListActivity.this);
				} else {
					if (page > 1) page--;
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_help.onLoadMoreComplete(2);
					rlv_help.onRefreshComplete();
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 展示评论列表
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(DiscountTalkListTools estateBeanTools) {
		// 得到该页的翻页状态
		if (estateBeanTools.getContent() != null) {
			// Load-more footer state comes from this response's page state, e.g. true with 15
			// items gives state 0 and the items are appended.
			PageState1 = estateBeanTools.getContent().getPageState();
		}
		if (PageState1) {
			rlv_help.onLoadMoreComplete(0);
		} else {
			rlv_help.onLoadMoreComplete(4);
		}
		// An empty or missing review list forces state 4 even if the page state said more pages
		// follow, so the footer stops offering more.
		if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getReviewList() != null && estateBeanTools.getContent().getReviewList().size() > 0) {
			reviewList.addAll(estateBeanTools.getContent().getReviewList());
			rlv_help.onRefreshComplete();
			mDiscountTalkAdapter.notifyDataSetChanged();
		} else {
			rlv_help.onRefreshComplete();
			rlv_help.onLoadMoreComplete(4);
		}
	}

	/**
	 * Left empty, so this activity does nothing when the ErrorActivity hook is called.
	 */
	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		// Tapping the dimmed overlay closes the input panel and the emoji pager, restores the
		// emoji icon and default hint, and hides the keyboard. Typed text is kept.
		case R.id.rlt_shuru:
			rlt_shuru.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			llt_b.setVisibility(View.GONE);
			b_type=false;
			choose.setBackgroundResource(R.drawable.biaoqing);
			et_name1.setHint(getResources().getString(R.string.h5_send2));
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.rlt_bottom:
		// Both the bottom bar and the talk button open the input for a new review. huifu is reset
		// to "0" so a reply target chosen earlier is not used; logged-out users get the login
		// prompt instead.
		case R.id.btn_talk:
			if (PublicDataTool.hasLogin) {
				InputMethodManager m = (InputMethodManager) et_name1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				rlt_shuru.setVisibility(View.VISIBLE);
				et_name1.setFocusable(true);
				et_name1.setFocusableInTouchMode(true);
				et_name1.requestFocus();
				huifu = "0";
			} else {
				showAlert();
			}
			break;
		// Posts as a review or a reply according to huifu; any other value does nothing.
		case R.id.btn_put:
			if ("0".equals(huifu)) {
				saveSaleReview();
			} else if ("1".equals(huifu)) {
				saveSaleReply();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void saveSaleReview() {

		// Posts the trimmed text as a review on ID, with newlines turned into spaces. Transport
		// failures only close the dialog and leave the panel open with its text.
		String url = Constant.saveSaleReview;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		String content = et_name1.getText().toString().trim();
		params.put("content", content.replace("\n", " ").replace("\n\r", " "));
		// 创建弹出的dialog
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				// On success the input UI is closed and cleared, the count is raised by one and
				// the list is reloaded from page 1 so the new review appears.
				if (errorCode == 200) {
					rlt_shuru.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type=false;
					choose.setBackgroundResource(R.drawable.biaoqing);
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					et_name1.setText("");
					et_name1.setHint(getResources().getString(R.string.h5_send2));

					page = 1;
					reviewList.clear();
					maxNum++;
					tv_com_num.setText("（" + maxNum + "）");
					if ("1".equals(type)) {
						getCouponReviewById();
					} else if ("2".equals(type)) {
						getCouponReviewByUser();
					}

				} else if (errorCode == 405) {
					LoginUtils.showErrorDialog(DiscountTalkListActivity.this, DiscountTalkListActivity.this);
				}
				// The server message is toasted for every parsed reply, whether the code was 200,
				// 405 or anything else.
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();

				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 提交回复
	 */
	private void saveSaleReply() {
		// Same flow as saveSaleReview, plus the replyId, replyName and replyType captured from the
		// tapped row.
		String url = Constant.saveSaleReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		String content = et_name1.getText().toString().trim();
		params.put("content", content.replace("\n", " ").replace("\n\r", " "));
		params.put("replyId", replyId);
		params.put("replyName", replyName);
		params.put("replyType", replyType);
		// 创建弹出的dialog
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				if (errorCode == 200) {
					rlt_shuru.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type=false;
					choose.setBackgroundResource(R.drawable.biaoqing);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					et_name1.setText("");
					et_name1.setHint(getResources().getString(R.string.h5_send2));

					page = 1;
					reviewList.clear();
					maxNum++;
					tv_com_num.setText("（" + maxNum + "）");

					if ("1".equals(type)) {
						getCouponReviewById();
					} else if ("2".equals(type)) {
						getCouponReviewByUser();
					}

				} else if (errorCode == 405) {
					LoginUtils.showErrorDialog(DiscountTalkListActivity.this, DiscountTalkListActivity.this);
				}
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 用户没有登录跳转到登录界面
	 */
	private void startLogin() {
		// Opens the login screen without finishing this one, so returning lands back on the review
		// list.
		Intent intent = new Intent(DiscountTalkListActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Gives the row view at groupPosition a click listener that opens the input in reply mode for
	 * that row's author, blocking replies to the user's own review. Returns false in every case.
	 */
	@Override
	public boolean handlePeculiarView(View v, final int groupPosition) {

		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String userIDMy = PublicDataTool.userForm.getUserId();
				String UserIDNow = reviewList.get(groupPosition).getUserId();
				// Compares the logged-in user ID with the row author's ID; a match only shows a
				// toast and leaves huifu unchanged.
				if (userIDMy.equals(UserIDNow)) {
					Session.displayToastShort(DiscountTalkListActivity.this, "您不能自己回复自己");

				} else {
					replyId = reviewList.get(groupPosition).getUserId();
					replyName = reviewList.get(groupPosition).getName();
					replyType = reviewList.get(groupPosition).getUserType();

					InputMethodManager m = (InputMethodManager) et_name1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					rlt_shuru.setVisibility(View.VISIBLE);
					et_name1.setFocusable(true);
					et_name1.setFocusableInTouchMode(true);
					et_name1.requestFocus();
					huifu = "1";

					// The hint names the reply target, e.g. "回复" + name + ":"; onClick on the
					// overlay and a successful post restore the default hint.
					et_name1.setHint("回复" + reviewList.get(groupPosition).getName() + ":");
				}

			}
		});
		return false;
	}

	/**
	 * Moves to the next page before requesting. The failure paths of the fetch methods step it
	 * back so the same page can be retried.
	 */
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			page++;
			if ("1".equals(type)) {
				getCouponReviewById();
			} else if ("2".equals(type)) {
				getCouponReviewByUser();
			}
		} else {
			netWorkError();
		}
	}

	/**
	 * Resets to page 1 and empties the list before requesting, so the response replaces the list
	 * instead of extending it.
	 */
	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {
			page = 1;
			reviewList.clear();
			if ("1".equals(type)) {
				getCouponReviewById();
			} else if ("2".equals(type)) {
				getCouponReviewByUser();
			}
		} else {
			netWorkError();
		}
	}

	/**
	 * 展示用户没有登录后弹出提示界面
	 */
	private void showAlert() {
		// Two-button alert: the first button opens the login screen, the second only dismisses the
		// dialog.
		AlertTools.showTwoBtnAlert(this, "提示", "抱歉，您无法使用此项服务，您还没有登录哟！", "立即登录", "取消", new DialogInterface.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int arg1) {
				// 登录
				startLogin();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * @Description 表情布局
	 */
	private void initExpression() {
		// Builds the emoji toggle and three 6-column pages of 30 emoji each. Tapping one appends
		// its name to the text box, drawn as the emoji image.
		final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout) findViewById(R.id.llt_b);
		choose = (Button) findViewById(R.id.btn_choose);
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// First tap shows the emoji pager, hides the keyboard and switches the icon; the
				// next tap hides the pager, refocuses the text box and shows the keyboard again.
				if (b_type==false) {
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type=true;
					choose.setBackgroundResource(R.drawable.wenzi);
					imm.hideSoftInputFromWindow(et_name1.getWindowToken(), 0);
				}else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type=false;
					et_name1.setFocusableInTouchMode(true);
					et_name1.requestFocus();
					imm.showSoftInput(et_name1, 0);
					choose.setBackgroundResource(R.drawable.biaoqing);
				}
			}
		});

		// 获取表情对应的drawable
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(DiscountTalkListActivity.this);
		grids = new ArrayList<GridView>();
		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// First page holds emoji indexes 0–29.
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(DiscountTalkListActivity.this, listItems, R.layout.singleexpression,
				new String[] { "image" }, new int[] { R.id.image });
		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);

		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bitmap bitmap = null;
				// The appended text is the emoji's name with an ImageSpan over its full length, so
				// the box shows the image while the submitted content is the name.
				bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[position % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(DiscountTalkListActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[position]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
		// Second page holds indexes 30–59, so grid position p maps to index p + 30, e.g. position
		// 5 gives 35.
		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);
		}

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(DiscountTalkListActivity.this, listItems2, R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);

		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bitmap bitmap = null;
				// Offsets the grid position by 30 to reach this page's emoji.
				bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(position + 30) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(DiscountTalkListActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[position + 30]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[position + 30].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
		// Third page holds indexes 60–89, so position p maps to index p + 60.
		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);
		}

		SimpleAdapter simpleAdapter3 = new SimpleAdapter(DiscountTalkListActivity.this, listItems3, R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);

		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bitmap bitmap = null;
				// Offsets the grid position by 60 to reach this page's emoji.
				bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(position + 60) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(DiscountTalkListActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[position + 60]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[position + 60].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);
		// Pages are the prebuilt GridViews themselves. instantiateItem adds the grid at that
		// position to the pager and returns it as the key, and isViewFromObject matches by
		// identity.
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
		// Passing null leaves no page-change listener set.
		viewPager.setOnPageChangeListener(null);
	}
	
	
	/**
	 * Hides the shared loading view at start, looks up the no-data layout and its text views, and
	 * wires the retry button to NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button button_trye_again = LogUtils.getButtonTryAgain(loading);
		button_trye_again.setOnClickListener(new NodataClicker());
	}
}
