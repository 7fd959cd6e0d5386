/*
 * Builds list rows for unused tickets from a caller-owned list of TicketStartBean. Each row shows
 * the activity name, the ticket's use code in the time slot, and either a price or the free label.
 * Rows are recycled through a tagged holder, and the price rule is the same as in the
 * finished-ticket adapter. There is no delete mode.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.TicketStartBean;

import java.util.List;

public class MineTicketStartAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's later edits appear after the next redraw.
     */
    private List<TicketStartBean> list;

    public MineTicketStartAdapter(Context context, List<TicketStartBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a click handler can cast the result to TicketStartBean.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are cached in a Myhold tag. A recycled row reads
        // that tag back instead of looking the views up again.
        Myhold mh;
        if (convertView == null) {
            mh = new Myhold();
            convertView = LayoutInflater.from(context).inflate(R.layout.new_ticket_demo, null);
            mh.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            mh.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            mh.tv_money = (TextView)convertView.findViewById(R.id.tv_money);
            mh.tv_moneytag = (TextView)convertView.findViewById(R.id.tv_moneytag);
            convertView.setTag(mh);
        } else {
            mh = (MineTicketStartAdapter.Myhold) convertView.getTag();
        }
        TicketStartBean bean = list.get(position);
        if (!TextUtils.isEmpty(bean.getActName())) {
            mh.tv_title.setText(bean.getActName());
        }
        // The use code goes into tv_time. If the code is empty, setText is skipped and the view
        // keeps its previous text.
        if (!TextUtils.isEmpty(bean.getUseCode())) {
            mh.tv_time.setText(bean.getUseCode());
        }
        if (!TextUtils.isEmpty(bean.getPrice())) {
            // Any parsed price above zero is shown with the money tag. Zero, a negative value or
            // an empty price shows 免费 and hides the tag. Non-numeric text throws
            // NumberFormatException.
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
        return convertView;
    }

    public class Myhold {
        TextView tv_title;
        TextView tv_time;
        TextView tv_money;
        TextView tv_moneytag;
    }
}
