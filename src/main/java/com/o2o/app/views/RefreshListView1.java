/*
 * Adds a pull-down header and a load-more footer to a ListView, both built in code in init.
 * Touches go through onTouchEvent, which sizes the header by its top padding, moves mRefreshState
 * between the header states and calls IOnRefreshListener on release. Scrolling to the footer, or
 * tapping it, calls startLoadMore. The caller ends each request with onRefreshComplete or
 * onLoadMoreComplete, which reset the flags that stop requests from overlapping.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh in a header and load-more in a footer. The other RefreshListView
 * classes are this list under the names their screens use.
 * <p>
 * The header is the list's first row (not selectable), so item positions of the caller's rows
 * start at 1. Load more starts when the footer row comes into view while the footer offers more
 * data, or when the footer is tapped after an error.
 * <p>
 * Codes for {@link #onLoadMoreComplete(int)}: 0 (View.VISIBLE) more data can be loaded; 2 the
 * load failed, tap to retry; 3 no more data; 4 (View.INVISIBLE) everything is loaded, the footer
 * is hidden; 5 no data; 6 all data shown. Until the first call the footer is hidden.
 */
public class RefreshListView1 extends ListView implements AbsListView.OnScrollListener {

	public interface IOnRefreshListener {
		void OnRefresh();
	}

	public interface IOnLoadMoreListener {
		void OnLoadMore();
	}

	// Load-more codes, as the screens pass them to onLoadMoreComplete
	private static final int LOAD_MORE = 0;
	private static final int LOAD_ERROR = 2;
	private static final int LOAD_NO_MORE = 3;
	private static final int LOAD_HIDE = 4;
	private static final int LOAD_NO_DATA = 5;
	private static final int LOAD_ALL = 6;

	// Header states
	private static final int DONE = 0;
	/**
	 * While pulling, the state goes from DONE to PULL_TO_REFRESH and then RELEASE_TO_REFRESH;
	 * REFRESHING lasts from the release until onRefreshComplete.
	 */
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** Finger travel per pixel of header shown. */
	private static final int RATIO = 2;

	private LinearLayout mHeader;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private int mRefreshState = DONE;
	/**
	 * True once a touch has begun at, or reached, the top of the list; a move pulls the header
	 * only then.
	 */
	private boolean mTracking;
	private float mStartY;

	private LinearLayout mFooterContent;
	private TextView mFooterText;
	private ProgressBar mFooterProgress;
	private int mLoadState = LOAD_HIDE;
	/**
	 * Set while the caller's load runs, so scrolling and footer taps start no second one;
	 * onLoadMoreComplete clears it.
	 */
	private boolean mLoadingMore;

	private IOnRefreshListener mOnRefreshListener;
	private IOnLoadMoreListener mOnLoadMoreListener;

	public RefreshListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 50 dp: the height of the header's content and the pull needed to arm a refresh.
		mHeaderHeight = (int) (50 * density);

		// The header row keeps a fixed-height content; a negative top padding hides what is not
		// pulled into view.
		mHeader = new LinearLayout(context);
		LinearLayout headerContent = newStateRow(context, mHeaderHeight);
		mHeaderProgress = (ProgressBar) headerContent.getChildAt(0);
		mHeaderText = (TextView) headerContent.getChildAt(1);
		mHeader.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		setHeaderVisibleHeight(0);
		setRefreshState(DONE);
		// Added before any adapter is set, so ListView wraps the caller's adapter with the header
		// at position 0.
		addHeaderView(mHeader, null, false);

