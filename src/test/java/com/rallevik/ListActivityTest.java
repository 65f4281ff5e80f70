/*
 * Checks the comparison screen on its own. Each test builds it from an Intent carrying the
 * FirstCity and SecondCity extras that the main screen sends, waits for its background tasks, then
 * reads its labels, list rows and dialog. The expected prices, weather texts and messages come
 * from the data files that StubServer serves, so they change with those files.
 */
package com.rallevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Before
    public void startServers() throws Exception {
        // Runs before each test so the proxy properties point at the stub server; a server already
        // running is reused, not started again.
        StubServer.start();
    }

    ListActivity open(String firstCity, String secondCity) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("FirstCity", firstCity)
                .putExtra("SecondCity", secondCity);
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        // The tasks count as done once their progress dialogs are gone; text and rows can be read
        // after this, but images may still be loading.
        Person.waitForTasks();
        return activity;
    }

    /**
     * Compares the exact text of one row's three TextViews, currency included.
     */
    static void assertRow(View row, String item, String firstPrice, String secondPrice) {
        assertEquals(item, Person.text(row.findViewById(R.id.lblItemText)));
        assertEquals(firstPrice, Person.text(row.findViewById(R.id.lblItemFirstPrice)));
        assertEquals(secondPrice, Person.text(row.findViewById(R.id.lblItemSecondPrice)));
    }

    @Test
    public void listsRowsInOrderWithBothPrices() throws Exception {
        ListActivity activity = open("Ankara", "Izmir");

        assertEquals("Ankara", activity.lblFirstCityName.getText().toString());
        assertEquals("Izmir", activity.lblSecondCityName.getText().toString());
        // Four rows: only items both cities have are listed, in the first city's order, as
        // StubServer.prices builds them.
        assertEquals(4, activity.rwLists.getChildCount());
        assertRow(activity.rwLists.getChildAt(0), "Ekmek (500 g)", "15 TL", "16 TL");
        assertRow(activity.rwLists.getChildAt(1), "Süt (1 l)", "35 TL", "37 TL");
        assertRow(activity.rwLists.getChildAt(2), "Toplu taşıma bileti", "20 TL", "22 TL");
        assertRow(activity.rwLists.getChildAt(3), "Kira (1+1 şehir merkezi)", "15000 TL", "17000 TL");
    }

    @Test
    public void cityNameWithSpaceReachesBothServers() throws Exception {
        // The space has to survive the request to both the price server and the weather server;
        // the first row and the weather label each prove one.
        ListActivity activity = open("New York", "Ankara");

        assertRow(activity.rwLists.getChildAt(0), "Ekmek (500 g)", "4.00 USD", "15 TL");
        assertEquals("Hava Durumu : parçalı bulutlu", activity.lblFirstCityWeather.getText().toString());
    }

    @Test
    public void noComparableDataOpensDialogWhoseButtonClosesScreen() throws Exception {
        ListActivity activity = open("Ankara", "Singapore");

        // The screen opens this dialog when no item matches; pressing its positive button finishes
        // the activity, which the polling detects.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Karşılaştırılabilir veri bulunamadı.",
                Person.text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Person.waitUntil(activity::isFinishing));
    }

    @Test
    public void showsBothCitiesWeather() throws Exception {
        ListActivity activity = open("Ankara", "Izmir");

        assertEquals("Hava Durumu : açık", activity.lblFirstCityWeather.getText().toString());
        assertEquals("Hava Durumu : az bulutlu", activity.lblSecondCityWeather.getText().toString());
        // Icons load after the text is set, so they are polled instead of being read at once.
        assertTrue(Person.waitUntil(() ->
                activity.ivFirstWeather.getDrawable() != null && activity.ivSecondWeather.getDrawable() != null));
    }

    @Test
    public void cityWithoutWeatherLeavesLayoutText() throws Exception {
        // With weather missing for one city, the assertions expect both labels to keep the layout
        // text and the first icon to stay empty.
        ListActivity activity = open("Ankara", "Berlin");

        String layoutText = activity.getString(R.string.weather_unknown);
        assertEquals(layoutText, activity.lblFirstCityWeather.getText().toString());
        assertEquals(layoutText, activity.lblSecondCityWeather.getText().toString());
        assertNull(activity.ivFirstWeather.getDrawable());
    }

    @Test
    public void openingResetsPickCounters() throws Exception {
        // Non-zero values set first show that opening the screen puts both counters back to zero.
        Utils.city1 = 1;
        Utils.city2 = 2;

        open("Ankara", "Izmir");

        assertEquals(0, Utils.city1);
        assertEquals(0, Utils.city2);
    }
}
