/* Stand-in for MMKV (com.tencent:mmkv-static 1.2.14 is served, but its native library cannot be loaded
   on the JVM host, so MMKV.initialize fails there): each MMKV instance keeps its values in the app's
   SharedPreferences file "mmkv_<id>". As with MMKV, initialize must run before mmkvWithID. */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context appContext;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return preferences.getString(key, null);
    }

    public void removeValueForKey(String key) {
        preferences.edit().remove(key).commit();
    }
}
