/*
 * Shows a two-tab screen with two inflated rows. The first tab clears b_select and the second sets
 * it, and tapping a row opens MineDiscloseItemActivity only while b_select is true. Every click
 * goes through one ClickEvent class that switches on the view id. The same class also handles a
 * ding pop-up: on rlt_demo it shows ll_Popup once with an animation, and a Timer posts countdown
 * messages to a main-thread Handler, which hides the pop-up when the count reaches 0.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MineDiscloseActivity extends Activity  {

	private Button btn_back;
	private RelativeLayout rlt_title01,rlt_title02;
	private TextView tv_yesselect,tv_noselect;
	private ImageView iv_huaxian3,iv_huaxian2;
	private LinearLayout layout; 

	/**
	 * Filled by showView with the two row views in order; checkRltItem finds a tapped row's index
	 * by comparing against them.
	 */
	private ArrayList<RelativeLayout> rltLists = new ArrayList<RelativeLayout>();
	/**
	 * False at start and after the first tab is chosen, true after the second; it gates the
	 * navigation from the rows.
	 */
	private Boolean b_select = false;
	/**
	 * Id given to every inflated row, so both rows reach ClickEvent through this single case.
	 */
	private static final int CLICK_RLT = -1;

	private Timer timer;
	private int time = 0;
	private LinearLayout ll_Popup;

	private Animation animation1;
	private ImageView iv_ding;
	private TextView tv_dingnum;
	/**
	 * Cleared on the first ding tap and never set back, so the pop-up runs at most once per
	 * activity instance.
	 */
	private Boolean b_zan = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_disclose);
		Session.pushOneActivity(this);
		initViews();
		showView();
	}

	private void initViews() {
        rlt_title01=(RelativeLayout) findViewById(R.id.rlt_title01);
        rlt_title01.setOnClickListener(new ClickEvent());
        rlt_title02=(RelativeLayout) findViewById(R.id.rlt_title02);
        rlt_title02.setOnClickListener(new ClickEvent());
        tv_yesselect=(TextView) findViewById(R.id.tv_yesselect);
        tv_noselect=(TextView) findViewById(R.id.tv_noselect);
        iv_huaxian3=(ImageView) findViewById(R.id.iv_huaxian3);
        iv_huaxian2=(ImageView) findViewById(R.id.iv_huaxian2);
        btn_back=(Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ClickEvent());

        ll_Popup=(LinearLayout) findViewById(R.id.ll_popupLayout);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
        iv_ding=(ImageView) findViewById(R.id.iv_ding);
        tv_dingnum=(TextView) findViewById(R.id.tv_dingnum);
	
	}

	private void showView() {
		layout = (LinearLayout) findViewById(R.id.lly_all_content01);

		// Inflates two rows; the outer layouts get ids 0 and 1, while each inner rlt_item gets
		// CLICK_RLT.
		for (int i = 0; i < 2; i++) {
			LinearLayout ly = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.mine_desclose_lly, null);
			ly.setId(i);
			RelativeLayout rlt_regist1= (RelativeLayout) ly.findViewById(R.id.rlt_item);
			rlt_regist1.setId(CLICK_RLT);
			rlt_regist1.setOnClickListener(new ClickEvent());
			rltLists.add(rlt_regist1);
			layout.addView(ly);
		}
		
	}

	private void checkRltItem(View v) {
		int index = -1;
		// The bound of 2 matches the rows added in showView; index stays -1 when the view is
		// neither row.
		for (int i = 0; i < 2; i++) {
			if (rltLists.get(i).equals(v)) {
			 index = i;
			}
		}
		if (index >= 0) {
			if(b_select){
			Intent intent = new Intent(MineDiscloseActivity.this,MineDiscloseItemActivity.class);
			startActivity(intent);
			}
		}
	}

	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rlt_title01:
				tv_noselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian2.setVisibility(View.VISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian3.setVisibility(View.INVISIBLE);
				b_select = false;
				break;
			case R.id.rlt_title02:
				tv_noselect.setTextColor(getResources().getColor(R.color.black));
				iv_huaxian2.setVisibility(View.INVISIBLE);
				tv_yesselect.setTextColor(getResources().getColor(R.color.gold1));
				iv_huaxian3.setVisibility(View.VISIBLE);
				b_select = true;
				break;
			case CLICK_RLT:
				checkRltItem(v);
				break;
			// Shows ll_Popup with the enter animation, turns the ding icon and count red, then
			// starts the countdown that hides the pop-up.
			case R.id.rlt_demo:
				if (b_zan) {
					ll_Popup.setVisibility(View.VISIBLE);
					// 动画
					ll_Popup.startAnimation(animation1);
					iv_ding
							.setBackgroundResource(R.drawable.ding_2);
					tv_dingnum.setTextColor(getResources().getColor(
							R.color.red));
					b_zan = false;
					runTimerTask();
				}
				break;
			default:
				break;
			}
		}

	}
	
	private void runTimerTask() {
		timer = new Timer();
		// Starting at 1, the task fires at once with 1, then 1000 ms later with 0, and the handler
		// then cancels the timer and hides the pop-up, so the pop-up stays about one second.
		time = 1;

		TimerTask tasks = new TimerTask() {

			@Override
			public void run() {
				// 需要做的事:发送消息
				Message message = new Message();
				message.what = 1;
				message.obj = time;
				// The task runs on the Timer's own thread, so the view change is passed to handler
				// to run on the thread that created it.
				handler.sendMessage(message);
				time--;
			}
		};
		timer.schedule(tasks, 0, 1000);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 处理UI
				int time = (Integer) msg.obj;
				// Only the 0 message acts; the earlier message carrying 1 passes through with no
				// effect.
				if (time == 0) {
					timer.cancel();
					ll_Popup.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	
}
