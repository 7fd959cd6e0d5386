/*
 * A plain ImageView subclass with no behaviour of its own. Both constructors only pass through;
 * the two-argument one lets it be inflated from layout XML.
 */
package com.o2o.app.userCenter.myPosition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 家庭位置页的图片控件
 */
public class DragImageView extends ImageView {

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
