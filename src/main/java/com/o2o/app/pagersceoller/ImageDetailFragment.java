/*
 * Builds one pager page for an image URL. newInstance stores the URL in the arguments under "url",
 * and onCreateView hands it to Universal Image Loader with the host activity's display options.
 */
package com.o2o.app.pagersceoller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.o2o.app.R;

/**
 * One page of ImagePagerOneActivity: the picture at the URL it was made for, fitted to the page.
 */
public class ImageDetailFragment extends Fragment {

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		// Arguments survive the fragment being recreated, which a field set here would not.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_pager_image, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		// The page's loading view is hidden at once, so no progress shows while the image loads.
		view.findViewById(R.id.loading).setVisibility(View.GONE);
		// The cast needs the host to be an ImagePagerOneActivity or a subclass such as
		// ServiceMarketItemViewPager; any other host throws ClassCastException.
		ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView,
				((ImagePagerOneActivity) getActivity()).options);
		return view;
	}
}
