/*
 * Pairs the address screen's presenter operations, saving profile fields and loading address data,
 * with view callbacks for the save outcome and for showing loaded addresses.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface PersonInfoContract {
    interface Presenter {
        /**
         * 保存基础信息
         */
        void submitPersonInfo(String name, String sex, String prvcode, String citycode, String countycode, String birthday, String schid, String grdcls, String setupClsName);

        void loadAddressData();

    }

    interface View2 extends MvpContract.View2<AddressPresenter> {

        void showSaveSuccess();

        void showSaveError();

        void showAddressData();
    }

}
