/*
 * Passes touches that land outside a dialog's content area on to the dialog. Each touch rebuilds
 * the content bounds from the decoration offset captured at construction plus the content view's
 * current position and size. Touches inside those bounds are left unhandled, so normal dispatch
 * continues.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener{
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect windowDecorationRect){
        this.dialog = dialog;
        this.left = windowDecorationRect.left;
        this.top = windowDecorationRect.top;
        // Used on releases before P to place the synthetic event just past the slop margin.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View contentView = v.findViewById(android.R.id.content);
        int windowLeft = left + contentView.getLeft();
        int windowRight = windowLeft + contentView.getWidth();
        int windowTop = top + contentView.getTop();
        int windowBottom = windowTop + contentView.getHeight();
        // Returning false lets the touch reach the dialog's own views.
        if((new RectF(windowLeft,windowTop,windowRight, windowBottom )).contains(event.getX(), event.getY()))
            return false;

        // A copy is edited, so the caller's event stays intact; the copy is recycled after
        // dispatch.
        MotionEvent actionCancelEvent = MotionEvent.obtain(event);
        if(event.getAction() ==  MotionEvent.ACTION_UP)
            actionCancelEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Before API 28, report the touch as a down event placed beyond the window's touch slop
            actionCancelEvent.setAction(MotionEvent.ACTION_DOWN);
            // Example: with a slop of 16, the event lands at (-17, -17), beyond the slop on both
            // axes.
            actionCancelEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        boolean handled = dialog.onTouchEvent(actionCancelEvent);
        actionCancelEvent.recycle();
        return handled;
    }
}
