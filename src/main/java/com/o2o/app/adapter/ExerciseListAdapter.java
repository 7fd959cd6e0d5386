/*
 * Binds activity entries to list rows, reusing row views through a holder kept in the tag. For
 * each row it shows or hides the qnh line, loads the picture when one is set, and picks the state
 * badge, background and texts from the state code. Ongoing rows show the end time in red03 and
 * not-yet-started rows show the start time in gray13. Ended rows show the date range in a 13-size
 * font and clear tv_info.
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
import com.o2o.app.bean.JournalismBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;

import java.util.List;

public class ExerciseListAdapter extends BaseAdapter {// 活动列表
    private List<JournalismBean> list;
    private Context context;
    private DisplayImageOptions options2 = null;
    private Activity activity;

    public ExerciseListAdapter(Context context, List<JournalismBean> list, Activity _activity) {// 活动列表
        this.context = context;
        this.list = list;
        activity = _activity;

        // Picture options use exact scaling, show thtp for empty or failed URLs, and cache in
        // memory and on disc.
        options2 = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.thtp)
                .showImageOnFail(R.drawable.thtp).cacheInMemory(true).cacheOnDisc(true).build();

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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Myhold mh = null;
        // A fresh row inflates exrcise_lly and caches its seven views in the holder. Recycled rows
        // reuse that cached holder.
        if (convertView == null) {
            mh = new Myhold();
            convertView = LayoutInflater.from(context).inflate(R.layout.exrcise_lly, null);
            mh.iv_picinfo = (ImageView) convertView.findViewById(R.id.iv_picinfo);
            mh.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            mh.iv_picback = (ImageView) convertView.findViewById(R.id.iv_picback);
            mh.tv_state1 = (TextView) convertView.findViewById(R.id.tv_state1);
            mh.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            mh.tv_qnh = (TextView) convertView.findViewById(R.id.tv_qnh);
            mh.llt_01 = (LinearLayout) convertView.findViewById(R.id.llt_01);

            convertView.setTag(mh);
        } else {
            mh = (Myhold) convertView.getTag();
        }

        // A non-empty qnh shows llt_01 with text such as 活动提供:X. An empty qnh hides the whole
        // line, which also hides it on a recycled row.
        if (!TextUtils.isEmpty(list.get(position).getQnh())) {
            mh.llt_01.setVisibility(View.VISIBLE);
            mh.tv_qnh.setText("活动提供:" + list.get(position).getQnh());
        } else {
            mh.llt_01.setVisibility(View.GONE);
        }
        // A null picture skips the load entirely. The width comes from Session.getSoWidth called
        // with the activity and 1, and the height comes from the image view.
        if (list.get(position).getPic() != null) {
            String imageUrl = list.get(position).getPic();

            int soWidth = Session.getSoWidth(activity, 1);
            int soHeight = Session.getSoHeight(mh.iv_picinfo);

            mh.iv_picinfo.setScaleType(ImageView.ScaleType.FIT_XY);
            String finalImageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
            ImageManager.load(finalImageUrl, mh.iv_picinfo, options2);
            LogUtils.D("devuser--" + "活动列表-" + soWidth + "--" + soHeight + "--" + finalImageUrl);
        }

        // State "0" joins the type name with string new_home_42, and state "1" joins it with
        // new_home_43.
        if (list.get(position).getState() != null && list.get(position).getState().equals("0")) {// 状态0为进行中，1为未开始，2为结束

            mh.iv_state.setBackgroundResource(R.drawable.jinxingzhong);
            mh.iv_picback.setBackgroundResource(R.drawable.tzsc_huodong);
            mh.tv_state1.setText((list.get(position).getTypeName() + context.getResources().getString(R.string.new_home_42)));
            mh.tv_info.setText(list.get(position).getEndTime());
            mh.tv_state1.setTextSize(14);
            mh.tv_info.setTextColor(context.getResources().getColor(R.color.red03));
        } else if (list.get(position).getState() != null && list.get(position).getState().equals("1")) {
            mh.iv_state.setBackgroundResource(R.drawable.weikaishi);
            mh.iv_picback.setBackgroundResource(R.drawable.tzsc_huodong);
            mh.tv_state1.setText(list.get(position).getTypeName() + context.getResources().getString(R.string.new_home_43));
            mh.tv_info.setText(list.get(position).getStartTime());
            mh.tv_state1.setTextSize(14);
            mh.tv_info.setTextColor(context.getResources().getColor(R.color.gray13));
        } else if (list.get(position).getState() != null && list.get(position).getState().equals("2")) {
            mh.iv_state.setBackgroundResource(R.drawable.jieshu);
            mh.iv_picback.setBackgroundResource(R.drawable.picback);
            mh.tv_info.setText("");
            mh.tv_info.setTextColor(context.getResources().getColor(R.color.gray13));
            mh.tv_state1.setText(list.get(position).getStartTime() + "  至  " + list.get(position).getEndTime());
            mh.tv_state1.setTextSize(13);
        }

        // A null state, or any state other than "0", "1" or "2", matches no branch, so none of the
        // state views are set.
        return convertView;
    }

    /**
     * This is the holder stored as the row view's tag.
     */
    class Myhold {
        ImageView iv_picinfo, iv_state, iv_picback;
        TextView tv_state1, tv_info;
        TextView tv_qnh;
        LinearLayout llt_01;
    }

}
