/*
 * Shows one property service thread, such as a repair or complaint, and lets the user answer it by
 * text, by a held-button voice recording or by rating the outcome. findByUserRepairDetails posts
 * the thread ID and a page number, and showHomeList fills the header views, the picture strip
 * (bitmaplist), the voice rows (speechSounds) and appends replies to detail, which
 * DiscloseInfoAdapter renders. Replies are uploaded by publishBroke on a worker thread; the result
 * returns as a "dis_voice" broadcast, and MyBroadcastReciver turns it into a refetch from page 1.
 * Recording state (time1, timev, b_record, mRecorder) is shared by ButtonListener, two Timers and
 * mPollTask on mHandler.
 */
package com.o2o.app.service;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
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

/**
 * 用户提意见===详情
 * 物业服务==报修维修详情
 * 物业服务==投诉建议详情
 */
public class WuyeRepairDetailsActivity extends Activity implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, AdapterView.OnItemClickListener, FoodAdapterListener {
    /**
     * View id given to every voice play bar built in showView, so ClickEvent's switch routes all
     * of them to checkVoiceItem, which then tells them apart by object identity.
     */
    private static final int CLICK_VOICE = -1;
    /**
     * Milliseconds between amplitude samples in mPollTask, so the recording level image changes
     * about three times a second.
     */
    private static final int POLL_INTERVAL = 300;
    private Button btn_back, btn_pop01, btn_pop02, btn_04, btn_fasong;
    private TextView tv_title, tv_head_title, tv_name, tv_time, tv_des;
    /**
     * 录音，取消，发送
     */
    private RelativeLayout rlt_01, rlt_02, rlt_03;
    /**
     * 点击录音
     */
    private Button btn_01;
    /**
     * Text reply input; its TextWatcher removes trailing characters that fail the
     * allowed-character pattern, and btn_fasong sends its trimmed text.
     */
    private EditText et_01;
    private CircleImageView iv_head;
    /**
     * 录音显示动画
     */
    private ImageView iv_01;
    /**
     * Rebound from the rating popup's content on every showPop(PopupWindow) call and read when the
     * user confirms.
     */
    private RatingBar Ratingbar04;
    /**
     * Reply list with llt_head added as a header, so adapter positions are offset from indexes
     * into detail (see onItemClick).
     */
    private RefreshListView1 rlv_dialogue;
    /**
     * 头部布局。
     */
    private View llt_head;
    private DiscloseInfoAdapter adapter;
    /**
     * Play bar of each voice row, at the same index as its entry in speechSounds; rebuilt by
     * showView and searched by checkVoiceItem.
     */
    private ArrayList<RelativeLayout> voiceLists = new ArrayList<RelativeLayout>();
    private LinearLayout lly_all_content01, voice_rcd_hint_tooshort;
    private ArrayList<DescloseInfoBean> list = new ArrayList<DescloseInfoBean>();
    /**
     * True when a press started a recording; ACTION_UP only calls stopRecording while it is true.
     */
    private Boolean b_record = true;//是否已开始录音
    /**
     * Countdown in seconds: startRecording sets it to 2 and timer1 lowers it to 0. While it is
     * above zero, a release counts as too short and onItemClick refuses to play a reply.
     */
    private int time1 = 0;
    /**
     * Seconds counted by timer since the press; stored as the VoiceBean time when the recording is
     * sent.
     */
    private int timev = 0;
    /**
     * Output path of the current recording, built in startRecording and stored in the VoiceBean
     * when the recording is sent.
     */
    private String mFileName = null;
    private int fileindex = 0;
    /**
     * At most one recorder and one player are kept; startRecording and showVoice release the
     * previous instance before creating a new one.
     */
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Main-thread handler that runs the amplitude poll and the delayed hiding of the too-short
     * hint.
     */
    private Handler mHandler = new Handler();
    /**
     * foodPop1 is the full-screen picture viewer, rebuilt on each tap; foodPop is the rating
     * popup, created once and reused.
     */
    private PopupWindow foodPop1 = null;
    private PopupWindow foodPop = null;
    private HorizontalListView mAdvListView = null;

