/*
 * Presenter for the discovery web page that keeps its view and the hosting activity. createView
 * and loadData do no work.
 */
package com.elbevik.app.child.modules.frame.home;

import android.app.Activity;

import com.elbevik.app.child.base.BasePresenter;

/**
 * 发现页（H5）：数据全由网页及其 JS 桥取得，本 presenter 只持有视图与所在页面。
 */
public class H5Presenter extends BasePresenter<H5Contract.H5ContractView> {

    private final Activity activity;

    public H5Presenter(H5Contract.H5ContractView view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void createView() {
    }

    /**
     * 网页本身由 initData 加载（地址见 AccountPreferences.getH5Url），此处无需另取数据
     */
    public void loadData() {
    }
}
