/*
 * Shows the details of one parcel and lets the user confirm that they have received it. onCreate
 * reads the record ID from the intent, sets up the loading views and widgets, then calls
 * getExpCode. getExpCode posts userId, sessionid and ID to the server. A 200 reply fills the
 * screen through showData, a 405 reply opens the login error dialog, and any other code shows the
 * server message instead. The confirm button calls signExp, which posts the same three parameters
 * to another endpoint and locks the button after a 200 reply.
 */
package com.o2o.app.expressService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.IExpressCodeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExpressCodeActivity extends ErrorActivity implements
		View.OnClickListener {

	private TextView tv_name2;
	private TextView tv_name;
	private TextView tv_tel;
	private TextView tv_address;
	private TextView tv_gettime;
	private TextView tv_nowtime;
	private CircleImageView iv_02;
	private Button btn_confirm;
	/**
	 * Record ID taken from the launching intent's "id" extra and sent as the ID parameter by both
	 * getExpCode and signExp; it is null when the extra is absent.
	 */
	private String id;
	/**
	 * Message container, made visible only when the server answers with a code other than 200 or
	 * 405; tv_text receives that message.
	 */
	private LinearLayout llt_gone;
	private TextView tv_text;
	/**
	 * The avatar drawable is shown while loading, for an empty URI and on failure; images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions options1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_code);
		// Read before getExpCode, because that request sends it.
		id = getIntent().getStringExtra("id");
		options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).showStubImage(R.drawable.avatar) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.avatar) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Loading views and widgets are bound before the request starts, so the callbacks and
		// showData have their targets ready.
		initLoading(this);
		initViews();
		getExpCode();
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("快件签收确认");
		iv_02 = (CircleImageView) findViewById(R.id.iv_02);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_nowtime = (TextView) findViewById(R.id.tv_nowtime);
		tv_gettime = (TextView) findViewById(R.id.tv_gettime);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		llt_gone = (LinearLayout) findViewById(R.id.llt_gone);
		tv_text = (TextView) findViewById(R.id.tv_text);
	}

	/**
	 * 网络请求调取快递码信息
	 */
	private void getExpCode() {

		String url = Constant.getExpCode;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);
		// Every callback below dismisses this dialog through Session.checkDialog, whatever the
		// outcome.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time, later compared with the HTTP client's timeout to tell a timeout from a
		// server error.
		final long startTime = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			// Failure with a non-JSON body: it always shows the server-error screen, with no
			// timeout check.
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				final long endTime = Session.getSystemTime();					
				final long timebtween = endTime - startTime;
				// Only non-200 failures change the screen. With a client timeout of 10000 and an
				// elapsed 12000 the timeout screen appears; with an elapsed 3000 the server-error
				// screen appears instead. A failure that still has status 200 only closes the
				// dialog.
				if (statusCode != 200) {
					if (timebtween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}
					else{
						serverError();
					}
				}
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The loading view is hidden before the reply is looked at, whatever its code.
				loadingGone();
				IExpressCodeBeanTools serviceBeanTools = IExpressCodeBeanTools
						.getIExpressCodeBeanTools(response.toString());
				// A reply that cannot be turned into a bean is treated as a server error.
				if (serviceBeanTools!=null) {
					int serviceCode = serviceBeanTools.getErrorCode();
					if (serviceCode == 200) {
						showData(serviceBeanTools);
					}else if (serviceCode == 405) {
						LoginUtils.showErrorDialog(ExpressCodeActivity.this, ExpressCodeActivity.this);
					}
					else{
						// The message area appears in place of the details.
						llt_gone.setVisibility(View.VISIBLE);
						tv_text.setText(serviceBeanTools.getMessage());
					}
				}else {
					serverError();
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * @param estateBeanTools
	 *            显示数据
	 */
	private void showData(IExpressCodeBeanTools estateBeanTools) {
		// If there is no content, nothing on screen changes.
		if (estateBeanTools.getContent()!=null) {
			String content_logo_url1 = estateBeanTools.getContent().getLogo();
			// The logo URL is rebuilt for the measured size of iv_02 before it is handed to
			// ImageManager.
			int soWidth =  Session.getSoWidth(this, iv_02);
			int soHeight =  Session.getSoHeight(iv_02);
			String finalImageUrl = Session.getImageURL(
					content_logo_url1, soWidth, soHeight);
			ImageManager.load(finalImageUrl, iv_02, options1);
			// Each field is written only when its value is non-empty, so an empty value leaves the
			// layout's default text. The name and the code share one line, separated by five tabs.
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getExpName())) {
				tv_name2.setText(estateBeanTools.getContent().getExpName()+"\t\t\t\t\t"+estateBeanTools.getContent().getCode());
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getReceiver())) {
				tv_name.setText("收货人：\t"+estateBeanTools.getContent().getReceiver());
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getTel())) {
				tv_tel.setText("电    话：\t"+estateBeanTools.getContent().getTel());
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getAddr())) {
				tv_address.setText("地    址：\t"+estateBeanTools.getContent().getAddr());
			}
			if (!TextUtils.isEmpty(estateBeanTools.getContent().getReceiverTime())) {
				tv_gettime.setText("到件时间：\t"+estateBeanTools.getContent().getReceiverTime());
			}

			if (!TextUtils.isEmpty(estateBeanTools.getContent().getTime())) {
				tv_nowtime.setText("当前时间：\t"+estateBeanTools.getContent().getTime());
			}
		}	
	}
	
	/**
	 * 网络请求
	 */
	private void signExp() {
		// Same parameters as getExpCode, sent to the signing endpoint.
		String url = Constant.signExp;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", id);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long startTime = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				final long endTime = Session.getSystemTime();					
				final long timebtween = endTime - startTime;
				if (statusCode != 200) {
					if (timebtween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}
					else{
						serverError();
					}
				}
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				loadingGone();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				// The server message is shown as a toast for every reply code, success included.
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
						Toast.LENGTH_SHORT);
				toast.show();
				// After a 200 reply the button reads "已签收" and stops taking clicks, so signExp
				// cannot be sent again from it.
				if (estateBeanTools.getErrorCode() == 200) {
					btn_confirm.setText("已签收");
					btn_confirm.setClickable(false);
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	@Override
	public void finishThisActivity(Context context) {

	}

	
	@Override
	public void onClickNodata(View view) {
		// The detail request is repeated only when a network is available; otherwise the
		// network-error screen is shown.
		if (LogUtils.isNetworkAvailable(this)) {
			getExpCode();
		}
		else{
			netWorkError();
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_confirm:
			signExp();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void initLoading(Activity activity) {
		// The loading view starts hidden. The no-data views and the retry button are all looked up
		// inside it, and the retry button gets a NodataClicker.
		loading = LogUtils.getLoading((activity));
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
}
