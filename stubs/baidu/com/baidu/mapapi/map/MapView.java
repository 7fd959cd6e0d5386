// Stand-in for the Baidu map SDK's map view, not the vendor's code.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A plain map area: no tiles, only a background with the overlays (lines, then markers as their
 * images, anchored at the bottom centre) placed around the map centre, the location dot, and the
 * info window's view as a child. A tap on a marker goes to the marker click listener, any other
 * tap to the map click listener.
 */
public class MapView extends FrameLayout {
	private static final Comparator<Overlay> BY_Z = new Comparator<Overlay>() {
		@Override
		public int compare(Overlay a, Overlay b) {
			return a.zIndex - b.zIndex;
		}
	};

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private View infoView;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		setWillNotDraw(false);
		setBackgroundColor(0xFFF2EFE9);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in map has no zoom buttons. */
	public void showZoomControls(boolean show) {
	}

	/**
	 * This does nothing in this stub, while the SDK's view resumes drawing the map and expects
	 * this call from the activity's onResume.
	 */
	public void onResume() {
	}

	/**
	 * This does nothing in this stub, while the SDK's view pauses map drawing and expects this
	 * call from the activity's onPause.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		// This stub only clears the overlays and the info window, while the SDK's view also
		// releases the map's own resources here.
		map.clear();
	}

	void showInfoWindow(InfoWindow window) {
		if (infoView != null) {
			removeView(infoView);
			infoView = null;
		}
		if (window != null) {
			infoView = window.view;
			if (infoView.getParent() != null) {
				((ViewGroup) infoView.getParent()).removeView(infoView);
			}
			addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (infoView != null && window != null) {
			PointF p = toScreen(window.position);
			int w = infoView.getMeasuredWidth(), h = infoView.getMeasuredHeight();
			int x = (int) p.x - w / 2, y = (int) p.y - h + window.yOffset;
			infoView.layout(x, y, x + w, y + h);
		}
	}

	/** Where a position falls in this view at the current centre and zoom. */
	PointF toScreen(LatLng ll) {
		double ppd = pixelsPerDegree();
		double cos = Math.cos(Math.toRadians(map.center.latitude));
		float x = (float) (getWidth() / 2.0 + (ll.longitude - map.center.longitude) * ppd);
		float y = (float) (getHeight() / 2.0 - (ll.latitude - map.center.latitude) * ppd / cos);
		return new PointF(x, y);
	}

	LatLng fromScreen(float x, float y) {
		double ppd = pixelsPerDegree();
		double cos = Math.cos(Math.toRadians(map.center.latitude));
		return new LatLng(map.center.latitude - (y - getHeight() / 2.0) * cos / ppd,
				map.center.longitude + (x - getWidth() / 2.0) / ppd);
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	private List<Overlay> sorted() {
		List<Overlay> list = new ArrayList<Overlay>(map.overlays);
		Collections.sort(list, BY_Z);
		return list;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Overlay> overlays = sorted();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * density);
		for (Overlay o : overlays) {
			if (o instanceof PolylineOptions.Polyline) {
				PolylineOptions.Polyline line = (PolylineOptions.Polyline) o;
				paint.setColor(line.color);
				for (int i = 1; i < line.points.size(); i++) {
					PointF a = toScreen(line.points.get(i - 1)), b = toScreen(line.points.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				Marker m = (Marker) o;
				PointF p = toScreen(m.position);
				Bitmap bitmap = m.icon == null ? null : m.icon.getBitmap(getContext());
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
				} else {
					paint.setColor(0xFFE53935);
					canvas.drawCircle(p.x, p.y - 8 * density, 8 * density, paint);
				}
			}
		}
		MyLocationData loc = map.myLocationData;
		if (map.myLocationEnabled && loc != null) {
			PointF p = toScreen(new LatLng(loc.latitude, loc.longitude));
			MyLocationConfiguration conf = map.myLocationConfiguration;
			Bitmap bitmap = conf == null || conf.customMarker == null ? null : conf.customMarker.getBitmap(getContext());
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight() / 2f, paint);
			} else {
				paint.setColor(0xFF1E88E5);
				canvas.drawCircle(p.x, p.y, 6 * density, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lifting finger counts in this stub, as a tap where it lifts, even at the end of a
		// drag; the SDK's view also pans and zooms the map by gestures.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			performClick();
			tap(event.getX(), event.getY());
		}
		return true;
	}

	private void tap(float x, float y) {
		List<Overlay> overlays = sorted();
		Collections.reverse(overlays);
		for (Overlay o : overlays) {
			if (o instanceof Marker && hits((Marker) o, x, y)) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick((Marker) o);
				}
				return;
			}
		}
		if (map.mapClickListener != null) {
			map.mapClickListener.onMapClick(fromScreen(x, y));
		}
	}

	private boolean hits(Marker m, float x, float y) {
		PointF p = toScreen(m.position);
		Bitmap bitmap = m.icon == null ? null : m.icon.getBitmap(getContext());
		float w = bitmap != null ? bitmap.getWidth() : 16 * density;
		float h = bitmap != null ? bitmap.getHeight() : 16 * density;
		return x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y;
	}
}
