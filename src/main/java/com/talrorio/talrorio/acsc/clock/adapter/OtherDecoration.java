/*
 * Adds a gap of 7 dp to the left of every item except position 0; ClockCircleAdapter puts it on
 * its extra-picture strip.
 */
package com.talrorio.talrorio.acsc.clock.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 注释：其他图片间距
 */
public class OtherDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        float density = view.getContext().getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);

        if (position != 0){
            // At density 2.0 this is (int)(14 + 0.5) = 14 px.
            outRect.left = (int) (7*density + 0.5);
        }

    }
}
