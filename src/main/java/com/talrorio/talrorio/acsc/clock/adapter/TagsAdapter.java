/*
 * Shows each tag string as a label whose text, colour and background all come from a CircleTag
 * built from that string.
 */
package com.talrorio.talrorio.acsc.clock.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.bean.CircleTag;

import java.util.List;

public class TagsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagsAdapter(List<String> data) {
        super(R.layout.tags_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tagView = helper.getView(R.id.tv_tag);
        // A new CircleTag is made on each bind, and the text shown is whatever getTag returns.
        CircleTag circleTag = new CircleTag(item);
        tagView.setText(circleTag.getTag());
        tagView.setTextColor(circleTag.getColor());
        tagView.setBackground(circleTag.getBackground());
    }
}
