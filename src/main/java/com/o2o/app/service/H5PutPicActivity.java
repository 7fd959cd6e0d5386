/*
 * Lets the user attach photos from a camera screen or the gallery, add a short description, and
 * upload both as a registration for the activity whose ID comes in the launching intent. onCreate
 * puts a placeholder entry "image" at index 0 of picList and fires two HTTP posts that fill the
 * prompt text and the maximum picture count. Each returned picture is appended to picList and
 * picNameList, and mHandler refreshes the horizontal list. On submit, checkContent validates the
 * input and method_sale rebuilds picNameList from picList. A SENDNEWDATA message then starts a
 * background upload, whose result arrives as an "h5_put_pic" broadcast and is relayed back through
 * mHandler to close the screen or show a failure toast.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ReporterAdapter;
import com.o2o.app.bean.ActivitiesDetailsTools;
import com.o2o.app.bean.ActivitiesPromptTools;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.KillProgressUtils;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PhoneUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SendCacheManager;
import com.o2o.app.utils.UploadUtils;
import com.o2o.app.utils.listener.ReporterItemCliker;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.MessagDialogNew;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Several listener and ReporterItemCliker callbacks are empty here; only click handling,
 * showAddPicPanel and the activity callbacks carry behaviour.
 */
public class H5PutPicActivity extends ErrorActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ReporterItemCliker{
	/**
	 * Message codes handled by mHandler; SENDNEWDATA starts the upload and
	 * SEND_UPDATE_DATA_FILE_SUCCESS carries the server response code.
	 */
	private static final int SHOWADDPICTUREIMGVIEW = 9520;
	private static final int SENDNEWDATA = 9523;
	private static final int SEND_UPDATE_DATA_FILE_SUCCESS = 9556;

	private HorizontalListView mHorizontalListView;
	private ImageView imageAddPicture;
	/**
	 * Uses obtainMessage so the message is taken from the pool with its target already set to the
	 * given handler, then attaches obj and enqueues it; the receiver and the click code both route
	 * their work through this.
	 */
	public static void sendMsg(Handler mBaseHandler, int what, Object obj){
		// 每次发送前重新初始化消息
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;

		mBaseHandler.sendMessage(msg);
	}

	private ReporterAdapter mHorizListAdapter;
	
	private RelativeLayout layoutHorizontalListViewout;// 底部View 里面是动态添加的图片
	private EditText et_name1;
	private TextView tv_des;
	
