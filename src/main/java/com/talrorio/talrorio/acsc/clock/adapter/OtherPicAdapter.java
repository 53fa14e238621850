/*
 * Binds each extra-picture path of a ClockCircleAdapter row into a pic_item cell as a rounded,
 * centre-cropped picture.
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

public class OtherPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OtherPicAdapter(List<String> data) {
        super(R.layout.pic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //其他图片展示
        ImageView imgShow = helper.getView(R.id.iv_item);
        GlideRoundImage glideRoundImage = new GlideRoundImage(4);
        String urlImg = item;
        // Paths not starting with "http" get WebUrl.QINIU_URL in front.
        if (!item.startsWith("http")) {
            urlImg = WebUrl.QINIU_URL + item;
        }
        // The memory cache is skipped and only the transformed result is kept on disk; there is no
        // placeholder or error image.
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
