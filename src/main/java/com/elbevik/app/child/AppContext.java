package com.elbevik.app.child;

import com.tencent.tinker.loader.app.TinkerApplication;

import app.AppApplicationLike;

public class AppContext extends TinkerApplication {

    /**
     * Tinker application shell; app startup logic is delegated to AppApplicationLike, passed by
     * class name.
     */
    public AppContext() {
        super(15, AppApplicationLike.class.getName());
    }
}
