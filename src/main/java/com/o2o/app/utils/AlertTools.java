/*
 * Builds AlertDialogs on the given activity and shows them at once. Nothing is kept between calls.
 */
package com.o2o.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain system alert dialogs.
 */
public class AlertTools {

	/** A message with one button that closes it. */
	public static void showConfirmAlert(Activity activity, String title, String message) {
		// The single button only dismisses, so the caller gets no callback when the user confirms.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Both listeners go straight to the builder, and the dialog closes after either button is
	 * pressed. A null listener simply closes it.
	 */
	public static void showTwoBtnAlert(Activity activity, String title, String message,
			String positiveText, String negativeText, DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative)
				.show();
	}
}
