/*
 * Keeps an in-memory list of class members filled either from the local Room database or from a
 * GrowingApi request. loadLocalClasses reads the DAO on the executor and replaces the list only
 * with a non-empty result. loadSingleClass fetches members and hands them to onDataResponse, with
 * a listener that inserts them into the DAO. Both paths end in refreshClassList, and the view
 * reads the data through getSingleClasses.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.common.model.SingleClassPersonal;
import com.elbevik.app.child.modules.timeline.dao.SingleClassPersonalDao;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class SingleClassPresenter extends BasePresenter<SingleClassContract.SingleClassView> implements SingleClassContract.SingleClassCallback {

    private Context context;
    private GrowingApi apiManager;
    private SingleClassPersonalDao singleClassDao;
    /**
     * The same list instance is returned by getSingleClasses and refilled in place, so a view
     * holding it sees later changes.
     */
    private List<SingleClassPersonal> singleClasses = new ArrayList<>();

    public SingleClassPresenter(SingleClassContract.SingleClassView view, Context context) {
        super(view);
        this.context = context;
        apiManager = new GrowingApi();
        singleClassDao = AppDatabase.getDatabase(context).singleClassDao();
    }

    public List<SingleClassPersonal> getSingleClasses() {
        return singleClasses;
    }

    @Override
    public void createView() {
        // Refreshes at once, so the view first renders whatever the list currently holds, which is
        // empty on a new presenter.
        getView().refreshClassList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Emptied after the base teardown, so a presenter reused after destroyView starts with no
        // rows.
        singleClasses.clear();
    }

    @Override
    public void loadLocalClasses() {
        // Without an executor the local load is skipped entirely, and the view is not refreshed.
        if (executor != null) {
            executor.execute(new TaskRunner.TaskCallback() {
                @Override
                protected Object doInBackground() {
                    return queryLocalClasses();
                }

                @Override
                protected void onPostExecute(Object o) {
                    cacheClassList((List<SingleClassPersonal>) o);
                }

                protected List<SingleClassPersonal> queryLocalClasses() {
                    try {
                        // A query failure becomes null, which cacheClassList treats like an empty
                        // result.
                        return singleClassDao.getAll();
                    } catch (Exception e) {
                        return null;
                    }
                }

                protected void cacheClassList(List<SingleClassPersonal> result) {
                    // Calls the base onPostExecute before updating the list.
                    super.onPostExecute(result);

                    // A null or empty result leaves the current list and view untouched, so an
                    // empty database does not wipe rows already loaded.
                    if (result != null && result.size() > 0) {
                        singleClasses.clear();
                        singleClasses.addAll(result);
                        getView().refreshClassList();
                    }
                }
            });
        }
    }

    @Override
    public void loadSingleClass(String userId, String classNumber) {
        // Request code 41 marks this call; onStart, deliverResponse and onError act only for that
        // code.
        apiManager.getSchoolClassUserList(TAG, userId, classNumber,
                new SingleClassRequestCallback(41));
    }

    class SingleClassRequestCallback<T> extends ApiCallback {

        private int requestCode;

        public SingleClassRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @SuppressWarnings("unchecked")
        public void deliverResponse(ApiResponse<T> response) {
            getView().dismissLoading();

            if (requestCode == 41) {
                List<SingleClassPersonal> personals = (List<SingleClassPersonal>) response.getValue();
                // Passes the shared list, the fetched rows and a cache listener to onDataResponse.
                // The listener's cache writes the fetched data through the DAO and reports true,
                // and onComplete ignores its result.
                onDataResponse(singleClasses, personals, new OnDataCacheListener<List<SingleClassPersonal>>() {
                    @Override
                    public boolean cache(List<SingleClassPersonal> data, String key) {
                        singleClassDao.insertAll(data);
                        return true;
                    }

                    @Override
                    public void onComplete(boolean success) {
                        // no-op
                    }
                });

                // Refreshes, hides progress and shows content after every code 41 reply, whatever
                // the list now holds.
                getView().refreshClassList();
                getView().hideProgress();
                getView().showContent();
            }
        }

        @Override
        public void onResponse(Object response) {
            deliverResponse((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
                getView().showProgress();
            }
        }

        @Override
        public void onError(int code, String message, String description) {
            getView().dismissLoading();
            // A failed code 41 request shows the content area and then the empty state; progress
            // is hidden for every code.
            if (requestCode == 41) {
                getView().showContent();
                getView().showEmptyState();
            }
            getView().hideProgress();
        }
    }
}
