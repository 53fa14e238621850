/*
 * Binds each Continent into an item_icon_grid cell. QuickAdapter, from the base library, holds the
 * list and the views, and convert fills iv_icon from the drawable resource id and tv_title from
 * the name.
 */
package com.talrorio.talrorio.module.strategy.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.base.ui.adapter.base.BaseAdapterHelper;
import com.huanxiao.base.ui.adapter.base.QuickAdapter;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.Continent;

import java.util.List;

/**
 * Grid cells of the continents: each Continent's picture above its name, in list order.
 */
public class ContinentAdapter extends QuickAdapter<Continent> {

    public ContinentAdapter(Context context, List<Continent> data) {
        super(context, R.layout.item_icon_grid, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Continent item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // imageRes is a drawable resource id, so the picture comes from the app's resources and
        // needs no network load.
        ivIcon.setImageResource(item.getImageRes());
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getName());
    }
}
