/*
 * Lets a user ask for a password reset by email. Confirm checks the address and, if it is valid,
 * starts a recovery request with a new result receiver that is attached only between onResume and
 * onPause; Cancel and Ok both ask the activity to go back. While the request runs, the form is
 * locked behind a loading view. Success swaps the form for the success container, and a service
 * error shows a message in the loading view and unlocks the form.
 */
package com.syrafen.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.network.ServiceError;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.ui.IOnBackPressedListener;
import com.syrafen.ui.widgets.RectangularBlueButtonNoShadow;
import com.syrafen.ui.widgets.RectangularGreyButton;
import com.syrafen.ui.widgets.SiembraProgressView;
import com.syrafen.utils.StringUtils;
import com.sync.service.library.ServiceException;
import com.sync.service.library.SyncConstants;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.AsyncReceiver;
import com.sync.service.library.receiver.DetachableResultReceiver;

public class PasswordRecoveryFragment extends BaseFragment implements IOnBackPressedListener, AsyncReceiver, View.OnClickListener {

    public static final String TAG = PasswordRecoveryFragment.class.getName();

    @Bind(R.id.btn_pwd_recovery_confirm)
    RectangularBlueButtonNoShadow btnPwdRecoveryConfirm;

    @Bind(R.id.btn_pwd_recovery_cancel)
    RectangularGreyButton btnPwdRecoveryCancel;

    @Bind(R.id.view_loading_pwd_recovery)
    SiembraProgressView viewLoadingPwdRecovery;

    @Bind(R.id.txt_pwd_recovery)
    TextView txtPwdRecovery;

    @Bind(R.id.et_pwd_recovery)
    EditText etPwdRecovery;

    @Bind(R.id.pwd_recovery_view_container)
    View pwdRecoveryViewContainer;

    @Bind(R.id.pwd_recovery_success_view_container)
    View pwdRecoveryViewContainerSuccess;

    @Bind(R.id.btn_pwd_recovery_ok)
    RectangularBlueButtonNoShadow btnPwdRecoveryOk;

    private DetachableResultReceiver mReceiver;

    public static PasswordRecoveryFragment newInstance() {
        PasswordRecoveryFragment fragment = new PasswordRecoveryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fView = inflater.inflate(R.layout.pwd_recovery_fragment, container, false);

        ButterKnife.bind(this, fView);

        // The custom buttons take listeners through setClickListener. All three route to onClick,
        // which tells them apart by view id.
        btnPwdRecoveryCancel.setClickListener(this);
        btnPwdRecoveryConfirm.setClickListener(this);
        btnPwdRecoveryOk.setClickListener(this);

        // getPrimaryColor comes from BaseFragment, and only the confirm button is tinted with it.
        btnPwdRecoveryConfirm.setBackgroundColor(getPrimaryColor());

        return fView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReceiver != null) {
            mReceiver.setReceiver(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReceiver != null) {
            mReceiver.clearReceiver();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true in every state, with no other action.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Any click other than confirm, meaning cancel or ok, goes back through the activity.
        if (R.id.btn_pwd_recovery_confirm == id) {

            if (verifyInputData()) {
                String email = etPwdRecovery.getText().toString();

                // Clicks arrive on the main thread, so this Handler posts results back there. Each
                // valid confirm creates a fresh receiver.
                mReceiver = new DetachableResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                ServiceIntentFactory.passwordRecovery(getActivity().getApplicationContext(), mReceiver, email);
            }

        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Only the email format is checked. On failure the message is set as the field's error and
     * false keeps the request from starting.
     */
    private boolean verifyInputData() {
        boolean canLogin = true;

        final String email = etPwdRecovery.getText().toString();

        if (!StringUtils.isEmailAddressValid(email)) {
            etPwdRecovery.setError(getString(R.string.invalid_credential_on_pwd_recovery));
            canLogin = false;
        }

        return canLogin;
    }

    @Override
    public void onReceiveResult(SyncStatus status, Bundle resultData) {
        switch (status) {
            case STATUS_RUNNING:
                showLoadingInView();
                break;
            case STATUS_FINISHED:
                pwdRecoveryViewContainer.setVisibility(View.GONE);
                pwdRecoveryViewContainerSuccess.setVisibility(View.VISIBLE);
                break;
            case STATUS_ERROR:
                // The error branch reads the exception stored under EXTRA_SERVICE_EXCEPTION and
                // casts its error to ServiceError.
                ServiceException ex = (ServiceException) resultData.getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);
                ServiceError error = (ServiceError) ex.getError();
                processError(error);
                break;
        }
    }

    private void showLoadingInView() {
        txtPwdRecovery.setVisibility(View.INVISIBLE);
        viewLoadingPwdRecovery.setVisibility(View.VISIBLE);
        etPwdRecovery.setEnabled(false);
        btnPwdRecoveryConfirm.setEnabled(false);
        btnPwdRecoveryCancel.setEnabled(false);
    }

    /**
     * Internet and request errors both show the no-internet text, and server errors show the
     * server-error text. Any other code leaves the view as it is.
     */
    private void processError(ServiceError error) {
        int errorType = error.getExceptionCode();
        switch (errorType) {
            case ServiceError.INTERNET_ERROR:
                showErrorView(R.string.no_internet);
                break;
            case ServiceError.REQUEST_ERROR:
                showErrorView(R.string.no_internet);
                break;
            case ServiceError.SERVER_ERROR:
                showErrorView(R.string.server_error);
                break;
        }
    }

    /**
     * Re-enables the inputs that showLoadingInView locked. txtPwdRecovery stays invisible, because
     * only the loading view switches to its error state.
     */
    private void showErrorView(int error) {
        viewLoadingPwdRecovery.showError(error);
        etPwdRecovery.setEnabled(true);
        btnPwdRecoveryConfirm.setEnabled(true);
        btnPwdRecoveryCancel.setEnabled(true);
    }
}
