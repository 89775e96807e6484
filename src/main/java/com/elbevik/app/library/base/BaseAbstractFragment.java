/*
 * Base fragment that inflates getLayoutId once and runs initViews, initParams and initData on that
 * first inflation only. Later onCreateView calls return the same root view after detaching it from
 * any former parent. activity and context are refreshed on attach and on view-state restore.
 */
package com.elbevik.app.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseAbstractFragment extends Fragment {
    public final String simpleName = getClass().getSimpleName();

    /**
     * initContext fills these fields: activity is the host, while context is its application
     * context.
     */
    public Activity activity;
    public Context context;
    public View rootView;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void initParams();

    public abstract void initData();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so the init hooks run only once and later calls reuse
        // the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(rootView);
            initParams();
            initData();
        }
        // A reused root view may still belong to its former container. Adding it again without
        // removing it first would throw IllegalStateException.
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initContext();
    }

    /**
     * 初始化Context，获取失败时忽略异常
     */
    public void initContext() {
        // Before attach, getActivity returns null. activity is then set to null, and the
        // NullPointerException from the next line is swallowed, leaving context unchanged.
        try {
            this.activity = this.getActivity();
            this.context = this.getActivity().getApplicationContext();
        } catch (Exception e) {}
    }
}
