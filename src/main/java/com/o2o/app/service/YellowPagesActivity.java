/*
 * Shows two phone-directory lists in expandable lists and a third tab whose content comes from the
 * layout. Both lists are fetched from the same endpoint, and the request's type parameter picks
 * which one comes back. onCreate picks a layout by screen width, wires the views, then sends both
 * requests if the network is up, or shows the network error otherwise. Each response is sorted by
 * its body error code: 405 opens the login error dialog, 200 fills one set of parallel lists and
 * builds an adapter over them, and any other code shows the server message. The tab headers switch
 * which content is visible.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.YellowPagesAdapter;
import com.o2o.app.adapter.YellowPagesExpandableAdapter;
import com.o2o.app.bean.FindByLifeTelBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The activity itself is the child and group click listener for both expandable lists, and it is
 * passed as the last adapter argument for both.
 */
public class YellowPagesActivity extends ErrorActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener
{
    /**
     * Header text for each tab. The selected tab's text is set to gold1 and the others to gray02.
     */
    private TextView tv_01, tv_02,tv_communityhotline;

    /**
     * Tab bodies. Each one is clicked through its own ClickEvent instance.
     */
    private RelativeLayout rlt_01, rlt_02,rlt_communityhotline;

    private ListView listviewPhone;

    /**
     * Underline under each tab header. Only the selected tab's underline is visible.
     */
    private ImageView iv_huaxian1, iv_huaxian2,iv_huaxiancomhotline;

    private Button btn_back;

    private Session session;
    
    /**
     * Content shown only while the rlt_02 tab is selected; the two expandable lists are hidden
     * then.
     */
    private LinearLayout lly_all_content01;

    private YellowPagesAdapter mYellowPagerAdapter;

    private ExpandableListView  expandComhotline,expand;

    /**
     * City-wide group titles. Entry i matches title.get(i) and phone.get(i).
     */
    private ArrayList<String> group = new ArrayList<String>();

    /**
     * Per-group entry names, filled at the same indices as phone so name j and number j belong to
     * one entry.
     */
    private ArrayList<ArrayList<String>> title = new ArrayList<ArrayList<String>>();

    private ArrayList<ArrayList<String>> phone = new ArrayList<ArrayList<String>>();

    /**
     * Community counterpart of group. It has the same index rules with titleComHotLine and
     * phoneComHotLine, and these lists are filled only by the type 0 response.
     */
    private ArrayList<String> groupComHotLine = new ArrayList<String>();

    private ArrayList<ArrayList<String>> titleComHotLine = new ArrayList<ArrayList<String>>();

    private ArrayList<ArrayList<String>> phoneComHotLine = new ArrayList<ArrayList<String>>();
  

    /**
     * Held only for the city-wide list. The community adapter is a local in
     * showExpandableListComHotLine.
     */
    private YellowPagesExpandableAdapter adapter;

    private RelativeLayout rlt_content_title;

