/*
 * Only fills in a default title when the intent lacks "name", then runs the parent screen
 * unchanged.
 */
package com.o2o.app.service;

import android.os.Bundle;

/**
 * The H5 page of an activity, a service or a news item (extras name, url, id, type, gone): the same
 * screen as {@link WebCarCommunityActivity}, whose extras its callers send.
 */
public class WebCommunityActivity extends WebCarCommunityActivity {

	/** Callers that send no "name" (the activity lists, NewItemActivity's bridge) open a detail page. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Changed before super.onCreate, so the parent's setup already finds the default.
		if (getIntent().getStringExtra("name") == null) {
			getIntent().putExtra("name", "信息详情");
		}
		super.onCreate(savedInstanceState);
	}
}
