/*
 * Toggles whether the device location is attached to the message. The first press starts a lookup
 * through LocationRetriever, and the indicator is shown when a location arrives. The next press
 * cancels a pending lookup or drops a found location. A non-null locationRetriever marks a started
 * lookup, and setCurrentLocation(null) returns to the first state.
 */
package com.fenrinia.ktm.activities.main;

import android.location.Location;
import android.view.View;

import com.fenrinia.ktm.R;
import com.fenrinia.util.LocationRetriever;
import com.fenrinia.util.Toaster;
import com.fenrinia.util.Tracking;

public class LocationHandler extends MainActivityHandler {

	private LocationRetriever locationRetriever;
	private Location currentLocation;

	public LocationHandler(MainActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		Tracking.buttonPress(activity.gaTracker, "attach_location");
		// No retriever means no lookup has started, so this press starts one.
		if (locationRetriever == null) {
			Toaster.toast(activity, R.string.getting_location);
			locationRetriever = new LocationRetriever();
			locationRetriever.getLocation(activity, new LocationRetriever.LocationResult() {
				public void gotLocation(Location location) {
					Toaster.toast(activity, R.string.got_location);
					// Set directly, so the retriever is kept and the next press goes to the else
					// branch.
					currentLocation = location;
					activity.findViewById(R.id.selector_add_location).setVisibility(View.VISIBLE);
				}
			});
		} else {
			// A retriever without a location means the lookup is still pending, so it counts as
			// cancelled; either way the location is then cleared.
			if (currentLocation == null) {
				Tracking.canceledOperation(activity.gaTracker, "attach_location");
				Toaster.toast(activity, R.string.canceling_location_lookup);
			}
			setCurrentLocation(null);
		}
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(Location loc) {
		this.currentLocation = loc;
		// Dropping the location, by this press or by clearing the form, also ends its lookup, so
		// the next press starts a fresh one.
		if (loc == null && locationRetriever != null) {
			locationRetriever.cancel();
			locationRetriever = null;
		}
		int visibility = loc == null ? View.INVISIBLE : View.VISIBLE;
		activity.findViewById(R.id.selector_add_location).setVisibility(visibility);
	}
}
