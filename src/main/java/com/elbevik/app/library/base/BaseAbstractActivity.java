package com.elbevik.app.library.base;

import manager.ActivityStack;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import unbinder.ActivityUnbinder;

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

    /**
     * 布局资源ID，大于0时才会设置内容视图
     */
    public abstract int getLayoutId();

    /**
     * 初始化参数
     */
    public void initParams(Bundle savedInstanceState) {

    }

    /**
     * 初始化UI控件
     */
    public abstract void initViews();

    /**
     * 初始化数据，就是加载数据，子类必须实现这个函数
     */
    public abstract void initData();

    /**
     * Runs in a fixed order: register in ActivityStack, set context, set the layout, then
     * initParams, initViews and initData. By the time initViews runs, context and the content view
     * are already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        initContext();
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initParams(savedInstanceState);
        initViews();
        initData();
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
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initContext();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unbinds and leaves ActivityStack before super.onDestroy, which undoes the registration made
     * in onCreate.
     */
    @Override
    public void onDestroy() {
        ActivityUnbinder.unbind(this);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化Context，获取失败时忽略异常
     */
    public void initContext() {
        try {
            this.context = this.getApplicationContext();
        } catch (Exception e) {}
    }
}
