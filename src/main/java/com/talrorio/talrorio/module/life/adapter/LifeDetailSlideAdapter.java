/*
 * Pages through a fixed set of image views for a detail banner. The constructor builds one
 * width-holding image view per URL up front and starts loading each, and the pager adds or removes
 * those same views as pages come and go. instantiateItem returns the view itself as the page key,
 * which isViewFromObject compares by identity.
 */
package com.talrorio.talrorio.module.life.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.ui.view.HoldScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class LifeDetailSlideAdapter extends PagerAdapter {
    private List<ImageView> viewLists;
    /**
     * 轮播图地址集合
     */
    private List<String> imageUrlList;

    public LifeDetailSlideAdapter() {

    }

    public LifeDetailSlideAdapter(Context context, List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
        viewLists = new ArrayList<>();

        // All views are created eagerly, one per URL, so the page count equals the URL count and
        // memory grows with the number of images.
        for (int i = 0; i < this.imageUrlList.size(); i++) {
            HoldScaleImageView imageView = new HoldScaleImageView(context);
            imageView.setHoldWidth(true);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each URL gets the storage base URL in front, and a loading placeholder shows until
            // the image arrives.
            GlideHelper.display(QiniuManager.QINIU_URL + imageUrlList.get(i), imageView,R.drawable.img_loading_img);

            viewLists.add(imageView);
        }

    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        container.addView(viewLists.get(position));
        return viewLists.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The cached view is only detached, so the same instance can be added again when the page
        // comes back without reloading.
        container.removeView(viewLists.get(position));
    }
}
