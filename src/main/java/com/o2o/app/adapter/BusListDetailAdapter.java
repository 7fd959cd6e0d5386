/*
 * Binds a list of strings to list rows, one string per row. Each row is inflated from buslistitem
 * and shows its string in the textContent view. A DataWrapper stored as the row's tag lets a
 * recycled row skip the findViewById lookup. The context supplies the inflater, and the listener
 * and activity are kept from the constructor.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.layer.ZoneMapPanelListener;

import java.util.List;

/***
 * buslistdetailActivity Adapter
 * 
 */
public class BusListDetailAdapter extends BaseAdapter
{
	private List<String> mDataStringList;
	LayoutInflater layoutInflater;
    private Context context;
    private ZoneMapPanelListener zoneMapPanelListener;
    private Activity activityadapter;

	  public BusListDetailAdapter(Context _context, ZoneMapPanelListener _zoneMapPanelListener,
		  List<String> _data,Activity _activityadapter)
	  {
		  this.context = _context;
		  this.mDataStringList = _data;
		  this.zoneMapPanelListener = _zoneMapPanelListener;
		  this.activityadapter = _activityadapter;
          // The inflater is fetched once here, so getView can inflate every new row without asking
          // the context again.
          layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  }

	@Override
	public int getCount()
	{
		// The size is read directly, so the list passed to the constructor must be non-null.
		return this.mDataStringList.size();
	}
	@Override
	public Object getItem(int position)  {
		
		// Out-of-range positions give null instead of throwing. For example, on a 3-item list,
		// position 3 or -1 returns null.
		if(this.mDataStringList == null || this.mDataStringList.size()<=0
		 || position<0 || position>=this.mDataStringList.size())
			 return null;
		return this.mDataStringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		   DataWrapper dataWrapper;
		   TextView textViewLeft;
		   RelativeLayout layouttextall;
		if(null == convertView){
			LogUtils.getScreenWidth(this.activityadapter);
			   convertView = layoutInflater.inflate(R.layout.buslistitem, null);
			   textViewLeft = (TextView) convertView.findViewById(R.id.textContent);
			   // No RelativeLayout is looked up, so the holder always carries null here, and the
			   // reuse branch copies that null back out.
			   layouttextall = null;
	           dataWrapper = new DataWrapper(textViewLeft,layouttextall); 
	           // The holder is kept as the tag so the else branch can take the TextView back
	           // without searching the view tree again.
	           convertView.setTag(dataWrapper);
		}else{
			dataWrapper = (DataWrapper) convertView.getTag();
			textViewLeft = dataWrapper.textViewLeft;
			layouttextall = dataWrapper.layouttextall;
		}
		  // This reads the list directly rather than through getItem, so it skips getItem's bounds
		  // check.
		  String busNameCur = mDataStringList.get(position);
		  textViewLeft.setText(busNameCur);
		return convertView;
	}
	
	  private final class DataWrapper {
	        public TextView textViewLeft;
	        public RelativeLayout layouttextall;

	        public DataWrapper(TextView textViewleft,RelativeLayout _layouttextall) {
	           this.textViewLeft = textViewleft;
	           this.layouttextall = _layouttextall;
	        }
	    }
	  
	  /*
	   * Click ButListItem
	   * */
	    private class LayoutOnclickListener implements View.OnClickListener {
	        private String busName;
	        
	        public LayoutOnclickListener(String _busName){
	        	this.busName = _busName;
	        }

			@Override
			public void onClick(View v) {
			}
	    }

}
