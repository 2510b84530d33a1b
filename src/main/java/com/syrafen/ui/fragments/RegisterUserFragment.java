/*
 * Runs a sign-up screen within a splash flow. It collects church, email, names, an optional birth
 * date, phone and password, checks them, and sends a register-member request to a background
 * service. onCreateView inflates and binds the layout, styles it, and queues a scale-in animation
 * whose end enables the form. Service results come back through a DetachableResultReceiver to
 * handleReceivedResult, which routes them by request id to the church-list or register handler.
 * Those handlers switch the shared loading view, button and field states between loading, error
 * and ready, and a successful registration hands the returned User to continueAfterLogin.
 */
package com.syrafen.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.IntentFactory;
import com.syrafen.R;
import com.syrafen.model.Church;
import com.syrafen.model.User;
import com.syrafen.network.ServiceError;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.network.ServiceRequests;
import com.syrafen.network.executor.ServiceApi;
import com.syrafen.ui.ISplashFlowManager;
import com.syrafen.ui.adapters.ChurchSearchAdapter;
import com.syrafen.ui.dialogs.DatePickerDialog;
import com.syrafen.ui.widgets.SiembraProgressView;
import com.syrafen.ui.widgets.SpannableNoUnderline;
import com.syrafen.utils.StringUtils;
import com.syrafen.utils.Util;
import com.sync.service.library.ServiceException;
import com.sync.service.library.SyncConstants;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.DetachableResultReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * As an ISpannableClickListener it receives taps on the two link texts. mReceiver, the color
 * getters, getChurchID and continueAfterLogin used below are inherited, since none is declared
 * here.
 */
public class RegisterUserFragment extends SplashFragment implements SpannableNoUnderline.ISpannableClickListener {

    public static final String TAG = RegisterUserFragment.class.getName();

    /**
     * Argument key shared by newInstance, which writes the start location, and onCreateView, which
     * reads it.
     */
    private static final String DRAWING_START_LOCATION_PARAM = "drawing_start_location_param";

    /**
     * Set only when the user picks an item from the church dropdown; registerUser later replaces
     * it with a new Church built from getChurchID().
     */
    private Church mSelectedChurch = null;
    /**
     * Null until a date is picked in the dialog. Null means no birth date: validateBirthDate
     * accepts it and registerUser sends it as null.
     */
    private Date mSelectedDate = null;

    /**
     * Stays null unless the host activity implements ISplashFlowManager, so the login link does
     * nothing in other hosts.
     */
    private ISplashFlowManager mFlowManager;

    @Bind(R.id.editSelectChurch)
    AutoCompleteTextView editSelectChurch;

    @Bind(R.id.textCantFindChurch)
    TextView textCantFindChurch;

    @Bind(R.id.editRegisterEmail)
    EditText editRegisterEmail;

    @Bind(R.id.editRegisterFullName)
    EditText editRegisterFullName;

    @Bind(R.id.editRegisterLastName)
    EditText editRegisterLastName;

    @Bind(R.id.editRegisterBirthDate)
    EditText editRegisterBirthDate;

    @Bind(R.id.editRegisterPhoneNumber)
    EditText editRegisterPhoneNumber;

    @Bind(R.id.editRegisterPassword)
    EditText editRegisterPassword;

    @Bind(R.id.editRegisterRepeatPassword)
    EditText editRegisterRepeatPassword;

    @Bind(R.id.textTermsAndConditions)
    TextView textTermsAndConditions;

    @Bind(R.id.textAlreadyHaveAccount)
    TextView textAlreadyHaveAccount;

    @Bind(R.id.buttonRegister)
    Button buttonRegister;

    @Bind(R.id.viewLoadingRegister)
    SiembraProgressView viewLoadingRegister;

    @Bind(R.id.registerViewContainer)
    ViewGroup registerViewContainer;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created only when the church list arrives; the dropdown's item clicks read churches from it
     * by position.
     */
    private ChurchSearchAdapter mChurchAdapter;

    /**
     * Y coordinate in the root view's own pixels that the intro animation scales from;
     * onCreateView copies it from the arguments.
     */
    private int drawingStartLocation;

