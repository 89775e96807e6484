/*
 * Base presenter that reaches its view through a weak reference backed by a plain field, runs
 * cache writes through a TaskRunner, and counts pages of a paged list from 1. Subclasses pass
 * server responses to onDataResponse, which fills the screen's list, asks the view for empty or
 * no-more-data states, and hands fresh data to a cache listener through CacheTask. destroyView
 * drops the weak reference and cancels the network requests tagged with this presenter's class
 * name.
 */
package com.elbevik.app.child.base;

import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.library.network.client.RequestClient;
import com.elbevik.app.library.network.model.ListResponse;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BasePresenter<V extends MvpContract.MvpView> implements MvpContract.Presenter {

    /**
     * Requests tagged with this name are the ones destroyView cancels.
     */
    protected final String TAG = getClass().getSimpleName();
    protected TaskRunner executor;
    protected V mView;
    protected WeakReference<V> mViewRef;
    /**
     * Holds the page the next paged request should ask for; it starts at 1 and only onDataResponse
     * advances it.
     */
    protected int currentPage = 1;

    /**
     * Neither view field is set here, so getView returns null for a presenter built this way.
     */
    public BasePresenter() {
        executor = new TaskRunner();
    }

    public BasePresenter(V view) {
        mView = view;
        mViewRef = new WeakReference<V>(view);
        // The null check goes through getView, so passing a null view throws before any executor
        // is created.
        if (getView() == null) {
            throw new IllegalArgumentException("View cannot be null");
        }
        executor = new TaskRunner();
    }

    @Override
    public void destroyView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        if (TAG == null) {
            RequestClient.getInstance().cancelAll();
        } else {
            RequestClient.getInstance().cancel(TAG);
        }
    }

    /**
     * Once destroyView has cleared the weak reference, this falls back to the strong mView field.
     */
    public V getView() {
        if (mViewRef != null) {
            return mViewRef.get();
        }
        return mView;
    }

    /**
     * The listener's cache call receives the data and the key, and its onComplete receives the
     * result.
     */
    protected <T> void doCacheData(T data, String cacheKey, OnDataCacheListener<T> listener) {
        CacheTask<T> task = new CacheTask<>(listener, data, cacheKey);
        executor.execute(task);
    }

    /**
     * Example: with currentPage 1, a response of 10 items and a next page replaces the list with
     * those 10, starts caching them and sets currentPage to 2. A later response of 5 items with no
     * next page appends them to make 15 and leaves currentPage at 2.
     */
    protected <T> void onDataResponse(List<T> srcList, ListResponse<T> response, OnDataCacheListener<List<T>> listener) {
        List<T> data = response.getList();
        if (!StringUtil.isEmpty(data)) {
            if (currentPage == 1) {
                srcList.clear();
                if (listener != null) {
                    doCacheData(data, null, listener);
                }
            }
            srcList.addAll(data);
        } else {
            // Page 0 is handled like the first page: an empty answer clears the list and shows the
            // empty state.
            if (currentPage != 1 && currentPage != 0) {
                getView().showNoMoreData();
            } else {
                srcList.clear();
                getView().showEmpty();
            }
        }
        // The counter moves only when the server reports another page, so after the last page a
        // repeated request asks for that same page again.
        if (response.hasNextPage()) {
            currentPage += 1;
        }
    }

    /**
     * For unpaged lists, each non-empty result replaces the whole list and is cached, and an empty
     * one clears it and shows the empty state.
     */
    protected <T> void onDataResponse(List<T> srcList, List<T> data, OnDataCacheListener<List<T>> listener) {
        if (!StringUtil.isEmpty(data)) {
            if (listener != null) {
                doCacheData(data, null, listener);
            }
            srcList.clear();
            srcList.addAll(data);
        } else {
            srcList.clear();
            getView().showEmpty();
        }
    }

    /**
     * Carries one cache write: doInBackground produces the result as an Object, and onPostExecute
     * casts it back to Boolean and passes it to the listener's onComplete.
     */
    protected static class CacheTask<T> extends TaskRunner.TaskCallback {
        private String cacheKey;
        private T data;
        private OnDataCacheListener<T> listener;

        public CacheTask(OnDataCacheListener<T> listener, T data, String cacheKey) {
            this.listener = listener;
            this.data = data;
            this.cacheKey = cacheKey;
        }

        /**
         * Any exception from the listener's cache method is turned into false, so onComplete still
         * gets called.
         */
        protected Boolean saveToCache() {
            try {
                return listener.cache(data, cacheKey);
            } catch (Exception e) {

            }
            return false;
        }

        protected void onCacheSaved(Boolean status) {
            listener.onComplete(status);
        }

        @Override
        protected Object doInBackground() {
            return saveToCache();
        }

        @Override
        protected void onPostExecute(Object result) {
            onCacheSaved((Boolean) result);
        }
    }

}
