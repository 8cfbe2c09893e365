/*
 * Holds a start point, an end point and the Quote2 they refer to, all set only by the constructor
 * and read back through getters, with no setters.
 */
package chart;

import android.graphics.PointF;

public class HighlightInfo{
    private PointF start;
    private PointF end;
    private Quote2 quote;
    public HighlightInfo(PointF start, PointF end, Quote2 quote){
        this.start = start;
        this.end = end;
        this.quote = quote;
    }

    public PointF getEnd() {
        return end;
    }

    public Quote2 getQuote(){
        return this.quote;
    }

    public PointF getStart() {
        return start;
    }
}
