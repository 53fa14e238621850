/*
 * Binds SubCategory items to item_sub_category rows and styles each title by the item's selected
 * flag. Taps are reported to the shared OnCategoryClickListener with the sub-category id and the
 * row position. Selection is drawn by setting the text colour and background directly instead of
 * using the view's selected state.
 */
package com.talrorio.talrorio.module.life.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.huanxiao.base.ui.adapter.base.BaseViewHolder;
import com.huanxiao.base.ui.adapter.base.QuickRecyclerAdapter;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.life.bean.SubCategory;
import com.talrorio.talrorio.module.life.inter.OnCategoryClickListener;

import java.util.List;

public class SubCategoryAdapter extends QuickRecyclerAdapter<SubCategory> {
    private OnCategoryClickListener onCategoryClickListener;

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public SubCategoryAdapter(Context context, List<SubCategory> datas) {
        super(context, R.layout.item_sub_category, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SubCategory item, final int position) {
        holder.setText(R.id.tv_title, item.getName());

        TextView tvTitle = holder.getView(R.id.tv_title);
        // Both branches set the colour and the background, because a recycled holder keeps the
        // previous row's style. A selected item gets green text in a green rounded box, and any
        // other item gets dark grey text on a white bordered background.
        if (item.isSelected()){
            tvTitle.setTextColor(Color.parseColor("#00CB58"));
            tvTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_green_box));
        }else {
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_white_border));
        }
        holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be set before any row is
                // tapped.
                onCategoryClickListener.onCategoryItemClick(item.getCategoryId(), position);
            }
        });
    }
}
