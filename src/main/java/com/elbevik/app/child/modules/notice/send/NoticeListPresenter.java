/*
 * Keeps the list of notices the user sent and received, page by page, and mirrors it in a local
 * table through NoticeDao. loadNotices asks the server for currentPage, and ListResponseCallback
 * routes each reply by request type. A list reply goes to handleNotices, which merges the page
 * into the shared notices list, sorts it and advances currentPage; a view reply only resyncs the
 * unread count. loadCachedNotices fills the same list from the database off the main thread, and
 * cacheNotices writes it back under userId.
 */
package com.elbevik.app.child.modules.notice.send;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.notice.api.NoticeRequest;
import com.elbevik.app.child.modules.notice.dao.NoticeDao;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageList;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NoticeListPresenter extends BasePresenter<NoticeListContract.View2> implements
        NoticeListContract.Presenter {
    private String userId;
    private String schoolCode;
    private String noteId;
    private int userAccountType;
    private String studentUserId;
    private String groupName;
    private Context context;
    private NoticeDao noticeDao;
    private NoticeRequest request;
    /**
     * The page number and items of the last handled response, kept so that a page requested again
     * replaces its earlier rows instead of duplicating them.
     */
    private int lastLoadedPage;
    private List<Notice> lastPageItems = new ArrayList<>();

    public NoticeListPresenter(NoticeListContract.View2 view, Context context, String userId,
                               String schoolCode, String groupName, String noteId,
                               int userAccountType, String studentUserId) {
        super(view);
        this.context = context;
        this.userId = userId;
        this.schoolCode = schoolCode;
        this.groupName = groupName;
        this.noteId = noteId;
        this.studentUserId = studentUserId;
        this.userAccountType = userAccountType;
        this.noticeDao = AppDatabase.getDatabase(context).noticeDao();
        this.request = new NoticeRequest();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Clears the shared list, which getNotices hands out as the same object.
        notices.clear();
    }

    /**
     * Reads the user's cached notices on the executor's background thread and swaps them into
     * notices in onPostExecute. A failed read logs and yields null, and a null or empty result
     * leaves the current list untouched, so the cache never blanks data already shown.
     */
    @Override
    public void loadCachedNotices(boolean firstLoad) {
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return loadFromDb();
            }

            @Override
            protected void onPostExecute(Object result) {
                showCached((List<Notice>) result);
            }

            protected List<Notice> loadFromDb() {
                try {
                    return noticeDao.getByUserCode(userId);
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                    return null;
                }
            }

            protected void showCached(List<Notice> notices) {
                if (notices != null && notices.size() > 0) {
                    NoticeListPresenter.this.notices.clear();
                    NoticeListPresenter.this.notices.addAll(notices);
                    getView().notifyDataChanged();
                }
            }
        });
    }

    @Override
    public void cacheNotices() {
        // Passes the live list with a null id to doCacheData; saveNotices ignores that id and uses
        // userId.
        doCacheData(notices, null, new OnDataCacheListener() {
            @Override
            public boolean cache(Object data, String id) {
                return saveNotices((List<Notice>) data, id);
            }

            public boolean saveNotices(List<Notice> notices, String userCode) {
                try {
                    // The old rows are deleted first, so the table holds only this snapshot. Each
                    // notice is tagged with userId so getByUserCode finds it next time. Exceptions
                    // are logged, and true is returned either way.
                    noticeDao.deleteByUserCode(userId);
                    for (Notice notice : notices) {
                        notice.setUserCode(userId);
                    }
                    noticeDao.insert(notices);
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
                return true;
            }

            @Override
            public void onComplete(boolean success) {

            }
        });
    }

    @Override
    public void loadNotices(boolean isRefresh, String schoolCode, String userCode) {
        // A refresh restarts at page 1; otherwise currentPage is what handleNotices last left. The
        // schoolCode and userCode arguments go out as cmd and smallCmd, while the schoolCode field
        // goes out as school.
        if (isRefresh) {
            currentPage = 1;
        }
        request.getSendAndReceivedNotes(TAG, DeviceUtils.getVersionCode(context), userId, groupName,
                this.schoolCode, noteId, userAccountType, studentUserId, currentPage,
                schoolCode, userCode, new ListResponseCallback(41));
    }

    /**
     * Uses request type 18, so success only resyncs the notice unread count and failure only
     * dismisses loading.
     */
    @Override
    public void addNoteView(String noticeId) {
        request.addNoteView(TAG, userId, noticeId, noteId, userAccountType, studentUserId,
                new ListResponseCallback(18));
    }

    @Override
    public void addNoteViewState(Long noticeId) {
        request.addNoteViewState(TAG, userId, schoolCode, noticeId,
                new ListResponseCallback(18));
    }

    // Request types: 41 notice list, 18 view state
    class ListResponseCallback<T> extends ApiCallback {
        private int requestType;

        public ListResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMsg) {
            getView().dismissLoading();
            // Only list failures reach the view as an error; view-state failures only dismiss
            // loading.
            if (requestType == 41) {
                getView().showError(-100);
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> futureT) {
            getView().dismissLoading();
            if (requestType == 41) {
                PageList<Notice> list = null;
                // The cast throws if the value is not a PageList; the exception is swallowed, list
                // stays null, and onDataLoaded still fires without new data.
                try {
                    list = (PageList<Notice>) futureT.getValue();
                } catch (Exception ex) {
                }
                if (list != null) {
                    handleNotices(list);
                }
                getView().onDataLoaded();
            } else if (requestType == 18) {
                //未读数已变化
                AppUtil.syncModuleUnreadMessage(context, CategoryEnum.NOTICE);
            }
        }
    }

    /**
     * Example: a refresh loads page 1 with hasNextPage true, so lastLoadedPage becomes 1 and
     * currentPage 2. If page 2 then reports no next page, currentPage stays 2 and lastLoadedPage
     * becomes 2. The next load therefore asks for page 2 again, and its old rows are removed
     * before the new ones are added.
     */
    private void handleNotices(PageList<Notice> listFrame) {
        List<Notice> items = listFrame.getList();
        // Page 1 replaces the list, and later pages append to it. A page loaded again replaces its
        // earlier rows.
        if (currentPage == 1) {
            notices.clear();
        } else if (currentPage == lastLoadedPage) {
            notices.removeAll(lastPageItems);
        }
        if (!StringUtil.isEmpty(items)) {
            notices.addAll(items);
            // Sorts the whole list by send date, newest first. Notices whose date is missing or
            // fails to parse sort after the dated ones.
            Collections.sort(notices, new Comparator<Notice>() {
                @Override
                public int compare(Notice n1, Notice n2) {
                    Date result1 = null;
                    Date result2 = null;
                    try {
                        result1 = DateUtil.parse(n1.getSendDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        result2 = DateUtil.parse(n2.getSendDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result1 == null || result2 == null) {
                        return result1 == null ? (result2 == null ? 0 : 1) : -1;
                    }
                    return result2.compareTo(result1);
                }
            });
        } else {
            // An empty first page means nothing at all (the list was already cleared above); an
            // empty later page means the end was reached.
            if (currentPage == 1) {
                getView().showEmpty();
            } else {
                getView().showNoMoreData();
            }
        }
        getView().notifyDataChanged();
        lastLoadedPage = currentPage;
        // These are the same objects added to notices, so a reload of this page can remove them
        // even after sorting; an empty page removes nothing.
        lastPageItems = items != null ? items : new ArrayList<Notice>();
        if (listFrame.hasNextPage()) {
            currentPage++;
        }
        getView().finishRefresh();
    }

    /**
     * Public and shared: getNotices returns this list itself, so callers see every clear, add and
     * sort.
     */
    public List<Notice> notices = new ArrayList<>();

    public List<Notice> getNotices() {
        return notices;
    }
}
