/*
 * Static helpers that send the user to store and web pages and share a screenshot of the app. Each
 * open or rate method logs a Firebase Analytics event with VALUE 1, then starts an ACTION_VIEW
 * intent for a URL taken from a private getter or a string resource. shareScreenshot has
 * saveScreenshot write the bitmap as a JPEG. It wraps the file in a content URI on API 22+ or a
 * file URI below that, and opens a share chooser carrying the store link. When no URI is obtained,
 * only text is shared. No state is kept between calls.
 */
package com.pririlia.connect.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

////////////////////////////////////////////////////////////////////////////////////////////////////
//// AppPromoHelper class
////////////////////////////////////////////////////////////////////////////////////////////////////

public class AppPromoHelper {

    private static String getDeveloperUrl() {
        final String uriToMyGooglePlayPage; // Developer page
        if ("release".equalsIgnoreCase("release")) {
            // 1 - Release build
            uriToMyGooglePlayPage = "https://play.google.com/store/apps/developer?id=ExampleStudio";
        } else {
            // 2 - Other build types
            uriToMyGooglePlayPage = "https://play.google.com/store/search?q=evertygo&c=apps&hl=fr";
        }
        return uriToMyGooglePlayPage;
    }

    /**
     * Builds the details URL from the running package name, so the link follows whatever
     * applicationId the installed app has; rateApp and shareScreenshot both use it.
     */
    private static String getPlayStoreUrl(Context context) {
        final String uriToCurrentGooglePlayPage; // App Page
        if ("release".equalsIgnoreCase("release")) {
            // 1 - Release build
            uriToCurrentGooglePlayPage = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        } else {
            // 2 - Other build types
            if ("free".equalsIgnoreCase("casual")) {
                uriToCurrentGooglePlayPage = "https://play.google.com/store/apps/details?id=com.imperihome.lite";
            } else {
                uriToCurrentGooglePlayPage = "https://play.google.com/store/apps/details?id=com.imperihome.lite.unlockerpro";
            }
        }
        return uriToCurrentGooglePlayPage;
    }

    private static String getPaidFlavorUrl() {
        final String uriToMyPaidFlavorGooglePlayPage; // Paid flavor page
        if ("release".equalsIgnoreCase("release")) {
            // 1 - Release build
            uriToMyPaidFlavorGooglePlayPage = "https://play.google.com/store/apps/details?id=com.pririlia.connect.paid.release";
            Log.v("ASG.Log", "UriToMyPaidFlavorGooglePlayPage = " + uriToMyPaidFlavorGooglePlayPage);
        } else {
            // 2 - Other build types
            uriToMyPaidFlavorGooglePlayPage = "https://play.google.com/store/apps/details?id=com.imperihome.lite.unlockerpro";
        }
        return uriToMyPaidFlavorGooglePlayPage;
    }

    /**
     * The analytics event is logged before the intent starts; if no app can handle the URL,
     * startActivity throws ActivityNotFoundException, which is not caught here and reaches the
     * caller.
     */
    public static void openDeveloperPage(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.VALUE, 1);
        mFirebaseAnalytics.logEvent("ASG_Page", bundle);
        Log.v("ASG.Log.Analytics", "ASG_Page");

