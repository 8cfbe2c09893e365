/*
 * Builds short colour-flash animators for price changes, picking a light rise, fall, or neutral
 * colour from the sign of the change. The animator is returned unstarted, so callers attach their
 * own update listener and start it.
 */
package app.account;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import androidx.core.content.ContextCompat;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;

public class PriceFlashAnimator {
    private static PriceFlashAnimator instance;

    private PriceFlashAnimator() {
    }

    public static PriceFlashAnimator getInstance() {
        if (instance == null) {
            instance = new PriceFlashAnimator();
        }
        return instance;
    }

    public ValueAnimator createPriceAnimator(float upDown) {
        int blinkColor = ContextCompat.getColor(MainApplication.getInstance(), R.color.sys_anue_even_grey_light);
        // A positive change picks the rise colour and a negative one the fall colour. Zero, and
        // also NaN because both comparisons are false, keeps the neutral grey.
        if (upDown > 0) {
            blinkColor = ContextCompat.getColor(MainApplication.getInstance(), R.color.sys_anue_rise_red_light);
        } else if (upDown < 0) {
            blinkColor = ContextCompat.getColor(MainApplication.getInstance(), R.color.sys_anue_fall_green_light);
        }
        int originColor = ContextCompat.getColor(MainApplication.getInstance(), android.R.color.transparent);
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), originColor, blinkColor);
        colorAnim.setDuration(200);
        colorAnim.setRepeatCount(1);
        // The animation fades from transparent to the flash colour over 200 ms. One reversed
        // repeat then fades back, so the full flash lasts 400 ms and ends transparent.
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        return colorAnim;
    }
}
