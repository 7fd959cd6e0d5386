/*
 * Renders a conversation of DetailBean entries as chat bubbles. getItemViewType sorts each entry
 * into left, right or middle by its role, and getView inflates talk_left, talk_right or a blank
 * View to match. Left bubbles show the entry's own name and avatar, while right bubbles show the
 * current user's portrait from PublicDataTool.userForm. The entry's type code picks what the
 * bubble shows: text, a timed item, a rating with a status label, or an action button. A listener
 * registered through setPeculiarListener gets each action button or right bubble together with its
 * position.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.DetailBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscloseInfoAdapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	private List<DetailBean> list;
	/**
	 * Type codes returned by getItemViewType and switched on in getView.
	 */
	private final int LEFT = 1;
	private final int RIGHT = 2;
	private final int MID = 3;
	private DisplayImageOptions options1 = null;
	/**
	 * The listener and the ids passed with it. peculiarView stays null until setPeculiarListener
	 * runs, and getView tests it before calling the listener.
	 */
	private FoodAdapterListener peculiarListener;
	private ArrayList<Integer> peculiarView;
	private ButtonListener touchListener;

	public DiscloseInfoAdapter(Context context, List<DetailBean> list,
			Activity _activity) {
		this.context = context;
		this.list = list;
		this.activity = _activity;
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
		touchListener = new ButtonListener();

	}

	/**
	 * Each call replaces both the listener and the id list. getView only checks that the list
	 * exists and does not look at the ids.
	 */
	public void setPeculiarListener(FoodAdapterListener apl, Integer... viewID) {
		this.peculiarListener = apl;
		// Arrays.asList wraps the varargs array, which the ArrayList copies. With no ids passed
		// this is an empty but non-null list, so the listener is still called.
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
	public long getItemId(int pos) {
		return 0;
	}

	// Role "0" is the current user (right side), role "1" the other party (left side)
	@Override
	public int getItemViewType(int position) {
		// Example: role "0" gives RIGHT (2), "1" gives LEFT (1), and any other value such as "5"
		// gives MID (3). A null role throws NullPointerException because equals is called on it.
		return list.get(position).getRole().equals("0") ? RIGHT
				: list.get(position).getRole().equals("1") ? LEFT : MID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a fresh inflate on every call. convertView is not reused and the holder
		// is never stored in a tag.
		Myhold holder = new Myhold();
		int type = getItemViewType(position);
		switch (type) {
		case LEFT:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.talk_left, null);
			holder.iv_head = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rlt_02 = (RelativeLayout) convertView
					.findViewById(R.id.rlt_02);
			holder.rlt_01 = (RelativeLayout) convertView
					.findViewById(R.id.rlt_01);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.Ratingbar01 = (RatingBar) convertView
					.findViewById(R.id.Ratingbar01);
			holder.tv_name.setText(list.get(position).getName());
			holder.tv_content.setText(list.get(position).getContent());

			String imageUrl_left = list.get(position).getAvatar();
			int soWidth_left = Session.getSoWidth(activity, holder.iv_head);
			int soHeight_left = Session.getSoHeight(holder.iv_head);
			String finalImageurl_left = Session.getImageURL(imageUrl_left,
					soWidth_left, soHeight_left);
			ImageManager.load(finalImageurl_left, holder.iv_head, options1);

			// Type "3" reveals the action button and passes it to the listener with the row
			// position. Type "4" hides rlt_01 and shows the rating block rlt_02.
			if (list.get(position).getType().equals("3")) {
				holder.btn_pingjia = (Button) convertView
						.findViewById(R.id.btn_pingjia);
				holder.btn_pingjia.setVisibility(View.VISIBLE);
				if (peculiarView != null) {
					peculiarListener.handlePeculiarView(holder.btn_pingjia,
							position);
				}
			} else if(list.get(position).getType().equals("4")){
				holder.rlt_01.setVisibility(View.GONE);
				holder.rlt_02.setVisibility(View.VISIBLE);
				// The grade string must parse as a float; "4.5", for example, sets the bar to 4.5.
				// A null or non-numeric grade throws here.
				holder.Ratingbar01.setRating(Float.parseFloat(list.get(position).getEvaluationGrade()));
				// Codes "2" and "3" pick the two status label texts. Any other code leaves tv_type
				// as the layout defines it.
				if(list.get(position).getIfTheSolution().equals("2")){
					holder.tv_type.setText("已解决");
				}else if(list.get(position).getIfTheSolution().equals("3")){
					holder.tv_type.setText("未解决");
				}
			}
			break;
		case RIGHT:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.talk_right, null);
			holder.iv_head = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.llt_des = (LinearLayout) convertView
					.findViewById(R.id.llt_des);
			holder.rlt_01 = (RelativeLayout) convertView
					.findViewById(R.id.rlt_01);
			holder.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
			holder.rlt_talk_item = (RelativeLayout) convertView
					.findViewById(R.id.rlt_talk_item);
			holder.Ratingbar01 = (RatingBar) convertView
					.findViewById(R.id.Ratingbar01);
			holder.rlt_02 = (RelativeLayout) convertView
					.findViewById(R.id.rlt_02);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			// On the right side the listener receives the whole bubble container rlt_talk_item
			// rather than a button.
			if (peculiarView != null) {
				peculiarListener.handlePeculiarView(holder.rlt_talk_item,
						position);

			}
			// The portrait comes from the logged-in user's form, not from the entry, so every
			// right bubble shows the same picture.
			String imageUrl_right = PublicDataTool.userForm.getPortrait();
			int soWidth_right = Session.getSoWidth(activity, holder.iv_head);
			int soHeight_right = Session.getSoHeight(holder.iv_head);
			String finalImageurl_right = Session.getImageURL(imageUrl_right,
					soWidth_right, soHeight_right);
			ImageManager.load(finalImageurl_right, holder.iv_head, options1);
			// Type "1" shows the text block and hides rlt_01. Type "2" shows rlt_01 with the time
			// followed by a closing quote mark, so "12" displays as 12”.
			if (list.get(position).getType().equals("1")) {
				holder.tv_content.setText(list.get(position).getContent());
				holder.rlt_01.setVisibility(View.GONE);
				holder.llt_des.setVisibility(View.VISIBLE);
			} else if (list.get(position).getType().equals("2")) {
				holder.rlt_01.setVisibility(View.VISIBLE);
				holder.llt_des.setVisibility(View.GONE);
				holder.tv_01.setText(list.get(position).getTime() + "”");
				holder.rlt_01.setOnTouchListener(touchListener);

				holder.rlt_01.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (event.getAction() == MotionEvent.ACTION_UP) {
							System.out.println("2222");
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							System.out.println("1111");
						}
						return false;
					}
				});

			} else if (list.get(position).getType().equals("4")) {
				holder.llt_des.setVisibility(View.GONE);
				holder.rlt_02.setVisibility(View.VISIBLE);
				holder.Ratingbar01.setRating(Float.parseFloat(list.get(position).getEvaluationGrade()));
				if(list.get(position).getIfTheSolution().equals("3")){
					holder.tv_type.setText("已解决");
				}else if(list.get(position).getIfTheSolution().equals("2")){
					holder.tv_type.setText("未解决");
				}
			}

			break;
		default:
			// A middle-role entry renders as an empty View with no content.
			convertView = new View(context);
			break;
		}

		return convertView;
	}

	class Myhold {
		CircleImageView iv_head;
		TextView tv_content, tv_name, tv_01, tv_type;
		RelativeLayout rlt_talk_item, rlt_01, rlt_02;
		LinearLayout llt_des;
		RatingBar Ratingbar01;
		Button btn_pingjia;
		ImageView iv_yuyin;
	}

	/**
	 * Prints a marker on down and up for the rlt_01 view. It returns false so the touch is not
	 * consumed and still reaches other handlers.
	 */
	class ButtonListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.rlt_01:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					System.out.println("2222");
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					System.out.println("1111");
				}
				break;
			default:
				break;
			}
			return false;
		}

	}

}
