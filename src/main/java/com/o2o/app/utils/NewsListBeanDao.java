/*
 * DAOBase specialised for NewsListBean, backed by a new MydbHelper for each instance.
 */
package com.o2o.app.utils;

import android.content.Context;

import com.o2o.app.bean.NewsListBean;

public class NewsListBeanDao extends DAOBase<NewsListBean> {
	public NewsListBeanDao(Context pContext) {
		super(new MydbHelper(pContext));
	}
}
