/*
 * Shows a search screen for zones, with a header holding a back button, a location button and a
 * search field above a result list. onCreate registers the activity with PublicDataTool, inflates
 * the layout, then initView looks up the views and wires the two header buttons. onClick either
 * goes back or switches to UserZoneSelectActivity. The noData override swaps the list for an
 * empty-state view when the base class reports no results.
 */
package com.o2o.app.selectZoneActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.utils.PublicDataTool;

public class UserZoneSearchActivity extends SelecteZoneBaseActivity implements View.OnClickListener {
	private ImageView mBackBtnImg = null;
	private TextView mTitleTv = null;
	private ImageView  mLocationImg = null;
	private EditText mSearchEt = null;
	private View mNodateView = null;
	
	private ListView mList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PublicDataTool.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_zone_search_ativity);
		initView();
	}

	private void initView() {
		mBackBtnImg = (ImageView) findViewById(R.id.user_center_commmon_head_btn_back);
		mTitleTv = (TextView) findViewById(R.id.user_center_common_head_tv_title);
		mSearchEt = (EditText) findViewById(R.id.user_center_common_search_et);
		mLocationImg = (ImageView) findViewById(R.id.user_center_common_headbtn_location);
		mNodateView = findViewById(R.id.no_data);
		mList = (ListView) findViewById(R.id.user_zone_search_lv);
		
		mTitleTv.setText(getResources().getString(R.string.user_common_search_title));
		
		// Only the two header images get click handling here; the search field and list are looked
		// up but get no listeners in this class.
		mBackBtnImg.setOnClickListener(this);
		mLocationImg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.user_center_commmon_head_btn_back:
			onBackPressed();
			finish();
			break;
		case R.id.user_center_common_headbtn_location:
			// The location button opens UserZoneSelectActivity and then finishes this screen, so
			// back from there does not return here.
			Intent intent = new Intent(this,UserZoneSelectActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void noData() {
		mList.setVisibility(View.GONE);
		mNodateView.setVisibility(View.VISIBLE);
	}
}
