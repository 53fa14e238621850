/*
 * Binds each Topic's name into the tv_item text of a two_top_item row.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.Topic;

import java.util.List;

public class TwoAdapter extends BaseQuickAdapter<Topic, BaseViewHolder> {
    public TwoAdapter(List<Topic> data) {
        super(R.layout.two_top_item, data);
    }

    /**
     * Sets only the text; no other view in the row is changed.
     */
    @Override
    protected void convert(BaseViewHolder helper, Topic item) {
        helper.setText(R.id.tv_item,item.getTopicName());

    }
}
