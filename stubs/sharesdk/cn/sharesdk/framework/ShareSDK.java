// Stand-in for ShareSDK's entry point, not the vendor's code.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The platforms, always in this order: WechatMoments, QQ, SinaWeibo, QZone, WechatFavorite,
 * Wechat. Everything shared is kept, in order, for getSharedContents.
 */
public class ShareSDK {
	private static final Platform[] PLATFORMS = { new WechatMoments(), new QQ(), new Platform("SinaWeibo"),
			new QZone(), new Platform("WechatFavorite"), new Wechat() };
	private static final List<HashMap<String, Object>> SHARED = new ArrayList<HashMap<String, Object>>();

	/** The stand-in needs no set-up. */
	public static void initSDK(Context context) {
	}

	/**
	 * Both timeout setters ignore their argument here, whereas ShareSDK applies them to its
	 * network requests.
	 */
	public static void setConnTimeout(int millis) {
	}

	public static void setReadTimeout(int millis) {
	}

	public static Platform[] getPlatformList() {
		return PLATFORMS.clone();
	}

	public static Platform getPlatform(Context context, String name) {
		for (Platform p : PLATFORMS) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** What each completed share sent: its share parameters plus "platform", the platform name. */
	public static List<HashMap<String, Object>> getSharedContents() {
		synchronized (SHARED) {
			return new ArrayList<HashMap<String, Object>>(SHARED);
		}
	}

	static void record(HashMap<String, Object> shared) {
		synchronized (SHARED) {
			SHARED.add(shared);
		}
	}
}
