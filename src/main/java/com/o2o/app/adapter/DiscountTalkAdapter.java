/*
 * Binds a list of discount comment beans to list rows, reusing row views through a holder kept in
 * each view's tag. Each bind loads the avatar, builds the display name with a 匿名 fallback and a
 * （官方） suffix, and renders the text through ExpressionUtil. Reply rows get a 回复 prefix naming the
 * reply target. Once setPeculiarListener has been called, each row's btn_huifu is handed with its
 * position to the registered listener so the caller can attach its own handling.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.DiscountTalkListBean;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscountTalkAdapter extends BaseAdapter {
	private Context context;

	private List<DiscountTalkListBean> reviewList;
	private Activity activity;
	private Session session;
	/**
	 * Avatar options use exact scaling, show the thtp drawable for empty or failed URLs, and cache
	 * in memory and on disc.
	 */
	private DisplayImageOptions optionsHeadImage;

	public DiscountTalkAdapter(Context context, Session mSession,
                               List<DiscountTalkListBean> list, Activity _activity) {
		this.context = context;
		this.reviewList = list;
		this.session = mSession;
		this.activity = _activity;
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	// ArrayList类型
	private ArrayList<Integer> peculiarView; // 多个view
	private FoodAdapterListener peculiarListener; // 控件listener

	/**
	 * The button hook in getView runs only after this has been called. getView checks only whether
	 * the id list is null, not which ids it holds.
	 */
	public void setPeculiarListener(FoodAdapterListener apl,
                                    Integer... viewID) { // 将activity传过来的监听器和view存入
		this.peculiarListener = apl;
		this.peculiarView = new ArrayList<Integer>(Arrays.asList(viewID));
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
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Myhold mh = null;
		// A fresh row inflates discount_talk_item and caches its child views in a Myhold tag. A
		// recycled row reads that holder back, so the lookups run once per row view.
		if (convertView == null) {
			mh = new Myhold();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.discount_talk_item, null);
			mh.iv_headpic = (CircleImageView) convertView
					.findViewById(R.id.iv_headpic);
			mh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			mh.btn_huifu = (Button) convertView.findViewById(R.id.btn_huifu);
			mh.rlt_01 = (RelativeLayout) convertView.findViewById(R.id.rlt_01);
			mh.iv_dianxian = (ImageView) convertView
					.findViewById(R.id.iv_dianxian);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		final DiscountTalkListBean bean = reviewList.get(position);
		final String userIDOther = bean.getUserId();
		// This overwrites the session's other-user id on every bind, so it ends up holding the id
		// of the row bound last.
		session.setUserIDOther(userIDOther);
		String userIDMe = PublicDataTool.userForm.getUserId();

		String imageUrl_head = bean.getAvatar();
		int soWidth_head = Session.getSoWidth(activity, mh.iv_headpic);
		int soHeight_head = Session.getSoHeight(mh.iv_headpic);

		mh.iv_headpic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The avatar URL is passed with the width and height that Session computes for the view,
		// and the URL returned is the one loaded.
		String finalImageUrl_head = Session.getImageURL(imageUrl_head,
				soWidth_head, soHeight_head);

		ImageManager.load(finalImageUrl_head, mh.iv_headpic, optionsHeadImage);

		// A user type of "1" appends （官方）. An empty name falls back to 匿名, so an official user
		// with a blank name shows 匿名（官方）.
		if (!TextUtils.isEmpty(bean.getName())) {
			if (bean.getUserType() !=null && bean.getUserType().equals("1")) {
				mh.tv_name.setText(bean.getName() +"（官方）");
			} else {
				mh.tv_name.setText(bean.getName());
			}

		}else {
			if (bean.getUserType() !=null && bean.getUserType().equals("1")) {
				mh.tv_name.setText("匿名（官方）");
			} else {
				mh.tv_name.setText("匿名");
			}
		}

		String replyname = "";
		if (!TextUtils.isEmpty(bean.getReplyName())) {
			replyname = bean.getReplyName();
		}else {
			replyname = "匿名";
		}
		mh.tv_time.setText(bean.getCommentTime());

		// The pattern matches bracketed tokens of letters, digits, underscores or CJK characters,
		// such as [abc], which ExpressionUtil treats as emoticon codes.
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]"; // 正则表达式，用来判断消息内是否有表情
		// A reply id that is non-null and not "0" marks a reply. With reply name A, reply type "1"
		// and content hi, the text becomes 回复A（官方）:hi, and with any other reply type it becomes
		// 回复A:hi. Non-replies show the content alone.
		if (bean.getReplyId()!=null && !bean.getReplyId().equals("0")) {
			if (bean.getReplyType()!=null && bean.getReplyType().equals("1")) {
				try {
					SpannableString spannableString = ExpressionUtil
							.getExpressionString(context,"回复"+replyname+"（官方）:"+bean.getContent(),zhengze);

					mh.tv_des.setText(spannableString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}else {
				try {
					SpannableString spannableString = ExpressionUtil
							.getExpressionString(context,"回复"+replyname+":"+bean.getContent(),zhengze);

					mh.tv_des.setText(spannableString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

		}else {

			try {
				SpannableString spannableString = ExpressionUtil
						.getExpressionString(context,bean.getContent(),zhengze);

				mh.tv_des.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		final String userName = bean.getName();
		final String userType = bean.getUserType();

		// 监听
		if (peculiarView != null) {
			peculiarListener.handlePeculiarView(mh.btn_huifu, position);
		}

		return convertView;
	}

	/**
	 * This is the view holder stored as the row view's tag.
	 */
	public class Myhold {

		CircleImageView iv_headpic;
		TextView tv_name, tv_time, tv_des;
		Button btn_huifu;
		RelativeLayout rlt_01;
		ImageView iv_dianxian;
	}

}
