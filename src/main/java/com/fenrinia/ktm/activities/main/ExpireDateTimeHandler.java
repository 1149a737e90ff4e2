/*
 * Holds the optional absolute expiry time for a message. A click opens a date-time slider at the
 * current choice, or at now if there is none. A past time is refused with a toast, and a later one
 * is stored. Cancelling the slider clears the choice. Each change refreshes the activity's summary
 * and shows or hides the indicator.
 */
package com.fenrinia.ktm.activities.main;

import android.content.DialogInterface;
import android.view.View;

import com.bralaria.dateslider.DateSlider;
import com.bralaria.dateslider.DateTimeSlider;
import com.fenrinia.ktm.R;
import com.fenrinia.util.Toaster;
import com.fenrinia.util.Tracking;

import java.util.Calendar;

public class ExpireDateTimeHandler extends MainActivityHandler {

	private DateSlider.OnDateSetListener dateTimeSetListener = new DateSlider.OnDateSetListener() {

		@Override
		public void onDateSet(DateSlider view, Calendar date) {
			log.debug("Date selected: " + date.toString());
			// Compared with the moment of selection, so even a minute ago is refused and the
			// earlier choice is kept.
			if (date.before(Calendar.getInstance())) {
				Toaster.toast(activity, R.string.cant_select_past_date);
			} else {
				setSelectedDate(date);
			}
		}
	};
	private Calendar selectedDate;

	public ExpireDateTimeHandler(MainActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		Tracking.buttonPress(activity.gaTracker, "add_expiration_datetime");
		log.debug("Set destruct time clicked");
		String title = activity.getResources().getString(R.string.datetime_picker_title);
		DateTimeSlider slider = new DateTimeSlider(activity, title, dateTimeSetListener,
				selectedDate == null ? Calendar.getInstance() : selectedDate);

		slider.setCancelButtonVisible(false);
		// Cancelling clears any earlier choice instead of keeping it.
		slider.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				setSelectedDate(null);
			}
		});
		slider.show();
	}

	public Calendar getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Calendar date) {
		this.selectedDate = date;
		// The field is set first, because updateMessageSummary reads it back through
		// getSelectedDate.
		activity.updateMessageSummary();

		int visibility = date == null ? View.INVISIBLE : View.VISIBLE;
		activity.findViewById(R.id.selector_set_destruction_time).setVisibility(visibility);
	}
}
