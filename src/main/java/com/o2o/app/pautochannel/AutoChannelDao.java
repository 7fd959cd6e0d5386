/*
 * Data access object for AutoChannelBean that hands DAOBase a new MydbHelper built from the given
 * Context.
 */
package com.o2o.app.pautochannel;

import android.content.Context;

import com.o2o.app.bean.AutoChannelBean;
import com.o2o.app.utils.DAOBase;
import com.o2o.app.utils.MydbHelper;

public class AutoChannelDao extends DAOBase<AutoChannelBean> {

	public AutoChannelDao(Context pContext) {
		super(new MydbHelper(pContext));
	}

}
