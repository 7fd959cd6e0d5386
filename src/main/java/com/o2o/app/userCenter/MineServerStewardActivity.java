/*
 * Shows a menu of five service entries, each with a badge image, and keeps those badges in step
 * with the server. On every resume, infoPrompt posts the user's id and session id from the shared
 * static PublicDataTool.userForm, and showHomeList turns each returned state flag into a visible
 * or hidden badge. A tap on a row is handled by ClickEvent, which opens a list screen with fbType
 * and name extras. For rlt_02 to rlt_05 it first checks the user's station or property id, and a
 * value of "0" shows a notice through showDolg instead of opening a screen.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *
 * 描           述: 我的，管家服务
 */

public class MineServerStewardActivity extends Activity {
    /**
     * Badge images iv_hongdian01 to iv_hongdian05 pair one-to-one with rows rlt_01 to rlt_05. They
     * are set in initViews and toggled only by showHomeList.
     */
    private ImageView iv_hongdian01;
    private ImageView iv_hongdian02;
    private ImageView iv_hongdian03;
    private ImageView iv_hongdian04;
    private ImageView iv_hongdian05;
    private Button btn_back;
    private RelativeLayout rlt_01;
    private RelativeLayout rlt_02;
    private RelativeLayout rlt_03;
    private RelativeLayout rlt_04;
    private RelativeLayout rlt_05;
    /**
     * Holds the dialog most recently built by showDolg so its confirm listener can dismiss it.
     * Each call replaces it.
     */
    private MessagDialogNew messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the saved bundle is also handed to
        // onRestoreInstanceState here, before the layout exists.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
        Session.pushOneActivity(this);
        setContentView(R.layout.mine_server_steward);
        // Must follow setContentView, because findViewById resolves against the inflated layout.
        // showHomeList relies on the badge fields this call assigns.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first start, so the badges refresh after returning
        // from any screen that ClickEvent opened.
        infoPrompt();
    }

    private void infoPrompt() {
        String url = Constant.infoPrompt;
        RequestParams params = new RequestParams();
        // Both values are read straight from the shared userForm at request time, so they reflect
        // whatever login state is current.
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        // A waiting dialog stays up for the length of the request, and every callback below
        // dismisses it before doing anything else.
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
                // The whole JSON response is serialized and re-parsed by InfoPromptBeanTools. Code
                // 200 updates the badges and code 405 shows the login error dialog. Any other code
                // leaves the badges as they were.
                InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools.getInfoPromptBeanTools(response.toString());
                if (estateBeanTools.getErrorCode() == 200) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils.showErrorDialog(MineServerStewardActivity.this, MineServerStewardActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    private void showHomeList(InfoPromptBeanTools estateBeanTools) {
        // A null content object, or a null section inside it, leaves that badge untouched. For
        // example, useFeedback with state true makes iv_hongdian01 VISIBLE, estatePropose with
        // state false makes iv_hongdian02 GONE, and a missing expressComplaint leaves
        // iv_hongdian03 as it was.
        if (estateBeanTools != null && estateBeanTools.getContent() != null) {
            if (estateBeanTools.getContent().getUseFeedback() != null) {
                if (estateBeanTools.getContent().getUseFeedback().getState()) {
                    iv_hongdian01.setVisibility(View.VISIBLE);
                } else {
                    iv_hongdian01.setVisibility(View.GONE);
                }
            }

            if (estateBeanTools.getContent().getEstatePropose() != null) {
                if (estateBeanTools.getContent().getEstatePropose().getState()) {
                    iv_hongdian02.setVisibility(View.VISIBLE);
                } else {
                    iv_hongdian02.setVisibility(View.GONE);
                }
            }

            if (estateBeanTools.getContent().getExpressComplaint() != null) {
                if (estateBeanTools.getContent().getExpressComplaint().getState()) {
                    iv_hongdian03.setVisibility(View.VISIBLE);
                } else {
                    iv_hongdian03.setVisibility(View.GONE);
                }
            }

            if (estateBeanTools.getContent().getPropertyPropose() != null) {
                if (estateBeanTools.getContent().getPropertyPropose().getState()) {
                    iv_hongdian04.setVisibility(View.VISIBLE);
                } else {
                    iv_hongdian04.setVisibility(View.GONE);
                }
            }

            if (estateBeanTools.getContent().getPropertyComplaint() != null) {
                if (estateBeanTools.getContent().getPropertyComplaint().getState()) {
                    iv_hongdian05.setVisibility(View.VISIBLE);
                } else {
                    iv_hongdian05.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initViews() {
        // In debug builds an extra button opens ExpressServiceComplain with the same fbType "2"
        // and name as the rlt_01 row, plus type_info and stationtype extras.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(MineServerStewardActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.mine_steward));
        iv_hongdian01 = (ImageView) findViewById(R.id.iv_hongdian01);
        iv_hongdian02 = (ImageView) findViewById(R.id.iv_hongdian02);
        iv_hongdian03 = (ImageView) findViewById(R.id.iv_hongdian03);
        iv_hongdian04 = (ImageView) findViewById(R.id.iv_hongdian04);
        iv_hongdian05 = (ImageView) findViewById(R.id.iv_hongdian05);
        btn_back = (Button) findViewById(R.id.btn_back);
        // Each view gets its own ClickEvent instance, but all of them share a single switch on the
        // clicked view's id.
        btn_back.setOnClickListener(new ClickEvent());
        rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
        rlt_01.setOnClickListener(new ClickEvent());
        rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
        rlt_02.setOnClickListener(new ClickEvent());
        rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
        rlt_03.setOnClickListener(new ClickEvent());
        rlt_04 = (RelativeLayout) findViewById(R.id.rlt_04);
        rlt_04.setOnClickListener(new ClickEvent());
        rlt_05 = (RelativeLayout) findViewById(R.id.rlt_05);
        rlt_05.setOnClickListener(new ClickEvent());
    }

    /**
     * @desc 提示dialog
     */
    private void showDolg(String title) {
        // The screen width from LogUtils.getScreenWidth is passed to the dialog through
        // setScreenWidth.
        int weith = LogUtils.getScreenWidth(MineServerStewardActivity.this);
        messageDialog = new MessagDialogNew(MineServerStewardActivity.this, title, 1, R.style.ChangePwdDialog_new);
        // The dialog cannot be cancelled, so the confirm button set below is the only way to close
        // it.
        messageDialog.setCancelable(false);
        messageDialog.setScreenWidth(weith);
        messageDialog.setTitle(R.string.tipsmessage);
        messageDialog.setIknown(R.string.confirm, new OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    class ClickEvent implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The fbType extras differ per row: rlt_01 sends "2", rlt_02 "3", rlt_03 "4", rlt_04
            // "1" and rlt_05 "0". Each is sent with a matching display name.
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.rlt_01:
                    Intent feedbackIntent = new Intent(MineServerStewardActivity.this, QuestionListActivity.class);
                    feedbackIntent.putExtra("fbType", "2");
                    feedbackIntent.putExtra("name", "使用反馈");
                    startActivity(feedbackIntent);
                    break;
                case R.id.rlt_02:
                    // The notice appears only when the station id is non-empty and exactly "0". A
                    // null or empty id makes TextUtils.isEmpty true, so the screen still opens.
                    // For example, "0" shows the dialog, while "" or "12" opens
                    // QuestionListActivity.
                    if (!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")) {
                        showDolg("我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                    } else {
                        Intent stationIntent = new Intent(MineServerStewardActivity.this, QuestionListActivity.class);
                        stationIntent.putExtra("fbType", "3");
                        stationIntent.putExtra("name", "驿站服务建议");
                        startActivity(stationIntent);
                    }
                    break;
                case R.id.rlt_03:
                    // Uses the same station-id gate as rlt_02, but this row opens
                    // ComplaintListActivity.
                    if (!TextUtils.isEmpty(PublicDataTool.userForm.getStationId()) && PublicDataTool.userForm.getStationId().equals("0")) {
                        showDolg("我们示例社区驿站还没有进驻您的小区，您可以通过向物业反馈需求，我们的社区驿站会加快脚步到您身边。");
                    } else {
                        Intent expressIntent = new Intent(MineServerStewardActivity.this, ComplaintListActivity.class);
                        expressIntent.putExtra("fbType", "4");
                        expressIntent.putExtra("name", "快递投诉进度");
                        startActivity(expressIntent);
                    }
                    break;
                case R.id.rlt_04:
                    // Gated on the property id rather than the station id, with the same rule:
                    // only a non-empty "0" shows the notice.
                    if (!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")) {
                        showDolg("您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
                    } else {
                        Intent propertyIntent = new Intent(MineServerStewardActivity.this, QuestionListActivity.class);
                        propertyIntent.putExtra("fbType", "1");
                        propertyIntent.putExtra("name", "物业服务建议");
                        startActivity(propertyIntent);
                    }
                    break;
                case R.id.rlt_05:
                    // Uses the same property-id gate as rlt_04. On success this row opens
                    // MineWuyeComplaintActivity instead of a question list.
                    if (!TextUtils.isEmpty(PublicDataTool.userForm.getProId()) && PublicDataTool.userForm.getProId().equals("0")) {
                        showDolg("您目前的小区物业还没有开通掌上物业服务，您可以将希望开通的需求向小区物业公司进行反馈。");
                    } else {
                        Intent complaintIntent = new Intent(MineServerStewardActivity.this, MineWuyeComplaintActivity.class);
                        complaintIntent.putExtra("fbType", "0");
                        complaintIntent.putExtra("name", "物业投诉");
                        startActivity(complaintIntent);
                    }
                    break;
            }
        }
    }
}
