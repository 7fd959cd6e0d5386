/*
 * Binds each MarketItemBean comment to a row: the avatar through ImageManager, the display name
 * with an official suffix, the comment time, and the content passed through SmileyParser2. When
 * the comment is a reply, the content is prefixed with the reply target. getView reuses rows
 * through the Myhold tag. It also writes each bean's user id into the shared Session through
 * setUserIDOther, so after a pass the session holds the id of the last row bound. After
 * setPeculiarListener is called, every row passes its btn_huifu and position to that listener.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewItemAdapter extends BaseAdapter {
	private List<MarketItemBean> list;
	private DisplayImageOptions optionsHeadImage;
	private Context context;
	public String itemUseId;
	private Session session;
	private FoodAdapterListener peculiarListener;
	private ArrayList<Integer> peculiarView;
	private Activity activity;

	public NewItemAdapter(Context context, Session mSession,
			List<MarketItemBean> list, EditText replyEdit, String itemUseId,
			Activity activity) {
		this.context = context;
		this.list = list;
		this.itemUseId = itemUseId;
		session = mSession;
		this.activity = activity;

		
		optionsHeadImage = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
		.cacheOnDisc(true).build();
	}

	/**
	 * Any non-null peculiarView turns the callback on, whatever ids it holds.
	 * setPeculiarListener(l) with no ids makes an empty list, and l is still called for every row.
	 * The listener must not be null once this has run.
	 */
	public void setPeculiarListener(FoodAdapterListener apl, Integer... viewID) {
		this.peculiarListener = apl;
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
		// Each row's id is its position.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Myhold mh;
		if (view == null) {
			mh = new Myhold();
			view = LayoutInflater.from(context).inflate(
					R.layout.service_market_listitem, null);
			mh.iv_headpic = (CircleImageView) view
					.findViewById(R.id.iv_headpic);
			mh.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mh.tv_time = (TextView) view.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) view.findViewById(R.id.tv_des);
			mh.btn_huifu = (Button) view.findViewById(R.id.btn_huifu);
			mh.rlt_01 = (RelativeLayout) view.findViewById(R.id.rlt_01);
			mh.iv_dianxian = (ImageView) view.findViewById(R.id.iv_dianxian);

			view.setTag(mh);

		} else {
			mh = (Myhold) view.getTag();
		}
		MarketItemBean bean = list.get(position);
		String userIDOther = bean.getUserId();
		// Overwrites the session's other-user id on every bind, so while the list scrolls it
		// follows whichever row was bound last.
		session.setUserIDOther(userIDOther);
		PublicDataTool.userForm.getUserId();

		// 加载头像图片
		String imageUrl_pic = bean.getAvatar();
		// The avatar url goes through Session.getImageURL with sizes taken from iv_headpic.
		// optionsHeadImage shows avatar for an empty uri or a failed load.
		int soWidth_pic = Session.getSoWidth(activity, mh.iv_headpic);
		int soHeight_pic = Session.getSoHeight(mh.iv_headpic);

		String finalImageUrl = Session.getImageURL(imageUrl_pic,
				soWidth_pic, soHeight_pic);
	    ImageManager.load(finalImageUrl, mh.iv_headpic, optionsHeadImage);
	    LogUtils.D("devlog--newItemAdapter-head-" + finalImageUrl );

		// userType "1" adds （官方）, and an empty name becomes 匿名. An official comment with an empty
		// name therefore reads 匿名（官方）.
		if (!TextUtils.isEmpty(bean.getName())) {
			if (bean.getUserType() != null && bean.getUserType().equals("1")) {
				mh.tv_name.setText(bean.getName() + "（官方）");

			} else {
				mh.tv_name.setText(bean.getName());
			}

		} else {
			if (bean.getUserType() != null && bean.getUserType().equals("1")) {

				mh.tv_name.setText("匿名（官方）");
			} else {
				mh.tv_name.setText("匿名");

			}

		}

		String replyname = "匿名";
		if (!TextUtils.isEmpty(bean.getReplyName())) {
			replyname = bean.getReplyName();
		}

		mh.tv_time.setText(bean.getCommentTime());
		// A comment is a reply when replyId is non-null and not "0". Its text is 回复, then the
		// reply name (匿名 when empty), then （官方） when replyType is "1", then a colon and the
		// content. For example, replyType "1" with an empty reply name and content "ok" gives
		// 回复匿名（官方）:ok before smiley replacement.
		if (bean.getReplyId() != null && !bean.getReplyId().equals("0")) {
			if (bean.getReplyType() != null
					&& bean.getReplyType().equals("1")) {
				try {
					SmileyParser2 parser = new SmileyParser2(context);
					mh.tv_des.setText(parser.replace("回复" + replyname
							+ "（官方）" + ":" + bean.getContent()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else {
				try {
					SmileyParser2 parser = new SmileyParser2(context);
					mh.tv_des.setText(parser.replace("回复" + replyname + ":"
							+ bean.getContent()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

		} else {
			try {
				SmileyParser2 parser = new SmileyParser2(context);
				mh.tv_des.setText(parser.replace(bean.getContent()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		bean.getName();
		bean.getUserType();

		// Only the null test matters here; the ids stored in peculiarView are not checked.
		if (peculiarView != null) {
			peculiarListener.handlePeculiarView(mh.btn_huifu, position);
		}
		return view;
	}

	public class Myhold {
		CircleImageView iv_headpic;
		TextView tv_name;
		TextView tv_time;
		TextView tv_des;
		Button btn_huifu;
		RelativeLayout rlt_01;
		ImageView iv_dianxian;

	}

}
