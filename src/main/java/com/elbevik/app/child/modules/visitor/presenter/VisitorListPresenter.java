/*
 * Keeps the visitor list for one user and list kind, filling it from the server page by page and
 * from the local Room cache. refresh resets currentPage to 1, and loadMore requests whatever page
 * currentPage holds; both go through requestVisitors, which stops early when there is no network.
 * ListCallback passes a PageInfo result to the inherited onDataResponse together with
 * cacheListener, which replaces the cached rows for this userCode and checkType. loadLocal reads
 * those rows through the executor and, if there are any, replaces the in-memory list that the view
 * reads through getVisitors.
 */
package com.elbevik.app.child.modules.visitor.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.child.modules.visitor.repository.VisitorDao;
import com.elbevik.app.child.modules.visitor.repository.VisitorNetwork;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 我的访客列表业务类
 */
public class VisitorListPresenter extends BasePresenter<VisitorListContract.ListView>
        implements VisitorListContract.ListPresenter {

    private Context context;
    private String userCode;
    private String schoolId;
    private int checkType;
    private int pageSize;
    /**
     * Same list object the view reads through getVisitors; filled by onDataResponse from server
     * pages, replaced wholesale by loadLocal, and cleared in destroyView.
     */
    private List<Visitors> visitors = new ArrayList<>();

    private VisitorDao visitorDao;
    private VisitorNetwork visitorApi;

    /**
     * Handed to onDataResponse so a received list can be written to Room; the requestToken is not
     * used.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {

        @Override
        public boolean cache(Object object, String requestToken) {
            List<Visitors> list = (List) object;
            return saveToCache(list, requestToken);
        }

        @Override
        public void onComplete(boolean result) {

        }

        // Deletes the cached rows for this userCode and checkType first, then stamps both keys on
        // each new record so later queries by the same keys find them, and inserts the records.
        // The cache therefore holds only the last list passed in. Exceptions are caught and
        // ignored, and true is returned either way.
        public boolean saveToCache(List<Visitors> list, String requestToken) {
            try {
                visitorDao.deleteVisitors(userCode, checkType);
                for (Visitors visitor : list) {
                    visitor.setUserCode(userCode);
                    visitor.setCheckType(checkType);
                }
                visitorDao.insertVisitors(list);
            } catch (Exception e) {
            }
            return true;
        }
    };

    /**
     * Only requestType 41 is handled, which is the value requestVisitors passes; any other value
     * just ends loading and refresh.
     */
    class ListCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestType;

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            // Results that arrive after the view stops being active are dropped without touching
            // the view.
            if (!getView().isActive()) {
                return;
            }

            getView().dismissLoading();
            getView().finishRefresh();
            getView().stopRefresh();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResponse(response);
        }

        public ListCallback(int requestType) {
            this.requestType = requestType;
        }

        public void handleResponse(ApiResponse<T> response) {
            if (!getView().isActive()) {
                return;
            }

            getView().dismissLoading();
            getView().finishRefresh();

            // A null value, or one that cannot be cast to PageInfo, leaves page null, so the list
            // stays unchanged but refresh still stops and the view redraws.
            if (requestType == 41) {
                PageInfo page = null;
                try {
                    page = (PageInfo) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().stopRefresh();
                }

                if (page != null) {
                    onDataResponse(visitors, page, cacheListener);
                }

                getView().stopRefresh();
                getView().showVisitors();
            }
        }
    }

    public VisitorListPresenter(VisitorListContract.ListView view, Context context,
                                String userCode, String schoolId, int checkType, int pageSize) {
        super(view);
        this.context = context;
        this.userCode = userCode;
        this.schoolId = schoolId;
        this.checkType = checkType;
        this.pageSize = pageSize;
        visitorDao = AppDatabase.getDatabase(context).visitorsDao();
        visitorApi = new VisitorNetwork();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        visitors.clear();
    }

    public List<Visitors> getVisitors() {
        return visitors;
    }

    /**
     * With no network it shows an error, ends every loading and refresh indicator, and sends no
     * request.
     */
    private void requestVisitors() {
        if (!DeviceUtils.isNetworkConnected(context)) {
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.network_not_connected));
            getView().finishRefresh();
            getView().dismissLoading();
            getView().stopRefresh();
            return;
        }
        // checkType 为 1 时只请求已接待的访客
        visitorApi.getSchoolVisitSignUserList(TAG, schoolId, userCode,
                checkType == 1 ? "yes" : "", "", currentPage, pageSize, new ListCallback(41));
    }

    @Override
    public void refresh() {
        // Refresh always asks for page 1; loadMore leaves currentPage as it is.
        currentPage = 1;
        requestVisitors();
    }

    @Override
    public void loadMore() {
        requestVisitors();
    }

    @Override
    public void loadLocal() {
        // Without an executor from the base presenter, nothing is loaded.
        if (executor == null) {
            return;
        }

        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return queryLocal();
            }

            @Override
            protected void onPostExecute(Object result) {
                applyLocal((List<Visitors>) result);
            }

            // Returns null when the query throws; applyLocal treats null and an empty list alike
            // and leaves the current list and view untouched.
            protected List<Visitors> queryLocal() {
                try {
                    return visitorDao.queryVisitors(userCode, checkType);
                } catch (Exception e) {
                }
                return null;
            }

            protected void applyLocal(List<Visitors> list) {
                super.onPostExecute(list);
                if (list != null && list.size() > 0) {
                    visitors.clear();
                    visitors.addAll(list);
                    getView().showVisitors();
                }
            }
        });
    }
}
