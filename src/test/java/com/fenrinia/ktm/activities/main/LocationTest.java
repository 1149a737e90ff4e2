/*
 * Checks MainActivity's add-location button against Robolectric's location manager with GPS
 * enabled. fix feeds one GPS location and idles the main looper so the update is handled before
 * the next assertion. attached reads the location from the activity's message payload. A press
 * starts a lookup, cancels a running one, or drops an attached fix.
 */
package com.fenrinia.ktm.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.fenrinia.ktm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Attaching the current location, cancelling the lookup and dropping the location. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    MainActivity activity;
    ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Enabled before any press, so a lookup started later finds GPS among the enabled
        // providers.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device gets a fix. */
    void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        locationManager.simulateLocation(location);
        // Updates reach the listener through the main looper, so idling makes this fix arrive now.
        ShadowLooper.idleMainLooper();
    }

    void press() {
        activity.findViewById(R.id.btn_add_location).performClick();
    }

    String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    Location attached() {
        // Null while no location is attached.
        return activity.getMessagePayload().message.currentLocation;
    }

    @Test
    public void attachesTheFirstFix() {
        press();
        assertEquals(activity.getString(R.string.getting_location), lastToast());
        fix(52.5, 13.4);
        assertEquals(activity.getString(R.string.got_location), lastToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selector_add_location).getVisibility());
        assertEquals(52.5, attached().getLatitude(), 0);
        assertEquals(13.4, attached().getLongitude(), 0);

        // The lookup stopped listening after its first fix.
        fix(48.8, 2.3);
        assertEquals(52.5, attached().getLatitude(), 0);
    }

    @Test
    public void secondPressCancelsTheLookupOrDropsTheFix() {
        press();
        // A second press while waiting cancels the lookup, so the fix that follows is ignored and
        // nothing is attached.
        press();
        assertEquals(activity.getString(R.string.canceling_location_lookup), lastToast());
        fix(52.5, 13.4);
        assertNull(attached());

        press();
        assertEquals(activity.getString(R.string.getting_location), lastToast());
        fix(48.8, 2.3);
        press();
        // Dropping the fix shows no toast of its own, so the latest toast is still the
        // got_location one from the fix.
        assertEquals(activity.getString(R.string.got_location), lastToast());
        assertNull(attached());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.selector_add_location).getVisibility());
    }

    @Test
    public void aPressAfterTheFormIsClearedStartsANewLookup() {
        press();
        fix(52.5, 13.4);
        // clearData resets the form. After it, the button starts a fresh lookup instead of
        // dropping the old fix.
        activity.clearData();
        press();
        assertEquals(activity.getString(R.string.getting_location), lastToast());
        fix(48.8, 2.3);
        assertEquals(48.8, attached().getLatitude(), 0);
    }
}
