/*
 * Full-screen image pager whose URLs come from the application object. It opens at the intent's
 * "index" and shows one indicator dot per image. A tap on an image or Back finishes it and clears
 * the shared URL array. Each page builds a sized URL through Session and loads it with Universal
 * Image Loader, showing a spinner meanwhile. It also defines a touch listener that drags and
 * pinch-zooms an ImageView through a shared matrix.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.DensityUtil;
import com.o2o.app.utils.LogUtils;

import java.util.ArrayList;

public class BigImgActivity extends ErrorActivity {

	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	ViewPager pager;
	private BQApplication application;
	/**
	 * Message code the handler uses to move the pager to a given page.
	 */
	public static final int CURRENTITEM = 222;
	/**
	 * Dots match imageUrls by index, one dot per image.
	 */
	private ArrayList<ImageView> dots;

	private String[] imageUrls;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ac_image_pager);
		application = (BQApplication) getApplication();
		// Failed or empty URLs show the thtp drawable, and results are cached on disc. RGB_565
		// uses 2 bytes per pixel instead of 4, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		pager = (ViewPager) findViewById(R.id.pager);
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		if (!TextUtils.isEmpty(type)) {
			if ("1".equals(type)) {
				viewGroup.setVisibility(View.GONE);
			}
		}
		// Defaults to -1 when the extra is absent. ViewPager then clamps to the first page, and no
		// dot matches the start position, so every dot gets the same drawable.
		int pagerPosition = getIntent().getIntExtra("index", -1);
		// The caller must store the URL array on the application before starting this screen; a
		// null array throws at length below.
		imageUrls = application.getArrayUrl();
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		pager.setCurrentItem(pagerPosition);

		dots = new ArrayList<ImageView>();
		LinearLayout.LayoutParams params;
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView dot = new ImageView(getApplicationContext());
			// 定义圆点的大小,用于计算其在布局中所占的实际面积
			params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 6),
					DensityUtil.dip2px(getApplicationContext(), 6));
			params.setMargins(DensityUtil.dip2px(getApplicationContext(), 2), 0, DensityUtil.dip2px(getApplicationContext(), 2),
					0);
			dot.setLayoutParams(params);
			// The dot for the current page uses page_indicator_unfocused and all others use
			// page_indicator_focused; onPageSelected keeps the same rule.
			if (i == pagerPosition) {
				dot.setImageResource(R.drawable.page_indicator_unfocused);
			} else {
				dot.setImageResource(R.drawable.page_indicator_focused);
			}
			dots.add(dot);
			viewGroup.addView(dot);
			// Each pass queues one message, so with 4 images the handler sets the pager to
			// pagerPosition 4 times after onCreate returns.
			Message msg = handler.obtainMessage(CURRENTITEM);
			msg.obj = pagerPosition;
			handler.sendMessage(msg);
		}

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.size(); i++) {
					// position is always below getCount, which is imageUrls.length, so the modulo
					// leaves it unchanged.
					if (i == position % imageUrls.length) {
						dots.get(i).setImageResource(
								R.drawable.page_indicator_unfocused);
					} else {
						dots.get(i).setImageResource(
								R.drawable.page_indicator_focused);
					}
				}
			}

		});
		pager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BigImgActivity.this, ServiceMarketItemActivity.class);
			}
		});

	}

	/**
	 * The field initializer runs before onCreate, so the handler exists when onCreate posts to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CURRENTITEM:

				// msg.obj carries the page index as a boxed Integer.
				int currentItem = (Integer) msg.obj;
				pager.setCurrentItem(currentItem);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void finishThisActivity(Context c) {
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes a page's layout when ViewPager discards that position.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_imagebig,
					view, false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.imagebig);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loadingbig);

			// Screen-based width and height from Session are passed to getImageURL to build a
			// sized image URL.
			int soWidth_position = Session.getSoWidth(BigImgActivity.this, 1);
			int soHeight_position = Session.getSoHeight(BigImgActivity.this, 1);
			String finalImageUrl = Session.getImageURL(images[position],
					soWidth_position, soHeight_position);
			LogUtils.D("itchen--查看大图详情-" + soWidth_position + "--" + soHeight_position
					+ "--" + finalImageUrl);
			imageLoader.displayImage(finalImageUrl, imageView, options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}

					});

			// Index 0 places the new page first among the container's children; ViewPager
			// positions pages itself.
			view.addView(imageLayout, 0);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the shared URL array before finishing, so whoever opens this screen
					// next must set it again.
					application.setArrayUrl(null);
					finish();
					overridePendingTransition(R.anim.zoom_enter,  
				              R.anim.zoom_exit);
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is its inflated layout, the value instantiateItem returns.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it is given.
			return null;
		}
	}

	@Override
	public void onClickNodata(View v) {
	}

	@Override
	protected void initLoading(Activity activity) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back处理
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			application.setArrayUrl(null);

			finish();
			overridePendingTransition(R.anim.zoom_enter,
		              R.anim.zoom_exit);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Gesture modes: none, one-finger drag, or two-finger pinch zoom.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;

	/**
	 * matrix is the live transform and savedMatrix a snapshot taken at gesture start; each move
	 * rebuilds from the snapshot so deltas do not pile up.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;

	private class TouchListener implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			System.out.println("onTouch is called.............");
			// ACTION_MASK strips the pointer index, so a second finger going down or up matches
			// the POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; the finger left down does not drag until a new
			// ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// Fingers closer than 10 px do not start a zoom, which also keeps oldDist away
				// from zero as a divisor.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// Scale is the ratio of finger spacing to the spacing at start, applied
						// around the start midpoint. For example, 100 px growing to 150 px scales
						// by 1.5.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
			}
			// The matrix is applied after every event; an ImageView only honours it with
			// ScaleType.MATRIX.
			view.setImageMatrix(matrix);
			return true;
		}

		private float spacing(MotionEvent event) {
			// Straight-line distance between the first two pointers, so it needs at least two
			// fingers down.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		private void midPoint(PointF point, MotionEvent event) {

			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}

}
