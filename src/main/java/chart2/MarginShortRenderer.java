/*
 * Draws one line series from each quote's low value in the chart's equal colour, with a filled
 * area beneath it and an optional reference line in the same colour. draw handles three layouts: a
 * single quote, a flat band at half height when the value range is zero, or a scaled polyline. The
 * polyline skips marker values and records its highest point as the gradient start. getPointAt
 * also reads low and uses the same half-height rule for a zero range. The caller's paint is reset
 * and left antialiased when drawing ends.
 */
package chart2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import chart.Quote2;
import chart.type.ChartLineType;
import app.chart.render.ChartRenderer;

import java.util.List;

public class MarginShortRenderer extends BaseChart
{
    /**
     * Starts with the flat translucent fill. fillGradient is inherited from BaseChart.
     */
    public MarginShortRenderer()
    {
        super.fillGradient = false;
    }

    @Override
    ChartLineType getType()
    {
        return ChartLineType.MARGIN_SHORT;
    }

    /**
     * Returns null when there are no quotes or when pos plus the offset falls outside the list.
     */
    @Override
    PointF getPointAt(int pos)
    {
        List<Quote2> quotes = chart.getQuotes();
        if(quotes == null || quotes.isEmpty())
            return null;

        ChartRenderer rendererData = chart.getRenderer();
        // Adjust the index based on the offset of the renderer data
        int index = pos + rendererData.getOffset();
        if (index >= quotes.size() || index < 0)
            return null;

        PointF point = new PointF();
        Quote2 currentPoint = quotes.get(index);
        float xPosition = rendererData.getXStart() + pos * rendererData.getEntrySpacing();
        float baseY = rendererData.getBaseY();
        float maxValue = rendererData.getMaxValue();
        float minValue = rendererData.getMinValue();
        // Calculate position by scaling the y value based on the min and max amount to the height allocated for the chart
        point.x = xPosition;
        // Uses low, matching the series that draw plots.
        // A zero range is drawn as a flat line at half the plot height.
        if (maxValue == minValue)
            point.y = baseY - rendererData.getStepY() * rendererData.getSegmentCount() * 0.5f;
        else
            point.y = baseY - (currentPoint.low - minValue) * (rendererData.getStepY() * rendererData.getSegmentCount()) / (maxValue - minValue);

        return point;
    }

