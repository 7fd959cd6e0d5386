/*
 * Shows the exercise items whose IDs are kept in the local store reached through Session.
 * gainDatas reads those stored IDs, joins them into one comma-separated string and posts it to the
 * server. onSuccess then replaces the shared list with the server's result. Tapping a row opens a
 * web detail page for a logged-in user, or asks an anonymous user to log in. The delete listener
 * removes items from both the local store and the in-memory list, so the next load only asks for
 * what is left.
 */
package com.o2o.app.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewExerciseListAdapter;
import com.o2o.app.bean.NewExerciseBean;
import com.o2o.app.bean.NewExerciseBeanCustom;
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

public class ExerciseBrowseFragment extends FragmentClamour implements AdapterView.OnItemClickListener,ApiRequestListener {
	/**
	 * Same list instance the adapter was built with, so every change here must be followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	private ArrayList<NewExerciseBean> mDataResources;
	private RefreshListViewNewsFresh exerciseBrowseListView;
	private RelativeLayout layoutTextDelete;
	/**
	 * Kept across view re-creation: onCreateView only builds a new adapter when this field is
	 * still null.
	 */
	private NewExerciseListAdapter exerciseListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDataResources = new ArrayList<NewExerciseBean>(); // 初始化数据源
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.D("itchen-ExerciseBrowseFragment-onCreateView");
		View view_ExerciseBrowseFragment = inflater.inflate(R.layout.exercisebrowsefragment, container, false);
		view_ExerciseBrowseFragment.setFocusable(false);
		exerciseBrowseListView=(RefreshListViewNewsFresh) view_ExerciseBrowseFragment.findViewById(R.id.refreshlistviewnewsfreshexercise);
		exerciseBrowseListView.setOnItemClickListener(this);
		layoutTextDelete=(RelativeLayout) view_ExerciseBrowseFragment.findViewById(R.id.layouttextdelete);
		layoutTextDelete.setOnClickListener(new ClickEvent());
		setLayoutTextDelete(layoutTextDelete);
		initLoading(view_ExerciseBrowseFragment);
		
		
		// Built only once, so the adapter and its delete listener survive view re-creation while
		// the new list view is re-bound below.
		if(exerciseListAdapter==null)
		{
			exerciseListAdapter=new NewExerciseListAdapter(getActivity(), mDataResources,getActivity());
			// Lets per-row delete actions inside the adapter call back into deleteOneItem, which
			// updates both the local store and mDataResources.
			exerciseListAdapter.setDeleteListener(exerciseBrowseDeleteListener);
			exerciseListAdapter.notifyDataSetChanged();
			setAdapter(exerciseListAdapter);
		}
		// Runs on every onCreateView because the inflated list view is new each time, even when
		// the adapter is reused.
		exerciseBrowseListView.setAdapter(exerciseListAdapter);
		
