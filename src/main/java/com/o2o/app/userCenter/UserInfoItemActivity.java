/*
 * Edits one user-profile field, picked by the "title" string extra, with the starting text taken
 * from the "info" extra; initData shows or hides widgets to suit that field. Pressing save checks
 * the length and then either posts the value through HttpUtil (real name, nickname, signature) or,
 * for the sex field, returns it at once. A successful post updates the shared
 * PublicDataTool.userForm, passes it to PublicDataTool.writeLogin, and finishes with a result code
 * from the FORUSERITEM constants plus an extra holding the new value. The activity itself acts as
 * a TextWatcher only to drive the signature field's remaining-character counter.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.RealNameBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserInfoItemActivity extends Activity implements TextWatcher{

	private EditText et_name;
	private CheckBox parking_info;
	private TextView tv_title;
	private Button btn_back;
	private Button btn_publish;
	/**
	 * Result codes handed to setResult so the launching screen can tell which field came back:
	 * 5555 real name, 5556 nickname, 5557 signature, 5558 sex.
	 */
	private static int FORUSERITEMNAME = 5555;
	private static int FORUSERITEMNICK = 5556;
	private static int FORUSERITEMDIY = 5557;
	private static int FORUSERITEMSEX = 5558;
	private final static int FORUSERITEMPHONE = 5559;
	/**
	 * Signature input. It replaces et_name only in signature mode and is the field that
	 * updateUserSingature reads.
	 */
	private EditText et_name1;
	private TextView tv_text_num;
	/**
	 * Container made visible only in signature mode.
	 */
	private RelativeLayout rlt_qianming;
	private Button btn_register;
	private Button btn_denglu;
	/**
	 * Holds the two phone buttons and is shown only in the "手机管理" mode, where the save button is
	 * hidden.
	 */
	private RelativeLayout rlt_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_item);
		Session.pushOneActivity(this);
		// initViews must run first because initData dereferences the fields it binds, such as
		// tv_title, rlt_bottom and et_name1.
		initViews();
		initData();
	}

	private void initViews() {
		// A feedback shortcut that appears only in debug builds. It opens ExpressServiceComplain
		// with fixed extras.
		if(Constant.isDebug) {
			ImageButton ibtBug = (ImageButton) findViewById(R.id.ibt_bug);
			ibtBug.setVisibility(View.VISIBLE);
			ibtBug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserInfoItemActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

        rlt_qianming = (RelativeLayout) findViewById(R.id.rlt_qianming);
        tv_title = (TextView) findViewById(R.id.tv_title);
        parking_info = (CheckBox) findViewById(R.id.parking_info);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.addTextChangedListener(new TextWatcher() {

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
				String regex = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;" +
						"\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
                // matches() tests the entire text, so one disallowed character anywhere rejects
                // it. Empty text never matches because of the trailing "+", which is why the
                // length check below is needed before deleting.
                if (!s.toString().matches(regex)) {
                    if (s.length() > 0) {
                        int length = s.length();
                        char temp = s.charAt(length - 1);
                        // Changing the Editable inside afterTextChanged fires the watchers again.
                        // Deletion therefore repeats, one char at a time from the end, until the
                        // text matches or is empty, and a toast is shown each pass.
                        s.delete(length - 1, length);
                        Toast toast = Toast.makeText(
                                getApplicationContext(),
                                "不支持表情图片，您只能输入文字、数字、英文",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
			}
		});
		et_name1 = (EditText) findViewById(R.id.et_name1);
		// Same filter as et_name. In signature mode the activity's own watcher is added to this
		// field too, so each edit runs both.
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
				String regex = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;" +
						"\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
                if (!s.toString().matches(regex)) {
                    if (s.length() > 0) {
                        int length = s.length();
                        char temp = s.charAt(length - 1);
                        s.delete(length - 1, length);
                        Toast toast = Toast.makeText(
                                getApplicationContext(),
                                "不支持表情图片，您只能输入文字、数字、英文",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
			}
		});

		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setVisibility(View.VISIBLE);
        btn_publish.setText(getResources().getString(R.string.save));
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goneJianPan();
                Intent intent = new Intent();
				// Only the sex branch below returns this intent, so "secrecy" reaches the caller
				// only for that field.
				intent.putExtra("secrecy", parking_info.isChecked());
                if("名字".equals(getIntent().getStringExtra("title"))){
					// Length counts characters of any kind after trimming. For example, "abcdef"
					// is 6 and is refused, and "  张三  " is 2 and is posted.
					if(et_name.getText().toString().trim().length() > 5){
						Toast toast = Toast.makeText(
								getApplicationContext(),
								"超过了5个汉字",
								Toast.LENGTH_SHORT);
						toast.show();
					}else{
						updateUserRealname();
					}
                }else if("昵称".equals(getIntent().getStringExtra("title"))){
					if(et_name.getText().toString().trim().length() > 8){
						Toast toast = Toast.makeText(
								getApplicationContext(),
								"超过了8个汉字",
								Toast.LENGTH_SHORT);
						toast.show();
					}else{
						updateUserNickname();
					}
                }else if("个性签名".equals(getIntent().getStringExtra("title"))){
                    // No length check is made here. The signature limit appears only as the
                    // counter from showNumber.
                    updateUserSingature();
                }else if("性别".equals(getIntent().getStringExtra("title"))){
					// The sex value goes back to the caller without any network call.
					intent.putExtra("sex", et_name.getText().toString().trim());
					setResult(FORUSERITEMSEX, intent);
					finish();
				}
            }
        });

		// Both phone buttons open the same screen with type "0".
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoItemActivity.this, MinePhoneManageActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
		btn_denglu = (Button) findViewById(R.id.btn_denglu);
		btn_denglu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoItemActivity.this, MinePhoneManageActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
	}

	private void initData() {
		tv_title.setText(getIntent().getStringExtra("title"));
		if("手机管理".equals(getIntent().getStringExtra("title"))){
			rlt_bottom.setVisibility(View.VISIBLE);
			btn_publish.setVisibility(View.GONE);
		}

		// et_name is filled in every mode, even where it is later hidden, and et_name1 gets its
		// own copy in signature mode.
		et_name.setText(getIntent().getStringExtra("info"));
		if("名字".equals(getIntent().getStringExtra("title"))){
			et_name.setHint("请输入不超过5个汉字");
		}
		if("昵称".equals(getIntent().getStringExtra("title"))){
			parking_info.setVisibility(View.GONE);
			et_name.setHint("请输入不超过8个汉字");
		}
        if("个性签名".equals(getIntent().getStringExtra("title"))){
			// tv_text_num is bound only in this branch. showNumber must therefore be called only
			// in signature mode, which holds because the activity watcher is registered only here.
			tv_text_num = (TextView) findViewById(R.id.tv_text_num);
			tv_text_num.setVisibility(View.VISIBLE);
			parking_info.setVisibility(View.GONE);
            rlt_qianming.setVisibility(View.VISIBLE);
            et_name1.setVisibility(View.VISIBLE);
            et_name.setVisibility(View.GONE);
            et_name1.setText(getIntent().getStringExtra("info"));
			// The listener is attached after setText, so the initial fill does not trigger it. The
			// counter is then set once by hand on the next line.
			et_name1.addTextChangedListener(this);
			showNumber(et_name1.getText().length());
        }
	}

	private void showNumber(int length){
		// Shows 30 minus the current length. For example, a 12-character signature shows 18
		// remaining.
		tv_text_num.setText("您还可输入"+(30-length)+"个汉字");
	}

	/**
	 * 更改 用户真实姓名
	 */
	private void updateUserRealname() {
		String url = Constant.updateUserRealname;
		RequestParams params = new RequestParams();
		// Every update request carries the userId and sessionid from the shared userForm.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("realname", et_name.getText().toString().trim());
		// The checkbox becomes "1" when checked and "0" otherwise. The same value is stored as the
		// RealNameBean state on success.
		params.put("type", parking_info.isChecked() ? "1" : "0");
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Responses are decoded as UTF-8 JSON, and the callbacks run on the thread that HttpUtil's
		// client dispatches to.
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On either failure overload the waiting dialog is only dismissed. No message is
				// shown and the screen stays open for another try.
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				// Success is either error code "200" or the message text "保存成功", so either one
				// alone is enough.
				if ("200".equals(estateBeanTools.getErrorCode())
						|| "保存成功".equals(estateBeanTools.getMessage())) {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
					// The real name is wrapped with its public/secret flag before being put into
					// userForm, unlike nickname and signature, which are set as plain strings.
					RealNameBean realNameBean = new RealNameBean();
					realNameBean.setRealname(et_name.getText().toString().trim().trim());
					realNameBean.setState(parking_info.isChecked()?"1":"0");
					PublicDataTool.userForm.setRealname(realNameBean);

					PublicDataTool.writeLogin(getApplicationContext(), PublicDataTool.userForm);
					Intent intent = new Intent();
					intent.putExtra("realname", et_name.getText().toString().trim());
					setResult(FORUSERITEMNAME, intent);
					finish();
				}else if (TextUtils.equals("405", String.valueOf(estateBeanTools.getErrorCode()))){
					LoginUtils.showErrorDialog(UserInfoItemActivity.this,UserInfoItemActivity.this);
				} else {
					// Any other code shows the server's message and keeps the entered text for
					// editing.
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}


	/**
	 * 更改 用户昵称
	 */
	private void updateUserNickname() {
		String url = Constant.updateUserNickname;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The nickname request sends only the text; the secrecy checkbox is hidden in this mode
		// and not sent.
		params.put("nickname", et_name.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				// Uses the same success, 405 and fallback rules as the real-name update.
				if ("200".equals(estateBeanTools.getErrorCode())
						|| "保存成功".equals(estateBeanTools.getMessage())) {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
					PublicDataTool.userForm.setNickname(et_name.getText().toString().trim());

					PublicDataTool.writeLogin(getApplicationContext(), PublicDataTool.userForm);
					Intent intent = new Intent();
					intent.putExtra("nickname", et_name.getText().toString().trim());
					setResult(FORUSERITEMNICK, intent);
					finish();
				}else if (TextUtils.equals("405", String.valueOf(estateBeanTools.getErrorCode()))){
					LoginUtils.showErrorDialog(UserInfoItemActivity.this,UserInfoItemActivity.this);
				} else {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 更改 用户个性签名
	 */
	private void updateUserSingature() {
		String url = Constant.updateUserSingature;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The signature request reads et_name1, not et_name, because et_name is hidden in
		// signature mode.
		params.put("signature", et_name1.getText().toString().trim());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				if ("200".equals(estateBeanTools.getErrorCode())
						|| "保存成功".equals(estateBeanTools.getMessage())) {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
					// The new signature is written to userForm through setSignatrue and then
					// passed on to writeLogin, like the other fields.
					PublicDataTool.userForm.setSignatrue(et_name1.getText().toString().trim());

					PublicDataTool.writeLogin(getApplicationContext(), PublicDataTool.userForm);
					Intent intent = new Intent();
					intent.putExtra("diyinfo", et_name1.getText().toString().trim());
					setResult(FORUSERITEMDIY, intent);
					finish();
				}else if (TextUtils.equals("405", String.valueOf(estateBeanTools.getErrorCode()))){
					LoginUtils.showErrorDialog(UserInfoItemActivity.this,UserInfoItemActivity.this);
				} else {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus, if any.
     */
    private void goneJianPan() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = this.getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Refreshes the remaining-count label after every edit, including the deletions made by
		// the character filter.
		showNumber(s.length());
	}
}
