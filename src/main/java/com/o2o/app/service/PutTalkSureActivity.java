/*
 * Confirms the category picked for a new talk post and publishes the post. onCreate reads the
 * category name, the category id and a type flag from the launching intent, shows the name
 * highlighted and registers a receiver for the "put_talk" broadcast. Pressing publish builds the
 * request parameters and uploads them on a worker thread: the user ids come from
 * PublicDataTool.userForm, the text and picture list come from the application object, and the
 * category comes from the intent. The receiver turns the upload status into a message for the
 * main-thread handler, which shows or dismisses the waiting dialog and, on success, opens the talk
 * list.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.UploadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PutTalkSureActivity extends Activity implements View.OnClickListener{
	
	private BQApplication myApp;
	
	private String typeName;
	
	/**
	 * Waiting dialog created by message 0 and dismissed by messages 1 and 2, so message 0 has to
	 * be handled before either of the others arrives.
	 */
	private     ProgressDialog dialog;
	
	/**
	 * Holds what multiFileUpload returns; it is written from the upload thread.
	 */
	private String code;
	
	private String typeId;
	
	private String type;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls have to stay paired,
	 * because unregistering a receiver that was never registered throws.
	 */
	private MyBroadcastReciver receiver;
	
    /**
     * The message codes are handled here so that the dialog and navigation happen on the main
     * thread, not the upload thread.
     */
    private Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			if(!Thread.currentThread().isInterrupted()){
				switch(msg.what){
				case 0:
					 // Built here rather than on the upload thread because dialogs have to be
					 // created on the UI thread.
					 dialog = DialogUtil.waitingDialog(PutTalkSureActivity.this);
					break;
				case 1:
					dialog.dismiss();
					// Type "4" skips the finish() call of the other branch; both branches then
					// call finishTalkActivity and open NewTalkActivity with type "2" and the
					// "forhome" extra.
					if(!TextUtils.isEmpty(type) && type.equals("4")){
						PublicDataTool.finishTalkActivity();
						Intent intent = new Intent(PutTalkSureActivity.this, NewTalkActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("forhome", "forhome");
						startActivity(intent);
					}else{
						PutTalkSureActivity.this.finish();
						PublicDataTool.finishTalkActivity();
						Intent intent = new Intent(PutTalkSureActivity.this, NewTalkActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("forhome", "forhome");
						startActivity(intent);
					}
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
			super.handleMessage(msg);
		};
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcategorysure);
		PublicDataTool.addTalkActivity(this);
		myApp = (BQApplication) getApplication();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("put_talk");
		receiver = new MyBroadcastReciver();
		// Registered before any publish can start, so the result broadcast of an upload started
		// from this screen has a listener.
		registerReceiver(receiver, intentFilter);
		Bundle bundle = getIntent().getExtras();
		// Without extras the three fields stay null: the category line is left unset and the type
		// check falls to the else branch.
		if(bundle !=null){
			typeName = bundle.getString("classifyname");
			typeId = bundle.getString("classifyid");
			type = bundle.getString("type");
		}
		initViews();
	}
	
	private void initViews() {
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(this.getResources().getString(R.string.new_home_50));
		
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		Button buttonreturnstep = (Button) findViewById(R.id.buttonreturnstep);
		buttonreturnstep.setOnClickListener(this);
		
		Button buttonpulish = (Button) findViewById(R.id.buttonpulish);
		buttonpulish.setOnClickListener(this);
		
		TextView selectcategorydec = (TextView) findViewById(R.id.selectcategorydec);
		selectcategorydec.setText(this.getResources().getString(R.string.new_home_49));
		
		TextView selectedtextView = (TextView) findViewById(R.id.selectedtext);
		// The text is the bracketed name plus a fixed suffix; for a three-character name, 【, the
		// three characters and 】 fill indexes 0 to 4, so a span ending at 5 covers exactly the
		// brackets and the name.
		if(!TextUtils.isEmpty(typeName)){
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("【");
		stringBuffer.append(typeName.toString().trim());
		stringBuffer.append("】");
		String text=stringBuffer.toString();
		selectedtextView.setText(text+"类别里");
		int numberSize=typeName.length();
		String finalTextsString = selectedtextView.getText().toString().trim();
		// Highlight the bracketed category name
     	SpannableStringBuilder builder = new SpannableStringBuilder(finalTextsString);
		// The span end is the name length plus two for the brackets, so length 2 gives 4 and
		// length 4 gives 6; only lengths 2, 3 and 4 get a span, and any other length shows
		// unhighlighted.
		if(numberSize==2){
     		ForegroundColorSpan redSpanNumber = new ForegroundColorSpan(getResources().getColor(R.color.gold2));
     		builder.setSpan(redSpanNumber, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(numberSize==4){
			ForegroundColorSpan redSpanNumber = new ForegroundColorSpan(getResources().getColor(R.color.gold2));
     		builder.setSpan(redSpanNumber, 0, 6, Spannable.SPAN_INTERMEDIATE);
		}else if(numberSize==3){
			ForegroundColorSpan redSpanNumber = new ForegroundColorSpan(getResources().getColor(R.color.gold2));
     		builder.setSpan(redSpanNumber, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		selectedtextView.setText(builder);
		 }
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.buttonreturnstep:
			finish();
			break;
		case R.id.buttonpulish:
			 publishBroke();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The server path travels as the "url" parameter, while the upload itself goes to the
	 * FileUploadServlet address.
	 */
	private void publishBroke(){
		String url = Constant.FileUploadServlet;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());
		paramMap.put("content", myApp.getDocumentTxt());
		paramMap.put("isNickname ", myApp.getIsNickname()? "1":"0");
		paramMap.put("isExpend ", "0");
		paramMap.put("typeId", typeId);
		paramMap.put("typeName", typeName);
		paramMap.put("url", "/service/seekHelp/publishSeekHelpRepair.json");
		
	    // The upload blocks, so it runs off the UI thread; message 0 is queued first so the dialog
	    // exists before a result message can dismiss it.
	    new Thread(new Runnable(){
			 public void run()
		        {
				 
				    Message msg = new Message();
	                msg.what =0;
	                Handler.sendMessage(msg);
	                
		        	// No voice clips are sent with this post, so an empty list is passed.
		        	List<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	        		UploadUtils uploadUtils = new UploadUtils();
	    			// The last argument matches the action registered in onCreate, which ties this
	    			// upload to onReceive.
	    			code= uploadUtils.multiFileUpload(myApp.getPicNameList(), voiceList, paramMap,url, PutTalkSureActivity.this, "put_talk");
		        }
		}).start();
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("put_talk")) {
				// A missing "res" extra reads as -1 and lands in the failure branch.
				int res = intent.getIntExtra("res", -1);
				if (res == 200) {
					// Dialog and navigation go through the handler, while the toast is shown
					// directly because a receiver registered this way runs onReceive on the main
					// thread.
					Message msg = new Message();
	                msg.what =1;
	                Handler.sendMessage(msg);
					Toast toast=Toast.makeText(getApplicationContext(),"发送成功", Toast.LENGTH_SHORT);  
		            toast.show();  
				} else if (res == 405) {
					// 405 closes the waiting dialog and is answered with the login error dialog
					// instead of a success or failure toast.
					Message msg = new Message();
	                msg.what =2;
	                Handler.sendMessage(msg);
					LoginUtils.showErrorDialog(PutTalkSureActivity.this, PutTalkSureActivity.this);
				} else {
					Message msg = new Message();
	                msg.what =2;
	                Handler.sendMessage(msg);
	                Toast toast=Toast.makeText(getApplicationContext(),"发送失败", Toast.LENGTH_SHORT);  
		            toast.show();  
					}
				}
	      }
       }
}
