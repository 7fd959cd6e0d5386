/*
 * Shows PostInfoServiceBean entries in a grid of cells, each with an image and a title. Each bind
 * asks Session for a size for the image view and turns the bean's image address into a sized URL
 * with Session.getImageURL. ImageManager then loads it with options that fall back to ic_launcher
 * for an empty or failed URL. clearDatas empties the list in place, so a list shared with the
 * caller is emptied too, and then redraws the grid.
 */
package com.o2o.app.adapter;

import android.app.Activity;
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
import com.o2o.app.Session;
import com.o2o.app.bean.PostInfoServiceBean;
import com.o2o.app.utils.ImageManager;

import java.util.List;

public class PostGridAdapter extends BaseAdapter {
	private Context context;
	private List<PostInfoServiceBean> mDataResources;
	/**
	 * No stub image is set, so during loading the view keeps whatever it already shows. An empty
	 * URI or a failed load shows ic_launcher.
	 */
	private DisplayImageOptions options1 = null;
	private Activity activity;
	
	public PostGridAdapter(Context _context,List<PostInfoServiceBean> _mDataResources,Activity _activity){
		context=_context;
		mDataResources=_mDataResources;
		activity=_activity;
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return mDataResources.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDataResources.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 清除数据源
	 */
	public void clearDatas(){
		// Skips a null or already empty list, where clearing would change nothing and no redraw is
		// needed.
		if(mDataResources!=null&&mDataResources.size()>0){
			mDataResources.clear();	
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView ItemImage;
		TextView ItemText ;
		
		Myhold mh;
		// This local variable is named View and hides the class name inside the method, so calls
		// such as View.findViewById here act on the row.
		View View=convertView;
		if(View==null){
			mh=new Myhold();
			View = LayoutInflater.from(context).inflate(R.layout.service_post_itemnew, null);
			mh.ItemImage=(ImageView) View.findViewById(R.id.ItemImage);
			mh.ItemText=(TextView) View.findViewById(R.id.ItemText);
			View.setTag(mh);
		}else{
			mh=(Myhold)View.getTag();
		}
		ItemImage=mh.ItemImage;
		ItemText=mh.ItemText;
		PostInfoServiceBean postservicebean=mDataResources.get(position);		
		String imageUrl=postservicebean.getImage();
		String name=postservicebean.getTitle();
		
		//图片加载
		int soWidth=Session.getSoWidth(activity, ItemImage);
		// Width and height come from Session for this image view, and getImageURL builds the
		// address requested at that size.
		int soHeight=Session.getSoHeight(ItemImage);
		String finalImageUrl=Session.getImageURL(imageUrl, soWidth, soHeight);
		ImageManager.load(finalImageUrl, ItemImage, options1);
		
		
		ItemText.setText(name);
		return View;
	}
	
	 /**
	  * Keeps a cell's image and text views so reuse avoids another lookup.
	  */
	 class Myhold{
		 ImageView ItemImage;
		 TextView ItemText;
	}

}
