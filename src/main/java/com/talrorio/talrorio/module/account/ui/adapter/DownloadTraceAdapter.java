/*
 * ListView adapter that turns NetTraceDetail items into rows of title, start time and distance. It
 * reuses recycled rows through a Holder kept in the view tag. getCount treats a null list as
 * empty, and the item id is the position.
 */
package com.talrorio.talrorio.module.account.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.bean.NetTraceDetail;

import java.util.List;

/**
 * Rows of the downloaded traces: title, start time and distance, in list order, so a row position
 * indexes the caller's list.
 */
public class DownloadTraceAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied. The caller must call notifyDataSetChanged after
     * changing it.
     */
    private List<NetTraceDetail> list;

    public DownloadTraceAdapter(List<NetTraceDetail> list) {
        this.list = list;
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
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // This shares the item_net_trace layout with MyTraceAdapter, but its tv_address is not
            // bound here.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_net_trace, viewGroup, false);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.tvDistance = view.findViewById(R.id.tv_distance);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        NetTraceDetail detail = list.get(position);
        holder.tvTitle.setText(detail.getTitle());
        // The start time is shown as the server's text, without reformatting.
        holder.tvTime.setText(detail.getStartTime());
        // distance is metres as text; it is shown as it comes, with its unit.
        holder.tvDistance.setText(detail.getDistance() == null ? "" : detail.getDistance() + "米");
        return view;
    }

    class Holder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvDistance;
    }
}
