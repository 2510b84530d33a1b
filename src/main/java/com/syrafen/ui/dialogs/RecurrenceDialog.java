/*
 * Edits a Frequency passed in the arguments: a radio group picks the recurrence type, and for any
 * choice but radioNone two read-only fields take a start date and an end date from
 * DatePickerDialog. The radio listener enables or disables the date fields, and save checks the
 * dates, writes the type and the dates into mFrequency, passes it to the listener and closes the
 * dialog. Two text views show HTML text with links built from string resources. setListener must
 * be called before Continue is pressed, because save calls mListener without a null check.
 */
package com.syrafen.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.Frequency;
import com.syrafen.utils.StringUtils;
import com.syrafen.utils.Util;

import java.util.Date;
import java.util.Locale;

public class RecurrenceDialog extends DialogFragment {

    @Bind(R.id.groupFrequency) RadioGroup groupFrequency;
    @Bind(R.id.editFrom) EditText editFrom;
    @Bind(R.id.editTo) EditText editTo;
    @Bind(R.id.buttonContinue) Button buttonContinue;
    @Bind(R.id.textPropayLegal) TextView textPropayLegal;
    @Bind(R.id.textSiembraLegal) TextView textSiembraLegal;

    /**
     * Read from the arguments in onCreate; save writes the chosen type and dates into it before
     * handing it to the listener.
     */
    Frequency mFrequency;

    /**
     * The dates picked so far; each is null until it is loaded from a recurring frequency or
     * chosen in the picker, and save rejects a missing one unless radioNone is checked.
     */
    Date mDateFrom;
    Date mDateTo;

    RecurrenceDialogListener mListener;

    /**
     * Tells the callback in loadDatePicker which of the two dates to update.
     */
    enum SelectedDate {
        From,
        To
    }

