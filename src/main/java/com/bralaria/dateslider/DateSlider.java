/*
 * Base dialog for time pickers. The constructor inflates date_slider and wires its OK and cancel
 * buttons. A subclass adds its sliders to sliders_container and reports their value through
 * getTime. OK asks getTime only when clicked, hands the result to the listener, then dismisses.
 * Cancel goes through the dialog's cancel path, so a cancel listener runs instead of onDateSet.
 */
package com.bralaria.dateslider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * A dialog that lets the user pick a time with the sliders a subclass puts in sliders_container.
 * OK hands the picked time to the listener; the cancel button cancels the dialog.
 */
public abstract class DateSlider extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    protected DateSlider(Context context, String title, final OnDateSetListener onDateSetListener) {
        super(context);
        setTitle(title);
        setContentView(R.layout.date_slider);
        findViewById(R.id.date_slider_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTime runs only on click, after the subclass constructor has finished, so the
                // subclass's picker fields are set by then. The listener is called before dismiss.
                onDateSetListener.onDateSet(DateSlider.this, getTime());
                dismiss();
            }
        });
        findViewById(R.id.date_slider_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setCancelButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no room in the button row.
        findViewById(R.id.date_slider_cancel_button).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The time the sliders show now. */
    protected abstract Calendar getTime();
}
