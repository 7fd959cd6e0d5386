/*
 * Screen for composing a text post with optional pictures and publishing it through a multipart
 * upload. Pictures come from PaiZhaoActivity (request PAIZHAO) or from the album through
 * ImageSelector. Each picture is added to picNameList, the upload list, and to paizhaoNewList, the
 * grid list, which keeps an "add" placeholder as its last entry. Publishing runs UploadUtils on a
 * worker thread. Its result returns as a broadcast that mReceiver turns into messages for Handler.
 * Grid refreshes go through mHandlernew with FILLGRIDVIEW, and onResume applies deletions recorded
 * in the application's delete list.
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;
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
import com.o2o.app.userCenter.NewLogin02Activity;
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
 * Also registers as an item-click listener, but its own onItemClick is empty; grid clicks are
 * handled by CategoryListener instead.
 */
public class NewPutBaoLiaoActivity extends ErrorActivity implements OnClickListener, OnItemClickListener {
	private BQApplication myapp;
	private Button btn_back;
	private Button btn_publish;
	private ToggleButton tbn_niming;
	private EditText expr_service_received_et;// 内容
	private ImageButton expr_service_camera;
	private RelativeLayout rlt_02;
	private LinearLayout llt_b;
	private LinearLayout llt_01;
	private LinearLayout llt_curmiddleconet;
	private LinearLayout llt_max;
	private LinearLayout lly_pic;
	private LinearLayout lly_img;
	private LinearLayout lly_cancel;
	private TextView textViewCurLeft;
	private GridView gridCategoryView;
	private Animation animation1;
	private PaizhaoNewAdapter mGridCategoryViewAdapter;
	/**
	 * Request code for PaiZhaoActivity; onActivityResult matches on it to read the paths of newly
	 * taken photos.
	 */
	private final int PAIZHAO = 12345;
	/**
	 * Grid items. When non-empty, the last entry has b_type true and acts as the "add picture"
	 * cell; real pictures have b_type false and are inserted at index 0 ahead of it.
	 */
	private ArrayList<PaizhaoNewBean> paizhaoNewList = new ArrayList<PaizhaoNewBean>();
	/**
	 * Files handed to multiFileUpload. Album picks store the saved copy as file path and the
	 * source path as tag file, so onResume can match either.
	 */
	private ArrayList<VoiceBean> picNameList = new ArrayList<VoiceBean>();
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	private final int FILLGRIDVIEW = 121;
	/**
	 * Shared decode options; the album listener sets inSampleSize to 2 before each decode.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	/**
	 * Last bitmap decoded from the album. It is recycled before the next decode and after a
	 * successful upload.
	 */
	private Bitmap bitmap22 = null;
	/**
	 * Name prefix that begins with a slash, because saveMyBitmap appends it directly to the
	 * canonical directory path, which has no trailing separator.
	 */
	private String picpath = "/bqpic";
	private ProgressDialog dialog;
	private MessagDialogNew messageDialog;
	/**
	 * Recorded on album picks as the VoiceBean type: "1" is set when the camera is chosen, "3"
	 * when the album is chosen.
	 */
	private String type = "1";
	/**
	 * True while no publish confirmation dialog is open. It is set false when the dialog is shown
	 * and back to true by either of its buttons.
	 */
	private Boolean b_check = true;
	/**
	 * Receives the upload result. res 200 sends message 1 (dismiss and leave the screen). 405
	 * sends message 2 and opens the login error dialog. Any other value, including the -1 default
	 * when the extra is absent, sends message 2 and shows a failure toast.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("new.cn.abel.action.broadcast")) {
				int res = intent.getIntExtra("res", -1);
				if (res == 200) {

					// The upload is done, so the album bitmap is no longer needed.
					if (bitmap22 != null && !bitmap22.isRecycled()) {
						bitmap22.recycle();
						bitmap22 = null;
					}
					Message msg = new Message();
					msg.what = 1;
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT);
					toast.show();
				} else if (res == 405) {
					Message msg = new Message();
					msg.what = 2;
					Handler.sendMessage(msg);
					LoginUtils.showErrorDialog(NewPutBaoLiaoActivity.this, NewPutBaoLiaoActivity.this);
				} else {
					Message msg = new Message();
					msg.what = 2;
					Handler.sendMessage(msg);
					Toast toast = Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT);
					toast.show();
				}
			}

		};

	};
	private File targetDir;
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_put_baoliao);
		// Directory that receives the JPEG copies written by saveMyBitmap.
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		myapp = (BQApplication) getApplication();
		mSession = Session.get(this);
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("new.cn.abel.action.broadcast");
		// Must stay paired with unregisterReceiver in onDestroy, or the receiver outlives the
		// activity.
		registerReceiver(mReceiver, intentFilter);
		initViews();
		initExpression();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/** 保存方法 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
		// bitName must start with a separator. For example, a directory of /d/img and a bitName of
		// /bqpic123 give /d/img/bqpic123.jpg.
		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			// newpath is read by the album listener right after this call returns, to set the
			// upload file path.
			newpath = f.getPath();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Writes at JPEG quality 50, independent of the quality-30 compression done in the album
		// listener.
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

	private void getPicFromUri(Uri uri) {
		try {
			String[] data = { MediaStore.Audio.Media.DATA };
			// Get the cursor
			Cursor cursor = managedQuery(uri, data, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				int index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
				cursor.moveToFirst();
				/* 获取图片路径 */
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

