/*
 * Backs the preview pager: it keeps a list of image paths, hands each page a fresh
 * ImagePreViewFragment for its path, and reports the current page to an optional listener.
 */
package com.talrorio.talrorio.acsc.clock.imgpick;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends FragmentPagerAdapter {

	private ArrayList<String> mItems = new ArrayList<>();
	private OnPrimaryItemSetListener mListener;

	public ImagePreviewAdapter(FragmentManager fragmentManager, OnPrimaryItemSetListener listener) {
		super(fragmentManager);
		mListener = listener;
	}

	@Override
	public Fragment getItem(int position) {
		return ImagePreViewFragment.newInstance(mItems.get(position));
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The listener may be null, in which case primary-item changes are ignored.
		if (mListener != null) {
			mListener.onPrimaryItemSet(position);
		}
	}

	/**
	 * Appends without notifying; the caller must call notifyDataSetChanged afterwards, as
	 * ImageShowActivity does.
	 */
	public void addAll(List<String> paths) {
		mItems.addAll(paths);
	}

	interface OnPrimaryItemSetListener {
		void onPrimaryItemSet(int position);
	}
}
