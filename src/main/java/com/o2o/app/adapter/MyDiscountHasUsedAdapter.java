/*
 * Builds rows for the used coupon list from a caller-owned ArrayList of MyCouponBean. When
 * LogUtils.getScreenWidth reports less than 720, a smaller row layout is used. Each bind fills in
 * the price, shop name, coupon name and the usage time with dots in place of dashes. A
 * not-reviewed label is shown when the flag is "2". The last row gets a bottom line instead of a
 * spacer. Delete mode, switched by showDeleteButton and hideDeleteButton, shows a delete button
 * per row. Its tap passes a fast double-click check and then sends the row position to the
 * listener from setDeleteListener. clearData empties the caller's list.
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
import com.o2o.app.discount.DiscountHasUsedActivity;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.listener.DoubleClickListener;

import java.util.ArrayList;

/**
 * 我的优惠券--已使用界面, 数据适配器
 */
public class MyDiscountHasUsedAdapter extends BaseAdapter {

    /**
     * Used for LayoutInflater when a new row is built.
     */
    private Context context;
    /**
     * Used only to read the screen width when a new row is inflated.
     */
    private Activity activity;
    // 优惠券集合
    private ArrayList<MyCouponBean> mDataResources;
    // 是否显示删除按钮
    private boolean isShowDeleteButton;
    // 删除接口
    private DiscountHasUsedActivity.DeleteListener deleteListener;

    // 构造函数
    public MyDiscountHasUsedAdapter(Context context, Activity activity,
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
        // The position serves as the id, so after a coupon is removed, the ids of the rows after
        // it shift.
        return position;
    }

