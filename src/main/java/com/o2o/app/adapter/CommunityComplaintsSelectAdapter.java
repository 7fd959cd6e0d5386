/*
 * Binds award-selection posts to list rows, reusing row views through a DataWrapper holder kept in
 * each row's tag. getView shows a prize banner only when the post has a prize name. It then fills
 * the author header, the brief text run through Session.SmileParser, and the selection time. When
 * the no-arg constructor was used, getView takes the context and activity from the parent. setList
 * swaps the backing list and redraws.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CommunityComplaintSelectBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.listener.ItemClickListener;

import java.util.ArrayList;

public class CommunityComplaintsSelectAdapter extends BaseAdapter {
	/**
	 * Backing list read by getCount, getItem and getView, held by reference.
	 */
	private ArrayList<CommunityComplaintSelectBean> mDataResources;
	private Context context;
	/**
	 * Avatar options with the avatar drawable as stub, empty and failure image, built once in the
	 * constructor.
	 */
	private DisplayImageOptions optionsHeadImage = null;
	private Activity activity;
	private ItemClickListener _itemClickListener;
	
	/**
	 * Leaves the context and activity null for getView to fill from the parent; the list must
	 * still be given through setList before getCount is called.
	 */
	public CommunityComplaintsSelectAdapter() {

	}

	public CommunityComplaintsSelectAdapter(Context context,Activity activity,
			ArrayList<CommunityComplaintSelectBean> mDataResources) {
		this.context = context;
		this.activity = activity;
		this.mDataResources = mDataResources;
		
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
		RelativeLayout layouttopbigcontent;//--选择中奖用户
		TextView textViewBigcontent;
		//--头部
		ImageView userHeadImage;
		TextView userName;
		TextView userCommunity;
		TextView userTime;
		//--提问
		TextView textViewTitle;
		TextView textViewDesSelect;
		TextView textViewSelectedTime;
		
		// The context is needed for inflating and SmileParser, and the activity for
		// Session.getSoWidth in method_loadHeadImage. Both are recovered here, but the activity
		// only when the parent's context is an Activity.
		if (context == null) {
			context = parent.getContext();
		}
		if (activity == null && context instanceof Activity) {
			activity = (Activity) context;
		}
		// A new row is inflated and its views are cached in a DataWrapper on the tag. A recycled
		// row reads them back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.communitycomplaintsselectadapter, null);
			textViewHelpTop = (TextView) convertView
					.findViewById(R.id.textViewHelpTop);
			layoutLinettop = (ImageView) convertView
					.findViewById(R.id.layoutLinettop);
			layouttopbigcontent = (RelativeLayout) convertView
					.findViewById(R.id.layouttopbigcontent);//--选择中奖用户
			textViewBigcontent = (TextView) convertView.findViewById(R.id.textViewBigcontent);
			//--头部
			userHeadImage = (ImageView) convertView
					.findViewById(R.id.jiZheHeadImage);
			userName = (TextView) convertView.findViewById(R.id.jiZheName);
			userCommunity = (TextView) convertView
					.findViewById(R.id.jiZheCommunity);
			userTime = (TextView) convertView.findViewById(R.id.jiZheTime);
			//--提问
			textViewTitle = (TextView) convertView
					.findViewById(R.id.textViewTitle);
			textViewDesSelect = (TextView) convertView
					.findViewById(R.id.textViewdesselect);//--描述
			textViewSelectedTime = (TextView) convertView
					.findViewById(R.id.textViewSelectedTime);// 评奖时间
			convertView.setTag(dw = new DataWrapper(textViewHelpTop,layoutLinettop,layouttopbigcontent,textViewBigcontent,userHeadImage,userName,userCommunity,userTime,textViewTitle,textViewDesSelect,textViewSelectedTime));
		} else {
			dw = (DataWrapper) convertView.getTag();
			textViewHelpTop = dw.textViewHelpTop;
			layoutLinettop = dw.layoutLinettop;
			layouttopbigcontent = dw.layouttopbigcontent;//--选择中奖用户
			textViewBigcontent = dw.textViewBigcontent;
			//--头部
			userHeadImage = dw.userHeadImage;
			userName = dw.userName;
			userCommunity = dw.userCommunity;
			userTime = dw.userTime;
			//--提问
			textViewTitle = dw.textViewTitle;
			textViewDesSelect = dw.textViewDesSelect;
			textViewSelectedTime = dw.textViewSelectedTime;// 评奖时间
			
		}
		
		
		// The first row hides the header text and makes the divider INVISIBLE so its space stays.
		// Both branches run so recycled rows are reset.
		if(position==0){
			textViewHelpTop.setVisibility(View.GONE);
			layoutLinettop.setVisibility(View.INVISIBLE);
		}else{
			textViewHelpTop.setVisibility(View.VISIBLE);
			layoutLinettop.setVisibility(View.VISIBLE);
		}
		
		//--循环ListView对象
		CommunityComplaintSelectBean communityComplaintBean = mDataResources.get(position);
		String ID = communityComplaintBean.getID();//帖子ID
		String time = communityComplaintBean.getTime();//时间
		String brief = communityComplaintBean.getBrief();//简介
		String publisherId = communityComplaintBean.getPublisherId();//用户ID
		String  publisherName= communityComplaintBean.getPublisherName();//用户名称
		String avatar= communityComplaintBean.getAvatar();//用户头像
		String  prizeName= communityComplaintBean.getPrizeName();//中奖名称
		String  selTime= communityComplaintBean.getSelTime();//评奖时间
		String  estateName= communityComplaintBean.getEstateName();
		
		//--中奖名称
		if(!TextUtils.isEmpty(prizeName)){
			layouttopbigcontent.setVisibility(View.VISIBLE);
			textViewBigcontent.setText(prizeName);
		}else{
			textViewBigcontent.setText("");
			layouttopbigcontent.setVisibility(View.GONE);
		}
		
		//--头部
		method_loadHeadImage(userHeadImage, avatar);
		// A null or empty publisher name shows the fixed fallback label.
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
		//--评奖时间为空时显示空字符串
		
		if(TextUtils.isEmpty(selTime)){
			selTime="";
		}
		textViewSelectedTime.setText(selTime);
		return convertView;
	}
	
	
	
	/**
	 * Row view holder kept in each row's tag.
	 */
	public final class DataWrapper {
		public TextView textViewHelpTop;
		public ImageView layoutLinettop;
		public RelativeLayout layouttopbigcontent;//--选择中奖用户
		public TextView textViewBigcontent;
		//--头部
		public ImageView userHeadImage;
		public TextView userName;
		public TextView userCommunity;
		public TextView userTime;
		//--提问
		public TextView textViewTitle;
		public TextView textViewDesSelect;//--描述
		public TextView textViewSelectedTime;//评奖时间
		public DataWrapper(TextView textViewHelpTop,ImageView layoutLinettop,RelativeLayout layouttopbigcontent,TextView textViewBigcontent,
				ImageView userHeadImage, TextView userName,TextView userCommunity, TextView userTime,
				TextView textViewTitle, 
				TextView textViewDesSelect, TextView textViewSelectedTime) {
			super();
			this.textViewHelpTop = textViewHelpTop;
			this.layoutLinettop = layoutLinettop;
			this.layouttopbigcontent = layouttopbigcontent;//--选择中奖用户
			this.textViewBigcontent = textViewBigcontent;
			//--头部
			this.userHeadImage = userHeadImage;
			this.userName = userName;
			this.userCommunity = userCommunity;
			this.userTime = userTime;
			//--提问
			this.textViewTitle = textViewTitle;
			this.textViewDesSelect = textViewDesSelect;
			this.textViewSelectedTime = textViewSelectedTime;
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
	
	
	
	
	//--TextView 超过三行时截断并显示省略号
	private class OnGlobalLayoutListenerMineDeleted implements ViewTreeObserver.OnGlobalLayoutListener {
		private TextView textContent;
		
		public OnGlobalLayoutListenerMineDeleted(TextView textdeleted) {
			textContent = textdeleted;
		}
		@Override
		public void onGlobalLayout() {
			// Past three lines, it cuts three characters before the end of the third line and adds
			// "...". A third line ending at offset 90 keeps characters 0 to 86 and adds "...".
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
	public void setList(ArrayList<CommunityComplaintSelectBean> mDataResources){
		this.mDataResources=mDataResources;
		notifyDataSetChanged();
	}
}
