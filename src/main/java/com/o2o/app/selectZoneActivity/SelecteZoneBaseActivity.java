/*
 * Base activity for the estate-search screens. It toggles four registered views between a data
 * state and a no-data state, and runs a keyword search that refills a caller-supplied list and
 * adapter. A subclass registers its views with setNoDataView, then calls search. The success
 * callback empties the list, refills it, notifies the adapter and switches views through noData()
 * or viewData(). These switches do nothing until the needed views are registered.
 */
package com.o2o.app.selectZoneActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.Session;
import com.o2o.app.bean.SelectEstateBean;
import com.o2o.app.bean.SelectEstateBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * <p>
 * Description:(地址查询界面的基类)
 * </p>
 */
public class SelecteZoneBaseActivity extends ErrorActivity
{
	/**
	 * Views set by setNoDataView; all stay null until a subclass calls it.
	 */
	private View mDataView = null;
	private View mNoDataView = null;
	private View buttonHand = null;
	private View mLayoutTopDec = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLoading(Activity activity)
	{
	}

	@Override
	public void onClickNodata(View v)
	{
	}

	/**
	 * <p>
	 * Title: setNoDataView
	 * </p>
	 * <p>
	 * Description:(设置界面中显示消息相关的视图)
	 * </p>
	 * <p>
	 * @param dataView
	 *                      数据视图
	 * @param noDataView
	 *                      无数据提示视图
	 * @param button
	 *                      无数据时隐藏的按钮
	 * @param layoutTopDec
	 *                      顶部说明视图
	 *                      </p>
	 */
	protected void setNoDataView(View dataView, View noDataView, View button, View layoutTopDec)
	{
		this.mDataView = dataView;
		this.mNoDataView = noDataView;
		this.buttonHand = button;
		this.mLayoutTopDec = layoutTopDec;
	}

	protected String search()
	{
		return null;
	}

	/**
	 * <p>
	 * Title: noData
	 * </p>
	 * <p>
	 * Description:(显示noView相关视图)
	 * </p>
	 */
	protected void noData(View noDataView, View buttonHand, View dataView)
	{
		noDataView.setVisibility(View.VISIBLE);
		buttonHand.setVisibility(View.GONE);
		dataView.setVisibility(View.GONE);
	}

	/**
	 * <p>
	 * Title: noData
	 * </p>
	 * <p>
	 * Description:(显示noDataView相关视图)
	 * </p>
	 */
	protected void noData()
	{
		// Needs all four registered views; if any is null the call returns without changing
		// anything.
		if (mDataView == null || mNoDataView == null || buttonHand == null || mLayoutTopDec == null)
		{
			return;
		}
		mDataView.setVisibility(View.GONE);
		buttonHand.setVisibility(View.INVISIBLE);
		mNoDataView.setVisibility(View.VISIBLE);
		mLayoutTopDec.setVisibility(View.GONE);
	}

	/**
	 * <p>
	 * Title: viewData
	 * </p>
	 * <p>
	 * Description:(显示dataView)
	 * </p>
	 */
	protected void viewData()
	{
		// Needs the data, no-data and top description views but not the button. It leaves the
		// button's visibility as noData() set it.
		if (mDataView == null || mNoDataView == null || mLayoutTopDec == null)
		{
			return;
		}
		mDataView.setVisibility(View.VISIBLE);
		mNoDataView.setVisibility(View.GONE);
		mLayoutTopDec.setVisibility(View.VISIBLE);
	}

	/**
	 * <p>
	 * Title: search
	 * </p>
	 * <p>
	 * Description:(模糊查询数据请求)
	 * </p>
	 * <p>
	 * @param keyWord
	 *                      查询字符串
	 * @param adapter
	 *                      列表适配器
	 * @param aryEstateBeans
	 *                      数据源
	 *                      </p>
	 */
	protected void search(String keyWord, final BaseAdapter adapter, final ArrayList<SelectEstateBean> aryEstateBeans)
	{
		// Posts the keyword to Constant.search without a session id. The caller's list is cleared
		// and refilled in place, so the adapter passed in must read that same list.
		String url = Constant.search;
		RequestParams requestParams = new RequestParams();
		requestParams.put("keyword", keyWord);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, requestParams, new JsonHttpResponseHandler("utf-8")
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				final long timeEnd = Session.getSystemTime();
				final long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200)
				{
					if (timeBetween > HttpUtil.getClient().getTimeout())
					{
						Session.displayToastShort(SelecteZoneBaseActivity.this, "抱歉,您的网络不太给力");
					}
					else
					{
						Session.displayToastShort(SelecteZoneBaseActivity.this, "抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				Session.checkDialog(dialog);
				SelectEstateBeanTools estateBeanTools = SelectEstateBeanTools.getEstateBeanTools(response.toString());
				// Cleared before content is checked, so a reply without content still empties the
				// list and then shows the no-data view.
				aryEstateBeans.clear();
				SelectEstateBeanTools.SelectEstateBeans estateBeans = estateBeanTools.getContent();
				if (estateBeans != null)
				{

					aryEstateBeans.addAll(estateBeanTools.getContent().getEstateList());
					adapter.notifyDataSetChanged();
					// Example: two estates returned lead to viewData(); zero lead to noData().
					if (aryEstateBeans.size() == 0)
					{
						noData();
					}
					else
					{
						viewData();
					}
				}
				else
				{
					noData();
				}

				super.onSuccess(statusCode, headers, response);

			}
		});
	}

	@Override
	public void finishThisActivity(Context context)
	{
	}
}
