/*
 * Lists PostInfoGirl entries. Each row has a circular avatar, a name, a brief and a phone button.
 * getView fills the row from the bean. A non-empty avatar address is turned into a sized URL
 * through Session before ImageLoader displays it. An empty address is passed as is, so the options
 * show the avatar drawable. Tapping the phone button hands that row's number to the PostInterface
 * given to the constructor. Rows are inflated once and reused through a GrilViewHolder tag.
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
import com.o2o.app.bean.PostInfoGirl;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.layer.PostInterface;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;

public class PostGrilListAdapter extends BaseAdapter {
	private Context context;	
	private Activity activity;
	private ArrayList<PostInfoGirl> mDataResources;
	private PostInterface postinterface;
	
	/**
	 * The avatar drawable is used while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions optionsHeadImage;

	public PostGrilListAdapter(Context _context, Activity _activity,
			PostInterface _postinterface,
			ArrayList<PostInfoGirl> _mDataResources) {
		context = _context;
		activity = _activity;
		postinterface = _postinterface;
		mDataResources = _mDataResources;
		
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
	public Object getItem(int arg0) {
		return mDataResources.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GrilViewHolder model = null;
		View view=convertView;
		if(view==null){
			model=new GrilViewHolder();
			LayoutInflater inflater=LayoutInflater.from(context);
			view=inflater.inflate(R.layout.postgrillistadapter, null);
			model.imageGril=(CircleImageView) view.findViewById(R.id.usergrilpic);
			model.textGrilName=(TextView) view.findViewById(R.id.textviewgrilname);
			model.textGrilBrief=(TextView) view.findViewById(R.id.textviewgrilbrif);
			model.imagePhone=(ImageView) view.findViewById(R.id.imagegrilphone);
			model.imageHengxian=(ImageView)view.findViewById(R.id.imagehengxian);
			view.setTag(model);
		}else{
			model=(GrilViewHolder)view.getTag();
		}
		
		PostInfoGirl postgir=mDataResources.get(position);
		
		String imageUrl=postgir.getAvatar();//图片头像
		String grilName=postgir.getName();//姓名
		String grilBrife=postgir.getUserBrief();//简介
		String girlPhone=postgir.getTel();
			
		// Only a real address is sized through Session. Rewriting an empty one would produce a URL
		// that is not empty and so skip the empty-URI placeholder.
		if(!TextUtils.isEmpty(imageUrl)){
			int soWidth=Session.getSoWidth(activity, model.imageGril);
			int soHeight=Session.getSoHeight(model.imageGril);
			String finalImageUrl=Session.getImageURL(imageUrl, soWidth, soHeight);
			ImageLoader.getInstance().displayImage(finalImageUrl, model.imageGril, optionsHeadImage);
			LogUtils.D("devlog--驿站女孩头像-"+finalImageUrl);
		}else{
			// A null or empty URI makes ImageLoader show the options' empty-URI image, the avatar
			// drawable.
			ImageLoader.getInstance().displayImage(imageUrl, model.imageGril, optionsHeadImage);
		}
		// An empty name or brief is written as "" rather than skipped, clearing text left from a
		// reused row.
		if(!TextUtils.isEmpty(grilName)){
			model.textGrilName.setText(grilName);
		}else{
			model.textGrilName.setText("");
		}
		if(!TextUtils.isEmpty(grilBrife)){
			model.textGrilBrief.setText(grilBrife);
		}else{
			model.textGrilBrief.setText("");
		}
		
		//监听电话
		model.imagePhone.setOnClickListener(new PhoneOnclickListener(girlPhone));
		
		
		// Only the last row hides its avatar, for example position 4 of 5 entries. INVISIBLE keeps
		// its space, and the else branch shows it again on reused rows.
		if(position==(getCount()-1)){
			model.imageGril.setVisibility(View.INVISIBLE);
		}else{
			model.imageGril.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	
	private final class GrilViewHolder{
		public CircleImageView imageGril;
		public TextView textGrilName;
		public TextView textGrilBrief;
		public ImageView imagePhone;
		public ImageView imageHengxian;
	}
	
	
	//电话按钮监听
	private class PhoneOnclickListener implements View.OnClickListener{
		private String phoneNumber;
		
		public PhoneOnclickListener(String _phoneNumber){
			phoneNumber=_phoneNumber;
		}
		
		@Override
		public void onClick(View v) {
			int mark=v.getId();
			switch(mark){
			// Acts only when the clicked view is the phone button. Clicks from any other view ID
			// are ignored.
			case R.id.imagegrilphone:
				postinterface.callPhone(phoneNumber);
				break;
			}
		}
	}
}
