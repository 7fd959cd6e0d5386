// Stand-in for ShareSDK's share platform, not the vendor's code.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A share target. No client app or server is reached: share() records what was shared (see
 * ShareSDK.getSharedContents) and reports success to the listener on the main thread.
 */
public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_TIMELINE = 7;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Whether the platform can be used; the stand-in needs no client app, so always. */
	public boolean isValid() {
		return true;
	}

	/** Whether to sign in without the platform's client app; the stand-in signs in nowhere. */
	public void SSOSetting(boolean disableSSO) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final HashMap<String, Object> shared = new HashMap<String, Object>(params.values);
		shared.put("platform", name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ShareSDK.record(shared);
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	/** What is shared, under the names the one-key share data uses ("title", "text", ...). */
	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public ShareParams() {
		}

		public ShareParams(HashMap<String, Object> values) {
			for (String key : values.keySet()) {
				if (values.get(key) != null) {
					this.values.put(key, values.get(key));
				}
			}
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
