/*
 * Shows one item with a ding control. Tapping rlt_demo once shows an animated pop-up, turns the
 * ding icon and count red, and starts a one-second countdown that hides the pop-up again. The
 * class extends ErrorActivity, and its initLoading binds the base class's loading and no-data
 * views through LogUtils and hides the loading view at once. onClickNodata and finishThisActivity
 * are overridden with empty bodies.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MineDiscloseItemActivity extends ErrorActivity {

	private RelativeLayout rlt_demo;

	private Timer timer;
	private int time = 0;
	private LinearLayout ll_Popup;

	private Animation animation1;
	private ImageView iv_ding;
	private TextView tv_dingnum;
	private Boolean b_zan = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_disclose_item);
		// 初始化loading图
		initLoading(this);
		initViews();
		
	}

	private void initViews() {
		rlt_demo=(RelativeLayout) findViewById(R.id.rlt_demo);
		rlt_demo.setOnClickListener(new ClickEvent());

		ll_Popup=(LinearLayout) findViewById(R.id.ll_popupLayout);
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		iv_ding=(ImageView) findViewById(R.id.iv_ding);
		tv_dingnum=(TextView) findViewById(R.id.tv_dingnum);

	}
	
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlt_demo:
				// b_zan is cleared here and never reset, so later taps do nothing.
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
		// The task fires at 0 ms with 1 and at 1000 ms with 0; the handler then cancels the timer
		// and hides ll_Popup.
		time = 1;

		TimerTask tasks = new TimerTask() {

			@Override
			public void run() {
				// 需要做的事:发送消息
				Message message = new Message();
				message.what = 1;
				message.obj = time;
				// Posted through handler because the TimerTask runs off the main thread.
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

	@Override
	public void onClickNodata(View v) {

	}

	@Override
	public void finishThisActivity(Context ctx) {
		
	}

	@Override
	protected void initLoading(Activity activity) {
		// Fills the inherited fields loading, layoutNoData, no_data_one and no_data_two, all found
		// through the loading view.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	
}