    public static RecurrenceDialog newInstance(Frequency frequency) {
        Bundle args = new Bundle();
        args.putParcelable("frequency", frequency);
        RecurrenceDialog frag = new RecurrenceDialog();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SiembraDialogStyle);
        // The fragment must be created through newInstance, because this reads the frequency from
        // its arguments without a null check.
        mFrequency = getArguments().getParcelable("frequency");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_recurrence, container);
        ButterKnife.bind(this, rootView);

        // Removing the key listener stops typing into the date fields, so a date can only come
        // from the picker.
        editFrom.setKeyListener(null);
        editTo.setKeyListener(null);

        groupFrequency.requestFocus();
        // The listener is set before the pre-load below because RadioGroup.check fires it, which
        // enables or disables the date fields to match the stored type.
        groupFrequency.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioNone:
                        disableDateControls();
                        break;
                    default:
                        enableDateControls();
                        break;
                }
            }
        });
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // The text resource is a format string that takes two URLs and is rendered as HTML;
        // LinkMovementMethod makes the resulting links tappable.
        String contentPropay = String.format(Locale.getDefault(), getString(R.string.text_propay_legal),
                getString(R.string.url_propay_tc),
                getString(R.string.url_propay_privacy_policy));
        textPropayLegal.setText(Html.fromHtml(contentPropay));
        textPropayLegal.setMovementMethod(LinkMovementMethod.getInstance());
        StringUtils.removeLinkUnderlines(textPropayLegal, getResources().getColor(R.color.storm_dust));

        String contentSiembra = String.format(Locale.getDefault(), getString(R.string.text_siembra_legal),
                getString(R.string.url_tc),
                getString(R.string.url_privacy_policy));
        textSiembraLegal.setText(Html.fromHtml(contentSiembra));
        textSiembraLegal.setMovementMethod(LinkMovementMethod.getInstance());
        StringUtils.removeLinkUnderlines(textSiembraLegal, getResources().getColor(R.color.storm_dust));

        // pre-load dialog with the frequency the user had selected
        switch (mFrequency.getType()) {
            case 0:
                groupFrequency.check(R.id.radioNone);
                break;
            case 1:
                groupFrequency.check(R.id.radioWeekly);
                break;
            case 2:
                groupFrequency.check(R.id.radioBiWeekly);
                break;
            case 3:
                groupFrequency.check(R.id.radio1and15);
                break;
            case 4:
                groupFrequency.check(R.id.radioMonthly);
                break;
            // A type outside 0 to 4 checks no button, so the date fields stay in whatever state
            // the layout gives them.
            default:

                break;
        }
        // Dates are loaded only for a recurring type; for type 0 the fields stay empty and
        // mDateFrom and mDateTo stay null.
        if (mFrequency.getType() != 0) {
            mDateFrom = mFrequency.getFrom();
            editFrom.setText(Util.getFormattedDate(getActivity(), mDateFrom));

            mDateTo = mFrequency.getTo();
            editTo.setText(Util.getFormattedDate(getActivity(), mDateTo));
        }

        return rootView;
    }

    /**
     * Runs on every switch to a recurring type; each call replaces the click listeners, so
     * repeated calls do not stack them.
     */
    private void enableDateControls() {
        editFrom.setEnabled(true);
        editFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDatePicker(SelectedDate.From, editFrom);
            }
        });
        editTo.setEnabled(true);
        editTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDatePicker(SelectedDate.To, editTo);
            }
        });
    }

    /**
     * Besides disabling the fields, this clears their listeners and any error, so no stale message
     * stays visible once radioNone is checked.
     */
    private void disableDateControls() {
        editFrom.setEnabled(false);
        editFrom.setOnClickListener(null);
        editFrom.setOnFocusChangeListener(null);
        editFrom.setError(null);
        editTo.setEnabled(false);
        editTo.setOnClickListener(null);
        editTo.setOnFocusChangeListener(null);
        editTo.setError(null);
    }

    private void loadDatePicker(final SelectedDate selectedDate, final EditText editor) {
        // The picker opens on the date already stored for that field, or on today if none has been
        // picked.
        Date date = selectedDate == SelectedDate.From ? mDateFrom : mDateTo;
        if (date == null) date = new Date();
        DatePickerDialog fr = DatePickerDialog.newInstance(new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateFormatted;
                if (selectedDate == SelectedDate.From) {
                    mDateFrom = Util.getDateFromValues(year, monthOfYear, dayOfMonth);
                    dateFormatted = Util.getFormattedDate(getActivity(), mDateFrom);
                } else {
                    mDateTo = Util.getDateFromValues(year, monthOfYear, dayOfMonth);
                    dateFormatted = Util.getFormattedDate(getActivity(), mDateTo);
                }
                editor.setError(null);
                editor.setText(dateFormatted);
            }
        }, date);
        // Shown through the child fragment manager, so the picker belongs to this dialog fragment.
        fr.show(getChildFragmentManager(), DatePickerDialog.TAG);
    }

    /**
     * The checks run in order and stop at the first failure, so only one error shows: a missing
     * start date, then a missing end date, then an end date before the start. Example: an end one
     * day before the start marks editTo, while equal dates pass because Date.before is strict.
     */
    private void save() {
        editFrom.setError(null);
        editTo.setError(null);

        // if a frequency besides the None value was selected, we need to check for
        // the dates before continuing
        if (groupFrequency.getCheckedRadioButtonId() != R.id.radioNone) {
            // Check for dates
            if (mDateFrom == null) {
                editFrom.setError(getString(R.string.error_date_from));
                return;
            } else if (mDateTo == null) {
                editTo.setError(getString(R.string.error_date_to));
                return;
            } else if (mDateTo.before(mDateFrom)) {
                editTo.setError(getString(R.string.error_invalid_date));
                return;
            }
        }

        // Maps each radio id back to the codes used by the pre-load switch in onCreateView:
        // radioNone 0, radioWeekly 1, radioBiWeekly 2, radio1and15 3, radioMonthly 4.
        switch (groupFrequency.getCheckedRadioButtonId()) {
            case R.id.radioNone:
                mFrequency.setType(0);
                break;
            case R.id.radioWeekly:
                mFrequency.setType(1);
                break;
            case R.id.radioBiWeekly:
                mFrequency.setType(2);
                break;
            case R.id.radio1and15:
                mFrequency.setType(3);
                break;
            case R.id.radioMonthly:
                mFrequency.setType(4);
                break;
        }
        // Type 0 clears both dates on the Frequency so no old range is left behind; any other type
        // stores the dates that were just checked.
        if (mFrequency.getType() == 0) {
            mFrequency.setFrom(null);
            mFrequency.setTo(null);
        } else {
            mFrequency.setFrom(mDateFrom);
            mFrequency.setTo(mDateTo);
        }
        // The listener is called before dismiss, so it receives the updated Frequency while this
        // dialog is still attached.
        mListener.onSave(mFrequency);
        dismiss();
    }

    public void setListener(RecurrenceDialogListener listener) {
        this.mListener = listener;
    }

    public interface RecurrenceDialogListener {

        void onSave(Frequency frequency);
    }
}
