/*
 * Turns JSON HTTP responses from the loopj async client into ApiRequestListener calls for a
 * request started from an activity. The constructor stores the action flag, listener and activity,
 * may build a waiting dialog, and records the start time. Each callback first closes that dialog
 * through Session.checkDialog when it exists, then forwards the action flag to the listener. A
 * JSON failure also makes the activity show a timeout or server error screen. A success first
 * hides the activity's loading view.
 */
package com.o2o.app.utils.listener;

import android.app.Activity;
import android.app.ProgressDialog;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.o2o.app.ErrorActivity;
import com.o2o.app.Session;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * activity监听
 */
public class JsonDataResponseHandler extends JsonHttpResponseHandler {
    private int actionflag;
    private ApiRequestListener apiRequestListener;
    /**
     * The activity passed in must be an ErrorActivity, or the constructor's cast fails.
     */
    private ErrorActivity curActivity;
    private ProgressDialog dialog;
    /**
     * A waiting dialog is shown and later closed only when this is 1; otherwise the callbacks just
     * log.
     */
    private int dialogYesOrNoflag = 0;
    private long timeStart;//请求开始时间

    public JsonDataResponseHandler(int _actionflag,
                                   ApiRequestListener _apiRequestListener, Activity _curActivity, int _dialogYesOrNoflag) {
        this.actionflag = _actionflag;
        this.apiRequestListener = _apiRequestListener;
        this.curActivity = (ErrorActivity) _curActivity;
        this.dialogYesOrNoflag = _dialogYesOrNoflag;

        setCharset("utf-8");// 修改编码方式
        if (dialogYesOrNoflag == 1) {
            dialog = DialogUtil.waitingDialog(curActivity);
        }
        // The start time is taken at construction, so a handler built long before sending would
        // overstate the elapsed time.
        timeStart = Session.getSystemTime();//获取请求开始时间

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        if (dialogYesOrNoflag == 1) {
            Session.checkDialog(dialog);
        } else {
            LogUtils.I("dialog is has not");
        }
        // This failure path reports only the status code. It shows no error screen on the
        // activity.
        apiRequestListener.onError(actionflag, statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        long timeEnd = Session.getSystemTime();
        long timeBetween = (timeEnd - timeStart);
        if (dialogYesOrNoflag == 1) {
            Session.checkDialog(dialog);
        } else {
            LogUtils.I("dialog is has not");
        }
        if (statusCode != 200) {//统一处理请求连接错误，有待完善
            // Elapsed time above the client's timeout selects timeOutError; anything shorter
            // selects serverError. For example, with a timeout of 10000, 15000 elapsed gives a
            // timeout and 2000 gives a server error.
            if (timeBetween > HttpUtil.getClient().getTimeout()) {
                curActivity.timeOutError();
            } else {
                curActivity.serverError();
            }
        }
        apiRequestListener.onError(actionflag, statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (dialogYesOrNoflag == 1) {
            Session.checkDialog(dialog);
        } else {
            LogUtils.I("dialog is has not");
        }
        curActivity.loadingGone();
        // The response is passed on as its string form, so listeners re-parse the JSON.
        apiRequestListener.onSuccess(actionflag, response.toString());
    }
}
