/*
 * Lets the user compose a text post with optional photos and voice clips and uploads it as a broke
 * report, a property repair, or a complaint, suggestion or feedback entry. onCreate reads the
 * type_info, fbType, stationtype and propertytype extras, builds the views and the emoji pager,
 * and fetches an introduction (brief, service phone and avatar) from one of three endpoints.
 * Photos come back through onActivityResult from the camera, the gallery or PaiZhaoActivity and
 * are kept in three parallel lists: picList, picNameList and paizhaoNewList. Holding btn_01
 * records voice clips into voiceList. Publishing first asks for confirmation, then uploads on a
 * worker thread; the result arrives as a "cn.abel.action.broadcast" broadcast whose res code
 * drives the Handler field to dismiss the wait dialog and move to a follow-up screen.
 */
package com.o2o.app.service;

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
import android.graphics.Color;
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DemoAdapter;
import com.o2o.app.adapter.PaizhaoNewAdapter;
import com.o2o.app.bean.CommunityIntroductionBeanTools;
import com.o2o.app.bean.NewPicBean;
import com.o2o.app.bean.PaizhaoNewBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.MineComplaintActivity;
import com.o2o.app.userCenter.ComplaintListActivity;
import com.o2o.app.userCenter.MineWuyeComplaintActivity;
import com.o2o.app.userCenter.QuestionListActivity;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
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
 * 功能描述: 发布爆料/投诉/建议/使用反馈
 */

@SuppressWarnings("deprecation")
public class NewPutInfoActivity extends ErrorActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,Observer{

	/**
	 * Message code that mHandlernew handles by rebuilding the photo grid adapter; it is sent
	 * through sendMsg after each change to paizhaoNewList.
	 */
	public static final int FILLGRIDVIEW = 121;
	/**
	 * 绘文字ViewPager
	 */
	private ViewPager viewPager;

	/**
	 * 装载绘文字GridView的数组
	 */
	private ArrayList<GridView> grids;

	/**
	 * 绘文字所对应的字符串
	 */
	private String[] expressionImageNames;

	/**
	 * 绘文字图片数组
	 */
	private int[] expressionImages;

	/**
	 * llt_phone is hidden for the "使用反馈" screen; llt_max is the dimmed overlay shown behind the
	 * photo source menu llt_01, and a tap on it hides the overlay.
	 */
	private LinearLayout llt_phone,llt_max;

	private TextView tv_des;

	/**
	 * Shows the current text length passed to showNumber from the text watcher, not a remaining
	 * count.
	 */
	private TextView textViewCurLeft;

	/**
	 * Main text field; its length decides whether back asks showAlertNew first and whether
	 * btn_publish is clickable.
	 */
	private EditText expr_service_received_et;
	private ImageButton expr_service_camera;
	private CheckBox cb_anonymity;
	private LinearLayout llt_01;
	private LinearLayout lly_cancel;
	private LinearLayout lly_pic;
	private LinearLayout lly_img;
	private Button btn_01;
	private ImageView iv_01;
	/**
	 * Path of the last JPEG written by saveMyBitmap; the gallery branch reads it right after
	 * saving and stores it as the bean's file path.
	 */
	private String newpath;
	private TextView expr_service_received_tv;
	/**
	 * Read only by publishBroke: checked sends isNickname "0", unchecked sends "1".
	 */
	private ToggleButton tbn_niming;

	/**
	 * 拍照并还要存放到这个文件夹目录下
	 */

	private File targetDir;

	/**
	 * Handed to LoadIcon in initDemo together with mHorizListAdapter.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 图片处理线程池
	 */
	private ExecutorService loadImageThreadPool;

	private LoadIcon loadImageThread;

	/**
	 * mActivityManager, the two memory figures, the info buffer and the process list are filled in
	 * init(); delBuffer dereferences the manager and buffer, so it must not run before init.
	 */
	private ActivityManager mActivityManager;
	private long totalMemory;
	private long availMemory;
	private StringBuffer mCleanInfoStringBuffer;
	List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfoList;
	/**
	 * PAIZHAO is the request code for PaiZhaoActivity, rlt_03 is the voice recording panel, and
	 * code receives the return value of multiFileUpload, written from the upload thread.
	 */
	private static final int PAIZHAO = 12345;private RelativeLayout rlt_03;private String code;

	/**
	 * Set in the too-short branch of ACTION_UP and paired with startVoiceT from ACTION_DOWN to get
	 * an elapsed time in whole seconds.
	 */
	private long endVoiceT;

	/**
	 * Entry animation played on llt_01 each time the photo source menu is opened.
	 */
	private Animation animation1;

	/**
	 * DemoAdapter over picList; it must be notified after every change to picList.
	 */
	private DemoAdapter mHorizListAdapter;

	/**
	 * Request codes for startActivityForResult; CAMERA_ACTIVITY is also the Integer payload that
	 * update() reacts to.
	 */
	public final int CAMERA_ACTIVITY = 1001;
	public final int GALLERY_ACTIVITY = 1002;

	/**
	 * Waiting dialog created by message 0 on the Handler field and dismissed by message 1 or 2, so
	 * 0 must be handled before either of those.
	 */
	private ProgressDialog dialog;
	private int[] mIds = {R.drawable.tjtp, R.drawable.tjtp
			, R.drawable.tjtp
	, R.drawable.tjtp, R.drawable.tjtp
	, R.drawable.tjtp, R.drawable.tjtp,
	R.drawable.tjtp,R.drawable.tjtp,R.drawable.tjtp};
	/**
	 * Paths of chosen images backing mHorizListAdapter; the PAIZHAO branch adds each returned path
	 * twice, which is why onResume removes every copy.
	 */
	private List<String> picList = new ArrayList<String>();

	/**
	 * Photo grid driven by paizhaoNewList through PaizhaoNewAdapter; CategoryListener handles taps
	 * on it.
	 */
	private GridView gridCategoryView;
	private long startVoiceT;
	/**
	 * Grid items: the entry with B_type true is the add button placeholder added in onCreate, and
	 * every photo is inserted at index 0 so the placeholder stays last.
	 */
	private ArrayList<PaizhaoNewBean> paizhaoNewList = new ArrayList<PaizhaoNewBean>();
	/**
	 * Image descriptors handed to multiFileUpload; onResume matches on each bean's tag file or
	 * file path when a photo is deleted elsewhere.
	 */
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
	/**
	 * Filled with the service telephone by showHomeList, underlined in initView, and dialled
	 * through callPhone on tap.
	 */
	private TextView tv_phone = null;
	private TextView tv_phone2 = null;
	/**
	 * Every voice row's rlt_01 gets this same id, so onClick routes them all to checkVoiceItem,
	 * which tells rows apart by object identity in voiceLists.
	 */
	private final int CLICK_VOICE = -1;

	// 储存语音的链表
	private ArrayList<RelativeLayout> voiceLists = new ArrayList<RelativeLayout>();



	/**
	 * Shared decode options; inSampleSize is set to 3 for camera photos and 2 for gallery photos,
	 * and the decoder rounds a value of 3 down to 2, so a 4000x3000 image decodes to 2000x1500 in
	 * both cases.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	/**
	 * bitmap holds the decoded camera photo and bitmap22 the decoded gallery photo; both are
	 * recycled on a success broadcast and in method_back.
	 */
	private Bitmap bitmap = null;// 缩小过后的图片
	private Bitmap bitmap22 = null;


	/**
	 * 对图片的Bytes的一个转换
	 */
	private byte[] picRes = null;
	/**
	 * Byte count of the last selected image, set from the compressed stream for camera photos and
	 * from the file length in getPicFromUri.
	 */
	private int picSize = 0;

	/**
	 * 获取到图片的存放路径
	 */
	private String picPath = null;
	/**
	 * 图片的索引
	 */
	private int imgindex = 0;

