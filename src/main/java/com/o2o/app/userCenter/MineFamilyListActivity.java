/*
 * Lists the members of the family named by the "familyId" extra. onCreate builds the avatar image
 * options first, then wires the buttons, then starts one member request. A 200 response with a
 * member list appends the members to amilyIMembers, and showView then inflates one row per member
 * into a container. Code 405 goes to LoginUtils.showErrorDialog, and other codes toast the server
 * message. The two forward buttons open the family data screen or the add-member screen, passing
 * the same familyId on.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.FamilyMemberBean;
import com.o2o.app.bean.FamilyMemberBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineFamilyListActivity extends Activity {

	private Button btn_back;
	private Button btn_fpass;

	private Button btn_publish;

	/**
	 * Filled only by the getFamilyMember response and read by showView to build rows. addAll
	 * appends, so the rows match whatever the list holds when showView runs.
	 */
	private ArrayList<FamilyMemberBean> amilyIMembers = new ArrayList<FamilyMemberBean>();
	/**
	 * Avatar display settings used for every row. Each row shows the default avatar while loading,
	 * for an empty URI and on failure, and loaded images are cached in memory and on disc.
	 */
	private DisplayImageOptions options1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mine_family_list);
		Session.pushOneActivity(this);
		// Built before getFamilyMember is called, so the options are ready by the time showView
		// uses them for the rows.
		this.options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
		this.initViews();
		this.getFamilyMember();
	}

	private void initViews() {
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) this.findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MineFamilyListActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		this.btn_back = (Button) this.findViewById(R.id.btn_back);
		this.btn_back.setOnClickListener(new ClickEvent());

		this.btn_fpass = (Button) this.findViewById(R.id.btn_fpass);
		this.btn_fpass.setOnClickListener(new ClickEvent());

		this.btn_publish = (Button) this.findViewById(R.id.btn_publish);
		this.btn_publish.setOnClickListener(new ClickEvent());

	}

	/**
	 * One stateless listener class serves back, family data and add-member. It chooses the action
	 * by the clicked view's id, so each button gets its own instance without changing behaviour.
	 */
	class ClickEvent implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				MineFamilyListActivity.this.finish();
				break;
			case R.id.btn_fpass:
				Intent intent = new Intent(MineFamilyListActivity.this,
						FamilyDataActivity.class);
				// The familyId received from the caller is forwarded unchanged, so the data screen
				// works on the same family as this list.
				intent.putExtra("familyId", MineFamilyListActivity.this
						.getIntent().getStringExtra("familyId"));
				MineFamilyListActivity.this.startActivity(intent);
				break;
			case R.id.btn_publish:

				Intent intent1 = new Intent(MineFamilyListActivity.this,
						MineAddPersonActivity.class);
				// The add-member screen gets the same familyId as the data screen above.
				intent1.putExtra("familyId", MineFamilyListActivity.this
						.getIntent().getStringExtra("familyId"));
				MineFamilyListActivity.this.startActivity(intent1);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Requests the member list with the stored user id and session id plus the "familyId" extra.
	 * The waiting dialog is dismissed in the success callback and in both failure forms.
	 */
	private void getFamilyMember() {
		String url = Constant.getFamilyMember;
		RequestParams params = new RequestParams();
		// 登入信息
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());

		params.put("familyId", this.getIntent().getStringExtra("familyId"));

		final ProgressDialog dialog = DialogUtil
				.waitingDialog(MineFamilyListActivity.this);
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

				FamilyMemberBeanTools estateBeanTools = FamilyMemberBeanTools
						.getFamilyMemberBeanTools(response.toString());
				// Rows are built only on code 200 with non-null content and a non-null member
				// list. If either is null, showView is not called and no rows are added.
				if (estateBeanTools.getErrorCode() == 200) {
					if (estateBeanTools.getContent() != null) {
						if (((FamilyMemberBeanTools.FamilyMemberBeans) estateBeanTools
								.getContent()).getAmilyIMembers() != null) {
							MineFamilyListActivity.this.amilyIMembers
									.addAll(((FamilyMemberBeanTools.FamilyMemberBeans) estateBeanTools
											.getContent()).getAmilyIMembers());
							MineFamilyListActivity.this.showView();
						}
					}
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(MineFamilyListActivity.this,
							MineFamilyListActivity.this);
				} else {
					Toast toast = Toast.makeText(
							MineFamilyListActivity.this.getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Makes the container visible and appends one inflated row per member. It adds views without
	 * clearing the container, so each call appends rows for every entry in amilyIMembers.
	 */
	private void showView() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.lly_all_content01);
		layout.setVisibility(View.VISIBLE);
		LayoutInflater inflate = LayoutInflater.from(this);
		LinearLayout tempLl;
		CircleImageView iv_touxiang;
		TextView tv_name;
		TextView tv_phone;

		for (int i = 0; i < this.amilyIMembers.size(); i++) {
			tempLl = (LinearLayout) inflate.inflate(
					R.layout.mine_family_list_item, null);
			// Each row's id is its list position, so three members get ids 0, 1 and 2.
			tempLl.setId(i);
			iv_touxiang = (CircleImageView) tempLl
					.findViewById(R.id.iv_touxiang);
			tv_name = (TextView) tempLl.findViewById(R.id.tv_name);
			tv_phone = (TextView) tempLl.findViewById(R.id.tv_phone);
			tv_name.setText(this.amilyIMembers.get(i).getRealname());
			tv_phone.setText(this.amilyIMembers.get(i).getTel());

			// The avatar URL is loaded through ImageManager with options1. An empty URI or a
			// failed load shows the default avatar drawable.
			ImageManager.load(this.amilyIMembers.get(i).getAvatar(),
					iv_touxiang, this.options1);

			layout.addView(tempLl);
		}

	}

}
