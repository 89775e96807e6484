/*
 * Base support-library fragment that inflates its layout on every onCreateView and then runs a
 * fixed chain of overridable hooks, all empty by default, so a subclass fills in only the ones it
 * needs. The host Activity and its application context are cached into the paired fields by
 * initContext, which runs from onAttach and again before inflation, so every hook sees them
 * already set.
 */
package com.elbevik.app.library.support.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类（support库）：onCreateView中加载布局，然后依次调用
 * initViews(View)（绑定视图、创建Presenter）、initView(View)、initData()和监听设置。
 */
public abstract class BaseFragment extends Fragment {

    /** 页面统计用的页面名 */
    protected final String pageName = getClass().getSimpleName();
    protected final String TAG = pageName;
    protected Activity activity;
    protected Activity mActivity;
    /** 所在的 Activity */
    protected Context context;
    protected Context mContext;
    /** 应用 Context */
    protected Context mAppContext;
    protected View rootView;

    protected int getLayoutId() {
        return 0;
    }

    /** 旧名：getLayoutId 不大于0时用它 */
    protected int getLayoutResId() {
        return 0;
    }

    protected void initViews(View view) {
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initContext();
        // getLayoutId wins only when positive; otherwise getLayoutResId is used, e.g.
        // getLayoutId() 0 and getLayoutResId() R.layout.x picks R.layout.x.
        int layoutId = getLayoutId() > 0 ? getLayoutId() : getLayoutResId();
        // 每次都重新加载：视图销毁时子类会解除绑定
        rootView = inflater.inflate(layoutId, container, false);
        // The hooks run in this order: initViews, initView, initData, then the three listener
        // hooks, so listener setup can rely on the views and data already being prepared.
        initViews(rootView);
        initView(rootView);
        initData();
        initListeners();
        initListener();
        bindListeners();
        return rootView;
    }

    public void initContext() {
        Activity host = getActivity();
        // When the fragment is not attached, getActivity returns null and the fields keep their
        // earlier values instead of being cleared.
        if (host != null) {
            activity = host;
            mActivity = host;
            context = host;
            mContext = host;
            mAppContext = host.getApplicationContext();
        }
    }
}
