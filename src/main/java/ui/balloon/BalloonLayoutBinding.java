/*
 * View binding for the balloon layout: inflate inflates it detached, optionally adds it to the
 * parent, then hands it to bind. bind casts the root to FrameLayout and looks up five child views
 * by id, throwing NullPointerException with the id's resource name for the first one missing. root
 * and rootLayout both refer to the same root view.
 */
package ui.balloon;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * View binding for the balloon layout.
 */
public final class BalloonLayoutBinding {
  private final android.widget.FrameLayout root;

  public final android.widget.FrameLayout balloonContent;

  public final androidx.appcompat.widget.AppCompatImageView balloonArrow;

  public final com.skydoves.balloon.vectortext.VectorTextView balloonText;

  public final com.skydoves.balloon.radius.RadiusLayout balloonCard;

  public final android.widget.FrameLayout balloonWrapper;

  public final android.widget.FrameLayout rootLayout;

  private BalloonLayoutBinding(android.widget.FrameLayout rootView,
                               android.widget.FrameLayout rootLayout,
                               androidx.appcompat.widget.AppCompatImageView balloonArrow,
                               com.skydoves.balloon.radius.RadiusLayout balloonCard,
                               android.widget.FrameLayout balloonContent,
                               com.skydoves.balloon.vectortext.VectorTextView balloonText,
                               android.widget.FrameLayout balloonWrapper) {
    this.root = rootView;
    this.rootLayout = rootLayout;
    this.balloonArrow = balloonArrow;
    this.balloonCard = balloonCard;
    this.balloonContent = balloonContent;
    this.balloonText = balloonText;
    this.balloonWrapper = balloonWrapper;
  }

  public android.widget.FrameLayout getRoot() {
    return root;
  }

  public static BalloonLayoutBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which bind needs. Passing parent still lets its layout params apply, and parent must be
    // non-null when attachToParent is true.
    android.view.View view = inflater.inflate(resources.LayoutResources.layout_balloon_library_skydoves, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static BalloonLayoutBinding bind(android.view.View rootView) {
    // Throws ClassCastException if the root is not a FrameLayout; a null rootView fails at the
    // first findViewById.
    android.widget.FrameLayout rootLayout = (android.widget.FrameLayout) rootView;

    // id is reused for each lookup so the exception message names the view that failed. Checks run
    // in the order arrow, card, content, text, wrapper.
    int id = resources.ResourceIds.balloon_arrow;
    androidx.appcompat.widget.AppCompatImageView balloonArrow = rootView.findViewById(id);
    if (balloonArrow == null) {
      // getResourceName turns the integer id into a readable package:type/entry name for the
      // message.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    id = resources.ResourceIds.balloon_card;
    com.skydoves.balloon.radius.RadiusLayout balloonCard = rootView.findViewById(id);
    if (balloonCard == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    id = resources.ResourceIds.balloon_content;
    android.widget.FrameLayout balloonContent = rootView.findViewById(id);
    if (balloonContent == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    id = resources.ResourceIds.balloon_text;
    com.skydoves.balloon.vectortext.VectorTextView balloonText = rootView.findViewById(id);
    if (balloonText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    id = resources.ResourceIds.balloon_wrapper;
    android.widget.FrameLayout balloonWrapper = rootView.findViewById(id);
    if (balloonWrapper == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    // The same root view is passed twice, becoming both root and rootLayout.
    return new BalloonLayoutBinding((android.widget.FrameLayout) rootView, rootLayout, balloonArrow,
        balloonCard, balloonContent, balloonText, balloonWrapper);
  }
}
