/*
 * Adapter that lists prize entries marked as past their time, each with an image, a trimmed name,
 * a time with an expired suffix, a divider and an optional delete control. getView reuses rows
 * through PrizeViewHolder, builds a sized image URL through Session and hands it to the shared
 * ImageLoader. A one-shot layout listener cuts long titles to two lines after measurement. Delete
 * mode is a single flag: showDeleteButton and hideDeleteButton set it and refresh, and a tap on a
 * row's delete frame sends its position to the listener set with setDeleteListener, which must be
 * registered before delete mode is shown.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.prize.MinePrizeOverduedActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.listener.DoubleClickListener;

import java.util.ArrayList;

/** 已过期奖品列表 */
public class MyPrizeOverduedAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows; the Activity below is what Session receives for the width calculation.
	 */
	private Context context;
	private Activity activity;
	/**
	 * Called with the tapped row's position; the click handler does not check it for null.
	 */
	private MinePrizeOverduedActivity.PrizeOverDeleteListener deleteListener;
	/**
	 * Read during each bind, so it takes effect only after a refresh.
	 */
	private boolean isShowDeleteButton;


	/**
	 * The caller's own list, held by reference, so clearData also empties it.
	 */
	private ArrayList<PrizeBean> mDataResources;
	/**
	 * Shared by all rows: exact scaling, one placeholder for loading, empty URI and failure,
	 * RGB_565 bitmaps, memory and disk caching.
	 */
	private DisplayImageOptions options;

	public MyPrizeOverduedAdapter(Context context,Activity activity, ArrayList<PrizeBean> dataSet) {
		this.context = context;
		this.activity = activity;
		mDataResources = dataSet;

		this.options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp) // 加载图片时的图片
				.showImageForEmptyUri(R.drawable.thtp) // 没有图片资源时的默认图片
				.showImageOnFail(R.drawable.thtp) // 加载失败时的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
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
	 * A null or empty list causes neither a clear nor a refresh.
	 */
	public void clearData() {
		if (mDataResources != null && mDataResources.size() > 0) {
			mDataResources.clear();
			notifyDataSetChanged();
		}
	}

	/** 删除接口 */
	public void setDeleteListener(MinePrizeOverduedActivity.PrizeOverDeleteListener listener) {
		this.deleteListener = listener;
	}

	/** 是否显示删除按钮 */
	public boolean isShowDeleteButton() {
		return isShowDeleteButton;
	}

	/**
	 * Stores the flag only; visible rows redraw through showDeleteButton or hideDeleteButton.
	 */
	public void setShowDeleteButton(boolean isShowDeleteButton) {
		this.isShowDeleteButton = isShowDeleteButton;
	}

	/**
	 * Reused rows keep the last item's contents, so every view's text, visibility and click
	 * handler is reset on each call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ImageView imageViewContent;
		FrameLayout imageViewDelFlag;
		TextView textViewTitle;
		TextView textViewTime;
		ImageView imagehengxian;
		// A fresh row is inflated, its children are found once and stored in the tag for later
		// reuse.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.myprizeoverduedadapter, null);
			imageViewContent = (ImageView) rowView.findViewById(R.id.imageViewcontent);
			imageViewDelFlag = (FrameLayout) rowView.findViewById(R.id.imageViewDelFlag);
			textViewTitle = (TextView) rowView.findViewById(R.id.textVieTitle);
			textViewTime = (TextView) rowView.findViewById(R.id.textViewTime);
			imagehengxian = (ImageView) rowView.findViewById(R.id.imagehengxian);

			PrizeViewHolder holder = new PrizeViewHolder(imageViewContent, imageViewDelFlag, textViewTitle,
					textViewTime, imagehengxian);
			rowView.setTag(holder);
		} else {

			// Get the ViewHolder back to get fast UI access instead of
			// findViewById

			PrizeViewHolder holder = (PrizeViewHolder) rowView.getTag();
			imageViewContent = holder.imageViewContent;
			imageViewDelFlag = holder.imageViewDelFlag;
			textViewTitle = holder.textViewTitle;
			textViewTime = holder.textViewTime;
			imagehengxian = holder.imagehengxian;
		}
		// Bind the data efficiently with the holder.
		PrizeBean prizeBean = mDataResources.get(position);
		@SuppressWarnings("unused")
		String id=prizeBean.getID();
		String imageUrl = prizeBean.getPrizeImg();
		String title = prizeBean.getPrizeName();
		String time = prizeBean.getTime();

		// Width and height come from Session for this ImageView and feed getImageURL, which
		// returns a URL sized to the slot.
		int width = Session.getSoWidth(activity, imageViewContent);
		int height = Session.getSoHeight(imageViewContent);
		imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageUrl = Session.getImageURL(imageUrl, width, height);

		ImageLoader.getInstance().displayImage(imageUrl, imageViewContent, options);
		LogUtils.D("devtrace---奖品已过期-" + imageUrl);

		// Truncation waits for a layout pass because the line count is unknown until the text is
		// measured.
		if (!TextUtils.isEmpty(title)) {
			textViewTitle.setText(title);
			ViewTreeObserver vtol = textViewTitle.getViewTreeObserver();
			vtol.addOnGlobalLayoutListener(new OnGlobalLayoutListenerMineDeleted(textViewTitle));
		} else {
			textViewTitle.setText("");
		}
		// A time value T is shown as "T 已过期"; with no time the view is cleared instead.
		if (!TextUtils.isEmpty(time)) {
			textViewTime.setText(time + " 已过期");
		} else {
			textViewTime.setText("");
		}

		// The listener is rebuilt on each bind so the captured position matches the item now shown
		// in this recycled row.
		if (isShowDeleteButton) {
			imageViewDelFlag.setVisibility(View.VISIBLE);
			imageViewDelFlag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap that DoubleClickListener reports as a fast repeat is dropped, so one
					// press cannot delete twice.
					if (!DoubleClickListener.isFastDoubleClick()) {
						deleteListener.deleteOneItem(position);
					}
				}
			});
		} else {
			// GONE frees the frame's space in the row when delete mode is off.
			imageViewDelFlag.setVisibility(View.GONE);
		}

		// 最后一项隐藏分隔线
		if(position==mDataResources.size()-1){
			imagehengxian.setVisibility(View.INVISIBLE);
		}else{
			imagehengxian.setVisibility(View.VISIBLE);
		}
		return rowView;
	}

	/**
	 * 显示删除按钮
	 */
	public void showDeleteButton() {
		// The refresh makes each visible row rebind and show its delete frame.
		setShowDeleteButton(true);
		notifyDataSetChanged();
	}

	/**
	 * 隐藏删除按钮
	 */
	public void hideDeleteButton() {
		// After the refresh, rebinding sets every delete frame to GONE.
		setShowDeleteButton(false);
		notifyDataSetChanged();
	}

	/**
	 * Caches one row's image, delete frame, title, time and divider views.
	 */
	public class PrizeViewHolder {
		public ImageView imageViewContent;
		public FrameLayout imageViewDelFlag;
		public TextView textViewTitle;
		public TextView textViewTime;
		public ImageView imagehengxian;

		public PrizeViewHolder(ImageView imageViewContent, FrameLayout imageViewDelFlag, TextView textViewTitle,
				TextView textViewTime, ImageView imagehengxian) {
			this.imageViewContent = imageViewContent;
			this.imageViewDelFlag = imageViewDelFlag;
			this.textViewTitle = textViewTitle;
			this.textViewTime = textViewTime;
			this.imagehengxian = imagehengxian;
		}
	};

	/**
	 * One-shot listener that shortens a title longer than two lines.
	 */
	@SuppressWarnings("deprecation")
	private class OnGlobalLayoutListenerMineDeleted implements ViewTreeObserver.OnGlobalLayoutListener {

		private TextView textdeleted;

		public OnGlobalLayoutListenerMineDeleted(TextView textdeleted) {
			this.textdeleted = textdeleted;
		}

		/**
		 * Example: if the text takes three lines and the second ends at offset 40, characters 0–36
		 * are kept and "..." added, 40 characters in all.
		 */
		@Override
		public void onGlobalLayout() {
			LogUtils.D("devtrace--onGlobalLayout");
			// Unregistered before setText so the relayout that setText causes does not run this
			// again and cut the shortened text a second time.
			textdeleted.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			int textDesLineCount = textdeleted.getLineCount();
			if (textDesLineCount > 2) {
				int index = textdeleted.getLayout().getLineEnd(1);
				CharSequence cs = textdeleted.getText().subSequence(0, index - 3);
				String result = cs + "...";
				textdeleted.setText(result);
			}

		}

	}
}
