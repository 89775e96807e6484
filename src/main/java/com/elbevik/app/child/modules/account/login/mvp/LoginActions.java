package com.elbevik.app.child.modules.account.login.mvp;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.login.model.LoginResult;
import com.elbevik.app.child.modules.account.model.Account;

/**
 * BaseLoginPresenter implements the whole flow; its handleResult does nothing, so a subclass must
 * override it for any result to reach a view. switchAccount is called with level 1 on success
 * paths and level 0 with a null old account on fallback.
 */
public interface LoginActions extends MvpContract.Presenter {
    /**
     * 登录成功后持久化账号
     *
     * @param saveMf  是否额外保存为 Mf 账号
     * @param account 待持久化账号
     */
    void persistAccount(boolean saveMf, Account account);

    /**
     * 为用户和对应的极光推送关联标签和别名
     *
     * @param account        登录账号信息
     * @param registrationId 极光推送token
     */
    void bindPush(Account account, String registrationId);

    /**
     * 切换账号后完成相应的缓存
     *
     * @param oldAccount 旧账号
     * @param newAccount 新账号
     * @param checkLevel 检查级别
     */
    void switchAccount(Account oldAccount, Account newAccount, int checkLevel);

    /**
     * 拉取配置、导航栏、权限
     *
     * @param account 待拉取账号
     */
    void loadAccountData(Account account);

    /**
     * 查询支付地址，非空时进入支付页，否则进入首页
     */
    void login(String schoolCode, String userId);

    /**
     * 派发登录流程后的操作指令
     *
     * @param result 登录流程结果
     */
    void handleResult(LoginResult result);
}
