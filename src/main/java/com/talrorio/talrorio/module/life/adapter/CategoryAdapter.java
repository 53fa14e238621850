/*
 * Binds each Category to an item_category row: the title text and its selected state come from the
 * item. A tap on the row reports the category id and the row position to the listener given to
 * setOnCategoryClickListener. The adapter never changes the selected flags itself, so a new
 * selection shows only after the listener's owner updates the items and refreshes the list.
 */
package com.talrorio.talrorio.module.life.adapter;

import android.content.Context;
import android.view.View;

import com.huanxiao.base.ui.adapter.base.BaseViewHolder;
import com.huanxiao.base.ui.adapter.base.QuickRecyclerAdapter;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.life.bean.Category;
import com.talrorio.talrorio.module.life.inter.OnCategoryClickListener;

import java.util.List;

public class CategoryAdapter extends QuickRecyclerAdapter<Category> {
    private OnCategoryClickListener onCategoryClickListener;

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public CategoryAdapter(Context context, List<Category> datas) {
        super(context, R.layout.item_category, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, Category item, final int position) {
        holder.setText(R.id.tv_title, item.getName());
        holder.getView(R.id.tv_title).setSelected(item.isSelected());
        holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it has to be set before any row
                // can be tapped.
                onCategoryClickListener.onCategoryItemClick(item.getCategoryId(), position);
            }
        });

    }

}
