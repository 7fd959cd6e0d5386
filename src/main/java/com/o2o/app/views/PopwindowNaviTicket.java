/*
 * Builds and immediately shows a full-width panel at the bottom of the screen with four rows, each
 * forwarded to a PopNavigationListener method: driving, transit, walking or HidePop. The
 * constructor inflates the layout, attaches a TextOnclickListener to each row and calls
 * showAtLocation, so creating the object displays it. The class never calls dismiss itself, so
 * whether the panel closes is left to the listener's methods; onDismiss does nothing.
 */
package com.o2o.app.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.utils.layer.PopNavigationListener;

public class PopwindowNaviTicket extends PopupWindow implements PopupWindow.OnDismissListener{
	
	private Context _context;

	
	
	private Activity _activity;

	

	/**
	 * Receives every row click; it must be non-null, because the calls are unchecked.
	 */
	private PopNavigationListener _popNavigationListener;

	private View _parentParm;
	

	public PopwindowNaviTicket(Context context, Activity activity,
			PopNavigationListener popNavigationListener,
			View parentParm)
	{
		// super(context) creates the window with this context, and parentParm must be in a window
		// when showAtLocation runs below.
		super(context);
		this._context = context;
		this._activity = activity;
		this._popNavigationListener = popNavigationListener;
		this._parentParm = parentParm;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViewZoneMap =  mInflater.inflate(
				R.layout.popwindownaviticket, null);
		  LinearLayout layoutintenttohomeposition=(LinearLayout)contentViewZoneMap.findViewById(R.id.layoutintenttohomeposition);
		  RelativeLayout layoutjiache=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoutjiache);
		  layoutjiache.setOnClickListener(new TextOnclickListener());
		  RelativeLayout layoutgongjiao=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoutgongjiao);
		  layoutgongjiao.setOnClickListener(new TextOnclickListener());
		  RelativeLayout layoutbuxing=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoutbuxing);
		  layoutbuxing.setOnClickListener(new TextOnclickListener());
		 
		  RelativeLayout layoutshareestate=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoutshareestate);
		  TextView textmarketloaestate=(TextView)contentViewZoneMap.findViewById(R.id.textmarketloaestate);
		  
		  // The layoutshareestate row is wired to HidePop, not to a route request.
		  layoutshareestate.setOnClickListener(new TextOnclickListener());
		  

		  
		  setContentView(contentViewZoneMap);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			showAtLocation(parentParm, Gravity.BOTTOM, 0, 0);
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
			setOnDismissListener(this);
	
		
	}
	

	
	private final class TextOnclickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked row's id; each row maps to exactly one listener method,
			// and any other id is ignored.
			int markid=v.getId();
			switch(markid)
			{
			case R.id.layoutjiache:
				_popNavigationListener.wantGoHereDriving();
				break;
			case R.id.layoutgongjiao:
				_popNavigationListener.wantGoHereTransit();
				break;
			case R.id.layoutbuxing:
				_popNavigationListener.wantGoHereWalking();
				break;
			case R.id.layoutshareestate:
				_popNavigationListener.HidePop();
				break;
			}
			
		}
		
	}
	

	@Override
	public void onDismiss() {
		
		
	}

}
