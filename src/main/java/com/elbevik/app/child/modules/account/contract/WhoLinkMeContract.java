package com.elbevik.app.child.modules.account.contract;

import com.elbevik.app.child.base.MvpContract;

/**
 * Contract for the paged list of accounts linked to the current user, including removing a link.
 */
public interface WhoLinkMeContract {

    interface View2 extends MvpContract.View2 {

        /**
         * 刷新视图
         */
        void refreshView();

        /**
         * 显示列表
         */
        void showList();

    }

    /**
     * loadRelations with refresh set to true starts again from the first page. Otherwise it
     * continues from the current page.
     */
    interface Presenter {

        /**
         * 加载关联我的账号列表
         * @param refresh     true时从第一页加载
         * @param userCode    用户code
         * @param accountType    角色类型
         */
        void loadRelations(boolean refresh, String userCode, int accountType);

        /**
         * 删除关联账号
         * @param userCode    用户code
         * @param relationId  关联ID
         */
        void deleteRelation(String userCode, String relationId);

    }
}
