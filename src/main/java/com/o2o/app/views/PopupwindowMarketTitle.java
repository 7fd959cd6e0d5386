/*
 * Shows a full-screen grid of market titles taken from the shared Session and reports which one
 * the user taps. The constructor picks a small or regular layout by screen width, fills the grid
 * through GridMarketTitleAdapter when the session has titles, and wires a close area plus an item
 * listener. A tap stores the position in the session, and the adapter reads it back to paint that
 * cell white on the chengse background. The tap then passes the position and MarketTitle to the
 * callback. Closing is requested through the callback rather than done here, and every actual
 * dismissal is reported through onDismiss.
 */
package com.o2o.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketTitle;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.layer.MartetPopItemClickTitle;

import java.util.ArrayList;

/**
 * 商圈头布 弹出框
 * 
 */
public class PopupwindowMarketTitle extends PopupWindow implements
		android.widget.PopupWindow.OnDismissListener {
	private MartetPopItemClickTitle martetPopItemClickTitle;
	private Context context;
	private Activity activity;
	/**
	 * Source of the title list and of the current position, which this popup both reads and
	 * writes.
	 */
	private Session mSession;
	/**
	 * Stays null when the session has no titles; the grid then has no adapter and no items to
	 * click.
	 */
	private GridMarketTitleAdapter gridMarketTitleAdapter;

	public PopupwindowMarketTitle(Activity _activity, Context context,
			MartetPopItemClickTitle martetPopItemClickTitle, Session session) {

		this.context = context;
		this.martetPopItemClickTitle = martetPopItemClickTitle;
		this.mSession = session;
		this.activity = _activity;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViewMarket;
		// Screens narrower than 720 by LogUtils.getScreenWidth get the small layout; getView
		// repeats the same test so the cells match their container.
		if (LogUtils.getScreenWidth(activity) < 720) {
			contentViewMarket = inflater.inflate(
					R.layout.popupwindow_markettitlesmall, null);
		} else {
			contentViewMarket = inflater.inflate(R.layout.popupwindow_markettitle, null);
		}

		FrameLayout layoutRightUp = (FrameLayout) contentViewMarket
				.findViewById(R.id.framelayourightup);
		// This area only asks the callback to close; the popup does not dismiss itself here.
		layoutRightUp.setOnClickListener(new PopOnclickListener());

		GridView popuMarketGridview = (GridView) contentViewMarket
				.findViewById(R.id.popumaketgridview);
		Session.setSelector(popuMarketGridview);

		if (mSession.getMarketTitles() != null) {

			gridMarketTitleAdapter = new GridMarketTitleAdapter(
					mSession.getMarketTitles());
			popuMarketGridview.setAdapter(gridMarketTitleAdapter);
		}

		popuMarketGridview.setOnItemClickListener(new GridMarketClickListener());

		this.setContentView(contentViewMarket);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setTouchable(true);
		// A non-null background together with setOutsideTouchable(true) lets a touch outside the
		// content dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {

		// Fires for every dismissal, however it was triggered.
		martetPopItemClickTitle.onMarketTitleCallBackDismissListener();

	}

	private final class GridMarketClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			MarketTitle marketTitle = (MarketTitle) gridMarketTitleAdapter
					.getItem(position);
			// Saved before the null check, so the highlight moves even if the callback is skipped;
			// the new highlight appears when getView next binds the cells.
			mSession.setCurPosition(position);

			if (marketTitle != null) {

				martetPopItemClickTitle.onMarketTitleCallBackContent(position,
						marketTitle);

			}
		}

	}

	private class GridMarketTitleAdapter extends BaseAdapter {

		/**
		 * Holds the session's list reference as given, so later changes to that list show through
		 * getCount and getView.
		 */
		private ArrayList<MarketTitle> mDataResources;

		private LayoutInflater inflater;

		public GridMarketTitleAdapter(ArrayList<MarketTitle> list) {

			this.mDataResources = list;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewhodler;

			if (convertView == null) {

				viewhodler = new ViewHolder();

				if (LogUtils.getScreenWidth(activity) < 720) {
					convertView = inflater.inflate(R.layout.convertviewmarkettitlesmall, null);
				} else {
					convertView = inflater.inflate(R.layout.convertviewmarkettitle, null);
				}

				viewhodler.textView = (TextView) convertView
						.findViewById(R.id.textmarketitem);
				viewhodler.rlt_b = (RelativeLayout) convertView
						.findViewById(R.id.rlt_b);
				convertView.setTag(viewhodler);

			} else {
				// 缓存
				viewhodler = (ViewHolder) convertView.getTag();

			}

			// Only the cell whose index equals the session's current position is painted selected;
			// every other cell is reset, which clears stale state on recycled views.
			if (position == mSession.getCurPosition()) {

				convertView.setSelected(true);

				viewhodler.textView.setTextColor(context.getResources()
						.getColor(R.color.white));

				viewhodler.rlt_b.setBackgroundResource(R.drawable.chengse);

			} else {

				convertView.setSelected(false);

				viewhodler.textView.setTextColor(context.getResources()
						.getColor(R.color.gray09));

				viewhodler.rlt_b
						.setBackgroundResource(R.drawable.marketitemnoclick);
			}

			MarketTitle marketTitle = mDataResources.get(position);
			String name = marketTitle.getTitle();

			if (!TextUtils.isEmpty(name)) {

				viewhodler.textView.setText(name);
			}
			return convertView;

		}

	}

	private final class ViewHolder {

		public TextView textView;
		public RelativeLayout rlt_b;
	}

	private final class PopOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			martetPopItemClickTitle.onMarketTitleCallBackDismiss();

		}
	}

}
