/*
 * Shows the pets of one family as a list of checkboxes and posts the checked ones back to the
 * server. onCreate fetches the list using the familyId intent extra and the logged-in user's id
 * and session from PublicDataTool. On success the pets are appended to petList, and showView
 * inflates one row per pet, pre-checking rows whose state is true and recording each checkbox in
 * cbLists. Pressing btn_pass joins the names of the checked rows and posts them with the same
 * familyId. The screen closes only when the server answers with error code 200.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.PetListBean;
import com.o2o.app.bean.PetListBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 家宠记录页面
 */
public class FamilyPetActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Button btn_back, btn_pass;

	/**
	 * Filled only from the getPetList response; entry i belongs to the row that showView builds at
	 * position i.
	 */
	private ArrayList<PetListBean> petList = new ArrayList<PetListBean>();

	/**
	 * Runs parallel to petList: showView appends the checkbox for pet i at index i, and checkPet
	 * relies on that to map a checked box back to its pet.
	 */
	private ArrayList<CheckBox> cbLists = new ArrayList<CheckBox>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.family_pet);

		initViews();
		getPetList();
	}

	private void initViews() {

		// The feedback shortcut appears only when Constant.isDebug is set; it opens
		// ExpressServiceComplain with fixed type extras and a fixed title.
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);

			ibt_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(FamilyPetActivity.this, ExpressServiceComplain.class);
					i.putExtra("type_info", "2");
					i.putExtra("stationtype", "3");
					i.putExtra("fbType", "2");
					i.putExtra("name", "使用反馈");
					startActivity(i);
				}
			});
		}
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_pass = (Button) findViewById(R.id.btn_pass);
		btn_pass.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pass:
			// The selection is read at click time, so the post reflects whatever the user has
			// toggled since the list loaded.
			savePet(checkPet());
			break;
		}
	}

	/**
	 * Walks cbLists and joins the pet names of checked boxes with commas, in list order; for
	 * example, pets A, B, C with A and C checked give "A,C". With no box checked, or before the
	 * list has loaded, it returns null, and that null is what savePet sends as petIds.
	 */
	private String checkPet() {
		String petIds = null;
		for (int i = 0; i < cbLists.size(); i++) {
			if (cbLists.get(i).isChecked()) {
				if (petIds == null) {
					petIds = petList.get(i).getPetName();
				} else {
					petIds += "," + petList.get(i).getPetName();
				}
			}
		}
		return petIds;
	}

	/**
	 * 保存家宠记录
	 */
	private void savePet(String petIds) {
		String url = Constant.savePet;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("familyId", getIntent().getStringExtra("familyId"));
		params.put("petIds", petIds);
		// The waiting dialog is dismissed in every callback below, whether the request succeeds or
		// fails in either form.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools
						.getBeanTools(response.toString());
				// The server's message is toasted whatever the error code; only code 200 closes
				// the screen.
				Toast toast = Toast.makeText(getApplicationContext(),
						estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				if (200 == estateBeanTools.getErrorCode()) {
					finish();
				}
				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	/**
	 * 获取家宠列表
	 */
	private void getPetList() {
		String url = Constant.getPetList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("familyId", getIntent().getStringExtra("familyId"));
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				PetListBeanTools serviceBeanTools = PetListBeanTools
						.getPetListBeanTools(response.toString());
				// A response without content, or without a pet list, builds no rows and leaves the
				// list area empty.
				if (serviceBeanTools.getContent() != null
						&& serviceBeanTools.getContent().getPet() != null) {
					// addAll appends, so petList grows with each successful response; onCreate
					// requests the list once.
					petList.addAll(serviceBeanTools.getContent().getPet());
					showView();
				}

				dialog.dismiss();
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	/**
	 * Inflates one family_pet_item per pet into lly_all_content01 and gives both the row and its
	 * checkbox the id i. Boxes whose pet state is true start checked. It walks all of petList, so
	 * every entry present at call time gets a row.
	 */
	private void showView() {
		LinearLayout lly_all_content01 = (LinearLayout) findViewById(R.id.lly_all_content01);
		for (int i = 0; i < petList.size(); i++) {

			LinearLayout child = (LinearLayout) LayoutInflater.from(
					FamilyPetActivity.this).inflate(R.layout.family_pet_item,
					null);
			child.setId(i);
			TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
			CheckBox cb = (CheckBox) child.findViewById(R.id.cb);
			cb.setId(i);
			cbLists.add(cb);
			tv_name.setText(petList.get(i).getPetName());

			if (petList.get(i).getState()) {
				cb.setChecked(true);
			}

			lly_all_content01.addView(child);

		}

	}

}
