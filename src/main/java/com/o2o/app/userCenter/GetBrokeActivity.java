/*
 * Shows one complaint thread and lets the user reply to it with text or a hold-to-record voice
 * clip. onCreate registers a receiver for the "dis_voice" action, builds the views and calls
 * getBrokeById, whose POST response goes to showHomeList; that fills the header with text, a
 * picture strip and voice rows, and appends reply rows to detail, the list the reply adapter
 * reads. Both kinds of reply go through publishBroke, which uploads on a worker thread and hands
 * over the same action name; the receiver then clears the pending lists and reloads from page 1.
 * The fields page, detail, speechSounds and bitmaplist and the second counters time1 and timev are
 * shared between these paths. The views must exist before any response arrives, so initViews runs
 * before the first request.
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
import com.o2o.app.ErrorActivity;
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
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.RefreshListView1;
import com.o2o.app.views.RefreshListView1.IOnLoadMoreListener;
import com.o2o.app.views.RefreshListView1.IOnRefreshListener;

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

/**
 * 物业吐槽 详情界面
 */
public class GetBrokeActivity extends ErrorActivity implements IOnRefreshListener, IOnLoadMoreListener, OnItemClickListener, FoodAdapterListener {
    private Button btn_back;
    private Button btn_04;
    private RelativeLayout rlt_01;
    private RelativeLayout rlt_02;
    private RelativeLayout rlt_03;
    private TextView tv_title;
    private EditText et_01;
    private ImageView iv_01;
    private Button btn_01;
    /**
     * Clickable voice row of each header clip, kept at the same index as speechSounds; showView
     * rebuilds both together, and checkVoiceItem finds a clicked row's index by comparing against
     * this list.
     */
    private ArrayList<RelativeLayout> voiceLists = new ArrayList<>();
    private LinearLayout voice_rcd_hint_tooshort;
    private DiscloseInfoAdapter adapter;
    private ArrayList<DescloseInfoBean> list = new ArrayList<>();
    private Button btn_pop01;
    private Button btn_pop02;
    private RatingBar Ratingbar04;
    private Button btn_fasong;
    private View llt_head;
    private TextView tv_head_title;
    private CircleImageView iv_head;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_des;
    private LinearLayout lly_all_content01;
    private RefreshListView1 rlv_dialogue;
    /**
     * True when a press started a recording and false when the press came while time1 was still
     * above 1; on release the recorder is only stopped when this is true.
     */
    private Boolean b_record = true;
    private Timer timer; // 录音计时器
    private Timer timer1; // 录音计时器
    /**
     * Cooldown in seconds: startRecording sets it to 2 and runTimerTask1 lowers it by one per tick
     * down to 0. While it is above 0, a release counts as too short and a tap on a reply voice row
     * is refused with a toast.
     */
    private int time1 = 0;
    /**
     * Length of the current recording in timer ticks; runTimerTask raises it once per second from
     * 0, and the value is sent as the clip's time.
     */
    private int timev = 0;
    TimerTask task;
    TimerTask task1;
    /**
     * Millisecond timestamp that names the latest recording; both the file path built in
     * startRecording and the VoiceBean file name use it.
     */
    private long ltime;
    private File targetDirvoice;// 声音存储文件夹
    private String mFileName = null; // 录音文件名字
    private int fileindex = 0;// 文件标示index
    private MediaRecorder mRecorder = null; // 录音对象
    private MediaPlayer mPlayer = null;// 播放音乐
    /**
     * Main-thread handler for the level polling and the delayed hiding of the too-short hint; the
     * field named Handler further down is a separate object.
     */
    private Handler mHandler = new Handler();
    private PopupWindow foodPop1 = null;// 图片
    /**
     * Milliseconds between level polls, so the recording icon changes about three times a second.
     */
    private static final int POLL_INTERVAL = 300;// 录音动画刷新间隔
    /**
     * Id given to every header voice row in showView. Because all rows share it, ClickEvent routes
     * them all to checkVoiceItem, which tells them apart by object identity rather than by id.
     */
    private static final int CLICK_VOICE = -1; // 播放语音的标识
    private PopupWindow foodPop = null;// 弹出评价框
    private HorizontalListView mAdvListView = null;
    private HorizListAdapter mHorizListAdapter;
    private int mIds[] = {R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp,
            R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp};
    /**
     * Picture strip data; HorizListAdapter keeps this same list object, so clearing or filling it
     * and then calling notifyDataSetChanged is enough to refresh the strip.
     */
    private ArrayList<PicBean> bitmaplist = new ArrayList<>(); // 发生的图片集合
    private long startVoiceT;// 录音起始时间
    private long endVoiceT;// 录音结束时间
    /**
     * Value sent as ifTheSolution by the rating popup: "3" by default and after the first option,
     * "2" after the second. It is not reset when the popup opens again, so the last choice carries
     * over.
     */
    private String b_over = "3";// 最后状态
    /**
     * Page of replies to request, starting at 1. OnLoadMore raises it before loading, while
     * OnRefresh and a successful send set it back to 1.
     */
    private int page = 1;// 页码
    private DisplayImageOptions options1 = null;// ImageLoader图片配置
    private ArrayList<SpeechSoundBean> speechSounds = new ArrayList<>();// 物业建议的说说集合
    /**
     * Last-page flag from the server; showHomeList passes 0 to onLoadMoreComplete when it is true
     * and 4 when it is false.
     */
    private Boolean PageState1 = false; // 判断是否是最后一页
    /**
     * Voice clips waiting to be uploaded by publishBroke; ButtonListener adds one per finished
     * recording, and the receiver clears the list after every upload result.
     */
    private ArrayList<VoiceBean> voiceList = new ArrayList<>();// 语音发送列表的对象
    private ArrayList<VoiceBean> picNameList = new ArrayList<>();// 图片发送的集合
    /**
     * Reply rows shown by the list adapter, which holds this same list. showHomeList appends each
     * page, so a reload must clear it first; in onItemClick a list position p maps to index p - 2.
     */
    private ArrayList<DetailBean> detail = new ArrayList<>();// 建议回复详情列表
    /**
     * Waiting dialog for uploads, created by the Handler field on message 0 and dismissed on
     * message 1.
     */
    private ProgressDialog dialog;
    private MyBroadcastReciver mReceiver;
    /**
     * Prefix put between the voice folder path and a file name: recordings are named folder +
     * "/bqvoice" + timestamp + ".mp3", and onItemClick puts it directly before the last URL
     * segment of a reply clip.
     */
    private String voicepath = "/bqvoice";

