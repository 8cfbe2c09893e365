/*
 * Runs the app's start-up as a program: main starts the replacement server, points api.origin at
 * it and runs show through JUnit so the Robolectric runner builds the environment. show builds the
 * chosen activity and lets it run, then uses follow to build every activity it starts, optionally
 * after delivering a push. It collects the shown texts of the last screen and of a showing dialog,
 * draws the screen into a bitmap and prints both.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.onesignal.OneSignal;

import server.ReplacementServer;

/**
 * The run command (README): starts the replacement server, starts the launcher activity under
 * Robolectric as Android would, follows each screen it starts for a few seconds of app time, and
 * prints what the last screen shows, with a PNG of it in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowStart {

    /**
     * The exit code is 0 only when show passed; each failure's stack trace is printed first.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
        Result result = new JUnitCore().run(ShowStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Advances the main looper in 100 ms steps with a 20 ms real pause each, so run(6000) takes 60
     * steps, about 1.2 s of real time for 6 s of app time, giving background threads room to
     * answer.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Like Views.shownTexts, but empty texts are left out.
     */
    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Follows each screen that is started, for a few seconds each; returns the last one. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity activity) throws Exception {
        Intent next;
        // Stops at the first screen that starts nothing, or that starts an intent with no
        // component, which cannot be built as an activity class.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            run(6000);
        }
        return activity;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void show() throws Exception {
        // The run.activity property picks the first screen; without it LaunchActivity is used.
        String name = System.getProperty("run.activity", "com.fenmevia.android.activity.LaunchActivity");
        Host.nameTheNetwork();
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name)).setup().get();
        run(6000);
        activity = follow(activity);
        // -Drun.push=<payload JSON>: then a push the user opens, delivered as the push service would
        if (System.getProperty("run.push") != null) {
            OneSignal.deliverPush(System.getProperty("run.push"));
            activity = follow(activity);
        }
        View screen = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        texts(screen, shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), shown);
        // A screen with zero width or height would make createBitmap throw; NATIVE graphics mode
        // is what lets draw put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist, as
        // FileOutputStream does not create it.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        shown.forEach(text -> System.out.println("  " + text));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
