/*
 * Gets a GCM registration ID for the device. An ID cached in StorageManager is reused when it was
 * saved under the current app versionCode; otherwise the device registers with Google Play
 * services on an AsyncTask. getRegId is the entry point: getRegistrationId checks the cache,
 * registerInBackground checks Play services and starts AsyncRegistrationTask, and the task stores
 * the new ID and version before reporting back. Every outcome goes to a RegistrationIdListener,
 * either on the caller's thread or later from onPostExecute.
 */
package com.syrafen.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syrafen.Logger;
import com.syrafen.R;
import com.syrafen.storage.StorageManager;

public class GcmManager {
    private static final String TAG = GcmManager.class.getSimpleName();

    /**
     * Storage key for the cached registration ID, written by the task and read by
     * getRegistrationId.
     */
    private static final String KEY_GCM_REG_ID = "key_gcm_registration_id";
    /**
     * Storage key for the versionCode the cached ID was saved under, which decides whether the
     * cache is still valid.
     */
    private static final String KEY_GCM_REG_ID_APP_VERSION = "key_gcm_registration_id_app_version";

    /**
     * Number of failed register calls allowed: with 3, the third exception ends the loop and null
     * is reported as a failure.
     */
    public static final int RETRY_ATTEMPTS = 3;

    /**
     * A cached ID reaches the listener before this method returns; otherwise the callback comes
     * later from the task, or at once if Play services are missing or starting the task throws.
     */
    public static void getRegId(RegistrationIdListener listener, Context context) {
        String registrationId = getRegistrationId(context);
        if (registrationId == null) {
            registerInBackground(listener, context);
        } else {
            Logger.log(TAG, "Device's registration ID: " + registrationId);
            listener.onSuccessRegistration(registrationId);
        }
    }

    private static void registerInBackground(final RegistrationIdListener listener, final Context context) {
        // Any exception while checking Play services or starting the task is turned into
        // onFailedRegistration, so the listener still hears of it.
        try {
            if (checkPlayServices(context)) {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                new AsyncRegistrationTask(listener, gcm).execute(context);
            } else {
                listener.onGooglePlayNotDetected();
            }
        } catch (Exception ex) {
            Logger.printException(ex);
            listener.onFailedRegistration();
        }
    }

    private static class AsyncRegistrationTask extends AsyncTask<Context, Void, String> {

        private final RegistrationIdListener mListener;
        private final GoogleCloudMessaging gcm;

        public AsyncRegistrationTask(RegistrationIdListener listener, GoogleCloudMessaging gcm) {
            super();
            mListener = listener;
            this.gcm = gcm;
        }

        @Override
        protected String doInBackground(Context... params) {
            String regId = null;

            // Only the first Context given to execute is used.
            Context context = params[0];
            int retryCount = RETRY_ATTEMPTS;
            boolean registered = false;
            // Each exception decrements retryCount, so the loop stops at the first successful
            // register call or after RETRY_ATTEMPTS failures.
            while (!registered && retryCount > 0) {
                try {
                    if (gcm != null) {
                        regId = gcm.register(context.getResources().getString(R.string.sender_id));
                        registered = true;
                        // The ID and the versionCode are saved together, so later getRegId calls
                        // can reuse this ID until the app version changes.
                        StorageManager.putString(context, KEY_GCM_REG_ID, regId);
                        StorageManager.putInt(context, KEY_GCM_REG_ID_APP_VERSION, getAppVersion(context));
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Attempt # " + retryCount + " ** Error trying to register to GCM servers. " + e.getMessage());
                    retryCount--;
                }
            }

            return regId;
        }

        @Override
        protected void onPostExecute(String regId) {
            if (mListener != null) {
                if (regId != null) {
                    mListener.onSuccessRegistration(regId);
                } else {
                    mListener.onFailedRegistration();
                }
            }
        }
    }

    private static boolean checkPlayServices(Context context) {
        // Any status other than SUCCESS counts as Play services not being available.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }

    private static String getRegistrationId(Context context) {
        String registrationId = StorageManager.getString(context, KEY_GCM_REG_ID);
        if (registrationId == null) {
            Logger.info(TAG, "Registration ID not found.");
            return null;
        }
        // A registration ID stored by another app version is not reused.
        int registeredVersion = StorageManager.getInt(context, KEY_GCM_REG_ID_APP_VERSION);
        // For example, an ID stored under version 4 while the app is now at 5 returns null, which
        // forces a new registration.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Logger.info(TAG, "App version changed, registration ID must be renewed...");
            return null;
        }
        return registrationId;
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for the app's own package becomes an unchecked exception instead of
            // a fallback version number.
            throw new RuntimeException("Unable to get package name: " + e);
        }
    }
}
