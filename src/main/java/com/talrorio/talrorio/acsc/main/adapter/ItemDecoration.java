/*
 * Gives every list item a 10dp top offset, with no condition on position.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        float d = dm.density;
        // Rounded to the nearest pixel, e.g. density 3 gives 30.5, cast to 30.
        outRect.top = (int) (d * 10 + 0.5);
    }
}
