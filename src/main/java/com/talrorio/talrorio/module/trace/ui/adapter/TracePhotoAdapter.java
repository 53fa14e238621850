/*
 * Binds each TraceImage of a list into a row inflated from item_life_local. The image file goes
 * into iv_photo, and the tag and content, joined by one space, go into tv_desc. The whole list can
 * be swapped through setDataChanged, and a null list counts as empty.
 */
package com.talrorio.talrorio.module.trace.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.trace.dao.TraceImage;

import java.util.List;

/**
 * Rows of the photo points of the trace being recorded: the local photo, its tag and its text.
 */
public class TracePhotoAdapter extends BaseAdapter {

    private List<TraceImage> list;

    public TracePhotoAdapter(List<TraceImage> list) {
        this.list = list;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setDataChanged(List<TraceImage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so they change whenever the list is replaced or reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; both of its views are rebound below, so nothing from
        // the previous item stays visible.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_life_local, viewGroup, false);
        }
        TraceImage image = list.get(position);
        ImageView ivPhoto = view.findViewById(R.id.iv_photo);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        GlideHelper.displayFile(image.getImagePaths(), ivPhoto);
        // String concatenation prints a null part as the text null; for example, tag "Peak" with a
        // null content shows "Peak null".
        tvDesc.setText(image.getTag() + " " + image.getContent());
        return view;
    }
}
