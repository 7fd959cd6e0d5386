/*
 * Lets the user join one activity, identified by the "ID" intent extra, by attaching photos from
 * the camera or the gallery. For each photo the user can add an emoticon-capable caption and mark
 * one photo as the cover; the user also writes a brief, ticks the agreement box and then submits.
 * picList holds the file paths and stnList holds the matching captions and cover flags; both grow
 * and shrink together, and showView rebuilds one row per path whenever mHandler receives 9520.
 * Submitting validates in checkContent, rebuilds the upload descriptors in method_sale and posts
 * 9523, which uploads on a background thread. The outcome arrives back through the "h5_put_pic"
 * broadcast as 9556. At startup two POST requests fetch the prompt text, the photo limit and the
 * agreement link.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ActivitiesDetailsTools;
import com.o2o.app.bean.ActivitiesPromptTools;
import com.o2o.app.bean.NewPicBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.Expressions;
import com.o2o.app.utils.FileSizeUtil;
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
 * Of its interface callbacks, only onClick, showAddPicPanel and afterTextChanged do work; the rest
 * are empty overrides.
 */
public class H5PutPicNewActivity extends ErrorActivity implements
		OnClickListener, OnItemClickListener, ReporterItemCliker,
		TextWatcher {
	/**
	 * lly_pic and lly_img are the camera and gallery entries of the add-photo panel llt_02, which
	 * is shown over the backdrop llt_max; lly_all_content01 holds one inflated row per photo.
	 */
	private LinearLayout lly_pic, lly_img, lly_cancel,
			lly_all_content01, llt_02, llt_b;
	private CheckBox parking_info;
	private TextView tv_des,tv_agreement;
	/**
	 * Every addition inserts at index 0, so the newest photos come first, and showView lays rows
	 * out in this order.
	 */
	private List<String> picList;
	/**
	 * Descriptors handed to the uploader; method_sale clears and rebuilds this list from picList
	 * just before submission.
	 */
	private ArrayList<VoiceBean> picNameList;
	/**
	 * showView refills these four lists in row order, so entry i of each belongs to picList entry
	 * i; click handlers find a row by searching them for the clicked view.
	 */
	private ArrayList<Button> delList = new ArrayList<Button>();
	private ArrayList<ImageView> itemList = new ArrayList<ImageView>();
	private ArrayList<CheckBox> cbList = new ArrayList<CheckBox>();
	private ArrayList<TextView> tvList = new ArrayList<TextView>();
	/**
	 * One NewPicBean per photo holds its path, its caption text and type "1" when it is the cover.
	 */
	private ArrayList<NewPicBean> stnList = new ArrayList<NewPicBean>();
	private EditText et_name_parnet, et_name_child;
	private TextView tv_text_num, tv_text_num_parnet;
	private PopupWindow foodPop = null;
	private PopupWindow textPop = null;
	private MessagDialogNew messageDialog;
	/**
	 * Stamped onto the VoiceBean made for a gallery pick; the gallery entries set it to "3" before
	 * opening the picker.
	 */
	private String type = "1";
	/**
	 * Reused for gallery decodes; onActivityResult sets inSampleSize to 2 before each decode.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	/**
	 * Last decoded gallery bitmap; it is recycled before the next decode and on back.
	 */
	private Bitmap bitmapFromPhoto = null;
	/**
	 * Waiting dialog kept open for the whole upload; the 9556 handler dismisses it and clears the
	 * field.
	 */
	private ProgressDialog dialogAddNews;
	private Animation animation1;
	/**
	 * Posts a what code and payload to mHandler, which is created on the main thread, so showView
	 * and the upload start run there even when the call comes from the broadcast receiver.
	 */
	public static void sendMsg(Handler mBaseHandler, int what, Object obj) {
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}
	/**
	 * A file-name prefix rather than a folder: saveMyBitmap appends it to targetDir's canonical
	 * path, e.g. dir "/d/img", prefix "/bqpic", millis t and suffix r give "/d/img/bqpic" + t + r
	 * + ".jpg".
	 */
	private String picpath = "/bqpic";
	private File targetDir;
	/**
	 * Milliseconds timestamp used in the file name of the latest saved gallery photo.
	 */
	private long ltimephoto;
	/**
	 * Written by saveMyBitmap with the path of the file it created; onActivityResult reads it
	 * straight after the call to register the photo.
	 */
	private String newpath;
	/**
	 * These negative ids are shared by the matching view in every generated row, unlike positive
	 * generated resource ids, so onClick can tell delete, thumbnail and caption taps apart but
	 * must search the lists to find the row.
	 */
	private final static int CLICK_DEL_PIC = -1;
	private final static int CLICK_PIC_ITEM = -2;
	private final static int CLICK_PIC_INFO = -3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_put_pic_new);
		// initLoading is overridden below with an empty body, so this call has no effect here.
		initLoading(this);
		// Processed gallery images are written into this folder by saveMyBitmap.
		targetDir = FileUtil
				.mkdirBluetooth(FileUtil.folderimage);
		picList = new ArrayList<String>();
		picNameList = new ArrayList<VoiceBean>();
		Intent intent = getIntent();
		// ID is sent with both startup requests and with the final upload.
		ID = intent.getStringExtra("ID");
		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.score_business_query_enter);
		initViews();
		// The upload is given the action name "h5_put_pic", which is the one this receiver listens
		// for, so registration comes before any submission.
		registerBroadReceiver();
		// Both requests start at once, each with its own waiting dialog, and their responses may
		// arrive in either order.
		getActivitiesPrompt();
		getActivitiesDetails();
	}
	/**
	 * Listens only for the "h5_put_pic" action; mReporterPutNewReceiver turns its "res" extra into
	 * a 9556 message.
	 */
	private void registerBroadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("h5_put_pic");
		registerReceiver(mReporterPutNewReceiver, intentFilter);
	}
	/**
	 * Binds the header, the add-photo panel and the brief field, and routes their clicks to
	 * onClick.
	 */
	private void initViews() {
		llt_02 = (LinearLayout) findViewById(R.id.llt_02);
		lly_pic = (LinearLayout) findViewById(R.id.lly_pic);
		lly_img = (LinearLayout) findViewById(R.id.lly_img);
		lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		lly_pic.setOnClickListener(this);
		lly_img.setOnClickListener(this);
		lly_cancel.setOnClickListener(this);
		llt_max.setOnClickListener(this);
		tv_des=(TextView) findViewById(R.id.tv_des);
		parking_info=(CheckBox) findViewById(R.id.parking_info);
		imageaddpicnumber = (ImageView) findViewById(R.id.imageaddpicnumber);
		imageaddpicnumber.setOnClickListener(this);
		lly_all_content01 = (LinearLayout) findViewById(R.id.lly_all_content01);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("活动详情");
		tv_agreement=(TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		Button btn_fpass = (Button) findViewById(R.id.btn_fpass);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_fpass.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_text_num_parnet = (TextView) findViewById(R.id.tv_text_num);
		et_name_parnet = (EditText) findViewById(R.id.et_name1);
		// Two watchers are attached to the brief field: this one filters characters and the next
		// one updates the counter. Both run on every edit, in the order they were added.
		et_name_parnet.addTextChangedListener(new TextWatcher() {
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
				// Same rule as the description popup: only the last char is removed.
				if (!s.toString()
						.matches(
								"[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+")
						&& s.length() > 0) {
					// Deleting from s here triggers afterTextChanged again, so removal repeats
					// until the whole text matches or is empty. For example, with "ab😀c" the last
					// char c goes first, then each half of the emoji's surrogate pair, leaving
					// "ab" and showing a toast on each pass.
					final int pos = s.length() - 1;
					s.charAt(pos);
					if (pos >= 0) {
						s.delete(pos, pos + 1);
						final Toast toast = Toast.makeText(H5PutPicNewActivity.this
								.getApplicationContext(),
								"不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		});
		et_name_parnet.addTextChangedListener(new TextWatcher() {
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
				// Shows the brief's current length in the main page counter.
				showNumber1(s.length());
			}
		});
	}
	/**
	 * Rebuilds every photo row from scratch. Captions come from the stnList entry with the same
	 * path, cover checks are restored from type "1", and thumbnails are decoded from the files
	 * again on each call.
	 */
	private void showView() {
		// Clearing the container and the four view lists before inflating keeps list index i
		// aligned with picList index i after a deletion.
		lly_all_content01 = (LinearLayout) findViewById(R.id.lly_all_content01);
		lly_all_content01.removeAllViews();
		lly_all_content01.setVisibility(View.VISIBLE);
		delList.clear();
		itemList.clear();
		cbList.clear();
		tvList.clear();
		for (int i = 0; i < picList.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.h5_put_pic_item, null);
			// The row's own id is its index, while its inner views carry the shared negative ids.
			child.setId(i);
			ImageView iv_pic = (ImageView) child.findViewById(R.id.iv_pic);
			iv_pic.setId(CLICK_PIC_ITEM);
			iv_pic.setOnClickListener(this);
			itemList.add(iv_pic);
			CheckBox cb_ding = (CheckBox) child.findViewById(R.id.cb_ding);
			cbList.add(cb_ding);
			TextView tv_info = (TextView) child.findViewById(R.id.tv_info);
			tv_info.setId(CLICK_PIC_INFO);
			tv_info.setOnClickListener(this);
			tvList.add(tv_info);
			// Matching is by path string, so two entries with equal paths would both show the same
			// caption.
			for (int j = 0; j < stnList.size(); j++) {
				if (picList.get(i).equals(stnList.get(j).getPath())) {
					if (!TextUtils.isEmpty(stnList.get(j).getText())) {
						try {
							// SmileyParser2 turns stored emoticon names back into images for
							// display; the parsing exceptions are only printed, leaving the
							// caption blank.
							SmileyParser2 parser2 = new SmileyParser2(this);
							tv_info.setText(parser2.replace(stnList.get(j)
									.getText()));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}
				if (picList.get(i).equals(stnList.get(j).getPath())) {
					if (!TextUtils.isEmpty(stnList.get(j).getType())) {
						if ("1".equals(stnList.get(j).getType())) {
							cbList.get(j).setChecked(true);
							cbList.get(j).setText("当前封面");
							cbList.get(j).setTextColor(
									getResources().getColor(R.color.green02));
						}
					}
				}
			}
			cb_ding.setOnCheckedChangeListener(new checkBoxEvent());

			// Decoded with inSampleSize 2, which halves both sides: a 4000x3000 photo becomes a
			// 2000x1500 thumbnail bitmap.
			Bitmap bitmap = BitmapFactory.decodeFile(picList.get(i),
					getBitmapOption(2));
			iv_pic.setImageBitmap(bitmap);
			Button btn_del = (Button) child.findViewById(R.id.btn_del);
			btn_del.setId(CLICK_DEL_PIC);
			btn_del.setOnClickListener(this);
			delList.add(btn_del);
			lly_all_content01.addView(child);
		}
	}
	/**
	 * inPurgeable lets older platforms reclaim the decoded pixels under memory pressure;
	 * inSampleSize 1 decodes at full size and 2 at half width and height.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}
	private ImageView imageaddpicnumber;
	/**
	 * Full-screen preview of one photo at full resolution. A tap on the backdrop dismisses
	 * foodPop, which itemPic assigns from the return value, so the listener refers to this popup
	 * once it is stored.
	 */
	private PopupWindow showPop(PopupWindow pop, final String path) {
		PopupWindow popupWindow = MagusTools.getPopupWindow(this,
				R.layout.pop_user_pic, R.style.wheel_animation,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		View view = popupWindow.getContentView();
		ImageView pic = (ImageView) view.findViewById(R.id.pop_pic);
		RelativeLayout pop_parent = (RelativeLayout) view
				.findViewById(R.id.pop_parent);
		pop_parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				foodPop.dismiss();
			}
		});
		if (path != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(path,
					getBitmapOption(1));
			pic.setImageBitmap(bitmap);
		}
		// mainView is inflated only to serve as the anchor argument for showAtLocation.
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.mine_user_edit, null);
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		return popupWindow;
	}

	/**
	 * Caption editor for row index, prefilled with that row's current caption. Publish stores the
	 * trimmed text in stnList and rebuilds the rows; back closes it without saving.
	 */
	private PopupWindow showPopText(PopupWindow pop, final int index, String info) {
		PopupWindow popupWindow = MagusTools.getPopupWindow(this,
				R.layout.h5_pop_text, R.style.wheel_animation,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setClippingEnabled(false);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		View view = popupWindow.getContentView();
		// Builds the emoticon pager; its click handlers read et_name_child only when tapped, by
		// which time it is bound below.
		initExpression(view);
		// tv_text_num is re-pointed at this popup's counter, and the activity's own
		// afterTextChanged writes to it.
		tv_text_num = (TextView) view.findViewById(R.id.tv_text_num);
		Button btn_back = (Button) view.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				textPop.dismiss();
			}
		});
		Button btn_publish = (Button) view.findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// toString drops the ImageSpans, so the stored caption keeps each emoticon as its
				// name text, which showView turns back into images.
				stnList.get(index).setText(
						et_name_child.getText().toString().trim());
				Session.hideIM(H5PutPicNewActivity.this, et_name_child);
				textPop.dismiss();
				showView();
			}
		});
		et_name_child = (EditText) view.findViewById(R.id.et_name1);
		// The prefill happens before any watcher is attached, so it neither runs the character
		// filter nor updates the counter; showNumber below sets the counter explicitly.
		if (!TextUtils.isEmpty(info)) {
			try {
				SmileyParser2 parser2 = new SmileyParser2(this);
				et_name_child.setText(parser2.replace(info));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		et_name_child.addTextChangedListener(new TextWatcher() {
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
				// A text outside the allowed character class triggers removal of only its last
				// char, whatever its length.
				if (!s.toString().matches("[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//\\[//\\]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+") && s.length() > 0) {
					int pos = s.length() - 1;
					s.charAt(pos);
					if (pos >= 0) {
						s.delete(pos, pos + 1);
						Toast toast = Toast.makeText(H5PutPicNewActivity.this
								.getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		});
		// The activity itself is the third watcher here; its afterTextChanged keeps the popup
		// counter in step.
		et_name_child.addTextChangedListener(this);
		showNumber(et_name_child.getText().length());
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.h5_put_pic_new, null);
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 40);
		popupWindow.setClippingEnabled(false);
		return popupWindow;
	}
	/**
	 * Counter for the brief on the main page; showNumber below serves the caption popup.
	 */
	private void showNumber1(int length) {
		tv_text_num_parnet.setText(length + "");
	}
	private void showNumber(int length) {
		tv_text_num.setText(length + "");
	}
	/**
	 * On error code 200 with content, stores the photo limit read later by checkContent, shows the
	 * agreement title in 《》 brackets and keeps the agreement URL; empty values leave the old ones.
	 * Failures only close the dialog.
	 */
	private void getActivitiesDetails() {
		String url = Constant.getActivitiesDetails;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		final ProgressDialog dialog = DialogUtil.waitingDialog(H5PutPicNewActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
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
				ActivitiesDetailsTools estateBeanTools = ActivitiesDetailsTools
						.getActivitiesDetailsTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					if (estateBeanTools.getContent() != null) {
						if(!TextUtils.isEmpty(estateBeanTools.getContent().getImageCount())){
							imageCount=estateBeanTools.getContent().getImageCount();
						}
						if(!TextUtils.isEmpty(estateBeanTools.getContent().getDiscTitle())){
							tv_agreement.setText("《"+estateBeanTools.getContent().getDiscTitle()+"》");
						}
						if(!TextUtils.isEmpty(estateBeanTools.getContent().getDiscUrl())){
							weburl=estateBeanTools.getContent().getDiscUrl();
						}
					}
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	private String weburl;
	/**
	 * On error code 200, shows the server prompt followed by a fixed note that large photos upload
	 * slowly.
	 */
	private void getActivitiesPrompt() {
		String url = Constant.getActivitiesPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		final ProgressDialog dialog = DialogUtil.waitingDialog(H5PutPicNewActivity.this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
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
				ActivitiesPromptTools estateBeanTools = ActivitiesPromptTools
						.getActivitiesPromptTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					tv_des.setText(estateBeanTools.getContent().getPrompt()+" 照片大的话，上传会有些慢，请耐心等待!");
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * These overrides do nothing in this screen.
	 */
	@Override
	public void finishThisActivity(Context arg0) {
	}
	@Override
	public void onClickNodata(View arg0) {
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	private LinearLayout llt_max;
	/**
	 * The pager shows three GridView pages of emoticons; b_type is true while the pager is shown
	 * in place of the caption input row.
	 */
	private ViewPager viewPager;
	private ArrayList<GridView> grids;
	private int[] expressionImages;
	private String[] expressionImageNames;
	private Button choose;
	private boolean b_type = false;
	/**
	 * Builds three pages of 30 emoticons each, indices 0–29, 30–59 and 60–89, so the two
	 * Expressions arrays must hold at least 90 entries. The choose button swaps between the pager
	 * and the keyboard.
	 */
	private void initExpression(View view) {
		final InputMethodManager inputMgr = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		llt_b = (LinearLayout) view.findViewById(R.id.llt_b);
		choose = (Button) view.findViewById(R.id.btn_choose);
		choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Showing the pager hides the keyboard, and going back refocuses the caption field
				// and shows the keyboard again.
				if (!b_type) {
					viewPager.setVisibility(View.VISIBLE);
					llt_b.setVisibility(View.GONE);
					b_type = true;
					choose.setBackgroundResource(R.drawable.wenzi);
					inputMgr.hideSoftInputFromWindow(
							et_name_child.getWindowToken(), 0);
				} else {
					viewPager.setVisibility(View.GONE);
					llt_b.setVisibility(View.VISIBLE);
					b_type = false;
					et_name_child.setFocusableInTouchMode(true);
					et_name_child.requestFocus();
					inputMgr.showSoftInput(et_name_child, 0);
					choose.setBackgroundResource(R.drawable.biaoqing);
				}
			}
		});
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		grids = new ArrayList<GridView>();
		List<Map<String, Object>> listItems;
		SimpleAdapter simpleAdapter;
		GridView gView1 = (GridView) mLayoutInflater
				.inflate(R.layout.grid1, null);
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 30; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.singleexpression, new String[] { "image" },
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
		gView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// An emoticon is inserted only while the text has at most 34 chars, but it appends
				// its whole name, so the length grows by the name's length; a 4-char name at
				// length 34 gives 38, and later picks are refused.
				if (et_name_child.getText().length() <= 34) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							expressionImages[arg2 % expressionImages.length]);
					ImageSpan imageSpan = new ImageSpan(
							H5PutPicNewActivity.this, bitmap);
					SpannableString spannableString = new SpannableString(
							expressionImageNames[arg2]);
					spannableString.setSpan(imageSpan, 0,
							expressionImageNames[arg2].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et_name_child.append(spannableString);
				}
			}
		});
		GridView gView2 = (GridView) mLayoutInflater
				.inflate(R.layout.grid1, null);
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 30; i < 60; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView2.setAdapter(simpleAdapter);
		gView2.setNumColumns(6);
		gView2.setBackgroundColor(Color.rgb(255, 255, 255));
		gView2.setHorizontalSpacing(1);
		gView2.setVerticalSpacing(1);
		gView2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView2.setGravity(Gravity.CENTER);
		gView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (et_name_child.getText().length() <= 34) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							expressionImages[(arg2 + 30)
									% expressionImages.length]);
					ImageSpan imageSpan = new ImageSpan(
							H5PutPicNewActivity.this, bitmap);
					SpannableString spannableString = new SpannableString(
							expressionImageNames[arg2 + 30]);
					spannableString.setSpan(imageSpan, 0,
							expressionImageNames[arg2 + 30].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et_name_child.append(spannableString);
				}
			}
		});
		GridView gView3 = (GridView) mLayoutInflater
				.inflate(R.layout.grid1, null);
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 60; i < 90; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}
		simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		gView3.setAdapter(simpleAdapter);
		gView3.setNumColumns(6);
		gView3.setBackgroundColor(Color.rgb(255, 255, 255));
		gView3.setHorizontalSpacing(1);
		gView3.setVerticalSpacing(1);
		gView3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gView3.setGravity(Gravity.CENTER);
		gView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (et_name_child.getText().length() <= 34) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							expressionImages[(arg2 + 60)
									% expressionImages.length]);
					ImageSpan imageSpan = new ImageSpan(
							H5PutPicNewActivity.this, bitmap);
					SpannableString spannableString = new SpannableString(
							expressionImageNames[arg2 + 60]);
					spannableString.setSpan(imageSpan, 0,
							expressionImageNames[arg2 + 60].length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et_name_child.append(spannableString);
				}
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
		viewPager.setOnPageChangeListener(null);
	}
	/**
	 * Finds the changed box's row, clears the type on stnList entries for every box, unchecks and
	 * grays the other boxes, then marks this row "1" and green when checked, or blank and gray
	 * when not. Indexing stnList by box index relies on both lists having one entry per photo.
	 */
	class checkBoxEvent implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			int index = -1;
			for (int i = 0; i < cbList.size(); i++) {
				if (cbList.get(i).equals(arg0)) {
					index = i;
				}
			}
			if (index > -1) {
				cbList.get(index).setChecked(arg1);
				for (int i = 0; i < cbList.size(); i++) {
					stnList.get(i).setType("");
					if (i != index) {
						cbList.get(i).setText("设为封面");
						cbList.get(i).setTextColor(
								getResources().getColor(R.color.gray23));
						cbList.get(i).setChecked(false);
					}
				}
				if (arg1) {
					stnList.get(index).setType("1");
					cbList.get(index).setChecked(arg1);
					cbList.get(index).setText("当前封面");
					cbList.get(index).setTextColor(
							getResources().getColor(R.color.green02));
				} else {
					stnList.get(index).setType("");
					cbList.get(index).setChecked(arg1);
					cbList.get(index).setText("设为封面");
					cbList.get(index).setTextColor(
							getResources().getColor(R.color.gray23));
				}
			}
		}
	}
	/**
	 * Hides the add-photo panel together with its backdrop.
	 */
	private void hideDraw() {
		llt_02.setVisibility(View.GONE);
		llt_max.setVisibility(View.GONE);
	}
	/**
	 * Row views share the negative ids, so those three cases hand the view itself to a helper that
	 * searches for its row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case CLICK_PIC_INFO:
			itemText(v);
			break;
		case CLICK_PIC_ITEM:
			itemPic(v);
			break;
		case CLICK_DEL_PIC:
			delPicItem(v);
			break;
		case R.id.llt_max:
		case R.id.lly_cancel:
			hideDraw();
			break;
		case R.id.lly_pic:
			paiZhao();
			hideDraw();
			break;
		case R.id.lly_img:
			KillProgressUtils.killAll(this);
			type = "3";
			getPicFromLocal();
			hideDraw();
			break;
		case R.id.btn_back:
			// The gallery bitmap is recycled before leaving so its pixels are not held after
			// finish.
			if (bitmapFromPhoto != null && !bitmapFromPhoto.isRecycled()) {
				bitmapFromPhoto.recycle();
				bitmapFromPhoto = null;
			}
			finish();
			break;
		case R.id.btn_fpass:
			// The confirmation dialog appears only when every validation check passes.
			if (checkContent()) {
				showAlertNew1();
			}
			break;
		case R.id.imageaddpicnumber:
			llt_02.setVisibility(View.VISIBLE);
			llt_max.setVisibility(View.VISIBLE);
			// An alpha of 200 out of 255 leaves the backdrop partly see-through.
			llt_max.getBackground().setAlpha(200);
			llt_02.startAnimation(animation1);
			break;
		case R.id.tv_agreement:
			// The user id and session id are appended as query parameters to the URL stored by
			// getActivitiesDetails.
			String agreementUrl=weburl+"?userId="+PublicDataTool.userForm.getUserId()+"&sessionid="+PublicDataTool.userForm.getSessionid();
			Intent getPwd = new Intent(H5PutPicNewActivity.this,WebViewActivity.class);
			getPwd.putExtra("name", "信息详情");
			getPwd.putExtra("url", agreementUrl);
			startActivity(getPwd);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the caption popup for the row whose caption view was tapped, seeded with that view's
	 * current text.
	 */
	private void itemText(View v) {
		int index = -1;
		for (int i = 0; i < tvList.size(); i++) {
			if (tvList.size() > 0) {
				if (tvList.get(i).equals(v)) {
					index = i;
				}
			}
		}
		if (index >= 0) {
			textPop = showPopText(textPop, index,
					tvList.get(index).getText().toString().trim());
		}
	}
	/**
	 * Loops to picList.size while reading itemList; the two sizes agree after each showView.
	 */
	private void itemPic(View v) {
		int index = -1;
		for (int i = 0; i < picList.size(); i++) {
			if (itemList.size() > 0) {
				if (itemList.get(i).equals(v)) {
					index = i;
				}
			}
		}
		if (index >= 0) {
			foodPop = showPop(foodPop, picList.get(index));
		}
	}
	/**
	 * Removes the path and caption entry at the same index, then posts 9520 so the rows are
	 * rebuilt and the view lists realigned; picNameList is rebuilt at submit time instead.
	 */
	private void delPicItem(View v) {
		int index = -1;
		for (int i = 0; i < picList.size(); i++) {
			if (delList.size() > 0) {
				if (delList.get(i).equals(v)) {
					index = i;
				}
			}
		}
		if (index >= 0) {
			picList.remove(index);
			stnList.remove(index);
			sendMsg(mHandler, 9520, "");
		}
	}
	private String imageCount;
	/**
	 * Checks run in order and the first one that fails shows its toast: a cover is chosen, the
	 * cover has a caption, a photo exists, the photo limit is kept, and the agreement box is
	 * ticked. With three photos and row 2 checked but uncaptioned, index is 1 and j is 1, so the
	 * caption toast shows.
	 */
	private boolean checkContent() {
		Boolean b = true;
		int index = -1;
		for (int i = 0; i < cbList.size(); i++) {
			if (cbList.get(i).isChecked()) {
				index = i;
			}
		}
		int j = 0;
		// Only the checked row with an empty caption is hinted red; every other row's hint and
		// background are reset on each run.
		for (int i = 0; i < tvList.size(); i++) {
			if (cbList.get(i).isChecked()
					&& TextUtils.isEmpty(tvList.get(i).getText().toString())) {
				tvList.get(i).setHint("未添加图片描述");
				tvList.get(i).setHintTextColor(
						getResources().getColor(R.color.red02));
				tvList.get(i).setBackgroundResource(R.drawable.text_3);
				j++;
			} else {
				tvList.get(i).setHint("请添加图片描述");
				tvList.get(i).setHintTextColor(
						getResources().getColor(R.color.black));
				tvList.get(i).setBackgroundResource(R.drawable.text);
			}
		}
		if (index < 0) {
			Session.displayToastShort(getApplicationContext(), "请添加图片封面");
			b = false;
		} else if (  j > 0 ) {
			Session.displayToastShort(getApplicationContext(), "请添加图片描述");
			b = false;
		} else if (picList.size() <= 0) {
			Session.displayToastShort(getApplicationContext(), "请上传图片");
			b = false;
		} else if (!TextUtils.isEmpty(imageCount)&&picList.size()>Integer.parseInt(imageCount)) {
			Session.displayToastShort(getApplicationContext(), "亲，最多"+imageCount+"一张哦！");
			b = false;
		} else if (!parking_info.isChecked()) {
			Session.displayToastShort(getApplicationContext(), "请勾选服务条款声明！");
			b = false;
		}
		return b;
	}
	/**
	 * Rebuilds the descriptors from the paths, taking the name after the last '/' and setting type
	 * "3": "/s/x/bqpic12.jpg" yields file "bqpic12.jpg". Gallery entries lose the type they were
	 * given in onActivityResult.
	 */
	private void method_sale(ArrayList<VoiceBean> picNameList2,
			List<String> picList2) {
		if (!picNameList2.isEmpty()) {
			picNameList2.clear();
		}
		for (int i = 0; i < picList2.size(); i++) {
			VoiceBean bean = new VoiceBean();
			bean.setFile(picList2.get(i).substring(
					picList2.get(i).lastIndexOf("/") + 1,
					picList2.get(i).length()));
			bean.setFilePath(picList2.get(i));
			bean.setType("3");
			picNameList2.add(bean);
		}
	}
	@Override
	protected void initLoading(Activity activity) {
	}
	/**
	 * Offers the camera on confirm and the gallery on cancel; the close button only dismisses the
	 * dialog.
	 */
	private void showAlertNew() {
		int weith = LogUtils.getScreenWidth(H5PutPicNewActivity.this);
		messageDialog = new MessagDialogNew(this, "", 3,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.new_69);
		messageDialog.setConfirm(R.string.new_70, new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				paiZhao();
			}
		});
		messageDialog.setCancel(R.string.new_71, new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				KillProgressUtils.killAll(H5PutPicNewActivity.this);
				type = "3";
				getPicFromLocal();
			}
		});
		messageDialog.setDel(new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	/**
	 * Confirming warns that the sign-up cannot be edited afterwards, then rebuilds the descriptors
	 * and posts 9523 to start the upload.
	 */
	private void showAlertNew1() {
		int weith = LogUtils.getScreenWidth(H5PutPicNewActivity.this);
		messageDialog = new MessagDialogNew(this, "报名后将不可修改报名信息，是否确认提交报名？", 2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.new_home_44, new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				method_sale(picNameList, picList);
				sendMsg(mHandler, 9523, "");
			}
		});
		messageDialog.setCancel(R.string.buttoncancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	/**
	 * Shows a notice when MagusTools reports the camera unusable; otherwise it opens
	 * PaiZhaoActivity, whose paths onActivityResult later reads from BQApplication.
	 */
	private void paiZhao() {
		if (!MagusTools.isCameraCanUse()) {
			int weith = LogUtils.getScreenWidth(H5PutPicNewActivity.this);
			messageDialog = new MessagDialogNew(this,
					"您的相机设置了权限限制，请您打开权限或拍照后从相册选取",
					1, R.style.ChangePwdDialog_new);
			messageDialog.setCancelable(false);
			messageDialog.setScreenWidth(weith);
			messageDialog.setTitle(R.string.tipsmessage);
			messageDialog.setIknown(R.string.confirm, new OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			});
			messageDialog.show();
		} else {
			KillProgressUtils.killAll(this);
			Intent intentToPaiZhao = new Intent(this, PaiZhaoActivity.class);
			startActivityForResult(intentToPaiZhao, 123456);
		}
	}
	/**
	 * The picker launched is ACTION_PICK over external image media, with request code 9526.
	 */
	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent
				.addCategory("android.intent.category.OPENABLE");
		localIntent.setAction("android.intent.action.GET_CONTENT");
		Intent localIntent2 = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(localIntent2,
				9526);
	}
	/**
	 * Size, bytes and path of the last gallery pick; getPicFromUri mirrors them into DataUtil.
	 */
	private int picSize = 0;
	private byte[] picRes = null;
	private String picPath1 = null;
	/**
	 * Resets DataUtil's shared picture state so a failed resolve does not leave the previous pick
	 * behind.
	 */
	private void clearImage() {
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}
	private void getPicFromUri(Uri uri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				picPath1 = cursor.getString(column_index);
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
			// Cursors from managedQuery are handled by the activity, so this closes the cursor
			// only on platforms below API 14.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Picks the most exact size the platform offers; below API 12 it is rowBytes times height,
	 * e.g. 100x50 ARGB_8888 gives 400*50 = 20000 bytes.
	 */
	@SuppressLint("NewApi")
	public int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= 19) {
			return bitmap.getAllocationByteCount();
		}
		if (Build.VERSION.SDK_INT >= 12) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	/**
	 * 9526 decodes a gallery pick at half size, rotates and saves it, then prepends it to all
	 * three lists. 123456 prepends every path the camera screen left in BQApplication. Both cases
	 * post 9520 to redraw.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is processed when it is OK or when any data came back.
		if (Activity.RESULT_OK == resultCode || data != null) {
			switch (requestCode) {
			case 9526:
				Uri uri = data.getData();
				System.out.println("uri = " + uri);
				InputStream imgIs = null;
				clearImage();
				try {
					imgIs = null;
					Uri selectedImageUri = data.getData();
					getPicFromUri(selectedImageUri);
					if (null != selectedImageUri) {
						try {
							// Decoding at half size quarters the pixel count before the bitmap is
							// rotated and saved.
							opts.inSampleSize = 2;
							if (bitmapFromPhoto != null
									&& !bitmapFromPhoto.isRecycled()) {
								bitmapFromPhoto.recycle();
								bitmapFromPhoto = null;
							}
							imgIs = getContentResolver().openInputStream(
									selectedImageUri);
							bitmapFromPhoto = BitmapFactory.decodeStream(imgIs,
									null, opts);
						} catch (Exception e) {
						}
					}
					// The size string from FileSizeUtil is parsed as a double; above 300, the
					// bitmap is cached in SendCacheManager and compressed at JPEG quality 30 into
					// memory.
					Double mSize = Double.parseDouble(FileSizeUtil
							.getAutoFileOrFilesSize(DataUtil.getPicPath()));
					if (mSize > 300) {
						System.out.println("2222 ");
						SendCacheManager.setBitmapCache(bitmapFromPhoto);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmapFromPhoto.compress(Bitmap.CompressFormat.JPEG, 30,
								stream);
						imgIs.close();
					}
					int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());
					Bitmap newbitmap = PhoneUtil.rotaingImageView(degree, bitmapFromPhoto);
					// Timestamp.getTime returns the same millisecond count as currentTimeMillis.
					Timestamp ts = new Timestamp(System.currentTimeMillis());
		            ltimephoto = ts.getTime();
					try {
						// The saved name carries a random suffix, while the VoiceBean name below
						// lacks it; method_sale replaces this descriptor before upload anyway.
						saveMyBitmap(newbitmap, picpath + ltimephoto + MagusTools.randomNumber(10));
					} catch (IOException e) {
						e.printStackTrace();
					}
					VoiceBean bean = new VoiceBean();
					bean.setFile(picpath+ltimephoto+".jpg");
					bean.setFilePath(newpath);
					bean.setType(type);
					// Inserting at index 0 in all three lists keeps them aligned and puts the new
					// photo first.
					picNameList.add(0, bean);
					picList.add(0, newpath);
					NewPicBean beanpic = new NewPicBean();
					beanpic.setPath(newpath);
					stnList.add(0, beanpic);
					sendMsg(mHandler, 9520, "");
				} catch (Exception e1) {
				}
				break;
			case 123456:
				// Both loops prepend, so app paths [a, b] end up in picList as [b, a, ...older]
				// and in picNameList the same way.
				BQApplication myapp = (BQApplication) this.getApplication();
				List<String> picListFromPaiZhao = new ArrayList<String>();
				picListFromPaiZhao.addAll(myapp.getBitmapPaths());
				for (int i = 0; i < picListFromPaiZhao.size(); i++) {
					VoiceBean bean = new VoiceBean();
					bean.setFile(picListFromPaiZhao.get(i).substring(
							picListFromPaiZhao.get(i).lastIndexOf("/") + 1,
							picListFromPaiZhao.get(i).length()));
					bean.setFilePath(picListFromPaiZhao.get(i));
					bean.setType("3");
					picNameList.add(0, bean);
				}
				for (int i = 0; i < myapp.getBitmapPaths().size(); i++) {
					NewPicBean beanpic = new NewPicBean();
					beanpic.setPath(myapp.getBitmapPaths().get(i));
					stnList.add(0, beanpic);
					picList.add(0, myapp.getBitmapPaths().get(i));
				}
				// A redraw is posted only when at least one photo exists.
				if (!picList.isEmpty()) {
					sendMsg(mHandler, 9520, "");
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Writes the bitmap as a JPEG at quality 20 to targetDir's canonical path plus bitName plus
	 * ".jpg", records that path in newpath, and hands the bitmap to Session.recybitmap once it is
	 * compressed.
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			newpath=f.getPath();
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
	 * Activity id read from the launching intent in onCreate.
	 */
	private String ID;
	@Override
	public void fillPicList(int position, String ImageUrl, Bitmap loadedBitMap) {
	}
	/**
	 * Opens the add-photo panel the same way the imageaddpicnumber tap does.
	 */
	@Override
	public void showAddPicPanel() {
		llt_02.setVisibility(View.VISIBLE);
		llt_max.setVisibility(View.VISIBLE);
		llt_max.getBackground().setAlpha(200);
		llt_02.startAnimation(animation1);
	}
	@Override
	public void HiddenKeyboard() {
	}
	@Override
	public void deleteItemClicker(int position, int datasize) {
	}
	/**
	 * This watcher is attached only to the caption field, so it drives the popup counter.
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
	 * Forwards the int extra "res" (0 when absent) to mHandler as 9556.
	 */
	private BroadcastReceiver mReporterPutNewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("h5_put_pic")) {
				int res = intent.getIntExtra("res", 0);
				sendMsg(mHandler, 9556, res);
			}
		}
	};
	/**
	 * 9520 redraws the rows and 9523 starts the upload. 9556 closes the upload dialog; a result of
	 * 200 shows a submitted toast and finishes, and any other value shows a duplicate sign-up
	 * toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9520:
				showView();
				 break;
			case 9523:
				method_addReporterNew();
				break;
			case 9556:
				// The payload is an Integer, since sendMsg boxed the int passed by the receiver.
				int res = (Integer) msg.obj;
				if (res == 200) {
					if (dialogAddNews != null) {
						dialogAddNews.dismiss();
						dialogAddNews = null;
					}
					Session.displayToastShort(getApplicationContext(), "报名申请已提交");
					finish();
				} else {
					if (dialogAddNews != null) {
						dialogAddNews.dismiss();
						dialogAddNews = null;
					}
					Session.displayToastShort(H5PutPicNewActivity.this,
							"重复报名");
				}
				break;
			}
		}
	};
	/**
	 * Returns the 1-based position of the last checked box as a string, e.g. "3" for the third
	 * row, or null when none is checked.
	 */
	private String getHead() {
		String str = null;
		for (int i = 0; i < cbList.size(); i++) {
			if (cbList.get(i).isChecked()) {
				str = i + 1 + "";
			}
		}
		return str;
	}
	/**
	 * Adds brief1, brief2, … keyed by 1-based row for non-empty captions only, so captions ["",
	 * "x"] add just brief2 = "x"; it changes the given map and returns it.
	 */
	private Map getinfo(Map paramMap) {
		String str = "brief";
		for (int i = 0; i < stnList.size(); i++) {
			if (!TextUtils.isEmpty(stnList.get(i).getText())) {
				String info = stnList.get(i).getText();
				paramMap.put(str + (i + 1), info);
			}
		}
		return paramMap;
	}
	/**
	 * Shows the waiting dialog, builds the form fields (server path, user and session ids, brief,
	 * ID, cover position and captions) and runs UploadUtils on a new thread with an empty voice
	 * list. The result comes back through the "h5_put_pic" broadcast.
	 */
	private void method_addReporterNew() {
		dialogAddNews = DialogUtil
				.waitingDialog(H5PutPicNewActivity.this);
		final String url = Constant.FileUploadServlet;
		String userId = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		final Map paramMap = new HashMap();
		paramMap.put("url", "/service/activities/saveActRegAnd.json");
		paramMap.put("userId", userId);
		paramMap.put("sessionid", sessionid);
		paramMap.put("brief", et_name_parnet.getText().toString().trim());
		paramMap.put("ID", ID);
		paramMap.put("head", getHead());
		getinfo(paramMap);
		// This is the same list object, not a copy, so the thread sees the list as method_sale
		// left it.
		final ArrayList<VoiceBean> picNameListPass = picNameList;
		final ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				UploadUtils uploadUtils = new UploadUtils();
				uploadUtils.multiFileUpload(picNameListPass, voiceList,
						paramMap, url, H5PutPicNewActivity.this,
						"h5_put_pic");
			}
		});
		thread.start();
	}
}
