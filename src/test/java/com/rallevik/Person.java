package com.rallevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation.ActivityResult;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.AutocompleteScreen;

/**
 * What a person does on the app's screens, for the tests and the start.
 */
class Person {

    /**
     * Taps the label, types the city into the autocomplete screen and hands its result back; true
     * when the screen found the city.
     */
    static boolean pick(MainActivity activity, TextView label, String city) {
        label.performClick();
        return answer(activity, shadowOf(activity).getNextStartedActivity(), city);
    }

    /** Types the city into the autocomplete screen that was started, and hands its result back. */
    static boolean answer(MainActivity activity, Intent autocomplete, String city) {
        ActivityResult result = AutocompleteScreen.type(city);
        shadowOf(activity).receiveResult(autocomplete, result.getResultCode(), result.getResultData());
        return result.getResultCode() == Activity.RESULT_OK;
    }

    /** Lets the main thread run what the background threads hand it until done, for 10 s at most. */
    static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** What a label shows. */
    static String text(View label) {
        return ((TextView) label).getText().toString();
    }

    /** Waits for the comparison screen's tasks, each of which dismisses its progress dialog. */
    static void waitForTasks() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof ProgressDialog).noneMatch(Dialog::isShowing));
    }
}
