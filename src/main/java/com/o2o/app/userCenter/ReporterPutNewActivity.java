/*
 * Screen for composing and publishing a community news post with a title, body text, tag, photos
 * and a chosen home-page thumbnail. Photo paths collect in picList, which the horizontal strip
 * adapter shares and which always starts with a placeholder entry. Preview checks the form and
 * fills a popup. Confirming there rebuilds picNameList from picList and starts the upload on a
 * worker thread. A broadcast with the reporterpubnew action and an integer res extra is turned
 * into a SHOWHOMELIST handler message, which either resets the form and opens the news feed or
 * reports a failure.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ReporterAdapter;
import com.o2o.app.bean.AppPicAllBeanTools;
import com.o2o.app.bean.PicAllBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.CommunityNewFreshActivity;
import com.o2o.app.push.MianTaskManager;
import com.o2o.app.service.PaiZhaoActivity;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.KillProgressUtils;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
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
import java.io.FileInputStream;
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
 * Besides being the screen, the activity is the ReporterItemCliker handed to ReporterAdapter, so
 * the strip can call HiddenKeyboard, showAddPicPanel and the other callbacks back here.
 */
public class ReporterPutNewActivity extends Activity implements OnClickListener, ReporterItemCliker {
	private HorizontalListView mHorizontalListView;

	private LayoutInflater mInflater;
	/**
	 * layoutPicPanel is the dimmed backdrop and layoutAddPicWay is the sheet holding the camera,
	 * album and cancel rows; onActivityResult hides both whenever a result comes back.
	 */
	private LinearLayout layoutAddPicWay, layoutPicPanel, layoutCamera, layoutPhoto, layoutCancel;
	private Animation animationPanel;
	private ReporterAdapter mHorizListAdapter;
	private EditText editTitle;
	private EditText editContent;
	private ImageView imageAddPicture;
	private RelativeLayout layoutHorizontalListViewout;
	private Handler mHandler;
	private ProgressDialog dialogAddNews;
	private LinearLayout mGallery;
	/**
	 * Set from the checked gallery item just before the preview opens, sent as the appPic upload
	 * parameter, and reset to null after a successful publish.
	 */
	private String appPic;// 首页展示小图
	private Button btn_preview, btn_back;
	private TextView texttags;
	/**
	 * Holds the newstagpass value from the tag screen and is sent as the tag parameter, while
	 * texttags shows the readable newstag text.
	 */
	private String passTags;
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Session.pushOneActivity(this);
		mSession = Session.get(this);
		setContentView(R.layout.reoirter_put);

