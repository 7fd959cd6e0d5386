/*
 * Lets a user compose a post from text, inline emoji, photos and hold-to-record voice clips, then
 * either hands the text, the anonymity flag and the photo list to the next screen through
 * BQApplication, or uploads everything directly. onCreate registers a receiver for the "put_help"
 * result broadcast, builds the views, the three-page emoji pager and the intent-driven layout
 * tweaks. Photos arrive through onActivityResult and are tracked in two parallel lists, one of
 * paths for display and one of VoiceBean upload entries; recordings go into voiceList and are
 * redrawn as tappable rows. A direct upload runs on a worker thread whose progress dialog is shown
 * and dismissed through the main-thread Handler.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DemoAdapter;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.FileSizeUtil;
import com.o2o.app.utils.FileUtil;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 我要发言
 * **/
public class PutHelpActivity extends Base implements OnClickListener,OnItemClickListener,TextWatcher {
	/**
	 * Handed to LoadIcon in initDemo; the activity itself never shows it.
	 */
	private ProgressDialog progressDialog;// 进度框
	/**
	 * Image paths displayed by DemoAdapter in the horizontal strip; code that changes it calls
	 * notifyDataSetChanged afterwards.
	 */
	private List<String> picList = new ArrayList<String>();;// 图片名称
	/**
	 * Upload entries for images; deleting a strip item removes the same position from this list
	 * and from picList.
	 */
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();;// 图片名称
	private Button mBackBtn = null;
	private TextView mTitleTv = null;
	private TextView mSubmitTv = null;
	private LinearLayout lly_img,lly_pic,lly_cancel,lly_all_content01;
	private RelativeLayout rlt_01,rlt_03;
	private ImageButton expr_service_camera,expr_service_record;
	/**
	 * Clickable recording rows built by showView, in the same order as voiceList, so a row's
	 * position here is the index of its recording.
	 */
	private ArrayList<RelativeLayout> voiceLists = new ArrayList<RelativeLayout>();
	/**
	 * Decode options shared by the image paths; inSampleSize is set to 3 for the camera result and
	 * 2 for the gallery result before use.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	private Bitmap bitmap = null;// 要上传的图片
	private byte[] picRes = null;
	private LinearLayout llt_max,llt_01,llt_phone;
	private int picSize = 0;
	private String picPath = null;
	private Bitmap newbitmap = null;
	private int imgindex = 0;
	/**
	 * Whether the current press actually started a recording; false when the press fell inside the
	 * cooldown or the recorder failed to start, and then release saves nothing.
	 */
	private Boolean b_record=true;
	private String[] expressionImageNames ;
	private int[] expressionImages ;
	/**
	 * Milliseconds between amplitude polls while recording.
	 */
	private static final int POLL_INTERVAL = 300;
	/**
	 * Countdown timer for time1: startRecording sets time1 to 2 and playback sets it to 4, and a
	 * new press is refused while time1 is above 1.
	 */
	private Timer timer1;
	TimerTask task1;
	/**
	 * Counts seconds while the record button is held; timev becomes the duration stored on the
	 * saved VoiceBean.
	 */
	private Timer timer;
	TimerTask task;
	/**
	 * True while the emoji pager replaces the soft keyboard; the emoji button toggles it.
	 */
	private Boolean b_type=false;				//标识当前看到的输入法
	private int time1=0;
	private ImageView iv_01;
	private int timev = 0;
	private MessagDialogNew messageDialog;
	private Button btn_close,choose;
	private HorizontalListView mAdvListView = null;
	private ProgressDialog dialog;
	private Handler mHandler = new Handler();
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();//声音文件集合
	/**
	 * Path of the current recording; the constructor gives a default and startRecording replaces
	 * it before each new recording.
	 */
	private String mFileName = null;
	/**
	 * Incremented per saved recording; the constructor reads it, when it is still 0, to build the
	 * default file name.
	 */
	private int fileindex = 0;
	private MediaRecorder mRecorder = null;// 录音对象
	private MediaPlayer mPlayer = null;// 播放对象
	private String picpath = "/bqpic";
	private String voicepath = "/bqvoice";
	/**
	 * Submit insists on at least one image only when this holds "2".
	 */
	private String fbType = "-1";
	/**
	 * Timestamps used in file names: ltime for recordings, ltime1 for saved images.
	 */
	private long ltime,ltime1;
	/**
	 * Read with SystemClock.currentThreadTimeMillis, which counts the time the calling thread has
	 * spent running rather than wall-clock time.
	 */
	private long startVoiceT, endVoiceT;
	/**
	 * Set by saveMyBitmap to the path it last wrote; the gallery branch stores it as the bean's
	 * file path.
	 */
	private String newpath;//新图片的路径
	private LoadIcon loadImageThread;
	private ExecutorService loadImageThreadPool;
	private EditText et_name1;
	private CheckBox cb_anonymity,cb_diffuse;
	private TextView tv_text_num,tv_des;//发言字数
	/**
	 * Holds whatever multiFileUpload returns; it is written on the upload thread.
	 */
	private String code;
	private ArrayList<GridView> grids;//GridViews集合
	/**
	 * Type tag written onto image VoiceBeans; choosing the gallery sets it to "3".
	 */
	private String type = "1";//1:文本2：语音3：图片
	private DemoAdapter mHorizListAdapter;//是适配器
	private DisplayImageOptions options1 = null;
	/**
	 * Created on the main thread, so messages sent from the upload thread are handled on the UI
	 * thread. what 0 shows the waiting dialog, what 1 dismisses it and closes the screen, what 2
	 * dismisses it, and any other value is ignored. what 1 and 2 need a preceding what 0, since
	 * they dismiss the dialog that case 0 created.
	 */
	private Handler Handler = new Handler() {
		public void handleMessage(final Message msg) {
			if (!Thread.currentThread().isInterrupted())
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(PutHelpActivity.this);
					break;
				case 1:
					dialog.dismiss();
					PutHelpActivity.this.finish();
					break;
				case 2:
					dialog.dismiss();
					break;
				default:
					break;
				}
			// The message is passed on to the base handler after the switch, whatever its what
			// value.
			super.handleMessage(msg);
		}
	};
	/**
	 * Image and voice folders returned by FileUtil.mkdirBluetooth in onCreate; saved images and
	 * recordings are written under them.
	 */
	private File targetDir,targetDirvoice;
	private Bitmap newbitmapsdf = null;
	/**
	 * Bitmap decoded from the last gallery pick; it is recycled before the next pick decodes into
	 * it.
	 */
	private Bitmap bitmap22 = null;
	/**
	 * File path resolved from the gallery Uri by getPicFromUri.
	 */
	private String picPath1 = null;
	private Session mSession;
	private BQApplication myApp;
	private ViewPager viewPager;
	private Animation animation1;
	private CircleImageView expr_servic_received;
	private LinearLayout voice_rcd_hint_tooshort;
	private Button btn_01;
	/**
	 * Request codes matched in onActivityResult; PAIZHAO is the one used when launching
	 * PaiZhaoActivity.
	 */
	public static final int CAMERA_ACTIVITY = 1001;
	public static final int GALLERY_ACTIVITY = 1002;
	private static final int PAIZHAO = 12345;
	/**
	 * Every recording row is given this id so onClick routes it to checkVoiceItem. Android's
	 * View.NO_ID is also -1, so any other listened view without an id lands there too, finds no
	 * matching row and does nothing.
	 */
	private static final int CLICK_VOICE = -1;// 录音条目的点击id
	/**
	 * Asks for confirmation, then starts ACTION_CALL with a tel: URI built from the given number;
	 * cancel just closes the dialog.
	 */
	private void callPhone(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要打电话吗");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Default recording path before any recording: the external storage root plus "/bqvoice",
	 * fileindex (0 at construction) and ".mp3", for example <storage>/bqvoice0.mp3.
	 */
	public PutHelpActivity() {
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mFileName += voicepath + fileindex + ".mp3";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.put_help);
		Session.pushOneActivity(this);
		myApp = (BQApplication) getApplication();
		PublicDataTool.addTalkActivity(PutHelpActivity.this);
		mSession = myApp.getSession();
		// Registered here and removed again in onDestroy.
		mSession.addObserver(this);
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar)
		.cacheInMemory(true).cacheOnDisc(true)
		.build();
		// The receiver gets the upload outcome as an int "res" extra under the "put_help" action,
		// the same string publishBroke passes to the uploader.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("put_help");
		MyBroadcastReciver myBroadcastReciver = new MyBroadcastReciver();
		registerReceiver(myBroadcastReciver, intentFilter);
		// The home shortcut appears only when the launching intent carries "forhome" with the
		// value "forhome".
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))
				&& "forhome".equals(getIntent().getStringExtra("forhome"))) {
			Button btn_home = (Button) findViewById(R.id.btn_home);
			btn_home.setVisibility(View.VISIBLE);
			btn_home.setOnClickListener(this);
		}
		animation1 = AnimationUtils.loadAnimation(PutHelpActivity.this, R.anim.score_business_query_enter);
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);
		initView();
		initExpression();
		initData();
		initDemo();
	}
	/*
	 * 初始化表情选择区域
	 */
	@SuppressLint("NewApi")
	private void initExpression() {
		// Wires the emoji button and builds three 30-cell grids from Expressions; the arrays must
		// hold at least 90 entries, since indices 0 to 89 are read.
		final InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		choose= (Button) findViewById(R.id.btn_choose);
		choose.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// The first tap shows the pager and hides the keyboard; the next tap hides the
				// pager, refocuses the text box and reopens the keyboard, and the button image
				// swaps to match.
				if (b_type==false) {
					viewPager.setVisibility(View.VISIBLE);
					b_type=true;
					choose.setBackgroundResource(R.drawable.wenzi);
					//隐藏输入键盘
					inputMethodManager.hideSoftInputFromWindow(et_name1.getWindowToken(), 0);
				}else {
					viewPager.setVisibility(View.GONE);
					b_type=false;
					et_name1.setFocusableInTouchMode(true);
					et_name1.requestFocus();
					inputMethodManager.showSoftInput(et_name1, 0);
					choose.setBackgroundResource(R.drawable.biaoqing);
				}
			}
		});
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		// Each grid page covers a fixed slice of the emoji arrays: page one indices 0-29, page two
		// 30-59, page three 60-89.
		GridView gView1 = (GridView)inflater.inflate(R.layout.grid1, null);
		/* 生成30个表情的gridview */
		List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < 30; i++) { 
			Map<String,Object> listItem = new HashMap<String,Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.image });
		gView1.setAdapter(simpleAdapter);
		// Six columns give five rows for the 30 cells.
		gView1.setNumColumns(6);						// 设置每行列数
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));	// 设置背景颜色
		gView1.setHorizontalSpacing(1);					// 横向间隔
		gView1.setVerticalSpacing(1);					//  设置纵向间隔
		gView1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));//分别设置宽和高
		gView1.setGravity(Gravity.CENTER);				// 位置居中
		gView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// 动作：点击了30个表情中的某一个表情                                       
					// 显示为图片
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),expressionImages[arg2%expressionImages.length]);
					// The cell position indexes both the image and the name arrays. The name is
					// appended as text with an ImageSpan over its full length, so the box shows
					// the picture while its text holds the name. For example, cell 4 appends the
					// name at index 4.
					ImageSpan imageSpan = new ImageSpan(PutHelpActivity.this, bitmap);
					// 显示为表情文字 
					SpannableString spannableString = new SpannableString(expressionImageNames[arg2]);
					spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et_name1.append(spannableString);
			}
		});
		GridView gView2 = (GridView)inflater.inflate(R.layout.grid1, null);
		List<Map<String,Object>> listItems2 = new ArrayList<Map<String,Object>>();
		for (int i = 30; i < 60; i++) {
			Map<String,Object> listItem = new HashMap<String,Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);
		}
		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.image });
		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Page two adds 30 to the cell position; tapping cell 4 appends the name at
					// index 34 with the image at index 34 drawn over it.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),expressionImages[(arg2+30)%expressionImages.length]);
					ImageSpan imageSpan = new ImageSpan(PutHelpActivity.this, bitmap);
					// 显示为表情文字 
					SpannableString spannableString = new SpannableString(expressionImageNames[arg2+30]);
					spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2+30].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et_name1.append(spannableString);
			}
		});
		
		GridView gView3 = (GridView)inflater.inflate(R.layout.grid1, null);
		List<Map<String,Object>> listItems3 = new ArrayList<Map<String,Object>>();
		for (int i = 60; i < 90; i++) {
			Map<String,Object> listItem = new HashMap<String,Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);
		}
		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.image });
		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Page three adds 60 to the cell position, so cell 0 maps to index 60.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),expressionImages[(arg2+60)%expressionImages.length]);
					ImageSpan imageSpan = new ImageSpan(PutHelpActivity.this, bitmap);
					// 显示为表情文字 
					SpannableString spannableString = new SpannableString(expressionImageNames[arg2+60]);
					spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2+60].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et_name1.append(spannableString);
			}
		});
		
		
		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);
		// The grids are built once and reused: instantiateItem adds the stored grid and returns it
		// as the page key, isViewFromObject compares by identity, and destroyItem only detaches
		// it.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			@Override
			public void destroyItem(View container, int position,
					Object object) {
				((ViewPager) container).removeView(grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(grids.get(position));
				return grids.get(position);
				
			}
		};
		viewPager.setAdapter(mPagerAdapter);
		// No page-change listener is set; paging needs no extra handling.
		viewPager.setOnPageChangeListener(null);

	}
	// 根据入口名称调整界面
	private void initData() {
		// For "使用反馈" the phone row and the record button are hidden; for "快递服务投诉" only the hotline
		// label changes; any other name keeps the default layout.
		if ("使用反馈".equals(getIntent().getStringExtra("name"))) {
			llt_phone.setVisibility(View.GONE);
			expr_service_record.setVisibility(View.GONE);
		} else if ("快递服务投诉".equals(getIntent().getStringExtra("name"))) {
			tv_des.setText("或快递热线：");
		}
	}
	/** 初始化view **/
	private void initView() {
		expr_servic_received = (CircleImageView) findViewById(R.id.expr_servic_received);
		llt_phone = (LinearLayout) findViewById(R.id.llt_phone);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		cb_diffuse = (CheckBox) findViewById(R.id.cb_diffuse);
		cb_anonymity = (CheckBox) findViewById(R.id.cb_anonymity);
		tv_des = (TextView)findViewById(R.id.tv_des);
		et_name1 = (EditText) findViewById(R.id.et_name1);
		tv_text_num = (TextView) findViewById(R.id.tv_text_num);
		// TextView 输入文字过滤掉表情图片
		et_name1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			// 文字监听器
			@Override
			public void afterTextChanged(Editable s) {
				// 判断是否只包含允许输入的字符
				boolean flag = s.toString().matches("[\\w\u4E00-\u9FA5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+");
				// The pattern is tested against the whole text, so one character outside the
				// allowed set anywhere makes flag false. Only the last character is then removed,
				// and only when it sits at index 10 or below: a 5-character text loses its fifth
				// character and shows the toast, while a 20-character text is left unchanged.
				if (!flag && s.length() > 0) {
					int i = s.length() - 1;
					char chareater = s.charAt(i);
					if (i<=10) {
						s.delete(i, i + 1);
						Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		});
		// A second watcher, the activity itself, refreshes the remaining-character counter after
		// every edit.
		et_name1.addTextChangedListener(this);
		mBackBtn = (Button) findViewById(R.id.commmon_head_back_btn);
		mTitleTv = (TextView) findViewById(R.id.common_head_title_tv);
		mSubmitTv = (TextView) findViewById(R.id.common_head_right_tv);
		// 发言
		mSubmitTv.setOnClickListener(this);
		mSubmitTv.setVisibility(View.VISIBLE);
		// 图片集合
		mAdvListView = (HorizontalListView) findViewById(R.id.expr_service_received_hlv);
		//底部显示的LinearLayout
		mAdvListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,getAdvHeight()));
		// 添加绑定监听器
		mAdvListView.setOnItemClickListener(this);
		// The adapter is built over picList; later code changes picList and then calls
		// notifyDataSetChanged to redraw the strip.
		mHorizListAdapter = new DemoAdapter(this, picList);
		mAdvListView.setAdapter(mHorizListAdapter);
		mBackBtn.setOnClickListener(this);
		mTitleTv.setText("我要发言");
		mSubmitTv.setText(R.string.next);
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
		// One touch listener drives hold-to-record: press starts recording and the timers, release
		// stops them and keeps or drops the clip.
		ButtonListener b =new ButtonListener();
		btn_01 = (Button) findViewById(R.id.btn_01);
		btn_01.setOnTouchListener(b);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		iv_01 = (ImageView) findViewById(R.id.iv_01);
	}
	/** 根据录音列表，添加控件内容 **/
	private void showView(){
		// Rebuilds every row from voiceList, clearing voiceLists first so its positions stay
		// aligned with voiceList.
		lly_all_content01.removeAllViews();
		voiceLists.clear();
		for (int i = 0; i < voiceList.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.service_help_lly, null);
			child.setId(i);
			TextView tv_01 = (TextView) child.findViewById(R.id.tv_01);
			// The label is the stored duration in seconds followed by ”.
			tv_01.setText(voiceList.get(i).getTime()+"”");
			RelativeLayout rlt_01 = (RelativeLayout) child.findViewById(R.id.rlt_01);
			// The outer row gets its list index as id, while the clickable inner area gets
			// CLICK_VOICE; checkVoiceItem finds the index by matching that inner view in
			// voiceLists.
			rlt_01.setId(CLICK_VOICE);
			rlt_01.setOnClickListener(this);
			voiceLists.add(rlt_01);
			lly_all_content01.addView(child);
		}
		
	}
	/** 开始录音 **/
	private void startRecording() {
			// Starts a cooldown of 2; runTimerTask1 drops it to 1 at its first tick and to 0 about
			// a second later, and a release while it is still above 0 discards the clip as too
			// short.
			time1=2;
		
			try {
				// If the canonical path throws, mFileName keeps its previous value and the new
				// suffix is appended to that.
				mFileName = targetDirvoice.getCanonicalPath();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Equal to System.currentTimeMillis(); the value makes the name unique, e.g. ltime
			// 12345 gives <voice folder>/bqvoice12345.mp3.
			ltime =new Timestamp(System.currentTimeMillis()).getTime();
		mFileName += voicepath + ltime + ".mp3";
		if (mRecorder != null) {
			mRecorder.release();
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// Raw AMR narrowband audio is written to the path, whatever its extension.
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mFileName);

		// A prepare or start failure releases the recorder and leaves mRecorder null.
		try {
			mRecorder.prepare();
			mRecorder.start();

		} catch (Exception e) {
			mRecorder.release();
			mRecorder = null;
		}
	}
	/** 结束录音 **/
	private void stopRecording() {
		// An exception from stop() still releases the recorder.
		try {
		// Does nothing when there is no recorder, for example when startRecording failed and left
		// it null.
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			}
		} catch (Exception e) {
			mRecorder.release();
			mRecorder = null;
		}
	}
	/** 播放录音 **/
	private void startPlaying(final String mFileName) {
		// A new player is created on every call and prepared synchronously before starting; an
		// IOException leaves it without playback.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}
	/** 音谱画图 **/
	private void start() {
					// Starts the meter loop: mPollTask first runs after 300 ms and then reposts
					// itself until stop removes it.
					mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}
	/** 结束画 **/
	private void stop() {
		// Removes both pending runnables so the meter stops updating, then resets the icon to its
		// idle image.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		iv_01.setImageResource(R.drawable.say);
	}
	/** 音谱划分 **/
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			// Runs stop when executed, ending the meter loop.
			stop();
		}
	};

	private Runnable mPollTask = new Runnable() {
		public void run() {
			// getMaxAmplitude gives the peak since the previous call; dividing by 2700 turns it
			// into a level, e.g. 8100 gives 3.0 (say_3) and 30000 gives 11.1 (say_8).
			double amp = mRecorder.getMaxAmplitude() / 2700.0;
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
			
		}
	};
	/** 画图 **/
	private void updateDisplay(double signalEMA) {

		// The level is truncated to an int; 0 and 1 share the lowest image, pairs from 6 upward
		// share an image, and 12 or more uses say_9.
		switch ((int) signalEMA) {
		case 0:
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
		case 6:
		case 7:
			iv_01.setImageResource(R.drawable.say_6);
			break;
		case 8:
		case 9:
			iv_01.setImageResource(R.drawable.say_7);
			break;
		case 10:
		case 11:
			iv_01.setImageResource(R.drawable.say_8);
			break;
		default:
			iv_01.setImageResource(R.drawable.say_9);
			break;
		}
	}
	/** 计时器 **/
	private void runTimerTask() {
		// Counts on the Timer thread starting at once, so holding for 2.5 seconds gets ticks at 0,
		// 1 and 2 seconds and leaves timev at 3.
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				timev++;
			}
		};
		timer.schedule(task, 0, 1000);
	}
	/** 计时器 **/
	private void runTimerTask1() {
		// Counts time1 down once a second from its current value, starting at once; from 4 it
		// reads 3, 2, 1, 0 at 0, 1, 2 and 3 seconds, then the timer cancels itself.
		timer1 = new Timer();
		task1 = new TimerTask() {
			public void run() {
				time1--;
				if (time1<=0) {
					time1 = 0;
					timer1.cancel();
					task1.cancel();
				}
			}
		};
		timer1.schedule(task1, 0, 1000);
	}
	@Override
	protected void onDestroy() {
		// Pairs with the addObserver call in onCreate.
		mSession.deleteObserver(this);
		super.onDestroy();
	}
	/** android 返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs onBackPressed and finish, then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// Each click first hides the photo menu and the soft keyboard, then routes by view id.
		llt_01.setVisibility(View.GONE);
		int id = v.getId();
		//键盘管理器     
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        View focusView = getCurrentFocus();  
        if(focusView != null){  
            //隐藏软键盘      
        	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
        }  
		switch (id) {
		case CLICK_VOICE:						//播放录音
			checkVoiceItem(v);
			break;
		case R.id.expr_service_camera:
			// Shows the dimmed overlay (background alpha 200) and slides in the photo menu.
			llt_max.setVisibility(View.VISIBLE);
			llt_max.getBackground().setAlpha(200);
			llt_01.startAnimation(animation1);
			llt_01.setVisibility(View.VISIBLE);
			break;
		case R.id.expr_service_record:
			rlt_01.setVisibility(View.VISIBLE);
			rlt_03.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_close:					//录音结束
			rlt_01.setVisibility(View.GONE);
			rlt_03.setVisibility(View.GONE);
			break;
		case R.id.llt_max:
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
			}
			break;
		case R.id.lly_pic://拍照
			 // When MagusTools reports the camera unusable, a one-button dialog explains the
			 // restriction and closes the overlay; otherwise PaiZhaoActivity is started and its
			 // result arrives as PAIZHAO.
			 if (!MagusTools.isCameraCanUse()) {
				 int weith = LogUtils.getScreenWidth(PutHelpActivity.this);
					messageDialog = new MessagDialogNew(PutHelpActivity.this,
							"您的相机设置了权限限制，请您打开权限或拍照后从相册选取",
							1,
							 R.style.ChangePwdDialog_new);
					messageDialog.setCancelable(false);
					messageDialog.setScreenWidth(weith);
					messageDialog.setTitle(R.string.tipsmessage);
					messageDialog.setIknown(R.string.confirm,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									messageDialog.dismiss();
									llt_max.setVisibility(View.GONE);
								}
							});
					messageDialog.show();
				}else {
			Intent intent = new Intent(PutHelpActivity.this,PaiZhaoActivity.class);
			startActivityForResult(intent,PAIZHAO);
			llt_max.setVisibility(View.GONE);
				}
			break;
		case R.id.lly_img://选择照片
			// Marks the image type before the gallery is opened, so beans from the gallery result
			// carry "3".
			type = "3";
			getPicFromLocal();
			llt_max.setVisibility(View.GONE);
			break;
		case R.id.lly_cancel://取消选择的照片
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			break;
		case R.id.btn_home:									//返回主页
			Intent intent5 = new Intent(PutHelpActivity.this,HomeNewActivity.class);
			startActivity(intent5);
			PutHelpActivity.this.finish();
			break;
		case R.id.commmon_head_back_btn:					//返回
			finish();
			break;
		case R.id.common_head_right_tv:						//发言
			// Checks run in order: empty text, then a required image when fbType is "2", then any
			// backslash in the text; only when all pass does the post proceed.
			if (TextUtils.isEmpty(et_name1.getText().toString().trim())) {
				showDolg("您好像忘记说点什么了。");
			} else if (!TextUtils.isEmpty(fbType) && fbType.equals("2")
					&& picNameList.size() == 0) {
				showDolg("请添加图片");
			}else if(et_name1.getText().toString().trim().contains("\\")){
				Session.displayToastShort(PutHelpActivity.this, "不支持表情图片，您只能输入文字、数字、英文");
			} else {
					// Tabs and line breaks are stripped before the text is stored; the application
					// object then holds the text, the anonymity flag and the image list for the
					// next screen.
					String documentTxt = et_name1.getText().toString().trim().replaceAll("[\\t\\n\\r]", "");
					myApp.setDocumentTxt(documentTxt);
					myApp.setIsNickname(cb_anonymity.isChecked());
					myApp.setPicNameList(picNameList);
					// typeC "2" jumps to the confirmation screen with a fixed category bundle,
					// typeC "3" uploads from here, and any other value, including none, goes to
					// the category picker with typeC forwarded.
					if (!TextUtils.isEmpty(getIntent().getStringExtra("typeC"))
							&& getIntent().getStringExtra("typeC").equals("2")) {
						// 跳转至选择类别页面
						Intent intentToSelectCategorySure = new Intent();
						intentToSelectCategorySure.setClass(PutHelpActivity.this, PutTalkSureActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("classifyname", "青年汇");
						bundle.putString("classifyid", "4");
						bundle.putString("type", "4");
						intentToSelectCategorySure.putExtras(bundle);
						startActivity(intentToSelectCategorySure);
					}else if (!TextUtils.isEmpty(getIntent().getStringExtra("typeC"))
							&& getIntent().getStringExtra("typeC").equals("3")) {
						publishBroke();//绿荫聊吧单独写一个提交接口
					}
					else {
					Intent intent1 = new Intent(PutHelpActivity.this, PutTalkClassifyActivity.class);
					intent1.putExtra("typeC", getIntent().getStringExtra("typeC"));
					startActivity(intent1);
					}
			}
			break;
		case R.id.user_center_commmon_head_btn_back://返回点击监听事件
			onBackPressed();
			finish();
			break;
		default:
			break;
		}
	}
	private void showDolg(String title){
		// Shows a single-button message dialog titled with the tips string; the button only
		// dismisses it.
		int weith = LogUtils.getScreenWidth(PutHelpActivity.this);
		messageDialog = new MessagDialogNew(PutHelpActivity.this,
				title, 1,
				 R.style.ChangePwdDialog_new);
			messageDialog.setCancelable(false);
			messageDialog.setScreenWidth(weith);
			messageDialog.setTitle(R.string.tipsmessage);
			messageDialog.setIknown(R.string.confirm,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
						}
					});
			messageDialog.show();
	}
	/** 绿荫聊吧发布 **/
	private void publishBroke() {
		// Uploads straight from this screen; the images, recordings and form fields go to the
		// upload servlet in one request.
		final String url = Constant.FileUploadServlet;
		// 拼装其他参数
		final Map paramMap = new HashMap();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());
		String documentTxt = et_name1.getText().toString().trim().replaceAll("[\\t\\n\\r]", "");
		paramMap.put("content", documentTxt);
		// The anonymity checkbox is sent as "1" or "0".
		paramMap.put("isNickname ", cb_anonymity.isChecked() ? "1" : "0");
		paramMap.put("isExpend ", "0");
		paramMap.put("typeId", "8");// 绿荫聊吧的id
		paramMap.put("typeName", "绿荫聊吧");
		paramMap.put("url", "/service/seekHelp/publishSeekHelpRepair.json");
		// 显示加载框并上传
		new Thread(new Runnable() {
			// Sends what 0 first so the Handler shows the waiting dialog on the UI thread; the
			// result broadcast later sends what 1 or 2 to dismiss it.
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);

				UploadUtils uploadUtils = new UploadUtils();

				// "put_help" is the action MyBroadcastReciver listens for; the worker thread
				// itself does nothing with the outcome beyond storing code.
				code = uploadUtils.multiFileUpload(picNameList, voiceList,paramMap, url, PutHelpActivity.this, "put_help");
			}
		}).start();

	}
	
	/** bitmap 转为 Byte数组 **/
	public byte[] convertIconToByte(Bitmap bitmap) {
		// Encodes as JPEG at quality 50 and returns the bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return appicon;
	}
	/** 点击录音条目，播放对应的录音 **/
	 private void checkVoiceItem(View v){
			// Finds the tapped row by matching it in voiceLists; a view with no match leaves index
			// at -1 and nothing plays.
			int index=-1;
			for (int i = 0; i < voiceLists.size(); i++) {
				if(voiceLists.get(i).equals(v)){
					index = i;
				}
			}
			if (index>=0) {
				
				LinearLayout lly = (LinearLayout) findViewById(index);
				if (voiceList.get(index)!=null) {
					//防止播放声音和录音冲突
					if (timer1!=null) {
						timer1.cancel();
						time1 = 0;
					}
					startPlaying(voiceList.get(index).getFilePath());
					// Playback sets a cooldown of 4; the countdown reaches 2 about a second later,
					// so presses on the record button in roughly the first two seconds are
					// refused.
					time1 = 4;
					runTimerTask1();
				}
			}
	}
	 /**
	  * Handles only btn_01; it returns false, so the touch is not consumed and the button still
	  * gets its normal handling.
	  */
	 class ButtonListener implements OnTouchListener{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId()==R.id.btn_01) {
					// On release everything started at press time stops: the meter, both
					// countdowns and the second counter.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						stop();
						timer1.cancel();
						task1.cancel();
						timer.cancel();
						task.cancel();
						iv_01.setImageResource(R.drawable.say);
						
						// A release while the cooldown is still above 0, about the first second,
						// drops the clip. The too-short hint is hidden after 500 ms only when the
						// measured time is under 1 second; otherwise it stays until the next press
						// hides it.
						if (time1 > 0) {
							stopRecording();
							voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
							endVoiceT = SystemClock.currentThreadTimeMillis();
							time1 = 0;
							int time = (int) ((endVoiceT - startVoiceT) / 1000);
							if (time < 1) {
								mHandler.postDelayed(new Runnable() {
									public void run() {
										voice_rcd_hint_tooshort.setVisibility(View.GONE);
									}
								}, 500);
							}
							return false ;
						}
						// A refused press or a recorder that failed to start leaves nothing to
						// save.
						if (b_record) {
							stopRecording();
						} else {
							return false;
						}
						// The saved entry records the short name "/bqvoice" plus ltime, the
						// duration counted by timev, and the full path of the file just written.
						VoiceBean bean = new VoiceBean();
						bean.setFile(voicepath+ltime);
						bean.setTime(timev+"");
						bean.setFilePath(mFileName);
						fileindex++;
						voiceList.add(bean);												//声音文件集合
						showView();
						time1 = 0;
						timev = 0;
					}
					
					// Each press hides any leftover too-short hint first.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						voice_rcd_hint_tooshort.setVisibility(View.GONE);
						// During a playback cooldown time1 is still above 1, so the press is
						// marked as not recording and release will save nothing.
						if (time1>1) {
							System.out.println("点击频率太快");
							b_record=false;
						}
						else {
							startVoiceT = SystemClock.currentThreadTimeMillis();
							startRecording();
							// The meter only starts when a recorder exists, since mPollTask reads
							// from mRecorder.
							b_record = mRecorder != null;
							if (b_record) {
								start();
							}
							// Both timers start even when the recorder failed, so release can
							// cancel them without special cases.
							timev = 0;
							runTimerTask();
							runTimerTask1();
						}
					}
				}
				return false;
			}
		}

	/** 计算图片的高度 **/
	private int getAdvHeight() {
		BQApplication myapp = (BQApplication) getApplicationContext();
		Point point = myapp.getScreenSize();
		int width = point.x;
		// Strip height is a quarter of the screen width after a 45 pixel margin; a 720 pixel width
		// gives 675 / 4 = 168 with integer division.
		int advHeight = (width - 25 - 20) / 4;
		return advHeight;
	}
	/** 从本地图库里获取图片 **/
	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.addCategory(Intent.CATEGORY_OPENABLE);
		localIntent.setAction(Intent.ACTION_GET_CONTENT);
		// The ACTION_PICK intent over external images is the one launched, with GALLERY_ACTIVITY
		// as the request code.
		Intent localIntent2 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(localIntent2, GALLERY_ACTIVITY);
	}
	/** 初始化init,Test图片适配器 **/
	private void initDemo() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在为您打开");
		progressDialog.setIndeterminate(false);
		// Needs mHorizListAdapter, so initDemo must run after initView.
		loadImageThread = new LoadIcon(mHorizListAdapter, progressDialog);
	}
	@SuppressLint("NewApi") 
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns only when there is no data and the result is not RESULT_OK (-1); a RESULT_OK
		// without data, or any result with data, continues into the switch.
		if ((data == null) && (-1 != resultCode)) {
			return;
		}
		switch (requestCode) {
		// Photos taken in PaiZhaoActivity are read back as paths from the application object and
		// added both to the display list and as type "3" upload beans.
		case PAIZHAO:
			BQApplication myapp = (BQApplication)getApplication();
			picList.addAll(myapp.getBitmapPaths());
			List<String> picList1 = new ArrayList<>();
			picList1.addAll(myapp.getBitmapPaths());
			for (int i = 0; i < picList1.size(); i++) {
				VoiceBean bean = new VoiceBean();
				// The bean name is the last path segment, e.g. "/a/b/c.jpg" gives "c.jpg".
				bean.setFile(picList1.get(i).substring(picList1.get(i).lastIndexOf("/")+1, picList1.get(i).length()));
				bean.setFilePath(picList1.get(i));
				bean.setType("3");
				picNameList.add(bean);
			}
			mHorizListAdapter.notifyDataSetChanged();
			mAdvListView.setVisibility(View.VISIBLE);
			break;
		case CAMERA_ACTIVITY:					//拍照
			opts.inSampleSize = 3;
			mSession.setRequestCode(CAMERA_ACTIVITY);
			// Works only with a bitmap already in the field; the JPEG bytes at quality 30 and
			// their size are stored in DataUtil.
			if (bitmap != null) {
				SendCacheManager.setBitmapCache(bitmap);										// 添加到本地缓存
				ByteArrayOutputStream stream = new ByteArrayOutputStream();						// 图片转成字节数组获取图片大小
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
				picRes = stream.toByteArray();
				picSize = stream.size();
				DataUtil.setPicRes(picRes);
				DataUtil.setPicSize(picSize);
				ltime1 = new Timestamp(System.currentTimeMillis()).getTime();
				try {
					DataUtil.setPicPath(targetDir.getCanonicalPath() + picpath + ltime1+imgindex+".jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
				loadImageThreadPool = Executors.newFixedThreadPool(6);
				// The rotation read from the image at DataUtil's path is applied before the copy
				// is saved under a name built from ltime1 and imgindex.
				final int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());
				Bitmap newbitmap = PhoneUtil.rotaingImageView(degree, bitmap);
				try {
					saveMyBitmap(newbitmap, picpath+ ltime1+imgindex + ltime1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This bean carries the name without ".jpg" and no file path, and only picNameList
				// gets it.
				VoiceBean bean = new VoiceBean();
				bean.setFile(picpath+ltime1+imgindex+ltime1);
				bean.setType(type);
				picNameList.add(bean);
				mAdvListView.setVisibility(View.VISIBLE);
			}
			break;
		case GALLERY_ACTIVITY:
			// DataUtil is cleared first; getPicFromUri then fills it with the chosen file's path,
			// bytes and size.
			clearImage();
			try {
				InputStream imgIs = null;
				Uri selectedImageUri = data.getData();
				getPicFromUri(selectedImageUri);
				if (selectedImageUri != null) {
					try {
						// A sample size of 2 halves each side, so a 4000x3000 image decodes to
						// 2000x1500.
						opts.inSampleSize = 2;
						if (bitmap22 != null && !bitmap22.isRecycled()) {
							bitmap22.recycle();
						}
						imgIs = getContentResolver().openInputStream(selectedImageUri);
						bitmap22 = BitmapFactory.decodeStream(imgIs, null, opts);
					} catch (Exception e) {
					}
				}
				// 根据图片大小判断是否压缩
				Double fileSize = Double.parseDouble(FileSizeUtil.getAutoFileOrFilesSize(DataUtil.getPicPath()));
				// Above the threshold the decoded image is re-encoded at JPEG quality 30, decoded
				// again and rotated by the file's recorded orientation.
				if (fileSize > 300) {
					SendCacheManager.setBitmapCache(bitmap22);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap22.compress(Bitmap.CompressFormat.JPEG, 30, stream);
					byte[] compressed = stream.toByteArray();
					bitmap22 = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
					final int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());
					bitmap22 = PhoneUtil.rotaingImageView(degree, bitmap22);
					imgIs.close();
				}
				// The camera bitmap field is released here so the gallery path does not keep it.
				if (this.bitmap != null && !this.bitmap.isRecycled()) {
					this.bitmap.recycle();
					this.bitmap = null;
				}
				ltime1 = new Timestamp(System.currentTimeMillis()).getTime();
				try {
					// Saving sets newpath, which the bean stores as its file path.
					saveMyBitmap(bitmap22, picpath+ ltime1+imgindex+MagusTools.randomNumber(10));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Any exception in this branch is swallowed and skips the rest, so the pick is
				// then not added to either list.
				VoiceBean bean = new VoiceBean();
				String path = ImageTools.getAbsoluteImagePath(data.getData(), PutHelpActivity.this);
				bean.setFile(picpath+ltime1+imgindex+MagusTools.randomNumber(10)+".jpg");
				bean.setFilePath(newpath);
				bean.setType(type);
				picNameList.add(bean);
				picList.add(path);
				mHorizListAdapter.notifyDataSetChanged();
				mAdvListView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	/** 保存图片 **/
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
		// bitName begins with "/bqpic", so the file lands inside the image folder, e.g.
		// "/bqpic12340" becomes <image folder>/bqpic12340.jpg.
		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			// newpath is set before the stream opens, so it holds this path even when opening
			// fails.
			newpath =f.getPath();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Written as JPEG at quality 50.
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

	private void getPicFromUri(Uri uri) {
		try {
			String[] data = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, data, null, null, null);
			if (cursor != null) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				picPath1 = cursor.getString(index);
			} else {
				picPath1 = Uri.decode(uri.toString());
				picPath1 = picPath1.replace("file://", "");
			}
			// The DataUtil setters run only after the size and bytes are obtained; an exception
			// stops before them and is swallowed.
			File file = new File(picPath1);
			picSize = (int) file.length();
			picRes = FileUtil.getFileBytes(picPath1);
			DataUtil.setPicPath(picPath1);
			DataUtil.setPicRes(picRes);
			DataUtil.setPicSize(picSize);
		} catch (Exception e) {
		}
	}
	/** 清空图片 **/
	private void clearImage() {
		// Resets the shared picture state to no bytes, zero size and an empty path.
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}
	/** mListView 删除图片添加监听 **/
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		// Asks before deleting; confirming removes the tapped position from both image lists and
		// redraws the strip.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要删除该图片吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
						picList.remove(position);
						picNameList.remove(position);
						mHorizListAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Adapter for a list of bitmaps, with square cells sized by getAdvHeight.
	 */
	private class HorizListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<Bitmap> list;

		public HorizListAdapter(Context context, ArrayList<Bitmap> list) {
			this.context = context;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Cells are inflated once and reused through the ViewHolder tag; each new cell is
			// sized getAdvHeight on both sides and stretched to fit.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.horizontal_img_item, null);
				ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
				// 改变图片的大小
				ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
				layoutParams.height = getAdvHeight();
				layoutParams.width = getAdvHeight();
				img.setLayoutParams(layoutParams);
				img.setScaleType(ScaleType.FIT_XY);
				holder.AdvImg = img;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Null bitmaps leave the cell's previous image in place.
			if (list != null && list.size() > 0 && list.get(position) != null) {
				holder.AdvImg.setImageBitmap(list.get(position));
			}
			return convertView;
		}
	}

	/**
	 * Caches the cell's ImageView so reuse skips findViewById.
	 */
	private static class ViewHolder {
		ImageView AdvImg;
	}

	/**
	 * 广播，收到数据成功后需要提示信息 
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("put_help")) {
				// A missing "res" extra reads as -1 and is treated as a failure.
				int res = intent.getIntExtra("res", -1);
				// 200 sends what 1, which dismisses the waiting dialog and closes the screen; 405
				// shows the login error dialog; any other code sends what 2 and keeps the screen
				// open.
				if (res == 200) {
					Message msg = new Message();
					msg.what = 1;
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT);
					toast.show();
					finish();
				}else if (res==405) {
					LoginUtils.showErrorDialog(PutHelpActivity.this, PutHelpActivity.this);
				}else {
					Message msg = new Message();
					msg.what = 2;
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts every character, including emoji names, so the counter drops by a name's full
		// length per emoji.
		int companywordslength = s.length();
		showNumber(companywordslength);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Shows 500 minus the length, e.g. 120 characters leave 380; nothing here caps the length, so
	 * past 500 the number goes negative.
	 */
	private void showNumber(int wordslength) {
		tv_text_num.setText("您还可输入"+(500 - wordslength) + "个汉字");
	}
}
