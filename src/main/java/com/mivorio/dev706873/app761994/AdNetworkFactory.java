/*
 * A static counter alternates the networks: counts 0, 2, 4 give NoOpInterstitialAd, counts 1, 3
 * give NoOpVideoAd, and initialize returns it to 0.
 */
package com.mivorio.dev706873.app761994;

/**
 * Hands AdManager its interstitial networks in turn, so a switch picks another one.
 */
final class AdNetworkFactory {
    private static int selections = 0;

    static void initialize() {
        selections = 0;
    }

    static InterstitialHelperBase selectNetwork() {
        InterstitialHelperBase network = selections % 2 == 0 ? new NoOpInterstitialAd() : new NoOpVideoAd();
        selections++;
        return network;
    }
}
