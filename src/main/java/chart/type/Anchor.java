package chart.type;

/**
 * The corner a chart element is placed at.
 */
public enum Anchor {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
