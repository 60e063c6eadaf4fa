/*
 * Builds and shows an AlertDialog in the app's dialog style from resource ids, adding only the
 * parts whose id is non-zero; a null activity shows nothing.
 */
package com.pririlia.connect.helpers;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;

import com.pririlia.connect.casual.release.dbzq.m.R;

/**
 * Useful methods to manage dialogs
 */
public class DialogHelper {

	public static void showDialog(AppCompatActivity activity, int dialogIconId,
			int dialogTitleId, int dialogMessageId, int dialogPositiveButtonId,
			int dialogNegativeButtonId, int dialogNeutralButtonId,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener neutralListener, boolean setCancelable) {
		if (activity != null) {
			Log.v("ASG.Log", "Showing DialogBox " + dialogIconId + ": Msg= " + dialogMessageId);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialogStyle)).setCancelable(setCancelable);

			// A title is only set when an icon is also given, so a title id passed with icon 0 is
			// dropped.
			if (dialogIconId != 0) {
				alertDialogBuilder.setIcon(dialogIconId);
				if (dialogTitleId != 0) {
					alertDialogBuilder.setTitle(dialogTitleId);
				}
			}
			// The message is always set, so its id must name a real string resource.
			alertDialogBuilder.setMessage(dialogMessageId);
			// A zero id leaves that button out, and its listener is then ignored.
			if (dialogPositiveButtonId != 0) {
				alertDialogBuilder.setPositiveButton(dialogPositiveButtonId, positiveListener);
			}
			if (dialogNegativeButtonId != 0) {
				alertDialogBuilder.setNegativeButton(dialogNegativeButtonId, negativeListener);
			}
			if (dialogNeutralButtonId != 0) {
				alertDialogBuilder.setNeutralButton(dialogNeutralButtonId, neutralListener);
			}
			alertDialogBuilder.create().show();
		}
	}
}
