// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height the caller sets from its width: mWidth holds the measured width (the screen width
 * until the first measure), and a positive mHeight fixes the height (callers set mHeight, then requestLayout()).
 */
public class AspectKeptContainer extends FrameLayout {

    public int mWidth;
    public int mHeight;

    public AspectKeptContainer(Context context) {
        this(context, null);
    }

    public AspectKeptContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            mWidth = width;
        }
        if (mHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
