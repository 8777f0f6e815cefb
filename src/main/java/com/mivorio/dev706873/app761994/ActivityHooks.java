/*
 * Static lifecycle entry points for start, stop, pause, resume and destroy; every body is empty,
 * so any call order has no effect.
 */
package com.mivorio.dev706873.app761994;

import android.app.Activity;

/**
 * Stand-in for the ad SDKs' lifecycle hooks: no ad SDK that needs them is bundled, so each call
 * does nothing.
 */
final class ActivityHooks {
    static void init() {
    }

    static void onStart() {
    }

    static void onStop() {
    }

    static void onPause(Activity activity) {
    }

    static void onResume(Activity activity) {
    }

    static void onDestroy(Activity activity) {
    }
}
