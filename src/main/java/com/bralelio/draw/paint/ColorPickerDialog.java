/*
 * Shows a color picker in a dialog, starting from the given color, and passes the chosen color to
 * the listener when OK is pressed. The picker is centred in a full-size grey RelativeLayout. Both
 * buttons share one click listener that switches on which button was pressed.
 */
package com.bralelio.draw.paint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.RelativeLayout;

@SuppressWarnings("deprecation")
public final class ColorPickerDialog extends AlertDialog {	
	private final OnColorChangedListener callback;
	private ColorPicker picker;	

    /**
     * Shared by both buttons. It reads the color from the picker field that the constructor fills,
     * so it must only fire after construction.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
    
        @Override
        public final void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            { 
            	// Only the positive button reports a color, and Cancel reports nothing. This
            	// branch does not call dismiss itself.
            	case BUTTON_POSITIVE: int color = picker.getColor();
            		callback.onColorChanged(color);
					break;
				case BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
            }
        }
    };

	public interface OnColorChangedListener 
	{
		void onColorChanged(int color);
	}

	public ColorPickerDialog(Context ctx, int color, OnColorChangedListener onColorChanged) {
	    // The dialog uses the wallpaper-settings light theme, while the layout and picker are
	    // built from the original context.
	    super(new ContextThemeWrapper(ctx, android.R.style.Theme_Light_WallpaperSettings));

	    callback = onColorChanged;
	    RelativeLayout layout = new RelativeLayout(ctx);	    
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    picker = new ColorPicker(ctx);
	    picker.setColor(color);
	    layout.addView(picker, params);
	    layout.setBackgroundColor(0xFFD0D0D0);
	    setButton(BUTTON_POSITIVE, ctx.getString(android.R.string.ok), buttonListener);
	    setButton(BUTTON_NEGATIVE, ctx.getString(android.R.string.cancel), buttonListener);
	    setView(layout);
	}
}
