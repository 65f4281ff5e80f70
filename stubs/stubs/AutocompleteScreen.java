// Stand-in for Google's autocomplete screen, which can't be had here: given the text a person
// types, it finds the city in stubs/gazetteer.txt and gives back the result that the screen would
// hand to the activity that opened it. Nothing found is a cancelled pick.
package stubs;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

public class AutocompleteScreen {
    public static ActivityResult type(String text) {
        for (String[] city : Data.read("gazetteer")) {
            if (city[0].equalsIgnoreCase(text.trim())) {
                Place place = new Place(city[0], Double.parseDouble(city[1]), Double.parseDouble(city[2]));
                return new ActivityResult(Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_PLACE, place));
            }
        }
        return new ActivityResult(Activity.RESULT_CANCELED, null);
    }
}
