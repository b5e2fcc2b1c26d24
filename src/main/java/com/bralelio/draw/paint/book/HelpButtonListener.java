/*
 * Handles the menu's help button by opening a full-screen help dialog, which gets a
 * HelpCancelListener for its cancel button, then dismissing the menu dialog.
 */
package com.bralelio.draw.paint.book;

import android.app.Dialog;
import android.view.View;

import com.bralelio.draw.paint.R;

final class HelpButtonListener implements View.OnClickListener {
    final CurlActivity activity;
    private final Dialog dialog;

    HelpButtonListener(CurlActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final Dialog popdialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        popdialog.setContentView(R.layout.help);
        popdialog.findViewById(R.id.help_cancel).setOnClickListener(new HelpCancelListener(activity, popdialog));
        popdialog.show();
        // The menu is closed after the help dialog is shown, so only the help dialog stays open.
        dialog.dismiss();
    }
}
