/*
 * Lets the user post a comment on the item whose id arrives in the "id" extra, or a reply when the
 * "huifu" extra equals "huifu". onCreate reads the id, builds the views, then sets the mode flag.
 * The publish button hides the keyboard and rejects blank text with a dialog. Otherwise it posts
 * to the review or reply endpoint, depending on that flag. Two text watchers share the input box:
 * one strips a character that breaks the allowed-character pattern, the other refreshes the
 * remaining-count label; a successful response is toasted and closes the screen, a failure only
 * dismisses the waiting dialog.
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

/**
 * 发表评论或回复
 *
 */
public class JkysItemSendActivity extends ErrorActivity implements View.OnClickListener,TextWatcher {
	/**
	 * Mode flag: "0" posts a new comment, "1" posts a reply; only initData changes it, and onClick
	 * dispatches on it.
	 */
	private String huifu = "0";
	private Button btn_back;
	private Button btn_publish;
	private TextView tv_text_num;
	private EditText et_name1;
	/**
	 * Item id from the "id" extra, sent as the "ID" parameter in both requests.
	 */
	private String newID;
	private MessagDialogNew messageDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item_send);
		newID = getIntent().getStringExtra("id");
		// initViews must run first, because initData sets the hint on the input box that initViews
		// looks up.
		initViews();
		initData();
	}

	// 控件的初始化操作
	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.h5_huifu));

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setText(getResources().getString(R.string.send));
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setOnClickListener(this);
		
		tv_text_num = (TextView) findViewById(R.id.tv_text_num);
		et_name1 = (EditText) findViewById(R.id.et_name1);
		et_name1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// If the whole text fails the pattern of word characters, CJK ideographs and the
				// listed punctuation, the last character is deleted and a toast says only text,
				// digits and English are accepted; deleting edits the Editable in place, which
				// fires the watchers again.
				if (!s.toString().matches(
						"[\\w\u4E00-\u9FA5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\"
								+ "s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+")) {
					if (s.length() > 0) {
						int index = s.length() - 1;
						char tempChar = s.charAt(index);
						if (index >= 0) {
							s.delete(index, index+1);
							Toast toast = Toast.makeText(getApplicationContext(), // 上下文
									"不支持表情图片，您只能输入文字、数字、英文", // 显示的内容
									Toast.LENGTH_SHORT); // 显示的时长
							toast.show();
						}
					}
				}
			}
		});
		// Registered after the filter, the activity's own afterTextChanged updates the counter, so
		// the label ends on the length left after any deletion by the filter.
		et_name1.addTextChangedListener(this);
		// 展示可输入字数
		showNumber(et_name1.getText().length());

	}

	/**
	 * Reply mode is chosen only when the "huifu" extra is exactly "huifu"; a missing or other
	 * value keeps comment mode, and the hint names the person replied to, e.g. replyName "A" gives
	 * "回复A:".
	 */
	private void initData() {
		if (!TextUtils.isEmpty(getIntent().getStringExtra("huifu"))) {
			if ("huifu".equals(getIntent().getStringExtra("huifu"))) {
				huifu = "1";
				et_name1.setHint("回复"+getIntent().getStringExtra("replyName")+":");
			}
		}
	}

	// 展示可输入字数
	private void showNumber(int number) {
		// Remaining count is 500 minus the current length; e.g. 20 typed characters show
		// "您还可输入480个汉字".
		tv_text_num.setText("您还可输入" + (500 - number) + "个汉字");
	}
	
	// 提交评论
	private void saveReview(){
		// Sends the logged-in user's id and session, the item id and the trimmed text with
		// newlines turned into spaces, so PublicDataTool.userForm must already be filled in.
		String url = Constant.ykys_saveReview;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", newID);
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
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
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// The waiting dialog is closed first, then whatever message is parsed from the
				// response is toasted and the screen finishes.
				Session.checkDialog(dialog);
				
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				
				Toast toast = Toast.makeText(getApplicationContext(), // 上下文
						estateBeanTools.getMessage(), // 显示的内容
						Toast.LENGTH_SHORT); // 显示的时长
				toast.show();
				
				finish();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	// 回复
	private void saveReply(){
		// Same request as saveReview plus replyId, replyName and replyType copied from the
		// launching intent's extras.
		String url = Constant.ykys_saveReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", newID);
		params.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		params.put("replyId", getIntent().getStringExtra("replyId"));
		params.put("replyName", getIntent().getStringExtra("replyName"));
		params.put("replyType", getIntent().getStringExtra("replyType"));
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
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
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				
				Toast toast = Toast.makeText(getApplicationContext(), // 上下文
						estateBeanTools.getMessage(), // 显示的内容
						Toast.LENGTH_SHORT); // 显示的时长
				toast.show();
				
				finish();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	
	
	@Override
	public void finishThisActivity(Context context) {

	}
	
	@Override
	public void onClickNodata(View view) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// The keyboard is hidden before either the empty-text dialog or the waiting dialog
		// appears; text that is only whitespace counts as empty.
		case R.id.btn_publish:
			goneJianPan();
			if (TextUtils.isEmpty(et_name1.getText().toString().trim())) {
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this, "您好像忘记说点什么了。", 1,
						R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								messageDialog.dismiss();
							}
						});
				messageDialog.show();
			}else{
				if ("0".equals(huifu)){
					// 提交评论
					saveReview();
				}else if ("1".equals(huifu)){
					// 回复
					saveReply();
				}
			}
			break;

		default:
			break;
		}
	}
	private void goneJianPan() {
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the text field's window before a dialog or request
		// starts.
		imm.hideSoftInputFromWindow(et_name1.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	protected void initLoading(Activity activity) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Every character in the box, spaces and newlines included, counts against the 500 shown.
		showNumber(s.length());
	}

	
}
