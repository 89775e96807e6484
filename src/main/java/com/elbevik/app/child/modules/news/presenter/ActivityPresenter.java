/*
 * Runs the network actions of a news or activity detail screen for one item: loading its comments
 * page by page, posting a comment, praising it and deleting it, chosen by an integer request code.
 * Each call goes through Answer, which drops the reply once the view is gone, hands a successful
 * value to the action's ok, shows the server's message otherwise, and then runs done. The comment
 * list given to the constructor is filled in place by onDataResponse.
 */
package com.elbevik.app.child.modules.news.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.news.model.Activitis;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageList;

import java.util.List;

/**
 * 新闻 / 活动详情: 按请求码取评论 (25)、评论 (32)、点赞 (34)、删除 (36)。
 */
public class ActivityPresenter extends BasePresenter<ActivityContract.ActivityView> {

    private final Activitis item;
    private final List<Comment> comments;
    private final NewsApi api = new NewsApi();
    /**
     * Starts true, so the first comment load asks for page one.
     */
    private boolean refresh = true;

    public ActivityPresenter(ActivityContract.ActivityView view, Context context, String school, String userId,
                             String classOrType, String username, Activitis item, List<Comment> comments) {
        super(view);
        this.item = item;
        this.comments = comments;
    }

    @Override
    public void createView() {
    }

    /** true 从第 1 页重新取评论, false 取下一页。 */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Forwards its argument unchanged, so passing true here also means reloading from page one.
     */
    public void setLoadMore(boolean refresh) {
        setRefresh(refresh);
    }

    public void sendRequest(int code, String content) {
        request(code, content);
    }

    public void request(int code, String content) {
        // Without an item there is no id to send, so every code is ignored.
        if (item == null) {
            return;
        }
        // Codes other than 25, 32, 34 and 36 match no case and do nothing; content is used only by
        // 32.
        switch (code) {
            case 25:
                loadComments();
                break;
            case 32:
                api.comment(TAG, item.getId(), content, new Answer<Comment>() {
                    @Override
                    void ok(ActivityContract.ActivityView view, Comment value) {
                        view.addComment(value);
                    }
                });
                break;
            case 34:
                api.zan(TAG, item.getId(), new Answer<Integer>() {
                    @Override
                    void ok(ActivityContract.ActivityView view, Integer value) {
                        view.onPraiseSuccess();
                        // The server's new count replaces the locally bumped one.
                        if (value != null) {
                            view.showZanCount(value);
                            view.onApprovalSuccess(value);
                        }
                    }
                });
                break;
            case 36:
                api.delete(TAG, item.getId(), new Answer<String>() {
                    @Override
                    void ok(ActivityContract.ActivityView view, String value) {
                        view.onDeleteSuccess();
                    }
                });
                break;
        }
    }

    private void loadComments() {
        // When refresh is false, currentPage keeps the value left by the previous load, so the
        // next page is asked for.
        if (refresh) {
            currentPage = 1;
        }
        api.getComments(TAG, item.getId(), currentPage, new Answer<PageList<Comment>>() {
            @Override
            void ok(ActivityContract.ActivityView view, PageList<Comment> value) {
                onDataResponse(comments, value, null);
                view.refreshComments();
                view.showComments();
            }

            @Override
            void done(ActivityContract.ActivityView view) {
                // done also runs after a refused or failed load, so the refresh indicator is
                // hidden whenever the view still exists.
                view.hideRefreshing();
                view.onLoadFinished();
            }
        });
    }

    /** 答复到达时视图还在才交给 ok, 失败时提示服务端的信息。 */
    private abstract class Answer<T> extends ApiCallback<ApiResponse<T>> {

        abstract void ok(ActivityContract.ActivityView view, T value);

        void done(ActivityContract.ActivityView view) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            ActivityContract.ActivityView view = getView();
            // A reply arriving after the view is gone is dropped entirely, done included.
            if (view == null) {
                return;
            }
            // A response that is not ok never reaches ok; its result message is shown as an error
            // toast instead.
            if (response.isOk()) {
                ok(view, response.getValue());
            } else {
                view.showToast(CommonToast.ToastType.ERROR, response.getResultMessage());
            }
            done(view);
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            ActivityContract.ActivityView view = getView();
            // Transport errors show the error detail, and done still runs so the loading state is
            // cleared.
            if (view != null) {
                view.showToast(CommonToast.ToastType.ERROR, errorDetail);
                done(view);
            }
        }
    }
}
