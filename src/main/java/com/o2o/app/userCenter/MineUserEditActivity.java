package com.o2o.app.userCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.PollActivity;
import com.o2o.app.service.ServiceGirlNewActivity;
import com.o2o.app.utils.BitmapUtil;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PhoneUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SendCacheManager;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.views.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Profile editing screen for avatar, real name, nickname, signature, sex, birthday, phone and
 * station girl. Avatar upload results come back through the "user_pic" broadcast registered in
 * onCreate.
 */
public class MineUserEditActivity extends Activity {
	private CircleImageView iv_user_pic;// 用户头像
	private ProgressDialog dialog;
	private TextView tv_nickname, tv_realname, tv_steward;
	private RelativeLayout rlt_nickname, rlt_realname, rlt_sex, rlt_birthday,
			rlt_pic, rlt_code, rlt_steward, rlt_phone, rlt_diyinfo;// 用户昵称、个性签名、手机、二维码、驿站女孩、手机绑定、性别、生日
	private TextView tv_diyinfo, tv_sex, tv_birthday, tv_phone;
	// 拍照的属性参数
	private String date;// 生日
	/**
	 * Appended directly to targetDir's canonical path, so it must keep its leading slash. With
	 * ltime 123 and imgindex 0 the camera file is targetDir + "/bqpic1230.jpg".
	 */
	private String picpath = "/bqpic";
	private Animation animation1;
	private Bitmap bitmap = null;
	/**
	 * Never reassigned in this class, so every file name built from it carries a 0.
	 */
	private int imgindex = 0;
	private byte[] picRes = null;
	/**
	 * Shared by the camera and gallery decodes; each sets inSampleSize to 3 before decoding. The
	 * decoder may round that down to a power of two, so the image shrinks by 2 or 3 per side.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	private long ltime;
	// 图片选择的属性参数
	public static final int GALLERY_ACTIVITY = 1002;
	public static final int CAMERA_ACTIVITY = 1001;
	private Button btn_back;
	private PopupWindow foodPop = null;
	private Bitmap newbitmap = null;
	private Bitmap redioBitmap;
	// 用户信息编辑的请求码
	private static final int FORUSERITEMNAME = 5555;
	private static final int FORUSERITEMNICK = 5556;
	private static final int FORUSERITEMDIY = 5557;
	private static final int FORUSERITEMSEX = 5558;
	private static final int FORUSERITEMPHONE = 5559;// 手机绑定

	private LinearLayout llt_max, lly_cancel, lly_img, lly_pic, llt_01, llt_save,
			llt_cancel;
	private RelativeLayout rlt_date;
	private DatePicker datepicker;
	// 动态定义UIL选项
	private DisplayImageOptions options1 = null;
	// 内存大小变量

	List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfoList;
	private StringBuffer mCleanInfoStringBuffer;
	private ActivityManager mActivityManager;
	private long availMemory;
	private long totalMemory;
	// 图片以及音频的名字List
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	private File targetDir;
	private String picPath = null;
	private int picSize = 0;
	private String type = "1";
	// 屏幕宽度
	private int mDisplayW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplayW = mDisplay.getWidth();
		setContentView(R.layout.mine_user_edit1);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("user_pic");
		// The action string must match the last argument passed to multiFileUpload in
		// updateUserAvatar. The matching unregister is in close(), which onDestroy calls.
		registerReceiver(mReceiver, intentFilter);

		// 初始化一个渐变动画效果展现形式
		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.score_business_query_enter);
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		// init() must run before any click or onDestroy, because delBuffer uses the
		// mActivityManager and mCleanInfoStringBuffer it creates. initViews must precede initData,
		// which writes into the views.
		initViews();
		initData();
		init();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MineUserEditActivity.this,
							ExpressServiceComplain.class);

					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					MineUserEditActivity.this.startActivity(intent);
				}
			});
		}

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.mine_info));
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(new ClickEvent());
		// 开始--弹出日期选择器代码--------------
		rlt_date = (RelativeLayout) findViewById(R.id.rlt_date);
		rlt_birthday = (RelativeLayout) findViewById(R.id.rlt_birthday);
		rlt_birthday.setOnClickListener(new ClickEvent());
		llt_cancel = (LinearLayout) findViewById(R.id.llt_cancel);
		llt_cancel.setOnClickListener(new ClickEvent());
		llt_save = (LinearLayout) findViewById(R.id.llt_save);
		llt_save.setOnClickListener(new ClickEvent());
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		datepicker = (DatePicker) findViewById(R.id.datepicker);
		datepicker.setOnClickListener(new ClickEvent());
		// 结束--弹出日期选择器代码--------------
		rlt_pic = (RelativeLayout) findViewById(R.id.rlt_pic);
		rlt_pic.setOnClickListener(new ClickEvent());
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
		lly_cancel.setOnClickListener(new ClickEvent());
		lly_pic = (LinearLayout) findViewById(R.id.lly_pic);
		lly_pic.setOnClickListener(new ClickEvent());
		lly_img = (LinearLayout) findViewById(R.id.lly_img);
		lly_img.setOnClickListener(new ClickEvent());
		iv_user_pic = (CircleImageView) findViewById(R.id.iv_user_pic);
		iv_user_pic.setOnClickListener(new ClickEvent());
		// 姓名
		rlt_realname = (RelativeLayout) findViewById(R.id.rlt_realname);
		rlt_realname.setOnClickListener(new ClickEvent());
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		// 昵称
		rlt_nickname = (RelativeLayout) findViewById(R.id.rlt_nickname);
		rlt_nickname.setOnClickListener(new ClickEvent());
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		// 个性签名
		rlt_diyinfo = (RelativeLayout) findViewById(R.id.rlt_diyinfo);
		rlt_diyinfo.setOnClickListener(new ClickEvent());
		tv_diyinfo = (TextView) findViewById(R.id.tv_diyinfo);
		// 性别
		rlt_sex = (RelativeLayout) findViewById(R.id.rlt_sex);
		rlt_sex.setOnClickListener(new ClickEvent());
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		// 手机号
		rlt_phone = (RelativeLayout) findViewById(R.id.rlt_phone);
		rlt_phone.setOnClickListener(new ClickEvent());
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		// 二维码名片
		rlt_code = (RelativeLayout) findViewById(R.id.rlt_code);
		rlt_code.setOnClickListener(new ClickEvent());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		// 驿站女孩
		rlt_steward = (RelativeLayout) findViewById(R.id.rlt_steward);
		rlt_steward.setOnClickListener(new ClickEvent());
		tv_steward = (TextView) findViewById(R.id.tv_steward);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 用户头像
		if (PublicDataTool.userForm.getPortrait() != null) {
			String imageUrl = PublicDataTool.userForm.getPortrait();
			int soWidth = Session.getSoWidth(MineUserEditActivity.this,
					iv_user_pic);
			int soHeight = Session.getSoHeight(iv_user_pic);
			imageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
			iv_user_pic.setScaleType(ScaleType.CENTER_CROP);
			ImageManager.load(imageUrl, iv_user_pic, options1);
			LogUtils.D("devlog--头像-" + imageUrl);
		}
		// 用户名
		if (PublicDataTool.userForm.getRealname().getRealname() != null) {
			tv_realname.setText(PublicDataTool.userForm.getRealname()
					.getRealname());
		}
		// 昵称
		if (PublicDataTool.userForm.getNickname() != null) {
			tv_nickname.setText(PublicDataTool.userForm.getNickname());
		}
		// 个性签名
		if (PublicDataTool.userForm.getSignatrue() != null) {
			tv_diyinfo.setText(PublicDataTool.userForm.getSignatrue());
		}
		// 手机
		if (PublicDataTool.userForm.getTel() != null) {
			tv_phone.setText(PublicDataTool.userForm.getTel());
		}
		// 性别
		if (PublicDataTool.userForm.getSex().equals("0")) {
			tv_sex.setText("男");
		} else if (PublicDataTool.userForm.getSex().equals("1")) {
			tv_sex.setText("女");
		}
		// 生日
		if (PublicDataTool.userForm.getBirthday() != null) {
			tv_birthday.setText(PublicDataTool.userForm.getBirthday());
		}
		// 驿站女孩
		if (PublicDataTool.userForm.getStaName() != null) {
			tv_steward.setText(PublicDataTool.userForm.getStaName());
		}

	}

	class ClickEvent implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Every click first hides the photo menu, the date panel and the keyboard. Only the
			// branch below can reopen them.
			llt_01.setVisibility(View.GONE);
			rlt_date.setVisibility(View.GONE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			switch (v.getId()) {
			case R.id.llt_max:
				if (llt_max.getVisibility() == View.VISIBLE) {
					llt_max.setVisibility(View.GONE);
					llt_01.setVisibility(View.GONE);

				}
				break;
			case R.id.lly_pic:
				delBuffer();
				// 拍照
				type = "1";
				// The same ltime names both the camera output file and the saved avatar. It must
				// not change between launching the picker and handling its result.
				ltime = new Timestamp(System.currentTimeMillis())
						.getTime();
				tockenPicFromCamera();
				llt_max.setVisibility(View.GONE);
				break;
			case R.id.lly_img:
				delBuffer();
				// 从相册中选
				type = "1";
				ltime = new Timestamp(System.currentTimeMillis())
						.getTime();
				getPicFromLocal();
				llt_max.setVisibility(View.GONE);
				break;
			case R.id.lly_cancel:
				llt_01.setVisibility(View.GONE);
				llt_max.setVisibility(View.GONE);
				break;
			case R.id.btn_back:
				if (redioBitmap != null && !redioBitmap.isRecycled()) {
					redioBitmap.recycle();
				}
				finish();
				break;
			case R.id.rlt_code:
				// 打开名片页面
				Intent intent = new Intent(MineUserEditActivity.this,
						MineUserCodeActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_user_pic:// 点击放大头像
				// Enlarging needs either a locally built avatar or a portrait URL. showPop prefers
				// the bitmap.
				if (redioBitmap != null
						|| !TextUtils.isEmpty(PublicDataTool.userForm
								.getPortrait())) {
					foodPop = showPop(foodPop, redioBitmap);
				}
				break;
			case R.id.llt_cancel:
				rlt_date.setVisibility(View.GONE);
				break;
			case R.id.llt_save:
				rlt_date.setVisibility(View.GONE);
				// 获取年份
				int year = datepicker.getYear();
				// 获取月份
				int month = datepicker.getMonth();
				// 获取日
				int day = datepicker.getDayOfMonth();
				// DatePicker months count from 0, hence the +1. Picking the 5th of March gives
				// month 2 and a date of year + "-3-5", with no zero padding.
				date = year + "-" + (month + 1) + "-" + day;
				updateUserBirthday();
				break;
			case R.id.rlt_pic:// 更改头像
				llt_max.setVisibility(View.VISIBLE);
				// Alpha 200 of 255 leaves the dimmed backdrop partly see-through.
				llt_max.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);
				break;
			case R.id.rlt_realname:// 姓名
				Intent intent_realname = new Intent(MineUserEditActivity.this,
						UserInfoItemActivity.class);
				intent_realname.putExtra("title", "名字");
				intent_realname.putExtra("info", tv_realname.getText().toString()
						.trim());
				startActivityForResult(intent_realname, FORUSERITEMNAME);
				break;
			case R.id.rlt_nickname:// 昵称
				Intent intent_nick = new Intent(MineUserEditActivity.this,
						UserInfoItemActivity.class);
				intent_nick.putExtra("title", "昵称");
				intent_nick.putExtra("info", tv_nickname.getText().toString()
						.trim());
				startActivityForResult(intent_nick, FORUSERITEMNICK);
				break;
			case R.id.rlt_diyinfo:// 个性签名
				Intent intent_diyinfo = new Intent(MineUserEditActivity.this,
						UserInfoItemActivity.class);
				intent_diyinfo.putExtra("title", "个性签名");
				intent_diyinfo.putExtra("info", tv_diyinfo.getText().toString()
						.trim());
				startActivityForResult(intent_diyinfo, FORUSERITEMDIY);
				break;
			case R.id.rlt_phone:// 点击手机
				Intent intent_phone = new Intent(MineUserEditActivity.this,
						MinePhoneControlActivity.class);
				startActivityForResult(intent_phone, FORUSERITEMPHONE);
				break;
			case R.id.rlt_sex:// 点击性别
				Intent intent_sex = new Intent(MineUserEditActivity.this,
						UserInfoSexActivity.class);
				intent_sex.putExtra("title", "性别");
				intent_sex.putExtra("info", tv_sex.getText().toString().trim());
				startActivityForResult(intent_sex, FORUSERITEMSEX);
				break;
			case R.id.rlt_birthday:
				rlt_date.setVisibility(View.VISIBLE);
				break;
			case R.id.rlt_steward:// 点击驿站女孩，如果没有绑定则去绑定，如果绑定了则显示
				// Only a stationId of exactly "0" leads to the application page. A null, empty or
				// any other id opens the station girl page.
				if (!TextUtils.isEmpty(PublicDataTool.userForm.getStationId())
						&& PublicDataTool.userForm.getStationId().equals("0")) {
					Intent intentToPoll = new Intent();
					intentToPoll.setClass(MineUserEditActivity.this,
							PollActivity.class);
					intentToPoll.putExtra("poll_title", "驿站女孩");
					intentToPoll.putExtra("poll_type", "0");// 驿站女孩申请
					MineUserEditActivity.this.startActivity(intentToPoll);
				} else {
					Intent intent_dz = new Intent(
							MineUserEditActivity.this,
							ServiceGirlNewActivity.class);
					MineUserEditActivity.this.startActivity(intent_dz);
				}
				break;
			}

		}
	}

	/**
	 * 点击退出键退出当前的Activity
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (redioBitmap != null && !redioBitmap.isRecycled()) {
				redioBitmap.recycle();
			}
			onBackPressed();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		close();
		delBuffer();
	}

	/**
	 * Walks running processes and, for those less important than visible (a larger importance
	 * value), kills the packages of every process not named "com.o2o.app". This requires init() to
	 * have set mActivityManager.
	 */
	private void delBuffer() {
		mRunningAppProcessInfoList = mActivityManager.getRunningAppProcesses(); // 获得运行在手机中的进行列表

		if (mRunningAppProcessInfoList != null) {
			for (int i = 0; i < mRunningAppProcessInfoList.size(); i++) { // 迭代所有运行的进程

				ActivityManager.RunningAppProcessInfo runningAppProcessInfo = mRunningAppProcessInfoList
						.get(i);
				if (runningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {

					String[] pkgList = runningAppProcessInfo.pkgList;
					for (int j = 0; j < pkgList.length; j++) {
						if (!runningAppProcessInfo.processName
								.equals("com.o2o.app")) {
							mActivityManager
									.killBackgroundProcesses(pkgList[j]);
							mCleanInfoStringBuffer.append(pkgList[j]
									+ " is killed...\n");
						}
					}
				}
			}
		}
	}

	/**
	 * 结束当前Activity
	 */
	public void close() {
		unregisterReceiver(mReceiver);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		sendBroadcast(intent);
		super.finish();
	}

	private void init() {
		mCleanInfoStringBuffer = new StringBuffer();
		mActivityManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		totalMemory = getTotalMemory();
		availMemory = getAvailMemory();
	}

	/**
	 * Reads the first line of /proc/meminfo. For "MemTotal:  2048000 kB", splitting on whitespace
	 * gives "2048000" at index 1, which is 2048000 / 1024 = 2000 MB. It returns 0 if the file
	 * cannot be read.
	 */
	private long getTotalMemory() {
		/* 系统内存信息文件 */
		String str1 = "/proc/meminfo";
		String str2;
		String[] arrayOfString;
		long initial_memory = 0;
		int j = 0;
		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			str2 = localBufferedReader.readLine(); // 读取meminfo第一行，系统总内存大小

			arrayOfString = str2.split("\\s+");

			initial_memory = Integer.valueOf(arrayOfString[1]).intValue();// 获得系统总内存，单位是KB
			localBufferedReader.close();
		} catch (IOException e) {
		}
		j = (int) (initial_memory / 1024);
		return j;// KB转换为MB
	}

