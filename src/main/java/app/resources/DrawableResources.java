/*
 * Holds only public static final int constants under drawable-style names, with no methods. The
 * class is final and has no other members, so it serves purely as a table of ids that other code
 * reads by name.
 */
package app.resources;

public final class DrawableResources {
    /**
     * Each value is a compile-time constant, so Java inlines it into any class that reads it. If a
     * value changes here, the classes that use it must be recompiled or they keep the old number.
     */
    public static final int common_full_open_on_phone = 2131231000;
    public static final int common_google_signin_btn_icon_dark = 2131231001;
    public static final int common_google_signin_btn_icon_dark_focused = 2131231002;
    public static final int common_google_signin_btn_icon_dark_normal = 2131231003;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231004;
    public static final int common_google_signin_btn_icon_disabled = 2131231005;
    public static final int common_google_signin_btn_icon_light = 2131231006;
    public static final int common_google_signin_btn_icon_light_focused = 2131231007;
    public static final int common_google_signin_btn_icon_light_normal = 2131231008;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131231009;
    public static final int common_google_signin_btn_text_dark = 2131231010;
    public static final int common_google_signin_btn_text_dark_focused = 2131231011;
    public static final int common_google_signin_btn_text_dark_normal = 2131231012;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231013;
    public static final int common_google_signin_btn_text_disabled = 2131231014;
    public static final int common_google_signin_btn_text_light = 2131231015;
    public static final int common_google_signin_btn_text_light_focused = 2131231016;
    public static final int common_google_signin_btn_text_light_normal = 2131231017;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231018;
    /**
     * The numbering skips ahead here, so the ids are not one contiguous run. Code must not work
     * out one id from another by adding an offset.
     */
    public static final int googleg_disabled_color_18 = 2131231030;
    public static final int googleg_standard_color_18 = 2131231031;
}
