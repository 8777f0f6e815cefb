package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reports not ready and position 0; both attach and show refuse by returning false.
 */
public final class NoOpSlideHandlerThree extends AdNetworkBase {

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected int getPosition() {
        return 0;
    }

    @Override
    protected boolean attach(Activity activity, View rootView) {
        return false;
    }

    @Override
    public boolean showAt(Activity activity, ViewGroup container, int position) {
        return false;
    }
}
