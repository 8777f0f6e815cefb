/*
 * Handles the two shared menu actions. About shows a dialog built from the package's versionName.
 * Up restarts the first class in the activity_000_classes array with CLEAR_TOP and finishes the
 * caller. Both return true, so a menu handler can report the item as consumed.
 */
package com.mivorio.dev706873.app761994;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

final class ActivityNavigator {

    /**
     * Shows the app's name and version.
     */
    static boolean showAbout(AppCompatActivity activity) {
        String version = "";
        // If the package lookup fails, the version stays empty and the dialog still shows.
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    /**
     * Brings the first screen of activity_000_classes back to the front and finishes this one.
     */
    static boolean navigateUp(AppCompatActivity activity) {
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        Intent intent = new Intent();
        // Array entries are relative to the package, so an entry "Foo" becomes the package name
        // plus ".Foo"; an empty array throws here.
        intent.setClassName(activity, activity.getPackageName() + "." + classNames[0]);
        // CLEAR_TOP brings back an existing instance by dropping the screens above it, instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
