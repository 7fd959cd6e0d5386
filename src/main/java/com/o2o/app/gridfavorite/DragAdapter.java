/*
 * Backs a tag grid with a list it shares with its caller, since getChannnelLst returns that same
 * list object. addItem and remove change the list and redraw at once. setVisible only records a
 * flag that getView reads, so the flag takes effect at the next redraw.
 */
package com.o2o.app.gridfavorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2o.app.R;

import java.util.List;

/**
 * The grid of the user's news tags. A tag moved in is added last and stays hidden
 * (setVisible(false)) until its flying copy lands; a tag moved out is marked (setRemove) and
 * dropped by remove() when its copy has left.
 */
public class DragAdapter extends BaseAdapter {
	private final Context context;
	private final List<ChannelItem> channelList;
	private boolean isVisible = true;
	/**
	 * -1 means no removal is pending; remove() sets it back to -1 whatever it found.
	 */
	private int removePosition = -1;

	public DragAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call, so an INVISIBLE set on an earlier last cell
		// never carries over to another position.
		View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, parent, false);
		TextView text = (TextView) view.findViewById(R.id.text_item);
		text.setText(getItem(position).getName());
		if (!isVisible && position == getCount() - 1) {
			text.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// An out-of-range mark, such as the -1 left by an earlier remove(), removes nothing but
		// still redraws.
		if (removePosition >= 0 && removePosition < channelList.size()) {
			channelList.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}
}