	/**
	 * b_record tells ACTION_UP whether ACTION_DOWN really started a recorder; time1 is a seconds
	 * countdown run by timer1 that blocks new recordings while it is above 1.
	 */
	private Boolean b_record = true;private int time1 = 0;
	/**
	 * mHandler runs the amplitude polling on the main thread; mPlayer plays a tapped voice clip.
	 */
	private Handler mHandler = new Handler();	private MediaPlayer mPlayer = null;
	// 已录制的语音
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	/**
	 * Path of the current recording; the constructor sets a default and startRecording replaces it
	 * for every new clip.
	 */
	private String mFileName = null;
	/**
	 * Decides which texts are required in onClick, whether publishPropertyComplaint runs, and
	 * where the Handler field navigates after success; "-1" when the extra is absent or empty.
	 */
	private String fbType = "-1";
	/**
	 * Guards against stacking confirm dialogs: set false once the dialog is shown, true again by
	 * either of its buttons.
	 */
	private Boolean b_check = true;
	/**
	 * True while the emoji pager is showing in place of the soft keyboard.
	 */
	private Boolean b_type = false;
	/**
	 * Application session this activity observes; the observer is added in onCreate and removed in
	 * onDestroy.
	 */
	private Session mSession;

	/**
	 * Field initializers run before this body, so voicepath is already "/bqvoice" and fileindex 0,
	 * giving "<external storage>/bqvoice0.mp3" as the default.
	 */
	public NewPutInfoActivity() {
		// 默认录音文件路径
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mFileName += voicepath + fileindex + ".mp3";
	}

	/**
	 * Back with any typed text asks for confirmation first; either way the key is consumed by
	 * returning true, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(expr_service_received_et.getText().length()>0){
				showAlertNew();
			}
			else{
				method_back();
			}
			b = true;
			return b;
		}
		return super.onKeyDown(keyCode, event);
	}

	private LinearLayout llt_b;
	private ImageButton choose;

	/**
	 * Receives the outcome of an upload: res 200 frees the bitmaps and sends message 1, 405 opens
	 * the login error dialog, and any other value, including the default -1 for a missing extra,
	 * sends message 2.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				int res = intent.getIntExtra("res", -1);
				if ( res == 200 ) {
					// Recycling both decoded photos here frees their memory before the screen
					// navigates away on message 1.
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
					// Handler here is the instance field declared further down, not the
					// android.os.Handler class, so this posts to that field's handleMessage on the
					// main thread.
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送成功",
							Toast.LENGTH_SHORT);
					toast.show();
				}else if(res == 405) {
					// No message is sent on 405, so the wait dialog from message 0 is left to the
					// login flow.
					LoginUtils.showErrorDialog(NewPutInfoActivity.this, NewPutInfoActivity.this);
				}
				else {
					Message msg = new Message();
					msg.what = 2;
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送失败",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	};

	/**
	 * Applies photo deletions recorded by another screen in the application's delete list, whose
	 * entries carry "deleteimageindex" and "deleteimagename".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BQApplication app = (BQApplication)getApplicationContext(); 
		ArrayList<HashMap<String, Object>> allDeleteMapList = app.getDeleteMapList();
		if(null!=allDeleteMapList){//删除图片之后需要更改网格图片展现
			for (int i = 0; i < allDeleteMapList.size(); i++) {
				//从应用缓存中获取到提示删除的集合  图片的name和索引
				HashMap<String, Object> curMap = allDeleteMapList.get(i);
				if(null!=curMap){
					// The index serves only as a guard: a negative value means there is nothing to
					// remove for this entry.
					int index = (Integer)curMap.get("deleteimageindex");
					String currName = (String)curMap.get("deleteimagename");
					if(!this.paizhaoNewList.isEmpty()){
						if(index>-1){
							//根据路径进行对应移除
							for(int j=0;j<paizhaoNewList.size();j++){
								// Grid items are matched by their path against the deleted name.
								if(currName.equals((paizhaoNewList.get(j).getPath()))){
									this.paizhaoNewList.remove(j);
								}
							}
							// Walks backwards so that removing an element does not shift entries
							// that are still to be checked.
							for(int j=picNameList.size()-1;j>=0;j--){
								// A bean matches either on its tag file (the original gallery
								// path) or on its file path (the saved or camera copy).
								if(currName.equals(picNameList.get(j).getTagFile()) || currName.equals(picNameList.get(j).getFilePath())){
									this.picNameList.remove(j);
								}
							}
							// remove(Object) drops one occurrence and returns true while any
							// remain, so the empty loop removes every copy of the path.
							while(picList.remove(currName)){
							}
							if(picList.size()==1){
								//删除最后一张图片的时候  加号不展现bug
								sendMsg(mHandlernew, FILLGRIDVIEW);
							}
						}else{
							LogUtils.D("you do not remove");
						}
					}
				}
			}
			// The grid is rebuilt once after all entries have been processed.
			sendMsg(mHandlernew, FILLGRIDVIEW);
			mHorizListAdapter.notifyDataSetChanged();
			// Clearing the shared list keeps the same deletions from being applied again on the
			// next resume.
			allDeleteMapList.clear();
		}
	}

	//这是个handler 更新gridview的数据
	private Handler mHandlernew = new Handler() {
		// Runs on the main thread; onCreate adds the placeholder before the first FILLGRIDVIEW, so
		// the adapter exists by the time notifyDataSetChanged is reached.
		public void handleMessage(android.os.Message msg) {
			int msgResult = msg.what;
			switch (msgResult) {
			case FILLGRIDVIEW:
				//数组不为0
				if(paizhaoNewList.size()>0){
					// A new adapter is built from the current list on every refresh rather than
					// only notifying the old one.
					mGridCategoryViewAdapter = new PaizhaoNewAdapter(NewPutInfoActivity.this, paizhaoNewList, NewPutInfoActivity.this);
					gridCategoryView.setAdapter(mGridCategoryViewAdapter);
				}
				mGridCategoryViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * obtainMessage takes a pooled Message with what already set; the handler runs it after the
	 * current main thread callback returns.
	 */
	public void sendMsg(Handler handler, int valueOf) {
		Message msg = handler.obtainMessage(valueOf);
		handler.sendMessage(msg);
	}
	private PaizhaoNewAdapter mGridCategoryViewAdapter;//图片网格展现适配器
	

