/*
 * Shows the signed-in user's profile screen and lets the user change the avatar, the birthday and
 * the fields that child screens edit. Every tap goes through one ClickEvent handler. It first
 * closes any open panel, then starts the camera, the gallery, a child activity for a result, or
 * the birthday post. onActivityResult then updates the matching TextView or builds the new avatar.
 * A new avatar is saved as a JPEG under targetDir, queued in picNameList and sent by
 * updateUserAvatar on a worker thread, which posts to the Handler field to show a waiting dialog;
 * the upload's "user_info" broadcast reaches mReceiver, which posts again to dismiss it. init must
 * run before any picture tap, because delBuffer, called on each pick and in onDestroy, needs the
 * ActivityManager that init sets.
 */
package com.o2o.app.userCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.BitmapUtil;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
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

public class UserInfoActivity extends Activity {

    /**
     * Log of the packages that delBuffer stops, one "<package> is killed..." line per stop; it is
     * created in init, so delBuffer must not run before init.
     */
    private StringBuffer mCleanInfoStringBuffer;
    /**
     * Set once in init; delBuffer and getAvailMemory both dereference it.
     */
    private ActivityManager mActivityManager;
    /**
     * Total system memory in MB, read once in init from /proc/meminfo; 0 if that file cannot be
     * read.
     */
    private long totalMemory;
    /**
     * Available memory in MB, taken once in init from ActivityManager.MemoryInfo.
     */
    private long availMemory;
    /**
     * Snapshot of running processes, replaced on each delBuffer call rather than kept up to date.
     */
    List<RunningAppProcessInfo> mRunningAppProcessInfoList;

    private RelativeLayout rlt_code;
    private RelativeLayout rlt_steward;
    private Button btn_back, btn_fpass;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session.pushOneActivity(this);

        Display mDisplay = getWindowManager().getDefaultDisplay();
        // Screen width in pixels from the deprecated Display.getWidth, which is why onCreate
        // suppresses deprecation warnings.
        mDisplayW = mDisplay.getWidth();

        if (mDisplayW >= 720) {
            setContentView(R.layout.mine_user_edit1);
        } else {
            setContentView(R.layout.mine_user_edit);
        }
        setContentView(R.layout.mine_user_edit);

        // The action "user_info" is the same string that updateUserAvatar passes to
        // multiFileUpload, so the upload result comes back to mReceiver; close() unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_info");
        registerReceiver(mReceiver, intentFilter);

