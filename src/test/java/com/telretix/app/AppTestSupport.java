/*
 * Base class for the Robolectric tests. Before each test it starts BackendStub on the port of the
 * app's base_url resource and registers Picasso's content provider; after each test it stops the
 * backend. launch builds MainActivity through setup and stores it in activity for the helpers. The
 * waitUntil helpers mix main-looper idling with real sleeps, because replies come back on other
 * threads and reach the app only when the main looper runs.
 */
package com.telretix.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Starts the backend stand-in on the port of the app's base URL and launches the real activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected BackendStub backend;
    protected MainActivity activity;

    @Before
    public void startBackend() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Reusing the base_url port lets the app's own Retrofit client reach BackendStub
        // unchanged.
        backend = BackendStub.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        // Picasso.get() takes its context from this provider, which Robolectric does not start by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.telretix.app.com.squareup.picasso");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected MainActivity launch(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity;
    }

    protected MainActivity launch() {
        return launch(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
    }

    /** Runs the main looper until the condition holds, five seconds at most. */
    protected static boolean waitUntil(BooleanSupplier condition) {
        // 100 rounds, each with 100 ms of looper time and 50 ms of real sleep.
        return waitUntil(condition, 100);
    }

    /** Runs the main looper for about half a second, for what must not happen. */
    protected static void settle() {
        // The condition never holds, so all four rounds run and the result is discarded.
        waitUntil(() -> false, 4);
    }

    private static boolean waitUntil(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            // idleFor moves the looper clock on and runs what is due, including Retrofit callbacks
            // posted to the main handler.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    protected RecyclerView followersList() {
        // Resolved on each call, so it follows the current activity after a relaunch or
        // recreation.
        return activity.findViewById(R.id.subscriptionRCView);
    }
}
