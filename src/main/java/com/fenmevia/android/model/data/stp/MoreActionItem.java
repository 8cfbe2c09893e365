/*
 * DisplayOption built from an icon, a description and a color, plus fixed integer codes for the
 * edit, delete, report and copy actions.
 */
package com.fenmevia.android.model.data.stp;

import app.fund.option.DisplayOption;

public class MoreActionItem extends DisplayOption {

    /**
     * The codes are static, so no instance stores or checks one.
     */
    public final static int MORE_ACTION_EDIT_POST = 1000;
    public final static int MORE_ACTION_DELETE_POST = 1001;
    public static final int MORE_ACTION_REPORT_ABUSE = 2000;
    public static final int MORE_ACTION_COPY_POST = 3000;

    public MoreActionItem(int icon, int description, int color) {
        super(icon, description, color);
    }
}
