/*
 * Limits the text of one EditText to maxLen characters. When the watcher is attached to that
 * field, every edit ends in afterTextChanged, which cuts off whatever lies past maxLen, keeps the
 * cursor inside the remaining text and shows a short toast. The other two callbacks do nothing.
 */
package com.o2o.app.userCenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.o2o.app.utils.LogUtils;

/**
 * 限制输入内容的长度：超出maxLen的字被去掉并提示
 */
public class MaxlengthWatcher implements TextWatcher {
	private int maxLen = 0;

	private EditText editText = null;

	private Context context;

	public MaxlengthWatcher(Context context, int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
		this.context = context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editables) {
		LogUtils.D("dev--editables-size=" + editables.length());
		if (editables.length() > maxLen) {
			// The cursor is read before the cut so it can be clamped afterwards. A cursor at 12
			// with maxLen 10 ends at 10; a cursor at 3 stays at 3.
			int selectionEnd = editText.getSelectionEnd();
			// Changing the Editable here runs afterTextChanged again, but the second pass sees
			// exactly maxLen characters and does nothing.
			editables.delete(maxLen, editables.length());
			editText.setSelection(Math.min(selectionEnd, maxLen));
			Toast.makeText(context, "最多只能输入" + maxLen + "个字", Toast.LENGTH_SHORT).show();
		}
	}

}
