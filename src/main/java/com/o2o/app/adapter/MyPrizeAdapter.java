/*
 * Adapter that feeds a list view with prize rows, each showing an image, a name, a receive-time
 * range and a divider. getView reuses rows through PrizeViewHolder, sizes the image URL through
 * Session, and hands loading to the shared ImageLoader with fixed placeholder options. When a
 * title is set, a one-shot layout listener trims it to two lines once the TextView has been
 * measured. The adapter reads the caller's list directly, so changes to that list show only after
 * notifyDataSetChanged.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.utils.LogUtils;

import java.util.ArrayList;

/** 未兑换的奖品列表 */
public class MyPrizeAdapter extends BaseAdapter {
	/**
	 * Used only to inflate row layouts; the Activity below is what Session receives when measuring
	 * the image width.
	 */
	private Context context;
	private Activity activity;

	/**
	 * Same list object the caller passed in, not a copy, so clearData empties the caller's list
	 * too.
	 */
	private ArrayList<PrizeBean> mDataResources;

	/**
	 * Built once and reused for every row: exact scaling, one placeholder drawable for loading,
	 * empty URI and failure, RGB_565 bitmaps, and both memory and disk caching.
	 */
	private DisplayImageOptions options;

	public MyPrizeAdapter(Context context,Activity activity, ArrayList<PrizeBean> dataSet) {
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
	 * Does nothing on a null or empty list, so no needless refresh is triggered.
	 */
	public void clearData() {
		if (mDataResources != null && mDataResources.size() > 0) {
			mDataResources.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * A recycled row still holds the previous item's data, so every branch below sets each view's
	 * text and visibility explicitly rather than only when data is present.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ImageView imageViewContent;
		TextView textViewTitle;
		TextView textViewTime;
		ImageView imagehengxian;
		// A fresh row is inflated and its children looked up once; their references are stored in
		// the tag so later reuse skips findViewById.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.myprizeadapter2, null);

			imageViewContent = (ImageView) rowView.findViewById(R.id.imageViewcontent);
			textViewTitle = (TextView) rowView.findViewById(R.id.textVieTitle);
			textViewTime = (TextView) rowView.findViewById(R.id.textViewTime);
			imagehengxian = (ImageView) rowView.findViewById(R.id.imagehengxian);

			PrizeViewHolder holder = new PrizeViewHolder(imageViewContent, textViewTitle, textViewTime, imagehengxian);
			rowView.setTag(holder);
		} else {

			// Get the ViewHolder back to get fast UI access instead of
			// findViewById

			PrizeViewHolder holder = (PrizeViewHolder) rowView.getTag();
			imageViewContent = holder.imageViewContent;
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
		String stateRecTime = prizeBean.getStateReceiveTime();
		String endRecTime = prizeBean.getEndReceiveTime();

		imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The width and height come from Session for this ImageView, and getImageURL turns them
		// into a URL sized for the slot.
		int width = Session.getSoWidth(activity, imageViewContent);
		int height = Session.getSoHeight(imageViewContent);
		imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageUrl = Session.getImageURL(imageUrl, width, height);

		ImageLoader.getInstance().displayImage(imageUrl, imageViewContent, options);
		LogUtils.D("devtrace--未兑换奖品-" + imageUrl);
		// An empty title is written as "" so a reused row does not keep the previous prize's name.
		if (!TextUtils.isEmpty(title)) {
			textViewTitle.setText(title);
			// Line count is only known after layout, so truncation is deferred to a global layout
			// callback.
			ViewTreeObserver vtol = textViewTitle.getViewTreeObserver();
			vtol.addOnGlobalLayoutListener(new OnGlobalLayoutListenerMineDeleted(textViewTitle));
		} else {
			textViewTitle.setText("");
		}
		
		// Both times join as "start至end"; if only one is present it is shown alone, and if neither
		// is, the view is cleared.
		if (!TextUtils.isEmpty(stateRecTime) && !TextUtils.isEmpty(endRecTime)) {
			textViewTime.setText(stateRecTime+"至"+endRecTime);
		} else if (!TextUtils.isEmpty(stateRecTime) && TextUtils.isEmpty(endRecTime)) {
			textViewTime.setText(stateRecTime);
		} else if (TextUtils.isEmpty(stateRecTime) && !TextUtils.isEmpty(endRecTime)) {
			textViewTime.setText(endRecTime);
		}else{
			textViewTime.setText("");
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
	 * Caches the four child views of one row so rebinding is a field read.
	 */
	public class PrizeViewHolder {
		public ImageView imageViewContent;
		public TextView textViewTitle;
		public TextView textViewTime;
		public ImageView imagehengxian;

		public PrizeViewHolder(ImageView imageViewContent, TextView textViewTitle, TextView textViewTime,
				ImageView imagehengxian) {
			this.imageViewContent = imageViewContent;
			this.textViewTitle = textViewTitle;
			this.textViewTime = textViewTime;
			this.imagehengxian = imagehengxian;
		}
	};

	/**
	 * One-shot listener that trims a title to two lines after the view has been laid out.
	 */
	@SuppressWarnings("deprecation")
	private class OnGlobalLayoutListenerMineDeleted implements ViewTreeObserver.OnGlobalLayoutListener {

		private TextView textdeleted;

		public OnGlobalLayoutListenerMineDeleted(TextView textdeleted) {
			this.textdeleted = textdeleted;
		}

		/**
		 * Example: three lines with the second ending at offset 40 keep characters 0–36 and add
		 * "...", giving 40 characters, so the text ends near where the second line did.
		 */
		@Override
		public void onGlobalLayout() {
			// Removed first because setText below triggers another layout pass, which would
			// otherwise call this again and trim the already shortened text.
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
