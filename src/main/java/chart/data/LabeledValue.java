package chart.data;

public class LabeledValue {

    public String label;
    public float xPosition;
    public float yPosition;

    /**
     * Argument order is y, then x, then label, unlike the field order.
     */
    public LabeledValue(float yValue, float xPosition, String label) {
        this.label = label;
        this.xPosition = xPosition;
        this.yPosition = yValue;
    }
}
