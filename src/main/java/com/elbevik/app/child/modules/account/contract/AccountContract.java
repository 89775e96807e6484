/*
 * Pairs a view interface, typed to AccountPresenter, with the actions that presenter serves:
 * loading and clearing the cache size, logging out and clearing login data. Results come back
 * through showCacheSize and showLogoutResult.
 */
package com.elbevik.app.child.modules.account.contract;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.Account;

public interface AccountContract {

    interface View2 extends MvpContract.View2<AccountPresenter> {

        /**
         * 显示缓存大小
         */
        void showCacheSize(String size);

        /**
         * 显示注销返回
         */
        void showLogoutResult(int result);

    }

    interface Presenter {

        /**
         * 加载缓存大小
         */
        void loadCacheSize();

        /**
         * 清除缓存
         */
        void clearCache();


        /**
         * 注销登录
         */
        void logout(Account account);


        /**
         * 清除登录数据
         */
        void clearLoginData();

    }
}
