/*
 * Spaces a four-column grid by adapter position modulo 4, giving every item a 10dp top gap.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class ItemGridFourDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        float d = dm.density;

        // No 0.5 is added here, so the cast truncates: density 2.75 gives 27.5, stored as 27.
        outRect.top = (int) (d * 10);
        int positon = parent.getChildAdapterPosition(view);
        // 四列网格：外侧列的外边距为 10，列间内侧边距为 4
        if (positon % 4 == 0) {
            outRect.left = (int) (d * 10);
            outRect.right = (int) (d * 4);

        } else if (positon % 4 == 3) {
            outRect.left = (int) (d * 4);
            outRect.top = (int) (d * 10);
            outRect.right = (int) (d * 10);
        } else {
            outRect.left = (int) (d * 4);
            outRect.right = (int) (d * 4);
        }
    }
}
