/*
 * Defines what activity and news detail views must offer ActivityPresenter, with no-op defaults
 * for optional callbacks plus network and toast helpers.
 */
package com.elbevik.app.child.modules.news.presenter;

import android.content.Context;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.library.support.util.DeviceUtils;

/**
 * 活动 / 新闻详情与 ActivityPresenter 之间的约定。请求码: 25 取评论, 32 评论, 34 点赞, 36 删除。
 * 新闻详情 (NewsDetailContract.View) 用另一组名字接收加载结束、评论已变与点赞数。
 */
public interface ActivityContract {

    interface ActivityView extends ActivityViewBase {

        /**
         * Defaults do nothing, so a view overrides only the callbacks it uses; addComment,
         * onDeleteSuccess and onPraiseSuccess must be implemented.
         */
        default void onLoadFinished() {
        }

        default void showComments() {
        }

        default void showZanCount(int zanCount) {
        }

        default void hideRefreshing() {
        }

        default void refreshComments() {
        }

        default void onApprovalSuccess(int count) {
        }

        void addComment(Comment comment);

        void onDeleteSuccess();

        void onPraiseSuccess();
    }

    /** 详情页与发布页在发请求前查网络, 并以文字提示结果。 */
    interface ActivityViewBase extends MvpContract.View2 {

        default boolean isNetworkAvailable() {
            // Casts the view itself to Context, so implementers must be a Context such as an
            // Activity, otherwise this throws ClassCastException.
            return DeviceUtils.isNetworkAvailable((Context) this);
        }

        default boolean isNetworkConnected() {
            return isNetworkAvailable();
        }

        default void showToast(String msg) {
            showToast(CommonToast.ToastType.TEXT, msg);
        }

        /**
         * showToast and showMessage both show plain text toasts.
         */
        default void showMessage(String msg) {
            showToast(CommonToast.ToastType.TEXT, msg);
        }
    }
}
