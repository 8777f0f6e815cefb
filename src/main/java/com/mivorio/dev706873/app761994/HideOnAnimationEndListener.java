/*
 * Animation listener that sets a view to GONE when the animation ends. The view is held weakly, so
 * a pending animation does not keep it alive; if it was collected, the end callback does nothing.
 */
package com.mivorio.dev706873.app761994;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final WeakReference<View> viewReference;
    final int visibility;

    public HideOnAnimationEndListener(View view) {
        this.viewReference = new WeakReference<>(view);
        this.visibility = View.GONE;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = viewReference.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
