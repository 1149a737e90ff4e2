/*
 * Finds a location. getLocation registers one shared listener on each enabled provider. The first
 * fix from any of them removes that listener from all providers before the result callback runs.
 * cancel removes it early; before getLocation it does nothing, because the manager is still null.
 */
package com.fenrinia.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Listens to every enabled provider and hands on the first fix, then stops listening.
 */
public class LocationRetriever {

    public interface LocationResult {
        void gotLocation(Location location);
    }

    private LocationManager locationManager;
    private LocationResult locationResult;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Unregistering first means later fixes from slower providers are not delivered, so
            // the callback runs once per lookup.
            cancel();
            locationResult.gotLocation(location);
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

    public void getLocation(Context context, LocationResult result) {
        locationResult = result;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            // Zero minimum time and distance ask for updates as often as the provider gives them.
            // If no provider is enabled, nothing is registered and the callback never fires.
            locationManager.requestLocationUpdates(provider, 0, 0, listener);
        }
    }

    public void cancel() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
