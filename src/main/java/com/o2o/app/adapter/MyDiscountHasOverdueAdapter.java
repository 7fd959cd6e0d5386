/*
 * Builds rows for the expired coupon list from a caller-owned ArrayList of MyCouponBean. When
 * LogUtils.getScreenWidth reports less than 720, a smaller row layout is used. Each bind fills in
 * the shop name, price, coupon name and end date, with dots in place of dashes in the date. The
 * last row gets a bottom line instead of a spacer. A delete button appears only in delete mode,
 * which showDeleteButton and hideDeleteButton switch before redrawing. A tap on that button passes
 * a fast double-click check and then sends the row position to the listener from
 * setDeleteListener. clearData empties the shared list itself.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.MyCouponBean;
import com.o2o.app.discount.DiscountHasOverduedActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.listener.DoubleClickListener;

import java.util.ArrayList;

/**
 * 我的优惠券--已过期界面, 数据适配器
 */
public class MyDiscountHasOverdueAdapter extends BaseAdapter {

    /**
     * Used only for LayoutInflater when a row is first built.
     */
    private Context context;
    /**
     * Passed to LogUtils.getScreenWidth, which runs only when a new row is inflated.
     */
    private Activity activity;
    // 已过期优惠劵集合
    private ArrayList<MyCouponBean> mDataResources;
    // 是否显示删除按钮
    private boolean isShowDeleteButton;
    // 删除接口
    private DiscountHasOverduedActivity.DiscountDeleteListener deleteListener;

    // 构造函数
    public MyDiscountHasOverdueAdapter(Context context,Activity activity,
                               ArrayList<MyCouponBean> mDataResources) {
        this.context = context;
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
        // The id is just the position, so after a removal the same id refers to a different
        // coupon.
        return position;
    }

    // 清除数据
    public void clearData(){
        // Clears the caller's own list, not a copy. The redraw happens only if something was
        // removed; a null or already empty list is left alone and no notify is sent.
        if(null != mDataResources && mDataResources.size() > 0){
            mDataResources.clear();
            notifyDataSetChanged();
        }
    }

