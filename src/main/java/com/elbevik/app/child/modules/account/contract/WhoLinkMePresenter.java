/*
 * Loads, pages and deletes the accounts linked to a user for a WhoLinkMeContract view.
 * loadRelations takes its page from the inherited currentPage and sends it with a
 * WhoLinkMeCallback. List replies are merged into the relations field through the inherited
 * onDataResponse, using a listener whose cache hook returns false and which refreshes the view on
 * completion. Deletes use the same callback type, told apart by request code.
 */
package com.elbevik.app.child.modules.account.contract;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.WhoLinkMe;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.DataResponse;

import java.util.ArrayList;
import java.util.List;

public class WhoLinkMePresenter extends BasePresenter<WhoLinkMeContract.View2> implements WhoLinkMeContract.Presenter {
    /**
     * Request codes that decide how WhoLinkMeCallback reacts to a reply.
     */
    private static final int REQUEST_LINK_ME_LIST = 41;
    private static final int REQUEST_LINK_ME_DELETE = 36;

    private Context context;
    private AccountApi accountManager;
    private List<WhoLinkMe> relations;
    /**
     * Passed to onDataResponse with each list reply. Its cache hook answers false through
     * cacheRelations, and onComplete redraws the view.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener<List<WhoLinkMe>>() {

        @Override
        public boolean cache(List<WhoLinkMe> results, String title) {
            return cacheRelations(results, title);
        }

        @Override
        public void onComplete(boolean isCache) {
            getView().refreshView();
        }

        // Relations are not cached
        public boolean cacheRelations(List<WhoLinkMe> results, String title) {
            return false;
        }

    };

    public WhoLinkMePresenter(WhoLinkMeContract.View2 view, Context context) {
        super(view);

        this.context = context;
        this.accountManager = new AccountApi();
        this.relations = new ArrayList<WhoLinkMe>();
    }

    @Override
    public void createView() {

    }

    @Override
    public void loadRelations(boolean refresh, String userCode, int accountType) {
        // A refresh restarts at page 1; otherwise the current page is reused. Example: with
        // currentPage 3, refresh true sends page 1 and refresh false sends page 3.
        currentPage = refresh ? 1 : currentPage;
        accountManager.getRelationUser4MeList(TAG, userCode, currentPage, accountType, new WhoLinkMeCallback(REQUEST_LINK_ME_LIST));
    }

    @Override
    public void deleteRelation(String userCode, String relationId) {
        // The relations list is not edited here; a successful delete only shows a toast and calls
        // refreshView.
        accountManager.removeRelationUser4Me(TAG, userCode, relationId, new WhoLinkMeCallback(REQUEST_LINK_ME_DELETE));
    }


    private class WhoLinkMeCallback<T> extends ApiCallback<ApiResponse<T>> {
        private int requestCode;

        public WhoLinkMeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == REQUEST_LINK_ME_LIST) {
                // Only a first-page load shows a loading message, so later pages load without it.
                if (currentPage == 1) {
                    getView().showLoadingMessage(context.getResources().getString(R.string.load_data_start));
                }
            } else if (requestCode == REQUEST_LINK_ME_DELETE) {

            }
        }

        @Override
        public void onError(int errorCode, String message, String errorMsg) {
            getView().dismissLoading();
            if (requestCode == REQUEST_LINK_ME_LIST) {
                getView().showList();
            } else if (requestCode == REQUEST_LINK_ME_DELETE) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getResources().getString(R.string.del_data_failure));
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestCode == REQUEST_LINK_ME_LIST) {
                DataResponse dataResponse = null;
                try {
                    // If getValue throws, dataResponse stays null, so nothing is merged, but the
                    // list is still shown.
                    dataResponse = (DataResponse) response.getValue();
                } catch (Exception e) {
                }
                if (dataResponse != null) {
                    onDataResponse(relations, dataResponse, cacheListener);
                    getView().refreshView();
                }
                getView().showList();
            } else if (requestCode == REQUEST_LINK_ME_DELETE) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.account_cancel_relation_success));
                getView().refreshView();
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false for both request codes.
            return false;
        }
    }

    public List<WhoLinkMe> getRelations() {
        // Returns the field itself, not a copy, so the caller sees later merges into it.
        return relations;
    }
}
