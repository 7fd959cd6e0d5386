/*
 * Binds MarketItemBean comments to rows inflated from demo_web, reusing recycled rows through a
 * holder kept in the view tag. Only the first row shows an embedded WebView, which is configured
 * and pointed at the constructor's url the first time that WebView is bound. Each row shows the
 * avatar, the commenter's name with an official marker, the time, and the content with a reply
 * prefix when the comment answers someone. The reply button writes the reply target into the
 * shared Session unless the commenter is the current user from PublicDataTool.userForm. A listener
 * registered through setPeculiarListener is handed every bound row's avatar view.
 */
package com.o2o.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DemoAdapter1 extends BaseAdapter {
	private Context context;
	private List<MarketItemBean> list;
	public String itemUseId;
	private EditText replyEdit;
	/**
	 * Built from the view ids given to setPeculiarListener; getView only checks it for null to
	 * decide whether the listener is called.
	 */
	private ArrayList<Integer> peculiarView;
	private FoodAdapterListener peculiarListener;
	private Session session;
	private DisplayImageOptions optionsHeadImage = null;
	private String url ;

	public DemoAdapter1(Context context, Session mSession,
			List<MarketItemBean> list, EditText replyEdit, String itemUseId,
			String url) {
		this.context = context;
		this.list = list;
		this.replyEdit = replyEdit;
		this.itemUseId = itemUseId;
		this.session = mSession;
		// 头像分寸
		optionsHeadImage = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
		this.url=url;
		
	}

	/**
	 * Calling this, even with no ids, creates an empty list, which is enough to make getView call
	 * apl.handlePeculiarView for every row, so apl must not be null.
	 */
	public void setPeculiarListener(FoodAdapterListener apl, Integer... viewID) {
		this.peculiarListener = apl;
		peculiarView = new ArrayList<Integer>(Arrays.asList(viewID));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Each row's id is its position in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Myhold mh;
		if (view == null) {
			mh = new Myhold();
			view = LayoutInflater.from(context).inflate(R.layout.demo_web, null);
			mh.iv_headpic = (CircleImageView) view
					.findViewById(R.id.iv_headpic);
			mh.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mh.tv_time = (TextView) view.findViewById(R.id.tv_time);
			mh.tv_des = (TextView) view.findViewById(R.id.tv_des);
			mh.btn_huifu = (Button) view.findViewById(R.id.btn_huifu);
			mh.rlt_01 = (RelativeLayout) view.findViewById(R.id.rlt_01);
			mh.iv_dianxian = (ImageView) view.findViewById(R.id.iv_dianxian);
			mh.mWebView = (WebView) view.findViewById(R.id.web11);
			

			view.setTag(mh);
		} else {
			mh = (Myhold) view.getTag();
		}
		// The WebView is shown only at position 0, and getUrl() returning null marks a WebView
		// that has not loaded yet, so findView runs once per WebView instance instead of reloading
		// on every bind; all other rows hide it.
		if(position==0){
			mh.mWebView.setVisibility(View.VISIBLE);
			if (mh.mWebView.getUrl() == null) {
				findView(mh.mWebView);
			}
		}else{
			mh.mWebView.setVisibility(View.GONE);
		}
		// The last row gets the bottom background and no divider, unless it is also the first row:
		// with 3 items position 2 gets lbbj_xia, but with 1 item position 0 keeps lbbj_zhong and
		// the divider.
		if (list.size() - 1 == position&&position!=0) {
			mh.rlt_01.setBackgroundResource(R.drawable.lbbj_xia);
			mh.iv_dianxian.setVisibility(View.GONE);
		} else {
			mh.rlt_01.setBackgroundResource(R.drawable.lbbj_zhong);
			mh.iv_dianxian.setVisibility(View.VISIBLE);
		}
		final MarketItemBean bean = list.get(position);
		final String userIDOther = bean.getUserId(); // 对方userId
		// This runs on every bind, so the Session holds the userId of the row bound most recently,
		// not of a clicked row.
		session.setUserIDOther(userIDOther);
		final String userIDMy = PublicDataTool.userForm.getUserId();// 我的userId

		// 加载头像图片
		String imageUrl = bean.getAvatar();
		ImageManager.load(imageUrl, mh.iv_headpic, optionsHeadImage);
		// An empty name shows the anonymous label, and user type "1" adds the official suffix;
		// e.g. an empty name with type "1" gives "匿名（官方）".
		if (!TextUtils.isEmpty(bean.getName())) { // 对方昵称

			if (bean.getUserType() != null
					&& bean.getUserType().equals("1")) {
				// 官方

				mh.tv_name.setText(bean.getName() + "（官方）");
			} else {

				mh.tv_name.setText(bean.getName());
			}

		} else {
			if (bean.getUserType() != null
					&& bean.getUserType().equals("1")) {
				mh.tv_name.setText("匿名（官方）");
			} else {
				mh.tv_name.setText("匿名");
			}
		}
		final String replyname;// 被对方回复的人的名字
		if (!TextUtils.isEmpty(bean.getReplyName())) {
			replyname = bean.getReplyName();
		} else {
			replyname = "匿名";
		}

		mh.tv_time.setText(bean.getCommentTime());

		// A reply id other than null or "0" marks a reply, so the content is prefixed with the
		// replied-to name; e.g. an empty reply name with reply type "1" gives "回复匿名（官方）:" followed
		// by the content.
		if (bean.getReplyId() != null&& !bean.getReplyId().equals("0")) {
			
				if (bean.getReplyType() != null
						&& bean.getReplyType().equals("1")) {

					// 官方回复
					mh.tv_des.setText("回复" + replyname + "（官方）:"
							+ bean.getContent());
				} else {

					mh.tv_des.setText("回复" + replyname + ":" + bean.getContent());
				}
			
		} else {

			mh.tv_des.setText(bean.getContent());
		}

		final String replayerName = bean.getName();
		final String replayerType = bean.getUserType();
	
		// handlePeculiarView receives the avatar and position of every bound row once a listener
		// is registered.
		if (peculiarView != null) {
			peculiarListener.handlePeculiarView(mh.iv_headpic, position);
		}

		// A new listener is set on each bind, replacing the one left on a recycled row, and it
		// captures this row's user ids and name.
		mh.btn_huifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// userIDOther is dereferenced, so a bean with a null userId throws here; when the
				// ids differ, the Session receives the reply target's type, id and name and is
				// flagged that the reply button was clicked.
				if (!userIDOther.equals(userIDMy)) {
					String s = "回复" + replayerName +":";
					session.setReplayerType(replayerType);
					session.setReplayId(userIDOther);
					session.setReplayWho(replayerName);
					session.setReplayClick(true);
				} else {
					Session.displayToastShort(context, "您不能自己回复自己");
				}
			}

		});
		return view;
	}

	

	public class Myhold {

		CircleImageView iv_headpic;// 头像
		TextView tv_name, tv_time, tv_des;// 名字 时间 内容
		WebView mWebView;

		Button btn_huifu;// 回复
		RelativeLayout rlt_01;
		ImageView iv_dianxian;

	}
