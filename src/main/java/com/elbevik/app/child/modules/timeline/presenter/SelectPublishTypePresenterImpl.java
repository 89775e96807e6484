/*
 * Supplies the publish types for one school, from the local database and from the network, and
 * keeps them in publishTypes, which the view reads through getPublishTypes. Both paths keep only
 * the types whose mobile-add flag is nonzero. loadPublishTypes queries the DAO in the background
 * through the base presenter's executor and applies the result afterwards.
 * loadPublishTypesFromNetwork requests the category list and passes it to onDataResponse. It
 * supplies a listener that replaces this school's stored rows, then filters publishTypes and
 * redraws the view. Both paths write to the same list.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.timeline.dao.SelectPublishTypeDao;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectPublishTypePresenterImpl
        extends BasePresenter<SelectPublishTypeContract.SelectPublishTypeView>
        implements SelectPublishTypeContract.SelectPublishTypePresenter {
    private GrowingApi timelineManager;
    private SelectPublishTypeDao publishTypeDao;
    /**
     * Both load paths write to this list, and getPublishTypes returns the list itself, so the view
     * reads the current contents.
     */
    private List<SelectPublishType> publishTypes = new ArrayList<>();
    /**
     * Key for the stored rows: local reads filter by it, and network saves stamp every item with
     * it.
     */
    private String schoolCode;

    public SelectPublishTypePresenterImpl(SelectPublishTypeContract.SelectPublishTypeView view, Context context, String _schoolCode) {
        super(view);
        schoolCode = _schoolCode;
        timelineManager = new GrowingApi();
        AppDatabase db = AppDatabase.getDatabase(context);
        publishTypeDao = db.selectPublishTypeDao();
    }

    public List<SelectPublishType> getPublishTypes() {
        return publishTypes;
    }

    @Override
    public void createView() {
        getView().showPublishTypes();
    }

    @Override
    public void loadPublishTypes() {
        // With no executor, nothing is loaded and no callback runs.
        if (executor != null) {
            executor.execute(new TaskRunner.TaskCallback() {

                @Override
                protected Object doInBackground() {
                    // The DAO query runs in the background step; its result reaches onPostExecute
                    // as an Object and is cast back to a list.
                    return queryLocal();
                }

                @Override
                protected void onPostExecute(Object obj) {
                    applyLocalResult((List<SelectPublishType>) obj);
                }

                protected List<SelectPublishType> queryLocal() {
                    List<SelectPublishType> list = null;
                    try {
                        // Any exception from the query is swallowed and null is returned, which
                        // applyLocalResult treats like an empty result.
                        list = publishTypeDao.getBySchoolCode(schoolCode);
                    } catch (Exception ex) {
                    }
                    return list;
                }

                protected void applyLocalResult(List<SelectPublishType> list) {
                    super.onPostExecute(list);
                    // A null or empty local result leaves publishTypes and the view unchanged, so
                    // the earlier list stays shown.
                    if (list != null && list.size() > 0) {
                        publishTypes.clear();
                        // Keep only the types that may be published from mobile
                        for (SelectPublishType item : list) {
                            // For example, items with flags 1, 0 and 2 leave two entries, the
                            // first and the third.
                            if (item.getIsCanMobileAddGrowing() != 0) {
                                publishTypes.add(item);
                            }
                        }
                        getView().showPublishTypes();
                    }
                }
            });
        }
    }

    @Override
    public void loadPublishTypesFromNetwork() {
        // Request code 41 is the only code PublishTypeCallback acts on.
        timelineManager.getGrowingCategoryList(TAG, new PublishTypeCallback(41));
    }

    class PublishTypeCallback<T> extends ApiCallback<ApiResponse<T>> {
        private int requestCode;

        public PublishTypeCallback(int _requestCode) {
            requestCode = _requestCode;
        }

        @Override
        public void onStart() {
            // Every callback step returns early while the view reports that it is finishing.
            if (getView().isViewFinishing()) return;
            if (requestCode == 41) {
                getView().showRefreshing();
            }
        }

        @Override
        public void onError(int errorCode, String message, String stackTrace) {
            if (getView().isViewFinishing()) return;
            getView().hideProgress();
            if (requestCode == 41) {
                getView().showEmptyLayout();

                getView().showLoading();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<T> response) {
            if (getView().isViewFinishing()) return;
            getView().hideProgress();
            if (requestCode == 41) {
                try {
                    // Unchecked cast; an exception here or in onDataResponse is caught, and then
                    // only showLoading is called.
                    List<SelectPublishType> list = (List<SelectPublishType>) response.getValue();
                    onDataResponse(publishTypes, list, new OnDataCacheListener<List<SelectPublishType>>() {
                        @Override
                        public boolean cache(List<SelectPublishType> list, String flag) {
                            return saveToDatabase(list, flag);
                        }

                        public boolean saveToDatabase(List<SelectPublishType> list, String flag) {
                            try {
                                // The school's old rows are deleted before the insert, so the
                                // table holds only the latest list for schoolCode. Each item is
                                // stamped with schoolCode first so that later getBySchoolCode
                                // reads find it.
                                publishTypeDao.deleteBySchoolCode(schoolCode);
                                for (SelectPublishType item : list) {
                                    item.setSchoolCode(schoolCode);
                                }
                                publishTypeDao.insertAll(list);
                            } catch (Exception ex) {
                            }
                            // Returns true even when the delete or insert throws, so the listener
                            // never sees a storage failure.
                            return true;
                        }

                        @Override
                        public void onComplete(boolean success) {
                            // Keep only the types that may be published from mobile
                            Iterator<SelectPublishType> iter = publishTypes.iterator();
                            while (iter.hasNext()) {
                                if (iter.next().getIsCanMobileAddGrowing() == 0) {
                                    iter.remove();
                                }
                            }

                            getView().showPublishTypes();
                        }
                    });

                    // These calls run as soon as onDataResponse returns, whether or not onComplete
                    // has run yet.
                    getView().showEmptyLayout();
                    getView().showLoading();
                } catch (Exception e) {
                    getView().showLoading();
                }
            }
        }
    }
}
