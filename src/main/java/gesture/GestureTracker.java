/*
 * Follows at most two touch pointers through a MotionEvent stream, storing for each its id, its
 * position when the current pointer set formed, and its latest position. Any pointer going down or
 * up ends the running gesture, reads again which pointers remain, and restarts from their
 * positions, so start and end callbacks bracket each period with a fixed set of pointers. Move
 * events refresh the current positions and fire move callbacks while tracking. The getters return
 * the arrays themselves, so callers always see live values. canStart is a hook that subclasses can
 * override to hold back the start.
 */
package gesture;

import android.view.MotionEvent;

/**
 * Collects gesture data from motion event.
 */
public class GestureTracker {

    private static final int POINTER_SIZE = 2;

    /**
     * Slot i holds the id of the tracked pointer, or -1 when the slot is empty; positions are
     * looked up by id because pointer indices can shift between events.
     */
    private final int pointerIds[] = new int[POINTER_SIZE];

    private final float startX[] = new float[POINTER_SIZE];
    private final float startY[] = new float[POINTER_SIZE];

    private final float currentX[] = new float[POINTER_SIZE];
    private final float currentY[] = new float[POINTER_SIZE];

    /**
     * Slots are filled in order, so slots 0 to validCount-1 hold pointers and the rest are empty.
     */
    private int validCount;
    private boolean tracking;
    private int pointerCount;

    private TouchListener listener = null;

    /**
     * Constructor.
     */
    public GestureTracker() {
        reset();
    }

    /**
     * On an up event the lifting pointer is still part of the event, so it is left out of the
     * count.
     */
    private static int countPointers(MotionEvent event) {
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_UP) {
            count = count - 1;
        }
        return count;
    }

    /**
     * Maps a slot to a pointer index in the event, stepping past the pointer that is being lifted.
     * Example with three pointers when index 0 lifts: slot 0 maps to index 1 and slot 1 to index
     * 2. With two pointers when index 1 lifts: slot 0 maps to index 0, and slot 1 maps to 2, which
     * is not below the count, so it gets -1.
     */
    private int findActivePointer(MotionEvent event, int targetIndex) {
        int count = event.getPointerCount();
        int action = event.getAction();
        // Index of the pointer that went down or up, taken from the bits of the action.
        int pointerIndex
                = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        int actionCode = event.getActionMasked();
        if (actionCode == MotionEvent.ACTION_UP
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            if (targetIndex >= pointerIndex) {
                targetIndex = targetIndex + 1;
            }
        }

        if (targetIndex >= count) {
            targetIndex = -1;
        }

        return targetIndex;
    }

    public static GestureTracker create() {
        return new GestureTracker();
    }

    /**
     * The tracking check makes the start callback fire once per period; tracking is set only after
     * the listener has run.
     */
    private void notifyStart() {
        if (!tracking) {
            if (listener != null) {
                listener.onGestureStart(this);
            }
            tracking = true;
        }
    }

    /**
     * tracking is cleared before the listener runs, so end fires once even if the listener calls
     * back into the tracker.
     */
    private void notifyEnd() {
        if (tracking) {
            tracking = false;
            if (listener != null) {
                listener.onGestureEnd(this);
            }
        }
    }

    /**
     * Slots whose pointer is not in this event keep their last position.
     */
    private void updateCurrent(MotionEvent event) {
        for (int i = 0; i < POINTER_SIZE; i++) {
            int index = event.findPointerIndex(pointerIds[i]);
            if (index != -1) {
                currentX[i] = event.getX(index);
                currentY[i] = event.getY(index);
            }
        }

    }

    /**
     * @param event initial event
     */
    private void initPointers(MotionEvent event) {
        validCount = 0;
        for (int i = 0; i < POINTER_SIZE; i++) {
            int index = findActivePointer(event, i);
            if (index == -1) {
                pointerIds[i] = -1;
            } else {
                pointerIds[i] = event.getPointerId(index);
                startX[i] = event.getX(index);
                currentX[i] = startX[i];
                startY[i] = event.getY(index);
                currentY[i] = startY[i];
                validCount += 1;
            }
        }
    }

    public float[] getCurrentX() {
        return currentX;
    }

    public float[] getCurrentY() {
        return currentY;
    }

    public int getValidCount() {
        return validCount;
    }

    public float[] getStartX() {
        return startX;
    }

    public float[] getStartY() {
        return startY;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateCurrent(event);
                // A move can still begin tracking if canStart declined when the pointers went
                // down.
                if (!tracking && validCount > 0 && canStart()) {
                    notifyStart();
                }

                if (tracking && listener != null) {
                    listener.onGestureMove(this);
                }
                break;

            // Cancel ends any gesture and clears every slot, so moves are ignored until the next
            // down event.
            case MotionEvent.ACTION_CANCEL:
                pointerCount = 0;
                notifyEnd();
                reset();
                break;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Every change in the pointer set runs end, then reinit, then a possible start,
                // which begins a fresh gesture from the new positions.
                pointerCount = countPointers(event);
                notifyEnd();
                initPointers(event);
                if (validCount > 0 && canStart()) {
                    notifyStart();
                }
                break;

            default:
                break;
        }

        // Every event is reported as consumed, so the caller keeps receiving the rest of the
        // stream.
        return true;
    }

    /**
     * Reset
     */
    public void reset() {
        // Only ids and the count are cleared; the position arrays keep their old contents until
        // initPointers overwrites them.
        tracking = false;
        validCount = 0;
        for (int i = 0; i < POINTER_SIZE; i++) {
            pointerIds[i] = -1;
        }
    }

    /**
     * Rebases the start positions onto the current ones, wrapped in end and start callbacks, so
     * listeners see a new gesture that begins where the pointers are now. It does nothing while
     * not tracking.
     */
    public void commit() {
        if (!tracking) {
            return;
        }
        notifyEnd();
        for (int i = 0; i < POINTER_SIZE; i++) {
            startX[i] = currentX[i];
            startY[i] = currentY[i];
        }
        notifyStart();
    }

    /**
     * Returning false keeps the tracker from starting a gesture on down and move events until it
     * returns true.
     */
    protected boolean canStart() {
        return true;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        public void onGestureMove(GestureTracker gesture);

        public void onGestureEnd(GestureTracker gesture);

        public void onGestureStart(GestureTracker gesture);
    }
}
