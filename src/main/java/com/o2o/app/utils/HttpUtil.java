/*
 * Shares one Client for the whole process, with a 10-second timeout set once when the class loads.
 * post and get log the URL, send through that client and record each handle via track, which
 * prunes finished handles on the way. cancelRequsets cancels both the client's context-bound
 * requests and every recorded handle. Every access to the list holds its monitor.
 */
package com.o2o.app.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The one HTTP client of the app (android-async-http). Callbacks come back on the looper of the
 * thread that built the handler, the main thread for the screens.
 */
public class HttpUtil {

	/** Both the connect and the response timeout, in milliseconds. */
	private static final int TIMEOUT = 10000;

	/**
	 * Callers compare the time a failed request took with getTimeout() to tell a timeout from a
	 * server error.
	 */
	public static class Client extends AsyncHttpClient {
		/**
		 * After the static setup this returns TIMEOUT, 10000.
		 */
		public int getTimeout() {
			return getResponseTimeout();
		}
	}

	/**
	 * Static initialisers run in textual order, so this field exists before the static block below
	 * calls setTimeout. Moving the block above it would fail with a NullPointerException.
	 */
	private static final Client client = new Client();
	/** Requests sent without a Context, so that cancelRequsets can reach them. */
	private static final List<RequestHandle> requests = new ArrayList<RequestHandle>();

	static {
		// Runs once on first use of the class, before getClient, post or get can hand out the
		// client.
		client.setTimeout(TIMEOUT);
	}

	public static Client getClient() {
		return client;
	}

	public static RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
		LogUtils.D("post " + url);
		// No Context is passed to the client here, which is why the handle has to be tracked.
		return track(client.post(url, params, handler));
	}

	public static RequestHandle get(String url, RequestParams params, ResponseHandlerInterface handler) {
		LogUtils.D("get " + url);
		return track(client.get(url, params, handler));
	}

	/**
	 * Cancels the requests still running. The callers pass the application context, which stands
	 * for every request of the app.
	 */
	public static void cancelRequsets(Context context, boolean mayInterruptIfRunning) {
		// This first cancels requests the client registered under the context, such as ones sent
		// with it through getClient, and then cancels everything sent through post and get.
		client.cancelRequests(context, mayInterruptIfRunning);
		synchronized (requests) {
			for (RequestHandle handle : requests) {
				handle.cancel(mayInterruptIfRunning);
			}
			// Clearing after cancelling keeps handles from being cancelled twice and stops the
			// list from growing.
			requests.clear();
		}
	}

	private static RequestHandle track(RequestHandle handle) {
		synchronized (requests) {
			// Pruning on each add keeps the list about as long as the requests in flight. Three
			// finished handles and one running one leave two entries after the new handle is
			// added.
			for (Iterator<RequestHandle> it = requests.iterator(); it.hasNext();) {
				if (it.next().isFinished()) {
					it.remove();
				}
			}
			requests.add(handle);
		}
		return handle;
	}
}
