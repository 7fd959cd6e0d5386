/*
 * Sends one multipart POST through a blocking SyncHttpClient and turns the server's JSON errorCode
 * into both a return value and a broadcast. Form fields come first from params, then the picture
 * and voice files, each resolved to an existing File by trying several locations. The reply
 * callbacks run inside post(), so the result is ready by the time the broadcast Intent is built.
 */
package com.o2o.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.o2o.app.bean.VoiceBean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

/**
 * Posts a form with pictures and voice notes to Constant.FileUploadServlet as one multipart
 * request; the form field "url" names the service that handles it. Pictures go as parts pic0,
 * pic1..., voice notes as voice0, voice1... with their length in seconds as voiceTime0... It runs
 * on the caller's thread (the callers use worker threads) and returns the answer's errorCode, or
 * the HTTP status when there is no answer (0: no connection).
 */
public class UploadUtils {

	/** Broadcast when the caller names no action; the screens that pass "" listen to it. */
	public static final String DEFAULT_ACTION = "cn.abel.action.broadcast";

	/**
	 * pics and voices hold VoiceBean (or path Strings). The errorCode also goes out as the int
	 * extra "res" of a broadcast Intent(action).
	 */
	public String multiFileUpload(List<?> pics, List<?> voices, Map<?, ?> params, String url,
			Context context, String action) {
		// Forcing the multipart content type keeps the request multipart even when no file is
		// attached.
		RequestParams request = new RequestParams();
		request.setForceMultipartEntityContentType(true);
		// Entries with a null value are skipped; keys and values go out as their String forms.
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				request.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		addFiles(request, "pic", pics, FileUtil.folderimage, ".jpg");
		addFiles(request, "voice", voices, FileUtil.foldervoice, ".mp3");

		// A one-element array, because the anonymous handler cannot assign a local variable. It
		// stays 0 if neither callback sets it.
		final int[] code = { 0 };
		LogUtils.D("upload " + params.get("url"));
		new SyncHttpClient().post(url, request, new TextHttpResponseHandler("utf-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					// Any reply that is not JSON or lacks an int errorCode falls back to the HTTP
					// status code.
					code[0] = new JSONObject(responseString).getInt("errorCode");
				} catch (JSONException e) {
					code[0] = statusCode;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				LogUtils.D("upload failed " + statusCode + " " + throwable);
				code[0] = statusCode;
			}
		});

		// The market screens name their task "market_X" and listen to "cn.abel.action.X".
		Intent intent = new Intent(TextUtils.isEmpty(action) ? DEFAULT_ACTION
				: action.startsWith("market_") ? "cn.abel.action." + action.substring(7) : action);
		// Limiting the Intent to the app's own package keeps the result from reaching receivers in
		// other apps.
		intent.setPackage(context.getPackageName());
		intent.putExtra("res", code[0]);
		context.sendBroadcast(intent);
		// The code is returned as a String, for example "0" for a success code of 0.
		return String.valueOf(code[0]);
	}

	/**
	 * The part index is the item's list position, so a skipped item leaves a gap: if the second of
	 * three pictures is missing, the parts are pic0 and pic2.
	 */
	private static void addFiles(RequestParams request, String part, List<?> items, String folder,
			String extension) {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			File file = toFile(item, folder, extension);
			if (file == null) {
				LogUtils.D("upload: no file for " + item);
				continue;
			}
			try {
				request.put(part + i, file);
			} catch (FileNotFoundException e) {
				LogUtils.D("upload: " + e);
				continue;
			}
			// The length field is added only for a VoiceBean whose file was attached and whose
			// time is non-empty, and it shares that file's index.
			if (item instanceof VoiceBean && !TextUtils.isEmpty(((VoiceBean) item).getTime())) {
				request.put(part + "Time" + i, ((VoiceBean) item).getTime());
			}
		}
	}

	/**
	 * A bean's file is either its full path (filePath) or a name inside the app's folder, saved
	 * with or without the extension.
	 */
	private static File toFile(Object item, String folder, String extension) {
		String path = null;
		String name;
		if (item instanceof VoiceBean) {
			path = ((VoiceBean) item).getFilePath();
			name = ((VoiceBean) item).getFile();
		} else {
			name = String.valueOf(item);
		}
		// Candidates are tried in this order: the bean's full filePath, then name inside folder,
		// then name plus extension inside folder, then name as a path of its own. The first one
		// that is an existing regular file wins.
		File[] candidates = { path == null ? null : new File(path),
				name == null ? null : new File(folder, name),
				name == null ? null : new File(folder, name + extension),
				name == null ? null : new File(name) };
		for (File candidate : candidates) {
			if (candidate != null && candidate.isFile()) {
				return candidate;
			}
		}
		return null;
	}
}
