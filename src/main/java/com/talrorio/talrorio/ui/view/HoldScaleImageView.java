/*
 * An ImageView that can size its height from its drawable. While holdWidth is set, onMeasure keeps
 * the width it is offered and derives the height from the drawable's intrinsic ratio. Otherwise it
 * measures as a normal ImageView.
 */
package com.talrorio.talrorio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * With setHoldWidth(true) the view keeps its measured width and takes its height from the
 * drawable's aspect ratio.
 */
public class HoldScaleImageView extends ImageView {

    private boolean holdWidth;

    public HoldScaleImageView(Context context) {
        super(context);
    }

    public HoldScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoldWidth(boolean holdWidth) {
        this.holdWidth = holdWidth;
        // requestLayout makes the next layout pass apply the new rule.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A missing drawable, or one with no intrinsic size (such as a colour drawable reporting
        // -1), falls back to ImageView's own measuring.
        if (holdWidth && drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is rounded up; for example, width 100 with a 3×2 drawable gives
            // ceil(66.67) = 67. The spec's mode is ignored, so an UNSPECIFIED width of 0 gives
            // height 0.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
