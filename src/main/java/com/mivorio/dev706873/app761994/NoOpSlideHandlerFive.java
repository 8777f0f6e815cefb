package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Not ready, at position 0; attach and show each return false, so nothing is ever attached or
 * shown.
 */
public final class NoOpSlideHandlerFive extends AdNetworkBase {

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
