/*
 * Runs WebViewActivity's setup, then replaces the title taken from the "name" extra with the fixed
 * prize title.
 */
package com.o2o.app.service;

import android.os.Bundle;

/**
 * A prize's page (extras id and url: the prize's H5 page with &ID=...), shown like {@link WebViewActivity}.
 */
public class WebJiangPinActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("奖品详情");
	}
}
