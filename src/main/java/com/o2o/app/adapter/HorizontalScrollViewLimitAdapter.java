package com.o2o.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.HorItem;

import java.util.ArrayList;

/**
 * Adapter over a list of HorItem; each item's getViewType picks one of two row layouts, and both
 * layouts bind the same way.
 */
public class HorizontalScrollViewLimitAdapter extends BaseAdapter {

    private ArrayList<HorItem> datas;

    public final static int VIEW_TYPE_NOMAL = 0;
    public final static int VIEW_TYPE_IMAGE = 1;
    private LayoutInflater minflater;
    private Context context;

    public HorizontalScrollViewLimitAdapter(Context context,ArrayList<HorItem> datas) {
        // 获得数据
        this.context=context;
        this.datas = datas;
        minflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public boolean isEmpty() {
            // A null list counts as empty here.
            return datas == null || datas.size() == 0;
    }

    private HorItem getValue(int index) {
        return datas.get(index);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        int viewType = datas.get(position).getViewType();
        View view=convertView;
        if (view == null ) {
            // Inflate only when there is no recycled view; otherwise bindView refills the children
            // already stored in its tag.
            view = newView(position, parent, viewType);
        }
        bindView(position, view, viewType);
        return view;
    }

    private void bindView(int position, View view, int viewType){
        HorItem h = getValue(position);
        if(h == null){
            return;
        }
        // The tag is the View[] built in newView: index 0 is the TextView, index 1 the ImageView.
        View[] views = (View[]) view.getTag();
        if (viewType == VIEW_TYPE_NOMAL) {
            TextView textView= (TextView) views[0];
            setTextView(views, textView, h.getItemName().toString());
        } else if (viewType == VIEW_TYPE_IMAGE) {
            TextView textView= (TextView) views[0];
            setTextView(views, textView, h.getItemName().toString());
        }
    }



    /**
     * 设置ImageView,如果原先有图片，先调用setCallback(null)清除原先的callback
     *
     * @param imageview
     * @param drawable
     */
    private static void setImageView(ImageView imageview, Drawable drawable){
        Drawable oldDrawble = imageview.getDrawable();
        if(oldDrawble != null){
            // The old drawable's callback points at this view; clearing it stops that drawable
            // from invalidating the view once it is replaced.
            oldDrawble.setCallback(null);
        }
        imageview.setImageDrawable(drawable);
        imageview.setVisibility(View.VISIBLE);
    }

    /**
     * 设置TextView文本，若无文本则显示空文本和添加图标
     * @param view
     * @param textview
     * @param text
     */
    private void setTextView(View[] view, TextView textview, CharSequence text){
        // Null or empty text shows the addnumberbig icon; any other text shows numberbai. The
        // TextView stays visible in both cases.
        if(TextUtils.isEmpty(text)){
            textview.setText("");
            textview.setVisibility(View.VISIBLE);
            ImageView imageview= (ImageView) view[1];
            setImageView(imageview,context.getResources().getDrawable(R.drawable.addnumberbig));
        }else{
            textview.setText(text);
            textview.setVisibility(View.VISIBLE);
            ImageView imageview= (ImageView) view[1];
            setImageView(imageview,context.getResources().getDrawable(R.drawable.numberbai));

        }
    }

    /**
     * 根据View Type生成布局，并把子控件保存在tag中
     *
     * @param index
     * @param parent
     * @param ViewType
     * @return
     */
    private View newView(int index, ViewGroup parent, int ViewType) {
        View[] views = null;
        View view=null;
        if(ViewType==VIEW_TYPE_NOMAL){
            view = minflater.inflate(R.layout.limithorizoneitem, parent, false);
            views = new View[]{
                    (TextView) view.findViewById(R.id.textnumberhoritem),
                    (ImageView) view.findViewById(R.id.imagenumberhoritem)
            };
        }else if(ViewType==VIEW_TYPE_IMAGE){
            view = minflater.inflate(R.layout.limithorizoneitemimage, parent, false);
            views = new View[]{
                    (TextView) view.findViewById(R.id.textnumberhoritemright),
                    (ImageView) view.findViewById(R.id.imagenumberhoritemright)
            };
        }
        // bindView depends on this tag. Only types 0 and 1 inflate a layout.
        view.setTag(views);

        return view;
    }
}
