/*
 * Binds a list of HelpBean posts to list rows and runs a short-lived support popup for one row. A
 * row is either an ad row, when the bean has a non-empty mogoUrl, or a post row with avatar, name,
 * optional label and pinned marker, time, smiley-parsed text, support and comment counts, and up
 * to two thumbnails. Tapping the support count only forwards the post ID and position to
 * MakeComplaintsListener. After setSelectIndex names a position, the next getView for it calls
 * click_supportsLater, which stores the popup in Session and starts a timer; the handler hides it
 * about a second later and resets selectIndex.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.HelpBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.listener.MakeComplaintsListener;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewTalkAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions options1 = null;
	private DisplayImageOptions options3 = null;
	private Activity activity;
	private Session mSession;

	private RelativeLayout rlt_01;
	private EditText et_name1;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Position whose row shows the support popup on its next bind; -1 means none. It is set by
	 * setSelectIndex and reset to -1 by the handler when the popup is hidden.
	 */
	private int selectIndex = -1; // 选择id

	/**
	 * At most one Timer is live: runTimerTask cancels the previous one before creating another,
	 * and the handler cancels it after its first message.
	 */
	private Timer timer;
	/**
	 * Sent as message.obj by the timer task; handleMessage reads only msg.what, so this value does
	 * not affect hiding.
	 */
	private int time = 0;
	/**
	 * These three are overwritten by each dianZanClicker constructor, so they hold the popup,
	 * count view and count of the most recently bound row, not of the tapped one.
	 */
	private LinearLayout demo;
	private TextView tv_demo;
	private int i_num;
	
	/** 设置点赞动画 */
	private Animation animation1;

	
	private List<HelpBean> list;
	
	private MakeComplaintsListener makeComplaintsListener;

	/** 点赞和不赞popView消失任务栈 */
	private Handler handler = new Handler() {
		// A no-argument Handler uses the Looper of the thread that built the adapter, so the
		// adapter must be created on the UI thread for these view changes, which arrive from the
		// timer thread, to run there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
					// Hides the popup last stored in Session by click_supportsLater rather than
					// one tied to a row, and clears selectIndex so later binds keep every popup
					// hidden.
					mSession.getPopuView().setVisibility(View.GONE);
					selectIndex=-1;
					 // Stops the repeating task, so the popup is normally hidden by the first
					 // message, one second after runTimerTask.
					 timer.cancel();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Keeps the caller's list by reference, not a copy, so changes the caller makes to it appear
	 * after notifyDataSetChanged.
	 */
	public NewTalkAdapter(Context context, List<HelpBean> list,
			 RelativeLayout rlt_01,EditText et_name1,Activity _activity ,MakeComplaintsListener makeComplaintsListener) {
		
		this.context = context;
		this.list = list;
		this.rlt_01 = rlt_01;
		this.et_name1 = et_name1;
		this.activity = _activity;
		mSession = Session.get(context);

		// Avatar options: images are cached in memory and on disk, and the default avatar drawable
		// stands in when the URL is empty or loading fails.
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();

		// Thumbnail options: a transparent stub while loading, a 100 ms delay before loading, a
		// 500 ms fade-in, RGB_565 bitmaps at two bytes per pixel instead of four, and the thtp
		// drawable on failure.
		options3 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)
				.showImageOnFail(R.drawable.thtp)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.cacheOnDisc(true).build();

		// Empties the memory cache of the shared ImageLoader singleton, which affects every screen
		// that uses it, not only this list.
		imageLoader.clearMemoryCache();
		
		// Loaded once and reused for every popup that click_supportsLater shows.
		animation1 = AnimationUtils.loadAnimation(context,
				R.anim.score_business_query_enter);
		
		// 举报评论回调监听
		this.makeComplaintsListener=makeComplaintsListener;
		

	}
	/** 清空数据 */
	public void clearData(){
		// Clears the list object in place, the same object the caller passed in or set with
		// setList; a null list is left alone.
		if(list!=null){
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// There is no null check, so a list must be supplied before the adapter is attached.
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
	 * Replaces the reference without notifyDataSetChanged; the caller must refresh for the rows to
	 * change.
	 */
	public void setList(ArrayList<HelpBean> mDataResources) {
		this.list = mDataResources;
		
	}

	/**
	 * View holder stored as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class Myhold {
		// 头像
		CircleImageView iv_touxiang;
		TextView tv_nickname;
		TextView tv_data;
		TextView tv_info;
		LinearLayout llt_back;
		TextView tv_comment;

		/**
		 * 点赞
		 */
		TextView tv_zan;
		/** 标签 */
		TextView tv_label;
		/** 标签背景 */
		RelativeLayout rlt_back;
		
		/** Popup布局 */
		LinearLayout ll_Popup;
		
		/** 置顶背景 */
		RelativeLayout rlt_ding;
		
		ImageView iv_toutiao_01;
		ImageView iv_toutiao_02;
		TextView tv_more;
		
		/** 添加广告 */
		ImageView iv_guanggao;
		LinearLayout llt_max;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View demo = convertView;
		final Myhold mh;

		 // On the first use of a row the layout is inflated and its children cached in Myhold; on
		 // later uses the holder is read back from the tag.
		 if (demo == null) {
			mh = new Myhold();
			demo = LayoutInflater.from(context).inflate(
					R.layout.new_talk_item, null);
			// 初始化控件
			
			mh.iv_touxiang = (CircleImageView) demo.findViewById(R.id.iv_touxiang);
			mh.tv_nickname = (TextView) demo.findViewById(R.id.tv_nickname);
			mh.tv_data = (TextView) demo.findViewById(R.id.tv_data);
			mh.tv_info = (TextView) demo.findViewById(R.id.tv_info);
			mh.tv_comment = (TextView) demo.findViewById(R.id.tv_comment);
			
			mh.tv_zan = (TextView) demo.findViewById(R.id.tv_zan);
			
			mh.tv_label = (TextView) demo.findViewById(R.id.tv_label);
			/** label背景 */
			mh.rlt_back =(RelativeLayout) demo.findViewById(R.id.rlt_back);
			
			/** 弹出布局 */
			mh.ll_Popup =(LinearLayout) demo.findViewById(R.id.ll_popupLayout);
			mh.llt_back =(LinearLayout) demo.findViewById(R.id.llt_back);
			
			
			/** 置顶布局 */
			mh.rlt_ding =(RelativeLayout) demo.findViewById(R.id.rlt_ding);
			
			mh.iv_toutiao_01 =(ImageView) demo.findViewById(R.id.iv_toutiao_01);
			mh.iv_toutiao_02 =(ImageView) demo.findViewById(R.id.iv_toutiao_02);
			mh.tv_more =(TextView) demo.findViewById(R.id.tv_more);
			
			
			/** 添加广告 */
			mh.iv_guanggao = (ImageView) demo.findViewById(R.id.iv_guanggao);
			
			
			mh.llt_max= (LinearLayout) demo.findViewById(R.id.llt_max);
			
			demo.setTag(mh);

		} else {
			mh = (Myhold) demo.getTag();

		}

		final HelpBean bean = list
				.get(position);

		// A non-empty mogoUrl makes this an ad row: only the ad image shows and the whole post
		// layout llt_max is hidden. Both visibilities are set in each branch because a recycled
		// row may come from the other kind.
		if(!TextUtils.isEmpty(bean.getMogoUrl())){
			/** 文字和图片广告布局*/
			mh.iv_guanggao.setVisibility(View.VISIBLE);
			mh.llt_max.setVisibility(View.GONE);
			String fianlImageUrl = bean.getMogoUrl();
			
			ImageManager.load(fianlImageUrl,mh.iv_guanggao,options1);
			
		}else{
			mh.iv_guanggao.setVisibility(View.GONE);
			mh.llt_max.setVisibility(View.VISIBLE);
			
			/**1 --* 头像 */

			if (!TextUtils.isEmpty(bean.getAvatar())) {
				String imageUrl = bean.getAvatar();
				// The avatar URL is rewritten by Session.getImageURL with a width and height
				// derived from the avatar view.
				int soWidth_head = Session.getSoWidth(activity, mh.iv_touxiang);
				int soHeight_henad = Session.getSoHeight(mh.iv_touxiang);
				String finalImageUrl = Session.getImageURL(imageUrl,
						soWidth_head, soHeight_henad);

				ImageLoader.getInstance().displayImage(finalImageUrl, mh.iv_touxiang,
						options1);
				
				LogUtils.D("devlog--社区聊吧图像-"+finalImageUrl);

				
			} else {
				// An empty avatar still goes to ImageManager with options1, whose empty-URI image
				// is the default avatar.
				ImageManager.load(bean.getAvatar(), mh.iv_touxiang, options1);
			}
			/**2 --* 昵称 */
			if (!TextUtils.isEmpty(bean.getPublisherName())) {
				mh.tv_nickname.setText(bean.getPublisherName());
			} else {
				mh.tv_nickname.setText("匿名");
			}
			/** 3-- label 标签*/
			if (!TextUtils.isEmpty(bean.getTypeName())&&mSession.getTalkType().equals("1")) {
				// The label shows only when the post has a type name and the session's talk type
				// is "1"; otherwise its background layout is hidden.
				mh.tv_label.setText(bean.getTypeName());
				mh.rlt_back.setVisibility(View.VISIBLE);
			} else {
				mh.rlt_back.setVisibility(View.GONE);
			}
			
			/** 3--置顶 */
			if (!TextUtils.isEmpty(bean.getIsTop())&&bean.getIsTop().equals("1")) {
				

				// Only an isTop of exactly "1" shows the pinned layout; an empty, null or other
				// value hides it.
				mh.rlt_ding.setVisibility(View.VISIBLE);
			}else{
				mh.rlt_ding.setVisibility(View.GONE);
			}

			/** 4-- 日期 */
			mh.tv_data.setText(bean.getTime());

			/* 表情 */
			String str = bean.getBrief();
			// Smiley codes in the brief are replaced before display. If replace throws one of the
			// caught exceptions, the stack trace is printed and tv_info keeps the text it already
			// had.
			try {
				SmileyParser2 parser2 = new SmileyParser2(context);
				mh.tv_info.setText(parser2.replace(str));
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}
			
		/** 点赞数 */
		mh.tv_zan.setText(" "+bean.getSupports());
		
		// Only the row at selectIndex gets the popup; every other row hides it explicitly, since a
		// recycled row may still show one. parseInt needs supports to be a plain integer: "12"
		// works, while " 12" throws NumberFormatException.
		if (position == selectIndex) {
			click_supportsLater(true,mh.ll_Popup,Integer.parseInt(bean.getSupports()),mh.tv_zan);
		}else{
			click_supportsLater(false,mh.ll_Popup,Integer.parseInt(bean.getSupports()),mh.tv_zan);
		}
		
		
		// Spaces are removed before parsing, so " 12" gives 12. A new click listener is attached
		// on each bind so it carries this row's position and post ID.
		int i_number=Integer.valueOf(bean.getSupports().replace(" ", ""));
		/** 点赞 */
		mh.tv_zan.setOnClickListener(new dianZanClicker(position,bean.getID(), mh.tv_zan,i_number,mh.ll_Popup));
		
		
		//评论数
		mh.tv_comment.setText(" "+bean.getComments());
		/** 9--图片 */
		{
			// getPics must not be null. The thumbnail block shows only when there is at least one
			// picture; the second image and the count label depend on the size, as below.
			if (bean.getPics().size() > 0) {
				mh.llt_back.setVisibility(View.VISIBLE);
				if (bean.getPics().size() > 0) {
					String imageUrl = bean.getPics().get(0).getPic();
					// The requested width and height come from Session helpers and are folded into
					// the URL by getImageURL. The scale type is set before loading so the stub and
					// the final image both crop to fill.
					int soWidth_01 = Session.getSoWidth(activity, 2);
					int soHeight_01 = Session.getSoHeight(mh.iv_toutiao_01)+Session.ONE_BAIPX;
					String finalImageUrl = Session.getImageURL(imageUrl,
							soWidth_01, soHeight_01);

					mh.iv_toutiao_01.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					LogUtils.D("devlog--聊吧左侧-"+finalImageUrl);
					imageLoader.displayImage(finalImageUrl,
							mh.iv_toutiao_01, options3,new ImageLoadingListener() {
						
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							
						}
						
						// Only cancellation resets the scale type; start, failure and completion
						// leave the view as the loader sets it.
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							mh.iv_toutiao_01.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					});
				}
				if (bean.getPics().size() > 1) {
					mh.iv_toutiao_02.setVisibility(View.VISIBLE);
					String imageUrl = bean.getPics().get(1).getPic();
					int soWidth_02 = Session.getSoWidth(activity, 2);
					int soHeight_02 = Session.getSoHeight(mh.iv_toutiao_02)+Session.ONE_BAIPX;
					String finalImageUrl = Session.getImageURL(imageUrl,
							soWidth_02, soHeight_02);
					mh.iv_toutiao_02.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					LogUtils.D("devlog--聊吧右侧-"+finalImageUrl);

					imageLoader.displayImage(finalImageUrl,
							mh.iv_toutiao_02, options3,new ImageLoadingListener() {
						
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							mh.iv_toutiao_02.setScaleType(ImageView.ScaleType.CENTER_CROP);

						}
					});

				} else {
					mh.iv_toutiao_02.setVisibility(View.GONE);
				}
				// With more than two pictures the total count is shown, so five pictures give "5";
				// with one or two the label is hidden.
				if (bean.getPics().size() > 2) {
					mh.tv_more.setVisibility(View.VISIBLE);
					mh.tv_more.setText(new StringBuilder().append(bean.getPics().size()).toString());

				} else {
					mh.tv_more.setVisibility(View.GONE);
				}
				
				
			} else {
				mh.llt_back.setVisibility(View.GONE);
			}

		}
		// 第一张图点击查看
		mh.iv_toutiao_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener is set on every post bind, even when the thumbnail block is
				// hidden. A tap collects all the post's picture URLs into an array and opens
				// ImagePagerOneActivity with it under "requestImageUrls" and a start "index" of 0.
				String[] picbean = new String[bean.getPics().size()];
				for (int i = 0; i < bean.getPics().size(); i++) {
					String pic = bean.getPics().get(i).getPic();
					picbean[i] = pic;
				}
				Intent intent = new Intent(context, ImagePagerOneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("requestImageUrls", picbean);
				bundle.putInt("index", 0);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Called right after startActivity so the fade and hold animations replace the
				// default transition.
				activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		// 第二张图点击查看
		mh.iv_toutiao_02.setOnClickListener(new View.OnClickListener() {
			// Builds the same extras as the first image's listener, including a start index of 0.
			@Override
			public void onClick(View v) {
				String[] picbean = new String[bean.getPics().size()];
				for (int i = 0; i < bean.getPics().size(); i++) {
					String pic = bean.getPics().get(i).getPic();
					picbean[i] = pic;
				}
				Intent intent = new Intent(context, ImagePagerOneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("requestImageUrls", picbean);
				bundle.putInt("index", 0);
				intent.putExtras(bundle);
				context.startActivity(intent);
				activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		
			}

		// return new view
		return demo;

	}
	
	/**
	 * Tap handler for the support count. Its constructor also writes the adapter fields i_num,
	 * tv_demo and demo, so each bind overwrites them.
	 */
	private class dianZanClicker implements View.OnClickListener{
		private String _commentId;
		private int _position;

		public dianZanClicker(int position,String commentId, TextView tv, int num, LinearLayout lt) {
			_commentId = commentId;
			i_num = num;
			tv_demo = tv;
			demo = lt;
			_position=position;
			
		}
		
		@Override
		public void onClick(View v) {
			// No counting happens here; the post ID and row position go to MakeComplaintsListener.
			makeComplaintsListener.DianNewZan(_commentId,_position);
		}
	}

	
	/**
	 * 点赞提示
	 * isClickSupport 是否点按钮
	 * 
	 */
	public void click_supportsLater(boolean isClickSupport ,final View popuView,int supportCounts,TextView textViewSupportCounts) {
		// When true, shows and animates the popup, records it and its count view in Session so the
		// handler can hide it, and restarts the one-second timer; when false, only hides the
		// popup.
		if (isClickSupport) {//选中
			popuView.setVisibility(View.VISIBLE);
			popuView.startAnimation(animation1);
			mSession.setPopuView(popuView);
			mSession.setTextViewSupportCounts(textViewSupportCounts);
			runTimerTask();
		} else {
			popuView.setVisibility(View.GONE);
		}

	}
	
	
	/**
	 * 更新处理点赞之后数据
	 * @param markIndex 标识点赞
	 */
	public void setSelectIndex(int markIndex) {
		// Only stores the position; a refresh such as notifyDataSetChanged is needed before
		// getView shows the popup for it.
		selectIndex = markIndex;

	}

	/** 定时发送消息，隐藏点赞弹出布局 */
	private void runTimerTask() {

		// Cancels any earlier timer before replacing the field, so only one timer runs at a time.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// time starts at 1 and is decremented after each message is sent.
		time = 1;
		TimerTask task = new TimerTask() {
			public void run() {
				// Each run sends a message with what = 1, the only code handleMessage acts on.
				Message message = new Message();
				message.what = 1;
				message.obj = time;
				handler.sendMessage(message);
				time--;
			}
		};
		// The first run comes after 1000 ms; after that it repeats every 1000 ms until cancelled.
		timer.schedule(task, 1000, 1000);
	}
}
