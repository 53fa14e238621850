package com.talrorio.talrorio.module.strategy.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.huanxiao.base.ui.adapter.base.BaseAdapterHelper;
import com.huanxiao.base.ui.adapter.base.QuickAdapter;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.Topic;

import java.util.List;

/**
 * Grid cells of the hot topics: each Topic's name, in list order, so a cell position indexes the
 * caller's list.
 */
public class HotTopicAdapter extends QuickAdapter<Topic> {

    public HotTopicAdapter(Context context, List<Topic> data) {
        super(context, R.layout.two_top_item, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Topic item) {
        TextView tvItem = helper.getView(R.id.tv_item);
        tvItem.setText(item.getTopicName());
    }
}
