/*
 * Shows a post's pictures as square cells. Entries other than the literal "image" are URLs that
 * FinalBitmap loads into the cell. The "image" entry shows a fixed tile without a delete icon.
 * Every other cell's delete icon opens an AlertDialog whose confirm button calls removeData(int),
 * which updates the list, refreshes the views and reports the new size through PushNewItemClicker.
 */
package com.o2o.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.listener.PushNewItemClicker;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PulishDownLoadAdapter extends BaseAdapter{
	private Context context;
	private List<String> list;
	private PushNewItemClicker pushNewItemClicker;
	private String picpath = "/bqpic";
	FinalBitmap finalBitmap;
	public PulishDownLoadAdapter(Context context, List<String> list, PushNewItemClicker _pushNewItemClicker, FinalBitmap _finalBitmap) {
		this.context = context;
		this.list = list;
		this.pushNewItemClicker = _pushNewItemClicker;
		this.finalBitmap = _finalBitmap;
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
	
	public void clearData() {
		if (list != null) {
			list.clear();
			this.notifyDataSetChanged();
		}
		
	}
	
	public void removeData(Bitmap oldData) {
		if (list != null) {
			list.remove(oldData);
			this.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Reports after the removal, passing the removed position and the remaining count; for
	 * example, removing index 0 of four entries reports (0, 3). An out-of-range position makes
	 * List.remove throw.
	 */
	public void removeData(int position) {
		if (list != null) {
			list.remove(position);
			this.notifyDataSetChanged();
			pushNewItemClicker.deleteItemClicker(position, list.size());
		}
	}
	
	private static class ViewHolder {
		ImageView AdvImg;
		ImageView chahao;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Cells are sized and set to FIT_XY only on first inflation, so pictures are stretched to
		// fill the square rather than cropped.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.horizontal_img_item2, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
			ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
			layoutParams.height = getAdvHeight();
			layoutParams.width = getAdvHeight();
			img.setLayoutParams(layoutParams);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.AdvImg = img;
			ImageView chahao = (ImageView) convertView.findViewById(R.id.chahao);
			holder.chahao = chahao;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Entries are read without a null check; TextUtils.equals and isEmpty both accept null, so
		// a null entry shows the delete icon and loads nothing.
		final String stringObjUrl = list.get(position);
		if (TextUtils.equals(stringObjUrl, "image")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.tjtp);
			Bitmap bitmap = Session.convertDrawable2BitmapSimple(drawable);
			holder.AdvImg.setImageBitmap(bitmap);
			holder.chahao.setVisibility(View.GONE);
			holder.AdvImg.setOnClickListener(new PostOneClickListener());
		} else {
			holder.chahao.setVisibility(View.VISIBLE);
			// An empty URL skips the display call, so the cell keeps whatever image its view
			// already holds.
			if (!TextUtils.isEmpty(stringObjUrl)) {
				finalBitmap.display(holder.AdvImg, stringObjUrl);
			}
		}
		
		// Rebound on each getView so the captured position is the row now shown; the dialog is
		// built from the adapter's context.
		holder.chahao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确定要删除该图片吗？");
				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses before removing, so the dialog is closed before the list
						// refresh rebinds the rows.
						dialog.dismiss();
						removeData(position);
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.create().show();
				
			}
		});
		return convertView;
	}
	
	private void loadImage(int pos, String _url, ImageView _imageView) {
	}
	
	private class PostOneClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
		}
		
	}
	
	/**
	 * Uses the same cell rule, screen width minus 45 pixels divided by four; for example, 720
	 * pixels gives 675 / 4 = 168.
	 */
	private int getAdvHeight() {
		Point point = ((BQApplication) context.getApplicationContext()).getScreenSize();
		int width = point.x;
		int advHeight = (width - 25 - 20) / 4;
		return advHeight;
	}
	
}
