/*
 * Shows a full-screen popup with modify, set-default, delete and cancel buttons for one express
 * address. The caller's listener receives clicks from the first three buttons, so it must tell
 * them apart by view id. Cancel is handled inside the popup and only dismisses it. The popup takes
 * focus and slides in with the bottom animation style.
 */
package com.o2o.app.userCenter.ExpressAdress;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.o2o.app.R;

public class ExpressAddressPopWin extends PopupWindow {

	@SuppressWarnings("deprecation")
	public ExpressAddressPopWin(Activity activity,
			View.OnClickListener clickListener) {
		super(activity);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_express_address_layout, null);
		Button modifyBtn = (Button) view.findViewById(R.id.dialog_exp_addr_modify_btn);
		Button defaultBtn = (Button) view.findViewById(R.id.dialog_exp_addr_default_btn);
		Button deleteBtn = (Button) view.findViewById(R.id.dialog_exp_addr_del_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.dialog_exp_addr_cancel_btn);
		modifyBtn.setOnClickListener(clickListener);
		defaultBtn.setOnClickListener(clickListener);
		deleteBtn.setOnClickListener(clickListener);
		// Cancel gets its own listener here, so the caller's listener never receives the cancel
		// button's id.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// A non-null background lets the popup respond to touches outside it and to the back key
		// on older Android releases.
		this.setBackgroundDrawable(new BitmapDrawable());
	}


}
