/*
 * Handles the menu's details button by showing the name, absolute path and byte size of the
 * picture on the current page, then closing the menu dialog.
 */
package com.bralelio.draw.paint.book;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.bralelio.draw.paint.R;
import com.bralelio.draw.paint.ui.TextViewPlus;

import java.io.File;

final class DetailsButtonListener implements View.OnClickListener {
    final CurlActivity activity;
    private final Dialog dialog;

    DetailsButtonListener(CurlActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Uses the same index-to-path rule as the share buttons. The cover (index 0) and any index
        // past the last picture only show a toast.
        if (activity.curlView.getCurrentIndex() - 1 < 0 || activity.curlView.getCurrentIndex() - 1 > activity.pagePaths.size() - 1) {
            Toast.makeText(activity, "No details are available for this page", Toast.LENGTH_SHORT).show();
        } else {
            File f = new File(activity.pagePaths.get(activity.curlView.getCurrentIndex() - 1));
            final Dialog d = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            d.setContentView(R.layout.details);
            TextViewPlus filename = ((TextViewPlus) d.findViewById(R.id.file_name));
            TextViewPlus filepath = ((TextViewPlus) d.findViewById(R.id.file_path));
            TextViewPlus filesize = ((TextViewPlus) d.findViewById(R.id.file_size));
            filename.setText("File Name: " + f.getName());
            filepath.setText("Path: " + f.getAbsolutePath());
            // File.length gives the size in bytes, and 0 if the file no longer exists.
            filesize.setText("Size: " + f.length() + " bytes");
            d.findViewById(R.id.detail_close).setOnClickListener(new DetailCloseListener(activity, d));
            d.show();
        }
        // The menu dialog is dismissed in both branches, after any details dialog has been shown.
        dialog.dismiss();
    }
}
