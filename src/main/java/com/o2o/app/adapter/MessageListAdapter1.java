/*
 * Binds InformationByUserBean messages to mine_message_item rows, like MessageListAdapter, but
 * title and content pass through ExpressionUtil with the bracket-token pattern. Once
 * setPeculiarListener has been called, each row's rlt_01 and position go to the registered
 * FoodAdapterListener before the text is bound. A type of 1 or more hides rlt_02 for every row.
 * The replier name shows whenever it is non-empty, and content colour and red dot follow the
 * message type and status.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.InformationByUserBean;
import com.o2o.app.utils.ExpressionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageListAdapter1 extends BaseAdapter {

	private Context context;

	private List<InformationByUserBean> list;

	private FoodAdapterListener peculiarListener;

	/**
	 * 需要特殊处理的view集合
	 */
	private ArrayList<Integer> peculiarView;

	/**
	 * Fixed at construction; a value of 1 or more hides rlt_02 in every row.
	 */
	private int type = 0;

	public MessageListAdapter1(Context context,
			List<InformationByUserBean> list, int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}

	/**
	 * 设置特殊布局的回调
	 */
	public void setPeculiarListener(FoodAdapterListener apl, Integer... viewID) {
		this.peculiarListener = apl;
		// Varargs are copied into a new list. Its being non-null, even when empty, is what
		// switches on the callback in getView.
		peculiarView = new ArrayList<Integer>(Arrays.asList(viewID));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myhold mh;
		if (null == convertView) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_message_item, null);

			mh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);

			mh.iv_01 = (ImageView) convertView.findViewById(R.id.iv_01);

			mh.rlt_02 = (RelativeLayout) convertView.findViewById(R.id.rlt_02);

			mh.rlt_01 = (RelativeLayout) convertView.findViewById(R.id.rlt_01);

			mh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mh.iv_hongdian01 = (ImageView) convertView
					.findViewById(R.id.iv_hongdian01);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		if (type >= 1) {
			mh.rlt_02.setVisibility(View.GONE);
		}
		// 交由回调处理特殊布局
		if (peculiarView != null) {
			peculiarListener.handlePeculiarView(mh.rlt_01, position);
		}

		// Bracketed tokens of letters, digits, underscores or CJK ideographs, for example "[abc]",
		// are handed to ExpressionUtil for both title and content.
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
		// If one of the caught exceptions is thrown, the title keeps the text the recycled row
		// last had, and binding goes on to the next field.
		try {
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, list.get(position).getTitle(),
							zhengze);
			mh.tv_title.setText(spannableString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		mh.tv_time.setText(list.get(position).getTime());

		try {
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, list.get(position)
							.getContent(), zhengze);
			mh.tv_des.setText(spannableString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// Only emptiness is checked here, so the literal text "null" would be shown as a name.
		if (TextUtils.isEmpty(list.get(position).getReplieName())) {
			mh.tv_name.setVisibility(View.GONE);
		} else {
			mh.tv_name.setText(list.get(position).getReplieName());
			mh.tv_name.setVisibility(View.VISIBLE);
		}
		// Type "2" gives gold content and anything else gives gray09, so recycled rows never keep
		// the wrong colour.
		if (!TextUtils.isEmpty(list.get(position).getType())
				&& list.get(position).getType().equals("2")) {
			mh.tv_des.setTextColor(context.getResources().getColor(
					R.color.gold));
		} else {
			mh.tv_des.setTextColor(context.getResources().getColor(
					R.color.gray09));
		}
		// true shows the iv_hongdian01 dot and false hides it.
		if (list.get(position).getStatus()) {
			mh.iv_hongdian01.setVisibility(View.VISIBLE);
		} else {
			mh.iv_hongdian01.setVisibility(View.GONE);
		}
		return convertView;
	}

	class Myhold {
		TextView tv_title, tv_time, tv_des, tv_name;
		ImageView iv_01;
		ImageView iv_hongdian01;
		RelativeLayout rlt_01, rlt_02;
	}

}
