package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.NewReplyBean;
import com.o2o.app.newsfresh.SmileyParser2;

import java.util.List;

/**
 * 我的回复列表
 */
public class NewReplyAdapter extends BaseAdapter {
	private List<NewReplyBean> list;
	private Context context;
	private Activity activity;

	public NewReplyAdapter(Context context, List<NewReplyBean> list,
			Activity activity) {
		this.context = context;
		this.activity = activity;
		this.list = list;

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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Myhold mh;
		if (view == null) {
			mh = new Myhold();
			view = LayoutInflater.from(context).inflate(
					R.layout.new_reply_item, null);
			mh.tv_title = (TextView) view.findViewById(R.id.tv_title);
			mh.tv_des = (TextView) view.findViewById(R.id.tv_des);
			mh.tv_new_des1 = (TextView) view.findViewById(R.id.tv_new_des1);
			mh.tv_new_des2 = (TextView) view.findViewById(R.id.tv_new_des2);
			mh.tv_type_tag = (TextView) view.findViewById(R.id.tv_type_tag);
			mh.rlt_01 = (RelativeLayout) view.findViewById(R.id.rlt_01);
			mh.rlt_02 = (RelativeLayout) view.findViewById(R.id.rlt_02);
			view.setTag(mh);

		} else {
			mh = (Myhold) view.getTag();
		}

		NewReplyBean bean = list.get(position);

		// Empty content leaves tv_des with the recycled row's text.
		if (!TextUtils.isEmpty(bean.getContent())) {
			SmileyParser2 parser = new SmileyParser2(context);
			mh.tv_des.setText(parser.replace(bean.getContent()));
		}
		// type must parse as an int. An unlisted code makes getTitle return null, and
		// title.length() below needs a non-null title.
		String title = getTitle(bean.getType());
		// The topic is wrapped in '#'. For title "abc" this gives "#abc#", and the color span
		// covers those 5 characters after the title.
		String des = "#" + bean.getTitle() + "#";
		SpannableStringBuilder des0 = new SpannableStringBuilder(title + des);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.gold5));
		des0.setSpan(null, title.length(), title.length() + des.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		des0.setSpan(redSpan, title.length(), title.length() + des.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SmileyParser2 parser = new SmileyParser2(context);
		mh.tv_title.setText(parser.replace(des0));

		// Types "0" and "13" show the unread banner unless newCount is "0". For these types
		// newCount must be non-null, since equals is called on it. All other types show the total
		// count.
		if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("0")
				&& !bean.getNewCount().equals("0")) {
			mh.rlt_01.setVisibility(View.VISIBLE);
			mh.rlt_02.setVisibility(View.GONE);
			String des1 = bean.getNewCount();
			String des2 = "条新回复未查看";
			SpannableStringBuilder builder1 = new SpannableStringBuilder("您有"
					+ des1 + des2 + "，快去看看吧");
			ForegroundColorSpan redSpanWeak1 = new ForegroundColorSpan(context
					.getResources().getColor(R.color.gold5));
			// Offset 2 is the length of the two-character prefix. For newCount "5" the count is at
			// [2,3) with size 42, and the 7-character suffix is at [3,10) with size 32, both in
			// pixels.
			builder1.setSpan(new AbsoluteSizeSpan(42), 2, 2 + des1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder1.setSpan(redSpanWeak1, 2, 2 + des1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan redSpanWeak2 = new ForegroundColorSpan(context
					.getResources().getColor(R.color.gold5));
			builder1.setSpan(new AbsoluteSizeSpan(32), 2 + des1.length(),
					2 + des1.length() + des2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder1.setSpan(redSpanWeak2, 2 + des1.length(),
					2 + des1.length() + des2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mh.tv_new_des1.setText(builder1);
		}else if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("13")
				&& !bean.getNewCount().equals("0")) {
			mh.rlt_01.setVisibility(View.VISIBLE);
			mh.rlt_02.setVisibility(View.GONE);
			String des1 = bean.getNewCount();
			String des2 = "条新回复未查看";
			SpannableStringBuilder builder1 = new SpannableStringBuilder("您有"
					+ des1 + des2 + "，快去看看吧");
			ForegroundColorSpan redSpanWeak1 = new ForegroundColorSpan(context
					.getResources().getColor(R.color.gold5));
			builder1.setSpan(new AbsoluteSizeSpan(42), 2, 2 + des1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder1.setSpan(redSpanWeak1, 2, 2 + des1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan redSpanWeak2 = new ForegroundColorSpan(context
					.getResources().getColor(R.color.gold5));
			builder1.setSpan(new AbsoluteSizeSpan(32), 2 + des1.length(),
					2 + des1.length() + des2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder1.setSpan(redSpanWeak2, 2 + des1.length(),
					2 + des1.length() + des2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mh.tv_new_des1.setText(builder1);
		} else {
			mh.rlt_01.setVisibility(View.GONE);
			mh.rlt_02.setVisibility(View.VISIBLE);
			// des is reused here, and the title text above is already built.
			des = "收到" + bean.getCount() + "条回复";
			mh.tv_new_des2.setText(des);
		}
		
		// Type "14" changes only this label. Its title text is the same as type 1's.
		if(!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("14")){
			mh.tv_type_tag.setText("我的咨询：");
		}else{
			mh.tv_type_tag.setText("我的评论：");
		}

		return view;
	}

	private String getTitle(String type) {
		// Codes without a case, such as 2 and 5, leave title null.
		String title = null;
		switch (Integer.parseInt(type)) {
		case 0:
			title = "我对新鲜事";
			break;
		case 1:
			title = "我对社区活动";
			break;
		case 3:
			title = "我对物业通知";
			break;
		case 4:
			title = "我对驿站通知";
			break;
		case 7:
			title = "我对社区聊吧";
			break;
		case 8:// 跳蚤市场
			title = "我对跳蚤市场";
			break;
		case 9:
			title = "我对中医养生";
			break;
		case 10:
			title = "我对健康饮食";
			break;
		case 11:// 优惠
			title = "我对优惠信息";
			break;
		case 12:// 优惠
			title = "我对优惠信息";
			break;
		case 13:// 吐槽
			title = "我对吐槽";
			break;
		case 14:// 咨询
			title = "我对社区活动";
			break;
		}
		return title;

	}

	public class Myhold {
		private TextView tv_title;
		private TextView tv_new_des1;
		private RelativeLayout rlt_01;
		private RelativeLayout rlt_02;
		private TextView tv_des;
		private TextView tv_new_des2;
		private TextView tv_type_tag;
	}

}
