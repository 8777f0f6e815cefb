/*
 * Runs once per process. It stores the instance that getInstance hands to context-dependent
 * helpers, starts the ads, then builds the Flurry agent with a session listener.
 */
package com.mivorio.dev706873.app761994;

import android.app.Application;

import com.flurry.android.FlurryAgent;

/**
 * Starts the ads and the Flurry session, and gives the provider and ConnectivityChecker a context.
 */
public class MivorioApplication extends Application {
    /** Placeholder: the app's Flurry API key goes here. */
    static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code reached from the calls below can already use
        // getInstance.
        instance = this;
        AdManager.initializeAds(this);
        new FlurryAgent.Builder()
                .withListener(new SessionStartListener())
                .build(this, FLURRY_API_KEY);
    }
}
