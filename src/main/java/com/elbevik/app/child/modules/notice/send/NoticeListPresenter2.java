/*
 * Loads pages of notice recipients by status, class and keywords, and sends reminders and
 * invitations. Each of the three operations makes one NoticeRequest call and passes a ListCallback
 * tagged with a request code: 41 for the list, 136 for reminders and 128 for invitations. The
 * callback checks that the view is still attached, shows and dismisses a loading message, and
 * routes the response by code. List pages go through the inherited onDataResponse into employees,
 * and the total count is shown. Reminders and invitations show a success or error toast, and
 * invited user codes are then saved to AccountPreferences.
 */
package com.elbevik.app.child.modules.notice.send;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.notice.api.NoticeRequest;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeListPresenter2 extends BasePresenter<NoticeListContract2.View2> implements NoticeListContract2.Presenter {

    private Context context;
    private Account account;
    private NoticeRequest noticeRepository;

    /**
     * Holds the loaded recipients. It is passed to onDataResponse, returned by getEmployees and
     * cleared in destroyView, and its emptiness decides whether a list request shows a loading
     * message.
     */
    private List<Employee> employees = new ArrayList<>();
    /**
     * Set by inviteUsers so that the invite callback can save each code once the server replies.
     */
    private List<String> inviteUserCodes;

    public NoticeListPresenter2(NoticeListContract2.View2 view, Context context, Account account) {
        super(view);

        this.context = context;
        this.account = account;
        noticeRepository = new NoticeRequest();
    }

    @Override
    public void destroyView() {
        super.destroyView();

        employees.clear();
    }

    //region Interface function

    @Override
    public void createView() {

    }

    @Override
    public void loadNotices(NoticeStatusEnum noticeStatus, int currentPage, String classCode, String keywords) {
        // Only page 1 is copied into the inherited currentPage. Any other page number leaves
        // this.currentPage unchanged, and that stored value is what the request sends.
        if (currentPage == 1) {
            this.currentPage = currentPage;
        }

        noticeRepository.getNoteGroupUsers(TAG, noticeStatus, account.getUserId(), account.getSchoolCode(),
                classCode, keywords, this.currentPage, new ListCallback(41));
    }

    @Override
    public void remindUsers(String mailNum, boolean onlyUneadMess) {
        noticeRepository.addNoteUserMustSign(TAG, account.getUserId(), account.getSchoolCode(),
                account.getMailNum(), mailNum,
                new ListCallback(136));
    }

    //endregion

    @Override
    public void inviteUsers(List<String> userCodes, List<String> inviteTypes) {
        // Kept in a field because the response handler has no other access to the invited codes.
        this.inviteUserCodes = userCodes;

        noticeRepository.sendInvitation(TAG,
                account.getUserId(), account.getSchoolCode(), account.getTrueName(),
                userCodes, inviteTypes, new ListCallback(128));
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    /**
     * 处理分页用户列表
     *
     * @param response
     */
    private void handleEmployeeList(PageResult<Employee> response) {
        // The listener does no caching of its own: cache returns false and onComplete does
        // nothing.
        onDataResponse(employees, response, new OnDataCacheListener<List<Employee>>() {
            @Override
            public boolean cache(List<Employee> items, String method) {
                return false;
            }

            @Override
            public void onComplete(boolean success) {
            }
        });

        // The total comes from the page result itself, so it is shown even when the page adds few
        // items.
        getView().showTotalCount(response.getTotalItemCount());
    }

    /**
     * One callback class serves all three requests, and requestType picks the branch in each
     * handler.
     */
    class ListCallback<T> extends ApiCallback {

        private int requestType;

        public ListCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // A detached view gets no UI calls; the request continues, but nothing is shown.
            if (!getView().isViewAttached()) {
                return;
            }

            if (requestType == 41) {
                // The loading message appears only while the list is still empty, so later pages
                // load without it.
                if (employees.size() <= 0) {
                    getView().showLoadingMessage(context.getString(R.string.load_data_start));
                }
            } else if(requestType == 136) {
                getView().showLoadingMessage(context.getString(R.string.notice_remind_sending));
            } else if(requestType == 128) {
                getView().showLoadingMessage(context.getString(R.string.notice_invite_sending));
            }
        }

        @Override
        public void onResponse(Object response) {
            handleListResult((ApiResponse) response);
        }

        @Override
        public void onError(int errNo, String strMsg, String rawMsg) {
            if (!getView().isViewAttached()) {
                return;
            }

            getView().dismissLoading();

            // Only list failures switch to the load-error view; reminder and invite failures just
            // dismiss the loading message.
            if (requestType == 41) {
                getView().showLoadError();
            }
        }

        public void handleListResult(ApiResponse<T> response) {
            if (!getView().isViewAttached()) {
                return;
            }

            getView().dismissLoading();
            if (requestType == 41) {
                // A null page is skipped, so neither the list nor the total count changes.
                PageResult<Employee> employeePage = (PageResult<Employee>) response.getValue();
                if (employeePage != null) {
                    handleEmployeeList(employeePage);
                }
            } else if(requestType == 136) {
                String message = response.getResultMessage();
                // An empty result message, or the literal text "null", counts as success; any
                // other message is shown as the error text.
                if(StringUtil.isEmpty(message) || "null".equals(message)) {
                    getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.notice_remind_sended));
                } else {
                    getView().showToast(CommonToast.ToastType.ERROR, message);
                }
            } else if(requestType == 128) {
                String message = response.getResultMessage();
                if(StringUtil.isEmpty(message) || "null".equals(message)) {
                    getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.notice_invite_sended));
                } else {
                    getView().showToast(CommonToast.ToastType.ERROR, message);
                }

                // Codes are saved whether the toast reported success or error. Any exception, such
                // as one from a null inviteUserCodes, is swallowed.
                try {
                    for (String item : inviteUserCodes) {
                        AccountPreferences.saveInvitedUserCode(context, item);
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
