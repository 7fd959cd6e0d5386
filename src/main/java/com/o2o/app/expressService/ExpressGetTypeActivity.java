/*
 * Shows the details of one parcel, picked by the "ID" extra, and lets the user either confirm a
 * delivery address or send recorded voice notes about it. onCreate registers the activity as a
 * Session observer and as the receiver of the "put_voice" broadcast. It then calls
 * IExpressDetails, which fills the parcel views and chains into findExpressAdByStation; that call
 * shows either a pannable, pinch-zoomable station image or a map marker at the station. Three tabs
 * set type and swap the visible panel, and the submit button reads which panel is visible to
 * choose between updateRecipient and publishBroke. Voice clips are recorded while btn_01 is held,
 * timed by two Timers, animated by an amplitude poll, collected in voiceList and uploaded on a
 * background thread whose result returns through the broadcast.
 */
package com.o2o.app.expressService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ExpAddrListTools;
import com.o2o.app.bean.ExpressAdByStationBeanTools;
import com.o2o.app.bean.ExpressAddressBean;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.IExpressDetailsBeanTools;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.userCenter.ExpressAdress.MyDeliveryActivity;
import com.o2o.app.utils.AlertTools;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.utils.map.BaiduMapUtils;
import com.o2o.app.utils.map.IconUtils;
import com.o2o.app.views.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

//快递类型
@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
public class ExpressGetTypeActivity extends Activity implements View.OnClickListener, Observer {

    private TextView common_head_title_tv;    
    
    // Hint shown when a press on the record button is released too early; it is hidden again on
    // the next press, or after 500 ms when the press lasted under a second.
    private LinearLayout voice_rcd_hint_tooshort;    

    // Tab headers: tapping one colors its label gold, shows its underline (iv_huaxian1..3) and
    // makes exactly one of rlt_info_01, sv_01 and rlt_info_03 visible.
    private RelativeLayout rlt_01 , rlt_02 , rlt_03;
    private ImageView iv_huaxian1 , iv_huaxian2 , iv_huaxian3;
    private TextView tv_01 , tv_02 , tv_03;
    //隐藏的布局
    private RelativeLayout rlt_info_01 , rlt_info_03;
    // Panel of tab 2, holding the second copy of the parcel fields and the address chooser.
    private ScrollView sv_01;
    
    //基本信息
    private CircleImageView iv_kuaidi , iv_kuaidi02;
    // Two sets of parcel fields showing the same data: the plain set is filled by showList1 for
    // tab 1, the "02" set by showList2 for tab 2.
    private TextView tv_name, tv_code , tv_time , tv_content , tv_isAgent , tv_isPay;
    private TextView tv_name02, tv_code02 , tv_time02 , tv_content02 , tv_isAgent02 , tv_isPay02;

    // The trimmed text of these views is what updateRecipient sends as senderName, tel and
    // address; they are filled by getAddList or by update().
    private TextView bookdoor_add_content_name ,bookdoor_add_content_phone  ,bookdoor_add_content_addr;
    // While this prompt is visible no address has been chosen, and checkSubmitInfos refuses the
    // tab 2 submission.
    private TextView bookdoor_add_address_tv;
    private RelativeLayout bookdoor_address_rl;
    //收取快递的语音描述部分
    private ImageView iv_pic;//第一个用户基本信息头像
    private RelativeLayout rlt_time , rlt_voice;
    private TextView tv_time_voice01 , tv_voice_time;
    private Button btn_01; //录音按钮
    private ImageView iv_01;
    // Set on the first switch to tab 2 so the address list is fetched only once per activity.
    private Boolean isDo = false;//该方法是否请求过了
    private WebView mWebView;
    private TextView gostage_phone_btn;//提交等text
    private Button commmon_head_back_btn;
    private DisplayImageOptions options1 = null;
    // Filled from the "ID" extra in onCreate; the requests read the extra again from getIntent().
    private String Exp_ID;//传递的快递id
    // Taken from the details response by showList1 or showList2 and sent with both the address
    // update and the voice upload; null until the details have loaded.
    private String orderCode;
    private ImageView mAddressImg = null;
    // True while the current press has a live recorder; set on ACTION_DOWN and read on ACTION_UP
    // to decide whether a clip exists.
    private Boolean b_record = true;
    // time1 counts down in whole seconds: 2 when recording starts, 4 when playback starts; a press
    // is ignored while it is above 1, and a release while it is above 0 counts as too short. timev
    // counts up the seconds of the current recording and becomes the clip length.
    private int time1 = 0 , timev = 0;
    // timer1 drives time1 and timer drives timev; each press or playback creates fresh Timer
    // objects.
    private Timer timer1 , timer;
    // Main-thread handler that runs the amplitude poll and the delayed hiding of the too-short
    // hint.
    private Handler mHandler = new Handler();
    // Full path of the newest recording; the play row always plays this file.
    private String mFileName = null;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private Session session;
    // Milliseconds between amplitude reads, about three updates per second.
    private final static int POLL_INTERVAL = 300;
    // ltime is the millisecond clock value used in the file name; startVoiceT and endVoiceT come
    // from SystemClock.currentThreadTimeMillis, which counts the calling thread's running time
    // rather than wall time.
    private long ltime , startVoiceT, endVoiceT;
    private int fileindex = 0;
    // Folder for recordings; startRecording appends voicepath, ltime and ".mp3" to its canonical
    // path, e.g. ".../bqvoice1234.mp3" for ltime 1234.
    private File targetDirvoice;    
    private String voicepath = "/bqvoice";
    @SuppressLint("HandlerLeak")
    private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();

