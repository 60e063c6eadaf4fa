/*
 * Shows an alert with one OK button and a string-resource message, themed with MyDialogStyle;
 * showError gives it the shared error title, and a null activity skips the dialog.
 */
package com.pririlia.connect.iap;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;

import com.pririlia.connect.casual.release.dbzq.m.R;

////////////////////////////////////////////////////////////////////////////////////////////////////
//// Error dialog boxes
////////////////////////////////////////////////////////////////////////////////////////////////////
public class ErrorDialog {
    public static void showError(AppCompatActivity activity, int resId) {
        showDialog(activity, R.string.fwk_error_title, resId);
    }

    private static void showDialog(AppCompatActivity activity, int titleId, int messageId) {
        if (activity != null) {
            Log.v("ASG.Log", "IAP Showing DialogBox: " + messageId);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialogStyle));
            // A titleId of 0 means no resource, so the dialog is shown without a title.
            if (titleId != 0) {
                builder.setTitle(titleId);
            }
            builder.setMessage(messageId);
            // A null listener means the OK button only dismisses the dialog.
            builder.setPositiveButton(R.string.fwk_button_ok, null);
            builder.create().show();
        }
    }
}
