/*
 * Shows a list of PointEntity items in rows of the zoneyoungadapter layout, each with the point's
 * name and address. A row is inflated once, and its four text views are kept in a
 * ViewHolderPointEntity stored as the view tag, so recycled rows are only rebound. Helper lines
 * mark the ends of the list: the top line appears only on the first row and the bottom line only
 * on the last. clearData empties the caller's list in place and refreshes the attached views.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.zoneAround.PointEntity;

import java.util.List;

public class ZoneYoungListAdapter extends BaseAdapter{

	private List<PointEntity> mDataResources;
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	
	public ZoneYoungListAdapter(List<PointEntity> mDataResources,
			Context context,Activity activity) {
		super();
		this.mDataResources = mDataResources;
		this.context = context;
		this.activity = activity;
		inflater = (LayoutInflater) context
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
	
    public void clearData() {
        // Nothing happens for a null or empty list, which also avoids an unneeded refresh.
        if (mDataResources == null || mDataResources.isEmpty()) {
            return;
        }
        mDataResources.clear();
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderPointEntity viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolderPointEntity();
			// The row is inflated without a parent view; after this the holder in its tag serves
			// every rebind.
			convertView = inflater.inflate(R.layout.zoneyoungadapter, null);
			viewholder.textviewTitle = (TextView) convertView
					.findViewById(R.id.textTitle);
			viewholder.textViewAddress = (TextView) convertView
					.findViewById(R.id.textAddress);
			viewholder.texthelptop = (TextView) convertView
					.findViewById(R.id.texthelptop2);
			viewholder.texthelpbottom = (TextView) convertView
					.findViewById(R.id.texthelpbottom2);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolderPointEntity) convertView.getTag();
		}

		// page底部条 布局调整
		int lastPosition = getCount() - 1;

		// 后加载的view top 加下划线
		if (position == 0) {
			// Visibility is set in both branches because a recycled row keeps the helper-line
			// state from its previous position.
			viewholder.texthelptop.setVisibility(View.VISIBLE);
		} else {
			viewholder.texthelptop.setVisibility(View.GONE);
		}
		// For a 2-item list lastPosition is 1, so row 0 shows only the top line and row 1 only the
		// bottom line; with one item, row 0 shows both.
		if (position == lastPosition) {
			viewholder.texthelpbottom.setVisibility(View.VISIBLE);
		} else {
			viewholder.texthelpbottom.setVisibility(View.GONE);
		}
		
		// Name and address are read from the entity at this position after the helper lines are
		// set.
		PointEntity pointEntity=mDataResources.get(position);
		String textTitle=pointEntity.getPointName();
		String textAddress=pointEntity.getPointAddress();
			// An empty title or address clears the previous text in the view.
			if (!TextUtils.isEmpty(textTitle)) {
				viewholder.textviewTitle.setText(textTitle);
			} else {
				viewholder.textviewTitle.setText("");
			}
			if (!TextUtils.isEmpty(textAddress)) {
				viewholder.textViewAddress.setText(textAddress);
			} else {
				viewholder.textViewAddress.setText("");
			}
	
		return convertView;
	}

	/**
	 * Caches the title, address and two helper-line views of one row.
	 */
	private final class ViewHolderPointEntity {
		public TextView textviewTitle;
		public TextView textViewAddress;

		public TextView texthelptop;
		public TextView texthelpbottom;

	}

}
