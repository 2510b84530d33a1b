/*
 * Lets a user change their PIN. The screen styles its toolbar, fields and button with the theme
 * colors. On click it checks the three entries and, if each has at least four characters, asks the
 * service layer to update the PIN. Results come back through onReceiveResult on a
 * DetachableResultReceiver, which passes UPDATE_PIN results to handleUpdatePinRequest. That method
 * moves viewLoadingChangePin through its loading, done and error states and puts server field
 * errors on the matching input.
 */
package com.syrafen.ui.activities;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.network.ServiceError;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.network.ServiceRequests;
import com.syrafen.network.executor.ServiceApi;
import com.syrafen.ui.widgets.SiembraProgressView;
import com.syrafen.utils.Util;
import com.sync.service.library.ServiceException;
import com.sync.service.library.SyncConstants;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.AsyncReceiver;
import com.sync.service.library.receiver.DetachableResultReceiver;

public class ChangePinActivity extends BaseActivity implements AsyncReceiver {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.viewLoadingChangePin)
    SiembraProgressView viewLoadingChangePin;

    @Bind(R.id.editNewPin)
    EditText etNewPin;

    @Bind(R.id.editCurrentPin)
    EditText etCurrentPin;

    @Bind(R.id.editRepeatNewPin)
    EditText etRepeatNewPin;

    @Bind(R.id.buttonChangePin)
    Button buttonChangePin;

    /**
     * Recreated on every changePin call and bound to a Handler on the calling thread, so results
     * arrive on the UI thread where the click runs.
     */
    private DetachableResultReceiver mReceiver;
    private String  currentPin;
    private String  newPin;
    private String  repeatNewPin;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The navigation icon must be set first, or getNavigationIcon returns null. SRC_IN
        // recolors the arrow to the text color while keeping its shape.
        toolbar.getNavigationIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        setTitle(R.string.title_change_pin);
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setTitleTextColor(getTextColor());

        Util.setButtonStyle(buttonChangePin, getPrimaryColor(), getTextColor());
        Util.setCursorDrawableColor(etNewPin, getPrimaryColor());
        Util.setCursorDrawableColor(etCurrentPin, getPrimaryColor());
        Util.setCursorDrawableColor(etRepeatNewPin, getPrimaryColor());

        ColorStateList colorStateList = ColorStateList.valueOf(getPrimaryColor());

        ViewCompat.setBackgroundTintList(etNewPin, colorStateList);
        ViewCompat.setBackgroundTintList(etCurrentPin, colorStateList);
        ViewCompat.setBackgroundTintList(etRepeatNewPin, colorStateList);

        etNewPin.setEnabled(true);
        etCurrentPin.setEnabled(true);
        etRepeatNewPin.setEnabled(true);
        // The progress view starts hidden and only appears once a request reports that it is
        // running or has failed.
        hideLoadingView();
        buttonChangePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePin();
            }
        });


    }

    public void changePin() {
        boolean valid = true;
        currentPin = etCurrentPin.getText().toString();
        newPin = etNewPin.getText().toString();
        repeatNewPin = etRepeatNewPin.getText().toString();
        mReceiver = new DetachableResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        // Each check runs even after an earlier one fails, so every short field shows its error at
        // once. For example, a current PIN of 12 with new entries of 1234 flags only the current
        // PIN and sends nothing. This method does not check that the new and repeated PINs match.
        if (currentPin.length() < 4) {
            etCurrentPin.setError(getString(R.string.error_pin_lenght));
            valid = false;
        }
        if (newPin.length() < 4) {
            etNewPin.setError(getString(R.string.error_pin_lenght));
            valid = false;
        }
        if (repeatNewPin.length() < 4) {
            etRepeatNewPin.setError(getString(R.string.error_pin_lenght));
            valid = false;
        }
        if (valid) {
            ServiceIntentFactory.updatePin(this, mReceiver, currentPin, newPin, repeatNewPin);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            mReceiver.clearReceiver();
        }
    }

    @Override
    public void onReceiveResult(SyncStatus syncStatus, Bundle resultData) {
        ServiceRequests request = null;
        if (resultData != null) {
            request = (ServiceRequests) resultData.getSerializable(SyncConstants.SERVICE_REQUEST_ID);
        }
        // Calling equals on the constant means a null request, from a null bundle or a missing
        // key, does not throw, and such results are ignored.
        if (ServiceRequests.UPDATE_PIN.equals(request)) {
            handleUpdatePinRequest(syncStatus, resultData);
        }

    }

    private void handleUpdatePinRequest(SyncStatus syncStatus, Bundle resultData) {
        switch (syncStatus) {
            case STATUS_RUNNING:
                showLoadingView(R.string.updating_pin);
                break;
            case STATUS_FINISHED:
                // A field key in a finished result marks a server validation failure, not success.
                // password/invalid goes to the current PIN, new_password/not_match to the new PIN,
                // and repeat_password/invalid to the repeat field. Any other pair reaches the
                // final break without changing the views.
                if (resultData.getString("field") != null) {
                    String field = resultData.getString("field");
                    String errorCode = resultData.getString("error_code");

                    if (field.equals("password") && errorCode.equals("invalid")) {
                        hideLoadingView();
                        etCurrentPin.setError(getString(R.string.error_current_pin));
                        break;
                    }
                    if (field.equals(ServiceApi.UpdatePin.NEW_PIN_PARAM) && errorCode.equals("not_match")) {
                        hideLoadingView();
                        etNewPin.setError(getString(R.string.error_pin_match));
                        break;
                    }
                    if (field.equals(ServiceApi.UpdatePin.REPEAT_PIN_PARAM) && errorCode.equals("invalid")) {
                        hideLoadingView();
                        etRepeatNewPin.setError(getString(R.string.error_pin_match));
                        break;
                    }
                    break;
                }
                // Reached only when no field error came back: the inputs are cleared and the
                // progress view shows its done message.
                etCurrentPin.setText("");
                etNewPin.setText("");
                etRepeatNewPin.setText("");
                viewLoadingChangePin.showDone(R.string.done_pin_edition);
                break;

            case STATUS_ERROR:

                // The exception is read from the bundle and its error cast to ServiceError, whose
                // exception code chooses the message.
                ServiceException ex = (ServiceException) resultData
                        .getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);

                ServiceError error = (ServiceError) ex.getError();

                processChangePinError(error);
                break;
        }
    }

    private void processChangePinError(ServiceError error) {
        int errorType = error.getExceptionCode();
        // Code 0 shows no_internet, 1 shows error_updating and 2 shows server_error. Any other
        // code shows nothing and leaves the progress view as it was.
        switch (errorType) {
            case ServiceError.INTERNET_ERROR:
                showError(R.string.no_internet);
                break;
            case ServiceError.REQUEST_ERROR:
                showError(R.string.error_updating);
                break;
            case ServiceError.SERVER_ERROR:
                showError(R.string.server_error);
                break;
        }
    }

    private void showLoadingView(int textResId) {
        viewLoadingChangePin.showLoading(textResId);
        viewLoadingChangePin.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        viewLoadingChangePin.setVisibility(View.GONE);
    }

    /**
     * Sets the error content first and then makes the view visible, like showLoadingView.
     */
    private void showError(int textResId) {
        viewLoadingChangePin.showError(textResId);
        viewLoadingChangePin.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item counts as handled, but only home finishes the activity.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
