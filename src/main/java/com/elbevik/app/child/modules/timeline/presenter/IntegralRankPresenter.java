/*
 * Loads an integral ranking list for a ContentCheckView and keeps it in rankList, which the view
 * reads through getRankList. The scope (all or school) and the rank type can be changed with the
 * setters before onContentChecked sends the request. Identity and school code are read from
 * AccountPreferences when the request is built. Responses and errors are ignored once the view
 * reports that it already has content, so a list that is already shown is not replaced.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.IntegralRankEnum;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.IntrgralRankInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankPresenter extends BasePresenter<ContentCheckContract.ContentCheckView>
        implements ContentCheckContract.ContentCheckCallback {

    /**
     * Values for queryType; RANK_SCOPE_ALL is the default set in the constructor.
     */
    public static final int RANK_SCOPE_ALL = 0;
    public static final int RANK_SCOPE_SCHOOL = 1;

    private GrowingApi timelineManager;
    private int queryType;
    private List<IntrgralRankInfo> rankList = new ArrayList<>();
    private Context context;
    /**
     * Defaults to the DTS rank type until setRankType is called.
     */
    private int rankType = IntegralRankEnum.DTS.getValue();

    public IntegralRankPresenter(ContentCheckContract.ContentCheckView view, Context context) {
        super(view);
        this.context = context;
        timelineManager = new GrowingApi();
        queryType = RANK_SCOPE_ALL;
    }

    @Override
    public void createView() {
        getView().showLoading();
    }

    public List<IntrgralRankInfo> getRankList() {
        return rankList;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public void onContentChecked() {
        // queryType and rankType are read here when the request is built, so the setters only
        // affect requests made after them.
        timelineManager.getGrowRankingList(TAG, queryType, AccountPreferences.getIdentity(context), AccountPreferences.getSchoolCode(context), rankType, new RankCallback());
    }

    class RankCallback<T> extends ApiCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String message, String stackTrace) {
            // A view that already has content gets no toast or error state; only an empty view
            // shows the failure.
            if (getView().hasContent()) return;
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.load_data_failure));
            getView().hideLoading();
            getView().showError();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<T> response) {
            if (getView().hasContent()) return;
            List<IntrgralRankInfo> list = null;
            try {
                // Unchecked cast; if it throws, list stays null and the code falls through to
                // hideLoading without touching rankList.
                list = (List<IntrgralRankInfo>) response.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null or empty result keeps the earlier rankList contents; a non-empty result
            // replaces them entirely, e.g. 3 old entries and 5 new ones leave 5.
            if (list != null && list.size() > 0) {
                rankList.clear();
                rankList.addAll(list);
                getView().showLoading();
            }
            getView().hideLoading();
        }
    }
}