    private int[] mIds = new int[]{
            R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp,
            R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp, R.drawable.tjtp,
    };
    private HorizListAdapter mHorizListAdapter;
    /**
     * Pictures of the thread. HorizListAdapter holds this same list object, so a clear or addAll
     * here must be followed by notifyDataSetChanged.
     */
    private ArrayList<PicBean> bitmaplist = new ArrayList<PicBean>();
    /**
     * Value sent as ifTheSolution: rlt_pop01 sets "3", rlt_pop02 sets "2". It is not reset between
     * showings, so the last choice carries over.
     */
    private String b_over = "3";//是否解决
    /**
     * 1-based page sent to the server. OnLoadMore increments it; refresh, a successful send and a
     * successful evaluation reset it to 1.
     */
    private int page = 1;
    /**
     * Wall-clock milliseconds at the start of a recording, used in both the file name and the
     * VoiceBean file field.
     */
    private long ltime;
    private DisplayImageOptions options1 = null;
    private ArrayList<SpeechSoundBean> speechSounds = new ArrayList<SpeechSoundBean>();
    /**
     * Server flag; when true the load-more footer is shown.
     */
    private Boolean PageState1 = false;
    /**
     * Readings of SystemClock.currentThreadTimeMillis at press and release, a per-thread CPU time.
     * Their difference in whole seconds decides whether the too-short hint is hidden after 500 ms.
     */
    private long startVoiceT, endVoiceT;
    /**
     * Recordings and pictures waiting to be uploaded. Both are handed to multiFileUpload and
     * emptied by the receiver on every result.
     */
    private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
    private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
    /**
     * Directory from FileUtil.mkdirBluetooth(FileUtil.foldervoice); the base for recorded files
     * and for local copies looked up before streaming.
     */
    private File targetDirvoice;
    /**
     * Appended to the directory path with no separator before the timestamp, e.g. directory +
     * "/bqvoice" + "123" + ".mp3" gives ".../bqvoice123.mp3".
     */
    private String voicepath = "/bqvoice";
    /**
     * Reply rows shared with DiscloseInfoAdapter. Each page is appended, so every caller that
     * refetches page 1 clears it first.
     */
    private ArrayList<DetailBean> detail = new ArrayList<DetailBean>();
    /**
     * timer counts timev up; timer1 counts time1 down. A new pair is created on each press and
     * both are cancelled on release.
     */
    private Timer timer, timer1;
    TimerTask task, task1;
    /**
     * Waiting dialog for uploads, created and dismissed only through Handler messages 0 and 1.
     */
    private ProgressDialog dialog;
    private MyBroadcastReciver mReceiver;

