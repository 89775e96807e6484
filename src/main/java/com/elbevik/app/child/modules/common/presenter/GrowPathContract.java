/*
 * Declares what GrowPathSelectPresenter calls on the class picker page: building the list, showing
 * which loaded classes match the caller's selection, and ending the loading state.
 */
package com.elbevik.app.child.modules.common.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;

import java.util.List;

public interface GrowPathContract {

    /**
     * 选择班级（部门）页
     */
    interface GrowPathView extends MvpContract.View2<GrowPathSelectPresenter> {

        /** 首次调用时建列表，之后刷新 */
        void showClassList();

        /** 传入的已选班级覆盖全部班级 */
        void showAllChecked();

        /** 已选班级（取自加载到的列表） */
        void showCheckedClasses(List<GrowPathSelectClass> checkedList);

        /**
         * Called after each load, whether it succeeded or failed.
         */
        void onLoadComplete();

        void hideEmptyState();
    }
}
