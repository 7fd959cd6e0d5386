/*
 * Binds a list of MarketItemBean comments to service_market_listitemnew rows. Each row shows an
 * avatar, a name (with an official suffix for user type "1"), a time, and content prefixed with
 * the reply target when the comment answers someone. The reply button writes the chosen target
 * into the shared Session and puts a "回复name:" hint on the host's EditText. It then asks
 * MarketShowPanelListener to show the input panel, so the host reads the reply target back from
 * Session when sending. getView also writes each bound row's user id into Session as it goes.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketItemBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.listener.MarketShowPanelListener;
import com.o2o.app.views.CircleImageView;

import java.util.List;

public class MarketItemAdapter extends BaseAdapter {

    private Context context;

    private List<MarketItemBean> list;

    /**
     * EditText owned by the host screen. showEdit changes only its hint, focus mode and cursor,
     * never its text.
     */
    private EditText replyEdit;

    private MarketShowPanelListener marketShowPanelListener;

    public String itemUseId;

    /**
     * Shared state the reply flow writes into and the host reads back. Several rows write to the
     * same object.
     */
    private Session session;

    private Activity activity;

    /**
     * The avatar drawable serves as placeholder while loading, for an empty URI and on failure.
     * Results are cached in memory and on disk.
     */
    private DisplayImageOptions optionsHeadImage;

    public MarketItemAdapter(Context context, Activity _activity,
                             Session mSession, List<MarketItemBean> list,
                             EditText replyEdit, String itemUseId,
                             MarketShowPanelListener marketListener) {
        super();
        this.context = context;
        this.list = list;
        this.replyEdit = replyEdit;
        this.itemUseId = itemUseId;
        this.session = mSession;
        this.activity = _activity;
        this.marketShowPanelListener = marketListener;

        optionsHeadImage = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.avatar)
                .showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar).cacheInMemory(true)
                .cacheOnDisc(true).build();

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Myhold mh = null;
        // The holder is created and filled only for a fresh inflation. A recycled row reuses the
        // Myhold in its tag, so all six lookups happen once per view.
        if (convertView == null) {
            mh = new Myhold();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.service_market_listitemnew, null);

            mh.iv_headpic = (CircleImageView) convertView.findViewById(R.id.iv_headpic);
            mh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            mh.btn_huifu = (Button) convertView.findViewById(R.id.btn_huifu);
            mh.iv_dianxian = (ImageView) convertView.findViewById(R.id.iv_dianxian);

            convertView.setTag(mh);
        } else {
            mh = (Myhold) convertView.getTag();
        }
        // Same bracket-token pattern as elsewhere, for example "[abc]". It is passed to
        // ExpressionUtil for every content string below.
        String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
        MarketItemBean bean = list.get(position);

        // 评论人ID
        final String userIDOther = bean.getUserId();
        // Runs for every bound row, so after scrolling Session holds the id of whichever row was
        // bound last. The click handler therefore compares against its own captured userIDOther,
        // not this value.
        session.setUserIDOther(userIDOther);
        final String userIDMy = session.getUserIDMy();

        // 头像
        String imageUrl = bean.getAvatar();

        // The avatar URL is sized to the measured view with no extra margin added.
        int soWidth_pulisher = Session.getSoWidth(activity, mh.iv_headpic);
        int soHeight_pulisher = Session.getSoHeight(mh.iv_headpic);
        String finalImageUrl = Session.getImageURL(imageUrl, soWidth_pulisher,
                soHeight_pulisher);

        ImageManager.load(finalImageUrl, mh.iv_headpic, optionsHeadImage);

        mh.tv_time.setText(bean.getCommentTime());
        // 被回复者名称
        String name = null;
        // 评论者名称
        if (!TextUtils.isEmpty(bean.getName())) {
            if (bean.getUserType() != null && bean.getUserType().equals("1")) {
                mh.tv_name.setText(bean.getName() + "（官方）");
            } else {
                mh.tv_name.setText(bean.getName());
            }
        } else {
            if (bean.getUserType() != null && bean.getUserType().equals("1")) {
                mh.tv_name.setText("匿名（官方）");
            } else {
                mh.tv_name.setText("匿名");
            }
        }
        // 待回复者名字
        if (!TextUtils.isEmpty(bean.getReplyName())) {
            name = bean.getReplyName();
        } else {
            name = "匿名";
        }
        // 评论时间
        mh.tv_time.setText(bean.getCommentTime());
        // 判断是否为回复他人的评论
        if (bean.getReplyId() == null || bean.getReplyId().equals("0")) {
            try {
                SpannableString spannableString = ExpressionUtil
                        .getExpressionString(context, bean.getContent(), zhengze);
                SmileyParser2 parser = new SmileyParser2(
                        context);
                mh.tv_des.setText(parser.replace(spannableString));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // 判断显示（官方）
            if (bean.getReplyType() != null && bean.getReplyType().equals("1")) {
                try {
                    SpannableString spannableString = ExpressionUtil
                            .getExpressionString(context,
                                    "回复" + name + "（官方）:"
                                            + bean.getContent(), zhengze);
                    SmileyParser2 parser = new SmileyParser2(
                            context);
                    mh.tv_des.setText(parser.replace(spannableString));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    SpannableString spannableString = ExpressionUtil
                            .getExpressionString(context,
                                    ("回复" + name + ":" + bean.getContent()),
                                    zhengze);
                    SmileyParser2 parser = new SmileyParser2(
                            context);
                    mh.tv_des.setText(parser.replace(spannableString));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        // 真实回复者
        final String replayerName = bean.getName();
        // 回复者类型
        final String replayerType = bean.getUserType();

        // A new listener is set on each bind, replacing the one from the row this view showed
        // before, so taps always act on the current bean.
        mh.btn_huifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不能自己回复自己
                if (!userIDOther.equals(userIDMy)) {
                    String replayContent = "回复" + replayerName + ":";
                    showEdit(replayContent);

                    // 回复者类型
                    session.setReplayerType(replayerType);
                    // 被回复者ID
                    session.setReplayId(userIDOther);
                    // 被回复者姓名
                    session.setReplayWho(replayerName);
                    // 表示此评论，不是回复帖子，而是回复别人的评论
                    session.setReplayClick(true);
                } else {
                    Session.displayToastShort(context, "您不能自己回复自己");
                }
            }
        });

        // Every row except the last shows the iv_dianxian divider. INVISIBLE rather than GONE
        // keeps the last row the same height as the others.
        int lastPosition = getCount() - 1;
        if (lastPosition != position) {
            mh.iv_dianxian.setVisibility(View.VISIBLE);
        } else {
            mh.iv_dianxian.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class Myhold {
        CircleImageView iv_headpic;
        TextView tv_name, tv_time, tv_des;
        ImageView iv_dianxian;
        Button btn_huifu;
    }

    /**
     * The parameter holds the whole hint, for example "回复A:". The cursor moves to the end of any
     * text already typed, and only then is the listener asked to show the panel.
     */
    private void showEdit(String name) {
        replyEdit.setHint(name);
        replyEdit.setFocusableInTouchMode(true);
        Editable etext = replyEdit.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);

        marketShowPanelListener.marketShowPanel(true);
    }

}
