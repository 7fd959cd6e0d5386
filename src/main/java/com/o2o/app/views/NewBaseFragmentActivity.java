/*
 * Gives subclasses of BaseFragmentActivity empty top-bar and loading hooks, so a screen overrides
 * only the one it needs.
 */
package com.o2o.app.views;

import com.o2o.app.newsfresh.BaseFragmentActivity;

/**
 * BaseFragmentActivity for screens without a top bar or loading layer of their own: both hooks
 * do nothing unless overridden.
 */
public abstract class NewBaseFragmentActivity extends BaseFragmentActivity {

	@Override
	public void initTopBar() {
	}

	@Override
	public void initLoading() {
	}
}
