/*
 * Shows one family's details fetched from the server. onCreate builds two image option sets and
 * binds the views, then getFamilyInfo posts the logged-in user's id and session id with the
 * "familyId" intent extra to Constant.getFamilyInfo while a waiting dialog is up. The JSON reply
 * is parsed into FamilyInfoBeanTools. Error code 200 fills the views through showView, 405 hands
 * over to LoginUtils.showErrorDialog, and any other code toasts the server's message. Tapping the
 * code row copies the shown code text to the clipboard.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.FamilyInfoBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import org.apache.http.Header;
import org.json.JSONObject;

public class MineAddPersonActivity extends Activity {
	private ImageView pop_pic;//配置图
	private TextView tv_name;//昵称
	private LinearLayout rlt_code;
	private TextView tv_map,tv_fcode;

	private ImageView iv_map;
	private CircleImageView iv_pic;

	private Button btn_back;

	/**
	 * Built in onCreate before getFamilyInfo runs, so both are set by the time showView hands them
	 * to ImageManager.load; options1 goes with the avatar and falls back to R.drawable.avatar,
	 * options2 goes with pop_pic and falls back to R.drawable.thtp.
	 */
	private DisplayImageOptions options1 = null;
	private DisplayImageOptions options2 = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_person);
		// Adds this activity to two shared lists, one held by Session and one by PublicDataTool.
		Session.pushOneActivity(this);
		PublicDataTool.addFamilyActivity(this);

		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.avatar) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisc(true).build();

		options2 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.thtp)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.thtp) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true).cacheOnDisc(true).build();

        // initViews must come first, because the success callback of getFamilyInfo writes into the
        // view fields it assigns.
        initViews();
        getFamilyInfo();
    }

    private void initViews() {
		// The feedback button is shown and wired only when Constant.isDebug is set; it opens
		// ExpressServiceComplain with fixed extras.
		if(Constant.isDebug){
			ImageButton ibt_bug= (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MineAddPersonActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					 startActivity(intent);
				}
			});
		}
		rlt_code = (LinearLayout) findViewById(R.id.rlt_code);
		rlt_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
          	    //得到剪贴板管理器  
                ClipboardManager cmb = (ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE);   
                // Copies whatever tv_fcode shows at tap time; before a successful reply, or when
                // the verify code was null, that is still the layout's initial text.
                cmb.setText(tv_fcode.getText().toString());   
                Toast toast= Toast.makeText(MineAddPersonActivity.this,
    					"复制成功",
    					Toast.LENGTH_SHORT);
    		toast.show();
			}
		});
		iv_map = (ImageView) findViewById(R.id.iv_map);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_map = (TextView) findViewById(R.id.tv_map);
		tv_fcode= (TextView) findViewById(R.id.tv_fcode);
		pop_pic = (ImageView) findViewById(R.id.pop_pic);
		iv_pic = (CircleImageView) findViewById(R.id.iv_pic);
	}
    /**
	 * 获取家庭信息
	 */
	private void getFamilyInfo() {
		String url = Constant.getFamilyInfo;
		RequestParams params = new RequestParams();
		// userId and sessionid come from the logged-in user held in PublicDataTool.userForm, and
		// familyId from the intent that launched this screen.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid",PublicDataTool.userForm.getSessionid());
		params.put("familyId", getIntent().getStringExtra("familyId"));
		
		// Dismissed in each of the three overridden callbacks, whether the request fails with a
		// string body, fails with a JSON body, or succeeds.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				dialog.dismiss();
				FamilyInfoBeanTools estateBeanTools = FamilyInfoBeanTools
						.getFamilyInfoBeanTools(response.toString());

				// Only 200 shows data; for example a 405 reply opens the login error dialog and
				// shows nothing, and any other code just toasts getMessage().
				if (estateBeanTools.getErrorCode() == 200) {
					showView(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(
							MineAddPersonActivity.this,
							MineAddPersonActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

    /**
     * Each field is applied only when present, so a null value keeps the layout's default; the
     * address uses TextUtils.isEmpty, so an empty string also leaves tv_map unchanged and iv_map
     * is made visible only together with a non-empty address.
     */
    private void showView(FamilyInfoBeanTools estateBeanTools){
        //头像
		if(estateBeanTools.getContent().getAvatar()!=null){
			ImageManager.load(estateBeanTools.getContent().getAvatar(), iv_pic, options1);
       }
    	   if(estateBeanTools.getContent().getFamilyIName()!=null){
    		   tv_name.setText(estateBeanTools.getContent().getFamilyIName());
    	   }
    	   if(!TextUtils.isEmpty(estateBeanTools.getContent().getAttr())){
    		  tv_map.setText(estateBeanTools.getContent().getAttr());
    		  iv_map.setVisibility(View.VISIBLE);
    	   }
    	   if(estateBeanTools.getContent().getVerifyCode()!=null){
    		   tv_fcode.setText(estateBeanTools.getContent().getVerifyCode());
    	   }
    	   if(estateBeanTools.getContent().getCodeAddr()!=null){
    		   // Loaded with options2, so an empty or failed URI shows R.drawable.thtp.
    		   ImageManager.load(estateBeanTools.getContent().getCodeAddr(), pop_pic, options2);
    	   }
    }
}
