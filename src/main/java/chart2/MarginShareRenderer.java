/*
 * Draws one line series from each quote's high value, with a filled area beneath it and an
 * optional reference line. draw picks one of three layouts: a single quote, a flat band when the
 * value range is zero, or a scaled polyline. The polyline also tracks its highest point for the
 * gradient. Both draw and getPointAt put a zero range at half the plot height. All drawing goes
 * through the caller's paint, which is reset and left antialiased at the end.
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

public class MarginShareRenderer extends BaseChart
{

    /**
     * Starts with the flat translucent fill. fillGradient is inherited from BaseChart.
     */
    public MarginShareRenderer()
    {
        super.fillGradient = false;
    }

    @Override
    ChartLineType getType()
    {
        return ChartLineType.MARGIN_SHARE;
    }

    /**
     * Returns null when there are no quotes or when the offset index falls outside the list.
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
        // Uses high, matching the series that draw plots.
        // A zero range sits at half the plot height, where draw puts the flat band.
        point.y = maxValue == minValue ? baseY - rendererData.getStepY() * rendererData.getSegmentCount() * 0.5f
                : baseY - (currentPoint.high - minValue) * (rendererData.getStepY() * rendererData.getSegmentCount()) / (maxValue - minValue);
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

            int decreaseColor = chart.getDecreaseColor();
            // The reference line uses the decrease colour and the line width and spans one spacing
            // per quote. With a zero range it sits at half height. Otherwise, for example, min 10,
            // max 20, height 200 and reference 15 put it 100 px above baseY.
            if (chart.getReferenceValue() != null)
            {
                float pY = yRange == 0 ? height * 0.5f : (chart.getReferenceValue() - minValue) * height / yRange;
                float y0 = baseY - pY;

                paint.reset();
                paint.setColor(decreaseColor);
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

            paint.setColor(decreaseColor);

            float lastPointY = 0, lastPointX = 0;
            // pivot starts at the bottom of the bounds and becomes the top of the gradient. It
            // ends as the smallest y (the highest point) in the polyline case, or as the band's
            // level in the flat case.
            float pivot = bounds.bottom;

            if (quotesCount == 1)
            {
                // One quote, read at index 0: a zero-length line and an optional marker at xStart.
                // The path goes up and back down the same vertical, so the fill covers no area.
                float y1 = yRange == 0 ? baseY - height * 0.5f : baseY - (quotes.get(0).high - minValue) * height / yRange;
                canvas.drawLine(xStart, y1, xStart, y1, paint);
                if (chart.isShowPoints())
                {
                    float radius = chart.getPointRadius();
                    canvas.drawCircle(xStart, y1, radius, paint);
                }
                path.moveTo(xStart, bounds.bottom);
                path.lineTo(xStart, y1);
                path.lineTo(xStart, bounds.bottom);
            }
            else if (yRange == 0)
            {
                // Zero range with several quotes: the fill is a rectangle from xStart across one
                // spacing per quote, reaching from half height down to the bottom of the bounds.
                // No line or markers are drawn.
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
                for (int count = indexStartAt; count < quotesCount; count++)
                {
                    float value = quotes.get(count).high;
                    // Quotes whose high equals Float.MIN_VALUE are skipped. The next drawn segment
                    // joins the last plotted point to the next valid one.
                    if (value == Float.MIN_VALUE)
                    {
                        continue;
                    }
                    float newPointX = xStart + (count - indexStartAt) * xSpacing;
                    float newPointY = baseY - (value - minValue) * height / yRange;

                    // Keeps the smallest y seen. For example, points at y 120, 80 and 150 leave
                    // pivot at 80.
                    pivot = (pivot < newPointY ? pivot : newPointY);

                    // An empty path means no point has been plotted yet, so it serves as the
                    // started flag.
                    if (!path.isEmpty()) {
                        canvas.drawLine(lastPointX, lastPointY, newPointX, newPointY, paint);
                    }

                    if (chart.isShowPoints()) {
                        float radius = chart.getPointRadius();
                        canvas.drawCircle(newPointX, newPointY, radius, paint);
                    }
                    // The path opens at xStart, not at this point's x. When leading quotes are
                    // skipped, the fill runs flat at the first point's height back to xStart.
                    if (path.isEmpty()) {
                        path.moveTo(xStart, bounds.bottom);
                        path.lineTo(xStart, newPointY);
                    }

                    path.lineTo(newPointX, newPointY);

                    lastPointX = newPointX;
                    lastPointY = newPointY;
                }
                // Closes the area down to the bottom under the last plotted point and back along
                // the bottom to xStart.
                path.lineTo(lastPointX, bounds.bottom);
                path.lineTo(xStart, bounds.bottom);
            }

            // The gradient fades from 4/5 of the colour's alpha at pivot to transparent at the
            // bottom of the bounds. The flat fill uses 1/5 alpha, so alpha 255 gives 204 or 51.
            if (fillGradient)
            {
                LinearGradient gradientFill = new LinearGradient(0, pivot, 0, bounds.bottom,
                        new int[]{Color.argb(Color.alpha(decreaseColor) * 4 / 5,
                                Color.red(decreaseColor),
                                Color.green(decreaseColor),
                                Color.blue(decreaseColor)), 0},
                        null, Shader.TileMode.CLAMP);
                paint.setShader(gradientFill);
            }
            else
            {
                paint.setColor(Color.argb(Color.alpha(decreaseColor) / 5,
                        Color.red(decreaseColor),
                        Color.green(decreaseColor),
                        Color.blue(decreaseColor)));
            }
            canvas.drawPath(path, paint);

            // Leaves the caller's paint without the shader or translucent colour set here.
            paint.reset();
            paint.setAntiAlias(true);

        }
    }

}
