/*
 * Declares how an account relation is bound: the action checks a user name and password, and the
 * view either offers an account choice or confirms the binding.
 */
package com.elbevik.app.child.modules.account.contract;

import com.elbevik.app.child.base.MvpContract;

/**
 * 账号关联视图和操作接口
 */
public interface RelationContract {

    interface RelationView extends MvpContract.View2 {
        void showAccountChooser();

        void onRelationBound();
    }

    interface RelationAction {
        /**
         * 绑定关联关系
         *
         * @param userName 用户名
         * @param pwd      密码
         */
        void bindRelation(String userName, String pwd);
    }

}
