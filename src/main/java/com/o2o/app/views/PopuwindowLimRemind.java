/*
 * Shows a bottom keypad of twelve keys for adding or editing one entry in the caller's horizontal
 * list: the digits 1 to 9 and 0, followed by "字母" and "删除". The pair map supplies the mode under
 * "key" ("add" or "update") and the current entry under "value". For update it also supplies the
 * entry's list index under "position". A logged-in user's key tap becomes an add, update or delete
 * callback followed by a dismissal request; without login, a dialog offers to start the login
 * flow. The popup never dismisses itself: the cancel button and finished taps both go through
 * dismissPopLimitRemind.
 */
package com.o2o.app.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.LimitRemindItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PopuwindowLimRemind extends PopupWindow implements View.OnClickListener {

	private Context context;
	private LimitRemindItemClickListener limitRemindItemClickListener;
	/**
	 * Replaced by the constructor argument and read again on every key tap, so it must still hold
	 * "key", and in update mode "value" and an Integer "position".
	 */
	private HashMap<String, Object> pair = new HashMap<String, Object>();
	private GridLimitAdapter gridAdapter;
	private Activity activity;

	public PopuwindowLimRemind(Context context, Activity _activity,
			LimitRemindItemClickListener _limitRemindItemClickListener,
			HashMap<String, Object> pair) {
		this.context = context;
		this.limitRemindItemClickListener = _limitRemindItemClickListener;
		this.pair = pair;
		this.activity = _activity;

		String key = (String) pair.get("key");
		// The order fixes the indexes the rest of the class relies on: index 10 is "字母" and index
		// 11 is "删除".
		ArrayList<String> numbers = new ArrayList<String>();
		numbers.add("1");
		numbers.add("2");
		numbers.add("3");
		numbers.add("4");
		numbers.add("5");
		numbers.add("6");
		numbers.add("7");
		numbers.add("8");
		numbers.add("9");
		numbers.add("0");
		numbers.add("字母");
		numbers.add("删除");

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentViewLimit = inflater.inflate(
				R.layout.popupwindow_limitnumber, null);

		GridView popugridview = (GridView) contentViewLimit
				.findViewById(R.id.popugridview);
		Session.setSelector(popugridview);

		popugridview.setOnItemClickListener(new GridItemClickListener());
		String selectedValue = (String) pair.get("value");
		boolean mark = false;

		// True only when the current value is non-empty and is one of the twelve keys; for example
		// "5" gives true, while null or "" gives false.
		if (!TextUtils.isEmpty(selectedValue)) {

			if (numbers.contains(selectedValue)) {
				mark = true;
			}
		}

		gridAdapter = new GridLimitAdapter(context, key, numbers, mark,
				selectedValue);
		popugridview.setAdapter(gridAdapter);

		Button buttonCanel = (Button) contentViewLimit
				.findViewById(R.id.buttoncanellimit);
		buttonCanel.setOnClickListener(this);
		this.setContentView(contentViewLimit);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Slides in with the AnimBottom style and spans the full width at content height.
		this.setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(false);
	}

	@Override
	public void onClick(View v) {

		// Only asks the listener to close; whether the popup actually goes away depends on that
		// listener.
		if (v.getId() == R.id.buttoncanellimit) {

			limitRemindItemClickListener.dismissPopLimitRemind();
		}
	}

	private class GridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Reads a static login flag at tap time, so a login completed after the popup opened
			// is seen on the next tap.
			if (PublicDataTool.hasLogin) {

				String markValue = (String) pair.get("key");

				if (TextUtils.equals(markValue, "add")) {

					String numberString = (String) gridAdapter
							.getItem(position);

					// In add mode the delete key adds nothing and shows a toast; every other key,
					// including "字母", is passed on as its label.
					if (position == 11) {

						Session.displayToastShort(context, "您未选中删除项");

					} else {
						limitRemindItemClickListener
								.addDataToHorizontalListView(numberString);
					}

					limitRemindItemClickListener.dismissPopLimitRemind();
				}

				// Checked independently of the add branch; a mode that is neither "add" nor
				// "update" makes taps do nothing and leaves the popup open.
				if (TextUtils.equals(markValue, "update")) {

					String numberString = (String) gridAdapter
							.getItem(position);

					// Unboxed directly, so in update mode a missing entry throws
					// NullPointerException and a non-Integer value throws ClassCastException.
					int horizonPostion = (Integer) pair.get("position");

					String oldValue = (String) pair.get("value");

					// The delete key removes the old value at that index; any other key replaces
					// it with the tapped label.
					if (position == 11) {

						limitRemindItemClickListener
								.deleteDataInHorizontalListView(oldValue,
										horizonPostion);
					} else {

						limitRemindItemClickListener.updateDataInHorizontalListView(numberString, horizonPostion);
					}
					
					limitRemindItemClickListener.dismissPopLimitRemind();
				}

			} else {

				showAlert();
			}
		}
	}

	private class GridLimitAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<String> datas;
		private String key;
		private boolean mark;
		private String selectedValue;

		public GridLimitAdapter(Context context, String key,
				ArrayList<String> datas, boolean mark, String selectedValue) {

			inflater = LayoutInflater.from(context);
			this.datas = datas;
			this.key = key;
			this.mark = mark;
			this.selectedValue = selectedValue;

		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewholder;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.limitgriditem, null);

				viewholder = new ViewHolder();
				viewholder.imageView = (ImageView) convertView
						.findViewById(R.id.imagenumberitem);
				viewholder.textView = (TextView) convertView
						.findViewById(R.id.textnumberitem);
				convertView.setTag(viewholder);

			} else {

				viewholder = (ViewHolder) convertView.getTag();

			}

			String name = datas.get(position);

			if (!TextUtils.isEmpty(name)) {

				viewholder.textView.setText(name);
			}

			// The key equal to the current value gets the green background, so the user sees which
			// entry is being edited.
			if (TextUtils.equals(name, selectedValue)) {

				viewholder.imageView.setBackgroundResource(R.drawable.greenjianpan);
			}

			// The "字母" key gets larger text, 20 in the default scaled-pixel unit, and a capped
			// image width.
			if (position == 10) {

				viewholder.textView.setTextSize(20);
				viewholder.imageView.setMaxWidth(60);
				viewholder.imageView.setMaxWidth(60);

			}

			if (position == 11) {

				viewholder.textView.setTextSize(20);
				viewholder.imageView.setMaxWidth(60);
				viewholder.imageView.setMaxWidth(60);

				// The delete key is gray in add mode, where tapping it only shows a toast, and red
				// in any other mode.
				if (TextUtils.equals(key, "add")) {

					viewholder.imageView.setBackgroundResource(R.color.gray);

				} else {

					viewholder.imageView.setBackgroundResource(R.drawable.redjianpan);
				}

			}

			return convertView;

		}
	}

	private final class ViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	/**
	 * Confirm hands off to LoginUtils.startLogin without closing the dialog here; only the cancel
	 * handler closes it.
	 */
	private void showAlert() {

		int weith = LogUtils.getScreenWidth(activity);

		final MessagDialogNew messageDialog = new MessagDialogNew(context, "抱歉，您无法使用此项服务，您还没有登录哟！", 2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);  
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);

		messageDialog.setConfirm(R.string.enter, new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LoginUtils.startLogin(context);

			}

		});

		messageDialog.setCancel(R.string.buttoncancel, new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				messageDialog.dismiss();

			}
		});

		messageDialog.show();
	}

}
