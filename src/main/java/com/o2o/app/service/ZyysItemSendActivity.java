/*
 * Lets a user type a short text and post it either as a review of the item whose id arrives in the
 * intent, or as a reply to a named person. onCreate reads that id, wires the views, then initData
 * picks the mode from the "huifu" extra. Two text watchers sit on the input: an anonymous one
 * strips characters outside an allowed set, and the activity itself refreshes the remaining-count
 * label. Publish hides the keyboard, warns in a dialog when the trimmed text is empty, and
 * otherwise sends through saveReview or saveReply. Both requests pass their waiting dialog to
 * Session.checkDialog in each overridden callback and finish the activity on success.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;

import org.apache.http.Header;
import org.json.JSONObject;

public class ZyysItemSendActivity extends ErrorActivity implements OnClickListener,TextWatcher {



	private Button btn_back,btn_publish;
	private EditText et_name1;
	private TextView tv_text_num;
	/**
	 * Mode flag: "0" is review mode and "1" is reply mode; onClick routes the send on it, and any
	 * other value would send nothing.
	 */
	private String huifu="0";
	private MessagDialogNew messageDialog;
	/**
	 * Taken from the intent's "id" extra in onCreate and sent as the "ID" parameter by both
	 * requests.
	 */
	private String newID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item_send);
		newID=getIntent().getStringExtra("id");
		initViews();
		initData();
	}

	private void initViews(){
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.h5_huifu));
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_publish=(Button) findViewById(R.id.btn_publish);
		btn_publish.setText(getResources().getString(R.string.send));
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setOnClickListener(this);
		tv_text_num=(TextView) findViewById(R.id.tv_text_num);
		et_name1=(EditText) findViewById(R.id.et_name1);
		et_name1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				 String editable = s.toString();

		           // 含有不允许的字符（如表情）时删除最后输入的字符
		           if (!editable.matches("[\\w\u4E00-\u9FA5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+") && s.length() > 0) {
		               // The pattern is tested against the whole text, so the last character is
		               // removed as the likely new one. The delete fires the watchers again, so
		               // removal repeats from the end until the text matches or is empty, with a
		               // toast on each pass.
		               int posDot = s.length()-1;
		               char dd =s.charAt(posDot);
		            if ((posDot >= 0)) {
		            	s.delete(posDot, posDot+1);
		            	Toast toast = Toast.makeText(getApplicationContext(),"不支持表情图片，您只能输入文字、数字、英文",Toast.LENGTH_SHORT);
						toast.show();
		            }
		            }
		        
			}
		});
		// Registered after the filter, so both watchers run on every change, including the ones
		// caused by its deletions, and the counter tracks the filtered text.
		et_name1.addTextChangedListener(this);
		// Sets the label before any typing; an empty field shows 500.
		showNumber(et_name1.getText().length());

	}


	private void initData(){
		// Reply mode only when the extra is exactly "huifu"; the hint then names the person being
		// replied to.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("huifu"))&&"huifu".equals(getIntent().getStringExtra("huifu"))){
			huifu="1";
			et_name1.setHint("回复"+getIntent().getStringExtra("replyName")+":");
		}
	}

	private void showNumber(int length) {

		// Remaining count is 500 minus the raw length, e.g. 120 characters gives 380. Nothing in
		// this class stops input at 500, so the number can go negative.
		tv_text_num.setText("您还可输入"+(500 - length)+"个汉字");
	}

	private void saveReview() {
		String url= Constant.saveReview;
		RequestParams params = new RequestParams();

		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", newID);
		// Trimmed first, then each newline becomes a space, so "a\nb " is sent as "a b".
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r"," "));


		final ProgressDialog dialog=DialogUtil.waitingDialog(ZyysItemSendActivity.this);
		// Responses are decoded as UTF-8.
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				Session.checkDialog(dialog);
				// The server's message is shown as a toast and the activity closes whatever that
				// message says; the base handler runs only after finish.
				MarketDetailsReviewBeanTools estateBeanTools=MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(),Toast.LENGTH_SHORT);
				toast.show();
				ZyysItemSendActivity.this.finish();
				super.onSuccess(statusCode, headers, response);
			}


		});
	}
	private void saveReply() {

		String url= Constant.saveReply;
		RequestParams params = new RequestParams();

		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", newID);
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r"," "));
		// Reply mode adds the target's id, name and type, copied unchanged from the intent extras.
		params.put("replyId", getIntent().getStringExtra("replyId"));
		params.put("replyName", getIntent().getStringExtra("replyName"));
		params.put("replyType", getIntent().getStringExtra("replyType"));

		final ProgressDialog dialog=DialogUtil.waitingDialog(ZyysItemSendActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools=MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(),Toast.LENGTH_SHORT);
				toast.show();
				ZyysItemSendActivity.this.finish();
				super.onSuccess(statusCode, headers, response);
			}


		});
	}




	/**
	 * Required by ErrorActivity; deliberately left empty here.
	 */
	@Override
	public void finishThisActivity(Context context) {

	}

	/**
	 * Required by ErrorActivity; this screen has no no-data view to handle.
	 */
	@Override
	public void onClickNodata(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_publish:
			// The keyboard is hidden before either outcome, so it does not cover the dialog.
			goneJianPan();
			if(TextUtils.isEmpty(et_name1.getText().toString().trim())){
				// Screen width sizes the dialog; because it is not cancelable, only the confirm
				// button closes it.
				int weith=com.o2o.app.utils.LogUtils.getScreenWidth(ZyysItemSendActivity.this);
				messageDialog = new MessagDialogNew(ZyysItemSendActivity.this,
		                "您好像忘记说点什么了。", 1, R.style.ChangePwdDialog_new);
		        messageDialog.setCancelable(false);
		        messageDialog.setScreenWidth(weith);
		        messageDialog.setTitle(R.string.tipsmessage);
		        messageDialog.setIknown(R.string.confirm, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		        messageDialog.show();
			}else{
				
				// Only the mode set in initData decides which endpoint receives the text.
				if("0".equals(huifu)){
					saveReview();
				}else if("1".equals(huifu)){
					saveReply();
				}
			}
			break;

		default:
			break;
		}

	}
	private void goneJianPan() {
		InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown forcibly.
		imm1.hideSoftInputFromWindow(et_name1.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Required by ErrorActivity; no loading view is set up on this screen.
	 */
	@Override
	protected void initLoading(Activity activity) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts every character, whitespace included, while the publish check uses trimmed text.
		showNumber(s.length());

		
		return;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}


}
