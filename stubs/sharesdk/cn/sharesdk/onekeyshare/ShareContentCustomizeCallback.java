// Stand-in for ShareSDK one-key share's content hook, not the vendor's code.
package cn.sharesdk.onekeyshare;

/** The app keeps a field of this type but never sets one; the stand-in calls nothing on it. */
public interface ShareContentCustomizeCallback {
}
