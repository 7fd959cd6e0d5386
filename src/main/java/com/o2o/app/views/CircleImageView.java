/*
 * Replaces ImageView drawing with a circle filled by a BitmapShader. The drawable becomes a
 * bitmap, which is scaled to cover the inner circle and centred on the padded content area. An
 * optional stroked ring is drawn around it. super.onDraw is never called, so the scale type and
 * image matrix have no effect on what is shown.
 */
package com.o2o.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.o2o.app.R;

/**
 * ImageView that shows its picture cropped to a centred circle, with an optional ring drawn
 * around it (attributes border_width and border_color).
 */
public class CircleImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	private int mBorderWidth;
	private Drawable mShaderSource;
	/**
	 * A bitmap painted from a non-bitmap drawable, kept together with the drawable it came from
	 * (mShaderSource) so it is repainted only when a different drawable object is set.
	 */
	private Bitmap mBitmap;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, 0xffffffff));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		// The stroke width equals the border width, and onDraw centres the stroke so it fills
		// exactly the band between the photo circle and the outer edge.
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// There is nothing to draw without a drawable or with no room left inside the padding.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		if (bitmap == null) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Worked example for a 100 x 80 view with no padding and a 4px border: outer is 40, radius
		// 36 and side 72.
		float outer = Math.min(width, height) / 2f;
		float radius = outer - mBorderWidth;

		// Centre-crop the bitmap into the circle's square.
		float side = radius * 2;
		// Scaling by the shorter side makes the bitmap cover the whole square. Continuing the
		// example, a 200 x 100 bitmap gets scale 0.72 and becomes 144 x 72.
		float scale = side / Math.min(bitmap.getWidth(), bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		// The translation puts the scaled bitmap's centre at (cx, cy). In the example it is (50 -
		// 72, 40 - 36) = (-22, 4), so the sides are cut off evenly.
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);
		if (mBorderWidth > 0) {
			// The ring is drawn on a radius of outer minus half the border, so the stroke runs
			// from radius to outer, 36 to 40 in the example.
			canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/** The drawable's bitmap; other drawables are painted once into a bitmap of the view's size. */
	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable != mShaderSource || mBitmap == null) {
			// A drawable with no intrinsic size, such as a colour, takes the view's content size.
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mBitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			mShaderSource = drawable;
		}
		return mBitmap;
	}
}
