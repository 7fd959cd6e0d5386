/*
 * Shows the details of one exchanged prize, identified by the "prizeID" intent extra, and lets the
 * user share a collection link to WeChat or call the prize station. Each onResume calls gainDatas,
 * which checks the network and posts the user id, session id and prize id. The JSON reply comes
 * back in onSuccess, which fills the views and hides each section whose field is empty. onSuccess
 * also stores the title, image URL and share link that method_shareWechat reads when the top-bar
 * button is tapped. ShareSDK results are turned into Messages for handleMessage, which shows them
 * as toasts.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.bean.PrizeDetailBean;
import com.o2o.app.bean.PrizeDetailTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;

import java.util.HashMap;

/**
 * 代领的 已兑换的奖品详情
 * @ClassName MinePrizeDetailActivity
 */
public class MinePrizeDetailActivity extends  ErrorActivity implements ApiRequestListener,PlatformActionListener,Handler.Callback{
	/**
	 * Image options shared by the prize picture and the QR code: both use the same placeholder
	 * while loading, for an empty URI or on failure, and cache in memory and on disc.
	 */
	private DisplayImageOptions options;
	/**
	 * Action flag given to JsonDataResponseHandler for the detail request; onSuccess handles every
	 * reply the same way and does not check it.
	 */
	private final int FILL_PRIZEDETAIL=310;
	/**
	 * Prize id read once in onCreate; it is sent as "ID" in the request and also appended to the
	 * share link.
	 */
	private String exchangedPrizeId;
	private RelativeLayout layoutPrizeInfo;//顶部 内容  
	private ImageView imageViewcontent;
	private  TextView textVievTitle;
	private RelativeLayout layoutPrizeReceiveTime;//领取时间
	private TextView  textViewReceiveTimedata;
	private TextView  textViewReceiveDueTime;//领取截至日期
	
	private RelativeLayout layoutPrizeQRInfo;
	private TextView textViewQRState;
	private  ImageView imageViewQRcodePic;
	
	private RelativeLayout layoutPrizeRecord;//领取记录
	private TextView textViewPrizeRecortTime;
	private	TextView textViewPrizeRecortContent;
	
	
	private RelativeLayout layoutPrizeSuggest;//领奖参与
	private TextView textViewPrizeSuggestContent;
	
	private RelativeLayout layoutPrizeProvider;//奖品提供商
	private TextView textViewPrizeProviderContent;
		
	private RelativeLayout layoutPrizeAcceptSuggest;//领取奖品事项
	private TextView textViewAcceptPrizeSuggestContent;
	
	private RelativeLayout layoutPrizeAcceptStationInfo;//领奖站点信息
	private TextView textViewStationInfo;//站点信息
	private TextView textViewStationPlaceInfo;//地址信息
	private ImageView imageStationPhone;//电话
	
	/**
	 * Share data written by onSuccess and read by method_shareWechat; each stays null until a
	 * reply carries a non-empty value for it, so sharing before the first reply sends nulls.
	 */
	private String title,addsurl,putUrl;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mineprizedetailactivity);
	options = new DisplayImageOptions.Builder()
	.imageScaleType(ImageScaleType.EXACTLY)
	.showStubImage(R.drawable.thtp)
	.showImageForEmptyUri(R.drawable.thtp)
	.showImageOnFail(R.drawable.thtp)
	.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
	.cacheOnDisc(true).build(); 
	// A missing extra leaves the id null, and the request is still sent with it.
	exchangedPrizeId=getIntent().getStringExtra("prizeID");
	initTopBar();
	initLoading(this);
	// initViews must run before any reply arrives, because onSuccess writes straight into the view
	// fields set there.
	initViews();
}
@Override
protected void onResume() {
	super.onResume();
	// Runs on every resume, so the details reload after returning from a call, a share or the
	// settings screen.
	gainDatas();//网络请求数据
}

protected void gainDatas() {
	// Lets the parent class run its own setup before the network check; when there is no network,
	// netWorkError shows the error state and no request is sent.
	super.gainDatas();
	if (LogUtils.isNetworkAvailable(this)) {
		gainPrizeDetailDatas();
	} else {
		netWorkError();
	}
}
/**
 * 
 * @Description:获取详细信息
 * @return void
 */
