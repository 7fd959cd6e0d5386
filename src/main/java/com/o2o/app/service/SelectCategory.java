/*
 * Shows the product categories fetched from the server in a grid. Tapping one passes it to
 * SelectCategorySure, together with the listing draft fields this screen received in its own
 * intent. onCreate copies those fields, checks the network and starts an asynchronous post
 * carrying the user id and session id. A successful reply is parsed, stored in the Session and
 * posted to mHandler as FILLGRIDVIEW, which binds the grid adapter. Failures and the no-network
 * case fall back to the ErrorActivity views set up in initLoading, and the try-again path re-runs
 * the same check and request.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.GridCategoryViewAdapter;
import com.o2o.app.bean.CategoryTitle;
import com.o2o.app.bean.CategoryTools;
import com.o2o.app.bean.CategoryfFea;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.map.MyActivityManager;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Description:选择分类
 * */
public class SelectCategory extends ErrorActivity {
	/**
	 * Session instance for this context; onSuccess stores the fetched category list in it.
	 */
	private Session mSession;
	/**
	 * Message code that carries the fetched category list from the HTTP callback to mHandler.
	 */
	public static final int FILLGRIDVIEW = 121;
	//获取分类列表
	private GridView gridCategoryView;
	private GridCategoryViewAdapter mGridCategoryViewAdapter;
	
