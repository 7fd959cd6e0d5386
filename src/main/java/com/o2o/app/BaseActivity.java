package com.o2o.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Concrete ErrorActivity with empty no-data, loading and finish hooks, plus noData, which shows
 * one view and removes the other from layout.
 */
public class BaseActivity extends ErrorActivity {

	@Override
	public void onClickNodata(View loading) {
	}

	@Override
	protected void initLoading(Activity activity) {
	}

	@Override
	public void finishThisActivity(Context context) {
	}
	 
	protected void noData(View show,View hide ){
		
		show.setVisibility(View.VISIBLE);
		hide.setVisibility(View.GONE);
		
	}
	
}
