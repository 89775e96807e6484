package com.app.hubert.guide.lifecycle;

/**
 * 引导层所在页面片段的生命周期回调
 */
public interface FragmentLifecycle {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
