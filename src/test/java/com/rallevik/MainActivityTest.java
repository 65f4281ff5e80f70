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
import org.robolectric.annotation.Config;

import stubs.GeocoderShadow;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void open() throws Exception {
        StubServer.start();
        Utils.city1 = 0;
        Utils.city2 = 0;
        GeocoderShadow.offline = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertEquals(0, Utils.city1);
    }

    @Test
    public void comparisonOpensOnlyOnceBothCitiesArePicked() {
        Person.pick(activity, activity.lblfirstCity, "Ankara");
        assertNull(shadowOf(activity).getNextStartedActivity());

        Person.pick(activity, activity.lblSecondCity, "Izmir");
        Intent comparison = shadowOf(activity).getNextStartedActivity();

        assertEquals(ListActivity.class.getName(), comparison.getComponent().getClassName());
        assertEquals("Ankara", comparison.getStringExtra("FirstCity"));
        assertEquals("Izmir", comparison.getStringExtra("SecondCity"));
    }
}
