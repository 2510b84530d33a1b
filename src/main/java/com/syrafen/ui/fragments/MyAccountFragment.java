/*
 * Shows the signed-in user's profile in an editable form and sends edits back through a background
 * service. On creation the form is filled from the stored user and locked; animateContent then
 * asks the service to log in again, and the reply refills the form and unlocks it. Save validates
 * the fields, builds an updated user and starts an update request, locking the form until the
 * service answers. Both requests report through one DetachableResultReceiver that onReceiveResult
 * routes by request id. That receiver is attached only while the fragment is resumed. Three rows
 * open separate screens for payment methods, recurring donations and PIN changes.
 */
package com.syrafen.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.model.User;
import com.syrafen.models.Church;
import com.syrafen.network.ServiceError;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.network.ServiceRequests;
import com.syrafen.network.executor.ServiceApi;
import com.syrafen.ui.activities.ChangePinActivity;
import com.syrafen.ui.activities.PaymentMethodsActivity;
import com.syrafen.ui.activities.RecurrentDonationsActivity;
import com.syrafen.ui.dialogs.DatePickerDialog;
import com.syrafen.ui.widgets.SiembraProgressView;
import com.syrafen.utils.StringUtils;
import com.syrafen.utils.Util;
import com.sync.service.library.ServiceException;
import com.sync.service.library.SyncConstants;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.AsyncReceiver;
import com.sync.service.library.receiver.DetachableResultReceiver;

import java.util.Date;

/**
 * This fragment lets the user view and edit the account details.
 *
 */
public class MyAccountFragment extends AnimatedFragment implements AsyncReceiver {

    /*******************************************************************************************
     * CONSTANTS
     ******************************************************************************************/

    public static final String TAG = MyAccountFragment.class.getName();
    private static final String COMES_FROM_NOTIFICATION_PARAM = "comes_from_notification_param";
    private static final String USER_PARAM = "user_param";

    /********************************************************************************************
     * INSTANCE VARIABLES
     *******************************************************************************************/

    @Bind(R.id.viewLoadingMyAccount) SiembraProgressView viewLoadingMyAccount;
    @Bind(R.id.editEmail) EditText editEmail;
    @Bind(R.id.editName) EditText editName;
    @Bind(R.id.editLastName) EditText editLastName;
    @Bind(R.id.editBirthDate) EditText editBirthDate;
    @Bind(R.id.editPhone) EditText editPhone;
    @Bind(R.id.layoutPaymentMethods) View layoutPaymentMethods;
    @Bind(R.id.layoutRecurrentDonations) View layoutRecurrentDonations;
    @Bind(R.id.buttonSaveChanges) Button buttonSaveChanges;
    @Bind(R.id.layoutChangePin) View layoutChangePin;
    @Bind(R.id.sv_account) ScrollView svAccount;

    /**
     * The user whose data fills the form; it is replaced by the user returned from the login
     * refresh or the update request.
     */
    private User mUser;
    private Church mSelectedChurch;
    /**
     * The chosen birth date, or null when the stored birthday did not parse and no date has been
     * picked; saveChanges sends no birth date while it is null.
     */
    Date mSelectedDate = null;
    int mStartLocation;

    /**
     * Created anew for each service request, so only the latest request's receiver is attached in
     * onResume and detached in onPause.
     */
    private DetachableResultReceiver mReceiver;

    /********************************************************************************************
     * FACTORY
     *******************************************************************************************/

