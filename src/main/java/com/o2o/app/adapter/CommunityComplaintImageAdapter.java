/*
 * Shows complaint images in a grid. Cells come from filesReplace, while a tap opens the full
 * filesTrueArrayList in ImagePagerOneActivity, starting at the tapped position. tagFlag chooses
 * the cell layout, and when it is above 1, the third cell shows the total count once there are
 * more than 3 images. Each image URL is rebuilt through Session with a size measured from the
 * cell's ImageView.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.utils.ImageManager;

import java.util.ArrayList;

/*
 *投诉建议Adapter
 */
public class CommunityComplaintImageAdapter extends BaseAdapter {
	
	/**
	 * The full image list. It is passed to the pager and used for the more-count.
	 */
	private ArrayList<String> filesTrueArrayList;
	/**
	 * The images actually shown. A null list gives a count of 0.
	 */
	private ArrayList<String> filesReplace;
	private int tagFlag;
	private Activity activity;
	private DisplayImageOptions optionsNewsImage = null;
	private LayoutInflater mLayoutInflater;
    private Context context;


	public CommunityComplaintImageAdapter(ArrayList<String> _filesTrueArrayList,ArrayList<String> files, Context context,int tagFlag,Activity activity,DisplayImageOptions optionsNewsImage) {
		this.filesTrueArrayList=_filesTrueArrayList;
		this.filesReplace = files;
		this.tagFlag=tagFlag;
		this.activity = activity;
		this.optionsNewsImage = optionsNewsImage;
		this.context=context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount(){
		if(this.filesReplace == null)
			return 0;
	   return this.filesReplace.size();
	}

	@Override
	public String getItem(int position) {
		return this.filesReplace.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		if(null == convertView){  
			viewHolder = new MyGridViewHolder();
			// A view is inflated only when tagFlag is 1 or more, so callers must pass at least 1.
			if(tagFlag==1){
	            // Passing the parent with attachToRoot false applies the grid's layout params
	            // without adding the view. The adapter returns it for the grid to attach.
	            convertView = mLayoutInflater.inflate(R.layout.gridview_item2, parent, false);
		     }else if(tagFlag>1){
                convertView = mLayoutInflater.inflate(R.layout.gridview_item, parent, false);
		        }
			 viewHolder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
			 viewHolder.textViewMore=(TextView)convertView.findViewById(R.id.textviewmore);
	           convertView.setTag(viewHolder);
		}else{
			viewHolder = (MyGridViewHolder) convertView.getTag();  
		}
		   
		String curUrl = this.getItem(position);
		// Cell width and height come from Session for this ImageView, each increased by
		// Session.ONE_BAIPX.
		int soWidth = Session.getSoWidth(activity, viewHolder.imageView)+Session.ONE_BAIPX; 
        int soHeight = Session.getSoHeight(viewHolder.imageView)+Session.ONE_BAIPX; 
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
	     // The stored path and the computed size together form the URL that is loaded.
	     String finalImageUrl = Session.getImageURL(curUrl,soWidth,soHeight);
	     ImageManager.load(finalImageUrl, viewHolder.imageView, optionsNewsImage);
	     if(tagFlag>1){
                // For example, with 5 total images, cell 2 shows "5". With 3 or fewer, the label
                // is hidden, and it is set on every bind because cells are recycled.
                if(this.filesTrueArrayList.size() > 3&& position == 2)
                {                   
        		   viewHolder.textViewMore.setText(String.valueOf(this.filesTrueArrayList.size()));
                   viewHolder.textViewMore.setVisibility(View.VISIBLE);
                }
                else
                {
               	  viewHolder.textViewMore.setVisibility(View.GONE);
                }
	          }
		
        // A new listener is made on each bind so it carries this cell's current position.
        viewHolder.imageView.setOnClickListener( new GridViewItemListener(this.filesTrueArrayList,position));

		return convertView;
   }
	
	
	private static class MyGridViewHolder {  
		ImageView imageView;
		TextView textViewMore;
    }
	
	private class GridViewItemListener implements View.OnClickListener {

		private ArrayList<String> datasResourceStrings;
		private int position;
        public GridViewItemListener(ArrayList<String> datasResourceStrings,int position ){
        	this.datasResourceStrings = datasResourceStrings;
        	this.position = position;
	     }

		@Override
		public void onClick(View v) {
			// The list is copied to an array when tapped. The pager receives it under
			// requestImageUrls, with the grid position as index.
			String[] arrayUrl = datasResourceStrings.toArray(new String[datasResourceStrings.size()]);
			Intent intent = new Intent(context,ImagePagerOneActivity.class);
			   Bundle bundle = new Bundle();
		       bundle.putStringArray("requestImageUrls", arrayUrl);
		       bundle.putInt("index", this.position);
		       intent.putExtras(bundle);
		       activity.startActivity(intent);
		       // The pager fades in while the current screen holds still.
		       activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
    }
	

   
}
