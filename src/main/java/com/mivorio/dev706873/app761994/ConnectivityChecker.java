/*
 * Asks the system ConnectivityManager, reached through the application instance, whether the
 * active network is connected; MivorioApplication.onCreate must have run first.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityChecker {

    /**
     * True when the device has a connected network.
     */
    static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MivorioApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return network != null && network.isConnected();
    }
}
