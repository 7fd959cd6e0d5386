/*
 * Runs a fuzzy estate search as the user types and lets them pick a result to make it their
 * current estate. Each non-empty edit, or the keyboard search key, posts the keyword with the
 * session id. The JSON reply refills mEstateBeans in place, and EstateSearchAdapter reads that
 * same list, so the response handler, the adapter and the delete button all share it. Tapping a
 * row has two outcomes. A logged-in user goes through switchEtateId, then regist, then the home
 * screen. A guest has the estate, station and com fields written to PublicDataTool.userForm and
 * the "youke" preferences before the home screen opens.
 */
package com.o2o.app.selectZoneActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.RegistBeanTools;
import com.o2o.app.bean.SelectEstateBean;
import com.o2o.app.bean.SelectEstateBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Description:(模糊搜索地址，直接跳转首页)
 * </p>
 * 
 */
public class EstateFuzzySearchActivity extends ErrorActivity
{
	private EditText edittextSearch;
	private ImageView imageViewDelete;
	private TextView textViewHint;
	/**
	 * Shared result list, read directly by the adapter for its count and rows. It must be cleared
	 * and refilled in place rather than reassigned, or the adapter would keep showing the old
	 * list.
	 */
	private ArrayList<SelectEstateBean> mEstateBeans;
	private EstateSearchAdapter estateSearchAdapter;
	private RelativeLayout layoutOverFragment;
	private ListView listViewSearch;
	/**
	 * Hint text used both before any search and while results are shown; desStringNoValue replaces
	 * it when a search returns zero estates.
	 */
	private String desStringDefault;
	private String desStringNoValue;
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created before setContentView and initViews because the adapter built in initViews reads
		// this list as soon as the ListView asks for its count.
		mEstateBeans = new ArrayList<SelectEstateBean>();
		desStringDefault = getResources().getString(R.string.textviewsearch);
		desStringNoValue = getResources().getString(R.string.desStringNoValue);
		setContentView(R.layout.estatefuzzysearchactivity);
		initViews();
	}

	private void initViews()
	{
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutInputMethodlayout);
		// 点击取消按钮，退出当前Activity
		TextView buttonCanel = (TextView) findViewById(R.id.buttonCanel);
		buttonCanel.setOnClickListener(new ClickEvent());
		// 搜索输入框
		edittextSearch = (EditText) findViewById(R.id.edittextSearch);
		// 删除图标
		imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
		// The icon starts in state 0, the same state set whenever the field becomes empty; state 1
		// is set once text is present.
		Session.objectVisivle(imageViewDelete, 0);
		imageViewDelete.setOnClickListener(new ClickEvent());
		// 无数据提示界面
		layoutOverFragment = (RelativeLayout) findViewById(R.id.layoutOverFragment);
		listViewSearch = (ListView) findViewById(R.id.listViewSearch);
		Session.setSelector(listViewSearch);
		listViewSearch.setOnItemClickListener(new EstateItemClickListener());
		// 提示文本
		textViewHint = (TextView) findViewById(R.id.textViewHint);
		// 显示初始化数据
		method_fragmentView(desStringDefault);
		// 适配器
		estateSearchAdapter = new EstateSearchAdapter();
		listViewSearch.setAdapter(estateSearchAdapter);
		// 当输入法为搜索时，软键盘中显示的是 "搜索" 按钮，点击后触发搜索
		edittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard search action triggers a request; returning false lets the
				// editor still run its default handling for the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// 隐藏软键盘，并'提交'搜索关键字
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// 获取搜索字符串
					String keyWords = v.getText().toString();
					// This keyword may already have been sent by onTextChanged, so pressing search
					// repeats that same request.
					estateFuzzySearch(keyWords);
				}
				return false;
			}
		});
		// edittext内容改变监听
		edittextSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Runs before every edit, so whatever HttpUtil still has open for the application
				// context is cancelled before the next keyword is sent.
				HttpUtil.cancelRequsets(getApplicationContext(), true);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// A request goes out on every change, with no delay. Typing "abc" starts three
				// searches, and the edits for "b" and "c" each cancel the one before first.
				if (LogUtils.isNetworkAvailable(EstateFuzzySearchActivity.this))
				{
					String keyWords = s.toString();
					if (!TextUtils.isEmpty(keyWords))
					{
						Session.objectVisivle(imageViewDelete, 1);
						estateFuzzySearch(keyWords);
					}
					else
					{
						// Emptying the field only hides the delete icon and leaves the last
						// results on screen; only the delete button also clears the list.
						Session.objectVisivle(imageViewDelete, 0);
					}
				}
				else
				{
					Session.displayToastShort(EstateFuzzySearchActivity.this, "抱歉,您的网络不太给力");
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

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
	 * Shows the no-data layout with the given text and hides the list. Its visibility matches
	 * method_fragmentView; it is used after a search returns zero estates.
	 */
	private void method_resultViewNoValue(String desString)
	{
		layoutOverFragment.setVisibility(View.VISIBLE);
		listViewSearch.setVisibility(View.GONE);
		textViewHint.setText(desString);
	}

	/**
	 * Used when a search returns at least one estate: the no-data layout is hidden and the list is
	 * shown.
	 */
	private void method_resultViewHasValue(String desString)
	{
		layoutOverFragment.setVisibility(View.GONE);
		listViewSearch.setVisibility(View.VISIBLE);
		textViewHint.setText(desString);
	}

	private void method_fragmentView(String desString)
	{
		layoutOverFragment.setVisibility(View.VISIBLE);
		listViewSearch.setVisibility(View.GONE);
		textViewHint.setText(desString);
	}

	/**
	 * 模糊查询
	 * 
	 * @param keyWords
	 *            查询字符串
	 */
	private void estateFuzzySearch(String keyWords)
	{
		// The keyword is sent together with the session id. The progress dialog opened below is
		// closed first thing in every callback, so it cannot stay open after a reply.
		String url = Constant.search_new;
		RequestParams requestParams = new RequestParams();
		requestParams.put("keyword", keyWords);
		requestParams.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time, compared with the client timeout in the JSON failure callback.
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
				// Only a non-200 HTTP status produces a toast; the elapsed-time test picks between
				// two branches that show the same text.
				if (statusCode != 200)
				{
					if (timeBetween > HttpUtil.getClient().getTimeout())
					{
						Session.displayToastShort(EstateFuzzySearchActivity.this, "抱歉,您的网络不太给力");
					}
					else
					{
						Session.displayToastShort(EstateFuzzySearchActivity.this, "抱歉,您的网络不太给力");
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				Session.checkDialog(dialog);
				SelectEstateBeanTools estateBeanTools = SelectEstateBeanTools.getEstateBeanTools(response.toString());
				estateBeanTools.getMessage();
				int errorcode = estateBeanTools.getErrorCode();
				// The code comes from the JSON body, not the HTTP status. Code 200 replaces the
				// list and 405 opens the login-error dialog. Any other code leaves the list and
				// the views as they were.
				if (errorcode == 200)
				{
					// Emptied in place rather than replaced, since the adapter reads this same
					// field.
					if (mEstateBeans != null && !mEstateBeans.isEmpty())
					{
						mEstateBeans.clear();
					}
					SelectEstateBeanTools.SelectEstateBeans estateBeans = estateBeanTools.getContent();
					mEstateBeans.addAll(estateBeans.getEstateList());
					// Example: three matches show the list with the default hint, while zero
					// matches show the no-data layout with desStringNoValue.
					if (!mEstateBeans.isEmpty())
					{
						method_resultViewHasValue(desStringDefault);
					}
					else
					{
						method_resultViewNoValue(desStringNoValue);
					}
					// Notifies only after the list is refilled, so the ListView redraws from the
					// new contents.
					estateSearchAdapter.notifyDataSetChanged();
				}
				else if (errorcode == 405)
				{
					LoginUtils.showErrorDialog(EstateFuzzySearchActivity.this, EstateFuzzySearchActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 地址搜索列表适配器
	 */
	private final class EstateSearchAdapter extends BaseAdapter
	{

		public EstateSearchAdapter()
		{
		}

		@Override
		public int getCount()
		{
			return mEstateBeans.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mEstateBeans.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as the id, so ids change whenever the list is refilled.
			return position;
		}

		/**
		 * 清空数据源
		 */
		private void clearDatas()
		{
			if (mEstateBeans != null && !mEstateBeans.isEmpty())
			{
				mEstateBeans.clear();
			}
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolderResult viewHolderResult;
			// Inflates a row and looks up its children only when no recycled view is supplied. A
			// recycled row carries its holder in the tag, so each row view runs findViewById once.
			if (convertView == null)
			{
				viewHolderResult = new ViewHolderResult();
				// 获取控件,一个item数据对应一个View
				convertView = LayoutInflater.from(EstateFuzzySearchActivity.this).inflate(R.layout.estatesearchadapter, null);
				viewHolderResult.textViewEstateName = (TextView) convertView.findViewById(R.id.tagtextview);
				viewHolderResult.textViewAreaName = (TextView) convertView.findViewById(R.id.tagtextviewRight);
				viewHolderResult.imagelinebottom = (ImageView) convertView.findViewById(R.id.imagelinebottom);
				convertView.setTag(viewHolderResult);
			}
			else
			{
				viewHolderResult = (ViewHolderResult) convertView.getTag();
			}
			// 这个View对应地址列表的一条数据
			SelectEstateBean selectEstateBean = mEstateBeans.get(position);
			selectEstateBean.getEstateId();
			String estateNameString = selectEstateBean.getEstateName();
			String estateNameNum = selectEstateBean.getEstateNameNum();
			String areaName = selectEstateBean.getAreaName();
			viewHolderResult.textViewEstateName.setText(estateNameString);
			// The bracketed area name shows only when estateNameNum is non-empty and not "1". For
			// example, "2" with area "X" shows "【X】", while "1" or an empty value hides the area
			// text.
			if (!TextUtils.isEmpty(estateNameNum))
			{
				if (TextUtils.equals(estateNameNum, "1"))
				{
					// Every branch sets both text and visibility, because a recycled row may still
					// hold the previous row's values.
					viewHolderResult.textViewAreaName.setText("");
					viewHolderResult.textViewAreaName.setVisibility(View.GONE);
				}
				else
				{
					viewHolderResult.textViewAreaName.setText("【" + areaName + "】");
					viewHolderResult.textViewAreaName.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				viewHolderResult.textViewAreaName.setText("");
				viewHolderResult.textViewAreaName.setVisibility(View.GONE);
			}
			// The divider is hidden only on the last row; with 5 results, position 4 has no bottom
			// line.
			if (position == mEstateBeans.size() - 1)
			{
				viewHolderResult.imagelinebottom.setVisibility(View.GONE);
			}
			else
			{
				viewHolderResult.imagelinebottom.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * 存放地址列表中每一条数据的视图
	 */
	public final static class ViewHolderResult
	{
		private TextView textViewEstateName;
		private TextView textViewAreaName;
		private ImageView imagelinebottom;
	}

	/**
	 * 查询地址列表中条目点击事件
	 */
	private final class EstateItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The bean is read through the adapter, which indexes the shared list by the tapped
			// position.
			SelectEstateBean selectEstateBean = (SelectEstateBean) estateSearchAdapter.getItem(position);
			String estateIdString = selectEstateBean.getEstateId();
			String estateNameString = selectEstateBean.getEstateName();
			String stationIdString = selectEstateBean.getStationId();
			String staNameString = selectEstateBean.getStaName();
			String comIdString = selectEstateBean.getComId();
			String comNameString = selectEstateBean.getComName();
			// A logged-in user's change goes through the server (switchEtateId, then regist). A
			// guest's choice is stored locally and the home screen opens without finishing this
			// activity.
			if (PublicDataTool.hasLogin)
			{
				switchEtateId(estateIdString);
			}
			else
			{
				PublicDataTool.userForm.setEstateId(estateIdString);
				PublicDataTool.userForm.setEstateName(estateNameString);
				PublicDataTool.userForm.setStationId(stationIdString);
				PublicDataTool.userForm.setStaName(staNameString);
				PublicDataTool.userForm.setComId(comIdString);
				PublicDataTool.userForm.setComName(comNameString);
				SharedPreferences preYouKe = EstateFuzzySearchActivity.this.getSharedPreferences("youke", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preYouKe.edit();
				editor.putString("estateId", estateIdString);// 当前login_estateId
				editor.putString("estateName", estateNameString);// 当前登录estateName
				editor.putString("stationId", stationIdString);// 当前stationId
				editor.putString("staName", staNameString);// 当前staName
				editor.putString("comId", comIdString);// 当前comId
				editor.putString("comName", comNameString);// 当前comName
				// commit() writes synchronously, so the guest values are saved before the home
				// screen starts.
				editor.commit();
				// 跳转首页Activity
				Intent intentToHome = new Intent();
				intentToHome.setClass(EstateFuzzySearchActivity.this, HomeNewActivity.class);
				EstateFuzzySearchActivity.this.startActivity(intentToHome);
			}
		}
	}

	/**
	 * Description:(清空输入框、取消并退出)
	 */
	private final class ClickEvent implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.imageViewDelete:
					// Setting empty text also fires the text watcher, which cancels pending
					// requests. The explicit hide that follows covers the offline case, where the
					// watcher only shows a toast. The list is cleared here because the watcher
					// never clears results.
					edittextSearch.setText("");
					Session.objectVisivle(imageViewDelete, 0);
					if (estateSearchAdapter != null)
					{
						estateSearchAdapter.clearDatas();
						method_fragmentView(desStringDefault);
					}
					break;
				case R.id.buttonCanel:
					// Hides the keyboard before finishing, so it does not stay over the previous
					// screen.
					method_hidenKeyBroad();
					EstateFuzzySearchActivity.this.finish();
					// Called right after finish() so the zoom animation replaces the default exit
					// transition.
					overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
					break;
				default:
					break;
			}
		}
	}

	// 返回键响应事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back-key event (repeat count 0) finishes with the zoom animation; repeats
		// from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Hides the keyboard whenever the screen stops, including when another activity is started
		// from here.
		method_hidenKeyBroad();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mEstateBeans.isEmpty())
		{
			mEstateBeans.clear();
		}
		Session.objectVisivle(imageViewDelete, 0);
	}

	@Override
	public void finishThisActivity(Context context)
	{
	}

	/**
	 * 切换小区Id
	 * 
	 * @param currestateId
	 *            当前选择小区Id
	 */
	private void switchEtateId(String currestateId)
	{
		// Sends a GET asking the server to move the user to the chosen estate. Body code 200
		// chains to regist() to reload the profile, 405 shows the login-error dialog, and any
		// other code toasts the server's message.
		String urlStr = Constant.switchEtateId;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", currestateId);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.get(urlStr, params, new JsonHttpResponseHandler("utf-8")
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
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				Session.checkDialog(dialog);
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				String messageString = estateBeanTools.getMessage();
				if (errorCode == 200)
				{
					// 刷新用户信息
					regist();
				}
				else if (errorCode == 405)
				{
					LoginUtils.showErrorDialog(EstateFuzzySearchActivity.this, EstateFuzzySearchActivity.this);
				}
				else
				{
					// 切换失败提示失败原因
					Session.displayToastShort(EstateFuzzySearchActivity.this, messageString);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 刷新用户信息
	 */
	private void regist()
	{
		// Logs in again with the phone number and password held in PublicDataTool, so the stored
		// profile reflects the new estate. No progress dialog is shown for this request.
		final String url = Constant.login;
		RequestParams params = new RequestParams();
		params.put("cellphone", PublicDataTool.userName);
		params.put("password", PublicDataTool.userPassWord);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8")
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				RegistBeanTools estateBeanTools = RegistBeanTools.getRegistBeanTools(response.toString());
				int resultCode = estateBeanTools.getErrorCode();
				String resultMessage = estateBeanTools.getMessage();
				// On 200 the reply content replaces the stored login, the login state is set to
				// true, and the home screen opens as this activity finishes. Code 405 shows the
				// login-error dialog, 400 toasts the message, and any other code does nothing.
				if (resultCode == 200)
				{// 登录成功
					PublicDataTool.writeLogin(EstateFuzzySearchActivity.this, estateBeanTools.getContent());
					PublicDataTool.hasLogin = true;
					Session.setLoginStateValue(EstateFuzzySearchActivity.this, true);
					method_hidenKeyBroad();
					Intent intent = new Intent(EstateFuzzySearchActivity.this, HomeNewActivity.class);
					startActivity(intent);
					finish();
				}
				else if (resultCode == 405)
				{
					LoginUtils.showErrorDialog(EstateFuzzySearchActivity.this, EstateFuzzySearchActivity.this);
				}
				else if (resultCode == 400)
				{
					Session.displayToastShort(EstateFuzzySearchActivity.this, resultMessage);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 强制关闭软键盘
	 */
	private void method_hidenKeyBroad()
	{
		// Uses the search field's context and window token, which are available from any callback
		// once initViews has run.
		InputMethodManager imm = (InputMethodManager) edittextSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittextSearch.getWindowToken(), 0);
	}
}
