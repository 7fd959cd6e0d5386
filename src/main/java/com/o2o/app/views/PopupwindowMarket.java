/*
 * Shows a three-row picker for all, estate and community, anchored to a toggle button whose
 * current text decides which row starts highlighted. The constructor inflates the layout and gives
 * each row its own ItemClickListen. It colors the matching label gold2 and the others black, then
 * sizes the popup to its content. A row click recolors the labels, dismisses the popup and hands
 * the row's trimmed label text to onMarketPopDismiss. Every dismissal, from a row or otherwise,
 * also reaches onMarketPopDismissListener through onDismiss.
 */
package com.o2o.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.utils.layer.MartetPopItemClick;

/**
 * 商圈弹出框
 */
public class PopupwindowMarket extends PopupWindow implements
		android.widget.PopupWindow.OnDismissListener {
	/**
	 * Receives both the chosen label text and the plain dismissal notice.
	 */
	private MartetPopItemClick popItemClickListener;
	/**
	 * Only its text is read, once, in the constructor, to pick the starting highlight.
	 */
	private CompoundButton buttonView;
	private Context context;
	/**
	 * After a title match or a click, exactly one of these labels is gold2 and the other two are
	 * black.
	 */
	private TextView textAll, textLoaeState, textLoaCommunity;

	public PopupwindowMarket(Context context,
			MartetPopItemClick popItemClickListener, CompoundButton buttonView) {
		super(context);
		this.context = context;
		this.popItemClickListener = popItemClickListener;
		this.buttonView = buttonView;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViewMarket = inflater.inflate(R.layout.popupwindow_market2,
				null);

		RelativeLayout marketAll = (RelativeLayout) contentViewMarket
				.findViewById(R.id.layoutmarketall);
		textAll = (TextView) contentViewMarket.findViewById(R.id.textmarketall);
		textAll.setTextColor(context.getResources().getColor(R.color.black));
		marketAll.setOnClickListener(new ItemClickListen());

		// layoutmarketloaestate
		RelativeLayout marketLoaEstate = (RelativeLayout) contentViewMarket
				.findViewById(R.id.layoutmarketloaestate);
		textLoaeState = (TextView) contentViewMarket
				.findViewById(R.id.textmarketloaestate);
		textLoaeState.setTextColor(context.getResources().getColor(
				R.color.gold2));
		marketLoaEstate.setOnClickListener(new ItemClickListen());

		// layoutmarketloacommunity

		RelativeLayout marketLoaCommunity = (RelativeLayout) contentViewMarket
				.findViewById(R.id.layoutmarketloacommunity);
		textLoaCommunity = (TextView) contentViewMarket
				.findViewById(R.id.textmarketloacommunity);
		textLoaCommunity.setTextColor(context.getResources().getColor(
				R.color.black));
		marketLoaCommunity.setOnClickListener(new ItemClickListen());

		// 按按钮当前标题高亮对应的选项
		String titleContent = buttonView.getText().toString().trim();
		String textall = context.getResources().getString(R.string.nav_all);
		String textloaestate = context.getResources().getString(
				R.string.nav_estate);
		String textloacommunity = context.getResources().getString(
				R.string.nav_community);

		// If the title equals none of the three resource strings, the default colors set above
		// stay, so the estate row shows as selected.
		if (TextUtils.equals(textall, titleContent)) {
			textAll.setTextColor(context.getResources().getColor(R.color.gold2));
			textLoaeState.setTextColor(context.getResources().getColor(
					R.color.black));
			textLoaCommunity.setTextColor(context.getResources().getColor(
					R.color.black));

		} else if (TextUtils.equals(textloaestate, titleContent)) {
			textAll.setTextColor(context.getResources().getColor(R.color.black));
			textLoaeState.setTextColor(context.getResources().getColor(
					R.color.gold2));
			textLoaCommunity.setTextColor(context.getResources().getColor(
					R.color.black));

		} else if (TextUtils.equals(textloacommunity, titleContent)) {
			textAll.setTextColor(context.getResources().getColor(R.color.black));
			textLoaeState.setTextColor(context.getResources().getColor(
					R.color.black));
			textLoaCommunity.setTextColor(context.getResources().getColor(
					R.color.gold2));

		}
		this.setContentView(contentViewMarket);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(false);
		this.setOnDismissListener(this);

	}

	/**
	 * Removes the button's check drawable and draws sanjiaoshang to the right of its text; the
	 * zero arguments leave the left, top and bottom empty.
	 */
	private void changeBounds(CompoundButton buttonView) {
		buttonView.setButtonDrawable(null);
		buttonView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.sanjiaoshang, 0);

	}

	@Override
	public void onDismiss() {
		// Carries no selection; a row click reports its text separately through
		// onMarketPopDismiss.
		popItemClickListener.onMarketPopDismissListener();
	}

	/**
	 * One instance serves each row; it tells the rows apart only by the clicked view's id.
	 */
	class ItemClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int mark = v.getId();
			int colorGold = context.getResources().getColor(R.color.gold2);
			int colorblack = context.getResources().getColor(R.color.black);

			switch (mark) {

			case R.id.layoutmarketall:
				textAll.setTextColor(colorGold);
				textLoaeState.setTextColor(colorblack);
				textLoaCommunity.setTextColor(colorblack);
				// The value reported is the label as displayed, trimmed, not a resource id or an
				// index.
				String textNameAll = textAll.getText().toString().trim();
				// Dismissing here also runs onDismiss, so a row click produces both the dismissal
				// notice and the selection callback.
				if (this != null && isShowing()) {
					dismiss();
				}

				popItemClickListener.onMarketPopDismiss(textNameAll);
				break;

			case R.id.layoutmarketloaestate:
				textAll.setTextColor(colorblack);
				textLoaeState.setTextColor(colorGold);
				textLoaCommunity.setTextColor(colorblack);
				String textNameLoaeState = textLoaeState.getText().toString()
						.trim();
				if (this != null && isShowing()) {
					dismiss();
				}
				popItemClickListener.onMarketPopDismiss(textNameLoaeState);
				break;

			case R.id.layoutmarketloacommunity:

				textAll.setTextColor(colorblack);
				textLoaeState.setTextColor(colorblack);
				textLoaCommunity.setTextColor(colorGold);
				String textNameLoaCommunity = textLoaCommunity.getText()
						.toString().trim();
				if (this != null && isShowing()) {
					dismiss();
				}
				popItemClickListener.onMarketPopDismiss(textNameLoaCommunity);

				break;

			// Clicks from any other view id change nothing and report nothing.
			default:
				break;
			}
		}

	}

}
