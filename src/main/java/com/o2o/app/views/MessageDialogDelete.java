/*
 * Builds a two-button confirmation dialog from the messagedialogdelete layout, with a title, a
 * message, a positive button and a negative button. The constructor inflates the layout and binds
 * every view, so setTitle, setPositive and setNegative work before show. The content view is
 * attached only in onCreate. There the width comes from the screen width passed to setScreenWidth,
 * which must be called first or the width stays 0.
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

public class MessageDialogDelete extends Dialog {

	private Context context;
	private LayoutInflater mInflater;
	private View mView;

	private String contentMessage;

	private int mScreenWidth;
	private int mScreenHeight;

	private TextView mTitle;
	private TextView mContent;
	private Button mNegative;
	private Button mPositive;

	public MessageDialogDelete(Context context, String contentMessage, int style) {
		super(context, style);
		this.context = context;
		this.contentMessage = contentMessage;
		// 获取LayoutInflater的实例
		mInflater = LayoutInflater.from(context);
		// 把布局文件转化为View对象
		mView = mInflater.inflate(R.layout.messagedialogdelete, null);
		initView();
	}

	private void initView() {
		mTitle = (TextView) mView.findViewById(R.id.title);
		mContent = (TextView) mView.findViewById(R.id.layoutresult);
		// A null or empty message keeps whatever text the layout already holds.
		if (!TextUtils.isEmpty(contentMessage)) {
			mContent.setText(contentMessage);
		}
		mPositive = (Button) mView.findViewById(R.id.positive);
		mNegative = (Button) mView.findViewById(R.id.negative);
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
		// With a screen width of 720, the dialog is (int)(720 * 0.8) = 576 pixels wide. The height
		// wraps the content.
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

	public void setPositive(int positiveBtnResId,
			android.view.View.OnClickListener onClickListener) {
		mPositive.setText(positiveBtnResId);
		mPositive.setOnClickListener(onClickListener);
	}

	/**
	 * Label and listener are both replaced on each call. The button keeps its layout background.
	 */
	public void setNegative(int negativeBtnResId,
			android.view.View.OnClickListener onClickListener) {
		mNegative.setText(negativeBtnResId);
		mNegative.setOnClickListener(onClickListener);
	}
}
