/*
 * Fills a grid of service entries, with each cell showing the entry's image and title. The cell at
 * position 2 has iv_shuxian hidden. Cell views are reused through a holder kept as the view's tag.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.bean.ServiceBean;
import com.o2o.app.utils.ImageManager;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	private List<ServiceBean> list;
	private Context context;
	private DisplayImageOptions options1 = null;

	public GridAdapter(Context context, List<ServiceBean> list) {
		this.context = context;
		this.list = list;

		// The launcher icon stands in for empty or failed image URLs, and loaded images are cached
		// in memory and on disc.
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		// service_post_item is inflated once per cell view, and its iv_shuxian, image and text
		// views are cached.
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.service_post_item, null);
			mh.iv_shuxian = (ImageView) convertView
					.findViewById(R.id.iv_shuxian);
			mh.ItemImage = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			mh.ItemText = (TextView) convertView
					.findViewById(R.id.ItemText);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}

		ImageManager.load(list.get(position).getImage(), mh.ItemImage, options1);
		mh.ItemText.setText(list.get(position).getTitle());
		// The else branch matters because a recycled view may come from position 2 with iv_shuxian
		// gone. Every other position therefore sets it visible again.
		if (position == 2) {
			mh.iv_shuxian.setVisibility(View.GONE);
		} else {
			mh.iv_shuxian.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class Myhold {

		ImageView ItemImage ,iv_shuxian;
		TextView ItemText;
	}

}
