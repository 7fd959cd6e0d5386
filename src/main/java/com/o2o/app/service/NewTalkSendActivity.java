/*
 * An Android screen where the user writes a comment or a reply and posts it to a server. onCreate
 * reads the target id from the intent, builds the views and the three-page emoji picker, then
 * initData switches the huifu mode from "0" to "1" when the intent asks for a reply. Each edit
 * passes through two watchers: a character filter that trims the text until it matches an allowed
 * set, then the activity itself, which refreshes the remaining-count label. Tapping an emoji
 * appends its name, drawn as an image. On publish, huifu chooses which endpoint gets the trimmed
 * text; server code 200 closes the screen and 405 opens the login error dialog.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketDetailsReviewBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Serves as the click handler for the back and publish buttons and as the second text watcher on
 * et_name1, the one that keeps the counter label current.
 */
public class NewTalkSendActivity extends ErrorActivity implements
		View.OnClickListener, TextWatcher {
	private Button btn_back;
	private Button btn_publish;

	private TextView tv_text_num;

	private EditText et_name1;
	/**
	 * Target id from the "id" extra; both requests send it as the "ID" parameter.
	 */
	private String newID;
private Button choose;
private ViewPager viewPager;// 页卡内容
/**
 * Parallel to expressionImageNames: index i of one matches index i of the other. The grids read
 * indices 0 to 89, so both arrays need at least 90 entries.
 */
private int[] expressionImages;
private String[] expressionImageNames;
/**
 * The three emoji pages. The pager adapter adds and removes these same instances, so no page is
 * inflated twice.
 */
private ArrayList<GridView> grids;
private LinearLayout llt_b;
/**
 * "0" posts through saveSeekHelpReview and "1" through saveSeekHelpReply; only initData changes
 * it.
 */
private String huifu = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item_send);
		newID = getIntent().getStringExtra("id");
		initViews();
		initExpression();
		// Runs after initViews because it sets the hint on et_name1, which is null until
		// findViewById has run.
		initData();
	}

	private MessagDialogNew messageDialog;

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.h5_huifu));

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setText(getResources().getString(R.string.send));
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setOnClickListener(this);

		tv_text_num = (TextView) findViewById(R.id.tv_text_num);
		et_name1 = (EditText) findViewById(R.id.et_name1);
		et_name1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checked on every edit. If the whole text stops matching the allowed set of word,
				// CJK, whitespace and punctuation characters, the last character is dropped.
				// Deleting here runs every watcher again, the counter included.
				if (!s.toString().matches(
						"[\\w\u4E00-\u9FA5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+")) {
					// Empty text never matches because the pattern needs at least one character,
					// so this guard stops the trimming once the text is empty.
					if (s.length() > 0) {
						// The character removed is always the final one, not the one at the
						// cursor. The delete fires this watcher again, so characters keep coming
						// off the end until the whole text matches or is empty.
						int tempSelection = s.length() - 1;
						s.charAt(tempSelection);
						if (tempSelection >= 0) {
							s.delete(tempSelection, tempSelection + 1);
							Toast toast = Toast
									.makeText(getApplicationContext(),
											"不支持表情图片，您只能输入文字、数字、英文",
											Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
			}
		});

		// Added after the filter, so when the filter deletes a character, the nested watcher pass
		// also refreshes the counter.
		et_name1.addTextChangedListener(this);
		// Sets the label once at start; with empty text it shows 500.
		showNumber(et_name1.getText().length());

	}
	/**
	 * False while the text row and keyboard are shown; true while the emoji pager replaces them.
	 */
	private Boolean b_type = false;

	private void initExpression() {
		
		/**
		 * 标识button切换键盘
		 * */
			final InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			
		llt_b = (LinearLayout)findViewById(R.id.llt_b);
		choose = (Button) findViewById(R.id.btn_choose);
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap swaps which of viewPager and llt_b is visible, flips b_type, and
				// changes the button icon to show the other mode.
				if (!b_type) {
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					// 标识键盘真实为表情
					b_type = true;
					choose.setBackgroundResource(R.drawable.wenzi);
					// 隐藏键盘
					inputMethodManager
							.hideSoftInputFromWindow(et_name1.getWindowToken(),
									0);
					
				} else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.VISIBLE);
					// 标识键盘重新为键盘
					b_type = false;
					// The field is focused before showSoftInput, because the input method attaches
					// to the focused view.
					et_name1.setFocusableInTouchMode(true);
					et_name1.requestFocus();
					// 显示键盘
					inputMethodManager.showSoftInput(et_name1, 0);
					choose.setBackgroundResource(R.drawable.biaoqing);

				}
			}
		});
		
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 初始化三个GridView
		LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// The first page holds indices 0 to 29. With 30 items in 6 columns, each page fills 5
		// rows.
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);

		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// A cell position on the first page is used directly as the index into both
				// arrays.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[position % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(NewTalkSendActivity.this,
						bitmap);
				// The emoji name becomes the inserted text and the ImageSpan only draws the bitmap
				// over it. The posted content therefore holds the name, and the filter watcher
				// checks it like typed text.
				SpannableString spannableString = new SpannableString(
						expressionImageNames[position]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
				
			}
		});

		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);

		}
		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Page two shifts by 30: tapping its third cell gives position 2, so image and
				// name index 32 are used.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(position + 30) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(NewTalkSendActivity.this,
						bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[position + 30]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position + 30].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);

		}
		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Page three shifts by 60, so its first cell maps to index 60.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(position + 60) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(NewTalkSendActivity.this,
						bitmap);

				SpannableString spannableString = new SpannableString(
						expressionImageNames[position + 60]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position + 60].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);

		// 填充ViewPager的数据适配器
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(grids.get(position));
				return grids.get(position);
			}
		};

		viewPager.setAdapter(mPagerAdapter);
		// No page-change listener is attached; swiping only moves between the three grids.
		viewPager.setOnPageChangeListener(null);
	}
	private void initData() {
		// Only an extra equal to "huifu" switches to reply mode, and the hint then names the
		// person being answered from "replyName".
		if(!TextUtils.isEmpty(getIntent().getStringExtra("huifu")) && "huifu".equals(getIntent().getStringExtra("huifu"))){
			huifu = "1";
			et_name1.setHint("回复" + getIntent().getStringExtra("replyName") +":");
		}
	}
	
	private void showNumber(int index) {
		// The count is Editable length in chars, so an emoji counts as the length of its name.
		// Twelve characters in the field display 488.
		tv_text_num.setText("您还可输入" + (500 - index) + "个汉字");
	}

	/**
	 * 评论接口
	 */
	private void saveSeekHelpReview() {
		// 请求参数
		final String url = Constant.saveSeekHelpReview;
		// userId and sessionid come from the shared PublicDataTool.userForm, and content is the
		// trimmed field text.
		RequestParams params = new RequestParams();
		params.put("userId",
				PublicDataTool.userForm.getUserId());
		params.put("sessionid",
				PublicDataTool.userForm.getSessionid());
		params.put("ID", newID);
		params.put("content", et_name1.getText().toString().trim());
		// Every callback dismisses this waiting dialog through Session.checkDialog before doing
		// anything else.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler(
				"utf-8") {
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// The response JSON is parsed into a bean whose error code drives the branch: 200
				// toasts and closes, 405 opens the login error dialog, and any other code toasts
				// the server message.
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
						.getDetailsReviewTools(response.toString());
				int serverCode = estateBeanTools.getErrorCode();
				if (serverCode == 200) {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					finish();
				}else if(serverCode == 405){
					LoginUtils.showErrorDialog(NewTalkSendActivity.this,NewTalkSendActivity.this);
				} else {
					Toast toast = Toast.makeText(
							getApplicationContext(), estateBeanTools
									.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}

				// The parent handler is still called after the screen's own handling.
				super.onSuccess(statusCode, headers, response);

			}
		});

	}
	
	
	private void saveSeekHelpReply() {
		// 请求参数
		final String url = Constant.saveSeekHelpReply;
		RequestParams params = new RequestParams();
		params.put("userId",
				PublicDataTool.userForm.getUserId());
		params.put("sessionid",
				PublicDataTool.userForm.getSessionid());
		params.put("ID", newID);
		params.put("content", et_name1.getText().toString().trim());
		// A reply adds the three reply extras from the intent to the same fields a review sends.
		params.put("replyId", getIntent().getStringExtra("replyId"));
	    params.put("replyName", getIntent().getStringExtra("replyName"));
	    params.put("replyType", getIntent().getStringExtra("replyType"));
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler(
				"utf-8") {
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
						.getDetailsReviewTools(response.toString());
				int serviceCode = estateBeanTools.getErrorCode();
				// Here codes other than 200 and 405 show no message; the waiting dialog is still
				// dismissed.
				if (serviceCode == 200) {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					finish();
				}else if(serviceCode == 405){
					LoginUtils.showErrorDialog(NewTalkSendActivity.this,NewTalkSendActivity.this);
				} 

				super.onSuccess(statusCode, headers, response);

			}
		});

	}

	/**
	 * These ErrorActivity hooks are left empty, so this screen takes no action for them.
	 */
	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_publish:
			// The keyboard is hidden before validation, so it closes even when sending is refused.
			goneJianPan();
			// Text containing a backslash is refused with a toast and nothing is sent.
			if (et_name1.getText().toString().trim().contains("\\")) {
				Session.displayToastShort(this, "不支持表情图片，您只能输入文字、数字、英文");
				return;
			}
			// Empty or whitespace-only text opens a dialog instead of sending. The dialog cannot
			// be cancelled and closes only through its confirm button.
			if (TextUtils.isEmpty(et_name1.getText().toString().trim())) {
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this, "您好像忘记说点什么了。",
						1,
						com.o2o.app.R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								messageDialog.dismiss();
							}
						});
				messageDialog.show();
			} else {
				// huifu picks the endpoint; the field text has already been checked as non-empty.
				if("0".equals(huifu)){
					saveSeekHelpReview();
				}else if("1".equals(huifu)){
					saveSeekHelpReply();
				}
				
			}
			break;

		}
	}
	
	/**
	 * 隐藏键盘
	 */
	private void goneJianPan() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
		imm.hideSoftInputFromWindow(et_name1.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void initLoading(Activity activity) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Called for every change, including deletions made by the filter watcher, so the counter
		// always matches the current length.
		showNumber(s.length());
	}
}
