/*
 * Shows the signed-in user's exchanged prizes as a paged list with pull-to-refresh, load-more, an
 * edit mode for deleting one or all entries, and a tap that opens a prize's web detail page. Each
 * resume or refresh goes through gainDatas, which resets to page 1 and posts a list request;
 * onSuccess with flag 305 appends each returned page to mDataResources, the list handed to the
 * adapter. Deletions post with flag 856, and a successful delete adjusts the edit controls and
 * reloads from page 1. passPage, isEditListView and itemOneOrMore are shared between the click
 * handlers, the delete listener and the response callbacks.
 */
package com.o2o.app.prize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.MyPrizeExchangedAdapter;
import com.o2o.app.bean.GetCodeBeanTools;
import com.o2o.app.bean.PrizeBean;
import com.o2o.app.bean.PrizeBeans;
import com.o2o.app.bean.PrizeListTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.WebJiangPinActivity;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.listener.ApiRequestListener;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.JsonDataResponseHandler;
import com.o2o.app.views.RefreshListViewPrizeExchanged;

import java.util.ArrayList;

public class MinePrizeExchangedActivity extends ErrorActivity  implements ApiRequestListener,RefreshListViewPrizeExchanged.IOnRefreshListener,RefreshListViewPrizeExchanged.IOnLoadMoreListener {
	private RelativeLayout layoutTextDelete;
	private TextView buttonRightEdit;
	private MyPrizeExchangedAdapter prizeExchangedAdapter;
	/**
	 * Page last requested; OnLoadMore raises it before posting and onError lowers it again after a
	 * failed load-more.
	 */
	private int passPage = 1;
	private RefreshListViewPrizeExchanged refreshlistviewPrizeExchanged;
	private ArrayList<PrizeBean> mDataResources;
	/**
	 * Flag that routes list responses in onSuccess and onError; delete responses use 856 instead.
	 */
	private final int FILL_PRIZEEXCHANGEDDATA = 305;
	private boolean isEditListView=false;
	/**
	 * 1 after a single-item delete, 2 after delete-all or an empty result; after a successful
	 * delete it tells deleteHandlerView whether to keep the edit controls shown (1) or hide them
	 * (2).
	 */
	private int itemOneOrMore=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineprizeexchangedactivity);
		mDataResources = new ArrayList<PrizeBean>();
		initTopBar();
		// 初始化加载框
		initLoading(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, so the list is rebuilt from page 1 each time.
		gainDatas();
	}

	/**
	 * Clears both the list and the adapter before requesting, so refreshes and post-delete reloads
	 * replace the list instead of appending to it.
	 */
	protected void gainDatas() {
		super.gainDatas();
		if (LogUtils.isNetworkAvailable(this)) {
			passPage=1;
			if(!mDataResources.isEmpty()){
				mDataResources.clear();
			}
			if(prizeExchangedAdapter!=null){
				prizeExchangedAdapter.clearData();
			}
			gainPrizeExchangedDatas(passPage);
		} else {
			netWorkError();
		}
	}
	private void gainPrizeExchangedDatas(int curPage){
		String urlStrPrize = Constant.getMyPrize;
		RequestParams paramsPrize = new RequestParams();
		paramsPrize.put("userId", PublicDataTool.userForm.getUserId());
		paramsPrize.put("sessionid", PublicDataTool.userForm.getSessionid());
		paramsPrize.put("type", 1);
		paramsPrize.put("page", curPage);
		// The handler calls back onSuccess or onError on this activity with flag 305.
		HttpUtil.post(urlStrPrize, paramsPrize, new JsonDataResponseHandler(
				FILL_PRIZEEXCHANGEDDATA, this, this, 1));
	}
	
	@Override
	public void onSuccess(int actionflag, Object obj) {

		switch (actionflag) {
		case FILL_PRIZEEXCHANGEDDATA:
			PrizeListTools prizeListTools = PrizeListTools.getPrizeList((String) obj);
			int serverCode = prizeListTools.getErrorCode();
			if (serverCode == 200) {
				// Pages accumulate here; page 1 always starts from an empty list because gainDatas
				// cleared it.
				ArrayList<PrizeBean> tempData = ((PrizeBeans) prizeListTools.getContent()).getList();
				mDataResources.addAll(tempData);
				// Still empty after appending means the user has no prizes, so edit mode is forced
				// off and the placeholder text is shown.
				if(mDataResources.isEmpty()){
					itemOneOrMore=2;
					prizeDeleteListener.deleteHandlerView(itemOneOrMore);
					fillNullDataView("您目前没有奖品信息");
				}
				boolean PageState = prizeListTools.getContent().getPageState();
				// The server's page state chooses which completion code the list view gets: 0 when
				// true, 4 when false.
				if (PageState) {
					refreshlistviewPrizeExchanged.onLoadMoreComplete(0);
				} else {
					refreshlistviewPrizeExchanged
							.onLoadMoreComplete(4);
				}
				if (prizeExchangedAdapter != null) {
					prizeExchangedAdapter.notifyDataSetChanged();
				}
				refreshlistviewPrizeExchanged.onRefreshComplete();
			} else if (serverCode == 405) {
				LoginUtils.showErrorDialog(MinePrizeExchangedActivity.this,this);
			}
			break;
		// Delete result: on success the message is toasted, the edit controls are set from
		// itemOneOrMore and the list reloads from page 1.
		case 856:
			GetCodeBeanTools getCodeBeanTools = GetCodeBeanTools.getBeanTools(obj.toString());
			int errorCode = getCodeBeanTools.getErrorCode();
			String errorMessageString = getCodeBeanTools.getMessage();
			if (errorCode == 200) {
				Session.displayToastShort(MinePrizeExchangedActivity.this,errorMessageString);
				prizeDeleteListener.deleteHandlerView(itemOneOrMore);
				gainDatas();
			} else if (errorCode == 405) {
				LoginUtils.showErrorDialog(MinePrizeExchangedActivity.this,this);
			}else {
				Session.displayToastShort(MinePrizeExchangedActivity.this,errorMessageString);
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		if (method == FILL_PRIZEEXCHANGEDDATA) {
			// Undoes the increment from OnLoadMore so the next load-more asks for the same page
			// again, e.g. loading page 3 fails, passPage drops to 2, and the next attempt requests
			// 3. Failed delete requests get no handling here.
			if (passPage > 1) {
				passPage--;
				refreshlistviewPrizeExchanged.onLoadMoreComplete(0);
			}
			refreshlistviewPrizeExchanged.onRefreshComplete();
		}
	}

	private void initViews() {
		refreshlistviewPrizeExchanged = (RefreshListViewPrizeExchanged)this.findViewById(R.id.refreshlistviewprizeexchanged);
		layoutTextDelete = (RelativeLayout) this.findViewById(R.id.layouttextdelete);
		layoutTextDelete.setOnClickListener(new ClickEvent());
		prizeExchangedAdapter = new MyPrizeExchangedAdapter(this,this,mDataResources);
		// The adapter uses the same listener to trigger single-item deletes from its rows.
		prizeExchangedAdapter.setDeleteListener(prizeDeleteListener);
		
		refreshlistviewPrizeExchanged.setOnRefreshListener(this);
		refreshlistviewPrizeExchanged.setOnLoadMoreListener(this);
		refreshlistviewPrizeExchanged.setAdapter(prizeExchangedAdapter);
		refreshlistviewPrizeExchanged.setOnItemClickListener(new PrizeExchangedOnItemClickListener());
	}

	private void initTopBar() {
		String titleName = this.getResources().getString(R.string.mine_prize);
		TopBar.createTopBar(MinePrizeExchangedActivity.this,
				new View[] { findViewById(R.id.top_bar_back),
						findViewById(R.id.top_bar_title),
						findViewById(R.id.buttonRightEdit)
						}, new int[3], titleName);
		RelativeLayout layoutButtonBack = (RelativeLayout) this.findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) this.findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		
		buttonRightEdit=(TextView) this.findViewById(R.id.buttonRightEdit);
		setGrayAttribute(buttonRightEdit);
		buttonRightEdit.setOnClickListener(new ClickEvent());
		
		
	}
	
	/**
	 * Edit button in its idle state, labelled "编辑"; setGoldAttribute gives the cancel label "取消".
	 */
	private void setGrayAttribute(TextView buttonRight){
		
		buttonRight.setTextColor(this.getResources().getColor(R.color.gold5));
		buttonRight.setText("编辑");
	}
	
	private void setGoldAttribute(TextView buttonRight){
		
		buttonRight.setTextColor(this.getResources().getColor(R.color.gold5));
		buttonRight.setText("取消");
	}

	public void method_back() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulls the adapter after clearing it; the null checks elsewhere guard against it being
		// gone.
		passPage = 1;
		if (!mDataResources.isEmpty()) {
			mDataResources.clear();
		}
		if(prizeExchangedAdapter!=null){
			prizeExchangedAdapter.clearData();
		}
		prizeExchangedAdapter = null;
	}

	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				MinePrizeExchangedActivity.this.method_back();
				break;
			case R.id.layouttextdelete:
				/**
				 * 得到选择的ID，传给后台，调用删除服务
				 */
				if (!DoubleClickListener.isFastDoubleClick()) {
					prizeDeleteListener.deleteAllItem();
				}
				break;
			case R.id.top_bar_back:
				MinePrizeExchangedActivity.this.method_back();
				break;
			case R.id.buttonRightEdit:
				// A fast repeated tap is ignored so edit mode is not toggled twice.
				if (DoubleClickListener.isFastDoubleClick()) {
					break;
				}
				// 编辑
				if(isEditListView == false){
					isEditListView = true;
					if(prizeExchangedAdapter!=null){
						Session.objectVisivle(layoutTextDelete,1);
						prizeExchangedAdapter.showDeleteButton();
						setGoldAttribute(buttonRightEdit);
					}
				}else if(isEditListView==true){
					if(prizeExchangedAdapter!=null){
						Session.objectVisivle(layoutTextDelete,0);
						prizeExchangedAdapter.hideDeleteButton();
						setGrayAttribute(buttonRightEdit);
					}
					isEditListView=false;
				}
				break;

			}

		}
	}
	
	/**
	 * Created with the activity instance, so it exists before initViews hands it to the adapter.
	 */
	private final PrizeDeleteListener prizeDeleteListener = new PrizeDeleteListener(){

		@Override
		public void deleteOneItem(int position) {
			itemOneOrMore=1;
			if(prizeExchangedAdapter!=null){
				// The position is used directly here, unlike the item click handler, which
				// subtracts one.
				PrizeBean prizeBean = (PrizeBean) prizeExchangedAdapter.getItem(position);
				String prizeidString = prizeBean.getID();
				deleteItems(prizeidString);
			}
		}

		@Override
		public void deleteAllItem() {
			// Joins every loaded ID with commas and cuts the trailing one, e.g. IDs 7 and 9 give
			// "7,9," and then "7,9". Only pages already loaded are included.
			itemOneOrMore=2;
			StringBuffer stringBuffer =new StringBuffer();
			for(PrizeBean prizeBean: mDataResources){
				String couponID=prizeBean.getID();
				stringBuffer.append(couponID).append(",");
			}
			String convertIDString=stringBuffer.toString();
			// 列表为空时没有可删除的ID
			if (convertIDString.lastIndexOf(",") < 0) {
				return;
			}
			String uploadIDString=convertIDString.substring(0, convertIDString.lastIndexOf(","));
			deleteItems(uploadIDString);
		}

		@Override
		public void deleteHandlerView(int item) {
			// Item 1 shows the edit controls, item 2 hides them, and any other value does nothing;
			// isEditListView is not changed here, so it can disagree with what is shown.
			if(item==1){
				if(prizeExchangedAdapter!=null){
					Session.objectVisivle(layoutTextDelete,1);
					prizeExchangedAdapter.showDeleteButton();
					setGoldAttribute(buttonRightEdit);
				}
			}else if(item==2){
				if(prizeExchangedAdapter!=null){
					Session.objectVisivle(layoutTextDelete,0);
					prizeExchangedAdapter.hideDeleteButton();
					setGrayAttribute(buttonRightEdit);
				}
			}
		}
		
	};

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		// The no-data retry reloads from page 1.
		gainDatas();
	}
	
	@Override
	protected void initLoading(Activity activity) {

		// Binds the shared loading and empty-state views and starts with the loading view hidden.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);

		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);

	}
	
	/**
	 * listview上拉加载更多的事件
	 */
	@Override
	public void OnLoadMore() {
		if (LogUtils.isNetworkAvailable(this)) {
			// The page is advanced before the request; onError rolls it back on failure.
			passPage = passPage + 1;
			gainPrizeExchangedDatas(passPage);
		} else {
			netWorkError();
		}
	}

	/**
	 * listview下拉刷新的事件
	 */
	@Override
	public void OnRefresh() {
		gainDatas();
	}

	/**
	 * Row delete, delete-all and edit-control updates all go through this one listener.
	 */
	public interface PrizeDeleteListener {
		void deleteOneItem(int position);
		void deleteAllItem();
		void deleteHandlerView(int item);
	}
	private void deleteItems(String idsString) {
		String deleteItemString = Constant.detMyPrize;
		RequestParams paramsDeleteOne = new RequestParams();
		paramsDeleteOne.put("userId", PublicDataTool.userForm.getUserId());
		paramsDeleteOne.put("sessionid", PublicDataTool.userForm.getSessionid());
		// All IDs go in one "ID" field, either a single ID or a comma-separated list from
		// deleteAllItem.
		paramsDeleteOne.put("ID", idsString);
		HttpUtil.post(deleteItemString, paramsDeleteOne,
				new JsonDataResponseHandler(856,
						MinePrizeExchangedActivity.this,
						MinePrizeExchangedActivity.this, 1));
	}
	private class PrizeExchangedOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Offset by one from the list view position to reach the adapter item.
			PrizeBean prizeBean = (PrizeBean) prizeExchangedAdapter.getItem(position-1);
			String prizeID = prizeBean.getID();
			String phpIp = prizeBean.getPhpIp();
			// Detail URL is the prize's base address plus its ID, e.g. base "X" and ID "12" give
			// "X&ID=12".
			String finalUrl = phpIp+"&ID="+prizeID;
			Intent intentToDetail = new Intent(MinePrizeExchangedActivity.this,WebJiangPinActivity.class);
			intentToDetail.putExtra("id", prizeID);
			intentToDetail.putExtra("url", finalUrl);
			startActivity(intentToDetail);
		}
		
	}
}
