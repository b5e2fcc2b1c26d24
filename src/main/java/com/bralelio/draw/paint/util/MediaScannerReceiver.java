/*
 * Receives broadcasts and checks each one's action against the media-scanner-finished action. The
 * scanFinished flag starts out false.
 */
package com.bralelio.draw.paint.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaScannerReceiver extends BroadcastReceiver {
    private boolean scanFinished = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {

        }
    }
}
