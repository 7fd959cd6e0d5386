/*
 * Shows local image files, whose paths come in the intent, in a swipeable pager with a row of
 * indicator dots, and lets the user delete the image on screen. onCreate copies the paths into
 * `list`, which the adapter shares, and builds one dot per image. Page changes and posted
 * CURRENTITEM messages keep `cindex` on the visible page. The publish button removes the entry at
 * `cindex`, records it in `hashMapList`, and rebuilds the adapter and the dots. The back key, the
 * back button and a tap on an image each hand the records to BQApplication, recycle the tracked
 * bitmaps and finish.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.DensityUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ReporterPutNewImgListActivity extends ErrorActivity implements
		View.OnClickListener {

	/**
	 * Bundle key read from savedInstanceState; when that bundle exists, its value replaces the
	 * "index" extra as the starting page.
	 */
	private final String STATE_POSITION = "STATE_POSITION";
	private ViewPager pager;
	private LinearLayout viewGroup;
	private String[] imageUrls;
	/**
	 * Index in `list` of the page on screen; it stays -1 until the page listener or a CURRENTITEM
	 * message sets it.
	 */
	private int cindex = -1;
	private ArrayList<ImageView> dots;
	/**
	 * The adapter receives this same list object, so removing a path here also lowers the
	 * adapter's count.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	DisplayImageOptions options;
	private ImagePagerAdapter imagePagerAdapter;
	/**
	 * Deletion records, each holding "deleteimageindex" and "deleteimagename"; the index counts
	 * from the list as it was at that moment, so with [a,b,c], deleting b and then c records index
	 * 1 both times.
	 */
	private ArrayList<HashMap<String, Object>> hashMapList;
	private Button btn_publish;
	private Button btn_back;
	private BQApplication bqApplication;
	/**
	 * Decoded bitmaps of the pages now built: added in instantiateItem, dropped in destroyItem,
	 * recycled when the screen closes.
	 */
	private ArrayList<Bitmap> bitMapsInViewPager;
	public final int CURRENTITEM = 222;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bqApplication = (BQApplication) getApplication();
		
		hashMapList = new ArrayList<HashMap<String, Object>>();
		bitMapsInViewPager = new ArrayList<Bitmap>();
		Bundle bundle;
		int pagerPosition = 0;
        setContentView(R.layout.demo5);


		bundle = getIntent().getExtras();

		type = getIntent().getStringExtra("type");
		assert bundle != null;
		imageUrls = bundle.getStringArray("requestImageUrls");
		// The "requestImageUrls" array must be present, since Collections.addAll reads its length.
		Collections.addAll(list, imageUrls);
		pagerPosition = bundle.getInt("index", 0);

		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		// Universal Image Loader options: thtp for empty or failed URIs, disk cache, exact
		// scaling, RGB_565 at 2 bytes per pixel, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		pager = (ViewPager) findViewById(R.id.pager);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);

		//type为1时隐藏指示点
		if(!TextUtils.isEmpty(type) && "1".equals(type)){
			viewGroup.setVisibility(View.GONE);
		}
		
		if (imagePagerAdapter == null) {
			imagePagerAdapter = new ImagePagerAdapter(list);
			pager.setAdapter(imagePagerAdapter);
		}
		// Runs after setAdapter so the pager has a count and can accept the starting page.
		pager.setCurrentItem(pagerPosition);

		dots = new ArrayList<ImageView>();

		// Each dot is 6dp square with 2dp margins on each side, so it takes 10dp of the row; five
		// images need 50dp.
		for (int i = 0; i < list.size(); i++) {

			ImageView dot = new ImageView(this.getApplicationContext());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this.getApplicationContext(), 6),
					DensityUtil.dip2px(this.getApplicationContext(), 6));

			params.setMargins(
					DensityUtil.dip2px(this.getApplicationContext(), 2), 0,
					DensityUtil.dip2px(this.getApplicationContext(), 2), 0);

			dot.setLayoutParams(params);

			// The dot for the current page gets page_indicator_unfocused and every other dot gets
			// page_indicator_focused; the page listener and the rebuild in onClick use the same
			// pairing.
			if (i == pagerPosition) {
				dot.setImageResource(R.drawable.page_indicator_unfocused);
			} else {
				dot.setImageResource(R.drawable.page_indicator_focused);
			}

			dots.add(dot);
			viewGroup.addView(dot);

			// One message is posted per dot, all carrying the same position; the handler later
			// sets `cindex` and selects that page on the main thread.
			Message msg = handler.obtainMessage(CURRENTITEM);
			msg.obj = pagerPosition;
			handler.sendMessage(msg);
		}

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				cindex = position;

				for (int i = 0; i < dots.size(); i++) {
					// Pager positions run from 0 to getCount()-1, which equals list.size(), so the
					// modulo leaves the position unchanged.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the list the adapter shares, so its count drops to zero.
		if (!list.isEmpty())
			list.clear();
		if (imagePagerAdapter != null)
			imagePagerAdapter = null;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CURRENTITEM:
				// msg.obj holds the boxed int that was stored when the message was sent.
				int currentItem = (Integer) msg.obj;
				cindex = currentItem;
				pager.setCurrentItem(currentItem);
				break;

			default:
				break;
			}
		}
	};

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 图片预览的适配器
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// The tag is the bitmap set in instantiateItem; this removes the first equal entry
			// without recycling it.
			bitMapsInViewPager.remove(((View) object).getTag());
		}

		@Override
		public void notifyDataSetChanged() {
			// Loads a countdown so that the next getCount() calls to getItemPosition return
			// POSITION_NONE, which makes the pager rebuild every page.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		private int mChildCount = 0;

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			// Once the countdown reaches zero, the default result applies.
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		/**
		 * 加载Item布局
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// 加载Item的布局
			View imageLayout = inflater.inflate(R.layout.item_pager_imagebig,
					view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.imagebig);
			ProgressBar bar = (ProgressBar) imageLayout
					.findViewById(R.id.loadingbig);
			// 设置bitmap
			Bitmap bitmap = BitmapFactory.decodeFile(images.get(position),
					getBitmapOption(2));
			// 显示照片
			imageView.setImageBitmap(bitmap);
			// Prevents adding the same bitmap twice, so it is recycled only once.
			if (!bitMapsInViewPager.contains(bitmap)) {
				bitMapsInViewPager.add(bitmap);
			}
			// Lets destroyItem find this page's bitmap.
			imageLayout.setTag(bitmap);
			view.addView(imageLayout, 0);
			imageView.setOnClickListener(new BitMapItemClickListener(bitmap));
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own root view.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		/** 获取Bitmap.Options对象 */
		private BitmapFactory.Options getBitmapOption(int inSampleSize) {
			// Requests a garbage collection before each decode, and marks the bitmap purgeable so
			// the system may drop its pixels under memory pressure.
			System.gc();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inSampleSize = inSampleSize;
			return options;
		}

		@SuppressWarnings("unused")
		private Bitmap getImageBitmap(String path)
				throws FileNotFoundException, IOException {
			Bitmap bit0;
			try {
				FileInputStream f = new FileInputStream(path);
				bit0 = BitmapFactory.decodeStream(f);// 将图片流转换成bitmap
			} catch (FileNotFoundException e) {
				bit0 = null;
				e.printStackTrace();
			}
			return bit0;
		}

		private class BitMapItemClickListener implements View.OnClickListener {
			private Bitmap bitmap;

			public BitMapItemClickListener(Bitmap bitmap) {
				this.bitmap = bitmap;
			}

			@Override
			public void onClick(View v) {
				// Tapping the image closes the preview: it hands over the records, recycles this
				// bitmap and the tracked ones, then finishes with the zoom transition.
				fillDeleteData(bqApplication, hashMapList);
				Session.recybitmap(bitmap);
				recycleBitmapsInViewPager(bitMapsInViewPager);
				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Only the first press counts; auto-repeat events of a held key go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			fillDeleteData(bqApplication, hashMapList);
			recycleBitmapsInViewPager(bitMapsInViewPager);
			finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	/**
	 * 回收ViewPager中加载的Bitmap
	 */
	private void recycleBitmapsInViewPager(ArrayList<Bitmap> BitMaps) {
		if (BitMaps.isEmpty()) {
			return;
		}
		for (Bitmap bitmapItem : BitMaps) {
			// Null entries from failed decodes and bitmaps already recycled are skipped.
			if (bitmapItem == null) {
				continue;
			} else {
				if (bitmapItem.isRecycled()) {
					continue;
				} else {
					bitmapItem.recycle();
				}
			}
		}
	}

	@Override
	protected void initLoading(Activity activity) {

	}

	@Override
	public void onClickNodata(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			// With list [a,b,c] and cindex 2, the record is {2,"c"}, the list becomes [a,b] and
			// cindex becomes 1; at index 0 cindex stays 0 and shows the new first image.
			String curName = list.get(cindex);
			HashMap<String, Object> curMap = new HashMap<String, Object>();
			curMap.put("deleteimageindex", cindex);
			curMap.put("deleteimagename", curName);
			list.remove(cindex);
			if (cindex != 0) {
				cindex--;
			}
			hashMapList.add(curMap);

			// A new adapter replaces the old one, so every page is rebuilt from the shortened
			// list.
			pager.setAdapter(new ImagePagerAdapter(list));

			dots.clear();
			viewGroup.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				ImageView dot = new ImageView(this.getApplicationContext());

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(this.getApplicationContext(), 6),
						DensityUtil.dip2px(this.getApplicationContext(), 6));

				params.setMargins(DensityUtil.dip2px(
						this.getApplicationContext(), 2), 0, DensityUtil
						.dip2px(this.getApplicationContext(), 2), 0);

				dot.setLayoutParams(params);

				if (i == cindex) {
					dot.setImageResource(R.drawable.page_indicator_unfocused);
				} else {
					dot.setImageResource(R.drawable.page_indicator_focused);
				}
				dots.add(dot);
				viewGroup.addView(dot);

				// Posts the adjusted cindex once per dot, as onCreate does, so the pager lands on
				// the neighbouring image.
				Message msg = handler.obtainMessage(CURRENTITEM);
				msg.obj = cindex;
				handler.sendMessage(msg);

			}
			// 当数据全删除时，通知上一页更新
			if (list.isEmpty()) {
				fillDeleteData(bqApplication, hashMapList);
				finish();
			}

			break;
		case R.id.btn_back:
			fillDeleteData(bqApplication, hashMapList);
			recycleBitmapsInViewPager(bitMapsInViewPager);
			finish();
			break;
		}
	}

	/**
	 * 将删除记录交给Application
	 */
	private void fillDeleteData(BQApplication bqApplication, ArrayList<HashMap<String, Object>> hashMapList) {

		// Both application lists receive this same list object.
		bqApplication.setDeleteMapList(hashMapList);
		bqApplication.setDeleteH5List(hashMapList);

	}

	@Override
	public void finishThisActivity(Context context) {

	}
}
