/* Stand-in for Umeng share's UMShareAPI (no registry serves it): one instance per process. Shares finish
   inside ShareAction here, so no result comes back through an activity. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
