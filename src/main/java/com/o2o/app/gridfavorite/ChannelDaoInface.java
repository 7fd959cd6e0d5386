/*
 * Declares a cache store for channel items, where rows are picked by a where clause with bound
 * values and come back as string maps, plus one call that empties the feed table.
 */
package com.o2o.app.gridfavorite;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * 
 * 数据缓存接口
 * 
 */
public interface ChannelDaoInface {

	public boolean addCache(ChannelItem item);

	public boolean deleteCache(String where, String[] whereValue);

	public boolean updateCache(ContentValues values, String where,
			String[] whereValue);

	public Map<String, String> viewCache(String where, String[] whereValue);

	public List<Map<String, String>> listCache(String where, String[] whereValue);

	public void clearFeedTable();

}
