/*
 * Shows a confirm dialog before closing the session. OK clears what StorageManager keeps, starts
 * the splash screen through IntentFactory and finishes the hosting activity. Cancel only dismisses
 * the dialog.
 */
package com.syrafen.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.syrafen.IntentFactory;
import com.syrafen.R;
import com.syrafen.storage.StorageManager;

/** Asks before closing the session; on yes it forgets the stored member and opens the splash screen. */
public class CloseSessionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.SiembraDialogStyle)
                .setTitle(R.string.close_session)
                .setMessage(R.string.close_session_ask)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storage is cleared before the splash starts. The hosting activity is
                        // then finished so Back cannot return to the signed-in screen.
                        StorageManager.clear(getActivity());
                        IntentFactory.splash(getActivity());
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .create();
    }
}
