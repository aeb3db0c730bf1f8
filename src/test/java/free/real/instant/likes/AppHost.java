/*
 * Gives each Robolectric test one way to boot MainActivity. start sets the system properties that
 * the services behind the app read, registers Picasso's provider, builds the activity and drains
 * the main looper. Tests then drive the UI and call idle or waitFor so that posted work runs.
 * controller and activity stay in fields so a test can recreate the activity. find walks a view
 * tree for the first view of a given type.
 */
package free.real.instant.likes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.PicassoProvider;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts the app under Robolectric as the start class does, with the stand-ins' settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * Remote Config values from the test resources that put the app in full mode rather than safe
     * mode.
     */
    protected static final String FULL_MODE = "stubs/remote-config.properties";

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** remoteConfig: the Remote Config stand-in's file, or null for none (safe mode). */
    protected MainActivity start(String remoteConfig) {
        if (remoteConfig == null) {
            // Cleared rather than left alone, because system properties outlive a test and an
            // earlier test's file would otherwise carry over.
            System.clearProperty("firebase.remoteconfig");
        } else {
            System.setProperty("firebase.remoteconfig", remoteConfig);
        }
        System.setProperty("firebase.functions.profiles", "stubs/profiles.json");
        // Reset on every start, because a test may set ads.nofill, as the full-mode flow does, and
        // it would otherwise persist into later tests.
        System.clearProperty("ads.nofill");
        // Picasso takes its context from this provider, so it is set up before any view loads an
        // image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup() runs create, start, postCreate, resume and visible in that order.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, to which the app's own threads post, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 30 s limit. Each round idles the looper, checks the condition, then sleeps 20 ms so that
        // background threads get time to post.
        long end = System.currentTimeMillis() + 30000;
        // idle runs first, so work already posted counts before the first check.
        for (idle(); !condition.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first in child order. It returns the root itself when it matches, and null when
     * nothing does.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
