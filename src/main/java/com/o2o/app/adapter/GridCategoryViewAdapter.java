/*
 * Supplies the grid cells for a list of category entries, each cell showing the entry's image and
 * name. The constructor prepares the inflater and one set of image options that every cell shares.
 * getView inflates a compact or regular layout only when no recycled view is offered, keeps the
 * two child views in a holder on the view's tag, then binds the entry at the position. Image paths
 * pass through Session.getImageUrlFirst before ImageManager loads them.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CategoryfFea;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;

import java.util.ArrayList;

public class GridCategoryViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Kept by reference, not copied; getCount, getItem and getView read it directly, so changes to
	 * the list show after notifyDataSetChanged.
	 */
	private ArrayList<CategoryfFea> mDataResources;  
	private Activity activity;
	
	public GridCategoryViewAdapter(Context context, ArrayList<CategoryfFea> mDataResources,Activity activity) {
		super();
		this.context = context;
		this.mDataResources = mDataResources;
		this.activity = activity;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The thtp drawable stands in while loading, for an empty URI and on failure; loaded
		// images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp).showImageForEmptyUri(R.drawable.thtp).showImageOnFail(R.drawable.thtp)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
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
		// The position doubles as the id, so an entry's id shifts when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewhold = null;
		// The layout is picked only at inflation, so a recycled view keeps the layout it was first
		// made with; a width of 719 picks categoryitemsmall, 720 and up picks categoryitem.
		if (convertView == null) {
			viewhold = new ViewHold();
			// Small screens use the compact item layout
			if(LogUtils.getScreenWidth(activity)<720){
				convertView = inflater.inflate(
						R.layout.categoryitemsmall, null);
			}else{
				convertView = inflater.inflate(
						R.layout.categoryitem, null);
			}
			
			viewhold.imageViewCategory = (ImageView) convertView
					.findViewById(R.id.imagecategory);
			viewhold.textViewCategory = (TextView) convertView
					.findViewById(R.id.textcategory);
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		}
		CategoryfFea categoryfFea = mDataResources.get(position);
		String imageViewUrl = categoryfFea.getTypeImage();
		String titleString = categoryfFea.getTypeName();
		
		// With an empty image path no load starts and the image view is left as it is.
		if (!TextUtils.isEmpty(imageViewUrl)) {
			String finalImageUrl = Session.getImageUrlFirst(imageViewUrl);
			ImageManager.load(finalImageUrl, viewhold.imageViewCategory, options);
			LogUtils.D("dev--分类九宫格-"+finalImageUrl);
		} else {
			LogUtils.I("imageViewUrl is null");
		}
		// An empty name leaves the text view unchanged.
		if (!TextUtils.isEmpty(titleString)) {
			viewhold.textViewCategory.setText(titleString);
		}
		return convertView;
	}

	private static final class ViewHold {
		public ImageView imageViewCategory;
		public TextView textViewCategory;
	}

}