    // 清除数据
    public void clearData(){
        // Empties the shared list in place and redraws only when it held items. A null or empty
        // list causes no notify.
        if(null != mDataResources && mDataResources.size() > 0){
            mDataResources.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FrameLayout imageViewDelFlag = null;
        TextView textViewHead = null;
        TextView textViewContentPrice = null;
        TextView textViewTitle = null;
        TextView textViewTime = null;
        TextView textViewAccess = null;
        LinearLayout layoutBottomBlank = null;
        ImageView imageViewHengXianBottom = null;
        if (null == convertView) {
            // Width is read only at inflation, so a recycled row keeps the layout size it was
            // built with.
            int cScrWidth = LogUtils.getScreenWidth(activity);
            // 屏幕宽度小于720时使用小尺寸布局
            if (cScrWidth < 720) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mydiscounthausedadaptersmall, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.mydiscounthausedadapter, null);
            }
            imageViewDelFlag = (FrameLayout) convertView.findViewById(R.id.imageViewDelFlag);
            textViewHead = (TextView) convertView.findViewById(R.id.textViewHead);
            textViewContentPrice = (TextView) convertView.findViewById(R.id.textViewContentPrice);
            textViewTitle = (TextView) convertView.findViewById(R.id.textVieTitle);
            textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
            textViewAccess = (TextView) convertView.findViewById(R.id.textViewAccess);
            layoutBottomBlank = (LinearLayout) convertView.findViewById(R.id.layoutBottomBlank);
            imageViewHengXianBottom = (ImageView) convertView.findViewById(R.id.imagehengxian);
            // The argument order must match the holder constructor, which starts with the delete
            // button.
            convertView.setTag(new DiscountHasUsedViewHolder(
                    imageViewDelFlag, textViewHead, textViewContentPrice,
                    textViewTitle, textViewTime, textViewAccess, layoutBottomBlank,
                    imageViewHengXianBottom));
        } else {
            DiscountHasUsedViewHolder discountHasUsedViewHolder =
                    (DiscountHasUsedViewHolder) convertView.getTag();
            imageViewDelFlag = discountHasUsedViewHolder.imageViewDelFlag;
            textViewHead = discountHasUsedViewHolder.textViewHead;
            textViewContentPrice = discountHasUsedViewHolder.textViewContentPrice;
            textViewTitle = discountHasUsedViewHolder.textViewTitle;
            textViewTime = discountHasUsedViewHolder.textViewTime;
            textViewAccess = discountHasUsedViewHolder.textViewAccess;
            layoutBottomBlank = discountHasUsedViewHolder.layoutBottomBlank;
            imageViewHengXianBottom = discountHasUsedViewHolder.imageViewHengXianBottom;
        }
        MyCouponBean myCouponBean = mDataResources.get(position);
        String ID = myCouponBean.getID();
        String strCouponPrice = myCouponBean.getCouponPrice();
        String strTitleName = myCouponBean.getShopsName();
        String strCouponName = myCouponBean.getCouponName();
        String strTime = myCouponBean.getTime();
        // The usage time is dereferenced without a null check, so every bean needs one. Each dash
        // becomes a dot.
        String strTimeNew = strTime.replace("-", ".");
        String strFlag = myCouponBean.getFlag();
        // Each text view gets either its value or an empty string, so a recycled row does not keep
        // the previous coupon's text.
        if (!TextUtils.isEmpty(strCouponPrice)) {
            textViewContentPrice.setText(strCouponPrice);
        } else {
            textViewContentPrice.setText("");
        }
        if (!TextUtils.isEmpty(strTitleName)) {
            textViewHead.setText(strTitleName);
        } else {
            textViewHead.setText("");
        }
        if (!TextUtils.isEmpty(strCouponName)) {
            textViewTitle.setText(strCouponName);
        } else {
            textViewTitle.setText("");
        }
        if (!TextUtils.isEmpty(strTimeNew)) {
            // Two spaces separate the time from the used label.
            textViewTime.setText(strTimeNew + "  已使用");
        } else {
            textViewTime.setText("");
        }
        // 标志为"2"时显示未评价
        if (TextUtils.equals(strFlag, "2")) {
            // TextUtils.equals accepts a null flag, and a null flag falls to the else branch.
            textViewAccess.setText("未评价");
            textViewAccess.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as the view being hidden, so a recycled row does not
            // carry the label over.
            textViewAccess.setText("");
            textViewAccess.setVisibility(View.GONE);
        }
        // 最后一条显示底部横线, 其余显示底部空白
        int nVisibilityCount = getCount() - 1;
        // With 3 coupons, getCount() - 1 is 2, so only position 2 shows the bottom line and the
        // other rows show the spacer.
        if (nVisibilityCount == position) {
            layoutBottomBlank.setVisibility(View.GONE);
            imageViewHengXianBottom.setVisibility(View.VISIBLE);
        } else {
            layoutBottomBlank.setVisibility(View.VISIBLE);
            imageViewHengXianBottom.setVisibility(View.GONE);
        }
        // A listener is attached on every bind so that the captured position matches this row.
        if (isShowDeleteButton) {
            imageViewDelFlag.setVisibility(View.VISIBLE);
            imageViewDelFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that comes too soon after the last one is dropped, so a double tap
                    // calls deleteOneItem only once.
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

    // 显示删除按钮
    public void showDeleteButton() {
        setShowDeleteButton(true);
        // Rebinding the visible rows makes them show their delete buttons right away.
        notifyDataSetChanged();
    }

    // 隐藏删除按钮
    public void hideDeleteButton() {
        setShowDeleteButton(false);
        notifyDataSetChanged();
    }

    // 判断是否显示删除按钮
    public boolean isShowDeleteButton() {
        return isShowDeleteButton;
    }

    // 设置是否显示删除按钮
    public void setShowDeleteButton(boolean isShowDeleteButton) {
        // Only stores the flag. Rows on screen do not change until something triggers a rebind.
        this.isShowDeleteButton = isShowDeleteButton;
    }

    // 设置删除接口
    public void setDeleteListener(DiscountHasUsedActivity.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    // 存储每行视图中的控件
    public class DiscountHasUsedViewHolder {
        public FrameLayout imageViewDelFlag;                // 优惠券的删除按钮
        public TextView textViewHead;                   // 显示商户的名称
        public TextView textViewContentPrice;           // 优惠券的价格
        public TextView textViewTitle;                  // 优惠券的名称
        public TextView textViewTime;                   // 显示使用的时间
        public TextView textViewAccess;                 // 优惠券的评价状态
        public LinearLayout layoutBottomBlank;               // 条目底部的空白
        public ImageView imageViewHengXianBottom;             // 底部横线

        /**
         * Parameters come in field order, and the inflate branch of getView passes the views in
         * this same order.
         */
        public DiscountHasUsedViewHolder(FrameLayout imageViewDelFlag,
                                         TextView textViewHead,
                                         TextView textViewContentPrice,
                                         TextView textViewTitle,
                                         TextView textViewTime,
                                         TextView textViewAccess,
                                         LinearLayout layoutBottomBlank,
                                         ImageView imageViewHengXianBottom) {
            this.imageViewDelFlag = imageViewDelFlag;
            this.textViewHead = textViewHead;
            this.textViewContentPrice = textViewContentPrice;
            this.textViewTitle = textViewTitle;
            this.textViewTime = textViewTime;
            this.textViewAccess = textViewAccess;
            this.layoutBottomBlank = layoutBottomBlank;
            this.imageViewHengXianBottom = imageViewHengXianBottom;
        }
    }
}
