/*
 * Shows a paged, filterable list of discounts and coupons fetched over HTTP, with three dropdown
 * filters above it and a bottom tab bar. The filters are category, distance and sort order, and
 * they live in four string fields. Any pick in a dropdown updates its field, resets to page 1,
 * clears the list and calls getCouponList, whose response showHomeList appends. The category
 * dropdown has two levels: getDiscountTypeList supplies the sub-type lists, and a top-level pick
 * is only staged in pendingType until a sub-type row is chosen. Pull-to-refresh and load-more on
 * the list view drive the same fetch by resetting or advancing page.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscountListAdapter;
import com.o2o.app.bean.BdiscountTypeListTools;
import com.o2o.app.bean.CouponListBean;
import com.o2o.app.bean.CouponListTools;
import com.o2o.app.bean.DiscountTypeBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.NewsFreshActivity;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class DiscountListActivity extends ErrorActivity implements
		View.OnClickListener, RefreshListViewNewsFresh.IOnRefreshListener,
		RefreshListViewNewsFresh.IOnLoadMoreListener,
		AdapterView.OnItemClickListener {
	/**
	 * Each of the four dropdown adapters keeps its own highlighted row index, while the row data
	 * lives in the parallel lists below.
	 */
	private FirstAdapter mFirstAdapter = null; // 初始化大类别适配器
	private SecondAdapter mSecondAdapter = null; // 小类别适配器
	private JuliAdapter mJuliAdapter = null;
	private TypeAdapter mTypeAdapter = null; // 排序

	private ArrayList<String> mFirstBeans = new ArrayList<String>(); // 大类别数据
	/**
	 * Rows currently shown by the sub-type dropdown; refilled from one of TypeBean1..3 whenever
	 * the top-level row changes.
	 */
	private ArrayList<DiscountTypeBean> listTypeBean = new ArrayList<DiscountTypeBean>(); // 小类别数据
	/**
	 * TypeBean1..3 are refilled on each successful type-list fetch, and each starts with the same
	 * shared "全部分类" entry whose typeId is "0".
	 */
	private ArrayList<DiscountTypeBean> TypeBean1 = new ArrayList<DiscountTypeBean>(); // 全部优惠类别数据
	private ArrayList<DiscountTypeBean> TypeBean2 = new ArrayList<DiscountTypeBean>(); // 打折优惠类别数据
	private ArrayList<DiscountTypeBean> TypeBean3 = new ArrayList<DiscountTypeBean>(); // 代金券类别数据
	private ArrayList<String> mJuliBeans = new ArrayList<String>(); // 距离
	private ArrayList<String> mTypeBeans = new ArrayList<String>(); // 排序
	/**
	 * Top-level index, as a string, of the last committed category pick; used to restore the
	 * top-level highlight when the category dropdown reopens.
	 */
	private String lastPosition = "0";
	/**
	 * Top-level index that has been picked but not yet committed; SecondItemCLS copies it into
	 * type.
	 */
	private String pendingType = "0";
	/**
	 * Row index of the last sub-type pick.
	 */
	private int lastSecond = 0;
	private LinearLayout llt_shouye, llt_xinxianshi, llt_mine, llt_youhui;
	private ImageView iv_news, iv_mine, iv_youhui;
	private TextView tv_news, tv_mine, tv_youhui;

	private RefreshListViewNewsFresh rlv_comment; // 优惠列表
	private DiscountListAdapter discountAdapter;
	/**
	 * 1-based page requested next; rolled back on a failed load so a retry asks for the same page.
	 */
	private int page = 1;
	private ArrayList<CouponListBean> discountList = new ArrayList<CouponListBean>();

	/**
	 * Filter values sent with every coupon request; onCreate and onClickNodata set them to "0",
	 * "0", "3" and "1", matching the rows highlighted in initViews.
	 */
	private String type, typeId, distance, sort;
	private RelativeLayout rlt_title_01, rlt_title_02, rlt_title_03 = null;
	/**
	 * Dimmed overlay shown behind an open dropdown; tapping it closes all dropdowns.
	 */
	private LinearLayout llt_max = null;
	/**
	 * The three title checkboxes act as mutually exclusive tabs, and each opens one dropdown while
	 * checked.
	 */
	private CheckBox cb_title_circle1, cb_title_circle2, cb_title_circle3;
	/**
	 * Server-reported flag for whether another page exists; it decides whether load-more stays
	 * available.
	 */
	private Boolean PageState = false; // 是否下页

	private ListView lv_first, lv_second, lv_juli, lv_type;

	private MessagDialogNew messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_list);
		initLoading(this);
		initViews();
		// With no network neither request is sent, and the filter fields stay null until
		// onClickNodata sets them.
		if (LogUtils.isNetworkAvailable(this)) {
			// These defaults match the initial highlights set in initViews: first category row,
			// third distance row ("3") and first sort row (sort "1").
			type = "0";
			typeId = "0";
			distance = "3";
			sort = "1";
			// Both requests go out through HttpUtil.post with their own callbacks, so the coupon
			// list does not wait for the type list.
			getDiscountTypeList();
			getCouponList();
		} else {
			netWorkError();
		}
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings({ "deprecation" })
	private void initViews() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("找优惠");
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		// An alpha of 100 out of 255 makes the overlay's background partly transparent, so the
		// list shows through.
		llt_max.getBackground().setAlpha(100);
		tv_news = (TextView) findViewById(R.id.tv_news);
		tv_mine = (TextView) findViewById(R.id.tv_mine);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		iv_youhui = (ImageView) findViewById(R.id.iv_youhui);
		tv_news.setTextColor(getResources().getColor(R.color.gray07));
		tv_mine.setTextColor(getResources().getColor(R.color.gray07));
		tv_youhui.setTextColor(getResources().getColor(R.color.gray24));
		iv_news.setBackgroundResource(R.drawable.new_1);
		iv_mine.setBackgroundResource(R.drawable.me);
		iv_youhui.setBackgroundResource(R.drawable.youhui_2);
		llt_mine = (LinearLayout) findViewById(R.id.llt_mine);
		llt_mine.setOnClickListener(this);
		llt_xinxianshi = (LinearLayout) findViewById(R.id.llt_xinxianshi);
		llt_xinxianshi.setOnClickListener(this);
		llt_youhui = (LinearLayout) findViewById(R.id.llt_youhui);
		llt_youhui.setOnClickListener(this);
		llt_shouye = (LinearLayout) findViewById(R.id.llt_shouye);
		llt_shouye.setOnClickListener(this);
		// Only the discounts tab keeps the highlighted background; the other three tabs are
		// cleared.
		llt_shouye.setBackgroundResource(0);
		llt_xinxianshi.setBackgroundResource(0);
		llt_mine.setBackgroundResource(0);
		llt_youhui.setBackgroundResource(R.drawable.xzbj);

		rlt_title_01 = (RelativeLayout) findViewById(R.id.rlt_title_01);
		rlt_title_02 = (RelativeLayout) findViewById(R.id.rlt_title_02);
		rlt_title_03 = (RelativeLayout) findViewById(R.id.rlt_title_03);
		lv_first = (ListView) findViewById(R.id.lv_first);
		lv_second = (ListView) findViewById(R.id.lv_second);
		mFirstAdapter = new FirstAdapter();
		lv_first.setAdapter(mFirstAdapter);
		lv_first.setOnItemClickListener(new FirstItemCLS());
		mSecondAdapter = new SecondAdapter();
		lv_second.setAdapter(mSecondAdapter);
		lv_second.setOnItemClickListener(new SecondItemCLS());
		// Row order here fixes the type codes: rows 0, 1 and 2 become type "0", "1" and "2"
		// through pendingType.
		mFirstBeans.add("全部优惠");
		mFirstBeans.add("打折信息");
		mFirstBeans.add("优惠券");
		// Starts with "全部优惠" and its first sub-type row highlighted, matching type and typeId "0".
		mFirstAdapter.setSelectedpoint(0);
		mSecondAdapter.setSelectedpoint(0);
		mFirstAdapter.notifyDataSetChanged();
		cb_title_circle1 = (CheckBox) findViewById(R.id.cb_title_circle1);
		cb_title_circle2 = (CheckBox) findViewById(R.id.cb_title_circle2);
		cb_title_circle3 = (CheckBox) findViewById(R.id.cb_title_circle3);
		cb_title_circle1.setOnCheckedChangeListener(new TitleChangeListener());
		cb_title_circle2.setOnCheckedChangeListener(new TitleChangeListener());
		cb_title_circle3.setOnCheckedChangeListener(new TitleChangeListener());
		mJuliAdapter = new JuliAdapter();
		lv_juli = (ListView) findViewById(R.id.lv_juli);
		lv_juli.setAdapter(mJuliAdapter);
		lv_juli.setOnItemClickListener(new JuliItemCLS());
		// Row order maps to the distance codes set in JuliItemCLS: 0→"0", 1→"2", 2→"3", 3→"4".
		mJuliBeans.add("全北京");
		mJuliBeans.add("我家小区\t附近1千米");
		mJuliBeans.add("我家小区\t附近3千米");
		mJuliBeans.add("我家小区\t附近5千米");
		// Row 2 corresponds to the default distance "3".
		mJuliAdapter.setSelectedpoint(2);
		mJuliAdapter.notifyDataSetChanged();
		mTypeAdapter = new TypeAdapter();
		lv_type = (ListView) findViewById(R.id.lv_type);
		lv_type.setAdapter(mTypeAdapter);
		lv_type.setOnItemClickListener(new TypeItemCLS());
		// The row index plus one becomes the sort code, so these rows send "1", "2" and "3".
		mTypeBeans.add("离家最近");
		mTypeBeans.add("最新发布");
		mTypeBeans.add("热门优惠");
		mTypeAdapter.setSelectedpoint(0);
		mTypeAdapter.notifyDataSetChanged();

		rlv_comment = (RefreshListViewNewsFresh) findViewById(R.id.rlv_comment);
		// The adapter is handed discountList itself, so the visible rows change by clearing or
		// appending to that list and then calling notifyDataSetChanged.
		discountAdapter = new DiscountListAdapter(this, discountList,
				DiscountListActivity.this);
		rlv_comment.setAdapter(discountAdapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 优惠列表
	 */
	private void getCouponList() {
		String url = Constant.getCouponList;
		RequestParams params = new RequestParams();
		// Guests are sent userId "0"; sessionid and estateId are read from userForm in both cases.
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// Sends page as its decimal text, so page 2 becomes "2".
		params.put("page", new StringBuilder(String.valueOf(page)).toString());
		params.put("type", type);
		params.put("typeId", typeId);
		params.put("distance", distance);
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("sort", sort);
		// Fixed page size of 15 rows.
		params.put("rows", "15");
		// Each request opens its own waiting dialog, which every callback path closes through
		// Session.checkDialog; timeStart is captured for the timeout check below.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				// Undoes the increment made by OnLoadMore so a later load-more retries the same
				// page; page 1 is never taken below 1.
				if (page > 1) {
					page--;
				}
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);

				// An elapsed time longer than the client's timeout is reported as a timeout,
				// otherwise as a server error. For example, with a timeout of 10000 and 12000
				// elapsed, the timeout screen is shown.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				if (page > 1) {
					page--;
				}
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				CouponListTools estateBeanTools = CouponListTools
						.getCouponListTools(response.toString());
				// Only code 200 with non-null content is appended. Code 405 goes to the login
				// error dialog, and any other code shows the server error view plus the server's
				// message as a toast.
				if (estateBeanTools.getErrorCode() == 200
						&& estateBeanTools.getContent() != null) {
					showHomeList(estateBeanTools);
				} else {
					if (estateBeanTools.getErrorCode() == 405) {
						LoginUtils.showErrorDialog(DiscountListActivity.this,
								DiscountListActivity.this);
					} else {
						serverError();
						Toast toast = Toast
								.makeText(getApplicationContext(),
										estateBeanTools.getMessage(),
										Toast.LENGTH_SHORT);
						toast.show();
						rlv_comment.onRefreshComplete();
						rlv_comment.onLoadMoreComplete(2);
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 显示列表数据
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(CouponListTools estateBeanTools) {
		if (estateBeanTools.getContent() != null) {
			// getCouponList only calls this with non-null content, so PageState is refreshed on
			// each call.
			PageState = estateBeanTools.getContent().getPageState();
		}
		if (PageState) {
			rlv_comment.onLoadMoreComplete(0); // 可以加载
		} else {
			rlv_comment.onLoadMoreComplete(4); // 隐藏
		}
		// New rows are appended, not replaced; callers that start over clear discountList first.
		if (estateBeanTools.getContent() != null
				&& estateBeanTools.getContent().getList() != null
				&& estateBeanTools.getContent().getList().size() > 0) {
			discountList
					.addAll(estateBeanTools.getContent().getList());
			discountAdapter.notifyDataSetChanged();
			rlv_comment.onRefreshComplete();
		} else {
			// An empty page goes through mHandler to show the empty-data message instead of a
			// blank list.
			Message message = mHandler.obtainMessage(1);
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, which showHomeList sends when a page has no rows.
			switch (msg.what) {
			case 1:
				fillNullDataView("一大波优惠正在路上，请您不要着急哟！");
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 优惠类型列表
	 */
	private void getDiscountTypeList() {
		String url = Constant.getDiscountTypeList;
		RequestParams params = new RequestParams();
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
		} else {
			params.put("userId", "0");
		}
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The type list is requested with the current type, which onCreate and onClickNodata set
		// to "0" just before.
		params.put("type", type);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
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
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				BdiscountTypeListTools estateBeanTools = BdiscountTypeListTools
						.getBdiscountTypeListTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					// One shared placeholder with typeId "0" is put first in all three sub-type
					// lists, so row 0 means every sub-type of the chosen category.
					DiscountTypeBean bean = new DiscountTypeBean();
					bean.setTypeId("0");
					bean.setTypeName("全部分类");
					// Clearing before refilling keeps repeated fetches from duplicating entries.
					TypeBean1.clear();
					TypeBean2.clear();
					TypeBean3.clear();
					listTypeBean.clear();
					TypeBean1.addAll(estateBeanTools.getContent()
							.getAllList());
					TypeBean2.addAll(estateBeanTools.getContent()
							.getSaleList());
					TypeBean3.addAll(estateBeanTools.getContent()
							.getCupList());
					TypeBean1.add(0, bean);
					TypeBean2.add(0, bean);
					TypeBean3.add(0, bean);
					// The sub-type dropdown starts out showing the "全部优惠" sub-types.
					listTypeBean.addAll(TypeBean1);
					mSecondAdapter.notifyDataSetChanged();
				} else {
					if (estateBeanTools.getErrorCode() == 405) {

						LoginUtils.showErrorDialog(DiscountListActivity.this,
								DiscountListActivity.this);

					} else {
						Session.checkDialog(dialog);

					}
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 优惠列表点击，进入详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one before indexing the adapter, so row 1 reads
		// discountList item 0.
		CouponListBean couponListBean = (CouponListBean) discountAdapter
				.getItem(position - 1);
		String couponID = couponListBean.getID();
		String restype = couponListBean.getMold();
		Intent intentToDetail = new Intent();
		intentToDetail.setClass(DiscountListActivity.this,
				DiscountDetailActivity.class);
		// The current filters go to the detail screen along with the item id and its mold value.
		intentToDetail.putExtra("id", couponID);
		intentToDetail.putExtra("resType", restype);
		intentToDetail.putExtra("typeId", typeId);
		intentToDetail.putExtra("distance", distance);
		intentToDetail.putExtra("sort", sort);
		startActivity(intentToDetail);
	}

	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			// Advances before fetching; a failed fetch rolls page back.
			page++;
			getCouponList();
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		if (LogUtils.isNetworkAvailable(this)) {

			// Refresh starts over with page 1 and an emptied list, so showHomeList's append yields
			// only fresh rows.
			page = 1;
			discountList.clear();
			discountAdapter.notifyDataSetChanged();
			getCouponList();
		} else {
			netWorkError();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_max:

			// Unchecking all three titles also runs their unchecked branches in
			// TitleChangeListener; the lists are then hidden here explicitly as well.
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				cb_title_circle1.setChecked(false);
				cb_title_circle2.setChecked(false);
				cb_title_circle3.setChecked(false);
				lv_first.setVisibility(View.GONE);
				lv_second.setVisibility(View.GONE);
				lv_juli.setVisibility(View.GONE);
				lv_type.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.llt_shouye:
			// The home tab and the back button both just close this screen.
			finish();
			break;
		case R.id.llt_xinxianshi:
			Intent intent = new Intent(this, NewsFreshActivity.class);
			startActivity(intent);
			// Switching tabs starts the other screen and closes this one.
			finish();
			break;
		case R.id.llt_mine:
			if (PublicDataTool.hasLogin) {
				Intent in2 = new Intent(this, MineUserCenterActivity.class);
				startActivity(in2);
				finish();
			} else {
				// The tab stays disabled until one of the dialog's buttons re-enables it, so
				// repeated taps while the dialog shows do not build more dialogs.
				llt_mine.setClickable(false);
				showAlert();
			}
			break;
		}

	}

	// 第一个listview
	private class FirstAdapter extends BaseAdapter {
		/**
		 * -1 means no row is highlighted.
		 */
		private int selectedPoint = -1; // 选择点

		@Override
		public int getCount() {
			return mFirstBeans.size();
		}

		public int getSelectedPoint() {
			return selectedPoint;
		}

		public void setSelectedpoint(int Point) {
			selectedPoint = Point;
		}

		@Override
		public Object getItem(int position) {
			return mFirstBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.discount_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.iv_high = (ImageView) convertView
						.findViewById(R.id.iv_high);
				viewHolder.iv_arro = (ImageView) convertView
						.findViewById(R.id.iv_arro);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The highlighted row gets the accent colour and iv_high, while other rows show the
			// arrow. iv_high is INVISIBLE rather than GONE, so the row layout does not shift.
			if (position == selectedPoint) {
				viewHolder.tv_name.setTextColor(getResources().getColor(
						R.color.gray24));
				viewHolder.iv_high.setVisibility(View.VISIBLE);
				viewHolder.iv_arro.setVisibility(View.GONE);
			} else {
				viewHolder
						.tv_name.setTextColor(getResources().getColor(
								R.color.hortext));
				viewHolder.iv_high.setVisibility(View.INVISIBLE);
				viewHolder.iv_arro.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_name.setText(mFirstBeans.get(position));
			return convertView;
		}
	}

	/**
	 * Shared by all four adapters; SecondAdapter fills only tv_name and leaves the two images
	 * null.
	 */
	static class ViewHolder {
		public TextView tv_name;
		public ImageView iv_high;
		public ImageView iv_arro;
	}

	class FirstItemCLS implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Highlights the top-level row and swaps the sub-type rows at once, but no filter
			// field changes yet.
			mFirstAdapter.setSelectedpoint(position);
			mFirstAdapter.notifyDataSetChanged();
			if (position == 0) {
				listTypeBean.clear();
				listTypeBean.addAll(TypeBean1);
				// Under "全部优惠" the first sub-type row stays highlighted, while the other
				// categories start with no highlight.
				mSecondAdapter.setSelectedpoint(0);
			} else if (position == 1) {
				listTypeBean.clear();
				listTypeBean.addAll(TypeBean2);
				mSecondAdapter.setSelectedpoint(-1);
			} else if (position == 2) {
				listTypeBean.clear();
				listTypeBean.addAll(TypeBean3);
				mSecondAdapter.setSelectedpoint(-1);
			}
			mSecondAdapter.notifyDataSetChanged();
			// The top-level row index is held as a string until SecondItemCLS commits it to type
			// and parses it back to index mFirstBeans. The list is not refetched here; the new
			// type only takes effect on the next second-level pick.
			pendingType = new StringBuilder(String.valueOf(position)).toString();
		}
	}

	// 小类别
	private class SecondAdapter extends BaseAdapter {
		private int selectedPoint = -1; // 选择点

		@Override
		public int getCount() {
			return listTypeBean.size();
		}

		public int getSelectedPoint() {
			return selectedPoint;
		}

		public void setSelectedpoint(int Point) {
			selectedPoint = Point;
		}

		@Override
		public Object getItem(int position) {
			return listTypeBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.discount_item_right, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (position == selectedPoint) {
				viewHolder.tv_name.setTextColor(getResources().getColor(
						R.color.gray24));
			} else {
				viewHolder
						.tv_name.setTextColor(getResources().getColor(
								R.color.hortext));
			}
			viewHolder.tv_name.setText(listTypeBean.get(position).getTypeName());
			return convertView;
		}
	}

	class SecondItemCLS implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Commits the staged top-level choice, so type and typeId now agree with the rows on
			// screen.
			type = pendingType;
			lastSecond = position;
			mSecondAdapter.setSelectedpoint(position);
			mSecondAdapter.notifyDataSetChanged();
			// typeId comes from the sub-type row itself, which is "0" for the shared first row.
			typeId = listTypeBean.get(position).getTypeId();
			lv_first.setVisibility(View.GONE);
			lv_second.setVisibility(View.GONE);
			// All three position-0 branches do the same thing: the title shows the category name
			// instead of "全部分类". For example, category 1 with row 0 shows "打折信息", while any other
			// row shows that sub-type's name.
			if (position == 0 && type.equals("0")) {
				cb_title_circle1.setText(mFirstBeans.get(Integer.parseInt(type)));
			} else if (position == 0 && type.equals("1")) {
				cb_title_circle1.setText(mFirstBeans.get(Integer.parseInt(type)));
			} else if (position == 0 && type.equals("2")) {
				cb_title_circle1.setText(mFirstBeans.get(Integer.parseInt(type)));
			} else {
				cb_title_circle1.setText(listTypeBean.get(position).getTypeName());
			}
			// Unchecking the title runs TitleChangeListener's unchecked branch, which also hides
			// the lists and the overlay.
			cb_title_circle1.setChecked(false);
			llt_max.setVisibility(View.GONE);
			// A new filter restarts paging from an empty list.
			page = 1;
			discountList.clear();
			discountAdapter.notifyDataSetChanged();
			getCouponList();
			// Recorded so that reopening the dropdown highlights this committed category.
			lastPosition = type;
		}
	}

	private class TitleChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checking one title unchecks the other two, and their unchecked branches hide their
			// lists and the overlay, so each checked branch shows the overlay last.
			switch (buttonView.getId()) {
			case R.id.cb_title_circle1:
				if (isChecked) {
					lv_first.setVisibility(View.VISIBLE);
					lv_second.setVisibility(View.VISIBLE);
					lv_juli.setVisibility(View.GONE);
					lv_type.setVisibility(View.GONE);
					// Slides the dropdown in from 200 pixels above its place over 250 ms.
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0, 0, -200, 0);
					translateAnimation.setDuration(250);
					lv_first.startAnimation(translateAnimation);
					lv_second.startAnimation(translateAnimation);
					rlt_title_01.setBackgroundResource(R.color.white);
					rlt_title_02.setBackgroundResource(0);
					rlt_title_03.setBackgroundResource(0);
					cb_title_circle2.setChecked(false);
					cb_title_circle3.setChecked(false);

					llt_max.setVisibility(View.VISIBLE);
					// Restores the highlight of the committed category, not any uncommitted pick
					// from an earlier opening.
					mFirstAdapter.setSelectedpoint(Integer
							.parseInt(lastPosition));
					mFirstAdapter.notifyDataSetChanged();
					// Only the default state (category 0, row 0) gets its sub-type highlight
					// restored here.
					if (lastPosition .equals("0") && lastSecond == 0 ) {
						mSecondAdapter.setSelectedpoint(0);
						mSecondAdapter.notifyDataSetChanged();
					}
				} else {
					lv_first.setVisibility(View.GONE);
					lv_second.setVisibility(View.GONE);
					rlt_title_01.setBackgroundResource(0);
					llt_max.setVisibility(View.GONE);
				}
				break;
			case R.id.cb_title_circle2:
				if (isChecked) {
					rlt_title_01.setBackgroundResource(0);
					rlt_title_02.setBackgroundResource(R.color.white);
					rlt_title_03.setBackgroundResource(0);
					// These unchecks must come before llt_max is made visible at the end, because
					// their unchecked branches set it to GONE.
					cb_title_circle1.setChecked(false);
					cb_title_circle3.setChecked(false);
					lv_juli.setVisibility(View.VISIBLE);
					lv_type.setVisibility(View.GONE);
					lv_first.setVisibility(View.GONE);
					lv_second.setVisibility(View.GONE);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0, 0, -200, 0);
					translateAnimation.setDuration(250);
					lv_juli.startAnimation(translateAnimation);
					llt_max.setVisibility(View.VISIBLE);
				} else {
					lv_juli.setVisibility(View.GONE);
					rlt_title_02.setBackgroundResource(0);
					llt_max.setVisibility(View.GONE);
				}
				break;
			case R.id.cb_title_circle3:
				if (isChecked) {
					lv_type.setVisibility(View.VISIBLE);
					lv_first.setVisibility(View.GONE);
					lv_second.setVisibility(View.GONE);
					lv_juli.setVisibility(View.GONE);
					rlt_title_01.setBackgroundResource(0);
					rlt_title_02.setBackgroundResource(0);
					rlt_title_03.setBackgroundResource(R.color.white);

					TranslateAnimation translateAnimation = new TranslateAnimation(
							0, 0, -200, 0);
					translateAnimation.setDuration(250);
					lv_type.startAnimation(translateAnimation);
					// Same order as above: unchecking the other titles hides the overlay, so it is
					// shown again afterwards.
					cb_title_circle2.setChecked(false);
					cb_title_circle1.setChecked(false);
					llt_max.setVisibility(View.VISIBLE);
				} else {
					lv_type.setVisibility(View.GONE);
					rlt_title_03.setBackgroundResource(0);
					llt_max.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}

	private class JuliAdapter extends BaseAdapter {
		private int selectedPoint = -1; // 选择点

		@Override
		public int getCount() {
			return mJuliBeans.size();
		}

		public int getSelectedPoint() {
			return selectedPoint;
		}

		public void setSelectedpoint(int Point) {
			selectedPoint = Point;
		}

		@Override
		public Object getItem(int position) {
			return mJuliBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.discount_juli_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.iv_high = (ImageView) convertView
						.findViewById(R.id.iv_high);
				viewHolder.iv_arro = (ImageView) convertView
						.findViewById(R.id.iv_arro);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (position == selectedPoint) {
				viewHolder.tv_name.setTextColor(getResources().getColor(
						R.color.gray24));
				viewHolder.iv_high.setVisibility(View.VISIBLE);
				viewHolder.iv_arro.setVisibility(View.GONE);
			} else {
				viewHolder
						.tv_name.setTextColor(getResources().getColor(
								R.color.hortext));
				viewHolder.iv_high.setVisibility(View.INVISIBLE);
				viewHolder.iv_arro.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_name.setText(mJuliBeans.get(position));
			return convertView;
		}
	}

	class JuliItemCLS implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Distance codes are not the row index: rows 0 to 3 send "0", "2", "3" and "4". For
			// example, picking "5千米" (row 3) sends distance "4".
			mJuliAdapter.setSelectedpoint(position);
			mJuliAdapter.notifyDataSetChanged();
			// Unchecking closes the dropdown through TitleChangeListener before the list reloads.
			cb_title_circle2.setChecked(false);
			if (position == 0) {
				cb_title_circle2.setText("全北京");
				distance = "0";
			} else if (position == 1) {
				cb_title_circle2.setText("1千米");
				distance = "2";
			} else if (position == 2) {
				cb_title_circle2.setText("3千米");
				distance = "3";
			} else if (position == 3) {
				cb_title_circle2.setText("5千米");
				distance = "4";
			}
			lv_juli.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			page = 1;
			discountList.clear();
			discountAdapter.notifyDataSetChanged();
			getCouponList();
		}
	}

	private class TypeAdapter extends BaseAdapter {
		private int selectedPoint = -1; // 选择点

		@Override
		public int getCount() {
			return mTypeBeans.size();
		}

		public int getSelectedPoint() {
			return selectedPoint;
		}

		public void setSelectedpoint(int Point) {
			selectedPoint = Point;
		}

		@Override
		public Object getItem(int position) {
			return mTypeBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.discount_juli_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.iv_high = (ImageView) convertView
						.findViewById(R.id.iv_high);
				viewHolder.iv_arro = (ImageView) convertView
						.findViewById(R.id.iv_arro);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (position == selectedPoint) {
				viewHolder.tv_name.setTextColor(getResources().getColor(
						R.color.gray24));
				viewHolder.iv_high.setVisibility(View.VISIBLE);
				viewHolder.iv_arro.setVisibility(View.GONE);
			} else {
				viewHolder
						.tv_name.setTextColor(getResources().getColor(
								R.color.hortext));
				viewHolder.iv_high.setVisibility(View.INVISIBLE);
				viewHolder.iv_arro.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_name.setText(mTypeBeans.get(position));
			return convertView;
		}
	}

	class TypeItemCLS implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mTypeAdapter.setSelectedpoint(position);
			mTypeAdapter.notifyDataSetChanged();
			cb_title_circle3.setChecked(false);
			cb_title_circle3.setText(mTypeBeans.get(position));
			// The sort code is the row index plus one, so "热门优惠" at row 2 sends "3".
			sort = new StringBuilder(String.valueOf(position + 1)).toString();
			lv_type.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			page = 1;
			discountList.clear();
			discountAdapter.notifyDataSetChanged();
			getCouponList();
		}
	}

	/**
	 * No action is taken for this hook on this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		// Reloads with the onCreate defaults and also resets pendingType; page, the list and the
		// dropdown highlights keep their current values.
		if (LogUtils.isNetworkAvailable(this)) {
			type = "0";
			pendingType = "0";
			typeId = "0";
			distance = "3";
			sort = "1";
			getDiscountTypeList();
			getCouponList();
		} else {
			netWorkError();
		}
	}
	
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	private void showAlert() {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, "抱歉，您无法使用此项服务，您还没有登录哟！", 2,
				R.style.ChangePwdDialog_new);
		// Not cancelable, so the dialog closes only through its buttons, and both of them
		// re-enable llt_mine.
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				llt_mine.setClickable(true);
				// The login screen is started on top, and this screen stays open.
				startLogin();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				llt_mine.setClickable(true);
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	private void startLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);
	}
}
