/*
 * Composes and publishes a resident report, which is free text plus up to nine photos taken with
 * the camera or picked from the album. Picked or taken photos go into two parallel lists:
 * paizhaoNewList drives the preview grid and picNameList holds the file entries passed to the
 * upload. onResume removes photos listed in the application's delete list from both lists.
 * Publishing runs the upload on a worker thread, and the result arrives as a broadcast with the
 * "mine_put_baboliao" action. Handler then closes the waiting dialog, and on success it also
 * clears the form and finishes. A three-page emoji pager inserts image spans into the text field.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.PaizhaoNewAdapter;
import com.o2o.app.bean.PaizhaoNewBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.ImageSelector;
import com.o2o.app.service.PaiZhaoActivity;
import com.o2o.app.service.PicItemActivity;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.ImageTools;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SendCacheManager;
import com.o2o.app.utils.UploadUtils;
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

/**
 *爆料的发布
 */

public class MineNewPutBaoLiaoActivity extends ErrorActivity implements
		OnClickListener, OnItemClickListener {
	private Button btn_back,btn_publish;//返回、发布按钮
	private PaizhaoNewAdapter mGridCategoryViewAdapter;// gridview 的适配器
	private RelativeLayout rlt_02;// 显示图拍照片区域
	private BQApplication myapp;
	private GridView gridCategoryView;//预览图片的九宫格
	private ImageButton expr_service_camera;
	/**
	 * llt_max is a dimmed full-screen overlay and llt_01 the camera/album chooser inside it; every
	 * path that hides one also hides the other, except the camera branch, which hides llt_01
	 * before launching.
	 */
	private LinearLayout llt_01,lly_pic,lly_cancel,lly_img,llt_max,llt_b;
	private ProgressDialog dialog;
	private MessagDialogNew messageDialog;
	private Animation animation1;
    private Session mSession;// session
	private ToggleButton tbn_niming; 

	/**
	 * Request code for PaiZhaoActivity; onActivityResult reads the camera paths from the
	 * application only for this code.
	 */
	private final int PAIZHAO = 12345;
	/**
	 * Grid model: photo entries are inserted at index 0, and the first insert also adds one entry
	 * with b_type true, which therefore stays last, so the size is the photo count plus one, or
	 * zero when empty.
	 */
	private ArrayList<PaizhaoNewBean> paizhaoNewList = new ArrayList<PaizhaoNewBean>();
	/**
	 * File entries handed to multiFileUpload; kept separate from the grid list and matched against
	 * it by path when photos are deleted.
	 */
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	/**
	 * Message code understood only by mHandlernew, which rebuilds the grid adapter.
	 */
	private final int FILLGRIDVIEW = 0x79;

	private long ltime1;
	private File targetDir;
	/**
	 * Shared decode options; inSampleSize is set to 2 before every album decode.
	 */
	private Options opts = new Options();
	private int[] expressionImages;
	private String[] expressionImageNames;
	/**
	 * Most recent album image; recycled before the next decode and after a successful send so only
	 * one decoded copy is held.
	 */
	private Bitmap bitmap = null;
	private ViewPager viewPager;
	private ArrayList<GridView> grids;
	private EditText expr_service_received_et; 
	
	private ImageButton choose;
	/**
	 * Output of saveMyBitmap, read by the caller straight after the call; it holds the last saved
	 * path.
	 */
	private String newpath;
	/**
	 * Starts with a slash so that appending it to the target directory's canonical path puts the
	 * file inside that directory.
	 */
	private String picpath = "/bqpic";
	/**
	 * Set to "1" before the camera and "3" before the album; only album entries copy it, and
	 * camera entries always get "3".
	 */
	private String type = "1";
	/**
	 * True while no publish confirmation dialog is open; cleared after showing one and set again
	 * by either dialog button, so repeated taps don't stack dialogs.
	 */
	private Boolean b_check = true;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_put_baoliao);
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		myapp = (BQApplication) getApplication();
		mSession = Session.get(this);
		animation1 = AnimationUtils.loadAnimation(this,R.anim.score_business_query_enter);
		// The same action string is handed to UploadUtils in publishBroke, tying this receiver to
		// that upload.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("mine_put_baboliao"); 
		registerReceiver(mReceiver, intentFilter);
		initViews();
		initExpression();
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Maps the upload result code to UI: 200 succeeds and closes the screen, 405 shows the
		// login error dialog, anything else shows a failure toast; a missing "res" reads as -1 and
		// counts as failure.
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("mine_put_baboliao")) {
				int res = intent.getIntExtra("res", -1);
				if(res ==200){
					if (bitmap != null && !bitmap.isRecycled()) { 
						bitmap.recycle();
						bitmap = null;     
						}
					// Message 1 dismisses the waiting dialog and then clears and finishes the
					// activity through method_back.
					Message msg = new Message();
					msg.what = 1;
					Handler.sendMessage(msg);
                	Toast toast=Toast.makeText(getApplicationContext(),"发送成功", Toast.LENGTH_SHORT);
                	toast.show();
				}else if(res == 405){
					Message msg = new Message();
					msg.what = 2;
					Handler.sendMessage(msg);
					LoginUtils.showErrorDialog(MineNewPutBaoLiaoActivity.this,MineNewPutBaoLiaoActivity.this);
					
				}else{
					Message msg = new Message();
					msg.what = 2;
					Handler.sendMessage(msg);
	                	Toast toast=Toast.makeText(getApplicationContext(),"发送失败", Toast.LENGTH_SHORT);
	                	toast.show();
				}
			}
		}
	};
	/**
	 * Writes the bitmap as a JPEG at quality 50 under targetDir and records the resulting path in
	 * newpath before any bytes are written.
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
		// bitName already begins with "/bqpic", so a name like "/bqpic1700000000000123" gives
		// targetDir + "/bqpic1700000000000123.jpg".
		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			newpath = f.getPath();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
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
	 * Album callback: loads the picked image at half resolution, saves a compressed copy under
	 * targetDir, adds one upload entry and one grid entry, then refreshes the grid.
	 */
	private ImageSelector im = new ImageSelector(this,false, new ImageSelector.OnImageSelectedListener() {
            @Override
            public void onImageSelected(Uri uri, Uri smallUri) {
            	InputStream imgIs = null;
            	if(uri!=null){
            		// Stores the picked file's path, bytes and size into DataUtil before the
            		// bitmap work.
            		getPicFromUri(uri);
					if (uri != null) {
						try {
							// Sample size 2 halves each dimension, so a 4000x3000 photo decodes as
							// 2000x1500, a quarter of the pixels.
							opts.inSampleSize = 2;
							if (bitmap != null && !bitmap.isRecycled()) { 
								bitmap.recycle();
								}
							bitmap = null;
							imgIs = getContentResolver().openInputStream(uri);
							bitmap = BitmapFactory.decodeStream(imgIs,null,opts);
						} catch (Exception ex) {ex.printStackTrace();}
					}
					// Decoding failed or threw: nothing is added to either list, so the grid and
					// upload stay unchanged.
					if (bitmap == null) {
						if (imgIs != null) {
							try {imgIs.close();} catch (IOException e) {e.printStackTrace();}
						}
						return;
					}
					SendCacheManager.setBitmapCache(bitmap);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);// (0-100)压缩文件
					try {imgIs.close();} catch (IOException e) {e.printStackTrace();}
					// The millisecond time plus a random suffix makes each saved file name
					// distinct between picks.
					ltime1 = new Timestamp(System.currentTimeMillis()).getTime();
                	try {
						saveMyBitmap(bitmap, picpath+ltime1+MagusTools.randomNumber(10));
					} catch (IOException e) {e.printStackTrace();}
					// filePath points at the compressed copy just saved, tagFile at the original
					// image; onResume deletion matches either one.
					VoiceBean bean = new VoiceBean();
					String path = ImageTools.getAbsoluteImagePath(uri, MineNewPutBaoLiaoActivity.this);
					bean.setFile(picpath+ltime1+MagusTools.randomNumber(10) +".jpg");
					bean.setFilePath(newpath);
					bean.setType(type);
					bean.setTagFile(path);
					picNameList.add(bean);
					// First photo: add the trailing b_type entry before inserting the photo in
					// front of it.
					if (paizhaoNewList.size() == 0) {
						PaizhaoNewBean beannew1 = new PaizhaoNewBean();
						beannew1.setB_type(true);
						paizhaoNewList.add(0, beannew1);
					}
					PaizhaoNewBean beannew = new PaizhaoNewBean();
					beannew.setPath(path);
					beannew.setB_type(false);
					paizhaoNewList.add(0, beannew);
					sendMsg(mHandlernew, FILLGRIDVIEW);
            	}
            }
    });
	private String picPath1 = null;
	private byte[] picRes = null;// 图片数据
	private int picSize = 0;// 图片大小
	/**
	 * Runs on the main thread, so the upload thread can show and dismiss the waiting dialog
	 * through it; codes: 0 show, 1 dismiss and leave, 2 dismiss only.
	 */
	private Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(MineNewPutBaoLiaoActivity.this);
					break;
				case 1:
					// Relies on code 0 having created the dialog; publishBroke sends 0 before the
					// upload starts, ahead of any result broadcast.
					dialog.dismiss();
					method_back();
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	private Boolean b_type = false;
	@Override
	public void onClickNodata(View v) {
	}
	@Override
	public void finishThisActivity(Context context) {
	}
	private void getPicFromUri(Uri uri) {

		try {
			String[] data = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, data, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				picPath1 = cursor.getString(index);
			} else {
				picPath1 = Uri.decode(uri.toString());
				picPath1 = picPath1.replace("file://", "");
			}

			File file = new File(picPath1);
			// Casting to int keeps sizes correct only for files below 2 GB.
			picSize = (int) file.length();
			picRes = FileUtil.getFileBytes(picPath1);
			DataUtil.setPicPath(picPath1);
			DataUtil.setPicRes(picRes);
			DataUtil.setPicSize(picSize);

			// Cursors from managedQuery are left to the activity on API 14 and above; only older
			// platforms close them here.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The delete list lives in the application object, so entries added while this screen was
		// paused are applied each time it resumes and then cleared.
		ArrayList<HashMap<String, Object>> allDeleteMapList = myapp.getDeleteMapList();
		if (allDeleteMapList != null) {
			for (int i = 0; i < allDeleteMapList.size(); i++) {
				HashMap<String, Object> curMap = allDeleteMapList.get(i);
				if (curMap != null) {
					// Only the name is used to match; the index only has to be above -1. The name
					// is compared with grid paths and with the upload list's tag file or path.
					int index = (Integer) curMap.get("deleteimageindex");
					String currName = (String) curMap.get("deleteimagename");
					if (!paizhaoNewList.isEmpty()) {
						if (index > -1) {
							for(int j = 0 ;j<paizhaoNewList.size();j++){
								if(currName.equals(paizhaoNewList.get(j).getPath())){
									paizhaoNewList.remove(j);
								}
							} 
							for(int j = 0 ;j<picNameList.size();j++){
								if(currName.equals(picNameList.get(j).getTagFile()) || currName.equals(picNameList.get(j).getFilePath())){
									picNameList.remove(j);
								}
							}
						} else {
							LogUtils.D("you do not remove");
						}
					}
				}
			}
			// Only the trailing b_type entry is left, for example after deleting the last of one
			// photo, so it is dropped and the preview area hidden.
			if (paizhaoNewList.size() == 1) {
				paizhaoNewList.remove(0);
				rlt_02.setVisibility(View.GONE);
			}
			// When the list is empty the handler skips the adapter rebuild, so hiding rlt_02 above
			// is what clears the view.
			sendMsg(mHandlernew, FILLGRIDVIEW);
			allDeleteMapList.clear();
		}
	}

	
	//初始化
	private void initViews() {
		tbn_niming = (ToggleButton)findViewById(R.id.tbn_niming);
		btn_publish = (Button)findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
		expr_service_received_et = (EditText)findViewById(R.id.expr_service_received_et);
		expr_service_camera = (ImageButton) findViewById(R.id.expr_service_camera);
		expr_service_camera.setOnClickListener(this);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		lly_pic = (LinearLayout) findViewById(R.id.lly_pic);
		lly_pic.setOnClickListener(this);
		lly_img = (LinearLayout) findViewById(R.id.lly_img);
		lly_img.setOnClickListener(this); 
		lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
		lly_cancel.setOnClickListener(this);
		gridCategoryView = (GridView) findViewById(R.id.gridcategory);
		// Taps on grid tiles open the preview for photos or the chooser for the trailing entry.
		gridCategoryView.setOnItemClickListener(new CategoryListener());
	}
	
	//清除
	private void clearInfo() {
		expr_service_received_et.setText("");
		paizhaoNewList.clear();
		picNameList.clear();
		// Resets the shared delete list and cached bitmaps held by the application so they don't
		// carry into the next report.
		if(myapp.getDeleteMapList()!=null){
			myapp.setDelet();
		}
		myapp.delBitmap();
		llt_01.setVisibility(View.GONE);
		llt_max.setVisibility(View.GONE);
		rlt_02.setVisibility(View.GONE);
	}
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
  }
 
  @Override
  public void onClick(View v) {
	  switch (v.getId()) {
		case R.id.expr_service_camera:
			// The size counts the trailing entry, so 10 means 9 photos and blocks further adding.
			if (paizhaoNewList.size() > 9) {
				Session.displayToastShort(MineNewPutBaoLiaoActivity.this, "最多添加9张图片");
				} else {
					llt_max.setVisibility(View.VISIBLE);
					// 200 of 255 alpha gives the overlay a mostly opaque dim background behind the
					// chooser.
					llt_max.getBackground().setAlpha(200);
					llt_01.startAnimation(animation1);
					llt_01.setVisibility(View.VISIBLE);
				}
			break;
		case R.id.llt_max:
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
					}
			break;  
		case R.id.lly_pic:
			if (!MagusTools.isCameraCanUse()) {
				int weith = LogUtils.getScreenWidth(MineNewPutBaoLiaoActivity.this);
				messageDialog = new MessagDialogNew(MineNewPutBaoLiaoActivity.this, "您的相机设置了权限限制，请您打开权限或拍照后从相册选取", 1, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
							llt_max.setVisibility(View.GONE);
							llt_01.setVisibility(View.GONE);
							}
					});
				messageDialog.show();
				return;
			}
			llt_max.setVisibility(View.GONE);
			llt_01.setVisibility(View.GONE);
			type = "1";
			Intent intent = new Intent(MineNewPutBaoLiaoActivity.this,PaiZhaoActivity.class);
			// Passes the current photo count without the trailing entry, for example 3 for a size
			// of 4; an empty list passes -1.
			intent.putExtra("num", paizhaoNewList.size() - 1);
			startActivityForResult(intent, PAIZHAO);
			llt_max.setVisibility(View.GONE);
			break;
		case R.id.lly_img:
			// The album result comes back through onActivityResult into the selector, which calls
			// onImageSelected.
			type = "3";
			im.fromAlbum();
			llt_max.setVisibility(View.GONE);
			llt_01.setVisibility(View.GONE);
			break;
		case R.id.lly_cancel:
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			break;
		case R.id.btn_back:
			// Any typed text triggers a discard confirmation; an empty field leaves at once.
			if(expr_service_received_et.getText().length()>0){ 
				showAlertNew();
			}else{
				method_back();
			}
			break;
		case R.id.btn_publish:
			                //判断输入的爆料内容是否为空
			                if(TextUtils.isEmpty(expr_service_received_et.getText().toString().trim())){
			                	int weith = LogUtils.getScreenWidth(MineNewPutBaoLiaoActivity.this);
	                            messageDialog = new MessagDialogNew(MineNewPutBaoLiaoActivity.this, "请输入文字。",1, R.style.ChangePwdDialog_new);
	                            messageDialog.setCancelable(false);
	                            messageDialog.setScreenWidth(weith);
	                            messageDialog.setTitle(R.string.tipsmessage);
	                            messageDialog.setIknown(R.string.confirm,new OnClickListener() {
	                                @Override
	                                public void onClick(View v) {
	                                    messageDialog.dismiss();
	                                }
	                            });
	                            messageDialog.show();
	                                break;
			                }
			                // The dialog is shown first and b_check cleared after, so a second tap
			                // while it is open does nothing.
			                if(b_check){
			        			int weith = LogUtils.getScreenWidth(MineNewPutBaoLiaoActivity.this);
								messageDialog = new MessagDialogNew(MineNewPutBaoLiaoActivity.this, "确认发布吗？", 2, R.style.ChangePwdDialog_new);
								messageDialog.setCancelable(false);
								messageDialog.setScreenWidth(weith);
								messageDialog.setTitle(R.string.tipsmessage);
								
								messageDialog.setConfirm(R.string.new_home_44,new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														messageDialog.dismiss();
														b_check = true;
														publishBroke();
													}
												});
								messageDialog.setCancel(R.string.buttoncancel,new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												messageDialog.dismiss();
												b_check = true;
											}
										});
								messageDialog.show();
								b_check = false;
				          } 
			break;
		default:
			break;
		}		
	}
	/**
	 * 爆料发送的接口
	 */
	private void publishBroke() {
		// Sends the account fields from PublicDataTool.userForm, the text and the anonymity flag
		// together with all files in picNameList to the upload servlet; the outcome returns by
		// broadcast to mReceiver.
		final String url = Constant.FileUploadServlet;
		// 文字
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("comId", PublicDataTool.userForm.getComId());
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());
		// Tabs and line breaks are stripped, so "a\nb" is sent as "ab"; emoji spans are sent as
		// their name text.
		String documentTxt = expr_service_received_et.getText().toString().trim().replaceAll("[\\t\\n\\r]", "");
		paramMap.put("content", documentTxt);
		//匿名 0匿名  1非匿名
		paramMap.put("isNickname", tbn_niming.isChecked()?"0":"1");
		paramMap.put("url", "/service/broke/publishBroke.json");

		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				// Asks the main-thread handler to show the waiting dialog before the upload
				// starts.
				Handler.sendMessage(msg);
				UploadUtils uploadUtils = new UploadUtils();
				uploadUtils.multiFileUpload(picNameList, voiceList, paramMap,url, MineNewPutBaoLiaoActivity.this,"mine_put_baboliao");
			}
		}).start();
	}
	//初始化表情
	private void initExpression() {
		final InputMethodManager inputMethodManager = (InputMethodManager) 
				getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout)findViewById(R.id.llt_b);
		choose = (ImageButton)findViewById(R.id.btn_choose);
		choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between the emoji pager and the soft keyboard; b_type records which one
				// is showing.
				if(!b_type){
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type = true;
					choose.setBackgroundResource(R.drawable.wenzi);
					inputMethodManager.hideSoftInputFromWindow(expr_service_received_et.getWindowToken(), 0);
				}else{
					 viewPager.setVisibility(View.GONE);
					 llt_b.setVisibility(View.GONE);
					 b_type = false;
					 expr_service_received_et.setFocusableInTouchMode(true);
					 expr_service_received_et.requestFocus();
					 inputMethodManager.showSoftInput(expr_service_received_et, 0);
					 choose.setBackgroundResource(R.drawable.newbiaoqing);
				}
			}
		}) ;
		
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		
		//2.实例化ViewPager  
	    viewPager = (ViewPager) findViewById(R.id.viewpager);  

	    //3.实例化要显示的view  
	    LayoutInflater inflater = LayoutInflater.from(this);  
	    grids = new ArrayList<GridView>();  
	    GridView gView1 = (GridView)inflater.inflate(R.layout.grid1, null);  
	    List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();  
	    // Each page holds 30 emojis in 6 columns, so five rows; the three pages read indices 0-29,
	    // 30-59 and 60-89 and need at least 90 images and names.
	    for (int i = 0; i < 30; i++) {  
	                   Map<String, Object> listItem = new HashMap<String, Object>();  
	                   listItem.put("image", expressionImages[i]);  
	                   listItems.add(listItem);  
	           }  
	    SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});  
	    gView1.setAdapter(simpleAdapter);  
	    gView1.setNumColumns(6);  
	    gView1.setHorizontalSpacing(1);   
	    gView1.setVerticalSpacing(1);   
	    gView1.setLayoutParams (new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));   
	    gView1.setGravity(Gravity.CENTER);  
	    gView1.setOnItemClickListener(  
		               new AdapterView.OnItemClickListener() {  
		                   @Override  
		                   public void onItemClick(AdapterView<?> parent,  
		                           View view, int position, long id) {
		                	   // The position is page-relative; the image index uses it modulo the
		                	   // array length while the name uses it directly.
		                	   Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[position%expressionImages.length]);
		                	   ImageSpan imageSpan = new ImageSpan(MineNewPutBaoLiaoActivity.this,bitmap);
		                	   // The name text stays in the field with the image drawn over it, so
		                	   // getText().toString() yields the name.
		                	   SpannableString spannableString = new SpannableString(expressionImageNames[position]);  
		                	   spannableString.setSpan(imageSpan, 0, expressionImageNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		                	   expr_service_received_et.append(spannableString);
		                   }
       });   
	    GridView gView2 = (GridView)inflater.inflate(R.layout.grid1, null);  
	    List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();  
	    for (int i = 30; i < 60; i++) {  
	                   Map<String, Object> listItem = new HashMap<String, Object>();  
	                   listItem.put("image", expressionImages[i]);  
	                   listItems2.add(listItem);  
	           }  
	    SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2, R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});  
	    gView2.setAdapter(simpleAdapter2);  
	    gView2.setNumColumns(6);  
	    gView2.setHorizontalSpacing(1);   
	    gView2.setVerticalSpacing(1);   
	    gView2.setLayoutParams (new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));   
	    gView2.setGravity(Gravity.CENTER); 
	    gView2.setOnItemClickListener(  
	               new AdapterView.OnItemClickListener() {  
	                   @Override  
	                   public void onItemClick(AdapterView<?> parent,  
	                           View view, int position, long id) {  
	                	   // Second page: offset 30, so tapping position 4 inserts expression 34.
	                	   Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(position + 30)%expressionImages.length]);
	                	   ImageSpan imageSpan = new ImageSpan(MineNewPutBaoLiaoActivity.this,bitmap);
	                	   SpannableString spannableString = new SpannableString(expressionImageNames[position + 30]);  
	                	   spannableString.setSpan(imageSpan, 0, expressionImageNames[position + 30].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	                	   expr_service_received_et.append(spannableString);
	                   }  
       });
	    GridView gView3 = (GridView)inflater.inflate(R.layout.grid1, null);  
	    List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();  
	    for (int i = 60; i < 90; i++) {  
	                   Map<String, Object> listItem = new HashMap<String, Object>();  
	                   listItem.put("image", expressionImages[i]);  
	                   listItems3.add(listItem);  
	           }  
	    SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3, R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});  
	    gView3.setAdapter(simpleAdapter3);  
	    gView3.setNumColumns(6);  
	    gView3.setHorizontalSpacing(1);   
	    gView3.setVerticalSpacing(1);   
	    gView3.setLayoutParams (new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));   
	    gView3.setGravity(Gravity.CENTER);
	    gView3.setOnItemClickListener(  
	               new AdapterView.OnItemClickListener() {  
	                   @Override  
	                   public void onItemClick(AdapterView<?> parent,  
	                           View view, int position, long id) {  
	                	   // Third page: offset 60, so position 0 inserts expression 60.
	                	   Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[(position + 60)%expressionImages.length]);
	                	   ImageSpan imageSpan = new ImageSpan(MineNewPutBaoLiaoActivity.this,bitmap);
	                	   SpannableString spannableString = new SpannableString(expressionImageNames[position + 60]);  
	                	   spannableString.setSpan(imageSpan, 0, expressionImageNames[position + 60].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	                	   expr_service_received_et.append(spannableString);
	                   }
	                   
	        });
	    grids.add(gView1);  
	    grids.add(gView2);  
	    grids.add(gView3);  

	    //4.填充ViewPager的数据适配器  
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
	            ((ViewPager)container).addView(grids.get(position));  
	            return grids.get(position);  
	        }  
	    };  
	    viewPager.setAdapter(mPagerAdapter);  
	    // Clears any page change listener; the pager reacts to nothing beyond swiping.
	    viewPager.setOnPageChangeListener(null);
	}
	@Override
	protected void initLoading(Activity activity) {
		
	}
	
	/**
	 * Discard confirmation: confirm clears the form and finishes; cancel only closes the dialog.
	 */
	private void showAlertNew() {
		int weith = LogUtils.getScreenWidth(MineNewPutBaoLiaoActivity.this);
		messageDialog = new MessagDialogNew(MineNewPutBaoLiaoActivity.this, "真的不想写了？", 2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_46);
		
		messageDialog.setConfirm(R.string.new_home_44,new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								method_back();
							}
						});
		messageDialog.setCancel(R.string.buttoncancel,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}
	
	/**
	 * Clearing must come before finish so the shared application lists are reset before another
	 * report screen can read them.
	 */
	private void method_back(){
		clearInfo();
		finish();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;

		// Back is handled on key release only, giving the same confirm-or-leave choice as the back
		// button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
			if(expr_service_received_et.getText().length()>0){ 
				showAlertNew();
			}else{
				 method_back();
			}
			}
			// Both down and up of Back are marked handled, so the default finish never runs.
			handled = true;
		}
		if (!handled) {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the selector first, whatever the request code.
		im.onActivityResult(requestCode, resultCode, data);
		// The conditions are joined by "or", so this passes unless the result is not OK, data is
		// null and the code is 0.
		if(RESULT_OK ==resultCode || null != data || requestCode != 0){
				switch (requestCode) {
				case PAIZHAO:
					// Copies the camera paths kept in the application into upload entries, each
					// inserted at the front with type "3".
					List<String> picList1 = new ArrayList<String>(); 
					picList1.addAll(myapp.getBitmapPaths());
					for (int i = 0; i < picList1.size(); i++) {
						VoiceBean bean = new VoiceBean();
						// The file name is the text after the last slash, for example
						// "/sd/x/p1.jpg" gives "p1.jpg".
						bean.setFile(picList1.get(i).substring(picList1.get(i).lastIndexOf("/")+1, picList1.get(i).length()));
						bean.setFilePath(picList1.get(i));
						bean.setType("3");
						bean.setPath(picList1.get(i));
						picNameList.add(0, bean);
					}
					// Same front-insert rule as album picks: with an empty list and paths [a, b],
					// the grid becomes [b, a, trailing entry].
					for (int i = 0; i < myapp.getBitmapPaths().size(); i++) {
						if (paizhaoNewList.size() == 0) {
							PaizhaoNewBean beannew = new PaizhaoNewBean();
							beannew.setB_type(true);
							paizhaoNewList.add(0, beannew);
						}
						PaizhaoNewBean beannew = new PaizhaoNewBean();
						beannew.setPath(myapp.getBitmapPaths().get(i));
						beannew.setB_type(false);
						paizhaoNewList.add(0, beannew);
					}
					sendMsg(mHandlernew, FILLGRIDVIEW); 
					break;
				default:
					break;
				}
			}
	}
	/**
	 * Creates a new adapter on every refresh instead of updating the old one, and shows the
	 * preview area whenever any entry exists.
	 */
	private Handler mHandlernew = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case FILLGRIDVIEW:
				if (paizhaoNewList.size() > 0) {
					rlt_02.setVisibility(View.VISIBLE);
					mGridCategoryViewAdapter = new PaizhaoNewAdapter(
							MineNewPutBaoLiaoActivity.this, paizhaoNewList,MineNewPutBaoLiaoActivity.this);
					gridCategoryView.setAdapter(mGridCategoryViewAdapter);
					mGridCategoryViewAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	
	public void sendMsg(Handler mHandler, int what) {
		// obtainMessage takes a pooled Message already targeted at this handler.
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Grid taps: photo tiles open the full-screen preview, and the trailing entry opens the add
	 * chooser.
	 */
	private class CategoryListener implements
	OnItemClickListener {
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	if (!paizhaoNewList.get(position).getB_type()) {
		ArrayList<String> urlStrings = new ArrayList<String>();
		// Stops one short so the trailing entry's empty path is excluded; photo positions then
		// match array indices.
		for (int i = 0; i < paizhaoNewList.size() - 1; i++) {
			String imageurl = paizhaoNewList.get(i).getPath();
			urlStrings.add(imageurl);
		}
		String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);
		Intent intent = new Intent(MineNewPutBaoLiaoActivity.this,PicItemActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArray("requestImageUrls", arrayUrl);/* 图片url切片 */
		// Opens the preview at the tapped photo, which shares its position with the array above.
		bundle.putInt("index", position); /* 当前预览图片索引 */
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		return;
	}
	// Allows adding only while the size is at most 9, meaning 8 photos or fewer.
	if (paizhaoNewList.size() <= 9) {
		llt_max.setVisibility(View.VISIBLE);
		llt_max.getBackground().setAlpha(200);
		llt_01.startAnimation(animation1);
		llt_01.setVisibility(View.VISIBLE);
		}
		}
	}
}
