/*
 * Forwards to the ImageLoader singleton, which loads asynchronously and sets the picture on the
 * view. The loader has to be initialised before the first call.
 */
package com.o2o.app.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture from a URL into an ImageView through Universal Image Loader, which
 * BQApplication configures.
 */
public class ImageManager {

	public static void load(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
