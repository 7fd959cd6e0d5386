/*
 * Binds a list of UseSelectedBean items to reusable rows of the mine_desclose_lly layout. getView
 * takes the holder from a recycled row or builds a new one. It renders the brief text with
 * expression tags turned into spans and fills the title, time and publisher. It then loads the
 * avatar and the optional picture through ImageManager, using one of two cached display option
 * sets. The list is kept by reference, not copied, so the owner's later changes to it are what the
 * adapter reads.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.UseSelectedBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.views.CircleImageView;

import java.util.List;

public class DiscloseAdapter1 extends BaseAdapter {
	private Context context;
	private Activity activity;
	private List<UseSelectedBean> list;
	/**
	 * options2 is for the content picture and falls back to the thtp drawable when the URI is
	 * empty or loading fails. options1 does the same for avatars with the avatar drawable.
	 */
	private DisplayImageOptions options2 = null,options1=null;

	public DiscloseAdapter1(Context context, List<UseSelectedBean> list,Activity _activity) {
		this.context = context;
		this.list = list;
		this.activity = _activity;
		options2 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.cacheOnDisc(true).build();
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
		.cacheOnDisc(true).build();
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
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold holder = null;
		// Only a fresh row inflates the layout and looks up its views. A recycled row carries its
		// holder in the tag, so no findViewById calls are repeated.
		if (convertView == null) {
			holder = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_desclose_lly, null);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			holder.tv_infotitle = (TextView)convertView.findViewById(R.id.tv_infotitle);
			holder.tv_time02 = (TextView) convertView.findViewById(R.id.tv_time02);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_picinfo = (ImageView)convertView.findViewById(R.id.iv_picinfo);
			holder.iv_touxiang = (CircleImageView)convertView.findViewById(R.id.iv_touxiang);
			holder.iv_hongdian = (ImageView)convertView.findViewById(R.id.iv_hongdian);
			convertView.setTag(holder);

		}
		else {
			holder = (Myhold) convertView.getTag();

		}
		UseSelectedBean bean=list.get(position);
		String briefText=bean.getBrief();
		// Matches bracketed expression tags such as [smile]
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
		// Only these three exception types are caught and printed. After any of them the title,
		// time, name, images and marker are still filled in below.
		try
		{			
			// Two passes: ExpressionUtil first turns tags matching the pattern into spans, then
			// SmileyParser2 runs its own replacement over that spanned result.
			SpannableString spannableString = ExpressionUtil.getExpressionString(context, briefText, zhengze);
			SmileyParser2 parser = new SmileyParser2(context);
			holder.tv_des.setText(parser.replace(spannableString));
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
			holder.tv_infotitle.setText(bean.getTitle());
			holder.tv_time02.setText(bean.getTime());
			holder.tv_name.setText(bean.getPublisherName());
			
			// TextUtils.isEmpty treats both null and "" as no picture, which hides the view.
			// Otherwise it is shown and loaded further down.
			if (TextUtils.isEmpty(list.get(position).getPic()))
			{
				holder.iv_picinfo.setVisibility(View.GONE);
			}else{
				holder.iv_picinfo.setVisibility(View.VISIBLE);
			}
			
			if(!TextUtils.isEmpty(list.get(position).getAvatar())){
					String imageUrl = list.get(position).getAvatar();
					// The request size comes from Session helpers given the avatar view, and
					// getImageURL combines it with the source URL into the address actually
					// loaded.
					int soWidth = Session.getSoWidth(activity, holder.iv_touxiang);
					int soHeight = Session.getSoHeight(holder.iv_touxiang);
					holder.iv_touxiang.setScaleType(ImageView.ScaleType.CENTER_CROP);
					String finalImageUrl = Session.getImageURL(
							imageUrl, soWidth, soHeight);
					ImageManager.load(finalImageUrl, holder.iv_touxiang,
							options1);
					LogUtils.D("dev--已选用爆料头像"+finalImageUrl);
				}else{
					// Loading a null URL makes the loader show options1's empty-URI image, the
					// avatar drawable. This also replaces an avatar left on a recycled row.
					ImageManager.load(null, holder.iv_touxiang, options1);
				}
			
		if(!TextUtils.isEmpty(list.get(position).getPic())){
			String imageUrl_info=list.get(position).getPic();
			// The picture width is asked for with the argument 1 instead of the view, while the
			// height still comes from the picture view.
			int soWidth = Session.getSoWidth(activity, 1);
			int soHeight = Session.getSoHeight(holder.iv_picinfo);
			holder.iv_picinfo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String finalImageUrl_info = Session.getImageURL(
					imageUrl_info, soWidth,soHeight);
			ImageManager.load(finalImageUrl_info, holder.iv_picinfo,
					options2);
		}
				
		// Both branches set visibility because a recycled row keeps whatever the marker showed for
		// its previous item.
		if(list.get(position).getStatus()){
			holder.iv_hongdian.setVisibility(View.VISIBLE);
		}else{
			holder.iv_hongdian.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holder stored in each row's tag so getView can rebind a recycled row without looking its
	 * views up again.
	 */
	class Myhold {

		TextView tv_des,tv_infotitle,tv_time02,tv_name;
		ImageView iv_picinfo,iv_hongdian; 
		CircleImageView iv_touxiang;
	}
}
