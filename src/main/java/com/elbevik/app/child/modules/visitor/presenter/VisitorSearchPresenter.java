/*
 * Searches visitors by keyword and keeps the matches for the view to read through getVisitors.
 * search first checks for a network and a non-empty key, then asks for up to 100 records on page
 * 1. SearchCallback clears the old matches, passes a PageInfo result to the inherited
 * onDataResponse with no cache listener, and redraws. Nothing is stored locally, and on error the
 * view shows its empty state only when no earlier matches remain.
 */
package com.elbevik.app.child.modules.visitor.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.child.modules.visitor.repository.VisitorNetwork;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 名单搜索业务类
 */
public class VisitorSearchPresenter extends BasePresenter<VisitorSearchContract.SearchView>
        implements VisitorSearchContract.SearchPresenter {

    private Context context;
    private String userCode;
    private String checkCode;
    private List<Visitors> visitors = new ArrayList<>();

    private VisitorNetwork visitorApi;

    class SearchCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestType;

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            getView().showLoadingMessage(context.getString(R.string.load_data_failure));
            getView().dismissLoading();
            // Earlier matches stay on screen after a failed search; the empty state appears only
            // when the list holds none.
            if (visitors == null || visitors.size() <= 0) {
                getView().showEmpty();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResponse(response);
        }

        public SearchCallback(int requestType) {
            this.requestType = requestType;
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();

            if  (requestType == 41) {
                // Clearing before parsing makes each search replace the earlier matches, and a
                // response without a PageInfo leaves the list empty.
                visitors.clear();

                PageInfo page = null;
                try {
                    page = (PageInfo) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (page != null) {
                    onDataResponse(visitors, page, null);
                }

                getView().showVisitors();
                getView().hideRefresh();
            }
        }
    }

    public VisitorSearchPresenter(VisitorSearchContract.SearchView view, Context context, String userCode, String checkCode) {
        super(view);
        this.context = context;
        this.userCode = userCode;
        this.checkCode = checkCode;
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

    @Override
    public void search(String key) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.network_not_connected));
            return;
        }
        if (StringUtil.isEmpty(key)) {
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.visitor_search_requir));
            return;
        }

        // A single request for page 1 with size 100 and no paging, so matches beyond that page are
        // not requested; the empty third argument sends none of the accepted-only filter the list
        // presenter can use.
        visitorApi.getSchoolVisitSignUserList(TAG, userCode, checkCode, "", key, 1, 100, new SearchCallback(41));
    }
}
