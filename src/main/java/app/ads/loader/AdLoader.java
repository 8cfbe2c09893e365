/*
 * Declares a loadable full-screen ad that callers show, give a content callback and switch into
 * immersive mode. The static load method pairs each of its four arguments with a cannot-be-null
 * message through r_2.l, then builds a c80 from the context and ad unit id and passes it
 * request.a() together with the callback.
 */
package app.ads.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.c80;

import l8.f_2;
import l8.k_2;

import l9.r_2;

public abstract class AdLoader {
    public static void load(@RecentlyNonNull Context context, @RecentlyNonNull String adUnitId, @RecentlyNonNull f_2 request, @RecentlyNonNull AdLoaderCallback loadCallback) {
        r_2.l(context, "Context cannot be null.");
        r_2.l(adUnitId, "AdUnitId cannot be null.");
        r_2.l(request, "AdRequest cannot be null.");
        r_2.l(loadCallback, "LoadCallback cannot be null.");
        (new c80<>(context, adUnitId)).e(request.a(), loadCallback);
    }

    public abstract void show(@RecentlyNonNull Activity activity);

    public abstract void setFullScreenContentCallback(k_2 callback);

    public abstract void setImmersiveMode(boolean immersiveMode);
}
