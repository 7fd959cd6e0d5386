/*
 * Screen where the user writes text, optionally adding picture expressions from a three-page grid,
 * and posts it to the server either as a review or as a reply to a named person. onCreate reads
 * the target id from the intent and builds the views and the expression pager. initData then sets
 * the huifu field from the "huifu" extra to choose the mode. Two text watchers run on each edit:
 * one trims characters off the end while the text fails a character pattern, and the other
 * refreshes the remaining-count label. Pressing send hides the keyboard, refuses blank text or
 * text with a backslash, then posts through savePopertyReview or savePropertyReply, whose handlers
 * close the screen on code 200.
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

/**
 * Acts as its own click listener for the back and send buttons, and as the second text watcher on
 * input, which only refreshes the counter.
 */
public class WuYeNoItemSendActivity extends ErrorActivity implements
		android.view.View.OnClickListener, TextWatcher {
	/**
	 * 返回
	 */
	private Button back;
	/**
	 * 提交按钮
	 */
	private Button add;
	/**
	 * 用户输入
	 */
	private EditText input;
	/**
	 * 可以输入
	 */
	private TextView show;
	/**
	 * 表情
	 */
	private Button choose;
	/**
	 * Holds the three expression grids; it is shown in place of llt_b while b_type is true.
	 */
	private ViewPager viewPager;
	private String[] expressionImageNames;
	private int[] expressionImages;
	private ArrayList<GridView> grids;
	/**
	 * True while the expression pager is visible and the keyboard hidden; only the choose button
	 * flips it.
	 */
	private boolean b_type = false;
	private LinearLayout llt_b;
	/**
	 * Kept in a field so the confirm button's listener, created inside onClick, can dismiss this
	 * same dialog.
	 */
	private MessagDialogNew messageDialog;
	/**
	 * Target id taken from the intent's "id" extra and sent as the ID parameter by both request
	 * methods.
	 */
	private String newID;
	/**
	 * Mode flag: "0" posts a review and "1" posts a reply. initData may switch it to "1", and
	 * onClick sends nothing for any other value.
	 */
	private String huifu = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item_send);
		newID = getIntent().getStringExtra("id");

		// Order matters: initViews creates input before initExpression's grids append into it and
		// before initData sets its hint.
		initViews();
		initExpression();
		initData();
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.h5_huifu));

		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);

		add = (Button) findViewById(R.id.btn_publish);
		add.setText(getResources().getString(R.string.send));
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(this);

		show = (TextView) findViewById(R.id.tv_text_num);
		input = (EditText) findViewById(R.id.et_name1);

		// 设置监听
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This check applies to the whole text, not just the new character. Whenever the
				// text fails the pattern, the last character is removed and a toast is shown.
				if (!s.toString()
						.matches(
								"[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\uff5e《》]+")
						&& s.length() > 0) {
					// Deleting inside afterTextChanged runs both watchers again, so this filter
					// fires on the shorter text and keeps removing the last character until the
					// text matches or is empty.
					int postion = s.length() - 1;
					s.charAt(postion);
					if (postion >= 0) {
						s.delete(postion, postion + 1);
						Toast toast = Toast.makeText(
								getApplicationContext(),
								"不支持表情图片，您只能输入文字" + "、数字" + "、英文", 0);
						toast.show();
					}
				}
			}
		});

		// Registered after the filter, so the counter ends up showing the length left after any
		// deletions the filter made.
		input.addTextChangedListener(this);

		// Sets the label before any typing; with empty input it shows 500.
		showNumber(input.getText().length());
	}

	private void initExpression() {
		final InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout) findViewById(R.id.llt_b);
		choose = (Button) findViewById(R.id.btn_choose);
		// Swaps between the expression pager and llt_b. Opening the pager hides the keyboard;
		// closing it refocuses input and shows the keyboard, and the button's background changes
		// to match.
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!b_type) {
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type = true;

					choose.setBackgroundResource(R.drawable.wenzi);
					inputMethodManager.hideSoftInputFromWindow(
							input.getWindowToken(), 0);
				} else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.VISIBLE);
					b_type = false;

					input.setFocusableInTouchMode(true);
					input.requestFocus();

					inputMethodManager.showSoftInput(input, 0);
					choose.setBackgroundResource(R.drawable.biaoqing);

				}

			}
		});

		// The three grids below read indexes 0 to 89 of both arrays, so each array must hold at
		// least 90 entries.
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		// 获得ViewPager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		this.grids = new ArrayList<GridView>();
		GridView gView1 = (GridView) inflater.inflate(
				R.layout.grid1, null);
		/**
		 * 这里就不从网络加载了
		 */
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		// First page covers images 0 to 29, laid out six per row, which gives five rows.
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				this, listItems,
				R.layout.singleexpression,
				new String[] { "image" },
				new int[] { R.id.image });
		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Bitmap bitmap = null;
				// arg2 is the cell's position within this page. On the first page it equals the
				// array index, so the seventh cell (arg2 = 6) uses image 6 and name 6.
				bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[arg2 % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(
						WuYeNoItemSendActivity.this, bitmap);
				// The span covers the whole name, so the field stores the name text while
				// displaying the image. That text counts toward showNumber and is what gets
				// posted.
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				input.append(spannableString);
			}
		});
		GridView gView2 = (GridView) inflater.inflate(
				R.layout.grid1, null);
		/**
		 * 这里就不从网络加载了
		 */
		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
		// Second page covers images 30 to 59, and its listener adds 30 to the cell position.
		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);
		}
		SimpleAdapter simpleAdapter2 = new SimpleAdapter(
				this, listItems2,
				R.layout.singleexpression,
				new String[] { "image" },
				new int[] { R.id.image });
		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Bitmap bitmap = null;
				// The offset of 30 maps the cell back to the shared arrays, so cell arg2 = 4 picks
				// index 34. With 90 or more images the modulo leaves the index unchanged.
				bitmap = BitmapFactory
						.decodeResource(getResources(),
								expressionImages[(arg2 + 30)
										% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(
						WuYeNoItemSendActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2 + 30]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2 + 30].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				input.append(spannableString);
			}
		});
		GridView gView3 = (GridView) inflater.inflate(
				R.layout.grid1, null);
		/**
		 * 这里就不从网络加载了
		 */
		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
		// Third page covers images 60 to 89, and its listener uses an offset of 60.
		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);
		}
		SimpleAdapter simpleAdapter3 = new SimpleAdapter(
				this, listItems3,
				R.layout.singleexpression,
				new String[] { "image" },
				new int[] { R.id.image });
		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Bitmap bitmap = null;
				bitmap = BitmapFactory
						.decodeResource(getResources(),
								expressionImages[(arg2 + 60)
										% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(
						WuYeNoItemSendActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2 + 60]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2 + 60].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				input.append(spannableString);
			}
		});
		// The order in which grids are added here is the page order in the pager.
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

			// Returns the grid itself as the page key, which is why isViewFromObject can compare
			// by identity.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(grids.get(position));
				return grids.get(position);
			}

		};

		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(null);
	}

	private void initData() {
		// Reply mode applies only when the "huifu" extra equals the literal "huifu"; otherwise
		// huifu stays "0" and a review is posted.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("huifu"))
				&& "huifu".equals(getIntent().getStringExtra("huifu"))) {
			huifu = "1";
			// The hint is built from the replyName extra, the same value savePropertyReply later
			// sends.
			input.setHint("回复" + getIntent().getStringExtra("replyName") + ":");

		}
	}

	private void showNumber(int length) {
		// Counts characters and does no clamping: 12 characters give 488, and 520 give -20.
		show.setText("您还可输入" + (500 - length) + "个汉字");
	}

	private void savePopertyReview() {
		String url = Constant.savePopertyReview;
		RequestParams params = new RequestParams();
		// Reads the logged-in user from PublicDataTool.userForm, which must already be filled in
		// when send is pressed.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", newID);
		String str1 = input.getText().toString().trim();
		// 去掉转行符号-空格在处理
		str1 = str1.replace("\n", " ");
		str1 = str1.replace("\n\r", " ");
		// The posted content is the trimmed text with newlines turned into spaces, so " a\nb " is
		// sent as "a b".
		params.put("content", str1);

		// The handler below captures this waiting dialog, and every callback passes it to
		// Session.checkDialog before doing anything else.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable,
					org.json.JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			/**
			 * 成功信息解析
			 */
			@Override
			public void onSuccess(int i, Header[] headers,
					org.json.JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
						.getDetailsReviewTools(response.toString());
				int serviceCode = estateBeanTools.getErrorCode();
				// Code 200 shows the server message and closes the screen; 405 opens the
				// LoginUtils error dialog for this activity; any other code leaves the screen open
				// with no message.
				if (serviceCode == 200) {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), 0);
					toast.show();
					finish();
				} else if (serviceCode == 405) {
					LoginUtils.showErrorDialog(WuYeNoItemSendActivity.this,
							WuYeNoItemSendActivity.this);
				}
				super.onSuccess(i, headers, response);
			}
		});
	}

	private void savePropertyReply() {
		String url = Constant.savePropertyReply;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", newID);
		String str1 = input.getText().toString().trim();
		// 去掉转行符号-空格在处理
		str1 = str1.replace("\n", " ");
		str1 = str1.replace("\n\r", " ");
		params.put("content", str1);
		// A reply sends the review's fields plus the three reply extras from the intent, and posts
		// to Constant.savePropertyReply.
		params.put("replyId", getIntent().getStringExtra("replyId"));
		params.put("replyName", getIntent().getStringExtra("replyName"));
		params.put("replyType", getIntent().getStringExtra("replyType"));

		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable,
					org.json.JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			/**
			 * 成功信息解析
			 */
			@Override
			public void onSuccess(int i, Header[] headers,
					org.json.JSONObject response) {
				Session.checkDialog(dialog);
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
						.getDetailsReviewTools(response.toString());
				int serviceCode = estateBeanTools.getErrorCode();
				// Outcome handling here is the same as in savePopertyReview.
				if (serviceCode == 200) {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), 0);
					toast.show();
					finish();
				} else if (serviceCode == 405) {
					LoginUtils.showErrorDialog(WuYeNoItemSendActivity.this,
							WuYeNoItemSendActivity.this);
				}
				super.onSuccess(i, headers, response);
			}
		});
	}

	/**
	 * 点击无数据图标，更新
	 */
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
			// The keyboard is hidden before validation, so it goes away even when the send is
			// refused.
			goneJianPan();
			// A backslash anywhere in the trimmed text blocks the send with a short toast.
			if (input.getText().toString().trim().contains("\\")) {
				Session.displayToastShort(this,
						"不支持表情图片，您只能输入文字" + "、数字" + "、英文");
				return;
			}
			// Blank or whitespace-only text opens a non-cancelable dialog instead of sending.
			if (!TextUtils.isEmpty(input.getText().toString().trim())) {
			} else {
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this, "您好像忘记说点什么了。",
						1, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm,
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								messageDialog.dismiss();
							}
						});
				messageDialog.show();
				return;
			}

			// The mode set by initData decides which endpoint receives the text.
			if ("0".equals(huifu)) {
				savePopertyReview();
			} else if ("1".equals(huifu)) {
				savePropertyReply();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	protected void initLoading(Activity paramActivity) {
	}

	/**
	 * This is the second watcher, registered by initViews; it refreshes the remaining-count label
	 * after every edit, including the filter's deletions.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		showNumber(s.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Called only from the send branch of onClick.
	 */
	private void goneJianPan() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The text field's window is used, so no view needs to hold focus.
		imm.hideSoftInputFromWindow(input.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
