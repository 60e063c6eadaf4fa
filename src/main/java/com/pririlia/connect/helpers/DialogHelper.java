package com.pririlia.connect.helpers;

import android.content.DialogInterface;
import android.support.v7.app.s;
import android.support.v7.app.t;
import android.util.Log;

import com.pririlia.connect.casual.release.dbzq.m.R;

/**
 * Useful methods to manage dialogs
 */
public class DialogHelper {

	public static void showDialog(t activity, int dialogIconId,
			int dialogTitleId, int dialogMessageId, int dialogPositiveButtonId,
			int dialogNegativeButtonId, int dialogNeutralButtonId,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener neutralListener, boolean setCancelable) {
		// Null activity shows nothing.
		if (activity != null) {
			Log.v("ASG.Log", "Showing DialogBox " + dialogIconId + ": Msg= " + dialogMessageId);
			s alertDialogBuilder = new s(new android.support.v7.view.e(activity, R.style.MyDialogStyle)).a(setCancelable);

			// A title is set only when an icon is given; a title without an icon is dropped.
			if (dialogIconId != 0) {
				alertDialogBuilder.a(dialogIconId);
				if (dialogTitleId != 0) {
					alertDialogBuilder.c(dialogTitleId);
				}
			}
			// Always set, so dialogMessageId must be a valid resource.
			alertDialogBuilder.b(dialogMessageId);
			// A zero id means "no such button".
			if (dialogPositiveButtonId != 0) {
				alertDialogBuilder.c(dialogPositiveButtonId, positiveListener);
			}
			if (dialogNegativeButtonId != 0) {
				alertDialogBuilder.b(dialogNegativeButtonId, negativeListener);
			}
			alertDialogBuilder.a(dialogNeutralButtonId, neutralListener);
			alertDialogBuilder.b().show();
		}
	}
}