    private TextView textViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            super.onRestoreInstanceState(savedInstanceState);
        }
        BQApplication application = (BQApplication)getApplication();
        session = application.getSession();

        // Widths above 720 use the larger layout; exactly 720 falls to the small one.
        if (LogUtils.getScreenWidth(this) > 720 )
        {
            setContentView(R.layout.yellow_pages);
        }
        else
        {
            setContentView(R.layout.yellow_pagessmall);
           
        }
		// The home button is shown and wired only when the extra equals the literal "forhome". A
		// missing or different extra skips both steps.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("forhome"))) {
			if ("forhome".equals(getIntent().getStringExtra("forhome"))) {
				Button btn_home = (Button)findViewById(R.id.btn_home);
				btn_home.setVisibility(View.VISIBLE);
				btn_home.setOnClickListener(new ClickEvent());
			}
			
		}
		
		// initLoading assigns the loading and no-data fields before either request is sent or the
		// network error path runs.
		initLoading(this);
        initViews();
        // The two requests are sent back to back without waiting. Each fills its own lists, so
        // they can answer in either order.
        if (LogUtils.isNetworkAvailable(this))
        {
        	findByLifeTel();
            findByComHotLine();
        }
        else
        {
           netWorkError();
        }

        // showView has an empty body, so this branch has no effect.
        if (PublicDataTool.hasLogin)
        {
            showView();
        }
    }

    private void initViews()
    {
        // In debug builds a feedback button opens ExpressServiceComplain with fixed type extras.
        if (Constant.isDebug)
        {
            ImageButton ibt_bug = (ImageButton)findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    Intent intent = new Intent(YellowPagesActivity.this,
                            ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name","使用反馈");
                    startActivity(intent);
                }
            });
        }
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.service_text_info_08));
        rlt_content_title = (RelativeLayout)findViewById(R.id.rlt_content_title);
        textViewContent = (TextView)findViewById(R.id.textViewContent);
        String name = PublicDataTool.userForm.getEstateName();
        // A null or empty estate name leaves the title text as the layout sets it.
        if(!TextUtils.isEmpty(name)){
        	textViewContent.setText(name+"生活服务热线");
        }
        rlt_communityhotline = (RelativeLayout)findViewById(R.id.rlt_communityhotline);
        rlt_communityhotline.setOnClickListener(new ClickEvent());
        rlt_01 = (RelativeLayout)findViewById(R.id.rlt_01);
        rlt_01.setOnClickListener(new ClickEvent());
        rlt_02 = (RelativeLayout)findViewById(R.id.rlt_02);
        rlt_02.setOnClickListener(new ClickEvent());
        listviewPhone = (ListView)findViewById(R.id.listview);

        tv_communityhotline = (TextView)findViewById(R.id.tv_communityhotline);
        tv_01 = (TextView)findViewById(R.id.tv_01);
        tv_02 = (TextView)findViewById(R.id.tv_02);

        iv_huaxiancomhotline = (ImageView)findViewById(R.id.iv_huaxiancommunityhotline);
        iv_huaxian1 = (ImageView)findViewById(R.id.iv_huaxian1);
        iv_huaxian2 = (ImageView)findViewById(R.id.iv_huaxian2);
        btn_back = (Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ClickEvent());
        lly_all_content01 = (LinearLayout)findViewById(R.id.lly_all_content01);
        expand = (ExpandableListView)findViewById(R.id.elv_list);
        Session.setSelector(expand);
        
        expandComhotline = (ExpandableListView) findViewById(R.id.elv_communityhotline);
        Session.setSelector(expandComhotline);
        
        
        FileUtil.readdata("/o2o.txt");
    }

    /**
     * One listener class serves all three tabs plus the back and home buttons, dispatching on the
     * view id. Each tab case sets the same three headers, so the selected tab always ends up as
     * the only gold, underlined one.
     */
    class ClickEvent implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.rlt_01:
                	// The content title bar is visible for the two list tabs and hidden for
                	// rlt_02.
                	rlt_content_title.setVisibility(View.VISIBLE);
                	textViewContent.setText("全北京市生活服务热线");
                    tv_01.setTextColor(getResources().getColor(R.color.gold1));
                    iv_huaxian1.setVisibility(View.VISIBLE);
                    
                    tv_02.setTextColor(getResources().getColor(R.color.gray02));
                    iv_huaxian2.setVisibility(View.GONE);
                    
                    tv_communityhotline.setTextColor(getResources().getColor(R.color.gray02));
                    iv_huaxiancomhotline.setVisibility(View.GONE);
                    
                    // Exactly one of expand, lly_all_content01 and expandComhotline is made
                    // visible per tab case. Any new tab must hide the other two the same way.
                    expand.setVisibility(View.VISIBLE);
                    lly_all_content01.setVisibility(View.GONE);
                    
                    expandComhotline.setVisibility(View.GONE);
                    break;
                case R.id.rlt_02:
                	rlt_content_title.setVisibility(View.GONE);
                	// the list adapter is never set in this screen
                	if (mYellowPagerAdapter != null) {
                		mYellowPagerAdapter.notifyDataSetChanged();
                	}
                	tv_01.setTextColor(getResources().getColor(R.color.gray02));
                    iv_huaxian1.setVisibility(View.GONE);
                    
                    tv_02.setTextColor(getResources().getColor(R.color.gold1));
                    iv_huaxian2.setVisibility(View.VISIBLE);
                    
                    tv_communityhotline.setTextColor(getResources().getColor(R.color.gray02));
                    iv_huaxiancomhotline.setVisibility(View.GONE);
                    
                    expand.setVisibility(View.GONE);
                    lly_all_content01.setVisibility(View.VISIBLE);
                    
                    expandComhotline.setVisibility(View.GONE);
                    break;
                case R.id.rlt_communityhotline:
                	rlt_content_title.setVisibility(View.VISIBLE);
                	// Puts the estate title back after the rlt_01 case replaced it with the fixed
                	// city-wide text.
                	textViewContent.setText(PublicDataTool.userForm.getEstateName()+"生活服务热线");
                    tv_communityhotline.setTextColor(getResources().getColor(R.color.gold1));
                    iv_huaxiancomhotline.setVisibility(View.VISIBLE);
                    
                    tv_01.setTextColor(getResources().getColor(R.color.gray02));
                    iv_huaxian1.setVisibility(View.GONE);
                    
                    tv_02.setTextColor(getResources().getColor(R.color.gray02));
                    iv_huaxian2.setVisibility(View.GONE);
                    
                    expandComhotline.setVisibility(View.VISIBLE);
                    expand.setVisibility(View.GONE);
                    lly_all_content01.setVisibility(View.GONE);
                    break;
                case R.id.btn_back:
                    YellowPagesActivity.this.finish();
                    break;
				// Reached only when onCreate wired the home button. The home screen is started and
				// this activity finished, so back does not return here.
				case R.id.btn_home:
					Intent intent = new Intent(YellowPagesActivity.this,HomeNewActivity.class);
					startActivity(intent);
					finish();
					break;
                default:
                    break;
            }
        }
    }

    private void showView()
    {

    }
    
    /**
     * Flattens the response into three parallel lists: groupComHotLine[i] is a group title, and
     * titleComHotLine[i][j] and phoneComHotLine[i][j] are the name and number of the same entry.
     * For example, two groups with 3 and 1 entries give groupComHotLine size 2 and inner lists of
     * sizes 3 and 1. The lists are cleared before filling, so each successful response replaces
     * the groups already held. With null or empty content nothing is added and no
     * adapter is set.
     */
    private void showExpandComHotLine(FindByLifeTelBeanTools estateBeanTools)
    {
    	 if(estateBeanTools.getContent()!=null&&estateBeanTools.getContent().getList()!=null&&estateBeanTools.getContent().getList().size()>0){
         
         groupComHotLine.clear();
         titleComHotLine.clear();
         phoneComHotLine.clear();
         for (int i = 0; i < estateBeanTools.getContent().getList().size(); i++)
         {
             groupComHotLine.add(estateBeanTools.getContent().getList().get(i).getTitle());
             ArrayList<String> nameListComHotLine = new ArrayList<String>();
             ArrayList<String> phoneListComHotLine = new ArrayList<String>();
             for (int j = 0; j < estateBeanTools.getContent().getList().get(i).getData().size(); j++)
             {

                 String functionName = estateBeanTools.getContent().getList().get(i).getData().get(j)
                         .getTelName();
                 String telePhone = estateBeanTools.getContent().getList().get(i).getData().get(j).getTel();

                 nameListComHotLine.add(functionName);

                 phoneListComHotLine.add(telePhone);

             }

             // Both inner lists are added at index i, just after the group title, keeping the
             // three outer lists the same length.
             titleComHotLine.add(nameListComHotLine);
             phoneComHotLine.add(phoneListComHotLine);
         }

         // A new adapter is built over the refilled lists after every successful fill.
         showExpandableListComHotLine();}
	}
    
    /**
     * Same flattening as showExpandComHotLine, but into group, title and phone for the city-wide
     * list. It also clears before filling and skips null or empty content.
     */
    private void showHomeList(FindByLifeTelBeanTools estateBeanTools)
    {
       
            if(estateBeanTools.getContent()!=null&&estateBeanTools.getContent().getList()!=null&&estateBeanTools.getContent().getList().size()>0){
            
            group.clear();
            title.clear();
            phone.clear();
            for (int i = 0; i < estateBeanTools.getContent().getList().size(); i++)
            {
                group.add(estateBeanTools.getContent().getList().get(i).getTitle());
                ArrayList<String> nameList = new ArrayList<String>();
                ArrayList<String> phoneList = new ArrayList<String>();
                for (int j = 0; j < estateBeanTools.getContent().getList().get(i).getData().size(); j++)
                {

                    String functionName = estateBeanTools.getContent().getList().get(i).getData().get(j)
                            .getTelName();
                    String telePhone = estateBeanTools.getContent().getList().get(i).getData().get(j).getTel();

                    nameList.add(functionName);

                    phoneList.add(telePhone);

                }

                title.add(nameList);
                phone.add(phoneList);
            }

            showExpandableList();}
           
	}

	/**
	 * Requests the community list (type 0). The URL and user fields match findByLifeTel; only the
	 * type value differs.
	 */
	private void findByComHotLine() {
		String url = Constant.findByLifeTel;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("comId", PublicDataTool.userForm.getComId());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("type", 0);
		// A waiting dialog is created before the post. Every callback below passes it to
		// Session.checkDialog before doing anything else.
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// The start time lets the JSON failure path measure elapsed time. For example, a start of
		// 1000 and a failure at 16000 pass 15000 to timeOutHandler.
		final long timeStart = Session.getSystemTime();
		// JsonHttpResponseHandler decodes the body as UTF-8. The String-body onFailure covers
		// failures whose body is not JSON and reports a server error. The JSONObject variant hands
		// the status code and elapsed time to timeOutHandler.
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			// Overrides the library's JSONObject failure callback even without the annotation.
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// The loading view is hidden on any HTTP success, before the body's error code is
				// checked.
				loadingGone();
				FindByLifeTelBeanTools estateBeanTools = FindByLifeTelBeanTools
						.getLifeTeTools(response.toString());

				// The error code inside the body decides the outcome, not the HTTP status.
				if (estateBeanTools.getErrorCode() == 405) {

					LoginUtils.showErrorDialog(YellowPagesActivity.this,
							YellowPagesActivity.this);

				} else if (estateBeanTools.getErrorCode() == 200) {

					showExpandComHotLine(estateBeanTools);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
    
	/**
	 * Requests the city-wide list (type 1), which showHomeList puts into group, title and phone.
	 */
	private void findByLifeTel() {
		String url = Constant.findByLifeTel;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("comId", PublicDataTool.userForm.getComId());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("type", 1);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				Session.checkDialog(dialog);
				serverError();
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				timeOutHandler(statusCode, timeBetween);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Session.checkDialog(dialog);
				// As in findByComHotLine, only a 200 body code changes the lists; 405 and other
				// codes leave earlier data in place.
				loadingGone();
				FindByLifeTelBeanTools estateBeanTools = FindByLifeTelBeanTools
						.getLifeTeTools(response.toString());

				if (estateBeanTools.getErrorCode() == 405) {

					LoginUtils.showErrorDialog(YellowPagesActivity.this,
							YellowPagesActivity.this);

				} else if (estateBeanTools.getErrorCode() == 200) {

					showHomeList(estateBeanTools);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}
    
    /**
     * Replaces the adapter on each call and re-registers the activity as listener. A null group
     * indicator removes the default arrow. Expanding and then collapsing each index leaves every
     * group collapsed; with 3 groups this runs for 0, 1 and 2.
     */
    private void showExpandableList()
    {
        adapter = new YellowPagesExpandableAdapter(this, group, title, phone, this);
        expand.setAdapter(adapter);
        expand.setOnGroupClickListener(this);
        expand.setOnChildClickListener(this);
        expand.setGroupIndicator(null);
        for (int i = 0; i < adapter.getGroupCount(); i++)
        {
            expand.expandGroup(i);
            expand.collapseGroup(i);
        }

    }
    /**
     * Same setup as showExpandableList for the community list. Its adapter is not kept after this
     * method returns.
     */
    private void showExpandableListComHotLine(){
    	YellowPagesExpandableAdapter adapterComHotLine = new YellowPagesExpandableAdapter(this, groupComHotLine, titleComHotLine,
                phoneComHotLine, this);
    	expandComhotline.setAdapter(adapterComHotLine);
    	expandComhotline.setOnGroupClickListener(this);
    	expandComhotline.setOnChildClickListener(this);
    	expandComhotline.setGroupIndicator(null);
        for (int i = 0; i < adapterComHotLine.getGroupCount(); i++)
        {
        	expandComhotline.expandGroup(i);
        	expandComhotline.collapseGroup(i);
        }
    }

    /**
     * Returning true marks every child click as handled, so neither list does anything further on
     * a child tap.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id)
    {

        return true;
    }

    /**
     * Starts the login screen without finishing this one, so back returns here.
     */
    private void startLogin()
    {
        Intent intent = new Intent(YellowPagesActivity.this, NewLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Delegates the login prompt to LoginUtils with this activity as context.
     */
    private void showAlert()
    {
        LoginUtils.showLoginDialog(this);

    }

    /**
     * Returning false lets the ExpandableListView do its default expand or collapse toggle on a
     * group tap.
     */
    @Override
    public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3)
    {
        return false;
    }

   
    /**
     * Empty body, so a call through this ErrorActivity hook leaves the screen open.
     */
    @Override
    public void finishThisActivity(Context cont) {
		
	}

	/**
	 * The no-data retry sends both requests again. A successful response then replaces the groups
	 * in the lists filled earlier.
	 */
	@Override
	public void onClickNodata(View vb) {
		 // The network check is repeated here, so a retry while offline shows the network error
		 // again and sends no requests.
		 if (LogUtils.isNetworkAvailable(this))
	        {
	        	findByLifeTel();
	            findByComHotLine();
	        }
	        else
	        {
	           netWorkError();
	        }
	}

	@Override
	protected void initLoading(Activity con) {
		// The loading view starts hidden. The no-data layout, its two parts and the try-again
		// button are all looked up from inside it, and the button gets a NodataClicker.
		loading = LogUtils.getLoading(con);
		loading.setVisibility(View.GONE);
        layoutNoData = LogUtils.getLayoutNoData(loading);
        no_data_one = LogUtils.getNo_data_one(loading);
        no_data_two = LogUtils.getNo_data_two(loading);
        LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
}
