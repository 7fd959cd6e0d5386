/*
 * Binds review beans to list rows, reusing row views through a holder kept in the tag. Each bind
 * loads the portrait at the view's size and fills in the nickname, time and content, with a 小区居民
 * fallback for the name. It turns the type code into a coloured label, then re-renders the content
 * through ExpressionUtil followed by SmileyParser2.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.DiscountYouHuiListBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.views.CircleImageView;

import java.util.List;

public class DiscountTalkYouhuiAdapter extends BaseAdapter {
	private Context context;

	private List<DiscountYouHuiListBean> reviewList;
	private Activity activity;
	private DisplayImageOptions optionsHeadImage;

	public DiscountTalkYouhuiAdapter(Context context,
                                     List<DiscountYouHuiListBean> list, Activity _activity) {
		this.context = context;
		this.reviewList = list;
		this.activity = _activity;
		// Portrait options fall back to the avatar drawable for empty or failed URLs and cache in
		// memory and on disc.
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return reviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return reviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Myhold mh = null;
		// Only a fresh row inflates discount_youhui_talk_item and looks up its views. Recycled
		// rows read the same holder back from the tag.
		if (convertView == null) {
			mh = new Myhold();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.discount_youhui_talk_item, null);
			mh.iv_headpic = (CircleImageView) convertView
					.findViewById(R.id.iv_headpic);
			mh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			mh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			mh.iv_dianxian = (ImageView) convertView
					.findViewById(R.id.iv_dianxian);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		final DiscountYouHuiListBean bean = reviewList.get(position);

		String headpic_url = bean.getPortrait();
		int soWidth = Session.getSoWidth(activity, mh.iv_headpic);
		int soHeight = Session.getSoHeight(mh.iv_headpic);

		// Session.getImageURL receives the portrait URL with the view's width and height, and the
		// URL it returns is what gets loaded and logged.
		String finalImageUrl = Session.getImageURL(headpic_url, soWidth,
				soHeight);
		ImageManager.load(finalImageUrl, mh.iv_headpic, optionsHeadImage);
		LogUtils.D("devuser--discounttalk" + finalImageUrl);

		// An empty nickname shows 小区居民. An empty time or content skips setText for that field.
		if (!TextUtils.isEmpty(bean.getNickname())) {
			mh.tv_name.setText(bean.getNickname());
		} else {
			mh.tv_name.setText("小区居民");
		}
		if (!TextUtils.isEmpty(bean.getEvaluationTime())) {
			mh.tv_time.setText(bean.getEvaluationTime());
		}
		if (!TextUtils.isEmpty(bean.getContent())) {
			// This plain text remains only if the expression step below throws one of its caught
			// exceptions. Otherwise it is replaced by the parsed text.
			mh.tv_des.setText(bean.getContent());
		}

		// Type "0", "1" and "2" map to 好评, 中评 and 差评 in red02, green02 and black_01. Any other
		// value, including null, clears tv_type.
		if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("0")) {

			mh.tv_type.setText("好评");
			mh.tv_type.setTextColor(context.getResources().getColor(
					R.color.red02));
		} else if (!TextUtils.isEmpty(bean.getType())
				&& bean.getType().equals("1")) {
			mh.tv_type.setText("中评");
			mh.tv_type.setTextColor(context.getResources().getColor(
					R.color.green02));
		} else if (!TextUtils.isEmpty(bean.getType())
				&& bean.getType().equals("2")) {
			mh.tv_type.setText("差评");
			mh.tv_type.setTextColor(context.getResources().getColor(
					R.color.black_01));
		} else {
			mh.tv_type.setText("");
		}

		// This is the same bracketed-token pattern as the other talk adapter, matching codes such
		// as [abc] for ExpressionUtil.
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]"; // 正则表达式，用来判断消息内是否有表情

		try {
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, bean.getContent(), zhengze);
			// A new SmileyParser2 is built on every bind and applied to the span that
			// ExpressionUtil returns, so both passes shape the final text.
			SmileyParser2 parser = new SmileyParser2(context);
			mh.tv_des.setText(parser.replace(spannableString));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * This holder is kept as the row's tag and carries tv_type in place of the reply button used
	 * by the other talk adapter.
	 */
	public class Myhold {

		CircleImageView iv_headpic;
		TextView tv_name, tv_time, tv_des;
		TextView tv_type;
		ImageView iv_dianxian;

	}

}
