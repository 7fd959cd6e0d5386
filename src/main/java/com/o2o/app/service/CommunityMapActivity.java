/*
 * Loads the user's estate map image into a pan-and-zoom ImageView with Universal Image Loader,
 * after checking the network. onCreate sets up the title, the back controls and the "纠错" button.
 * It then loads the image at once on Wi-Fi, or on mobile data if the session records that the
 * Wi-Fi dialog was already clicked. Otherwise it shows that dialog, and with no network it shows
 * the error view. requestImage is also re-entered from finishThisActivity and from the retry
 * handler onClickNodata. A touch listener shares the matrix, savedMatrix, start, mid, oldDist and
 * mode fields to drag with one finger and pinch-zoom with two.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.KillProgressUtils;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

public class CommunityMapActivity extends ErrorActivity {

    private WebView mWebView;
    private Session mSession;
    private ImageView mAddressImg = null;
    private Button btn_back;
    /**
     * Finger distance at the moment a second finger went down; every pinch scale during that
     * gesture is a ratio against it.
     */
    private float oldDist;
    // 需要定义三个标识交替变化
    private static final int NONE = 0;
    private static final int DRAG = 1;//拖动
    private static final int ZOOM = 2;//缩放
    /**
     * Current gesture state, one of NONE, DRAG or ZOOM; down events set it and ACTION_MOVE reads
     * it to pick translate or scale.
     */
    private int mode = NONE;
    /**
     * Transform applied to mAddressImg; savedMatrix holds its value from the start of the gesture,
     * so each move rebuilds from that snapshot instead of stacking offsets.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * First-finger position on ACTION_DOWN, the origin for drag offsets; mid below is the pivot
     * between two fingers for scaling.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
        mSession = Session.get(this);
        KillProgressUtils.killAll(this);
        Session.AutoBunldeGeTui(this);
        LogUtils.getScreenWidth(this);

        setContentView(R.layout.community_map);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.service_text_info_12));
        // Binds the loading overlay fields and the retry button before any request can start.
        initLoading(this);
        mWebView = (WebView) findViewById(R.id.webview);
        RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        layoutButtonBack.setOnClickListener(new ClickEvent());
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ClickEvent());

        //错误纠正
        Button buttonPulishError = (Button) findViewById(R.id.btn_publish);
        buttonPulishError.setVisibility(View.VISIBLE);
        buttonPulishError.setText("纠错");
        buttonPulishError.setOnClickListener(new ClickEvent());


        // Debug builds only: a feedback shortcut that opens the complaint screen with the same
        // extras as the 纠错 button, minus index_dis.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(CommunityMapActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }
        mAddressImg = (ImageView) findViewById(R.id.home_address_img);

        // No network shows the error view; Wi-Fi loads at once; mobile data loads only if the
        // session says the Wi-Fi dialog was already clicked, otherwise the dialog is shown first.
        if (LogUtils.isNetworkAvailable(this)) {
            if (!LogUtils.isWifiConnected(this)) {

                if (mSession.isClickWifiDialog()) {
                    requestImage();
                } else {
                    LogUtils.showDialogWifi(this, this);
                }
            } else {
                requestImage();
            }
        } else {
            netWorkError();
        }
    }

    private void requestImage() {
        // Stub, empty-URI and failure states all show R.drawable.thtp; RGB_565 uses 2 bytes per
        // pixel instead of 4; the image fades in over 500 ms after a 2000 ms delay and is cached
        // in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.thtp)
                .showImageForEmptyUri(R.drawable.thtp)
                .showImageOnFail(R.drawable.thtp).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .delayBeforeLoading(2000).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // With an empty estate attribute nothing is loaded and no touch listener is installed, so
        // the overlay stays as it was.
        String estateAttr1 = PublicDataTool.userForm.getEstateAttr();
        if (!TextUtils.isEmpty(estateAttr1)) {

            String finalImageUrl = Session.getImageUrlFirst(estateAttr1);
            ImageLoader.getInstance().displayImage(
                    finalImageUrl, mAddressImg, options,
                    new ImageLoadingListener() {


                        // Created in onLoadingStarted and dismissed by each of the three end
                        // callbacks, so those callbacks rely on onLoadingStarted having run first.
                        ProgressDialog dialog;

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            dialog = DialogUtil.waitingDialog(CommunityMapActivity.this);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Only success hides the loading overlay; failure and cancel just
                            // dismiss the waiting dialog.
                            loadingGone();
                            dialog.dismiss();

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            dialog.dismiss();
                        }
                    });

            mAddressImg.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ImageView view = (ImageView) v;
                    // ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and
                    // ACTION_POINTER_UP match whichever finger caused them.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            // Snapshot the matrix and the first finger, so later moves translate
                            // relative to where the gesture began.
                            savedMatrix.set(matrix);
                            start.set(event.getX(), event.getY());
                            mode = DRAG;
                            break;

                        // Falls through to ACTION_UP: lifting a second finger also ends the
                        // gesture, and the finger left on screen does not drag again until a new
                        // ACTION_DOWN.
                        case MotionEvent.ACTION_POINTER_UP:

                        case MotionEvent.ACTION_UP:
                            mode = NONE;
                            break;
                        //双指放下
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // Zoom starts only when the fingers are more than 10 px apart; closer
                            // than that, mode stays DRAG, and oldDist is never a near-zero
                            // divisor.
                            oldDist = spacing(event);
                            if (oldDist > 10f) {
                                savedMatrix.set(matrix);
                                midPoint(mid, event);
                                mode = ZOOM;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (mode == DRAG) {
                                //是一个手指拖动
                                matrix.set(savedMatrix);
                                // Example: down at (100,200), now at (130,180), so the matrix is
                                // savedMatrix translated by (30,-20).
                                matrix.postTranslate(event.getX() - start.x, event.getY()
                                        - start.y);// 创建平移变换矩阵
                            } else if (mode == ZOOM) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    matrix.set(savedMatrix);
                                    // Example: oldDist 100 and newDist 150 give scale 1.5 around
                                    // mid, and 50 gives 0.5; resetting to savedMatrix first keeps
                                    // the scale relative to the gesture start, not compounded per
                                    // move.
                                    float scale = newDist / oldDist;
                                    matrix.postScale(scale, scale, mid.x, mid.y);// 创建缩放变换矩阵
                                }
                            }
                            break;
                    }
                    // Applied on every event; returning true consumes the event so this view keeps
                    // getting the rest of the gesture's MOVE and UP events.
                    view.setImageMatrix(matrix);
                    return true;
                }


                // Euclidean distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50;
                // needs at least two pointers.
                private float spacing(MotionEvent event) {
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    return (float) Math.sqrt(x * x + y * y);
                }

                /** 多点触摸 计算中心点 */
                private void midPoint(PointF point, MotionEvent event) {
                    // Example: fingers at (100,100) and (300,200) give a pivot of (200,150).
                    float x = event.getX(0) + event.getX(1);
                    float y = event.getY(0) + event.getY(1);
                    point.set(x / 2, y / 2);
                }

            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void showView1() {
        // Turns off password and form saving, enables JavaScript and built-in zoom, then loads the
        // raw estate attribute as the page URL.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        mWebView.requestFocus();
        mWebView.loadUrl(PublicDataTool.userForm.getEstateAttr());
    }

    /**
     * One listener class shared by both back controls and the 纠错 button.
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layoutbuttonback:
                    method_back();
                    break;
                case R.id.btn_back:
                    method_back();
                    break;
                case R.id.btn_publish:

                    // Logged-out users get the login dialog instead of the feedback screen; this
                    // path adds index_dis "1", which the debug shortcut does not.
                    if (PublicDataTool.hasLogin) {
                        Intent intent = new Intent(CommunityMapActivity.this, ExpressServiceComplain.class);
                        intent.putExtra("type_info", "2");
                        intent.putExtra("stationtype", "3");
                        intent.putExtra("fbType", "2");
                        intent.putExtra("name", "使用反馈");
                        intent.putExtra("index_dis", "1");
                        startActivity(intent);
                    } else {
                        LoginUtils.showLoginDialog(CommunityMapActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }

        private void method_back() {
            finish();
        }

    }

    @Override
    public void finishThisActivity(Context context) {
        requestImage();
    }

    @Override
    public void onClickNodata(View view) {

        // Retry hides the error view and reloads; with still no network it shows the error view
        // again.
        if (LogUtils.isNetworkAvailable(CommunityMapActivity.this)) {
            loadingGone();         // 先隐藏错误界面 ，然后请求接口
            requestImage();  // 请求接口

        } else {
            netWorkError();
        }
    }

    @Override
    protected void initLoading(Activity activity) {
        // The overlay starts hidden; its child views go into inherited fields, and the try-again
        // button routes to NodataClicker.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        Button buttonTryAgain = LogUtils.getButtonTryAgain(loading);
        buttonTryAgain.setOnClickListener(new NodataClicker());
    }


}
