package com.mivorio.dev706873.app761994;

/**
 * When an interstitial network runs the action handed to InterstitialHelperBase.showAd.
 */
final class AdState {
    /** At once, before the ad shows. */
    static final int IMMEDIATE = 0;
    /** Right after the ad is shown. */
    static final int AFTER_SHOW = 1;
    /** When the ad is dismissed. */
    static final int ON_DISMISS = 2;
    /** When the ad is dismissed or fails to load. */
    static final int ON_DISMISS_OR_FAILURE = 3;
}
