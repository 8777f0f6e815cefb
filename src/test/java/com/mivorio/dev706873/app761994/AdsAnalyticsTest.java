/*
 * Robolectric tests for interstitial pacing, banner draws and analytics events, run against a real
 * gallery activity. RecordingFlurryAgent shadows Flurry and collects each logged event as a
 * string. Reflection swaps AdManager's private interstitial network and init flag to reach each
 * branch. setUp and tearDown reset the network, banner settings, event list, log and session flag,
 * because all of them are static and would otherwise carry over between tests. Network switches
 * are counted from AdManager log lines.
 */
package com.mivorio.dev706873.app761994;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingFlurryAgent.class)
public class AdsAnalyticsTest {
    /**
     * The toString of the parameter map that every event carries; each expected event string is
     * its name, a space, then this.
     */
    private static final String PACKAGE = "{package_name=com.mivorio.dev706873.app761994}";

    /** An interstitial network whose readiness and AdState the test sets; one that isn't ready fails to initialize. */
    static final class TestNetwork extends InterstitialHelperBase {
        final int adState;
        /**
         * One flag drives isLoaded, isAvailable and shouldShowAd, so the network is either fully
         * usable or not at all.
         */
        final boolean available;

        TestNetwork(int adState, boolean available) {
            this.adState = adState;
            this.available = available;
        }

        @Override
        protected int getAdState() {
            return adState;
        }

        @Override
        protected boolean shouldShowAd(Activity source) {
            return available;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isLoaded() {
            return available;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }
    }

    /** Counts its runs. */
    static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // setup runs create, start and resume, so this activity has already logged a page view;
        // the next line clears it.
        activity = Robolectric.buildActivity(Gallery133697.class).setup().get();
        RecordingFlurryAgent.events.clear();
        ShadowLog.clear();
        // Starts each test from a fresh interstitial network; networks set through reflection
        // below are undone in tearDown.
        AdManager.resetInterstitialNetwork();
    }

    @After
    public void tearDown() {
        AdManager.resetInterstitialNetwork();
        BannerAdHelper.reset();
        // Restores the shadow's session flag, which two tests set to false.
        RecordingFlurryAgent.sessionActive = null;
    }

    private SharedPreferences interstitialPrefs() {
        // The file where AdManager keeps the interstitial expiry and event count, under the keys
        // read below.
        return activity.getSharedPreferences("com.mivorio.dev706873.app761994.interstitial", Context.MODE_PRIVATE);
    }

    private static long switches() {
        // Each switch to another network logs one line with this prefix under the AdManager tag.
        return ShadowLog.getLogsForTag("AdManager").stream()
                .filter(log -> log.msg.startsWith("Too many not readies")).count();
    }

    @Test
    public void appStartLogsLaunchAndGridPageViewHasNoActivityType() {
        // Drops the events from setUp's activity, so only the second launch is checked.
        RecordingFlurryAgent.events.clear();
        Robolectric.buildActivity(Gallery133697.class).setup();
        // The grid screen has no activity type, so its page view carries only the package map.
        assertTrue(RecordingFlurryAgent.events.contains("page_view " + PACKAGE));
        RecordingFlurryAgent.events.clear();
        // The listener is called directly, and the test expects app_launch and then end_session,
        // in that order and nothing else.
        new SessionStartListener().onSessionStarted();
        AnalyticsHelper.endSession();
        assertEquals("[app_launch " + PACKAGE + ", end_session]", RecordingFlurryAgent.events.toString());
    }

    @Test
    public void noOpInterstitialRunsTheActionAndFourthNotReadySwitchesNetwork() {
        // Kept to compare classes once the network has switched.
        Object network = ReflectionHelpers.getStaticField(AdManager.class, "interstitialNetwork");
        Counter opened = new Counter();
        // The fresh network isn't ready: each of the first three calls returns false and runs the
        // action at once, without a switch.
        for (int call = 1; call <= 3; call++) {
            assertFalse(AdManager.showInterstitial2(activity, opened));
        }
        assertEquals(3, opened.runs);
        assertEquals(0, switches());
        // The fourth not-ready call switches, and the next network must be another AdNetworkBase
        // class.
        AdManager.showInterstitial2(activity, opened);
        assertEquals(4, opened.runs);
        assertEquals(1, switches());
        Object next = ReflectionHelpers.getStaticField(AdManager.class, "interstitialNetwork");
        assertTrue(next instanceof AdNetworkBase && next.getClass() != network.getClass());
        // No ad was shown, so no expiry was stored.
        assertFalse(interstitialPrefs().contains("interstitialAdExpiration"));
        // An interstitial_ad event is logged even though no ad appeared.
        assertTrue(RecordingFlurryAgent.events.contains("interstitial_ad " + PACKAGE));

        RecordingFlurryAgent.events.clear();
        // With no active session, the next call adds no event.
        RecordingFlurryAgent.sessionActive = false;
        AdManager.showInterstitial2(activity, opened);
        assertTrue(RecordingFlurryAgent.events.isEmpty());
    }

