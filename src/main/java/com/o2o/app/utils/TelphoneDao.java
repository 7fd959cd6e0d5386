/*
 * DAOBase for CommonTelPhone, constructed with a new MydbHelper on the given context.
 */
package com.o2o.app.utils;

import android.content.Context;

import com.o2o.app.bean.CommonTelPhone;

public class TelphoneDao extends DAOBase<CommonTelPhone>{

	public TelphoneDao(Context pContext) {
		super(new MydbHelper(pContext));
	}
	
}
