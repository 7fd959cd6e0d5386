/*
 * Supplies image cells for a grid, one per PicBean, reusing inflated cells through a ViewHolder
 * tag. On each bind it asks Session for a target width and height from the cell's ImageView,
 * builds a sized image URL from the bean's pic value, and hands it to ImageManager with the
 * options3 display settings. Two private helpers decode a local file at reduced size and derive a
 * height from the screen width.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PicBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.ImageTools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class MakeGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<PicBean> mDataResources;
	private ImageLoader imgloader;
	private DisplayImageOptions options;
	/**
	 * options3 differs from options by a transparent stub and empty-URI image, 16-bit RGB_565
	 * bitmaps, a 1000 ms delay before loading and a 500 ms fade-in; a failed load still shows
	 * thtp.
	 */
	private DisplayImageOptions options3;
	private Activity activity;
	public MakeGridViewAdapter(Context context, ArrayList<PicBean> mDataResources,Activity activity,ImageLoader imgloader) {

        this.context = context;
        this.mDataResources = mDataResources;
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imgloader = imgloader;
        options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp) 
				.showImageForEmptyUri(R.drawable.thtp) 
				.showImageOnFail(R.drawable.thtp)
				.cacheInMemory(true) 
				.cacheOnDisc(true)
				.build();
        options3 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.color.transparent) 
		.showImageForEmptyUri(R.color.transparent) 
		 .bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(1000) 
		.showImageOnFail(R.drawable.thtp)
		.cacheInMemory(true) 
		.displayer(new FadeInBitmapDisplayer(500))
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
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
        	holder = new ViewHolder();
      	    // Inflated cells get the application context, not the activity, as their context.
      	    convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.new_grid_item, null);
      	  	ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
      	  	holder.AdvImg = img;
      	    convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        // The image loads on every call, so recycled rows always show the picture for their
        // current position.
        PicBean c = mDataResources.get(position);
        // Both dimensions come from the ImageView plus Session.ONE_BAIPX and are folded into the
        // request URL by Session.getImageURL, so the server-side size follows the cell.
        int soWidth = Session.getSoWidth(activity, holder.AdvImg)+Session.ONE_BAIPX;
        int soHeight = Session.getSoHeight(holder.AdvImg)+Session.ONE_BAIPX;
        holder.AdvImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String finalImageUrl=Session.getImageURL(c.getPic(), soWidth,soHeight);
		ImageManager.load(finalImageUrl, holder.AdvImg, options3);
        return convertView; 
    }
	
	private Bitmap getImageBitmap(String srcPath) throws FileNotFoundException, IOException {   
        // Decodes in two passes: the first reads only the bounds, filling in the image size
        // without allocating pixels, then the second decodes with the inSampleSize that
        // ImageTools.computeSampleSize returns for -1 and a 150*150 pixel cap.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();   
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了   
        newOpts.inJustDecodeBounds = true; 
        Bitmap bitmap = null;
        BitmapFactory.decodeFile(srcPath,newOpts);//此时返回bm为空   
        newOpts.inSampleSize = ImageTools.computeSampleSize(newOpts, -1, 150*150);
        newOpts.inJustDecodeBounds = false;   
        // An OutOfMemoryError here is swallowed and null is returned; decodeFile also returns null
        // for a file it cannot decode, so callers must check for null.
        try {
        	bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
		} catch (OutOfMemoryError e) {
			// out of memory: return null
		}  
        return bitmap;
   }  
	
	private int getAdvHeight(){
		Point point = ((BQApplication)context.getApplicationContext()).getScreenSize();
		int width = point.x;
		// Subtracts 25 and 20 from the screen width and splits the rest four ways, e.g. width 1080
		// gives (1080 - 45) / 4 = 258 after integer division.
		int advHeight = (width - 25 - 20 ) / 4;
		return advHeight;
	}
	
	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder{
		public ImageView AdvImg;
	}
}
