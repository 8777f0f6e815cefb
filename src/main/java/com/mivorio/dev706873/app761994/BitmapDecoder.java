/*
 * Decodes an image stream in two passes: the first reads only the bounds, calculateInSampleSize
 * picks a power-of-two reduction from them, and the second decodes the pixels at that reduction.
 * The stream is reset between the passes so the second decode reads it from the start again. The
 * static maxWidth and maxHeight cap the target size when they are set above zero.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {
    static int maxWidth;
    static int maxHeight;

    public static Bitmap decodeSampled(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(is, null, options);

        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;

        try {
            is.reset();
        } catch (IOException e) {

        }

        return BitmapFactory.decodeStream(is, null, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {

        int realHeight = options.outHeight;
        int realWidth = options.outWidth;
        // Limit the requested size to the configured maximum (1024 when unset)
        int maxWidth = BitmapDecoder.maxWidth > 0 ? BitmapDecoder.maxWidth : 1024;
        int maxHeight = BitmapDecoder.maxHeight > 0 ? BitmapDecoder.maxHeight : 1024;
        if (reqWidth > maxWidth) {
            reqWidth = maxWidth;
        }
        if (reqHeight > maxHeight) {
            reqHeight = maxHeight;
        }
        // Calculate inSampleSize
        int inSampleSize = 1;
        // Doubles until both scaled sides fit; for 3000x2000 with a 1024 cap, 1 leaves the height
        // above 1024 and 2 leaves the width at 1500, so 4 is returned.
        while ((realHeight / inSampleSize) > reqHeight
                || (realWidth / inSampleSize) > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
