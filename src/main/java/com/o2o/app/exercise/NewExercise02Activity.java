/*
 * Shows a paged, pull-to-refresh list of activities with an optional advertising header, and opens
 * a web page for the activity the user taps. onCreate builds the views and, when the network is
 * up, calls findByActivitiesList. Its callback either passes the parsed response to showHomeList
 * or reports an error and rolls page back to loadedPage. OnRefresh resets page to 1 and OnLoadMore
 * increments it before calling the same request, so page always names the page being fetched. Item
 * taps, the publish and complain entries and the "mine" entry require PublicDataTool.hasLogin;
 * otherwise showAlert offers a route to the login screen.
 */
package com.o2o.app.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewExerciseListAdapter;
import com.o2o.app.bean.NewExerciseBean;
import com.o2o.app.bean.NewExerciseBeanCustom;
import com.o2o.app.bean.NewExerciseTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.CommunityNewFreshActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.NewPutInfoActivity;
import com.o2o.app.service.PushIdleActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewExercise02Activity extends ErrorActivity implements
		View.OnClickListener, RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener,
		AdapterView.OnItemClickListener {

	/**
	 * Page requested by the next or current findByActivitiesList call; it starts at 1 and is
	 * changed only by OnRefresh, OnLoadMore and the rollbacks in the request callbacks.
	 */
	private int page = 1;// 页码
	/**
	 * Last page whose data reached showHomeList, restored into page when a request fails. For
	 * example, with loadedPage 2, a load-more sets page to 3; if that fails, page returns to 2, so
	 * the next load-more asks for 3 again.
	 */
	private int loadedPage = 1;
	/**
	 * Backing rows for the list; passed to the adapter in initView and always changed together
	 * with notifyDataSetChanged.
	 */
	private ArrayList<NewExerciseBean> newList = new ArrayList<NewExerciseBean>();

	private NewExerciseListAdapter adapter;
	/**
	 * Copied from the response content in showHomeList and kept from the previous response when
	 * content is null; true lets the list keep offering load-more.
	 */
	private Boolean PageState = false;
	private LinearLayout llt_top;// 头部活动广告位
	private View llt_head;
	private RefreshListView1 rlv_comment;

	private LinearLayout llt_mine, llt_xinxianshi, llt_jiahao, llt_01,
			llt_shouye, llt_youhui;
	private RelativeLayout rlt_fabu, rlt_tucao, rlt_bottom;
	private LinearLayout llt_max;
	private ImageButton ib_close;
	private ImageView iv_mine, iv_news, iv_shouye, iv_youhui;// 底部更多图标的变化图

	private MessagDialogNew messageDialog;

	private ImageButton ib_pianyi, ib_wanshua;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bq_newspaper1);
		// Loaded here because the plus-button case in onClick plays it on llt_01.
		animation1 = AnimationUtils.loadAnimation(this,R.anim.score_business_query_enter);

		// initLoading must run before any request, since the error and empty-data helpers use the
		// views it looks up.
		initLoading(this);
		initView();

		if (LogUtils.isNetworkAvailable(NewExercise02Activity.this)) {
			findByActivitiesList();
		} else {
			netWorkError();
		}
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The screen title comes from the "name" extra of the launching intent.
		tv_title.setText(getIntent().getStringExtra("name"));
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		// The header is inflated without a parent and added to the list below, so its buttons
		// scroll with the rows.
		llt_head = LayoutInflater.from(NewExercise02Activity.this).inflate(R.layout.new_exercise_head, null);

		llt_top = (LinearLayout) llt_head.findViewById(R.id.llt_top);
		// Hidden until a response with content type 1 makes it visible in showHomeList.
		llt_top.setVisibility(View.GONE);

		ib_pianyi = (ImageButton) llt_head.findViewById(R.id.ib_pianyi);
		ib_wanshua = (ImageButton) llt_head.findViewById(R.id.ib_wanshua);

		ib_pianyi.setOnClickListener(this);
		ib_wanshua.setOnClickListener(this);

		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		// The header is added as non-selectable, and it shifts every data row's position;
		// onItemClick subtracts 2 to reach newList.
		rlv_comment.addHeaderView(llt_head,null,false);

		adapter = new NewExerciseListAdapter(this, newList, this);
		rlv_comment.setAdapter(adapter);

		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);

	}

	/**
	 * 请求活动列表数据
	 */
	private void findByActivitiesList() {
		String url = Constant.findByActivitiesList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("page", page + "");
		params.put("type", "0");
		// Each page holds up to 7 rows, and page is sent as a string.
		params.put("rows", "7");// 7条数据

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(NewExercise02Activity.this);
		// The start time lets the JSON failure path tell a timeout from other server errors.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Both failure paths close the dialog, stop both list indicators and restore page,
				// so the list is never left spinning.
				Session.checkDialog(dialog);
				serverError();
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				page = loadedPage;
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// The timeout check compares wall-clock time with the client timeout. With a
				// timeout of 10000 ms and a request that took 12000 ms, timeOutError is shown;
				// after 3000 ms, serverError is shown. A 200 status here reports nothing, but the
				// list is still reset.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				page = loadedPage;
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				NewExerciseTools estateBeanTools = NewExerciseTools
						.getNewExerciseTools(response.toString());
				// The HTTP call can succeed while the body carries its own error code: 200 means
				// data, and 405 opens the login error dialog. Any other code shows the server
				// message, stops the indicators and rolls page back.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else {
					if (estateBeanTools.getErrorCode() == 405) {
						LoginUtils.showErrorDialog(NewExercise02Activity.this,NewExercise02Activity.this);
					} else {
						Toast toast = Toast.makeText(
								getApplicationContext(),
								estateBeanTools.getMessage(),
								Toast.LENGTH_SHORT);
						toast.show();
						rlv_comment.onRefreshComplete();
						rlv_comment.onLoadMoreComplete(2);
						page = loadedPage;
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 解析活动列表数据
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(NewExerciseTools estateBeanTools) {

		// Recording the page first means later failures roll back to this page.
		loadedPage = page;
		// A refresh (page 1) clears the old rows, so new data replaces them instead of being
		// appended.
		if (page == 1) {
			newList.clear();
			adapter.notifyDataSetChanged();
		}

		// The no-data view is shown whenever this response has no rows, on any page.
		if (estateBeanTools.getContent() == null
				|| estateBeanTools.getContent().getList() == null
				|| estateBeanTools.getContent().getList().isEmpty()) {
			fillNullDataView("您目前没有相关信息");
		}

		if (estateBeanTools.getContent() != null) {
			PageState = estateBeanTools.getContent().getPageState();
		}
		// 0 is passed to the list when more pages remain and 6 when they do not.
		if (PageState) {
			rlv_comment.onLoadMoreComplete(0);
		} else {
			rlv_comment.onLoadMoreComplete(6);
		}

		// 广告数据回来后判断是否显示
		if (estateBeanTools.getContent() == null) {
		} else if (estateBeanTools.getContent().getType() == 2) {
			llt_top.setVisibility(View.GONE);
		} else if (estateBeanTools.getContent().getType() == 1) {
			llt_top.setVisibility(View.VISIBLE);
		}

		// Rows are appended, so pages 2 and later extend the list. An empty page stops load-more
		// with 6 in any case.
		if (estateBeanTools.getContent() != null
				&& estateBeanTools.getContent().getList() != null
				&& estateBeanTools.getContent().getList().size() > 0) {
			newList.addAll(estateBeanTools.getContent().getList());
			adapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
		} else {
			rlv_comment.onLoadMoreComplete(6);
			rlv_comment.onRefreshComplete();
		}

	}

	@Override
	protected void initLoading(Activity basicActivity) {
		// Looks up the shared loading, no-data and null-data views under the loading container and
		// hides the container. The retry button is wired to NodataClicker.
		loading = LogUtils.getLoading(basicActivity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A guest gets the login prompt, and nothing is opened or recorded.
		if (!PublicDataTool.hasLogin) {
			showAlert();
		} else {
			String url;
			// newList index is position minus 2, so the first activity row is at position 2. An
			// item with its own URL gets the user parameters appended. Otherwise the page
			// registered under id "30005" is used, with the item ID added.
			if (!TextUtils.isEmpty(newList.get(position - 2).getUrl())) {// 第一个判断数据是否为空，第二个判断是否链接是否有问号
				// The "&" separator is used only when "?" appears after the first character; a URL
				// without "?" (or starting with it) gets "?" instead.
				if (newList.get(position - 2).getUrl().indexOf("?") > 0) {
					url = newList.get(position - 2).getUrl()
							+ "&userId="
							+ PublicDataTool.userForm.getUserId()
							+ "&tel="
							+ PublicDataTool.userForm.getTel()
							+ "&isAndroid=1"
							+ "&comId="
							+ PublicDataTool.userForm.getComId()
							+ "&estateId="
							+ PublicDataTool.userForm.getEstateId()
							+ "&sessionid="
							+ PublicDataTool.userForm.getSessionid()
							+ "&isApp="
							+1;
				} else {
					url = newList.get(position - 2).getUrl()
							+ "?userId="
							+ PublicDataTool.userForm.getUserId()
							+ "&tel="
							+ PublicDataTool.userForm.getTel()
							+ "&isAndroid=1"
							+ "&comId="
							+ PublicDataTool.userForm.getComId()
							+ "&estateId="
							+ PublicDataTool.userForm.getEstateId()
							+ "&sessionid="
							+ PublicDataTool.userForm.getSessionid()
							+ "&isApp="
							+1;
				}
			} else {
				url = ManagerUtil.getManagerUtil(getApplicationContext())
						.getUrlById("30005")
						+ "?userId="
						+ PublicDataTool.userForm.getUserId()
						+ "&sessionid="
						+ PublicDataTool.userForm.getSessionid()
						+ "&ID="
						+ newList.get(position - 2).getId()
						+ "&tel="
						+ PublicDataTool.userForm.getTel()
						+ "&isAndroid=1"
						+ "&comId="
						+ PublicDataTool.userForm.getComId()
						+ "&estateId="
						+ PublicDataTool.userForm.getEstateId()
						+ "&isApp="
						+ 1;
			}

			// The detail screen receives both the item id and the built URL, with type "1".
			Intent intent = new Intent(this, WebCommunityActivity.class);
			intent.putExtra("id", newList.get(position - 2).getId());
			intent.putExtra("url", url);
			intent.putExtra("type", "1");
			intent.putExtra("name", "活动详情");
			startActivity(intent);
			// The opened item's id and the current time are stored through Session, after the
			// detail screen is started.
			NewExerciseBeanCustom exerciseBeanCustom = new NewExerciseBeanCustom();
			exerciseBeanCustom.setID(newList.get(position - 2).getId());
			exerciseBeanCustom.setTimestamp(System.currentTimeMillis());
			Session.get(this).insertExerciseBean(exerciseBeanCustom);
		}
	}

	@Override
	public void OnLoadMore() {
		if(LogUtils.isNetworkAvailable(this)){
			// page is advanced before the request; a failure restores it from loadedPage.
			page++;
			findByActivitiesList();
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		if(LogUtils.isNetworkAvailable(this)){
			// Resetting to 1 makes showHomeList clear the old rows when the data arrives.
			page = 1;
			findByActivitiesList();
		} else {
			netWorkError();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the dimmed overlay hides the overlay, the pop-up menu and the bottom bar
		// together, as do close, complain and publish.
		case R.id.llt_max:
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_home:
			Intent intent = new Intent(NewExercise02Activity.this,
					HomeNewActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.rlt_tucao:// 吐槽
			if (PublicDataTool.hasLogin) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);

				// Each statistics call sends the user, device id, session, estate and phone with
				// an action tag: "C1" for complain and publish, "LA" for mine.
				Session.statistics(PublicDataTool.userForm.getUserId(),  // 用户ID
						((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId(),
						PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(), //物业社区ID
						PublicDataTool.userForm.getTel(), "C1");
				Intent intent1 = new Intent(NewExercise02Activity.this,NewPutInfoActivity.class);
				intent1.putExtra("type_info", "1");
				intent1.putExtra("name", "我要说说");
				startActivity(intent1);
			} else {
				showAlert();
			}
			break;
		case R.id.rlt_fabu:// 发布
			if (PublicDataTool.hasLogin) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);

				Session.statistics(PublicDataTool.userForm.getUserId(),
						((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId(),
						PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(),
						PublicDataTool.userForm.getTel(), "C1");
				Intent intent1 = new Intent(NewExercise02Activity.this,PushIdleActivity.class);
				startActivity(intent1);
			} else {
				showAlert();
			}
			break;
		case R.id.ib_close:
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			rlt_bottom.setVisibility(View.GONE);
			break;
		case R.id.ib_pianyi:
			// Both advert buttons open TakeAdvantage, told apart only by the "type" extra, "1" or
			// "2".
			Intent intent1 = new Intent(NewExercise02Activity.this,TakeAdvantage.class);
			intent1.putExtra("type", "1");
			startActivity(intent1);
			break;
		case R.id.ib_wanshua:
			Intent intent2 = new Intent(NewExercise02Activity.this,TakeAdvantage.class);
			intent2.putExtra("type", "2");
			startActivity(intent2);
			break;
		case R.id.llt_shouye:// 首页
			finish();
			break;
		case R.id.llt_jiahao:// 加号
			rlt_bottom.setVisibility(View.VISIBLE);
			llt_max.setVisibility(View.VISIBLE);
			// Drawable alpha runs from 0 to 255, so 200 leaves the overlay partly see-through.
			llt_max.getBackground().setAlpha(200);
			llt_01.startAnimation(animation1);
			llt_01.setVisibility(View.VISIBLE);
			// The close button turns while the menu slides in with animation1.
			showAnimation(ib_close);
			break;
		case R.id.llt_xinxianshi:
			Intent intentmine = new Intent(NewExercise02Activity.this,CommunityNewFreshActivity.class);
			startActivity(intentmine);
			// Leaving for another bottom tab finishes this screen, so it is not kept on the back
			// stack.
			finish();
			break;
		case R.id.llt_mine:// 我的
			if (PublicDataTool.hasLogin) {
				Session.statistics(PublicDataTool.userForm.getUserId(), // 用户ID
						((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId(),
						PublicDataTool.userForm.getSessionid(),
						PublicDataTool.userForm.getEstateId(), //物业社区ID
						PublicDataTool.userForm.getTel(), "LA");
				Intent intentmine2 = new Intent(NewExercise02Activity.this,MineUserCenterActivity.class);
				startActivity(intentmine2);
				finish();
			} else {
				showAlert();
			}
			break;
		default:
			break;
		}
	}

	private Animation animation1;

	/**
	 * 以中心点旋转180度
	 * 
	 * @param view
	 *            展示动画的View
	 */
	public void showAnimation(View view) {
		float centerX = view.getWidth() / 2.0f;
		float centerY = view.getHeight() / 2.0f;
		// Pivots at half of the view's own width and height, turning it from 0 to 180 degrees.
		RotateAnimation rotation = new RotateAnimation(0, +180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(250);
		// Fill-after keeps the view at 180 degrees when the 250 ms animation ends, instead of
		// snapping back.
		rotation.setFillAfter(true);
		rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.startAnimation(rotation);
	}
	
	/**
	 * 弹出登录提示框
	 */
	private void showAlert() {
		// The dialog is given the screen width to size itself, and it cannot be dismissed with
		// back, only with its buttons.
		int weith = LogUtils.getScreenWidth(NewExercise02Activity.this);
		messageDialog = new MessagDialogNew(NewExercise02Activity.this,
				"抱歉，您无法使用此项服务，您还没有登录哟！", 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm opens the login screen, and cancel only closes the dialog.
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
	 * 跳转到登录
	 */
	private void startLogin() {
		// Login is started on top of this screen, which stays open underneath.
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);
	}

}