			// The cursor comes from managedQuery, so the activity owns it; it is closed by hand
			// only on API levels below 14.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A user who is not logged in gets the login prompt instead. Otherwise the deletions recorded
	 * while viewing pictures are applied to both lists.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!PublicDataTool.hasLogin) {
			showAlert();
		} else if (myapp.getDeleteMapList() != null) {
			ArrayList<HashMap<String, Object>> allDeleteMapList = myapp.getDeleteMapList();
			if (allDeleteMapList != null) {
				for (int i = 0; i < allDeleteMapList.size(); i++) {
					HashMap<String, Object> curMap = allDeleteMapList.get(i);
					if (curMap != null) {
						// Entries come from the application's delete list, and only indexes above
						// -1 cause a removal. Matching is by path in the grid list and by tag file
						// or file path in the upload list.
						int index = (Integer) curMap.get("deleteimageindex");
						String currName = (String) curMap.get("deleteimagename");
						if (!paizhaoNewList.isEmpty()) {
							if (index > -1) {
								for (int j = 0; j < paizhaoNewList.size(); j++) {
									if (currName.equals(paizhaoNewList.get(j).getPath())) {
										paizhaoNewList.remove(j);
									}
								}
								for (int j = 0; j < picNameList.size(); j++) {
									if (currName.equals(picNameList.get(j).getTagFile()) || currName.equals(picNameList.get(j).getFilePath())) {
										picNameList.remove(j);
									}
								}

							} else {
								LogUtils.D("you do not remove");
							}
						}
					}
				}
				// A single remaining entry can only be the placeholder, so it is dropped and the
				// picture area hidden.
				if (paizhaoNewList.size() == 1) {
					paizhaoNewList.remove(0);
					rlt_02.setVisibility(View.GONE);
				}
				sendMsg(mHandlernew, FILLGRIDVIEW);
				// Cleared after use so the same deletions are not applied on the next resume.
				allDeleteMapList.clear();
			}
		}
	}

	private void initViews() {
		textViewCurLeft = (TextView) findViewById(R.id.textViewCurLeft);
		llt_curmiddleconet = (LinearLayout) findViewById(R.id.llt_curmiddleconet);
		tbn_niming = (ToggleButton) findViewById(R.id.tbn_niming);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
		expr_service_received_et = (EditText) findViewById(R.id.expr_service_received_et);
		// Keeps the counter equal to the text length while the whole text matches the allowed set.
		// Otherwise it drops the last character and shows a toast.
		expr_service_received_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().matches(
						"[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+")) {
					showNumber(s.length());
				} else {
					if (s.length() > 0) {
						// 非法字符的位置
						int tempSelection = s.length() - 1;
						// 非法字符
						char temp = s.charAt(tempSelection);
						// Only the last character is removed. Deleting from the Editable calls
						// this watcher again.
						if (tempSelection >= 0) {
							s.delete(tempSelection, tempSelection + 1);
							Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}

			}
		});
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
		gridCategoryView.setOnItemClickListener(new CategoryListener());
	}

	/**
	 * Shows the character count passed in, not the count remaining.
	 */
	private void showNumber(int index) {
		textViewCurLeft.setText(index + "");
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

	/**
	 * A picture cell opens PicItemActivity with every path except the last entry, which is the
	 * placeholder, and starts it at the tapped position. The placeholder cell opens the source
	 * chooser panel. size <= 9 counts the placeholder: 8 pictures plus the placeholder is 9, which
	 * still opens the panel, while 9 pictures give 10, which does not.
	 */
	private class CategoryListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!paizhaoNewList.get(position).getB_type()) {
				ArrayList<String> urlStrings = new ArrayList<String>();
				for (int i = 0; i < paizhaoNewList.size() - 1; i++) {
					String imageurl = paizhaoNewList.get(i).getPath();
					urlStrings.add(imageurl);
				}
				String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);
				Intent intent = new Intent(NewPutBaoLiaoActivity.this, PicItemActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("requestImageUrls", arrayUrl);
				bundle.putInt("index", position);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			} else {
				if (paizhaoNewList.size()<=9) {
				llt_max.setVisibility(View.VISIBLE);
				llt_max.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);
				} 
			}

		}

	}

	/**
	 * Returns the screen to its empty state. It also clears the application's delete markers and
	 * cached bitmaps, so nothing carries into the next post.
	 */
	private void clearInfo() {
		expr_service_received_et.setText("");
		paizhaoNewList.clear();
		picNameList.clear();
		llt_curmiddleconet.setGravity(Gravity.BOTTOM);
		textViewCurLeft.setText("0");
		if (myapp.getDeleteMapList() != null) {
			myapp.setDelet();// 清除删除的标志

		}
		myapp.delBitmap();

		llt_01.setVisibility(View.GONE);
		llt_max.setVisibility(View.GONE);

		rlt_02.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expr_service_camera:
			// Same limit as the grid placeholder: a size over 9 means 9 pictures plus the
			// placeholder.
			if (paizhaoNewList.size() > 9) {
				Session.displayToastShort(NewPutBaoLiaoActivity.this, "最多添加9张图片");
			} else {
				llt_max.setVisibility(View.VISIBLE);
				llt_max.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.llt_max:
			// Tapping the dimmed backdrop closes the chooser panel.
			if (llt_max.getVisibility() == View.VISIBLE) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
			}

			break;
		case R.id.lly_pic:
			// If the camera cannot be opened, an info dialog asks the user to grant access or
			// choose from the album, and closes the panel when confirmed.
			if (MagusTools.isCameraCanUse()) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				type = "1";
				Intent intent = new Intent(NewPutBaoLiaoActivity.this, PaiZhaoActivity.class);
				// Number of pictures already chosen, excluding the placeholder; with an empty list
				// this is -1.
				intent.putExtra("num", paizhaoNewList.size() - 1);
				startActivityForResult(intent, PAIZHAO);
				llt_max.setVisibility(View.GONE);

			} else {

				int weith = LogUtils.getScreenWidth(NewPutBaoLiaoActivity.this);
				messageDialog = new MessagDialogNew(NewPutBaoLiaoActivity.this, "您的相机设置了权限限制，请您打开权限或拍照后从相册选取", 1,
						R.style.ChangePwdDialog_new);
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
			}

			break;
		case R.id.lly_img:// 从相册选取
			type = "3";
			// The chosen picture arrives later through onActivityResult, which forwards to imMy
			// and then its listener.
			imMy.fromAlbum();
			llt_max.setVisibility(View.GONE);
			llt_01.setVisibility(View.GONE);
			break;
		case R.id.lly_cancel:// 取消
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			break;
		// 返回键
		case R.id.btn_back:
			// 如果有文字，提示，是否真的不要；
			if (expr_service_received_et.getText().length() > 0) {
				showAlertNew();
			} else {
				method_back();
			}
			break;
		case R.id.btn_publish:// 发表
			// Text that is blank after trimming cannot be published; a dialog asks for text
			// instead.
			if (TextUtils.isEmpty(expr_service_received_et.getText().toString().trim())) {
				int weith = LogUtils.getScreenWidth(NewPutBaoLiaoActivity.this);
				messageDialog = new MessagDialogNew(NewPutBaoLiaoActivity.this, "请输入文字。", 1, R.style.ChangePwdDialog_new);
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
			} else if (b_check) {
				int weith = LogUtils.getScreenWidth(NewPutBaoLiaoActivity.this);
				messageDialog = new MessagDialogNew(NewPutBaoLiaoActivity.this, "确认发布吗？", 2, R.style.ChangePwdDialog_new);
				messageDialog.setCancelable(false);
				messageDialog.setScreenWidth(weith);
				messageDialog.setTitle(R.string.tipsmessage);
				messageDialog.setConfirm(R.string.new_home_44, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						b_check = true;
						publishBroke();
					}
				});

				messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						b_check = true;

					}
				});

				messageDialog.show();
				// Set after show so repeated taps on publish do not stack confirmation dialogs
				// until a button resets it.
				b_check = false;
			}
			break;
		}

	}

	/**
	 * Builds the request parameters from the logged-in user and the edited text, then uploads on a
	 * new thread. The result is not returned here; it arrives through the broadcast action passed
	 * to multiFileUpload.
	 */
	private void publishBroke() {
		final String url = Constant.FileUploadServlet;
		Map paramMap = new HashMap();
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("comId", PublicDataTool.userForm.getComId());
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());
		String documentTxt = expr_service_received_et.getText().toString().trim();
		// Tabs and line breaks are removed, so multi-line input is sent as one line.
		documentTxt = documentTxt.replaceAll("[\\t\\n\\r]", "");
		paramMap.put("content", documentTxt);// 内容
		// The value is inverted: a checked toggle sends "0", an unchecked one sends "1".
		paramMap.put("isNickname", tbn_niming.isChecked() ? "0" : "1");// 是否匿名
		paramMap.put("url", "/service/broke/publishBroke.json");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				// Message 0 is queued before the upload starts, so the waiting dialog exists
				// before the result message 1 or 2 tries to dismiss it.
				msg.what = 0;
				Handler.sendMessage(msg);

				UploadUtils uploadUtils = new UploadUtils();

				uploadUtils.multiFileUpload(picNameList, voiceList, paramMap, url,
						NewPutBaoLiaoActivity.this, "new.cn.abel.action.broadcast");

			}
		}).start();

	}

	private int[] expressionImages;
	private String[] expressionImageNames;

	private ArrayList<GridView> grids;
	private ImageButton choose;
	private ViewPager viewPager;

	/**
	 * Sets up the emoticon panel. The choose button switches between the pager and the soft
	 * keyboard, tracked by b_type. The pager holds three 6-column grids of 30 icons each, taken
	 * from expressionImages indexes 0-29, 30-59 and 60-89. The arrays must hold at least 90
	 * entries.
	 */
	private void initExpression() {
		final InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout) findViewById(R.id.llt_b);
		// 表情按钮
		choose = (ImageButton) findViewById(R.id.btn_choose);
		choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (b_type == false) {
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type = true;
					choose.setBackgroundResource(R.drawable.wenzi);
					// 隐藏键盘
					inputMethodManager.hideSoftInputFromWindow(expr_service_received_et.getWindowToken(), 0);
				} else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.GONE);
					b_type = false;
					// 弹起键盘
					expr_service_received_et.setFocusableInTouchMode(true);
					expr_service_received_et.requestFocus();
					inputMethodManager.showSoftInput(expr_service_received_et, 0);
					choose.setBackgroundResource(R.drawable.newbiaoqing);
				}
			}
		});

		// 表情
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		GridView gView1 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < 30; i++) {

			Map<String, Object> listItem = new HashMap<String, Object>();

			listItem.put("image", expressionImages[i]);

			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });

		gView1.setAdapter(simpleAdapter);
		gView1.setNumColumns(6);
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);

		gView1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Tapping an icon appends its name as text, with an ImageSpan over the whole name
				// so it is drawn as the icon.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[arg2 % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(NewPutBaoLiaoActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[arg2]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				expr_service_received_et.append(spannableString);
			}
		});

		GridView gView2 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();

		for (int i = 30; i < 60; i++) {

			Map<String, Object> listItem = new HashMap<String, Object>();

			listItem.put("image", expressionImages[i]);

			listItems2.add(listItem);
		}

		SimpleAdapter simpleAdapter2 = new SimpleAdapter(this, listItems2, R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });

		gView2.setAdapter(simpleAdapter2);
		gView2.setNumColumns(6);
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);

		gView2.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Grid positions here start at 0, so 30 is added to reach the second block of
				// icons and names.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 30) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(NewPutBaoLiaoActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[arg2 + 30]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2 + 30].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				expr_service_received_et.append(spannableString);
			}
		});

		GridView gView3 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();

		for (int i = 60; i < 90; i++) {

			Map<String, Object> listItem = new HashMap<String, Object>();

			listItem.put("image", expressionImages[i]);

			listItems3.add(listItem);
		}

		SimpleAdapter simpleAdapter3 = new SimpleAdapter(this, listItems3, R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });

		gView3.setAdapter(simpleAdapter3);
		gView3.setNumColumns(6);
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Offset 60 maps this grid's positions onto the third block.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[(arg2 + 60) % expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(NewPutBaoLiaoActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(expressionImageNames[arg2 + 60]);
				spannableString.setSpan(imageSpan, 0, expressionImageNames[arg2 + 60].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				expr_service_received_et.append(spannableString);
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

		// No page-change listener is attached.
		viewPager.setOnPageChangeListener(null);

	}

	/**
	 * Filled by getPicFromUri for the most recent album pick and mirrored into DataUtil.
	 */
	private String picPath1 = null;
	private byte[] picRes = null;
	private int picSize = 0;

	@Override
	protected void initLoading(Activity activity) {

	}

	/**
	 * Asks whether to discard the draft; confirming clears it and leaves via method_back. The
	 * local dialog is separate from the messageDialog field.
	 */
	private void showAlertNew() {
		int weith = LogUtils.getScreenWidth(NewPutBaoLiaoActivity.this);
		final MessagDialogNew messageDialog = new MessagDialogNew(NewPutBaoLiaoActivity.this, "真的不想写了？", 2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_home_46);
		messageDialog.setConfirm(R.string.new_home_44, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				method_back();

			}
		});

		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();

			}
		});

		messageDialog.show();
	}

	/**
	 * Clears the draft, then switches the home tabs to the tab tag stored in the session.
	 */
	private void method_back() {
		clearInfo();
		HomeNewTabActivity.switchTab(mSession.getTabTag());
	}

	/**
	 * Handles an album pick. The picture is decoded at half width and height (e.g. 4000x3000
	 * becomes 2000x1500), cached in SendCacheManager and saved as a JPEG under targetDir. It is
	 * then added to both lists. If decoding fails, the input stream is closed and nothing is
	 * added.
	 */
	private ImageSelector imMy = new ImageSelector(NewPutBaoLiaoActivity.this, false, new ImageSelector.OnImageSelectedListener() {
		@Override
		public void onImageSelected(Uri uri, Uri smallUri) {

			InputStream imgIs = null;
			if (uri != null) {
				getPicFromUri(uri);
				if (uri != null) {
					try {
						opts.inSampleSize = 2;
						if (bitmap22 != null && !bitmap22.isRecycled()) {
							bitmap22.recycle();
						}
						bitmap22 = null;
						imgIs = getContentResolver().openInputStream(uri);
						bitmap22 = BitmapFactory.decodeStream(imgIs, null, opts);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bitmap22 == null) {
					if (imgIs != null) {
						try {
							imgIs.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					return;
				}
				SendCacheManager.setBitmapCache(bitmap22);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap22.compress(Bitmap.CompressFormat.JPEG, 30, stream);
				try {
					imgIs.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				ltime1 = new Timestamp(System.currentTimeMillis()).getTime();
				try {
					// The file name combines picpath, the current time in milliseconds and a
					// random suffix, so picks made in the same millisecond still get distinct
					// names.
					saveMyBitmap(bitmap22, picpath + ltime1 + MagusTools.randomNumber(10));
				} catch (IOException e) {
					e.printStackTrace();
				}
				VoiceBean bean = new VoiceBean();

				String path = ImageTools.getAbsoluteImagePath(uri, NewPutBaoLiaoActivity.this);
				bean.setFile(picpath + ltime1 + MagusTools.randomNumber(10) + ".jpg");
				bean.setFilePath(newpath);
				bean.setType(type);
				bean.setTagFile(path);
				picNameList.add(bean);
				// The placeholder is added only to an empty list. New pictures then go in front of
				// it, e.g. [] becomes [P], then [a, P], then [b, a, P].
				if (paizhaoNewList.size() == 0) {
					PaizhaoNewBean beannew = new PaizhaoNewBean();
					beannew.setB_type(true);
					paizhaoNewList.add(0, beannew);
				}
				PaizhaoNewBean beannew = new PaizhaoNewBean();
				beannew.setPath(path);
				beannew.setB_type(false);
				paizhaoNewList.add(0, beannew);
				sendMsg(mHandlernew, FILLGRIDVIEW);

			}

		}
	});
	private String newpath;
	private long ltime1;
	/**
	 * Runs on the main thread and drives the waiting dialog. Message 0 shows it, 1 dismisses it
	 * and leaves the screen, and 2 only dismisses it. Messages 1 and 2 assume message 0 ran first.
	 */
	private Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					dialog = DialogUtil.waitingDialog(NewPutBaoLiaoActivity.this);
					break;
				case 1:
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
	/**
	 * Emoticon panel state for the choose button: true while the pager is shown instead of the
	 * keyboard.
	 */
	private Boolean b_type = false;
	/**
	 * Each FILLGRIDVIEW rebuilds the grid adapter from paizhaoNewList. It also moves the content
	 * block to the top when pictures exist and to the bottom otherwise.
	 */
	private Handler mHandlernew = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILLGRIDVIEW:
				if (paizhaoNewList.size() > 0) {
					rlt_02.setVisibility(View.VISIBLE);
					mGridCategoryViewAdapter = new PaizhaoNewAdapter(NewPutBaoLiaoActivity.this, paizhaoNewList, NewPutBaoLiaoActivity.this);
					gridCategoryView.setAdapter(mGridCategoryViewAdapter);
					mGridCategoryViewAdapter.notifyDataSetChanged();
					llt_curmiddleconet.setGravity(Gravity.TOP);
				} else {
					llt_curmiddleconet.setGravity(Gravity.BOTTOM);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Consumes both the down and up events of the back key but acts only on up, so one press
	 * triggers the discard check once.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (expr_service_received_et.getText().length() > 0) {
					showAlertNew();
				} else {
					method_back();
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded first so album results reach the ImageSelector listener before the PAIZHAO
		// handling below.
		imMy.onActivityResult(requestCode, resultCode, data);
		// Passes when any one of the three holds; for PAIZHAO the non-zero request code alone is
		// enough.
		if (RESULT_OK == resultCode || data != null || requestCode != 0) {
			switch (requestCode) {
			case PAIZHAO:
				List<String> picList1 = new ArrayList<String>();
				picList1.addAll(myapp.getBitmapPaths());
				for (int i = 0; i < picList1.size(); i++) {
					VoiceBean bean = new VoiceBean();
					// The upload name is the part after the last slash, e.g. /d/img/c.jpg gives
					// c.jpg.
					bean.setFile(picList1.get(i).substring(picList1.get(i).lastIndexOf("/") + 1, picList1.get(i).length()));
					bean.setFilePath(picList1.get(i));
					bean.setType("3");
					bean.setPath(picList1.get(i));
					picNameList.add(0, bean);
				}
				// Each camera path is inserted at index 0, ahead of the placeholder, which is
				// created first if the list was empty.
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
	 * obtainMessage takes a message from the shared pool with its target already set to mHandler.
	 */
	public void sendMsg(Handler mHandler, int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}

	/**
	 * Shown on resume when nobody is logged in. Confirming opens the login screen, and cancelling
	 * leaves this screen through method_back.
	 */
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, "登录才能使用哦~~", 2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				startLogin();
			}
		});

		messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				method_back();
			}
		});

		messageDialog.show();
	}

	private void startLogin() {
		Intent intent = new Intent(NewPutBaoLiaoActivity.this, NewLogin02Activity.class);
		// Passes "togo" as "2" to the login screen.
		intent.putExtra("togo", "2");
		startActivity(intent);
	}
}
