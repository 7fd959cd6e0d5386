/*
 * A screen where the user writes a comment or a reply on an item whose id arrives in the launching
 * intent, with a three-page emoji picker and a remaining-character counter. onCreate reads the id,
 * initViews wires the buttons and text watchers, initExpression builds the emoji pager, and
 * initData switches to reply mode when the intent asks for it. The publish click validates the
 * text and then calls saveJournalismReview or saveJournalismReply, chosen by the huifu flag. Both
 * requests post through HttpUtil, show a progress dialog until a callback arrives, and on a parsed
 * response broadcast, toast the server message and close the screen.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener for the back and publish buttons, and TextWatcher so its own
 * afterTextChanged can keep the character counter current.
 */
public class NewItemSendActivity extends ErrorActivity implements OnClickListener,TextWatcher{
	private TextView tv_text_num;//还能输入字数
	private EditText et_name1;//意见输入框
	private Button btn_publish;//发表意见
	private Button btn_back;//返回按钮
	private String newID;//新闻Id
	/**
	 * "0" means a new comment and "1" a reply; only initData changes it, and onClick sends no
	 * request when it holds any other value.
	 */
	private String huifu="0";//是否回复
	private MessagDialogNew messageDialog;
	private ViewPager viewPager;//可以左右滑动的组件
	private ArrayList<GridView> grids;  //grids作为GridView的数据源
	private LinearLayout llt_b;//文字输入时显示的布局
	private Button choose;
	/**
	 * True while the emoji pager is shown and the text-input layout is hidden; only the choose
	 * button's handler flips it.
	 */
	private Boolean b_type=false;//判断是否有表情键盘
	/** 表情静态资源 */
	private int[] expressionImages;
	/**
	 * Parallel to expressionImages: the name at index i is the text inserted into the field for
	 * icon i.
	 */
	private String[] expressionImageNames;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_item_send);
		// Sent as the "ID" parameter by both requests; it is null when the intent carries no "id"
		// extra.
		newID=getIntent().getStringExtra("id");
		// initViews must run before initData, because initData sets the hint on et_name1, which
		// initViews looks up.
		initViews();//初始化widget
		initExpression();
		initData();
	}

	/**
	 * widget初始化
	 */
	private void initViews() {
		TextView tv_title= (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.h5_huifu));//标题：回复
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setText(getResources().getString(R.string.send));
		btn_publish.setVisibility(View.VISIBLE);//发表按钮
		btn_publish.setOnClickListener(this);//设置监听
		tv_text_num = (TextView) findViewById(R.id.tv_text_num);
		et_name1 = (EditText) findViewById(R.id.et_name1);
		//文本输入框提示
		et_name1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Debug output only; this watcher's real work is the filter in afterTextChanged.
				System.out.println("s = " + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("s1 = " + s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// s 输入结束后的结果
				Pattern p = Pattern.compile("[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+");
				Matcher m = p.matcher(s.toString());
				// On a mismatch only the last character is removed, so a character typed at the
				// end is undone. For example, "ab" plus one character outside the set gives length
				// 3, so len is 2 and index 2 is deleted. Editing s here fires the watchers again,
				// which checks the shortened text. Empty text is skipped because the + pattern
				// never matches an empty string.
				if(!m.matches() && s.length()>0){
					int len = s.length()-1;
					char editable = s.charAt(len);
					s.delete(len, len + 1);
					
					Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
					toast.show();
					
				}
			}
		});
		// A second watcher on the same field; the activity's own afterTextChanged refreshes the
		// counter after every edit.
		et_name1.addTextChangedListener(this);
		// Sets the starting counter, which is 500 when the field starts empty.
		showNumber(et_name1.getText().length());

	}
	/**
	 * 表情
	 */
	private void initExpression() {
		// Captured once so the toggle handler below can hide or show the soft keyboard on each
		// click.
		final InputMethodManager inputMethodManager =(InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout) findViewById(R.id.llt_b);
		choose = (Button) findViewById(R.id.btn_choose);
		choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//点击按钮切换显示
				// Switches to the emoji pager and hides the keyboard; the else branch restores the
				// text layout, refocuses the field and shows the keyboard. The button background
				// shows the mode a click switches to.
				if(!b_type){
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type=true;
					choose.setBackgroundResource(R.drawable.wenzi);
					//隐藏系统键盘
					inputMethodManager.hideSoftInputFromWindow(
							et_name1.getWindowToken(), 0);
				} else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.VISIBLE);
					b_type=false;
					//弹出系统键盘
					et_name1.setFocusableInTouchMode(true);
					et_name1.requestFocus();
					inputMethodManager.showSoftInput(et_name1, 0);
					choose.setBackgroundResource(R.drawable.biaoqing);
				}
			}
		});
		// The three pages read indexes 0 through 89, so both arrays need at least 90 entries.
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        LayoutInflater inflater = LayoutInflater.from(this);  
	    grids = new ArrayList<GridView>();  
	    GridView gView1 =(GridView) inflater.inflate(R.layout.grid1, null);  
	    
	     //生成30个表情
        List<Map<String,Object>> listItems=new ArrayList<Map<String,Object>>();
        // The first page holds icons 0–29; SimpleAdapter binds each map's "image" value to
        // R.id.image in the singleexpression layout.
        for (int i = 0; i < 30; i++) {
            Map<String, Object> listItem=new HashMap<String, Object>();
            listItem.put("image", expressionImages[i]);
            listItems.add(listItem);
        }
    
        SimpleAdapter simpleAdapter=new SimpleAdapter(this, 
                listItems, 
                R.layout.singleexpression, 
                new String[]{"image"}, 
                new int[]{R.id.image});
        gView1.setAdapter(simpleAdapter);
	   // Six columns give five rows for the 30 icons on each page.
	   gView1.setNumColumns(6);
	   gView1.setBackgroundColor(Color.rgb(255, 255, 255));
	   gView1.setHorizontalSpacing(1);
	   gView1.setVerticalSpacing(1);
	   gView1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	   gView1.setGravity(Gravity.CENTER);
	   gView1.setOnItemClickListener(new OnItemClickListener() {
		    @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				/** 取得点击的表情图片 */
				Bitmap bitmap = BitmapFactory.decodeResource(
						getResources(), expressionImages[arg2 
								% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(NewItemSendActivity.this, bitmap);
				/** 获取表情对应的字符串 */
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2]);
				
				// The span covers the whole name string, so the field displays the image while the
				// underlying text, which is later sent, is the name. append always adds at the end
				// of the text, not at the cursor.
				spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				/** 编辑框追加生成的表情 */
				et_name1.append(spannableString);
			}
			 
		});
	                
	    GridView gView2 =(GridView) inflater.inflate(R.layout.grid1, null);  
	    List<Map<String,Object>> listItems2=new ArrayList<Map<String,Object>>();
        // The second page holds icons 30–59, so its click handler adds 30 to the position; for
        // example, position 4 maps to icon 34.
        for (int i = 30; i < 60; i++) {
            Map<String, Object> listItem=new HashMap<String, Object>();
            listItem.put("image", expressionImages[i]);
            listItems2.add(listItem);
        }
    
        SimpleAdapter simpleAdapter2=new SimpleAdapter(this, 
                listItems2, 
                R.layout.singleexpression, 
                new String[]{"image"}, 
                new int[]{R.id.image});
        gView2.setAdapter(simpleAdapter2);
	   gView2.setNumColumns(6);
	   gView2.setBackgroundColor(Color.rgb(255, 255, 255));
	   gView2.setHorizontalSpacing(1);
	   gView2.setVerticalSpacing(1);
	   gView2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	   gView2.setGravity(Gravity.CENTER);
	   gView2.setOnItemClickListener(new OnItemClickListener() {  
	     @Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {  
	     			 Bitmap bitmap = BitmapFactory.decodeResource(  
							getResources(), expressionImages[(arg2 + 30) 
							                                 % expressionImages.length]);  
					ImageSpan imageSpan = new ImageSpan(NewItemSendActivity.this, bitmap);  
					/** 获取表情对应的字符串 */  
					SpannableString spannableString = new SpannableString( 
							expressionImageNames[arg2+30]);  
					spannableString.setSpan(imageSpan, 0,  
							expressionImageNames[arg2+30] 
									.length(),  
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					/** 编辑框追加生成的表情 */  
					et_name1.append(spannableString);        
	     }  
		 
	  });  
	  GridView gView3 =(GridView) inflater.inflate(R.layout.grid1, null);  
	  List<Map<String,Object>> listItems3=new ArrayList<Map<String,Object>>();
	  // The third page holds icons 60–89, and its handler offsets the position by 60.
	  for (int i = 60; i < 90; i++) {
          Map<String, Object> listItem=new HashMap<String, Object>();
          listItem.put("image", expressionImages[i]);
          listItems3.add(listItem);
      }
	  
      SimpleAdapter simpleAdapter3=new SimpleAdapter(this, 
              listItems3, 
              R.layout.singleexpression, 
              new String[]{"image"}, 
              new int[]{R.id.image});
      gView3.setAdapter(simpleAdapter3);
	  gView3.setNumColumns(6);
	  gView3.setBackgroundColor(Color.rgb(255, 255, 255));
	  gView3.setHorizontalSpacing(1);
	  gView3.setVerticalSpacing(1);
	  gView3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	  gView3.setGravity(Gravity.CENTER);
	  gView3.setOnItemClickListener(new OnItemClickListener() {  
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {  
		 	 Bitmap bitmap = BitmapFactory.decodeResource(  
					getResources(), expressionImages[(arg2 + 60) 
					                                 % expressionImages.length]);  
			ImageSpan imageSpan = new ImageSpan(NewItemSendActivity.this, bitmap);  
			/** 获取表情对应的字符串 */  
			SpannableString spannableString = new SpannableString( 
					expressionImageNames[arg2+60]);  
			spannableString.setSpan(imageSpan, 0,  
					expressionImageNames[arg2+60] 
							.length(),  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			/** 编辑框追加生成的表情 */  
			et_name1.append(spannableString);    
	     } 
		 
	  });  
	   
	  // The order of insertion sets the page order in the pager.
	  grids.add(gView1);  
	  grids.add(gView2);  
	  grids.add(gView3);  
	   
	  // The adapter reuses the three prebuilt grids instead of creating views. instantiateItem
	  // attaches a grid and returns that same grid as the page key, which is why isViewFromObject
	  // can compare by identity.
	  PagerAdapter mPagerAdapter = new PagerAdapter() {  
	     @Override  
	     public boolean isViewFromObject(View arg0, Object arg1) {  
	            return arg0 == arg1;  
	     }  
	     @Override  
	     public int getCount() {  
	            return grids.size();  
	     }  
	   
	     // Detaches the grid so the same instance can be attached again when the page comes back
	     // into range.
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
	   // Pages need no reaction on change, so no listener is attached.
	   viewPager.setOnPageChangeListener(null);  
	}
	
	//完成对组件的数据初始化
	private void initData() {
		// Reply mode applies only when the "huifu" extra equals "huifu" exactly; the hint then
		// reads "回复" plus the replyName extra and a colon.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("huifu")) && "huifu".equals(getIntent().getStringExtra("huifu"))){
			huifu = "1";
			et_name1.setHint("回复"+getIntent().getStringExtra("replyName")+":");
		}
		
	}
	//显示剩余可输入字数
	private void showNumber(int number){
		// The count is 500 minus the current length; for example, 12 characters shows 488.
		tv_text_num.setText("您还可输入"+(500-number)+"个汉字");
	}

	/**
	 * Required by ErrorActivity; this screen takes no action here.
	 */
	@Override
	public void onClickNodata(View v) {
		
	}

	/**
	 * Required by ErrorActivity; left empty here.
	 */
	@Override
	public void finishThisActivity(Context mContext) {

	}
	
	/**
	 * 保存用户发的信息
	 */
	private void saveJournalismReview() {
		// Sends the session user's userId and sessionid from PublicDataTool.userForm, the item id,
		// and the trimmed content with newlines turned into spaces.
		String url = Constant.saveJournalismReview;
		RequestParams requestParams=new RequestParams();
		requestParams.put("userId", PublicDataTool.userForm.getUserId());
		requestParams.put("sessionid", PublicDataTool.userForm.getSessionid());
		requestParams.put("ID", newID);//咨询的ID号
		requestParams.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		// 加载框
		final ProgressDialog loadDialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, requestParams, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode,
					org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				Session.checkDialog(loadDialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode,
					org.apache.http.Header[] headers, Throwable throwable,
					org.json.JSONObject error) {
				Session.checkDialog(loadDialog);
				super.onFailure(statusCode, headers, throwable, error);
			}

			@Override
			public void onSuccess(int statusCode,
					org.apache.http.Header[] headers,
					org.json.JSONObject response) {
				Session.checkDialog(loadDialog);
				// Code 200 broadcasts "update_news_item" so listeners can refresh, and 405 shows
				// the login error dialog. Whatever the code, the server message is then toasted
				// and the screen closes.
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				switch (errorCode) {
				case 200:// 成功
					Intent mIntent = new Intent();
					mIntent.setAction("update_news_item");
					sendBroadcast(mIntent);
					break;
				case 405:// 失效
					LoginUtils.showErrorDialog(NewItemSendActivity.this,NewItemSendActivity.this);
					break;
				}
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				NewItemSendActivity.this.finish();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * 保存用户发的信息
	 */
	private void saveJournalismReply() {
		String url = Constant.saveJournalismReply;
		RequestParams requestParams=new RequestParams();
		requestParams.put("userId", PublicDataTool.userForm.getUserId());
		requestParams.put("sessionid", PublicDataTool.userForm.getSessionid());
		requestParams.put("ID", newID);//咨询的ID号
		requestParams.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
		// A reply differs from a new comment only by these three extras that identify the person
		// being replied to.
		requestParams.put("replyId", getIntent().getStringExtra("replyId"));//被回复人的Id
		requestParams.put("replyName", getIntent().getStringExtra("replyName"));//被回复人的姓名
		requestParams.put("replyType", getIntent().getStringExtra("replyType"));//被回复人的状态
		// 加载框
		final ProgressDialog loadDialog =DialogUtil.waitingDialog(this);
		HttpUtil.post(url, requestParams, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode,
					org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				Session.checkDialog(loadDialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode,
					org.apache.http.Header[] headers, Throwable throwable,
					org.json.JSONObject error) {
				Session.checkDialog(loadDialog);
				super.onFailure(statusCode, headers, throwable, error);
			}

			@Override
			public void onSuccess(int statusCode,
					org.apache.http.Header[] headers,
					org.json.JSONObject response) {
				Session.checkDialog(loadDialog);
				// Handles the response the same way as saveJournalismReview: 200 broadcasts, 405
				// prompts login, then it toasts and finishes for any code.
				MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools.getDetailsReviewTools(response.toString());
				int errorCode = estateBeanTools.getErrorCode();
				switch (errorCode) {
				case 200:// 成功
					Intent mIntent = new Intent();
					mIntent.setAction("update_news_item");
					sendBroadcast(mIntent);
					break;
				case 405:// 失效
					LoginUtils.showErrorDialog(NewItemSendActivity.this,NewItemSendActivity.this);
					break;
				}
				Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
				toast.show();
				NewItemSendActivity.this.finish();
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Hides the keyboard on every click, before the button is identified.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_name1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_publish:// 发表意见
			goneJianPan();
			// Content containing a backslash is rejected with a toast, and no request is sent.
			if(et_name1.getText().toString().trim().contains("\\")) {
				Session.displayToastShort(NewItemSendActivity.this,"不支持表情图片，您只能输入文字、数字、英文");
				return;
			}
			// Empty or all-whitespace content opens a dialog that cannot be cancelled; its confirm
			// button only dismisses it.
			if (TextUtils.isEmpty(et_name1.getText().toString().trim())) {
				int weith = LogUtils.getScreenWidth(NewItemSendActivity.this);
				messageDialog = new MessagDialogNew(NewItemSendActivity.this,
						"您好像忘记说点什么了。", 1, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								messageDialog.dismiss();
							}
						});
				messageDialog.show();
			} else {
				// Picks the endpoint from huifu: "0" posts a new comment and "1" posts a reply.
				if("0".equals(huifu)){
					saveJournalismReview();
				} else if("1".equals(huifu)){
					saveJournalismReply();
				}
			}
			break;
		}
		
	}

	/**
	 * Hides the soft keyboard for the input field; onClick calls it on publish after its own
	 * identical hide.
	 */
	private void goneJianPan() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(et_name1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	}

	/**
	 * Required by ErrorActivity; this screen loads nothing here.
	 */
	@Override
	protected void initLoading(Activity context) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Refreshes the counter from the length after each edit, including the filter's deletions
		// and appended emoji names.
		showNumber(s.length());
		
	}

	/**
	 * Unused; the activity only needs afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	/**
	 * Unused; the activity only needs afterTextChanged.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
