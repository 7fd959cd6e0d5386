/*
 * Shows a paged list of community activities fetched from the server, with a bottom tab bar and a
 * pop-up panel for posting. onCreate builds the views and requests page 1. Pull-to-refresh resets
 * to page 1 and load-more advances the page; both go through findByActivitiesList, whose callback
 * passes good responses to showHomeList to append rows. The fields page, PageState and newList are
 * shared by these steps, and newList is the same list the adapter renders. Tapping a row opens a
 * web detail page with the user's session values appended, and actions that need a login show a
 * login dialog when no user is logged in.
 */
package com.o2o.app.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewExerciseListAdapter;
import com.o2o.app.bean.NewExerciseBean;
import com.o2o.app.bean.NewExerciseBeanCustom;
import com.o2o.app.bean.NewExerciseTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.CommunityNewFreshActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.NewPutInfoActivity;
import com.o2o.app.service.PushIdleActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as the click, refresh, load-more and row-click listener for its own views, so all user
 * input is routed back into the methods below.
 */
public class NewExerciseActivity extends ErrorActivity implements View.OnClickListener,RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener ,AdapterView.OnItemClickListener{
	/**
	 * One-based page number sent with each request. Load-more raises it before requesting and the
	 * failure paths lower it again, so a page that failed is requested again on the next
	 * load-more.
	 */
	private int page=1;//活动页码
	private NewExerciseListAdapter adapter;
	private RefreshListView1 rlv_comment;
	/**
	 * Holds every row loaded so far. It is handed to the adapter, so each change to it here is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<NewExerciseBean> newList =new ArrayList<NewExerciseBean>();
	private ImageButton ib_close;
	private ImageButton ib_pianyi;
	private ImageButton ib_wanshua;
	private RelativeLayout rlt_tucao;
	private RelativeLayout rlt_fabu;
	private MessagDialogNew messageDialog;
	/**
	 * Set from the last successful response; true makes showHomeList end load-more with code 0,
	 * false with code 6.
	 */
	private Boolean PageState=false;;//是否有下一页
	private LinearLayout llt_jiahao;
	private LinearLayout llt_max;
	private RelativeLayout rlt_bottom;
	private LinearLayout llt_01;
	private Animation animation1;
	private LinearLayout llt_top;
	private LinearLayout llt_xinxianshi;
	private LinearLayout llt_mine;
	private LinearLayout llt_shouye;
	private ImageView iv_shouye;
	private ImageView iv_news;
	private ImageView iv_mine;
	private ImageView iv_youhui;
	private LinearLayout llt_youhui;
	private View llt_head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_bq_newspaper);
		//初始化数据
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		//初始化没网/网络很慢界面;
		initLoading(this);
		//初始化控件
		initView();
		//请求列表数据
		if(LogUtils.isNetworkAvailable(NewExerciseActivity.this)) {
			// Only the first page is requested here; without a network the network error view is
			// shown and no request is sent.
			findByActivitiesList();
		} else {
			netWorkError();
		}
	}

	private void initView() {
		ib_close = (ImageButton) findViewById(R.id.ib_close);
		ib_close.setOnClickListener(this);
		llt_jiahao = (LinearLayout) findViewById(R.id.llt_jiahao);
		llt_jiahao.setOnClickListener(this);
		llt_max = (LinearLayout) findViewById(R.id.llt_max);
		llt_max.setOnClickListener(this);
		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		llt_01 = (LinearLayout) findViewById(R.id.llt_01);
		llt_01.setOnClickListener(this);
		rlt_tucao = (RelativeLayout) findViewById(R.id.rlt_tucao);
		rlt_fabu = (RelativeLayout) findViewById(R.id.rlt_fabu);
		rlt_tucao.setOnClickListener(this);
		rlt_fabu.setOnClickListener(this);

		llt_shouye = (LinearLayout) findViewById(R.id.llt_shouye);
		llt_shouye.setOnClickListener(this);
		llt_mine = (LinearLayout) findViewById(R.id.llt_mine);
		llt_mine.setOnClickListener(this);
		llt_xinxianshi = (LinearLayout) findViewById(R.id.llt_xinxianshi);
		llt_xinxianshi.setOnClickListener(this);
		iv_shouye = (ImageView) findViewById(R.id.iv_shouye);
		iv_news = (ImageView) findViewById(R.id.iv_news);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		iv_youhui = (ImageView) findViewById(R.id.iv_youhui);
		iv_shouye.setBackgroundResource(R.drawable.shouye_new);
		iv_news.setBackgroundResource(R.drawable.xinxianshi_new);
		iv_mine.setBackgroundResource(R.drawable.wode_new);
		iv_youhui.setBackgroundResource(R.drawable.huodong_2_new);
		
		

		
		// The header is inflated with a null parent and added to the list, so it scrolls with the
		// rows. Its top block llt_top starts hidden and is shown only when a response has type 1.
		llt_head = (LayoutInflater.from(this)).inflate(R.layout.new_exercise_head,null );
		llt_top = (LinearLayout) llt_head.findViewById(R.id.llt_top);
		llt_top.setVisibility(View.GONE);
		ib_pianyi = (ImageButton) llt_head.findViewById(R.id.ib_pianyi);
		ib_wanshua = (ImageButton) llt_head.findViewById(R.id.ib_wanshua);
		ib_pianyi.setOnClickListener(this);
		ib_wanshua.setOnClickListener(this);
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_comment);
		// Passing false makes this header row unselectable. Data rows come after the header rows,
		// which is why onItemClick reads newList at position-2.
		rlv_comment.addHeaderView(llt_head, null, false);
		adapter = new NewExerciseListAdapter(NewExerciseActivity.this, newList, this);
		rlv_comment.setAdapter(adapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
		rlv_comment.setOnItemClickListener(this);
		
	}
  
    /**
     * Posts userId, sessionid, estateId, the current page, type "0" and seven rows per page, and
     * shows a waiting dialog until a callback runs. Every outcome dismisses the dialog and ends
     * the refresh state, so the list can accept the next gesture.
     */
    private void findByActivitiesList() {
		String url=Constant.findByActivitiesList;
		RequestParams params=new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("page", page+"");
		params.put("type", "0");
		params.put("rows", "7");
		//进度条
		final ProgressDialog dialog = DialogUtil.waitingDialog(NewExerciseActivity.this);
		// The start time lets the JSON failure path tell a timeout from other server errors.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url,params,new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				//停止进度条
				Session.checkDialog(dialog);
				serverError();
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				// Undoes the page raise made by OnLoadMore. For example, a failed request for page
				// 3 leaves page at 2, so the next load-more asks for page 3 again. Page 1 is never
				// lowered.
				if(page > 1) page = page - 1;
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				final  long  timeFinish=Session.getSystemTime();
				long  timeBetween= timeFinish-timeStart;
				Session.checkDialog(dialog);
				// Only a non-200 status shows an error view. If the time since timeStart is
				// greater than the client timeout, the timeout view is chosen; otherwise the
				// generic server error is shown.
				if(statusCode != 200){	
					if(timeBetween > HttpUtil.getClient().getTimeout()){
						timeOutError();
					}else{
						serverError();
					}	
				}
				rlv_comment.onLoadMoreComplete(3);
				rlv_comment.onRefreshComplete();
				if(page > 1) page = page - 1;
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject errorResponse) {
				Session.checkDialog(dialog);
				loadingGone();
				// The body is turned back into a string and parsed into NewExerciseTools. The
				// errorCode inside the body, not the HTTP status, decides the branch.
				NewExerciseTools estateBeanTools = NewExerciseTools.getNewExerciseTools(errorResponse.toString());
				if(estateBeanTools.getErrorCode() == 200) {
					showHomeList(estateBeanTools);
				} else if(estateBeanTools.getErrorCode() == 405) {
					// A 405 code goes to LoginUtils.showErrorDialog instead of a toast, and the
					// page and list states are left as they are.
					LoginUtils.showErrorDialog(NewExerciseActivity.this, NewExerciseActivity.this);
				} else {
					// Any other code shows the server's message, ends load-more with code 2 and
					// rolls back the page as the failure paths do.
					Toast toast = Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					rlv_comment.onRefreshComplete();
					rlv_comment.onLoadMoreComplete(2);
					if(page > 1) page = page - 1;
				}
				super.onSuccess(statusCode, headers, errorResponse);
			}
		});
	}//end method findByActivitiesList()
	
	/**
	 * Applies a parsed page to the screen: paging state first, then header visibility, then the
	 * rows. The empty-data view is shown only when the content list exists and is empty. A null
	 * content or null list skips that view but still ends the refresh and sets load-more code 6.
	 */
	private void showHomeList(NewExerciseTools estateBeanTools){
		//判断数据是否为空
		if(estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null && estateBeanTools.getContent().getList().isEmpty()){
			fillNullDataView("您目前没有相关信息");
		}

		if(estateBeanTools.getContent() != null){
			// When content is missing, PageState keeps its previous value.
			PageState = estateBeanTools.getContent().getPageState();
		}
		if(PageState){
			rlv_comment.onLoadMoreComplete(0);
		}else{
			rlv_comment.onLoadMoreComplete(6);
		}
		
		// Type 2 hides the header's top block, type 1 shows it, and any other type leaves it as it
		// was.
		if(estateBeanTools.getContent() != null && estateBeanTools.getContent().getType() ==2){
			llt_top.setVisibility(View.GONE);
		}else if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getType() == 1) {
			llt_top.setVisibility(View.VISIBLE);
			
		} 
		
		if(estateBeanTools.getContent() != null){
			if(estateBeanTools.getContent().getList() != null){
				if(estateBeanTools.getContent().getList().size() > 0){
					// Rows are appended, not replaced. OnRefresh clears newList before requesting,
					// so a refresh does not duplicate rows.
					newList.addAll(estateBeanTools.getContent().getList());	
					adapter.notifyDataSetChanged();
					rlv_comment.onRefreshComplete();
				}else{	
					// An empty page overrides the code 0 set above, so load-more ends with code 6
					// even when PageState was true.
					rlv_comment.onLoadMoreComplete(6);
					rlv_comment.onRefreshComplete();
				}
			}else{
				rlv_comment.onLoadMoreComplete(6);
				rlv_comment.onRefreshComplete();
			}
		}else{
			rlv_comment.onLoadMoreComplete(6);
			rlv_comment.onRefreshComplete();
		}
	}

	/**
	 * Empty body; tapping the no-data view does nothing on this screen.
	 */
	@Override
	public void onClickNodata(View v) {
		
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	/**
	 * The page is raised before the request, and the callbacks lower it on failure, so the counter
	 * matches what was actually loaded.
	 */
	@Override
	public void OnLoadMore() {
		if(LogUtils.isNetworkAvailable(NewExerciseActivity.this)) {
			page = page + 1;
			findByActivitiesList();
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		if(LogUtils.isNetworkAvailable(NewExerciseActivity.this)) {
			// The list is cleared and the adapter notified before the request, so old rows
			// disappear at once and the response fills an empty list.
			page = 1;
			newList.clear();
			adapter.notifyDataSetChanged();
			findByActivitiesList();
		} else {
			netWorkError();
		}
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a login, only the login prompt is shown and no row is read.
		if(!PublicDataTool.hasLogin) {
			//弹出登录
			showAlert();
		} else {
			String url= "";
			//跟页面进行拼串
			if (!TextUtils.isEmpty(newList.get(position-2).getUrl())) {
				if(newList.get(position-2).getUrl().indexOf("?")>0){
					url=(newList.get(position-2).getUrl())+"&userId="+PublicDataTool.userForm.getUserId()
							+"&tel="+PublicDataTool.userForm.getTel()+"&isAndroid=1"
							+"&comId="+PublicDataTool.userForm.getComId()
							+"&estateId="+PublicDataTool.userForm.getEstateId()
							+"&sessionid="+PublicDataTool.userForm.getSessionid() + "&isApp=1";
				}else{
					url=(newList.get(position-2).getUrl())+"?userId="+PublicDataTool.userForm.getUserId()
							+"&tel="+PublicDataTool.userForm.getTel()+"&isAndroid=1"
							+"&comId="+PublicDataTool.userForm.getComId()
							+"&estateId="+PublicDataTool.userForm.getEstateId()
							+"&sessionid="+PublicDataTool.userForm.getSessionid() + "&isApp=1";
				}
			} else {
				// Rows without their own URL use the base URL that ManagerUtil returns for key
				// "30005", with the row id passed as ID.
				url=(ManagerUtil.getManagerUtil(getApplicationContext()).getUrlById("30005"))+"?userId="+
					PublicDataTool.userForm.getUserId()+"&sessionid="+PublicDataTool.userForm.getSessionid()+
					"&ID="+newList.get(position-2).getId()+"&tel="+PublicDataTool.userForm.getTel()+"&isAndroid=1"
					+"&comId="+PublicDataTool.userForm.getComId()+"&estateId="+PublicDataTool.userForm.getEstateId() + "&isApp=1";
			}
			// WebCommunityActivity receives the row id, the built URL, type "1" and a title.
			Intent intent=new Intent(this, WebCommunityActivity.class);
			intent.putExtra("id", newList.get(position-2).getId());
			intent.putExtra("url",url);
			intent.putExtra("type", "1");
			intent.putExtra("name", "活动详情");
			startActivity(intent);
			//点击保存本地
			NewExerciseBeanCustom esbc =new NewExerciseBeanCustom();
			esbc.setID(newList.get(position-2).getId());
			esbc.setTimestamp(System.currentTimeMillis());
			Session.get(NewExerciseActivity.this).insertExerciseBean(esbc);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_max:
			// A visibility of 0 is View.VISIBLE, so tapping the open overlay closes it together
			// with the panel and the bottom area.
			if(llt_max.getVisibility()==0){
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_home:
			Intent intent=new Intent(this,HomeNewActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.rlt_tucao:
			//我要说说
			if(PublicDataTool.hasLogin) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "C1");
				intent = new Intent(this, NewPutInfoActivity.class);
				intent.putExtra("type_info", "1");
				intent.putExtra("name","我要说说");
				startActivity(intent);

			} else {
				showAlert();
			}
			break;
		case R.id.rlt_fabu:
			//发布闲置
			if(PublicDataTool.hasLogin) {
				llt_max.setVisibility(View.GONE);
				llt_01.setVisibility(View.GONE);
				rlt_bottom.setVisibility(View.GONE);
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "C1");
				intent = new Intent(this, PushIdleActivity.class);
				startActivity(intent);
			} else {
				showAlert();
			}
			break;
		// Closes the panel without starting anything.
		case R.id.ib_close:
			llt_01.setVisibility(View.GONE);
			llt_max.setVisibility(View.GONE);
			rlt_bottom.setVisibility(View.GONE);
			break;
		case R.id.ib_pianyi:
			// Both header buttons open TakeAdvantage, and only the "type" extra ("1" or "2") tells
			// them apart.
			intent = new Intent(this, TakeAdvantage.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.ib_wanshua:
			intent = new Intent(this, TakeAdvantage.class);
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		case R.id.llt_shouye:
			// Goes back by finishing this activity rather than starting a new home screen.
			finish();
			break;
			
		// Opens the panel: the bottom area and an overlay with alpha 200 of 255 appear, the panel
		// plays the enter animation loaded in onCreate, and the close button rotates.
		case R.id.llt_jiahao:
			rlt_bottom.setVisibility(View.VISIBLE);
			llt_max.setVisibility(View.VISIBLE);
			llt_max.getBackground().setAlpha(200);
			llt_01.startAnimation(animation1);
			llt_01.setVisibility(View.VISIBLE);
			showAnimation(ib_close);
			break;
			
		case R.id.llt_xinxianshi:
			//点击"新鲜事""进入新鲜事界面
			Intent intentmine=new Intent(this,CommunityNewFreshActivity.class);
			startActivity(intentmine);
			// Switching to this tab starts the new screen and finishes this one, so the two do not
			// stack.
			finish();
			break;
		case R.id.llt_mine:
			//点击"我的""进入我的界面
			if(PublicDataTool.hasLogin) {
				// For logged-in users, an event with tag "LA" is recorded before the user center
				// replaces this screen.
				Session.statistics(PublicDataTool.userForm.getUserId(), ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), PublicDataTool.userForm.getSessionid(), PublicDataTool.userForm.getEstateId(), PublicDataTool.userForm.getTel(), "LA");
				intentmine=new Intent(this,MineUserCenterActivity.class);//切换到我的界面;
				startActivity(intentmine);
				finish();
			} else {
				showAlert();
			}
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * 展示动画
	 * @param v
	 */
	public void showAnimation(View v) {
		float centerX = v.getWidth() / 2.0f;  
        float centerY = v.getHeight() / 2.0f;  

        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 the view turns 180 degrees about
        // its own center in 250 ms. fillAfter keeps it at the turned angle after the animation
        // ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, 1, (float)0.5, 1, (float)0.5);  
        rotateAnimation.setDuration(250);  
        rotateAnimation.setFillAfter(true);  
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
        	
        });
        v.startAnimation(rotateAnimation);
	}

	/**
	 * Builds a new dialog on each call, sized to the screen width, that cannot be cancelled with
	 * the back key. Confirm opens NewLoginActivity and cancel dismisses the dialog.
	 */
	private void showAlert() {
		int weith = LogUtils.getScreenWidth(NewExerciseActivity.this);
		messageDialog = new MessagDialogNew(NewExerciseActivity.this, "抱歉，您无法使用此项服务，您还没有登录哟！", 2, R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLogin();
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
	
	private void startLogin() {
		Intent intent = new Intent(NewExerciseActivity.this, NewLoginActivity.class);
		startActivity(intent);
	}
	/**
	 * Overridden to get the loading, no-data and null-data views from LogUtils. The loading view
	 * starts hidden, and its retry button gets a NodataClicker.
	 */
	@Override
	protected void initLoading(Activity activity) {
		
		loading=LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two= LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		layoutNullData=LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

}
