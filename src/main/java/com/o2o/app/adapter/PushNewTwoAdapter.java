/*
 * Reuses PublishAdapter's behaviour under its own name; the constructor passes every argument
 * straight through.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;

import com.o2o.app.utils.listener.PushNewItemClicker;

import java.util.List;

/**
 * 二手发布页的图片网格：与PublishAdapter相同，本地图片路径加末尾的"image"添加格。
 */
public class PushNewTwoAdapter extends PublishAdapter {

	public PushNewTwoAdapter(Context context, List<String> list, PushNewItemClicker _pushNewItemClicker, Activity activity) {
		super(context, list, _pushNewItemClicker, activity);
	}
}
