// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Clickable settings row: icon, title, arrow. Layout attributes (plain android: ones): android:text = title,
 * android:src = icon (the icon is hidden when there is none).
 */
public class SettingLayout extends LinearLayout {

    public SettingLayout(Context context) {
        this(context, null);
    }

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ViewAttrs.dp(context, 48));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(ViewAttrs.dp(context, 16), 0, ViewAttrs.dp(context, 16), 0);
        }
        setClickable(true);

        ImageView icon = new ImageView(context);
        int iconRes = ViewAttrs.resource(attrs, "src");
        if (iconRes != 0) {
            icon.setImageDrawable(AppCompatResources.getDrawable(context, iconRes));
        } else {
            icon.setVisibility(GONE);
        }
        LayoutParams iconLp = new LayoutParams(ViewAttrs.dp(context, 22), ViewAttrs.dp(context, 22));
        iconLp.rightMargin = ViewAttrs.dp(context, 12);
        addView(icon, iconLp);

        TextView title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        CharSequence text = ViewAttrs.text(context, attrs, "text");
        if (text != null) {
            title.setText(text);
        }
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView arrow = new TextView(context);
        arrow.setText("\u203A");
        arrow.setTextColor(Color.parseColor("#999999"));
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
