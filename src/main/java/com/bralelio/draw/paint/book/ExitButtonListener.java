/*
 * Handles the menu's exit button by finishing the book activity, opening the start screen and
 * dismissing the menu dialog.
 */
package com.bralelio.draw.paint.book;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bralelio.draw.paint.StartUp;

final class ExitButtonListener implements View.OnClickListener {
    final CurlActivity activity;
    private final Dialog dialog;

    ExitButtonListener(CurlActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Same order as the home button: finish first, then start the start screen.
        activity.finish();
        activity.startActivity(new Intent(activity, StartUp.class));
        dialog.dismiss();
    }
}
