/*
 * Static helpers the screens call directly: log wrappers under one tag, lookups into the shared
 * loading overlay, network and display queries, the version name, and two AlertDialogs. The
 * overlay helpers form a chain. getLoading finds the FrameLayout in the activity, and every other
 * getter searches inside that frame, so a screen must include the layout and call getLoading
 * first. The only state touched is the flag showDialogWifi writes into Session.
 */
package com.o2o.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.utils.listener.DialogClickListen;

/**
 * Logging, network and screen queries, and the loading overlay (layout include_loading: the
 * FrameLayout R.id.loading with its no-data and null-data panels) that the screens share.
 */
public class LogUtils {

	/**
	 * With one tag, filtering logcat by it shows all of the app's output.
	 */
	private static final String TAG = "o2o";

	public static void D(String msg) {
		// String.valueOf turns a null message into "null", because Log itself fails on a null
		// message.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void I(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	// region loading overlay
	public static FrameLayout getLoading(Activity activity) {
		// Returns null when the current content view has no R.id.loading; every getter below would
		// then throw on that null frame.
		return (FrameLayout) activity.findViewById(R.id.loading);
	}

	public static RelativeLayout getLayoutNoData(FrameLayout loading) {
		// The search starts at the frame, not the activity, so these ids only need to be found
		// inside the overlay.
		return (RelativeLayout) loading.findViewById(R.id.layout_no_data);
	}

	public static RelativeLayout getLayoutNullData(FrameLayout loading) {
		return (RelativeLayout) loading.findViewById(R.id.layout_null_data);
	}

	public static TextView getNo_data_one(FrameLayout loading) {
		return (TextView) loading.findViewById(R.id.no_data_one);
	}

	public static TextView getNo_data_two(FrameLayout loading) {
		return (TextView) loading.findViewById(R.id.no_data_two);
	}

	public static TextView getNo_data_three(FrameLayout loading) {
		return (TextView) loading.findViewById(R.id.no_data_three);
	}

	public static TextView getTextViewErrorNull(FrameLayout loading) {
		return (TextView) loading.findViewById(R.id.text_error_null);
	}

	public static Button getButtonTryAgain(FrameLayout loading) {
		return (Button) loading.findViewById(R.id.button_try_again);
	}

	public static void LoadingGone(FrameLayout loading) {
		// GONE also frees the overlay's layout space, which INVISIBLE would not.
		loading.setVisibility(View.GONE);
	}

	public static void LoadingVisible(FrameLayout loading) {
		loading.setVisibility(View.VISIBLE);
	}

	/** Shows the no-data panel with its two lines of text. */
	public static void nodataText(RelativeLayout layoutNoData, TextView textOne, TextView textTwo,
			String one, String two) {
		// This only turns the panel on. Hiding it again, or the null-data panel, is up to the
		// caller.
		layoutNoData.setVisibility(View.VISIBLE);
		textOne.setText(one);
		textTwo.setText(two);
	}
	// endregion

	// region network
	public static boolean isNetworkAvailable(Context context) {
		// getActiveNetworkInfo is null when there is no default network, for example in airplane
		// mode. A network that is still connecting counts as unavailable.
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only an exact TYPE_WIFI match counts; mobile or any other connected type gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The null check covers a context that doesn't provide the connectivity service.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
	// endregion

	public static int getScreenWidth(Context context) {
		// Measured for the current orientation, so width and height swap when the device rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeigh(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The app's versionName, or "" if the package can't be read. */
	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for no extra package data. versionName can itself be null when the
			// manifest sets none.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** A one-button message; with finish set, confirming also closes the activity. */
	public static void showDialogPublic(final Activity activity, String title, String message,
			final boolean finish) {
		// activity is final so the listener can finish it.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finish) {
							activity.finish();
						}
					}
				}).show();
	}

	/**
	 * Asks before loading over a mobile network. Allowing is remembered for the session
	 * (Session.isClickWifiDialog) and hands back to the listener.
	 */
	public static void showDialogWifi(final Activity activity, final DialogClickListen listener) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(ConstantNetQ.netwifinot)
				.setPositiveButton(ConstantNetQ.netallow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The flag is set before the listener runs, so code reached from the
						// listener already sees it.
						Session.get(activity).setClickWifiDialog(true);
						// Only the allow button calls the listener. Declining just closes the
						// dialog and leaves the flag unchanged.
						listener.finishThisActivity(activity);
					}
				}).setNegativeButton(ConstantNetQ.netcanel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
