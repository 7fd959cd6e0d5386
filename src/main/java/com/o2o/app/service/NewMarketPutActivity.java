/*
 * Runs a screen for composing a market post with up to nine photos, taken by the camera or picked
 * from the album, plus a text field that only keeps allowed characters. paizhaoNewList drives the
 * photo grid: each photo is inserted at index 0, and one add-button entry (B_type true) stays at
 * the end. After every change a FILLGRIDVIEW message goes to mHandlernew, which creates the
 * adapter the first time and afterwards only notifies it. Camera results arrive in
 * onActivityResult as paths held by the application object. Album picks go through the
 * ImageSelector built in the constructor, which decodes the image, saves a JPEG copy under
 * targetDir and records it in picNameList. onResume drops entries named in the application's
 * delete list.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.MediaColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.PaizhaoNewAdapter;
import com.o2o.app.bean.PaizhaoNewBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.ImageTools;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.SendCacheManager;
import com.o2o.app.utils.listener.PushNewItemClicker;
import com.o2o.app.utils.map.MyActivityManager;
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

/**
 * Keeps two lists side by side: paizhaoNewList holds what the grid shows and picNameList holds the
 * file records for each picture; both gain entries together and are trimmed together in onResume.
 */
public class NewMarketPutActivity  extends ErrorActivity  implements View.OnClickListener,AdapterView.OnItemClickListener,PushNewItemClicker{

	private LinearLayout llt_01,llt_max;
	private Animation animation1;
	private LinearLayout lly_pic,lly_img,lly_cancel;
	private ImageSelector imMy;
	private PaizhaoNewAdapter mGridCategoryViewAdapter; 
	private BQApplication myapp;	
	/**
	 * Message code handled by mHandlernew; PAIZHAO is the request code that onActivityResult
	 * matches for camera results.
	 */
	private final int FILLGRIDVIEW = 121;
	private final int PAIZHAO = 12345;
	/**
	 * Shared by every album decode; inSampleSize is set to 2 before decoding, so a 4000x3000 image
	 * decodes to 2000x1500.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	private File targetDir;
	private String newpath;
	/**
	 * Prefix for saved file names; getCanonicalPath has no trailing separator, so the leading
	 * slash here supplies it, giving targetDir + "/bqpic" + timestamp + random digits + ".jpg".
	 */
	private String picpath = "/bqpic";
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
	/**
	 * Latest decoded album bitmap; the previous one is recycled before each new decode.
	 */
	private Bitmap bitmap22 = null;
	/**
	 * "1" after choosing the camera, "3" after choosing the album; copied into the VoiceBean
	 * created for an album pick.
	 */
	private String type = "1";
	/**
	 * The add-button entry counts toward size(), so the number of photos is always size() minus
	 * one.
	 */
	private ArrayList<PaizhaoNewBean> paizhaoNewList = new ArrayList<PaizhaoNewBean>();//拍照完成图片
	private GridView gridCategoryView;
	