	/**
	 * Draft fields of the listing taken from the incoming extras; nothing here reads them, they
	 * are only forwarded unchanged to the next screen.
	 */
	private String editDesc,editPrice,editPerson,editTele;
	//相对按钮 修改 
	private String editproductType;
	//公告分类，商品分类
	private String mineord_gone_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		MyActivityManager.getInstance().pushOneActivity(this);
		Intent intentComment =getIntent();
		Bundle bundle=intentComment.getExtras();
		if(bundle!=null){
			mineord_gone_type = bundle.getString("mineord_gone_type");//公告分类名字
			editDesc = bundle.getString("editDesc");
			editPrice = bundle.getString("editPrice");
			editPerson = bundle.getString("editPerson");
			editTele = bundle.getString("editTele");
			// editproductType is forwarded as well; SelectCategorySure treats the value 修改 as an
			// edit of an existing product and an empty value as a new listing.
			editproductType = bundle.getString("editproductType");
		}
		mSession = Session.get(this);
		setContentView(R.layout.selectcategory);
		initLoading(this);
		// The request starts before initViews assigns gridCategoryView, but its result reaches the
		// grid only through a queued FILLGRIDVIEW message, which cannot run until onCreate,
		// including initViews, has returned.
		gainData();
		initViews();
	}
	
	/**
	 * Also the retry entry point: onClickNodata calls this again, so each retry repeats the
	 * network check before posting.
	 */
	private void gainData() {
		//没有网络
		if(!LogUtils.isNetworkAvailable(this)){
			netWorkError();
			return;
		}
		//获取数据
		getcategory();
	}
	private void initViews() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择分类");

		Button btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText(this.getResources().getString(R.string.send_state));
		btn_publish.setOnClickListener(new ClickEvent());

		gridCategoryView=(GridView)findViewById(R.id.gridcategory);
		//加载列表
		gridCategoryView.setOnItemClickListener(new CategoryItemListener());
		Session.setSelector(gridCategoryView);
	}
	private class CategoryItemListener implements	android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// The position maps straight to the adapter's item; a category with an empty type name
			// is ignored and nothing opens.
			CategoryfFea categoryfFea=(CategoryfFea) mGridCategoryViewAdapter.getItem(position);
			String categoryString=categoryfFea.getTypeName();
			String categoryIdString=categoryfFea.getTypeId();
			if(!TextUtils.isEmpty(categoryString)){
				Intent intentToSelectCategorySure=new Intent();
				intentToSelectCategorySure.setClass(SelectCategory.this, SelectCategorySure.class);
				Bundle bundle=new Bundle();
				// These keys must match the ones SelectCategorySure reads in onCreate; category
				// and categoryid carry the tapped item's name and id.
				bundle.putString("editproductType",  editproductType);
				bundle.putString("mineord_gone_type", mineord_gone_type);
				bundle.putString("editDesc", editDesc);
				bundle.putString("editPrice", editPrice);
				bundle.putString("editPerson", editPerson);
				bundle.putString("editTele", editTele);
				bundle.putString("category", categoryString);
				bundle.putString("categoryid", categoryIdString);
				intentToSelectCategorySure.putExtras(bundle);
				startActivity(intentToSelectCategorySure);
			}
		}
	}
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				if(!isFinishing()){
					finish();
				}
				break;
			case R.id.btn_publish:
				// 发布须知
				Intent intent1 = new Intent(SelectCategory.this,WebViewActivity.class);
				// Opens the bundled publishing-notes page from the app assets in a web view, with
				// 发布须知 as its title.
				intent1.putExtra("name", "发布须知");
				intent1.putExtra("url", "file:///android_asset/fabuxuzhi.html");
				startActivity(intent1);
				break;
			default:
				break;
			}
		}
	}

	private void getcategory() {
		String urlPost = Constant.getproductTypeList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The waiting dialog and the start time are final so the anonymous callback can close the
		// dialog and measure how long the request took.
		final ProgressDialog dialog = DialogUtil.waitingDialog(SelectCategory.this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlPost, params, new JsonHttpResponseHandler("utf-8") {
			// errorResponse是服务器返回的错误信息,statusCode返回的状态码
			@Override
			public void onFailure(int statusCode, Header[] headers	, String responseString, Throwable throwable) {
				// This overload gets a plain-string body and always reports a server error after
				// closing the dialog.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,	Throwable throwable, final JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// Only non-200 failures are reported; if the time since the request started is
				// greater than the client timeout the timeout error is shown, otherwise the server
				// error.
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
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The loading view and dialog are hidden before parsing, so they are gone whatever
				// errorCode the body carries.
				loadingGone();
				Session.checkDialog(dialog);
				CategoryTools categoryTools=CategoryTools.getCategory(response.toString());
				// errorCode comes from the JSON body, not the HTTP status: 200 fills the grid, 405
				// shows the login-error dialog, and any other value is only logged, leaving the
				// grid empty.
				int errorCode=categoryTools.getErrorCode();
				if(errorCode==200){
					if(categoryTools!=null){
						CategoryTitle categoryTitle=categoryTools.getContent();		
						ArrayList<CategoryfFea> categoryfFeaList=categoryTitle.getList();
						// The same list object is stored in the Session and sent to the handler.
						mSession.setCategoryfFeaList(categoryfFeaList);
						sendMsg(mHandler, FILLGRIDVIEW, categoryfFeaList);
					}
				}else if(errorCode==405){
					LoginUtils.showErrorDialog(SelectCategory.this,SelectCategory.this);
				}else{
					LogUtils.I("errorCode != 200");
				}
			}
		});
	}

	@Override
	public void finishThisActivity(Context context) {
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FILLGRIDVIEW:
				ArrayList<CategoryfFea> mDataResources = (ArrayList<CategoryfFea>) msg.obj;
				// The adapter is built only on the first FILLGRIDVIEW; a later message, such as
				// one from a retry, keeps the adapter built from the first list and only asks it
				// to refresh.
				if (mGridCategoryViewAdapter == null) {
					mGridCategoryViewAdapter = new GridCategoryViewAdapter(SelectCategory.this, mDataResources, SelectCategory.this);
					gridCategoryView.setAdapter(mGridCategoryViewAdapter);
				} else {
					LogUtils.I("mGridCategoryViewAdapter is not null");
				}
				mGridCategoryViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/* (non-Javadoc)
	 * @see com.o2o.app.ErrorActivity#onClickNodata(android.view.View)
	 */
	@Override
	public void onClickNodata(View v) {
		// Retry repeats the network check and the category request.
		gainData();
	}

	/* (non-Javadoc)
	 * @see com.o2o.app.ErrorActivity#initLoading(android.app.Activity)
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		// The no-data layout and its two text views are cached in base-class fields for the error
		// states.
		loading.setVisibility(View.GONE);//开始的时候不显示等待界面
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		// The try-again button inside the loading view is wired here so a failed load can be
		// retried.
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	public void sendMsg(Handler mHandler, int what, Object object) {
		// obtainMessage takes a pooled Message; the object rides in obj and the message is queued,
		// so it is handled later on the handler's thread.
		Message msg = mHandler.obtainMessage(what);
		msg.obj = object;
		mHandler.sendMessage(msg);
	}

}
