/*
 * Shows the signed-in user's own published complaints as a paged pull-to-refresh list, and lets
 * them open, delete or share entries. Page requests go out through gainDataResources and deletions
 * through the confirm dialog; both results come back to onSuccess or onError, told apart by the
 * action flag (FILL_COMPLAINTS or PULISH_DELETE). Every load path (onResume, refresh, successful
 * delete) resets pagePass to 1 and clears mDataResources before asking for page 1, while load-more
 * increments pagePass and appends. The share panel is shown or hidden by posting HANDLE_SHAREVIEW
 * to the inner handler from a worker thread. ShareSDK results reach handleMessage through
 * UIHandler and appear as toasts.
 */
package com.o2o.app.newsfresh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.CommunityComplaintPulishAdapter;
import com.o2o.app.bean.CommunityComplaintBean;
import com.o2o.app.bean.CommunityComplaintBeans;
import com.o2o.app.bean.CommunityComplaintTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.ItemClickListener;
import com.o2o.app.utils.listener.JsonDataFragmentHandler;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineComPulishFragment extends FragmentClamour implements
ApiRequestListener, RefreshListViewNewsFresh.IOnRefreshListener, RefreshListViewNewsFresh.IOnLoadMoreListener,
AdapterView.OnItemClickListener,ItemClickListener, PlatformActionListener,Handler.Callback{
	/**
	 * Pull-to-refresh list showing the complaints; its refresh and load-more callbacks land in
	 * OnRefresh and OnLoadMore.
	 */
	private RefreshListViewNewsFresh complaintListView;
	/**
	 * Next page number to request; reset to 1 on resume, refresh and delete, incremented by
	 * load-more.
	 */
	private int pagePass = 1;// 开始页面
	/**
	 * Backing list shared with the adapter; pages are appended in arrival order, so it must be
	 * cleared before page 1 is requested again.
	 */
	private ArrayList<CommunityComplaintBean> mDataResources = new ArrayList<CommunityComplaintBean>();
	private CommunityComplaintPulishAdapter communityComplaintsAdapter;
	/**
	 * Action flag attached to list requests so that onSuccess and onError can recognise their
	 * responses.
	 */
	public final int FILL_COMPLAINTS = 678;
	
	/**
	 * Created in onCreate and handed to the session; it processes share-panel visibility messages.
	 */
	private HandlerMineComPulishFragment handlerMineComPulishFragment;
	private final int HANDLE_SHAREVIEW = 107;
	private Button btn_weixin;
	private Button btn_pengyouquan;
	private Button btn_qq;
	private Button btn_qzone;
	private LinearLayout layoutpackagesharebottom;
	private LinearLayout layout_share_content_into;
	private RelativeLayout rlt_cancel;
	private Animation animation1;
	
	/**
	 * False while the share panel is open, true once it is hidden or the fragment resumes.
	 */
	private boolean view_share_flag = true;
	private final int PULISH_DELETE = 106;
	
	
	private String putUrl = "";
	private String title = "";
	private String addsurl = "";
	/**
	 * Row position of the last item chosen for deletion, set in wrapContentClick; -2 until then.
	 */
	private int _positionLastClick = -2;
	/**
	 * Passed to the detail screen; true only during a comment-button click, false for ordinary row
	 * taps.
	 */
	private boolean isClickFromListBottom = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handlerMineComPulishFragment = new HandlerMineComPulishFragment();
		mSession.setHandlerPulish(handlerMineComPulishFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_MineComPulishFragment = inflater.inflate(
				R.layout.minecompulishfragment, container, false);

		initLoading(view_MineComPulishFragment);
		complaintListView = (RefreshListViewNewsFresh) view_MineComPulishFragment
				.findViewById(R.id.refreshlistviewestatecomplaint);
		Session.setSelector(complaintListView);
		complaintListView.setOnItemClickListener(this);
		complaintListView.setOnRefreshListener(this);
		complaintListView.setOnLoadMoreListener(this);
		
		// The adapter is created only once, so if the view is recreated it is reused together with
		// the same mDataResources list.
		if (communityComplaintsAdapter == null) {
			communityComplaintsAdapter = new CommunityComplaintPulishAdapter(
					getActivity(), getActivity(), mDataResources);
			communityComplaintsAdapter.setItemClickListener(this);
		}
		complaintListView.setAdapter(communityComplaintsAdapter);
		communityComplaintsAdapter.notifyDataSetChanged();
		//绑定分享菜单控件
		layoutpackagesharebottom = (LinearLayout) view_MineComPulishFragment.findViewById(R.id.layoutpackagesharebottom);
		layout_share_content_into = (LinearLayout)view_MineComPulishFragment.findViewById(R.id.llt_share);
		layout_share_content_into.setOnClickListener(new ClickListener());
		// The share panel starts hidden; HANDLE_SHAREVIEW messages toggle it.
		layout_share_content_into.setVisibility(View.GONE);
		rlt_cancel = (RelativeLayout)view_MineComPulishFragment.findViewById(R.id.rlt_cancel);
		rlt_cancel.setOnClickListener(new ClickListener());
		animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.score_business_query_enter);
			
		btn_weixin = (Button)view_MineComPulishFragment.findViewById(R.id.btn_weixin);
		
		btn_pengyouquan = (Button)view_MineComPulishFragment.findViewById(R.id.btn_pengyouquan);
			
		btn_qq = (Button)view_MineComPulishFragment.findViewById(R.id.btn_qq);
		btn_qzone = (Button)view_MineComPulishFragment.findViewById(R.id.btn_qzone);
		btn_weixin.setOnClickListener(new ClickListener());
		btn_pengyouquan.setOnClickListener(new ClickListener());
		btn_qq.setOnClickListener(new ClickListener());
		btn_qzone.setOnClickListener(new ClickListener());
	
		return view_MineComPulishFragment;
	}
	@Override
	protected void initLoading(View view) {
		// Wires the loading overlay and its "failed" and "no data" sublayouts, keeping the overlay
		// hidden until an error view is needed.
		super.initLoading(view);

		// loadinglayout
		loading = (FrameLayout) view.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		// 加载失败的布局
		layoutNoData = getLayoutNoData(loading);

		no_data_one = getNo_data_one(loading);

		no_data_two = getNo_data_two(loading);

		// The retry button on the failure layout routes to NodataClicker.
		getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

		// 没有数据的布局

		layoutNullData = LogUtils.getLayoutNullData(loading);

		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);

		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

	}
	/**
	 * Requests the given page only when a network is available; otherwise it shows the
	 * network-error state and sends nothing.
	 */
	public void getServerDatas(int _pagePass){
		if (LogUtils.isNetworkAvailable(getActivity())) {
			gainDataResources(_pagePass);
		} else {
			netWorkError();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		view_share_flag = true;
		isClickFromListBottom = false;
		pagePass = 1;
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}
		if(communityComplaintsAdapter != null)
			communityComplaintsAdapter.setList(mDataResources);
		getServerDatas(pagePass);
	}
	@Override
	public void onClickNodata(View view) {
		gainDatas();
	}
	@Override
	public void onSuccess(int actionflag, Object result) {
		// Responses are routed by the flag given to JsonDataFragmentHandler: PULISH_DELETE from
		// the delete dialog, FILL_COMPLAINTS from gainDataResources.
		switch (actionflag) {
		case PULISH_DELETE:
			JSONObject jsonobject = JSONUtil.getJsonObject((String) result);
			try {
				int errorcode = jsonobject.getInt("errorCode");
				String messageString = jsonobject.getString("message");
				// When a delete succeeds (code 200), the list is rebuilt from page 1 rather than
				// removing the row locally, so page numbering stays in step with the server.
				if (errorcode == 200) {
					Session.displayToastShort(getActivity(), messageString);
					pagePass = 1;
					if (!mDataResources.isEmpty()) {
						mDataResources.clear();
					}
					communityComplaintsAdapter.setList(mDataResources);
					gainDataResources(pagePass);
				} else if (errorcode == 405) {
					LoginUtils.showErrorDialog(getActivity(), getActivity());
				} else {
					Session.displayToastShort(getActivity(), messageString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case FILL_COMPLAINTS:
			CommunityComplaintTools communityComplaintTools = CommunityComplaintTools
					.getCommunityComplaint((String) result);
			// If the response cannot be parsed into a result object, nothing is done.
			if (communityComplaintTools != null) {
				int errorCode = communityComplaintTools.getErrorCode();
				communityComplaintTools.getMessage();
				if (errorCode == 200) {
					CommunityComplaintBeans communityComplaintBeans = communityComplaintTools
							.getContent();
					boolean PageState = communityComplaintBeans.isPageState();
					ArrayList<CommunityComplaintBean> communityNewFreshBeanList = communityComplaintBeans
							.getList();
					// Rows are appended, so page 2 follows page 1; on a refresh the list was
					// cleared beforehand.
					mDataResources.addAll(communityNewFreshBeanList);
					communityComplaintsAdapter.setList(mDataResources);
					// The page state from the server sets the footer: visible while more pages can
					// be loaded, invisible after the last one.
					if (PageState) {
						complaintListView.onLoadMoreComplete(View.VISIBLE);
					} else {
						complaintListView.onLoadMoreComplete(View.INVISIBLE);
					}
					// The list can only be empty after addAll when page 1 came back with no rows,
					// which shows the "nothing published" view.
					if (mDataResources.isEmpty()) {
						fillNullDataView(getActivity().getString(
								R.string.new_139));
					}
					complaintListView.onRefreshComplete();
				} else if (errorCode == 405) {
					LoginUtils.showErrorDialog(getActivity(), getActivity());
				} else {
					fillNullDataView(getActivity().getString(
							R.string.shenghuoredian));
					complaintListView.onLoadMoreComplete(View.INVISIBLE);
					complaintListView.onRefreshComplete();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Only list-load failures change the UI; a failed delete request is ignored here.
		if (method == FILL_COMPLAINTS) {
			complaintListView.onLoadMoreComplete(View.INVISIBLE);
			complaintListView.onRefreshComplete();
			fillNullDataView(getActivity().getString(
					R.string.shenghuoredian));
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String text = "";
		if(msg.what == -1){
			Toast.makeText(getActivity(), (String)msg.obj, Toast.LENGTH_SHORT).show();
		}else{
			Platform plat = (Platform) msg.obj;
			// For any arg1 outside the cases below, the toast shows the action name from
			// actionToString, for example "ACTION_SHARE".
			text = actionToString(msg.arg2);
			switch (msg.arg1) {
			case 1:
				text =  "分享成功";
				break;
			case 2:
				text = "分享失败";
				break;
			case 3:
				text = "分享取消";
				break;
			case -1:
				text = String.valueOf(msg.obj);
				break;
			}
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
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
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void supportClick(Object object, int position) {
		CommunityComplaintBean bean = (CommunityComplaintBean)object;
	    Bundle mBundle = new Bundle();
		mBundle.putString("key", "event_share");
		method_shareEvent();
	}
	
	@Override
	public void commentClick(Object object, int position) {
		CommunityComplaintBean communityComplaintBean = (CommunityComplaintBean)object;
		// The flag is true only for the duration of this call, so the detail screen is told that
		// the comment button opened it, and later row taps send false.
		isClickFromListBottom = true;
		intentToNewsItem(communityComplaintBean);
		isClickFromListBottom = false;
	}
	@Override
	public void wrapContentClick(Object object, int position) {
		CommunityComplaintBean communityComplaintBean = (CommunityComplaintBean)object;
		_positionLastClick = position;
		String idString = communityComplaintBean.getID();
		showDeleteDialog(getResources().getString(R.string.deletecomplaint), idString);
	}
	/**
	 * 删除确认对话框，确认后请求删除该条发布
	 *
	 * @param title
	 * @param _idString
	 */
		private void showDeleteDialog(String title, final String _idString) {
			int weith = LogUtils.getScreenWidth(getActivity());
			final MessagDialogNew messageDialogNotice = new MessagDialogNew(
					getActivity(), title, 2,
					R.style.ChangePwdDialog_new);
			// The dialog cannot be cancelled by back or an outside tap, so only its two buttons
			// close it.
			messageDialogNotice.setCancelable(false);
			messageDialogNotice.setScreenWidth(weith);
			messageDialogNotice.setTitle(R.string.tipsmessage);
			messageDialogNotice.setConfirm(R.string.delete,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							messageDialogNotice.dismiss();
							// Posts the delete with the user's credentials and the entry ID; the
							// response arrives in onSuccess under PULISH_DELETE.
							String urlString = Constant.delBroke;
							RequestParams params = new RequestParams();
							params.put("userId", PublicDataTool.userForm.getUserId());
							params.put("sessionid", PublicDataTool.userForm.getSessionid());
							params.put("ID", _idString);

							HttpUtil.post(urlString, params, new JsonDataFragmentHandler(PULISH_DELETE, MineComPulishFragment.this,
									MineComPulishFragment.this, 1));						
						
						}
					});
			messageDialogNotice.setCancel(R.string.buttoncancel,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							messageDialogNotice.dismiss();
						}
					});
			messageDialogNotice.show();
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted by one before the adapter lookup: tapping position 1 opens
		// adapter item 0.
		CommunityComplaintBean communityComplaintBean = (CommunityComplaintBean)communityComplaintsAdapter.getItem(position-1);
		intentToNewsItem(communityComplaintBean);
	}

	/**
	 * 跳转到详情页面
	 */
	private void intentToNewsItem(CommunityComplaintBean communityComplaintBean) {
		// Nothing happens when no user is logged in; the offline case shows the network-error
		// state instead.
		if (PublicDataTool.hasLogin) {
			if (LogUtils.isNetworkAvailable(getActivity())) {
				String newID = communityComplaintBean.getID();
				String newTitle = communityComplaintBean.getBrief();
				// The detail page is a web page whose address comes from getH5Url with service
				// code "30002" and this entry's ID.
				String url = getH5Url("30002",newID);
				Intent intent = new Intent();
				intent.setClass(getActivity(), MakeComplaintsItemActivity.class);
				intent.putExtra("id", newID);
				intent.putExtra("url", url);
				intent.putExtra("type", "1");
				intent.putExtra("title", newTitle);
				intent.putExtra("isClickFromListBottom", isClickFromListBottom);
				startActivity(intent);
			} else {
				netWorkError();
			}
		}
	}
	/**
	 * =====================================================================
	 * 
	 * @功能：分享事件操作 ======================================================================
	 */
	private void method_shareEvent() {
		// Repeated taps in quick succession are ignored; a logged-out user gets the login prompt
		// instead of the panel.
		if(!DoubleClickListener.isFastDoubleClick())
		if (PublicDataTool.hasLogin) {
			// The request is sent from a worker thread, and the handler that performs the view
			// changes processes it.
			new Thread(new Runnable() {
				@Override
				public void run() {				
					sendMsg(handlerMineComPulishFragment, HANDLE_SHAREVIEW, true);
				}
			}).start();
		}else{
			showAlert();
		}
	}

	private void showAlert() {
		// Login prompt sized to the screen width; confirming opens the login screen, cancelling
		// closes the dialog.
		int weith = LogUtils.getScreenWidth(getActivity());
		final MessagDialogNew messageDialog;
		messageDialog = new MessagDialogNew(getActivity(),
				"抱歉，您无法使用此项服务，您还没有登录哟！",
				2,
				R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NewLoginActivity.class);
				startActivity(intent);
			}
		});
		messageDialog.setCancel(R.string.buttoncancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
					}

				});
		messageDialog.show();
	}
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(getActivity())) {
			pagePass++;
			gainDataResources(pagePass);
		} else {
			netWorkError();
		}

	}
	@Override
	public void OnRefresh() {	
		if (LogUtils.isNetworkAvailable(getActivity())) {
			pagePass = 1;
			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
			}
			communityComplaintsAdapter.setList(mDataResources);
			gainDataResources(pagePass);
		} else {
			netWorkError();
		}
	}
	/**
	 * 加载数据
	 */
	private void gainDataResources(int _page) {
		// Posts user id, session id and page; the JsonDataFragmentHandler tags the reply with
		// FILL_COMPLAINTS.
		String stringUrl = Constant.getMyBrokeList;

		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", _page);

		HttpUtil.post(stringUrl, params, new JsonDataFragmentHandler(FILL_COMPLAINTS,
				this, this, 1));
	}
	
	private String getH5Url(String serviceCodeType, String ID) {
		// Appends the user id, session id, entry ID and phone number as query parameters to the
		// base address registered under the service code; for example, base B and ID 7 give
		// B?userId=…&sessionid=…&ID=7&tel=…&isAndroid=1&isApp=1.
		String url = ManagerUtil.getManagerUtil(getActivity()).getUrlById(
				serviceCodeType)
				+ "?userId="
				+ PublicDataTool.userForm.getUserId()
				+ "&sessionid="
				+ PublicDataTool.userForm.getSessionid()
				+ "&ID="
				+ ID
				+ "&tel="
				+ PublicDataTool.userForm.getTel()
				+ "&isAndroid=1" // 告诉H5页面来自Android平台
				+ "&isApp=1";

		return url;
	}
	/**
	 * =====================================================================
	 * 
	 * @功能：QQ分享 ======================================================================
	 */
	// 分享至QQ
	private void method_shareQQ() {
		// Shares a web-page card to QQ using the putUrl, title and addsurl fields; the result
		// comes back to this fragment's PlatformActionListener methods.
		Platform platform_QQ = ShareSDK.getPlatform(getActivity(), QQ.NAME);
		QQ.ShareParams shareParams = new QQ.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl);
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QQ.setPlatformActionListener(this);
		platform_QQ.share(shareParams);

	}
	/**
	 * =====================================================================
	 * 
	 * @功能：QZone分享 ======================================================================
	 */
	// 分享至QZone
	private void method_shareQZone() {
		// Same as QQ sharing but for QZone; the outcome is reported through onComplete, onError or
		// onCancel.
		Platform platform_QZone = ShareSDK
				.getPlatform(getActivity(), QZone.NAME);
		QZone.ShareParams shareParams = new QZone.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl);
		shareParams.setText(title);
		 shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QZone.setPlatformActionListener(this); // 设置分享事件回调
		platform_QZone.share(shareParams);

	}
	/**
	 * =====================================================================
	 * 
	 * @功能：朋友圈分享 ======================================================================
	 */
	// 分享至微信朋友圈
	private void method_shareWechatMoments() {
		// The WeChat variants carry the link in setUrl, with putUrl as the target, and give a
		// fixed title URL.
		Platform platform_WechatMoments = ShareSDK.getPlatform(getActivity(),
				WechatMoments.NAME);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl("http://www.sharesdk.cn");
		shareParams.setText(title);
		 shareParams.setImageUrl(addsurl);
		shareParams.setUrl(putUrl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_WechatMoments.setPlatformActionListener(this);
		platform_WechatMoments.share(shareParams);

	}
	/**
	 * =====================================================================
	 * 
	 * @功能：微信分享 ======================================================================
	 */
	// 分享至微信好友
	private void method_shareWechat() {
		Platform platform_Wechat = ShareSDK.getPlatform(getActivity(),
				Wechat.NAME);
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl("http://www.sharesdk.cn");
		shareParams.setText(title);
		 shareParams.setImageUrl(addsurl);
		shareParams.setUrl(putUrl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_Wechat.setPlatformActionListener(this); // 设置分享事件回调
		platform_Wechat.share(shareParams);
	}

	/**
	 * Handles the share panel's buttons: each platform button shares unless the tap is a fast
	 * double click, and the cancel area hides the panel.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_weixin:
				if(!DoubleClickListener.isFastDoubleClick())
				method_shareWechat();
				break;

			case R.id.btn_pengyouquan:
				if(!DoubleClickListener.isFastDoubleClick())
				method_shareWechatMoments();

				break;

			case R.id.btn_qq:
				if(!DoubleClickListener.isFastDoubleClick())
				method_shareQQ();

				break;

			case R.id.btn_qzone:
				if(!DoubleClickListener.isFastDoubleClick())
				method_shareQZone();
				break;

			case R.id.rlt_cancel:
				// Hiding goes through the same handler message as showing, with false as the
				// payload.
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendMsg(handlerMineComPulishFragment, HANDLE_SHAREVIEW, false);
					}
				}).start();
				break;

			default:
				break;
			}
		}

	}
	/**
	 * 
	 * @description:定义内部类Handler
	 * 
	 */
	private class HandlerMineComPulishFragment extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				case HANDLE_SHAREVIEW:
					boolean viewflag = (Boolean) msg.obj;
					// Showing makes the panel visible, sets its background alpha to 200 of 255,
					// and animates both the panel and the cancel area.
					if (viewflag) {
						layout_share_content_into.setVisibility(viewflag ? View.VISIBLE : View.GONE);
						layout_share_content_into.getBackground().setAlpha(200);
						layout_share_content_into.startAnimation(animation1);
						rlt_cancel.startAnimation(animation1);
						view_share_flag = false;
					}else{
						layout_share_content_into.setVisibility(viewflag ? View.VISIBLE : View.GONE);
						view_share_flag = true;
					}					
				break;
				// A message with what 873 ends the list's pull-to-refresh indicator.
				case 873:
					complaintListView.onRefreshComplete();
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Maps a ShareSDK Platform action constant to its constant name for toasts, returning
	 * "UNKNOWN" for any other value.
	 */
	public String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";

		default:
			return "UNKNOWN";
		}
	}
}
