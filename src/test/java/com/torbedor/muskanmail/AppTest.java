package com.torbedor.muskanmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app against the backend stand-in of stubs/, started once for the test JVM, with the
 * "domain" setting pointed at it. Retrofit answers on the main thread only where the VM says it is
 * Dalvik.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getProperty("domain") == null) {
            try {
                System.setProperty("domain", Backend.start(0).domain());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        waitFor(0, condition);
    }

    /** The same, letting the clock run by the step each time, for work that waits on it. */
    static void waitFor(long step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            advance(step);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's own timers run for the given time. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent that the app sent last, checked for its screen. */
    static Intent sent(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen that the app asked for last, from the app's own intent. */
    static <T extends Activity> T follow(Class<T> type) {
        return start(type, sent(type));
    }

    /** Lays the list out and returns its row count once rows are shown. */
    static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    static View row(RecyclerView list, int position) {
        rows(list);
        return list.getChildAt(position);
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
