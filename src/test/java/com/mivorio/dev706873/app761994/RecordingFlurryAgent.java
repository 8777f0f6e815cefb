/*
 * Replaces three static FlurryAgent methods for tests that list this class as a shadow. logEvent
 * and onEndSession append a string to events and then run the SDK's real code. isSessionActive
 * answers from sessionActive when a test has set it.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test spy on Flurry: records each event and session end the app asks for, then hands it to the
 * real SDK. A test may set sessionActive; while it is null, the SDK answers.
 */
@Implements(FlurryAgent.class)
public class RecordingFlurryAgent {
    static final List<String> events = new ArrayList<>();
    /**
     * Boxed so that null can mean the value is not overridden.
     */
    static Boolean sessionActive;

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String id, Map<String, String> params) {
        // Copying params into a TreeMap sorts the keys, so the recorded string is stable. Tests
        // can then match a string such as "page_view {activity_type=Photo, ...}" exactly.
        events.add(id + " " + new TreeMap<>(params));
        // directlyOn runs the real FlurryAgent method rather than this shadow, so recording
        // doesn't change what the SDK returns.
        return Shadow.directlyOn(FlurryAgent.class, "logEvent",
                ClassParameter.from(String.class, id), ClassParameter.from(Map.class, params));
    }

    @Implementation
    protected static boolean isSessionActive() {
        return sessionActive != null ? sessionActive : Shadow.<Boolean, FlurryAgent>directlyOn(FlurryAgent.class, "isSessionActive");
    }

    @Implementation
    protected static void onEndSession(Context context) {
        events.add("end_session");
        Shadow.directlyOn(FlurryAgent.class, "onEndSession", ClassParameter.from(Context.class, context));
    }
}
