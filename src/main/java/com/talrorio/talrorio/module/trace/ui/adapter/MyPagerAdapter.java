/*
 * Shows a list of TraceImage records as swipeable pages, one full-size ImageView per record,
 * loaded from the record's local image path. The pager builds a page in instantiateItem and finds
 * it again through isViewFromObject. It drops the page in destroyItem, so the page view itself
 * serves as the page's key object.
 */
package com.talrorio.talrorio.module.trace.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.module.trace.dao.TraceImage;

import java.util.List;

/**
 * One page per photo point of a saved trace, showing its local file. The caller shows the title
 * and reads it aloud.
 */
public class MyPagerAdapter extends PagerAdapter {

    private Context context;
    private List<TraceImage> traceImageList;

    public MyPagerAdapter(Context context, List<TraceImage> traceImageList) {
        this.context = context;
        this.traceImageList = traceImageList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of throwing.
        return traceImageList == null ? 0 : traceImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the very ImageView it added to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The record is read at the pager's position, so the list must not shrink while pages are
        // shown.
        GlideHelper.displayFile(traceImageList.get(position).getImagePaths(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the record stays in the list.
        container.removeView((View) object);
    }
}
