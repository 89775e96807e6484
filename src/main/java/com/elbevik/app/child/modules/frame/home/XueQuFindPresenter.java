/*
 * Loads find entries and app entries for one user into two lists that the view reads through
 * getFindList and getAppList. loadCachedFinds fills findList from the local database on a
 * background task. loadFinds, loadApps and checkAccount call FrameApi and share
 * XueQuResponseCallback, which branches on a request code. A successful remote find load
 * overwrites findList and is handed to onDataResponse with a listener whose cache step replaces
 * the stored rows for userCode. Each callback step first checks isViewActive and stops if the view
 * is gone.
 */
package com.elbevik.app.child.modules.frame.home;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.find.manager.AccountPrefs;
import com.elbevik.app.child.modules.find.manager.FindDao;
import com.elbevik.app.child.modules.frame.manager.FrameApi;
import com.elbevik.app.child.modules.frame.model.XueQuAccount;
import com.elbevik.app.child.modules.frame.model.XueQuApps;
import com.elbevik.app.child.modules.frame.model.XueQuFind;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class XueQuFindPresenter extends BasePresenter<XueQuContract.XueQuView> implements XueQuContract.XueQuPresenterApi {
    private Context context;
    private FrameApi frameApi;
    private String userCode;

    private FindDao findDao;
    private List<XueQuFind> findList;
    private List<XueQuApps> appList;

    /**
     * The videoCode argument is stored as userCode, the key for cached finds. Both lists are
     * created once here and are only cleared and refilled, so references taken from the getters
     * stay current.
     */
    public XueQuFindPresenter(XueQuContract.XueQuView view, Context activity, String videoCode) {
        super(view);
        this.context = activity;
        this.userCode = videoCode;
        frameApi = new FrameApi();
        findDao = AppDatabase.getDatabase(context).findDao();
        findList = new ArrayList<>();
        appList = new ArrayList<>();
    }

    @Override
    public void createView() {

    }

    public List<XueQuFind> getFindList() {
        return this.findList;
    }

    public List<XueQuApps> getAppList() {
        return this.appList;
    }


    @Override
    public void loadCachedFinds() {
        // With no executor from the base presenter, nothing is read and the view is not told.
        if (executor == null) {
            return;
        }
        executor.execute(new TaskRunner.TaskCallback<List<XueQuFind>>() {
            @Override
            protected List<XueQuFind> doInBackground() {
                List<XueQuFind> tempList = null;

                // A database error leaves tempList null, which onPostExecute treats like an empty
                // result.
                try {
                    tempList = findDao.getXueQuFindList(userCode);
                } catch (Exception e) {

                }
                return tempList;

            }

            protected void onPostExecute(List<XueQuFind> dbList) {
                super.onPostExecute(dbList);
                // An empty or missing cache leaves findList untouched, so entries already loaded
                // from the network are not wiped.
                if (dbList != null && dbList.size() > 0) {
                    findList.clear();
                    findList.addAll(dbList);
                    getView().showFindsUpdated();
                }
            }
        });
    }

    @Override
    public void checkAccount() {
        // Code 56 marks the account check, 41 the find list and 294 the app list.
        // XueQuResponseCallback branches on these same numbers.
        frameApi.checkXueQuAccount(TAG, new XueQuResponseCallback<XueQuAccount>(56));
    }

    @Override
    public void loadFinds() {
        frameApi.getXueQuFinds(TAG, new XueQuResponseCallback<List<XueQuFind>>(41));
    }

    @Override
    public void loadApps() {
        frameApi.getXueQuApps(TAG, new XueQuResponseCallback<List<XueQuApps>>(294));
    }

    @SuppressWarnings("unchecked")
    class XueQuResponseCallback<T> extends ApiCallback<ApiResponse<T>> {
        private int requestCode = 0;

        public XueQuResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the account check shows a loading indicator, but every reply and error
            // dismisses loading.
            if (!getView().isViewActive()) {
                return;
            }
            if (requestCode == 56) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int errorCode, String message, String exceptionMessage) {
            if (!getView().isViewActive()) {
                return;
            }
            getView().dismissLoading();
            // On error, only the find request shows the empty state and reports loading done.
            // Account and app failures just dismiss loading.
            if (requestCode == 41) {
                getView().showEmptyState();
                getView().onDataLoaded();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            if (!getView().isViewActive()) {
                return;
            }
            getView().dismissLoading();
            if (requestCode == 56) {
                // The account is saved to preferences before onRequestDone, so the view can read
                // it from there when notified.
                XueQuAccount info = (XueQuAccount) response.getValue();
                AccountPrefs.saveAccount(context, info);
                getView().onRequestDone(requestCode);
            } else if (requestCode == 41) {
                List<XueQuFind> list = null;
                try {
                    list = (List<XueQuFind>) response.getValue();
                    // Hands the current findList and the new list to onDataResponse, with a
                    // listener whose cache step writes through saveToCache. Its onComplete does
                    // nothing.
                    onDataResponse(findList, list, new OnDataCacheListener<List<XueQuFind>>() {
                        @Override
                        public boolean cache(List<XueQuFind> data, String path) {
                            return saveToCache(data, path);
                        }

                        @Override
                        public void onComplete(boolean success) {

                        }
                    });
                    // If the value is null or of another type, the exception is swallowed and
                    // neither onRequestDone nor onDataLoaded is called.
                    findList.clear();
                    findList.addAll(list);
                    getView().onRequestDone(requestCode);
                    getView().onDataLoaded();
                } catch (Exception e) {

                }
            } else if (requestCode == 294) {
                List<XueQuApps> list = null;
                try {
                    list = (List<XueQuApps>) response.getValue();
                    appList.clear();
                    appList.addAll(list);
                    getView().onRequestDone(requestCode);
                    getView().onDataLoaded();
                } catch (Exception e) {

                }
            }
        }

        /**
         * Deletes this user's rows, then stamps each new entry with userCode so getXueQuFindList
         * can find it, then inserts them. The result is true whatever the database does.
         */
        private boolean saveToCache(List<XueQuFind> tempList, String temp) {
            try {
                findDao.deleteXueQuFind(userCode);
                for (XueQuFind find : tempList) {
                    find.setUserCode(userCode);
                }
                findDao.insertXueQuFinds(tempList);
            } catch (Exception ignored) {

            }
            return true;
        }
    }

}
