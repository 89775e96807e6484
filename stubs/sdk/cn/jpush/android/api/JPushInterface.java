/* Stand-in for the JPush Android client (no registry serves it): keeps the alias, the tags and a
   registration id given at init (kept in the app's preferences, as a device keeps its id); it delivers
   no message by itself. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean pushStopped = true;
    private static int latestNotificationNumber;
    private static String registrationId = "";
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Registers this device: the id is made once and kept in the preferences "jpush".
     */
    public static synchronized void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        registrationId = sp.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", registrationId).apply();
        }
        pushStopped = false;
        if (debugMode) {
            Log.d(TAG, "init registrationId=" + registrationId);
        }
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    /** The alias last set, as the push server would hold it. */
    public static synchronized String getAlias() {
        return alias;
    }

    /** The tags last set, as the push server would hold them. */
    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