    // Order matters: the layout must be set before initViews looks up views, initViews must run
    // before IExpressDetails whose callbacks write to those views, and the receiver must be
    // registered before any upload can report back.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session.pushOneActivity(this);
        setContentView(R.layout.express_get_type);
        session = Session.get(this);
        session.addObserver(this);
        session.setJumpToExpressRuKu(false);
        // Folder returned by FileUtil.mkdirBluetooth for FileUtil.foldervoice; recordings are
        // written beneath it.
        targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);
        PublicDataTool.addPutActivity(this);

        // Options for the courier logos and the user portrait: an empty URI or a failed load shows
        // the default avatar, and images are cached in memory and on disc.
        options1 = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true).cacheOnDisc(true).build();
    	// Upload results come back as "put_voice" broadcasts carrying an int "res";
    	// MyBroadcastReciver turns them into UI changes.
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("put_voice");
    	myBroadcastReciver = new MyBroadcastReciver();
    	this.registerReceiver(myBroadcastReciver, intentFilter);
        //接收从上一个界面点击过来时传递的id,通过id进行网络请求
        Intent intent = getIntent();
        Exp_ID = intent.getStringExtra("ID");
        initViews();
        IExpressDetails();
    }

	// Only logs; the new intent is not stored, so getIntent() keeps returning the first one and
	// later requests still use its "ID".
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.I("itchen--ExpressGetTypeActivity--onNewIntent");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.I("itchen--ExpressGetTypeActivity--onResume");
	} 

	// Undoes what onCreate registered and tells the map view to release itself.
	@Override
	protected void onDestroy() {
		unregisterReceiver(myBroadcastReciver);
		session.deleteObserver(this);
		mMapView.onDestroy();
		super.onDestroy();
	}

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LinearLayout layoutMapContent;
    private TextView textAddressDetail;
    private LatLng mPoint;
    // Looks up and wires every view: tab 1's panel starts visible, while the station image and the
    // map panel both start hidden until findExpressAdByStation picks one of them.
    private void initViews() {
    	// Debug builds get a feedback button that opens ExpressServiceComplain with fixed extras.
    	if(Constant.isDebug)
    	{
    		ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
    		ibt_bug.setVisibility(View.VISIBLE);
    		ibt_bug.setOnClickListener(new View.OnClickListener()
    		{
				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(ExpressGetTypeActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
    			
    		});
    	}
        mWebView = (WebView) findViewById(R.id.webview);

        gostage_phone_btn = (TextView) findViewById(R.id.gostage_phone_btn);
        gostage_phone_btn.setOnClickListener(this);

        common_head_title_tv = (TextView) findViewById(R.id.common_head_title_tv);
        common_head_title_tv.setText("快件状态");
        commmon_head_back_btn = (Button) findViewById(R.id.commmon_head_back_btn);
        commmon_head_back_btn.setOnClickListener(this);
        
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        
        rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
        rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
        rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
        rlt_01.setOnClickListener(this);
        rlt_02.setOnClickListener(this);
        rlt_03.setOnClickListener(this);

        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        tv_03 = (TextView) findViewById(R.id.tv_03);

        iv_huaxian1 = (ImageView) findViewById(R.id.iv_huaxian1);
        iv_huaxian2 = (ImageView) findViewById(R.id.iv_huaxian2);
        iv_huaxian3 = (ImageView) findViewById(R.id.iv_huaxian3);

        rlt_info_01 = (RelativeLayout) findViewById(R.id.rlt_info_01);
        sv_01 = (ScrollView) findViewById(R.id.sv_01);
        rlt_info_03 = (RelativeLayout) findViewById(R.id.rlt_info_03);
        rlt_info_01.setVisibility(View.VISIBLE);

        //第一个基本信息
        iv_kuaidi = (CircleImageView) findViewById(R.id.iv_kuaidi);
        iv_kuaidi02 = (CircleImageView) findViewById(R.id.iv_kuaidi02);
        mAddressImg = (ImageView)findViewById(R.id.home_address_img);
        // Stays hidden until the station response carries an image attribute.
        mAddressImg.setVisibility(View.GONE);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_isAgent = (TextView) findViewById(R.id.tv_isAgent);
        tv_isPay = (TextView) findViewById(R.id.tv_isPay);
        tv_name02 = (TextView) findViewById(R.id.tv_name02);
        tv_code02 = (TextView) findViewById(R.id.tv_code02);
        tv_time02 = (TextView) findViewById(R.id.tv_time02);
        tv_content02 = (TextView) findViewById(R.id.tv_content02);
        tv_isAgent02 = (TextView) findViewById(R.id.tv_isAgent02);
        tv_isPay02 = (TextView) findViewById(R.id.tv_isPay02);
        
        bookdoor_add_content_name = (TextView) findViewById(R.id.bookdoor_add_content_name);
        bookdoor_add_content_phone = (TextView) findViewById(R.id.bookdoor_add_content_phone);
        bookdoor_add_content_addr = (TextView) findViewById(R.id.bookdoor_add_content_addr);
        bookdoor_add_address_tv = (TextView) findViewById(R.id.bookdoor_add_address_tv);
        bookdoor_add_address_tv.setOnClickListener(this);
        bookdoor_address_rl= (RelativeLayout) findViewById(R.id.bookdoor_address_rl);
        bookdoor_address_rl.setOnClickListener(this);
        
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        rlt_voice = (RelativeLayout) findViewById(R.id.rlt_voice);
        rlt_voice.setOnClickListener(this);
        tv_voice_time = (TextView) findViewById(R.id.tv_voice_time);

        // One touch listener handles both press and release of btn_01, which is how hold-to-record
        // works.
        ButtonListener b = new ButtonListener();
        btn_01 = (Button) findViewById(R.id.btn_01);
        btn_01.setOnTouchListener(b);

        rlt_time = (RelativeLayout) findViewById(R.id.rlt_time);
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        tv_time_voice01 = (TextView) findViewById(R.id.tv_time_voice01);
        
		FrameLayout layout=(FrameLayout)findViewById(R.id.layoutTwoView);
		layoutMapContent=(LinearLayout)findViewById(R.id.layoutMapContent);
		// Shown only when the station response has no image, in which case the station is marked
		// on the map.
		layoutMapContent.setVisibility(View.GONE);
		TextView textViewGetNotice=(TextView)findViewById(R.id.textViewGetNotice);
		String notice="如果您希望自提快件,请进行确认后随时前往驿站";
		textViewGetNotice.setText(notice);
		textAddressDetail=(TextView)findViewById(R.id.textAddressDetail);
		initBaiduMap();

    }
    
    // Prepares the map view with zoom controls and a starting zoom level of 19; addAllPoints later
    // recenters it on the station.
    private void initBaiduMap()
    {
    	mMapView=(MapView)findViewById(R.id.bmapView);
		mMapView.setVisibility(View.VISIBLE);
		mMapView.showZoomControls(true);
		mBaiduMap=mMapView.getMap();
		float f = 19.0F;
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(f);
   	 	mBaiduMap.setMapStatus(msu);
    }
    
    // Loads a fixed remote image into the web view with zoom controls on and password and form
    // saving off.
    public void showView1()
    {

        WebSettings webSettings = mWebView.getSettings();
        // 不保存用户输入的密码
        webSettings.setSavePassword(false);
        // 设置是否让webview保存表单数据
        webSettings.setSaveFormData(false);
        // 让webview可以使用javascrip
        webSettings.setJavaScriptEnabled(true);
        // 缩放开关
        webSettings.setBuiltInZoomControls(true);
        mWebView.requestFocus();
        mWebView.loadUrl("http://203.0.113.10:8080/community/images/sample.jpg");

    }

    // Handles taps on the tabs, the header back button, the play row, the submit button and the
    // two address views.
    @Override
    public void onClick(View v) {		
		switch (v.getId()) {
		    //上部tab的切换问题
		    case R.id.rlt_01://快件基本信息
		        tv_01.setTextColor(getResources().getColor(R.color.gold1));
		        iv_huaxian1.setVisibility(View.VISIBLE);
		        tv_02.setTextColor(getResources().getColor(R.color.gray02));
		        iv_huaxian2.setVisibility(View.GONE);
		        tv_03.setTextColor(getResources().getColor(R.color.gray02));
		        iv_huaxian3.setVisibility(View.GONE);
		        type = "1";
		
		        rlt_info_01.setVisibility(View.VISIBLE);
		        sv_01.setVisibility(View.GONE);
		        rlt_info_03.setVisibility(View.GONE);
		
		        break;
		
		    // Tab 3 shows the voice panel; submitting from here uploads voiceList.
		    case R.id.rlt_03:
		        tv_01.setTextColor(getResources().getColor(R.color.gray02));
		        iv_huaxian1.setVisibility(View.GONE);
		        tv_02.setTextColor(getResources().getColor(R.color.gray02));
		        iv_huaxian2.setVisibility(View.GONE);
		        tv_03.setTextColor(getResources().getColor(R.color.gold1));
		        iv_huaxian3.setVisibility(View.VISIBLE);
		        type = "3";
		        rlt_info_01.setVisibility(View.GONE);
		        sv_01.setVisibility(View.GONE);
		        rlt_info_03.setVisibility(View.VISIBLE);
		        break;
		
		
		    // Tab 2 refills its copy of the parcel fields from the cached details, if loaded, and
		    // fetches the address list on the first visit only.
		    case R.id.rlt_02:
		        tv_01.setTextColor(getResources().getColor(R.color.gray02));
		        iv_huaxian1.setVisibility(View.GONE);
		        tv_02.setTextColor(getResources().getColor(R.color.gold1));
		        iv_huaxian2.setVisibility(View.VISIBLE);
		        tv_03.setTextColor(getResources().getColor(R.color.gray02));
		        iv_huaxian3.setVisibility(View.GONE);
		        type = "2";
		
		        rlt_info_01.setVisibility(View.GONE);
		        sv_01.setVisibility(View.VISIBLE);
		        rlt_info_03.setVisibility(View.GONE);
		
		        if(serviceBeanTools != null && serviceBeanTools.getContent() != null)
		        {
		            showList2(serviceBeanTools);
		        }
		        if(isDo == false)
		        {
		            isDo = true;
		            getAddrList();// 网络请求获取快件地址列表
		        }
		
		        break;
	        // pushBackRuKu may already have started the home screen and finished, so the
	        // isFinishing check avoids finishing twice.
	        case R.id.commmon_head_back_btn:
	            pushBackRuKu();
	            if(!isFinishing())
	            {
	                finish();
	            }
	            break;	
	        // Playback sets time1 to 4, so presses on the record button are ignored for about two
	        // seconds: the task runs at once (3), then after 1 s (2), then after 2 s (1), and
	        // presses wait for time1 to drop to 1.
	        case R.id.rlt_voice://播放声音 , 根据存放的path播放
	            if (timer1 != null) 
	            {
	                timer1.cancel();
	                time1 = 0;
	            }
	            startPlaying(mFileName);
	            time1 = 4;
	            runTimerTask1();
	            break;        
	        // The visible panel decides the action: voice panel uploads clips, tab 1 submits the
	        // address directly, and tab 2 first checks that an address was chosen.
	        case R.id.gostage_phone_btn:
	            if (rlt_info_03.getVisibility() == View.VISIBLE) 
	            {
	                publishBroke();
	            } 
	            else if(rlt_info_01.getVisibility() == View.VISIBLE)
	            {
	            	updateRecipient();
	            }
	            else 
	            {
	                //提交地址
	                boolean isHaveAddress = checkSubmitInfos();
	                if(isHaveAddress)
	                {
	                	updateRecipient();
	                }	                
	            }
	            break;
	        // Both the empty prompt and the filled address open MyDeliveryActivity; the chosen
	        // address comes back through update(), since onActivityResult only calls super.
	        case R.id.bookdoor_add_address_tv:
	        case R.id.bookdoor_address_rl:
	            //地址跳转
	            Intent iddress = new Intent(ExpressGetTypeActivity.this,MyDeliveryActivity.class);
	            iddress.putExtra("goExpress", "2");
	            session.setJumpFromeProvide(true);
	            session.setJumpFromExpress(false);
	            startActivityForResult(iddress, 5001);
	            break;
	        default:
	            break;
		}
    	
    }

    //需要时返回首页
    private void pushBackRuKu(){
        if(session.isJumpToExpressRuKupore()) 
        {
            session.setJumpToExpressRuKupore(false);
            intentToHome();
            finish();
        }
    }
    private void intentToHome()
    {
    	Intent intent = new Intent();
		intent.setClass(this, HomeNewActivity.class);		
		startActivity(intent);
    }
    //提交收货地址
    private void updateRecipient() {
        String url = Constant.updateRecipient;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("ID", getIntent().getStringExtra("ID"));
        params.put("address", bookdoor_add_content_addr.getText().toString().trim());
        params.put("station", PublicDataTool.userForm.getStationId());
        params.put("senderName", bookdoor_add_content_name.getText().toString().trim());
        params.put("tel", bookdoor_add_content_phone.getText().toString().trim());
        params.put("type", "1");
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("orderCode", orderCode);

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                dialog.dismiss();
                GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
                Toast toast = Toast.makeText(ExpressGetTypeActivity.this, estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
                if (estateBeanTools.getErrorCode() == 200) {
                    PublicDataTool.finishPutActivity();
                    ExpressGetTypeActivity.this.finish();
                } else if(estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(ExpressGetTypeActivity.this, ExpressGetTypeActivity.this);
                }

                super.onSuccess(statusCode, headers, response);
            }
        });
    }    

    //检查提交的时候的内容填写情况
    private boolean checkSubmitInfos() {
        boolean isHaveAddress = true;
        if(bookdoor_add_address_tv.getVisibility() == View.VISIBLE)
        {
			isHaveAddress = false;
			AlertTools.showConfirmAlert(this, "提示", "请选择快递地址");
		}
		return isHaveAddress;
	}
    
    

    //发送语音
    private void publishBroke() {
    	final String url=Constant.FileUploadServlet;
		final HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("ID", getIntent().getStringExtra("ID"));
		paramMap.put("url", "/service/express/updateRecipientSound.json");
		paramMap.put("orderCode", orderCode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message msg = new Message();
                msg.what = 0;
                Handler.sendMessage(msg);

            	UploadUtils uploadUtils = new UploadUtils();
            	uploadUtils.multiFileUpload(ExpressGetTypeActivity.this.picNameList,ExpressGetTypeActivity.this.voiceList, paramMap, url, ExpressGetTypeActivity.this,"put_voice");
			}
        }).start();
    }

    // Fetches the user's saved addresses for the estate; on 200 getAddList picks one to show, on
    // 405 the login dialog appears, and any other code shows the server message.
    private void getAddrList() {
        String url = Constant.getExpAddrList;
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", PublicDataTool.userForm.getUserId());
        requestParams.put("sessionid", PublicDataTool.userForm.getSessionid());
        requestParams.put("estateId", PublicDataTool.userForm.getEstateId());
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, requestParams, new JsonHttpResponseHandler("utf-8") {
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            	Session.checkDialog(dialog);
                Toast toast = Toast.makeText(ExpressGetTypeActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT);
                toast.show();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Elapsed time is compared with the client timeout, though both branches show the
                // same message.
                long timeEnd = Session.getSystemTime();
                long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                if(statusCode != 200)
                {
                    if(timeBetween > HttpUtil.getClient().getTimeout())
                    {
                        Toast toast = Toast.makeText(ExpressGetTypeActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else
                    {
                        Toast toast = Toast.makeText(ExpressGetTypeActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                //请求故障
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            	Session.checkDialog(dialog);
                ExpAddrListTools expAddrListTools = ExpAddrListTools.getLifeTeTools(response.toString());
                int serverCode = expAddrListTools.getErrorCode();
                String errorMessage = expAddrListTools.getMessage();
                if (serverCode == 200) {
                    ExpAddrListTools.ExpAddrList addrList = expAddrListTools.getContent();
                    getAddList(addrList);
                } 
                else if(serverCode == 405)//登陆过期
                {
                    LoginUtils.showErrorDialog(ExpressGetTypeActivity.this, ExpressGetTypeActivity.this);
                }
                else 
                {
                    //userId不存在或是为空 统一提示
                    Toast toast = Toast.makeText(ExpressGetTypeActivity.this, errorMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }
    // 刷新列表
    private void getAddList(ExpAddrListTools.ExpAddrList addrList) {
		int index = -1;
		ArrayList<ExpressAddressBean> addrsList = new ArrayList<ExpressAddressBean>();
		addrsList.addAll(addrList.getList());
		for (int i = 0; i < addrsList.size(); i++) {
			if (addrsList.get(i).getType() == 1) {
				index = i;
			}
		}
		if (index == -1) {
			bookdoor_address_rl.setVisibility(View.GONE);
			bookdoor_add_address_tv.setVisibility(View.VISIBLE);
		} else if (index >= 0) {
			bookdoor_address_rl.setVisibility(View.VISIBLE);
			bookdoor_add_address_tv.setVisibility(View.GONE);
			bookdoor_add_content_name.setText(addrsList.get(index).getName());
			bookdoor_add_content_phone.setText(addrsList.get(index)
					.getCellphone());
			bookdoor_add_content_addr.setText(addrsList.get(index).getAddress());
		}
    }

    //根据stationId获取快递信息
    private void findExpressAdByStation(final String _stationid) {
        final String url = Constant.findExpressAdByStation;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("stationId", _stationid);

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ExpressAdByStationBeanTools serviceBeanTools = ExpressAdByStationBeanTools.getExpressAdByStationBeanTools(response.toString());
                if (serviceBeanTools != null && serviceBeanTools.getContent() != null) {
                    int serverCode = serviceBeanTools.getErrorCode();
                    if (serverCode == 200) {
                        DisplayImageOptions options = new DisplayImageOptions.Builder() 
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .showStubImage(R.drawable.thtp)
                                .showImageForEmptyUri(R.drawable.thtp)
                                .showImageOnFail(R.drawable.thtp).cacheInMemory(true)
                                .cacheOnDisc(true).build();
                        if(!TextUtils.isEmpty(serviceBeanTools.getContent().getAttr()))
                        {                        	
                        	if(mAddressImg.getVisibility()==View.GONE)
                        	{
                        		mAddressImg.setVisibility(View.VISIBLE);
                        	}
                        	if(layoutMapContent.getVisibility()==View.VISIBLE)
                        	{
                        		layoutMapContent.setVisibility(View.GONE);
                        	}
                            // The displayed URL is derived from attr by Session.getImageUrlFirst.
                            String finalImageUrl=Session.getImageUrlFirst(serviceBeanTools.getContent().getAttr());
                            ImageLoader.getInstance().displayImage(
                            		finalImageUrl, mAddressImg, options,
                                    new ImageLoadingListener() {
                                        // The loader listener keeps its own waiting dialog, opened
                                        // when loading starts and closed on completion, failure or
                                        // cancellation.
                                        private ProgressDialog dialog;

                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            dialog = DialogUtil.waitingDialog(ExpressGetTypeActivity.this);
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                            );
                            
                           // Adds drag and pinch zoom to the station image using the shared
                           // matrix, savedMatrix, start, mid, oldDist and mode fields.
                           mAddressImg.setOnTouchListener(new View.OnTouchListener() {

            				    @Override
            				    public boolean onTouch(View v, MotionEvent event) {
            				    ImageView view = (ImageView) v;     //这个view表示的就是在上面定义的imageview
            				    // Masking removes the pointer index, so ACTION_POINTER_DOWN and
            				    // ACTION_POINTER_UP match whichever finger moves.
            				    switch (event.getAction() & MotionEvent.ACTION_MASK) {
            			          // One finger down: remember the current matrix and touch point,
            			          // and start dragging.
            			          case MotionEvent.ACTION_DOWN:
            			           savedMatrix.set(matrix);
            			           start.set(event.getX(), event.getY());
            			           mode = DRAG;
            			           break;
            			          // Each move restarts from the saved matrix and applies the total
            			          // offset since the press, so movement does not accumulate per
            			          // event; a press at (100,100) now at (130,90) translates by
            			          // (30,-10).
            			          case MotionEvent.ACTION_MOVE:
            			           if (mode == DRAG) {
            			                matrix.set(savedMatrix);
            			                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
            			                   } 
            			           else if (mode == ZOOM) {
            			            // Scale is current finger distance over the distance at zoom
            			            // start, applied around the saved midpoint; 200 px now against
            			            // 100 px then gives 2x. Distances of 10 px or less are
            			            // skipped.
            			            float newDist = spacing(event);
            			            if (newDist > 10f) {
            			                     matrix.set(savedMatrix);
            			                     float scale = newDist / oldDist;
            			                 matrix.postScale(scale, scale, mid.x, mid.y);
            			                         }
            			                    }
            			           break;
            			          // Lifting any finger ends the gesture; the remaining finger does
            			          // nothing until a new press.
            			          case MotionEvent.ACTION_UP:
            			         case MotionEvent.ACTION_POINTER_UP:
            			                   mode = NONE;
            			           break;
            			          // A second finger switches to zoom only when the fingers are
            			          // more than 10 px apart, saving the matrix and midpoint as the
            			          // base.
            			          case MotionEvent.ACTION_POINTER_DOWN:
            			                   oldDist = spacing(event);
            			                   if (oldDist > 10f) {
            			                       savedMatrix.set(matrix);
            			                       midPoint(mid, event);
            			                       mode = ZOOM;
            			                   }
            			               break;
            			          }
            	
            				    // The matrix is applied after every event, and returning true
            				    // keeps the move events coming.
            				    view.setImageMatrix(matrix);
            				    return true;
            	
            				    }     
            				    //获得2个触点的距离
            				    private float spacing(MotionEvent event) {
            				       float x = event.getX(0) - event.getX(1);
            				       float y = event.getY(0) - event.getY(1);
            				       return (float) Math.sqrt(x * x + y * y);
            				    }     
            				    //获得2个触点的中间点
            				    private void midPoint(PointF point, MotionEvent event) {
            				       float x = event.getX(0) + event.getX(1);
            				       float y = event.getY(0) + event.getY(1);
            				       point.set(x / 2, y / 2);
            				    }
            		    });                          
                        }
                        else 
                        {
                        	// No image attribute, so the map is shown in place of the image.
                        	if(mAddressImg.getVisibility()==View.VISIBLE)
                        	{
                        		mAddressImg.setVisibility(View.GONE);
                        	}
                        	if(layoutMapContent.getVisibility()==View.GONE)
                        	{
                        		layoutMapContent.setVisibility(View.VISIBLE);
                        	}
                        	ExpressAdByStationBeanTools.ExpressAdByStationBeans expressAdByStationBeans = serviceBeanTools.getContent();
                        	String latitude = expressAdByStationBeans.getStaLatitude();
                        	String longitude = expressAdByStationBeans.getStaLongitude();
                        	String postAddress=expressAdByStationBeans.getAddrName();
                        	if(!TextUtils.isEmpty(postAddress))
                        	{
                        		textAddressDetail.setText(postAddress);
                        	}
                        	// Both coordinates must be numeric strings, since Double.parseDouble
                        	// throws otherwise.
                        	double MapLatitude = Double.parseDouble(latitude);
    				        double MapLongitude = Double.parseDouble(longitude);
    				        mPoint = new LatLng(MapLatitude, MapLongitude);
    				        addAllPoints();
                        }  

                    } else if (serverCode == 405) {//登陆过期
                        LoginUtils.showErrorDialog(ExpressGetTypeActivity.this, ExpressGetTypeActivity.this);
                    }
                }

                // Reached on every success path, whatever the code was.
                dialog.dismiss();
                super.onSuccess(statusCode, headers, response);
            }
        });
    }    

    /*图片第一段放大功能所需各方法*/
    
	 //定义三种状态：NONE就是初始状态 什么也不做
	 //DRAG就是拖住图片在view上拖动
	 //ZOOM就是缩放操作
	 private static final int NONE = 0;
	 private static final int DRAG = 1;
	 private static final int ZOOM = 2;
	 // Shared by the image touch listener: DRAG after one finger down, ZOOM after a second finger
	 // lands far enough away, NONE after any finger lifts.
	 private int mode = NONE;
	 //一个matrix保存当前移动或缩放的图形变换
	 //一个matrix保存图片处于默认状态时的变换
	 //一个PointF记录触点框 其实就是个具有x y属性的类
	 private Matrix matrix = new Matrix();
	 private Matrix savedMatrix = new Matrix();
	 private PointF start = new PointF();
	 private PointF mid = new PointF();
	 // Finger distance when zoom began; divisor for the scale of later moves.
	 private float oldDist;
    
    //IExpressDetails 网络请求获取页面数据
    private IExpressDetailsBeanTools serviceBeanTools;
    // Current tab as "1", "2" or "3"; set by the tab clicks and read by showHomeList to pick which
    // field set to fill.
    private String type = "1";

    // Fetches the parcel details with the "ID" and "type" extras. On 200 it starts the station
    // request and fills the current tab's fields, on 405 it shows the login dialog, and an
    // unparseable response shows a network toast; other codes change nothing.
    private void IExpressDetails() {
        String url = Constant.IExpressDetails;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", getIntent().getStringExtra("ID"));
        params.put("type", getIntent().getStringExtra("type"));

        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                serviceBeanTools = IExpressDetailsBeanTools.getIExpressDetailsBeanTools(response.toString());
                if(serviceBeanTools != null)
                {                    
                    int serviceCode = serviceBeanTools.getErrorCode();
                    if(serviceCode == 200){
                        String stationid_server=serviceBeanTools.getContent().getStationId();
                        findExpressAdByStation(stationid_server);
                        showHomeList(serviceBeanTools);
                    }
                    else if(serviceCode == 405){
                        LoginUtils.showErrorDialog(ExpressGetTypeActivity.this, ExpressGetTypeActivity.this);
                    }
                }else{
                    Toast toast = Toast.makeText(ExpressGetTypeActivity.this, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT);
                    toast.show();
                }

                dialog.dismiss();
                super.onSuccess(statusCode, headers, response);
            }
        });

    }


    // Fills only the field set of the current tab; type "3" fills nothing, and tab 2 refills
    // itself from serviceBeanTools when opened.
    private void showHomeList(IExpressDetailsBeanTools estateBeanTools) {
        if(estateBeanTools.getContent() != null) 
        {
            if("1".equals(type)) 
            {
                showList1(estateBeanTools);
            }
            else if("2".equals(type))
            {
                showList2(estateBeanTools);
            }
            else if("3".equals(type))
            {
            }
        }
    }

    // Copies the parcel fields into the tab 1 views; a null value leaves that view's text
    // unchanged. orderCode is cached here for the submissions.
    private void showList1(IExpressDetailsBeanTools estateBeanTools) {

        if(estateBeanTools.getContent().getCompany() != null)
        {
            tv_name.setText(estateBeanTools.getContent().getCompany());
        }

        if(estateBeanTools.getContent().getOrderCode() != null)
        {
            tv_code.setText(estateBeanTools.getContent().getOrderCode());
            orderCode = estateBeanTools.getContent().getOrderCode();
        }

        if(estateBeanTools.getContent().getContent() != null)
        {
            tv_content.setText(estateBeanTools.getContent().getContent());
        }

        if(estateBeanTools.getContent().getTime() != null)
        {
            tv_time.setText(estateBeanTools.getContent().getTime());
        }
        // The logo URL is resized for the view's measured size by Session.getImageURL before
        // loading.
        if(estateBeanTools.getContent().getLogo() != null && !TextUtils.isEmpty(estateBeanTools.getContent().getLogo()))
        {
        	String logo_url =estateBeanTools.getContent().getLogo();
        	String finalImageUrl=null;
        	int soWidth = Session.getSoWidth(this, iv_kuaidi);
			int soHeight= Session.getSoHeight(iv_kuaidi);
			finalImageUrl=Session.getImageURL(logo_url, soWidth, soHeight);
			ImageManager.load( finalImageUrl , iv_kuaidi , options1 );
			LogUtils.D("itchen--expressgettype-logo-"+finalImageUrl);
        }
        

        // getIsAgent and getIsPay must be non-null; "1" shows the amount prefixed with ￥, any
        // other value hides the row.
        if(estateBeanTools.getContent().getIsAgent().equals("1"))
        {
            tv_isAgent.setText("代收货款：￥" + estateBeanTools.getContent().getMoney());
            tv_isAgent.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_isAgent.setVisibility(View.GONE);
        }

        if(estateBeanTools.getContent().getIsPay().equals("1"))
        {
            tv_isPay.setText("代收运费：￥" + estateBeanTools.getContent().getPayMount());
            tv_isPay.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_isPay.setVisibility(View.GONE);
        }


    }
    // Same copy as showList1 into the tab 2 views, also caching orderCode.
    private void showList2(IExpressDetailsBeanTools estateBeanTools) {

        if(estateBeanTools.getContent().getCompany() != null)
        {
            tv_name02.setText(estateBeanTools.getContent().getCompany());
        }

        if(estateBeanTools.getContent().getOrderCode() != null)
        {
            tv_code02.setText(estateBeanTools.getContent().getOrderCode());
            orderCode = estateBeanTools.getContent().getOrderCode();
        }

        if(estateBeanTools.getContent().getContent() != null)
        {
            tv_content02.setText(estateBeanTools.getContent().getContent());
        }

        if(estateBeanTools.getContent().getTime() != null)
        {
            tv_time02.setText(estateBeanTools.getContent().getTime());
        }
        
        if(estateBeanTools.getContent().getLogo() != null && !TextUtils.isEmpty(estateBeanTools.getContent().getLogo()))
        {
        	String logo_url =estateBeanTools.getContent().getLogo();
        	String finalImageUrl=null;
        	int soWidth = Session.getSoWidth(this, iv_kuaidi02);
			int soHeight = Session.getSoHeight(iv_kuaidi02);
			finalImageUrl=Session.getImageURL(logo_url, soWidth, soHeight);
			ImageManager.load( finalImageUrl , iv_kuaidi02 , options1 );
			LogUtils.D("itchen--expresgettype-logo2-"+finalImageUrl);
        }        

        if(estateBeanTools.getContent().getIsAgent().equals("1"))
        {
            tv_isAgent02.setText("代收货款：￥" + estateBeanTools.getContent().getMoney());
            tv_isAgent02.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_isAgent02.setVisibility(View.GONE);
        }

        if(estateBeanTools.getContent().getIsPay().equals("1"))
        {
            tv_isPay02.setText("代收运费：￥" + estateBeanTools.getContent().getPayMount());
            tv_isPay02.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_isPay02.setVisibility(View.GONE);
        }

    }
    //选择快件地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Reveals the clip row after a recording: avatar, play button with the length in seconds (e.g.
    // 5 shows as 5”) and the current time.
    private void showView(int timev) {

        iv_pic.setVisibility(View.VISIBLE);
        rlt_voice.setVisibility(View.VISIBLE);
        rlt_time.setVisibility(View.VISIBLE);
        tv_voice_time.setText(new StringBuilder(String.valueOf(timev)).append("”").toString());
        tv_time_voice01.setText(getCurrTime());

        if (PublicDataTool.userForm.getPortrait() != null) 
        {
            String portait_url = PublicDataTool.userForm.getPortrait();
            int soWidth = Session.getSoWidth(this, iv_pic);
            int soHeight = Session.getSoHeight(iv_pic);
            String finalImageUrl=null;
            finalImageUrl=Session.getImageURL(portait_url, soWidth, soHeight);
            ImageManager.load(finalImageUrl, iv_pic, options1);     
        }
    }

    //显示当前系统时间
    private String getCurrTime() {
        // 职责：当前日期和时间    
        Time t=new Time();
        t.setToNow(); // 取得系统时间。
        String year = new StringBuilder(String.valueOf(t.year)).toString();
        String month = new StringBuilder(String.valueOf(t.month + 1)).toString();
        if (month.length() == 1)
        {
            month = new StringBuilder(String.valueOf(0)).append(month).toString();
        }
        String date = new StringBuilder(String.valueOf(t.monthDay)).toString();
        if (date.length() == 1) 
        {
            date = new StringBuilder(String.valueOf(0)).append(date).toString();
        }
        String hour = new StringBuilder(String.valueOf(t.hour)).toString();
        if (hour.length() == 1) 
        {
            hour = new StringBuilder(String.valueOf(0)).append(hour).toString();
        }
        String minute = new StringBuilder(String.valueOf(t.minute)).toString();
        if (minute.length() == 1) 
        {
            minute = new StringBuilder(String.valueOf(0)).append(minute).toString();
        }
        return new StringBuilder(String.valueOf(year)).append("年").append(month).append("月").append(date).append("日").append(hour).append(":").append(minute).toString();
    }

    //开始自动录音
    private void startRecording() {
        time1 = 2;
        try {
			mFileName = targetDirvoice.getCanonicalPath();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        ltime = new Timestamp(System.currentTimeMillis()).getTime();
        mFileName += voicepath + ltime +".mp3";
        // A recorder left over from an earlier press is released before a new one is made.
        if (mRecorder != null)
            mRecorder.release();

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFileName);
        // A failure in prepare or start releases the recorder and leaves it null, so the press
        // records nothing and adds no clip.
        try {
        mRecorder.prepare();
        mRecorder.start();
    } catch (Exception e) {
        mRecorder.release();
        mRecorder = null;
    }
    }


    //结束自动录音
    private void stopRecording() {
        try { // 必须try,防止音片长度小于2s
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (Exception e) {

        }
    }

    //播放语音
    private void startPlaying(String mFileName) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
        }
    }

    //录音波纹花样跳动
    private Runnable mSleepTask = new Runnable() {
        // When run, ends the amplitude poll and resets the icon.
        public void run() {
            stop();
        }
    };

    // Reads the peak amplitude since the last read, divides it by 2700 to get a level, and reposts
    // itself every 300 ms until stop removes it; 8100 gives level 3, and the maximum 32767 gives
    // 12.
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mRecorder.getMaxAmplitude() / 2700.0;
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    // The first poll runs 300 ms after the press.
    private void start() {
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    // Removes both pending runnables and puts back the idle microphone icon.
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        iv_01.setImageResource(R.drawable.say);
    }


    // Truncates the level to an int: 0 and 1 share the first frame, pairs from 6 upward share
    // frames, and 12 or more shows the last frame.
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
    TimerTask task , task1;
    // Counts recording seconds on the timer thread. The first run is immediate, so a hold of 2.5 s
    // runs at 0, 1 and 2 s and gives timev 3.
    private void runTimerTask() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                timev++;
            }
        };

        timer.schedule(task, 0, 1000);
    }

    // Counts time1 down once a second, starting at once, and cancels itself at 0. From 2 it
    // becomes 1 at once and 0 after a second, so only a release within about a second is too
    // short.
    private void runTimerTask1() {
        timer1 = new Timer();
        task1 = new TimerTask() {
            @Override
            public void run() {
                time1--;
                if (time1 <= 0) {
                    time1 = 0;
                    timer1.cancel();
                    task1.cancel();

                }
            }
        };

        timer1.schedule(task1, 0, 1000);

    }

    //接收地址栏发送的信息
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof HashMap) {
			bookdoor_add_address_tv.setVisibility(View.GONE);
			bookdoor_address_rl.setVisibility(View.VISIBLE);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> mapExperss = (HashMap) data;
			String content_name = (String) mapExperss.get("content_name");
			String content_phone = (String) mapExperss.get("content_phone");
			String content_address = (String) mapExperss.get("content_address");
			bookdoor_add_content_name.setText(content_name);
			bookdoor_add_content_phone.setText(content_phone);
			bookdoor_add_content_addr.setText(content_address);
		}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is handled like the header back button and consumed; repeats and
		// other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			pushBackRuKu();
            if(!isFinishing())
            {
                finish();
            }
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    //在地图上标记驿站位置
    private void addAllPoints()
    {	   
    	mBaiduMap.clear();    	
    	addPostPoint(this, mBaiduMap, mPoint);    	
    	float f = mBaiduMap.getMaxZoomLevel();
    	MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(mPoint, f);
   	 	mBaiduMap.setMapStatus(u);
               
    }    

    // Adds the station marker and recenters the map on it via BaiduMapUtils.MoveToCenter.
    public void addPostPoint(Context context, BaiduMap mBaiduMap,
            LatLng latlngCenter) {         
        OverlayOptions centerOverlayOptions = getMarkerOptionsPost(context,
                mBaiduMap, latlngCenter);// 中心点图钉标记
        mBaiduMap.addOverlay(centerOverlayOptions);        
        BaiduMapUtils.MoveToCenter(mBaiduMap, latlngCenter);
        
    }    
    
    // Builds a station marker at the point with the station icon; zIndex 999 draws it above
    // overlays with lower values.
    public MarkerOptions getMarkerOptionsPost(Context context, BaiduMap _mBaiduMap,
            LatLng _latLng) {
        MarkerOptions markeroptions = new MarkerOptions();
        markeroptions.position(_latLng);
        markeroptions.icon(IconUtils.Bit_POST(context));
        markeroptions.zIndex(999);
       return markeroptions;
    }



    // Hold-to-record: press starts a recorder and two timers, release stops them and keeps the
    // clip only if it lasted long enough and a recorder was running.
    class ButtonListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.btn_01) {

                // Release: the timers created by the matching press are cancelled before anything
                // else.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //取消
                    stop();
                    timer1.cancel();
                    task1.cancel();
                    timer1 = null;
                    task1 = null;
                    timer.cancel();
                    task.cancel();
                    iv_01.setImageResource(R.drawable.say);

                    // time1 still above 0 means the release came within about a second of
                    // starting, so no clip is kept.
                    if (time1 > 0) //如果松开时间小于2s,显示提示
                    {
                        if (b_record) {
                            stopRecording();
                        }
                        voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        endVoiceT = SystemClock.currentThreadTimeMillis();
                        time1 = 0;
                        // Divides thread time in ms by 1000; under one second the hint is hidden
                        // after 500 ms, otherwise it stays until the next press.
                        int time = (int) ((endVoiceT - startVoiceT) / 1000);
                        if (time < 1) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                                }
                            }, 500);
                            return false;
                        }
                        
                        time1 = 0;

                        return false;
                    }

                    // Stop the recorder only if this press actually started one. A press ignored
                    // during playback, or a recorder that failed to start, leaves b_record false
                    // and adds no clip.
                    if (b_record) {
                        stopRecording();
                    } else {
                        return false;
                    }
                      
                    // The bean gets the bare name without extension, the length in seconds and the
                    // full path; showView then shows the row for this newest clip.
                    VoiceBean bean = new   VoiceBean();
                    bean.setFile(voicepath + ltime);
                    bean.setTime(timev + "");
                    bean.setFilePath(mFileName);
                    voiceList.add(bean);                   
                    showView(timev);

                    time1 = 0;
                    timev = 0;
                }

                // Press: a pending countdown above 1, from a recent start or playback, blocks a
                // new recording and marks the press as not recording.
                if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    if (time1 > 1) {
                        b_record = false;
                    } else {
                        startVoiceT = SystemClock.currentThreadTimeMillis();
                        startRecording();
                        // The amplitude poll runs only when the recorder started, since it reads
                        // from mRecorder.
                        if (mRecorder != null) {
                            start();
                        }
                        b_record = mRecorder != null;
                        timev = 0;
                        // Both timers start even when the recorder failed, so the release can
                        // cancel them.
                        runTimerTask();
                        runTimerTask1();

                    }
                }

            }
            // Returning false leaves the button's own touch handling in place.
            return false;
        }
    }

    // Main-thread handler for the voice upload: message 0 shows the waiting dialog, message 1
    // dismisses it and hides the clip row, then falls through to the break.
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On the main thread this interrupt check normally passes, so messages are handled.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        dialog = DialogUtil.waitingDialog(ExpressGetTypeActivity.this);
                        break;
                    case 1:
                        dialog.dismiss();                        
                        iv_pic.setVisibility(View.GONE);
                        rlt_voice.setVisibility(View.GONE);
                        rlt_time.setVisibility(View.GONE);
                      
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
    private ProgressDialog dialog = null;
    private MyBroadcastReciver myBroadcastReciver;
    
	// Turns the upload result into UI: res 200 hides the clip row, toasts success and closes via
	// PublicDataTool.finishPutActivity and finish; 405 shows the login dialog; anything else,
	// including a missing extra read as -1, toasts failure.
	private class MyBroadcastReciver extends BroadcastReceiver
	{
	    @Override
	    public void onReceive(Context context, Intent intent) 
	    {
	    	if(intent.getAction().equals("put_voice"))
	    	{
	    		int res = intent.getIntExtra("res", -1);
	    		if(res == 200)
	    		{
	    			Message msg = new Message();
	                msg.what = 1;
	                Handler.sendMessage(msg);	    		
		    		Toast toast = Toast.makeText(ExpressGetTypeActivity.this.getApplicationContext(), "发送成功", Toast.LENGTH_SHORT);
		            toast.show();		            
		            //成功后不在跳转到此界面。直接回到上一个界面
		            PublicDataTool.finishPutActivity();
		            finish();	
	    		}
	    		else if(res == 405)   		
	    		{
	    			LoginUtils.showErrorDialog(ExpressGetTypeActivity.this, ExpressGetTypeActivity.this );
	    		}
	    		else
	    		{
	    			Toast toast = Toast.makeText(ExpressGetTypeActivity.this.getApplicationContext(), "发送失败", Toast.LENGTH_SHORT);
		            toast.show();
	    		}
	        }
	    }
	}
}