/**
 * Sets zoom and wide-viewport behaviour, enables JavaScript, installs the page and chrome clients,
 * and then loads the adapter's url.
 */
private void findView(WebView mWebView)
{
	
	
	mWebView.setScrollBarStyle(0);
	mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	mWebView.getSettings().setSupportZoom(true); //设置是否支持缩放
	mWebView.getSettings().setUseWideViewPort(true);
	mWebView.getSettings().setJavaScriptEnabled(true);//如果访问的页面中有Javascript，则WebView必须设置支持Javascript
	mWebView.getSettings().setBuiltInZoomControls(true);  //设置显示缩放按钮
	
	mWebView.setWebViewClient(new WebViewClient(){
	
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		     webview.loadUrl(url);
		     
			return true;
			
			}
		
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error shows a long toast.
			Toast.makeText(context, "", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
	        super.onLoadResource(view, url);
	    }
	});
	
	mWebView.setWebChromeClient(new WebChromeClient(){
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
        public boolean onJsAlert(WebView view, String url, String message, 
                JsResult result) {
            // The alert text becomes a short toast, and confirming at once lets the page's script
            // continue; returning true suppresses the default dialog.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            result.confirm();
            return true;
        }
		
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, 
                JsResult result) {
            // Confirm and prompt dialogs keep the WebChromeClient defaults.
            return super.onJsConfirm(view, url, message, result);
        }
 
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, 
                String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
		 
	});
	
	// Only runs from the first bind of the position-0 WebView, so the page loads once per WebView
	// instance.
	mWebView.loadUrl(url);
}

	

}
