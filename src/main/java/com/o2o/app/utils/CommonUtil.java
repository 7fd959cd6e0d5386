package com.o2o.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

/**
 * 
 * @ClassName: CommonUtil
 * @Description:通用方法集
 * 
 */
public class CommonUtil {
	/**
	 * 
	 * @Title: getPopupWindow
	 * @Description:初始化popupWindow
	 * @param @param activity（Activity
	 *            上下文）
	 * @param @param layout（View）
	 * @param @param animid（动画）
	 * @param @return
	 * @return PopupWindow
	 */
	public static PopupWindow getPopupWindow(Activity activity, int layout,
			int animid) {
		// Fills the width and wraps the height. The final true makes the popup focusable so it
		// takes key and touch input.
		PopupWindow mPop = new PopupWindow(activity.getLayoutInflater()
				.inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPop.setAnimationStyle(animid);
		// A non-null background lets a focusable popup close on an outside touch or the back key.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		return mPop;
	}

	/**
	 * 
	 * @Title: getPopupWindow
	 * @Description:初始化popupWindow
	 * @param @param activity（Activity
	 *            上下文）
	 * @param @param layout（View）
	 * @param @param animid（动画）
	 * @param @return
	 * @return PopupWindow
	 */
	public static PopupWindow getPopupWindow(Activity activity, int layout,
			int animid, int with, int hight) {
		// The caller chooses the size, either in pixels or as a ViewGroup.LayoutParams constant.
		PopupWindow mPop = new PopupWindow(activity.getLayoutInflater()
				.inflate(layout, null), with, hight, true);
		mPop.setAnimationStyle(animid);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		return mPop;
	}


	/**
	 * A link on the host of the page's own article opens in the web view; any other link opens in
	 * the browser, away from the page's native bridges.
	 */
	public static void openLink(Activity activity, WebView webview, String url, String articleUrl) {
		if (sameHost(url, articleUrl)) {
			webview.loadUrl(url);
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/** Whether url has a host and it is otherUrl's, ignoring case. */
	public static boolean sameHost(String url, String otherUrl) {
		String host = Uri.parse(url).getHost();
		return host != null && otherUrl != null && host.equalsIgnoreCase(Uri.parse(otherUrl).getHost());
	}
}
