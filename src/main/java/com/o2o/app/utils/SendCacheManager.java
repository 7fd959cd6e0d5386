/*
 * Keeps one bitmap and one text string in static fields so they outlive a single screen while
 * sending. Each setter replaces the earlier value, and nothing here clears it.
 */
package com.o2o.app.utils;

import android.graphics.Bitmap;

/*
 * 这是发送的时候，做缓存的管理类
 */
public class SendCacheManager {
    private static Bitmap bitmapCache = null;
    private static String mBlogContent = null;
    public static Bitmap getBitmapCache() {
        return bitmapCache;
    }

    public static void setBitmapCache(Bitmap bitmapCache) {
        SendCacheManager.bitmapCache = bitmapCache;
    }

    public static String getmBlogContent() {
        return mBlogContent;
    }

    public static void setmBlogContent(String mBlogContent) {
        SendCacheManager.mBlogContent = mBlogContent;
    }

}
