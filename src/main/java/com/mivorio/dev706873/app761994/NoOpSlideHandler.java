package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Always reports itself not ready, at position 0. Attach and show both return false, so nothing
 * appears.
 */
public final class NoOpSlideHandler extends AdNetworkBase {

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
