/*
 * Shows one visitor and sends the user's accept or refuse decision to the server. createView hands
 * the stored visitor to the view. accept passes the visitor's Id and Number, plus the user and
 * check codes given at construction, to the network layer. An AcceptCallback bound to the same
 * flag then drives the loading message, the result toast and the closing of the screen.
 */
package com.elbevik.app.child.modules.visitor.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.child.modules.visitor.repository.VisitorNetwork;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

/**
 * <p/>
 * 游客签字待接待业务类
 */
public class VisitorAcceptPresenter extends BasePresenter<VisitorAcceptContract.AcceptView>
        implements VisitorAcceptContract.AcceptPresenter {
    private Context context;
    private Visitors visitor;
    private String userCode;
    private String checkCode;

    private VisitorNetwork visitorApi;

    /**
     * Bound to the flag sent with the request, so the result toast matches the decision; on error
     * it only hides the loading message and leaves the screen open.
     */
    class AcceptCallback extends ApiCallback<ApiResponse<String>> {

        private int status;

        public AcceptCallback(int status) {
            this.status = status;
        }

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            getView().dismissLoading();
        }

        @Override
        public void onResponse(ApiResponse<String> response) {
            handleResponse(response);
        }

        public void handleResponse(ApiResponse<String> response) {
            getView().dismissLoading();
            // Any delivered response counts as success because the body is not read; flag 1 picks
            // the accepted text, and any other value, such as 0, picks the refusal text.
            getView().showToast(CommonToast.ToastType.SUCCESS, status == 1 ? context.getString(R.string.visitor_accepted) : context.getString(R.string.visitor_refuse_visit));
            getView().close();
        }
    }

    public VisitorAcceptPresenter(VisitorAcceptContract.AcceptView view, Context context, Visitors visitor, String userCode, String checkCode) {
        super(view);
        this.context = context;
        this.visitor = visitor;
        this.userCode = userCode;
        this.checkCode = checkCode;

        visitorApi = new VisitorNetwork();
    }

    @Override
    public void createView() {
        getView().showVisitor(visitor);
    }

    @Override
    public void accept(int flag) {
        visitorApi.updateVisitSignUser(TAG, visitor.getId(), userCode, checkCode, flag, visitor.getNumber(), new AcceptCallback(flag));
    }
}
