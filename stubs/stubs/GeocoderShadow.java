// Stand-in for the device's geocoder: a Robolectric shadow of android.location.Geocoder, registered
// in robolectric.properties, that answers with the cities of stubs/gazetteer.txt nearest to the
// coordinates.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderShadow {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<String[]> cities = Data.read("gazetteer");
        cities.sort(Comparator.comparingDouble(city ->
                Math.hypot(Double.parseDouble(city[1]) - latitude, Double.parseDouble(city[2]) - longitude)));
        List<Address> addresses = new ArrayList<>();
        for (String[] city : cities.subList(0, Math.min(maxResults, cities.size()))) {
            Address address = new Address(Locale.getDefault());
            address.setAdminArea(city[3].isEmpty() ? null : city[3]);
            address.setCountryCode(city[4]);
            addresses.add(address);
        }
        return addresses;
    }
}
