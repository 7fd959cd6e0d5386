/*
 * Lists NewsTagBean channels, each with a title and a checkbox. The checked state is kept in a
 * Boolean list parallel to the data list rather than in the reused CheckBox views. The constructor
 * starts every entry unchecked. getView reapplies the stored state and attaches a click listener
 * bound to that position, which flips the stored entry. Callers read or replace the state list
 * through getIsChekeds and setIsChekeds. A replacement needs at least as many entries as the data
 * list, or getView fails on the missing index.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.NewsTagBean;

import java.util.ArrayList;

/**
 * 频道管理的适配器
 */
public class NewsTagAdapter extends BaseAdapter { 
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<NewsTagBean> mDataResources=new ArrayList<NewsTagBean>();
	/**
	 * Entry i holds the checked state of mDataResources entry i.
	 */
	private ArrayList<Boolean> isChekeds; // 跟上面的对应的
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            : 上下文
	 */
	public NewsTagAdapter(Context context,ArrayList<NewsTagBean> _datas) {
		this.context = context;
		mDataResources=_datas;
		isChekeds=new ArrayList<Boolean>();
		// Sized to the data at construction. For three tags the list starts as false, false,
		// false.
		for (int i = 0; i < _datas.size(); i++) {
			isChekeds.add(false);
		}
		
		mInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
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
	public long getItemId(int arg0) {
		return arg0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		TextView textviewTag;
		CheckBox checkboxTag;
		TagHolderView tagHolerView;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.newstagadapter,null);
			tagHolerView=new TagHolderView();
			textviewTag=(TextView)convertView.findViewById(R.id.tagtextview);
			checkboxTag=(CheckBox)convertView.findViewById(R.id.checkboxtag);
			tagHolerView.textviewTag=textviewTag;
			tagHolerView.checkboxTag=checkboxTag;
			convertView.setTag(tagHolerView);
		}else{
			tagHolerView=(TagHolderView)convertView.getTag();
			textviewTag=tagHolerView.textviewTag;
			checkboxTag=tagHolerView.checkboxTag;
		}
		
		NewsTagBean tagBean=mDataResources.get(position);	
		tagBean.getTagId();
		
		String tag_title=tagBean.getTitle();
		// Only a non-empty title is written. For an empty or null title the TextView keeps its
		// current text.
		if(!TextUtils.isEmpty(tag_title)){
			textviewTag.setText(tag_title);
		}
		
		// State comes from the list, not the view, because the same CheckBox is reused across
		// positions.
		checkboxTag.setChecked(isChekeds.get(position));
		// A new listener is set on every bind, replacing the previous one, so a click always
		// updates the position the row now shows.
		checkboxTag.setOnClickListener(new CheckBoxClicker(position));
		
		return convertView;
	}
	
	
	
	
	
	/**
	 * 选框监听器
	 */
	private class CheckBoxClicker implements View.OnClickListener {
		private int _position;

		public CheckBoxClicker(int position) {
			_position = position;
		}

		@Override
		public void onClick(View arg0) {
		    // The CheckBox has already flipped its own checked state when clicked. Flipping the
		    // stored entry keeps the list in step with it.
		    boolean markboolean = isChekeds.get(_position);
			if (markboolean) {
				isChekeds.set(_position, false);
			} else {
				isChekeds.set(_position, true);
			}
		}
	}
	
	/**
	 * 封装类
	 */
	public class TagHolderView{
		public TextView textviewTag;
		public CheckBox checkboxTag;
	}


	public ArrayList<Boolean> getIsChekeds() {
		return isChekeds;
	}


	public void setIsChekeds(ArrayList<Boolean> isChekeds) {
		this.isChekeds = isChekeds;
	}

}
