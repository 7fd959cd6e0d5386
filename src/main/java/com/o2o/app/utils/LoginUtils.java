/*
 * Sends the user to NewLoginActivity, either directly or through one of two dialogs.
 * showErrorDialog builds a non-cancelable MessagDialogNew sized to the screen width; its single
 * button dismisses the dialog and starts the login screen from the given Activity. showLoginDialog
 * shows a standard AlertDialog: its positive button dismisses the dialog and calls startLogin, and
 * its negative button only dismisses it.
 */
package com.o2o.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.o2o.app.R;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.views.MessagDialogNew;

/**
 * 登录跳转权限
 * 
 *
 */
public class LoginUtils {

	/**
	 * 启动跳转登录界面
	 * @param context
	 */
	public static void startLogin(Context context){
		Intent intent = new Intent(context, NewLoginActivity.class);
		// Started from the given Context with no extra flags. A non-Activity context would need
		// FLAG_ACTIVITY_NEW_TASK for this call to work, so callers should pass an Activity.
		context.startActivity(intent);
	}
	

	/**
	 * 返回登录弹窗
	 */
	public static void showErrorDialog(final Activity mActivity , final Context mContext) {
		int weith = LogUtils.getScreenWidth(mActivity);
		String reLoginMessageString = mContext.getResources().getString(R.string.new_78);
		final MessagDialogNew messageDialogError = new MessagDialogNew(mContext,reLoginMessageString,1,R.style.ChangePwdDialog_new);
		// Not cancelable, so back or an outside tap cannot close it; the button is the only way
		// out.
		messageDialogError.setCancelable(false);
		messageDialogError.setScreenWidth(weith);
		messageDialogError.setIknown(R.string.dialog_retlonin,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	messageDialogError.dismiss();
            	Intent intent = new Intent(mContext, NewLoginActivity.class);
				mActivity.startActivity(intent);
            }
        });
		messageDialogError.show();
	}
	/**********判断是否登陆弹窗方法开始********/
	//方法（无返回值）
		public static void showLoginDialog(final Context context){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("抱歉，您无法使用此项服务，您还没有登录哟!");
			builder.setPositiveButton("立即登陆", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(dialog != null){
						dialog.dismiss();
					}
					LoginUtils.startLogin(context);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(dialog != null){
						dialog.dismiss();
					}
				}
			});
			builder.create().show();
		}
		/**********判断是否登陆弹窗方法结束********/
		
}
