/*
 * Gives fragments a shared loading layer and its error states. onAttach caches the Session,
 * subclasses fill the view fields in initLoading, and they request data in gainDatas. The three
 * network-error methods show the layer and write the same first line, followed by a cause-specific
 * second line, into the no-data view. fillNullDataView shows the empty-data view with the given
 * message instead. NodataClicker sends taps on its views to onClickNodata.
 */
package com.o2o.app.newsfresh;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.Session;
import com.o2o.app.gridfavorite.FragmentEvent;
import com.o2o.app.utils.LogUtils;

/**
 * The fragments' loading layer: the fragment counterpart of ErrorActivity. Subclasses assign
 * loading and the no-data views in initLoading(View) before any error method runs.
 */
public abstract class FragmentClamour extends FragmentEvent implements OnRequestListenFragment {

	/**
	 * Set in onAttach, so it is null until the fragment is attached.
	 */
	protected Session mSession;
	protected FrameLayout loading;
	protected RelativeLayout layoutNoData, layoutNullData;
	protected TextView no_data_one, no_data_two, textViewErrorNull;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mSession = Session.get(activity);
	}

	/** Looks up the loading layer in the fragment's view; subclasses fill it. */
	protected void initLoading(View view) {
	}

	/** Requests the fragment's data; the default fetches nothing. */
	protected void gainDatas() {
	}

	/**
	 * These look up views inside the layer passed in, not the loading field, so initLoading can
	 * use them while it is still filling the fields.
	 */
	public RelativeLayout getLayoutNoData(FrameLayout loading) {
		return LogUtils.getLayoutNoData(loading);
	}

	public TextView getNo_data_one(FrameLayout loading) {
		return LogUtils.getNo_data_one(loading);
	}

	public TextView getNo_data_two(FrameLayout loading) {
		return LogUtils.getNo_data_two(loading);
	}

	public Button getButtonTryAgain(FrameLayout loading) {
		return LogUtils.getButtonTryAgain(loading);
	}

	public class NodataClicker implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onClickNodata(v);
		}
	}

	public void loadingGone() {
		LogUtils.LoadingGone(loading);
	}

	public void serverError() {
		loading.setVisibility(View.VISIBLE);
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two, "抱歉,您的网络不太给力", "请您耐心等待,稍后进行访问");
	}

	public void timeOutError() {
		loading.setVisibility(View.VISIBLE);
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two, "抱歉,您的网络不太给力", "请您检查网络是否畅通后,点击页面重试");
	}

	public void netWorkError() {
		loading.setVisibility(View.VISIBLE);
		LogUtils.nodataText(layoutNoData, no_data_one, no_data_two, "抱歉,您的网络不太给力", "请检查您的手机网络设置或者路由器设置");
	}

	/**
	 * Uses LoadingVisible rather than setVisibility, and writes the message into the null-data
	 * layout, not the no-data one.
	 */
	public void fillNullDataView(String message) {
		LogUtils.LoadingVisible(loading);
		layoutNullData.setVisibility(View.VISIBLE);
		textViewErrorNull.setText(message);
	}

	/** Posts what and obj to the handler, to be handled on the handler's thread. */
	protected void sendMsg(Handler handler, int what, Object obj) {
		// obtainMessage takes a pooled Message that is already targeted at this handler.
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
