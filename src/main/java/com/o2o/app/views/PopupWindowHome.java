/*
 * A popup for switching between estates (business areas). The constructor copies the given list,
 * drops entries whose type is "1", and writes up to four remaining names into fixed rows,
 * revealing rows two to four and their dividers only as entries exist. A click on any row closes
 * the popup if it is showing, then passes a value to the listener: the estate id for rows one to
 * four, or the fifth row's label text. Every dismissal also reaches the listener through
 * onDismiss.
 */
package com.o2o.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.EstateBean;
import com.o2o.app.utils.layer.MartetPopItemClick;

import java.util.ArrayList;

/**
 * 功能描述: 商圈切换（PopupWindow点击处理）
 */
public class PopupWindowHome extends PopupWindow implements PopupWindow.OnDismissListener {

	private Context context;
	private MartetPopItemClick popItemClickListener;

	// popupWindow控件
	private RelativeLayout rlt_01, rlt_02, rlt_03, rlt_04, rlt_05;
	private TextView tv_01, tv_02, tv_03, tv_04, tv_guanli;
	private View v_01, v_02, v_03;

	/**
	 * Filtered private copy; the estate at index n belongs to row n+1, so the click handler relies
	 * on this order.
	 */
	private ArrayList<EstateBean> estatelist = new ArrayList<EstateBean>();

	public PopupWindowHome(Context context,
			MartetPopItemClick popItemClickListener, CompoundButton buttonView,
			ArrayList<EstateBean> list) {

		super(context);
		this.context = context;
		this.popItemClickListener = popItemClickListener;

		// Copying into our own list lets the type filter below remove entries without touching the
		// caller's list.
		estatelist.clear();
		estatelist.addAll(list);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViewMarket = inflater.inflate(
				R.layout.popupwindow_home, null);

		rlt_01 = (RelativeLayout) contentViewMarket.findViewById(R.id.rlt_01);
		rlt_02 = (RelativeLayout) contentViewMarket.findViewById(R.id.rlt_02);
		rlt_03 = (RelativeLayout) contentViewMarket.findViewById(R.id.rlt_03);
		rlt_04 = (RelativeLayout) contentViewMarket.findViewById(R.id.rlt_04);
		rlt_05 = (RelativeLayout) contentViewMarket.findViewById(R.id.rlt_05);
		rlt_01.setOnClickListener(new ItemClickListen());
		rlt_02.setOnClickListener(new ItemClickListen());
		rlt_03.setOnClickListener(new ItemClickListen());
		rlt_04.setOnClickListener(new ItemClickListen());
		rlt_05.setOnClickListener(new ItemClickListen());

		tv_01 = (TextView) contentViewMarket.findViewById(R.id.tv_01);
		tv_02 = (TextView) contentViewMarket.findViewById(R.id.tv_02);
		tv_03 = (TextView) contentViewMarket.findViewById(R.id.tv_03);
		tv_04 = (TextView) contentViewMarket.findViewById(R.id.tv_04);
		tv_guanli = (TextView) contentViewMarket.findViewById(R.id.tv_guanli);
		v_01 = contentViewMarket.findViewById(R.id.v_01);
		v_02 = contentViewMarket.findViewById(R.id.v_02);
		v_03 = contentViewMarket.findViewById(R.id.v_03);

		// 去掉类型为1的商圈后设置其余商圈数据
		for (int i = 0; i < estatelist.size(); i++) {	
			// After a removal the next entry shifts into slot i, so i-- rechecks that slot; e.g.
			// types ["1","1","2"] remove two entries and keep "2" at index 0.
			if ("1".equals(estatelist.get(i).getType())) {
				estatelist.remove(i);
				i--;
			}
		}

		// Only indices 0 to 3 map to rows, so entries beyond the fourth get no row.
		for (int i = 0; i < estatelist.size(); i++) {
			if (i == 0) {
				tv_01.setText(estatelist.get(i).getEstateName());
			} else if (i == 1) {
				// Each later row is revealed together with the divider above it.
				v_01.setVisibility(View.VISIBLE);
				rlt_02.setVisibility(View.VISIBLE);
				tv_02.setText(estatelist.get(i).getEstateName());
			} else if (i == 2) {
				v_02.setVisibility(View.VISIBLE);
				rlt_03.setVisibility(View.VISIBLE);
				tv_03.setText(estatelist.get(i).getEstateName());
			} else if (i == 3) {
				v_03.setVisibility(View.VISIBLE);
				rlt_04.setVisibility(View.VISIBLE);
				tv_04.setText(estatelist.get(i).getEstateName());
			}
		}

		this.setContentView(contentViewMarket);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focus is enabled so the popup takes input while shown.
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(false);
		// The popup is its own dismiss listener, so dismissals from row clicks go through
		// onDismiss too.
		this.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {
		// The listener is not null-checked, so a null listener fails on any dismissal.
		popItemClickListener.onMarketPopDismissListener();
	}

	/**
	 * One instance per row; the clicked view's id picks the list index or the label to report.
	 */
	class ItemClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlt_01:
				// The row's dismiss() runs onDismiss, so the dismiss callback arrives before the
				// selection callback.
				if (this != null && PopupWindowHome.this.isShowing()) {
					PopupWindowHome.this.dismiss();
				}
	// Row one shows even with an empty list, so this guard avoids reading index 0 from an empty
	// list.
	if (!estatelist.isEmpty()) {
		popItemClickListener.onMarketPopDismiss(estatelist.get(0).getEstateId());
	}
			
				break;
			case R.id.rlt_02:
				if (this != null && PopupWindowHome.this.isShowing()) {
					PopupWindowHome.this.dismiss();
				}
	popItemClickListener.onMarketPopDismiss(estatelist.get(1).getEstateId());
			
				break;
			case R.id.rlt_03:
				if (this != null && PopupWindowHome.this.isShowing()) {
					PopupWindowHome.this.dismiss();
				}
	popItemClickListener.onMarketPopDismiss(estatelist.get(2).getEstateId());
				break;

			case R.id.rlt_04:
				if (this != null && PopupWindowHome.this.isShowing()) {
					PopupWindowHome.this.dismiss();
				}
	popItemClickListener.onMarketPopDismiss(estatelist.get(3).getEstateId());
				
				break;
			case R.id.rlt_05:
				if (this != null && PopupWindowHome.this.isShowing()) {
					PopupWindowHome.this.dismiss();
				}
				// The fifth row passes its trimmed label text through the same callback that the
				// other rows use for an estate id.
				popItemClickListener.onMarketPopDismiss(tv_guanli.getText()
						.toString().trim());
				break;
			}
		}
	}
}
