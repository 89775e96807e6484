/*
 * Passes the content box's character count to the activity after each edit, holding the activity
 * only through a weak reference.
 */
package com.elbevik.app.child.modules.appraise.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.lang.ref.WeakReference;

/**
 * 评价内容输入框字数监听：每次改动后把当前字数交给 AppraiseAct.updateWordCount
 */
class ContentTextWatcher implements TextWatcher {

    private WeakReference<AppraiseAct> activityRef;

    ContentTextWatcher(AppraiseAct activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // get() returns null once the activity has been collected; that case and a finishing
        // activity both skip the update, so nothing touches a screen that is going away.
        AppraiseAct activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.updateWordCount(s.length());
        }
    }
}
