/*
 * Mutable holder pairing an x position and a y value with a text label; the constructor takes x,
 * then value, then label.
 */
package chart.data;

public class LabeledValue {

    public String label;
    public float value;
    public float x;

    public LabeledValue(float x, float value, String label) {
        this.label = label;
        this.value = value;
        this.x = x;
    }
}
