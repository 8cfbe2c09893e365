/*
 * Draws the chart's quotes as a polyline of closing prices, with an optional dashed reference line
 * and optional point markers. draw reads the list through filterQuotes and takes the offset,
 * spacing and value range from the renderer. It scales each close into the bounds and joins
 * consecutive points, and interpolate cuts segments that cross the top or bottom edge. getPointAt
 * maps a slot index to a point from the unfiltered list, scaling with baseY and stepY times
 * segmentCount.
 */
package chart2;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import chart.Quote2;
import com.ixvito.library.common.AppUtils;
import com.ixvito.library.common.NumberFormatter;
import chart.type.ChartLineType;
import app.chart.render.ChartRenderer;

import java.util.List;

public class LineRenderer extends BaseChart
{
    @Override
    ChartLineType getType()
    {
        return ChartLineType.LINE;
    }

    /**
     * Returns null for an empty list or for an index outside it once the offset is added. x
     * advances one entry spacing per slot from xStart.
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
        point.y = baseY - (currentPoint.close - minValue) * (rendererData.getStepY() * rendererData.getSegmentCount()) / (maxValue - minValue);
        return point;
    }

    /**
     * Walks from the offset to the end of the filtered list. lastPointX and lastPointY carry the
     * previously drawn point between iterations, so each segment joins that point to the current
     * one.
     */
    @Override
    void draw(Canvas c, Paint paint, Point touchPoint)
    {
        ChartRenderer rendererData = chart.getRenderer();
        List<Quote2> quotes = filterQuotes(chart.getQuotes());
        int x = touchPoint.x;
        if(quotes != null && quotes.size()>0) {
            int size = quotes.size();
            int startIndex = rendererData.getOffset();

            float xStart = rendererData.getXStart();
            float xSpacing = rendererData.getEntrySpacing();
            float yStart = rendererData.getBounds().bottom;
            float maxRange = rendererData.getMaxValue();
            float minRange = rendererData.getMinValue();
            float yRange = maxRange - minRange;
            float chartRange = rendererData.getBounds().bottom - rendererData.getBounds().top;

            // Dashed reference line
            if (chart.getReferenceValue() != null)
            {
                // Reference value scaled into the bounds. With range 10..20, height 200 and
                // reference 12, y0 sits (12 - 10) * 200 / 10 = 40 px above the bottom.
                float scalePrice = (chart.getReferenceValue() - minRange) * chartRange / yRange;
                float y0 = yStart - scalePrice;

                paint.reset();
                paint.setColor(0xffadadad);
                paint.setStyle(Paint.Style.STROKE);
                // dpToPx(2) serves as the stroke width, the dash length and the gap, so the
                // pattern scales with screen density.
                float dash = AppUtils.dpToPx(2f);
                paint.setStrokeWidth(dash);
                paint.setAntiAlias(true);
                paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));

                Path path = new Path();
                path.moveTo(xStart, y0);
                // The line spans one spacing per quote from xStart, counted over the whole list
                // rather than from the offset.
                path.lineTo(xStart + (size) * xSpacing, y0);
                c.drawPath(path, paint);
            }

            paint.reset();

