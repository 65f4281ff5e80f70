/*
 * Checks the city-picking screen. Before each test it starts the stub server, zeroes the shared
 * pick counters and turns the geocoder back on, since all of these are statics that would carry
 * over between tests. It then builds a fresh activity, keeping the controller for recreation. Each
 * test picks through Person, which taps a label and feeds back AutocompleteScreen's result, then
 * reads the labels, the flag request and the started Intent.
 */
package com.rallevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.GeocoderShadow;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that a test can recreate the same activity, as a rotation does.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void open() throws Exception {
        StubServer.start();
        Utils.city1 = 0;
        Utils.city2 = 0;
        GeocoderShadow.offline = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void pickShowsCityNameAndFlag() throws Exception {
        Person.pick(activity, activity.lblfirstCity, "Ankara");

        assertEquals("Ankara", activity.lblfirstCity.getText().toString());
        assertTrue(Person.waitUntil(() -> activity.ivFirstFlag.getDrawable() != null));
        assertNull(activity.ivSecondFlag.getDrawable());
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void flagFileNameIsCountryCodeInLatinLowercaseOnTurkishDevice() {
        Person.pick(activity, activity.lblfirstCity, "Roma");

        // Reads the URL the image loader has queued for the flag view, so no image needs to finish
        // loading; startsWith allows anything appended.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(activity.ivFirstFlag)
                .startsWith("http://flagpedia.net/data/flags/normal/it.png"));
    }

    @Test
    public void labelDropsProvinceAndFallsBackToPlaceName() {
        Person.pick(activity, activity.lblfirstCity, "Istanbul");
        Person.pick(activity, activity.lblSecondCity, "Singapore");

        assertEquals("Istanbul", activity.lblfirstCity.getText().toString());
        assertEquals("Singapore", activity.lblSecondCity.getText().toString());
    }

    @Test
    public void cancelledOrUnaddressedPickLeavesLabel() {
        CharSequence prompt = activity.lblfirstCity.getText();

        Person.pick(activity, activity.lblfirstCity, "Atlantis");
        // The geocoder finds no address there, then can't be reached at all.
        Person.pick(activity, activity.lblfirstCity, "McMurdo");
        GeocoderShadow.offline = true;
        Person.pick(activity, activity.lblfirstCity, "Ankara");

        assertEquals(prompt, activity.lblfirstCity.getText());
        // Still zero, so none of the three picks counted as a choice.
        assertEquals(0, Utils.city1);
    }

    @Test
    public void comparisonOpensOnlyOnceBothCitiesArePicked() {
        Person.pick(activity, activity.lblfirstCity, "Ankara");
        // Null after one pick: the comparison needs both cities.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Person.pick(activity, activity.lblSecondCity, "Izmir");
        Intent comparison = shadowOf(activity).getNextStartedActivity();

        assertEquals(ListActivity.class.getName(), comparison.getComponent().getClassName());
        assertEquals("Ankara", comparison.getStringExtra("FirstCity"));
        assertEquals("Izmir", comparison.getStringExtra("SecondCity"));
    }

    @Test
    public void pickAnsweredAfterRecreationReachesItsLabel() {
        Person.pick(activity, activity.lblfirstCity, "Ankara");
        activity.lblSecondCity.performClick();
        // The tap alone starts the autocomplete screen; its Intent is kept so it can be answered
        // after recreation.
        Intent autocomplete = shadowOf(activity).getNextStartedActivity();

        // The device is rotated while the autocomplete screen is open.
        MainActivity recreated = controller.recreate().get();
        // The result reaches the new instance, which must still send it to the second label and
        // keep the first city picked before the rotation.
        Person.answer(recreated, autocomplete, "Izmir");

        Intent comparison = shadowOf(recreated).getNextStartedActivity();
        assertEquals("Ankara", comparison.getStringExtra("FirstCity"));
        assertEquals("Izmir", comparison.getStringExtra("SecondCity"));
    }
}
