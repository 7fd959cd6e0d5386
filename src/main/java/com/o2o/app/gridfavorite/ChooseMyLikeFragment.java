/*
 * Shows the user's tags as a list with 全部 first and lets the user pick one as the current filter.
 * When the activity is created, it reads the saved choice from shared preferences. If the network
 * is up, it posts the user id and session id to the tag list endpoint, and onSuccess then builds
 * the list adapter with that choice. Tapping a different tag saves it, returns it to the host
 * activity as a result and asks the listener to finish the parent activity; tapping the saved tag
 * only finishes it. A handler registered on the session reloads the list when message 9520
 * arrives, and resets the saved choice to 全部 if the message names it.
 */
package com.o2o.app.gridfavorite;

import android.annotation.SuppressLint;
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
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ChooseTagAdapter;
import com.o2o.app.bean.NewsTagBean;
import com.o2o.app.bean.NewsTagsCategoryTools;
import com.o2o.app.bean.NewsTagsTitle;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.newsfresh.FragmentClamour;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.JsonDataFragmentHandler;
import com.o2o.app.utils.listener.SharePreferecesUtils;

import java.util.ArrayList;

public class ChooseMyLikeFragment extends FragmentClamour implements ApiRequestListener {
    private Session mSession;
    private ChooseHandler chooseHandler;
    private ListView listViewTag;
    private ChooseTagAdapter arrayAdapter;
    /** 当前选中的栏目名称 */
    private String cur_super_choosetag;
    /**
     * Action flag handed to the response handler for the tag list request; onSuccess does not
     * branch on it.
     */
    public static final int FILL_LIKETAGS = 14;

    
    public ChooseMyLikeFragment() {

    }
	
    /**
     * The list argument is ignored, so nothing passed here reaches the fragment.
     */
    @SuppressLint("ValidFragment")
    public ChooseMyLikeFragment(ArrayList<String> arrayListsStrings) {
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned arguments are discarded.
        getArguments();
        mSession = Session.get(getActivity());
        chooseHandler = new ChooseHandler();
        // Registers this fragment's handler on the shared session so that message 9520 sent
        // through the session reaches ChooseHandler.
        mSession.setHandler(chooseHandler);
        LogUtils.D("itchen---ChooseMyLikeFragment--onCreate");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_choosemylike = inflater.inflate(R.layout.choosemylikefragment, container, false);
        initLoading(view_choosemylike);
        listViewTag = (ListView)view_choosemylike.findViewById(R.id.listviewtag);
        Session.setSelector(listViewTag);
        listViewTag.setOnItemClickListener(new TagOnItemClickListener());
        LogUtils.D("itchen---ChooseMyLikeFragment--onCreateView");
        return view_choosemylike;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       
        // Falls back to 全部 when nothing is saved; onSuccess passes this value to the adapter.
        cur_super_choosetag = (String) SharePreferecesUtils.getData(getActivity(), "tag_chooseString","全部");
        gainServerDatas();
    }
    
    /**
     * Runs on activity creation and on the retry click; it requests data only when the network
     * check passes, otherwise it shows the network error state.
     */
    private void gainServerDatas() {
        if(LogUtils.isNetworkAvailable(getActivity())){
            // 现获取网络数据
            gainDatas();
        }else{
            // 网络断开
            netWorkError();
        }
    }

    @Override
    protected void initLoading(View viewFragment) {
        super.initLoading(viewFragment);
        loading = (FrameLayout) viewFragment.findViewById(R.id.loading);
        // The loading container starts hidden.
        loading.setVisibility(View.GONE);
        // 初始化loading 部分的组件
        layoutNoData = getLayoutNoData(loading);
        no_data_one = getNo_data_one(loading);
        no_data_two = getNo_data_two(loading);
        getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
    }
    
    /**
     * 读取网络数据
     * 
     */
    @Override
    protected void gainDatas() {
        super.gainDatas();
        String stringUrl = Constant.getMyTagList;
        RequestParams requestparams = new RequestParams();
        // Needs a logged-in user in PublicDataTool.userForm; the id and session id are read when
        // the request is built.
        requestparams.put("userId", PublicDataTool.userForm.getUserId());
        requestparams.put("sessionid", PublicDataTool.userForm.getSessionid());
        // The reply comes back to this fragment's onSuccess or onError, tagged with FILL_LIKETAGS.
        HttpUtil.post(stringUrl, requestparams, new JsonDataFragmentHandler(FILL_LIKETAGS, this, this, 1));
    }
    
