/*
 * Shows one family's profile (avatar, name and description), loaded from the server by the
 * "familyId" extra of the launching intent. From here the user can replace the avatar from the
 * camera or gallery, edit the name or description in a child screen, open the pet screen, or leave
 * the family. A chosen picture is decoded downsampled, rotated by the degree PhoneUtil reads from
 * its file path, rounded and shown at once, and a bean for it is queued in picNameList. saveAvatar
 * then hands a copy of that queue to a background upload thread, and the upload's result comes
 * back as a "family_pic" broadcast. The receiver turns that broadcast into message 1 on the
 * activity's Handler, which closes the waiting dialog that message 0 opened; picture bytes, size
 * and path are also mirrored into DataUtil's static state.
 */
package com.o2o.app.userCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.FamilyInfoBeanTools;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.BitmapUtil;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PhoneUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SendCacheManager;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.views.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class FamilyDataActivity extends Activity {

	private Button btn_back,btn_fpass;//返回、退出家庭
	
	private RelativeLayout rlt_04,rlt_01,rlt_02,rlt_03;//家庭介绍、头像、家庭名称、宠物
	
	private LinearLayout llt_01,lly_cancel,lly_pic,lly_img;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them together with
	 * FORFAMILYDES and FORFAMILYNAME, so all four must stay distinct.
	 */
	public static final int	CAMERA_ACTIVITY		= 1001;		// 照相
	public static final int	GALLERY_ACTIVITY	= 1002;		// 相册
	/**
	 * Shared decode options; inSampleSize is set to 3 before each decode, and the platform rounds
	 * sizes that are not powers of two down, so a 4000x3000 photo decodes at about 2000x1500.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	private Bitmap bitmap = null;
	/**
	 * Filled by the camera branch (JPEG bytes at quality 80) or by getPicFromUri (raw file bytes),
	 * then copied into DataUtil.
	 */
	private byte[] picRes = null;
	private int picSize = 0;
	private String picPath = null;
	private File targetDir;
	private CircleImageView iv_user_pic;//头像
	private Bitmap newbitmap = null;
	private PopupWindow foodPop = null;
	private TextView et_name2,et_name;
	private DisplayImageOptions options1 = null;//图片异步加载
	private static final int FORFAMILYDES = 5560;
	private static final int FORFAMILYNAME = 5561;
	/**
	 * Camera file name prefix; the full path is targetDir's canonical path + "/bqpic" + ltime +
	 * imgindex + ".jpg", so ltime 123456 with imgindex 0 gives ".../bqpic1234560.jpg".
	 */
	private String picpath = "/bqpic";
	/**
	 * Set on each camera or gallery tap; it must not change between tockenPicFromCamera and
	 * onActivityResult, or the decode would look for a different file than the camera wrote.
	 */
	private long ltime;
	/**
	 * Only read in this class, so its value 0 is appended to every camera file name.
	 */
	private int imgindex = 0;
	/**
	 * Opened by Handler message 0 and dismissed by message 1, which ties the upload's start to the
	 * broadcast that ends it.
	 */
	private ProgressDialog dialog;
	/**
	 * Beans for pictures waiting to be uploaded; the camera branch and getPicFromUri add to it,
	 * and saveAvatar empties it.
	 */
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
	/**
	 * No method in this class adds to this list, so it is passed to the upload empty.
	 */
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	/**
	 * "1" for camera and "2" for gallery; it is stamped onto each bean queued after the tap that
	 * set it.
	 */
	private String type = "1";
	/**
	 * Created on the main thread, so messages sent from the upload thread run here, where dialogs
	 * may be created and dismissed.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(FamilyDataActivity.this);
					break;
				case 1:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		Display mDisplay = getWindowManager().getDefaultDisplay();//获取屏幕分辨率
		mDisplayW = mDisplay.getWidth();//屏幕宽度
		// Only screens exactly 720 or 1080 pixels wide get family_data1; any other width, such as
		// 480 or 1440, gets family_data.
		if(mDisplayW == 720 || mDisplayW == 1080){
			setContentView(R.layout.family_data1);
		}else{
			setContentView(R.layout.family_data);
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("family_pic");
		// Registered before any upload can start, so the "family_pic" result broadcast is always
		// received.
		registerReceiver(new MyBroadcastReciver(), intentFilter);
		
		// The directory that camera output is written to and later decoded from.
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		
		PublicDataTool.addFamilyActivity(this);
		//头像异步加载
		options1 = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY)
        .showStubImage(R.drawable.avatar)		//设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.avatar)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.avatar)  	//设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)					//设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)  					//设置下载的图片是否缓存在SD卡中
         .build();  
		
		// Views must be looked up before getFamilyInfo, because its response handler writes into
		// et_name, et_name2 and iv_user_pic.
		initViews();
		getFamilyInfo();
	}
	
	private void initViews(){
		
		// The feedback shortcut is shown and wired only in debug builds.
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FamilyDataActivity.this,
							ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}
		
		// Every view gets its own ClickEvent, but the class has no state, so all of them dispatch
		// the same way by view id.
		rlt_01 = (RelativeLayout)findViewById(R.id.rlt_01);
		rlt_01.setOnClickListener(new ClickEvent());
		llt_01 = (LinearLayout)findViewById(R.id.llt_01);
		lly_cancel = (LinearLayout)findViewById(R.id.lly_cancel);
		lly_cancel.setOnClickListener(new ClickEvent());
		lly_pic = (LinearLayout)findViewById(R.id.lly_pic);
		lly_pic.setOnClickListener(new ClickEvent());
		lly_img = (LinearLayout)findViewById(R.id.lly_img);
		lly_img.setOnClickListener(new ClickEvent());
		iv_user_pic = (CircleImageView)findViewById(R.id.iv_user_pic);
		iv_user_pic.setOnClickListener(new ClickEvent());
		rlt_04 = (RelativeLayout)findViewById(R.id.rlt_04);
		rlt_04.setOnClickListener(new ClickEvent());
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		et_name2 = (TextView)findViewById(R.id.et_name2);
		et_name = (TextView)findViewById(R.id.et_name);
		rlt_03 = (RelativeLayout)findViewById(R.id.rlt_03);
		rlt_03.setOnClickListener(new ClickEvent());
		rlt_02 = (RelativeLayout)findViewById(R.id.rlt_02);
		rlt_02.setOnClickListener(new ClickEvent());
		btn_fpass = (Button)findViewById(R.id.btn_fpass);
		btn_fpass.setOnClickListener(new ClickEvent());
	}
	
	private void saveAvatar(){
		final String url = Constant.FileUploadServlet;
		final Map paramMap = new HashMap();
		//SEND数据
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The family id comes from the launching intent, just as in every other request this class
		// sends.
		paramMap.put("familyId", getIntent().getStringExtra("familyId"));
		paramMap.put("url", "/service/family/saveAvatar.json");
		// Copying before clearing lets the worker iterate its own list while new picks go into a
		// fresh queue for the next upload.
		final ArrayList<VoiceBean> uploadList = new ArrayList<VoiceBean>(picNameList);
		picNameList.clear();
		
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Message 0 is posted from the worker so the waiting dialog is built on the
					// main thread before the upload starts.
					Message msg = new Message();
					msg.what = 0;
					Handler.sendMessage(msg);
					UploadUtils uploadUtils = new UploadUtils();
					// The last argument is the same action the receiver registered in onCreate,
					// which is how the result finds its way back.
					uploadUtils.multiFileUpload(uploadList,voiceList, paramMap, url, FamilyDataActivity.this, "family_pic");
				}
			}).start();
	}
	
	
	/**
	 * Posts the leave request; only error code 200 opens MineUserCenterActivity, and any other
	 * code shows nothing.
	 */
	private void leave(){
		String url = Constant.leave;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("familyId", getIntent().getStringExtra("familyId"));
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override 
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override 
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				dialog.dismiss();
				// The body is re-parsed from its string form into GetCodeBeanTools to read the
				// error code.
				GetCodeBeanTools estateBeanTools = GetCodeBeanTools.getBeanTools(response.toString());
				if(estateBeanTools.getErrorCode() == 200){
					Intent intent = new Intent(FamilyDataActivity.this, MineUserCenterActivity.class);
					startActivity(intent);
				}
				super.onSuccess(statusCode, headers, response);
			}
			
		});
	}
	
	/**
	 * Fetches the family profile on create: code 200 fills the views, 405 shows the login error
	 * dialog, and any other code toasts the server's message.
	 */
	private void getFamilyInfo(){
		String url = Constant.getFamilyInfo;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("familyId", getIntent().getStringExtra("familyId"));
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override 
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override 
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				dialog.dismiss();
				Toast toast = null;
				FamilyInfoBeanTools estateBeanTools = FamilyInfoBeanTools.getFamilyInfoBeanTools(response.toString());
				if(estateBeanTools.getErrorCode() == 200){
					showView(estateBeanTools);
				}else if(estateBeanTools.getErrorCode() == 405){
					LoginUtils.showErrorDialog(FamilyDataActivity.this, FamilyDataActivity.this);
				}else{
					toast = Toast.makeText(getApplicationContext(),estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
			
		});
	}
	
	/**
	 * Each field is written only when non-null, so a missing avatar keeps the layout's image and a
	 * missing text keeps the layout's text.
	 */
	private void showView(FamilyInfoBeanTools estateBeanTools){
		if(estateBeanTools.getContent().getAvatar() != null){
			ImageManager.load(estateBeanTools.getContent().getAvatar(), iv_user_pic, options1);
 		}
		if(estateBeanTools.getContent().getFamilyIName() != null){
			et_name.setText(estateBeanTools.getContent().getFamilyIName());
		}
		if(estateBeanTools.getContent().getInfo() != null){
			et_name2.setText(estateBeanTools.getContent().getInfo());
		}
	}
	
	/**
	 * 弹窗显示头像大图
	 */
	private PopupWindow showPop(PopupWindow pop , Bitmap bitmap) {
		// The popup is built on the first call only and reused afterwards; the caller stores the
		// returned window in foodPop.
		if (null == pop)
			pop = MagusTools.getPopupWindow(this, R.layout.pop_user_pic,
					R.style.wheel_animation, -1, -1);
		View view = pop.getContentView();
		ImageView pic = (ImageView) view.findViewById(R.id.pop_pic);
		RelativeLayout pop_parent = (RelativeLayout) view.findViewById(R.id.pop_parent);
		// The background tap closes foodPop, not pop, so it relies on the caller having assigned
		// the returned window to that field.
		pop_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				foodPop.dismiss();
			}
		});
		Drawable drawable = new BitmapDrawable(bitmap);
		pic.setBackgroundDrawable(drawable);
		// A freshly inflated view serves only as the anchor token; Gravity.CENTER with zero
		// offsets centres the picture.
		View mainView = LayoutInflater.from(this).inflate(R.layout.mine_user_edit, null);
		pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		return pop;
	}
	
	class ClickEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			// Hiding the picker panel first means any tap closes it, and only rlt_01 reopens it
			// below.
			llt_01.setVisibility(View.GONE);
			
			Intent intent = null;
			switch (v.getId()) {
			case R.id.rlt_01:
				llt_01.setVisibility(View.VISIBLE);
				break;
			case R.id.rlt_03:
				intent = new Intent(FamilyDataActivity.this, FamilyPetActivity.class);
				intent.putExtra("familyId", getIntent().getStringExtra("familyId"));
				startActivity(intent);
				break;
			case R.id.lly_pic:
				type = "1";
				// Equals System.currentTimeMillis(); it becomes the unique part of the camera file
				// name.
				ltime = new Timestamp(System.currentTimeMillis()).getTime();
				tockenPicFromCamera();
				break;
			case R.id.lly_img:
				type = "2";
				ltime = new Timestamp(System.currentTimeMillis()).getTime();
				getPicFromLocal();
				break;
			case R.id.lly_cancel:
				llt_01.setVisibility(View.GONE);
				break;
			case R.id.btn_back://返回
				finish();
				break;
			case R.id.rlt_02://家庭名称
				intent = new Intent(FamilyDataActivity.this, MineFamilyDesActivity.class);
				intent.putExtra("title", "家庭名称");
				intent.putExtra("info", et_name.getText().toString().trim());
				intent.putExtra("familyId", getIntent().getStringExtra("familyId"));
				// The child screen returns the edited text under "fname", which onActivityResult
				// puts into et_name.
				startActivityForResult(intent, FORFAMILYNAME);
				break;
			case R.id.rlt_04://家庭介绍
				intent = new Intent(FamilyDataActivity.this, MineFamilyDesActivity.class);
				intent.putExtra("title", "家庭介绍");
				intent.putExtra("info", et_name2.getText().toString().trim());
				intent.putExtra("familyId", getIntent().getStringExtra("familyId"));
				startActivityForResult(intent, FORFAMILYDES);
				break;
				
			case R.id.iv_user_pic://头像点击
				// Set only after a picture is chosen in this screen, so an avatar loaded from the
				// server alone opens no popup.
				if(newbitmapsdf != null){
					foodPop = showPop(foodPop , newbitmapsdf);
				}
				break;
			case R.id.btn_fpass://退出家庭
				
				leave();
				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 调用系统的相机程序
	 */
	private void tockenPicFromCamera() {
		Intent cameraIntent;
		try {
			cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// If the canonical path cannot be read, the camera is launched without
				// EXTRA_OUTPUT.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(targetDir.getCanonicalPath()
								+ picpath + ltime + imgindex + ".jpg")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			startActivityForResult(cameraIntent, CAMERA_ACTIVITY);// 通过 Intent拍摄，跳转第三方应用程序
		} catch (ActivityNotFoundException e) {
			Log.i("[SendMBlogActivity------>tockenPicFromCamera()]:",
					"Activity Not Found Exception", e);
		}
	}
	
	/**
	 * 从相册中选择图片
	 */
	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.addCategory(Intent.CATEGORY_OPENABLE);
		localIntent.setAction(Intent.ACTION_GET_CONTENT);
		// ACTION_PICK on external images is the intent actually launched here.
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickIntent, GALLERY_ACTIVITY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The guard passes when either the result is OK or data is non-null, so the camera case
		// rechecks RESULT_OK itself.
		if (Activity.RESULT_OK == resultCode || null != data) {
		switch (requestCode) {
		case CAMERA_ACTIVITY:// 使用相机拍摄照片
			if (Activity.RESULT_OK != resultCode) {
				break;
			}
			opts.inSampleSize = 3;
			try {
				bitmap = BitmapFactory
						.decodeFile(
								targetDir.getCanonicalPath() + picpath + ltime
										+ imgindex + ".jpg", opts);
				VoiceBean bean = new VoiceBean();
				// The camera bean holds only the prefix, time and index, with no directory and no
				// ".jpg", unlike gallery beans.
				bean.setFile(picpath + ltime + imgindex);
				bean.setType(type);
				picNameList.add(bean);
			} catch (IOException e) {
				e.printStackTrace();
			}
			SendCacheManager.setBitmapCache(bitmap);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			picRes = stream.toByteArray();// 获取图片数据
			picSize = stream.size();// 获取图片大小
			DataUtil.setPicRes(picRes);
			DataUtil.setPicSize(picSize);
			try {
				DataUtil.setPicPath(targetDir.getCanonicalPath() + picpath
						+ ltime + imgindex + ".jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The degree is read from the same path the camera wrote, stored in DataUtil just
			// above.
			int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());
			
			Bitmap rotatedBitmap = PhoneUtil.rotaingImageView(degree , bitmap);
			//圆角
			Bitmap redioBitmap = BitmapUtil.getRoundedCornerBitmap(rotatedBitmap.copy(Bitmap.Config.ARGB_4444, true), 100);
			
			if( rotatedBitmap != null && !rotatedBitmap.isRecycled() ){  
				rotatedBitmap.recycle() ;  
			}  
			if( bitmap != null && !bitmap.isRecycled() ){  
				bitmap.recycle() ;  
			}
			
			// Kept for the full-size popup opened by tapping the avatar.
			newbitmapsdf = redioBitmap;
			
			Drawable drawable = new BitmapDrawable(newbitmapsdf); 
			iv_user_pic.setImageDrawable(drawable);
			
			saveAvatar();
			break;
		case GALLERY_ACTIVITY:// 从相册当中获取图片
			// Shared DataUtil picture state is reset before getPicFromUri fills it for the new
			// picture.
			clearImage();
			Uri selectedImageUri = null;
			InputStream imgIs = null;
			Bitmap pickedBitmap = null;
			boolean needRecycle = false;
			try {
				selectedImageUri = data.getData();
				getPicFromUri(selectedImageUri);
				if (selectedImageUri != null) {
					try {
						opts.inSampleSize = 3;
						// needRecycle is false here, so this branch is skipped.
						if (needRecycle) {
							pickedBitmap.recycle();
						}
						imgIs = getContentResolver().openInputStream(
								selectedImageUri);
						pickedBitmap = BitmapFactory
								.decodeStream(imgIs, null, opts);
					} catch (Exception e) {

					}
				}
				SendCacheManager.setBitmapCache(pickedBitmap);
				// Reads the degree from the path getPicFromUri stored, not from the decoded
				// stream.
				int pickedDegree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());

				Bitmap newbitmap = PhoneUtil.rotaingImageView(pickedDegree , pickedBitmap);
				
				imgIs.close();
				
				//圆角
				Bitmap roundBitmap = BitmapUtil.getRoundedCornerBitmap(newbitmap.copy(Bitmap.Config.ARGB_4444, true), 100);
				
				if( newbitmap != null && !newbitmap.isRecycled() ){  
					newbitmap.recycle() ;  
				}  
				if( bitmap != null && !bitmap.isRecycled() ){  
					bitmap.recycle() ;  
				}
				
				newbitmapsdf = roundBitmap;
				
				Drawable pickedDrawable = new BitmapDrawable(roundBitmap); 
				iv_user_pic.setImageDrawable(pickedDrawable);
				
				saveAvatar();
			} catch (Exception e) {
				
			}
			break;
			
		case FORFAMILYDES://家庭介绍
			// The description screen returns its text under "fdes".
			et_name2.setText(data.getStringExtra("fdes"));
			break;
		case FORFAMILYNAME://家庭名称
			et_name.setText(data.getStringExtra("fname"));
			break;
		default:
			break;
		}
		}
		
	}
	
	private void getPicFromUri(Uri uri) {
		try {
			String[] proj = {
				MediaStore.Images.Media.DATA
			};
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (null != cursor) {
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				picPath1 = cursor.getString(column_index);
			} else {
				picPath1 = Uri.decode(uri.toString());
				picPath1 = picPath1.replace("file://", "");
			}
			File file = new File(picPath1);
			picSize = (int) file.length();// 获取图片大小
			picRes = FileUtil.getFileBytes(picPath1);
			// The bean's name is the last path segment, so "/sdcard/DCIM/x.jpg" gives "x.jpg", and
			// the full path is kept alongside it.
			String[] pathdata = picPath1.split("/");
			VoiceBean bean = new VoiceBean();
			bean.setFile(pathdata[pathdata.length - 1]);
			bean.setType(type);
			bean.setFilePath(picPath1);
			picNameList.add(bean);
			DataUtil.setPicPath(picPath1);
			DataUtil.setPicRes(picRes);
			DataUtil.setPicSize(picSize);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Resets the shared DataUtil picture state so a failed gallery pick cannot leave the previous
	 * picture's bytes behind.
	 */
	private void clearImage() {
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver
    {

            @Override
            public void onReceive(Context context, Intent intent)
            {
            	// Only the "family_pic" action is acted on, the one registered for this receiver
            	// in onCreate.
            	if(intent.getAction().equals("family_pic")){
            		// A missing "res" extra defaults to -1 and falls through to the failure
            		// branch.
            		int res = intent.getIntExtra("res", -1);
            		// Every result sends message 1, so the waiting dialog opened by
            		// saveAvatar is dismissed whatever the result.
            		if (res == 200){
    					Message msg = new Message();
    					msg.what = 1;
    					Handler.sendMessage(msg);
    					
    					Toast toast = Toast.makeText(getApplicationContext(),
    							"发送成功", Toast.LENGTH_SHORT);
    					toast.show();
    				} else if(res == 405){
    					Handler.sendEmptyMessage(1);
    					// Code 405 closes the waiting dialog and then shows the login error dialog
    					// instead of a toast.
    					LoginUtils.showErrorDialog(FamilyDataActivity.this, FamilyDataActivity.this);
    				}else {
    					Handler.sendEmptyMessage(1);
    					Toast toast = Toast.makeText(getApplicationContext(),
    							"发送失败", Toast.LENGTH_SHORT);
    					toast.show();
    				}
            	}
            }

    }
	
	/**
	 * The rounded avatar last chosen in this screen; it is shown in the popup and replaced on each
	 * new pick.
	 */
	private Bitmap newbitmapsdf = null;
	/**
	 * The resolved gallery file path, which getPicFromUri also stores in DataUtil for the rotation
	 * lookup.
	 */
	private String picPath1 = null;
	/**
	 * Screen width read in onCreate to choose the layout.
	 */
	private int mDisplayW;
}
