/*
 * Binds a list of ChinmedichenacareBean items to rows of a list view. getView inflates
 * R.layout.zyys_item only when no recycled row is passed in, and keeps the row's child views in a
 * Myhold stored as the row's tag. It then fills the title, time and label text and asks
 * ImageManager to load a picture URL that Session builds from the image view's size. The
 * constructor builds one DisplayImageOptions object that every row shares. The caller's list is
 * kept by reference, not copied.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ChinmedichenacareBean;
import com.o2o.app.utils.ImageManager;

import java.util.List;

public class ZyysAdapter extends BaseAdapter {
	private Context context;
	private List<ChinmedichenacareBean> list;
	private Activity activity;
	private int mDisplayW;

	public ZyysAdapter(Context context, List<ChinmedichenacareBean> list,
			int mDisplayW, Activity _activity) {
		this.context = context;
		this.list = list;
		this.mDisplayW = mDisplayW;
		activity = _activity;
		// Shows the avatar drawable when the URI is empty or the load fails, and caches images in
		// memory and on disk, so rows that scroll back in reuse them.
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh;
		// A null convertView means there is no recycled row, so the children are looked up once
		// and stored in the tag; reused rows skip findViewById.
		if (convertView == null) {
			mh = new Myhold();
			// With a null parent, the layout params on the root of zyys_item are not applied when
			// it is inflated.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zyys_item, null);
			mh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			mh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			mh.iv_title_pic = (ImageView) convertView
					.findViewById(R.id.iv_title_pic);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_baoliao = (TextView) convertView
					.findViewById(R.id.tv_baoliao);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// The width passed to the constructor picks the title size: a width of 480 gives 14, and
		// 720 or more gives 16.
		if (mDisplayW < 720) {
			mh.tv_title.setTextSize(14);
		} else {
			mh.tv_title.setTextSize(16);
		}
		// An empty or null title still sets "" on purpose, because a recycled row would otherwise
		// keep the previous item's text.
		if (!TextUtils.isEmpty(list.get(position).getTitle())) {
			mh.tv_title.setText(list.get(position).getTitle());
		} else {
			mh.tv_title.setText("");
		}
		if (!TextUtils.isEmpty(list.get(position).getTime())) {
			mh.tv_time.setText(list.get(position).getTime());
		} else {
			mh.tv_time.setText("");
		}

		// VISIBLE must be set again here, because a recycled row may have been set to GONE for an
		// item that had no label.
		if (!TextUtils.isEmpty(list.get(position).getLabel())) {
			mh.tv_baoliao.setVisibility(View.VISIBLE);
			mh.tv_baoliao.setText(list.get(position).getLabel());
		} else {
			mh.tv_baoliao.setVisibility(View.GONE);
		}

		String pic_url = list.get(position).getPic();
		// The target size comes from the image view itself, so Session can put those dimensions
		// into the URL before ImageManager loads it.
		int soWidth = Session.getSoWidth(activity, mh.iv_pic);
		int soHeight = Session.getSoHeight(mh.iv_pic);

		String finalImageUrl = Session.getImageURL(pic_url, soWidth, soHeight);
		ImageManager.load(finalImageUrl, mh.iv_pic, options1);
		return convertView;
	}

	/**
	 * Holds the child views of one row; it is stored as the row's tag so a reused row needs no
	 * lookups.
	 */
	class Myhold {
		TextView tv_title;
		TextView tv_des;
		TextView tv_time;
		ImageView iv_pic;
		ImageView iv_title_pic;
		TextView tv_baoliao;
	}

	private DisplayImageOptions options1 = null;
}
