/*
 * Layers are registered through addLayer, which picks the base layer and hides the x axis of every
 * other layer. setData hands the quote list and the current pivot to each layer. onDraw lays out
 * the padded area, gutters and plot rectangle, lets each layer draw, then adds the border, cross
 * line and info text from the base layer's selection. Touches update touchPoint, which every layer
 * receives, and select maps an x position to a window index through the base renderer's start and
 * spacing.
 */
package com.ixvito.library.control.ChartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvito.library.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.chart.marker.EntrySelectionListener;
import chart.Quote2;
import chart.QuoteList;
import chart.type.Anchor;
import chart2.ChartLayer;

/**
 * Draws its layers over one quote list. The base layer (the one added with the base flag, else the
 * first) carries the x axis, the selection and the cross line; the others share its window of the
 * last viewCandleCount quotes. A tap tells the callback; on a draggable chart a touch selects the
 * quote under it.
 */
public class ChartView extends View {
    private final List<ChartLayer> layers = new ArrayList<>();
    private ChartLayer baseLayer;
    private final Paint paint = new Paint();
    /**
     * Last touch position handed to every layer's draw; it stays (-1, -1) until the first handled
     * touch event.
     */
    private final Point touchPoint = new Point(-1, -1);
    private QuoteList data;
    private Float pivotValue;
    private int viewCandleCount;
    private int xTagCount = 5;
    private int color = Color.BLUE, colorUp = Color.RED, colorDown = Color.GREEN, colorEven = Color.GRAY, borderColor;
    /**
     * Index into the visible window, not into the quote list; -1 means nothing is selected, which
     * hides the cross line and the info text.
     */
    private int selectedIndex = -1;
    private boolean draggable, drawCrossLine = true, showInfo = true, anchorIsTouch, moved;
    private EntrySelectionListener callback;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayer(ChartLayer layer) {
        addLayer(layer, false);
    }

    public void addLayer(ChartLayer layer, boolean base) {
        layer.setView(this);
        layers.add(layer);
        // A later layer added with base set takes the base role from the current one and hides
        // that layer's x axis, so only one layer draws the axis.
        if (base || baseLayer == null) {
            if (baseLayer != null) baseLayer.setShowAxisX(false);
            baseLayer = layer;
        } else {
            layer.setShowAxisX(false);
        }
        invalidate();
    }

    public void addBaseLayer(ChartLayer layer, boolean base) {
        addLayer(layer, base);
    }

    public void addExtraLayer(ChartLayer layer) {
        addLayer(layer, false);
    }

    public void setData(QuoteList data) {
        this.data = data;
        // Layers get the pivot held at this moment, so setPivotValue has to come before setData
        // for the layers to see it.
        for (ChartLayer layer : layers) layer.update(data, pivotValue);
        invalidate();
    }

    public QuoteList getChartData() {
        return data;
    }

