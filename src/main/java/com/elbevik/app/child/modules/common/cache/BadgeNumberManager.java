/*
 * Keeps badge counts in a database reached through BadgeNumberDao and holds looked-up counts in an
 * in-memory list, so repeat queries skip the database. Every write and every database read runs on
 * one background thread, and each result is posted back to the main looper, where the cache is
 * updated before the caller's callback runs. A successful write evicts every cached entry whose
 * type range covers a written type, so the next query goes back to the database.
 * getTotalBadgeCount sums several range queries per block, trying block 1 before block 0. A cache
 * hit answers on the caller's thread without any posting.
 */
package com.elbevik.app.child.modules.common.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.modules.common.dao.BadgeNumberDao;
import com.elbevik.app.child.modules.common.model.BadgeNumber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BadgeNumberManager {

    static final String TAG = "BadgeNumberTreeManager";

    /**
     * Created eagerly when the class loads, and the constructor reads
     * ChildApplication.application, so that field must be set before anything touches this class.
     */
    private static final BadgeNumberManager instance = new BadgeNumberManager();
    /**
     * Cache of looked-up counts, searched linearly. Only code posted to the main looper adds or
     * removes entries, while findCachedCount reads it on whatever thread calls a getter.
     */
    private List<CountEntry> entries = new LinkedList<CountEntry>();
    /**
     * One worker thread, so database writes and reads run strictly in the order they were
     * submitted; a query submitted after a save sees the saved rows.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts results back to the main thread, where cache changes and callbacks happen.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BadgeNumberDao badgeNumberDao;

    private BadgeNumberManager() {
        badgeNumberDao = AppDatabase.getDatabase(ChildApplication.application).getBadgeNumberDao();
    }

    public static BadgeNumberManager getInstance() {
        return instance;
    }

    /**
     * Inserts all numbers on the worker thread and reports true when insertAll returns at least
     * one row id; any exception reports false. An empty list yields an empty id array, so it
     * reports false and evicts nothing.
     */
    public void saveBadgeNumbers(final List<BadgeNumber> numbers, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Starts false so that any exception below, including one from the DAO, reports
                // failure.
                boolean dbResult = false;

                try {
                    long[] result = badgeNumberDao.insertAll(numbers);
                    if (result.length > 0) {
                        dbResult = true;
                    }
                } catch (Exception e) {

                }

                Log.d(TAG, "保存数据库结果：dbResult=" + dbResult);

                final boolean result = dbResult;
                // Eviction runs before the callback, so a caller that queries again inside
                // onResult misses the cache and reads the new rows.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            // Each saved number evicts separately; a type listed twice just runs a
                            // second pass that finds nothing left to remove.
                            for (BadgeNumber number : numbers) {
                                removeCachedCounts(number.getType());
                            }
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Single-row insert: the returned row id must be positive to count as success, and a failed
     * insert leaves the cache untouched.
     */
    public void saveBadgeNumber(final BadgeNumber number, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean dbResult = false;

                try {
                    long result = badgeNumberDao.insert(number);
                    if (result > 0) {
                        dbResult = true;
                    }
                } catch (Exception e) {

                }

                final boolean result = dbResult;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            removeCachedCounts(number.getType());
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Changes only the count of rows matching the number's type and userCode. Success means
     * updateCount reported at least one affected row, so a pair with no row reports false and
     * keeps the cached counts.
     */
    public void updateBadgeNumber(final BadgeNumber number, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean dbResult = false;

                try {
                    long result = badgeNumberDao.updateCount(number.getType(), number.getUserCode(), number.getCount());
                    if (result > 0) {
                        dbResult = true;
                    }
                } catch (Exception e) {

                }

                final boolean result = dbResult;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            removeCachedCounts(number.getType());
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes by type alone and reports true whenever deleteByType does not throw, even if no row
     * existed.
     */
    public void deleteBadgeNumber(final int type, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean dbResult = false;

                try {
                    badgeNumberDao.deleteByType(type);
                    // Set only after deleteByType returns, so a throw leaves it false.
                    dbResult = true;
                } catch (Exception e) {

                }

                final boolean result = dbResult;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            removeCachedCounts(type);
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * On a cache hit the callback runs at once on the caller's thread; otherwise it runs later on
     * the main thread, after the database read.
     */
    public void getBadgeCount(final int type, final String userId, final Callback<Integer> callback) {
        // Uses the key (type, type, -1) for this userId. Block index -1 keeps it apart from
        // per-block entries, and the range [type, type] means only that exact type evicts it.
        int count = findCachedCount(type, type, -1, userId);
        // A stored count of 0 is still a hit; only the -1 from findCachedCount means a miss.
        if (count >= 0) {
            if (callback != null) {
                callback.onResult(count);
            }
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final int count = badgeNumberDao.getCount(type, userId);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Caching happens on the main thread, as do the evictions posted by
                            // the write methods, so no entry is added while removeCachedCounts is
                            // iterating.
                            cacheCount(type, type, -1, userId, count);
                            if (callback != null) {
                                callback.onResult(count);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reports the block-1 sum when it is above zero; otherwise it reports the block-0 sum with
     * level 0, whatever that sum is. Example: block-1 counts 0 and 0 give 0, so block 0 is
     * queried, and counts 2 and 3 there give a result of level 0, count 5.
     */
    public void getTotalBadgeCount(final List<BadgeQuery> queries, final String userId, final Callback<BadgeResult> callback) {
        // Try level 1 first; fall back to level 0 when it has nothing
        collectCounts(queries, 1, userId, new Callback<BadgeResult>() {
            @Override
            public void onResult(BadgeResult result) {
                if (result.getCount() > 0) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } else {
                    collectCounts(queries, 0, userId, new Callback<BadgeResult>() {
                        @Override
                        public void onResult(BadgeResult result) {
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts one queryCount per query and sums the answers once the last one arrives. Answers come
     * synchronously from the cache or later from the main looper, so countList fills in arrival
     * order; the sum does not depend on that order. With an empty query list no answer ever
     * arrives and callback is not called.
     */
    private void collectCounts(final List<BadgeQuery> queries, final int blockIndex, final String userId, final Callback<BadgeResult> callback) {
        final List<Integer> countList = new ArrayList<>(queries.size());
        for (BadgeQuery query : queries) {
            queryCount(query.getType(), query.getUserCode(), blockIndex, userId, new Callback<Integer>() {
                @Override
                public void onResult(Integer integer) {
                    countList.add(integer);

                    // Completion is counted by list size rather than by tracking which query
                    // answered, since cache and database answers finish in any order.
                    if (countList.size() == queries.size()) {
                        int count = 0;
                        for (Integer i : countList) {
                            if (i != null) {
                                count += i;
                            }
                        }
                        if (callback != null) {
                            BadgeResult result = new BadgeResult();
                            // level records which block the sum came from, so a block-1 answer can
                            // be told apart from the block-0 fallback.
                            result.setLevel(blockIndex);
                            result.setCount(count);
                            callback.onResult(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * The cache key is (type, userCode, blockIndex, userId). Here userCode also serves as the upper end of
     * the range that removeCachedCounts checks.
     */
    private void queryCount(final int type, final int userCode, final int blockIndex, final String userId, final Callback<Integer> callback) {
        // Example: a query with type 3, userCode 7 and block 1 is cached under (3, 7, 1, userId)
        // and stays until a write touches any type from 3 to 7.
        int cachedCount = findCachedCount(type, userCode, blockIndex, userId);
        Log.d(TAG, "获取缓存结果：count=" + cachedCount);
        if (cachedCount >= 0) {
            if (callback != null) {
                callback.onResult(cachedCount);
            }
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final int count = badgeNumberDao.getTotalCount(type, userCode, blockIndex, userId);
                    Log.d(TAG, "获取数据库结果：count=" + count);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheCount(type, userCode, blockIndex, userId, count);
                            if (callback != null) {
                                callback.onResult(count);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the first matching entry's count, or -1 on a miss. TextUtils.equals makes a null
     * userId match only entries that were cached with a null userId.
     */
    private int findCachedCount(final int type, final int userCode, final int blockIndex, final String userId) {
        for (CountEntry entry : entries) {
            if (type == entry.getType()
                    && userCode == entry.getUserCode()
                    && blockIndex == entry.getBlockIndex()
                    && TextUtils.equals(userId, entry.getUserId())) {
                return entry.getCount();
            }
        }
        return -1;
    }

    /**
     * Appends without checking for an existing key. Two misses for the same key that both reach
     * the database add two entries, and findCachedCount then returns the first.
     */
    private void cacheCount(final int type, final int userCode, final int blockIndex, final String userId, final int count) {
        CountEntry entry = new CountEntry();
        entry.setType(type);
        entry.setUserCode(userCode);
        entry.setBlockIndex(blockIndex);
        entry.setUserId(userId);
        entry.setCount(count);
        entries.add(entry);
    }

    // Drops every cached entry whose [type, userCode] range contains the given type
    private void removeCachedCounts(final long type) {
        // Entries are removed through the iterator, because removing from the list directly during
        // the loop would throw ConcurrentModificationException. Example: with entries (3, 7, block
        // 1) and (5, 5, -1), writing type 5 removes both and writing type 8 removes neither.
        Iterator<CountEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            CountEntry entry = iterator.next();
            if (type >= entry.getType() && type <= entry.getUserCode()) {
                iterator.remove();
            }
        }
    }

    /**
     * One range to sum: type is the inclusive lower bound and userCode the inclusive upper bound,
     * which is how removeCachedCounts reads them.
     */
    public static class BadgeQuery {
        private int type;
        private int userCode;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserCode() {
            return userCode;
        }

        public void setUserCode(int userCode) {
            this.userCode = userCode;
        }

        // 按类型区间查询：type 为下限，userCode 为上限
        public void setMinCategory(int minCategory) {
            this.type = minCategory;
        }

        public void setMaxCategory(int maxCategory) {
            this.userCode = maxCategory;
        }
    }

    /**
     * Result of getTotalBadgeCount: the summed count and the block index, 1 or 0, it was taken
     * from.
     */
    public static class BadgeResult {
        private int level;
        private int count;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * rowId is never set or read in this class, so only type, userCode, blockIndex, userId and
     * count take part in matching.
     */
    private static class CountEntry {
        private int rowId;
        private String userId;
        private int type;
        private int userCode;
        private int count;
        private int blockIndex;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getRowId() {
            return rowId;
        }

        public void setRowId(int rowId) {
            this.rowId = rowId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserCode() {
            return userCode;
        }

        public void setUserCode(int userCode) {
            this.userCode = userCode;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getBlockIndex() {
            return blockIndex;
        }

        public void setBlockIndex(int blockIndex) {
            this.blockIndex = blockIndex;
        }
    }
}
