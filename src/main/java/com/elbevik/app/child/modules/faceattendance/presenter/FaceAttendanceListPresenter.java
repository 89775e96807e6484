/*
 * Loads the family's face-attendance records for the current student into a list shared with the
 * page, placing an add tile before the records. Bus events registered in createView keep the page
 * in step with edits made on other pages, and destroyView removes those registrations. Load errors
 * end the loading state and show a generic failure message.
 */
package com.elbevik.app.child.modules.faceattendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.faceattendance.api.FaceAttendanceRequest;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的刷脸记录：记录列表，末尾一个"添加"格（列表满 9 条时点"添加"给出提示）
 */
public class FaceAttendanceListPresenter extends BasePresenter<FaceAttendanceListContract.IView> {

    private final Context context;
    private final FaceAttendanceRequest api = new FaceAttendanceRequest();
    /**
     * Returned live by getDataList, so the page's adapter reads the changes loadData makes in
     * place.
     */
    private final List<FaceAttendanceList> dataList = new ArrayList<>();

    public FaceAttendanceListPresenter(FaceAttendanceListContract.IView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
        // 23：新增或换脸后重新加载；24：改了关系；25：删除了记录
        RxBus.getInstance().register(this, 23, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean refresh) throws Exception {
                // Only a true payload triggers the reload; false is ignored.
                if (refresh) {
                    getView().autoRefresh();
                }
            }
        });
        RxBus.getInstance().register(this, 24, ThreadMode.MAIN, FaceAttendanceList.class, new SubscribeConsumer<FaceAttendanceList>() {
            @Override
            public void acceptData(FaceAttendanceList item) throws Exception {
                // The updated record is passed straight to the page, which decides how to apply
                // it.
                getView().onItemUpdated(item);
            }
        });
        RxBus.getInstance().register(this, 25, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean deleted) throws Exception {
                // The payload is not read; any event on this code counts as a deletion.
                getView().onItemDeleted();
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Removes all three subscriptions so no event reaches a page whose view is gone.
        RxBus.getInstance().unRegister(this);
    }

    public List<FaceAttendanceList> getDataList() {
        return dataList;
    }

    /**
     * 加载全部记录（不分页）
     */
    public void loadData(final boolean isRefresh) {
        // The whole list comes in one request, and isRefresh decides whether existing entries are
        // cleared first.
        api.getFaceAttendanceList(TAG, AccountPreferences.getSchoolCode(context), AccountPreferences.getFamilyStudentUserId(context),
                new ApiCallback<ApiResponse<List<FaceAttendanceList>>>() {
                    @Override
                    public void onStart() {
                        getView().onDataLoadStart();
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        if (getView().isFinishingPage()) {
                            return;
                        }
                        getView().onLoadFinished();
                        // The toast uses a fixed load-failure string, not the server's error text.
                        getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.load_fail));
                    }

                    @Override
                    public void onResponse(ApiResponse<List<FaceAttendanceList>> response) {
                        if (getView().isFinishingPage()) {
                            return;
                        }
                        // On a refresh the list is emptied, so the add tile below ends up at index
                        // 0, followed by the records in server order.
                        if (isRefresh) {
                            dataList.clear();
                        }
                        FaceAttendanceList add = new FaceAttendanceList(); // first: the adapter draws position 0 as the add tile
                        add.setItemType(FaceAttendanceList.ITEM_TYPE_ADD);
                        dataList.add(add);
                        if (response.getValue() != null) {
                            for (FaceAttendanceList item : response.getValue()) {
                                // Each server record is marked as a normal item so it can be told
                                // apart from the add tile.
                                item.setItemType(FaceAttendanceList.ITEM_TYPE_NORMAL);
                                dataList.add(item);
                            }
                        }
                        // The view refreshes, then rechecks its empty state, then ends the loading
                        // indicator.
                        getView().refreshData();
                        getView().updateEmptyState();
                        getView().onLoadFinished();
                    }
                });
    }
}