    @Test
    public void failedInitializationRetriesWithTheNextNetwork() {
        // A network that isn't ready, together with interstitialInitialized false, makes AdManager
        // try to initialize it and fail.
        ReflectionHelpers.setStaticField(AdManager.class, "interstitialNetwork",
                new TestNetwork(AdState.ON_DISMISS, false));
        ReflectionHelpers.setStaticField(AdManager.class, "interstitialInitialized", false);
        Counter opened = new Counter();
        assertFalse(AdManager.showInterstitial2(activity, opened));
        // The action still runs exactly once after the failed initialization.
        assertEquals(1, opened.runs);
        assertTrue(ShadowLog.getLogsForTag("AdManager").stream()
                .anyMatch(log -> log.msg.startsWith("Initialize failed")));
        // The failed TestNetwork is replaced by one of the factory's networks.
        assertTrue(ReflectionHelpers.getStaticField(AdManager.class, "interstitialNetwork") instanceof AdNetworkBase);
    }

    @Test
    public void shownInterstitialSetsThreeMinuteExpiryAndHandsTheActionToTheNetwork() {
        // A ready network with the init flag already set, so the ad really shows.
        ReflectionHelpers.setStaticField(AdManager.class, "interstitialNetwork",
                new TestNetwork(AdState.ON_DISMISS, true));
        ReflectionHelpers.setStaticField(AdManager.class, "interstitialInitialized", true);
        Counter opened = new Counter();
        long before = System.currentTimeMillis();
        // True means the ad was shown; with ON_DISMISS the action waits for dismissal, so runs
        // stays 0.
        assertTrue(AdManager.showInterstitial2(activity, opened));
        assertEquals(0, opened.runs);
        long expiry = interstitialPrefs().getLong("interstitialAdExpiration", -1);
        // The expiry is the show time plus 180000 ms, three minutes, bracketed by clock readings
        // taken before and after the call.
        assertTrue(expiry >= before + 180000 && expiry <= System.currentTimeMillis() + 180000);
        int count = interstitialPrefs().getInt("interstitialAdEventCount", 0);
        // Only the range of the stored event count is checked, 2 to 4 inclusive.
        assertTrue(count >= 2 && count <= 4);

        // Within the 3 minutes no ad is shown and the action runs at once.
        AdManager.showInterstitial2(activity, opened);
        assertEquals(1, opened.runs);
    }

    @Test
    public void showAdRunsThePendingActionAtMostOnceByAdState() {
        Counter immediate = new Counter();
        TestNetwork network = new TestNetwork(AdState.IMMEDIATE, true);
        // IMMEDIATE runs the action inside showAd, and the later dismissal doesn't run it again.
        assertTrue(network.showAd(immediate));
        network.onAdDismissed();
        assertEquals(1, immediate.runs);

        Counter afterShow = new Counter();
        network = new TestNetwork(AdState.AFTER_SHOW, true);
        // AFTER_SHOW runs it once after showing; dismissal adds no second run.
        network.showAd(afterShow);
        network.onAdDismissed();
        assertEquals(1, afterShow.runs);

        Counter onDismiss = new Counter();
        network = new TestNetwork(AdState.ON_DISMISS, true);
        network.showAd(onDismiss);
        // ON_DISMISS ignores the load failure; of the two dismissals only the first runs the
        // action.
        network.onAdLoadFailed();
        assertEquals(0, onDismiss.runs);
        network.onAdDismissed();
        network.onAdDismissed();
        assertEquals(1, onDismiss.runs);

        Counter onFailure = new Counter();
        network = new TestNetwork(AdState.ON_DISMISS_OR_FAILURE, true);
        network.showAd(onFailure);
        // ON_DISMISS_OR_FAILURE runs the action on the load failure.
        network.onAdLoadFailed();
        assertEquals(1, onFailure.runs);

        Counter unavailable = new Counter();
        network = new TestNetwork(AdState.ON_DISMISS, false);
        // A network that isn't available returns false and runs the action at once, even with
        // ON_DISMISS.
        assertFalse(network.showAd(unavailable));
        assertEquals(1, unavailable.runs);
    }