        // Base directory for every picture path built below: the camera output file, the decoded
        // avatar and the saved copies all use targetDir's canonical path plus picpath.
        targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
        PublicDataTool.addActivity(this);
        // initViews must come first so the views exist before any click; init then prepares the
        // memory figures and the ActivityManager.
        initViews();
        init();
    }

    private void initViews() {
        // Debug builds only: shows a bug button that opens ExpressServiceComplain with fixed
        // extras for a usage-feedback form.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserInfoActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }
        llt_max = (LinearLayout) findViewById(R.id.llt_max);
        // Each view gets its own ClickEvent, but ClickEvent keeps no state of its own, so all
        // instances act the same and dispatch on the view id.
        llt_max.setOnClickListener(new ClickEvent());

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
        rlt_realname = (RelativeLayout) findViewById(R.id.rlt_realname);
        rlt_realname.setOnClickListener(new ClickEvent());
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        rlt_nickname = (RelativeLayout) findViewById(R.id.rlt_nickname);
        rlt_nickname.setOnClickListener(new ClickEvent());
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        rlt_diyinfo = (RelativeLayout) findViewById(R.id.rlt_diyinfo);
        rlt_diyinfo.setOnClickListener(new ClickEvent());
        tv_diyinfo = (TextView) findViewById(R.id.tv_diyinfo);
        rlt_sex = (RelativeLayout) findViewById(R.id.rlt_sex);
        rlt_sex.setOnClickListener(new ClickEvent());
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        rlt_phone = (RelativeLayout) findViewById(R.id.rlt_phone);
        rlt_phone.setOnClickListener(new ClickEvent());
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The phone number is the only field here that is filled from the launching Intent; the
        // other TextViews start with whatever the layout holds.
        tv_phone.setText(getIntent().getStringExtra("phone"));
        rlt_code = (RelativeLayout) findViewById(R.id.rlt_code);
        rlt_code.setOnClickListener(new ClickEvent());

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ClickEvent());
        rlt_steward = (RelativeLayout) findViewById(R.id.rlt_steward);
        // The steward row is hidden unconditionally on this screen.
        rlt_steward.setVisibility(View.GONE);

        btn_fpass = (Button) findViewById(R.id.btn_fpass);
        // type 为 1 时显示“跳过”按钮，点击后返回首页
        if (getIntent().getStringExtra("type") != null
                && "1".equals(getIntent().getStringExtra("type"))) {
            btn_fpass.setVisibility(View.VISIBLE);
            btn_fpass.setOnClickListener(new ClickEvent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as btn_back: recycle the avatar preview, drop queued
        // uploads, mark the user as logged in and go to HomeNewActivity before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (redioBitmap != null && !redioBitmap.isRecycled()) {
                redioBitmap.recycle();
            }
            picNameList.clear();
            Intent intent = new Intent(UserInfoActivity.this, HomeNewActivity.class);
            PublicDataTool.hasLogin = true;
            startActivity(intent);
            UserInfoActivity.this.finish();
        }
        return false;
    }

    private void init() {
        // Both memory figures are computed only here, so they describe the moment the screen
        // opened, not the moment they are read.
        mCleanInfoStringBuffer = new StringBuffer();
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        totalMemory = getTotalMemory();
        availMemory = getAvailMemory();
    }

    private RelativeLayout rlt_realname, rlt_nickname, rlt_diyinfo, rlt_sex,
            rlt_birthday, rlt_phone;
    private CircleImageView iv_user_pic = null;
    private LinearLayout llt_01, llt_max, lly_cancel, lly_pic, lly_img, llt_cancel,
            llt_save;
    /**
     * Decode options shared by both picture paths: the camera path sets inSampleSize to 3 and the
     * gallery path sets it to 1, so each path must set it before decoding.
     */
    private BitmapFactory.Options opts = new BitmapFactory.Options();
    private Bitmap bitmap = null;
    private int mDisplayW;
    /**
     * JPEG bytes and byte count of the current picture; they are handed to DataUtil rather than
     * used directly here.
     */
    private byte[] picRes = null;
    private int picSize = 0;
    private String picPath = null;
    private Bitmap newbitmap = null;
    /**
     * Created lazily by showPop on the first preview and reused for later previews.
     */
    private PopupWindow foodPop = null;

    // pic 上传相关变量
    private String picpath = "/bqpic";
    private RelativeLayout rlt_date, rlt_pic;
    private DatePicker datepicker;

    /**
     * Stays 0 because nothing here changes it, so file names differ only by ltime.
     */
    private int imgindex = 0;
    /**
     * Pictures waiting for the next upload; voiceList is passed alongside it to the uploader but
     * nothing here adds to it.
     */
    private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
    private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();

    private TextView tv_realname, tv_nickname, tv_diyinfo, tv_sex, tv_birthday,
            tv_phone;

    // 等待弹窗
    private ProgressDialog dialog;
    private File targetDir;

    /**
     * Bitmap currently shown as the avatar and used for the large preview: a rounded copy for
     * camera shots, the decoded picture itself for gallery picks.
     */
    private Bitmap redioBitmap = null;

    @SuppressLint("HandlerLeak")
    private Handler Handler = new Handler() {

        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        dialog = DialogUtil.waitingDialog(UserInfoActivity.this);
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
     * Milliseconds taken when a pick starts; the camera request and its result both build the file
     * path from it, so it must not change between the two.
     */
    private long ltime;
    /**
     * Birthday text sent to the server, built as year-month-day with no zero padding, for example
     * "1990-3-7".
     */
    private String date;

    /**
     * Single click handler for the screen. Every click first hides the picture sheet, the date
     * panel and the dim overlay; rlt_pic and rlt_birthday then show their own panel again, so a
     * tap anywhere closes whatever was open.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            llt_01.setVisibility(View.GONE);
            rlt_date.setVisibility(View.GONE);
            llt_max.setVisibility(View.GONE);
            // Keeps the soft keyboard hidden and lets the window resize when it does appear.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            switch (v.getId()) {
                case R.id.llt_max:
                    // The overlay was already hidden at the top of onClick; this case only needs
                    // to do nothing else.
                    if (llt_max.getVisibility() == View.VISIBLE) {
                        llt_max.setVisibility(View.GONE);
                    }
                    break;
                case R.id.lly_pic:
                    // Stops other apps' background processes before the camera opens, then stamps
                    // ltime so the output file gets a fresh name.
                    delBuffer();
                    // Wrapping the time in a Timestamp and calling getTime returns the same
                    // milliseconds as System.currentTimeMillis.
                    ltime = new Timestamp(System.currentTimeMillis())
                            .getTime();
                    tockenPicFromCamera();
                    llt_max.setVisibility(View.GONE);
                    break;
                case R.id.lly_img:
                    // Same preparation as the camera case; ltime here only names the saved copy,
                    // because a gallery pick is read from its own location.
                    delBuffer();
                    ltime = new Timestamp(System.currentTimeMillis())
                            .getTime();
                    getPicFromLocal();
                    llt_max.setVisibility(View.GONE);
                    break;
                case R.id.lly_cancel:
                    llt_01.setVisibility(View.GONE);
                    llt_max.setVisibility(View.GONE);
                    break;
                // Leaves for the home screen the same way as the back key and btn_fpass.
                case R.id.btn_back:
                    if (redioBitmap != null && !redioBitmap.isRecycled()) {
                        redioBitmap.recycle();
                    }
                    picNameList.clear();
                    Intent intent = new Intent(UserInfoActivity.this, HomeNewActivity.class);
                    PublicDataTool.hasLogin = true;
                    startActivity(intent);
                    UserInfoActivity.this.finish();
                    break;
                case R.id.btn_fpass://"跳过”
                    if (redioBitmap != null && !redioBitmap.isRecycled()) {
                        redioBitmap.recycle();
                    }
                    picNameList.clear();
                    Intent fprev = new Intent(UserInfoActivity.this,
                            HomeNewActivity.class);
                    PublicDataTool.hasLogin = true;
                    startActivity(fprev);
                    UserInfoActivity.this.finish();
                    break;
                case R.id.rlt_code:
                    Intent intentMe = new Intent(UserInfoActivity.this, MineUserCodeActivity.class);
                    UserInfoActivity.this.startActivity(intentMe);
                    break;
                case R.id.llt_cancel:
                    rlt_date.setVisibility(View.GONE);
                    break;
                case R.id.llt_save:
                    rlt_date.setVisibility(View.GONE);
                    // DatePicker months are zero-based, hence the +1: year 1990, month index 2 and
                    // day 7 give "1990-3-7".
                    date = datepicker.getYear() + "-"
                            + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getDayOfMonth();
                    // Despite its name, updateUserSex posts the birthday held in date.
                    updateUserSex();
                    break;
                case R.id.rlt_pic:
                    llt_max.setVisibility(View.VISIBLE);
                    // Alpha 200 of 255 makes the overlay about 78% opaque so the screen behind
                    // stays faintly visible.
                    llt_max.getBackground().setAlpha(200);// 0~255透明度值
                    llt_01.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_user_pic:
                    // Only opens the large preview once an avatar has been picked here; otherwise
                    // the tap does nothing.
                    if (redioBitmap != null) {
                        foodPop = showPop(foodPop, redioBitmap);
                    }
                    break;
                case R.id.rlt_realname:
                    Intent intent2 = new Intent(UserInfoActivity.this, UserInfoItemActivity.class);
                    intent2.putExtra("title", "名字");
                    intent2.putExtra("info", tv_realname.getText().toString().trim());
                    // Each child screen gets a distinct request code so onActivityResult can tell
                    // which TextView to refill.
                    startActivityForResult(intent2, FORUSERITEMNAME);
                    break;
                case R.id.rlt_nickname:
                    Intent intentnick = new Intent(
                            UserInfoActivity.this, UserInfoItemActivity.class);
                    intentnick.putExtra("title", "昵称");
                    intentnick.putExtra("info", tv_nickname.getText().toString().trim());
                    startActivityForResult(intentnick, FORUSERITEMNICK);
                    break;
                case R.id.rlt_diyinfo:
                    Intent intentdiy = new Intent(UserInfoActivity.this, UserInfoItemActivity.class);
                    intentdiy.putExtra("title", "个性签名");
                    intentdiy.putExtra("info", tv_diyinfo.getText().toString().trim());
                    startActivityForResult(intentdiy, FORUSERITEMDIY);

                    break;
                case R.id.rlt_phone:
                    Intent intentphone = new Intent(
                            UserInfoActivity.this, MinePhoneControlActivity.class);
                    // The phone screen is started with its own request code and no extras.
                    startActivityForResult(intentphone, FORUSERITEMPHONE);
                    break;
                case R.id.rlt_sex:
                    Intent intentsex = new Intent(UserInfoActivity.this, UserInfoSexActivity.class);
                    intentsex.putExtra("title", "性别");
                    intentsex.putExtra("info", tv_sex.getText().toString().trim());
                    startActivityForResult(intentsex, FORUSERITEMSEX);
                    break;
                case R.id.rlt_birthday:
                    rlt_date.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the chosen birthday with the user id and session id. The local waiting dialog is
     * dismissed in every callback. On a parsed error code of 200 the TextView takes the new date;
     * 405 shows the login error dialog from LoginUtils; any other code shows the server's message
     * as a toast.
     */
    private void updateUserSex() {
        String url = Constant.updateUserBirthday;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("birthday", date);
        final ProgressDialog dialog = DialogUtil
                .waitingDialog(UserInfoActivity.this);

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
                    LoginUtils.showErrorDialog(UserInfoActivity.this, UserInfoActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Creates the full-screen preview popup on the first call and reuses the passed one
     * afterwards. The bitmap is set as the image's background and the popup is centred over the
     * window's decor view. The outer layout's listener dismisses the foodPop field, so the caller
     * must store the returned popup there, as the iv_user_pic case does.
     */
    private PopupWindow showPop(PopupWindow pop, Bitmap bitmap) {
        if (pop == null) {
            pop = MagusTools.getPopupWindow(this, R.layout.pop_user_pic,
                    R.style.wheel_animation, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        View view = pop.getContentView();
        ImageView pic = (ImageView) view.findViewById(R.id.pop_pic);
        RelativeLayout pop_parent = (RelativeLayout) view
                .findViewById(R.id.pop_parent);

        pop_parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                foodPop.dismiss();
            }
        });

        // The deprecated one-argument BitmapDrawable constructor is used, so the drawable has no
        // display density from this activity's resources.
        Drawable drawable = new BitmapDrawable(bitmap);
        pic.setBackgroundDrawable(drawable);
        View mainView = getWindow().getDecorView();
        pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);

        return pop;
    }

    public static final int CAMERA_ACTIVITY = 1001;

    /**
     * Asks any camera app to write its photo to the file named from targetDir, picpath, ltime and
     * imgindex. If the canonical path throws, the Intent goes out without an output file. If no
     * camera app exists, the failure is only logged.
     */
    private void tockenPicFromCamera() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            try {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(targetDir.getCanonicalPath()
                                + picpath + ltime + imgindex + ".jpg")));
            } catch (IOException e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, CAMERA_ACTIVITY);
        } catch (ActivityNotFoundException e) {
            Log.i("[SendMBlogActivity------>tockenPicFromCamera()]:",
                    "Activity Not Found Exception", e);
        }
    }

    public static final int GALLERY_ACTIVITY = 1002;

    /**
     * Opens the system picker over external-storage images; the chosen item's Uri comes back in
     * the result Intent's data for the GALLERY_ACTIVITY case.
     */
    private void getPicFromLocal() {
        Intent intent = new Intent();
        intent.setType("image/*");// 设置选择图片
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setAction(Intent.ACTION_GET_CONTENT);// 调用相册
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, GALLERY_ACTIVITY);
    }

    private String picPath1 = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍摄的上传图片逻辑
        if (RESULT_OK == resultCode || data != null) {
            switch (requestCode) {
                // Decodes the photo from the exact path given to the camera, at one third of its
                // width and height (about a ninth of the pixels), since inSampleSize is 3.
                case CAMERA_ACTIVITY:
                    opts.inSampleSize = 3;
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    try {
                        bitmap = BitmapFactory.decodeFile(targetDir
                                .getCanonicalPath() + picpath + ltime + imgindex + ".jpg", opts);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        SendCacheManager.setBitmapCache(bitmap);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 30 keeps the stored bytes small; these bytes, not the file on
                        // disk, are what DataUtil receives as picRes.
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
                        // The rotation is read from the photo file whose path was just stored in
                        // DataUtil, so setPicPath must run before this line.
                        int degree = PhoneUtil.readPictureDegree(DataUtil
                                .getPicPath());
                        Bitmap newbitmap = PhoneUtil.rotaingImageView(degree, bitmap);

                        // A mutable ARGB_4444 copy is rounded with radius 100, giving redioBitmap
                        // its own pixels before the two source bitmaps are recycled below.
                        redioBitmap = BitmapUtil.getRoundedCornerBitmap(
                                newbitmap.copy(Config.ARGB_4444, true), 100.0f);

                        if (newbitmap != null && !newbitmap.isRecycled()) {
                            newbitmap.recycle();
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        try {
                            // The copy is named with ltime twice, for example "/bqpic123401234";
                            // saveMyBitmap adds ".jpg", while the VoiceBean below stores the name
                            // without it.
                            saveMyBitmap(redioBitmap, picpath + ltime
                                    + imgindex + ltime);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        VoiceBean vb = new VoiceBean();
                        vb.setFile(picpath + ltime + imgindex + ltime);
                        vb.setType("1");
                        // updateUserAvatar uploads and clears picNameList, so each upload sends
                        // only the image just picked.
                        picNameList.add(vb);
                        Drawable drawable = new BitmapDrawable(redioBitmap);
                        iv_user_pic.setImageDrawable(drawable);

                        // Starts the upload only after the preview is shown; the result comes back
                        // later through mReceiver.
                        updateUserAvatar();
                    }
                    break;
                // Gallery path: clearImage resets DataUtil, then getPicFromUri fills it from the
                // picked file. The stream is decoded at full size for display and for the saved
                // copy. Any exception in this block is swallowed, so a failed pick leaves the old
                // avatar and starts no upload.
                case GALLERY_ACTIVITY:
                    Bitmap newbitmap = null;
                    clearImage();
                    try {

                        InputStream inputStream = null;

                        Uri uri = data.getData();
                        getPicFromUri(uri);
                        if (uri != null) {
                            try {
                                opts.inSampleSize = 1;
                                if (newbitmap != null
                                        && !newbitmap.isRecycled()) {
                                    newbitmap.recycle();
                                }
                                inputStream = getContentResolver()
                                        .openInputStream(uri);
                                newbitmap = BitmapFactory.decodeStream(
                                        inputStream, null, opts);
                            } catch (Exception e) {
                            }
                        }
                        // Decoded at inSampleSize 1, so the full picture is kept in memory.
                        SendCacheManager.setBitmapCache(newbitmap);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        newbitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        inputStream.close();
                        try {
                            saveMyBitmap(newbitmap, picpath + ltime
                                    + imgindex + ltime);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        VoiceBean vb = new VoiceBean();
                        vb.setFile(picpath + ltime + imgindex + ltime);
                        vb.setType("1");
                        picNameList.add(vb);
                        Drawable drawable = new BitmapDrawable(newbitmap);
                        iv_user_pic.setImageDrawable(drawable);
                        // Unlike the camera path, the avatar here is the decoded bitmap itself,
                        // not a rounded copy.
                        redioBitmap = newbitmap;
                        updateUserAvatar();
                    } catch (Exception e) {
                    }
                    break;
                case FORUSERITEMNAME:
                    // Each child screen returns its edited value under its own extra key, which is
                    // shown as returned.
                    tv_realname.setText(data.getStringExtra("realname"));
                    break;
                case FORUSERITEMNICK:
                    tv_nickname.setText(data.getStringExtra("nickname"));
                    break;
                case FORUSERITEMDIY:
                    tv_diyinfo.setText(data.getStringExtra("diyinfo"));
                    break;
                case FORUSERITEMSEX:
                    // A returned sex of "0" shows 男; any other value, including a missing extra,
                    // shows 女.
                    if ("0".equals(data.getStringExtra("sex"))) {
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
     * Request codes for the child screens, kept clear of CAMERA_ACTIVITY (1001) and
     * GALLERY_ACTIVITY (1002).
     */
    private static final int FORUSERITEMNAME = 5555;
    private static final int FORUSERITEMNICK = 5556;
    private static final int FORUSERITEMDIY = 5557;
    private static final int FORUSERITEMSEX = 5558;
    private static final int FORUSERITEMPHONE = 5559;

    /**
     * Writes the bitmap as a quality-50 JPEG to targetDir plus bitName plus ".jpg". The file is
     * created first, and stream errors are printed rather than rethrown; only the canonical path
     * and file creation can throw to the caller.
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

    private void updateUserAvatar() {
        // The upload goes to the file-upload servlet, and the "url" parameter names the service
        // path, /service/user/updateUserAvatar.json.
        final String url = Constant.FileUploadServlet;
        final Map paramMap = new HashMap();
        paramMap.put("userId", PublicDataTool.userForm.getUserId());
        paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
        paramMap.put("url", "/service/user/updateUserAvatar.json");
        // Copying before the worker thread starts means later picks can add to picNameList without
        // changing the list being sent.
        final ArrayList<VoiceBean> uploadList = new ArrayList<VoiceBean>(picNameList);
        picNameList.clear();

        new Thread(new Runnable() {
            public void run() {
                // what 0 reaches the Handler on the UI thread, which shows the waiting dialog
                // while the upload blocks this worker thread.
                Message msg = new Message();
                msg.what = 0;
                Handler.sendMessage(msg);
                UploadUtils uploadUtils = new UploadUtils();
                // The last argument is the broadcast action the uploader reports back on, matching
                // the filter registered in onCreate.
                uploadUtils.multiFileUpload(uploadList, voiceList,
                        paramMap, url, UserInfoActivity.this, "user_info");
            }
        }).start();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "res" extra reads as -1 and takes the failure branch.
            if (intent.getAction().equals("user_info")) {
                int res = intent.getIntExtra("res", -1);
                if (res == 200) {
                    // Both branches post what 1 so the waiting dialog closes whether the upload
                    // succeeded or not.
                    Message msg = new Message();
                    msg.what = 1;
                    Handler.sendMessage(msg);

                    // Both checks matter: the camera path already recycled this bitmap, so it is
                    // recycled here only if still live.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    Handler.sendMessage(msg);
                    // On any code other than 200, shows 发送失败 ("send failed") as a toast.
                    Toast toast = Toast.makeText(getApplicationContext(), "发送失败",
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

        }
    };

    private void getPicFromUri(Uri tempUri) {
        try {
            final String[] proj = {MediaStore.Images.Media.DATA};
            // 从媒体库查询所选图片的路径
            Cursor cursor = managedQuery(tempUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                // 最后根据索引值获取图片地址
                picPath1 = cursor.getString(column_index);
            } else {
                picPath1 = Uri.decode(tempUri.toString());
                picPath1 = picPath1.replace("file://", "");
            }

            final File file = new File(picPath1);
            picSize = (int) file.length();
            picRes = FileUtil.getFileBytes(picPath1);
            DataUtil.setPicPath(picPath1);
            DataUtil.setPicRes(picRes);
            DataUtil.setPicSize(picSize);

        } catch (Exception e) {
        }

    }

    /**
     * Resets the shared picture state so a failed gallery lookup does not reuse a previous
     * picture's path or bytes.
     */
    private void clearImage() {
        DataUtil.setPicRes(null);
        DataUtil.setPicSize(0);
        DataUtil.setPicPath("");
    }

    /**
     * Stops the packages of every running process whose importance value is above
     * IMPORTANCE_VISIBLE (higher values mean less important). Processes named "com.o2o.app" are
     * passed over, and each stopped package is logged to mCleanInfoStringBuffer. Android allows
     * killBackgroundProcesses only when the app holds the KILL_BACKGROUND_PROCESSES permission.
     */
    private void delBuffer() {

        mRunningAppProcessInfoList = mActivityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null when nothing is reported; the method then does
        // nothing.
        if (mRunningAppProcessInfoList == null) {

            return;
        }
        for (int i = 0; i < mRunningAppProcessInfoList.size(); i++) {
            RunningAppProcessInfo mAppProcess = mRunningAppProcessInfoList
                    .get(i);

            if (mAppProcess.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                String pkgList[] = mAppProcess.pkgList;
                for (int j = 0; j < pkgList.length; j++) {

                    if (mAppProcess.processName.equals("com.o2o.app")) {
                    } else {
                        mActivityManager.killBackgroundProcesses(pkgList[j]);
                        mCleanInfoStringBuffer.append(pkgList[j]
                                + " is killed...\n");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // close() unregisters the receiver, which then no longer gets the upload result; delBuffer
        // runs last.
        super.onDestroy();
        close();
        delBuffer();
    }

    public void close() {
        // Must pair with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
        Intent intent = new Intent();
        // Asks the system to close open system dialogs such as the notification shade before the
        // activity finishes.
        intent.setAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        sendBroadcast(intent);

        super.finish();
    }

    // 获取系统总内存大小，单位是MB
    private long getTotalMemory() {
        // 系统内存信息文件
        String filePath = "/proc/meminfo";
        // Reads only the first line of /proc/meminfo. For "MemTotal:  3842000 kB", the whitespace
        // split gives ["MemTotal:", "3842000", "kB"], index 1 is 3842000 KB, and the return
        // divides by 1024 to get 3751 MB, truncated.
        String lineString;
        String[] stringArray;
        long totalMem = 0;

        try {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);

            // 读取meminfo第一行，系统总内存大小
            lineString = bufferedReader.readLine();

            stringArray = lineString.split("\\s+");

            // 获得系统总内存，单位是KB
            totalMem = Integer.valueOf(stringArray[1]).intValue();
            bufferedReader.close();

        } catch (IOException e) {
        }

        return totalMem / 1024;
    }

    // 获取当前可用内存大小
    private long getAvailMemory() {
        // availMem is in bytes, so dividing by 1024 * 1024 gives whole MB: 2147483648 bytes
        // becomes 2048.
        MemoryInfo outInfo = new MemoryInfo();
        mActivityManager.getMemoryInfo(outInfo);

        return outInfo.availMem / (1024 * 1024);
    }
}
