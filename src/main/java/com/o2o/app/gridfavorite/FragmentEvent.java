/*
 * Base fragment that takes its host activity as its OnEventListener when attached, so subclasses
 * can report events and ask the activity to finish.
 */
package com.o2o.app.gridfavorite;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class FragmentEvent extends Fragment
{
	protected OnEventListener onEventlistener = null;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			onEventlistener = (OnEventListener) activity;
		} catch (ClassCastException e)
		{
			// A host that doesn't implement the interface fails at attach time with this message.
			throw new ClassCastException(activity.toString() + "must implement " + OnEventListener.class);
		}
	}

	public interface OnEventListener
	{

		public void onEvent(int what, Bundle bundle, Object event);

		public void finishParentActivity();

	}

}
