/*
 * Binds NewServiceBean items to tiles that show an image and a name. A bean with a non-empty click
 * name gets a remote image, sized from the view through Session and loaded by ImageManager. Any
 * other bean gets a local background picked by matching its name against four fixed titles.
 * Recycled tiles are reused through a Myhold tag.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.NewServiceBean;
import com.o2o.app.utils.ImageManager;

import java.util.ArrayList;

/**
 *
 * 功能：new_service_layout
 */
public class NewServiceAdapter extends BaseAdapter {

	private Context context;
    private Activity activity;
	private ArrayList<NewServiceBean> mDataResources;
	private LayoutInflater inflater;
	private DisplayImageOptions options; // 图片加载选项设置
	
	/**
	 * Takes its arguments in a different order from the other adapters: context, then list, then
	 * activity. The list is stored by reference.
	 */
	public NewServiceAdapter( Context context, ArrayList<NewServiceBean> mDataResources,
			Activity activity ) {
		super();
		this.context = context;
		this.mDataResources = mDataResources;
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder() 
        .imageScaleType(ImageScaleType.EXACTLY)
        .showStubImage(R.drawable.thtp)
		.showImageForEmptyUri(R.drawable.thtp)
		.showImageOnFail(R.drawable.thtp)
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
		return position;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Myhold mh = null;
		if (view == null) {
			mh =new Myhold();
			view = LayoutInflater.from(context).inflate(
					R.layout.new_service_layout, null);
			mh.horizental_img=(ImageView) view.findViewById(R.id.horizental_img);
			mh.tv_name=(TextView) view.findViewById(R.id.tv_name);
			view.setTag(mh);
		} else {
			mh = (Myhold) view.getTag();
		}
        NewServiceBean bean=mDataResources.get(position);
        // getClickName alone decides where the image comes from; getName supplies the label in
        // both branches.
        if ( !TextUtils.isEmpty(bean.getClickName())) {
					
				//热门模块图片
				String imagePic=bean.getImg();
				method_loadNewsImage(mh.horizental_img, imagePic);
				mh.tv_name.setText(bean.getName());
			
			} else {
				// Cancelling the recycled view's pending load stops a late remote image from
				// landing on a tile that now uses a local icon, and clearing the drawable and
				// background removes what the previous bean left.
				ImageLoader.getInstance().cancelDisplayTask(mh.horizental_img);
				mh.horizental_img.setImageDrawable(null);
				mh.horizental_img.setBackgroundResource(0);
				// The label is set first; a name that matches none of the four titles below leaves
				// the tile with no image and just that name, while a match sets its local icon as
				// the background.
				mh.tv_name.setText(bean.getName());
				//热门模块图片
				 
				if ("跳蚤市场".equals(bean.getName())) {
					mh.horizental_img.setBackgroundResource(R.drawable.new_tiaozao);
					mh.tv_name.setText("跳蚤市场");
					
				} else if ("小区周边".equals(bean.getName())) {
					mh.horizental_img.setBackgroundResource(R.drawable.new_xiaoqu);
					mh.tv_name.setText("小区周边");
				
				} else if ("身边驿站".equals(bean.getName())) {
					mh.horizental_img.setBackgroundResource(R.drawable.new_shenbian);
					mh.tv_name.setText("身边驿站");
					
				} else if ("青年汇".equals(bean.getName())) {
					mh.horizental_img.setBackgroundResource(R.drawable.new_qnh);
					mh.tv_name.setText("青年汇");
				}
			
			}
		return view;
	}
	/**
	 * 方法描述：从网络加载图片，填充显示
	 * 参数：@param imageViewcontent
	 * 参数：@param imagePic
	 * 返回值：void
	 */
	private void method_loadNewsImage(ImageView imageViewcontent,
			String imagePic) {
			//拉伸图片以适配控件
			int  soWidth = Session.getSoWidth(activity, imageViewcontent) + Session.ONE_BAIPX;
          // Both measured sides get Session.ONE_BAIPX added before the sized URL is built, and
          // CENTER_CROP then fills the tile with the loaded image.
          int  soHeight = Session.getSoHeight(imageViewcontent) + Session.ONE_BAIPX;
          imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
          String finalImageUrl=Session.getImageURL(imagePic, soWidth, soHeight);
			 ImageManager.load(finalImageUrl, imageViewcontent, options);
	}
	
	/**
	 * Caches a tile's image and label views so they can be reused.
	 */
	public class Myhold {
		private ImageView horizental_img;
		private TextView tv_name;
	}

}
