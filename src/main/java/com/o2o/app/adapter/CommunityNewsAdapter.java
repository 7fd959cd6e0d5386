/*
 * Adapter that turns a list of community news beans into list rows and handles the like, comment
 * and share taps on them. getView reuses each row's views through a DataWrapper holder. A row with
 * an ad URL shows only the ad image. Any other row fills in a reporter header (type "0") or a post
 * header (type "1"), then the content image, the title and the counters. The title is coloured as
 * read when its id appears in the Session's stored news. A like animation runs in several steps:
 * the caller calls setSelectIndex and rebinds; getView calls click_supportsLater for that row,
 * which keeps the popup and count views in the Session and starts a Timer; the Timer's message
 * reaches handlerAdapter, which hides the popup, adds one to the count, writes it back to the bean
 * and clears selectIndex. Taps go through ClickEvent to the ItemClickListener, so
 * setItemClickListener must be called before the first tap.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.CommunityNewFreshBean;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.utils.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommunityNewsAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    /**
     * The same list object the caller passed in, not a copy. getCount, getItem and getView read
     * it, handlerAdapter writes like state into its beans, and setList swaps it for another list.
     */
    private ArrayList<CommunityNewFreshBean> mDataResources;
    /**
     * Options for content and ad images: the thtp drawable is shown while loading, for an empty
     * URI and on failure, decoded as RGB_565 and cached in memory and on disc.
     */
    private DisplayImageOptions optionsNewsImage = null;
    /**
     * Options for post avatars: the avatar drawable is the placeholder in all three cases, with
     * the default bitmap config.
     */
    private DisplayImageOptions optionsHeadImage = null;
    private Session mSession;
    //进场动画
    private Animation animation1;
    /**
     * Position of the row whose like animation should play on its next bind. -1 means no row;
     * setSelectIndex sets it and handlerAdapter puts it back to -1.
     */
    private int selectIndex = -1;
    /**
     * IDs of the news stored in the Session, used to colour titles of rows already seen. Built in
     * the constructor and rebuilt by updateItem, but not by setList.
     */
    private ArrayList<String> newsIds;
    /**
     * At most one live Timer. runTimerTask cancels the previous one before replacing it, and
     * handlerAdapter cancels it after its first handled message.
     */
    private Timer timer;
    /**
     * Set to 1 by runTimerTask and lowered by each tick. It travels in msg.obj, which
     * handlerAdapter does not read.
     */
    private int timeStart = 0;
    /**
     * Only stored and returned through isRefreshFlag and setRefreshFlag; nothing in the adapter
     * reads it.
     */
    private boolean refreshFlag = false;

    /**
     * Leaves context, the list, the session, the image options and newsIds unset, so only an
     * adapter built with the three-argument constructor can be bound to a list.
     */
    public CommunityNewsAdapter() {
    }

    /**
     * Builds the two image option sets once, loads the shared entry animation and takes a snapshot
     * of the read news IDs from the Session.
     */
    public CommunityNewsAdapter(Context context, Activity activity, ArrayList<CommunityNewFreshBean> mDataResources) {
        this.context = context;
        this.activity = activity;
        this.mDataResources = mDataResources;
        mSession = Session.get(context);
        optionsNewsImage = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.thtp).showImageForEmptyUri(R.drawable.thtp).showImageOnFail(R.drawable.thtp).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true).build();
        optionsHeadImage = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.avatar)
                .showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // One Animation instance shared by every row. Starting it on a new popup view restarts it
        // there.
        animation1 = AnimationUtils.loadAnimation(context, R.anim.score_business_query_enter);

        // newsIds.contains is a linear scan, so each bound row costs a pass over this list.
        List<CommunityNewFreshBean> results = mSession.getAllNews();
        newsIds = new ArrayList<String>();

        for (CommunityNewFreshBean newsfreshbean : results) {
            String currid = newsfreshbean.getID();
            newsIds.add(currid);
        }
    }

    @Override
    public int getCount() {
        // The row count is taken from the current list each time, so the list must not be null.
        return mDataResources.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DataWrapper dataWrapper;
        // A fresh row is inflated and its views are looked up once and kept in the tag. A recycled
        // row gets them back from the tag, so every view state set below must be set again on each
        // bind.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params are not taken from the
            // ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.communitynewsadapter, null);

            TextView textViewHelpTop = (TextView) convertView.findViewById(R.id.textViewHelpTop);//顶部占位
            ImageView layoutLinettop = (ImageView) convertView.findViewById(R.id.layoutLinettop);
            RelativeLayout layoutTopTop = (RelativeLayout) convertView.findViewById(R.id.layoutTopTop);
            TextView jiZheCommunity = (TextView) convertView.findViewById(R.id.juMinCommunity);    //记者小区
            TextView jiZheName = (TextView) convertView.findViewById(R.id.juMinName);                //记者名字
            TextView jiZheTime = (TextView) convertView.findViewById(R.id.juMinTime);                //记者时间
            TextView jiZheHotTag = (TextView) convertView.findViewById(R.id.juMinHotTag);            //记者标签
            RelativeLayout layoutTopBottom = (RelativeLayout) convertView.findViewById(R.id.layoutTopBottom);
            ImageView juMinHeadImage = (ImageView) convertView.findViewById(R.id.jiZheHeadImage);    //段子头像
            TextView juMinName = (TextView) convertView.findViewById(R.id.jiZheName);                //段子名字
            TextView juMinCommunity = (TextView) convertView.findViewById(R.id.jiZheCommunity);        //段子小区
            TextView juMinTime = (TextView) convertView.findViewById(R.id.jiZheTime);                //段子时间
            TextView juMinHotTag = (TextView) convertView.findViewById(R.id.jiZheHotTag);            //段子标签
            ImageView imageViewcontent = (ImageView) convertView.findViewById(R.id.imageViewcontent);        //内容图片
            TextView textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);                //标题
            RelativeLayout layoutjiZheYulu = (RelativeLayout) convertView.findViewById(R.id.layoutjiZheYulu);
            TextView jiZheXiaoBianContent = (TextView) convertView.findViewById(R.id.jiZheXiaoBianContent);    //语录
            RelativeLayout layoutLeftClick = (RelativeLayout) convertView.findViewById(R.id.layoutLeftClick);    //左边支持按钮
            ImageView imageComSupport = (ImageView) convertView.findViewById(R.id.imageComSupport);        //支持图标
            TextView textComSupportCounts = (TextView) convertView.findViewById(R.id.textComSupportCounts);    //支持次数
            LinearLayout ll_popupLayout = (LinearLayout) convertView.findViewById(R.id.ll_popupLayout);    //动画
            RelativeLayout layoutMiddleClick = (RelativeLayout) convertView.findViewById(R.id.layoutMiddleClick);    //中间评论按钮
            ImageView imageComments = (ImageView) convertView.findViewById(R.id.imageComments);        //评论图标
            TextView textComments = (TextView) convertView.findViewById(R.id.textComments);                //评论次数
            RelativeLayout layoutRightClick = (RelativeLayout) convertView.findViewById(R.id.layoutRightClick);    //右边扩散按钮
            ImageView imageComShare = (ImageView) convertView.findViewById(R.id.imageComShare);            //扩散图标
            TextView textComShare = (TextView) convertView.findViewById(R.id.textComShare);                    //扩散次数
            RelativeLayout rlt_parent = (RelativeLayout) convertView.findViewById(R.id.rlt_parent);        //非广告的layout
            ImageView iv_guanggao = (ImageView) convertView.findViewById(R.id.iv_guanggao);    //mogo广告图片
            dataWrapper = new DataWrapper(textViewHelpTop, layoutLinettop, layoutTopTop, jiZheCommunity, jiZheName, jiZheTime, jiZheHotTag, layoutTopBottom, juMinHeadImage, juMinName, juMinCommunity, juMinTime,
                    juMinHotTag, imageViewcontent, textViewTitle, layoutjiZheYulu, jiZheXiaoBianContent, layoutLeftClick, imageComSupport, textComSupportCounts, ll_popupLayout, layoutMiddleClick, imageComments, textComments,
                    layoutRightClick, imageComShare, textComShare, rlt_parent, iv_guanggao);
            // The holder is stored in the tag so the else branch can skip the findViewById calls
            // on later binds.
            convertView.setTag(dataWrapper);
        } else {
            dataWrapper = (DataWrapper) convertView.getTag();
        }

        // Every view comes from the holder whichever branch ran, so the rest of getView does not
        // care whether the row is new or recycled.
        TextView textViewHelpTop = dataWrapper.textViewHelpTop;
        ImageView layoutLinettop = dataWrapper.layoutLinettop;
        RelativeLayout layoutTopTop = dataWrapper.layoutTopTop;
        TextView jiZheCommunity = dataWrapper.jiZheCommunity;
        TextView jiZheName = dataWrapper.jiZheName;
        TextView jiZheTime = dataWrapper.jiZheTime;
        TextView jiZheHotTag = dataWrapper.jiZheHotTag;
        RelativeLayout layoutTopBottom = dataWrapper.layoutTopBottom;
        ImageView juMinHeadImage = dataWrapper.juMinHeadImage;
        TextView juMinName = dataWrapper.juMinName;
        TextView juMinCommunity = dataWrapper.juMinCommunity;
        TextView juMinTime = dataWrapper.juMinTime;
        TextView juMinHotTag = dataWrapper.juMinHotTag;
        ImageView imageViewcontent = dataWrapper.imageViewcontent;
        TextView textViewTitle = dataWrapper.textViewTitle;
        RelativeLayout layoutjiZheYulu = dataWrapper.layoutjiZheYulu;
        TextView jiZheXiaoBianContent = dataWrapper.jiZheXiaoBianContent;
        RelativeLayout layoutLeftClick = dataWrapper.layoutLeftClick;
        ImageView imageComSupport = dataWrapper.imageComSupport;
        TextView textComSupportCounts = dataWrapper.textComSupportCounts;
        LinearLayout ll_popupLayout = dataWrapper.ll_popupLayout;
        RelativeLayout layoutMiddleClick = dataWrapper.layoutMiddleClick;
        ImageView imageComments = dataWrapper.imageComments;
        TextView textComments = dataWrapper.textComments;
        RelativeLayout layoutRightClick = dataWrapper.layoutRightClick;
        ImageView imageComShare = dataWrapper.imageComShare;
        TextView textComShare = dataWrapper.textComShare;
        RelativeLayout rlt_parent = dataWrapper.rlt_parent;
        ImageView iv_guanggao = dataWrapper.iv_guanggao;

        //第一项隐藏顶部占位，其余显示
        if (position == 0) {
            // Row 0 hides the top spacer (GONE) and the divider image (INVISIBLE, so its space
            // stays). Every other row shows both.
            textViewHelpTop.setVisibility(View.GONE);
            layoutLinettop.setVisibility(View.INVISIBLE);
        } else {
            textViewHelpTop.setVisibility(View.VISIBLE);
            layoutLinettop.setVisibility(View.VISIBLE);
        }

        // Bean for this row. The position must be inside the list, as the framework only asks for
        // positions below getCount.
        CommunityNewFreshBean newsFreshBean = mDataResources.get(position);

        //添加mogo广告图片加载，不是广告则不显示
        String link = newsFreshBean.getMogoUrl();
        // Ad rows show only iv_guanggao and return early. Headers, counters and click listeners
        // are left as the recycled view had them, but they sit inside rlt_parent, which is GONE.
        if (!TextUtils.isEmpty(link)) {
            iv_guanggao.setVisibility(View.VISIBLE);
            rlt_parent.setVisibility(View.GONE);

            String fianlImageUrl = link;
            ImageManager.load(fianlImageUrl, iv_guanggao, optionsNewsImage);

            return convertView;
        }
        // A recycled view may come from an ad row, so the ad image is hidden and the normal layout
        // is shown again.
        iv_guanggao.setVisibility(View.GONE);
        rlt_parent.setVisibility(View.VISIBLE);

        String markSingleID = newsFreshBean.getID();
        String type = newsFreshBean.getType();
        String imagePic = newsFreshBean.getPic();            //内容图片URL
        String title = newsFreshBean.getTitle();                //标题


        String comment = newsFreshBean.getComments();        //评论次数
        String zans = newsFreshBean.getSupports();            //赞次数
        String shares = newsFreshBean.getShares();            //分享次数
        String timeString = newsFreshBean.getTime();            //时间
        String publisherNameString = newsFreshBean.getPublisherName();    //记者/段子名字
        String avatar = newsFreshBean.getAvatar();            //头像
        String quotations = newsFreshBean.getQuotations();    //语录
        String comNameString = newsFreshBean.getComName();    //小区名字
        String moldString = newsFreshBean.getMold();                //标签类型
        // Only "0" and "1" are tested below. For "1" the heart is shown filled and the count gold.
        String supptypeString = newsFreshBean.getSuppType(); //0 未赞过    1已赞过

        // Reporter item: shows the reporter header and hides the post header. The quotation block
        // starts visible and the quotation check below may hide it.
        if (TextUtils.equals("0", type)) {
            layoutTopTop.setVisibility(View.VISIBLE);//显示记者
            layoutTopBottom.setVisibility(View.GONE);//隐藏段子
            layoutjiZheYulu.setVisibility(View.VISIBLE);

            //--------------------------------设置头部相关信息----------------------------
            //小区
            String communityNameLocalString = PublicDataTool.userForm.getComName();
            // An empty community name, or the literal text "null", falls back to the logged-in
            // user's community from PublicDataTool.userForm.
            if (!TextUtils.isEmpty(comNameString)) {
                if (!TextUtils.equals(comNameString, "null")) {
                    jiZheCommunity.setText(comNameString);
                } else {
                    jiZheCommunity.setText(communityNameLocalString);
                }
            } else {
                jiZheCommunity.setText(communityNameLocalString);
            }
            //名字
            if (TextUtils.isEmpty(publisherNameString)) {
                // A missing publisher name is replaced by a fixed placeholder label.
                publisherNameString = "匿名";
            }
            jiZheName.setText(publisherNameString);
            //时间
            if (TextUtils.isEmpty(timeString)) {
                timeString = "";
            }
            jiZheTime.setText(timeString);
            //标签
            method_loadHotTag(jiZheHotTag, moldString);
            //寄语
            jiZheXiaoBianContent.setText(!TextUtils.isEmpty(quotations) ? quotations : "");
            //语录
            if (!TextUtils.isEmpty(quotations)) {
                // The literal text "null" counts as no quotation, just like an empty one: the
                // block is hidden and its text cleared so a recycled row shows nothing stale.
                if (TextUtils.equals(quotations, "null")) {
                    layoutjiZheYulu.setVisibility(View.GONE);
                    jiZheXiaoBianContent.setText("");
                } else {
                    layoutjiZheYulu.setVisibility(View.VISIBLE);
                    jiZheXiaoBianContent.setText(quotations);
                }
            } else {
                layoutjiZheYulu.setVisibility(View.GONE);
                jiZheXiaoBianContent.setText("");
            }
        } else if (TextUtils.equals("1", type)) {//(1)段子

            // Post item: hides the reporter header and shows the post header, with the same
            // quotation handling as the reporter branch.
            layoutTopTop.setVisibility(View.GONE);//隐藏记者
            layoutTopBottom.setVisibility(View.VISIBLE);//显示段子
            layoutjiZheYulu.setVisibility(View.VISIBLE);
            //--------------------------------设置头部相关信息----------------------------
            //头像
            if (!TextUtils.isEmpty(avatar)) {
                // With an avatar URL, a sized image is loaded. Without one, the old image is
                // cleared and a default background is set so the recycled row shows no stale
                // avatar.
                method_loadHeadImage(juMinHeadImage, avatar);
            } else {
                juMinHeadImage.setImageDrawable(null);
                juMinHeadImage.setBackgroundResource(R.drawable.pinglun_touxiang);
            }
            //名字
            if (TextUtils.isEmpty(publisherNameString)) {
                publisherNameString = "匿名";
            }
            juMinName.setText(publisherNameString);
            //小区
            String communityNameLocalString = PublicDataTool.userForm.getComName();
            // Same fallback as the reporter header: empty or "null" falls back to the user's own
            // community.
            if (!TextUtils.isEmpty(comNameString)) {
                if (!TextUtils.equals(comNameString, "null")) {
                    juMinCommunity.setText(comNameString);
                } else {
                    juMinCommunity.setText(communityNameLocalString);
                }
            } else {
                juMinCommunity.setText(communityNameLocalString);
            }
            //时间
            if (TextUtils.isEmpty(timeString)) {
                timeString = "";
            }
            juMinTime.setText(timeString);
            //标签
            juMinHotTag.setVisibility(View.VISIBLE);
            // Post rows always show the same tag text, colour and background, unlike reporter
            // rows, whose tag depends on the mold value.
            juMinHotTag.setText(context.getResources().getString(R.string.jingxuanshuoshuo));
            juMinHotTag.setTextColor(context.getResources().getColor(R.color.red2));
            juMinHotTag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jumintucaoc));

            //语录
            if (!TextUtils.isEmpty(quotations)) {
                if (TextUtils.equals(quotations, "null")) {
                    layoutjiZheYulu.setVisibility(View.GONE);
                    jiZheXiaoBianContent.setText("");
                } else {
                    layoutjiZheYulu.setVisibility(View.VISIBLE);
                    jiZheXiaoBianContent.setText(quotations);
                }
            } else {
                layoutjiZheYulu.setVisibility(View.GONE);
                jiZheXiaoBianContent.setText("");
            }
        }
        //---------------------------------设置中间内容领域有关信息-----------------
        //加载内容图片
        method_loadNewsImage(imageViewcontent, imagePic);
        //title
        if (!TextUtils.isEmpty(title)) {

            // Session.SmileParser turns the title text into the CharSequence that is shown.
            CharSequence resultString = Session.SmileParser(context, title);
            textViewTitle.setText(resultString);

            // A title whose id is in newsIds, and the quotation text too, gets the newsselectcolor
            // colour. Other rows get gray13 for the title and gray34 for the quotation. With an
            // empty title, both colours stay as the recycled view had them.
            if (newsIds.contains(markSingleID)) {
                int colorSelect = context.getResources().getColor(R.color.newsselectcolor);
                textViewTitle.setTextColor(colorSelect);
                jiZheXiaoBianContent.setTextColor(colorSelect);
                LogUtils.D("itchen--newsIds.contains(markSingleID)");
            } else {
                int colorNomal = context.getResources().getColor(R.color.gray13);
                textViewTitle.setTextColor(colorNomal);
                int colorXiaobian = context.getResources().getColor(R.color.gray34);
                jiZheXiaoBianContent.setTextColor(colorXiaobian);
            }
        } else {
            textViewTitle.setText("");
        }
        //---------------------------------设置底部的页面相关信息---------------------
        //支持次数
        textComSupportCounts.setText(!TextUtils.isEmpty(zans) ? zans : "");
        // An empty count is taken as 0; "12" gives 12. The same string is also shown as-is in
        // textComSupportCounts.
        int zanCount = TextUtils.isEmpty(zans) ? 0 : Integer.parseInt(zans);

        // Only the selected row plays the like animation. Every other row is first reset to the
        // unliked look, and suppType "1" then overrides that with the liked icon and gold colour.
        // Values other than "0" or "1" keep the unliked look.
        if (position == selectIndex) {

            click_supportsLater(true, imageComSupport, ll_popupLayout, zanCount, textComSupportCounts);
        } else {
            click_supportsLater(false, imageComSupport, ll_popupLayout, zanCount, textComSupportCounts);
            if (TextUtils.equals(supptypeString, "0")) {
                imageComSupport.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zanxinb));
                textComSupportCounts.setTextColor(context.getResources().getColor(R.color.gray09));
            } else if (TextUtils.equals(supptypeString, "1")) {
                imageComSupport.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zanxinh));
                textComSupportCounts.setTextColor(context.getResources().getColor(R.color.gold5));
            }
        }

        //评论次数
        textComments.setText(!TextUtils.isEmpty(comment) ? comment : "");
        //分享次数
        if (TextUtils.isEmpty(shares)) {
            shares = "";
        }
        textComShare.setText(shares);
        //支持的点击
        layoutLeftClick.setOnClickListener(new ClickEvent(newsFreshBean, position));
        //评论的点击
        if (!TextUtils.isEmpty(comment)) {
            if (!TextUtils.equals(comment, "0")) {
                layoutMiddleClick.setOnClickListener(new ClickEvent(newsFreshBean, position));
            } else {
                layoutMiddleClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
        //扩散的点击
        layoutRightClick.setOnClickListener(new ClickEvent(newsFreshBean, position));

        return convertView;
    }

    /**
     * Receiver of all three button taps. It is null until setItemClickListener is called, and
     * ClickEvent calls it without a check.
     */
    private ItemClickListener _itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this._itemClickListener = itemClickListener;

    }

    /**
     * 按钮点击事件
     */
    private final class ClickEvent implements View.OnClickListener {
        /**
         * Position and bean captured when the row was bound, passed unchanged to the
         * ItemClickListener.
         */
        private int position;
        private Object object;

        public ClickEvent(Object object, int position) {
            this.object = object;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // One ClickEvent class serves all three buttons and picks the callback by the view id.
            // In each branch the call is skipped when DoubleClickListener.isFastDoubleClick
            // returns true.
            switch (v.getId()) {

                case R.id.layoutLeftClick:
                    if (!DoubleClickListener.isFastDoubleClick()) {
                        _itemClickListener.supportClick(this.object, position);
                    }
                    break;
                case R.id.layoutMiddleClick:
                    if (!DoubleClickListener.isFastDoubleClick()) {
                        _itemClickListener.commentClick(this.object, position);
                    }
                    break;
                case R.id.layoutRightClick:
                    if (!DoubleClickListener.isFastDoubleClick()) {
                        _itemClickListener.wrapContentClick(this.object, position);
                    }
                    break;
            }
        }

    }

    /**
     * Holds one row's views so they are looked up only once. The constructor matches each field to
     * the argument of the same name, while getView passes the jiZhe views it read from the juMin
     * layout ids and the other way round, so each field holds the view from the opposite-prefixed
     * id.
     */
    public final class DataWrapper {
        public TextView textViewHelpTop;
        public ImageView layoutLinettop;
        public RelativeLayout layoutTopTop;            //顶部上
        public TextView juMinCommunity;        //段子小区
        public TextView juMinName;            //段子名字
        public TextView juMinTime;            //段子时间
        public TextView juMinHotTag;            //段子标签
        public RelativeLayout layoutTopBottom;        //顶部下
        public ImageView juMinHeadImage;    //段子头像
        public TextView jiZheName;            //记者名字
        public TextView jiZheCommunity;        //记者小区
        public TextView jiZheTime;            //记者时间
        public TextView jiZheHotTag;        //记者标签
        public ImageView imageViewcontent;    //内容图片
        public TextView textViewTitle;            //标题
        public RelativeLayout layoutjiZheYulu;        //语录
        public TextView jiZheXiaoBianContent;    //语录内容
        public RelativeLayout layoutLeftClick;    //左边支持按钮
        public ImageView imageComSupport;        //支持图标
        public TextView textComSupportCounts;    //支持次数
        public LinearLayout ll_popupLayout;    //动画
        public RelativeLayout layoutMiddleClick;    //中间评论按钮
        public ImageView imageComments;        //评论图标
        public TextView textComments;            //评论次数
        public RelativeLayout layoutRightClick;    //右边扩散按钮
        public ImageView imageComShare;        //扩散图标
        public TextView textComShare;            //扩散次数
        public RelativeLayout rlt_parent;    //非广告的layout
        public ImageView iv_guanggao;    //mogo广告的图片

        /**
         * Only assigns fields; it has no logic and keeps no other state.
         */
        public DataWrapper(TextView textViewHelpTop, ImageView layoutLinettop, RelativeLayout layoutTopTop, TextView jiZheCommunity, TextView jiZheName, TextView jiZheTime, TextView jiZheHotTag,
                           RelativeLayout layoutTopBottom, ImageView juMinHeadImage, TextView juMinName, TextView juMinCommunity, TextView juMinTime, TextView juMinHotTag, ImageView imageViewcontent,
                           TextView textViewTitle, RelativeLayout layoutjiZheYulu, TextView jiZheXiaoBianContent, RelativeLayout layoutLeftClick, ImageView imageComSupport, TextView textComSupportCounts,
                           LinearLayout ll_popupLayout, RelativeLayout layoutMiddleClick, ImageView imageComments, TextView textComments, RelativeLayout layoutRightClick, ImageView imageComShare,
                           TextView textComShare, RelativeLayout rlt_parent, ImageView iv_guanggao) {
            this.textViewHelpTop = textViewHelpTop;
            this.layoutLinettop = layoutLinettop;
            this.layoutTopTop = layoutTopTop;
            this.juMinCommunity = juMinCommunity;
            this.juMinName = juMinName;
            this.juMinTime = juMinTime;
            this.juMinHotTag = juMinHotTag;
            this.layoutTopBottom = layoutTopBottom;
            this.juMinHeadImage = juMinHeadImage;
            this.jiZheName = jiZheName;
            this.jiZheCommunity = jiZheCommunity;
            this.jiZheTime = jiZheTime;
            this.jiZheHotTag = jiZheHotTag;
            this.imageViewcontent = imageViewcontent;
            this.textViewTitle = textViewTitle;
            this.layoutjiZheYulu = layoutjiZheYulu;
            this.jiZheXiaoBianContent = jiZheXiaoBianContent;
            this.layoutLeftClick = layoutLeftClick;
            this.imageComSupport = imageComSupport;
            this.textComSupportCounts = textComSupportCounts;
            this.ll_popupLayout = ll_popupLayout;
            this.layoutMiddleClick = layoutMiddleClick;
            this.imageComments = imageComments;
            this.textComments = textComments;
            this.layoutRightClick = layoutRightClick;
            this.imageComShare = imageComShare;
            this.textComShare = textComShare;
            this.rlt_parent = rlt_parent;
            this.iv_guanggao = iv_guanggao;
        }
    }

    /**
     * 标签_记者
     */
    private void method_loadHotTag(TextView textView, String moldString) {
        // Empty mold clears the text and hides the tag. "1" and "2" each set their own text,
        // colour and background. "0" and any other value hide the tag and keep its old text.
        if (!TextUtils.isEmpty(moldString)) {
            textView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(moldString, "0")) {
                textView.setVisibility(View.GONE);
            } else if (TextUtils.equals(moldString, "1")) {
                textView.setText("推广");
                textView.setTextColor(context.getResources().getColor(R.color.gold5));
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tuiguangc));
            } else if (TextUtils.equals(moldString, "2")) {
                textView.setText("物业");
                textView.setTextColor(context.getResources().getColor(R.color.wuyeb));
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wuyec));
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the index. The animation starts when the caller next triggers a rebind and
     * getView reaches that position.
     */
    public void setSelectIndex(int markIndex) {
        selectIndex = markIndex;
    }

    /**
     * Rebuilds the read-ID snapshot from the Session. When the Session holds no news, the list is
     * not redrawn, so rows already drawn keep their old title colours.
     */
    public void updateItem() {
        List<CommunityNewFreshBean> results = mSession.getAllNews();
        newsIds = new ArrayList<String>();

        for (CommunityNewFreshBean newsfreshbean : results) {
            String currid = newsfreshbean.getID();
            newsIds.add(currid);
        }

        if (!newsIds.isEmpty()) {
            notifyDataSetChanged();
        }
    }


    /**
     * 加载段子的头像
     */
    private void method_loadHeadImage(ImageView imageViewHead, String headPic) {
        // The requested size is the view size from Session.getSoWidth and getSoHeight, each plus
        // Session.ONE_BAIPX. Session.getImageURL turns that size and the raw path into the URL to
        // load.
        int soWidth = Session.getSoWidth(activity, imageViewHead) + Session.ONE_BAIPX;
        int soHeight = Session.getSoHeight(imageViewHead) + Session.ONE_BAIPX;
        String finalImageUrl = Session.getImageURL(headPic, soWidth, soHeight);
        ImageManager.load(finalImageUrl, imageViewHead, optionsHeadImage);
    }

    /**
     * 加载新闻的图片
     */
    private void method_loadNewsImage(ImageView imageViewcontent, String imagePic) {
        int soWidth = Session.getSoWidth(activity, imageViewcontent) + Session.ONE_BAIPX;
        int soHeight = Session.getSoHeight(imageViewcontent) + Session.ONE_BAIPX;
        // Scale type is set on every bind, so a recycled view always crops to fill.
        imageViewcontent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String finalImageUrl = Session.getImageURL(imagePic, soWidth, soHeight);
        ImageManager.load(finalImageUrl, imageViewcontent, optionsNewsImage);
    }

    /**
     * 添加点击后的动画与数量增加
     */
    public void click_supportsLater(boolean isClickSupport, final ImageView imageSupport, final View popuView, final int supportCounts, final TextView textViewSupportCounts) {

        // Liked state: filled heart, visible popup with the entry animation, gold count. The popup
        // and count views are kept in the Session so handlerAdapter can reach them later without
        // the row. A second selection replaces them, so only the latest row is updated.
        if (isClickSupport) {
            imageSupport.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zanxinh));
            popuView.setVisibility(View.VISIBLE);
            popuView.startAnimation(animation1);
            mSession.setPopuView(popuView);

            textViewSupportCounts.setTextColor(context.getResources().getColor(R.color.gold5));
            mSession.setTextViewSupportCounts(textViewSupportCounts);

            runTimerTask();
        } else {
            // Unliked state: outline heart, hidden popup, gray count. getView uses this as the
            // reset for every row that is not selected.
            imageSupport.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zanxinb));
            popuView.setVisibility(View.GONE);
            textViewSupportCounts.setTextColor(context.getResources().getColor(R.color.gray09));
        }
    }

    /**
     * A Handler built with no Looper argument belongs to the thread that constructs the adapter.
     * Its handleMessage changes views, so that thread has to be the UI thread.
     */
    private Handler handlerAdapter = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hides the stored popup, reads the stored count text and adds one: "12" becomes 13,
            // and empty becomes 1. The new value is written back to the bean at selectIndex with
            // suppType "1", so a later rebind keeps the liked state.
            if (msg.what == 1) {
                mSession.getPopuView().setVisibility(View.GONE);

                String curSupportsCountString = mSession.getTextViewSupportCounts().getText().toString();
                int lastSupports = 0;

                if (!TextUtils.isEmpty(curSupportsCountString)) {
                    lastSupports = Integer.parseInt(curSupportsCountString);
                }

                lastSupports = lastSupports + 1;
                mSession.getTextViewSupportCounts().setText(String.valueOf(lastSupports));
                /**
                 * 更新list 的 支持数，和标识
                 */
                mDataResources.get(selectIndex).setSuppType("1");
                mDataResources.get(selectIndex).setSupports(String.valueOf(lastSupports));
                // Clearing selectIndex stops the next rebind from playing the animation again.
                // Cancelling the timer stops further ticks, so only the first message does work.
                selectIndex = -1;
                timer.cancel();
            }
        }
    };

    /**
     * Each call cancels the previous Timer, drops its queued messages, then creates a new Timer
     * and replaces the field, so only the most recent one is running.
     */
    public void runTimerTask() {
        if (timer != null) {
            timer.cancel();
        }
        handlerAdapter.removeMessages(1);
        timer = new Timer();
        // Reset before scheduling so each new task starts its countdown from 1.
        timeStart = 1;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                Message msg = new Message();
                msg.what = 1;
                msg.obj = timeStart;
                handlerAdapter.sendMessage(msg);
                timeStart--;
            }
        };
        // First tick at delay 0, then every 1000 ms, on the Timer's own background thread. The
        // task only posts a message, and all view work happens in handlerAdapter.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Returns the flag last stored by setRefreshFlag, false by default.
     */
    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    /**
     * Replaces the shared list and redraws. newsIds and selectIndex are left as they are, so a
     * pending selectIndex now refers to the new list.
     */
    public void setList(ArrayList<CommunityNewFreshBean> mDataResources) {
        this.mDataResources = mDataResources;
        notifyDataSetChanged();
    }


    /**
     * 内容领域TextView满足条件出现省略号
     */
    private class OnGlobalLayoutListenerMineDeleted implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Cuts the text to a line limit and ends it with three dots, once layout has given the
         * TextView its line count.
         */
        private TextView textContent;
        private int lineLimit;

        public OnGlobalLayoutListenerMineDeleted(TextView textdeleted, int lineLimit) {
            this.textContent = textdeleted;
            this.lineLimit = lineLimit;
        }

        @Override
        public void onGlobalLayout() {
            // Nothing changes unless the text has more than lineLimit lines. lineLimit must be at
            // least 1, because getLineEnd is called with lineLimit - 1.
            int count = textContent.getLineCount();
            if (count > lineLimit) {
                // Example with lineLimit 2: if line index 1 ends at character 40, the text becomes
                // characters 0 to 36 plus "...". The end of the kept line must be at least 3 for
                // subSequence to be valid.
                int lineEndIndex = textContent.getLayout().getLineEnd(lineLimit - 1);
                String finalResult = textContent.getText().subSequence(0, lineEndIndex - 3) + "...";
                textContent.setText(finalResult);
            }
        }
    }

}
