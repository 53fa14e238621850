package com.talrorio.talrorio.module.strategy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.base.ui.adapter.base.BaseViewHolder;
import com.huanxiao.base.ui.adapter.base.QuickRecyclerAdapter;
import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import java.util.List;

/**
 * Strategy cards (the g_list_item card of the home grid): cover, title and favour count. A tap
 * on a card goes to the listener set with setOnItemClickListener.
 */
public class StrategyAdapter extends QuickRecyclerAdapter<Strategy> {

    private OnItemClickListener onItemClickListener;

    public StrategyAdapter(Context context, List<Strategy> data) {
        super(context, R.layout.g_list_item, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Strategy item, final int position) {
        ImageView ivImage = holder.getView(R.id.item_img);
        GlideHelper.display(QiniuManager.QINIU_URL + item.getTitleImage(), ivImage, R.drawable.img_loading_img);
        holder.<TextView>getView(R.id.name).setText(item.getTitle());
        // Concatenation turns the count into text; an int given to setText would be read as a
        // string resource id.
        holder.<TextView>getView(R.id.num).setText("" + item.getFavorNumber());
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
        void onItemClick(int position, Strategy strategy);
    }
}
