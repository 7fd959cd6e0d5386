/*
 * Fills one list row for each NewExerciseBean: a picture loaded through ImageManager, the title, a
 * participant count with the number styled, a type badge, a state badge with a time range, and a
 * back image. getView inflates a row or reuses a recycled one through its Myhold tag, binds the
 * bean, and then lets showOrHideDelete apply the shared isShowDeleteButton flag. showDeleteButton
 * and hideDeleteButton change that flag and call notifyDataSetChanged, so every visible row is
 * bound again. setDeleteListener has to be called before the delete controls are shown, because
 * their click handler calls the listener directly.
 */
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.NewExerciseBean;
import com.o2o.app.exercise.ExerciseBrowseFragment;
import com.o2o.app.utils.ImageManager;

import java.util.List;

public class NewExerciseListAdapter extends BaseAdapter {
	private List<NewExerciseBean> list;
	/**
	 * Image options shared by every row: thtp is shown for an empty uri or a failed load, and
	 * loaded images are cached in memory and on disc.
	 */
	private DisplayImageOptions options2 = null;
	private Activity activity;
	private ExerciseBrowseFragment.ExerciseBrowseDeleteListener deleteListener;
	private Context context;
	/**
	 * Read on every getView and false until it is set. setShowDeleteButton on its own does not
	 * refresh rows that are already drawn.
	 */
	private boolean isShowDeleteButton;

