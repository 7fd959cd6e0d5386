/*
 * Renders TypeCategory entries into typecategoryitemlayout rows, each with the category drawable
 * as the icon background and the category name. Views are looked up once per inflated row and then
 * cached in a ViewHolder tag. Each bind also decides whether the lineHelp divider shows: it is
 * visible on every row except the last.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.TypeCategory;

import java.util.List;

public class ZoneTypeMiddleCategoryAdapter extends BaseAdapter {
	private Context context;
	private List<TypeCategory> categroy;
	private LayoutInflater inflater;

	public ZoneTypeMiddleCategoryAdapter(Context _context, List<TypeCategory> _categroy) {
		categroy = _categroy;
		context = _context;
		inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return categroy.size();
	}

	@Override
	public Object getItem(int position) {
		return categroy.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// The row is inflated with no parent, and the holder attached as the tag is reused on
			// every later bind.
			convertView = inflater.inflate(R.layout.typecategoryitemlayout, null);
			viewholder.imageview = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			viewholder.textView = (TextView) convertView
					.findViewById(R.id.textContent);
			viewholder.lineHelp = (ImageView) convertView
					.findViewById(R.id.linehelp);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// For a single-item list lastposition is 0, so that one row has no divider; for 3 items
		// only position 2 hides it.
		int lastposition = getCount()-1;
		if (lastposition == position) {
			viewholder.lineHelp.setVisibility(View.GONE);
		}else {
			// The divider is shown again here because a recycled row may have had it hidden at its
			// earlier position.
			viewholder.lineHelp.setVisibility(View.VISIBLE);
		}
		TypeCategory typeCategory = categroy.get(position);
		String typeId = typeCategory.getTypeId();
		String typeName = typeCategory.getTypeName();
		int typeimage = typeCategory.getTypeImage();
		// The int from getTypeImage is set as a background resource on the icon view.
		viewholder.imageview.setBackgroundResource(typeimage);
		viewholder.textView.setText(typeName);
		return convertView;
	}

	/**
	 * The views of one row, looked up once and kept in its tag.
	 */
	private final class ViewHolder {
		public ImageView imageview;
		public ImageView lineHelp;
		public TextView textView;
	}

}
