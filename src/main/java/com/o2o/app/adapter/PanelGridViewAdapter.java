/*
 * Shows PanelBean entries in a grid, each cell with a drawable, its name and a check mark. One
 * selected position, set through setSelectIndex, decides which cell shows the check mark. The
 * start value of -1 matches no position, so no cell is marked. Cells are inflated once and their
 * views kept in a ViewHolder tag for reuse.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.PanelBean;

import java.util.ArrayList;

/**
 * 转盘gridview的适配器
 */
public class PanelGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private Activity activity;
    private ArrayList<PanelBean> mDataResoures;
    private LayoutInflater inflater;
    /**
     * Position whose check mark is visible. -1 matches no cell.
     */
    private int selectIndex=-1; 
    
	public PanelGridViewAdapter(Context _mContext,Activity _activity, ArrayList<PanelBean> _mDataResoures) {
		mContext=_mContext;
		activity=_activity;
		mDataResoures=_mDataResoures;
		inflater = LayoutInflater.from(_mContext);
	}

	@Override
	public int getCount() {
		return mDataResoures.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return mDataResoures.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Only stores the index. The grid redraws the mark after notifyDataSetChanged.
	 */
	public void setSelectIndex(int index){
		selectIndex=index;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.panlgriditem, null);
			viewholder = new ViewHolder();
			viewholder.imageView = (ImageView) convertView
					.findViewById(R.id.imagepanel);
			viewholder.imageViewCheck = (ImageView) convertView
					.findViewById(R.id.zone_around_map_check_item_img);
			viewholder.textView = (TextView) convertView
					.findViewById(R.id.textviewpanel);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility because a reused cell may have shown the mark before.
		// INVISIBLE keeps the mark's space, so cells keep the same size whether selected or not.
		if(position==selectIndex){
			viewholder.imageViewCheck.setVisibility(View.VISIBLE);
		}else{
			viewholder.imageViewCheck.setVisibility(View.INVISIBLE);	
		}
		
		PanelBean panelBean = mDataResoures.get(position);
		int resourcesid = panelBean.getResourceDrawableId();
		String resourcesName = panelBean.getResourceName();
		
		// getResourceDrawableId must be a valid drawable resource ID, or setImageResource cannot
		// resolve it.
		viewholder.imageView.setImageResource(resourcesid);
		viewholder.textView.setText(resourcesName);
		return convertView;
	}

	private final class ViewHolder {
		public  ImageView imageView;
		public  ImageView imageViewCheck;
		public  TextView textView;
	}	
}
