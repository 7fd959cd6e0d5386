// Stand-in for afinal's image loader, not the vendor's code: it loads through Universal Image
// Loader, which the app configures at start.
package net.tsz.afinal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class FinalBitmap {

	/** Shows the image at uri in an ImageView, or as the background of any other view. */
	public void display(final View view, String uri) {
		if (view instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) view);
			return;
		}
		ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
				view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
			}
		});
	}
}
