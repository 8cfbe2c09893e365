/*
 * Turns a GestureTracker's pointer positions into pan, pinch scale and rotation, and relays its
 * start, move and end callbacks to a MetricsListener. The constructor makes this object the
 * tracker's listener, so events fed through onTouchEvent update the tracker, which calls back
 * here, which forwards to the listener with this object so it can read the values. Every value
 * compares the tracker's start positions with its current positions over its valid pointers, and a
 * commit moves the start to the current positions, so later readings count from the commit.
 */
package gesture;

import android.view.MotionEvent;

public class GestureMetrics implements GestureTracker.TouchListener {

    private final GestureTracker tracker;
    private MetricsListener listener = null;

    public GestureMetrics(GestureTracker tracker) {
        this.tracker = tracker;
        // Setting itself as listener replaces any listener already on the tracker.
        tracker.setListener(this);
    }

    /**
     * Means the first count entries; a count of 0 returns 0 instead of dividing by zero.
     */
    private float average(float[] values, int count) {
        float avg = 0;
        for (int i = 0; i < count; i++) {
            avg += values[i];
        }
        if (count > 0) {
            avg /= count;
        }
        return avg;
    }

    public static GestureMetrics create() {
        GestureTracker tracker = GestureTracker.create();
        return new GestureMetrics(tracker);
    }

    @Override
    public void onGestureMove(GestureTracker gesture) {
        if (listener != null) {
            listener.onMove(this);
        }
    }

    @Override
    public void onGestureEnd(GestureTracker gesture) {
        if (listener != null) {
            listener.onEnd(this);
        }
    }

    @Override
    public void onGestureStart(GestureTracker gesture) {
        if (listener != null) {
            listener.onStart(this);
        }
    }

    public float getStartCenterX() {
        return average(tracker.getStartX(), tracker.getValidCount());
    }

    public float getStartCenterY() {
        return average(tracker.getStartY(), tracker.getValidCount());
    }

    /**
     * Angle in radians between the start and current vectors from pointer 0 to pointer 1. Example:
     * a start vector of (1, 0) has an angle of 0 and a current vector of (0, 1) has an angle of
     * about 1.571, so the result is about 1.571. Because screen y grows downward, a positive
     * result is a clockwise turn on screen. With fewer than two pointers it returns 0.
     */
    public float getRotation() {
        if (tracker.getValidCount() < 2) {
            return 0;
        }
        float startX = tracker.getStartX()[1] - tracker.getStartX()[0];
        float startY = tracker.getStartY()[1] - tracker.getStartY()[0];

        float currentX = tracker.getCurrentX()[1] - tracker.getCurrentX()[0];
        float currentY = tracker.getCurrentY()[1] - tracker.getCurrentY()[0];

        float startRotate = (float) Math.atan2(startY, startX);
        float currentRotate = (float) Math.atan2(currentY, currentX);

        return currentRotate - startRotate;
    }

    /**
     * Ratio of the current to the start distance between the two pointers: pointers that start 100
     * px apart and are now 150 px apart give 1.5. With fewer than two pointers it returns 1,
     * meaning no scaling.
     */
    public float getScale() {
        if (tracker.getValidCount() < 2) {
            return 1;
        }
        float startX = tracker.getStartX()[1] - tracker.getStartX()[0];
        float startY = tracker.getStartY()[1] - tracker.getStartY()[0];

        float currentX = tracker.getCurrentX()[1] - tracker.getCurrentX()[0];
        float currentY = tracker.getCurrentY()[1] - tracker.getCurrentY()[0];

        float startDistance = (float) Math.hypot(startX, startY);
        float currentDistance = (float) Math.hypot(currentX, currentY);

        return currentDistance / startDistance;
    }

    /**
     * Shift of the pointers' centroid since the start; with one pointer it is that pointer's own
     * horizontal movement.
     */
    public float getMoveX() {
        return average(tracker.getCurrentX(), tracker.getValidCount())
                - average(tracker.getStartX(), tracker.getValidCount());
    }

    public float getMoveY() {
        return average(tracker.getCurrentY(), tracker.getValidCount())
                - average(tracker.getStartY(), tracker.getValidCount());
    }

    public boolean onTouchEvent(MotionEvent event) {
        return tracker.onTouchEvent(event);
    }

    public void reset() {
        tracker.reset();
    }

    /**
     * The tracker only acts here while a gesture is being tracked; it then rebases the start
     * positions so the metrics read zero movement from now on.
     */
    public void commit() {
        tracker.commit();
    }

    public void setListener(MetricsListener listener) {
        this.listener = listener;
    }

    public interface MetricsListener {
        public void onMove(GestureMetrics gesture);

        public void onStart(GestureMetrics gesture);

        public void onEnd(GestureMetrics gesture);
    }
}
