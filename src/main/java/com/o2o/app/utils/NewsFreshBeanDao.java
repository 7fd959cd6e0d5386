/*
 * Gives DAOBase access to CommunityNewFreshBean records, with a new MydbHelper opened for each
 * instance.
 */
package com.o2o.app.utils;

import android.content.Context;

import com.o2o.app.bean.CommunityNewFreshBean;

/**
 * 社区新鲜事本地存取
 */
public class NewsFreshBeanDao extends DAOBase<CommunityNewFreshBean> {
	public NewsFreshBeanDao(Context pContext) {
		super(new MydbHelper(pContext));
	}

}
