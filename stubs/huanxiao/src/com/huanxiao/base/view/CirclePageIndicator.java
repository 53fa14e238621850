// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row (or column) of dots, one per page of a ViewPager, the current one filled. It listens to the pager and
 * forwards every pager event to the listener given with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private boolean mCentered = true;
    private int mOrientation = LinearLayout.HORIZONTAL;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(Color.parseColor("#80FFFFFF"));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        if (mViewPager == viewPager) {
            setCurrentItem(initialPosition);
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        setCurrentItem(initialPosition);
        requestLayout();
    }

    /** Marks page item as the current one (the pager itself is moved by its owner). */
    public void setCurrentItem(int item) {
        mCurrentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    /** LinearLayout.HORIZONTAL or LinearLayout.VERTICAL. */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    private int pageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int longSize = horizontal ? getWidth() : getHeight();
        int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
        int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
        int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();
        float spacing = mRadius * 3;
        float shortOffset = shortPaddingBefore + mRadius;
        float longOffset = longPaddingBefore + mRadius;
        if (mCentered) {
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * spacing) / 2.0f);
        }
        for (int i = 0; i < count; i++) {
            float c = longOffset + i * spacing;
            Paint paint = i == mCurrentPage ? mPaintFill : mPaintPage;
            if (horizontal) {
                canvas.drawCircle(c, shortOffset, mRadius, paint);
            } else {
                canvas.drawCircle(shortOffset, c, mRadius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int count = pageCount();
        int longDesired = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
        int shortDesired = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        int width = resolveSize(horizontal ? longDesired : shortDesired, widthMeasureSpec);
        int height = resolveSize(horizontal ? shortDesired : longDesired, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