    /**
     * Order matters here: the receiver is registered before any upload can report, options1 is
     * built before images load, and initLoading and initViews run before getBrokeById because its
     * response handler calls loadingGone and writes into the header and list views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window for the keyboard at start; any click handled by ClickEvent later
        // switches it to resize mode with the keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.disclose_info);

        // Folder used both for new recordings and for looking up a clip locally before streaming
        // it from its URL.
        targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);

        /** add receiver **/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dis_voice");
        mReceiver = new MyBroadcastReciver();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, intentFilter);

        // Shared by the picture strip and the picture popup: the fallback drawable covers an empty
        // URL or a failed load, and images are cached in memory and on disk.
        options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.thtp1).showImageOnFail(R.drawable.thtp1).cacheInMemory(true)
                .cacheOnDisc(true).build();

        initLoading(this);
        initViews();

        // 类似于初始化获得已发布的吐槽信息
        if (LogUtils.isNetworkAvailable(this)) {
            getBrokeById();
        } else {
            netWorkError();
        }
    }

    private void initViews() {
        // Debug builds show an extra button that opens the complaint screen with fixed feedback
        // extras.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(GetBrokeActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }
        // 获得传过来的标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("name"));
        // 获取返回按钮
        btn_back = (Button) findViewById(R.id.btn_back);
        // Each listener is a fresh ClickEvent, but ClickEvent holds no state and chooses its
        // action from the clicked view's id.
        btn_back.setOnClickListener(new ClickEvent());
        // 获取点击事件
        rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
        rlt_01.setOnClickListener(new ClickEvent());
        // 获取布局
        rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
        rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
        // 获取收起按钮
        btn_04 = (Button) findViewById(R.id.btn_04);
        btn_04.setOnClickListener(new ClickEvent());
        // 获取输入内容
        et_01 = (EditText) findViewById(R.id.et_01);
        et_01.setOnClickListener(new ClickEvent());
        et_01.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text must match: word characters, the 一 to 龥 range and the listed
                // ASCII and full-width punctuation, at least one character. Any other character,
                // an emoji for example, makes the match fail.
                String str = "[\\w一-龥`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
                // An empty text never matches the + pattern either, which is why the length is
                // checked before deleting.
                if (!s.toString().matches(str)) {
                    // Only the last character is removed, whatever the length of the text.
                    if (s.length() > 0) {
                        int temp = s.length() - 1;
                        s.charAt(temp);
                        if (temp >= 0) {
                            // Deleting from the Editable calls this watcher again, so removal
                            // repeats from the end, with a toast each time, until the text matches
                            // or is empty; for example "ok€" loses "€", and then "ok" matches.
                            s.delete(temp, temp + 1);
                            Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
            }
        });
        // 发表按钮
        btn_fasong = (Button) findViewById(R.id.btn_fasong);
        btn_fasong.setOnClickListener(new ClickEvent());
        // 录音动画图标
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        // 录音提示提示语
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        // 开始录音
        ButtonListener b = new ButtonListener();
        btn_01 = (Button) findViewById(R.id.btn_01);
        // Recording is driven by touches rather than clicks: pressing starts it, and releasing
        // stops it and sends the clip.
        btn_01.setOnTouchListener(b);
        // 头布局的定义语句
        llt_head = LayoutInflater.from(this).inflate(R.layout.deisclose_info_head, null);
        getHeadlayout(); // 获取各个控件对象
        lly_all_content01 = (LinearLayout) llt_head.findViewById(R.id.lly_all_content01);
        // 获取整个列表
        rlv_dialogue = (RefreshListView1) findViewById(R.id.rlv_dialogue);
        rlv_dialogue.addHeaderView(llt_head, null, false);
        // 设置Adapter
        adapter = new DiscloseInfoAdapter(this, detail, this);
        // 对吐槽 评价按钮设置监听事件
        adapter.setPeculiarListener(this, R.id.btn_pingjia);
        rlv_dialogue.setAdapter(adapter);
        rlv_dialogue.setOnRefreshListener(this);
        rlv_dialogue.setOnLoadMoreListener(this);
        // 对每个item设置点击事件
        rlv_dialogue.setOnItemClickListener(this);
        // 获取HorizontalListView
        mAdvListView = (HorizontalListView) llt_head.findViewById(R.id.expr_service_received_hlv);
        // The strip is exactly as tall as one square thumbnail, the same size getView gives each
        // image.
        int a = getAdvHeight();
        mAdvListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, a));
        // 设置监听事件
        mAdvListView.setOnItemClickListener(this);
        mHorizListAdapter = new HorizListAdapter(this, bitmaplist);
        mAdvListView.setAdapter(mHorizListAdapter);
    }

    // 获取相应控件
    private void getHeadlayout() {
        // 标题
        tv_head_title = (TextView) llt_head.findViewById(R.id.tv_head_title);
        // 头像
        iv_head = (CircleImageView) llt_head.findViewById(R.id.iv_head);
        // 姓名
        tv_name = (TextView) llt_head.findViewById(R.id.tv_name);
        // 发布时间
        tv_time = (TextView) llt_head.findViewById(R.id.tv_time);
        // 内容描述
        tv_des = (TextView) llt_head.findViewById(R.id.tv_des);
    }

    // 动态设置图片的高度
    private int getAdvHeight() {
        // Thumbnail edge in pixels: the screen width less 25 and 20, split into four by integer
        // division; for a 1080-pixel screen, (1080 - 45) / 4 = 1035 / 4 = 258.
        BQApplication app = (BQApplication) getApplicationContext();
        Point point = app.getScreenSize();
        int width = point.x;
        int heigh = (width - 25 - 20) / 4;
        return heigh;
    }

    // 添加声音标识
    private void showView() {
        // Rebuilds the header's voice rows from speechSounds. voiceLists is cleared together with
        // the views, so entry i in it always belongs to speechSounds[i].
        lly_all_content01.removeAllViews();
        voiceLists.clear();
        for (int i = 0; i < speechSounds.size(); i++) {
            LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.service_help_lly,
                    null);
            child.setId(i);
            TextView tv_01 = (TextView) child.findViewById(R.id.tv_01);
            RelativeLayout rlt_01 = (RelativeLayout) child.findViewById(R.id.rlt_01);
            // Every row's clickable part gets the same id, so ClickEvent sends it to
            // checkVoiceItem.
            rlt_01.setId(CLICK_VOICE);
            rlt_01.setOnClickListener(new ClickEvent());
            voiceLists.add(rlt_01);
            // The label is the clip time followed by a closing quotation mark, e.g. time 5 shows
            // as 5 with that mark.
            tv_01.setText(speechSounds.get(i).getTime() + "”");
            lly_all_content01.addView(child);
            // These run once per row and not at all when speechSounds is empty; showHomeList only
            // calls showView with a non-empty list.
            adapter.notifyDataSetChanged();
            rlv_dialogue.onRefreshComplete();
        }
    }

    /**
     * 关闭页面
     */
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // Finishes on the back key's down event and still passes the event on to the superclass.
        int keyCode = event.getKeyCode();
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    class ClickEvent implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Every click first switches the keyboard to resize mode and hides it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            switch (v.getId()) {
                // rlt_01 shows the two extra panels, and btn_04 hides them again.
                case R.id.rlt_01:
                    rlt_02.setVisibility(View.VISIBLE);
                    rlt_03.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_04:
                    rlt_02.setVisibility(View.GONE);
                    rlt_03.setVisibility(View.GONE);
                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_fasong: // 回复按钮
                    // Blank or whitespace-only input only shows a toast; otherwise publishBroke
                    // sends the trimmed text as type "1" together with any pending voice and
                    // picture entries.
                    if (TextUtils.isEmpty(et_01.getText().toString().trim())) {
                        Toast.makeText(GetBrokeActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        publishBroke("1");
                    }
                    break;
                // All header voice rows arrive here through their shared CLICK_VOICE id.
                case CLICK_VOICE:
                    checkVoiceItem(v);
                    break;
                default:
                    break;
            }
        }
    }

    // 播放对应位置的语音
    private void checkVoiceItem(View v) {
        // Finds the clicked row by identity in voiceLists; the loop runs over speechSounds because
        // showView leaves both lists the same length. A view that matches no row leaves index at
        // -1, and nothing plays.
        int index = -1;
        for (int i = 0; i < speechSounds.size(); i++) {
            if (voiceLists.get(i).equals(v)) {
                index = i;
            }
        }
        if (index >= 0) {
            // 通过点击的位置 得到该位置上其中一个子控件 id
            LinearLayout layout = (LinearLayout) findViewById(index);
            // The local name comes from the last URL segment with everything from its last
            // underscore replaced by its extension: "abc_123.mp3" gives the target "_123.mp3", the
            // suffix ".mp3" and the name "abc.mp3". The segment is expected to contain an
            // underscore and a dot.
            String[] data = speechSounds.get(index).getSpeechSound().split("/");
            System.out.println("==" + data[data.length - 1]);
            String filepath = data[data.length - 1];
            String replaceTarget = filepath.substring(filepath.lastIndexOf("_"), filepath.length());
            String suffix = filepath.substring(filepath.lastIndexOf("."), filepath.length());
            filepath = filepath.replace(replaceTarget, suffix);
            System.out.println("--" + filepath);
            String path = null;
            try {
                // The local candidate is the canonical voice folder, a slash and that name;
                // showVoice plays it if it exists and otherwise streams the original URL.
                path = new StringBuilder().append(targetDirvoice.getCanonicalPath()).append("/").append(filepath)
                        .toString();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            showVoice(path, speechSounds.get(index).getSpeechSound());
        }
    }

    /**
     * Plays a clip from the local path when that file exists and otherwise from urlPath. Any
     * earlier player is stopped if playing and released first, so one clip plays at a time.
     * prepare() is the synchronous form, so start follows once the source is ready; errors are
     * only printed.
     */
    private void showVoice(String path, String urlPath) {
        File file = new File(path);
        if (file.exists()) {
            try {
                if (mPlayer != null) {
                    if (mPlayer.isPlaying())
                        mPlayer.stop();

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
                    if (mPlayer.isPlaying())
                        mPlayer.stop();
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

    // 显示图片PopupWindow
    private PopupWindow showPop(PopupWindow pop, String url) {
        // Shows a full-screen popup with the image at url. Tapping the background dismisses
        // foodPop1, so the caller has to keep the returned window in that field for the tap to
        // close it.
        PopupWindow myPop = MagusTools.getPopupWindow(this, R.layout.pop_user_pic, R.style.wheel_animation,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View view = myPop.getContentView();
        ImageView pic = (ImageView) view.findViewById(R.id.pop_pic);
        RelativeLayout pop_parent = (RelativeLayout) view.findViewById(R.id.pop_parent);
        pop_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                foodPop1.dismiss();
            }
        });
        ImageManager.load(url, pic, options1);

        // 3、设置主窗体的位置
        View mainView = LayoutInflater.from(this).inflate(R.layout.disclose_info, null);
        // 在规定的地方显示
        myPop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        return myPop;
    }

    /**
     * HorizontalListView的Adapter
     */
    private class HorizListAdapter extends BaseAdapter {
        /**
         * Adapter for the picture strip, reading the list object it was given, which is
         * bitmaplist.
         */
        private Context context;
        private ArrayList<PicBean> picBeans;

        public HorizListAdapter(Context context2, ArrayList<PicBean> picBeans2) {
            super();
            this.context = context2;
            this.picBeans = picBeans2;
        }

        @Override
        public int getCount() {
            return picBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return picBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view gets a square ImageView of getAdvHeight pixels once; recycled views
            // reuse that image view through the ViewHolder tag.
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GetBrokeActivity.this.getApplicationContext()).inflate(
                        R.layout.horizontal_img_item, null);
                ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
                // 设置图片显示大小
                LayoutParams layoutParams = img.getLayoutParams();
                layoutParams.height = getAdvHeight();
                layoutParams.width = getAdvHeight();
                img.setLayoutParams(layoutParams);
                img.setScaleType(ScaleType.FIT_XY);
                // 加入convertView中
                holder.AdvImg = img;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Bounds check, so a position beyond the list leaves the recycled image unchanged.
            if (picBeans != null && picBeans.size() > 0 && picBeans.size() > position) {
                // 加载图片
                if (!TextUtils.isEmpty(picBeans.get(position).getPic())) {
                    String imageUrl = picBeans.get(position).getPic();
                    // The URL is rewritten with the view's size through Session before loading,
                    // and CENTER_CROP replaces the FIT_XY set at creation.
                    int soWidth = Session.getSoWidth(GetBrokeActivity.this, holder.AdvImg);
                    int soHeight = Session.getSoHeight(holder.AdvImg);
                    String finalImageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
                    holder.AdvImg.setScaleType(ScaleType.CENTER_CROP);
                    com.o2o.app.utils.ImageManager.load(finalImageUrl, holder.AdvImg, options1);
                    LogUtils.D("itchen-爆料图片预览=" + finalImageUrl);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a strip item's ImageView on its convertView tag.
     */
    private static class ViewHolder {
        ImageView AdvImg;
    }

    /**
     * Listener for the adapter's btn_pingjia views; it returns false and does nothing else.
     */
    @Override
    public boolean handlePeculiarView(View v, int groupPosition) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // A strip tap opens the image viewer with type "1" and a fade transition.
        if (mAdvListView == arg0) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(bitmaplist.get(arg2).getPic());
            // The array holds one URL at index 0, so the viewer shows only the tapped picture even
            // when the strip has several.
            String[] stringArray = arrayList.toArray(new String[arrayList.size()]);
            Intent intent = new Intent(this, ServiceMarketItemViewPager.class);
            Bundle bd = new Bundle();
            bd.putStringArray("requestImageUrls", stringArray);
            bd.putInt("index", 0);
            intent.putExtras(bd);
            intent.putExtra("type", "1");
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.fade, R.anim.hold);
        } else if (arg2 - 2 >= 0 && arg2 - 1 >= 0) {
            if (detail.get(arg2 - 2) != null && detail.get(arg2 - 2).getType().equals("2")) {
                // While the recording cooldown time1 is above 0, playback is refused with a toast.
                if (time1 > 0) {
                    Toast.makeText(this, "请勿重复操作", Toast.LENGTH_SHORT).show();
                } else {
                    if (timer1 != null) {
                        timer1.cancel();
                        time1 = 0;
                    }
                    String[] data = detail.get(arg2 - 2).getSpeechSound().split("/");
                    System.out.println("==" + data[data.length - 1]);
                    String filepath = data[data.length - 1];
                    String path = null;
                    try {
                        // The local candidate is the canonical voice folder, then "/bqvoice", then
                        // the URL's last segment with no slash in between, e.g. folder +
                        // "/bqvoice" + "x.mp3"; showVoice falls back to the URL when that file is
                        // absent.
                        path = new StringBuilder().append(targetDirvoice.getCanonicalPath()).append(voicepath)
                                .append(filepath).toString();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    showVoice(path, detail.get(arg2 - 2).getSpeechSound());
                }
            }
        }
    }

    /**
     * 获得建议详情
     */
    private void getBrokeById() {
        // Loads one page of the thread by POST with the user id, the session id, the "ID" extra as
        // brokeId, and page. Each request shows its own waiting dialog, which every callback
        // closes through Session.checkDialog.
        String url = Constant.getBrokeById;
        // POST请求
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("brokeId", getIntent().getStringExtra("ID"));
        // page goes out as it stands; OnLoadMore raises it before calling and the reload paths
        // reset it to 1.
        params.put("page", page);
        // Dialog
        final android.app.ProgressDialog dialog;
        dialog = DialogUtil.waitingDialog(this);
        // 获得系统当前时间，毫秒
        final long timeStart = Session.getSystemTime();
        com.o2o.app.utils.HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

            // 请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 响应结束
                Session.checkDialog(dialog);
                // A failure with a text body shows the generic error state, while a JSON failure
                // below passes the status code and the elapsed milliseconds to timeOutHandler
                // instead.
                resultError();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            // 请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // 结束时间毫秒
                long timeEnd = Session.getSystemTime();
                // 相差时长
                long timeBetween = timeEnd - timeStart;
                // 响应结束
                Session.checkDialog(dialog);
                // 判断错误码 并进行相关处理
                timeOutHandler(statusCode, timeBetween);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // 请求成功
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingGone();
                // 响应结束
                Session.checkDialog(dialog);
                // 获得json
                PropertyAdviceBeanTools estateBeanTools = PropertyAdviceBeanTools
                        .getPropertyAdviceBeanTools(response.toString());
                // 判断请求状态码
                if (estateBeanTools.getErrorCode() == 200) {
                    // Code 200 fills the screen, 405 opens the login error dialog, and any other
                    // code shows the server message and ends load-more with state 3.
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(GetBrokeActivity.this, GetBrokeActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_dialogue.onLoadMoreComplete(3);
                }
                super.onSuccess(statusCode, headers, response);
            }

        });
    }

    /**
     * 显示刷新的布局
     *
     * @param estateBeanTools
     */
    private void showHomeList(PropertyAdviceBeanTools estateBeanTools) {
        // Writes one page into the screen; nothing happens when content is null. Header fields are
        // overwritten on every page, the picture strip and voice rows are replaced only when the
        // page brings a non-empty list, and reply rows are appended to detail, so callers must
        // clear detail to reload.
        if (estateBeanTools.getContent() != null) {
            PageState1 = estateBeanTools.getContent().getPageState();
            if (PageState1) {
                rlv_dialogue.onRefreshComplete();
                rlv_dialogue.onLoadMoreComplete(0);
            } else {
                rlv_dialogue.onRefreshComplete();
                rlv_dialogue.onLoadMoreComplete(4);
            }
            // The header title shows the post's time, and the name, avatar and time views are
            // hidden.
            tv_head_title.setText(estateBeanTools.getContent().getTime());
            tv_name.setVisibility(View.GONE);
            iv_head.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            if (estateBeanTools.getContent().getContent() != null) {
                String str = estateBeanTools.getContent().getContent();
                // Matches bracketed tokens of letters, digits, underscores or CJK characters, e.g.
                // "[smile]", for ExpressionUtil.getExpressionString to build the spannable text;
                // if it throws one of the caught exceptions, tv_des keeps its previous text.
                String zhengze = "\\[[a-zA-Z0-9\u4e00-\u9fa5_]+\\]";
                try {
                    SpannableString spannableString = ExpressionUtil.getExpressionString(this, str, zhengze);
                    tv_des.setText(spannableString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                tv_des.setVisibility(View.GONE);
            }
            // 获取HorizontalListView图片
            if (estateBeanTools.getContent().getPics() != null && estateBeanTools.getContent().getPics().size() > 0) {
                // The strip list is replaced, not extended, so each page's pictures overwrite
                // those of the page before.
                bitmaplist.clear();
                bitmaplist.addAll(estateBeanTools.getContent().getPics());
                mAdvListView.setVisibility(View.VISIBLE);
                mHorizListAdapter.notifyDataSetChanged();
            } else {
                mAdvListView.setVisibility(View.GONE);
            }
            if (estateBeanTools.getContent().getSpeechSounds() != null
                    && estateBeanTools.getContent().getSpeechSounds().size() > 0) {
                speechSounds.clear();// 吐槽内容
                speechSounds.addAll(estateBeanTools.getContent().getSpeechSounds());

                // Each non-empty clip URL has every ".amr" replaced by ".mp3", e.g. "v/a.amr"
                // becomes "v/a.mp3".
                for (int i = 0; i < speechSounds.size(); i++) {
                    if (TextUtils.isEmpty(speechSounds.get(i).getSpeechSound())) {
                        continue;
                    } else if (speechSounds.get(i).getSpeechSound().contains(".amr")) {
                        speechSounds.get(i).setSpeechSound(
                                speechSounds.get(i).getSpeechSound().replace(".amr", ".mp3"));
                    }
                }
                showView();
            }
            if (estateBeanTools.getContent().getDetail() != null
                    && estateBeanTools.getContent().getDetail().size() > 0) {
                detail.addAll(estateBeanTools.getContent().getDetail());
                // 判断是否是amr类型
                for (int i = 0; i < detail.size(); i++) {
                    if (TextUtils.isEmpty(detail.get(i).getSpeechSound())) {
                        continue;
                    } else if (detail.get(i).getSpeechSound().contains(".amr")) {
                        detail.get(i).setSpeechSound(detail.get(i).getSpeechSound().replace(".amr", ".mp3"));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // When a page brings no replies, only the refresh indicator is closed and detail
                // stays as it was.
                rlv_dialogue.onRefreshComplete();
            }
        }
    }

    /**
     * 评价回复 投诉建议 evaluationGrade ：评分 ID : 建议详情ID userId : 用户ID sessionid : 会话ID
     */
    private void publishExpressEvaluation(String evaluationGrade, String ifTheSolution) {
        // Sends the rating by POST with the user and session ids, the "ID" extra, the grade and
        // ifTheSolution. Only code 405 gets a visible response, the login error dialog; other
        // results just close the dialog.
        String url = Constant.publishExpressEvaluation;
        // POST请求
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", getIntent().getStringExtra("ID"));
        params.put("evaluationGrade", evaluationGrade);
        params.put("ifTheSolution", ifTheSolution);
        final android.app.ProgressDialog dialog;
        dialog = DialogUtil.waitingDialog(this);
        com.o2o.app.utils.HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

            // 请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // 响应结束
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            // 请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // 响应结束
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // 请求成功
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // 响应结束
                Session.checkDialog(dialog);
                // 获得json
                GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
                // 判断请求状态码
                if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(GetBrokeActivity.this, GetBrokeActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }

        });
    }

    /**
     * 发表吐槽
     *
     * @param type 1文字 2语音
     */
    private void publishBroke(String type) {
        // Uploads a reply on a new thread. The form map carries the user and session ids, the
        // server path "/service/broke/replyBroke.json" under "url", the "ID" extra, the type and
        // the trimmed input text, which is read for voice replies too; files come from picNameList
        // and voiceList.
        String url = Constant.FileUploadServlet;
        Map paramMap = new HashMap<>();
        paramMap.put("userId", PublicDataTool.userForm.getUserId());
        paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
        paramMap.put("url", "/service/broke/replyBroke.json");
        paramMap.put("ID", getIntent().getStringExtra("ID"));
        paramMap.put("type", type);
        paramMap.put("content", et_01.getText().toString().trim());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 通知显示Dialog
                Message msg = new Message();
                // Message 0 makes the Handler field create the waiting dialog on the main thread,
                // and the receiver's message 1 dismisses it. multiFileUpload runs on this worker
                // thread and is given the "dis_voice" action name that MyBroadcastReciver listens
                // for.
                msg.what = 0;
                Handler.sendMessage(msg);
                UploadUtils uploadUtils = new UploadUtils();
                uploadUtils.multiFileUpload(picNameList, voiceList, paramMap, url, GetBrokeActivity.this,
                        "dis_voice");
            }
        }).start();
    }

    /**
     * Opens the rating popup, creating it only when pop is null and wiring its listeners again on
     * every call. rlt_zuo and rlt_you dismiss foodPop, so the returned window has to be kept in
     * that field.
     */
    private PopupWindow showPop(PopupWindow pop) {
        if (pop == null) {
            pop = MagusTools.getPopupWindow(this, R.layout.pop_pingjia, R.style.wheel_animation,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        View view = pop.getContentView();
        Ratingbar04 = (RatingBar) view.findViewById(R.id.Ratingbar04);
        btn_pop01 = (Button) view.findViewById(R.id.btn_pop01);
        btn_pop02 = (Button) view.findViewById(R.id.btn_pop02);
        RelativeLayout rlt_pop01 = (RelativeLayout) view.findViewById(R.id.rlt_pop01);
        RelativeLayout rlt_pop02 = (RelativeLayout) view.findViewById(R.id.rlt_pop02);
        RelativeLayout rlt_zuo = (RelativeLayout) view.findViewById(R.id.rlt_zuo);
        RelativeLayout rlt_you = (RelativeLayout) view.findViewById(R.id.rlt_you);
        rlt_zuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                foodPop.dismiss();
            }
        });
        rlt_you.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The rating goes out as a float string, e.g. 4 stars gives "4.0", with b_over as
                // ifTheSolution. The list calls and the dismissal follow at once, without waiting
                // for the response.
                publishExpressEvaluation(String.valueOf(Ratingbar04.getRating()), b_over);
                adapter.notifyDataSetChanged();
                rlv_dialogue.onRefreshComplete();
                rlv_dialogue.onLoadMoreComplete(0);
                foodPop.dismiss();
            }
        });
        rlt_pop01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btn_pop01.setVisibility(View.VISIBLE);
                btn_pop02.setVisibility(View.INVISIBLE);
                // The two options act as a pair: choosing one shows its marker, hides the other
                // and sets b_over.
                b_over = "3";
            }
        });
        rlt_pop02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btn_pop02.setVisibility(View.VISIBLE);
                btn_pop01.setVisibility(View.INVISIBLE);
                b_over = "2";
            }
        });
        // 3、设置主窗体的位置
        View mainView = LayoutInflater.from(this).inflate(R.layout.mine_user_edit, null);
        // 在规定的地方显示
        pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        return pop;
    }

    /**
     * Empty override; nothing happens here.
     */
    @Override
    public void finishThisActivity(Context context) {
    }

    /**
     * Undoes the registerReceiver call made in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    // 加载更多
    @Override
    public void OnLoadMore() {
        // page is raised before the request, and showHomeList appends the new rows, so earlier
        // pages stay in the list.
        if (LogUtils.isNetworkAvailable(this)) {
            page++;
            getBrokeById();
        } else {
            netWorkError();
        }
    }

    @Override
    public void OnRefresh() {
        if (LogUtils.isNetworkAvailable(this)) {
            // Starts over from page 1. The lists are emptied first because getBrokeById appends
            // reply rows, and their adapters are told so.
            page = 1;
            bitmaplist.clear();
            mHorizListAdapter.notifyDataSetChanged();
            speechSounds.clear();// 吐槽内容
            detail.clear();
            adapter.notifyDataSetChanged();
            getBrokeById();
        } else {
            netWorkError();
        }
    }

    /**
     * 语音输入
     */
    class ButtonListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.btn_01) {
                // On release the level polling and all timers stop; the timer fields are set by
                // runTimerTask and runTimerTask1, which the preceding press runs. The first
                // cooldown tick at 0 ms lowers time1 from 2 to 1 and the tick at 1000 ms lowers it
                // to 0, so a release within about a second finds time1 above 0.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stop();
                    timer1.cancel();
                    task1.cancel();
                    timer.cancel();
                    task.cancel();
                    iv_01.setImageResource(R.drawable.say);
                    // Released while the cooldown is still running, so the press was too short:
                    // the hint is shown, the recorder is stopped and no clip is sent.
                    if (time1 > 0) {
                        stopRecording();
                        voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        // SystemClock.currentThreadTimeMillis counts the running time of the
                        // calling thread, not wall-clock time. When the difference is under 1000
                        // ms the hint is hidden after 500 ms; otherwise it stays until the next
                        // press hides it.
                        endVoiceT = SystemClock.currentThreadTimeMillis();
                        time1 = 0;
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
                    } else {
                        if (b_record) {
                            stopRecording();
                        }

                        // Record of the finished clip: the file is the prefix plus the timestamp,
                        // e.g. "/bqvoice12345", the time is timev as text, and filePath is the
                        // full path from startRecording. Ticks at 0, 1, 2 and 3 seconds give a
                        // timev of 4 for a 3.5-second hold.
                        VoiceBean bean = new VoiceBean();
                        bean.setFile(voicepath + ltime);
                        bean.setTime(timev + "");
                        bean.setFilePath(mFileName);
                        voiceList.add(bean);
                        // publishBroke sends this clip together with whatever text is in the input
                        // box.
                        publishBroke("2");
                        fileindex++;
                        time1 = 0;
                        timev = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    // A press while time1 is still above 1 starts no recording, and b_record set
                    // to false keeps the next release from stopping the recorder.
                    if (time1 > 1) {
                        b_record = false;
                    } else {
                        // Recording starts before polling because mPollTask reads mRecorder;
                        // start() is skipped when startRecording failed and left mRecorder null.
                        startVoiceT = SystemClock.currentThreadTimeMillis();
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
            }
            return false;
        }
    }

    /**
     * Starts a new recording and the two-second cooldown, releasing any earlier recorder first.
     * The output path is the canonical voice folder + "/bqvoice" + the current millisecond time +
     * ".mp3", e.g. time 12345 gives folder + "/bqvoice12345.mp3". The recorder writes MPEG-4 with
     * AAC whatever the name ends in.
     */
    private void startRecording() {
        time1 = 2;
        try {
            mFileName = targetDirvoice.getCanonicalPath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        ltime = ts.getTime();

        mFileName += voicepath + ltime + ".mp3";
        if (mRecorder != null) {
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
        } catch (Exception e) {
            // Nothing is recording, so ButtonListener starts no level polling.
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Stops and releases the recorder. If stop throws, for example when nothing was recorded yet,
     * the exception is swallowed, mRecorder stays set, and startRecording releases it next time.
     */
    private void stopRecording() {
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays the file at the given path; an IOException from setDataSource or prepare is ignored.
     */
    private void startPlaying(String mFileName) {
        mPlayer = new MediaPlayer();
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
            }
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
        }
    }

    /**
     * The retry on the no-data view reloads the current page without clearing any list first.
     */
    @Override
    public void onClickNodata(View view) {
        if (LogUtils.isNetworkAvailable(this)) {
            getBrokeById();
        } else {
            netWorkError();
        }
    }

    /**
     * Looks up the loading, no-data and retry views through LogUtils into fields inherited from
     * ErrorActivity, hides the loading view and wires the retry button.
     */
    @Override
    protected void initLoading(Activity activity) {
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button nodata = LogUtils.getButtonTryAgain(loading);
        nodata.setOnClickListener(new NodataClicker());
    }

    /**
     * The field is named Handler, so Handler.sendMessage elsewhere calls this instance. It runs on
     * the main thread: 0 creates the dialog and 1 dismisses it, so a 1 must follow a 0 or dialog
     * is still null.
     */
    @SuppressLint("HandlerLeak")
    private Handler Handler = new Handler() {

        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        // 显示dialog
                        dialog = DialogUtil.waitingDialog(GetBrokeActivity.this);
                        break;
                    case 1:
                        // 隐藏dialog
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
     * 录音计时器
     */
    private void runTimerTask() {
        // Tick counter for clip length: it runs on the Timer's own thread, first at 0 ms and then
        // every 1000 ms, until ButtonListener cancels it on release.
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
     * 录音计时器
     */
    private void runTimerTask1() {
        // Counts the cooldown down from the value startRecording set, first tick at 0 ms; it
        // cancels itself when time1 reaches 0, and a release also cancels it.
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

    // 录音start
    private void start() {
        // The first poll runs after POLL_INTERVAL, and mPollTask then reposts itself.
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    // 录音stop
    private void stop() {
        // Removes both runnables so polling ends, then resets the icon.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        iv_01.setImageResource(R.drawable.say);
    }

    // 录音动画handler
    private Runnable mSleepTask = new Runnable() {
        // Runs stop() when posted.
        public void run() {
            stop();
        }
    };

    // 录音动画显示
    private Runnable mPollTask = new Runnable() {
        // Maps the recorder's peak amplitude since the last poll to a level, e.g. 8100 / 2700.0 =
        // 3.0 shows say_3, and reposts itself until stop removes it. It needs mRecorder to be
        // non-null, which ButtonListener checks before calling start.
        public void run() {
            double amp = mRecorder.getMaxAmplitude() / 2700.0;
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    // 录音动画handler
    private void updateDisplay(double signalEMA) {
        // The level is truncated to an int: 0 and 1 show say_1, 2 to 5 have their own images, 6
        // and 7 show say_6, 8 and 9 say_7, 10 and 11 say_8, and 12 or more say_9; e.g. 32767 /
        // 2700.0 is about 12.1 and gives say_9.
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

    // 广播（上传结果）
    private class MyBroadcastReciver extends BroadcastReceiver {

        /**
         * Handles the upload result carried in the int extra "res", which defaults to -1 when
         * absent and then counts as a failure. Every branch sends message 1 so the waiting dialog
         * is dismissed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("dis_voice")) {
                int res = intent.getIntExtra("res", -1);
                {
                    // Pending uploads are cleared whatever the result, so a failed send is not
                    // retried with the next one. Reply rows are cleared only for the reload below.
                    voiceList.clear();
                    picNameList.clear();
                    if (res == 200) {
                        Message msg = new Message();
                        msg.what = 1;
                        Handler.sendMessage(msg);
                        // Success empties the input box and shows a toast before the reload.
                        et_01.setText("");
                        Toast toast = Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT);
                        toast.show();
                        // On success the thread is reloaded from page 1, as OnRefresh does, with
                        // detail emptied first and the adapter told so.
                        page = 1;
                        detail.clear();
                        adapter.notifyDataSetChanged();
                        getBrokeById();
                    } else if (res == 405) {
                        Message msg = new Message();
                        msg.what = 1;
                        Handler.sendMessage(msg);
                        // Code 405 opens the login error dialog instead of a toast.
                        LoginUtils.showErrorDialog(GetBrokeActivity.this, GetBrokeActivity.this);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        Handler.sendMessage(msg);
                        Toast toast = Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        }
    }
}
