// Stand-in for Google Places' PlaceAutocomplete, which no registry here serves: builds the Intent
// that opens Google's autocomplete screen (stubs.AutocompleteScreen here).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final String ACTION = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";

    public static class IntentBuilder {
        private final int mode;
        private AutocompleteFilter filter;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Never throws the declared Play services exceptions, unlike the real builder, which
         * throws them when Google Play services is missing or needs repair.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION)
                    .putExtra("mode", mode)
                    .putExtra("filter", filter.getTypeFilter());
        }
    }
}