    /**
     * Main-thread handler: message 0 creates the waiting dialog and message 1 dismisses it.
     * publishBroke's worker thread sends 0 so the dialog is created on the main thread, and the
     * receiver sends 1 for every upload result.
     */
    @SuppressLint("HandlerLeak")
    private Handler Handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        dialog = DialogUtil.waitingDialog(WuyeRepairDetailsActivity.this);
                        break;
                    case 1:
                        // Relies on a message 0 having been handled earlier; a message 1 sent
                        // before any 0 would find dialog null.
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclose_info);
        // The voice directory must exist before any recording or playback path is built from
        // targetDirvoice.
        targetDirvoice = FileUtil.mkdirBluetooth(FileUtil.foldervoice);
        // Listens for the upload result broadcast sent under "dis_voice"; it stays registered
        // until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dis_voice");
        mReceiver = new MyBroadcastReciver();
        registerReceiver(mReceiver, intentFilter);
        // Shared by the picture strip and the full-size picture popup, so both show thtp1 for
        // empty or failed images.
        options1 = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.thtp1)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.thtp1)    //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)    //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)    //设置下载的图片是否缓存在SD卡中
                .build();
        // Views must be bound before the fetch, because showHomeList writes into them.
        initViews();
        findByUserRepairDetails();
    }

    private void initViews() {
        // Debug-only button that opens ExpressServiceComplain with fixed extras for usage
        // feedback.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WuyeRepairDetailsActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("name"));

        btn_back = (Button) findViewById(R.id.btn_back);
        // Each view gets its own ClickEvent; all of them dispatch on the view id.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * 判断表情
             */
            @Override
            public void afterTextChanged(Editable s) {
                // The whole text must consist of word characters, CJK ideographs in U+4E00–U+9FA5
                // and the listed ASCII and full-width punctuation. Any other character, such as an
                // emoji, fails the match.
                String str = "[\\w\u4E00-\u9FA5`~!@#$%^&*()+=|{}':;\",//[//]/." +
                        "<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。" +
                        "，、？～《》]+";
                // On a failed match only the last character is deleted. Deleting from the Editable
                // fires afterTextChanged again, so the check repeats until the text matches or is
                // empty; a two-char emoji is removed in two passes, each with its own toast.
                if (!s.toString().matches(str)) {
                    if (s.length() > 0) {
                        int pos = s.length() - 1;
                        s.charAt(pos);
                        s.delete(pos, pos + 1);
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        });
        btn_fasong = (Button) findViewById(R.id.btn_fasong);
        btn_fasong.setOnClickListener(new ClickEvent());
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        ButtonListener b = new ButtonListener();
        btn_01 = (Button) findViewById(R.id.btn_01);
        btn_01.setOnTouchListener(b);
        // Inflated without a parent and added as a non-selectable header, so rows of detail start
        // after it in list positions.
        llt_head = LayoutInflater.from(this).inflate(R.layout.deisclose_info_head, null);
        getHeadlayout();
        lly_all_content01 = (LinearLayout) llt_head.findViewById(R.id.lly_all_content01);
        rlv_dialogue = (RefreshListView1) findViewById(R.id.rlv_dialogue);

        // The header is added before setAdapter, which older ListView versions require.
        rlv_dialogue.addHeaderView(llt_head, null, false);
        adapter = new DiscloseInfoAdapter(this, detail, this);
        // handlePeculiarView below handles views with these two ids: btn_pingjia opens the rating
        // popup.
        adapter.setPeculiarListener(this, R.id.btn_pingjia, R.id.rlt_talk_item);
        rlv_dialogue.setAdapter(adapter);
        rlv_dialogue.setOnRefreshListener(this);
        rlv_dialogue.setOnLoadMoreListener(this);
        rlv_dialogue.setOnItemClickListener(this);
        //缩略图
        mAdvListView = (HorizontalListView) llt_head.findViewById(R.id.expr_service_received_hlv);
        // The strip height equals the side of one square thumbnail from getAdvHeight.
        mAdvListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getAdvHeight()));
        // The strip and the reply list share this activity as item listener; onItemClick tells
        // them apart by comparing the AdapterView.
        mAdvListView.setOnItemClickListener(this);
        mHorizListAdapter = new HorizListAdapter(this, bitmaplist);
        mAdvListView.setAdapter(mHorizListAdapter);

    }

    private void getHeadlayout() {
        tv_head_title = (TextView) llt_head.findViewById(R.id.tv_head_title);
        iv_head = (CircleImageView) llt_head.findViewById(R.id.iv_head);
        tv_name = (TextView) llt_head.findViewById(R.id.tv_name);
        tv_time = (TextView) llt_head.findViewById(R.id.tv_time);
        tv_des = (TextView) llt_head.findViewById(R.id.tv_des);
    }


    /**
     * Thumbnail side: screen width minus 45 (25 + 20) split into four. For example a width of 1080
     * gives (1080 - 45) / 4 = 258 after integer division.
     */
    private int getAdvHeight() {
        Point point = ((BQApplication) getApplicationContext()).getScreenSize();
        int width = point.x;
        int advHeight = (width - 25 - 20) / 4;
        return advHeight;
    }

    /**
     * Rebuilds the voice rows from speechSounds. Each row gets its index as view id, so
     * checkVoiceItem can find it with findViewById(index). Its play bar gets CLICK_VOICE and is
     * stored in voiceLists at the same index.
     */
    private void showView() {
        lly_all_content01.removeAllViews();
        voiceLists.clear();
        for (int i = 0; i < speechSounds.size(); i++) {
            LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.service_help_lly, null);
            child.setId(i);
            TextView tv_01 = (TextView) child.findViewById(R.id.tv_01);
            RelativeLayout rlt_01 = (RelativeLayout) child.findViewById(R.id.rlt_01);
            rlt_01.setId(CLICK_VOICE);
            rlt_01.setOnClickListener(new ClickEvent());
            /**存储播放条UI*/
            voiceLists.add(rlt_01);
            tv_01.setText(speechSounds.get(i).getTime());
            lly_all_content01.addView(child);
            adapter.notifyDataSetChanged();
            rlv_dialogue.onRefreshComplete();
        }
    }

    /***点击播放语音*/
    private void checkVoiceItem(View v) {/**查看语音文件播放*/
        int index = -1;
        for (int i = 0; i < speechSounds.size(); i++) {
            // Views do not override equals, so this compares identity; only the bar that was
            // clicked matches.
            if (voiceLists.get(i).equals(v)) {
                index = i;
            }
        }
        if (index != -1) {
            LinearLayout child = (LinearLayout) findViewById(index);
            ImageView iv = (ImageView) child.findViewById(R.id.iv_01);
            iv.setBackgroundResource(R.drawable.bofang_2);
            String urlPath = speechSounds.get(index).getSpeechSound();

            String[] data = speechSounds.get(index).getSpeechSound().split("/");
            System.out.println("==" + data[data.length - 1]);
            String filepath = data[data.length - 1];
            String fore = filepath.substring(filepath.lastIndexOf("_"), filepath.length());
            String after = filepath.substring(filepath.lastIndexOf("."), filepath.length());
            filepath = filepath.replace(fore, after);
            System.out.println("--" + filepath);
            String path = null;
            try {
                path = targetDirvoice.getCanonicalPath() + "/" + filepath;
            } catch (IOException e) {
                e.printStackTrace();
            }
            showVoice(path, urlPath);
        }
    }

    /**
     * Builds a new full-screen picture popup on every call, loads the tapped picture's URL into it
     * and returns it for foodPop1; a tap on the backdrop dismisses foodPop1.
     */
    private PopupWindow showPop(PopupWindow pop, String url) {
        PopupWindow popupWindow = MagusTools.getPopupWindow(this, R.layout.pop_user_pic,
                R.style.wheel_animation, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View view = popupWindow.getContentView();
        ImageView pic = (ImageView) view.findViewById(R.id.pop_pic);
        RelativeLayout pop_parent = (RelativeLayout) view.findViewById(R.id.pop_parent);
        pop_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                foodPop1.dismiss();
            }
        });
        ImageManager.load(url, pic, options1);
        View mainView = LayoutInflater.from(this).inflate(R.layout.disclose_info, null);
        popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    /**
     * A tap in the strip opens the picture at that index. In the reply list, position 2 maps to
     * detail index 0 (a tap at position 5 plays detail.get(3)). Only type "2" rows (voice) play,
     * and not while time1 is above zero.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (mAdvListView == arg0) {
            foodPop1 = showPop(foodPop1, bitmaplist.get(arg2).getPic());
        } else if (arg2 - 2 >= 0 && arg2 - 1 >= 0) {
            if (arg0 == rlv_dialogue) {
                if (detail.get(arg2 - 2) != null)
                    if (detail.get(arg2 - 2).getType().equals("2")) {
                        if (time1 > 0) {
                            Toast.makeText(this, "请勿重复操作", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any countdown timer left from a recording is cancelled and time1
                            // cleared before playback.
                            if (timer1 != null) {
                                timer1.cancel();
                                time1 = 0;
                            }
                            String[] data = detail.get(arg2 - 2).getSpeechSound().split("/");
                            System.out.println("==" + data[data.length - 1]);
                            String filepath = data[data.length - 1];
                            String path = null;
                            try {
                                // The local file is looked up with the same
                                // directory-plus-voicepath prefix that startRecording writes to,
                                // followed by the URL's last segment.
                                path = targetDirvoice.getCanonicalPath() + voicepath + filepath;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            showVoice(path, detail.get(arg2 - 2).getSpeechSound());
                        }
                    }
            }
        }
    }

    /**
     * 播放语音，本地没有存储语音就播放网络地址
     */
    private void showVoice(String path, String urlPath) {
        File file = new File(path);
        if (file.exists()) {//判断语音文件是否存在
            try {
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) mPlayer.stop();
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
                    if (mPlayer.isPlaying()) mPlayer.stop();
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

    /**
     * 获取报修详情。
     */
    private void findByUserRepairDetails() {
        String url = Constant.findByUserRepairDetails;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", getIntent().getStringExtra("ID"));
        params.put("page", page);
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                PropertyAdviceBeanTools estateBeanTools = PropertyAdviceBeanTools.getPropertyAdviceBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(WuyeRepairDetailsActivity.this, WuyeRepairDetailsActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    rlv_dialogue.onRefreshComplete();
                    rlv_dialogue.onLoadMoreComplete(View.INVISIBLE);
                }
                dialog.dismiss();
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Null content only ends the refresh. Otherwise the footer follows pageState, the author views
     * are hidden and the head text and time are set. Pictures and voices are replaced only when
     * the response has some, so earlier ones remain otherwise. Details are appended, and an empty
     * page hides load-more.
     */
    private void showHomeList(PropertyAdviceBeanTools estateBeanTools) {
        if (null == estateBeanTools.getContent()) {
            rlv_dialogue.onRefreshComplete();
            return;
        } else {
            PageState1 = estateBeanTools.getContent().getPageState();
            if (PageState1) {
                rlv_dialogue.onLoadMoreComplete(View.VISIBLE);
            } else {
                rlv_dialogue.onLoadMoreComplete(View.INVISIBLE);
            }
            tv_name.setVisibility(View.GONE);
            iv_head.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            if (null != estateBeanTools.getContent().getContent()) {
                tv_des.setText(estateBeanTools.getContent().getContent());
                tv_head_title.setText(estateBeanTools.getContent().getTime());
            }
            /**显示图片*/
            if (estateBeanTools.getContent().getPics() != null && estateBeanTools.getContent().getPics().size() > 0) {
                bitmaplist.clear();
                bitmaplist.addAll(estateBeanTools.getContent().getPics());
                mAdvListView.setVisibility(View.VISIBLE);
                mHorizListAdapter.notifyDataSetChanged();
            }
            /**显示语音文件*/
            if (estateBeanTools.getContent().getSpeechSounds() != null && estateBeanTools.getContent().getSpeechSounds().size() > 0) {
                speechSounds.clear();
                speechSounds.addAll(estateBeanTools.getContent().getSpeechSounds());
                for (int i = 0; i < speechSounds.size(); i++) {
                    if (speechSounds.get(i).getSpeechSound().contains(".amr")) {
                        speechSounds.get(i).getSpeechSound().replace(".amr", ".mp3");
                    }
                }
                showView();
            }
            /**响应列表内容*/
            if (estateBeanTools.getContent().getDetail() != null && estateBeanTools.getContent().getDetail().size() > 0) {
                // Appended rather than replaced, which is why every reload of page 1 clears detail
                // first.
                detail.addAll(estateBeanTools.getContent().getDetail());
                rlv_dialogue.onRefreshComplete();
                adapter.notifyDataSetChanged();
            } else {
                rlv_dialogue.onLoadMoreComplete(View.INVISIBLE);
                rlv_dialogue.onRefreshComplete();
            }
        }
    }

    /**
     * 物业用户评价
     */
    private void publishExpressEvaluation(String evaluationGrade, String ifTheSolution) {
        String url = Constant.PropertyRepairEvaluation;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("ID", getIntent().getStringExtra("ID"));
        params.put("evaluationGrade", evaluationGrade);
        params.put("ifTheSolution", ifTheSolution);
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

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
                    // The lists are cleared before the refetch because showHomeList appends detail
                    // rows.
                    page = 1;
                    bitmaplist.clear();
                    speechSounds.clear();
                    detail.clear();
                    findByUserRepairDetails();
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(WuyeRepairDetailsActivity.this, WuyeRepairDetailsActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /***用户提意见&报修，语音或文字发表
     */
    private void publishBroke(final String type) {
        final String url = Constant.FileUploadServlet;
        final Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", PublicDataTool.userForm.getUserId());
        paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
        paramMap.put("url", "/service/property/replyPropertyRepair.json");
        paramMap.put("ID", getIntent().getStringExtra("ID"));
        paramMap.put("type", type);
        paramMap.put("content", et_01.getText().toString().trim());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                Handler.sendMessage(msg);
                UploadUtils uploadUtils = new UploadUtils();
                // Runs on the worker thread. MyBroadcastReciver listens for the same "dis_voice"
                // action and reads the result code from its "res" extra.
                uploadUtils.multiFileUpload(picNameList, voiceList, paramMap, url, WuyeRepairDetailsActivity.this, "dis_voice");
            }
        }).start();
    }

    /**
     * Posts a typed reply with the path as given to HttpUtil.post; the result is only printed and
     * no list is reloaded.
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
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
                System.out.println("code = " + estateBeanTools.getErrorCode());
                System.out.println("Message() = " + estateBeanTools.getMessage());
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Creates the rating popup only when pop is null and reuses it afterwards. Every call looks up
     * its views again and attaches new listeners, rebinding Ratingbar04, btn_pop01 and btn_pop02.
     * The left area dismisses foodPop; the right one submits the rating.
     */
    private PopupWindow showPop(PopupWindow pop) {
        if (pop == null) {
            pop = MagusTools.getPopupWindow(this, R.layout.pop_pingjia, R.style.wheel_animation,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
                // The rating is a float, so 3.5 stars is sent as "3.5" and 4 stars as "4.0".
                publishExpressEvaluation(String.valueOf(Ratingbar04.getRating()), b_over);
                adapter.notifyDataSetChanged();
                rlv_dialogue.onRefreshComplete();
                rlv_dialogue.onLoadMoreComplete(View.VISIBLE);
                foodPop.dismiss();
            }
        });
        rlt_pop01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btn_pop01.setVisibility(View.VISIBLE);
                btn_pop02.setVisibility(View.INVISIBLE);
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
        View mainView = LayoutInflater.from(this).inflate(R.layout.mine_user_edit, null);
        pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        return pop;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void OnLoadMore() {
        page++;
        findByUserRepairDetails();
    }

    @Override
    public void OnRefresh() {
        // All lists are cleared before page 1 is fetched, because showHomeList appends detail
        // rows, and their adapters are told so.
        page = 1;
        bitmaplist.clear();
        mHorizListAdapter.notifyDataSetChanged();
        speechSounds.clear();
        detail.clear();
        adapter.notifyDataSetChanged();
        findByUserRepairDetails();
    }

    /**
     * Dispatches clicks by view id. rlt_01 opens the rlt_02 and rlt_03 panels and btn_04 closes
     * them. Voice play bars arrive with CLICK_VOICE. A blank text reply after trimming is refused
     * with a toast.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Sets the window's soft-input mode to hidden plus adjust-resize before any click is
            // handled.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            switch (v.getId()) {
                case R.id.rlt_01:
                    rlt_02.setVisibility(View.VISIBLE);
                    rlt_03.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_04:
                    rlt_02.setVisibility(View.GONE);
                    rlt_03.setVisibility(View.GONE);
                    break;

                case CLICK_VOICE:
                    checkVoiceItem(v);
                    break;
                case R.id.btn_fasong:
                    if (TextUtils.isEmpty(et_01.getText().toString().trim())) {
                        Toast.makeText(WuyeRepairDetailsActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    publishBroke("1");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Opens the too-short window (time1 = 2), builds the output path from the voice directory,
     * voicepath and the current milliseconds, and starts an MPEG-4/AAC recording from the
     * microphone into that file.
     */
    private void startRecording() {
        time1 = 2;
        try {
            mFileName = targetDirvoice.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Timestamp only supplies the current wall-clock milliseconds.
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        ltime = ts.getTime();
        mFileName += voicepath + ltime + ".mp3";
        // Releases a recorder left over, for example after a stop() call that threw in
        // stopRecording.
        if (mRecorder != null) mRecorder.release();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFileName);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // A recorder that could not be prepared or started is released; with mRecorder null
            // the press starts no amplitude poll.
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * MediaRecorder.stop throws when too little was recorded. The exception is swallowed, release
     * is then skipped and mRecorder stays set until the next startRecording releases it.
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
     * Press-and-hold recording on btn_01. ACTION_DOWN starts the recorder, the amplitude poll and
     * both timers. ACTION_UP stops them, then either shows the too-short hint or queues the file
     * and sends it as a type "2" reply. It returns false so the button still handles the touch
     * itself.
     */
    class ButtonListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.btn_01) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // stop() removes the poll before stopRecording clears mRecorder, so mPollTask
                    // does not run against a null recorder.
                    stop();
                    // Assumes an earlier ACTION_DOWN on this button created both timers and tasks.
                    timer1.cancel();
                    task1.cancel();
                    timer.cancel();
                    task.cancel();

                    iv_01.setImageResource(R.drawable.say);
                    // A release while time1 > 0 (within about one second of pressing) counts as
                    // too short. The recording is stopped, the hint is shown and nothing is
                    // uploaded.
                    if (time1 > 0) {
                        if (b_record) {
                            stopRecording();
                        }
                        voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        // The hint stays visible when the measured time is a second or more; the
                        // next press hides it.
                        endVoiceT = SystemClock.currentThreadTimeMillis();
                        time1 = 0;
                        // Whole seconds by integer division, e.g. 900 ms gives 0 and the hint is
                        // hidden after 500 ms.
                        int time = (int) ((endVoiceT - startVoiceT) / 1000);
                        if (time < 1) {
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                        return false;
                    } else {
                        if (b_record) {
                            stopRecording();
                        }
                        VoiceBean bean = new VoiceBean();
                        // The file field is voicepath plus the timestamp without extension, while
                        // filePath holds the full output path with ".mp3".
                        bean.setFile(voicepath + ltime);
                        bean.setTime(timev + "");
                        bean.setFilePath(mFileName);
                        voiceList.add(bean);
                        // Reads et_01 as the content too, and clears voiceList and picNameList
                        // only when the result broadcast arrives.
                        publishBroke("2");
                        fileindex++;
                        time1 = 0;
                        timev = 0;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    // A press while the countdown is still above 1 only clears b_record, so the
                    // matching release does not call stopRecording.
                    if (time1 > 1) {
                        b_record = false;
                    } else {
                        startVoiceT = SystemClock.currentThreadTimeMillis();
                        startRecording();
                        // The poll starts only if the recorder was prepared and started;
                        // startRecording nulls it on failure.
                        if (mRecorder != null) start();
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
     * Calls stop(); stop() removes this runnable from mHandler along with mPollTask.
     */
    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    /**
     * getMaxAmplitude returns the peak since the last call (0–32767); dividing by 2700 gives the
     * level, e.g. 13500 gives 5.0 and the say_5 image. The task reposts itself every POLL_INTERVAL
     * until stop() removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mRecorder.getMaxAmplitude() / 2700.0;
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    private void start() {
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        iv_01.setImageResource(R.drawable.say);
    }

    /**
     * The level is truncated to an int. Levels 0–1 show say_1 and levels from 12 up show say_9;
     * the largest peak, 32767 / 2700 ≈ 12.1, lands in the default case.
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

    /**
     * Counts timev on the Timer's own thread, with the first tick at once. A 3.5-second hold runs
     * at 0, 1, 2 and 3 seconds, so timev is 4.
     */
    private void runTimerTask() {
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                timev++;
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * time1 drops from 2 to 1 at once and to 0 one second later, when the task cancels its own
     * timer. That gives the roughly one-second too-short window.
     */
    private void runTimerTask1() {
        timer1 = new Timer();
        task1 = new TimerTask() {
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

    /**
     * For btn_pingjia it attaches a click listener that shows or reuses the rating popup in
     * foodPop; rlt_talk_item only prints. It returns false in every case.
     */
    @Override
    public boolean handlePeculiarView(View v, int groupPosition) {
        switch (v.getId()) {
            case R.id.rlt_talk_item:
                System.out.println("---");
                break;
            case R.id.btn_pingjia:
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        foodPop = showPop(foodPop);
                    }
                });
                break;
        }

        return false;
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("dis_voice")) {
                // A missing "res" reads as -1 and is treated as a failure.
                int res = intent.getIntExtra("res", -1);
                // The pending voice and picture lists are emptied on every result, including
                // failures. detail is emptied only on success, and the thread is refetched from
                // page 1, so earlier pages stay and nothing is appended twice.
                voiceList.clear();
                picNameList.clear();
                if (res == 200) {
                    Message msg = new Message();
                    msg.what = 1;
                    Handler.sendMessage(msg);
                    et_01.setText("");
                    Toast toast = Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT);
                    toast.show();
                    page = 1;
                    // detail is cleared here because showHomeList appends and page 1 is fetched
                    // again.
                    detail.clear();
                    adapter.notifyDataSetChanged();
                    findByUserRepairDetails();
                } else if (res == 405) {
                    Message msg = new Message();
                    msg.what = 1;
                    Handler.sendMessage(msg);
                    LoginUtils.showErrorDialog(WuyeRepairDetailsActivity.this, WuyeRepairDetailsActivity.this);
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

    /**
     * Adapter for the picture strip. The constructor keeps the activity's bitmaplist object
     * itself, so changes made by showHomeList and OnRefresh appear after notifyDataSetChanged.
     */
    private class HorizListAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<PicBean> list = new ArrayList<PicBean>();

        public HorizListAdapter(Context context, ArrayList<PicBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.horizontal_img_item, null);
                ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                layoutParams.height = getAdvHeight();
                layoutParams.width = getAdvHeight();
                img.setLayoutParams(layoutParams);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.AdvImg = img;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (list != null && list.size() > 0 && list.size() > position) {
                if (!TextUtils.isEmpty(list.get(position).getPic())) {
                    int soWidth = Session.getSoWidth(WuyeRepairDetailsActivity.this, holder.AdvImg);
                    int soHeight = Session.getSoHeight(holder.AdvImg);
                    holder.AdvImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String finalImageUrl = Session.getImageURL(list.get(position).getPic(), soWidth, soHeight);
                    ImageManager.load(finalImageUrl, holder.AdvImg, options1);
                }
            }
            return convertView;
        }

    }

    /**
     * Caches the thumbnail view in the row's tag so recycled rows skip the lookup.
     */
    private static class ViewHolder {
        private ImageView AdvImg;
    }

}