private void gainPrizeDetailDatas() {
	String urlStrPrizeDetail=Constant.getMyPrizeDetails;
	RequestParams paramsPrizeDetail=new RequestParams();
	paramsPrizeDetail.put("userId", PublicDataTool.userForm.getUserId());
	paramsPrizeDetail.put("sessionid", PublicDataTool.userForm.getSessionid());
	paramsPrizeDetail.put("ID", exchangedPrizeId);
	// The reply is delivered to onSuccess or onError on this activity, which is passed as the
	// listener.
	HttpUtil.post(urlStrPrizeDetail, paramsPrizeDetail, new JsonDataResponseHandler(FILL_PRIZEDETAIL, this, this,1));
}
/**
 * 必须先于网络请求
 * @Description:初始化视图
 * @return void
 */
private void initViews() {
	layoutPrizeInfo=(RelativeLayout) findViewById(R.id.layouttopinfo);
	imageViewcontent=(ImageView) findViewById(R.id.imageViewcontent);
	textVievTitle=(TextView) findViewById(R.id.textViewTitle);
	
	layoutPrizeReceiveTime=(RelativeLayout) findViewById(R.id.layoutReceiveTime);
	// Optional sections start hidden and are shown only when onSuccess finds data for them; the
	// station section and the top info block stay visible.
	layoutPrizeReceiveTime.setVisibility(View.GONE);
	textViewReceiveTimedata=(TextView) findViewById(R.id.textViewReceiveTimedata);
	textViewReceiveDueTime=(TextView) findViewById(R.id.textViewDueTime);
	
	layoutPrizeQRInfo=(RelativeLayout) findViewById(R.id.layoutyilingquinfo);
	layoutPrizeQRInfo.setVisibility(View.GONE);
	textViewQRState=(TextView)findViewById(R.id.textViewQRcodeState);
	imageViewQRcodePic=(ImageView) findViewById(R.id.imageViewQRcodePic);
	
	layoutPrizeRecord=(RelativeLayout) findViewById(R.id.layoutprizerecord);
	layoutPrizeRecord.setVisibility(View.GONE);
	textViewPrizeRecortTime=(TextView) findViewById(R.id.textViewPrizerecortTime);
	textViewPrizeRecortContent=(TextView) findViewById(R.id.textViewPrizerecortContent);
	
	
	layoutPrizeSuggest=(RelativeLayout) findViewById(R.id.layoutprizesuggest);
	layoutPrizeSuggest.setVisibility(View.GONE);
	textViewPrizeSuggestContent=(TextView) findViewById(R.id.textViewPrizeSuggestContent);
	
	layoutPrizeProvider=(RelativeLayout) findViewById(R.id.layoutPrizeProvider);
	layoutPrizeProvider.setVisibility(View.GONE);
	textViewPrizeProviderContent=(TextView) findViewById(R.id.textViewPrizeProviderContent);
	
	layoutPrizeAcceptSuggest=(RelativeLayout) findViewById(R.id.layoutacceptsuggest);
	layoutPrizeAcceptSuggest.setVisibility(View.GONE);
	textViewAcceptPrizeSuggestContent=(TextView) findViewById(R.id.textViewAcceptPrizeSuggestContent);
	
	layoutPrizeAcceptStationInfo=(RelativeLayout) findViewById(R.id.layoutyilingqustation);
	textViewStationInfo=(TextView)findViewById(R.id.textViewStationInfo);
	textViewStationPlaceInfo=(TextView)findViewById(R.id.textViewStationPlaceInfo);
	imageStationPhone=(ImageView) findViewById(R.id.imagestationphone);
}
@Override
public void onSuccess(int actionflag, Object obj) {
	// onDestroy nulls the view fields, so a reply arriving after the screen is gone stops here
	// instead of touching released views.
	if (imageViewcontent==null) {
		return;
	}
	PrizeDetailTools prizeDetailTools=PrizeDetailTools.getPrizeDetail((String)obj);
	// Only code 200 fills the screen; any other code leaves the views as they were, with no
	// message.
	int serverCode=prizeDetailTools.getErrorCode();
	   if (serverCode==200) {
		   PrizeDetailBean prizeDetailBean=prizeDetailTools.getContent();
		   String prizeimg=prizeDetailBean.getPrizeImg();//图片
		   String prizetitle=prizeDetailBean.getPrizeName();//标题
		   
		   String timeContent=prizeDetailBean.getTimeContent();
		   
		   String receiveTime=prizeDetailBean.getReceiveTime();
		   
		   String state=prizeDetailBean.getState();
		   String QRCode=prizeDetailBean.getQRCode();
		   String recordTime=prizeDetailBean.getRecordTime();
		   String record=prizeDetailBean.getRecord();
		   
		   String prizeIntr=prizeDetailBean.getPrizeIntr();
		   String prizeProv=prizeDetailBean.getPrizeProv();
		   String prizeContent=prizeDetailBean.getPrizeContent();
		   String prizeAddrName=prizeDetailBean.getPrizeAddrName();
		    String prizeAddr=prizeDetailBean.getPrizeAddr();
		    final String  prizeTel=prizeDetailBean.getPrizeTel();
		    
		    String phpIp=prizeDetailBean.getPhpIp();
		    // The share link is the server prefix followed by the query, e.g. prefix "X?", user 42
		    // and prize 7 give "X?userId=42&ID=7"; with no prefix, the previous putUrl is kept.
		    if (!TextUtils.isEmpty(phpIp)) {
		    	putUrl=phpIp+"userId="+PublicDataTool.userForm.getUserId()+"&ID="+exchangedPrizeId;
			}
		    
		    // A real picture is cropped to fill the view, while the built-in fallback is centred
		    // without cropping.
		    if (!TextUtils.isEmpty(prizeimg)) { 
			addsurl=prizeimg;
			imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(prizeimg, imageViewcontent, options);
			}else {
				imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageViewcontent.setImageResource(R.drawable.hopebuymoren);
	        }
		    if (!TextUtils.isEmpty(prizetitle)) {
			title=prizetitle;
			textVievTitle.setText(prizetitle);
			}else {
				textVievTitle.setText(prizetitle);
	        }
		   if (!TextUtils.isEmpty(timeContent)) {
			   layoutPrizeReceiveTime.setVisibility(View.VISIBLE);
			   textViewReceiveTimedata.setText(timeContent);
			}else {
				layoutPrizeReceiveTime.setVisibility(View.GONE);
				textViewReceiveTimedata.setText("");
	        }
		  
		   if (!TextUtils.isEmpty(receiveTime)) {
			   textViewReceiveDueTime.setText(receiveTime);
			}else {
			   textViewReceiveDueTime.setText("");
	        }
		  
		   if (!TextUtils.isEmpty(state)) {
			   // State "1" labels the QR code as already collected and "2" as collectable; any
			   // other value leaves the label text unchanged.
			   if (TextUtils.equals(state, "1")) {
				   textViewQRState.setText("(已领取)");
			   }else if (TextUtils.equals(state, "2")) {
				   textViewQRState.setText("(可领取)");
			   }
			}  
		   
		   
		    if (!TextUtils.isEmpty(QRCode)) { 
		    	layoutPrizeQRInfo.setVisibility(View.VISIBLE);
				imageViewQRcodePic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(QRCode, imageViewQRcodePic, options);
			}else {
				layoutPrizeQRInfo.setVisibility(View.GONE);
				imageViewQRcodePic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageViewQRcodePic.setImageResource(R.drawable.hopebuymoren);
		    }
			    
		    
		     // Both record checks drive the same section, and the second one wins, so the record
		     // block is visible only when the record text is non-empty, whatever recordTime holds.
		     if (!TextUtils.isEmpty(recordTime)) {
		    	 layoutPrizeRecord.setVisibility(View.VISIBLE);
		    	 textViewPrizeRecortTime.setText(recordTime);    	   
			}else {
				layoutPrizeRecord.setVisibility(View.GONE);
				textViewPrizeRecortTime.setText("");
	        }
		     if (!TextUtils.isEmpty(record)) {
		    	 layoutPrizeRecord.setVisibility(View.VISIBLE);
		    	 textViewPrizeRecortContent.setText(record);    	   
			}else {
				layoutPrizeRecord.setVisibility(View.GONE);
				textViewPrizeRecortContent.setText("");
	        }
		     
		     
		     if (!TextUtils.isEmpty(prizeIntr)) {
		    	 layoutPrizeSuggest.setVisibility(View.VISIBLE);
		    	 textViewPrizeSuggestContent.setText(prizeIntr);    	   
			}else {
				layoutPrizeSuggest.setVisibility(View.GONE);
				textViewPrizeSuggestContent.setText("");
	        }
		     
		     if (!TextUtils.isEmpty(prizeProv)) {
		    	 layoutPrizeProvider.setVisibility(View.VISIBLE); 
		    	 textViewPrizeProviderContent.setText(prizeProv);    	   
			}else {
				layoutPrizeProvider.setVisibility(View.GONE);
				textViewPrizeProviderContent.setText("");
	        }
		     
		     if (!TextUtils.isEmpty(prizeContent)) {
		    	 layoutPrizeAcceptSuggest.setVisibility(View.VISIBLE);
		    	 textViewAcceptPrizeSuggestContent.setText(prizeContent);    	   
			}else {
				layoutPrizeAcceptSuggest.setVisibility(View.GONE);
				textViewAcceptPrizeSuggestContent.setText("");
	        }
		     
		    
		    if (!TextUtils.isEmpty(prizeAddrName)) {
		    	textViewStationInfo.setText(prizeAddrName);    	   
			}else {
				textViewStationInfo.setText("");
	        }
		    
		    if (!TextUtils.isEmpty(prizeAddr)) {
		    	textViewStationPlaceInfo.setText(prizeAddr);   	   
			}else {
				textViewStationPlaceInfo.setText("");
	        }
	
		     
		     // The dial listener is attached only when a number is present; a later reply without
		     // a number does not remove a listener that was set earlier.
		     if (!TextUtils.isEmpty(prizeTel)) {
		    	 imageStationPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						method_phone(prizeTel);
					}
				});
			}
		     
 
	}
}
/**
 * 
 * @Description:打电话
 * @param phoneNumber
 * @return void
 */
