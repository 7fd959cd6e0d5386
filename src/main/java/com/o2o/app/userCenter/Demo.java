/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, with a row
 * of small dot indicators under it, and lets the user delete the current image. onCreate copies
 * the "requestImageUrls" array into list, builds the ViewPager on an ImagePagerAdapter over that
 * list, and adds one dot per entry. It then posts CURRENTITEM messages so the handler moves the
 * pager and records the position in cindex. Page swipes update cindex and repaint the dots, while
 * btn_publish removes the entry at cindex and rebuilds both the adapter and the dots from scratch.
 * Tapping any image closes the screen with a zoom animation.
 */
package com.o2o.app.userCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Demo extends ErrorActivity implements View.OnClickListener {
    /**
     * Bundle key under which onSaveInstanceState stores the pager position; onCreate prefers it
     * over the intent's "index" extra when the activity is re-created.
     */
    private final String STATE_POSITION = "STATE_POSITION";
    // 定义ViewPager对象
    private ViewPager pager;
    /**
     * Message what-code that the handler treats as "jump to the page in msg.obj"; any other code
     * is ignored.
     */
    public final int CURRENTITEM = 222;
    // 装点点的ImageView数组
    private ArrayList<ImageView> dots;
    // 包裹点点的LinearLayout
    private LinearLayout viewGroup;
    private String[] imageUrls;
    private Button btn_publish;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    // 当前位置
    private int cindex = -1;
    private String type;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CURRENTITEM:
                    // Both senders put a boxed int position here, so the cast and unboxing match
                    // what was posted.
                    int index = (Integer) msg.obj;
                    cindex = index;
                    pager.setCurrentItem(index);
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * Mutable copy of imageUrls that the adapter, the dots and deletions all work on; imageUrls
     * itself is only assigned once, in onCreate.
     */
    private ArrayList list = new ArrayList();

    /**
     * Requires an intent carrying a "requestImageUrls" string array; a missing array makes
     * Collections.addAll throw. The optional "index" extra picks the first page and defaults to 0,
     * and a "type" extra of "1" hides the dot row.
     */
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo5);

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        type = getIntent().getStringExtra("type");
        imageUrls = bundle.getStringArray("requestImageUrls");
        Collections.addAll(list, imageUrls);

        int pagerPosition = bundle.getInt("index", 0);
        // A saved position from a previous instance wins over the intent's starting index, so
        // re-creation keeps the page the user was on.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(this);
        // Shared by every page: empty URIs and failed loads show the thtp drawable, and bitmaps
        // are decoded as RGB_565, scaled to the view exactly, cached on disc and faded in over 300
        // ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.thtp)
                .showImageOnFail(R.drawable.thtp)
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        @SuppressWarnings("unused")
        FrameLayout flt_01 = (FrameLayout) findViewById(R.id.flt_01);

        pager = (ViewPager) findViewById(R.id.pager);
        viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        // Only the exact string "1" hides the dot row; a null or any other type keeps it visible.
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
            viewGroup.setVisibility(View.GONE);
        }

        pager.setAdapter(new ImagePagerAdapter(list));
        // This runs before the page-change listener is registered, so this first jump does not
        // repaint the dots; the loop below paints them directly.
        pager.setCurrentItem(pagerPosition);
        dots = new ArrayList<ImageView>();
        LinearLayout.LayoutParams params;
        // Builds one 6dp square dot with 2dp side margins per image, converted to pixels by
        // DensityUtil.dip2px. Example: 4 images opened at index 2 give four dots, with the third
        // using page_indicator_unfocused and the rest page_indicator_focused.
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            params = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(getApplicationContext(), 6),
                    DensityUtil.dip2px(getApplicationContext(), 6));
            params.setMargins(DensityUtil.dip2px(getApplicationContext(), 2),
                    0, DensityUtil.dip2px(getApplicationContext(), 2), 0);
            imageView.setLayoutParams(params);
            if (i == pagerPosition) {
                imageView.setImageResource(R.drawable.page_indicator_unfocused);
            } else {
                imageView.setImageResource(R.drawable.page_indicator_focused);
            }
            dots.add(imageView);
            viewGroup.addView(imageView);
            // A CURRENTITEM message is posted on every pass, so n images queue n identical jumps
            // to pagerPosition; the first one handled sets cindex.
            Message msg = handler.obtainMessage(CURRENTITEM);
            msg.obj = pagerPosition;
            handler.sendMessage(msg);
        }
        // registering OnPageChangeListener with indicator
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps cindex in step with swipes so the delete button removes the page being
                // shown.
                cindex = position;

                for (int i = 0; i < dots.size(); i++) {
                    // With an empty list, dots is also empty, so this modulo by zero is never
                    // evaluated.
                    if (i == position % list.size()) {
                        dots.get(i).setImageResource(
                                R.drawable.page_indicator_unfocused);
                    } else {
                        dots.get(i).setImageResource(
                                R.drawable.page_indicator_focused);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Feeds the pager one inflated page per URL in images; the constructor stores the passed list
     * reference, so the adapter reads the activity's list directly.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List images;
        private LayoutInflater inflater;
        /**
         * Number of pending getItemPosition calls that should still report POSITION_NONE after
         * notifyDataSetChanged.
         */
        private int mChildCount = 0;

        ImagePagerAdapter(List images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, the next getCount() calls answer POSITION_NONE, making
            // the pager destroy and rebuild every attached page instead of reusing stale views;
            // later calls fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching, so it can be added at index 0 below and returned as the
            // page key.
            View imageLayout = inflater.inflate(R.layout.item_pager_imagebig, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imagebig);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loadingbig);
            // The spinner is shown when loading starts and hidden on both failure and completion.
            imageLoader.displayImage((String) images.get(position), imageView,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                            switch (failReason.getType()) {
                            }
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });

            view.addView(imageLayout, 0);
            // Tapping the image closes the gallery, with the zoom animation replacing the default
            // exit transition.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.zoom_enter,
                            R.anim.zoom_exit);
                }
            });
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as the key object, so a page matches
            // only when the view and the key are the same object.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved here; the restored position comes from STATE_POSITION
            // instead.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_publish:
            // cindex is an int, so remove(int) drops by position, not by value. After removing the
            // last page cindex moves back to the new final page.
            if (list.isEmpty()) {
                break;
            }
            list.remove(cindex);
            // Example: deleting the only image gives cindex = min(0, -1) = -1, so the loop below
            // adds no dots and posts no CURRENTITEM message.
            cindex = Math.min(cindex, list.size() - 1);
            // A fresh adapter is installed, so every page is rebuilt from the shortened list.
            pager.setAdapter(new ImagePagerAdapter(list));
            // The old dots are dropped from both the list and the layout before rebuilding,
            // keeping dots.size() equal to list.size() for onPageSelected.
            dots.clear();
            viewGroup.removeAllViews();
            LinearLayout.LayoutParams params;
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(getApplicationContext());
                params = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(getApplicationContext(), 6),
                        DensityUtil.dip2px(getApplicationContext(), 6));
                params.setMargins(
                        DensityUtil.dip2px(getApplicationContext(), 2), 0,
                        DensityUtil.dip2px(getApplicationContext(), 2), 0);
                imageView.setLayoutParams(params);
                if (i == cindex) {
                    imageView
                    .setImageResource(R.drawable.page_indicator_unfocused);
                } else {
                    imageView
                    .setImageResource(R.drawable.page_indicator_focused);
                }
                dots.add(imageView);
                viewGroup.addView(imageView);
                Message msg = handler.obtainMessage(CURRENTITEM);
                msg.obj = cindex;
                handler.sendMessage(msg);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page actually shown, which onCreate reads back in place of the intent index.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    /**
     * The three ErrorActivity hooks below are left empty for this screen.
     */
    @Override
    public void finishThisActivity(Context context) {

    }

    @Override
    protected void initLoading(Activity activity) {

    }

    @Override
    public void onClickNodata(View view) {

    }
}
