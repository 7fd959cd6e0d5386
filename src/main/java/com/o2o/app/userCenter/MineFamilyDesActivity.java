/*
 * Edits one text value of a family, either its name or its description, and returns the saved
 * value to the screen that opened it. The "title" extra picks the mode and is also shown as the
 * heading. The EditText starts with the "info" extra. Pressing save sends the trimmed text, with
 * the stored user id, session id and the "familyId" extra, to one of two endpoints. On server code
 * 200 the text is returned with a distinct result code and the screen closes; any other code only
 * shows the server message.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineFamilyDesActivity extends Activity {
	private TextView tv_title;

	private Button btn_pass;

	/**
	 * Set once in initViews and read in the save click handler to choose between saveName ("1")
	 * and saveInfo ("2").
	 */
	private String type;
	private EditText ed_des;
	/**
	 * Result codes passed to setResult so the caller can tell which field changed: FORFAMILYDES
	 * comes with extra "fdes", FORFAMILYNAME with extra "fname".
	 */
	private static final int FORFAMILYDES = 5560;
	private static final int FORFAMILYNAME = 5561;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pop_family);
		Session.pushOneActivity(this);
		this.initViews();
	}

	private void initViews() {
		// Only in debug builds, a feedback button is shown that opens ExpressServiceComplain with
		// fixed extras.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) this.findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MineFamilyDesActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		this.tv_title = (TextView) this.findViewById(R.id.tv_title);
		// The same title extra picks the mode below. Only an exact match with the fixed name title
		// selects name editing; any other value, including null, selects description editing.
		this.tv_title.setText(this.getIntent().getStringExtra("title"));

		// "1" edits the family name, "2" edits the family description
		if ("家庭名称".equals(this.getIntent().getStringExtra("title"))) {
			this.type = "1";
		} else {
			this.type = "2";
		}

		this.ed_des = (EditText) this.findViewById(R.id.ed_des);
		// Prefilled with the current value passed by the caller, so the user edits it rather than
		// retyping it.
		this.ed_des.setText(this.getIntent().getStringExtra("info"));

		this.btn_pass = (Button) this.findViewById(R.id.btn_pass);
		this.btn_pass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The check runs on trimmed text, so whitespace-only input such as "  " trims to
				// "" and is rejected like empty input. It shows a toast and sends no request.
				if (TextUtils.isEmpty(ed_des.getText().toString().trim())) {
					Toast.makeText(MineFamilyDesActivity.this
							.getApplicationContext(), "请填写信息在保存",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if ("1".equals(type)) {
						saveName();
					} else {
						saveInfo();
					}
				}
			}
		});

	}

	/**
	 * Posts the trimmed field text as "name" for the family in the "familyId" extra. The waiting
	 * dialog is dismissed in the success callback and in both failure forms, so it closes whatever
	 * the outcome.
	 */
	private void saveName() {
		String url = Constant.saveName;
		RequestParams params = new RequestParams();
		// 登入信息
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

		params.put("familyId", this.getIntent().getStringExtra("familyId"));
		params.put("name", this.ed_des.getText().toString().trim());

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(MineFamilyDesActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				dialog.dismiss();

				// The server message is shown whatever the error code, so the user sees the reason
				// even when the save is refused.
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				Toast toast = Toast.makeText(MineFamilyDesActivity.this
						.getApplicationContext(), estateBeanTools.getMessage(),
						Toast.LENGTH_SHORT);
				toast.show();
				// Only code 200 returns a result and finishes. Any other code keeps the screen
				// open, so the user can edit the text and retry. The returned text is read from
				// the field again when the response arrives.
				if (estateBeanTools.getErrorCode() == 200) {
					Intent intent = new Intent();
					intent.putExtra("fname", ed_des.getText().toString().trim());
					MineFamilyDesActivity.this.setResult(FORFAMILYNAME, intent);
					MineFamilyDesActivity.this.finish();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Same flow as saveName, but it uses the description endpoint and sends the text as "info". On
	 * success it returns the text as "fdes" with FORFAMILYDES.
	 */
	private void saveInfo() {
		String url = Constant.saveInfo;
		RequestParams params = new RequestParams();
		// 登入信息
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

		params.put("familyId", this.getIntent().getStringExtra("familyId"));
		params.put("info", this.ed_des.getText().toString().trim());

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(MineFamilyDesActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();

				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				Toast toast = Toast.makeText(MineFamilyDesActivity.this
						.getApplicationContext(), estateBeanTools.getMessage(),
						Toast.LENGTH_SHORT);
				toast.show();
				// On success the caller gets the trimmed description; on any other code the screen
				// stays open for another try.
				if (estateBeanTools.getErrorCode() == 200) {
					Intent intent = new Intent();
					intent.putExtra("fdes", ed_des.getText().toString().trim());
					MineFamilyDesActivity.this.setResult(FORFAMILYDES, intent);
					MineFamilyDesActivity.this.finish();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

}
