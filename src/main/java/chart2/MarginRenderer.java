/*
 * Draws two filled line series for each quote, one from high and one from low, over the renderer's
 * layout. draw scales both values with baseY and pixelsPerHigh. It strokes the high series with
 * primaryPaint and the low series with secondaryPaint, and builds one path per series closed down
 * to the bottom of the bounds. It fills those paths only after all strokes are drawn. getPointAt
 * maps a slot to the high series only. The two paints are fields, and each draw resets them before
 * use, which clears the shader and fill style left from the previous call.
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

public class MarginRenderer extends BaseChart
{
    /**
     * Stroke paint for the high series, and later its fill paint. It is kept across draws and
     * reset at the start of each one.
     */
    private Paint primaryPaint = new Paint();
    /**
     * Stroke paint for the low series, and later its fill paint, handled the same way as
     * primaryPaint.
     */
    private Paint secondaryPaint = new Paint();

    /**
     * fillGradient is inherited from BaseChart. Turning it off here makes draw fill with a flat
     * translucent colour unless the field is set back to true.
     */
    public MarginRenderer()
    {
        super.fillGradient = false;
    }

    @Override
    ChartLineType getType()
    {
        return ChartLineType.MARGIN;
    }

    /**
     * Returns null when the list is empty or when pos plus the offset lies outside it. x advances
     * one entry spacing per slot from xStart.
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
        // This reads the high field, which draw plots as the main line.
        point.y = baseY - (currentPoint.high - minValue) * (rendererData.getStepY() * rendererData.getSegmentCount()) / (maxValue - minValue);
        return point;
    }

    /**
     * Draws nothing for a null or empty list.
     */
    @Override
    public void draw(Canvas canvas, Paint paint, Point touchPoint)
    {
        List<Quote2> quotes = chart.getQuotes();
        if(quotes != null && quotes.size() >0)
        {
            int quotesCount = quotes.size();

            ChartRenderer renderer = chart.getRenderer();

            int indexStartAt = renderer.getOffset();

            float drawPointCurrentX = renderer.getXStart();
            float xSpacing = renderer.getEntrySpacing();

            float baseY = renderer.getBaseY();
            float stepY = renderer.getStepY();
            int segmentCount = renderer.getSegmentCount();

            RectF bottom = renderer.getBounds();

            float maxValue = renderer.getMaxValue();
            float minValue = renderer.getMinValue();
            // Scale the y values based on the min max values to the height allocated for the chart
            float yRange = maxValue - minValue;
            // The plot height comes from the step grid, not from the bounds. Example: stepY 50 and
            // segmentCount 4 give 200 px, and a range of 10..20 then gives 20 px per unit.
            float chartRange = stepY * segmentCount;
            // Pixels per price unit, based on the step height times the segment count. A zero yRange makes this
            // infinite.
            float pixelsPerHigh = chartRange / yRange;

            float dataMax = renderer.getDataMax();
            float dataMin = renderer.getDataMin();

            // Used to fill the areas below the two lines.
            Path pathMain = new Path();
            Path pathSecondary = new Path();

            paint.setStrokeWidth(chart.getLineWidth());
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(chart.getMainColor());

            // The fill gradient runs from the top of the bounds down to their bottom.
            float pivot = bottom.top;
            // The high series takes the decrease colour and the low series the equal colour.
            int downMainColor = chart.getDecreaseColor();
            int downSecondaryColor = chart.getEqualColor();
            int upColor = chart.getIncreaseColor();

            // Reset clears the shader and FILL style set by the previous draw, so the lines below
            // are stroked in the plain colour.
            primaryPaint.reset();
            primaryPaint.setColor(downMainColor);
            primaryPaint.setStrokeCap(Paint.Cap.ROUND);
            primaryPaint.setStyle(Paint.Style.STROKE);
            primaryPaint.setStrokeWidth(chart.getLineWidth());
            primaryPaint.setAntiAlias(true);

            secondaryPaint.reset();
            secondaryPaint.setColor(downSecondaryColor);
            secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
            secondaryPaint.setStyle(Paint.Style.STROKE);
            secondaryPaint.setStrokeWidth(chart.getLineWidth());
            secondaryPaint.setAntiAlias(true);

            paint.reset();
            paint.setColor(upColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(chart.getLineWidth());
            paint.setAntiAlias(true);

            float lastPointY = 0, lastPointX = 0, lastPointY2 = 0;
            // With a single quote the loop is skipped, so both paths stay empty and the fills
            // below draw nothing.
            if (quotesCount != 1) {
                for (int count = indexStartAt; count < quotesCount; count++)
                {
                    float valueMain = quotes.get(count).value;
                    float valueDown = quotes.get(count).high;
                    float valueUp = quotes.get(count).low;

                    float newPointX = drawPointCurrentX +
                            (count - indexStartAt) * xSpacing;

                    // High and low are scaled against baseY with the same factor. Example: baseY
                    // 200, min 10, 20 px per unit and high 14 give y = 200 - 4 * 20 = 120.
                    float newPointY = baseY - (valueDown - minValue) * pixelsPerHigh;
                    float newPointY2 = baseY - (valueUp - minValue ) * pixelsPerHigh;

                    // Segments begin at the second visible quote, each one joining it to the
                    // previous point.
                    if (count != indexStartAt) {
                        canvas.drawLine(lastPointX, lastPointY, newPointX, newPointY, primaryPaint);
                        canvas.drawLine(lastPointX, lastPointY2, newPointX, newPointY2, secondaryPaint);
                    }
                    if (chart.isShowPoints()) {
                        // Markers use the chart's point radius and are drawn as outlines, since
                        // both paints are in STROKE style at this point.
                        float radius = chart.getPointRadius();
                        canvas.drawCircle(newPointX, newPointY, radius, primaryPaint);
                        canvas.drawCircle(newPointX, newPointY2, chart.getPointRadius(), secondaryPaint);
                    }
                    // The first visible point opens each path at the bottom of the bounds below
                    // xStart and climbs to that point, giving the fill a vertical left edge.
                    if (count == indexStartAt) {


                        pathMain.moveTo(drawPointCurrentX,bottom.bottom);
                        pathMain.lineTo(drawPointCurrentX, newPointY);
                        pathSecondary.moveTo(drawPointCurrentX,bottom.bottom);
                        pathSecondary.lineTo(drawPointCurrentX, newPointY2);
                    }

                    pathMain.lineTo(newPointX, newPointY);
                    pathSecondary.lineTo(newPointX, newPointY2);

                    // At the last quote each path drops to the bottom and returns to xStart,
                    // closing the area under the series.
                    if (count == quotesCount - 1)
                    {
                        pathMain.lineTo(newPointX, bottom.bottom);
                        pathMain.lineTo(drawPointCurrentX,bottom.bottom);
                        pathSecondary.lineTo(newPointX, bottom.bottom);
                        pathSecondary.lineTo(drawPointCurrentX,bottom.bottom);
                    }



                    // Remembers this point so the next iteration can draw the segment from it.
                    lastPointX = newPointX;
                    lastPointY = newPointY;
                    lastPointY2 = newPointY2;
                }
            }

            // With the gradient, the fill fades from 4/5 of the colour's alpha at the top of the
            // bounds to fully transparent at the bottom. Without it, the fill is flat at 1/5
            // alpha. Example: alpha 255 gives 204 at the top, or 51 flat.
            if (fillGradient)
            {
                LinearGradient gradientFill = new LinearGradient(0, pivot, 0,
                        bottom.bottom,
                        new int[]{Color.argb(Color.alpha(downMainColor) * 4 / 5,
                                Color.red(downMainColor),
                                Color.green(downMainColor),
                                Color.blue(downMainColor)), 0},
                        null, Shader.TileMode.CLAMP);
                primaryPaint.setShader(gradientFill);
            } else
            {
                primaryPaint.setColor(Color.argb(Color.alpha(downMainColor) / 5,
                        Color.red(downMainColor),
                        Color.green(downMainColor),
                        Color.blue(downMainColor)));
            }
            // Style switches to FILL only after every stroke is drawn. The fill is drawn last and
            // so lies over the lines at reduced opacity.
            primaryPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathMain, primaryPaint);


            if (fillGradient)
            {
                LinearGradient gradientFill2 = new LinearGradient(0, pivot, 0,
                        bottom.bottom,
                        new int[]{Color.argb(Color.alpha(downSecondaryColor) * 4 / 5,
                                Color.red(downSecondaryColor),
                                Color.green(downSecondaryColor),
                                Color.blue(downSecondaryColor)), 0},
                        null, Shader.TileMode.CLAMP);
                secondaryPaint.setShader(gradientFill2);
            } else
            {
                secondaryPaint.setColor(Color.argb(Color.alpha(downSecondaryColor) / 5,
                        Color.red(downSecondaryColor),
                        Color.green(downSecondaryColor),
                        Color.blue(downSecondaryColor)));
            }
            // The low fill is drawn after the high fill, so where the two areas overlap it lies on
            // top.
            secondaryPaint.setStyle(Paint.Style.FILL);

            canvas.drawPath(pathSecondary, secondaryPaint);

        }
    }
}
