// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: back arrow on the left (shown by default), centred title, optional right menu (text and/or icon).
 * Layout attributes (plain android: ones): android:title = title, android:text = right menu text,
 * android:src = right menu icon. The right menu is shown only when it has a text or an icon.
 */
public class DesignToolbar extends RelativeLayout {

    public interface OnRightMenuClickListener {
        void onRightClick();
    }

    private final ImageView mBack;
    private final TextView mTitle;
    private final TextView mRightMenu;
    private OnRightMenuClickListener mRightMenuClickListener;

    public DesignToolbar(Context context) {
        this(context, null);
    }

    public DesignToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = ViewAttrs.dp(context, 12);
        setMinimumHeight(ViewAttrs.dp(context, 48));

        mBack = new ImageView(context);
        mBack.setId(View.generateViewId());
        mBack.setPadding(pad, pad, pad, pad);
        mBack.setContentDescription("返回");
        Drawable arrow = AppCompatResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        if (arrow != null) {
            arrow = DrawableCompat.wrap(arrow.mutate());
            DrawableCompat.setTint(arrow, Color.parseColor("#333333"));
            mBack.setImageDrawable(arrow);
        }
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(mBack, backLp);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - ViewAttrs.dp(context, 140));
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleLp);

        mRightMenu = new TextView(context);
        mRightMenu.setTextColor(Color.parseColor("#333333"));
        mRightMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightMenu.setGravity(Gravity.CENTER);
        mRightMenu.setPadding(pad, 0, pad, 0);
        mRightMenu.setCompoundDrawablePadding(ViewAttrs.dp(context, 4));
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mRightMenu, rightLp);
        mRightMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightMenuClickListener != null) {
                    mRightMenuClickListener.onRightClick();
                }
            }
        });

        CharSequence title = ViewAttrs.text(context, attrs, "title");
        if (title != null) {
            mTitle.setText(title);
        }
        CharSequence rightText = ViewAttrs.text(context, attrs, "text");
        if (rightText != null) {
            mRightMenu.setText(rightText);
        }
        int rightIcon = ViewAttrs.resource(attrs, "src");
        if (rightIcon != 0) {
            mRightMenu.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, rightIcon), null, null, null);
        }
        mRightMenu.setVisibility(rightText != null || rightIcon != 0 ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setOnRightMenuClickListener(OnRightMenuClickListener listener) {
        mRightMenuClickListener = listener;
    }

    /** Used by BaseActivity (finish) and BaseFragment (back press). */
    public void setOnBackClickListener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    /** Used by BaseFragment.showNaviBackIcon. */
    public void setBackVisible(boolean visible) {
        mBack.setVisibility(visible ? VISIBLE : GONE);
    }
}
