/*
 * Runs the second step of posting a second-hand market listing, where the user adds up to six
 * pictures, a description, a price and contact details, either for a new buy or sale post or to
 * edit an existing one. Picture paths live in picList, which always keeps an "image" placeholder
 * entry. Gallery, camera and edit-mode downloads feed picList, and the grid adapter reads it. On
 * the next-step button, method_sale rebuilds picNameList from picList and stores it in the
 * session, the form is validated, and then a sale post moves on to SelectCategory while a buy post
 * or buy edit is uploaded with UpLoadAsyncTask. Upload results come back as broadcasts, which
 * mPublishReceiver turns into LOGICHANDVIEW messages on mHandler, and from there into the success
 * dialog, a login error dialog or a failure toast.
 */
package com.o2o.app.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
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
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.BQApplication;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.PushNewTwoAdapter;
import com.o2o.app.bean.MarketDetailsBean;
import com.o2o.app.bean.PicBean;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.MineOrdNewActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DataUtil;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.FileSizeUtil;
import com.o2o.app.utils.FileUtil;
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
import com.o2o.app.views.CustomScrollView;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.MyGridView;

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
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 发帖二级界面
 */
@SuppressLint("NewApi")
public class PushNewTwoActivity extends Base implements
        PushNewItemClicker {
	private RelativeLayout layoutallcontentpush;
	private RelativeLayout layoutGridContent;// 关闭、打开Grid，父容器
	/**
	 * Thumbnail grid; its adapter is built once from picList in the IMAGECENTER_VISIBILE handler
	 * case.
	 */
	private MyGridView gridcategorytop;
	private LinearLayout viewGroupComents;
	private Session mSession;
	public static final int FILLDATA = 1003;
	private MessagDialogNew messageDialog;
	private MessagDialogNew messageDialogEdit;
	private MessagDialogNew messageDialogNew;
	/**
	 * Holds a reference to picList itself, so notifyDataSetChanged is enough to show any insert or
	 * removal.
	 */
	private PushNewTwoAdapter mGridCategoryViewAdapter;
	/**
	 * Built in onCreate; every state (stub, empty uri, failure) shows the same placeholder
	 * drawable, and results are cached in memory and on disc.
	 */
	private DisplayImageOptions options;

	/**
	 * Filled only by changeMethod: the "image" placeholder first, then each server picture URL.
	 */
	private ArrayList<String> stringlist;
	/**
	 * Folder that saveMyBitmap and the edit-mode downloads write JPEGs into.
	 */
	private File targetDir;

	/**
	 * Waiting dialog opened by addProduct_iwantBuy and editProduct_buy; the LOGICHANDVIEW handler
	 * dismisses it and sets it to null.
	 */
	private ProgressDialog dialogAddproduct;
	/**
	 * Request code for the MarketPaiZhao camera screen, matched in onActivityResult.
	 */
	private final int PAIZHAO = 12345;
	public final int GALLERY_ACTIVITY = 1002;
	public static final int GRIDVIEW_OPEN = 130;// 打开grid
	public static final int GRIDVIEW_CLOSE = 140;// 关闭grid
	public static final int IMAGECENTER_VISIBILE= 113;// 显示二级界面+
	public static final int IMAGECENTERVISIBLE = 114;// 第一级顶部图标可见
	public static final int IMAGECENTERGONEDOWNLOADER = 115;// 顶部图标不可见
	public static final int IMAGECENTERVISIBLEDOWNLOADER = 116;// 第一级图标可见
	public static final int CLOSE_DIALOG_DOWNIMAGE = 1262;
	/**
	 * Carries the server response code in msg.obj, as an Integer, from mPublishReceiver to
	 * mHandler.
	 */
	public static final int ADDPRODUCT_IWANTBUY = 126;
	public static final int LOGICHANDVIEW = 127;
	public static final int EDITPRODUCT_IWANTBUY = 1261;

	/**
	 * Copied into the VoiceBean of a gallery picture; the lly_img click sets it to "3" before the
	 * gallery opens.
	 */
	private String type = "1";
	/**
	 * Reused for every gallery decode; onActivityResult sets inSampleSize to 3, so a 3000x2400
	 * image decodes at about 1000x800.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	/**
	 * Source path, bytes and byte size of the last gallery pick, set by getPicFromUri and mirrored
	 * into DataUtil.
	 */
	private String picPath1 = null;
	private byte[] picRes = null;
	private int picSize = 0;
	private long ltime1;
	/**
	 * saveMyBitmap writes the path of the file it created here. Callers read it right after the
	 * call, so no other save may run in between.
	 */
	private String newpath;
	/**
	 * Starts with a slash, so appending it to targetDir's canonical path gives a file inside that
	 * folder.
	 */
	private String picpath = "/bqpic";
	private int imgindex = 0;

	private TextView et_pricelast;
	private LinearLayout llt_01;

	private Animation animation1;
	private LinearLayout llt_max;
	private LinearLayout lly_pic;
	private LinearLayout lly_img;
	private LinearLayout lly_cancel;
	/**
	 * Set in init(), which onCreate calls last; delBuffer and getAvailMemory depend on it being
	 * set.
	 */
	private ActivityManager mActivityManager;
	// 用于显示应用程序的列表
	List<ActivityManager.RunningAppProcessInfo>mRunningAppProcessInfoList;
	// 用于储存清理内存的数据
	private StringBuffer mCleanInfoStringBuffer;
	/**
	 * Both figures are in MB, measured once in init().
	 */
	private long totalMemory;
	private long availMemory;
	// 所需更新资源
	private TextView tv_price;
	private EditText editDesc;
	private EditText editPrice;
	private EditText editPerson;
	private EditText editTele;
	private ImageView imageViewDelete;
	// 从服务器下载的数据、图片
	private MarketDetailsBean mDetailsBean;
	/**
	 * Local paths of the chosen pictures plus the "image" placeholder, so size() - 1 is the real
	 * picture count. Gallery, camera and download results are inserted at index 0, ahead of the
	 * placeholder.
	 */
	private List<String> picList;
	private ProgressDialog dialogDownImage;
	private ProgressDialog progressDialog;
	// 系统提示界面
	private MessagDialogNew messageDialog_pushNewTwo;
	// 判断是否是修改界面
	private String pulishType;
	private String editproductType;
	/**
	 * Passed on unchanged to SelectCategory for a new sale post.
	 */
	private String mineord_gone_type;
	/**
	 * Last decoded gallery bitmap; it is recycled before the next decode and when leaving by back.
	 */
	private Bitmap bitmap22 = null;
	private final String reg  = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";  
	private Pattern pattern = Pattern.compile(   
			reg   
			);  
	// 表情
	private ViewPager viewPager;// 表情
	private ArrayList<ImageView> dots;// 初始化界面改变小圆点圆点数组
	private int cursorPos;
	private String[] expressionImageNames;
	private boolean resetText;
	private int currentItem;// 当前页的序号
	private int[] expressionImages;
	private ArrayList<ImageView> dotsExpression;// 初始化界面改变小圆点圆点数组
	private ViewPager viewPagerExpression;// 表情
	private LoadIcon loadImageThread;
	/**
	 * Upload descriptors (file name, path, type). The gallery and camera handlers add to it, and
	 * method_sale clears and rebuilds it from picList before validation.
	 */
	private ArrayList<VoiceBean> picNameList;
	
	 /**
	  * Parses the trimmed price as an int on every change; anything that fails, such as "", "9.5"
	  * or "3000000000", sets mark and shows a toast.
	  */
	 private TextWatcher textWatcher = new TextWatcher() {  
	       private String str ;
			public void onTextChanged(CharSequence s, int start, int before,  
	    		   int count) {  
			   str = editPrice.getText().toString().trim();
			   try{
				  Integer.parseInt(str);
			   }catch(Exception e){
				   mark = true;
				   Session.displayToastShort(mContext, "价格只能输入数字");
			   }
	       }  
	         
	       public void beforeTextChanged(CharSequence s, int start, int count,  
	              int after) {  
	           
	       }  
	         
	       public void afterTextChanged(Editable s) {  
	              
	       }
	          
	   };  
	// 检查发布价格是否是数字
	private boolean mark = false;
	private String tmp;
	/**
	 * Created on the main thread, so every case runs there, even when a message is sent from a
	 * worker thread or a download callback.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Builds the adapter on the first call and then only refreshes it. Since picList
			// always holds the placeholder, the size check normally passes.
			case IMAGECENTER_VISIBILE: {
				if (picList!=null&&picList.size()>0) {
					if (mGridCategoryViewAdapter == null) {
						mGridCategoryViewAdapter = new PushNewTwoAdapter(
								PushNewTwoActivity.this, picList,PushNewTwoActivity.this,PushNewTwoActivity.this);
						
						gridcategorytop.setAdapter(mGridCategoryViewAdapter);
					}
					if (mGridCategoryViewAdapter != null) {
						mGridCategoryViewAdapter.notifyDataSetChanged();
					}
				}
			}
				break;
			// 200 shows the success dialog, unless the activity is finishing, and closes the wait
			// dialog. 405 opens the login error dialog and leaves the wait dialog showing. Any
			// other code, for example 500, closes the wait dialog and toasts a send failure.
			case LOGICHANDVIEW: {
				int responsecode = (Integer) msg.obj;
				if (responsecode == 200) {// 请求成功
					if (!isFinishing()) {
						logicHandView();
					}
					if (dialogAddproduct != null && dialogAddproduct.isShowing()) {
						dialogAddproduct.dismiss();
						dialogAddproduct = null;
					}
				}else if(responsecode == 405){
					LoginUtils.showErrorDialog(PushNewTwoActivity.this,PushNewTwoActivity.this);
					
				}
				else {
					if (dialogAddproduct != null && dialogAddproduct.isShowing()) {
						dialogAddproduct.dismiss();
						dialogAddproduct = null;
					}
					Session.displayToastShort(getApplicationContext(), "发送失败");
				}
			}
				break;
			// objectVisivle with 1 opens the picture grid container, and with 0 (GRIDVIEW_CLOSE)
			// closes it.
			case GRIDVIEW_OPEN: {
				Session.objectVisivle(layoutGridContent, 1);
			}
				break;
			case ADDPRODUCT_IWANTBUY: {
				addProduct_iwantBuy();
			}
				break;
			case GRIDVIEW_CLOSE: {
				Session.objectVisivle(layoutGridContent, 0);
			}
				break;
			case EDITPRODUCT_IWANTBUY:{
				editProduct_buy();
			}
				break;
			// The field is set to null after dismissing, so a later CLOSE_DIALOG_DOWNIMAGE, such
			// as from a second failed download, does nothing.
			case CLOSE_DIALOG_DOWNIMAGE:{
				if (dialogDownImage != null) {
					dialogDownImage.dismiss();
					dialogDownImage = null;
				}
			}
			break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Both the add and edit actions are handled the same way. A missing "res" extra gives 0, which
	 * LOGICHANDVIEW treats as a failure.
	 */
	private BroadcastReceiver mPublishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.abel.action.addproduct_buy")) {
				int responseCode = intent.getIntExtra("res", 0);
				sendMsg(mHandler, LOGICHANDVIEW, responseCode);
			}else if(action.equals("cn.abel.action.editproduct_buy")){
				int responseCode = intent.getIntExtra("res", 0);
				sendMsg(mHandler, LOGICHANDVIEW, responseCode);
			}
		}
	};

	/**
	 * Order matters: picList gets its placeholder and the receiver is registered before any view
	 * work, and the intent extras are read before initViews, which uses pulishType and
	 * editproductType to set titles and labels.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		// 把Activity放入自定义的堆栈中
		MyActivityManager.getInstance().pushOneActivity(this);
		
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.drawable.thtp)
		.showImageForEmptyUri(R.drawable.thtp)
		.showImageOnFail(R.drawable.thtp)
		.cacheInMemory(true).cacheOnDisc(true).build();
		BQApplication application = (BQApplication) getApplication();
		mSession = application.getSession();
		targetDir = FileUtil.mkdirBluetooth(FileUtil.folderimage);
		picNameList = new ArrayList<VoiceBean>();
		picList = new ArrayList<String>();
		picList.add("image");
		
		registerBroadReceiver();
		
		Intent intent = getIntent();
		pulishType = intent.getStringExtra("marksaleorbuy");
		mineord_gone_type = intent.getStringExtra("mineord_gone_type");
		editproductType = intent.getStringExtra("editproductType");
		LogUtils.getScreenWidth(this);
		setContentView(R.layout.pushnewactivitysmalltwo);
		
		initViews();
		initDemo();
		init();
	}

	

	/**
	 * Applies picture deletions recorded in the application's delete list. Each map names a path,
	 * and that path is removed from picList only when its index is above -1. The list is then
	 * cleared so the same deletions are not applied again on the next resume.
	 */
	@Override
	protected void onResume() {
		// 获取从ImageCenter中删除的数据
		super.onResume();
		// 刷新适配器
		BQApplication bqApplication = (BQApplication) getApplicationContext();
		ArrayList<HashMap<String, Object>> allDeleteMapList = bqApplication.getDeleteMapList();
		if ( allDeleteMapList!= null) {
			for (int i = 0; i < allDeleteMapList.size(); i++) {
				java.util.HashMap<String, Object> curMap = allDeleteMapList
						.get(i);
				if (curMap != null) {
					int index = (Integer) curMap.get("deleteimageindex");
					String currName = (String) curMap.get("deleteimagename");
					if (!picList.isEmpty()) {
						if (index > -1) {
							// Removes the first entry equal to that path; a path not in picList
							// leaves it unchanged.
							picList.remove(currName);
						} else {
							LogUtils.D("you do not remove");
						}
					}
				}
			}
			sendMsg(mHandler, IMAGECENTER_VISIBILE, null);
			allDeleteMapList.clear();
			return;
		}
	}

	/**
	 * Paired with unregisterReceiver in close(), which onDestroy calls once.
	 */
	private void registerBroadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.addproduct_buy");
		intentFilter.addAction("cn.abel.action.editproduct_buy");
		registerReceiver(mPublishReceiver, intentFilter);
	}

	private void initViews() {
		layoutallcontentpush = (RelativeLayout) findViewById(R.id.layoutallcontentpush);
		FrameLayout layout = (FrameLayout) findViewById(R.id.layoutxiangjicontent);
		
		CustomScrollView view = (CustomScrollView) findViewById(R.id.layscrollview);
		ImageButton expr_service_camera = (ImageButton) findViewById(R.id.expr_service_camera);
		// 隐藏拍照按钮
		expr_service_camera.setVisibility(View.GONE);
		
		layoutGridContent = (RelativeLayout) findViewById(R.id.layoutgridcontent);
		gridcategorytop = (MyGridView) findViewById(R.id.gridcategorytop);
		
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.layoutcurmiddleconettop);
		TextView view2 = (TextView) findViewById(R.id.textViewCurLefttop);
		TextView textView2 = (TextView) findViewById(R.id.textViewCurMiddletop);
		TextView view3 = (TextView) findViewById(R.id.textViewCurRighttop);
		
		editDesc = (EditText) findViewById(R.id.expr_service_received_et);
		tv_price = (TextView) findViewById(R.id.tv_price);
		editPrice = (EditText) findViewById(R.id.et_price);
		editPrice.setOnFocusChangeListener(new EditOnFocusChangeListener(editPrice));
		et_pricelast = (TextView) findViewById(R.id.et_pricelast);
		
		editPerson = (EditText) findViewById(R.id.et_sendperson);
		editPerson.setOnFocusChangeListener(new EditOnFocusChangeListener(editPerson));
		// The phone field starts with the logged-in user's number, and the clear icon shows only
		// when there is one. WatcherListener keeps the icon in sync with later edits.
		String userformTel = PublicDataTool.userForm.getTel();
		editTele = (EditText) findViewById(R.id.et_tele);
		imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
		imageViewDelete.setVisibility(View.GONE);
		imageViewDelete.setOnClickListener(new ClickEvent());
		if (!TextUtils.isEmpty(userformTel)) {
			Session.objectVisivle(imageViewDelete, 1);
			editTele.setText(userformTel);
		}else{
			editTele.setText("");
			Session.objectVisivle(imageViewDelete, 0);
		}
		editTele.addTextChangedListener(new WatcherListener(editTele,
				imageViewDelete));
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ClickEvent());
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Title and price label follow the post kind: buy shows a ceiling price suffix, sale a
		// plain currency suffix. Edit mode picks between them with editproductType.
		if (!TextUtils.isEmpty(pulishType)) {
			if (TextUtils.equals(pulishType, "iwantbuy")) {
				String titleResourceBuy = getResources().getString(R.string.publish_hopebuy);
				tv_title.setText(titleResourceBuy);
				et_pricelast.setVisibility(View.VISIBLE);
				et_pricelast.setText("元以下");
				tv_price.setText("求购价格");
			} else if(TextUtils.equals(pulishType, "iwantsale")) {
				String titleResourceSale = getResources().getString(R.string.publish_secondhand);
				tv_title.setText(titleResourceSale);
				et_pricelast.setVisibility(View.VISIBLE);
				et_pricelast.setText("元");
				tv_price.setText(getResources().getString(R.string.saleprice));
			}else if(TextUtils.equals(pulishType, "修改")){
				if (TextUtils.equals(editproductType, "iwantbuy")) {
					String titleResourceBuy = getResources().getString(R.string.publish_hopebuy);
					tv_title.setText(titleResourceBuy);
					et_pricelast.setVisibility(View.VISIBLE);
					et_pricelast.setText("元以下");
					tv_price.setText("求购价格");
				} else if(TextUtils.equals(editproductType, "iwantsale")) {
					String titleResourceSale = getResources().getString(R.string.publish_secondhand);
					tv_title.setText(titleResourceSale);
					et_pricelast.setVisibility(View.VISIBLE);
					et_pricelast.setText("元");
					tv_price.setText(getResources().getString(R.string.saleprice));
				}					
			}
	
		}

		Button btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setVisibility(View.VISIBLE);
		btn_publish.setText(getResources().getString(R.string.send_state));
		btn_publish.setOnClickListener(new ClickEvent());
		
		Button buttonNextStep = (Button) findViewById(R.id.btn_fpass);

		// Sale posts still need a category step, so the button reads next step; buy posts publish
		// straight away.
		if (!TextUtils.isEmpty(pulishType)) {
			if (TextUtils.equals(pulishType, "iwantsale")) {
				buttonNextStep.setText("下一步");
			} else if (TextUtils.equals(pulishType, "iwantbuy")) {
				buttonNextStep.setText("确认发布");
			} else if(TextUtils.equals(pulishType, "修改")){
				if (TextUtils.equals(editproductType, "iwantsale")) {
					buttonNextStep.setText("下一步");
				} else if (TextUtils.equals(editproductType, "iwantbuy")) {
					buttonNextStep.setText("确认发布");
				}					
			}
		}
		buttonNextStep.setOnClickListener(new ClickEvent());
		
		// Opens the picture grid and shows the placeholder tile before any pictures exist.
		sendMsg(mHandler, GRIDVIEW_OPEN, null);
		sendMsg(mHandler, IMAGECENTER_VISIBILE, null);
		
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
		// 修改模式：加载原有商品数据
		if (TextUtils.equals(pulishType, "修改"))  {
			mDetailsBean = mSession.getMarketDetailsBean();
			ArrayList<PicBean> pics = mDetailsBean.getPics();
			String decString;
			String price;
			String contact;
			String phone;
			if (pics != null && !pics.isEmpty()) {
				// 下载图片，转换到本地缓存中
				dialogDownImage = DialogUtil.waitingDialog(this);
				// Each server picture is downloaded into targetDir under a name built from the
				// current time and its position. A completed download is inserted at the front of picList.
				int downIndex = 0;
				for (final PicBean item : pics) {
					String finalImageUrl = Session.getImageUrlFirst(item.getPic());
					FinalHttp finalHttp_downImage = new FinalHttp();
					long currSystemTime = new Timestamp(System.currentTimeMillis())
					.getTime();
					String saveDownBitmapName = null;
					try {
					// For example, <targetDir>/bqpic<millis>0.jpg, then ...1.jpg for the next
					// picture. If getCanonicalPath throws, the name stays null.
					saveDownBitmapName = new StringBuilder(targetDir.getCanonicalPath()).append(picpath)
					.append(currSystemTime).append(downIndex++).append(".jpg").toString();
					} catch (IOException e) {
					e.printStackTrace();
					}
					finalHttp_downImage.download(finalImageUrl, saveDownBitmapName, false, new AjaxCallBack<File>() {
						
					@Override
					public void onStart() {
					super.onStart();
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
					// Puts the file ahead of the placeholder and refreshes the grid. GRIDVIEW_OPEN
					// is sent from a new thread, but mHandler still handles it on the main thread.
					picList.add(0,t.getPath());
					sendMsg(mHandler, IMAGECENTER_VISIBILE, "");
					new Thread(new Runnable() {
					
					@Override
					public void run() {
					sendMsg(mHandler, GRIDVIEW_OPEN, "");
					}
					}).start();
					// The wait dialog closes once every server picture has arrived. For example,
					// with 3 pictures, picList grows from 1 (placeholder only) to 4, and 3 == 4 -
					// 1.
					int picsSizeFromeServer = pics.size();
					int picsCurPicList = picList.size();
					if (picsSizeFromeServer == picsCurPicList - 1) {
					sendMsg(mHandler, CLOSE_DIALOG_DOWNIMAGE, "");
					}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,

					String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The first failure closes the wait dialog, even while other downloads are
					// still running.
					sendMsg(mHandler, CLOSE_DIALOG_DOWNIMAGE, "");
					Session.displayToastShort(PushNewTwoActivity.this, "下载图片失败");
					}
					});

				}
			}
			decString = mDetailsBean.getContent();
			price = mDetailsBean.getPrice();
			contact = mDetailsBean.getContact();
			phone = mDetailsBean.getCellphone();
			if (!TextUtils.isEmpty(decString)) {
				// 转换为表情，显示到输入框
				String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
				SpannableString spannableString = ExpressionUtil.getExpressionString(PushNewTwoActivity.this,  decString,zhengze);
				editDesc.setText(spannableString); 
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

	/**
	 * Saves the bitmap as <targetDir>/bqpic<millis>.jpg, appends the saved path (newpath) to
	 * picList and refreshes the grid. fillPicList and the image loader's completion callback both
	 * lead here.
	 */
	public void method_display(Bitmap loadedImage) {
		// 保存图片在newpath中
		long currSystemTime = new Timestamp(System.currentTimeMillis())
		.getTime();
		String saveLoadBitmapName = new StringBuilder( picpath).append(currSystemTime).toString();
		try {
			saveMyBitmap(loadedImage, saveLoadBitmapName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		picList.add(newpath);
		LogUtils.D("dev--loadnewpath-->"+newpath);
		sendMsg(mHandler, IMAGECENTER_VISIBILE, "");
	}
	/**
	 * Like method_display, but the file name uses the caller's timeString, and addPicList skips a
	 * path that is already listed.
	 */
	private void methodDisplaySimple(int position,String timeString,Bitmap loadedImage) {
		// 保存图片在newpath中
		String saveLoadBitmapName = new StringBuilder(picpath).append(
				timeString).toString();
		try {
			saveMyBitmap(loadedImage, saveLoadBitmapName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		addPicList(newpath);
	}
	/**
	 * Compares paths by string equality, so saving the same timeString twice adds only one entry.
	 */
	private void addPicList(String addName){
		if (picList.contains(addName)) {
			LogUtils.I("picList  echo--> "+addName);
		}else{
			picList.add(addName);
		}
	}
	/**
	 * Shows a waiting dialog while the image loads. Every end state dismisses it, and only a
	 * completed load passes the bitmap on to method_display.
	 */
	private void imageLoader_method(String _imageUrl,ImageView _newImage){
		ImageLoader.getInstance().displayImage(_imageUrl, _newImage, options, new ImageLoadingListener() {
			ProgressDialog dialog;
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				dialog = DialogUtil.waitingDialog(PushNewTwoActivity.this);
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				dialog.dismiss();
				Session.displayToastShort(mContext, "图片加载失败");
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				dialog.dismiss();
				Session.displayToastShort(mContext, "图片加载失败");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap _loadedImage) {
				dialog.dismiss();
				method_display( _loadedImage);

				LogUtils.D("onLoadingComplete");
			}
		});
	}
	
	// 上传之前整理照片列表
	private void method_sale(ArrayList<VoiceBean> _picNameList,List<String> _picList){
		if (!_picNameList.isEmpty()) {
			_picNameList.clear();
		}
		for (int i = 0; i < _picList.size(); i++) {
			// 添加图片的占位项，不予考虑
			if (!TextUtils.equals(_picList.get(i), "image")) {
				VoiceBean bean = new VoiceBean();
				bean.setFile(_picList.get(i).substring(_picList.get(i).lastIndexOf("/")+1, _picList.get(i).length()));
				bean.setFilePath(_picList.get(i));
				bean.setType("3");
				_picNameList.add(bean);
			}
		}
	}
	/**
	 * Uploads a new listing with the picture list from the session, which btn_fpass stored just
	 * before. typePass is "1" for buy, "0" for sale and null otherwise. The result is handled when
	 * mPublishReceiver gets the add action.
	 */
	private void addProduct_iwantBuy(){
		dialogAddproduct = DialogUtil.waitingDialog(this);

		String url = Constant.FileUploadServlet;
		String editdesc = editDesc.getText().toString().trim();
		String editprice = editPrice.getText().toString().trim();
		String editperson = editPerson.getText().toString().trim();
		String edittele = editTele.getText().toString().trim();
		String typePass = null;
		if (TextUtils.equals(pulishType, "iwantbuy")) {
			typePass = "1";
		} else if(TextUtils.equals(pulishType, "iwantsale")) {
			typePass = "0";
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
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
		ArrayList<VoiceBean> picNameList = mSession.getPicNameList();
		ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
		UpLoadAsyncTask upLoadAsyncTask = new UpLoadAsyncTask(this,
				"market_addproduct_buy");
		upLoadAsyncTask.execute(picNameList, voiceList, paramMap, url);
	}
	/**
	 * Differs from addProduct_iwantBuy in sending productId ("" when mDetailsBean is null),
	 * submitType "1" and no estateId. The type comes from editproductType instead of pulishType.
	 */
	private void editProduct_buy(){
		dialogAddproduct = DialogUtil.waitingDialog(this);

		String urleditProduct = Constant.FileUploadServlet;
		String editdesc = editDesc.getText().toString().trim();
		String editprice = editPrice.getText().toString().trim();
		String editperson = editPerson.getText().toString().trim();
		String edittele = editTele.getText().toString().trim();

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("url", "/service/secondaryMarket/editProduct.json");
		paramMap.put("userId", PublicDataTool.userForm.getUserId());
		paramMap.put("sessionid", PublicDataTool.userForm.getSessionid());
		if (mDetailsBean!=null) {
			paramMap.put("productId", mDetailsBean.getID());
		}else{
			paramMap.put("productId", "");
		}
		
		String typePass = null;
		if (TextUtils.equals(editproductType, "iwantbuy")) {
			typePass = "1";
		} else if(TextUtils.equals(editproductType, "iwantsale")) {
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
		UpLoadAsyncTask upLoadAsyncTask = new UpLoadAsyncTask(this,
				"market_editproduct_buy");
		upLoadAsyncTask.execute(picNameList, voiceList, paramMap, urleditProduct);
	}
	@Override
	public void deleteItemClicker(int position, int dataSize) {
		// A dataSize of 1 is sent as IMAGECENTERVISIBLE; any other size refreshes the grid.
		if (dataSize== 1) {
			sendMsg(mHandler, IMAGECENTERVISIBLE, "");
		}else{
			sendMsg(mHandler, IMAGECENTER_VISIBILE, "");
		}
	}

	/**
	 * close() unregisters mPublishReceiver, so it must run only once per registration;
	 * unregistering twice throws IllegalArgumentException.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		close();
		delBuffer();
		Session.AutoBunldeGeTui(this);
	}
	/**
	 * Recycles each non-null bitmap that is not already recycled; an empty list returns at once.
	 */
	private void recycleInHorizListAdapter(ArrayList<Bitmap> bitmapList){
		if (!bitmapList.isEmpty()) {
			for (Bitmap abitmap : bitmapList) {
				if (abitmap!=null&&!abitmap.isRecycled()) {
					abitmap.recycle();
				}
			}
		}else{
			return;
		}
	}
	
	/**
	 * Asks for a GC, then kills the packages of every background process (importance above
	 * IMPORTANCE_VISIBLE) other than com.o2o.app. Each killed package name is logged into
	 * mCleanInfoStringBuffer. It needs mActivityManager from init().
	 */
	private void delBuffer() {
		System.gc();
		mRunningAppProcessInfoList = mActivityManager
				.getRunningAppProcesses();// 获得系统里正在运行的所有进程
		if (mRunningAppProcessInfoList != null) {
			for (int i = 0; i < mRunningAppProcessInfoList.size(); i++) {
				android.app.ActivityManager.RunningAppProcessInfo mRunningAppProcessInfo = mRunningAppProcessInfoList
						.get(i);
				if (mRunningAppProcessInfo.importance > android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {// 一般数值大于RunningAppProcessInfo.IMPORTANCE_VISIBLE的进程都是非可见进程，也就是在后台运行着的
					String[] pkgList = mRunningAppProcessInfo.pkgList;// 获得运行在该进程里的所有应用程序包
					for (int j = 0; j < pkgList.length; j++) {// 结束非本应用进程里的应用程序包
						if (!mRunningAppProcessInfo.processName.equals("com.o2o.app")) {
							mActivityManager.killBackgroundProcesses(pkgList[j]);// 结束进程用killBackgroundProcesses方法，只能结束非可视进程
				            mCleanInfoStringBuffer.append(pkgList[j]);
				            mCleanInfoStringBuffer.append(" is killed...\n");
				          }
					}
				}

			}
		} else {
			return;
		}
	}

	/**
	 * Also broadcasts ACTION_CLOSE_SYSTEM_DIALOGS and then finishes the activity.
	 */
	@SuppressWarnings("deprecation")
	public void close() {
		unregisterReceiver(mPublishReceiver);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		sendBroadcast(intent);
		super.finish();
		
	}

	/*
	 * 加载数据发送成功
	 */
	private void logicHandView() {
		// Reached only from a 200 response in the LOGICHANDVIEW handler case.
		showDialogSuccess();
		Session.displayToastShort(getApplicationContext(), "发送成功");
	}
	private void showDialogSuccess() {
		// 显示发送成功的对话框
		int weith = LogUtils.getScreenWidth(this);
		String textEditSuccess;
		String textsString;
		// Edit mode always builds a new edit dialog. A new post shows its dialog only when
		// messageDialog is null, so a repeated success broadcast does not stack a second one.
		if(TextUtils.equals(pulishType, "修改")){
			textEditSuccess = getResources().getString(R.string.textmessageedit);
			textsString = textEditSuccess;
			messageDialogEdit(weith, textsString);
		}else{
			String textsPulishString = getResources().getString(R.string.textmessagedialog);
			textsString = textsPulishString;
			if (messageDialog == null) {
				messageDialogNomal(weith, textsString,mineord_gone_type);
			}
		}
		
	}
	/**
	 * A two-button dialog that cannot be cancelled. Confirm opens the user's market orders and
	 * cancel just leaves; both set the session's clickIknow flag and finish. The second setTitle
	 * call replaces the first.
	 */
	private void messageDialogNomal(int weith,String textsString,String _mineord_gone_type){
		messageDialog = new MessagDialogNew(this,textsString,2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.dialog_title_default);
		messageDialog.setTitle(R.string.tipsmessage);
	
		messageDialog.setConfirm(R.string.mymarket, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentToMineOrd = new Intent();
					intentToMineOrd.setClass(PushNewTwoActivity.this, MineOrdNewActivity.class);
				startActivity(intentToMineOrd);
				finish();
				mSession.setClickIknow(true);
				if (messageDialog != null && messageDialog.isShowing()) {
					messageDialog.dismiss();
					messageDialog = null;
				}
			}
		});
		messageDialog.setCancel(R.string.back,
				new View.OnClickListener() {
					public void onClick(View v) {
						if (messageDialog != null && messageDialog.isShowing()) {
							messageDialog.dismiss();
							messageDialog = null;
						}
						mSession.setClickIknow(true);
						finish();
					}
				});
		messageDialog.show();
	}
	//修改使用的，
	private void messageDialogEdit(int weith,String textsString){
		messageDialogEdit = new MessagDialogNew(this,textsString,1,R.style.ChangePwdDialog_new);
		messageDialogEdit.setCancelable(false);
		messageDialogEdit.setScreenWidth(weith);
		messageDialogEdit.setTitle(R.string.dialog_title_default);
		messageDialogEdit.setTitle(R.string.tipsmessage);
		
		messageDialogEdit.setIknown(R.string.iknown, new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (messageDialogEdit != null) {
					if (messageDialogEdit.isShowing()) {
						messageDialogEdit.dismiss();
					}
					messageDialogEdit = null;
					finish();
				}	
			}
		});
		messageDialogEdit.show();
	}
	/**
	 * Shows one validation message with a confirm button, which dismisses it and clears
	 * messageDialog_pushNewTwo.
	 */
	private void showDolg(String title){
		int weith = LogUtils.getScreenWidth(this);
		messageDialog_pushNewTwo = new MessagDialogNew(this,title,1,R.style.ChangePwdDialog_new);
		messageDialog_pushNewTwo.setCancelable(false);
		messageDialog_pushNewTwo.setScreenWidth(weith);
		messageDialog_pushNewTwo.setTitle(R.string.tipsmessage);
		
		messageDialog_pushNewTwo.setIknown(R.string.confirm,
				new View.OnClickListener() {

					public void onClick(View v) {
						if (messageDialog_pushNewTwo != null) {
							messageDialog_pushNewTwo.dismiss();
							messageDialog_pushNewTwo = null;
						}

					}
				});
		messageDialog_pushNewTwo.show();
	}

	/**
	 * Shows the clear icon while the watched field has text and hides it when the field is empty.
	 */
	private class WatcherListener implements TextWatcher {

		private EditText _editTextView;
		private ImageView _imageView;

		public WatcherListener(EditText text, ImageView imageview) {
			_editTextView = text;
			_imageView = imageview;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (!TextUtils.isEmpty(s)) {
				Session.objectVisivle(_imageView, 1);
			} else {
				Session.objectVisivle(_imageView, 0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable edit) {
		}
	}
	
	/**
	 * Checks run in order, and only the first failure is shown. picNameList must be non-empty;
	 * method_sale rebuilds it just before. The trimmed description needs at least 4 characters, so
	 * "abc" fails.
	 */
	private boolean checkConentSale() {
		boolean z = false;
		String editDec = editDesc.getText().toString().trim();
		String editPri = editPrice.getText().toString().trim();
		String editPer = editPerson.getText().toString().trim();
		String editPho = editTele.getText().toString().trim();
		if (picNameList.isEmpty()) {
			showDolg("请上传物品图片");
		} else if (TextUtils.isEmpty(editDec)) {
			showDolg("请填写商品描述");
		} else {
			String text4NumDec = editDesc.getText().toString()
					.trim();
			if (text4NumDec.length() < 4) {
				showDolg("物品标题/描述不能少于4个字");
			} else if (TextUtils.isEmpty(editPri)) {
				showDolg("请填写商品价格");
			} else  if(!TextUtils.isEmpty(editPri)&&mark){
				showDolg("商品价格只能输入数字");
			}else if(TextUtils.isEmpty(editPer)){
				showDolg("请填写联系人");
			} else if (TextUtils.isEmpty(editPho)) {
				showDolg("请填写联系电话");
			} else {
				z = true;
			}
		}
		return z;
	}
	/**
	 * Same checks as checkConentSale except the picture requirement, so a buy post may have no
	 * pictures.
	 */
	private boolean checkConentBuy() {
		boolean z = false;
		String editDec = editDesc.getText().toString().trim();
		String editPri = editPrice.getText().toString().trim();
		String editPer = editPerson.getText().toString().trim();
		String editPho = editTele.getText().toString().trim();
		if (TextUtils.isEmpty(editDec)) {
			showDolg("请填写商品描述");
		} else {
			String text4NumDec = editDesc.getText().toString()
					.trim();
			if (text4NumDec.length() < 4) {
				showDolg("物品标题/描述不能少于4个字");
			} else if (TextUtils.isEmpty(editPri)) {
				showDolg("请填写商品价格");
			} else if(!TextUtils.isEmpty(editPri)&&mark){
				showDolg("商品价格只能输入数字");
			} else if(TextUtils.isEmpty(editPer)){
				showDolg("请填写联系人");
			} else if (TextUtils.isEmpty(editPho)) {
				showDolg("请填写联系电话");
			} else {
				z = true;
			}
		}
		return z;
	}

	/* 显示添加图片方式的面板，最多6张 */
	public void showPanel() {
		if (picList.size() - 1 < 6) {
			llt_max.setVisibility(View.VISIBLE);
			llt_max.getBackground().setAlpha(200);
			llt_01.startAnimation(animation1);
			llt_01.setVisibility(View.VISIBLE);
		} else {
			Session.displayToastLong(this, "最多支持上传6张照片");
		}
	}

	/**
	 * 从相册获取图片
	 */
	private void getPicFromLocal() {
		Intent localIntent = new Intent();
		localIntent.setType("image/*");
		localIntent.addCategory("android.intent.category.OPENABLE");
		localIntent.setAction("android.intent.action.GET_CONTENT");
		Intent localIntent2 = new Intent("android.intent.action.PICK",
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(localIntent2, GALLERY_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		llt_01.setVisibility(View.GONE);
		
		// Goes on when the result is OK or when any data came back.
		if (RESULT_OK == resultCode || data != null) {
				switch (requestCode) {
				/*
				 * 点击图库 设置选中图片
				 */
				case GALLERY_ACTIVITY: {
					// Resets DataUtil first, so the size check below reads only this pick's path.
					// An exception anywhere in this block drops the pick without adding it.
					clearImage();
					try {
						InputStream imgIs = null;
						Uri selectedImageUri = null;
						selectedImageUri = data.getData();
						getPicFromUri(selectedImageUri);
						if (selectedImageUri != null) {
							try {
								opts.inSampleSize = 3;
								if (bitmap22 != null && !bitmap22.isRecycled()) {
									bitmap22.recycle();
									bitmap22 = null;
								}
								imgIs = getContentResolver().openInputStream(selectedImageUri);
								bitmap22 = BitmapFactory.decodeStream(imgIs, null, opts);
							} catch (Exception e) {

							}
						}
						java.lang.Double fileSize = Double.parseDouble(FileSizeUtil
								.getAutoFileOrFilesSize(DataUtil.getPicPath()));
						// When the source file size reported by FileSizeUtil is over 300, the
						// bitmap is also cached in SendCacheManager and compressed at JPEG quality
						// 30.
						if (fileSize > 300) {
							SendCacheManager.setBitmapCache(bitmap22);
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bitmap22.compress(Bitmap.CompressFormat.JPEG, 30, stream);
							imgIs.close();
						}
						ltime1 = new Timestamp(System.currentTimeMillis())
						.getTime();

						try {
							
							saveMyBitmap(bitmap22, new StringBuilder(picpath).append(
									ltime1).append(imgindex).append(MagusTools.randomNumber(10)).toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
						VoiceBean bean = new VoiceBean();
						bean.setFile(new StringBuilder(picpath).append(ltime1)
								.append(imgindex).append(MagusTools.randomNumber(10)).append(".jpg").toString());
						bean.setFilePath(newpath);
						bean.setType(type);
						picNameList.add(bean);
						// Adds the saved copy, not the original gallery file, ahead of the
						// placeholder.
						picList.add(0,newpath);
						sendMsg(mHandler, IMAGECENTER_VISIBILE, "");
					} catch (Exception e) {
					}
				}
					break;
				/* 点击拍照 */
				case PAIZHAO:{
					// Turns each path the camera screen left in the application into a type "3"
					// bean. Each path is inserted at index 0, so paths A, B end up as [B, A, ...,
					// "image"].
					BQApplication myapp = (BQApplication) this.getApplication();
					ArrayList<VoiceBean> picList1 = new ArrayList<VoiceBean>();
					for (int i = 0; i < myapp.getBitmapPaths().size(); i++) {
						VoiceBean bean = new VoiceBean();
						bean.setFile(myapp
								.getBitmapPaths()
								.get(i)
								.substring(
										myapp.getBitmapPaths().get(i)
												.lastIndexOf("/") + 1,
										myapp.getBitmapPaths().get(i).length()));
						bean.setFilePath(myapp.getBitmapPaths().get(i));
						bean.setType("3");
						// 把对象添加到集合中
						picList1.add(bean);
					}
					picNameList.addAll(picList1);
					for (String path_string : myapp.getBitmapPaths()) {
						picList.add(0, path_string);
					}
					sendMsg(mHandler, IMAGECENTER_VISIBILE, "");
				}
					break;
				default:
					break;
				}
		}
	}

	/**
	 * 清除原来上传的图片数据
	 */
	private void clearImage() {
		DataUtil.setPicRes(null);
		DataUtil.setPicSize(0);
		DataUtil.setPicPath("");
	}

	/**
	 * 点击从相册获取图片
	 * 
	 * @param uri
	 */
	private void getPicFromUri(Uri uri) {
		try {
			String[] data = { MediaStore.Images.Media.DATA };
			Cursor cursor = this.managedQuery(uri, data, null, null, null);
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
			picSize = (int) file.length();
			picRes = FileUtil.getFileBytes(picPath1);
			DataUtil.setPicPath(picPath1);
			DataUtil.setPicRes(picRes);
			DataUtil.setPicSize(picSize);
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion < 14) {
				cursor.close();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Writes the bitmap as JPEG quality 100 to canonical(targetDir) + bitName + ".jpg" and sets
	 * newpath before writing. The bitmap goes to Session.recybitmap only after compress, so its
	 * pixels are written first.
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
		// Handles only the first back press (repeat count 0): it recycles the gallery bitmap,
		// hides the keyboard, finishes and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 手动回收图片
			if (bitmap22 != null && !bitmap22.isRecycled()) {
				bitmap22.recycle();
				bitmap22 = null;
			}
			if (picList.isEmpty()) {
				picList.clear();
			}
			onBackPressed();
			Session.hideIMSimple(PushNewTwoActivity.this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 点击响应 **/
	private class ClickEvent implements View.OnClickListener {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// This local holds the view id and hides the price flag field of the same name inside
			// this method.
			int mark = v.getId();
			switch (mark) {
			case R.id.expr_service_camera: {
				showPanel();
				HiddenKeyboard();
			}
				break;
			case R.id.llt_max: {
				if (llt_max.getVisibility() == View.VISIBLE) {
					llt_max.setVisibility(View.GONE);
				}
			}
				break;
			case R.id.lly_pic: {
				// 防止连续点击
				if (!DoubleClickListener.isFastDoubleClick()) {
					//判断相机是否可用
					if (MagusTools.isCameraCanUse()) {
						int picSize = picList.size();
						Intent intent1 = new Intent(PushNewTwoActivity.this,
								MarketPaiZhao.class);
						// Tells the camera screen how many pictures already exist, leaving out the
						// placeholder: with picList size 3 it passes 2.
						intent1.putExtra("picturenumber", picSize - 1);
						startActivityForResult(intent1, PAIZHAO);
						llt_max.setVisibility(View.GONE);
					}else{
						int weith = LogUtils.getScreenWidth(PushNewTwoActivity.this);
						messageDialogNew = new MessagDialogNew(PushNewTwoActivity.this,
								"您的相机设置了权限限制，请您打开权限或拍照后从相册选取",1,
								R.style.ChangePwdDialog_new);
						messageDialogNew.setCancelable(false);
						messageDialogNew.setScreenWidth(weith);
						messageDialogNew.setTitle(R.string.tipsmessage);
						messageDialogNew.setIknown(
								R.string.confirm, new View.OnClickListener() {

									public void onClick(View v) {
										messageDialogNew.dismiss();
										llt_max.setVisibility(View.GONE);
									}
								});
						messageDialogNew.show();
					}
				}
			}
			break;
			case R.id.lly_img: {
				delBuffer();
				type = "3";
				llt_max.setVisibility(View.GONE);
				getPicFromLocal();
			}
			break;
			case R.id.lly_cancel: {
				llt_01.setVisibility(View.GONE);
				llt_max.setVisibility(View.GONE);
			}
			break;
			case R.id.btn_back: {
				if (bitmap22 != null && !bitmap22.isRecycled()) {
					bitmap22.recycle();
					bitmap22 = null;
				}
				if (picList.isEmpty()) {
					picList.clear();
					sendMsg(mHandler, IMAGECENTERVISIBLE, "");
				}
				Session.hideIM(PushNewTwoActivity.this, editDesc);
				Session.hideIM(PushNewTwoActivity.this, editPrice);
				Session.hideIM(PushNewTwoActivity.this, editPerson);
				Session.hideIM(PushNewTwoActivity.this, editTele);
				if (!isFinishing()) {
					finish();
				}
			}
			break;
			case R.id.btn_publish: {
				Intent intent = new Intent(PushNewTwoActivity.this,WebViewActivity.class);
				intent.putExtra("name", "发布须知");
				intent.putExtra("url", "file:///android_asset/fabuxuzhi.html");
				startActivity(intent);
			}
				break;
			case R.id.imageViewDelete: {
				editTele.setText("");
				Session.objectVisivle(imageViewDelete, 0);
			}
				break;
				/* 下一步 */
			case R.id.btn_fpass: {
				method_sale(picNameList, picList);
				mSession.setPicNameList(picNameList);
				if (!TextUtils.isEmpty(pulishType)) {
					if (TextUtils.equals(pulishType, "iwantbuy")) {
						if (checkConentBuy()) {
						commentContent();
						}
					} else if (TextUtils.equals(pulishType, "iwantsale")) {
						if (checkConentSale()) {
							commentContent();
						}
					}else if(TextUtils.equals(pulishType, "修改")){
						if (TextUtils.equals(editproductType, "iwantbuy")) {
							if (checkConentBuy()) {
								commentContent();
							}
						} else if (TextUtils.equals(editproductType, "iwantsale")) {
							if (checkConentSale()) {
								commentContent();
							}
						}					
					}
				}
			}
				break;
			default:
				break;
			}
		}
		/**
		 * Sale posts, new or edited, carry the field values in a Bundle to SelectCategory; edits
		 * mark the bundle with "修改" and mineord_gone_type "default". Buy posts go through mHandler
		 * to the add or edit upload.
		 */
		private void commentContent() {
			String editdesc;
			String editprice;
			String editperson;
			String edittele;
			if (TextUtils.equals(pulishType, "iwantsale")) {
				editdesc = editDesc.getText().toString().trim();
				editprice = editPrice.getText().toString().trim();
				editperson = editPerson.getText().toString().trim();
				edittele = editTele.getText().toString().trim();
				// 发送，二手交易
				Intent intentToSome = new Intent();
				intentToSome.setClass(PushNewTwoActivity.this,SelectCategory.class);
				Bundle bundle = new Bundle();
				bundle.putString("mineord_gone_type",mineord_gone_type);
				bundle.putString("editDesc", editdesc);
				bundle.putString("editPrice", editprice);
				bundle.putString("editPerson", editperson);
				bundle.putString("editTele", edittele);
				intentToSome.putExtras(bundle);
				startActivity(intentToSome);

			} else if (TextUtils.equals(pulishType, "iwantbuy")) {
				sendMsg(mHandler, ADDPRODUCT_IWANTBUY, "");
			}else if(TextUtils.equals(pulishType, "修改")){
				if (!TextUtils.isEmpty(editproductType)) {
					if (TextUtils.equals(editproductType, "iwantbuy")) {
						sendMsg(mHandler, EDITPRODUCT_IWANTBUY, "");
					} else if (TextUtils.equals(editproductType, "iwantsale")) {
						editdesc = editDesc.getText().toString().trim();
						editprice = editPrice.getText().toString().trim();
						editperson = editPerson.getText().toString().trim();
						edittele = editTele.getText().toString().trim();
						Intent intentToSome = new Intent();
						intentToSome.setClass(PushNewTwoActivity.this,SelectCategory.class);
						Bundle bundle = new Bundle();
						bundle.putString("editproductType", "修改");
						bundle.putString("mineord_gone_type","default");
						bundle.putString("editDesc", editdesc);
						bundle.putString("editPrice", editprice);
						bundle.putString("editPerson", editperson);
						bundle.putString("editTele", edittele);
						intentToSome.putExtras(bundle);
						startActivity(intentToSome);
					}					
				}else{
					LogUtils.D("editproductType is null");
				}
			}else{
				return;
			}
		}

	}
	
	private class CategoryItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}
	 private class LayoutChangeListener implements View.OnLayoutChangeListener { 
		@Override 
		   public void onLayoutChange(View v, int left, int top, int right, 
		     int bottom, int oldLeft, int oldTop, int oldRight, 
		     int oldBottom) { 
		   }
		 
	 }

	private class EditOnFocusChangeListener implements View.OnFocusChangeListener {
		private EditText _editText;

		public EditOnFocusChangeListener(EditText editText) {
			_editText = editText;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int mark = v.getId();
			if (hasFocus) {
				switch (mark) {
				default:
					break;
				}
			}
		}
	}

	/**
	 * Returns the live list that the activity keeps changing, not a copy.
	 */
	public ArrayList<VoiceBean> getPicNameList() {
		return picNameList;
	}

	public void setPicNameList(ArrayList<VoiceBean> picNameList) {
		this.picNameList = picNameList;
	}

	/**
	 * Only configures progressDialog; nothing here shows it.
	 */
	private void initDemo() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在为您打开");
		progressDialog.setIndeterminate(false);
	}
	
	
	/**
	 * Must run before delBuffer or getAvailMemory, both of which use mActivityManager.
	 */
	private void init() {
		mCleanInfoStringBuffer = new StringBuffer();
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		totalMemory = getTotalMemory();
		availMemory = getAvailMemory();
		mRunningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
	}

	// 获得系统总内存
	private long getTotalMemory() {
		String filePath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] memInfoParts;
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(filePath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			memInfoParts = firstLine.split("\\s+");
			// 获得系统总内存，单位KB
			initial_memory = Integer.valueOf(memInfoParts[1]).intValue();
			bufferedReader.close();

		} catch (IOException e) {
		}// KB转换为MB
		return initial_memory / 1024;
	}

	/**
	 * availMem is in bytes, so 524288000 / (1024 * 1024) returns 500 MB.
	 */
	private long getAvailMemory() {// 获取android当前可用内存大小
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(memoryInfo);

		return memoryInfo.availMem / (1024 * 1024);
	}
	 private void deleteCodesEditProduct(){
	 }

	 /**
	  * Rebuilds stringlist with the placeholder first, then each picture URL in server order.
	  */
	 private void changeMethod(ArrayList<PicBean> pics,FinalBitmap finalBitmap){
			//显示图片合并集合
				stringlist = new ArrayList<String>();
				stringlist.add("image");
				for (PicBean picbean : pics) {
					String url = picbean.getPic();
					stringlist.add(url);
			}
	 }

	 /**
	  * Hides the soft keyboard for each of the four input fields.
	  */
	 @Override
	public void HiddenKeyboard() {
		Session.hideIM(this, editDesc);
		Session.hideIM(this, editPrice);
		Session.hideIM(this, editPerson);
		Session.hideIM(this, editTele);
	}



	/**
	 * Ignores position and timeString; the bitmap is saved and appended through method_display.
	 */
	@Override
	public void fillPicList(int position, String timeString, Bitmap loadedBitMap) {
		method_display(loadedBitMap);
	}



	@Override
	public void showAddPicWayPanel() {
		showPanel();
	}
	/**
	 * true hides the keyboard from the description field, for example while expressions are
	 * picked; false shows it again.
	 */
	private void method_expression(boolean isClickBiaoQing){
		if (isClickBiaoQing) {
			Session.hideIM(this, editDesc);
		}else{
			Session.showSoftInput(this, editDesc);
		}
	}
	/**
	 * Confirm opens NewLoginActivity and leaves the dialog open; cancel only dismisses it.
	 */
	private void showAlertNotLogin(){
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(
				this, "抱歉，您无法使用此项服务，您还没有登录哟！",2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(
				R.string.enter, new View.OnClickListener() {

					public void onClick(View v) {
						startLogin();
					}
				});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {

					public void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}
	private void startLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);
	}

	// 根据所有子项的高度设置ListView的高度
	public void setListHeightBased(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	
}
