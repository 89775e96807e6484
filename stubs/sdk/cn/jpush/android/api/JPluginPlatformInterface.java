/* Stand-in for the JPush client's JPluginPlatformInterface (no registry serves JPush): the vendor-channel
   plugin that activities start, stop and pass results to; with no vendor channel here it does nothing. */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
