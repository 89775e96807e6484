/*
 * Keeps the list of classrooms for one school, class and user, and fills it from a local cache and
 * from paged server requests. loadCachedClassrooms queries stored rows by class and user on the
 * executor and, if any are found, replaces the in-memory list. loadClassrooms requests page
 * currentPage with 15 rows under request code 55. VisualListCallback passes each page and
 * cacheListener to the inherited onDataResponse. The listener deletes the stored rows for this
 * class and user, then inserts the rows it is given, each stamped with the user code.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.videoclass.data.CameraRepository;
import com.elbevik.app.child.modules.videoclass.data.VisualDao;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResult;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class VisualClassroomPresenter extends BasePresenter<VisualClassroomContract.View2>
        implements VisualClassroomContract.Presenter {
    private Context context;
    private String schoolCode;
    private String classCode;
    private String ownerId;
    private String userCode;
    /**
     * This one list instance is what getClassrooms returns, and it is only ever cleared and
     * refilled in place.
     */
    private List<OpenClassroom> classrooms = new ArrayList<>();
    private CameraRepository videoClassApi;
    private VisualDao openClassroomDao;
    // Replaces the cached rows of this class and user with the freshly loaded page
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object data, String type) {
            return saveToCache((List) data, type);
        }

        public boolean saveToCache(List<OpenClassroom> classrooms, String type) {
            try {
                // The delete runs before the insert, so after a successful save the stored rows
                // for this class and user are exactly the rows passed in.
                openClassroomDao.deleteByClassAndUser(classCode, userCode);
                for (OpenClassroom classroom : classrooms) {
                    classroom.setUserCode(userCode);
                }
                openClassroomDao.insert(classrooms);
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public void onComplete(boolean completed) {
        }
    };

    public VisualClassroomPresenter(VisualClassroomContract.View2 view, Context context,
                              String schoolCode, String classCode, String ownerId, String userCode) {
        super(view);
        this.context = context;
        this.schoolCode = schoolCode;
        this.classCode = classCode;
        this.ownerId = ownerId;
        this.userCode = userCode;
        videoClassApi = new CameraRepository();
        openClassroomDao = AppDatabase.getDatabase(context).visualDao();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        classrooms.clear();
    }

    @Override
    public void createView() {
    }

    @Override
    public void loadClassrooms(boolean refresh) {
        if (refresh) {
            // A refresh restarts at page 1. Otherwise the inherited currentPage is requested as it
            // stands, with 15 rows per page and request code 55.
            currentPage = 1;
        }
        videoClassApi.getVisualClassrooms(TAG, schoolCode, userCode, 2, classCode, currentPage, 15, new VisualListCallback(55));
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
                    // Any exception from the DAO becomes null, which applyResult treats the same
                    // as an empty cache.
                    return openClassroomDao.queryByClassAndUser(classCode, userCode);
                } catch (Exception e) {
                    return null;
                }
            }

            protected void applyResult(List<OpenClassroom> result) {
                super.onPostExecute(result);
                // A null or empty result leaves the list and the view untouched, so a cache with
                // no rows cannot wipe data already loaded from the server.
                if (result != null && result.size() > 0) {
                    classrooms.clear();
                    classrooms.addAll(result);
                    getView().showClassrooms();
                }
            }
        });
    }

    public List<OpenClassroom> getClassrooms() {
        return classrooms;
    }

    class VisualListCallback<T> extends ApiCallback {
        private int requestCode;

        public VisualListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResult<T>) response);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String requestCode) {
            // The error path hides loading and ends both the refresh state and the load-more
            // state, because the callback is not told which one started the request.
            getView().dismissLoading();
            getView().finishRefresh();
            getView().finishLoading();
        }

        public void handleResponse(ApiResult<T> response) {
            getView().dismissLoading();
            // Only code 55 is ever created here, so every response is parsed as a page of
            // classrooms.
            if (requestCode == 55) {
                PageResult classroomPage = null;
                try {
                    // A failed cast is caught and printed, which leaves classroomPage null. In
                    // that case onDataResponse is skipped, but the view is still told to finish
                    // and redraw.
                    classroomPage = (PageResult) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (classroomPage != null) {
                    onDataResponse(classrooms, classroomPage, cacheListener);
                }
                getView().finishRefresh();
                getView().showClassrooms();
                getView().finishLoading();
            }
        }
    }
}
