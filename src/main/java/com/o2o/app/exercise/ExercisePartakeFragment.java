/*
 * Shows a paged, pull-to-refresh list of the activities the logged-in user takes part in, loaded
 * by a POST request to a server endpoint. onActivityCreated calls gainDatas, which calls
 * gainDataResources with userId, sessionid and page. The JSON handler then calls onSuccess with
 * flag 872, which appends the items to mDataResources, the same list the adapter shows. Refresh
 * resets the page to 1 and clears the list first, while load-more asks for the next page. Tapping
 * a row builds a URL that carries the user's identity and opens it in WebCommunityActivity, or
 * asks the user to log in.
 */
package com.o2o.app.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.adapter.NewExerciseListAdapter;
import com.o2o.app.bean.NewExerciseBean;
import com.o2o.app.bean.NewExerciseTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.newsfresh.FragmentClamour;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataFragmentHandler;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.RefreshListViewNewsFresh;

import java.util.ArrayList;

public class ExercisePartakeFragment extends FragmentClamour implements ApiRequestListener,RefreshListViewNewsFresh.IOnRefreshListener,RefreshListViewNewsFresh.IOnLoadMoreListener,AdapterView.OnItemClickListener {
	// 页面数据
	private int pagePass = 1;// 加载的页面
	/**
	 * The adapter holds this same list, so addAll and clear here show in the list once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<NewExerciseBean> mDataResources = new ArrayList<NewExerciseBean>(); // 初始化数据源
	private RefreshListViewNewsFresh exercisePartakeListView;
	private NewExerciseListAdapter exerciseListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHandler(handlerExercisePartake);
	}
	
	
	/**
	 * Ends the pull-to-refresh state on an EXERCISEPARTAKEFRAGMENT message; other message codes
	 * are ignored.
	 */
	private Handler handlerExercisePartake=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantNetQ.EXERCISEPARTAKEFRAGMENT:
				exercisePartakeListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_ExercisePartakeFragment = inflater.inflate(R.layout.exercisepartakefragment, container, false);
		view_ExercisePartakeFragment.setFocusable(false);
		initLoading(view_ExercisePartakeFragment);
		exercisePartakeListView=(RefreshListViewNewsFresh) view_ExercisePartakeFragment.findViewById(R.id.refreshlistviewnewsexercisepartake);
		exercisePartakeListView.setOnItemClickListener(this);
		exercisePartakeListView.setOnRefreshListener(this);
		exercisePartakeListView.setOnLoadMoreListener(this);

		if(exerciseListAdapter==null)
		{
			// The adapter wraps mDataResources itself rather than a copy of it.
			exerciseListAdapter=new NewExerciseListAdapter(getActivity(), mDataResources,getActivity());
			exercisePartakeListView.setAdapter(exerciseListAdapter);
		}
		
