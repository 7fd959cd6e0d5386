/*
 * AsyncTask that runs a multi-file upload off the UI thread through UploadUtils and returns the
 * resulting code string. Callers must pass four execute arguments in this order: two ArrayLists, a
 * HashMap and a String. Any other types fail the casts in doInBackground.
 */
package com.o2o.app.utils.listener;

import android.content.Context;
import android.os.AsyncTask;

import com.o2o.app.utils.UploadUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传异步任务
 */
public class UpLoadAsyncTask extends AsyncTask<Object, Void, String> {
    private Context contextTask;
    private String actionTask;

    public UpLoadAsyncTask(Context _context, String _action) {
        this.contextTask = _context;
        this.actionTask = _action;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected String doInBackground(Object... params) {
        UploadUtils uploadUtils = new UploadUtils();
        // The context and action given to the constructor are passed through to the upload
        // unchanged.
        String code = uploadUtils.multiFileUpload((ArrayList) params[0], (ArrayList) params[1], (HashMap) params[2],
                (String) params[3], contextTask, actionTask);
        return code;
    }
}
