/*
 * Collects a complaint, suggestion or disclosure report made of typed text, held-to-record voice
 * clips and attached photos, then submits it as one multipart upload. On creation it reads
 * "type_info" and "fbType" from the launching intent, builds the views, and fetches an
 * introduction (brief text, service phone, avatar) from one of three endpoints chosen by
 * type_info. Voice clips are recorded while btn_01 is held, timed by two Timers, and kept in
 * voiceList, while images from the gallery, PaiZhaoActivity or the camera are kept in picList for
 * display and picNameList for upload. Submission runs on a plain thread that first posts message 0
 * to the Handler field so a waiting dialog appears. A later "cn.abel.action.broadcast" carrying a
 * "res" code is turned into message 1 or 2, which closes that dialog and picks the next screen.
 */
package com.o2o.app.expressService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DemoAdapter;
import com.o2o.app.bean.CommunityIntroductionBeanTools;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.PaiZhaoActivity;
import com.o2o.app.userCenter.ComplaintListActivity;
import com.o2o.app.userCenter.MineDiscloseListActivity;
import com.o2o.app.userCenter.MineWuyeComplaintActivity;
import com.o2o.app.userCenter.QuestionListActivity;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.ImageTools;
import com.o2o.app.utils.LoadIcon;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PhoneUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SendCacheManager;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.MessagDialogNew;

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
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 投诉界面
 */

public class ExpressServiceComplain extends ErrorActivity implements OnClickListener,OnItemClickListener,Observer {
	/**
	 * Request code for PaiZhaoActivity; its result is read in onActivityResult from
	 * BQApplication.getBitmapPaths rather than from the returned intent.
	 */
	private static final int PAIZHAO = 12345;
	private Animation animation1;
	private TextView tv_des;
	private TextView expr_service_received_tv;
	private TextView tv_phone;
	private TextView tv_phone2;
	/**
	 * task counts recording seconds into timev and task1 counts time1 down; both are created fresh
	 * by runTimerTask and runTimerTask1 and cancelled on ACTION_UP.
	 */
	TimerTask task;
	TimerTask task1;
	/**
	 * Besides being a request code, this value is compared against the Integer that Session passes
	 * to update().
	 */
	public final int CAMERA_ACTIVITY = 1001; // 拍照
	public final int GALLERY_ACTIVITY = 1002; // 相册

	private ImageButton expr_service_record;
	private ImageButton expr_service_camera;
	private RelativeLayout rlt_01;
	private RelativeLayout rlt_03;
	private Button btn_close;
	private Button btn_01;
	private LinearLayout voice_rcd_hint_tooshort;
	private LinearLayout llt_01;
	private LinearLayout lly_pic;
	private LinearLayout lly_img;
	private LinearLayout lly_cancel;
	private LinearLayout llt_phone;
	private LinearLayout llt_max;
	private ImageView iv_01;

	private HorizontalListView mAdvListView = null;

	private int[] mIds = new int[] { R.drawable.tjtp, R.drawable.tjtp,
			R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp,
			R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp,
			R.drawable.tjtp, R.drawable.tjtp };

	private DemoAdapter mHorizListAdapter = null;

	/**
	 * picList feeds DemoAdapter with paths to show; picNameList holds the VoiceBean entries sent
	 * to UploadUtils. onItemClick removes the same position from both, so it relies on the two
	 * lists staying in step.
	 */
	private List<String> picList = new ArrayList<String>();
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();

	private LinearLayout lly_all_content01;
	private TextView mTitleTv = null;
	private TextView mSubmitTv = null;

	/**
	 * Appended into every generated image file name.
	 */
	private int imgindex = 0;

	/**
	 * Used for the constructor's placeholder voice file name and incremented once per saved clip.
	 */
	private int fileindex = 0;

	private ActivityManager mActivityManager = null;

	private StringBuffer mCleanInfoStringBuffer = null;

	private long totalMemory;

	List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfoList;

	private long availMemory;

	private CircleImageView expr_servic_received;

	private CheckBox cb_anonymity;
	private EditText expr_service_received_et;
	/**
	 * Receives the string returned by UploadUtils.multiFileUpload and is written from the upload
	 * thread.
	 */
	private String code;
	/**
	 * Seconds counted for the clip being recorded; task increments it on the Timer thread and the
	 * ACTION_UP handler stores it as the clip's time.
	 */
	private int timev;
	private Handler mHandler = new Handler();
	/**
	 * Defaults to "-1" when the intent has none; "0" to "4" choose publishPropertyComplaint and
	 * decide where message 1 navigates.
	 */
	private String fbType = "-1";
	private Session mSession;
	private ProgressDialog progressDialog;
	private LoadIcon loadImageThread;
	private ExecutorService loadImageThreadPool;
	/**
	 * Countdown in seconds shared by recording and playback: set to 2 when recording starts and 4
	 * when a clip plays. ACTION_DOWN is refused while it is above 1, and ACTION_UP treats any
	 * value above 0 as a clip that is too short.
	 */
	private int time1 = 0;// 倒计时
	private Timer timer;
	private Timer timer1;
	/**
	 * Taken from the intent: "1" selects the disclosure path, "2" the station introduction and "3"
	 * the property introduction. initData and the Handler call equals on it, so the intent must
	 * supply it.
	 */
	private String type_info = "-1";// 1:我要爆料
	private MessagDialogNew messageDialog;
	/***图片***/
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	/**
	 * bitmap holds the camera decode and bitmap22 the gallery decode; both are recycled on a
	 * success broadcast and on back.
	 */
	private Bitmap bitmap = null;
	private Bitmap bitmap22 = null;
	private byte[] picRes = null;
	private int picSize = 0;
	private String picPath = null;
	private long ltime;
	private long ltime1;
	/**
	 * File-name prefix joined to targetDir's canonical path for saved images.
	 */
	private String picpath = "/bqpic";
	
	/***语音***/
	private String voicepath = "/bqvoice";
	/**
	 * Whether the current press actually started a recorder; ACTION_UP only stops recording and
	 * saves a clip when it is true.
	 */
	private Boolean b_record = true;
	
	/**
	 * Both folders are created in onCreate through FileUtil.mkdirBluetooth; images go under
	 * targetDir and voice clips under targetDirvoice.
	 */
	private File targetDir;
	private File targetDirvoice;
	
	/** Dialog **/
	private ProgressDialog dialog;
		
	/**
	 * Field initializers, voicepath and fileindex included, run before this body, so the
	 * placeholder name is the storage root plus "/bqvoice0.mp3"; startRecording replaces it before
	 * any clip is written.
	 */
	public ExpressServiceComplain(){
				mFileName = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				mFileName += voicepath + fileindex + ".mp3";
	}

