/*
 * Replaces WallpaperManager.setStream in tests. It either throws the exception held in failure, or
 * decodes the stream into the static wallpaper bitmap, which a test then inspects, for example its
 * width.
 */
package com.mivorio.dev706873.app761994;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test stand-in for the device's wallpaper service, keeping the wallpaper last set, or failing with
 * the failure a test sets: Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35
 * lacks and can't load.
 */
@Implements(WallpaperManager.class)
public class RecordingWallpaperManager {
    static Bitmap wallpaper;
    static IOException failure;

    @Implementation
    protected void setStream(InputStream stream) throws IOException {
        // failure is checked before the stream is read, so nothing is decoded and wallpaper keeps
        // its previous value.
        if (failure != null) {
            throw failure;
        }
        wallpaper = BitmapFactory.decodeStream(stream);
    }
}
