// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView of a link-like text (e.g. the user agreement); its text comes from android:text and taps go to
 * the click listener.
 */
public class PartClickableTextView extends AppCompatTextView {

    public PartClickableTextView(Context context) {
        super(context);
    }

    public PartClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
