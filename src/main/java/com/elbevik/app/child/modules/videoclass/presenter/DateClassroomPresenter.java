/*
 * Keeps the list of open classrooms for one school, user and page type, and fills it from a local
 * cache and from paged server requests. loadCachedClassrooms reads stored rows on the executor
 * and, if there are any, replaces the in-memory list. loadClassrooms requests page currentPage
 * with 15 rows. DateListCallback passes each page and cacheListener to the inherited
 * onDataResponse. The listener deletes the stored rows for this school, user and page type, then
 * inserts the rows it is given. The same list object is exposed by getClassrooms and emptied in
 * destroyView.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.videoclass.data.CameraRepository;
import com.elbevik.app.child.modules.videoclass.data.OpenDateDao;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResult;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class DateClassroomPresenter extends BasePresenter<DateClassroomContract.View2>
        implements DateClassroomContract.Presenter {
    private Context context;
    private String schoolCode;
    private String userCode;
    private int pageType;
    /**
     * This one list instance is what getClassrooms returns. Its contents are changed in place
     * rather than reassigned, so a reference held by the view keeps seeing the current data.
     */
    private List<OpenClassroom> classrooms = new ArrayList<>();
    private CameraRepository videoClassApi;
    private OpenDateDao openDateDao;
    // Replaces the cached rows of this user with the freshly loaded page
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object data, String type) {
            return saveToCache((List) data, type);
        }

        public boolean saveToCache(List<OpenClassroom> classrooms, String type) {
            try {
                // The delete runs before the insert, so after a successful save the stored set for
                // this school, user and page type is exactly the rows passed in, with no leftovers
                // from older pages.
                openDateDao.deleteClassrooms(schoolCode, userCode, pageType);
                for (OpenClassroom classroom : classrooms) {
                    // Each row gets this presenter's user code before the insert, so the stored
                    // rows carry the user they were loaded for.
                    classroom.setUserCode(userCode);
                }
                openDateDao.insert(classrooms);
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public void onComplete(boolean completed) {
        }
    };

    public DateClassroomPresenter(DateClassroomContract.View2 view, Context context,
                                  String schoolCode, String userCode, int pageType) {
        super(view);
        this.context = context;
        this.schoolCode = schoolCode;
        this.userCode = userCode;
        this.pageType = pageType;
        videoClassApi = new CameraRepository();
        openDateDao = AppDatabase.getDatabase(context).openDateDao();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        classrooms.clear();
    }

    public List<OpenClassroom> getClassrooms() {
        return classrooms;
    }

    @Override
    public void loadCachedClassrooms() {
        // executor comes from the base class. While it is null, the cache load is skipped without
        // any call to the view.
        if (executor == null) return;
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return loadFromDatabase();
            }

            @Override
            protected void onPostExecute(Object result) {
                applyResult((List<OpenClassroom>) result);
            }

            protected List<OpenClassroom> loadFromDatabase() {
                try {
                    // Any exception from the DAO turns into null, which applyResult treats the
                    // same as an empty cache.
                    return openDateDao.queryClassrooms(schoolCode, userCode, pageType);
                } catch (Exception e) {
                    return null;
                }
            }

            protected void applyResult(List<OpenClassroom> result) {
                super.onPostExecute(result);
                // A null or empty result leaves the list and the view untouched. This way, a cache
                // with no rows cannot wipe data that was already loaded from the server.
                if (result != null && result.size() > 0) {
                    classrooms.clear();
                    classrooms.addAll(result);
                    getView().showClassrooms();
                }
            }
        });
    }

    @Override
    public void loadClassrooms(boolean refresh) {
        if (refresh) {
            // A refresh restarts at page 1. Otherwise the inherited currentPage is requested as it
            // stands. Every page asks for 15 rows.
            currentPage = 1;
        }
        videoClassApi.getOpenDateClassrooms(TAG, schoolCode, userCode, pageType, currentPage, 15, new DateListCallback());
    }

    @Override
    public void createView() {
    }

    /**
     * This is an inner class, so it shares classrooms and cacheListener with the presenter.
     */
    class DateListCallback<T> extends ApiCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResult<T>) response);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String requestCode) {
            // Callbacks that arrive after the view is no longer active return before touching it.
            if (!getView().isActive()) return;
            getView().dismissLoading();
            // Both finishLoading and finishRefresh are called because the callback is not told
            // whether the request came from a refresh or a next-page load.
            getView().finishLoading();
            getView().finishRefresh();
        }

        public void handleResponse(ApiResult<T> response) {
            if (!getView().isActive()) return;
            getView().dismissLoading();
            getView().finishLoading();
            PageResult classroomPage = null;
            try {
                // A failed cast is caught and printed, which leaves classroomPage null. In that
                // case onDataResponse is skipped, but finishRefresh and showClassrooms still run.
                classroomPage = (PageResult) response.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (classroomPage != null) {
                onDataResponse(classrooms, classroomPage, cacheListener);
            }
            getView().finishRefresh();
            getView().showClassrooms();
        }
    }
}
