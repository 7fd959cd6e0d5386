/*
 * Loads one exchanged prize by the "prizeID" extra and shows its title, image, pickup state, time
 * and pickup station. onCreate clears a session flag, builds the image options, reads the id and
 * binds the views. Each resume posts a detail request, and onSuccess fills the views from the
 * reply. The phone icon gets a click handler only when a station phone number arrives; that
 * handler opens a confirm dialog before dialing. Leaving through the top-bar back button or the
 * hardware back key goes through method_back, which may start HomeNewActivity, depending on a
 * session flag, before finishing.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PrizeDetailBean;
import com.o2o.app.bean.PrizeDetailTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;

public class MinePrizeExchangedDetailActivity extends ErrorActivity implements ApiRequestListener {
    private Session mSession;
    private DisplayImageOptions options;
    private String exchangedPrizeId;

    private RelativeLayout layouttopinfo, layoutyilingquinfo, layoutyilingqustation;
    private ImageView imageViewcontent, imageStationPhone;
    private TextView textVieTitle, textVieExchangedState, textVieExchangedTime, textVieExchangedSureState, textViewExchangedStationInfo, textViewExchangedStationPlaceInfo;

    private final int FILL_PRIZEEXCHANGEDDETAIL = 306;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = Session.get(this);
        // Cleared on every create, before the layout is set.
        mSession.setJumpToMinePrizeExchangedDetail(false);
        setContentView(R.layout.mineprizeexchangeddetailactivity);
        // The same stub image is shown while loading, for an empty URI and on failure. RGB_565
        // uses 2 bytes per pixel instead of the 4 of ARGB_8888, and results are cached in memory
        // and on disk.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).showStubImage(R.drawable.thtp).showImageForEmptyUri(R.drawable.thtp).showImageOnFail(R.drawable.thtp).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).build();
        Intent intent = getIntent();
        // Read once at creation. Every reload sends this same id as the "ID" parameter.
        exchangedPrizeId = intent.getStringExtra("prizeID");

        initTopBar();
        initLoading(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on each resume, so the screen shows current server data after coming back
        // to it.
        gainDatas();
    }

    @Override
    protected void gainDatas() {
        super.gainDatas();
        if (LogUtils.isNetworkAvailable(this)) {
            gainPrizeExchangedDetailDatas();
        } else {
            netWorkError();
        }
    }

    private void initViews() {
        layouttopinfo = (RelativeLayout) findViewById(R.id.layouttopinfo);
        // All three sections start visible. onSuccess later hides only the top section, and only
        // when the title is empty.
        layouttopinfo.setVisibility(View.VISIBLE);
        imageViewcontent = (ImageView) findViewById(R.id.imageViewcontent);
        textVieTitle = (TextView) findViewById(R.id.textVieTitle);

        layoutyilingquinfo = (RelativeLayout) findViewById(R.id.layoutyilingquinfo);
        layoutyilingquinfo.setVisibility(View.VISIBLE);
        textVieExchangedState = (TextView) findViewById(R.id.textViewyilingqutitleright);
        textVieExchangedTime = (TextView) findViewById(R.id.textViewyilingqutime);
        textVieExchangedSureState = (TextView) findViewById(R.id.textViewyilingqustate);

        layoutyilingqustation = (RelativeLayout) findViewById(R.id.layoutyilingqustation);
        layoutyilingqustation.setVisibility(View.VISIBLE);
        textViewExchangedStationInfo = (TextView) findViewById(R.id.textViewStationInfo);
        textViewExchangedStationPlaceInfo = (TextView) findViewById(R.id.textViewStationPlaceInfo);
        imageStationPhone = (ImageView) findViewById(R.id.imagestationphone);
    }

    @Override
    public void onSuccess(int actionflag, Object obj) {
        PrizeDetailTools prizeDetailTools = PrizeDetailTools.getPrizeDetail((String) obj);
        int serverCode = prizeDetailTools.getErrorCode();
        if (serverCode == 200) {
            PrizeDetailBean prizeDetailBean = prizeDetailTools.getContent();

            final String prizeimg = prizeDetailBean.getPrizeImg();
            String prizetitle = prizeDetailBean.getPrizeName();

            String state = prizeDetailBean.getState();
            String receiveTime = prizeDetailBean.getReceiveTime();

            //领取站点
            String prizeAddrName = prizeDetailBean.getPrizeAddrName();
            String prizeAddr = prizeDetailBean.getPrizeAddr();

            if (!TextUtils.isEmpty(prizetitle)) {
                textVieTitle.setText(prizetitle);
            } else {
                // With no title the whole top section is hidden, not just the title text.
                layouttopinfo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(prizeimg)) {
                // Remote images are cropped to fill the view; the local default below is fitted
                // inside without cropping.
                imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(prizeimg, imageViewcontent, options);
            } else {
                imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageViewcontent.setImageResource(R.drawable.hopebuymoren);
            }

            if(!TextUtils.isEmpty(state)) {
                // State "1" shows the collected texts and "2" the not-collected texts. Any other
                // value leaves both text views as they were.
                if(TextUtils.equals(state, "1")) {
                    textVieExchangedState.setText("(已领取)");
                    textVieExchangedSureState.setText("确认已领取");
                } else if(TextUtils.equals(state, "2")) {
                    textVieExchangedState.setText("(未领取)");
                    textVieExchangedSureState.setText("确认未领取");
                }
            }

            if (!TextUtils.isEmpty(receiveTime)) {
                textVieExchangedTime.setText(receiveTime);
            } else {
                // Empty values are written as "" rather than skipped, so a reload with a missing
                // field does not leave older text on screen.
                textVieExchangedTime.setText("");
            }

            if (!TextUtils.isEmpty(prizeAddrName)) {
                textViewExchangedStationInfo.setText(prizeAddrName);
            } else {
                textViewExchangedStationInfo.setText("");
            }

            if (!TextUtils.isEmpty(prizeAddr)) {
                textViewExchangedStationPlaceInfo.setText(prizeAddr);
            } else {
                textViewExchangedStationPlaceInfo.setText("");
            }

            final String prizeTel = prizeDetailBean.getPrizeTel();
            // The listener is set only when a number is present. A later reload with no number
            // keeps any listener set earlier.
            if(!TextUtils.isEmpty(prizeTel)) {
                imageStationPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(prizeTel);
                    }
                });
            }
        } else if(serverCode==405) {
            // Code 405 opens the login error dialog. Other codes leave the views as they were.
            LoginUtils.showErrorDialog(this, this);
        }
    }

    /**
     * Shows the number for confirmation. Confirming uses ACTION_CALL, which places the call at
     * once instead of opening the dialer; Android allows this only with the CALL_PHONE permission.
     */
    private void callPhone(final String phoneNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(phoneNumber);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Failed requests are ignored, so the views keep their initial or previous contents.
     */
    @Override
    public void onError(int method, int statusCode) {

    }

    private void initTopBar() {
        String titleName = getResources().getString(R.string.mine_prize);
        TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title)}, new int[2], titleName);

        RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        layoutButtonBack.setOnClickListener(new ClickEvent());
        ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
        buttonBack.setOnClickListener(new ClickEvent());
    }

    private class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int flag = v.getId();
            switch (flag) {
                case R.id.layoutbuttonback:
                    method_back();
                    break;
                case R.id.top_bar_back:
                    method_back();
                    break;
                default:
                    break;
            }
        }

    }

    public void method_back() {
        // pushBack runs first so any home-screen start is issued before this screen closes. The
        // isFinishing check avoids calling finish a second time.
        pushBack();
        if (!isFinishing()) {
            finish();
        }
    }

    private void pushBack() {
        // When the session flag is set, HomeNewActivity is started so it opens as this screen
        // finishes. Afterwards the session's market-item flag is set to false.
        if (mSession.isJumpToMinePrizeExchangedDetailpore()) {
            Intent intent = new Intent();
            intent.setClass(this, HomeNewActivity.class);
            startActivity(intent);
            mSession.setJumpToMarketItemproe(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key runs method_back only once. Returning true
        // stops the default back handling, which would finish the screen without pushBack.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            method_back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void gainPrizeExchangedDetailDatas() {
        String urlStrPrizeDetail = Constant.getMyPrizeDetails;
        RequestParams paramsPrizeDetail = new RequestParams();
        paramsPrizeDetail.put("userId", PublicDataTool.userForm.getUserId());
        paramsPrizeDetail.put("sessionid", PublicDataTool.userForm.getSessionid());
        paramsPrizeDetail.put("ID", exchangedPrizeId);
        // The reply is delivered to onSuccess or onError above.
        HttpUtil.post(urlStrPrizeDetail, paramsPrizeDetail, new JsonDataResponseHandler(FILL_PRIZEEXCHANGEDDETAIL, this, this, 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finishThisActivity(Context context) {

    }

    @Override
    public void onClickNodata(View view) {
        //点击了重试
        gainDatas();
    }

    @Override
    protected void initLoading(Activity activity) {
        // Same setup as the list screen: the loading view starts hidden, and the try-again button
        // leads to onClickNodata, which reloads the detail.
        loading = LogUtils.getLoading(activity);
        loading.setVisibility(View.GONE);

        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        no_data_three = LogUtils.getNo_data_three(loading);
        buttonTryAgain = LogUtils.getButtonTryAgain(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new ErrorActivity.NodataClicker());

        layoutNullData = LogUtils.getLayoutNullData(loading);
        textViewErrorNull = LogUtils.getTextViewErrorNull(loading);}
}
