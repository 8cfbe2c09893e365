/*
 * Mutable record of one chart data point: open, high, low, close and previous close prices, a
 * value, volume, change figures, a millisecond timestamp, a title with its show flag, three
 * integer options, a free tag and a marker. Every field is public and starts at zero, false, empty
 * or null, except enabled, which starts true. clone creates a fresh instance and fills it through
 * copyFrom, so the two always copy the same set of fields.
 */
package chart;

import marker.QuoteMarker;

public class Quote2 {

    public float open = 0;
    public float high = 0;
    public float low = 0;
    public float close = 0;
    public float lastClose = 0;

    public float value = 0;
    public long volume = 0;
    public float change = 0;
    public float changePercent = 0;

    public long dateInMillis = 0;

    public boolean showTitle = false;
    public String title = "";

    public boolean enabled = true;      //default is true

    public int option1 = 0;
    public int option2 = 0;
    public int option3 = 0;

    public Object tag;
    public QuoteMarker marker;

    // the points of the fundamentals charts (EPS, monthly revenue): time in seconds
    public long time = 0;

    @Override
    public Quote2 clone() {
        // Builds a new object instead of calling Object.clone, so no Cloneable declaration is
        // needed and no CloneNotSupportedException can arise.
        Quote2 ret = new Quote2();
        ret.copyFrom(this);
        return ret;
    }

    /**
     * Copies field by field. tag and marker are object references, so afterwards the copy and the
     * source point at the same tag and marker objects.
     */
    public void copyFrom(Quote2 copy) {
        this.open = copy.open;
        this.high = copy.high;
        this.low = copy.low;
        this.close = copy.close;
        this.lastClose = copy.lastClose;

        this.value = copy.value;
        this.volume = copy.volume;
        this.change = copy.change;
        this.changePercent = copy.changePercent;

        this.dateInMillis = copy.dateInMillis;

        this.showTitle = copy.showTitle;
        this.title = copy.title;

        this.enabled = copy.enabled;           //default is true

        this.tag = copy.tag;
        this.marker = copy.marker;

        this.option1 = copy.option1;
        this.option2 = copy.option2;
        this.option3 = copy.option3;

        this.time = copy.time;
    }

    @Override
    public String toString() {
        // time, enabled, tag and marker are left out of this text.
        return "[ Open: " + open + ", High: " + high +
                ", Low: " + low + ", Close: " + close +
                ", Value: " + value +
                ", LastClose: " + lastClose +
                ", Volume: " + volume +
                ", Change: " + change +
                ", ChangePercent: " + changePercent +
                ", DateInMillis: " + dateInMillis +
                ", ShowTitle: " + showTitle +
                ", Title: " + title +
                ", Option1: " + option1 + ", Option2: " + option2 + ", Option3: " + option3 + " ]";
    }
}