	/**
	 * Posts to the handler queue, so the grid refresh runs after the current callback returns.
	 */
	public void sendMsg(Handler mHandler, int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void finishThisActivity(Context context) {
		
	}

	@Override
	public void onClickNodata(View view) {
		
	}

	/**
	 * Only FILLGRIDVIEW is handled; an empty list skips the refresh entirely.
	 */
	private Handler mHandlernew = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILLGRIDVIEW://填充GridView的信息
				if(paizhaoNewList.size()>0){
					if (mGridCategoryViewAdapter == null) {
						mGridCategoryViewAdapter = new PaizhaoNewAdapter(NewMarketPutActivity.this, paizhaoNewList , NewMarketPutActivity.this);
						// 填充适配器
						gridCategoryView.setAdapter(mGridCategoryViewAdapter);
						mGridCategoryViewAdapter.notifyDataSetChanged();
					} else {
						mGridCategoryViewAdapter.notifyDataSetChanged();
					}
				}
				break;
		
			}
		}
	};

	/**
	 * 添加品类Add(+) 选择事件
	 */
	private class CategoryListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A B_type false entry is a photo: clicking it opens the viewer at the same position
			// over the paths of all photo entries.
			if(!paizhaoNewList.get(position).getB_type()){
				//点击查看大图
				ArrayList<String> urlStrings = new ArrayList<String>();
        		// Stops at size()-1 to leave out the trailing add entry; with three photos the
        		// size is 4 and i runs 0 to 2.
        		for (int i = 0; i < paizhaoNewList.size()-1; i++) {
        			 String imageurl = paizhaoNewList.get(i).getPath();
        			urlStrings.add( imageurl);
        		}
        		String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);
        		Intent intent = new Intent(NewMarketPutActivity.this, PicItemActivity.class);
        		Bundle bundle = new Bundle();
        		bundle.putStringArray("requestImageUrls", arrayUrl);
        		bundle.putInt("index",position);
        		intent.putExtras(bundle);
        		startActivity(intent);
        		overridePendingTransition(R.anim.fade, R.anim.hold);
			}else{ 
				// The add entry is counted, so size 10 means nine photos; with nine photos the
				// panel is refused.
				if(paizhaoNewList.size()>9){
					Session.displayToastShort(NewMarketPutActivity.this, "最多添加9张图片");
					return;
				}
				//选择照片
				llt_max.setVisibility(View.VISIBLE);
				// Alpha 200 of 255 dims the background behind the slide-in picker panel.
				llt_max.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);
			}
		}
	}

	private byte[] picRes = null;
	private String picPath1 = null;
	private int picSize =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_market_put);
		Session.pushOneActivity(this);
		MyActivityManager.getInstance().pushOneActivity(this);
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp)
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Folder where album copies are saved by saveMyBitmap.
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		myapp = ((BQApplication) getApplication());
		// On first creation the list is empty, so the add entry is inserted; later photos go to
		// index 0, which keeps it last.
		if(paizhaoNewList.size()==0){
			//第一个
			PaizhaoNewBean beannew1 = new PaizhaoNewBean();
			beannew1.setB_type(true);
			paizhaoNewList.add(0, beannew1);
		}
		initViews();
		// Initial refresh so the grid shows the add button.
		sendMsg(mHandlernew, FILLGRIDVIEW);
	}
	
	public void showPanel() {
	}

	/**
	 * 初始化控件
	 */
	private TextView textViewCurLeft;
	private TextView tv_price;
	private EditText expr_service_received_et;
	private void initViews() {
		gridCategoryView = (GridView) findViewById(R.id.gridcategory);
		gridCategoryView.setOnItemClickListener(new CategoryListener());
		// 动画
		animation1 = AnimationUtils.loadAnimation(this,   R.anim.score_business_query_enter);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		
		lly_pic = (LinearLayout) findViewById(R.id.lly_pic);
		lly_pic.setOnClickListener(this);

		lly_img = (LinearLayout) findViewById(R.id.lly_img);
		lly_img.setOnClickListener(this);

		lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
		lly_cancel.setOnClickListener(this);
		
		textViewCurLeft = (TextView) findViewById(R.id.textViewCurLeft);
		tv_price = (TextView) findViewById(R.id.tv_price);
		expr_service_received_et = (EditText) findViewById(R.id.expr_service_received_et);
		expr_service_received_et.addTextChangedListener(new TextWatcher() {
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
				// The whole text must consist of word characters, the common CJK ideograph range
				// and the listed punctuation; anything else, such as an emoji, makes the match
				// fail. An empty text also fails because of the "+", so the counter is not updated
				// when the field is cleared.
				String regEx = "[\\w一-龥`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+"; //汉字及英文数字以及常用的中英文符号都可以通过
				if(s.toString().matches(regEx)){ 
					showNumber(s.length());
				}else{
					// Only the last character is removed, whatever the length of the text.
					int selectionEnd = s.length()-1;
					if(selectionEnd >= 0){
						s.charAt(selectionEnd);
						if(selectionEnd >= 0){
							// Deleting inside afterTextChanged triggers this watcher again on the
							// shorter text, so characters keep being removed from the end until
							// the text matches or is empty; an emoji stored as two chars is
							// removed in two passes.
							s.delete(selectionEnd,selectionEnd+1);
							Toast toast=Toast.makeText(getApplicationContext(),"不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				
			}
		});
	}

	
	/**
	 * 显示已输入的字数
	 * @param number
	 */
	private void showNumber(int number){
		textViewCurLeft.setText(number+"");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 //清除数据
		if(myapp.getDeleteMapList() == null){
			return;
		}
		ArrayList<HashMap<String, Object>> allDeleteMapList = myapp.getDeleteMapList(); 
		if(allDeleteMapList != null){
			for(int i=0; i<allDeleteMapList.size(); i++){
				HashMap<String, Object> curMap = allDeleteMapList.get(i); 
				if(curMap != null){
					int index = (Integer) curMap.get("deleteimageindex");
					String currName = (String) curMap.get("deleteimagename");
					if(paizhaoNewList.isEmpty()){
						continue;
					}
					if(index > -1){
						for(int j=0; j<paizhaoNewList.size(); j++){
							// Grid entries are matched by path; the add entry has no path, so it
							// is never removed here.
							if(currName.equals(paizhaoNewList.get(j).getPath())){
								paizhaoNewList.remove(j);
							}
						}
						for(int j=0; j<picNameList.size(); j++){
							// File records are matched either by the album source path (tag file)
							// or by the saved or camera file path.
							if(currName.equals(picNameList.get(j).getTagFile()) || currName.equals(picNameList.get(j).getFilePath())){
								picNameList.remove(j);
							}
						}
					}else{
						//这种情况下就不删除
						LogUtils.D("you do not remove");
					}
				}
			}
			//刷新界面,删除掉指定index的布局
			sendMsg(mHandlernew, FILLGRIDVIEW);
			// Cleared after processing so the same deletions are not applied again on the next
			// resume.
			allDeleteMapList.clear();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_max:
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
			}
			break;
		case R.id.lly_pic:
			//判断相机是否可用
			boolean b = MagusTools.isCameraCanUse();
			if(b == false){
				//相机不可用时提示
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this,"您的相机设置了权限限制，请您打开权限或拍照后从相册选取",1, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm,
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								messageDialog.dismiss();
								llt_max.setVisibility(View.GONE);
								llt_01.setVisibility(View.GONE);
							}
						});
				messageDialog.show();
			} else {//拍照
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				type = "1";
				Intent _it = new Intent(this, PaiZhaoActivity.class); 
				// Passes the number of photos already added, excluding the add entry.
				_it.putExtra("num", (paizhaoNewList.size()-1));
				startActivityForResult(_it, PAIZHAO);
				llt_max.setVisibility(View.GONE);
			}
			break;
		case R.id.lly_img://从相册中取
			type = "3";
			llt_max.setVisibility(View.GONE);
			// Album results come back through onActivityResult, which passes them on to imMy.
			imMy.fromAlbum();
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			break;
		case R.id.lly_cancel:{
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLoading(Activity activity) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// imMy gets every result first; the early return below only applies to request code 0
		// without data and without an OK result.
		imMy.onActivityResult(requestCode, resultCode, data);
		if (-1 != resultCode && null == data && requestCode == 0) {
			return;
		}
		switch (requestCode) {
		case PAIZHAO:{
			List<String> picList1 = new ArrayList<String>();
			// Camera paths are read from the application object; each is inserted at index 0 in
			// both lists, so paths [a, b] give a grid of [b, a, ..., add].
			picList1.addAll(myapp.getBitmapPaths());
			for(int i = 0;i<picList1.size();i++){
				VoiceBean bean = new VoiceBean();
				bean.setFile(picList1.get(i).substring(picList1.get(i).lastIndexOf("/")+1,picList1.get(i).length()));
				bean.setFilePath(picList1.get(i));
				bean.setType("3");
				bean.setPath(picList1.get(i));
				picNameList.add(0, bean);
			} 
			for(int i = 0;i<myapp.getBitmapPaths().size();i++){
				PaizhaoNewBean beannew = new PaizhaoNewBean();
				beannew.setPath(myapp.getBitmapPaths().get(i));
				beannew.setB_type(false);
				paizhaoNewList.add(0, beannew);
			}
			sendMsg(mHandlernew, FILLGRIDVIEW);
			break;
		}
		default:
			break;
		   }
	}
	
	private void getPicFromUri(Uri uri) {
		try {
			String[] proj = { MediaColumns.DATA };
			Cursor cursor = managedQuery(uri, proj, null,
					null, null);
			if (cursor != null && cursor.moveToNext()) {
				int column_index = cursor
						.getColumnIndex(MediaColumns.DATA);

				cursor.moveToFirst();

				picPath1 = cursor.getString(column_index);
			} else {// 查询不到时按file uri取路径
				picPath1 = Uri.decode(uri.toString());
				picPath1 = picPath1.replace("file://", "");
			}

			File file = new File(picPath1);

			picSize = (int) file.length();

			picRes = FileUtil.getFileBytes(picPath1);

			DataUtil.setPicPath(picPath1);
			DataUtil.setPicRes(picRes);
			DataUtil.setPicSize(picSize);

			// Only closed here below API 14; otherwise the cursor is left to the activity
			// management that managedQuery sets up.
			if (Build.VERSION.SDK_INT < 14)
				cursor.close();
		} catch (Exception e) {
		}
	}
	private DisplayImageOptions options;
	private long ltime1;
	private MessagDialogNew messageDialog;
	public NewMarketPutActivity() {
		// Built in the constructor, before onCreate, so imMy already exists when onClick and
		// onActivityResult use it.
		imMy = new ImageSelector(this, false,
				new ImageSelector.OnImageSelectedListener() {
					@Override
					public void onImageSelected(final Uri uri, Uri smallUri) {
						InputStream imgIs = null;
						if (uri != null) {
							// Fills the DataUtil path, bytes and size before this decode runs.
							getPicFromUri(uri);
							if(uri != null){
								try {
									opts.inSampleSize = 2;
									if(bitmap22!=null){
										if(!bitmap22.isRecycled()){
											bitmap22.recycle();
										}
									}
									bitmap22 = null;
									imgIs = getContentResolver().openInputStream(uri);
									bitmap22 =  BitmapFactory.decodeStream(imgIs, null, opts); 
								} catch (Exception e) {
								}
							}
							// A failed decode adds nothing to either list.
							if(bitmap22 == null){
								if(imgIs != null){
									try {
										imgIs.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								return;
							}

							SendCacheManager.setBitmapCache(bitmap22);
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bitmap22.compress(Bitmap.CompressFormat.JPEG, 30, stream); 
			                try {
								imgIs.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
			                ltime1 = new Timestamp(System.currentTimeMillis()).getTime();
							try {
								// saveMyBitmap sets newpath, which the bean below reads, so the
								// save must come first.
								saveMyBitmap(bitmap22, picpath+ltime1+MagusTools.randomNumber(10));
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							VoiceBean bean = new VoiceBean();
							String path = ImageTools.getAbsoluteImagePath(uri, NewMarketPutActivity.this);
							bean.setFile(picpath+ltime1+MagusTools.randomNumber(10)+".jpg");
							bean.setFilePath(newpath);
							bean.setType(type);
							bean.setTagFile(path);
							picNameList.add(bean);
							// Restores the add entry if the list has been emptied.
							if(paizhaoNewList.size()==0){
								//加载最左边的一个
								PaizhaoNewBean beannew1 = new PaizhaoNewBean();
								beannew1.setB_type(true);
								paizhaoNewList.add(0, beannew1);
							}
								PaizhaoNewBean beannew = new PaizhaoNewBean();
								beannew.setPath(path);
								beannew.setB_type(false);
								// The new photo goes to index 0, ahead of the add entry.
								paizhaoNewList.add(0, beannew);
							sendMsg(mHandlernew, FILLGRIDVIEW);
						}
					}
				});
	}
	
	/**
	 * Creates the file under targetDir, records its path in newpath, then writes the bitmap as
	 * JPEG at quality 100. Compression has to finish before Session.recybitmap releases the
	 * bitmap.
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName)throws IOException {  
		   File f = new File(targetDir.getCanonicalPath() + bitName+".jpg"); 
		   f.createNewFile();  
		   FileOutputStream fOut = null;  
		   try {  
		   newpath = f.getPath();
		    fOut = new FileOutputStream(f);  
		   } catch (FileNotFoundException e) {  
		    e.printStackTrace();  
		   }  
		 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		 // 释放资源
		 Session.recybitmap(bitmap);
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

	@Override
	public void fillPicList(int position, String timeString,
			Bitmap loadedBitMap) {
		
	}

	@Override
	public void deleteItemClicker(int position, int dataSize) {
		
	}

	@Override
	public void HiddenKeyboard() {
		
	}

	@Override
	public void showAddPicWayPanel() {
		// Called through PushNewItemClicker and hands off to showPanel.
		showPanel();
	}
}
