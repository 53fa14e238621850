// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the banner. Item indexes are the adapter's own (0..n-1); the caller wraps from the last page
 * back to the first itself.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