private void method_phone(final String phoneNumber){
	// Asks for confirmation before calling: Confirm starts ACTION_CALL, which dials at once and
	// needs the CALL_PHONE permission, while Cancel only closes the dialog.
	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	builder.setMessage(phoneNumber);
	builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (dialog!=null) {
				dialog.dismiss();
			}
			// The "tel:" scheme makes the intent target the phone dialer with the number exactly
			// as the server sent it.
			Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
			startActivity(intent);
			
		}
	});
	
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (dialog!=null) {
				dialog.dismiss();
			}
			
		}
	});
	final AlertDialog dialog=builder.create();
	dialog.show();
	
	
}
@Override
public void onError(int flag, int statusCode) {
		
}
@Override
protected void initLoading(Activity activity) {
	// The loading overlay comes from LogUtils and starts hidden; its retry button goes to
	// NodataClicker, which leads back to onClickNodata and a new request.
	loading = LogUtils.getLoading(activity);
	loading.setVisibility(View.GONE);
	layoutNoData = LogUtils.getLayoutNoData(loading);
	no_data_one= LogUtils.getNo_data_one(loading);
	no_data_two = LogUtils.getNo_data_two(loading);
	no_data_three = LogUtils.getNo_data_three(loading);
	buttonTryAgain = LogUtils.getButtonTryAgain(loading);
	LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	layoutNullData = LogUtils.getLayoutNullData(loading);// 无数据页面
	textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	
}


