/*
 * A FrameLayout that places a batch of TextViews. feedKeyword queues strings, and go2Show lays out
 * as many as fit into equal rows, each at a random left margin with a random size and colour, then
 * animates them in with scale and fade. If the view has no size yet, the call is remembered and
 * onSizeChanged replays it. The queue is emptied after each shown batch.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keywords scattered over the view: keywords fed with feedKeyword are shown by go2Show, one per
 * row at a random horizontal place, size and colour, scaling in over the set duration. Tapping a keyword
 * hands its TextView to the OnClickListener given to setOnItemClickListener.
 */
public class KeywordsFlow extends FrameLayout {

	/** Keywords come in from large; any other type brings them in from small. */
	private static final int ANIMATION_OUT = 2;

	/**
	 * Each keyword gets one of these colours, picked at random.
	 */
	private static final int[] COLORS = { 0xff1a73c8, 0xffe8380d, 0xff2e9c4a, 0xff8a4fbf, 0xffd18a00 };

	private final List<String> mKeywords = new ArrayList<String>();
	private final Random mRandom = new Random();
	/**
	 * Animation length in milliseconds for each keyword; setDuration changes it for later go2Show
	 * calls.
	 */
	private long mDuration = 800;
	private View.OnClickListener mItemClickListener;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean mPendingShow;
	/**
	 * Type from a go2Show that arrived before layout, replayed once the view has a non-zero size.
	 */
	private int mPendingType;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keywords stay queued while a show is pending, so the replay uses everything fed so far.
		if (mPendingShow && w > 0 && h > 0) {
			go2Show(mPendingType);
		}
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		mItemClickListener = listener;
	}

	public void feedKeyword(String keyword) {
		mKeywords.add(keyword);
	}

	/**
	 * Replaces the keywords shown by those fed since the last call, which are then used up.
	 */
	public void go2Show(final int animType) {
		if (getWidth() == 0 || getHeight() == 0) {
			// shown once the view has its size (onSizeChanged)
			mPendingShow = true;
			mPendingType = animType;
			return;
		}
		mPendingShow = false;
		// Each call replaces all views. Children added by other code are removed too.
		removeAllViews();
		// One keyword a row; rows are at least 36dp, so a short view shows only the first ones.
		int maxRows = Math.max(1, (int) (getHeight() / (36 * getResources().getDisplayMetrics().density)));
		int count = Math.min(mKeywords.size(), maxRows);
		if (count == 0) {
			return;
		}
		// Rows share the height evenly: 4 rows in 300 pixels are 75 each, with the remainder left
		// at the bottom.
		int rowHeight = getHeight() / count;
		for (int i = 0; i < count; i++) {
			TextView text = new TextView(getContext());
			text.setText(mKeywords.get(i));
			// Sizes run from 14 to 22 sp, because nextInt(9) gives 0 to 8.
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + mRandom.nextInt(9));
			text.setTextColor(COLORS[mRandom.nextInt(COLORS.length)]);
			text.setSingleLine();
			// One listener serves every keyword; it tells them apart by the TextView passed to
			// onClick.
			text.setOnClickListener(mItemClickListener);
			// The text is measured early so its width can bound the random margin and its height
			// can centre it within the row.
			text.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.TOP);
			// The left margin is chosen so the word ends inside the view. A word wider than the
			// view gets margin 0 and runs past the right edge.
			params.leftMargin = mRandom.nextInt(Math.max(1, getWidth() - text.getMeasuredWidth()));
			// Each word is centred vertically within its own row. A word taller than the row
			// starts at the row's top.
			params.topMargin = i * rowHeight + Math.max(0, (rowHeight - text.getMeasuredHeight()) / 2);
			addView(text, params);

			// Scales from 2 down to 1 for ANIMATION_OUT, and from 0 up to 1 for any other type,
			// about the word's centre, while fading from transparent.
			float from = animType == ANIMATION_OUT ? 2f : 0f;
			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
			animation.addAnimation(new AlphaAnimation(0f, 1f));
			animation.setDuration(mDuration);
			text.startAnimation(animation);
		}
		// Keywords beyond the rows that fit are cleared as well, so they are never shown by a
		// later call.
		mKeywords.clear();
	}
}
