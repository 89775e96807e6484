/*
 * Loads a paged list of pushed grow-path messages into the shared messages list, and sends one
 * comment request, both through GrowingApi. Each request gets a GrowPathCallback tagged 41 for the
 * list or 134 for the comment, and that code decides which view callbacks run on start, error and
 * success. currentPage is inherited: a refresh resets it to 1 before the request, and the returned
 * page is handed to the inherited onDataResponse.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.child.modules.timeline.model.GrowPathMessage;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;

import java.util.ArrayList;
import java.util.List;

public class GrowPathPresenter extends BasePresenter<GrowPathContract.GrowPathView>
        implements GrowPathContract.GrowPathActions {

    private Context context;
    private GrowingApi timelineManager;
    /**
     * The same instance is returned by getMessages, filled through onDataResponse and cleared when
     * the view is destroyed.
     */
    private List<GrowPathMessage> messages = new ArrayList<>();

    public GrowPathPresenter(GrowPathContract.GrowPathView view, Context context) {
        super(view);
        this.context = context;
        this.timelineManager = new GrowingApi();
    }

    public List<GrowPathMessage> getMessages() {
        return messages;
    }

    @Override
    public void createView() {
        getView().showList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        messages.clear();
    }

    @Override
    public void loadMessages(boolean refresh, String userId, String userType, String filterTypes, int maxId, String loadType) {
        // When refresh is false, the inherited currentPage is sent as it stands.
        if (refresh) {
            currentPage = 1;
        }
        // 41：消息列表请求
        timelineManager.getUserPushMessageList(TAG, userId, userType, currentPage, filterTypes, maxId, loadType,
                new GrowPathCallback<PageResult<GrowPathMessage>>(41));
    }

    @Override
    public void submitComment(String commentIdList, String commentContent) {
        // 134：removeAllUserPushMessages 请求
        timelineManager.removeAllUserPushMessages(TAG, commentIdList, commentContent,
                new GrowPathCallback<String>(134));
    }

    class GrowPathCallback<T> extends ApiCallback {

        private int requestType;


        public GrowPathCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Only the list request shows the loading indicator when it starts.
            if (requestType == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int code, String error, String msg) {
            // Loading is dismissed for both codes. Only the list request also ends the refresh,
            // and then the view receives the failing code to react to.
            getView().dismissLoading();
            if (requestType == 41) {
                getView().finishRefresh();
            }
            getView().onRequestFailed(requestType);
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse) response);
        }

        public void handleResult(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 41) {
                try {
                    // Syncs the unread state for the MESSAGE_COMMENT_PRAISE category before the
                    // page is applied.
                    AppUtil.syncModuleUnreadMessage(context, CategoryEnum.MESSAGE_COMMENT_PRAISE);
                    PageResult<GrowPathMessage> result = (PageResult<GrowPathMessage>) response.getValue();
                    // The page result goes to the inherited onDataResponse with the shared
                    // messages list as the target. Any exception in this block is caught, and then
                    // showList and finishRefresh do not run for that response.
                    onDataResponse(messages, result, null);
                    getView().showList();
                    getView().finishRefresh();
                } catch (Exception e) {
                }
            } else if (requestType == 134) {
                // A successful comment request only stops the refresh indicator.
                getView().stopRefresh();
            }
        }
    }

}