		// Folder that saveMyBitmap writes album copies into.
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		picList = new ArrayList<String>();
		// The "image" placeholder sits at index 0, so loops over real photos start at 1, and a
		// size of 1 means no photo has been added yet.
		picList.add("image");
		picNameList = new ArrayList<VoiceBean>();
		bitMapInPopList = new ArrayList<Bitmap>();
		// The receiver is registered before any upload can start; close() unregisters it from
		// onDestroy.
		registerBroadReceiver();
		initViews();
		getAppPicAll();
	}

	/**
	 * The action string must match the one checked in mReporterPutNewReceiver.onReceive.
	 */
	private void registerBroadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		String actionName = "cn.abel.action.reporterpubnew";
		intentFilter.addAction(actionName);
		registerReceiver(mReporterPutNewReceiver, intentFilter);// 在指定上下文中注册指定的广播接收器去接收指定的广播.
	}

	/**
	 * Applies deletions that another screen queued in BQApplication: each entry's path is removed
	 * from picList by value, and once only the placeholder is left the add-picture button returns.
	 * Clearing the list afterwards means each entry is applied only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BQApplication bqApplication = (BQApplication) getApplicationContext();
		ArrayList<HashMap<String, Object>> allDeleteMapList = bqApplication.getDeleteMapList();
		if (allDeleteMapList != null) {
			for (int i = 0; i < allDeleteMapList.size(); i++) {
				HashMap<String, Object> curMap = allDeleteMapList.get(i);
				if (curMap != null) {
					// Assumes every map holds an Integer under deleteimageindex; the index only
					// gates the removal, and the path itself selects the item.
					int index = (Integer) curMap.get("deleteimageindex");
					String currName = (String) curMap.get("deleteimagename");
					if (!picList.isEmpty()) {
						if (index > -1) {
							picList.remove(currName);
							if (picList.size() == 1) {
								sendMsg(mHandler, SHOWLAYOUTADDPICTURE, "");
							}
							mHorizListAdapter.notifyDataSetChanged();
						} else {
							LogUtils.D("you do not remove");
						}
					}
				}
			}
			allDeleteMapList.clear();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHorizListAdapter != null) {
			mHorizListAdapter = null;
		}
		close();
		KillProgressUtils.killAll(this);
		Session.AutoBunldeGeTui(this);
	}

	/**
	 * Unregisters the result receiver, broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so open system
	 * dialogs close, then finishes.
	 */
	public void close() {
		unregisterReceiver(mReporterPutNewReceiver);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		sendBroadcast(intent);
		super.finish();
	}

	private void initViews() {
		// Thumbnail options: exact scaling, memory and disk cache, a transparent colour for an
		// empty URI and a fallback drawable when loading fails.
		options3 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.color.transparent).showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.cacheOnDisc(true).build();
		mInflater = LayoutInflater.from(this);
		animationPanel = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		layoutHorizontalListViewout = (RelativeLayout) findViewById(R.id.layoutHorizontalListViewout);
		// The photo strip starts hidden; the SHOWLAYOUTHORI message shows it once a photo is
		// added.
		layoutHorizontalListViewout.setVisibility(View.GONE);

		imageAddPicture = (ImageView) findViewById(R.id.imageaddpicnumber);
		imageAddPicture.setOnClickListener(this);

		mHorizontalListView = (HorizontalListView) findViewById(R.id.horizontalScrollViewPush);
		// The adapter gets the picList object itself, so changing picList and then calling
		// notifyDataSetChanged is how the strip refreshes.
		if (mHorizListAdapter == null) {
			mHorizListAdapter = new ReporterAdapter(this, this, picList, this);
			mHorizontalListView.setAdapter(mHorizListAdapter);
		}

		layoutPicPanel = (LinearLayout) findViewById(R.id.layoutpicpanel);
		layoutAddPicWay = (LinearLayout) findViewById(R.id.layoutaddpicwaypanel);

		layoutCamera = (LinearLayout) findViewById(R.id.layout_camera);
		layoutCamera.setOnClickListener(this);
		layoutPhoto = (LinearLayout) findViewById(R.id.layout_photo);
		layoutPhoto.setOnClickListener(this);
		layoutCancel = (LinearLayout) findViewById(R.id.layout_cancel);
		layoutCancel.setOnClickListener(this);

		editTitle = (EditText) findViewById(R.id.reportertitle);
		// Watchers run in the order they are added, so the MaxlengthWatcher built with 28 sees
		// each edit before the pattern check below does.
		editTitle.addTextChangedListener(new MaxlengthWatcher(this, 28, editTitle));
		editTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 正则表达式,要匹配的字符串
				String res = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
				// When the whole title fails to match the pattern and its last index is 10 or
				// less, the last character is deleted and a toast says only text, digits and
				// English are allowed. For example, a failing 5-character title loses its fifth
				// character, while a failing 15-character title is left alone. Deleting from s
				// calls afterTextChanged again, so the check repeats on the shorter text.
				boolean result = s.toString().matches(res);
				int lenght = s.length();
				// 验证字符串是否匹配我们神圣的表达式
				if (!result) {
					if (lenght > 0) {
						int lastnumber = lenght - 1;
						String str = s.toString();
						String string = str.charAt(lastnumber) + "";
						if (lastnumber > 10) {

						} else {
							s.delete(lastnumber, lastnumber + 1);
							Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
			}
		});

		RelativeLayout rlt_tag = (RelativeLayout) findViewById(R.id.rlt_tag);
		rlt_tag.setOnClickListener(this);
		texttags = (TextView) findViewById(R.id.texttags);
		editContent = (EditText) findViewById(R.id.reportercontent);
		editContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 正则表达式,要匹配的字符串
				String res = "[\\w\u4e00-\u9fa5`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
				boolean result = s.toString().matches(res);
				int lenght = s.length();
				// 验证字符串是否匹配我们神圣的表达式
				if (!result) {
					if (lenght > 0) {
						int lastnumber = lenght - 1;
						String str = s.toString();
						String string = str.charAt(lastnumber) + "";
						// For the body, a deletion happens only when the failing text is one
						// character long (last index 0); longer failing text is kept unchanged.
						if (lastnumber > 0) {

						} else {
							s.delete(lastnumber, lastnumber + 1);
							Toast toast = Toast.makeText(getApplicationContext(), "不支持表情图片，您只能输入文字、数字、英文",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
			}
		});
		mGallery = (LinearLayout) findViewById(R.id.id_gallery);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("发布新闻");
		btn_preview = (Button) findViewById(R.id.btn_preview);
		btn_preview.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			HiddenKeyboard();
			callText();
			break;
		case R.id.btn_preview:
			// Preview needs, in this order, a valid form from checkContent, a gallery item marked
			// "1" as the thumbnail, and non-empty tag text. Each failure shows its own message and
			// goes no further.
			boolean ischeckContent = checkContent();
			if (ischeckContent) {
				int index = -1;
				// Takes the first listPicAll entry whose index is "1"; the checkbox listener keeps
				// at most one entry marked that way.
				for (int i = 0; i < listPicAll.size(); i++) {
					String icon = listPicAll.get(i).getIndex();
					if ("1".equals(icon)) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					Toast toast = Toast.makeText(getApplicationContext(), "请选择首页展示小图", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					String news_tag = texttags.getText().toString().trim();
					if (TextUtils.isEmpty(news_tag)) {
						Toast toast = Toast.makeText(getApplicationContext(), "请选择新闻分类标签", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						appPic = listPicAll.get(index).getAppPic();
						// showPop reuses foodPop when it already exists, so later previews refill
						// the same popup.
						foodPop = showPop(foodPop);
					}
				}
			}
			break;
		case R.id.imageaddpicnumber: {
			showPanel();
			HiddenKeyboard();
			break;
		}
		case R.id.layout_camera: {
			// When the camera check fails, a one-button dialog explains it and no camera screen
			// opens.
			boolean isCanToMaiGuGongKai = MagusTools.isCameraCanUse();
			if (!isCanToMaiGuGongKai) {
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this, "您的相机设置了权限限制，请您打开权限或拍照后从相册选取", 1,
						R.style.ChangePwdDialog_new);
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
				// The photos taken there are read back from BQApplication.getBitmapPaths under
				// ACTION_PAIZHAO in onActivityResult.
				startActivityForResult(intentToPaiZhao, ACTION_PAIZHAO);
				// The backdrop stays up while the camera screen is open; onActivityResult hides it
				// on return.
				layoutPicPanel.setVisibility(View.VISIBLE);
			}
			break;
		}

		case R.id.layout_photo:
			KillProgressUtils.killAll(this);
			// Stored on the bean made for the album pick in the ACTION_SELECT_HEADER branch.
			type = "3";
			layoutPicPanel.setVisibility(View.GONE);
			getPicFromLocal();
			break;

		case R.id.layout_cancel:
			layoutPicPanel.setVisibility(View.GONE);
			layoutAddPicWay.setVisibility(View.GONE);
			break;

		case R.id.rlt_tag: {
			/** 跳转标签添加 */
			method_intent();
			break;

		}
		default:
			break;
		}
	}

	/**
	 * The tag screen's answer comes back as ACTION_CHECK_TAG, carrying the newstag and newstagpass
	 * extras.
	 */
	private void method_intent() {
		Intent intentToCheckTag = new Intent();
		intentToCheckTag.setClass(this, ReporterPutTagActivity.class);
		startActivityForResult(intentToCheckTag, ACTION_CHECK_TAG);
	}

	/**
	 * The toolbar back button and the hardware back key both end here. Confirming recycles
	 * bitmapFromPhoto and the adapter's bitmaps, then finishes and drops all edits; cancelling
	 * only closes the dialog.
	 */
	private void callText() {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog = new MessagDialogNew(this, "确认是否返回？！现在返回，已编辑内容将全部丢失！", 2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.new_home_44, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bitmapFromPhoto != null) {
					if (!bitmapFromPhoto.isRecycled()) {
						bitmapFromPhoto.recycle();
						bitmapFromPhoto = null;
					}
				}
				if (picList.isEmpty()) {
					picList.clear();
					sendMsg(mHandler, SHOWLAYOUTADDPICTURE, "");
				}
				recycleInHorizListAdapter(mHorizListAdapter.getBitmapInHorListViewAdapter());
				finish();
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

	public void showPanel() {
		layoutPicPanel.setVisibility(View.VISIBLE);
		// An alpha of 200 out of 255 leaves the form faintly visible behind the backdrop.
		layoutPicPanel.getBackground().setAlpha(200);
		layoutAddPicWay.startAnimation(animationPanel);
		layoutAddPicWay.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the request fields from the logged-in user in PublicDataTool.userForm, the trimmed
	 * title and body, appPic and passTags. It then runs UploadUtils.multiFileUpload off the main
	 * thread with picNameList and an empty voice list. The waiting dialog stays open until a
	 * SHOWHOMELIST message closes it.
	 */
	private void method_addReporterNew() {
		dialogAddNews = DialogUtil.waitingDialog(this);
		final String url = Constant.FileUploadServlet;
		String userid = PublicDataTool.userForm.getUserId();
		String sessionid = PublicDataTool.userForm.getSessionid();
		String nickname = PublicDataTool.userForm.getNickname();
		String comId = PublicDataTool.userForm.getComId();
		String comName = PublicDataTool.userForm.getComName();
		String editNewsTitle = editTitle.getText().toString().trim();
		String editNewsContent = editContent.getText().toString().trim();
		final Map<String, String> paramMap = new HashMap<String, String>();
		// The "url" entry carries the server path inside the field map, while the request itself
		// goes to Constant.FileUploadServlet.
		paramMap.put("url", "/service/commiunity/releaseNews.json");
		paramMap.put("userId", userid);
		paramMap.put("sessionid", sessionid);
		paramMap.put("nickname", nickname);
		paramMap.put("comId", comId);
		paramMap.put("comName", comName);
		paramMap.put("title", editNewsTitle);
		paramMap.put("content", editNewsContent);
		paramMap.put("appPic", appPic);
		paramMap.put("tag", passTags);
		// This is the same list object, not a copy, so the upload sends the beans that method_sale
		// has just rebuilt.
		final ArrayList<VoiceBean> picNameListPass = picNameList;
		final ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();

		new Thread(new Runnable() {
			@Override
			public void run() {
				UploadUtils uploadUtils = new UploadUtils();
				uploadUtils.multiFileUpload(picNameListPass, voiceList, paramMap, url, ReporterPutNewActivity.this,
						"market_reporterpubnew");
			}
		}).start();
	}

	/**
	 * Runs on a 200 result: it frees the preview bitmaps, closes the waiting dialog, empties the
	 * form, the photo lists, the checkboxes and the popup, then opens CommunityNewFreshActivity
	 * and finishes this screen.
	 */
	private void method_logicHandView() {
		recycleBitMapInPop();
		if (dialogAddNews != null) {
			dialogAddNews.dismiss();
			dialogAddNews = null;
		}
		Session.displayToastShort(getApplicationContext(), "发送成功");
		editTitle.setText("");
		texttags.setText("");
		passTags = "";
		editContent.setText("");
		if (!picList.isEmpty()) {
			// This also removes the "image" placeholder at index 0.
			picList.clear();
		}
		if (!picNameList.isEmpty()) {
			picNameList.clear();
		}
		sendMsg(mHandler, SHOWLAYOUTADDPICTURE, "");
		appPic = null;
		// Unchecking each box fires its listener, which also resets every listPicAll index to "0".
		for (int i = 0; i < cbLists.size(); i++) {
			cbLists.get(i).setChecked(false);
		}
		if (foodPop != null) {
			foodPop.dismiss();
			foodPop = null;
		}
		Intent intent = new Intent(this, CommunityNewFreshActivity.class);
		startActivity(intent);
		finish();
		MianTaskManager.getInstance().butHomeActivity(mSession.getHomeActivity());
	}

	/**
	 * Fetches the thumbnail choices, sending the session fields only when the user is logged in.
	 * Code 200 fills the gallery and 405 shows the login error dialog; any other code or failure
	 * just closes the waiting dialog.
	 */
	private void getAppPicAll() {
		String url = Constant.getAppPicAll;
		RequestParams params = new RequestParams();
		if (PublicDataTool.hasLogin) {
			params.put("userId", PublicDataTool.userForm.getUserId());
			params.put("sessionid", PublicDataTool.userForm.getSessionid());
		}
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long duration = (timeEnd - timeStart);
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				AppPicAllBeanTools estateBeanTools = AppPicAllBeanTools.getAppPicAllBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ReporterPutNewActivity.this, ReporterPutNewActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * For each listPicAll item, inflates a checkbox tile into mGallery, stores its checkbox in
	 * cbLists and loads its image. Filling the two lists in step keeps position i of one matched
	 * with position i of the other, which the listener relies on.
	 */
	private void showHomeList(AppPicAllBeanTools estateBeanTools) {
		if (estateBeanTools.getContent() != null) {
			ArrayList<PicAllBean> picAllBeanList = estateBeanTools.getContent().getList();
			listPicAll.addAll(picAllBeanList);
			for (int i = 0; i < listPicAll.size(); i++) {
				View view = mInflater.inflate(R.layout.activity_index_gallery_item, mGallery, false);
				final CheckBox cb_info = (CheckBox) view.findViewById(R.id.cb_info);
				cbLists.add(cb_info);
				cb_info.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Works like a radio group. It finds the changed box, unchecks all the
						// others, resets every index to "0", and then sets "1" only on the changed
						// item if that item is now checked. Example: checking tile 2 while tile 0
						// is checked leaves only listPicAll[2] at "1". Unchecking tile 0 re-enters
						// this listener, but that inner call writes only "0" values, and the outer
						// call sets "1" afterwards.
						int index = -1;
						for (int i = 0; i < cbLists.size(); i++) {

							if (cbLists.size() > 0) {
								if (cbLists.get(i).equals(buttonView)) {
									index = i;
								}
							}
						}
						for (int i = 0; i < cbLists.size(); i++) {
							if (i != index) {
								cbLists.get(i).setChecked(false);
							}
							listPicAll.get(i).setIndex("0");
						}

						cbLists.get(index).setChecked(isChecked);
						if (isChecked) {
							listPicAll.get(index).setIndex("1");
						} else {
							listPicAll.get(index).setIndex("0");
						}
					}
				});
				ImageView image = (ImageView) view.findViewById(R.id.image);
				image.setScaleType(ScaleType.CENTER_CROP);
				String imageUrl = listPicAll.get(i).getUrl();
				int soWidth = Session.getSoWidth(this, 3);
				int soHeight = Session.getSoHeight(this, 4);
				// The request URL is built from the raw URL plus a width and height that Session
				// derives for this screen.
				String finalImageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
				LogUtils.D("devlog--新闻大图-" + finalImageUrl);
				imageLoader.displayImage(finalImageUrl, image, options3, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				mGallery.addView(view);
			}
		}
	}

	/**
	 * Reuses the given popup or inflates one from pop_put_new. It wires the back button to close
	 * the popup and free the preview bitmaps, and the publish button to sendNew. It then copies
	 * the title and body and rebuilds the photo column with showView.
	 */
	private PopupWindow showPop(final PopupWindow pop) {
		PopupWindow mainPop = pop;
		if (mainPop == null) {
			mainPop = MagusTools.getPopupWindow(this, R.layout.pop_put_new, R.style.wheel_animation, -1, -1);
		}

		View view = mainPop.getContentView();
		Button btn_back = (Button) view.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				foodPop.dismiss();
				recycleBitMapInPop();
			}
		});
		Button btn_publish = (Button) view.findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendNew();
			}
		});
		TextView tv_info_title = (TextView) view.findViewById(R.id.tv_info_title);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
		tv_info_title.setText(editTitle.getText().toString());
		tv_info.setText(editContent.getText().toString());
		// Kept in a field so that showView can clear and refill it.
		layout = (LinearLayout) view.findViewById(R.id.lly_all_content01);
		showView();
		View mainview = LayoutInflater.from(this).inflate(R.layout.reoirter_put, null);
		mainPop.showAtLocation(mainview, Gravity.CENTER, 0, 0);
		return mainPop;
	}

	/**
	 * On confirm, runs the form check again, rebuilds picNameList from picList with method_sale,
	 * and posts SENDNEW so that the upload starts from the handler.
	 */
	private void sendNew() {
		int weith = LogUtils.getScreenWidth(this);
		messageDialog1 = new MessagDialogNew(this, "是否确认发布，发布后将无法在手机端撤回修改", 2, R.style.ChangePwdDialog_new);
		messageDialog1.setCancelable(false);
		messageDialog1.setScreenWidth(weith);
		messageDialog1.setTitle(R.string.tipsmessage);
		messageDialog1.setConfirm(R.string.new_home_44, new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isCheck = checkContent();
				if (isCheck) {
					method_sale(picNameList, picList);
					sendMsg(mHandler, SENDNEW, "");
				}
			}
		});
		messageDialog1.setCancel(R.string.buttoncancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog1.dismiss();
			}
		});
		messageDialog1.show();
	}

	/**
	 * Returns true only when at least one real photo exists and the title and body are non-empty;
	 * note that text is not trimmed here. The checks run in the order photos, title, body, and the
	 * first failure shows its message. For example, picList ["image"] gives the upload-a-picture
	 * toast and false.
	 */
	private boolean checkContent() {
		boolean valid = false;
		int picListSize = picList.size();
		boolean ishasdata = false;
		if (picListSize == 1 && picList.contains("image")) {
			ishasdata = true;
		}
		if (ishasdata) {
			Session.displayToastShort(getApplicationContext(), "请上传图片");
		} else {
			String editTitlePass = editTitle.getText().toString();
			String editContentPass = editContent.getText().toString();
			if (TextUtils.isEmpty(editTitlePass)) {
				int weith = LogUtils.getScreenWidth(this);
				messageDialog = new MessagDialogNew(this, "请填写新闻标题", 1, R.style.ChangePwdDialog_new);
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
				if (TextUtils.isEmpty(editContentPass)) {
					int weith = LogUtils.getScreenWidth(this);
					messageDialog = new MessagDialogNew(this, "请填写新闻内容", 1, R.style.ChangePwdDialog_new);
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
					valid = true;
				}
			}
		}
		return valid;
	}

	/**
	 * For each real photo from index 1, a bounds-only decode reads the width, and the sample size
	 * doubles while width / (sample*2) is greater than the screen width. Example: for a 4000 px
	 * photo on a 1080 px screen, 4000/2 = 2000 > 1080 gives sample 2, then 4000/4 = 1000 stops, so
	 * sample stays 2. Each decoded bitmap goes into bitMapInPopList so that recycleBitMapInPop can
	 * free it.
	 */
	private void showView() {
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		for (int i = 1; i < picList.size(); i++) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.put_new_item, null);
			child.setId(i);
			ImageView iv_img = (ImageView) child.findViewById(R.id.iv_img);
			String curPath = picList.get(i);
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(curPath, bounds);
			int screenWidth = LogUtils.getScreenWidth(this);
			int sample = 1;
			while (bounds.outWidth / (sample * 2) > screenWidth) {
				sample *= 2;
			}
			Bitmap bitMapInPop = BitmapFactory.decodeFile(curPath, getBitmapOption(sample));
			iv_img.setImageBitmap(bitMapInPop);
			bitMapInPopList.add(bitMapInPop);
			layout.addView(child);
		}
	}

	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * Integer height of a quarter of the screen width after 45 px is taken off; for example, (1080
	 * - 25 - 20) / 4 = 258.
	 */
	private int getAdvHeight() {
		Point point = ((BQApplication) getApplicationContext()).getScreenSize();
		int width = point.x;
		int advHeight = (width - 25 - 20) / 4;
		return advHeight;
	}

	@SuppressWarnings("unused")
	private Bitmap getImageBitmap(String path) throws FileNotFoundException, IOException {
		System.gc();
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) is consumed and sent to the discard dialog;
		// repeats from a held key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			HiddenKeyboard();
			callText();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every returning picker result hides the add-picture sheet and its backdrop first.
		if (layoutAddPicWay.getVisibility() == View.VISIBLE) {
			layoutAddPicWay.setVisibility(View.GONE);
		}
		if (layoutPicPanel.getVisibility() == View.VISIBLE) {
			layoutPicPanel.setVisibility(View.GONE);
		}
		if (RESULT_OK == resultCode || data != null) {
			switch (requestCode) {
			case (CHOOSE_PICTURE): {// 出自相册选取
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				try {
					// Decodes the full image, saves it as a quality-20 JPEG named picpath plus
					// ltimephoto, and uses the path saveMyBitmap stored in newpath as the new
					// entry.
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					photo.compress(Bitmap.CompressFormat.JPEG, 20, stream);
					saveMyBitmap(photo, picpath + "" + ltimephoto);
					if (photo != null) {
						photo.recycle();
						photo = null;
					}
					VoiceBean bean = new VoiceBean();
					bean.setFile(picpath + "" + ltimephoto + ".jpg");
					bean.setFilePath(newpath);
					bean.setType(type);
					picNameList.add(bean);
					picList.add(newpath);
					sendMsg(mHandler, SHOWLAYOUTHORI, "");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			case ACTION_CHECK_TAG: {
				String newtags = data.getStringExtra("newstag");
				String newstagspass = data.getStringExtra("newstagpass");
				if (!TextUtils.isEmpty(newtags)) {
					texttags.setText(newtags);
				}
				passTags = newstagspass;
				break;
			}
			case ACTION_SELECT_HEADER: {// 图库
				clearImage();
				try {
					Uri selectedImageUri;
					InputStream imgIs = null;
					selectedImageUri = data.getData();
					// Records the real path, bytes and size of the pick in DataUtil; the rotation
					// step below reads that path back.
					getPicFromUri(selectedImageUri);
					if (null != selectedImageUri) {
						try {
							// BitmapFactory rounds a sample size down to a power of two, so 3
							// decodes at half size.
							opts.inSampleSize = 3;
							if (bitmapFromPhoto != null) {
								if (!bitmapFromPhoto.isRecycled()) {
									bitmapFromPhoto.recycle();
									bitmapFromPhoto = null;
								}
							}
							imgIs = getContentResolver().openInputStream(selectedImageUri);
							bitmapFromPhoto = BitmapFactory.decodeStream(imgIs, null, opts);
						} catch (Exception e1) {
						}
					}
					SendCacheManager.setBitmapCache(bitmapFromPhoto);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmapFromPhoto.compress(Bitmap.CompressFormat.JPEG, 30, stream);
					imgIs.close();
					// The rotation angle is read from the stored file path, and the rotated bitmap
					// is the one that is saved.
					int degree = PhoneUtil.readPictureDegree(DataUtil.getPicPath());
					Bitmap newbitmap = PhoneUtil.rotaingImageView(degree, bitmapFromPhoto);
					ltimephoto = new Timestamp(System.currentTimeMillis()).getTime();
					try {
						saveMyBitmap(newbitmap, picpath + "" + ltimephoto + MagusTools.randomNumber(10));
					} catch (IOException e) {
						e.printStackTrace();
					}
					VoiceBean bean = new VoiceBean();
					bean.setFile(picpath + "" + ltimephoto + MagusTools.randomNumber(10) + ".jpg");
					bean.setFilePath(newpath);
					bean.setType(type);
					picNameList.add(bean);
					picList.add(newpath);
					sendMsg(mHandler, SHOWLAYOUTHORI, "");
				} catch (Exception ex) {
				}
				break;
			}
			// Each path from BQApplication becomes a bean whose file name is the text after the
			// last "/" (for example "/a/b/c.jpg" gives "c.jpg") with type "3", and all the paths
			// are appended to picList.
			case ACTION_PAIZHAO:
				BQApplication myapp = (BQApplication) getApplication();
				List<String> picListFromPaiZhao = new ArrayList<String>();
				picListFromPaiZhao.addAll(myapp.getBitmapPaths());
				for (int i = 0; i < picListFromPaiZhao.size(); i++) {
					VoiceBean bean = new VoiceBean();
					bean.setFile(picListFromPaiZhao.get(i).substring(
							picListFromPaiZhao.get(i).lastIndexOf("/") + 1, picListFromPaiZhao.get(i).length()));
					bean.setFilePath(picListFromPaiZhao.get(i));
					bean.setType("3");
					picNameList.add(bean);
				}
				picList.addAll(myapp.getBitmapPaths());
				if (!picList.isEmpty()) {
					sendMsg(mHandler, SHOWLAYOUTHORI, "");
				}
				break;
			}
		}
	}

	/**
	 * The latest album bitmap; it is recycled before the next decode and when edits are discarded.
	 */
	private Bitmap bitmapFromPhoto = null;

	/**
	 * Decode options shared by album picks; inSampleSize is set before each use.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	private String picPath1;
	private int picSize = 0;
	private byte[] picRes = null;

	/*************************** 图片上传外层提交参数 ****************************/
	private List<String> picList;
	/**
	 * Thumbnail choices from the server; an index value of "1" marks the chosen one.
	 */
	private ArrayList<PicAllBean> listPicAll = new ArrayList<PicAllBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<CheckBox> cbLists = new ArrayList<CheckBox>();
	private ArrayList<VoiceBean> picNameList;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	public final int CHOOSE_PICTURE = 1;
	private final int ACTION_CHECK_TAG = 994;
	private final int ACTION_SELECT_HEADER = 9526;
	private final int ACTION_PAIZHAO = 123456;
	private PopupWindow foodPop = null;
	/**
	 * Starts as "1" and becomes "3" once the album row is tapped.
	 */
	private String type = "1";
	private LinearLayout layout;
	/**
	 * Bitmaps decoded for the preview popup, kept so they can be recycled.
	 */
	private ArrayList<Bitmap> bitMapInPopList;
	private DisplayImageOptions options3;

	@Override
	public void fillPicList(int position, String timeString, Bitmap loadedBitMap) {
	}

	@Override
	public void HiddenKeyboard() {
		Session.hideIM(this, editTitle);
		Session.hideIM(this, editContent);
	}

	@Override
	public void showAddPicPanel() {
		showPanel();
	}

	@Override
	public void deleteItemClicker(int position, int dataSize) {
	}

	/****************** 保存图片 ********************/
	private String picpath = "/bqpic";
	private long ltimephoto;
	private String newpath;
	private File targetDir;

	/**
	 * Writes the bitmap as a quality-20 JPEG and stores the file's path in newpath, which callers
	 * read straight afterwards. It then passes the bitmap to Session.recybitmap, so callers must
	 * not use it after the call. An IOException from createNewFile reaches the caller.
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			newpath = f.getPath();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fOut);
			Session.recybitmap(bitmap);
			bitmap = null;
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
	 * Static helper that sends a message to the given handler; for SHOWHOMELIST, obj carries the
	 * response code.
	 */
	public static void sendMsg(Handler mBaseHandler, int what, Object obj) {
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}

	private final int SHOWLAYOUTHORI = 9520;
	private final int SHOWLAYOUTADDPICTURE = 9521;
	private final int SENDNEW = 9523;
	private final int SHOWHOMELIST = 9524;
	private MessagDialogNew messageDialog, messageDialog1;
	{
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// SHOWLAYOUTHORI swaps the add button for the photo strip and SHOWLAYOUTADDPICTURE
				// swaps it back; both refresh the adapter.
				case SHOWLAYOUTHORI:
					if (imageAddPicture.getVisibility() == View.VISIBLE) {
						imageAddPicture.setVisibility(View.GONE);
					}
					if (layoutHorizontalListViewout.getVisibility() == View.GONE) {
						layoutHorizontalListViewout.setVisibility(View.VISIBLE);
					}
					mHorizListAdapter.notifyDataSetChanged();
					break;
				case SHOWLAYOUTADDPICTURE:
					if (imageAddPicture.getVisibility() == View.GONE) {
						imageAddPicture.setVisibility(View.VISIBLE);
					}
					if (layoutHorizontalListViewout.getVisibility() == View.VISIBLE) {
						layoutHorizontalListViewout.setVisibility(View.GONE);
					}
					mHorizListAdapter.notifyDataSetChanged();
					break;
				case SENDNEW: {
					method_addReporterNew();
					break;
				}
				case SHOWHOMELIST: {
					// 200 means success and runs method_logicHandView; 405 shows the login error
					// dialog and leaves the waiting dialog open; any other code closes it and
					// shows a failure toast.
					int responsecode = ((Integer) msg.obj).intValue();
					if (responsecode == 200) {
						method_logicHandView();
					} else if (responsecode == 405) {
						LoginUtils.showErrorDialog(ReporterPutNewActivity.this, ReporterPutNewActivity.this);
					} else {
						if (dialogAddNews != null) {
							dialogAddNews.dismiss();
							dialogAddNews = null;
						}
						Session.displayToastShort(ReporterPutNewActivity.this, "发送失败");
					}
				}
				}
			}

		};
	}
	private BroadcastReceiver mReporterPutNewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.abel.action.reporterpubnew")) {
				// A missing res extra gives 0, which falls into the failure branch.
				int responseCode = intent.getIntExtra("res", 0);
				sendMsg(mHandler, SHOWHOMELIST, responseCode);
			}
		}
	};

	/**
	 * 根据外部图片URI来动态获得图片路径
	 */
	@SuppressWarnings("deprecation")
	private void getPicFromUri(Uri uri) {
		try {
			Cursor cursor = null;
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = managedQuery(uri, proj, null, null, null);
			if (null != cursor && cursor.moveToNext()) {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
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
			// Cursors from managedQuery are managed by the activity; this one is closed here only
			// below API 14.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Resets DataUtil before a new album pick so that stale path, bytes and size are not reused.
	 */
	private void clearImage() {
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}

	/**
	 * Opens the system picker on external images; the result comes back as ACTION_SELECT_HEADER.
	 */
	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.addCategory(Intent.CATEGORY_OPENABLE);
		localIntent.setAction(Intent.ACTION_GET_CONTENT);
		Intent localIntent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(localIntent2, ACTION_SELECT_HEADER);
	}

	/**
	 * Empties the given bean list and rebuilds it from every real path at index 1 or later, using
	 * the file name after the last "/" and type "3".
	 */
	private void method_sale(ArrayList<VoiceBean> _picNameList, List<String> _picList) {
		if (!_picNameList.isEmpty()) {
			_picNameList.clear();
		}
		for (int i = 1; i < _picList.size(); i++) {
			VoiceBean bean = new VoiceBean();
			bean.setFile(_picList.get(i).substring(_picList.get(i).lastIndexOf("/") + 1, _picList.get(i).length()));
			bean.setFilePath(_picList.get(i));
			bean.setType("3");
			_picNameList.add(bean);
		}
	}

	/**
	 * Releases the pixel memory of each live bitmap; the list keeps its references, and
	 * already-recycled entries are skipped.
	 */
	private void recycleInHorizListAdapter(ArrayList<Bitmap> bitmapList) {
		if (!bitmapList.isEmpty()) {
			for (Bitmap bitmap : bitmapList) {
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			}
		}
	}

	/**
	 * The list is not emptied, so on a repeated call the isRecycled check skips bitmaps that were
	 * freed before.
	 */
	private void recycleBitMapInPop() {
		if (!bitMapInPopList.isEmpty()) {
			for (Bitmap bitmap : bitMapInPopList) {
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			}
		}
	}
}
