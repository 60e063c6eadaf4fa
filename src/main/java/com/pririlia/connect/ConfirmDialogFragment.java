/*
 * Builds a non-cancelable yes/no confirmation. The message string id is stored in the fragment
 * arguments, so it survives recreation. Both buttons get a listener carrying that id, and the
 * listener picks the action from it. Create it through newInstance, because onCreateDialog reads
 * the id from the arguments.
 */
package com.pririlia.connect;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.pririlia.connect.casual.release.dbzq.m.R;

public class ConfirmDialogFragment extends DialogFragment {

    public static ConfirmDialogFragment newInstance(int dialogMessage) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("DIALOG_MESSAGE_TAG", dialogMessage);
        frag.setArguments(args);
        // Back presses and outside taps cannot dismiss it, so one of the two buttons always
        // decides.
        frag.setCancelable(false);
        return frag;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int dialogMessage = getArguments().getInt("DIALOG_MESSAGE_TAG");

        AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.MyDialogStyle));

        adb.setMessage(dialogMessage);
        adb.setPositiveButton(R.string.fwk_yes, new ConfirmYesListener(this, dialogMessage));
        adb.setNegativeButton(R.string.fwk_no, new ConfirmNoListener(this, dialogMessage));

        return adb.create();
    }
}
