/*
 * Looks up the city name for the user's stored latitude and longitude and saves it under the
 * weather_location_city preference. The shared instance is a Runnable, so the blocking geocoder
 * call runs on whichever thread executes it. Only the first returned address is used, and only its
 * locality is stored. Nothing is written when the lookup returns no result or throws IOException.
 */
package app.util;

import android.location.Address;
import android.location.Geocoder;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.UserInfo;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class AddressResolver implements Runnable {
    public static final AddressResolver instance = new AddressResolver();
    @Override
    public final void run() {
            AppLogger.debug("fetchAddress: 开始反地理编码");
            Locale locale = Locale.getDefault();
            // The geocoder uses the device's default locale, so the stored city name comes back in
            // that language.
            Geocoder geocoder2 = new Geocoder(AppApplciation.getAppContext(), locale);
            try {
                UserInfo info = DeviceDataManager.Companion.getInstance().getUserInfo();
                double latitude = info.getLatitude();
                double longitude = info.getLongitude();
                // Both coordinates must be strictly positive. A value of 0.0 or any negative value
                // skips the lookup and leaves the stored city unchanged.
                if (latitude > 0.0d && longitude > 0.0d) {
                    List<Address> fromLocation = geocoder2.getFromLocation(latitude, longitude, 1);
                    if (fromLocation != null && fromLocation.size() != 0) {
                        Address address = fromLocation.get(0);
                        String locality = address.getLocality();
                        String adminArea = address.getAdminArea();
                        String subAdminArea = address.getSubAdminArea();
                        AppLogger.debug("fetchAddress: city = " + locality + "+ " + adminArea + " ++" + subAdminArea + "+" + address);
                        // Address parts can be null. Only a non-null locality is written; the
                        // admin areas are only logged.
                        if (locality != null) {
                            Intrinsics.checkNotNullParameter(locality, "str");
                            PreferenceStore.instance.write("weather_location_city", locality);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

    }
}