    /**
     * This is the only method here that puts the start location into the arguments. A fragment
     * created without arguments makes getArguments() in onCreateView return null, and reading from
     * it then throws.
     */
    public static RegisterUserFragment newInstance(int drawingStartLocation) {
        RegisterUserFragment fragment = new RegisterUserFragment();
        Bundle args = new Bundle();
        args.putInt(DRAWING_START_LOCATION_PARAM, drawingStartLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_register_user, container, false);

        // Binding must come before any use of the annotated fields below, since they are null
        // until then.
        ButterKnife.bind(this, rootView);

        drawingStartLocation = getArguments().getInt(DRAWING_START_LOCATION_PARAM);

        // The listener waits until the layout is measured and about to draw. It removes itself so
        // the animation starts only once, and returns true so that first frame still draws.
        rootView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        startIntroAnimation();
                        return true;
                    }
                });

        ((ActionBarActivity) getActivity()).setSupportActionBar(toolbar);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(R.string.register);

        // A null key listener stops typing into the field, so the date can only come from the
        // picker.
        editRegisterBirthDate.setKeyListener(null);

        editRegisterBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDatePicker();
            }
        });

        // Both click and focus open the picker. A tap on an unfocused field may only give it focus
        // without a click, and focus can also arrive by keyboard navigation.
        editRegisterBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    loadDatePicker();
            }
        });

        // The button starts disabled and greyed; showChurchesRetrieved enables it when the intro
        // animation ends.
        buttonRegister.setEnabled(false);
        buttonRegister.setTextColor(getResources().getColor(R.color.secondary_text_disabled));
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });

        // The terms string is formatted with the terms and privacy URLs as arguments.
        // Html.fromHtml turns its markup into link spans, and LinkMovementMethod makes those links
        // tappable.
        String content = String.format(Locale.getDefault(), getString(R.string.text_terms_and_conditions),
                getString(R.string.url_tc), getString(R.string.url_privacy_policy));

        textTermsAndConditions.setText(Html.fromHtml(content));
        textTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        StringUtils.removeLinkUnderlines(textTermsAndConditions, getLinkColor());

        // Toolbar, button and cursor colors come from the inherited color getters rather than
        // fixed resources.
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setTitleTextColor(getTextColor());
        Util.setButtonStyle(buttonRegister, getPrimaryColor(), getTextColor());

        Util.setCursorDrawableColor(editRegisterBirthDate, getPrimaryColor());
        Util.setCursorDrawableColor(editRegisterEmail, getPrimaryColor());
        Util.setCursorDrawableColor(editRegisterFullName, getPrimaryColor());
        Util.setCursorDrawableColor(editRegisterLastName, getPrimaryColor());
        Util.setCursorDrawableColor(editRegisterPassword, getPrimaryColor());
        Util.setCursorDrawableColor(editRegisterPhoneNumber, getPrimaryColor());
        Util.setCursorDrawableColor(editRegisterRepeatPassword, getPrimaryColor());

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast is guarded, so a host that is not a flow manager leaves mFlowManager null
        // instead of throwing ClassCastException.
        if (getActivity() instanceof ISplashFlowManager) {
            mFlowManager = (ISplashFlowManager) getActivity();
        }
    }


    /**
     * resId is the string resource each SpannableNoUnderline was built with in formatTextViews and
     * formatAlreadyAccount, so it tells which link was tapped. Any other id is ignored.
     */
    @Override
    public void onSpanClicked(int resId) {
        switch (resId) {
            case R.string.already_have_account_login:
                if (mFlowManager != null)
                    mFlowManager.onLoginSelectedFromRegisterScreen();
                break;
            case R.string.click_here:
                // Zero for both animations requests no transition animation; the propose-church
                // screen is then opened through IntentFactory.
                getActivity().overridePendingTransition(0, 0);
                IntentFactory.proposeChurch(getActivity(), true);
                break;
            default:
                break;
        }
    }

    /**
     * Both request kinds share this callback, so the request id stored in resultData picks the
     * handler. A null bundle or an unknown id is dropped. Calling equals on the constant keeps a
     * null request from throwing.
     */
    @Override
    void handleReceivedResult(SyncStatus syncStatus, Bundle resultData) {

        ServiceRequests request = null;
        if (resultData != null) {
            request = (ServiceRequests) resultData.getSerializable(SyncConstants.SERVICE_REQUEST_ID);
        }

        if (ServiceRequests.CHURCH_LIST.equals(request))
            handleChurchListRequest(syncStatus, resultData);
        else if (ServiceRequests.REGISTER_USER.equals(request)) {
            handleRegisterMemberRequest(syncStatus, resultData);
        }
    }

    /**
     * When getView() is null, nothing runs. Example: with drawingStartLocation 300, the view
     * starts at a tenth of its height around y = 300 and grows to full height over 200 ms,
     * accelerating. When the animation ends, the form is enabled.
     */
    private void startIntroAnimation() {
        View view = getView();
        if (view != null) {
            view.setScaleY(0.1f);
            view.setPivotY(drawingStartLocation);
            view
                    .animate()
                    .scaleY(1f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showChurchesRetrieved();
                        }
                    })
                    .start();

            // Link spans and the dropdown listener are set right after the animation starts, not
            // when it ends.
            formatTextViews();
            formatChurchSelection();
        }
    }

    private void formatTextViews() {
        // Setting a movement method first makes each TextView keep its text as a Spannable, which
        // the casts below rely on.
        textCantFindChurch.setMovementMethod(LinkMovementMethod.getInstance());
        textAlreadyHaveAccount.setMovementMethod(LinkMovementMethod.getInstance());

        String noAccountContent = textCantFindChurch.getText().toString();
        Spannable spn = (Spannable) textCantFindChurch.getText();
        ClickableSpan clickableSpan = new SpannableNoUnderline(R.string.click_here, this);
        String tc = getString(R.string.click_here);
        // The span covers the first occurrence of the click_here string. For text of length 30
        // with a 10-character phrase at index 20, it spans 20 to 30. If the phrase is absent,
        // indexOf gives -1 and setSpan throws.
        spn.setSpan(clickableSpan, noAccountContent.indexOf(tc), noAccountContent.indexOf(tc) + tc.length(), 0);

        formatAlreadyAccount();
    }

    /**
     * Same span setup for the already-have-account text, keyed by already_have_account_login so
     * that onSpanClicked routes it to the flow manager.
     */
    private void formatAlreadyAccount() {
        String noAccountContent = textAlreadyHaveAccount.getText().toString();
        Spannable spn = (Spannable) textAlreadyHaveAccount.getText();
        ClickableSpan clickableSpan = new SpannableNoUnderline(R.string.already_have_account_login, this);
        String tc = getString(R.string.already_have_account_login);
        spn.setSpan(clickableSpan, noAccountContent.indexOf(tc), noAccountContent.indexOf(tc) + tc.length(), 0);
    }

    /**
     * Only a dropdown pick sets mSelectedChurch; typing a name without picking leaves it
     * unchanged.
     */
    private void formatChurchSelection() {
        editSelectChurch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mChurchAdapter. It is non-null whenever the dropdown shows
                // entries, because the adapter is attached at the same moment the field is
                // assigned.
                Church selectedChurch = (Church) mChurchAdapter.getItem(position);
                editSelectChurch.setText(selectedChurch.getFullName());
                mSelectedChurch = selectedChurch;
            }
        });
    }

    /**
     * Builds a fresh receiver on a Handler tied to the calling thread's looper, so results are
     * delivered on that thread. The request is skipped when the fragment has no activity.
     */
    private void retrieveChurchList() {
        mReceiver = new DetachableResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        if (getActivity() != null) {
            ServiceIntentFactory.churchList(getActivity().getApplicationContext(), mReceiver);
        }
    }

    /**
     * RUNNING shows the loading view. FINISHED fills the dropdown only when the list key is
     * present and otherwise shows the retrieval error. ERROR reads the ServiceException from
     * resultData and maps its code to a message.
     */
    private void handleChurchListRequest(SyncStatus syncStatus, Bundle resultData) {

        switch (syncStatus) {
            case STATUS_RUNNING:
                showLoadingView(R.string.loading);
                break;
            case STATUS_FINISHED:
                if (resultData != null && resultData.containsKey(ServiceApi.ChurchList.CHURCH_LIST_PARAM)) {

                    ArrayList<Church> churches = resultData.getParcelableArrayList(ServiceApi.ChurchList.CHURCH_LIST_PARAM);
                    mChurchAdapter = new ChurchSearchAdapter(getActivity().getApplicationContext(), churches);
                    editSelectChurch.setAdapter(mChurchAdapter);
                    showChurchesRetrieved();
                } else {
                    showError(R.string.error_retrieving_churches);
                }
                break;
            case STATUS_ERROR:
                // On STATUS_ERROR this expects resultData to hold a ServiceException whose
                // getError() is a ServiceError.
                ServiceException ex = (ServiceException) resultData.getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);
                ServiceError error = (ServiceError) ex.getError();
                processChurchesError(error);
                break;
            default:
                break;
        }
    }

    private void handleRegisterMemberRequest(SyncStatus syncStatus, Bundle resultData) {

        switch (syncStatus) {
            case STATUS_RUNNING:
                showLoadingView(R.string.registering);
                break;
            case STATUS_FINISHED:
                // The User comes back under the same key the request used for the member to
                // register, and is passed to the inherited continueAfterLogin.
                User user = resultData.getParcelable(ServiceApi.RegisterMember.MEMBER_TO_REGISTER_PARAM);
                continueAfterLogin(user);
                break;
            case STATUS_ERROR:
                ServiceException ex = (ServiceException) resultData.getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);
                ServiceError error = (ServiceError) ex.getError();
                processRegisterMemberError(error);
                break;
            default:
                break;
        }
    }

    /**
     * Unknown codes show no message but still reach the state change below, which re-enables the
     * button and disables the form's children.
     */
    private void processChurchesError(ServiceError error) {
        int errorType = error.getExceptionCode();
        switch (errorType) {
            case ServiceError.INTERNET_ERROR:
                showError(R.string.no_internet);
                break;
            case ServiceError.REQUEST_ERROR:
                showError(R.string.error_retrieving_churches);
                break;
            case ServiceError.SERVER_ERROR:
                showError(R.string.server_error);
                break;
            default:
                break;
        }

        buttonRegister.setEnabled(true);
        buttonRegister.setTextColor(getResources().getColor(R.color.text_color));
        Util.setEnableChildren(registerViewContainer, false);
    }

    /**
     * Used while either request runs: the form and button are locked, so the button cannot start
     * another request mid-flight.
     */
    private void showLoadingView(int textResId) {
        viewLoadingRegister.showLoading(textResId);
        viewLoadingRegister.setVisibility(View.VISIBLE);
        textCantFindChurch.setVisibility(View.GONE);
        buttonRegister.setEnabled(false);
        buttonRegister.setTextColor(getResources().getColor(R.color.secondary_text_disabled));
        Util.setEnableChildren(registerViewContainer, false);
    }

    /**
     * Leaves button and form states to the caller. INVISIBLE keeps the link's space in the layout,
     * whereas showChurchesRetrieved and showLoadingView use GONE.
     */
    private void showError(int textResId) {
        viewLoadingRegister.showError(textResId);
        viewLoadingRegister.setVisibility(View.VISIBLE);
        textCantFindChurch.setVisibility(View.INVISIBLE);
    }


    /**
     * Also the final step of the intro animation, so the form becomes usable after it whether or
     * not a church list has loaded.
     */
    private void showChurchesRetrieved() {
        viewLoadingRegister.setVisibility(View.INVISIBLE);
        textCantFindChurch.setVisibility(View.GONE);
        Util.setEnableChildren(registerViewContainer, true);
        buttonRegister.setEnabled(true);
        buttonRegister.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * After any register error, the form and button are enabled again so the user can edit and
     * resubmit; a duplicated email gets its own message.
     */
    private void processRegisterMemberError(ServiceError error) {
        int errorType = error.getExceptionCode();
        switch (errorType) {
            case ServiceError.INTERNET_ERROR:
                showError(R.string.no_internet);
                break;
            case ServiceError.REQUEST_ERROR:
                showError(R.string.error_registering);
                break;
            case ServiceError.SERVER_ERROR:
                showError(R.string.server_error);
                break;
            case ServiceError.DUPLICATED_EMAIL_ERROR:
                showError(R.string.duplicated_email_error);
                break;
            default:
                break;
        }

        Util.setEnableChildren(registerViewContainer, true);
        buttonRegister.setEnabled(true);
        buttonRegister.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Each validator sets its field's error when the check fails and clears it with null when it
     * passes, so a message from an earlier attempt disappears once the field is corrected.
     */
    private boolean validateChurchSelected() {

        boolean valid = false;

        if (null == mSelectedChurch) {
            editSelectChurch.setError(getString(R.string.register_church_error));
        } else {
            editSelectChurch.setError(null);
            valid = true;
        }

        return valid;
    }

    private boolean validateEmail() {

        boolean valid = false;
        String email = editRegisterEmail.getText().toString();

        if (!StringUtils.isEmailAddressValid(email)) {
            editRegisterEmail.setError(getString(R.string.register_email_error));
        } else {
            editRegisterEmail.setError(null);
            valid = true;
        }

        return valid;
    }

    private boolean validateFullName() {

        boolean valid = false;
        String fullName = editRegisterFullName.getText().toString();

        if (TextUtils.isEmpty(fullName)) {
            editRegisterFullName.setError(getString(R.string.register_full_name_error));
        } else {
            editRegisterFullName.setError(null);
            valid = true;
        }

        return valid;
    }

    private boolean validateLastName() {

        boolean valid = false;
        String lastName = editRegisterLastName.getText().toString();

        if (TextUtils.isEmpty(lastName)) {
            editRegisterLastName.setError(getString(R.string.register_last_name_error));
        } else {
            editRegisterLastName.setError(null);
            valid = true;
        }

        return valid;
    }

    /**
     * The birth date is optional, so no date passes. Since after() is strict, a picked date fails
     * only when it lies later than the current instant. Picking tomorrow fails, and any past day
     * passes.
     */
    private boolean validateBirthDate() {

        boolean valid = false;
        if (mSelectedDate != null) {
            Date today = new Date();
            if (mSelectedDate.after(today)) {
                editRegisterBirthDate.setError(getString(R.string.error_invalid_date));
            } else {
                editRegisterBirthDate.setError(null);
                valid = true;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean validatePhoneNumber() {

        boolean valid = false;
        String phoneNumber = editRegisterPhoneNumber.getText().toString();

        // Only emptiness is checked; any non-empty text passes, digits or not.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            editRegisterPhoneNumber.setError(getString(R.string.register_phone_error));
        } else {
            editRegisterPhoneNumber.setError(null);
            valid = true;
        }

        return valid;
    }

    private boolean validatePassword() {

        boolean valid = false;
        String pwd = editRegisterPassword.getText().toString();

        // The length rule lives in StringUtils.isPasswordMinimumLenghtReached.
        if (!StringUtils.isPasswordMinimumLenghtReached(pwd)) {
            editRegisterPassword.setError(getString(R.string.register_pwd_error));
        } else {
            editRegisterPassword.setError(null);
            valid = true;
        }

        return valid;
    }

    /**
     * Compares the two texts exactly, including case. In registerUser it runs after
     * validatePassword, so reaching a match means the length rule has already passed.
     */
    private boolean validateRepeatPassword() {

        boolean valid = false;
        String pwd = editRegisterPassword.getText().toString();
        String repeatPwd = editRegisterRepeatPassword.getText().toString();

        if (pwd == null || repeatPwd == null || !pwd.equals(repeatPwd)) {
            editRegisterRepeatPassword.setError(getString(R.string.register_validate_pwd_error));
        } else {
            editRegisterRepeatPassword.setError(null);
            valid = true;
        }

        return valid;
    }

    /*************************************************************************
     * Dialogs functions
     *************************************************************************/
    private void loadDatePicker() {

        // The dialog opens on the picked date, or on the current date when none is set yet.
        Date date = mSelectedDate;
        if (date == null) date = new Date();

        DatePickerDialog fr = DatePickerDialog.newInstance(new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The platform picker counts monthOfYear from 0; the value is passed unchanged to
                // Util.getDateFromValues.
                mSelectedDate = Util.getDateFromValues(year, monthOfYear, dayOfMonth);
                String dateFormatted = Util.getFormattedDate(getActivity(), mSelectedDate);
                editRegisterBirthDate.setText(dateFormatted);
            }
        }, date);

        // Each call shows a new dialog under DatePickerDialog.TAG.
        fr.show(getFragmentManager(), DatePickerDialog.TAG);
    }

    /**
     * Builds the User from the field texts once all checks pass. Because of &&, only the first
     * failing field gets its error set in this attempt; later fields keep whatever error state
     * they already had.
     */
    private void registerUser() {

        // Validation stops at the first invalid field
        boolean valid = validateEmail()
                && validateFullName()
                && validateLastName()
                && validateBirthDate()
                && validatePhoneNumber()
                && validatePassword()
                && validateRepeatPassword();

        if (valid) {
            // The full-name field supplies the first name passed to User.newUser.
            String firstName = editRegisterFullName.getText().toString();
            String lastName = editRegisterLastName.getText().toString();
            String email = editRegisterEmail.getText().toString();
            String birthDate = null;
            if (mSelectedDate != null) {
                // The birth date is formatted with Util.getDateFormatedUSA only when one was
                // picked; otherwise null is sent.
                birthDate = Util.getDateFormatedUSA(mSelectedDate);
            }
            String phoneNumber = editRegisterPhoneNumber.getText().toString();
            String password = editRegisterPassword.getText().toString();

            // The church sent is a new Church carrying only the id from getChurchID(), and it
            // replaces any dropdown pick held in mSelectedChurch.
            mSelectedChurch = new Church();
            mSelectedChurch.setmId(getChurchID());

            // Init receiver
            mReceiver = new DetachableResultReceiver(new Handler());
            // A new receiver is made for each attempt with this fragment as its target, so the
            // service's status updates for this request come back to the fragment.
            mReceiver.setReceiver(this);

            User user = User.newUser(firstName, lastName, email, birthDate, password, phoneNumber, mSelectedChurch);
            ServiceIntentFactory.registerMember(getActivity().getApplicationContext(), mReceiver, user);
        }
    }
}
