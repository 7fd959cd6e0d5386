/*
 * Builds the home news list: position 0 is a header with a large title image, and every other
 * position is a news row with title, time, a marker for items whose getIsBroke is "1", and a
 * thumbnail. Both variants live in the single service_home_item layout, and getView switches
 * rlt_01 and rlt_02 visibility instead of using view types, so any recycled view can serve either.
 * Read state is looked up in newsIds by ID followed by service code. The two option sets give
 * header and row images different placeholders.
 */
package com.o2o.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.NewsListBean;
import com.o2o.app.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private DisplayImageOptions options = null;
	private DisplayImageOptions options1 = null;
	private int mDisplayW;
	private Context context;
	private Activity activity;
	private List<NewsListBean> list;
	/**
	 * While null, no title is grayed; each entry is an ID joined directly to a service code.
	 */
	private ArrayList<String> newsIds;
	private Session session;

	public HomeAdapter(Context context, List<NewsListBean> list, int mDisplayW,
			Activity activity) {
		this.context = context;
		this.list = list;
		// Screen width, used only to choose the row title size.
		this.mDisplayW = mDisplayW;
		this.activity = activity;

		session = Session.get(context);

		// Header images use thtp while loading, for an empty URI and on failure, and row
		// thumbnails use thtp1 the same way.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.cacheOnDisc(true).build();

		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp1)
				.showImageForEmptyUri(R.drawable.thtp1)
				.showImageOnFail(R.drawable.thtp1).cacheInMemory(true)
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
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.service_home_item, null);
			mh.rlt_01 = (RelativeLayout) convertView.findViewById(R.id.rlt_01);
			mh.rlt_02 = (RelativeLayout) convertView.findViewById(R.id.rlt_02);
			mh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			mh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			mh.iv_title_pic = (ImageView) convertView.findViewById(R.id.iv_title_pic);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_baoliao=(TextView) convertView.findViewById(R.id.tv_baoliao);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// The header binds only the title image; the row text views stay hidden under rlt_01.
		if (position == 0) {
			mh.rlt_01.setVisibility(View.GONE);
			mh.rlt_02.setVisibility(View.VISIBLE);
			String pic_url = list.get(position).getPic();
			int width = Session.getSoWidth(activity, mh.iv_title_pic);
			int height = Session.getSoHeight(mh.iv_title_pic);
			String finalImageUrl = Session.getImageURL(pic_url,width,height);
			ImageManager.load(finalImageUrl,mh.iv_title_pic,options);
		} else {
			mh.rlt_01.setVisibility(View.VISIBLE);
			mh.rlt_02.setVisibility(View.GONE);
			// A width of 719 gives size 14, and 720 and up gives 17, in setTextSize's default
			// unit, sp.
			if (mDisplayW < 720) {
				mh.tv_title.setTextSize(14);
			} else {
				mh.tv_title.setTextSize(17);
			}

			NewsListBean newslistbean = list.get(position);
			String currNewsId = newslistbean.getID();
			String currServicecode = newslistbean.getServiceCode();
			// For ID "12" and service code "A3" the key is "12A3".
			String markSingle = currNewsId + currServicecode;

			String newstitle = newslistbean.getTitle();
			// With an empty title the text and its color are left as they were.
			if (!TextUtils.isEmpty(newstitle)) {
				mh.tv_title.setText(newstitle);
				// Already-read news titles are shown in gray
				if (newsIds != null && newsIds.contains(markSingle)) {
					mh.tv_title.setTextColor(Color.GRAY);
				} else {
					mh.tv_title.setTextColor(context.getResources().getColor(
							R.color.black));
				}
			}
			if (!TextUtils.isEmpty(list.get(position).getTime())) {
				mh.tv_time.setText(list.get(position).getTime());
			}
			// The isEmpty check comes first so a null value hides the marker instead of failing in
			// equals.
			if(!TextUtils.isEmpty(list.get(position).getIsBroke())&&list.get(position).getIsBroke().equals("1")){
				mh.tv_baoliao.setVisibility(View.VISIBLE);
			}else{
				mh.tv_baoliao.setVisibility(View.GONE);
			}
			
			// The thumbnail URL is sized to this row's image view through Session, as for the
			// header.
			String head_pic = list.get(position).getPic();
			int  width = Session.getSoWidth(activity,mh.iv_pic);
			int  height = Session.getSoHeight(mh.iv_pic);
			
			String finalImageUrl =Session.getImageURL(head_pic,width,height);
			
			ImageManager.load(finalImageUrl, mh.iv_pic, options1);

		}
		return convertView;
	}

	/**
	 * Holder for both layout variants, kept on the row's tag.
	 */
	class Myhold {
		RelativeLayout rlt_01, rlt_02;
		TextView tv_title, tv_des,tv_time,tv_baoliao;
		ImageView iv_pic,iv_title_pic;
	}

}