    @Override
    public void onSuccess(int actionflag, Object response) {
        NewsTagsCategoryTools newsTagsCategoryTools = NewsTagsCategoryTools.getTagsCategory(response.toString());
        // A code of 200 fills the list, 405 shows the login error dialog, and any other code is
        // only logged.
        int errorCode = newsTagsCategoryTools.getErrorCode();
        if( errorCode == 200){
            if (newsTagsCategoryTools != null) {
                NewsTagsTitle tags_title = newsTagsCategoryTools.getContent();
                ArrayList<NewsTagBean> mTabArray = tags_title.getList();
                ArrayList<String> arrayLists = new ArrayList<String>();
                // 全部 always sits at position 0 ahead of the server titles; for example, tags A and
                // B give [全部, A, B].
                arrayLists.add("全部");
                for (NewsTagBean newstagbean : mTabArray) {
                    arrayLists.add(newstagbean.getTitle());
                }
                // Each reload builds a new adapter, so the old list is replaced rather than
                // merged.
                arrayAdapter = new ChooseTagAdapter(getActivity(), arrayLists, cur_super_choosetag);
                listViewTag.setAdapter(arrayAdapter);
                // 通知数据更新
                if( arrayAdapter != null){
                    arrayAdapter.notifyDataSetChanged();
                }
            }
        }else if( errorCode == 405){
            LoginUtils.showErrorDialog(getActivity(), getActivity());
        } else{
            LogUtils.I("errorCode != 200");
        }
    }

    @Override
    public void onError(int requestCode, int errorCode) {
        
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * 处理标签删除的消息
     * 
     */
    private class ChooseHandler extends Handler {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Only message 9520 is handled, and msg.obj carries a tag title as a String.
            if (msg.what == 9520) {
                String curSharepreferenceSaveString = (String) SharePreferecesUtils.getData(getActivity(), "tag_chooseString", "全部");
                String curDeleteChannelString = (String) msg.obj;
                if (!TextUtils.isEmpty(curDeleteChannelString)) {
                    // If the named tag is the saved choice, both the field and the preference fall
                    // back to 全部, so the reloaded list and later clicks see 全部.
                    boolean isOldTagDelete = TextUtils.equals(curSharepreferenceSaveString, curDeleteChannelString);
                    if (isOldTagDelete) {
                        cur_super_choosetag = "全部";
                        SharePreferecesUtils.saveData(getActivity(), "tag_chooseString", "全部");
                    }
                }
                /** 拉取用户的标签列表 */
                gainDatas();
            }
        }
    }

    private class TagOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Compares against the saved preference, not the cur_super_choosetag field.
            String selectedNameString = (String) SharePreferecesUtils.getData(getActivity(), "tag_chooseString", "全部");
            String cur_itemString = (String) arrayAdapter.getItem(position);
            boolean isSelectNewdTag = TextUtils.equals(selectedNameString, cur_itemString);
            if (!isSelectNewdTag) {
                // Saved before returning, so the next open of this screen starts from the new tag.
                SharePreferecesUtils.saveData(getActivity(), "tag_chooseString", cur_itemString);
                // 返回选中的标签
                Intent intentToNewFresh = new Intent();
                intentToNewFresh.putExtra("tag_chooseString", cur_itemString);
                // The host activity receives the tag under the extra key tag_chooseString, with
                // result code ACTIVITYRESULTNEWSLIST.
                getActivity().setResult(ConstantNetQ.ACTIVITYRESULTNEWSLIST, intentToNewFresh);
                onEventlistener.finishParentActivity();
            } else {
                // Re-picking the saved tag sets no result.
                onEventlistener.finishParentActivity();
            }

        }
    }
    
    @Override
    public void onClickNodata(View view) {
        // The retry click repeats the network check before requesting again.
        gainServerDatas();
    }
}
