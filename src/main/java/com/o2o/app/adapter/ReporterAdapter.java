/*
 * Feeds a horizontal strip of picked photos. Each list entry is either the literal "image", drawn
 * as the add-picture cell, or a local file path decoded into a downsampled bitmap. Decoded bitmaps
 * are cached by path in bitmapCache and collected in bitMapArray, which callers read through
 * getBitmapInHorListViewAdapter; removing a row by position drops it from all three and reports
 * the new size to the ReporterItemCliker. Tapping the add cell asks the clicker for the picture
 * panel, while tapping a photo opens ReporterPutNewImgListActivity over the paths.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.userCenter.ReporterPutNewImgListActivity;
import com.o2o.app.utils.ImageTools;
import com.o2o.app.utils.listener.ReporterItemCliker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReporterAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;
	private Activity activity;
	private ReporterItemCliker rporterItemCliker;
	private ArrayList<Bitmap> bitMapArray;
	/**
	 * Keys are file paths; a path decoded once is reused on later redraws instead of being read
	 * from disk again.
	 */
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	public ReporterAdapter(Context _context, Activity _activity, List<String> _list, ReporterItemCliker _reporterItemCliker) {
		context = _context;
		activity = _activity;
		list = _list;
		rporterItemCliker = _reporterItemCliker;
		bitMapArray  = new ArrayList<Bitmap>();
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
		return position;
	}

	public void clearData() {
		if (list != null) {
			list.clear();
			bitMapArray.clear();
			bitmapCache.clear();
			notifyDataSetChanged();
		}
	}

	public void removeData(Bitmap oldData) {
		if (list != null) {
			list.remove(oldData);
			notifyDataSetChanged();
		}
	}

	public void removeData(int position) {
		if (list != null) {
			// The bitmap is looked up by its path before the path leaves the list, so both the
			// cache entry and its bitMapArray copy are dropped.
			Bitmap removed = bitmapCache.remove(list.get(position));
			if (removed != null) {
				bitMapArray.remove(removed);
			}
			list.remove(position);
			notifyDataSetChanged();
			// Called after the removal, so the clicker gets the old position and the reduced
			// count.
			rporterItemCliker.deleteItemClicker(position, list.size());
		}
	}


	public ArrayList<Bitmap> getBitmapInHorListViewAdapter() {
		return bitMapArray;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.reporthoritemview, null);
			ImageView img =  (ImageView) convertView.findViewById(R.id.horizental_img);
			ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
			// Cells are square, with both sides set to the getAdvHeight width.
			layoutParams.height = getAdvHeight() ; 
			layoutParams.width = getAdvHeight() ; 
			img.setLayoutParams(layoutParams);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.AdvImg = img;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Returns the recycled or fresh view as is when there is no entry to draw.
		if (list == null || list.size() <= 0 || list.get(position) == null) {
			return convertView;
		}


		String stringObj  = list.get(position);
		if (TextUtils.equals(stringObj,"image")) {
			Drawable d = context.getResources().getDrawable(R.drawable.xiangjinamal);
			Bitmap bt = Session.convertDrawable2BitmapSimple(d);
			holder.AdvImg.setImageBitmap(bt);
			holder.AdvImg.setOnClickListener(new PostOneClickListener(position, stringObj));
		}else{
			String loacalPath = list.get(position);
			holder.AdvImg.setOnClickListener(new PostOneClickListener(position, stringObj));
			try {
				Bitmap bitMapItem = bitmapCache.get(loacalPath);
				if (bitMapItem == null) {
					bitMapItem = getImageBitmap(loacalPath);
					if (bitMapItem != null) {
						bitmapCache.put(loacalPath, bitMapItem);
					}
				}
				holder.AdvImg.setImageBitmap(bitMapItem);
				// Rows redraw often, so the check keeps each bitmap in bitMapArray once.
				if (!bitMapArray.contains(bitMapItem)) {
					bitMapArray.add(bitMapItem);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}



		return convertView;
	}

	private Bitmap getImageBitmap(String path) throws FileNotFoundException, IOException {
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size; BitmapFactory returns null here and decodes no
		// pixels.
		opts.inJustDecodeBounds = true;
		bmp = BitmapFactory.decodeFile(path, opts);
		// The size read above and a 150*150 pixel budget go to ImageTools.computeSampleSize to
		// choose how far the second pass shrinks the image.
		opts.inSampleSize = ImageTools.computeSampleSize(opts, -1, 150 * 150);
		opts.inJustDecodeBounds = false;
		try {
			bmp = BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError err) {
		}
		return bmp ;
	}

	private class PostOneClickListener implements View.OnClickListener {

		private int index = 0;
		private String stringObj = "";

		public PostOneClickListener(int _index, String _stringObj) {
			stringObj= _stringObj;
			this.index = _index;
		}
		@Override
		public void onClick(View arg0) {
			if (TextUtils.equals(stringObj,"image")) {
				rporterItemCliker.showAddPicPanel();
				rporterItemCliker.HiddenKeyboard();
			}else{
				ArrayList<String> urlStrings  = new ArrayList<String>();
				// Starts at 1 to skip the add cell, which index - 1 below also expects at position
				// 0. Example: for ["image", "a", "b"], tapping "b" at position 2 sends ["a", "b"]
				// with index 1.
				for (int i = 1; i < list.size(); i++) {
					urlStrings.add(list.get(i));
				}
				String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);  
				Intent intent = new Intent(context, ReporterPutNewImgListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("requestImageUrls", arrayUrl);  
				bundle.putInt("index", index - 1);
				intent.putExtras(bundle);  
				context.startActivity(intent);
				activity.overridePendingTransition(R.anim.fade, R.anim.hold);				
			}

		}
	}

	private int getAdvHeight() {
		Point point = ((BQApplication) context.getApplicationContext()).getScreenSize();
		int width = point.x;
		// Splits the screen width less 45 pixels into four columns; on a 1080-pixel-wide screen,
		// (1080 - 25 - 20) / 4 is 258 after integer division.
		int advHeight = (width - 25 - 20) / 4 ; 
		return advHeight;
	}


	private static class ViewHolder {
		ImageView AdvImg;
	}



}
