/*
 * Base request callback that each portal presenter subclasses once per request. Both result paths
 * first fetch the view from the presenter, and drop the result if the view is gone. A successful
 * response goes to ok; a server-side failure or a transport error is shown as an error toast; done
 * then runs in every case that still has a view.
 */
package com.elbevik.app.child.modules.portal.presenter;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

/**
 * 门户各 Presenter 的请求回调: 视图还在时才交给 ok, 失败时提示服务端信息, 最后都走 done。
 */
abstract class Answer<V extends PortalContract.BaseView, T> extends ApiCallback<ApiResponse<T>> {

    private final BasePresenter<V> presenter;

    Answer(BasePresenter<V> presenter) {
        this.presenter = presenter;
    }

    abstract void ok(V view, T value);

    /**
     * Hook for cleanup that must happen whatever the outcome, such as stopping a refresh or a
     * loading dialog; it does nothing by default.
     */
    void done(V view) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(ApiResponse<T> response) {
        V view = presenter.getView();
        if (view == null) {
            return;
        }
        if (response.isOk()) {
            ok(view, response.getValue());
        } else {
            view.showToast(CommonToast.ToastType.ERROR, response.getResultMessage());
        }
        done(view);
    }

    @Override
    public void onError(int errorCode, String errorDetail, String errorBody) {
        V view = presenter.getView();
        if (view != null) {
            view.showToast(CommonToast.ToastType.ERROR, errorDetail);
            done(view);
        }
    }
}
