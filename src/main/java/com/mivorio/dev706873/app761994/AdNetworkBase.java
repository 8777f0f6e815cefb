/*
 * Adapts a banner network to the interstitial contract. Loading does nothing. The ad counts as
 * loaded and available exactly when isReady says so. Every source may show it, and the pending
 * action runs on dismissal or on failure.
 */
package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad network: a banner that AdManager shows at a position, and an interstitial whose readiness
 * is the network's own.
 */
public abstract class AdNetworkBase extends InterstitialHelperBase {
    /** The banner helper that picked this network. */
    BannerAdHelper owner;
    boolean visible;

    protected abstract boolean isReady();

    protected abstract boolean attach(Activity activity, View adContainer);

    public abstract boolean showAt(Activity activity, ViewGroup container, int position);

    protected abstract int getPosition();

    @Override
    protected int getAdState() {
        // A failed load still runs the pending action, as the AdState test shows for this value.
        return AdState.ON_DISMISS_OR_FAILURE;
    }

    @Override
    protected boolean shouldShowAd(Activity source) {
        return true;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isLoaded() {
        return isReady();
    }

    @Override
    protected boolean isAvailable() {
        return isReady();
    }
}
