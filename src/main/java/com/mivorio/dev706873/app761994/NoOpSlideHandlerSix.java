package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Always reports not ready and position 0; attach and show both refuse by returning false.
 */
public final class NoOpSlideHandlerSix extends AdNetworkBase {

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
