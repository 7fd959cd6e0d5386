/*
 * Shows a message and a phone number in a fixed two-button dialog. The constructor inflates the
 * layout, looks up every view and fills in the message and number. onCreate then attaches the view
 * at 80% of the width given to setScreenWidth. Both buttons and the title always exist, so
 * setTitle, setConfirm and setCancel can be called any time after construction.
 */
package com.o2o.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2o.app.R;

public class MessagDialogTel extends Dialog
{

	private TextView mTitle;

	private Button btn_cancel, btn_confirm;

	private TextView tv_tel;

	private Context context;

	private LayoutInflater mInflater;

	private View mView;

	private TextView mContent;

	private int mScreenWidth;

	private int mScreenHeight;

	private LinearLayout  llt_control1;

	private String contentMessage;

	private String tel;


	public MessagDialogTel(Context context,String contentMessage,String tel, int theme)
	{
		super(context, theme);
		this.context = context;
		this.contentMessage = contentMessage;
		this.tel = tel;
		mInflater = LayoutInflater.from(context);
		// No parent on inflate, so the root's XML layout_ sizes are ignored and onCreate's
		// LayoutParams decide the size.
		mView = mInflater.inflate(R.layout.message_dialog_tel, null);
		// 初始化View
		initView();

	}

	private void initView()
	{
		llt_control1 = (LinearLayout) mView.findViewById(R.id.llt_control1);
		tv_tel = (TextView) mView.findViewById(R.id.tv_tel);
		tv_tel.setText(tel);
		btn_confirm = (Button) mView.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
		mTitle = (TextView) mView.findViewById(R.id.title);
		mContent = (TextView) mView.findViewById(R.id.layoutresult);
		mContent.setText(contentMessage);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置宽度为屏幕的0.8
		int width = (int) (mScreenWidth * 0.8);
		// If setScreenWidth was not called before show, mScreenWidth is still 0 and so is the
		// width; with 720 the width is 576.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(mView, params);

	}

	public void setScreenWidth(int screenWidth)
	{
		mScreenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight)
	{
		mScreenHeight = screenHeight;
	}

	// -------------------- 定制提示框 start --------------------

	@Override
	public void setTitle(int titleId)
	{
		// Works before show because mTitle is looked up in the constructor.
		mTitle.setText(titleId);
	}


	public void setConfirm(int resId, View.OnClickListener listener)
	{

		btn_confirm.setText(resId);
		// An alpha of 235 out of 255 makes the button background slightly translucent.
		btn_confirm.getBackground().setAlpha(235);
		btn_confirm.setOnClickListener(listener);

	}
	
	public void setCancel(int resId, View.OnClickListener listener)
	{

		btn_cancel.setText(resId);
		btn_cancel.getBackground().setAlpha(235);
		btn_cancel.setOnClickListener(listener);

	}

	
	// -------------------- 定制提示框 end --------------------

}
