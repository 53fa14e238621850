// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Reads the plain android: attributes the library's views take from a layout (they define no attributes of
 * their own).
 */
final class ViewAttrs {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ViewAttrs() {
    }

    /** android:<name> as text (a literal or a @string reference), or null. */
    static CharSequence text(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int res = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        if (res != 0) {
            return context.getText(res);
        }
        return attrs.getAttributeValue(ANDROID_NS, name);
    }

    /** android:<name> as a resource id (e.g. a @drawable reference), or 0. */
    static int resource(AttributeSet attrs, String name) {
        return attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