    /**
     * Creates a new instance of MyAccountFragment.
     *
     * @return A new instance of fragment MyAccountFragment.
     */
    public static MyAccountFragment newInstance(int drawingStartLocation) {

        // Only the drawing start location goes into the arguments; onCreateView reads it back
        // under the same key.
        Bundle args = new Bundle();
        args.putInt(DRAWING_START_LOCATION_PARAM, drawingStartLocation);

        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /***********************************************************************************************
     * OVERRIDDEN METHODS
     **********************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_my_account, container, false);

        ButterKnife.bind(this, rootView);

        // The form is first filled from local storage, and the server copy replaces it once the
        // login refresh returns.
        mUser = User.loadFromStorage(getActivity());

        mStartLocation = getArguments().getInt(DRAWING_START_LOCATION_PARAM);

        // With no key listener the birth date field cannot be typed into, so a date can only come
        // from the picker that enableControls wires up.
        editBirthDate.setKeyListener(null);

        layoutPaymentMethods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentMethods();
            }
        });

        layoutRecurrentDonations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecurrentDonations();
            }
        });

        layoutChangePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePin();
            }
        });

        populateUserInfo();
        // Controls stay locked until the refresh result arrives, so the user cannot edit data that
        // is about to be overwritten.
        disableControls();

        // One shared listener hides the keyboard whenever any of these four fields gains or loses
        // focus.
        View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
        editEmail.setOnFocusChangeListener(ofcListener);
        editName.setOnFocusChangeListener(ofcListener);
        editLastName.setOnFocusChangeListener(ofcListener);
        editPhone.setOnFocusChangeListener(ofcListener);

        Util.setButtonStyle(buttonSaveChanges, getPrimaryColor(), getTextColor());

        Util.setCursorDrawableColor(editBirthDate, getPrimaryColor());
        Util.setCursorDrawableColor(editEmail, getPrimaryColor());
        Util.setCursorDrawableColor(editName, getPrimaryColor());
        Util.setCursorDrawableColor(editLastName, getPrimaryColor());
        Util.setCursorDrawableColor(editPhone, getPrimaryColor());

        // One tint list built from the primary color is shared by all five fields' backgrounds.
        ColorStateList colorStateList = ColorStateList.valueOf(getPrimaryColor());

        ViewCompat.setBackgroundTintList(editBirthDate, colorStateList);
        ViewCompat.setBackgroundTintList(editEmail, colorStateList);
        ViewCompat.setBackgroundTintList(editName, colorStateList);
        ViewCompat.setBackgroundTintList(editLastName, colorStateList);
        ViewCompat.setBackgroundTintList(editPhone, colorStateList);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reattaches the current request's receiver, if a request has been made, so its results
        // again reach this fragment after a pause.
        if (mReceiver != null) {
            mReceiver.setReceiver(this);
        }

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onResume so the receiver has no reference to this fragment while it is
        // paused.
        if (mReceiver != null) {
            mReceiver.clearReceiver();
        }
    }

    @Override
    protected void animateContent() {
        // The refresh starts here rather than in onCreateView, and its login result is what first
        // unlocks the form.
        refreshUserData();
    }

    /***********************************************************************************************
     * ASYNC RECEIVER METHODS
     **********************************************************************************************/

    @Override
    public void onReceiveResult(SyncStatus syncStatus, Bundle resultData) {

        // Every service callback, whatever its request or status, scrolls the form back to the top
        // so the loading or error view is visible.
        svAccount.smoothScrollTo(0, 0);

        ServiceRequests request = null;

        // A null bundle leaves request null, so such a callback only scrolls and is otherwise
        // ignored.
        if (resultData != null) {
            request = (ServiceRequests) resultData
                    .getSerializable(SyncConstants.SERVICE_REQUEST_ID);
        }

        if (ServiceRequests.UPDATE_MEMBER.equals(request)) {

            handleUpdateMemberRequest(syncStatus, resultData);

        } else if (ServiceRequests.LOGIN.equals(request)) {

            handleRefreshUserData(syncStatus, resultData);
        }
    }

    /***********************************************************************************************
     * HELPER METHODS
     **********************************************************************************************/

    private void saveChanges() {

        String email = editEmail.getText().toString();
        String name = editName.getText().toString();
        String lastName = editLastName.getText().toString();

        // Stays null when no date is set, so an update with no birth date is still allowed.
        String birthDate = null;

        if(mSelectedDate != null) {
            birthDate = Util.getDateFormatedUSA(mSelectedDate);
        }

        String phoneNumber = editPhone.getText().toString();

        // Checks run in a fixed order and only the first failure is flagged; for example, an
        // invalid email with an empty name marks only the email field. A birth date after the
        // current moment is rejected, but a missing one is not.
        if (!StringUtils.isEmailAddressValid(email)) {

            editEmail.setError(getString(R.string.register_email_error));

        } else if (TextUtils.isEmpty(name)) {

            editName.setError(getString(R.string.register_full_name_error));

        } else if (TextUtils.isEmpty(lastName)) {

            editLastName.setError(getString(R.string.register_last_name_error));

        }  else if (mSelectedDate != null && mSelectedDate.after(new Date())) {

            editBirthDate.setError(getString(R.string.error_invalid_date));

        } else if (TextUtils.isEmpty(phoneNumber)) {

            editPhone.setError(getString(R.string.register_phone_error));

        } else {

            // Locking the form also removes the save click listener, so a second tap cannot start
            // a duplicate update while this one is pending.
            disableControls();

            // The user's current church is kept unless mSelectedChurch has been set.
            int churchId = mUser.getChurchId();

            if (mSelectedChurch != null) {
                churchId = mSelectedChurch.getId();
            }

            User updatedUser = mUser.getUpdatedUser(name, lastName, email, birthDate, phoneNumber,
                    churchId);

            // The token and password are copied from the current user onto the updated user, so it
            // carries the same values for the update request.
            updatedUser.setToken(mUser.getToken());
            updatedUser.setPassword(mUser.getPassword());

            mReceiver = new DetachableResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            // Request service to update the member
            ServiceIntentFactory.updateMember(this.getActivity().getApplicationContext(), mReceiver,
                    updatedUser);
        }
    }

    private void loadDatePicker() {

        // The picker opens on the chosen date, or on today when none has been chosen.
        Date date = mSelectedDate == null ? new Date() : mSelectedDate;

        DatePickerDialog fr = DatePickerDialog.newInstance(new android.app.DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear comes straight from the platform picker, which counts months from
                // zero, and is passed to Util unchanged.
                mSelectedDate = Util.getDateFromValues(year, monthOfYear, dayOfMonth);
                String dateFormatted = Util.getFormattedDate(getActivity(), mSelectedDate);
                editBirthDate.setText(dateFormatted);
            }
        }, date);

