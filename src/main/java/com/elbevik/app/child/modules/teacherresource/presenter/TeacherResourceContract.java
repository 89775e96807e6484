/*
 * View callbacks for the teacher resource page: open the resource home for a user id, return to
 * the entry page after navigation, or report a load failure.
 */
package com.elbevik.app.child.modules.teacherresource.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 教师资源页（旧版 Fragment）契约
 */
public interface TeacherResourceContract {

    interface TeacherResourceView extends MvpContract.View2<TeacherResourcePresenter> {

        /** 以用户 id 打开资源首页 */
        void loadResourcePage(String uId);

        /** 详情页返回（导航广播）后，不在入口页时回到入口页 */
        void reloadPageIfChanged();

        void onDataLoadFailed();
    }
}
