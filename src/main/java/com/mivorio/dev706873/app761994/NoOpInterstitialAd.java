package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interstitial network that never loads, attaches or shows: every method returns false, or
 * position 0.
 */
public final class NoOpInterstitialAd extends AdNetworkBase {
    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean attach(Activity activity, View adContainer) {
        return false;
    }

    @Override
    public final boolean showAt(Activity activity, ViewGroup container, int position) {
        return false;
    }

    @Override
    protected final int getPosition() {
        return 0;
    }
}
