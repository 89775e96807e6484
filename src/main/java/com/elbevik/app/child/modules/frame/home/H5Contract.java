/*
 * View contract for the discovery page that also reports whether its fragment is still added and
 * whether its activity has finished.
 */
package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;

/**
 * 发现页（H5）契约：页面由网页加载，视图另报告自身是否仍在。
 */
public interface H5Contract {

    interface H5ContractView extends MvpContract.View2<H5Presenter> {

        boolean isFragmentAdded();

        boolean isActivityFinished();
    }
}
