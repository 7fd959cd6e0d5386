/*
 * Turns JSON HTTP responses from the loopj async client into ApiRequestListener calls for a
 * request started from a fragment. The constructor stores the action flag, listener and fragment,
 * may create a waiting dialog, and records the start time. Every outcome closes the dialog through
 * Session.checkDialog when one was requested, then reports to the listener with the same action
 * flag. On the JSON failure path, the fragment is also asked to show a timeout or server error. On
 * success, the fragment's loading view is hidden first.
 */
package com.o2o.app.utils.listener;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.o2o.app.Session;
import com.o2o.app.newsfresh.FragmentClamour;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * fragment监听
 */
public class JsonDataFragmentHandler extends JsonHttpResponseHandler {
    private int actionflag;
    private ApiRequestListener apiRequestListener;
    /**
     * The fragment passed in must be a FragmentClamour, or the cast in the constructor fails.
     */
    private FragmentClamour curFragment;
    private ProgressDialog dialog;
    /**
     * The dialog is created and later closed only when this flag is 1; any other value leaves the
     * dialog null and only logs.
     */
    private int dialogYesOrNoflag = 0;
    private long timeStart; //请求开始时间

    public JsonDataFragmentHandler(int _actionflag,
                                   ApiRequestListener _apiRequestListener, Fragment _curFragment,
                                   int _dialogYesOrNoflag) {
        this.actionflag = _actionflag;
        this.apiRequestListener = _apiRequestListener;
        this.curFragment = (FragmentClamour) _curFragment;
        this.dialogYesOrNoflag = _dialogYesOrNoflag;

        setCharset("utf-8");// 修改编码方式
        if (dialogYesOrNoflag == 1) {
            // The dialog is built from the fragment's activity, so the fragment should be attached
            // when the handler is constructed.
            dialog = DialogUtil.waitingDialog(curFragment.getActivity());
        }
        // Elapsed time is measured from construction, so the handler should be created just before
        // the request is sent.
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
        // Plain-text failures only report the status code. They skip the fragment's timeout and
        // server error screens.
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
            // If the elapsed time exceeds the client's timeout, the failure counts as a timeout.
            // For example, with a timeout of 10000 and 12000 elapsed, timeOutError runs; with 3000
            // elapsed, serverError runs.
            if (timeBetween > HttpUtil.getClient().getTimeout()) {
                curFragment.timeOutError();
            } else {
                curFragment.serverError();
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
        curFragment.loadingGone();
        // The listener gets the JSON as a String, not as the JSONObject, so callers parse it
        // again.
        apiRequestListener.onSuccess(actionflag, response.toString());
    }
}
