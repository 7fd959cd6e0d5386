/*
 * Builds an icon above a label from two layout attributes and flips a checked flag on each tap.
 * The state lives in mChecked and the look is set separately by refreshCheckItem, so the click
 * handler always calls both, in that order.
 */
package com.o2o.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2o.app.R;

/**
 * One category of the map filter: an icon (attribute drawable_top) above a label (attribute
 * text). A tap toggles it; a checked item shows a tinted background and a bold blue label.
 */
public class ZoneAroundMapCheckItem extends LinearLayout {

	private final ImageView mIcon;
	private final TextView mLabel;
	/**
	 * Only the click handler reads it; setChecked alone leaves the look unchanged.
	 */
	private boolean mChecked;

	public ZoneAroundMapCheckItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mIcon = new ImageView(context);
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZoneAroundMapCheckItem);
		mIcon.setImageDrawable(a.getDrawable(R.styleable.ZoneAroundMapCheckItem_drawable_top));
		mLabel.setText(a.getText(R.styleable.ZoneAroundMapCheckItem_text));
		a.recycle();
		addView(mIcon);
		addView(mLabel);
		// Starts unchecked, matching mChecked's default of false.
		refreshCheckItem(false);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(!mChecked);
				// State first, then the look; a caller that sets the state must also call
				// refreshCheckItem, as here.
				refreshCheckItem(mChecked);
			}
		});
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}

	/** Shows the item as checked or not. */
	public void refreshCheckItem(boolean checked) {
		// Transparent when unchecked, so the parent's background shows through.
		setBackgroundColor(checked ? 0xffdceefc : 0x00000000);
		mLabel.setTextColor(checked ? 0xff1a73c8 : 0xff555555);
		mLabel.getPaint().setFakeBoldText(checked);
		// Fake bold is a paint flag, not a change of text, so the label is redrawn by hand.
		mLabel.invalidate();
	}
}
