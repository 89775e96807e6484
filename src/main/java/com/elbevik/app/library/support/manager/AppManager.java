/*
 * Keeps an app-wide ordered list of live Activity instances behind a lazily created singleton, and
 * every list method is synchronized on that one instance. Pages are added when created and removed
 * when destroyed, and the end of the list counts as the top. getTopActivity walks back from the
 * end past pages already finishing. finishAllActivity finishes and drops every page, and clear
 * finishes all but the top and leaves only the top in the list.
 */
package com.elbevik.app.library.support.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：基类Activity创建时入栈、销毁时出栈
 */
public class AppManager {

    /**
     * Created on the first getInstance call; the class lock makes the null check and the creation
     * one step.
     */
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and already listed pages are ignored, so each page appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 最后入栈且未结束的页面，没有时返回null */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** 结束栈中全部页面 */
    public synchronized void finishAllActivity() {
        // The loop runs over a copy, so the list can change while finish() is being called without
        // breaking the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void finishAll() {
        finishAllActivity();
    }

    /** 结束除栈顶页面以外的全部页面 */
    public synchronized void clear() {
        // Null when every listed page is already finishing; then no page is kept and the list ends
        // up empty.
        Activity top = getTopActivity();
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != top && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        if (top != null) {
            activities.add(top);
        }
    }
}