@Override
public void finishThisActivity(Context ctx) {
		
}

/**
 * Both the back button area and the back image finish the screen; the send button starts the
 * WeChat share.
 */
private class ClickEvent implements View.OnClickListener{
	@Override
	public void onClick(View arg0) {
		int id =arg0.getId();
		switch (id) {
		case R.id.layoutbuttonback:
			method_back();
			break;
		case R.id.top_bar_back:
			method_back();
			break;
			case R.id.buttonsend:
				method_shareWechat();
				break;

		default:
			break;
		}	
	}	
}

private void initTopBar() {
	String titleName=getResources().getString(R.string.mine_prize);
	// TopBar is given the back, title and send views together with the screen title from
	// resources.
	TopBar.createTopBar(this, new View[] {findViewById(R.id.top_bar_back),findViewById(R.id.top_bar_title),findViewById(R.id.buttonsend)}, new int[3], titleName);
	RelativeLayout layoutButtonBack=(RelativeLayout) findViewById(R.id.layoutbuttonback);
	layoutButtonBack.setOnClickListener(new ClickEvent());
	ImageButton buttonBack=(ImageButton) findViewById(R.id.top_bar_back);
	buttonBack.setOnClickListener(new ClickEvent());
	
	Button buttonShare=(Button) findViewById(R.id.buttonsend);
	// The send button is relabelled so it asks a friend to collect the prize, and tapping it
	// shares the link.
	buttonShare.setText("朋友代领");
	buttonShare.setOnClickListener(new ClickEvent());
}
/**
 * 
 * @Description:分享至微信
 * @return void
 */
