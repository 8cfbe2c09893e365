/*
 * Draws a chart's value axis. Each ChartPoint gets a dashed gray guide, drawn only when its start
 * Y lies within the vertical bounds. It also gets a text label at its start Y, placed on the side
 * the anchor names: outside the plot when the config is enabled, inside it otherwise. Unless
 * labelsIncludeLast is set, the last point gets no label. When showTitle is set, the title is
 * sized to nine tenths of the scale and drawn at the top of the label column.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvito.library.common.AppUtils;

import chart.type.Anchor;

import chart.util.TextSizeCalculator;

public class ValueLabelLayer extends ChartLayer{

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF bounds = config.getBounds();
        Anchor anchor = config.getPosition();
        if(points != null){
            int index = 0;
            for(ChartPoint p : points){
                if(showLines){
                    paint.reset();
                    paint.setColor(0xff999999);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    paint.setAntiAlias(true);
                    // 2px on, 4px off, with a phase of 5.
                    paint.setPathEffect(new DashPathEffect(new float[]{2, 4}, 5));

                    // The check includes both edges. A point outside the bounds gets no guide, but
                    // its label is still drawn, clamped.
                    if(p.getStartY() - bounds.top >= 0 && bounds.bottom - p.getStartY() >= 0){
                        float startY = p.getStartY();
                        float endY = p.getEndY();
                        // A Y of exactly 0 moves to 2, so the 2px stroke centred on it is not half
                        // above the canvas top.
                        if(startY == 0){
                            startY = 2;
                        }
                        if(endY == 0){
                            endY = 2;
                        }
                        Path p2 = new Path();
                        p2.moveTo(p.getStartX(), startY);
                        p2.lineTo(p.getEndX(), endY);
                        canvas.drawPath(p2, paint);
                    }
                }

                // Example: with 5 points and the flag false, indices 0 to 3 get labels. With the
                // flag true, all 5 do.
                int validPointCount = labelsIncludeLast ? points.size() : points.size() - 1;
                if(showLabels && index < validPointCount){
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);
                    float step = AppUtils.dpToPx(1);
                    // The baseline sits 1dp above the point, so the text rests on the guide.
                    float textY = p.getStartY() - step;

                    // A baseline above the top moves to top + textSize + 1dp, so the whole glyph
                    // height fits inside. One below the bottom moves to 1dp above the bottom.
                    if(textY < bounds.top){
                        textY = bounds.top + textSize + step;
                    } else if(textY > bounds.bottom) {
                        textY = bounds.bottom - step;
                    }
                    // Enabled: the text is centred in a column of width scale outside the plot.
                    // Right example: right 300, scale 60, text width 20 gives x 320, centred in
                    // 300–360. Left example: left 60 gives x 20, centred in 0–60. Anchors other
                    // than these four draw no label.
                    if(config.isEnabled()){
                        if(anchor == Anchor.TOP_RIGHT){
                            canvas.drawText(p.getText(), bounds.right + (config.getScale() - paint.measureText(p.getText())) / 2, textY, paint);
                        } else if(anchor == Anchor.BOTTOM_RIGHT){
                            canvas.drawText(p.getText(), bounds.right + (config.getScale() - paint.measureText(p.getText())) / 2, textY, paint);
                        } else if(anchor == Anchor.TOP_LEFT){
                            canvas.drawText(p.getText(), bounds.left - (config.getScale() + paint.measureText(p.getText())) / 2, textY, paint);
                        } else if(anchor == Anchor.BOTTOM_LEFT){
                            canvas.drawText(p.getText(), bounds.left - (config.getScale() + paint.measureText(p.getText())) / 2, textY, paint);
                        }
                    } else {
                        // Disabled: the text sits inside the bounds, inset scale/6. It is
                        // right-aligned on right anchors and left-aligned on left anchors. A scale
                        // of 60 gives a 10px inset.
                        if(anchor == Anchor.TOP_RIGHT){
                            canvas.drawText(p.getText(), bounds.right - config.getScale()/6f - paint.measureText(p.getText()), textY, paint);
                        } else if(anchor == Anchor.BOTTOM_RIGHT){
                            canvas.drawText(p.getText(), bounds.right - config.getScale()/6f - paint.measureText(p.getText()), textY, paint);
                        } else if(anchor == Anchor.TOP_LEFT){
                            canvas.drawText(p.getText(), bounds.left + config.getScale()/6f, textY, paint);
                        } else if(anchor == Anchor.BOTTOM_LEFT){
                            canvas.drawText(p.getText(), bounds.left + config.getScale()/6f, textY, paint);
                        }
                    }
                }
                index++;
            }
        }

        if(showTitle){
            // The paint is not reset before the title, so the title keeps the state the loop left,
            // such as the label colour.
            float ts = TextSizeCalculator.calculate(title, config.getScale() * 9/10f);
            paint.setTextSize(ts);
            // The title is centred in the same column as the enabled labels. Its baseline is ts
            // below the top of the bounds.
            if(anchor == Anchor.TOP_RIGHT || anchor == Anchor.BOTTOM_RIGHT){
                canvas.drawText(title, bounds.right + (config.getScale() - paint.measureText(title)) / 2, bounds.top + ts, paint);
            } else {
                canvas.drawText(title, bounds.left - (config.getScale() + paint.measureText(title)) / 2, bounds.top + ts, paint);
            }
        }
    }
}
