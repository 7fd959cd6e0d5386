/*
 * Shows a list of tag strings, one per row. The row whose text equals cur_super_choosetag gets a
 * visible check mark and gold text, and the others get gray text with the check mark hidden. The
 * bottom divider is hidden only on the last row. Rows are reused through a TagHolderView stored as
 * the view's tag.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2o.app.R;

import java.util.ArrayList;

/***
 * Tag DataAdapter
 * 
 *
 */
public class ChooseTagAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	/**
	 * This empty list is replaced by the constructor argument, so getCount uses whatever list the
	 * caller passes.
	 */
	private ArrayList<String> mDataResources= new ArrayList<String>();
	private Context context;
	private String cur_super_choosetag;
	
	  public ChooseTagAdapter(Context _context, ArrayList<String>  dataResources,String _super_choosetag)
	  {
		  this.context=_context;
		  this.mDataResources=dataResources;
		  this.cur_super_choosetag = _super_choosetag;
	      mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  }

	public int getCount()
	{
		return this.mDataResources.size();
	}
	public Object getItem(int position)
	{
		return this.mDataResources.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
    	TagHolderView holder;
		if(convertView==null)
	        {
			  	convertView = mInflater.inflate(R.layout.choosetagadapter, null);
			  	holder=new TagHolderView();

			  	holder.textviewTag=(TextView)convertView
			  			.findViewById(R.id.tagtextview);
			  	
			  	holder.checkboxTag = (ImageView)convertView
			  			.findViewById(R.id.checkboxtag); 
			  	
			  	holder.imageLineBottom=(ImageView)convertView
			  			.findViewById(R.id.imagelinebottom); 
			  	convertView.setTag(holder);
	        }
		  else
	          {
				holder=(TagHolderView)convertView.getTag(); 
	          } 

		  String stringBeanString = this.mDataResources.get(position);
    	  // For an empty entry, the text, check mark and color are left as the row view already
    	  // had them.
    	  if(!TextUtils.isEmpty(stringBeanString)){
    		  holder.textviewTag.setText(stringBeanString);
    		  // When no tag is currently chosen, neither branch runs, so no row is marked and the
    		  // layout's own check mark and color stay.
    		  if(!TextUtils.isEmpty(cur_super_choosetag))
    		  {
    			  // TextUtils.equals also accepts null and compares exactly, case included.
    			  if(TextUtils.equals(stringBeanString, this.cur_super_choosetag)){
    				  holder.checkboxTag.setVisibility(View.VISIBLE);
    				  holder.textviewTag.setTextColor(context.getResources().getColor(R.color.gold5));
    			  }else{
    				  holder.checkboxTag.setVisibility(View.GONE);
    				  holder.textviewTag.setTextColor(context.getResources().getColor(R.color.gray13));
    			  }
    		  }
    	  }

          // Both branches set the divider because views are recycled. For example, with 4 tags,
          // position 3 hides the line and positions 0 to 2 show it.
          if(position == this.mDataResources.size()-1)
	        {
		        holder.imageLineBottom.setVisibility(View.GONE);
	        }
            else
	        {
		 	    holder.imageLineBottom.setVisibility(View.VISIBLE);
	        }
		return convertView;
	}

	public final class TagHolderView
	{
		public TextView textviewTag;
		public ImageView checkboxTag;
		public ImageView imageLineBottom;
	}

}
