/*
 * Shows a property-service manual page: it loads the manager's name, introduction, phone number,
 * portrait and a list of books from the server, and offers a phone button and a grid of books.
 * onCreate builds the views and then, if the network is up, calls updateUserSex, which posts the
 * user's ids from PublicDataTool.userForm. Its success callback parses the reply and passes it to
 * showHomeList, which fills the views and appends the books to bookList. bookList is the same list
 * the grid adapter was built on, so a notify is enough to redraw it. Tapping a book opens it in
 * WebViewActivity, and the phone button dials the stored number after a confirm dialog.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.o2o.app.adapter.GridBookAdapter;
import com.o2o.app.bean.BookBean;
import com.o2o.app.bean.PropertyManualBeanTools;
import com.o2o.app.bean.ServiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class WuyeNotebookActivity extends ErrorActivity {
	private Button btn_back, btn_home, btn_phone;
	private MyGridView gridview;
	/**
	 * Shared with mGridViewAdapter, which is built on this exact list in initViews, so changes
	 * here appear after notifyDataSetChanged.
	 */
	private ArrayList<BookBean> bookList = new ArrayList<BookBean>();
	private GridBookAdapter mGridViewAdapter;
	private int mDisplayW;

	private TextView tv_02, tv_des;
	private CircleImageView iv_02;
	private RelativeLayout rlt_01;
	/**
	 * Set by showHomeList from the server reply and read by callPhone; it stays null until a load
	 * succeeds.
	 */
	private String phone;

	/**
	 * Portrait options: scaled to exact size, cached in memory and on disc, with the avatar
	 * drawable shown for an empty URL or a failed load.
	 */
	private DisplayImageOptions options1 = null;
	private ArrayList<ServiceBean> serviceList = new ArrayList<ServiceBean>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();
		if (mDisplayW == 720 || mDisplayW == 1080) {
			setContentView(R.layout.wuye_notebook1);
		} else {
			setContentView(R.layout.wuye_notebook1);
		}
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
		.cacheOnDisc(true).build();

		// The home button is made visible only when the launching intent carries the extra
		// "forhome" with that same value.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome")) && "forhome".equals(getIntent()
				.getStringExtra("forhome"))) {
			((Button) findViewById(R.id.btn_home)).setVisibility(View.VISIBLE);
		}

		// The loading overlay and the views are set up before the request starts, so the callbacks
		// can find the text views, iv_02 and the adapter.
		initLoading(this);
		initViews();
		if (LogUtils.isNetworkAvailable(this)) {
			updateUserSex();
		} else {
			netWorkError();
		}

	}

	private void initViews() {

		// In debug builds a feedback button opens ExpressServiceComplain with fixed type extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(WuyeNotebookActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.service_text_info_16));

		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		iv_02 = (CircleImageView) findViewById(R.id.iv_02);
		gridview = (MyGridView) findViewById(R.id.gridview_wuye);
		// The adapter holds the same bookList reference that showHomeList later fills.
		mGridViewAdapter = new GridBookAdapter(WuyeNotebookActivity.this,
				bookList);
		gridview.setAdapter(mGridViewAdapter);
		gridview.setOnItemClickListener(new ItemClickListener());

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new ClickEvent());
		btn_phone = (Button) findViewById(R.id.btn_phone);
		btn_phone.setOnClickListener(new ClickEvent());

		tv_02 = (TextView) findViewById(R.id.tv_02);
		tv_des = (TextView) findViewById(R.id.tv_des);

	}

	// 初始化信息
	private void initData() {
		// Builds one map per book, with the launcher icon and the book title, for a SimpleAdapter
		// that replaces the grid's adapter.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < bookList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.ic_launcher);
			map.put("ItemText", bookList.get(i).getTitle());
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.service_post_item, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	// 获取信息
	private void updateUserSex() {
		// Sends the user id, session id, property id and building id from the shared user form. A
		// wait dialog stays up until one of the callbacks closes it.
		String url = Constant.getPropertyManual;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", PublicDataTool.userForm.getProId());
		params.put("buildingId", PublicDataTool.userForm.getBuildingId());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The start time is kept so the JSON failure callback can pass the elapsed time to
		// timeOutHandler.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failure with a plain-text body closes the dialog and shows the server-error
				// state.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failure with a JSON body closes the dialog and passes the status code and
				// elapsed time to timeOutHandler.
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Session.checkDialog(dialog);
				loadingGone();
				PropertyManualBeanTools estateBeanTools = PropertyManualBeanTools
						.getPropertyManualBeanTools(response.toString());
				// The errorCode inside the body picks the branch: 200 shows the data, 405 opens
				// the login error dialog, and any other code shows the server's message in a
				// toast.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(WuyeNotebookActivity.this,
							WuyeNotebookActivity.this);

				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	// 显示结果
	private void showHomeList(PropertyManualBeanTools estateBeanTools) {

		// Each text is set only when the server value is non-empty, so an empty field leaves the
		// layout's text as it is.
		if (estateBeanTools.getContent() != null) {
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getName())) {
				tv_02.setText(estateBeanTools.getContent().getName());
			}



			if (!TextUtils.isEmpty(estateBeanTools.getContent()
					.getIntroduction())) {
				tv_des.setText(estateBeanTools.getContent().getIntroduction());
			}
			phone = estateBeanTools.getContent().getTel();
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getPortrait())) {
				String portrait_url = estateBeanTools.getContent().getPortrait();
				// The portrait URL is built for the measured size of iv_02 through
				// Session.getImageURL before it is loaded.
				int soWidth = Session.getSoWidth(this, iv_02);
				int soHeight = Session.getSoHeight(iv_02);
				String finalImageUrl = Session.getImageURL(
						portrait_url, soWidth, soHeight);

				ImageManager.load(finalImageUrl, iv_02,
						options1);
			}

		}
		// The content is cast to PropertyManualBeans to read the book list. The books are
		// appended, not swapped in, and then the adapter is notified.
		if (estateBeanTools.getContent() != null
				&& ((PropertyManualBeanTools.PropertyManualBeans) estateBeanTools
						.getContent()).getBookList() != null) {
			bookList.addAll(((PropertyManualBeanTools.PropertyManualBeans) estateBeanTools
					.getContent()).getBookList());
			mGridViewAdapter.notifyDataSetChanged();
		}

	}

	// 按钮点击事件
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The same listener class serves all three buttons and tells them apart by view id.
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_home:
				// Home starts HomeNewActivity and finishes this screen, so back does not return
				// here.
				Intent intent = new Intent(WuyeNotebookActivity.this, HomeNewActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_phone:
				callPhone();
				break;

			default:
				break;
			}
		}

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The clicked position is used as an index into bookList. The book's getUtl value is
			// passed as "url" and its title as "name".
			if (bookList.size() > 0) {
				Intent intent = new Intent(WuyeNotebookActivity.this,
						WebViewActivity.class);
				intent.putExtra("url", bookList.get(arg2).getUtl());
				intent.putExtra("name", bookList.get(arg2).getTitle());
				startActivity(intent);
			}

		}

	}

	// 拨打电话
	private void callPhone() {

		// The dialog shows the stored number and dials it only on confirm.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phone);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly instead of opening the dialer, and Android
				// needs the CALL_PHONE permission for that.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone));
				startActivity(intent);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		// The retry from the no-data view runs the same network check and request as onCreate.
		if (LogUtils.isNetworkAvailable(WuyeNotebookActivity.this)) {
			updateUserSex();
		} else {
			netWorkError();
		}

	}

	@Override
	protected void initLoading(Activity activity) {
		// Finds the loading overlay and hides it, keeps its no-data layout and two no-data views
		// in the inherited fields, and wires its try-again button to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}

}
