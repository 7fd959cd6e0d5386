/*
 * Builds and immediately shows a full-width detail panel at the bottom of the screen for a map
 * point described by a PoiDetailResult. The constructor first hides every optional row, then shows
 * the title block, opening hours and up to two phone rows only where the result has non-empty
 * text, and finally calls showAtLocation, so creating the object displays it. Each phone icon gets
 * its own ButtonOnclicker carrying its number. A tap strips separators where needed and passes the
 * number to ZoneMapPanelListener.callPhone, while the close icon calls closePanel.
 */
package com.o2o.app.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.o2o.app.R;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.layer.ZoneMapPanelListener;

public class PopwindowBank extends PopupWindow implements
		PopupWindow.OnDismissListener {

	private Context _context;

	private Activity _activity;

	private ZoneMapPanelListener _zoneMapPanelListener;

	private View _parentParm;

	private PoiDetailResult _result;

	/**
	 * result must be non-null, since its getters are called directly, and parentParm must be in a
	 * window when showAtLocation runs at the end.
	 */
	public PopwindowBank(Context context, Activity activity,
			ZoneMapPanelListener zoneMapPanelListener, View parentParm,
			PoiDetailResult result) {

		this._context = context;
		this._activity = activity;
		this._zoneMapPanelListener = zoneMapPanelListener;
		this._parentParm = parentParm;
		this._result=result;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViewZoneMap = mInflater.inflate(
				R.layout.popupwindowzonepanel, null);
		
		RelativeLayout layoupopo=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoupopo);
		TextView titleName=(TextView)contentViewZoneMap.findViewById(R.id.zone_around_pop_name_tv);
		TextView addressName=(TextView)contentViewZoneMap.findViewById(R.id.zone_around_pop_point);
		ImageView imageclose=(ImageView)contentViewZoneMap.findViewById(R.id.imageclose);
		// The close icon gets an empty number, because the close case never reads it.
		imageclose.setOnClickListener(new ButtonOnclicker(""));
		
		RelativeLayout layoutone=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoutone);
		TextView textatmcontent=(TextView)contentViewZoneMap.findViewById(R.id.textatmcontent);
		// Every optional row starts hidden; of these, only the hours row and the two phone rows
		// can be made visible again below, depending on result.
		layoutone.setVisibility(View.GONE);
		RelativeLayout layouttime=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layouttime);
		TextView textbusinesstime=(TextView)contentViewZoneMap.findViewById(R.id.textbusinesstime);
		layouttime.setVisibility(View.GONE);
		RelativeLayout layoutnetwork=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoutnetwork);
		TextView textpnetworkcontent=(TextView)contentViewZoneMap.findViewById(R.id.textpnetworkcontent);
		layoutnetwork.setVisibility(View.GONE);
		RelativeLayout layoutphone1=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoutphone1);
		TextView textphone1dec=(TextView)contentViewZoneMap.findViewById(R.id.textphone1dec);
		TextView textPhone1content=(TextView)contentViewZoneMap.findViewById(R.id.textphone1content);
		ImageView imagephone1=(ImageView)contentViewZoneMap.findViewById(R.id.imagephone1);
		layoutphone1.setVisibility(View.GONE);
		
		RelativeLayout layoutphone2=(RelativeLayout)contentViewZoneMap.findViewById(R.id.layoutphone2);
		TextView textPhone2content=(TextView)contentViewZoneMap.findViewById(R.id.textphone2content);
		ImageView imagephone2=(ImageView)contentViewZoneMap.findViewById(R.id.imagephone2);
		layoutphone2.setVisibility(View.GONE);
		
		
		/**
		 * result
		 */
		String poi_titleName=result.getName();
		String poi_address=result.getAddress();
		String poi_businessTitme=result.getShopHours();
		String poi_confultLink=result.getDetailUrl();
		String poi_phone=result.getTelephone();
		// The title block is shown when either the name or the address is non-empty; an empty
		// value leaves its text view with its inflated text.
		if(!TextUtils.isEmpty(poi_titleName))
		{
			titleName.setText(poi_titleName);
			layoupopo.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(poi_address))
		{
			layoupopo.setVisibility(View.VISIBLE);
			addressName.setText(poi_address);
		}
		if(!TextUtils.isEmpty(poi_businessTitme))
		{
			layouttime.setVisibility(View.VISIBLE);
			textbusinesstime.setText(poi_businessTitme);
			
		}
		else
		{
			layouttime.setVisibility(View.GONE);
		}
		// 多个电话以逗号分隔，最多显示两个
		if(poi_phone != null && poi_phone.contains(","))
		{
			// A limit of -1 keeps trailing empty parts, so the array has at least two entries here
			// and index 1 is always present. "111,222,333" shows 111 and 222 and drops the rest,
			// while "111," leaves phone2 empty and its row hidden.
			String [] phoneArr=poi_phone.split(",", -1);
			String phone1=phoneArr[0];
			String phone2=phoneArr[1];
			// In this branch the phone row's label keeps its inflated text; only the single-number
			// branch below sets it.
			if(!TextUtils.isEmpty(phone1))
			{
				layoutphone1.setVisibility(View.VISIBLE);
				textPhone1content.setText(phone1);
				
				imagephone1.setOnClickListener(new ButtonOnclicker(phone1));
				
				
			}
			if(!TextUtils.isEmpty(phone2))
			{
				layoutphone2.setVisibility(View.VISIBLE);
				textPhone2content.setText(phone2);
				imagephone2.setOnClickListener(new ButtonOnclicker(phone2));
			}
			
		}
		else
		{
			// With one number, it fills the first row, the row label is set to a fixed text and
			// the second row stays hidden.
			if(!TextUtils.isEmpty(poi_phone))
			{
				layoutphone1.setVisibility(View.VISIBLE);
				textphone1dec.setText("\u8054\u7cfb\u7535\u8bdd");
				textPhone1content.setText(poi_phone);
				imagephone1.setOnClickListener(new ButtonOnclicker(poi_phone));
				
			}
		}
		
		
		
		setContentView(contentViewZoneMap);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		showAtLocation(parentParm, Gravity.BOTTOM, 0, 0);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setOnDismissListener(this);

	}

	@Override
	public void onDismiss() {

	}

	/**
	 * Holds one number per instance, so each phone icon dials the value it was built with; the
	 * close case and both phone cases share this class.
	 */
	private class ButtonOnclicker implements View.OnClickListener {

		private String phoneNumber;

		public ButtonOnclicker(String _phoneNumber) {
			this.phoneNumber = _phoneNumber;
		}

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; any id other than these three does nothing.
			int mark = v.getId();
			switch (mark) {
			case R.id.imageclose:
				_zoneMapPanelListener.closePanel();
				break;
			case R.id.imagephone1:
				LogUtils.I("dev==phonenumber= "+phoneNumber);
				// The separators are removed, keeping the number's own area code and every group:
				// "12-3456" dials "123456" and "1-2-3" dials "123"; a dash is checked before a
				// parenthesis.
				if(phoneNumber.contains("-"))
				{
					// The pattern keeps only digits and '+', so spaces and other characters are
					// removed as well: "+7 12-34" becomes "+71234".
					String numberResult1=phoneNumber.replaceAll("[^0-9+]", "");
					
					_zoneMapPanelListener.callPhone(numberResult1);
				}
				
				else
				{
					// "(12)3456" dials "123456"; a number with neither a dash nor ")" is dialled
					// unchanged.
					if(phoneNumber.contains(")"))
					{
						String numberResult1=phoneNumber.replaceAll("[^0-9+]", "");
						LogUtils.I("numberResult1="+numberResult1);
						_zoneMapPanelListener.callPhone(numberResult1);
					}
					else
					{
						_zoneMapPanelListener.callPhone(phoneNumber);
					}
					
				}
				break;
				
			case R.id.imagephone2:
				// The second number follows the same cleaning rules as the first: "99-88" dials
				// "9988".
				LogUtils.I("dev==phonenumber= "+phoneNumber);
				if(phoneNumber.contains("-"))
				{
					String numberResult2=phoneNumber.replaceAll("[^0-9+]", "");
					
					_zoneMapPanelListener.callPhone(numberResult2);
				}
				else
				{
					if(phoneNumber.contains(")"))
					{
						String numberResult2=phoneNumber.replaceAll("[^0-9+]", "");
						LogUtils.I("numberResult2="+numberResult2);
						_zoneMapPanelListener.callPhone(numberResult2);
					}
					else
					{
						_zoneMapPanelListener.callPhone(phoneNumber);
					}
					
				}
				break;
				
			}

		}

	}

}
