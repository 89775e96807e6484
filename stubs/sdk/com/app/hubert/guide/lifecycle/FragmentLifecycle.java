/* Stand-in for NewbieGuide 2.x (no registry serves it): the fragment lifecycle events a listener fragment passes on. */
package com.app.hubert.guide.lifecycle;

public interface FragmentLifecycle {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
