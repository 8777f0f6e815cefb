package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Not ready, at position 0; attach and show return false, so this handler never displays
 * anything.
 */
public final class NoOpSlideHandlerTwo extends AdNetworkBase {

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
