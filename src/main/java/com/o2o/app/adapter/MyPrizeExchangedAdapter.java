/*
 * Adapter that lists prize entries, each with an image, name, time and divider, and an optional
 * delete control. getView reuses rows through PrizeExchangedViewHolder, builds a sized image URL
 * through Session and lets the shared ImageLoader fetch it. Delete mode is one flag:
 * showDeleteButton and hideDeleteButton set it and refresh, and each bind then shows or hides the
 * delete frame. A tap on that frame passes the row position to the listener registered with
 * setDeleteListener, which must be set before delete mode is turned on.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.prize.MinePrizeExchangedActivity;
import com.o2o.app.utils.listener.DoubleClickListener;

import java.util.ArrayList;

/** 已兑换奖品列表 */
public class MyPrizeExchangedAdapter extends BaseAdapter {
	/**
	 * Used to inflate row layouts; the Activity below goes to Session when the image width is
	 * computed.
	 */
	private Context context;
	private Activity activity;
	/**
	 * Receives the position of the row whose delete frame was tapped; the click handler calls it
	 * without a null check.
	 */
	private MinePrizeExchangedActivity.PrizeDeleteListener deleteListener;
	/**
	 * Read on every bind, so changing it affects rows only after the list is refreshed.
	 */
	private boolean isShowDeleteButton;

	/**
	 * Held by reference, so clearing it here also clears the caller's list.
	 */
	private ArrayList<PrizeBean> mDataResources;
	/**
	 * Shared by all rows: exact scaling, one placeholder for loading, empty URI and failure,
	 * RGB_565 bitmaps, memory and disk caching.
	 */
	private DisplayImageOptions options;

	public MyPrizeExchangedAdapter(Context context,Activity activity, ArrayList<PrizeBean> dataSet) {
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
	 * Skips both the clear and the refresh when the list is null or already empty.
	 */
	public void clearData() {
		if (mDataResources != null && mDataResources.size() > 0) {
			mDataResources.clear();
			notifyDataSetChanged();
		}
	}

	/** 删除接口 */
	public void setDeleteListener(MinePrizeExchangedActivity.PrizeDeleteListener listener) {
		this.deleteListener = listener;
	}

	/** 是否显示删除按钮 */
	public boolean isShowDeleteButton() {
		return isShowDeleteButton;
	}

	/**
	 * Only stores the flag; use showDeleteButton or hideDeleteButton when visible rows must
	 * redraw.
	 */
	public void setShowDeleteButton(boolean isShowDeleteButton) {
		this.isShowDeleteButton = isShowDeleteButton;
	}

	/**
	 * A recycled row still carries the previous item's state, so each text, visibility and click
	 * listener is set on every call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ImageView imageViewContent;
		FrameLayout imageViewDelFlag;
		TextView textViewTitle;
		TextView textViewTime;
		ImageView imagehengxian;
		// A new row is inflated and all its children are looked up once and kept in the holder tag
		// for reuse.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.myprizeexchangedadapter, null);
			imageViewContent = (ImageView) rowView.findViewById(R.id.imageViewcontent);
			imageViewDelFlag = (FrameLayout) rowView.findViewById(R.id.imageViewDelFlag);
			textViewTitle = (TextView) rowView.findViewById(R.id.textVieTitle);
			RelativeLayout layoutbutton = (RelativeLayout) rowView.findViewById(R.id.layoutbutton);
			textViewTime = (TextView) rowView.findViewById(R.id.textViewTime);
			TextView textViewLook = (TextView) rowView.findViewById(R.id.textViewLook);
			imagehengxian = (ImageView) rowView.findViewById(R.id.imagehengxian);

			PrizeExchangedViewHolder holder = new PrizeExchangedViewHolder(layoutbutton, imageViewContent,
					imageViewDelFlag, textViewTitle, textViewTime, textViewLook, imagehengxian);
			rowView.setTag(holder);
		} else {

			// Get the ViewHolder back to get fast UI access instead of
			// findViewById
			PrizeExchangedViewHolder holder = (PrizeExchangedViewHolder) rowView.getTag();
			RelativeLayout layoutbutton=holder.layoutbutton;
			imageViewContent = holder.imageViewContent;
			imageViewDelFlag = holder.imageViewDelFlag;
			textViewTitle = holder.textViewTitle;
			textViewTime = holder.textViewTime;
			TextView textViewLook=holder.textViewLook;
			imagehengxian = holder.imagehengxian;
		}
		// Bind the data efficiently with the holder.
		PrizeBean prizeBean = mDataResources.get(position);
		@SuppressWarnings("unused")
		String id=prizeBean.getID();
		String imageUrl = prizeBean.getPrizeImg();
		String title = prizeBean.getPrizeName();
		String time = prizeBean.getTime();

		imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Session supplies the slot's width and height, and getImageURL builds a URL sized to
		// them.
		int width = Session.getSoWidth(activity, imageViewContent);
		int height = Session.getSoHeight(imageViewContent);
		imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageUrl = Session.getImageURL(imageUrl, width, height);

		ImageLoader.getInstance().displayImage(imageUrl, imageViewContent, options);
		
		// Empty title or time becomes "" so a reused row shows nothing stale.
		if (!TextUtils.isEmpty(title)) {
			textViewTitle.setText(title);
		} else {
			textViewTitle.setText("");
		}
		
		if (!TextUtils.isEmpty(time)) {
			textViewTime.setText(time);
		} else {
			textViewTime.setText("");
		}
		
		// A new click listener is attached on each bind so a recycled row reports its current
		// position, not the one it was first built for.
		if (isShowDeleteButton) {
			imageViewDelFlag.setVisibility(View.VISIBLE);
			imageViewDelFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Repeat taps that DoubleClickListener reports as fast are ignored, so one
					// press does not delete twice.
					if (!DoubleClickListener.isFastDoubleClick()) {
						deleteListener.deleteOneItem(position);
					}
				}
			});
		} else {
			// GONE rather than INVISIBLE, so the hidden frame takes no space in the row.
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
		// The refresh makes every visible row rebind and show its delete frame.
		setShowDeleteButton(true);
		notifyDataSetChanged();
	}

	/**
	 * 隐藏删除按钮
	 */
	public void hideDeleteButton() {
		// After the refresh, the rebind hides every delete frame; the old click listeners stay
		// attached but cannot be tapped while the frame is hidden.
		setShowDeleteButton(false);
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's child views, including the button layout and the view-details text, which
	 * getView stores but does not bind.
	 */
	public class PrizeExchangedViewHolder {
		public RelativeLayout layoutbutton;
		public ImageView imageViewContent;
		public FrameLayout imageViewDelFlag;
		public TextView textViewTitle;
		public TextView textViewTime;
		public TextView textViewLook;
		public ImageView imagehengxian;

		public PrizeExchangedViewHolder(RelativeLayout layoutbutton,
				ImageView imageViewContent, FrameLayout imageViewDelFlag,
				TextView textViewTitle, TextView textViewTime,
				TextView textViewLook,ImageView imagehengxian) {
			this.layoutbutton = layoutbutton;
			this.imageViewContent = imageViewContent;
			this.imageViewDelFlag = imageViewDelFlag;
			this.textViewTitle = textViewTitle;
			this.textViewTime = textViewTime;
			this.textViewLook = textViewLook;
			this.imagehengxian=imagehengxian;
		}
	};

}