    /**
     * The selected quote of the visible window, or its last one while nothing is selected.
     */
    public Quote2 getSelectedCandleData() {
        if (data == null || data.getItems().isEmpty() || baseLayer == null) return null;
        List<Quote2> items = data.getItems();
        // The renderer's offset turns the window index into a list index. With nothing selected
        // the index starts past the end, and the clamp yields the last quote. Example: with 100
        // quotes and offset 70, selectedIndex 5 gives 75, and selectedIndex -1 gives 170, clamped
        // to 99.
        int index = baseLayer.getRenderer().getOffset() + (selectedIndex < 0 ? items.size() : selectedIndex);
        return items.get(Math.max(0, Math.min(index, items.size() - 1)));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    public void setAnchorIsTouch(boolean anchorIsTouch) {
        this.anchorIsTouch = anchorIsTouch;
        // While the anchor is dragged no scrolling parent takes the gesture over.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(anchorIsTouch);
    }

    public void setCallback(EntrySelectionListener callback) {
        this.callback = callback;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDrawCrossLine(boolean drawCrossLine) {
        this.drawCrossLine = drawCrossLine;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public void setShowGrid(boolean showGrid) {
        // Only layers already added take this setting.
        for (ChartLayer layer : layers) layer.setShowGrid(showGrid);
    }

    public void setPivotValue(Float pivotValue) {
        this.pivotValue = pivotValue;
    }

    public Float getPivotValue() {
        return pivotValue;
    }

    public void setViewCandleCount(int viewCandleCount) {
        // Read by select to bound the selection to the window; a count of 0 leaves select nothing
        // to pick.
        this.viewCandleCount = viewCandleCount;
    }

    public int getViewCandleCount() {
        return viewCandleCount;
    }

    public void setXTagCount(int xTagCount) {
        this.xTagCount = xTagCount;
    }

    public int getXTagCount() {
        return xTagCount;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColorUp(int colorUp) {
        this.colorUp = colorUp;
    }

    public int getColorUp() {
        return colorUp;
    }

    public void setColorDown(int colorDown) {
        this.colorDown = colorDown;
    }

    public int getColorDown() {
        return colorDown;
    }

    public void setColorEven(int colorEven) {
        this.colorEven = colorEven;
    }

    public int getColorEven() {
        return colorEven;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || baseLayer == null) return;
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float xGutter = baseLayer.isShowAxisX() ? AppUtils.dpToPx(16) : 0, yGutter = AppUtils.dpToPx(40);
        // The bottom inset keeps room for the x axis labels. Left and right insets get a y gutter
        // only for layers whose labels sit outside the plot.
        RectF insets = new RectF(0, 0, 0, xGutter);
        for (ChartLayer layer : layers) {
            if (!layer.isLabelsOutside()) continue;
            Anchor anchor = layer.getRenderer().getPosition();
            // A layer anchored on the left takes the left gutter, and any other anchor takes the
            // right; several layers on one side share one gutter of the same width.
            if (anchor == Anchor.TOP_LEFT || anchor == Anchor.BOTTOM_LEFT) insets.left = yGutter;
            else insets.right = yGutter;
        }
        for (ChartLayer layer : layers) layer.draw(canvas, paint, area, insets, xGutter, yGutter, touchPoint);
        RectF plot = new RectF(area.left + insets.left, area.top, area.right - insets.right, area.bottom - insets.bottom);
        // The same Paint went through every layer's draw, so it is reset before the view draws its
        // own strokes.
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        // A border color of 0 draws no border.
        if (borderColor != 0) {
            paint.setColor(borderColor);
            canvas.drawRect(plot, paint);
        }
        // The base layer maps the window index to a screen point, and the cross line uses only its
        // x.
        PointF point = selectedIndex < 0 ? null : baseLayer.getPointAt(selectedIndex);
        if (drawCrossLine && point != null) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(point.x, plot.top, point.x, plot.bottom, paint);
        }
        Quote2 quote = getSelectedCandleData();
        if (showInfo && selectedIndex >= 0 && quote != null) {
            int decimals = baseLayer.getDecimalPlaces();
            // Close price in the base layer's decimal places, followed by the change when the base
            // layer's isBubbleChanged is set.
            String info = AppUtils.formatDecimal(quote.close, decimals)
                    + (baseLayer.isBubbleChanged() ? " " + AppUtils.formatDecimal(quote.change, decimals) : "");
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setTextSize(AppUtils.dpToPx(12));
            // Placed dpToPx(4) in from the plot's left edge and dpToPx(14) below its top edge.
            canvas.drawText(info, plot.left + AppUtils.dpToPx(4), plot.top + AppUtils.dpToPx(14), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A chart nobody listens to and that can't be dragged leaves the touch to its parent (a list row).
        if (!draggable && callback == null) return super.onTouchEvent(event);
        touchPoint.set((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                if (draggable) select(event.getX());
                // Consuming the down event keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                if (draggable) select(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                // Any move event between down and up makes the gesture a drag, so no click is
                // reported.
                if (!moved) {
                    performClick();
                    if (callback != null) callback.onChartClicked();
                }
                return true;
            default:
                // Other actions, cancel among them, go to the default handling.
                return super.onTouchEvent(event);
        }
    }

    private void select(float x) {
        // Nothing is selected while the anchor is being dragged.
        if (anchorIsTouch || data == null || baseLayer == null) return;
        float spacing = baseLayer.getRenderer().getEntrySpacing();
        // The last selectable index is the smaller of the window size and the list size, minus
        // one. An empty list or a window of 0 stops here.
        int last = Math.min(viewCandleCount, data.getItems().size()) - 1;
        if (last < 0) return;
        // Example: with an x start of 20 and a spacing of 10, a touch at x 57 gives round(3.7) =
        // 4, which is then clamped to [0, last]. A spacing of 0 or less selects 0.
        int index = spacing <= 0 ? 0 : Math.round((x - baseLayer.getRenderer().getXStart()) / spacing);
        setSelectedIndex(Math.max(0, Math.min(index, last)));
        // Once a selection starts, the parent may no longer take the gesture over for scrolling.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // Reported after setSelectedIndex, so the listener gets the newly selected quote and
        // index.
        if (callback != null) callback.onEntrySelected(getSelectedCandleData(), selectedIndex);
    }
}
