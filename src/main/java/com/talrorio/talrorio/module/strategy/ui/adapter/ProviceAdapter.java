/*
 * Fills the province picker grid with province names. getView inflates two_top_item only when it
 * is given no recycled view, then writes the name of the Province at that position into tv_item.
 * getItem returns the Province itself, and getItemId returns its position.
 */
package com.talrorio.talrorio.module.strategy.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.Province;

import java.util.List;

/**
 * Grid cells of the province picker: each Province's name, in list order, so a cell position
 * indexes the caller's list.
 */
public class ProviceAdapter extends BaseAdapter {

    private List<Province> list;

    public ProviceAdapter(List<Province> list) {
        this.list = list;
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
            // The view is inflated with the parent's context and not attached to the parent; a
            // recycled view keeps its layout and gets only new text.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.two_top_item, viewGroup, false);
        }
        TextView tvItem = view.findViewById(R.id.tv_item);
        tvItem.setText(list.get(position).getName());
        return view;
    }
}
