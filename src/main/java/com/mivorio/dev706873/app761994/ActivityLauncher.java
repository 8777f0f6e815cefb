/*
 * Routes every screen-to-screen start through the interstitial check by wrapping the intent in a
 * runnable that AdManager runs once the check is done.
 */
package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {

    /**
     * Starts the intent once the interstitial check is done: at once when no ad is shown, else
     * when the ad is dismissed.
     */
    static void launch(Activity activity, Intent intent) {
        AdManager.showInterstitial2(activity, new StartActivityRunnable(activity, intent));
    }
}
