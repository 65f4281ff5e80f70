/*
 * Drives the whole flow from the first and second system properties. Each city is picked on the
 * main screen, and the Intent that screen starts is fed into a fresh comparison screen. Then the
 * city labels, weather text and icons, list rows and any alert are printed. Person supplies the
 * taps and the polling waits. StubServer has to be started before either screen is built, so that
 * the screens' HTTP calls reach it.
 */
package com.rallevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/**
 * The start: runs the app in its host, Robolectric, as a person would, with the stand-ins of stubs/
 * answering for the outside parts, and prints what its screens show. Kept out of the plain test
 * run by its name:
 * mvn test -Dtest=Launch -Dfirst=CITY -Dsecond=CITY
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        // Must come before the main screen is built, because start sets the proxy properties that
        // route every HTTP request of both screens to the stub server.
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(main, main.lblfirstCity, main.ivFirstFlag, System.getProperty("first"));
        pick(main, main.lblSecondCity, main.ivSecondFlag, System.getProperty("second"));

        // Null unless both picks succeeded and the main screen went on to the comparison; a typed
        // name that AutocompleteScreen can't find cancels its pick.
        Intent comparison = shadowOf(main).getNextStartedActivity();
        if (comparison == null) {
            System.out.println("Comparison screen: not started");
            return;
        }
        System.out.println("Comparison screen: started with FirstCity=" + comparison.getStringExtra("FirstCity")
                + ", SecondCity=" + comparison.getStringExtra("SecondCity"));
        ListActivity list = Robolectric.buildActivity(ListActivity.class, comparison).setup().get();
        Person.waitForTasks();
        // If the first weather label still shows the layout text, no weather arrived and no icon
        // will load, so waiting would only use up Person.waitUntil's 10 s limit.
        if (!list.getString(R.string.weather_unknown).equals(list.lblFirstCityWeather.getText().toString())) {
            Person.waitUntil(() -> list.ivFirstWeather.getDrawable() != null && list.ivSecondWeather.getDrawable() != null);
        }
        System.out.println("  " + Person.text(list.lblFirstCityName) + ": " + Person.text(list.lblFirstCityWeather) + ", icon " + shown(list.ivFirstWeather));
        System.out.println("  " + Person.text(list.lblSecondCityName) + ": " + Person.text(list.lblSecondCityWeather) + ", icon " + shown(list.ivSecondWeather));
        for (int i = 0; i < list.rwLists.getChildCount(); i++) {
            View row = list.rwLists.getChildAt(i);
            System.out.println("  " + Person.text(row.findViewById(R.id.lblItemText)) + " | "
                    + Person.text(row.findViewById(R.id.lblItemFirstPrice)) + " | " + Person.text(row.findViewById(R.id.lblItemSecondPrice)));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("  Dialog: " + Person.text(dialog.findViewById(android.R.id.message)));
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            System.out.println("  Pressed its button; the screen " + (Person.waitUntil(list::isFinishing) ? "closed" : "stayed open"));
        }
    }

    /**
     * Both labels and flags are printed after each pick, so the line after the second pick also
     * shows the first city's state; the flag wait runs only for an OK result, since a cancelled
     * pick loads no flag.
     */
    static void pick(MainActivity main, TextView label, ImageView flag, String city) throws InterruptedException {
        if (Person.pick(main, label, city)) {
            Person.waitUntil(() -> flag.getDrawable() != null);
        }
        System.out.println("Typed \"" + city + "\": " + Person.text(main.lblfirstCity) + " (flag " + shown(main.ivFirstFlag) + "), "
                + Person.text(main.lblSecondCity) + " (flag " + shown(main.ivSecondFlag) + ")");
    }

    static String shown(ImageView image) {
        return image.getDrawable() != null ? "shown" : "not shown";
    }
}
