/*
 * Presenter for a user's education list of one type: it can fill the list from the Room cache off
 * the main thread, and it loads pages from the server by class id. Both paths write into the same
 * eduList and then ask the view to redraw it. Network responses pass through the base class's
 * onDataResponse with a listener that replaces the user's cached rows with the new entities,
 * tagged with this presenter's userId and type.
 */
package com.elbevik.app.child.modules.find.edu;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.find.manager.FindApi;
import com.elbevik.app.child.modules.find.manager.FindDao;
import com.elbevik.app.child.modules.find.model.EduList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponseInfo;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class EduListPresenter extends BasePresenter<EduListContract.View2> implements EduListContract.Presenter {

    private String userId;
    private int type;
    /**
     * Shared by the cache path and the network path; getEduList returns this same instance.
     */
    private List<EduList> eduList = new ArrayList<>();
    private FindApi api;
    private FindDao dao;

    public EduListPresenter(EduListContract.View2 view, Context context, String userId, int type) {
        super(view);
        this.userId = userId;
        this.type = type;
        api = new FindApi();
        // The DAO comes from the app's Room database, and the cache is keyed by userId and type.
        dao = com.elbevik.app.child.common.db.AppDatabase.getDatabase(context).findDao();
    }

    public List<EduList> getEduList() {
        return eduList;
    }

    @Override
    public void createView() {
        getView().showList();
    }

    @Override
    public void loadFromCache() {
        // Without an executor from the base class the cache is skipped silently and the list stays
        // as it is.
        if (executor == null) return;
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                // Runs on the executor's worker thread; any DAO exception becomes null, which
                // onListLoaded ignores.
                return queryCache();
            }

            protected List<EduList> queryCache() {
                try {
                    return dao.getEduList(userId, type);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // The Object result is cast back to the list returned by queryCache, either null
                // or the DAO's list.
                onListLoaded((List<EduList>) result);
            }

            protected void onListLoaded(List<EduList> datas) {
                super.onPostExecute(datas);
                // An empty or failed cache read leaves the current list untouched, so cached data
                // never blanks out rows that are already shown.
                if (datas != null && datas.size() > 0) {
                    eduList.clear();
                    eduList.addAll(datas);
                    getView().showList();
                }
            }

        });
    }

    @Override
    public void loadEduList(boolean isRefresh, int classId) {
        // A refresh restarts paging at 1; otherwise the base class's current page is sent as it
        // stands.
        if (isRefresh) {
            currentPage = 1;
        }
        // Type 41 is the only type EduListCallback handles; classId selects the server-side list,
        // while type is used only for caching.
        api.getEduList(TAG, classId, userId, currentPage, new EduListCallback<>(41));
    }

    class EduListCallback<T> extends ApiCallback<ApiResponseInfo<T>> {

        // 41: edu list
        private int requestType;

        public EduListCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // The loading indicator is shown only for type 41, which is the only type issued.
            if (requestType == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int errorCode, String msg, String url) {
            getView().dismissLoading();
            if (requestType == 41) {
                // On failure both refresh and load-more are finished so the view's indicators
                // don't stay stuck.
                getView().onRefreshComplete();
                getView().onLoadFinished();
            }
        }

        @Override
        public void onResponse(ApiResponseInfo<T> result) {
            handleResult(result);
        }

        public void handleResult(ApiResponseInfo<T> result) {
            getView().dismissLoading();
            if (requestType == 41) {
                try {
                    PageInfo<EduList> value = (PageInfo<EduList>) result.getValue();
                    // The listener's cache hook is invoked from onDataResponse with the entities
                    // and an etag; the etag is not stored here.
                    onDataResponse(eduList, value, new OnDataCacheListener() {
                        @Override
                        public boolean cache(Object o, String dataEtag) {
                            return saveToDb((List<EduList>) o, dataEtag);
                        }

                        public boolean saveToDb(List<EduList> entities, String dataEtag) {
                            // Deletes every cached row for this user, of any type, before
                            // inserting the new rows tagged with the current type.
                            dao.deleteEduList(userId);

                            try {
                                for (EduList entity : entities) {
                                    // Server entities carry no owner, so userId and type are
                                    // stamped on each one to match the cache query in queryCache.
                                    entity.setUserId(userId);
                                    entity.setType(type);
                                }
                                dao.insertEduList(entities);
                            } catch (Exception e) {
                                // caching is best effort
                            }
                            // Reports true whether or not the insert succeeded.
                            return true;
                        }

                        @Override
                        public void onComplete(boolean completed) {
                        }

                    });
                } catch (Exception e) {
                    // ignore malformed response, the list is refreshed below
                }
                // Runs even when the response could not be cast or processed, so the view redraws
                // from whatever eduList holds.
                getView().showList();
                getView().onLoadFinished();
            }
        }

    }


}
