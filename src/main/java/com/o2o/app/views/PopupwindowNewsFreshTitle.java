/*
 * Shows a two-row picker whose labels come from the caller and reports the choice as a type code:
 * "2" for the top community row and "1" for the bottom estate row. The constructor colors the row
 * matching curType as selected. A click recolors the rows, dismisses the popup and passes the code
 * to onMarketPopDismiss, and every dismissal also reaches onMarketPopDismissListener.
 */
package com.o2o.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.utils.layer.MartetPopItemClick;

/**
 * 商圈弹出框
 */
public class PopupwindowNewsFreshTitle extends PopupWindow implements
		android.widget.PopupWindow.OnDismissListener {
	private MartetPopItemClick popItemClickListener;
	private Context context;
	private TextView textTopCommunity, textBottomEstate;

	private String communityString;
	private String estateString;
	/**
	 * 判断当前选中的
	 */
	private String curType = "2";

	public PopupwindowNewsFreshTitle(Context context,
			MartetPopItemClick popItemClickListener, String communityString,
			String estateString, String curType) {
		this.context = context;
		this.popItemClickListener = popItemClickListener;
		this.communityString = communityString;
		this.estateString = estateString;
		this.curType = curType;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViewNewsFresh = inflater.inflate(
				R.layout.popupwindow_newsfresh, null);

		// 上面小区
		RelativeLayout communityViewLayout = (RelativeLayout) contentViewNewsFresh
				.findViewById(R.id.layoutmarketloaestate);
		// The top row is found through the estate-named ids but shows communityString and reports
		// "2".
		textTopCommunity = (TextView) contentViewNewsFresh
				.findViewById(R.id.textmarketloaestate);
		communityViewLayout.setOnClickListener(new ItemClickListen());

		// 下面是楼盘
		RelativeLayout esteteViewLayout = (RelativeLayout) contentViewNewsFresh
				.findViewById(R.id.layoutmarketloacommunity);
		textBottomEstate = (TextView) contentViewNewsFresh
				.findViewById(R.id.textmarketloacommunity);
		esteteViewLayout.setOnClickListener(new ItemClickListen());

		textTopCommunity.setText(communityString);
		textBottomEstate.setText(estateString);

		// Any curType other than "2" or "1", including null, leaves both labels in the layout's
		// own colors.
		if (TextUtils.equals(curType, "2")) {

			textTopCommunity.setTextColor(context.getResources().getColor(
					R.color.communityseleceted));
			textBottomEstate.setTextColor(context.getResources().getColor(
					R.color.communitynoselected));

		} else if (TextUtils.equals(curType, "1")) {

			textTopCommunity.setTextColor(context.getResources().getColor(
					R.color.communitynoselected));
			textBottomEstate.setTextColor(context.getResources().getColor(
					R.color.communityseleceted));

		}
		this.setContentView(contentViewNewsFresh);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(false);
		this.setOnDismissListener(this);

	}

	@Override
	public void onDismiss() {
		popItemClickListener.onMarketPopDismissListener();
	}

	class ItemClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int mark = v.getId();
			int colorSelected = context.getResources().getColor(
					R.color.communityseleceted);
			int colorNoSelected = context.getResources().getColor(
					R.color.communitynoselected);

			switch (mark) {

			// Reports the code, not the label text, unlike PopupwindowMarket, which reports the
			// text.
			case R.id.layoutmarketloaestate:

				textTopCommunity.setTextColor(colorSelected);
				textBottomEstate.setTextColor(colorNoSelected);
				// Dismissing first runs onDismiss, so the listener sees the dismissal notice as
				// well as the code.
				if (this != null && isShowing()) {
					dismiss();
				}

				popItemClickListener.onMarketPopDismiss("2");
				break;

			case R.id.layoutmarketloacommunity:

				textTopCommunity.setTextColor(colorNoSelected);
				textBottomEstate.setTextColor(colorSelected);
				if (this != null && isShowing()) {
					dismiss();
				}
				popItemClickListener.onMarketPopDismiss("1");

				break;

			default:
				break;
			}
		}

	}

}
