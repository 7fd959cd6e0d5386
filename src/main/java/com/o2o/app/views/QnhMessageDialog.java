/*
 * Inserts an extra button into the button row that MessageDialogError lays out; the button stays
 * gone until setHelp gives it a text and a click listener.
 */
package com.o2o.app.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.o2o.app.R;

/**
 * MessageDialogError with one more button, set by setHelp, placed just before the btn_iknown
 * button.
 */
public class QnhMessageDialog extends MessageDialogError {

	private Button btn_help;

	public QnhMessageDialog(Context context, int style) {
		super(context, style);
		// Created in the constructor, so setHelp works whether it runs before or after onCreate.
		btn_help = new Button(context);
		btn_help.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs MessageDialogError's onCreate to have set a layout that contains btn_iknown; the
		// help button joins that button's parent.
		View iknown = findViewById(R.id.btn_iknown);
		ViewGroup parent = (ViewGroup) iknown.getParent();
		parent.addView(btn_help, parent.indexOfChild(iknown));
	}

	public void setHelp(int helpBtnResId, View.OnClickListener onClickListener) {
		btn_help.setText(helpBtnResId);
		btn_help.setOnClickListener(onClickListener);
		btn_help.setVisibility(View.VISIBLE);
	}
}
