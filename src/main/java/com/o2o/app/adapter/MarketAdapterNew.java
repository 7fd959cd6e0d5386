/*
 * Binds a caller-supplied list of ListByUserBean to rows built from marketitemnew. Each row is
 * drawn in one of two ways. If the bean has a non-empty getMogoUrl, only the iv_guanggao image is
 * shown. Otherwise the rlt_item block is shown, filled with a picture, an optional bracketed time,
 * an expression-parsed title, an address and a price. View lookups are cached once per inflated
 * row in a DataWrapper held in the view tag. Both kinds of image load through ImageManager with
 * the one option set built in the constructor.
 */
package com.o2o.app.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ListByUserBean;
import com.o2o.app.newsfresh.SmileyParser2;
import com.o2o.app.utils.ExpressionUtil;
import com.o2o.app.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Both list-changing methods work on the caller's list reference. setList replaces it without
 * notifying, so the host must call notifyDataSetChanged afterwards. clearData empties the list
 * object in place and refreshes.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MarketAdapterNew extends BaseAdapter {

    private Context context;

    /**
     * Held by reference rather than copied, so changes the caller makes to this list show up on
     * the next getView. getCount needs this to be non-null.
     */
    private List<ListByUserBean> list;

    private int screenWidth;

    /**
     * Passed to Session.getSoWidth and ExpressionUtil, which take an Activity rather than the
     * plain context.
     */
    private Activity activity;

    private DisplayImageOptions options1 = null;
    private DisplayImageOptions options = null;

    public MarketAdapterNew(Context context, List<ListByUserBean> list,
                            int _screenWidth, Activity _activity) {
        super();
        this.context = context;
        this.list = list;
        this.screenWidth = _screenWidth;
        this.activity = _activity;

        // Shared by the ad image and the listing image. thtp covers loading, empty URI and
        // failure. RGB_565 halves bitmap memory compared with ARGB_8888, and results are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.thtp)
                .showImageForEmptyUri(R.drawable.thtp)
                .showImageOnFail(R.drawable.thtp)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true).build();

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
        // The row position doubles as the id, so ids shift whenever items are added or removed
        // ahead of a row.
        return position;
    }

    public void setList(ArrayList<ListByUserBean> mDataResources) {
        list = mDataResources;
    }

    /**
     * Clears the same list object the caller owns, so the caller's own reference becomes empty
     * too. When the list is null, nothing is cleared and no refresh happens.
     */
    public void clearData() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertViewInfo, ViewGroup parent) {
        ImageView imageViewContent = null;
        TextView textViewTitle = null;
        TextView textViewTime = null;
        TextView textViewAdds = null;
        TextView textViewMoney = null;
        TextView textViewQiugou = null;
        TextView textViewType = null;
        ImageView iv_guanggao = null;
        RelativeLayout rlt_item = null;

        // A fresh row is inflated with no parent and its nine children are looked up once. A
        // recycled row reads the same nine back from its DataWrapper tag. Any new child view must
        // be added to both branches and to DataWrapper.
        if (convertViewInfo == null) {
            convertViewInfo = LayoutInflater.from(context).inflate(
                    R.layout.marketitemnew, null);

            imageViewContent = (ImageView) convertViewInfo.findViewById(R.id.imageViewcontent);
            textViewTitle = (TextView) convertViewInfo.findViewById(R.id.textViewTitle);
            textViewTime = (TextView) convertViewInfo.findViewById(R.id.tv_time);
            textViewAdds = (TextView) convertViewInfo.findViewById(R.id.tv_adds);
            textViewMoney = (TextView) convertViewInfo.findViewById(R.id.tv_money);
            textViewQiugou = (TextView) convertViewInfo.findViewById(R.id.textViewQiugou);
            textViewType = (TextView) convertViewInfo.findViewById(R.id.textViewType);
            iv_guanggao = (ImageView) convertViewInfo.findViewById(R.id.iv_guanggao);
            rlt_item = (RelativeLayout) convertViewInfo.findViewById(R.id.rlt_item);

            DataWrapper data = new DataWrapper(imageViewContent, textViewTitle,
                    textViewTime, textViewAdds, textViewMoney, textViewQiugou, textViewType, iv_guanggao, rlt_item);
            convertViewInfo.setTag(data);
        } else {
            DataWrapper data = (DataWrapper) convertViewInfo.getTag();
            imageViewContent = data.imageViewContent;
            textViewTitle = data.textViewTitle;
            textViewTime = data.textViewTime;
            textViewAdds = data.textViewAdds;
            textViewMoney = data.textViewMoney;
            textViewQiugou = data.textViewQiugou;
            textViewType = data.textViewType;
            iv_guanggao = data.iv_guanggao;
            rlt_item = data.rlt_item;
        }

        ListByUserBean bean = list.get(position);
        // 广告
        String link = bean.getMogoUrl();

        // Visibility is set for both blocks on every call. A recycled row may last have been drawn
        // as the other kind, and leaving one unset would show stale content.
        if (!TextUtils.isEmpty(link)) {
            iv_guanggao.setVisibility(View.VISIBLE);
            rlt_item.setVisibility(View.GONE);

            String fianlImageUrl = link;
            ImageManager.load(fianlImageUrl, iv_guanggao, options);
        } else {
            iv_guanggao.setVisibility(View.GONE);
            rlt_item.setVisibility(View.VISIBLE);
            // 数据
            String imagePic = bean.getPic();
            int soWidth = 0;
            int soHeight = 0;
            // Each requested dimension is the view's size from Session plus Session.ONE_BAIPX.
            // getImageURL turns the picture path and these sizes into the URL that is loaded.
            soWidth = Session.getSoWidth(activity, imageViewContent) + Session.ONE_BAIPX;
            soHeight = Session.getSoHeight(imageViewContent) + Session.ONE_BAIPX;

            imageViewContent.setScaleType(ScaleType.CENTER_CROP);
            String finalImageUrl = Session.getImageURL(imagePic, soWidth,
                    soHeight);

            imageViewContent.setScaleType(ScaleType.CENTER_CROP);

            String title = bean.getBrief();
            String gainTime = bean.getTime();
            String address = bean.getAddr();

            String price = bean.getPrice();// 价格
            String dealtype = bean.getType();// 交易方式 1 求购 0 出售
            // An empty URL falls back to the local hopebuymoren drawable with CENTER_INSIDE. The
            // loaded branch sets CENTER_CROP again because a recycled view may still carry
            // CENTER_INSIDE from the fallback.
            if (!TextUtils.isEmpty(finalImageUrl)) {
                ImageManager.load(finalImageUrl, imageViewContent,
                        options);
                imageViewContent.setVisibility(View.VISIBLE);
                imageViewContent.setScaleType(ScaleType.CENTER_CROP);
            } else {
                imageViewContent.setVisibility(View.VISIBLE);
                imageViewContent.setScaleType(ScaleType.CENTER_INSIDE);
                imageViewContent.setImageResource(R.drawable.hopebuymoren);
            }
            StringBuffer infoWhole = new StringBuffer();

            // 判断信息时间是否为空
            if (!TextUtils.isEmpty(gainTime)) {
                StringBuffer stringBufferTime = new StringBuffer();
                stringBufferTime.append("【");
                stringBufferTime.append(gainTime);
                stringBufferTime.append("】");
                String finalTime = stringBufferTime.toString().trim();
                textViewTime.setText(finalTime);
                textViewTime.setVisibility(View.VISIBLE);
            } else {
                textViewTime.setVisibility(View.GONE);
            }

            // 设置文字描述
            if (!TextUtils.isEmpty(title)) {
                // Matches bracketed tokens made of ASCII letters, digits, underscores or CJK
                // ideographs. For example, "hi[abc]" matches "[abc]", while "[a b]" does not match
                // because of the space. ExpressionUtil gets this pattern along with the text.
                String zhengze = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]";
                SpannableString spannableString = ExpressionUtil
                        .getExpressionString(activity, title, zhengze);
                // The smiley replacement runs on the spannable ExpressionUtil already built, so
                // both kinds of markup end up in the title.
                SmileyParser2 parser = new SmileyParser2(
                        context);
                textViewTitle.setText(parser.replace(spannableString));
            } else {
                textViewTitle.setText("");
            }
            // An empty address is written as "" rather than skipped, so a recycled row cannot keep
            // its earlier address.
            if (!TextUtils.isEmpty(address)) {
                textViewAdds.setText(address);
            } else {
                textViewAdds.setText("");
            }
            // For "0", the buy-request label is hidden and price "50" reads "50元". For "1", the
            // label is shown and the text reads "50元以下". Any other value leaves the money text and
            // label as the recycled row last had them.
            if (dealtype.equals("0")) {
                // 出售
                textViewQiugou.setVisibility(View.GONE);
                textViewMoney.setText(price + "元");
            } else if (dealtype.equals("1")) {
                // 求购
                textViewQiugou.setVisibility(View.VISIBLE);
                textViewMoney.setText(price + "元以下");
            }
        }

        return convertViewInfo;
    }

    /**
     * View holder stored in each row's tag. Its fields mirror the nine lookups in getView, which
     * copies them back into locals on reuse.
     */
    public class DataWrapper {
        public ImageView imageViewContent = null;
        public TextView textViewTitle = null;
        public TextView textViewTime = null;
        public TextView textViewAdds = null;
        public TextView textViewMoney = null;
        public TextView textViewQiugou = null;
        public TextView textViewType = null;
        public ImageView iv_guanggao = null;
        public RelativeLayout rlt_item = null;

        public DataWrapper(ImageView imageViewContentT, TextView textViewTitleT,
                           TextView textViewTimeT, TextView textViewAddsT, TextView textViewMoneyT,
                           TextView textViewQiugouT, TextView textViewTypeT, ImageView iv_guanggaoT,
                           RelativeLayout rlt_itemT) {
            super();
            this.imageViewContent = imageViewContentT;
            this.textViewTitle = textViewTitleT;
            this.textViewTime = textViewTimeT;
            this.textViewAdds = textViewAddsT;
            this.textViewMoney = textViewMoneyT;
            this.textViewQiugou = textViewQiugouT;
            this.textViewType = textViewTypeT;
            this.iv_guanggao = iv_guanggaoT;
            this.rlt_item = rlt_itemT;
        }
    }
}
