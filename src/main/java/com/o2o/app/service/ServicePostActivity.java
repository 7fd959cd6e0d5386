/*
 * Shows one service station's details: the tappable service grid, an introduction row, up to four
 * staff slots and a call button. onCreate builds the views and, if the network is up, posts the
 * user id, session id and the "ID" intent extra to the station endpoint while a waiting dialog
 * shows. A reply with error code 200 fills serviceList, which backs the grid adapter. It also sets
 * the titles, stores the phone number and fills the staff slots. Code 405 opens the login error
 * dialog, other codes show a toast, and failures show server or timeout error views.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.o2o.app.adapter.GridAdapter;
import com.o2o.app.bean.GetStationByIdBeanTools;
import com.o2o.app.bean.GetStationByIdBeanTools.GetStationByIdBeans;
import com.o2o.app.bean.ServiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.BitmapHelper;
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

public class ServicePostActivity extends ErrorActivity {

	/**
	 * These three lists run in parallel: index i in each is the same staff slot, added p01 to p04
	 * in initViews, and showHomeList relies on that order.
	 */
	private ArrayList<RelativeLayout> RList = new ArrayList<RelativeLayout>();
	private ArrayList<TextView> TList = new ArrayList<TextView>();
	private ArrayList<CircleImageView> IList = new ArrayList<CircleImageView>();

	private Button btn_back, btn_home;
	private Button btn_fasong; 
	private Button btn_publish;
	
	private TextView tv_title, tv_p01, 	tv_p02, tv_p03,	tv_p04, tv_titlep01;

	private RelativeLayout rlt_p01,	rlt_p02, rlt_p03, rlt_p04;
	private CircleImageView iv_01, iv_02, iv_03, iv_04;

	/**
	 * Stays null until a successful reply sets it from the station's tel.
	 */
	private String phone;

	/**
	 * This same list is shared with mGridViewAdapter, which is bound to it in initViews;
	 * showHomeList appends to it and ItemClickListener reads it by grid position.
	 */
	private ArrayList<ServiceBean> serviceList = new ArrayList<ServiceBean>();
	private MyGridView gridview;
	private GridAdapter mGridViewAdapter;

	private DisplayImageOptions options1 = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_post);

		// Portrait load options: the launcher icon stands in when the URL is empty or the load
		// fails.
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The home button is shown only when the "forhome" extra equals "forhome"; this local
		// shadows the field, which initViews assigns from the same id.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))
				&& "forhome".equals(getIntent().getStringExtra("forhome"))) {
			Button btn_home = (Button) findViewById(R.id.btn_home);
			btn_home.setVisibility(View.VISIBLE);
		}
		
		// With the "fenxiang" extra the publish button loses its text and takes the share
		// background; its click only opens the login dialog for a user who is not logged in.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("fenxiang"))
				&& "fenxiang".equals(getIntent().getStringExtra("fenxiang"))) {
			btn_publish = (Button) findViewById(R.id.btn_publish);
			btn_publish.setOnClickListener(new ClickEvent());
			btn_publish.setText("");
			btn_publish.setBackgroundResource(R.drawable.btn_fenxiang);
		}
		

		// initLoading runs before the request so its loading and retry views are looked up before
		// any callback or netWorkError can need them.
		initLoading(this);// 初始化错误页面
		initViews();
		// Without a network no request is sent and the network error view is shown instead.
		if (LogUtils.isNetworkAvailable(this)) {
			updateUserSex();

		} else {
			netWorkError();

		}

	}

	private void initViews() {

		// Debug builds get a feedback button that opens ExpressServiceComplain with fixed extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ServicePostActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		tv_titlep01 = (TextView) findViewById(R.id.tv_titlep01);

		gridview = (MyGridView) findViewById(R.id.gridview);

		// The adapter starts on the empty serviceList and is refreshed once showHomeList adds
		// items.
		mGridViewAdapter = new GridAdapter(this, serviceList);
		gridview.setAdapter(mGridViewAdapter);
		gridview.setOnItemClickListener(new ItemClickListener());

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		// The field is set here whether or not onCreate made the button visible, so ClickEvent can
		// handle it.
		btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new ClickEvent());
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_fasong = (Button) findViewById(R.id.btn_fasong);
		btn_fasong.setOnClickListener(new ClickEvent());

		rlt_p01 = (RelativeLayout) findViewById(R.id.rlt_p01);
		rlt_p02 = (RelativeLayout) findViewById(R.id.rlt_p02);
		rlt_p03 = (RelativeLayout) findViewById(R.id.rlt_p03);
		rlt_p04 = (RelativeLayout) findViewById(R.id.rlt_p04);

		RList.add(rlt_p01);
		RList.add(rlt_p02);
		RList.add(rlt_p03);
		RList.add(rlt_p04);

		tv_p01 = (TextView) findViewById(R.id.tv_p01);
		tv_p02 = (TextView) findViewById(R.id.tv_p02);
		tv_p03 = (TextView) findViewById(R.id.tv_p03);
		tv_p04 = (TextView) findViewById(R.id.tv_p04);

		TList.add(tv_p01);
		TList.add(tv_p02);
		TList.add(tv_p03);
		TList.add(tv_p04);

		iv_01 = (CircleImageView) findViewById(R.id.iv_01);
		iv_02 = (CircleImageView) findViewById(R.id.iv_02);
		iv_03 = (CircleImageView) findViewById(R.id.iv_03);
		iv_04 = (CircleImageView) findViewById(R.id.iv_04);

		IList.add(iv_01);
		IList.add(iv_02);
		IList.add(iv_03);
		IList.add(iv_04);

	}

	/**
	 * Turns each ServiceBean into a map whose "ItemImage" and "ItemText" keys bind to the two
	 * views of service_post_item. It then puts this SimpleAdapter on the grid in place of the
	 * GridAdapter, so later notifyDataSetChanged calls on mGridViewAdapter would not reach the
	 * grid.
	 */
	private void initData() {
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < serviceList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", BitmapHelper.getBitmap(serviceList.get(i)
					.getImage()));
			map.put("ItemText", serviceList.get(i).getTitle());
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.service_post_item, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	class ItemClickListener implements AdapterView.OnItemClickListener { // 事件处理类
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the
													// click happened
				View arg1,// The view within the AdapterView that was clicked

				int arg2, // The position of the view in the adapter

				long arg3 // The row id of the item that was clicked
		) {
			if (LogUtils.isNetworkAvailable(ServicePostActivity.this)) {// 判断网络是否连接
				// Type "1" opens PlaceActivity with the map title, map and title; type "2" opens
				// WebViewActivity with the URL and title; any other type does nothing.
				if (serviceList.get(arg2).getType().equals("1")) {
					Intent intent = new Intent(ServicePostActivity.this,
							PlaceActivity.class);
					System.out.println("--" + serviceList.get(arg2).getMap());
					intent.putExtra("adds", serviceList.get(arg2).getMapTitle());
					intent.putExtra("map", serviceList.get(arg2).getMap());
					intent.putExtra("title", serviceList.get(arg2).getTitle());
					startActivity(intent);

				} else if (serviceList.get(arg2).getType().equals("2")) {
					Intent intent = new Intent(ServicePostActivity.this,
							WebViewActivity.class);
					intent.putExtra("url", serviceList.get(arg2).getUtl());
					intent.putExtra("name", serviceList.get(arg2).getTitle());
					startActivity(intent);
				}
			} else {
				netWorkError();

			}
		}
	}

	// 获取站点信息
	private void updateUserSex() {
		// Posts userId, sessionid and the ID extra to Constant.getStationById; the handler's
		// callbacks below drive the rest of the screen.
		String url = Constant.getStationById;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", getIntent().getStringExtra("ID"));
		
		// The dialog and start time are final so the callbacks can dismiss the one and time the
		// request against the other.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failure with a plain-text body always dismisses the dialog and shows the
				// server error view.
				Session.checkDialog(dialog);
				
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				
				// Elapsed time picks the error view: with a 10000 ms client timeout, 12000 ms
				// elapsed gives timeOutError and 3000 ms gives serverError.
				long timeEnd = Session.getSystemTime();
				long timeBetween = (timeEnd - timeStart);

				Session.checkDialog(dialog);
				
				// A failure reported with status 200 only dismisses the dialog and shows no error
				// view.
				if (statusCode != 200) {
					if (timeBetween > (HttpUtil.getClient().getTimeout())) {
						timeOutError();
					}else{
						serverError();
					}
				
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// The loading view is hidden before the body is parsed, whatever the error code
				// turns out to be.
				loadingGone();
				GetStationByIdBeanTools estateBeanTools = GetStationByIdBeanTools
						.getStationByIdBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ServicePostActivity.this,
							ServicePostActivity.this);
				} else {
					Toast toast = Toast
							.makeText(ServicePostActivity.this
									.getApplicationContext(),
									estateBeanTools.getMessage(),
									Toast.LENGTH_SHORT);
					toast.show();
				}

				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	// 显示站点信息
	private void showHomeList(GetStationByIdBeanTools estateBeanTools) {
		// With null content nothing is filled: the grid stays empty, the titles stay unchanged and
		// phone stays null.
		if (estateBeanTools.getContent() != null) {// 判断是否有数据
			serviceList.addAll(((GetStationByIdBeans) estateBeanTools
					.getContent()).getServiceList());
			mGridViewAdapter.notifyDataSetChanged();
			tv_title.setText(estateBeanTools.getContent().getName());
			phone = estateBeanTools.getContent().getTel();
			tv_titlep01.setText(estateBeanTools.getContent().getName() + "介绍");
		}

		// Staff slots and the introduction row are built only when content has a personnel list.
		if (estateBeanTools.getContent() != null
				&& ((GetStationByIdBeans) estateBeanTools.getContent())
				.getPersonnel() != null) {
			showView(estateBeanTools);
			for (int i = 0; i < ((GetStationByIdBeans) estateBeanTools
					.getContent()).getPersonnel().size(); i++) {
				// Only as many people as there are slots (four) are shown; with six people,
				// indexes 0 to 3 are filled and 4 and 5 are skipped.
				if (RList.size() >= i + 1) {// 视图布局从上到下，添加到集合里对应好数据
					RList.get(i).setVisibility(View.VISIBLE);
					TList.get(i)
							.setText(
									((GetStationByIdBeans) estateBeanTools
											.getContent()).getPersonnel()
											.get(i).getName());
					String portrait_url = ((GetStationByIdBeans) estateBeanTools
							.getContent()).getPersonnel().get(i)
							.getPortrait();
					// The image view's size is passed to Session.getImageURL, so the portrait is
					// requested at the size it will be shown.
					int soWidth = Session.getSoWidth(this, IList.get(i));
					int soHeight = Session.getSoHeight(IList.get(i));
					String finalImageUrl = Session.getImageURL(
							portrait_url, soWidth, soHeight);
					ImageManager.load(finalImageUrl,
							IList.get(i), options1);
				}
			}

		}

	}

	/**
	 * The loop runs once (i = 0) and appends one inflated service_post_lly row with the station's
	 * title and content text to lly_all_content01; each call appends one more row.
	 */
	private void showView(GetStationByIdBeanTools estateBeanTools) {
		//动态加载一行布局
		LinearLayout lly_all_content = (LinearLayout) this
				.findViewById(R.id.lly_all_content01);
		for (int i = 0; i < 1; i++) {
			
			LinearLayout test = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.service_post_lly, null);
			test.setId(i);
			
			// This tv_title is looked up inside the inflated row, not the activity's title bar.
			TextView tv = (TextView) test.findViewById(R.id.tv_title);
			
			TextView tv_info = (TextView) test.findViewById(R.id.tv_info);
			
			tv.setText(estateBeanTools.getContent().getTitle());
			
			tv_info.setText(estateBeanTools.getContent().getContent());
			lly_all_content.addView(test);
		}
	}

	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
				
			case R.id.btn_publish:
				// A user who is logged in gets no action here.
				if (!PublicDataTool.hasLogin) {
					showAlert();
				}
				break;
				
			case R.id.btn_home:	//返回主页
				// Opens HomeNewActivity and closes this screen, so Back will not return to it.
				Intent intent = new Intent(ServicePostActivity.this,	HomeNewActivity.class);
				startActivity(intent);
				finish();
				break;
				
			case R.id.btn_fasong:	//联系电话
				// Calling needs a login; otherwise the login dialog is shown.
				if (PublicDataTool.hasLogin) {
					callPhone(phone);
				} else {
					showAlert();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the number in a dialog. Confirm starts ACTION_CALL with a "tel:" URI, which places the
	 * call straight away and on Android needs the CALL_PHONE permission. Cancel only dismisses the
	 * dialog.
	 */
	private void callPhone(final String phone) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phone);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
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

	/**
	 * Opens NewLoginActivity directly, without the dialog that showAlert uses.
	 */
	private void startLogin() {
		Intent intent = new Intent(ServicePostActivity.this,
				NewLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * The empty body means whatever ErrorActivity calls this for does nothing on this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {
	}

	// 显示登录的弹出框
	private void showAlert() {
		LoginUtils.showLoginDialog(this);
	}

	@Override
	public void onClickNodata(View view) {
		// Retry repeats the station request when online, or shows the network error view again.
		if (LogUtils.isNetworkAvailable(this)) {
			updateUserSex();

		} else {
			netWorkError();

		}

	}

	@Override
	protected void initLoading(Activity activity) {
		// Looks up the inherited loading view, hides it, fetches the no-data layout and its two
		// parts, and wires the try-again button to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button butTryAgain = LogUtils.getButtonTryAgain(loading);
		butTryAgain.setOnClickListener(new NodataClicker());
	}

}
