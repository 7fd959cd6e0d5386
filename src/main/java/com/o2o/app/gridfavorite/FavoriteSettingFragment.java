/*
 * Manages a user's channel tags in two grids: the upper one holds the user's channels, the lower
 * one the remaining channels. Once the activity is created, the user list is fetched from the
 * server and then the other list; each is stored in the Session and bound to fresh adapters.
 * Tapping an item first sends a delete or add request, and only when the server answers 200 does
 * the item fly across to the other grid as an animated snapshot. The clicked view and position are
 * kept in fields between the click and the reply, and isMove blocks a second move while one is
 * animating.
 */
package com.o2o.app.gridfavorite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.NewsTagBean;
import com.o2o.app.bean.NewsTagsCategoryTools;
import com.o2o.app.bean.NewsTagsTitle;
import com.o2o.app.constant.Constant;
import com.o2o.app.newsfresh.FragmentClamour;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.JSONUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.JsonDataFragmentHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道管理页面
 */
public class FavoriteSettingFragment extends FragmentClamour implements ApiRequestListener{
    /** 用户选择的频道列表GridView **/
    private DragGrid userGridView;
    /** 可选频道列表GridView **/
    private OtherGridView participatelGridView;
    /** 用户选择的频道列表适配器 **/
    private DragAdapter userAdapter;
    /** 可选频道列表适配器 **/
    private OtherAdapter participatelAdapter;
    /**
     * Request codes handed to JsonDataFragmentHandler and returned as actionflag in onSuccess,
     * which uses them to tell the four requests apart.
     */
    private final int FILL_GRIDTOP=19;
    private final int FILL_GRIDBOTTOM=20;
    private final int FILL_DELETETAG=21;
    private final int FILL_ADDTAG=22;
    private Session mSession;
    /**
     * True from the start to the end of a move animation; method_userItem and method_partItem do
     * nothing while it is set.
     */
    boolean isMove = false;//是否在移动
    /**
     * The clicked view and its position are saved by the click listeners so that the server reply
     * in onSuccess can animate the same item.
     */
    private View view_userItem;
    private View view_partItem;
    private int position_userItem;
    private int position_partItem;
    public FavoriteSettingFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = Session.get(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {
	        LogUtils.D("itchen-FavoriteSettingFragment--onCreateView");
        View viewFavoriteSetting = infalter.inflate(R.layout.favoriteactivity, container, false);   
        initLoading(viewFavoriteSetting);
        userGridView = (DragGrid)viewFavoriteSetting.findViewById(R.id.userGridView);
        participatelGridView = (OtherGridView) viewFavoriteSetting.findViewById(R.id.participateGridView);
        // Binds adapters to whatever lists the Session already holds, so stored channels show
        // before any server reply.
        method_fillAdapter();
        return viewFavoriteSetting;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Data is fetched here, after onCreateView has found the grids, because the replies
    	// rebuild their adapters.
    	gainDatas();
    }
    
    @Override
    protected void gainDatas() {
    	super.gainDatas();
    	// Without a network no request is sent and the no-data layout is shown instead; its
    	// try-again button calls gainDatas again.
    	if(LogUtils.isNetworkAvailable(getActivity())){
    		gainServerDatas(); 
    	}else{
	    	netWorkError();
    	}
    }
    
	private void gainServerDatas() {
		// Only the user list is requested here; the other list is requested from onSuccess once
		// this one has been stored, so the two replies come in that order.
		moudle_gridTop();
	}
    
	private void moudle_gridTop(){
		String settingUrl=Constant.getMyTagAddList;
        RequestParams paramsTop=new RequestParams();
		paramsTop.put("userId",PublicDataTool.userForm.getUserId());
		paramsTop.put("sessionid",PublicDataTool.userForm.getSessionid());
		// type 0 selects the list that fills the user grid; moudle_gridBottom sends type 1 to the
		// same URL for the lower grid.
		paramsTop.put("type",0);
		HttpUtil.post(settingUrl, paramsTop, new JsonDataFragmentHandler(FILL_GRIDTOP, FavoriteSettingFragment.this, this, 1));
	}
	
	private void moudle_gridBottom(){
		String settingUrl=Constant.getMyTagAddList;
        RequestParams paramsBottom=new RequestParams();
		paramsBottom.put("userId",PublicDataTool.userForm.getUserId());
		paramsBottom.put("sessionid",PublicDataTool.userForm.getSessionid());
		paramsBottom.put("type",1);
		HttpUtil.post(settingUrl, paramsBottom, new JsonDataFragmentHandler(FILL_GRIDBOTTOM, FavoriteSettingFragment.this, this, 1));
	}
	
	/**
	 * All four replies arrive here, keyed by actionflag; the two list replies are parsed with
	 * NewsTagsCategoryTools, the add and delete replies as raw JSON objects.
	 */
	@Override
	public void onSuccess(int actionflag, Object obj) {
		NewsTagsCategoryTools newsTagsCategoryTools;
		NewsTagsTitle newsTagsTitle;
		ArrayList<NewsTagBean> newsListBeanList;
		switch (actionflag) {
			case FILL_GRIDTOP:
				newsTagsCategoryTools=NewsTagsCategoryTools.getTagsCategory(obj.toString());
				int errorCode=newsTagsCategoryTools.getErrorCode();
				if(errorCode==200){
					if (newsTagsCategoryTools != null) {
						newsTagsTitle=newsTagsCategoryTools.getContent();
						newsListBeanList=newsTagsTitle.getList();
						ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
						// Each tag becomes a ChannelItem whose orderId is its index and whose
						// selected flag is 1; the tag id must parse as an int or parseInt throws.
						for(int indexUser=0;indexUser<newsListBeanList.size();indexUser++){
							ChannelItem channelItemUser=new ChannelItem();
							String userCheckedTagString=newsListBeanList.get(indexUser).getTitle();
							String userCheckedID=newsListBeanList.get(indexUser).getTagId();
							channelItemUser.setId(Integer.parseInt(userCheckedID));
							channelItemUser.setName(userCheckedTagString);
							channelItemUser.setOrderId(indexUser);
							channelItemUser.setSelected(1);
							userChannels.add(channelItemUser);
						}
						mSession.setGridUserChannels(userChannels);
						// The second list is fetched only after the first is stored, because its
						// order ids are counted from the user list's size.
						moudle_gridBottom();
					}
				}else if(errorCode==405){
					LoginUtils.showErrorDialog(getActivity(), getActivity());
				}else{
					LogUtils.I("errorCode != 200");
				}
				break;
	
			case FILL_GRIDBOTTOM:
				newsTagsCategoryTools=NewsTagsCategoryTools.getTagsCategory(obj.toString());
				errorCode=newsTagsCategoryTools.getErrorCode();
				if(errorCode==200){
					if (newsTagsCategoryTools != null) {
						newsTagsTitle=newsTagsCategoryTools.getContent();
						newsListBeanList=newsTagsTitle.getList();
						ArrayList<ChannelItem> partChannels = new ArrayList<ChannelItem>();
						for(int indexPart=0;indexPart<newsListBeanList.size();indexPart++){
							ChannelItem channelItemPart=new ChannelItem();
							String partCheckedTagString=newsListBeanList.get(indexPart).getTitle();
							String partCheckedID=newsListBeanList.get(indexPart).getTagId();
							channelItemPart.setId(Integer.parseInt(partCheckedID));
							channelItemPart.setName(partCheckedTagString);
							// Order ids continue after the user list: with 3 user channels, the
							// items here get 3, 4 and 5.
							channelItemPart.setOrderId(mSession.getGridUserChannels().size()+indexPart);
							// 2 marks items of the lower grid, against 1 for the user grid.
							channelItemPart.setSelected(2);
							partChannels.add(channelItemPart);
						}
						mSession.setGridPartChannels(partChannels);
						ChannelManage channelManage = ChannelManage.getManage(BQApplication.getInstance().getSQLHelper());
						channelManage.initDefaultChannel();
						// New adapters replace the old ones, now holding both freshly stored
						// lists.
						method_fillAdapter();
					}	
				}else if(errorCode==405){
					LoginUtils.showErrorDialog(getActivity(), getActivity());
				}else{
					LogUtils.I("errorCode != 200");
				}
				break;
				
	      case FILL_DELETETAG:
		        String json=(String)obj;
				JSONObject mTagAdd=JSONUtil.getJsonObject(json);
				String messageString;
				try {
					// Fields are read with getInt and getString, so a missing errorCode or message
					// throws JSONException, which is printed and the reply is otherwise ignored.
					int errorcode=mTagAdd.getInt("errorCode");
	                messageString=mTagAdd.getString("message");
					if(errorcode==200){
						// The item moves only after the server confirms the delete; on any other
						// code it stays in place and the server's message is shown.
						method_userItem(view_userItem,position_userItem);
						Session.displayToastShort(getActivity(), messageString);
					}else if(errorcode==405){
						LoginUtils.showErrorDialog(getActivity(), getActivity());
					}else{
						Session.displayToastShort(getActivity(), messageString);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	      break;
	    case FILL_ADDTAG:
		        String jsonAdd=(String)obj;
				JSONObject mTagDel=JSONUtil.getJsonObject(jsonAdd);
				String messageStringDel;
				try {
					int errorcodeDel=mTagDel.getInt("errorCode");
	                messageStringDel=mTagDel.getString("message");
					if(errorcodeDel==200){
						// Same pattern as the delete reply, moving the lower-grid item up into the
						// user grid after a confirmed add.
						method_partItem(view_partItem,position_partItem);
						Session.displayToastShort(getActivity(), messageStringDel);
					}else if(errorcodeDel==405){
						LoginUtils.showErrorDialog(getActivity(), getActivity());
					}else{
						Session.displayToastShort(getActivity(), messageStringDel);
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
	public void onError(int method, int statusCode) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initLoading(View root) {
		super.initLoading(root);
		// The loading frame starts hidden; its no-data views and try-again button are looked up
		// through the parent's helpers.
		loading = (FrameLayout) root.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		layoutNoData = getLayoutNoData(loading);
		no_data_one = getNo_data_one(loading);
		no_data_two = getNo_data_two(loading);
		getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	
  //为两个频道列表设置适配器和点击监听
    private void method_fillAdapter(){
 	    // 初始化用户频道列表数据
	    userAdapter = new DragAdapter(getActivity(),mSession.getGridUserChannels());
	    userGridView.setAdapter(userAdapter);
	    // 初始化可选频道列表数据
	    participatelAdapter = new OtherAdapter(getActivity(),mSession.getGridPartChannels());
	    participatelGridView.setAdapter(participatelAdapter);
	    userGridView.setOnItemClickListener(new UserOnItemClickListener());
	    participatelGridView.setOnItemClickListener(new ParticiOnItemClickListener());
    }
    
    private class UserOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// Quick repeat taps are dropped so one tap does not send two delete requests.
			if(!DoubleClickListener.isFastDoubleClick()){
				// Saved for the FILL_DELETETAG reply, which animates this view from this position.
				view_userItem=view;
				position_userItem=position;
				ChannelItem channelUser = userAdapter.getItem(position);
				String useridString=String.valueOf(channelUser.getId());
				// Only the request is sent here; the grids change in onSuccess.
				moudle_delTag(useridString);
			} 
		}
		
	}
    
    private class ParticiOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
			if(!DoubleClickListener.isFastDoubleClick()){
				// Saved for the FILL_ADDTAG reply; as with the user grid, only the add request is
				// sent from here.
				view_partItem=view;
				position_partItem=position;
				ChannelItem channelPart = participatelAdapter.getItem(position);
				String partidString=String.valueOf(channelPart.getId());
				moudle_addTag(partidString);
			}else{
				LogUtils.D("itchen--ParticiOnItemClickListener");
			}
		}
    }
    
    /**
     * Moves a confirmed-deleted item from the user grid to the end of the lower grid; nothing
     * happens while isMove is set.
     */
    private void method_userItem(View _view,final int _position){
			if(!isMove){
				// A bitmap snapshot of the cell is what flies across; the real cell stays in the
				// grid until the adapter drops it.
				final ImageView moveImageView = getView(_view);
				if (moveImageView != null){
					TextView newTextView = (TextView) _view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					// The start point is the text view's window position, in the same window
					// coordinates as the end point read later.
					newTextView.getLocationInWindow(startLocation);
					final ChannelItem channel = userAdapter.getItem(_position);//获取点击的频道内容
					// The item is appended to the other grid while that adapter is set invisible;
					// setVisible(true) in onAnimationEnd reverses this once the snapshot lands.
					participatelAdapter.setVisible(false);
					//添加到最后一个
					participatelAdapter.addItem(channel);
					// The 50 ms delay gives the other grid time to lay out the appended cell,
					// which is then read as its last visible child to get the end point.
					new Handler().postDelayed(new Runnable() {
					    public void run() {
						    try {
							    int[] endLocation = new int[2];
								//获取终点的坐标
								participatelGridView.getChildAt(participatelGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
								MoveAnim(moveImageView, startLocation , endLocation, channel,userGridView);
								// setRemove is given the position here, and remove() is called on
								// the same adapter in onAnimationEnd.
								userAdapter.setRemove(_position);
							} catch (Exception localException) {
							}
					    }
				    }, 50L);
		     }
	       }
    }

    /**
     * Mirror of method_userItem for a confirmed add: the lower-grid item is appended to the user
     * grid and animated upward.
     */
    private void method_partItem(View _view,final int _position){
		if(!isMove){
			final ImageView moveImageView = getView(_view);
			if (moveImageView != null){
				TextView newTextView = (TextView) _view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final ChannelItem channel = participatelAdapter.getItem(_position);//获取点击的频道内容
				userAdapter.setVisible(false);
				//添加到最后一个
				userAdapter.addItem(channel);
				participatelAdapter.setRemove(_position);
				new Handler().postDelayed(new Runnable() {
				    public void run() {
					    try {
						    int[] endLocation = new int[2];
							//获取终点的坐标
							userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
							MoveAnim(moveImageView, startLocation , endLocation, channel, participatelGridView);
							participatelAdapter.setRemove(_position);
						} catch (Exception localException) {
						}
				    }
			    }, 50L);
	       }
       }
    }
    
	/**
	 * 删除收藏tag
	 * @param _delTagID 
	 */
	private void moudle_delTag(String _delTagID){
		// The server's reply comes back to onSuccess as FILL_DELETETAG.
		String urlDelTag=Constant.delTag;
		RequestParams paramsDelTag=new RequestParams();
		paramsDelTag.put("userId",PublicDataTool.userForm.getUserId());
		paramsDelTag.put("sessionid",PublicDataTool.userForm.getSessionid());
		paramsDelTag.put("tagId",_delTagID);
		HttpUtil.post(urlDelTag, paramsDelTag, new JsonDataFragmentHandler(FILL_DELETETAG, FavoriteSettingFragment.this, this, 1));
	}
	
	private void moudle_addTag(String _addTagID){
		// Same parameters as moudle_delTag, sent to the add URL and answered as FILL_ADDTAG.
		String urlDelTag=Constant.addTag;
		RequestParams paramsDelTag=new RequestParams();
		paramsDelTag.put("userId",PublicDataTool.userForm.getUserId());
		paramsDelTag.put("sessionid",PublicDataTool.userForm.getSessionid());
		paramsDelTag.put("tagId",_addTagID);
		HttpUtil.post(urlDelTag, paramsDelTag, new JsonDataFragmentHandler(FILL_ADDTAG, FavoriteSettingFragment.this, this, 1));
	}
    
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel,
			final GridView clickGridView) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// isMove is set when the animation actually starts, not when it is scheduled.
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing the snapshot ends the visual move before the adapters are updated.
				moveViewGroup.removeView(mMoveView);
				// instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
				if (clickGridView instanceof DragGrid) {
					participatelAdapter.setVisible(true);
					participatelAdapter.notifyDataSetChanged();
					userAdapter.remove();
					// The listener gets the channel's name when it left the user grid, and null
					// when it joined it.
					onEventlistener.onEvent(0,null,moveChannel.getName());
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					participatelAdapter.remove();
					onEventlistener.onEvent(0,null,null);
				}
				isMove = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// Margins place the view at initLocation inside the full-size overlay.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// The overlay is added to the activity's decor view, so it lies over the whole window.
		ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(getActivity());
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取点击的Item的对应View
	 * 
	 * @param view
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private ImageView getView(View view) {
		// The old cache is destroyed so the snapshot shows the cell as it is now; the bitmap is
		// copied before the cache is disabled, because disabling it releases the cache.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(getActivity());
		iv.setImageBitmap(cache);
		return iv;
	}

	/** 退出时候保存选择后的数据到数据库中 */
	public void saveChannel() {
		// All stored channels are deleted first and both lists are written after, so no rows from
		// an earlier save remain next to the new ones.
		ChannelManage.getManage(BQApplication.getInstance().getSQLHelper()).deleteAllChannel();
		ChannelManage.getManage(BQApplication.getInstance().getSQLHelper()).saveUserChannel(userAdapter.getChannnelLst());// 保存用户选择的收藏栏目
		ChannelManage.getManage(BQApplication.getInstance().getSQLHelper()).saveParticipate(participatelAdapter.getChannnelLst());// 保存非用户选择部分
	}

	@Override
	public void onClickNodata(View view) {
		gainDatas();
	}
	
	
	/**
	 * Builds both channel lists from plain names instead of server tags: with 2 user names and 2
	 * others, user ids are 0 and 1 and other ids are 2 and 3, while the others' orderIds restart
	 * at 0.
	 */
	private void method_chooseFavoriteList(ArrayList<String> _arrayListUser,ArrayList<String> _partList){
    	ChannelManage.getManage(BQApplication.getInstance().getSQLHelper());
		ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
		ArrayList<ChannelItem> partChannels = new ArrayList<ChannelItem>();
		String userCheckedTagString;
		String partTagString;
		
		for(int indexUser=0;indexUser<_arrayListUser.size();indexUser++){
			ChannelItem channelItemUser=new ChannelItem();
			userCheckedTagString=_arrayListUser.get(indexUser);
			channelItemUser.setId(indexUser);
			channelItemUser.setName(userCheckedTagString);
			channelItemUser.setOrderId(indexUser);
			channelItemUser.setSelected(1);
			userChannels.add(channelItemUser);
			LogUtils.D("itchen--UserChannels="+indexUser);
		}
		mSession.setGridUserChannels(userChannels);

		for(int indexPart=0;indexPart<_partList.size();indexPart++){
			ChannelItem channelItemPart=new ChannelItem();
			partTagString=_partList.get(indexPart);
			channelItemPart.setId(_arrayListUser.size()+indexPart);
			channelItemPart.setName(partTagString);
			channelItemPart.setOrderId(indexPart);
			channelItemPart.setSelected(2);
			partChannels.add(channelItemPart);
			LogUtils.D("itchen--PartChannels="+(_arrayListUser.size()+indexPart));
		}
		mSession.setGridPartChannels(partChannels);
	}
	
    
}
