/*
 * Replaces expression tokens in a text with inline images. Every regex match is looked up by exact
 * name in Expressions.expressionImageNames, and the image resource at the same index in
 * Expressions.expressionImgs is decoded and attached as an ImageSpan over the match. The
 * characters stay in the text, so copying it yields the tokens again.
 */
package com.o2o.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the expression tokens of a text ("[d_f019]", see Expressions) as their images, the way
 * the input screens insert them.
 */
public class ExpressionUtil {

	/**
	 * Every match of regex that names an expression gets its image; other text, and tokens that
	 * name none, stay as they are.
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex) {
		SpannableString spannable = new SpannableString(text);
		// The matcher runs over the spannable itself, so start and end index the same characters
		// the span is set on.
		Matcher matcher = Pattern.compile(regex).matcher(spannable);
		while (matcher.find()) {
			int index = indexOf(matcher.group());
			if (index < 0) {
				continue;
			}
			// A new bitmap is decoded for every match, so a token appearing three times is decoded
			// three times.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					Expressions.expressionImgs[index]);
			if (bitmap != null) {
				// With EXCLUSIVE_EXCLUSIVE, text typed right next to the image does not join the
				// span.
				spannable.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * Linear search for the first exact name match, returning -1 when there is none. The index is
	 * valid only because expressionImgNames and expressionImgs are parallel arrays in the same
	 * order.
	 */
	private static int indexOf(String token) {
		for (int i = 0; i < Expressions.expressionImgNames.length; i++) {
			if (Expressions.expressionImgNames[i].equals(token)) {
				return i;
			}
		}
		return -1;
	}
}
