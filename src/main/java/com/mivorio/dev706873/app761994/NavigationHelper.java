/*
 * Menu handling and activity lookup for activities. handleMenuItem sends the about item and the
 * home button to ActivityNavigator and returns false for any other id; getActivityIndex finds the
 * current activity's position in a class list resource.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavigationHelper {

    static boolean handleMenuItem(AppCompatActivity activity, MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.about:
                handled = ActivityNavigator.showAbout(activity);
                break;
            case android.R.id.home:
                handled = ActivityNavigator.navigateUp(activity);
                break;
        }

        return handled;
    }

    static int getActivityIndex(Context context) {
        int result = -1;
        String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);

        String currentClassName = context.getClass().getName();
        String packageName = context.getPackageName() + ".";

        // Entries are relative to the package: with package p and entry Main, the full name
        // compared is p.Main; when nothing matches, -1 is returned.
        for (int i = 0, count = classNames.length; i < count; i += 1) {
            String className = packageName + classNames[i];
            if (currentClassName.equals(className)) {
                result = i;
                break;
            }
        }

        return result;
    }
}
