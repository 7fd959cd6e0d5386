/*
 * While rlt_01 is pressed, a Timer ticks every 500 ms and posts the counter time to handler, which
 * switches iv_01 among say_1, say_2 and say_3. Releasing or cancelling the touch stops the timer
 * and restores the say image. The timer thread only sends messages, and every image change happens
 * in handleMessage on the main thread.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.o2o.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceDemo extends Activity {
	private RelativeLayout rlt_01;
	private ImageView iv_01;
	TimerTask task;
	private Timer timer;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_demo);
		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		iv_01 = (ImageView) findViewById(R.id.iv_01);
		ButtonListener b = new ButtonListener();
		rlt_01.setOnTouchListener(b);
	}

	/**
	 * With time starting at 0, the ticks send 0, 1, 2, 3, 2, 3, 2 and so on. A 1 matches no
	 * branch, so the image stays on say_1 for that tick.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if ((Integer) msg.obj ==0) {
					iv_01.setImageResource(R.drawable.say_1);
				}else if ((Integer) msg.obj ==2) {
					iv_01.setImageResource(R.drawable.say_2);
				}else if ((Integer) msg.obj ==3) {
					iv_01.setImageResource(R.drawable.say_3);
				}
				break;
			}
		}

	};

	/**
	 * Cancels any earlier timer so that repeated presses never run two timers at once. time is not
	 * reset, so a new press continues the sequence where the last one stopped.
	 */
	private void runTimerTask() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		task = new TimerTask() {
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = time;
				handler.sendMessage(msg);
				// Once time reaches 3 it alternates between 2 and 3, which keeps the animation on
				// the last two frames.
				if (time==3) {
					time--;
				}else {
					time++;
				}
			}
		};
		// A delay of 0 makes the first tick fire immediately on press.
		timer.schedule(task, 0, 500);
	}

	class ButtonListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.rlt_01) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					System.out.println("+++++");
					runTimerTask();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					System.out.println("----");
					timer.cancel();
					task.cancel();
					iv_01.setImageResource(R.drawable.say);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (timer != null) {
						timer.cancel();
					}
					iv_01.setImageResource(R.drawable.say);
				}
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
	
				}
			}
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops any queued ticks so that handleMessage does not touch iv_01 after the activity is
		// gone.
		handler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * Shared by the timer thread, which changes it, and the messages it sends; its value carries
	 * over from one press to the next.
	 */
	private int time = 0;
}
