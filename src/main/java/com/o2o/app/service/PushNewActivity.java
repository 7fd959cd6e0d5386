/*
 * Runs the screen for writing or editing a second-hand market post, either a "buy" request or a
 * "sale" listing. It collects a description, price, contact and phone, plus up to six photos from
 * the in-app camera screen or the system gallery. Photos are kept in picList, where index 0 is an
 * "image" placeholder for the add button, and are turned into VoiceBean upload records in
 * picNameList. Buy posts and edits of buy posts are uploaded from here through UpLoadAsyncTask.
 * Sale posts pass their text on to SelectCategory. UI changes are posted to mHandler, and so are
 * upload results, which arrive as broadcasts on mPublishReceiver.
 */
package com.o2o.app.service;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.PublishAdapter;
import com.o2o.app.bean.MarketDetailsBean;
import com.o2o.app.bean.PicBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileSizeUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.KillProgressUtils;
import com.o2o.app.utils.LoadIcon;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.MagusTools;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.SendCacheManager;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.PushNewItemClicker;
import com.o2o.app.utils.listener.UpLoadAsyncTask;
import com.o2o.app.utils.map.MyActivityManager;
import com.o2o.app.views.HorizontalListView;
import com.o2o.app.views.MessagDialogNew;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Passes itself to PublishAdapter as the PushNewItemClicker, so the adapter can report deletions
 * and loaded bitmaps, hide the keyboard and open the add-picture panel.
 */
public class PushNewActivity extends Base implements PushNewItemClicker{
	/**
	 * Request code for the in-app MarketPaiZhao camera screen. That screen's photos are read back
	 * from BQApplication.getBitmapPaths() in onActivityResult, not from the result Intent.
	 */
	private final int PAIZHAO = 12345;
	/**
	 * Request code used by getPicFromLocal for the system image picker.
	 */
	public final int GALLERY_ACTIVITY = 1002;
	/**
	 * Same value as the literal case 1 in onActivityResult, which loads the picture from
	 * data.getData() through MediaStore.
	 */
	public final int CHOOSE_PICTURE = 1;
	/**
	 * Set to "3" before the gallery picker is opened, and copied onto the VoiceBean that the
	 * gallery branch creates.
	 */
	private String type = "1";// 资源来源 ：1- 从相机拍照 2-相机读取 3-从相册选择
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	private String picPath1 = null;// 文件在sd卡路径
	private byte[] picRes = null;// 文件的byte数组
	private int picSize = 0;// 文件的字节长度
	/**
	 * The leading "/" is the only separator between targetDir's canonical path and the file name,
	 * because saveMyBitmap joins the two with plain string concatenation.
	 */
	private String picpath = "/bqpic";// 保存图片的文件名前缀
	private int imgindex = 0;
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|"
			+ "@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|"
			+ "[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|"
			+ "[.org]{4}|[http://]{7}|[ftp://]{6}$";

	private Pattern pattern = Pattern.compile(reg);
	private Bitmap bitmap22 = null;

	// 消息标记的定义，发送标记与接收标记
	public static final int ADDPRODUCT_IWANTBUY = 0x7e;
	/**
	 * What-codes for mHandler. handleMessage switches on them, so every value must stay distinct.
	 */
	public static final int EDITPRODUCT_IWANTBUY = 0x4ed;
	public static final int IMAGECENTERGONE = 0x71;
	public static final int IMAGECENTERVISIBLE = 0x72;
	public static final int IMAGECENTERGONEDOWNLOADER = 0x73;
	public static final int IMAGECENTERVISIBLEDOWNLOADER = 0x74;
	public static final int LOGICHANDVIEW = 0x7f;
	public static final int CLOSE_DIALOG_DOWNIMAGE = 0x4ee;
	public static final int FILLDATA = 0x3eb;
	private MessagDialogNew messageDialogNew;
	/**
	 * Index 0 always holds the "image" placeholder and real file paths start at index 1, so the
	 * photo count is size() - 1. PublishAdapter gets this same list object, so anything appended
	 * here appears after notifyDataSetChanged.
	 */
	private List<String> picList;// 存储照片的集合
	/**
	 * Rebuilt from picList by method_sale when the next or publish button is pressed, then stored
	 * in mSession, where the upload methods read it back.
	 */
	private ArrayList<VoiceBean> picNameList;
	private DisplayImageOptions options;
	private Session mSession;
	/**
	 * Set to true by textWatcher when the price does not parse as an int. While it is true, both
	 * checkConent methods reject the form.
	 */
	private boolean mark = false;
	private LinearLayout llt_max, llt_01 , lly_pic , lly_img ,lly_cancel;
	private Animation animation1;
	private TextView et_pricelast;
	private File targetDir;
	private String mineord_gone_type;
	private ProgressDialog progressDialog;
	private String pulishType;
	private HorizontalListView mHorizontalListView;
	private PublishAdapter mHorizListAdapter;
	private LoadIcon loadImageThread;
	private ExecutorService loadImageThreadPool;
	private RelativeLayout layoutHorizontalListViewout;
	private ImageView imageAddPicture;
	private EditText editDesc;
	private EditText editPerson;
	private EditText editTele;
	private EditText editPrice;
	private String tmp;
	/**
	 * Written by saveMyBitmap before the file is opened. Callers read it right after saving to
	 * learn the path that was written.
	 */
	private String newpath;// 最近保存图片的路径
	private long ltime1;
	private TextView tv_price;
	private String editproductType;// 默认为空,编辑时为iwantbuy或者iwantsale
	private ProgressDialog dialogDownImage;
	private MessagDialogNew messageDialogEdit;
	private MarketDetailsBean mDetailsBean;
	private MessagDialogNew messageDialog1;
	private boolean resetText;