        String uri = getDeveloperUrl();
        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(uri));
        context.startActivity(myWebLink);
    }

    public static void openTutorial(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.VALUE, 1);
        mFirebaseAnalytics.logEvent("Tutorial", bundle);
        Log.v("ASG.Log.Analytics", "Tutorial");

        // Unlike the other pages, this URL comes from the fwk_url_tutorial string resource, so it
        // can vary by locale or resource set.
        String uri = context.getResources().getString(R.string.fwk_url_tutorial);
        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(uri));
        context.startActivity(myWebLink);
    }

    public static void rateApp(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.VALUE, 1);
        mFirebaseAnalytics.logEvent("Rate_Me", bundle);
        Log.v("ASG.Log.Analytics", "Rate_Me");

        String uri = getPlayStoreUrl(context);
        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(uri));
        context.startActivity(myWebLink);
    }

    public static void openPaidFlavorPage(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.VALUE, 1);
        mFirebaseAnalytics.logEvent("Paid_Flavor_Page", bundle);
        Log.v("ASG.Log.Analytics", "Paid_Flavor_Page");

        String uri = getPaidFlavorUrl();
        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
        myWebLink.setData(Uri.parse(uri));
        context.startActivity(myWebLink);
    }

    /**
     * Sends an ACTION_SEND chooser whose text is the store link with a referrer, attaching the
     * screenshot as a JPEG when it could be saved and exposed; the calling activity's class name
     * is logged as the share source.
     */
    public static void shareScreenshot(AppCompatActivity activity, Bitmap bitmap) {
        Uri uriScreenShot = null;
        File fileScreenShot = null;
        try {
            //create jpeg to attach to share intent
            fileScreenShot = saveScreenshot(activity, bitmap);

            if (fileScreenShot != null) {
                Log.v("ASG.Log", "fileScreenShot.getPath() = " + fileScreenShot.getPath());
                Log.v("ASG.Log", "fileScreenShot.getCanonicalPath() = " + fileScreenShot.getCanonicalPath());

                // This version check must match the one in saveScreenshot: on API 22+ the file
                // sits in the private cache dir and must go through a FileProvider content URI,
                // while older versions write to the external app dir, which a plain file URI can
                // reach.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // $applicationId.fileprovider has to be in the provider authorities
                    // declaration in the AndroidManifest.xml
                    String PACKAGE = activity.getPackageName();
                    uriScreenShot = FileProvider.getUriForFile(activity, PACKAGE + ".fileprovider", fileScreenShot);
                    Log.v("ASG.Log", "uriScreenShot path with FileProvider = " + uriScreenShot.getPath());
                } else {
                    uriScreenShot = Uri.fromFile(fileScreenShot);
                    Log.v("ASG.Log", "uriScreenShot path with API < 22 = " + uriScreenShot.getPath());
                }
            }
        } catch (java.lang.Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }

        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        String mimeType = "text/plain";

        // Only with an attachment is the type switched to image/jpeg and read permission granted,
        // so the receiving app can open the content URI.
        if (uriScreenShot != null) {
            i.putExtra(android.content.Intent.EXTRA_STREAM, uriScreenShot);
            mimeType = "image/jpeg";
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        i.setType(mimeType);
        i.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.fwk_look_at_this_nice_app));
        // Starts with '&' because getPlayStoreUrl already holds "?id=...", and its inner
        // separators are percent-encoded so utm_source and utm_campaign stay inside the single
        // referrer value.
        String referrer = "&referrer=utm_source%3DAppConnect%26utm_campaign%3DShare";
        i.putExtra(Intent.EXTRA_TEXT, getPlayStoreUrl(activity) + referrer);

        // Firebase
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        // Logged as SELECT_CONTENT with the activity's simple class name as item id, so shares can
        // be told apart by screen.
        String EVENT_NAME = "Share from";
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EVENT_NAME);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activity.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        Log.v("ASG.Log.Analytics", FirebaseAnalytics.Event.SELECT_CONTENT + ": " + EVENT_NAME + " " + activity.getClass().getSimpleName());

        // The file is not deleted now because the chosen app reads it after this method returns;
        // deleteOnExit only defers removal to VM shutdown.
        if (fileScreenShot != null) {
            fileScreenShot.deleteOnExit();
        }
        activity.startActivity(Intent.createChooser(i, null));
    }

    /**
     * Uses a fixed file name, so each call overwrites the previous screenshot; returns null when
     * external storage is not mounted below API 22 or when writing throws IOException.
     */
    private static File saveScreenshot(AppCompatActivity activity, Bitmap bitmap) {
        // Create a path where we will place our picture
        File pictureFile = null;
        String IMAGE_FILE_NAME = "com.pririlia.connect.screenshot.jpg";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Use an "images" sub-directory of the app's cache directory
                File file = new File(activity.getCacheDir(), "images");
                // The mkdirs result is ignored; if the folder can't be made, opening the stream
                // throws IOException and the method returns null.
                file.mkdirs(); // if folder doesn't exist yet
                pictureFile = new File(file, IMAGE_FILE_NAME);
            } else {
                // External storage state check
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
                    // getExternalFilesDir(null): the app-specific directory on external storage
                    pictureFile = new File(activity.getExternalFilesDir(null), IMAGE_FILE_NAME);
                }
            }

            if (pictureFile != null) {
                // try-with-resources closes the stream even if compress throws; 90 is the JPEG
                // quality on the 0–100 scale.
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                }

                Log.v("ASG.Log", "Just created fileScreenShot.getPath() = " + pictureFile.getPath());
                Log.v("ASG.Log", "Just created fileScreenShot.getCanonicalPath() = " + pictureFile.getCanonicalPath());
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return pictureFile;
    }
}
