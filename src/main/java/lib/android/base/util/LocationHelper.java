/*
 * Tracks the device's location through the platform LocationManager. start registers one shared
 * listener for the GPS and network providers and seeds from their last known fixes. onFix stores
 * every fix in the static latitude and longitude and passes it on to the optional listener.
 */
package lib.android.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.android.base.application.BaseApp;

/**
 * Follows the device's location through the platform LocationManager. The last fix is kept in
 * latitude/longitude (0 while there is none) and handed to the listener.
 */
public class LocationHelper {

    /**
     * Called for each fix: from start for a last known fix, and on the main looper for later
     * updates.
     */
    public interface LocationListener {
        void onGetLocation(double latitude, double longitude);
    }

    private static final LocationHelper INSTANCE = new LocationHelper();
    /**
     * Each coordinate is 0 until the first fix arrives.
     */
    private static volatile double latitude;
    private static volatile double longitude;

    private LocationHelper.LocationListener listener;
    /**
     * Set only after the permission and manager checks pass, so a call that was refused can be
     * retried once the permission is granted.
     */
    private boolean started;

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public void setListener(LocationHelper.LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts updates from the enabled GPS and network providers, once. Without the location
     * permission nothing starts.
     */
    public void start() {
        Context context = BaseApp.instance();
        if (started || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        started = true;
        // GPS is handled before network, so when both have last known fixes the network fix is
        // written last and is the one that stays.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onFix(last);
                }
                // Updates come at most every 60 s or 100 m per provider, and a later fix from
                // either provider overwrites the earlier one.
                manager.requestLocationUpdates(provider, 60000L, 100f, updates, Looper.getMainLooper());
            }
        }
    }

    /**
     * The fields are written before the listener runs, so the static getters already return this
     * fix inside the callback.
     */
    private void onFix(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (listener != null) {
            listener.onGetLocation(latitude, longitude);
        }
    }
}
