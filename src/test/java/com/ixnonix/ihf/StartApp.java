package com.ixnonix.ihf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnonix.ihf.ui.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ApiServer;

/**
 * Starts the app as a user would, with Robolectric as its host: the API server stand-in runs, the
 * app is pointed at it (ihf.api.url), and the launcher SplashActivity is created through
 * IhfApplication. Each activity the app starts is started in turn, until the flow settles. It prints
 * the activity and fragment reached and saves the screen to target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        // Port 0 lets the system pick a free port. The property is set before any activity is
        // built, so the app is already pointed at this server when SplashActivity starts.
        System.setProperty("ihf.api.url", server.start(0));
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At most five hops, so a flow that keeps starting activities cannot loop forever. A
            // 15 s wait with no new activity ends the walk early.
            for (int hop = 0; hop < 5; hop++) {
                Intent next = waitForNextActivity(15_000);
                if (next == null) break;
                // Only an intent that names a component class can be followed. asSubclass throws
                // if that class is not an Activity.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
            // Gives responses to the last screen's calls time to arrive before it is read and
            // drawn.
            settle(2_000);
            System.out.println("Reached activity: " + activity.getClass().getName());
            if (activity instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    System.out.println("  fragment: " + f.getClass().getName());
                    for (Fragment child : f.getChildFragmentManager().getFragments()) {
                        System.out.println("    fragment: " + child.getClass().getName());
                    }
                }
            }
            View root = activity.getWindow().getDecorView();
            // Fixed 1080×1920 size. ARGB_8888 takes 4 bytes per pixel, so the bitmap is 1080 *
            // 1920 * 4 = 8,294,400 bytes, about 7.9 MiB.
            int w = 1080, h = 1920;
            // The decor view is measured and laid out by hand so draw() has a size to paint into.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory, which is the module directory under Maven.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png.getAbsolutePath());
        } finally {
            // Runs even when a hop fails, so the server's port is always released.
            server.shutdown();
        }
    }

    /** Runs the main looper while the app's background calls answer; returns the next started activity. */
    private static Intent waitForNextActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // reported once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Always runs the main looper for the whole period. Unlike waitForNextActivity, it never ends
     * early.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
