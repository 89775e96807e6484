/*
 * Holds each user's view and module permission data in three places: an in-memory map keyed by
 * view id, database rows reached through AppViewInfoDao, and a JSON copy of the map saved through
 * AppSpUtil under the user id. saveAppViews replaces the rows and refreshes the other two.
 * loadModules reads memory first, then the database, then the JSON copy, and writes what it finds
 * back into memory and the JSON store. Database work runs on one background thread and results are
 * posted to the main looper, except memory hits, which answer on the caller's thread.
 * hasModulePrivilege and hasCachedPriv answer synchronously from what is already stored.
 */
package com.elbevik.app.child.modules.common.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.common.dao.AppViewInfoDao;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.common.model.AppViewInfo;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserPrivManager {
    private static final String TAG = "b";
    private static UserPrivManager instance;

    /**
     * Keyed by view id, which loadModules treats as the same number as ModuleType.getValue(). It
     * holds no user id, so only saveAppViews and clearUserPrivs empty it. It is read on caller
     * threads and written only on the worker thread.
     */
    private HashMap<Integer, AppViewInfo> viewInfoMap = new HashMap<>();
    /**
     * Single worker, so saves, loads and clears run in submission order; a load queued after a
     * save sees the new rows.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler = new Handler(Looper.getMainLooper());

    private AppViewInfoDao functionModuleDao;

    private UserPrivManager() {
        functionModuleDao = AppDatabase.getDatabase(ChildApplication.application).functionMoudleDao();
    }

    /**
     * Created lazily on the first call; the constructor needs ChildApplication.application to be
     * set.
     */
    public static UserPrivManager getInstance() {
        if (instance == null) {
            synchronized (UserPrivManager.class) {
                if (instance == null) {
                    instance = new UserPrivManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces every row for userId with views on the worker thread and reports true only when
     * insertAll returned one id per view. cacheViews runs after the try, so memory and the JSON
     * copy take the views even when the database step failed. An empty list clears memory and rows
     * but leaves the stored JSON unchanged, since cacheViews skips empty lists.
     */
    public void saveAppViews(final String userId, final List<AppViewInfo> views, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean dbResult = false;

                try {
                    // Clearing first drops views from any earlier user or module set, so
                    // afterwards the map holds only these views.
                    viewInfoMap.clear();
                    functionModuleDao.deleteByUserId(userId);
                    long[] results = functionModuleDao.insertAll(views);
                    int count = results.length;
                    dbResult = count == views.size();
                } catch (Exception e) {

                }
                cacheViews(userId, views);

                logDebug("保存数据库结果：dbResult=" + dbResult);

                final boolean result = dbResult;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Delivers the modules of moduleType's view, filtered to blockType when valid is true. A
     * memory hit needs a module list that is already parsed and non-empty; otherwise the lookup
     * moves to the worker thread.
     */
    public void loadModules(final String userId, final ModuleType moduleType, final BlockType blockType, final boolean valid, final Callback<List<AppModuleInfo>> callback) {
        AppViewInfo view = viewInfoMap.get(moduleType.getValue());
        if (view != null) {
            List<AppModuleInfo> modules = view.getModuleList();
            if (modules != null && modules.size() > 0) {
                final List<AppModuleInfo> validModules = new ArrayList<>();
                // valid keeps only modules whose blockIndex equals blockType's value, and false
                // keeps every module of the view. Example: modules in blocks 0, 1 and 1 filtered
                // with BLOCK_ONE leave two.
                if (valid) {
                    for (AppModuleInfo module : modules) {
                        if (blockType.getValue() == module.getBlockIndex()) {
                            validModules.add(module);
                        }
                    }
                } else {
                    validModules.addAll(modules);
                }
                if (callback != null) {
                    callback.onResult(validModules);
                    return;
                }
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppViewInfo viewInfo = null;
                try {
                    // A lookup that throws is treated as a missing row.
                    viewInfo = functionModuleDao.getViewInfo(userId, moduleType.getValue());
                } catch (Exception e) {}

                if (viewInfo == null) {
                    // Not in the database: fall back to the copy kept by AppSpUtil
                    String privJson = AppSpUtil.getUserPrivList(ChildApplication.application, userId);

                    HashMap<Integer, AppViewInfo> map = null;
                    try {
                        // The stored JSON maps view ids to AppViewInfo. A parse failure leaves map
                        // null, and that case posts a null result below.
                        map = com.alibaba.fastjson.JSON.parseObject(privJson, new TypeReference<Map<Integer, AppViewInfo>>() {
                        }.getType());
                    } catch (Exception e) {
                        logDebug(  "MMKV parse data error");
                    }

                    if (map != null && map.size() > 0) {
                        AppViewInfo viewInfo1 = map.get(moduleType.getValue());
                        if (viewInfo1 != null) {
                            // moduleListOf parses the modules string when no list is attached, and
                            // it yields an empty list rather than null.
                            List<AppModuleInfo> modules = moduleListOf(viewInfo1);
                            final List<AppModuleInfo> validModules = new ArrayList<>();
                            if (valid) {
                                for (AppModuleInfo module : modules) {
                                    if (blockType.getValue() == module.getBlockIndex()) {
                                        validModules.add(module);
                                    }
                                }
                            } else {
                                validModules.addAll(modules);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(validModules);
                                    }
                                }
                            });
                        } else {
                            // The JSON copy exists but lacks this view, so the caller gets null
                            // rather than an empty list.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(null);
                                    }
                                }
                            });
                        }

                        // Every stored view, not only the requested one, goes back into memory and
                        // is written out again under userId.
                        List<AppViewInfo> list = new ArrayList<>();
                        for (Map.Entry<Integer, AppViewInfo> entry : map.entrySet()) {
                            AppViewInfo vi = entry.getValue();
                            list.add(vi);
                        }
                        cacheViews(userId, list);
                    } else {
                        // A map that parsed but is empty posts nothing, so callback is not called
                        // in that case.
                        if (map == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(null);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // filterModules parses the modules string from the database row again, and it
                    // returns null when that string is empty or unparseable.
                    final List<AppModuleInfo> validModules = filterModules(viewInfo, blockType, valid);

                    // The view is stored under the module type value, then the whole map is saved
                    // again as JSON, so the JSON copy gains this view alongside earlier ones.
                    viewInfoMap.put(moduleType.getValue(), viewInfo);
                    AppSpUtil.storeUserPrivList(ChildApplication.application, userId, com.alibaba.fastjson.JSON.toJSONString(viewInfoMap));

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(validModules);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Answers from autoList when it is non-empty, ignoring the map. Otherwise it checks only the
     * in-memory view for viewType, with no database or JSON lookup, so it returns false until that
     * view is loaded. A module matches when its blockIndex equals blockType's value and its id
     * equals category's value; for example, BLOCK_ONE with a category of value 7 matches a module
     * with blockIndex 1 and id 7.
     */
    public boolean hasModulePrivilege(ModuleType viewType, BlockType blockType, CategoryEnum category, List<AppModuleInfo> autoList) {
        if (autoList != null && autoList.size() > 0) {
            for (AppModuleInfo module : autoList) {
                if (blockType.getValue() == module.getBlockIndex()
                        && category.getValue() == module.getId()) {
                    return true;
                }
            }
        } else {
            AppViewInfo viewInfo = viewInfoMap.get(viewType.getValue());
            if (viewInfo != null) {
                List<AppModuleInfo> modules = moduleListOf(viewInfo);
                for (AppModuleInfo module : modules) {
                    if (blockType.getValue() == module.getBlockIndex()
                            && category.getValue() == module.getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the view for moduleType is in memory or in the user's stored JSON; a failed parse
     * counts as no cache. Unlike loadModules, it does not copy the JSON data into memory.
     */
    public boolean hasCachedPriv(String userId, ModuleType moduleType) {
        boolean hasCache = false;
        AppViewInfo view = viewInfoMap.get(moduleType.getValue());
        if (view == null) {
            String privJson = AppSpUtil.getUserPrivList(ChildApplication.application, userId);
            HashMap<Integer, AppViewInfo> map = null;
            try {
                map = com.alibaba.fastjson.JSON.parseObject(privJson, new TypeReference<Map<Integer, AppViewInfo>>() {
                }.getType());
            } catch (Exception e) {

            }
            if (map != null && map.size() > 0) {
                AppViewInfo viewInfo = map.get(moduleType.getValue());
                if (viewInfo != null) {
                    hasCache = true;
                }
            }
        } else {
            hasCache = true;
        }
        return hasCache;
    }

    /**
     * Adds or overwrites views by id, then serializes the whole map, including views from earlier
     * calls, as this user's JSON copy. A null or empty list changes nothing.
     */
    private void cacheViews(String userId, List<AppViewInfo> list) {
        if (list != null && list.size() > 0) {
            for (AppViewInfo viewInfo : list) {
                viewInfoMap.put(viewInfo.getId(), viewInfo);
            }
            AppSpUtil.storeUserPrivList(ChildApplication.application, userId, com.alibaba.fastjson.JSON.toJSONString(viewInfoMap));
        }
    }

    /**
     * Returns null when the view has no parseable modules, all modules when valid is false, and
     * otherwise only those in blockType's block, which can be an empty list.
     */
    private List<AppModuleInfo> filterModules(AppViewInfo viewInfo, BlockType blockType, boolean valid) {
        List<AppModuleInfo> modules = new ArrayList<>();
        List<AppModuleInfo> validModules = parseModules(viewInfo);
        if (validModules != null && validModules.size() > 0) {
            if (!valid) {
                return validModules;
            }
            for (AppModuleInfo module : validModules) {
                {
                    if (module.getBlockIndex() == blockType.getValue()) {
                        modules.add(module);
                    }
                }
            }
            return modules;
        }
        return null;
    }

    /**
     * Parses the view's modules JSON array string and attaches the list to the view so
     * moduleListOf can reuse it. An empty string, a parse failure or an empty array returns null
     * and leaves any attached list alone.
     */
    private List<AppModuleInfo> parseModules(AppViewInfo viewInfo) {
        if (viewInfo != null) {
            String modulesData = viewInfo.getModules();
            if (StringUtil.isEmpty(modulesData)) {
                return null;
            }
            List<AppModuleInfo> modules = null;
            try {
                modules = com.alibaba.fastjson.JSONArray.parseArray(modulesData, AppModuleInfo.class);
            } catch (Exception e) {
            }
            if (modules != null && modules.size() > 0) {
                viewInfo.setModuleList(modules);
                return modules;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Runs on the worker thread and has no callback; the finally block removes the JSON copy even
     * when the database delete throws.
     */
    public void clearUserPrivs(final String userId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    viewInfoMap.clear();
                    functionModuleDao.deleteByUserId(userId);
                } catch (Exception e){

                } finally {
                    AppSpUtil.removeUserPrivList(ChildApplication.application, userId);
                }
            }
        });
    }

    /**
     * Prefers the list already attached to the view, and never returns null.
     */
    private List<AppModuleInfo> moduleListOf(AppViewInfo viewInfo) {
        List<AppModuleInfo> modules = viewInfo.getModuleList();
        if (modules == null) {
            modules = parseModules(viewInfo);
        }
        return modules != null ? modules : new ArrayList<AppModuleInfo>();
    }

    /**
     * Logs only when AppConstants.isDevelopment() is true.
     */
    private void logDebug(String message) {
        if (AppConstants.isDevelopment()) {
            Log.d(TAG, "@@---> message: " + message);
        }
    }
}
