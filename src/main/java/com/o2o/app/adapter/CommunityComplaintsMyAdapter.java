/*
 * Binds a list of complaint posts to the rows of a list view and reuses row views through a
 * DataWrapper holder stored in each row's tag. getView fills each row with the author header
 * (avatar, name, community, time), the brief text run through Session.SmileParser, the comment
 * count and a picture grid. The picture grid gets a new CommunityComplaintImageAdapter for each
 * bind, built from the post's pictures. Taps on the comment area and the right area go through
 * ClickEvent to the ItemClickListener given to setItemClickListener, so that listener must be set
 * before rows are tapped. setList swaps the backing list and redraws.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CommunityComplaintBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.listener.ItemClickListener;
import com.o2o.app.views.NoScrollGridView;

import java.util.ArrayList;

public class CommunityComplaintsMyAdapter extends BaseAdapter {
	/**
	 * Backing list read by getCount, getItem and getView; it is held by reference, so setList or
	 * the caller's own list is what the rows show.
	 */
	private ArrayList<CommunityComplaintBean> mDataResources;
	private Context context;
	/**
	 * Options for post pictures: RGB_565 stores 2 bytes per pixel instead of 4, and the thtp
	 * drawable stands in while loading, for empty URIs and on failure.
	 */
	private DisplayImageOptions optionsComplaintImage = null;
	/**
	 * Options for avatars, with the avatar drawable as stub, empty and failure image.
	 */
	private DisplayImageOptions optionsHeadImage = null;
	private Activity activity;
	/**
	 * Target of every ClickEvent; set through setItemClickListener.
	 */
	private ItemClickListener _itemClickListener;
	
	/**
	 * Leaves the list, context, activity and image options unset, so a list must be given through
	 * setList before getCount is called.
	 */
	public CommunityComplaintsMyAdapter() {

	}

	/**
	 * Stores the context for inflating rows and the activity for Session size lookups, then builds
	 * both image option sets once so every row reuses them.
	 */
	public CommunityComplaintsMyAdapter(Context context,Activity activity,
			ArrayList<CommunityComplaintBean> mDataResources) {
		this.context = context;
		this.activity = activity;
		this.mDataResources = mDataResources;
		//--碎图片
		optionsComplaintImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true).build();
		
		//--头像
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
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
		DataWrapper dw = null;
		TextView textViewHelpTop;
		ImageView layoutLinettop;
		//--头部
		ImageView userHeadImage;
		TextView userName;
		TextView userCommunity;
		TextView userTime;
		TextView userHotTag;
		//--提问
		TextView textViewTitle;
		LinearLayout layoutWrapImages;
		NoScrollGridView gridView;
		//--提问回复信息
		RelativeLayout layoutMiddleClick;
		TextView textComments;
		RelativeLayout layoutRightClick;
		// A new row is inflated and its views are looked up once, then cached in a DataWrapper on
		// the row's tag. A recycled row reads the same views back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.communitycomplaintsmyadapter, null);
			textViewHelpTop = (TextView) convertView
					.findViewById(R.id.textViewHelpTop);
			layoutLinettop = (ImageView) convertView
					.findViewById(R.id.layoutLinettop);
			//--头部
			userHeadImage = (ImageView) convertView
					.findViewById(R.id.jiZheHeadImage);
			userName = (TextView) convertView.findViewById(R.id.jiZheName);
			userCommunity = (TextView) convertView
					.findViewById(R.id.jiZheCommunity);
			userTime = (TextView) convertView.findViewById(R.id.jiZheTime);
			userHotTag = (TextView) convertView.findViewById(R.id.jiZheHotTag);
			// The hot tag is hidden only when a row is inflated, and getView never shows it, so
			// recycled rows keep it hidden.
			userHotTag.setVisibility(View.GONE);
			//--提问
			textViewTitle = (TextView) convertView
					.findViewById(R.id.textViewTitle);
			layoutWrapImages = (LinearLayout) convertView
					.findViewById(R.id.layoutWrapImages);
			gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			//--使得其item不能点击
			gridView.setClickable(false);
			gridView.setPressed(false);
			gridView.setEnabled(false);
			Session.setSelector(gridView);
			//--提问回复信息
			layoutMiddleClick = (RelativeLayout) convertView
					.findViewById(R.id.layoutMiddleClick);
			textComments = (TextView) convertView
					.findViewById(R.id.textComments);
			layoutRightClick = (RelativeLayout) convertView
					.findViewById(R.id.layoutRightClick);
			convertView.setTag(dw = new DataWrapper(textViewHelpTop,layoutLinettop,userHeadImage,userName,userCommunity,userTime,userHotTag,textViewTitle,layoutWrapImages,gridView,layoutMiddleClick,textComments,layoutRightClick));
		} else {
			dw = (DataWrapper) convertView.getTag();
			textViewHelpTop = dw.textViewHelpTop;
			layoutLinettop = dw.layoutLinettop;
			//--头部
			userHeadImage = dw.userHeadImage;
			userName = dw.userName;
			userCommunity = dw.userCommunity;
			userTime = dw.userTime;
			userHotTag = dw.userHotTag;
			//--提问
			textViewTitle = dw.textViewTitle;
			layoutWrapImages = dw.layoutWrapImages;
			// The holder types the grid as GridView, so it is cast back to NoScrollGridView here.
			gridView = (NoScrollGridView) dw.gridView;
			//--提问回复信息
			layoutMiddleClick = dw.layoutMiddleClick;
			textComments = dw.textComments;
			layoutRightClick = dw.layoutRightClick;
		}
		
		
		// The first row hides the header text and makes the divider INVISIBLE, which keeps its
		// space. Both branches set visibility because a recycled row may come from either
		// position.
		if(position==0){
			textViewHelpTop.setVisibility(View.GONE);
			layoutLinettop.setVisibility(View.INVISIBLE);
		}else{
			textViewHelpTop.setVisibility(View.VISIBLE);
			layoutLinettop.setVisibility(View.VISIBLE);
		}
		
		//--循环ListView对象
		CommunityComplaintBean communityComplaintBean = mDataResources.get(position);
		String ID = communityComplaintBean.getID();//帖子ID
		String time = communityComplaintBean.getTime();//时间
		String brief = communityComplaintBean.getBrief();//简介
		String publisherId = communityComplaintBean.getPublisherId();//用户ID
		String  publisherName= communityComplaintBean.getPublisherName();//用户名称
		String avatar= communityComplaintBean.getAvatar();//用户头像
		String  shares= communityComplaintBean.getShares();//分享数
		String  comments= communityComplaintBean.getComments();//评论数
		String  estateName= communityComplaintBean.getEstateName();//社区名称
		ArrayList<CommunityComplaintBean.PicBeanIn> picInList = communityComplaintBean.getPics();
		//--头部
		method_loadHeadImage(userHeadImage, avatar);
		
		// A null or empty publisher name shows the fixed fallback label instead.
		if(!TextUtils.isEmpty(publisherName)){
			userName.setText(publisherName);
		}else{
			userName.setText("匿名");
		}
		
		//--为空时显示空字符串
		if(TextUtils.isEmpty(estateName)){
			estateName="";
		}
		userCommunity.setText(estateName);
		
		//--为空时显示空字符串
		if(TextUtils.isEmpty(time)){
			time="";
		}
		userTime.setText(time);
		
		//--提问
		if(!TextUtils.isEmpty(brief)){
			CharSequence content = Session.SmileParser(context, brief);
			textViewTitle.setText(content);
		}else{
			textViewTitle.setText("");
		}
		
		//--为空时显示空字符串
		if(TextUtils.isEmpty(comments)){
			comments="";
		}
		//--提问回复信息
		textComments.setText(comments);
		
		//--查看提问发帖是否有图片
		int mPicSize = picInList.size();
		
		// With no pictures the grid area is hidden, and the grid keeps any adapter left from a
		// recycled row.
		if (mPicSize==0) {
			layoutWrapImages.setVisibility(View.GONE);
		}else{
			layoutWrapImages.setVisibility(View.VISIBLE);
			
			if (mPicSize==1) {
				layoutWrapImages.setVisibility(View.VISIBLE);
				
				ArrayList<String> picList = new ArrayList<String>();//--缩图
				for (CommunityComplaintBean.PicBeanIn picBean : picInList) {
					String littlePic = picBean.getPic();
					picList.add(littlePic);
				}
				
				// flag is 1 only for a single picture; every multi-picture branch passes 2.
				int flag = 2;
				if(picInList.size()==1){
					flag=1;
				}
				
				CommunityComplaintImageAdapter communityComplaintImageAdapter = new CommunityComplaintImageAdapter(picList, picList, context,flag,activity,optionsComplaintImage);
				gridView.setAdapter(communityComplaintImageAdapter);
				
			}else if (mPicSize==2) {
				int flag = 2;
				ArrayList<String> picList = new ArrayList<String>();//--缩图
				for (CommunityComplaintBean.PicBeanIn picBean : picInList) {
					String littlePic = picBean.getPic();
					picList.add(littlePic);
				}
				
				CommunityComplaintImageAdapter communityComplaintImageAdapter = new CommunityComplaintImageAdapter(picList, picList, context,flag,activity,optionsComplaintImage);
				gridView.setAdapter(communityComplaintImageAdapter);
			}else if (mPicSize==3) {
				int flag = 2;
				ArrayList<String> picList = new ArrayList<String>();//--缩图
				picList.add(picInList.get(0).getPic());
				picList.add(picInList.get(1).getPic());
				picList.add(picInList.get(2).getPic());
				
				CommunityComplaintImageAdapter communityComplaintImageAdapter = new CommunityComplaintImageAdapter(picList, picList, context,flag,activity,optionsComplaintImage);
				gridView.setAdapter(communityComplaintImageAdapter);
			}else if (mPicSize>3) {
				int flag = 2;
				ArrayList<String> picList = new ArrayList<String>();//--缩图
				picList.add(picInList.get(0).getPic());
				picList.add(picInList.get(1).getPic());
				picList.add(picInList.get(2).getPic());
				
				ArrayList<String> picfilesArrayList = new ArrayList<String>();//--全图
				for (CommunityComplaintBean.PicBeanIn picBean : picInList) {
					picfilesArrayList.add(picBean.getPic());
				}
				
				CommunityComplaintImageAdapter communityComplaintImageAdapter = new CommunityComplaintImageAdapter(picfilesArrayList, picList, context,flag,activity,optionsComplaintImage);
				gridView.setAdapter(communityComplaintImageAdapter);
			}
		}
		
		//--items--  没有评论不能点击
		if(!TextUtils.isEmpty(comments)){//--不为空
			if(!TextUtils.equals(comments, "0")){ //--不等零
				layoutMiddleClick.setOnClickListener(new ClickEvent(communityComplaintBean, position));
			}else{//--等零不能点击
				layoutMiddleClick.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						return;
					}
				});
				
			}
			
		}else{
			layoutMiddleClick.setOnClickListener(null);
		}
		// The right area is wired whatever the comment count, so wrapContentClick is reachable on
		// every row.
		layoutRightClick.setOnClickListener(new ClickEvent(communityComplaintBean, position));
		return convertView;
	}
	
	//--控件点击响应事件处理封装
	private final class ClickEvent implements View.OnClickListener {
		private Object object;
		private int position;

		public ClickEvent(Object object, int position) {
			this.object = object;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Ids other than the two areas are ignored; _itemClickListener must be set before
			// either id is tapped.
			switch (v.getId()) {

			case R.id.layoutMiddleClick://--点击评论
				_itemClickListener.commentClick(object, position);
				break;
			case R.id.layoutRightClick:
				_itemClickListener.wrapContentClick(object, position);
				break;
			}
		}

	}
	
	/**
	 * Row view holder stored in each row's tag, so recycled rows skip findViewById.
	 */
	public final class DataWrapper {
		public TextView textViewHelpTop;
		public ImageView layoutLinettop;
		//--头部
		public ImageView userHeadImage;
		public TextView userName;
		public TextView userCommunity;
		public TextView userTime;
		public TextView userHotTag;
		//--提问
		public TextView textViewTitle;
		public LinearLayout layoutWrapImages;
		public GridView gridView;
		//--提问回复信息
		public RelativeLayout layoutMiddleClick;
		public TextView textComments;
		public RelativeLayout layoutRightClick;
		public DataWrapper(TextView textViewHelpTop,ImageView layoutLinettop,
				ImageView userHeadImage, TextView userName,TextView userCommunity, TextView userTime,
				TextView userHotTag,TextView textViewTitle, LinearLayout layoutWrapImages,
				GridView gridView, RelativeLayout layoutMiddleClick,
				TextView textComments, RelativeLayout layoutRightClick) {
			super();
			this.textViewHelpTop = textViewHelpTop;
			this.layoutLinettop = layoutLinettop;
			//--头部
			this.userHeadImage = userHeadImage;
			this.userName = userName;
			this.userCommunity = userCommunity;
			this.userTime = userTime;
			this.userHotTag = userHotTag;
			//--提问
			this.textViewTitle = textViewTitle;
			this.layoutWrapImages = layoutWrapImages;
			this.gridView = gridView;
			//--提问回复信息
			this.layoutMiddleClick = layoutMiddleClick;
			this.textComments = textComments;
			this.layoutRightClick = layoutRightClick;
		}
		
	}
	
	//--通过接口回调来实现参数的传递--//
	public void setItemClickListener(ItemClickListener itemClickListener) {
		_itemClickListener = itemClickListener;
	}
	
	//--方法--加载头像
	private void method_loadHeadImage(ImageView imageViewHead,String headPic){
		//--屏幕坐标值
		int soWidth = Session.getSoWidth(activity,imageViewHead)+Session.ONE_BAIPX;
		int soHeight = Session.getSoHeight(imageViewHead)+Session.ONE_BAIPX;
		//--生成一个新的的服务器的URL
		String finalImageUrl = Session.getImageURL(headPic, soWidth, soHeight);
		//--加载图片
		ImageManager.load(finalImageUrl, imageViewHead, optionsHeadImage);
	}
	
	
	
	//--方法--加载吐槽图片
		private void method_loadNewsImage(ImageView imageViewcontent,String imagePic){
			int soWidth = Session.getSoWidth(activity,imageViewcontent)+Session.ONE_BAIPX;
			int soHeight = Session.getSoHeight(imageViewcontent)+Session.ONE_BAIPX;
			imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
			//--生成一个新的的服务器的URL
			String finalImageUrl = Session.getImageURL(imagePic, soWidth, soHeight);
			//--加载图片
			LogUtils.D("devlog--吐槽列表finalImageUrl="+finalImageUrl);
			ImageManager.load(finalImageUrl, imageViewcontent, optionsComplaintImage);
		}
	
	//--TextView 超过三行时截断并显示省略号
	private class OnGlobalLayoutListenerMineDeleted implements ViewTreeObserver.OnGlobalLayoutListener {
		private TextView textContent;
		
		public OnGlobalLayoutListenerMineDeleted(TextView textdeleted) {
			textContent = textdeleted;
		}
		
		@Override
		public void onGlobalLayout() {
			// If the text wraps past three lines, getLineEnd(2) gives the end offset of the third
			// line. For an offset of 120 it keeps characters 0 to 116 and adds "...", which makes
			// 120 characters in all.
			if (textContent.getLineCount() > 3) {
				//--第三行末尾位置
				int lineEndIndex = textContent.getLayout().getLineEnd(2);
				
				//--截断后加省略号
				String finalResult = textContent.getText().subSequence(0, lineEndIndex-3)+"...";
				textContent.setText(finalResult);
				
			}
		}
	}
	
	//--刷新数据---包括刷新，加载更多
	public void setList(ArrayList<CommunityComplaintBean> mDataResources){
		this.mDataResources=mDataResources;
		notifyDataSetChanged();
	}
}
