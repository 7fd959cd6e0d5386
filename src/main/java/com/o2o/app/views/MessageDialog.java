/*
 * Builds a custom dialog from the messagedialog layout, with a title, a message, a positive button
 * and a market button that can be hidden. The constructor inflates the layout and binds the views
 * at once, so the setters can be called before the dialog is shown. The content view is attached
 * only in onCreate. Call setScreenWidth before the first show, because onCreate sizes the view
 * from that width, and the field is 0 until set.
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

public class MessageDialog extends Dialog{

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
	
	private String mineord_gone_type;

	public MessageDialog(Context context, String contentMessage, int style,String mineord_gone_type) {
		super(context, style);
		this.context = context;
		this.contentMessage = contentMessage;
		this.mineord_gone_type = mineord_gone_type;
		// 获取LayoutInflater的实例
		mInflater = LayoutInflater.from(context);
		// 把布局文件转化为View对象
		mView = mInflater.inflate(R.layout.messagedialog, null);
		initView();
	}

	private void initView() {
		mTitle = (TextView) mView.findViewById(R.id.title);
		mContent = (TextView) mView.findViewById(R.id.layoutresult);
		// A null or empty message leaves the layout's own text in place.
		if (!TextUtils.isEmpty(contentMessage)) {
			mContent.setText(contentMessage);
		}
		myMarket = (Button) mView.findViewById(R.id.mymarket);
		mPositive = (Button) mView.findViewById(R.id.positive);
		
		// Both "mineord_gone_buy" and "mineord_gone_sale" hide the market button and give the
		// positive button the chengse background. Any other value, null included, keeps the market
		// button visible, since TextUtils.equals returns false on null without throwing.
		if (TextUtils.equals(mineord_gone_type,"mineord_gone_buy")) {
			myMarket.setVisibility(View.GONE);
			mPositive.setBackgroundResource(R.drawable.chengse);
		}else if (TextUtils.equals(mineord_gone_type,"mineord_gone_sale")) {
			myMarket.setVisibility(View.GONE);
			mPositive.setBackgroundResource(R.drawable.chengse);
		}else{
			myMarket.setVisibility(View.VISIBLE);
		}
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
		// The width is 80% of the stored screen width, truncated: 1080 gives (int)(1080 * 0.8) =
		// 864 pixels. The height wraps the content.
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
		myMarket.getBackground().setAlpha(235);
		mPositive.setOnClickListener(onClickListener);
	}

	/**
	 * Sets the label and click handler, and sets the background alpha to 235 out of 255.
	 */
	public void setMarket(int negativeBtnResId,
			android.view.View.OnClickListener onClickListener) {
		myMarket.setText(negativeBtnResId);
		myMarket.getBackground().setAlpha(235);
		myMarket.setOnClickListener(onClickListener);
	}
}
