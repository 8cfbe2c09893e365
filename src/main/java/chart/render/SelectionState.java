/*
 * State a renderer reads for a selection: whether and which index is selected, colours, stroke and
 * text sizes, visibility and animation settings, plus reset.
 */
package chart.render;

public interface SelectionState {
    boolean isSelected();

    int getSelectedIndex();

    int getColor();

    int getHighlightColor();

    void reset();

    boolean isAnimated();

    int getAnimationDuration();

    int getStrokeWidth();

    int getTextColor();

    boolean isVisible();

    int getTextSize();

}
