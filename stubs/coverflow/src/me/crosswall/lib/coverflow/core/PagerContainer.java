// Stand-in for CoverFlow's PagerContainer (me.crosswall.lib.coverflow, not served by any registry):
// a FrameLayout around a ViewPager (the ViewPager child given in the layout, or one it adds itself)
// that lets neighbouring pages draw outside the pager and passes touches on them to the pager.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {

    private ViewPager mPager;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    public ViewPager getViewPager() {
        if (mPager == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ViewPager) {
                    mPager = (ViewPager) getChildAt(i);
                    break;
                }
            }
            if (mPager == null) {
                mPager = new ViewPager(getContext());
                mPager.setId(View.generateViewId());
                addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            mPager.setClipChildren(false);
        }
        return mPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewPager pager = getViewPager();
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(-pager.getLeft(), -pager.getTop());
        boolean handled = pager.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }
}
