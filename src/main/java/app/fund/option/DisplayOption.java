/*
 * Base type for a selectable display option: an id, a string resource id and an icon resource id,
 * all fixed at construction.
 */
package app.fund.option;

import resources.StringResources;

public abstract class DisplayOption {

    private int id;
    private int displayStringRes;
    private int displayIconRes;

    public DisplayOption(int id, int displayStringRes, int displayIconRes){
        this.id = id;
        this.displayStringRes = displayStringRes;
        this.displayIconRes = displayIconRes;
    }

    public int getDisplayIconRes() {
        return displayIconRes;
    }

    public String getDisplayString() {
        // A resource id of zero or less yields an empty string instead of a StringResources
        // lookup.
        return displayStringRes > 0 ? StringResources.getString(displayStringRes) : "";
    }

    public int getDisplayStringRes() {
        return displayStringRes;
    }

    public int getId() {
        return id;
    }
}
