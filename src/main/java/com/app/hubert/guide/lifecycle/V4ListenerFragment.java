/*
 * A fragment that relays its start, stop, view-destroy and destroy callbacks to an optional
 * FragmentLifecycle listener, so other code can follow the lifecycle of whatever hosts it. Each
 * relay runs after the superclass call, and nothing is relayed while the listener is null.
 */
package com.app.hubert.guide.lifecycle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbevik.android.common.util.LogUtils;

/**
 * Forwards the lifecycle of a v4 fragment to a listener.
 */
public class V4ListenerFragment extends Fragment {
    /**
     * Public and also set through setListener; null is allowed and makes every callback a no-op
     * apart from logging.
     */
    @Nullable
    public FragmentLifecycle listener;

    public V4ListenerFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.log("onStart: ");
        if (listener != null)
            listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null)
            listener.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null)
            listener.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("onDestroy: ");
        if (listener != null)
            listener.onDestroy();

    }

    public void setListener(@Nullable FragmentLifecycle listener) {
        this.listener = listener;
    }
}
