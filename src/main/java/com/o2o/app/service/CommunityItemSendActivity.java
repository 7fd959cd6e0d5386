/*
 * Lets the user write a comment on the item whose ID comes in the intent extra "id", or a reply to
 * another comment when the intent carries "huifu". initViews sets up the editor with two text
 * watchers: one removes the last character when the whole text no longer matches an
 * allowed-character pattern, and the activity itself updates the remaining-characters line. On
 * publish the keyboard is closed and empty text is refused with a dialog. Otherwise huifu picks
 * saveActivitiesReview or saveActivitiesReply; both post the trimmed text and close the page when
 * the server answers 200.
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
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *
 *评论页
 * 
 */
public class CommunityItemSendActivity extends ErrorActivity implements View.OnClickListener, TextWatcher{
	private Button btn_back;//返回
	private Button btn_publish;// 信息发布
	private EditText et_name1;// 内容
	private TextView tv_text_num;// 限制字数
	private MessagDialogNew messageDialog;
	/**
	 * Item ID from the intent extra "id", sent as "ID" in both the comment and the reply request.
	 */
	private String newID;
	/**
	 * "0" sends a new comment and "1" sends a reply; only initData changes it, so it is never
	 * null.
	 */
	private String huifu = "0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item_send);
		newID = this.getIntent().getStringExtra("id");
		// initViews must run before initData, which sets the hint on et_name1.
		initViews();
		initData();
	}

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
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The whole text is tested against the pattern, not just the new character; on a
				// mismatch the last character is deleted and a toast says only text, digits and
				// letters are allowed.
				String editable = s.toString();
				String str = "[\\w一-龥`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
				if(!editable.matches(str)){
					// An empty text fails the pattern because of its trailing "+", so this length
					// check prevents a delete on an empty field.
					if(s.length()>0){
						int index = s.length()-1;
						char temp = s.charAt(index);
						if(index>=0){
							// Deleting from s fires the watchers again with the shorter text, so
							// the counter ends up showing the length after removal.
							s.delete(index,index+1);
							Toast toast = Toast.makeText(getApplicationContext(),
									"不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}

			}
		});
		// The activity is a second watcher whose afterTextChanged keeps the remaining-characters
		// line current.
		et_name1.addTextChangedListener(this);
		// Sets the counter before any typing, e.g. an empty field shows 500.
		showNumber(et_name1.getText().length());
	}
	private void initData(){
		// Reply mode only when the "huifu" extra equals "huifu"; the hint then reads "回复" plus the
		// replyName extra and a colon.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("huifu"))
				&& "huifu".equals(getIntent().getStringExtra("huifu"))) {
			huifu = "1";
			et_name1.setHint("回复"+getIntent().getStringExtra("replyName")+":");
		}
	}
	// 计算剩余字数
		private void showNumber(int number) {

			// Example: 120 characters typed gives "您还可输入380个汉字"; nothing here clamps the value, so
			// more than 500 characters gives a negative number.
			String string = "您还可输入" + (500 - number) + "个汉字";
			tv_text_num.setText(string);
		}
	//保存评论
	private void saveActivitiesReview(){
		String url = Constant.saveActivitiesReview;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID",newID);
		// The text is trimmed and line breaks become spaces, e.g. "好\n活动" is sent as "好 活动".
		String content = et_name1.getText().toString().trim();
		content = content.replace("\n", " ");
		content = content.replace("\n\r"," ");
		params.put("content", content);
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(CommunityItemSendActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				// On either kind of failure only the waiting dialog closes; the page and its text
				// stay so the user can send again.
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
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
						.getDetailsReviewTools(response.toString());
				// 200 shows the server's message and closes the page; 405 shows the login error
				// dialog; any other code shows the message and keeps the page open.
				if (estateBeanTools.getErrorCode() == 200) {

					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					finish();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(CommunityItemSendActivity.this,CommunityItemSendActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	//回复保存评论
	private void saveActivitiesReply(){
		String url = Constant.saveActivitiesReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID",newID);
		String content = et_name1.getText().toString().trim();
		content = content.replace("\n", " ");
		content = content.replace("\n\r"," ");
		params.put("content", content);
		// The reply target's id, name and type are passed from the intent extras without change.
		params.put("replyId", this.getIntent().getStringExtra("replyId"));
		params.put("replyName", this.getIntent().getStringExtra("replyName"));
		params.put("replyType", this.getIntent().getStringExtra("replyType"));
		final ProgressDialog dialog = DialogUtil
				.waitingDialog(CommunityItemSendActivity.this);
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
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
						.getDetailsReviewTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {

					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					finish();
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(CommunityItemSendActivity.this,CommunityItemSendActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	// 关闭键盘
	private void goneJianPan() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_name1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
		case R.id.btn_publish:
			// The keyboard is hidden first, even when the text turns out to be empty.
			goneJianPan();
			// The text is trimmed before the check, so whitespace-only input counts as empty and
			// no request is sent.
			if (TextUtils.isEmpty(et_name1.getText().toString().trim())) {
				String title = "评论内容不能为空";

				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this,
						title,1,
						R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						messageDialog.dismiss();
					}
				});
				messageDialog.show();
			} else if("0".equals(huifu)) {
				// huifu "0" posts a new comment; "1" posts a reply with the extra reply fields.
				saveActivitiesReview();
			} else if("1".equals(huifu)) {
				saveActivitiesReply();
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void initLoading(Activity activity) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every change, including the deletions made by the filtering watcher.
		showNumber(s.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
