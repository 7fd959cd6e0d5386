// Stand-in for afinal's request callback, not the vendor's code.
package net.tsz.afinal.http;

/** Called on the thread that started the request: onStart, then onSuccess or onFailure. */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, 0 when no response came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
