/* Stand-in for Umeng analytics' MobclickAgent (no registry serves it): keeps the counted events and the
   pages in memory; nothing is sent anywhere. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static final List<String> events = new ArrayList<>();
    private static final Set<String> openPages = new LinkedHashSet<>();
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static boolean catchUncaughtExceptions = true;
    private static long sessionContinueMillis = 30000L;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** An event with a label is kept as "eventId:label". */
    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }

    public static synchronized void onPageStart(String pageName) {
        openPages.add(pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        openPages.remove(pageName);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The events counted so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
