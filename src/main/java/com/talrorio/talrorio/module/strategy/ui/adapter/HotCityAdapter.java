/*
 * Fills a grid with hot-city names. getView inflates two_top_item only when it is given no
 * recycled view, then writes the hotAreaName of the HotCity at that position into tv_item. getItem
 * returns the HotCity itself, and getItemId returns its position.
 */
package com.talrorio.talrorio.module.strategy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.HotCity;

import java.util.List;

/**
 * Grid cells of the hot cities: each HotCity's name, in list order, so a cell position indexes
 * the caller's list.
 */
public class HotCityAdapter extends BaseAdapter {

    private List<HotCity> list;
    private Context context;

    public HotCityAdapter(List<HotCity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates with the context passed to the constructor, not the parent's; a recycled
            // view keeps its layout and gets only new text.
            view = LayoutInflater.from(context).inflate(R.layout.two_top_item, viewGroup, false);
        }
        TextView tvItem = view.findViewById(R.id.tv_item);
        tvItem.setText(list.get(position).getHotAreaName());
        return view;
    }
}
