/*
 * Fills a list of review rows from ReviewBean items, building one coloured line of text per row
 * and passing taps to the MakeComplaintsListener given at construction. getView reuses inflated
 * rows through a Myhold tag, then resets the author label, optional reply target, content, estate
 * name, time and delete view from the bean on every bind. Tapping the text hands the row author's
 * id, name and type to PutHuiFu; tapping the delete view hands the row's comment id to DelMeHuiFu.
 * getCount and getView read the list on each call, so changes to it show once the adapter is
 * notified.
 */
package com.o2o.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.bean.ReviewBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.MakeComplaintsListener;

import java.util.List;

public class MakeComplaintsInfoAdapter extends BaseAdapter{
	private Context context;
	private List<ReviewBean> list;
	private Activity activity;
	private MakeComplaintsListener makeComplaintsListener;

	public MakeComplaintsInfoAdapter(Context context, List<ReviewBean> list, Activity activity,
			MakeComplaintsListener makeComplaintsListener) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.makeComplaintsListener = makeComplaintsListener;
	}

	@Override
	public int getCount() {
		// Reads the list on each call, so a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not bean ids, so a row's id shifts when items before it are
		// inserted or removed.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// Myhold in the tag, so every view below must be set again on each call or it keeps the
		// previous bean's state.
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(R.layout.make_complaints_info, null);
			mh.tv_replycontent2=(TextView) convertView.findViewById(R.id.tv_replycontent2);
			mh.tv_time3=(TextView) convertView.findViewById(R.id.tv_time3);
			mh.tv_addrs3=(TextView) convertView.findViewById(R.id.tv_addrs3);
			mh.tv_del2=(TextView) convertView.findViewById(R.id.tv_del2);
			mh.rlt_03=(RelativeLayout)convertView.findViewById(R.id.rlt_03);
			convertView.setTag(mh);
		}else{
			mh = (Myhold) convertView.getTag();
		}
		final ReviewBean b = list.get(position);
		// The whole rlt_03 block is hidden when the bean has no user id.
		if (!TextUtils.isEmpty(b.getUserId())) {
			mh.rlt_03.setVisibility(View.VISIBLE);
		}else{
			mh.rlt_03.setVisibility(View.GONE);
		}
		String content=b.getContent();
		String limitDecString=null;
		String huides=null;
		// The author label is the name, or the fixed fallback text when the name is empty,
		// followed by the 【官方】 tag when the user type is "1" and by a single space otherwise.
		if(b.getUserType().equals("1")){
			if(!TextUtils.isEmpty(b.getName())){
				limitDecString=b.getName()+"【官方】";
			}else{
				limitDecString="匿名"+"【官方】";
			}
		}else{
			if(!TextUtils.isEmpty(b.getName())){
				limitDecString=b.getName()+" ";
			}else{
				limitDecString="匿名"+" ";
			}
		}
		// A reply target is shown only when replyId is present and not "0"; replyType "1" adds the
		// 【官方】 tag to the replied-to name, and any other value gives the plain name.
		if (!TextUtils.isEmpty(b.getReplyId()) && !b.getReplyId().equals("0")) {
			if (!TextUtils.isEmpty(b.getReplyType()) && b.getReplyType().equals("0")) {
				huides=" "+b.getReplyName()+" ："; 
			} else if (!TextUtils.isEmpty(b.getReplyType()) && b.getReplyType().equals("1")) {
				huides=" "+b.getReplyName()+"【官方】"+" ："; 
			} else {
				huides=" "+b.getReplyName()+" ："; 
			}
			// The text is label + the two-character 回复 + target + content, so the target span
			// starts two characters after the label; e.g. label "Amy " (4 chars) and target " Bob
			// ：" (6 chars) colour offsets 0–4 and 6–12 in gold5, leaving 回复 uncoloured.
			SpannableStringBuilder builder = new SpannableStringBuilder(limitDecString+"回复"+huides+content);
			ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
			builder.setSpan(null, 0, limitDecString.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			builder.setSpan(redSpanWeak, 0, limitDecString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置指定位置textview的颜色
			ForegroundColorSpan redSpanNumber = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
			builder.setSpan(null, limitDecString.length()+2, limitDecString.length()+2+huides.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			builder.setSpan(redSpanNumber, limitDecString.length()+2, limitDecString.length()+2+huides.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置指定位置textview的颜色
			// A new SmileyParser2 is built on every bind and its replace result is what the
			// TextView shows.
			SmileyParser2 parser = new SmileyParser2(context);
			mh.tv_replycontent2.setText(parser.replace(builder));
		}else{
			// With no reply target the label and the " ：" separator form one coloured span, e.g.
			// "Amy " plus " ：" colours offsets 0–6.
			huides=" ："; 
			SpannableStringBuilder builder = new SpannableStringBuilder(limitDecString+huides+content);
			ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(context.getResources().getColor(R.color.gold5));
			builder.setSpan(null, 0, limitDecString.length()+huides.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			builder.setSpan(redSpanWeak, 0, limitDecString.length()+huides.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置指定位置textview的颜色
			SmileyParser2 parser = new SmileyParser2(context);
			mh.tv_replycontent2.setText(parser.replace(builder));
		}
		if(!TextUtils.isEmpty(b.getEstateName())){
			mh.tv_addrs3.setText(b.getEstateName());
			mh.tv_addrs3.setVisibility(View.VISIBLE);
		}else{
			mh.tv_addrs3.setVisibility(View.GONE);
		}
		mh.tv_time3.setText(b.getCommentTime());
		// Delete is shown only on rows whose user id equals the id in PublicDataTool.userForm; a
		// null row id always hides it.
		if(b.getUserId()!=null && b.getUserId().equals(PublicDataTool.userForm.getUserId())){
			mh.tv_del2.setVisibility(View.VISIBLE);
		}else{
			mh.tv_del2.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind so a recycled row never acts on the bean it showed
		// before.
		mh.tv_del2.setOnClickListener(new DelHuiFuClicker(position,b.getCommentId()));
		mh.tv_replycontent2.setOnClickListener(new PutPingLunClicker(b.getUserId(),b.getName(),b.getUserType()));
		return convertView;
	}
	
	/**
	 * Captures the row author's id, name and type at bind time and hands them to PutHuiFu when the
	 * text is tapped.
	 */
	private class PutPingLunClicker implements View.OnClickListener{
		private String _replyId;
		private String _replyName;
		private String _replyType;
		public PutPingLunClicker(String replyId,String replyName,String replyType){
			this._replyId=replyId;
			this._replyName=replyName;
			this._replyType=replyType;
		}
		@Override
		public void onClick(View v) {
			makeComplaintsListener.PutHuiFu(_replyId,_replyName,_replyType);
		}
		
	}
	
	/**
	 * Passes only the comment id to DelMeHuiFu; this adapter does not change its list when delete
	 * is tapped.
	 */
	private class DelHuiFuClicker implements View.OnClickListener{
		private int _position;
		private String _commentId;
		public DelHuiFuClicker(int position,String _commentId){
			this._position=position;
			this._commentId=_commentId;
		}
		@Override
		public void onClick(View v) {
			makeComplaintsListener.DelMeHuiFu(_commentId);
		}
	}
	/**
	 * Holds the child views found once at inflation; stored as the row's tag.
	 */
	public class Myhold {
		private RelativeLayout rlt_03;
		private TextView tv_replycontent2;
		private TextView tv_time3;
		private TextView tv_addrs3;
		private TextView tv_del2;
	}
}
