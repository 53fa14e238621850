/*
 * Photo banner fragment with a ViewPager of image pages and a page counter. newInstance puts the
 * key list into the arguments, and initBundleExtras reads it back. initView then attaches
 * LifeDetailSlideAdapter and keeps the counter in step with the selected page.
 */
package com.talrorio.talrorio.module.life.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.huanxiao.base.base.BaseFragment;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.life.adapter.LifeDetailSlideAdapter;

import java.util.ArrayList;

/**
 * The life detail's photo banner: one page per Qiniu image key, with a "1/3" page counter.
 */
public class SlideBannerFragment extends BaseFragment {

    private static final String EXTRA_IMAGES = "extra_images";

    private ArrayList<String> imageKeys;

    /**
     * The list travels in the argument Bundle, so the fragment can rebuild it when recreated from
     * its arguments. A null list is allowed.
     */
    public static SlideBannerFragment newInstance(ArrayList<String> imageKeys) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_IMAGES, imageKeys);
        SlideBannerFragment fragment = new SlideBannerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_slide_banner;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initBundleExtras(Bundle extras) {
        imageKeys = extras.getStringArrayList(EXTRA_IMAGES);
        // A null list becomes empty, so the size and isEmpty calls in initView cannot throw.
        if (imageKeys == null) {
            imageKeys = new ArrayList<>();
        }
    }

    @Override
    public void initView(View root) {
        ViewPager viewPager = fvById(root, R.id.vp_banner);
        final TextView tvNum = fvById(root, R.id.tv_banner_num);
        viewPager.setAdapter(new LifeDetailSlideAdapter(mActivity, imageKeys));
        // With no images the counter stays blank. Otherwise it starts on the first page; for
        // example, three keys give "1/3".
        tvNum.setText(imageKeys.isEmpty() ? "" : "1/" + imageKeys.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so one is added. Selecting the third of three pages
                // shows "3/3".
                tvNum.setText((position + 1) + "/" + imageKeys.size());
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }
}