	public NewExerciseListAdapter(Context context, List<NewExerciseBean> list,
			Activity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;

		options2 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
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
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Myhold mh;
		// A row is inflated only when view is null. A recycled view carries its Myhold in the tag
		// set below, so the findViewById lookups run once per row view.
		if (view == null) {
			mh = new Myhold();
			view = LayoutInflater.from(context).inflate(
					R.layout.new_exrcise_lly, null);
			mh.iv_picinfo = (ImageView) view.findViewById(R.id.iv_picinfo);
			mh.iv_typeid = (ImageView) view.findViewById(R.id.iv_typeid);
			mh.iv_picback = (ImageView) view.findViewById(R.id.iv_picback);
			mh.iv_statetype = (ImageView) view.findViewById(R.id.iv_statetype);
			mh.iv_typeid02 = (ImageView) view.findViewById(R.id.iv_typeid02);
			mh.iv_renshu = (ImageView) view.findViewById(R.id.iv_renshu);
			mh.tv_title = (TextView) view.findViewById(R.id.tv_title);
			mh.tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
			mh.tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
			mh.tv_particpates = (TextView) view
					.findViewById(R.id.tv_particpates);
			mh.imageViewDelFlag = (FrameLayout) view.findViewById(R.id.imageViewDelFlag);
			view.setTag(mh);

		} else {
			mh = (Myhold) view.getTag();
		}

		NewExerciseBean bean = list.get(position);
		// 加载图片
		if (bean.getPic() != null) {
			// The picture url and the width and height from Session are passed to
			// Session.getImageURL, and the result is loaded into iv_picinfo.
			String imageUrl = list.get(position).getPic();
			int soWidth = Session.getSoWidth(activity, 1);
			int soHeight = Session.getSoHeight(mh.iv_picinfo);

			mh.iv_picinfo.setScaleType(ImageView.ScaleType.FIT_XY);
			String finalImageUrl = Session.getImageURL(imageUrl, soWidth,
					soHeight);

			 ImageManager.load(finalImageUrl, mh.iv_picinfo, options2);

		} else {
			// A null url is still loaded, so the empty-uri image of options2 takes the place of
			// whatever picture the recycled row showed before.
			ImageManager.load(null, mh.iv_picinfo, options2);
		}
		if (!TextUtils.isEmpty(bean.getTitle())) {
			mh.tv_title.setText(bean.getTitle());
		}

		// Only state 0 with a non-empty participant count gets the styled count and iv_typeid02.
		// Every other case gets the plain zero text and iv_typeid. The stateType and state blocks
		// below set the count views' visibility again, and the last block to run decides it.
		if (bean.getState() == 0) {
			if (!TextUtils.isEmpty(bean.getParticpates())) {
				mh.tv_particpates.setVisibility(View.VISIBLE);
				mh.iv_renshu.setVisibility(View.VISIBLE);

				SpannableStringBuilder style = new SpannableStringBuilder(
						"已参与" + bean.getParticpates() + "人");

				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(
						context.getResources().getColor(R.color.gold5));
				// The spans start at 3, the length of the fixed prefix, so they cover only the
				// number. For a count of "25", indices 3 to 5 get size 22 and the gold5 colour.
				style.setSpan(new AbsoluteSizeSpan(22), 3, 3
						+ bean.getParticpates().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(redSpanWeak, 3,
						3 + bean.getParticpates().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mh.tv_particpates.setText(style);

				mh.iv_typeid02.setVisibility(View.VISIBLE);
				mh.iv_typeid.setVisibility(View.GONE);
			} else {
				mh.tv_particpates.setVisibility(View.VISIBLE);
				mh.iv_renshu.setVisibility(View.VISIBLE);
				mh.tv_particpates.setText("已参与0人");
				mh.iv_typeid02.setVisibility(View.GONE);
				mh.iv_typeid.setVisibility(View.VISIBLE);
			}
		} else {
			mh.tv_particpates.setVisibility(View.VISIBLE);
			mh.iv_renshu.setVisibility(View.VISIBLE);
			mh.tv_particpates.setText("已参与0人");
			mh.iv_typeid02.setVisibility(View.GONE);
			mh.iv_typeid.setVisibility(View.VISIBLE);
		}
		// Both badge views get the same background, so whichever one is visible shows the type.
		// getTypeId returns only 1 or 2, so one of these branches always runs.
		int typeid = getTypeId(bean.getTypeId());
		if (typeid == 1) {
			mh.iv_typeid.setBackgroundResource(R.drawable.zhanpianyi);
			mh.iv_typeid02.setBackgroundResource(R.drawable.zhanpianyi);
		} else if (typeid == 2) {
			mh.iv_typeid.setBackgroundResource(R.drawable.quwanshua);
			mh.iv_typeid02.setBackgroundResource(R.drawable.quwanshua);
		}

		// stateType "1" shows the start time with a suffix and clears the end time. "2" and any
		// other value show the start time and then " 至 " with the end time, and differ only in the
		// badge; background 0 removes it.
		if (!TextUtils.isEmpty(bean.getStateType())
				&& bean.getStateType().equals("1")) {
			mh.iv_statetype.setBackgroundResource(R.drawable.jijiangkaishi);
			// These GONE settings last only for state 1. For state 0 or 2, the state block below
			// makes the count views visible again.
			mh.iv_renshu.setVisibility(View.GONE);
			mh.tv_particpates.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(bean.getStartTime())) {
				mh.tv_startTime.setText(bean.getStartTime() + " 活动开始");
			}
			mh.tv_endTime.setText("");
		} else if (!TextUtils.isEmpty(bean.getStateType())
				&& bean.getStateType().equals("2")) {
			mh.iv_statetype.setBackgroundResource(R.drawable.jijiangjieshu);
			if (!TextUtils.isEmpty(bean.getStartTime())) {
				mh.tv_startTime.setText(bean.getStartTime());
			}
			if (!TextUtils.isEmpty(bean.getEndTime())) {
				mh.tv_endTime.setText(" 至 " + bean.getEndTime());
			}

		} else {
			mh.iv_statetype.setBackgroundResource(0);
			if (!TextUtils.isEmpty(bean.getStartTime())) {
				mh.tv_startTime.setText(bean.getStartTime());
			}
			if (!TextUtils.isEmpty(bean.getEndTime())) {
				mh.tv_endTime.setText(" 至 " + bean.getEndTime());
			}

		}

		// This block has the final say on the count views. Every branch sets iv_picback, so a
		// recycled row never keeps the new_touming_back image from an earlier state 2 bean.
		if (bean.getState() == 2) {
			mh.tv_particpates.setVisibility(View.VISIBLE);
			mh.iv_renshu.setVisibility(View.VISIBLE);
			mh.iv_picback.setVisibility(View.VISIBLE);
			mh.iv_picback.setBackgroundResource(R.drawable.new_touming_back);
		} else if (bean.getState() == 1) {
			mh.tv_particpates.setVisibility(View.GONE);
			mh.iv_renshu.setVisibility(View.GONE);
			mh.iv_picback.setVisibility(View.GONE);
		} else {
			mh.tv_particpates.setVisibility(View.VISIBLE);
			mh.iv_renshu.setVisibility(View.VISIBLE);
			mh.iv_picback.setVisibility(View.GONE);
		}
		
		// Runs last, so the delete control matches the current flag for this position.
		showOrHideDelete(mh , position , bean);
		return view;
	}

	/**
	 * 根据typeid判断显示类型:展片夜为1,去玩刷为2,其余默认为1
	 * 
	 * @param typeid
	 * @return
	 */
	private int getTypeId(int typeid) {
		// Typeid 2 and 5 map to 2. Typeid 1, 6 through 11, and any unlisted value such as 3 or 4
		// map to 1. For example, typeid 5 gives 2, and getView then sets the quwanshua badge.
		int type = 1;
		switch (typeid) {
		case 1:
			type = 1;
			break;
		case 7:
			type = 1;
			break;
		case 8:
			type = 1;
			break;
		case 9:
			type = 1;
			break;
		case 5:
			type = 2;
			break;
		case 6:
			type = 1;
			break;
		case 2:
			type = 2;
			break;
		case 10:
			type = 1;
			break;
		case 11:
			type = 1;
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * Holds a row's views so a recycled row skips the lookups. It is stored as the row view's tag.
	 */
	class Myhold {
		ImageView iv_picinfo;
		ImageView iv_typeid;
		ImageView iv_picback;
		ImageView iv_statetype;
		ImageView iv_typeid02;
		ImageView iv_renshu;
		TextView tv_title;
		TextView tv_startTime;
		TextView tv_endTime;
		TextView tv_particpates;
		FrameLayout imageViewDelFlag;
	}
	
	public void setDeleteListener(ExerciseBrowseFragment.ExerciseBrowseDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	/**
	 * Sets the flag and refreshes, so every visible row is bound again and shows its delete
	 * control.
	 */
	public void showDeleteButton() {
		setShowDeleteButton(true);
		notifyDataSetChanged();
	}
	
	public void hideDeleteButton() {
		setShowDeleteButton(false);
		notifyDataSetChanged();
	}
	
	public boolean isShowDeleteButton() {
		return isShowDeleteButton;
	}

	public void setShowDeleteButton(boolean isShowDeleteButton) {
		this.isShowDeleteButton = isShowDeleteButton;
	}
	
	private void showOrHideDelete(final Myhold mh , final int position , final NewExerciseBean bean) {
		if (isShowDeleteButton) {
			mh.imageViewDelFlag.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, capturing this row's position and bean, so a
			// recycled view deletes the row it shows now. deleteListener must already be set when
			// this is clicked.
			mh.imageViewDelFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteListener.deleteOneItem(position , bean);
				}
			});
		} else {
			// Rows with a hidden control keep their previous listener, but a GONE view receives no
			// clicks.
			mh.imageViewDelFlag.setVisibility(View.GONE);
		}
	}
}
