/*
 * Shows the current community's newspaper entries as rows of two image tiles and opens a tapped
 * entry's link in WebViewActivity. onCreate sets up the views and starts findBynewspaperList,
 * which posts the user's id, session id, community id and page number. On success the reply
 * replaces newList, pairIntoRows copies it into pair beans, and showView inflates one row per
 * pair. Clicks on tiles share two negative ids and are resolved back to an entry through the
 * picListLeft and picListRight positions.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.BynewsBean;
import com.o2o.app.bean.BynewsBean1;
import com.o2o.app.bean.BynewspaperListBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.RefreshListView1;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewspaperActivity extends Activity implements RefreshListView1.IOnRefreshListener,RefreshListView1.IOnLoadMoreListener, View.OnClickListener{

	/**
	 * Shared view ids for every left and right tile, so onClick can tell tiles apart from the back
	 * and home buttons by id alone before finding the exact tile.
	 */
	private final static int CLICK_LEFT = -1;
	private final static int CLICK_RIGHT = -2;
	
	private Button btn_back;
	
	/**
	 * Index r holds the tile of row r, matching newList item 2r on the left and 2r+1 on the right;
	 * checkLeftItem and checkRightItem rely on this order.
	 */
	private ArrayList<ImageView> picListLeft = new ArrayList<ImageView>();
	private ArrayList<ImageView> picListRight = new ArrayList<ImageView>();
	
	/**
	 * Flat entry list as returned by the server; the row and click code read it two entries at a
	 * time.
	 */
	private ArrayList<BynewsBean> newList = new ArrayList<BynewsBean>();
	
	private DisplayImageOptions options1 = null;
	
	private TextView tv_des;
	private int page = 1;
	
	/**
	 * Appended to by pairIntoRows and never cleared in this class.
	 */
	private ArrayList<BynewsBean1> maxList  = new ArrayList<BynewsBean1>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bq_newspaper1);
		Session.pushOneActivity(this);
		
		// The home button is shown only when the launching intent carries the extra "forhome" with
		// that exact value.
		if( !TextUtils.isEmpty(getIntent().getStringExtra("forhome"))
				&& "forhome".equals(getIntent().getStringExtra("forhome"))){
			Button btn_home = (Button) findViewById(R.id.btn_home);
			btn_home.setVisibility(View.VISIBLE);
			btn_home.setOnClickListener(this);
		}
		
		// Built before the request starts because showView uses these options for every tile image
		// it loads.
		options1 = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true).cacheOnDisc(true).build();
		
		initView();
		
		findBynewspaperList();
	}

	private void initView(){
		// In debug builds a feedback button opens ExpressServiceComplain with fixed type extras.
		if(Constant.isDebug){
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(NewspaperActivity.this,ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					NewspaperActivity.this.startActivity(intent);
				}
			});
		}
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_des = (TextView) findViewById(R.id.tv_des);
		// Expects PublicDataTool.userForm to be filled in already, as it is dereferenced here and
		// again for the request parameters.
		tv_des.setText(PublicDataTool.userForm.getComName()+"版");
	}

	private void findBynewspaperList(){
		final String url = Constant.findBynewspaperList;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("comId", PublicDataTool.userForm.getComId());
		params.put("page", page);
		// The waiting dialog is dismissed first in each failure and success callback, so it closes
		// however the request ends.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dialog.dismiss();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dialog.dismiss();
				BynewspaperListBeanTools estateBeanTools = BynewspaperListBeanTools.getBynewspaperListBeanTools(response.toString());
				// 200 replaces newList and rebuilds the rows, 405 hands off to
				// LoginUtils.showErrorDialog, and any other code only shows the server's message
				// in a toast.
				if(estateBeanTools.getErrorCode() == 200){
					
					newList.clear();
					newList.addAll(((BynewspaperListBeanTools.BynewspaperListBeans) estateBeanTools.getContent()).getList());
					pairIntoRows();
					showView();
					
				} else if(estateBeanTools.getErrorCode() == 405) {
					LoginUtils.showErrorDialog(NewspaperActivity.this, NewspaperActivity.this);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), 
							estateBeanTools.getMessage(),
							Toast.LENGTH_SHORT);
					toast.show();	
				}
				super.onSuccess(statusCode, headers, response);
			}

		});
	}
	
	private void pairIntoRows(){
		
		// Steps two entries at a time, so five entries give three beans: items 0 and 1, items 2
		// and 3, and item 4 alone.
		for (int i = 0; i < newList.size(); i++,i++) {
			
			BynewsBean1 bean = new BynewsBean1();
			bean.setID1(newList.get(i).getID());
			bean.setPic1(newList.get(i).getPic());
			bean.setTitle1(newList.get(i).getTitle());
			bean.setUrl1(newList.get(i).getUrl());
			
			// The second slot is filled only when the next entry exists and has a picture;
			// otherwise that bean carries just the first entry.
			if(newList.size() > i + 1 && !TextUtils.isEmpty(newList.get(i + 1).getPic())){
				
				bean.setID2(newList.get(i + 1).getID());
				bean.setPic2(newList.get(i + 1).getPic());
				bean.setTitle2(newList.get(i + 1).getTitle());
				bean.setUrl2(newList.get(i + 1).getUrl());
				
			}
			maxList.add(bean);
		}
	}
	
	private void initData(){
		
		for (int i  = 0 ; i < 5 ; i ++){
			BynewsBean  bean = new BynewsBean();
			bean.setTitle("2014.09.08" +i);
			bean.setPic("http://f.hiphotos.baidu.com/image/pic/item/" +
					"b17eca8065380cd754d335eaa344ad34588281ec.jpg");
			newList.add(bean);
		}
	}
	
	private void showView(){
		LinearLayout layout = 
				(LinearLayout) findViewById(R.id.lly_all_content01);
		// i takes the values 0, 2, 4 and so on, so each inflated row covers entries i and i+1 and
		// is given the view id i.
		for (int i = 0; i < newList.size(); i++,i++) {
			LinearLayout child = 
					(LinearLayout) LayoutInflater.from(this).inflate(R.layout.newspaper_item, null);
			child.setId(i);
			ImageView iv_01 = (ImageView) child.findViewById(R.id.iv_01);
			ImageView iv_02 = (ImageView) child.findViewById(R.id.iv_02);
			
			ImageView iv_shuxian01 = (ImageView) child.findViewById(R.id.iv_shuxian01);
			ImageView iv_shuxian02 = (ImageView) child.findViewById(R.id.iv_shuxian02);
			
			TextView iv_des01 = (TextView) child.findViewById(R.id.iv_des01);
			TextView iv_des02 = (TextView) child.findViewById(R.id.iv_des02);
			// With i stepping by two this test holds for every row.
			if(i % 2 == 0){
				
				// A side gets an image, a divider and a click handler only when its item exists
				// and has a picture, but every tile is added to its list so positions match rows.
				if(newList.size() > i && !TextUtils.isEmpty(newList.get(i).getPic())){
					ImageManager.load(newList.get(i).getPic(), iv_01, options1);
					iv_shuxian01.setVisibility(View.VISIBLE);
					iv_01.setId(CLICK_LEFT);
					iv_01.setOnClickListener(this);
				}
				picListLeft.add(iv_01);
				if(newList.size() > i + 1 && !TextUtils.isEmpty(newList.get(i + 1).getPic())){
					ImageManager.load(newList.get(i + 1).getPic(), iv_02, options1);
					iv_shuxian02.setVisibility(View.VISIBLE);
					iv_02.setId(CLICK_RIGHT);
					iv_02.setOnClickListener(this);
				}
				picListRight.add(iv_02);
				// Titles are set independently of pictures, so a row can show a caption on a side
				// that has no image or click handler.
				if(newList.size() > i && !TextUtils.isEmpty(newList.get(i).getTitle())){
					iv_des01.setText(newList.get(i).getTitle());
				} 
				if(newList.size() > i + 1 && !TextUtils.isEmpty(newList.get(i + 1).getTitle())){
					iv_des02.setText(newList.get(i + 1).getTitle());
				}
				
			}
			layout.addView(child);
		}
	}
	
	@Override
	public void OnRefresh() {
		
	}

	@Override
	public void OnLoadMore() {
		
	}
	
	@Override
	public void onClick(View v) {
		
		// CLICK_LEFT and CLICK_RIGHT are negative values, so they are checked before the button
		// resource ids in this switch.
		switch (v.getId()) {
		
		case CLICK_LEFT:
			
			checkLeftItem(v);
			
			break;
		case CLICK_RIGHT:
			
			checkRightItem(v);
			
			break;

		case R.id.btn_back:
			finish();
			
			break;
		case R.id.btn_home:
			Intent intent = new Intent(NewspaperActivity.this, HomeNewActivity.class);
			startActivity(intent);
			finish();
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Finds the row of the tapped left tile by comparing it with equals against each stored tile,
	 * then opens entry 2 × row in the web view.
	 */
	private void checkLeftItem(View v){
		
		int index = -1;
		// The loop runs over newList's size, which is larger than the number of rows, so the size
		// guard keeps picListLeft.get from going out of range.
		for (int i = 0; i < newList.size(); i++) {
			if(picListLeft.size() > i&& picListLeft.get(i).equals(v)){
				index = i;
			}
		}
		if(index >= 0){
			// Both branches open the same entry for row 0, because 0 × 2 is 0; for row 3 the entry
			// is 6.
			if(index == 0){
				Intent intent = new Intent(NewspaperActivity.this, WebViewActivity.class);
				intent.putExtra("name", "信息详情");
				intent.putExtra("url", newList.get(index).getUrl());
				startActivity(intent);
			} else {
				Intent intent = new Intent(NewspaperActivity.this, WebViewActivity.class);
				intent.putExtra("name", "信息详情");
				intent.putExtra("url", newList.get(index * 2).getUrl());
				startActivity(intent);
			}
		}
			
	}
	/**
	 * Same lookup as checkLeftItem for the right column, opening entry 2 × row + 1, so row 0 gives
	 * entry 1 and row 2 gives entry 5.
	 */
	private void checkRightItem(View v){
		
		int index = -1;
		for (int i = 0; i < newList.size(); i++) {
			// A right tile exists in every row even without a picture, but only tiles that were
			// given CLICK_RIGHT can reach this method.
			if(picListRight.size() > i && picListRight.get(i).equals(v)){
				index = i;
			}
		}
		if(index >= 0){
			if(index == 0){
				Intent intent = new Intent(NewspaperActivity.this, WebViewActivity.class);
				intent.putExtra("name", "信息详情");
				intent.putExtra("url", newList.get(index + 1 ).getUrl());
				startActivity(intent);
				
				System.out.println(" === " + newList.get(index + 1 ).getUrl());
				
			} else {
				Intent intent = new Intent(NewspaperActivity.this, WebViewActivity.class);
				intent.putExtra("name", "信息详情");
				intent.putExtra("url", newList.get(index * 2 + 1 ).getUrl());
				startActivity(intent);
				
				System.out.println(" === " + newList.get(index * 2 + 1).getUrl());
			}
		}
			
	}
}
