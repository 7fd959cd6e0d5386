/*
 * Backs the publish page's picture grid. Each PaizhaoNewBean is either the add tile, shown as the
 * tjtp drawable, or a local picture decoded from its path at reduced size. Cells are square and
 * sized from the screen width when first inflated.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.o2o.app.R;
import com.o2o.app.bean.PaizhaoNewBean;
import com.o2o.app.utils.ImageTools;
import com.o2o.app.utils.LogUtils;

import java.util.List;

/**
 * 发布页的九宫格：B_type为true的一项是“添加图片”格，其余是已拍或已选的本地图片。
 * 点击由页面的OnItemClickListener处理（预览或打开添加面板）。
 */
public class PaizhaoNewAdapter extends BaseAdapter {
	private Context context;
	private List<PaizhaoNewBean> list;
	/**
	 * Used only to read the screen width for the cell size.
	 */
	private Activity activity;

	public PaizhaoNewAdapter(Context context, List<PaizhaoNewBean> list, Activity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_img_item, null);
			// 四列：屏宽减去边距后四等分
			int side = (LogUtils.getScreenWidth(activity) - 45) / 4;
			// The cell root takes AbsListView.LayoutParams because the grid is its parent; for
			// example, a 720-pixel-wide screen gives (720 - 45) / 4 = 168-pixel cells.
			convertView.setLayoutParams(new AbsListView.LayoutParams(side, side));
			((ImageView) convertView.findViewById(R.id.horizental_img)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
		PaizhaoNewBean bean = list.get(position);
		// Checked on every bind, since a recycled cell may have shown the add tile or a picture
		// before.
		if (bean.getB_type()) {
			img.setImageResource(R.drawable.tjtp);
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The bounds-only decode runs first, so computeSampleSize can choose the downscale
			// factor before the pixels are loaded.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(bean.getPath(), opts);
			opts.inSampleSize = ImageTools.computeSampleSize(opts, -1, 22500);
			opts.inJustDecodeBounds = false;
			// A file that cannot be decoded gives null, which clears the recycled cell's image.
			img.setImageBitmap(BitmapFactory.decodeFile(bean.getPath(), opts));
		}
		return convertView;
	}
}
