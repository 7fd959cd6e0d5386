/*
 * A Dialog that shows a change-password prompt built from the dialog_change_pwd layout. The
 * constructor inflates the layout and binds its views at once, so setTitle, setPositive and
 * setNegative can be called before the dialog is shown. The view is attached only in onCreate, at
 * 80% of the width passed to setScreenWidth. Tapping the layoutforget text starts
 * ResetPasswordActivity from the stored context.
 */
package com.o2o.app.utils.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.userCenter.ResetPasswordActivity;

/**
 * 修改密码提示对话框
 */
public class ChangePwdDialog extends Dialog {
	/** 屏幕宽度 **/
	private int mScreenWidth;
	/** 屏幕高度 */
	private int mScreenHeight;
	private TextView mTitle;
	private TextView mContent;
	private TextView mTipsDec;
	private TextView mChangePsd;
	private Button mPositive;
	private Button mNegative;
	private String contentMessage;

	private LayoutInflater mInflater;
	private View mView;
	private Context context;

	/**
	 * 配置样式
	 * 
	 * @param context
	 * @param mSession
	 * @param contentMessage
	 * @param style
	 */
	public ChangePwdDialog(Context context , Session mSession,String contentMessage, int style) {
		super(context, style);
		this.context = context;
		this.mSession = mSession;
		this.contentMessage = contentMessage;
		mInflater = LayoutInflater.from(context);
		// The view is inflated with no parent. Its size therefore comes from the LayoutParams
		// given to setContentView in configDialog, not from the XML root.
		mView = mInflater.inflate(R.layout.dialog_change_pwd, null);
		initView();
	}
	private Session mSession;

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTitle = (TextView) mView.findViewById(R.id.title);
		mContent = (TextView) mView.findViewById(R.id.layoutresult);
		// A null or empty contentMessage keeps the text defined in the layout.
		if(!TextUtils.isEmpty(contentMessage)){
			mContent.setText(contentMessage);
		}
		mTipsDec = (TextView) mView.findViewById(R.id.layoutchangepas);
		mChangePsd = (TextView) mView.findViewById(R.id.layoutforget);
		mChangePsd.setOnClickListener(new ChangeListen());
		mPositive = (Button) mView.findViewById(R.id.positive);
		mNegative = (Button) mView.findViewById(R.id.negative);
	}
	
	private final class ChangeListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Starts the reset screen from the constructor's context and leaves the dialog open.
			Intent intent = new Intent();
			intent.setClass(context, ResetPasswordActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog.onCreate runs on the first show. setScreenWidth must therefore be called before
		// then, or mScreenWidth is still 0 and the dialog gets a width of 0.
		configDialog();
	}

	private void configDialog() {
		// 设置宽度为屏幕的4/5
		int dialogWidth = (int) (mScreenWidth * 0.8);
		// The width is truncated to an int; for example, a screen width of 1080 gives 864 pixels.
		// The height wraps the content.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 因为传入的是View，所以要为条目手动设置宽高
		setContentView(mView, params);
	}

	public void setScreenWidth(int screenWidth) {
		this.mScreenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.mScreenHeight = screenHeight;
	}

	@Override
	public void setTitle(int titleId) {
		// Writes into the layout's title TextView rather than the window title. Only the int
		// overload is overridden.
		mTitle.setText(titleId);
	}

	public void setPositive(int positiveId, View.OnClickListener onPositive) {
		// Replaces any earlier listener on the button. Whether the dialog closes is left to
		// onPositive.
		mPositive.setText(positiveId);
		mPositive.setOnClickListener(onPositive);
	}

	public void setNegative(int negativeId, View.OnClickListener onNegative) {
		// 0 is not a valid resource id, so it selects the default dialog_retlonin label instead.
		if (negativeId == 0) {
			negativeId = R.string.dialog_retlonin;
		}
		mNegative.setText(negativeId);
		mNegative.setOnClickListener(onNegative);
	}
}
