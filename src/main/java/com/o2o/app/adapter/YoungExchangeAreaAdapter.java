/*
 * Binds a list of HelpBean posts to rows of the young_talk_item layout. Each row shows an avatar,
 * the publisher name, the time, the brief text with expressions and smileys, and the support and
 * comment counts. getView inflates a row only once, keeps its child views in a Myhold stored as
 * the view tag, and rebinds that holder whenever the row is recycled for another position. The
 * adapter holds a reference to the caller's list rather than a copy, so clearData empties that
 * same list. On the final row the footer is swapped for an entry that opens NewTalkActivity.
 */
package com.o2o.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.HelpBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.service.NewTalkActivity;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.views.CircleImageView;

import java.util.List;

@SuppressLint("InflateParams")
public class YoungExchangeAreaAdapter extends BaseAdapter {

	private List<HelpBean> list;
	private Context context;
	private Activity activity;

	/**
	 * Shared image options for every avatar load: exact scaling, the avatar drawable as the
	 * placeholder for empty or failed URIs, and caching in memory and on disc.
	 */
	private DisplayImageOptions options1 = null;
	public YoungExchangeAreaAdapter(Context context, List<HelpBean> list,
			Activity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
		options1 = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
		.cacheOnDisc(true).build();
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
		// Ids are just the positions, so an id changes whenever items are inserted or removed
		// before it.
		return position;
	}

    /**
     * Empties the caller's list in place and refreshes any attached views; a null list is left
     * alone and triggers no refresh.
     */
    public void clearData() {
        if (list != null ) {
        	list.clear();
            notifyDataSetChanged();
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		View view = convertView;
		// Only a new row is inflated and searched with findViewById; a recycled row reuses the
		// holder kept in its tag.
		if (view == null) {
			mh = new Myhold();
			// The row is inflated with no parent, so the layout params on its XML root are not
			// applied; the lint warning about this is suppressed on the class.
			view = LayoutInflater.from(context).inflate(
					R.layout.young_talk_item, null);
			mh.iv_touxiang = (CircleImageView) view
					.findViewById(R.id.iv_touxiang);
			mh.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
			mh.tv_data = (TextView) view.findViewById(R.id.tv_data);
			mh.tv_info = (TextView) view.findViewById(R.id.tv_info);
			mh.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			mh.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
			mh.tv_label = (TextView) view.findViewById(R.id.tv_label);
			mh.llt_back = (LinearLayout) view.findViewById(R.id.llt_back);
			mh.rlt_talk_img = (RelativeLayout) view.findViewById(R.id.rlt_talk_img);
			view.setTag(mh);

		} else {
			mh = (Myhold) view.getTag();
		}

		HelpBean bean = list.get(position);
		String avatarUrl = bean.getAvatar();
		// A non-empty avatar path is turned into a sized image URL, using dimensions that Session
		// derives for the avatar view.
		if (!TextUtils.isEmpty(avatarUrl)) {
			int soWidth = Session.getSoWidth(activity, mh.iv_touxiang);
			int soHeight = Session.getSoHeight(mh.iv_touxiang);
			String finalImageUrl = Session
					.getImageURL(avatarUrl, soWidth, soHeight);
			ImageManager.load(finalImageUrl,
					mh.iv_touxiang, options1);
		} else {
			// An empty URL is still passed to the loader, so the empty-URI placeholder replaces
			// any avatar left over from a recycled row.
			ImageManager.load(avatarUrl, mh.iv_touxiang, options1);
		}

		if (!TextUtils.isEmpty(bean.getPublisherName())) {
			mh.tv_nickname.setText(bean.getPublisherName());
		} else {
			// Rows without a publisher name show a fixed anonymous label.
			mh.tv_nickname.setText("匿名");
		}
		String pushtime = bean.getTime();
		if (!TextUtils.isEmpty(pushtime)) {
			mh.tv_data.setText(pushtime);
		}

		String breaf = bean.getBrief();
		// Matches bracketed tokens made of ASCII letters, digits, underscores or CJK ideographs,
		// for example [smile] or [abc_1].
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
		try {
			// Bracketed expression tokens are converted first, and SmileyParser2 then runs its own
			// replacement on the resulting spannable before the text is shown.
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, breaf, zhengze);
			SmileyParser2 parser = new SmileyParser2(context);
			mh.tv_info.setText(parser.replace(spannableString));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Both counts are shown with one leading space, so a support count of 12 is displayed as "
		// 12".
		String zanSupports = " " + bean.getSupports();
		if (!TextUtils.isEmpty(zanSupports)) {
			mh.tv_zan.setText(" " + bean.getSupports());
		}
		String count	= " " + bean.getComments();
		if (!TextUtils.isEmpty(count)) {
			mh.tv_comment.setText(count);
		}
		// the last row shows the "new talk" entry instead of the regular footer
		int count2 = getCount()-1;
		// With 5 items count2 is 4, so only the row at position 4 gets the new-talk entry and its
		// click listener.
		if (position==count2) {
			mh.llt_back.setVisibility(View.GONE);
			mh.rlt_talk_img.setVisibility(View.VISIBLE);
			mh.rlt_talk_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,NewTalkActivity.class);
					// The intent passes type "2" and the forhome marker as extras to
					// NewTalkActivity.
					intent.putExtra("type", "2");
					intent.putExtra("forhome", "forhome");
					activity.startActivity(intent);
				}
			});
		}else {
			// Recycled rows are reset here; otherwise a view that was once the last row would keep
			// showing the new-talk entry and keep its footer hidden.
			mh.rlt_talk_img.setVisibility(View.GONE);
			mh.llt_back.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Holds the child views of one row so that getView can rebind them without looking them up
	 * again.
	 */
	class Myhold {
		CircleImageView iv_touxiang;
		TextView tv_nickname;
		TextView tv_data;
		TextView tv_info;
		TextView tv_comment;
		TextView tv_zan;
		TextView tv_label;
		LinearLayout llt_back;
		RelativeLayout rlt_talk_img;
	}

}
