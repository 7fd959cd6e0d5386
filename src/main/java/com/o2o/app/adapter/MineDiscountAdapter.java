/*
 * Lists the user's coupons: each MyCouponBean fills one row with a store name, a price, a coupon
 * name and a validity range. The row layout is picked by screen width when a row is first
 * inflated, and its views are cached in a DiscountViewHolder tag for reuse. Each bind sets every
 * text view, to the value or to an empty string, so a recycled row shows no text from its previous
 * item. The last row hides its bottom spacer and divider, and every other row shows them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.MyCouponBean;
import com.o2o.app.utils.LogUtils;

import java.util.ArrayList;

public class MineDiscountAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Used only to measure the screen width when choosing the row layout.
	 */
	private Activity activity;
	private ArrayList<MyCouponBean> mDataResources;

	public MineDiscountAdapter(Context _Activity,Activity activity,ArrayList<MyCouponBean> mDataResources){
		this.context = _Activity;
		this.activity = activity;
		this.mDataResources = mDataResources;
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
	 * Clears the caller's list object itself and refreshes the list view; when the list is null or
	 * already empty it does neither.
	 */
	public void clearData() {
		if (mDataResources != null && mDataResources.size() > 0) {
			mDataResources.clear();
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView textViewHead;
		TextView textViewContentPrice;
		TextView textViewTitle;
		TextView textViewTime;
		ImageView imagehengxian;
		LinearLayout layoutBottomBlank;
		
		if (convertView == null) {
			/*判断屏幕分辨率*/
	        int width = LogUtils.getScreenWidth(activity);
	        if (width < 720) {
	        	convertView = LayoutInflater.from(context).inflate(R.layout.mydiscountadaptersmall,null);
			}else {
				convertView = LayoutInflater.from(context).inflate(R.layout.mydiscountadapter,null);
			}

			textViewHead = (TextView) convertView.findViewById(R.id.textViewHead);
			textViewContentPrice = (TextView) convertView.findViewById(R.id.textViewContentPrice);
			textViewTitle = (TextView) convertView.findViewById(R.id.textVieTitle);
			textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
			imagehengxian = (ImageView) convertView.findViewById(R.id.imagehengxian);
			layoutBottomBlank = (LinearLayout) convertView.findViewById(R.id.layoutBottomBlank);
			
			DiscountViewHolder discountViewHolder = new DiscountViewHolder(textViewHead, 
					textViewContentPrice, textViewTitle, textViewTime,layoutBottomBlank,imagehengxian);
			convertView.setTag(discountViewHolder);
		} else {
			// Recycled rows can only come from the branch above, so the tag is always a
			// DiscountViewHolder.
			DiscountViewHolder discountViewHolder = (DiscountViewHolder) convertView.getTag();
			textViewHead = discountViewHolder.textViewHead;
			textViewContentPrice = discountViewHolder.textViewContentPrice;
			textViewTitle = discountViewHolder.textViewTitle;
			textViewTime = discountViewHolder.textViewTime;
			layoutBottomBlank = discountViewHolder.layoutBottomBlank;
			imagehengxian = discountViewHolder.imagehengxian;
		}
		
		MyCouponBean couponBean = mDataResources.get(position);
		couponBean.getID();
		String storeName = couponBean.getShopsName();
		String couponName = couponBean.getCouponName();
		couponBean.getTime();
		String couponPrice = couponBean.getCouponPrice();
		String validStartTime = couponBean.getValidStartTime();
		String validEndTime = couponBean.getValidEndTime();
		// Dashes become dots for display, so "1-2-3" becomes "1.2.3". replace is called on both
		// values directly, so both dates must be non-null.
		String validStartTime_trans = validStartTime.replace("-", ".");
		String validEndTime_trans = validEndTime.replace("-", ".");
		
		couponBean.getFlag();

		if(!TextUtils.isEmpty(couponPrice)){
			textViewContentPrice.setText(couponPrice);
		}else{
			textViewContentPrice.setText("");
		}
		
		if(!TextUtils.isEmpty(storeName)){
			textViewHead.setText(storeName);
		}else{
			textViewHead.setText("");
		}
		
		if(!TextUtils.isEmpty(couponName)){
			textViewTitle.setText(couponName);
			textViewTitle.getViewTreeObserver();
		}else{
			textViewTitle.setText("");
		}
		
		// The range is shown only when both ends are non-empty. A start of "1.2" with an empty end
		// blanks the line.
		if(!TextUtils.isEmpty(validStartTime_trans) && !TextUtils.isEmpty(validEndTime_trans)){
			textViewTime.setText("有效期: "+validStartTime_trans+" 至 "+validEndTime_trans);
		}else{
			textViewTime.setText("");
		}
        
		// On the last row the spacer is GONE and takes no space, while the divider is INVISIBLE
		// and keeps its space. Other rows show both, which also resets a recycled row that used to
		// be last.
		int lastPostion = getCount() -1;
		if(lastPostion == position){
			layoutBottomBlank.setVisibility(View.GONE);
			imagehengxian.setVisibility(View.INVISIBLE);
		}else{
			layoutBottomBlank.setVisibility(View.VISIBLE);
			imagehengxian.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * View cache stored in each row's tag, with public fields read directly by getView.
	 */
	public class DiscountViewHolder {
		public TextView  textViewHead;
		public TextView  textViewContentPrice;
		public TextView  textViewTitle;
		public TextView  textViewTime;
		public LinearLayout  layoutBottomBlank;
		public ImageView imagehengxian;
		

		public DiscountViewHolder(TextView  textViewHead, TextView  textViewContentPrice, TextView  textViewTitle, TextView textViewTime,LinearLayout layoutBottomBlank,ImageView imagehengxian) {
			this.textViewHead = textViewHead;
			this.textViewContentPrice = textViewContentPrice;
			this.textViewTitle = textViewTitle;
			this.textViewTime = textViewTime;
			this.layoutBottomBlank = layoutBottomBlank;
			this.imagehengxian = imagehengxian;
		}
	}
}
