/*
 * Shows one image full screen with pinch zoom inside a pager page: newInstance stores the image
 * path in the fragment arguments, and onViewCreated reads it back, builds a URI and has Glide load
 * it into the zoomable view. A single tap closes the hosting activity.
 */
package com.talrorio.talrorio.acsc.clock.imgpick;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.WebUrl;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ImagePreViewFragment extends Fragment {

	private static final String ARGS_ITEM = "args_item";

	/**
	 * The path goes through the arguments Bundle rather than a field, so it is kept when the
	 * system recreates the fragment.
	 */
	public static ImagePreViewFragment newInstance(String item) {
		ImagePreViewFragment fragment = new ImagePreViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARGS_ITEM, item);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_fragment_image_preview, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String item = getArguments().getString(ARGS_ITEM);
		// A missing path leaves the view blank and loads nothing.
		if (item == null) return;

		ImageViewTouch imageView = view.findViewById(R.id.image_pre_view_item);
		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
			@Override public void onSingleTapConfirmed() { getActivity().finish();}
		});
		// Values starting with "http" (so https too) are used as full URLs; anything else is
		// treated as relative and prefixed with WebUrl.QINIU_URL, so "a/b.jpg" becomes that base
		// followed by "a/b.jpg".
		Uri uri = Uri.parse(item.startsWith("http")?item:(WebUrl.QINIU_URL+item));
		RequestOptions options = new RequestOptions().priority(Priority.HIGH).fitCenter();
		Glide.with(getActivity()).load(uri).apply(options).into(imageView);

	}

}
