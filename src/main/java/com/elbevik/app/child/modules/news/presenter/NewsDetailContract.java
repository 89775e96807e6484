package com.elbevik.app.child.modules.news.presenter;

/**
 * 新闻详情 (NewsDetailAct) 与 ActivityPresenter 之间的约定, 同活动详情。
 */
public interface NewsDetailContract {

    interface View extends ActivityContract.ActivityView {
    }
}