            float strokeWidth = chart.getLineWidth();

            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            float lastPointX = 0f;
            float lastPointY = 0f;
            boolean first = false;
            for (int i=startIndex;i < size;i++) {
                // A close equal to Float.MIN_VALUE is skipped without updating lastPoint, so the
                // next drawn segment bridges straight over it.
                if (quotes.get(i).close == Float.MIN_VALUE)
                    continue;

                // Colour and width are set again on every pass because a marker drawn in the
                // previous pass may have changed the colour.
                paint.setColor(chart.getColor());
                paint.setStrokeWidth(strokeWidth);

                float value = quotes.get(i).close;

                float xPos = xStart + (i - startIndex) * xSpacing;
                float yPos = yStart - (value - minRange) * chartRange / yRange;


                int color;

                // Smaller y is higher on screen, so a point below the previous one takes the
                // decrease colour. This colour is applied only to the markers, while segments use
                // chart.getColor().
                if(yPos > lastPointY)
                    color = chart.getDecreaseColor();
                else if(yPos <  lastPointY)
                    color = chart.getIncreaseColor();
                else
                    color = chart.getEqualColor();

                // Hit test on the span from the previous point to this one. Inside it, the touch y
                // is turned back into a price, and the values read are those of the quote before
                // i, except at the first slot.
                if (lastPointX <= x && x < xPos)
                {
                    float touchValue = (yStart - touchPoint.y) * yRange / chartRange + minRange;
                    int decimals = chart.getRenderer().getDecimalPlaces();
                    String t = NumberFormatter.format(touchValue, decimals);

                    if (i == startIndex) {
                        String v = String.valueOf(quotes.get(i).value);
                        String vC = String.valueOf(quotes.get(i).close);
                        String VO = String.valueOf(quotes.get(i).open);
                        String vH = String.valueOf(quotes.get(i).high);
                        String vL = String.valueOf(quotes.get(i).low);
                    }else
                    {
                        String v = String.valueOf(quotes.get(i - 1).value);
                        String vC = String.valueOf(quotes.get(i - 1).close);
                        String VO = String.valueOf(quotes.get(i - 1).open);
                        String vH = String.valueOf(quotes.get(i - 1).high);
                        String vL = String.valueOf(quotes.get(i - 1).low);

                    }
                }

                // The first drawn point only records its position. Each later point draws the
                // segment from the previous point.
                if (!first) {
                    first = true;
                }else {
                    // Clip the segment to the chart bounds
                    RectF bounds = rendererData.getBounds();
                    // Each flag marks an endpoint more than 1 px beyond the top or bottom edge, so
                    // points on an edge or just past it count as inside.
                    boolean top = bounds.top - 1 > lastPointY, bottom = bounds.bottom + 1 < lastPointY, pointTop = bounds.top - 1 > yPos, pointBottom = bounds.bottom + 1 < yPos;

                    // Both ends inside: the segment is drawn as is. Start outside and end inside:
                    // the start moves along the segment to the crossed edge. Start inside and end
                    // outside: the end is cut at the edge. Both ends outside: nothing is drawn for
                    // this segment.
                    if (!top && !bottom && !pointTop && !pointBottom) {
                        c.drawLine(lastPointX, lastPointY, xPos, yPos, paint);
                    }else if ((top || bottom) && !pointTop && !pointBottom) {
                        float y = top ? bounds.top : bounds.bottom;
                        // Example: previous y -50, current y 50 and top 0 give interpolate (-50 -
                        // 0) / (-50 - 50) = 0.5, so the line starts halfway along x, at y 0.
                        c.drawLine(lastPointX + (xPos - lastPointX) * interpolate(lastPointY, yPos, y), y, xPos, yPos, paint);
                    } else if ((!top && !bottom) && (pointTop || pointBottom)) {
                        float y = pointTop ? bounds.top : bounds.bottom;
                        c.drawLine(lastPointX, lastPointY, lastPointX + (xPos - lastPointX) * interpolate(lastPointY, yPos, y), y, paint);
                    }
                }
                if (chart.isShowPoints()) {
                    paint.setColor(color);
                    // Markers are circles of radius twice the line width. They are filled, since
                    // the style stays at its default after the reset, and they are drawn over the
                    // segment just drawn.
                    c.drawCircle(xPos, yPos, strokeWidth * 2, paint);
                }

                lastPointX = xPos;
                lastPointY = yPos;
            }
        }
    }

    // Fraction of the way from start to end at which the line reaches midpoint
    private float interpolate(float start, float end, float midpoint) {
        // Start 100, end 200 and midpoint 150 give 0.5. Callers pass one end beyond an edge and
        // the other not, so start and end differ.
        return (start - midpoint) / (start - end);
    }
}
