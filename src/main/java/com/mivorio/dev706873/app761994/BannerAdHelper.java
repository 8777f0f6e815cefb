/*
 * Holds static banner state: on, paused and secondary switches, two chance thresholds, a failure
 * count and the two current networks. init fills the networks only when one is absent, refresh
 * always replaces both, and reset restores every field to its starting value, so state set by one
 * caller never carries over after it.
 */
package com.mivorio.dev706873.app761994;

import android.app.Activity;

/**
 * The banner networks and the chances AdManager draws against: below primaryChance the primary
 * network, below secondaryChance the secondary one.
 */
final class BannerAdHelper {
    static boolean bannerEnabled = true;
    static boolean bannerPaused = false;
    static boolean secondaryEnabled = true;
    /**
     * The thresholds are percents checked in order; with 70 and 90, a draw of 50 gives the primary
     * network, 75 the secondary one and 95 none.
     */
    static int primaryChance = 70;
    static int secondaryChance = 90;
    static int failureCount = 0;

    private static AdNetworkBase primaryBanner;
    private static AdNetworkBase secondaryBanner;

    static void reset() {
        bannerEnabled = true;
        bannerPaused = false;
        secondaryEnabled = true;
        primaryChance = 70;
        secondaryChance = 90;
        failureCount = 0;
        primaryBanner = null;
        secondaryBanner = null;
    }

    static void init() {
        // If either network is absent, both are replaced, so the pair always comes from the same
        // refresh.
        if (primaryBanner == null || secondaryBanner == null) {
            refresh();
        }
    }

    /**
     * Gives each draw new networks, so no banner network is shared by two containers.
     */
    static void refresh() {
        primaryBanner = new NoOpBannerAd();
        secondaryBanner = new NoOpNativeAd();
    }

    static AdNetworkBase getPrimaryBanner() {
        return primaryBanner;
    }

    static AdNetworkBase getSecondaryBanner() {
        return secondaryBanner;
    }

    static int getBannerCount() {
        // Counts the non-null networks: 2 after init or refresh, 0 after reset.
        return (primaryBanner != null ? 1 : 0) + (secondaryBanner != null ? 1 : 0);
    }

    // Stand-ins: no banner SDK is bundled, so there is no ad view to start, stop, pause, resume
    // or destroy with the screen.
    static void onStart() {
    }

    static void onStop() {
    }

    static void onPause(Activity activity) {
    }

    static void onResume(Activity activity) {
    }

    static void onDestroy(Activity activity) {
    }
}