private void method_shareWechat(){
	// Builds a webpage share for WeChat friends: the prize title is the text, the prize image is
	// the thumbnail and putUrl is the page opened. This activity is the listener, so the result
	// comes back through onComplete, onError or onCancel.
	Platform palt_wechat=ShareSDK.getPlatform(this,Wechat.NAME);
	 Wechat.ShareParams wesp=new Wechat.ShareParams();
	 wesp.setTitle("【OK家】小区生活 OK到家");
	 wesp.setTitleUrl("http://www.sharesdk.cn");
	 wesp.setText(title);
	 wesp.setImageUrl(addsurl);
	 wesp.setUrl(putUrl);
	 wesp.setShareType(Platform.SHARE_WEBPAGE);
	 palt_wechat.setPlatformActionListener(this);
	 palt_wechat.share(wesp);

}
public void method_back() {
	finish();
		
}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the view fields lets the null check at the start of onSuccess drop replies that
		// arrive after destroy.
		layoutPrizeInfo=null;//顶部 内容  
		imageViewcontent=null;
		textVievTitle=null;
		layoutPrizeReceiveTime=null;//领取时间
		textViewReceiveTimedata=null;
		textViewReceiveDueTime=null;//领取截至日期
		layoutPrizeQRInfo=null;
		textViewQRState=null;
		imageViewQRcodePic=null;
		layoutPrizeRecord=null;//领取记录
		textViewPrizeRecortTime=null;
		textViewPrizeRecortContent=null;
		layoutPrizeSuggest=null;//领奖参与
		textViewPrizeSuggestContent=null;
		layoutPrizeProvider=null;//奖品提供商
		textViewPrizeProviderContent=null;
		layoutPrizeAcceptSuggest=null;//领取奖品事项
		textViewAcceptPrizeSuggestContent=null;
		layoutPrizeAcceptStationInfo=null;//领奖站点信息
		textViewStationInfo=null;//站点信息
		textViewStationPlaceInfo=null;//地址信息
		imageStationPhone=null;
	}
@Override
public void onClickNodata(View v) {
	// Called from the no-data or error screen's retry button; it repeats the network check and
	// request.
	gainDatas();
}
/**
 * 分享 回调监听
 */
@Override
public boolean handleMessage(Message msg) {
	// what -1 carries a ready-made text in obj. Any other message comes from the share listener
	// methods below, where arg1 holds the outcome and arg2 the platform action.
	if (msg.what==-1) {
		Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
	} else {
		Platform obj = (Platform) msg.obj;
		// The action name is only a default: codes 1, 2 and 3 replace it with success, failure or
		// cancel text. For example, a message with arg1 3 and arg2 9 shows the cancel text, not
		// "ACTION_SHARE".
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {// 成功
			text="分享成功";
		}
			break;
		case 2: {// 失败
			text="分享失败";
		}
		break;
		case 3: {// 取消
			text="分享取消";
		}
			break;
		case -1: {// 发送的Object异常
			text = String.valueOf(msg.obj);
		}
			break;
		}
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	// Returning false lets other handlers also process the message.
	return false;
}
	@Override
	public void onCancel(Platform palt, int action) {
		// The three listener methods below only pack the outcome (3 cancel, 1 complete, 2 error),
		// the action and the platform into a Message. UIHandler then hands it to handleMessage, so
		// the toast is shown there and not inside the SDK callback.
		Message msg = new Message();
		msg.arg1 =3;
		msg.arg2 =action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onError(Platform plat, int action, Throwable res) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Maps ShareSDK action codes to readable names; codes not listed, such as 3 or 4, give
	 * "UNKNOWN".
	 */
	public String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
		
		
	}
	
}
