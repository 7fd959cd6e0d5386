/*
 * Shows the comment and reply rows for a market item and lets the user start a reply to a row's
 * author. getView binds each row (avatar, name with an official marker, a reply prefix, last-row
 * background) and gives the reply button a click handler. That handler writes the reply target
 * into the shared Session and calls showEdit, which focuses the EditText passed to the constructor
 * and opens the soft keyboard. setPeculiarListener registers a callback that getView calls with
 * each row's reply button, and PublicDataTool.userForm must be set before rows are drawn because
 * getView reads the current user id from it.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpItemAdapter extends BaseAdapter {

	private Context context;
	private List<MarketItemBean> list;
	public String itemUseId;
	private DisplayImageOptions optionsHeadImage;
	/**
	 * Null until setPeculiarListener runs; getView treats a non-null value as the signal to call
	 * peculiarListener.
	 */
	private ArrayList<Integer> peculiarView;
	private FoodAdapterListener peculiarListener;
	private EditText replyEdit;
	private Session session;
	private Activity activity;
	
	public HelpItemAdapter(Context context,Session mSession,List<MarketItemBean> list, EditText replyEdit, String itemUseId,Activity activity) {
		this.context = context;
		this.list = list;
		this.replyEdit = replyEdit;
		this.itemUseId = itemUseId;
		this.session = mSession;
		this.activity = activity;
		
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * Set ListView peculiar view listener
	 * @param listener
	 * @param viewID
	 */
	public void setPeculiarListener(FoodAdapterListener listener,Integer... viewID) {
		this.peculiarListener = listener;
		// With no ids passed the list is empty but not null, so getView still calls the listener.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			mh = new Myhold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.service_market_listitem, null);
			mh.iv_headpic = (CircleImageView) convertView.findViewById(R.id.iv_headpic);
			mh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			mh.btn_huifu = (Button) convertView.findViewById(R.id.btn_huifu);
			mh.rlt_01=(RelativeLayout) convertView.findViewById(R.id.rlt_01);
			mh.iv_dianxian=(ImageView) convertView.findViewById(R.id.iv_dianxian);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		// Only the last row of a list with two or more rows gets the lbbj_xia background and no
		// divider; with 3 rows, position 2 gets it, while a single row at position 0 gets
		// lbbj_zhong with the divider.
		if(list.size()-1==position&&position!=0){
			mh.rlt_01.setBackgroundResource(R.drawable.lbbj_xia);
			mh.iv_dianxian.setVisibility(View.GONE);
		}else{
			mh.rlt_01.setBackgroundResource(R.drawable.lbbj_zhong);	
			mh.iv_dianxian.setVisibility(View.VISIBLE);
		}
		
		final MarketItemBean bean=list.get(position);
		
		final String userIDOther= bean.getUserId();
		// Set on every bind, so Session holds the author of the most recently bound row; the click
		// handler sets the reply target separately.
		session.setUserIDOther(userIDOther);
		final String userIDMy=PublicDataTool.userForm.getUserId();
		//头像
			String imageUrl =bean.getAvatar();
			int  width = Session.getSoWidth(activity,mh.iv_headpic);
			int  height = Session.getSoHeight(mh.iv_headpic);
			
			// The avatar loads on every bind, whatever the path holds, so a recycled row's old
			// image is always replaced.
			String finalImageUrl = Session.getImageURL(imageUrl, width, height);
			ImageManager.load(finalImageUrl, mh.iv_headpic,optionsHeadImage);
		
		if(!TextUtils.isEmpty(bean.getName())){
			// User type "1" appends the official marker; the null check comes before equals so a
			// missing type counts as not official.
			if(bean.getUserType()!=null&&bean.getUserType().equals("1")){
				mh.tv_name.setText(bean.getName()+"（官方）");
			}else{
				mh.tv_name.setText(bean.getName());
			}
		}else{
			if(bean.getUserType()!=null&&bean.getUserType().equals("1")){
				mh.tv_name.setText("匿名（官方）");
			}else{
				mh.tv_name.setText("匿名");
			}
		}
		
		String replyname;
		if(!TextUtils.isEmpty(bean.getReplyName())){
			replyname=bean.getReplyName();
		}else{
			replyname="匿名";
		}
		mh.tv_time.setText(bean.getCommentTime());
		// A reply id that is null or "0" marks a top-level comment, shown as the bare content.
		// Otherwise, with reply name "A", reply type "1" and content "hi", the text is
		// "回复A（官方）:hi".
		if(bean.getReplyId()!=null&&!bean.getReplyId().equals("0")){
			if(bean.getReplyType()!=null&&bean.getReplyType().equals("1")){
				mh.tv_des.setText("回复"+replyname+"（官方）:"+bean.getContent());
			}else{
				mh.tv_des.setText("回复"+replyname+":"+bean.getContent());
			}
			
		
		}else{
			mh.tv_des.setText(bean.getContent());
		}
		// Captured as finals so the click handler uses this row's author as it was when the row
		// was bound.
		final String replayerName=bean.getName();
		final String replayerType=bean.getUserType();
		

		if(peculiarView != null){
			// Runs before setOnClickListener below, so any click listener it sets on the button is
			// replaced by the one that follows.
			peculiarListener.handlePeculiarView(mh.btn_huifu, position);
		}
		
		
		
		mh.btn_huifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping reply on one's own comment only shows a toast; otherwise the hint is set
				// and the reply type, id, name and click flag are stored in Session.
				if(!userIDOther.equals(userIDMy)){
					String replayContent="回复"+replayerName+":";
					showEdit(replayContent);
					session.setReplayerType(replayerType);
					session.setReplayId(userIDOther);
					session.setReplayWho(replayerName);
					session.setReplayClick(true);
				}else{
				
					Session.displayToastShort(context,"您不能自己回复自己");
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Places the cursor at the end of any text already typed, then requests focus before asking
	 * InputMethodManager for the keyboard, since showSoftInput acts on the focused view.
	 */
	private void showEdit(String name){
		replyEdit.setHint(name);
		replyEdit.setFocusableInTouchMode(true);
		Editable etext = replyEdit.getText(); 
		int position = etext.length(); 
		Selection.setSelection(etext,position);
		replyEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) replyEdit.getContext()
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(replyEdit, 0);
	}
	
	/**
	 * Holder kept on each row's tag; getView looks up these views once per inflated row.
	 */
	public class Myhold {
		CircleImageView iv_headpic;
		TextView tv_name, tv_time, tv_des;
		Button btn_huifu;
		RelativeLayout rlt_01;
		ImageView iv_dianxian;
	}

}
