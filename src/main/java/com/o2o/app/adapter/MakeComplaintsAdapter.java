/*
 * Binds a list of ReviewBean complaints to list rows. Each row shows the author's avatar, name or
 * estate, content with expression images, a support count and up to two inline replies. Support
 * and delete clicks go to the MakeComplaintsListener; row, comment and "more" clicks open
 * MakeComplaintsInfo. A support click stores the clicked row's views in adapter fields, and the
 * host is then expected to call BackZan, which uses them to mark that row supported and show a
 * popup. A Timer hides the popup again by posting ticks to the handler, which runs on the thread
 * that created the adapter.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ReviewBean;
import com.o2o.app.newsfresh.MakeComplaintsInfo;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.MakeComplaintsListener;
import com.o2o.app.views.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MakeComplaintsAdapter extends BaseAdapter {
	private List<ReviewBean> list;
	private Context context;
	private Activity activity;
	private DisplayImageOptions optionsHeadImage;
	private MakeComplaintsListener makeComplaintsListener;
	/**
	 * Loaded once in the constructor and replayed on the popup each time BackZan runs.
	 */
	private Animation animation1;
	/**
	 * These four view fields (pic, num, llt, _lltZan) hold the row whose support button was
	 * clicked last. ZanClicker.onClick sets them, and BackZan and the handler read them, so they
	 * always refer to a single row at a time.
	 */
	private TextView pic;
	private TextView num;
	private LinearLayout _lltZan;
	private RelativeLayout llt;
	/**
	 * The timer is replaced on every BackZan. time is the countdown value written by the timer
	 * thread and copied into each message.
	 */
	private Timer timer;
	private int time = 0;
	/**
	 * Receives the countdown ticks from runTimerTask. A tick carrying 1 does nothing; a tick
	 * carrying 0 cancels the timer and hides the popup stored by the last support click.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 1:
				if ((Integer) msg.obj == 0) {
					timer.cancel();
					_lltZan.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}

	};

	public MakeComplaintsAdapter(Context context, List<ReviewBean> list,
			Activity _activity, MakeComplaintsListener makeComplaintsListener) {
		this.context = context;
		activity = _activity;
		this.list = list;
		this.makeComplaintsListener = makeComplaintsListener;
		// Avatars fall back to the default head drawable when the URI is empty or loading fails,
		// and are cached in memory and on disc.
		this.optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.pinglun_touxiang)
				.showImageOnFail(R.drawable.pinglun_touxiang).cacheInMemory(true)
				.cacheOnDisc(true).build();
		animation1 = AnimationUtils.loadAnimation(context,
				R.anim.score_business_query_enter);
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

	/**
	 * Reuses convertView through the Myhold tag, so findViewById runs once per inflated row. Every
	 * call rebinds all click listeners with the current position's bean, because a recycled row
	 * would otherwise act on the comment ids of the bean it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Myhold mh;
		if (v == null) {
			mh = new Myhold();
			v = LayoutInflater.from(this.context).inflate(
					R.layout.make_complaints_list, null);
			mh.iv_headpic = (CircleImageView) v.findViewById(R.id.iv_headpic);
			mh.tv_name = (TextView) v.findViewById(R.id.tv_name);
			mh.tv_guanfang = (TextView) v.findViewById(R.id.tv_guanfang);
			mh.tv_addrs1 = (TextView) v.findViewById(R.id.tv_addrs1);
			mh.tv_des = (TextView) v.findViewById(R.id.tv_des);
			mh.tv_time1 = (TextView) v.findViewById(R.id.tv_time1);
			mh.tv_del = (TextView) v.findViewById(R.id.tv_del);
			mh.tv_pinglun = (TextView) v.findViewById(R.id.tv_pinglun);
			mh.tv_zan_num = (TextView) v.findViewById(R.id.tv_zan_num);
			mh.tv_zan = (TextView) v.findViewById(R.id.tv_zan);
			mh.rlt_02 = (RelativeLayout) v.findViewById(R.id.rlt_02);
			mh.rlt_03 = (RelativeLayout) v.findViewById(R.id.rlt_03);
			mh.rlt_click = (RelativeLayout) v.findViewById(R.id.rlt_click);
			mh.llt_zan = (RelativeLayout) v.findViewById(R.id.llt_zan);
			mh.ll_popupLayout1 = (LinearLayout) v
					.findViewById(R.id.ll_popupLayout1);
			mh.tv_replycontent1 = (TextView) v
					.findViewById(R.id.tv_replycontent1);
			mh.tv_replycontent2 = (TextView) v
					.findViewById(R.id.tv_replycontent2);
			mh.tv_gengduo = (TextView) v.findViewById(R.id.tv_gengduo);
			mh.tv_time2 = (TextView) v.findViewById(R.id.tv_time2);
			mh.tv_addrs2 = (TextView) v.findViewById(R.id.tv_addrs2);
			mh.tv_del1 = (TextView) v.findViewById(R.id.tv_del1);
			mh.tv_time3 = (TextView) v.findViewById(R.id.tv_time3);
			mh.tv_addrs3 = (TextView) v.findViewById(R.id.tv_addrs3);
			mh.tv_del2 = (TextView) v.findViewById(R.id.tv_del2);
			v.setTag(mh);
		} else {
			mh = (Myhold) v.getTag();
		}

		// Matches bracketed tokens of ASCII letters, digits, underscores and CJK ideographs, for
		// example "[abc_1]". ExpressionUtil uses it to find expression codes in the text.
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
		ReviewBean bean = list.get(position);
		String imageUrl_pic = bean.getAvatar();
		if (!TextUtils.isEmpty(imageUrl_pic)) {
			// The requested image URL is sized to the avatar view's width and height through
			// Session.
			int soWidth_pic = Session.getSoWidth(activity, mh.iv_headpic);
			int soHeight_pic = Session.getSoHeight(mh.iv_headpic);
			String finalImageUrl = Session.getImageURL(imageUrl_pic, soWidth_pic,
					soHeight_pic);
			ImageManager.load(finalImageUrl, mh.iv_headpic, optionsHeadImage);
		} else {
			mh.iv_headpic.setImageDrawable(null);
			mh.iv_headpic.setBackgroundResource(R.drawable.pinglun_touxiang);
		}
		if (!TextUtils.isEmpty(bean.getName())) {
			mh.tv_name.setText(bean.getName());
		} else {
			mh.tv_name.setText("匿名");
		}
		// A userType of "1" shows the official badge and hides the estate. "0" hides the badge and
		// shows the estate name if there is one. Any other value leaves both views as the reused
		// row had them.
		if (!TextUtils.isEmpty(bean.getUserType())
				&& bean.getUserType().equals("1")) {
			mh.tv_guanfang.setVisibility(View.VISIBLE);
			mh.tv_addrs1.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(bean.getUserType())
				&& bean.getUserType().equals("0")) {
			mh.tv_guanfang.setVisibility(View.GONE);
			mh.tv_addrs1.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bean.getEstateName())) {
				mh.tv_addrs1.setText(bean.getEstateName());
				mh.tv_addrs1.setVisibility(View.VISIBLE);
			} else {
				mh.tv_addrs1.setVisibility(View.GONE);
				mh.tv_addrs1.setText("");
			}
		}

		if (!TextUtils.isEmpty(bean.getContent())) {
			SpannableString spannableString;
			// Any of these exceptions from expression parsing is only printed, and tv_des keeps
			// whatever text it had.
			try {
				spannableString = ExpressionUtil.getExpressionString(context,
						bean.getContent(), zhengze);
				SmileyParser2 parser = new SmileyParser2(context);
				mh.tv_des.setText(parser.replace(spannableString));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
		if (!TextUtils.isEmpty(bean.getCommentTime())) {
			mh.tv_time1.setText(bean.getCommentTime());
		}
		// An empty count is shown as "0" because BackZan later parses this text as an integer.
		if (!TextUtils.isEmpty(bean.getSupports())) {
			mh.tv_zan_num.setText(bean.getSupports());
		} else {
			mh.tv_zan_num.setText("0");
		}

		// The listener carries this row's views so that a click can publish them to the adapter
		// fields for BackZan.
		mh.llt_zan.setOnClickListener(new ZanClicker(position, bean
				.getCommentId(), mh.tv_zan, mh.tv_zan_num, mh.llt_zan,mh.ll_popupLayout1));

		// A suppType of "1" means the current user has already supported this comment. The count
		// turns gold and the button stops taking clicks; any other value restores the clickable
		// grey state.
		if (!TextUtils.isEmpty(bean.getSuppType())
				&& bean.getSuppType().equals("1")) {
			mh.tv_zan.setBackgroundResource(R.drawable.new_zan_xuanze);
			mh.tv_zan_num.setTextColor(context.getResources().getColor(
					R.color.gold5));
			mh.llt_zan.setClickable(false);
		} else {
			mh.tv_zan.setBackgroundResource(R.drawable.new_zan);
			mh.tv_zan_num.setTextColor(context.getResources().getColor(
					R.color.gray17));
			mh.llt_zan.setClickable(true);
		}
		// The delete button shows only when the comment's author id equals the logged-in user's id
		// in PublicDataTool.userForm.
		if (bean.getUserId().equals(
				PublicDataTool.userForm.getUserId())) {
			mh.tv_del.setVisibility(View.VISIBLE);
		} else {
			mh.tv_del.setVisibility(View.GONE);
		}
		mh.tv_del.setOnClickListener(new DelClicker(position, bean
				.getCommentId()));

		// Both listeners open the same detail screen. The row click passes index 0 and the comment
		// button passes index 1.
		mh.rlt_click.setOnClickListener(new tiaoClicker(
				bean.getCommentId(), 0));
		mh.tv_pinglun.setOnClickListener(new tiaoClicker(
				bean.getCommentId(), 1));

		// The first reply block shows only when the bean has a first reply author id.
		if (TextUtils.isEmpty(bean.getUserId1())) {
			mh.rlt_02.setVisibility(View.GONE);
		} else {
			mh.rlt_02.setVisibility(View.VISIBLE);
			String limitDecString = null;
			String huides = null;
			String desString = bean.getReplyContent1();
			// Builds the author prefix. With name "Li" this gives "Li【官方】" for an official author
			// and "Li " otherwise; an empty name is replaced by "匿名".
			if (bean.getUserType1().equals("1")) {
				if (!TextUtils.isEmpty(bean.getName1())) {
					limitDecString = bean.getName1() + "【官方】";
				} else {
					limitDecString = "匿名【官方】";
				}
			} else {
				if (!TextUtils.isEmpty(bean.getName1())) {
					limitDecString = bean.getName1() + " ";
				} else {
					limitDecString = "匿名 ";
				}
			}

			// A reply id that is neither empty nor "0" means the reply answers a named person. The
			// text becomes author + "回复" + target + " ：" + content, and only the author and target
			// parts are gold.
			if (!TextUtils.isEmpty(bean.getReplyId1())
					&& !bean.getReplyId1().equals("0")) {
				if (!TextUtils.isEmpty(bean.getReplyType1())
						&& bean.getReplyType1().equals("0")) {
					huides = " " + bean.getReplyName1() + " ：";
				} else if (!TextUtils.isEmpty(bean.getReplyType1())
						&& bean.getReplyType1().equals("1")) {
					huides = " " + bean.getReplyName1() + "【官方】 ：";
				} else {
					huides = " " + bean.getReplyName1() + " ：";
				}
				SpannableStringBuilder builder;
				builder = new SpannableStringBuilder(limitDecString + "回复"
						+ huides + desString);
				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(
						context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, 0, limitDecString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanWeak, 0, limitDecString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				ForegroundColorSpan redSpanNumber = new ForegroundColorSpan(
						context.getResources().getColor(R.color.gold5));
				// The +2 skips the two characters of "回复". For example, with prefix "Li " (length
				// 3) and huides " Wang ：" (length 7), the target span covers offsets 5 to 12.
				builder.setSpan(null, limitDecString.length() + 2,
						limitDecString.length() + 2 + huides.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanNumber, limitDecString.length() + 2,
						limitDecString.length() + 2 + huides.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				SmileyParser2 parser = new SmileyParser2(context);
				mh.tv_replycontent1.setText(parser.replace(builder));
			} else {
				// Without a reply target the text is author + " ：" + content, and the gold span
				// covers the author and the colon.
				huides = " ：";
				SpannableString spannableString = null;
				try {
					spannableString = ExpressionUtil.getExpressionString(
							context, desString, zhengze);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				SpannableStringBuilder builder = new SpannableStringBuilder(
						limitDecString + huides + spannableString);
				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(
						context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, 0, limitDecString.length()
						+ huides.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanWeak, 0, limitDecString.length()
						+ huides.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				SmileyParser2 parser = new SmileyParser2(context);
				mh.tv_replycontent1.setText(parser.replace(builder));
			}

			// The time is set without an empty check, unlike the main comment's time.
			mh.tv_time2.setText(bean.getCommentTime1());
			if (!TextUtils.isEmpty(bean.getReply1EstateName())) {
				mh.tv_addrs2.setText(bean.getReply1EstateName());
				mh.tv_addrs2.setVisibility(View.VISIBLE);
			} else {
				mh.tv_addrs2.setVisibility(View.GONE);
			}
			// Deleting a reply is offered only to its own author, and the reply's own comment id
			// is sent to the listener.
			if (bean.getUserId1().equals(
					PublicDataTool.userForm.getUserId())) {
				mh.tv_del1.setVisibility(View.VISIBLE);
			} else {
				mh.tv_del1.setVisibility(View.GONE);
			}
			mh.tv_del1.setOnClickListener(new DelHuiFuClicker(position, bean
					.getCommentId1()));
		}

		// The second reply uses the same rules as the first, with the fields suffixed 2.
		if (TextUtils.isEmpty(bean.getUserId2())) {
			mh.rlt_03.setVisibility(View.GONE);
		} else {
			mh.rlt_03.setVisibility(View.VISIBLE);
			String limitDecString = null;
			String huides = null;
			String desString = bean.getReplyContent2();
			if (bean.getUserType2().equals("1")) {
				if (!TextUtils.isEmpty(bean.getName2())) {
					limitDecString = bean.getName2() + "【官方】";
				} else {
					limitDecString = "匿名【官方】";
				}
			} else {
				if (!TextUtils.isEmpty(bean.getName2())) {
					limitDecString = bean.getName2() + " ";
				} else {
					limitDecString = "匿名 ";
				}
			}
			// Same layout and offsets as the first reply.
			if (!TextUtils.isEmpty(bean.getReplyId2())
					&& !bean.getReplyId2().equals("0")) {
				// Compares against the literal, so a null reply type falls through to the plain "
				// ：" form.
				if ("0".equals(bean.getReplyType2())) {
					huides = " " + bean.getReplyName2() + " ：";
				} else if ("1".equals(bean.getReplyType2())) {
					huides = " " + bean.getReplyName2() + "【官方】 ：";
				} else {
					huides = " " + bean.getReplyName2() + " ：";
				}
				SpannableStringBuilder builder = new SpannableStringBuilder(
						limitDecString + "回复" + huides + desString);
				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(
						context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, 0, limitDecString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanWeak, 0, limitDecString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan redSpanNumber = new ForegroundColorSpan(
						context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, limitDecString.length() + 2,
						limitDecString.length() + 2 + huides.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanNumber, limitDecString.length() + 2,
						limitDecString.length() + 2 + huides.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				SmileyParser2 parser = new SmileyParser2(context);
				mh.tv_replycontent2.setText(parser.replace(builder));
			} else {
				huides = " ：";
				SpannableStringBuilder builder = new SpannableStringBuilder(
						limitDecString + huides + desString);
				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(
						context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, 0, limitDecString.length()
						+ huides.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanWeak, 0, limitDecString.length()
						+ huides.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				SmileyParser2 parser = new SmileyParser2(context);
				mh.tv_replycontent2.setText(parser.replace(builder));
			}

			// The total reply count is parsed only when a second reply exists. For example, 5
			// replies shows "更多3条回复.." because two are already inline; 2 or fewer hides the link.
			int i_pinlun = Integer.parseInt(bean.getComments());
			if (i_pinlun > 2) {
				mh.tv_gengduo.setVisibility(View.VISIBLE);
				mh.tv_gengduo.setText("更多" + (i_pinlun - 2) + "条回复..");
			} else {
				mh.tv_gengduo.setVisibility(View.GONE);
			}
			// The "more" link opens the detail screen with index 0, the same as a row click.
			mh.tv_gengduo.setOnClickListener(new tiaoClicker(bean
					.getCommentId(), 0));
			if (!TextUtils.isEmpty(bean.getReply2EstateName())) {
				mh.tv_addrs3.setText(bean.getReply2EstateName());
				mh.tv_addrs3.setVisibility(View.VISIBLE);
			} else {
				mh.tv_addrs3.setVisibility(View.GONE);
			}
			mh.tv_time3.setText(bean.getCommentTime2());
			if (bean.getUserId2().equals(
					PublicDataTool.userForm.getUserId())) {
				mh.tv_del2.setVisibility(View.VISIBLE);
			} else {
				mh.tv_del2.setVisibility(View.GONE);
			}
			mh.tv_del2.setOnClickListener(new DelHuiFuClicker(position, bean
					.getCommentId2()));
		}
		return v;
	}

	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag.
	 */
	public class Myhold {
		private CircleImageView iv_headpic;
		private TextView tv_name;
		private TextView tv_guanfang;
		private TextView tv_addrs1;
		private TextView tv_des;
		private TextView tv_time1;
		private TextView tv_zan;
		private TextView tv_del;
		private TextView tv_zan_num;
		private RelativeLayout rlt_02;
		private RelativeLayout rlt_03;
		private TextView tv_replycontent1;
		private TextView tv_replycontent2;
		private TextView tv_time2;
		private TextView tv_gengduo;
		private TextView tv_addrs2;
		private TextView tv_del1;
		private TextView tv_time3;
		private TextView tv_addrs3;
		private TextView tv_del2;
		private RelativeLayout rlt_click;
		private TextView tv_pinglun;
		private RelativeLayout llt_zan;
		private LinearLayout ll_popupLayout1;
	}

	/**
	 * Holds the views of the row it was created for. position is stored but onClick does not read
	 * it.
	 */
	private class ZanClicker implements OnClickListener {
		private int _position;
		private String _commentId;
		private TextView _pic;
		private TextView _num;
		private RelativeLayout _llt;
		private LinearLayout _ll_popupLayout1;

		public ZanClicker(int position, String commentId, TextView pic,
				TextView num, RelativeLayout llt, LinearLayout l_popupLayout1) {
			_position = position;
			_commentId = commentId;
			_pic = pic;
			_num = num;
			_llt = llt;
			_ll_popupLayout1 = l_popupLayout1;
		}

		@Override
		public void onClick(View v) {
			// The views are published before calling the listener, so that a BackZan triggered by
			// the listener acts on this row.
			pic = _pic;
			num = _num;
			llt = _llt;
			_lltZan = _ll_popupLayout1;
			makeComplaintsListener.DianZan(_commentId);
		}

	}

	/**
	 * Requests deletion of the main comment by its id.
	 */
	private class DelClicker implements OnClickListener {
		private int _position;
		private String _commentId;

		public DelClicker(int position, String commentId) {
			_position = position;
			_commentId = commentId;
		}

		@Override
		public void onClick(View arg0) {
			makeComplaintsListener.DelMePingLun(_commentId);
		}
	}

	/**
	 * Requests deletion of a single inline reply by that reply's id.
	 */
	private class DelHuiFuClicker implements OnClickListener {
		private int _position;
		private String _commentId;

		public DelHuiFuClicker(int position, String commentId) {
			_position = position;
			_commentId = commentId;
		}

		@Override
		public void onClick(View arg0) {
			makeComplaintsListener.DelMeHuiFu(_commentId);
		}
	}

	/**
	 * Opens MakeComplaintsInfo with "commentId" and "index" extras; index tells the detail screen
	 * which action started it.
	 */
	private class tiaoClicker implements OnClickListener {
		private String _commentId;
		private int index;

		public tiaoClicker(String commentId, int _index) {
			_commentId = commentId;
			index = _index;
		}

		@Override
		public void onClick(View arg0) {
			// 调转投诉详情
			Intent intent = new Intent(context, MakeComplaintsInfo.class);
			intent.putExtra("commentId", _commentId);
			intent.putExtra("index", index);
			context.startActivity(intent);
		}

	}

	/**
	 * Must be called after a ZanClicker click, because it works on the views that the click
	 * stored.
	 */
	public void BackZan() {
		pic.setBackgroundResource(R.drawable.new_zan_xuanze);
		num.setTextColor(context.getResources().getColor(R.color.gold5));
		// Increments the displayed count, for example "12" becomes "13". It relies on getView
		// having put a number in this view.
		num.setText((Integer.parseInt(num.getText().toString()) + 1) + "");
		llt.setClickable(false);
		// Starts the countdown, then shows the popup and plays the enter animation.
		runTimerTask();
		_lltZan.setVisibility(View.VISIBLE);
		_lltZan.startAnimation(animation1);
	}

	/**
	 * The first run fires at once and sends 1, then time drops to 0. The run about one second
	 * later sends 0, and the handler cancels the timer and hides the popup.
	 */
	private void runTimerTask() {
		timer = new Timer();
		time = 1;
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				// msg.obj holds the boxed value at send time, so the decrement after sending does
				// not change the queued message.
				msg.obj = time;
				handler.sendMessage(msg);
				time--;
			}
		};
		timer.schedule(task, 0, 1000);
	}
}
