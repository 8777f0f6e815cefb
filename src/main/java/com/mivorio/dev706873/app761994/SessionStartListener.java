/*
 * Flurry callback that, when a session starts, tags the session with the package name as a
 * property and logs an app_launch event carrying the same name.
 */
package com.mivorio.dev706873.app761994;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry listener that logs the app launch.
 */
final class SessionStartListener implements FlurryAgentListener {

  @Override
  public final void onSessionStarted() {
    FlurryAgent.addSessionProperty("package_name",
        "com.mivorio.dev706873.app761994");
    // log app launch
    Map<String, String> eventParams = new HashMap<String, String>();
    eventParams.put("package_name", "com.mivorio.dev706873.app761994");
    FlurryAgent.logEvent("app_launch",
        eventParams);
  }
}
