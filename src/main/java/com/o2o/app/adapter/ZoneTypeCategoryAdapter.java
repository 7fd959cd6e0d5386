/*
 * Shows a list of TypeCategory entries as rows of typecategoryitemlayout, each with the category
 * drawable as the icon background and the category name. A row is inflated once, and its views are
 * cached in a ViewHolder held in the tag for reuse. The linehelp divider is hidden on the last row
 * only, so the list does not end with a trailing line.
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

public class ZoneTypeCategoryAdapter extends BaseAdapter {

	private  Context context;
	private List<TypeCategory> categroy;
	private LayoutInflater inflater;

	public ZoneTypeCategoryAdapter(Context _context,
			List<TypeCategory> _categroy) {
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
			// The row is inflated without a parent; the holder stored as the tag lets recycled
			// rows skip the three lookups.
			convertView = inflater.inflate(R.layout.typecategoryitemlayout,
					null);
			viewholder.imageview = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			viewholder.textView = (TextView) convertView
					.findViewById(R.id.textContent);
			viewholder.linehelp = (ImageView) convertView
					.findViewById(R.id.linehelp);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		// page底部条 布局调整
		int position1 = getCount() - 1;
		// With 4 items position1 is 3, so rows 0 to 2 show the divider and row 3 hides it; both
		// branches are needed to reset recycled rows.
		if (position == position1) {
			viewholder.linehelp.setVisibility(View.GONE);
		} else {
			viewholder.linehelp.setVisibility(View.VISIBLE);
		}

		TypeCategory typeCategory = categroy.get(position);
		String typeId = typeCategory.getTypeId();
		String typeName = typeCategory.getTypeName();
		int typeimage = typeCategory.getTypeImage();
		// The category's image id is applied as the icon view's background resource.
		viewholder.imageview.setBackgroundResource(typeimage);
		viewholder.textView.setText(typeName);
		return convertView;
	}

	/**
	 * The icon, name and divider views of one row.
	 */
	private final class ViewHolder {
		public ImageView imageview;
		public TextView textView;
		public ImageView linehelp;

	}

}
