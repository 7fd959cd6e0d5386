/*
 * Shows a paged list of community complaints fetched from the server and lets a logged-in user
 * open a complaint's detail page, support or report it from a bottom panel, and share through
 * ShareSDK platforms. Network replies return through onSuccess and onError, keyed by action codes.
 * The page counter and the backing list are shared by the first load, pull-to-refresh and
 * load-more paths. A successful support request starts a timer whose message makes
 * HandlerEstateComplaint bump the local count. Reports update the list through an activity result
 * or a broadcast, and share callbacks reach handleMessage on the UI thread.
 */
package com.o2o.app.newsfresh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.o2o.app.adapter.CommunityComplaintsAdapter;
import com.o2o.app.bean.CommunityComplaintBean;
import com.o2o.app.bean.CommunityComplaintBeans;
import com.o2o.app.bean.CommunityComplaintTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.service.JuBaoActivity;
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
import com.o2o.app.utils.listener.SharePreferecesUtils;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区投诉
 */
public class EstateComplaintFragment extends FragmentClamour implements
		ApiRequestListener, RefreshListViewNewsFresh.IOnRefreshListener,
		RefreshListViewNewsFresh.IOnLoadMoreListener,
		AdapterView.OnItemClickListener, ItemClickListener, PlatformActionListener,
		Handler.Callback {

	/**
	 * One-based page number for the next list request. Reset to 1 on first load, refresh and
	 * retry, raised by load-more, and rolled back by onError.
	 */
	private int pagePass = 1;
	/**
	 * List type sent as the "type" parameter. OnRefresh replaces it with the saved preference,
	 * which defaults to "2".
	 */
	private String tagPass = "2";
	/**
	 * Action code passed to JsonDataFragmentHandler for list requests. onSuccess and onError match
	 * on it to tell list replies from support replies.
	 */
	public final int FILL_COMPLAINTS = 0x36e;
	/**
	 * Action code for the support request sent from the panel. Its success path shows the popup
	 * and starts the timer.
	 */
	public final int FILL_ZHICHITA = 0x6f;
	/**
	 * Message "what" for showing or hiding the share layer. The flag in msg.obj chooses between
	 * the two.
	 */
	private final int HANDLE_SHAREVIEW = 0x75;
	private CommunityComplaintsAdapter communityComplaintsAdapter;
	/**
	 * Backing list shared with the adapter. Each successful page is appended here, and it is
	 * cleared only before a first-page fetch.
	 */
	private ArrayList<CommunityComplaintBean> mDataResources = new ArrayList<CommunityComplaintBean>();
	private RefreshListViewNewsFresh complaintListView;
	private RelativeLayout layoutWrapTaidu;
	private RelativeLayout layoutWrapZhichi;
	private RelativeLayout layoutWrapJubao;
	private RelativeLayout layoutWrapCancel;
	private LinearLayout llt_max;
	private LinearLayout ll_popupLayoutestate;

	private ImageView imageZhichi;
	private ImageView imageJubao;
	private TextView textZhichiMiddle;
	private TextView textJubaoMiddle;
	private TextView textZhichiNumber;
	private TextView textJubaonNmber;

	// about share//////////////////////////////
	private RelativeLayout rlt_cancel;
	private LinearLayout layout_share_content_into;

	private Animation animation1;
	private Button btn_weixin;
	private Button btn_pengyouquan;
	private Button btn_qq;
	private Button btn_qzone;
	private LinearLayout layoutpackagesharebottom;
	private boolean stateTest = false;
	private boolean view_share_flag = true;
	private String putUrl = "www.baidu.com";
	private String title = "分享分享标题标题";
	private String addsurl = "";

	/**
	 * ID of the complaint whose panel is open. It is set in wrapContentClick and sent as "ID" with
	 * the support request.
	 */
	private String complaintIdString;
	/**
	 * Holds the love count last computed by handleDing.
	 */
	private int loveCountLast;
	/**
	 * Timer started after a successful support request. The handler cancels it and sets it to null
	 * on its first message.
	 */
	private Timer timer;
	/**
	 * Value attached to each timer message. It is 1 when the timer starts and -1 once the handler
	 * has processed a tick.
	 */
	private int timeStart = -1;
	/**
	 * Index into mDataResources of the complaint the panel, report or detail page acts on. Every
	 * count update uses it.
	 */
	private int _position_curTaidu = 0;

	/*******************************************/
	private HandlerEstateComplaint handlerEstateComplaint;
	/**
	 * Registered on the host activity in onCreate and unregistered in onDestroy, so it lives only
	 * as long as this fragment.
	 */
	private ComplaintBraodReceiver complaintBraodReceiver;
	/**
	 * Drawables and colours are loaded once in onCreate and reused by the moudle_* styling
	 * methods.
	 */
	private Drawable zhichiDrawable_default;
	private Drawable zhichiDrawable_selected;
	private Drawable jubaoDrawable_default;
	private Drawable jubaoDrawable_selected;
	private int color_default;
	private int color_selected;
	
	/**
	 * True only while commentClick builds the detail intent, so the detail page can tell a tap on
	 * the row's comment area from a plain row tap.
	 */
	private boolean isClickFromListBottom = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver and the handler must exist before any view callback can deliver updates.
		// The handler is also handed to the session so code outside this fragment can post to it.
		super.onCreate(savedInstanceState);
		registerBroadReceiver();
		handlerEstateComplaint = new HandlerEstateComplaint();
		mSession.setHandlerEstate(handlerEstateComplaint);

		zhichiDrawable_default = 
				getActivity().getResources().getDrawable(R.drawable.zhichicom);
		zhichiDrawable_selected = 
				getActivity().getResources().getDrawable(R.drawable.zhichicom_xuanzhong);
		jubaoDrawable_default = 
				getActivity().getResources().getDrawable(R.drawable.jubaocom);
		jubaoDrawable_selected = 
				getActivity().getResources().getDrawable(R.drawable.jubaocom_yixuan);
		color_default = getActivity().getResources().getColor(R.color.gray17);
		color_selected = getActivity().getResources().getColor(R.color.gold5);
	}
	
	/**
	 * Listens for report and support updates broadcast by other screens. Each broadcast carries
	 * the row index in "positionCur".
	 */
	private void registerBroadReceiver(){
		this.complaintBraodReceiver = new ComplaintBraodReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_complaint_jubao");
		intentFilter.addAction("update_complaint_ding");
		getActivity().registerReceiver(this.complaintBraodReceiver, intentFilter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the list, the support/report panel and the share layer, and wires all their
		// clicks to ClickListener.
		LogUtils.D("itchen-EstateComplaintFragment-onCreateView");

		View view_EstateComplaintFragment = inflater.inflate(
				R.layout.estatecomplaintfragment, container, false);
		view_EstateComplaintFragment.setFocusable(false);
		this.initLoading(view_EstateComplaintFragment);

		complaintListView = (RefreshListViewNewsFresh) view_EstateComplaintFragment
				.findViewById(R.id.refreshlistviewestatecomplaint);
		// The adapter is created only once, so a recreated view reattaches the same list data and
		// keeps rows already loaded.
		Session.setSelector(complaintListView);
		complaintListView.setOnItemClickListener(this);
		complaintListView.setOnRefreshListener(this);
		complaintListView.setOnLoadMoreListener(this);
		if (communityComplaintsAdapter == null) {
			communityComplaintsAdapter = new CommunityComplaintsAdapter(
					getActivity(), getActivity(), mDataResources);
			communityComplaintsAdapter.setItemClickListener(this);
		}
		complaintListView.setAdapter(communityComplaintsAdapter);
		communityComplaintsAdapter.notifyDataSetChanged();

		layoutWrapTaidu = (RelativeLayout) view_EstateComplaintFragment.findViewById(R.id.layoutWrapTaidu);
		// The panel starts hidden, and it is shown only when a row's content area is tapped.
		method_showOrCloseTaiduPanel(0);

		llt_max = (LinearLayout) view_EstateComplaintFragment.findViewById(R.id.llt_max);
		llt_max.setVisibility(View.VISIBLE);
		// Gives the panel's backdrop partial transparency; 200 is on the 0–255 alpha scale. A tap
		// on the backdrop closes the panel.
		llt_max.getBackground().setAlpha(200);
		llt_max.setOnClickListener(new ClickListener());
		
		ll_popupLayoutestate = (LinearLayout) view_EstateComplaintFragment
				.findViewById(R.id.ll_popupLayoutestate);
		// The popup shown after a successful support request starts hidden.
		ll_popupLayoutestate.setVisibility(View.GONE);

		layoutWrapZhichi = (RelativeLayout) view_EstateComplaintFragment
				.findViewById(R.id.layoutintenttohomeposition);
		layoutWrapZhichi.setOnClickListener(new ClickListener());

		layoutWrapJubao = (RelativeLayout) view_EstateComplaintFragment
				.findViewById(R.id.layoutshareestate);
		layoutWrapJubao.setOnClickListener(new ClickListener());

		layoutWrapCancel = (RelativeLayout) view_EstateComplaintFragment
				.findViewById(R.id.layouttextcanel);
		layoutWrapCancel.setOnClickListener(new ClickListener());

		imageZhichi = (ImageView) view_EstateComplaintFragment.findViewById(R.id.zhichita);
		imageJubao = (ImageView) view_EstateComplaintFragment.findViewById(R.id.jubaota);
		textZhichiMiddle = (TextView)view_EstateComplaintFragment.findViewById(R.id.textmarketall);
		textJubaoMiddle = (TextView) view_EstateComplaintFragment.findViewById(R.id.textmarketloaestate);
		textZhichiNumber = (TextView)view_EstateComplaintFragment.findViewById(R.id.textzhichinumber);
		textJubaonNmber = (TextView) view_EstateComplaintFragment.findViewById(R.id.textjubaotanumber);

		// about share//////////////
		layoutpackagesharebottom = (LinearLayout) view_EstateComplaintFragment.findViewById(R.id.layoutpackagesharebottom);

		layout_share_content_into = (LinearLayout) view_EstateComplaintFragment.findViewById(R.id.llt_share);
		layout_share_content_into.setOnClickListener(new ClickListener());
		// The share layer starts hidden. HANDLE_SHAREVIEW messages show or hide it.
		layout_share_content_into.setVisibility(View.GONE);

		rlt_cancel = (RelativeLayout) view_EstateComplaintFragment.findViewById(R.id.rlt_cancel);
		rlt_cancel.setOnClickListener(new ClickListener());
		// share end ////////////////////////////////////////////////////////////////////////////////

		animation1 = AnimationUtils.loadAnimation(getActivity(),R.anim.score_business_query_enter);

		// 初始化分享布局
		btn_weixin = (Button) view_EstateComplaintFragment.findViewById(R.id.btn_weixin);
		btn_pengyouquan = (Button) view_EstateComplaintFragment.findViewById(R.id.btn_pengyouquan);
		btn_qq = (Button) view_EstateComplaintFragment.findViewById(R.id.btn_qq);
		btn_qzone = (Button) view_EstateComplaintFragment.findViewById(R.id.btn_qzone);

		btn_weixin.setOnClickListener(new ClickListener());
		btn_pengyouquan.setOnClickListener(new ClickListener());
		btn_qq.setOnClickListener(new ClickListener());
		btn_qzone.setOnClickListener(new ClickListener());

		return view_EstateComplaintFragment;
	}

	/**
	 * @param _flag 1:显示，0：隐藏
	 * 
	 */
	public void method_showOrCloseTaiduPanel(int _flag) {
		// Per the javadoc, 1 shows the panel and 0 hides it. Every call, whether showing or
		// hiding, then reports event 0 with "key" set to false to the host listener.
		Session.objectVisivle(layoutWrapTaidu, _flag);
		Bundle bundleRetry = new Bundle();
		bundleRetry.putBoolean("key", false);
		onEventlistener.onEvent(0, bundleRetry, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The first page is requested here, once the activity exists, because the request reads
		// the activity for the network check.
		super.onActivityCreated(savedInstanceState);
		LogUtils.D("itchen-EstateComplaintFragment-onActivityCreated");
		pagePass = 1;
		getServerDatas(pagePass, tagPass);
	}

	/**
	 * Starts a fresh fetch. Old rows are cleared and the adapter notified first, because onSuccess
	 * appends rather than replaces. With no network, the error view is shown and nothing is
	 * cleared.
	 */
	public void getServerDatas(int _page, String _tag) {
		if (LogUtils.isNetworkAvailable(getActivity())) {
			if (!mDataResources.isEmpty()) {
				mDataResources.clear();
				communityComplaintsAdapter.notifyDataSetChanged();
			}

			gainDataResources(_page, _tag);
		} else {
			netWorkError();
		}
	}

	public void onResume() {
		super.onResume();
		// Resets the share and bottom-click flags each time the screen returns to the front.
		view_share_flag = true;
		isClickFromListBottom = false;
	}

	/**
	 * Posts the list request with the logged-in user's IDs plus page and type. The reply goes to
	 * onSuccess or onError under FILL_COMPLAINTS.
	 */
	private void gainDataResources(final int _page, final String _tag) {
		String stringUrl = Constant.getBrokeList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("comId", PublicDataTool.userForm.getComId());
		params.put("page", _page);
		params.put("type", _tag);
		HttpUtil.post(stringUrl, params, new JsonDataFragmentHandler(
				FILL_COMPLAINTS, EstateComplaintFragment.this,
				EstateComplaintFragment.this, 1));

	}

	/**
	 * Finds the inherited loading and no-data views inside the loading frame. The try-again button
	 * routes to onClickNodata.
	 */
	protected void initLoading(View view) {
		loading = (FrameLayout) view.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		layoutNoData = getLayoutNoData(loading);
		no_data_one = getNo_data_one(loading);
		no_data_two = getNo_data_two(loading);
		getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	/**
	 * Retry from the no-data view restarts at page 1 with the current type.
	 */
	public void onClickNodata(View v) {
		pagePass = 1;
		getServerDatas(pagePass, tagPass);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Without it the activity would keep delivering
		// broadcasts to a destroyed fragment.
		getActivity().unregisterReceiver(complaintBraodReceiver);
	}

	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(getActivity())) {
			pagePass += 1;
			gainDataResources(pagePass, tagPass);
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
				communityComplaintsAdapter.notifyDataSetChanged();
			}
			String sharedpreferencestypeString = (String) SharePreferecesUtils
					.getData(getActivity(), "tag_choosecomunityorestate", "2");
			if (!TextUtils.isEmpty(sharedpreferencestypeString)) {
				tagPass = sharedpreferencestypeString;
			}
			gainDataResources(pagePass, tagPass);
		} else {
			netWorkError();
		}
	}

	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case FILL_COMPLAINTS:
			CommunityComplaintTools communityComplaintTools = CommunityComplaintTools
					.getCommunityComplaint((String) obj);
			if (communityComplaintTools != null) {
				int errorCode = communityComplaintTools.getErrorCode();
				communityComplaintTools.getMessage();
				// On 200, the page is appended and the footer is shown only when the server
				// reports more pages. An empty list after appending shows the no-data message. 405
				// opens the login-error dialog; any other code shows an error message and hides
				// the footer.
				if (errorCode == 200) {
					CommunityComplaintBeans communityComplaintBeans = communityComplaintTools
							.getContent();
					boolean PageState = communityComplaintBeans.isPageState();
					ArrayList<CommunityComplaintBean> communityNewFreshBeanList = communityComplaintBeans
							.getList();
					mDataResources.addAll(communityNewFreshBeanList);

					communityComplaintsAdapter.setList(mDataResources);
					if (PageState) {
						complaintListView.onLoadMoreComplete(View.VISIBLE);
					} else {
						complaintListView.onLoadMoreComplete(View.INVISIBLE);
					}
					if (mDataResources.isEmpty()) {
						fillNullDataView(getActivity().getResources().getString(R.string.jumingshuoshuo));
					}
					complaintListView.onRefreshComplete();
				} else if (errorCode == 405) {
					LoginUtils.showErrorDialog(getActivity(), getActivity());
				} else {
					fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
					complaintListView.onLoadMoreComplete(View.INVISIBLE);
					complaintListView.onRefreshComplete();
				}
			}
			break;


		case FILL_ZHICHITA:
			JSONObject response = JSONUtil
					.getJsonObject(obj.toString());
			try {
				int errorcode = response.getInt("errorCode");
				String messageString = response.getString("message");
				// On success the popup animates in and the panel is styled as supported. The timer
				// then makes the handler bump the count in the list bean.
				if (errorcode == 200) {
					Session.displayToastShort(getActivity(), messageString);
					
					ll_popupLayoutestate.setVisibility(View.VISIBLE);
					ll_popupLayoutestate.startAnimation(animation1);
					this.moudle_zhichi_selected();
					this.moudle_jubao_default();
					this.runTimerTask();
				} else {
					Session.displayToastShort(getActivity(), messageString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that come back with an Intent are handled. A returned report applies the
		// report locally, then closes the panel after one second.
		if (data != null) {
			switch (requestCode) {
			case ConstantNetQ.ACTIVITYRESULTJUBAO:
				handleJuBao(_position_curTaidu);
				Handler handlerDelayDismiss = new Handler();
				handlerDelayDismiss.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						layoutWrapTaidu.setVisibility(View.GONE);
					}
				}, 1000);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every button goes through a double-click guard except the share layer's cancel, which always
	 * hides the layer by posting false from a background thread.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llt_max:
				if (!DoubleClickListener.isFastDoubleClick()) {
					method_showOrCloseTaiduPanel(0);
				}
				break;

			case R.id.layoutintenttohomeposition:
				if (!DoubleClickListener.isFastDoubleClick()) {
					// Sends the support request for complaintIdString. The reply is handled under
					// FILL_ZHICHITA.
					String stringUrl = Constant.eval;
					RequestParams params = new RequestParams();
					params.put("userId", PublicDataTool.userForm.getUserId());
					params.put("sessionid", PublicDataTool.userForm.getSessionid());
					params.put("ID", complaintIdString);
					HttpUtil.post(stringUrl, params, new JsonDataFragmentHandler(
							FILL_ZHICHITA, EstateComplaintFragment.this, EstateComplaintFragment.this, 1));
				}
				break;
			case R.id.layoutshareestate:
				if (!DoubleClickListener.isFastDoubleClick()) {
					Intent intent = new Intent();
					// Passes the ID of the row at _position_curTaidu to the report screen. Its
					// result comes back in onActivityResult.
					String comunityComplaintID = mDataResources.get(_position_curTaidu).getID();
					intent.putExtra("extraid", comunityComplaintID);
					intent.setClass(getActivity(),JuBaoActivity.class);
					startActivityForResult(intent, ConstantNetQ.ACTIVITYRESULTJUBAO);
				}
				break;
			case R.id.layouttextcanel:
				if (!DoubleClickListener.isFastDoubleClick()) {
					method_showOrCloseTaiduPanel(0);
				}
				break;
				
			case R.id.btn_weixin:
				if (!DoubleClickListener.isFastDoubleClick()) {
					method_shareWechat();
				}
				break;
			case R.id.btn_pengyouquan:
				if (!DoubleClickListener.isFastDoubleClick()) {
					method_shareWechatMoments();
				}
				break;
			case R.id.btn_qq:
				if (!DoubleClickListener.isFastDoubleClick()) {
					method_shareQQ();
				}
				break;
			case R.id.btn_qzone:
				if (!DoubleClickListener.isFastDoubleClick()) {
					method_shareQZone();
				}
				break;

			case R.id.rlt_cancel: {
				Thread threadShareInView = new Thread(new Runnable() {
					public void run() {
						EstateComplaintFragment.this.sendMsg(
								handlerEstateComplaint, HANDLE_SHAREVIEW, false);
					}
				});
				threadShareInView.start();
			}
				break;

			default:
				break;

			}
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		if (method == FILL_COMPLAINTS) {
			if (pagePass > 1) {
				pagePass -= 1;
			}
			complaintListView.onLoadMoreComplete(View.VISIBLE);
			complaintListView.onRefreshComplete();
		}
		netWorkError();
	}

	@Override
	public void supportClick(Object object, int position) {}

	@Override
	public void commentClick(Object object, int position) {
		if (PublicDataTool.hasLogin) {
			CommunityComplaintBean communityComplaintBean = (CommunityComplaintBean) object;
			_position_curTaidu = position;
			isClickFromListBottom = true;
			intentToNewsItem(communityComplaintBean, _position_curTaidu);
			isClickFromListBottom = false;
		} else {
			// 显示提示框，提示用户还没有登录
			showAlert();
		}
	}
	

	@Override
	public void wrapContentClick(Object object, int position) {
		if (PublicDataTool.hasLogin) {
			CommunityComplaintBean communityComplaintBean = (CommunityComplaintBean) object;
			Bundle bundleRetry = new Bundle();
			bundleRetry.putBoolean("key", true);
			onEventlistener.onEvent(0, bundleRetry, object);
			_position_curTaidu = position;
			complaintIdString = communityComplaintBean.getID();
			String zhichiNumberString = communityComplaintBean.getLoveCount();
			String complaintCountString = communityComplaintBean.getComplaintCount();
			String textColorType = communityComplaintBean.getType();
			
			textZhichiNumber.setText("(" + zhichiNumberString + ")");
			textJubaonNmber.setText("(" + complaintCountString + ")");
			
			// Type "0" leaves both actions open. "1" (supported) and "3" (reported) show the
			// chosen action and lock both buttons. "2", or any other value, leaves the styling
			// from the last panel unchanged.
			if (TextUtils.equals(textColorType, "0")) {//未点击
				moudle_zhichi_default();
				moudle_jubao_default();
				setEnableView(layoutWrapZhichi, true);
				setEnableView(layoutWrapJubao, true);

			} else if (TextUtils.equals(textColorType, "1")) {//点赞
				moudle_zhichi_selected();
				moudle_jubao_default();
				setEnableView(layoutWrapZhichi, false);
				setEnableView(layoutWrapJubao, false);

			} else if (TextUtils.equals(textColorType, "2")) {//点踩

			} else if (TextUtils.equals(textColorType, "3")) {//举报
				moudle_zhichi_default();
				moudle_jubao_selected();
				setEnableView(layoutWrapZhichi, false);
				setEnableView(layoutWrapJubao, false);
			}

			LogUtils.D("itchen--" + zhichiNumberString + "--" + complaintCountString);
			
			// Hides any leftover popup from a previous support before showing the panel.
			Session.objectVisivle(ll_popupLayoutestate, 0);
			method_showOrCloseTaiduPanel(1);
		} else {
			// 显示登录的dialog
			showAlert();
		}
	}

	public void moudle_zhichi_default() {
		imageZhichi.setBackgroundDrawable(zhichiDrawable_default);
		textZhichiMiddle.setTextColor(color_default);
		textZhichiNumber.setTextColor(color_default);
	}

	public void moudle_zhichi_selected() {
		imageZhichi.setBackgroundDrawable(zhichiDrawable_selected);
		textZhichiMiddle.setTextColor(color_selected);
		textZhichiNumber.setTextColor(color_selected);
	}

	public void moudle_jubao_default() {
		imageJubao.setBackgroundDrawable(jubaoDrawable_default);
		textJubaoMiddle.setTextColor(color_default);
		textJubaonNmber.setTextColor(color_default);
	}
	private void moudle_jubao_selected() {
		imageJubao.setBackgroundDrawable(jubaoDrawable_selected);
		textJubaoMiddle.setTextColor(color_selected);
		textJubaonNmber.setTextColor(color_selected);
	}
	/**
	 * Sets clickable, pressed and enabled together, so a locked button also looks unpressed.
	 */
	private void setEnableView(View layoutWrap, boolean flag) {
		layoutWrap.setClickable(flag);
		layoutWrap.setPressed(flag);
		layoutWrap.setEnabled(flag);
	}

	/**
	 * Applies one report to the bean at the index, if the index is in range. Example: count "12"
	 * becomes "13", the label reads "(13)", the type becomes "3", and both buttons lock.
	 * Integer.parseInt throws if the stored count is not a decimal integer.
	 */
	private void handleJuBao(int _position) {
		if (mDataResources != null && _position >= 0 && _position < mDataResources.size()) {
			CommunityComplaintBean communityComplaintBean = mDataResources.get(_position);
			String textComplaintNumberString = communityComplaintBean.getComplaintCount();
			int lastNumber = Integer.parseInt(textComplaintNumberString);
			lastNumber++;
			communityComplaintBean.setComplaintCount(String.valueOf(lastNumber));
			communityComplaintBean.setType("3");
			textJubaonNmber.setText("(" + String.valueOf(lastNumber) + ")");
			
			moudle_zhichi_default();
			moudle_jubao_selected();
			
			setEnableView(layoutWrapZhichi, false);
			setEnableView(layoutWrapJubao, false);
		}
	}
	
	/**
	 * Applies one support to the bean at the index, if in range. Example: love count "4" becomes
	 * 5, the label reads "(5)", the type becomes "1", and both buttons lock. The support styling
	 * itself is set earlier in onSuccess.
	 */
	private void handleDing(int _position) {
		if (mDataResources != null && _position >= 0 && _position < mDataResources.size()) {
			CommunityComplaintBean communityComplaintBean = mDataResources.get(_position);
			String textNoLoveNumberString = communityComplaintBean.getLoveCount();
			int lastNumber = Integer.parseInt(textNoLoveNumberString);
			++lastNumber;
			loveCountLast = lastNumber;
			textZhichiNumber.setText("(" + String.valueOf(lastNumber) + ")");

			lastNumber = loveCountLast;
			communityComplaintBean.setLoveCount(String.valueOf(lastNumber));
			communityComplaintBean.setType("1");
			setEnableView(layoutWrapZhichi, false);
			setEnableView(layoutWrapJubao, false);
		}
		
	}
	
	private class ComplaintBraodReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without extras are ignored. A missing "positionCur" falls back to row 0.
			if (intent != null) {
				String action = intent.getAction();
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					int position = intent.getIntExtra("positionCur", 0);
					if (TextUtils.equals(action, "update_complaint_jubao")){//举报
						handleJuBao(position);
					} else if (TextUtils.equals(action, "update_complaint_ding")) {
						handleDing(position);
					}
				}
			}
		}
		
	}

	/**
	 * Schedules a tick with no delay and a one-second period. The first message received makes the
	 * handler apply the support and cancel this timer.
	 */
	private void runTimerTask() {
		timer = new Timer();
		timeStart = 1;
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				message.obj = timeStart;
				handlerEstateComplaint.sendMessage(message);
				timeStart = timeStart - 1;
			}
		};

		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Created on the main thread in onCreate, so its messages, including those posted from timer
	 * and background threads, run on the UI thread.
	 */
	private class HandlerEstateComplaint extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Applies the support to the current row, stops the timer, hides the popup, then
				// closes the panel one second later.
				handleDing(_position_curTaidu);
				timeStart = -1;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				ll_popupLayoutestate.setVisibility(View.GONE);
				
				Handler handlerDelayDismiss = new Handler();
				handlerDelayDismiss.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						layoutWrapTaidu.setVisibility(View.GONE);
					}
				}, 1000);
				break;

			case HANDLE_SHAREVIEW:
				// True shows the share layer with partial transparency and the enter animation,
				// and marks it open in view_share_flag. False hides it and marks it closed.
				boolean viewflag = (Boolean) msg.obj;
				if (viewflag) {
					layout_share_content_into
					.setVisibility(viewflag ? View.VISIBLE : View.GONE);
					layout_share_content_into.getBackground().setAlpha(200);
					layout_share_content_into.startAnimation(animation1);
					rlt_cancel.startAnimation(animation1);
					view_share_flag = false;
				} else {
					layout_share_content_into
					.setVisibility(!viewflag ? View.GONE : View.VISIBLE);
					view_share_flag = true;
				}
				break;

			// This code only stops the list's refresh indicator.
			case 874:
				complaintListView.onRefreshComplete();
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are shifted down by one before indexing the adapter, so row 1 maps to item
		// 0.
		if (PublicDataTool.hasLogin) {
			CommunityComplaintBean communityComplaintBean = (CommunityComplaintBean) communityComplaintsAdapter
					.getItem(position - 1);
			_position_curTaidu = position - 1;
			intentToNewsItem(communityComplaintBean, _position_curTaidu);
		} else {
			// 显示提示框，提示用户还没有登录
			showAlert();
		}
	}

	/**
	 * Opens the complaint detail page with its ID, title, H5 URL and row index. The detail page
	 * can send the index back in report or support broadcasts. Nothing happens without login, and
	 * without network the error view is shown.
	 */
	private void intentToNewsItem(
			CommunityComplaintBean communityNewFreshBean,int position) {
		if (PublicDataTool.hasLogin) {
			if (LogUtils.isNetworkAvailable(getActivity())) {
				String newID = communityNewFreshBean.getID();
				String newTitle = communityNewFreshBean.getBrief();
				String url = getH5Url("30002", newID);
				Intent intent = new Intent();
				intent.setClass(getActivity(), MakeComplaintsItemActivity.class);
				intent.putExtra("id", newID);
				intent.putExtra("url", url);
				intent.putExtra("type", "1");
				intent.putExtra("title", newTitle);
				intent.putExtra("positionCur", position);
				intent.putExtra("isClickFromListBottom", isClickFromListBottom);
				startActivity(intent);
			} else {
				netWorkError();
			}
		}
	}

	/**
	 * Shows the share layer by posting true to the handler from a background thread, for logged-in
	 * users only.
	 */
	private void method_shareEvent() {
		if (!DoubleClickListener.isFastDoubleClick()) {
			if (PublicDataTool.hasLogin) {
				Thread threadShareInView = new Thread(new Runnable() {

					public void run() {
						EstateComplaintFragment.this.sendMsg(
								handlerEstateComplaint, HANDLE_SHAREVIEW, true);
					}
				});
				threadShareInView.start();
			} else {
				// 显示登录的dialog
				showAlert();
			}
		}
	}

	/**
	 * True styles the panel as supported; false styles it as reported. Resources are looked up on
	 * each call.
	 */
	private void method_panel(boolean _stateTest) {
		if (_stateTest) {
			imageZhichi.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhichicom_xuanzhong));
			textZhichiMiddle.setTextColor(getResources().getColor(R.color.gold5));
			textZhichiNumber.setTextColor(getResources().getColor(R.color.gold5));

			imageJubao.setBackgroundDrawable(getResources().getDrawable(R.drawable.jubaocom));
			textJubaoMiddle.setTextColor(getResources().getColor(R.color.gray17));
			textJubaonNmber.setTextColor(getResources().getColor(R.color.gray17));
		} else {
			imageZhichi.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhichicom));
			textZhichiMiddle.setTextColor(getResources().getColor(R.color.gray17));
			textZhichiNumber.setTextColor(getResources().getColor(R.color.gray17));

			imageJubao.setBackgroundDrawable(getResources().getDrawable(R.drawable.jubaocom_yixuan));
			textJubaoMiddle.setTextColor(getResources().getColor(R.color.gold5));
			textJubaonNmber.setTextColor(getResources().getColor(R.color.gold5));
		}
	}

	/**
	 * A non-cancellable login prompt. Confirm opens the login screen, and cancel dismisses the
	 * dialog.
	 */
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(getActivity());
		final MessagDialogNew messagedialog = new MessagDialogNew(
				getActivity(),
				"抱歉，您无法使用此项服务，您还没有登录哟！",
				2, R.style.ChangePwdDialog_new);
		messagedialog.setCancelable(false);
		messagedialog.setScreenWidth(weith);
		messagedialog.setTitle(R.string.tipsmessage);
		messagedialog.setConfirm(R.string.enter, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				startActivity(intent);
			}
		});
		messagedialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messagedialog.dismiss();
			}
		});
		messagedialog.show();
	}

	/**
	 * Builds the detail page URL from the base URL that ManagerUtil maps to the service code,
	 * followed by userId, sessionid, ID, tel, isAndroid=1 and isApp=1. String.valueOf turns a
	 * missing base into the text "null".
	 */
	private String getH5Url(String serviceCodeType, String ID) {
		String url = new StringBuilder(String.valueOf(ManagerUtil
				.getManagerUtil(getActivity()).getUrlById(serviceCodeType)))
				.append("?userId=" + PublicDataTool.userForm.getUserId())
				.append("&sessionid=" + PublicDataTool.userForm.getSessionid())
				.append("&ID=" + ID)
				.append("&tel=" + PublicDataTool.userForm.getTel())
				.append("&isAndroid=1").append("&isApp=1").toString();
		return url;
	}

	/**
	 * 分享到QQ
	 */
	private void method_shareQQ() {
		// QQ and QZone shares send putUrl as the title link. The WeChat variants send it as the
		// page URL instead. All four report back through onComplete, onError and onCancel.
		Platform platform_QQ = ShareSDK.getPlatform(getActivity(),
				QQ.NAME);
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
	 * 分享到空间
	 */
	private void method_shareQZone() {
		Platform platform_QZone = ShareSDK.getPlatform(getActivity(),
				QZone.NAME);

		QZone.ShareParams shareParams = new QZone.ShareParams();
		shareParams.setTitle("【OK家】小区生活 OK到家");
		shareParams.setTitleUrl(putUrl);
		shareParams.setText(title);
		shareParams.setImageUrl(addsurl);
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		platform_QZone.setPlatformActionListener(this);
		platform_QZone.share(shareParams);
	}

	/**
	 * 分享到朋友圈
	 */
	private void method_shareWechatMoments() {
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
	 * 分享到微信
	 */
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
		platform_Wechat.setPlatformActionListener(this);
		platform_Wechat.share(shareParams);
	}

	/**
	 * Receives the messages built by the share callbacks, which leave "what" at 0 and so take the
	 * default branch. arg1 1, 2 and 3 become success, failure and cancel texts. Any other arg1
	 * falls back to the action name from actionToString(arg2). Returning false reports the message
	 * as not consumed.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;

		default: {
			Platform plat = (Platform) msg.obj;
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
			case 1:
				text = "分享成功";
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
			break;
		}

		return false;
	}

	/**
	 * Maps a ShareSDK action constant to its name, and any unlisted value to "UNKNOWN".
	 */
	public String actionToString(int action) {
		String spr = null;
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			spr = "ACTION_AUTHORIZING";
			break;
		case Platform.ACTION_GETTING_FRIEND_LIST:
			spr = "ACTION_GETTING_FRIEND_LIST";
			break;
		case Platform.ACTION_FOLLOWING_USER:
			spr = "ACTION_FOLLOWING_USER";
			break;
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			spr = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case Platform.ACTION_TIMELINE:
			spr = "ACTION_TIMELINE";
			break;
		case Platform.ACTION_USER_INFOR:
			spr = "ACTION_USER_INFOR";
			break;
		case Platform.ACTION_SHARE:
			spr = "ACTION_SHARE";
			break;
		default:
			spr = "UNKNOWN";
			break;
		}
		return spr;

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

}
