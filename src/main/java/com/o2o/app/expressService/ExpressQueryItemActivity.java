/*
 * Shows the detail page of one parcel, chosen by the "type" and "ID" intent extras, and offers
 * actions that depend on that type. onCreate clears four Session jump flags, registers a refresh
 * receiver, reads the extras, wires the views and requests the sign-for code. Each onResume
 * reloads the details through IExpress, whose success path fills the header in showHomeList and
 * appends tracking rows that showView inflates. The back key and back button both check four other
 * Session flags; any set flag is cleared and sends the user to HomeNewActivity. A refresh
 * broadcast carrying an express ID switches the page to type "4" and reloads it.
 */
package com.o2o.app.expressService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ExpressCodeBeanTools;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.IExpressDetailsBean;
import com.o2o.app.bean.IExpressDetailsBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.CreatCode;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ExpressQueryItemActivity extends ErrorActivity implements
		OnClickListener {

	private TextView tv_name;
	private TextView tv_name2;
	private Button btn_back;
	private Button btn_fasong;
	private LinearLayout llt_max, llt_bottom;
	private LinearLayout lly_cancel;
	private RelativeLayout rlt_shuru;
	/**
	 * Parcel ID sent with every request; the refresh receiver can replace it with the ID from its
	 * broadcast.
	 */
	private String productid;
	/**
	 * String code "1" to "5" that picks the layout, the button label, the request type and what
	 * each click does; the refresh receiver can overwrite it with "4".
	 */
	private String type;
	private TextView tv_qianshou,tv_time,tv_number;
	private RelativeLayout rlt_01;
	private TextView tv_code;
	private Button btn_code;
	private ImageView qrcode_bitmap;
	/**
	 * A single player shared by all voice rows, so starting a clip stops and releases the previous
	 * one.
	 */
	private MediaPlayer mPlayer = null;
	private String voiceurl;
	/**
	 * Local folder checked for a cached copy of a voice clip before streaming it.
	 */
	private File targetDirvoice;
	/**
	 * For type "1", "0" shows the company name and logo; any other value shows the voice-booking
	 * label instead.
	 */
	private String isVideoString;
	/**
	 * "1" hides the rlt_shuru block in initViews.
	 */
	private String isVString;
	/**
	 * Server-side ID taken from a successful detail load and passed as "idcode" to the complaint
	 * screen; null until that load succeeds.
	 */
	private String ID;
	private Session mSession;
	private CircleImageView iv_01,iv_02;
	/**
	 * Tracking rows from the latest detail load; showHomeList appends with addAll, so every reload
	 * path clears it first.
	 */
	private ArrayList<IExpressDetailsBean> list = new ArrayList<IExpressDetailsBean>();
	/**
	 * 动画
	 */
	private Animation animation1;
	private RefreshBroadcastReceiver refreshBroadcastReceiver;
	/**
	 * Shows the avatar drawable while loading, for empty URLs and on failure, and caches images in
	 * memory and on disk.
	 */
	private DisplayImageOptions options1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_express_item);

		// Must be fetched before pushAbout, which writes its flags into this Session.
		mSession = Session.get(this);
		pushAbout();

		// 注册一个广播，用于监听包裹状态在切换后通知界面刷新
		registerBroadReceiver();

		targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);

		type = getIntent().getStringExtra("type");
		productid = getIntent().getStringExtra("ID");
		isVideoString = getIntent().getStringExtra("isVideo");
		isVString = getIntent().getStringExtra("isV");

		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.score_business_query_enter);

		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// Sets up the loading and no-data views that loadingGone, serverError and netWorkError
		// later toggle.
		initLoading(this);
		initViews();
		// Only the sign-for code is requested here; the detail request runs in onResume, which
		// always follows onCreate.
		getExpressCode();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts for the
	 * activity's whole life, even while paused.
	 */
	private void registerBroadReceiver() {
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("expressqueryitemactivity.refresh");
		registerReceiver(refreshBroadcastReceiver, intentFilter);
	}

	/**
	 * Clears the four plain jump flags; the flags checked on back have separate getters ending in
	 * "proce" or "pore" and are not touched here.
	 */
	private void pushAbout() {
		mSession.setJumpToExpressShangMenQuJian(false);
		mSession.setJumpToExpressRuKu(false);
		mSession.setJumpToExpressSended(false);
		mSession.setJumpToExpressKaiShiPeiSong(false);
	}

	private void initViews() {

		// The debug-only button opens the complaint screen in its feedback mode, without a parcel
		// ID.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ExpressQueryItemActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		iv_01 = (CircleImageView) findViewById(R.id.iv_01);
		iv_02 = (CircleImageView) findViewById(R.id.iv_02);
		qrcode_bitmap = (ImageView) findViewById(R.id.qrcode_bitmap);
		tv_code = (TextView) findViewById(R.id.tv_code);
		btn_fasong = (Button) findViewById(R.id.btn_fasong);
		btn_fasong.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new BackListen());
		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		rlt_01.setOnClickListener(this);
		findViewById(R.id.rlt_02).setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_time = (TextView) findViewById(R.id.tv_time);
		rlt_shuru = (RelativeLayout) findViewById(R.id.rlt_shuru);
		tv_qianshou = (TextView) findViewById(R.id.tv_qianshou);

		if (isVString != null && isVString.equals("1")) {
			rlt_shuru.setVisibility(View.GONE);
		}

		// For types 3 and 5 the bottom button becomes a gold text link that opens the QR overlay
		// in onClick; btn_code is hidden but still gets a listener.
		if ("3".equals(type) || "5".equals(type)) {
			btn_code = (Button) findViewById(R.id.btn_code);
			btn_code.setVisibility(View.GONE);
			btn_code.setOnClickListener(this);

			btn_fasong.setBackgroundResource(0);
			btn_fasong.setText("快件签收二维码");
			btn_fasong.setTextColor(getResources().getColor(R.color.gold3));
		}

		// llt_bottom and lly_cancel are looked up only for types 3, 4 and 5, so llt_bottom stays
		// null for other types; the refresh receiver checks it for null.
		if ("3".equals(type) || "5".equals(type) || "4".equals(type)) {
			llt_bottom = (LinearLayout) findViewById(R.id.llt_bottom);
			lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
			lly_cancel.setOnClickListener(this);
		}

	}

	private void intentToHome() {
		final Intent intent = new Intent();
		intent.setClass(this, HomeNewActivity.class);
		startActivity(intent);
	}

	/**
	 * If the flag is set it is cleared first, so a later back press does not repeat the jump, then
	 * the user is sent home and the page finishes.
	 */
	private void expressShangMenQuJian() {
		if (mSession.isJumpToExpressShangMenQuJianproce()) {
			mSession.setJumpToExpressShangMenQuJianproce(false);

			intentToHome();
			finish();
		}
	}

	private void expressKaiShiPeiSong() {
		if (mSession.isJumpToExpressKaiShiPeiSongpore()) {
			mSession.setJumpToExpressKaiShiPeiSongpore(false);

			intentToHome();
			finish();
		}
	}

	private void expressKaiRuKu() {
		if (mSession.isJumpToExpressRuKupore()) {
			mSession.setJumpToExpressRuKupore(false);

			intentToHome();
			finish();
		}
	}

	private void expressKaiSended() {
		if (mSession.isJumpToExpressSendedpore()) {
			mSession.setJumpToExpressSendedpore(false);

			intentToHome();
			finish();
		}
	}

	// 点击android手机上的返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled here; held-key repeats and other
		// keys go to the superclass.
		boolean b = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			expressShangMenQuJian();// 包裹状态为商门取件
			expressKaiShiPeiSong();// 包裹状态为开始配送
			expressKaiRuKu();
			expressKaiSended();

			// A flag helper may already have called finish, so this check keeps finish from being
			// called a second time.
			if (!isFinishing()) {
				finish();
			}

			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Opens the SMS app with no recipient and the given text prefilled as the message body.
	 */
	private void sendSMS(String smsBody) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", smsBody);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Types 2 and 4 relabel the button as a complaint button; types 1 and 3 keep the label set
		// by the layout or initViews.
		if ("1".equals(type)) {

		} else if ("2".equals(type)) {
			btn_fasong.setBackgroundResource(R.drawable.dianhua_anniu);
			btn_fasong.setText("快递投诉");
		} else if ("3".equals(type)) {

		} else if ("4".equals(type)) {
			btn_fasong.setBackgroundResource(R.drawable.dianhua_anniu);
			btn_fasong.setText("快递投诉");
		}

		// Details reload on every resume, for example when returning from the complaint screen;
		// the list is cleared first so the rows are not appended twice.
		if (LogUtils.isNetworkAvailable(this)) {
			if (list != null && list.size() != 0) {
				list.clear();
			}
			IExpress(productid, type);
		} else {
			netWorkError();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with registerReceiver in registerBroadReceiver.
		unregisterReceiver(refreshBroadcastReceiver);
	}

	private void showView() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.lly_all_content01);
		// Removing the old rows lets each reload rebuild the list instead of stacking new rows
		// under old ones.
		layout.removeAllViews();

		for (int i = 0; i < list.size(); i++) {

			LinearLayout child = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.mine_express_item_lly, null);
			// The row index becomes the view ID, so rows are numbered 0 to size-1 in display
			// order.
			child.setId(i);
			TextView tv_time01 = (TextView) child.findViewById(R.id.tv_time01);
			TextView tv_time = (TextView) child.findViewById(R.id.tv_time);
			CircleImageView iv_01 = (CircleImageView) child.findViewById(R.id.iv_01);
			RelativeLayout rlt_01 = (RelativeLayout) child
					.findViewById(R.id.rlt_01);
			RelativeLayout rlt_voice = (RelativeLayout) child
					.findViewById(R.id.rlt_voice);
			TextView tv_01 = (TextView) child.findViewById(R.id.tv_01);
			tv_time.setText(list.get(i).getCommentTime());

			// Type "0" is a text row with an optional avatar; any other type is a voice row whose
			// text area is hidden.
			if (list.get(i).getType().equals("0")) {

				if (list.get(i).getAvatar() != null
						&& !TextUtils.isEmpty(list.get(i).getAvatar())) {
					iv_01.setVisibility(View.VISIBLE);

					String logo_url = list.get(i).getAvatar();
					int soWidth = Session.getSoWidth(this, iv_01);
					int soHeight = Session.getSoHeight(iv_01);
					String finalImageUrl = Session.getImageURL(logo_url, soWidth, soHeight);
					ImageManager.load(finalImageUrl, iv_01, options1);
					LogUtils.D("dev--express detail logo-" + finalImageUrl);
				}

				tv_time01.setText(list.get(i).getContent());
			} else {
				rlt_01.setVisibility(View.GONE);
				rlt_voice.setVisibility(View.VISIBLE);
				// Captured as a final local so each row's listener plays its own clip rather than
				// a shared field.
				final String rowVoiceUrl = list.get(i).getVideoUrl();
				rlt_voice.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Each voice row's listener uses the URL captured for its own entry.
						String[] data = rowVoiceUrl.split("/");
						System.out.println("==" + data[data.length - 1]);
						String filepath = data[data.length - 1];
						String replaceTarget = filepath.substring(filepath.lastIndexOf("_"), filepath.length());
						String suffix = filepath.substring(filepath.lastIndexOf("."), filepath.length());
						
						filepath = filepath.replace(replaceTarget, suffix);
						System.out.println("--" + filepath);
						String path = null;
						try {
							path = new StringBuilder(targetDirvoice
									.getCanonicalPath()).append("/")
									.append(filepath).toString();
						} catch (IOException e1) {

							e1.printStackTrace();
						}

						showVoice(path, rowVoiceUrl);
					}
				});
				voiceurl = list.get(i).getVideoUrl();
				// The closing quote mark after the duration acts as a seconds marker, e.g. "12”".
				tv_01.setText(list.get(i).getVideoTime() + "”");
			}

			// The last row hides its tv_xian02 divider so the list ends without a trailing line.
			if (i == list.size() - 1) {
				ImageView tv_xian02 = (ImageView) child
						.findViewById(R.id.tv_xian02);
				tv_xian02.setVisibility(View.GONE);
			}

			layout.addView(child);

		}
	}

	/**
	 * Plays the cached file if it exists, otherwise streams urlPath; prepare is synchronous, so a
	 * remote clip blocks until it is buffered. Errors are only printed, with no message shown to
	 * the user.
	 */
	private void showVoice(String path, String urlPath) {
		File file = new File(path);
		if (file.exists()) {
			try {
				// The old player is stopped if playing and released before a new one is created,
				// so only one clip plays at a time.
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					mPlayer.release();
				}
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(path);
				mPlayer.prepare();
				mPlayer.start();
			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {

			try {
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					mPlayer.release();
				}
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(this, Uri.parse(urlPath));
				mPlayer.prepare();
				mPlayer.start();
			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the dimmed overlay hides it together with its bottom panel.
		case R.id.llt_max:
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				llt_bottom.setVisibility(View.GONE);
			}
			break;
		case R.id.lly_cancel:
			llt_max.setVisibility(View.GONE);
			llt_bottom.setVisibility(View.GONE);
			break;
		// Type 1 updates the parcel status, types 2 and 4 open the complaint screen with the
		// server ID, and types 3 and 5 show the QR overlay.
		case R.id.btn_fasong:

			if ("1".equals(type)) {
				updateExpress();
			} else if ("2".equals(type)) {

				Intent intent = new Intent(this, ExpressServiceComplain.class);
				intent.putExtra("type_info", "2");
				intent.putExtra("stationtype", "2");
				intent.putExtra("fbType", "4");
				intent.putExtra("idcode", ID);
				intent.putExtra("name", "快递服务投诉");
				intent.putExtra("index_dis", "1");
				startActivity(intent);
			} else if ("3".equals(type) || "5".equals(type)) {

				llt_max.setVisibility(View.VISIBLE);
				// Alpha 200 out of 255 leaves the overlay background slightly transparent over the
				// page.
				llt_max.getBackground().setAlpha(200);
				llt_bottom.setVisibility(View.VISIBLE);
				llt_bottom.startAnimation(animation1);
			} else if ("4".equals(type)) {
				Intent intent = new Intent(this, ExpressServiceComplain.class);
				intent.putExtra("type_info", "2");
				intent.putExtra("stationtype", "2");
				intent.putExtra("fbType", "4");
				intent.putExtra("idcode", ID);
				intent.putExtra("name", "快递服务投诉");
				intent.putExtra("index_dis", "1");
				startActivity(intent);
			}

			break;
		// Only types 1 and 3 send a status update from this row; other types ignore the tap.
		case R.id.rlt_02:

			if ("1".equals(type) || "3".equals(type)) {
				updateExpress();
			}

			break;
		// Fetches the sign-for code again, the same request made in onCreate.
		case R.id.btn_code:
			getExpressCode();
			break;
		}

	}

	/**
	 * 获取签收码
	 */
	private void getExpressCode() {
		// Posts only the parcel ID; the code text is set only when the parsed reply has error code
		// 200, and failures leave tv_qianshou unchanged without any message.
		String url = Constant.getExpressCode;
		RequestParams params = new RequestParams();
		params.put("ID", productid);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				ExpressCodeBeanTools serviceBeanTools = ExpressCodeBeanTools
						.getExpressCodeBeanTools(response.toString());
				if (serviceBeanTools != null) {
					if (serviceBeanTools.getErrorCode() == 200) {
						tv_qianshou.setText("签收码："
								+ serviceBeanTools.getContent().getCode());
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 包裹详情页面，按快递类型和快递的ID查询
	 */
	private void IExpress(String idParm, String typeParm) {
		// The session fields come from PublicDataTool.userForm; the start time lets the failure
		// handler tell a timeout from a server error.
		String url = Constant.IExpressDetails;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("type", typeParm);
		params.put("ID", idParm);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long startTime = Session.getSystemTime();
		LogUtils.D("dev--startTime=" + startTime);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				// The string-body failure always shows the server-error view.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				final long endTime = Session.getSystemTime();
				final long timebtween = endTime - startTime;

				// A timeout is chosen when the elapsed time exceeds the client timeout: with a
				// timeout of 10000 and 12000 elapsed, timeOutError runs, while 3000 elapsed gives
				// serverError. A status of 200 shows neither.
				if (statusCode != 200) {
					if (timebtween > HttpUtil.getClient().getTimeout())
						timeOutError();
					else
						serverError();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Code 200 stores the server ID and fills the page, 405 shows the login error
				// dialog, other codes change nothing, and an unparsable reply shows the
				// server-error view.
				ExpressQueryItemActivity.this.loadingGone();
				IExpressDetailsBeanTools serviceBeanTools = IExpressDetailsBeanTools.getIExpressDetailsBeanTools(response.toString());
				if (serviceBeanTools != null) {
					int serviceCode = serviceBeanTools.getErrorCode();
					if (serviceCode == 200) {
						ID = serviceBeanTools.getContent().getID();
						showHomeList(serviceBeanTools);
					} else if (serviceCode == 405) {
						LoginUtils.showErrorDialog(ExpressQueryItemActivity.this, ExpressQueryItemActivity.this);
					}
				}else{
					serverError();
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	// 显示数据
	private void showHomeList(IExpressDetailsBeanTools estateBeanTools) {

		// Nothing is filled when the reply has no content, so the header keeps its layout
		// defaults.
		if (estateBeanTools.getContent() != null) {
			if ("1".equals(type)) {
				
				if ("0".equals(isVideoString)) {// 非语音预约发件
					tv_name.setText(estateBeanTools.getContent().getCompany());

					String contentLogoUrl = estateBeanTools.getContent().getLogo();
					int soWidth = Session.getSoWidth(this, iv_01);
					int soHeight = Session.getSoHeight(iv_01);
					String finalImageUrl = Session.getImageURL(contentLogoUrl, soWidth, soHeight);
					ImageManager.load(finalImageUrl, iv_01, options1);
					LogUtils.D("dev--express detail top logo-" + finalImageUrl);
				} else
					tv_name.setText("语音预约发件");

			} else if ("2".equals(type)) {

				// Company and order code are joined by two spaces here. tv_name2 below uses five
				// tabs.
				tv_name.setText(new StringBuilder().append(
						estateBeanTools.getContent().getCompany()).append("  ")
						.append(estateBeanTools.getContent().getOrderCode())
						.toString());

				// Only type 2 reveals the receiver name, phone and address block.
				LinearLayout llt_user_info = (LinearLayout) findViewById(R.id.llt_user_info);
				llt_user_info.setVisibility(View.VISIBLE);

				TextView tv_receiverName = (TextView) findViewById(R.id.tv_receiverName);
				TextView receiverTel = (TextView) findViewById(R.id.tv_receiverTel);
				TextView receiverAddr = (TextView) findViewById(R.id.tv_receiverAddr);

				tv_receiverName.setText("收件人:"
						+ estateBeanTools.getContent().getReceiverName());
				receiverTel.setText("电话:"
						+ estateBeanTools.getContent().getReceiverTel());
				receiverAddr.setText("地址:"
						+ estateBeanTools.getContent().getReceiverAddr());

				String contentLogoUrl = estateBeanTools.getContent().getLogo();
				int soWidth = Session.getSoWidth(this, iv_01);
				int soHeight = Session.getSoHeight(iv_01);
				String finalImageUrl = Session.getImageURL(contentLogoUrl, soWidth, soHeight);
				ImageManager.load(finalImageUrl, iv_01, options1);
			} else if ("3".equals(type) || "5".equals(type)) {

				// Types 3 and 5 fill both name views and both avatar views with the same company,
				// order code and logo, since the QR overlay repeats the header.
				tv_name.setText(new StringBuilder().append(
						estateBeanTools.getContent().getCompany()).append("  ")
						.append(estateBeanTools.getContent().getOrderCode())
						.toString());
				tv_name2.setText(new StringBuilder().append(
						estateBeanTools.getContent().getCompany()).append("\t\t\t\t\t").
						append(estateBeanTools.getContent().getOrderCode())
						.toString());

				String contentLogoUrl = estateBeanTools.getContent().getLogo();
				int soWidth = Session.getSoWidth(this, iv_01);
				int soHeight = Session.getSoHeight(iv_01);
				String finalImageUrl = Session.getImageURL(contentLogoUrl, soWidth, soHeight);
				ImageManager.load(finalImageUrl, iv_01, options1);
				ImageManager.load(finalImageUrl, iv_02, options1);
				
				// The payment and freight lines start hidden and appear only when the flags are
				// "1", e.g. isAgent "1" with money 25 shows "代收货款：￥25".
				if (estateBeanTools.getContent().getIsAgent().equals("1")) {
					tv_number.setText("代收货款："+"￥" + estateBeanTools.getContent().getMoney());
					tv_number.setVisibility(View.VISIBLE);
				}
				if (estateBeanTools.getContent().getIsPay().equals("1")) {
					tv_time.setText("代收运费：" + "￥" + estateBeanTools.getContent().getPayMount());
					tv_time.setVisibility(View.VISIBLE);
				}
				

				// The QR payload is a JSON object with a fixed uuid, a type of "8" and this
				// parcel's ID, e.g. ID 1001 ends with "\"ID\":\"1001\"}".
				String qrContent = "{\"uuid\":\"" + "88023f8d-e710-487c-9c78-38dd90ceda68"
						+ "\",\"type\":\"" + "8" + "\",\"ID\":\"" + productid
						+ "\"}";

				// If encoding fails the QR view keeps whatever image it had.
				try {
					qrcode_bitmap.setImageBitmap(CreatCode
							.Create2DCode(qrContent));
				} catch (WriterException e) {

					e.printStackTrace();
				}
			} else if ("4".equals(type)) {
				String contentLogoUrl = estateBeanTools.getContent().getLogo();
				int soWidth = Session.getSoWidth(this, iv_01);
				int soHeight = Session.getSoHeight(iv_01);
				String finalImageUrl = Session.getImageURL(contentLogoUrl, soWidth, soHeight);
				ImageManager.load(finalImageUrl, iv_01, options1);
				tv_name.setText(new StringBuilder().append(
						estateBeanTools.getContent().getCompany()).append("  ")
						.append(estateBeanTools.getContent().getOrderCode())
						.toString());
			}
			// The content is cast to IExpressDetailsBeans to read its rows; rows are appended and
			// redrawn only when the reply has a list.
			if (((IExpressDetailsBeanTools.IExpressDetailsBeans) estateBeanTools.getContent()).getList() != null) {
				list.addAll(((IExpressDetailsBeanTools.IExpressDetailsBeans) estateBeanTools
						.getContent()).getList());
				showView();
			}

		}
	}

	/**
	 * 更新包裹状态，成功后关闭页面
	 */
	private void updateExpress() {
		// Sends the current type and parcel ID, so after a refresh broadcast the update is made as
		// type "4".
		String url = Constant.updateExpress;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("type", type);
		params.put("ID", productid);
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				dialog.dismiss();
				// The server's message is toasted for every parsed reply; 200 closes the page, 405
				// shows the login error dialog, and failures only dismiss the waiting dialog.
				GetCodeBeanTools estateBeanTools =	GetCodeBeanTools.getBeanTools(response.toString());
				Toast toast = Toast.makeText(ExpressQueryItemActivity.this,
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (200 == estateBeanTools.getErrorCode()) {
				finish();
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(ExpressQueryItemActivity.this,ExpressQueryItemActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Does the same work as the back key in onKeyDown, without the repeat check.
	 */
	private final class BackListen implements OnClickListener {

		@Override
		public void onClick(View v) {

			expressShangMenQuJian();// 包裹状态为商门取件
			expressKaiShiPeiSong();// 包裹状态为开始配送
			expressKaiRuKu();
			expressKaiSended();

			if (!isFinishing()) {
				finish();
			}
		}

	}

	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		// Retry from the no-data view reloads the details if the network is available.
		if (LogUtils.isNetworkAvailable(this)) {
			IExpress(productid, type);
		} else {
			netWorkError();
		}
	}

	@Override
	protected void initLoading(Activity activity) {
		// The loading view starts hidden; its retry button is wired to NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);

		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
	}
	
	// 接收广播刷新UI
	private class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The new parcel ID is read from the "hassign_expressid" extra.
			String expressID = intent.getStringExtra("hassign_expressid");
			LogUtils.D("dev--action=" + action);
			if (TextUtils.equals(action, "expressqueryitemactivity.refresh")) {
				if (LogUtils.isNetworkAvailable(ExpressQueryItemActivity.this)) {
					if (list != null && !list.isEmpty()) {
						list.clear();
					}
					
					// Any open QR overlay and its panel are closed, since the page may no longer
					// be a QR type.
					if (llt_max.getVisibility() == View.VISIBLE)
						llt_max.setVisibility(View.GONE);
					if (llt_bottom != null && llt_bottom.getVisibility() == View.VISIBLE)
						llt_bottom.setVisibility(View.GONE);
					
					// A button still labeled for the QR overlay is turned back into the complaint
					// button that type "4" uses.
					if(TextUtils.equals(btn_fasong.getText().toString(), "快件签收二维码")){
						btn_fasong.setBackgroundResource(R.drawable.dianhua_anniu);
						btn_fasong.setText("快递投诉");
					}
					
					// Only a non-empty ID switches the page to type "4" and reloads; without one
					// the rows are cleared and the overlay closed, but nothing is reloaded.
					if (!TextUtils.isEmpty(expressID)) {
						productid = expressID;
						type = "4";
						IExpress(productid, type);
					}
				} else {
					netWorkError();
				}
			}
			
		}
		
	}

}
