/*
 * Shows a login form that validates an email and password, sends a login request to a background
 * service, and updates the form from the service's status callbacks. onClick checks the inputs,
 * creates a DetachableResultReceiver and passes it with a new User to
 * ServiceIntentFactory.loginUser; results come back to handleReceivedResult, which routes on the
 * request id in the result bundle. A finished login either continues the flow or, when the result
 * is flagged "invalid_church", asks in a dialog whether to set the configured church id, then
 * sends an update-member request through the same receiver. mUser and mReceiver carry state
 * between these steps, so accept must only run after a finished login has set mUser. The screen
 * scales in from drawingStartLocation on first draw, after which the email field takes focus and
 * the soft keyboard is forced open.
 */
package com.syrafen.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.model.User;
import com.syrafen.network.ServiceError;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.network.ServiceRequests;
import com.syrafen.network.executor.ServiceApi;
import com.syrafen.ui.ISplashFlowManager;
import com.syrafen.ui.widgets.SpannableNoUnderline;
import com.syrafen.utils.StringUtils;
import com.syrafen.utils.Util;
import com.sync.service.library.ServiceException;
import com.sync.service.library.SyncConstants;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.DetachableResultReceiver;

/**
 * Listens both for taps on the login button and for taps on the register and forgot-password links
 * built in formatTextViews.
 */
public class LoginFragment extends SplashFragment implements SpannableNoUnderline.ISpannableClickListener, View.OnClickListener {

    /**
     * Argument key for the vertical pivot of the intro scale animation.
     */
    private static final String DRAWING_START_LOCATION_PARAM = "drawing_start_location_param";
    public static final String TAG = LoginFragment.class.getName();
    @Bind(R.id.buttonLogin)
    Button btnLogin;
    @Bind(R.id.editPassword)
    EditText etPwdLogin;
    @Bind(R.id.editLogin)
    EditText etUserLogin;
    private ISplashFlowManager mFlowManager;
    @Bind(R.id.txt_forgot_pwd)
    TextView txtForgotPwd;
    @Bind(R.id.txt_login_error)
    TextView txtLoginError;
    @Bind(R.id.txt_no_account)
    TextView txtNoAccount;
    @Bind(R.id.view_login_loading)
    View viewLoginLoading;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Y coordinate used as the pivot in startIntroAnimation; read from the arguments in
     * onCreateView.
     */
    private int drawingStartLocation;


    /**
     * Passes the pivot through arguments rather than a field, so the value is still there when
     * onCreateView reads it.
     */
    public static LoginFragment newInstance(int startingAnimationPoint) {
        LoginFragment newInstance = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt(DRAWING_START_LOCATION_PARAM, startingAnimationPoint);
        newInstance.setArguments(args);
        return newInstance;
    }

    /**
     * User returned by the last finished login or update request; accept reads it, so it is null
     * until a LOGIN request finishes.
     */
    private User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        final View fView = inflater.inflate(R.layout.fragment_login, container,
                false);

        // Requires creation through newInstance, since otherwise getArguments is null and this
        // call throws.
        drawingStartLocation = getArguments().getInt(DRAWING_START_LOCATION_PARAM);
        // Binding has to happen before any of the bound fields below are used.
        ButterKnife.bind(this, fView);
        btnLogin.setOnClickListener(this);

        // LinkMovementMethod is what lets the ClickableSpans added in formatTextViews receive
        // taps.
        txtNoAccount.setMovementMethod(LinkMovementMethod.getInstance());
        txtForgotPwd.setMovementMethod(LinkMovementMethod.getInstance());

