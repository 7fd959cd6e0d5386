/*
 * Builds three fixed category lists for public services, transit and businesses, each a ListView
 * stacked inside one ScrollView. setListHeightBased gives every list the full height of its rows,
 * so the ScrollView does all the scrolling, and ListViewToch lets it take over drag gestures. A
 * tap on the first or business list checks the login flag, empties the session's point-entity list
 * and opens ZoneTypeValueActivity with the category's type id, name and service code. Without
 * login, LoginUtils shows its login dialog instead. In the transit list, the subway entry opens
 * ZoneSubWayActivity with no login check, while the bus entry goes through the same check.
 */
package com.o2o.app.zoneAround;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ZoneTypeBuinessCategoryAdapter;
import com.o2o.app.adapter.ZoneTypeCategoryAdapter;
import com.o2o.app.adapter.ZoneTypeMiddleCategoryAdapter;
import com.o2o.app.bean.TypeCategory;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.TopBar;

import java.util.ArrayList;
import java.util.List;

public class ZoneTypeListActivity extends Base {
	private ListView mList;
	private ListView mlistMiddle;
	private ListView mlistBusiness;
	private ZoneTypeCategoryAdapter mAdapter;
	private ZoneTypeMiddleCategoryAdapter mAdapterMiddle;
	private ZoneTypeBuinessCategoryAdapter mAdapterBuiness;
	private Session mSession;
	/**
	 * Outer scroll container read by every ListViewToch; initViews assigns it before any list gets
	 * that touch listener.
	 */
	private ScrollView layscrollview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.zonetypelistactivity);
		mSession = Session.get(this);
		initTopbar();
		initViews();
	}
	
	private void initTopbar() {
		String navTitle = getResources().getString(R.string.service_text_info_11);
		TopBar.createTopBar(this,new View[]{findViewById(R.id.top_bar_back),findViewById(R.id.top_bar_title)},new int[3],navTitle);
		RelativeLayout layoutButtonBack=(RelativeLayout)findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack=(ImageButton)findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}
	
	/**
	 * For each list, the adapter is set before setListHeightBased. That method returns early when
	 * there is no adapter, which would leave the list at its layout height.
	 */
	private void initViews() {
		layscrollview = (ScrollView) findViewById(R.id.layscrollview);
		// 第一种类型
		mList = (ListView) findViewById(R.id.listviewtop);
		// 第二种类型
		mlistMiddle = (ListView) findViewById(R.id.listmiddle);
		// 商业类型
		mlistBusiness = (ListView) findViewById(R.id.listbusiness);
		
		// 第一种类型处理
		List<TypeCategory> categroy = new ArrayList<TypeCategory>();
		// Entries are fixed in code; their order is the on-screen order, and the click handlers
		// fetch them back by adapter position.
		categroy.add(new TypeCategory("银行","银行",R.drawable.ssq40002, 40002));
		categroy.add(new TypeCategory("ATM","ATM",R.drawable.ssq40003, 40003));
		categroy.add(new TypeCategory("医院","医疗机构",R.drawable.ssq40004, 40004));
		categroy.add(new TypeCategory("加油站","加油站",R.drawable.ssq40006, 40006));
		categroy.add(new TypeCategory("药店","药店",R.drawable.ssq40007, 40007));
		categroy.add(new TypeCategory("学校", "教育、学校", R.drawable.ssq40011, 40011));
		categroy.add(new TypeCategory("派出所", "警务服务", R.drawable.ssq40008, 40008));
		categroy.add(new TypeCategory("办事处","办事处" ,R.drawable.ssq40010, 40010));
		categroy.add(new TypeCategory("社区服务站","小区生活服务" ,R.drawable.ssq40012, 40012));
		
		mAdapter = new ZoneTypeCategoryAdapter(this, categroy);
		mList.setAdapter(mAdapter);
		// The same kind of touch listener is attached to all three lists, so a drag on any of them
		// can be taken over by the outer ScrollView.
		mList.setOnTouchListener(new ListViewToch());
		setListHeightBased(mList);
		mList.setOnItemClickListener(new onListItemClicker());
		
		// 第二种类型处理
		List<TypeCategory> categroyMiddle = new ArrayList<TypeCategory>();
		categroyMiddle.add(new TypeCategory("公交车站","附近公交",R.drawable.ssq40005, 40005));
		// This entry's click is matched by the string "北京地铁" in onListMiddleItemClicker, not by
		// ConstantNetQ.SUBWAYCODE.
		categroyMiddle.add(new TypeCategory("北京地铁","北京地铁",R.drawable.ssqditie, ConstantNetQ.SUBWAYCODE));
		
		mAdapterMiddle = new ZoneTypeMiddleCategoryAdapter(this, categroyMiddle);
		mlistMiddle.setAdapter(mAdapterMiddle);
		mlistMiddle.setOnTouchListener(new ListViewToch());
		setListHeightBased(mlistMiddle);
		mlistMiddle.setOnItemClickListener(new onListMiddleItemClicker());
		
		// 商业类型处理
		List<TypeCategory> categroyBuiness = new ArrayList<TypeCategory>();
		categroyBuiness.add(new TypeCategory("餐馆","餐馆",R.drawable.ssq40013, 40013));
		categroyBuiness.add(new TypeCategory("酒店","酒店",R.drawable.ssq40014, 40014));
		categroyBuiness.add(new TypeCategory("美容美发","美容美发",R.drawable.ssq40015, 40015));
		categroyBuiness.add(new TypeCategory("娱乐","休闲娱乐",R.drawable.ssq40016, 40016));
		categroyBuiness.add(new TypeCategory("宠物","宠物",R.drawable.ssq40017, 40017));
		categroyBuiness.add(new TypeCategory("洗衣店", "洗衣店", R.drawable.ssq40018, 40018));
		
		mAdapterBuiness = new ZoneTypeBuinessCategoryAdapter(this, categroyBuiness);
		mlistBusiness.setAdapter(mAdapterBuiness);
		mlistBusiness.setOnTouchListener(new ListViewToch());
		setListHeightBased(mlistBusiness);
		mlistBusiness.setOnItemClickListener(new onListBuinessItemClicker());
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the top and middle adapter references after the base class teardown.
		if(mAdapter != null){
			mAdapter = null;
		}
		if(mAdapterMiddle !=null){
			mAdapterMiddle = null;
		}
	}
	
	/**
	 * Only the first back event (repeat count 0) finishes the activity and is consumed; repeats
	 * from a held back key and all other keys go to Base.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	/**
	 * ListView跳转
	 */
	private class onListItemClicker implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			boolean haslogined = Session.getLoginValue(ZoneTypeListActivity.this);
			if (haslogined) {
				if (mSession.getPointEntitys() != null
						&& mSession.getPointEntitys().size() != 0) {
					mSession.getPointEntitys().clear();
				}
				TypeCategory typeCategory = (TypeCategory) mAdapter.getItem(position);
				String typeId  = typeCategory.getTypeId();
				String typename = typeCategory.getTypeName();
				int mServiceCode = typeCategory.getServiceCode();
				Intent intent = new Intent();
				intent.setClass(ZoneTypeListActivity.this, ZoneTypeValueActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("typeid_extra", typeId);
				bundle.putString("typename_extra", typename);
				bundle.putInt("mServiceCode", mServiceCode);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				LoginUtils.showLoginDialog(ZoneTypeListActivity.this);
			}
		}
	}
	
	/**
	 * Chooses by type id rather than position: the subway entry needs no login, the bus entry
	 * requires it, and any other type id does nothing.
	 */
	private class onListMiddleItemClicker implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TypeCategory typeCategory = (TypeCategory) mAdapterMiddle.getItem(position);
			String typeId  = typeCategory.getTypeId();
			// TextUtils.equals compares by content, so this test holds for the entry built with
			// the same text in initViews.
			if(TextUtils.equals(typeId, "北京地铁")){
				Intent intent = new Intent();
				intent.setClass(ZoneTypeListActivity.this, ZoneSubWayActivity.class);
				startActivity(intent);
			}else if(TextUtils.equals(typeId, "公交车站")){
				boolean haslogined = Session.getLoginValue(ZoneTypeListActivity.this);
				if(haslogined){
					String typename = typeCategory.getTypeName();
					int mServiceCode = typeCategory.getServiceCode();
					Intent intent = new Intent();
					intent.setClass(ZoneTypeListActivity.this, ZoneTypeValueActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("typeid_extra", typeId);
					bundle.putString("typename_extra", typename);
					bundle.putInt("mServiceCode", mServiceCode);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					LoginUtils.showLoginDialog(ZoneTypeListActivity.this);
				}
			}
		}
	}
	
	/**
	 * Same flow as onListItemClicker, reading the tapped entry from mAdapterBuiness.
	 */
	private class onListBuinessItemClicker implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			boolean ishaslogined = Session
					.getLoginValue(ZoneTypeListActivity.this);
			if(ishaslogined){
				if (mSession.getPointEntitys() != null
						&& mSession.getPointEntitys().size() != 0) {
					mSession.getPointEntitys().clear();
				}
				TypeCategory typeCategory = (TypeCategory) mAdapterBuiness
						.getItem(position);
				String typeId = typeCategory.getTypeId();
				String typename = typeCategory.getTypeName();
				int mServiceCode = typeCategory.getServiceCode();
				Intent intent = new Intent();
				intent.setClass(ZoneTypeListActivity.this,
						ZoneTypeValueActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("typeid_extra", typeId);
				bundle.putString("typename_extra", typename);
				bundle.putInt("mServiceCode", mServiceCode);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				LoginUtils.showLoginDialog(ZoneTypeListActivity.this);
			}
		}
	}
	
	/**
	 * On a drag the ScrollView is left free to intercept, so it scrolls the fully expanded list.
	 * Returning false lets the list handle the touch as usual.
	 */
	private class ListViewToch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only move events clear the disallow flag; down, up and cancel events pass through
			// unchanged.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				layscrollview.requestDisallowInterceptTouchEvent(false);
			}
			return false;
		}
	}
	
	/**
	 * listview嵌套
	 * @param listView
	 */
	public void setListHeightBased(ListView listView) {
		// Sums the rows' measured heights plus one divider between each pair. For example, three
		// rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Each row is built fresh with no convertView, so every row is measured on its own new
			// view.
			View listItem = listAdapter.getView(i, null, listView);
			// Zero specs mean UNSPECIFIED for both width and height, so each row reports its own
			// preferred height.
			listItem.measure(0, 0);
			totalHeight = totalHeight + listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The divider count is the row count minus one, since dividers sit only between rows.
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
	
	
	/**
	 * Both back targets call finish; taps from any other view id are ignored.
	 */
	private class ClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int markid=v.getId();
			switch(markid){
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			default:
				break;
			}
		}
		
		private void method_back(){
			finish();
		}
	
	}
}
