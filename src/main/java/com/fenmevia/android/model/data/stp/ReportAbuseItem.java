/*
 * DisplayOption built from an icon, a description and a color, with nothing added.
 */
package com.fenmevia.android.model.data.stp;

import app.fund.option.DisplayOption;

public class ReportAbuseItem extends DisplayOption {
    public ReportAbuseItem(int icon, int description, int color) {
        super(icon, description, color);
    }
}
