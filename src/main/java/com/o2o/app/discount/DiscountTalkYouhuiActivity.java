/*
 * Shows the comments on one discount item, named by the "ID" intent extra, in a paged
 * pull-to-refresh list that is filtered by one of four tabs. onCreate builds the views and
 * highlights the current tab. When the network is up, it then sends two separate POSTs: one for
 * the per-rating counts that fill the tab badges, and one for the first page of comments. The
 * fields type, page, discountList and PageState are shared by the tab clicks, refresh, load-more
 * and the response handlers. Each successful list response appends to discountList, so every path
 * that starts again from page 1 clears the list first.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.DiscountTalkYouhuiAdapter;
import com.o2o.app.bean.DiscountYouHuiListBean;
import com.o2o.app.bean.DiscountYouHuiListTools;
import com.o2o.app.bean.DiscountYouHuiTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *  优惠评论列表
 */
public class DiscountTalkYouhuiActivity extends ErrorActivity implements RefreshListView1.IOnRefreshListener, RefreshListView1.IOnLoadMoreListener, View.OnClickListener{
	/**
	 * Pull-to-refresh list of comments; its refresh and load-more gestures call back into
	 * OnRefresh and OnLoadMore on this activity.
	 */
	private RefreshListView1 rlv_comment;


	/**
	 * Clickable tab areas; onClick maps rlt_0n to filter type "n".
	 */
	private RelativeLayout rlt_01;
	private RelativeLayout rlt_02;
	private RelativeLayout rlt_03;
	private RelativeLayout rlt_04;
	
	/**
	 * Count badges; tv_num1 receives the sum of the other three once the count request succeeds.
	 */
	private TextView tv_num1;
	private TextView tv_num2;
	private TextView tv_num3;
	private TextView tv_num4;
	
	/**
	 * Tab labels, recoloured together with the matching count in initData.
	 */
	private TextView tv_name1;
	private TextView tv_name2;
	private TextView tv_name3;
	private TextView tv_name4;
	
	/**
	 * Tab indicator images; for type "1" to "4", initData leaves exactly one of them visible.
	 */
	private ImageView iv_01;
	private ImageView iv_02;
	private ImageView iv_03;
	private ImageView iv_04;
	
