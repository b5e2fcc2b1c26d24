/*
 * Dismisses the dialog it was built with when clicked. DetailsButtonListener attaches it to the
 * close button of the file-details dialog.
 */
package com.bralelio.draw.paint.book;

import android.app.Dialog;
import android.view.View;

final class DetailCloseListener implements View.OnClickListener {
    final CurlActivity activity;
    private final Dialog dialog;

    DetailCloseListener(CurlActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
