/*
 * Binds a list of ComplaintBean records to rows inflated from complaint_item, reusing recycled
 * rows through a holder kept in the view tag. Each row shows the company, the order code after a
 * fixed label, the time, a red dot driven by the bean's status, and a send or receive label driven
 * by the bean's type code. The logo is loaded through ImageManager from a URL that Session builds
 * for the image view's size. The Boolean passed to the constructor as type decides whether the
 * logo view is hidden for every row.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ComplaintAdapter extends BaseAdapter {
	private List<ComplaintBean> list;
	private Context context;
	private Boolean type;
	private Activity activity;
	private DisplayImageOptions options1 = null;

	public ComplaintAdapter(Context context, List<ComplaintBean> list,
			Boolean type, Activity activity) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.activity = activity;
		// Images are scaled exactly to the target view, and the avatar drawable is shown for an
		// empty URI or a failed load; results are cached in memory and on disc.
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

		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Myhold mh;
		// A row is inflated and its child views are looked up only when there is no recycled view;
		// the holder is stored with setTag so later binds of that view go straight to getTag.
		if (view == null) {
			mh = new Myhold();
			view = LayoutInflater.from(context).inflate(
					R.layout.complaint_item, null);
			mh.rlt_title = (RelativeLayout) view.findViewById(R.id.rlt_title);
			mh.lly_line01 = (LinearLayout) view.findViewById(R.id.lly_line01);
			mh.iv_01 = (CircleImageView) view.findViewById(R.id.iv_01);
			mh.tv_01 = (TextView) view.findViewById(R.id.tv_01);
			mh.tv_number = (TextView) view.findViewById(R.id.tv_number);
			mh.tv_time = (TextView) view.findViewById(R.id.tv_time);
			mh.iv_hongdian = (ImageView) view.findViewById(R.id.iv_hongdian);
			mh.tv_type = (TextView) view.findViewById(R.id.tv_type);

			view.setTag(mh);
		} else {
			mh = (Myhold) view.getTag();
		}
		// Visibility is only ever set to GONE here, so with the flag fixed for the adapter's life
		// every row ends up in the same state.
		if (!type) {
			mh.iv_01.setVisibility(View.GONE);
		}

		final ComplaintBean bean = list.get(position);
		mh.tv_01.setText(bean.getCompany());
		mh.tv_number.setText("订单号：" + bean.getOrderCode());
		mh.tv_time.setText(bean.getTime());
		// A null status counts as false; both branches set visibility, because a recycled row
		// would otherwise keep the previous item's dot.
		if (bean.getStatus() != null && bean.getStatus() == true) {
			// 显示红点
			mh.iv_hongdian.setVisibility(View.VISIBLE);
		} else {
			mh.iv_hongdian.setVisibility(View.GONE);
		}
		// Type "1" shows the send label and "0" shows the receive label; null or any other code,
		// e.g. "2", hides the label.
		if (bean.getType() != null
				&& bean.getType().equals("1")) {
			mh.tv_type.setText("（发件）");
			mh.tv_type.setVisibility(View.VISIBLE);
		} else if (bean.getType() != null
				&& bean.getType().equals("0")) {
			mh.tv_type.setText("（收件）");
			mh.tv_type.setVisibility(View.VISIBLE);
		} else {
			mh.tv_type.setVisibility(View.GONE);
		}
		//加载图片
		String logo_url = bean.getLogo();
		// The width and height measured from the logo view are passed to Session.getImageURL with
		// the logo address to form the URL that is loaded.
		int soWidth = Session.getSoWidth(activity, mh.iv_01);
		int soHeight = Session.getSoHeight(mh.iv_01);
		String finalImageUrl = Session.getImageURL(logo_url, soWidth, soHeight);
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
		TextView tv_01,tv_number,tv_time,tv_type;

	}
}
