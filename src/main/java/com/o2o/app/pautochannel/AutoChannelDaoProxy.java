/*
 * Lazily created single instance that forwards insert, read-all and delete-all of AutoChannelBean
 * records to an AutoChannelDao supplied through setAutoChannelDao. Until that setter has run, the
 * field is null and every forwarding call throws a NullPointerException.
 */
package com.o2o.app.pautochannel;

import com.o2o.app.bean.AutoChannelBean;

import java.util.List;

public class AutoChannelDaoProxy {
	private static AutoChannelDaoProxy instance = null;
	private AutoChannelDao autoChannelDao;

	public static AutoChannelDaoProxy getInstance() {
		if (instance == null) {
			synchronized (AutoChannelDaoProxy.class) {
				if (instance == null) {
					instance = new AutoChannelDaoProxy();
				}
			}
		}
		return instance;
	}

	public void insertDao(AutoChannelBean autoChannelBean) {
		autoChannelDao.insert(autoChannelBean);
	}

	public List<AutoChannelBean> findAll() {
		return autoChannelDao.getAll();
	}

	public void deleteDao() {
		autoChannelDao.deleteAll();
	}

	public void setAutoChannelDao(AutoChannelDao autoChannelDao) {
		this.autoChannelDao = autoChannelDao;
	}
}
