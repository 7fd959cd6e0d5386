/*
 * Binds NewsFreshBean items to news rows, each of which is either a native ad or a news item. Ad
 * rows, marked by a non-null MgNativeAdInfo, blank the news texts, load the ad picture from the
 * content map's "image_url" entry and attach the ad to the row view. News rows color the title by
 * whether the item's ID is in newsIds, load a thumbnail through a size-adjusted URL from Session,
 * and show the title, comment count and time, plus a tag only for type "1". Child views are cached
 * in a DataWrapper tag for recycled rows.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.o2o.app.bean.NewsFreshBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.valledor.app.mg.natives.MgNativeAdInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻常用资讯栏目 接口列表的adapter
 * 
 */
public class NewsFreshAdapter extends BaseAdapter {

	/**
	 * The thtp drawable serves as the stub, empty-URI and failure image; bitmaps use RGB_565 and
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions options = null;
	private Context context;

	private Activity activity;


	private Session session;
	
	
	/** 新闻列表ID集合 */
	private ArrayList<String> newsIds;

	public NewsFreshAdapter(Context context, Activity activity,
			ArrayList<NewsFreshBean> mDataResources) {
		this.context = context;

		this.activity = activity;
		// The caller's list is kept by reference, not copied.
		this.mDataResources = mDataResources;
		session = Session.get(context);
		
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp)
			 .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		// There is no null check, so the list must be non-null before the adapter is attached.
		return mDataResources.size();

	}

	private ArrayList<NewsFreshBean> mDataResources;

	@Override
	public Object getItem(int position) {
		return mDataResources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the reference without notifyDataSetChanged; the caller must refresh.
	 */
	public void setList(ArrayList<NewsFreshBean> mDataResources) {
		this.mDataResources = mDataResources;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	private int selectIndex = -1; // 选择id

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView imageViewContent = null;
		TextView textViewTitle = null;
		TextView textViewComment = null;
		TextView textViewJumingBaoLiao = null;

		TextView textViewTime = null;
		
		ImageView iv_guanggao = null;
		
		// 如果为空创建View
		if (convertView == null) {
			
			// The first bind inflates the row and caches its six child views in a DataWrapper tag;
			// a recycled row reads them back from the tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newsfreshitem, null);
			textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);

			imageViewContent = (ImageView) convertView
					.findViewById(R.id.imageViewcontent);
			
			
			textViewComment = (TextView) convertView.findViewById(R.id.comment);
			
			textViewJumingBaoLiao = (TextView) convertView.findViewById(R.id.textViewJumingBaoLiao);

			textViewTime = (TextView) convertView.findViewById(R.id.time);
			//广告布局
			iv_guanggao= (ImageView) convertView.findViewById(R.id.iv_guanggao);

	        convertView.setTag(new DataWrapper(textViewTitle,textViewComment,textViewJumingBaoLiao,textViewTime,imageViewContent,iv_guanggao));
		}
		else{
			DataWrapper datawrapper = (DataWrapper)convertView.getTag();
			textViewTitle = datawrapper.textViewTitle;
			imageViewContent = datawrapper.imageViewcontent;
			textViewComment = datawrapper.textViewComment;
			textViewJumingBaoLiao = datawrapper.textViewJumingBaoLiao;
			textViewTime = datawrapper.textViewTime;
			iv_guanggao = datawrapper.iv_guanggao;
			
		}
		textViewTitle.getPaint();
		
		NewsFreshBean newsFreshBean = mDataResources.get(position);
		//** 将广告放在新闻的广告位上 */
		MgNativeAdInfo adInfo = newsFreshBean.getAdInfo();
		//** 如果是广告内容 */
		String imagePic = null;
		// Ad row: the ad image is updated and the news views are cleared.
		if(adInfo!=null){
			// The texts are blanked and the tag hidden because a recycled news row may still carry
			// them.
			iv_guanggao.setVisibility(View.VISIBLE);
			textViewTitle.setText("");
			textViewComment.setText("");
			textViewTime.setText("");
			textViewJumingBaoLiao.setVisibility(View.GONE);
			// Passes a null URL to ImageManager with options whose empty-URI image is thtp.
			ImageManager.load(null, imageViewContent, options);
			// If the content map is null or has no "image_url" entry, the exception is printed and
			// imagePic stays null, so the ad image is loaded with a null URL.
			try {
				HashMap<String, Object> info = adInfo.getContent();
				try {
					String imageUrl =info.get("image_url").toString();
					imagePic = imageUrl;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageManager.load(imagePic,iv_guanggao,options);
			
  			
  			// Hands the whole row view to the ad SDK's attachAdView.
  			adInfo.attachAdView((ViewGroup)convertView);
			
		}else {
			iv_guanggao.setVisibility(View.GONE);
			
			/** 判断是否是已经阅读过了*/
			String markSingleID = newsFreshBean.getID();
			// Marks read items: an ID found in newsIds gets newsselectcolor, and any other ID, or
			// every ID while newsIds is null, gets newstitlecolor. Both branches set a color
			// because rows are recycled.
			if (newsIds != null && newsIds.contains(markSingleID)) {
				int colorSelect = context.getResources().getColor(
						R.color.newsselectcolor);
				textViewTitle.setTextColor(colorSelect);
			} else {
				int color = context.getResources().getColor(
						R.color.newstitlecolor);
				textViewTitle.setTextColor(color);
			}
			
			
			
			
			//** 图片 */
			imagePic = newsFreshBean.getPic();
			String title = newsFreshBean.getTitle();
			
			//** 评论数 */
			
			String comment = newsFreshBean.getComments();
			
			//** 时间 */
			String time = newsFreshBean.getTime();
			String type = newsFreshBean.getType();
			imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);//置为CENTER_CROP
			// Width and height come from the thumbnail view plus Session.ONE_BAIPX and are folded
			// into the URL by getImageURL.
			int soWidth = Session.getSoWidth(activity, imageViewContent)+Session.ONE_BAIPX;
			int soHeight = Session.getSoHeight(imageViewContent)+Session.ONE_BAIPX;
			imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
			

			
			String finalImageUrl = Session.getImageURL(imagePic,
					soWidth, soHeight);
			LogUtils.D("devlog--新闻列表finalImageUrl="+finalImageUrl);
			

			
	
			ImageManager.load(finalImageUrl, imageViewContent, options);
			
			textViewTitle.setText(title);
			textViewComment.setText(comment);
			textViewJumingBaoLiao.setText("居民爆料");
			textViewTime.setText(time);
			// Only type "1" shows the tag; "0", null or any other value hides it. TextUtils.equals
			// accepts null.
			if (TextUtils.equals("0", type)) {
				textViewJumingBaoLiao.setVisibility(View.GONE);
			} else if (TextUtils.equals("1", type)) {
				textViewJumingBaoLiao.setVisibility(View.VISIBLE);
			} else {
				textViewJumingBaoLiao.setVisibility(View.GONE);
			}
			
		}
			
		
			
					
			return convertView;
	}
    
    /**
     * Holder for a row's child views, stored as the row's tag.
     */
    public class DataWrapper{
        public TextView textViewTitle;
		public TextView textViewComment;
		public TextView textViewJumingBaoLiao;

		public TextView textViewTime;
		
		public ImageView imageViewcontent;
		
		public ImageView iv_guanggao;
		
        public DataWrapper(TextView textViewTitle,TextView textViewComment,TextView textViewJumingBaoLiao,TextView textViewTime,ImageView imageViewcontent,ImageView iv_guanggao){
            this.textViewTitle = textViewTitle;
            this.textViewComment = textViewComment;
            this.textViewJumingBaoLiao = textViewJumingBaoLiao;
            this.textViewTime = textViewTime;
            this.imageViewcontent = imageViewcontent;
            this.iv_guanggao = iv_guanggao;
        }

    }
}
