/*
 * Supplies title cells for a horizontal strip of MarketTitle entries, reusing rows through a
 * HoldView tag. getView decides the highlight. Once setSelectIndex has run, the row at selectIndex
 * is selected with white text and every other row is deselected. Before that, the row titled "最新"
 * is shown selected with white text. The adapter holds the caller's list, so getCount and getItem
 * follow its current contents.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.MarketTitle;

import java.util.ArrayList;

public class HorListViewTitleAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<MarketTitle> datas;
	/**
	 * selectIndex starts at -1, matching no row; click stays false until setSelectIndex runs,
	 * which switches off the "最新" default.
	 */
	private int selectIndex = -1;
	private boolean click = false;

	public HorListViewTitleAdapter(Context _context,
			ArrayList<MarketTitle> fs) {
		this.context = _context;

		this.datas = fs;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HoldView holdview;
		// A given convertView is reused, and its HoldView tag avoids repeated findViewById calls.
		if (convertView == null) {
			holdview = new HoldView();
			convertView = mInflater.inflate(R.layout.marktitle, null);
			holdview.layout = (RelativeLayout) convertView
					.findViewById(R.id.layoutelementinadapter);
			holdview.itemTitle = (TextView) convertView
					.findViewById(R.id.textViewTitle);
			convertView.setTag(holdview);
		} else {
			holdview = (HoldView) convertView.getTag();
		}
		if (position == 0) {
			convertView.setSelected(true);
		}
		MarketTitle maretitem = datas.get(position);
		String title = maretitem.getTitle();
		String viewType = maretitem.getViewType();
		// An empty title leaves a recycled row's previous text in place.
		if (!TextUtils.isEmpty(title)) {
			holdview.itemTitle.setText(title);
		}
		// All three branches set the same newstitlecolor2 text color; only the selection checks
		// below can turn it white.
		if (TextUtils.equals("最新",title)) {
			int clor5656 = context.getResources().getColor(
					R.color.newstitlecolor2);
			holdview.itemTitle.setTextColor(clor5656);
			convertView.setSelected(true);
		} else if (TextUtils.equals("求购",title)) {
			int clor = context.getResources().getColor(
					R.color.newstitlecolor2);
			holdview.itemTitle.setTextColor(clor);
		}else {
			holdview.itemTitle.setTextColor(context.getResources().getColor(
					R.color.newstitlecolor2));
		}
		// This block always sets the row's final selected state, overriding the earlier
		// setSelected calls. Before any click, the row titled "最新" ends selected and white. After
		// setSelectIndex(2), only row 2 does.
		if (position == selectIndex) {
			convertView.setSelected(true);
			holdview.itemTitle.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			convertView.setSelected(false);
			if (!click) {
				if (TextUtils.equals("最新",title)) {
					holdview.itemTitle.setTextColor(Color.WHITE);
					convertView.setSelected(true);
				} else {
					convertView.setSelected(false);
				}

			}
		}
		holdview.layout.setOnClickListener(new ItemListener(position,
				holdview, convertView));
		return convertView;
	}

	private final class ItemListener implements View.OnClickListener {

		private HoldView holdview;
		private int position;
		private View convertView;

		public ItemListener(int _position, HoldView _holdview, View _view) {
			this.holdview = _holdview;
			this.position = _position;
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

	/**
	 * Marks that a choice was made. Rows redraw with the new highlight only when the list
	 * refreshes them, for example after notifyDataSetChanged.
	 */
	public void setSelectIndex(int i) {
		this.selectIndex = i;
		this.click = true;
	}
}
