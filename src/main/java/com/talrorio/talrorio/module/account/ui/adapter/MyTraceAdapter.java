package com.talrorio.talrorio.module.account.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.bean.NetTrace;

import java.util.List;

/**
 * Rows of the user's uploaded traces: title, start time, start address and distance, in list
 * order, so a row position indexes the caller's list. A null list shows no rows.
 */
public class MyTraceAdapter extends BaseAdapter {

    private List<NetTrace> list;

    public MyTraceAdapter(List<NetTrace> list) {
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
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_net_trace, viewGroup, false);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.tvAddress = view.findViewById(R.id.tv_address);
            holder.tvDistance = view.findViewById(R.id.tv_distance);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        NetTrace trace = list.get(position);
        holder.tvTitle.setText(trace.getTitle());
        holder.tvTime.setText(trace.getStartTime());
        holder.tvAddress.setText(trace.getStartAddress());
        // distance is metres as text; it is shown as it comes, with its unit.
        holder.tvDistance.setText(trace.getDistance() == null ? "" : trace.getDistance() + "米");
        return view;
    }

    class Holder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvAddress;
        TextView tvDistance;
    }
}