    /**
     * Draws nothing for a null or empty list.
     */
    @Override
    public void draw(Canvas canvas, Paint paint, Point touchPoint)
    {
        List<Quote2> quotes = chart.getQuotes();

        if(quotes != null && quotes.size()>0)
        {
            int quotesCount = quotes.size();

            ChartRenderer rendererData = chart.getRenderer();
            int indexStartAt = rendererData.getOffset();
            float xStart = rendererData.getXStart();
            float xSpacing = rendererData.getEntrySpacing();

            float baseY = rendererData.getBaseY();
            float maxValue = rendererData.getMaxValue();
            float minValue = rendererData.getMinValue();
            float yRange = maxValue - minValue;
            float height = rendererData.getStepY() * rendererData.getSegmentCount();

            RectF bounds = rendererData.getBounds();

            // upColor holds the chart's equal colour. It drives the reference line, the series and
            // the fill.
            int upColor = chart.getEqualColor();
            if (chart.getReferenceValue() != null)
            {
                // With a zero range the reference sits at half height. Otherwise, for example, min
                // 10, max 20, height 200 and reference 12 put it 40 px above baseY.
                float pY = yRange == 0 ? height * 0.5f : (chart.getReferenceValue() - minValue) * height/ yRange;
                float y0 = baseY - pY;

                paint.reset();
                paint.setColor(upColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(chart.getLineWidth());
                paint.setAntiAlias(true);

                Path path = new Path();
                path.moveTo(xStart, y0);
                path.lineTo(xStart + (quotesCount) * xSpacing, y0);
                canvas.drawPath(path, paint);
            }

            // Used to fill the area below the line.
            Path path = new Path();
            paint.reset();

            paint.setStrokeWidth(chart.getLineWidth());
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            paint.setColor(upColor);

            float lastPointY = 0, lastPointX = 0;
            // pivot starts at the bottom of the bounds and ends as the top of the gradient: the
            // smallest plotted y, or the band's level in the flat case.
            float pivot = bounds.bottom;

            if (quotesCount == 1)
            {
                // One quote, read at index 0: a zero-length line and an optional marker at xStart.
                // The path goes up and back down the same vertical, so the fill covers no area.
                float y0 = yRange == 0 ? baseY - height * 0.5f
                        : baseY - (quotes.get(0).low - minValue) * height / yRange;
                canvas.drawLine(xStart, y0, xStart, y0, paint);
                if (chart.isShowPoints())
                {
                    float radius = chart.getPointRadius();
                    canvas.drawCircle(xStart, y0, radius, paint);
                }

                path.moveTo(xStart, bounds.bottom);
                path.lineTo(xStart, y0);
                path.lineTo(xStart, bounds.bottom);
            }
            else if (yRange == 0)
            {
                // Zero range with several quotes: a rectangle from half height down to the bottom,
                // one spacing wide per quote from xStart. No line or markers are drawn.
                float value = height * 0.5f;
                float y0 = baseY - value;
                path.moveTo(xStart, pivot);
                path.lineTo(xStart, y0);
                float x0 = xStart + xSpacing * quotesCount;
                path.lineTo(x0, y0);
                path.lineTo(x0, bounds.bottom);
                path.lineTo(xStart, bounds.bottom);
                pivot = y0;
            }
            else
            {
                // started marks the first plotted point, which need not be at indexStartAt once
                // skipped quotes are taken into account.
                boolean started = false;
                for (int count = indexStartAt; count < quotesCount; count++)
                {
                    float value = quotes.get(count).low;
                    // Lows equal to Float.MIN_VALUE are skipped. The next segment joins the last
                    // plotted point to the next valid one.
                    if (value == Float.MIN_VALUE)
                    {
                        continue;
                    }
                    float newPointX = xStart + (count - indexStartAt) * xSpacing;
                    float newPointY = baseY - (value - minValue) * height/ yRange;

                    // Keeps the smallest y seen. For example, points at y 90, 60 and 130 leave
                    // pivot at 60.
                    pivot = pivot < newPointY ? pivot : newPointY;

                    if (started)
                    {
                        canvas.drawLine(lastPointX, lastPointY, newPointX, newPointY, paint);
                    }

                    if (chart.isShowPoints())
                    {
                        float radius = chart.getPointRadius();
                        canvas.drawCircle(newPointX, newPointY, radius, paint);
                    }

                    // The path opens below this first plotted point's own x, so skipped leading
                    // quotes leave no raised fill before it.
                    if (!started)
                    {
                        path.moveTo(newPointX, bounds.bottom);
                        path.lineTo(newPointX, newPointY);
                        started = true;
                    }

                    path.lineTo(newPointX, newPointY);

                    lastPointX = newPointX;
                    lastPointY = newPointY;
                }
                // The closing edge runs down under the last point and then along the bottom back
                // to xStart, even when the path began further right.
                path.lineTo(lastPointX, bounds.bottom);
                path.lineTo(xStart, bounds.bottom);
            }

            // The gradient fades from 4/5 of the colour's alpha at pivot to transparent at the
            // bottom of the bounds. The flat fill uses 1/5 alpha, for example 204 versus 51 for
            // alpha 255.
            if (fillGradient)
            {
                paint.setShader(new LinearGradient(0, pivot, 0, bounds.bottom,
                        new int[]{Color.argb(Color.alpha(upColor) * 4 / 5,
                                Color.red(upColor),
                                Color.green(upColor),
                                Color.blue(upColor)), 0}, null, Shader.TileMode.CLAMP));
            }
            else
            {
                paint.setColor(Color.argb(Color.alpha(upColor) / 5,
                        Color.red(upColor), Color.green(upColor), Color.blue(upColor)));
            }
            canvas.drawPath(path, paint);

            // Leaves the caller's paint without the shader or translucent colour set here.
            paint.reset();
            paint.setAntiAlias(true);
        }
    }

}
