/*
 * Feeds a fixed String array to a wheel: the item count is the array length, and each index maps
 * straight to its element.
 */
package com.o2o.app.views;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter
{   
    // items
    private String items[];
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, String items[]) 
    {
        super(context);
        
        this.items = items;       
    }

    @Override
    public CharSequence getItemText(int index) 
    {        
        CharSequence str = null;
        
        // Out-of-range indexes such as -1 or items.length give null instead of throwing.
        if (index>=0 && index<items.length) 
        {
            str = items[index];            
            if (!(str instanceof CharSequence)) str = str.toString();
        }

        return str;
    }

    @Override
    public int getItemsCount() 
    {        
        return items.length;
    }
    
    public String getcurrentData(int index)
    {
    	// No range check here: an index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
    	return items[index];
    }
}