	/**
	 * Index 0 holds the placeholder "image" added in onCreate, and real file paths follow it;
	 * checkContent and method_sale both count and skip from that assumption.
	 */
	private List<String> picList;	// HorizontalListView 里显示的 图片集合
	/**
	 * Filled as pictures arrive, then cleared and rebuilt by method_sale just before sending.
	 */
	private ArrayList<VoiceBean> picNameList; //准备发送给服务器的集合
	/**
	 * 图片来源标记，=3的时候为相册选取的时候
	 */
	private String type = "1";
	/**
	 * Directory that re-encoded gallery pictures are written into by saveMyBitmap.
	 */
	private File targetDir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_put_pic);
		initLoading(this);
		// Must be set before any gallery result arrives, because saveMyBitmap builds its path from
		// it.
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);

		picList = new ArrayList<String>();
		picList.add("image");
		picNameList = new ArrayList<VoiceBean>();
		bitMapsInPop = new ArrayList<Bitmap>();
		initViews();
		// Registered before any upload can start so the result broadcast is not missed; onDestroy
		// unregisters it.
		registerBroadReceiver();
		// Both requests run concurrently, each with its own waiting dialog, and neither waits for
		// the other.
		getActivitiesPrompt();
		getActivitiesDetails();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		BQApplication bqApplication = (BQApplication) getApplicationContext();
		// Deletions made elsewhere are queued on the application object as maps holding
		// "deleteimageindex" and "deleteimagename", and they are applied here on every resume.
		ArrayList<HashMap<String, Object>> allDeleteMapList = bqApplication.getDeleteH5List();
		if (null == allDeleteMapList) {
			return;
		}

		for (int i = 0; i < allDeleteMapList.size(); i++) {
			HashMap<String, Object> curMap = allDeleteMapList.get(i);
			if (null == curMap)
				continue;
			int index = (Integer) curMap.get("deleteimageindex");
			String currName = (String) curMap.get("deleteimagename");

			if (!picList.isEmpty()) {
				if (index > -1) {
					// Removes by path name (the first equal entry), not by position; the index is
					// only checked for being above -1.
					picList.remove(currName);
					// A size of 1 means only the placeholder is left.
					if (picList.size() == 1) {
						sendMsg(mHandler, 9521, "");
					}
					mHorizListAdapter.notifyDataSetChanged();
				} else {
					LogUtils.D("you do not remove");
				}
			}
		}
		// Emptied so the same deletions are not applied again on the next resume.
		allDeleteMapList.clear();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReporterPutNewReceiver);
		super.onDestroy();
	}

	/** 注册广播 接收上传结果 */
	private void registerBroadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// This action string must match the one checked in mReporterPutNewReceiver and the one
		// passed to multiFileUpload.
		intentFilter.addAction("h5_put_pic");
		registerReceiver(mReporterPutNewReceiver, intentFilter);
	}
	private void initViews() {
		tv_des = (TextView) findViewById(R.id.tv_des);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("活动详情");
		Button btn_fpass = (Button) findViewById(R.id.btn_fpass);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_fpass.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		et_name1 = (EditText) findViewById(R.id.et_name1);
		imageAddPicture = (ImageView) findViewById(R.id.imageaddpicnumber);
		imageAddPicture.setOnClickListener(this);

		layoutHorizontalListViewout = (RelativeLayout) findViewById(R.id.layoutHorizontalListViewout);
		layoutHorizontalListViewout.setVisibility(View.GONE);
		mHorizontalListView = (HorizontalListView) findViewById(R.id.horizontalScrollViewPush);
		if (null == mHorizListAdapter) {
			mHorizListAdapter = new ReporterAdapter(H5PutPicActivity.this, this, picList, this);
			mHorizontalListView.setAdapter(mHorizListAdapter);
		}
	}
	
	/**
	 * Server-side picture limit kept as text; it stays null until the details request succeeds,
	 * and while null checkContent skips the limit check.
	 */
	private String imageCount;
	private void getActivitiesDetails(){
		
		String url=Constant.getActivitiesDetails;
		RequestParams params =new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		// The same ID extra is later sent as actId in the upload.
		params.put("ID", getIntent().getStringExtra("ID"));
		final ProgressDialog dialog =DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				 super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Session.checkDialog(dialog);
				ActivitiesDetailsTools estateBeanTools =ActivitiesDetailsTools.getActivitiesDetailsTools(response.toString());
				// The limit is only updated on errorCode 200 with non-empty content and a
				// non-empty imageCount; any other reply leaves the previous value.
				if (estateBeanTools.getErrorCode()==200) {
					if (estateBeanTools.getContent()!=null&&!TextUtils.isEmpty(estateBeanTools.getContent().getImageCount())) {
						imageCount =estateBeanTools.getContent().getImageCount();
					}
				}
				 super.onSuccess(statusCode, headers, response);
			}
		});
	}
	private void getActivitiesPrompt(){
		String url=Constant.getActivitiesPrompt;
		RequestParams params =new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("ID", getIntent().getStringExtra("ID"));
		final ProgressDialog dialog =DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				 super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Session.checkDialog(dialog);
				ActivitiesPromptTools estateBeanTools =ActivitiesPromptTools.getActivitiesPromptTools(response.toString());
				if (estateBeanTools.getErrorCode()==200) {
					// Appends a fixed notice about slow uploads of large photos to the prompt
					// returned by the server.
					tv_des.setText(estateBeanTools.getContent().getPrompt()+" 照片大的话，上传会有些慢，请耐心等待!");
				}
				 super.onSuccess(statusCode, headers, response);
			}
		});
	}
	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_fpass:
			// Validation runs first, then picNameList is rebuilt, and the upload itself is started
			// from mHandler after this click returns.
			if(checkContent()){
				method_sale(picNameList, picList);
				sendMsg(mHandler, SENDNEWDATA, "");
			}
			break;
		case R.id.imageaddpicnumber:
			showAlertNew();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when at least one real picture is present, the picture count is within
	 * imageCount, and the description is not blank. For example, with picList ["image", a, b, c]
	 * and imageCount "2", 4 - 1 = 3 > 2, so it shows the limit toast and returns false.
	 */
	private boolean checkContent() {
		boolean isHasData = false;
		int picListSize = picList.size();
		// Only the placeholder is present, so no picture has been chosen yet.
		if (picListSize == 1 && picList.contains("image")) {
			isHasData = true;
		}
		if (isHasData) {
			Session.displayToastShort(getApplicationContext(), "请上传图片");
		} else if (!TextUtils.isEmpty(imageCount)&&picListSize-1 >Integer.parseInt(imageCount)) {
			Session.displayToastShort(getApplicationContext(), "亲，最多" + imageCount + "一张哦！");
		} else if (TextUtils.isEmpty(et_name1.getText().toString().trim())) {
			Session.displayToastShort(getApplicationContext(), "请输入100字以内的个人介绍等标准描述");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 构造一个 发送的图片和 文字说明的数据集合
	 */
	private void method_sale(ArrayList<VoiceBean> _picNameList, List<String> _picList) {
		if (!_picNameList.isEmpty()) {
			_picNameList.clear();
		}
		for (int i = 1; i < _picList.size(); i++) {
			VoiceBean bean = new VoiceBean();
			bean.setFile(_picList.get(i).substring(_picList.get(i).lastIndexOf("/") + 1, _picList.get(i).length()));// 前缀
			bean.setFilePath(_picList.get(i));// 全路径
			bean.setType("3");// 图片标记
			_picNameList.add(bean);
		}
	}
	@Override
	protected void initLoading(Activity activity) {

	}
	private ArrayList<Bitmap> bitMapsInPop;
	

	private static final int GETPICFROMLOCAL = 9526;
	private static final int PAIZHAO = 123456;
	/**
	 * Three-button chooser: confirm opens the camera path, cancel opens the gallery and sets type
	 * to "3", and the third button only closes the dialog.
	 */
	private void showAlertNew() {
		int weith = LogUtils.getScreenWidth(H5PutPicActivity.this);
		messageDialog = new MessagDialogNew(H5PutPicActivity.this, "", 3, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_69);
		messageDialog.setConfirm(R.string.new_70, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				paiZhao();
			}
		});
		messageDialog.setCancel(R.string.new_71, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				KillProgressUtils.killAll(H5PutPicActivity.this);

				type = "3";

				getPicFromLocal();
			}
		});
		messageDialog.setDel(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	private MessagDialogNew messageDialog;
	/** 照相 */
	private void paiZhao() {
		// When the camera cannot be used, an explanatory dialog is shown and no camera screen is
		// launched.
		if (!MagusTools.isCameraCanUse()) {
			int weith = LogUtils.getScreenWidth(H5PutPicActivity.this);
			messageDialog = new MessagDialogNew(H5PutPicActivity.this, "您的相机设置了权限限制，请您打开权限或拍照后从相册选取", 1, R.style.ChangePwdDialog_new);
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
		} else {
			KillProgressUtils.killAll(H5PutPicActivity.this);
			Intent intentToPaiZhao = new Intent(H5PutPicActivity.this, PaiZhaoActivity.class);
			// Its result is handled in the PAIZHAO branch of onActivityResult.
			startActivityForResult(intentToPaiZhao, PAIZHAO);
		}
	}

	/** 内存照片 */
	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.addCategory(Intent.CATEGORY_OPENABLE);
		localIntent.setAction(Intent.ACTION_GET_CONTENT);

		// Picks from external-storage images; the result comes back under GETPICFROMLOCAL.
		Intent localIntent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(localIntent2, GETPICFROMLOCAL);
	}

	/**
	 * 每次响应后将标记数据清空
	 */
	private void clearImage() {
		// Resets the picture data shared through DataUtil so that rotation in onActivityResult
		// cannot read a path left over from a previous pick.
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}
	private String picPath1 = null;
	private int picSize = 0;
	private byte[] picRes = null;
	

	private void getPicFromUri(Uri uri) {
		try {
		String[] data = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, data, null, null, null);
		if (cursor != null && cursor.moveToNext()) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// moveToNext has already placed the cursor on the first row, so this keeps the same
			// row.
			cursor.moveToFirst();
			picPath1 = cursor.getString(index);
		} else {
			picPath1 = Uri.decode(uri.toString());
			picPath1 = picPath1.replace("file://", "");
		}
		File file = new File(picPath1);
		picSize = (int) file.length();
		picRes = FileUtil.getFileBytes(picPath1);


		DataUtil.setPicPath(picPath1);
		DataUtil.setPicRes(picRes);
		DataUtil.setPicSize(picSize);
        // The cursor is closed explicitly only below API 14; otherwise it is left to the activity
        // that manages cursors from managedQuery.
        if (Build.VERSION.SDK_INT < 14) {
            cursor.close();
        }
		} catch (Exception e) {

		}
	}
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	private Bitmap bitmapFromPhoto = null;
	/**
	 * Prefix for gallery file names; its leading slash separates it from targetDir's canonical
	 * path.
	 */
	private String picpath = "/bqpic";
	private long ltimephoto;// 拍照的时间
	private String newpath;// 添加到集合的图片路径
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果不是 RESULT_OK 且没有返回数据时不处理
		if (-1 != resultCode && data == null) {
			return;
		}

		switch (requestCode) {
		case GETPICFROMLOCAL:
			clearImage();
			try {
				InputStream imgIs = null;
				Uri selectedImageUri = data.getData();
				getPicFromUri(selectedImageUri);
				if (selectedImageUri != null) {
					try {
						opts.inSampleSize = 3;// 缩小三倍显示
						// Frees the previously decoded bitmap before decoding the new pick.
						if (bitmapFromPhoto != null && !bitmapFromPhoto.isRecycled()) {
							bitmapFromPhoto.recycle();
							bitmapFromPhoto = null;
						}
						imgIs = getContentResolver().openInputStream(selectedImageUri);
						bitmapFromPhoto = BitmapFactory.decodeStream(imgIs, null, opts);
					} catch (Exception e) {

					}
				}
				SendCacheManager.setBitmapCache(bitmapFromPhoto);

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmapFromPhoto.compress(Bitmap.CompressFormat.JPEG, 30, out);
				imgIs.close();
				// The rotation comes from the path stored by getPicFromUri and is applied before
				// the bitmap is saved.
				int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());
				Bitmap newbitmap = PhoneUtil.rotaingImageView(degree, bitmapFromPhoto);
				ltimephoto = new Timestamp(System.currentTimeMillis()).getTime();
				try {
					// saveMyBitmap writes targetDir + "/bqpic" + time + random digits + ".jpg" and
					// sets newpath, which the lines below add to both lists.
					saveMyBitmap(newbitmap, String.valueOf(picpath) + ltimephoto + MagusTools.randomNumber(10));
				} catch (IOException e) {
					e.printStackTrace();
				}
				VoiceBean bean = new VoiceBean();
				bean.setFile(picpath + ltimephoto + MagusTools.randomNumber(10) + ".jpg");
				bean.setFilePath(newpath);
				bean.setType(type);
				picNameList.add(bean);
				picList.add(newpath);
				// mHandler hides the add button, shows the picture strip and refreshes the
				// adapter.
				sendMsg(mHandler, SHOWADDPICTUREIMGVIEW, "");/* 添加显示界面 */
			} catch (Exception e) {

			}
			break;

		case PAIZHAO:
			BQApplication myapp = (BQApplication) getApplication();
			List<String> picListFromPaiZhao = new ArrayList<String>();
			// The camera screen leaves its saved file paths on the application object, and they
			// are read from there rather than from the result Intent.
			picListFromPaiZhao.addAll(myapp.getBitmapPaths());
			for(int i=0;i<picListFromPaiZhao.size();i++){//全路径                                                            
				VoiceBean bean = new VoiceBean();
				bean.setFile(picListFromPaiZhao.get(i).substring(picListFromPaiZhao.get(i).lastIndexOf("/")+1, picListFromPaiZhao.get(i).length()));//前缀
				bean.setFilePath(picListFromPaiZhao.get(i));
				bean.setType("3");//图片标记
				picNameList.add(bean);
			}
			// Appended after the existing entries so the placeholder stays at index 0.
			picList.addAll(myapp.getBitmapPaths());
			if(!picList.isEmpty()){
				sendMsg(mHandler, SHOWADDPICTUREIMGVIEW, "");		   /*添加显示界面*/
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 
	 * @param bitmap
	 *            需要保存的图片
	 * @param bitName
	 *            图片名字（不含 .jpg 后缀）
	 * @throws IOException
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
		// bitName already starts with "/", so it joins onto the canonical directory path without a
		// separator of its own.
		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");

		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			// Recorded before compressing; onActivityResult reads newpath right after this method
			// returns.
			newpath = f.getPath();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fOut);
			Session.recybitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, so these
	 * cases run on the UI thread and can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWADDPICTUREIMGVIEW:
				if (imageAddPicture.getVisibility() == View.VISIBLE) {
					imageAddPicture.setVisibility(View.GONE);
				}
				if (layoutHorizontalListViewout.getVisibility() == View.GONE) {
					layoutHorizontalListViewout.setVisibility(View.VISIBLE);
				}
				mHorizListAdapter.notifyDataSetChanged();
				break;
			case SENDNEWDATA:
				method_addReporterNew();
				break;

			case SEND_UPDATE_DATA_FILE_SUCCESS:
				// obj is the boxed response code from the broadcast. Only 200 counts as success;
				// anything else, including the 0 default when "res" is absent, shows the failure
				// toast and keeps the screen open.
				if((Integer)msg.obj == 200){
					if (dialogAddNews!=null) {
						dialogAddNews.dismiss();
						dialogAddNews = null;
					}
					Session.displayToastShort(getApplicationContext(), "发布成功");
					finish();
					
				}else {
					if (dialogAddNews!=null) {
						dialogAddNews.dismiss();
						dialogAddNews = null;
					}
					Session.displayToastShort(H5PutPicActivity.this, "发送失败");
					
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void fillPicList(int position, String timeString, Bitmap loadedBitMap) {

	}
	@Override
	public void showAddPicPanel() {
		showAlertNew();
	}
	@Override
	public void HiddenKeyboard() {

	}
	@Override
	public void deleteItemClicker(int position, int dataSize) {

	}
	private ProgressDialog dialogAddNews;
	/**
	 * 在后台线程上传活动报名的文字和图片
	 */
	private void method_addReporterNew() {
		dialogAddNews = DialogUtil.waitingDialog(this);
		final String url = Constant.FileUploadServlet;
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		final Map paramMap = new HashMap();
		paramMap.put("url", "/service/activities/saveActivitiesRegistrationAndroid.json");
		paramMap.put("userId", userid);
		paramMap.put("sessionid", sessionid);
		paramMap.put("content", et_name1.getText().toString().trim());
		paramMap.put("actId", getIntent().getStringExtra("ID"));
		// A reference to the same list, not a copy, which is read later on the upload thread.
		final ArrayList<VoiceBean> picNameListPass = picNameList;
		final ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				UploadUtils uploadUtils = new UploadUtils();
				// Runs off the UI thread; the "h5_put_pic" action given here matches the
				// receiver's filter.
				uploadUtils.multiFileUpload(picNameListPass, voiceList, paramMap, url, H5PutPicActivity.this ,"h5_put_pic");
			}
		}).start();
	}
	/**
	 * Reads the integer extra "res" (0 when missing) and hands it to mHandler instead of acting on
	 * it directly.
	 */
	private BroadcastReceiver mReporterPutNewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("h5_put_pic")) {
				int responseCode = intent.getIntExtra("res", 0);
				sendMsg(mHandler, SEND_UPDATE_DATA_FILE_SUCCESS, responseCode);
			}
		}
	};
	
}
