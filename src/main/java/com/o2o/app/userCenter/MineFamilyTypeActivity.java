/*
 * Shows one of two forms chosen by the "type" intent extra: "1" shows a code field for joining a
 * family, and "2" shows a name field for creating one. onCreate picks the panel and wires up only
 * that panel's buttons. Every click goes through ClickEvent, which rejects empty input and then
 * posts the form to the server with the user id and session from PublicDataTool.userForm. A
 * successful create opens MineFamilySucceedActivity with the new family id. A successful join
 * opens MineUserCenterActivity and calls PublicDataTool.finishFamilyActivity.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CreateBeanTools;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.PublicDataTool;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineFamilyTypeActivity extends Activity
{
	/**
	 * Fields without a suffix belong to the join panel (rlt_01) and those ending in _02 to the
	 * create panel (rlt_02); only one set is looked up per launch, so the other set stays null.
	 */
	private Button			btn_back,btn_back_02, btn_denglu,btn_denglu_02;
	private EditText		et_code,et_code_02;
	private RelativeLayout       rlt_01,rlt_02; 
	
	/**
	 * Compared as a string, so only "1" and "2" select a panel.
	 */
	private String typefamily;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_add_family);
		// Also registered as a family activity with PublicDataTool; joinFamily calls
		// PublicDataTool.finishFamilyActivity after a successful join.
		Session.pushOneActivity(this);
		PublicDataTool.addFamilyActivity(this);
		typefamily = this.getIntent().getStringExtra("type");
		// Must run before the branch below, because the branch uses rlt_01 and rlt_02, which are
		// assigned here.
		initViews();
		// If the extra is missing or has any other value, no panel's visibility is changed and no
		// button gets a listener.
		if (typefamily != null && "1".equals(typefamily))
		{
			rlt_01.setVisibility(View.VISIBLE);
			rlt_02.setVisibility(View.GONE);
			initViewAdd();
		}
		else if (typefamily != null && "2".equals(typefamily))
		{
			rlt_01.setVisibility(View.GONE);
			rlt_02.setVisibility(View.VISIBLE);
			initViewCreate();
		}
	}
	
	private void initViews()
	{
		// The bug button is shown only in debug builds and opens ExpressServiceComplain with fixed
		// extras.
		if (Constant.isDebug)
		{
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(MineFamilyTypeActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
	}
	
	private void initViewAdd()
	{
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		btn_denglu = (Button) findViewById(R.id.btn_denglu);
		btn_denglu.setOnClickListener(new ClickEvent());
		et_code = (EditText) findViewById(R.id.et_code);
	}
	
	private void initViewCreate()
	{
		btn_back_02 = (Button) findViewById(R.id.btn_back_02);
		btn_back_02.setOnClickListener(new ClickEvent());
		et_code_02 = (EditText) findViewById(R.id.et_code_02);
		btn_denglu_02 = (Button) findViewById(R.id.btn_denglu_02);
		btn_denglu_02.setOnClickListener(new ClickEvent());
	}
	
	/**
	 * One stateless listener class serves all four buttons by switching on the view id, so each
	 * panel's handling stays in one place.
	 */
	class ClickEvent implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_back:
					MineFamilyTypeActivity.this.finish();
					break;
				case R.id.btn_denglu:
					// The text is trimmed, so input made only of spaces counts as empty and shows
					// a toast instead of sending a request.
					String Phone = et_code.getText().toString().trim();
					if (TextUtils.isEmpty(Phone))
					{
						Toast toast = Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT);
						toast.show();
					}
					else
					{
						joinFamily();
					}
					break;
				case R.id.btn_back_02:
					MineFamilyTypeActivity.this.finish();
					break;
				case R.id.btn_denglu_02:
					String Phone_02 = et_code_02.getText().toString().trim();
					if (TextUtils.isEmpty(Phone_02))
					{
						Toast.makeText(getApplicationContext(), "请填写家庭名字", Toast.LENGTH_SHORT).show();
					}
					else
					{
						create();
					}
					break;
			}
		}
	}
	
	/**
	 * Sends the same trimmed name that ClickEvent checked for emptiness, together with the stored
	 * user id and session.
	 */
	private void create()
	{
		String url = Constant.create;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("familyName", et_code_02.getText().toString().trim());
		// The waiting dialog is shown before the post, and each callback below dismisses it.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8")
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				dialog.dismiss();
				CreateBeanTools estateBeanTools = CreateBeanTools.getCreateBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
						Toast.LENGTH_SHORT);
				toast.show();
				// Navigation needs errorCode 200, non-null content and a non-null familyId. In any
				// other case only the server's message is shown, and the user stays on the form.
				if (estateBeanTools.getErrorCode() == 200 && estateBeanTools.getContent() != null
						&& estateBeanTools.getContent().getFamilyId() != null)
				{
					Intent intent = new Intent(MineFamilyTypeActivity.this, MineFamilySucceedActivity.class);
					// The name is read again from the field when the response arrives, not taken
					// from the request.
					intent.putExtra("name", et_code_02.getText().toString().trim());
					intent.putExtra("familyId", estateBeanTools.getContent().getFamilyId());
					intent.putExtra("codeAddr ", estateBeanTools.getContent().getCodeAddr());
					startActivity(intent);
				}
				// The superclass handler is called only after this handling is done.
				super.onSuccess(statusCode, headers, response);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	
	private void joinFamily()
	{
		String url = Constant.joinFamily;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("verifyCode", et_code.getText().toString().trim());
		// Phone and nickname come from the stored user, not from the form; only the verify code
		// comes from input.
		params.put("tel", PublicDataTool.userForm.getTel());
		params.put("name", PublicDataTool.userForm.getNickname());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8")
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				// Unlike create, this callback dismisses the dialog after the toast and any
				// navigation.
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(),
						Toast.LENGTH_SHORT);
				toast.show();
				// Only the error code is checked here; the response content is not inspected.
				if (200 == estateBeanTools.getErrorCode())
				{
					
					Intent intent = new Intent(MineFamilyTypeActivity.this, MineUserCenterActivity.class);
					startActivity(intent);
					// Runs after the user-center activity is started.
					PublicDataTool.finishFamilyActivity();
				}
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				// Both failure overloads only dismiss the dialog; the user sees no message when
				// the request fails.
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	
}
