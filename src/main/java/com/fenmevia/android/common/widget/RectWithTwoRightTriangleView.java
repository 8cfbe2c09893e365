/*
 * Fills its whole area with two right triangles split along the diagonal from bottom-left to
 * top-right: the upper-left triangle in one color and the lower-right triangle in the other.
 * setColors stores both colors and triggers a redraw, and onDraw rebuilds both paths from the
 * current size each time.
 */
package com.fenmevia.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RectWithTwoRightTriangleView extends View {

    private Paint paint = null;
    private RectF bounds;

    private int lowerRightColor;
    /**
     * Both colors stay 0 until setColors is called, so the view draws fully transparent until
     * then.
     */
    private int upperLeftColor;

    public RectWithTwoRightTriangleView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        initPaintAndBounds(context);
    }

    public void initPaintAndBounds(Context context){
        paint = new Paint();
        // These coordinates are 0 before layout, but onDraw resets bounds to the view's own size
        // anyway.
        bounds = new RectF(getLeft(), getTop(), getRight(), getBottom());
    }

    public void setColors(int lowerRightColor, int upperLeftColor) {
        this.lowerRightColor = lowerRightColor;
        this.upperLeftColor = upperLeftColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas ) {
        super.onDraw(canvas);

        // Local coordinates from 0 are used because the canvas is already translated to the view.
        bounds.set(0, 0, getWidth(), getHeight());

        paint.setColor(upperLeftColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Path leftPath = new Path();
        leftPath.moveTo(bounds.left, bounds.bottom);
        leftPath.lineTo(bounds.left, bounds.top);
        leftPath.lineTo(bounds.right, bounds.top);
        leftPath.close();

        canvas.drawPath(leftPath, paint);


        // The second triangle shares the diagonal edge, so together the two cover the rectangle
        // with no gap.
        paint.setColor(lowerRightColor);
        Path rightPath = new Path();
        rightPath.moveTo(bounds.left, bounds.bottom);
        rightPath.lineTo(bounds.right, bounds.top);
        rightPath.lineTo(bounds.right, bounds.bottom);
        rightPath.close();

        canvas.drawPath(rightPath, paint);

    }
}
