/*
 * Helpers shared by the activity and task tests. waitFor and idle drive Robolectric's main looper
 * so that results posted by background threads get delivered, and popup and row reach the views
 * the tests click.
 */
package com.drabeto.screentranslator.snaptranslator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: waiting for background work, and clicking list rows.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds; background work (translations, OCR calls,
     * image decoding) posts its results there.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 seconds with an AssertionError, instead of hanging the build.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Runs every task already posted to the main looper, which is where the results of
            // background work arrive.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads real time to finish before the
                // condition is checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The popup window shown last, or null.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The row at position in a list built by the RecyclerView stand-in.
     */
    static View row(RecyclerView list, int position) {
        // Returns null when position is past the last row, so a caller's findViewById on the
        // result then throws NullPointerException.
        return ((ViewGroup) list.getChildAt(0)).getChildAt(position);
    }
}
