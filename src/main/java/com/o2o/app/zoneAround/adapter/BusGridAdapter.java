/*
 * Backs a grid of bus line names shown inside a popup: each cell shows one string from the list,
 * and tapping a cell dismisses the popup passed in and hands that name to
 * ZoneMapPanelListener.searchBusLine. getView inflates one of two item layouts depending on the
 * activity's screen width and caches the text view and clickable layout in a DataWrapper tag so
 * recycled cells skip the lookups. All cell listeners share the popup reference through the
 * adapter field, so the first click clears it for every cell.
 */
package com.o2o.app.zoneAround.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.layer.ZoneMapPanelListener;

import java.util.List;

public class BusGridAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private List<String> mDataStringList; // 数据集合
	LayoutInflater layoutInflater; // 视图容器
	private ZoneMapPanelListener zoneMapPanelListener;
	// 各个选项卡被点击，弹出popwindow的视图的
	private Activity activityadapter;
	/**
	 * Set to null by the first cell click, after which later clicks skip the dismiss step.
	 */
	private PopupWindow popupwindow;

	public BusGridAdapter(Context context,
			ZoneMapPanelListener _zoneMapPanelListener, List<String> _data,
			Activity _activityadapter, PopupWindow _popupwindow) {
		this.context = context;
		mDataStringList = _data;
		zoneMapPanelListener = _zoneMapPanelListener;
		activityadapter = _activityadapter;
		popupwindow = _popupwindow;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return mDataStringList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for a null or empty list or an out-of-range position,
		// e.g. position 3 of a 3-element list.
		return (mDataStringList != null && mDataStringList.size() >0
				&& position >= 0 && position < mDataStringList.size()) ? mDataStringList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertViewInfo, ViewGroup parent) {
		// 自定义视图
		TextView textViewLeft;
		RelativeLayout layouttextall;
		// Widgets are looked up only for a newly inflated cell; a recycled one already carries its
		// DataWrapper tag. The width test picks the layout, e.g. a width of 1080 gives the large
		// item and 720 gives the small one.
		if (convertViewInfo == null) {
			// 获取list_item布局文件的视图
			if (LogUtils.getScreenWidth(activityadapter) > 720) {
				convertViewInfo = layoutInflater.inflate(
						R.layout.zone_ar_bus_map_pop_bus_item, null);
			} else {
				convertViewInfo = layoutInflater.inflate(
						R.layout.zone_ar_bus_map_pop_bus_itemsmall, null);
			}

			// 获取相应的控件
			layouttextall = (RelativeLayout) convertViewInfo
					.findViewById(R.id.layouttextall);
			textViewLeft = (TextView) convertViewInfo
					.findViewById(R.id.zone_ar_bus_gv_item_tv);
			convertViewInfo.setTag(new DataWrapper(textViewLeft, layouttextall));

		} else {
			DataWrapper dataWrapper = (DataWrapper) convertViewInfo.getTag();
			textViewLeft = dataWrapper.textViewLeft;
			layouttextall = (RelativeLayout) dataWrapper.layouttextall;

		}
		String busNameCur = mDataStringList.get(position);
		textViewLeft.setText(busNameCur);
		// A fresh listener is set on every bind so that a recycled cell searches for the name it
		// now shows, not the one it showed before.
		layouttextall.setOnClickListener(new LayoutOnclickListener(busNameCur));
		return convertViewInfo;
	}

	private final class DataWrapper {
		public TextView textViewLeft;
		public RelativeLayout layouttextall;

		public DataWrapper(TextView textViewLeft,
				RelativeLayout layouttextall) {
			this.textViewLeft = textViewLeft;
			this.layouttextall = layouttextall;
		}
	}
	private class LayoutOnclickListener implements View.OnClickListener {
		private String busName;

		public LayoutOnclickListener(String busName) {
			this.busName = busName;
		}

		@Override
		public void onClick(View v) {
			if (popupwindow != null) {
				if (popupwindow.isShowing()) {
					popupwindow.dismiss();

				}
				// Because the shared field is nulled, only the first click ever dismisses the
				// popup; later clicks go straight to the search.
				popupwindow = null;
			}
			zoneMapPanelListener.searchBusLine(busName);
		}

	}
}
