/*
 * Builds the app's dialogs in its dialog style: a list whose tapped index goes to a listener, a
 * message with an OK button, and a loading dialog. The shared instance holds the loading dialog
 * between showLoading and hideLoading, so the two work together only on the instance getInstance
 * returns.
 */
package com.syrafen.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.syrafen.R;

/** The app's dialogs: a list of options, a modal loading dialog and a plain message. */
public class AlertUtils {

    public interface OptionAlertListener {
        void onClick(int position);
    }

    /**
     * Created on the first getInstance call and reused by every later one.
     */
    private static AlertUtils sInstance;

    private ProgressDialog mLoading;

    public static AlertUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AlertUtils();
        }
        return sInstance;
    }

    public void showOptionsAlert(Activity activity, String title, CharSequence[] options,
                                 final OptionAlertListener listener) {
        new AlertDialog.Builder(activity, R.style.SiembraDialogStyle)
                .setTitle(title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(which);
                    }
                })
                .show();
    }

    public void showLoading(Activity activity) {
        // Any loading dialog already shown is dismissed first, so a second showLoading leaves no
        // earlier dialog on screen without a reference. The last two arguments make the new one
        // indeterminate and not cancelable, so only hideLoading removes it.
        hideLoading();
        mLoading = ProgressDialog.show(activity, null, activity.getString(R.string.loading), true, false);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            // Clearing the field turns later hideLoading calls into no-ops.
            mLoading = null;
        }
    }

    public void showSimpleAlert(String title, String message, Activity activity) {
        new AlertDialog.Builder(activity, R.style.SiembraDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
