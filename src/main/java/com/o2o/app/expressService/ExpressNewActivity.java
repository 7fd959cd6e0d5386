/*
 * Shows the signed-in user's parcel list as a paged pull-to-refresh list, with four entry tiles, a
 * back button and a call button. Each onResume, and each retry from the no-data view, resets to
 * page 1 and sends two separate POSTs. The first fetches the parcel page, which also supplies the
 * phone number the call button uses. The second fetches the flags that light the red dots on two
 * tiles. Load-more raises page1 before requesting and the failure handlers lower it again, so
 * page1 names the last page asked for. List1 is shared with the adapter, so every change to it
 * needs notifyDataSetChanged to show.
 */
package com.o2o.app.expressService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.IExpressBean;
import com.o2o.app.bean.IExpressBeanTools;
import com.o2o.app.bean.InfoPromptBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.WebViewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as its own click, refresh, load-more and item-click listener, so all four callbacks read
 * and write the same page1 and List1 fields.
 */
public class ExpressNewActivity extends ErrorActivity implements View.OnClickListener,RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener,AdapterView.OnItemClickListener {
	private RefreshListView1 rlv_comment1 ;
	private RelativeLayout rlt_01,rlt_02,rlt_03,rlt_04;
	/**
	 * One-based page number sent with each list request; reset to 1 on resume, refresh and retry,
	 * and raised by load-more.
	 */
	private int page1 = 1 ;
	private ExpressListAdapter adapter1 ;
	/**
	 * Backing list of adapter1; the adapter holds this same instance, so it is cleared and
	 * refilled in place, never replaced.
	 */
	private ArrayList<IExpressBean> List1 = new ArrayList<IExpressBean>();
	private Button mBackBtn,gostage_phone_btn ;
	private LinearLayout rlt_no;
	/**
	 * Filled from each successful list response; null until the first page arrives, and the call
	 * button does nothing while it is empty.
	 */
	private String phone;//快递管家电话
	/**
	 * Last page flag from the server; true means another page exists and the load-more footer
	 * stays open.
	 */
	private Boolean PageState1 = false ;
	private ImageView iv_head_hongdian02,iv_head_hongdian03;
	
