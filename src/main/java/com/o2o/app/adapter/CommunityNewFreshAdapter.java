/*
 * Renders a list of community comment rows from ReviewBean objects and routes taps back to the
 * host. getView binds each row: the avatar, the name and either an official badge or an estate
 * name, emoji-parsed content, a like count and state, a delete button for the current user's own
 * entries, and up to two inline replies with a "more replies" link. Like and delete taps go to
 * MakeComplaintsListener, and opening a comment starts CommunityNewFreshInfo. After a like
 * succeeds, the host calls BackZan, which updates the last tapped row through shared fields and
 * shows a popup for about one second using a Timer and the Handler.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ReviewBean;
import com.o2o.app.newsfresh.CommunityNewFreshInfo;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.MakeComplaintsListener;
import com.o2o.app.views.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps no per-row state of its own except the views captured by the most recent like tap, so only
 * one like confirmation can be pending at a time.
 */
public class CommunityNewFreshAdapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	private List<ReviewBean> list;
	private MakeComplaintsListener makeComplaintsListener;
	private DisplayImageOptions optionsHeadImage;
	/**
	 * Like icon, count text and like button of the row whose like was tapped last; ZanClicker sets
	 * them and BackZan reads them, so BackZan needs an earlier like tap.
	 */
	private TextView pic,num;
	private RelativeLayout llt;
	// 动画
	private Animation animation1;
	/**
	 * Popup layout of the last liked row; BackZan shows it and the Handler hides it again when the
	 * countdown reaches zero.
	 */
	private LinearLayout _lltZan;
	/**
	 * The countdown timer and its counter; runTimerTask creates a new Timer on each call and
	 * resets time to 1.
	 */
	private Timer timer;
	private int time =0;
	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the adapter, so the
	 * timer thread's messages touch views only on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The message carries the countdown value before its decrement; only the tick that
				// carries 0 stops the timer and hides the popup.
				if((Integer) msg.obj == 0){
					timer.cancel();
					_lltZan.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * View holder stored as the row's tag, so a recycled row skips its findViewById lookups.
	 */
	public class Myhold {
		private CircleImageView iv_headpic;
		private TextView tv_name, tv_guanfang, tv_time1, tv_zan_num,
				tv_des, tv_del, tv_pinglun, tv_time2, tv_replycontent1,
				tv_replycontent2, tv_gengduo, tv_time3,
				tv_addrs1,tv_addrs2,tv_addrs3,tv_del1,tv_del2;
		private ImageView iv_xiaxian;
		private TextView tv_zan;
		private RelativeLayout rlt_02,rlt_03,rlt_click,llt_zan;
		private LinearLayout ll_popupLayout1;
	}
	/**
	 * The context inflates rows, loads resources and starts activities, and the activity is passed
	 * only to Session.getSoWidth; the list is kept by reference, so the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	public CommunityNewFreshAdapter(Context context, List<ReviewBean> list,
			Activity _activity, MakeComplaintsListener makeComplaintsListener) {
		this.context = context;
		this.activity = _activity; 
		this.list = list;
		this.makeComplaintsListener = makeComplaintsListener;
		// Avatar options: a missing URL or a failed load falls back to the default avatar
		// drawable, and the image is cached in memory and on disc.
		optionsHeadImage = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.pinglun_touxiang)
		.showImageOnFail(R.drawable.pinglun_touxiang).cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		// Loaded once here and reused by every BackZan call.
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
		// Positions act as ids, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		// Inflates and caches the views only for a new row; a recycled row reuses its holder, so
		// every view that one bean sets must be reset for the next.
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.make_complaints_list, null);
			mh.iv_headpic = (CircleImageView) convertView
					.findViewById(R.id.iv_headpic);
			mh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mh.tv_guanfang = (TextView) convertView
					.findViewById(R.id.tv_guanfang);
			mh.tv_addrs1 = (TextView) convertView
					.findViewById(R.id.tv_addrs1);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			mh.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);
			mh.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			mh.tv_pinglun = (TextView) convertView
					.findViewById(R.id.tv_pinglun);
			mh.tv_zan_num = (TextView) convertView
					.findViewById(R.id.tv_zan_num);
			mh.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			mh.rlt_02 = (RelativeLayout) convertView
					.findViewById(R.id.rlt_02);
			mh.rlt_03 = (RelativeLayout) convertView
					.findViewById(R.id.rlt_03);
			mh.rlt_click = (RelativeLayout) convertView
					.findViewById(R.id.rlt_click);
			mh.llt_zan = (RelativeLayout) convertView.findViewById(R.id.llt_zan);
			mh.ll_popupLayout1 = (LinearLayout) convertView
					.findViewById(R.id.ll_popupLayout1);
			mh.tv_replycontent1 = (TextView) convertView
					.findViewById(R.id.tv_replycontent1);
			mh.tv_replycontent2 = (TextView) convertView
					.findViewById(R.id.tv_replycontent2);
			mh.tv_gengduo = (TextView) convertView
					.findViewById(R.id.tv_gengduo);
			mh.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
			mh.tv_addrs2 = (TextView) convertView
					.findViewById(R.id.tv_addrs2);
			mh.tv_del1 = (TextView) convertView.findViewById(R.id.tv_del1);
			mh.tv_time3 = (TextView) convertView.findViewById(R.id.tv_time3);
			mh.tv_addrs3 = (TextView) convertView
					.findViewById(R.id.tv_addrs3);
			mh.tv_del2 = (TextView) convertView.findViewById(R.id.tv_del2);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// Matches bracketed tokens of letters, digits, CJK characters or underscores, such as
		// "[smile]", which ExpressionUtil then turns into expression images.
		String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]"; // /创建正则表达式的规则
		final ReviewBean bean = list.get(position);
		bean.isB_v();
		// 头像
		String imageUrl_pic = bean.getAvatar();
		// The image URL is built with the measured view size from Session; with no avatar, the
		// drawable is cleared and the default shown as background so a recycled row does not keep
		// another user's picture.
		if (!TextUtils.isEmpty(imageUrl_pic)) {
			int soWidth_pic = Session.getSoWidth(activity, mh.iv_headpic);
			int soHeight_pic = Session.getSoHeight(mh.iv_headpic);
			String finalImageUrl = Session.getImageURL(imageUrl_pic,
					soWidth_pic, soHeight_pic);
			ImageManager.load(finalImageUrl, mh.iv_headpic,
					optionsHeadImage);
		} else {
			mh.iv_headpic.setImageDrawable(null);
			mh.iv_headpic
					.setBackgroundResource(R.drawable.pinglun_touxiang);
		}
		
		if(!TextUtils.isEmpty(bean.getName())){
			mh.tv_name.setText(bean.getName());
		}else{
			// A missing name is shown as "匿名" (anonymous).
			mh.tv_name.setText("匿名");
		}
		// Type "1" shows the official badge and hides the estate line; type "0" shows the estate
		// name, or hides the line if there is none; any other value leaves both views as they
		// were.
		if (!TextUtils.isEmpty(bean.getUserType()) && bean.getUserType().equals("1")) {
			mh.tv_guanfang.setVisibility(View.VISIBLE);
			mh.tv_addrs1.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(bean.getUserType())  && bean.getUserType().equals("0")){
			mh.tv_guanfang.setVisibility(View.GONE);
			mh.tv_addrs1.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(bean.getEstateName())){
				mh.tv_addrs1.setText(bean.getEstateName());
				mh.tv_addrs1.setVisibility(View.VISIBLE);
			}else{
				mh.tv_addrs1.setText("");
				mh.tv_addrs1.setVisibility(View.GONE);
			}
		}

		// Content goes through ExpressionUtil first and then SmileyParser2; on one of the three
		// caught exceptions the stack trace is printed and tv_des is not updated.
		if (!TextUtils.isEmpty(bean.getContent())) {
			try {
				SpannableString spannableString = ExpressionUtil
						.getExpressionString(context, bean.getContent(), zhengze);
				SmileyParser2 parser = new SmileyParser2(
						context);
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
		// A missing like count is shown as "0" so BackZan can always parse and increment it.
		if (!TextUtils.isEmpty(bean.getSupports())) {
			mh.tv_zan_num.setText(bean.getSupports());
		}else{
			mh.tv_zan_num.setText("0");
		}
		//点赞
		mh.llt_zan
				.setOnClickListener(new ZanClicker(position,bean.getCommentId(),mh.tv_zan,mh.tv_zan_num,mh.llt_zan,mh.ll_popupLayout1));
		// Already liked ("1"): filled icon, gold count and a button that cannot be clicked.
		// setOnClickListener makes a view clickable, so setClickable has to come after the
		// listener is attached or the liked state would be undone.
		if (!TextUtils.isEmpty(bean.getSuppType()) && bean.getSuppType().equals("1")) {
			mh.tv_zan.setBackgroundResource(R.drawable.new_zan_xuanze);
			mh.tv_zan_num.setTextColor(context.getResources().getColor(R.color.gold5));
			mh.llt_zan.setClickable(false);
		}else{
			mh.tv_zan.setBackgroundResource(R.drawable.new_zan);
			mh.tv_zan_num.setTextColor(context.getResources().getColor(R.color.gray17));
			mh.llt_zan.setClickable(true);
		}
		
		// The delete button is shown only for the logged-in user's own comment; its listener is
		// attached in every case.
		if(bean.getUserId().equals(PublicDataTool.userForm.getUserId())){
			mh.tv_del.setVisibility(View.VISIBLE);
		}else{
			mh.tv_del.setVisibility(View.GONE);
		}
		// The row body and "more" link open the detail screen with index 0, while the comment
		// button uses index 1.
		mh.tv_del.setOnClickListener(new DelClicker(position,bean.getCommentId()));
		//点击条
		mh.rlt_click
		.setOnClickListener(new tiaoClicker(bean.getCommentId(),0));
		//点击条评论
		mh.tv_pinglun
		.setOnClickListener(new tiaoClicker(bean.getCommentId(),1));

		// The first reply block is shown only when the bean has a first replier id.
		if (TextUtils.isEmpty(bean.getUserId1())) {
			mh.rlt_02.setVisibility(View.GONE);
		}else{
			mh.rlt_02.setVisibility(View.VISIBLE);
			String huify = null;
			String huides = null;
			String desString = bean.getReplyContent1();
			if (!TextUtils.isEmpty(bean.getUserType1()) && bean.getUserType1().equals("1")) {
				if(!TextUtils.isEmpty(bean.getName1())){
					huify = bean.getName1() + "【官方】";
				}else{
					huify = "匿名【官方】";
				}
				
			}else{
				if(!TextUtils.isEmpty(bean.getName1())){
					huify = bean.getName1() + " ";
				}else{
					huify = "匿名 ";
				}
			}
			
			// A reply id other than empty or "0" means the reply targets another user, so the text
			// becomes "name 回复 target ：content" ("回复" means replies to); otherwise it is "name
			// ：content".
			if(!TextUtils.isEmpty(bean.getReplyId1()) && !bean.getReplyId1().equals("0")){
				if ("0".equals(bean.getReplyType1())) {
					huides = " " + bean.getReplyName1() +" ："; 
				}else if ("1".equals(bean.getReplyType1())) {
					huides = " " + bean.getReplyName1() + "【官方】"+" ："; 
				}else{
					huides = " " + bean.getReplyName1() +" ："; 
				}
				// "回复" is two characters, so the target span starts at huify.length() + 2; with
				// huify "Ann " (4 chars) and huides " Bob ：" (6 chars), gold covers 0 to 4 and 6
				// to 12, and the content keeps its default color.
				SpannableStringBuilder builder = new SpannableStringBuilder(huify + "回复" + huides + desString);
				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, 0, huify.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanWeak, 0, huify.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan redSpanNumber = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, huify.length() + 2, huify.length() + 2 + huides.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanNumber, huify.length() + 2, huify.length() + 2 + huides.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SmileyParser2 parser = new SmileyParser2(
						context);
				mh.tv_replycontent1.setText(parser.replace(builder));
			}else{
				
				// In the no-target form, the gold span covers the name and the " ：" separator
				// together, from 0 to huify.length() + huides.length().
				huides = " ："; 
				SpannableString spannableString = null;
				try {
					spannableString = ExpressionUtil
							.getExpressionString(context, desString, zhengze);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				// String concatenation turns the parsed SpannableString back into plain text, so
				// SmileyParser2 below works on the characters.
				SpannableStringBuilder builder = new SpannableStringBuilder(huify + huides + spannableString);
				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, 0, huify.length()+huides.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanWeak, 0, huify.length() + huides.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				SmileyParser2 parser = new SmileyParser2(
						context);
				mh.tv_replycontent1.setText(parser.replace(builder));
			}
			mh.tv_time2.setText(bean.getCommentTime1());
			
			if(!TextUtils.isEmpty(bean.getReply1EstateName())){
				mh.tv_addrs2.setText(bean.getReply1EstateName());
				mh.tv_addrs2.setVisibility(View.VISIBLE);
			}else{
				mh.tv_addrs2.setVisibility(View.GONE);
			}
			// As with the main comment, the reply delete button shows only for the current user's
			// reply, and deleting passes the reply's own id.
			if(bean.getUserId1().equals(PublicDataTool.userForm.getUserId())){
				mh.tv_del1.setVisibility(View.VISIBLE);
			}else{
				mh.tv_del1.setVisibility(View.GONE);
			}
			mh.tv_del1.setOnClickListener(new DelHuiFuClicker(position,bean.getCommentId1()));
		}
		// The second reply block mirrors the first, and it alone carries the "more replies" link.
		if (TextUtils.isEmpty(bean.getUserId2())) {
			mh.rlt_03.setVisibility(View.GONE);
		}else{
			mh.rlt_03.setVisibility(View.VISIBLE);
			String huify = null;
			String huides = null;
			String desString = bean.getReplyContent2();
			if (!TextUtils.isEmpty(bean.getUserType2()) && bean.getUserType2().equals("1")) {
				if(!TextUtils.isEmpty(bean.getName2())){
					huify = bean.getName2() + "【官方】";
				}else{
					huify = "匿名【官方】";
				}
				
			}else if(!TextUtils.isEmpty(bean.getName2())){
				huify = bean.getName2() + " ";
			}else{
				huify = "匿名 ";
			}
			if(!TextUtils.isEmpty(bean.getReplyId2()) && !bean.getReplyId2().equals("0")){
				if ("0".equals(bean.getReplyType2())) {
					huides = " " + bean.getReplyName2() +" ："; 
				}else if ("1".equals(bean.getReplyType2())) {
					huides = " " + bean.getReplyName2() + "【官方】"+" ："; 
				}else{
					huides = " " + bean.getReplyName2() +" ："; 
				}
				
				SpannableStringBuilder builder = new SpannableStringBuilder(huify + "回复" + huides + desString);
				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, 0, huify.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanWeak, 0, huify.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan redSpanNumber = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, huify.length() + 2, huify.length() + 2 + huides.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanNumber, huify.length() + 2, huify.length() + 2 + huides.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SmileyParser2 parser = new SmileyParser2(
						context);
				mh.tv_replycontent2.setText(parser.replace(builder));
			}else{
				huides = " ："; 
				SpannableStringBuilder builder = new SpannableStringBuilder(huify + huides + desString);
				ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
				builder.setSpan(null, 0, huify.length() + huides.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpanWeak, 0, huify.length() + huides.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SmileyParser2 parser = new SmileyParser2(
						context);
				mh.tv_replycontent2.setText(parser.replace(builder));	
			}
			// Two replies are shown inline, so the link counts the rest; with a comments value of
			// "5", it reads "更多3条回复.." (3 more replies), and with 2 or fewer it is hidden.
			int i_pinlun = Integer.parseInt(bean.getComments());
			if((i_pinlun-2)>0){
				mh.tv_gengduo.setVisibility(View.VISIBLE);
				mh.tv_gengduo.setText("更多"+(i_pinlun-2)+"条回复..");
			}else{
				mh.tv_gengduo.setVisibility(View.GONE);
			}
			mh.tv_gengduo.setOnClickListener(new tiaoClicker(bean.getCommentId(),0));
			
			
			if(!TextUtils.isEmpty(bean.getReply2EstateName())){
				mh.tv_addrs3.setText(bean.getReply2EstateName());
				mh.tv_addrs3.setVisibility(View.VISIBLE);
			}else{
				mh.tv_addrs3.setVisibility(View.GONE);
			}
			mh.tv_time3.setText(bean.getCommentTime2());
			if(bean.getUserId2().equals(PublicDataTool.userForm.getUserId())){
				mh.tv_del2.setVisibility(View.VISIBLE);
			}else{
				mh.tv_del2.setVisibility(View.GONE);
			}
			 mh.tv_del2.setOnClickListener(new DelHuiFuClicker(position,bean.getCommentId2()));
		}
		return convertView;
	}
	/**
	 * Captures the row's like views at bind time, so a later callback can update the row that was
	 * actually tapped.
	 */
	private class ZanClicker implements android.view.View.OnClickListener {
		private int _position;
		private String _commentId;
		private TextView _pic,_num;
		private RelativeLayout _llt;
		private LinearLayout _ll_popupLayout1;
		public ZanClicker(int position,String commentId,TextView pic,TextView num,RelativeLayout llt,LinearLayout l_popupLayout1) {
			this._position = position;
			this._commentId = commentId;
			this._pic = pic;
			this._num = num;
			this._llt = llt;
			this._ll_popupLayout1 =l_popupLayout1; 
		}

		@Override
		public void onClick(View v) {
			// Publishes this row's views into the adapter's shared fields before notifying the
			// host, which calls BackZan for the result.
			pic = _pic;
			num = _num;
			llt = _llt;
			_lltZan =_ll_popupLayout1; 
			makeComplaintsListener.DianZan(_commentId);
		}
	}
	private class DelClicker implements android.view.View.OnClickListener {
		private int _position;
		private String _commentId;
		public DelClicker(int position,String commentId) {
			this._position = position;
			this._commentId = commentId;
		}
		@Override
		public void onClick(View v) {
			makeComplaintsListener.DelMePingLun(_commentId);
		}
	}
	
	
	/**
	 * Opens the detail screen for one top-level comment; index tells that screen which control
	 * opened it.
	 */
	private class tiaoClicker implements android.view.View.OnClickListener {
		private String _commentId;
		private  int index;
		public tiaoClicker(String commentId,int _index) {
			this._commentId = commentId;
			this.index = _index;
		}
		@Override
		public void onClick(View v) {  
			Intent intent = new Intent(context, CommunityNewFreshInfo.class);
			/**
			 * 传过去一个评论的id，
			 */
			intent.putExtra("commentId", _commentId);
			intent.putExtra("index", index);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Deletes one inline reply by its own comment id, not by the parent's id.
	 */
	private class DelHuiFuClicker implements android.view.View.OnClickListener {
		private int _position;
		private String _commentId;
		public DelHuiFuClicker(int position,String commentId) {
			this._position = position;
			this._commentId = commentId;
		}
		@Override
		public void onClick(View v) {
			makeComplaintsListener.DelMeHuiFu(_commentId);
		}
	}
	/**
	 * 刷新点赞
	 */
	public void BackZan(){
		// Marks the last tapped row as liked without rebinding the list: filled icon, gold count,
		// one added to the count and the button disabled.
		pic.setBackgroundResource(R.drawable.new_zan_xuanze);
		num.setTextColor(context.getResources().getColor(R.color.gold5));  
		// The count is parsed from the view's current text, so "7" becomes "8"; getView always
		// writes a numeric string here.
		num.setText(Integer.parseInt(num.getText().toString()) + 1+"");
		llt.setClickable(false);
		// Starts the hide countdown, then shows the popup and plays the enter animation.
		runTimerTask();
		_lltZan.setVisibility(View.VISIBLE);
		_lltZan.startAnimation(animation1);
		
	}
	
	/**
	 * Schedules a tick at once and then every 1000 ms; each tick posts the current time to the
	 * Handler and then decrements it.
	 */
	private void runTimerTask() {  
		 timer = new Timer();  
		  time = 1;
		  TimerTask task = new TimerTask() { 
		   public void run() { 
		    Message msg = new Message(); 
		    msg.what = 1; 
		    msg.obj = time;
		    handler.sendMessage(msg); 
		    time--;
		   } 
		  }; 
		  // Trace from time = 1: the first tick posts 1 and the popup stays; about one second
		  // later the next tick posts 0, so the Handler cancels the timer and hides the popup.
		  timer.schedule(task, 0, 1000);  
		 }
}