	/**
	 * Empties the text box, the image list and all voice clips together with their rows, so the
	 * text, pictures and recordings are reset at once.
	 */
	private void cleanData() {
		expr_service_received_et.setText("");
		picList.clear();
		mHorizListAdapter.notifyDataSetChanged();

		voiceList.clear();
		lly_all_content01.removeAllViews();
		voiceLists.clear();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores view state by hand when the activity is being recreated.
			super.onRestoreInstanceState(savedInstanceState);
		}
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		// Paired with deleteObserver in onDestroy; while registered, Session notifications reach
		// update().
		mSession.addObserver(this);
		setContentView(R.layout.activity_expr_service_complain);
		// Used by showHomeList to load the avatar, falling back to the avatar drawable for an
		// empty URI or a failed load.
		options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)  
        .showImageForEmptyUri(R.drawable.avatar)
        .showImageOnFail(R.drawable.avatar)  
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();	
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		// 注册广播
		registerReceiver(mReceiver, intentFilter);
		
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		type_info = getIntent().getStringExtra("type_info");
		fbType = getIntent().getStringExtra("fbType");
		// Missing or empty fbType falls back to "-1", the value the submit check groups with "0",
		// "1" and "3".
		if(TextUtils.isEmpty(fbType)){
			fbType = "-1";
		}
		
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);

		// The order matters: initView must run before requestServerData, which sets the text box
		// hint, and before initDemo, which needs mHorizListAdapter; init runs last and sets
		// mActivityManager and mCleanInfoStringBuffer, which delBuffer uses.
		initLoading(this);// loading
		initView();
		if (LogUtils.isNetworkAvailable(ExpressServiceComplain.this)) {
			requestServerData();// 发起请求
		} else {
			netWorkError();
		}
		initData();
		initDemo();
		init();
	}

	private long startVoiceT;
	private long endVoiceT;
	@Override
	protected void onDestroy() {
		// Tears down in order: stop observing Session, unregister the receiver and finish through
		// close(), then trim background processes.
		super.onDestroy();
		mSession.deleteObserver(this);
		System.out.println("销毁");
		close();
		delBuffer();
		Session.AutoBunldeGeTui(this);


	}
	/**
	 * Asks the system to kill background processes whose importance is above IMPORTANCE_VISIBLE (a
	 * larger number means less important) and logs each killed package into
	 * mCleanInfoStringBuffer. It needs init() to have run first.
	 */
	private void delBuffer() {
		System.gc();
		
		mRunningAppProcessInfoList = mActivityManager
				.getRunningAppProcesses();

		if (mRunningAppProcessInfoList != null) {
			for (int i = 0; i < mRunningAppProcessInfoList.size(); i++) {
				ActivityManager.RunningAppProcessInfo mAppProcessInfo = mRunningAppProcessInfoList
						.get(i);

				if (mAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					String mProcessName[] = mAppProcessInfo.pkgList;

					for (int j = 0; j < mProcessName.length; j++) {
						// The skip compares the process name, not the package at index j, so every
						// package in a process named "com.o2o.app" is left alone.
						if (mAppProcessInfo.processName
								.equals("com.o2o.app")) {

						} else {
							mActivityManager
									.killBackgroundProcesses(mProcessName[j]);
							mCleanInfoStringBuffer.append(mProcessName[j])
									.append(" is killed...\n");
						}
					}
				}
			}

		}
	}
	/**
	 * Turns the "res" extra into UI: 200 recycles both bitmaps and sends message 1, 405 shows the
	 * login error dialog, and any other value, including the default -1 when the extra is missing,
	 * sends message 2.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				int res = intent.getIntExtra("res", -1);
				if (res == 200) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}

					if (bitmap22 != null && !bitmap22.isRecycled()) {
						bitmap22.recycle();
						bitmap22 = null;
					}
					Message msg = new Message();
					msg.what = 1;
					Handler.sendMessage(msg);

					Toast toast = Toast.makeText(getApplicationContext(),
							"发送成功", Toast.LENGTH_SHORT);
					toast.show();
				}else if(res == 405){
					LoginUtils.showErrorDialog(ExpressServiceComplain.this, ExpressServiceComplain.this);
				} else {
					Message msg = new Message();
					msg.what = 2;
					Handler.sendMessage(msg);

					Toast toast = Toast.makeText(getApplicationContext(),
							"发送失败", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	};

	/**
	 * Runs on the main thread: message 0, sent from the upload thread, creates the waiting dialog;
	 * messages 1 and 2 dismiss it, so 0 must arrive first, which the publish methods ensure by
	 * sending it before uploading.
	 */
	@SuppressLint("HandlerLeak")
	private Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(ExpressServiceComplain.this);
					break;
				case 1:
					dialog.dismiss();
					// Navigation after success: disclosures just finish when "index_dis" is "1",
					// otherwise they close the disclosure screens via PublicDataTool and open the
					// "my disclosures" list.
					if(type_info.equals("1")){//我要爆料
						if(!TextUtils.isEmpty(getIntent().getStringExtra("index_dis")) && getIntent().getStringExtra("index_dis").equals("1")){
							finish();
						}else{
							PublicDataTool.finishDisActivity();							
							Intent intent = new Intent(ExpressServiceComplain.this,MineDiscloseListActivity.class);
							intent.putExtra("title", "我的爆料");
							startActivity(intent);
							finish();
						}

					}else {
						// For fbType "1" and "3" the suggestion list opens and for "0" the
						// complaint list opens, unless "index_dis" is "1". fbType "4" is the
						// reverse: it opens ComplaintListActivity only when "index_dis" is "1".
						// For example, fbType "4" with no "index_dis" simply finishes.
						if("1".equals(fbType)){//物业服务建议
							
							if(!TextUtils.isEmpty(getIntent().getStringExtra("index_dis")) && getIntent().getStringExtra("index_dis").equals("1")){
								finish();
							}else{
								Intent intent = new Intent(ExpressServiceComplain.this,QuestionListActivity.class);
								intent.putExtra("fbType","1");
								intent.putExtra("name","物业服务建议");
								startActivity(intent);
								finish();
							}
							
						}else if("0".equals(fbType)){//物业投诉
							
							if(!TextUtils.isEmpty(getIntent().getStringExtra("index_dis")) && getIntent().getStringExtra("index_dis").equals("1")){
								finish();
							}else{
								Intent intent = new Intent(ExpressServiceComplain.this, MineWuyeComplaintActivity.class);
								intent.putExtra("fbType","0");
								intent.putExtra("name","物业投诉");
								startActivity(intent);
								finish();
							}

						}else if("3".equals(fbType)){//驿站服务建议
							
							if(!TextUtils.isEmpty(getIntent().getStringExtra("index_dis")) && getIntent().getStringExtra("index_dis").equals("1")){
								finish();
							}else{
								Intent intent = new Intent(ExpressServiceComplain.this,QuestionListActivity.class);
								intent.putExtra("fbType","3");
								intent.putExtra("name","驿站服务建议");
								startActivity(intent);
								finish();
							}
							
						}else if("4".equals(fbType)){//快递投诉
							
							if(!TextUtils.isEmpty(getIntent().getStringExtra("index_dis")) && getIntent().getStringExtra("index_dis").equals("1")){
								Intent intent = new Intent(ExpressServiceComplain.this,ComplaintListActivity.class);
								intent.putExtra("name","快递投诉进度");
								intent.putExtra("fbType","4");
								startActivity(intent);
								finish();
							}else{
								finish();
							}
							
						}else{
							finish();
						}
						
						

					}

					break;
				case 2:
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
	 * Must run once per registration, since unregistering a receiver that is not registered throws
	 * IllegalArgumentException. It also broadcasts ACTION_CLOSE_SYSTEM_DIALOGS before finishing.
	 */
	public void close() {
		unregisterReceiver(mReceiver);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		sendBroadcast(intent);
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void init() {
		// Prepares the buffer and ActivityManager that delBuffer needs and records total and
		// available memory in megabytes.
		mCleanInfoStringBuffer = new StringBuffer();
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		totalMemory = getTotalMemory();
		availMemory = getAvailMemory();
		mRunningAppProcessInfoList = mActivityManager
				.getRunningAppProcesses();
	}

	/**
	 * Reads only the first line of /proc/meminfo, such as "MemTotal: 3809036 kB", splits it on
	 * whitespace, and takes the second token as kilobytes; 3809036 / 1024 gives 3719 MB. An
	 * IOException leaves the size at 0.
	 */
	private long getTotalMemory() {
		String filePath = "/proc/meminfo";

		long totalMemorySize = 0;

		String readLine = "";

		try {
			FileReader localFileReader = new FileReader(filePath);

			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);

			readLine = localBufferedReader.readLine();

			String[] totalMemoryArrString = readLine.split("\\s+");

			totalMemorySize = Integer.valueOf(totalMemoryArrString[1])
					.intValue();

			localBufferedReader.close();

		} catch (IOException e) {

		}

		return totalMemorySize / 1024;
	}

	private long getAvailMemory() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

		mActivityManager.getMemoryInfo(memoryInfo);

		// availMem is in bytes, so dividing by 1048576 gives megabytes, for example 524288000 /
		// 1048576 = 500.
		return (memoryInfo.availMem / (1024 * 1024));
	}

	private void requestServerData() {
		// type_info chooses the introduction request; any value other than "1", "2" or "3" sends
		// none.
		if("1".equals(type_info)){
			expr_service_received_et.setHint("请输入爆料内容...");
			getCommunityRepairIntroduction();
		}else if("2".equals(type_info)){
			// For type_info "2" the "stationtype" extra must be present, since equals is called on
			// it.
			stationtype = getIntent().getStringExtra("stationtype");
			expr_service_received_et.setHint("请留下您的宝贵建议...");
			if(!stationtype.equals("3")){
				// In debug builds a button reopens this screen as the usage-feedback form
				// (type_info "2", stationtype "3", fbType "2") and closes the current one.
				if(Constant.isDebug){
					ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
					ibt_bug.setVisibility(View.VISIBLE);
					ibt_bug.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ExpressServiceComplain.this,ExpressServiceComplain.class);
							intent.putExtra("type_info", "2");
							intent.putExtra("stationtype", "3");
							intent.putExtra("fbType", "2");
							intent.putExtra("name", "使用反馈");
							startActivity(intent);
							finish();
						}
					});
				}
			}
			findByStationIntroduction();
		}else if("3".equals(type_info)){
			propertytype = getIntent().getStringExtra("propertytype");
			getPropertyRepairIntroduction();
		}
	}

	private void initData() {
		// The feedback form hides the phone row and the record button, so only text and pictures
		// can be sent.
		if("使用反馈".equals(getIntent().getStringExtra("name"))){
			llt_phone.setVisibility(View.GONE);
			expr_service_record.setVisibility(View.GONE);
		}else if("快递服务投诉".equals(getIntent().getStringExtra("name"))){
		}
		// The anonymity checkbox is shown only for disclosures, the only path that sends
		// isNickname.
		if (type_info.equals("1")) {
			cb_anonymity.setVisibility(View.VISIBLE);
		}else{
			cb_anonymity.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initView() {
		cb_anonymity = (CheckBox) findViewById(R.id.cb_anonymity);
		expr_servic_received = (CircleImageView) findViewById(R.id.expr_servic_received);
		
		llt_phone = (LinearLayout) findViewById(R.id.llt_phone);
		
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		tv_des = (TextView) findViewById(R.id.tv_des);
		expr_service_received_et = ((EditText) findViewById(R.id.expr_service_received_et));
		expr_service_received_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The whole text must match this set: word characters, CJK ideographs from U+4E00
				// to U+9FA5, and the listed ASCII and full-width punctuation. On a mismatch only
				// the last character is removed, whatever the length of the text.
				if(!s.toString().matches("[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+")){
					int pos;
					// Each delete inside afterTextChanged edits the Editable again and re-enters
					// this method, so removal repeats one character at a time, each with a toast,
					// until the text matches or is empty; the length check stops it at empty text,
					// which the "+" pattern never matches.
					if (s.length() > 0) {   
						pos = s.length() - 1;
						char c = s.charAt(pos);
						if(pos >= 0){
							s.delete(pos, pos + 1);
							Toast toast = Toast.makeText(getApplicationContext(),"不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
			}
		});
		
		RelativeLayout layoutButtonBack = (RelativeLayout)findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(this);
		ImageView mBackBtn = (ImageView) findViewById(R.id.commmon_head_back_btn);
		mBackBtn.setOnClickListener(this);
		mTitleTv = (TextView) findViewById(R.id.common_head_title_tv);
		mSubmitTv = (TextView) findViewById(R.id.common_head_right_tv);
		mSubmitTv.setOnClickListener(this);
		mSubmitTv.setVisibility(View.VISIBLE);

		mAdvListView = (HorizontalListView) findViewById(R.id.expr_service_received_hlv);
		// The strip's height is a quarter of the screen width minus margins; see getAdvHeight.
		mAdvListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getAdvHeight()));
		mAdvListView.setOnItemClickListener(this);

		// The adapter is given the picList instance itself, so every change to picList must be
		// followed by notifyDataSetChanged.
		mHorizListAdapter = new DemoAdapter(this, picList);
		mAdvListView.setAdapter(mHorizListAdapter);
		mTitleTv.setText(getIntent().getStringExtra("name"));

		mSubmitTv.setText(R.string.submit);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_phone.setOnClickListener(this);
		lly_all_content01 = (LinearLayout) findViewById(R.id.lly_all_content01);
		expr_service_camera = (ImageButton) findViewById(R.id.expr_service_camera);
		expr_service_camera.setOnClickListener(this);
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
		lly_cancel.setOnClickListener(this);
		lly_pic = (LinearLayout) findViewById(R.id.lly_pic);
		lly_pic.setOnClickListener(this);
		lly_img = (LinearLayout) findViewById(R.id.lly_img);
		lly_img.setOnClickListener(this);
		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
		expr_service_record = (ImageButton) findViewById(R.id.expr_service_record);
		expr_service_record.setOnClickListener(this);
		btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		// Recording is driven by touch events on btn_01 rather than clicks, so press and release
		// can be handled separately.
		ButtonListener buttonListener = new ButtonListener();
		btn_01 = (Button) findViewById(R.id.btn_01);
		btn_01.setOnTouchListener(buttonListener);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		iv_01 = (ImageView) findViewById(R.id.iv_01);
		expr_service_received_tv = (TextView) findViewById(R.id.expr_service_received_tv);
	}
	
    /**
     * Posts the user, property and building ids with propertytype. Every callback closes the
     * waiting dialog through Session.checkDialog. A text failure shows the server error view, and
     * a JSON failure passes the status and elapsed milliseconds to timeOutHandler.
     */
    private void getPropertyRepairIntroduction() {
    	String url = Constant.getPropertyRepairIntroduction;
     	RequestParams params = new RequestParams();
    	params.put("userId", PublicDataTool.userForm.getUserId());
    	params.put("sessionid", PublicDataTool.userForm.getSessionid());
    	params.put("propertyId", PublicDataTool.userForm.getProId());
    	params.put("buildingId", PublicDataTool.userForm.getBuildingId());
    	params.put("type", propertytype);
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
        		timeOutHandler(statusCode, timeBetween);
        		super.onFailure(statusCode, headers, throwable, errorResponse);
        	}
        	
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            	Session.checkDialog(dialog);
            	loadingGone();
            	CommunityIntroductionBeanTools estateBeanTools = CommunityIntroductionBeanTools.getCommunityIntroductionTools(response.toString());
    			// 200 fills the header, 405 shows the login error dialog, and any other code is
    			// shown as a toast with the server's message.
    			if (estateBeanTools.getErrorCode() == 200) {
    				 showHomeList(estateBeanTools);
				}else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ExpressServiceComplain.this, ExpressServiceComplain.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    private String stationtype;
    private String propertytype;
	/**
	 * Same pattern as the property request but keyed by station id and stationtype; it does not
	 * call loadingGone.
	 */
	private void findByStationIntroduction() {
		String url = Constant.findByStationIntroduction;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("stationId", PublicDataTool.userForm.getStationId());
		params.put("type", stationtype);
		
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
				timeOutHandler(statusCode, timeBetween);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				CommunityIntroductionBeanTools estateBeanTools = CommunityIntroductionBeanTools
						.getCommunityIntroductionTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ExpressServiceComplain.this, ExpressServiceComplain.this);
				}else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
    
    /**
     * Same pattern keyed by community id, except that a text failure shows resultError instead of
     * serverError.
     */
    private void getCommunityRepairIntroduction() {
    	String url = Constant.getCommunityRepairIntroduction;
     	RequestParams params = new RequestParams();
    	params.put("userId", PublicDataTool.userForm.getUserId());
    	params.put("sessionid", PublicDataTool.userForm.getSessionid());
    	params.put("comId", PublicDataTool.userForm.getComId());
    	final ProgressDialog dialog = DialogUtil.waitingDialog(this);
    	final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			String responseString, Throwable throwable) {
        		Session.checkDialog(dialog);
        		resultError();
        		super.onFailure(statusCode, headers, responseString, throwable);
        	}
        	@Override
        	public void onFailure(int statusCode, Header[] headers,
        			Throwable throwable, JSONObject errorResponse) {
        		long timeEnd = Session.getSystemTime();
        		long timeBetween = timeEnd - timeStart;
        		Session.checkDialog(dialog);
        		timeOutHandler(statusCode, timeBetween);
        		super.onFailure(statusCode, headers, throwable, errorResponse);
        	}
        	
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            	Session.checkDialog(dialog);
            	loadingGone();
            	CommunityIntroductionBeanTools estateBeanTools = CommunityIntroductionBeanTools.getCommunityIntroductionTools(response.toString());
    			if (estateBeanTools.getErrorCode() == 200) {
    				 showHomeList(estateBeanTools);
				}else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ExpressServiceComplain.this, ExpressServiceComplain.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
                super.onSuccess(statusCode, headers, response);
            }
        });
    }
    
	private void showHomeList(CommunityIntroductionBeanTools estateBeanTools) {
		// The phone number is only filled when a brief is present, and the avatar only when one is
		// given; a missing content object leaves the header unchanged.
		if(estateBeanTools.getContent()!=null && estateBeanTools.getContent().getBrief()!=null){
			expr_service_received_tv.setText(estateBeanTools.getContent().getBrief());
			tv_phone.setText(estateBeanTools.getContent().getServiceTel());
		}
		if(estateBeanTools.getContent()!=null && estateBeanTools.getContent().getAvatar()!=null){
			String avatar_url = estateBeanTools.getContent().getAvatar();		
			// The avatar URL is requested at the view's measured size through Session.getImageURL.
			int soWidth = Session.getSoWidth(ExpressServiceComplain.this, expr_servic_received);
			int soHeight = Session.getSoHeight(expr_servic_received);
			String finalImageUrl = Session.getImageURL(avatar_url, soWidth, soHeight);
			ImageManager.load(finalImageUrl, expr_servic_received,options1);
		}
	}
	
	private ArrayList<RelativeLayout> voiceLists = new ArrayList<RelativeLayout>();
	/**
	 * Rebuilds one row per clip. Each row gets id i, and its clickable part gets CLICK_VOICE so
	 * onClick routes it to checkVoiceItem, which finds the clip by its position in voiceLists.
	 */
	private void showView() {
		lly_all_content01.removeAllViews();
		voiceLists.clear();
		for (int i = 0; i < voiceList.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.service_help_lly, null);
			child.setId(i);
			TextView tv_01 = (TextView) child.findViewById(R.id.tv_01);
			// Shows seconds with a ” suffix, for example a time of "3" shows as 3”.
			tv_01.setText(voiceList.get(i).getTime() + "”");
			RelativeLayout rlt_01 = (RelativeLayout) child.findViewById(R.id.rlt_01);
			rlt_01.setId(CLICK_VOICE);
			rlt_01.setOnClickListener(this);
			
			voiceLists.add(rlt_01);
			lly_all_content01.addView(child);
		}
	}

	private MediaRecorder mRecorder = null;

	private MediaPlayer mPlayer = null;

	private String mFileName = null;
	/**
	 * Names the clip as the voice folder plus "/bqvoice", the current millisecond time and ".mp3",
	 * and records AMR narrowband audio from the microphone. time1 = 2 starts the too-short window,
	 * and ltime is reused later as the clip's file name.
	 */
	private void startRecording(){
		time1 = 2;
		try {
			mFileName = targetDirvoice.getCanonicalPath();
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		ltime = new Timestamp(System.currentTimeMillis()).getTime();		
		mFileName += voicepath + ltime + ".mp3";
		// Releases any recorder left over from an earlier press before making a new one.
		if (mRecorder != null) {
			mRecorder.release();
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mFileName);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void stopRecording()//结束录制
	{
		// MediaRecorder.stop throws a RuntimeException when no audio was captured. The catch
		// swallows it, and release is then skipped, so mRecorder stays set until the next
		// startRecording releases it.
		try {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		}catch(Exception e)
		{}
	}

	private void startPlaying(String mFileName) {
		// A new MediaPlayer is created for each playback; an IOException while preparing leaves it
		// silent.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}

	/**
	 * Milliseconds between amplitude samples while recording.
	 */
	private final int POLL_INTERVAL = 300;

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			// Stops the amplitude polling through stop().
			stop();
		}
	};
	private Runnable mPollTask = new Runnable() {
		public void run() {
			// getMaxAmplitude returns the peak since the last call (0 to 32767); dividing by 2700
			// gives about 0 to 12, for example 8100 / 2700 = 3, which shows say_3. The task
			// reposts itself until stop() removes it, and start() is only called once a recorder
			// exists.
			double amp = mRecorder.getMaxAmplitude() / 2700.0;
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	private void start() {
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}
	private void stop() {
		// Removes both pending tasks and resets the microphone image.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		iv_01.setImageResource(R.drawable.say);
	}

	private void updateDisplay(double signalEMA) {

		// Levels 1 to 5 map to say_1 to say_5, 7 to say_6, 9 to say_7 and 11 to say_8; 0, 6, 8 and
		// 10 keep the current image, and anything else, such as 32767 / 2700 = 12, shows say_9.
		switch ((int) signalEMA) {
		case 0:
		case 6:
		case 8:
		case 10:
			break;
		case 1:
			iv_01.setImageResource(R.drawable.say_1);
			break;
		case 2:
			iv_01.setImageResource(R.drawable.say_2);
			break;
		case 3:
			iv_01.setImageResource(R.drawable.say_3);
			break;
		case 4:
			iv_01.setImageResource(R.drawable.say_4);
			break;
		case 5:
			iv_01.setImageResource(R.drawable.say_5);
			break;
		case 7:
			iv_01.setImageResource(R.drawable.say_6);
			break;
		case 9:
			iv_01.setImageResource(R.drawable.say_7);
			break;
		case 11:
			iv_01.setImageResource(R.drawable.say_8);
			break;
		default:
			iv_01.setImageResource(R.drawable.say_9);
			break;
		}
	}

	/**
	 * The first tick runs at once, so timev counts started seconds: a 2.5 s hold ticks at 0, 1 and
	 * 2 seconds and records a time of 3.
	 */
	private void runTimerTask() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				timev += 1;
			}
		};
		// 如果定时器是无限循环，则一定要手动取消任务
		timer.schedule(task, 0, 1000); // 每秒
	}

	/**
	 * Ticks start at once, so from 2 the value is 1 right away and 0 after one second, when both
	 * the timer and the task cancel themselves. From the playback value 4 it reaches 1 after two
	 * seconds, ending the window in which presses are refused.
	 */
	private void runTimerTask1() { //自己写个定时器，每一秒给time1减一
		timer1 = new Timer();
		task1 = new TimerTask() {
			@Override
			public void run() {
				time1 -= 1;
				if (time1 <= 0) {
					time1 = 0;
					timer1.cancel();
					task1.cancel();
				}
			}
		};
		// 如果定时器是无限循环，则一定要手动取消任务
		timer1.schedule(task1, 0, 1000); // 每秒
	}

	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and also runs method_back, which calls onBackPressed and finish
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			method_back();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Shared id for every voice row; -1 is the same value as View.NO_ID.
	 */
	private final int CLICK_VOICE = -1;

	@Override
	public void onClick(View v) {
		// Every click first closes the picture menu and hides the soft keyboard.
		llt_01.setVisibility(View.GONE);
		int id = v.getId();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = getCurrentFocus();
		if (focused != null) {
			imm.hideSoftInputFromWindow(focused.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		switch (id) {
		case R.id.commmon_head_back_btn:
			method_back();
			break;
		case R.id.layoutbuttonback:
			method_back();
			break;
		case R.id.common_head_right_tv:

			// fbType outside "0", "1", "3" and "-1" (for example "2" or "4") requires text. The
			// other four accept either text or at least one clip, so fbType "0" with empty text
			// and one clip passes.
			if(!fbType.equals("0") && !fbType.equals("1") && !fbType.equals("3") && !fbType.equals("-1")){
				if (TextUtils.isEmpty(expr_service_received_et.getText().toString().trim())) {
					int weith = LogUtils.getScreenWidth(ExpressServiceComplain.this);
					messageDialog = new MessagDialogNew(ExpressServiceComplain.this, "请输入文字。",
							1, R.style.ChangePwdDialog_new);
					messageDialog.setCancelable(false);
					messageDialog.setScreenWidth(weith);
					messageDialog.setTitle(R.string.tipsmessage);
					messageDialog.setIknown(R.string.confirm, new OnClickListener() {

						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
						}
					});
					messageDialog.show();
					return;
				}
			}else{
				if(TextUtils.isEmpty(expr_service_received_et.getText().toString().trim() )&& voiceList.size() == 0){
					int weith = LogUtils.getScreenWidth(ExpressServiceComplain.this);
					messageDialog = new MessagDialogNew(ExpressServiceComplain.this, "请输入文字。",
							1, R.style.ChangePwdDialog_new);
					messageDialog.setCancelable(false);
					messageDialog.setScreenWidth(weith);
					messageDialog.setTitle(R.string.tipsmessage);
					messageDialog.setIknown(R.string.confirm, new OnClickListener() {

						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
						}
					});
					messageDialog.show();
					return;
				}
			}
				
                int weith = LogUtils.getScreenWidth(ExpressServiceComplain.this);
				messageDialog = new MessagDialogNew(
						ExpressServiceComplain.this, "您确认提交吗？", 2,
						R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);

				messageDialog.setConfirm(R.string.new_home_44,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Disclosures use publishBroke. Otherwise fbType "0" to "4" sends
								// a complaint, and propertytype "1" also sends a repair, so both
								// uploads can start; fbType "-1" without propertytype "1" sends
								// nothing.
								if ("1".equals(type_info)) {
								publishBroke();
								}else{
									if("0".equals(fbType) || "1".equals(fbType) || "2".equals(fbType) || "3".equals(fbType) || "4".equals(fbType)){
										publishPropertyComplaint();//物业投诉：0 物业服务建议：1
									}
									if("1".equals(propertytype)){
										publishPropertyRepair();
									}
								}
							}
						});

				messageDialog.setCancel(R.string.buttoncancel,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								messageDialog.dismiss();
							}
						});
				messageDialog.show();
				break;
		case CLICK_VOICE://点击语音
			checkVoiceItem(v);
			break;
		case R.id.tv_phone:
			callPhone(tv_phone.getText().toString().trim());
			break;
		case R.id.tv_phone2:
			callPhone(tv_phone2.getText().toString().trim());
			break;
		case R.id.expr_service_record:
			// Shows the recording panel; btn_close hides it again.
			rlt_01.setVisibility(View.VISIBLE);
			rlt_03.setVisibility(View.VISIBLE);
			break;
		case R.id.expr_service_camera:
			llt_max.setVisibility(View.VISIBLE);
			// Dims the overlay behind the picture menu to alpha 200 out of 255.
			llt_max.getBackground().setAlpha(200);
			llt_01.startAnimation(animation1);
			llt_01.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_close:
			rlt_01.setVisibility(View.GONE);
			rlt_03.setVisibility(View.GONE);
			break;
		case R.id.llt_max:
			if(llt_max.getVisibility() == View.VISIBLE){
				llt_max.setVisibility(View.GONE);
			}
		    break;
		case R.id.lly_pic://拍照
			// When the camera cannot be opened, the user is told to grant permission or pick from
			// the album instead.
			if(!MagusTools.isCameraCanUse()){
				weith = LogUtils.getScreenWidth(ExpressServiceComplain.this);
				messageDialog = new MessagDialogNew(
						ExpressServiceComplain.this, "您的相机设置了权限限制，请您打开权限或拍照后从相册选取",
						1, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm, new OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						llt_max.setVisibility(View.GONE);
					}
				});
				messageDialog.show();
			}else{
			Intent intent = new Intent(this, PaiZhaoActivity.class);
			startActivityForResult(intent, PAIZHAO);// 异步请求
			llt_max.setVisibility(View.GONE);
			}
			break;
		case R.id.lly_img://相册选取
			// Gallery picks are tagged type "3" in their VoiceBean; the result arrives in
			// onActivityResult under GALLERY_ACTIVITY.
			delBuffer();
			type = "3";
			getPicFromLocal();
			llt_max.setVisibility(View.GONE);
			break;
		case R.id.lly_cancel:
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
    /**
     * Frees both bitmaps and clears the image list before leaving, so the adapter is not left
     * pointing at recycled images.
     */
    private void method_back() {
    	if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

		if (bitmap22 != null && !bitmap22.isRecycled()) {
			bitmap22.recycle();
			bitmap22 = null;
		}
		
		picList.clear();
		mHorizListAdapter.notifyDataSetChanged();
		
		mAdvListView.setVisibility(View.GONE);
		onBackPressed();
		this.finish();
	}

	/**
	 * Type tag written into image beans; starts at "1" and becomes "3" after a gallery pick.
	 */
	private String type = "1";
	/**
	 * Sends the disclosure to FileUploadServlet with the service path in the "url" parameter. Tabs
	 * and line breaks are stripped from the text, so "a\nb" becomes "ab", and isNickname is "1"
	 * when the anonymity box is checked.
	 */
	private void publishBroke() {
		String url = Constant.FileUploadServlet;

		Map<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("comId", PublicDataTool.userForm.getComId());
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());
		String documentTxt = expr_service_received_et.getText().toString()
				.trim();
		documentTxt=documentTxt.replaceAll("[\\t\\n\\r]", "");
		paramMap.put("content", documentTxt);

		paramMap.put("isNickname",cb_anonymity.isChecked() ? "1" : "0");


		paramMap.put("url", "/service/broke/publishBroke.json");
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Message 0 is sent before the blocking upload so the waiting dialog appears while
				// UploadUtils runs off the main thread.
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);
				UploadUtils uploadUtils = new UploadUtils();						  
				code = uploadUtils.multiFileUpload(picNameList, voiceList, paramMap, url, ExpressServiceComplain.this, "");	
			}
		}).start();

	}

    /**
     * Sends a repair with the repair type from the "typeId" extra, using the same text cleanup and
     * background upload as publishBroke.
     */
    private void publishPropertyRepair() {
        String url = Constant.FileUploadServlet;

        Map<String, String> paramMap = new HashMap<String, String>();
        
        paramMap.put("userId", PublicDataTool.userForm.getUserId());
        paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		String documentTxt = expr_service_received_et.getText().toString()
				.trim();
		documentTxt=documentTxt.replaceAll("[\\t\\n\\r]", "");
        paramMap.put("content", documentTxt);
        paramMap.put("type", getIntent().getStringExtra("typeId"));//报修类型
        paramMap.put("url", "/service/property/publishPropertyRepair.json");
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());

        new Thread(new Runnable() {
            
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                Handler.sendMessage(msg);
                UploadUtils uploadUtils = new UploadUtils();                          
            	code = uploadUtils.multiFileUpload(picNameList, voiceList, paramMap, url, ExpressServiceComplain.this, "");									
                
            }
        }).start();
    }
    
	/**
	 * Sends a complaint or suggestion tagged with fbType; "ID" is added only when the "idcode"
	 * extra is non-empty.
	 */
	private void publishPropertyComplaint() {
		String url = Constant.FileUploadServlet;

		Map<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		String documentTxt = expr_service_received_et.getText().toString()
				.trim();
		documentTxt=documentTxt.replaceAll("[\\t\\n\\r]", "");

		if(!TextUtils.isEmpty(stationtype) && stationtype.equals("3")){
			// For stationtype "3" the text is prefixed with a device label. The Java literal
			// "\\r\\n" adds the four characters backslash, r, backslash, n, not a line break.
			paramMap.put("content", "安卓设备" + "\\r\\n" + documentTxt);
		}else{
			paramMap.put("content", documentTxt);
		}
		paramMap.put("fbType", fbType);

		paramMap.put("url", "/service/property/publishPropertyComplaint.json");
		if(!TextUtils.isEmpty(getIntent().getStringExtra("idcode"))) {
			paramMap.put("ID", getIntent().getStringExtra("idcode"));
		}
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);
				UploadUtils uploadUtils = new UploadUtils();						  
				code = uploadUtils.multiFileUpload(picNameList, voiceList, paramMap, url, ExpressServiceComplain.this, "");									

			}
		}).start();
	}
	/**byte流这个image**/
	public byte[] convertIconToByte(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 把位图的压缩信息写入到byte[] 中 100表示不压缩 把压缩后的数据存放到baos中
		byte[] appicon = baos.toByteArray();// 得到icon的字节数组
		return appicon;
	}

	/**
	 * Press-and-hold recording: ACTION_DOWN starts the recorder and both timers, and ACTION_UP
	 * stops them and either discards a too-short clip or adds it to voiceList.
	 */
	class ButtonListener implements View.OnTouchListener {/** 语音的监听事件 **/
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.btn_01) {
				if (event.getAction() == MotionEvent.ACTION_UP) { //释放事件发生后执行代码的区域
					stop();
					timer1.cancel();
					task1.cancel();
					timer.cancel();
					task.cancel();
					iv_01.setImageResource(R.drawable.say);
					
					// A time1 still above 0 means release came within about a second of the press,
					// so the clip is not added and the too-short hint is shown.
					if(time1 > 0){
						if (b_record) {
							stopRecording();
						}
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						// SystemClock.currentThreadTimeMillis counts time this thread has run, not
						// wall time. When the difference is under a second the hint is hidden
						// after 500 ms; otherwise it stays until the next ACTION_DOWN hides it.
						endVoiceT = SystemClock.currentThreadTimeMillis();
						time1 = 0;
						int time = (int)((endVoiceT - startVoiceT)/1000);
						if(time < 1){
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									voice_rcd_hint_tooshort.setVisibility(View.GONE);
								}
							}, 500);
						}
						
						return false;
					}
					// b_record is false when the press was refused on ACTION_DOWN or the recorder
					// failed to start, so no recorder is stopped and no clip is added for it.
					if (b_record) {
						stopRecording();
					} else {
						return false;
					}

					// The saved clip records its base name (voicepath plus ltime), its counted
					// seconds and the full path written by startRecording.
					VoiceBean bean = new VoiceBean();
					bean.setFile(voicepath + ltime);
					bean.setTime(timev + "");
					bean.setFilePath(mFileName);
					fileindex++;
					voiceList.add(bean);
					showView();
					time1 = 0;
					timev = 0;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// Only a countdown above 1 refuses the press, which in practice is the first
					// two seconds after a clip starts playing, since the recording countdown drops
					// from 2 to 1 on its first tick.
					if (time1 > 1) {
						System.out.println("点击频率太快");
						b_record = false;
					} else {
						startVoiceT = SystemClock.currentThreadTimeMillis();
						startRecording();	
						if (mRecorder != null) {
							start();
						}
						b_record = mRecorder != null;
						timev = 0;
						runTimerTask();// 录音时间
						runTimerTask1();
					}
				}
			}
			return false;
		}
	}

	/**
	 * Finds the clicked row by comparing views with equals, which for View is identity. It then
	 * cancels any countdown, plays that clip, and sets time1 to 4 so new recordings are refused
	 * for about two seconds.
	 */
	private void checkVoiceItem(View v) {/** 判断点击的是哪条语音 **/
		int id = -1;
		for (int i = 0; i < voiceLists.size(); i++) {
			if (voiceLists.get(i).equals(v)) {
				id = i;
			}
		}
		if (id >= 0) {
			LinearLayout child = (LinearLayout) findViewById(id);
					if (voiceList.get(id) != null) {
						if (timer1 != null) {
							timer1.cancel();
							time1 = 0;
						}
					String mFileName = voiceList.get(id).getFilePath();
					startPlaying(mFileName);
					time1 = 4;
					runTimerTask1();
				}
		}
	}
	
	/**
	 * Asks for confirmation, then dials with ACTION_CALL, which needs the CALL_PHONE permission.
	 * The number is the text showHomeList put in tv_phone.
	 */
	private void callPhone(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要打电话吗");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));  
				startActivity(intent);				
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	private int getAdvHeight() {
		Point point = ((BQApplication) getApplicationContext()).getScreenSize();
		int width = point.x;

		// Quarter of the screen width after a 45 px margin, using integer division: 1080 gives
		// 1035 / 4 = 258.
		int advHeight = ((width - 25 - 20) / 4);

		return advHeight;

	}

	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.addCategory(Intent.CATEGORY_OPENABLE);
		localIntent.setAction(Intent.ACTION_GET_CONTENT);
	    Intent localIntent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    // Only the ACTION_PICK intent on external images is started; its result comes back under
	    // GALLERY_ACTIVITY.
	    startActivityForResult(localIntent2, GALLERY_ACTIVITY);
	}

	private void initDemo() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在为您打开");
		progressDialog.setIndeterminate(false);

		// LoadIcon is given the adapter built in initView, so this must run after initView.
		loadImageThread = new LoadIcon(mHorizListAdapter, progressDialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// The tests are joined by ||, so any request code other than 0 enters the switch,
			// including cancelled results.
			if (RESULT_OK == resultCode || data != null || requestCode != 0) {
					switch (requestCode) {
					// Camera branch: the decode path comes from mSession.getTimeTest and imgindex,
					// and a path shorter than 45 characters reloads the saved user info and stops.
					// The image is decoded at a third of its size, compressed at quality 30 into
					// DataUtil, rotated by the EXIF degree, and saved. Its bean is added to
					// picNameList only; nothing is added to picList here.
					case CAMERA_ACTIVITY: {
						opts.inSampleSize = 3;
						if (bitmap != null) {
							bitmap.recycle();
							bitmap = null;
						}
							String path = null;
							try {
								path = targetDir.getCanonicalPath()+picpath+mSession.getTimeTest()+imgindex+".jpg";
							} catch (IOException e2) {
								e2.printStackTrace();
							}
							System.out.println("path = "+path);
							System.out.println("pathl = "+path.length());
							
							if(path.length() < 45){//路径过短时
								PublicDataTool.readUseInfo(getApplicationContext());
								PublicDataTool.hasLogin = true;
								break;
							}
							try{
							    bitmap = BitmapFactory.decodeFile(path, opts);
							}catch(OutOfMemoryError e){
								break;
							}catch (Exception e) {
								break;
							}
							if (bitmap != null) {
								SendCacheManager.setBitmapCache(bitmap);
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
								picRes = stream.toByteArray();
								picSize = stream.size();
								DataUtil.setPicRes(picRes);
								DataUtil.setPicSize(picSize);
								try {
									DataUtil.setPicPath(targetDir.getCanonicalPath()+picpath+ltime1+imgindex+".jpg");
								} catch (IOException e) {
									e.printStackTrace();
								}
								loadImageThreadPool = Executors
										.newFixedThreadPool(6);
								int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());
								Bitmap newbitmap = PhoneUtil.rotaingImageView(degree, bitmap);
								try {
									saveMyBitmap(newbitmap,picpath+ltime1+imgindex+ltime1);
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (newbitmap != null && !newbitmap.isRecycled()) {
									newbitmap.recycle();
								}
								VoiceBean bean = new VoiceBean();
							
								bean.setFile(picpath + ltime1+imgindex+ltime1);
								bean.setType(type);
								picNameList.add(bean);

								mAdvListView.setVisibility(View.VISIBLE);
							}
						break;
					}
					// Gallery branch: the image is decoded at half size, saved under a name with a
					// random suffix, and added to both lists. Any exception in the block is
					// swallowed, so a failed pick that fails before the adds adds nothing.
					case GALLERY_ACTIVITY:
							// Clears DataUtil first so values from an earlier pick are not reused
							// if getPicFromUri fails.
							clearImage();
							try {
			                    InputStream imgIs = null;
			                    Uri selectedImageUri = data.getData();
			                    getPicFromUri(selectedImageUri);
			                    
								    if(selectedImageUri != null){
										try{
										opts.inSampleSize = 2;
										if (bitmap22 != null && !bitmap22.isRecycled()) {
											bitmap22.recycle();
					                    }
										imgIs = getContentResolver().openInputStream(
												selectedImageUri);
								        bitmap22 = BitmapFactory.decodeStream(imgIs, null, opts);
										}catch(Exception e){									
										}
								    }
								
							
								SendCacheManager.setBitmapCache(bitmap22);
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								bitmap22.compress(Bitmap.CompressFormat.JPEG, 30, stream);
								
								imgIs.close();
								
								
								if (bitmap != null && !bitmap.isRecycled()) {
									bitmap.recycle();
				                    bitmap = null;
			                    }
								
								ltime1 = new Timestamp(System.currentTimeMillis()).getTime();
								try {
									saveMyBitmap(bitmap22,picpath+ltime1+imgindex+MagusTools.randomNumber(10));
								} catch (IOException e) {
									e.printStackTrace();
								}
							    
								VoiceBean bean = new VoiceBean();
								
								String path = ImageTools.getAbsoluteImagePath(
										data.getData(), this);
								
								// The name given to setFile comes from a second
								// MagusTools.randomNumber call, while setFilePath uses newpath,
								// the path saveMyBitmap actually wrote.
								bean.setFile(picpath+ltime1+imgindex+MagusTools.randomNumber(10)+".jpg");      //相册选取图片的地址
								bean.setFilePath(newpath);
								bean.setType(type);
								picNameList.add(bean);
								
								picList.add(path);
								mHorizListAdapter.notifyDataSetChanged();
								
								mAdvListView.setVisibility(View.VISIBLE);

							} catch (Exception e) {
							}   
						break;
					// Every path BQApplication reports is appended to picList and gets a bean
					// named by the text after its last "/", so "/x/y/a.jpg" becomes "a.jpg",
					// tagged type "3".
					case PAIZHAO:
						BQApplication myapp = (BQApplication) this
								.getApplication();
						picList.addAll(myapp.getBitmapPaths());
						List<String> picList1 = new ArrayList<String>();
						picList1.addAll(myapp.getBitmapPaths());
						for (int i = 0; i < picList1.size(); i++) {
							VoiceBean bean = new VoiceBean();
							bean.setFile(picList1.get(i).substring(
									picList1.get(i).lastIndexOf("/") + 1,
									picList1.get(i).length()));
							bean.setFilePath(picList1.get(i));
							bean.setType("3");
							picNameList.add(bean);
						}
						mHorizListAdapter.notifyDataSetChanged();
						mAdvListView.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
	}
	private Bitmap newbitmapsdf = null;
	private String newpath;
	private String picPath1=null;

	/**
	 * Writes the bitmap as JPEG at quality 50 to targetDir plus bitName plus ".jpg", and stores
	 * the file's path in newpath for the gallery branch to read.
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException
	{
		File f = new File(targetDir.getCanonicalPath()+ bitName + ".jpg");
		
		f.createNewFile();
		FileOutputStream fOut = null;
		try
		{
			newpath = f.getPath();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		boolean bl=bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
		try
		{
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try
		{
			fOut.close();
		} catch (IOException e){
			e.printStackTrace();
		}
		}

	@Override
	public void update(Observable observable, Object data) {
		// Session notifications carrying CAMERA_ACTIVITY decode the camera image into bitmap,
		// using the same path rule and 45-character minimum as the camera branch, but add nothing
		// to the lists.
		if (data instanceof Integer) {
			if ((Integer) data == CAMERA_ACTIVITY) {
				opts.inSampleSize = 3;
				String path = null;
				try {
					path = targetDir.getCanonicalPath()+picpath+mSession.getTimeTest()+imgindex+".jpg";
					System.out.println("path = "+path);
					System.out.println("pathl = "+path.length());
					if(path.length() < 45){//路径过短时
					}else{
					     bitmap = BitmapFactory.decodeFile(path, opts);
					}	
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
			}
		
		}

	}

                         /** 主要功能：
                           * 1.限制图片大小
                           * 2.将图片转成Bitmap并将其压缩，使得缓存的图片不那么清晰
                           */
	private Bitmap getImageBitmap(String path) throws FileNotFoundException,
			IOException {

		// Two passes: the first decode reads only the bounds, computeSampleSize picks a sample
		// size for a limit of 450 * 50 = 22500 pixels, and the second decode returns the bitmap,
		// or null on OutOfMemoryError.
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = ImageTools.computeSampleSize(opts, -1, 450 * 50);
		opts.inJustDecodeBounds = false;
		try {
			bmp = BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
		}
		return bmp;
	}
	
	private void getPicFromUri(Uri uri) {
		String[] data = { MediaStore.Images.Media.DATA };
		try {
			Cursor cursor = managedQuery(uri, data, null, null, null);			
			if (cursor != null && cursor.moveToNext()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				picPath1 = cursor.getString(index);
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
			// Cursors from managedQuery are managed by the activity, so the close is only done by
			// hand below API 14.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}

	private void clearImage() {
		// Resets the shared picture state in DataUtil to empty.
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
				System.out.println("== " + picNameList);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("确定要删除该图片吗？");

				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
						// Removes the same position from both lists.
						picList.remove(position);
						picNameList.remove(position);
						mHorizListAdapter.notifyDataSetChanged();
					}
				});

				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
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
	public void onClickNodata(View v) {
		// Retry from the no-data view repeats the network check and the introduction request made
		// in onCreate.
		if (LogUtils.isNetworkAvailable(ExpressServiceComplain.this)) {
			requestServerData();// 发起请求
		}else {
			netWorkError();
		}
		
	}

	 @Override
		protected void initLoading(Activity activity) {
			loading = LogUtils.getLoading(activity);
			// The loading view starts hidden; its try-again button is wired to NodataClicker.
			loading.setVisibility(View.GONE);
			layoutNoData = LogUtils.getLayoutNoData(loading);
			no_data_one = LogUtils.getNo_data_one(loading);
			no_data_two = LogUtils.getNo_data_two(loading);
			LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
			
	    }
	 /**
	  * Built once in onCreate and reused for every avatar load.
	  */
	 private DisplayImageOptions options1;
}
