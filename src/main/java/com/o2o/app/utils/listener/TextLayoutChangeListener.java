/*
 * TextWatcher for an EditText that mirrors the current character count into a TextView and limits
 * what can be typed. After each edit, the whole text is checked against a whitelist regex. Text
 * that matches is trimmed backwards from the cursor until its weighted length is at most
 * MAX_COUNT, with the watcher detached while the field is rewritten. Text that does not match
 * loses its last character and a toast is shown. Weighted length counts char codes 1 to 126 as
 * half and all others as one, then rounds.
 */
package com.o2o.app.utils.listener;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.views.MessagDialogNew;

/**
 * 文本框字符监听
 */
public class TextLayoutChangeListener implements TextWatcher {
    /**
     * The weighted limit is set to 500 in the constructor, which allows about 1000 ASCII
     * characters or 500 Chinese ones.
     */
    private int MAX_COUNT;
    private TextView _textView;// 限字数

    private RelativeLayout _relativelayout;//挂载的view号
    private Context mContext;
    MessagDialogNew messageDialog_pushNewTwo = null;
    private Activity activity;
    private EditText editText;
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置

    public TextLayoutChangeListener(Context mContext, TextView _textView, RelativeLayout _relativelayout, Activity activity, EditText editText) {
        this.MAX_COUNT = 500;
        this.mContext = mContext;
        this._textView = _textView;
        this._relativelayout = _relativelayout;
        this.activity = activity;
        this.editText = editText;

        // Puts the cursor at the end of any text already in the field.
        editText.setSelection(editText.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String textViewCount = editText.getText().toString();
        // The counter shows the raw char count, not the weighted length, so 1000 ASCII characters
        // read as 1000 even though they fit the 500 limit.
        _textView.setText(String.valueOf(textViewCount.length()));
    }



    @Override
    public void afterTextChanged(Editable s) {
        // 字数限制
        String strRegex = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
        // The whole text must consist only of word characters, CJK ideographs in the range shown,
        // whitespace and the listed punctuation. Anything else, such as emoji, fails the match.
        if (s.toString().matches(strRegex)) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            editStart = selectionStart;
            editEnd = selectionEnd;
            LogUtils.D("itchen--editStart=" + editStart);
            LogUtils.D("itchen--editEnd=" + editEnd);

            // Detaching the watcher first stops the delete and setText below from calling
            // afterTextChanged again mid-loop.
            editText.removeTextChangedListener(TextLayoutChangeListener.this);
            // Each pass deletes the character before the cursor plus any selection, then moves
            // both ends left by one. For example, 501 Chinese characters with the cursor at the
            // end lose the last one and stop at 500.
            while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Setting the text also resets the cursor, which is why setSelection puts it back at
            // the trimmed position.
            editText.setText(s);
            editText.setSelection(editStart);
            LogUtils.D("itchen--editStart==" + editStart);

            editText.addTextChangedListener(TextLayoutChangeListener.this);
        } else {
            if (s.length() > 0) {
                // The last character of the text is dropped, regardless of where the cursor was.
                int lastIndix = s.length() - 1;
                char tmp = s.charAt(lastIndix);
                // The last character is removed whatever the length of the text.
                if (lastIndix >= 0) {
                    // The watcher stays attached here, so this delete triggers afterTextChanged
                    // again. If the shorter text still fails the match, another character is
                    // removed and another toast is shown.
                    s.delete(lastIndix, lastIndix + 1);
                    Session.displayToastShort(mContext, "不支持表情图片，您只能输入文字、数字、英文");
                }
            }
        }
    }

    /**
     * 设置左边输入的长度
     */
    private void setLeftCount() {
        // Writes the weighted length, unlike onTextChanged, which writes the raw char count.
        _textView.setText(String.valueOf(getInputCount()));
    }

    /**
     * 获取输入内容的长度
     */
    private long getInputCount() {
        return calculateLength(editText.getText().toString());
    }

    /**
     * 计算分享内容的长度
     */
    private long calculateLength(CharSequence c) {
        // For example, "ab中" gives 0.5 + 0.5 + 1 = 2, and "a" alone gives 0.5, which Math.round
        // turns into 1.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);

    }



    /**
     * Shows a tip dialog that cannot be cancelled and has one confirm button. While it is open,
     * further calls do nothing. Confirming dismisses it and clears the field, so the next call
     * builds a new dialog.
     */
    private void showDolg(String content) {
        final int weith = LogUtils.getScreenWidth(activity);
        if (messageDialog_pushNewTwo == null) {
            messageDialog_pushNewTwo = new MessagDialogNew(mContext, content, 1, R.style.ChangePwdDialog_new);
            messageDialog_pushNewTwo.setCancelable(false);
            messageDialog_pushNewTwo.setScreenWidth(weith);
            messageDialog_pushNewTwo.setTitle(R.string.tipsmessage);
            messageDialog_pushNewTwo.setIknown(R.string.confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    messageDialog_pushNewTwo.dismiss();
                    messageDialog_pushNewTwo = null;
                }
            });
            messageDialog_pushNewTwo.show();
        }
    }
}
