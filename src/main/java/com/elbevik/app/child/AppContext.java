package com.elbevik.app.child;

import com.tencent.tinker.loader.app.TinkerApplication;

public class AppContext extends TinkerApplication {

    /**
     * Tinker application shell; app startup logic is delegated to ChildApplication, passed by
     * class name.
     */
    public AppContext() {
        super(15, ChildApplication.class.getName());
    }
}
