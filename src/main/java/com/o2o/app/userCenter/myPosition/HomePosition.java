/*
 * Shows the user's home address as text plus a map image that can be dragged and pinch-zoomed, and
 * shares that address and map link through one ShareSDK platform. onCreate reads the session and
 * the optional FamilyAddrBean extra, checks the network, and then calls requestImage. requestImage
 * picks one of two load paths: changePositionProcess when the extra is present, nomalProcess
 * otherwise. Both fill the address text and the addsurl field, which setContent later copies into
 * reqMap for sharing. The share callbacks post Messages that handleMessage turns into toasts, and
 * method_back chooses where to go from the homePositionMarked session flag, which a successful
 * load in the change path sets.
 */
package com.o2o.app.userCenter.myPosition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.FamilyAddrBean;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.KillProgressUtils;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 他的家庭地址
 */
public class HomePosition extends ErrorActivity implements
        View.OnClickListener, PlatformActionListener, Handler.Callback {

    private TextView mAddressTv = null;

    private ImageView mAddressImg = null;

    private Button mShareBtn = null;

    private FamilyAddrBean mFamilyAddr = null;

    private final static int NONE = 0;

    private final static int DRAG = 1;

    private final static int ZOOM = 2;

    /**
     * Gesture state for TouchListenMy: NONE ignores moves, DRAG pans, ZOOM scales; reset to NONE
     * whenever a finger lifts.
     */
    private int mode = NONE;

    /**
     * Transform applied to the map image on every touch event; it keeps the result of earlier
     * gestures.
     */
    private Matrix matrix = new Matrix();

    /**
     * Snapshot of matrix taken when a gesture starts; each move rebuilds matrix from it, so
     * offsets and scale factors are measured from the gesture start.
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * Position of the first finger at ACTION_DOWN; drag offsets are measured from here.
     */
    private PointF start = new PointF();

    /**
     * Midpoint between the two fingers when the pinch began; scaling is centred on it.
     */
    private PointF mid = new PointF();

    /**
     * Distance between the two fingers at ACTION_POINTER_DOWN; the divisor for the zoom factor,
     * and only used once it is over 10.
     */
    private float oldDist;

    private DragImageView dragImageView;

    private int window_width, window_height;

    private int state_height;

    private Session mSession;

    private ViewTreeObserver viewTreeObserver;

    /**
     * Map image URL written by whichever load path ran; it stays null if neither ran. setContent
     * reads it for the share's image and link.
     */
    private String addsurl;

    /**
     * Share parameters keyed by ShareSDK field names. The setters below write into it and share
     * sends it; entries persist across share clicks because it is never cleared.
     */
    private HashMap<String, Object> reqMap;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private ArrayList<CustomerLogo> customers;
    /**
     * Passed to Platform.SSOSetting in share; only disableSSOWhenAuthorize changes it, and only to
     * true.
     */
    private boolean disableSSO;

    private boolean silent;
    /**
     * The platform every share goes to, fixed in onCreate.
     */
    private Platform platform;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BQApplication app = (BQApplication) getApplication();
        mSession = app.getSession();
        // Registers this activity with PublicDataTool; method_back later calls finishmypActivity
        // on that group when the app index is 1.
        PublicDataTool.addmypActivity(HomePosition.this);

        // 得到屏幕的宽度和高度
        WindowManager wManager = getWindowManager();
        // Screen size in pixels, read once at creation.
        window_width = wManager.getDefaultDisplay().getWidth();
        window_height = wManager.getDefaultDisplay().getHeight();
        KillProgressUtils.killAll(this);
        setContentView(R.layout.activity_home_position);

        // Placed after setContentView, because it fetches the loading and no-data views for this
        // activity.
        initLoading(this);

        // Must run before requestImage, since both load paths write into mAddressTv and
        // mAddressImg.
        initView();

        getIntent().getIntExtra("platform", -1);
        // Takes the element at index 5 of ShareSDK's platform list; setContent and share both use
        // this one platform.
        platform = ShareSDK.getPlatformList()[5];

        // 分享示例
        this.reqMap = new HashMap<String, Object>();
        this.customers = new ArrayList<CustomerLogo>();
        // The callback defaults to this activity until setCallback replaces it.
        this.callback = this;
        // Null when the caller sent no address bean; imageMainProcess uses that to choose the
        // normal path.
        mFamilyAddr = (FamilyAddrBean) getIntent().getParcelableExtra(
                "familyBeanAddr");

        // 判断网络链接
        if (LogUtils.isNetworkAvailable(this)) {
            // 判断操作网络的类型
            if (!LogUtils.isWifiConnected(this)) {
                // 是否已经点过wifi模式
                if (mSession.isClickWifiDialog()) {
                    // On mobile data the map loads only if the user already answered the wifi
                    // dialog; otherwise the dialog is shown first and nothing loads here.
                    requestImage();
                } else {
                    // wifi模式
                    LogUtils.showDialogWifi(this, this);
                }
            } else {
                requestImage();
                LogUtils.I("wifi isWifiConnected");
            }

        } else {
            // With no network at all, the error view is shown and requestImage is not called.
            netWorkError();
        }
    }

    /**
     * 设置分享内容
     */
    private void setContent() {

        // Resolves to the String overload below, not Activity.setTitle(CharSequence), so it writes
        // reqMap and leaves the window title unchanged.
        setTitle("分享");

        setTitleUrl("http://www.sharesdk.cn");

        // The share text is whatever the address view shows, so it is empty unless a load path has
        // filled it.
        setText(mAddressTv.getText().toString());

        // setImageUrl skips an empty addsurl, but setUrl below stores it even when it is null.
        setImageUrl(addsurl);

        setUrl(addsurl);
        // Writes the current silent value back to itself.
        setSilent(silent);
        if (platform != null) {
            setPlatform(platform.getName());
        }

        // Sets disableSSO before share passes it to SSOSetting, so every share from this screen
        // runs with SSO disabled.
        disableSSOWhenAuthorize();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // The back layout and back button both lead to method_back; the modify button and share
        // button are dispatched in onClick.
        RelativeLayout mRLayoutBtnBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        mRLayoutBtnBack.setOnClickListener(this);

        Button mBackBtn = (Button) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        TextView mModifyBtn = (TextView) findViewById(R.id.btn_modify);
        mModifyBtn.setOnClickListener(this);

        mAddressTv = (TextView) findViewById(R.id.home_address_tv);

        mAddressImg = (ImageView) findViewById(R.id.home_address_img);
        mShareBtn = (Button) findViewById(R.id.btn_fasong);
        mShareBtn.setOnClickListener(this);
    }

    /**
     * 加载图片
     */
    private void requestImage() {
        // 配置图片加载属性
        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.ditu720)
                .showImageForEmptyUri(R.drawable.ditu720)
                .showImageOnFail(R.drawable.ditu720)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisc(true)
                .build();

        // With an empty company name nothing loads, so the address text stays blank and the touch
        // listener is never attached.
        String comName = PublicDataTool.userForm.getComName();
        if (!TextUtils.isEmpty(comName)) {
            // Passes the current addsurl, which is null on the first call; both load paths assign
            // the field themselves.
            imageMainProcess(options, mAddressTv, addsurl, mAddressImg,
                    mFamilyAddr);
        } else {
            LogUtils.I("HomePosition comName is null");
        }

    }

    /**
     * 加载大图主要进程
     * 
     * @param _options
     * @param _mAddressTv
     * @param _addsurl
     * @param _mAddressImg
     * @param _mFamilyAddr
     */
    private void imageMainProcess(DisplayImageOptions _options,
            TextView _mAddressTv, String _addsurl, ImageView _mAddressImg,
            FamilyAddrBean _mFamilyAddr) {
        // A bean from the intent means the address comes from that bean; otherwise it is read from
        // PublicDataTool.userForm.
        if (_mFamilyAddr != null) {
            // 改变位置进入的流程
            changePositionProcess(_options, _mAddressTv, _addsurl, _mAddressImg,
                    _mFamilyAddr);
        } else {
            // 正常点进入点进入
            nomalProcess(_options, _mAddressTv, _addsurl, _mAddressImg);
        }

    }

    /**
     * 改变位置进入的加载图片流程
     * 
     * @param _options
     * @param _mAddressTv
     * @param _addsurl
     * @param _mAddressImg
     * @param _mFamilyAddr
     */
    private void changePositionProcess(DisplayImageOptions _options,
            TextView _mAddressTv, String _addsurl, ImageView _mAddressImg,
            FamilyAddrBean _mFamilyAddr) {
        // Concatenates estate name, building plus 号楼, and house number with no checks. For example
        // "A", "3" and "201" give "A33号楼201"; a null part is appended as the text null.
        StringBuilder addStringBuilder = new StringBuilder();

        String estateName = PublicDataTool.userForm.getEstateName();
        addStringBuilder.append(estateName);
        addStringBuilder.append(_mFamilyAddr.getBuildingName()).append("号楼");
        _mFamilyAddr.getUnitId();
        addStringBuilder.append(_mFamilyAddr.getHouseNo());
        _mAddressTv.setText(addStringBuilder.toString());

        String mapUrl = _mFamilyAddr.getAttr();
        // The field copy is what setContent shares later.
        addsurl = _mFamilyAddr.getAttr();

        if (!TextUtils.isEmpty(mapUrl)) {
            // The listener's dialog field carries the waiting dialog from onLoadingStarted to
            // whichever end callback fires.
            ImageLoader.getInstance().displayImage(mapUrl, _mAddressImg,
                    _options, new ImageLoadingListener() {

                        private ProgressDialog dialog;
                        private long timeStart;

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            dialog = DialogUtil.waitingDialog(HomePosition.this);
                            timeStart = Session.getSystemTime();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                            Session.checkDialog(dialog);
                            Session.getSystemTime();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {
                            // Only a completed load on this path sets the marker to 1, which makes
                            // method_back return to the user center instead of just finishing.
                            mSession.setHomePositionMarked(1);
                            Session.checkDialog(dialog);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            Session.checkDialog(dialog);
                        }

                    });
            // On this path the touch listener is attached only when there is a map URL.
            _mAddressImg.setOnTouchListener(new TouchListenMy());
        } else {
            LogUtils.I("Homeposition mapUrl is null");
        }

    }

    /**
     * 正常点进入点进入地加载图片流程
     * 
     * @param _options
     * @param _mAddressTv
     * @param _addsurl
     * @param _mAddressImg
     */
    private void nomalProcess(DisplayImageOptions _options,
            TextView _mAddressTv, String _addsurl, ImageView _mAddressImg) {

        // Estate name is always appended; building and house number only when non-empty. Building
        // "5" with house "" gives estate + "5号楼"; building "" with house "1-101" gives estate +
        // "1-101", with no 号楼.
        StringBuilder addStringbBuilder = new StringBuilder();
        String estateName = PublicDataTool.userForm.getEstateName();
        addStringbBuilder.append(estateName);

        String buildingName = PublicDataTool.userForm.getBuildingName();
        if (!TextUtils.isEmpty(buildingName)) {
            addStringbBuilder.append(buildingName).append("号楼");

        }
        String unitName = PublicDataTool.userForm.getUnitName();
        TextUtils.isEmpty(unitName);
        String hoseNo = PublicDataTool.userForm.getHouseNo();
        if (!TextUtils.isEmpty(hoseNo)) {
            addStringbBuilder.append(hoseNo);

        }
        _mAddressTv.setText(addStringbBuilder.toString());

        String mapurl = PublicDataTool.userForm.getHomeAttr();
        addsurl = PublicDataTool.userForm.getHomeAttr();
        if (!TextUtils.isEmpty(mapurl)) {
            // The dialog is created in onLoadingStarted and dismissed directly in each end
            // callback, so the end callbacks rely on start having run first.
            ImageLoader.getInstance().displayImage(mapurl, _mAddressImg,
                    _options, new ImageLoadingListener() {
                        ProgressDialog dialog;

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            dialog = DialogUtil.waitingDialog(HomePosition.this);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            // Only cancellation also hides the activity's loading view.
                            loadingGone();
                            dialog.dismiss();
                        }

                    });
        }

        // Unlike the change path, this attaches the touch listener even when the map URL is empty.
        _mAddressImg.setOnTouchListener(new TouchListenMy());
    }

    @Override
    public void onBackPressed() {
        // System back follows the same routing as the two on-screen back controls.
        method_back();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layoutbuttonback:// 返回键framelayout

            method_back();
            break;
        case R.id.btn_back:// 返回键
            method_back();
            break;

        case R.id.btn_modify: {// 修改家庭地址

            Intent intent = new Intent(this, AddHomeAddress.class);
            startActivity(intent);

            // Finishes after launching the editor, so returning from AddHomeAddress does not land
            // back on this screen.
            finish();
        }
            break;

        case R.id.btn_fasong:// 分享

            // setContent refreshes reqMap first. share then sends reqMap through the platform
            // field, so this copy keyed by platform only carries the same entries.
            setContent();
            HashMap<String,Object> shareData = new HashMap<String, Object>();
            shareData.putAll(reqMap);
            HashMap<Platform, HashMap<String, Object>> data = new HashMap<Platform, HashMap<String, Object>>();
            data.put(platform, shareData);
            share(data);
            break;
        default:
            break;
        }

    }

    private void method_back() {

        BQApplication app = (BQApplication) getApplication();
        // The marker is read from the shared session, so it can still hold 1 from an earlier load
        // even if this visit's load did not complete.
        if (mSession.getHomePositionMarked() == 1) {
            // Index 1 closes every activity registered with PublicDataTool. Any other index opens
            // MineUserCenterActivity and closes only this one.
            if (app.getIndex() == 1) {

                PublicDataTool.finishmypActivity();

            } else {

                Intent intentToMineUser = new Intent();
                intentToMineUser.setClass(this, MineUserCenterActivity.class);
                startActivity(intentToMineUser);
                finish();
            }
        } else {
            // With no marked load it simply closes this screen.
            finish();
        }
    }

    /**
     * 监听图片移动的触屏事件
     * 
     */
    private final class TouchListenMy implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            // ACTION_MASK strips the pointer-index bits, so a second finger's down or up event
            // matches the POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 主点按下
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                // Records where the drag started and keeps the transform from before this gesture.
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            // 副点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Zoom starts only when the two fingers are more than 10 px apart; this keeps
                // oldDist from being near zero as a divisor.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            // 移动事件
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Rebuilding from savedMatrix makes the offset absolute from the gesture
                    // start. A touch at (100,200) moved to (130,180) translates by (30,-20) from
                    // the saved state, instead of adding up across moves.
                    matrix.set(savedMatrix);
                    // 移动的距离
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y);
                } else if (mode == ZOOM) {
                    float newDis = spacing(event);
                    if (newDis > 10f) {
                        matrix.set(savedMatrix);
                        // 缩放的系数
                        float tScale = newDis / oldDist;
                        matrix.postScale(tScale, tScale, mid.x, mid.y);
                    }
                }
                break;
            // 手指放开
            case MotionEvent.ACTION_UP:
            // Lifting either finger sets NONE, so after a pinch the remaining finger does not pan
            // until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            }
            // The matrix is applied after every event, including down and up.
            view.setImageMatrix(matrix);
            // Returning true consumes the DOWN event, so the view keeps getting the MOVE and UP
            // events for the gesture.
            return true;
        }
    }

    /**
     * 两点的距离
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, so the event must carry two pointers;
        // (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Writes the average of the two pointers into the given PointF; (0,0) and (30,40) give
        // (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public void share(HashMap<Platform, HashMap<String, Object>> data) {
        Platform plat = platform;
        // disableSSO is true here whenever setContent has run first, as it does in onClick.
        plat.SSOSetting(disableSSO);

        String platformName = plat.getName();
        // The WeChat family of platforms needs the client app; if isValid reports it unavailable,
        // a what=-1 message is posted so handleMessage shows the localized notice, and nothing is
        // shared.
        boolean isWechat = "WechatMoments".equals(platformName) || "Wechat".equals(platformName)
                || "WechatFavorite".equals(platformName);
        if (isWechat && !plat.isValid()) {
            Message msg = new Message();
            msg.what = -1;
            msg.obj = getString(cn.sharesdk.framework.utils.R.getStringRes(this,
                    "wechat_client_inavailable"));
            UIHandler.sendMessage(msg, this);
            return;
        }

        HashMap<String, Object> shareData = reqMap;

        // Written into reqMap itself, so the webpage share type stays for later shares too.
        shareData.put("shareType", Platform.SHARE_WEBPAGE);

        // Routes the platform's results to onComplete, onError and onCancel below.
        plat.setPlatformActionListener(this);

        ShareCore shareCore = new ShareCore();
        shareCore.share(plat, shareData);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

    }

    /**
     * Decodes a raw resource as RGB_565. The purgeable and input-shareable flags let older Android
     * versions reclaim the pixel memory and are ignored on newer ones. BitmapFactory returns null
     * if the stream cannot be decoded.
     */
    public static Bitmap ReadBitmapById(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finishThisActivity(Context context) {
        requestImage();
        LogUtils.D("弹框点取消-->不加载图片");
    }

    @Override
    public void onClickNodata(View view) {

    }

    @Override
    protected void initLoading(Activity activity) {
        // Uses the loading container and no-data views declared in ErrorActivity. Loading starts
        // hidden, and the retry button goes to NodataClicker.
        loading = LogUtils.getLoading(this);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button button_Try_AGN = LogUtils.getButtonTryAgain(loading);
        button_Try_AGN.setOnClickListener(new NodataClicker());

    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        reqMap.put("title", title);
    }

    /**
     * 设置链接
     * @param titleUrl
     */
    public void setTitleUrl(String titleUrl) {
        reqMap.put("titleUrl", titleUrl);
    }

    /**
     * 设置分享文本内容
     * 
     * @param text
     */
    public void setText(String text) {
        reqMap.put("text", text);
    }

    /**
     * 获取分享文本内容
     * 
     * @return
     */
    public String getText() {
        // Returns null when the key is missing, and the text null when the stored value is null.
        return reqMap.containsKey("text") ? String.valueOf(reqMap.get("text"))
                : null;
    }

    /**
     * 设置本地图片路径
     * 
     * @param imagePath
     */
    public void setImagePath(String imagePath) {
        // Empty or null paths are skipped, so an earlier value remains; setImageUrl follows the
        // same rule. The other setters store their argument as given, null included.
        if (!TextUtils.isEmpty(imagePath)) {
            reqMap.put("imagePath", imagePath);
        }
    }

    /**
     * 设置图片Url
     * 
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            reqMap.put("imageUrl", imageUrl);
        }
    }

    /**
     * 设置链接
     * @param url
     */
    public void setUrl(String url) {
        reqMap.put("url", url);
    }

    /**
     * 增加分享的文件路径
     * 
     * @param filePath
     */
    public void setFilePath(String filePath) {
        reqMap.put("filePath", filePath);
    }

    /**
     * 设置评论内容
     * 
     * @param comment
     */
    public void setComment(String comment) {
        reqMap.put("comment", comment);
    }

    /**
     * 设置网站名称
     * 
     * @param site
     */
    public void setSite(String site) {
        reqMap.put("site", site);
    }

    /**
     * 设置网站地址
     * 
     * @param siteUrl
     */
    public void setSiteUrl(String siteUrl) {
        reqMap.put("siteUrl", siteUrl);
    }

    /**
     * 设置场地名称
     * 
     * @param venueName
     */
    public void setVenueName(String venueName) {
        reqMap.put("venueName", venueName);
    }

    /**
     * 设置场地描述
     * 
     * @param venueDescription
     */
    public void setVenueDescription(String venueDescription) {
        reqMap.put("venueDescription", venueDescription);
    }

    /**
     * 设置纬度
     * 
     * @param latitude
     */
    public void setLatitude(float latitude) {
        // Coordinates are stored as Float objects through autoboxing.
        reqMap.put("latitude", latitude);
    }

    /**
     * 设置经度
     * 
     * @param longitude
     */
    public void setLongitude(float longitude) {
        reqMap.put("longitude", longitude);
    }

    /**
     * 设置是否静默分享
     * 
     * @param silent
     */
    public void setSilent(boolean silent) {
        // Kept in a field, not in reqMap.
        this.silent = silent;
    }

    /**
     * 设置分享的平台
     * 
     * @param platform
     *            平台名称
     */
    public void setPlatform(String platform) {
        // Stores the platform name in the share parameters; the platform that actually receives
        // the share is the platform field.
        reqMap.put("platform", platform);
    }

    /**
     * 授权流程的回调
     * 
     * @param callback
     */
    public void setCallback(PlatformActionListener callback) {
        // Stored here only; share always registers this activity as the listener.
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    /**
     * 分享编辑页面启动的回调
     * 
     * @param callback
     */
    public void setShareContentCustomizeCallback(
            ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
        return customizeCallback;
    }

    /**
     * 添加一个自定义按钮到分享菜单
     * 
     * @param logo
     *            自定义按钮显示的图标
     * @param label
     *            自定义按钮显示的文字
     * @param ocListener
     *            自定义按钮的点击事件
     */
    public void setCustomerLogo(Bitmap logo, String label,
            View.OnClickListener ocListener) {
        CustomerLogo cl = new CustomerLogo();
        cl.label = label;
        cl.logo = logo;
        cl.listener = ocListener;
        // Each call appends, so adding the same label twice gives two entries.
        customers.add(cl);
    }

    /**
     * 应用平台授权时，是否调用SSO
     */
    public void disableSSOWhenAuthorize() {
        // One-way switch; nothing shown sets it back to false.
        disableSSO = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what=-1 comes from share's missing-WeChat check. Listener messages leave what at 0 and
        // reach default, where arg1 chooses the text: 1 success, 2 failure, 3 cancel, -1 the
        // object's text. Any other arg1 keeps the action name from arg2.
        switch (msg.what) {
        case -1: {
            // 提示分享到微信，但微信未安装
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
            break;
        default: {
            Platform plat = (Platform) msg.obj;
            String text = actionToString(msg.arg2);
            switch (msg.arg1) {
            case 1: {
                // 成功
                text = "分享成功";
            }
                break;
            case 2: {
                // 失败
                text = "分享失败";
            }
                break;
            case 3: {
                // 取消
                text = "分享取消";
            }
                break;
            case -1: {
                text = String.valueOf(msg.obj);
            }
                break;
            }
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
            break;
        }
        // Returning false reports the message as not fully handled to UIHandler.
        return false;
    }

    @Override
    public void onCancel(Platform palt, int action) {
        // Callbacks post a Message to handleMessage through UIHandler instead of showing a toast
        // directly here.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action,
            HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        // The stack trace is printed, and the user sees only the generic failure text.
        t.printStackTrace();

        // 登录授权错误的提示
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    public String actionToString(int action) {
        // Maps a ShareSDK action code to its name; for example 9 gives ACTION_SHARE, and codes not
        // listed, such as 3 or 4, give UNKNOWN. handleMessage shows it only when arg1 is not 1, 2,
        // 3 or -1.
        switch (action) {
        case 1: {
            return "ACTION_AUTHORIZING";
        }
        case 2: {
            return "ACTION_GETTING_FRIEND_LIST";
        }
        case 6: {
            return "ACTION_FOLLOWING_USER";
        }
        case 5: {
            return "ACTION_SENDING_DIRECT_MESSAGE";
        }
        case 7: {
            return "ACTION_TIMELINE";
        }
        case 8: {
            return "ACTION_USER_INFOR";
        }
        case 9: {
            return "ACTION_SHARE";
        }
        default: {
            return "UNKNOWN";
        }
        }
    }
}