    @Test
    public void bannerDrawPicksPrimarySecondaryOrNone() {
        LinearLayout row = activity.findViewById(R.id.contentAdLayout);
        // With both thresholds at 0, no draw falls below either, so no banner and no event.
        BannerAdHelper.primaryChance = 0;
        BannerAdHelper.secondaryChance = 0;
        assertFalse(AdManager.showBanner(activity, row));
        assertTrue(RecordingFlurryAgent.events.isEmpty());

        BannerAdHelper.secondaryChance = 100;
        // A secondary chance of 100 picks the secondary network, but while it is disabled no event
        // is logged.
        BannerAdHelper.secondaryEnabled = false;
        AdManager.showBanner(activity, row);
        assertTrue(RecordingFlurryAgent.events.isEmpty());

        BannerAdHelper.secondaryEnabled = true;
        // Re-enabled, the secondary banner shows: one banner_ad event, the container and divider
        // visible, and no scrim under this theme, though the call still returns false.
        assertFalse(AdManager.showBanner(activity, row));
        assertEquals("[banner_ad " + PACKAGE + "]", RecordingFlurryAgent.events.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdStaticContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerDivider).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerScrim).getVisibility());

        BannerAdHelper.secondaryChance = 0;
        BannerAdHelper.primaryChance = 100;
        // Paused, the primary draw logs no event, so the count stays at 1.
        BannerAdHelper.bannerPaused = true;
        AdManager.showBanner(activity, row);
        assertEquals(1, RecordingFlurryAgent.events.size());
        BannerAdHelper.bannerPaused = false;
        // The CONTENT placement logs a second event and also returns false.
        assertFalse(AdManager.showBannerAt(activity, row, AdPositions.Position.CONTENT));
        assertEquals(2, RecordingFlurryAgent.events.size());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void tallScreenBannerRowWithScrimUnderBackgroundImageTheme() {
        // The background-image style is applied before the banner is shown, and the scrim checks
        // depend on it.
        activity.getTheme().applyStyle(R.style.DetailOverrides_UnpinnedWithBackgroundImage, true);
        BannerAdHelper.primaryChance = 100;
        AdManager.showBanner(activity, activity.findViewById(R.id.contentAdLayout));
        float density = activity.getResources().getDisplayMetrics().density;
        // 90 dp converted by the display's density and rounded, the same way UnitConverter does
        // it.
        assertEquals(Math.round(90 * density), activity.findViewById(R.id.contentAdLayout).getLayoutParams().height);
        FrameLayout container = activity.findViewById(R.id.bannerAdStaticContainer);
        assertEquals(Math.round(16 * density), container.getPaddingTop());
        View scrim = activity.findViewById(R.id.bannerScrim);
        assertEquals(View.VISIBLE, scrim.getVisibility());
        // The scrim is visible and its background is the shared gradient drawable.
        assertEquals(GradientDrawables.getGradientDrawable(), scrim.getBackground());
    }

    @Test
    public void bannerEventWaitsForTheSessionUntilPause() {
        // With no session, the banner event is held instead of logged.
        RecordingFlurryAgent.sessionActive = false;
        BannerAdHelper.primaryChance = 100;
        AdManager.showBanner(activity, activity.findViewById(R.id.contentAdLayout));
        assertTrue(RecordingFlurryAgent.events.isEmpty());

        RecordingFlurryAgent.sessionActive = true;
        // The first pause logs the held event; the second finds nothing held, so exactly one event
        // results.
        AdManager.onActivityPaused(activity);
        AdManager.onActivityPaused(activity);
        assertEquals("[banner_ad " + PACKAGE + "]", RecordingFlurryAgent.events.toString());
    }

    @Test
    public void audioReceiverCapturesOnlyWhileAwaitingAPause() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Context context = RuntimeEnvironment.getApplication();
        // Marks the receiver as waiting for a pause broadcast.
        InterstitialHelperBase.awaitingAudio = true;
        // A Playing state leaves the wait open.
        receiver.onReceive(context, new Intent("").putExtra("", PlaybackStates.State.Playing.name()));
        assertTrue(InterstitialHelperBase.awaitingAudio);
        receiver.onReceive(context, new Intent("").putExtra("", PlaybackStates.State.Paused.name()));
        // A Paused state ends the wait, and no audio item is kept here.
        assertFalse(InterstitialHelperBase.awaitingAudio);
        assertNull(InterstitialHelperBase.pausedAudio);
    }
}
