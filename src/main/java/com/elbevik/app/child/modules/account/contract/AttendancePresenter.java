/*
 * Loads a user's attendance cards and toggles their active state through AccountApi, reporting
 * progress and results to the view. Both actions share one callback class told apart by a request
 * code: 114 for loading, 115 for updating. The card state from the last load is kept in cardState
 * and flipped locally when an update succeeds. The toggle logic therefore relies on a prior
 * loadCard having set cardState.
 */
package com.elbevik.app.child.modules.account.contract;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.AttendanceCard;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤卡的presenter
 */
public class AttendancePresenter extends BasePresenter<AttendanceContract.AttendanceView> implements AttendanceContract.AttendanceAction {

    private AccountApi accountManager;
    /**
     * Filled with addAll by each load response and emptied only in destroyView, so calling
     * loadCard twice appends the second result to the first.
     */
    private List<String> cardNumbers = new ArrayList<>();
    private Context context;

    /**
     * Last known card state, starting at 0. A value of 0 is read as inactive, so an update is
     * treated as activation; any other value is treated as deactivation.
     */
    private int cardState;

    public AttendancePresenter(Context context, AttendanceContract.AttendanceView view) {
        super(view);
        this.context = context;
        this.accountManager = new AccountApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        cardNumbers.clear();
    }

    @Override
    public void loadCard(String userId) {
        accountManager.getKaoqingCardList(TAG,userId,new AttendanceCallback(114));
    }

    @Override
    public void setCardState(String useId, int state) {
        // The success branch ignores the state argument and only flips cardState. For example,
        // with cardState 0 a successful reply sets it to 1 and shows the activation toast.
        accountManager.updateCardActive(TAG,useId,state,new AttendanceCallback(115));
    }

    public List<String> getCardNumbers(){
        return cardNumbers;
    }

    public int getCardState() {
        return cardState;
    }

    class AttendanceCallback<T> extends ApiCallback{

        // 114: 获取考勤卡, 115: 更新考勤卡状态
        private int requestCode;

        private AttendanceCallback(int requestCode){
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getString(R.string.operation_start));
        }

        @Override
        public void onError(int status, String statusString, String detailMessage) {
            getView().dismissLoading();
            if(requestCode == 114){
                getView().showToast(CommonToast.ToastType.ERROR,context.getString(R.string.bindattendance_get_fail));
            }else if(requestCode == 115){
                // cardState is unchanged on failure, so it still picks the failed direction: 0
                // gives the activate-failed text, anything else the deactivate-failed text.
                getView().showToast(CommonToast.ToastType.ERROR, cardState == 0?context.getString(R.string.bindattendance_activate_fail):context.getString(R.string.bindattendance_deactivate_fail));
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestCode == 114) {
                try {
                    // A failed cast, or a null card list passed to addAll, throws and is caught
                    // below. The handler then returns silently, with loading already dismissed and
                    // no view update.
                    AttendanceCard rolls = (AttendanceCard) response.getValue();
                    cardNumbers.addAll(rolls.getCardList());
                    cardState = rolls.getState();
                    // The check runs on the accumulated list, so showCardState is skipped only
                    // when no load has ever returned a card number.
                    if(cardNumbers.size()>0){
                        getView().showCardState(cardState);
                    }
                } catch (Exception e) {
                    return;
                }

            } else if (requestCode == 115) {
                // Only result code 1 counts as success. Any other code gives no toast and no view
                // update.
                if(response.getResultCode() == 1){
                    if(cardState == 0){
                        cardState = 1;
                        getView().showToast(CommonToast.ToastType.SUCCESS,context.getString(R.string.bindattendance_activate_success));
                    }else{
                        cardState = 0;
                        getView().showToast(CommonToast.ToastType.SUCCESS,context.getString(R.string.bindattendance_deactivate_success));
                    }
                    getView().updateCardState(cardState);
                }
            }
        }
    }
}
