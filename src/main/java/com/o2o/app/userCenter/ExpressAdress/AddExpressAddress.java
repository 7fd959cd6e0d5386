/*
 * Concrete picker that forwards the addrId it was launched with to WriteAddressActivity, then
 * closes so this picker is not left behind.
 */
package com.o2o.app.userCenter.ExpressAdress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 选择楼栋和单元界面
 * 
 */
public class AddExpressAddress extends BaseAddAddrActivity {
	private int mAddrId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays -1 when the launcher passed no addrId; it is forwarded unchanged in
		// gotoNextActivity.
		mAddrId = getIntent().getIntExtra("addrId", -1);
	}

	@Override
	protected void gotoNextActivity(Intent intent) {
		intent.setClass(this, WriteAddressActivity.class);
		intent.putExtra("addrId", mAddrId);
		startActivity(intent);
		finish();

	}

	@Override
	public void finishThisActivity(Context context) {
		finish();
	}
}
