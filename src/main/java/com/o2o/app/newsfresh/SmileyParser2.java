/*
 * Copies the text into a SpannableStringBuilder. Each matching token whose name is in
 * Expressions.expressionImgNames gets an ImageSpan built from the image at the same index of
 * expressionImgs.
 */
package com.o2o.app.newsfresh;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.o2o.app.utils.Expressions;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the expression tokens of a text ("[d_f019]", see utils.Expressions) as their images. Spans
 * already on the text are kept, and a token that already has an image is left as it is.
 */
public class SmileyParser2 {

	private static final Pattern TOKEN = Pattern.compile("\\[d_f\\d+\\]");
	private final Context context;

	public SmileyParser2(Context context) {
		this.context = context;
	}

	public CharSequence replace(CharSequence text) {
		if (text == null) {
			// Null text gives an empty string, never null.
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			// Match offsets are valid in builder because it holds the same characters and only
			// spans are added; in "hi[d_f019]" the token runs from 2 to 10. A token the pattern
			// matches but the name list lacks stays as plain text.
			int index = Arrays.asList(Expressions.expressionImgNames).indexOf(matcher.group());
			if (index < 0 || builder.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
				continue;
			}
			builder.setSpan(new ImageSpan(context, Expressions.expressionImgs[index]), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
