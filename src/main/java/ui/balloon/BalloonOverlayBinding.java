/*
 * View binding whose root is itself the overlay view, so there are no child lookups. inflate
 * follows the same detached-inflate, optional-add, then bind sequence as the balloon layout
 * binding. bind rejects null with a NullPointerException carrying "rootView", then casts the view,
 * throwing ClassCastException for any other view type.
 */
package ui.balloon;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * View binding for the balloon overlay layout.
 */
public final class BalloonOverlayBinding {
  private final com.skydoves.balloon.overlay.BalloonAnchorOverlayView root;

  public final com.skydoves.balloon.overlay.BalloonAnchorOverlayView overlayView;

  private BalloonOverlayBinding(
      com.skydoves.balloon.overlay.BalloonAnchorOverlayView rootView,
      com.skydoves.balloon.overlay.BalloonAnchorOverlayView overlayView) {
    this.root = rootView;
    this.overlayView = overlayView;
  }

  public com.skydoves.balloon.overlay.BalloonAnchorOverlayView getRoot() {
    return root;
  }

  public static BalloonOverlayBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent,
                                              boolean attachToParent) {
    // Inflated detached so the returned view is the overlay itself, then added to the parent only
    // when asked; parent must be non-null in that case.
    android.view.View view = inflater.inflate(resources.LayoutResources.layout_balloon_overlay_library_skydoves, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static BalloonOverlayBinding bind(android.view.View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    com.skydoves.balloon.overlay.BalloonAnchorOverlayView castedRoot =
        (com.skydoves.balloon.overlay.BalloonAnchorOverlayView) rootView;

    // The same instance fills both fields, so getRoot() and overlayView are identical.
    return new BalloonOverlayBinding(castedRoot, castedRoot);
  }
}
