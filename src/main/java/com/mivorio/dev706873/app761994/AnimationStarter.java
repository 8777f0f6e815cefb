/*
 * Runnable that starts a stored animation on a view it holds only weakly, so a queued starter does
 * not keep the view alive.
 */
package com.mivorio.dev706873.app761994;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts an animation on a given view.
 */
final class AnimationStarter implements Runnable {
  private final WeakReference<View> viewRef;
  private final Animation animation;

  public AnimationStarter(final View view, final Animation animation) {
    this.viewRef = new WeakReference<View>(view);
    this.animation = animation;
  }

  @Override
  public final void run() {
    View view = this.viewRef.get();
    Animation anim = this.animation;
    // Skips silently if the view was collected, no animation was given, or the view is GONE.
    if (view != null && anim != null && view.getVisibility() != View.GONE) {
      view.startAnimation(anim);
    }
  }
}
