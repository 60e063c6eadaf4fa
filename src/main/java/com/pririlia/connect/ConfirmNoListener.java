/*
 * Handles the negative button of ConfirmDialogFragment by the message id it was built with. For
 * the quit-the-game message it restarts the timer on the host, which must then be an
 * ActivityFwkGame; any other id does nothing.
 */
package com.pririlia.connect;

import android.content.DialogInterface;

import com.pririlia.connect.casual.release.dbzq.m.R;

class ConfirmNoListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment dialog;
    final int messageId;

    ConfirmNoListener(ConfirmDialogFragment dialog, int messageId) {
        this.dialog = dialog;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (this.messageId) {
            case R.string.fwk_dialog_quit_the_game:
                ((ActivityFwkGame) this.dialog.getActivity()).restartTimerIfHidden();
        }
    }
}
