/*
 * Holds a context and an intent and starts that activity only when run() is called, so the launch
 * can be scheduled for later.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {
    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void run() {
        this.context.startActivity(this.intent);
    }
}