	/**
	 * Logo display options built in onCreate and used by the adapter for every row; an empty URL
	 * or a failed load shows the default avatar.
	 */
	private DisplayImageOptions options1 = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_new);
		options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)		// resource or drawable
				.showImageOnFail(R.drawable.avatar)				// resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Prepares the shared loading overlay, hidden at first, before the views and list are
		// wired.
		initLoading(this);
		initViews();
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.new_home_05));
		gostage_phone_btn = (Button) findViewById(R.id.gostage_phone_btn);
		gostage_phone_btn.setOnClickListener(this);
		mBackBtn = (Button) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		
		iv_head_hongdian02 = (ImageView) findViewById(R.id.iv_head_hongdian02);
		iv_head_hongdian03 = (ImageView) findViewById(R.id.iv_head_hongdian03);
		
		rlt_01 = (RelativeLayout) findViewById(R.id.rlt_01);
		rlt_02 = (RelativeLayout) findViewById(R.id.rlt_02);
		rlt_03 = (RelativeLayout) findViewById(R.id.rlt_03);
		rlt_04 = (RelativeLayout) findViewById(R.id.rlt_04);
		
		
		rlt_01.setOnClickListener(this);
		rlt_02.setOnClickListener(this);
		rlt_03.setOnClickListener(this);
		rlt_04.setOnClickListener(this);
		
		rlt_no = (LinearLayout) findViewById(R.id.rlt_no);
		
		rlv_comment1 = (RefreshListView1) findViewById(R.id.rlv_comment1);
		// The adapter receives List1 itself, so later edits to List1 appear once
		// notifyDataSetChanged is called.
		adapter1 = new ExpressListAdapter(ExpressNewActivity.this,List1);
		rlv_comment1.setAdapter(adapter1);
		rlv_comment1.setOnRefreshListener(this);
		rlv_comment1.setOnLoadMoreListener(this);
		rlv_comment1.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes to the front, so the list is always reloaded from page 1
		// rather than kept from before.
		if(LogUtils.isNetworkAvailable(this)){
			page1 = 1 ;
			List1.clear();
			// Notifies straight after clearing so the list view does not keep rows for entries
			// that are no longer in List1 while the request is in flight.
			adapter1.notifyDataSetChanged();
			IExpress();
			infoPrompt();
		}else{
			netWorkError();
		}
	}
	
	/**
	 * Posts a request for page page1 of the parcel list with the user's session. Success goes to
	 * showHomeList; failure rolls back page1, ends both the refresh and load-more indicators, and
	 * shows the server error view. Both onFailure overloads do the same work, since the library
	 * calls one or the other depending on whether the error body parsed as JSON.
	 */
	private void IExpress() {
    	String url = Constant.IExpress;
    	RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("type", "6");
		params.put("stationId", PublicDataTool.userForm.getStationId());
		params.put("page", page1);
		params.put("stationId", PublicDataTool.userForm.getStationId());
		// Each request shows its own waiting dialog, closed in every callback through
		// Session.checkDialog.
		final ProgressDialog dialog = DialogUtil.waitingDialog(ExpressNewActivity.this);
    	HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8"){
    		@Override
    		public void onFailure(int statusCode, Header[] headers,
    				String responseString, Throwable throwable) {
    			Session.checkDialog(dialog);
    			// Undoes the increment made by OnLoadMore so the next load-more asks for the same
    			// page again; page 1 is never lowered. For example, a failed page 3 leaves page1
    			// at 2.
    			if (page1 > 1) {
    				page1--;
    			}
    			rlv_comment1.onLoadMoreComplete(2);
    			rlv_comment1.onRefreshComplete();
    			serverError();
    			super.onFailure(statusCode, headers, responseString, throwable);
    		}
    		@Override
    		public void onFailure(int statusCode, Header[] headers,
    				Throwable throwable, JSONObject errorResponse) {
    			Session.checkDialog(dialog);
    			if (page1 > 1) {
    				page1--;
    			}
    			rlv_comment1.onLoadMoreComplete(2);
    			rlv_comment1.onRefreshComplete();
    			serverError();
    			super.onFailure(statusCode, headers, throwable, errorResponse);
    		}
    		@Override
    		public void onSuccess(int statusCode, Header[] headers,
    				JSONObject response) {
    			loadingGone();
    			IExpressBeanTools serviceBeanTools = IExpressBeanTools.getIExpressBeanTools(response.toString());
    			if(serviceBeanTools != null){
    				int serverCode = serviceBeanTools.getErrorCode();
    				// 200 shows the page and 405 opens the login error dialog; any other code
    				// leaves the list and both indicators untouched.
    				if(serverCode == 200){
    					showHomeList(serviceBeanTools);
    				}else if(serverCode == 405){
    						LoginUtils.showErrorDialog(ExpressNewActivity.this, ExpressNewActivity.this);
    				}
    			}else{
    				rlv_comment1.onLoadMoreComplete(2);//没有网络/服务器挂了
    				rlv_comment1.onRefreshComplete();
    			}
				Session.checkDialog(dialog);
    			super.onSuccess(statusCode, headers, response);
    		}

    	});
    }
	
	/**
	 * Applies one page response. It sets the footer state from the page flag, stores the phone
	 * number, and appends the new rows to List1. When the page has no rows, the empty view shows
	 * only if nothing has been loaded yet; otherwise the footer is marked finished.
	 */
	private void showHomeList(IExpressBeanTools estateBeanTools) {
		if(estateBeanTools.getContent() == null){
			rlv_comment1.onLoadMoreComplete(3); //没有数据
		}else {
			if(estateBeanTools.getContent() != null){
				PageState1 = estateBeanTools.getContent().getPageState() ;
			}
			// For example, a pageState of true on page 1 keeps load-more open with code 0, while
			// false marks the list finished with code 4.
			if(PageState1){//是否有下一页
				rlv_comment1.onLoadMoreComplete(0);
			}else{
				rlv_comment1.onLoadMoreComplete(4);//数据加载完毕
			}
			phone = estateBeanTools.getContent().getTel();
			rlv_comment1.onRefreshComplete();
			
			if (estateBeanTools.getContent() != null && estateBeanTools.getContent().getList() != null 
					&& estateBeanTools.getContent().getList().size() > 0) {
				rlt_no.setVisibility(View.GONE);
				// New rows go after the rows already held, so page 2 follows page 1 in order;
				// List1 is emptied only by resume, refresh and retry.
				ArrayList<IExpressBean> Listff = new ArrayList<IExpressBean>();
				Listff.addAll(List1);
				List1.clear();
				List1.addAll(Listff);
				List1.addAll(estateBeanTools.getContent().getList());
				adapter1.notifyDataSetChanged();
				rlv_comment1.onRefreshComplete();
				// Scrolls to the top only for the first page, so load-more keeps the user's scroll
				// position.
				if (page1 == 1) {
					rlv_comment1.setSelection(0);
				}
			} else {
				if(List1.size()==0){
					rlt_no.setVisibility(View.VISIBLE);
				}else{
					rlv_comment1.onLoadMoreComplete(4);//数据加载完毕
					rlv_comment1.onRefreshComplete();
				}
			}
		}
	}
		
	
	/**
	 * Sets the tile red dots from the info-prompt flags: IExpress2 drives iv_head_hongdian02 and
	 * IExpress4 drives iv_head_hongdian03. INVISIBLE keeps each dot's space in the layout when
	 * hidden.
	 */
	private void showHongDian(InfoPromptBeanTools estateBeanTools) {
		if (estateBeanTools != null && estateBeanTools.getContent() != null) {
			if (estateBeanTools.getContent().getIExpress2().getState()) {
				iv_head_hongdian02.setVisibility(View.VISIBLE);
			} else {
				iv_head_hongdian02.setVisibility(View.INVISIBLE);
			}
			
			if (estateBeanTools.getContent().getIExpress4().getState()) {
				iv_head_hongdian03.setVisibility(View.VISIBLE);
			} else {
				iv_head_hongdian03.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Posts the user id and session to fetch the red-dot flags. It has no paging, and a failure
	 * only closes its dialog, so the dots keep their previous state.
	 */
	private void infoPrompt() {
		String url = Constant.infoPrompt;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Session.checkDialog(dialog);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Session.checkDialog(dialog);
				InfoPromptBeanTools estateBeanTools = InfoPromptBeanTools
						.getInfoPromptBeanTools(response.toString());
				if (estateBeanTools.getErrorCode() == 200) {
					showHongDian(estateBeanTools);
				} else if (estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(ExpressNewActivity.this, ExpressNewActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	/**
	 * Empty override: nothing extra happens when the base class asks this screen to finish.
	 */
	@Override
	public void finishThisActivity(Context context) {
		
	}

	/**
	 * Retry from the no-data view; repeats the onResume reset and both requests.
	 */
	@Override
	public void onClickNodata(View view) {
		if(LogUtils.isNetworkAvailable(this)){
			page1 = 1 ;
			List1.clear();
			IExpress();
			infoPrompt();
		}else{
			netWorkError();
		}
	}

	/**
	 * The clicked position is one higher than the List1 index, so row 1 opens List1.get(0). An
	 * expType of "1" opens ExpressQueryItemActivity with type "1" and the video flag. An expType
	 * of "0" opens it with type "3", unless the item type is "3", which opens
	 * ExpressGetTypeActivity with type "5" and the item's station id instead. Any other expType
	 * starts the query screen with no extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ExpressQueryItemActivity.class);
		if (List1.get(position-1).getExpType().equals("1")) {
			intent.putExtra("isV", List1.get(position-1).getType());
			intent.putExtra("ID", List1.get(position-1).getExpressId());
			intent.putExtra("isVideo", List1.get(position-1).getIsVideo());
			intent.putExtra("type", "1");
		} else if (List1.get(position-1).getExpType().equals("0")) {
			String stationid;
			if ("3".equals(List1.get(position-1).getType())) {
				stationid = List1.get(position-1).getStationId();
				// The intent is replaced here, so the extras added below go onto the
				// ExpressGetTypeActivity intent, and the hasExtra check finds the "5" already set.
				intent = new Intent(this, ExpressGetTypeActivity.class);
				intent.putExtra("type", "5");
				intent.putExtra("stationId", stationid);
			}
			intent.putExtra("isV", List1.get(position-1).getType());
			intent.putExtra("ID", List1.get(position-1).getExpressId());
			if (!intent.hasExtra("type")) {
				intent.putExtra("type", "3");// 3、未签收快递
			}

		} 
		startActivity(intent);
	}

	/**
	 * Raises page1 before requesting; the failure handlers in IExpress lower it back.
	 */
	@Override
	public void OnLoadMore() {
		if(LogUtils.isNetworkAvailable(this)){
			page1 ++ ;
			IExpress();
		}else{
			netWorkError();
		}
	}

	/**
	 * Pull-to-refresh resets to page 1 and reloads only the list; the red dots are refreshed only
	 * on resume and retry.
	 */
	@Override
	public void OnRefresh() {
		if(LogUtils.isNetworkAvailable(this)){
			page1 = 1 ;
			List1.clear();
			adapter1.notifyDataSetChanged();
			IExpress();
		}else{
			netWorkError();
		}
	}
	
	/**
	 * Every tile except back needs a login; when logged out, each one shows the login dialog
	 * instead of navigating. The call button also needs a non-empty phone from the last list
	 * response.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null ;
		switch (v.getId()) {
		case R.id.rlt_01:/*寄件*/
			if (PublicDataTool.hasLogin) {
				intent = new Intent(ExpressNewActivity.this,PutExpressQueryActivity.class);
				startActivity(intent);
			}else {
				LoginUtils.showLoginDialog(ExpressNewActivity.this);
			}
			
			break;
		case R.id.rlt_03:
			if (PublicDataTool.hasLogin) {
				intent = new Intent(ExpressNewActivity.this,ExpressNewGetActivity.class);
				startActivity(intent);
			}else {
				LoginUtils.showLoginDialog(ExpressNewActivity.this);
			}
			
			break;
		case R.id.btn_back:/*后退箭头*/
			finish();
			break;
		case R.id.rlt_02:/*代发管家*/
			if (PublicDataTool.hasLogin) {
				intent = new Intent(ExpressNewActivity.this,ExpressNewSendActivity.class);
				startActivity(intent);
			}else {
				LoginUtils.showLoginDialog(ExpressNewActivity.this);
			}
			
			break;
		case R.id.rlt_04:
			if (PublicDataTool.hasLogin) {
				intent = new Intent(ExpressNewActivity.this,WebViewActivity.class);
				// Opens a fixed web page in WebViewActivity, with the "name" extra as its title.
				intent.putExtra("name", "信息详情");
				intent.putExtra("url", "http://m.kuaidi100.com/index_all.html");
				startActivity(intent);
			}else {
				LoginUtils.showLoginDialog(ExpressNewActivity.this);
			}
			
			break;
		case R.id.gostage_phone_btn:/*拨打电话*/
			if (PublicDataTool.hasLogin) {
				if (!TextUtils.isEmpty(phone)) {
					callPhone(phone);
				}
			} else {
				LoginUtils.showLoginDialog(ExpressNewActivity.this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Adapter over the activity's List1 instance. Rows are recycled through the Myhold tag, so the
	 * child views are looked up only when a row is first inflated.
	 */
	private class ExpressListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<IExpressBean> list;

		public ExpressListAdapter(Context context, ArrayList<IExpressBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions; no stable ids come from the beans.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Myhold mh ;
			if(convertView == null){
				mh = new Myhold();
				convertView = LayoutInflater.from(context).inflate(R.layout.complaint_item_new, null);
				mh.rlt_title = (RelativeLayout) convertView.findViewById(R.id.rlt_title);
				mh.lly_line01 = (LinearLayout) convertView.findViewById(R.id.lly_line01);
				mh.iv_01 = (CircleImageView) convertView.findViewById(R.id.iv_01);
				mh.iv_hongdian = (ImageView) convertView.findViewById(R.id.iv_hongdian);
				mh.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
				mh.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
				mh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				mh.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				convertView.setTag(mh);
			}else{
				mh = (Myhold) convertView.getTag();
			}
			
				mh.iv_arrow.setVisibility(View.GONE);
			//list中只有一条数据或最后一条时，不需要下横线
			if ( position == 0 &&position == list.size() - 1) {
				mh.lly_line01.setVisibility(View.GONE);
			} else if (position == list.size() - 1) {
				mh.lly_line01.setVisibility(View.GONE);
			}  else {
				mh.lly_line01.setVisibility(View.VISIBLE);
			}
			
			IExpressBean bean = list.get(position);
			mh.tv_01.setText(bean.getCompany());
			
			mh.tv_number.setText(bean.getLastReply());
			mh.tv_time.setText(bean.getTime());
			
			// Tag text and colour are set only for expType "1" or "0"; for any other value, a
			// recycled row keeps the tag of the row it last showed.
			if (bean.getExpType().equals("1")) {
				mh.tv_type.setText("[尚未发出快件]");
				mh.tv_type.setTextColor(getResources().getColor(R.color.green_01));
			} else if (bean.getExpType().equals("0")) {
				mh.tv_type.setText("[未签收快件]");
				mh.tv_type.setTextColor(getResources().getColor(R.color.red_01));
			}
			String head_logo_url = bean.getLogo();
			// The logo URL is built from the view's size through Session, so the server image
			// matches the CircleImageView.
			int soWidth = Session.getSoWidth(ExpressNewActivity.this, mh.iv_01);
			int soHeight = Session.getSoHeight(mh.iv_01);
			String finalImageUrl = Session.getImageURL(head_logo_url, soWidth, soHeight);
			ImageManager.load(finalImageUrl, mh.iv_01, options1);
 			LogUtils.D("devtag--快递logo=" + finalImageUrl );
			// The per-row red dot follows the bean's status flag and is reset both ways, so
			// recycled rows never carry a stale dot.
			if(list.get(position).getStatus()){
				mh.iv_hongdian.setVisibility(View.VISIBLE);
			}else{
				mh.iv_hongdian.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
	/**
	 * Holds one row's child views, stored as the row's tag.
	 */
	class Myhold{
		CircleImageView iv_01 ;
		RelativeLayout rlt_title;
		LinearLayout lly_line01 ;
		TextView tv_01,tv_02,tv_03,tv_type,tv_number,tv_time,tv_des ;
		ImageView iv_hongdian,iv_arrow;
	}
	
	/** 通过intent启动拨打电话 */
	private void callPhone(final String phone) {
		// Shows the number for confirmation. Only the confirm button starts ACTION_CALL with a
		// tel: URI, which dials directly and needs the call permission on the device.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(phone);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(
						Intent.ACTION_CALL, Uri.parse("tel:"
								+ phone));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Fetches the overlay and no-data views through LogUtils into base-class fields, hides the
	 * overlay, and attaches a NodataClicker to its retry button.
	 */
	@Override
	protected void initLoading(Activity activity) {
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		Button buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		buttonTryAgain.setOnClickListener(new NodataClicker());
	}
}
