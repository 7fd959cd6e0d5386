/*
 * Shows one property-advice thread: a header with its text, pictures and voice clips, above a
 * paged list of replies fetched from the server, and lets the user answer by text or by holding a
 * button to record audio. findPropertyAdvicen posts the user, session, thread ID and page, and
 * hands a 200 result to showHomeList. That method fills bitmaplist, speechSounds and detail, the
 * lists behind the picture strip, the header voice rows and the reply adapter. Replies are sent by
 * publishBroke on a worker thread, and the upload result comes back as a "dis_voice" broadcast
 * that resets to page 1 and reloads. Recording state is shared by ButtonListener, the two timers
 * and the recorder fields, so the touch-down and touch-up branches must run in pairs.
 */
package com.o2o.app.userCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscloseInfoAdapter;
import com.o2o.app.adapter.FoodAdapterListener;
import com.o2o.app.bean.DescloseInfoBean;
import com.o2o.app.bean.DetailBean;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.PicBean;
import com.o2o.app.bean.PropertyAdviceBeanTools;
import com.o2o.app.bean.SpeechSoundBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.ServiceMarketItemViewPager;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.RefreshListView1;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class DiscloseInfoActivity extends Activity implements
		 RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener, OnItemClickListener, FoodAdapterListener {
	
	/**
	 * Shared id given to every header voice row so that ClickEvent sends those taps to
	 * checkVoiceItem, which then finds the row's position by comparing it with voiceLists.
	 */
	private static final int	CLICK_VOICE		= -1;
	private Button 				btn_back,btn_01,btn_pop01,btn_pop02;
	private Button 				btn_04;
	private Button 				btn_fasong;
	
	private TextView 			tv_title;
	private TextView 			tv_head_title;
	private TextView 			tv_name,tv_time,tv_des;
	private CircleImageView 	iv_head;
	
	private RelativeLayout 		rlt_01,rlt_02,rlt_03;
	
	private EditText 			et_01;
	private ImageView 			iv_01;
	private LinearLayout 		lly_all_content01;
	/**
	 * Holds the header voice rows in the same order as speechSounds; checkVoiceItem depends on
	 * matching indexes, so showView clears and rebuilds both together.
	 */
	private ArrayList<RelativeLayout> voiceLists = new ArrayList<RelativeLayout>();
	private DiscloseInfoAdapter adapter;
	private RefreshListView1 	rlv_dialogue;
	private View 				llt_head;
	
	private ArrayList<DescloseInfoBean> list = new ArrayList<DescloseInfoBean>();
	private RatingBar 			Ratingbar04;
	private LinearLayout 		voice_rcd_hint_tooshort;
	/**
	 * Set on touch down and touch up from SystemClock.currentThreadTimeMillis; their difference
	 * only decides whether the too-short hint is hidden again after 500 ms.
	 */
	private long 				starTime, endTime;
	/**
	 * True when the current press started a recording; false when a press arrived while time1 was
	 * above 1 and was ignored, so the release must not stop a recorder.
	 */
	private Boolean 			b_record = true;
	private	Timer 				timer,timer1;
	TimerTask 					task,task1;
	/**
	 * time1 is a countdown in seconds, set to 2 by startRecording and lowered by runTimerTask1;
	 * while it is above 0 a release counts as too short and taps on list voice rows are refused.
	 * timev counts seconds of the current press and becomes the clip length.
	 */
	private int 				time1 = 0,timev = 0;
	/*********录音*********/
	private String				mFileName = null;
	private int 				fileindex = 0;
	private MediaRecorder		mRecorder = null;
	private MediaPlayer			mPlayer = null;
	/**
	 * Milliseconds between amplitude polls by mPollTask.
	 */
	private static final int 	POLL_INTERVAL = 300;
	private Handler 			mHandler = new Handler();
	private PopupWindow 		foodPop1 = null;
	private PopupWindow 		foodPop = null;
	/** 横向ListView */
	private HorizontalListView  mAdvListView = null;
	private HorizListAdapter 	mHorizListAdapter;
	private int[] mIds = { R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp,
			R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp,
			R.drawable.tjtp };
	/**
	 * Passed by reference to HorizListAdapter, so clearing or filling it and then calling
	 * notifyDataSetChanged updates the strip.
	 */
	private ArrayList<PicBean> bitmaplist = new ArrayList<>();
	/**
	 * Sent as ifTheSolution when a rating is submitted: "3" by default or after the first option,
	 * "2" after the second. It keeps its value between openings of the popup.
	 */
	private String b_over = "3";
	/**
	 * One-based page sent to the server; OnLoadMore raises it, while OnRefresh, a successful
	 * rating and a successful upload reset it to 1.
	 */
	private int page = 1;
	private DisplayImageOptions options1 = null;
	private ArrayList<SpeechSoundBean> speechSounds = new ArrayList<SpeechSoundBean>();
	/**
	 * Picks the argument passed to onLoadMoreComplete: 0 when the server's page state is true, 4
	 * otherwise.
	 */
	private Boolean PageState1 = false;
	/**
	 * Files handed to UploadUtils by publishBroke; voice clips go in voiceList and the broadcast
	 * receiver empties both lists.
	 */
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
	private File targetDirvoice;
	/**
	 * Joined to the directory and a millisecond timestamp with no separator, e.g. dir + "/bqvoice"
	 * + "12345" + ".mp3"; onItemClick builds playback paths the same way so a clip recorded here
	 * is found on disk.
	 */
	private String voicepath = "/bqvoice";
	private long ltime;
	/**
	 * Backs DiscloseInfoAdapter; each loaded page is appended, and only OnRefresh, a successful
	 * rating or a successful upload empties it.
	 */
	private ArrayList<DetailBean> detail = new ArrayList<DetailBean>();
	
	/**
	 * Runs on the main thread: message 0 creates the waiting dialog and message 1 dismisses it,
	 * letting the upload thread and the broadcast receiver drive the dialog safely.
	 */
	@SuppressLint("HandlerLeak")
	private Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(DiscloseInfoActivity.this);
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
	 * Created only by message 0 of Handler; the request methods use their own local dialogs
	 * instead.
	 */
	private ProgressDialog dialog;
	
	/**
	 * Runs stop(), which also removes this task from mHandler.
	 */
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	
	// 按录音音量刷新提示图标
	private Runnable mPollTask = new Runnable() {
		public void run() {
			// The peak amplitude since the last poll is scaled to a level, e.g. 8100 / 2700 = 3.0,
			// which updateDisplay shows as say_3. The task reposts itself every 300 ms until stop
			// removes it.
			double amp = mRecorder.getMaxAmplitude() / 2700.0;
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};
	

	/**
	 * Registers the "dis_voice" receiver before the first load so upload results can reach it, and
	 * builds options1 for the picture strip and popup. initViews must run before
	 * findPropertyAdvicen because the response handlers use the views and adapters it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		this.setContentView(R.layout.disclose_info);
		
		targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dis_voice");
		// Listens for the same action name that publishBroke passes to UploadUtils.
		registerReceiver(new MyBroadcastReciver(), intentFilter);
		
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.thtp1).showImageOnFail(R.drawable.thtp1)
		.cacheInMemory(true).cacheOnDisc(true).build();
		
		initViews();
		findPropertyAdvicen();
	}

	private void initViews() {
		// In debug builds a bug button opens the feedback screen with fixed extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DiscloseInfoActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title comes from the "name" extra of the starting intent.
		tv_title.setText(getIntent().getStringExtra("name"));
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		
		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		rlt_01.setOnClickListener(new ClickEvent());
		
		rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
		rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
		
		btn_04 = (Button) findViewById(R.id.btn_04);
		btn_04.setOnClickListener(new ClickEvent());
		
		et_01 = (EditText) findViewById(R.id.et_01);
		et_01.setOnClickListener(new ClickEvent());
		et_01.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			// The pattern accepts word characters, the CJK range 4E00 to 9FA5, whitespace and
			// common ASCII and full-width punctuation; characters outside that set, such as emoji,
			// fail the match.
			@Override
			public void afterTextChanged(Editable s) {
				// When the whole text no longer fits the allowed character set, only the last
				// character is removed, whatever the length of the text.
				// Deleting here calls this watcher again, which checks the shorter text.
				if (!s.toString()
						.matches("[\\w\u4E00-\u9FA5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+")) {
					if (s.length() > 0) {
						int pos = s.length()-1;
						char str = s.charAt(pos);
							if (pos >= 0) {
								s.delete(pos, pos+1);
								Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
								toast.show();
							}
					}
				}
			}
		});
		
		btn_fasong = (Button) findViewById(R.id.btn_fasong);
		btn_fasong.setOnClickListener(new ClickEvent());
		
		
		iv_01 = (ImageView) findViewById(R.id.iv_01);
		voice_rcd_hint_tooshort = (LinearLayout)findViewById(R.id.voice_rcd_hint_tooshort);
		
		//添加语音
		ButtonListener b = new ButtonListener();
		// Recording is driven by the raw touch events of this button rather than clicks, so press
		// and release can be handled separately.
		btn_01 = (Button) findViewById(R.id.btn_01);
		btn_01.setOnTouchListener(b);
		
		
		// The header is inflated without a parent and added as a non-selectable header; with it,
		// list position 2 maps to detail index 0 in onItemClick.
		llt_head = LayoutInflater.from(this).inflate(R.layout.deisclose_info_head, null);
		getHeadlayout();
		lly_all_content01 = (LinearLayout) llt_head.findViewById(R.id.lly_all_content01);

		rlv_dialogue = (RefreshListView1) findViewById(R.id.rlv_dialogue);
		rlv_dialogue.addHeaderView(llt_head, null, false);
		
		// The activity is both the context and the FoodAdapterListener; setPeculiarListener with
		// the two ids sends those child views to handlePeculiarView.
		adapter = new DiscloseInfoAdapter(this, detail,this);
		adapter.setPeculiarListener(this, R.id.btn_pingjia,R.id.rlt_talk_item);
		rlv_dialogue.setAdapter(adapter);
		rlv_dialogue.setOnRefreshListener(this);
		rlv_dialogue.setOnLoadMoreListener(this);
		rlv_dialogue.setOnItemClickListener(this);
		
		/** headerView start **/
		
		
		mAdvListView = (HorizontalListView) llt_head.findViewById(R.id.expr_service_received_hlv);
		// The strip is as tall as one thumbnail, which getView also sizes as a square of
		// getAdvHeight.
		mAdvListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getAdvHeight()));
		// The strip and the reply list share onItemClick, which tells them apart by the parent.
		mAdvListView.setOnItemClickListener(this);
		mHorizListAdapter = new HorizListAdapter(this,bitmaplist);
		mAdvListView.setAdapter(mHorizListAdapter);
		
		
	}
	
	/**
	 * Binds the header fields that showHomeList fills; it must run after llt_head is inflated.
	 */
	private void getHeadlayout() {
		tv_head_title = (TextView) llt_head.findViewById(R.id.tv_head_title);
		iv_head = (CircleImageView) llt_head.findViewById(R.id.iv_head);
		
		tv_name = (TextView) llt_head.findViewById(R.id.tv_name);
		tv_time = (TextView) llt_head.findViewById(R.id.tv_time);
		tv_des = (TextView) llt_head.findViewById(R.id.tv_des);
	}
	

	/**
	 * Fits four thumbnails across the screen after a 45-pixel margin, with integer division, e.g.
	 * a width of 1080 gives (1080 - 45) / 4 = 258.
	 */
	private int getAdvHeight() {
		Point point = ((BQApplication) getApplicationContext()).getScreenSize();
		int width = point.x;
		int advHeight = (width - 25 - 20) / 4;
		return advHeight;
	}
	
	/**
	 * Rebuilds the header voice rows from speechSounds, removing old rows first so repeated loads
	 * do not add duplicates. Each row's id is its index, which checkVoiceItem uses with
	 * findViewById.
	 */
	private void showView() {
		lly_all_content01.removeAllViews();
		voiceLists.clear();
		for (int i = 0; i < speechSounds.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.service_help_lly, null);
			child.setId(i);
			TextView tv_01 = (TextView) child.findViewById(R.id.tv_01);
			RelativeLayout rlt_01 = (RelativeLayout) child.findViewById(R.id.rlt_01);
			// Replacing the inner layout's id with CLICK_VOICE also keeps these rows from matching
			// the R.id.rlt_01 case in ClickEvent.
			rlt_01.setId(CLICK_VOICE);
			rlt_01.setOnClickListener(new ClickEvent());
			voiceLists.add(rlt_01);
			
			// The label is the clip length followed by a seconds mark.
			tv_01.setText(speechSounds.get(i).getTime() + "”");
			lly_all_content01.addView(child);
			adapter.notifyDataSetChanged();
			rlv_dialogue.onRefreshComplete(); 
		}
	}
	
	/**
	 * On back-key down the activity finishes, and the event is still passed on to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	
	/**
	 * Finds the tapped row's index by equality against voiceLists; if several matched, the last
	 * one would win. No match leaves index at -1 and nothing plays.
	 */
	private void checkVoiceItem(View v) {
		int index = -1;
		for (int i = 0; i < speechSounds.size(); i++) {
			if (voiceLists.get(i).equals(v)) {
				index = i;
			}
		}
		if (index >= 0) {
			LinearLayout layout = (LinearLayout) findViewById(index);
			// The local name comes from the last URL segment, with everything from its last "_"
			// replaced by its extension, e.g. "abc_12.mp3" becomes "abc.mp3". The segment must
			// contain both "_" and ".", or substring throws.
			String[] data = speechSounds.get(index).getSpeechSound().split("/");
			System.out.println("==" + data[data.length-1]);
			String filepath = data[data.length-1];
			String str = filepath.substring(filepath.lastIndexOf("_"), filepath.length());
			String str2 = filepath.substring(filepath.lastIndexOf("."), filepath.length());
			filepath = filepath.replace(str, str2);
			System.out.println("--" + filepath);
			
			String path = null;
			try {
				// showVoice plays this local path when the file exists and otherwise streams the
				// original URL.
				path = targetDirvoice.getCanonicalPath() + "/" + filepath;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			showVoice(path, speechSounds.get(index).getSpeechSound());
		}
	}
	
	/**
	 * Shows the image at url in a full-screen popup; tapping the backdrop dismisses foodPop1, so
	 * the returned window must be stored there for that tap to close it.
	 */
	private PopupWindow showPop(PopupWindow pop,String url) {
		PopupWindow popupWindow = MagusTools.getPopupWindow(this, R.layout.pop_user_pic, R.style.wheel_animation, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		View view = popupWindow.getContentView();
		ImageView pic = (ImageView) view.findViewById(R.id.pop_pic);
		RelativeLayout pop_parent = (RelativeLayout) view.findViewById(R.id.pop_parent);
		pop_parent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				foodPop1.dismiss();
			}
		});
		
		ImageManager.load(url, pic, options1);
		
		View mainView = LayoutInflater.from(this).inflate(R.layout.disclose_info, null);
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		return popupWindow;
	}
	
	/**
	 * A strip tap opens the image viewer with just the tapped picture at index 0. A reply-list tap
	 * is handled only from position 2 on, and only rows of type "2" play audio.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mAdvListView==parent){
			ArrayList<String> urlStrings = new ArrayList<String>();
			urlStrings.add(bitmaplist.get(position).getPic());

			String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);
			Intent intent = new Intent(this, ServiceMarketItemViewPager.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("requestImageUrls", arrayUrl);
			bundle.putInt("index", 0);
			intent.putExtras(bundle);
			intent.putExtra("type", "1");
			startActivity(intent);
		    overridePendingTransition(R.anim.fade,R.anim.hold);
		}else if((position-2) >= 0&&(position-1) >= 0){
			if(parent == rlv_dialogue){
				if (detail.get(position-2)!=null&&detail.get(position-2).getType().equals("2")) {
					// time1 above 0 means a recording press is still in its first second, so
					// playback is refused.
					if (time1 > 0) {
						Toast.makeText(this, "请勿重复操作", Toast.LENGTH_SHORT).show();
					}else {
						if (timer1!= null) {
							timer1.cancel();
							time1 = 0;
						}
						// The local path is the directory plus "/bqvoice" plus the last URL
						// segment, matching the name startRecording writes, so a clip recorded on
						// this device plays from disk.
						String[] data = detail.get(position-2).getSpeechSound().split("/");
						System.out.println("==" + data[data.length-1]);
						String filepath = data[data.length-1];
						String path = null;
						try {
							path = targetDirvoice.getCanonicalPath() + voicepath + filepath;
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						showVoice(path, detail.get(position-2).getSpeechSound());
					}
					
				}
			}
		}
		
	}
	 
	/**
	 * Plays path if the file exists and urlpath otherwise, reusing the single mPlayer field.
	 */
	private void showVoice(String path,String urlpath){
		File file = new File(path);
		// Any earlier player is stopped and released first, so only one clip plays at a time.
		// A local file is prepared synchronously and a remote URL asynchronously. Failures are only printed.
		if (file.exists()) {
			try {
				if (mPlayer!=null) {
					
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
		}else {
			try {
				if (mPlayer!=null) {
					
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					mPlayer.release();
				}
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(this, Uri.parse(urlpath));
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				mPlayer.prepareAsync();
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
	
	/**
	 * Loads page `page` of the thread; a 200 result goes to showHomeList, 405 shows the login
	 * error dialog, and any other code shows the server message and ends both the refresh and
	 * load-more indicators.
	 */
	private void findPropertyAdvicen() {
		String url = Constant.findPropertyAdvicen;

		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", getIntent().getStringExtra("ID"));
		params.put("page", page);

		// This local dialog is dismissed in every shown callback; it is separate from the field
		// used by Handler.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				PropertyAdviceBeanTools estateBeanTools = PropertyAdviceBeanTools
						.getPropertyAdviceBeanTools(response.toString());

				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(DiscloseInfoActivity.this, DiscloseInfoActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_dialogue.onRefreshComplete();
					rlv_dialogue.onLoadMoreComplete(4);
				}
				
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 绑定数据
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(PropertyAdviceBeanTools estateBeanTools) {
		// Without content only the refresh indicator is ended, and the lists and header keep their
		// previous values.
		if (estateBeanTools.getContent() == null) {
			rlv_dialogue.onRefreshComplete();
			return;
		}
		PageState1 = estateBeanTools.getContent().getPageState();
		if (PageState1) {
			rlv_dialogue.onLoadMoreComplete(0);
		} else {
			rlv_dialogue.onLoadMoreComplete(4);
		}
		
		// The author name, avatar and time in the header are always hidden.
		tv_name.setVisibility(View.GONE);
		iv_head.setVisibility(View.GONE);
		tv_time.setVisibility(View.GONE);
		//head
		if (estateBeanTools.getContent().getContent()!=null) {
			String str = estateBeanTools.getContent().getContent();
			// Passes a pattern for bracketed tokens such as "[abc_1]" to ExpressionUtil, which
			// builds the spannable text; its listed exceptions are only printed.
			String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
			try {
				SpannableString spannableString = ExpressionUtil.getExpressionString(this,
						str, zhengze);
				tv_des.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			tv_head_title.setText(estateBeanTools.getContent().getTime());
		}
			
		
//head列表
		if (estateBeanTools.getContent().getPics()!=null&&estateBeanTools.getContent().getPics().size() > 0) {
			// The pictures are replaced only when the response has some, so a later page without
			// pictures keeps the strip as it is.
			bitmaplist.clear();
			bitmaplist.addAll(estateBeanTools.getContent().getPics());
			mAdvListView.setVisibility(View.VISIBLE);
			mHorizListAdapter.notifyDataSetChanged();
		}
		
		
		// Voice clip URLs have every ".amr" replaced with ".mp3", e.g. "x/a.amr" becomes
		// "x/a.mp3", before showView draws the rows.
		if (estateBeanTools.getContent().getSpeechSounds()!=null&&estateBeanTools.getContent().getSpeechSounds().size() > 0) {
			speechSounds.clear();
			speechSounds.addAll(estateBeanTools.getContent().getSpeechSounds());
			for (int i = 0; i < speechSounds.size(); i++) {
				if (!TextUtils.isEmpty(speechSounds.get(i).getSpeechSound())) {
					if (speechSounds.get(i).getSpeechSound().contains(".amr")) {
						speechSounds.get(i).setSpeechSound(speechSounds.get(i).getSpeechSound().replace(".amr", ".mp3"));
					}
				}
			}
			showView();
		}

		
		// Rows are appended, so pages build up; the conversion loop then runs over every row, and
		// rows already converted contain no ".amr" and stay as they are.
		if (estateBeanTools.getContent().getDetail()!=null&&estateBeanTools.getContent().getDetail().size() > 0) {
			detail.addAll(estateBeanTools.getContent().getDetail());
			for (int i = 0; i < detail.size(); i++) {
				if (!TextUtils.isEmpty(detail.get(i).getSpeechSound())) {
					if (detail.get(i).getSpeechSound().contains(".amr")) {
						detail.get(i).setSpeechSound(detail.get(i).getSpeechSound().replace(".amr", ".mp3"));
					}
				}
			}
			rlv_dialogue.onRefreshComplete();
			adapter.notifyDataSetChanged();
		}else {
			rlv_dialogue.onRefreshComplete();
		}
	}	
	
	/**
	 * Posts the rating as the float's string, e.g. 4.0 gives "4.0", together with the solved flag.
	 * A 200 result resets to page 1 and reloads everything, 405 shows the login error dialog, and
	 * other codes are ignored.
	 */
	private void publishExpressEvaluation(String evaluationGrade,String ifTheSolution) {
		String url = Constant.publishExpressEvaluation;

		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", getIntent().getStringExtra("ID"));
		params.put("evaluationGrade", evaluationGrade);
		params.put("ifTheSolution", ifTheSolution);
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());

				if (estateBeanTools.getErrorCode() == 200) {
					page = 1;
					bitmaplist.clear();
					speechSounds.clear();
					detail.clear();
					findPropertyAdvicen();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(DiscloseInfoActivity.this, DiscloseInfoActivity.this);
				} 
				
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Sends a reply through the upload servlet, with the reply endpoint passed as the "url"
	 * parameter; callers pass type "1" for text and "2" for voice. The text is trimmed, and the
	 * result arrives later as a "dis_voice" broadcast.
	 */
	private void publishBroke(String type) {
		final String url = Constant.FileUploadServlet;
		final Map paramMap = new HashMap();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("url", "/service/property/replyPropertyAdvice.json");
		paramMap.put("ID", getIntent().getStringExtra("ID"));
		paramMap.put("type", type);
		paramMap.put("content", et_01.getText().toString().trim());
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=0;
				// Message 0 shows the waiting dialog on the main thread; the broadcast receiver
				// sends message 1 to close it.
				Handler.sendMessage(msg);
				UploadUtils uploadUtils=new UploadUtils();
				uploadUtils.multiFileUpload(picNameList, voiceList, paramMap, url, DiscloseInfoActivity.this, "dis_voice");
			}
		}).start();
	}
	
	/**
	 * Posts a reply straight to the reply endpoint with the untrimmed text; the result is only
	 * printed.
	 */
	private void replyPropertyAdvice(String type) {
		String url = "/service/property/replyPropertyAdvice.json";

		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", getIntent().getStringExtra("ID"));
		params.put("type", type);
		params.put("content", et_01.getText().toString());

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			public void onFailure(int statusCode, Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());

				System.out.println("code = " + estateBeanTools.getErrorCode());
				System.out.println("Message() = " + estateBeanTools.getMessage());
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	
	/**
	 * Builds the rating popup once and reuses it, but rebinds the rating bar, buttons and click
	 * handlers on every call. The right button submits the rating and b_over, and the left one
	 * only closes the popup.
	 */
	private PopupWindow showPop(PopupWindow pop) {
		if (pop==null) {
			pop = MagusTools.getPopupWindow(this, R.layout.pop_pingjia, R.style.wheel_animation, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
		View view = pop.getContentView();
		Ratingbar04 = (RatingBar) view.findViewById(R.id.Ratingbar04);
		btn_pop01 = (Button) view.findViewById(R.id.btn_pop01);
		btn_pop02 = (Button) view.findViewById(R.id.btn_pop02);
		RelativeLayout rlt_pop01 = (RelativeLayout) view.findViewById(R.id.rlt_pop01);
		RelativeLayout rlt_pop02 = (RelativeLayout) view.findViewById(R.id.rlt_pop02);
		
		RelativeLayout rlt_zuo = (RelativeLayout) view.findViewById(R.id.rlt_zuo);
		RelativeLayout rlt_you = (RelativeLayout) view.findViewById(R.id.rlt_you);
		
		rlt_zuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				foodPop.dismiss();
			}
		});
		
		rlt_you.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publishExpressEvaluation(String.valueOf(Ratingbar04.getRating()),b_over);
				foodPop.dismiss();
			}
		});
		
		rlt_pop01.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_pop01.setVisibility(View.VISIBLE);
				btn_pop02.setVisibility(View.INVISIBLE);
				b_over = "3";
			}
		});
		
		rlt_pop02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_pop02.setVisibility(View.VISIBLE);
				btn_pop01.setVisibility(View.INVISIBLE);
				b_over = "2";
			}
		});
		
		
		View mainView = LayoutInflater.from(this).inflate(R.layout.mine_user_edit, null);
		pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		return pop;
	}
	
	
	/**
	 * Shows bitmaplist as square thumbnails, reusing row views through ViewHolder.
	 */
	private class HorizListAdapter extends BaseAdapter {
		private Context context;

		private ArrayList<PicBean> list;

		public HorizListAdapter(Context context, ArrayList<PicBean> bigAdvs) {
			this.context = context;
			this.list = bigAdvs;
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
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.horizontal_img_item, null);
				ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
				LayoutParams layoutParams = img.getLayoutParams();
				layoutParams.height = getAdvHeight();
				layoutParams.width = getAdvHeight();
				img.setLayoutParams(layoutParams);
				img.setScaleType(ScaleType.FIT_XY);
				holder.AdvImg = img;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Empty picture URLs are skipped, so a recycled view can keep the previous image.
			if (list!= null && list.size() > 0&&list.size() > position) {
				if (!TextUtils.isEmpty(list.get(position).getPic())) {
					String imageUrl = list.get(position).getPic();
					int soWidth = Session.getSoWidth(DiscloseInfoActivity.this,3);
					int soHeight = Session.getSoHeight(DiscloseInfoActivity.this,4);
					// The picture URL is passed to Session.getImageURL with sizes from
					// Session.getSoWidth and getSoHeight before loading.
					String finalImageUrl = Session.getImageURL(imageUrl,soWidth,soHeight);
					ImageManager.load(finalImageUrl,holder.AdvImg, options1);
					LogUtils.D("devuser-使用反馈" + finalImageUrl);
				}
			}
			return convertView;
		}

	}
	
	private static class ViewHolder {
		ImageView AdvImg;
	}
	
	/**
	 * Asks for the next page; showHomeList appends its rows to detail.
	 */
	@Override
	public void OnLoadMore() {
		page ++;
		findPropertyAdvicen();
	}

	@Override
	public void OnRefresh() {
		page = 1;
		bitmaplist.clear();
		speechSounds.clear();
		detail.clear();
		findPropertyAdvicen();
	}
	
	/*********录音*********/
	
	private void startRecording() {
		// Opens the short-press window that runTimerTask1 counts down. The file is named from the
		// current milliseconds, e.g. 12345 gives dir + "/bqvoice12345.mp3", although the content
		// is AAC in an MPEG-4 container.
		time1 = 2;
		try {
			mFileName = targetDirvoice.getCanonicalPath();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ltime = new Timestamp(System.currentTimeMillis()).getTime();
		mFileName += voicepath + ltime + ".mp3";

		if(mRecorder != null){
			mRecorder.release();
		}
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(mFileName);
			
			try {
				mRecorder.prepare();
				mRecorder.start();
			} catch (IOException e) {
				// If prepare fails, the recorder is dropped, so ButtonListener skips the amplitude
				// polling and later treats the press as having no recording.
				mRecorder.release();
				mRecorder = null;
			}
	}
	
	/**
	 * Any exception from stop is swallowed, and mRecorder then stays set, which is why the
	 * too-short branch of ButtonListener releases it again.
	 */
	private void stopRecording() {
		try {
			if(mRecorder != null){
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Plays a local file synchronously; an IOException is swallowed and leaves the player
	 * unstarted.
	 */
	private void startPlaying(String mFileName) {
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}

	

	/**
	 * Starts amplitude polling after one interval; stop cancels it.
	 */
	private void start() {
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Cancels both polling tasks and resets the microphone icon.
	 */
	private void stop() {
		
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		iv_01.setImageResource(R.drawable.say);
	}

	/**
	 * Truncates the level to an int and picks an icon, e.g. 20000 / 2700 = 7.4 gives 7 and say_6;
	 * levels of 12 and above, an amplitude of 32400 or more, show say_9.
	 */
	private void updateDisplay(double signalEMA) {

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

//定时器
	private void runTimerTask() {
		// Counts press seconds on the timer's own thread; the first run is immediate, so a
		// 3.5-second press ends with timev at about 4.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				timev ++;
			}
		};
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * The first run is immediate and lowers time1 from 2 to 1, and the next one a second later
	 * reaches 0 and cancels the timer, so the too-short window lasts about one second.
	 */
	private void runTimerTask1() {
		timer1 = new Timer();
		task1 = new TimerTask() {
			@Override
			public void run() {
				time1 = time1 - 1;
				if (time1 <= 0) {
					time1 = 0;
					timer1.cancel();
					task1.cancel();
				}
			}
		};
		timer1.schedule(task1, 0, 1000);
	}
	
	/**
	 * Touch-up requires the timers and tasks from a handled touch-down to exist, since it cancels
	 * all four without null checks. It returns false so the button still gets its own touch
	 * handling.
	 */
	class ButtonListener implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.btn_01:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					stop();
					timer1.cancel();
					task1.cancel();
					timer.cancel();
					task.cancel();
					iv_01.setImageResource(R.drawable.say);
					
					// Released within the short-press window: the recording is stopped and
					// discarded, and the too-short hint is shown.
					if (time1 > 0) {
						if (b_record) {
							stopRecording();
							if (mRecorder != null) {
								mRecorder.release();
								mRecorder = null;
							}
						}
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						endTime = SystemClock.currentThreadTimeMillis();
						time1 = 0;
						int time = (int) ((endTime - starTime)/1000);
						// Under one second of measured time the hint is hidden after 500 ms;
						// otherwise it stays until the next press.
						if (time <1) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									voice_rcd_hint_tooshort.setVisibility(View.GONE);
								}
							}, 500);
						}
						return false;
					}
					if (b_record) {
						// A null recorder means prepare failed, so there is nothing to send and
						// only the counters are reset.
						if (mRecorder == null) {
							time1 = 0;
							timev = 0;
							return false;
						}
						stopRecording();
					}
					
					// The file name is "/bqvoice" plus the timestamp without an extension, while
					// the file path is the full path with ".mp3".
					VoiceBean bean = new VoiceBean();
					bean.setFile(voicepath+ltime);
					bean.setTime(timev + "");
					bean.setFilePath(mFileName);
					voiceList.add(bean);
					publishBroke("2");
					
					fileindex ++;
					time1 = 0;
					timev = 0;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// time1 is above 1 only between startRecording and the timer's first immediate
					// tick, so only a press in that gap is ignored.
					if (time1 > 1) {
						b_record = false;
					}else {
						starTime = SystemClock.currentThreadTimeMillis();
						startRecording();
						if (mRecorder != null) {
							start();
						}
						b_record = true;
						timev = 0;
						runTimerTask();
						runTimerTask1();
					}
				}
				break;
			}
			return false;
		}
	
	}
	
	/**
	 * Every click first sets the soft keyboard to hidden with resize, then dispatches on the view
	 * id.
	 */
	class ClickEvent implements OnClickListener{

		@Override
		public void onClick(View v) {
			DiscloseInfoActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rlt_01:
				rlt_02.setVisibility(View.VISIBLE);
				rlt_03.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_04:
				rlt_02.setVisibility(View.GONE);
				rlt_03.setVisibility(View.GONE);
				break;
			case R.id.btn_fasong:
				// Blank or whitespace-only text is refused with a toast, and nothing is sent.
				if (TextUtils.isEmpty(et_01.getText().toString().trim())) {
					Toast.makeText(DiscloseInfoActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else {
					publishBroke("1");
				}
				break;
			case CLICK_VOICE:
				checkVoiceItem(v);
				break;
			}
		}
		
	}

	/**
	 * Gives the rating button a listener that opens the rating popup and keeps it in foodPop,
	 * which the popup's buttons dismiss. Always returns false.
	 */
	@Override
	public boolean handlePeculiarView(View v, int groupPosition) {
		switch (v.getId()) {
		case R.id.rlt_talk_item:
			System.out.println("---");
			break;
		case R.id.btn_pingjia:
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					foodPop = showPop(foodPop);
				}
			});
			break;
		default:
			break;
		}
		return false;
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver {      
	     @Override      
	     public void onReceive(Context context, Intent intent) {    
	     	if (intent.getAction().equals("dis_voice")) {
	     		int res = intent.getIntExtra("res", -1);
				// The upload lists are cleared before the result is checked. After a 200 response,
				// detail is cleared and findPropertyAdvicen refills it from page 1 instead of
				// appending to the old rows.
				voiceList.clear();
				// Every branch sends message 1 so the waiting dialog opened by publishBroke is
				// closed whatever the result.
				picNameList.clear();
				if (res == 200) {
					Message msg=new Message();
					msg.what=1;
					Handler.sendMessage(msg);
					// On success the input is cleared and the list is emptied before the reload,
					// so the new reply appears on a fresh page 1.
					et_01.setText("");
					Toast toast = Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT);
					toast.show();
					page = 1;
					detail.clear();
					adapter.notifyDataSetChanged();
					findPropertyAdvicen();
				}else if (res == 405) {
					Message msg=new Message();
					msg.what=1;
					Handler.sendMessage(msg);
					LoginUtils.showErrorDialog(DiscloseInfoActivity.this, DiscloseInfoActivity.this);
				}else {
					Message msg=new Message();
					msg.what=1;
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
	  
	     }      
	} 
	
}
