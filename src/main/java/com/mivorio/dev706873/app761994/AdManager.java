/*
 * Coordinates banner and interstitial ads through static state, driven by activity lifecycle
 * callbacks and the public show methods. For banners, each call rolls a number against
 * BannerAdHelper's percentage chances, lays out fixed views in the current activity and then shows
 * the picked ad. Interstitials go through one network held in a static field.
 * initializeInterstitial2 selects that network through AdNetworkFactory when none is held and asks
 * it whether it can show, and showInterstitial2 shows it only after a timestamp in private
 * SharedPreferences has passed. All state is shared across activities, so the lifecycle callbacks
 * keep currentActivity and an audio broadcast receiver registration in step with the activity
 * being started or stopped.
 */
package com.mivorio.dev706873.app761994;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class AdManager {
    private static BannerAdHelper bannerNetwork = new BannerAdHelper();
    /**
     * The network used for interstitials; it is null until selected, and back press and
     * reselection set it to null.
     */
    private static InterstitialHelperBase interstitialNetwork;
    /**
     * True only after the selected network's shouldShowAd returned true in
     * initializeInterstitial2; showInterstitial2 shows nothing while it is false.
     */
    private static boolean interstitialInitialized = false;
    /**
     * The activity last seen by create or start; receiver handling and destroy handling act only
     * for this activity.
     */
    private static Activity currentActivity = null;
    private static ActivityHooks activityTracker = new ActivityHooks();
    /**
     * Counts consecutive show attempts that found no loaded ad; the fourth one in a row replaces
     * the network.
     */
    private static int notReadyCount = 0;
    private static AdNetworkFactory networkSelector = new AdNetworkFactory();
    private static AdSdkInitializer sdkInitializer = new AdSdkInitializer();
    /**
     * Set when a banner was shown before analytics was ready, so onActivityPaused can log the
     * impression later.
     */
    private static boolean bannerPending = false;
    private static Placeholder placeholder = new Placeholder();

    /**
     * Calls loadAd on the current network and drops it, then clears the not-ready count and the
     * initialized flag and asks AdNetworkFactory for a new network, which may be null. Because the
     * flag is now false, the next showInterstitial2 or onActivityStarted runs initialization
     * again.
     */
    static void resetInterstitialNetwork() {
        if (interstitialNetwork != null) {
            interstitialNetwork.loadAd();
            interstitialNetwork = null;
        }
        notReadyCount = 0;
        interstitialInitialized = false;
        interstitialNetwork = AdNetworkFactory.selectNetwork();
    }

    /**
     * Tracks the new activity and immediately tries to prepare an interstitial network for it.
     */
    static void onActivityCreated(Activity activity) {
        currentActivity = activity;
        initializeInterstitial2(activity);
    }

    /**
     * Runs the static setup of the network factory, SDK initializer, banner helper and activity
     * hooks, then initializes Google Mobile Ads with the given context.
     */
    static void initializeAds(Context appContext) {
        AdNetworkFactory.initialize();
        AdSdkInitializer.init();
        BannerAdHelper.reset();
        ActivityHooks.init();

        if (!"YOUR_ADMOB_APP_ID".equals("")) {
            MobileAds.initialize(appContext, "YOUR_ADMOB_APP_ID");
        }
    }

    /**
     * Shows a banner ad at the default position.
     *
     * @param activity The parent Activity
     * @param container The container to show the ad in
     * @return true if a banner was shown, false if not.
     */
    public static boolean showBanner(Activity activity, ViewGroup container) {
        BannerAdHelper.init();
        return showBannerAt(activity, container, AdPositions.Position.DEFAULT);
    }


    /**
     * Picks a banner network at random and shows its ad at the given position.
     *
     * @return true if a banner was shown, false if not.
     */
    public static boolean showBannerAt(Activity activity, ViewGroup container, int position) {
        BannerAdHelper.init();
        BannerAdHelper adNetwork = AdManager.bannerNetwork;
        boolean result = false;

        AdNetworkBase banner = null;
        // With banners disabled, no banner is picked and the method returns false.
        if (BannerAdHelper.bannerEnabled) {
            Random ran = new Random();
            // x is uniform in 0..99 and is compared with percentage thresholds.
            int x = ran.nextInt(100);
            BannerAdHelper.refresh();

            // Primary wins when x < primaryChance and banners are not paused; otherwise secondary
            // wins only when x < secondaryChance. Example with primaryChance 70 and
            // secondaryChance 90: x 40 picks primary, x 80 picks secondary and x 95 picks none.
            // While paused, the secondary band widens to 0..89.
            if (BannerAdHelper.bannerPaused || x >= BannerAdHelper.primaryChance) {
                if (BannerAdHelper.secondaryEnabled && x < BannerAdHelper.secondaryChance) {
                    banner = BannerAdHelper.getSecondaryBanner();
                }
            } else {
                banner = BannerAdHelper.getPrimaryBanner();
            }
            if (banner != null) {
                // Binds the picked banner to the shared helper, starts it hidden and clears the
                // helper's failure streak.
                banner.owner = adNetwork;
                banner.visible = false;
                BannerAdHelper.failureCount = 0;
            }
        }

        AdSettings adSettings = AdSettings.InstanceHolder.instance;

        if (banner != null) {
            boolean gotActivity = activity != null;
            // Layout and tracking happen only with an activity and at least one banner registered
            // in the helper.
            boolean gotAdNetwork = adNetwork != null && BannerAdHelper.getBannerCount() > 0;
            if (gotActivity && gotAdNetwork) {
                // If analytics is not ready yet, the impression is deferred through bannerPending
                // and logged at the next pause.
                if (AnalyticsHelper.isFlurryReady()) {
                    AnalyticsHelper.trackBannerAd();
                    bannerPending = false;
                } else {
                    bannerPending = true;
                }
                LinearLayout bannerLayout = activity.findViewById(R.id.contentAdLayout);
                if (bannerLayout != null) {
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    if (metrics != null) {
                        int deviceHeight = metrics.heightPixels;
                        int deviceWidth = metrics.widthPixels;

                        // Converts the screen size from pixels to dp by dividing by density.
                        float heightdp = deviceHeight / metrics.density;
                        float widthdp = deviceWidth / metrics.density;

                        // Tall screens get a 90dp banner row and 16dp top padding. For example,
                        // 1920px at density 2.0 is 960dp, which gives a 180px height and 32px
                        // padding.
                        if (Math.round(heightdp) > 720) {
                            ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
                            params.height = Math.round(90f * metrics.density);
                            bannerLayout.setLayoutParams(params);

                            FrameLayout container2 = activity.findViewById(R.id.bannerAdStaticContainer);
                            if (container2 != null) {
                                int padding = Math.round(16f * metrics.density);
                                container2.setPadding(0, padding, 0, 0);
                            }
                        }
                    }
                }

                // The container and divider are shown on every banner display, whatever the screen
                // height.
                FrameLayout container2 = activity.findViewById(R.id.bannerAdStaticContainer);
                if (container2 != null) {
                    container2.setVisibility(View.VISIBLE);
                }

                View v = activity.findViewById(R.id.bannerDivider);
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }

                String backgroundUrl = ThemeAttrs.getString(activity, R.attr.activity_background_image_url);
                int backgroundResId = ThemeAttrs.getDrawableRes(activity, R.attr.activity_background_image_drawable);

                // A gradient scrim is shown only when the theme sets a background image by URL or
                // by drawable.
                if ((backgroundUrl != null && !backgroundUrl.isEmpty()) || backgroundResId != 0) {
                    v = activity.findViewById(R.id.bannerScrim);
                    if (v != null) {
                        v.setBackground(GradientDrawables.getGradientDrawable());
                        v.setVisibility(View.VISIBLE);
                    }
                }

            }
            // showAt runs whenever a banner was picked, even when the layout steps above were
            // skipped; its return value is the method's result.
            result = banner.showAt(activity, container, position);
        }

        return result;
    }

    /**
     * Shows an interstitial ad if one is ready and the display interval has passed,
     * initializing an ad network first if none is initialized.
     *
     * @param onDismiss Handed to the ad network if an ad is shown; run directly if no ad
     *                  is shown. May be null.
     *
     * @return true if an ad was shown, false if not.
     */
    public static boolean showInterstitial2(Activity activity, Runnable onDismiss) {
        boolean free = false;
        // A missing network or a failed initialization triggers one attempt to set one up before
        // the check below.
        boolean initializeFailed = (null == interstitialNetwork || !interstitialInitialized);

        if (initializeFailed) {
            Log.w("AdManager", "showInterstitialAd called without any ad network selected, calling initializeInterstitial() to select one and initialize it...");
            initializeInterstitial2(activity);
        }
        if (interstitialNetwork != null && interstitialInitialized) {
            // if initializeInterstitial2 worked we now have an ad network selected, we check if we are allowed
            // to show it to the user.
            SharedPreferences prefs = activity.getSharedPreferences("com.mivorio.dev706873.app761994.interstitial", Context.MODE_PRIVATE);
            // A missing key reads as -1, so the timer check passes on the very first call.
            long interstitialAdExpiration = prefs.getLong("interstitialAdExpiration", -1L);

            // If our timer has elapsed and an ad is ready to show, show it.
            if (System.currentTimeMillis() > interstitialAdExpiration) {
                // The event is logged each time the timer has passed, whether or not an ad is
                // loaded.
                if (FlurryAgent.isSessionActive()) {
                    Map headers = new HashMap();
                    headers.put("package_name", "com.mivorio.dev706873.app761994");
                    FlurryAgent.logEvent("interstitial_ad", headers);
                }
                if (interstitialNetwork.isLoaded()) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("com.mivorio.dev706873.app761994.interstitial", Context.MODE_PRIVATE).edit();
                    // Blocks further interstitials for 3 minutes (180000 ms) from now.
                    editor.putLong("interstitialAdExpiration", System.currentTimeMillis() + 3 * 60 * 1000L);
                    editor.apply();

                    Random ran = new Random();
                    // nextInt(3) gives 0..2, so the stored event count is 2, 3 or 4.
                    int x = ran.nextInt(3) + 2;
                    editor = activity.getSharedPreferences("com.mivorio.dev706873.app761994.interstitial", Context.MODE_PRIVATE).edit();
                    editor.putInt("interstitialAdEventCount", x);
                    editor.apply();

                    notReadyCount = 0;
                    free = interstitialNetwork.showAd(onDismiss);
                    // The callback now belongs to the network, so it is not run below even if
                    // showAd returns false.
                    onDismiss = null;
                } else {
                    notReadyCount++;
                    // Four not-ready results in a row (a count above 3) replace the network with
                    // another one.
                    if (notReadyCount > 3) {
                        Log.w("AdManager", "Too many not readies in a row, switching to another ad network.");
                        resetInterstitialNetwork();
                    }
                }

            }
        }


        // If runnable is still around (initialize failed or an ad couldn't be displayed) call it.
        if (!free && onDismiss != null) {
            onDismiss.run();
        }

        return free;
    }


    public static void hideInterstitial2() {
        // Intentionally empty.
    }

    static void onActivityStarted(Activity activity) {
        ActivityHooks.onStart();
        BannerAdHelper.onStart();

        // Reinitializes when a different activity starts or when the last initialization failed,
        // and tracks the new activity.
        if (activity != currentActivity || !interstitialInitialized) {
            currentActivity = activity;
            initializeInterstitial2(activity);
        }
        if (activity != currentActivity && !interstitialInitialized) {
            currentActivity = activity;
            initializeInterstitial2(activity);
        }


        // Registers the receiver at most once, on the application context, so that
        // onActivityStopped can unregister it from whichever activity is current; it then clears
        // the field.
        if (currentActivity == activity && interstitialNetwork != null) {
            if (InterstitialHelperBase.adsEnabled && InterstitialHelperBase.audioReceiver == null) {
                IntentFilter filter = new IntentFilter("");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
                activity.getApplicationContext().registerReceiver(InterstitialHelperBase.audioReceiver, filter);
            }
        }
    }

    /**
     * The receiver is unregistered only when the stopping activity is the tracked one. An
     * IllegalArgumentException for a receiver that is not registered is caught, and the field is
     * cleared regardless so that the next start registers a fresh receiver.
     */
    static void onActivityStopped(Activity activity) {
        ActivityHooks.onStop();
        BannerAdHelper.onStop();
        if (currentActivity == activity && interstitialNetwork != null) {
            if (InterstitialHelperBase.audioReceiver != null) {
                try {
                    activity.getApplicationContext().unregisterReceiver(InterstitialHelperBase.audioReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            InterstitialHelperBase.audioReceiver = null;
        }
    }

    // Ads are always enabled.
    static boolean isAdsEnabled() {
        return true;
    }

    /**
     * Logs a banner impression deferred by showBannerAt. The pending flag is cleared even if
     * analytics is still not ready, in which case that impression is dropped.
     */
    static void onActivityPaused(Activity activity) {
        if (bannerPending) {
            if (AnalyticsHelper.isFlurryReady()) {
                AnalyticsHelper.trackBannerAd();
            }
            bannerPending = false;
        }
        ActivityHooks.onPause(activity);
        BannerAdHelper.onPause(activity);
    }

    static void onActivityResumed(Activity activity) {
        ActivityHooks.onResume(activity);
        BannerAdHelper.onResume(activity);
    }

    /**
     * For the tracked activity, tells the interstitial network its ad closed and forgets the
     * activity; the network itself is kept.
     */
    static void onActivityDestroyed(Activity activity) {
        ActivityHooks.onDestroy(activity);
        BannerAdHelper.onDestroy(activity);
        if (currentActivity == activity) {
            if (interstitialNetwork != null) {
                interstitialNetwork.onAdClosed();
            }
            currentActivity = null;
        }
    }

    /**
     * Calls loadAd on the interstitial network and discards it, so the next start or show selects
     * a network again.
     */
    static void onActivityBackPressed(Activity activity) {
        if (null != interstitialNetwork) {
            interstitialNetwork.loadAd();
            interstitialNetwork = null;
            interstitialInitialized = false;
        }
    }




    //==============================================================================================
    // PRIVATE METHODS
    //==============================================================================================

    private static void initializeInterstitial2(Activity activity) {
        // Cleared first so that every path which skips the check leaves the network marked
        // uninitialized.
        interstitialInitialized = false;

        if (null == interstitialNetwork) {
            Log.w("AdManager", "initializeInterstitial called without any ad network selected, calling selectNextInterstitialNetwork()...");
            resetInterstitialNetwork();
        }

        if (interstitialNetwork != null) {
                SharedPreferences prefs = activity.getSharedPreferences("com.mivorio.dev706873.app761994.interstitial", Context.MODE_PRIVATE);
                long interstitialAdExpiration = prefs.getLong("interstitialAdExpiration", -1L);
                long millisToWait = interstitialAdExpiration - System.currentTimeMillis();

                if (millisToWait < (5 * 60 * 1000)) {
                    boolean success = interstitialNetwork.shouldShowAd(activity);

                    if (!success) {
                        Log.w("AdManager", "Initialize failed, calling selectNextInterstitialNetwork");
                        resetInterstitialNetwork();
                        if (null != interstitialNetwork) {
                            success = interstitialNetwork.shouldShowAd(activity);
                        }
                    }
                    interstitialInitialized = success;
                }
        }

    }

}
