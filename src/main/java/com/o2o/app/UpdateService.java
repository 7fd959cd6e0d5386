/*
 * Runs one background download per start command. onStartCommand picks the url and the file name,
 * and download copies the HTTP response body to that file on a new thread. finishDownload is then
 * posted back through the handler; it opens the system installer when the file exists and stops
 * the service. Every path ends in stopSelf, either at once when no url is found or after the
 * download attempt.
 */
package com.o2o.app;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new package that getVersionNumber names (extra "url", else the url saved in the
 * prefs "downokhomeapk") into FileUtil.folderdown, then offers it to the installer. The download
 * runs on when the service is stopped (the splash stops it as it leaves for home), as a thread does.
 */
public class UpdateService extends Service {
	/**
	 * Created with the service on the main thread, so runnables posted from the download thread
	 * run there.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing extra falls back to the saved url; if that is empty too, the
		// service stops without downloading.
		String url = intent == null ? null : intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			url = getSharedPreferences("downokhomeapk", MODE_PRIVATE).getString("downokhomeapk", "");
		}
		String appName = intent == null ? null : intent.getStringExtra("app_name");
		if (TextUtils.isEmpty(appName)) {
			// Without an app_name extra the file is named after the app's own label, for example
			// "<label>.apk".
			appName = getString(R.string.app_name);
		}
		if (TextUtils.isEmpty(url)) {
			stopSelf();
		} else {
			download(url, new File(FileUtil.folderdown, appName + ".apk"));
		}
		// With START_NOT_STICKY, a killed process does not recreate the service to resume the
		// download.
		return START_NOT_STICKY;
	}

	private void download(final String url, final File apk) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Creates FileUtil.folderdown if needed; FileOutputStream overwrites any file
					// already at the path.
					apk.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int n;
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					LogUtils.D("UpdateService download failed " + e);
					// Deleting the partial file makes finishDownload's exists check fail, so a
					// broken download never reaches the installer.
					apk.delete();
				}
				// Posted after success and failure alike, so the service always reaches stopSelf.
				handler.post(new Runnable() {
					@Override
					public void run() {
						finishDownload(apk);
					}
				});
			}
		}.start();
	}

	private void finishDownload(File apk) {
		if (apk.exists()) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
		// Stops the service whether or not the installer was opened.
		stopSelf();
	}
}
