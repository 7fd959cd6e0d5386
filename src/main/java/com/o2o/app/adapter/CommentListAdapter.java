/*
 * Each row shows a pair of items from one BynewsBean1: two pictures, two titles and two divider
 * marks. Images load through ImageManager with placeholder and cache options. Tapping a picture
 * whose URL is present opens WebViewActivity with name, type and url extras. Row views are reused
 * through a Myhold tag, so every field is set again on each bind to clear values left by an
 * earlier row.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.o2o.app.bean.BynewsBean1;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.utils.ImageManager;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	/**
	 * These options show the avatar drawable for an empty or failed URI, and cache in memory and
	 * on disk.
	 */
	private DisplayImageOptions options1 = null;
	/**
	 * These options show the thtp drawable for an empty or failed URI. Both pictures use them.
	 */
	private DisplayImageOptions options2 = null;

	private Context context;

	private List<BynewsBean1> list;
	class Myhold {
		ImageView iv_01;
		ImageView iv_02;
		ImageView iv_shuxian01;
		ImageView iv_shuxian02;
		TextView iv_des01;
		TextView iv_des02;
	}

	public CommentListAdapter(Context context, List<BynewsBean1> list) {
		this.context = context;
		this.list = list;

		// 头像加载options
		this.options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar) // resource or
															// drawable
				.showImageOnFail(R.drawable.avatar) // resource or
															// drawable
				.cacheInMemory(true).cacheOnDisc(true).build();

		// 图片加载options
		this.options2 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.thtp) // resource or drawable
				.showImageOnFail(R.drawable.thtp) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true).build();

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
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myhold mh;
		
		if(null==convertView){
			mh=new Myhold();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.newspaper_item, null);
			mh.iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);
			mh.iv_02 = (ImageView) convertView.findViewById(R.id.iv_02);
			mh.iv_shuxian01=(ImageView) convertView.findViewById(R.id.iv_shuxian01);
			mh.iv_shuxian02=(ImageView) convertView.findViewById(R.id.iv_shuxian02);
			mh.iv_des01=(TextView) convertView.findViewById(R.id.iv_des01);
			mh.iv_des02=(TextView) convertView.findViewById(R.id.iv_des02);
			
			convertView.setTag(mh);
		}else{
			mh=(Myhold) convertView.getTag();
		}

		//图片1
		if (list.get(position).getPic1() != null
				&& !TextUtils.isEmpty(list.get(position).getPic1())) {
			ImageManager.load(list.get(position)
					.getPic1(), mh.iv_01, options2);
		} else {
			ImageManager.load(null, mh.iv_01, options2);
		}
		//图片2
		if (list.get(position).getPic2() != null
				&& !TextUtils.isEmpty(list.get(position).getPic2())) {
			// The second picture is shown only when pic2 is present, and hidden with GONE
			// otherwise.
			mh.iv_02.setVisibility(View.VISIBLE);
			ImageManager.load(list.get(position)
					.getPic2(), mh.iv_02, options2);
			
			// This no-op listener is replaced by the url2 listener further down when url2 is
			// present.
			mh.iv_02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} else {
			mh.iv_02.setVisibility(View.GONE);
		}


		// The else clears the listener, so a recycled row does not open the URL of the row it last
		// showed.
		if(list.get(position).getUrl1()!=null&&!TextUtils.isEmpty(list.get(position).getUrl1())){
			mh.iv_01.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							WebViewActivity.class);
					intent.putExtra("name", "社区报");
					intent.putExtra("type", "1");
					// The list is read when the tap happens, so the URL comes from whatever the
					// list then holds at this position.
					intent.putExtra("url", list.get(position).getUrl1());
					context.startActivity(intent);
				}
			});
		} else {
			mh.iv_01.setOnClickListener(null);
		}
		
		if(list.get(position).getUrl2()!=null&&!TextUtils.isEmpty(list.get(position).getUrl2())){
		mh.iv_02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						WebViewActivity.class);
				intent.putExtra("name", "社区报");
				intent.putExtra("type", "1");
				intent.putExtra("url", list.get(position).getUrl2());
				context.startActivity(intent);
			}
		});
		}
		// Each divider mark is shown only when its matching ID is non-null.
		if(list.get(position).getID1()!=null){
			mh.iv_shuxian01.setVisibility(View.VISIBLE);
		}else{
			mh.iv_shuxian01.setVisibility(View.GONE);
		}
		if(list.get(position).getID2()!=null){
			mh.iv_shuxian02.setVisibility(View.VISIBLE);
		}else{
			mh.iv_shuxian02.setVisibility(View.GONE);
		}
		
		// A null title is set to the empty string so the text from a recycled row does not stay on
		// screen.
		if(list.get(position).getTitle1()!=null){
			mh.iv_des01.setText(list.get(position).getTitle1());
		}else{
			mh.iv_des01.setText("");
		}
		if(list.get(position).getTitle2()!=null){
			mh.iv_des02.setText(list.get(position).getTitle2());
		}else{
			mh.iv_des02.setText("");
		}
		
		
		return convertView;
	}

}
