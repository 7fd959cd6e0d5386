/*
 * Lists label and content pairs from Data items as rows of a detail list, showing the label with a
 * trailing colon on the left and the content on the right. getView inflates R.layout.ngdetail for
 * each new row and stores its four widgets in a DataWrapper tag so recycled rows skip the lookups.
 * Rows whose type is "2" get blue content text and a NetListenter that passes the content to
 * openBrower, which builds a VIEW intent with that string parsed as a URI. The separator line is
 * hidden on the last row.
 */
package com.o2o.app.zoneAround.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2o.app.R;

import java.util.List;

public class LabelAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private List<Data> mData; // 数据集合
	LayoutInflater layoutInflater; // 视图容器
	private int listview;

	public LabelAdapter(Context context, List<Data> info, int listviewinfo) {
		this.context = context;
		mData = info;
		listview = listviewinfo;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return (mData != null && mData.size() > 0 && position >= 0 && position < mData
				.size()) ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertViewInfo, ViewGroup parent) {
		// 自定义视图

		TextView textViewLeft;

		TextView textViewRight;

		ImageView imageArrow;

		ImageView imageLineAdapter;

		if (convertViewInfo == null) {
			// 获取list_item布局文件的视图
			convertViewInfo = layoutInflater.inflate(R.layout.ngdetail, null);
			// 获取相应的控件
			textViewLeft = (TextView) convertViewInfo
					.findViewById(R.id.textViewLeft);
			textViewRight = (TextView) convertViewInfo
					.findViewById(R.id.textViewRight);
			imageArrow = (ImageView) convertViewInfo
					.findViewById(R.id.netarrow);
			imageLineAdapter = (ImageView) convertViewInfo
					.findViewById(R.id.imagelineadapter);
			// The arrow is hidden once at inflation, and nothing in getView shows it again.
			imageArrow.setVisibility(View.GONE);
			convertViewInfo.setTag(new DataWrapper(textViewLeft, textViewRight,
					imageArrow, imageLineAdapter));
		} else {
			DataWrapper dataWrapper = (DataWrapper) convertViewInfo.getTag();
			textViewLeft = dataWrapper.textViewLeft;
			textViewRight = dataWrapper.textViewRight;
			imageArrow = dataWrapper.imageArrow;
			imageLineAdapter = dataWrapper.imageLineAdapter;
		}
		Data map = mData.get(position);
		String label = map.getLabel();
		String content = map.getContent();
		String type = map.getType();
		// When the content is empty, the right view is cleared.
		if (!TextUtils.isEmpty(content)) {
			textViewRight.setText(content);
		} else {
			textViewRight.setText("");
		}
		// The listener is cleared first because a recycled row may still hold a NetListenter from
		// an earlier type "2" item; only a row with a non-empty label and type "2" gets a new one.
		textViewRight.setOnClickListener(null);
		// With an empty label, neither the left text nor the right text color is set, so a
		// recycled row keeps the values from its previous binding.
		if (!TextUtils.isEmpty(label)) {
			textViewLeft.setText(label + ":");
			if (type.equals("2")) {
				textViewRight.setTextColor(Color.BLUE);
				// The address is the right view's current text, trimmed. This is the content set
				// just above.
				textViewRight.setOnClickListener(new NetListenter(
						textViewRight.getText().toString().trim()));
			} else {
				textViewRight.setTextColor(Color.BLACK);
			}
		}
		// 添加线
		int lastPosition = getCount() - 1;
		if (lastPosition == position) {
			imageLineAdapter.setVisibility(View.GONE);
		} else {
			imageLineAdapter.setVisibility(View.VISIBLE);
		}
		return convertViewInfo;
	}

	/**
	 * 构造打开网址的Intent（不启动）
	 * 
	 * @param stringurl
	 */
	protected void openBrower(String stringurl) {
		Intent intent = new Intent();
		// The action string is the value of Intent.ACTION_VIEW.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(stringurl);
		intent.setData(content_url);
	}

	/**
	 * 视图容器类，包装了两个TextView和两个ImageView。
	 * 
	 * @param textViewLeft
	 *            左边的视图类型名称视图容器
	 * @param textViewRight
	 *            右边的视图内容名称视图容器
	 * 
	 */
	private final class DataWrapper {
		public TextView textViewLeft;
		public TextView textViewRight;
		public ImageView imageArrow;
		public ImageView imageLineAdapter;

		public DataWrapper(TextView textViewLeft, TextView textViewRight,
				ImageView imageArrow, ImageView imageLineAdapter) {
			this.textViewLeft = textViewLeft;
			this.textViewRight = textViewRight;
			this.imageArrow = imageArrow;
			this.imageLineAdapter = imageLineAdapter;
		}
	}

	/**
	 * Holds the address fixed at bind time, so a click uses the text the row had when it was
	 * bound.
	 */
	private class NetListenter implements View.OnClickListener {
		private String stringurl;

		public NetListenter(String stringurl) {
			this.stringurl = stringurl;
		}

		@Override
		public void onClick(View v) {
			// 网址
			openBrower(stringurl);
		}

	}

}
