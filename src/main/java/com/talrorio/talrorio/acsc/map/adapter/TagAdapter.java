/*
 * Renders TagInfo entries into tag_item rows. The icon from getImageId goes through Glide into img
 * and the title goes into name. The box frame is painted main_color when the tag is selected and
 * white otherwise. Both branches set the background, so a reused row never keeps the highlight of
 * the tag it showed before.
 */
package com.talrorio.talrorio.acsc.map.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.trace.bean.TagInfo;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<TagInfo, BaseViewHolder> {
    public TagAdapter(List<TagInfo> data) {
        super(R.layout.tag_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagInfo item) {
        ImageView img =  helper.getView(R.id.img);
        Glide.with(mContext).load(item.getImageId()).into(img);
        helper.setText(R.id.name, item.getTitle());
        FrameLayout frameLayout = helper.getView(R.id.box);
        if (item.isSelect()) {
            frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
