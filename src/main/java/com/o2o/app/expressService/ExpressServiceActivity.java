/*
 * Shows the express service screen for one station. On create it posts the user and station ids to
 * the server, fills a list of charge-standard entries and stores the station phone number. On each
 * resume of a logged-in user it polls for new messages to toggle a red-dot indicator. Row taps,
 * the outbox and parcel layouts, and the send button lead to other screens; the last three show
 * the login dialog instead while PublicDataTool.hasLogin is false. Failures switch to the
 * inherited loading/error layout, whose retry button reruns the same fetch through onClickNodata.
 */
package com.o2o.app.expressService;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ExprChargeStandBean;
import com.o2o.app.bean.ExpressServiceBean;
import com.o2o.app.bean.ExpressServiceBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExpressServiceActivity extends ErrorActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Button mBackBtn = null;
	private RelativeLayout mMyOutboxRl = null;
	private RelativeLayout mMyExpressRl = null;
    
	/**
	 * Content of the last response with code 200; only its tel and list are read.
	 */
	private ExpressServiceBean mExpressServiceBean = null;
	
	private ListView mList = null;
	private MyAdapter mAdapter = null;
	
	/**
	 * Backing list for MyAdapter; getView, getCount and onItemClick all index it by position.
	 */
	private ArrayList<ExprChargeStandBean> mExprChargStandard = new ArrayList<ExprChargeStandBean>();

	/**
	 * Station telephone from the fetch; it stays null until a code-200 response supplies it, so
	 * the send button does nothing before then and ExpressQueryActivity may receive null.
	 */
	private String phone;
	private Button btn_fasong;
	private Session session;
	private ImageView iv_hongdian;
	
	/**
	 * Row picture options: scaled exactly, cached in memory and on disc, with the avatar drawable
	 * shown for an empty URI or a failed load.
	 */
	private DisplayImageOptions options1 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		
		setContentView(R.layout.service_express);
		
		PublicDataTool.addPutActivity(this);
		session = Session.get(this);
		
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
		.cacheOnDisc(true).build();
		
		// 首页 带过来的数据
		String jumpFormHome = getIntent().getStringExtra("forhome");
		// The home button is made visible and clickable only when the extra equals "forhome";
		// otherwise it keeps the layout's own visibility and has no listener.
		if (!TextUtils.isEmpty(jumpFormHome)) {

			if ("forhome".equals(jumpFormHome)) {
				Button btn_home = (Button) findViewById(R.id.btn_home);
				btn_home.setVisibility(View.VISIBLE);
				btn_home.setOnClickListener(this);
			}
		}
		
		// Both setup calls must come before the fetch and the red-dot check below, because the
		// success callback uses mAdapter and the next check uses iv_hongdian, both set in
		// initView.
		initLoading(this);
		initView();
		
		// Guests never see the red dot; for logged-in users infoPrompt sets it from onResume.
		if(!PublicDataTool.hasLogin){
			iv_hongdian.setVisibility(View.GONE);
		}
		
		if(LogUtils.isNetworkAvailable(this)){
			getExpressServiceByOnline();
		}else{
			netWorkError();
		}
	}

	@Override
	protected void onResume() {	
		super.onResume();
		// onResume runs after onCreate and on every return to the screen, so the indicator is
		// refreshed each time.
		if(PublicDataTool.hasLogin){
			infoPrompt();
		}
	}
	
	/**
	 * 首页 轮询新消息
	 */
	private void infoPrompt() {
		// Posts userId and sessionid under a waiting dialog. Both failure overloads only close the
		// dialog; code 200 updates the red dot, 405 shows the login error dialog, and other codes
		// change nothing.
		String url = Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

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
				InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools
						.getInfoPromptBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);

				} else if (estateBeanTools.getErrorCode() == 405) {

					LoginUtils.showErrorDialog(ExpressServiceActivity.this,
							ExpressServiceActivity.this);

				}
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	private void showHomeList(InfoPromptBeanTools estateBeanTools) {
		// A null result or null content leaves the dot unchanged; otherwise the express entry's
		// state alone decides whether the dot is shown.
		if (estateBeanTools != null
				&& estateBeanTools.getContent() != null) {
			if (estateBeanTools.getContent().getIExpress().getState()) {
				iv_hongdian.setVisibility(View.VISIBLE);
			} else {
				iv_hongdian.setVisibility(View.GONE);
			}

		}
	}

	private void initView() {
		
		// In debug builds a feedback button opens ExpressServiceComplain with fixed extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ExpressServiceActivity.this,ExpressServiceComplain.class);
		    		intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.service_text_info_01));
		
		mBackBtn = (Button)findViewById(R.id.btn_back);
	    mMyOutboxRl = (RelativeLayout)findViewById(R.id.send_layout);
	    mMyExpressRl = (RelativeLayout)findViewById(R.id.fast_layout);
	    mList = (ListView)findViewById(R.id.expre_service_list);
	    iv_hongdian = (ImageView) findViewById(R.id.iv_hongdian);
	    btn_fasong = (Button) findViewById(R.id.btn_fasong);
	    btn_fasong.setOnClickListener(this);
	    
	    // The adapter starts empty and is filled later by the fetch callback.
	    mAdapter = new MyAdapter();
	    mList.setAdapter(mAdapter);
	    mList.setOnItemClickListener(this);
	    
	    mBackBtn.setOnClickListener(this);
	    mMyOutboxRl.setOnClickListener(this);
	    mMyExpressRl.setOnClickListener(this);
	}
	
	
	private void startLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);
	}
	private void showAlert() {
		LoginUtils.showLoginDialog(ExpressServiceActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			finish();
			break;
			
		case R.id.btn_fasong:
			// Calls only for a logged-in user with a known phone; a logged-in user with no phone
			// yet gets no response at all.
			if (PublicDataTool.hasLogin) {
				if(!TextUtils.isEmpty(phone)){
					callPhone(phone);
				}
			}else{
				showAlert();
			}
			break;
			
		// Reached only when the screen was opened with the "forhome" extra, since only then is the
		// listener set.
		case R.id.btn_home:
			Intent intent = new Intent(this, HomeNewActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.send_layout:
			if (PublicDataTool.hasLogin) {
				Intent putExpressQuery = new Intent(this, PutExpressQueryActivity.class);
				startActivity(putExpressQuery);
			}else{
				showAlert();
			}
			break;
		case R.id.fast_layout:
			if (PublicDataTool.hasLogin) {
				Intent intent1 = new Intent(this,ExpressQueryActivity.class);
				// Forwards the station phone, which is still null if no successful fetch has
				// happened.
				intent1.putExtra("phone", phone);
				startActivity(intent1);
			}else{
				showAlert();
			}
			break;

		default:
			break;
		}
		
	}
	

	
	private void getExpressServiceByOnline(){
		
		// Sends userId and sessionid in every case; stationId comes from the session's estate id
		// for guests and from the user's own station for logged-in users.
		String url = Constant.findListByEstate;
		
		RequestParams params = new RequestParams();
		
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		
		if(!PublicDataTool.hasLogin){
			params.put("stationId", session.getEstateid());
		}else {
			params.put("stationId", PublicDataTool.userForm.getStationId());
		}
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		
		// Start time for the JSON failure handler, which compares elapsed time with the client
		// timeout. Example: with a timeout of 10000, a failure after 12000 gives timeOutError, and
		// one after 3000 gives serverError.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failure with a plain-text body always shows the server error layout.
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
				// A JSON failure reported with status 200 shows neither error layout; it only
				// closes the dialog.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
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
				
				
				// Runs before the code is checked, so any parsed response hides the loading/error
				// layout, even one whose code is not 200.
				loadingGone();// 点击 是否 重新加载 加载页面的 布局

				Session.checkDialog(dialog);
				ExpressServiceBeanTools serviceBeanTools = ExpressServiceBeanTools.getExpressAddressBeanTools(response.toString());
				
				int serverCode = serviceBeanTools.getErrorCode();
				
				// Code 200 with content stores the phone and fills the list; 405 shows the login
				// error dialog; any other code leaves the list as it was.
				if(serverCode == 200){
					mExpressServiceBean = serviceBeanTools.getContent();
					if(mExpressServiceBean != null){
						phone = mExpressServiceBean.getTel();
						if(mExpressServiceBean.getList() != null){
							
							// The received entries are appended to the existing list, then the
							// adapter redraws.
							mExprChargStandard.addAll(mExpressServiceBean.getList());
							mAdapter.notifyDataSetChanged();
						}
					}
				}else if(serverCode == 405){
					LoginUtils.showErrorDialog(ExpressServiceActivity.this,ExpressServiceActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Binds each entry's name and picture into an express_service_item row; the item id is simply
	 * the position.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mExprChargStandard.size();
		}

		@Override
		public Object getItem(int position) {
			return mExprChargStandard.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
		
			// New rows store their views in a ViewHolder tag; recycled rows reuse it and skip
			// findViewById.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.express_service_item, null);
				holder.textView = (TextView)convertView.findViewById(R.id.expr_item_tv);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			ExprChargeStandBean exprChargeBean = mExprChargStandard.get(position);
			
			holder.textView.setText(exprChargeBean.getName());
			
			// The last row gets the bottom background and the rest the middle one; with 3 entries,
			// positions 0 and 1 get lbbj_zhong and 2 gets lbbj_xia. It is set on every bind
			// because a recycled row keeps its old background.
			if (position == mExprChargStandard.size()-1) {
				convertView.setBackgroundResource(R.drawable.lbbj_xia);
			} else {
				convertView.setBackgroundResource(R.drawable.lbbj_zhong);
			}
			
			ImageManager.load(exprChargeBean.getPic(), holder.iv_pic, options1);
			
			return convertView;
		}
	}
	
    private void callPhone(final String phone) {
			
    	// Shows the number in a confirm dialog. Confirm starts ACTION_CALL with "tel:" plus the
    	// number, which places the call directly and needs the CALL_PHONE permission; cancel only
    	// dismisses.
    	android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(phone);
    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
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
    
    static class ViewHolder{
    	TextView textView;
    	ImageView iv_pic;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		
		// Opens ExpressChargeStandard with the tapped entry's ID and name; unlike the other
		// actions this needs no login.
		ExprChargeStandBean exprChargeBean = mExprChargStandard.get(postion);
		
		Intent intent = new Intent(this,ExpressChargeStandard.class);
		
		intent.putExtra("id", exprChargeBean.getID());
		intent.putExtra("exprName", exprChargeBean.getName());
		
		startActivity(intent);
	}
	
	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void onClickNodata(View view) {//无网络
		
		// The retry button checks the network again before refetching, so the no-network layout
		// stays while offline.
		if(LogUtils.isNetworkAvailable(this)){
			getExpressServiceByOnline();
		}else{
			netWorkError();
		}
		
	}

	@Override
	protected void initLoading(Activity activity) {// 无网络页面
		// Takes the loading layout and its no-data views through LogUtils, hides it at first, and
		// binds the try-again button to the inherited NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);

		layoutNoData = LogUtils.getLayoutNoData(loading);

		no_data_one = LogUtils.getNo_data_one(loading);

		no_data_two = LogUtils.getNo_data_two(loading);

		Button try_again = LogUtils.getButtonTryAgain(loading);

		try_again.setOnClickListener(new NodataClicker());// 点击重新加载
	}

}
