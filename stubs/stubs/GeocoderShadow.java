// Stand-in for the device's geocoder: a Robolectric shadow of android.location.Geocoder, registered
// in robolectric.properties, that answers with the cities of stubs/gazetteer.txt nearest to the
// coordinates; a place there with no country code has no address. A test may set it offline, as
// when the geocoding service can't be reached.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderShadow {
    public static boolean offline;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (offline) {
            throw new IOException("The geocoding service can't be reached");
        }
        List<String[]> cities = Data.read("gazetteer");
        cities.sort(Comparator.comparingDouble(city ->
                Math.hypot(Double.parseDouble(city[1]) - latitude, Double.parseDouble(city[2]) - longitude)));
        List<Address> addresses = new ArrayList<>();
        for (String[] city : cities.subList(0, Math.min(maxResults, cities.size()))) {
            if (city[4].isEmpty()) {
                continue;
            }
            Address address = new Address(Locale.getDefault());
            address.setAdminArea(city[3].isEmpty() ? null : city[3]);
            address.setCountryCode(city[4]);
            addresses.add(address);
        }
        return addresses;
    }
}
