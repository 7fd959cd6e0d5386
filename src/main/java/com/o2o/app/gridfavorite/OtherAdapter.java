/*
 * Adds nothing to DragAdapter: the other-tags grid uses the same list handling and last-cell
 * hiding.
 */
package com.o2o.app.gridfavorite;

import android.content.Context;

import java.util.List;

/**
 * The grid of the news tags the user has not chosen; it moves tags in and out as DragAdapter does.
 */
public class OtherAdapter extends DragAdapter {

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList);
	}
}
