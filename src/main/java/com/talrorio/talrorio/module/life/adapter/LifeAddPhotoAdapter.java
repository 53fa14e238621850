/*
 * Shows the photos picked for a new entry. An item flagged as add is a placeholder tile that shows
 * a plus icon instead of a file. Taps go to OnItemClickListener: the add tile reports onAddClick,
 * other tiles report onItemClick, and their delete icon reports onDeleteClick with the position.
 * The adapter only reports these events; the listener's owner changes the list and refreshes it.
 */
package com.talrorio.talrorio.module.life.adapter;

import android.content.Context;
import android.view.View;

import com.huanxiao.base.ui.adapter.base.BaseViewHolder;
import com.huanxiao.base.ui.adapter.base.QuickRecyclerAdapter;
import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.life.bean.LifePhoto;

import java.util.List;

public class LifeAddPhotoAdapter extends QuickRecyclerAdapter<LifePhoto> {

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public LifeAddPhotoAdapter(Context context, List<LifePhoto> list) {
        super(context, R.layout.item_life_add_photo, list);
    }

    /**
     * Callbacks for the three tap targets; positions are adapter positions, captured when the row
     * was bound.
     */
    public interface OnItemClickListener {
        void onAddClick();

        void onDeleteClick(int position);

        void onItemClick(int position);
    }

    @Override
    protected void convert(BaseViewHolder holder, final LifePhoto item, final int position) {
        // The delete icon is hidden on the add tile, so only real photos can be removed.
        holder.getView(R.id.iv_delete).setVisibility(item.isAdd() ? View.GONE : View.VISIBLE);
        if (item.isAdd()) {
            GlideHelper.display(R.drawable.ic_right_add, holder.getView(R.id.iv_photo));
        } else {
            GlideHelper.displayFile(item.getImagePath(), holder.getView(R.id.iv_photo));
        }
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onDeleteClick(position);
            }
        });
        holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same root view serves both tile kinds, and the item's add flag decides which
                // callback fires.
                if (item.isAdd()) {
                    onItemClickListener.onAddClick();
                } else {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }
}
