/*
 * Shows a server track's photo records as swipeable pages, one full-size ImageView per record,
 * fetched over the network by image key. Pages are created in instantiateItem, matched back by
 * identity in isViewFromObject and removed in destroyItem. A null list yields an empty pager.
 */
package com.talrorio.talrorio.module.trace.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.account.bean.NetTraceDetail;

import java.util.List;

/**
 * One page per photo point of a server track, loaded from QINIU_URL followed by its key. The
 * caller shows the description and the position.
 */
public class TracePhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<NetTraceDetail.TrackPhotoRecordsBean> photoList;

    public TracePhotoPagerAdapter(Context context, List<NetTraceDetail.TrackPhotoRecordsBean> photoList) {
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The URL is QINIU_URL with the record's key appended directly, with no separator added,
        // so key a.jpg is fetched from QINIU_URL + "a.jpg". img_loading_img is passed as the
        // placeholder.
        GlideHelper.display(QiniuManager.QINIU_URL + photoList.get(position).getImageUrl(), imageView, R.drawable.img_loading_img);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the container; the record list is untouched.
        container.removeView((View) object);
    }
}
