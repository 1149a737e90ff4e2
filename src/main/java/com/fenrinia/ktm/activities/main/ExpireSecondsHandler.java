/*
 * Holds the optional number of seconds a message lasts after it is viewed. A click sets 30 if
 * nothing is chosen, then shows a picker limited to 5 through 120. Each picker change and the OK
 * button store the value, while cancelling the dialog sets it back to null. Each store refreshes
 * the summary and the timeout indicator.
 */
package com.fenrinia.ktm.activities.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.fenrinia.ktm.R;
import com.fenrinia.util.Tracking;

import net.simonvt.numberpicker.NumberPicker;

public class ExpireSecondsHandler extends MainActivityHandler {

	private Integer destructAfterViewSeconds;

	public ExpireSecondsHandler(MainActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		Tracking.buttonPress(activity.gaTracker, "add_expiration_seconds");
		// The first press stores 30 at once, so the summary shows it even before the dialog is
		// confirmed.
		if (destructAfterViewSeconds == null) {
			setDestructAfterViewSeconds(30);
		}

		// Inflate the number picker dialog
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.number_picker, null);

		final NumberPicker np = (NumberPicker) dialogView.findViewById(R.id.number_picker);
		// The default of 30 falls inside the 5 to 120 range.
		np.setMaxValue(120);
		np.setMinValue(5);
		// Unboxing is fine here because the check above has replaced null with 30.
		np.setValue(destructAfterViewSeconds);
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Each change is stored at once, so the summary follows the picker while it is
				// open.
				setDestructAfterViewSeconds(newVal);
			}
		});

		// Build our dialog content
		final Dialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.set_timeout).setView(dialogView)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling discards the value, even the default 30 set by this press.
						setDestructAfterViewSeconds(null);
					}
				}).create();

		ImageButton okButton = (ImageButton) dialogView.findViewById(R.id.number_picker_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// dismiss does not run the cancel listener, so the picked value is kept and
				// stored.
				dialog.dismiss();
				setDestructAfterViewSeconds(np.getValue());
			}
		});
		dialog.show();
	}

	/**
	 * null means no view timeout and hides the indicator.
	 */
	public void setDestructAfterViewSeconds(Integer value) {
		destructAfterViewSeconds = value;
		activity.updateMessageSummary();

		int visibility = value == null ? View.INVISIBLE : View.VISIBLE;
		activity.findViewById(R.id.selector_add_timeout).setVisibility(visibility);
	}

	public Integer getDestructAfterViewSeconds() {
		return destructAfterViewSeconds;
	}
}
