/*
 * Decides where the attendance module list comes from when the view is created. If the class count
 * stored per user in AppSpUtil is zero or less, it first asks CommonApi for the user's grow-path
 * class list. A non-empty reply records that count, and the modules are loaded afterwards. If a
 * positive count is already stored, it goes straight to UserPrivManager's loader for
 * ModuleType.KQ. Both paths end in View2.showAppModules, so the class request only gates and
 * records the count before modules are shown.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class AppModulePresenter extends BasePresenter<AppModuleContract.View2> implements
        AppModuleContract.Presenter {

    private Context context;
    private Account account;
    private CommonApi commonModel;

    public AppModulePresenter(Context context, AppModuleContract.View2 view, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        commonModel = CommonApi.getInstance();
    }

    @Override
    public void createView() {
        // A stored count of 0 or less means no class is recorded for this user yet, so the network
        // path runs first; any positive count skips it.
        int count = AppSpUtil.getHasClass(context, account.getUserId());
        if (count <= 0) {
            loadAppModules();
        } else {
            loadModulesFromCache();
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void loadAppModules() {
        // The reply goes to ModuleCallback, which records the class count and then falls through
        // to the cached module load.
        commonModel.getGrowPathClassList(TAG, account.getUserId(), account.getScholCode(), account.getUserType(), new ModuleCallback());
    }

    private void loadModulesFromCache() {
        // BLOCK_DEFAULT and the false flag are passed as they stand; the result list goes to the
        // view unchanged.
        UserPrivManager.getInstance().loadModules(account.getUserId(), ModuleType.KQ, BlockType.BLOCK_DEFAULT, false, new Callback<List<AppModuleInfo>>() {
            @Override
            public void onResult(List<AppModuleInfo> result) {
                getView().showAppModules(result);
            }
        });
    }

    class ModuleCallback extends ApiCallback<ApiResponse<ArrayList<GrowPathSelectClass>>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int code, String message, String allErrorMessages) {
            // On failure only the loading indicator is dismissed: no modules are shown and the
            // stored count is unchanged, so the next createView repeats the class request.
            getView().dismissLoading();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onResponse(ApiResponse<ArrayList<GrowPathSelectClass>> result) {
            handleClassCount(result);
        }

        public void handleClassCount(ApiResponse<ArrayList<GrowPathSelectClass>> result) {
            getView().dismissLoading();
            try {
                ArrayList<GrowPathSelectClass> list = result.getValue();
                // Only a non-empty list updates the stored count. For example, 3 classes store 3,
                // so later createView calls take the cache path. An empty or null list leaves the
                // count as it was, but the modules are still loaded below.
                if (list != null && list.size() > 0) {
                    AppSpUtil.setHasClass(context, list.size(), account.getUserId());
                }
                loadModulesFromCache();
            } catch (Exception ex) {
            }
        }
    }
}
