/*
 * Adds a 6dp top gap above every list item except the one at adapter position 0.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class ItemClockDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        float d = dm.density;
        int positon = parent.getChildAdapterPosition(view);
        // Adding 0.5 rounds to the nearest pixel: density 2.75 gives 16.5 + 0.5 = 17.
        if (positon != 0) outRect.top = (int) (d * 6 + 0.5);


    }
}