	/**
	 * Builds three emoji pages of 30 cells each from Expressions, so both Expressions arrays need
	 * at least 90 entries, and wires the toggle that swaps the pager with the keyboard.
	 */
	private void initExpression() {
		final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout) findViewById(R.id.llt_b);
		choose = (ImageButton) findViewById(R.id.btn_choose);
		this.choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the first tap the pager is shown and the keyboard hidden; on the next tap the
				// pager is hidden and the field takes focus again so showSoftInput has a target.
				if(!b_type )
				{
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type = true;
					choose.setBackgroundResource(R.drawable.wenzi);
					imm.hideSoftInputFromWindow(expr_service_received_et.getWindowToken(), 0);
				}else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type = false;
					expr_service_received_et.setFocusableInTouchMode(true);
					expr_service_received_et.requestFocus();
					imm.showSoftInput(expr_service_received_et, 0);
					choose.setBackgroundResource(R.drawable.newbiaoqing);

				}
			}
		});

		expressionImages = Expressions.expressionImgs;

		expressionImageNames = Expressions.expressionImgNames;

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		LayoutInflater inflater = LayoutInflater.from(this);

		grids = new ArrayList<GridView>();

		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1,
				null);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		// Page one shows emoji 0 to 29 in 6 columns, which makes 5 rows.
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();

			listItem.put("image", expressionImages[i]);

			listItems.add(listItem);

		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });

		gView1.setAdapter(simpleAdapter);

		gView1.setNumColumns(6);

		gView1.setBackgroundColor(Color.rgb(255, 255, 255));

		gView1.setHorizontalSpacing(1);

		gView1.setVerticalSpacing(1);

		gView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		gView1.setGravity(Gravity.CENTER);

		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The modulo keeps the image index in range, while the name lookup below uses the
				// raw position.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[arg2 % expressionImages.length]);
				
				ImageSpan imageSpan = new ImageSpan(NewPutInfoActivity.this, bitmap);
				
				// The span covers the whole name, so the field's text holds the name while the
				// screen shows the image in its place.
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2]);
				
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				expr_service_received_et.append(spannableString);

			}
		});

		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();

		// Page two covers 30 to 59, so a tap on cell 5 inserts entry 35.
		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();

			listItem.put("image", expressionImages[i]);

			listItems2.add(listItem);

		}

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2,
				R.layout.singleexpression, 
				new String[] { "image" }, new int[] { R.id.image });

		gView2.setAdapter(simpleAdapter2);

		gView2.setNumColumns(6);

		gView2.setBackgroundColor(Color.rgb(255, 255, 255));

		gView2.setHorizontalSpacing(1);

		gView2.setVerticalSpacing(1);

		gView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		gView2.setGravity(Gravity.CENTER);

		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 30)
						% expressionImages.length]);
				
				ImageSpan imageSpan = new ImageSpan(NewPutInfoActivity.this, bitmap);
				
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2 + 30]);
				
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2 + 30].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				expr_service_received_et.append(spannableString);

			}
		});

		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();

		// Page three covers 60 to 89 with the same offset scheme.
		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();

			listItem.put("image", expressionImages[i]);

			listItems3.add(listItem);

		}

		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });

		gView3.setAdapter(simpleAdapter3);

		gView3.setNumColumns(6);

		gView3.setBackgroundColor(Color.rgb(255, 255, 255));

		gView3.setHorizontalSpacing(1);

		gView3.setVerticalSpacing(1);

		gView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		gView3.setGravity(Gravity.CENTER);

		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 60)
						% expressionImages.length]);
				
				ImageSpan imageSpan = new ImageSpan(NewPutInfoActivity.this, bitmap);
				
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2 + 60]);
				
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2 + 60].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				expr_service_received_et.append(spannableString);

			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);


		// Serves the three pre-built grids: instantiateItem adds the existing GridView and returns
		// it as the page key, so isViewFromObject compares by identity and destroyItem only
		// detaches the view without discarding it.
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
			public void destroyItem(View container, int position, Object object) {
				
				((ViewPager) container).removeView(grids.get(position));
				
			}

			@Override
			public Object instantiateItem(View container, int position) {
				
				((ViewPager) container).addView(grids.get(position));
				
				return grids.get(position);
				
			}
		};

		viewPager.setAdapter(mPagerAdapter);
		
		// No page change listener is installed.
		viewPager.setOnPageChangeListener(null);

	}

	/**
	 * Resets the text, the picture list and its adapter, and all voice clips together with their
	 * rows.
	 */
	private void cleanData() {
		expr_service_received_et.setText("");
		picList.clear();
		mHorizListAdapter.notifyDataSetChanged();
		voiceList.clear();
		lly_all_content01.removeAllViews();
		voiceLists.clear();
	}

	/**
	 * Order matters: initView must run before the placeholder refresh, initExpression and
	 * requestServerData, which all use its views, and init comes last to set up the activity
	 * manager that delBuffer needs.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		mSession.addObserver(this);//添加观察者
		setContentView(R.layout.copy_demo);// 页面填充的布局文件.
		//设置图片加载的选择 ......缓存在内存 缓存自sd卡

		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
		.cacheOnDisc(true)
		.build();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		// Registered before any upload can start, so a result broadcast cannot arrive unheard;
		// close() unregisters it.
		registerReceiver(mReceiver, intentFilter);
		
		animation1=AnimationUtils.loadAnimation(this,R.anim.score_business_query_enter);
		

		// type_info "1" is a broke report, "2" a station screen and "3" a property screen; it
		// stays null when the extra is missing.
		type_info = getIntent().getStringExtra("type_info");
		fbType = getIntent().getStringExtra("fbType");  //物业投诉为0   物业建议为1
		if (TextUtils.isEmpty(fbType)) {
			fbType = "-1";
		}
		
		// Image and voice folders are created or located once here; saveMyBitmap and
		// startRecording build their file paths from them.
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);

		initLoading(NewPutInfoActivity.this);

		initView();

		// The add button placeholder goes in first, and later photos are inserted in front of it.
		PaizhaoNewBean beannew =new PaizhaoNewBean();
		beannew.setB_type(true);
		paizhaoNewList.add(beannew);
		sendMsg(mHandlernew, FILLGRIDVIEW);
		
		initExpression();
		// With no network the introduction request is skipped and the error view shown;
		// onClickNodata retries the same check.
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
		initData();
		initDemo();
		init();
	}

	/**
	 * Stops observing the session, unregisters the receiver through close(), then runs delBuffer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("销毁");
		mSession.deleteObserver(this);
		
		
		close();
		delBuffer();
		Session.AutoBunldeGeTui(this);
	}
	
	/**
	 * Runs a GC hint, then for each running process with importance above 200 (less important than
	 * a visible process) whose process name is not "com.o2o.app", kills every package in it and
	 * appends the name to mCleanInfoStringBuffer.
	 */
	private void delBuffer()
    {
         System.gc();
         //获取当前运行的进程列表
         mRunningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
         
         if(mRunningAppProcessInfoList !=null){
             for(int i=0;i<mRunningAppProcessInfoList.size();i++)
             {
                 ActivityManager.RunningAppProcessInfo runningAppProcessInfo = mRunningAppProcessInfoList.get(i); 
                 
                 //重要级别在200以上的应用都进行关闭
                 if(runningAppProcessInfo.importance >200){
                     //pkgList保存了每个进程的包名
                     String[] pkgList = runningAppProcessInfo.pkgList; 
                     for(int j=0;j<pkgList.length;j++)
                     {
                         if(!runningAppProcessInfo.processName.equals("com.o2o.app")){ 
                             mActivityManager.killBackgroundProcesses(pkgList[j]); 
                             mCleanInfoStringBuffer.append( pkgList[j]+ " is killed...\n");
                         }
                     }
                 }
             }
         }
         
         }
                

    /**
     * Unregisters mReceiver, broadcasts ACTION_CLOSE_SYSTEM_DIALOGS and finishes; a second call
     * would make unregisterReceiver throw IllegalArgumentException.
     */
    public void close()
    {
        super.unregisterReceiver(mReceiver);
        //关闭对话窗口
        Intent CloseIntent = new Intent();
        CloseIntent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);                
        sendBroadcast(CloseIntent);
        super.finish();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Must run before delBuffer: it creates the info buffer and the activity manager and records
	 * the memory figures.
	 */
	private void init() {
		// 存储信息
		mCleanInfoStringBuffer = new StringBuffer();

		// "activity" is the value of Context.ACTIVITY_SERVICE.
		mActivityManager = ((ActivityManager) getSystemService("activity"));
		totalMemory = getTotalMemory();
		availMemory = getAvailMemory();
		mRunningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
	}

	/**
	 * Reads the first line of /proc/meminfo, e.g. "MemTotal: 2048000 kB", splits it on whitespace,
	 * takes the kB value 2048000 and returns 2048000 / 1024 = 2000 MB; an IOException makes it
	 * return 0.
	 */
	private long getTotalMemory() {
		String memPath = "/proc/meminfo";
		String memInfo;
		String[] strs;
		long memory = 0;
		try {
			FileReader memReader = new FileReader(memPath);
			BufferedReader memInfoBufReader = new BufferedReader(memReader, 8192);
			memInfo = memInfoBufReader.readLine();

			strs = memInfo.split("\\s+");

			memory = Integer.valueOf(strs[1]).intValue();
			memInfoBufReader.close();
		} catch (IOException e) {
		}
		return memory / 1024;
	}

	/**
	 * availMem is in bytes, so 1,572,864,000 / 1,048,576 gives 1500 MB.
	 */
	private long getAvailMemory() {

		ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
		this.mActivityManager.getMemoryInfo(mMemoryInfo);

		return mMemoryInfo.availMem / (1024 * 1024);
	}

	/**
	 * Chooses the introduction request from type_info; "2" also needs a stationtype extra, since
	 * it is dereferenced directly.
	 */
	private void requestServerData() {
		
		if ("1".equals(type_info)) {
			expr_service_received_et.setHint("请输入您的想法…");
			getCommunityRepairIntroduction();

		} else if ("2".equals(type_info)) {
			stationtype = getIntent().getStringExtra("stationtype");
			expr_service_received_et.setHint("请留下您的宝贵建议...");
			
			// Outside the feedback screen, debug builds show a button that relaunches this
			// activity as the feedback screen ("2", "3", fbType "2") and finishes the current one.
			if(!stationtype.equals("3")){//如果不是使用反馈
				if(Constant.isDebug){
					ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
					ibt_bug.setVisibility(View.VISIBLE);
					ibt_bug.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(NewPutInfoActivity.this,NewPutInfoActivity.class);
							intent.putExtra("type_info", "2");
							intent.putExtra("stationtype", "3");
							intent.putExtra("fbType","2");
							intent.putExtra("name","使用反馈");
							startActivity(intent);
							finish();
						}
					});
				}
			}
			findByStationIntroduction();

		} else if ("3".equals(type_info)) {
			propertytype = getIntent().getStringExtra("propertytype");
			getPropertyRepairIntroduction();
		}
	}

	private LinearLayout lly_all_content01;
	
	/**
	 * Hides the phone row on the feedback screen; the anonymity checkbox is hidden on both
	 * branches. type_info must be non-null here.
	 */
	private void initData() {
		if ("使用反馈".equals(this.getIntent().getStringExtra("name"))) {
			llt_phone.setVisibility(View.GONE);
		}
		else if("快递服务投诉".equals(this.getIntent().getStringExtra("name"))){
		}
		
		if(type_info.equals("1")){
			cb_anonymity.setVisibility(View.GONE);
		}
		else{
			cb_anonymity.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Looks up and wires every view; btn_publish starts unclickable until the text watcher sees at
	 * least one character.
	 */
	private void initView() {
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		btn_publish.setClickable(false);

		Button btn_back = (Button) findViewById(R.id.btn_back);

		btn_back.setOnClickListener(this);

		tbn_niming = (ToggleButton) findViewById(R.id.tbn_niming);
		
		cb_anonymity = (CheckBox) findViewById(R.id.cb_anonymity);//匿名

		gridCategoryView = (GridView) findViewById(R.id.gridcategory);  //图片网格
		
		gridCategoryView.setOnItemClickListener(new CategoryListener());  //设置监听
		textViewCurLeft = (TextView) findViewById(R.id.textViewCurLeft);
		//头像
		this.expr_servic_received = (CircleImageView)findViewById(R.id.expr_servic_received);

		llt_phone = (LinearLayout) findViewById(R.id.llt_phone);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		tv_des = (TextView) findViewById(R.id.tv_des);

		expr_service_received_et = (EditText) findViewById(R.id.expr_service_received_et);
		expr_service_received_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Any text enables publish and turns it gold; empty text disables it and turns it
				// gray.
				if (s.length() > 0) {
					
					NewPutInfoActivity.this.btn_publish.setClickable(true);
					
					NewPutInfoActivity.this.btn_publish.setTextColor(getResources().getColor(R.color.gold5));
					
					
				} else {
					
					NewPutInfoActivity.this.btn_publish.setClickable(false);
					
					NewPutInfoActivity.this.btn_publish.setTextColor(getResources().getColor(R.color.gray17));
					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Allows word characters, CJK U+4E00 to U+9FA5, whitespace and a set of ASCII and
				// full-width punctuation; the whole text must match for the counter to update.
				if (s.toString().matches("[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+")) {
					showNumber(s.length());
				} else {
					// A non-matching text loses its last character, on the assumption that the
					// rejected character was just typed at the end.
					if(s.length()>0){
					final int end = s.length()-1;
					char temp = s.charAt(end);
					if(end >=0){
						// Deleting inside afterTextChanged fires the watcher again, so a two-char
						// emoji such as a surrogate pair is stripped over two passes.
						s.delete(end, end+1);
					Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
					toast.show();
					}
				}
						
				}
			}
		});

		// Created here so that initDemo and onResume, which run later, find it set.
		mHorizListAdapter = new DemoAdapter(this, picList);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		tv_title.setText(getIntent().getStringExtra("name"));
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		TextPaint paint = tv_phone.getPaint();
		// Underlines the phone number so it reads as a link.
		paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_phone.setOnClickListener(this);

		lly_all_content01 = (LinearLayout) findViewById(R.id.lly_all_content01);//语音列表

		this.expr_service_camera = (ImageButton) findViewById(R.id.expr_service_camera);
		this.expr_service_camera.setOnClickListener(this);
		
		this.llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		this.lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
		lly_cancel.setOnClickListener(this);
		lly_pic = (LinearLayout) findViewById(R.id.lly_pic);
		lly_pic.setOnClickListener(this);
		lly_img = (LinearLayout) findViewById(R.id.lly_img);
		lly_img.setOnClickListener(this);
		
		
		this.rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
		this.btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		ButtonListener b = new ButtonListener();
		this.btn_01 = (Button) findViewById(R.id.btn_01);
		// Recording is driven by touch events rather than clicks, so press and release can be told
		// apart.
		btn_01.setOnTouchListener(b);
		this.voice_rcd_hint_tooshort = (LinearLayout)findViewById(R.id.voice_rcd_hint_tooshort);
		iv_01 = (ImageView)findViewById(R.id.iv_01);
		this.expr_service_received_tv = (TextView)findViewById(R.id.expr_service_received_tv);
	}

	/**
	 * Writes the plain character count, e.g. "12" for twelve characters.
	 */
	private void showNumber(int lenth) {
		textViewCurLeft.setText(String.valueOf(lenth));
	}

	/**
	 * 物业报修简介
	 */
	private void getPropertyRepairIntroduction() {
		// Sends the user, session, property, building and propertytype; Session.checkDialog closes
		// the wait dialog on every outcome.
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
				// A failure with a text body shows the server error view.
				serverError();

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failure with a JSON body passes the elapsed milliseconds to timeOutHandler,
				// which can tell a timeout from a fast failure.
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
				CommunityIntroductionBeanTools estateBeanTools = CommunityIntroductionBeanTools
						.getCommunityIntroductionTools(response.toString());
				// 200 fills the header, 405 asks for a new login, and any other code shows the
				// server's message.
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(NewPutInfoActivity.this, NewPutInfoActivity.this);
				}
				else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 驿站简介
	 */
	private void findByStationIntroduction() {
		// Same flow as the property request but keyed by station and stationtype, and it leaves
		// the loading view as it is on success.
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
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(NewPutInfoActivity.this, NewPutInfoActivity.this);
				}
				else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 小区报修简介
	 */
	private void getCommunityRepairIntroduction() {
		// Keyed by community only; a failure with a text body shows resultError instead of
		// serverError.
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
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				loadingGone();
				CommunityIntroductionBeanTools estateBeanTools = CommunityIntroductionBeanTools
						.getCommunityIntroductionTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(NewPutInfoActivity.this, NewPutInfoActivity.this);
				}
				else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 展现数据
	 * 
	 * @param estateBeanTools
	 */
	private void showHomeList(CommunityIntroductionBeanTools estateBeanTools) {
		if (estateBeanTools.getContent() != null
				&& estateBeanTools.getContent().getBrief() != null) {

			this.expr_service_received_tv.setText(estateBeanTools.getContent().getBrief());
			this.tv_phone.setText(estateBeanTools.getContent().getServiceTel());//联系电话填充
		}

		// The avatar URL is sized to the view's measured width and height through Session helpers,
		// and options1 shows the default avatar for an empty or failed load.
		if(estateBeanTools.getContent()!=null&& estateBeanTools.getContent().getAvatar()!=null){
			final String avatar_url = estateBeanTools.getContent().getAvatar();
			int soWidth = Session.getSoWidth(this, expr_servic_received);
			int soHeight = Session.getSoHeight(expr_servic_received);
			String finalImageUrl = Session.getImageURL(avatar_url, soWidth,
					soHeight);
			
			ImageManager.load(finalImageUrl,expr_servic_received,options1);
		}

	}

	/**
	 * Rebuilds all voice rows from voiceList; voiceLists is refilled in the same order, so a row's
	 * index in voiceLists is also its clip's index in voiceList.
	 */
	private void showView() {
		// 显示语音的控件
		lly_all_content01.removeAllViews();
		voiceLists.clear();
		for (int i = 0; i < voiceList.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.service_help_lly, null);
			child.setId(i);
			TextView tv_01 = (TextView) child.findViewById(R.id.tv_01);
			// Shows the clip length in seconds followed by a closing quote mark, e.g. 5”.
			tv_01.setText(voiceList.get(i).getTime() + "”");
			RelativeLayout rlt_01 = (RelativeLayout) child.findViewById(R.id.rlt_01);
			rlt_01.setId(CLICK_VOICE);
			rlt_01.setOnClickListener(this);
			voiceLists.add(rlt_01);
			lly_all_content01.addView(child);
		}
	}

	// 录音的时间
	private int timev = 0;

	/**
	 * ltime is the timestamp in the current recording's file name; ltime1 is the timestamp used
	 * when naming saved photos.
	 */
	private long ltime = 0;
	private long ltime1 = 0;

	/**
	 * timer/task counts recording seconds into timev; timer1/task1 run the time1 countdown.
	 */
	private Timer timer;
	TimerTask task;

	private Timer timer1;
	TimerTask task1;

	// 开始录音
	private void startRecording() {
		// With runTimerTask1 firing at once and then each second, time1 goes 2 to 1 on press and 0
		// one second later, which ends the debounce.
		time1 = 2;
		try {
			// The path becomes the voice folder, then "/bqvoice", the current epoch milliseconds
			// and ".mp3"; the data inside is raw AMR whatever the suffix says.
			mFileName = targetDirvoice.getCanonicalPath();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ltime = new Timestamp(System.currentTimeMillis()).getTime();
		mFileName += voicepath + ltime + ".mp3";

		// Releases any earlier recorder before a new one is created.
		if(mRecorder!=null){
			mRecorder.release();
		}
		
		mRecorder = new MediaRecorder();
		// AMR narrowband from the microphone, written as a raw AMR stream.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mFileName);
		// A failed prepare is ignored, so the recorder is left unstarted and stopRecording later
		// ends up in its catch.
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
		}
	}

	// 结束录音
	private void stopRecording() {
		// MediaRecorder.stop throws a RuntimeException if nothing was recorded; the catch keeps a
		// quick release from crashing the screen.
		try {
			if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			}
		}catch (Exception e1) {
		}
	}

	// 播放录音
	private void startPlaying(String path) {
		// A new player is made for each tap and plays from the clip's full path.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}

	/**
	 * Microphone level poll period in milliseconds.
	 */
	private final int POLL_INTERVAL = 300;
	private Runnable mSleepTask = new Runnable() {
		// stop() removes this task together with the poll task.
		public void run() {
			stop();
		}
	};
	private Runnable mPollTask = new Runnable() {
		public void run() {
			// getMaxAmplitude reports the peak since the last call (0 to 32767); dividing by 2700
			// gives about 0 to 12, e.g. 8100 / 2700 = 3.0, which shows say_3.
			double amp = mRecorder.getMaxAmplitude() / 2700.0;
			updateDisplay(amp);
			// Re-posts itself every 300 ms until stop() removes it.
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	private void start() {
		// The first poll runs 300 ms after the press, giving the recorder time to collect samples.
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	private void stop() {
		// Ends polling and puts back the idle microphone icon.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		iv_01.setImageResource(R.drawable.say);
	}

	// 根据音量更新麦克风图标
	private void updateDisplay(double signalEMA) {
		 // The level is truncated: 0, 6, 8 and 10 leave the icon as it is, 1 to 5 map to say_1 to
		 // say_5, 7 to say_6, 9 to say_7, 11 to say_8, and anything else to say_9, e.g. 32767 /
		 // 2700 = 12.1 becomes 12 and shows say_9.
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

	// 判断触摸的类型
	class ButtonListener implements View.OnTouchListener {
		/**
		 * Returns false in every case so the button still gets its normal touch handling; only
		 * btn_01 is acted on.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Button按钮
			if (v.getId() == R.id.btn_01) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					stop();
					// The timers were created by the preceding ACTION_DOWN that started a
					// recording; cancelling an already finished Timer has no effect.
					timer1.cancel();
					task1.cancel();
					timer.cancel();
					task.cancel();
					iv_01.setImageResource(R.drawable.say);
					
					// Releasing while the debounce is still running (within about a second of
					// pressing) stops a running recording and shows the too-short hint. Nothing is
					// added to voiceList.
					if(time1>0){
						// b_record false means the press was refused, so there is no recorder to
						// stop.
						if(b_record){
							stopRecording();
						}
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						endVoiceT = SystemClock.currentThreadTimeMillis();
						time1 = 0;
						int time = (int) ((endVoiceT - startVoiceT) / 1000);
						// A gap under one second hides the hint after 500 ms; a longer one leaves
						// it visible until the next press hides it.
						if (time < 1) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									voice_rcd_hint_tooshort.setVisibility(View.GONE);
								}
							}, 500);
						} 
						return false;
					}
					
					// Past the debounce the clip is kept: the recorder is stopped and a bean is
					// built from the file name, timev seconds and the full path.
					if(b_record){
						stopRecording();
					}
					
					VoiceBean bean = new VoiceBean();
					// The stored name is "/bqvoice" plus the timestamp without an extension; the
					// full path goes in file path.
					bean.setFile(voicepath + ltime);
					bean.setTime(timev + "");
					bean.setFilePath(mFileName);
					fileindex = fileindex + 1;
					// 录音
					voiceList.add(bean);
					// Redraws the voice rows so the new clip appears with its duration.
					showView();
					time1 = 0;
					timev = 0;
				}
				if (event.getAction()== MotionEvent.ACTION_DOWN) {
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// 开始录音
					if (time1 > 1) {
						System.out.println("点击频率太快");
						b_record = false;
					}else {
						// Each accepted press starts a fresh recorder, the amplitude poll and both
						// timers, and resets the seconds count.
						startVoiceT = SystemClock.currentThreadTimeMillis();
						startRecording();
						start();
						b_record = true;
						timev = 0;
						runTimerTask();
						runTimerTask1();
					}
				}
			}
			return false;
		}
	}

	/**
	 * Runs first at once and then each second, so releasing 3.5 s after the press gives timev 4
	 * (ticks at 0, 1, 2 and 3 s).
	 */
	private void runTimerTask() {
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				timev = timev + 1;

			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Counts time1 down once per second from its current value and stops the timer when it reaches
	 * 0.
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
	 * "Too short" hint shown when the press is released inside the debounce.
	 */
	private LinearLayout voice_rcd_hint_tooshort;

	/**
	 * Every click first hides the photo menu and the soft keyboard, which is why the camera case
	 * re-shows the menu.
	 */
	@Override
	public void onClick(View v) {
		llt_01.setVisibility(View.GONE);
		int id = v.getId();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = getCurrentFocus();
		if (focused != null) {
			imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		switch (id) {
		// Each back control follows the same rule as the back key: ask first when text is present.
		case R.id.commmon_head_back_btn:
			if(expr_service_received_et.getText().length()>0){
				showAlertNew();
			}
			else{
				method_back();
			}
			break;
		case R.id.layoutbuttonback:
		case R.id.btn_back:
			if(expr_service_received_et.getText().length()>0){
				showAlertNew();
			}
			else{
				method_back();
			}
			break;
		// Voice rows share the id -1, and checkVoiceItem finds the tapped one.
		case CLICK_VOICE:// 点击语音
				checkVoiceItem(v);
			break;
		case R.id.tv_phone:
			callPhone(tv_phone.getText().toString().trim());
			break;
		case R.id.tv_phone2:
			callPhone(tv_phone2.getText().toString().trim());
			break;

		case R.id.common_head_right_tv://右上角的发送按钮
		case R.id.btn_publish://页面新按钮发送
			// For fbType 0, 1, 3 and -1, text or at least one voice clip is enough; the other
			// types need text. Photos alone never satisfy either check.
			if ( fbType.equals("0")||fbType.equals("1")||fbType.equals("3")||fbType.equals("-1")) {
				if (TextUtils.isEmpty(expr_service_received_et.getText().toString().trim()) && voiceList.size() == 0 ) {
					int weith = LogUtils.getScreenWidth(this);
					messageDialog = new MessagDialogNew(this,"请输入文字。",1, R.style.ChangePwdDialog_new);
					messageDialog.setCancelable(false);
					messageDialog.setScreenWidth(weith);
					messageDialog.setTitle(R.string.tipsmessage);
					messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
						}
					});
					messageDialog.show();	
					return;
				}
			}
			else
			if (TextUtils.isEmpty(expr_service_received_et.getText().toString().trim()) ) {
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this,"请输入文字。",1, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
				messageDialog.show();	
				return;
			}
			// Only one confirm dialog can be open at a time, since b_check is cleared right after
			// showing it.
			if(b_check){
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this,"确认发布吗？",2, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setConfirm(R.string.new_home_44, new View.OnClickListener() {
					public void onClick(View v) {
						b_check = true;
						// type_info "1" publishes a broke report; otherwise fbType 0 to 4
						// publishes a complaint, and propertytype "1" also publishes a repair, so
						// both can run for one confirm.
						if ("1".equals(type_info)) {
							publishBroke();
						}
						else {
							if("0".equals(fbType)||"1".equals(fbType)||"2".equals(fbType)||"3".equals(fbType)||"4".equals(fbType)){
								publishPropertyComplaint();
							}
							if ("1".equals(propertytype)) {
								publishPropertyRepair();
							}
						}
					}
				});
				messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						b_check=true;
					}
				});
				messageDialog.show();
				b_check = false;
			}
			break;
		case R.id.expr_service_camera:
			//最多九张图片
			if(paizhaoNewList.size()>9){
				Session.displayToastShort(this, "最多添加9张图片");
			}
			else{
				llt_max.setVisibility(View.VISIBLE);
				// Alpha 200 of 255 leaves the overlay slightly transparent.
				llt_max.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.expr_service_record://录音
			rlt_03.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_close:
			rlt_03.setVisibility(View.GONE);
			break;
			
		case R.id.llt_max:
			if(llt_max.getVisibility()==View.VISIBLE){
				llt_max.setVisibility(View.GONE);
			}
			break;
		case R.id.lly_pic:
			// When the camera cannot be opened, a dialog suggests picking from the album and
			// closes the overlay on confirm.
			if (!MagusTools.isCameraCanUse()) {
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this,"您的相机设置了权限限制，请您打开权限或拍照后从相册选取",1, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NewPutInfoActivity.this.messageDialog.dismiss();
						llt_max.setVisibility(View.GONE);
					}
				});
				messageDialog.show();
			} else {
				Intent intent = new Intent(this, PaiZhaoActivity.class);
				// The placeholder is not a photo, so 4 grid entries send num 3.
				intent.putExtra("num", paizhaoNewList.size()-1);//添加按钮不计入图片数，所以需要－1
				startActivityForResult(intent, PAIZHAO);
				llt_max.setVisibility(View.GONE);
			}
			break;
		case R.id.lly_img:
			// Frees memory before the gallery opens; type "3" is then stored on the bean made from
			// the picked image.
			delBuffer();
				type = "3";
				getPicFromLocal();
			llt_max.setVisibility(View.GONE);
			break;
		case R.id.lly_cancel:
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);//点击gone
			break;
		default:
			break;
		}
	}

	/**
	 * Frees both bitmaps and clears the picture list before leaving, then calls onBackPressed
	 * followed by finish.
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
		onBackPressed();
		finish();
	}
	/**
	 * Default "-1", replaced in onCreate by the extra, which is null when absent.
	 */
	private String type_info = "-1";
	private String stationtype;
	private String propertytype;
	private Button btn_publish;
	private CircleImageView expr_servic_received;
	private Button btn_close;
	/**
	 * 发布爆料
	 */
	private void publishBroke() {
		// Each publish call posts to the same upload servlet and names the real endpoint in the
		// "url" parameter.
		String url = Constant.FileUploadServlet;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("comId", PublicDataTool.userForm.getComId());
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());
		//删除制表符和换行
		String documentTxt = this.expr_service_received_et.getText().toString().trim().replaceAll("[\\t\\n\\r]", "");
		paramMap.put("content", documentTxt);
		paramMap.put("isNickname", tbn_niming.isChecked()?"0":"1");  //toggle 切换是否匿名
		paramMap.put("url",
				"/service/broke/publishBroke.json");
		
		// The worker thread first posts message 0 to show the wait dialog on the main thread, then
		// blocks in multiFileUpload; the receiver reports the result later.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);
				UploadUtils uploadUtils = new UploadUtils();
				code = uploadUtils.multiFileUpload(picNameList, voiceList,paramMap, url,NewPutInfoActivity.this,"");
			}
		}).start();
	}

	/**
	 * Repair upload; its type comes from the "typeId" extra rather than propertytype.
	 */
	private void publishPropertyRepair() {
		String url = Constant.FileUploadServlet;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		String documentTxt = this.expr_service_received_et.getText().toString().trim().replaceAll("[\\t\\n\\r]", "");
		paramMap.put("content", documentTxt);
		paramMap.put("type", getIntent().getStringExtra("typeId"));
		paramMap.put("url",
				"/service/property/publishPropertyRepair.json");
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);
				UploadUtils uploadUtils = new UploadUtils();
				code = uploadUtils.multiFileUpload(picNameList, voiceList,paramMap, url,NewPutInfoActivity.this,"");
			}
		}).start();
	}

	/**
	 * 提交投诉建议
	 */
	private void publishPropertyComplaint() {
		// Complaint and suggestion upload, tagged with fbType.
		String url = Constant.FileUploadServlet;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		//删除制表符和换行
		String documentTxt = this.expr_service_received_et.getText().toString().trim().replaceAll("[\\t\\n\\r]", "");
		if (!TextUtils.isEmpty(stationtype)
				&&	stationtype.equals("3")) {
			// The doubled backslashes put the four characters \r\n into the text literally, after
			// real line breaks have already been stripped above.
			paramMap.put("content", "安卓设备\\r\\n"+documentTxt);
		} else {
		paramMap.put("content", documentTxt);
		}
		paramMap.put("fbType", fbType);
		paramMap.put("url",
				"/service/property/publishPropertyComplaint.json");
		// The ID field is sent only when a non-empty "idcode" extra was passed in.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("idcode"))) {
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
				code = uploadUtils.multiFileUpload(picNameList, voiceList,paramMap, url,NewPutInfoActivity.this,"");
			}
		}).start();
	}


	/**
	 * Created in a field initializer on the main thread, so messages sent from the upload threads
	 * and the receiver run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(NewPutInfoActivity.this);
					break;
				case 1:
					// dialog is set by message 0, which the upload thread sends before starting,
					// so it exists by the time a result arrives.
					dialog.dismiss();
					/**
					 * index_dis 为1时发布成功后直接finish（快递投诉时则跳转到投诉进度）
					 */
					if (type_info.equals("1")) {
						if (!TextUtils.isEmpty(getIntent().getStringExtra("index_dis"))
								&& getIntent().getStringExtra("index_dis").equals("1")) {
							finish();
							break;
						}
						PublicDataTool.finishDisActivity();
						Intent intent = new Intent(NewPutInfoActivity.this,MineComplaintActivity.class);
						intent.putExtra("title", "我的爆料");
						startActivity(intent);
						finish();
					}
					else if ("1".equals(fbType)) {
						if (!TextUtils.isEmpty(getIntent().getStringExtra("index_dis"))
								&& getIntent().getStringExtra("index_dis").equals("1")) {
							finish();
							break;
						}
						Intent intent = new Intent(NewPutInfoActivity.this, QuestionListActivity.class);
						intent.putExtra("fbType", "1");
						intent.putExtra("name", "物业服务建议");
						startActivity(intent);
						finish();
					}
					else if("0".equals(fbType)){
						if (!TextUtils.isEmpty(getIntent().getStringExtra("index_dis"))
								&& getIntent().getStringExtra("index_dis").equals("1")) {
							finish();
							break;
						}
						Intent intent = new Intent(NewPutInfoActivity.this, MineWuyeComplaintActivity.class);
						intent.putExtra("fbType", "0");
						intent.putExtra("name", "物业投诉");
						startActivity(intent);
						finish();
					}
					else if ("3".equals(fbType)) {
						if (!TextUtils.isEmpty(getIntent().getStringExtra("index_dis"))
								&& getIntent().getStringExtra("index_dis").equals("1")) {
							finish();
							break;
						}
						Intent intent = new Intent(NewPutInfoActivity.this, QuestionListActivity.class);
						intent.putExtra("fbType", "3");
						intent.putExtra("name", "驿站服务建议");
						startActivity(intent);
						finish();
					}
					else if(fbType.equals("4")){
						// For fbType 4, index_dis "1" opens the complaint progress list; in every
						// other branch index_dis "1" finishes without opening anything.
						if (!TextUtils.isEmpty(getIntent().getStringExtra("index_dis"))
								&& getIntent().getStringExtra("index_dis").equals("1")) {
							Intent intent = new Intent(NewPutInfoActivity.this,ComplaintListActivity.class);
							intent.putExtra("name", "快递投诉进度");
							intent.putExtra("fbType", "4");
							startActivity(intent);
							finish();
							break;
						}
						finish();
					}
					else {
						finish();
					}
					break;
				// On failure the dialog is closed and the screen stays, so the user can retry.
				case 2:
					dialog.dismiss();
					break;
				default:
						break;
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 压缩图片并且转换成字节
	 */
	public byte[] convertIconToByte(Bitmap bitmap) {
		// JPEG quality 50 of 100 trades size against detail.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] appicon = baos.toByteArray();//转为byte数组
		return appicon;

	}

	// 点击语音
	private void checkVoiceItem(View v) {
		int index = -1;
		// All rows share one id, so the tapped row is found by equality against each stored row;
		// the last match wins.
		for (int i = 0; i < voiceLists.size(); i++) {
			if (voiceLists.get(i).equals(v)) {
				index = i;
			}
		}
		
		if (index >= 0) {
			LinearLayout layout = (LinearLayout) findViewById(index);
			if (voiceList.get(index) != null) {
				// Cancels any running countdown before playback restarts it.
				if (timer1 != null) {
					timer1.cancel();
					time1 = 0;
				}
				//index 对应的语音不为空 开始播放
				startPlaying(voiceList.get(index).getFilePath());
				// Restarts the countdown at 4 so a recording press made during the next two
				// seconds is refused.
				time1 = 4;
				runTimerTask1();
			}
		}
	}

	/**
	 * 调用手机拨号
	 * */
	private void callPhone(String phoneNo) {
		// Confirms before calling; ACTION_CALL dials straight away and needs the CALL_PHONE
		// permission.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage( "确定要打电话吗");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phoneNo));
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@SuppressWarnings("unused")
	private int getAdvHeight() {
		Point point = ((BQApplication)  (getApplicationContext())).getScreenSize();  
		  
		int width = point.x; // 屏幕宽（像素，如：480px）
		// Screen width minus 45 px of margins, divided by 4: a 480 px screen gives 435 / 4 = 108.
		int height = (width - 25 - 20) / 4;
		return height;
	}

	/**
	 * Builds a GET_CONTENT intent, but only the ACTION_PICK intent on external images is started,
	 * with GALLERY_ACTIVITY as the request code.
	 */
	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.addCategory(Intent.CATEGORY_OPENABLE);
		localIntent.setAction(Intent.ACTION_GET_CONTENT);
		Intent localIntent2 = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(localIntent2, GALLERY_ACTIVITY);
	}

	/**
	 * Creates the progress dialog and a LoadIcon tied to mHorizListAdapter.
	 */
	private void initDemo() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在为您打开");
		progressDialog.setIndeterminate(false);
		loadImageThread = new LoadIcon(mHorizListAdapter, progressDialog);
	}

	/**
	 * Path fragments starting with "/", appended straight to a folder path to form file name
	 * prefixes.
	 */
	private String picpath = "/bqpic";
	private String voicepath = "/bqvoice";
	private DisplayImageOptions options1 = null;
	private File targetDirvoice;

	/**
	 * Used in the constructor's default file name and raised by one after each kept recording.
	 */
	private int fileindex = 0;
	private Bitmap newbitmapsdf = null;
	/**
	 * Writes bitmap as JPEG quality 50 to the image folder plus bitName plus ".jpg"; bitName
	 * starts with "/bqpic", so the file lands directly in that folder, and its path is left in
	 * newpath.
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {

		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");

		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			newpath = f.getPath();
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

	/**
	 * Current recorder, or null when idle; startRecording and stopRecording own its lifecycle.
	 */
	private MediaRecorder mRecorder = null;
	/**
	 * Image type stored on each bean; "1" by default and "3" once the gallery has been used.
	 */
	private String type = "1";

	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new ErrorActivity.NodataClicker());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The test passes unless the result is not OK, data is null and the request code is 0 all
		// at once, so every result for these three nonzero codes reaches the switch, cancellations
		// included.
		if (RESULT_OK == resultCode || null != data || requestCode != 0) {
			switch (requestCode) {
			case CAMERA_ACTIVITY:
				opts.inSampleSize = 3;
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				String path = null;
				try {
					// The expected photo path comes from the session's time value and imgindex; a
					// path under 45 characters skips decoding and reloads the stored user info.
					path = targetDir.getCanonicalPath() + picpath + mSession.getTimeTest() + imgindex + ".jpg";
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				System.out.println("path = " + path);
				System.out.println("pathl = " + path.length());
				if (path.length() < 45) {
					PublicDataTool.readUseInfo(getApplicationContext());
					PublicDataTool.hasLogin = true;
					break;
				}
				try {
					bitmap = BitmapFactory.decodeFile(path, opts);
				} catch (OutOfMemoryError e) {
					break;
				} catch (Exception e) {
					break;
				}
				if (bitmap != null) {
					SendCacheManager.setBitmapCache(bitmap);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The decoded photo is re-encoded at quality 30 and published through DataUtil
					// together with its size.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
					picRes = stream.toByteArray();

					picSize = stream.size();
					DataUtil.setPicRes(picRes);
					DataUtil.setPicSize(picSize);
					try {
						DataUtil.setPicPath(targetDir.getCanonicalPath() + picpath + ltime1 + imgindex + ".jpg");
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					loadImageThreadPool = Executors.newFixedThreadPool(6);
					// The EXIF rotation is read from the path in DataUtil, and the rotated copy is
					// saved and then recycled.
					int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());
					Bitmap newbitmap =  PhoneUtil.rotaingImageView(degree, bitmap);
					try {
						saveMyBitmap(newbitmap,picpath + ltime1 + imgindex + ltime1);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if(newbitmap != null && !newbitmap.isRecycled()){
						newbitmap.recycle();
					}
					VoiceBean bean = new VoiceBean();
					bean.setFile(picpath + ltime1 + imgindex + ltime1);
					bean.setType(type);
					picNameList.add(bean);
				}

				break;
			case GALLERY_ACTIVITY:
				// Resets the shared picture data before getPicFromUri fills it from the new
				// selection.
				clearImage();
				Uri currImageURI;
				InputStream imgIs = null;
				try {
					// A cancelled pick has null data, so the NullPointerException from getData
					// lands in the outer catch and nothing is added.
					currImageURI = data.getData();
					getPicFromUri(currImageURI);
					// 获取图片的路径
					if (currImageURI != null) {
						try {
							opts.inSampleSize = 2;
							if (bitmap22 != null && !bitmap22.isRecycled()) {
								bitmap22.recycle();
							}
							imgIs = getContentResolver().openInputStream(currImageURI);
							// Decoded at inSampleSize 2 to halve both sides and cut memory use.
							bitmap22 = BitmapFactory.decodeStream(imgIs, null, opts);
						} catch (Exception e) {
						}
					}
					SendCacheManager.setBitmapCache(bitmap22);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap22.compress(Bitmap.CompressFormat.JPEG, 30, stream);
					imgIs.close();
					if(bitmap != null && !bitmap.isRecycled()){
						bitmap.recycle();
						bitmap = null;
					}
					
					ltime1 = new Timestamp(System.currentTimeMillis()).getTime();
					
					try {
						// A copy is saved under a timestamp and random suffix, which keeps
						// repeated picks of the same image from overwriting each other.
						saveMyBitmap(bitmap22,picpath + ltime1 + imgindex + MagusTools.randomNumber(10));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					VoiceBean bean = new VoiceBean();
					String path1 = ImageTools.getAbsoluteImagePath(data.getData(), this);
					bean.setFile(picpath + ltime1 + imgindex + MagusTools.randomNumber(10) +".jpg");
					// File path is the saved copy and tag file the original path; onResume matches
					// on either when a photo is deleted.
					bean.setFilePath(newpath);
					bean.setTagFile(path1);
					bean.setType(type);
					picNameList.add(bean);
					picList.add(path1);
					//照片路径封装到bean, 添加到网格展现列表
					PaizhaoNewBean beannew = new PaizhaoNewBean();
					beannew.setPath(path1);
					beannew.setB_type(false);
					// Inserted at the front so the add button placeholder stays last in the grid.
					paizhaoNewList.add(0,beannew);
					sendMsg(mHandlernew, FILLGRIDVIEW);
					mHorizListAdapter.notifyDataSetChanged();

				} catch (Exception e) {
				}
				break;

			case PAIZHAO:// 拍照返回
				BQApplication myapp = (BQApplication)(getApplication());
				// Each returned path is added here and again at index 0 in the loop below, so
				// picList holds it twice.
				picList.addAll(myapp.getBitmapPaths());
				List<String> picList1 = new ArrayList<String>();
				picList1.addAll(myapp.getBitmapPaths());
				
				for(int i=0;i< picList1.size();i++){
					VoiceBean bean = new VoiceBean();
					
					// The upload name is the part after the last slash: "/sdcard/x/a.jpg" gives
					// "a.jpg".
					bean.setFile(picList1.get(i).substring(picList1.get(i).lastIndexOf("/")+1,picList1.get(i).length()));
					bean.setFilePath(picList1.get(i));
					bean.setType("3");
					// Inserting at 0 reverses the order: paths [a, b] put b first, then a.
					picNameList.add(0,bean);
				}
				for(int i = 0; i < myapp.getBitmapPaths().size(); i++ ){
					NewPicBean beanpic = new NewPicBean();
					beanpic.setPath(myapp.getBitmapPaths().get(i));
					picList.add(0,myapp.getBitmapPaths().get(i));
					//照相返回后
					
					PaizhaoNewBean beannew = new PaizhaoNewBean();
					beannew.setPath(myapp.getBitmapPaths().get(i));
					beannew.setB_type(false);
					paizhaoNewList.add(0,beannew);
				}
				sendMsg(mHandlernew, FILLGRIDVIEW);
				mHorizListAdapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
		}

	}
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof Integer) {
			int datak = (Integer) data;
			switch (datak) {
			case CAMERA_ACTIVITY:
				opts.inSampleSize = 3;
				String path = null;
				try {
					path = targetDir.getCanonicalPath() + picpath + mSession.getTimeTest() + imgindex + ".jpg";
					System.out.println("path = " + path);
					System.out.println("pathl = " + path.length());
					// 路径过短说明没有拍照，保留之前的图片
					if (path.length() >= 45) {
						bitmap = BitmapFactory.decodeFile(path, opts);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	private String picPath1 = null;

  //单个选片时压缩
	private Bitmap getImageBitmap(String path) throws FileNotFoundException, IOException {
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = ImageTools.computeSampleSize(opts, -1, 150 * 150);
		opts.inJustDecodeBounds = false;
		try {
			bmp = BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
		}
		return bmp;
	}
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void getPicFromUri(Uri uri) {
		try {
			String[] proj = { MediaStore.MediaColumns.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if(cursor != null && cursor.moveToNext()) {				
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);// 获得用户选择的图片的索引值
				cursor.moveToFirst();// 将光标移至开头
				picPath1 = cursor.getString(column_index);// 最后根据索引值获取图片路径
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
			// Cursors from managedQuery are managed by the activity, and here one is closed by
			// hand only below API 14.
			if(Build.VERSION.SDK_INT < 14) {			
				cursor.close();// 关闭光标
			}
		} catch (Exception e) {

		}

	}
	/**
	 * Empties the shared picture data: no bytes, size 0 and an empty path.
	 */
	private void clearImage() {
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		System.out.println("== " + picNameList);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要删除该图片吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				picList.remove(position);
				picNameList.remove(position);
				mHorizListAdapter.notifyDataSetChanged();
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
	 * Left empty, so the base class hook does nothing for this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {

	}
	@Override
	public void onClickNodata(View view) {
		if (LogUtils.isNetworkAvailable(this)) {
			requestServerData();
		} else {
			netWorkError();
		}
	}
	
	/**
	 * Grid taps: a photo opens the preview, and the placeholder opens the photo source menu.
	 */
	private class CategoryListener implements AdapterView.OnItemClickListener {
		@Override		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(paizhaoNewList.get(position).getB_type()==false){
				//浏览已添加的图片
				List<String> urlStrings = new ArrayList<String>();
				// Stops one short of the end to leave out the placeholder, which is always last.
				for (int i = 0; i < paizhaoNewList.size()-1; i++) {
					String imageurl = paizhaoNewList.get(i).getPath();
					urlStrings.add(imageurl);
				}

				String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);
		        Intent intent = new Intent(NewPutInfoActivity.this, PicItemActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putStringArray("requestImageUrls", arrayUrl);
		    	// Passes the tapped position as the start index; photos sit before the
		    	// placeholder, so this matches the URL array.
		    	bundle.putInt("index",position);
		    	intent.putExtras(bundle);
		    	startActivity(intent);
		    	overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			else{
				//添加照片
				if(paizhaoNewList.size()<=9){
					llt_max.setVisibility(View.VISIBLE);
					llt_max.getBackground().setAlpha(200);
					llt_01.startAnimation(animation1);
					llt_01.setVisibility(View.VISIBLE);
				}
			}
			

		}
	}
	/**
	 * Shared by every message dialog on this screen; each new dialog replaces the reference, and
	 * the listeners dismiss whichever one was created last.
	 */
	private MessagDialogNew messageDialog;
	/**
	 * Confirming leaves through method_back, which drops the pictures; cancelling only closes the
	 * dialog and keeps the draft.
	 */
	private void showAlertNew() {// 放弃编辑前的确认提示
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this,"真的不想写了？",2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_46);
		messageDialog.setConfirm(R.string.new_home_44, new View.OnClickListener() {
			public void onClick(View v) {
				method_back();
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
}
