package com.elbevik.app.library.base;

import com.elbevik.app.library.support.manager.AppManager;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import android.support.v7.app.AppCompatActivity;

import com.elbevik.android.common.util.helper.ActivityUnbinder;

/**
 * Activity基类
 */
public abstract class BaseAbstractActivity extends AppCompatActivity {
    public final String simpleName = getClass().getSimpleName();
    /**
     * Always holds the application context, never this Activity, so it cannot show dialogs or
     * start activities for a result.
     */
    public Context context;
    /** 子类沿用的几个名字：mAppContext/appContext 同 context（应用 Context），activity/mActivity/mContext 为本 Activity */
    protected Context mAppContext;
    protected Context appContext;
    protected Context mContext;
    protected android.app.Activity activity;
    protected android.app.Activity mActivity;
    protected final String TAG = simpleName;
    protected final String className = getClass().getName();

    /**
     * 布局资源ID，大于0时才会设置内容视图
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 旧名：getLayoutId 不大于0时用它
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * 初始化参数
     */
    public void initParams(Bundle savedInstanceState) {

    }

    /**
     * 初始化UI控件
     */
    protected void initViews() {
    }

    /**
     * 初始化数据，就是加载数据
     */
    protected void initData() {
    }

    /** 绑定视图（ButterKnife）、创建 Presenter：在 initParams 之前 */
    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initialize(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void setupViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /** 设置监听：在数据之后 */
    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void setListener() {
    }

    protected void initEvent() {
    }

    /**
     * Runs in a fixed order: register in ActivityStack, set context, set the layout, then
     * initParams, initViews and initData. By the time initViews runs, context and the content view
     * are already set. Hooks of the older names run in the same places: initViews(Bundle) (binding
     * and presenter) before initParams, the other view hooks with initViews, initData(Bundle) with
     * initData, and the listener hooks last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        initContext();
        int layoutId = getLayoutId() > 0 ? getLayoutId() : getLayoutResId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        initViews(savedInstanceState);
        initParams(savedInstanceState);
        initialize(savedInstanceState);
        initView(savedInstanceState);
        setupViews(savedInstanceState);
        initViews();
        initData(savedInstanceState);
        initData();
        initListeners();
        initListener();
        bindListeners();
        setListeners();
        setListener();
        initEvent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
        super.onSaveInstanceState(outState, persistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unbinds and leaves AppManager before super.onDestroy, which undoes the registration made
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        ActivityUnbinder.unbind(this);
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化Context，获取失败时忽略异常
     */
    public void initContext() {
        try {
            this.context = this.getApplicationContext();
            this.mAppContext = this.context;
            this.appContext = this.context;
            this.mContext = this;
            this.activity = this;
            this.mActivity = this;
        } catch (Exception e) {}
    }
}
