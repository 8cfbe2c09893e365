/*
 * Holds one chart segment: start and end coordinates that layers pass straight to Canvas, the
 * label text, an enabled flag and an index. Layers read the coordinates to draw guides and to
 * place labels. Only the coordinates can be changed after construction.
 */
package app.chart;

public class ChartPoint {

    private boolean enabled;
    private int index;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private String text;

    /**
     * Arguments are ordered as the four coordinates, then enabled, then text, then index.
     */
    public ChartPoint(float startX, float startY, float endX, float endY, boolean enabled, String text, int index){
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.enabled = enabled;
        this.text = text;
        this.index = index;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public String getText() {
        return text;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }
}
