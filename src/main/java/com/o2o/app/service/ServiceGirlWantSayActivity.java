/*
 * Lets the user write a message of up to 500 characters and post it to the server. An emoticon
 * panel of three pages (grids) inside a ViewPager can be switched in place of the keyboard.
 * onCreate wires things up in order: the top bar, then the input box with its filtering watcher
 * and counter, then the emoticon pages and the toggle button. The send button checks for a network
 * and for valid content before sendMessage posts the trimmed text with the stored user, session
 * and station ids. The response's errorCode then decides whether to finish, show the login error
 * dialog or show a toast.
 */
package com.o2o.app.service;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.views.MessagDialogNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要留言
 * 
 */
public class ServiceGirlWantSayActivity extends Base {
	/**
	 * Parallel arrays from Expressions: the drawable at an index and the text name at the same
	 * index describe one emoticon. The pages read indices 0 to 89, so both arrays need at least 90
	 * entries.
	 */
	private int[] expressionImages;
	private String[] expressionImageNames;

	private ViewPager viewPager;
	private EditText edittextContent;
	private TextView tv_text_num;
	/**
	 * The three emoticon pages, in page order; the PagerAdapter below serves them by position.
	 */
	private ArrayList<GridView> grids;

	private Button choose;
	/**
	 * Toggle state of the emoticon button: false means the text area (llt_b) and keyboard are
	 * showing, true means the emoticon pager is showing.
	 */
	private Boolean b_type = false;
	private LinearLayout llt_b;
	/** 提示框 */
	private MessagDialogNew messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.servicegirlwantsayactivity);
		initTopBar();
		initViews();
		initExpression();
	}

	private void initViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutedittextView);
		edittextContent = (EditText) findViewById(R.id.edittextcontent);
		tv_text_num = (TextView) findViewById(R.id.tv_text_num);

		edittextContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter is refreshed before filtering, so if a character is then deleted the
				// nested watcher call updates it again.
				showNumber(s.length());
				String editable = s.toString();
						
				String regex = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
				// On a mismatch only the last character is removed. Editing the Editable inside
				// afterTextChanged calls this watcher again, so trailing characters keep being
				// removed until the text matches or is empty.
				if (!editable.matches(regex) && s.length() > 0) {
					int pos = s.length() - 1;
					s.charAt(pos);
					if (pos >= 0) {
						s.delete(pos, pos + 1);
						Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		});
		// Shows the starting count for any text already in the box; tv_text_num must be found
		// before this call.
		showNumber(edittextContent.getText().length());
	}

	private void initExpression() {

		// Taken once and captured by the click listener to hide or show the keyboard when
		// toggling.
		final InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout) findViewById(R.id.llt_b);
		choose = (Button) findViewById(R.id.btn_choose);
		choose.setOnClickListener(new View.OnClickListener() {
			// 转换
			@Override
			public void onClick(View v) {
				// First press (b_type false): shows the pager, hides the text area and keyboard,
				// and swaps the button icon to the text icon. The next press reverses all of this
				// and gives the input focus back.
				if (!b_type) {
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type = true;
					choose.setBackgroundResource(R.drawable.wenzi);
					inputMethodManager.hideSoftInputFromWindow(edittextContent.getWindowToken(), 0);
				} else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.VISIBLE);
					b_type = false;
					edittextContent.setFocusableInTouchMode(true);
					edittextContent.requestFocus();
					inputMethodManager.showSoftInput(edittextContent, 0);
					choose.setBackgroundResource(R.drawable.biaoqing);
				}

			}
		});
		// viewPager is assigned only here, after the listener above is set, which works because
		// the listener runs only on a later click.
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// 将表情分成三组,显示在3个griview中
		LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();

		// 第一页
		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		// Page one holds emoticons 0 to 29; pages two and three take 30 to 59 and 60 to 89, each
		// shown as 5 rows of 6 columns.
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.singleexpression,
				new String[] { "image" }, new int[] { R.id.image });

		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(255, 255, 255));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView1.setGravity(android.view.Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				/* 将选择的表情显示在当前打开的widget上 */
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[position
						% expressionImages.length]);

				ImageSpan imageSpan = new ImageSpan(ServiceGirlWantSayActivity.this, bitmap);

				SpannableString spannableString = new SpannableString(expressionImageNames[position]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[position].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				edittextContent.append(spannableString);

			}
		});

		// 第二页
		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();

		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems2.add(listItem);
		}

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2, R.layout.singleexpression,
				new String[] { "image" }, new int[] { R.id.image });

		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));

		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(android.view.Gravity.CENTER);
		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				/* 将选择的表情显示在当前打开的widget上 */
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(position + 30)
						% expressionImages.length]);

				ImageSpan imageSpan = new ImageSpan(ServiceGirlWantSayActivity.this, bitmap);

				SpannableString spannableString = new SpannableString(expressionImageNames[position + 30]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[position + 30].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				edittextContent.append(spannableString);

			}
		});

		// 第三页
		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();

		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems3.add(listItem);
		}

		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3, R.layout.singleexpression,
				new String[] { "image" }, new int[] { R.id.image });

		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));

		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(android.view.Gravity.CENTER);
		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				/* 将选择的表情显示在当前打开的widget上 */
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(position + 60)
						% expressionImages.length]);

				ImageSpan imageSpan = new ImageSpan(ServiceGirlWantSayActivity.this, bitmap);

				SpannableString spannableString = new SpannableString(expressionImageNames[position + 60]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[position + 60].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				edittextContent.append(spannableString);

			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);

		// instantiateItem adds the grid itself to the pager and returns it as the page key, so
		// isViewFromObject can compare by identity. destroyItem removes the same grid, and the
		// three pages are reused rather than rebuilt.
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
		viewPager.setOnPageChangeListener(null);
	}

	private void showNumber(int s) {
		// Remaining count is 500 minus the current length; with 120 characters typed it reads 380.
		String number1 = "您还可输入" + (500 - s) + "个汉字";
		tv_text_num.setText(number1);

	}

	private void initTopBar() {
		String navTitle = "我要留言";
		// Sets up the top bar's back button, title and send button. The back layout, back icon and
		// send text each get their own ClickEvent listener.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title),
				findViewById(R.id.buttonsend) }, new int[3], navTitle);
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		TextView buttonRight = (TextView) findViewById(R.id.buttonsend);
		buttonRight.setBackgroundResource(R.drawable.zifei_top);
		buttonRight.setOnClickListener(new ClickEvent());
	}
	/**
	 * 显示提示对话框
	 * 
	 * @param title 提示内容
	 */
	private void showDolg(String title) {
		int weith = LogUtils.getScreenWidth(ServiceGirlWantSayActivity.this);
		// A new dialog that cannot be cancelled is built on each call and kept in the field, so
		// the confirm button's listener can dismiss the one on screen.
		messageDialog = new MessagDialogNew(ServiceGirlWantSayActivity.this, title, 1, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	/**
	 * Routes clicks by view id: both back views close the screen and the send button tries to
	 * send.
	 */
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int markid = v.getId();
			switch (markid) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;

			case R.id.buttonsend:
				Session.hideIM(ServiceGirlWantSayActivity.this, edittextContent);
				// The network is checked first, so checkConent and its dialog or toast run only
				// when a network is available.
				if (LogUtils.isNetworkAvailable(ServiceGirlWantSayActivity.this) && checkConent())
					sendMessage();
				break;
			}
		}

		private void method_back() {
			Session.hideIM(ServiceGirlWantSayActivity.this, edittextContent);
			// The keyboard is hidden before finish so it does not stay on screen after the
			// activity closes.
			ServiceGirlWantSayActivity.this.finish();
		}

		/**
		 * 判断留言内容是否合规
		 */
		private boolean checkConent() {
			boolean con_flag = false;
			
			// Checks run on the trimmed text, so input that is only spaces or newlines counts as
			// empty and opens the dialog.
			String edit_con = edittextContent.getText().toString().trim();
			if (TextUtils.isEmpty(edit_con)) {
				String tipsMessage = "您还没有留下建议";
				showDolg(tipsMessage);
			} else {
				// Text containing a backslash is rejected with the same message the input filter
				// uses, and the method returns false.
				if (edit_con.contains("\\")) {
					Session.displayToastShort(ServiceGirlWantSayActivity.this, "不支持表情图片，您只能输入文字、数字、英文");
					con_flag = false;
				} else {
					con_flag = true;
				}
			}
			return con_flag;

		}
	}

	/**
	 * 发送留言
	 */
	private void sendMessage() {
		final String urlStr = Constant.saveStationMessage;
		RequestParams params = new RequestParams();
		// The ids come from the shared PublicDataTool.userForm, so a user must be stored there
		// before sending.
		String post_userid = PublicDataTool.userForm.getUserId();
		String post_sessionid = PublicDataTool.userForm.getSessionid();
		String station_ID = PublicDataTool.userForm.getStationId();
		String messageContent = edittextContent.getText().toString().trim();
		params.put("userId", post_userid);
		params.put("sessionid", post_sessionid);
		params.put("stationId", station_ID);
		params.put("content", messageContent);
		// The waiting dialog is closed through Session.checkDialog in every handler below before
		// any other step.
		final ProgressDialog dialog = DialogUtil.waitingDialog(ServiceGirlWantSayActivity.this);
		// The start time lets the JSON failure handler compare how long the request took with the
		// client timeout.
		final long timeStart = Session.getSystemTime();

		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				
				Session.checkDialog(dialog);
				Session.displayToastShort(ServiceGirlWantSayActivity.this, "抱歉,您的网络不太给力");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				// A toast appears only for a status other than 200, and both the timeout branch
				// and the other branch show the same message.
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(ServiceGirlWantSayActivity.this, "抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(ServiceGirlWantSayActivity.this, "抱歉,您的网络不太给力");
					}
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				Session.checkDialog(dialog);
				// The response must hold both errorCode and message. If either is missing, getInt
				// or getString throws, the exception is only printed, and the screen stays open
				// with no toast.
				JSONObject jsonString = JSONUtil.getJsonObject(response.toString());

				try {
					final int errorcode = jsonString.getInt("errorCode");
					jsonString.getString("message");

					// 200 means the message was saved and the screen closes; 405 opens the login
					// error dialog through LoginUtils; any other code only shows a failure toast.
					if (errorcode == 200) {
						Session.displayToastShort(ServiceGirlWantSayActivity.this, "发送成功");
						ServiceGirlWantSayActivity.this.finish();
					} else if (errorcode == 405) {
						LoginUtils.showErrorDialog(ServiceGirlWantSayActivity.this, ServiceGirlWantSayActivity.this);
					} else {
						Session.displayToastShort(ServiceGirlWantSayActivity.this, "发送失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * These lifecycle overrides only call the superclass and add no behavior of their own.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
