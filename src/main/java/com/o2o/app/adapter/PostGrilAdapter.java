/*
 * Shows a list of strings, one per cell of the itemtest layout, reusing cells through a Myhold tag
 * that keeps the single TextView.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2o.app.R;

import java.util.ArrayList;

public class PostGrilAdapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	private ArrayList<String> mDataResources;
	
	public PostGrilAdapter(Context _context,ArrayList<String> _mDataResources,Activity _activity){
		context=_context;
		mDataResources=_mDataResources;
		activity=_activity;
	}

	@Override
	public int getCount() {
		return mDataResources.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDataResources.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh;
		// The variable named View hides the class name inside the method. On reuse it is the
		// recycled cell, otherwise the newly inflated one.
		View View=convertView;
		if(convertView==null){
			mh=new Myhold();
			View = LayoutInflater.from(context).inflate(R.layout.itemtest, null);
			mh.ItemText=(TextView) View.findViewById(R.id.textview);
			View.setTag(mh);
		}else{
			// The tag set at inflation gives back the cell's TextView.
			mh=(Myhold)convertView.getTag();	
		}
		String data=mDataResources.get(position);
		// Every bind overwrites the text, so a reused cell never shows an old string.
		mh.ItemText.setText(data);
		return View;
	}
	
	 class Myhold{
		 TextView ItemText;
	}

}
