/*
 * Declares the contract between a paged notice-recipient list view and its presenter. The
 * presenter loads pages, sends reminders and sends invitations. The view shows totals, an empty
 * state or a load error, and reports whether it is still attached.
 */
package com.elbevik.app.child.modules.notice.send;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.NoticeStatusEnum;

import java.util.List;

public interface NoticeListContract2 {

    interface View2 extends MvpContract.View2<NoticeListPresenter2> {
        void showTotalCount(int totalCount);

        boolean isViewAttached();

        void showEmptyView();

        void showLoadError();
    }

    interface Presenter {
        void loadNotices(NoticeStatusEnum noticeStatus, int currentPage, String keywords, String classCode);

        void remindUsers(String mailNum, boolean resend);

        void inviteUsers(List<String> userCodes, List<String> inviteTypes);
    }
}
