/*
 * Binds CouponListBean entries to discount_list_item_new rows, caching each row's child views in a
 * Myhold kept as the view's tag. For every row getView loads the picture, sets the badge by mold
 * and type, writes the title and remaining count, then chooses between a sold-out look and an
 * in-stock look with a stock progress bar. The in-stock branch further splits on state to show
 * either a time-to-end or a time-to-start line.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CouponListBean;
import com.o2o.app.utils.ImageManager;

import java.util.List;

/**
 * Newer coupon row with a stock bar. Count and a non-empty surplus are parsed as ints, so both
 * must be decimal integer strings.
 */
public class DiscountListNewAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private List<CouponListBean> list;
    /**
     * Built once and shared by every row: exact scaling, the thtp drawable for an empty URL or a
     * failed load, and memory plus disc caching.
     */
    private DisplayImageOptions options2 = null;

    public DiscountListNewAdapter(Context context, List<CouponListBean> list, Activity _activity) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.discount_list_item_new, null);
            mh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            mh.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            mh.iv_pic_back = (ImageView) convertView.findViewById(R.id.iv_pic_back);
            mh.iv_over = (ImageView) convertView.findViewById(R.id.iv_over);
            mh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            mh.iv_juli = (TextView) convertView.findViewById(R.id.iv_juli);
            mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mh.tv_quan = (TextView) convertView.findViewById(R.id.tv_quan);
            mh.tv_jukaishi = (TextView) convertView.findViewById(R.id.tv_jukaishi);
            mh.tv_youhuixinxi = (TextView) convertView.findViewById(R.id.tv_youhuixinxi);
            mh.rlt_parent = (RelativeLayout) convertView.findViewById(R.id.rlt_parent);
            mh.pb = (ProgressBar) convertView.findViewById(R.id.pb);
            mh.pb1 = (ProgressBar) convertView.findViewById(R.id.pb1);

            convertView.setTag(mh);
        } else {
            mh = (Myhold) convertView.getTag();
        }


        final CouponListBean bean = list.get(position);


        if (bean.getPic() != null) {

            String imageUrl = bean.getPic();
            int soWidth = Session.getSoWidth(activity, 1);
            // The target size from Session is folded into the requested URL by
            // Session.getImageURL; a null pic skips the load.
            int soHeight = Session.getSoHeight(mh.iv_pic);
            mh.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String finalImageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
            ImageManager.load(finalImageUrl, mh.iv_pic, options2);


        }


        // Mold "2" shows the value badge and rlt_parent and hides the plain info text; mold "1"
        // does the reverse and clears the type icon with resource 0. getMold and getType are
        // called without a null check, so both must be non-null.
        if (bean.getMold().equals("2")) {
            mh.tv_quan.setVisibility(View.VISIBLE);
            mh.rlt_parent.setVisibility(View.VISIBLE);
            mh.tv_youhuixinxi.setVisibility(View.GONE);
            // Type picks the icon and badge text: "0" shows the money amount with a unit, "1" the
            // discount value, "2" a fixed text; any other type leaves both as they were.
            if (bean.getType().equals("0")) {
                // 代金券
                mh.iv_type.setBackgroundResource(R.drawable.daijintype);
                mh.tv_quan.setText(bean.getMoney() + "元");
            } else if (bean.getType().equals("1")) {
                // 打折
                mh.iv_type.setBackgroundResource(R.drawable.dazhetype);
                mh.tv_quan.setText(bean.getDiscount() + "折");
            } else if (bean.getType().equals("2")) {
                // 免单
                mh.iv_type.setBackgroundResource(R.drawable.miandantype);
                mh.tv_quan.setText("免单");
            }
        } else if (bean.getMold().equals("1")) {
            mh.tv_quan.setVisibility(View.GONE);
            mh.iv_type.setBackgroundResource(0);
            mh.rlt_parent.setVisibility(View.GONE);
            mh.tv_jukaishi.setVisibility(View.GONE);
            mh.tv_youhuixinxi.setVisibility(View.VISIBLE);

        }


        if (!TextUtils.isEmpty(bean.getTitle())) {
            mh.tv_title.setText(bean.getTitle());
        }
        // The remaining-count text is written only when surplus is non-empty.
        if (!TextUtils.isEmpty(bean.getSurplus())) {
            mh.tv_num.setText("剩余：" + bean.getSurplus() + "张");

        }
        // An empty or zero surplus switches the row to the sold-out look: grey count, pb1 instead
        // of pb, the over marker, and no distance or time lines.
        if (TextUtils.isEmpty(bean.getSurplus()) || Integer.parseInt(bean.getSurplus()) == 0) {
            mh.pb1.setVisibility(View.VISIBLE);
            mh.pb.setVisibility(View.INVISIBLE);
            mh.tv_num.setTextColor(context.getResources().getColor(R.color.gray17));
            mh.iv_pic_back.setBackgroundResource(R.drawable.picback);
            mh.iv_over.setVisibility(View.VISIBLE);
            mh.iv_juli.setVisibility(View.GONE);
            mh.tv_time.setVisibility(View.GONE);
            mh.tv_jukaishi.setVisibility(View.GONE);
        } else {

            mh.pb1.setVisibility(View.INVISIBLE);
            mh.pb.setVisibility(View.VISIBLE);
            // Count becomes the bar's max and surplus its progress, raised to at least count/9
            // with integer division so a nearly empty stock still shows a sliver. Example: count
            // 90 and surplus 3 give a floor of 90/9 = 10, so progress is 10; surplus 50 stays 50;
            // with count 8 the floor is 0.
            int manx = Integer.parseInt(bean.getCount());
            int progress = Integer.parseInt(bean.getSurplus());
            if (progress <= manx / 9) {
                progress = manx / 9;
            }
            mh.pb.setMax(manx);
            mh.pb.setProgress(progress);
            // The in-stock look sets red text, the normal back image, hides the over marker and
            // shows the distance line, replacing anything the sold-out branch set on a recycled
            // row.
            mh.tv_num.setTextColor(context.getResources().getColor(R.color.red2));
            mh.iv_pic_back.setBackgroundResource(R.drawable.tzsc_new);
            mh.iv_over.setVisibility(View.GONE);
            mh.iv_juli.setVisibility(View.VISIBLE);
            mh.iv_juli.setText("距离您大约" + bean.getDistance());

            // State "0" shows the end time and hides the start line; for mold "2" it shows
            // rlt_parent again. getState must be non-null.
            if (bean.getState().equals("0")) {
                // 进行中

                mh.tv_time.setVisibility(View.VISIBLE);
                mh.tv_time.setText("距结束：" + bean.getValidEndTime());

                mh.tv_jukaishi.setVisibility(View.GONE);

                if (bean.getMold().equals("2")) {
                    mh.rlt_parent.setVisibility(View.VISIBLE);
                }
            } else if (bean.getState().equals("1")) {
                // 未开始
                mh.tv_time.setVisibility(View.GONE);
                // State "1" hides the end time and always sets the start text, but the start line
                // becomes visible only for mold "2"; any other state leaves both time views as
                // they were.
                mh.tv_jukaishi.setText("距开始：" + bean.getStartTime());
                if (bean.getMold().equals("2")) {

                    mh.tv_jukaishi.setVisibility(View.VISIBLE);
                }


            }
        }


        return convertView;
    }

    /**
     * Holds one row's child views after its first inflate; one instance per row view.
     */
    class Myhold {

        ImageView iv_pic;
        ImageView iv_type;
        ImageView iv_pic_back;
        ImageView iv_over;
        TextView tv_title;
        TextView tv_num;
        TextView iv_juli;
        TextView tv_time;
        TextView tv_quan;
        TextView tv_jukaishi;
        TextView tv_youhuixinxi;
        RelativeLayout rlt_parent;
        ProgressBar pb;
        ProgressBar pb1;
    }
}
