package com.bralelio.draw.paint.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Utility methods used for Rate This App and Share Image
 */
public final class MarketShareUtils {

    /**
     * Launches the Android Market to this app's details page. If there is no network connection,
     * displays a Toast instead.
     *
     * @param context context from which Market is launched
     */
    public static void rateApp(final Context context) {
        if (isNetworkAvailable(context)) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        } else
            Toast.makeText(context, "Error in Network Connection", Toast.LENGTH_LONG)
                    .show();
    }

    /**
     * This method shares an image to other apps like Facebook, Email etc
     *
     * @param fileLoc  location of the image to be shared
     * @param activity activity from which share is called
     * @param context  context from which Market is launched
     */
    public static void shareImage(File fileLoc, Activity activity, Context context) {

        // Sharing is gated on connectivity even though the file is local; offline, only a Toast is
        // shown.
        if (isNetworkAvailable(context)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileLoc));
            // The chooser lets the user pick the receiving app each time.
            activity.startActivity(Intent.createChooser(share, "Share Image"));
        } else
            Toast.makeText(context, "Error in Network Connection..please check connectivity status", Toast.LENGTH_LONG)
                    .show();
    }

    /**
     * Checking network connectivity
     *
     * @return boolean status of the network connection
     */
    private static boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network; reading it needs the ACCESS_NETWORK_STATE
        // permission.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Opens the Developer's page in Android Market.
     *
     * @param context context from which Market is launched
     */
    public static void openDeveloperPage(final Context context) {
        if (isNetworkAvailable(context)) {
            // Searches the store for every app from the named publisher.
            Intent intent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else
            Toast.makeText(context, "Error in Network Connection", Toast.LENGTH_LONG)
                    .show();

    }
}