    // 设置删除接口
    public void setDeleteListener(DiscountHasOverduedActivity.DiscountDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void showDeleteButton() {
        setShowDeleteButton(true);
        notifyDataSetChanged();
    }

    public void hideDeleteButton() {
        setShowDeleteButton(false);
        notifyDataSetChanged();
    }

    public boolean isShowDeleteButton() {
        return isShowDeleteButton;
    }

    public void setShowDeleteButton(boolean isShowDeleteButton) {
        this.isShowDeleteButton = isShowDeleteButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TextView textViewHead = null;
        TextView textViewContentPrice = null;
        TextView textViewTitle = null;
        FrameLayout imageViewDelFlag = null;
        TextView textViewTime = null;
        LinearLayout layoutBottomBlank = null;
        ImageView imageViewHengXianBottom = null;

        if (null == convertView) {
            // Width is checked only when a row is inflated, so a recycled row keeps the layout it
            // was first built with.
            int cScrWidth = LogUtils.getScreenWidth(activity);
            // 屏幕宽度小于720时使用小尺寸布局
            if (cScrWidth < 720) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mydiscounthasoverdueadaptersmall, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.mydiscounthasoverdueadapter, null);
            }
            textViewHead = (TextView) convertView.findViewById(R.id.textViewHead);
            textViewContentPrice = (TextView) convertView.findViewById(R.id.textViewContentPrice);
            textViewTitle = (TextView) convertView.findViewById(R.id.textVieTitle);
            imageViewDelFlag = (FrameLayout) convertView.findViewById(R.id.imageViewDelFlag);
            textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
            TextView textViewAccess = (TextView) convertView.findViewById(R.id.textViewAccess);
            // The review-status view is hidden once here, and no later step in this adapter shows
            // it again.
            textViewAccess.setVisibility(View.GONE);
            layoutBottomBlank = (LinearLayout) convertView.findViewById(R.id.layoutBottomBlank);
            imageViewHengXianBottom = (ImageView) convertView.findViewById(R.id.imagehengxian);
            // The holder is filled in the same order as its constructor's parameters, and the else
            // branch reads the views back from it.
            convertView.setTag(new DiscountHasUsedViewHolder(
                    textViewHead, textViewContentPrice, textViewTitle,
                    imageViewDelFlag, textViewTime, textViewAccess, layoutBottomBlank,
                    imageViewHengXianBottom));
        } else {
            DiscountHasUsedViewHolder discountHasUsedViewHolder =
                    (DiscountHasUsedViewHolder) convertView.getTag();
            textViewHead = discountHasUsedViewHolder.textViewHead;
            textViewContentPrice = discountHasUsedViewHolder.textViewContentPrice;
            textViewTitle = discountHasUsedViewHolder.textViewTitle;
            imageViewDelFlag = discountHasUsedViewHolder.imageViewDelFlag;
            textViewTime = discountHasUsedViewHolder.textViewTime;
            TextView textViewAccess = discountHasUsedViewHolder.textViewAccess;
            layoutBottomBlank = discountHasUsedViewHolder.layoutBottomBlank;
            imageViewHengXianBottom = discountHasUsedViewHolder.imageViewHengXianBottom;
        }
        MyCouponBean myCouponBean = mDataResources.get(position);
        String ID = myCouponBean.getID();
        String strTitleName = myCouponBean.getShopsName();
        String strCouponName = myCouponBean.getCouponName();
        String strCouponPrice = myCouponBean.getCouponPrice();
        String strTimeEnd = myCouponBean.getValidEndTime();
        // The end time is dereferenced without a null check, so every bean needs one. Every dash
        // becomes a dot, so "a-b-c" becomes "a.b.c".
        String strTimeEndNew = strTimeEnd.replace("-", ".");
        String strFlag = myCouponBean.getFlag();
        // Each text field gets either its value or an empty string, so a recycled row never shows
        // another coupon's text.
        if (!TextUtils.isEmpty(strTitleName)) {
            textViewHead.setText(strTitleName);
        } else {
            textViewHead.setText("");
        }
        if (!TextUtils.isEmpty(strCouponPrice)) {
            textViewContentPrice.setText(strCouponPrice);
        } else {
            textViewContentPrice.setText("");
        }
        if (!TextUtils.isEmpty(strCouponName)) {
            textViewTitle.setText(strCouponName);
        } else {
            textViewTitle.setText("");
        }
        if (!TextUtils.isEmpty(strTimeEndNew)) {
            // The expired label is appended with no space, unlike the two spaces the used-coupon
            // adapter puts before its label.
            textViewTime.setText(strTimeEndNew + "已过期");
        } else {
            textViewTime.setText("");
        }
        // 最后一条显示底部横线, 其余显示底部空白
        int nVisibilityCount = getCount() - 1;
        // getCount() - 1 is the last index. With 5 coupons, position 4 gets the bottom line and
        // positions 0 to 3 get the spacer.
        if (nVisibilityCount == position) {
            layoutBottomBlank.setVisibility(View.GONE);
            imageViewHengXianBottom.setVisibility(View.VISIBLE);
        } else {
            layoutBottomBlank.setVisibility(View.VISIBLE);
            imageViewHengXianBottom.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so the captured position follows the row. When
        // delete mode is off, the old listener stays on a view that is gone.
        if (isShowDeleteButton) {
            imageViewDelFlag.setVisibility(View.VISIBLE);
            imageViewDelFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that follows the previous one too quickly is dropped, so deleteOneItem
                    // is not called twice for one double tap.
                    if(!DoubleClickListener.isFastDoubleClick()) {
                        deleteListener.deleteOneItem(position);
                    }
                }
            });
        } else {
            imageViewDelFlag.setVisibility(View.GONE);
        }

        return convertView;
    }

    // 存储每行视图中的控件
    public class DiscountHasUsedViewHolder {
        public TextView textViewHead;                   // 显示商户的名称
        public TextView textViewContentPrice;           // 优惠券的价格
        public TextView textViewTitle;                  // 优惠券的名称
        public FrameLayout imageViewDelFlag;                // 优惠券的删除按钮
        public TextView textViewTime;                   // 显示过期的时间
        public TextView textViewAccess;                 // 优惠券的评价状态
        public LinearLayout layoutBottomBlank;               // 条目底部的空白
        public ImageView imageViewHengXianBottom;             // 底部横线

        /**
         * Parameters come in field order. This order is not the same as the used-coupon holder's,
         * which starts with the delete button.
         */
        public DiscountHasUsedViewHolder(TextView textViewHead,
                                         TextView textViewContentPrice,
                                         TextView textViewTitle,
                                         FrameLayout imageViewDelFlag,
                                         TextView textViewTime,
                                         TextView textViewAccess,
                                         LinearLayout layoutBottomBlank,
                                         ImageView imageViewHengXianBottom) {
            this.textViewHead = textViewHead;
            this.textViewContentPrice = textViewContentPrice;
            this.textViewTitle = textViewTitle;
            this.imageViewDelFlag = imageViewDelFlag;
            this.textViewTime = textViewTime;
            this.textViewAccess = textViewAccess;
            this.layoutBottomBlank = layoutBottomBlank;
            this.imageViewHengXianBottom = imageViewHengXianBottom;
        }
    }
}
