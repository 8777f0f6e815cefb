package com.mivorio.dev706873.app761994;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper for logging Flurry analytics events.
 */
public final class AnalyticsHelper {

  /**
   * Logs a page view event.
   *
   * @param activityType the activity type, omitted from the event if null or empty
   */
  public static void trackPageView(String activityType) {
    // Events are sent only when the same check that isFlurryReady returns passes; otherwise the
    // page view is dropped with no error.
    if  (FlurryAgent.isSessionActive()) {
      Map<String, String> eventParams = new HashMap<String, String>();
      eventParams.put("package_name", "com.mivorio.dev706873.app761994");
      // A null or empty activity type leaves the key out entirely, so the event then carries only
      // package_name.
      if (activityType != null && !activityType.equals("")) {
        eventParams.put("activity_type", activityType);
      }
      FlurryAgent.logEvent("page_view",
          eventParams);
    }
  }

  /**
   * Indicates whether Flurry is ready for logging.
   *
   * @return {@code true} if Flurry is ready, {@code false} otherwise.
   */
  public static boolean isFlurryReady() {
    return FlurryAgent.isSessionActive();
  }

  /**
   * Ends the Flurry session.
   */
  public static void endSession() {
    // Without this check the call is a no-op, so calling endSession more than once is harmless.
    if (FlurryAgent.isSessionActive()) {
      FlurryAgent.onEndSession(MivorioApplication.getInstance());
    }
  }

  /**
   * Logs a banner ad event.
   */
  public static void trackBannerAd() {
    // Like trackPageView, the event is dropped when the check fails.
    if (FlurryAgent.isSessionActive()) {
      Map<String, String> eventParams = new HashMap<String, String>();
      eventParams.put("package_name", "com.mivorio.dev706873.app761994");
      FlurryAgent.logEvent("banner_ad",
          eventParams);
    }
  }

}
