/*
 * Binds a list of image strings to img_item rows and loads each one into the view with id img
 * through Glide. The string "1" selects the bundled drawable photo1 and "2" selects photo2. Any
 * other non-null string is loaded as a Glide source, center-cropped, with ic_launcher shown if the
 * load fails.
 */
package com.talrorio.talrorio.acsc.map.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;

import java.util.List;

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PicAdapter(List<String> data) {
        super(R.layout.img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView pic = helper.getView(R.id.img);
        if ("1".equals(item)){
            Glide.with(mContext).load(R.drawable.photo1).into(pic);
        } else if ("2".equals(item)){
            Glide.with(mContext).load(R.drawable.photo2).into(pic);
        }else if (item!=null){
            Glide.with(mContext).load(item).apply(new RequestOptions().centerCrop().error(R.drawable.ic_launcher)).into(pic);
        }
    }
}
