/*
 * TextWatcher for one EditText. After each change it records the field's current selection bounds
 * and logs the text length. The before-change and on-change callbacks do nothing.
 */
package com.o2o.app.userCenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.o2o.app.utils.LogUtils;

/**
 * 监听输入内容的长度
 */
public class MaxlengthWatcherMin implements TextWatcher {
	private int minLen = 4;

	private EditText editText = null;

	private int selectionStart;

	private int selectionEnd;

	private boolean isEdit = true;

	private Context context;

	/**
	 * The maxLen argument is stored in minLen, replacing the default of 4.
	 */
	public MaxlengthWatcherMin(Context context, int maxLen,
			EditText editText) {
		this.minLen = maxLen;
		this.editText = editText;
		this.context = context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editables) {
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();
		LogUtils.D("dev--editables-size="+editables.length());
		editables.length();
	}

}
