/*
 * ListView adapter that turns StrategyDetail items into rows of title and cover image. It reuses
 * recycled rows through a Holder stored in each view's tag. getCount treats a null list as empty,
 * and getItemId is the position itself.
 */
package com.talrorio.talrorio.module.account.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;

import java.util.List;

/**
 * Rows of the downloaded strategies: cover and title, in list order, so a row position indexes
 * the caller's list.
 */
public class DownloadStrategyAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied. After the caller changes it, notifyDataSetChanged
     * must be called for the rows to update.
     */
    private List<StrategyDetail> list;

    public DownloadStrategyAdapter(List<StrategyDetail> list) {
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
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row to it.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_strategy_row, viewGroup, false);
            holder.ivCover = view.findViewById(R.id.iv_cover);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        StrategyDetail detail = list.get(position);
        holder.tvTitle.setText(detail.getTitle());
        // The cover URL is the Qiniu base URL followed by the title-image key. GlideHelper also
        // receives the loading drawable.
        GlideHelper.display(QiniuManager.QINIU_URL + detail.getTitleImage(), holder.ivCover, R.drawable.img_loading_img);
        return view;
    }

    class Holder {
        ImageView ivCover;
        TextView tvTitle;
    }
}
