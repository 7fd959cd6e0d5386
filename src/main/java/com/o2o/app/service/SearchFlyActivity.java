/*
 * Shows a floating cloud of product keywords loaded from the server and passes a chosen or typed
 * search term back through the Session. onCreate reads the caller's type, builds the top bar,
 * loading overlay and keyword view, then requests the keywords if the network is up. The success
 * callback passes the keyword list to mHandler through sendMsg. The handler drops empty names and
 * feeds the rest to the KeywordsFlow. Tapping a keyword or using the search controls stores a
 * bundle holding the term and the original type with setBundleSearch, then closes the screen.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ProductKeyWords;
import com.o2o.app.bean.ProductKeyWordsTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.map.MyActivityManager;
import com.o2o.app.views.KeywordsFlow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class SearchFlyActivity extends ErrorActivity {
	
	/**
	 * Message code for the keyword list; obj carries an ArrayList of ProductKeyWords.KeyWords.
	 */
	public static final int FILLKEYWORDS = 116;
	
	private KeywordsFlow keywordsFlow;
	
	private EditText editSearch;
	
	private Session mSession;
	
	/**
	 * Type received as "key_type" and returned unchanged in the search bundle.
	 */
	private String lastType;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILLKEYWORDS:
				// The cast relies on sendMsg being given the list from onSuccess; any other obj
				// type would throw here.
				ArrayList<ProductKeyWords.KeyWords> keyWordsList = (ArrayList<ProductKeyWords.KeyWords>)msg.obj;
				ArrayList<String> keyWordList = new ArrayList<String>();
				for(ProductKeyWords.KeyWords keyWords : keyWordsList){
					String keyName = keyWords.getKeyword();
					// Null or empty keywords are skipped, so the view can receive fewer entries
					// than the server sent; three items with one blank name feed two.
					if(!TextUtils.isEmpty(keyName)){
						keyWordList.add(keyName);
					}
				}
				String[] arrName = (String[]) keyWordList.toArray(new String[keyWordList.size()]);
				feedKeywordsFlow(keywordsFlow, arrName);
				keywordsFlow.go2Show(2);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastType = getIntent().getStringExtra("key_type");
		mSession = Session.get(this);
		LogUtils.getScreenWidth(SearchFlyActivity.this);
		
		setContentView(R.layout.searchflyactivity);
		initTopBar();
		initLoading(SearchFlyActivity.this);
		initViews();
		// Without a network no request is made and the error overlay is shown; onClickNodata
		// repeats the same check.
		if(LogUtils.isNetworkAvailable(SearchFlyActivity.this)){
			gainKeyWords();
		}else{
			netWorkError();
		}
	}
	
	
	private void initTopBar(){
		RelativeLayout layoutButtonBack =(RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageView buttonBack = (ImageView) findViewById(R.id.btn_back);
		buttonBack.setOnClickListener(new ClickEvent());
		editSearch = (EditText)findViewById(R.id.editsearchcontent);
		RelativeLayout layoutBigSearch =(RelativeLayout) findViewById(R.id.layoutbigsearch);
		layoutBigSearch.setOnClickListener(new ClickEvent());
		ImageView buttonSearch = (ImageView) findViewById(R.id.buttonsearch);
		buttonSearch.setOnClickListener(new ClickEvent());
	}
	
	
	private void initViews() {
		keywordsFlow = (KeywordsFlow) findViewById(R.id.layoutsearchfly);
		keywordsFlow.setDuration(800l);
		keywordsFlow.setOnItemClickListener(new KeyWordClickListener());
	}

	/**
	 * Feeds the keywords in array order; an empty array adds nothing, and the handler still calls
	 * go2Show afterwards.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, String[] arr) {
		for (int i = 0; i < arr.length; i++) {
			String tmp = arr[i];
			keywordsFlow.feedKeyword(tmp);
		}
	}
	
	private class KeyWordClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Only TextView children carry a keyword; clicks on any other view are ignored.
			if(v instanceof TextView){
				String keyword = ((TextView) v).getText().toString();
				// An empty label starts no search but is still logged.
				if(!TextUtils.isEmpty(keyword)){
					editSearch.setText(keyword);
					method_search(keyword);
				}
				LogUtils.D("search--keyword-"+keyword);
			}
		}
	}
	
	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.btn_back:
				method_back();
				break;
			case R.id.layoutbigsearch:
				method_searchview();
				break;
			case R.id.buttonsearch:
				method_searchview();
				break;
			}

		}
		
		private void method_searchview(){
			// The text is trimmed, so input made only of spaces counts as empty.
			String searchKeys = editSearch.getText().toString().trim();
			// finishAllActivity runs before the empty check, so it runs even when the search box
			// is empty.
			MyActivityManager.getInstance().finishAllActivity();
			if(!TextUtils.isEmpty(searchKeys)){
				method_search(searchKeys);
			}
		}

		private void method_back() {
			// Hides the soft keyboard attached to the search box before this screen closes.
			Session.hideIM(SearchFlyActivity.this, editSearch);
			SearchFlyActivity.this.finish();
		}
	}
	
	private void method_search(String searchKeys){
		// The search is handed back only when the network is up; otherwise this screen stays and
		// shows the network error.
		if(LogUtils.isNetworkAvailable(SearchFlyActivity.this)){
			Intent intent = new Intent();
			// Hand the search request back through the session and close this screen
			Bundle bundle = new Bundle();
			bundle.putBoolean("key_isSearch", true);
			bundle.putString("key_keyWords", searchKeys);
			bundle.putString("key_type", lastType);
			mSession.setBundleSearch(bundle);
			SearchFlyActivity.this.finish();
		}else{
			netWorkError();
		}
	}
	
	/**
	 * Fetches the keyword list; the waiting dialog opens before the post, and each callback closes
	 * it through Session.checkDialog.
	 */
	private void gainKeyWords(){
		String urlStr = Constant.productKeywordList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(SearchFlyActivity.this);
		// Start time that the JSON failure callback uses to tell a timeout from other failures.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8"){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				final long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd-timeStart;
				Session.checkDialog(dialog);
				if(statusCode != 200){
					// An elapsed time longer than the client timeout counts as a timeout; with a
					// timeout of 10000, an elapsed 12000 gives timeOutError and 3000 gives
					// serverError, while a status of 200 reaching this callback shows neither.
					if(timeBetween > HttpUtil.getClient().getTimeout()){
						timeOutError();
					}else{
						serverError();
					}
				}
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				// The overlay is hidden before parsing, so an error code other than 200 or 405
				// leaves the screen with no keywords and no error message.
				loadingGone();
				ProductKeyWordsTools productKeyWordsTools = ProductKeyWordsTools.getKeyWordsTools(response.toString());
				if(productKeyWordsTools.getErrorCode() == 200) {
					ProductKeyWords productKeyWords = productKeyWordsTools.getContent();
					ArrayList<ProductKeyWords.KeyWords> productKeyWordsList = productKeyWords.getList();
					// Handed to mHandler, so the keyword views are built from its message queue.
					sendMsg(mHandler, FILLKEYWORDS, productKeyWordsList);
				}else if (productKeyWordsTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(SearchFlyActivity.this, SearchFlyActivity.this);
				}
			}
			
		});
	}
	
	/**
	 * Follows the same request pattern as gainKeyWords against the secondary-market endpoint; on
	 * success it closes the dialog and hides the overlay without reading the response.
	 */
	private void searchKeyWords_method(String keywords){
		String urlStr = Constant.findBySecondaryMarket;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("comId", PublicDataTool.userForm.getComId());
		final ProgressDialog dialog = DialogUtil.waitingDialog(SearchFlyActivity.this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8"){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				final long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd-timeStart;
				Session.checkDialog(dialog);
				if(statusCode != 200){
					if(timeBetween > HttpUtil.getClient().getTimeout()){
						timeOutError();
					}else{
						serverError();
					}
				}
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Session.checkDialog(dialog);
				loadingGone();
			}
			
		});
	}
	
	
	@Override
	public void onClickNodata(View view) {
		if(LogUtils.isNetworkAvailable(SearchFlyActivity.this)){
			gainKeyWords();
		}else{
			netWorkError();
		}
	}


	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		//如果需要在遮罩层中自定义no_data_one或no_data_two可使用下面方法
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
	}


	@Override
	public void finishThisActivity(Context context) {
		
	}
	
	/**
	 * obtainMessage takes a pooled Message already targeted at that handler, so sendMessage queues
	 * it on the handler's thread.
	 */
	public void sendMsg(Handler mBaseHandler, int what, Object obj){
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}
}