	/**
	 * availMem is in bytes; dividing by 1048576 gives MB, so 536870912 bytes gives 512.
	 */
	private long getAvailMemory() {
		MemoryInfo localMemoryInfo = new MemoryInfo();
		mActivityManager.getMemoryInfo(localMemoryInfo);// 获取系统内存，封装在ActivityManager.MemoryInfomemoryInfo对象中
		long l1 = localMemoryInfo.availMem / 1048576;// 系统可用空间/1048576,既/1024/1024，转换为Mb
		return l1;
	}

	/**
	 * 更新用户生日信息
	 */
	private void updateUserBirthday() {
		String url = Constant.updateUserBirthday;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("birthday", date);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					tv_birthday.setText(date);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineUserEditActivity.this,
							MineUserEditActivity.this);
				} else {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * what 0 creates the waiting dialog on the main thread, sent by the upload thread. what 1
	 * dismisses it, sent by mReceiver. A 1 therefore assumes a 0 has already set dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 线程未中断时才处理消息
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(MineUserEditActivity.this);
					break;
				case 1:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 弹出个人头像大图
	 */
	private PopupWindow showPop(PopupWindow pop, Bitmap bitmap) {
		PopupWindow popupWindow = MagusTools.getPopupWindow(this,
				R.layout.pop_user_pic, R.style.wheel_animation,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View view = popupWindow.getContentView();
		ImageView pic = (ImageView) view.findViewById(R.id.pop_pic);
		// 点击空白处关闭
		RelativeLayout pop_parent = (RelativeLayout) view
				.findViewById(R.id.pop_parent);
		pop_parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				foodPop.dismiss();

			}
		});

		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(bitmap);
			pic.setBackgroundDrawable(drawable);
		} else {
			String imageUrl = PublicDataTool.userForm.getPortrait();
			int soWidth_pic = Session.getSoWidth(MineUserEditActivity.this, 1);
			int soHeight_pic = Session.getSoHeight(MineUserEditActivity.this, 1);
			imageUrl = Session.getImageURL(imageUrl, soWidth_pic, soHeight_pic);
			ImageManager.load(imageUrl, pic, options1);
		}
		// 设置popwindow显示位置
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.mine_user_edit, null); // 获取主界面的View
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);

		return popupWindow;
	}

	/**
	 * 上传用户头像
	 */
	private void updateUserAvatar() {
		final String url = Constant.FileUploadServlet;
		final Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("url", "/service/user/updateUserAvatar.json");

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);

				UploadUtils uploadUtils = new UploadUtils();
				uploadUtils.multiFileUpload(picNameList, voiceList, paramMap,
						url, MineUserEditActivity.this, "user_pic");
			}
		}).start();
	}

	// 开始--添加图片的代码------------
	/**
	 * 本地相机拍照
	 */
	private void tockenPicFromCamera() {
		// The EXTRA_OUTPUT path must equal the one decoded in the CAMERA_ACTIVITY result. If
		// getCanonicalPath throws, the camera still starts, just without an output file.
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
			try {
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(targetDir
								.getCanonicalPath()
								+ picpath + ltime + imgindex + ".jpg")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			startActivityForResult(intent, CAMERA_ACTIVITY);
		} catch (android.content.ActivityNotFoundException ex) {
			Log.i("[SendMBlogActivity------>tockenPicFromCamera()]:",
					"Activity Not Found Exception", ex);
		}
	}

	/**
	 * 从图库中选取图片
	 */
	private void getPicFromLocal() {
		Intent intent = new Intent();
		// 收集文件
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// 收集完文件后进行的操作
		Intent mTintent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// The picked image's Uri arrives as data.getData() in onActivityResult.
		startActivityForResult(mTintent, GALLERY_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Either an OK result or any returned data lets the result through. The camera case never
		// reads data, because its picture is the file named from ltime.
		if (RESULT_OK == resultCode || data != null) {
			switch (requestCode) {
			case CAMERA_ACTIVITY:
				// The decode must use the same path the camera wrote. The bytes kept in DataUtil
				// are a JPEG at quality 30 of the downsampled bitmap, not the original file.
				opts.inSampleSize = 3;
				try {
					bitmap = BitmapFactory.decodeFile(
							targetDir.getCanonicalPath() + picpath + ltime
									+ imgindex + ".jpg", opts);
				} catch (IOException e) {

					e.printStackTrace();
				}
				// 屏幕上图片的显示
				if (bitmap != null) {
					SendCacheManager.setBitmapCache(bitmap);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
					picRes = baos.toByteArray();
					picSize = baos.size();

					DataUtil.setPicRes(picRes);
					DataUtil.setPicSize(picSize);
					try {
						DataUtil.setPicPath(targetDir.getCanonicalPath()
								+ picpath + ltime + imgindex + ".jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Rotation comes from the photo file at DataUtil's path, so setPicPath must
					// come before this.
					int degree = PhoneUtil.readPictureDegree(DataUtil
							.getPicPath());

					// 把图片旋转为正的方向
					Bitmap newbitmap = PhoneUtil.rotaingImageView(degree, bitmap);
					// 圆角处理
					redioBitmap = BitmapUtil.getRoundedCornerBitmap(
							newbitmap.copy(Bitmap.Config.ARGB_4444, true), 100);
					if (newbitmap != null && !newbitmap.isRecycled()) {
						newbitmap.recycle();
					}
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}

					try {
						// The name repeats ltime so the saved avatar does not overwrite the camera
						// original. With ltime 123 it is "/bqpic1230123.jpg".
						saveMyBitmap(redioBitmap, picpath + ltime + imgindex
								+ ltime);
					} catch (IOException e) {
						e.printStackTrace();
					}
					VoiceBean voiceBean = new VoiceBean();
					voiceBean.setFile(picpath + ltime + imgindex + ltime);
					voiceBean.setType(type);
					picNameList.add(voiceBean);
					Drawable drawable = new BitmapDrawable(redioBitmap);
					iv_user_pic.setImageDrawable(drawable);
					updateUserAvatar();

				}

				break;
			case GALLERY_ACTIVITY:
				// Clearing first means a failed path lookup in getPicFromUri leaves DataUtil empty
				// rather than holding the previous picture.
				clearImage();
				Bitmap bitmap2 = null;
				try {
					InputStream picStream = null;
					// 获取相册返回的数据，并存在Intent中
					Uri uri = data.getData();
					getPicFromUri(uri);
					// 获取Intent中的Uri信息，并显示
					if (uri != null) {
						try {
							opts.inSampleSize = 3;
							// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
							if (bitmap2 != null && !bitmap2.isRecycled()) {
								bitmap2.recycle();
							}
							// 输入流的使用
							picStream = getContentResolver().openInputStream(
									uri);
							bitmap2 = BitmapFactory.decodeStream(picStream,
									null, opts);
						} catch (Exception e) {

						}
					}

					// If decoding failed, bitmap2 is null and the following calls throw. The outer
					// catch then skips saving, display and upload.
					SendCacheManager.setBitmapCache(bitmap2);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap2.compress(Bitmap.CompressFormat.JPEG, 30, baos);
					picStream.close();
					// 此情况这里不需要对图片进行旋转了
					try {
						saveMyBitmap(bitmap2, picpath + ltime + imgindex + ltime);
					} catch (IOException e) {
						e.printStackTrace();
					}
					VoiceBean voiceBean = new VoiceBean();
					voiceBean.setFile(picpath + ltime + imgindex + ltime);
					voiceBean.setType(type);
					picNameList.add(voiceBean);

					Drawable drawable = new BitmapDrawable(bitmap2);
					iv_user_pic.setImageDrawable(drawable);
					updateUserAvatar();
				} catch (Exception e) {
				}

				break;
			// 姓名
			case FORUSERITEMNAME:
				tv_realname.setText(data.getStringExtra("realname"));
				break;
			// 昵称
			case FORUSERITEMNICK:
				tv_nickname.setText(data.getStringExtra("nickname"));
				break;
			// 个性签名
			case FORUSERITEMDIY:
				tv_diyinfo.setText(data.getStringExtra("diyinfo"));
				break;
			// 性别
			case FORUSERITEMSEX:
				// Any value other than "0", including a missing extra, displays female.
				String sex = data.getStringExtra("sex");
				if ("0".equals(sex)) {
					tv_sex.setText("男");
				} else {
					tv_sex.setText("女");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * bitName must start with a slash, since it is appended straight to the directory path. The
	 * file is written as a JPEG at quality 50.
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String picPath1 = null;

	@SuppressWarnings("deprecation")
	private void getPicFromUri(Uri uri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				// 图片路径存在这里
				picPath1 = cursor.getString(column_index);
			} else {
				picPath1 = Uri.decode(uri.toString());
				picPath1 = picPath1.replace("file://", "");
			}

			File file = new File(picPath1);
			picSize = (int) file.length();
			picRes = FileUtil.getFileBytes(picPath1);
			DataUtil.setPicPath(picPath1);
			DataUtil.setPicRes(picRes);
			DataUtil.setPicSize(picSize);
		} catch (Exception ex) {
		}
	}

	private void clearImage() {
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}

	// 头像更新回调
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("user_pic")) {
				// 获取跳出码
				int res = intent.getIntExtra("res", -1);
				picNameList.clear();
				if (res == 200) {
					Message msg = new Message();
					msg.what = 1;
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送成功",
							Toast.LENGTH_SHORT);
					toast.show();

					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					if (redioBitmap != null) {
						redioBitmap.isRecycled();
					}

				} else if (res == 405) {
					Handler.sendEmptyMessage(1);
					LoginUtils.showErrorDialog(MineUserEditActivity.this,
							MineUserEditActivity.this);
				} else {
					Message msg = new Message();
					msg.what = 1;
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送失败",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}

		}
	};

}
