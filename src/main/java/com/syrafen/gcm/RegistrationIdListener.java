/*
 * Callbacks through which GcmManager reports a registration ID, a failed registration or missing
 * Google Play services.
 */
package com.syrafen.gcm;

public interface RegistrationIdListener {
    public void onSuccessRegistration(String regId);
    public void onFailedRegistration();
    public void onGooglePlayNotDetected();
}
