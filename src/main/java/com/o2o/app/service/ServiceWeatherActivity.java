/*
 * Shows the current weather and a four-day forecast fetched from the server, and lets a logged-in
 * user turn a weather switch on or off. onCreate clears a session flag, prepares the loading views
 * and binds the widgets. It then either posts the weather request or reports a network error. The
 * JSON reply is drawn by showHomeList, which maps weather text to drawables through getPic and
 * getPicTag. The toggle mirrors the switch held in PublicDataTool.userForm: flipping it posts to
 * the server, and only a 200 reply updates the saved value. The back key and the back button share
 * one exit path, which may open the home screen first.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.GetWeatherBeanTools;
import com.o2o.app.bean.WeatherBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Extends ErrorActivity and uses its loading, no-data and error members (loading, layoutNoData,
 * serverError, loadingGone and others) without declaring them here. It is its own click listener,
 * and only the back button is registered to it.
 */
public class ServiceWeatherActivity extends ErrorActivity implements
        View.OnClickListener {

    /**
     * Receives the getPm25Key() text, while tv_air_quality receives getPm25().
     */
    private TextView tv_pm;
    /**
     * Kept as a field so that the cancel listener, created inside showAlert, can dismiss the same
     * dialog that showAlert shows.
     */
    private MessagDialogNew messageDialog;
    private RelativeLayout rlt_max;
    private Button btn_back;
    private LinearLayout llt_right;
    /**
     * Session object that holds the jump flags read on entry and on exit.
     */
    private Session session;
    /**
     * Its checked state is set in code at several points; the listener decides whether a change
     * sends a server request.
     */
    private ToggleButton tb_setting;
    private TextView tv_data;
    private TextView tv_weatger;
    private TextView tv_temperature;
    private TextView tv_air_quality;
    private TextView tv_wind_speed;
    /**
     * Forecast slots 1 to 4: tv_w* shows the day label, tv_t* the temperature and iv_w* the icon,
     * filled in getList() order.
     */
    private TextView tv_w01, tv_w02, tv_w03, tv_w04;
    private TextView tv_t01, tv_t02, tv_t03, tv_t04;
    /**
     * Icon for today's weather, taken from getPicTag, while the large background comes from
     * getPic.
     */
    private ImageView iv_weatger01;
    private ImageView iv_w01, iv_w02, iv_w03, iv_w04;

    /**
     * Network availability is checked once, up front. When offline, no request is made and the
     * inherited network error view is shown. The weather request does not depend on login state;
     * it sends whatever userId and sessionid userForm holds.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_weather);
        session = Session.get(this);
        // Clears the jump-to-weather flag on entry; the exit path reads a different flag,
        // isJumpToWeatherpore.
        session.setJumpToWeather(false);
        initLoading(this);
        initViews();
        if (LogUtils.isNetworkAvailable(this)) {
            getWeather();
        } else {
            netWorkError();
        }
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        tv_pm = (TextView) findViewById(R.id.tv_pm);
        rlt_max = (RelativeLayout) findViewById(R.id.rlt_max);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        llt_right = (LinearLayout) findViewById(R.id.llt_right);
        // An alpha of 150 out of 255 makes the panel background about 59% opaque. getBackground()
        // must be non-null here, or this line throws.
        llt_right.getBackground().setAlpha(150);
        tb_setting = (ToggleButton) findViewById(R.id.tb_setting);
        if (PublicDataTool.hasLogin) {
            init_weather();
        }
        tb_setting.setOnCheckedChangeListener(new ChangeListen());
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_weatger = (TextView) findViewById(R.id.tv_weatger);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        tv_air_quality = (TextView) findViewById(R.id.tv_air_quality);
        tv_wind_speed = (TextView) findViewById(R.id.tv_wind_speed);
        tv_w01 = (TextView) findViewById(R.id.tv_w01);
        tv_w02 = (TextView) findViewById(R.id.tv_w02);
        tv_w03 = (TextView) findViewById(R.id.tv_w03);
        tv_w04 = (TextView) findViewById(R.id.tv_w04);
        tv_t01 = (TextView) findViewById(R.id.tv_t01);
        tv_t02 = (TextView) findViewById(R.id.tv_t02);
        tv_t03 = (TextView) findViewById(R.id.tv_t03);
        tv_t04 = (TextView) findViewById(R.id.tv_t04);
        iv_weatger01 = (ImageView) findViewById(R.id.iv_weatger01);
        iv_w01 = (ImageView) findViewById(R.id.iv_w01);
        iv_w02 = (ImageView) findViewById(R.id.iv_w02);
        iv_w03 = (ImageView) findViewById(R.id.iv_w03);
        iv_w04 = (ImageView) findViewById(R.id.iv_w04);
    }

    /**
     * 设置开关初始化
     */
    private void init_weather() {
        // Copies the in-memory switch into the toggle. Callers also use it to undo a user's flip
        // after a failed or offline request. It reads PublicDataTool.userForm, so that form must
        // be non-null.
        if (PublicDataTool.userForm.getWeatherSwitch()) {
            tb_setting.setChecked(true);
        } else {
            tb_setting.setChecked(false);
        }
    }

    /**
     * 获取天气情况
     */
    private void getWeather() {
        // Posts userId and sessionid and shows a waiting dialog; each callback first closes that
        // dialog through Session.checkDialog. timeStart is captured so the JSON failure path can
        // tell a timeout from a server error.
        String url = Constant.getWeather;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        // Response bodies are decoded as UTF-8.
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            // The text-body failure overload always reports a server error, without the
            // elapsed-time check.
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
                final long timeEnd = Session.getSystemTime();
                final long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                // Example: with a client timeout of 10000 ms, a failure after 12000 ms shows the
                // timeout error and a failure after 3000 ms shows the server error. A failure
                // reported with status 200 shows neither.
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        timeOutError();
                    } else {
                        serverError();
                    }
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Session.checkDialog(dialog);
                // Hides the loading view for every parsed reply, before the business code is
                // checked.
                loadingGone();
                // The reply carries its own errorCode beside the HTTP status. A code of 200 draws
                // the screen, 405 opens the login error dialog, and any other code toasts the
                // server message.
                GetWeatherBeanTools estateBeanTools = GetWeatherBeanTools.getWeatherBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(ServiceWeatherActivity.this, ServiceWeatherActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    /**
     * @param estateBeanTools 初始化天气信息
     */
    @SuppressWarnings("deprecation")
    private void showHomeList(GetWeatherBeanTools estateBeanTools) {
        // Nothing is drawn when content is null, so the layout defaults stay in place.
        if (estateBeanTools.getContent() != null) {
            // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
            // the memory taken by the full-screen background.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // getWeath() must be non-null here, because getPic calls contains on it; the emptiness
            // checks below only guard the text views.
            Bitmap bm = BitmapFactory.decodeStream(getResources()
                            .openRawResource(
                                    getPic(estateBeanTools.getContent()
                                            .getWeath())), null,
                    opt);
            // Passing getResources() lets the drawable scale the bitmap for the screen density.
            BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
            rlt_max.setBackgroundDrawable(bd);
            // Each text view is overwritten only when its field is non-empty, so a missing value
            // keeps whatever the layout or an earlier reply showed.
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getData())) {
                tv_data.setText(estateBeanTools.getContent().getData());
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getWeath())) {
                tv_weatger.setText(estateBeanTools.getContent().getWeath());
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getNowTemp())) {
                tv_temperature.setText(estateBeanTools.getContent()
                        .getNowTemp());
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getPm25())) {
                tv_air_quality.setText(estateBeanTools.getContent().getPm25());
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getWind())) {
                tv_wind_speed.setText(estateBeanTools.getContent().getWind());
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getWeath())) {
                iv_weatger01.setBackgroundResource(getPicTag(estateBeanTools
                        .getContent().getWeath()));
            }
            if (!TextUtils.isEmpty(estateBeanTools.getContent().getPm25Key())) {
                tv_pm.setText(estateBeanTools.getContent().getPm25Key());
            }
            // Up to four forecast days are shown; a slot with no day, or a null entry, is left
            // unchanged. getList() must be non-null for addAll.
            ArrayList<WeatherBean> list = new ArrayList<WeatherBean>();
            list.addAll(estateBeanTools.getContent().getList());
            if (list.size() > 0 && list.get(0) != null) {
                tv_w01.setText(list.get(0).getDay());
                tv_t01.setText(list.get(0).getTemp());
                iv_w01.setBackgroundResource(getPicTag(list.get(0).getWeath()));
            }
            if (list.size() > 1 && list.get(1) != null) {
                tv_w02.setText(list.get(1).getDay());
                tv_t02.setText(list.get(1).getTemp());
                iv_w02.setBackgroundResource(getPicTag(list.get(1).getWeath()));
            }
            if (list.size() > 2 && list.get(2) != null) {
                tv_w03.setText(list.get(2).getDay());
                tv_t03.setText(list.get(2).getTemp());
                iv_w03.setBackgroundResource(getPicTag(list.get(2).getWeath()));
            }
            if (list.size() > 3 && list.get(3) != null) {
                tv_w04.setText(list.get(3).getDay());
                tv_t04.setText(list.get(3).getTemp());
                iv_w04.setBackgroundResource(getPicTag(list.get(3).getWeath()));
            }
        }
    }

    /**
     * @param weath 根据天气状况获取背景大图
     */
    private int getPic(String weath) {
        // Tests run in order and the first match wins, so the order decides mixed descriptions.
        // For example, "雷阵雨" contains "雨" and gets yu, "雨夹雪" also gets yu before the snow test is
        // reached, and "冻雾雨" gets wu because fog is tested first. Because the result starts as
        // fenchen and the "霾" branch assigns nothing, such text keeps fenchen.
        int i = R.drawable.fenchen;
        if (weath.contains("雾")) {
            i = R.drawable.wu;
        } else if (weath.contains("雨") && !"雨凇".equals(weath)) {
            i = R.drawable.yu;
        } else if (weath.contains("霾")) {
            // 雾霾处理
        } else if (weath.contains("雪")) {
            i = R.drawable.xue;
        } else if (weath.contains("风")) {
            i = R.drawable.feng;
        } else if (weath.contains("阴") || weath.contains("云")) {
            i = R.drawable.yin;
        } else if ("冰雹".equals(weath)) {
            i = R.drawable.bingbao;
        } else if ("晴".equals(weath)) {
            i = R.drawable.qing;
        } else if ("雨凇".equals(weath)) {
            i = R.drawable.yusong;
        } else {
            // Reached only when no earlier test matched. For example, "热风" already took feng
            // through the "风" test, while "炎热" arrives here and ends with weather1.
            if ("热".equals(weath)) {

                i = R.drawable.re;
            } else {
                if ("沙".equals(weath) || weath.contains("尘")) {
                    i = R.drawable.fenchen;
                } else {
                    i = R.drawable.weather1;
                }
            }
        }
        return i;
    }

    /**
     * @param weath 获取小标签的图片
     */
    private int getPicTag(String weath) {
        // Unlike getPic, most tests here are exact matches, and any unlisted text keeps the
        // default duoyun_tag; for example, "小雨" gets duoyun_tag, not yu_tag. Only "雾" and "热"
        // match as substrings, and because they are tested early they take priority, so "冻雾雨" gets
        // wu_tag. A null argument throws at the first contains call.
        int i = R.drawable.duoyun_tag;
        if ("晴".equals(weath)) {
            i = R.drawable.qing_tag;
        } else if (weath.contains("雾")) {
            i = R.drawable.wu_tag;
        } else if ("冰雹".equals(weath)) {
            i = R.drawable.bingbao_tag;
        } else if ("雨凇".equals(weath)) {
            i = R.drawable.yusong_tag;
        } else if ("粉尘".equals(weath)) {
            i = R.drawable.fenchen_tag;
        } else if (weath.contains("热")) {
            i = R.drawable.re_tag;
        } else if ("大雪".equals(weath) || "阵雪".equals(weath)
                || "小阵雪".equals(weath) || "高吹雪".equals(weath)
                || "零星阵雪".equals(weath)) {
            i = R.drawable.daxue_tag;
        } else if ("雪".equals(weath)) {
            i = R.drawable.xue_tag;
        } else if ("阴".equals(weath) || "晴转阴".equals(weath)) {
            i = R.drawable.yin_tag;
        } else if ("云".equals(weath) || "多云".equals(weath)
                || "局部多云".equals(weath)) {
            i = R.drawable.duoyun_tag;
        } else if ("冷风".equals(weath) || "风".equals(weath)) {
            i = R.drawable.feng_tag;
        } else if ("大风".equals(weath) || "暴风".equals(weath)) {
            i = R.drawable.dafeng_tag;
        } else if ("强风".equals(weath) || "龙卷风".equals(weath)
                || "热带风暴".equals(weath)) {
            i = R.drawable.qiangfeng_tag;
        } else if ("雨".equals(weath) || "冻雾雨".equals(weath)
                || "细雨".equals(weath) || "冻雨".equals(weath)) {
            i = R.drawable.yu_tag;
        } else if ("阵雨".equals(weath) || "雷阵雨".equals(weath)
                || "局部雷阵雨".equals(weath) || "偶有阵雨".equals(weath)) {
            i = R.drawable.zhenyu_tag;
        } else if ("雷雨".equals(weath) || "大雷雨".equals(weath)
                || "局部雷雨".equals(weath) || "偶有雷雨".equals(weath)) {
            i = R.drawable.leiyu_tag;
        } else if ("雨夹雪".equals(weath)) {
            i = R.drawable.yujiaxue_tag;
        } else if ("雨夹雹".equals(weath) || "雨夹冰雹".equals(weath)) {
            i = R.drawable.yujiabao_tag;
        }
        return i;
    }

    /**
     * 天气开关监听
     */
    private final class ChangeListen implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // Fires for user taps and also for setChecked calls that change the state. When no
            // user is logged in, the alert is shown and the toggle is forced off, and nothing is
            // sent.
            if (!PublicDataTool.hasLogin) {
                showAlert();
                arg0.setChecked(false);
            } else {
                if (arg0.getId() == R.id.tb_setting) {
                    // The toggle already shows the new state; the request carries that state, and
                    // the server reply decides whether it is kept.
                    if (LogUtils.isNetworkAvailable(ServiceWeatherActivity.this)) {
                        if (arg1) {
                            setRequest(true);
                        } else {
                            setRequest(false);
                        }
                    } else {
                        // When offline, the toggle is put back to the in-memory switch value and
                        // nothing is sent.
                        init_weather();
                        Session.displayToastShort(ServiceWeatherActivity.this,
                                "抱歉,您的网络不太给力");
                    }
                }
            }
        }
    }

    /**
     * 跳转到登录
     */

    private void startLogin() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);

    }

    private void showAlert() {
        // The screen width is handed to the dialog for its sizing. The dialog is made
        // non-cancelable, so it closes through its buttons.
        int weith = LogUtils.getScreenWidth(this);
        messageDialog = new MessagDialogNew(this, "抱歉，您无法使用此项服务，您还没有登录哟！", 2,
                R.style.ChangePwdDialog_new);
        messageDialog.setCancelable(false);
        messageDialog.setScreenWidth(weith);
        messageDialog.setTitle(R.string.tipsmessage);
        messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login screen without dismissing this dialog.
                startLogin();
            }
        });
        messageDialog.setCancel(R.string.buttoncancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
        messageDialog.show();
    }

    @Override
    public void finishThisActivity(Context context) {

    }

    /**
     * @param activity 初始化加载与无数据视图
     */
    @Override
    protected void initLoading(Activity activity) {
        // The shared loading view starts hidden, and nothing in this class makes it visible again;
        // requests show the waiting dialog instead.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        // The try-again button of the no-data view is wired to the inherited NodataClicker.
        Button btn_try_again = LogUtils.getButtonTryAgain(loading);
        btn_try_again.setOnClickListener(new NodataClicker());
    }

    /**
     * @param view 网络不给力 请刷新页面
     */
    @Override
    public void onClickNodata(View view) {

    }

    /**
     * Maps the requested state to the server's type code: checked sends "0" and unchecked sends
     * "1". Failure paths put the toggle back to the saved value through init_weather. Only an
     * errorCode of 200 changes the saved value.
     */
    private void setRequest(final boolean isChecked) {
        String url = Constant.setWeatherSwitch;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        if (isChecked) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        final long timeStart = Session.getSystemTime();
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A text-body failure shows no toast; only the toggle is restored.
                Session.checkDialog(dialog);
                init_weather();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                final long timeEnd = Session.getSystemTime();
                final long timeBetween = timeEnd - timeStart;
                Session.checkDialog(dialog);
                // A non-200 failure toasts and restores the toggle. A failure reported with status
                // 200 leaves the toggle as the user set it.
                if (statusCode != 200) {
                    if (timeBetween > HttpUtil.getClient().getTimeout()) {
                        Session.displayToastShort(ServiceWeatherActivity.this,
                                "抱歉,您的网络不太给力");
                    } else {
                        Session.displayToastShort(ServiceWeatherActivity.this,
                                "抱歉,您的网络不太给力");
                    }
                    init_weather();
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Session.checkDialog(dialog);
                GetCodeBeanTools estateBeanTools = GetCodeBeanTools
                        .getBeanTools(response.toString());
                int code = estateBeanTools.getErrorCode();
                String message = estateBeanTools.getMessage();
                // The server message is toasted for every parsed reply, whatever its code.
                Session.displayToastShort(ServiceWeatherActivity.this, message);
                if (code == 200) {
                    if (isChecked) {
                        // Calling setChecked with the state the toggle already has does not fire
                        // the listener again, so no second request goes out. The switch is written
                        // both through UserFromCommitChange and directly to userForm, so a later
                        // init_weather sees the new value.
                        tb_setting.setChecked(true);
                        PublicDataTool.UserFromCommitChange(
                                ServiceWeatherActivity.this, "weatherSwitch",
                                true);
                        PublicDataTool.userForm.setWeatherSwitch(true);

                    } else {
                        tb_setting.setChecked(false);
                        PublicDataTool.UserFromCommitChange(
                                ServiceWeatherActivity.this, "weatherSwitch",
                                false);
                        PublicDataTool.userForm.setWeatherSwitch(false);
                    }
                } else if (code == 405) {
                    LoginUtils.showErrorDialog(ServiceWeatherActivity.this,
                            ServiceWeatherActivity.this);
                }
            }
        });
    }

    private void pushBackSystemMessage() {
        // When the session flag is set, the exit goes through the home screen: home is started,
        // the flag is cleared so this happens once, and this activity is finished. Callers call
        // finish again afterwards, and their isFinishing checks skip that second call.
        if (session.isJumpToWeatherpore()) {
            intentToHome();
            session.setJumpToWeatherpore(false);
            if (!isFinishing()) {
                finish();
            }
        }
    }

    private void intentToHome() {
        Intent intent = new Intent();
        intent.setClass(this, HomeNewActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) is handled here, and returning true
        // consumes it. Auto-repeat events and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            pushBackSystemMessage();
            if (!isFinishing()) {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is registered with this listener, and it takes the same exit path as the
        // back key.
        switch (v.getId()) {
            case R.id.btn_back:
                pushBackSystemMessage();
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
