/*
 * Feeds a list of CouponListBean entries to an Android list view, one discount_list_item row per
 * entry. getView inflates a row only when no recycled view is offered, caches its child views in a
 * Myhold stored as the view's tag, and reads them back from the tag on reuse. It then loads the
 * coupon picture through ImageManager with the shared options2 and fills the label, shop,
 * distance, title, validity and time-limit views from the bean.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CouponListBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;

import java.util.List;

public class DiscountListAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private List<CouponListBean> list;
    /**
     * Built once in the constructor and reused for every row: scales to exact bounds, falls back
     * to the thtp drawable when the URL is empty or the load fails, and caches in memory and on
     * disc.
     */
    private DisplayImageOptions options2 = null;

    public DiscountListAdapter(Context context, List<CouponListBean> list, Activity _activity) {
        this.context = context;
        this.list = list;
        this.activity = _activity;
        options2 = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.thtp)
                .showImageOnFail(R.drawable.thtp)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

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
        // All rows report the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Myhold mh;
        if (convertView == null) {
            mh = new Myhold();
            // Inflated with a null parent, so the root's layout attributes from the XML are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.discount_list_item, null);
            mh.iv_picinfo = (ImageView) convertView.findViewById(R.id.iv_picinfo);
            mh.shopsName = (TextView) convertView.findViewById(R.id.shopsName);
            mh.distance = (TextView) convertView.findViewById(R.id.distance);
            mh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mh.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
            mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mh.tv_mold = (TextView) convertView.findViewById(R.id.tv_mold);
            mh.llt_limit = (LinearLayout) convertView.findViewById(R.id.llt_limit);
            // The holder rides on the view's tag so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(mh);
        } else {
            mh = (Myhold) convertView.getTag();
        }


        CouponListBean bean = list.get(position);


        if (bean.getPic() != null) {

            String imageUrl = bean.getPic();
            // Width and height come from Session and go into Session.getImageURL, which builds the
            // URL actually requested; a null pic skips loading and leaves the image view as it
            // was.
            int soWidth = Session.getSoWidth(activity, 1);
            int soHeight = Session.getSoHeight(mh.iv_picinfo);
            mh.iv_picinfo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String finalImageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
            ImageManager.load(finalImageUrl, mh.iv_picinfo, options2);

            LogUtils.D("itchen--优惠券列表-" + finalImageUrl);

        }

        // Mold "1" and "2" pick the label text and background; any other value, including empty,
        // leaves tv_mold unchanged.
        if (!TextUtils.isEmpty(bean.getMold()) && bean.getMold().equals("1")) {
            mh.tv_mold.setText("打折");
            mh.tv_mold.setBackgroundResource(R.drawable.dazhe);

        } else if (!TextUtils.isEmpty(bean.getMold()) && bean.getMold().equals("2")) {

            mh.tv_mold.setText("优惠券");
            mh.tv_mold.setBackgroundResource(R.drawable.flagdiscount);
        }

        if (!TextUtils.isEmpty(bean.getShopsName())) {
            mh.shopsName.setText(bean.getShopsName());
        }
        if (!TextUtils.isEmpty(bean.getDistance())) {
            mh.distance.setText(bean.getDistance());
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            mh.tv_title.setText(bean.getTitle());
        }
        // The validity line is written only when both start and end times are present, joining
        // them as start 至 end.
        if (!TextUtils.isEmpty(bean.getValidStartTime()) && !TextUtils.isEmpty(bean.getValidEndTime())) {

            mh.tv_time.setText("有效期：" + bean.getValidStartTime() + "至" + bean.getValidEndTime());


        }
        // The time-limit strip is shown only when isTimeLimit is "1" and a start time exists;
        // every other case hides it.
        if (!TextUtils.isEmpty(bean.getIsTimeLimit()) && "1".equals(bean.getIsTimeLimit()) && !TextUtils.isEmpty(bean.getStartTime())) {

            mh.llt_limit.setVisibility(View.VISIBLE);

            mh.tv_limit.setText("限时抢：" + bean.getStartTime());


        } else {
            mh.llt_limit.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's child views after its first inflate; one instance per row view.
     */
    class Myhold {

        ImageView iv_picinfo;
        TextView shopsName;
        TextView distance;
        TextView tv_title;
        TextView tv_limit;
        TextView tv_time;
        TextView tv_mold;
        LinearLayout llt_limit;
    }
}
