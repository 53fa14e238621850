package com.talrorio.talrorio.module.trace.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huanxiao.base.ui.adapter.base.BaseViewHolder;
import com.huanxiao.base.ui.adapter.base.QuickRecyclerAdapter;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.bean.NetTrace;

import java.util.List;

/**
 * Cards of all travellers' tracks: title, traveller, start time and address, and distance. A tap
 * on a card goes to the listener set with setOnItemClickListener.
 */
public class FriendTraceAdapter extends QuickRecyclerAdapter<NetTrace> {

    private OnItemClickListener onItemClickListener;

    public FriendTraceAdapter(Context context, List<NetTrace> data) {
        super(context, R.layout.item_net_trace, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final NetTrace item, final int position) {
        holder.<TextView>getView(R.id.tv_title).setText(item.getTitle());
        holder.<TextView>getView(R.id.tv_nickname).setText(item.getNickname());
        holder.<TextView>getView(R.id.tv_time).setText(item.getStartTime());
        holder.<TextView>getView(R.id.tv_address).setText(item.getStartAddress());
        // distance is metres as text; it is shown as it comes, with its unit.
        holder.<TextView>getView(R.id.tv_distance).setText(item.getDistance() == null ? "" : item.getDistance() + "米");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, NetTrace t);
    }
}
