/*
 * Builds list rows for finished tickets from a caller-owned list of TicketOverBean. Each row shows
 * the activity name, a time line marked used or expired according to the bean's state, and either
 * a price or the free label. One flag decides whether every row shows its two delete images.
 * showDeleteButton and hideDeleteButton change that flag and redraw the list; setShowDeleteButton
 * only stores it. A tap on a row's iv_back passes through a fast double-click check and then sends
 * the row position to the listener from setDeleteListener, so that listener has to be set before
 * delete mode is turned on.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.TicketOverBean;
import com.o2o.app.ticket.MineTicketOverActivity;
import com.o2o.app.utils.listener.DoubleClickListener;

import java.util.List;

public class MineTicketOverAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list by reference. getCount and getView read it on each call, so the
     * caller's changes appear after the next redraw.
     */
    private List<TicketOverBean> list;
    /**
     * Starts false, so rows are first drawn without delete images. getView reads it on every bind.
     */
    private boolean isShowDeleteButton;
    /**
     * Receives the position of the row whose iv_back was tapped while delete mode is on.
     */
    private MineTicketOverActivity.TicketOverDelListener deleteListener;
    public MineTicketOverAdapter(Context context, List<TicketOverBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setDeleteListener(MineTicketOverActivity.TicketOverDelListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Myhold mh;
        if (convertView == null) {
            mh = new Myhold();
            // Inflating with a null parent means the list does not apply the layout root's params.
            convertView = LayoutInflater.from(context).inflate(R.layout.new_ticket_over, null);
            mh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            mh.tv_moneytag = (TextView) convertView.findViewById(R.id.tv_moneytag);
            mh.iv_back = (ImageView) convertView.findViewById(R.id.iv_back);
            mh.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(mh);
        } else {
            mh = (MineTicketOverAdapter.Myhold) convertView.getTag();
        }
        TicketOverBean bean = list.get(position);
        // If the name is null or empty, setText is skipped, so the view keeps whatever text it
        // showed last.
        if (!TextUtils.isEmpty(bean.getActName())) {
            mh.tv_title.setText(bean.getActName());
        }
        // State is dereferenced directly, so every bean needs a non-null state. "2" gets the used
        // label and color, "3" the expired label and color. Any other state leaves the time text
        // and color untouched.
        if(bean.getState().equals("2")) {
            if (!TextUtils.isEmpty(bean.getTime())) {
                // Two spaces separate the time from the label. For example, time "10:00" gives
                // "10:00  已使用".
                mh.tv_time.setText(bean.getTime() + "  已使用");
            }
            mh.tv_time.setTextColor(context.getResources().getColor(R.color.gold5));
        }else if(bean.getState().equals("3")){
            if (!TextUtils.isEmpty(bean.getTime())) {
                mh.tv_time.setText(bean.getTime() + "  已过期");
            }
            mh.tv_time.setTextColor(context.getResources().getColor(R.color.red3));
        }
        // The price text is parsed as a double. "12.5" shows 12.5 with the money tag visible. "0",
        // a negative value or an empty price shows 免费 and hides the tag. Text that does not parse
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(bean.getPrice())) {
            if(Double.valueOf(bean.getPrice())>0) {
                mh.tv_money.setText(bean.getPrice());
                mh.tv_moneytag.setVisibility(View.VISIBLE);
            }else{
                mh.tv_money.setText("免费");
                mh.tv_moneytag.setVisibility(View.GONE);
            }
        }else{
            mh.tv_money.setText("免费");
            mh.tv_moneytag.setVisibility(View.GONE);
        }

        // In delete mode both images are shown, but only iv_back gets a click listener. A new
        // listener is attached on every bind, so the captured position always matches the row
        // being bound.
        if (isShowDeleteButton) {
            mh.iv_back.setVisibility(View.VISIBLE);
            mh.iv_del.setVisibility(View.VISIBLE);
            mh.iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that comes too soon after the previous one is dropped, so a quick
                    // second tap does not call deleteOneItem again.
                    if(!DoubleClickListener.isFastDoubleClick()) {
                        deleteListener.deleteOneItem(position);
                    }
                }
            });
        } else {
            // The listener attached earlier stays on iv_back, but the view is gone, so it cannot
            // be tapped.
            mh.iv_back.setVisibility(View.GONE);
            mh.iv_del.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the visible rows rebind and read the new flag.
     */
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

    /**
     * Only stores the flag. Rows on screen keep their current look until something triggers a
     * rebind.
     */
    public void setShowDeleteButton(boolean isShowDeleteButton) {
        this.isShowDeleteButton = isShowDeleteButton;
    }

    public class Myhold {
        ImageView iv_back;
        ImageView iv_del;
        TextView tv_title;
        TextView tv_time;
        TextView tv_money;
        TextView tv_moneytag;
    }
}
