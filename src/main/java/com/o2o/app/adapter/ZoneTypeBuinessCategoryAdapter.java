/*
 * Binds a list of TypeCategory entries to rows of the typecategoryitemlayout layout, each showing
 * the category's drawable as the icon background and the category name beside it. Rows are
 * inflated once, and their two views are cached in a ViewHolder kept in the tag, so recycled rows
 * are only rebound; no divider is toggled here.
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

public class ZoneTypeBuinessCategoryAdapter extends BaseAdapter {
	private  Context context;
	private List<TypeCategory> categroy;
	private LayoutInflater inflater;
	
	public ZoneTypeBuinessCategoryAdapter(Context _context, List<TypeCategory> _categroy) {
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
		// Ids are simply the list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// The row is inflated with no parent; the holder attached as the tag lets later calls
			// skip findViewById.
			convertView = inflater.inflate(R.layout.typecategoryitemlayout, null);
			viewholder.imageview = (ImageView) convertView
					.findViewById(R.id.imgIcon);
			viewholder.textView = (TextView) convertView
					.findViewById(R.id.textContent);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		TypeCategory typeCategory = categroy.get(position);
		String typeId = typeCategory.getTypeId();
		String typeName = typeCategory.getTypeName();
		// The int from getTypeImage is used as a drawable resource id and applied as the image
		// view's background, not as its source image.
		int typeimage = typeCategory.getTypeImage();
		viewholder.imageview.setBackgroundResource(typeimage);
		viewholder.textView.setText(typeName);
		return convertView;
	}
	/**
	 * The icon and name views of one row, cached in its tag.
	 */
	private final class ViewHolder {
		public ImageView imageview;
		public TextView textView;
	}

}
