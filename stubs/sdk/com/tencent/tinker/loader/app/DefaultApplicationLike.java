/* Stand-in for Tinker 1.7/1.8 (no registry serves it): the older package's ApplicationLike; it behaves
   as com.tencent.tinker.entry.DefaultApplicationLike, so TinkerApplication can drive either. */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Intent;

public class DefaultApplicationLike extends com.tencent.tinker.entry.DefaultApplicationLike {

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }
}
