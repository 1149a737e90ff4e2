/*
 * Covers MainActivity's two expiry settings: a date and time picked in the slider dialog, and a
 * number of seconds after view picked in a number picker dialog. The helpers open a dialog, set
 * its pickers directly, and read the summary line, which counts as absent while hidden.
 * dateSummary formats a time the way the dialog rounds it. Every cancel both clears that expiry
 * and hides its selector mark, and needs the main looper idled before its effect can be checked.
 */
package com.fenrinia.ktm.activities.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenrinia.ktm.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The self-destruct date and time, the seconds after view, and the summary line. */
@RunWith(RobolectricTestRunner.class)
public class ExpiryTest {

    MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    String summary() {
        TextView holder = (TextView) activity.findViewById(R.id.self_destruct_message_holder);
        // Returns null while the holder is hidden, so stale text in a hidden holder is never taken
        // for a summary.
        return holder.getVisibility() == View.VISIBLE ? holder.getText().toString() : null;
    }

    String summaryOf(String content) {
        return activity.getString(R.string.self_destruct_message, content);
    }

    Dialog pickDay(Calendar day) {
        return pickDay(activity, day);
    }

    /** Opens the date dialog and picks the given day and time of day. */
    static Dialog pickDay(MainActivity activity, Calendar day) {
        activity.findViewById(R.id.btn_set_destruction_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Children 0 and 1 are the DatePicker and TimePicker, in the order DateTimeSlider adds
        // them.
        ViewGroup sliders = (ViewGroup) dialog.findViewById(R.id.sliders_container);
        ((DatePicker) sliders.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) sliders.getChildAt(1)).setCurrentHour(day.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) sliders.getChildAt(1)).setCurrentMinute(day.get(Calendar.MINUTE));
        return dialog;
    }

    /** Backs out of a dialog; its cancel listener runs from the main looper. */
    void cancel(Dialog dialog) {
        dialog.cancel();
        // Dialog.cancel posts its cancel message, so without idling the activity's listener would
        // not yet have run at the next assertion.
        ShadowLooper.idleMainLooper();
    }

    String dateSummary(Calendar day) {
        // Cloned so the caller's Calendar keeps its seconds. Seconds and milliseconds are zeroed
        // because getTime builds the picked time with both at zero; for example, 14:30:47.123 is
        // expected as 14:30:00.000.
        Calendar chosen = (Calendar) day.clone();
        chosen.set(Calendar.SECOND, 0);
        chosen.set(Calendar.MILLISECOND, 0);
        // Uses MainActivity.formatter so the expected text matches the activity's own output
        // exactly.
        return activity.getString(R.string.date_summary, MainActivity.formatter.format(chosen.getTime()));
    }

    @Test
    public void setsAFutureDateAndRefusesAPastOne() {
        Calendar tomorrow = Calendar.getInstance();
        // One day ahead is later than now at any time of day, so the pick must be accepted.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Dialog dialog = pickDay(tomorrow);
        assertEquals(activity.getString(R.string.datetime_picker_title), shadowOf(dialog).getTitle());
        // The date dialog is opened with its cancel button hidden; backing out with cancel is
        // tested below instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.date_slider_cancel_button).getVisibility());
        dialog.findViewById(R.id.date_slider_ok_button).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.selector_set_destruction_time));
        assertEquals(summaryOf(dateSummary(tomorrow)), summary());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        dialog = pickDay(yesterday);
        dialog.findViewById(R.id.date_slider_ok_button).performClick();
        // A past pick is refused with a toast and leaves the earlier date and summary as they
        // were.
        assertEquals(activity.getString(R.string.cant_select_past_date), ShadowToast.getTextOfLatestToast());
        assertEquals(summaryOf(dateSummary(tomorrow)), summary());

        // Cancelling the dialog, even with a new pick set, clears the date entirely rather than
        // keeping the old one.
        cancel(pickDay(tomorrow));
        assertEquals(View.INVISIBLE, visibility(R.id.selector_set_destruction_time));
        assertEquals(null, summary());
    }

    @Test
    public void setsSecondsAfterView() {
        activity.findViewById(R.id.btn_add_timeout).performClick();
        // Pressing the button sets the default of 30 seconds at once, before anything is chosen in
        // the dialog.
        assertEquals(View.VISIBLE, visibility(R.id.selector_add_timeout));
        assertEquals(summaryOf(activity.getString(R.string.seconds_after_view, "30")), summary());

        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        // The allowed range is 5 to 120, with 30 preselected.
        assertEquals(5, picker.getMinValue());
        assertEquals(120, picker.getMaxValue());
        assertEquals(30, picker.getValue());
        // Typing a value and leaving the field applies it at once.
        EditText input = (EditText) picker.findViewById(R.id.np__numberpicker_input);
        input.requestFocus();
        input.setText("45");
        input.clearFocus();
        assertEquals(summaryOf(activity.getString(R.string.seconds_after_view, "45")), summary());
        picker.setValue(60);
        // OK applies 60, replacing the 45 that typing set earlier.
        dialog.findViewById(R.id.number_picker_ok_button).performClick();
        assertEquals(summaryOf(activity.getString(R.string.seconds_after_view, "60")), summary());

        activity.findViewById(R.id.btn_add_timeout).performClick();
        picker = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker);
        // Reopening shows the last applied value, 60, rather than the default 30.
        assertEquals(60, picker.getValue());
        // Cancelling drops the seconds expiry entirely, not just the edit in progress.
        cancel(ShadowDialog.getLatestDialog());
        assertEquals(View.INVISIBLE, visibility(R.id.selector_add_timeout));
        assertEquals(null, summary());
    }

    @Test
    public void summaryJoinsBothExpiriesWithOr() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDay(tomorrow).findViewById(R.id.date_slider_ok_button).performClick();
        activity.findViewById(R.id.btn_add_timeout).performClick();
        String seconds = activity.getString(R.string.seconds_after_view, "30");
        // The date part comes first, joined to the seconds part by the localised or string with
        // single spaces.
        assertEquals(summaryOf(dateSummary(tomorrow) + " " + activity.getString(R.string.or) + " " + seconds),
                summary());

        cancel(pickDay(tomorrow));
        // Cancelling the date leaves the seconds part in place, so the summary falls back to it
        // alone.
        assertEquals(summaryOf(seconds), summary());
    }
}
