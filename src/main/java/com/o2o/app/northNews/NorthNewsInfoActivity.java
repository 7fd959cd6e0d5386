/*
 * Shows the detail page for a news item. onCreate inflates the layout and calls initView, which
 * looks up every header, post, praise, comment and list view by id and sets the page title and
 * share icon. No view is given content beyond those two, and only the back button gets a click
 * handler.
 */
package com.o2o.app.northNews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.o2o.app.R;

/**
 * 北国头条详情页
 * 
 */
public class NorthNewsInfoActivity extends Activity implements View.OnClickListener {

	private Button mBackBtn = null;//返回
	private TextView mTitleTv = null;//头条详情页的标题
	private ImageView mShareImg = null;//分享图片
	private ScrollView mScrollView = null;//滚动视图
	private TextView mHeadNameTv = null;//头部名称的显示
	private TextView mHeadTimeTv = null;//当前消息的发表时间
	private ImageView mHeadImg = null;//头部的头像
	
	private TextView mInfoTitleTv = null;//详情中消息的title
	private ImageView mHeadInfoImg = null;//详情中的图片
	
	private RelativeLayout mPraiseRl = null;//点赞
	private ImageView mPraiseImg = null;//点赞图片
	private TextView mPraiseNumTv = null;//点赞的数量
	
	private RelativeLayout mResponseRl = null;//评论
	private ImageView mResponseIv = null;//评论图片
	private TextView mResponseNumTv = null;//评论的数量显示
	
	private ListView mList = null;//列表显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_north_news_info);
		initView();
	}

	/**
	 * Must run after setContentView, since each findViewById searches the inflated layout; an id
	 * missing from it yields null and the casts or setters below then fail.
	 */
	private void initView(){
		mBackBtn = (Button) findViewById(R.id.commmon_head_back_btn);
		// The activity itself is the click listener, so onClick switches on the view id to tell
		// sources apart.
		mBackBtn.setOnClickListener(this);
		mTitleTv = (TextView) findViewById(R.id.common_head_title_tv);
		mShareImg = (ImageView) findViewById(R.id.common_head_right_img);
		
		mHeadNameTv = (TextView) findViewById(R.id.tv_name);
		mScrollView = (ScrollView) findViewById(R.id.north_news_info_sv);
		
		mHeadTimeTv = (TextView) findViewById(R.id.tv_time02);
		mHeadImg = (ImageView) findViewById(R.id.iv_touxiang);
		
		mInfoTitleTv = (TextView) findViewById(R.id.tv_infotitle);
		mHeadInfoImg = (ImageView) findViewById(R.id.iv_picinfo);
		
		mPraiseRl = (RelativeLayout) findViewById(R.id.rlt_demo);
		mPraiseImg = (ImageView) findViewById(R.id.iv_ding);
		mPraiseNumTv = (TextView) findViewById(R.id.tv_dingnum);
		
		mResponseRl = (RelativeLayout) findViewById(R.id.north_news_head_item_response_ll);
		mResponseIv = (ImageView) findViewById(R.id.iv_huifu);
		mResponseNumTv = (TextView) findViewById(R.id.tv_huifu);
		
		mList = (ListView) findViewById(R.id.north_news_info_lv);
		
		// The header title and share icon come from resources; the other views keep their layout
		// defaults.
		mTitleTv.setText(getResources().getString(R.string.north_news_info));
		mShareImg.setBackgroundResource(R.drawable.fenxiang);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Ids not listed fall to default and do nothing.
		case R.id.commmon_head_back_btn:
			// onBackPressed runs first, then finish is called as well to end the activity.
			onBackPressed();
			finish();
			break;

		default:
			break;
		}
	}
	
}
