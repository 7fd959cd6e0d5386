/*
 * Push-to-talk voice recorder with a playable list of clips. Pressing btn_01 starts a
 * MediaRecorder that writes a numbered file on external storage. It also polls the amplitude every
 * 300 ms to swap the microphone image, counts half-second ticks in timev, and counts down time1
 * from 3. On release everything is stopped. If the countdown has not reached zero, the "too short"
 * hint is shown and no clip is added; otherwise a VoiceBean with the file and tick count is added
 * to the list. Tapping a list item plays its file and starts a countdown from 4 that blocks new
 * recordings while it is above 1.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.o2o.app.R;
import com.o2o.app.adapter.VoiceAdapter;
import com.o2o.app.bean.VoiceBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceDemo extends Activity implements AdapterView.OnItemClickListener{
	private ImageView iv_01;
	/**
	 * Milliseconds between amplitude reads in mPollTask.
	 */
	private static final int POLL_INTERVAL = 300;
	private Handler mHandler = new Handler();
	private Button btn_01;
	private LinearLayout voice_rcd_hint_tooshort;
	
	/**
	 * True when the current press started a recording; false when the press came during a
	 * countdown and nothing was started.
	 */
	private Boolean b_record = true;
	/**
	 * Countdown in seconds: set to 3 when recording starts and to 4 when playback starts, then
	 * lowered once a second by timer1, never below 0.
	 */
	private int time1 = 0;
	/**
	 * Half-second ticks since recording began, saved as the clip's time. The first tick fires at
	 * once, so holding for 2.6 s gives ticks at 0, 500, …, 2500 ms, which is 6.
	 */
	private int timev = 0;
	
	private String mFileName = null;
	/**
	 * Raised only after a successful stop, so the next recording gets a new file name. Otherwise
	 * the same name is reused and overwritten.
	 */
	private int fileindex = 0;
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	
	private VoiceAdapter adapter;
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	private ListView lv_01;
	private RelativeLayout rlt_01;
	private Button btn_close;
	
	private long startVoiceT,endVoiceT;
	
	public VoiceDemo() {
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mFileName += "/audiorecordtest"+fileindex+".mp3";		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_demo);
		
		iv_01 = (ImageView)findViewById(R.id.iv_01);
		
		ButtonListener bl = new ButtonListener();
		voice_rcd_hint_tooshort = (LinearLayout)findViewById(R.id.voice_rcd_hint_tooshort);
		btn_01 = (Button)findViewById(R.id.btn_01);
		btn_01.setOnTouchListener(bl);
		
		lv_01 = (ListView)findViewById(R.id.lv_01);
		adapter = new VoiceAdapter(VoiceDemo.this, voiceList);
		lv_01.setAdapter(adapter);
		lv_01.setOnItemClickListener(this);
		
		rlt_01 = (RelativeLayout)findViewById(R.id.rlt_01);
		btn_close = (Button)findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rlt_01.setVisibility(View.GONE);
			}
		});
	}

	
	/**
	 * Releases any previous recorder first. The MediaRecorder setters run in the order the API
	 * requires: source, format, encoder, output file, then prepare and start.
	 */
	private void startRecording() {
		time1 = 3;//倒数

		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mFileName += "/audiorecordtest"+fileindex+".mp3";
		
		if(mRecorder != null){
			mRecorder.release();
		}

		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mRecorder.setOutputFile(mFileName);
		
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			mRecorder.release();
			mRecorder = null;
		}

	}

	/**
	 * MediaRecorder.stop throws a RuntimeException when no valid data was captured. That exception
	 * is swallowed here, which leaves mRecorder set and fileindex unchanged until the next
	 * startRecording releases it.
	 */
	private void stopRecording() {
		try {
			if(mRecorder != null){
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				fileindex++;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Releases the previous player before making a new one. An IOException leaves the new player
	 * unstarted without any message.
	 */
	private void startPlaying(String playFiles) {
		if(mPlayer != null){
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(playFiles);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}
	
	
	/**
	 * The first amplitude read comes one interval after the press, not immediately.
	 */
	private void start() {
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Cancels pending polls and restores the idle microphone image.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		iv_01.setImageResource(R.drawable.say);
	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			VoiceDemo.this.stop();
		}
	};

	/**
	 * Reschedules itself after each read and ends once mRecorder is null.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			if(mRecorder == null){
				return;
			}
			// getMaxAmplitude gives the peak since the last call. Dividing by 2700 gives a level:
			// 13500 gives 5 (say_5), and the maximum 32767 gives 12, which falls to the default
			// say_9.
			double amp = mRecorder.getMaxAmplitude() / 2700.0;
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	private void updateDisplay(double signalEMA) {
		// The cast truncates, so 1.9 counts as level 1. Levels 0 and 1 share say_1, and anything
		// from 12 up uses say_9.
		int i = (int) signalEMA;
		switch(i){
		 case 0:
	        case 1:
	        	iv_01.setImageResource(R.drawable.say_1);
	        	break;
	        case 2:
	        	iv_01.setImageResource(R.drawable.say_2);
	            break;
	        case 3:
	        	iv_01.setImageResource(R.drawable.say_3);
	            break;
	        case 4:
	        	iv_01.setImageResource(R.drawable.say_4);
	            break;
	        case 5:
	        	iv_01.setImageResource(R.drawable.say_5);
	            break;
	        case 6:
	        case 7:
	        	iv_01.setImageResource(R.drawable.say_6);
	            break;
	        case 8:
	        case 9:
	        	iv_01.setImageResource(R.drawable.say_7);
	            break;
	        case 10:
	        case 11:
	        	iv_01.setImageResource(R.drawable.say_8);
	            break;
	        default:
	        	iv_01.setImageResource(R.drawable.say_9);
	            break;
		}
	}
	
	    TimerTask task;
	    TimerTask task1;
		private Timer timer;
		private Timer timer1;
		/**
		 * Each press makes a new Timer that adds one tick every 500 ms, starting at once.
		 */
		private void runTimerTask() {
			timer = new Timer();
	        task = new TimerTask() {
	            @Override
	            public void run() {
		            timev ++;
	            }
	        };
	        timer.schedule(task, 0, 500);
		}
		/**
		 * Counts time1 down once a second, starting at once, and cancels itself at zero. From 3
		 * the values are 2 at 0 ms, 1 at 1000 ms and 0 at 2000 ms, so a release before about 2 s
		 * counts as too short.
		 */
		private void runTimerTask1() {
			timer1 = new Timer();
	        task1 = new TimerTask() {
	            @Override
	            public void run() {
		            time1 --;
		            if(time1<=0){
		            	time1 = 0;
		            	timer1.cancel();
		            	task1.cancel();
		            }
	            }
	        };
	        timer1.schedule(task1, 0, 1000);
		}
		
		class ButtonListener implements View.OnTouchListener{
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(view.getId() ==  R.id.btn_01){
					if(event.getAction() == MotionEvent.ACTION_UP){
						stop();
						timer1.cancel();
						task1.cancel();
						timer.cancel();
						task.cancel();
						iv_01.setImageResource(R.drawable.say);
						
						// A countdown still above zero means the press was too short, or it came
						// during playback.
						if(time1 > 0){
							if(b_record){
								stopRecording();
							}
							voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
							// The hint is hidden after 500 ms only when less than a whole second
							// was measured; otherwise it stays until the next press hides it.
							endVoiceT = SystemClock.currentThreadTimeMillis();
		        			int countTime = (int) ((endVoiceT - startVoiceT) / 1000);
		        			if(countTime < 1){
			        			mHandler.postDelayed(new Runnable() {
			        				@Override
			        				public void run() {
			        					voice_rcd_hint_tooshort.setVisibility(View.GONE);
			        				}
			        			},500);
		        			}
		        			return false;
						}
						if(b_record){
							stopRecording();
						}
						VoiceBean dto = new VoiceBean();
						dto.setFile(mFileName);
						dto.setTime(String.valueOf(timev));
						voiceList.add(dto);	
						adapter.notifyDataSetChanged();
						
						// Counters are reset so the next press starts a fresh recording.
						time1 = 0;
						timev = 0;
					}
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						voice_rcd_hint_tooshort.setVisibility(View.GONE);
						// Above 1 means a countdown, for example from playback, is still running.
						// Playback sets 4, which falls to 1 at about 2000 ms, so presses before
						// then record nothing.
						if(time1 > 1){
							b_record = false;
						}else{
							startVoiceT = SystemClock.currentThreadTimeMillis(); 
							startRecording();
							start();
							b_record = true;
							timev = 0;
							runTimerTask();
							runTimerTask1();
						}
					}
				}
				return false;
			}
		}

		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Cancels any running countdown, plays the chosen file and starts a new countdown from
			// 4.
			if(voiceList.get(arg2)!=null){
				if(timer1!=null){
					timer1.cancel();
					time1 = 0;
				}
				
				startPlaying(voiceList.get(arg2).getFile());
				time1 = 4;
				runTimerTask1();
			}
		}
}
