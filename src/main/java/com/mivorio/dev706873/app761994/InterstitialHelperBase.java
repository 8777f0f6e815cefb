/*
 * Base for interstitial ad helpers. Subclasses supply the ad state, loading and availability, and
 * this class decides when a caller's pending action runs relative to the ad. showAd stores the
 * action and runs it at once for the IMMEDIATE or AFTER_SHOW states or when no ad is available;
 * otherwise onAdDismissed or onAdLoadFailed runs it, depending on the state. Each of these paths
 * resets the interstitial network. The class also holds static audio fields that a nested
 * broadcast receiver updates.
 */
package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static boolean adsEnabled = true;
    private Runnable pendingAction;
    
    protected abstract int getAdState();
    protected abstract boolean shouldShowAd(Activity source);
    protected abstract void loadAd();
    protected abstract boolean isLoaded();
    protected abstract boolean isAvailable();

    /**
     * Empty hook that subclasses may override.
     */
    protected void onAdClosed() {
    }

    protected final void onAdDismissed() {
        // An action waiting on dismissal runs here for ON_DISMISS and ON_DISMISS_OR_FAILURE; a
        // load failure releases it only under ON_DISMISS_OR_FAILURE.
        if (getAdState() == AdState.ON_DISMISS || getAdState() == AdState.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.resetInterstitialNetwork();
    }

    protected final void onAdLoadFailed() {
        if (getAdState() == AdState.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.resetInterstitialNetwork();
    }

    /**
     * Clears the action after running it, so a later callback cannot run it twice.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Replaces any action still pending. The return value is isAvailable() at call time, but under
     * IMMEDIATE or AFTER_SHOW the action has already run whatever is returned.
     */
    public final boolean showAd(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (getAdState() == AdState.IMMEDIATE) {
            runPendingAction();
            AdManager.resetInterstitialNetwork();
        }

        boolean adPending = isAvailable();
        if (!adPending || getAdState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdManager.resetInterstitialNetwork();
        }
        return adPending;
    }

    static Context context;
    static AudioItem pausedAudio;
    static boolean awaitingAudio;
    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String stateString = intent.getStringExtra("");
                    PlaybackStates.State state = PlaybackStates.State.valueOf(stateString);
                    switch (state) {
                        case Paused:
                            // Keeps only the first Paused report that arrives after awaitingAudio
                            // is set, then stops waiting.
                            if (awaitingAudio) {
                                pausedAudio = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
