/*
 * Sets up a WebView with JavaScript on, a progress bar and a back button, then loads the URL only
 * when a network is available. Links followed inside the page load in the same WebView. Both the
 * top back button and the system back key go through onBackPressed.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.LogUtils;

/**
 * A web page in the app: the title from the "name" extra, the page from the "url" extra (an H5 page of
 * the server, a file:///android_asset page or an outside link); back steps back through the page's
 * history, then closes.
 */
public class WebViewActivity extends Activity {
	protected TextView tv_title;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen in the app's list of open activities, kept by MianTaskManager.
		Session.pushOneActivity(this);
		setContentView(R.layout.web_view);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("name"));
		final ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
		// WebChromeClient reports progress from 0 to 100, so the bar's range matches it.
		pb.setMax(100);
		webView = (WebView) findViewById(R.id.wbView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loadUrl keeps every followed link in this view instead of
				// handing it to another app.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// Hidden at 100, and shown again whenever a new page reports progress below 100.
				pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (LogUtils.isNetworkAvailable(this)) {
			webView.loadUrl(getIntent().getStringExtra("url"));
		} else {
			// Offline, the URL is never loaded; the loading layer shows the no-network message
			// instead.
			FrameLayout loading = LogUtils.getLoading(this);
			loading.setVisibility(View.VISIBLE);
			LogUtils.nodataText(LogUtils.getLayoutNoData(loading), LogUtils.getNo_data_one(loading),
					LogUtils.getNo_data_two(loading), "抱歉,您的网络不太给力", "请检查您的手机网络设置或者路由器设置");
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
