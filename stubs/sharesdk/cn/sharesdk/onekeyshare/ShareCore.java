// Stand-in for ShareSDK one-key share's core, not the vendor's code.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class ShareCore {

	/** Shares the one-key share data ("title", "text", "imageUrl", ...) on the platform. */
	public boolean share(Platform platform, HashMap<String, Object> data) {
		platform.share(new Platform.ShareParams(data));
		return true;
	}
}
