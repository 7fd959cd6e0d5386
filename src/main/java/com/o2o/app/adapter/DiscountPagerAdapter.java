/*
 * Supplies ViewPager pages for a list of image URLs, inflating one discount_item_pager_image
 * layout per position and removing it again in destroyItem. instantiateItem builds a size-specific
 * URL through Session, loads it with the passed-in ImageLoader and options3, and switches the
 * page's spinner from the loading callbacks. A static displayedImages list, shared by all
 * instances, records which URIs have already faded in, and taps on a page go through ImageClick.
 */
package com.o2o.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Pages through the coupon's images. Each page is its own inflated layout, and a tap opens
 * ImagePagerOneActivity (the full-screen viewer) with every URL and the tapped index.
 */
public class DiscountPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private List<String> mData;
    private ImageLoader imgloader;
    /**
     * Transparent while loading and for an empty URI, thtp on failure, waits 1000 ms before
     * loading, decodes as RGB_565, caches in memory and on disc, and fades in over 500 ms.
     */
    private DisplayImageOptions options3 = null;
    private Context mContext;
    private String mold;
    private Activity activity;

    public DiscountPagerAdapter(Context context, Activity activity, ImageLoader imgloader, List<String> mData, String _mold) {
        this.mContext = context;
        this.activity = activity;
        this.mData = mData;
        this.imgloader = imgloader;
        this.mold = _mold;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options3 = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.color.transparent)// 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.color.transparent)// 设置图片Uri为空或是错误的时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(1000)// 下载前的延迟时间（毫秒）
                .showImageOnFail(R.drawable.thtp)// 从外部网络下载图片失败
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .cacheOnDisc(true).build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page layout that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the inflated layout itself as the page key.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container is passed for layout params only; the page is attached later by addView.
        View imageLayout = inflater.inflate(R.layout.discount_item_pager_image, container, false);
        assert imageLayout != null;
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final Button textViewMold = (Button) imageLayout.findViewById(R.id.textViewMold);
        // The mold button starts hidden on every page.
        textViewMold.setVisibility(View.GONE);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        String imageurl = mData.get(position);

        int soWidth = Session.getSoWidth(activity, 1);
        // Width and height from Session go into Session.getImageURL, which builds the URL that is
        // requested and logged.
        int soHeight = Session.getSoHeight(activity, 3);
        String finalImageUrl = Session.getImageURL(imageurl, soWidth, soHeight);

        LogUtils.D("itchen--优惠券详情-" + finalImageUrl);

        imgloader.displayImage(finalImageUrl, imageView, options3, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                spinner.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);
                ImageView imageView = (ImageView) view;

                // Only the first completed load of a given URI plays the 500 ms fade and records
                // it; later loads of the same URI, from any adapter instance, skip this step.
                if ((displayedImages.contains(imageUri) ? 0 : 1) != 0) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                spinner.setVisibility(View.GONE);
            }
        });

        container.addView(imageLayout, 0);
        imageView.setLongClickable(false);
        // Both the image and its whole page get their own ImageClick carrying this position, so a
        // tap on either opens the viewer at the same index.
        imageView.setOnClickListener(new ImageClick(position, imageurl));
        imageLayout.setOnClickListener(new ImageClick(position, imageurl));
        // The long-click listener only logs and returns false, so the long press is not consumed.
        imageLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.D("imageLayout  OnLongClickListener");
                return false;
            }
        });
        return imageLayout;
    }

    /**
     * Static and synchronized, so it is shared by every adapter instance; this class only ever
     * adds to it, one entry per distinct URI.
     */
    public static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    /**
     * Makes the label visible, then picks its text from mold: "1" and "2" each set a label,
     * anything else, including null, clears and hides it again.
     */
    private void method_mold(TextView textViewMold) {

        if (textViewMold.getVisibility() == View.GONE) {
            textViewMold.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(mold, "1")) {
            textViewMold.setText(" 打折  ");
        } else if (TextUtils.equals(mold, "2")) {
            textViewMold.setText(" 优惠券  ");
        } else {
            textViewMold.setText("");
            textViewMold.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the position of the page it was attached to.
     */
    private final class ImageClick implements View.OnClickListener {
        private int index;
        private String imageurl;

        public ImageClick(int index, String imageurl) {
            this.index = index;
            this.imageurl = imageurl;
        }

        @Override
        public void onClick(View v) {
            // Copies every URL in mData, in order, into a String array under requestImageUrls,
            // next to the tapped index under index, so the viewer opens on the same image.
            ArrayList<String> urlStrings = new ArrayList<String>();
            for (int i = 0; i < mData.size(); i++) {
                String imageurl = mData.get(i);
                urlStrings.add(imageurl);
            }

            String[] arrayUrl = urlStrings.toArray(new String[urlStrings.size()]);

            Intent intent = new Intent(mContext, ImagePagerOneActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("requestImageUrls", arrayUrl);
            bundle.putInt("index", index);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Called right after startActivity so the fade/hold animation pair applies to this
            // launch.
            activity.overridePendingTransition(R.anim.fade, R.anim.hold);
        }
    }
}
