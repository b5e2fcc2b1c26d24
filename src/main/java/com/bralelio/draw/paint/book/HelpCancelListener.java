/*
 * Dismisses the help dialog it was built with when its cancel button is clicked.
 * HelpButtonListener creates it for that dialog.
 */
package com.bralelio.draw.paint.book;

import android.app.Dialog;
import android.view.View;

final class HelpCancelListener implements View.OnClickListener {
    final CurlActivity activity;
    private final Dialog dialog;

    HelpCancelListener(CurlActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
