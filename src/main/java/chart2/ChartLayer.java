/*
 * Ties one chart layer to its ChartView. The constructor picks a BaseChart subclass for the type,
 * links it back to this layer, and makes its ChartRenderer read from this layer as the data
 * provider. On each draw the renderer is laid out in the layer's bounds and draws its axes, and
 * the series is painted over it. The setters either pass options to the renderer or keep them in
 * fields. The ShapeStyle and DataStyle getters answer from those fields or from the view, so
 * setView must come before any getter that reads view.
 */
package chart2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvito.library.control.ChartView.ChartView;

import app.chart.render.ChartRenderer;
import chart.Quote2;
import chart.QuoteList;
import chart.render.DataStyle;
import chart.render.ShapeStyle;
import chart.type.Anchor;
import chart.type.ChartLineType;

import java.util.List;

/**
 * One layer of a ChartView: the quotes of the view drawn by the renderer of its type inside its
 * bounds (fractions of the view's chart area), with its own value axis.
 */
public class ChartLayer implements ShapeStyle, DataStyle {
    private final ChartLineType type;
    private final RectF bounds;
    private final String name;
    private BaseChart chart;
    private ChartRenderer renderer;
    private ChartView view;
    private int lineWidth = 1;
    private boolean showPoints;
    private boolean labelsOutside;
    private boolean bubbleChanged = true;
    private boolean showAxisX = true;

    public ChartLayer(ChartLineType type, RectF bounds, String name) {
        this.type = type;
        this.bounds = bounds;
        this.name = name;
        // Types without a renderer of their own fall to ColumnRenderer, BAR and INVESTOR among
        // them; it keeps the type to choose what it draws.
        chart = (type == ChartLineType.KBAR ? new BarRenderer() : type == ChartLineType.LINE || type == ChartLineType.EPS ? new LineRenderer()
                : type == ChartLineType.AREA ? new AreaRenderer() : type == ChartLineType.MARGIN ? new MarginRenderer()
                : type == ChartLineType.MARGIN_SHARE ? new MarginShareRenderer() : type == ChartLineType.MARGIN_SHORT ? new MarginShortRenderer()
                : type == ChartLineType.PAIR_LINE ? new PairLineChart() : new ColumnRenderer(type));
        // The series reads quotes, colours and the renderer through this back link, so it has to
        // be set before anything is drawn.
        chart.chart = this;
        renderer = chart.createConfig();
        // The renderer takes its axis and series inputs from this layer's ShapeStyle and DataStyle
        // answers.
        renderer.setDataProvider(this);
    }

    public String getName() {
        return name;
    }

    public void setView(ChartView view) {
        this.view = view;
    }

    public void update(QuoteList data, Float pivot) {
        renderer.updateData(data, pivot);
    }

    public void draw(Canvas canvas, Paint paint, RectF area, RectF insets, float xGutter, float yGutter, Point touchPoint) {
        // Layout runs on every draw, so a changed area, insets or gutter takes effect on the next
        // frame. The column series reads the renderer's bounds, so layout has to come first.
        renderer.layout(bounds, area, insets, xGutter, yGutter);
        renderer.draw(canvas, paint);
        // Drawn after the renderer so the series sits over the grid and labels.
        chart.draw(canvas, paint, touchPoint);
    }

    public PointF getPointAt(int pos) {
        return chart.getPointAt(pos);
    }

    public boolean isLabelsOutside() {
        return labelsOutside;
    }

    public boolean isBubbleChanged() {
        return bubbleChanged;
    }

    public void setAnchor(Anchor anchor) {
        renderer.setPosition(anchor);
    }

    public void setBubbleChanged(boolean bubbleChanged) {
        this.bubbleChanged = bubbleChanged;
    }

    public void setCandleVisibility(boolean visible) {
        showPoints = visible;
    }

    public void setDivisions(int divisions) {
        renderer.setSegmentCount(divisions);
    }

    public void setYTagCount(int count) {
        renderer.setSegmentCount(count);
    }

    public void setDataCount(int count) {
        renderer.setSegmentCount(count);
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPadding(int padding) {
        renderer.setPadding(padding);
    }

    public void setPrecision(int decimals) {
        renderer.setDecimalPlaces(decimals);
    }

    public boolean isShowAxisX() {
        return showAxisX;
    }

    public void setShowAxisX(boolean show) {
        showAxisX = show;
        renderer.setLinesEnabled(show);
    }

    public void setShowGrid(boolean show) {
        renderer.setLinesVisible(show);
        renderer.setLabelsEnabled(show);
    }

    public void setShowLabel(boolean show) {
        renderer.setLabelsAnimated(show);
    }

    public void setTagVisible(boolean visible) {
        renderer.setLabelsVisible(visible);
    }

    public void setVisible(boolean visible) {
        renderer.setLabelsVisible(visible);
    }

    public void setVolumeLayer(boolean volumeLayer) {
        // Only column layers have a volume mode; for any other type the call does nothing.
        if (chart instanceof ColumnRenderer) ((ColumnRenderer) chart).volumeLayer = volumeLayer;
    }

    public void setXAxisText(int color, int size, boolean outside) {
        renderer.setLineColor(color);
        renderer.setLineWidth(size);
    }

    public void setYAxisText(int color, int size, boolean outside) {
        renderer.setLabelSize(color);
        renderer.setLabelStroke(size);
        // labelsOutside is also what isEnabled reports to the renderer.
        labelsOutside = outside;
    }

    // ShapeStyle: what the axes are computed from

    @Override public boolean isEnabled() {
        return labelsOutside;
    }

    @Override public boolean isFilled() {
        return false;
    }

    @Override public int getPadding() {
        QuoteList data = view.getChartData();
        int count = view.getViewCandleCount();
        // This is the number of quotes in view: the view's candle count capped by the data's size,
        // with 0 meaning all of them. For example, with 120 quotes a count of 60 gives 60, 200
        // gives 120, and 0 gives 120. With no data the count is returned as is.
        return data == null ? count : count == 0 ? data.getItems().size() : Math.min(count, data.getItems().size());
    }

    @Override public int getTextSize() {
        return view.getXTagCount();
    }

    @Override public QuoteList getTextStyle() {
        return view.getChartData();
    }

    @Override public ChartLineType getLabelPlacement() {
        return type;
    }

    // DataStyle: what the renderer draws from

    @Override public Float getReferenceValue() {
        // Read from the view on each call, so a new pivot shows without another update.
        return view.getPivotValue();
    }

    @Override public boolean isShowPoints() {
        return showPoints;
    }

    @Override public int getDecimalPlaces() {
        return renderer.getDecimalPlaces();
    }

    @Override public int getColor() {
        return view.getColor();
    }

    @Override public int getLineWidth() {
        return lineWidth;
    }

    @Override public int getPointRadius() {
        // The radius is twice the line width, e.g. width 3 gives radius 6.
        return lineWidth * 2;
    }

    @Override public int getDecreaseColor() {
        return view.getColorDown();
    }

    @Override public int getIncreaseColor() {
        return view.getColorUp();
    }

    @Override public int getEqualColor() {
        return view.getColorEven();
    }

    @Override public List<Quote2> getQuotes() {
        // Null while the view has no data; the column renderer then draws nothing.
        return view.getChartData() == null ? null : view.getChartData().getItems();
    }

    @Override public ChartRenderer getRenderer() {
        return renderer;
    }

    @Override public int getMainColor() {
        return view.getColor();
    }

    @Override public int getSecondaryColor() {
        return view.getColorUp();
    }
}
