/*
 * Base fragment whose onAttach casts the host activity to OnEventListener and keeps it in
 * onEventlistener, so subclasses can call finishParentActivity or onEvent; a host that lacks the
 * interface makes attach throw ClassCastException.
 */
package com.o2o.app.newsfresh;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentEvent extends Fragment{
	
	protected  OnEventListener onEventlistener = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onEventlistener = (OnEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement " + OnEventListener.class);
        }
	}
	
	public interface OnEventListener {
		public void finishParentActivity();
		public void onEvent(int requestCode,Bundle data,Object object);
	}
}
