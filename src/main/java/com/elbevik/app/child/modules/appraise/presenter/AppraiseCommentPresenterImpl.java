/*
 * Drives the teacher comment list: it first fetches the grade categories, then on success requests
 * the first comment page for the first grade. Both requests share one inner callback class whose
 * requestCode (310 for grades, 41 for comments) picks the branch taken on start, error and
 * response. Grades are held in gradeTypes and comments in comments, and the view reads both
 * through the getters. currentPage, TAG and onDataResponse are inherited from BasePresenter.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.AppraiseComment;
import com.elbevik.app.child.modules.appraise.model.AppraiseType;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 教师评点列表
 */
public class AppraiseCommentPresenterImpl extends BasePresenter<AppraiseContract.AppraiseCommentView>
        implements AppraiseContract.AppraiseCommentPresenter {

    /**
     * Handed to onDataResponse on each comment reply; getComments returns this same instance.
     */
    private List<AppraiseComment> comments;
    private List<AppraiseType> gradeTypes;
    private AppraiseApi api;

    public AppraiseCommentPresenterImpl(AppraiseContract.AppraiseCommentView view) {
        super(view);
        comments = new ArrayList<>();
        gradeTypes = new ArrayList<>();
        api = new AppraiseApi();
    }

    @Override
    public void createView() {

    }

    public void loadGradeList() {
        // 310: 年级列表请求
        api.getAppraiseCommentGradeList(TAG, new CommentCallback(310));
    }

    public void loadCommentList(int grade, boolean isRefresh) {
        // A refresh rewinds to page 1. Otherwise the page already held in currentPage is requested
        // again, so moving to a later page has to happen outside this method.
        currentPage = isRefresh ? 1 : currentPage;
        // 41: 点评列表请求, 每页15条
        api.getAppraiseCommentList(TAG, grade, currentPage, 15, new CommentCallback(41));
    }

    /**
     * Extends the raw ApiCallback; T only serves the unchecked cast in onResponse.
     */
    class CommentCallback<T> extends ApiCallback {

        private int requestCode;

        public CommentCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the comment request shows a spinner; the grade request starts silently.
            if (requestCode == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int code, String apiName, String error) {
            // Returns early while the screen is finishing, so no view method is called on a
            // closing activity.
            if (getView().isActivityFinishing()) return;

            if (requestCode == 310) {
                getView().dismissLoading();
            } else if (requestCode == 41) {
                getView().dismissLoading();
                getView().stopRefresh();
                getView().stopLoadMore();
            }

        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ApiResponse<T>) obj);
        }

        public void handleResponse(ApiResponse<T> obj) {
            if (getView().isActivityFinishing()) return;
            if (requestCode == 310) {

                try {
                    JSONObject jsonObject = (JSONObject) obj.getValue();
                    if (jsonObject != null) {
                        JSONArray gradeList = jsonObject.getJSONArray("GradeList");
                        if (gradeList != null) {
                            // parseArray yields a new list that replaces gradeTypes, so a
                            // reference taken earlier from getGradeTypes keeps its old contents.
                            // If GradeList is absent, or parsing throws, the previous grades stay.
                            gradeTypes = JSONObject.parseArray(gradeList.toJSONString(), AppraiseType.class);
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时忽略
                }

                // With no grade there is no category to load, so the comment list is not
                // requested. Otherwise the first grade's int category is loaded as a fresh
                // refresh.
                if (gradeTypes == null || gradeTypes.size() < 1) {
                    return;
                }
                // 注意年级code是int 类型
                loadCommentList(gradeTypes.get(0).getCategory(), true);
            }

            else if (requestCode == 41) {

                getView().dismissLoading();

                PageInfo pageData = null;
                try {
                    pageData = (PageInfo) obj.getValue();
                } catch (Exception e) {
                    // 解析失败时忽略
                }

                // The listener refuses caching and ignores completion. A failed cast leaves
                // pageData null, and it is still passed on.
                onDataResponse(comments, pageData, new OnDataCacheListener() {
                    @Override
                    public boolean cache(Object data, String lastBuddyId) {
                        return false;
                    }

                    @Override
                    public void onComplete(boolean success) {

                    }
                });
                // Ends the loading, refresh and load-more indicators together, whichever gesture
                // started the request.
                getView().dismissLoading();
                getView().stopRefresh();
                getView().stopLoadMore();
            }
        }
    }

    public List<AppraiseComment> getComments() {
        return comments;
    }

    public List<AppraiseType> getGradeTypes() {
        return gradeTypes;
    }
}
