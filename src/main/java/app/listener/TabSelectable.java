package app.listener;

import app.base.TitleBarFragment;

/**
 * A fragment that holds pages: gives the page in front.
 */
public interface TabSelectable {
    TitleBarFragment getCurrentFragment();
}
