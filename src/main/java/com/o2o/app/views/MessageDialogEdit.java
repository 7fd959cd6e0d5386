/*
 * Builds an editing-prompt dialog from the messagedialogedit layout, with a title, a message, a
 * positive button and a market button. The views are inflated and bound in the constructor, so the
 * setters may run before the dialog is shown. onCreate attaches the view at 80% of the width given
 * to setScreenWidth, which should be set beforehand or the width is 0.
 */
package com.o2o.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.o2o.app.R;

public class MessageDialogEdit extends Dialog{

	private Context context;
	private LayoutInflater mInflater;
	private View mView;
	
	private String contentMessage;

	private int mScreenWidth;
	private int mScreenHeight;
	
	private TextView mTitle;
	private TextView mContent;
	private Button mPositive;
	private Button myMarket;

	public MessageDialogEdit(Context context, String contentMessage, int style) {
		super(context, style);
		this.context = context;
		this.contentMessage = contentMessage;
		// 获取LayoutInflater的实例
		mInflater = LayoutInflater.from(context);
		// 把布局文件转化为View对象
		mView = mInflater.inflate(R.layout.messagedialogedit, null);
		initView();
	}

	private void initView() {
		mTitle = (TextView) mView.findViewById(R.id.title);
		mContent = (TextView) mView.findViewById(R.id.layoutresult);
		// Only a non-empty message replaces the layout's default text.
		if (!TextUtils.isEmpty(contentMessage)) {
			mContent.setText(contentMessage);
		}
		myMarket = (Button) mView.findViewById(R.id.mymarket);
		mPositive = (Button) mView.findViewById(R.id.positive);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configDialog();
	}

	/**
	 * 配置Dialog
	 */
	private void configDialog() {
		// For example, a screen width of 1440 gives (int)(1440 * 0.8) = 1152 pixels, and the
		// height wraps the content.
		int dialogWidth = (int) (mScreenWidth * 0.8);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(mView, params);
	}

	public void setScreenWidth(int width) {
		this.mScreenWidth = width;
	}

	public void setScreenHeight(int height) {
		this.mScreenHeight = height;
	}

	@Override
	public void setTitle(int titleResId) {
		mTitle.setText(titleResId);
	}

	/**
	 * Sets the label and click handler, and sets the button background to alpha 235 of 255, which
	 * is slightly translucent.
	 */
	public void setPositive(int positiveBtnResId,
			android.view.View.OnClickListener onClickListener) {
		mPositive.setText(positiveBtnResId);
		mPositive.getBackground().setAlpha(235);
		mPositive.setOnClickListener(onClickListener);
	}

	public void setMarket(int negativeBtnResId,
			android.view.View.OnClickListener onClickListener) {
		myMarket.setText(negativeBtnResId);
		myMarket.getBackground().setAlpha(235);
		myMarket.setOnClickListener(onClickListener);
	}
}
