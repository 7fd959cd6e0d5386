/*
 * Applies one visibility value to each view, matched by index, and sets the title text at 18 sp on
 * the view whose id is top_bar_title unless that view is GONE.
 */
package com.o2o.app.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.o2o.app.R;

public class TopBar {
	public static void createTopBar(Context context,View[] views,int[] visibility,String title){
		// visibility must have at least views.length entries, or the indexing below throws.
		int size = views.length;
		for(int i = 0; i < size; i ++){
			View v = views[i];
			v.setVisibility(visibility[i]);
			if(View.GONE == visibility[i]){
				continue;
			}
			switch(v.getId()){
			case R.id.top_bar_title:
				((TextView)v).setText(title);
				((TextView)v).setTextSize(18);
				break;
			default:
				break;
			}
		} 
		
	}
}
