/*
 * Supplies title cells for a horizontal strip of NewsTitle entries, reusing rows through a
 * HoldView tag. A row is highlighted only when its position equals selectIndex, which
 * setSelectIndex sets. With the initial -1, no row is highlighted. Highlighted rows get white text
 * and the rest newstitlecolor2. The adapter holds the caller's list, so its size and items follow
 * that list.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.NewsTitle;

import java.util.ArrayList;

public class HorListViewTitleNewsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<NewsTitle> mDataResources;
	private int selectIndex = -1;
	private boolean click = false;

	public HorListViewTitleNewsAdapter(Context _context,
			ArrayList<NewsTitle> fs) {
		this.context = _context;
		this.mDataResources = fs;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mDataResources.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataResources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The new highlight shows only after the list refreshes its rows, for example through
	 * notifyDataSetChanged.
	 */
	public void setSelectIndex(int i) {
		this.selectIndex = i;
		this.click = true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HoldView holdview;
		if (convertView == null) {
			holdview = new HoldView();
			convertView = mInflater.inflate(R.layout.newstitle, null);
			holdview.layout = (RelativeLayout) convertView
					.findViewById(R.id.layoutelementinadapter);
			holdview.itemTitle = (TextView) convertView
					.findViewById(R.id.textViewTitle);
			convertView.setTag(holdview);
		} else {
			holdview = (HoldView) convertView.getTag();
		}
		// The selectIndex check below sets the selected state again for every row, so it decides
		// the final state: after setSelectIndex(3), row 0 ends deselected.
		if (position == 0) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}
		NewsTitle newstitle = mDataResources.get(position);
		String title_id = newstitle.getTypeId();
		String tagTitle = newstitle.getTitle();
		// An empty title leaves a recycled row's previous text in place.
		if (!TextUtils.isEmpty(tagTitle)) {
			holdview.itemTitle.setText(tagTitle);
		}
		if (position == selectIndex) {
			convertView.setSelected(true);
			holdview.itemTitle.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			convertView.setSelected(false);
			holdview.itemTitle.setTextColor(context.getResources().getColor(
					R.color.newstitlecolor2));
		}
		holdview.layout.setOnClickListener(new ItemListener(position,
				holdview, convertView));
		return convertView;
	}

	private final class ItemListener implements View.OnClickListener {
		private int position;
		private HoldView holdview;
		private View convertView;

		public ItemListener(int _position, HoldView _holdview, View _view) {
			this.position = _position;
			this.holdview = _holdview;
			this.convertView = _view;
		}

		@Override
		public void onClick(View v) {
		}
	}

	public static class HoldView {
		private RelativeLayout layout;
		public TextView itemTitle;
		public ImageView itemImage;
	}

}
