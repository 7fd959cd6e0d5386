/*
 * Feeds an expandable phone directory: group holds the header labels, while title and phone are
 * parallel lists indexed by group and then child. Group and child rows pick a wide or narrow
 * layout by screen width when inflated. Tapping a child's button or row checks the login flag.
 * Logged-out users get the login dialog. Logged-in users get a confirmation dialog whose positive
 * button appends a call record to a file and then starts a phone call to the shown number.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CommonTelPhone;
import com.o2o.app.bean.PhoneInfoBean;
import com.o2o.app.userCenter.LoginActivity;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

public class YellowPagesExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private Session mSession;
	private Activity activity;

	private ArrayList<String> group;
	/**
	 * title and phone must have the same shape: getChildrenCount counts title, and getChildView
	 * reads phone at the same indices, so a shorter phone sublist throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<ArrayList<String>> title;
	private ArrayList<ArrayList<String>> phone;

	public YellowPagesExpandableAdapter(Context context, ArrayList<String> group, ArrayList<ArrayList<String>> title, ArrayList<ArrayList<String>> phone,Activity activity) {
		mContext = context;
		this.group = group;
		this.title = title;
		this.phone = phone;
		this.activity = activity;
		mSession = Session.get(context);
	}

	public Object getChild(int groupPosition, int childPosition) {

		return title.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			
			if (LogUtils.getScreenWidth(activity)>720) {
				convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.yellow_page_child, null);
			}else{
				convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.yellow_page_childsmall, null);
			}
			
			holder = new ViewHolder();
			
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.btn_phone = (Button) convertView.findViewById(R.id.btn_phone);
			holder.rlt_phone = (RelativeLayout) convertView.findViewById(R.id.rlt_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(title.get(groupPosition).get(childPosition).toString());
		holder.tv_phone.setText(phone.get(groupPosition).get(childPosition).toString());
		// The row's tag holds the name TextView, so the row's click listener reads the name from
		// the clicked view itself.
		holder.rlt_phone.setTag(holder.tv_name);

		// Listeners are set on every bind and read the TextViews' text when clicked, not when
		// bound, so a recycled row dials the number it currently shows.
		final ViewHolder holder1 = holder;
		holder.btn_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {

				// hasLogin is read at click time; without a login the call dialog never opens.
				if (PublicDataTool.hasLogin) {
					callPhone(holder1.tv_phone.getText().toString(), holder1.tv_name.getText().toString());
				} else {
					showAlert();
				}
			}
		});
		holder.rlt_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (PublicDataTool.hasLogin) {
					TextView layout = (TextView) v.getTag();
					callPhone(holder1.tv_phone.getText().toString(), layout.getText().toString());
				} else {
					showAlert();
				}
			}
		});

		return convertView;
	}

	private void startLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
		
	}

	private void showAlert() {
		LoginUtils.showLoginDialog(mContext);
	}

	/**
	 * Shows the number in a dialog; only the positive button records and dials, while the negative
	 * button just dismisses.
	 */
	private void callPhone(final String phone, final String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(phone);
		builder.setTitle("\u63d0\u793a");
		builder.setPositiveButton("\u547c\u53eb", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				PhoneInfoBean bean = new PhoneInfoBean();
				bean.setName(name);
				bean.setPhone(phone);
				bean.setTime(getTime());
				// The record holds the name, the number and the getTime stamp, and its toString is
				// written to /o2o.txt through FileUtil before the call starts.
				writedatainfo(bean);
				
				final CommonTelPhone commonTelPhone = new CommonTelPhone();
				commonTelPhone.setTeleFunctionName(name);
				commonTelPhone.setTelePhoneNum(phone);
				LogUtils.D("commonTelPhone=="+name+"--"+phone);
				
				// ACTION_CALL places the call directly without showing the dialer, which Android
				// allows only with the CALL_PHONE permission.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
				mContext.startActivity(intent);
				

			}
		});
		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void writedatainfo(PhoneInfoBean bean) {
		FileUtil.writedata(bean.toString(), "/o2o.txt");

	}

	/**
	 * Builds a stamp as year-month-day hour-minute in the GMT+8 zone. Time.month is zero-based,
	 * hence the +1, and no field is zero-padded, so 9:05 gives an hour-minute part of "9-5".
	 */
	private String getTime() {
		Time t = new Time("GMT+8");
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		int date = t.monthDay;
		int minute = t.minute;
		int hour = t.hour;
		String time = year + "-" + month + "-" + date + " " + hour + "-" + minute;
		return time;
	}

	public int getChildrenCount(int groupPosition) {

		return title.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {

		return group.get(groupPosition);
	}

	public int getGroupCount() {

		return group.size();
	}

	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		
		// Group rows have no holder: child views are looked up on every call, and the width-based
		// layout choice happens only when inflating.
		if (convertView == null) {

			if (LogUtils.getScreenWidth(activity)>720) {
				convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.yellow_pages_group, null);
			}else{
				convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.yellow_pages_groupsmall, null);
			}
		}

		RelativeLayout jiu_shui_group_lly = (RelativeLayout) convertView.findViewById(R.id.llt_group_lly);
		ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
		
		// The first group gets lbbj2_top and each later group gets lbbj2_top_zj.
		if (groupPosition>0) {
			jiu_shui_group_lly.setBackgroundResource(R.drawable.lbbj2_top_zj);
		}
		if (groupPosition == 0) {
			jiu_shui_group_lly.setBackgroundResource(R.drawable.lbbj2_top);
		}
		
		// The arrow drawable follows isExpanded: arrow when collapsed, xia when expanded.
		if (!isExpanded) {
			iv_arrow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.arrow));
		} else {
			iv_arrow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xia));
		}

		TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
		tv_group.setText(group.get(groupPosition));

		return convertView;
	}

	/**
	 * Ids are the positions themselves, as returned by getGroupId and getChildId.
	 */
	public boolean hasStableIds() {

		return true;
	}

	/**
	 * Children are not selectable through the list; taps are handled only by the button and row
	 * listeners set in getChildView.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		Button btn_phone;
		ImageView iv_arrow;
		int i_phone;
		RelativeLayout rlt_phone;

	}
}
