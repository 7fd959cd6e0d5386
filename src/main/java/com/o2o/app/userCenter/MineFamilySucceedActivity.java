/*
 * Confirmation screen that shows the family name from the "name" extra and offers next steps for
 * the family in the "familyId" extra. onCreate registers the screen with
 * PublicDataTool.addFamilyActivity, and the save branch later calls
 * PublicDataTool.finishFamilyActivity. The two rows open the family data screen or the add-member
 * screen, back finishes this screen, and save opens the member list. Every forward action passes
 * the same familyId.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.PublicDataTool;

public class MineFamilySucceedActivity extends Activity {

	private RelativeLayout rlt_01;
	private RelativeLayout rlt_02;
	private Button btn_save;
	private Button btn_back;

	private TextView tv_familyname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mine_family_succeed);
		Session.pushOneActivity(this);
		// Registered here so the finishFamilyActivity call in the save branch covers this screen.
		PublicDataTool.addFamilyActivity(this);
		this.initViews();
		this.initData();
	}

	private void initViews() {
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) this.findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MineFamilySucceedActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		this.tv_familyname = (TextView) this.findViewById(R.id.tv_familyname);
		this.rlt_01 = (RelativeLayout) this.findViewById(R.id.rlt_01);
		this.rlt_01.setOnClickListener(new ClickEvent());
		this.rlt_02 = (RelativeLayout) this.findViewById(R.id.rlt_02);
		this.rlt_02.setOnClickListener(new ClickEvent());

		this.btn_back = (Button) this.findViewById(R.id.btn_back);
		this.btn_back.setOnClickListener(new ClickEvent());

		this.btn_save = (Button) this.findViewById(R.id.btn_save);
		this.btn_save.setOnClickListener(new ClickEvent());
	}

	/**
	 * A single stateless listener handles both rows and both buttons by the clicked view's id.
	 */
	class ClickEvent implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlt_01:
				Intent intent = new Intent(MineFamilySucceedActivity.this,
						FamilyDataActivity.class);
				intent.putExtra("familyId", MineFamilySucceedActivity.this
						.getIntent().getStringExtra("familyId"));
				MineFamilySucceedActivity.this.startActivity(intent);
				break;
			case R.id.btn_back:
				MineFamilySucceedActivity.this.finish();
				break;
			case R.id.btn_save:

				// The member list is started first, and finishFamilyActivity is called after it.
				// The list screen is created here and not registered, so only screens added
				// through addFamilyActivity are in scope.
				Intent intent1 = new Intent(MineFamilySucceedActivity.this,
						MineFamilyListActivity.class);
				intent1.putExtra("familyId", MineFamilySucceedActivity.this
						.getIntent().getStringExtra("familyId"));
				MineFamilySucceedActivity.this.startActivity(intent1);
				PublicDataTool.finishFamilyActivity();
				break;
			case R.id.rlt_02:
				// The add-member screen gets the same familyId as the other forward actions.
				Intent intent2 = new Intent(MineFamilySucceedActivity.this,
						MineAddPersonActivity.class);
				intent2.putExtra("familyId", MineFamilySucceedActivity.this
						.getIntent().getStringExtra("familyId"));
				MineFamilySucceedActivity.this.startActivity(intent2);
				break;
			default:
				break;
			}
		}
	}

	private void initData() {
		// Wraps the name in curly quotes. If the "name" extra is missing, string concatenation
		// shows "null" inside the quotes.
		this.tv_familyname.setText("“"
				+ this.getIntent().getStringExtra("name") + "”");
	}

}
