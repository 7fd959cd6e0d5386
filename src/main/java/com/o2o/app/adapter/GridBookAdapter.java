/*
 * Fills a grid of book entries with image-only cells. It uses the same service_post_item layout as
 * the service grid but hides the text. Cell views are reused through a holder kept in the tag.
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
import com.o2o.app.bean.BookBean;
import com.o2o.app.utils.ImageManager;

import java.util.List;

public class GridBookAdapter extends BaseAdapter{

	private List<BookBean> list;
	private Context context;
	private DisplayImageOptions options1 = null;
	public GridBookAdapter(Context context,List<BookBean> list) {
		this.context = context;
		this.list = list;
		
		// The launcher icon is shown for empty or failed URLs, and images are cached in memory and
		// on disc.
		options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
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
		// Only the image and text views are looked up here, so iv_shuxian in the shared layout
		// stays as inflated.
		if (convertView == null) {
			mh=new Myhold();
			convertView=LayoutInflater.from(context).inflate(R.layout.service_post_item, null);
			mh.ItemImage=(ImageView) convertView.findViewById(R.id.ItemImage);
			mh.ItemText=(TextView) convertView.findViewById(R.id.ItemText);
			
			convertView.setTag(mh);
		}else {
			mh=(Myhold) convertView.getTag();
		}
		
		ImageManager.load(list.get(position).getImage(), mh.ItemImage, options1);
		// The text is hidden on every bind, so a title never shows even though the layout contains
		// one.
		mh.ItemText.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class Myhold{
		ImageView ItemImage;
		TextView ItemText;
	}

}
