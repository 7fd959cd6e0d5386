/*
 * Reuses the shared add-address screen for a home address, passing its intent on to
 * MyPositionWriteDoor and closing itself.
 */
package com.o2o.app.userCenter.myPosition;

import android.content.Context;
import android.content.Intent;

import com.o2o.app.userCenter.ExpressAdress.BaseAddAddrActivity;

public class AddHomeAddress extends BaseAddAddrActivity {

  @Override
  protected void gotoNextActivity(Intent intent) {
    intent.setClass(this, MyPositionWriteDoor.class);
    startActivity(intent);
    finish();
  }

  /**
   * Left empty, so calls do nothing here.
   */
  @Override
  public void finishThisActivity(Context context) {
  }

}
