/*
 * Draws candlestick bars for the chart's quotes and maps a visible slot to a screen point. Both
 * methods read the quote list and the renderer's layout (offset, x start, entry spacing, value
 * range) from chart. The offset picks the first quote shown, and slot n sits at xStart + n *
 * spacing. draw scales each quote's open, high, low and close into the renderer bounds, colours
 * the bar by comparing open with close, then paints a body and two wicks. getPointAt instead
 * scales only the close, using baseY and stepY times segmentCount.
 */
package chart2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import chart.Quote2;
import com.ixvito.library.common.AppUtils;
import chart.type.ChartLineType;
import app.chart.render.ChartRenderer;

import java.util.List;

public class BarRenderer extends BaseChart
{
    @Override
    ChartLineType getType()
    {
        return ChartLineType.KBAR;
    }

    /**
     * Returns null when there are no quotes or when pos plus the offset falls outside the list.
     * pos counts from the first visible quote, so with offset 30, pos 0 reads quotes[30] and sits
     * at xStart.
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
        // Example: baseY 200, stepY 50, segmentCount 4, min 10, max 20 and close 15 give y = 200 -
        // 5 * 200 / 10 = 100.
        point.y = baseY - (currentPoint.close - minValue) * (rendererData.getStepY() * rendererData.getSegmentCount()) / (maxValue - minValue);
        return point;
    }

    /**
     * Draws every quote from the offset to the end of the list, and draws nothing for a null or
     * empty list.
     */
    @Override
    public void draw(Canvas c, Paint paint, Point touchPoint)
    {
        List<Quote2> quotes = chart.getQuotes();
        ChartRenderer rendererData = chart.getRenderer();
        // touchPoint must not be null, because its x is read before the quote list is checked.
        int x = touchPoint.x;
        if(quotes != null && quotes.size()>0)
        {
            int size = quotes.size();
            int startIndex = rendererData.getOffset();

            float xStart = rendererData.getXStart();
            float xSpacing = rendererData.getEntrySpacing();
            // Prices map onto the full bounds height from bounds.bottom upward, so minRange lands
            // on the bottom edge and maxRange on the top edge.
            float yStart = rendererData.getBounds().bottom;
            float maxRange = rendererData.getMaxValue();
            float minRange = rendererData.getMinValue();
            float yRange = maxRange - minRange;
            float chartRange = rendererData.getBounds().bottom - rendererData.getBounds().top;

            // Half the body width is 2/5 of the spacing, so a body is 4/5 of a slot wide and
            // neighbouring bars keep a 1/5 gap. With spacing 10 the body runs from xPos - 4 to
            // xPos + 4.
            float x2 = xSpacing *2f / 5;
            int upColor = chart.getIncreaseColor();
            int downColor = chart.getDecreaseColor();
            int equalColor = chart.getEqualColor();

            // Reset the paint
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2f);

            for(int i=startIndex;i<size;i++)
            {
                Quote2 point;
                // A null entry or a failing get skips that slot. The next slot's x still advances,
                // because xPos is derived from i.
                try {
                    point = quotes.get(i);
                    if (point == null) {
                        continue;
                    }
                } catch (Exception e)
                {
                    continue;
                }

                float h = point.high;
                float l = point.low;
                float o = point.open;
                float c2 = point.close;
                long volume = point.volume;

                // Each price is scaled on its own. Example: bounds 0..200, range 10..20 and high
                // 18 give 200 - 8 * 200 / 10 = 40.
                float hScaled = yStart -  (h - minRange) * chartRange / yRange;
                float lScaled = yStart -  (l - minRange) * chartRange / yRange;
                float oScaled = yStart -  (o - minRange) * chartRange / yRange;
                float cScaled = yStart -  (c2 - minRange) * chartRange / yRange;

                float xPos = xStart + (i - startIndex) * xSpacing;
                // Half-open hit test on the slot of width xSpacing centred on xPos, so a touch
                // exactly on a border belongs only to the right-hand bar. Inside it, the touch y
                // is inverted back into a price with the same scale.
                if (xPos - xSpacing /2 <=x && x < xPos + xSpacing /2)
                {
                    double value = ((yStart - touchPoint.y) * yRange / chartRange + minRange);

                    int decimals = chart.getDecimalPlaces();
                    String t = AppUtils.formatDecimal((float) value, decimals);
                    String v = String.valueOf(volume);
                    String vC = String.valueOf(c2);
                    String VO = String.valueOf(o);
                    String vH = String.valueOf(h);
                    String vL = String.valueOf(l);

                    String vP = "";
                    if (i>0)
                    {
                        try {
                            Quote2 p = quotes.get(i - 1);
                            vP = String.valueOf(p.close);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                // After this branch cScaled holds the upper edge and oScaled the lower edge. A
                // rising bar already has its close above its open (smaller y), and a falling bar
                // swaps the two.
                if (o > c2) {

                    paint.setColor(downColor);
                    // Falling bar: swap so the body and wicks start from the right ends
                    float temp = oScaled;
                    oScaled = cScaled;
                    cScaled = temp;
                } else if (o == c2) {

                    paint.setColor(equalColor);
                } else{

                    paint.setColor(upColor);
                }

                // Open equal to close would give a zero-height rectangle, so a horizontal line of
                // the body width is drawn instead.
                if (oScaled == cScaled)
                {
                    c.drawLine((xPos - x2), cScaled, (xPos + x2), oScaled, paint);
                }
                else
                {
                    c.drawRect((xPos - x2), cScaled, (xPos + x2), oScaled, paint);
                }

                // The upper wick runs from the body's top edge to the high, and the lower wick
                // from the bottom edge to the low. After the swap this holds for both directions.
                c.drawLine(xPos, cScaled, xPos, hScaled, paint);
                c.drawLine(xPos, oScaled, xPos, lScaled, paint);
            }
        }
    }
}
