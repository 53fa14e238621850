/*
 * Adds a gap of 10 dp above every row of the list except position 0, turning dp into pixels with
 * the screen density and rounding to the nearest pixel.
 */
package com.talrorio.talrorio.acsc.clock.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 注释：打卡圈分割线
 */
public class ClockCircleDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        float density = view.getContext().getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);

        if (position != 0){
            // At density 3.0 this is (int)(30 + 0.5) = 30 px.
            outRect.top = (int) (10*density + 0.5);
        }

    }
}
