/*
 * Declares a view that shows loading and error states and reports hasContent, plus a callback told
 * when content has been checked.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface ContentCheckContract {

    interface ContentCheckView extends MvpContract.View2<IntegralRankPresenter> {
        void showLoading();
        void hideLoading();
        void showError();
        boolean hasContent();
    }

    interface ContentCheckCallback {
        void onContentChecked();
    }
}