	/**
	 * The order of steps matters. The placeholder must be in picList before initViews builds the
	 * adapter. The intent extras must be read before initViews branches on them. initDemo needs
	 * the adapter that initViews creates. init must run before delBuffer, because it sets
	 * mActivityManager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(PushNewActivity.this);
		MyActivityManager.getInstance().pushOneActivity(PushNewActivity.this);
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).cacheInMemory(true)
				.cacheOnDisc(true).build();
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		picNameList = new ArrayList<VoiceBean>();
		picList = new ArrayList<String>();
		picList.add("image");
		// Registered before any upload can start, so the result broadcast is not lost. close()
		// unregisters it from onDestroy.
		registerBroadReceiver();

		// 接收传来的发布类型(iwantbuy、iwantsale或修改)
		Intent intent = this.getIntent();
		// Expected values are "iwantbuy", "iwantsale" or "修改". With "修改", the real post type comes
		// from editproductType.
		pulishType = intent.getStringExtra("marksaleorbuy");
		mineord_gone_type = intent.getStringExtra("mineord_gone_type");
		editproductType = intent.getStringExtra("editproductType");
		// 设置界面布局
		 if(LogUtils.getScreenWidth(this) < 720){
		 // Screens narrower than 720 px get the compact layout. Both layouts must contain every id
		 // that initViews looks up, or findViewById returns null.
		 setContentView(R.layout.pushnewactivitysmall);
		 }else{
		 setContentView(R.layout.pushnewactivity);
		 }
		// 获取View对象
		initViews();

		// 填充图片源
		initDemo();

		init();
	}

	private void registerBroadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// 设置我想买这条消息接收filter
		intentFilter.addAction("cn.abel.action.addproduct_buy");
		intentFilter.addAction("cn.abel.action.editproduct_buy");
		// 注册广播
		registerReceiver(mPublishReceiver, intentFilter);
	}

	/**
	 * Both actions forward the "res" extra to mHandler as LOGICHANDVIEW. If the extra is absent,
	 * the default 0 is sent, and the handler treats that as a failure.
	 */
	private BroadcastReceiver mPublishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("cn.abel.action.addproduct_buy")) {// 我想买消息发布结果处理
				int responseCode = intent.getIntExtra("res", 0);
				
				// 交给Handler处理发布结果
				Base.sendMsg(mHandler, LOGICHANDVIEW, responseCode);
			} else if (action.equals("cn.abel.action.editproduct_buy")) {
				int responseCode = intent.getIntExtra("res", 0);
				// 交给Handler处理发布结果
				Base.sendMsg(mHandler, LOGICHANDVIEW, responseCode);
			}
		}
	};

	private void initViews() {
		tv_price = (TextView) findViewById(R.id.tv_price);
		editDesc = (EditText) findViewById(R.id.expr_service_received_et);
		// 加入editext监听
		editDesc.addTextChangedListener(new TextWatcher() {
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
				// Allowed characters: word characters, the CJK range 一 to 龥, whitespace, and the
				// listed ASCII and full-width punctuation. The whole text must consist of them.
				String regularExpression = "[\\w一-龥`~!@#$%^&*()+=|{}':;\",\\t\\r\\n\\s//[//]/.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？～《》]+";
				// 一个单词
				boolean look = s.toString().matches(regularExpression);
				// Only the last character is removed, and only while pos is at most 10, that is,
				// for text of up to 11 characters. Deleting from the Editable triggers this
				// watcher again, so the shortened text is checked again and can lose more
				// characters.
				if (!look && s.length() > 0) {
					int pos = s.length() - 1;
					char backChar = s.charAt(pos);
					if (pos <= 10) {
						s.delete(pos, pos + 1);
						Toast toast = Toast.makeText(getApplicationContext(),
								"不支持表情图片，您只能输入文字、数字、英文", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		});
		editPrice = (EditText) findViewById(R.id.et_price);
		et_pricelast = (TextView) findViewById(R.id.et_pricelast);
		editPerson = (EditText) findViewById(R.id.et_sendperson);
		// Pre-fills the logged-in user's phone. In edit mode it is replaced below by the post's
		// own phone, if that is non-empty.
		String userformTel = PublicDataTool.userForm.getTel();
		editTele = (EditText) findViewById(R.id.et_tele);
		editTele.setText(userformTel);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// 根据不同传值改变标题
		if (!TextUtils.isEmpty(pulishType)) {
			if (TextUtils.equals(pulishType, "iwantbuy")) {
				String titleResourceBuy = getResources().getString(
						(R.string.publish_hopebuy));
				tv_title.setText(titleResourceBuy);
				et_pricelast.setVisibility(View.VISIBLE);
				et_pricelast.setText("元以下");
				tv_price.setText("求购价格");
			} else if (TextUtils.equals(pulishType, "iwantsale")) {
				String titleResourceSale = getResources().getString(
						(R.string.publish_secondhand));
				tv_title.setText(titleResourceSale);
				et_pricelast.setVisibility(View.VISIBLE);
				et_pricelast.setText("元");
				tv_price.setText("物品价格");
			} else if (TextUtils.equals(pulishType, "修改")) {// 是编辑帖子
				if (TextUtils.equals(editproductType, "iwantbuy")) {
					String titleResourceBuy = getResources().getString(
							(R.string.publish_hopebuy));
					tv_title.setText(titleResourceBuy);
					et_pricelast.setVisibility(View.VISIBLE);
					et_pricelast.setText("元以下");
					tv_price.setText("求购价格");
				} else if (TextUtils.equals(editproductType, "iwantsale")) {
					String titleResourceSale = getResources().getString(
							(R.string.publish_secondhand));
					tv_title.setText(titleResourceSale);
					et_pricelast.setVisibility(View.VISIBLE);
					et_pricelast.setText("元");
					tv_price.setText("物品价格");
				}
			}
		}
		// Repurposed as a link that opens the bundled posting-rules page in WebViewActivity.
		Button btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText(getResources().getString(
				(R.string.send_state)));
		btn_publish.setOnClickListener(new ClickEvent());
		// 横向的ListView
		layoutHorizontalListViewout = (RelativeLayout) findViewById(R.id.layoutHorizontalListViewout);
		// Starts hidden. An IMAGECENTERGONE message shows the strip and hides the big add-picture
		// image once there are photos.
		layoutHorizontalListViewout.setVisibility(View.GONE);
		imageAddPicture = (ImageView) findViewById(R.id.imageaddpicnumber);
		imageAddPicture.setOnClickListener(new ClickEvent());
		mHorizontalListView = (HorizontalListView) findViewById(R.id.horizontalScrollViewPush);
		if (mHorizListAdapter == null) {
			mHorizListAdapter = new PublishAdapter(this, picList, this, this);
			mHorizontalListView.setAdapter(mHorizListAdapter);
		}
		
		// Sale flows say "next step" because commentContent sends them to SelectCategory. Buy
		// flows say "confirm publish" because they upload directly.
		Button buttonNextStep = (Button) findViewById(R.id.btn_fpass);
		 //根据不同传值改变按钮文字:下一步
		 if(!TextUtils.isEmpty(pulishType)){
		 if(TextUtils.equals(pulishType,"iwantsale")){
		 buttonNextStep.setText("下一步");
		 }else if(TextUtils.equals(pulishType,"iwantbuy")){
		 buttonNextStep.setText("确认发布");
		 }else if(TextUtils.equals(pulishType,"修改")){//是编辑帖子
		 if(TextUtils.equals(editproductType,"iwantsale")){
		 buttonNextStep.setText("下一步");
		 }else if(TextUtils.equals(editproductType,"iwantbuy")){
		 buttonNextStep.setText("确认发布");
		 }
		 }
		 }
		buttonNextStep.setOnClickListener(new ClickEvent());

		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.score_business_query_enter);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(new ClickEvent());
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		lly_pic = (LinearLayout) findViewById(R.id.lly_pic);
		lly_pic.setOnClickListener(new ClickEvent());
		lly_img = (LinearLayout) findViewById(R.id.lly_img);
		lly_img.setOnClickListener(new ClickEvent());
		lly_cancel = (LinearLayout) findViewById(R.id.lly_cancel);
		lly_cancel.setOnClickListener(new ClickEvent());
		
		// 当是编辑帖子的时候，赋值数据到控件
		if (TextUtils.equals(pulishType, "修改")) {
			
			// Edit mode depends on mSession already holding the MarketDetailsBean of the post
			// being edited.
			mDetailsBean = mSession.getMarketDetailsBean();

			ArrayList<PicBean> pics = mDetailsBean.getPics();
			// The waiting dialog is created only when there are pictures to download.
			// CLOSE_DIALOG_DOWNIMAGE dismisses it.
			dialogDownImage = pics.isEmpty() ? null : DialogUtil.waitingDialog(this);
			
			// Added to each file name so that downloads started in the same millisecond T still
			// differ, for example picpath+T+"0.jpg" and picpath+T+"1.jpg".
			int downIndex = 0;
			for (final PicBean bean : pics) {
				
				String finalImageUrl = Session.getImageUrlFirst(bean.getPic());
				LogUtils.D("devlog--编辑跳蚤-" + finalImageUrl);
				FinalHttp finalHttp_downImage = new FinalHttp();
				
				long currSystemTime = (new Timestamp(System
						.currentTimeMillis())).getTime();
				String saveDownBitmapName = null;
				try {
					saveDownBitmapName = targetDir.getCanonicalPath()
							+ picpath + currSystemTime + (downIndex++) + ".jpg";
					LogUtils.D("devlog--saveImagePath=" + saveDownBitmapName);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Each picture is downloaded to its own local file. Its path is added to picList
				// only in onSuccess, so picList follows the order in which downloads finish.
				finalHttp_downImage.download(finalImageUrl, saveDownBitmapName,
						false, new AjaxCallBack<File>() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(File t) {
								super.onSuccess(t);
								picList.add(t.getPath());
								sendMsg(mHandler, IMAGECENTERGONE, "");
								// The dialog closes when the downloaded count equals the server's
								// count. For example, with 3 pictures, the third success leaves
								// picList at size 4, and 4 - 1 = 3.
								int picsSizeFromeServer = pics.size();
								// picList的第一项是添加按钮占位
								int picsCurPicList = picList.size() - 1;
								if(picsSizeFromeServer == picsCurPicList){
									sendMsg(mHandler,CLOSE_DIALOG_DOWNIMAGE,"");
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								// The first failed download closes the dialog, even if other
								// downloads are still running.
								sendMsg(mHandler,CLOSE_DIALOG_DOWNIMAGE,"");
								Session.displayToastShort(PushNewActivity.this,
										"下载图片失败");
								LogUtils.D("devlog-onFailure-downImage="
										+ strMsg);
							}
						});
			}
			
			String decString = mDetailsBean.getContent();
			String price = mDetailsBean.getPrice();
			String contact = mDetailsBean.getContact();
			String phone = mDetailsBean.getCellphone();
			if (!TextUtils.isEmpty(decString)) {
				editDesc.setText(decString);
			}
			if (!TextUtils.isEmpty(price)) {
				editPrice.setText(price);
			}
			if (!TextUtils.isEmpty(contact)) {
				editPerson.setText(contact);
			}
			if (!TextUtils.isEmpty(phone)) {
				editTele.setText(phone);
			}
		}
	}

	// 下载图片成功显示图片
	public void method_display(Bitmap loadedImage){
		// Saves the bitmap as picpath plus the current millisecond time, appends the resulting
		// newpath to picList and asks mHandler to refresh the strip. It is reached from
		// fillPicList and from imageLoader_method.
		long currSystemTime = (new Timestamp(System.currentTimeMillis()))
				.getTime();
		String saveLoadBitmapName = picpath + currSystemTime;
		try {
			saveMyBitmap(loadedImage, saveLoadBitmapName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		picList.add(newpath);
		LogUtils.D("devlog--loadnewpath-->" + newpath);
		sendMsg(mHandler, PushNewActivity.IMAGECENTERGONE, "");
	}
	
	// 外部在图片查看器对图片进行删除操作
	@Override
	public void deleteItemClicker(int position, int dataSize) {
		// A dataSize of 1 is treated as the empty state, which brings back the big add button and
		// hides the strip. Any other size keeps the strip and refreshes it.
		if (dataSize == 1) {
			sendMsg(mHandler, IMAGECENTERVISIBLE, "");
		} else {
			sendMsg(mHandler, IMAGECENTERGONE, "");
		}
	}

	/**
	 * A new instance is attached to each clickable view, and onClick dispatches on the view id.
	 */
	private class ClickEvent  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// This local variable shadows the field mark and holds only the clicked view's id.
			int mark = v.getId();
			switch (mark) {
			case R.id.lly_cancel:
				llt_01.setVisibility(View.GONE);
				llt_max.setVisibility(View.GONE);
				break;
			// Back button: frees the gallery bitmap, hides the soft keyboard for all four fields
			// and finishes, unless the activity is already finishing.
			case R.id.btn_back:
				if (bitmap22 != null && !bitmap22.isRecycled()) {
					bitmap22.recycle();
					bitmap22 = null;
				}
				if (picList.isEmpty()) {
					picList.clear();
					sendMsg(mHandler, IMAGECENTERVISIBLE, "");
				}
				Session.hideIM(PushNewActivity.this,editDesc);
				Session.hideIM(PushNewActivity.this,editPrice);
				Session.hideIM(PushNewActivity.this,editPerson);
				Session.hideIM(PushNewActivity.this,editTele);
				if(!isFinishing()){
					finish();
				}
				break;
			case R.id.imageaddpicnumber:
				showPanel();
				HiddenKeyboard();
				break;
			case R.id.llt_max:
				if (llt_max.getVisibility() == View.VISIBLE) {
					llt_max.setVisibility(View.GONE);
				}
				break;
			case R.id.lly_pic:
				// isFastDoubleClick filters rapid repeat taps, so the camera screen cannot be
				// launched twice.
				if (!DoubleClickListener.isFastDoubleClick()) {
					// 判断系统使用相机
					if (!MagusTools.isCameraCanUse()) {				
						// When MagusTools reports that the camera cannot be used, a one-button
						// dialog asks the user to grant permission or use the gallery. Its button
						// also closes the panel.
						int weith = LogUtils.getScreenWidth(PushNewActivity.this);
					    messageDialogNew = new MessagDialogNew(
								PushNewActivity.this,
								"您的相机设置了权限限制，请您打开权限或拍照后从相册选取",
								1, R.style.ChangePwdDialog_new);
						messageDialogNew.setCancelable(false);
						messageDialogNew.setScreenWidth(weith);
						messageDialogNew.setTitle(R.string.tipsmessage);
						messageDialogNew.setIknown(R.string.confirm,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										messageDialogNew.dismiss();
										llt_max.setVisibility(View.GONE);
									}
								});
						messageDialogNew.show();
					} else {
						KillProgressUtils.killAll(PushNewActivity.this);
						int picSize = picList.size();
						Intent intent1 = new Intent(PushNewActivity.this,
								MarketPaiZhao.class);
						// Tells the camera screen how many photos already exist, excluding the
						// placeholder. For example, two photos make picList size 3, so 2 is
						// passed.
						intent1.putExtra("picturenumber", picSize - 1);
						startActivityForResult(intent1,PAIZHAO);
						llt_max.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.lly_img:
				// delBuffer depends on mActivityManager from init(). The picker result is handled
				// by the GALLERY_ACTIVITY branch of onActivityResult.
				delBuffer();
				type = "3";
				llt_max.setVisibility(View.GONE);
				getPicFromLocal();
				break;
			case R.id.btn_publish:
				Intent intent = new Intent(PushNewActivity.this,WebViewActivity.class);
				intent.putExtra("name", "发布须知");
				intent.putExtra("url", "file:///android_asset/fabuxuzhi.html");
				startActivity(intent);
				break;
			case R.id.btn_fpass:
				// picNameList is rebuilt from picList before validation, because checkConentSale
				// requires it to be non-empty. The same list is then stored in mSession, which the
				// upload methods read.
				method_sale(picNameList, picList);
				// 把图片的集合传给mSession
				mSession.setPicNameList(picNameList);
				// 判断加强版我想买
				if(!TextUtils.isEmpty(pulishType)){
					if(TextUtils.equals(pulishType,"iwantbuy")){
						boolean isComplete =  checkConentBuy();// true  or false
						if(isComplete){
							commentContent();
						}
				}else if(TextUtils.equals(pulishType,"iwantsale")){
					boolean isComplete =  checkConentSale();//  true  or false
					if(isComplete){
						commentContent();
					}
				}else if(TextUtils.equals(pulishType,"修改")){
					if(TextUtils.equals(editproductType,"iwantbuy")){
						boolean isComplete =  checkConentBuy();//  true  or false
						if(isComplete){
							commentContent();
						}
					}else if(TextUtils.equals(editproductType,"iwantsale")){
						boolean isComplete =  checkConentSale();//  true  or false
						if(isComplete){
							commentContent();
						}
					}
				}
				}
				break;
			}
		}
		/**
		 * Sale flows, new or edited, pass the trimmed fields to SelectCategory. An edit is marked
		 * with editproductType "修改" and mineord_gone_type "default". Buy flows post
		 * ADDPRODUCT_IWANTBUY or EDITPRODUCT_IWANTBUY, so the upload starts from mHandler.
		 */
		private void commentContent() {
			if (TextUtils.equals(pulishType, "iwantsale")) {
				String editdesc = editDesc.getText().toString().trim();
				String editprice = editPrice.getText().toString().trim();
				String editperson = editPerson.getText().toString().trim();
				String edittele = editTele.getText().toString().trim();
				Intent intentToSome = new Intent();
				intentToSome.setClass(PushNewActivity.this,
						SelectCategory.class);
				Bundle bundle = new Bundle();
				bundle.putString("mineord_gone_type", mineord_gone_type);
				bundle.putString("editDesc", editdesc);
				bundle.putString("editPrice", editprice);
				bundle.putString("editPerson", editperson);
				bundle.putString("editTele", edittele);
				intentToSome.putExtras(bundle);
				startActivity(intentToSome);
			} else if (TextUtils.equals(pulishType, "iwantbuy")) {
				sendMsg(mHandler, ADDPRODUCT_IWANTBUY, "");
			} else if (TextUtils.equals(pulishType, "修改")) {
				if (!TextUtils.isEmpty(editproductType)) {
					if (TextUtils.equals(editproductType, "iwantbuy")) {
						sendMsg(mHandler, EDITPRODUCT_IWANTBUY, "");
					} else if (TextUtils.equals(editproductType, "iwantsale")) {
						String editdesc = editDesc.getText().toString().trim();
						String editprice = editPrice.getText().toString()
								.trim();
						String editperson = editPerson.getText().toString()
								.trim();
						String edittele = editTele.getText().toString().trim();
						// 将所有字符串参数传到下一步
						Intent intentToSome = new Intent();
						intentToSome.setClass(PushNewActivity.this,
								SelectCategory.class);
						Bundle bundle = new Bundle();
						bundle.putString("editproductType", "修改");
						bundle.putString("mineord_gone_type", "default");
						bundle.putString("editDesc", editdesc);
						bundle.putString("editPrice", editprice);
						bundle.putString("editPerson", editperson);
						bundle.putString("editTele", edittele);
						intentToSome.putExtras(bundle);
						startActivity(intentToSome);
					}
				} else {
					LogUtils.D("editproductType is null");
				}
			}
		}
	}

	private void deleteCodesEditProduct() {

	}

	/**
	 * Builds stringlist in the same shape as picList: the "image" placeholder at index 0, then
	 * each PicBean URL in server order.
	 */
	private void changeMethod(ArrayList<PicBean> pics, FinalBitmap finalBitmap) {
		stringlist = new ArrayList<String>();
		stringlist.add("image");
		for (PicBean picbean : pics) {
			String url = picbean.getPic();
			stringlist.add(url);
		}
	}

	private ArrayList<String> stringlist;

	/*
	 * 是否能 下一步
	 */
	private boolean checkConentSale() {

		// The checks run in a fixed order, and only the first failure is shown as a dialog before
		// false is returned. A sale needs at least one picture. The trimmed description must have
		// 4 or more characters, so "abc" is rejected. The price must be present and mark must be
		// false. Contact and phone must be non-empty.
		boolean isComplete = false;
		String editDec = editDesc.getText().toString().trim();
		String editPri = editPrice.getText().toString().trim();
		String editPer = editPerson.getText().toString().trim();
		String editPho = editTele.getText().toString().trim();
		if (picNameList.isEmpty()) {
			showDolg("请上传物品图片");
		} else if (TextUtils.isEmpty(editDec)) {
			showDolg("请填写商品描述");
		} else {
			String text4NumDec = editDesc.getText().toString().trim();
			if (text4NumDec.length() < 4) {
				showDolg("物品标题/描述不能少于4个字");
			}
			else if (TextUtils.isEmpty(editPri)) {
			showDolg("请填写商品价格");
			}
			else if (!TextUtils.isEmpty(editPri)&& mark) {
				showDolg("商品价格只能输入数字");
				}
			else if (TextUtils.isEmpty(editPer)) {
				showDolg("请填写联系人");
			} else if (TextUtils.isEmpty(editPho)) {
				showDolg("请填写联系电话");
			} else {
				isComplete = true;
			}
		}

		return isComplete;

	}

	/**
	 * The same checks as checkConentSale, except that no picture is required for a buy request.
	 */
	private boolean checkConentBuy() {
		// 获取编辑框中内容
		boolean isComplete = false;
		String editDec = editDesc.getText().toString().trim();
		String editPri = editPrice.getText().toString().trim();
		String editPer = editPerson.getText().toString().trim();
		String editPho = editTele.getText().toString().trim();
		if (TextUtils.isEmpty(editDec)) {
			showDolg("请填写商品描述");
		} else {
			String text4NumDec = editDesc.getText().toString().trim();
			if (text4NumDec.length() < 4) {
				showDolg("物品标题/描述不能少于4个字");
			} else if (TextUtils.isEmpty(editPri)) {
				showDolg("请填写商品价格");
			} else if (!TextUtils.isEmpty(editPri) && mark) {
				showDolg("商品价格只能输入数字");
			} else if (TextUtils.isEmpty(editPer)) {
				showDolg("请填写联系人");
			} else if (TextUtils.isEmpty(editPho)) {
				showDolg("请填写联系电话");
			} else {
				isComplete = true;
			}
		}

		return isComplete;
	}

	/*
	 * 显示提示对话框
	 */
	private void showDolg(String title) {
		// Each call replaces messageDialog1, so the button's dismiss() closes the most recently
		// shown prompt. Dialogs cannot be cancelled by back or by touching outside.
		int weith = LogUtils.getScreenWidth(PushNewActivity.this);
		messageDialog1 = new MessagDialogNew(
				PushNewActivity.this, title, 1,
				R.style.ChangePwdDialog_new);
		messageDialog1.setCancelable(false);
		messageDialog1.setScreenWidth(weith);
		messageDialog1.setTitle(R.string.tipsmessage);
		messageDialog1.setIknown(R.string.confirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog1.dismiss();
					}
				});
		messageDialog1.show();
	}

	public void showPanel() {
			// Allows up to six photos. With six, picList has size 7, 7 - 1 = 6 is not below 6, and
			// the limit toast is shown instead of the panel.
			if (picList.size() - 1  < 6){
				llt_max.setVisibility(View.VISIBLE);
				// The alpha of 200 out of 255 applies to the overlay's background drawable,
				// dimming the screen behind the sliding panel.
				llt_max.getBackground().setAlpha(200);
				llt_01.startAnimation(animation1);
				llt_01.setVisibility(View.VISIBLE);
			}else {
				Session.displayToastLong(this, "最多支持上传6张照片");
			}
	}

	/**
	 * Launches a PICK over MediaStore's external images with GALLERY_ACTIVITY. The chosen Uri
	 * comes back in onActivityResult.
	 */
	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.addCategory("android.intent.category.OPENABLE");
		localIntent
				.setAction("android.intent.action.GET_CONTENT");
		Intent localIntent2 = new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(localIntent2, GALLERY_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		llt_01.setVisibility(View.GONE);
		// The switch runs if the result is OK or if data is non-null. In the gallery branch, a
		// null data makes data.getData() throw, and the outer catch then skips the pick.
		if (RESULT_OK == resultCode || data != null) {
			switch (requestCode) {
			case GALLERY_ACTIVITY:
				// clearImage runs first so that the DataUtil values come only from this pick, even
				// if getPicFromUri fails partway.
				clearImage();
				try {
					InputStream imgIs = null;
					Uri selectedImageUri = data.getData();
					getPicFromUri(selectedImageUri);
					if (selectedImageUri != null) {
						try {
							// inSampleSize 3 asks the decoder for a subsampled bitmap, which keeps
							// gallery photos well below full resolution in memory.
							opts.inSampleSize = 3;
							if (bitmap22 != null && !bitmap22.isRecycled()) {
								bitmap22.recycle();
								bitmap22 = null;
							}
							imgIs = getContentResolver().openInputStream(
									selectedImageUri);
							bitmap22 = BitmapFactory.decodeStream(imgIs, null,
									opts);
						} catch (Exception e) {
						}
					}
					 // The size figure comes from FileSizeUtil for the path getPicFromUri stored.
					 // Above 300, bitmap22 is also placed in SendCacheManager and the input stream
					 // is closed here.
					 Double fileSize =
					 Double.parseDouble(FileSizeUtil.getAutoFileOrFilesSize(DataUtil
					 .getPicPath()));
					 if (fileSize > 300){
					 SendCacheManager.setBitmapCache(bitmap22);
					 ByteArrayOutputStream stream = new
					 ByteArrayOutputStream();
					 bitmap22.compress(Bitmap.CompressFormat.JPEG, 30,
					 stream);
					imgIs.close();
					}
					ltime1 = (new Timestamp(System.currentTimeMillis()))
							.getTime();
					try {
						// 保存返回的图片到本地
						saveMyBitmap(bitmap22, picpath + ltime1 + imgindex
								+ MagusTools.randomNumber(10));
					} catch (IOException e) {
						e.printStackTrace();
					}
					VoiceBean bean = new VoiceBean();
					bean.setFile(picpath + ltime1 + imgindex
							+ MagusTools.randomNumber(10) + ".jpg");
					// The bean's path is taken from newpath, which is the file saveMyBitmap
					// actually wrote.
					bean.setFilePath(newpath);
					bean.setType(type);
					picNameList.add(bean);
					picList.add(newpath);
					sendMsg(mHandler, IMAGECENTERGONE, "");
				} catch (Exception e) {
				}
				break;
			// 相机返回
			case PAIZHAO:
				// The camera screen stores its photo paths in BQApplication. Each path becomes a
				// VoiceBean named after the text following its last "/", so "/a/b/x.jpg" becomes
				// "x.jpg".
				BQApplication myapp = (BQApplication) this.getApplication();
				List<String> picList1 = new ArrayList<String>();
				picList1.addAll(myapp.getBitmapPaths());
				for (int i = 0; i < picList1.size(); i++) {
					VoiceBean bean = new VoiceBean();
					bean.setFile(picList1.get(i).substring(
							picList1.get(i).lastIndexOf("/") + 1,
							picList1.get(i).length()));

					bean.setFilePath(picList1.get(i));
					bean.setType("3");
					picNameList.add(bean);
				}
				// Appended in the same order as the beans above, so picList and picNameList stay
				// parallel for these photos.
				picList.addAll(myapp.getBitmapPaths());
				sendMsg(mHandler, IMAGECENTERGONE, "");
				break;

			case 1:// 调用系统相机并返回拍摄好的图片
				// 当用相机拍照后返回一个result字符串 ,用uri响应相机
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					// The full-size bitmap from MediaStore is written through saveMyBitmap, then
					// recycled here once newpath is known.
					saveMyBitmap(photo, picpath + ltime1 + imgindex);
					if (photo != null) {
						photo.recycle();
						photo = null;
					}
					VoiceBean bean = new VoiceBean();
					bean.setFile(picpath + ltime1 + imgindex + ".jpg");
					bean.setFilePath(newpath);
					bean.setType(type);
					picNameList.add(bean);
					picList.add(newpath);
					sendMsg(mHandler, IMAGECENTERGONE, "");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	// 清空已选图片的缓存数据
	private void clearImage() {
		// Resets the shared DataUtil picture state. If getPicFromUri then fails, the path stays ""
		// and the size stays 0.
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");

	}

	private void getPicFromUri(Uri uri) {
		try {
			String[] data = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, data, null, null, null);
			if (cursor != null) {
				int index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				picPath1 = cursor.getString(index);
			} else {
				picPath1 = Uri.decode(uri.toString());
				picPath1 = picPath1.replace("file://", "");
			}
			File file = new File(picPath1);
			// The file length is cast to int, so the stored size is exact only for files under 2
			// GB.
			picSize = (int) file.length();
			picRes = FileUtil.getFileBytes(picPath1);
			DataUtil.setPicPath(picPath1);
			DataUtil.setPicRes(picRes);
			DataUtil.setPicSize(picSize);
			// The cursor comes from managedQuery, which ties it to the activity's lifecycle. The
			// explicit close happens only below API 14.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to targetDir's canonical path + bitName + ".jpg" and
	 * records that path in newpath. If a file with that name already exists, the FileOutputStream
	 * overwrites it. The bitmap is handed to Session.recybitmap after compressing, so callers
	 * should not reuse it.
	 */
	public void saveMyBitmap(Bitmap bitmap, String bitName) throws IOException {
		File f = new File(targetDir.getCanonicalPath() + bitName + ".jpg");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			newpath = f.getPath();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event is handled here (repeat count 0). It frees the gallery
		// bitmap, hides the keyboard, finishes and returns true to consume the event. Every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (bitmap22 != null && !bitmap22.isRecycled()) {
				bitmap22.recycle();
				bitmap22 = null;
			}
			if (picList.isEmpty()) {
				picList.clear();
			}
			onBackPressed();
			Session.hideIMSimple(PushNewActivity.this);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public ArrayList<VoiceBean> getPicNameList() {
		return picNameList;
	}

	public void setPicNameList(ArrayList<VoiceBean> picNameList) {
		this.picNameList = picNameList;
	}

	private ProgressDialog dialogAddproduct;

	/**
	 * Must run after initViews, because LoadIcon receives mHorizListAdapter together with this
	 * progress dialog.
	 */
	private void initDemo() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在为您打开");
		progressDialog.setIndeterminate(false);
		loadImageThread = new LoadIcon(mHorizListAdapter, progressDialog);
	}

	@Override
	protected void onDestroy() {
		// After onDestroy, mHorizListAdapter is null, which is why IMAGECENTERGONE checks for
		// null. close() unregisters the receiver, and that may happen only once per registration.
		super.onDestroy();
		if (mHorizListAdapter != null) {
			mHorizListAdapter = null;
		}
		close();
		delBuffer();
	}

	/**
	 * Recycles every non-null bitmap in the list that is not already recycled. An empty list
	 * returns at once.
	 */
	private void recycleInHorizListAdapter(ArrayList<Bitmap> bitmapList) {
		if (bitmapList.isEmpty()) {
			return;
		} else {
			for (Bitmap bitmap : bitmapList) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	// 清理后台服务
	private void delBuffer() {
		// 获取当前正在运行的service的信息
		System.gc();
		// Refreshes the process list, then calls killBackgroundProcesses for each package of any
		// process whose importance number is above IMPORTANCE_VISIBLE, meaning less important,
		// unless that process is named "com.o2o.app". Each package name is logged to
		// mCleanInfoStringBuffer.
		mRunningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
		if (mRunningAppProcessInfoList != null) {
			// 通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程
			for (int i = 0; i < mRunningAppProcessInfoList.size(); i++) {
				ActivityManager.RunningAppProcessInfo mRunningAppProcessInfo = mRunningAppProcessInfoList
						.get(i);
				if (mRunningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					// 一般数值大于RunningAppProcessInfo.IMPORTANCE_VISIBLE的进程都是长时间没用或者空进程了
					// 一般数值大于RunningAppProcessInfo.IMPORTANCE_VISIBLE的进程都是可以kill的
					String[] pkgList = mRunningAppProcessInfo.pkgList;// 获得运行在该进程里的所有应用程序包
					for (int j = 0; j < pkgList.length; j++) {
						if(!mRunningAppProcessInfo.processName.equals(
								"com.o2o.app")){
							mActivityManager.killBackgroundProcesses(pkgList[j]);
						// 调用ActivityManager的killBackgroundProcesses(String
						// packageName)方法杀死后台进程
						mCleanInfoStringBuffer.append(pkgList[j]
								+ " is killed...\n");
						}
					}
				}
			}
		}
	}

	/**
	 * Unregisters mPublishReceiver, broadcasts CLOSE_SYSTEM_DIALOGS and calls the superclass
	 * finish(). Unregistering a receiver that is not registered throws IllegalArgumentException,
	 * so this must run once per registerBroadReceiver.
	 */
	public void close() {
		unregisterReceiver(mPublishReceiver);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		sendBroadcast(intent);
		super.finish();
	}

	/**
	 * In MB, computed by getTotalMemory, for example 2048000 kB / 1024 = 2000.
	 */
	private long totalMemory;
	/**
	 * In MB, computed by getAvailMemory.
	 */
	private long availMemory;
	List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfoList;
	private ActivityManager mActivityManager;
	private StringBuffer mCleanInfoStringBuffer;

	/**
	 * Sets mActivityManager and the process list, which delBuffer relies on, and records both
	 * memory figures.
	 */
	private void init() {
		mCleanInfoStringBuffer = new StringBuffer();
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		totalMemory = getTotalMemory();
		availMemory = getAvailMemory();
		mRunningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
	}

	/**
	 * The first line of /proc/meminfo has the form "MemTotal: N kB". Splitting on whitespace puts
	 * N at index 1, and dividing by 1024 gives MB. If reading fails, the method returns 0.
	 */
	private long getTotalMemory() {
		String filePath = "/proc/meminfo";// 系统内存信息文件
		String lineString;
		long totalMemorySize = 0;

		try {
			FileReader fileReader = new FileReader(filePath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);

			lineString = bufferedReader.readLine();// 读取meminfo第一行，系统 总

			// 获得系统总内存，单位是KB
			totalMemorySize = Integer.valueOf(lineString.split("\\s+")[1])
					.intValue();
			bufferedReader.close();

		} catch (IOException e) {
		}
		return totalMemorySize / 1024;
	}

	/**
	 * MemoryInfo.availMem is in bytes, so dividing by 1024 * 1024 gives MB. For example, 536870912
	 * becomes 512.
	 */
	private long getAvailMemory() {
		// 获取android当前可用内存大小
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(outInfo);
		return outInfo.availMem / (1024 * 1024);
	}

	private void addProduct_iwantBuy() {
		// Stored in dialogAddproduct so that the LOGICHANDVIEW handling can dismiss it when the
		// result arrives.
		dialogAddproduct = DialogUtil.waitingDialog(this);
		String url = Constant.FileUploadServlet;
		// 从编辑框中获取内容
		String editdesc = editDesc.getText().toString().trim();
		String editprice = editPrice.getText().toString().trim();
		String editperson = editPerson.getText().toString().trim();
		String edittele = editTele.getText().toString().trim();
		String typePass = null;
		// Wire values: "1" for buy and "0" for sale. typeId is fixed at "0" with an empty typeName
		// because buy posts have no category.
		if (TextUtils.equals(pulishType, "iwantbuy")) {
			typePass = "1";
		} else if (TextUtils.equals(pulishType, "iwantsale")) {
			typePass = "0";
		}

		Map paramMap = new HashMap();
		paramMap.put("url", "/service/secondaryMarket/addProduct.json");
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramMap.put("type", typePass);
		paramMap.put("price", editprice);
		paramMap.put("desc", editdesc);
		paramMap.put("contact", editperson);
		paramMap.put("cellphone", edittele);
		paramMap.put("estateId", PublicDataTool.userForm.getEstateId());
		paramMap.put("typeId", "0");
		paramMap.put("typeName", "");
		// Uses the list that the btn_fpass click saved into mSession, not the field. No voice
		// files are sent, so voiceList stays empty.
		ArrayList<VoiceBean> picNameList = mSession.getPicNameList();
		ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
		UpLoadAsyncTask upLoadAsyncTask = new UpLoadAsyncTask(PushNewActivity.this,"market_addproduct_buy");
		upLoadAsyncTask.execute(picNameList, voiceList, paramMap, url);
	}

	/**
	 * Like addProduct_iwantBuy, but it targets editProduct.json with the post's productId ("" if
	 * no details bean), takes the type from editproductType, adds submitType "1" and sends no
	 * estateId.
	 */
	private void editProduct_buy() {
		dialogAddproduct = DialogUtil.waitingDialog(this);
		String urleditProduct = Constant.FileUploadServlet;
		// 从编辑框中获取内容
		String editdesc = editDesc.getText().toString().trim();
		String editprice = editPrice.getText().toString().trim();
		String editperson = editPerson.getText().toString().trim();
		String edittele = editTele.getText().toString().trim();
		Map paramMap = new HashMap();
		paramMap.put("url", "/service/secondaryMarket/editProduct.json");
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		if (mDetailsBean != null) {
			paramMap.put("productId", mDetailsBean.getID());
		} else {
			paramMap.put("productId", "");
		}
		// 编辑时pulishType为"修改"，真实类型在editproductType中
		String typePass = null;
		if (TextUtils.equals(editproductType, "iwantbuy")) {
			typePass = "1";
		} else if (TextUtils.equals(editproductType, "iwantsale")) {
			typePass = "0";
		}
		paramMap.put("type", typePass);
		paramMap.put("price", editprice);
		paramMap.put("desc", editdesc);
		paramMap.put("contact", editperson);
		paramMap.put("cellphone", edittele);
		paramMap.put("typeId", "0");
		paramMap.put("typeName", "");
		paramMap.put("submitType", "1");
		ArrayList<VoiceBean> picNameList = mSession.getPicNameList();
		ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
		UpLoadAsyncTask upLoadAsyncTask = new UpLoadAsyncTask(PushNewActivity.this,"market_editproduct_buy");
		upLoadAsyncTask.execute(picNameList, voiceList, paramMap, urleditProduct);

	}

	/**
	 * Created together with the activity, so every UI change posted from callbacks and the
	 * receiver runs on the thread that created it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the photo strip and hides the big add image. It then refreshes the adapter if
			// it still exists.
			case IMAGECENTERGONE:

				if (imageAddPicture.getVisibility() == View.VISIBLE) {
					imageAddPicture.setVisibility(View.GONE);
				}
				if (layoutHorizontalListViewout.getVisibility() == View.GONE) {
					layoutHorizontalListViewout.setVisibility(View.VISIBLE);
				}
				if (mHorizListAdapter != null) {
					mHorizListAdapter.notifyDataSetChanged();
				}
				break;
			case IMAGECENTERVISIBLE:
				imageAddPicture.setVisibility(View.VISIBLE);
				layoutHorizontalListViewout.setVisibility(View.GONE);
				mHorizListAdapter.notifyDataSetChanged();
				break;
			// The downloader variants only switch visibility and do not refresh the adapter.
			case IMAGECENTERGONEDOWNLOADER:
				if (imageAddPicture.getVisibility() == View.VISIBLE) {
					imageAddPicture.setVisibility(View.GONE);
				}
				if (layoutHorizontalListViewout.getVisibility() == View.GONE) {
					layoutHorizontalListViewout.setVisibility(View.VISIBLE);
				}
				break;

			case IMAGECENTERVISIBLEDOWNLOADER:

				imageAddPicture.setVisibility(View.VISIBLE);
				layoutHorizontalListViewout.setVisibility(View.GONE);

				break;
			case ADDPRODUCT_IWANTBUY:
				addProduct_iwantBuy();
				break;
			case EDITPRODUCT_IWANTBUY:
				editProduct_buy();
				break;
			case CLOSE_DIALOG_DOWNIMAGE:
				if(dialogDownImage != null){
					dialogDownImage.dismiss();
					dialogDownImage = null;
				}
				break;
			case LOGICHANDVIEW:
				// Relies on Base.sendMsg placing the int code in msg.obj as an Integer.
				int responsecode = (Integer) msg.obj;
				// 200 shows success, unless the activity is finishing, and dismisses the waiting
				// dialog. 405 opens the login error dialog. Any other code, including 0 for an
				// absent "res" extra, dismisses the waiting dialog and shows a failure toast.
				if (responsecode == 200) {
					if (!isFinishing()) {
						logicHandView();
					}
					if (dialogAddproduct != null && dialogAddproduct.isShowing()) {
						dialogAddproduct.dismiss();
						dialogAddproduct = null;
					}
				}else if(responsecode == 405){//被踢
					LoginUtils.showErrorDialog(PushNewActivity.this,PushNewActivity.this);
				}
				else {
					if (dialogAddproduct != null && dialogAddproduct.isShowing()) {
						dialogAddproduct.dismiss();
						dialogAddproduct = null;
					}
					Session.displayToastShort(getApplicationContext(), "发送失败");
				}
				break;
			}
		}
	};

	private void logicHandView() {
			showDialogSuccess();
			Session.displayToastShort(getApplicationContext(), "发送成功");
	}

	/**
	 * In edit mode, this shows messageDialogEdit, whose button finishes the activity.
	 */
	private void showDialogSuccess() {
		int weith = LogUtils.getScreenWidth(PushNewActivity.this);
		String textsString = "";
		if (TextUtils.equals(pulishType, "修改")) {
			textsString = getResources().getString(R.string.textmessageedit);
			messageDialogEdit(weith, textsString);
		}  else {
			textsString = getResources().getString(R.string.textmessagedialog);
		}
	}

	private void messageDialogNomal(int weith, String textsString, String _mineord_gone_type) {
	}

	/**
	 * The dialog cannot be cancelled. Its button dismisses it, clears the field and finishes the
	 * screen, and the null check keeps a repeat tap from running this twice.
	 */
	private void messageDialogEdit(int weith, String textsString) {
		messageDialogEdit = new MessagDialogNew(PushNewActivity.this,
				textsString, 1, R.style.ChangePwdDialog_new);
		messageDialogEdit.setCancelable(false);
		messageDialogEdit.setScreenWidth(weith);
		messageDialogEdit.setTitle(R.string.dialog_title_default);
		messageDialogEdit.setTitle(R.string.tipsmessage);
		messageDialogEdit.setIknown(R.string.iknown, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (messageDialogEdit != null){
					if (messageDialogEdit.isShowing()){
						messageDialogEdit.dismiss();
					}
					messageDialogEdit = null;
					finish();
				}
			}
		});
		messageDialogEdit.show();
	}

	@Override
	public void HiddenKeyboard() {
		// Hides the soft keyboard for each of the four input fields.
		Session.hideIM(PushNewActivity.this,editDesc);
		Session.hideIM(PushNewActivity.this,editPrice);
		Session.hideIM(PushNewActivity.this,editPerson);
		Session.hideIM(PushNewActivity.this,editTele);
	}
	/**
	 * A price that Integer.parseInt rejects sets mark and shows a toast. For example, "12.5", an
	 * empty string and "3000000000", which overflows int, all fail.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		private String str;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			str = editPrice.getText().toString().trim();
			try {
				Integer.parseInt(str);
			} catch (Exception e) {
				mark = true;
				Session.displayToastShort(mContext, "价格只能输入数字");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};
	private int cursorPos;

	/**
	 * position and later are ignored. The bitmap is saved and appended through method_display.
	 */
	@Override
	public void fillPicList(int position, String later, Bitmap loadedBitMap) {
		method_display(loadedBitMap);
	}

	/**
	 * Saves the bitmap under picpath + later. addPicList then appends newpath only if it is not
	 * already in picList.
	 */
	private void methodDisplaySimple(int position, String later,
			final Bitmap loadedBitMap) {
		String saveLoadBitmapName = picpath + later;
		try {
			saveMyBitmap(loadedBitMap, saveLoadBitmapName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		addPicList(newpath);
	}

	/**
	 * Duplicate paths, compared with equals, are logged and not added again.
	 */
	private void addPicList(String addName) {
		if (picList.contains(addName)) {
			LogUtils.I("picList  echo--> " + addName);
		} else {
			picList.add(addName);
		}
	}
	/**
	 * A waiting dialog is shown when loading starts and dismissed on failure, cancel or
	 * completion. On completion, the image is saved through method_display.
	 */
	private void imageLoader_method(String _imageUrl, ImageView _newImage) {
		ImageLoader.getInstance().displayImage(_imageUrl, _newImage, options,
				new ImageLoadingListener() {
					ProgressDialog dialog;

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						dialog = DialogUtil.waitingDialog(PushNewActivity.this);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						dialog.dismiss();
						Session.displayToastShort(mContext,"图片加载失败");
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						dialog.dismiss();
						Session.displayToastShort(mContext,"图片加载失败");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						dialog.dismiss();
						method_display(loadedImage);
						LogUtils.D("onLoadingComplete");
					}
				});

	}

	

	/**
	 * Clears the target list, then makes one bean per real photo, starting at index 1 to skip the
	 * placeholder. For example, ["image", "/x/a.jpg"] yields a single bean with file "a.jpg", path
	 * "/x/a.jpg" and type "3".
	 */
	private void method_sale(ArrayList<VoiceBean> _picNameList, List<String> _picList) {
		if (!_picNameList.isEmpty()) _picNameList.clear();
		for (int i = 1; i < _picList.size(); i++) {
			VoiceBean bean = new VoiceBean();
			bean.setFile(_picList.get(i)
					.substring(_picList.get(i).lastIndexOf("/") + 1,
							_picList.get(i).length()));
			bean.setFilePath(_picList.get(i));
			bean.setType("3");
			_picNameList.add(bean);

		}
	}

	@Override
	public void showAddPicWayPanel() {
		// The same entry point as the add-picture image, so the six-photo limit applies here as
		// well.
		showPanel();
	}
}