        // Start the animations
        fView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the intro runs once, on the first frame,
                        // when the view has a size; returning true lets that frame draw.
                        fView.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        startIntroAnimation();
                        return true;
                    }
                });

        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setTitle(R.string.already_have_account_login);

        mToolbar.setBackgroundColor(getPrimaryColor());
        mToolbar.setTitleTextColor(getTextColor());

        // Button, toolbar and cursor colors all come from the theme colors supplied by the
        // superclass.
        Util.setButtonStyle(btnLogin, getPrimaryColor(), getTextColor());

        Util.setCursorDrawableColor(etPwdLogin, getPrimaryColor());
        Util.setCursorDrawableColor(etUserLogin, getPrimaryColor());

        return fView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the host does not implement ISplashFlowManager, mFlowManager stays null and link taps
        // in onSpanClicked do nothing.
        if (getActivity() instanceof ISplashFlowManager) {
            mFlowManager = (ISplashFlowManager) getActivity();
        }
    }

    /**
     * Both checks always run, so when both fail both fields show an error at once; returns true
     * only when the email is valid and the password is long enough.
     */
    private boolean verifyInputData() {

        boolean canLogin = true;

        String email = etUserLogin.getText().toString();
        if (!StringUtils.isEmailAddressValid(email)) {
            etUserLogin.setError(getString(R.string.invalid_email));
            canLogin = false;
        }

        String pwd = etPwdLogin.getText().toString();
        if (!StringUtils.isPasswordMinimumLenghtReached(pwd)) {
            etPwdLogin.setError(getString(R.string.invalid_pin_length));
            canLogin = false;
        }

        return canLogin;
    }

    /**
     * Scales the root view from 10% to full height over 200 ms around drawingStartLocation; with a
     * pivot of 300, the row at y=300 stays fixed while the rest grows out from it. formatTextViews
     * runs right away, while animateContent waits for the animation to end.
     */
    private void startIntroAnimation() {
        final View view = getView();
        if (view != null) {
            view.setScaleY(0.1f);
            view.setPivotY(drawingStartLocation);
            view.animate().scaleY(1).setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animateContent();
                        }
                    }).start();
            formatTextViews();
        }
    }

    /**
     * Locates the localized register and password words inside the two texts and attaches a
     * SpannableNoUnderline carrying that word's resource id, which onSpanClicked later switches
     * on. If a word is not found, start falls back to 0, so the span covers the first tc.length()
     * characters. The cast to Spannable needs the TextView to hold spannable text; any exception
     * here is caught and leaves the remaining text without links.
     */
    private void formatTextViews() {
        try {
            String noAccountContent = txtNoAccount.getText().toString();
            Spannable spn = (Spannable) txtNoAccount.getText();
            ClickableSpan clickableSpan = new SpannableNoUnderline(R.string.register, this);
            String tc = getString(R.string.register);
            int start = noAccountContent.indexOf(tc);
            if (start == -1)
                start = 0;
            // Flags of 0 give the span default inclusive/exclusive behaviour at its edges.
            spn.setSpan(clickableSpan, start, start + tc.length(), 0);

            String pwdContent = txtForgotPwd.getText().toString();
            Spannable spnPwd = (Spannable) txtForgotPwd.getText();
            ClickableSpan clickableSpanPwd = new SpannableNoUnderline(R.string.password, this);
            String password = getString(R.string.password);
            start = pwdContent.indexOf(password);
            if (start == -1)
                start = 0;
            spnPwd.setSpan(clickableSpanPwd, start, start + password.length(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Runs from onAnimationEnd, which can fire after the fragment is detached, hence the
     * getActivity check before reaching the input service.
     */
    private void animateContent() {
        etUserLogin.requestFocus();

        //TODO should we show the keyboard here?
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * resId is the string id each span was created with in formatTextViews; any other id is
     * ignored.
     */
    @Override
    public void onSpanClicked(final int resId) {
        switch (resId) {
            case R.string.password:
                if (mFlowManager != null) {
                    mFlowManager.onPasswordRecoveryRequested();
                }
                break;
            case R.string.register:
                if (mFlowManager != null) {
                    mFlowManager.onRegisterSelectedFromLoginScreen();
                }
                break;
        }
    }

    /**
     * Only btnLogin has this listener. A new receiver is made for each attempt, and its Handler is
     * created on the calling UI thread, so results are delivered there. The email is lowercased
     * before sending; the password is sent as typed.
     */
    @Override
    public void onClick(final View v) {
        if (verifyInputData()) {

            mReceiver = new DetachableResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            User user = User.newUser(etUserLogin.getText().toString().toLowerCase(), etPwdLogin.getText().toString());
            ServiceIntentFactory.loginUser(getActivity().getApplicationContext(), mReceiver, user);
        }
    }

    /**
     * Hides the links and error text and disables all inputs, so a second request cannot be
     * submitted while one is running.
     */
    private void showLoadingInView() {
        txtForgotPwd.setVisibility(View.INVISIBLE);
        txtNoAccount.setVisibility(View.INVISIBLE);
        txtLoginError.setVisibility(View.INVISIBLE);

        viewLoginLoading.setVisibility(View.VISIBLE);
        etPwdLogin.setEnabled(false);
        etUserLogin.setEnabled(false);
        btnLogin.setEnabled(false);
    }

    /**
     * Makes txtLoginError visible again, so whatever text it last held reappears.
     */
    private void hideLoadingInView() {
        txtForgotPwd.setVisibility(View.VISIBLE);
        txtNoAccount.setVisibility(View.VISIBLE);
        txtLoginError.setVisibility(View.VISIBLE);

        viewLoginLoading.setVisibility(View.INVISIBLE);
        etPwdLogin.setEnabled(true);
        etUserLogin.setEnabled(true);
        btnLogin.setEnabled(true);
    }

    /**
     * Same restoration as hideLoadingInView, plus the new error message.
     */
    private void showErrorView(final String error) {
        txtForgotPwd.setVisibility(View.VISIBLE);
        txtNoAccount.setVisibility(View.VISIBLE);
        txtLoginError.setVisibility(View.VISIBLE);

        viewLoginLoading.setVisibility(View.INVISIBLE);
        etPwdLogin.setEnabled(true);
        etUserLogin.setEnabled(true);
        btnLogin.setEnabled(true);

        txtLoginError.setText(error);
    }

    /**
     * Without a result bundle, request stays null and neither branch runs; equals is called on the
     * constants, so a null request is harmless.
     */
    @Override
    void handleReceivedResult(SyncStatus status, Bundle resultData) {
        ServiceRequests request = null;
        if (resultData != null) {
            request = (ServiceRequests) resultData.getSerializable(SyncConstants.SERVICE_REQUEST_ID);
        }

        // The update-member path is checked first because accept reuses this receiver, so its
        // results arrive here as well.
        if (ServiceRequests.UPDATE_MEMBER.equals(request)) {
            handleUpdateMemberRequest(status, resultData);
        } else if (ServiceRequests.LOGIN.equals(request)) {
            switch (status) {
                case STATUS_RUNNING:
                    showLoadingInView();
                    break;

                case STATUS_FINISHED:
                    mUser = resultData.getParcelable(ServiceApi.Login.KEY_USER_PARAM);
                    // getBoolean returns false when the key is absent, so an unflagged result goes
                    // straight to continueAfterLogin.
                    if (resultData.getBoolean("invalid_church")) {
                        createDialog();
                    } else {
                        continueAfterLogin(mUser);
                    }
                    break;

                case STATUS_ERROR:
                    // Assumes every STATUS_ERROR bundle carries a ServiceException whose error is
                    // a ServiceError.
                    ServiceException ex = (ServiceException) resultData.getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);
                    ServiceError error = (ServiceError) ex.getError();

                    processError(error);
                    break;
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touches, so the user must pick; the
     * loading view stays up until then. OK sends the update through accept, and Cancel restores
     * the form.
     */
    private void createDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.SiembraDialogStyle);
        dialog.setMessage(R.string.church_change_ask);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.action_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        LoginFragment.this.accept();
                    }
                });

        dialog.setNegativeButton(R.string.action_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        LoginFragment.this.hideLoadingInView();
                    }
                });
        dialog.show();

    }

    /**
     * Parses the church_id string resource as an integer, which throws if the resource is not
     * numeric. Reuses mReceiver so the reply is routed to handleUpdateMemberRequest.
     */
    public void accept(){

        mUser.setChurchId(Integer.valueOf(getResources().getString(R.string.church_id)));
        ServiceIntentFactory.updateMember(getActivity().getApplicationContext(), mReceiver, mUser);
    }

    /**
     * Error codes other than these three leave the view unchanged.
     */
    private void processError(final ServiceError error) {
        int errorType = error.getExceptionCode();
        switch (errorType) {
            case ServiceError.INTERNET_ERROR:
                showErrorView(getString(R.string.no_internet));
                break;
            case ServiceError.REQUEST_ERROR:
                showErrorView(getString(R.string.invalid_credentials));
                break;
            case ServiceError.SERVER_ERROR:
                showErrorView(getString(R.string.server_error));
                break;
        }
    }

    /**
     * A finished update that returns no member is shown as a server error instead of continuing.
     */
    private void handleUpdateMemberRequest(final SyncStatus syncStatus, final Bundle resultData) {
        switch (syncStatus) {
            case STATUS_RUNNING:
                        showLoadingInView();
                break;

            case STATUS_FINISHED:
                mUser = resultData.getParcelable(ServiceApi.UpdateMember.MEMBER_TO_UPDATE_PARAM);

                if (mUser == null) {
                    showErrorView(getString(R.string.server_error));
                } else {
                    continueAfterLogin(mUser);
                }
                break;

            case STATUS_ERROR:
                ServiceException ex = (ServiceException) resultData.getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);
                ServiceError error = (ServiceError) ex.getError();

                processError(error);
                break;
        }
    }


}
