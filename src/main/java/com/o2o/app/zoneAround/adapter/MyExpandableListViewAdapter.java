/*
 * Supplies a fixed two-level menu of nearby place categories to an expandable list: three group
 * titles and, per group, an array of TypeCategory entries (11, 2 and 6 of them), each built inline
 * with two names, a drawable and a numeric code. Group and child views are inflated on demand and
 * their widgets cached in GroupViewHolder and ChildViewHolder tags. Tapping a child row forwards
 * the group index, child index and its TypeCategory to the OnChildItemClickListener given to
 * setOnChildItemClickListener, which must be set before any child is tapped.
 */
package com.o2o.app.zoneAround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.TypeCategory;

/**
 * 实现可伸缩的ListView视图的Adapter
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {


	// 第1级菜单名称
	private String []mGroupTypes = { "附近公共服务信息", "交通信息", "附近商业服务信息" };
	// 第2级菜单名称	
	private TypeCategory [][]mGroupMembers = {{new TypeCategory("社区青年汇", "社区青年汇", R.drawable.qingnian, 996),new TypeCategory("社区驿站", "社区驿站", R.drawable.shenquyidian, 995),new TypeCategory("银行", "银行", R.drawable.ssq40002, 40002),new TypeCategory("ATM", "ATM", R.drawable.ssq40003, 40003),new TypeCategory("医院", "医疗机构", R.drawable.ssq40004, 40004),new TypeCategory("加油站", "加油站", R.drawable.ssq40006, 40006),new TypeCategory("药店", "药店", R.drawable.ssq40007, 40007),new TypeCategory("学校", "教育、学校", R.drawable.ssq40011, 40011),new TypeCategory("派出所", "警务服务", R.drawable.ssq40008, 40008),new TypeCategory("办事处", "办事处", R.drawable.ssq40010, 40010),new TypeCategory("社区服务站", "小区生活服务", R.drawable.ssq40012, 40012)},
										{new TypeCategory("公交车站", "附近公交", R.drawable.ssq40005, 40005),new TypeCategory("北京地铁", "北京地铁", R.drawable.ssqditie, 997)},
							{new TypeCategory("餐馆", "餐馆", R.drawable.ssq40013, 40013),new TypeCategory("酒店", "酒店", R.drawable.ssq40014, 40014),new TypeCategory("美容美发", "美容美发", R.drawable.ssq40015, 40015),new TypeCategory("娱乐", "休闲娱乐", R.drawable.ssq40016, 40016),new TypeCategory("宠物", "宠物", R.drawable.ssq40017, 40017),new TypeCategory("洗衣店", "洗衣店", R.drawable.ssq40018, 40018)} };
	/**
	 * Stays null until setOnChildItemClickListener is called; every child click calls through this
	 * field.
	 */
	private OnChildItemClickListener mOnChildItemClickListener;
	private LayoutInflater mLayoutInflater;

	public MyExpandableListViewAdapter(Context context) {
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	// 取得组的数目
	@Override
	public int getGroupCount() {
		// Always 3, and mGroupMembers has one row per group, so each group index the list asks for
		// is valid in both arrays.
		return mGroupTypes.length;
	}

	// 取得指定组的数据对象
	@Override
	public Object getGroup(int groupPosition) {
		return mGroupTypes[groupPosition];
	}

	// 取得指定组的ID。这个组ID必须是唯一的。
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 取得指定组包含的子选项的数目
	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: group 1 holds 2 entries, so its child positions are 0 and 1.
		return mGroupMembers[groupPosition].length;
	}

	// 取得指定子选项的数据对象
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroupMembers[groupPosition][childPosition];
	}

	// 取得指定的子选项的ID
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they are unique only within one group.
		return childPosition;
	}

	// 指定组ID和子选项ID是否是跨Adapter的稳定值
	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 取得显示给定分组的视图.
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		
		// convertView参数为上一个Item对象
		// 首先取得一个GroupViewHolder对象，如果没有就新建
		// 如果不存在Item对像就新建一个
		if (convertView == null) {
			 convertView = mLayoutInflater.inflate(R.layout.groupitem, null);
			holder = new GroupViewHolder();
			// 获得TextView视图子项
			holder.mGroupInfo = (TextView) convertView.findViewById(R.id.textfenge);
			convertView.setTag(holder);
		} else {
			// 如果已存在item对象，直接获得GroupViewHolder对象
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// 向GroupViewHolder对象中设置值
		holder.mGroupInfo.setText(mGroupTypes[groupPosition]);
		return convertView;
	}

	// 取得显示指定分组的子选项的视图
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		
		// 如果不存在Item对像就新建一个
		if (convertView == null) {
			viewHolder=new ChildViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.childitem, null);
			// 设置Item视图
			viewHolder.mChildInfoItem = (LinearLayout)convertView.findViewById(R.id.rlt_item);
			viewHolder.imageview=(ImageView) convertView.findViewById(R.id.imgIcon);
			viewHolder.textView=(TextView) convertView.findViewById(R.id.textContent);
			viewHolder.linehelp=(ImageView) convertView.findViewById(R.id.linehelp);
			convertView.setTag(viewHolder);
		} else {
			// 如果已存在item对象，直接获得ChildViewHolder对象
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Looked up again on every bind and captured as final, so the click listener created below
		// reports the entry that the recycled row now shows.
		final TypeCategory typeCategory = mGroupMembers[groupPosition][childPosition];
		String typeid = typeCategory.getTypeId();
		String name = typeCategory.getTypeName();
		int typeimage = typeCategory.getTypeImage();
		// 向ChildViewHolder对象中设置值
		viewHolder.textView.setText(name);
		// The icon is applied as the view's background rather than as its image source.
		viewHolder.imageview.setBackgroundResource(typeimage);
		// 设置Item的响应事件。
		viewHolder.mChildInfoItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnChildItemClickListener.onChildItemClicked(groupPosition, childPosition,typeCategory);
				
			}
		});
		
		// The divider under the final child of each group is hidden, e.g. under the second entry
		// of group 1.
		if (isLastChild) {
			viewHolder.linehelp.setVisibility(View.GONE);
		} else {
			viewHolder.linehelp.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	// 设置子选项是否可选中
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// GroupViewHolder，用于对应组的View
	private final class GroupViewHolder{
		TextView mGroupInfo;
	}
	

	// ChildViewHolder，用于对应Item视图
	private final class ChildViewHolder {
		public TextView textView;
		public ImageView imageview;
		public ImageView linehelp;
		// 映射成的Item视图
		public LinearLayout mChildInfoItem;
	}

	// 定义OnChildItemClickListener接口
	public interface OnChildItemClickListener {
		/**
		 * The positions match getChild, so mGroupMembers[groupPosition][childPosition] is the same
		 * entry as typeCategory.
		 */
		void onChildItemClicked(int groupPosition, int childPosition,TypeCategory typeCategory);
	}

	/**
	 * 设置OnChildItemClickListener，用于处理子项的事件
	 */
	public void setOnChildItemClickListener(
			OnChildItemClickListener onChildItemClickListener) {
		// Replaces any earlier listener; rows bound before the call also use the new one, since
		// their click handlers read this field only when clicked.
		mOnChildItemClickListener = onChildItemClickListener;
	}

	
}
