/*
 * Turns a list of MarketOrdBean posts into list rows for the user's own listings. It chooses each
 * row's labels, colours and action buttons from the bean's type and deal state. getView inflates
 * one of two layouts depending on screen width, caches the row's child views in a DataWrapper tag,
 * and then fills them in; the deal-state block runs after the type block and overrides the
 * visibilities that block set. Clicks on the stop/restore, edit and delete areas reach the
 * MineOrdUpdateListener through UpdateOnclicker. Long rejection or deletion reasons are cut to
 * three lines by one-shot global layout listeners.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.MarketOrdBean;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.listener.MineOrdUpdateListener;

import java.util.List;

public class MarketAdapterMineOrd extends BaseAdapter{
	 private Context context;
	 /**
	  * The list object passed to the constructor is kept as it is, not copied, so any change the
	  * caller makes to it shows in getCount and getView the next time the adapter is asked.
	  */
	 private List<MarketOrdBean> mDataResoureces;
	 
	 /**
	  * Receives every edit, stop, restore and delete request raised from a row; it is called
	  * without a null check, so it must be set before rows are clicked.
	  */
	 private MineOrdUpdateListener mineOrdUpdateListener;
	 
	 /**
	  * Position whose action bar is shown open and whose checkbox is checked; -1 matches no
	  * position, because list positions start at 0.
	  */
	 private int selectIndex = -1;// 选中位置
	 
	 /**
	  * Read only when a new row is inflated, so a recycled row keeps whichever layout it was first
	  * inflated with.
	  */
	 private int screenWidth;
	
	 public MarketAdapterMineOrd(Context context,List<MarketOrdBean> mDataRes,MineOrdUpdateListener listener, int _screenWidth){
    	this.context=context;
    	mDataResoureces=mDataRes;
    	
    	mineOrdUpdateListener=listener;
    	
    	screenWidth=_screenWidth;
    }
	 
	 
	@Override
	public int getCount() {
		return mDataResoureces.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataResoureces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the post when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertViewInfo, ViewGroup parent) {
		RelativeLayout layoutMineOrdLeft;
		TextView textViewCount;
		TextView textStateCurr;
		TextView textViewProductName;
		TextView textViewPrice;
		TextView textViewType;
		TextView textViewDate;
		CheckBox radioButton;
		RelativeLayout layoutItemDown;
		RelativeLayout layoutDelete;
		TextView textViewRemarks;
		ImageView imageDelete;
		TextView buttonDele;
		RelativeLayout layoutUpdate;
		RelativeLayout layoutRightDelete;
		ImageView imageHongDian;
		
    					   
	     if (convertViewInfo == null) {
	    	 // A width of 480 takes the compact mineorditemsmall layout, while 720 or more takes
	    	 // mineorditem.
	    	 if(screenWidth < 720){
	    		 convertViewInfo = LayoutInflater.from(context).inflate(
						 R.layout.mineorditemsmall, null);
	    	 }else{
	    		 convertViewInfo = LayoutInflater.from(context).inflate(
						 R.layout.mineorditem, null);  
	    	 }
	    	  
	    	 
    	 	 // 帖子浏览数量
    	 	 layoutMineOrdLeft = (RelativeLayout) convertViewInfo.findViewById(R.id.layoutmineordleft);
    	 	 textViewCount = (TextView) convertViewInfo.findViewById(R.id.textViewCount);
    	 	 // 当前状态
    	 	 textStateCurr = (TextView)convertViewInfo.findViewById(R.id.textStateCurr);
    	 	 // 发布贴子的简述
    	 	 textViewProductName = (TextView) convertViewInfo.findViewById(R.id.textViewProductName);
    	 	 // 价格
    	 	 textViewPrice = (TextView) convertViewInfo.findViewById(R.id.textViewPrice);
    	 	 // 购买或出售
    	 	 textViewType = (TextView)convertViewInfo.findViewById(R.id.textViewType);
    	 	 // 发布时间
    	 	 textViewDate = (TextView)convertViewInfo.findViewById(R.id.textViewDate);
    	 	 // 选择按钮
    	 	 radioButton = (CheckBox)convertViewInfo.findViewById(R.id.radiobutton);
    	 	 // 行为下，停止 删除 修改
    	 	 layoutItemDown = (RelativeLayout) convertViewInfo.findViewById(R.id.layoutitemdown);
    	 	 // 停止
    	 	 layoutDelete = (RelativeLayout)convertViewInfo.findViewById(R.id.layoutdelete);
    	 	 // 未通过原因
    	 	 textViewRemarks = (TextView)convertViewInfo.findViewById(R.id.textViewRemarks);
    	 	 imageDelete = (ImageView)convertViewInfo.findViewById(R.id.imagedelete);
    	 	 buttonDele = (TextView)convertViewInfo.findViewById(R.id.buttondele);
    	 	 // 修改    
    	 	 layoutUpdate = (RelativeLayout)convertViewInfo.findViewById(R.id.layoutupdate);
    	 	 
    	 	 layoutRightDelete=(RelativeLayout)convertViewInfo.findViewById(R.id.layoutRightDelete);
    	 	 // 新帖动态
    	 	 imageHongDian = (ImageView)convertViewInfo.findViewById(R.id.imagehongdian);
    	 	 
    	 	 // Caching the looked-up views in the tag lets the else branch skip every findViewById
    	 	 // when a row is recycled.
    	 	 convertViewInfo.setTag(new DataWrapper(layoutMineOrdLeft,textViewCount,textStateCurr,
    	 			 textViewProductName,textViewPrice,textViewType,textViewDate,radioButton,
    	 			 layoutItemDown,layoutDelete,textViewRemarks,imageDelete,buttonDele,layoutUpdate,
    	 			 layoutRightDelete,imageHongDian));
	    } else {
	    	DataWrapper datawrapper = (DataWrapper) convertViewInfo.getTag();
	    	layoutMineOrdLeft=datawrapper.layoutMineOrdLeft;
	    	textViewCount = datawrapper.textViewCount;
	    	textStateCurr = datawrapper.textStateCurr;
	    	textViewProductName = datawrapper.textViewProductName;
	    	textViewPrice = datawrapper.textViewPrice;
	    	textViewType = datawrapper.textViewType;
	    	textViewDate = datawrapper.textViewDate;
	    	radioButton = datawrapper.radioButton;
	    	layoutItemDown = datawrapper.layoutItemDown;
	    	layoutDelete =datawrapper.layoutDelete;
	    	textViewRemarks = datawrapper.textViewRemarks;
	    	imageDelete = datawrapper.imageDelete;
	    	buttonDele = datawrapper.buttonDele;
	    	layoutUpdate = datawrapper.layoutUpdate;
	    	layoutRightDelete=datawrapper.layoutRightDelete;
	    	imageHongDian = datawrapper.imageHongDian;
	    }
	    
	    // Both states are written on every bind because a recycled row may still show the previous
	    // position's selection; a checkbox toggled by the user is not written back to selectIndex,
	    // so rebinding resets it.
	    if(position == selectIndex){
	    	 layoutItemDown.setVisibility(View.VISIBLE);
			 // On a recycled row the listener from the earlier bind is still attached here, and
			 // since it holds this same row's layoutItemDown, it only repeats the same visibility
			 // change.
			 radioButton.setChecked(true);
	    }else{
	    	 layoutItemDown.setVisibility(View.GONE);
	    	 radioButton.setChecked(false);
	    }
	    
	    MarketOrdBean marketOrdBean= mDataResoureces.get(position);
	    String iDsString = marketOrdBean.getID();
	    String briefString = marketOrdBean.getBrief();
	    String dealStateString = marketOrdBean.getDealState();
	    String priceString = marketOrdBean.getPrice();
	    String remarksString = marketOrdBean.getRemarks();
	    boolean statusString = marketOrdBean.isStatus();
	    String timeString = marketOrdBean.getTime();
	    String typePulish = marketOrdBean.getType();
	    // The return value is not used.
	    marketOrdBean.getTypeId();
	    String typeName = marketOrdBean.getTypeName();
	    String visits  = marketOrdBean.getVisits();
	    
	    // The red dot shows only when the bean's status flag is true.
	    if(statusString){
	    	imageHongDian.setVisibility(View.VISIBLE);
	    }else{
	    	imageHongDian.setVisibility(View.GONE);
	    }
	    
	    
	    
	    // An empty brief leaves the name view untouched rather than clearing it.
	    if(!TextUtils.isEmpty(briefString)){
			   // Matches bracketed tokens made of ASCII letters, digits, underscores and
			   // characters in the range 4e00 to 9fa5, such as [abc]; ExpressionUtil builds the
			   // displayed spannable from the brief with this pattern.
			   String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
			   SpannableString spannableString= ExpressionUtil.getExpressionString(context,briefString,zhengze);
			   textViewProductName.setText(spannableString);
		}
	    //0表示出售,1表示求购  
	    if(TextUtils.equals(typePulish, "0")){  // 出售
	    	if(!TextUtils.isEmpty(priceString)){
	    		String yuan = "元";
	    		// A price of "50" is shown as "50元", the yuan sign added directly after the
	    		// number.
	    		textViewPrice.setText(priceString+yuan);
	    	}
	    	
	    	
	    	layoutMineOrdLeft.setVisibility(View.VISIBLE);
	    	textStateCurr.setVisibility(View.GONE);
			imageDelete.setVisibility(View.VISIBLE);
			buttonDele.setVisibility(View.VISIBLE);
			textViewRemarks.setVisibility(View.GONE);
			
			// The category name and blue tag background are set only when a name exists; a type
			// other than "0" or "1" changes neither the price nor the tag.
			if(!TextUtils.isEmpty(typeName)){
				textViewType.setText(typeName);
				Drawable resourebackground = context.getResources().getDrawable(R.drawable.bluejianpan);
				textViewType.setBackgroundDrawable(resourebackground);
			}
	    }else if(TextUtils.equals(typePulish, "1")){ // 购买
	    	if(!TextUtils.isEmpty(priceString)){
	    		String yuandown = "元以下";
	    		// For a wanted-to-buy post the price is a ceiling, so "50" becomes "50元以下",
	    		// meaning 50 yuan or less.
	    		textViewPrice.setText(priceString+yuandown);
	    	}
	    	
	    	
	    	layoutMineOrdLeft.setVisibility(View.VISIBLE);
	    	textStateCurr.setVisibility(View.GONE);
			imageDelete.setVisibility(View.VISIBLE);
			buttonDele.setVisibility(View.VISIBLE);
			textViewRemarks.setVisibility(View.GONE);
			
			textViewType.setText("求购");
			Drawable resource= context.getResources().getDrawable(R.drawable.baoliaobiaoqian);
			textViewType.setBackgroundDrawable(resource);
	    }
	    
	    // A time of "12:30" is shown as "【12:30】"; the trim only strips surrounding whitespace,
	    // since the brackets are never blank.
	    if(!TextUtils.isEmpty(timeString)){
	    	StringBuffer stringBuffer = new StringBuffer();
	    	stringBuffer.append("【");
	    	stringBuffer.append(timeString);
	    	stringBuffer.append("】");
	    	String resultTime = stringBuffer.toString().trim();
	    	textViewDate.setText(resultTime);
	    }
	    
	    // This block runs after the type block and sets layoutMineOrdLeft, textStateCurr,
	    // imageDelete, buttonDele and textViewRemarks again, so the deal state decides their final
	    // visibility.
	    if(TextUtils.equals(dealStateString,"0")){ // 正常
	    	layoutMineOrdLeft.setVisibility(View.VISIBLE);
	    	textStateCurr.setVisibility(View.GONE);
	    	layoutDelete.setVisibility(View.VISIBLE);
	    	layoutUpdate.setVisibility(View.VISIBLE);
	    	layoutRightDelete.setVisibility(View.VISIBLE);
			imageDelete.setVisibility(View.VISIBLE);
			buttonDele.setVisibility(View.VISIBLE);
			textViewRemarks.setVisibility(View.GONE);
			
	    	buttonDele.setText("停止");
			Drawable resource= context.getResources().getDrawable(R.drawable.zanting);
			imageDelete.setBackgroundDrawable(resource);
			
			// Only the normal state shows the visit count; the other states hide layoutMineOrdLeft
			// and show a state label in its place.
			if(!TextUtils.isEmpty(visits)){
				textViewCount.setText(visits);
			}
	    }else if(TextUtils.equals(dealStateString,"1") ){ //审核中 
	    	layoutMineOrdLeft.setVisibility(View.GONE);
	    	textStateCurr.setVisibility(View.VISIBLE);
        	layoutDelete.setVisibility(View.VISIBLE);
        	layoutUpdate.setVisibility(View.VISIBLE);
        	layoutRightDelete.setVisibility(View.VISIBLE);
			imageDelete.setVisibility(View.VISIBLE);
			buttonDele.setVisibility(View.VISIBLE);
			textViewRemarks.setVisibility(View.GONE);
			
	    	buttonDele.setText("停止");
			Drawable resourcebackground = context.getResources().getDrawable(R.drawable.zanting);
			imageDelete.setBackgroundDrawable(resourcebackground);
			
	    	textStateCurr.setText("审核中");
	    }else if(TextUtils.equals(dealStateString,"2")){ // 审核未通过
        	layoutMineOrdLeft.setVisibility(View.GONE);
        	textStateCurr.setVisibility(View.VISIBLE);
        	layoutDelete.setVisibility(View.VISIBLE);
        	layoutUpdate.setVisibility(View.VISIBLE);
        	layoutRightDelete.setVisibility(View.GONE);
			imageDelete.setVisibility(View.GONE);
			buttonDele.setVisibility(View.GONE);
			textStateCurr.setText("未通过");
			textViewRemarks.setVisibility(View.VISIBLE);
			
	    	buttonDele.setText("停止");
			Drawable resourcebackground = context.getResources().getDrawable(R.drawable.zanting);
			imageDelete.setBackgroundDrawable(resourcebackground);
			
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("未通过原因:");
			if(!TextUtils.isEmpty(remarksString)){
				stringBuffer.append(remarksString);
			}
			String finalResult = stringBuffer.toString().trim();
			SpannableStringBuilder  builder = new SpannableStringBuilder(finalResult); 
	        ForegroundColorSpan  redSpanWeak = new ForegroundColorSpan(Color.RED);
	        // The red span covers offsets 0 to 6, exactly the six characters of the "未通过原因:"
	        // prefix, colon included, so only the heading is red and the reason keeps the default
	        // colour.
	        builder.setSpan(redSpanWeak, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        textViewRemarks.setText(builder);
	        
	        textViewRemarks.getText().toString().trim();
	        ViewTreeObserver treeObserver = textViewRemarks.getViewTreeObserver();
	        // Line count is only known after layout, so the three-line cut is deferred to a global
	        // layout listener that measures the text once it is laid out.
	        treeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListenerMineNotPass(textViewRemarks));
         }else if(TextUtils.equals(dealStateString,"3")){ //已停止处理 
        	layoutMineOrdLeft.setVisibility(View.GONE);
        	textStateCurr.setVisibility(View.VISIBLE);
        	layoutDelete.setVisibility(View.VISIBLE);
        	layoutUpdate.setVisibility(View.VISIBLE);
        	layoutRightDelete.setVisibility(View.VISIBLE);
			imageDelete.setVisibility(View.VISIBLE);
			buttonDele.setVisibility(View.VISIBLE);
			textViewRemarks.setVisibility(View.GONE);
			
			textStateCurr.setText("已停止");
        	buttonDele.setText("恢复");
        	
        	Drawable resourcebackground = context.getResources().getDrawable(R.drawable.huifubig);
			imageDelete.setBackgroundDrawable(resourcebackground);
         }else if (TextUtils.equals(dealStateString, "4")) {
        	layoutMineOrdLeft.setVisibility(View.GONE);
        	textStateCurr.setVisibility(View.VISIBLE);
        	layoutDelete.setVisibility(View.VISIBLE);
        	layoutUpdate.setVisibility(View.GONE);
        	layoutRightDelete.setVisibility(View.VISIBLE);
			imageDelete.setVisibility(View.GONE);
			buttonDele.setVisibility(View.GONE);
        	
        	textStateCurr.setText("已删除");
			
			textViewRemarks.setVisibility(View.VISIBLE);
			StringBuffer stringBufferDeleted = new StringBuffer();
			stringBufferDeleted.append("删除原因:");
			if(!TextUtils.isEmpty(remarksString)){
				stringBufferDeleted.append(remarksString);
			}
			String finalResultDeleted = stringBufferDeleted.toString().trim();
			SpannableStringBuilder  builderDeleted = new SpannableStringBuilder(finalResultDeleted); 
	        ForegroundColorSpan  redSpanDeleted = new ForegroundColorSpan(Color.RED);
	        // The span ends at 5 because "删除原因:" is one character shorter than the rejection
	        // prefix.
	        builderDeleted.setSpan(redSpanDeleted, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        textViewRemarks.setText(builderDeleted);
	        
	        textViewRemarks.getText().toString().trim();
	        ViewTreeObserver treeObserverDeleted = textViewRemarks.getViewTreeObserver();
	        treeObserverDeleted.addOnGlobalLayoutListener(new OnGlobalLayoutListenerMineDeleted(textViewRemarks));
         }else{
        	layoutDelete.setVisibility(View.VISIBLE);
        	layoutUpdate.setVisibility(View.VISIBLE);
        	layoutRightDelete.setVisibility(View.VISIBLE);
			imageDelete.setVisibility(View.VISIBLE);
			buttonDele.setVisibility(View.VISIBLE);
			textViewRemarks.setVisibility(View.GONE);
			
        	buttonDele.setText("停止");
			Drawable resourcebackground = context.getResources().getDrawable(R.drawable.zanting);
			imageDelete.setBackgroundDrawable(resourcebackground);
         }
	    
	    // A new listener replaces the previous one on each bind, so it always refers to this row's
	    // action bar.
	    radioButton.setOnCheckedChangeListener(new VisiOrGoneChangeListener(layoutItemDown));
	    
	    /* (dealState)0正常，1审核中，2审核未通过，3已停止处理，4已删除 */
	    if(TextUtils.equals(dealStateString, "0")){ //停止
	    	// The type string tells the listener which action was asked for; stop, restore and
	    	// delete all arrive at the same delete callback.
	    	layoutDelete.setOnClickListener(new UpdateOnclicker(iDsString, "停止", typePulish, R.id.layoutdelete));
	    }else if(TextUtils.equals(dealStateString, "1")){ 
	    	layoutDelete.setOnClickListener(new UpdateOnclicker(iDsString, "停止", typePulish, R.id.layoutdelete));
	    }else if(TextUtils.equals(dealStateString, "2")){ 
	    	// 未通过：不设置停止/恢复操作
	    	layoutDelete.setOnClickListener(null);
	    }else if(TextUtils.equals(dealStateString, "4")){ 
	    	// 已删除：不设置停止/恢复操作
	    	layoutDelete.setOnClickListener(null);
	    }else if(TextUtils.equals(dealStateString, "3")){ //恢复
	    	layoutDelete.setOnClickListener(new UpdateOnclicker(iDsString, "恢复", typePulish, R.id.layoutdelete));
	    }
	    
	    // Edit is wired for every state, including state 4, where the edit area is hidden.
	    layoutUpdate.setOnClickListener(new UpdateOnclicker(iDsString, "修改", typePulish, R.id.layoutupdate));
	    
	    
	   layoutRightDelete.setOnClickListener(new UpdateOnclicker(iDsString, "删除", typePulish, R.id.layoutRightDelete));
	    
		return convertViewInfo;
	}
	
	/**
	 * Holds one row's child views so that a recycled row can be refilled without searching its
	 * view tree again.
	 */
	private static class DataWrapper {
		// 帖子浏览数量
 	 	public RelativeLayout layoutMineOrdLeft;
	   	public TextView textViewCount;
	   	// 当前状态
	   	public TextView textStateCurr;
	   	// 发布贴子的简述
	   	public TextView textViewProductName;
	   	// 价格
	   	public TextView textViewPrice;
	   	// 购买或出售
	   	public TextView textViewType;
	   	// 发布时间
	   	public TextView textViewDate;
	   	// 选择按钮
	   	public CheckBox radioButton;
	   	// 行为下，停止 删除 修改
	   	public RelativeLayout layoutItemDown;
	   	// 停止
	   	public RelativeLayout layoutDelete;
	   	// 未通过原因
	   	public TextView textViewRemarks;
	   	public ImageView imageDelete;
	   	public TextView buttonDele;
	   	// 修改
	   	public RelativeLayout layoutUpdate;
	   	
	   	public RelativeLayout layoutRightDelete;
	   	// 新帖动态
	   	public ImageView imageHongDian;
	   	
	    public DataWrapper(RelativeLayout _layoutMineOrdLeft,TextView _textViewCount,TextView _textStateCurr,TextView _textViewProductName,TextView textViewPrice,
	    		TextView _textViewType,TextView _textViewDate,CheckBox _radioButton,RelativeLayout _layoutItemDown,RelativeLayout _layoutDelete,
	    		TextView _textViewRemarks,ImageView _imageDelete,TextView _buttonDele,RelativeLayout _layoutUpdate,RelativeLayout _layoutRightDelete,
	    		ImageView _imageHongDian) {
	        this.layoutMineOrdLeft=_layoutMineOrdLeft;
	    	this.textViewCount= _textViewCount;
	    	this.textStateCurr=_textStateCurr;
	    	this.textViewProductName = _textViewProductName;
	    	this.textViewPrice = textViewPrice;
	    	this.textViewType = _textViewType;
	    	this.textViewDate = _textViewDate;
	    	this.radioButton = _radioButton;
	    	this.layoutItemDown = _layoutItemDown;
	    	this.layoutDelete = _layoutDelete;
	    	this.textViewRemarks = _textViewRemarks;
	    	this.imageDelete = _imageDelete;
	    	this.buttonDele = _buttonDele;
	    	this.layoutUpdate = _layoutUpdate;
	    	this.layoutRightDelete=_layoutRightDelete;
	    	this.imageHongDian = _imageHongDian;
	    }
	 }
	
   /**
    * Opens or hides the row's action bar as the checkbox is toggled, without touching selectIndex.
    */
   private class VisiOrGoneChangeListener implements OnCheckedChangeListener{
	        private RelativeLayout layoutItemDown;
	        
	        public VisiOrGoneChangeListener(RelativeLayout _layoutItemDown){
	        	layoutItemDown = _layoutItemDown; 
	        }
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only the row checkbox id acts; other ids fall through to the default case and
				// are ignored.
				int theid = buttonView.getId();
				switch (theid) {
				case R.id.radiobutton:
					if (buttonView instanceof CheckBox) {
						if (isChecked) {
							 layoutItemDown.setVisibility(View.VISIBLE);
						} else {
							layoutItemDown.setVisibility(View.GONE);
						}
					}
					break;
				default:
					break;

				}
			}
	    	
	    }
    
    /**
     * Captures the post id, action label, post type and source view id at bind time, so a click
     * reports the post the row showed when it was bound.
     */
    private class UpdateOnclicker implements OnClickListener{
        String iDString;
    	String type;
    	String typePulish;
    	int viewid;
    	
    	public UpdateOnclicker(String _iDsString,String _type,String _typePulish,int _fromViewId){
    		type=_type;
    		typePulish = _typePulish;
    		viewid =_fromViewId;
    		iDString = _iDsString;
    	}
    	
		@Override
		public void onClick(View v) {
			// The dispatch uses the clicked view's id; because each instance is attached only to
			// the view whose id it stores, this id always matches viewid.
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutupdate:
				// Only the edit callback receives the post type, e.g. for an edit click on a sale
				// post: (id, "修改", "0", R.id.layoutupdate).
				mineOrdUpdateListener.MineOrderEditDeal(iDString, type,typePulish,viewid);
				break;
			case R.id.layoutdelete:
				// Both delete areas send the same callback; the type string ("停止", "恢复" or "删除")
				// and viewid tell the listener which action and which area the request came from.
				mineOrdUpdateListener.MineOrderDeleteDeal(iDString, type,viewid);
				break;
			case R.id.layoutRightDelete:
				mineOrdUpdateListener.MineOrderDeleteDeal(iDString, type,viewid);
				break;
			default:
				break;
			}
		}
    }
    
    /**
     * Read only in getView, so rows already on screen keep their old selection until they are
     * bound again, for example after notifyDataSetChanged.
     */
    public void setSelectIndex(int markIndex){
 	   this.selectIndex=markIndex;
    }
    
    // 未通过原因超过三行时截断并加省略号
    private class OnGlobalLayoutListenerMineNotPass implements  OnGlobalLayoutListener{
    	/**
    	 * The remarks view whose text starts with the six-character rejection prefix.
    	 */
    	private TextView textAbstract;
        
        public OnGlobalLayoutListenerMineNotPass(TextView _textAbstract){
        	textAbstract=_textAbstract;
        }
    	
         @Override
         public void onGlobalLayout() {
        	 // Removing itself first makes the check run once; otherwise the setText below would
        	 // trigger a new layout and call this listener again.
        	 textAbstract.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        	 int lineCount = textAbstract.getLineCount();
             if(lineCount>3){
            	 // getLineEnd(2) is the end offset of the third line, counting from zero.
            	 int lineEndIndex=textAbstract.getLayout().getLineEnd(2);
                 String jie = "...";
                 // If the third line ends at offset 60, characters 0 to 56 are kept and "..." is
                 // appended, so the text stays 60 characters long and fits in three lines.
                 String finalResult = textAbstract.getText().subSequence(0, lineEndIndex-3)+ jie;
             
       		  	 SpannableStringBuilder  builder = new SpannableStringBuilder(finalResult); 
                 ForegroundColorSpan  redSpanWeak = new ForegroundColorSpan(Color.RED);
                 // The new builder carries no spans, so the red colour on the six-character prefix
                 // has to be set again; a text longer than three lines is always longer than six
                 // characters, so the span stays in range.
                 builder.setSpan(redSpanWeak, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 textAbstract.setText(builder);
             }
         }
    }
    
    // 删除原因超过三行时截断并加省略号
    private class OnGlobalLayoutListenerMineDeleted implements  OnGlobalLayoutListener{
    	/**
    	 * The remarks view whose text starts with the five-character deletion prefix.
    	 */
    	private TextView textdeleted;
        
        public OnGlobalLayoutListenerMineDeleted(TextView _textdeleted){
        	textdeleted=_textdeleted;
        }
    	
         @Override
         public void onGlobalLayout() {
        	 // This is a one-shot removal like the one for rejection reasons, and it stops the
        	 // setText below from calling this listener again.
        	 textdeleted.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        	 int lineCount = textdeleted.getLineCount();
             if(lineCount>3){
            	 int lineEndIndex=textdeleted.getLayout().getLineEnd(2);
                 String jie = "...";
                 // Keeps everything up to three characters before the end of the third line, then
                 // adds "...", so a third line ending at offset 60 gives 57 characters plus the
                 // ellipsis.
                 String finalResult = textdeleted.getText().subSequence(0, lineEndIndex-3)+ jie;
             
       		  	 SpannableStringBuilder  builder = new SpannableStringBuilder(finalResult); 
                 ForegroundColorSpan  redSpanWeak = new ForegroundColorSpan(Color.RED);
                 // Red is set again over the five characters of "删除原因:" because the rebuilt text
                 // has lost its earlier span.
                 builder.setSpan(redSpanWeak, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 textdeleted.setText(builder);
             }
         }
    }
     
 }
