/*
 * Spaces a two-column grid by adapter position: every item gets a 10dp top gap, and the side
 * offsets alternate between even and odd positions.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class ItemGridDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        float d = dm.density;

        outRect.top = (int) (d * 10 + 0.5);
        int positon = parent.getChildAdapterPosition(view);
        // Even positions get 10 on the outside and 5 on the inside, and odd ones the mirror, so
        // the middle gap of 5 + 5 matches the 10dp outer edges.
        if (positon % 2 == 0) {
            outRect.left = (int) (d * 10 + 0.5);
            outRect.right = (int) (d * 5 + 0.5);
        } else {
            outRect.left = (int) (d * 5 + 0.5);
            outRect.right = (int) (d * 10 + 0.5);
        }
    }
}
