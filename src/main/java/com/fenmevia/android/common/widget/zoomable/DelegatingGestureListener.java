/*
 * Forwards each gesture callback it overrides to a delegate that can be swapped at run time, so
 * one GestureDetector built with this listener can change behavior without being rebuilt. All nine
 * overrides pass their arguments through unchanged, and where the callback returns a value they
 * return the delegate's result.
 */
package com.fenmevia.android.common.widget.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 一個 delegate 的 listener.
 * 給 gesture detector 使用的，delegate 可以在運作時期更動。
 */
public class DelegatingGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Starts as a plain SimpleOnGestureListener, whose callbacks do nothing and return false, so
     * gestures before setDelegate is called are left unhandled.
     */
    private GestureDetector.SimpleOnGestureListener delegate = new GestureDetector.SimpleOnGestureListener();

    /**
     * Later callbacks go to the new listener. No null check is made here or when forwarding, so
     * the argument must be non-null.
     */
    public void setDelegate(GestureDetector.SimpleOnGestureListener l) {
        delegate = l;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return delegate.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return delegate.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return delegate.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return delegate.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        delegate.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return delegate.onScroll(e1,e2,distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        delegate.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return delegate.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return delegate.onSingleTapUp(e);
    }
}
