// Stand-in for Google Places' PlacePicker, which no registry here serves: reads the picked place
// back out of the autocomplete screen's result Intent.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public class PlacePicker {
    public static final String EXTRA_PLACE = "place";

    public static Place getPlace(Context context, Intent data) {
        return (Place) data.getSerializableExtra(EXTRA_PLACE);
    }
}
