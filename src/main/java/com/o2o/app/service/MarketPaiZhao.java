/*
 * Copies picturenumber into num before super.onCreate, so the parent's setup already sees it; a
 * missing picturenumber gives -1.
 */
package com.o2o.app.service;

import android.os.Bundle;

/**
 * 二手市场拍照：与PaiZhaoActivity相同，只是已选图片数由picturenumber传入。
 */
public class MarketPaiZhao extends PaiZhaoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("num", getIntent().getIntExtra("picturenumber", -1));
		super.onCreate(savedInstanceState);
	}
}
