/*
 * Polling helper for Robolectric tests whose work finishes on other threads. It drains the paused
 * main looper over and over until the condition holds, and fails after ten seconds.
 */
package com.quasarix.androidinforecover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (background threads deliver to it). */
public final class TestSupport {
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Running the queued main-looper tasks delivers the handler messages and completion
            // callbacks posted from background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so the condition is always tested
            // once more after the work may have finished.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
