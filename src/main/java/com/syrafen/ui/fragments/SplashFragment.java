/*
 * Runs the steps that follow a successful login: a subclass calls continueAfterLogin, which stores
 * the user and asks GcmManager for a push registration id, with this fragment as the listener. On
 * success, a service request is sent that registers the id for the user, and its result comes back
 * through onReceiveResult. Results for that request lead to continueAfterRegistration, and all
 * other requests' results go to the subclass through handleReceivedResult. Failed registration and
 * the no-Play-services case skip the request and continue at once. continueAfterRegistration opens
 * the main screen for the stored user and finishes this activity.
 */
package com.syrafen.ui.fragments;

import android.os.Bundle;
import android.os.Handler;

import com.syrafen.IntentFactory;
import com.syrafen.gcm.GcmManager;
import com.syrafen.gcm.RegistrationIdListener;
import com.syrafen.model.User;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.network.ServiceRequests;
import com.sync.service.library.SyncConstants;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.AsyncReceiver;
import com.sync.service.library.receiver.DetachableResultReceiver;

/**
 * Common behavior of Splash/Login screen
 */
public abstract class SplashFragment extends BaseFragment implements AsyncReceiver, RegistrationIdListener {

    /**
     * Stays null until onSuccessRegistration creates it, so both lifecycle methods must null-check
     * it before attaching or detaching this fragment.
     */
    protected DetachableResultReceiver mReceiver;
    /**
     * Set by continueAfterLogin and read later by onSuccessRegistration and
     * continueAfterRegistration, so it must be assigned before registration starts.
     */
    private User mUser;

    @Override
    public void onReceiveResult(SyncStatus status, Bundle resultData) {
        // Stays null when no bundle arrives, and such results then go to handleReceivedResult.
        ServiceRequests requestId = null;
        if(resultData != null) {
            requestId = (ServiceRequests) resultData
                    .getSerializable(SyncConstants.SERVICE_REQUEST_ID);
        }
        // Calling equals on the constant keeps a null requestId from throwing.
        if(ServiceRequests.SET_GCM_DEVICE.equals(requestId)) {
            switch (status) {
                case STATUS_RUNNING:
                    //noop
                    break;
                case STATUS_FINISHED:
                    continueAfterRegistration();
                    break;
                // Errors and any other status continue the same way as success, so a failed device
                // registration never blocks entry into the app.
                case STATUS_ERROR:
                default:
                    continueAfterRegistration();
                    break;
            }
        } else {
            handleReceivedResult(status, resultData);
        }
    }

    /**
     * Connecting to Google Play Services to get a Devide ID
     * to receive Push notifications.
     */
    void registerToGCM() {

        // The outcome arrives through onSuccessRegistration, onFailedRegistration or
        // onGooglePlayNotDetected below.
        GcmManager.getRegId(this, getActivity().getApplicationContext());
    }

    /**
     * To override in children.
     * @param status the status of the request
     * @param resultData some information returned from the request
     */
    abstract void handleReceivedResult(SyncStatus status, Bundle resultData);

    ///////////////////////////////////////////////////
    //              HANDLE USER
    ///////////////////////////////////////////////////

    protected void continueAfterLogin(User user) {
        // The user is stored first because the registration callbacks that registerToGCM triggers
        // read mUser.
        mUser = user;
        registerToGCM();
    }

    private void continueAfterRegistration() {
        IntentFactory.main(getActivity(), mUser);
        // Finishing removes this screen, so Back from the main screen does not return to it.
        getActivity().finish();
    }

    ///////////////////////////////////////////////////
    //              LIFECYCLE METHODS
    ///////////////////////////////////////////////////

    @Override
    public void onResume() {
        super.onResume();
        if(mReceiver != null) {
            mReceiver.setReceiver(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mReceiver != null) {
            mReceiver.clearReceiver();
        }
    }

    ///////////////////////////////////////////////////
    //              GCM REGISTRATION
    ///////////////////////////////////////////////////


    /***
     * To continue the registration because all went well
     * @param regid the registration id obtained from GCM
     */
    @Override
    public void onSuccessRegistration(String regid) {
        // A Handler built with no arguments uses the calling thread's Looper, so results are
        // posted back on that thread.
        mReceiver = new DetachableResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        ServiceIntentFactory.setGcmDevice(
                getActivity().getApplicationContext(), mReceiver,
                mUser, regid
        );
    }

    @Override
    public void onFailedRegistration() {
        // Registration failure is not fatal; the user continues without a push id.
        continueAfterRegistration();
    }

    @Override
    public void onGooglePlayNotDetected() {
        continueAfterRegistration();
    }
}
