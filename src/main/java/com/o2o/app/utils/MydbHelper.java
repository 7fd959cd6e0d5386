/*
 * Configures the local database file bqbaoshequ.db at version 27 and passes three bean classes to
 * OpenHelperBase as its model list. Any change to the listed classes or the version affects every
 * DAO that opens this helper.
 */
package com.o2o.app.utils;

import android.content.Context;

import com.o2o.app.bean.AutoChannelBean;
import com.o2o.app.bean.CommunityNewFreshBean;
import com.o2o.app.bean.NewExerciseBeanCustom;

/**
 * 本地数据库工具类
 * 
 *
 */
public class MydbHelper extends OpenHelperBase {
    private static final String DATABASE_NAME = "bqbaoshequ.db";
    //当前数据库版本号
    private static final int DATABASE_VERSION = 27;
    private static final Class<?> mModelClass[] = {
    	CommunityNewFreshBean.class,
    	NewExerciseBeanCustom.class,
    	AutoChannelBean.class	
    };

	public MydbHelper(Context context) {
		super(context, DATABASE_NAME,null, DATABASE_VERSION,mModelClass);

	}


}
