/*
 * Lets the user write a comment, or a reply to a named person, on the item whose id comes in the
 * "id" extra, and posts it to a server endpoint. onCreate must run initViews first, because
 * initExpression and initData both use the text field it looks up. initData checks the "huifu"
 * extra to choose comment or reply mode. An emoticon picker of three pages, with 30 images each,
 * inserts image spans into the text field. Publish hides the keyboard and checks the text. It then
 * calls saveStationReview or saveStationReply, which share the progress dialog handling and the
 * result handling.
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

public class PostItemSendActivity extends  ErrorActivity implements View.OnClickListener,
        TextWatcher {

    private Button btn_back;
    private TextView tv_text_num;
    private EditText et_name1;
    private String newID;
    private String huifu="0"; //用于判断是否是评论或者回复  默认为0评论，1为回复
    private Button btn_publish;
    private LinearLayout llt_b; //布局

    private int[] expressionImages; //表情显示图片
    private String[] expressionImageNames;  //表情名称

    private Button choose;
    /**
     * False while the text row and keyboard are shown, true while the emoticon pager is shown. The
     * button in initExpression flips it.
     */
    private Boolean b_type = false;
    private MessagDialogNew messageDialog;
    
	private ViewPager viewPager;//表情展示的viewPager
	private ArrayList<GridView> grids;//表情的list

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_item_send);
        newID = getIntent().getStringExtra("id");
        initViews();
        initExpression();
        initData();
    }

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
        et_name1 =(EditText) findViewById(R.id.et_name1);
        // Registered before the activity's own watcher, so the character filter runs before the
        // counter update on each edit.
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

                // The whole text must match. On a mismatch the last character is removed.
                String regex = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
                // matches tests the whole text, so one character outside the allowed set fails the
                // check.
                if (!s.toString().matches(regex)) {
                    if (s.length() > 0) {
                        int pos = s.length() - 1;
                        if (pos >= 0) {
                            // Editing here fires this watcher again, so characters keep coming off
                            // the end until the text matches or is empty. A toast
                            // shows on each pass.
                            s.delete(s.length() - 1, s.length());
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "不支持表情图片，您只能输入文字、数字、英文",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }

            }
        });
        // The activity is the second watcher, and its afterTextChanged keeps the remaining-count
        // label current.
        et_name1.addTextChangedListener(this);
        // Sets the label before any typing, for example 500 for an empty field.
        showNumber(et_name1.getText().length());
    }

    private void initExpression() {
        // Fetched once and captured by the toggle listener below, which both hides and shows the
        // keyboard with it.
        final InputMethodManager inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        llt_b = (LinearLayout) findViewById(R.id.llt_b);

        choose = (Button) findViewById(R.id.btn_choose);
        choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to the emoticon pager and hides the keyboard, or switches back to the
                // text row and opens the keyboard on the field. The button image changes to match
                // the mode.
                if (b_type == false) {
                    viewPager.setVisibility(View.VISIBLE);
                    llt_b.setVisibility(View.GONE);
                    b_type = true;
                    choose.setBackgroundResource(R.drawable.wenzi);
                    inputMethodManager.hideSoftInputFromWindow(et_name1.getWindowToken(), 0);
                } else {
                    viewPager.setVisibility(View.GONE);
                    llt_b.setVisibility(View.VISIBLE);
                    b_type = false;

                    // The field must be focusable in touch mode and must hold focus before
                    // showSoftInput, so the keyboard has a target.
                    et_name1.setFocusableInTouchMode(true);
                    et_name1.requestFocus();
                    inputMethodManager.showSoftInput(et_name1,0);

                    choose.setBackgroundResource(R.drawable.biaoqing);
                }
            }
        });
    	
    	// The three pages below read indices 0 to 89 of both arrays, so each must hold at least 90
    	// entries.
    	expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		final LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// The first page holds images 0 to 29. With 6 columns that gives 5 rows.
		for (int i = 0; i < 30; i++)
		{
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
		gView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// arg2 is the cell position within this page, 0 to 29. The image is taken at arg2
				// modulo the array length and the name at arg2. For example, position 3 uses image
				// 3 and name 3.
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[arg2 % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(PostItemSendActivity.this,
						bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2]);
				// The span covers the whole name, so the field holds the name text but draws it as
				// the image.
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Appending goes through both text watchers: the filter checks the name text and
				// the counter counts its characters.
				et_name1.append(spannableString);
			}
		});

		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems1 = new ArrayList<Map<String, Object>>();
		// The second page holds images 30 to 59. Its click handler adds 30 to the cell position,
		// so position 0 maps to index 30.
		for (int i = 30; i < 60; i++)
		{
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems1.add(listItem);
		}

		SimpleAdapter simpleAdapter1 = new SimpleAdapter(this, listItems1,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView2.setAdapter(simpleAdapter1);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 30) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(PostItemSendActivity.this,
						bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2 + 30]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2 + 30].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);
		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
		// The third page holds images 60 to 89, with an offset of 60 in its handler. For example,
		// position 5 maps to index 65.
		for (int i = 60; i < 90; i++)
		{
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
		gView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 60) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(PostItemSendActivity.this,
						bitmap);
				SpannableString spannableString = new SpannableString(
						expressionImageNames[arg2 + 60]);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[arg2 + 60].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_name1.append(spannableString);
			}
		});

		grids.add(gView1);
		grids.add(gView2);
		grids.add(gView3);
		
		

		// Each page's key object is its GridView itself, so isViewFromObject compares by identity.
		// The count is always the three grids added above.
		PagerAdapter mPagerAdapter = new PagerAdapter()
		{

			@Override
			public boolean isViewFromObject(View arg0, Object arg1)
			{
				return arg0 == arg1;
			}

			@Override
			public int getCount()
			{
				return grids.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView(grids.get(position));

			}

			@Override
			public Object instantiateItem(View container, int position)
			{
				((ViewPager) container).addView(grids.get(position));
				
				return grids.get(position);
			}
		};
		viewPager.setAdapter(mPagerAdapter);
		// No page-change listener is set, so switching pages has no side effect.
		viewPager.setOnPageChangeListener(null);

    }

    private void initData() {

        // Reply mode is chosen only when the "huifu" extra is exactly "huifu". The hint then names
        // the "replyName" extra.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("huifu")) && "huifu".equals(getIntent().getStringExtra("huifu"))){
            huifu="1";
            et_name1.setHint("回复"+getIntent().getStringExtra("replyName")+":");
        }
    }

    private void showNumber(int num) {
        // Shows 500 minus the current character count. For example, 20 characters shows 480.
        // Emoticon names count by their text length.
        tv_text_num.setText("您还可输入" + (500 - num) + "个汉字");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, including the deletions made by the filter watcher, so the count
        // follows the text after filtering.
        showNumber(s.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void initLoading(Activity activity) {

    }
    @Override
    public void onClickNodata(View v) {
        	
    }
    //评论
    private void saveStationReview(){
        // Sends userId and sessionid from the shared user form, the item ID and the text, then
        // handles the response in the callbacks below.
        String share_url = Constant.saveStationReview;
        RequestParams rp = new RequestParams();
        rp.put("userId", PublicDataTool.userForm.getUserId());
        rp.put("sessionid", PublicDataTool.userForm.getSessionid());
        rp.put("ID", newID);
        // The text is trimmed and line breaks become spaces. For example, " a\nb " is sent as "a
        // b".
        rp.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
        // Shown before the request starts. Every callback closes it through Session.checkDialog,
        // on success and on both failure forms.
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(share_url, rp, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Session.checkDialog(dialog);
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
                        .getDetailsReviewTools(response.toString());
                // Code 200 shows the server message and closes the screen. Code 405 opens the
                // login error dialog. Any other code only shows the message, so the user can try
                // again.
                if (estateBeanTools.getErrorCode() == 200) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils
                            .showErrorDialog(PostItemSendActivity.this, PostItemSendActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }
    //回复
    private void saveStationReply(){
        // Sends the same fields as saveStationReview, plus replyId, replyName and replyType taken
        // from the intent extras.
        String share_url = Constant.saveStationReply;
        RequestParams rp = new RequestParams();
        rp.put("userId", PublicDataTool.userForm.getUserId());
        rp.put("sessionid", PublicDataTool.userForm.getSessionid());
        rp.put("ID", newID);
        rp.put("content", et_name1.getText().toString().trim().replace("\n", " ").replace("\n\r", " "));
        rp.put("replyId",getIntent().getStringExtra("replyId"));
        rp.put("replyName",getIntent().getStringExtra("replyName"));
        rp.put("replyType",getIntent().getStringExtra("replyType"));
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(share_url, rp, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                Session.checkDialog(dialog);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Session.checkDialog(dialog);
                MarketDetailsReviewBeanTools estateBeanTools = MarketDetailsReviewBeanTools
                        .getDetailsReviewTools(response.toString());
                // Handles the result the same way as saveStationReview: 200 closes the screen, 405
                // asks for login, and anything else shows the message.
                if (estateBeanTools.getErrorCode() == 200) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                } else if (estateBeanTools.getErrorCode() == 405) {
                    LoginUtils
                            .showErrorDialog(PostItemSendActivity.this, PostItemSendActivity.this);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            estateBeanTools.getMessage(),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    @Override
    public void finishThisActivity(Context mContext) {
        		
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_publish:
                //发布
                goneJianPan();
                // The keyboard is hidden first. Text containing a backslash is then rejected with
                // a toast and nothing is sent.
                if(et_name1.getText().toString().trim().contains("\\")){
                    Session.displayToastShort(PostItemSendActivity.this, "不支持表情图片，您只能输入文字、数字、英文");
                    return;
                }
                // Text that is empty after trimming opens a notice dialog instead of sending.
                if(TextUtils.isEmpty(et_name1.getText().toString().trim())){

                    int weith = LogUtils.getScreenWidth(this);
                    messageDialog = new MessagDialogNew(this,
                            "您好像忘记说点什么了。", 1, R.style.ChangePwdDialog_new);
                    // The dialog cannot be cancelled, so only its confirm button, which dismisses
                    // it, closes it.
                    messageDialog.setCancelable(false);
                    messageDialog.setScreenWidth(weith);
                    messageDialog.setTitle(R.string.tipsmessage);
                    messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }

                    });
                    messageDialog.show();
                }else {
                    // The mode set in initData picks the endpoint: "0" posts a comment, "1" posts
                    // a reply.
                    if("0".equals(huifu)){
                        //评论
                        saveStationReview();
                    }else if("1".equals(huifu)){
                        //回复
                        saveStationReply();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Hides the keyboard through the text field's window, so no view needs to hold focus.
     */
    private void goneJianPan(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_name1.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
