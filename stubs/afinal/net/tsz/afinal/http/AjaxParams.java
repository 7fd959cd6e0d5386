// Stand-in for afinal's form parameters, not the vendor's code.
package net.tsz.afinal.http;

import com.loopj.android.http.RequestParams;

public class AjaxParams {
	private final RequestParams params = new RequestParams();

	public void put(String key, String value) {
		params.put(key, value);
	}

	/** The parameters as android-async-http sends them. */
	public RequestParams getRequestParams() {
		return params;
	}
}