		return view_ExercisePartakeFragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first fetch runs here, where getActivity() is available for the network check.
		gainDatas();
	}
	
	@Override
	protected void initLoading(View view) {
		super.initLoading(view);
		loading=(FrameLayout) view.findViewById(R.id.loading);
		// The loading overlay starts hidden; its child views give the no-data, empty-data and
		// retry widgets used by the base class.
		loading.setVisibility(View.GONE);
		layoutNoData=getLayoutNoData(loading);
		
		no_data_one=getNo_data_one(loading);
		no_data_two=getNo_data_two(loading);
		
		getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		
		layoutNullData=LogUtils.getLayoutNullData(loading);
		textViewErrorNull=LogUtils.getTextViewErrorNull(loading);
	}
	
	@Override
	protected void gainDatas() {
		super.gainDatas();
		// With no network no request is sent, and netWorkError shows the error state instead.
		if(LogUtils.isNetworkAvailable(getActivity()))
		{
			gainDataResources(pagePass);
		}else {
			netWorkError();
		}
	}
	
	/**
	 * 加载具体数据
	 * @param _page
	 */
	public void gainDataResources(int _page){
		String stringUrl=null;
		stringUrl=Constant.findByUserActList;
		RequestParams params=new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", _page);
		// 872 is the action flag that onSuccess switches on to recognise this response.
		HttpUtil.post(stringUrl, params, new JsonDataFragmentHandler(872, this, this, 1));
	}

	
	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case 872:
			// A response that parses to null is dropped with no view change.
			NewExerciseTools estateBeanTools=NewExerciseTools.getNewExerciseTools((String)obj);
            if(estateBeanTools!=null){
            	int errorCode=estateBeanTools.getErrorCode();
        		estateBeanTools.getMessage();
                switch (errorCode) {
				// Pages are appended: if page 1 returns 10 items and page 2 returns 5, the list
				// holds 15. The empty view appears only when the whole list is still empty after
				// the append. A true PageState keeps the load-more footer visible.
				case 200:
					NewExerciseTools.NewExerciseBeans communityNewFreshBeans=estateBeanTools.getContent();
					boolean PageState=communityNewFreshBeans.getPageState();
					ArrayList<NewExerciseBean> communityNewFreshBeanList=communityNewFreshBeans.getList();
					mDataResources.addAll(communityNewFreshBeanList);
					exerciseListAdapter.notifyDataSetChanged();
					if(mDataResources.isEmpty()){
						fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
					}
					if(PageState)
					{
						exercisePartakeListView.onLoadMoreComplete(View.VISIBLE);
					}else {
						exercisePartakeListView.onLoadMoreComplete(View.INVISIBLE);
					}
					exercisePartakeListView.onRefreshComplete();
					break;
				// 405 opens the login-error dialog; the refresh and load-more states are not ended
				// on this path.
				case 405:
					LoginUtils.showErrorDialog(getActivity(),getActivity());
					break;
				// Any other code shows the empty view, hides the load-more footer and stops the
				// refresh.
				default:
					fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
					exercisePartakeListView.onLoadMoreComplete(View.INVISIBLE);
					exercisePartakeListView.onRefreshComplete();
					break;
				}
            }
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Login is checked first, then network; either failure leaves the current screen with a
		// prompt.
		if(PublicDataTool.hasLogin){//是否登录
			if(LogUtils.isNetworkAvailable(getActivity())){//是否有网络
				String url = null;
				// Rows are read at position-1, one less than the clicked position.
				if(!TextUtils.isEmpty(mDataResources.get(position-1).getUrl())){//判断该活动是否有链接
					// A link that already has a query gets its parameters joined with '&';
					// otherwise they start with '?'. For example, "page?x=1" becomes
					// "page?x=1&userId=…", and "page" becomes "page?userId=…".
					if(mDataResources.get(position-1).getUrl().indexOf("?")>0){
						url = mDataResources.get(position-1).getUrl()+"&userId="+PublicDataTool.userForm.getUserId()+"&tel="+PublicDataTool.userForm.getTel()+"&isAndroid=1"+"&comId="+
								PublicDataTool.userForm.getComId()+
								"&estateId="+PublicDataTool.userForm.getEstateId()+
								"&sessionid="+PublicDataTool.userForm.getSessionid()+
								"&isApp=1";
					}else{
						url = mDataResources.get(position-1).getUrl()+"?userId="+PublicDataTool.userForm.getUserId()+"&tel="+PublicDataTool.userForm.getTel()+"&isAndroid=1"+"&comId="+
								PublicDataTool.userForm.getComId()+
								"&estateId="+PublicDataTool.userForm.getEstateId()+
								"&sessionid="+PublicDataTool.userForm.getSessionid()+
								"&isApp=1";
					}
				}else{
					// An activity with no link of its own opens the detail page for its ID, with
					// the same user parameters added.
					url = Constant.getActivitiesDetailsById+"?userId="+PublicDataTool.userForm.getUserId()+
							"&sessionid="+PublicDataTool.userForm.getSessionid()+
							"&ID="+mDataResources.get(position-1).getId()+
							"&tel="+PublicDataTool.userForm.getTel()+
							"&isAndroid=1"+
							"&comId="+PublicDataTool.userForm.getComId()+
							"&estateId="+PublicDataTool.userForm.getEstateId()+
							"&isApp=1";
				}
				Intent intent = new Intent(getActivity(),WebCommunityActivity.class);
				// WebCommunityActivity receives the activity id, the built URL, type "1" and a
				// fixed page title.
				intent.putExtra("id", mDataResources.get(position-1).getId());
				intent.putExtra("url", url);
				intent.putExtra("type", "1");
				intent.putExtra("name", "活动详情");
				startActivity(intent);
			}else{
				netWorkError();
			}
		}else{
			showAlert();
		}
	}

	/**
	 * Login prompt sized to the screen width; back cannot close it. Confirm starts
	 * NewLoginActivity and cancel dismisses the dialog.
	 */
	private void showAlert() {
		int weith=LogUtils.getScreenWidth(getActivity());
        final MessagDialogNew messageDialog = new MessagDialogNew(getActivity(),
                getActivity().getResources().getString(R.string.new_61), 2,
                R.style.ChangePwdDialog_new);
        messageDialog.setCancelable(false);
        messageDialog.setScreenWidth(weith);
        messageDialog.setTitle(R.string.tipsmessage);
        messageDialog.setConfirm(R.string.enter, new View.OnClickListener() {
            public void onClick(View v) {
        		Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        		startActivity(intent);
            }
        });
        messageDialog.setCancel(R.string.buttoncancel, new View.OnClickListener() {
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
	}
	
	@Override
	public void onError(int method, int statusCode) {
	}

	@Override
	public void OnLoadMore() {
		if(LogUtils.isNetworkAvailable(getActivity()))
		{
			pagePass++;
			gainDataResources(pagePass);
		}else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		if(LogUtils.isNetworkAvailable(getActivity()))
		{
			pagePass=1;
			if(!mDataResources.isEmpty())
				mDataResources.clear();
			gainDataResources(pagePass);
		}else {
			netWorkError();
		}
	}
	
	@Override
	public void onClickNodata(View view) {
		gainDatas();
	}


	/**
	 * @return the handler
	 */
	public Handler getHandler() {
		return handlerExercisePartake;
	}

	/**
	 * @param handlerExercisePartake the handler to set
	 */
	public void setHandler(Handler handlerExercisePartake) {
		this.handlerExercisePartake = handlerExercisePartake;
	}
	
}
