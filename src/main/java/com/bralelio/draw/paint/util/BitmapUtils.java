package com.bralelio.draw.paint.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Utility for Bitmap.We are using one for performance by sampling Bitmap
 *
 */
public final class BitmapUtils {

    /**
     * This method reduces the original image to a lower quality image
     * @param imageLoc path of the image that needs to be scaled
     */
    public static Bitmap decodeSampledBitmap(String imageLoc) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Decode bounds
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(imageLoc, options);

        final int height = options.outHeight;
        final int width = options.outWidth;

        // Default: no sampling
        int inSampleSize = 1;

        /** Figure out image sizing - Low Quality **/

        if (height > 250 || width > 200) {

            final int heightRatio = Math.round(height / 250f);
            final int widthRatio = Math.round(width / 200f);

            // The smaller ratio keeps both sides near or above the 200x250 target; e.g. 1000 high
            // by 600 wide gives 4 and 3, so 3. The decoder rounds down to a power of two, and
            // values below 1 act as 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Decode the low quality bitmap
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imageLoc, options);
    }


}
