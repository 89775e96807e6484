/*
 * Presenter for one education item's detail page: it fetches the item, pages through its comments,
 * and adds or deletes comments through FindApi. Every request carries a CommentCallback tagged
 * with an integer request type, and each callback hook branches on that type to choose the view
 * updates. The comments list is filled in place for list responses and read through getComments.
 * After an add or a delete the view receives the request type so it can react.
 */
package com.elbevik.app.child.modules.find.edu;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.find.manager.FindApi;
import com.elbevik.app.child.modules.find.model.EduDetails;
import com.elbevik.app.child.modules.find.model.EduDetailsList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponseInfo;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class EduCommentPresenter extends BasePresenter<EduDetailsContract.View> implements EduDetailsContract.Presenter {

    private Context context;
    private String eduId;
    private String userId;
    /**
     * Shared with the view through getComments, which returns this same instance, so the caller
     * sees each page that is written into it.
     */
    private List<EduDetailsList> comments = new ArrayList<>();
    private FindApi api;

    /**
     * eduId and userId are fixed for the presenter's lifetime and go into every request it sends.
     */
    public EduCommentPresenter(EduDetailsContract.View view, Context context, String eduId, String userId) {
        super(view);
        this.context = context;
        this.eduId = eduId;
        this.userId = userId;
        api = new FindApi();
    }

    public List<EduDetailsList> getComments() {
        return comments;
    }

    @Override
    public void createView() {
        getView().showCommentList();
    }

    @Override
    public void loadPage(boolean isRefresh) {
        // A refresh restarts at page 1; otherwise the page number held by the base class is sent
        // unchanged, since nothing here advances it.
        if (isRefresh) {
            currentPage = 1;
        }
        // 41 selects the comment-list branch. The callback's result type must match
        // getEduCommentList's PageInfo<EduDetailsList>.
        api.getEduCommentList(TAG, eduId, userId, currentPage, new CommentCallback<>(41));
    }

    @Override
    public void loadDetails() {
        // The explicit EduDetails type argument ties this callback to getEduDetail's response, so
        // the cast in the type-40 branch matches what was parsed.
        api.getEduDetail(TAG, eduId, userId, new CommentCallback<EduDetails>(40));
    }

    /**
     * Content is sent as given; on success the view gets a toast and then showMessage(288).
     */
    @Override
    public void addComment(String content) {
        // 288 picks the add-comment branch.
        api.addEduComment(TAG, eduId, userId, content, new CommentCallback<>(288));
    }

    @Override
    public void deleteComment(String commentId, String eduId) {
        // The eduId parameter shadows the field.
        api.deleteEduComment(TAG, commentId, eduId, new CommentCallback<>(289));
    }

    /**
     * One callback class serves all four requests, and requestType decides the branch in each
     * hook; T matters only for the casts in handleResult.
     */
    class CommentCallback<T> extends ApiCallback<ApiResponseInfo<T>> {

        // 40: details, 41: comment list, 288: add comment, 289: delete comment
        private int requestType;

        public CommentCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Only comment-list requests show a loading indicator, but every type dismisses it on
            // success or error.
            if (requestType == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int errorCode, String msg, String url) {
            getView().dismissLoading();
            if (requestType == 41) {
                getView().hideRefresh();
            } else if (requestType == 288) {
                // Only a failed add gets a toast; failures of details (40) and delete (289) just
                // dismiss loading.
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.comment_failure));
            }
        }

        @Override
        public void onResponse(ApiResponseInfo<T> result) {
            handleResult(result);
        }

        public void handleResult(ApiResponseInfo<T> result) {
            // Loading and refresh are both cleared for every request type before branching,
            // including types that never started them.
            getView().dismissLoading();
            getView().hideRefresh();

            if (requestType == 41) {
                // This unchecked cast holds only because type 41 is issued solely with
                // getEduCommentList.
                PageInfo<EduDetailsList> value = (PageInfo<EduDetailsList>) result.getValue();
                // Hands the shared list and the page to the base class's onDataResponse with no
                // cache listener, so comment pages are never written to the database.
                onDataResponse(comments, value, null);
                getView().showCommentList();
                // Load-more is closed after each list response whether the page held rows or not.
                getView().finishLoadMore();

            } else if (requestType == 40) {
                EduDetails value = (EduDetails) result.getValue();
                getView().showDetails(value);

            } else if (requestType == 288) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.comment_success));
                // The view receives the request type, 288 for add or 289 for delete, so one
                // callback can tell the two outcomes apart.
                getView().showMessage(requestType);

            } else if (requestType == 289) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.del_data_success));
                getView().showMessage(requestType);

            }
        }

    }


}
