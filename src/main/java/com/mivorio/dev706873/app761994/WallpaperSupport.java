/*
 * Answers whether wallpaper can be set and opens the system chooser; both checks go through the
 * application instance, so they need MivorioApplication.onCreate to have run.
 */
package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

final class WallpaperSupport {

    static boolean isWallpaperSupported() {
        // WallpaperManager.isWallpaperSupported exists only from API 23, so earlier releases are
        // treated as supported.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    /**
     * True when an activity answers the system's set-wallpaper intent.
     */
    static boolean canOpenWallpaperChooser() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openWallpaperChooser(Activity activity) {
        // With no activity answering the intent, startActivity throws; canOpenWallpaperChooser is
        // the check for that case.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
