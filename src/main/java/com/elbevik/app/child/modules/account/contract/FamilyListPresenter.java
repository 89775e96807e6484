/*
 * Loads and deletes family members for an InviteContract view. Each request carries a
 * FamilyListCallback tagged with a request code, and that code picks how a response or error is
 * shown; every reply ends with onInviteSent. An RxBus subscription made in createView and dropped
 * in destroyView lets other code signal a refresh on event code 16.
 */
package com.elbevik.app.child.modules.account.contract;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.InviteFamily;
import com.elbevik.app.child.modules.account.model.InviteFamilyAll;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.List;

public class FamilyListPresenter extends BasePresenter<InviteContract.InviteView> implements InviteContract.InviteAction {
    /**
     * RxBus event code this presenter subscribes to for refresh signals.
     */
    private static final int REFRESH_FAMILY_LIST = 16;
    /**
     * Request codes kept in FamilyListCallback to tell a list load from a delete.
     */
    private static final int REQUEST_CODE_SETTING_INVITEFAMILY_LIST = 120;
    private static final int REQUEST_CODE_SETTING_INVITEFAMILY_DELETE = 121;

    private Context context;
    private AccountApi accountManager;

    public FamilyListPresenter(InviteContract.InviteView view, Context context) {
        super(view);
        this.context = context;
        this.accountManager = new AccountApi();
    }

    @Override
    public void createView()
    {
        // Must stay paired with destroyView, which unregisters this presenter from RxBus.
        subscribeRefresh();
    }

    private void subscribeRefresh()
    {
        RxBus.getInstance().register(this, REFRESH_FAMILY_LIST,ThreadMode.MAIN, Boolean.class,new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean isSuccess) throws Exception {
                onRefresh(isSuccess);
            }

            public void onRefresh(Boolean isSuccess) {
                // Only a true payload reaches the view; false is ignored.
                if (isSuccess) {
                    getView().onInviteFailed();
                }
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void sendFamilyInvite(String userCode, int schoolId, String mobile, String message) {
        // Fetches the family user list; the reply is handled as a list load.
        this.accountManager.getFamilyUserList(TAG, userCode, schoolId, mobile, message,
                new FamilyListCallback(REQUEST_CODE_SETTING_INVITEFAMILY_LIST));
    }

    @Override
    public void sendFamilyInviteWithMessage(String userCode, int schoolId, String mobile, String message, String relationship) {
        // Removes a family user; the reply is handled as a delete.
        this.accountManager.removeFamilyUser(TAG, userCode, schoolId, mobile, message, relationship,
                new FamilyListCallback(REQUEST_CODE_SETTING_INVITEFAMILY_DELETE));
    }

    class FamilyListCallback<T> extends ApiCallback<ApiResponse<T>> {
        private int requestCode;

        public FamilyListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            if (this.requestCode == REQUEST_CODE_SETTING_INVITEFAMILY_LIST) {
                // A null entry is sent before any item, and the list is shown before parsing, so
                // it appears even if parsing fails.
                getView().showFamilyInfo(null);
                getView().showInviteList();
                try {
                    // The cast, getList and the loop all sit inside the try. A wrong value type or
                    // a null list therefore ends in the network error toast and skips
                    // setInviteEnabled and refreshInvites.
                    InviteFamilyAll model = (InviteFamilyAll) response.getValue();
                    boolean isFirst = true;
                    int isMaster = model.getIsManager();
                    List<InviteFamily> datas = model.getList();
                    for (int i = 0; i < datas.size(); i++) {
                        InviteFamily item = datas.get(i);
                        // Only the first nine members are stamped with the manager flag and shown;
                        // the rest are skipped.
                        if (i < 9) {
                            item.setIsManager(isMaster);
                            getView().showFamilyInfo(item);
                        }
                    }
                    FamilyListPresenter familyListPresenter = FamilyListPresenter.this;
                    // Inviting stays enabled only below nine members. Example: 8 members give
                    // true, while 9 or 12 give false, and with 12 only nine are shown.
                    if (datas.size() >= 9) {
                        isFirst = false;
                    }
                    familyListPresenter.getView().setInviteEnabled(isFirst);
                    getView().refreshInvites();
                } catch (Exception e) {
                    getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.network_not_connected));
                }
            } else if (this.requestCode == REQUEST_CODE_SETTING_INVITEFAMILY_DELETE && response.getResultCode() == 1) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.del_data_success));
                getView().refreshInvites();
                getView().setInviteEnabled(true);
            }
            // Runs after either branch, including the parse-failure path.
            getView().onInviteSent();
        }

        @Override
        public void onError(int errorCode, String message, String errorMsg) {
            // A failed list load still shows the list area before the error toast.
            if (this.requestCode == REQUEST_CODE_SETTING_INVITEFAMILY_LIST) {
                getView().showInviteList();
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.load_data_failure));
            } else if (this.requestCode == REQUEST_CODE_SETTING_INVITEFAMILY_DELETE) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.del_data_failure));
            }
            getView().onInviteSent();
        }
    }
}
