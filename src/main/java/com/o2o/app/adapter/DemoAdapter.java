/*
 * Backs a horizontal strip of local images: each item is a file path, shown as a square,
 * centre-cropped thumbnail decoded at reduced size.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.o2o.app.R;
import com.o2o.app.utils.ImageTools;
import com.o2o.app.utils.LogUtils;

import java.util.List;

/**
 * 横向图片条：每项是一张本地图片的路径，显示为方形缩略图，删除由页面的点击处理。
 */
public class DemoAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public DemoAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Size and scale type are set only when a row view is first inflated; recycled views keep
		// them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_img_item, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
			// 与发布页图片条的高度相同：屏宽减45像素后四等分
			int side = (LogUtils.getScreenWidth(context) - 45) / 4;
			// For example, a 1080-pixel-wide screen gives a side of (1080 - 45) / 4 = 258 pixels.
			img.setLayoutParams(new android.widget.LinearLayout.LayoutParams(side, side));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
		String path = list.get(position);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the image bounds, which computeSampleSize needs to pick the
		// downscale factor for the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = ImageTools.computeSampleSize(opts, -1, 22500);
		opts.inJustDecodeBounds = false;
		// decodeFile returns null for a missing or unreadable file, which clears the image instead
		// of leaving a recycled view's old picture.
		img.setImageBitmap(BitmapFactory.decodeFile(path, opts));
		return convertView;
	}
}
