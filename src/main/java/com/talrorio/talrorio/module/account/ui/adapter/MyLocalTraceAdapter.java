/*
 * ListView adapter for traces stored on the device. It binds each TraceRecord's title, formatted
 * start time, start address, upload state and photo into a recycled row through a Holder in the
 * view tag. setDataChanged swaps in a new list and redraws; getCount treats a null list as empty.
 */
package com.talrorio.talrorio.module.account.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.util.DateHelper;
import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.trace.dao.TraceRecord;

import java.util.List;

/**
 * Rows of the traces saved on the device: the first photo, title, start time and address, and
 * whether the trace has been uploaded. Rows follow list order, so a row position indexes the
 * caller's list.
 */
public class MyLocalTraceAdapter extends BaseAdapter {

    /**
     * The list is held by reference; setDataChanged is the way to replace it.
     */
    private List<TraceRecord> list;

    public MyLocalTraceAdapter(List<TraceRecord> list) {
        this.list = list;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setDataChanged(List<TraceRecord> list) {
        // After the swap, changes to the old list no longer reach the rows.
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
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_local_trace, viewGroup, false);
            holder.ivPhoto = view.findViewById(R.id.iv_photo);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.tvAddress = view.findViewById(R.id.tv_address);
            holder.tvState = view.findViewById(R.id.tv_state);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        TraceRecord record = list.get(position);
        holder.tvTitle.setText(record.getTitle());
        // DateHelper formats the stored start time with a 24-hour year-month-day
        // hour:minute:second pattern.
        holder.tvTime.setText(DateHelper.convert(record.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.tvAddress.setText(record.getStartAddress());
        // The upload state is set on every bind, so a recycled row never shows the previous
        // record's state.
        holder.tvState.setText(record.isUpload() ? "已上传" : "未上传");
        // A trace without photos shows the default picture.
        if (TextUtils.isEmpty(record.getImagePath())) {
            GlideHelper.display(R.drawable.img_trace_default, holder.ivPhoto);
        } else {
            // imagePath is a file on the device, loaded from disk rather than from Qiniu.
            GlideHelper.displayFile(record.getImagePath(), holder.ivPhoto);
        }
        return view;
    }

    class Holder {
        ImageView ivPhoto;
        TextView tvTitle;
        TextView tvTime;
        TextView tvAddress;
        TextView tvState;
    }
}
