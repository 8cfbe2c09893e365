/*
 * Draws a chart's category axis. For each ChartPoint it can stroke a dashed gray guide from the
 * point's start to its end, then draw the point's text centred on its start X and kept inside the
 * config bounds, with a short tick mark. A label is skipped when it would overlap the last label
 * drawn; the right edge of that label is kept in nextStartX. The config's anchor decides whether
 * labels sit below the bottom edge or above the top edge.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import chart.type.Anchor;

public class CategoryLabelLayer extends ChartLayer {

    public void draw(Canvas canvas, Paint paint){
        RectF bounds = config.getBounds();
        Anchor anchor = config.getPosition();
        // A null points list draws nothing. An empty list also draws nothing.
        if(points != null){
            // The first label passes the overlap test whenever its clamped left edge is greater
            // than -1000.
            float nextStartX = -1000;
            for(ChartPoint p : points){
                if(showLines){
                    // The same Paint is reused for the guide and the label, so each is reset
                    // before it is styled. This keeps label settings from the previous point out
                    // of the guide.
                    paint.reset();
                    paint.setColor(0xff999999);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    paint.setAntiAlias(true);
                    paint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 5));
                    Path p2 = new Path();
                    p2.moveTo(p.getStartX(), p.getStartY());
                    p2.lineTo(p.getEndX(), p.getEndY());
                    canvas.drawPath(p2, paint);
                }

                if(showLabels){
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);
                    float textWidth = paint.measureText(p.getText());
                    float textStartX = p.getStartX() - textWidth / 2;
                    // Clamps the left edge into the bounds, then the right edge. Example: left 0,
                    // right 300, width 40. A start X of 10 gives -10, which is clamped to 0. A
                    // start X of 295 gives 275; 275+40 exceeds 300, so it becomes 260. The right
                    // clamp runs last, so text wider than the bounds starts at right minus width.
                    textStartX = textStartX >= config.getBounds().left ? textStartX : config.getBounds().left;
                    textStartX = textStartX + textWidth <= config.getBounds().right ? textStartX : config.getBounds().right - textWidth;

                    // The test is strict. If the previous label spans 0 to 40, nextStartX is 40: a
                    // label starting at 40 is skipped and one starting at 41 is drawn.
                    if(textStartX > nextStartX){
                        nextStartX = textStartX + textWidth;
                        // Example: scale 60 and textSize 30 give a tick 5px long.
                        float endLineLength = (config.getScale() - textSize) / 6f;
                        // Width 3 applies to the tick line. The text uses the reset paint's
                        // default fill style.
                        paint.setStrokeWidth(3);
                        // 二選一
                        if(anchor == Anchor.BOTTOM_LEFT || anchor == Anchor.BOTTOM_RIGHT){
                            // Bottom anchors: the baseline sits (radius + textSize)/2 below
                            // bounds.bottom. The tick hangs down from the point's start.
                            canvas.drawText(p.getText(), textStartX, bounds.bottom + (config.getRadius() + textSize)/2, paint);
                            canvas.drawLine(p.getStartX(), p.getStartY(), p.getStartX(), p.getStartY() + endLineLength, paint);
                        } else {
                            // Every other anchor puts the baseline above bounds.top. The tick
                            // rises from the point's end Y.
                            canvas.drawText(p.getText(), textStartX, bounds.top - (config.getRadius() - textSize)/2, paint);
                            canvas.drawLine(p.getStartX(), p.getEndY(), p.getStartX(), p.getEndY() - endLineLength, paint);
                        }
                    }
                }
            }

        }
    }
}
