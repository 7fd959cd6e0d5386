/*
 * Fills a chat-style message wall list where each MessageWallBean becomes one row. A row shows the
 * left block when userType is "0" and the right block for any other value, including null, and the
 * other block is hidden. getView inflates messagewalladapter only for a new row and keeps both
 * blocks' views in a MessageWallViewHolder stored as the view tag, so recycled rows reuse them.
 * Avatars load through the shared ImageLoader with optionsHeadImage, and message text becomes
 * spannable text in which bracketed expression tokens are replaced. The adapter reads the list
 * object the caller passed in, so clearData empties the caller's list as well.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MessageWallBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;

public class MessageWallAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MessageWallBean> mDataResources;
	/**
	 * Built once in the constructor and shared by both sides: it scales to the exact view size,
	 * shows the avatar drawable while loading, for an empty or null URL and on failure, and caches
	 * in memory and on disk.
	 */
	private DisplayImageOptions optionsHeadImage;//网络加载头图选项
	private Activity activity;
	
	public MessageWallAdapter(Context _Activity,Activity activity,ArrayList<MessageWallBean> mDataResources){
		this.context = _Activity;
		this.activity = activity;
		this.mDataResources = mDataResources;
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)          
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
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

	/**
	 * Empties the backing list, which is the same object passed to the constructor, then refreshes
	 * the list view; when the list is null or already empty it does nothing, not even a refresh.
	 */
	public void clearData() {
		if (mDataResources != null && mDataResources.size() > 0) {
			mDataResources.clear();
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout _layoutLeft;
		CircleImageView _imageLeft;
		TextView _nameLeft;
		TextView _contentLeft;
		TextView _lineLeft;
		RelativeLayout _layoutRight;
		CircleImageView _imageRight;
		TextView _nameRight;
		TextView _contentRight;
		TextView _lineRight;
		
		// For a new row the layout is inflated and all ten views are looked up once, and the
		// holder set as the tag lets recycled rows skip findViewById. Both sides are cached
		// because a recycled row may switch from one side to the other.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.messagewalladapter, null);
			//左侧商家相关
			_layoutLeft = (RelativeLayout) convertView.findViewById(R.id.layoutmessagewallleft);
			_imageLeft = (CircleImageView) convertView.findViewById(R.id.imageleftpic);
			_nameLeft = (TextView) convertView.findViewById(R.id.textviewnameleft);
			_contentLeft = (TextView) convertView.findViewById(R.id.textviewbrifleft);
			_lineLeft = (TextView) convertView.findViewById(R.id.iv_line_01);
			//右侧自己相关
			_layoutRight = (RelativeLayout) convertView.findViewById(R.id.layoutmessagewallright);
			_imageRight = (CircleImageView) convertView.findViewById(R.id.imagerightpic);
			_nameRight = (TextView) convertView.findViewById(R.id.textviewnameright);
			_contentRight = (TextView) convertView.findViewById(R.id.textviewbrifright);
			_lineRight = (TextView) convertView.findViewById(R.id.iv_line_02);

			MessageWallViewHolder viewHolder = new MessageWallViewHolder(_layoutLeft,_imageLeft,_nameLeft,_contentLeft,_lineLeft,
					_layoutRight,_imageRight,_nameRight,_contentRight,_lineRight);
			convertView.setTag(viewHolder);
		}else{
			// Recycled rows can only come from the branch above, so the tag here is always a
			// MessageWallViewHolder.
			MessageWallViewHolder viewHoldertag = (MessageWallViewHolder) convertView.getTag();
			//左侧商家相关
			_layoutLeft = viewHoldertag.layoutLeft;
			_imageLeft = viewHoldertag.imageLeft;
			_nameLeft = viewHoldertag.nameLeft;
			_contentLeft = viewHoldertag.contentLeft;
			_lineLeft = viewHoldertag.lineLeft;
			//右侧自己相关
			_layoutRight = viewHoldertag.layoutRight;
			_imageRight = viewHoldertag.imageRight;
			_nameRight = viewHoldertag.nameRight;
			_contentRight = viewHoldertag.contentRight;
			_lineRight = viewHoldertag.lineRight;
		}
	
		// Pattern for expression tokens: one or more letters, digits, underscores or CJK
		// characters inside square brackets, for example [abc_1]. It is passed to ExpressionUtil
		// on both sides.
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
		MessageWallBean messageWallBean = mDataResources.get(position);
		messageWallBean.getUserId();
		String avatar = messageWallBean.getAvatar();
		String name = messageWallBean.getName();
		messageWallBean.getReplyName();
		String content = messageWallBean.getContent();
		String userType = messageWallBean.getUserType();
		
		// TextUtils.equals is null-safe, so a null userType goes to the right-side branch just as
		// "1" does. Each branch sets the visibility of both layouts, so a recycled row never shows
		// both sides at once.
		if(TextUtils.equals("0", userType)){
			//0：活动，商家，1.个人用户
			_layoutLeft.setVisibility(View.VISIBLE);
			_layoutRight.setVisibility(View.GONE);

			if(!TextUtils.isEmpty(avatar)){
				// The avatar URL comes from Session.getImageURL, built from the raw avatar value
				// and the width and height that Session reports for this image view.
				int soWidth_head = Session.getSoWidth(this.activity, _imageLeft);
				int soHeight_henad = Session.getSoHeight(_imageLeft);
				final String finalImageUrl = Session.getImageURL(avatar,soWidth_head,soHeight_henad);
				ImageLoader.getInstance().displayImage(finalImageUrl, _imageLeft, optionsHeadImage);
				LogUtils.D("tester--驿站留言墙-"+finalImageUrl);
			}else{
				// Passing null still goes through ImageLoader, which shows the empty-URI avatar
				// drawable in place of any image left in a recycled view.
				ImageLoader.getInstance().displayImage(null, _imageLeft, optionsHeadImage);
			}
			
			if(!TextUtils.isEmpty(name)){
				_nameLeft.setText(name);
			}
			if(!TextUtils.isEmpty(content)){
				try {
					// Left-side text gets two passes: ExpressionUtil first replaces the pattern
					// matches, then SmileyParser2 runs its replace on the resulting spannable.
					SpannableString spannableString = ExpressionUtil.getExpressionString(context, content, zhengze);
					SmileyParser2 parser = new SmileyParser2(context);
					_contentLeft.setText(parser.replace(spannableString));
				}  catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			
			// The divider shows only under the final row. With 5 items lastPostion is 4, so only
			// position 4 makes it visible and every other position hides it.
			int lastPostion = getCount() - 1;
			if (position == lastPostion) {
				_lineLeft.setVisibility(View.VISIBLE);
			} else {
				_lineLeft.setVisibility(View.GONE);
			}
		}else{
			//1.个人用户
			_layoutLeft.setVisibility(View.GONE);
			_layoutRight.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(avatar)){
				int soWidth_headRight = Session.getSoWidth(activity, _imageRight);
				int soHeight_headRight = Session.getSoHeight(_imageRight);
				final String finalImageUrl = Session.getImageURL(avatar,soWidth_headRight,soHeight_headRight);			
				ImageLoader.getInstance().displayImage(finalImageUrl, _imageRight, optionsHeadImage);
			}else{
				ImageLoader.getInstance().displayImage(null, _imageRight, optionsHeadImage);
			}
			
			if(!TextUtils.isEmpty(name)){
				_nameRight.setText(name);
			}

			if(!TextUtils.isEmpty(content)){
				try {
					// Right-side text gets only the ExpressionUtil pass, without SmileyParser2.
					SpannableString spannableString = ExpressionUtil.getExpressionString(context, content, zhengze);
					_contentRight.setText(spannableString);
				}  catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			int lastPostion = getCount() - 1;
			if (position == lastPostion) {
				_lineRight.setVisibility(View.VISIBLE);
			} else {
				_lineRight.setVisibility(View.GONE);
			}
		}
		return convertView;
		}
	
	/**
	 * Plain view cache held in each row's tag. The constructor takes the left views first and then
	 * the right ones, in the same order getView passes them.
	 */
	public class MessageWallViewHolder {
		//左侧商家相关
		private CircleImageView  imageLeft;
		private RelativeLayout layoutLeft;
		private TextView nameLeft;
		private TextView contentLeft;
		private TextView lineLeft;
		//右侧自己相关
		private CircleImageView  imageRight;
		private RelativeLayout layoutRight;
		private TextView nameRight;
		private TextView contentRight;
		private TextView lineRight;

		public MessageWallViewHolder(RelativeLayout _layoutLeft,
				CircleImageView  _imageLeft, TextView _nameLeft, TextView _contentLeft,
				TextView _lineLeft, RelativeLayout layoutRight,
				CircleImageView   imageRight, TextView nameRight, TextView contentRight, TextView lineRight) {
			this.layoutLeft = _layoutLeft;
			this.imageLeft = _imageLeft;
			this.nameLeft = _nameLeft;
			this.contentLeft = _contentLeft;
			this.lineLeft = _lineLeft;
			this.layoutRight = layoutRight;
			this.imageRight = imageRight;
			this.nameRight = nameRight;
			this.contentRight = contentRight;
			this.lineRight = lineRight;
		}
	}
	

}
