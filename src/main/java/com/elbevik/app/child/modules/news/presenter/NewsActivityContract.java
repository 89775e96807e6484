/*
 * Callbacks ActivitiesPresenter can send to a news or activity list screen; each has an empty
 * default, so a screen overrides only the names it uses and ignores the rest.
 */
package com.elbevik.app.child.modules.news.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 新闻 / 活动列表与 ActivitiesPresenter 之间的约定。新闻列表 (NewsHomeAct) 与活动列表 (ActivitiesHomeAct)
 * 用不同的名字接收同样的三件事: 停止刷新、列表已变、按条数显示空视图。
 */
public interface NewsActivityContract {

    interface View2 extends MvpContract.View2 {

        default void hideRefreshing() {
        }

        default void refreshList() {
        }

        default void updateEmptyLayout() {
        }

        default void stopRefresh() {
        }

        default void notifyAdapterChanged() {
        }

        default void updateEmptyView() {
        }
    }
}
