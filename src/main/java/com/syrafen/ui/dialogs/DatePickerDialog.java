/*
 * Wraps the platform date picker in a support DialogFragment that opens on a given date, or today,
 * and reports the chosen date to a listener. newInstance keeps the listener only in a field but
 * puts the start date in the fragment arguments, so only the date survives when the system
 * rebuilds the fragment. The OK button is rewired to call the listener with the picker's current
 * values, and both buttons are recoloured once the dialog is shown.
 */
package com.syrafen.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import com.syrafen.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends DialogFragment {

    private static final String DATE_TO_SHOW = "date_to_show";

    public static final String TAG = DatePickerDialog.class.getName();

    private android.app.DatePickerDialog.OnDateSetListener mListener;

    public static DatePickerDialog newInstance(android.app.DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog fr = new DatePickerDialog();
        fr.mListener = listener;
        return fr;
    }

    /**
     * The date is stored in the arguments as a Serializable, so onCreateDialog can read it back
     * even after the fragment is recreated.
     */
    public static DatePickerDialog newInstance(android.app.DatePickerDialog.OnDateSetListener listener, Date dateToShow) {
        DatePickerDialog fr = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATE_TO_SHOW, dateToShow);
        fr.setArguments(args);
        fr.mListener = listener;
        return fr;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed on unchanged, since the platform dialog also
        // counts months from zero.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (getArguments() != null && getArguments().containsKey(DATE_TO_SHOW)) {
            Date date = (Date) getArguments().getSerializable(DATE_TO_SHOW);
            c.setTime(date);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        final android.app.DatePickerDialog datePickerDialog =
                new android.app.DatePickerDialog(getActivity(), R.style.SiembraDialogStyle, mListener, year, month, day);
        // Replacing the positive button means this click handler calls the listener itself, with
        // the picker's current year, zero-based month and day.
        datePickerDialog.setButton(android.app.DatePickerDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // A picker rebuilt by the system after a rotation has lost its listener
                if (mListener != null) {
                    mListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
            }
        });
        // Cancel dismisses the fragment, which also closes the dialog, without calling the
        // listener.
        datePickerDialog.setButton(android.app.DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        // getButton returns the buttons only after the dialog is shown, so the colour is applied
        // in onShow.
        datePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button bNegative = datePickerDialog.getButton(android.app.DatePickerDialog.BUTTON_NEGATIVE);
                bNegative.setTextColor(getResources().getColor(R.color.primary_color));
                Button bPositive = datePickerDialog.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE);
                bPositive.setTextColor(getResources().getColor(R.color.primary_color));
            }
        });
        return datePickerDialog;
    }
}
