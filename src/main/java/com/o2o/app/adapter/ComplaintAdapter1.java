/*
 * Binds ComplaintBean records to rows inflated from complaint_item1, reusing recycled rows through
 * a holder kept in the view tag. Beyond company, order code, time, red dot, send/receive label and
 * logo, each row shows a state label and a rating bar chosen by the bean's state code. State "3"
 * and "2" show a black label with the rating set from the bean's level, while "4" shows a red
 * label and hides the rating. The type mapping here is "1" for receive and "2" for send. The
 * constructor's Boolean flag decides whether the logo view is hidden.
 */
package com.o2o.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ComplaintBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.views.CircleImageView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ComplaintAdapter1 extends BaseAdapter {
	private List<ComplaintBean> list;
	private Context context;
	private Boolean type;
	private Activity activity;
	private DisplayImageOptions options1 = null;

	public ComplaintAdapter1(Context context, List<ComplaintBean> list,
			Boolean type, Activity activity) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.activity = activity;
		// Exact scaling to the view, the avatar drawable for an empty or failed image, and caching
		// in memory and on disc.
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

		return 0;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Myhold mh;
		// Inflation and findViewById happen only for a new row; the holder is attached with setTag
		// so a recycled row is rebound from getTag.
		if (view == null) {
			mh = new Myhold();
			view = LayoutInflater.from(context).inflate(
					R.layout.complaint_item1, null);
			mh.rlt_title = (RelativeLayout) view.findViewById(R.id.rlt_title);
			mh.lly_line01 = (LinearLayout) view.findViewById(R.id.lly_line01);
			mh.iv_01 = (CircleImageView) view.findViewById(R.id.iv_01);
			mh.tv_infotype = (TextView) view.findViewById(R.id.tv_infotype);
			mh.ratingbar_Small = (RatingBar) view
					.findViewById(R.id.ratingbar_Small);
			mh.tv_01 = (TextView) view.findViewById(R.id.tv_01);
			mh.tv_number = (TextView) view.findViewById(R.id.tv_number);
			mh.tv_time = (TextView) view.findViewById(R.id.tv_time);
			mh.tv_type = (TextView) view.findViewById(R.id.tv_type);
			mh.iv_hongdian = (ImageView) view.findViewById(R.id.iv_hongdian);

			view.setTag(mh);
		} else {
			mh = (Myhold) view.getTag();
		}
		// The logo view is only ever set to GONE here; since the flag is fixed per adapter, all
		// rows share the same visibility.
		if (!type) {
			mh.iv_01.setVisibility(View.GONE);
		}

		final ComplaintBean bean = list.get(position);
		// getState() is called directly, so each bean needs a non-null state; a state other than
		// "2", "3" or "4" leaves the label text, colour and rating bar as they were on the reused
		// row.
		if (bean.getState().equals("3")) {//已解决
			mh.tv_infotype.setText("已解决");
			mh.tv_infotype.setTextColor(context.getResources().getColor(
					R.color.black));
			mh.ratingbar_Small.setRating(bean.getLevel());
			mh.ratingbar_Small.setVisibility(View.VISIBLE);
		} else if (bean.getState().equals("2")) {//未解决
			mh.tv_infotype.setText("未解决");
			mh.tv_infotype.setTextColor(context.getResources().getColor(
					R.color.black));
			mh.ratingbar_Small.setRating(bean.getLevel());
			mh.ratingbar_Small.setVisibility(View.VISIBLE);
		} else if (bean.getState().equals("4")) {//待评价
			mh.tv_infotype.setText("待评价");
			mh.tv_infotype.setTextColor(context.getResources().getColor(
					R.color.red));
			// The pending-evaluation state has no score yet, so the rating bar is hidden instead
			// of being set.
			mh.ratingbar_Small.setVisibility(View.GONE);
		}
		mh.tv_01.setText(bean.getCompany());
		mh.tv_number.setText("订单号：" + bean.getOrderCode());
		mh.tv_time.setText(bean.getTime());
		// As in ComplaintAdapter, a null status is treated as false and hides the red dot.
		if (Boolean.TRUE.equals(bean.getStatus())) {
			// 显示红点
			mh.iv_hongdian.setVisibility(View.VISIBLE);
		} else {
			mh.iv_hongdian.setVisibility(View.GONE);
		}
		// Type "1" shows the receive label and "2" the send label; null or another code such as
		// "0" hides the label.
		if(bean.getType()!=null&&bean.getType().equals("1")){
			//收件
			mh.tv_type.setText("（收件）");
			mh.tv_type.setVisibility(View.VISIBLE);
		}else if (bean.getType()!=null&&bean.getType().equals("2")) {
			//发件
			mh.tv_type.setText("（发件）");
			mh.tv_type.setVisibility(View.VISIBLE);
		}else {
			mh.tv_type.setVisibility(View.GONE);
		}
		// 加载LOGO图片
		int soWidth = Session.getSoWidth(activity, mh.iv_01);
		int soHeight = Session.getSoHeight(mh.iv_01);
		String finalImageUrl = Session.getImageURL(bean.getLogo(), soWidth,
				soHeight);
		ImageManager.load(finalImageUrl, mh.iv_01, options1);

		return view;
	}

	class Myhold {
		RelativeLayout rlt_02,rlt_info;
		CircleImageView iv_01;

		RelativeLayout rlt_03;
		ImageView iv_hongdian;
		LinearLayout lly_line01;
		RelativeLayout rlt_title;
		TextView tv_01,tv_number,tv_time,tv_type,tv_infotype;
		RatingBar ratingbar_Small;

	}
}