		// The footer row wraps its content, so hiding the content leaves a row of no height.
		LinearLayout footer = new LinearLayout(context);
		mFooterContent = newStateRow(context, (int) (45 * density));
		mFooterProgress = (ProgressBar) mFooterContent.getChildAt(0);
		mFooterText = (TextView) mFooterContent.getChildAt(1);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap loads only when more data is offered or a retry is due; with any other
				// code the footer does nothing.
				if (mLoadState == LOAD_MORE || mLoadState == LOAD_ERROR) {
					startLoadMore();
				}
			}
		});
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		onLoadMoreComplete(LOAD_HIDE);

		// Set on super because the list is its own scroll listener for load-more; a later
		// setOnScrollListener call from a caller would replace it and stop scroll-started loads.
		super.setOnScrollListener(this);
	}

	/** A centred row: small progress bar (hidden) and a state text. */
	private static LinearLayout newStateRow(Context context, int height) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		// A minimum height, so the row keeps this height even with the progress bar gone.
		row.setMinimumHeight(height);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		row.addView(progress);
		TextView text = new TextView(context);
		text.setTextColor(0xff666666);
		// The gap between the progress bar and the text is a fifth of the row height, for example
		// 10 px in a 50 px row.
		text.setPadding(height / 5, 0, 0, 0);
		row.addView(text);
		return row;
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/** Ends a refresh: the header goes back out of view. */
	public void onRefreshComplete() {
		// Nothing checks that a refresh was running, so a call at any time resets the header.
		setRefreshState(DONE);
		setHeaderVisibleHeight(0);
	}

	/** Ends a load-more (or sets the footer after a refresh) with one of the codes above. */
	public void onLoadMoreComplete(int code) {
		// Cleared even for a code that hides the footer, so the next load can start.
		mLoadingMore = false;
		mLoadState = code;
		mFooterProgress.setVisibility(View.GONE);
		// Made visible first; only the default branch hides it again, for code 4 or any unknown
		// code.
		mFooterContent.setVisibility(View.VISIBLE);
		switch (code) {
		case LOAD_MORE:
			mFooterText.setText("上拉或点击加载更多");
			break;
		case LOAD_ERROR:
			mFooterText.setText("加载失败，点击重试");
			break;
		case LOAD_NO_MORE:
			mFooterText.setText("没有更多数据了");
			break;
		case LOAD_NO_DATA:
			mFooterText.setText("暂无数据");
			break;
		case LOAD_ALL:
			mFooterText.setText("已全部加载");
			break;
		default:
			mFooterContent.setVisibility(View.GONE);
			break;
		}
	}

	private void startLoadMore() {
		// No load starts while one runs, without a listener, or during a refresh, so this list
		// never has the two requests out at once.
		if (mLoadingMore || mOnLoadMoreListener == null || mRefreshState == REFRESHING) {
			return;
		}
		// The flag is set before calling out, because the listener may call onLoadMoreComplete at
		// once.
		mLoadingMore = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText("正在加载...");
		mOnLoadMoreListener.OnLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Runs on every scroll step. For example, with 23 rows in all (header, 21 items, footer), a
	 * first visible row of 15 and 8 visible rows reach 23, so the footer is on screen.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer is the last row: it is in view when the last visible row is the last one.
		if (mLoadState == LOAD_MORE && !mLoadingMore && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Posted, so the caller's listener does not run inside a layout pass.
			post(new Runnable() {
				@Override
				public void run() {
					// Checked again because the code may have changed between the post and the
					// run; startLoadMore also drops repeats when several posts queued up.
					if (mLoadState == LOAD_MORE) {
						startLoadMore();
					}
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTracking = false;
			// Tracking starts only when the header row, at position 0, is on screen.
			if (getFirstVisiblePosition() == 0) {
				mTracking = true;
				mStartY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Without a refresh listener, or during a refresh, moves go straight to the list.
			if (mOnRefreshListener == null || mRefreshState == REFRESHING) {
				break;
			}
			// A drag that scrolls the list up to its top starts tracking there, so the pull counts
			// from that point.
			if (!mTracking && getFirstVisiblePosition() == 0) {
				mTracking = true;
				mStartY = ev.getY();
			}
			if (mTracking) {
				// For example, a finger 130 px below mStartY shows 65 px of header; with
				// mHeaderHeight 75 (50 dp at density 1.5) that is still a pull, while 150 px gives
				// 75 and arms release.
				int pulled = (int) (ev.getY() - mStartY) / RATIO;
				if (pulled > 0 && getFirstVisiblePosition() == 0) {
					setHeaderVisibleHeight(pulled);
					setRefreshState(pulled >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					// Consumed, so the list does not scroll while the header is pulled.
					return true;
				}
				// Pushing back above the start, or the list leaving its top, hides the header
				// again and lets the list scroll.
				if (mRefreshState != DONE) {
					setHeaderVisibleHeight(0);
					setRefreshState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			if (mRefreshState == PULL_TO_REFRESH || mRefreshState == RELEASE_TO_REFRESH) {
				// Only a real lift in release state refreshes; a cancel, or a lift before the
				// threshold, drops the pull.
				if (mRefreshState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
					setRefreshState(REFRESHING);
					// The header stays at full height during the refresh, until onRefreshComplete.
					setHeaderVisibleHeight(mHeaderHeight);
					mOnRefreshListener.OnRefresh();
				} else {
					setRefreshState(DONE);
					setHeaderVisibleHeight(0);
				}
				// The list saw no move while the header was pulled: cancel so no row is clicked.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderVisibleHeight(int height) {
		// Top padding runs from -mHeaderHeight (hidden) through 0 (full) to at most mHeaderHeight
		// more; with 75, height 30 gives -45, and 200 is capped at 150, giving 75.
		mHeader.setPadding(0, Math.min(height, mHeaderHeight * 2) - mHeaderHeight, 0, 0);
	}

	private void setRefreshState(int state) {
		mRefreshState = state;
		// The progress bar shows only while refreshing; DONE and PULL_TO_REFRESH share the default
		// text.
		mHeaderProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			mHeaderText.setText("松开刷新");
			break;
		case REFRESHING:
			mHeaderText.setText("正在刷新...");
			break;
		default:
			mHeaderText.setText("下拉刷新");
			break;
		}
	}
}