	/**
	 * Sent as the "type" request parameter. initData only recognises "1" to "4", and any other
	 * value would leave the tab colours as they were.
	 */
	private String type="1";//1全部，2好评，3中评，4差评
	private DiscountTalkYouhuiAdapter discountAdapter;
	/**
	 * Read once from the intent in onCreate and sent as "ID" with both requests; getStringExtra
	 * gives null when the extra is absent.
	 */
	private String ID;
	/**
	 * One-based page number sent with rows=15. OnLoadMore increments it, a tab switch or refresh
	 * resets it to 1, and a failed list request decrements it but never below 1.
	 */
	private int page = 1;
	/**
	 * Passed to the adapter at construction. The code mutates it in place and calls
	 * notifyDataSetChanged rather than handing the adapter a new list.
	 */
	private ArrayList<DiscountYouHuiListBean> discountList = new ArrayList<DiscountYouHuiListBean>();
	/**
	 * Also read by the list failure handlers to choose the footer state, so it keeps the value
	 * from the last page that loaded.
	 */
	private Boolean PageState=false;//加载更多时是否还有数据，true代表还有
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_talk_youhui);
		ID=getIntent().getStringExtra("ID");
		initLoading(this);
		initViews();
		// initData touches views bound in initViews, so it must run after it; since type starts as
		// "1", the first tab is painted as selected.
		initData();
		// Offline, neither request is sent and netWorkError handles the screen. Online, the count
		// and list requests run at the same time, each with its own waiting dialog.
		if (LogUtils.isNetworkAvailable(this)) {
			getMyEvaluationCount();
			getEvaluationList();
		} else {
			netWorkError();
		}
	}
	/**
	 * Binds the header, tab and list views. The back button and the four tab areas all share this
	 * activity's onClick.
	 */
	private void initViews() {
		Button  btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("评价列表");
		
		tv_num1=(TextView)findViewById(R.id.tv_num1);
		tv_num2=(TextView)findViewById(R.id.tv_num2);
		tv_num3=(TextView)findViewById(R.id.tv_num3);
		tv_num4=(TextView)findViewById(R.id.tv_num4);
		
		tv_name1=(TextView)findViewById(R.id.tv_name1);
		tv_name2=(TextView)findViewById(R.id.tv_name2);
		tv_name3=(TextView)findViewById(R.id.tv_name3);
		tv_name4=(TextView)findViewById(R.id.tv_name4);
		
		iv_01=(ImageView)findViewById(R.id.iv_01);
		iv_02=(ImageView)findViewById(R.id.iv_02);
		iv_03=(ImageView)findViewById(R.id.iv_03);
		iv_04=(ImageView)findViewById(R.id.iv_04);
		
		rlt_01=(RelativeLayout)findViewById(R.id.rlt_01);
		rlt_02=(RelativeLayout)findViewById(R.id.rlt_02);
		rlt_03=(RelativeLayout)findViewById(R.id.rlt_03);
		rlt_04=(RelativeLayout)findViewById(R.id.rlt_04);
		
		rlt_01.setOnClickListener(this);
		rlt_02.setOnClickListener(this);
		rlt_03.setOnClickListener(this);
		rlt_04.setOnClickListener(this);
		
		rlv_comment = (RefreshListView1) findViewById(R.id.rlv_dialogue);
		// The adapter also receives this activity as its third argument.
		discountAdapter = new DiscountTalkYouhuiAdapter(this, discountList,this);
		rlv_comment.setAdapter(discountAdapter);
		rlv_comment.setOnRefreshListener(this);
		rlv_comment.setOnLoadMoreListener(this);
	}
	
	/**
	 * Repaints the tab strip for the current type: the selected tab's count and label turn orange,
	 * the other three turn gray13, and only its indicator image is shown. For example, type "3"
	 * colours tv_num3 and tv_name3 orange and shows only iv_03. It changes visuals only, so
	 * callers set type first.
	 */
	private void initData() {
		if("1".equals(type)){
			tv_num1.setTextColor(getResources().getColor(R.color.orange));
			tv_name1.setTextColor(getResources().getColor(R.color.orange));
			
			tv_num2.setTextColor(getResources().getColor(R.color.gray13));
			tv_name2.setTextColor(getResources().getColor(R.color.gray13));
			tv_num3.setTextColor(getResources().getColor(R.color.gray13));
			tv_name3.setTextColor(getResources().getColor(R.color.gray13));
			tv_num4.setTextColor(getResources().getColor(R.color.gray13));
			tv_name4.setTextColor(getResources().getColor(R.color.gray13));
			
			iv_01.setVisibility(View.VISIBLE);
			iv_02.setVisibility(View.GONE);
			iv_03.setVisibility(View.GONE);
			iv_04.setVisibility(View.GONE);
			
		}else if("2".equals(type)){
			tv_num2.setTextColor(getResources().getColor(R.color.orange));
			tv_name2.setTextColor(getResources().getColor(R.color.orange));
			
			tv_num1.setTextColor(getResources().getColor(R.color.gray13));
			tv_name1.setTextColor(getResources().getColor(R.color.gray13));
			tv_num3.setTextColor(getResources().getColor(R.color.gray13));
			tv_name3.setTextColor(getResources().getColor(R.color.gray13));
			tv_num4.setTextColor(getResources().getColor(R.color.gray13));
			tv_name4.setTextColor(getResources().getColor(R.color.gray13));
			
			iv_01.setVisibility(View.GONE);
			iv_02.setVisibility(View.VISIBLE);
			iv_03.setVisibility(View.GONE);
			iv_04.setVisibility(View.GONE);
		}else if("3".equals(type)){
			tv_num3.setTextColor(getResources().getColor(R.color.orange));
			tv_name3.setTextColor(getResources().getColor(R.color.orange));
			
			tv_num2.setTextColor(getResources().getColor(R.color.gray13));
			tv_name2.setTextColor(getResources().getColor(R.color.gray13));
			tv_num1.setTextColor(getResources().getColor(R.color.gray13));
			tv_name1.setTextColor(getResources().getColor(R.color.gray13));
			tv_num4.setTextColor(getResources().getColor(R.color.gray13));
			tv_name4.setTextColor(getResources().getColor(R.color.gray13));
			
			iv_01.setVisibility(View.GONE);
			iv_02.setVisibility(View.GONE);
			iv_03.setVisibility(View.VISIBLE);
			iv_04.setVisibility(View.GONE);
		}else if("4".equals(type)){
			tv_num4.setTextColor(getResources().getColor(R.color.orange));
			tv_name4.setTextColor(getResources().getColor(R.color.orange));
			
			tv_num2.setTextColor(getResources().getColor(R.color.gray13));
			tv_name2.setTextColor(getResources().getColor(R.color.gray13));
			tv_num3.setTextColor(getResources().getColor(R.color.gray13));
			tv_name3.setTextColor(getResources().getColor(R.color.gray13));
			tv_num1.setTextColor(getResources().getColor(R.color.gray13));
			tv_name1.setTextColor(getResources().getColor(R.color.gray13));
			
			iv_01.setVisibility(View.GONE);
			iv_02.setVisibility(View.GONE);
			iv_03.setVisibility(View.GONE);
			iv_04.setVisibility(View.VISIBLE);
		}
	}
	
	//获取我的评论数量
	private void getMyEvaluationCount() {
		// Fetches the good, middling and bad rating counts for this item. timeStart is taken just
		// before the post so the JSON failure handler can tell a timeout from a server error.
		String url=Constant.getMyEvaluationCount;
		RequestParams params=new RequestParams();
		
		params.put("userId",PublicDataTool.userForm.getUserId());
		params.put("sessionid",PublicDataTool.userForm.getSessionid());
		params.put("ID", ID);
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(DiscountTalkYouhuiActivity.this);
		final long timeStart = Session.getSystemTime();
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failure that has no JSON body: dismiss the dialog and report a server error,
				// with no timeout check on this path.
				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failure is treated as a timeout when the time since the request exceeds the
				// client timeout, and as a server error otherwise. For example, with a 10000 ms
				// timeout and 12000 ms elapsed, timeOutError runs. A status of 200 reaching this
				// handler shows neither error.
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Hides the loading overlay before the body is parsed.
				loadingGone();
				DiscountYouHuiTools estateBeanTools=DiscountYouHuiTools.getDiscountYouHuiTools(response.toString());
				
				// The errorCode inside the JSON body picks the branch, not the HTTP status: 200
				// fills the badges, 405 shows the login error dialog, and any other code toasts
				// the server's message.
				if(estateBeanTools.getErrorCode()==200){
					String praiseCount=estateBeanTools.getContent().getPraiseCount();//好评
					String zpCount=estateBeanTools.getContent().getZpCount();//中评
					String badCount=estateBeanTools.getContent().getBadCount();//差评
					// The "all" badge is the sum of the three counts parsed as ints; for example,
					// "5", "2" and "1" give 8. Integer.parseInt throws on null or non-numeric
					// text, so all three counts must be numeric strings.
					tv_num1.setText((Integer.parseInt(praiseCount)+Integer.parseInt(zpCount)+Integer.parseInt(badCount))+"");
					tv_num2.setText(praiseCount);
					tv_num3.setText(zpCount);
					tv_num4.setText(badCount);
				}else if(estateBeanTools.getErrorCode()==405){
					LoginUtils.showErrorDialog(DiscountTalkYouhuiActivity.this,DiscountTalkYouhuiActivity.this);
				}else{
					Toast toast=Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				// The dialog is dismissed after the UI updates, on every branch of a JSON success.
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	//获取评论列表
	private void getEvaluationList() {
		// Requests page `page` of 15 comments, filtered by the current type. Results are appended,
		// so callers starting from page 1 clear discountList beforehand.
		String url=Constant.getEvaluationList;
		RequestParams params=new RequestParams();
		
		params.put("userId",PublicDataTool.userForm.getUserId());
		params.put("sessionid",PublicDataTool.userForm.getSessionid());
		params.put("ID",ID);
		params.put("type", type);
		params.put("page", page);
		params.put("rows", "15");
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(DiscountTalkYouhuiActivity.this);
		final long timeStart = Session.getSystemTime();
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				// Ends both the refresh header and the load-more footer (0 if the last page said
				// more exist, else 4). It then rolls page back so the next load-more asks for the
				// same page again; for example, a load-more that moved page 2→3 and failed returns
				// it to 2.
				rlv_comment.onRefreshComplete();
				rlv_comment.onLoadMoreComplete(PageState ? 0 : 4);
				if (page > 1) page--;
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				// Same cleanup and page rollback as the handler above, followed by the
				// timeout-or-server-error check used by the count request.
				Session.checkDialog(dialog);
				rlv_comment.onRefreshComplete();
				rlv_comment.onLoadMoreComplete(PageState ? 0 : 4);
				if (page > 1) page--;
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loadingGone();
				DiscountYouHuiListTools estateBeanTools=DiscountYouHuiListTools.getDiscountYouHuiListTools(response.toString());
				
				// Only errorCode 200 touches the list. 405 asks the user to log in again, and any
				// other code toasts the server's message.
				if(estateBeanTools.getErrorCode()==200){
					showHomeList(estateBeanTools);
				}else if(estateBeanTools.getErrorCode()==405){
					LoginUtils.showErrorDialog(DiscountTalkYouhuiActivity.this,DiscountTalkYouhuiActivity.this);
				}else{
					Toast toast=Toast.makeText(getApplicationContext(), estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				Session.checkDialog(dialog);
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	/**
	 * Updates PageState only when content is present, so null content keeps the previous value. It
	 * sets the footer from that value, then appends the items and refreshes the adapter.
	 */
	private void showHomeList(DiscountYouHuiListTools estateBeanTools) {
		if(estateBeanTools.getContent()!=null){
			PageState=estateBeanTools.getContent().getPageState();
		}

		if (PageState) {
			rlv_comment.onLoadMoreComplete(0);
		}else {
			rlv_comment.onLoadMoreComplete(4);
		}
		
		// An empty or missing page forces footer state 4 even when PageState is true.
		if (estateBeanTools.getContent()!=null
				&& estateBeanTools.getContent().getList()!=null
				&& estateBeanTools.getContent().getList().size() > 0) {
			// New items go at the end, so page order depends on callers having cleared the list
			// before requesting page 1.
			discountList.addAll(estateBeanTools.getContent().getList());
			rlv_comment.onRefreshComplete();
			discountAdapter.notifyDataSetChanged();
		} else {
			rlv_comment.onRefreshComplete();
			rlv_comment.onLoadMoreComplete(4);
			discountAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * ErrorActivity hook, left empty for this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {

	}
	@Override
	public void onClickNodata(View view) {

	}

	/**
	 * A tab that is already selected ignores the click. Otherwise the tab sets type, resets page
	 * to 1, repaints the tabs, clears the list and requests page 1. For example, tapping rlt_03
	 * while type is "1" loads page 1 of type "3". The badge counts are not fetched again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlt_01:
			if(!"1".equals(type)){
				type="1";
				page = 1;
				initData();
				discountList.clear();
				getEvaluationList();
			}
			break;
			
		case R.id.rlt_02:
			if(!"2".equals(type)){
				type="2";
				page = 1;
				initData();
				discountList.clear();
				getEvaluationList();
			}
			break;
			
		case R.id.rlt_03:
			if(!"3".equals(type)){
				type="3";
				page = 1;
				initData();
				discountList.clear();
				getEvaluationList();
			}
			break;
		
		case R.id.rlt_04:
			if(!"4".equals(type)){
				type="4";
				page = 1;
				initData();
				discountList.clear();
				getEvaluationList();
			}
			break;
		case R.id.btn_back:
			// The back button closes this screen.
			finish();
			break;

		default:
			break;
		}
	}
	//加载更多
	@Override
	public void OnLoadMore() {
		// Requests the next page for the current type, and the response is appended to what is
		// already shown.
		if (LogUtils.isNetworkAvailable(this)) {
			// The page advances before the request is sent; a failed request moves it back.
			page++;
			getEvaluationList();
		} else {
			netWorkError();
		}
	}
	//刷新
	@Override
	public void OnRefresh() {
		// Reloads page 1 of the current type; only the list is requested again, not the tab
		// counts.
		if (LogUtils.isNetworkAvailable(this)) {
			page = 1;
			discountList.clear();
			getEvaluationList();
		} else {
			netWorkError();
		}
	}
	/**
	 * Finds the loading overlay and its no-data views through LogUtils, hides the overlay, and
	 * wires the try-again button to NodataClicker. The assigned fields are inherited from
	 * ErrorActivity.
	 */
	@Override
	protected void initLoading(Activity activity) {

		loading = LogUtils.getLoading(activity);
		
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);

		Button btn_try_again = LogUtils.getButtonTryAgain(loading);
		btn_try_again.setOnClickListener(new NodataClicker());
	}
}
