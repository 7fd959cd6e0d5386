// Stand-in for afinal's HTTP client, not the vendor's code: it sends through android-async-http.
package net.tsz.afinal;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import java.io.File;

public class FinalHttp {
	private static final AsyncHttpClient CLIENT = new AsyncHttpClient();
	private String charset = "UTF-8";

	public void configCharset(String charset) {
		this.charset = charset;
	}

	/** Posts the form and hands the response body, decoded with the charset, to the callback. */
	public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
		RequestParams requestParams = params == null ? new RequestParams() : params.getRequestParams();
		requestParams.setContentEncoding(charset);
		CLIENT.post(url, requestParams, new TextHttpResponseHandler(charset) {
			@Override
			public void onStart() {
				callBack.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callBack.onSuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callBack.onFailure(throwable, statusCode, responseString != null ? responseString : String.valueOf(throwable));
			}
		});
	}

	/** Saves the body of url to target (appended to it if isResume) and hands the file over. */
	public void download(String url, String target, boolean isResume, final AjaxCallBack<File> callBack) {
		// Returns nothing, unlike afinal, whose download gives back an HttpHandler that can stop
		// the transfer. A download started through this stub cannot be stopped.
		CLIENT.get(url, new FileAsyncHttpResponseHandler(new File(target), isResume) {
			@Override
			public void onStart() {
				callBack.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				callBack.onSuccess(file);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				callBack.onFailure(throwable, statusCode, String.valueOf(throwable));
			}
		});
	}
}
