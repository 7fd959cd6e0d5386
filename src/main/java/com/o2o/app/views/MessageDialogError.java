package com.o2o.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.o2o.app.R;

public class MessageDialogError extends Dialog {

	private Context context;
	private LayoutInflater mInflater;
	private View mView;

	private String contentMessage;

	private int mScreenWidth;
	private int mScreenHeight;

	private TextView mTitle;
	private TextView mContent;
	private Button btn_cancel;
	private Button btn_confirm;
	private Button btn_iknown;
	private Button btn_close;

	public MessageDialogError(Context context, int style) {
		super(context, style);
		this.context = context;
		// 获取LayoutInflater的实例
		mInflater = LayoutInflater.from(context);
		// 把布局文件转化为View对象
		mView = mInflater.inflate(R.layout.message_dialog_error, null);
		initView();
	}

	private void initView() {
		btn_close = (Button) mView.findViewById(R.id.btn_close);
		btn_iknown = (Button) mView.findViewById(R.id.btn_iknown);
		mTitle = (TextView) mView.findViewById(R.id.title);
		mContent = (TextView) mView.findViewById(R.id.layoutresult);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The width is truncated to an int, so a screen width of 1080 gives 864 pixels. The height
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

	/**
	 * Sets the label and click handler, and sets the button background alpha to 235 of 255.
	 */
	public void setIknown(int positiveBtnResId,
			android.view.View.OnClickListener onClickListener) {
		btn_iknown.setText(positiveBtnResId);
		btn_iknown.getBackground().setAlpha(235);
		btn_iknown.setOnClickListener(onClickListener);
	}

	public void setConfirm(int negativeBtnResId,
			android.view.View.OnClickListener onClickListener) {
		btn_confirm.setText(negativeBtnResId);
		btn_confirm.getBackground().setAlpha(235);
		btn_confirm.setOnClickListener(onClickListener);
	}
	
	public void setCancel(int cancelBtnResId,
			android.view.View.OnClickListener onClickListener) {
		btn_cancel.setText(cancelBtnResId);
		btn_cancel.getBackground().setAlpha(235);
		btn_cancel.setOnClickListener(onClickListener);
	}
	
	/**
	 * Only attaches the listener; the close button keeps its layout text and background.
	 */
	public void setDel(android.view.View.OnClickListener onClickListener) {
		btn_close.setOnClickListener(onClickListener);
	}
}
