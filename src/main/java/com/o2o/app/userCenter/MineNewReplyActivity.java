/*
 * Shows a paged list of replies the logged-in user has received and opens a detail screen chosen
 * by each row's type code when a row is tapped. onCreate builds the views and makes the first
 * request. OnRefresh resets page to 1 and clears the list before requesting, while OnLoadMore
 * advances page and requests again, so replyList collects the pages in order. Each response is
 * handled by one of three branches: rows are appended through showList, code 405 opens a login
 * dialog, and any other code shows a toast; transport failures end in a timeout or server error
 * view. Detail URLs join a per-type base address with the user's credentials and the row's ID.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.NewReplyAdapter;
import com.o2o.app.bean.NewReplyBean;
import com.o2o.app.bean.NewReplyBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.discount.DiscountTalkListActivity;
import com.o2o.app.exercise.ExerciseItemActivity;
import com.o2o.app.newsfresh.CommunityNewFreshInfo;
import com.o2o.app.newsfresh.MakeComplaintsInfo;
import com.o2o.app.service.JkysItemActivity;
import com.o2o.app.service.NewItemActivity;
import com.o2o.app.service.NewTalkItemActivity;
import com.o2o.app.service.PostItemActivity;
import com.o2o.app.service.ServiceMarketItemActivity;
import com.o2o.app.service.WebCommunityActivity;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.service.WuYeNoItemActivity;
import com.o2o.app.service.ZyysItemActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类说明：我收到的评论
 */
