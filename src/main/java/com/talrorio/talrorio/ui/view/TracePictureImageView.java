/*
 * An ImageView that draws an optional title over its picture. setTitle stores the text, mirrors it
 * into the content description and triggers a redraw. onDraw first paints the image, then centres
 * the title horizontally so that it rests on the bottom edge.
 */
package com.talrorio.talrorio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A trace photo marker image with its tag drawn along the bottom edge.
 */
public class TracePictureImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mTitle;

    public TracePictureImageView(Context context) {
        this(context, null);
    }

    public TracePictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12sp to pixels; at a scaledDensity of 3 the text is 36 px tall, and it follows
        // the user's font-size setting.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitle(String title) {
        this.mTitle = title;
        // Screen readers announce the same title that is drawn.
        setContentDescription(title);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mTitle)) {
            // The baseline sits one descent above the bottom, so descenders touch the edge without
            // being clipped; the x position is the centre because the paint's alignment is CENTER.
            canvas.drawText(mTitle, getWidth() / 2f, getHeight() - mPaint.descent(), mPaint);
        }
    }
}
