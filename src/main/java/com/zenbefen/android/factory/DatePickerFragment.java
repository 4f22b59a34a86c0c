package com.zenbefen.android.factory;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A dialog that picks a date, from today; the listener gets the day picked.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /** monthOfYear is the month as written, 1 to 12. */
    public interface OnPickDate {
        void onPick(int year, int monthOfYear, int dayOfMonth);
    }

    private OnPickDate listener;

    public void setOnPickDateListener(OnPickDate listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        // Opens on today. Calendar.MONTH is 0-based, as the dialog expects.
        return new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // With no listener, the pick is dropped. A March 5 pick arrives as month 2 and is passed
        // on as 3.
        if (listener != null) {
            // DatePicker counts months from 0
            listener.onPick(year, month + 1, dayOfMonth);
        }
    }
}
