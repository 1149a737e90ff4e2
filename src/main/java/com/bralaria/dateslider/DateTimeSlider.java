/*
 * Concrete date slider holding a DatePicker and a TimePicker. The constructor sets both from
 * initialTime and adds them to sliders_container in that order, date first. getTime rebuilds a
 * Calendar from their current values when OK is pressed.
 */
package com.bralaria.dateslider;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a day and a time of day, to the minute.
 */
public class DateTimeSlider extends DateSlider {

    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public DateTimeSlider(Context context, String title, OnDateSetListener onDateSetListener, Calendar initialTime) {
        super(context, title, onDateSetListener);
        datePicker = new DatePicker(context);
        datePicker.updateDate(initialTime.get(Calendar.YEAR), initialTime.get(Calendar.MONTH),
                initialTime.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(context);
        // Only the display follows the device's 12/24-hour setting; getCurrentHour still reports 0
        // to 23, which is what getTime feeds into HOUR_OF_DAY.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        timePicker.setCurrentHour(initialTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initialTime.get(Calendar.MINUTE));

        ViewGroup sliders = (ViewGroup) findViewById(R.id.sliders_container);
        sliders.addView(datePicker);
        sliders.addView(timePicker);
    }

    @Override
    protected Calendar getTime() {
        // Starts from a fresh instance in the default time zone and overwrites every field down to
        // the millisecond, so nothing of the current moment survives. For example, a pick of the
        // 5th at 14:30 yields 14:30:00.000 on the 5th.
        Calendar time = Calendar.getInstance();
        time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        // The six-field set leaves milliseconds untouched, so without this line the current
        // instant's milliseconds would remain.
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }
}
