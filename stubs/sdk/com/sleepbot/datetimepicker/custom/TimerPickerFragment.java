/*
 * Stand-in for the datetimepicker fork's TimerPickerFragment (com.sleepbot.datetimepicker.custom),
 * written for this project from ProjectDataActivity's calls; not the library's code. A fragment
 * without a view: f() opens a year/month dialog (two NumberPickers built in code) at the preset
 * time, and OK reports the picked time to the listener.
 */
package com.sleepbot.datetimepicker.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class TimerPickerFragment extends Fragment {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    /**
     * Pick results. month is 0-based, as in Calendar.
     */
    public interface c {
        void a(long timestamp, int year, int month, int day, int hour, int minute);

        void a(long timestamp, boolean cleared);
    }

    private c listener;
    private long time = System.currentTimeMillis();

    /**
     * Registers the listener. The flag is accepted for the caller's signature and changes
     * nothing here.
     */
    public void a(boolean flag, c listener) {
        this.listener = listener;
    }

    /**
     * Presets the time the picker opens at.
     */
    public void a(long time) {
        this.time = time;
    }

    /**
     * Opens the picker; does nothing while the fragment is not attached.
     */
    public void f() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(Math.max(MIN_YEAR, Math.min(MAX_YEAR, calendar.get(Calendar.YEAR))));
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(monthPicker);

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The day is kept where the new month allows it, else its last day.
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.YEAR, yearPicker.getValue());
                        calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        time = calendar.getTimeInMillis();
                        if (listener != null) {
                            listener.a(time, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                                    calendar.get(Calendar.MINUTE));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
