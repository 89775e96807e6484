/*
 * Drives one notice's detail screen: it loads the notice, records views and signatures, and pages,
 * adds and removes its comments. Each request carries a ResponseCallback whose request type picks
 * the branch when the reply arrives. Those branches update the shared notice and comments fields
 * before telling the view. Comments are added optimistically: postComment appends a local entry
 * with no id, and the add-comment reply either stamps the server id on it or, on failure, removes
 * it. signPending, set by addNoteView, decides how the next type-18 reply is shown.
 */
package com.elbevik.app.child.modules.notice.send;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.notice.api.NoticeRequest;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageData;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticePresenter extends BasePresenter<NoticeContract.View2> implements
        MvpContract.Presenter, NoticeContract.Presenter {
    /**
     * Set only when a GetNoteInfo reply delivers a notice; until then a plain view reply does not
     * raise the view count.
     */
    private boolean loaded;
    private String noticeId;
    private Account account;
    private Notice notice;
    private Context context;
    private NoticeRequest request;

    public NoticePresenter(NoticeContract.View2 view, Context context, String noticeId,
                           Notice notice, Account account) {
        super(view);
        this.context = context;
        // Shown until loadNotice replaces it; type-18 replies change whichever notice object is
        // current.
        this.notice = notice;
        this.noticeId = noticeId;
        this.account = account;
        this.commentManager = CommonApi.getInstance();
        this.request = new NoticeRequest();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        comments.clear();
    }

    private CommonApi commentManager;

    @Override
    public void loadNotice() {
        request.getNoteInfo(TAG, account.getUserId(), account.getMailNum(),
                account.getSchoolCode(), noticeId, account.getSchoolType(),
                account.getUserAccountType(), account.getFamilyStudentUserId(),
                new ResponseCallback(40));
    }

    /**
     * Read by every type-18 reply, including those from addNoteViewState, so it keeps whatever the
     * last addNoteView set.
     */
    private boolean signPending = false;

    @Override
    public void addNoteView(String noticeId, boolean signPending) {
        this.signPending = signPending;
        request.addNoteView(TAG, account.getUserId(), noticeId,
                account.getSchoolType(), account.getUserAccountType(),
                account.getFamilyStudentUserId(),
                new ResponseCallback(18));
    }

    @Override
    public void addNoteViewState(Long noticeId) {
        request.addNoteViewState(TAG, account.getUserId(), account.getSchoolCode(),
                noticeId, new ResponseCallback(18));
    }

    @Override
    public void loadComments() {
        // Asks for page currentPage of 20 comments in the NOTICE category; setCurrentPage picks
        // that page beforehand.
        commentManager.getCommentList(TAG, account.getUserId(), account.getSchoolCode(),
                noticeId, CategoryEnum.NOTICE.getValue(), 0, currentPage,
                20, account.getUserAccountType(),
                account.getFamilyStudentUserId(),
                new ResponseCallback(25));
    }

    /**
     * 添加评论
     */
    @Override
    public void addComment(int what, String targetUserName,
                           String targetUserId, String resourceId, int category,
                           String schoolCode, int accountType, int courseCategory,
                           String courseSchoolType, final String courseSchoolCode,
                           Comment referTo) {
        // Arguments are forwarded in order and what is dropped. postComment fills these slots by
        // position with the notice id, user id, family student id, account type, content, the
        // notice's two categories, school type and school code.
        commentManager.addComment(TAG, targetUserName, targetUserId, resourceId,
                category, schoolCode, accountType, courseCategory,
                courseSchoolType, courseSchoolCode, referTo,
                new ResponseCallback(32));
    }

    /**
     * 删除评论
     */
    @Override
    public void removeComment(final int index, String commentId, String schoolCode) {
        // The local entry goes first so the screen updates at once. A bad index is swallowed and
        // the delete request is still sent. Type 33 has no branch, so its reply only dismisses
        // loading.
        try {
            comments.remove(index);
            getView().refreshComments();
        } catch (Exception ex) {

        }
        commentManager.removeComment(TAG, commentId, schoolCode, account.getUserId(), new
                ResponseCallback(33));
    }

    @Override
    public void postComment(Comment referTo, String content) {
        final boolean isReply = referTo != null;
        Comment newComment = new Comment();
        String trueName;
        // With a relationship set, it is appended straight after the name with no separator.
        if (!StringUtil.isEmpty(account.getRelationship())) {
            trueName = account.getTrueName() + account.getRelationship();
        } else {
            trueName = account.getTrueName();
        }
        // A reply targets the author of the comment it answers; a top-level comment leaves the
        // target fields unset.
        if (isReply) {
            newComment.setTargetUserId(referTo.getUserId());
            newComment.setTargetUserName(referTo.getTrueName());
        }
        newComment.setUserId(account.getUserId());
        newComment.setUserAvatar(account.getAvatar());
        newComment.setTrueName(trueName);
        newComment.setContext(content);
        newComment.setFamilyUserId(account.getFamilyStudentUserId());
        newComment.setUserAccountType(account.getUserAccountType());
        // Built to look like a stored comment, deletable and stamped with the local clock, but its
        // id stays empty until the type-32 reply fills it.
        newComment.setIsCanDetele(1);
        newComment.setCreateDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // Appended last because both type-32 branches look only at the final comment.
        comments.add(newComment);
        getView().refreshComments();
        addComment(0, noticeId, account.getUserId(), account.getFamilyStudentUserId(), account.getUserAccountType(),
                content, notice.getXVBaseCategory(), notice.getGrowingCategory(), account.getSchoolType(),
                account.getSchoolCode(), referTo);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    private List<Comment> comments = new ArrayList<>();

    public List<Comment> getComments() {
        return comments;
    }

    private void handleComments(PageData<Comment> listFrame) {
        if (listFrame != null) {
            // Hands the page and the live list to onDataResponse; the cache listener reports false
            // and stores nothing.
            onDataResponse(comments, listFrame, new OnDataCacheListener() {
                @Override
                public boolean cache(Object data, String id) {
                    return saveComments((List<Comment>) data, id);
                }

                public boolean saveComments(List<Comment> comments, String userCode) {
                    return false;
                }

                @Override
                public void onComplete(boolean success) {

                }
            });
        }
        // Runs even when listFrame is null.
        getView().refreshComments();
    }

    // Request types: 40 notice info, 18 view/sign state, 25 comment list, 32 add comment, 33 remove comment
    class ResponseCallback<T> extends ApiCallback {
        private int requestType;

        public ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMsg) {
            getView().dismissLoading();
            // A failed comment page still refreshes, so the view redraws the current list.
            if (requestType == 25) {
                getView().refreshComments();
            } else if (requestType == 32 && !comments.isEmpty()
                    && StringUtil.isEmpty(comments.get(comments.size() - 1).getId())) {
                // The comment added locally by postComment was not stored, so it is taken out again.
                comments.remove(comments.size() - 1);
                getView().refreshComments();
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> futureT) {
            getView().dismissLoading();
            if (requestType == 40) {
                try {
                    // A null or mistyped value leaves the earlier notice and loaded untouched; the
                    // exception is only logged.
                    Notice notice = (Notice) futureT.getValue();
                    if (notice != null) {
                        NoticePresenter.this.notice = notice;
                        loaded = true;
                        getView().showNotice(NoticePresenter.this.notice);
                    }
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
            } else if (requestType == 18) {
                //未读数已变化
                AppUtil.syncModuleUnreadMessage(context, CategoryEnum.NOTICE);
                if (signPending) {
                    getView().showToast(CommonToast.ToastType.SUCCESS,
                            context.getString(R.string.notice_sign_success));
                    // Marks the notice signed with value 2 before the view redraws it.
                    notice.setUserMustSign(2);
                    getView().showSignedNotice(notice);
                    getView().showSignSuccess();
                    // The count rises by one but never past the total: with 9 of 10 viewed it
                    // becomes 10, and at 10 of 10 it stays 10.
                    notice.setTotalViewUserCount(notice.getTotalViewUserCount() < notice.getTotalUserCount() ? notice.getTotalViewUserCount() + 1 : notice.getTotalViewUserCount());
                } else {
                    // Without a pending sign, the count only grows for a loaded notice whose
                    // userMustSign is 0.
                    if (loaded && notice.getUserMustSign() == 0)
                        notice.setTotalViewUserCount(notice.getTotalViewUserCount() < notice.getTotalUserCount()
                                ? notice.getTotalViewUserCount() + 1 : notice.getTotalViewUserCount());
                }
                getView().updateNotice(notice);
            } else if (requestType == 25) {
                PageData<Comment> list = null;
                try {
                    list = (PageData<Comment>) futureT.getValue();
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
                handleComments(list);
            } else if (requestType == 32) {
                try {
                    String commentId = (String) futureT.getValue();
                    if (!StringUtil.isEmpty(commentId)) {
                        // The id belongs to the entry postComment appended last. It is set only if
                        // that entry has none yet, so a second reply cannot overwrite a stored id.
                        // With an empty list, get throws and the exception is logged.
                        int lastIndex = comments.size() - 1;
                        Comment comment = comments.get(lastIndex);
                        if (StringUtil.isEmpty(comment.getId())) {
                            comment.setId(commentId);
                            comment.setIsCanDetele(1);
                        }
                    }
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
            }
        }
    }
}
