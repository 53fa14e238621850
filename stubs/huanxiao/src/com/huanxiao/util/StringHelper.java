// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.util;

import android.widget.TextView;

public class StringHelper {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when the view's text, trimmed, is empty. */
    public static boolean isEmpty(TextView view) {
        return view == null || isEmpty(view.getText().toString().trim());
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when s is exactly 11 digits (a mainland mobile number). */
    public static boolean is11Number(String s) {
        return s != null && s.matches("\\d{11}");
    }
}
