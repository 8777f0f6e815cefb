package com.mivorio.dev706873.app761994;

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
 * Test spy on Flurry: records each event the app logs, then hands it to the real SDK.
 */
@Implements(FlurryAgent.class)
public class RecordingFlurryAgent {
    static final List<String> events = new ArrayList<>();

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String id, Map<String, String> params) {
        events.add(id + " " + new TreeMap<>(params));
        return Shadow.directlyOn(FlurryAgent.class, "logEvent",
                ClassParameter.from(String.class, id), ClassParameter.from(Map.class, params));
    }
}
