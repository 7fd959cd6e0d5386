/*
 * Shows the pictures chosen for a new post as square cells. Each list entry is either a local file
 * path or the literal "image", which stands for the add-picture tile. getView decodes file paths
 * into down-sampled bitmaps with getImageBitmap and gives them a delete icon. The "image" tile
 * instead opens the add-picture panel through PushNewItemClicker. Deleting goes through a
 * confirmation dialog and then removeData(int), which updates the list, refreshes the views and
 * reports the removal to the same listener.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.o2o.app.utils.ImageTools;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.listener.PushNewItemClicker;
import com.o2o.app.views.MessagDialogNew;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class PublishAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private Activity activity;
	private PushNewItemClicker pushNewItemClicker;

	/**
	 * Kept as a field so the confirm and cancel listeners can dismiss it; each delete tap replaces
	 * it with a new dialog.
	 */
	private MessagDialogNew messageDialog;

	public PublishAdapter(Context context, List<String> list, PushNewItemClicker _pushNewItemClicker, Activity activity) {

		this.context = context;
		this.list = list;
		this.pushNewItemClicker = _pushNewItemClicker;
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
	 * The listener is told after the removal, with the new size; for example, deleting position 1
	 * of three entries reports (1, 2). A position outside the list makes List.remove throw.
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
		// Cell size and scale type are set only when a view is first inflated; recycled views keep
		// their holder and size.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.horizontal_img_item2, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.horizental_img);
			ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
			layoutParams.height = getAdvHeight();
			layoutParams.width = getAdvHeight();
			img.setLayoutParams(layoutParams);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.AdvImg = img;
			ImageView chahao = (ImageView) convertView.findViewById(R.id.chahao);
			holder.chahao = chahao;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
			if (list.get(position) != null) {
				final String stringObj = list.get(position);
				// The "image" entry gets a fixed drawable, hides the delete icon and is the only
				// clickable cell image, while path entries have clicks switched off.
				if (TextUtils.equals(stringObj, "image")) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.xiangjinamal);
					Bitmap bitmap = Session.convertDrawable2BitmapSimple(drawable);
					holder.AdvImg.setImageBitmap(bitmap);
					holder.chahao.setVisibility(View.GONE);

					holder.AdvImg.setClickable(true);
					holder.AdvImg.setOnClickListener(new PostOneClickListener(stringObj));
				} else {
					holder.chahao.setVisibility(View.VISIBLE);
					holder.AdvImg.setClickable(false);
					String loacalPath = list.get(position);
					// getImageBitmap returns null when decoding fails or runs out of memory, and
					// setImageBitmap(null) then leaves the cell empty.
					try {
						Bitmap bitmapItem = getImageBitmap(loacalPath);
						holder.AdvImg.setImageBitmap(bitmapItem);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}
		// Rebound on every getView so the captured position matches the row shown now; after a
		// removal, notifyDataSetChanged rebinds and refreshes it.
		holder.chahao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int weith = LogUtils.getScreenWidth(activity);
				messageDialog = new MessagDialogNew(activity, "确定要删除该图片吗？", 2, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setConfirm(R.string.confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						removeData(position);
					}
				});
				messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
				messageDialog.show();

			}
		});
		return convertView;
	}

	private class PostOneClickListener implements View.OnClickListener {

		private String stringObj;

		public PostOneClickListener(String _stringObj) {
			this.stringObj = _stringObj;
		}

		@Override
		public void onClick(View v) {
			// Rechecks the value, so the panel opens only for the add-picture tile, and the
			// keyboard is hidden right after the panel is requested.
			if (TextUtils.equals(stringObj, "image")) {
				pushNewItemClicker.showAddPicWayPanel();
				pushNewItemClicker.HiddenKeyboard();
			}

		}

	}

	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, only fills opts with the image
	 * size, ImageTools.computeSampleSize turns that into inSampleSize, and the second decodes the
	 * down-sampled bitmap. An OutOfMemoryError is swallowed, so the method returns null.
	 */
	private Bitmap getImageBitmap(String path) throws FileNotFoundException, IOException {
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = ImageTools.computeSampleSize(opts, -1, 22500);
		opts.inJustDecodeBounds = false;
		try {
			Bitmap srcBitmap = BitmapFactory.decodeFile(path, opts);
			bmp = srcBitmap;
		} catch (OutOfMemoryError e) {
		}
		return bmp;
	}

	/**
	 * Splits the screen width, less 45 pixels, into four cells and uses the result for both width
	 * and height; for example, a 1080-pixel screen gives (1080 - 25 - 20) / 4 = 258 after integer
	 * division.
	 */
	private int getAdvHeight() {
		Point point = ((BQApplication) context.getApplicationContext()).getScreenSize();
		int width = point.x;
		int advHeight = (width - 25 - 20) / 4;
		return advHeight;
	}

}
