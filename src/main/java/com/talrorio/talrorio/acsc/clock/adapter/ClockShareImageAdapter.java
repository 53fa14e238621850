/*
 * Shows each image path of a share card as a picture with rounded corners in an
 * item_clock_share_imgs row.
 */
package com.talrorio.talrorio.acsc.clock.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.WebUrl;
import com.talrorio.talrorio.acsc.utils.GlideRoundImage;

import java.util.List;

public class ClockShareImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ClockShareImageAdapter(List<String> data) {
        super(R.layout.item_clock_share_imgs, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //分享图片展示
        ImageView imgShow = helper.getView(R.id.img_clock_share);
        GlideRoundImage glideRoundImage = new GlideRoundImage(4);
        String urlImg = item;
        // A path such as "img/1.jpg" becomes WebUrl.QINIU_URL + "img/1.jpg"; one that starts with
        // "http" is kept.
        if (!item.startsWith("http")) {
            urlImg = WebUrl.QINIU_URL + item;
        }
        // GlideRoundImage(4) rounds the picture after centerCrop; the memory cache is skipped and
        // only the transformed result is cached on disk.
        RequestOptions optionsPic = new RequestOptions()
                .centerCrop()
                .transform(glideRoundImage)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext)
                .load(urlImg)
                .apply(optionsPic)
                .into(imgShow);
    }
}
