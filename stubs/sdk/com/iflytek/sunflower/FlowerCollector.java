/* Stand-in for iFlytek's FlowerCollector analytics (vendor jar, no registry serves it): keeps the events
   in memory. */
package com.iflytek.sunflower;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlowerCollector {

    private static final List<String> events = new ArrayList<>();

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
