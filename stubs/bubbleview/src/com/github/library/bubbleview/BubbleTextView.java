// Stand-in for BubbleView's BubbleTextView (com.github.library.bubbleview, not served by any
// registry): a TextView drawn on a rounded speech bubble with an arrow at its bottom centre.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads no bubble attributes from attrs, so the white fill, 4 dp corners, 8 dp
     * bottom-centre arrow and 6 dp extra padding are fixed, unlike BubbleView, whose bubble
     * colour, arrow size and arrow side come from XML attributes.
     */
    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        int arrow = (int) (8 * density);
        int pad = (int) (6 * density);
        setBackground(new BubbleDrawable(4 * density, arrow));
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad,
                getPaddingRight() + pad, getPaddingBottom() + pad + arrow);
    }

    private static class BubbleDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final float radius;
        private final float arrowHeight;

        BubbleDrawable(float radius, float arrowHeight) {
            this.radius = radius;
            this.arrowHeight = arrowHeight;
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            path.reset();
            RectF body = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - arrowHeight);
            path.addRoundRect(body, radius, radius, Path.Direction.CW);
            float cx = bounds.exactCenterX();
            path.moveTo(cx - arrowHeight, body.bottom);
            path.lineTo(cx, bounds.bottom);
            path.lineTo(cx + arrowHeight, body.bottom);
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
