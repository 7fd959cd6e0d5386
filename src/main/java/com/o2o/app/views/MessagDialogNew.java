/*
 * Builds a message dialog whose button row depends on an int type. The constructor inflates the
 * layout and sets the message, and onCreate later attaches the view at 80% of a caller-supplied
 * screen width. Types 1 and 4 show the row with btn_iknown, types 2 and 3 the confirm/cancel row,
 * and any other value looks up no button. Call setScreenWidth before show, and use only the button
 * setter that matches the type.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;

public class MessagDialogNew extends Dialog
{


	private Button btn_cancel, btn_confirm, btn_iknown;

	private Context context;

	private LayoutInflater mInflater;

	private View mView;

	private TextView mContent;

	/**
	 * Zero until setScreenWidth is called. onCreate reads it, so a dialog shown without it gets a
	 * content width of 0.
	 */
	private int mScreenWidth;

	private int mScreenHeight;

	private int type;

	private RelativeLayout rlt_control;

	private LinearLayout llt_control1;

	private String contentMessage;


	public MessagDialogNew(Context context,String contentMessage,int type, int theme)
	{
		super(context, theme);
		this.context = context;
		this.contentMessage = contentMessage;
		this.type = type;
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root's XML layout_ width and height are dropped, and
		// onCreate supplies the LayoutParams instead.
		mView = mInflater.inflate(R.layout.message_dialog_new, null);
		// 初始化View
		initView();

	}

	private void initView()
	{
		
		rlt_control = (RelativeLayout) mView.findViewById(R.id.rlt_control);
		llt_control1 = (LinearLayout) mView.findViewById(R.id.llt_control1);
		
		if(type == 1){
			
			rlt_control.setVisibility(View.VISIBLE);
			llt_control1.setVisibility(View.GONE);
			btn_iknown = (Button) mView.findViewById(R.id.btn_iknown);
		}else if(type == 2){
			
			rlt_control.setVisibility(View.GONE);
			llt_control1.setVisibility(View.VISIBLE);
			btn_confirm = (Button) mView.findViewById(R.id.btn_confirm);
			btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
			
		}else if(type == 3){
			
			rlt_control.setVisibility(View.GONE);
			llt_control1.setVisibility(View.VISIBLE);
			btn_confirm = (Button) mView.findViewById(R.id.btn_confirm);
			btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
		}else if(type == 4){
			
			rlt_control.setVisibility(View.VISIBLE);
			llt_control1.setVisibility(View.GONE);
			btn_iknown = (Button) mView.findViewById(R.id.btn_iknown);
		}

		

		mContent = (TextView) mView.findViewById(R.id.layoutresult);
		mContent.setText(contentMessage);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置宽度为屏幕的0.8
		int width = (int) (mScreenWidth * 0.8);
		// Example: setScreenWidth(1080) gives 1080 * 0.8 = 864 px wide, with the height wrapping
		// the content.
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
	}

	public void setDel(View.OnClickListener listener)
	{

	}

	/**
	 * btn_confirm is looked up only for types 2 and 3. With type 1 or 4 it is still null, and this
	 * throws NullPointerException. Alpha 235 of 255 leaves the background slightly see-through.
	 */
	public void setConfirm(int resId, View.OnClickListener listener)
	{

		btn_confirm.setText(resId);
		btn_confirm.getBackground().setAlpha(235);
		btn_confirm.setOnClickListener(listener);

	}
	
	public void setCancel(int resId, View.OnClickListener listener)
	{

		btn_cancel.setText(resId);
		btn_cancel.getBackground().setAlpha(235);
		btn_cancel.setOnClickListener(listener);

	}

	/**
	 * Only types 1 and 4 look up btn_iknown; for any other type it is null here.
	 */
	public void setIknown(int resId, View.OnClickListener listener)
	{
		btn_iknown.setText(resId);
		btn_iknown.getBackground().setAlpha(235);
		btn_iknown.setOnClickListener(listener);
	}
	// -------------------- 定制提示框 end --------------------

}
