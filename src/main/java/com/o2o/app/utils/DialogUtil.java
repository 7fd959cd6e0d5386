/*
 * Factory methods for the two stock dialogs. The waiting dialog is shown on return and has to be
 * dismissed by whoever holds it; the message dialog is only built.
 */
package com.o2o.app.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The waiting and message dialogs. A waiting dialog is closed with Session.checkDialog.
 */
public class DialogUtil {

	/** A spinner dialog, already showing. */
	public static ProgressDialog waitingDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("请稍候...");
		// Touches outside don't close it. The back key still can, since cancelability is left at
		// its default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/** A message with one button that closes it; the caller shows it. */
	public static AlertDialog msgSinglBtnAlertDialog(Context context, String message) {
		// The lone button only dismisses; the caller gets no listener for it.
		return new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}
}