		return view_ExerciseBrowseFragment;
	}
	
	/**
	 * Routes taps on the delete-all row through the same listener the adapter uses, so the local
	 * store and the list are cleared together.
	 */
	private final class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int flag=v.getId();
			switch (flag) {
			case R.id.layouttextdelete:
				exerciseBrowseDeleteListener.deleteAllItem();
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts only after the view exists, because the result handling touches the
		// adapter and the empty-state views set up in onCreateView.
		gainDatas();
	}

	@Override
	protected void initLoading(View view) {
		super.initLoading(view);
		// The loading frame starts hidden; the no-data, retry and empty-result views are all
		// looked up inside it.
		loading=(FrameLayout) view.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		layoutNoData=getLayoutNoData(loading);
		
		no_data_one=getNo_data_one(loading);
		no_data_two=getNo_data_two(loading);
		
		getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		
		layoutNullData=LogUtils.getLayoutNullData(loading);
		textViewErrorNull=LogUtils.getTextViewErrorNull(loading);
	}

	@Override
	public void onClickNodata(View view) {
		// The retry action repeats the whole load, including the network check and the read of the
		// local store.
		gainDatas();
	}
	
	@Override
	protected void gainDatas() {
		super.gainDatas();
		// Without a network connection nothing is read from the store and the network-error view
		// is shown instead.
		if(LogUtils.isNetworkAvailable(getActivity()))
		{
			ArrayList<NewExerciseBeanCustom> tempList=new ArrayList<NewExerciseBeanCustom>();
			// Copies the stored records into a local list before building the ID string from it.
			tempList.addAll(Session.get(getActivity()).findAllItems());
			if(!tempList.isEmpty())
			{
				// Appends each ID followed by a comma, so two IDs "a" and "b" give "a,b,".
				StringBuffer stringBuffer=new StringBuffer();
				for (NewExerciseBeanCustom exerciseBean : tempList) {
					String exerciseBeanID=exerciseBean.getID();
					stringBuffer.append(exerciseBeanID).append(",");
				}
				String convertIDString=stringBuffer.toString();
				// Cuts at the last comma to drop the trailing one: "a,b," has its last comma at
				// index 3, giving "a,b". A non-empty list always yields at least one comma, so the
				// index is never -1 here.
				String uploadIDString=convertIDString.substring(0, convertIDString.lastIndexOf(","));
				LogUtils.D("itchen--uploadIDString=="+uploadIDString);
				gainDataResources(uploadIDString);
			}else {
				// With nothing stored locally no request is sent, and the empty-state message is
				// shown straight away.
				fillNullDataView("抱歉，您目前没有相关信息");
			}
		}else {
			netWorkError();
		}
	}

	private void gainDataResources(String uploadIDString){
		String stringUrl=null;
		stringUrl=Constant.findByActivitiesIdList;
		RequestParams params=new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("ID", uploadIDString);
		// The BROWSEFRAGMENT flag given to the handler comes back as actionflag in onSuccess and
		// selects the case that parses this reply.
		HttpUtil.post(stringUrl, params, new JsonDataFragmentHandler(ConstantNetQ.BROWSEFRAGMENT, this, this, 1));
	}
	

	@Override
	public void onSuccess(int actionflag, Object obj) {
		switch (actionflag) {
		case ConstantNetQ.BROWSEFRAGMENT:
			NewExerciseTools estateBeanTools=NewExerciseTools.getNewExerciseTools((String)obj);
            if(estateBeanTools!=null){
            	int errorCode=estateBeanTools.getErrorCode();
        		estateBeanTools.getMessage();
                // 200 means the list came back; 405 shows the login error dialog; any other code
                // shows the empty-state view and leaves the list as it was.
                switch (errorCode) {
				case 200:
					NewExerciseTools.NewExerciseBeans communityNewFreshBeans=estateBeanTools.getContent();
					boolean PageState=communityNewFreshBeans.getPageState();
					ArrayList<NewExerciseBean> communityNewFreshBeanList=communityNewFreshBeans.getList();
					// Clears before adding so a reload replaces the rows rather than duplicating
					// them.
					mDataResources.clear();
					mDataResources.addAll(communityNewFreshBeanList);
					exerciseListAdapter.notifyDataSetChanged();
					// A successful reply with an empty list still falls back to the empty-state
					// message.
					if(mDataResources.isEmpty()){
						fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
					}
					break;
				case 405:
					LoginUtils.showErrorDialog(getActivity(),getActivity());
					break;
				default:
					fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
					break;
				}
            }
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing on a failed request, so the list keeps whatever it showed before.
	 */
	@Override
	public void onError(int method, int statusCode) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checks login first and network second; only when both pass does a detail page open.
		if(PublicDataTool.hasLogin){//是否登录
			if(LogUtils.isNetworkAvailable(getActivity())){//是否有网络
				String url = null;
				// Rows are indexed with position-1, so list position 1 maps to element 0 of
				// mDataResources.
				if(!TextUtils.isEmpty(mDataResources.get(position-1).getUrl())){//判断该活动是否有链接
					// When the item URL already has a query part after its first character, the
					// user parameters go on with "&"; otherwise they start a new query with "?".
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
					// Items without their own URL get a detail page URL built from
					// Constant.getActivitiesDetailsById, with the item ID passed as the ID
					// parameter.
					url = Constant.getActivitiesDetailsById+"?userId="+PublicDataTool.userForm.getUserId()+
							"&sessionid="+PublicDataTool.userForm.getSessionid()+
							"&ID="+mDataResources.get(position-1).getId()+
							"&tel="+PublicDataTool.userForm.getTel()+
							"&isAndroid=1"+
							"&comId="+PublicDataTool.userForm.getComId()+
							"&estateId="+PublicDataTool.userForm.getEstateId()+
							"&isApp=1";
				}
				// The web activity gets the item ID, the full URL, a fixed type of "1" and the
				// page title.
				Intent intent = new Intent(getActivity(),WebCommunityActivity.class);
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
	
	public NewExerciseListAdapter getAdapter() {
		return exerciseListAdapter;
	}
	
	public void setAdapter(NewExerciseListAdapter exerciseListAdapter) {
		this.exerciseListAdapter =exerciseListAdapter;
	}
	
	public RelativeLayout getLayoutTextDelete() {
		return layoutTextDelete;
	}
	
	public void setLayoutTextDelete(RelativeLayout layoutTextDelete) {
		this.layoutTextDelete = layoutTextDelete;
	}
	
	/********************删除监听对象*********************/
	private final ExerciseBrowseDeleteListener exerciseBrowseDeleteListener=new ExerciseBrowseDeleteListener() {
		
		// Deletes the item from the local store first, so that later loads no longer send its ID,
		// and then removes the matching rows from the shown list.
		@Override
		public void deleteOneItem(int position, NewExerciseBean newExerciseBean) {
			String exerciseID=newExerciseBean.getId();
			LogUtils.D("itchen-deleteOneItem-"+exerciseID);
			Session.get(getActivity()).deleOneItem(exerciseID);
			for(int i=0;i<mDataResources.size();i++){
				// Rows are matched by ID, not by the position argument, which this method does not
				// read.
				if(mDataResources.get(i).getId().equals(exerciseID)){
					mDataResources.remove(i);
				}
			}
			exerciseListAdapter.notifyDataSetChanged();
			if(mDataResources.isEmpty()){
				fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
			}
		}
		
		@Override
		public void deleteAllItem() {
			// Clears the local store and the list together; the empty-state message then always
			// shows because the list was just cleared.
			Session.get(getActivity()).deleAllItems();
			mDataResources.clear();
			exerciseListAdapter.notifyDataSetChanged();
			if(mDataResources.isEmpty()){
				fillNullDataView(getActivity().getResources().getString(R.string.shenghuoredian));
			}
		}
	};
	
	/**
	 * Callbacks shared by the adapter's row actions and the delete-all row, one for a single item
	 * and one for everything.
	 */
	public interface ExerciseBrowseDeleteListener{
		public void deleteOneItem(int position,NewExerciseBean newExerciseBean);
		public void deleteAllItem();
	}
	
	/**
	 * Builds a non-cancelable prompt sized to the screen width: confirm opens the login screen,
	 * cancel closes the prompt.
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
}