        fr.show(getFragmentManager(), DatePickerDialog.TAG);
    }

    private void populateUserInfo() {

        editEmail.setText(mUser.getEmail());
        editName.setText(mUser.getFirstName());
        editLastName.setText(mUser.getLastName());
        editPhone.setText(mUser.getPhoneNumber());

        // When the stored birthday does not parse, mSelectedDate becomes null and the birth date
        // field keeps whatever text it already had.
        mSelectedDate = Util.getDateFromString(mUser.getBirthday());
        if (mSelectedDate != null) {

            String dateFormatted = Util.getFormattedDate(getActivity(), mSelectedDate);
            editBirthDate.setText(dateFormatted);
        }
    }

    private void disableControls() {

        editEmail.setEnabled(false);
        editName.setEnabled(false);
        editLastName.setEnabled(false);
        editPhone.setEnabled(false);
        editBirthDate.setEnabled(false);
        buttonSaveChanges.setEnabled(false);

        // Removing these listeners makes the birth date field and save button inert while locked;
        // enableControls attaches fresh ones each time it runs.
        editBirthDate.setOnClickListener(null);
        editBirthDate.setOnFocusChangeListener(null);
        buttonSaveChanges.setOnClickListener(null);
    }

    private void enableControls() {

        editEmail.setEnabled(true);
        editName.setEnabled(true);
        editLastName.setEnabled(true);
        editPhone.setEnabled(true);
        editBirthDate.setEnabled(true);
        buttonSaveChanges.setEnabled(true);

        editBirthDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDatePicker();
            }
        });

        // Opening the picker on focus as well as on click lets it appear on the first tap even
        // when that tap only moves focus to the field.
        editBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    loadDatePicker();
                }
            }
        });

        buttonSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChanges();
            }
        });
    }

    private void changePin() {

        Intent intent = new Intent(getActivity(), ChangePinActivity.class);
        startActivity(intent);
    }

    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus){

            // Hides the keyboard on both gaining and losing focus; the fragment also sets the
            // window's soft input mode to always hidden in onResume.
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void refreshUserData() {

        // The refresh is sent as a login request with the current user, so its result comes back
        // under ServiceRequests.LOGIN.
        mReceiver = new DetachableResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        // Request service to refresh user data
        ServiceIntentFactory.loginUser(this.getActivity().getApplicationContext(), mReceiver,
                mUser);
    }

    private void showLoadingView(int textResId) {

        viewLoadingMyAccount.showLoading(textResId);
        viewLoadingMyAccount.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {

        viewLoadingMyAccount.setVisibility(View.GONE);
    }

    private void showError(int textResId) {

        viewLoadingMyAccount.showError(textResId);
        viewLoadingMyAccount.setVisibility(View.VISIBLE);
    }

    private void handleRefreshUserData(SyncStatus syncStatus, Bundle resultData) {

        // The loading view is hidden for every status, including running, so a refresh never shows
        // a progress indicator.
        hideLoadingView();

        switch (syncStatus) {
            case STATUS_RUNNING: {

                break;

            }

            case STATUS_FINISHED: {

                // If the login result holds no user, the previous user is kept and the form is
                // refilled from it.
                User user = resultData.getParcelable(ServiceApi.Login.KEY_USER_PARAM);

                if (user != null) {
                    mUser = user;
                }

                populateUserInfo();
                enableControls();
                break;
            }

            case STATUS_ERROR: {

                // A failed refresh still refills the form from the current user and unlocks it, so
                // editing works with the data already held.
                populateUserInfo();
                enableControls();
                break;
            }

        }
    }

    private void handleUpdateMemberRequest(SyncStatus syncStatus, Bundle resultData) {

        switch (syncStatus) {

            case STATUS_RUNNING: {

                showLoadingView(R.string.updating);
                break;
            }

            case STATUS_FINISHED: {

                // The loading view switches to a done message; it is not hidden here.
                viewLoadingMyAccount.showDone(R.string.done_account_edition);

                // The current user is replaced with the parcel stored under the update request's
                // member key.
                mUser = resultData.getParcelable(ServiceApi.UpdateMember.MEMBER_TO_UPDATE_PARAM);

                populateUserInfo();
                enableControls();
                break;
            }

            case STATUS_ERROR: {

                // The service exception's error is cast to ServiceError so that its code can pick
                // the message to show.
                ServiceException ex = (ServiceException) resultData
                        .getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);

                ServiceError error = (ServiceError) ex.getError();

                processUpdateMemberError(error);
                enableControls();
                break;
            }
        }
    }

    private void processUpdateMemberError(ServiceError error) {

        // Codes outside the four listed cases show no message, but the form is still unlocked
        // below.
        int errorType = error.getExceptionCode();

        // Map the service error code to the message shown to the user
        switch (errorType) {

            case ServiceError.INTERNET_ERROR: {
                showError(R.string.no_internet);
                break;
            }

            case ServiceError.REQUEST_ERROR: {
                showError(R.string.error_updating);
                break;
            }

            case ServiceError.SERVER_ERROR: {
                showError(R.string.server_error);
                break;
            }

            case ServiceError.DUPLICATED_EMAIL_ERROR: {
                showError(R.string.duplicated_email_error);
                break;
            }
        }

        // Runs after every mapped or unmapped code, so the user can correct the form and save
        // again.
        enableControls();
    }

    private void showPaymentMethods() {

        Intent intent = new Intent(getActivity(), PaymentMethodsActivity.class);
        // The origin extra tells the payment methods screen that it was opened from this account
        // form.
        intent.putExtra(PaymentMethodsActivity.ORIGIN, "my_account");

        startActivity(intent);
    }

    private void showRecurrentDonations() {

        Intent intent = new Intent(getActivity(), RecurrentDonationsActivity.class);
        startActivity(intent);
    }
}
