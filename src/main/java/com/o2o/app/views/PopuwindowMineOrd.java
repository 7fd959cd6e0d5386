/*
 * Shows a small two-row menu popup and reports the chosen row to a MartetPopItemClickOrd callback.
 * The constructor inflates the layout, wires both rows to TypeOnclickListener and sets size and
 * dismiss behaviour, but it does not show the window, so the caller must do that. The upper row
 * sends the text of R.string.wosale and the lower row the text of R.string.wobuy, so the receiver
 * tells the rows apart by string. Dismissal is forwarded to the same callback.
 */
package com.o2o.app.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.utils.layer.MartetPopItemClickOrd;

public class PopuwindowMineOrd extends PopupWindow implements PopupWindow.OnDismissListener{

	private Context context;
	/**
	 * Receives both row selections and the dismiss event; it must be non-null, because it is
	 * called without a check.
	 */
	private MartetPopItemClickOrd martetPopItemClickOrd;
	public PopuwindowMineOrd(Context context,MartetPopItemClickOrd _martetPopItemClickOrd) {

		super();
		this.context=context;
		this.martetPopItemClickOrd=_martetPopItemClickOrd;
		LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.popupwindow_mindeord, null);
		RelativeLayout layouttwotextview =(RelativeLayout) view.findViewById(R.id.layouttwotextview);
		RelativeLayout layouttextviewup=(RelativeLayout) view.findViewById(R.id.layouttextviewup);
		RelativeLayout layouttextviewdown=(RelativeLayout) view.findViewById(R.id.layouttextviewdown);
		TextView textviewup=(TextView) view.findViewById(R.id.textviewup);
		TextView textviewdown=(TextView) view.findViewById(R.id.textviewdown);
		layouttextviewup.setOnClickListener(new TypeOnclickListener());
		
		layouttextviewdown.setOnClickListener(new TypeOnclickListener());
		
		
		
		// 设置PopupWindow的View
		this.setContentView(view);
	    // 设置PopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// An empty background works with setOutsideTouchable below so that a tap outside the
		// window closes the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		
		    this.setFocusable(true);
		    this.setTouchable(true);
		    this.setOutsideTouchable(true);
		
		// Routes every dismissal to onDismiss, which relays it to the callback.
		this.setOnDismissListener(this);
		
	}

	private final class TypeOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each row has its own listener instance, so the view id picks the string that is
			// sent; clicks on any other id do nothing.
			int mark=v.getId();
			switch(mark)
			{
			case R.id.layouttextviewup:
				String callBackNameUp=context.getResources().getString(R.string.wosale);
				martetPopItemClickOrd.onMarketOrdItemClickCallBack(callBackNameUp);
				
				break;
			case R.id.layouttextviewdown:
				String callBackNameDown=context.getResources().getString(R.string.wobuy);
				martetPopItemClickOrd.onMarketOrdItemClickCallBack(callBackNameDown);
				
				break;
			}
		}
	
	}

	@Override
	public void onDismiss() {
		martetPopItemClickOrd.onMarketOrdCallBackDismiss();
		
	}

}
