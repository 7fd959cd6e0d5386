/*
 * Shows a single-choice list of report types from JuBaoBean items, one checkbox row each.
 * isChekeds holds one flag per item in the same order and is the selection state: getView draws
 * from it, and a tap on the checkbox or the whole row clears every flag, toggles the tapped one
 * and redraws. Each tap also hands the row's type id to the SubmitListener.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.JuBaoBean;
import com.o2o.app.utils.listener.SubmitListener;

import java.util.ArrayList;

public class ReportTagAdapter extends BaseAdapter {

	private ArrayList<JuBaoBean> mDataResources = new ArrayList<JuBaoBean>();
	private LayoutInflater mInflater;
	private SubmitListener submitListener;

	/**
	 * Must hold at least as many entries as mDataResources, since getView and the click handler
	 * index it by row position.
	 */
	private  ArrayList<Boolean> isChekeds;

	private Context context;

	public ReportTagAdapter(Context context, ArrayList<JuBaoBean> mDataResources , SubmitListener _submitListener) {
		this.context = context;
		this.mDataResources = mDataResources;
		submitListener = _submitListener;
		// Starts with one false per item, so nothing is selected.
		this.isChekeds = new ArrayList<Boolean>();
		for (int i = 0; i < mDataResources.size(); i++) {
			isChekeds.add(false);
		}
		this.mInflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);;
	}

    @Override
    public int getCount() {
        return  mDataResources.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		TagHolderView holderview = null;
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.reporttagadapter, null);
			holderview = new TagHolderView();
			holderview.itemcontent = (RelativeLayout)convertView.findViewById(R.id.itemcontent);
			holderview.textviewTag = (TextView) convertView.findViewById(R.id.tagtextview);
			holderview.checkboxTag = (CheckBox) convertView.findViewById(R.id.checkboxtag);
			convertView.setTag(holderview);
		} else {
			holderview = (TagHolderView) convertView.getTag();
		}
        JuBaoBean newsTagBean = this.mDataResources.get(position);
		String tag_id  = newsTagBean.getTypeId();
		final String tag_title  = newsTagBean.getTitle();
		if (!TextUtils.isEmpty(tag_title)) {
			holderview.textviewTag.setText(tag_title);
			// Unchecked rows get the gray13 text color here; the gold color of the checked row is
			// set by the click handler.
			boolean markboolean = isChekeds.get(position);
			if(!markboolean){
				holderview.textviewTag.setTextColor(context.getResources().getColor(R.color.gray13));
			}
		}
		holderview.checkboxTag.setChecked(isChekeds.get(position));
		// The checkbox and the surrounding row share the same toggle, each through its own
		// listener carrying this row's position, label view and type id.
		holderview.checkboxTag.setOnClickListener(new CheckBoxClicker(position, holderview.textviewTag,tag_id));
		holderview.itemcontent.setOnClickListener(new CheckBoxClicker(position, holderview.textviewTag,tag_id));

        return convertView;
    }
	private void clearCheckState() {
		for (int i = 0; i < isChekeds.size(); i++) {
			boolean curState  = isChekeds.get(i);
			if (curState) {
				isChekeds.set(i, false);
			}
		}
	}
	/**
	 * Returns the live list, so callers read the current selection and any change they make shows
	 * on the next redraw.
	 */
	public ArrayList<Boolean> getIsChekeds() {
		return isChekeds;
	}
	public void setIsChekeds(ArrayList<Boolean> isChekeds) {
		this.isChekeds = isChekeds;
	}
	private class CheckBoxClicker implements android.view.View.OnClickListener {
		private int _position;
		private TextView _textviewTag;
		private String _tag_id;

		public CheckBoxClicker(int position,TextView textviewTag,String tag_id)
		{
			_textviewTag = textviewTag;
			_position = position;
			_tag_id = tag_id;
		}
		@SuppressWarnings("deprecation")
		public void onClick(View view)
		{
			// Read before the loop clears it, so the tap can tell select from deselect. Example:
			// with row 1 checked, tapping row 2 clears row 1 and checks row 2 in gold; tapping row
			// 2 again finds it checked, clears it and leaves no row selected.
			boolean markboolean = isChekeds.get(_position);
			// The type id is passed even when the tap deselects the row.
			submitListener.setTypeid(_tag_id);
			for (int i = 0; i < isChekeds.size(); i++) {
				boolean curState  = isChekeds.get(i);
				if (curState) {
					isChekeds.set(i, false);
					// _textviewTag is the tapped row's label; other rows get their gray color when
					// notifyDataSetChanged rebinds them.
					_textviewTag.setTextColor(context.getResources().getColor(R.color.gray13));
				}
			}
			notifyDataSetChanged();
			if(markboolean){
				isChekeds.set(_position,false);
				_textviewTag.setTextColor(context.getResources().getColor(R.color.gray13));
			}else {
				isChekeds.set(_position,true);
				_textviewTag.setTextColor(context.getResources().getColor(R.color.gold5));
			}

			notifyDataSetChanged();
		}


		
    }
	
	public final class TagHolderView {
	    public RelativeLayout itemcontent;
	    public TextView textviewTag;
	    public CheckBox checkboxTag;
	}
	
}
