/*
 * Defines a fixed set of speech-bubble tooltips, each holding an image and an on-screen rectangle
 * in pixels computed once when the enum is initialized. Horizontal placement is measured from the
 * start edge, from the end edge, or centered. Vertical placement is measured down from below the
 * status bar or up from the bottom of the screen. Each bitmap is decoded at that time too, so the
 * application instance and screen size must already be available when any constant is first used.
 */
package com.fenmevia.android.model.type;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;

import resources.StringResources;

public enum TooltipItem {

    /**
     * Arguments are drawable, fromTop, fromStart, start margin dp (-1 centers), top or bottom
     * margin dp, width dp, height dp and clickable.
     */
    TOOLTIP_1(R.drawable.speech01, true, true, 28, 94, 288, 87, true),
    TOOLTIP_2(R.drawable.speech02, false, true, 18, 50, 297, 67, true),
    TOOLTIP_3(R.drawable.speech03, true, true, 40, 94, 288, 87, true),
    TOOLTIP_4(R.drawable.speech04, false, true, -1, 50, 299, 67, true),
    TOOLTIP_5(R.drawable.speech05, false, false, 18, 50, 299, 67, true),
    TOOLTIP_6(R.drawable.speech06, true, true, 40, 94, 288, 87, true),
    TOOLTIP_7(R.drawable.speech07, false, false, 25, 110, 288, 88, true),
    TOOLTIP_8(R.drawable.speech08, false, true, 4, 50, 223, 67, true);

    private int drawableRes;
    private RectF position;
    private boolean clickable;
    private boolean fromTop;
    private boolean fromStart;
    private Bitmap bitmap;


    TooltipItem(int drawableRes, boolean fromTop, boolean fromStart, int marginStartDp, int marginTopDp, int widthDp, int heightDp, boolean clickable) {
        this.drawableRes = drawableRes;
        int left, right;
        if (marginStartDp == -1) {
            // -1 centers the tooltip horizontally
            left = StringResources.getScreenWidth() / 2 - (int) AppUtils.dpToPx(widthDp) / 2;
            right = StringResources.getScreenWidth() / 2 + (int) AppUtils.dpToPx(widthDp) / 2;
        } else if (fromStart) {
            left = (int) AppUtils.dpToPx(marginStartDp);
            right = (int) AppUtils.dpToPx(widthDp) + left;
        } else {
            right = StringResources.getScreenWidth() - (int) AppUtils.dpToPx(marginStartDp);
            left = right - (int) AppUtils.dpToPx(widthDp);
        }

        int top, bottom;
        if (fromTop) {
            // Adding the status bar height makes the margin count from below the bar rather than
            // from the screen top.
            top = (int) AppUtils.dpToPx(marginTopDp) + AppUtils.getStatusBarHeight();
            bottom = (int) AppUtils.dpToPx(heightDp) + top;
        } else {
            final int screenHeight;
            // On API 28 and above, the navigation bar height is taken off the reported screen
            // height before measuring up from the bottom.
            if (Build.VERSION.SDK_INT >= 28) {
                screenHeight = StringResources.getScreenHeight() - AppUtils.getNavigationBarHeight();
            } else {
                screenHeight = StringResources.getScreenHeight();
            }
            bottom = screenHeight - (int) AppUtils.dpToPx(marginTopDp);
            top = bottom - (int) AppUtils.dpToPx(heightDp);
        }

        // The rectangle is fixed at construction, so it keeps the screen size read then even if
        // the screen size changes later.
        this.position = new RectF(left, top, right, bottom);
        this.bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), drawableRes);
        this.clickable = clickable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public RectF getPosition() {
        return position;
    }

    public boolean isClickable() {
        return clickable;
    }
}
