/*
 * Shows the user's expired prizes in a paged pull-to-refresh list and lets them delete one prize
 * or all of them. onResume, pull-to-refresh and the no-data retry all go through gainDatas, which
 * goes back to page 1, empties the rows and posts a list request, while OnLoadMore posts the next
 * page. The list and delete requests both report to onSuccess and onError, which tell them apart
 * by request code 306 or 857. A successful delete sets the delete controls from itemOneOrMore and
 * then reloads from page 1. The edit button switches row delete buttons and the delete-all bar on
 * and off.
 */
package com.o2o.app.prize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MyPrizeOverduedAdapter;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.bean.PrizeListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.RefreshListViewPrizeOverdued;

import java.util.ArrayList;

/**
 * 我的奖品--已过期列表项页面
 */

public class MinePrizeOverduedActivity extends ErrorActivity implements ApiRequestListener,
		RefreshListViewPrizeOverdued.IOnRefreshListener, RefreshListViewPrizeOverdued.IOnLoadMoreListener {
	private RefreshListViewPrizeOverdued refreshlistviewprizeoverdued;
	private MyPrizeOverduedAdapter prizeOverduedAdapter;
	private RelativeLayout layoutTextDelete;
	private TextView buttonRightEdit;
	private ArrayList<PrizeBean> mDataResources;

	/**
	 * One-based page of the last list request: gainDatas resets it to 1, OnLoadMore raises it
	 * before posting, and onError lowers it again when a later page fails.
	 */
	private int passPage = 1;
	/**
	 * Request code for the list request, matched in onSuccess and onError.
	 */
	private final int FILL_PRIZEOVERDUEDDATA = 306;
	/**
	 * Set only by method_handlerview, which flips it on each edit-button press.
	 */
	private boolean isEditListView = false;
	// =0表示未删除 =1表示删除单个项目，=2表示删除全部项目
	private int itemOneOrMore = 0;

	/**
	 * 监听接口 当用户点击删除按钮，删除的接口
	 */
	private final PrizeOverDeleteListener prizeOverDeleteListener = new PrizeOverDeleteListener() {
		/**
		 * 处理编辑状态下删除按钮的显示与隐藏
		 * 
		 * @param iShow
		 *            iShow=1:表示显示删除按钮 iShow=2:表示隐藏删除按钮
		 */
		@Override
		public void deleteHandlerView(int iShow) {
			// iShow 1 shows the row delete buttons and the delete-all bar, and 2 hides them; any
			// other value changes nothing.
			if (iShow == 1) {
				if (prizeOverduedAdapter != null) {
					Session.objectVisivle(layoutTextDelete, 1);
					prizeOverduedAdapter.showDeleteButton();
					setGoldAttribute(buttonRightEdit);
				}
			} else if (iShow == 2) {
				if (prizeOverduedAdapter != null) {
					Session.objectVisivle(layoutTextDelete, 0);
					prizeOverduedAdapter.hideDeleteButton();
					setGrayAttribute(buttonRightEdit);
				}
			}
		}

		/**
		 * 用户点击某一个删除按钮时，选择这一个删除事件
		 * 
		 * @param position
		 *            用户点击删除的按钮位置
		 */
		@Override
		public void deleteOneItem(int position) {
			// Marks a single delete so the delete callback passes 1 to deleteHandlerView and the
			// delete controls stay visible.
			itemOneOrMore = 1;
			PrizeBean prizeBean = (PrizeBean) prizeOverduedAdapter.getItem(position);
			String prizeidString = prizeBean.getID();
			deleteItems(prizeidString);
		}

		/**
		 * 用户点击删除图标进行删除所有项目
		 */
		@Override
		public void deleteAllItem() {
			// Marks a delete-all, so after success the callback passes 2 and edit controls are
			// hidden.
			itemOneOrMore = 2;
			StringBuffer stringBuffer = new StringBuffer();
			for (PrizeBean prizeBean : mDataResources) {
				String couponID = prizeBean.getID();
				stringBuffer.append(couponID).append(",");
			}
			// 列表为空时没有可删除的项目
			if (stringBuffer.length() == 0) {
				return;
			}
			String convertIDString = stringBuffer.toString();
			// Drops the trailing comma, e.g. IDs 12 and 15 build "12,15,", lastIndexOf gives 5 and
			// substring(0, 5) yields "12,15".
			String uploadIDString = convertIDString.substring(0, convertIDString.lastIndexOf(","));
			deleteItems(uploadIDString);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineprizeoverduedactivity);
		// The list is created before initViews so the adapter is built over this same instance.
		mDataResources = new ArrayList<PrizeBean>();

		initTopBar();
		initLoading(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list is reloaded from page 1 each time
		// the page becomes visible.
		gainDatas();
	}

	/**
	 * 初始化各个View
	 */
	private void initViews() {
		refreshlistviewprizeoverdued = (RefreshListViewPrizeOverdued) findViewById(R.id.refreshlistviewprizeoverdued);
		layoutTextDelete = (RelativeLayout) findViewById(R.id.layouttextdelete);
		// Tapping the delete-all bar goes through ClickEvent into deleteAllItem.
		layoutTextDelete.setOnClickListener(new ClickEvent());

		prizeOverduedAdapter = new MyPrizeOverduedAdapter(this, this, mDataResources);
		// Lets the adapter call back into this activity's delete listener when the user acts on
		// rows.
		prizeOverduedAdapter.setDeleteListener(prizeOverDeleteListener);

		refreshlistviewprizeoverdued.setOnRefreshListener(this);
		refreshlistviewprizeoverdued.setOnLoadMoreListener(this);
		refreshlistviewprizeoverdued.setAdapter(prizeOverduedAdapter);
	}

	/**
	 * 初始化顶部TopBar
	 */
	private void initTopBar() {
		String titleName = getResources().getString(R.string.mine_prize);
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title),
				findViewById(R.id.buttonRightEdit) }, new int[3], titleName);

		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());

		buttonRightEdit = (TextView) findViewById(R.id.buttonRightEdit);
		setGrayAttribute(buttonRightEdit);
		buttonRightEdit.setOnClickListener(new ClickEvent());
	}

	/**
	 * 将此按钮的文字设置为“编辑”
	 * 
	 * @param buttonRight
	 */
	private void setGrayAttribute(TextView buttonRight) {
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText("编辑");
	}

	/**
	 * 点击编辑之后将此按钮的文字设置为“取消”
	 * 
	 * @param buttonRight
	 */
	private void setGoldAttribute(TextView buttonRight) {
		buttonRight.setTextColor(getResources().getColor(R.color.gold5));
		buttonRight.setText("取消");
	}

	/**
	 * 编辑功能的实现 当编辑为隐藏时，变为“取消”，否则，变为“编辑”
	 */
	private void method_handlerview() {
		// First press enters edit mode and shows delete controls, the next press leaves it; the
		// adapter null checks cover calls after onDestroy drops it.
		if (isEditListView == false) {
			isEditListView = true;
			if (prizeOverduedAdapter != null) {
				Session.objectVisivle(layoutTextDelete, 1);
				prizeOverduedAdapter.showDeleteButton();
				setGoldAttribute(buttonRightEdit);
			}
		} else {
			if (prizeOverduedAdapter != null) {
				Session.objectVisivle(layoutTextDelete, 0);
				prizeOverduedAdapter.hideDeleteButton();
				setGrayAttribute(buttonRightEdit);
			}
			isEditListView = false;
		}

	}

	@Override
	protected void gainDatas() {
		super.gainDatas();

		boolean networkConneted = LogUtils.isNetworkAvailable(this);
		if (networkConneted) {
			passPage = 1;
			// Both the activity's list and the adapter's data are emptied so page 1 replaces the
			// old rows instead of being appended to them.
			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
			}
			if (prizeOverduedAdapter != null) {
				prizeOverduedAdapter.clearData();
			}

			gainPrizeOverduedDatas(passPage);
		} else {
			// With no network no request is sent and passPage stays 1.
			netWorkError();
		}
	}

	/**
	 * 获取过期奖品的信息
	 */
	private void gainPrizeOverduedDatas(int curPage) {
		String urlStrPrize = Constant.getMyPrize;
		RequestParams paramsPrize = new RequestParams();
		paramsPrize.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrize.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsPrize.put("type", 3);
		paramsPrize.put("page", curPage);
		// Code 306 routes the response back to this activity's onSuccess or onError.
		HttpUtil.post(urlStrPrize, paramsPrize, new JsonDataResponseHandler(FILL_PRIZEOVERDUEDDATA, this, this, 1));
	}

	/**
	 * 删除指定ID的奖品，多个ID以逗号分隔
	 */
	private void deleteItems(String idsString) {
		String deleteItemString = Constant.detMyPrize;
		RequestParams paramsDeleteOne = new RequestParams();
		paramsDeleteOne.put("userId", PublicDataTool.userForm.getUserId());
		paramsDeleteOne.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsDeleteOne.put("ID", idsString);
		// Code 857 is the value onSuccess and onError receive for this delete request.
		HttpUtil.post(deleteItemString, paramsDeleteOne, new JsonDataResponseHandler(857, this, this, 1));
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case FILL_PRIZEOVERDUEDDATA:// 获取我的奖品过期列表项数据的回调
			PrizeListTools prizeListTools = PrizeListTools.getPrizeList((String) obj);
			int serverCode = prizeListTools.getErrorCode();
			if (serverCode == 200) {
				ArrayList<PrizeBean> tempData = prizeListTools.getContent().getList();
				// Rows are appended, so page 1 after gainDatas starts a fresh list and later pages
				// extend it.
				mDataResources.addAll(tempData);

				// An empty list after the append hides the delete controls by passing 2 and shows
				// the no-prize message.
				if (mDataResources.isEmpty()) {
					itemOneOrMore = 2;
					prizeOverDeleteListener.deleteHandlerView(itemOneOrMore);
					fillNullDataView("您目前没有奖品信息");
				}
				boolean PageState = prizeListTools.getContent().getPageState();
				// The server's page state decides whether onLoadMoreComplete receives View.VISIBLE
				// or View.INVISIBLE.
				if (PageState) {
					refreshlistviewprizeoverdued.onLoadMoreComplete(View.VISIBLE);
				} else {
					refreshlistviewprizeoverdued.onLoadMoreComplete(View.INVISIBLE);
				}

				if (prizeOverduedAdapter != null) {
					prizeOverduedAdapter.notifyDataSetChanged();
				}
				// Ends the pull-to-refresh animation only on a 200 reply; a 405 reply shows the
				// login error dialog instead.
				refreshlistviewprizeoverdued.onRefreshComplete();
			} else if (serverCode == 405) {
				LoginUtils.showErrorDialog(this, this);
			}
			break;
		case 857:// 删除过期奖品的回调
			GetCodeBeanTools getCodeBeanTools = GetCodeBeanTools.getBeanTools(obj.toString());
			int errorCode = getCodeBeanTools.getErrorCode();
			String errorMessageString = getCodeBeanTools.getMessage();
			if (errorCode == 200) {
				Session.displayToastShort(this, errorMessageString);

				// itemOneOrMore decides the view state: 1 after a single delete keeps delete
				// buttons shown, 2 after delete-all hides them.
				prizeOverDeleteListener.deleteHandlerView(itemOneOrMore);
				// Reloads from page 1 so the list matches the server after the delete.
				gainDatas();
			} else if (errorCode == 405) {
				LoginUtils.showErrorDialog(this, this);
			} else {
				Session.displayToastShort(this, errorMessageString);
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		if (method == FILL_PRIZEOVERDUEDDATA) {
			// Undoes the increment made in OnLoadMore so the next load-more asks for the same page
			// again; a failed page 1 only ends the refresh.
			if (passPage > 1) {
				passPage--;
				refreshlistviewprizeoverdued.onLoadMoreComplete(View.VISIBLE);
			}
			refreshlistviewprizeoverdued.onRefreshComplete();
		}
		// Shown for any failed request, list or delete alike.
		Session.displayToastShort(this, "网络请求失败，请稍后重试");
	}

	/**
	 * 返回事件
	 */
	public void method_back() {
		finish();
	}

	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.buttonRightEdit:
				// Fast repeated taps are ignored so edit mode is not toggled twice in one gesture.
				if (!DoubleClickListener.isFastDoubleClick()) {
					method_handlerview();
				}
				break;
			case R.id.layouttextdelete:
				if (!DoubleClickListener.isFastDoubleClick()) {
					// Deletes every row currently loaded, not only those on screen; with no rows
					// deleteAllItem returns without a request.
					prizeOverDeleteListener.deleteAllItem();
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets paging and empties the data so nothing from this instance remains in the shared
		// adapter data.
		passPage = 1;
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}
		if (prizeOverduedAdapter != null) {
			prizeOverduedAdapter.clearData();
		}
		// The adapter is dropped here. deleteHandlerView, method_handlerview and onSuccess check for null
		// before using it.
		prizeOverduedAdapter = null;
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		 // Retrying from the empty-data view repeats the full page 1 load.
		 gainDatas();
	}

	/**
	 * 初始化加载及无数据提示的各个View
	 * 
	 * @param activity
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		// The loading view begins hidden; its child views are taken from it for the no-data and
		// null-data states.
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		// The try-again button uses NodataClicker, a separate instance from the one stored in
		// buttonTryAgain.
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	public void OnLoadMore() {
		boolean networkConneted = LogUtils.isNetworkAvailable(this);
		if (networkConneted) {
			// The page is raised before the request so onError can lower it if this page fails.
			passPage++;

			gainPrizeOverduedDatas(passPage);
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		// Pull-to-refresh restarts from page 1 rather than reloading the current page.
		gainDatas();
	}

	/**
	 * 删除的监视器接口
	 */
	public interface PrizeOverDeleteListener {
		/**
		 * 处理消息更新界面的逻辑
		 */
		public void deleteHandlerView(int iShow);

		/**
		 * 删除某一个选项
		 */
		public void deleteOneItem(int position);

		/**
		 * 删除全部选项
		 */
		public void deleteAllItem();
	}
}