public class MineNewReplyActivity extends ErrorActivity implements
		RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener,View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Pull-to-refresh list. Its header row shifts every click position by one, which is why
	 * onItemClick reads index position - 1.
	 */
	private RefreshListView1 rlv_info;
	private NewReplyAdapter mReplyAdapter;

	/**
	 * The adapter is built with this list and notified after each change, so the list is changed
	 * in place with addAll and clear and never replaced.
	 */
	private ArrayList<NewReplyBean> replyList = new ArrayList<NewReplyBean>();
	/**
	 * Page number sent with each request. It starts at 1, goes back to 1 on refresh and goes up by
	 * one before each load-more request.
	 */
	private int page = 1;
	/**
	 * Server flag saying whether more pages exist; showList uses it to set the load-more footer.
	 */
	private Boolean PageState1=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_new_reply);
		// Sets up the loading, no-data and null-data views that the error and empty-list paths
		// show or fill later, so it must run before any request.
		initLoading(this);
		initViews();
		// Without a network no request is sent and only the network error view appears.
		if (LogUtils.isNetworkAvailable(this)) {
			findCommentByUser();
		} else {
			netWorkError();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("我收到的回复");
		Button btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rlv_info=(RefreshListView1) this.findViewById(R.id.rlv_info);
		rlv_info.setOnItemClickListener(this);
		mReplyAdapter=new NewReplyAdapter(this, replyList, this);
		rlv_info.setAdapter(mReplyAdapter);
		
		rlv_info.setOnRefreshListener(this);
		rlv_info.setOnLoadMoreListener(this);
		
		rlv_info.setOnItemClickListener(this);
	}

	/**
	 * 我收到的回复列表
	 */
	private void findCommentByUser() {
		String url = Constant.findCommentByUser;

		RequestParams params = new RequestParams();

		// The request is tied to the current user through the id and session read from the shared
		// static user form.
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("page", page + "");
		// Waiting dialog for this request; each callback passes it to Session.checkDialog when it
		// finishes.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time of the request, kept so the JSON failure callback can tell a timeout from a
		// server error.
		long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {

			@SuppressWarnings("static-access")
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Raw-string failure, such as a body that is not JSON, always shows the server
				// error view.
				Session.checkDialog(dialog);

				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@SuppressWarnings("static-access")
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();// 网络请求结束时系统时间
				long timeBetween = timeEnd - timeStart;

				Session.checkDialog(dialog);
				// A non-200 status is classed by elapsed time against the client timeout: with a
				// timeout of 10000, an elapsed 12000 counts as a timeout and an elapsed 3000 as a
				// server error.
				if (statusCode != 200) {

					// 超时错误
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					}
					// 服务器错误
					else {
						serverError();
					}

				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				loadingGone();
				// Parses the whole response body again from its string form into the reply bean
				// wrapper.
				NewReplyBeanTools estateBeanTools = NewReplyBeanTools.getNewReplyBeanTools(response.toString());
				// The error code in the body is separate from the HTTP status. 200 shows rows, 405
				// asks the user to log in again, and anything else shows the server's message.
				if (estateBeanTools.getErrorCode() == 200) {
					showList(estateBeanTools);

				} else if (estateBeanTools.getErrorCode() == 405) {
					// 弹框
					LoginUtils.showErrorDialog(MineNewReplyActivity.this, MineNewReplyActivity.this);
				} else {

					final Toast toast = Toast.makeText(
							getApplicationContext(),
							estateBeanTools.getMessage(), 0);
					toast.show();
					// Stops both the footer and the header so the list does not stay in a loading
					// state after a rejected page.
					rlv_info.onLoadMoreComplete(2);
					rlv_info.onRefreshComplete();
				}

				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}

		});
	}

	/** 显示列表 */
	private void showList(NewReplyBeanTools estateBeanTools) {
		// If the wrapper or its content is null, nothing changes, not even the refresh header.
		if(estateBeanTools!=null){
			if (estateBeanTools.getContent() != null) {
				// The footer state is set from the page flag before any rows are added, so the
				// last page already shows the end-of-list footer.
				PageState1 = estateBeanTools.getContent().getPageState();
				if(PageState1){
					rlv_info.onLoadMoreComplete(0);
				}else{
					rlv_info.onLoadMoreComplete(4);
				}
				// An empty page ends the refresh, and the placeholder text appears only when no
				// earlier page left rows. For example, an empty page 3 after two full pages keeps
				// those rows on screen.
				if (estateBeanTools.getContent().getList().size() == 0) {
					rlv_info.onRefreshComplete();
					if (replyList.isEmpty()) {
						fillNullDataView(getResources().getString(R.string.shenghuoredian));
					}
				} else {
					// Rows are appended, so pages pile up. After OnRefresh has cleared the list,
					// page 1 fills it from the top.
					replyList.addAll(estateBeanTools.getContent().getList());
					if (replyList.isEmpty()) {
						fillNullDataView(getResources().getString(R.string.shenghuoredian));
					}
					mReplyAdapter.notifyDataSetChanged();
					rlv_info.onRefreshComplete();
				}
			}
		}
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View v) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			// The page number goes up before the request. After page 1 has loaded, the next
			// load-more asks for page 2 and appends its rows.
			page++;
			findCommentByUser();
		} else {
			netWorkError();
		}
	}

	@Override
	public void OnRefresh() {
		// The list is cleared and the adapter notified before the network check, so old rows
		// disappear even when offline and the list then stays empty.
		page = 1;
		replyList.clear();
		mReplyAdapter.notifyDataSetChanged();
		if (LogUtils.isNetworkAvailable(this)) {
			findCommentByUser();
		} else {
			netWorkError();
		}
	}
	/**
	 * 初始化数据加载框控件
	 */
	@Override
	protected void initLoading(Activity activity) {
		// The fields are inherited and all the views are found inside the loading view. The
		// try-again button gets a NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

	/**
	 * Picks the target screen from the row's type string, and an empty type or an unlisted code
	 * does nothing. Extra key names such as id, ID and commentId, and the type value passed along,
	 * differ for each target screen, so any change must match the screen that receives them.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带下拉刷新头部，position 需减 1
		if(!TextUtils.isEmpty(replyList.get(position - 1).getType())){
			if ("2".equals(replyList.get(position - 1).getType())) 
			{
				// The row's type is used as the lookup id for the base address, and position - 1
				// picks the row whose ID goes into the query.
				String url = this.getH5Url(replyList.get(position - 1).getType(), position - 1);
				
				Intent intent = new Intent(MineNewReplyActivity.this, WebViewActivity.class);
				intent.putExtra("name","信息详情");
				intent.putExtra("title",replyList.get(position - 1).getTitle());
				intent.putExtra("url", url);
				startActivity(intent);
			
			}else if("7".equals(replyList.get(position-1).getType())){
				//碰友汇
				String url=this.getH5Url(replyList.get(position-1).getType(), position-1);
				
				Intent intentMyEstate = new Intent(MineNewReplyActivity.this, NewTalkItemActivity.class);
				intentMyEstate.putExtra("type", "2");
				intentMyEstate.putExtra("id", replyList.get(position-1).getID());
				intentMyEstate.putExtra("url", url);
				
				startActivity(intentMyEstate);
			}
			else if("8".equals(replyList.get(position-1).getType())){
				//生活集市
				Intent intentMyEstate = new Intent(this, ServiceMarketItemActivity.class);
				intentMyEstate.putExtra("type", "2");
				intentMyEstate.putExtra("ID", replyList.get(position-1).getID());
				intentMyEstate.putExtra("newsId", replyList.get(position-1).getNewsId());
				startActivity(intentMyEstate);
			}
			else if("9".equals(replyList.get(position-1).getType())){
				//招聘与应聘
				String url=this.getH5Url(replyList.get(position-1).getType(), position-1);
				
				Intent intentMyEstate = new Intent(MineNewReplyActivity.this, ZyysItemActivity.class);
				intentMyEstate.putExtra("id", replyList.get(position-1).getID());
				intentMyEstate.putExtra("url", url);
				intentMyEstate.putExtra("type", "2");
				intentMyEstate.putExtra("title", replyList.get(position-1).getTitle());
				startActivity(intentMyEstate);
				
			}else if("10".equals(replyList.get(position-1).getType())){
				String url=this.getH5Url(replyList.get(position-1).getType(), position-1);
				Intent intentMyEstate = new Intent(MineNewReplyActivity.this, JkysItemActivity.class);
				intentMyEstate.putExtra("id", replyList.get(position-1).getID());
				intentMyEstate.putExtra("url", url);
				intentMyEstate.putExtra("type", "2");
				intentMyEstate.putExtra("title", replyList.get(position-1).getTitle());
				startActivity(intentMyEstate);
			}else if("0".equals(replyList.get(position-1).getType())){
				//小区新鲜事
				String url=this.getH5Url(replyList.get(position-1).getType(), position-1);
				// A count of "0" opens the plain detail screen with the row ID as "id". Any other
				// count opens the comment view, which gets the same ID as "commentId".
				if(replyList.get(position-1).getCount().equals("0"))
				{
					//无评论
					Intent intentMyEstate = new Intent(MineNewReplyActivity.this, NewItemActivity.class);
					intentMyEstate.putExtra("id", replyList.get(position-1).getID());
					intentMyEstate.putExtra("url", url);
					intentMyEstate.putExtra("type", "1");
					intentMyEstate.putExtra("title", replyList.get(position-1).getTitle());
					intentMyEstate.putExtra("newsId", replyList.get(position-1).getNewsId());
					startActivity(intentMyEstate);
				}else
				{
					//有评论，跳转新页面
					Intent intentMyEstate = new Intent(MineNewReplyActivity.this, CommunityNewFreshInfo.class);
					intentMyEstate.putExtra("commentId", replyList.get(position-1).getID());
					intentMyEstate.putExtra("url", url);
					intentMyEstate.putExtra("type", "1");
					intentMyEstate.putExtra("title", replyList.get(position-1).getTitle());
					intentMyEstate.putExtra("newsId", replyList.get(position-1).getNewsId());
					startActivity(intentMyEstate);
				}
				
			}else if("1".equals(replyList.get(position-1).getType())){
				//社区活动
				String url=this.getH5Url(replyList.get(position-1).getType(), position-1);
				// Same split as type 0: a count of "0" opens the web activity page, otherwise the
				// activity comment view opens.
				if(replyList.get(position-1).getCount().equals("0"))
				{
					Intent intentMyEstate = new Intent(MineNewReplyActivity.this, WebCommunityActivity.class);
					intentMyEstate.putExtra("id", replyList.get(position-1).getID());
					intentMyEstate.putExtra("name", "活动详情");
					intentMyEstate.putExtra("url", url);
					intentMyEstate.putExtra("type", "2");
					startActivity(intentMyEstate);
				}else
				{
					//有评论，跳转新页面
					Intent intentMyEstate = new Intent(MineNewReplyActivity.this, ExerciseItemActivity.class);
					intentMyEstate.putExtra("commentId", replyList.get(position-1).getID());
					intentMyEstate.putExtra("url", url);
					intentMyEstate.putExtra("type", "1");
					intentMyEstate.putExtra("title", replyList.get(position-1).getTitle());
					intentMyEstate.putExtra("newsId", replyList.get(position-1).getNewsId());
					startActivity(intentMyEstate);
				}
				
			}else if("4".equals(replyList.get(position-1).getType())){
				String url=this.getH5Url(replyList.get(position-1).getType(), position-1);
				Intent intentMyEstate = new Intent(MineNewReplyActivity.this, PostItemActivity.class);
				intentMyEstate.putExtra("id", replyList.get(position-1).getID());
				intentMyEstate.putExtra("url", url);
				intentMyEstate.putExtra("type", "2");
				intentMyEstate.putExtra("title", replyList.get(position-1).getTitle());
				startActivity(intentMyEstate);
			}
			else if("3".equals(replyList.get(position-1).getType())){
				String url=this.getH5Url(replyList.get(position-1).getType(), position-1);
				Intent intentMyEstate = new Intent(MineNewReplyActivity.this, WuYeNoItemActivity.class);
				intentMyEstate.putExtra("id", replyList.get(position-1).getID());
				intentMyEstate.putExtra("url", url);
				intentMyEstate.putExtra("type", "2");
				intentMyEstate.putExtra("title", replyList.get(position-1).getTitle());
				startActivity(intentMyEstate);
			}
			else if("11".equals(replyList.get(position-1).getType())){
				// Types 8, 11, 13 and 14 build no URL and pass only identifiers to their screens.
				Intent intent=new Intent();
				intent.setClass(MineNewReplyActivity.this,DiscountTalkListActivity.class);
				intent.putExtra("ID", replyList.get(position-1).getID());
				intent.putExtra("type","2");
				startActivity(intent);
			}else if("13".equals(replyList.get(position-1).getType())){
				//投诉建议
				Intent intentMyEstate = new Intent();
				intentMyEstate.setClass(MineNewReplyActivity.this, MakeComplaintsInfo.class);
				intentMyEstate.putExtra("commentId", replyList.get(position-1).getID());
				intentMyEstate.putExtra("type", "1");
				intentMyEstate.putExtra("newsId", replyList.get(position-1).getNewsId());
				startActivity(intentMyEstate);
			}else if("14".equals(replyList.get(position-1).getType())){
				//在线求助
				Intent intentMyEstate = new Intent();
				intentMyEstate.setClass(MineNewReplyActivity.this, MineReplyHelpActivity.class);
				intentMyEstate.putExtra("ID", replyList.get(position-1).getID());
				startActivity(intentMyEstate);

			}
		}
	}

	private String getH5Url(String id, int index) {
		// Looks up the base address for the given type through ManagerUtil and appends userId,
		// sessionid, the ID of the row at index, and tel as query parameters. For example, base B,
		// row ID 57, user u, session s and phone t give B?userId=u&sessionid=s&ID=57&tel=t. The
		// values are joined as they are, with no encoding step.
		String url = ManagerUtil.getManagerUtil(this.getApplicationContext())
				.getUrlById(id)
				+ "?userId="
				+ PublicDataTool.userForm.getUserId()
				+ "&sessionid="
				+ PublicDataTool.userForm.getSessionid()
				+ "&ID="
				+ replyList.get(index).getID() + "&tel=" + PublicDataTool.userForm.getTel();
		return url;
	}
}
