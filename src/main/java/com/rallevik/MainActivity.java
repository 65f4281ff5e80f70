/*
 * Lets the user pick two cities through Places autocomplete, shows each city's name and country
 * flag, and opens ListActivity for the pair. Each click stores in tv and iv the label and flag
 * that the coming result should fill, then starts the picker. onActivityResult reverse-geocodes
 * the chosen place to get a province name and country code and raises the shared Utils counter for
 * that slot. Once both counters are nonzero, the two label texts are passed on as extras, and
 * onSaveInstanceState keeps which slot was pending across recreation.
 */
package com.rallevik;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private static final int PLACE_PICKER_REQUEST = 1;
    TextView lblfirstCity,lblSecondCity;
    ImageView ivFirstFlag,ivSecondFlag;
    /**
     * Target label and flag for the next autocomplete result; each click sets them before starting
     * the picker, and onActivityResult writes through them.
     */
    TextView tv;
    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        lblfirstCity = findViewById(R.id.lblChooseFirstCity);
        lblSecondCity = findViewById(R.id.lblChooseSecondCity);

        ivFirstFlag = findViewById(R.id.ivFirstFlag);
        ivSecondFlag = findViewById(R.id.ivSecondFlag);

        // A pending pick's result can reach this new instance after a rotation, so restore which
        // label and flag it belongs to.
        if (savedInstanceState != null) {
            boolean firstCityPending = savedInstanceState.getBoolean("firstCityPending");
            tv = firstCityPending ? lblfirstCity : lblSecondCity;
            iv = firstCityPending ? ivFirstFlag : ivSecondFlag;
        }

        // Uses the same 2 MB LRU cache, bounded to 540 by 960 pixels, as ListActivity; the flag
        // images are loaded through it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(540, 960)
                .diskCacheExtraOptions(540, 960, null)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);


        lblfirstCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Set before launching, because the result carries only the place and must be
                    // routed to the first slot through these fields.
                    tv = lblfirstCity;
                    iv = ivFirstFlag;
                    // The filter limits suggestions to cities.
                    AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                            .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                            .build();


                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .setFilter(typeFilter)
                            .build(MainActivity.this);
                    // Both labels use the same request code, so the slot is told apart only by tv.
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Log.e("Error" , e.toString());
                }
            }
        });

        lblSecondCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tv = lblSecondCity;
                    iv = ivSecondFlag;

                    AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                            .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                            .build();

                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .setFilter(typeFilter)
                            .build(MainActivity.this);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores true only when the first slot is pending; while tv is still null, false is saved
        // and a restored result would go to the second slot.
        outState.putBoolean("firstCityPending", tv == lblfirstCity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == Activity.RESULT_OK) {

            final Place place = PlacePicker.getPlace(this, data);
            final CharSequence name = place.getName();
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> listAddresses = null;
            try {
                // Asks for at most one address at the place's coordinates; an IOException is
                // logged and falls through to the empty check below.
                listAddresses = geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With no address, or no geocoder, the label stays as it was.
            if (listAddresses == null || listAddresses.isEmpty()) {
                return;
            }
            Address addres = listAddresses.get(0);

            // With no admin area, the place's own name is shown instead.
            if(addres.getAdminArea() != null) {

                // strip the " Province" suffix so only the city name is shown
                if (!addres.getAdminArea().contains("Province")) {
                    tv.setText(addres.getAdminArea());
                } else {
                    // For example, an admin area of "Ankara Province" becomes "Ankara"; text that
                    // contains "Province" without a leading space is left as it was.
                    String city = addres.getAdminArea().replace(" Province", "");
                    addres.setAdminArea(city);
                    tv.setText(addres.getAdminArea());
                    Log.e("Place", city);
                }

            } else {
                tv.setText(name);
            }

                // The country code is lowercased with Locale.ENGLISH so that a device locale such
                // as Turkish does not turn "I" into a dotless "ı", which would break a code such
                // as "IT".
                ImageLoader.getInstance().displayImage("http://flagpedia.net/data/flags/normal/" + addres.getCountryCode().toLowerCase(Locale.ENGLISH) + ".png", iv, Utils.options);

            // Counts picks per slot; repeated picks for the same slot only raise that slot's
            // counter.
            if(tv == lblfirstCity) {
                Utils.city1++;
            } else {
                Utils.city2++;
            }

            // open the comparison once both cities have been chosen
            if(Utils.city1 != 0 && Utils.city2 != 0) {
                // The extras are the labels' current texts, so each slot passes either the
                // province-stripped name or the place name set above.
                Intent listActivity = new Intent(this,ListActivity.class);
                listActivity.putExtra("FirstCity",lblfirstCity.getText());
                listActivity.putExtra("SecondCity",lblSecondCity.getText());

                startActivity(listActivity);
            }
        } else{
            // Results for other requests, and cancelled picks, go to the default handling and
            // leave the labels unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
